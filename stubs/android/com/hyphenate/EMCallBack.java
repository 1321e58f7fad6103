/*
 * Stand-in for the chat SDK's callback (the chat service is not here): what LoginActivity implements.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
