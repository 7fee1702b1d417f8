package net.fenrelio.salesgod.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.fenrelio.salesgod.network.customparse.BaseResponse;
import rxhttp.wrapper.param.RxHttp;
import unnamed.AutoDisposeConverter;
import unnamed.HttpObserver;

/**
 * 选择图片: 打开系统的图片选择（相册、相机由宿主程序提供），把选中的图片复制到缓存目录，
 * 再把文件路径交给监听器。宿主 Activity 须把 onActivityResult 转给 {@link #onActivityResult}。
 */
public class PicChooseHelper {
    /**
     * onActivityResult ignores results with any other request code, so the host can forward all of
     * its results here.
     */
    public static final int REQUEST_CHOOSE_PIC = 0x2301;

    public enum PicType {
        Avatar, Cover
    }

    public interface OnPicChooseListener {
        void onPicChoose(String filePath);
    }

    public Activity activity;
    public PicType picType;
    public OnPicChooseListener listener;

    /**
     * Defaults picType to Avatar.
     */
    public PicChooseHelper(Activity activity) {
        this(activity, PicType.Avatar);
    }

    public PicChooseHelper(Activity activity, PicType picType) {
        this.activity = activity;
        this.picType = picType;
    }

    public void setPicType(PicType picType) {
        this.picType = picType;
    }

    public void setOnPicChooseListener(OnPicChooseListener listener) {
        this.listener = listener;
    }

    public void choose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CHOOSE_PIC);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other requests and results without a content Uri return here without
        // calling the listener.
        if (requestCode != REQUEST_CHOOSE_PIC || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The name joins the enum constant and the current milliseconds, for example
        // Avatar_<millis>.jpg. The .jpg suffix is fixed whatever the picked format, and the bytes
        // are copied unchanged.
        File file = new File(activity.getCacheDir(), picType + "_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams, including when a read or write throws.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // When the copy fails the listener is not called.
            ToastUtils.show("图片读取失败");
            return;
        }
        // Without a listener the file is still written, but no caller learns its path.
        if (listener != null) {
            listener.onPicChoose(file.getAbsolutePath());
        }
    }

    /**
     * 上传选好的图片（表单字段 file），服务器返回的图片地址交给 onUploaded；失败时提示服务器的信息。
     */
    public static void upload(Activity activity, String filePath, OnPicChooseListener onUploaded) {
        // The activity is cast to LifecycleOwner for auto-dispose, so it must be one or the cast
        // throws ClassCastException.
        RxHttp.postForm("/image/upload")
                .addFile("file", new File(filePath))
                .asResponse(String.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<String>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<String> t) {
                        // onUploaded is called without a null check, so callers must pass one.
                        onUploaded.onPicChoose(t.getData());
                    }

                    @Override
                    public void onError(Throwable throwable, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
