package com.ng.mangazone.bean.read;

/**
 * Places where a read action can occur. The code depends only on the order of the constants if
 * something uses ordinal().
 */
public enum ReadLocationType {
    // 中间
    NORMAL,
    // 左侧
    LEFT,
    // 右侧
    RIGHT,
    // 顶部
    TOP
}
