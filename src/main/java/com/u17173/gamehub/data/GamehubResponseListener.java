/*
 * Passes each ResponseException that EasyHttp reports to AnnounceHandler for response tips. Other
 * exceptions and successful responses are ignored.
 */
package com.u17173.gamehub.data;

import com.u17173.gamehub.announce.AnnounceHandler;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.ResponseListener;
import com.u17173.http.exception.ResponseException;

public class GamehubResponseListener implements ResponseListener {

    @Override
    public void onError(Exception exception) {
        if (exception instanceof ResponseException) {
            AnnounceHandler.handleResponseTips((ResponseException) exception);
        }
    }

    @Override
    public <Result> void onSuccess(Request request, Response<Result> response) {

    }
}
