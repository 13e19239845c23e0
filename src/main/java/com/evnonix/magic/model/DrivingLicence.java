/*
 * Serializable vehicle licence record whose stored plate string holds a one-character region
 * prefix followed by the plate number. Helper methods split those two parts, and the validators
 * throw exceptions whose messages are meant for the user.
 */
package com.evnonix.magic.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.utils.JsonUtils;

import java.io.Serializable;

public class DrivingLicence implements Serializable {

	public String vin; // 车架号（车辆识别码）
	@SerializedName("car_no")
	public String carNO; // 车牌号
	@SerializedName("engine_no")
	public String engineNO; // 发动机号

	@Override
	public boolean equals(Object other) {
		if (other == null || !(other instanceof DrivingLicence)) {
			return false;
		}

		// Equality compares the Gson JSON of both objects, so two licences are equal when vin,
		// carNO and engineNO serialize identically.
		return JsonUtils.gson.toJson(this).equals(JsonUtils.gson.toJson(other));
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(vin) && TextUtils.isEmpty(engineNO)
				&& TextUtils.isEmpty(getCarNumber());
	}

	public String getCarNumber() {
		// Drops the first character, so a carNO of "京A12345" gives "A12345".
		return TextUtils.isEmpty(carNO) ? "" : carNO.substring(1);
	}

	public String getCarNOPrefix() {
		return TextUtils.isEmpty(carNO) ? "" : carNO.substring(0, 1);
	}

	public void checkJJZValid() throws Exception {
		// Only the 京 prefix is rejected; any other prefix, including the empty one from a blank
		// plate, passes.
		if (getCarNOPrefix().equals("京")) {
			throw new Exception("北京车牌不需要办理进京证");
		}
	}

	/**
	 * Checks run in the order plate, engine number, VIN, so only the first failure is reported;
	 * the plate part after the prefix must be exactly six ASCII letters or digits, so "A12345"
	 * passes and "A1234" fails.
	 */
	public void checkValid() throws Exception {
		String carNO = getCarNumber();
		// 校验车牌号码
		if (TextUtils.isEmpty(carNO)) {
			throw new Exception("请输入车牌号码");
		} else if (TextUtils.isEmpty(carNO) || carNO.length() != 6
				|| !carNO.matches("[A-Za-z0-9]+")) {
			throw new Exception("请输入正确的车牌号");
		}

		// 校验发动机号
		if (TextUtils.isEmpty(engineNO)) {
			throw new Exception("请输入发动机号");
		} else if (!engineNO.matches("[A-Za-z0-9]+")) {
			throw new Exception("请输入有效的发动机号");
		}

		// 校验车架号
		if (TextUtils.isEmpty(vin)) {
			throw new Exception("请输入车架号");
		} else if (!vin.matches("[A-Za-z0-9]+")) {
			throw new Exception("请输入有效的车架号");
		}
	}

}
