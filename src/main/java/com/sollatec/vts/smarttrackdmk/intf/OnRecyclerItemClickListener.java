package com.sollatec.vts.smarttrackdmk.intf;

import android.view.View;

/**
 * Receives taps and long presses on RecyclerView rows, as reported by RecyclerTouchListener.
 */
public interface OnRecyclerItemClickListener {

    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
