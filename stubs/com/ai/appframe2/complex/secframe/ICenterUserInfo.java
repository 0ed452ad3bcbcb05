/*
 * 替身(stand-in)：应用框架appframe2的带中心信息的用户接口。
 */
package com.ai.appframe2.complex.secframe;

import com.ai.appframe2.complex.center.CenterInfo;
import com.ai.appframe2.privilege.UserInfoInterface;

public interface ICenterUserInfo extends UserInfoInterface {

    CenterInfo getCenterInfo();

    void setCenterInfo(CenterInfo centerInfo);
}
