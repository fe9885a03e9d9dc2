// Stand-in for the Umeng social share/sign-in SDK (not served by any registry): what an unbind answers with; it carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
