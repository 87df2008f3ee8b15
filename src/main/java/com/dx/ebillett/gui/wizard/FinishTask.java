package com.dx.ebillett.gui.wizard;

/**
 * Work that a WizardDialog runs on Finish.
 */
public interface FinishTask {

    String getName();

    /**
     * The message of what it throws is shown beside its name.
     */
    void execute() throws Exception;
}
