/*
 * Channel plugin that owns one PaySpi360Impl and one UserCenterSpi360Impl and stores the logged-in
 * uid and token that they read and write. Both implementations are created in the constructor, so
 * ComponentManager can register them right after loading. They receive their plugin reference, and
 * Matrix is initialised, only in init, which must run before any pay or login call.
 */
package com.talveto.component.plugin.q360;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.talveto.component.ComponentManager;
import com.talveto.component.DefaultPlugin;
import com.talveto.component.pay.IPaySpi;
import com.talveto.component.usercenter.IUserCenterSpi;

public class Q360Plugin extends DefaultPlugin{

	private PaySpi360Impl paySpi;
	private UserCenterSpi360Impl userSpi;
	
	private String uid;
	private String token;
	
	public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getToken() {
    return token;
  }

  @Override
	public String getName() {
		return "q360";
	}

	public Q360Plugin(){
		paySpi = new PaySpi360Impl();
		userSpi = new UserCenterSpi360Impl();
	}
	
	public void init() {
    Matrix.init(ComponentManager.getMainActivity());
    paySpi.setPlugin(this);
    userSpi.setPlugin(this);
  }

  public void setToken(String token) {
    this.token = token;
  }

  @Override
	public IUserCenterSpi getUserCenter() {
		return userSpi;
	}

	@Override
	public IPaySpi getPay() {
		return paySpi;
	}

	@Override
	public void onDestroy() {
	  Matrix.destroy(ComponentManager.getMainActivity());
	}
}
