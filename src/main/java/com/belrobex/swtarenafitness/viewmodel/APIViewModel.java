/*
 * Wraps the gym server's REST calls, made through a Retrofit ApiService, so that screens receive
 * each answer as LiveData. Every public method builds a fresh service and hands its Call to
 * enqueue, which runs the call asynchronously and posts the parsed body to a new LiveData. A
 * missing body is sent down the same failure path as a network error: the LiveData gets null and a
 * MessageEvent carrying the error text goes to the default EventBus, so observers must handle
 * null. The class has no fields, so calls share no state.
 */
package com.belrobex.swtarenafitness.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belrobex.swtarenafitness.model.SendActiveClassDetail;
import com.belrobex.swtarenafitness.source.ApiService;
import com.belrobex.swtarenafitness.source.MessageEvent;
import com.belrobex.swtarenafitness.source.pojo.PojoChangeStatus;
import com.belrobex.swtarenafitness.source.pojo.PojoClasses;
import com.belrobex.swtarenafitness.source.pojo.PojoGetGymBranches;
import com.belrobex.swtarenafitness.source.pojo.PojoLoginSignUp;
import com.belrobex.swtarenafitness.source.pojo.PojoPackages;
import com.belrobex.swtarenafitness.source.pojo.PojoPerActiveClass;
import com.belrobex.swtarenafitness.source.pojo.PojoTempUserDefault;
import com.belrobex.swtarenafitness.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The gym server's calls. Each answer comes as LiveData; a failed call gives null and posts a
 * MessageEvent with the reason.
 */
public class APIViewModel extends AndroidViewModel {

    public APIViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Builds a new Retrofit instance on each call from the base URL as it is at that moment, so a
     * change to AppConstants.BASE_URL takes effect on the next request; Gson turns the JSON bodies
     * into the Pojo types. It is static and package-visible so that PackageViewModel can make
     * blocking calls with it.
     */
    static ApiService getApiService() {
        return new Retrofit.Builder().baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    private <T> LiveData<T> enqueue(Call<T> call) {
        final MutableLiveData<T> liveData = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit leaves the body null for non-2xx answers, so a 500 reply, for example,
                // becomes a failure with the message "Server error 500".
                if (response.body() == null) {
                    onFailure(call, new Exception("Server error " + response.code()));
                } else {
                    liveData.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Observers receive only null here; the reason reaches the screens solely through
                // the EventBus message posted next.
                liveData.postValue(null);
                EventBus.getDefault().post(new MessageEvent(t.getMessage()));
            }
        });
        return liveData;
    }

    public LiveData<PojoGetGymBranches> getGymBranches(String companyId) {
        return enqueue(getApiService().getGymBranches(companyId));
    }

    public LiveData<PojoTempUserDefault> GetTempDefaultDataUser(String apiUniqueCode, String customerId, String companyId) {
        return enqueue(getApiService().getTempDefaultDataUser(apiUniqueCode, customerId, companyId));
    }

    public LiveData<PojoClasses> getMyClasses(String apiUniqueCode, String customerId, String companyId) {
        return enqueue(getApiService().getMyClasses(apiUniqueCode, customerId, companyId));
    }

    public LiveData<PojoLoginSignUp> logoutUser(String apiUniqueCode, String customerId, String companyId) {
        return enqueue(getApiService().logoutUser(apiUniqueCode, customerId, companyId));
    }

    public LiveData<PojoPerActiveClass> getPerActiveClassList(SendActiveClassDetail sendActiveClassDetail) {
        return enqueue(getApiService().getPerActiveClassList(sendActiveClassDetail));
    }

    public LiveData<PojoChangeStatus> logoutEmployee(String apiUniqueCode, String customerId, String employeeId) {
        return enqueue(getApiService().logoutEmployee(apiUniqueCode, customerId, employeeId));
    }

    public LiveData<PojoPackages> getPackages(String companyId) {
        return enqueue(getApiService().getPackages(companyId));
    }
}
