/*
 * Loads channel.properties from the main activity's assets on first use and shares that one
 * Properties object with every caller, so a put by one caller is seen by all.
 */
package com.talveto.component.marketchannel;

import android.util.Log;

import com.talveto.component.ComponentManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MarketChannelConfigManager {

  private static Properties config;

  public static Properties getConfig() {
    if (config == null) {
      config = new Properties();
      try {
        InputStream in = ComponentManager.getMainActivity().getAssets().open("channel.properties");
        config.load(in);
        in.close();
      } catch (IOException e) {
        // On failure the table stays cached as loaded so far, and no later call retries the load.
        Log.e("SECOM", "channel.properties not loaded.", e);
      }
    }
    return config;
  }

}
