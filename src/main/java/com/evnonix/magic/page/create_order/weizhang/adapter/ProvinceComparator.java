package com.evnonix.magic.page.create_order.weizhang.adapter;

import com.evnonix.magic.api.SupportApi;

import java.util.Comparator;

/**
 * Orders provinces by the letter field with case-sensitive compareTo. A non-province argument
 * throws ClassCastException.
 */
final class ProvinceComparator implements Comparator {
	
	private static final ProvinceComparator instance = new ProvinceComparator();
	
	private ProvinceComparator(){}
	
	/**
	 * Returns one shared, stateless instance.
	 */
	public static Comparator getInstance() {
		return instance;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return ((SupportApi.WeiZhangProvince) lhs).letter.compareTo(((SupportApi.WeiZhangProvince) rhs).letter);
	}

}
