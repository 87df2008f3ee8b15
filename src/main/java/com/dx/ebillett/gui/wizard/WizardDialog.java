/*
 * Runs a Wizard as a modal dialog with a side list of page names, one page shown at a time, and
 * Previous, Next, Finished and Cancel buttons. The constructor reads the pages once and wraps each
 * with its side-list item. index and currentPage then move together through showPage, while each
 * page reports input changes through fireChanged so the dialog can check canContinue again.
 * Finishing runs the wizard's finish tasks on a worker thread, shows a label per task, and closes
 * only if all succeed. display shows the dialog, waits until it is hidden, and reports whether it
 * ended without Cancel.
 */
package com.dx.ebillett.gui.wizard;

import com.dx.common.ExceptionHandler;
import com.dx.common.GuiUtil;
import com.dx.common.ImageLoader;
import com.dx.ebillett.gui.MainFrame;
import com.dx.gui.LineBorder;
import com.dx.gui.ListLayout;
import com.dx.gui.SplitLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class WizardDialog extends JDialog implements ActionListener {

    /**
     * One entry per wizard page, in the order getPages returned them; index points into this list.
     */
    private ArrayList<PageEntry> pages = new ArrayList<PageEntry>();
    private JPanel itemPanel = new SidePanel(ImageLoader.loadImage("images", "desktop-computer.png"));
    private JPanel mainPanel = new JPanel(new BorderLayout());
    private PageEntry currentPage = null;
    private Wizard wizard;
    private JButton btnNext, btnPrevious, btnCancel, btnFinished;
    /**
     * Position of currentPage in pages; starts at 0, the page selected in the constructor.
     */
    private int index;
    /**
     * Stays true unless Cancel is pressed or the window closed. display() returns this value.
     */
    private boolean finished = true;
    private JLabel lblDescription;

    public WizardDialog(Wizard wizard) {
        super(MainFrame.getMainFrame(), wizard.getName(), true);
        // Holds the side list, the buttons and the page area, mainPanel.
        JPanel outerPanel = new JPanel(new BorderLayout());
        this.wizard = wizard;
        itemPanel.setLayout(new ListLayout());
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lblDescription = new JLabel("");
        topPanel.add(lblDescription);

        itemPanel.setOpaque(false);
        itemPanel.setBorder(new EmptyBorder(3, 3, 3, 3));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 3));
        btnNext = new JButton("Neste");
        btnPrevious = new JButton("Forrige");
        btnCancel = new JButton("Avbryt");
        btnFinished = new JButton("Ferdig");

        btnNext.addActionListener(this);
        btnPrevious.addActionListener(this);
        btnCancel.addActionListener(this);
        btnFinished.addActionListener(this);

        buttonPanel.add(btnPrevious);
        buttonPanel.add(btnNext);
        buttonPanel.add(btnFinished);
        buttonPanel.add(btnCancel);

        // At least one page is expected: currentPage is only set when i is 0 and is read straight
        // after the loop.
        List<WizardPage> wizardPages = wizard.getPages();
        for (int i = 0; i < wizardPages.size(); i++) {
            WizardPage wizardPage = wizardPages.get(i);
            WizardItem item = new WizardItem(wizardPage.getName());
            PageEntry pageEntry = new PageEntry(wizardPage, item);
            if (i == 0) {
                item.setSelected(true);
                currentPage = pageEntry;
            }
            this.pages.add(pageEntry);
            wizardPage.setDialog(this);
            itemPanel.add(item);
        }

        btnPrevious.setEnabled(false);
        // On the first page Previous is off, and Next and Finished share canContinue, split by
        // whether this page is also the last; a one-page wizard, for example, can enable only
        // Finished.
        btnNext.setEnabled(currentPage.page.canContinue() && !isLastPage());
        btnFinished.setEnabled(currentPage.page.canContinue() && isLastPage());

        this.mainPanel.add(currentPage.page);

        lblDescription.setText(generateDescription(currentPage.page));

        this.mainPanel.setBorder(new LineBorder(true, true, true, true, new Insets(2, 2, 2, 2)));

        Container contentPane = getContentPane();
        contentPane.setLayout(new SplitLayout(true, 80));
        outerPanel.setLayout(new BorderLayout());
        outerPanel.setBorder(new EmptyBorder(0, 0, 0, 5));
        outerPanel.add(itemPanel, BorderLayout.WEST);
        outerPanel.add(buttonPanel, BorderLayout.SOUTH);
        outerPanel.add(this.mainPanel, BorderLayout.CENTER);

        contentPane.add(topPanel, "LEFT");
        contentPane.add(outerPanel, "RIGHT");

        setSize(640, 480);
        // Closing the window counts as Cancel, and does nothing while Cancel is locked.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                btnCancel.doClick();
            }
        });
    }

    /**
     * Builds the header label as HTML, with the wizard name as a heading and then the page
     * description if it has one; for a null description and the name Test Wizard the result is
     * <html><body><h3>Test Wizard</h3></body></html>.
     */
    private String generateDescription(WizardPage wizardPage) {
        return "<html><body><h3>" + wizard.getName() + "</h3>"
               + (wizardPage.getDescription() == null ? "</body></html>" : wizardPage.getDescription() + "</body></html>");
    }

    /**
     * Returns false only after Cancel or closing the window, otherwise true. The wait is ended by
     * the notify in dispose or in the Cancel branch.
     */
    public boolean display() {
        GuiUtil.centerOn(this, MainFrame.getMainFrame());

        boolean finished;
        // Shown outside the lock, which AWT takes while painting; shown off the event thread, the
        // modal dialog returns here only once it is closed.
        setVisible(true);
        synchronized (this) {
            try {
                while (isVisible())
                    wait();
            }
            catch (InterruptedException e) {
                ExceptionHandler.handle(e);
            }
            // Read while still holding the lock, after the wait ends, so the value the Cancel
            // branch set before its dispose is the one returned.
            finished = this.finished;
        }

        return finished;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnCancel) {
            // Set before dispose, because dispose wakes display, which then reads this flag.
            finished = false;
            dispose();
            synchronized (this) {
                notify();
            }
        } else if (e.getSource() == btnNext) {
            showNextPage();
        } else if (e.getSource() == btnPrevious) {
            showPreviousPage();
        } else {
            // Anything other than Cancel, Next or Previous, which is the Finished button, runs the
            // finish step.
            finishUp();
        }
    }

    /**
     * Overridden so that every way of closing, whether Finished, a successful task run or Cancel,
     * wakes the thread waiting in display.
     */
    public void dispose() {
        super.dispose();
        synchronized (this) {
            notify();
        }
    }

    private void showPreviousPage() {
        // index is changed before showPage reads it, so the page shown and index stay in step.
        showPage(--index);
        if (index == 0)
            btnPrevious.setEnabled(false);
        btnFinished.setEnabled(false);
        // Going back always leaves a later page, so Next is turned on without asking canContinue,
        // and Finished is turned off.
        btnNext.setEnabled(true);

        // The wizard is told after the buttons and page are switched, and then the page itself
        // through pageSelected.
        wizard.previousPage(this, currentPage.page);
        currentPage.page.pageSelected();
        lblDescription.setText(generateDescription(currentPage.page));
    }

    private void showNextPage() {
        showPage(++index);
        // With 3 pages, moving from index 1 to 2 makes this the last page, so Finished follows
        // canContinue and Next goes off.
        if (isLastPage()) {
            btnFinished.setEnabled(currentPage.page.canContinue());
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(currentPage.page.canContinue());
            btnFinished.setEnabled(false);
        }
        wizard.nextPage(this, currentPage.page);
        currentPage.page.pageSelected();
        btnPrevious.setEnabled(true);
        lblDescription.setText(generateDescription(currentPage.page));
    }

    private void showPage(int index) {
        // Moves the highlight in the side list and swaps the page area to the entry at index;
        // revalidate and repaint make the new page lay out and appear.
        currentPage.item.setSelected(false);
        currentPage = pages.get(index);
        currentPage.item.setSelected(true);

        mainPanel.removeAll();
        mainPanel.add(currentPage.page);
        mainPanel.revalidate();
        mainPanel.repaint();
        invalidate();
        repaint();
    }

    private void finishUp() {
        List<FinishTask> tasks = wizard.getFinishTasks();
        // With no tasks, whether the list is null or empty, the dialog closes at once and display
        // returns true.
        if (tasks == null || tasks.size() <= 0) {
            dispose();
        } else {
            final JPanel panel = new JPanel(new ListLayout());
            panel.setBorder(new EmptyBorder(7, 7, 3, 3));
            panel.add(new JLabel("<html><body><h3>Gjennomf\u00f8rer oppgaver</h3></body></html>"));
            final ArrayList<FinishTaskEntry> entries = new ArrayList<FinishTaskEntry>();
            for (int i = 0; i < tasks.size(); i++) {
                FinishTask finishTask = tasks.get(i);
                FinishTaskEntry entry = new FinishTaskEntry(finishTask);
                panel.add(entry.label);
                entries.add(entry);
            }
            mainPanel.removeAll();
            mainPanel.add(panel);
            mainPanel.revalidate();
            mainPanel.repaint();

            // All four buttons are locked while the tasks run, so no page switch or second finish
            // can start over them.
            btnNext.setEnabled(false);
            btnPrevious.setEnabled(false);
            btnCancel.setEnabled(false);
            btnFinished.setEnabled(false);

            // Tasks run off the event thread, so the dialog keeps painting while they work; what they
            // change on the dialog is handed back to the event thread.
            new Thread(new Runnable() {

                public void run() {
                    boolean ok = true;
                    for (int i = 0; i < entries.size(); i++) {
                        FinishTaskEntry entry = entries.get(i);
                        // every task runs; a single failure keeps the dialog open
                        ok = entry.execute() && ok;
                    }
                    final boolean done = ok;
                    // On any failure the dialog stays open, showing the error labels, and only Cancel
                    // is enabled again.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (done)
                                dispose();
                            else
                                btnCancel.setEnabled(true);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Called by a page when its input changes; which button is set depends on the dialog's current
     * index, while whether it is enabled comes from the page passed in.
     */
    public void fireChanged(WizardPage page) {
        if (isLastPage())
            btnFinished.setEnabled(page.canContinue());
        else
            btnNext.setEnabled(page.canContinue());
    }

    private class PageEntry {

        WizardPage page;

        WizardItem item;

        public PageEntry(WizardPage page, WizardItem item) {
            this.page = page;
            this.item = item;
        }
    }

    private boolean isLastPage() {
        // With 3 pages this is true only at index 2.
        return index == pages.size() - 1;
    }

    /**
     * Shows the sample TestWizard directly, without display, so nothing waits for its result.
     */
    public static void main(String[] args) {
        TestWizard wizard = new TestWizard();
        WizardDialog dialog = new WizardDialog(wizard);

        GuiUtil.center(dialog);
        dialog.setVisible(true);
    }

    private class FinishTaskEntry {

        private JLabel label;

        private FinishTask task;

        public FinishTaskEntry(FinishTask task) {
            this.task = task;

            // Each task label starts with an 11 by 11 icon from GuiUtil.createEmptyIcon, which
            // execute later swaps for a check or error icon.
            label = new JLabel(task.getName(), GuiUtil.createEmptyIcon(11, 11), JLabel.LEFT);
            label.setBorder(new EmptyBorder(3, 3, 0, 0));
            label.setFont(label.getFont().deriveFont(Font.BOLD, 12f));
        }

        /**
         * Runs on the finish worker thread: the task executes there, while label changes are
         * posted to the event thread; returns false on any Exception, whose message is appended to
         * the task name.
         */
        public boolean execute() {
            try {
                task.execute();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        label.setIcon(ImageLoader.loadImageIcon("dx", "check.png"));
                    }
                });
                return true;
            }
            catch (final Exception e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        label.setText(task.getName() + ": " + e.getMessage());
                        label.setIcon(ImageLoader.loadImageIcon("dx", "error.png"));
                    }
                });
                return false;
            }
        }
    }

    private class SidePanel extends JPanel {

        private Image image;

        public SidePanel(Image image) {
            this.image = image;
        }

        /**
         * Anchors the image at the bottom-right of the panel before the children paint. For
         * example, with a 200x300 panel and a 64x64 image, it is drawn at (136, 236).
         */
        public void paint(Graphics g) {
            // Image.getWidth and getHeight give -1 while the size is not yet known; passing this
            // panel as observer lets it be notified as the image loads.
            int width = image.getWidth(this);
            int height = image.getHeight(this);

            g.drawImage(image, getWidth() - width, getHeight() - height, this);

            super.paint(g);
        }
    }
}
