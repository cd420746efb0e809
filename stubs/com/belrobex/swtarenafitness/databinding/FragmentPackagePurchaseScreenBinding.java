package com.belrobex.swtarenafitness.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.swtarenafitness.R;

/**
 * Stand-in for the data-binding compiler's output for layout fragment_package_purchase_screen:
 * one field for each view that the code uses.
 */
public class FragmentPackagePurchaseScreenBinding extends ViewDataBinding {
    public final TextView tvNoPackageAvailable;
    public final RecyclerView rvPackagesPurchase;

    public FragmentPackagePurchaseScreenBinding(View root) {
        super(root);
        tvNoPackageAvailable = root.findViewById(R.id.tv_no_package_available);
        rvPackagesPurchase = root.findViewById(R.id.rv_packages_purchase);
    }
}
