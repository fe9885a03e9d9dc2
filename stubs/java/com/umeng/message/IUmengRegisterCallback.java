// Stand-in for the Umeng push SDK (not served by any registry): told the registration id.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
