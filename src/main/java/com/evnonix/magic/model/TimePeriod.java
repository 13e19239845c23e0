/*
 * Serializable time span whose startTime and endTime map to the JSON keys start and end.
 */
package com.evnonix.magic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimePeriod implements Serializable{
    @SerializedName("start")
    public long startTime;
    @SerializedName("end")
    public long endTime;

    public TimePeriod(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
