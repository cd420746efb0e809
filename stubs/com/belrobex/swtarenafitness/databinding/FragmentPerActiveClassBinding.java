package com.belrobex.swtarenafitness.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.model.PerActiveClassData;

/**
 * Stand-in for the data-binding compiler's output for layout fragment_per_active_class:
 * one field for each view that the code uses.
 */
public class FragmentPerActiveClassBinding extends ViewDataBinding {
    public final TextView tvActivityName;
    public final TextView tvTimeTableId;
    public final Button btnActiveClassView;
    public final RecyclerView rvAttendanceList;

    public FragmentPerActiveClassBinding(View root) {
        super(root);
        tvActivityName = root.findViewById(R.id.tv_activity_name);
        tvTimeTableId = root.findViewById(R.id.tv_time_table_id);
        btnActiveClassView = root.findViewById(R.id.btn_active_class_view);
        rvAttendanceList = root.findViewById(R.id.rv_attendance_list);
    }

    /** The layout variable perActiveClassData: its fields are shown in the layout. */
    public void setPerActiveClassData(PerActiveClassData perActiveClassData) {
        tvActivityName.setText(perActiveClassData.getActivityName());
        tvTimeTableId.setText(perActiveClassData.getTimeTableId());
    }
}
