package com.dx.topptur;

public class TopTourConstants {

    /**
     * The kategori_id of participants in the table person.
     */
    public static final int DELTAKER_KATEGORI_ID = 1;
}
