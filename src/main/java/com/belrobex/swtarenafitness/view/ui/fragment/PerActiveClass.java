/*
 * Loads the active class record for the stored employee and company and a fixed timetable ID,
 * lists its per-activity classes, and lets a button open the class detail screen. initializations
 * shows a loading dialog, builds the request and observes the API answer. showPerActivityClassList
 * fills the list and binding on "1000", toasts on "2000" and logs the employee out on "3000".
 * Logout, whatever status it returns, clears two login preferences and restarts HomeScreen in a
 * fresh task. While the fragment is started it also listens on the default EventBus for
 * MessageEvent, which closes the dialog and shows the message in an alert.
 */
package com.belrobex.swtarenafitness.view.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.databinding.FragmentPerActiveClassBinding;
import com.belrobex.swtarenafitness.model.ClassesPerActivity;
import com.belrobex.swtarenafitness.model.PerActiveClassData;
import com.belrobex.swtarenafitness.model.SendActiveClassDetail;
import com.belrobex.swtarenafitness.model.Status;
import com.belrobex.swtarenafitness.source.MessageEvent;
import com.belrobex.swtarenafitness.source.pojo.PojoChangeStatus;
import com.belrobex.swtarenafitness.source.pojo.PojoPerActiveClass;
import com.belrobex.swtarenafitness.utils.AppAlertDialog;
import com.belrobex.swtarenafitness.utils.AppConstants;
import com.belrobex.swtarenafitness.utils.AppProgressDialog;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;
import com.belrobex.swtarenafitness.utils.AppToastMessage;
import com.belrobex.swtarenafitness.utils.AppUserData;
import com.belrobex.swtarenafitness.utils.SingletonClass;
import com.belrobex.swtarenafitness.utils.Utils;
import com.belrobex.swtarenafitness.view.adapter.PerActiveClassAdapter;
import com.belrobex.swtarenafitness.view.ui.activity.DetailScreen;
import com.belrobex.swtarenafitness.view.ui.activity.HomeScreen;
import com.belrobex.swtarenafitness.viewmodel.APIViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerActiveClass extends Fragment {
    FragmentPerActiveClassBinding viewBinding;
    PerActiveClassAdapter perActiveClassAdapter;
    private Observer<PojoChangeStatus> employeeLogoutObserver;
    private Observer<PojoPerActiveClass> pojoPerActiveClassObserver;
    private APIViewModel viewModel;
    /**
     * Null until a "1000" reply carrying data arrives; the view button hands on whatever it holds
     * at click time.
     */
    PerActiveClassData perActiveClassData;
    /**
     * The same list object is given to the adapter and later appended to.
     */
    List<ClassesPerActivity> classesPerActivityList;
    Intent intent=null;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_per_active_class,container,false);
        initializations();
        clicks();
        return viewBinding.getRoot();
    }

    private void initializations() {
        // getActivity() must be non-null, which holds since this runs from onCreateView; passing
        // this scopes the view model to the fragment.
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        viewModel = new ViewModelProvider(this, factory).get(APIViewModel.class);
        // Closed on "1000", on "2000", by the logout observer, or by a MessageEvent.
        AppProgressDialog.showDialog(getActivity(), "", getString(R.string.loading));
        classesPerActivityList = new ArrayList<>();
        perActiveClassAdapter = new PerActiveClassAdapter(classesPerActivityList);
        viewBinding.rvAttendanceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewBinding.rvAttendanceList.setAdapter(perActiveClassAdapter);
        pojoPerActiveClassObserver = new Observer<PojoPerActiveClass>() {
            @Override
            public void onChanged(PojoPerActiveClass pojoPerActiveClass) {
                if(pojoPerActiveClass!=null){
                    showPerActivityClassList(pojoPerActiveClass);
                }
            }
        };
        // Request body built from stored user data plus the fixed AppConstants.TIME_TABLE_ID.
        SendActiveClassDetail sendActiveClassDetail= new SendActiveClassDetail();
        sendActiveClassDetail.setApiUniqueCode(AppUserData.getAPIUniqueCode(getContext()));
        sendActiveClassDetail.setEmployeeId(AppUserData.getEmployeeID(getContext()));
        sendActiveClassDetail.setCustomerCompanyId(AppUserData.getCompanyID(getContext()));
        sendActiveClassDetail.setTimeTableId(AppConstants.TIME_TABLE_ID);
        Log.d("c_id",AppUserData.getCompanyID(getContext()));
        Log.d("c_id",AppUserData.getEmployeeID(getContext()));
        Log.d("c_id",AppConstants.TIME_TABLE_ID);
        // Observed against this fragment's view, so an answer after the view is gone is dropped.
        viewModel.getPerActiveClassList(sendActiveClassDetail).observe(getViewLifecycleOwner(),pojoPerActiveClassObserver);


        // Assigned after the list request is observed; it is only needed inside that observer's
        // "3000" branch, which runs later, once the view lifecycle has started and a value is
        // delivered.
        employeeLogoutObserver = new Observer<PojoChangeStatus>() {
            @Override
            public void onChanged(PojoChangeStatus pojoChangeStatus) {
                AppProgressDialog.closeDialog();
                if (pojoChangeStatus != null) {
                    parseLogoutEmployeeResponse(pojoChangeStatus);
                }
            }
        };
    }

    private void clicks() {
        viewBinding.btnActiveClassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before DetailScreen starts; before a successful reply this passes
                // null.
                SingletonClass.getInstance().setPerActiveClassData(perActiveClassData);
                intent = new Intent(getContext(), DetailScreen.class);
                intent.putExtra("extra_screen_name", "CLASS DETAIL");
                startActivity(intent);
            }
        });

    }
    private void showPerActivityClassList(PojoPerActiveClass pojoPerActiveClass) {
        // A null code throws here; codes other than "1000", "2000" and "3000" leave the loading
        // dialog open until a MessageEvent closes it.
        if(pojoPerActiveClass.getStatus().getCode().equals("1000")){
            if(pojoPerActiveClass.getData()!=null){
                perActiveClassData=pojoPerActiveClass.getData();
                // Appends to the existing list rather than replacing it, then hands that list back
                // to the adapter.
                classesPerActivityList.addAll(pojoPerActiveClass.getData().getClassesPerActivity());
                viewBinding.setPerActiveClassData(pojoPerActiveClass.getData());
                Log.d("att",pojoPerActiveClass.getData().getTimeTableId());
                perActiveClassAdapter.setClassesPerActivityList(classesPerActivityList);

            }
            // Runs whether or not data was present, so a "1000" reply with no data still dismisses
            // the dialog.
            AppProgressDialog.closeDialog();

        }else if(pojoPerActiveClass.getStatus().getCode().equals("3000")){
            // Reopened for the logout call; employeeLogoutObserver closes it.
            AppProgressDialog.showDialog(getActivity(), "", getString(R.string.loading));
            viewModel.logoutEmployee(AppUserData.getAPIUniqueCode(getContext()),
                    AppUserData.getCustomerID(getContext()), AppUserData.getEmployeeID(getContext()))
                    .observe(getViewLifecycleOwner(), employeeLogoutObserver);
            // Runs as soon as the logout request is issued, without waiting for its result.
            Utils.insertUserTypePref(getContext(), "0");

        }
        else if(pojoPerActiveClass.getStatus().getCode().equals("2000")){
            AppProgressDialog.closeDialog();
            Toast.makeText(getContext(), pojoPerActiveClass.getStatus().getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Both branches clear the same preferences and restart HomeScreen; the only difference is the
     * log line, so any status ends in a local logout.
     */
    private void parseLogoutEmployeeResponse(PojoChangeStatus pojoChangeStatus) {
        Status status = pojoChangeStatus.getStatus();
        if (status.getCode().equals("1000")) {
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_admin_login", false);
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_default_data_user_loaded", false);
            AppToastMessage.showMessage(getContext(), getString(R.string.logout_success));
            Log.d("signUp", getString(R.string.logout_success));
            Intent intent = new Intent(getActivity(), HomeScreen.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to this
            // fragment's activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            Log.d("signUp", status.getMessage());
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_admin_login", false);
            AppSharedPreference.addBooleanPreference(getContext(), "preference_is_default_data_user_loaded", false);
            AppToastMessage.showMessage(getContext(), getString(R.string.logout_success));
            Intent intent = new Intent(getActivity(), HomeScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only while the fragment is started;
        // EventBus throws if the same subscriber is registered twice, which this pairing avoids.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread even when the event is posted from a background
     * thread, so the dialog calls are made on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        AppProgressDialog.closeDialog();
        AppAlertDialog.showAlertMessage(getActivity(), event.getMessage());
    }
}
