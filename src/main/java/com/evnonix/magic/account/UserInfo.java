/*
 * Profile of the signed-in user, built from the server's raw user info or read by Gson from the
 * saved cache.
 */
package com.evnonix.magic.account;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.api.CommonApi;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;

import java.io.Serializable;

public class UserInfo implements Serializable{
    public long id;

    public String name;
    public int sex;
    public String mobile;
    /**
     * Gson maps this field to the JSON key id_card.
     */
    @SerializedName("id_card")
    public String idNumber;
    public DrivingLicence carLicence;
    public DeliverAddress address;

    public UserInfo() {
    }

    public UserInfo(CommonApi.UglyUserInfo userInfo) {
        id = userInfo.basic.uid;
        sex = userInfo.basic.sex;
        name = userInfo.basic.name;
        mobile = userInfo.basic.mobile;
        idNumber = userInfo.basic.idNumber;
        // Only the first licence and the first address are kept, and a null or empty list leaves
        // the field null.
        if (userInfo.licenceList != null && userInfo.licenceList.size() > 0) {
            carLicence = userInfo.licenceList.get(0);
        }
        if (userInfo.addressList != null && userInfo.addressList.size() > 0) {
            address = userInfo.addressList.get(0);
        }
    }
}
