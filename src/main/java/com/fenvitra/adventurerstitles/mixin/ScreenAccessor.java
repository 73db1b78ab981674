/*
 * Exposes a screen's protected addDrawableChild method through a Mixin invoker, so code outside a
 * screen subclass can register a widget and get the same widget back.
 */
package com.fenvitra.adventurerstitles.mixin;

import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_437.class)
public interface ScreenAccessor {
    @Invoker("addDrawableChild")
    <T extends class_364 & class_4068 & class_6379> T adventurersTitles$addDrawableChild(T child);
}
