/*
 * Bridges the native side's "login" call to one IUserCenterSpi and carries the outcome back. init
 * hands this agent to the provider as its listener, then registers the login listener, which saves
 * the native callback and opens the provider's login. onLogin or onLoginCancel then answers that
 * saved callback, with uid and token or with cancel set to true.
 */
package com.talveto.component.usercenter;

import android.util.Log;

import com.talveto.component.jni.NativeAsyncCallback;
import com.talveto.component.jni.NativeAsyncListener;
import com.talveto.component.jni.NativeInvoker;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterAgent implements IUserCenterListener {

  private static UserCenterAgent instance;

  private IUserCenterSpi userCenter;
  /**
   * Only the latest login call's callback is kept; an earlier one still unanswered is overwritten
   * and never answered.
   */
  private NativeAsyncCallback loginCallback;

  public static UserCenterAgent getInstance() {
    if (instance == null) {
      instance = new UserCenterAgent();
    }
    return instance;
  }

  public void init(IUserCenterSpi userCenter) {
    this.userCenter = userCenter;
    userCenter.init(this);
    NativeInvoker.getInstance().addAsyncListener("login", new NativeAsyncListener() {
      public void onInvoke(JSONObject data, NativeAsyncCallback callback) {
        loginCallback = callback;
        UserCenterAgent.this.userCenter.showLogin();
      }
    });
  }

  public void onInited(boolean success) {
    Log.i("SECOM", "user center inited: " + success);
  }

  public void onLogin(String uid, String token) {
    try {
      answerLogin(new JSONObject().put("uid", uid).put("token", token));
    } catch (JSONException e) {
      Log.e("SECOM", "login answer error.", e);
    }
  }

  public void onLoginCancel() {
    try {
      answerLogin(new JSONObject().put("cancel", true));
    } catch (JSONException e) {
      Log.e("SECOM", "login answer error.", e);
    }
  }

  /** A login that the game did not ask for has no call to answer. */
  private void answerLogin(JSONObject result) {
    if (loginCallback != null) {
      loginCallback.callback(result);
      // Cleared after use, so each login call is answered at most once and a repeated report from
      // the provider goes nowhere.
      loginCallback = null;
    }
  }

}
