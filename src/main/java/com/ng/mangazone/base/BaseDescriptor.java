package com.ng.mangazone.base;

/**
 * 自定义控件数据描述的基础类型，Descriptor 即是它
 */
public interface BaseDescriptor {
}
