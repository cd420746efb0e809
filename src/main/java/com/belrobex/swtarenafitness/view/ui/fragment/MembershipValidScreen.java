/*
 * Shows the user's currently valid package purchases in a list, with one package's barcode image
 * and name in a header above it. When the device is online, it requests default user data from the
 * API view model and keeps only purchases whose expire date is still ahead. It shows that list,
 * caches it as JSON in shared preferences under "validPackages" and passes it to SingletonClass.
 * When offline, it reads that cached JSON back instead, so the offline list is only as recent as
 * the last successful load. A status code of "3000" starts a logout that returns to HomeScreen,
 * and EventBus messages received while the fragment is started appear as alerts.
 */
package com.belrobex.swtarenafitness.view.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.databinding.FragmentMembershipScreenBinding;
import com.belrobex.swtarenafitness.model.Status;
import com.belrobex.swtarenafitness.model.TempPackagePurchase;
import com.belrobex.swtarenafitness.source.MessageEvent;
import com.belrobex.swtarenafitness.source.OnClickMenu;
import com.belrobex.swtarenafitness.source.OnClickRecyclerView;
import com.belrobex.swtarenafitness.source.pojo.PojoLoginSignUp;
import com.belrobex.swtarenafitness.source.pojo.PojoPackagePurchases;
import com.belrobex.swtarenafitness.source.pojo.PojoTempUserDefault;
import com.belrobex.swtarenafitness.utils.AppAlertDialog;
import com.belrobex.swtarenafitness.utils.AppProgressDialog;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;
import com.belrobex.swtarenafitness.utils.AppToastMessage;
import com.belrobex.swtarenafitness.utils.AppUserData;
import com.belrobex.swtarenafitness.utils.SingletonClass;
import com.belrobex.swtarenafitness.view.adapter.PackagePurchaseAdapter;
import com.belrobex.swtarenafitness.view.ui.activity.DetailScreen;
import com.belrobex.swtarenafitness.view.ui.activity.HomeScreen;
import com.belrobex.swtarenafitness.viewmodel.APIViewModel;
import com.belrobex.swtarenafitness.viewmodel.PackagePurchaseViewModel;
import com.belrobex.swtarenafitness.viewmodel.PackageViewModel;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row clicks share one contract in both the online and offline adapters: view id 1 moves the
 * header to that row's barcode and name, and any other id opens the detail screen for that row.
 */
public class MembershipValidScreen extends Fragment implements OnClickMenu {
    private FragmentMembershipScreenBinding viewBinding;
    private PackagePurchaseViewModel purchaseViewModel;
    private PackageViewModel packageViewModel;
    private APIViewModel apiViewModel;
    private PackagePurchaseAdapter adapter;
    private List<TempPackagePurchase> packagePurchaseList;
    private Observer<PojoTempUserDefault> defaultTempDataUserObserver;
    private Observer<PojoLoginSignUp> logoutObserver;
    private Observer<PojoPackagePurchases> packagePurchasesObserver;
    Bitmap image = null;
    /**
     * Static, so every instance of this fragment shares one preferences handle and editor. Both
     * are reassigned in each onCreateView, and set() and getList() rely on onCreateView having run
     * at least once.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_membership_screen, container, false);
        // This file holds the JSON list under the key "validPackages", written after each
        // successful online load and read by getList() when offline.
        sharedPreferences = getContext().getSharedPreferences("ExpiredPackages", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The online path needs active network info that is both connected and available. A null
        // network info or either flag being false falls through to the cached data.
        if (info != null) {
            if (info.isConnected() && info.isAvailable()) {
                initializations();
                AppProgressDialog. closeDialog();
                clicks();
            } else {
                dataWithoutInternet();
            }
        } else {
            dataWithoutInternet();
        }
        return viewBinding.getRoot();
    }

    private final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Connectivity is checked again here. If the network came back since onCreateView checked it,
     * this method does nothing, leaving the screen without a list or a refresh handler.
     */
    private void dataWithoutInternet() {

        final ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || !info.isAvailable()) {
            // getList() returns null when nothing has been cached yet. Null and an empty cached
            // list both end in the "no package" branch below.
            packagePurchaseList = getList();
            if (packagePurchaseList != null && !packagePurchaseList.isEmpty()) {
                adapter = new PackagePurchaseAdapter(packagePurchaseList, new OnClickRecyclerView() {
                    @Override
                    public void clickRecyclerItem(int position, int viewID) {
                        if (viewID != 1) {
                            showPurchaseDetailScreen(packagePurchaseList.get(position));
                        } else {
                            // An empty barcode string leaves the header as it is.
                            if (!packagePurchaseList.get(position).getPackageBarcode().equals("")) {
                                Log.d("img", "yes2 " + packagePurchaseList.get(position).getPackageBarcode());
                                Glide.with(getActivity()).load(packagePurchaseList.get(position).getPackageBarcode()).into(viewBinding.packageBarcode);

                                // Any exception while reading the name, such as a package with no
                                // detail object, is swallowed and the previous header text stays.
                                try {
                                    viewBinding.tvPackageTopName.setText(packagePurchaseList.get(position).getPackageDetail().getName());
                                } catch (Exception e) {
                                }
                            }

                        }
                    }
                });
                viewBinding.rvPackagesPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));

                // The header defaults to the first package. The non-empty check above guarantees
                // index 0 exists; a package without its detail leaves the name empty.
                try {
                    viewBinding.tvPackageTopName.setText(packagePurchaseList.get(0).getPackageDetail().getName());
                } catch (Exception e) {
                }
                Glide.with(getActivity()).load(packagePurchaseList.get(0).getPackageBarcode()).into(viewBinding.packageBarcode);
                viewBinding.tvNoPackageAvailable.setVisibility(View.GONE);
                viewBinding.rvPackagesPurchase.setAdapter(adapter);
            } else {
                viewBinding.tvNoPackageAvailable.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), "Packages not available", Toast.LENGTH_SHORT).show();
            }

            Toast.makeText(getContext(), "No network connection available!", Toast.LENGTH_SHORT).show();
            // Offline, the refresh icon only repeats the toast and does not retry the request.
            // Reaching the online path needs a new onCreateView.
            viewBinding.ivRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "No network connection available!", Toast.LENGTH_SHORT).show();

                }
            });

        }


    }
    /**
     * Serializes the list with Gson and stores it through set(). For example, an empty list is
     * stored as "[]".
     */
    public <T> void setList(String key, List<T> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        set(key, json);
    }

    /**
     * commit() writes synchronously on the calling thread, so the value is on disk before the
     * caller goes on. Its boolean result is ignored.
     */
    public static void set(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null if the key was never written. The TypeToken keeps the element type, so Gson
     * builds TempPackagePurchase objects rather than generic maps.
     */
    public  List<TempPackagePurchase> getList() {
        List<TempPackagePurchase> arrayItems = null;
        Gson gson = null;
        String serializedObject = sharedPreferences.getString("validPackages", null);
        if (serializedObject != null) {
            gson = new Gson();
            Type type = new TypeToken<List<TempPackagePurchase>>() {
            }.getType();
            arrayItems = gson.fromJson(serializedObject, type);
        }
        return arrayItems;
    }

    /**
     * Runs on each online onCreateView and on each refresh tap. Every call builds a new empty
     * list, adapter, observer pair and request. The provider returns the same view model instances
     * for this fragment each time.
     */
    private void initializations() {
        ViewModelProvider.AndroidViewModelFactory androidViewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        ViewModelProvider viewModelProvider = new ViewModelProvider(this,androidViewModelFactory);

        purchaseViewModel = viewModelProvider.get(PackagePurchaseViewModel.class);
        packageViewModel = viewModelProvider.get(PackageViewModel.class);
        apiViewModel= viewModelProvider.get(APIViewModel.class);

        // The adapter starts with an empty list until the response arrives and
        // parseResponseTempDefaultDataUser() supplies the filtered one.
        packagePurchaseList = new ArrayList<>();
        adapter = new PackagePurchaseAdapter(packagePurchaseList, new OnClickRecyclerView() {
            @Override
            public void clickRecyclerItem(int position, int viewID) {
                if (viewID != 1) {
                    showPurchaseDetailScreen(packagePurchaseList.get(position));
                } else {
                    if (!packagePurchaseList.get(position).getPackageBarcode().equals("")) {
                        Log.d("img", "yes2 " + packagePurchaseList.get(position).getPackageBarcode());
                        Glide.with(getActivity()).load(packagePurchaseList.get(position).getPackageBarcode()).into(viewBinding.packageBarcode);

                        try {
                            viewBinding.tvPackageTopName.setText(packagePurchaseList.get(position).getPackageDetail().getName());
                        } catch (Exception e) {
                        }
                    }

                }
            }
        });
        viewBinding.rvPackagesPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewBinding.rvPackagesPurchase.setAdapter(adapter);


        //initializing the corresponding response observers
        defaultTempDataUserObserver = new Observer<PojoTempUserDefault>() {
            @Override
            public void onChanged(PojoTempUserDefault tempUserDefault) {
                AppProgressDialog.closeDialog();
                if (tempUserDefault != null)
                    parseResponseTempDefaultDataUser(tempUserDefault);
            }
        };

        logoutObserver = new Observer<PojoLoginSignUp>() {
            @Override
            public void onChanged(PojoLoginSignUp pojoLogoutUser) {
                AppProgressDialog.closeDialog();
                if (pojoLogoutUser != null) parseLogoutResponse(pojoLogoutUser);
            }
        };

        //requesting server for default user data
        AppProgressDialog.showDialog(getContext(), "", getString(R.string.loading));
        // Observing with the view lifecycle owner stops delivery once the fragment's view is
        // destroyed. The response reaches defaultTempDataUserObserver, which closes the progress
        // dialog and parses it.
        apiViewModel.GetTempDefaultDataUser(AppUserData.getAPIUniqueCode(getContext()), AppUserData.getCustomerID(getContext()), AppUserData.getCompanyID(getContext())).observe(getViewLifecycleOwner(), defaultTempDataUserObserver);

    }

    private void clicks() {
        // Refresh repeats the whole initialization, including the loading dialog and a new server
        // request.
        viewBinding.ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initializations();
            }
        });
    }

    /**
     * Method used to parse default user response from server
     *
     * @param tempUserDefault - Default user model
     */
    private void parseResponseTempDefaultDataUser(PojoTempUserDefault tempUserDefault) {
        //receiving response status object
        Status status = tempUserDefault.getStatus();
        AppProgressDialog.closeDialog();
        //handling response result according to the given status code
        switch (status.getCode()) {
            case "1000":
                List<TempPackagePurchase> packagePurchases=tempUserDefault.getData().getPackagePurchase();
                List<TempPackagePurchase> validList=new ArrayList<>();
                for(int i=0;i<packagePurchases.size();i++){
                    // A date without a time parses to midnight at the start of that day, and the
                    // check is strictly greater than now. So a package expiring tomorrow is kept,
                    // while one expiring today has already passed its midnight and is dropped.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    long today = System.currentTimeMillis();
                    try {
                        if(sdf.parse(packagePurchases.get(i).getPackageExpireDate()).getTime()>today){
                            validList.add(packagePurchases.get(i));
                        }
                    } catch (ParseException e) {
                        // A date that cannot be parsed is logged and that package is left out of
                        // the valid list.
                        e.printStackTrace();
                    }
                }

                // The cache is written before the UI is updated, so the offline path later shows
                // exactly this list. An empty result overwrites the cache with "[]", which makes
                // the offline view show "no package".
                setList("validPackages", validList);
                // The click handler reads this field, so pointing it at the filtered list keeps
                // row positions in line with the adapter's data.
                packagePurchaseList=validList;


                if (packagePurchaseList.size() > 0) {
                    try {

                        // The header defaults to the first valid package. Name and image loading
                        // each have their own try, so a failure in one does not skip the other.
                        viewBinding.tvPackageTopName.setText(packagePurchaseList.get(0).getPackageDetail().getName());
                    } catch (Exception e) {
                    }
                    try {
                        Glide.with(getActivity()).load(packagePurchaseList.get(0).getPackageBarcode()).into(viewBinding.packageBarcode);
                    } catch (Exception e) {
                    }

                    viewBinding.tvNoPackageAvailable.setVisibility(View.GONE);
                } else {
                    viewBinding.tvNoPackageAvailable.setVisibility(View.VISIBLE);
                }

                // The adapter receives the same list object the field now holds.
                adapter.setPackagePurchaseList(packagePurchaseList);
                // Shares the filtered list with other screens through the singleton.
                SingletonClass.getInstance().setTempPackagePurchaseList(packagePurchaseList);

                AppProgressDialog.closeDialog();
                break;
            case "3000":
                AppProgressDialog.closeDialog();
                AppProgressDialog.showDialog(getActivity(), "", getString(R.string.loading));
                // The logout result reaches logoutObserver, which hands it to
                // parseLogoutResponse().
                apiViewModel.logoutUser(AppUserData.getAPIUniqueCode(getContext()), AppUserData.getCustomerID(getContext()), AppUserData.getCompanyID(getContext())).observe(getViewLifecycleOwner(), logoutObserver);
                break;
            case "2000":
                AppProgressDialog.closeDialog();
                break;
        }
    }

    /**
     * Method used to parse the server response for logout user
     *
     * @param pojoLogoutUser - Logout user web-service response model
     */
    private void parseLogoutResponse(PojoLoginSignUp pojoLogoutUser) {
        AppProgressDialog.closeDialog();
        if (pojoLogoutUser.getStatus().getCode().equals("1000")) {
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_admin_login", false);
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_default_data_user_loaded", false);


            Intent intent = new Intent(getContext(), HomeScreen.class);
            // CLEAR_TASK together with NEW_TASK removes the existing activities, so Back cannot
            // return to this screen after logout.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();

            AppToastMessage.showMessage(getContext(), getString(R.string.logout_success));
        } else {
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_admin_login", false);
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_default_data_user_loaded", false);

            Intent intent = new Intent(getContext(), HomeScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();

            AppToastMessage.showMessage(getContext(), getString(R.string.logout_success));
        }
    }


    /**
     * Method used to show package information screen
     *
     * @param model - Package purchase information in form of model
     */
    private void showPurchaseDetailScreen(TempPackagePurchase model) {
        // The selected package travels through the singleton, and the intent carries only the
        // screen-name extra.
        SingletonClass.getInstance().setTempPackagePurchase(model);

        Intent intent = new Intent(getActivity(), DetailScreen.class);
        intent.putExtra("extra_screen_name", "screen_name_purchase_detail_screen");
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, so events arrive only while the
        // fragment is started and it is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where closing the progress dialog and
     * showing the alert must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        AppProgressDialog.closeDialog();
        AppAlertDialog.showAlertMessage(getContext(), event.getMessage());
    }

    @Override
    public void clickMenu(int menuID, int action) {

    }
}
