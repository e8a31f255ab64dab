/*
 * Bridges the native side's "pay" call to one IPaySpi. init stores the provider and registers a
 * listener that builds a PayInfo from the call's JSON, calls pay, and answers the native callback
 * with success, code and message. init must run before the native side calls pay, or invokeAsync
 * finds no listener.
 */
package com.talveto.component.pay;

import android.util.Log;

import com.talveto.component.jni.NativeAsyncCallback;
import com.talveto.component.jni.NativeAsyncListener;
import com.talveto.component.jni.NativeInvoker;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAgent {

  private static PayAgent instance;

  private IPaySpi paySpi;

  public static PayAgent getInstance() {
    if (instance == null) {
      instance = new PayAgent();
    }
    return instance;
  }

  public void init(IPaySpi paySpi) {
    this.paySpi = paySpi;
    NativeInvoker.getInstance().addAsyncListener("pay", new NativeAsyncListener() {
      public void onInvoke(JSONObject data, final NativeAsyncCallback callback) {
        // optString gives an empty string for a missing key, so absent fields reach the provider
        // as empty strings, never null.
        PayInfo payInfo = new PayInfo(data.optString("productId"), data.optString("productName"),
            data.optString("amount"), data.optString("orderId"));
        PayAgent.this.paySpi.pay(payInfo, new IPayCallback() {
          public void callback(boolean success, String code, String message) {
            try {
              callback.callback(new JSONObject().put("success", success).put("code", code).put("message", message));
            } catch (JSONException e) {
              Log.e("SECOM", "pay answer error.", e);
            }
          }
        });
      }
    });
  }

}
