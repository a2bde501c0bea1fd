package app.startup;

import android.util.Log;

import app.activity.BaseActivity;
import app.model.AppHolder;

/**
 * The work done once after the first sign-in, when the definition enables it.
 */
public class StartupTask {
    private BaseActivity activity;
    private AppHolder model;
    private boolean started;

    public void init(BaseActivity activity, AppHolder model) {
        this.activity = activity;
        this.model = model;
    }

    public void start() {
        if (!started && activity != null) {
            started = true;
            Log.i("Startup", "Started for " + model.getAppName());
        }
    }
}
