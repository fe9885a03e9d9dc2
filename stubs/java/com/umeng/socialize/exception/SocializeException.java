// Stand-in for the Umeng social share/sign-in SDK (not served by any registry).
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
