/*
 * Holds per-request settings: base URL, connect and read timeouts, callback thread and connect
 * retry times. It also holds a retry counter that can change after it is built. Numeric settings
 * are boxed and stay null unless their builder setter is called. Rebuilding through
 * Builder(option) copies the settings but not the counter, so the new option's count starts at
 * zero.
 */
package com.u17173.http;

/**
 * 请求配置
 */
public class RequestOption {
    private String mBaseUrl;
    /**
     * Remains null unless connectTimeout was called on the builder.
     */
    private Integer mConnectTimeout;
    private Integer mReadTimeout;
    private ResponseCallBackThread mCallBackThread;
    private Integer mConnectRetryTimes;
    /**
     * Starts at 0 and changes only through addRetryCount; Builder(option) and build do not carry
     * it over.
     */
    private int retryCount;

    private RequestOption() {
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public Integer getConnectTimeout() {
        return mConnectTimeout;
    }

    public Integer getReadTimeout() {
        return mReadTimeout;
    }

    public ResponseCallBackThread getCallBackThread() {
        return mCallBackThread;
    }

    public Integer getConnectRetryTimes() {
        return mConnectRetryTimes;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Each call adds one to the counter on this instance; nothing here resets it.
     */
    public void addRetryCount() {
        retryCount++;
    }

    public static class Builder {
        private String baseUrl;
        private Integer connectTimeout;
        private Integer readTimeout;
        private ResponseCallBackThread callBackThread;
        private Integer connectRetryTimes;

        public Builder() {
        }

        /**
         * 通过现有的 RequestOption 实例化一个 Builder，
         * 用于基于现有的 RequestOption 覆盖其中一些内容进行
         * 配置。
         */
        public Builder(RequestOption option) {
            this.baseUrl = option.getBaseUrl();
            this.connectTimeout = option.getConnectTimeout();
            this.readTimeout = option.getReadTimeout();
            this.callBackThread = option.getCallBackThread();
            this.connectRetryTimes = option.getConnectRetryTimes();
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * The int is boxed when stored, so once a timeout is set this builder has no way back to
         * null.
         */
        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder callBackThread(ResponseCallBackThread callBackThread) {
            this.callBackThread = callBackThread;
            return this;
        }

        public Builder connectRetryTimes(int connectRetryTimes) {
            this.connectRetryTimes = connectRetryTimes;
            return this;
        }

        public RequestOption build() {
            RequestOption option = new RequestOption();
            option.mBaseUrl = baseUrl;
            option.mConnectTimeout = connectTimeout;
            option.mReadTimeout = readTimeout;
            option.mCallBackThread = callBackThread;
            option.mConnectRetryTimes = connectRetryTimes;
            return option;
        }
    }
}
