/*
 * Lazily builds one Retrofit service for the ads_config endpoint. It sends the app id and install
 * timestamp as query parameters and decodes the reply into AdsNetworkEntity with Gson. setBaseUrl
 * must run before the first getInstance, because Retrofit rejects a null base URL.
 */
package com.weldaren.gamemachine.rest;

import com.weldaren.gamemachine.rest.entity.AdsNetworkEntity;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class AdsRestClient {

    private static String baseUrl;
    private static AdsRestClient instance;

    private final ApiService apiService;

    public interface ApiService {
        @GET("ads_config")
        Call<AdsNetworkEntity> adsConfig(@Query("appid") String appId, @Query("install_tstamp") long installTstamp);
    }

    private AdsRestClient() {
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized void setBaseUrl(String url) {
        // A new URL drops the built client, so the next getInstance rebuilds it; the same URL
        // keeps the existing one. url must not be null.
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            instance = null;
        }
    }

    public static synchronized AdsRestClient getInstance() {
        if (instance == null) {
            instance = new AdsRestClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
