/*
 * Collects MatchItem hits from a scan in insertion order, and lets callers merge other results,
 * filter by rule name, or flatten them into a list of string maps.
 */
package com.aliyun.securitysdk.sensitive.matcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatchResult {
    List<MatchItem> matchItems = new ArrayList<>();

    public void addItem(MatchItem item) {
        matchItems.add(item);
    }

    /**
     * Skips null, item-less or empty results; otherwise appends the other items after existing
     * ones, keeping duplicates.
     */
    public void addAll(MatchResult newResult) {
        if (newResult == null) {
            return;
        }
        if (newResult.getItems() == null) {
            return;
        }
        if (newResult.getItems().isEmpty()) {
            return;
        }
        matchItems.addAll(newResult.getItems());
    }

    public List<MatchItem> getItems() {
        // Returns the live list, so caller changes alter this result.
        return matchItems;
    }

    public List<Map<String, String>> getResult() {
        List<Map<String, String>> result = new ArrayList<>();
        for (MatchItem item : matchItems) {
            result.add(item.getResult());
        }
        return result;
    }

    public List<MatchItem> getByRule(String rule) {
        List<MatchItem> result = new ArrayList<>();
        for (MatchItem item : matchItems) {
            if (item.getRuleName().equals(rule)) {
                result.add(item);
            }
        }
        return result;

    }

}
