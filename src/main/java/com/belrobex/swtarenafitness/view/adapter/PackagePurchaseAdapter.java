/*
 * Binds each bought package to an item_package_purchase row: the name and expiry as text, and the
 * barcode image loaded by Glide from its URL. It sends taps to the OnClickRecyclerView with a view
 * code. setPackagePurchaseList swaps in a new list and redraws every row.
 */
package com.belrobex.swtarenafitness.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.model.TempPackagePurchase;
import com.belrobex.swtarenafitness.source.OnClickRecyclerView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The member's purchases. A tap on the barcode calls clickRecyclerItem(position, 1), a tap
 * elsewhere on the row clickRecyclerItem(position, 2).
 */
public class PackagePurchaseAdapter extends RecyclerView.Adapter<RowViewHolder> {
    private List<TempPackagePurchase> packagePurchaseList;
    private final OnClickRecyclerView onClickRecyclerView;

    public PackagePurchaseAdapter(List<TempPackagePurchase> packagePurchaseList, OnClickRecyclerView onClickRecyclerView) {
        this.packagePurchaseList = packagePurchaseList;
        this.onClickRecyclerView = onClickRecyclerView;
    }

    /**
     * Replaces the reference instead of copying it; notifyDataSetChanged rebinds every visible row
     * without item animations.
     */
    public void setPackagePurchaseList(List<TempPackagePurchase> packagePurchaseList) {
        this.packagePurchaseList = packagePurchaseList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_package_purchase);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowViewHolder holder, int position) {
        TempPackagePurchase purchase = packagePurchaseList.get(position);
        // A purchase without package detail gets an empty title instead of throwing; the expiry
        // date is put into the R.string.expires format.
        holder.bind(purchase.getPackageDetail() == null ? "" : purchase.getPackageDetail().getName(),
                holder.itemView.getContext().getString(R.string.expires, purchase.getPackageExpireDate()));
        // The placeholder shows until the download finishes, and loading into a recycled ImageView
        // cancels the load still pending from its last row.
        Glide.with(holder.itemView).load(purchase.getPackageBarcode())
                .placeholder(R.drawable.barcode_placeholder).into(holder.ivBarcode);
        // Listeners are set on every bind, which replaces those from the holder's earlier row, so
        // a recycled view never reports its old item.
        holder.ivBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows moved rows; during pending
                // adapter updates it can be RecyclerView.NO_POSITION, -1.
                onClickRecyclerView.clickRecyclerItem(holder.getAdapterPosition(), 1);
            }
        });
        // A tap on the barcode is taken by its own listener and does not also reach this one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRecyclerView.clickRecyclerItem(holder.getAdapterPosition(), 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return packagePurchaseList.size();
    }
}
