package com.dx.ebillett.gui.wizard;

import java.util.List;

/**
 * The pages and finish tasks that a WizardDialog steps through.
 */
public interface Wizard {

    String getName();

    /**
     * The pages in the order shown; the first is shown when the dialog opens.
     */
    List<WizardPage> getPages();

    /**
     * Run in order on Finish; null or empty closes the dialog at once.
     */
    List<FinishTask> getFinishTasks();

    /**
     * Called after the dialog moved forward to page.
     */
    void nextPage(WizardDialog source, WizardPage page);

    /**
     * Called after the dialog moved back to page.
     */
    void previousPage(WizardDialog source, WizardPage page);
}
