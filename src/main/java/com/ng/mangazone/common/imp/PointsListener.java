/*
 * Callback that delivers a list of vertices, each one an int array.
 */
package com.ng.mangazone.common.imp;

import java.util.ArrayList;

public interface PointsListener {
    public void onPointsReceived(ArrayList<int[]> vertices);
}
