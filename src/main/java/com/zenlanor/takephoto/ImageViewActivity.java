/*
 * Lets the game take a camera photo or pick a gallery image, optionally crop it, and save it as a
 * resized JPEG under the app's external files folder. onCreate validates the folder, prepares a
 * camera temp URI and a crop output URI, then starts the picker. onActivityResult then moves from
 * camera or gallery, through an optional crop, to decode, scale and save. Each outcome sends the
 * saved file name, or "" on failure, to the game object "TakePhoto" via OnTakePhoto, then
 * finishes. FILE_PATH, IMAGE_AUTHORITY and SimpleTakePhoto.isInit persist across instances.
 */
package com.zenlanor.takephoto;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class ImageViewActivity extends Activity {

    /**
     * The camera's temp JPEG as a file URI. On Android 7.0+ it is replaced by a provider content
     * URI, and it is kept across recreation.
     */
    private Uri tempUri;
    /**
     * Where the crop app writes its result: a MediaStore entry on newer systems, otherwise a file
     * in FILE_PATH.
     */
    private Uri outputUri;
    /**
     * Set in onCreate to packageName + ".provider"; getUriForFile needs a provider registered
     * under this authority.
     */
    public static String IMAGE_AUTHORITY = "";

    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Absolute folder for the temp and output images. It is set after validation in onCreate and
     * shared statically with later instances.
     */
    public static String FILE_PATH = "";
    private boolean isCrop = true;
    private int width = 512;
    private int height = 512;
    private int compressRatio = 100;// 压缩率；
    private boolean isCubeCrop = false;

    /**
     * NONE has the same value as Activity.RESULT_CANCELED (0), and onActivityResult treats it as a
     * cancel; the next three are request codes.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 相册
    public static final int PHOTORESOULT = 3;// 结果
    /**
     * A fixed name, so each camera capture overwrites the previous temp file.
     */
    public String tempImage = "TempImage.jpg";
    /**
     * The bare file name ending in .jpg, which is also what the game receives on success.
     */
    public String outputImage = "";

    /**
     * Returns FILE_PATH if it is already set. Otherwise it builds and caches the path; e.g.
     * "Photos" with "pkg" gives <external storage>/Android/data/pkg/files/Photos.
     */
    static String GetFilePath(String path, String packageName) {
        if (FILE_PATH != "") {
            return FILE_PATH;
        }

        FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName + "/files/" + path;
        return FILE_PATH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isInit is set just before the picker starts. While it stays true, a recreated instance
        // skips the setup and the picker: it reads the options again and takes back the URIs it
        // saved; onActivityResult rebuilds any that are missing.
        if (SimpleTakePhoto.isInit) {
            readOptions();
            if (savedInstanceState != null) {
                tempUri = savedInstanceState.getParcelable("tempUri");
                outputUri = savedInstanceState.getParcelable("outputUri");
                outputImage = savedInstanceState.getString("outputImage");
            }
            return;
        }

        // Debug logging is switched on for every run of this flow.
        ImageUtils.GetInstance().SetDebug(true);

        String packageName = getApplicationContext().getPackageName();

        if (packageName.isEmpty()) {
            ImageUtils.GetInstance().PrintLog(Log.ERROR, "onCreate:Get package name failed!");
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            finish();
            return;
        }

        String relativePath = getIntent().getStringExtra("relativePath");
        IMAGE_AUTHORITY = packageName + ".provider";
        // relativePath is appended to the app's external files folder. A value like "../../x"
        // canonicalizes outside it and is rejected by the check below.
        String baseDirectory = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName + "/files/";
        String imageDirectory = baseDirectory + relativePath;
        if (!isInsideDirectory(new File(baseDirectory), new File(imageDirectory))) {
            ImageUtils.GetInstance().PrintLog(Log.ERROR, "onCreate:Image path is invalid!");
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            finish();
            return;
        }
        // FILE_PATH must be set before GetOutputImageName and DetermineCropOutputPath run, because
        // both build paths from it.
        FILE_PATH = imageDirectory;
        ImageUtils.GetInstance().PrintLog(Log.DEBUG, "FILE_PATH:" + FILE_PATH);
        File imageDirectoryFile = new File(FILE_PATH);
        // mkdirs also creates missing parents; a false result means the folder could not be made.
        if (!imageDirectoryFile.exists() && !imageDirectoryFile.mkdirs()) {
            ImageUtils.GetInstance().PrintLog(Log.ERROR, "onCreate:Image path is not exist!");
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            finish();
            return;
        }

        // A file URI at this point; the camera branch swaps in a content URI on Android 7.0+.
        File tempImageFile = new File(FILE_PATH + "/" + tempImage);
        tempUri = Uri.fromFile(tempImageFile);

        if (tempUri == null) {
            ImageUtils.GetInstance().PrintLog(Log.ERROR, "onCreate:Temp file create failed!");
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            finish();
            return;
        }


        // 创建File对象用于存储拍照的图片
        outputImage = GetOutputImageName();
        // The name comes first, then the URI. On older systems the URI points to FILE_PATH/<name>;
        // on newer ones a MediaStore entry with that display name is inserted.
        outputUri = DetermineCropOutputPath(outputImage);

        if (outputUri == null) {
            ImageUtils.GetInstance().PrintLog(Log.ERROR, "onCreate:Output file create failed!");
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            finish();
            return;
        }

        try {
            // Set before anything is launched, so a recreation while the picker is in front
            // restores state instead of starting a second picker.
            SimpleTakePhoto.isInit = true;

            // 获取接收过来的参数
            String type = getIntent().getStringExtra("type");
            // A bad number throws, and so does a picker that no app handles: the game gets "" and
            // the page closes.
            readOptions();

            // A type other than "takePhoto" or "takeGallery" launches nothing; a missing one
            // throws like a bad number.
            ImageUtils.GetInstance().PrintLog(Log.DEBUG, "outputUri:" + outputUri);

            // 启动相机程序
            if (type.equals("takePhoto")) {
                ImageUtils.GetInstance().PrintLog(Log.DEBUG, "type.equals(takePhoto)--:1");
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ImageUtils.GetInstance().PrintLog(Log.DEBUG, "type.equals(takePhoto)--:2");
                // Android 7.0 及以上需通过 FileProvider 共享文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    ImageUtils.GetInstance().PrintLog(Log.DEBUG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");
                    // tempUri now holds the content URI, and the crop step later reads it.
                    tempUri = androidx.core.content.FileProvider.getUriForFile(this, IMAGE_AUTHORITY, tempImageFile);
                    ImageUtils.GetInstance().PrintLog(Log.DEBUG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.N..tempUri");
                    intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                ImageUtils.GetInstance().PrintLog(Log.DEBUG, "tempUri:" + tempUri);
                // With EXTRA_OUTPUT the camera writes the full image to tempUri, so
                // onActivityResult reads tempUri rather than the result intent.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                ImageUtils.GetInstance().PrintLog(Log.DEBUG, "type.equals(takePhoto)--:4");
                startActivityForResult(intentFromCapture, PHOTOHRAPH);

            } else if (type.equals("takeGallery")) {
                // 启动图库程序
                Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
                // The URI of the picked image comes back as the data of the result intent.
                intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent_photo, PHOTOZOOM);
            }

        } catch (Exception e) {
            ImageUtils.GetInstance().PrintLog(Log.ERROR, "onCreate:Image init failed!");
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            finish();
        }
    }

    /**
     * Numbers arrive as string extras; a missing or non-numeric one throws.
     */
    private void readOptions() {
        // The booleans arrive as real boolean extras with defaults: crop on, and no fixed aspect
        // ratio.
        isCrop = getIntent().getBooleanExtra("isCrop", true);
        width = Integer.valueOf(getIntent().getStringExtra("width"));
        height = Integer.valueOf(getIntent().getStringExtra("height"));
        compressRatio = Integer.valueOf(getIntent().getStringExtra("compressRatio"));
        isCubeCrop = getIntent().getBooleanExtra("isCubeCrop", false);
    }

    /**
     * Only the URIs and the name are saved; on recreation readOptions re-reads the size options
     * from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("tempUri", tempUri);
        outState.putParcelable("outputUri", outputUri);
        outState.putString("outputImage", outputImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancel at any stage (camera, gallery or crop) ends the flow and sends "".
        if (resultCode == NONE) {
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            finish();
            return;
        }

        // These can be missing after a recreation without saved state. A new output name and URI
        // are then made, which on newer systems inserts a fresh MediaStore entry.
        if(outputUri == null) {
            ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:outputUri == null");
            outputImage = GetOutputImageName();
            outputUri = DetermineCropOutputPath(outputImage);
        }

        if(tempUri == null) {
            ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:tempUri == null");
            // Rebuilt as a file URI even where the camera was given a content URI; both refer to
            // the same temp file.
            tempUri = Uri.fromFile(new File(FILE_PATH + "/" + tempImage));
            ImageUtils.GetInstance().PrintLog(Log.DEBUG, "tempUri:" + tempUri);
        }
        try
        {
            ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult");
            switch (requestCode) {
                case PHOTOHRAPH:// 当选择拍照时调用
                    ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:PHOTOHRAPH");
                    // With cropping on, the flow continues at PHOTORESOULT; otherwise the photo is
                    // finished here.
                    if (isCrop) {
                        ImageUtils.GetInstance().PrintLog(Log.DEBUG, "outputUri:" + outputUri + "---tempUri:" + tempUri);
                        startPhotoZoom(tempUri, outputUri);// 开始对图片进行裁剪处理
                        ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:PHOTOHRAPH--startPhotoZoom");

                    } else {
                        ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:PHOTOHRAPH--isCrop==false");
                        Bitmap bitmap = ImageUtils.GetInstance().DecodeUriAsBitmap(tempUri);
                        if (bitmap != null) {
                            ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:PHOTOHRAPH--isCrop==false--bitmap != null");
                            // In all three branches the saved file is FILE_PATH/outputImage,
                            // whatever URI the image was read from.
                            String imagePath = FILE_PATH + "/" + outputImage;
                            // Scaled to exactly width by height, so a 1000x750 decode with 512x512
                            // options is stretched to 512x512.
                            Bitmap scaledBitmap = ImageUtils.GetInstance().ScaleImage(bitmap, width, height);
                            ImageUtils.GetInstance().SaveBitmap(scaledBitmap, compressRatio, imagePath);
                            // The decoded original is freed once the scaled copy has been written.
                            bitmap.recycle();
                            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", outputImage);
                            finish();
                        } else {
                            ImageUtils.GetInstance().PrintLog(Log.ERROR, "tempUri bitmap is null!");
                            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
                            finish();
                        }
                    }
                    break;
                case PHOTOZOOM:// 从相册选择图片后调用
                    ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:PHOTOZOOM--读取相册照片");
                    // Only RESULT_OK with data goes on; any other result leaves the switch without
                    // sending a message to the game.
                    if (data == null || resultCode != Activity.RESULT_OK) {
                        break;
                    }
                    Uri newUri = data.getData();
                    ImageUtils.GetInstance().PrintLog(Log.DEBUG, "newUri:" + newUri);
                    if (isCrop) {
                        ImageUtils.GetInstance().PrintLog(Log.DEBUG, "outputUri:" + outputUri);
                        // The gallery URI is cropped straight into outputUri.
                        startPhotoZoom(newUri, outputUri);
                    } else {

                        Bitmap bitmap = ImageUtils.GetInstance().DecodeUriAsBitmap(newUri);
                        if (bitmap != null) {
                            String imagePath = FILE_PATH + "/" + outputImage;
                            Bitmap scaledBitmap = ImageUtils.GetInstance().ScaleImage(bitmap, width, height);
                            ImageUtils.GetInstance().SaveBitmap(scaledBitmap, compressRatio, imagePath);
                            bitmap.recycle();
                            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", outputImage);
                            finish();
                        } else {
                            ImageUtils.GetInstance().PrintLog(Log.ERROR, "newUri bitmap is null!");
                            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
                            finish();
                        }
                    }
                    break;
                case PHOTORESOULT:// 返回的结果
                    ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:PHOTORESOULT--处理结果");
                    // The crop app has written to outputUri. That image is decoded, scaled and
                    // saved again as FILE_PATH/outputImage, so on newer systems the game's file
                    // and the MediaStore entry are separate copies.
                    Bitmap bitmap = ImageUtils.GetInstance().DecodeUriAsBitmap(outputUri);
                    ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:PHOTORESOULT--DecodeUriAsBitmap");
                    if (bitmap != null) {
                        ImageUtils.GetInstance().PrintLog(Log.DEBUG, "onActivityResult:PHOTORESOULT--bitmap != null");
                        String imagePath = FILE_PATH + "/" + outputImage;
                        Bitmap scaledBitmap = ImageUtils.GetInstance().ScaleImage(bitmap, width, height);
                        ImageUtils.GetInstance().SaveBitmap(scaledBitmap, compressRatio, imagePath);
                        bitmap.recycle();
                        UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", outputImage);
                        finish();
                    } else {
                        ImageUtils.GetInstance().PrintLog(Log.ERROR, "outputUri: bitmap is null!");
                        UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
                        finish();
                    }
                    break;
                default:
            }
        }
        catch (Exception e) {
            ImageUtils.GetInstance().PrintLog(Log.ERROR, "Image process failed!");
            e.printStackTrace();
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the unofficial com.android.camera.action.CROP action; if no app handles it, the game
     * gets "" and the page closes.
     */
    private void startPhotoZoom(Uri orgUri, Uri desUri) {
        ImageUtils.GetInstance().PrintLog(Log.ERROR, "startPhotoZoom");
        ImageUtils.GetInstance().PrintLog(Log.ERROR, "startPhotoZoom::orgUri::"+orgUri);
        ImageUtils.GetInstance().PrintLog(Log.ERROR, "startPhotoZoom::desUri::"+desUri);
        // A null source can come from a gallery result without a data URI; a null destination from
        // a failed MediaStore insert.
        if (orgUri == null || desUri == null) {
            ImageUtils.GetInstance().PrintLog(Log.ERROR, "startPhotoZoom:Uri is null!");
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            finish();
            return;
        }

        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The source may be a provider content URI, so the crop app is granted read access
                // to it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // 设置裁剪图片的Uri路径数据
            intent.setDataAndType(orgUri, IMAGE_UNSPECIFIED);
            // 发送裁剪信号
            intent.putExtra("crop", "true");

            if (isCubeCrop) {
                ImageUtils.GetInstance().PrintLog(Log.ERROR, "isCubeCropTrue");
                // aspectX aspectY 是宽高的比例，这里设置正方形
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", 9999);
            } else {
                ImageUtils.GetInstance().PrintLog(Log.ERROR, "isCubeCropFalse");
            }
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("scale", true);
            // With return-data false the crop app writes to EXTRA_OUTPUT instead of returning a
            // bitmap in the intent. PHOTORESOULT then reads desUri.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
            // 图片格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, PHOTORESOULT);
        }
        catch (Exception e) {
            ImageUtils.GetInstance().PrintLog(Log.ERROR, "Image zoom failed!");
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
            finish();
        }
    }

    /**
     * Uses overrideName when the resulting file stays inside FILE_PATH, otherwise a random UUID;
     * e.g. "avatar" gives "avatar.jpg" and "../avatar" gives "<uuid>.jpg". FILE_PATH must be set
     * first.
     */
    private String GetOutputImageName() {
        String imageName = getIntent().getStringExtra("overrideName");
        if(imageName == null || imageName.isEmpty()
                || !isInsideDirectory(new File(FILE_PATH), new File(FILE_PATH + "/" + imageName + ".jpg"))) {
            imageName = ImageUtils.GetInstance().GetUUID();
        }

        return  imageName + ".jpg";
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Canonical paths resolve ".." and links. The added separator stops a sibling with the
            // same prefix from passing: base /files/Photos accepts /files/Photos/a.jpg but not
            // /files/Photos2. An IOException counts as outside.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private Uri DetermineCropOutputPath(String imageName) {
        Uri cropOutputUri;
        // Above SDK 28 the output goes through MediaStore unless isHarmonyOSa is true. insert can
        // return null, which onCreate treats as a failure.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !isHarmonyOSa()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

            cropOutputUri = UnityPlayer.currentActivity.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            cropOutputUri = Uri.fromFile(new File(FILE_PATH + "/" + imageName));
        }

        ImageUtils.GetInstance().PrintLog(Log.DEBUG, "cropOutputUri:" + cropOutputUri);
        return cropOutputUri;
    }

    private static final String HARMONY_OS = "harmony";
    /**
     * Finds the brand method by reflection and reads the brand only when the class was loaded by a
     * loader with no parent. A brand equal to HARMONY_OS gives true; any reflection failure,
     * including a missing class, gives false.
     */
    public static boolean isHarmonyOSa() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Method method = c.getMethod("getOsBrand");
            ClassLoader BootClassLoader = c.getClassLoader();
            System.out.println("classLoader: " + BootClassLoader);
            // 只有由 BootClassLoader（parent 为 null）加载时才读取系统品牌
            if (BootClassLoader != null && BootClassLoader.getParent() == null) {
                return HARMONY_OS.equals(method.invoke(c));
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
