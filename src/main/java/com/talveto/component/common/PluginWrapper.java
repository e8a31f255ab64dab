/*
 * Keeps the context passed to init in a static field; each call replaces it.
 */
package com.talveto.component.common;

import android.content.Context;

public class PluginWrapper {

  private static Context context;

  public static void init(Context context) {
    PluginWrapper.context = context;
  }

}
