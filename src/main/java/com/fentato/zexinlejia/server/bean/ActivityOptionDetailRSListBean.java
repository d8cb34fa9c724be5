/*
 * Holds one sign-up option with its id, name, headcount, total count and type, and is Parcelable
 * so it can be put into an Intent or Bundle. The Parcel constructor and writeToParcel must handle
 * the five fields in the same order and with the same types.
 */
package com.fentato.zexinlejia.server.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityOptionDetailRSListBean implements Parcelable {
    private String id;
    private String option;//选项名称
    private int number;//本选项人数
    private int totalNumber;//报名总人数
    private String type;

    public ActivityOptionDetailRSListBean() {
    }

    /**
     * Reads id, option, number, totalNumber and type in the exact order writeToParcel writes them;
     * reordering either side shifts every later field.
     */
    protected ActivityOptionDetailRSListBean(Parcel in) {
        id = in.readString();
        option = in.readString();
        number = in.readInt();
        totalNumber = in.readInt();
        type = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel, which is why it must be
     * public, static and named CREATOR.
     */
    public static final Creator<ActivityOptionDetailRSListBean> CREATOR = new Creator<ActivityOptionDetailRSListBean>() {
        @Override
        public ActivityOptionDetailRSListBean createFromParcel(Parcel in) {
            return new ActivityOptionDetailRSListBean(in);
        }

        @Override
        public ActivityOptionDetailRSListBean[] newArray(int size) {
            return new ActivityOptionDetailRSListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(option);
        dest.writeInt(number);
        dest.writeInt(totalNumber);
        dest.writeString(type);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
