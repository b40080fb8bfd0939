/*
 * Shows a map centred on the device's last known position and a search panel whose result row
 * moves the camera to a stored coordinate. initView creates one GoogleMapPresenter and requests
 * the map; onMapReady then calls requestLocationPermission, which enables the location layer and
 * places a marker at the last location. mLatLng is the shared target: the last location sets it
 * first, and searchLocationSuccess replaces it together with the result texts. The reverse geocode
 * started from the last location is answered through getStreetSuccess, which ignores it.
 */
package com.evdatro.android.module.map.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.module.map.domain.SearchResult;
import com.evdatro.android.module.map.presenter.GoogleMapPresenter;
import com.ralrara.android.common.util.StringUtil;

public class SearchLocationActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMapPresenter.View {
    /**
     * Passed to PermissionUtils; the result handler checks only whether the permission was
     * granted, not this code.
     */
    private static final int LOCATION_LAYER_PERMISSION_REQUEST_CODE = 2;

    private GoogleMap mGoogleMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private ViewGroup layout_search;
    private EditText editText;
    /**
     * Where a tap on the result row sends the camera; it is null until a last location or a search
     * result arrives.
     */
    private LatLng mLatLng;
    private TextView text_result, text_address;
    /**
     * Assigned before getMapAsync in initView, so it already exists when the location callback
     * calls getNearbyPlaces.
     */
    private GoogleMapPresenter presenter;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_search_location;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new GoogleMapPresenter(this);

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Get map and request permission when the map is ready to be used.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        layout_search = findViewById(R.id.layout_search);
        editText = findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // text_result and text_address are assigned just below, which is fine because this
                // only fires on later edits; clearing the query also clears the shown result.
                if (TextUtils.isEmpty(s.toString())) {
                    text_result.setText("");
                    text_address.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        text_result = findViewById(R.id.text_result);
        text_address = findViewById(R.id.text_address);
        findViewById(R.id.text_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the search panel, then focuses the field so the keyboard can attach to it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                layout_search.setVisibility(View.VISIBLE);
                editText.requestFocus();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        findViewById(R.id.layout_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until both the map and a target exist; otherwise it hides the
                // keyboard and panel, then jumps to mLatLng at zoom 14.
                if (mGoogleMap != null && mLatLng != null) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    layout_search.setVisibility(View.GONE);
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 14.0f));
                    // No marker reference is kept, so every tap adds another marker on top of
                    // earlier ones.
                    mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(mLatLng.latitude, mLatLng.longitude)).title("Marker"));
                }
            }
        });

    }

    @Override
    protected void initData() {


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
     * Unlike the picker screen, this sets no map-tap listener; it only enables the location layer
     * and centres on the last location.
     */
    private void requestLocationPermission() {
        if (!checkReady()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.setOnMyLocationButtonClickListener(this);

            Task<Location> lastLocation = mFusedLocationProviderClient.getLastLocation();
            lastLocation.addOnCompleteListener(SearchLocationActivity.this, t -> {
                // A null result means no cached fix, in which case no marker is placed and mLatLng
                // stays unset.
                if (t.isSuccessful() && t.getResult() != null) {
                    Log.d("==", "getLatitude = " + t.getResult().getLatitude() + ", getAltitude = " + t.getResult().getAltitude());

                    double latitude = t.getResult().getLatitude();
                    double longitude = t.getResult().getLongitude();
                    mLatLng = new LatLng(latitude, longitude);
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 14.0f));
                    mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("Marker"));
                    getNearbyPlaces(latitude, longitude);
                }
            });
        } else {
            // Permission to access the location is missing; request it
            PermissionUtils.requestPermission(this, LOCATION_LAYER_PERMISSION_REQUEST_CODE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, false);
        }
    }

    private void getNearbyPlaces(double latitude, double longitude) {
        // The reply comes back through getStreetSuccess, which discards it.
        presenter.getStreet(latitude, longitude);
    }

    @Override
    public void getStreetSuccess(String country,String locality,String street) {

    }

    @Override
    public void searchLocationSuccess(SearchResult searchResult) {
        // A missing name or detail is shown through StringUtil.getNonNullString; the coordinate
        // also replaces mLatLng, so the next result-row tap goes there.
        text_result.setText(StringUtil.getNonNullString(searchResult.address_name));
        text_address.setText(StringUtil.getNonNullString(searchResult.address_detail));
        mLatLng = new LatLng(searchResult.lat, searchResult.lng);
    }

    @Override
    public void searchLocationFailed() {
        // Shows a placeholder in text_result and clears the address, but keeps the previous
        // mLatLng.
        text_result.setText("暂无数据");
        text_address.setText("");
    }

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
