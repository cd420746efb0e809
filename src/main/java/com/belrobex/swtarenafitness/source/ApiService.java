/*
 * Declares the Retrofit calls, each path relative to the client's base URL. Every method returns
 * an unstarted Call whose answer is a PojoResponse subclass, a status plus typed data; the caller
 * runs it with execute or enqueue.
 */
package com.belrobex.swtarenafitness.source;

import com.belrobex.swtarenafitness.model.Package;
import com.belrobex.swtarenafitness.model.SendActiveClassDetail;
import com.belrobex.swtarenafitness.source.pojo.PojoChangeStatus;
import com.belrobex.swtarenafitness.source.pojo.PojoClasses;
import com.belrobex.swtarenafitness.source.pojo.PojoGetGymBranches;
import com.belrobex.swtarenafitness.source.pojo.PojoLoginSignUp;
import com.belrobex.swtarenafitness.source.pojo.PojoPackages;
import com.belrobex.swtarenafitness.source.pojo.PojoPerActiveClass;
import com.belrobex.swtarenafitness.source.pojo.PojoResponse;
import com.belrobex.swtarenafitness.source.pojo.PojoTempUserDefault;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The gym server's calls.
 */
public interface ApiService {
    /**
     * Needs no session: only the company id goes as a query parameter, so it can run before anyone
     * signs in.
     */
    @GET("branches")
    Call<PojoGetGymBranches> getGymBranches(@Query("companyId") String companyId);

    /**
     * Session calls pass the session code and customer id as query parameters; Retrofit leaves a
     * parameter out when its value is null.
     */
    @GET("user/default")
    Call<PojoTempUserDefault> getTempDefaultDataUser(@Query("apiUniqueCode") String apiUniqueCode,
            @Query("customerId") String customerId, @Query("companyId") String companyId);

    @GET("user/classes")
    Call<PojoClasses> getMyClasses(@Query("apiUniqueCode") String apiUniqueCode,
            @Query("customerId") String customerId, @Query("companyId") String companyId);

    /**
     * The member and employee logouts are both POSTs, yet they send everything as query parameters
     * and carry no body.
     */
    @POST("user/logout")
    Call<PojoLoginSignUp> logoutUser(@Query("apiUniqueCode") String apiUniqueCode,
            @Query("customerId") String customerId, @Query("companyId") String companyId);

    /**
     * The only call with a request body: Retrofit's converter serializes the
     * SendActiveClassDetail, so all its fields must be set beforehand.
     */
    @POST("employee/classes")
    Call<PojoPerActiveClass> getPerActiveClassList(@Body SendActiveClassDetail sendActiveClassDetail);

    @POST("employee/logout")
    Call<PojoChangeStatus> logoutEmployee(@Query("apiUniqueCode") String apiUniqueCode,
            @Query("customerId") String customerId, @Query("employeeId") String employeeId);

    @GET("packages")
    Call<PojoPackages> getPackages(@Query("companyId") String companyId);

    /**
     * Retrofit puts the id into the path, URL-encoded, in place of {id}.
     */
    @GET("packages/{id}")
    Call<PojoResponse<Package>> getPackageDetail(@Path("id") String id);
}
