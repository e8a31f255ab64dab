/*
 * Keeps the activity passed to init in a static field, replacing any earlier one.
 */
package com.talveto.component.common;

import android.app.Activity;

public class AndroidPlatformInfo {

  private static Activity activity;

  public static void init(Activity activity) {
    AndroidPlatformInfo.activity = activity;
  }

}
