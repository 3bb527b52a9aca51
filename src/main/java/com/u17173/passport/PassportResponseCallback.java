package com.u17173.passport;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.json.EasyJson;
import com.u17173.passport.model.PassportResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the body as PassportResult of T itself, T being read from the subclass's type argument,
 * so it works with a converter that was given no payload class. Only data reaches
 * onWrapperSuccess; every failure, parsing included, reaches onWrapperFail.
 */
public abstract class PassportResponseCallback<T> implements ResponseCallback<PassportResult<T>> {

    public abstract void onWrapperSuccess(T data);

    public abstract void onWrapperFail(Throwable throwable);

    @Override
    public void onSuccess(Response<PassportResult<T>> response) {
        PassportResult<T> result;
        try {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = EasyJson.toModel(response.getBody(), PassportResult.class, (Class) type);
        } catch (Exception e) {
            onWrapperFail(e);
            return;
        }
        onWrapperSuccess(result.data);
    }

    @Override
    public void onFail(Throwable throwable) {
        onWrapperFail(throwable);
    }
}
