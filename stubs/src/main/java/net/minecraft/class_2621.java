// Stand-in for Minecraft 1.20.1's LootableContainerBlockEntity: a container whose loot table is rolled when first opened.
package net.minecraft;

public abstract class class_2621 extends class_2624 {
    private class_2960 field_12037;

    public void standinSetLootTable(class_2960 lootTableId) {
        this.field_12037 = lootTableId;
    }

    /** Rolling the loot uses the table up, as opening the container does. */
    public void standinGenerateLoot() {
        this.field_12037 = null;
    }
}
