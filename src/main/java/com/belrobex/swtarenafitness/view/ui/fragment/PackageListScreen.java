/*
 * Shows the current company's packages in a vertical list, or a no-packages message when there are
 * none. On view creation it inflates the data-bound layout, gets an APIViewModel scoped to this
 * fragment, and observes the packages call for the company ID stored in the app's user data. Each
 * answer replaces the list's adapter with a new PackageListAdapter and sets the message's
 * visibility from the same list, so the two agree. The observer is tied to the view's lifecycle,
 * so an answer that arrives after the view is destroyed is not delivered.
 */
package com.belrobex.swtarenafitness.view.ui.fragment;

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
import com.belrobex.swtarenafitness.model.Package;
import com.belrobex.swtarenafitness.source.pojo.PojoPackages;
import com.belrobex.swtarenafitness.utils.AppUserData;
import com.belrobex.swtarenafitness.view.adapter.PackageListAdapter;
import com.belrobex.swtarenafitness.viewmodel.APIViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The gym's packages for the chosen company, from the server.
 */
public class PackageListScreen extends Fragment {
    /**
     * Set in onCreateView and read again inside the observer, which runs later on the main thread.
     */
    private FragmentPackagePurchaseScreenBinding viewBinding;

    public PackageListScreen(String screenName) {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_package_purchase_screen, container, false);
        viewBinding.rvPackagesPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));

        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        APIViewModel viewModel = new ViewModelProvider(this, factory).get(APIViewModel.class);
        viewModel.getPackages(AppUserData.getCompanyID(getContext())).observe(getViewLifecycleOwner(), new Observer<PojoPackages>() {
            @Override
            public void onChanged(PojoPackages pojoPackages) {
                // Starts empty so that a null answer, or any status code other than "1000", shows
                // the empty message rather than stale rows.
                List<Package> packageList = new ArrayList<>();
                if (pojoPackages != null && pojoPackages.getStatus().getCode().equals("1000")) {
                    packageList = pojoPackages.getData();
                }
                viewBinding.rvPackagesPurchase.setAdapter(new PackageListAdapter(packageList));
                viewBinding.tvNoPackageAvailable.setVisibility(packageList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        return viewBinding.getRoot();
    }
}
