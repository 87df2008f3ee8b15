package com.dx.topptur;

import com.dx.ebillett.models.Show;

/**
 * Holds the show that the desk works on, set at start.
 */
public class TopTourShowManager {

    private static final TopTourShowManager instance = new TopTourShowManager();
    private Show selectedShow;

    public static TopTourShowManager getInstance() {
        return instance;
    }

    public Show getSelectedShow() {
        return selectedShow;
    }

    public void setSelectedShow(Show show) {
        selectedShow = show;
    }
}
