/*
 * Finds views by id in a public View constructor; generated bindings receive views the runtime
 * already mapped.
 */
package com.belrobex.swtarenafitness.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.swtarenafitness.R;

/**
 * Stand-in for the data-binding compiler's output for layout fragment_membership_screen:
 * one field for each view that the code uses.
 */
public class FragmentMembershipScreenBinding extends ViewDataBinding {
    public final ImageView packageBarcode;
    public final TextView tvPackageTopName;
    public final TextView tvNoPackageAvailable;
    public final RecyclerView rvPackagesPurchase;
    public final ImageView ivRefresh;

    public FragmentMembershipScreenBinding(View root) {
        super(root);
        packageBarcode = root.findViewById(R.id.package_barcode);
        tvPackageTopName = root.findViewById(R.id.tv_package_top_name);
        tvNoPackageAvailable = root.findViewById(R.id.tv_no_package_available);
        rvPackagesPurchase = root.findViewById(R.id.rv_packages_purchase);
        ivRefresh = root.findViewById(R.id.iv_refresh);
    }
}
