/*
 * Stand-in for the FABRevealLayout library, which no registry here serves: it holds a
 * FloatingActionButton, a main view and a secondary view (its other two children, in that order)
 * and shows either the button over the main view or the secondary view alone.
 */
package com.truizlop.fabreveallayout;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FABRevealLayout extends RelativeLayout {

    public FABRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void revealMainView() {
        show(false);
    }

    public void revealSecondaryView() {
        show(true);
    }

    private void show(boolean secondary) {
        int others = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean withMainView = child instanceof FloatingActionButton || others++ == 0;
            child.setVisibility(withMainView == secondary ? GONE : VISIBLE);
        }
    }
}
