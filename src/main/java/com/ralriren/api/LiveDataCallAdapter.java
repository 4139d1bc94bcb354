package com.ralriren.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the call once, when the LiveData first gets an active observer, and posts the body as an
 * ApiResponse: status code 0 with the body as result, or an error status.
 */
public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {

    private final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @NonNull
    @Override
    public Type responseType() {
        return responseType;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<R>> adapt(@NonNull Call<R> call) {
        return new LiveData<ApiResponse<R>>() {
            private final AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(@NonNull Call<R> call, @NonNull Response<R> response) {
                            if (response.isSuccessful()) {
                                ApiResponse<R> apiResponse = new ApiResponse<>();
                                apiResponse.setStatus(new ApiResponse.Status());
                                apiResponse.setResult(response.body());
                                postValue(apiResponse);
                                return;
                            }
                            try {
                                postValue(ApiResponse.createError(response));
                            } catch (IOException e) {
                                postValue(ApiResponse.createError(e));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<R> call, @NonNull Throwable throwable) {
                            postValue(ApiResponse.createError(throwable));
                        }
                    });
                }
            }
        };
    }
}
