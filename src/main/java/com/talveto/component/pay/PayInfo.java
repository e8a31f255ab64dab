/*
 * Read-only value handing one purchase to an IPaySpi, with every field kept as a string.
 */
package com.talveto.component.pay;

public class PayInfo {

  private String productId;
  private String productName;
  /**
   * Kept as the text the native side sent, for example "600", with no parsing.
   */
  private String amount;
  private String orderId;

  public PayInfo(String productId, String productName, String amount, String orderId) {
    this.productId = productId;
    this.productName = productName;
    this.amount = amount;
    this.orderId = orderId;
  }

  public String getProductId() {
    return productId;
  }

  public String getProductName() {
    return productName;
  }

  public String getAmount() {
    return amount;
  }

  public String getOrderId() {
    return orderId;
  }

}
