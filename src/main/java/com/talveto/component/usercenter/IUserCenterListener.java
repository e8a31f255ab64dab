/*
 * Receives a user center's init result, a login's uid and token, or a cancelled login.
 */
package com.talveto.component.usercenter;

public interface IUserCenterListener {

  void onInited(boolean success);

  void onLogin(String uid, String token);

  void onLoginCancel();

}
