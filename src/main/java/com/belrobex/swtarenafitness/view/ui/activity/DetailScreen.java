/*
 * Picks its content in onCreate from the screen-name extra. The branch, purchase-detail and
 * class-detail cases read objects that the previous screen put into SingletonClass; the last case
 * shows the PerActiveClass fragment. A chosen branch is written to preferences, and the screen
 * then moves on to HomeScreen.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.model.ClassesPerActivity;
import com.belrobex.swtarenafitness.model.GetGymBranchesData;
import com.belrobex.swtarenafitness.model.PerActiveClassData;
import com.belrobex.swtarenafitness.model.TempPackagePurchase;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;
import com.belrobex.swtarenafitness.utils.SingletonClass;
import com.belrobex.swtarenafitness.view.ui.fragment.PerActiveClass;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows, by "extra_screen_name", the branch list, a purchase's detail, a class's detail or the
 * trainer's active classes; the data comes from SingletonClass.
 */
public class DetailScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_screen);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The action bar exists because the toolbar was just set as support action bar; Up is
        // handled in onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvDetail = findViewById(R.id.tv_detail);
        ListView lvDetail = findViewById(R.id.lv_detail);
        // Only the branch and class-detail cases add rows; the other cases leave the list empty.
        List<String> rows = new ArrayList<>();
        // A switch on a String compares with equals, so a value matching no case, like "ACTIVE
        // CLASSES" from HomeScreen, runs the default.
        switch (getIntent().getStringExtra("extra_screen_name")) {
            case "BRANCHES":
                setTitle(R.string.branches);
                // The branch list must have been set in SingletonClass before this screen starts;
                // the loop does not check it for null.
                final List<GetGymBranchesData> branches = SingletonClass.getInstance().getGymBranchesDataList();
                for (GetGymBranchesData branch : branches) {
                    rows.add(branch.getCompanyName());
                }
                // Rows were added in the list's order, so the clicked position indexes the same
                // branch.
                lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // AppUserData.getCompanyID reads this key, so the choice becomes the
                        // company for later server calls; HomeScreen shows the name stored next.
                        AppSharedPreference.addStringPreference(DetailScreen.this,
                                "preference_extra_company_id", branches.get(position).getCompanyId());
                        AppSharedPreference.addStringPreference(DetailScreen.this,
                                "preference_extra_company_name", branches.get(position).getCompanyName());
                        startActivity(new Intent(DetailScreen.this, HomeScreen.class));
                        // Finishing takes this screen off the back stack, so back from HomeScreen
                        // does not return to the list.
                        finish();
                    }
                });
                break;
            case "screen_name_purchase_detail_screen":
                setTitle(R.string.purchase_detail);
                // The purchase comes from SingletonClass and is used unchecked, so it must have
                // been set before this screen started.
                TempPackagePurchase purchase = SingletonClass.getInstance().getTempPackagePurchase();
                // The package name and the expiry text go on two lines; without package detail the
                // first line is empty.
                tvDetail.setText((purchase.getPackageDetail() == null ? "" : purchase.getPackageDetail().getName()) + "\n"
                        + getString(R.string.expires, purchase.getPackageExpireDate()));
                ImageView ivBarcode = findViewById(R.id.iv_barcode);
                // The barcode view is made visible in this case and no other.
                ivBarcode.setVisibility(View.VISIBLE);
                Glide.with(this).load(purchase.getPackageBarcode())
                        .placeholder(R.drawable.barcode_placeholder).into(ivBarcode);
                break;
            case "CLASS DETAIL":
                setTitle(R.string.class_detail);
                PerActiveClassData perActiveClassData = SingletonClass.getInstance().getPerActiveClassData();
                // Nothing is handed on before the timetable has loaded.
                if (perActiveClassData != null) {
                    // The activity name and the timetable id are shown on separate lines.
                    tvDetail.setText(perActiveClassData.getActivityName() + "\n" + perActiveClassData.getTimeTableId());
                    // Each class becomes one row: name, date and time separated by spaces.
                    for (ClassesPerActivity classes : perActiveClassData.getClassesPerActivity()) {
                        rows.add(classes.getClassName() + " " + classes.getClassDate() + " " + classes.getClassTime());
                    }
                }
                break;
            default:
                setTitle(R.string.active_classes);
                // The fragment fills detail_container; commit runs later on the main thread, not
                // inside this call.
                getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, new PerActiveClass()).commit();
        }
        // The adapter is set after the switch in every case, so cases that added no rows show an
        // empty list.
        lvDetail.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing goes back to whichever screen started this one, not to a declared parent.
        finish();
        return true;
    }
}
