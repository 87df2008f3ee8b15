package com.dx.common;

/**
 * Reports exceptions that the program cannot handle where they occur.
 */
public class ExceptionHandler {

    public static void handle(Throwable e) {
        e.printStackTrace();
    }
}
