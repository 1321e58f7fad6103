/*
 * Stand-in for the crash-report service, which is not here: init records nothing and sends nothing.
 */
package im.fir.sdk;

import android.content.Context;

public class FIR {
    public static void init(Context context) {
    }
}
