/*
 * A user-center provider: init registers the listener, and showLogin opens the login.
 */
package com.talveto.component.usercenter;

public interface IUserCenterSpi {

  void init(IUserCenterListener listener);

  void showLogin();

}
