/*
 * Passes init, resume and pause to TalkingData's TCAgent, always with the main activity rather
 * than an activity given by the caller.
 */
package com.talveto.component.stats.talkingdata;

import com.talveto.component.ComponentManager;
import com.tendcloud.tenddata.TCAgent;

public class StatsCollectorTalkingDataImpl {

  public static void init() {
    TCAgent.init(ComponentManager.getMainActivity());
  }

  public static void onResume() {
    TCAgent.onResume(ComponentManager.getMainActivity());
  }

  public static void onPause() {
    TCAgent.onPause(ComponentManager.getMainActivity());
  }

}
