/*
 * Loads a JSON configuration file from the app's assets and converts it to a model class. The
 * whole asset is copied into memory, decoded as text and handed to EasyJson.toModel. Any read or
 * conversion error is turned into an unchecked Resources.NotFoundException that names the file.
 */
package com.u17173.easy.common;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EasyInitConfig {

    /**
     * 加载 sdk 初始化配置
     * @param app Application
     * @param filename asset 文件名称
     * @param <T> 配置 model
     * @return 配置 model
     */
    public static <T> T loadInitConfig(Application app, String filename, Class<T> clazz) {
        AssetManager assetManager = app.getAssets();
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = assetManager.open(filename);
            outputStream = new ByteArrayOutputStream();
            // Reads in 4 KiB chunks until read returns -1, so an asset of any size is copied
            // whole.
            byte[] buf = new byte[4 * 1024];
            for (;;) {
                int len = inputStream.read(buf);
                if (len == -1) {
                    break;
                }
                outputStream.write(buf, 0, len);
            }
            // Decodes with the platform default charset, because no charset is passed.
            String content = new String(outputStream.toByteArray());
            return EasyJson.toModel(content, clazz);
        } catch (IOException | ModelConvertException e) {
            e.printStackTrace();
            // Callers never see the checked exceptions; both kinds of failure surface as this
            // runtime exception.
            throw new Resources.NotFoundException("init config load fail: " + filename);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
