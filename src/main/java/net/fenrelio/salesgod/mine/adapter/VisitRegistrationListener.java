/*
 * Starts visit registration for one row. Each tap posts a member detail request bound to the
 * adapter context's lifecycle. The reply goes to VisitRegistrationCallback together with this
 * listener, and that callback reads the listener's adapter and bean fields.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import net.fenrelio.salesgod.network.bean.CollectionCompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;

public class VisitRegistrationListener implements View.OnClickListener {
    public final MyCollectionAdapter adapter;
    public final CollectionCompanyBean bean;

    public VisitRegistrationListener(MyCollectionAdapter adapter, CollectionCompanyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) MyCollectionAdapter.getContext(adapter)))
                .subscribe(new VisitRegistrationCallback(this, MyCollectionAdapter.getContext(adapter)));
    }
}
