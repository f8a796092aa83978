/*
 * Retrofit interface that fetches the daily verses for a date with a GET on dailyverse/{fecha},
 * with fecha placed into the path.
 */
package com.pelbenor.reinavalera1995.v2.retrofit;

import com.pelbenor.reinavalera1995.v2.objects.V2DailyVerseEntiy;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DailyVerseApi
    {
    @GET("dailyverse/{fecha}")
    Call<List<V2DailyVerseEntiy>> getVerses(@Path("fecha") String fecha);
    }
