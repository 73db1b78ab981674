// Stand-in for Brigadier's Suggestions: a sorted list of completions without duplicates.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        // Same text only once; sorted ignoring case, as the game shows them.
        Map<String, Suggestion> byText = new LinkedHashMap<>();
        for (Suggestion suggestion : list) {
            // Duplicates here match on text alone; Brigadier's also compare range and tooltip.
            byText.putIfAbsent(suggestion.getText(), suggestion);
        }
        List<Suggestion> sorted = new ArrayList<>(byText.values());
        sorted.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        this.list = List.copyOf(sorted);
    }

    public List<Suggestion> getList() {
        return list;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(Collection<Suggestions> all) {
        List<Suggestion> list = new ArrayList<>();
        for (Suggestions suggestions : all) {
            list.addAll(suggestions.getList());
        }
        return list.isEmpty() ? EMPTY : new Suggestions(list);
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
