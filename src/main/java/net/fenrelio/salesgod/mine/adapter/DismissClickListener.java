/*
 * Closes the unbind confirmation dialog when cancel is tapped, with no request sent and the list
 * left unchanged.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.view.View;

import unnamed.CommonDialog;

class DismissClickListener implements View.OnClickListener {
    private final UnbindClickListener unbindListener;
    private final CommonDialog dialog;

    DismissClickListener(UnbindClickListener unbindListener, CommonDialog dialog) {
        this.unbindListener = unbindListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
