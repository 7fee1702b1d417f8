package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonParseException;

import net.fenrelio.salesgod.network.customparse.BaseResponse;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * Observer of one request. A BaseResponse whose code is not success goes to
 * onError(Throwable, String) with the server's msg, like a failed request does with a readable
 * reason. While the request runs a LoadingDialog is shown, unless showLoading is false or the
 * context is no Activity.
 */
public abstract class HttpObserver<T> implements Observer<T> {

    public LoadingDialog loadingDialog;

    public HttpObserver(Context context) {
        this(context, true);
    }

    public HttpObserver(Context context, boolean showLoading) {
        if (showLoading && context instanceof Activity) {
            loadingDialog = new LoadingDialog(context);
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onError(Throwable throwable, String errorMsg);

    @Override
    public void onSubscribe(Disposable d) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse && !((BaseResponse<?>) t).isSuccess()) {
            String msg = ((BaseResponse<?>) t).getMsg();
            onError(new IllegalStateException(msg), msg);
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        String msg;
        if (e instanceof HttpStatusCodeException) {
            msg = "服务器繁忙(" + ((HttpStatusCodeException) e).statusCode + ")，请稍后重试";
        } else if (e instanceof JsonParseException) {
            msg = "数据解析失败";
        } else if (e instanceof IOException) {
            msg = "网络连接失败，请检查网络后重试";
        } else {
            msg = "请求失败，请稍后重试";
        }
        onError(e, msg);
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
