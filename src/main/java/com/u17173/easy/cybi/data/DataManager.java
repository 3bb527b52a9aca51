package com.u17173.easy.cybi.data;

import com.u17173.easy.cybi.model.HttpSdkStartLog;
import com.u17173.http.ResponseCallback;

/**
 * 日志数据管理。
 */
public interface DataManager {

    /**
     * 写日志到文件。
     *
     * @param type    log 类型
     * @param content log 的内容
     */
    void writeLog(int type, String content);

    /**
     * 打包日志文件。
     */
    void packLog();

    /**
     * 上传日志到服务器。
     */
    void uploadLog();

    /**
     * 上传 httpSdkStart 日志。
     */
    void uploadHttpSdkStart(HttpSdkStartLog httpSdkStartLog, ResponseCallback<Object> callback);
}
