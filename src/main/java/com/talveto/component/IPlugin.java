/*
 * Contract for a plugin: a name, optional user-center and pay services, and activity results, on
 * top of what ILifecycle declares.
 */
package com.talveto.component;

import android.content.Intent;

import com.talveto.component.pay.IPaySpi;
import com.talveto.component.usercenter.IUserCenterSpi;

public interface IPlugin extends ILifecycle {

  String getName();

  IUserCenterSpi getUserCenter();

  IPaySpi getPay();

  void onActivityResult(int requestCode, int resultCode, Intent data);

}
