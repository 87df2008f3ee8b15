package com.dx;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Finds and drives the program's windows as a user would, waiting on conditions with a bound.
 */
public class Swing {

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /**
     * Waits for a component of the type, in any showing window, whose text is the given one
     * (any text when null).
     */
    public static <T extends Component> T find(final Class<T> type, final String text) throws Exception {
        final Object[] found = new Object[1];
        waitFor(type.getSimpleName() + " " + text, new Callable<Boolean>() {
            public Boolean call() {
                for (Window window : Window.getWindows())
                    if (window.isShowing() && (found[0] = find(window, type, text)) != null)
                        return true;
                return false;
            }
        });
        return type.cast(found[0]);
    }

    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(textOf(c))))
                return type.cast(c);
            if (c instanceof Container) {
                T inner = find((Container) c, type, text);
                if (inner != null)
                    return inner;
            }
        }
        return null;
    }

    private static String textOf(Component c) {
        return c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
    }

    /**
     * Presses the button and returns once it has done its work.
     */
    public static void press(final AbstractButton button) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Presses the button later on the event thread, so a modal dialog it opens does not block.
     */
    public static void click(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    public static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Waits for the message box showing the text, and closes it.
     */
    public static void closeMessage(String text) throws Exception {
        final Window box = SwingUtilities.getWindowAncestor(find(JLabel.class, text));
        onEdt(new Runnable() {
            public void run() {
                box.dispose();
            }
        });
    }
}
