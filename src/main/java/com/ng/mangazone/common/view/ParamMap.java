/*
 * Wraps a string map that is created on the first getMap call, so callers always get a non-null
 * map they can fill in place.
 */
package com.ng.mangazone.common.view;

import java.util.HashMap;

public class ParamMap {

    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }
}
