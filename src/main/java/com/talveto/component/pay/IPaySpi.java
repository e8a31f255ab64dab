/*
 * A payment provider: pay starts a purchase and reports the outcome through the callback.
 */
package com.talveto.component.pay;

public interface IPaySpi {

  void pay(PayInfo payInfo, IPayCallback callback);

}
