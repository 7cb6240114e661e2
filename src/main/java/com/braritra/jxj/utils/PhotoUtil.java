/*
 * Launches the system camera or gallery, sends the chosen image to a crop activity, and hands the
 * cropped bitmap back through CaptureImageAction. A caller starts with takePhoto or selectPhoto
 * and must forward its onActivityResult to this object's onActivityResult. The camera and gallery
 * results both feed startPhotoZoom, and its crop result is saved as a JPEG in cropFile and passed
 * to the callback. Each intent is launched from the fragment when one was given, otherwise from
 * the activity. nowDate carries the camera file name from takePhoto to onActivityResult.
 */
package com.braritra.jxj.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 拍照、相册选取及裁剪图片
 */
public class PhotoUtil {
    //Fragment为空时由activity调用系统相机
    private Activity activity;
    /**
     * Set only after a crop result arrives, and null until then. It names the JPEG written from
     * the cropped bitmap under /Jxj/Temp/CropImg/, named by the save time in milliseconds.
     */
    public File cropFile;//裁剪后的图片
    private Fragment fragment;
    final static String PHOTO_TYPE = "image/*";
    /**
     * Millisecond timestamp chosen by takePhoto and used as the camera output file name.
     * onActivityResult rebuilds the same path from it, so it must not change between the two
     * calls.
     */
    private String nowDate;//系统当前时间
    private Date date = new Date();//系统当前时间
    /**
     * Request codes for the gallery pick, the crop and the camera. onActivityResult dispatches on
     * them, so they must stay distinct.
     */
    private static final int PHOTO_ZOOM = 0x40;    //相册照的图片
    private static final int IMAGE_RESULT = 0x80;  //剪切后的图片
    private static final int PHOTO_GRAPH = 0x100;  //照片
    private Bitmap bmp;
    private CaptureImageAction captureImageAction;

    public interface CaptureImageAction {
        void onCaptureImage(Bitmap bitmap);
    }

    /**
     * fragment may be null. In that case the activity launches every intent and must itself
     * receive the results.
     */
    public PhotoUtil(Activity activity, CaptureImageAction captureImageAction, Fragment fragment) {
        this.activity = activity;
        this.captureImageAction = captureImageAction;
        this.fragment = fragment;
    }

    public Bitmap getBitmap() {
        return bmp;
    }

    /**
     * 拍照获取
     */
    public void takePhoto() {
        //   创建拍照图片保存文件夹

        File lcoalfile = new File(Environment.getExternalStorageDirectory(), "/Jxj/Temp/Img/");
        // The directory is created before the camera is told to write into it.
        File dir = new File(lcoalfile.getPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Example: a clock reading of 12345 ms makes the photo go to /Jxj/Temp/Img/12345.jpg on
        // external storage.
        nowDate = String.valueOf(System.currentTimeMillis());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/Jxj/Temp/Img/" + nowDate + ".jpg")));
        // Launching from the fragment routes the result to the fragment's onActivityResult, which
        // must forward it here.
        if (fragment != null) {
            fragment.startActivityForResult(intent, PHOTO_GRAPH);
        } else {
            activity.startActivityForResult(intent, PHOTO_GRAPH);
        }
    }

    /**
     * 相册获取
     */
    public void selectPhoto() {
        Log.i("test","进入相册：-----");
        // The gallery returns the chosen image's Uri as the result Intent's data, which the
        // PHOTO_ZOOM case reads.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_TYPE);
        if (fragment != null) {
            fragment.startActivityForResult(intent, PHOTO_ZOOM);
        } else {
            activity.startActivityForResult(intent, PHOTO_ZOOM);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the null-data test because the camera result is read from the file, not
        // from data. It runs only when the camera returns RESULT_OK.
        if (requestCode == PHOTO_GRAPH && resultCode == Activity.RESULT_OK) {//拍照
            // Rebuilt from nowDate, so it names the same file that takePhoto passed as
            // EXTRA_OUTPUT.
            File file = new File(Environment.getExternalStorageDirectory() + "/Jxj/Temp/Img/" + nowDate + ".jpg");
            startPhotoZoom(Uri.fromFile(file));
        }
        // A camera result that also carries data reaches this switch but matches no case, so
        // nothing more happens for it.
        if (data != null) {
            switch (requestCode) {
                case PHOTO_ZOOM://相册照的图片剪切
                    Log.i("test","进入相册取照片：-----");
                    // startPhotoZoom ignores a null Uri, so a pick without data launches no crop.
                    Uri uri = data.getData();
                    Log.i("test","进入相册取照片截图：-----"+uri);
                    startPhotoZoom(uri);
                    break;
                case IMAGE_RESULT://剪切后的图片
                    Log.i("test", "进入相册取照片取到截完图的bitmap：-----");
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The crop intent set return-data, so the cropped bitmap comes back inline
                        // under the "data" extra.
                        bmp = bundle.getParcelable("data");
                        if (bmp != null) {
                            //    创建图片临时保存文件夹

                            File tmp = new File(Environment.getExternalStorageDirectory(), "/Jxj/Temp/CropImg");
                            File dir = new File(tmp.getPath());
                            if (!dir.exists()) {
                                dir.mkdirs();
                                Log.i("test", "创建图片临时存放文件夹成功！-----");
                            }
                            // Each crop gets a new file named by the current milliseconds, so
                            // earlier crops stay on disk.
                            cropFile = new File(Environment.getExternalStorageDirectory() + "/Jxj/Temp/CropImg/" + System.currentTimeMillis() + ".jpg");
                            Log.e("test", "图片名称-----" + cropFile);
                            try {
                                // Quality 100 is the top JPEG setting. If writing throws, the
                                // trace is printed and the callback below still receives the
                                // bitmap, while cropFile names a file that may be missing or
                                // partial.
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cropFile.getPath()));
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The callback is optional. bmp and cropFile stay readable through
                            // getBitmap and the public field either way.
                            if (captureImageAction != null) {
                                captureImageAction.onCaptureImage(bmp);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 要裁剪的图片
     */
    public void startPhotoZoom(Uri uri) {
        // A null Uri is ignored, so nothing is launched.
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            // return-data makes the crop activity put the bitmap in the result extras, which the
            // IMAGE_RESULT case reads. With outputX and outputY at 200, the result is a 200 by 200
            // square.
            intent.putExtra("return-data", true);
            Log.i("test", "进入相册取照片截完图：-----");
            if (fragment != null) {
                fragment.startActivityForResult(intent, IMAGE_RESULT);
            } else {
                activity.startActivityForResult(intent, IMAGE_RESULT);
            }
        }
    }
}
