/*
 * Supplies a sample three-page wizard whose pages control the dialog's Next and Finish buttons
 * through canContinue. The pages come in the order TestPage3, TestPage1, TestPage2. The first
 * always lets the user go on, the second waits for its check box, and the last waits for any text.
 * Pages 1 and 2 call fireChanged on their dialog whenever their input changes, so the dialog asks
 * canContinue again. The navigation callbacks do nothing and no finish tasks are supplied.
 */
package com.dx.ebillett.gui.wizard;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TestWizard implements Wizard {

	public void nextPage(WizardDialog source, WizardPage page) {
		// not used
	}

	public void previousPage(WizardDialog source, WizardPage page) {
		// not used
	}

	public void cancelled(WizardDialog source) {
		// not used
	}

	public void finished(WizardDialog source) {
		// not used
	}

    public List<FinishTask> getFinishTasks() {
        // A null list is read by WizardDialog.finishUp as having no tasks, so Finish just closes
        // the dialog.
        return null;
    }
    
    public List<WizardPage> getPages() {
        // A new list and new page instances are built on every call; the dialog reads it once, in
        // its constructor, and shows the pages in this order.
        ArrayList<WizardPage> list = new ArrayList<WizardPage>();
        list.add(new TestPage3());
        list.add(new TestPage1());
        list.add(new TestPage2());
        return list;
    }

    public String getName() {
        return "Test Wizard";
    }

    public String getDescription1() {
        return "This is a test wizard";
    }

    public String getDescription2() {
        return "Use with care" ;
    }

    private class TestPage1 extends WizardPage implements ActionListener {

        private JCheckBox checkBox;
        
        public TestPage1() {
            super("Test page 1", "Test page");
            setLayout(new FlowLayout());
            checkBox = new JCheckBox("Hit me");
            checkBox.addActionListener(this);
            add(checkBox);
        }

        public void actionPerformed(ActionEvent e) {
           // Fired on every toggle, so unticking the box disables Next again.
           dialog.fireChanged(this); 
        }

        public boolean canContinue() {
            return checkBox.isSelected();
        }        
    }
    
    private class TestPage2 extends WizardPage implements DocumentListener {

        private JTextField textField;
        
        public TestPage2() {
            super("Test page 2", "Test page");
            setLayout(new FlowLayout());
            textField = new JTextField(20);
            textField.getDocument().addDocumentListener(this);
            add(textField);
        }

        public boolean canContinue() {
            // Any character, even a space, is enough; clearing the field brings the length back to
            // 0 and, as this is the last page, disables Finish.
            return textField.getText().length() > 0;
        }

        public void insertUpdate(DocumentEvent e) {
            dialog.fireChanged(this);
        }

        public void removeUpdate(DocumentEvent e) {
            dialog.fireChanged(this);
        }

        public void changedUpdate(DocumentEvent e) {
            dialog.fireChanged(this);
        }
    }
    
    private class TestPage3 extends WizardPage {

        public TestPage3() {
            super("Test page 3", "Test page");
            setLayout(new FlowLayout());
            add(new JLabel("OK, good to go"));
        }

        public boolean canContinue() {
            return true;
        }

        public void insertUpdate(DocumentEvent e) {
            dialog.fireChanged(this);
        }

        public void removeUpdate(DocumentEvent e) {
            dialog.fireChanged(this);
        }

        public void changedUpdate(DocumentEvent e) {
            dialog.fireChanged(this);
        }
    }

}
