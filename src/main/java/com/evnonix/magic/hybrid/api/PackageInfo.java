package com.evnonix.magic.hybrid.api;

import java.io.Serializable;

/**
 * @ClassName:      PackageInfo
 * @Description:     应用包信息
 */
public class PackageInfo implements Serializable {
    /**
     * 应用包id
     */
    public String packageId;
    /**
     * 应用包版本
     */
    public String version;
    /**
     * 地址
     */
    public String url;
    /**
     * md5值
     */
    public String md5;

}
