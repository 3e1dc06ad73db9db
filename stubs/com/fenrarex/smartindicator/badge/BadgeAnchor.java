// Stand-in for the tab indicator library's badge anchors (com.fenrarex.smartindicator.badge.BadgeAnchor): the edges
// of the inner title view, or of its content view, that a BadgeRule measures from.
package com.fenrarex.smartindicator.badge;

public enum BadgeAnchor {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CONTENT_LEFT,
    CONTENT_TOP,
    CONTENT_RIGHT,
    CONTENT_BOTTOM
}
