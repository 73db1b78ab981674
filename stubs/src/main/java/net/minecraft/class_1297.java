// Stand-in for Minecraft 1.20.1's Entity (net.minecraft.entity.Entity): position, world, tags and team.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    /** prevX, prevY, prevZ: where the entity stood last tick. */
    public double field_6014;
    public double field_6036;
    public double field_5969;
    private double x;
    private double y;
    private double z;
    protected class_1937 world;
    private final class_1299<?> type;
    protected UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new HashSet<>();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void standinSetPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void standinSetWorld(class_1937 world) {
        this.world = world;
    }

    /** Where the name label sits: half a block above the entity's height. */
    public float method_51152() {
        return standinHeight() + 0.5F;
    }

    /**
     * Every entity is 1.8 blocks tall here, whereas the game gives each entity type its own
     * height.
     */
    protected float standinHeight() {
        return 1.8F;
    }

    /** Only living entities take damage in the stand-in. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.standinServer() : null;
    }

    /** No console action crouches. */
    public boolean method_5715() {
        return false;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    /** No console action makes an entity invisible. */
    public boolean method_5756(class_1657 player) {
        return false;
    }

    /** The team of this entity's score holder name on its world's scoreboard. */
    public class_270 method_5781() {
        return world.standinScoreboard().standinPlayerTeam(standinScoreHolderName());
    }

    /** Players are on teams by name, other entities by UUID. */
    public String standinScoreHolderName() {
        return uuid.toString();
    }

    public boolean method_5782() {
        return false;
    }

    public class_1299<?> method_5864() {
        return type;
    }
}
