/*
 * Acts as the launch screen: it checks connectivity and, when online, shows a progress dialog and
 * loads gym branches through APIViewModel, then routes to HomeScreen or DetailScreen after a 5000
 * ms delay. When offline it goes to HomeScreen after the same delay without loading anything.
 * Separately, the isPermissionChecked flag, set in onCreate and onStop and cleared in onPause,
 * makes onResume start the location permission check, which chains into the GPS settings check.
 * EventBus is registered from onStart to onStop so that a MessageEvent can close the progress
 * dialog and show its message.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.databinding.ActivitySplashScreenBinding;
import com.belrobex.swtarenafitness.model.GetGymBranchesData;
import com.belrobex.swtarenafitness.source.MessageEvent;
import com.belrobex.swtarenafitness.source.OnClickAlertDialogOneButton;
import com.belrobex.swtarenafitness.source.pojo.PojoGetGymBranches;
import com.belrobex.swtarenafitness.utils.AppAlertDialog;
import com.belrobex.swtarenafitness.utils.AppProgressDialog;
import com.belrobex.swtarenafitness.utils.AppRetrieveUserLocation;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;
import com.belrobex.swtarenafitness.utils.AppUserData;
import com.belrobex.swtarenafitness.utils.SingletonClass;
import com.belrobex.swtarenafitness.viewmodel.APIViewModel;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashScreen extends AppCompatActivity {

    private boolean isPermissionChecked, is_app_permissions_granted, is_gps_status_enabled;
    private APIViewModel viewModel;
    private Observer<PojoGetGymBranches> getGymBranchesObserver;
    private ArrayList<GetGymBranchesData> getGymBranchesDataList;
    /**
     * Shared by the observer's fallback path and the delayed routing in showNextScreen, which both
     * fill it just before startActivity.
     */
    Intent intent = null;
    // Runs the delayed start of the next screen; cleared when this screen is destroyed.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Set Layout
        ActivitySplashScreenBinding activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);

        // The AndroidViewModelFactory lets APIViewModel take the Application, and scoping it to
        // this activity keeps the same instance across configuration changes.
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(SplashScreen.this.getApplication());
        viewModel = new ViewModelProvider(this, factory).get(APIViewModel.class);

        //Check Internet is Available or Not
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // before the connected and available checks.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {        //Internet is Available

            //Observer
            getGymBranchesObserver = new Observer<PojoGetGymBranches>() {
                @Override
                public void onChanged(PojoGetGymBranches getGymBranches) {
                    // A null response skips parsing and goes straight to HomeScreen with no delay,
                    // closing the progress dialog opened below.
                    if (getGymBranches != null) {
                        parseResponseGetBranchesList(getGymBranches);
                        Log.d("c2_id", "1");
                    }
                    else
                    {
                        Log.d("c2_id", "2");
                        AppProgressDialog.closeDialog();
                        intent = new Intent(SplashScreen.this, HomeScreen.class);
                        startActivity(intent);
                        finish();

                    }
                }
            };

            //Get App Version
            try {
                PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                // For example, a versionName of 1.2 shows as the app name followed by " v1.2".
                String appVersion = getString(R.string.app_name) + " v" + pInfo.versionName;
                activityBinding.tvAppVersion.setText(appVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            boolean isLoadBranch = AppSharedPreference.getBooleanPreference(SplashScreen.this, "preference_is_branches_loaded", false);
            AppProgressDialog.showDialog(SplashScreen.this, "", getString(R.string.loading));

            Log.d("c2_id" , AppUserData.getCompanyID(SplashScreen.this.getApplicationContext()));
            // Observing with this activity as owner means the callback only fires while the
            // activity is started and is removed when it is destroyed.
            viewModel.getGymBranches("1015").observe(SplashScreen.this, getGymBranchesObserver);
            // Arms the one-time location check that the following onResume performs; only the
            // online path sets it here.
            isPermissionChecked = true;

        } else {        //Internet is not Available

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(SplashScreen.this, HomeScreen.class);
                    startActivity(intent);
                    finish();

                }
            }, 5000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {      //onActivityResult
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code given to startResolutionForResult in checkForGPSStatus.
        if (requestCode == 100) {       //check if enable or not gps
            if (resultCode == RESULT_OK) {      //gps is ON
                Log.d("check_permissions", "GPS Location Enabled");
            } else {
                // Any non-OK result shows the same alert, whose button restarts the permission and
                // GPS check so the user is asked again.
                if (resultCode == RESULT_CANCELED) {
                    AppAlertDialog.showAlertMessageWithOneButtons(SplashScreen.this, new OnClickAlertDialogOneButton() {
                        @Override
                        public void clickDialogButton(String buttonName) {
                            checkForAppPermissionsAndGPSStatus();
                        }
                    }, "", "", getString(R.string.message_enable_location_setting),
                            getString(R.string.enable));
                } else {
                    AppAlertDialog.showAlertMessageWithOneButtons(SplashScreen.this, new OnClickAlertDialogOneButton() {
                        @Override
                        public void clickDialogButton(String buttonName) {
                            checkForAppPermissionsAndGPSStatus();
                        }
                    }, "", "", getString(R.string.message_enable_location_setting),
                            getString(R.string.enable));
                }
            }
        }
    }

    private void parseResponseGetBranchesList(PojoGetGymBranches pojo) {     //parse Response
        getGymBranchesDataList = new ArrayList<>();
        // The whole list is copied into a new field list, so the count used for routing comes from
        // this response alone.
        getGymBranchesDataList.addAll(pojo.getData());
        Log.d("size_list",""+getGymBranchesDataList.size());

        AppProgressDialog.closeDialog();

        // The loaded flag is stored before routing, so it is already set whenever the next screen
        // opens.
        AppSharedPreference.addBooleanPreference(SplashScreen.this,
                "preference_is_branches_loaded", true);
        showNextScreen(getGymBranchesDataList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {     //onRequest Location Permission Response
        // 7171 is the request code used in checkForAppPermissionsAndGPSStatus.
        if (requestCode == 7171) {
            // Fine or coarse location granted counts as granted, as in checkForAppPermissionsAndGPSStatus.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {        //Location Permission Granted
                // A grant goes straight on to the GPS settings check, just as the already-granted
                // branch of checkForAppPermissionsAndGPSStatus does.
                is_app_permissions_granted = true;
                Log.d("check_permissions", "Location Permission Granted");
                Log.d("check_permissions", "GPS Location gets Called");
                checkForGPSStatus();
            } else {
                // False after a denial means the system will not show the prompt again, so the
                // user is sent to the app's settings page instead. An interrupted request (empty
                // arrays) asks again.
                if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {      //check if permission denied or not
                    AppAlertDialog.showAlertMessageWithOneButtons(SplashScreen.this, new OnClickAlertDialogOneButton() {
                        @Override
                        public void clickDialogButton(String buttonName) {      //call if permission is denied
                            // Opens this app's details page in system settings; coming back from
                            // it stops and resumes this activity, so onResume repeats the check.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }, "", getString(R.string.location_permission_required),
                            getString(R.string.for_best_experience_enable_location_permission),
                            getString(R.string.go_to_setting));
                } else {        //Permission not Granted
                    Log.d("check_permissions", "Location Permission not Granted");
                    // The alert button re-runs the check, which shows the system permission prompt
                    // again.
                    AppAlertDialog.showAlertMessageWithOneButtons(SplashScreen.this, new OnClickAlertDialogOneButton() {
                        @Override
                        public void clickDialogButton(String buttonName) {
                            checkForAppPermissionsAndGPSStatus();
                        }
                    }, "", "", getString(R.string.message_enable_permission),
                            getString(R.string.enable));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("check_lifecycle", "OnResume");
        // The flag is cleared before checking, so each arming triggers one check. The permission
        // prompt only pauses the activity, and onPause clears the flag, so answering the prompt
        // does not start a second check.
        if (isPermissionChecked) {
            isPermissionChecked = false;
            checkForAppPermissionsAndGPSStatus();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only while the activity is started, so MessageEvents arriving while
        // it is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("check_lifecycle", "OnPause");
        isPermissionChecked = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("check_lifecycle", "OnStop");
        EventBus.getDefault().unregister(this);
        // Re-arms the check so that returning from another screen, such as the settings page,
        // verifies permission and GPS again.
        isPermissionChecked = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable on this handler, the offline route and the
        // branch route alike.
        handler.removeCallbacksAndMessages(null);
    }

    private void showNextScreen(final ArrayList<GetGymBranchesData> getGymBranchesDataList) {
        AppRetrieveUserLocation.getUserLocation(getApplicationContext());       //Get Current Location
        // The size is read now, before the 5000 ms wait, and decides which screen opens.
        final int list_size = getGymBranchesDataList.size();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // With no branches, "1015" and the app name are saved as the company preferences
                // and HomeScreen opens. With, say, 3 branches, the list is placed in
                // SingletonClass and DetailScreen opens with the "BRANCHES" screen name.
                if (list_size == 0) {
                    Log.d("size_list","22"+getGymBranchesDataList.size());
                    //if size of list is Zero
                    AppSharedPreference.addStringPreference(getApplicationContext(),
                            "preference_extra_company_id", "1015");
                    AppSharedPreference.addStringPreference(getApplicationContext(),
                            "preference_extra_company_name", getString(R.string.app_name));
                    intent = new Intent(SplashScreen.this, HomeScreen.class);
                } else {        //if size of list is not Zero
                    Log.d("size_list","33"+getGymBranchesDataList.size());
                    intent = new Intent(getApplicationContext(), DetailScreen.class);
                    intent.putExtra("extra_screen_name", "BRANCHES");
                    SingletonClass.getInstance().setGymBranchesDataList(getGymBranchesDataList);
                }
                startActivity(intent);
                finish();
            }
        }, 5000);
    }

    private void checkForAppPermissionsAndGPSStatus() {       //check if granted Location Permission
        // The request is made only when neither fine nor coarse location is held; either one alone
        // counts as granted and goes on to the GPS check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //Location Permission not Granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    7171);
            Log.d("check_permissions", "Location Permission not Granted");
            Log.d("check_permissions", "Location Permission gets Called");
        } else {
            is_app_permissions_granted = true;
            checkForGPSStatus();
            Log.d("check_permissions", "Location Permission Granted");
        }
    }

    private void checkForGPSStatus() {        //check if enable or not gps
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        SettingsClient client = LocationServices.getSettingsClient(this);
        // Asks Play services whether the device settings meet a high-accuracy location request;
        // the result arrives asynchronously in the listener below.
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {       //if gps is off, ask to enable gps
                try {
                    // getResult throws ApiException when the settings are not met, so the flag is
                    // only set on success.
                    task.getResult(ApiException.class);
                    is_gps_status_enabled = true;
                    Log.d("check_permissions", "GPS Location Enabled");

                } catch (ApiException e) {
                    switch (e.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                            try {
                                // Shows the system dialog for turning location on; the answer
                                // comes to onActivityResult with request code 100.
                                resolvableApiException.startResolutionForResult(SplashScreen.this, 100);
                            } catch (IntentSender.SendIntentException sendIntentException) {
                            } catch (ClassCastException classCastException) {
                            }
                            break;
                        // When the settings cannot be changed through a dialog, nothing further
                        // happens and the splash routing goes on without location.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            break;
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Log.d("event","event");
        AppProgressDialog.closeDialog();
        AppAlertDialog.showAlertMessage(SplashScreen.this, messageEvent.getMessage());
    }
}
