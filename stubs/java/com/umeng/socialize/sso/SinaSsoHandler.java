// Stand-in for the Umeng social share/sign-in SDK (not served by any registry): the Sina handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(5001);
    }
}
