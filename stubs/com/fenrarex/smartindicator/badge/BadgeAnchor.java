// Stand-in for the tab indicator library's badge anchors (com.fenrarex.smartindicator.badge.BadgeAnchor): the edges
// of the inner title's content view that a BadgeRule measures from.
package com.fenrarex.smartindicator.badge;

public enum BadgeAnchor {
    CONTENT_TOP,
    CONTENT_RIGHT
}
