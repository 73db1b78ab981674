// Stand-in for Mixin's @At annotation: an injection point, "HEAD", "TAIL" or "RETURN".
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface At {
    String value();
}
