/*
 * Adds nothing to TabbarThemeBean but its own serial id, so it serializes exactly the parent's
 * fields under a separate class name.
 */
package com.ng.mangazone.bean.read;

/**
 * Theme of the bottom navigation in GlobalConfig; it has the fields of TabbarThemeBean (title,
 * title colours and icons). GlobalConfig keeps it; the bottom bar takes its look from its layout.
 */
public class GetTabbarThemeBean extends TabbarThemeBean {
    private static final long serialVersionUID = -3518634127521503934L;
}
