/*
 * Stand-in for the host ad SDK's error type, reported to the host through IECAdListener.onAdFailed.
 */
package com.ec.union.ad.sdk.platform;

public class ECAdError {

    private final int code;
    private final String msg;

    public ECAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** An error that carries only a message; its code is -1. */
    public ECAdError(String msg) {
        this(-1, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ECAdError{code=" + code + ", msg='" + msg + "'}";
    }
}
