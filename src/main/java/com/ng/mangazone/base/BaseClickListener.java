package com.ng.mangazone.base;

import android.view.View;

/**
 * 点击事件监听器的基类，子类实现 onClick
 */
public abstract class BaseClickListener implements View.OnClickListener {
}
