package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageLoader {

    public static ImageLoader instance;

    /**
     * Lazily creates the single shared loader on first use.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * A destroyed or finishing Activity is invalid. A non-null context of any other kind is
     * accepted.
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
        kk.b(context).b();
    }

    public void pause(Context context) {
        kk.b(context).a();
    }

    public <T> void loadDefault(@NonNull Context context, T url, final ImageView imageView,
                                final int... error) {
        loadInto(context, url, new kt(), imageView, error);
    }

    public <T> void loadCropped(@NonNull Context context, T url, final ImageView imageView,
                                final int... error) {
        loadInto(context, url, kt.c(new lq()), imageView, error);
    }

    public <T> void loadRounded(@NonNull Context context, T url, final ImageView imageView, int roundPixel,
                                final int... error) {
        // roundPixel is in dp and is converted to pixels. For example, 8 dp at display density 2.0
        // gives 16 px.
        float roundPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundPixel,
                context.getResources().getDisplayMetrics());
        loadInto(context, url, kt.c(new wq((int) roundPx)), imageView, error);
    }

    /**
     * An invalid context is swapped for the application context, so a load requested by a
     * finishing Activity still runs. The first error id, or default_img when none is passed, goes
     * to both b(...) and e(...).
     */
    public static <T> void loadInto(@NonNull Context context, T url, kt transformation,
                                    final ImageView imageView, final int... error) {
        Context appContext;
        if (!isValidContext(context)) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }

        kk.f(appContext)
                .a(url)
                .b()
                .f()
                .b(error.length > 0 ? error[0] : com.bridenix.androidlibrary.R.drawable.default_img)
                .e(error.length > 0 ? error[0] : com.bridenix.androidlibrary.R.drawable.default_img)
                .b(false)
                .a(wm.e)
                .a(transformation)
                .b(new rt<Drawable>() {
                    // The result is set directly on the captured ImageView, whether it is the
                    // loaded, placeholder or error drawable.
                    @Override
                    public void a(@NonNull Drawable resource,
                                  @Nullable ku<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void c(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void a_4(@Nullable Drawable errorDrawable) {
                        super.a_4(errorDrawable);
                        imageView.setImageDrawable(errorDrawable);
                    }
                });
    }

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
