/*
 * Loads one package's detail as an RxJava Observable that makes a blocking server call when
 * subscribed and emits the package data. The call runs on whatever scheduler the subscriber
 * chooses, and Android rejects blocking network calls on the main thread.
 */
package com.belrobex.swtarenafitness.viewmodel;

import androidx.lifecycle.ViewModel;

import com.belrobex.swtarenafitness.model.Package;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * A package's detail from the gym server.
 */
public class PackageViewModel extends ViewModel {

    public Observable<Package> getPackageDetail(final String id) {
        return Observable.fromCallable(new Callable<Package>() {
            @Override
            public Package call() throws Exception {
                return APIViewModel.getApiService().getPackageDetail(id).execute().body().getData();
            }
        });
    }
}
