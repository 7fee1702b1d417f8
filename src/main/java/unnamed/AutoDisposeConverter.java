package unnamed;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Ends a request's subscription when its screen is destroyed: use as
 * observable.as(AutoDisposeConverter.bindLifecycle(owner)).subscribe(observer).
 */
public class AutoDisposeConverter {

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner));
    }
}
