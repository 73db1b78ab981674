// Stand-in for Minecraft 1.20.1's LivingEntityRenderer
// (net.minecraft.client.render.entity.LivingEntityRenderer): decides whether a living entity's name
// label shows.
package net.minecraft;

public abstract class class_922<T extends class_1309> extends class_897<T> {
    protected class_922() {
    }

    /**
     * hasLabel: shown only while the HUD is on, for an entity that is not the camera's (the local
     * player, in every perspective), is not invisible to the local player and carries no passengers.
     */
    public boolean method_4055(T entity) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Unlike the game's renderer, this stub skips the team name-tag visibility rule.
        return class_310.method_1498() && entity != player && !entity.method_5756(player) && !entity.method_5782();
    }
}
