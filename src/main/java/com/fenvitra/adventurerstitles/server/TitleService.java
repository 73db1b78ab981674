/*
 * Tracks title progress for each player on the server, unlocks titles whose requirements are met,
 * and applies their item and attribute rewards. The record* hooks update counters in the shared
 * AdventurerState returned by state(), then call evaluate. For each configured TitleDefinition,
 * evaluate computes progress, marks the title unlocked, grants rewards, rebuilds attribute
 * modifiers and pushes state through TitleNetworking. Resets store a per-title baseline, so
 * counter-style progress counts only from the reset point. Condition-style titles get a reset
 * block instead, so they don't unlock again at once while the condition still holds. The team
 * title takes its text from the player's current team and is deselected once that team is gone.
 */
package com.fenvitra.adventurerstitles.server;

import com.fenvitra.adventurerstitles.AdventurersTitles;
import com.fenvitra.adventurerstitles.config.AttributeCompatibility;
import com.fenvitra.adventurerstitles.config.TitleDefinition;
import com.fenvitra.adventurerstitles.config.TitlesConfig;
import com.fenvitra.adventurerstitles.mixin.LootableContainerBlockEntityAccessor;
import com.fenvitra.adventurerstitles.network.TitleNetworking;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1569;
import net.minecraft.class_161;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2621;
import net.minecraft.class_268;
import net.minecraft.class_2680;
import net.minecraft.class_270;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_3719;
import net.minecraft.class_5354;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Static-only holder; the private constructor prevents instances.
 */
public final class TitleService {
    /**
     * Id of the one title whose displayed text is the player's team name; equip, evaluate and the
     * team sync methods all branch on it.
     */
    public static final String TEAM_TITLE_ID = "team_member";
    private static final String STATE_ID = AdventurersTitles.MOD_ID;
    /**
     * Name-based UUID built from the mod id bytes, so it is the same on every run; modifierUuid
     * uses it as a prefix so modifier UUIDs stay stable across restarts.
     */
    private static final UUID TITLE_NAMESPACE = UUID.nameUUIDFromBytes(AdventurersTitles.MOD_ID.getBytes(StandardCharsets.UTF_8));

    private TitleService() {
    }

    /**
     * Every method here reads and writes through this call: it asks the storage reached via
     * method_30002().method_17983() for the entry under STATE_ID, loading it with fromNbt when
     * saved data exists and creating it with the no-arg constructor otherwise.
     */
    public static AdventurerState state(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(
            AdventurerState::fromNbt,
            AdventurerState::new,
            STATE_ID
        );
    }

    /**
     * Runs the unblock step before recording the visit. Example: a title needs
     * minecraft:the_nether and was reset while the player stood there. Moving anywhere else lifts
     * its block, and a later return to the nether can then unlock it.
     */
    public static void recordCurrentDimension(class_3222 player) {
        AdventurerState data = state(player.method_5682());
        String currentDimension = player.method_37908().method_27983().method_29177().toString();

        for (TitleDefinition definition : TitlesConfig.all()) {
            TitleDefinition.Requirement requirement = definition.requirement;
            if ("dimension_visit".equals(requirement.type)
                    && data.isResetBlocked(player.method_5667(), definition.id)
                    && !currentDimension.equals(requirement.dimension)) {
                data.removeResetBlocked(player.method_5667(), definition.id);
            }
        }

        data.addVisitedDimension(player.method_5667(), currentDimension);
    }

    /**
     * preparePendingReset runs first so that a pending reset sets its baselines before any
     * progress is read. A title that unlocks in this pass triggers its own reward, attribute and
     * network calls, so several unlocks in one call send several state packets.
     */
    public static void evaluate(class_3222 player, boolean notify) {
        AdventurerState data = state(player.method_5682());
        preparePendingReset(player);

        for (TitleDefinition definition : TitlesConfig.all()) {
            if (data.isUnlocked(player.method_5667(), definition.id)) {
                continue;
            }
            // A blocked title stays locked while its condition still holds; once the condition
            // lapses, the block is dropped and the title is checked again in this same pass.
            if (data.isResetBlocked(player.method_5667(), definition.id)) {
                if (resetBlockStillActive(player, definition)) {
                    continue;
                }
                data.removeResetBlocked(player.method_5667(), definition.id);
            }
            if (!meets(player, definition)) {
                continue;
            }
            // A reward item missing from the registry keeps the title locked, so the player never
            // unlocks a title without its reward.
            if (!itemRewardsAreValid(definition)) {
                continue;
            }

            // Marked unlocked before rewards are handed out; grantItemRewards keeps its own
            // claimed flag, so unlocking a title again after a reset gives no second set of items.
            data.markUnlocked(player.method_5667(), definition.id);
            // Records the team name at unlock time, so later reads of the stored name have a value
            // even if the team changes.
            if (TEAM_TITLE_ID.equals(definition.id)) {
                String teamName = teamTitleName(player);
                if (!teamName.isEmpty()) {
                    data.setTeamTitleName(player.method_5667(), teamName);
                }
            }
            grantItemRewards(player, definition);
            refreshAttributes(player);
            if (notify) {
                TitleNetworking.sendUnlockNotification(player, definition);
            }
            TitleNetworking.sendState(player);
        }
    }

    /**
     * An unlocked title always reports its full count. Counter types pass through
     * progressFromBaseline. The advancement, player_tag and dimension_visit types return either
     * count or 0, and team_membership returns 1 or 0, so that type is met only when count is at
     * most 1.
     */
    public static long progress(class_3222 player, TitleDefinition definition) {
        AdventurerState data = state(player.method_5682());
        TitleDefinition.Requirement requirement = definition.requirement;
        if (data.isUnlocked(player.method_5667(), definition.id)) {
            return requirement.count;
        }

        try {
            return switch (requirement.type) {
                case "kill_entity" -> progressFromBaseline(data, player, definition.id, killProgress(player, requirement.entity));
                case "mined_block" -> progressFromBaseline(data, player, definition.id, minedBlockProgress(player, requirement));
                case "crafted_item" -> progressFromBaseline(data, player, definition.id, craftedItemProgress(player, requirement.item));
                case "used_item" -> progressFromBaseline(data, player, definition.id, usedItemProgress(player, requirement.item));
                case "statistic" -> progressFromBaseline(data, player, definition.id, statisticProgress(player, requirement.stat));
                case "advancement" -> advancementProgress(player, requirement.advancement, requirement.count);
                case "player_tag" -> playerTagProgress(player, requirement);
                case "team_membership" -> teamMembershipProgress(player);
                // Reads the visited set filled by recordCurrentDimension; no baseline applies,
                // because a reset removes the dimension from that set instead.
                case "dimension_visit" -> data.get(player.method_5667()).visitedDimensions().contains(requirement.dimension) ? requirement.count : 0L;
                case "target_hit_from_distance" -> progressFromBaseline(data, player, definition.id, data.getEventCounter(
                    player.method_5667(),
                    targetHitCounterKey(requirement.minDistance)
                ));
                case "projectile_hit_from_distance" -> progressFromBaseline(data, player, definition.id, data.getEventCounter(
                    player.method_5667(),
                    projectileHitCounterKey(requirement.minDistance)
                ));
                // The counter key "hostile_kills" must match the one recordHostileKill increments;
                // the type name differs from the key by one letter.
                case "hostile_kill" -> progressFromBaseline(data, player, definition.id, data.getEventCounter(player.method_5667(), "hostile_kills"));
                case "hostile_damage" -> progressFromBaseline(data, player, definition.id, data.getEventCounter(player.method_5667(), "hostile_damage"));
                case "unique_loot_container" -> progressFromBaseline(
                    data,
                    player,
                    definition.id,
                    data.openedLootContainerCount(player.method_5667())
                );
                default -> 0L;
            };
        } catch (Exception ignored) {
            return 0L;
        }
    }

    /**
     * A null baseline means the title was never reset, and the raw value is used. Example: counter
     * 25 with baseline 20 gives 5. A counter that has dropped to 15 gives 0 instead of -5.
     */
    private static long progressFromBaseline(AdventurerState data, class_3222 player, String titleId, long current) {
        Long baseline = data.getResetBaseline(player.method_5667(), titleId);
        return baseline == null ? current : Math.max(0L, current - baseline);
    }

    /**
     * Capped for display. Example: 14 kills against a count of 10 shows 10, while meets still
     * compares the uncapped value.
     */
    public static long displayProgress(class_3222 player, TitleDefinition definition) {
        return Math.min(progress(player, definition), definition.requirement.count);
    }

    private static boolean meets(class_3222 player, TitleDefinition definition) {
        return progress(player, definition) >= definition.requirement.count;
    }

    /**
     * Counts each loot container once per player, keyed by dimension and packed position. Classes
     * matched by isLootrChestOrBarrel are skipped while method_5715 is true. Other containers must
     * be class_2621 instances that are also class_2595 or class_3719, and must pass method_5443. A
     * class_2595 where class_2281.method_9756 holds is skipped, and the container must still carry
     * a loot table id.
     */
    public static void recordUniqueLootContainer(class_3222 player, class_2338 pos) {
        // Returns early when field_9236 is set on the player's world; the same check opens every
        // record* hook.
        if (player.method_37908().field_9236) {
            return;
        }
        class_2586 blockEntity = player.method_37908().method_8321(pos);
        if (blockEntity == null) {
            return;
        }
        boolean lootrContainer = isLootrChestOrBarrel(blockEntity);
        if (lootrContainer && player.method_5715()) {
            return;
        }

        if (blockEntity instanceof class_2621 lootable) {
            if (!(blockEntity instanceof class_2595) && !(blockEntity instanceof class_3719)) {
                return;
            }
            if (!lootable.method_5443(player)) {
                return;
            }
            if (blockEntity instanceof class_2595 && class_2281.method_9756(player.method_37908(), pos)) {
                return;
            }
            class_2960 lootTableId = ((LootableContainerBlockEntityAccessor) lootable).adventurersTitles$getLootTableId();
            if (lootTableId == null) {
                return;
            }
        } else if (!lootrContainer) {
            return;
        } else if (getOptionalLootrTable(blockEntity) == null) {
            return;
        }

        String dimension = player.method_37908().method_27983().method_29177().toString();
        // Long.toUnsignedString keeps the key free of a minus sign; a packed value of -1 becomes
        // 18446744073709551615.
        String key = dimension + "|" + Long.toUnsignedString(pos.method_10063());
        AdventurerState data = state(player.method_5682());
        // recordOpenedLootContainer returns true only for a new key, so reopening the same
        // container neither re-evaluates nor resends.
        if (data.recordOpenedLootContainer(player.method_5667(), key)) {
            evaluate(player, true);
            // evaluate sends state only when something unlocks, so this extra send keeps the
            // client's progress numbers current after each new container.
            TitleNetworking.sendState(player);
        }
    }

    /**
     * Matches exact class names, so no compile-time dependency is needed; subclasses of these
     * classes do not match.
     */
    private static boolean isLootrChestOrBarrel(class_2586 blockEntity) {
        String className = blockEntity.getClass().getName();
        return "net.zestyblaze.lootr.block.entities.LootrChestBlockEntity".equals(className)
            || "net.zestyblaze.lootr.block.entities.LootrInventoryBlockEntity".equals(className)
            || "net.zestyblaze.lootr.block.entities.LootrTrappedChestBlockEntity".equals(className)
            || "net.zestyblaze.lootr.block.entities.LootrBarrelBlockEntity".equals(className);
    }

    /**
     * Calls a public no-arg getTable found by reflection. A missing method, an access failure, an
     * exception thrown inside it or a result that isn't a class_2960 all give null.
     */
    private static class_2960 getOptionalLootrTable(class_2586 blockEntity) {
        try {
            Method method = blockEntity.getClass().getMethod("getTable");
            Object value = method.invoke(blockEntity);
            return value instanceof class_2960 identifier ? identifier : null;
        } catch (ReflectiveOperationException | SecurityException ignored) {
            return null;
        }
    }

    /**
     * Each matching mined_block definition adds one to a counter keyed by dimension and block id.
     * The stored counter is what minedBlockProgress reads for definitions that name a dimension.
     */
    public static void recordMinedBlock(class_3222 player, class_2338 pos, class_2680 brokenState) {
        if (player.method_37908().field_9236 || brokenState == null) {
            return;
        }
        class_2960 blockId = class_7923.field_41175.method_10221(brokenState.method_26204());
        String dimension = player.method_37908().method_27983().method_29177().toString();
        boolean tracked = false;
        AdventurerState data = state(player.method_5682());
        for (TitleDefinition definition : TitlesConfig.all()) {
            TitleDefinition.Requirement requirement = definition.requirement;
            if (!"mined_block".equals(requirement.type) || !requirement.block.equals(blockId.toString())) {
                continue;
            }
            // An empty requirement dimension matches any dimension; a set one must equal the
            // dimension where the block broke.
            if (!requirement.dimension.isEmpty() && !requirement.dimension.equals(dimension)) {
                continue;
            }
            // Example: breaking minecraft:diamond_ore in minecraft:overworld under a definition
            // with no dimension gives the key
            // "mined_block|minecraft:overworld|minecraft:diamond_ore".
            String key = "mined_block|" + (requirement.dimension.isEmpty() ? dimension : requirement.dimension) + "|" + blockId;
            data.incrementEventCounter(player.method_5667(), key, 1L);
            tracked = true;
        }
        if (tracked) {
            evaluate(player, true);
            TitleNetworking.sendState(player);
        }
    }

    /**
     * Stores only the damage_taken key, and only while some statistic definition asks for
     * minecraft:damage_taken; any other key and any amount of zero or less are dropped.
     */
    public static void recordEventCounter(class_3222 player, String key, long amount) {
        if (amount <= 0L || player.method_37908().field_9236) {
            return;
        }
        boolean tracked = TitlesConfig.all().stream().anyMatch(definition ->
            "statistic".equals(definition.requirement.type)
                && "minecraft:damage_taken".equals(definition.requirement.stat)
                && "damage_taken".equals(key)
        );
        if (!tracked) {
            return;
        }
        state(player.method_5682()).incrementEventCounter(player.method_5667(), key, amount);
        evaluate(player, true);
        TitleNetworking.sendState(player);
    }

    /**
     * Adds one to the counter for each target_hit_from_distance threshold the shot reaches, then
     * re-evaluates.
     */
    public static void recordTargetHit(class_3222 player, double distance) {
        if (player.method_37908().field_9236) {
            return;
        }

        AdventurerState data = state(player.method_5682());
        boolean tracked = false;
        for (TitleDefinition definition : TitlesConfig.all()) {
            TitleDefinition.Requirement requirement = definition.requirement;
            // The small tolerance absorbs floating-point error: a distance of 29.9999995 still
            // counts for a minDistance of 30.
            if (!"target_hit_from_distance".equals(requirement.type)
                || distance + 0.000001d < requirement.minDistance) {
                continue;
            }
            data.incrementEventCounter(player.method_5667(), targetHitCounterKey(requirement.minDistance), 1L);
            tracked = true;
        }

        if (tracked) {
            evaluate(player, true);
            TitleNetworking.sendState(player);
        }
    }

    /**
     * Damage is stored in tenths, rounded. Example: 1.5f adds 15, and 0.04f rounds to 0, so a
     * requirement count of 1000 means 100 damage.
     */
    public static void recordHostileDamage(class_3222 player, class_1309 target, float amount) {
        if (player.method_37908().field_9236 || amount <= 0.0f || !isAggressiveEnemy(target, player)) {
            return;
        }

        AdventurerState data = state(player.method_5682());
        // Nothing is stored unless some definition uses hostile_damage.
        boolean tracked = TitlesConfig.all().stream().anyMatch(definition ->
            "hostile_damage".equals(definition.requirement.type)
        );
        if (!tracked) {
            return;
        }
        data.incrementEventCounter(player.method_5667(), "hostile_damage", Math.round(amount * 10.0f));
        evaluate(player, true);
        TitleNetworking.sendState(player);
    }

    /**
     * Adds one to the shared "hostile_kills" counter for each kill that isAggressiveEnemy accepts,
     * provided some definition uses hostile_kill.
     */
    public static void recordHostileKill(class_3222 player, class_1309 killed) {
        if (player.method_37908().field_9236 || !isAggressiveEnemy(killed, player)) {
            return;
        }

        AdventurerState data = state(player.method_5682());
        boolean tracked = TitlesConfig.all().stream().anyMatch(definition ->
            "hostile_kill".equals(definition.requirement.type)
        );
        if (!tracked) {
            return;
        }
        data.incrementEventCounter(player.method_5667(), "hostile_kills", 1L);
        evaluate(player, true);
        TitleNetworking.sendState(player);
    }

    /**
     * The checks run in order. Non-living entities fail. class_1569 instances pass, as do entities
     * whose method_5864().method_5891() is class_1311.field_6302. A class_1308 passes when
     * method_5968 or method_6052 is this player. Otherwise a class_5354 passes only when
     * method_29508 equals the player's UUID.
     */
    private static boolean isAggressiveEnemy(class_1297 entity, class_3222 player) {
        if (!(entity instanceof class_1309 living)) {
            return false;
        }
        if (living instanceof class_1569 || living.method_5864().method_5891() == class_1311.field_6302) {
            return true;
        }
        if (living instanceof class_1308 mob) {
            if (mob.method_5968() == player || mob.method_6052() == player) {
                return true;
            }
        }
        if (living instanceof class_5354 angerable) {
            return player.method_5667().equals(angerable.method_29508());
        }
        return false;
    }

    /**
     * Both the increment and the read call this helper, so the key format always agrees: a
     * minDistance of 30 gives "target_hit_from_distance|30.0".
     */
    private static String targetHitCounterKey(double minDistance) {
        return "target_hit_from_distance|" + Double.toString(minDistance);
    }

    /**
     * Same scheme as targetHitCounterKey, under a separate prefix, so projectile and target
     * counters never mix.
     */
    private static String projectileHitCounterKey(double minDistance) {
        return "projectile_hit_from_distance|" + Double.toString(minDistance);
    }

    /**
     * Mirrors recordTargetHit for projectile hits, using the same distance tolerance.
     */
    public static void recordProjectileHit(class_3222 player, double distance) {
        if (player.method_37908().field_9236) {
            return;
        }
        AdventurerState data = state(player.method_5682());
        boolean tracked = false;
        for (TitleDefinition definition : TitlesConfig.all()) {
            TitleDefinition.Requirement requirement = definition.requirement;
            if (!"projectile_hit_from_distance".equals(requirement.type)
                || distance + 0.000001d < requirement.minDistance) {
                continue;
            }
            data.incrementEventCounter(player.method_5667(), projectileHitCounterKey(requirement.minDistance), 1L);
            tracked = true;
        }
        if (tracked) {
            evaluate(player, true);
            TitleNetworking.sendState(player);
        }
    }

    /**
     * Any team, even one whose name is empty, counts here; canEquipTeamTitle is stricter.
     */
    private static long teamMembershipProgress(class_3222 player) {
        return player.method_5781() != null ? 1L : 0L;
    }

    /**
     * A tagMatch of "all" needs every listed tag; any other value needs at least one. An empty tag
     * list never matches, and a match returns the full count, so it meets the requirement
     * directly.
     */
    private static long playerTagProgress(class_3222 player, TitleDefinition.Requirement requirement) {
        if (requirement.tags.isEmpty()) {
            return 0L;
        }
        Set<String> commandTags = player.method_5752();
        boolean matched = "all".equals(requirement.tagMatch)
            ? requirement.tags.stream().allMatch(commandTags::contains)
            : requirement.tags.stream().anyMatch(commandTags::contains);
        return matched ? requirement.count : 0L;
    }

    /**
     * For a class_268 team, prefers its trimmed method_1140 text and falls back to method_1197
     * when that is blank. With no team, the result is "".
     */
    public static String teamTitleName(class_3222 player) {
        class_270 abstractTeam = player.method_5781();
        if (abstractTeam instanceof class_268 team) {
            String displayName = team.method_1140().getString().trim();
            if (!displayName.isEmpty()) {
                return displayName;
            }
        }
        return abstractTeam == null ? "" : abstractTeam.method_1197();
    }

    /**
     * Unknown ids give "". The team title shows the live team name, not the stored snapshot.
     */
    public static String displayTitle(class_3222 player, String titleId) {
        TitleDefinition definition = TitlesConfig.get(titleId);
        if (definition == null) {
            return "";
        }
        if (TEAM_TITLE_ID.equals(titleId)) {
            return teamTitleName(player);
        }
        return definition.title;
    }

    /**
     * Returns true only when it actually cleared a selected team title. While the team is still
     * valid, it just refreshes the stored name.
     */
    public static boolean enforceTeamTitleCondition(class_3222 player, boolean notify) {
        if (!TEAM_TITLE_ID.equals(selected(player))) {
            return false;
        }

        if (player.method_5781() != null && !teamTitleName(player).isEmpty()) {
            updateTeamTitleSnapshot(player);
            return false;
        }

        AdventurerState data = state(player.method_5682());
        data.clearSelected(player.method_5667());
        TitleNetworking.broadcastPlayerTitle(player.method_5682(), player.method_5667(), "");
        TitleNetworking.sendState(player);
        if (notify) {
            TitleNetworking.sendTeamWarning(player, "left_team");
        }
        return true;
    }

    /**
     * Stores the current team name only while the team title is selected and the name is not
     * blank, so a blank name never overwrites a good snapshot.
     */
    public static void updateTeamTitleSnapshot(class_3222 player) {
        if (!TEAM_TITLE_ID.equals(selected(player))) {
            return;
        }
        String currentTeam = teamTitleName(player);
        if (!currentTeam.isEmpty()) {
            state(player.method_5682()).setTeamTitleName(player.method_5667(), currentTeam);
        }
    }

    /**
     * Unparseable or unregistered entity ids give 0 before the registry lookup. Otherwise the
     * value is read from the player's method_14248 counter for field_15403 of that type.
     */
    private static long killProgress(class_3222 player, String entityId) {
        class_2960 id = class_2960.method_12829(entityId);
        if (id == null || !class_7923.field_41177.method_10250(id)) {
            return 0L;
        }
        class_1299<?> type = class_7923.field_41177.method_10223(id);
        return player.method_14248().method_15025(class_3468.field_15403.method_14956(type));
    }

    /**
     * All-or-nothing: returns count when method_740 holds for the advancement's progress, and 0
     * for an unparseable or unknown id.
     */
    private static long advancementProgress(class_3222 player, String advancementId, long count) {
        class_2960 id = class_2960.method_12829(advancementId);
        if (id == null) {
            return 0L;
        }
        class_161 advancement = player.method_5682().method_3851().method_12896(id);
        if (advancement == null) {
            return 0L;
        }
        return player.method_14236().method_12882(advancement).method_740() ? count : 0L;
    }

    /**
     * When the requirement names a dimension, reads the counter recordMinedBlock keeps under the
     * same key. Otherwise reads the field_15427 counter for the block.
     */
    private static long minedBlockProgress(class_3222 player, TitleDefinition.Requirement requirement) {
        class_2960 id = class_2960.method_12829(requirement.block);
        if (id == null || !class_7923.field_41175.method_10250(id)) {
            return 0L;
        }
        if (!requirement.dimension.isEmpty()) {
            String key = "mined_block|" + requirement.dimension + "|" + id;
            return state(player.method_5682()).getEventCounter(player.method_5667(), key);
        }
        return player.method_14248().method_15025(class_3468.field_15427.method_14956(class_7923.field_41175.method_10223(id)));
    }

    /**
     * Reads the field_15370 counter for the item; unparseable or unregistered ids give 0.
     */
    private static long craftedItemProgress(class_3222 player, String itemId) {
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null || !class_7923.field_41178.method_10250(id)) {
            return 0L;
        }
        return player.method_14248().method_15025(class_3468.field_15370.method_14956(class_7923.field_41178.method_10223(id)));
    }

    /**
     * Same as craftedItemProgress, but reads the field_15372 counter.
     */
    private static long usedItemProgress(class_3222 player, String itemId) {
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null || !class_7923.field_41178.method_10250(id)) {
            return 0L;
        }
        return player.method_14248().method_15025(class_3468.field_15372.method_14956(class_7923.field_41178.method_10223(id)));
    }

    /**
     * Three ids are matched against class_3468 fields; any other parsed id is read directly
     * through field_15419.
     */
    private static long statisticProgress(class_3222 player, String statId) {
        class_2960 id = class_2960.method_12829(statId);
        if (id == null) {
            return 0L;
        }
        if (id.equals(class_3468.field_15377)) {
            return player.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15377));
        }
        if (id.equals(class_3468.field_15417)) {
            return player.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15417));
        }
        if (id.equals(class_3468.field_15388)) {
            // The larger of the vanilla statistic and the mod's own damage_taken counter wins.
            long vanilla = player.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15388));
            long tracked = state(player.method_5682()).getEventCounter(player.method_5667(), "damage_taken");
            return Math.max(vanilla, tracked);
        }
        return player.method_14248().method_15025(class_3468.field_15419.method_14956(id));
    }

    /**
     * Unlike enforceTeamTitleCondition, this re-broadcasts the team title while it stays valid,
     * and always sends state.
     */
    public static void syncTeamTitle(class_3222 player, boolean notify) {
        if (!TEAM_TITLE_ID.equals(selected(player))) {
            return;
        }
        if (canEquipTeamTitle(player)) {
            TitleNetworking.broadcastPlayerTitle(player.method_5682(), player.method_5667(), TEAM_TITLE_ID);
            TitleNetworking.sendState(player);
            return;
        }

        AdventurerState data = state(player.method_5682());
        data.clearSelected(player.method_5667());
        TitleNetworking.broadcastPlayerTitle(player.method_5682(), player.method_5667(), "");
        TitleNetworking.sendState(player);
        if (notify) {
            TitleNetworking.sendTeamWarning(player, "left_team");
        }
    }

    /**
     * Needs both a team and a non-blank name from teamTitleName.
     */
    public static boolean canEquipTeamTitle(class_3222 player) {
        return player.method_5781() != null && !teamTitleName(player).isEmpty();
    }

    /**
     * A null or empty id unequips. Unknown or still-locked ids are ignored silently, and the team
     * title without a valid team only sends a need_team warning.
     */
    public static void equip(class_3222 player, String titleId) {
        AdventurerState data = state(player.method_5682());
        if (titleId == null || titleId.isEmpty()) {
            data.clearSelected(player.method_5667());
            TitleNetworking.broadcastPlayerTitle(player.method_5682(), player.method_5667(), "");
            TitleNetworking.sendState(player);
            return;
        }

        TitleDefinition definition = TitlesConfig.get(titleId);
        if (definition == null || !data.isUnlocked(player.method_5667(), titleId)) {
            return;
        }
        if (TEAM_TITLE_ID.equals(titleId) && !canEquipTeamTitle(player)) {
            TitleNetworking.sendTeamWarning(player, "need_team");
            return;
        }

        data.setSelected(player.method_5667(), titleId);
        if (TEAM_TITLE_ID.equals(titleId)) {
            String teamName = teamTitleName(player);
            if (!teamName.isEmpty()) {
                data.setTeamTitleName(player.method_5667(), teamName);
            }
        }
        // Attribute modifiers come from every unlocked title, not just the selected one, so this
        // rebuild leaves the stats unchanged.
        refreshAttributes(player);
        TitleNetworking.broadcastPlayerTitle(player.method_5682(), player.method_5667(), titleId);
        TitleNetworking.sendState(player);
    }

    /**
     * Types whose progress is an ever-growing counter, so a reset records the counter's current
     * value as a baseline. This set must match the baseline branches in progress and
     * rawNumericProgress; the remaining types rely on reset blocks.
     */
    private static final Set<String> NUMERIC_BASELINE_TYPES = Set.of(
        "kill_entity",
        "statistic",
        "used_item",
        "mined_block",
        "crafted_item",
        "target_hit_from_distance",
        "projectile_hit_from_distance",
        "hostile_kill",
        "hostile_damage",
        "unique_loot_container"
    );

    /**
     * Reports whether a condition-type requirement still holds. dimension_visit looks only at the
     * current dimension, not the visited set. The default is false, so other types are never kept
     * blocked.
     */
    private static boolean resetBlockStillActive(class_3222 player, TitleDefinition definition) {
        TitleDefinition.Requirement requirement = definition.requirement;
        return switch (requirement.type) {
            case "team_membership" -> canEquipTeamTitle(player);
            case "player_tag" -> playerTagProgress(player, requirement) >= requirement.count;
            case "advancement" -> advancementProgress(player, requirement.advancement, requirement.count) >= requirement.count;
            case "dimension_visit" -> player.method_37908().method_27983().method_29177().toString().equals(requirement.dimension);
            default -> false;
        };
    }

    /**
     * Consumes the pending flag set during a server-wide reset. Because evaluate calls this first,
     * a flagged player gets guards built from their current values before any progress is read.
     */
    public static void preparePendingReset(class_3222 player) {
        AdventurerState data = state(player.method_5682());
        if (!data.isResetPending(player.method_5667())) {
            return;
        }
        prepareResetGuards(player);
        data.setResetPending(player.method_5667(), false);
    }

    private static void prepareResetGuards(class_3222 player) {
        for (TitleDefinition definition : TitlesConfig.all()) {
            prepareResetGuard(player, definition);
        }
    }

    /**
     * Clears the old block and baseline first, so the guard reflects the player's values right
     * now. Example: with 40 kills at reset, the baseline is 40, and a count of 50 then needs 50
     * more.
     */
    private static void prepareResetGuard(class_3222 player, TitleDefinition definition) {
        AdventurerState data = state(player.method_5682());
        UUID uuid = player.method_5667();
        String type = definition.requirement.type;
        data.removeResetBlocked(uuid, definition.id);
        data.clearResetBaseline(uuid, definition.id);

        if (NUMERIC_BASELINE_TYPES.contains(type)) {
            // rawNumericProgress is used because progress would return the full count for a
            // still-unlocked title and already subtracts a baseline.
            long current = rawNumericProgress(player, definition);
            data.setResetBaseline(uuid, definition.id, current);
            return;
        }

        if ("dimension_visit".equals(type)) {
            if (player.method_37908().method_27983().method_29177().toString().equals(definition.requirement.dimension)) {
                data.addResetBlocked(uuid, definition.id);
            }
            return;
        }

        if (resetBlockStillActive(player, definition)) {
            data.addResetBlocked(uuid, definition.id);
        }
    }

    /**
     * Same sources as progress, but without the baseline, the unlocked shortcut or the exception
     * guard.
     */
    private static long rawNumericProgress(class_3222 player, TitleDefinition definition) {
        return switch (definition.requirement.type) {
            case "kill_entity" -> killProgress(player, definition.requirement.entity);
            case "statistic" -> statisticProgress(player, definition.requirement.stat);
            case "used_item" -> usedItemProgress(player, definition.requirement.item);
            case "mined_block" -> minedBlockProgress(player, definition.requirement);
            case "crafted_item" -> craftedItemProgress(player, definition.requirement.item);
            case "target_hit_from_distance" -> state(player.method_5682()).getEventCounter(
                player.method_5667(),
                targetHitCounterKey(definition.requirement.minDistance)
            );
            case "projectile_hit_from_distance" -> state(player.method_5682()).getEventCounter(
                player.method_5667(),
                projectileHitCounterKey(definition.requirement.minDistance)
            );
            case "hostile_kill" -> state(player.method_5682()).getEventCounter(player.method_5667(), "hostile_kills");
            case "hostile_damage" -> state(player.method_5682()).getEventCounter(player.method_5667(), "hostile_damage");
            case "unique_loot_container" -> state(player.method_5682()).openedLootContainerCount(player.method_5667());
            default -> 0L;
        };
    }

    /**
     * Full reset for one player; same path as resetPlayerAchievement with a null id.
     */
    public static void resetPlayer(class_3222 player) {
        resetPlayerAchievement(player, null);
    }

    /**
     * Returns false only for an unknown title id. Both branches end by rebuilding attributes and
     * sending state, so the client sees the reset.
     */
    public static boolean resetPlayerAchievement(class_3222 player, String titleId) {
        AdventurerState data = state(player.method_5682());
        if (titleId == null) {
            data.clearProgress(player.method_5667());
            prepareResetGuards(player);
        } else {
            TitleDefinition definition = TitlesConfig.get(titleId);
            if (definition == null) {
                return false;
            }
            UUID uuid = player.method_5667();
            data.clearTitleProgress(uuid, definition.id);
            // The visited set is edited in place through get(uuid), so data.method_80() runs only
            // when the dimension was actually removed. A new visit is then needed to unlock the
            // title again.
            if ("dimension_visit".equals(definition.requirement.type)
                    && data.get(uuid).visitedDimensions().remove(definition.requirement.dimension)) {
                data.method_80();
            }
            // Unequips a reset title that was selected and tells everyone so, leaving no visible
            // title that is no longer unlocked.
            if (definition.id.equals(data.get(uuid).selected())) {
                data.clearSelected(uuid);
                TitleNetworking.broadcastPlayerTitle(player.method_5682(), uuid, "");
            }
            prepareResetGuard(player, definition);
        }
        refreshAttributes(player);
        TitleNetworking.sendState(player);
        return true;
    }

    /**
     * Clears progress for every stored player and marks them pending. Online players are prepared
     * and notified at once; the rest build their guards at their next evaluate through
     * preparePendingReset.
     */
    public static void resetAll(MinecraftServer server) {
        AdventurerState data = state(server);
        data.clearAllPlayersProgressAndMarkPending();
        for (class_3222 player : server.method_3760().method_14571()) {
            preparePendingReset(player);
            refreshAttributes(player);
            TitleNetworking.broadcastPlayerTitle(server, player.method_5667(), "");
            TitleNetworking.sendState(player);
            player.method_7353(
                class_2561.method_43470("[Adventurer's Titles] ")
                    .method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43471("adventurers_titles.command.admin_reset_notification")
                        .method_27692(class_124.field_1054)),
                false
            );
        }
    }

    /**
     * Returns false on the first reward item that fails to parse or isn't registered, and logs it;
     * this repeats on every evaluation until the item exists. An empty reward list passes.
     */
    private static boolean itemRewardsAreValid(TitleDefinition definition) {
        for (TitleDefinition.ItemReward reward : definition.reward.items) {
            class_2960 id = class_2960.method_12829(reward.item());
            if (id == null || !class_7923.field_41178.method_10250(id)) {
                System.err.println("[Adventurer's Titles] Invalid item reward '" + reward.item()
                    + "' for title " + definition.id + ". The achievement will not unlock until the item is available.");
                return false;
            }
        }
        return true;
    }

    /**
     * Splits each reward into stacks no larger than the item's maximum. Example: 100 items with a
     * maximum of 64 give one stack of 64 and one of 36; a count of zero or less gives nothing. The
     * claimed flag is set after the whole loop finishes.
     */
    private static void grantItemRewards(class_3222 player, TitleDefinition definition) {
        if (definition.reward.items.isEmpty()) {
            return;
        }
        AdventurerState data = state(player.method_5682());
        if (data.isRewardClaimed(player.method_5667(), definition.id)) {
            return;
        }

        try {
            for (TitleDefinition.ItemReward reward : definition.reward.items) {
                class_2960 id = class_2960.method_12829(reward.item());
                class_1792 item = class_7923.field_41178.method_10223(id);
                int remaining = reward.count();
                // Keeps the stack size at least 1, so remaining always shrinks and the loop ends.
                int maxStack = Math.max(1, item.method_7882());
                while (remaining > 0) {
                    int amount = Math.min(remaining, maxStack);
                    class_1799 stack = new class_1799(item, amount);
                    player.method_31548().method_7398(stack);
                    remaining -= amount;
                }
            }
            data.markRewardClaimed(player.method_5667(), definition.id);
        } catch (RuntimeException exception) {
            System.err.println("[Adventurer's Titles] Failed to grant item reward for " + definition.id
                + ": " + exception.getMessage());
        }
    }

    /**
     * Drops a selection whose title has left the config or is no longer unlocked, then rebuilds
     * the modifiers.
     */
    public static void reapply(class_3222 player) {
        AdventurerState data = state(player.method_5682());
        String selected = data.get(player.method_5667()).selected();
        if (!selected.isEmpty()) {
            TitleDefinition definition = TitlesConfig.get(selected);
            if (definition == null || !data.isUnlocked(player.method_5667(), selected)) {
                data.clearSelected(player.method_5667());
            }
        }
        refreshAttributes(player);
    }

    /**
     * Removes every modifier this mod added, then re-adds those of each unlocked title still in
     * the config. Repeated calls therefore never stack, and titles dropped from the config add
     * nothing.
     */
    public static void refreshAttributes(class_3222 player) {
        AdventurerState data = state(player.method_5682());
        clearAttributeModifiers(player);
        for (String titleId : data.get(player.method_5667()).unlocked()) {
            TitleDefinition definition = TitlesConfig.get(titleId);
            if (definition != null) {
                applyAttributeModifiers(player, definition);
            }
        }
    }

    public static String selected(class_3222 player) {
        return state(player.method_5682()).get(player.method_5667()).selected();
    }

    /**
     * Returns a new list, so callers can't change the stored unlocked set through it.
     */
    public static List<String> unlockedIds(class_3222 player) {
        return new ArrayList<>(state(player.method_5682()).get(player.method_5667()).unlocked());
    }

    /**
     * Skips rewards whose attribute can't be resolved or that the player lacks. The modifier's
     * name starts with MOD_ID plus ":", which is the prefix clearAttributeModifiers looks for.
     */
    private static void applyAttributeModifiers(class_3222 player, TitleDefinition definition) {
        for (TitleDefinition.AttributeReward reward : definition.reward.attributes) {
            String attributeId = reward.resolvedAttribute();
            class_1320 attribute = AttributeCompatibility.getAttribute(reward.mod(), attributeId);
            if (attribute == null) {
                continue;
            }
            class_1324 instance = player.method_5996(attribute);
            if (instance == null) {
                continue;
            }
            UUID uuid = modifierUuid(definition.id, attributeId);
            // Removing the same UUID first means a repeated apply replaces the modifier instead of
            // adding a second one.
            instance.method_6200(uuid);
            class_1322.class_1323 operation = parseOperation(reward.operation());
            instance.method_26837(new class_1322(uuid, AdventurersTitles.MOD_ID + ":" + definition.id, reward.amount(), operation));
        }
    }

    /**
     * Copies each modifier list before removing from it, so the loop never walks a collection it
     * is changing.
     */
    private static void clearAttributeModifiers(class_3222 player) {
        for (class_1324 instance : player.method_6127().method_26851()) {
            List<class_1322> modifiers = new ArrayList<>(instance.method_6195());
            for (class_1322 modifier : modifiers) {
                if (modifier.method_6185().startsWith(AdventurersTitles.MOD_ID + ":")) {
                    instance.method_6200(modifier.method_6189());
                }
            }
        }
    }

    /**
     * Deterministic: the same title id and attribute always give the same UUID, and different
     * pairs give different ones.
     */
    private static UUID modifierUuid(String titleId, String attribute) {
        return UUID.nameUUIDFromBytes((TITLE_NAMESPACE + ":" + titleId + ":" + attribute).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Case-insensitive, and each multiply form accepts two spellings. Any other value, including
     * an empty one, falls back to field_6328.
     */
    private static class_1322.class_1323 parseOperation(String value) {
        return switch (value.toLowerCase()) {
            case "multiply_base", "multiply_base_value" -> class_1322.class_1323.field_6330;
            case "multiply_total", "multiply_total_value" -> class_1322.class_1323.field_6331;
            default -> class_1322.class_1323.field_6328;
        };
    }
}
