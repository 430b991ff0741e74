// Stand-in for the Vungle SDK's error (no ad network here): a code and a message.
package com.vungle.ads;

public class VungleError extends Exception {
    public final int code;

    public VungleError(int code, String message) {
        super(message);
        this.code = code;
    }
}
