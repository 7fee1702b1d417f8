/*
 * A loading dialog with a spinning image and animated dots, or a fixed title in place of the dots.
 * Construction inflates the layout, starts the rotation and queues the first dots message. The
 * handler then steps the dots once a second while the dialog shows. show and dismiss act only
 * while the owning activity is not finishing, and drop any exception from the window.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bridenix.androidlibrary.R;

public class LoadingDialog extends Dialog {


    public LoadingDialog(@NonNull Context context) {
        // The context must be an Activity; any other context throws ClassCastException on the next
        // line.
        super(context);
        ownerActivity = (Activity) context;
        init(context);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        ownerActivity = (Activity) context;
        init(context);
    }

    public LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        ownerActivity = (Activity) context;
        init(context);
    }

    private void init(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must come before findViewById, or both views are null.
        setContentView(R.layout.layout_loading);
        titleView = findViewById(R.id.title);
        dotsView = findViewById(R.id.anim);
        dotsView.setText(".");
        // Message code 4 starts the dots cycle, and handleMessage reposts the same code after each
        // step while the dialog shows; onStart starts it again.
        dotsHandler.sendEmptyMessageDelayed(4, 1000);

        startRotation(context);
    }

    /**
     * The dots handler keeps running after this call, but its changes stay hidden.
     */
    public void setTitle(String title){
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        dotsView.setVisibility(View.GONE);
    }

    public TextView dotsView;
    public Activity ownerActivity;
    public TextView titleView;
    // Cycles the dots text once a second.
    public Handler dotsHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                // Sequence is "." to ".." to "..." and back to ".". Any other text stops changing,
                // but the message is still reposted until the dialog is dismissed or its activity
                // finishes.
                if (dotsView.getText().toString().equals(".")) {
                    dotsView.setText("..");
                } else if (dotsView.getText().toString().equals("..")) {
                    dotsView.setText("...");
                } else if (dotsView.getText().toString().equals("...")) {
                    dotsView.setText(".");
                }
                if (isShowing() && !ownerActivity.isFinishing()) {
                    dotsHandler.sendEmptyMessageDelayed(4, 1000);
                }

            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Without this check a second chain could start, and the dots would step twice a second.
        if (!dotsHandler.hasMessages(4)) {
            dotsHandler.sendEmptyMessageDelayed(4, 1000);
        }
    }

    @Override
    public void show() {
        // Does nothing when already showing, when there is no owner, or when the activity is
        // finishing.
        if (!isShowing() && ownerActivity!=null && !ownerActivity.isFinishing()){
            try {
                super.show();
            }catch (Exception e){

            }
        }
    }


    @Override
    public void dismiss() {
        if (this.isShowing() && this.ownerActivity != null && !this.ownerActivity.isFinishing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }

    }

    private void startRotation(Context context){
        ImageView rotatingImage = findViewById(R.id.load);

        // One full turn every 3 seconds at a constant speed, restarting from 0 with no end.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(rotatingImage, "rotation", 0.0f, 360f);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

}
