/*
 * Login flow for the q360 channel, chained through Matrix callbacks. showLogin opens the login
 * screen and takes the access token from its result. It then asks the configured openapi
 * user/me.json endpoint for the user id, stores both values on Q360Plugin and queries
 * anti-addiction status. A user with no real-name data is sent to registration, after which the
 * query runs again. Minors and adults are reported to the listener through onLogin. init must run
 * before showLogin, because it supplies the listener, the main Activity and the orientation.
 */
package com.talveto.component.plugin.q360;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.talveto.component.ComponentManager;
import com.talveto.component.marketchannel.MarketChannelConfigManager;
import com.talveto.component.usercenter.DefalutUserCenter;
import com.talveto.component.usercenter.IUserCenterListener;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterSpi360Impl extends DefalutUserCenter implements Q360Constants {

  private Q360Plugin plugin;
  private Activity mainActivity;
  private Boolean isLandScape;
  private IUserCenterListener listener;

  public void init(IUserCenterListener listener) {
    this.listener = listener;
    // Reports success at once, before the Activity and orientation are read. This method never
    // reports false.
    listener.onInited(true);
    mainActivity = ComponentManager.getMainActivity();
    String configIsLandscape = (String) MarketChannelConfigManager.getConfig().get("app.landscape");
    // Any value other than exactly "true" gives portrait.
    isLandScape = configIsLandscape.equals("true");
  }

  public void showLogin() {
    Intent intent = new Intent(mainActivity, ContainerActivity.class);
    intent.putExtra("function_code", 257);
    intent.putExtra("screen_orientation", isLandScape);
    intent.putExtra("login_show_close_icon", false);
    intent.putExtra("support_offline", false);
    intent.putExtra("show_autologin_switch", true);
    intent.putExtra("hide_wellcom", false);
    intent.putExtra("show_dlg_on_failed_autologin", true);

    Matrix.execute(mainActivity, intent, new IDispatcherCallback() {
      @Override
      public void onFinished(String data) {
        // Cancellation ends the flow with onLoginCancel. Any other data is treated as a login
        // result.
        if (isCancelLogin(data)) {
          UserCenterSpi360Impl.this.listener.onLoginCancel();
        } else {
          String token = UserCenterSpi360Impl.this.parseAccessTokenFromLoginResult(data);
          // For example, if q360.openapi is X and the token is T, the request is
          // X/user/me.json?access_token=T&fields=id,name,avatar,sex,area.
          String url = MarketChannelConfigManager.getConfig().get("q360.openapi") + "/user/me.json?access_token=";
          String fields = "&fields=id,name,avatar,sex,area";
          HttpGet getMethod = new HttpGet(url + token + fields);
          HttpClient client = new DefaultHttpClient();
          try {
            // The HTTP call blocks inside the Matrix callback. A protocol or IO failure reports
            // onLoginCancel and leaves the plugin's token and uid unchanged.
            HttpResponse response = client.execute(getMethod);
            String result = EntityUtils.toString(response.getEntity(), "utf-8");
            // Only id is read. If id is missing from the JSON the result is an empty string; if
            // the JSON cannot be parsed it is null.
            String qid = UserCenterSpi360Impl.this.parseValueFromData(result, "id");

            // Stored before the anti-addiction query, because that query's callback reads the
            // token and uid back from the plugin.
            plugin.setToken(token);
            plugin.setUid(qid);
            UserCenterSpi360Impl.this.doSdkAntiAddictionQuery(token, qid);
          } catch (ClientProtocolException e) {
            e.printStackTrace();
            UserCenterSpi360Impl.this.listener.onLoginCancel();
          } catch (IOException e) {
            e.printStackTrace();
            UserCenterSpi360Impl.this.listener.onLoginCancel();
          } finally {
            // Releases the client's connections on every path, whether the request succeeded or
            // failed.
            client.getConnectionManager().shutdown();
          }
        }
      }
    });
  }

  private Intent getAntiAddictionIntent(String qt, String id) {
    Bundle bundle = new Bundle();
    bundle.putString("access_token", qt);
    bundle.putString("qihoo_user_id", id); // 360 账号id
    bundle.putInt("function_code", 2052); // 接口功能码
    Intent intent = new Intent(mainActivity, ContainerActivity.class);
    intent.putExtras(bundle);
    return intent;
  }

  private void doSdkAntiAddictionQuery(final String token, final String qid) {
    Intent intent = getAntiAddictionIntent(token, qid);
    Matrix.execute(mainActivity, intent, new IDispatcherCallback() {
      @Override
      public void onFinished(String data) {
        if (!TextUtils.isEmpty(data)) {
          try {
            JSONObject resultJson = new JSONObject(data);
            int errorCode = resultJson.optInt("error_code");
            // A non-zero error_code only shows its message in a toast and ends the flow without
            // telling the listener.
            if (errorCode != 0) {
              ComponentManager.showToastMessage(resultJson.optString("error_msg"));
              return;
            }
            JSONObject contentData = resultJson.getJSONObject("content");
            if (contentData != null) {
              JSONArray retData = contentData.getJSONArray("ret");
              // These values come from the plugin, not from the method's arguments. They match the
              // arguments because showLogin stores them first.
              String token = plugin.getToken(), qid = plugin.getUid();
              if (retData != null && retData.length() > 0) {
                // Only the first entry of ret decides the outcome.
                JSONObject nameQueriedResult = retData.getJSONObject(0);
                int nameQueriedStatus = nameQueriedResult.optInt("status");
                switch (nameQueriedStatus) {
                // Opens registration, whose callback runs this query again. The flow repeats until
                // a status other than no-data comes back.
                case AUTH_REALNAME_RET_NODATA:
                  UserCenterSpi360Impl.this.doSdkRealNameRegister(token, qid);
                  break;
                case AUTH_REALNAME_RET_MINOR:
                  listener.onLogin(qid, token);
                  processAntiAddiction(token, qid);
                  break;
                case AUTH_REALNAME_RET_ADULT:
                  listener.onLogin(qid, token);
                  break;

                // An unknown status ends the flow silently: the return skips the error toast and
                // onLogin is not called.
                default:
                  break;
                }
                return;
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          // Shown when the JSON fails to parse or ret is empty.
          ComponentManager.showToastMessage("查询出现异常");
        }
      }
    });
  }

  /**
   * 注册真实姓名
   * 
   * @param token
   * @param qid
   */
  private void doSdkRealNameRegister(final String token, final String qid) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("screen_orientation", isLandScape); // 横竖屏参数
    bundle.putString("qihoo_user_id", qid); // 360 账号 id
    bundle.putString("ui_background_pictrue", "");

    bundle.putInt("function_code", 260); // 功能码
    Intent intent = new Intent(mainActivity, ContainerActivity.class);
    intent.putExtras(bundle);
    Matrix.invokeActivity(mainActivity, intent, new IDispatcherCallback() {
      @Override
      public void onFinished(String data) {
        // Runs whatever registration returned, with the same token and id that were passed in.
        UserCenterSpi360Impl.this.doSdkAntiAddictionQuery(token, qid);
      }
    });
  }

  private void processAntiAddiction(String token, String id) {
  }

  /**
   * Expects {"data":{"access_token":...}}. A missing level or bad JSON is logged and returns null.
   */
  private String parseAccessTokenFromLoginResult(String loginRes) {
    String accessToken = null;
    try {
      JSONObject joRoot = new JSONObject(loginRes);
      JSONObject joData = joRoot.getJSONObject("data");
      accessToken = joData.getString("access_token");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return accessToken;
  }

  private String parseValueFromData(String data, String key) {
    String realValue = null;
    try {
      JSONObject joRes = new JSONObject(data);
      realValue = joRes.optString(key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return realValue;
  }

  /**
   * Counts as a cancel only when the data parses and errno is -1 or absent, since optInt defaults
   * to -1; the raw data is then shown as a long toast. Data that cannot be parsed is treated as a
   * login result, not a cancel.
   */
  private boolean isCancelLogin(String data) {
    try {
      JSONObject json = new JSONObject(data);
      int errno = json.optInt("errno", -1);
      if (-1 == errno) {
        Toast.makeText(mainActivity, data, Toast.LENGTH_LONG).show();
        return true;
      }
    } catch (Exception e) {

    }
    return false;
  }

  public void setPlugin(Q360Plugin q360Plugin) {
    plugin = q360Plugin;
  }

}
