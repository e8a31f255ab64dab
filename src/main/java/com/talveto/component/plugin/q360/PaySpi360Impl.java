/*
 * Pay implementation for the q360 plugin. pay builds a ContainerActivity intent from the PayInfo
 * plus the token and user id held by Q360Plugin, and launches it with Matrix.invokeActivity. It
 * then turns the JSON result into an IPayCallback call and a toast. An expired token or QT marks
 * the session invalid and opens the plugin's login again, and that login stores a fresh token for
 * the next payment. setPlugin must run first (Q360Plugin.init calls it), since both the intent and
 * the re-login go through the plugin.
 */
package com.talveto.component.plugin.q360;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.talveto.component.ComponentManager;
import com.talveto.component.marketchannel.MarketChannelConfigManager;
import com.talveto.component.pay.IPayCallback;
import com.talveto.component.pay.IPaySpi;
import com.talveto.component.pay.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySpi360Impl implements IPaySpi, Q360Constants {
  private Q360Plugin plugin;
  /**
   * Set false by an expired-token or expired-QT result, and back to true by the OK, cancel,
   * in-progress and failed codes. While either one is false, every pay result also opens login.
   */
  private Boolean isAccessTokenValid = true, isQTValid = true;

  public void pay(final PayInfo payInfo, final IPayCallback callback) {
    // Any value other than exactly "true" means portrait.
    String isLandscapeStr = (String) MarketChannelConfigManager.getConfig().get("app.landscape");
    Boolean isLandScape = isLandscapeStr.equals("true");
    // Because isFixed is false, the amount sent is PAY_NOT_FIXED_MONEY_AMOUNT rather than the
    // amount in payInfo.
    Intent intent = getPayIntent(payInfo, isLandScape, false);
    intent.putExtra("function_code", 1025);
    intent.putExtra("ui_background_pictrue", "");
    Matrix.invokeActivity(ComponentManager.getMainActivity(), intent, new IDispatcherCallback() {
      @Override
      public void onFinished(String data) {
        // An empty result is ignored completely: no callback, no toast and no re-login.
        if (!TextUtils.isEmpty(data)) {
          boolean isCallbackParseOk = false;
          try {
            JSONObject jsonRes = new JSONObject(data);
            // error_code 状态码： 0 支付成功， -1 支付取消， 1 支付失败， -2 支付进行中
            int errorCode = jsonRes.optInt("error_code");
            // Set only once the JSON has parsed. If parsing throws, the data_format_error toast is
            // shown and the callback is never called.
            isCallbackParseOk = true;
            switch (errorCode) {
            case PAY_ERROR_CODE_EXPIRE_TOKEN:
              // token过期
              isAccessTokenValid = false;
              ComponentManager.showToastMessage(ComponentManager.getMainActivity().getString(
                  R.string.access_token_invalid));
              break;
            case PAY_ERROR_CODE_EXPIRE_QT:
              // QT过期
              isQTValid = false;
              ComponentManager.showToastMessage(ComponentManager.getMainActivity().getString(R.string.qt_invalid));
              break;
            case PAY_ERROR_CODE_OK:
              callback.callback(true, "", "");
              // 成功时同样重置状态并提示结果
            case PAY_ERROR_CODE_CANCEL:
            case PAY_ERROR_CODE_INPROGRESS:
            case PAY_ERROR_CODE_FAILED:
              isAccessTokenValid = true;
              isQTValid = true;
              String errorMsg = jsonRes.optString("error_msg");
              String text = ComponentManager.getMainActivity().getString(R.string.pay_callback_toast, errorCode,
                  errorMsg);
              ComponentManager.showToastMessage(text);
              break;
            default:
              break;
            }
            // Every code except OK reports failure here, including both expiry codes and unknown
            // codes. For example, a cancel result gives callback(false,
            // String.valueOf(PAY_ERROR_CODE_CANCEL), error_msg).
            if (errorCode != PAY_ERROR_CODE_OK) {
              callback.callback(false, String.valueOf(errorCode), jsonRes.optString("error_msg"));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          if (!isCallbackParseOk) {
            ComponentManager.showToastMessage(ComponentManager.getMainActivity().getString(R.string.data_format_error));
          }
          // Runs even when parsing failed, using whatever flag values earlier results left behind.
          if (!isAccessTokenValid || !isQTValid) {
            plugin.getUserCenter().showLogin();
          }
        }
      }
    });
  }

  /**
   * Fills the order and user fields; the caller adds the function code. Token and uid are whatever
   * the last login stored on the plugin, and they are null before any login.
   */
  protected Intent getPayIntent(PayInfo pay, boolean isLandScape, boolean isFixed) {
    Intent intent = new Intent(ComponentManager.getMainActivity(), ContainerActivity.class);
    intent.putExtra("screen_orientation", isLandScape);
    intent.putExtra("access_token", plugin.getToken());
    intent.putExtra("qihoo_user_id", plugin.getUid());
    intent.putExtra("amount", isFixed ? pay.getAmount() : PAY_NOT_FIXED_MONEY_AMOUNT);
    intent.putExtra("rate", PAY_EXCHANGE_RATE);
    intent.putExtra("product_id", pay.getProductId());
    intent.putExtra("product_name", pay.getProductName());
    intent.putExtra("app_order_id", pay.getOrderId());
    return intent;
  }

  public void setPlugin(Q360Plugin q360Plugin) {
    plugin = q360Plugin;
  }
}
