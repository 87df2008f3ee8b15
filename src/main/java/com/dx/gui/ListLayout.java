/*
 * Stacks the container's children in their add order. Each gets its preferred height and the
 * container's full inner width. The layout reads the children from the parent, so it keeps no
 * state and the add and remove hooks are empty.
 */
package com.dx.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the children top to bottom at their preferred heights, each as wide as the container.
 */
public class ListLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0, height = 0;
        for (Component c : parent.getComponents()) {
            Dimension size = c.getPreferredSize();
            // Width is the widest child and height is the sum of all heights. Two labels in a 3 px
            // border give the widest width plus 6 and both heights plus 6.
            width = Math.max(width, size.width);
            height += size.height;
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        // The minimum equals the preferred size, so the container never asks for less than its
        // full stack.
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        // Inside a 200 by 300 panel with a 3 px border, each child is 194 wide and starts at x 3.
        int width = parent.getWidth() - insets.left - insets.right;
        int y = insets.top;
        for (Component c : parent.getComponents()) {
            int height = c.getPreferredSize().height;
            c.setBounds(insets.left, y, width, height);
            // Each child starts where the previous one ended. Children past the bottom edge keep
            // their full height.
            y += height;
        }
    }
}
