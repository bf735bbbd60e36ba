/*
 * Covers a super admin, user type "spadmin", who must pick a client before a fleet appears. The
 * first test waits for the error view asking for a client, uses its retry button to open the
 * client dialog and picks item 1. It then expects that client's vehicles both as list rows and as
 * map markers. The second test gives Head Office one vehicle and empties the other client's
 * vehicles before starting.
 */
package com.sollatec.vts.smarttrackdmk;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.gms.maps.model.Marker;
import com.sollatec.vts.smarttrackdmk.controller.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ClientSelectionTest extends AppTestSupport {

    @Test
    public void superAdminPicksAClientAndBothPagesShowItsFleet() throws Exception {
        MainActivity activity = startSignedIn("superadmin", "super123", "spadmin");
        waitFor(() -> activity.findViewById(R.id.errorView).isShown());
        assertEquals(context.getString(R.string.please_select_a_client), text(activity.getWindow().getDecorView(), R.id.errorDescription));
        Button select = (Button) activity.findViewById(R.id.retryButton);
        assertEquals(context.getString(R.string.select_client), select.getText().toString());

        select.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog clients = ShadowAlertDialog.getLatestAlertDialog();
        // In the restored data item 1 is "City Cabs", and its two vehicles give the two rows
        // waited for below.
        assertEquals("City Cabs", shadowOf(clients).getItems()[1].toString());
        shadowOf(clients).clickOnItem(1);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.isShown() && list.getChildCount() == 2);
        assertEquals("KA05MN1111", text(list.getChildAt(0), R.id.vehicleNoTxt));
        // The map side is checked through a view tagged with a Marker whose content description is
        // the vehicle number.
        waitFor(() -> findWithTag(activity.getWindow().getDecorView(), Marker.class, "KA05MN2222") != null);
    }

    @Test
    public void clientWithoutVehiclesReplacesTheFleetOnTheMap() throws Exception {
        editServerData("\"Head Office\",\n      \"vehicles\": []", "\"Head Office\",\n      \"vehicles\": [\"MH01AB1234\"]");
        // After these edits the first load shows a marker for MH01AB1234, and picking item 1 then
        // gives a client with no vehicles.
        editServerData("[\"KA05MN1111\", \"KA05MN2222\"]", "[]");
        MainActivity activity = startSignedIn("superadmin", "super123", "spadmin");
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> findWithTag(decor, Marker.class, "MH01AB1234") != null);

        activity.findViewById(R.id.retryButton).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A null description matches any marker, so this waits until no marker is left at all.
        waitFor(() -> findWithTag(decor, Marker.class, null) == null);
        assertEquals(1, ((Spinner) activity.findViewById(R.id.vehicleSpinner)).getAdapter().getCount());
    }
}
