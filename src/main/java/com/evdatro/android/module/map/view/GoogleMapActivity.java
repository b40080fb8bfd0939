/*
 * Lets the user pick a point on a map, fills a street field from a reverse geocode of it, and
 * returns the address to the caller. initView requests the map asynchronously, and onMapReady then
 * calls requestLocationPermission. That method either asks for the permission or sets up the
 * location layer, the last known position and a tap listener. Each picked point goes through
 * getNearbyPlaces to GoogleMapPresenter, whose getStreetSuccess stores country and cityArea and
 * fills et_location. Confirm packs street, country and city into the result Intent and finishes. A
 * granted permission re-enters requestLocationPermission through onRequestPermissionsResult.
 */
package com.evdatro.android.module.map.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.module.map.domain.SearchResult;
import com.evdatro.android.module.map.presenter.GoogleMapPresenter;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.view.GBaseTitle;
import com.ralrara.android.common.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMapPresenter.View {
    /**
     * Passed to PermissionUtils; onRequestPermissionsResult does not compare it and only checks
     * whether the permission was granted.
     */
    private static final int LOCATION_LAYER_PERMISSION_REQUEST_CODE = 2;

    private GoogleMap mGoogleMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private GBaseTitle g_base_title;
    private TextView text_select_your_location;
    private TextView text_edit;
    private EditText et_location;
    private Button btn_confirm;

    /**
     * Latest picked point, from either the last known location or a map tap; the my-location
     * button animates back to it.
     */
    private LatLng mLatLng;
    /**
     * Only one marker is tracked; the tap listener removes it before adding the next one.
     */
    private Marker mMarker;

    /**
     * Filled by getStreetSuccess and returned on confirm; it stays null if no geocode reply has
     * arrived, so the "country" extra can be null.
     */
    private String country;
    private String cityArea;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_google_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Get map and request permission when the map is ready to be used.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        g_base_title = findViewById(R.id.g_base_title);
        text_select_your_location = findViewById(R.id.text_select_your_location);
        text_edit = findViewById(R.id.text_edit);
        et_location = findViewById(R.id.et_location);
        btn_confirm = findViewById(R.id.btn_confirm);
        // Confirm returns whatever is in the field after trimming, which may be a hand-edited
        // street; an empty or blank field does nothing and keeps the screen open.
        btn_confirm.setOnClickListener(v -> {
            String address = et_location.getText().toString().trim();
            if (!TextUtils.isEmpty(address)) {
                Intent intent = new Intent();
                intent.putExtra("street", address);
                intent.putExtra("country", country);
                // cityArea is null until the first getStreetSuccess, so it goes through
                // StringUtil.getNonNullString before trim().
                intent.putExtra("city", StringUtil.getNonNullString(cityArea).trim());
                setResult(RESULT_OK, intent);
                finish();
            }

        });
        // Enables the field, moves the cursor to the end of any existing text, then focuses it and
        // opens the keyboard.
        text_edit.setOnClickListener(v -> {
            et_location.setEnabled(true);

            String address = et_location.getText().toString();
            if (!TextUtils.isEmpty(address)) {
                et_location.setSelection(address.length());
            }
            showInput();
        });

        // Only latin letters, digits and a few separators are accepted while editing
        InputFilter typeFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Log.d("LIB_MAP", "source=" + source);

                // Empty source means a deletion, which is always accepted; returning null keeps
                // the input and returning "" drops it.
                if (!TextUtils.isEmpty(source)) {
                    // The whole inserted chunk must match, so typing "a" passes, but pasting "Main
                    // St é" is rejected entirely because one character fails.
                    Pattern p = Pattern.compile("^[a-zA-Z0-9. /\\-_]+$");
                    Matcher m = p.matcher(source.toString());
                    Log.d("LIB_MAP", "match=" + m.matches());
                    // The pattern is only enforced while et_location is enabled; when it is
                    // disabled, any text passes this filter, including a street set by
                    // getStreetSuccess.
                    if (!m.matches() && et_location.isEnabled()) {


                        Toast.makeText(mContext, StringResource.getStringByKey("contacts_input_error_tips","Please enter English letters."), Toast.LENGTH_SHORT).show();
                        return "";
                    }
                }
                return null;
            }
        };
        // LengthFilter also applies to setText, so a geocoded street longer than 30 characters is
        // cut to 30.
        et_location.setFilters(new InputFilter[]{typeFilter,new InputFilter.LengthFilter(30)});

        g_base_title.setTitle(StringResource.getStringByKey("PXRP_Fab_Map_Title", R.string.use_my_current_location));
        text_select_your_location.setText(StringResource.getStringByKey("PXRP_Fab_SelectLocation", R.string.select_your_location));
        text_edit.setText(StringResource.getStringByKey("pcs_manage_edit", R.string.map_edit));
        btn_confirm.setText(StringResource.getStringByKey("PXRP_Common_Confirm_Location", R.string.confirm_location));
    }

    @Override
    protected void initData() {
    }

    public void showInput() {
        // Focus comes first because showSoftInput acts on the focused view.
        et_location.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_location, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        requestLocationPermission();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        if (mLatLng != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 14.0f));
        }
        return false;
    }

    /**
     * Besides checking the permission, this sets up all location behaviour; it runs from
     * onMapReady and again after a grant.
     */
    private void requestLocationPermission() {
        if (!checkReady()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            // Clears a marker left by an earlier call before the listeners are set up again.
            if (mMarker != null) {
                mMarker.remove();
            }

            // Each tap replaces the single marker, centres the map at zoom 14 and starts a reverse
            // geocode that will overwrite et_location.
            mGoogleMap.setOnMapClickListener((LatLng latLng) ->
            {
                if (mMarker != null) {
                    mMarker.remove();
                }
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                mLatLng = latLng;
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                mMarker = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("Marker"));
                getNearbyPlaces(latitude, longitude);
            });

            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.setOnMyLocationButtonClickListener(this);
            // The last location can be null when no fix is cached; the map then stays put with no
            // marker until the user taps. Binding the listener to the activity ties it to the
            // activity's lifecycle.
            Task<Location> lastLocation = mFusedLocationProviderClient.getLastLocation();
            lastLocation.addOnCompleteListener(GoogleMapActivity.this, t -> {
                if (t.isSuccessful() && t.getResult() != null) {
                    Log.d("LIB_MAP", "getLatitude = " + t.getResult().getLatitude() + ", getAltitude = " + t.getResult().getAltitude());

                    double latitude = t.getResult().getLatitude();
                    double longitude = t.getResult().getLongitude();
                    mLatLng = new LatLng(latitude, longitude);
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 14.0f));
                    mMarker = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("Marker"));
                    //具体位置查询周边信息
                    getNearbyPlaces(latitude, longitude);
                }
            });


        } else {
            // Permission to access the location is missing; request it
            PermissionUtils.requestPermission(this, LOCATION_LAYER_PERMISSION_REQUEST_CODE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, false);
        }
    }


    /**
     * A fresh presenter bound to this activity is created for every lookup.
     */
    private void getNearbyPlaces(double latitude, double longitude) {
        GoogleMapPresenter presenter = new GoogleMapPresenter(this);
        presenter.getStreet(latitude, longitude);
    }

    @Override
    public void getStreetSuccess(String country,String cityArea,String street) {
        Log.d("LIB_MAP", "getStreetSuccess =" + street);
        this.country = StringUtil.getNonNullString(country);
        this.cityArea = StringUtil.getNonNullString(cityArea);
        et_location.setText(StringUtil.getNonNullString(street));
    }

    @Override
    public void searchLocationSuccess(SearchResult searchResult) {

    }

    @Override
    public void searchLocationFailed() {
    }

    /**
     * Shows a toast and returns false until onMapReady has stored the map.
     */
    private boolean checkReady() {
        if (mGoogleMap == null) {
            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            requestLocationPermission();
        }
    }
}
