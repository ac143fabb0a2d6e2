package net.brivinex.nesfejahan.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the banner API of the news site; the base URL ends in a slash, as APIInterface asks.
 */
public class BannerApi {

    /**
     * Retrofit requires a base URL ending in "/", and relative endpoint paths resolve against it.
     */
    static final String BASE_URL = "http://news-site.example/";

    /**
     * Every call builds a new Retrofit and a new client.
     */
    public static APIInterface getAPIClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APIInterface.class);
    }
}
