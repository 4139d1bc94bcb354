/*
 * Wraps the update-check response as a status and a Result. Result declares no fields and is a
 * non-static inner class, so each instance is tied to an enclosing UnionUpdateMessage.
 */
package com.ralriren.api.data;

public class UnionUpdateMessage {

    private Result result;//请求返回结果
    private RequestResultStatusMessage status;

    public Result getResult() {
        return result;
    }

    public RequestResultStatusMessage getStatus() {
        return status;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatus(RequestResultStatusMessage status) {
        this.status = status;
    }

    //请求返回主体
    public class Result {
    }
}
