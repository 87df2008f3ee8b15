package com.dx.ebillett.gui.wizard;

import javax.swing.JPanel;

/**
 * A page of a wizard. Its name shows in the dialog's side list, its description in the heading.
 */
public abstract class WizardPage extends JPanel {

    private String description;
    protected WizardDialog dialog;

    public WizardPage(String name, String description) {
        setName(name);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDialog(WizardDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Whether Next, or Finish on the last page, may be pressed.
     */
    public abstract boolean canContinue();

    /**
     * Called each time the page is shown by Next or Previous; does nothing unless overridden.
     */
    public void pageSelected() {
    }
}
