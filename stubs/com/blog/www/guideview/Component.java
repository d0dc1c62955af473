/* Stand-in for the guideview library (not served by any registry): only the members this app calls. */
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A tip shown by a Guide next to its target view.
 */
public interface Component {
    View getView(LayoutInflater inflater);

    /** Side of the target: 1 left, 2 above, 3 right, 4 below, anything else over it. */
    int getAnchor();

    /** Alignment along that side: 16 start edges, 32 end edges, anything else centred. */
    int getFitPosition();

    /** Shift in pixels added to the placed position. */
    int getXOffset();

    int getYOffset();
}
