/*
 * Declares a Retrofit GET that fetches the NsfCode records for one news code. NsfImagePdfActivity
 * builds its Retrofit client from BASE_URL and calls it.
 */
package net.brivinex.nesfejahan.api;

import java.util.List;

import net.brivinex.nesfejahan.model.NsfCode;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NsfCodeApi {

    static final String BASE_URL = "http://news.example/Android/Php/";


    @GET("LoadNsfFile.php")
    Call<List<NsfCode>> getFiles(@Query("NewsCode") String NewsCode);
}
