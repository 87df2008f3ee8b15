/*
 * Draws gray one-pixel lines on the chosen sides. The space the border reserves is the given
 * insets, independent of the sides drawn.
 */
package com.dx.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Draws a line on each side flagged true. The insets are the given ones, whatever sides are drawn.
 */
public class LineBorder extends AbstractBorder {

    private boolean top, left, bottom, right;
    private Insets insets;

    public LineBorder(boolean top, boolean left, boolean bottom, boolean right, Insets insets) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.insets = insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(Color.GRAY);
        // The last pixel inside the area is x + width - 1. With x 0 and width 100, the top line
        // runs from 0 to 99.
        if (top)
            g.drawLine(x, y, x + width - 1, y);
        if (left)
            g.drawLine(x, y, x, y + height - 1);
        if (bottom)
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        if (right)
            g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    }

    public Insets getBorderInsets(Component c) {
        // Cloned so a caller that changes the returned insets cannot change this border.
        return (Insets) insets.clone();
    }
}
