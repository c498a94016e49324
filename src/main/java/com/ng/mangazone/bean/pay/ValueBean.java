/*
 * Carries one flag, canConsume, through a plain getter and setter; it starts false until set.
 */
package com.ng.mangazone.bean.pay;

import java.io.Serializable;

public class ValueBean implements Serializable {
    private boolean canConsume;

    public boolean isCanConsume() {
        return canConsume;
    }

    public void setCanConsume(boolean canConsume) {
        this.canConsume = canConsume;
    }
}
