/*
 * Dispatches named calls from the game's native side to Java listeners registered by name, running
 * each on the main activity's UI thread with the callback that answers it.
 */
package com.talveto.component.jni;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.talveto.component.ComponentManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NativeInvoker {

  private static NativeInvoker instance;

  private GLSurfaceView glView;
  private Map<String, NativeAsyncListener> asyncListeners = new HashMap<String, NativeAsyncListener>();

  public static NativeInvoker getInstance() {
    if (instance == null) {
      instance = new NativeInvoker();
    }
    return instance;
  }

  public void initWithGLView(GLSurfaceView glView) {
    this.glView = glView;
  }

  public void addAsyncListener(String name, NativeAsyncListener listener) {
    // A later listener under the same name replaces the earlier one.
    asyncListeners.put(name, listener);
  }

  /** Called by the game's native side. */
  public static void invokeAsync(String name, final JSONObject data, final NativeAsyncCallback callback) {
    final NativeAsyncListener listener = getInstance().asyncListeners.get(name);
    // An unknown name is only logged, and its callback is never called.
    if (listener == null) {
      Log.w("SECOM", "no async listener [" + name + "].");
      return;
    }
    ComponentManager.getMainActivity().runOnUiThread(new Runnable() {
      public void run() {
        listener.onInvoke(data, callback);
      }
    });
  }

}
