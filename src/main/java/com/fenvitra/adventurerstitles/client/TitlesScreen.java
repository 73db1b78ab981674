/*
 * Draws a two-column panel: a tabbed, scrollable list of title definitions from ClientTitleState
 * on the left, and a detail pane for the selected one on the right, with progress, rewards, status
 * and an equip/unequip button. The setup method picks an initial selection, builds the list, asks
 * ClientTitleNetworking for a sync and places the button. Every draw call rebuilds the list from
 * ClientTitleState and refreshes the button, so data that arrives after setup shows up without
 * further wiring. The mouse handlers change the shared fields tab, scroll, selectedId and the drag
 * state, which the next draw reads.
 */
package com.fenvitra.adventurerstitles.client;

import com.fenvitra.adventurerstitles.config.AttributeCompatibility;
import com.fenvitra.adventurerstitles.config.TitleDefinition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1320;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

public final class TitlesScreen extends class_437 {

    private static final int PANEL_X = 22;
    private static final int PANEL_Y = 18;
    /**
     * Margin applied on both sides, so the panel is 44 px narrower than field_22789.
     */
    private static final int PANEL_MARGIN = 22;
    private static final int LEFT_PANEL_W = 254;
    private static final int COLUMN_GAP = 12;
    private static final int TAB_W = 116;
    private static final int TAB_GAP = 6;
    private static final int LIST_INSET = 8;
    /**
     * Row pitch: a 33 px card (ROW_H) plus a 4 px gap, used for drawing and for mapping clicks
     * back to rows.
     */
    private static final int LIST_GAP = 37;
    private static final int ROW_H = 33;
    private static final int SCROLLBAR_W = 6;
    private static final int SCROLLBAR_GAP = 5;
    private static final int SCROLLBAR_MIN_H = 18;
    private static final int EQUIP_W = 140;
    private static final int EQUIP_H = 20;

    /**
     * Sort keys for non-story titles, spaced by 10; any id missing here gets 50_000, placing it
     * after these and before every story title, which starts at 100_000.
     */
    private static final Map<String, Integer> BUILT_IN_ORDER = Map.ofEntries(
            Map.entry("team_member", 0),
            Map.entry("first_blood", 10),
            Map.entry("blade_adept", 20),
            Map.entry("projectile_master", 30),
            Map.entry("swift_draw", 40),
            Map.entry("arcane_initiate", 50),
            Map.entry("swift_arrow", 60),
            Map.entry("flame_savant", 70),
            Map.entry("spider_exterminator", 80),
            Map.entry("skeleton_slayer", 90),
            Map.entry("zombie_hunter", 100),
            Map.entry("blood_hunter", 110),
            Map.entry("armor_breaker", 120),
            Map.entry("unyielding_vigor", 130),
            Map.entry("controlled_fury", 140),
            Map.entry("veteran_adventurer", 150),
            Map.entry("seasoned_traveler", 160),
            Map.entry("nether_explorer", 170),
            Map.entry("dragon_slayer", 180),
            Map.entry("deadeye", 190)
    );

    /**
     * Sort keys for titles whose category is "História", added to 100_000 in orderedDefinitions;
     * story ids missing here tie and fall back to their received order.
     */
    private static final Map<String, Integer> STORY_ORDER = Map.ofEntries(
            Map.entry("story_cells_conqueror", 0),
            Map.entry("story_flame_lord", 10),
            Map.entry("story_celestial_conqueror", 20),
            Map.entry("story_twilight_lord", 30),
            Map.entry("story_deep_herald", 40),
            Map.entry("story_frozen_guardian", 50),
            Map.entry("story_dungeon_master", 60),
            Map.entry("story_grim_reaper", 70),
            Map.entry("story_five_paths", 80),
            Map.entry("story_void_explorer", 90),
            Map.entry("story_draconian_bane", 100),
            Map.entry("story_interstellar", 110),
            Map.entry("story_dragonforger", 120),
            Map.entry("story_endgame_master", 130),
            Map.entry("story_eye_of_void", 140),
            Map.entry("story_void_lord", 150),
            Map.entry("story_journey_legend", 160)
    );

    private final class_437 parent;
    private final List<TitleDefinition> entries = new ArrayList<>();
    /**
     * Id of the highlighted definition; may be null when nothing is unlocked or no definitions
     * have arrived, in which case the detail pane shows the waiting message.
     */
    private String selectedId;
    /**
     * 0 lists every definition, 1 lists only unlocked ones; only the tab clicks change it.
     */
    private int tab;
    /**
     * Index in entries of the first visible row; buildEntries, the wheel and setScrollFromMouse
     * keep it within 0..maxScroll().
     */
    private int scroll;
    private boolean scrollDragging;
    /**
     * Distance from the handle top to the cursor captured at press time, so dragging keeps the
     * handle under the same grab point.
     */
    private double scrollDragOffset;
    /**
     * Null until the setup method runs, which is why updateEquipButton checks it.
     */
    private class_4185 equipButton;

    public TitlesScreen(class_437 parent) {
        super(class_2561.method_43471("adventurers_titles.screen.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The selection is chosen before buildEntries so that, if it is not in the filtered list,
        // buildEntries can replace it.
        selectedId = chooseInitial();
        buildEntries();
        ClientTitleNetworking.requestSync();

        int panelW = panelWidth();
        int detailX = PANEL_X + LEFT_PANEL_W + COLUMN_GAP;
        int detailW = panelW - LEFT_PANEL_W - COLUMN_GAP - 2;
        // Centers the button in the detail column. Example with field_22789 = 480: panelW = 436,
        // detailX = 288, detailW = 168, equipX = 288 + (168 - 140) / 2 = 302; Math.max keeps it at
        // detailX when the column is narrower than the button.
        int equipX = detailX + Math.max(0, (detailW - EQUIP_W) / 2);
        // With field_22790 = 240, panelHeight() is 204 and the button sits at y = 18 + 204 - 40 =
        // 182.
        int equipY = PANEL_Y + panelHeight() - 40;

        equipButton = method_37063(class_4185.method_46430(
                        class_2561.method_43471("adventurers_titles.equip"),
                        button -> equipSelected()
                )
                .method_46434(equipX, equipY, EQUIP_W, EQUIP_H)
                .method_46431());

        updateEquipButton();
    }

    private int panelWidth() {
        return this.field_22789 - PANEL_MARGIN * 2;
    }

    private int panelHeight() {
        return this.field_22790 - 36;
    }

    private int listX() {
        return PANEL_X + LIST_INSET;
    }

    private int listY() {
        return PANEL_Y + 74;
    }

    private int listWidth() {
        return LEFT_PANEL_W - (LIST_INSET * 2) - SCROLLBAR_GAP - SCROLLBAR_W;
    }

    private int listHeight() {
        // Leaves 84 px for the header and tabs; with field_22790 = 240 this is 204 - 84 = 120.
        return panelHeight() - 84;
    }

    private int visibleRows() {
        // Counts how many 37 px slots fit, with at least one. Example: listHeight 120 gives (120 +
        // 3) / 37 = 3 rows.
        return Math.max(1, (listHeight() + 3) / LIST_GAP);
    }

    private int maxScroll() {
        // Highest first-row index that still fills the view. Example: 20 entries with 3 visible
        // rows gives 17; fewer entries than rows gives 0 and no scrollbar.
        return Math.max(0, entries.size() - visibleRows());
    }

    private int scrollbarX() {
        return listX() + listWidth() + SCROLLBAR_GAP;
    }

    private int scrollbarHandleHeight() {
        int visible = visibleRows();
        // Handle length is proportional to the visible share of the list, but never below 18 px.
        // Example: 120 * 3 / 20 = 18.
        return Math.max(SCROLLBAR_MIN_H, (listHeight() * visible) / Math.max(1, entries.size()));
    }

    private int scrollbarHandleY() {
        int handleH = scrollbarHandleHeight();
        int travel = Math.max(0, listHeight() - handleH);
        if (maxScroll() == 0) {
            return listY();
        }

        // Maps scroll linearly onto the free travel. Example: list height 120, handle 18, travel
        // 102; at scroll 17 of 17 the handle sits at listY() + 102. The early return avoids
        // dividing by zero when nothing scrolls.
        return listY() + (travel * scroll) / maxScroll();
    }

    private List<TitleDefinition> orderedDefinitions() {
        List<TitleDefinition> definitions = ClientTitleState.definitions();
        // Captures each id's position before sorting, because the sort below reorders the same
        // list and the story tie-breaker needs the received order.
        Map<String, Integer> originalOrder = new HashMap<>();
        for (int i = 0; i < definitions.size(); i++) {
            originalOrder.put(definitions.get(i).id, i);
        }

        // Sorts the list returned by definitions() in place and returns that same list. Example
        // keys: "deadeye" 190, an unknown non-story id 50_000, "story_void_lord" 100_150; an
        // unknown story id gets 100_000 + Integer.MAX_VALUE / 2, which still fits in an int.
        definitions.sort(Comparator
                .comparingInt((TitleDefinition definition) -> {
                    if ("História".equals(definition.category)) {
                        int storyOrder = STORY_ORDER.getOrDefault(definition.id, Integer.MAX_VALUE / 2);
                        return 100_000 + storyOrder;
                    }
                    return BUILT_IN_ORDER.getOrDefault(definition.id, 50_000);
                })
                .thenComparing(definition -> {
                    if ("História".equals(definition.category)) {
                        return originalOrder.getOrDefault(definition.id, Integer.MAX_VALUE / 2);
                    }
                    return 0;
                })
                .thenComparing(definition -> definition.title));
        return definitions;
    }

    private void buildEntries() {
        // Runs on every draw call, so the list always reflects current ClientTitleState data and
        // the active tab.
        entries.clear();

        for (TitleDefinition definition : orderedDefinitions()) {
            if (tab == 1 && !ClientTitleState.unlocked(definition.id)) {
                continue;
            }

            entries.add(definition);
        }

        // If the selection is filtered out, for example a locked title after switching to tab 1, a
        // new one is picked; this may set selectedId to null when nothing is unlocked.
        if (selectedId != null && entries.stream().noneMatch(definition -> definition.id.equals(selectedId))) {
            selectedId = chooseInitialForCurrentTab();
        }

        // Clamping comes after filling because maxScroll() depends on the new entry count; a
        // shrinking list would otherwise leave rows past the end.
        scroll = Math.min(scroll, maxScroll());
    }

    private String chooseInitial() {
        String preferred = chooseInitialForCurrentTab();
        if (preferred != null) {
            return preferred;
        }

        List<TitleDefinition> definitions = ClientTitleState.definitions();
        // Fallback when nothing is unlocked: the first definition in whatever order definitions()
        // returns, or null if there are none.
        return definitions.isEmpty() ? null : definitions.get(0).id;
    }

    private String chooseInitialForCurrentTab() {
        // Prefers ClientTitleState.selected() when it is non-empty and unlocked; on tab 1 it also
        // requires a known definition for it.
        if (!ClientTitleState.selected().isEmpty()
                && ClientTitleState.unlocked(ClientTitleState.selected())
                && (tab == 0 || ClientTitleState.definition(ClientTitleState.selected()) != null)) {
            return ClientTitleState.selected();
        }

        // Otherwise takes the first unlocked title in display order; null means nothing is
        // unlocked.
        for (TitleDefinition definition : orderedDefinitions()) {
            if (ClientTitleState.unlocked(definition.id)) {
                return definition.id;
            }
        }

        return null;
    }

    private void equipSelected() {
        if (selectedId == null || !ClientTitleState.unlocked(selectedId)) {
            return;
        }

        TitleDefinition selectedDefinition = ClientTitleState.definition(selectedId);
        // The "team_member" title can only be equipped when teamTitleUsable() is true; unequipping
        // it is still allowed because of the equipped check, otherwise a toast is shown and
        // nothing is sent.
        if (selectedDefinition != null
                && "team_member".equals(selectedDefinition.id)
                && !ClientTitleState.teamTitleUsable()
                && !ClientTitleState.equipped(selectedId)) {
            TeamWarningToast.show(class_310.method_1551(), "need_team");
            return;
        }

        // Acts as a toggle: an empty id is sent to unequip the current title, otherwise the
        // selected id is sent. Local state is not changed here; the label only flips once
        // ClientTitleState reports the new equipped title.
        if (ClientTitleState.equipped(selectedId)) {
            ClientTitleNetworking.selectTitle("");
        } else {
            ClientTitleNetworking.selectTitle(selectedId);
        }
    }

    private void updateEquipButton() {
        if (equipButton == null) {
            return;
        }

        boolean unlocked = selectedId != null && ClientTitleState.unlocked(selectedId);
        // The button's field_22763 flag follows whether the selection is unlocked, so locked or
        // missing selections cannot be equipped.
        equipButton.field_22763 = unlocked;
        if (selectedId != null && ClientTitleState.equipped(selectedId)) {
            equipButton.method_25355(class_2561.method_43471("adventurers_titles.unequip"));
        } else {
            equipButton.method_25355(class_2561.method_43471("adventurers_titles.equip"));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);

        // Covers definitions that arrive after setup, when the setup call found nothing to select.
        if (selectedId == null && !ClientTitleState.definitions().isEmpty()) {
            selectedId = chooseInitial();
        }

        // Rebuilding here keeps list and button in step with ClientTitleState changes without any
        // callback from the networking code.
        buildEntries();
        updateEquipButton();

        int panelW = panelWidth();
        int panelH = panelHeight();
        int detailX = PANEL_X + LEFT_PANEL_W + COLUMN_GAP;
        int detailW = panelW - LEFT_PANEL_W - COLUMN_GAP - 2;

        context.method_25294(PANEL_X - 3, PANEL_Y - 3, PANEL_X + panelW + 3, PANEL_Y + panelH + 3, 0xFF7B572E);
        context.method_25294(PANEL_X, PANEL_Y, PANEL_X + panelW, PANEL_Y + panelH, 0xFF17120E);
        context.method_25294(PANEL_X + 2, PANEL_Y + 2, PANEL_X + panelW - 2, PANEL_Y + 43, 0xFF2A1E15);
        context.method_25294(PANEL_X + 2, PANEL_Y + 43, PANEL_X + LEFT_PANEL_W, PANEL_Y + panelH - 2, 0xFF211810);
        context.method_25294(detailX - 1, PANEL_Y + 43, PANEL_X + panelW - 2, PANEL_Y + panelH - 2, 0xFF120E0B);
        context.method_25294(detailX - 1, PANEL_Y + 43, detailX, PANEL_Y + panelH - 2, 0xFF4A3623);

        context.method_27534(field_22793, field_22785, this.field_22789 / 2, PANEL_Y + 11, 0xFFE5C06A);

        int tabY = PANEL_Y + 49;
        int tabX = listX();
        drawTab(context, tabX, tabY, TAB_W, 20,
                class_2561.method_43471("adventurers_titles.tab.achievements"),
                tab == 0, mouseX, mouseY);
        drawTab(context, tabX + TAB_W + TAB_GAP, tabY, TAB_W, 20,
                class_2561.method_43471("adventurers_titles.tab.titles"),
                tab == 1, mouseX, mouseY);

        renderList(context, mouseX, mouseY);
        // The detail area is inset 14 px on each side and starts below the header band.
        renderDetails(context, detailX + 14, PANEL_Y + 50, detailW - 28, panelH - 58);

        // Called last so whatever the superclass draws lands on top of the panel fills.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawTab(class_332 context, int x, int y, int w, int h, class_2561 label, boolean active, int mouseX, int mouseY) {
        // Bounds are inclusive on all edges, matching the hit test in the click handler.
        boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        int border = active || hover ? 0xFFD3A64F : 0xFF6B5030;
        int fill = active ? 0xFF49321C : 0xFF281C13;
        context.method_25294(x, y, x + w, y + h, border);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        context.method_27534(field_22793, label, x + w / 2, y + 6, active ? 0xFFFFD77A : 0xFFC8B79A);
    }

    private void renderList(class_332 context, int mouseX, int mouseY) {
        int x = listX();
        int y = listY();
        int w = listWidth();
        int h = listHeight();
        int visible = visibleRows();

        context.method_25294(x - 2, y - 2, x + w + 2, y + h + 2, 0xFF3E2C1D);
        context.method_25294(x, y, x + w, y + h, 0xFF17120E);
        // The rows are drawn between this call with the list rectangle and the matching
        // method_44380 call below; the scrollbar is drawn after that second call.
        context.method_44379(x, y, x + w, y + h);

        // Stops at the visible row count or at the end of entries, whichever comes first, so a
        // short list draws fewer cards.
        for (int i = 0; i < visible && i + scroll < entries.size(); i++) {
            TitleDefinition definition = entries.get(i + scroll);
            int rowY = y + i * LIST_GAP;
            boolean selected = definition.id.equals(selectedId);
            boolean unlocked = ClientTitleState.unlocked(definition.id);

            int border = selected ? 0xFFD3A64F : 0xFF5B452D;
            int fill = selected ? 0xFF3B2B1B : 0xFF1D1610;
            context.method_25294(x, rowY, x + w, rowY + ROW_H, border);
            context.method_25294(x + 1, rowY + 1, x + w - 1, rowY + ROW_H - 1, fill);

            drawItemIcon(context, definition.icon, x + 4, rowY + 7);
            context.method_51439(field_22793, class_2561.method_43470(definition.title), x + 26, rowY + 5, definition.color, false);
            // Equipped shows "◆", unlocked "✓", locked "✦".
            String status = unlocked
                    ? ClientTitleState.equipped(definition.id) ? "◆" : "✓"
                    : "✦";
            context.method_51439(field_22793, class_2561.method_43470(status), x + w - 13, rowY + 5,
                    unlocked ? 0xFFE5C06A : 0xFF786B5B, false);

            // Progress is capped at the requirement so the label never reads past the target, such
            // as 25/20.
            long current = Math.min(ClientTitleState.progress(definition.id), definition.requirement.count);
            long target = definition.requirement.count;
            String progress = current + "/" + target;
            int barX = x + 26;
            int barY = rowY + 21;
            // Bar width never drops below 1 px. With the fixed list width of 227 px it is 193.
            int barW = Math.max(1, w - 34);
            drawProgressBar(context, barX, barY, barW, 9, current, target, definition.color, class_2561.method_43470(progress));
        }

        context.method_44380();

        if (maxScroll() > 0) {
            int scrollX = scrollbarX();
            int handleY = scrollbarHandleY();
            int handleH = scrollbarHandleHeight();
            context.method_25294(scrollX, y, scrollX + SCROLLBAR_W, y + h, 0xFF2B2118);
            context.method_25294(scrollX, handleY, scrollX + SCROLLBAR_W, handleY + handleH, 0xFFB98A48);

            // The hover zone extends 4 px beyond each side of the track, the same widened area the
            // click handler accepts.
            boolean hover = mouseX >= scrollX - 4 && mouseX <= scrollX + SCROLLBAR_W + 4
                    && mouseY >= y && mouseY <= y + h;
            if (hover) {
                context.method_25294(scrollX - 1, handleY, scrollX + SCROLLBAR_W + 1, handleY + handleH, 0xFFD3A64F);
            }
        }
    }

    private void renderDetails(class_332 context, int x, int y, int w, int h) {
        // No selection and an unknown definition both show the same waiting message, covering the
        // time before a sync arrives.
        if (selectedId == null) {
            context.method_51439(field_22793, class_2561.method_43471("adventurers_titles.waiting_server"), x, y + 10, 0xFFC8B79A, false);
            return;
        }

        TitleDefinition definition = ClientTitleState.definition(selectedId);
        if (definition == null) {
            context.method_51439(field_22793, class_2561.method_43471("adventurers_titles.waiting_server"), x, y + 10, 0xFFC8B79A, false);
            return;
        }

        drawItemIcon(context, definition.icon, x, y + 2);
        context.method_51439(field_22793, class_2561.method_43470(definition.title), x + 28, y + 4, definition.color, false);
        context.method_51439(field_22793, class_2561.method_43470(definition.category), x + 28, y + 19, 0xFF8F7A63, false);

        int textY = y + 48;
        // Wraps the description to the pane width at 10 px per line, so the sections below move
        // down with longer text.
        for (class_5481 line : field_22793.method_1728(class_2561.method_43470(definition.description), w)) {
            context.method_51430(field_22793, line, x, textY, 0xFFD0C3B1, false);
            textY += 10;
        }

        long current = Math.min(ClientTitleState.progress(definition.id), definition.requirement.count);
        long target = definition.requirement.count;
        textY += 6;
        context.method_51439(field_22793, class_2561.method_43471("adventurers_titles.progress"), x, textY, 0xFFE5C06A, false);
        textY += 14;
        int barW = Math.max(1, w - 8);
        context.method_25294(x, textY, x + barW, textY + 8, 0xFF35271A);
        // A target of zero or less shows a full bar; otherwise the fill is proportional and capped
        // at barW. Example: barW 160, progress 5 of 20 gives 40 px.
        int filled = target <= 0 ? barW : (int) Math.min(barW, (double) barW * current / target);
        // OR-ing 0xFF000000 forces the top byte of the title color to 0xFF before filling.
        context.method_25294(x, textY, x + filled, textY + 8, 0xFF000000 | definition.color);
        context.method_27534(field_22793, class_2561.method_43470(current + " / " + target), x + barW / 2, textY + 1, 0xFFF2E6D7);

        textY += 25;
        context.method_51439(field_22793, class_2561.method_43471("adventurers_titles.reward"), x, textY, 0xFFE5C06A, false);
        textY += 14;

        List<TitleDefinition.AttributeReward> availableAttributes = new ArrayList<>();
        for (TitleDefinition.AttributeReward reward : definition.reward.attributes) {
            // Attribute rewards whose attribute cannot be resolved by AttributeCompatibility are
            // hidden, and they do not count toward the no-reward check below.
            if (AttributeCompatibility.getAttribute(reward.mod(), reward.attribute()) != null) {
                availableAttributes.add(reward);
            }
        }

        if (availableAttributes.isEmpty() && definition.reward.items.isEmpty()) {
            context.method_51439(field_22793, class_2561.method_43471("adventurers_titles.no_reward"), x, textY, 0xFF9D9182, false);
            textY += 14;
        } else {
            if (!availableAttributes.isEmpty()) {
                for (TitleDefinition.AttributeReward reward : availableAttributes) {
                    String resolvedAttributeId = reward.resolvedAttribute();
                    String attribute = friendlyAttributeName(resolvedAttributeId);
                    String operation = reward.operation();
                    String value;
                    // Both multiply variants show the amount as a percentage, so 0.15 shows as
                    // "+15%"; any other operation shows two decimals, so 2 shows as "+2.00".
                    if (operation.equalsIgnoreCase("multiply_base") || operation.equalsIgnoreCase("multiply_base_value")) {
                        value = String.format("+%.0f%%", reward.amount() * 100.0);
                    } else if (operation.equalsIgnoreCase("multiply_total") || operation.equalsIgnoreCase("multiply_total_value")) {
                        value = String.format("+%.0f%%", reward.amount() * 100.0);
                    } else {
                        value = String.format("+%.2f", reward.amount());
                    }

                    context.method_51439(field_22793, class_2561.method_43470(value + " " + attribute), x, textY, 0xFFBBD89B, false);
                    textY += 12;
                }
            }

            if (!definition.reward.items.isEmpty()) {
                context.method_51439(field_22793, class_2561.method_43471("adventurers_titles.items"), x, textY, 0xFFE5C06A, false);
                textY += 12;

                for (TitleDefinition.ItemReward itemReward : definition.reward.items) {
                    drawItemIcon(context, itemReward.item(), x, textY - 4);
                    // Falls back to the raw item string when the id does not parse or is not in
                    // the item registry.
                    class_2960 itemId = class_2960.method_12829(itemReward.item());
                    String itemName = itemReward.item();
                    if (itemId != null && class_7923.field_41178.method_10250(itemId)) {
                        itemName = new class_1799(class_7923.field_41178.method_10223(itemId)).method_7964().getString();
                    }

                    context.method_51439(field_22793, class_2561.method_43470(itemName + " x" + itemReward.count()), x + 20, textY, 0xFFD0C3B1, false);
                    textY += 18;
                    // Stops listing once the next line would crowd the status line drawn at y + h
                    // - 18; the check runs after drawing, so the current item is always shown.
                    if (textY > y + h - 28) {
                        break;
                    }
                }
            }
        }

        boolean equipped = ClientTitleState.equipped(definition.id);
        boolean unlocked = ClientTitleState.unlocked(definition.id);
        // Equipped takes precedence over unlocked; locked text gets the dimmer color.
        String statusKey = equipped
                ? "adventurers_titles.status.equipped"
                : unlocked ? "adventurers_titles.status.unlocked" : "adventurers_titles.status.locked";
        context.method_51439(field_22793, class_2561.method_43471(statusKey), x, y + h - 18, unlocked ? 0xFFE5C06A : 0xFF7D6E60, false);
    }

    private void drawProgressBar(class_332 context, int x, int y, int w, int h, long current, long target,
                                 int titleColor, class_2561 label) {
        int border = 0xFF5A432B;
        int background = 0xFF261C14;

        context.method_25294(x, y, x + w, y + h, border);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, background);

        int filled = 0;
        // Fill uses the inner width w - 2. Example: w = 193, 5 of 20 gives round(191 * 0.25) =
        // round(47.75) = 48 px. Unlike the detail bar, a zero target leaves this bar empty.
        if (target > 0 && current > 0) {
            filled = (int) Math.min(w - 2, Math.round((double) (w - 2) * current / target));
        }

        if (filled > 0) {
            // Title/achievement color is applied into the progress fill instead of the text.
            int fillColor = blendColors(titleColor, 0xFFD3A64F, 0.35F);
            context.method_25294(x + 1, y + 1, x + 1 + filled, y + h - 1, fillColor);
        }

        context.method_27534(field_22793, label, x + w / 2, y + 1, 0xFFF2E6D7);
    }

    private static int blendColors(int first, int second, float secondWeight) {
        // Weight is clamped to 0..1, then each of the three low bytes is mixed linearly. Example
        // with weight 0.35: first red 0x00 and second red 0xD3 (211) give round(211 * 0.35) = 74;
        // the top byte of the result is always 0xFF.
        float weight = Math.max(0.0F, Math.min(1.0F, secondWeight));
        int r1 = (first >> 16) & 0xFF;
        int g1 = (first >> 8) & 0xFF;
        int b1 = first & 0xFF;
        int r2 = (second >> 16) & 0xFF;
        int g2 = (second >> 8) & 0xFF;
        int b2 = second & 0xFF;
        int r = Math.round(r1 * (1.0F - weight) + r2 * weight);
        int g = Math.round(g1 * (1.0F - weight) + g2 * weight);
        int b = Math.round(b1 * (1.0F - weight) + b2 * weight);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private String friendlyAttributeName(String attributeId) {
        class_2960 id = class_2960.method_12829(attributeId);
        // Uses the registry translation only if it differs from the raw translation key, treating
        // an identical string as untranslated.
        if (id != null && class_7923.field_41190.method_10250(id)) {
            class_1320 attribute = class_7923.field_41190.method_10223(id);
            String translated = class_2561.method_43471(attribute.method_26830()).getString();
            if (!translated.equals(attribute.method_26830())) {
                return translated;
            }
        }

        // An unparseable id falls through with the whole string as the path, so it still gets a
        // readable label.
        String path = id == null ? attributeId : id.method_12832();
        if (path.startsWith("generic.")) {
            path = path.substring("generic.".length());
        }

        // Example: "minecraft:generic.max_health" has path "generic.max_health", loses the prefix,
        // and maps to this mod's max_health key.
        String key = switch (path) {
            case "max_health" -> "adventurers_titles.attribute.max_health";
            case "attack_damage" -> "adventurers_titles.attribute.attack_damage";
            case "attack_speed" -> "adventurers_titles.attribute.attack_speed";
            case "armor" -> "adventurers_titles.attribute.armor";
            case "armor_toughness" -> "adventurers_titles.attribute.armor_toughness";
            case "movement_speed" -> "adventurers_titles.attribute.movement_speed";
            case "knockback" -> "adventurers_titles.attribute.knockback";
            case "knockback_resistance" -> "adventurers_titles.attribute.knockback_resistance";
            case "follow_range" -> "adventurers_titles.attribute.follow_range";
            case "flying_speed" -> "adventurers_titles.attribute.flying_speed";
            case "step_height" -> "adventurers_titles.attribute.step_height";
            case "luck" -> "adventurers_titles.attribute.luck";
            default -> null;
        };

        if (key != null) {
            return class_2561.method_43471(key).getString();
        }

        // Unmatched paths are title-cased, so "mana_regen" becomes "Mana Regen".
        return prettifyIdentifier(path);
    }

    private String prettifyIdentifier(String value) {
        // Underscores become spaces and each word's first character is upper-cased; empty pieces
        // from leading or doubled separators are skipped, and an empty input returns "".
        String[] words = value.replace('_', ' ').split("\\s+");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }

            if (result.length() > 0) {
                result.append(' ');
            }

            result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }

        return result.toString();
    }

    private void drawItemIcon(class_332 context, String itemId, int x, int y) {
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null) {
            return;
        }

        // Ids that do not parse or are not registered draw nothing, so a bad icon string never
        // stops the row from drawing.
        class_1792 item = class_7923.field_41178.method_17966(id).orElse(null);
        if (item != null) {
            context.method_51427(new class_1799(item), x, y);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go straight to the superclass.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }

        int tabY = PANEL_Y + 49;
        // Tabs are tested first. Switching resets scroll to 0 and rebuilds immediately, so the
        // selection check in buildEntries runs before the next draw.
        if (mouseY >= tabY && mouseY <= tabY + 20) {
            int tab1X = listX();
            int tab2X = tab1X + TAB_W + TAB_GAP;
            if (mouseX >= tab1X && mouseX <= tab1X + TAB_W) {
                tab = 0;
                scroll = 0;
                buildEntries();
                return true;
            }

            if (mouseX >= tab2X && mouseX <= tab2X + TAB_W) {
                tab = 1;
                scroll = 0;
                buildEntries();
                return true;
            }
        }

        // The scrollbar only takes clicks when the list can scroll, matching when it is drawn.
        if (maxScroll() > 0) {
            int scrollX = scrollbarX();
            if (mouseX >= scrollX - 4 && mouseX <= scrollX + SCROLLBAR_W + 4
                    && mouseY >= listY() && mouseY <= listY() + listHeight()) {
                int handleY = scrollbarHandleY();
                int handleH = scrollbarHandleHeight();
                // Clicking the track outside the handle jumps so the handle centers on the cursor,
                // and keeps that half-height offset for the drag; clicking on the handle keeps the
                // grab point instead.
                if (mouseY < handleY || mouseY > handleY + handleH) {
                    setScrollFromMouse(mouseY, handleH / 2.0);
                    scrollDragOffset = handleH / 2.0;
                } else {
                    scrollDragOffset = mouseY - handleY;
                }
                scrollDragging = true;
                return true;
            }
        }

        int x = listX();
        int y = listY();
        int w = listWidth();
        int visible = visibleRows();

        if (mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY < y + listHeight()) {
            // Map the mouse Y to a row; clicks in the gap between the 33 px cards select nothing.
            int indexInList = (int) ((mouseY - y) / LIST_GAP);
            int index = scroll + indexInList;
            int rowY = y + indexInList * LIST_GAP;
            // Example: mouseY - y = 40 gives row 1 with rowY = y + 37, and 40 < 70 selects entry
            // scroll + 1; mouseY - y = 35 gives row 0, but 35 is not below 33, so the click falls
            // in the gap.
            if (indexInList >= 0 && indexInList < visible && mouseY < rowY + ROW_H
                    && index >= 0 && index < entries.size()) {
                selectedId = entries.get(index).id;
                updateEquipButton();
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drag updates need the flag set by a press on the scrollbar; other drags pass through.
        if (scrollDragging && button == 0) {
            setScrollFromMouse(mouseY, scrollDragOffset);
            return true;
        }

        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Only a left release ends a drag; releasing another button leaves scrollDragging set.
        if (button == 0 && scrollDragging) {
            scrollDragging = false;
            return true;
        }

        return super.method_25406(mouseX, mouseY, button);
    }

    private void setScrollFromMouse(double mouseY, double handleOffset) {
        int handleH = scrollbarHandleHeight();
        int travel = Math.max(0, listHeight() - handleH);
        // Guards against dividing by zero when the handle fills the track or nothing scrolls.
        if (travel <= 0 || maxScroll() <= 0) {
            scroll = 0;
            return;
        }

        double desired = mouseY - listY() - handleOffset;
        desired = Math.max(0.0, Math.min(travel, desired));
        // Maps the handle top position to a row index. Example: travel 102, maxScroll 17, desired
        // 51 gives round(8.5) = 9.
        scroll = (int) Math.round((desired * maxScroll()) / travel);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int x = listX();
        int y = listY();
        // The wheel area includes the scrollbar gap and track, not just the cards.
        int w = listWidth() + SCROLLBAR_GAP + SCROLLBAR_W;
        int h = listHeight();

        if (mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h) {
            // A positive amount moves one row up and a negative one moves one row down, clamped to
            // 0..maxScroll(); the event is consumed inside the list even at either limit.
            if (amount > 0.0) {
                scroll = Math.max(0, scroll - 1);
            } else if (amount < 0.0) {
                scroll = Math.min(maxScroll(), scroll + 1);
            }

            return true;
        }

        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // The parent stored by the constructor is used only here, passed to method_1507 on
        // field_22787.
        field_22787.method_1507(parent);
    }
}
