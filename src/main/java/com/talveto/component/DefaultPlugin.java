/*
 * Base for IPlugin implementations: lifecycle hooks and onActivityResult do nothing and both
 * service getters return null, so a subclass overrides only what it offers; getName stays
 * abstract.
 */
package com.talveto.component;

import android.content.Intent;

import com.talveto.component.pay.IPaySpi;
import com.talveto.component.usercenter.IUserCenterSpi;

public abstract class DefaultPlugin implements IPlugin {

  public void init() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onDestroy() {
  }

  public IUserCenterSpi getUserCenter() {
    return null;
  }

  public IPaySpi getPay() {
    return null;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

}
