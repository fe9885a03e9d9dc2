/*
 * Shared string constants: bundle keys for page parameters, in-app operation URLs built on one
 * prefix, share query-parameter prefixes, sample share texts, permission hint messages, and key
 * names for stored ad settings.
 */
package com.galdaria.webapp.commons;

public class Constants {
    
    /**页面传入参数的key,URL*/
	public static final String URL_PARAM = "url";
	/**页面传入参数的key, 头标题*/
	public static final String TITLE_PARAM = "titleText";

	/**
	 * Every operation URL below is this prefix plus a path and a "?", so a page URL that begins
	 * with, for example, INTERCEPT_URL + "share?" can be told apart from normal web pages.
	 */
	public static final String INTERCEPT_URL = "http://local/";
	
	/**转到登录页面*/
	public static final String LOGIN_OPERATE = INTERCEPT_URL + "login?";
	
	/**转到分享页面*/
	public static final String SHARE_OPERATE = INTERCEPT_URL + "share?";
	/**二维码操作*/
	public static final String QRCODER_OPERATE = INTERCEPT_URL + "qrcoder?";
	
	/**分享标题*/
	public static final String SHARE_TITLE = "title=";
	/**分享内容*/
	public static final String SHARE_CONTENT = "content=";
	/**分享网址*/
	public static final String SHARE_TARGETURL = "targeturl=";
	/**分享图片*/
	public static final String SHARE_imageurl = "imageurl=";

    /**
     * Fixed sample title, text, link and image address for sharing, used when a page gives none of
     * its own.
     */
    public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";
    public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。http://www.umeng.com/social";
    public static final String SOCIAL_LINK = "http://www.umeng.com/social";
    public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";

	/**
	 * TIPS and END_TIPS wrap a link into a full hint sentence; they are private, so only the two
	 * messages below use them.
	 */
	private static final String TIPS = "请移步官方网站 ";
	private static final String END_TIPS = ", 查看相关说明.";
	/**提示权限申请*/
	public static final String PERMISSION_URL = TIPS + "http://wiki.connect.qq.com/openapi权限申请" + END_TIPS;
	/**提示腾讯开放平台服务*/
	public static final String TENCENT_OPEN_URL = TIPS + "http://wiki.connect.qq.com/android_sdk使用说明" + END_TIPS;


    /**
     * Key name for a pushed message.
     */
    public static final String PUSH_MESSAGE = "pushMessage";

    public static final String DESCRIPTOR = "com.umeng.login";
    
    /**设置广告持久化对象名称Key*/
	public static final String ADV_OBJECT = "advObject";
	/**设置广告持久化对象名称Key*/
	public static final String ADV_NAME_KEY = "advName";
	/**设置广告停留页面时间Key*/
	public static final String ADV_TIME_KEY = "advTime";
	/**设置是否为第一次加载*/
	public static final String IS_FIRST_LOAD = "isFirstLoad";

}
