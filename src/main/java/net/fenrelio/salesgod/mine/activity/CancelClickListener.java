/*
 * Closes the clear-all confirm dialog and sends no request. It stores the clear-all listener that
 * opened the dialog, but onClick only dismisses the dialog.
 */
package net.fenrelio.salesgod.mine.activity;

import android.view.View;

import unnamed.CommonDialog;

public class CancelClickListener implements View.OnClickListener {
    public final ClearAllClickListener clearAllListener;
    public final CommonDialog dialog;

    public CancelClickListener(ClearAllClickListener clearAllListener, CommonDialog dialog) {
        this.clearAllListener = clearAllListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
