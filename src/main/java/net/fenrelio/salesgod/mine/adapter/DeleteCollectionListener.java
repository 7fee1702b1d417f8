/*
 * Sends the uncollect request for one row when its collect button is tapped. The company id is put
 * in a map, turned into JSON, encrypted and posted as request_data. The reply goes to
 * DeleteCollectionCallback, which gets this listener and reads its adapter and bean to drop the
 * row. The subscription is bound to the adapter's context cast to LifecycleOwner, so that context
 * must implement it or the cast fails.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.network.bean.CollectionCompanyBean;

import rxhttp.wrapper.param.RxHttp;

import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.AutoDisposeConverter;

/**
 * Uncollect click handler. It keeps the row's bean, by which the callback finds the row, and its
 * bind-time position.
 */
public class DeleteCollectionListener implements View.OnClickListener {

    public final MyCollectionAdapter adapter;
    public final CollectionCompanyBean bean;
    public final int position;

    public DeleteCollectionListener(MyCollectionAdapter adapter, CollectionCompanyBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", bean.getId());

        RxHttp.postJson("/member/mark/company/delete")
                .add("request_data", CryptoUtils.encrypt("YOUR_AES_KEY_16B", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) MyCollectionAdapter.getContext(adapter)))
                .subscribe(new DeleteCollectionCallback(this, MyCollectionAdapter.getContext(adapter)));
    }
}
