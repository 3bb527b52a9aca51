/*
 * Sends HTTP requests over HttpURLConnection and hands the parsed results to callbacks, switching
 * to backup base URLs when connections fail. The asynchronous request runs on the executor, or on
 * a new thread if there is none. It calls the blocking request, then lets the retry controller,
 * then the response listeners and then the callback see the outcome. The blocking request applies
 * interceptors, merges options, picks the current base URL, builds and sends the connection, and
 * converts the body. Every request shares one base URL list and one index into it, so a failure in
 * one request moves all later requests to the next host.
 */
package com.u17173.http;

import android.app.Application;
import android.os.Handler;

import com.u17173.http.dns.HttpDns;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.http.exception.UnknownException;
import com.u17173.http.model.BaseDomain;
import com.u17173.http.model.BaseHttpDnsIp;
import com.u17173.http.model.BaseIp;
import com.u17173.http.model.BaseUrl;
import com.u17173.http.ssl.TrustHostnameVerifier;
import com.u17173.gamehub.util.NetworkUtil;
import com.u17173.http.util.StringUtil;
import com.u17173.http.util.UrlUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

public class EasyHttp {

    /**
     * Runs asynchronous requests; it may be null, in which case each request gets its own thread.
     */
    private ExecutorService mExecutorService;

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that calls the
     * constructor, and MAIN_THREAD callbacks are posted to that thread.
     */
    private Handler mHandler;

    /**
     * Default option: its timeouts fill gaps in per-request options, and its callback thread
     * setting decides where every callback runs.
     */
    private RequestOption mOption;

    /**
     * Candidate base URLs in fallback order; index 0 is the primary domain from the constructor
     * unless an HttpDns strategy inserts an entry before it or replaces the list.
     */
    private List<BaseUrl> mBaseUrls;

    /**
     * When set, finished attempts and failures are dropped without notifying listeners or
     * callbacks; the network call itself still runs to completion.
     */
    private boolean mCancel;

    private List<Interceptor> mRequestInterceptors;

    /**
     * Notified before the callback on success or final failure, but never for attempts that are
     * retried.
     */
    private List<ResponseListener> mResponseListeners;

    private ParamConvertFactory mParamConvertFactory;

    /**
     * Optional; asked after each attempt whether to reissue the request instead of reporting it.
     */
    private RetryController mRetryController;

    private Application mApplication;

    private boolean mDebug;

    private SSLSocketFactory mSSLSocketFactory;

    private HostnameVerifier mHostnameVerifier;

    /**
     * Attempt counter shared by all requests. Each base URL owns mBaseUrlIndexDividend consecutive
     * values, so the list entry is this value divided by the dividend. It moves back only in
     * decreaseBaseUrlIndex, so once it has advanced, later requests also start from the backup.
     */
    private volatile int mBaseUrlIndex;

    /**
     * With the default 2 and three base URLs, index values 0 to 5 map to entries 0,0,1,1,2,2,
     * which gives each host two connection attempts before moving on.
     */
    private int mBaseUrlIndexDividend = 2;

    public EasyHttp(Application context, String baseUrl, RequestOption option, ExecutorService executorService) {
        this.mHandler = new Handler();
        this.mApplication = context;
        this.mBaseUrls = new ArrayList<BaseUrl>(3);
        this.mBaseUrls.add(new BaseDomain(baseUrl));
        if (option == null) {
            this.mOption = createDefaultRequestOption();
        } else {
            this.mOption = option;
        }
        mExecutorService = executorService;
        this.mRequestInterceptors = new ArrayList<Interceptor>(1);
        this.mResponseListeners = new ArrayList<ResponseListener>(1);
        this.mParamConvertFactory = new ParamConvertFactory();
    }

    public EasyHttp(Application context, String baseUrl) {
        this(context, baseUrl, null, SharedThreadPool.getInstance().getExecutorService());
    }

    public EasyHttp(Application context, String baseUrl, RequestOption option) {
        this(context, baseUrl, option, SharedThreadPool.getInstance().getExecutorService());
    }

    /**
     * Defaults are 10 000 ms for both timeouts, with callbacks posted through mHandler.
     */
    private RequestOption createDefaultRequestOption() {
        RequestOption.Builder builder = new RequestOption.Builder();
        builder.connectTimeout(10 * 1000)
                .readTimeout(10 * 1000)
                .callBackThread(ResponseCallBackThread.MAIN_THREAD);
        return builder.build();
    }

    /**
     * Returns at once; the outcome reaches callback on the thread chosen by the default option.
     * Every retry calls back into this method, so each retry is a new task on the pool.
     */
    public <T> void request(final Request request, final ModelConverter<T> modelConverter, final ResponseCallback<T> callback) {
        if (mExecutorService == null) { //没有可以使用的线程池，就自己new一条线程出来跑
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runRequest(request, modelConverter, callback);
                }
            }).start();
        } else {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    runRequest(request, modelConverter, callback);
                }
            });
        }
    }

    /**
     * Runs one attempt on a worker thread and then retries, reports success or reports failure; a
     * retry is always a fresh asynchronous request, so this returns as soon as one is scheduled.
     */
    private <T> void runRequest(Request request, ModelConverter<T> converter, ResponseCallback<T> callback) {
        try {
            Response<T> response = request(request, converter);
            // Cancellation is checked only after the blocking call returns.
            if (mCancel) return;
            //是否重试
            if (mRetryController != null
                    && mRetryController.checkSuccess(request, response)) {
                // A true checkSuccess means the response should be retried: listeners and callback
                // are skipped and the request is queued again, so the controller must eventually
                // return false to end the loop.
                request(request, converter, callback);
                return;
            }
            for (ResponseListener listener : mResponseListeners) {
                listener.onSuccess(request, response);
            }
            onSuccessCallback(callback, response);
        } catch (Exception e) {
            if (mCancel) return;
            // Host fallback is tried only for a connection-level cause and only while the device
            // reports a network connection, so being offline does not use up backup hosts. A
            // SocketTimeoutException wrapped in HttpConnectionException qualifies; a
            // ResponseException from an error status does not.
            if (e instanceof HttpConnectionException
                    && e.getCause() != null
                    && NetworkUtil.isNetworkConnected(mApplication)
                    && isConnectionException(e.getCause())) { //自动在业务层重试，包括切备用域名和IP
                if (tryRetryOnConnectionException(request, converter, callback)) { //外部需要写retry控制，避免死循环
                    //如果已经启动retry了，就不回调，否则直接用原来的逻辑，直接告诉外部连接失败
                    return;
                } else {
                    // Fallback declined; the failure continues to the retry controller and then to
                    // the listeners and the callback.
                    if (mDebug) EasyHttpLog.print("Miss retry count index=" + mBaseUrlIndex + " url = " + mBaseUrls.get(getBaseUrlIndex()).baseUrl);
                }
            }
            //是否重试
            if (mRetryController != null
                    && mRetryController.checkFail(request, e)) {
                request(request, converter, callback);
                return;
            }
            for (ResponseListener listener : mResponseListeners) {
                listener.onError(e);
            }
            // Library exceptions reach the callback unchanged; anything else, such as the
            // IllegalArgumentException from toBody for an unsupported Content-Type, is wrapped in
            // UnknownException.
            if (e instanceof RequestException
                    || e instanceof HttpConnectionException
                    || e instanceof ModelConvertException
                    || e instanceof ResponseException) {
                onFailCallback(callback, e);
            } else {
                e.printStackTrace();
                onFailCallback(callback, new UnknownException(e));
            }
        }
    }

    /**
     * 遇到了连接异常了，需要调整重试的功能，按照策略切换域名
     */
    private synchronized <T> boolean tryRetryOnConnectionException(Request request, ModelConverter<T> converter, ResponseCallback<T> callback) {
        //先判断备用域名用完没
        if (hasRemainderTimes()) {
            // The index moves before the entry is read, so the retry uses the next slot, which may
            // still be the same host. Being synchronized with the index helpers keeps concurrent
            // failures from interleaving their steps.
            increaseBaseUrlIndex();
            BaseUrl baseUrl = mBaseUrls.get(getBaseUrlIndex());
            //重试域名也使用了HttpDns，先看domain可不可以解析得出来，不行的话直接丢弃
            if (baseUrl instanceof BaseHttpDnsIp
                    && HttpDns.getInstance().getIP(((BaseHttpDnsIp) baseUrl).domain) == null) { //本地又没有一个可用的
                // The HttpDns entry has no IP right now. Strategy 2 keeps it, and getBaseUrl then
                // falls back to the bare domain. Strategy 0 skips ahead to the next entry that is
                // not HttpDns and gives up if none is left. Any other strategy undoes the step and
                // gives up, so the caller reports the failure.
                BaseHttpDnsIp httpDnsIp = (BaseHttpDnsIp) baseUrl;
                switch (httpDnsIp.strategy) {
                    case 2:
                        //按照强制的策略还是切换，哪怕没有可用的IP，也不切回去
                        break;
                    case 0:
                        if (!switchDomainBaseUrl()) return false;
                        break;
                    default:
                        //暂时不用它的地址继续请求
                        decreaseBaseUrlIndex();
                        return false;
                }
            }
            //增加重试次数
            if (request.getOption() != null) {
                // The count lives on the request's own option and is compared with
                // getConnectRetryTimes once host slots run out.
                request.getOption().addRetryCount();
            }
            //Retry Domain继续重试
            request(request, converter, callback);
            if (mDebug) EasyHttpLog.print("Retry connect by " + mBaseUrls.get(getBaseUrlIndex()).baseUrl);
            return true;
        } else {
            //域名切换完了，如果这个连接设置了重试次数，就继续按照原来的方式重试
            if (request.getOption() != null && request.getOption().getConnectRetryTimes() != null
                    && request.getOption().getRetryCount() < request.getOption().getConnectRetryTimes()) {
                // All host slots are used up, so the request's own budget applies. The count also
                // includes host switches made above: with 2 allowed retries and one earlier
                // switch, the count is 1, so exactly one more attempt runs here.
                request.getOption().addRetryCount();
                request(request, converter, callback);
                return true;
            } else {
                //外部自己决定是否继续重试
                return false;
            }
        }
    }

    /**
     * 是否还有备用域名次数
     */
    private boolean hasRemainderTimes() {
        // True while the index can still advance; the last valid value is size times dividend
        // minus one. With two URLs and dividend 2 that is 3, so failures at 0, 1 and 2 may switch
        // hosts and a failure at 3 may not.
        return mBaseUrlIndex < mBaseUrls.size() * mBaseUrlIndexDividend - 1;
    }
    /**
     * 跳过IP域名重试
     */
    private boolean switchDomainBaseUrl() {
        // Steps one slot at a time until it lands on an entry that is not HttpDns; if the slots
        // run out, the index stays on the last slot and false is returned.
        while (hasRemainderTimes()) {
            increaseBaseUrlIndex();
            BaseUrl baseUrl = mBaseUrls.get(getBaseUrlIndex());
            if (!(baseUrl instanceof BaseHttpDnsIp)) { //普通域名，使用它去重试
                return true;
            }
        }
        //没有可用的普通域名了
        return false;
    }

    private <T> void retryRequest(Request request, ModelConverter<T> converter, ResponseCallback<T> callback) {
        //尝试再重试
        increaseBaseUrlIndex();
        if (request.getOption() != null) {
            request.getOption().addRetryCount();
        }
        request(request, converter, callback);
    }

    /**
     * Posts through mHandler when the default option asks for the main thread; otherwise the
     * callback runs on the worker thread that ran the request.
     */
    private <T> void onSuccessCallback(final ResponseCallback<T> callback, final Response<T> response) {
        if (mOption.getCallBackThread() == ResponseCallBackThread.MAIN_THREAD) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        } else {
            callback.onSuccess(response);
        }
    }

    /**
     * Same thread choice as onSuccessCallback; the throwable is passed through as given.
     */
    private <T> void onFailCallback(final ResponseCallback<T> callback, final Throwable throwable) {
        if (mOption.getCallBackThread() == ResponseCallBackThread.MAIN_THREAD) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(throwable);
                }
            });
        } else {
            callback.onFail(throwable);
        }
    }

    private synchronized void increaseBaseUrlIndex() {
        mBaseUrlIndex++;
        // Clamped to the last slot so the entry index never passes the end of the list; with three
        // URLs and dividend 2 it stops at 5, which is entry 2.
        if (mBaseUrlIndex >= mBaseUrls.size() * mBaseUrlIndexDividend) {
            mBaseUrlIndex = mBaseUrls.size() * mBaseUrlIndexDividend - 1;
        }
        if (mDebug) EasyHttpLog.print("Increase index " + mBaseUrlIndex);
    }

    private synchronized void decreaseBaseUrlIndex() {
        // Never goes below 0.
        if (mBaseUrlIndex > 0) mBaseUrlIndex--;
        if (mDebug) EasyHttpLog.print("Decrease index " + mBaseUrlIndex);
    }

    private int getBaseUrlIndex() {
        //每个BaseUrl占用mBaseUrlIndexDividend次索引
        return mBaseUrlIndex / mBaseUrlIndexDividend;
    }

    /**
     * Only unknown host, refused connection, timeout and SSL failures count as connection failures
     * that justify switching hosts.
     */
    private boolean isConnectionException(Throwable e) {
        if (e instanceof UnknownHostException) {
            return true;
        }
        if (e instanceof ConnectException) {
            return true;
        }
        if (e instanceof SocketTimeoutException) {
            return true;
        }
        if (e instanceof SSLException) {
            return true;
        }
        return false;
    }

    /**
     * A blocking single attempt on the calling thread, with no retry or host switching. An HttpDns
     * resolution failure surfaces as HttpConnectionException with an UnknownHostException cause,
     * so runRequest treats it like a connection failure.
     */
    public  <T> Response<T> request(Request request, ModelConverter<T> converter)
            throws RequestException, HttpConnectionException, ModelConvertException, ResponseException {

        //一、拦截器处理
        if (mRequestInterceptors != null && mRequestInterceptors.size() > 0) {
            for (Interceptor interceptor : mRequestInterceptors) {
                // Each interceptor gets the previous one's result, in insertion order, and may
                // return a different Request object.
                request = interceptor.intercept(request);
            }
        }
        //二、前期参数准备
        RequestOption option = getOption(request.getOption());
        BaseUrl baseUrl = null;
        try {
            baseUrl = getBaseUrl();
        } catch (UnknownHostException e) {
            throw new HttpConnectionException(e);
        }
        URL url = null;
        try {
            url = new URL(toUrl(baseUrl, request, option));
        } catch (MalformedURLException | UnknownHostException e) {
            // Both an invalid URL and an UnknownHostException from toUrl become a
            // RequestException, which runRequest does not treat as a connection failure, so no
            // host switch follows.
            throw new RequestException("请求URL格式不正确");
        }
        HttpURLConnection connection = null;
        Object model = null;

        try {
            //三、配置Connection
            connection = (HttpURLConnection) url.openConnection();

            if (connection instanceof HttpsURLConnection) {
                // Custom TLS settings apply only to HTTPS connections; without them the platform
                // defaults are used.
                if (mSSLSocketFactory != null) ((HttpsURLConnection) connection).setSSLSocketFactory(mSSLSocketFactory);
                if (mHostnameVerifier != null) ((HttpsURLConnection) connection).setHostnameVerifier(mHostnameVerifier);
            }

            connection.setConnectTimeout(option.getConnectTimeout());
            connection.setReadTimeout(option.getReadTimeout());

            if (request.getHeaders() != null && request.getHeaders().size() > 0) {
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    // A bare multipart/form-data header is replaced by the value from the same
                    // factory that builds the multipart body in toBody; other values, including
                    // multipart with parameters, are sent as given.
                    if (entry.getKey().equals("Content-Type") && entry.getValue().equals("multipart/form-data")) {
                        connection.addRequestProperty("Content-Type", mParamConvertFactory.toMultiPartContextType());
                    } else {
                        connection.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            //IP直连时设置Host
            if (baseUrl instanceof BaseIp) {
                // IP entries connect to the address but send the domain as Host, so the server can
                // route by name.
                BaseIp baseIp = (BaseIp) baseUrl;
                connection.addRequestProperty("Host", baseIp.domain);
                EasyHttpLog.print("switch to ip connect, host=" + baseIp.domain);
            }

            connection.setRequestMethod(request.getMethod());

            //四、Post请求设置请求体
            switch (request.getMethod()) {
                case "POST":
                case "PUT":
                case "PATCH":
                    // Body methods need an explicit Content-Type header because toBody picks the
                    // encoding from it; GET and DELETE carry their params in the query built by
                    // toUrl instead.
                    if (request.getHeaders() == null || request.getHeaders().size() == 0) {
                        throw new RequestException(request.getMethod() + "请求头部不能为空");
                    }
                    if (request.getHeaders().get("Content-Type") == null) {
                        throw new RequestException(request.getMethod() + "请求Content-Type不能为空");
                    }
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    OutputStream outputStream = connection.getOutputStream();
                    DataOutputStream dos = new DataOutputStream(outputStream);
                    dos.write(toBody(request));
                    dos.flush();
                    dos.close();
                    outputStream.close();
                    break;
            }

            //五、开始请求
            InputStream is = connection.getInputStream();

            // getInputStream throws IOException for a status of 400 or above, which sends control
            // to the catch block below.
            if (is == null) {
                throw new HttpConnectionException();
            }

            String result = readInputSteam(is);

            // Without a converter the model stays null and only the raw text is returned.
            if (converter != null) {
                model = converter.toModel(result);
            }

            if (mDebug) {
                EasyHttpLog.print(request, url, connection, result, mParamConvertFactory);
            }

            // Status code and headers are read after the body; the unchecked cast relies on the
            // converter producing a T.
            return new Response<T>(connection.getResponseCode(), connection.getHeaderFields(), result, (T) model);

        } catch (IOException e) {
            e.printStackTrace();
            if (connection != null) {
                // For an error status the server's body is in the error stream, and it is reported
                // with the status code as a ResponseException. When there is no error stream, as
                // after a timeout or a refused connection, the IOException is wrapped in
                // HttpConnectionException, which runRequest may answer with a host switch.
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    try {
                        int code = connection.getResponseCode();
                        String result = readInputSteam(errorStream);

                        if (mDebug) {
                            EasyHttpLog.print(request, url, connection, result, mParamConvertFactory);
                        }

                        throw new ResponseException(code, result);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            throw new HttpConnectionException(e);
        } finally {
            // Runs on every path, including thrown exceptions, so the connection is released and
            // cleanConverter is called after each attempt.
            if (connection != null) {
                connection.disconnect();
            }
            mParamConvertFactory.cleanConverter();
        }
    }

    /**
     * Joins lines without their terminators, so a multi-line body comes back as one line; bytes
     * are decoded with the platform default charset.
     */
    private String readInputSteam(InputStream is) throws IOException {
        InputStreamReader streamReader = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(streamReader);
        StringBuilder result = new StringBuilder();
        String line;
        while((line = reader.readLine()) != null) {
            result.append(line);
        }
        reader.close();
        streamReader.close();
        return result.toString();
    }

    private String toUrl(BaseUrl baseUrl, Request request, RequestOption option) throws UnknownHostException {
        String url = null;
        // A non-empty base URL in the request's option overrides the list entry for this request,
        // though request has already resolved the entry through getBaseUrl.
        if (!StringUtil.isNotEmpty(option.getBaseUrl())) {
            url = baseUrl.baseUrl + "" + request.getPath();
        } else {
            url = option.getBaseUrl() + "" + request.getPath();
        }
        switch (request.getMethod()) {
            case "GET":
            case "DELETE":
                // Only GET and DELETE get params as a query string; other methods send them in the
                // body.
                url += mParamConvertFactory.toQuery(request.getParams());
                break;
        }
        return url;
    }

    /**
     * A null per-request option means the shared default is used as it is. Otherwise a new option
     * is built from the per-request base URL and timeouts, each timeout falling back to the
     * default; nothing else is copied, and the retry count stays on the request's own option.
     */
    private RequestOption getOption(RequestOption requestOption) {
        if (requestOption == null) {
            return mOption;
        }

        RequestOption.Builder builder = new RequestOption.Builder();
        if (requestOption.getBaseUrl() != null && !requestOption.getBaseUrl().equals("")) builder.baseUrl(requestOption.getBaseUrl());
        if (requestOption.getConnectTimeout() != null) {
            builder.connectTimeout(requestOption.getConnectTimeout());
        } else {
            builder.connectTimeout(mOption.getConnectTimeout());
        }
        if (requestOption.getReadTimeout() != null) {
            builder.readTimeout(requestOption.getReadTimeout());
        } else {
            builder.readTimeout(mOption.getReadTimeout());
        }

        return builder.build();
    }

    /**
     * post请求时转换body
     * @param request 请求实体
     * @return 包装的请求体数据
     */
    private byte[] toBody(Request request) throws IOException {
        // An explicit string body wins and is sent as UTF-8 whatever the Content-Type. Otherwise
        // the exact header value picks the encoder, so a value with parameters, such as a charset
        // suffix, reaches the default branch.
        String contentType = request.getHeaders().get("Content-Type");
        if (contentType == null) {
            throw new IllegalArgumentException("Content-Type not allow null");
        }
        if (StringUtil.isNotEmpty(request.getBody())) {
            return request.getBody().getBytes(StandardCharsets.UTF_8);
        }
        switch (contentType) {
            case "application/x-www-form-urlencoded":
                return mParamConvertFactory.toUrlEncodeForm(request.getParams());
            case "multipart/form-data":
                return mParamConvertFactory.toMultipartForm(request.getMultipartFormData());
            case "application/json":
                return mParamConvertFactory.toPayload(request.getParams());

            default:
                throw new IllegalArgumentException("not support Content-Type:" + contentType);
        }
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        mSSLSocketFactory = sslSocketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        mHostnameVerifier = hostnameVerifier;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /**
     * 添加备用域名
     *
     * @param baseUrl
     */
    public void addBackupBaseUrl(String baseUrl) {
        // Backups go after the existing entries; each one adds dividend-many slots to what
        // hasRemainderTimes allows.
        mBaseUrls.add(new BaseDomain(baseUrl));
    }

    public void addBackupBaseUrls(List<String> baseUrls) {
        for (String baseUrl : baseUrls) {
            mBaseUrls.add(new BaseDomain(baseUrl));
        }
    }

    public void addBackupBaseIpUrl(String baseUrl, String ip) {
        // Requests through this entry send its domain field as the Host header.
        mBaseUrls.add(new BaseIp(baseUrl, ip));
    }


    /**
     * 设置HttpDns的使用策略
     *
     * @param strategy 0 放在最前面, 2 只使用HttpDns, 其他 放在最后面
     */
    public void setHttpDnsUseStrategy(int strategy) {
        try {
            // Derives the HttpDns entry from whatever is first in the list at call time, with its
            // host replaced by %s and the host kept for resolution. A malformed first URL leaves
            // the list unchanged.
            String baseUrl = mBaseUrls.get(0).baseUrl;
            String baseUrlReplaceIp = UrlUtil.replaceHost(baseUrl, "%s");
            String host = UrlUtil.getHost(baseUrl);
            BaseHttpDnsIp httpDnsUrl = new BaseHttpDnsIp(baseUrlReplaceIp, host, strategy);
            switch (strategy) {
                case 2:
                    // Strategy 2 drops every other entry, leaving one group of slots.
                    mBaseUrls.clear();
                    mBaseUrls.add(httpDnsUrl);
                    break;
                case 0:
                    // Strategy 0 puts HttpDns first, shifting the primary domain to entry 1.
                    mBaseUrls.add(0, httpDnsUrl);
                    break;
                default:
                    mBaseUrls.add(httpDnsUrl);
                    break;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过获取的IP拼接出一个BaseUrl实例
     * @return
     */
    private BaseUrl getBaseUrl() throws UnknownHostException {
        // HttpDns entries are resolved on every attempt and changed in place, so the shared entry
        // holds the address from the latest resolution.
        BaseUrl baseUrl = mBaseUrls.get(getBaseUrlIndex());
        if (baseUrl instanceof BaseHttpDnsIp) {
            BaseHttpDnsIp httpDnsIp = (BaseHttpDnsIp) baseUrl;
            if (mDebug) EasyHttpLog.print("Start httpdns parse... " + httpDnsIp.domain);
            HttpDns.RecommendIp recommendIp = HttpDns.getInstance().getIP(httpDnsIp.domain);
            if (mDebug) {
                if (recommendIp == null) {
                    EasyHttpLog.print("Httpdns parse error!!!");
                } else {
                    EasyHttpLog.print("Httpdns parse success " + recommendIp.ip);
                }
            }
            if (recommendIp == null) {
                // Only strategy 2 carries on without an IP, by filling the template with the
                // domain itself; other strategies throw so that runRequest can move to another
                // host.
                if (httpDnsIp.strategy != 2) {
                    throw  new UnknownHostException("httpdns parse host " + httpDnsIp.domain + " error!!!");
                }
                httpDnsIp.updateBaseUrl(httpDnsIp.domain);
                return httpDnsIp;
            }
            httpDnsIp.updateBaseUrl(recommendIp.toHost());
            // The URL's host is now the IP rather than the domain, so the IP is added to the
            // verifier's hosts when a TrustHostnameVerifier is installed.
            if (mHostnameVerifier instanceof TrustHostnameVerifier) {
                ((TrustHostnameVerifier) mHostnameVerifier).addHost(recommendIp.ip);
            }
        }
        return baseUrl;
    }

    public void setRetryController(RetryController retryController) {
        mRetryController = retryController;
    }

    /**
     * Changing this remaps the current index to a different entry, because the index is not
     * rescaled.
     */
    public void setBaseUrlIndexDividend(int baseUrlIndexDividend) {
        mBaseUrlIndexDividend = baseUrlIndexDividend;
    }

    /**
     * Applies to every pending and later request of this instance, not to one request.
     */
    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }

    public void addInterceptor(Interceptor interceptor) {
        if (interceptor == null) return;
        // Null and duplicates are ignored, so each interceptor runs at most once per attempt.
        if (mRequestInterceptors.contains(interceptor)) return;
        mRequestInterceptors.add(interceptor);
    }

    public void removeInterceptor(Interceptor interceptor) {
        mRequestInterceptors.remove(interceptor);
    }

    public void addResponseListener(ResponseListener listener) {
        // Null and duplicates are ignored, so each listener is notified at most once per outcome.
        if (listener == null) return;
        if (mResponseListeners.contains(listener)) return;
        mResponseListeners.add(listener);
    }

    public void removeResponseListener(ResponseListener listener) {
        mResponseListeners.remove(listener);
    }
}
