// Stand-in for com.yzq.zxinglibrary.android.CaptureActivity (zxing-android library): decodes a QR picture file instead of the camera.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * 扫码页替身：没有相机，改为识别一张二维码图片。图片路径取 Intent 的 extra "imagePath"，
 * 没有时取系统属性 "zxinglibrary.capture.image"。识别成功以 RESULT_OK 返回，extra "codedContent"
 * 为二维码内容；没有图片或识别不出则 RESULT_CANCELED。
 */
public class CaptureActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "imagePath";
    public static final String PROPERTY_IMAGE_PATH = "zxinglibrary.capture.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (path == null) {
            path = System.getProperty(PROPERTY_IMAGE_PATH);
        }
        Bitmap bitmap = null;
        // Read through our own stream: BitmapFactory.decodeFile's close needs JDK internals under Robolectric.
        try (FileInputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | NullPointerException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
                setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
