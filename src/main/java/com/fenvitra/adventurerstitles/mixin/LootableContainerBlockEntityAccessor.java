/*
 * Exposes the loot table id field of a lootable container block entity through a getter that Mixin
 * generates, so other code can read it.
 */
package com.fenvitra.adventurerstitles.mixin;

import net.minecraft.class_2621;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_2621.class)
public interface LootableContainerBlockEntityAccessor {
    @Accessor("lootTableId")
    class_2960 adventurersTitles$getLootTableId();
}
