/*
 * Adapts Retrofit's callback into two hooks, success and failure, that subclasses implement,
 * unwrapping ResponseData on the way.
 */
package com.example.framework_login.net;

import app.common.core.AdLogger;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class APICallback<Data extends Serializable> implements Callback<ResponseData<Data>> {

    @Override
    public void onFailure(Call<ResponseData<Data>> call, Throwable throwable) {
        APIError error = APIError.httpError(throwable);
        AdLogger.log("API request failure", "", error);
        error.checkToken();
        failure(error);
    }

    @Override
    public void onResponse(Call<ResponseData<Data>> call, Response<ResponseData<Data>> response) {
        if (response.isSuccessful()) {
            // A 2xx reply can still carry a server-side failure flag; that case becomes a
            // RESPONSE-kind error and goes straight to failure without logging.
            if (response.body().isSuccess()) {
                success(response.body().data, response);
            } else {
                failure(APIError.responseError(response.body()));
            }
        } else {
            // Non-2xx statuses are wrapped in an HttpException so they share the logging and
            // HTTP-kind error path of transport failures.
            onFailure(call, new HttpException(response));
        }
    }

    public abstract void success(Data data, Response<ResponseData<Data>> response);

    public abstract void failure(APIError error);
}
