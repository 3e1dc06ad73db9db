// Stand-in for the tab indicator library's badge rule (com.fenrarex.smartindicator.badge.BadgeRule): the badge's
// left (x rule) or top (y rule) edge sits at the anchor plus the offset in pixels.
package com.fenrarex.smartindicator.badge;

public class BadgeRule {

    private final BadgeAnchor anchor;
    private final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }
}
