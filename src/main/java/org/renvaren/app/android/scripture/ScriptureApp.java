package org.renvaren.app.android.scripture;

import app.activity.App;
import app.activity.AppConfig;
import app.activity.BackendInfo;
import org.renvaren.app.android.scripture.media.AudioManager;

/**
 * The scripture app's Application, named in the manifest.
 */
public class ScriptureApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        addActivityClass("Main", ScriptureActivity.class);
    }

    // The chapter screen's app-wide parts
    private final BackendInfo backendInfo = new BackendInfo();
    private AudioManager audioManager;
    private AppConfig appConfig;

    public BackendInfo getBackendInfo() {
        return backendInfo;
    }

    public AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = new AudioManager(this);
        }
        return audioManager;
    }

    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(this);
        }
        return appConfig;
    }
}
