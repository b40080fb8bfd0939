package com.evdatro.android.widget.expandable;

import android.view.View;

/**
 * Groups the expand and collapse callbacks; P is the parent item type.
 */
public interface ExpandCollapseListener<P> {

    /**
     * Both callbacks also receive the icon view of the parent that was toggled.
     */
    interface ExpandListener<P> {
        /**
         * Called when parent is expanded.
         *
         * @param position Parent position of the list
         * @param parent   parent which was just expanded
         */
        void onExpanded(int position, P parent, View iconView);
    }

    interface CollapseListener<P> {
        /**
         * Called when parent is collapsed.
         *
         * @param position Parent position of the list
         * @param parent   parent which was just collapsed
         */
        void onCollapsed(int position, P parent, View iconView);
    }
}
