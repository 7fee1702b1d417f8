/*
 * Opens a confirmation dialog when a salesperson's unbind button is tapped, wiring cancel to
 * DismissClickListener and OK to ConfirmUnbindClickListener. The adapter, bean and position fields
 * are package-visible because the confirm listener and the response callback read them.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.view.View;
import android.widget.TextView;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.network.bean.SaleBean;

import unnamed.CommonDialog;

class UnbindClickListener implements View.OnClickListener {
    final BoundSalesPersonAdapter adapter;
    final SaleBean bean;
    final int position;

    UnbindClickListener(BoundSalesPersonAdapter adapter, SaleBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final CommonDialog dialog = new CommonDialog(R.layout.dialog_common, BoundSalesPersonAdapter.getContext(adapter));
        dialog.show();
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_content.setText("您确定解绑该销售人员?");

        tv_cancel.setOnClickListener(new DismissClickListener(this, dialog));
        tv_ok.setOnClickListener(new ConfirmUnbindClickListener(this, dialog));
    }
}
