// Stand-in for 360's game SDK, which no registry here serves.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

  void onFinished(String data);

}
