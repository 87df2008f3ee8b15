package com.dx.gui;

/**
 * Work that a RunnableDialog runs on its own thread.
 */
public interface RunnableTask {

    void run();
}
