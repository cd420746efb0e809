/*
 * Inflates a row layout and looks up its title, subtitle and barcode views once, so binds need no
 * further lookups.
 */
package com.belrobex.swtarenafitness.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.swtarenafitness.R;

/**
 * A list row: a title, a line below it and, in a purchase row, the barcode.
 */
class RowViewHolder extends RecyclerView.ViewHolder {
    final TextView tvTitle;
    final TextView tvSubtitle;
    final ImageView ivBarcode;

    RowViewHolder(ViewGroup parent, int layoutId) {
        // The view is inflated with the parent's layout parameters but not attached, because
        // RecyclerView attaches rows itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        tvTitle = itemView.findViewById(R.id.tv_row_title);
        tvSubtitle = itemView.findViewById(R.id.tv_row_subtitle);
        // findViewById returns null in any layout without iv_barcode, so only adapters whose
        // layout has that view may use ivBarcode.
        ivBarcode = itemView.findViewById(R.id.iv_barcode);
    }

    void bind(String title, String subtitle) {
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
    }
}
