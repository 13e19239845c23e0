/*
 * Serializable delivery address with a check for all-blank input and a validator that reports the
 * first missing or bad field as an exception message.
 */
package com.evnonix.magic.model;

import android.text.TextUtils;

import com.evnonix.magic.utils.StringUtils;

import java.io.Serializable;

public class DeliverAddress implements Serializable {

	public String address;
	public String mobile;
	public String name;

	/**
	 * True only when all three fields are null or empty; a single filled field makes it false.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(address) && TextUtils.isEmpty(mobile)
				&& TextUtils.isEmpty(name);
	}

	public void checkValid() throws Exception {
		// 校验地址信息
		if (TextUtils.isEmpty(address)) {
			throw new Exception("请输入详细收件地址");
		}

		// 校验电话信息
		if (TextUtils.isEmpty(mobile)) {
			throw new Exception("请输入收货联系人手机号");
		}
		if (!StringUtils.isPhoneNumber(mobile)) {
			throw new Exception("手机号码错误，请重新输入");
		}

		// 校验姓名
		if (TextUtils.isEmpty(name)) {
			throw new Exception("请输入收货联系人姓名");
		}
	}
}
