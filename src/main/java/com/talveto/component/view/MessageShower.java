/*
 * Shows the map's "message" entry as a long toast on the main activity's UI thread, so callers on
 * any thread can use it.
 */
package com.talveto.component.view;

import android.app.Activity;
import android.widget.Toast;

import com.talveto.component.ComponentManager;

import java.util.Map;

public class MessageShower {

  public static void showToastMessage(final Map<String, String> msg) {
    final Activity activity = ComponentManager.getMainActivity();
    activity.runOnUiThread(new Runnable() {
      public void run() {
        Toast.makeText(activity, msg.get("message"), Toast.LENGTH_LONG).show();
      }
    });
  }

}
