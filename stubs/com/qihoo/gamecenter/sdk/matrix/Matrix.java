// Stand-in for 360's game SDK, which no registry here serves: one local account, the tokens it issues for it,
// its real-name registration, and a pay that answers unpaid.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Matrix {

  static final String ACCOUNT_ID = "360001";
  static final String ACCOUNT_NAME = "player360";
  static final Set<String> TOKENS = new HashSet<String>();

  private static boolean up, registered, paid;

  public static void init(Activity activity) {
    up = true;
  }

  public static void destroy(Activity activity) {
    up = false;
  }

  public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
    callback.onFinished(answer(intent));
  }

  /** Shows the SDK's screen for the intent, then answers. */
  public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
    activity.startActivity(intent);
    // Answers at once on the caller's thread, where the real SDK calls back only after its screen
    // is done.
    callback.onFinished(answer(intent));
  }

  private static synchronized String answer(Intent intent) {
    String token = intent.getStringExtra("access_token");
    switch (intent.getIntExtra("function_code", 0)) {
    case 257:
      if (!up) {
        return "{\"errno\":-1,\"errmsg\":\"360 SDK is not initialized\"}";
      }
      token = UUID.randomUUID().toString();
      TOKENS.add(token);
      return "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}";
    case 2052:
      if (!TOKENS.contains(token)) {
        return "{\"error_code\":4010201,\"error_msg\":\"invalid access_token\"}";
      }
      return "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":" + (registered ? 2 : 0) + "}]}}";
    case 260:
      registered = true;
      return "{\"error_code\":0}";
    case 1025:
      if (!TOKENS.contains(token)) {
        return "{\"error_code\":4010201,\"error_msg\":\"access_token expired\"}";
      }
      if (paid) {
        return "{\"error_code\":0,\"error_msg\":\"paid\"}";
      }
      return "{\"error_code\":1,\"error_msg\":\"not paid: " + intent.getStringExtra("product_name") + ", amount "
          + intent.getStringExtra("amount") + "\"}";
    default:
      return "{\"error_code\":1,\"error_msg\":\"unknown function_code\"}";
    }
  }

}
