/*
 * Static hub that connects a host Activity to channel plugins. init runs once. It stores the
 * Activity and sets up the native bridge, platform info, local push and stats. It then creates an
 * instance of every class listed under plugin.classes in the market channel config, and passes
 * each plugin's user-center and pay implementations to UserCenterAgent and PayAgent. A plugin's
 * own init() waits until native code sends the componentSync async call, which runs initPlugin at
 * most once. Host callbacks (onResume, onPause, destroy, onActivityResult) go to every loaded
 * plugin in load order.
 */
package com.talveto.component;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.talveto.component.common.AndroidPlatformInfo;
import com.talveto.component.common.PluginWrapper;
import com.talveto.component.jni.NativeAsyncCallback;
import com.talveto.component.jni.NativeAsyncListener;
import com.talveto.component.jni.NativeInvoker;
import com.talveto.component.marketchannel.MarketChannelConfigManager;
import com.talveto.component.notice.LocalPush;
import com.talveto.component.pay.PayAgent;
import com.talveto.component.stats.talkingdata.StatsCollectorTalkingDataImpl;
import com.talveto.component.usercenter.UserCenterAgent;
import com.talveto.component.view.MessageShower;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ComponentManager {

  /**
   * Guards both init overloads so that a second call does nothing. It is set only after every
   * setup step has run, so an exception part way through leaves it false.
   */
  private static boolean isInited = false;
	
	private static final String TAG ="SECOM";
	
	private static Activity APP_CONTEXT;
	private static boolean isPluginInited = false;
	/**
	 * Only ever appended to, in config order, so every call to the plugins reaches them in that
	 * same order.
	 */
	private static List<IPlugin> PLUGINS = new ArrayList<IPlugin>();
	
	public static Activity getMainActivity(){
		return APP_CONTEXT;
	}
	
	public static void init(Activity activity, GLSurfaceView glView){
	  init(activity, -1, glView);
  }
	
	public static void init(Activity activity, int icoResourceId, GLSurfaceView glView){
	  Log.i(TAG, "component init...");
		if(!isInited){
			APP_CONTEXT = activity;
			NativeInvoker.getInstance().initWithGLView(glView);
			PluginWrapper.init(activity.getApplicationContext());
			AndroidPlatformInfo.init(activity);
			LocalPush.init(activity, icoResourceId);
      StatsCollectorTalkingDataImpl.init();
      // Plugins are created and registered with the agents here but not initialised. Their init()
      // waits for the componentSync call registered just below.
      loadPlugin();
			NativeInvoker.getInstance().addAsyncListener("componentSync", new NativeAsyncListener() {
        public void onInvoke(JSONObject data, NativeAsyncCallback callback) {
          // Native code may send componentSync more than once. The isPluginInited flag in
          // initPlugin keeps each plugin's init() to a single run.
          initPlugin();
        }
      });
			isInited = true;
		}
	}
	
	public static void onResume(){
    StatsCollectorTalkingDataImpl.onResume();
		for(IPlugin plugin: PLUGINS){
			plugin.onResume();
		}
	}

	public static void onPause(){
    StatsCollectorTalkingDataImpl.onPause();
		for(IPlugin plugin: PLUGINS){
			plugin.onPause();
		}
	}
	
	public static void destroy(){
		for(IPlugin plugin: PLUGINS){
			plugin.onDestroy();
		}
	}
	
	
	public static void initPlugin(){
    if (!isPluginInited) {
      for (IPlugin plugin : PLUGINS) {
        ComponentManager.initPlugin(plugin);
      }
      isPluginInited = true;
    }
	}
	
	public static void loadPlugin(){
		// The value is a comma-separated list of class names. For example, "a.B,c.D" loads two
		// plugins. Spaces around commas are not trimmed and stay part of the name passed to
		// Class.forName.
		String pluginClassNames = (String) MarketChannelConfigManager.getConfig().get("plugin.classes");
		if (pluginClassNames != null) {
			String[] pluginClassNameArr = pluginClassNames.split(",");
			for (int i = 0; i < pluginClassNameArr.length; i++) {
				String className = pluginClassNameArr[i];
				try {
					Class<?> clazz = Class.forName(className);
					IPlugin pluginObj = (IPlugin) clazz.newInstance();
					// Each plugin that returns a user center or pay implementation has it passed
					// to the agent's init, one plugin after another in config order.
					if (pluginObj.getUserCenter() != null) {
						UserCenterAgent.getInstance().init(pluginObj.getUserCenter());
					}
					if (pluginObj.getPay() != null) {
						PayAgent.getInstance().init(pluginObj.getPay());
					}
					PLUGINS.add(pluginObj);
				} catch (ClassNotFoundException e) {
					Log.e(TAG, "plugin class [" + className + "] not found.", e);
				} catch (InstantiationException e) {
					Log.e(TAG, "plugin class [" + className + "] instantiation error.", e);
				} catch (IllegalAccessException e) {
					Log.e(TAG, "plugin class [" + className + "] access error.", e);
				}
			}
		}
	}
	
	public static void initPlugin(IPlugin pluginObj){
		pluginObj.init();
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		for(IPlugin plugin: PLUGINS){
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

  /**
   * Wraps the text under the key message, the map form that MessageShower.showToastMessage takes.
   */
  public static void showToastMessage(String text) {
    Map<String, String> msg = new HashMap<String, String>();
    msg.put("message", text);
    MessageShower.showToastMessage(msg);
	}

}
