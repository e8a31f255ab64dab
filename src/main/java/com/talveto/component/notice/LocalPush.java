/*
 * Keeps the activity and the icon resource id given to init in static fields, replacing earlier
 * values.
 */
package com.talveto.component.notice;

import android.app.Activity;

public class LocalPush {

  private static Activity activity;
  private static int icon;

  public static void init(Activity activity, int icon) {
    LocalPush.activity = activity;
    LocalPush.icon = icon;
  }

}
