/*
 * Asks APIViewModel for the signed-in member's classes with the session values stored in
 * preferences, keeps those dated today or those dated later depending on the constructor flag, and
 * shows them in the package purchase layout, whose empty-list text is changed to say no classes
 * are available.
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
import com.belrobex.swtarenafitness.model.ClassesPerActivity;
import com.belrobex.swtarenafitness.source.pojo.PojoClasses;
import com.belrobex.swtarenafitness.utils.AppUserData;
import com.belrobex.swtarenafitness.view.adapter.PerActiveClassAdapter;
import com.belrobex.swtarenafitness.viewmodel.APIViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The signed-in member's classes from the server: today's, or the later ones.
 */
public class MyClassesScreen extends Fragment {
    private final boolean today;
    private FragmentPackagePurchaseScreenBinding viewBinding;

    public MyClassesScreen(boolean today) {
        this.today = today;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the package purchase layout; only the empty-list text is changed to the classes
        // message.
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_package_purchase_screen, container, false);
        viewBinding.rvPackagesPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewBinding.tvNoPackageAvailable.setText(R.string.classes_not_available);

        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        // The ViewModel is scoped to this fragment, so it lives as long as the fragment and
        // outlives configuration changes.
        APIViewModel viewModel = new ViewModelProvider(this, factory).get(APIViewModel.class);
        // The observer is tied to the view's lifecycle, so it stops receiving updates once the
        // view is destroyed.
        viewModel.getMyClasses(AppUserData.getAPIUniqueCode(getContext()), AppUserData.getCustomerID(getContext()),
                AppUserData.getCompanyID(getContext())).observe(getViewLifecycleOwner(), new Observer<PojoClasses>() {
            @Override
            public void onChanged(PojoClasses pojoClasses) {
                // A fresh list is built for every answer; with a null answer or a status other
                // than "1000" it stays empty and the empty-list text shows.
                List<ClassesPerActivity> classesList = new ArrayList<>();
                // getStatus is used without a null check, so every answer that arrives must carry
                // a status.
                if (pojoClasses != null && pojoClasses.getStatus().getCode().equals("1000")) {
                    // Dates are yyyy-MM-dd, so they compare as text.
                    String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    for (ClassesPerActivity classes : pojoClasses.getData()) {
                        // String comparison works on yyyy-MM-dd because its fixed-width fields run
                        // from year down to day: a later day in the same month differs first in
                        // the day digits, which are larger, so compare is positive.
                        int compare = classes.getClassDate().compareTo(todayDate);
                        // Today mode keeps only exact matches and the other mode only later dates,
                        // so past classes are dropped in both.
                        if (today ? compare == 0 : compare > 0) {
                            classesList.add(classes);
                        }
                    }
                }
                // Each answer gets a new adapter rather than a setClassesPerActivityList call.
                viewBinding.rvPackagesPurchase.setAdapter(new PerActiveClassAdapter(classesList));
                // The empty-list text shows only when no class passed the filter; otherwise the
                // list shows.
                viewBinding.tvNoPackageAvailable.setVisibility(classesList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        return viewBinding.getRoot();
    }
}
