/*
 * Holds the address, licence and ID number edited during ordering; CreateJinJingZhengOrderActivity
 * prefers these over the profile values when they are present.
 */
package com.evnonix.magic.page.create_order.cache;

import com.evnonix.magic.common.cache.UserCache;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;

import java.io.Serializable;

/**
 * <p>下单流程中用户编辑过的部分数据缓存，退出登录时清除
 */
@UserCache(clearWhenLogout = true)
public class OrderEditInfoCache implements Serializable {
	public DeliverAddress address;
	public DrivingLicence licence;
	public String idNumber;
}
