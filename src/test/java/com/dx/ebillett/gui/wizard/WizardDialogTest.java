/*
 * Drives WizardDialog as a user would through the Swing helpers. Each test finds the four buttons
 * by their text and presses them on the event thread. It waits for display() to store its answer
 * in result. The dialog field is shared by the helpers, and close() disposes it after each test,
 * even a failed one.
 */
package com.dx.ebillett.gui.wizard;

import static com.dx.Swing.find;
import static com.dx.Swing.onEdt;
import static com.dx.Swing.press;
import static com.dx.Swing.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dx.gui.ListLayout;
import com.dx.gui.SplitLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.junit.After;
import org.junit.Test;

public class WizardDialogTest {

    private WizardDialog dialog;
    private JButton previous, next, finish, cancel;
    /**
     * A one-element array lets the anonymous runnables store display()'s answer. null means
     * display() has not returned yet, which awaitResult and the failed-task test rely on.
     */
    private final Boolean[] result = new Boolean[1];

    @After
    public void close() throws Exception {
        // Disposed on the event thread, because Swing components must only be touched there.
        onEdt(new Runnable() {
            public void run() {
                if (dialog != null)
                    dialog.dispose();
            }
        });
    }

    @Test
    public void mainOpensTheSampleWizard() throws Exception {
        // Run on its own thread, so the test thread is free to look for the window even if main
        // blocks while the dialog is open.
        new Thread(new Runnable() {
            public void run() {
                WizardDialog.main(new String[0]);
            }
        }).start();
        // Also picks up the dialog that main built, through the Cancel button's window.
        buttons();
        assertEquals("Test Wizard", dialog.getTitle());
        assertEquals(new Dimension(640, 480), dialog.getSize());
        JLabel heading = find(JLabel.class, "<html><body><h3>Test Wizard</h3>Test page</body></html>");
        // The heading's parent spans the full inner width and is 80 px high. This is the same band
        // that SplitLayout(true, 80) produces in layoutsPlaceTheirChildren.
        assertEquals(new Rectangle(0, 0, 640 - dialog.getInsets().left - dialog.getInsets().right, 80), heading.getParent().getBounds());
        // Content of the sample wizard's first page.
        find(JLabel.class, "OK, good to go");

        final Container side = find(WizardItem.class, "Test page 3").getParent();
        List<String> names = new ArrayList<String>();
        // A " *" marks bold entries, so one comparison checks both the order and which page is
        // shown.
        for (Component item : side.getComponents())
            names.add(((JLabel) item).getText() + (item.getFont().isBold() ? " *" : ""));
        // The sample wizard lists page 3 first, so it is the page shown at start.
        assertEquals(Arrays.asList("Test page 3 *", "Test page 1", "Test page 2"), names);
        final BufferedImage image = new BufferedImage(side.getWidth(), side.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(new Runnable() {
            public void run() {
                Graphics g = image.getGraphics();
                // Painted into an offscreen image on the event thread, so the pixels can be read
                // back.
                g.setClip(0, 0, side.getWidth(), side.getHeight());
                side.paint(g);
            }
        });
        // The placeholder image: a dark frame around a light face, 48 px square.
        assertEquals(new Color(60, 60, 90).getRGB(), image.getRGB(side.getWidth() - 1, side.getHeight() - 1));
        // Sampled 1, 24 and 48 px in from the side list's bottom-right corner: the frame at one
        // edge, the face in the middle, and the frame at the far edge.
        assertEquals(new Color(200, 210, 230).getRGB(), image.getRGB(side.getWidth() - 24, side.getHeight() - 24));
        assertEquals(new Color(60, 60, 90).getRGB(), image.getRGB(side.getWidth() - 48, side.getHeight() - 48));

        Component[] row = previous.getParent().getComponents();
        // The button row holds exactly these four, in this order.
        assertEquals(Arrays.<Component>asList(previous, next, finish, cancel), Arrays.asList(row));
        // Cancel ends within 10 px of the row's right edge, so the row is right-aligned.
        assertTrue(cancel.getX() + cancel.getWidth() > previous.getParent().getWidth() - 10);
        // On the first page only Next is enabled. Finish needs the last page.
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());
        assertFalse(finish.isEnabled());
    }

    @Test
    public void nextAndPreviousStepThroughThePages() throws Exception {
        display(new TestWizard(), false);
        press(next);
        // Page 1 enables Next only while its check box is ticked. The box is toggled twice to show
        // the state follows each change, then ticked again so the next step can move on.
        JCheckBox box = find(JCheckBox.class, "Hit me");
        assertSelected("Test page 1");
        assertTrue(previous.isEnabled());
        assertFalse(next.isEnabled());
        press(box);
        assertTrue(next.isEnabled());
        press(box);
        assertFalse(next.isEnabled());
        press(box);

        press(next);
        // A null text matches the first text field inside the dialog.
        final JTextField field = find(dialog.getContentPane(), JTextField.class, null);
        assertSelected("Test page 2");
        assertFalse(next.isEnabled());
        assertFalse(finish.isEnabled());
        // Finish follows whether page 2's field has text: enabled for "x", disabled again when it
        // is empty.
        type(field, "x");
        assertTrue(finish.isEnabled());
        type(field, "");
        assertFalse(finish.isEnabled());

        // Previous walks back through page 1 to the first page, where it becomes disabled again.
        press(previous);
        find(JCheckBox.class, "Hit me");
        assertSelected("Test page 1");
        assertTrue(previous.isEnabled());
        press(previous);
        find(JLabel.class, "OK, good to go");
        assertSelected("Test page 3");
        assertFalse(previous.isEnabled());
    }

    @Test
    public void finishReturnsTrueAndCancelOrClosingFalse() throws Exception {
        display(new TestWizard(), false);
        press(next);
        press(find(JCheckBox.class, "Hit me"));
        press(next);
        type(find(dialog.getContentPane(), JTextField.class, null), "x");
        // Finish on the last page makes display() return true and closes the window.
        press(finish);
        awaitResult();
        assertTrue(result[0]);
        assertFalse(dialog.isShowing());

        // Called from the event thread this time, to show that display() works from either thread.
        display(new TestWizard(), true);
        press(cancel);
        awaitResult();
        assertFalse(result[0]);
        assertFalse(dialog.isShowing());

        display(new TestWizard(), false);
        onEdt(new Runnable() {
            public void run() {
                // Sent like a click on the title bar's close button.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
        awaitResult();
        assertFalse(result[0]);
        // Not displayable means the dialog was disposed, not just hidden.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void finishRunsTheTasksAndClosesWhenAllRan() throws Exception {
        Task first = new Task("En", null), second = new Task("To", null);
        display(new TaskWizard(first, second), false);
        // The heading joins the wizard's name and the page description in HTML.
        find(JLabel.class, "<html><body><h3>Oppgaver</h3>Første side</body></html>");
        press(next);
        find(JLabel.class, "<html><body><h3>Oppgaver</h3>Andre side</body></html>");
        assertSelected("Side 2");
        press(finish);
        awaitResult();
        assertTrue(result[0]);
        assertIcon("En", "check.png");
        assertIcon("To", "check.png");
        // After Finish, the heading label for the run tasks carries no icon.
        assertNull(find(dialog.getContentPane(), JLabel.class, "<html><body><h3>Gjennomf\u00f8rer oppgaver</h3></body></html>").getIcon());
    }

    @Test
    public void aFailedTaskKeepsTheDialogOpenUntilCancel() throws Exception {
        Task first = new Task("En", null), failing = new Task("To", "gikk galt"), last = new Task("Tre", null);
        display(new TaskWizard(first, failing, last), false);
        press(next);
        press(finish);
        // A failed task's label becomes its name, a colon and the exception message.
        find(JLabel.class, "To: gikk galt");
        assertIcon("En", "check.png");
        assertIcon("To: gikk galt", "error.png");
        assertIcon("Tre", "check.png");
        // The tasks after a failure still run, and each gets its own icon.
        assertTrue(last.ran);
        // Cancel becomes enabled once the tasks are done, which is polled because the tasks end
        // asynchronously.
        waitFor("Avbryt enabled", new Callable<Boolean>() {
            public Boolean call() {
                return cancel.isEnabled();
            }
        });
        assertTrue(dialog.isShowing());
        // display() has not returned, since the dialog stays open after a failure.
        assertNull(result[0]);
        for (JButton button : Arrays.asList(previous, next, finish))
            assertFalse(button.getText(), button.isEnabled());
        // Cancel is the only way out, and display() then returns false.
        press(cancel);
        awaitResult();
        assertFalse(result[0]);
    }

    @Test
    public void layoutsPlaceTheirChildren() {
        JPanel list = new JPanel(new ListLayout());
        list.setBorder(new EmptyBorder(3, 3, 3, 3));
        JLabel a = new JLabel("a"), b = new JLabel("a longer entry");
        list.add(a);
        list.add(b);
        Dimension sizeA = a.getPreferredSize(), sizeB = b.getPreferredSize();
        // ListLayout's preferred size is the widest child plus the 3 px border on each side, and
        // both heights plus the border.
        assertEquals(new Dimension(sizeB.width + 6, sizeA.height + sizeB.height + 6), list.getPreferredSize());
        list.setSize(200, 300);
        list.doLayout();
        assertEquals(new Rectangle(3, 3, 194, sizeA.height), a.getBounds());
        assertEquals(new Rectangle(3, 3 + sizeA.height, 194, sizeB.height), b.getBounds());

        JPanel split = new JPanel(new SplitLayout(true, 80));
        JPanel top = new JPanel(), rest = new JPanel();
        // RIGHT is added before LEFT to show that the roles come from the constraints, not the add
        // order.
        split.add(rest, "RIGHT");
        split.add(top, "LEFT");
        split.setSize(640, 480);
        split.doLayout();
        assertEquals(new Rectangle(0, 0, 640, 80), top.getBounds());
        assertEquals(new Rectangle(0, 80, 640, 400), rest.getBounds());
    }

    /**
     * Opens the dialog and calls display() on or off the event thread, as a caller may.
     */
    private void display(final Wizard wizard, boolean onEventThread) throws Exception {
        // Reset so awaitResult waits for this call's answer and not the previous one's.
        result[0] = null;
        onEdt(new Runnable() {
            public void run() {
                // Built on the event thread. The show runnable below then runs on a new thread or
                // later on the event thread.
                dialog = new WizardDialog(wizard);
            }
        });
        Runnable show = new Runnable() {
            public void run() {
                result[0] = dialog.display();
            }
        };
        if (onEventThread)
            SwingUtilities.invokeLater(show);
        else
            new Thread(show).start();
        // Returns once the buttons are showing, so the caller may press them straight away.
        buttons();
    }

    private void buttons() throws Exception {
        previous = find(JButton.class, "Forrige");
        next = find(JButton.class, "Neste");
        finish = find(JButton.class, "Ferdig");
        cancel = find(JButton.class, "Avbryt");
        // Taken from Cancel's window, so this also works for a dialog the test did not create
        // itself.
        dialog = (WizardDialog) SwingUtilities.getWindowAncestor(cancel);
    }

    private void awaitResult() throws Exception {
        // Polls until display() stores its answer, within Swing.waitFor's 20 second bound.
        waitFor("display() to return", new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
    }

    private void assertSelected(String page) {
        // Every entry in the side list must be bold exactly when its text is the page's name. The
        // assert message is the entry's text.
        for (Component item : find(dialog.getContentPane(), WizardItem.class, page).getParent().getComponents())
            assertEquals(((JLabel) item).getText(), page.equals(((JLabel) item).getText()), item.getFont().isBold());
    }

    private void type(final JTextField field, final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Set on the event thread, so the page sees the change as it would from typing.
                field.setText(text);
            }
        });
    }

    private void assertIcon(final String label, final String icon) throws Exception {
        // Waited for because the icons change while the tasks run. An ImageIcon loaded from a URL
        // has that URL as its description, so the suffix identifies the resource file.
        waitFor(label + " with " + icon, new Callable<Boolean>() {
            public Boolean call() {
                ImageIcon shown = (ImageIcon) find(dialog.getContentPane(), JLabel.class, label).getIcon();
                return shown.getDescription() != null && shown.getDescription().endsWith("/dx/" + icon);
            }
        });
    }

    /**
     * Records that it ran, and throws with the given message when error is not null.
     */
    private static class Task implements FinishTask {
        private String name, error;
        /**
         * volatile so the test thread sees a write made on whichever thread runs execute.
         */
        private volatile boolean ran;

        Task(String name, String error) {
            this.name = name;
            this.error = error;
        }

        public String getName() {
            return name;
        }

        public void execute() throws Exception {
            ran = true;
            if (error != null)
                throw new Exception(error);
        }
    }

    private static class Page extends WizardPage {
        Page(String name, String description) {
            super(name, description);
        }

        /**
         * Always true, so Next and Finish are never held back by the page.
         */
        public boolean canContinue() {
            return true;
        }
    }

    /**
     * Two pages, with the finish tasks given to the constructor. The page-change callbacks do
     * nothing.
     */
    private static class TaskWizard implements Wizard {
        private List<FinishTask> tasks;

        TaskWizard(FinishTask... tasks) {
            this.tasks = Arrays.asList(tasks);
        }

        public String getName() {
            return "Oppgaver";
        }

        public List<WizardPage> getPages() {
            return Arrays.<WizardPage>asList(new Page("Side 1", "Første side"), new Page("Side 2", "Andre side"));
        }

        public List<FinishTask> getFinishTasks() {
            return tasks;
        }

        public void nextPage(WizardDialog source, WizardPage page) {
        }

        public void previousPage(WizardDialog source, WizardPage page) {
        }
    }
}
