/*
 * Carries a machine code, an int vtId and a boolean array across an Android Parcel. The public
 * constructor sets only vmCode and booleans, so vtId stays 0 unless the public field is assigned
 * directly.
 */
package com.melsafen.cn.datamodel.daily;

import android.os.Parcel;
import android.os.Parcelable;

public class OutOfStockVmInfo implements Parcelable {

    public String vmCode;
    public int vtId;
    /**
     * Package-private with no accessor, so only code in this package can read it.
     */
    boolean[] booleans;

    public OutOfStockVmInfo(String vmCode, boolean[] booleans) {
        this.vmCode = vmCode;
        this.booleans = booleans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vmCode);
        dest.writeInt(this.vtId);
        // Parcel writes the array length before the elements, and createBooleanArray reads that
        // length back. A 3-element array therefore returns with 3 elements, and a null array
        // returns as null.
        dest.writeBooleanArray(this.booleans);
    }

    protected OutOfStockVmInfo(Parcel in) {
        this.vmCode = in.readString();
        this.vtId = in.readInt();
        this.booleans = in.createBooleanArray();
    }

    public static final Parcelable.Creator<OutOfStockVmInfo> CREATOR = new Parcelable.Creator<OutOfStockVmInfo>() {
        @Override
        public OutOfStockVmInfo createFromParcel(Parcel source) {
            return new OutOfStockVmInfo(source);
        }

        @Override
        public OutOfStockVmInfo[] newArray(int size) {
            return new OutOfStockVmInfo[size];
        }
    };
}
