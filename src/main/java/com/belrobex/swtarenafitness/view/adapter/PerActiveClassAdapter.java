/*
 * Lists classes in item_row rows, with the class name as the title and date and time below;
 * setClassesPerActivityList swaps in a new list and redraws.
 */
package com.belrobex.swtarenafitness.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.model.ClassesPerActivity;

import java.util.List;

/**
 * Classes: name, date and time.
 */
public class PerActiveClassAdapter extends RecyclerView.Adapter<RowViewHolder> {
    private List<ClassesPerActivity> classesPerActivityList;

    public PerActiveClassAdapter(List<ClassesPerActivity> classesPerActivityList) {
        this.classesPerActivityList = classesPerActivityList;
    }

    /**
     * Stores the given list as it is and rebinds every visible row.
     */
    public void setClassesPerActivityList(List<ClassesPerActivity> classesPerActivityList) {
        this.classesPerActivityList = classesPerActivityList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_row);
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        ClassesPerActivity classesPerActivity = classesPerActivityList.get(position);
        // The subtitle is the date and the time joined by one space; a null part shows as the text
        // "null".
        holder.bind(classesPerActivity.getClassName(),
                classesPerActivity.getClassDate() + " " + classesPerActivity.getClassTime());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size sets the row count.
        return classesPerActivityList.size();
    }
}
