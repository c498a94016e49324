package com.ng.mangazone.common;

import com.ng.mangazone.common.view.SectionState;

/**
 * 网格章节控件（SectionViewNew）的数据描述，与 SectionState 相同
 */
public class GridSectionState extends SectionState {
}
