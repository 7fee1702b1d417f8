/*
 * Opens a confirm dialog for wiping every error-correction record, but only while the activity's
 * adapter holds rows. The dialog's cancel and ok views each get a listener that holds this
 * listener and the dialog. Cancel only dismisses the dialog. Ok sends the delete request, and its
 * callback clears the adapter and dismisses the dialog on success.
 */
package net.fenrelio.salesgod.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.fenrelio.salesgod.R;

import unnamed.CommonDialog;

public class ClearAllClickListener implements View.OnClickListener {
    public final ErrorCorrectionRecordActivity activity;

    public ClearAllClickListener(ErrorCorrectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While adapter.getData() has size 0, no dialog is shown and no request can be sent.
        if (activity.adapter.getData().size() == 0) return;
        // The dialog uses activity.activity as its context, which is the same context used for the
        // colors below.
        CommonDialog dialog = new CommonDialog(R.layout.dialog_common, this.activity.activity);
        dialog.show();
        TextView content = dialog.findViewById(R.id.tv_content);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView ok = dialog.findViewById(R.id.tv_ok);

        // Sets the prompt text, then swaps the usual emphasis so cancel gets the app's main color
        // and ok gets the grey color.
        content.setText("\u60a8\u786e\u5b9a\u8981\u6e05\u7a7a\u6240\u6709\u7ea0\u9519\u8bb0\u5f55?");
        cancel.setTextColor(ContextCompat.getColor(activity.activity, R.color.color_app_basic));
        ok.setTextColor(ContextCompat.getColor(activity.activity, R.color.color_666666));
        ok.setText("\u6e05\u7a7a");
        // Both listeners get this listener and the dialog, so the confirm path can later reach the
        // activity's adapter and close this dialog.
        cancel.setOnClickListener(new CancelClickListener(this, dialog));
        ok.setOnClickListener(new ConfirmClearClickListener(this, dialog));
    }
}
