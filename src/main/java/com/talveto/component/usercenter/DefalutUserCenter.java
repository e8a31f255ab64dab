/*
 * Empty abstract base for IUserCenterSpi; subclasses supply init and showLogin.
 */
package com.talveto.component.usercenter;

public abstract class DefalutUserCenter implements IUserCenterSpi {
}
