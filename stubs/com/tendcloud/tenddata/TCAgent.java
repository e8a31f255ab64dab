// Stand-in for TalkingData's analytics SDK, which no registry here serves: it logs the sessions it is told of.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {

  public static void init(Context context) {
    // Only logs; TalkingData's real agent also records and reports data.
    Log.i("TCAgent", "init " + context.getPackageName());
  }

  public static void onResume(Activity activity) {
    Log.i("TCAgent", "session start " + activity.getLocalClassName());
  }

  public static void onPause(Activity activity) {
    Log.i("TCAgent", "session end " + activity.getLocalClassName());
  }

}
