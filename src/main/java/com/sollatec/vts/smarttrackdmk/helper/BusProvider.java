package com.sollatec.vts.smarttrackdmk.helper;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus the screens share.
 */
public class BusProvider {

    private static Bus instance;

    private BusProvider() {
    }

    public static Bus getInstance() {
        if (instance == null)
            instance = new Bus();
        return instance;
    }
}
