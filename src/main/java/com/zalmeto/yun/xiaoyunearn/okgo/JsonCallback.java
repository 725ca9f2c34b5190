package com.zalmeto.yun.xiaoyunearn.okgo;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.zalmeto.yun.xiaoyunearn.event.TokenIllegalEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses the reply with Gson into T, the type argument that the anonymous subclass gives
 * (new JsonCallback<BaseBean<X>>() {...}). A 401 reply means the token is no longer valid: it posts
 * TokenIllegalEvent and the request ends in onError.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (response.code() == 401) {
            EventBus.getDefault().post(new TokenIllegalEvent());
            throw new IOException("token无效");
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        T data = body == null ? null : new Gson().<T>fromJson(body.charStream(), type);
        if (data == null) {
            throw new IOException("服务器返回为空");
        }
        return data;
    }
}
