/*
 * Contract for holders exposing a Retrofit instance and accepting OkHttp interceptors.
 */
package com.ixlador.web.cq2.net;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public interface BaseApi {

    Retrofit getRetrofit();

    OkHttpClient.Builder setInterceptor(Interceptor interceptor);
}
