// Stand-in for Mixin's @Accessor annotation: an interface mixin method that reads (or writes) a
// field of the target class.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Accessor {
    /**
     * Required here, unlike Mixin, which can take the field from the method name.
     */
    String value();
}
