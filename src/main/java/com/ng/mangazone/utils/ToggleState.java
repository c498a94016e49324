/*
 * resetFlag moves the static flag from its starting -1 to 0 and always returns false.
 */
package com.ng.mangazone.utils;

public class ToggleState {
    private static int flag = -1;

    public static boolean resetFlag() {
        flag = 0;
        return false;
    }
}
