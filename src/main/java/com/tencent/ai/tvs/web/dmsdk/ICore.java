package com.tencent.ai.tvs.web.dmsdk;

import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

public interface ICore {

  /**
   * 通知用户已经登录
   * @param tvsDevice   device
   * @param callback   callback
   */
  void login(TVSDevice tvsDevice, TVSCallback callback);

  /**
   * 退出用户登录
   * @param tvsDevice   device
   * @param callback    callback
   */
  void logout(TVSDevice tvsDevice, TVSCallback callback);

  /**
   * 判断用户是否登录
   * @return   true用户已经登录，false用户没有登录
   */
  boolean isLoggedIn();

  /**
   * 获取授权代理对象
   * @return 授权代理对象
   */
  AuthDelegate getAuthDelegate();

  /**
   * 获取账号信息
   * @param tvsDevice  device
   * @param callback  callback
   */
  void getAccountInfo(TVSDevice tvsDevice, TVSCallback1<TVSAccountInfo> callback);

  /**
   *  微信支付状态是否有效
   * @return  微信是否有效
   */
  boolean isWeChatPayAvailable();

  /**
   * 是否安装了微信
   */
  boolean isWXAppInstalled();
}
