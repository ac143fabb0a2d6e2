/*
 * Declares a Retrofit GET that looks up BannerB records by banner ID, together with the base URL
 * that callers build Retrofit with.
 */
package net.brivinex.nesfejahan.api;

import java.util.List;

import net.brivinex.nesfejahan.model.BannerB;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerIPApi {

    static final String BASE_URL = "http://news.example/Android/Php/";


    @GET("LoadBannerIP.php")
    Call<List<BannerB>> getFiles(@Query("BannerID") String BannerID);
}
