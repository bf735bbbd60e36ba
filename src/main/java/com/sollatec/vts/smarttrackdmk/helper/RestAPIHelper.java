/*
 * Wraps one Retrofit service whose four POST methods send a request model as a JSON body and parse
 * the JSON answer into the matching response model, both through Gson. Each public method only
 * returns an unstarted Call. The caller then executes or enqueues it, as MainActivity does with
 * login. The service is built once, in the constructor of the lazily created instance.
 */
package com.sollatec.vts.smarttrackdmk.helper;

import com.sollatec.vts.smarttrackdmk.constants.UrlConstants;
import com.sollatec.vts.smarttrackdmk.model.AllMapRequest;
import com.sollatec.vts.smarttrackdmk.model.AllMapResponseModel;
import com.sollatec.vts.smarttrackdmk.model.ComplaintRequest;
import com.sollatec.vts.smarttrackdmk.model.ComplaintResponse;
import com.sollatec.vts.smarttrackdmk.model.LoginRequest;
import com.sollatec.vts.smarttrackdmk.model.LoginResponse;
import com.sollatec.vts.smarttrackdmk.model.VehicleDetailsModel;
import com.sollatec.vts.smarttrackdmk.model.VehicleRequest;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Builds the server calls. The base URL is the "server.url" system property when set, otherwise
 * UrlConstants.SERVER_BASE_URL; it is read once, when the helper is first used.
 */
public class RestAPIHelper {

    private static RestAPIHelper instance;

    private final ApiService apiService;

    private RestAPIHelper() {
        // Retrofit rejects a base URL that does not end in "/", so a value in the system property
        // must follow the same form as SERVER_BASE_URL. The UrlConstants paths are resolved
        // against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", UrlConstants.SERVER_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static RestAPIHelper getInstance() {
        if (instance == null)
            instance = new RestAPIHelper();
        return instance;
    }

    public Call<LoginResponse> login(LoginRequest loginRequest) {
        return apiService.login(loginRequest);
    }

    public Call<VehicleDetailsModel> fetchVehicleDetails(VehicleRequest vehicleRequest) {
        return apiService.fetchVehicleDetails(vehicleRequest);
    }

    public Call<ComplaintResponse> registerComplaint(ComplaintRequest complaintRequest) {
        return apiService.registerComplaint(complaintRequest);
    }

    public Call<AllMapResponseModel> allMap(AllMapRequest allMapRequest) {
        return apiService.allMap(allMapRequest);
    }

    private interface ApiService {

        @POST(UrlConstants.LOGIN)
        Call<LoginResponse> login(@Body LoginRequest loginRequest);

        @POST(UrlConstants.FETCH_DATA)
        Call<VehicleDetailsModel> fetchVehicleDetails(@Body VehicleRequest vehicleRequest);

        @POST(UrlConstants.REGISTER_COMPLAINT)
        Call<ComplaintResponse> registerComplaint(@Body ComplaintRequest complaintRequest);

        @POST(UrlConstants.ALL_MAP)
        Call<AllMapResponseModel> allMap(@Body AllMapRequest allMapRequest);
    }
}
