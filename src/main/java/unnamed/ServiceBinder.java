/*
 * Drives a ServiceCore from the bind, create and destroy callbacks of a service. The constructor
 * makes the core from the application context, and onCreate initialises and starts it. onBind
 * copies settings from intent extras into stores and returns a Messenger binder that delivers
 * client messages to the core's handler. onDestroy posts message 11 to that handler. Failures in
 * onCreate and onDestroy are reported and not rethrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;

public final class ServiceBinder {
    public ServiceCore core = null;
    public Context context = null;
    public Messenger messenger = null;

    public final IBinder onBind(Intent intent) {
        ServiceCore apsCore = core;
        String value = intent.getStringExtra("a");
        if (!TextUtils.isEmpty(value)) {
            PreferenceStore.save(apsCore.context, value);
        }
        String configValue = intent.getStringExtra("b");
        // Unlike the a and d extras, b is applied even when absent, so a null replaces any earlier
        // value.
        apsCore.configValue = configValue;
        SdkConfig.setValue(configValue);
        String settings = intent.getStringExtra("d");
        if (!TextUtils.isEmpty(settings)) {
            SettingsStore.update(settings);
        }
        // A missing f extra leaves the flag true.
        SettingsHolder.enabled = intent.getBooleanExtra("f", true);
        if ("true".equals(intent.getStringExtra("as"))) {
            Handler handler = core.handler;
            if (handler != null) {
                // Message 9 is posted only when the as extra is exactly the string true, and it is
                // delayed 100 ms.
                handler.sendEmptyMessageDelayed(9, 100L);
            }
        }
        // Each bind makes a new Messenger over the same handler and replaces the stored one.
        messenger = new Messenger(core.handler);
        return messenger.getBinder();
    }

    public final void onDestroy() {
        try {
            if (core != null) {
                core.handler.sendEmptyMessage(11);
            }
        } catch (Throwable e) {
            CrashReporter.report(e, "ApsServiceCore", "onDestroy");
        }
    }

    public final void onCreate() {
        try {
            ServiceCore.init();
            core.currentValue = CoreEnvironment.currentValue();
            core.baseValue = CoreEnvironment.baseValue();
            core.start();
        } catch (Throwable e) {
            CrashReporter.report(e, "ApsServiceCore", "onCreate");
        }
    }

    public ServiceBinder(Context context) {
        this.context = context.getApplicationContext();
        core = new ServiceCore(this.context);
    }
}
