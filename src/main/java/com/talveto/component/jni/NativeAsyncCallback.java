/*
 * Carries the JSON answer back to whoever made an invokeAsync call.
 */
package com.talveto.component.jni;

import org.json.JSONObject;

public interface NativeAsyncCallback {

  void callback(JSONObject result);

}
