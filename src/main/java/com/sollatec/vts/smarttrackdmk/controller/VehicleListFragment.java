/*
 * Shows the vehicles of the logged-in user, or of the client an spadmin user has selected, as a
 * list where one row at a time can be opened to show that vehicle's details, and keeps both up to
 * date by polling. loadVehicleList posts a login request whose response carries the vehicle list,
 * writes it into Realm on a background transaction, then loadVehicleListFromRealm binds the live
 * Realm results to the adapter. Tapping a row runs loadVehicleDetails, which either reuses fresh
 * cached details or calls getVehicleDetails to fetch, store and rebind them. Most completion paths
 * call refreshData, which queues refreshRunnable on the shared handler; the runnable reloads the
 * open row's details or the list, and that in turn queues the next poll. mRealm lives from
 * onCreate to onDestroy, and bus events are received only between onResume and onPause.
 */
package com.sollatec.vts.smarttrackdmk.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.sollatec.vts.smarttrackdmk.R;
import com.sollatec.vts.smarttrackdmk.adapter.VehicleHeaderListAdapter;
import com.sollatec.vts.smarttrackdmk.common.RecyclerTouchListener;
import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.event.ClientChangedEvent;
import com.sollatec.vts.smarttrackdmk.helper.BusProvider;
import com.sollatec.vts.smarttrackdmk.helper.ClientListHelper;
import com.sollatec.vts.smarttrackdmk.helper.ErrorMessageHelper;
import com.sollatec.vts.smarttrackdmk.helper.LoadingProgressHelper;
import com.sollatec.vts.smarttrackdmk.helper.RestAPIHelper;
import com.sollatec.vts.smarttrackdmk.helper.UserPreferenceHelper;
import com.sollatec.vts.smarttrackdmk.helper.UserProfileHelper;
import com.sollatec.vts.smarttrackdmk.intf.OnRecyclerItemClickListener;
import com.sollatec.vts.smarttrackdmk.model.Client;
import com.sollatec.vts.smarttrackdmk.model.CompanyInfo;
import com.sollatec.vts.smarttrackdmk.model.ComplaintRequest;
import com.sollatec.vts.smarttrackdmk.model.ComplaintResponse;
import com.sollatec.vts.smarttrackdmk.model.LoginRequest;
import com.sollatec.vts.smarttrackdmk.model.LoginResponse;
import com.sollatec.vts.smarttrackdmk.model.User;
import com.sollatec.vts.smarttrackdmk.model.Vehicle;
import com.sollatec.vts.smarttrackdmk.model.VehicleDetails;
import com.sollatec.vts.smarttrackdmk.model.VehicleDetailsModel;
import com.sollatec.vts.smarttrackdmk.model.VehicleModel;
import com.sollatec.vts.smarttrackdmk.model.VehicleRequest;
import com.sollatec.vts.smarttrackdmk.utils.DialogUtility;
import com.sollatec.vts.smarttrackdmk.utils.Utils;
import com.sollatec.vts.smarttrackdmk.view.DividerItemDecoration;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VehicleListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VehicleListFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Realm instance for this fragment, opened in onCreate and closed in onDestroy. Every query
     * and async write here goes through it, and the adapter is handed the same instance, so it
     * must stay open as long as the adapter reads from it.
     */
    private Realm mRealm;
    private RecyclerView mRecyclerView;

    /**
     * Created by loadVehicleListFromRealm on the first load that finds rows, so it is null before
     * that; hence the null checks in the lifecycle methods and the runnable. Its current details
     * position is negative when no row is open, which is what the >= 0 checks below test.
     */
    private VehicleHeaderListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Live query of all Vehicle rows, replaced on each loadVehicleListFromRealm call; the click
     * listener and the runnable index it directly with adapter positions.
     */
    private RealmResults<Vehicle> mVehiclesRealmResults;
    /**
     * Details currently shown in the open row, or null. loadVehicleDetails compares its vehicle
     * number with the tapped one to tell a reopen or poll of the same vehicle from a switch to
     * another.
     */
    private VehicleDetails mVehicleDetails;

    /**
     * Change-animation length of the ScaleInAnimator, read in onViewCreated and used in
     * getVehicleDetails as the delay before fetched details are rebound into the list.
     */
    private long itemChangeDuration = 0;

    /**
     * Last value passed to setUserVisibleHint; together with ChartFragment.isVisibleToUser it
     * decides whether a poll does any network work.
     */
    private boolean isVisibleToUser = false;
    /**
     * True from onViewCreated until the first onResume ends. While true, onResume skips
     * refreshData and setUserVisibleHint skips reloading, because onViewCreated has already
     * started loadVehicleList(true), which schedules its own poll.
     */
    private boolean newStart = true;

    /**
     * Company ID of the first CompanyInfo row in Realm, left empty when there is none; sent with
     * the non-spadmin login request.
     */
    private String mCompanyId = "";

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so refreshRunnable
     * runs on that thread, where mRealm and the views are used.
     */
    private Handler handler = new Handler();
    /**
     * One poll step, posted by refreshData after the refresh interval and removed in onStop or
     * whenever refreshData queues a new one.
     */
    private Runnable refreshRunnable = new Runnable () {

        @Override
        public void run () {

            // With neither this fragment nor ChartFragment visible, the poll only reschedules
            // itself without any request. Otherwise an open row reloads its details, and with no
            // open row the list reloads with firstLoad false, so no full-screen progress is shown.
            // The paths these calls take normally end in refreshData, which keeps the poll alive.
            if ( !isVisibleToUser && !ChartFragment.isVisibleToUser )
                refreshData ();
            else if ( mAdapter != null && mAdapter.getCurrentDetailsPosition () >= 0 )
                loadVehicleDetails ( mVehiclesRealmResults.get ( mAdapter.getCurrentDetailsPosition () ).getVehicleNo (),
                        mAdapter.getCurrentDetailsPosition () );
            else
                loadVehicleList ( false );
        }
    };

    /**
     * The framework re-creates fragments through this no-argument constructor, which is why
     * newInstance passes its values through the arguments bundle.
     */
    public VehicleListFragment () {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VehicleListFragment.
     */
    public static VehicleListFragment newInstance ( String param1, String param2 ) {

        VehicleListFragment fragment = new VehicleListFragment ();
        Bundle args = new Bundle ();
        args.putString ( ARG_PARAM1, param1 );
        args.putString ( ARG_PARAM2, param2 );
        fragment.setArguments ( args );
        return fragment;
    }

    @Override
    public void onCreate ( Bundle savedInstanceState ) {

        super.onCreate ( savedInstanceState );

        if ( getArguments () != null ) {

            mParam1 = getArguments ().getString ( ARG_PARAM1 );
            mParam2 = getArguments ().getString ( ARG_PARAM2 );
        }

        // Opened here rather than in onViewCreated so the instance outlives view re-creation; it
        // pairs with the close in onDestroy.
        mRealm = Realm.getDefaultInstance ();
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        return inflater.inflate ( R.layout.fragment_vehicle_list, container, false );
    }

    @Override
    public void onViewCreated ( View view, @Nullable Bundle savedInstanceState ) {

        super.onViewCreated ( view, savedInstanceState );

        CompanyInfo companyInfo = mRealm.where ( CompanyInfo.class ).findFirst ();

        if ( companyInfo != null )
            mCompanyId = companyInfo.getCompanyID ();

        // getView() is the same view passed in, available because onCreateView has already
        // returned it.
        mRecyclerView = ( RecyclerView ) getView ().findViewById ( R.id.recycler_view );

        mRecyclerView.setHasFixedSize ( false );

        mLayoutManager = new LinearLayoutManager ( getActivity () );
        mRecyclerView.setLayoutManager ( mLayoutManager );
        mRecyclerView.addItemDecoration ( new DividerItemDecoration ( getActivity (), DividerItemDecoration.VERTICAL_LIST ) );

        // The animator's change duration is captured before it is installed so getVehicleDetails
        // can wait that long after a notify before rebinding.
        ScaleInAnimator scaleInAnimator = new ScaleInAnimator ();
        itemChangeDuration = scaleInAnimator.getChangeDuration ();
        mRecyclerView.setItemAnimator ( scaleInAnimator );

        // A tap on the row that is already open does nothing. A tap on another row records it as
        // the current details position and loads that vehicle. For example, with row 2 open,
        // tapping row 2 is ignored, while tapping row 4 sets the position to 4 and loads the
        // vehicle at index 4 of mVehiclesRealmResults.
        mRecyclerView.addOnItemTouchListener ( new RecyclerTouchListener ( getActivity (), mRecyclerView, new OnRecyclerItemClickListener () {

            @Override
            public void onClick ( View view, final int position ) {

                Log.w ( "VehicleListFragment", "onItemClick position=" + position );

                if ( mAdapter.getCurrentDetailsPosition () != position ) {

                    // The adapter position is updated before the bounds check, so it changes even
                    // if the results are shorter than the position and no load follows.
                    mAdapter.setCurrentDetailsPosition ( position );

                    Log.w ( "VehicleListFragment", "onItemClick RealmResultsSize=" + mVehiclesRealmResults.size () );

                    if ( position >= 0 && mVehiclesRealmResults.size () > position )
                        loadVehicleDetails ( mVehiclesRealmResults.get ( position ).getVehicleNo (), position );
                }
            }

            @Override
            public void onLongClick ( View view, int position ) {
            }
        } ) );

        // firstLoad true shows the full-screen progress and hides the list until the Realm load
        // binds it. Setting newStart afterwards makes the following onResume skip refreshData.
        loadVehicleList ( true );

        newStart = true;
    }

    /**
     * firstLoad true shows the full-screen progress, builds a fresh adapter, and on an
     * unsuccessful HTTP response shows the error view. firstLoad false keeps the current list on
     * screen and ignores unsuccessful responses. A network failure shows the error view and hides
     * the list either way.
     */
    private void loadVehicleList ( final boolean firstLoad ) {

        if ( !isAdded () )
            return;

        if ( Utils.isInternetAvailable ( getActivity () ) ) {

            // Any error view left by a previous attempt is cleared before the new request starts.
            ErrorMessageHelper.getInstance ().showHideErrorView ( getActivity (), false );
            ErrorMessageHelper.getInstance ().showHideRetryButton ( getActivity (), false );

            if ( firstLoad ) {

                LoadingProgressHelper.getInstance ().showHideProgressView ( getActivity (), true );
                mRecyclerView.setVisibility ( View.GONE );
            }

            ( ( MainActivity ) getActivity () ).showHideRefreshing ( true );

            User user = UserPreferenceHelper.getInstance ().getUser ( getActivity () );

            // Without a stored user this returns with the refreshing indicator still on, and calls
            // neither refreshData nor showHideRefreshing(false).
            if ( user == null )
                return;

            // Default request uses the stored user's credentials and mCompanyId; the spadmin
            // branch replaces it.
            LoginRequest loginRequest = new LoginRequest ( user.getUsername (),
                    Utils.setAndGetDeviceID ( getActivity (), ( ( MainActivity ) getActivity () ).getAppPrefs () ),
                    user.getPassword (),
                    Utils.getFCMToken ( ( ( MainActivity ) getActivity () ).getAppPrefs () ),
                    UserProfileHelper.getInstance ().getProfileName ( getActivity () ),
                    mCompanyId, user.getUserType () );

            // An spadmin user lists the vehicles of the client chosen through ClientListHelper,
            // logging in with that client's name, password and company ID but the user's own type.
            // With no client chosen, the retry button is relabelled and opens the client list
            // dialog, and no request or poll follows. A ClientChangedEvent received on the bus
            // later reloads with firstLoad true.
            if ( user.getUserType ().equalsIgnoreCase ( "spadmin" ) ) {

                Client selectedClient = ClientListHelper.getInstance ().getSelectedClient ();

                if ( selectedClient == null ) {

                    ErrorMessageHelper.getInstance ().setErrorLayout ( getActivity (), ErrorMessageHelper.TYPE_NO_DATA );
                    ErrorMessageHelper.getInstance ().setErrorDescription ( getActivity (), ErrorMessageHelper.TYPE_NO_DATA,
                            getString ( R.string.please_select_a_client ) );
                    ErrorMessageHelper.getInstance ().showHideErrorView ( getActivity (), true );
                    ErrorMessageHelper.getInstance ().showHideRetryButton ( getActivity (), true );
                    ErrorMessageHelper.getInstance ().setRetryButtonTitle ( getActivity (), 0, getString ( R.string.select_client ) );
                    ErrorMessageHelper.getInstance ().getRetryButton ( getActivity () ).setOnClickListener ( new OnSelectClientClickListener () );

                    LoadingProgressHelper.getInstance ().showHideProgressView ( getActivity (), false );
                    mRecyclerView.setVisibility ( View.GONE );

                    ( ( MainActivity ) getActivity () ).showHideAppBar ( true );
                    return;
                }
                else
                    loginRequest = new LoginRequest ( selectedClient.getUserName (),
                            Utils.setAndGetDeviceID ( getActivity (), ( ( MainActivity ) getActivity () ).getAppPrefs () ),
                            selectedClient.getUserPassword (),
                            Utils.getFCMToken ( ( ( MainActivity ) getActivity () ).getAppPrefs () ),
                            UserProfileHelper.getInstance ().getProfileName ( getActivity () ),
                            selectedClient.getCompID (), user.getUserType () );
            }

            // The login response carries the vehicle list that is stored in Realm.
            Call<LoginResponse> call = RestAPIHelper.getInstance ().login ( loginRequest );

            call.enqueue ( new Callback<LoginResponse> () {

                @Override
                public void onResponse ( Call<LoginResponse> call, final Response<LoginResponse> response ) {

                    // The callback can arrive after the fragment has left its activity;
                    // getActivity() would then return null and the MainActivity casts below would
                    // fail.
                    if ( !isAdded () )
                        return;

                    if ( response != null && response.isSuccessful () ) {

                        final List<VehicleModel> vehicles = response.body ().getVehicles ();

                        // The write runs on a background Realm. copyToRealmOrUpdate inserts or
                        // replaces each vehicle by primary key, and this transaction never
                        // deletes, so Vehicle rows stored by earlier responses stay in the
                        // results.
                        mRealm.executeTransactionAsync ( new Realm.Transaction () {

                            @Override
                            public void execute ( Realm realm ) {

                                for ( int temp = 0; temp < vehicles.size (); temp++ ) {

                                    // The motion string is lower-cased before Utils maps it to the
                                    // int stored on the Vehicle.
                                    int motion = Utils.getIntValueOfBooleanString ( vehicles.get ( temp ).getMotion ().toLowerCase () );

                                    Vehicle vehicle = new Vehicle ( vehicles.get ( temp ).getVehicleNo (),
                                            vehicles.get ( temp ).getVehicleType (),
                                            motion,
                                            vehicles.get ( temp ).getDateTime (),
                                            vehicles.get ( temp ).getSpeed () );

                                    realm.copyToRealmOrUpdate ( vehicle );
                                }
                            }
                        }, new Realm.Transaction.OnSuccess () {

                            @Override
                            public void onSuccess () {

                                // Runs back on the calling looper thread after the write commits,
                                // so mRealm already sees the new rows when the list is rebound.
                                loadVehicleListFromRealm ( firstLoad );
                            }
                        }, new Realm.Transaction.OnError () {

                            @Override
                            public void onError ( Throwable error ) {

                                // A failed Realm write is shown as a no-data error carrying the
                                // exception message, with a retry that reloads without first-load
                                // progress.
                                ErrorMessageHelper.getInstance ().setErrorLayout ( getActivity (), ErrorMessageHelper.TYPE_NO_DATA );
                                ErrorMessageHelper.getInstance ().setErrorDescription ( getActivity (), ErrorMessageHelper.TYPE_NO_DATA, error.getMessage () );
                                ErrorMessageHelper.getInstance ().showHideErrorView ( getActivity (), true );
                                ErrorMessageHelper.getInstance ().showHideRetryButton ( getActivity (), true );
                                ErrorMessageHelper.getInstance ().getRetryButton ( getActivity () ).setOnClickListener ( new OnRetryClickListener () );

                                LoadingProgressHelper.getInstance ().showHideProgressView ( getActivity (), false );
                                mRecyclerView.setVisibility ( View.GONE );

                                ( ( MainActivity ) getActivity () ).showHideAppBar ( true );
                            }
                        } );
                    }
                    else {

                        // When response is non-null, its HTTP reason phrase replaces the default
                        // text; for a 404 this gives "Not Found".
                        String errorMsg = getString ( R.string.connection_issue_desc );

                        if ( response != null )
                            errorMsg = response.raw ().message ();

                        // Only the first load shows the error; background polls that fail this way
                        // leave the current list in place.
                        if ( firstLoad ) {

                            ErrorMessageHelper.getInstance ().setErrorLayout ( getActivity (), ErrorMessageHelper.TYPE_CONNECTION_PROBLEM );
                            ErrorMessageHelper.getInstance ().setErrorDescription ( getActivity (), ErrorMessageHelper.TYPE_CONNECTION_PROBLEM, errorMsg );
                            ErrorMessageHelper.getInstance ().showHideErrorView ( getActivity (), true );
                            ErrorMessageHelper.getInstance ().showHideRetryButton ( getActivity (), true );

                            ErrorMessageHelper.getInstance ().getRetryButton ( getActivity () ).setOnClickListener ( new OnRetryClickListener () );

                            LoadingProgressHelper.getInstance ().showHideProgressView ( getActivity (), false );
                            mRecyclerView.setVisibility ( View.GONE );

                            ( ( MainActivity ) getActivity () ).showHideAppBar ( true );
                        }
                    }

                    // Called right after the async write is queued, not after it commits, so the
                    // next poll is scheduled whatever the write's outcome.
                    refreshData ();
                    ( ( MainActivity ) getActivity () ).showHideRefreshing ( false );
                }

                @Override
                public void onFailure ( Call<LoginResponse> call, Throwable t ) {

                    if ( !isAdded () )
                        return;

                    // Unlike an unsuccessful response, a network failure hides the list and shows
                    // the error even during background polls.
                    ErrorMessageHelper.getInstance ().setErrorLayout ( getActivity (), ErrorMessageHelper.TYPE_CONNECTION_PROBLEM );
                    ErrorMessageHelper.getInstance ().setErrorDescription ( getActivity (), ErrorMessageHelper.TYPE_CONNECTION_PROBLEM, t.getLocalizedMessage () );
                    ErrorMessageHelper.getInstance ().showHideErrorView ( getActivity (), true );
                    ErrorMessageHelper.getInstance ().showHideRetryButton ( getActivity (), true );
                    ErrorMessageHelper.getInstance ().getRetryButton ( getActivity () ).setOnClickListener ( new OnRetryClickListener () );

                    LoadingProgressHelper.getInstance ().showHideProgressView ( getActivity (), false );
                    mRecyclerView.setVisibility ( View.GONE );

                    refreshData ();
                    ( ( MainActivity ) getActivity () ).showHideRefreshing ( false );

                    ( ( MainActivity ) getActivity () ).showHideAppBar ( true );
                }
            } );
        }
        else {

            if ( !isAdded () )
                return;

            // Offline: no request is made, but refreshData still queues a poll, so the list
            // reloads once the interval passes and a connection exists.
            ErrorMessageHelper.getInstance ().setErrorLayout ( getActivity (), ErrorMessageHelper.TYPE_CONNECTION_PROBLEM );
            ErrorMessageHelper.getInstance ().setErrorDescription ( getActivity (), ErrorMessageHelper.TYPE_CONNECTION_PROBLEM, getString ( R.string.connectionerror ) );
            ErrorMessageHelper.getInstance ().showHideErrorView ( getActivity (), true );
            ErrorMessageHelper.getInstance ().showHideRetryButton ( getActivity (), true );

            ErrorMessageHelper.getInstance ().getRetryButton ( getActivity () ).setOnClickListener ( new OnRetryClickListener () );

            LoadingProgressHelper.getInstance ().showHideProgressView ( getActivity (), false );
            mRecyclerView.setVisibility ( View.GONE );

            refreshData ();
            ( ( MainActivity ) getActivity () ).showHideRefreshing ( false );

            ( ( MainActivity ) getActivity () ).showHideAppBar ( true );
        }
    }

    /**
     * Re-queries every Vehicle row on each call. Rows present: hide errors and show the list,
     * building a new adapter on first load, with the details cleared so no row is shown as open,
     * or on later loads reusing the adapter and redrawing it. No rows: show the no-data error with
     * a retry button.
     */
    private void loadVehicleListFromRealm ( boolean firstLoad ) {

        mVehiclesRealmResults = mRealm.where ( Vehicle.class ).findAll ();

        if ( mVehiclesRealmResults.size () > 0 ) {

            ErrorMessageHelper.getInstance ().showHideErrorView ( getActivity (), false );

            LoadingProgressHelper.getInstance ().showHideProgressView ( getActivity (), false );
            mRecyclerView.setVisibility ( View.VISIBLE );

            if ( firstLoad ) {

                mVehicleDetails = null;

                // The new adapter starts from its own initial state, so the previous adapter's
                // open row does not carry over.
                mAdapter = new VehicleHeaderListAdapter ( mVehicleDetails, mVehiclesRealmResults, mRealm, VehicleListFragment.this );
                mRecyclerView.setAdapter ( mAdapter );
            }
            else {

                if ( mAdapter == null ) {

                    mAdapter = new VehicleHeaderListAdapter ( mVehicleDetails, mVehiclesRealmResults, mRealm, VehicleListFragment.this );
                    mRecyclerView.setAdapter ( mAdapter );
                }

                mAdapter.notifyDataSetChanged ();
            }
        }
        else {

            // Empty results are treated as a no-data state even after a successful response with
            // an empty list.
            ErrorMessageHelper.getInstance ().setErrorLayout ( getActivity (), ErrorMessageHelper.TYPE_NO_DATA );
            ErrorMessageHelper.getInstance ().showHideErrorView ( getActivity (), true );
            ErrorMessageHelper.getInstance ().showHideRetryButton ( getActivity (), true );
            ErrorMessageHelper.getInstance ().getRetryButton ( getActivity () ).setOnClickListener ( new OnRetryClickListener () );

            LoadingProgressHelper.getInstance ().showHideProgressView ( getActivity (), false );
            mRecyclerView.setVisibility ( View.GONE );

            ( ( MainActivity ) getActivity () ).showHideAppBar ( true );
        }

        // The listener is added only on first load, so repeated polls do not stack listeners on
        // this results object. It redraws the list whenever a Realm commit changes Vehicle rows,
        // such as the async write of a later poll.
        if ( firstLoad ) {

            mVehiclesRealmResults.addChangeListener ( new RealmChangeListener<RealmResults<Vehicle>> () {

                @Override
                public void onChange ( RealmResults<Vehicle> vehicles ) {

                    if ( mAdapter != null )
                        mAdapter.notifyDataSetChanged ();
                }
            } );
        }
    }

    /**
     * Decides between cached and fetched details for the row at position. Same vehicle as
     * mVehicleDetails with fresh data: blinkEffect true, no request, full redraw. Other vehicle
     * with a fresh Realm row: that row becomes mVehicleDetails and only this item redraws. In
     * every other case the adapter shows the current mVehicleDetails, possibly null, while
     * getVehicleDetails fetches new ones.
     */
    private void loadVehicleDetails ( final String vehicleNo, final int position ) {

        VehicleDetails vehicleDetails;
        // Fetch from server unless fresh cached details are available
        boolean callFromServer = true;
        boolean blinkEffect = false;

        // When mVehicleDetails is null, as after a first load, both flags stay at their defaults,
        // so the adapter receives null details and a fetch starts.
        if ( mVehicleDetails != null ) {

            if ( mVehicleDetails.getVehicleNo ().equalsIgnoreCase ( vehicleNo ) ) {

                blinkEffect = true;

                // Utils.isDataOlder judges the lastDataLoaded timestamp that getVehicleDetails
                // stores with each fetch.
                if ( !Utils.isDataOlder ( mVehicleDetails.getLastDataLoaded () ) )
                    callFromServer = false;
            }
            else {

                // Cached details for another vehicle are looked up by vehicle number. If none
                // exist, the shown details are cleared; if they exist but are stale,
                // mVehicleDetails is left unchanged and a fetch follows.
                vehicleDetails = mRealm.where ( VehicleDetails.class ).equalTo ( "vehicleNo", vehicleNo ).findFirst ();

                if ( vehicleDetails == null )
                    mVehicleDetails = null;
                else {

                    if ( !Utils.isDataOlder ( vehicleDetails.getLastDataLoaded () ) ) {

                        mVehicleDetails = vehicleDetails;
                        callFromServer = false;
                    }
                }
            }
        }

        // Both branches rebind the adapter and scroll the row to the top with offset 0. The fetch
        // branch leaves scheduling the next poll to getVehicleDetails; the cached branch schedules
        // it here.
        if ( callFromServer ) {

            mAdapter.setVehicleDetails ( mVehicleDetails );

            // Reopening the same vehicle redraws every row; switching vehicles redraws only the
            // tapped row.
            if ( blinkEffect )
                mAdapter.notifyDataSetChanged ();
            else
                mAdapter.notifyItemChanged ( position );

            mLayoutManager.scrollToPositionWithOffset ( position, 0 );

            getVehicleDetails ( vehicleNo );
        }
        else {

            mAdapter.setVehicleDetails ( mVehicleDetails );

            if ( blinkEffect )
                mAdapter.notifyDataSetChanged ();
            else
                mAdapter.notifyItemChanged ( position );

            mLayoutManager.scrollToPositionWithOffset ( position, 0 );

            refreshData ();
        }
    }

    /**
     * Fetches one vehicle's details, stores them in Realm and rebinds the open row after the
     * change animation. Every path that gets past the isAdded check ends by scheduling the next
     * poll and turning off the refreshing indicator.
     */
    private void getVehicleDetails ( final String vehicleNo ) {

        if ( !isAdded () )
            return;

        if ( Utils.isInternetAvailable ( getActivity () ) ) {

            ( ( MainActivity ) getActivity () ).showHideRefreshing ( true );

            VehicleRequest vehicleRequest = new VehicleRequest ( vehicleNo );

            Call<VehicleDetailsModel> call = RestAPIHelper.getInstance ().fetchVehicleDetails ( vehicleRequest );

            call.enqueue ( new Callback<VehicleDetailsModel> () {

                @Override
                public void onResponse ( Call<VehicleDetailsModel> call, Response<VehicleDetailsModel> response ) {

                    if ( !isAdded () )
                        return;

                    // An unsuccessful response changes nothing on screen; the poll is still
                    // scheduled below.
                    if ( response != null && response.isSuccessful () ) {

                        final VehicleDetailsModel vehicleDetailsModel = response.body ();

                        mRealm.executeTransactionAsync ( new Realm.Transaction () {

                            @Override
                            public void execute ( Realm realm ) {

                                // Coordinates, speed and day mileage come as strings and are
                                // parsed by Utils, and the flag strings are lower-cased and mapped
                                // to ints. The current time is stored as lastDataLoaded, which
                                // loadVehicleDetails later passes to Utils.isDataOlder.
                                VehicleDetails vehicleDetails = new VehicleDetails (
                                        vehicleDetailsModel.getVehicleNo (),
                                        vehicleDetailsModel.getVehicleType (),
                                        vehicleDetailsModel.getDriverName (),
                                        vehicleDetailsModel.getDriverMobile (),
                                        vehicleDetailsModel.getLocation (),
                                        Utils.parseDoubleFromString ( vehicleDetailsModel.getLatitude () ),
                                        Utils.parseDoubleFromString ( vehicleDetailsModel.getLongitude () ),
                                        vehicleDetailsModel.getDateTime (),
                                        Utils.parseDoubleFromString ( vehicleDetailsModel.getSpeed () ),
                                        Utils.parseDoubleFromString ( vehicleDetailsModel.getDayMileage () ),
                                        Utils.getIntValueOfBooleanString ( vehicleDetailsModel.getMotion ().toLowerCase () ),
                                        Utils.getIntValueOfBooleanString ( vehicleDetailsModel.getPanic ().toLowerCase () ),
                                        Utils.getIntValueOfBooleanString ( vehicleDetailsModel.getPower ().toLowerCase () ),
                                        Utils.getIntValueOfBooleanString ( vehicleDetailsModel.getAc ().toLowerCase () ),
                                        Utils.getIntValueOfBooleanString ( vehicleDetailsModel.getDoor ().toLowerCase () ),
                                        Utils.getNotificationCountForVehicle ( vehicleNo ),
                                        Utils.getCurrentTimeMills () );

                                // Replaces any stored details with the same primary key, so each
                                // vehicle keeps one details row.
                                realm.copyToRealmOrUpdate ( vehicleDetails );
                            }
                        }, new Realm.Transaction.OnSuccess () {

                            @Override
                            public void onSuccess () {

                                // Waiting itemChangeDuration milliseconds lets the change
                                // animation started by loadVehicleDetails run before the list is
                                // redrawn again. The details are re-queried through mRealm because
                                // the write ran on a different Realm instance on another thread.
                                new Handler ().postDelayed ( new Runnable () {

                                    @Override
                                    public void run () {

                                        mVehicleDetails = mRealm.where ( VehicleDetails.class ).equalTo ( "vehicleNo", vehicleNo ).findFirst ();

                                        mAdapter.setVehicleDetails ( mVehicleDetails );

                                        mAdapter.notifyDataSetChanged ();
                                    }
                                }, itemChangeDuration );
                            }
                        }, new Realm.Transaction.OnError () {

                            @Override
                            public void onError ( Throwable error ) {
                            }
                        } );
                    }

                    // As in loadVehicleList, this runs once the write is queued, before it
                    // commits.
                    refreshData ();
                    ( ( MainActivity ) getActivity () ).showHideRefreshing ( false );
                }

                @Override
                public void onFailure ( Call<VehicleDetailsModel> call, Throwable t ) {

                    if ( !isAdded () )
                        return;

                    refreshData ();
                    ( ( MainActivity ) getActivity () ).showHideRefreshing ( false );
                }
            } );
        }
        else {

            // Offline: the open row keeps whatever details it had, and polling continues.
            refreshData ();
            ( ( MainActivity ) getActivity () ).showHideRefreshing ( false );
        }
    }

    /**
     * Opens the map screen for the vehicle. This and the next two public methods are entry points
     * for the list rows; the adapter is given this fragment when it is built.
     */
    public void openMapForVehicle ( VehicleDetails vehicleDetails, int position ) {

        Intent in = new Intent ( getActivity (), VehicleDetailsMapsActivity.class );
        // The map activity receives the request type and the vehicle number, under keys that
        // activity reads.
        in.putExtra ( "type", Constants.MapReportRequestType.VEHICLE_DETAILS );
        in.putExtra ( "vehicle_no", vehicleDetails.getVehicleNo () );
        startActivity ( in );
    }

    /**
     * Asks for confirmation first; the request is sent only when the dialog's Register button is
     * pressed.
     */
    public void registerComplaint ( VehicleDetails vehicleDetails, int position ) {

        showRegisterComplaintDialog ( vehicleDetails.getVehicleNo (), vehicleDetails.getDateTime () );
    }

    public void openNotifications ( VehicleDetails vehicleDetails, int position ) {

        Intent in = new Intent ( getActivity (), NotificationsActivity.class );
        in.putExtra ( "vehicle_no", vehicleDetails.getVehicleNo () );
        startActivity ( in );
    }

    @Override
    public void onPause () {

        // Unregistering before super.onPause stops client-change events while paused. A poll
        // already queued is not removed here; onStop removes it, and refreshData queues none while
        // the fragment is not resumed.
        BusProvider.getInstance ().unregister ( this );

        if ( mAdapter != null )
            mAdapter.onPause ();

        super.onPause ();
    }

    @Override
    public void onResume () {

        super.onResume ();

        // On a return to the fragment, as opposed to its first start, polling restarts because
        // refreshData queued none while paused.
        if ( !newStart )
            refreshData ();

        if ( mAdapter != null )
            mAdapter.onResume ();

        newStart = false;

        // Registering last means a ClientChangedEvent can only arrive once the adapter has been
        // resumed.
        BusProvider.getInstance ().register ( this );
    }

    @Override
    public void setUserVisibleHint ( boolean isVisibleToUser ) {

        // This can be called before the view exists. newStart is true until the first onResume, so
        // such calls never reach the adapter or mRecyclerView.
        super.setUserVisibleHint ( isVisibleToUser );

        this.isVisibleToUser = isVisibleToUser;

        // Becoming visible, or ChartFragment becoming visible, reloads at once instead of waiting
        // for the next poll.
        if ( ( isVisibleToUser || ChartFragment.isVisibleToUser ) && !newStart ) {

            if ( mAdapter != null && mAdapter.getCurrentDetailsPosition () >= 0 )
                loadVehicleDetails ( mVehiclesRealmResults.get ( mAdapter.getCurrentDetailsPosition () ).getVehicleNo (),
                        mAdapter.getCurrentDetailsPosition () );
            else
                loadVehicleList ( false );
        }
    }

    @Override
    public void onStop () {

        super.onStop ();

        // Stops polling while the fragment is not visible on screen; onResume restarts it through
        // refreshData.
        handler.removeCallbacks ( refreshRunnable );
    }

    /**
     * Retry reloads with firstLoad false, so no full-screen progress is shown; the list reappears
     * only once loadVehicleListFromRealm finds rows.
     */
    private class OnRetryClickListener implements View.OnClickListener {

        @Override
        public void onClick ( View v ) {

            loadVehicleList ( false );
        }
    }

    /**
     * Removing the pending callback first keeps at most one poll queued. Without it, every
     * finished request would add another 30 s timer. A request that finishes after onPause
     * schedules none; onResume starts the poll again.
     */
    private void refreshData () {

        handler.removeCallbacks ( refreshRunnable );

        if ( isResumed () )
            handler.postDelayed ( refreshRunnable, Constants.DEFAULT_REFRESH_INTERVAL );
    }

    /**
     * Used by the spadmin no-client error view; it opens MainActivity's client list dialog.
     */
    private class OnSelectClientClickListener implements View.OnClickListener {

        @Override
        public void onClick ( View v ) {

            ( ( MainActivity ) getActivity () ).showClientListDialog ();
        }
    }

    /**
     * Builds a title-less confirmation dialog from the shared custom layout. The service fee comes
     * from the app preferences under SERVICE_CHARGES, falling back to the shown default, and is
     * formatted into the message after lastSeen. The cancel button and icon are hidden and outside
     * touches do not dismiss it, so it closes through Register or the back key.
     */
    private void showRegisterComplaintDialog ( final String vehicleNo, String lastSeen ) {

        String serviceFees = ( ( MainActivity ) getActivity () ).getAppPrefs ().getString ( "SERVICE_CHARGES", "Rs. 200" );

        //Create.
        final Dialog alertDialog = new Dialog ( getActivity () );
        alertDialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
        alertDialog.setContentView ( R.layout.custom_alert_dialog );
        alertDialog.setCanceledOnTouchOutside ( false );

        String dialogTitle = getString ( R.string.register_complaint ) + ": " + vehicleNo;
        String dialogMsg = String.format ( getString ( R.string.register_complaint_msg ), lastSeen, serviceFees );

        TextView msgTV = ( TextView ) alertDialog.findViewById ( R.id.msg );
        msgTV.setText ( dialogMsg );

        TextView titleTV = ( TextView ) alertDialog.findViewById ( R.id.title );
        titleTV.setText ( dialogTitle );

        View alertIcon = alertDialog.findViewById ( R.id.error_icon );

        alertIcon.setVisibility ( View.GONE );

        View cancelBtn = alertDialog.findViewById ( R.id.cancel_btn_id );
        cancelBtn.setVisibility ( View.GONE );

        Button okBtn = ( Button ) alertDialog.findViewById ( R.id.ok_btn_id );
        okBtn.setText ( getString ( R.string.register ) );

        okBtn.setOnClickListener ( new View.OnClickListener () {

            @Override
            public void onClick ( View v ) {

                // The dialog is dismissed before the request starts, so a second tap cannot send a
                // second complaint from this dialog.
                alertDialog.dismiss ();

                registerComplaintProcess ( vehicleNo );
            }
        } );

        //Animation for Dialog.
        Utils.setDialogAnimation ( alertDialog, 0 );

        //Finally show Dialog.
        alertDialog.show ();
    }

    /**
     * Sends the complaint for vehicleNo with the stored user's name, the device ID and the profile
     * name. A progress dialog covers the request and is dismissed in every callback branch before
     * the result dialog is shown.
     */
    private void registerComplaintProcess ( String vehicleNo ) {

        if ( Utils.isInternetAvailable ( getActivity () ) ) {

            DialogUtility.showLoadingProgress ( getActivity (), null, getString ( R.string.sendingrequest ), true );

            User user = UserPreferenceHelper.getInstance ().getUser ( getActivity () );

            ComplaintRequest complaintRequest = new ComplaintRequest ( user.getUsername (),
                    Utils.setAndGetDeviceID ( getActivity (), ( ( MainActivity ) getActivity () ).getAppPrefs () ),
                    vehicleNo, UserProfileHelper.getInstance ().getProfileName ( getActivity () ) );

            Call<ComplaintResponse> call = RestAPIHelper.getInstance ().registerComplaint ( complaintRequest );

            call.enqueue ( new Callback <ComplaintResponse> () {

                @Override
                public void onResponse ( Call<ComplaintResponse> call, Response<ComplaintResponse> response ) {

                    if ( !isAdded () )
                        return;

                    if ( response != null && response.isSuccessful () ) {

                        ComplaintResponse complaintResponse = response.body ();

                        DialogUtility.dismissProgressDialog ();

                        // On success the server's own text is shown as the confirmation message.
                        DialogUtility.showCustomAlertDialog ( getActivity (), getString ( R.string.complaint_sent ), complaintResponse.getText (), false, false, true );
                    }
                    else {

                        DialogUtility.dismissProgressDialog ();

                        String errorMsg = getString ( R.string.connection_issue_desc );

                        // The error reason follows the same rule as in loadVehicleList: the HTTP
                        // reason phrase when a response exists.
                        if ( response != null )
                            errorMsg = response.raw ().message ();

                        DialogUtility.showCustomAlertDialog ( getActivity (), getString ( R.string.connection_issue_title ),
                                errorMsg, false, false, true );
                    }
                }

                @Override
                public void onFailure ( Call<ComplaintResponse> call, Throwable t ) {

                    if ( !isAdded () )
                        return;

                    DialogUtility.dismissProgressDialog ();
                    // A network failure shows the default connection text followed by the
                    // exception's message.
                    DialogUtility.showCustomAlertDialog ( getActivity (), getString ( R.string.error_title ),
                            getString ( R.string.connection_issue_desc ) + ": " + t.getLocalizedMessage (), false, false, true );
                }
            } );
        }
        else {

            DialogUtility.dismissProgressDialog ();
            DialogUtility.showCustomAlertDialog ( getActivity (), getString ( R.string.no_internet_title ),
                    getString ( R.string.no_internet_desc ), false, false, true );
        }
    }

    /**
     * Otto delivers this only while the fragment is registered, between onResume and onPause. The
     * list reloads as a first load, with full-screen progress and a new adapter.
     */
    @Subscribe
    public void onClientChangedEvent ( ClientChangedEvent clientChangedEvent ) {

        Log.i ( "VehicleListFrag", "onClientChangedEvent: " + clientChangedEvent.getData () );

        loadVehicleList ( true );
    }

    @Override
    public void onDestroy () {

        // The adapter is told first, while mRealm and the results it was given are still open;
        // after mRealm.close() those results can no longer be read.
        if ( mAdapter != null )
            mAdapter.onDestroy ();

        if ( mRealm != null )
            mRealm.close ();

        // Detaching the adapter drops the RecyclerView's reference to it.
        if ( mRecyclerView != null )
            mRecyclerView.setAdapter ( null );

        super.onDestroy ();
    }

    @Override
    public void onLowMemory () {

        super.onLowMemory ();

        // Low-memory notices are passed on to the adapter, which receives lifecycle calls from
        // this fragment.
        if ( mAdapter != null )
            mAdapter.onLowMemory ();
    }
}
