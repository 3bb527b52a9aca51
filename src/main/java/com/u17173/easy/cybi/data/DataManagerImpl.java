/*
 * Stores log records as text files in a cache subdirectory, bundles them into zip archives next to
 * that directory, and posts batches of those archives to a server as multipart form data. writeLog
 * appends records through LogFileOutputSteam, packLog zips the directory and empties it, and
 * uploadLog sends up to uploadMaxFileCount matching archives. Archives are deleted only after a
 * successful response. writeLog and packLog share this object's lock, so no record is written
 * between zipping and clearing. The HTTP client is bound once, at construction, to the overseas or
 * mainland URL chosen by env. uploadHttpSdkStart reuses that client for a separate GET request.
 */
package com.u17173.easy.cybi.data;

import android.app.Application;

import com.u17173.easy.cybi.data.converter.ParamsConverter;
import com.u17173.easy.cybi.logger.EasyCybiLogger;
import com.u17173.easy.cybi.model.HttpSdkStartLog;
import com.u17173.easy.cybi.model.InitConfig;
import com.u17173.easy.cybi.model.InitParams;
import com.u17173.easy.cybi.util.CacheUtil;
import com.u17173.easy.cybi.util.FileUtil;
import com.u17173.easy.cybi.util.ZipUtil;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.RequestOption;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.model.MultipartFormData;
import com.u17173.http.ssl.SSLSocketFactoryCreator;
import com.u17173.http.ssl.TrustHostnameVerifier;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 日志数据管理的实现类。
 */
public class DataManagerImpl implements DataManager {

    private final InitParams mInitParams;
    private final InitConfig mInitConfig;
    private final File mLogDir;
    private final LogOutputSteam mOutputSteam;
    private EasyHttp mEasyHttp;
    /**
     * Set when an upload starts and cleared when no archive is found and in both callbacks; while
     * it is set, further uploadLog calls return at once.
     */
    private volatile boolean mUploading;

    public DataManagerImpl(Application application, InitParams initParams, InitConfig initConfig) {
        mInitParams = initParams;
        mInitConfig = initConfig;
        mLogDir = new File(CacheUtil.getRecommendCacheDir(application), "easy-cybi-log");
        if (!mLogDir.exists()) {
            // mkdir creates only this last directory level.
            mLogDir.mkdir();
        }
        mOutputSteam = new LogFileOutputSteam(mLogDir);
        // The upload URL is fixed here from env; both the client's base URL and the host given to
        // the hostname verifier come from it.
        String uploadUrl = getUploadUrl();
        mEasyHttp = new EasyHttp(application, uploadUrl);
        mEasyHttp.setSSLSocketFactory(SSLSocketFactoryCreator.createDefault());
        mEasyHttp.setHostnameVerifier(new TrustHostnameVerifier(getHost(uploadUrl)));
        mEasyHttp.setDebug(mInitParams.debug);
    }

    private String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Reached only when the URL cannot be parsed, so the verifier then receives an empty host.
        return "";
    }

    @Override
    public synchronized void writeLog(int type, String content) {
        EasyCybiLogger.getInstance().d("write log：" + content);
        mOutputSteam.write(type, content);
    }

    /**
     * Synchronized with writeLog, so no record is appended between zipping and emptying the
     * directory, which is made anew for the logs written after it. The zip is written to the parent directory so it is neither inside its own
     * archive nor removed with the logs.
     */
    @Override
    public synchronized void packLog() {
        EasyCybiLogger.getInstance().d("pack log");
        try {
            // list returns null when the directory is missing or cannot be read; that case and an
            // empty directory both leave nothing to pack.
            String[] logs = mLogDir.list();
            if (logs == null || logs.length == 0) { // 没有log
                return;
            }
            // For businessIdentifier b and gameId g the archive is named b_g_ followed by a
            // yyyyMMddHHmmss timestamp and _V0.3.2.zip, which matches the prefix and suffix
            // findZipLog looks for.
            File logZipFile = new File(mLogDir.getParentFile(), generateFileName());
            ZipUtil.toZip(mLogDir.getAbsolutePath(), new FileOutputStream(logZipFile), false);
            FileUtil.deleteFile(mLogDir);
            // Recreated right after deletion so the next writeLog has a directory to write into.
            mLogDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadLog() {
        EasyCybiLogger.getInstance().d("upload log");
        if (mUploading) {
            EasyCybiLogger.getInstance().d("is uploading drop this");
            return;
        }
        mUploading = true;
        // At most uploadMaxFileCount archives go into one request; any others wait for a later
        // call.
        final File[] logFiles = findZipLog(mInitConfig.uploadMaxFileCount);
        if (logFiles.length == 0) {
            EasyCybiLogger.getInstance().d("log file is empty");
            mUploading = false;
            return;
        }
        EasyCybiLogger.getInstance().d("find log file size is:" + logFiles.length);
        MultipartFormData multipartFormData = new MultipartFormData();
        multipartFormData.items = new ArrayList<>(logFiles.length);
        for (File logFile : logFiles) {
            MultipartFormData.Item item = new MultipartFormData.Item();
            // The form field name is the archive name without .zip, while filename carries the
            // full name.
            item.name = getName(logFile);
            item.filename = logFile.getName();
            item.file = logFile;
            multipartFormData.items.add(item);
        }
        Request request = new Request.Builder()
                .method("POST")
                .path("")
                .addHeader("Content-Type", "multipart/form-data")
                .multipartFormData(multipartFormData)
                .Build();
        // The callback captures logFiles, so on success it deletes exactly the files that were
        // sent; on failure they stay in place for the next uploadLog.
        mEasyHttp.request(request, null, new ResponseCallback<Object>() {

            @Override
            public void onSuccess(Response<Object> response) {
                EasyCybiLogger.getInstance().d("upload log success");
                // 成功 - 删除上传的 log 文件
                for (File logFile : logFiles) {
                    boolean deleteResult = logFile.delete();
                    EasyCybiLogger.getInstance().d("remove log file :" + logFile.getAbsolutePath() + ", result=" + deleteResult);
                }
                mUploading = false;
            }

            @Override
            public void onFail(Throwable e) {
                EasyCybiLogger.getInstance().d("upload log error:" + e.getMessage());
                // 失败，不做处理
                mUploading = false;
            }
        });
    }

    @Override
    public void uploadHttpSdkStart(HttpSdkStartLog httpSdkStartLog, ResponseCallback<Object> callback) {
        // This request's option sets httpSdkStartUrl as the base URL; the caller's callback is
        // passed straight to the client.
        RequestOption option = new RequestOption.Builder()
                .baseUrl(mInitConfig.httpSdkStartUrl)
                .build();

        Request request = new Request.Builder()
                .option(option)
                .method("GET")
                .path("")
                .params(ParamsConverter.convertHttpSdkStartParams(httpSdkStartLog))
                .Build();
        mEasyHttp.request(request, null, callback);
    }

    private File[] findZipLog(int maxCount) {
        // A one-element array lets the anonymous filter update a counter, because captured locals
        // must be effectively final.
        final int[] count = {0};
        File[] logFiles = mLogDir.getParentFile().listFiles(new FileFilter() {
            final String startsWith = getFileNameStartsWith();

            @Override
            public boolean accept(File file) {
                // The counter rises for every matching zip; once it reaches maxCount every
                // later entry is rejected.
                if (count[0] >= maxCount) {
                    return false;
                }
                boolean match = file.getName().startsWith(startsWith) && file.getName().endsWith(".zip");
                if (match) {
                    count[0]++;
                }
                return match;
            }
        });
        // listFiles gives null when the parent cannot be listed, and an empty array keeps the
        // caller's length check valid; File.listFiles does not specify an order, so when there are
        // many archives, which ones are picked depends on that order.
        return logFiles == null ? new File[0] : logFiles;
    }

    /**
     * 业务标识_游戏ID_日期_V0.3.2.zip
     */
    private String generateFileName() {
        String clientId = mInitParams.gameId;

        return mInitParams.businessIdentifier + "_" + clientId + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_V0.3.2.zip";
    }

    private String getFileNameStartsWith() {
        String clientId = mInitParams.gameId;

        return mInitParams.businessIdentifier + "_" + clientId + "_";
    }

    /**
     * 获取文件的 name 字段：不带 .zip 的文件名称。
     */
    private String getName(File file) {
        // Drops the last four characters, which are .zip for every file findZipLog accepts; for
        // example, a_b_c.zip gives a_b_c.
        return file.getName().substring(0, file.getName().length() - 4);
    }

    private String getUploadUrl() {
        // env 为 2 时使用海外地址
        if (mInitParams.env == 2) {
            return mInitConfig.overseasUploadUrl;
        }
        // Any env value other than 2 selects the mainland URL.
        return mInitConfig.mainlandUploadUrl;
    }
}
