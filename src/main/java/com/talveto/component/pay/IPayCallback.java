/*
 * Reports a payment's outcome: a success flag with a code and a message.
 */
package com.talveto.component.pay;

public interface IPayCallback {

  void callback(boolean success, String code, String message);

}
