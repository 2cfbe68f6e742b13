/*
 * Exposes native actions to page JavaScript: MainActivity registers an instance under the name
 * AppHelper, so every @JavascriptInterface method here can be called from the page. The ad
 * requests use the static MainActivity instance and move onto the UI thread before touching ad
 * objects. genJsonStr builds the payload that MainActivity.callJsFunc sends back to the page.
 */
package com.evredex.football;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {
    private Context context;
    public AppHelper(Context ct)
    {
        context=ct;
    }

    @JavascriptInterface
    public void backToApp()
    {
        // Ends the whole process with status 0, not just the activity.
        System.exit(0);
    }


    //广告相关
    @JavascriptInterface
    public void lookRewardVideo(final int cbId)
    {
        // getInstance() returns null until MainActivity.onCreate has finished, so this relies on
        // the page calling in only after the activity is up.
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.getInstance().lookRewardVideo(cbId);
            }
        });
    }
    @JavascriptInterface
    public void lookInterestVideo()
    {
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.getInstance().lookInterstitialAd();
            }
        });
    }
    @JavascriptInterface
    public void statLevelStart(String str)
    {

    }
    @JavascriptInterface
    public void statLevelFinish(String str,int result)
    {

    }
    @JavascriptInterface
    public void statCreateRole(String str)
    {

    }
    @JavascriptInterface
    public void statEvent(String str)
    {

    }
    @JavascriptInterface
    public void statLogin(String str)
    {

    }

    //辅助函数
    public static String genJsonStr(int cbId,boolean isSuccess,String ext)
    {
        // Builds the callback payload; for example, cbId 7 and isSuccess true give an object with
        // cbId 7 and code 1, and failure gives code 0.
        JSONObject ret=new JSONObject();
        try {
            ret.put("cbId", cbId);
            ret.put("code", isSuccess?1:0);
            ret.put("ext", ext);
            return ret.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if a put throws, in which case callers receive null.
        return null;
    }

}
