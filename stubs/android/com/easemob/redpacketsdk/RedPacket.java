/*
 * Stand-in for the red-packet payment service, which is not here: it keeps the context and the
 * debug flag it is given and pays nothing.
 */
package com.easemob.redpacketsdk;

import android.content.Context;

public class RedPacket {
    private static final RedPacket instance = new RedPacket();
    private Context context;
    private boolean debugMode;

    public static RedPacket getInstance() {
        return instance;
    }

    public void initContext(Context context) {
        this.context = context;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
