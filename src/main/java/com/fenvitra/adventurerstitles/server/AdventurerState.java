/*
 * Keeps per-player title progress, keyed by UUID, and converts it to and from a class_2487 tag.
 * fromNbt rebuilds the state from the keyed lists and sub-tags that method_75 writes, so the key
 * strings in the two methods must stay identical. Each PlayerData is created on demand by get,
 * which every accessor and mutator goes through. Most mutators call method_80 only when the stored
 * data actually changed. clearProgress and clearAllPlayersProgressAndMarkPending call it every
 * time.
 */
package com.fenvitra.adventurerstitles.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

public final class AdventurerState extends class_18 {
    /**
     * One entry per player UUID that was loaded or touched through get; method_75 writes every
     * entry here.
     */
    private final Map<UUID, PlayerData> players = new HashMap<>();

    /**
     * Builds a fresh state from the players list, reading each field back under the same key
     * method_75 used for it. A player tag without a uuid entry is skipped entirely.
     */
    public static AdventurerState fromNbt(class_2487 nbt) {
        AdventurerState state = new AdventurerState();
        class_2499 playersList = nbt.method_10554("players", 10);
        for (int i = 0; i < playersList.size(); i++) {
            class_2487 playerTag = playersList.method_10602(i);
            if (!playerTag.method_25928("uuid")) {
                continue;
            }
            UUID id = playerTag.method_25926("uuid");
            PlayerData data = new PlayerData();
            class_2499 unlocked = playerTag.method_10554("unlocked", 8);
            for (int j = 0; j < unlocked.size(); j++) {
                data.unlocked.add(unlocked.method_10608(j));
            }
            class_2499 visited = playerTag.method_10554("visited", 8);
            for (int j = 0; j < visited.size(); j++) {
                data.visitedDimensions.add(visited.method_10608(j));
            }
            class_2499 claimed = playerTag.method_10554("claimed_rewards", 8);
            for (int j = 0; j < claimed.size(); j++) {
                data.claimedRewards.add(claimed.method_10608(j));
            }
            class_2499 resetBlocked = playerTag.method_10554("reset_blocked", 8);
            for (int j = 0; j < resetBlocked.size(); j++) {
                data.resetBlocked.add(resetBlocked.method_10608(j));
            }
            class_2499 openedLootContainers = playerTag.method_10554("opened_loot_containers", 8);
            for (int j = 0; j < openedLootContainers.size(); j++) {
                data.openedLootContainers.add(openedLootContainers.method_10608(j));
            }
            class_2487 counters = playerTag.method_10562("event_counters");
            for (String key : counters.method_10541()) {
                data.eventCounters.put(key, counters.method_10537(key));
            }
            class_2487 baselines = playerTag.method_10562("reset_baselines");
            for (String key : baselines.method_10541()) {
                data.resetBaselines.put(key, baselines.method_10537(key));
            }
            // Both strings are read only when present with the expected type, so an absent key
            // leaves the field at its empty default rather than overwriting it.
            if (playerTag.method_10573("selected", 8)) {
                data.selected = playerTag.method_10558("selected");
            }
            if (playerTag.method_10573("team_title_name", 8)) {
                data.teamTitleName = playerTag.method_10558("team_title_name");
            }
            data.resetPending = playerTag.method_10577("reset_pending");
            // If two player tags carry the same UUID, the later one replaces the earlier in the
            // map.
            state.players.put(id, data);
        }
        return state;
    }

    /**
     * Lazily creates an empty record, so even read-only queries such as isUnlocked add the player
     * to the map, and that player is written by method_75 on the next save.
     */
    public PlayerData get(UUID id) {
        return this.players.computeIfAbsent(id, ignored -> new PlayerData());
    }

    /**
     * Set.add returns false for a title that is already unlocked, so repeat calls do not trigger
     * method_80.
     */
    public void markUnlocked(UUID id, String titleId) {
        PlayerData data = this.get(id);
        if (data.unlocked.add(titleId)) {
            this.method_80();
        }
    }

    public boolean isUnlocked(UUID id, String titleId) {
        return this.get(id).unlocked.contains(titleId);
    }

    /**
     * titleId must be non-null, since equals is called on it. Re-selecting the current title
     * changes nothing and skips method_80.
     */
    public void setSelected(UUID id, String titleId) {
        PlayerData data = this.get(id);
        if (!titleId.equals(data.selected)) {
            data.selected = titleId;
            this.method_80();
        }
    }

    public void clearSelected(UUID id) {
        PlayerData data = this.get(id);
        if (!data.selected.isEmpty()) {
            data.selected = "";
            this.method_80();
        }
    }

    /**
     * A null name is stored as the empty string, so the field keeps the same empty default that
     * PlayerData starts with.
     */
    public void setTeamTitleName(UUID id, String name) {
        PlayerData data = this.get(id);
        String value = name == null ? "" : name;
        if (!value.equals(data.teamTitleName)) {
            data.teamTitleName = value;
            this.method_80();
        }
    }

    public void addVisitedDimension(UUID id, String dimensionId) {
        PlayerData data = this.get(id);
        if (data.visitedDimensions.add(dimensionId)) {
            this.method_80();
        }
    }

    public boolean isRewardClaimed(UUID id, String titleId) {
        return this.get(id).claimedRewards.contains(titleId);
    }

    public void markRewardClaimed(UUID id, String titleId) {
        PlayerData data = this.get(id);
        if (data.claimedRewards.add(titleId)) {
            this.method_80();
        }
    }

    /**
     * Returns true only the first time a given key is recorded for this player, so the caller can
     * tell a new container from one already counted.
     */
    public boolean recordOpenedLootContainer(UUID id, String dedupeKey) {
        PlayerData data = this.get(id);
        if (data.openedLootContainers.add(dedupeKey)) {
            this.method_80();
            return true;
        }
        return false;
    }

    public int openedLootContainerCount(UUID id) {
        return this.get(id).openedLootContainers.size();
    }

    /**
     * Zero or negative amounts are ignored, so a counter can only grow.
     */
    public void incrementEventCounter(UUID id, String eventId, long amount) {
        if (amount <= 0L) {
            return;
        }
        PlayerData data = this.get(id);
        long current = data.eventCounters.getOrDefault(eventId, 0L);
        // Saturate at Long.MAX_VALUE instead of overflowing
        long next = current > Long.MAX_VALUE - amount ? Long.MAX_VALUE : current + amount;
        // Once a counter sits at Long.MAX_VALUE, further increments leave next equal to current
        // and skip method_80.
        if (next != current) {
            data.eventCounters.put(eventId, next);
            this.method_80();
        }
    }

    public long getEventCounter(UUID id, String eventId) {
        return this.get(id).eventCounters.getOrDefault(eventId, 0L);
    }

    public boolean isResetPending(UUID id) {
        return this.get(id).resetPending;
    }

    public void setResetPending(UUID id, boolean pending) {
        PlayerData data = this.get(id);
        if (data.resetPending != pending) {
            data.resetPending = pending;
            this.method_80();
        }
    }

    /**
     * The non-short-circuit |= makes all three removals run even after one succeeds. Claimed
     * rewards, event counters and visited dimensions are left untouched.
     */
    public void clearTitleProgress(UUID id, String titleId) {
        PlayerData data = this.get(id);
        boolean changed = data.unlocked.remove(titleId);
        changed |= data.resetBlocked.remove(titleId);
        changed |= data.resetBaselines.remove(titleId) != null;
        if (changed) {
            this.method_80();
        }
    }

    /**
     * Resets one player's titles, visits, reset bookkeeping, selection and team name, and clears
     * the pending flag. Claimed rewards, event counters and opened loot containers are kept.
     * method_80 is called whether or not anything was set.
     */
    public void clearProgress(UUID id) {
        PlayerData data = this.get(id);
        data.unlocked.clear();
        data.visitedDimensions.clear();
        data.resetBlocked.clear();
        data.resetBaselines.clear();
        data.selected = "";
        data.teamTitleName = "";
        data.resetPending = false;
        this.method_80();
    }

    /**
     * Applies the same clearing to every player already in the map and sets each pending flag to
     * true. Players not yet in the map are unaffected. method_80 runs even when the map is empty.
     */
    public void clearAllPlayersProgressAndMarkPending() {
        for (PlayerData data : this.players.values()) {
            data.unlocked.clear();
            data.visitedDimensions.clear();
            data.resetBlocked.clear();
            data.resetBaselines.clear();
            data.selected = "";
            data.teamTitleName = "";
            data.resetPending = true;
        }
        this.method_80();
    }

    public void addResetBlocked(UUID id, String titleId) {
        PlayerData data = this.get(id);
        if (data.resetBlocked.add(titleId)) {
            this.method_80();
        }
    }

    public void removeResetBlocked(UUID id, String titleId) {
        PlayerData data = this.get(id);
        if (data.resetBlocked.remove(titleId)) {
            this.method_80();
        }
    }

    public boolean isResetBlocked(UUID id, String titleId) {
        return this.get(id).resetBlocked.contains(titleId);
    }

    /**
     * previous != value unboxes the Long, so the values are compared numerically. Example: storing
     * 7 over an existing 7 skips method_80, while the first store, where previous is null, or a
     * change to 8 calls it.
     */
    public void setResetBaseline(UUID id, String titleId, long value) {
        PlayerData data = this.get(id);
        Long previous = data.resetBaselines.put(titleId, value);
        if (previous == null || previous != value) {
            this.method_80();
        }
    }

    /**
     * Returns null when no baseline is stored, which lets callers tell "no baseline" apart from a
     * stored zero.
     */
    public Long getResetBaseline(UUID id, String titleId) {
        return this.get(id).resetBaselines.get(titleId);
    }

    public void clearResetBaseline(UUID id, String titleId) {
        PlayerData data = this.get(id);
        if (data.resetBaselines.remove(titleId) != null) {
            this.method_80();
        }
    }

    /**
     * Writes every player as one tag in the players list, using the keys fromNbt reads. Both
     * strings and the pending flag are always written, so fromNbt's presence checks find them
     * after a round trip.
     */
    public class_2487 method_75(class_2487 nbt) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, PlayerData> entry : this.players.entrySet()) {
            class_2487 playerTag = new class_2487();
            playerTag.method_25927("uuid", entry.getKey());
            playerTag.method_10582("selected", entry.getValue().selected);
            playerTag.method_10582("team_title_name", entry.getValue().teamTitleName);
            playerTag.method_10556("reset_pending", entry.getValue().resetPending);
            class_2499 unlocked = new class_2499();
            for (String titleId : entry.getValue().unlocked) {
                unlocked.add(class_2519.method_23256(titleId));
            }
            playerTag.method_10566("unlocked", unlocked);
            class_2499 visited = new class_2499();
            for (String dimensionId : entry.getValue().visitedDimensions) {
                visited.add(class_2519.method_23256(dimensionId));
            }
            playerTag.method_10566("visited", visited);
            class_2499 claimed = new class_2499();
            for (String titleId : entry.getValue().claimedRewards) {
                claimed.add(class_2519.method_23256(titleId));
            }
            playerTag.method_10566("claimed_rewards", claimed);
            class_2499 resetBlocked = new class_2499();
            for (String titleId : entry.getValue().resetBlocked) {
                resetBlocked.add(class_2519.method_23256(titleId));
            }
            playerTag.method_10566("reset_blocked", resetBlocked);
            class_2487 counters = new class_2487();
            // Counters and baselines are stored as long entries in a sub-tag keyed by event or
            // title id, rather than as a list.
            for (Map.Entry<String, Long> counterEntry : entry.getValue().eventCounters.entrySet()) {
                counters.method_10544(counterEntry.getKey(), counterEntry.getValue());
            }
            playerTag.method_10566("event_counters", counters);
            class_2499 openedLootContainers = new class_2499();
            for (String dedupeKey : entry.getValue().openedLootContainers) {
                openedLootContainers.add(class_2519.method_23256(dedupeKey));
            }
            playerTag.method_10566("opened_loot_containers", openedLootContainers);
            class_2487 baselines = new class_2487();
            for (Map.Entry<String, Long> baselineEntry : entry.getValue().resetBaselines.entrySet()) {
                baselines.method_10544(baselineEntry.getKey(), baselineEntry.getValue());
            }
            playerTag.method_10566("reset_baselines", baselines);
            list.add(playerTag);
        }
        // The list replaces any existing players entry on the passed tag, and that same tag is
        // returned.
        nbt.method_10566("players", list);
        return nbt;
    }

    /**
     * Holds one player's progress. The mutable collections are changed only through
     * AdventurerState's methods shown here.
     */
    public static final class PlayerData {
        private final Set<String> unlocked = new HashSet<>();
        private final Set<String> visitedDimensions = new HashSet<>();
        private final Set<String> claimedRewards = new HashSet<>();
        private final Set<String> resetBlocked = new HashSet<>();
        private final Map<String, Long> resetBaselines = new HashMap<>();
        private final Map<String, Long> eventCounters = new HashMap<>();
        private final Set<String> openedLootContainers = new HashSet<>();
        private String selected = "";
        private String teamTitleName = "";
        private boolean resetPending;

        /**
         * These accessors return the live fields themselves, not copies.
         */
        public Set<String> unlocked() {
            return this.unlocked;
        }

        public Set<String> visitedDimensions() {
            return this.visitedDimensions;
        }

        public Set<String> claimedRewards() {
            return this.claimedRewards;
        }

        public String selected() {
            return this.selected;
        }

        public String teamTitleName() {
            return this.teamTitleName;
        }
    }
}
