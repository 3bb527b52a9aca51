/*
 * Supports screen recording in two ways. It checks and requests the record-audio and
 * write-external-storage permissions through MainActivity.currentActivity, and it copies a
 * finished MP4 file into the shared video collection through MediaStore. Every request made here
 * uses code 12011, so the permission result handler has to match that code to recognise them.
 * addMp4ToGallery takes its context from UnityPlayer.currentActivity and reports success as 1 and
 * failure as 0.
 */
package com.zenlanor.pz;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ScreenRecordHelper {


    static String AudioRecordPermission = Manifest.permission.RECORD_AUDIO;
    public static int REQUEST_AudioRecord_PERMISSION_CODE = 12011;
    static String SavePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Asks only for what is missing: both permissions when neither is granted, audio alone when
     * storage is already granted, storage alone when audio is granted, and nothing when both are
     * granted.
     */
    public static void AskForPermission() {
        if (MainActivity.currentActivity.CheckHasPermission(AudioRecordPermission) == false) {
            String[] permission;
            if (MainActivity.currentActivity.CheckHasPermission(SavePermission) == false) {
                String[] tPermission = {AudioRecordPermission, SavePermission};
                permission = tPermission;
            } else {
                String[] tPermission = {AudioRecordPermission};
                permission = tPermission;
            }
            MainActivity.currentActivity.AskForPermission(permission, REQUEST_AudioRecord_PERMISSION_CODE);
        } else if (MainActivity.currentActivity.CheckHasPermission(SavePermission) == false) {
            String[] permission = {SavePermission};
            MainActivity.currentActivity.AskForPermission(permission, REQUEST_AudioRecord_PERMISSION_CODE);
        }
    }

    /**
     * Returns true only when both permissions are granted.
     */
    public static boolean CheckPermission() {
        if (MainActivity.currentActivity.CheckHasPermission(AudioRecordPermission) == true
                && MainActivity.currentActivity.CheckHasPermission(SavePermission) == true) {
            return true;
        } else {
            return false;
        }
    }

    public static int addMp4ToGallery(String filePath) {
        File file = new File(filePath);

        try {
            //首先创建一个 ContentValues 对象
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            //因为我们的数据是视频，所以 MIME_TYPE 是 video/mp4
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

            Context context = UnityPlayer.currentActivity.getApplicationContext();
            ContentResolver contentResolver = context.getContentResolver();
            //创建一个 Uri 对象, 用来存储 MediaStore 中的视频的 Uri 信息。指定为视频
            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A null Uri means no MediaStore row was created, so there is nowhere to write and 0
            // is returned.
            if (uri == null) return 0; //如果拿不到数据则直接退出

            //开启输出流
            try (OutputStream os = contentResolver.openOutputStream(uri); InputStream is = new FileInputStream(file)) {
                int byteCount = 0;
                byte[] bytes = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at the end of the file.
                while ((byteCount = is.read(bytes)) != -1) //开始写入数据
                {
                    os.write(bytes, 0, byteCount);
                }

                is.close();
                os.flush();
                os.close();
            }


            // Reached only after the whole file has been copied; an IOException from opening or
            // copying falls to the catch and yields 0.
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
