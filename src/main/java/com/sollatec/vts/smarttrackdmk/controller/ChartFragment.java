package com.sollatec.vts.smarttrackdmk.controller;

import android.support.v4.app.Fragment;

/**
 * Holds only whether the chart page is visible; VehicleListFragment reads the flag. No chart
 * screen is shown.
 */
public class ChartFragment extends Fragment {

    public static boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ChartFragment.isVisibleToUser = isVisibleToUser;
    }
}
