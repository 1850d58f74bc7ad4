/*
 * Drives picking or taking a photo for an Activity or Fragment and hands the result back through
 * OnReceiverBmpListener. showPicChoosedDialog offers gallery or camera, and each choice launches
 * an intent with PHOTO_PICKED_WITH_DATA or CAMERA_WITH_DATA; the host must forward its
 * onActivityResult to calledOnActivityResult. In crop mode that first result starts a crop
 * activity with CAMERA_WITH_CROP, and the cropped bitmap is delivered when that returns; otherwise
 * the image path is delivered at once. The crop flag and camera output path must survive host
 * recreation through onSaveInstanceState and retrive. Static helpers decode, rotate and compress
 * images.
 */
package com.prirarix.ebus.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.draronia.ablib.utils.DevicesUtil;
import com.draronia.ablib.utils.FileChooser;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class CameraTools {

    public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String SAVE_PATH_IN_SDCARD = "/flashservice/";
    private static final String TAG = "CameraTools";
    /**
     * Request codes passed to startActivityForResult; the result handlers branch on them to tell
     * crop, gallery and camera results apart.
     */
    public static final int CAMERA_WITH_CROP=300;
    public static final int PHOTO_PICKED_WITH_DATA=200;
    public static final int CAMERA_WITH_DATA=100;


    /**
     * 拍照权限申请请求码
     */
        public static final int MY_PERMISSIONS_REQUEST_CAMARE = 1;

    /**
     * 外部存储器写入权限申请请求码
     */
        public static final int WRITE_EXTERNAL_STORAGE = 2;

    /**
     * SDK版本号
     */
        public static final int VERSION_23 = 23;

    /**
     * Converts the EXIF orientation tag to a rotation in degrees. An unreadable file, and any
     * orientation other than the three plain rotations (flipped variants included), gives 0.
     */
    public static int getJpegRotateAngle(String imagePath) {


        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When the ExifInterface constructor fails, exif stays null and the method falls through
        // to return 0.
        int degree  = 0;
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case 0:
                    degree = 0;
                    break;
            }
        }
        return degree;
    }


    /**
     * For a non-zero degree, returns a new filtered bitmap rotated by that angle; for 0 it returns
     * the same instance. The input bitmap is not recycled here.
     */
    public static Bitmap generalRecoveredAngleBitmap(int degree, Bitmap bitmap) {
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
            return bitmap;
        }
        return bitmap;
    }
    /**
     * mSource stays either the Activity or the Fragment, and it decides which of them launches
     * each intent and so receives the result.
     */
    private Object mSource;
    private OnReceiverBmpListener mOnReceiverBmpListener;
    private Context mContext;
    /**
     * source must be an Activity or a support Fragment whose host is a BaseActivity, or the casts
     * throw ClassCastException. For a Fragment, getActivity is read now, so the Fragment must
     * already be attached or the context is null.
     */
    public CameraTools(Object source,OnReceiverBmpListener listener){
        mSource=source;
        mContext = source instanceof Activity ? (Activity) source :((Fragment)source).getActivity();
        mActivity = (BaseActivity) mContext;
        mOnReceiverBmpListener=listener;
    }
    /**
     * 显示拍照对话框
     */
   public void  showPicChoosedDialog(final boolean isCrop){
       // The crop choice is stored before the dialog appears because it is read only later, in
       // calledOnActivityResult.
       mCrop=isCrop;
       final String[] choices = {"选择照片","拍照"};
       AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("图片");
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is 选择照片 (gallery) and 1 is 拍照 (camera). The camera choice is refused
                // with a toast when external storage is not mounted, because the photo file is
                // written there.
                if(which==0){
                    // 从图库中获取图片更新头像
                    doPickPhotoFromGallery();
                }else if(which==1){
                    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        UIUtils.showShortToastInCenter(mContext,"请插入sd卡");
                        return;
                    }
                    // 拍照获取图片更新头像
                    doTakePhoto();
                }
            }
        });
        builder.create().show();



       }

    /**
     * 从savedInstance恢复数据
     * @param savedInstanceState
     */
    public void retrive(Bundle savedInstanceState){
        // savedInstanceState must be non-null. Without this restore, a recreated host would lose
        // the camera output path, and a CAMERA_WITH_DATA result would resolve to a null path.
        setCrop(savedInstanceState.getBoolean("crop"));
        setCapturedImagePath(savedInstanceState.getString("capturedImagePath"));
    }

    public void onSaveInstanceState(Bundle outState){
        outState.putBoolean("crop",isCrop());
        outState.putString("capturedImagePath",getCapturedImagePath());
    }

    public void setCrop(boolean isCrop) {
        this.mCrop = isCrop;
    }

    public boolean isCrop() {
        return mCrop;
    }


    public static Bitmap getImageByPath(String imgPath,int maxH)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options options = null;
        try
        {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
            // The sample size is the longer side divided by maxH, rounded half up. Example: a
            // 4000-pixel side with maxH 1500 gives 2 remainder 1000, and 1000/1500 is about 0.67,
            // at least 0.5, so it becomes 3. With maxH 1000 it is exactly 4. Any exception,
            // including maxH 0 in the remainder, is caught and returns the still-null bitmap.
            int maxwh= Math.max(options.outHeight, options.outWidth);
            int be = (int)((float)maxwh/maxH);
            int ys = maxwh % maxH;// 求余数
            float fe = (float) ys/maxH;
            if (fe >= 0.5) {
                be=be+1;
            }
            if (be <= 0) {
                be = 1;
            }
            options.inSampleSize = be;//(be++项参数都为int, 将其设为2的若干次幂时，解码的执行效率最高. 当为0或1时, 将原图输出)
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 图片大小然后返回一定压缩后的图片对象
     * @param srcPath 图片路径
     * @return 图片对象
     */
    public Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        //此时返回的bitmap为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //可以通过获取手机信息获取手机屏幕大小
        DevicesUtil devicesUtil=new DevicesUtil(mContext);
        float hh = devicesUtil.getDisplayHeight();
        float ww = devicesUtil.getDisplayWidth();
        //缩放比。由于是固定比例缩放，只用高或者宽其中的一个数据进行计算即可
        int be = 1;
        // Only the dominant side is scaled, truncating: a landscape image wider than the display
        // uses width/displayWidth, and a portrait image taller than the display uses
        // height/displayHeight. Example: 4000x3000 on a 1080-wide display gives 3.7, so 3. Smaller
        // images keep 1.
        if (w >= h && w > ww) {
            //如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            //如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;

        newOpts.inSampleSize = be;


        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * Decodes the file at path in two passes: bounds only, then the full decode at the sample size
     * from getSampleSize.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path,int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = getSampleSize(options, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Each ratio is rounded and the smaller one wins. Example: a 4000-wide, 3000-high image
     * against 1000x1000 gives widthRatio 4 and heightRatio 3, so 3. An image within both limits
     * gets 1.
     */
    private static int getSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }



    /**
     * Returns null for an empty path or an undecodable file. Otherwise it downsamples with
     * compressImageFromFile, undoes the EXIF rotation, and re-encodes as JPEG.
     */
    public byte[] compressImage(String imgPath){
        if(TextUtils.isEmpty(imgPath)){
            return null;
        }else{
            Bitmap image=compressImageFromFile(imgPath) ; //压缩好比例大小后再进行质量压缩
            if (image == null) {
                return null;
            }
            int angle = getJpegRotateAngle(imgPath);
            if (angle > 0) {
                image=generalRecoveredAngleBitmap(angle, image);

            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The first encode is at quality 100; while the output exceeds 512 KB, it re-encodes
            // at 99, 89, 79 and so on. Because of the integer division, sizes up to 512 KB plus
            // 1023 bytes end the loop.
            int options = 99;
            //循环判断如果压缩后图片是否大于512kb,大于继续压缩
            while ( baos.toByteArray().length / 1024>512) {
                baos.reset();//重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;//每次都减少10
            }
            return baos.toByteArray();
        }
    }

    /**
     * Gallery results are resolved from the returned content URI by FileChooser, and any failure
     * prints a message and leaves path null. Camera results use the stored output path, because
     * the camera wrote to that file via EXTRA_OUTPUT. Other codes give null.
     */
    public String getImagePath(int requestCode, Intent data, Context context) {
        String path = null;
        if (requestCode == PHOTO_PICKED_WITH_DATA) {
            try {
                Uri selectedImage = data.getData();
                path = FileChooser.getPath(context, selectedImage);
            } catch (Exception e) {
                System.err.println("未获取图片数据");
            }

        } else if (requestCode == CAMERA_WITH_DATA) {
            path = getCapturedImagePath();
        }
        return path;
    }

    /**
     * 将bitmap压缩为JPEG字节数组
     *
     * @param bitmap 图片的位图
     * @return 字节数组，失败时为null
     */
    public static byte[] bitMapToBytes(Bitmap bitmap) {
        // Uses a fixed JPEG quality of 70, with no size loop as in compressImage.
        if (bitmap == null) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 70;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            return bytes;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * mkdir creates only the last level, so this returns false when a parent directory is missing;
     * an existing path returns true even if it is a file.
     */
    public static boolean createPath(String path) {
        File f = new File(path);
        if (!f.exists()) {
            if (f.mkdir()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Launching from the Fragment when the source is one makes the result arrive in that
     * Fragment's onActivityResult.
     */
    public void doPickPhotoFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if(mSource instanceof Activity){
                ((Activity)mSource).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            }else{
                ((Fragment)mSource).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            }
        } catch (ActivityNotFoundException e) {
            // A char plus a String concatenates into the message 图片未取到.
            UIUtils.showShortToastInCenter(mContext,'图' + "片未取到");
        }
    }

    private BaseActivity mActivity;
    public void doTakePhoto() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        LogUtils.info("info",""+currentapiVersion);
            LogUtils.info("info",""+ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA));
        // Shoots at once only when both camera and storage-write permissions are granted.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            takePhoto();

        } else {
            // 弹出对话框请求权限
            LogUtils.info("info","requestPermission");
            // The request goes through the host Activity under MY_PERMISSIONS_REQUEST_CAMARE and
            // returns at once; nothing here retries, so the host's permission callback must call
            // takePhoto after a grant.
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMARE);



    }

    }
    /**
     * Each call makes a new timestamped output path and overwrites the stored one, so a camera
     * result belongs only to the most recent takePhoto.
     */
    public void takePhoto(){
        /*Step 1: 准备好capturedImagePath */
        setAndCheckCapturedImagePath();
        /*Step 2: 创建intent*/
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCapturedImagePath())));
        if(mSource instanceof Activity){
            ((Activity)mSource).startActivityForResult(intent, CAMERA_WITH_DATA);
        }else{
            ((Fragment)mSource).startActivityForResult(intent, CAMERA_WITH_DATA);
        }
    }

    /**
     * 检查照片输出路径，如果不存在则创建
     */
    private void checkAndCreateImageFolder(){
        // The parent is the flashservice folder; mkdirs also creates any missing ancestors.
        File f = new File(getCapturedImagePath());
        File parent = f.getParentFile();
        if(!parent.exists()){
            parent.mkdirs();
        }
    }

    private String capturedImagePath=null;//拍照的时候，系统把拍摄的原始照片存放到的路径

    /**
     * 在onActivityResult回调中调用.
     * 如果返回的结果（照片、裁剪结果）处理完成，那么将通过 {@link OnReceiverBmpListener}返回对应操作的结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 获取到的intent对象
     */
    public void calledOnActivityResult(int requestCode,int resultCode,Intent data){
        System.out.println("result code = " + resultCode);
        // -1 is Activity.RESULT_OK; cancelled or failed results are dropped without calling the
        // listener.
        if(resultCode==-1){
            // mCrop routes every request code, so in crop mode the crop activity's own
            // CAMERA_WITH_CROP result also passes through onResultForCrop.
            if(mCrop){
                p("deal with result by crop program");
                onResultForCrop(requestCode,resultCode,data);
            }else{
                p("deal with result by normal program");
                onResultForBig(requestCode,resultCode,data);
            }
        }
    }


    /**
     * picPath carries the uncropped source path from the first result to the crop result; it is
     * not saved in instance state.
     */
    private String picPath;
    private boolean mCrop;

    /**
     * 如果返回的是需要裁剪的大图片的地址，那么启动裁剪程序，暂不进行提交；
     * 如果是裁剪好的图片，则通过回调提交裁剪好的头像
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void onResultForCrop(int requestCode, int resultCode, Intent data) {
        // First pass: a camera or gallery result whose non-empty path starts the crop activity.
        if(isBigPic(requestCode)) {

            String bigPicPath = getBigImagePathFromResult(requestCode, data);
            picPath = bigPicPath;
            p("onResultForCrop.bigPicPath = " + bigPicPath);

            if (!TextUtils.isEmpty(bigPicPath)) {
                File file = new File(bigPicPath);
                //启动裁剪，并返回裁剪后的图片
                this.startPhotoZoom(Uri.fromFile(file));
            }
        }else{
            p("onResultForCrop.requestCode = " + requestCode);
            // Second pass: the crop result, whose bitmap is read from the "data" extra because
            // startPhotoZoom asked for return-data.
            if(requestCode==CAMERA_WITH_CROP){
                Bitmap bmp = data.getParcelableExtra("data");// 从data中取出此次裁剪的图
                //回调保存裁剪后的图片
                if(mOnReceiverBmpListener!=null){
                    mOnReceiverBmpListener.onReceiveCropPic(picPath,bmp);
                }
            }
        }
    }
    /**
     * 如果返回的结果是 拍照的照片 或者是从相册选择照片
     * @param requestCode 请求码
     * @return 布尔值
     */
    private boolean isBigPic(int requestCode){
        // Any code other than CAMERA_WITH_CROP counts as a source picture, including codes this
        // class never sends.
        if(requestCode!=CAMERA_WITH_CROP){//如果非 crop的请求返回，那么就是选择照片或者是拍照
            return true;
        }
        return false;
    }

    /**
     * 不经过裁剪程序处理,直接通过回调返回图片地址
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void onResultForBig(int requestCode,int resultCode,Intent data){
         // The path can be null or empty when nothing could be resolved; the listener receives it
         // unchanged.
         String path =getBigImagePathFromResult(requestCode, data);
        p("onResultForBig.path = " + path);
         if(mOnReceiverBmpListener!=null){
             mOnReceiverBmpListener.onReceivedBigPic(path);
         }
    }

    /**
     * 从intent中获取巨型图片的地址
     * @param requestCode 启动onActivityResult的请求码
     * @param data 获取到的intent对象，可以为null
     * @return 图片地址
     */
    private String getBigImagePathFromResult(int requestCode,Intent data){
        // An unknown request code yields an empty path, which onResultForCrop skips through
        // TextUtils.isEmpty.
        String path = "";
        if (requestCode == CAMERA_WITH_DATA) {//从相机拿到图片
            path = getCapturedImagePath();
        }
        if(requestCode==PHOTO_PICKED_WITH_DATA){
            path = getImagePath(requestCode,data,mContext);
        }
        System.out.println("获取的big图片地址: " + path);
        return  path;
    }

      private void startPhotoZoom(Uri uri) {
          p("要进行裁剪的图片:" + uri.toString());
          Intent intent = new Intent("com.android.camera.action.CROP");
          intent.setDataAndType(uri, "image/*");
          // 设置裁剪
          intent.putExtra("crop", "true");
          // yes裁剪后返回数据
          intent.putExtra("return-data", true);
          // aspectX aspectY 是宽高的比例
          intent.putExtra("aspectX", 1);
          // The aspect ratio is 1:1, so the crop area is square.
          intent.putExtra("aspectY", 1);
          // outputX outputY 是裁剪图片宽高
          intent.putExtra("outputX", 160);
          // The cropped result is a 160x160 bitmap returned in the result intent, not written to a
          // file.
          intent.putExtra("outputY", 160);
          if(mSource instanceof Activity){
              ((Activity)mSource).startActivityForResult(intent, CAMERA_WITH_CROP);
          }else{
              ((Fragment)mSource).startActivityForResult(intent, CAMERA_WITH_CROP);
          }
    }


    /**
     * @return 获取camera 相机拍照后存储图片地址
     */
    private String getCapturedImagePath() {
        return capturedImagePath;
    }

    /**
     * 设置照片输出路径，如果不存在则创建
     */
    private void setAndCheckCapturedImagePath(){
        // Example: the path is the storage root, then /flashservice/, then the current
        // milliseconds and .jpg.
        capturedImagePath = SDCARD_ROOT_PATH + SAVE_PATH_IN_SDCARD+ System.currentTimeMillis() + ".jpg";
        checkAndCreateImageFolder();
    }

    private  void setCapturedImagePath(String capturedImagePath) {
        this.capturedImagePath = capturedImagePath;
    }

    /**
     * 拍照拿到图片回调监听器
     */
    public   interface OnReceiverBmpListener{
        /**
         * 获取到裁剪后的图片
         * @param path 图片路径
         * @param bitmap 解析获取的图片
         */
        public void onReceiveCropPic(String path,Bitmap bitmap);

        /**
         * 获取到大的图片
         * @param path 大图片的地址
         */
        public void onReceivedBigPic(String path);
    }

    /**
     * Prints debug output to standard output with a fixed class-name prefix.
     */
    private void p(String s){
        System.out.println("CaeraTools." + s);
    }


}
