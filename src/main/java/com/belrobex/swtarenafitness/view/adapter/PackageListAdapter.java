/*
 * Shows the gym's packages in item_row rows, putting each package's name in the title and its
 * price text below it.
 */
package com.belrobex.swtarenafitness.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.model.Package;

import java.util.List;

/**
 * The gym's packages: name and price.
 */
public class PackageListAdapter extends RecyclerView.Adapter<RowViewHolder> {
    private final List<Package> packageList;

    public PackageListAdapter(List<Package> packageList) {
        this.packageList = packageList;
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_row);
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        // The price is shown exactly as the server's string, with no number formatting.
        holder.bind(packageList.get(position).getName(), packageList.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, because its size sets the row
        // count.
        return packageList.size();
    }
}
