// Stand-in for the Vungle SDK's error (no ad network here): a code and a message.
package com.vungle.ads;

public class f1_2 extends Exception {
    public final int code;

    public f1_2(int code, String message) {
        super(message);
        this.code = code;
    }
}
