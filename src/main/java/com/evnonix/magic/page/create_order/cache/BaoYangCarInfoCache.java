/*
 * Serializable holder, marked @UserCache, for the chosen car's brand, series and model names and
 * ids, plus the registration time, year and month.
 */
package com.evnonix.magic.page.create_order.cache;

import com.evnonix.magic.common.cache.UserCache;

import java.io.Serializable;

@UserCache
public class BaoYangCarInfoCache implements Serializable{

	public String brandName;

	public String serieName;

	public String modelName;

	public long brandId;
	
	public long serieId;

	public long modelId;

	//上牌时间
	public long time;

	/*
	 * 注册年份
	 */
	public long year;

	/*
	 * 注册月份
	 */
	public long month;

}
