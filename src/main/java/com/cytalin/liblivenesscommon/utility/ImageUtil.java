package com.cytalin.liblivenesscommon.utility;

import android.graphics.Bitmap;

import com.cytalin.libcommon.utility.LogUtil;

import java.io.IOException;

/**
 * 兼容用的工具类，此处方法会调用OliveApp公共库中的方法
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";


    /**
     * 旋转图片
     */
    public static Bitmap getRotateBitmap(Bitmap map, float rotate) {
        return com.cytalin.libcommon.utility.ImageUtil.getRotateBitmap(map, rotate);
    }

    /**
     * 将Bitmap转换成JPEG格式的Byte[]
     *
     * @param image:
     *            要转换的Bitmap
     * @return byte[]
     * @throws IOException
     */
    public static byte[] convertBitmapToJPEGByteArray(Bitmap image, int jpgQuality) throws IOException {
        return com.cytalin.libcommon.utility.ImageUtil.convertBitmapToJPEGByteArray(image, jpgQuality);
    }

    /**
     * BGR888格式转为JPG格式的byte数组
     *
     * @param imgBGR888 <br>
     *                  BGR888格式图片数组
     * @param width <br>
     *              图片宽度
     * @param height <br>
     *               图片高度
     * @return byte[] = JPG格式 byte数组
     */
    public static byte[] BGR2JPG(byte[] imgBGR888, int width, int height, int jpgQuality) {
        return com.cytalin.libcommon.utility.ImageUtil.BGR2JPG(imgBGR888, width, height, jpgQuality);
    }

    /**
     * 从bitmap提取子bitmap
     * 
     * @param src
     *            原始bitmap
     * @param width
     *            需要得到的子图片的宽
     * @param height
     *            需要得到的子图片的高
     * @return {@link Bitmap}
     */
    public static Bitmap getSubBitmap(Bitmap src, int width, int height) {

        int x = 0;
        int y = 0;

        width = Math.min(src.getWidth(), width);
        height = Math.min(src.getHeight(), height);

        // create a new bitmap using the defined region, and return this bitmap
        return Bitmap.createBitmap(src, x, y, width, height);
    }

    public static byte[] convertARGBDataToJpegByteArray(int[] data, int width, int height,
            int jpgQuality) {

        LogUtil.d(TAG, "convertARGBDataToJpegByteArray: " + "width: " + width + ", height: " + height
                        + " , argb raw data: " + data);

        if (data == null || width <= 0 || height <= 0) {
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(data, 0, width, 0, 0, width, height);
        byte[] jpgdata = new byte[0];
        try {
            jpgdata = convertBitmapToJPEGByteArray(bmp, jpgQuality);
        } catch (IOException e) {
            LogUtil.e(TAG, "bitmap change to jpeg failed， " + e.getLocalizedMessage());
        }
        return jpgdata;
    }
}
