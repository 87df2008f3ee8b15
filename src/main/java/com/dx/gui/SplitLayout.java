/*
 * Splits the container between two children whose roles come from the constraint string, not from
 * their add order. The first child gets a fixed band of size pixels. The band runs across the top
 * when vertical, or down the left side otherwise. The second child fills what is left of the inner
 * area.
 */
package com.dx.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out two children, added with the constraints "LEFT" and "RIGHT". "LEFT" gets the given
 * number of pixels: a band across the top when vertical, else a column at the left. "RIGHT" fills
 * the rest.
 */
public class SplitLayout implements LayoutManager {

    private boolean vertical;
    private int size;
    private Component first, second;

    public SplitLayout(boolean vertical, int size) {
        this.vertical = vertical;
        this.size = size;
    }

    public void addLayoutComponent(String name, Component comp) {
        // Any constraint other than "LEFT", null included, makes the child the second one. A later
        // child with the same role replaces the earlier one here.
        if ("LEFT".equals(name))
            first = comp;
        else
            second = comp;
    }

    public void removeLayoutComponent(Component comp) {
        if (comp == first)
            first = null;
        if (comp == second)
            second = null;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension rest = second == null ? new Dimension() : second.getPreferredSize();
        Dimension band = first == null ? new Dimension() : first.getPreferredSize();
        Insets insets = parent.getInsets();
        // Along the split, the band's fixed size plus the rest's preferred size. Across it, the
        // larger of the two. Vertical with size 80 and a rest of 200 by 300 gives 200 wide and 380
        // high, plus insets.
        int width = vertical ? Math.max(band.width, rest.width) : size + rest.width;
        int height = vertical ? size + rest.height : Math.max(band.height, rest.height);
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * A 640 by 480 container, vertical with size 80 and no insets, gives the band (0, 0, 640, 80)
     * and the rest (0, 80, 640, 400).
     */
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int x = insets.left, y = insets.top;
        int width = parent.getWidth() - insets.left - insets.right;
        int height = parent.getHeight() - insets.top - insets.bottom;
        if (vertical) {
            if (first != null)
                first.setBounds(x, y, width, size);
            if (second != null)
                second.setBounds(x, y + size, width, height - size);
        } else {
            if (first != null)
                first.setBounds(x, y, size, height);
            if (second != null)
                second.setBounds(x + size, y, width - size, height);
        }
    }
}
