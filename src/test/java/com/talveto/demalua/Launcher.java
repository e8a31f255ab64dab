/*
 * Builds MainActivity through setup and points q360.openapi at the local OpenApiServer. It then
 * sends componentSync, two logins and two payments through invokeAsync, and finally pauses, stops
 * and destroys the app.
 */
package com.talveto.demalua;

import com.qihoo.gamecenter.sdk.matrix.OpenApiServer;
import com.talveto.component.jni.NativeInvoker;
import com.talveto.component.marketchannel.MarketChannelConfigManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The README's start: runs the app in Robolectric and plays the game's native side. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

  @Test
  public void run() throws Exception {
    ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
    MarketChannelConfigManager.getConfig().put("q360.openapi", OpenApiServer.start());
    call("componentSync", "{}");
    call("login", "{}");
    call("login", "{}");
    call("pay", "{productId: 'gold', productName: 'Gold', amount: '600', orderId: 'order-1'}");
    call("pay", "{productId: 'gem', productName: 'Gem', amount: '1200', orderId: 'order-2'}");
    app.pause().stop().destroy();
  }

  private void call(String name, String data) throws Exception {
    System.out.println("native -> " + name + " " + data);
    // Toasts are counted before the call, so only a toast shown during this call is printed.
    int toasts = ShadowToast.shownToastCount();
    // The runner's thread is Robolectric's main thread, so runOnUiThread in invokeAsync runs the
    // listener at once, and the toast check below already sees its effect.
    NativeInvoker.invokeAsync(name, new JSONObject(data), result -> System.out.println("answer: " + result));
    if (ShadowToast.shownToastCount() > toasts) {
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
  }

}
