/*
 * Gives the program's Swing helpers one entry point. It centres windows, builds blank icons, and
 * reports errors both to ExceptionHandler and in a message box on the event thread. The box's
 * parent comes from MainFrame's static reference.
 */
package com.dx.common;

import com.dx.ebillett.gui.MainFrame;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class GuiUtil {

    /**
     * The ticket desk's main window, or null before it exists.
     */
    public static Frame getMainFrame() {
        return MainFrame.getMainFrame();
    }

    public static void center(Window window) {
        window.setLocationRelativeTo(null);
    }

    public static void centerOn(Window window, Component component) {
        window.setLocationRelativeTo(component);
    }

    public static void showError(Throwable e) {
        ExceptionHandler.handle(e);
        // String.valueOf turns a null message into the text "null" rather than failing.
        showError(String.valueOf(e.getMessage()), "Feil");
    }

    /**
     * Shown on the event thread, so background tasks may call it too.
     */
    public static void showError(final String message, final String title) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Before MainFrame exists the parent is null, so JOptionPane centres the box on
                // the screen.
                JOptionPane.showMessageDialog(getMainFrame(), message, title, JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    public static Icon createEmptyIcon(int width, int height) {
        // A fresh ARGB image has transparent pixels, so the icon only takes up space. Width and
        // height must be positive, or BufferedImage throws IllegalArgumentException.
        return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }
}
