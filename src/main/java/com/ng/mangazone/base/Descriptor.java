package com.ng.mangazone.base;

/**
 * 自定义控件（BaseCustomRlView、BaseCustomLlView）的数据描述
 */
public interface Descriptor extends BaseDescriptor {
}
