// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: what a drawee view shows.
package com.facebook.drawee.interfaces;

import com.facebook.drawee.view.SimpleDraweeView;

public interface DraweeController {
    /**
     * Takes the view, unlike Fresco's onAttach, which takes no argument.
     */
    void onAttach(SimpleDraweeView view);

    void onDetach();
}
