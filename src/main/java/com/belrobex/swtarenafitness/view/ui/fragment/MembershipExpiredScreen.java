/*
 * Shows the membership packages whose expiry date has passed, with the barcode and name of one
 * selected package at the top and the full list below. When the view is created, connectivity is
 * checked once. Online, it builds the view models and requests the user's default data, keeps only
 * packages whose expiry date is not after now, caches them as JSON in the "ExpiredPackages"
 * preferences, and shows them. Offline, it reads that cache back instead. A status code of "3000"
 * triggers a logout and a return to HomeScreen, and EventBus messages arriving between onStart and
 * onStop appear as alert dialogs.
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
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MembershipExpiredScreen extends Fragment implements OnClickMenu {

    private FragmentMembershipScreenBinding viewBinding;
    private final CompositeDisposable disposable = new CompositeDisposable();
    private APIViewModel apiViewModel;
    private PackageViewModel packageViewModel;
    private PackagePurchaseViewModel purchaseViewModel;
    private PackagePurchaseAdapter adapter;
    private List<TempPackagePurchase> packagePurchaseList;
    Bitmap image=null;

    /**
     * These observers are built in initializations and kept in fields so that the same instance is
     * handed to each observe call.
     */
    private Observer<PojoTempUserDefault> defaultTempDataUserObserver;
    private Observer<PojoLoginSignUp> logoutObserver;
    private Observer<PojoPackagePurchases> packagePurchasesObserver;


    /**
     * These are static, so every instance of this fragment shares them; set and getList depend on
     * onCreateView having assigned them first.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_membership_screen, container, false);

        // The cache file is opened before either branch runs, because both the online save and the
        // offline read go through these two fields.
        sharedPreferences = getContext().getSharedPreferences("ExpiredPackages", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection counts only when active network info exists and is both connected and
        // available; null info means there is no network.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable();

        // The branch is chosen only once, at view creation; regaining a network later does not
        // switch an offline view to the online path.
        if (isConnected){
            initializations();
            clicks();
        }else {
            dataWithoutInternet();
        }

        return viewBinding.getRoot();
    }

    // Shows the expired packages cached from the last online load
    private void dataWithoutInternet() {

        // Connectivity is checked again here, and the cached list is shown only if the device is
        // still offline at this point.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable();

        if (isConnected){}else {

            // getList returns null when nothing has been cached yet; a null list and an empty list
            // both show the no-package label.
            packagePurchaseList=getList();

            if (packagePurchaseList != null && !packagePurchaseList.isEmpty()) {

                adapter = new PackagePurchaseAdapter(packagePurchaseList, new OnClickRecyclerView() {
                    @Override
                    public void clickRecyclerItem(int position, int clickType) {
                        // Click type 1 swaps the top barcode and name to the tapped package; any
                        // other click type opens that package's detail screen.
                        if (clickType == 1) {
                            // A package with an empty barcode string leaves the top area unchanged
                            // when tapped.
                            if (!packagePurchaseList.get(position).getPackageBarcode().equals("")) {
                                Log.d("img","yes2 "+ packagePurchaseList.get(position).getPackageBarcode());
                                Glide.with(getActivity()).load(packagePurchaseList.get(position).getPackageBarcode()).into(viewBinding.packageBarcode);
                                try {
                                    // A package without a detail throws here; the exception is
                                    // swallowed and the previous name stays on screen.
                                    viewBinding.tvPackageTopName.setText(packagePurchaseList.get(position).getPackageDetail().getName());
                                } catch (Exception w) {
                                }
                            }
                        } else {
                            showPurchaseDetailScreen(packagePurchaseList.get(position));
                        }
                    }
                });

                viewBinding.rvPackagesPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));

                // The check above guarantees at least one entry, so index 0 exists. The first
                // package is shown at the top by default; one without its detail leaves the name empty.
                try {
                    viewBinding.tvPackageTopName.setText(packagePurchaseList.get(0).getPackageDetail().getName());
                } catch (Exception w) {
                }
                Glide.with(getActivity()).load(packagePurchaseList.get(0).getPackageBarcode()).into(viewBinding.packageBarcode);

                viewBinding.tvNoPackageAvailable.setVisibility(View.GONE);
                viewBinding.rvPackagesPurchase.setAdapter(adapter);

            } else {
                viewBinding.tvNoPackageAvailable.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), "Packages not available", Toast.LENGTH_SHORT).show();
            }

            // In offline mode the refresh button only shows a message; it does not retry loading.
            viewBinding.ivRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "No network connection available!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Writes a list of any element type as JSON.
     */
    public <T> void setList(String key, List<T> list) {

        // The whole list is serialized with Gson and stored through the static set method. Only
        // the key "expiredPackages" is ever read back, by getList, and only as TempPackagePurchase
        // elements.
        Gson gson = new Gson();
        String json = gson.toJson(list);

        set(key, json);
    }
    public static void set(String key, String value) {

        editor.putString(key, value);
        // commit writes synchronously, so the cache is on disk before the caller goes on to
        // display the list.
        editor.commit();
    }
    public List<TempPackagePurchase> getList() {
        List<TempPackagePurchase> arrayItems = null;
        // The null default makes an absent key produce a null list rather than an empty one.
        String serializedObject = sharedPreferences.getString("expiredPackages", null);
        if (serializedObject != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // TempPackagePurchase objects rather than generic maps.
            Type type = new TypeToken<List<TempPackagePurchase>>(){}.getType();
            arrayItems = gson.fromJson(serializedObject, type);
        }

        return arrayItems;
    }


    /**
     * Runs on view creation and again on each online refresh. Each call creates a fresh empty
     * list, adapter and observers, shows a progress dialog, and requests the user's default data.
     * The response is handled by defaultTempDataUserObserver.
     */
    private void initializations() {
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        ViewModelProvider viewModel = new ViewModelProvider(this, factory);
        purchaseViewModel = viewModel.get(PackagePurchaseViewModel.class);
        packageViewModel = viewModel.get(PackageViewModel.class);
        apiViewModel = viewModel.get(APIViewModel.class);
        // The adapter starts with this empty list and is filled later through
        // setPackagePurchaseList once the response arrives.
        packagePurchaseList = new ArrayList<>();

        adapter = new PackagePurchaseAdapter(packagePurchaseList, new OnClickRecyclerView() {
            @Override
            public void clickRecyclerItem(int position, int clickType) {
                // Uses the same click rule as the offline adapter: type 1 changes the top barcode
                // and name, and anything else opens the detail screen.
                if (clickType == 1) {
                    if (!packagePurchaseList.get(position).getPackageBarcode().equals("")) {

                        Log.d("img","yes2 "+ packagePurchaseList.get(position).getPackageBarcode());
                        Glide.with(getActivity()).load(packagePurchaseList.get(position).getPackageBarcode()).into(viewBinding.packageBarcode);
                        try {
                            viewBinding.tvPackageTopName.setText(packagePurchaseList.get(position).getPackageDetail().getName());
                        } catch (Exception w) {
                        }
                    }
                } else {
                    showPurchaseDetailScreen(packagePurchaseList.get(position));
                }
            }
        });
        viewBinding.rvPackagesPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewBinding.rvPackagesPurchase.setAdapter(adapter);

        defaultTempDataUserObserver = new Observer<PojoTempUserDefault>() {
            @Override
            public void onChanged(PojoTempUserDefault pojoTempUserDefault) {
                // The dialog is closed before the null check so that a null response does not
                // leave the spinner showing.
                AppProgressDialog.closeDialog();
                if (pojoTempUserDefault != null) {
                    parseResponseTempDefaultDataUser(pojoTempUserDefault);
                }
            }
        };

        logoutObserver = new Observer<PojoLoginSignUp>() {
            @Override
            public void onChanged(PojoLoginSignUp pojoLogout) {

                AppProgressDialog.closeDialog();
                if (pojoLogout != null) {
                    parseLogoutResponse(pojoLogout);
                }
            }
        };

        AppProgressDialog.showDialog(getContext(), "", getString(R.string.loading));
        // Observing with the view's lifecycle owner stops delivery once this fragment's view is
        // destroyed.
        apiViewModel.GetTempDefaultDataUser(
                AppUserData.getAPIUniqueCode(getContext()), AppUserData.getCustomerID(getContext()),
                AppUserData.getCompanyID(getContext())).observe(getViewLifecycleOwner(), defaultTempDataUserObserver);
    }

    private void clicks() {
        viewBinding.ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                initializations();
            }
        });
    }

    private void parseResponseTempDefaultDataUser(PojoTempUserDefault pojoTempUserDefault) {
        Status status = pojoTempUserDefault.getStatus();

        AppProgressDialog.closeDialog();
        // A code of "1000" filters and shows the packages, "2000" only closes the dialog, and
        // "3000" starts a logout; any other code does nothing beyond the dialog close above.
        switch (status.getCode()) {
            case "1000":
                List<TempPackagePurchase> list = pojoTempUserDefault.getData().getPackagePurchase();
                List<TempPackagePurchase> newList = new ArrayList<>();

                // Keep only packages whose expiry date is not in the future
                for(int i=0;i<list.size();i++){

                    // The pattern has no time part, so an expiry date parses to midnight at the
                    // start of that day in the local time zone. A package that expires today
                    // therefore counts as expired for the whole of that day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    // Long value in milliseconds
                    long timestamp = System.currentTimeMillis();

                    try {
                        // A date string that does not match the pattern raises ParseException, so
                        // that package is skipped and is neither shown nor cached.
                        Date converted_date = sdf.parse(list.get(i).getPackageExpireDate());
                        // Using <= means an expiry instant exactly equal to now is treated as
                        // expired.
                        if(converted_date.getTime()<=timestamp){
                            newList.add(list.get(i));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // The cache is overwritten on every successful load, even with an empty list
                // (stored as "[]"), so the offline view mirrors the last online result.
                setList("expiredPackages",newList);
                // The click handlers read this field, so replacing it here and passing the same
                // list to the adapter below keeps clicked positions aligned with the shown rows.
                packagePurchaseList=newList;

                if (packagePurchaseList.size()>0) {

                    try {
                        viewBinding.tvPackageTopName.setText(packagePurchaseList.get(0).getPackageDetail().getName());
                    } catch (Exception w) {
                    }

                    try {
                        Glide.with(getActivity()).load(packagePurchaseList.get(0).getPackageBarcode()).into(viewBinding.packageBarcode);
                    } catch (Exception e) {
                    }
                    viewBinding.tvNoPackageAvailable.setVisibility(View.GONE);
                } else {
                    viewBinding.tvNoPackageAvailable.setVisibility(View.VISIBLE);
                }

                adapter.setPackagePurchaseList(packagePurchaseList);

                // The filtered list is also placed in the shared singleton, where other screens
                // can read it.
                SingletonClass.getInstance().setTempPackagePurchaseList(packagePurchaseList);

                AppProgressDialog.closeDialog();
                break;
            case "2000":
                AppProgressDialog.closeDialog();
                break;
            case "3000":
                AppProgressDialog.closeDialog();
                // The first dialog is closed and a new one opened for the logout request; the new
                // one is closed by logoutObserver.
                AppProgressDialog.showDialog(getActivity(), "", getString(R.string.loading));
                apiViewModel.logoutUser(
                        AppUserData.getAPIUniqueCode(getContext()),
                        AppUserData.getCustomerID(getContext()), AppUserData.getCompanyID(getContext())).observe(getViewLifecycleOwner(), logoutObserver);
                break;
        }
    }

    /**
     * Both status branches take the same steps. Each clears the admin-login and default-data
     * flags, restarts HomeScreen in a cleared task, finishes the host activity, and shows the
     * logout-success message.
     */
    private void parseLogoutResponse(PojoLoginSignUp pojoLogin) {
        AppProgressDialog.closeDialog();
        String statusCode = pojoLogin.getStatus().getCode();

        if (statusCode.equals("1000")) {
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_admin_login", false);
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_default_data_user_loaded", false);
            Intent intent = new Intent(getContext(), HomeScreen.class);
            // NEW_TASK combined with CLEAR_TASK removes the existing back stack, so pressing back
            // cannot return to this screen after logout.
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

    private void showPurchaseDetailScreen(TempPackagePurchase pojoPackagePurchase) {
        // The package is handed over through the singleton rather than the intent; the string
        // extra tells DetailScreen which content to show.
        SingletonClass.getInstance().setTempPackagePurchase(pojoPackagePurchase);
        Intent intent = new Intent(getActivity(), DetailScreen.class);
        intent.putExtra("extra_screen_name", "screen_name_purchase_detail_screen");
        startActivity(intent);
    }

    /**
     * Menu clicks are accepted but ignored on this screen.
     */
    @Override
    public void clickMenu(int item_id, int click) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to while the fragment
        // is started; EventBus throws if the same subscriber is registered twice, so the pairing
        // matters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The MAIN thread mode delivers events on the UI thread. The progress dialog is closed first
     * so the alert is not shown beneath it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        AppProgressDialog.closeDialog();
        AppAlertDialog.showAlertMessage(getContext(), event.getMessage());
    }

}
