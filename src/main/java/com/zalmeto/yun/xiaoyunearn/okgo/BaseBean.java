package com.zalmeto.yun.xiaoyunearn.okgo;

/**
 * The backend's reply envelope: {"successful": bool, "message": text, "data": T or null}.
 */
public class BaseBean<T> {
    private boolean successful;
    private String message;
    private T data;

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
