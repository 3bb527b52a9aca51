/*
 * Connects Unity calls to Android photo features: launching the photo screen, cropping a saved
 * image, and copying an image into the public DCIM/Camera folder. TakePhoto and ClipImage first
 * call HasPermission(boolean), which collects ungranted permissions in the shared static list
 * s_permissionsToAsk, requests them all in one call and clears the list. When a check fails, those
 * two methods send an empty string to the Unity object "TakePhoto". TakePhoto hands its arguments
 * to ImageViewActivity as Intent extras, while ClipImage and SaveToSystemPhotoLibrary build file
 * paths with ImageViewActivity.GetFilePath and the package name. ImageUtils does the decoding,
 * cropping, saving and logging.
 */
package com.zenlanor.takephoto;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 供 Unity 调用的拍照、裁切与保存到相册入口。
 */
public class SimpleTakePhoto {

    /**
     * Created lazily by GetInstance on its first call and then reused.
     */
    private static SimpleTakePhoto instance;
    /**
     * Ungranted permissions found during one HasPermission(boolean) pass. It stays null until the
     * first denial and is cleared right after the batched request.
     */
    public static List<String> s_permissionsToAsk;
    /**
     * Reset to false just before ImageViewActivity is launched; nothing else in this class writes
     * it.
     */
    public static boolean isInit = false;
    /**
     * Passed to ActivityCompat.requestPermissions so the activity's permission result can be
     * matched to this request.
     */
    public static int REQUEST_PERMISSION_CODE = 12011;

    public static SimpleTakePhoto GetInstance() {
        if (instance == null) {
            instance = new SimpleTakePhoto();
        }

        return instance;
    }

    /**
     * Returns true only for the exact MEDIA_MOUNTED state, so read-only or unmounted storage
     * counts as absent.
     */
    public boolean HasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {//表示sd卡存在
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests the camera by opening the default camera and writing its parameters back.
     * Camera.open() returns null when there is no back camera, so getParameters then throws. That
     * exception, like a camera held by another app, is caught and gives false.
     */
    private boolean CameraIsCanUse() {
        ImageUtils.GetInstance().PrintLog(6, String.format("CameraIsCanUse"));
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch(Exception e) {
            isCanUse = false;
            ImageUtils.GetInstance().PrintLog(6, "CameraIsCanUse：" + e.getMessage());
        }

        ImageUtils.GetInstance().PrintLog(6, String.format("CameraIsCanUse，if (mCamera != null)"));
        // Release runs even after a failed setParameters so the camera is not left held; a failed
        // release is only logged and does not change the result.
        if(mCamera != null) {
            try {
                mCamera.release();
            }
            catch (Exception e){
                ImageUtils.GetInstance().PrintLog(3, "mCamera.release：" + e.getMessage());
            }
        }

        return isCanUse;
    }

    private boolean HasPermission(String permissionStr) {
        ImageUtils.GetInstance().PrintLog(6, String.format("HasPermission(String permissionStr)::%s", permissionStr));

        // Before API 23 there are no runtime permissions, so for CAMERA only the real open test
        // decides; other permissions fall through to the normal check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ImageUtils.GetInstance().PrintLog(3, "Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
            if (permissionStr.equals(Manifest.permission.CAMERA)) {
                ImageUtils.GetInstance().PrintLog(3, "HasPermission(String permissionStr)....return CameraIsCanUse()");
                return CameraIsCanUse();
            }
        }

        ImageUtils.GetInstance().PrintLog(6, String.format("HasPermission(String permissionStr)....(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) "));
        try {
            Context context = UnityPlayer.currentActivity.getApplicationContext();
            // Checked on the application context, which tests the app's own grants.
            int ret = context.checkCallingOrSelfPermission(permissionStr);
            // 未授权的权限记下来，稍后统一申请
            if (ret != PackageManager.PERMISSION_GRANTED) {
                if (s_permissionsToAsk == null) {
                    s_permissionsToAsk = new ArrayList<String>();
                }
                // Only queued here; the request itself is made once by HasPermission(boolean)
                // after all checks.
                s_permissionsToAsk.add(permissionStr);
            }

            ImageUtils.GetInstance().PrintLog(6, String.format("context.checkCallingOrSelfPermission:" + ret));
            if (permissionStr.equals(Manifest.permission.CAMERA)) {
                // && short-circuits, so the camera is only opened when the permission is already
                // granted.
                boolean granted =  ret == PackageManager.PERMISSION_GRANTED && CameraIsCanUse();
                if(granted){
                    return true;
                }
                return false;
            }

            return (ret == PackageManager.PERMISSION_GRANTED);
        }
        catch (Exception e)
        {
            ImageUtils.GetInstance().PrintLog(6, "HasPermission异常：" + e.getMessage() + "   " + permissionStr);
        }

        // Reached only when the check throws, for example when currentActivity is null; the
        // permission is then not queued.
        return false;
    }

    /**
     * Every check runs even after an earlier one fails, so all missing permissions go into one
     * request. Example: camera granted but read and write denied gives a two-entry request and
     * returns false. With useCamera false, the camera is never probed.
     */
    private boolean HasPermission(boolean useCamera){
        ImageUtils.GetInstance().PrintLog(6, "HasPermission(boolean useCamera)...start");
        boolean isAllPermission  = true;

        //判断相机权限
        if (useCamera && !HasPermission(Manifest.permission.CAMERA)) {
            ImageUtils.GetInstance().PrintLog(6, String.format("TakePhoto没有相机权限，请添加android.permission.CAMERA"));
            isAllPermission  = false;
        }

        ImageUtils.GetInstance().PrintLog(6, "HasPermission(boolean useCamera)...判断相机权限完成");
        //判断读的权限
        if (! HasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ImageUtils.GetInstance().PrintLog(6, String.format("TakePhoto没有手机存储读权限，请加android.permission.READ_EXTERNAL_STORAGE"));
            isAllPermission  = false;
        }

        //判断写的权限
        if (! HasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImageUtils.GetInstance().PrintLog(6, String.format("TakePhoto没有手机存储写权限，请加android.permission.WRITE_EXTERNAL_STORAGE"));
            isAllPermission  = false;
        }


        ImageUtils.GetInstance().PrintLog(6, "HasPermission(boolean useCamera)...判断手机存储读写权限完成");
        if (s_permissionsToAsk != null && s_permissionsToAsk.size() > 0)
        {
            String[] permissions = new String[s_permissionsToAsk.size()];
            // The request is asynchronous, so the value returned below reflects the state before
            // the user answers; the caller fails this time and the user must start again after
            // granting.
            ActivityCompat.requestPermissions(UnityPlayer.currentActivity,s_permissionsToAsk.toArray(permissions), REQUEST_PERMISSION_CODE);
            // toArray has already copied the entries into the array, so clearing the list cannot
            // change the request; it also keeps the next pass from re-queuing old entries.
            s_permissionsToAsk.clear();
        }

        ImageUtils.GetInstance().PrintLog(6, String.format("HasPermission(boolean useCamera)是否有权限：%b", isAllPermission));
        return isAllPermission;
    }

    /**
     * Only type "takePhoto" adds the camera check; any other type needs only storage permissions.
     */
    public void TakePhoto(String type, String relativePath,boolean isCrop,int compressRatio,final int width,final int height,final boolean isCubeCrop, String overrideName){
        ImageUtils.GetInstance().SetDebug(true);
        ImageUtils.GetInstance().PrintLog(6, String.format("TakePhotoTakePhotoTakePhotoTakePhotoTakePhoto"));

        // Only a hint to the VM; it does not affect the flow below.
        System.gc();//加速资源回收
        ImageUtils.GetInstance().PrintLog(6, String.format("TakePhoto:%s %s %b %d %d %d %b %s", type, relativePath, isCrop, compressRatio, width, height, isCubeCrop, overrideName));
        boolean state = type.equals("takePhoto");
        if(!HasPermission(state)){
            ImageUtils.GetInstance().PrintLog(6, String.format("TakePhoto没有权限"));
            // An empty string is how Unity's OnTakePhoto learns the launch did not happen.
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            return;
        }

        ImageUtils.GetInstance().PrintLog(6, String.format("TakePhoto...判断完成。。有权限，开启startActivity"));
        // The result of a successful launch is not reported here; this method only starts the
        // activity.
        isInit = false;
        Intent intent = new Intent(UnityPlayer.currentActivity, ImageViewActivity.class); // 创建要启动的Intent
        intent.putExtra("type", type);
        intent.putExtra("relativePath",relativePath);
        intent.putExtra("isCrop", isCrop);//是否裁切
        // width, height and compressRatio travel as strings, so the activity must parse them;
        // isCrop and isCubeCrop stay booleans.
        intent.putExtra("width", String.valueOf(width));//裁切宽
        intent.putExtra("height", String.valueOf(height));//裁切高
        intent.putExtra("compressRatio",String.valueOf(compressRatio));//压缩尺寸，内存检测
        intent.putExtra("isCubeCrop",isCubeCrop);//裁切效果是长方体还是正方体
        intent.putExtra("overrideName",overrideName);//自定义截图名字

        UnityPlayer.currentActivity.startActivity(intent); // 启动Activity
    }

    //按文件名读取图片，裁切后另存为 *_clip.jpg 并通知 Unity
    public void ClipImage(String fileName,final String relativePath,final int compressRatio,final int width,final int height){
        ImageUtils.GetInstance().PrintLog(3, String.format("TakePhoto:%s %d %d %d", fileName, compressRatio, width, height));
        // Cropping reads and writes files only, so the camera check is skipped.
        if(!HasPermission(false)){
            UnityPlayer.UnitySendMessage("TakePhoto", "OnClipPhoto", "");
            return;
        }
        try {
            String packageName=UnityPlayer.currentActivity.getPackageName();
            String tempFilePath = ImageViewActivity.GetFilePath(relativePath, packageName)+"/"+fileName;
            File  tempFile=new File(tempFilePath);
            ImageUtils.GetInstance().PrintLog(6, String.format("tempFilePath:%s", tempFile));

            Uri uri = Uri.fromFile(tempFile);
            Bitmap b_orgin = ImageUtils.GetInstance().DecodeUriAsBitmap(uri);

            // A failed decode is reported to Unity the same way as an exception, with an empty
            // name.
            if (b_orgin != null) {
                // The last four characters are dropped, assuming an extension such as ".png":
                // "photo.png" gives "photo_clip.jpg", "photo.jpeg" gives "photo._clip.jpg", and a
                // name shorter than four characters throws, which the catch reports as an empty
                // result.
                String outFileName=fileName.substring(0,fileName.length()-4)+"_clip.jpg";
                String outputImagePath=ImageViewActivity.GetFilePath(relativePath, packageName)+"/"+outFileName;
                ImageUtils.GetInstance().PrintLog(6, String.format("outputImagePath:%s", outputImagePath));
                Bitmap b_new = ImageUtils.GetInstance().ClipImage(b_orgin,width,height);

                // compressRatio is passed through unchanged to SaveBitmap; the output sits in the
                // same folder as the source.
                ImageUtils.GetInstance().SaveBitmap(b_new,compressRatio,outputImagePath);
                // Unity gets only the output file name, not the full path.
                UnityPlayer.UnitySendMessage("TakePhoto", "OnClipPhoto", outFileName);
            }
            else {
                ImageUtils.GetInstance().PrintLog(6, "ClipImage:Image clip is failed!");
                UnityPlayer.UnitySendMessage("TakePhoto", "OnClipPhoto", "");
            }

        } catch (Exception e) {
            ImageUtils.GetInstance().PrintLog(6,"ClipImage:Image clip is failed!");
            UnityPlayer.UnitySendMessage("TakePhoto", "OnClipPhoto", "");
            e.printStackTrace();
        }
    }

    public void SaveToSystemPhotoLibrary(String relativePath,String fileName){
        ImageUtils.GetInstance().PrintLog(6, String.format("SaveToSystemPhotoLibrary"));
        try {
            ImageUtils.GetInstance().PrintLog(6, String.format("tempFilePath:SaveToSystemPhotoLibrary"));
            String packageName=UnityPlayer.currentActivity.getPackageName();
            String tempFilePath = ImageViewActivity.GetFilePath(relativePath, packageName)+"/"+fileName;

            String systemFilePath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/Camera/"+fileName;

            ImageUtils.GetInstance().PrintLog(6, String.format("CopyFile..From:%s..To%s",tempFilePath,systemFilePath));
            boolean canSave;
            File tempFilePathF=new File(tempFilePath);
            // A missing source shows a dialog, but execution continues: the folder is still
            // created and the copy is skipped.
            if(!tempFilePathF.exists()){
                canSave=false;
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                builder.setTitle("提示");
                builder.setMessage("源文件不存在");
                builder.setPositiveButton("确定", null);
                builder.show();
            }
            else {
                canSave=true;
            }

            // The same folder as systemFilePath; the result of mkdirs is not checked, so a failure
            // shows up later when the copy fails.
            String targetPathD=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/Camera/";
            File targetD = new File(targetPathD);
            if (!targetD.exists())
                targetD.mkdirs();

            if(canSave){
                // copyFile rethrows I/O errors as RuntimeException, which lands in the catch below
                // and shows the failure dialog.
                copyFile(tempFilePath, systemFilePath);

                // From KitKat on, only the copied file is scanned; older versions broadcast
                // MEDIA_MOUNTED to the media provider to rescan the whole external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String[] paths = new String[1];
                    paths[0] = systemFilePath;
                    MediaScannerConnection.scanFile(UnityPlayer.currentActivity.getApplicationContext(), paths, null, null);
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                    intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
                    intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
                    UnityPlayer.currentActivity.getApplicationContext().sendBroadcast(intent);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                builder.setTitle("提示");
                builder.setMessage("照片成功保存到相册");
                builder.setPositiveButton("确定", null);
                builder.show();
            }
        } catch (Exception e) {
            // Any exception, including a copy failure, ends here; no message goes to Unity, and
            // the user sees only the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
            builder.setTitle("提示");
            builder.setMessage("照片未保存成功");
            builder.setPositiveButton("确定", null);
            builder.show();
            ImageUtils.GetInstance().PrintLog(6,"Image Save Failed!");
        }
    }

    /**
     * Does nothing when oldPath does not exist. An existing newPath is overwritten, and
     * try-with-resources closes both streams even on error.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            ImageUtils.GetInstance().PrintLog(6, "copyFile......1");
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                ImageUtils.GetInstance().PrintLog(6, "copyFile......2");
                try (FileInputStream inStream = new FileInputStream(oldPath)) { //读入原文件
                    ImageUtils.GetInstance().PrintLog(6, "copyFile......3");
                    try (FileOutputStream fs = new FileOutputStream(newPath)) {
                        ImageUtils.GetInstance().PrintLog(6, "copyFile......4");
                        // Copies in chunks of this size until read returns -1; bytesum counts the
                        // total in an int and is printed after each chunk.
                        byte[] buffer = new byte[1444];
                        ImageUtils.GetInstance().PrintLog(6, "copyFile......5");
                        while ( (byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; //字节数 文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                        ImageUtils.GetInstance().PrintLog(6, "copyFile......6");
                    }
                }
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            // Wrapped so that SaveToSystemPhotoLibrary sees the failure instead of a silent
            // partial copy.
            throw new RuntimeException(e);

        }

    }
}
