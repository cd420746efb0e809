/*
 * Shows the purchased packages for the stored customer and company IDs in a list, and opens a
 * detail screen when a row is tapped. On view creation, initializations sets up three
 * fragment-scoped view models, an adapter over an empty list and two LiveData observers, then
 * shows a loading dialog and requests the user's default data. A "1000" reply replaces the list,
 * toggles the empty label and feeds the adapter and SingletonClass. A "3000" reply starts a logout
 * request, whose observer clears two login preferences and restarts HomeScreen as a new task. A
 * tapped purchase is placed in SingletonClass before DetailScreen starts.
 */
package com.belrobex.swtarenafitness.view.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.databinding.FragmentPackagePurchaseScreenBinding;
import com.belrobex.swtarenafitness.model.PackagePurchase;
import com.belrobex.swtarenafitness.model.Status;
import com.belrobex.swtarenafitness.model.TempPackagePurchase;
import com.belrobex.swtarenafitness.model.TempUserDefaultData;
import com.belrobex.swtarenafitness.source.OnClickRecyclerView;
import com.belrobex.swtarenafitness.source.pojo.PojoLoginSignUp;
import com.belrobex.swtarenafitness.source.pojo.PojoTempUserDefault;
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

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PackagePurchaseScreen extends Fragment {

    private FragmentPackagePurchaseScreenBinding viewBinding;
    private PackagePurchaseAdapter adapter;
    private PackagePurchaseViewModel viewModel;
    private PackageViewModel packageViewModel;
    private APIViewModel apiViewModel;
    /**
     * Starts empty and is replaced by the list from a "1000" reply; the click handler indexes into
     * whatever this field holds at click time.
     */
    private List<TempPackagePurchase> packagePurchaseList;

    // observers..
    private Observer<PackagePurchase> packagePurchaseObserver;
    private Observer<PojoTempUserDefault> defaultTempDataUserObserver;
    private Observer<PojoLoginSignUp> logoutObserver;

    private final CompositeDisposable disposable = new CompositeDisposable();

    public PackagePurchaseScreen() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_package_purchase_screen,container,false);
        initializations();
        return viewBinding.getRoot();
    }

    private void initializations() {
        // getActivity() must be non-null here, which holds because this runs from onCreateView
        // while the fragment is attached; passing this scopes all three view models to the
        // fragment.
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        ViewModelProvider purchaseProvider = new ViewModelProvider(this, factory);
        viewModel = purchaseProvider.get(PackagePurchaseViewModel.class);
        packageViewModel = purchaseProvider.get(PackageViewModel.class);
        apiViewModel = purchaseProvider.get(APIViewModel.class);

        packagePurchaseList = new ArrayList<>();
        adapter = new PackagePurchaseAdapter(packagePurchaseList, new OnClickRecyclerView(){

            @Override
            public void clickRecyclerItem(int position, int clickType) {
                // Reads the field, not a captured copy, so after a "1000" reply the position is
                // looked up in the list taken from that reply.
                showPurchaseDetailScreen(packagePurchaseList.get(position));
            }
        });

        viewBinding.rvPackagesPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewBinding.rvPackagesPurchase.setAdapter(adapter);

        try {
            // The list was created empty just above, so this always shows the no-package label;
            // parseResponseTempDefaultDataUser hides it once a non-empty list arrives.
            if (packagePurchaseList.size() > 0) {
                viewBinding.tvNoPackageAvailable.setVisibility(View.GONE);
            } else {
                viewBinding.tvNoPackageAvailable.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {}

        // Closes the dialog before the null check, so even a null delivery dismisses the loading
        // indicator shown for the logout call.
        logoutObserver = new Observer<PojoLoginSignUp>() {
            @Override
            public void onChanged(PojoLoginSignUp pojoLoginSignUp) {
                AppProgressDialog.closeDialog();
                if (pojoLoginSignUp != null) {
                    parseLogoutResponse(pojoLoginSignUp);
                }
            }
        };

        defaultTempDataUserObserver = new Observer<PojoTempUserDefault>() {
            @Override
            public void onChanged(PojoTempUserDefault pojoTempUserDefault) {
                AppProgressDialog.closeDialog();
                if (pojoTempUserDefault != null) {
                    parseResponseTempDefaultDataUser(pojoTempUserDefault);
                }
            }
        };

        // Dismissed by defaultTempDataUserObserver on any delivery, null included.
        AppProgressDialog.showDialog(getContext(), "", getString(R.string.loading));
        // Observed against the view lifecycle, so the observer is removed when the fragment's view
        // is destroyed and never touches a dead binding.
        apiViewModel.GetTempDefaultDataUser(AppUserData.getAPIUniqueCode(getContext()),
                AppUserData.getCustomerID(getContext()), AppUserData.getCompanyID(getContext())).observe(getViewLifecycleOwner(),
                defaultTempDataUserObserver);
    }

    private void showPurchaseDetailScreen(TempPackagePurchase tempPackagePurchase) {
        // DetailScreen gets the purchase from SingletonClass, so it must be set before
        // startActivity; the intent carries only the screen name.
        SingletonClass.getInstance().setTempPackagePurchase(tempPackagePurchase);

        Intent intent = new Intent(getActivity(), DetailScreen.class);
        intent.putExtra("extra_screen_name", "screen_name_purchase_detail_screen");
        startActivity(intent);
    }

    /**
     * Loads the package by the purchase's package detail ID and, on the main thread, writes its
     * name into the same packagePurchase object passed in, then emits that object, so the caller's
     * argument is changed in place.
     */
    private ObservableSource<PackagePurchase> getPackageDetail(final PackagePurchase packagePurchase) {
        return packageViewModel.getPackageDetail(packagePurchase.getPackageDetailId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<com.belrobex.swtarenafitness.model.Package, PackagePurchase>() {
                    @Override
                    public PackagePurchase apply(com.belrobex.swtarenafitness.model.Package aPackage) throws Exception {
                        packagePurchase.setPackageName(aPackage.getName());
                        return packagePurchase;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * A string switch on status code: only "1000" and "3000" act, any other code does nothing
     * beyond closing the dialog, and a null code would throw.
     */
    private void parseResponseTempDefaultDataUser(PojoTempUserDefault pojoTempUserDefault) {
        Status status = pojoTempUserDefault.getStatus();
        AppProgressDialog.closeDialog();
        switch (status.getCode()) {
            case "1000":
                TempUserDefaultData tempUserDefaultData = pojoTempUserDefault.getData();
                // Reassigning the field keeps row clicks in step with what the adapter is about to
                // show.
                packagePurchaseList = tempUserDefaultData.getPackagePurchase();
                try{
                // A null list throws here and is caught, leaving the label as it was.
                if (tempUserDefaultData.getPackagePurchase().size() > 0) {
                    viewBinding.tvNoPackageAvailable.setVisibility(View.GONE);
                } else {
                    viewBinding.tvNoPackageAvailable.setVisibility(View.VISIBLE);
                }
                }catch (Exception e){

                }
                adapter.setPackagePurchaseList(tempUserDefaultData.getPackagePurchase());
                // Kept in SingletonClass alongside the single purchase stored on tap, so the full
                // list is reachable without this fragment.
                SingletonClass.getInstance().setTempPackagePurchaseList(tempUserDefaultData.getPackagePurchase());
                AppProgressDialog.closeDialog();
                break;
            case "3000":
                // A fresh dialog for the logout call; logoutObserver closes it when the answer
                // arrives.
                AppProgressDialog.showDialog(getActivity(), "", getString(R.string.loading));
                apiViewModel.logoutUser(AppUserData.getAPIUniqueCode(getContext()),
                        AppUserData.getCustomerID(getContext()), AppUserData.getCompanyID(getContext()))
                        .observe(getViewLifecycleOwner(), logoutObserver);
                break;
        }
    }

    /**
     * Both branches do the same thing, so any status, for example "2000", still clears the login
     * preferences and returns to HomeScreen.
     */
    private void parseLogoutResponse(PojoLoginSignUp pojoLoginSignUp) {
        AppProgressDialog.closeDialog();
        Status status = pojoLoginSignUp.getStatus();
        switch (status.getCode()) {
            case "1000":
                AppSharedPreference.addBooleanPreference(getContext(), "preference_is_admin_login", false);
                AppSharedPreference.addBooleanPreference(getContext(), "preference_is_default_data_user_loaded", false);
                Intent intent = new Intent(getContext(), HomeScreen.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so HomeScreen becomes the only
                // activity and Back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
                AppToastMessage.showMessage(getContext(), getString(R.string.logout_success));
                break;
            default:
                AppSharedPreference.addBooleanPreference(getContext(), "preference_is_admin_login", false);
                AppSharedPreference.addBooleanPreference(getContext(), "preference_is_default_data_user_loaded", false);
                Intent intent1 = new Intent(getContext(), HomeScreen.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                getActivity().finish();
                AppToastMessage.showMessage(getContext(), getString(R.string.logout_success));
                break;
        }
    }

}
