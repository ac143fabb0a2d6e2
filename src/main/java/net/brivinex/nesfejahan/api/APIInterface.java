/*
 * Declares one Retrofit GET endpoint whose reply is read as a list of Banner objects.
 */
package net.brivinex.nesfejahan.api;

import java.util.ArrayList;

import net.brivinex.nesfejahan.model.Banner;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {
    @GET("Android/Php/get_banner.php")
    Call<ArrayList<Banner>> getBanner();
}
