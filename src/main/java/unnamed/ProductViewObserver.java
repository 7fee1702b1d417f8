package unnamed;

import android.content.Context;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.fenrelio.salesgod.nearbycustomers.adapter.ProductShowAdapter;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

/**
 * Answer of /company/product/view (a product picture was looked at): on success the pictures open
 * in the big-image viewer at the tapped one. The adapter is the caller's; nothing in it changes.
 */
public class ProductViewObserver extends HttpObserver<BaseResponse<Object>> {

    public Context context;
    public List<String> imgUrls;
    public int position;

    public ProductViewObserver(ProductShowAdapter adapter, Context context, boolean showLoading, List<String> imgUrls, int position) {
        super(context, showLoading);
        this.context = context;
        this.imgUrls = imgUrls;
        this.position = position;
    }

    @Override
    public void onSuccess(BaseResponse<Object> response) {
        AppUtils.openBigImage(context, new ArrayList<>(imgUrls), position);
    }

    @Override
    public void onError(Throwable e, String msg) {
        ToastUtils.show(msg);
    }
}
