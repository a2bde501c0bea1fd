package org.renvaren.app.android.common.components;

public interface AccessResultListener {
    void onResult(boolean granted);
}
