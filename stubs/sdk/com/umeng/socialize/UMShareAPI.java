// Stand-in for Umeng share's UMShareAPI (the Umeng share SDK is not served by Maven Central, and share and sign-in are a WeChat-backed service): answers as a device without WeChat installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** WeChat is not installed on this host: isInstall says so, and sign-in fails through the listener. */
public class UMShareAPI {

    /** The action code a sign-in (authorize) reports to UMAuthListener. */
    static final int ACTION_AUTHORIZE = 0;

    static final String NOT_INSTALLED = "未安装微信";

    private static UMShareAPI instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Reports onStart, then onError (WeChat is not installed), on the main thread. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (platform == null || listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_AUTHORIZE, new Throwable(NOT_INSTALLED));
            }
        });
    }

    /** Results for share or sign-in screens; the stand-in opens none, so there is nothing to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
