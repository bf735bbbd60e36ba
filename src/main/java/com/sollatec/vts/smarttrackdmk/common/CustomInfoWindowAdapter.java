/*
 * Fills a Google Maps marker's info window from the marker's own title and snippet. It inflates a
 * new custom_info_window view on every call. Because getInfoWindow returns null, the map keeps its
 * default frame and asks getInfoContents for the inner content.
 */
package com.sollatec.vts.smarttrackdmk.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sollatec.vts.smarttrackdmk.R;

/**
 * Info window content for map markers: the marker's title (the vehicle number) and its snippet
 * (the location). The map keeps its default window frame.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context mContext;

    public CustomInfoWindowAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_info_window, null);
        TextView titleTxt = (TextView) view.findViewById(R.id.infoTitleTxt);
        TextView snippetTxt = (TextView) view.findViewById(R.id.infoSnippetTxt);
        titleTxt.setText(marker.getTitle());
        snippetTxt.setText(marker.getSnippet());
        // A null or empty snippet hides the second line completely, so no blank row is left under
        // the title.
        snippetTxt.setVisibility(TextUtils.isEmpty(marker.getSnippet()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
