/*
 * Closes the held Activity from either dialog callback, which is a click on any button whatever
 * index i carries, or a cancel such as back or a touch outside.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final Activity activity;

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    private void finishActivity() {
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        finishActivity();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        finishActivity();
    }

}
