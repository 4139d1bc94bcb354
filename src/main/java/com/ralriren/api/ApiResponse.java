/*
 * An envelope pairing a typed result with a status code and reason. Two factories turn either a
 * thrown error or an unsuccessful HTTP response into an error status with no result.
 */
package com.ralriren.api;

import java.io.IOException;
import java.io.Serializable;

import retrofit2.Response;

public class ApiResponse<T> implements Serializable {

    private T result;

    private Status status;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Always uses code 500, whatever the failure. The reason is the throwable's message, which can
     * be null.
     */
    public static <T> ApiResponse<T> createError(Throwable errorReason) {
        ApiResponse<T> response = new ApiResponse<>();
        final Status status = new Status();
        status.setCode(500);
        status.setReason(errorReason.getMessage());
        response.setStatus(status);
        return response;
    }

    /**
     * Copies the HTTP status code. Reading the error body as a string consumes it, so the body can
     * be read only once, and the read can throw IOException.
     */
    public static <T> ApiResponse<T> createError(Response httpResponse) throws IOException {
        ApiResponse<T> response = new ApiResponse<>();
        final Status status = new Status();
        status.setCode(httpResponse.code());
        if (httpResponse.errorBody() != null) {
            String errorMsg = httpResponse.errorBody().string();
            status.setReason(errorMsg);
        }
        response.setStatus(status);
        return response;
    }

    /**
     * Code and reason stay 0 and null until they are set.
     */
    public static class Status {
        private int code;
        private String reason;

        public int getCode() {
            return code;
        }

        public String getReason() {
            return reason;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
