package org.renvaren.app.android.common.components;

public interface MessageCallback {
    void onComplete();
}
