/*
 * Callback for the end of init, with a result code and the init info.
 */
package com.android.sdk.port;

public interface InitListener {
    void initCompleted(int resultCode, InitInfo initInfo);
}
