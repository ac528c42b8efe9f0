/*
 * Lists the scenarios that help decide how much a field is masked, each with an index and a name.
 * Two maps built once at class load look a scenario up by either value.
 */
package com.aliyun.securitysdk.mask;

import java.util.HashMap;
import java.util.Map;

/**
 * Scenario.
 */

public enum Scenario {

    Guest(1, "Guest"),
    Login(2, "Login"),
    Auth(3, "Auth"),
    Log(4, "Log");

    private final int index;
    private final String name;

    private static final Map<String, Scenario> stringToEnum = new HashMap<>();

    private static final Map<Integer, Scenario> indexToEnum = new HashMap<>();

    Scenario(int index, String name) {
        this.index = index;
        this.name = name;
    }

    static {
        for (Scenario scenario : values()) {
            stringToEnum.put(scenario.toString(), scenario);
            indexToEnum.put(scenario.getIndex(), scenario);
        }
    }

    /**
     * Returns null when no scenario has that name; here each name matches its constant, e.g.
     * "Login".
     */
    public static Scenario getByName(String name) {
        return stringToEnum.get(name);
    }

    /**
     * Only indexes 1 to 4 are defined, so any other index gives null.
     */
    public static Scenario getByIndex(int index) {
        return indexToEnum.get(index);
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
