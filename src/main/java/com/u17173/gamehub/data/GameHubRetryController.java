/*
 * Decides whether EasyHttp retries a request. checkSuccess never asks for a retry. In checkFail,
 * an error body that parses to statusCode 422 with code -14 triggers a blocking server-time sync
 * and then a retry. The sync goes through the same client, so a ThreadLocal flag marks the syncing
 * thread, and a failure of the sync request itself cannot start another sync.
 */
package com.u17173.gamehub.data;

import com.u17173.gamehub.GameHub;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.data.model.ServerTime;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.RetryController;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;

public class GameHubRetryController implements RetryController {

    private EasyHttp mEasyHttp;
    private final ThreadLocal<Boolean> mSyncing = new ThreadLocal<Boolean>();

    public GameHubRetryController(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    // 校验成功，不需要重试。
    @Override
    public <T> boolean checkSuccess(Request request, Response<T> response) {
        return false;
    }

    // 校验错误；时间戳校验失败时同步服务器时间并重试。
    @Override
    public boolean checkFail(Request request, Throwable error) {
        if (error instanceof ResponseException) {
            Result result = getResult((ResponseException) error);
            if (result != null) {
                // With the flag set, this failure belongs to the sync request itself, so it
                // returns false rather than recursing.
                if (result.statusCode == 422 && result.code == -14 && !Boolean.TRUE.equals(mSyncing.get())) {
                    syncServeTime();
                    return true;
                }
            }
        }
        return false;
    }

    // 同步服务器时间
    private void syncServeTime() {
        Request request = new Request.Builder().path("/v1/time").method("GET").Build();
        AutoModelConverter modelConverter = new AutoModelConverter<Result<ServerTime>>(Result.class, ServerTime.class);

        mSyncing.set(Boolean.TRUE);
        try {
            Response<Result<ServerTime>> response = mEasyHttp.request(request, modelConverter);
            ServerTime serverTime = response.getModel().data;

            // The offset is server seconds minus local seconds. For example, server 1000100 and
            // local 1000000 give 100, which is passed to setServerTimeOffset.
            int offset = (int) (serverTime.timestamp - System.currentTimeMillis() / 1000);

            GameHub.getInstance().setServerTimeOffset(offset);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (HttpConnectionException e) {
            e.printStackTrace();
        } catch (ModelConvertException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        } finally {
            // The finally block clears the flag whether the sync succeeded or threw, so later
            // failures on this thread can sync again. checkFail still returns true after a failed
            // sync.
            mSyncing.remove();
        }
    }

    public Result getResult(ResponseException responseException) {
        try {
            return EasyJson.toModel(responseException.getError(), Result.class);
        } catch (com.u17173.json.exception.ModelConvertException e) {
            e.printStackTrace();
        }
        return null;
    }
}
