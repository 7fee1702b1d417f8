/*
 * Wraps Glide so every load shares one set of options: no animation, memory cache on, automatic
 * disk caching, and one drawable id used as both placeholder and error image. The three public
 * load methods differ only in the transformation they hand to loadInto: none, a center crop, or
 * rounded corners sized in dp. Results reach the ImageView through a CustomTarget rather than
 * into(imageView). pause and resume forward to Glide's request manager for the given context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * A null context is invalid. A context that is not an Activity, such as an Application, is
     * always valid. An Activity is valid only while it is neither destroyed nor finishing.
     */
    public static boolean isValidContext(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    public void pause(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * error is optional and only its first element is used; with none passed, default_img serves
     * as both placeholder and error image.
     */
    public <T> void loadImage(@NonNull Context context, T url, final ImageView imageView,
                                final int... error) {
        loadInto(context, url, new RequestOptions(), imageView, error);
    }

    public <T> void loadCropped(@NonNull Context context, T url, final ImageView imageView,
                                final int... error) {
        loadInto(context, url, RequestOptions.bitmapTransform(new CenterCrop()), imageView, error);
    }

    public <T> void loadRounded(@NonNull Context context, T url, final ImageView imageView, int roundPixel,
                                final int... error) {
        // Converts roundPixel from dp to pixels with the screen density; at density 2.0 the value
        // 8 becomes 16.0, and the int cast drops any fraction, so 5 at density 1.5 gives 7.
        float roundPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundPixel,
                context.getResources().getDisplayMetrics());
        loadInto(context, url, RequestOptions.bitmapTransform(new RoundedCorners((int) roundPx)), imageView, error);
    }

    /**
     * An invalid context is swapped for the application context, so a load requested by a
     * finishing Activity still runs. The first error id, or default_img when none is passed, goes
     * to both placeholder(...) and error(...).
     */
    public static <T> void loadInto(@NonNull Context context, T url, RequestOptions transformation,
                                    final ImageView imageView, final int... error) {
        Context appContext;
        if (!isValidContext(context)) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }

        Glide.with(appContext)
                .load(url)
                .dontAnimate()
                .placeholder(error.length > 0 ? error[0] : com.bridenix.androidlibrary.R.drawable.default_img)
                .error(error.length > 0 ? error[0] : com.bridenix.androidlibrary.R.drawable.default_img)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(transformation)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                  @Nullable Transition<? super Drawable> transition) {
                        // A CustomTarget receives the drawable instead of the view, so it has to
                        // be set by hand here.
                        imageView.setImageDrawable(resource);
                    }

                    // Glide calls this when the request is cleared and the old resource may be
                    // recycled, so the view switches to the placeholder and drops its reference to
                    // that resource.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Shows the error drawable, which is the first error id or default_img set
                        // in the chain above.
                        imageView.setImageDrawable(errorDrawable);
                    }
                });
    }

    /**
     * Resumes requests on the calling thread, then calls pause from a newly started thread, so the
     * pause runs on that other thread once it starts.
     */
    public void pauseAsync(final Context context) {
        this.resume(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageLoader.this.pause(context);
            }
        }).start();
    }
}
