// Stand-in game: the vanilla ids the default titles and the console use, and nothing more.
package standin;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1320;
import net.minecraft.class_1439;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2595;
import net.minecraft.class_3719;
import net.minecraft.class_4850;
import net.minecraft.class_7923;

public final class Content {
    public static final class_1299<class_1657> PLAYER = new class_1299<>(class_1311.field_17715, 20.0F, null);
    public static final List<String> DIMENSIONS = List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end");
    public static final List<String> ADVANCEMENTS = List.of("minecraft:story/root", "minecraft:story/mine_stone",
            "minecraft:nether/root", "minecraft:end/kill_dragon");
    private static final List<String> MONSTERS = List.of("zombie", "husk", "skeleton", "spider", "blaze", "ender_dragon");
    private static final List<String> SINGLE_ITEMS = List.of("iron_sword", "golden_sword", "iron_pickaxe", "bow", "crossbow",
            "leather_boots", "compass", "flint_and_steel");
    private static final List<String> ITEMS = List.of("player_head", "iron_sword", "rotten_flesh", "bone", "spider_eye",
            "netherrack", "compass", "leather_boots", "chest", "barrel", "golden_apple", "enchanting_table", "fire_charge",
            "golden_sword", "iron_pickaxe", "bow", "crossbow", "target", "arrow", "flint_and_steel", "shulker_shell",
            "dragon_egg", "nether_star", "dragon_breath", "gold_nugget", "blaze_powder", "diamond");

    private Content() {
    }

    /** Fills the registries; runs once, from Registries' own initialisation. */
    public static void bootstrap() {
        SimpleRegistry<class_1299<?>> entities = (SimpleRegistry<class_1299<?>>) class_7923.field_41177;
        entities.register("minecraft:player", PLAYER);
        for (String monster : MONSTERS) {
            // The spider gets 20 health here, while Minecraft gives it 16.
            float health = monster.equals("ender_dragon") ? 200.0F : 20.0F;
            entities.register("minecraft:" + monster, new class_1299<class_1588>(class_1311.field_6302, health, class_1588::new));
        }
        entities.register("minecraft:iron_golem", new class_1299<class_1439>(class_1311.field_17715, 100.0F, class_1439::new));
        entities.register("minecraft:cow", new class_1299<PassiveMob>(class_1311.field_6294, 10.0F, PassiveMob::new));
        entities.register("minecraft:pig", new class_1299<PassiveMob>(class_1311.field_6294, 10.0F, PassiveMob::new));
        entities.register("minecraft:arrow", new class_1299<class_1665>(class_1311.field_17715, 0.0F, class_1665::new));

        SimpleRegistry<class_1792> items = (SimpleRegistry<class_1792>) class_7923.field_41178;
        for (String item : ITEMS) {
            // The compass is on the one-item list, so it stacks to 1 here, while Minecraft stacks
            // compasses to 64.
            items.register("minecraft:" + item, new class_1792(SINGLE_ITEMS.contains(item) ? 1 : 64));
        }

        SimpleRegistry<class_2248> blocks = (SimpleRegistry<class_2248>) class_7923.field_41175;
        blocks.register("minecraft:netherrack", new class_2248(true, null));
        blocks.register("minecraft:stone", new class_2248(true, null));
        blocks.register("minecraft:chest", new class_2281());
        blocks.register("minecraft:barrel", new class_2248(true, class_3719::new));
        blocks.register("minecraft:hopper", new class_2248(false, HopperBlockEntity::new));
        blocks.register("minecraft:target", new class_4850());

        SimpleRegistry<class_1320> attributes = (SimpleRegistry<class_1320>) class_7923.field_41190;
        // Attack damage 1.0 and movement speed 0.1 are a player's base values, not Minecraft's
        // attribute defaults of 2.0 and 0.7.
        attribute(attributes, "generic.max_health", 20.0);
        attribute(attributes, "generic.attack_damage", 1.0);
        attribute(attributes, "generic.attack_speed", 4.0);
        attribute(attributes, "generic.armor", 0.0);
        attribute(attributes, "generic.armor_toughness", 0.0);
        attribute(attributes, "generic.movement_speed", 0.1);
        attribute(attributes, "generic.luck", 0.0);
        attribute(attributes, "generic.knockback_resistance", 0.0);
    }

    private static void attribute(SimpleRegistry<class_1320> registry, String path, double fallback) {
        registry.register("minecraft:" + path, new class_1320("attribute.name." + path, fallback));
    }
}
