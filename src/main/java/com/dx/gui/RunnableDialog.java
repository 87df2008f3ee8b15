package com.dx.gui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Shows a message while a task runs on its own thread, and closes when the task ends. The task
 * starts once the dialog is up, so a task that ends at once still closes it. When modal, the
 * constructor returns once the task is done.
 */
public class RunnableDialog extends JDialog {

    public RunnableDialog(Frame owner, String title, String message, final RunnableTask task, boolean modal) {
        super(owner, title, modal);
        JLabel label = new JLabel(message);
        label.setBorder(new EmptyBorder(15, 25, 15, 25));
        getContentPane().add(label);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    dispose();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }
}
