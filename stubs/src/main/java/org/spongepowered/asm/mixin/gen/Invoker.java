// Stand-in for Mixin's @Invoker annotation: an interface mixin method that calls a method of the
// target class.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Invoker {
    /**
     * Required here, unlike Mixin, which can take the target method from the method name.
     */
    String value();
}
