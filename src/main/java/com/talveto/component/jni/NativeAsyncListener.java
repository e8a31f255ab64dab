/*
 * Handles one named invokeAsync call, given its data and the callback that answers it.
 */
package com.talveto.component.jni;

import org.json.JSONObject;

public interface NativeAsyncListener {

  void onInvoke(JSONObject data, NativeAsyncCallback callback);

}
