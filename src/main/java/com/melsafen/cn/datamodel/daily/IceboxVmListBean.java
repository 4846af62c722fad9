/*
 * Maps a response of the BaseHeadBean header plus a list of IceboxVm machines, and
 * IceboxGroupListBean reuses IceboxVm for the machines in each group. IceboxVm carries int flags
 * such as is_select alongside a separate local boolean isMySelect. It can be passed through an
 * Android Parcel, where writeToParcel and the Parcel constructor must keep the same order of
 * eleven values.
 */
package com.melsafen.cn.datamodel.daily;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import java.util.List;

/**
 * Used for：库存信息所选的机器
 */
public class IceboxVmListBean extends BaseHeadBean {
    private List<IceboxVm> body;

    public List<IceboxVm> getBody() {
        return body;
    }

    public void setBody(List<IceboxVm> body) {
        this.body = body;
    }

    /**
     * The only declared constructor takes a Parcel and is protected, so there is no public
     * no-argument constructor for plain Java code to call.
     */
    public static class IceboxVm implements Parcelable {

        private String vm_code;
        private int am_num;
        private String node_name;
        /**
         * is_select is an int and isMySelect is a boolean; the two are stored independently, and
         * nothing in this class keeps them in step.
         */
        private int is_select;
        private boolean isMySelect;//是否是选择的机器
        private int group_id;
        /**
         * stock_num and stock_id have getters but no setters here, and only the Parcel constructor
         * assigns them within this class.
         */
        private int stock_num;
        private int is_yesterday;
        private int full_num;
        private int num;
        private int stock_id;//库存编号


        public int getAm_num() {
            return am_num;
        }

        public int getFull_num() {
            return full_num;
        }

        public int getGroup_id() {
            return group_id;
        }

        public int getIs_select() {
            return is_select;
        }

        public int getIs_yesterday() {
            return is_yesterday;
        }

        public boolean isMySelect() {
            return isMySelect;
        }

        public String getNode_name() {
            return node_name;
        }

        public int getNum() {
            return num;
        }

        public int getStockNum() {
            return stock_num;
        }

        public int getStock_id() {
            return stock_id;
        }

        public String getVm_code() {
            return vm_code;
        }

        public void setAm_num(int am_num) {
            this.am_num = am_num;
        }

        public void setFull_num(int full_num) {
            this.full_num = full_num;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setIs_select(int is_select) {
            this.is_select = is_select;
        }

        public void setIs_yesterday(int is_yesterday) {
            this.is_yesterday = is_yesterday;
        }

        public void setMySelect(boolean mySelect) {
            isMySelect = mySelect;
        }

        public void setNode_name(String node_name) {
            this.node_name = node_name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setVm_code(String vm_code) {
            this.vm_code = vm_code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eleven values in this order: vm_code, am_num, node_name, is_select,
            // isMySelect as one byte, group_id, stock_num, is_yesterday, full_num, num and
            // stock_id. The constructor below reads by position only, so swapping two int writes,
            // for example group_id and stock_num, would silently swap their values on the other
            // side rather than fail.
            dest.writeString(this.vm_code);
            dest.writeInt(this.am_num);
            dest.writeString(this.node_name);
            dest.writeInt(this.is_select);
            dest.writeByte(this.isMySelect ? (byte) 1 : (byte) 0);
            dest.writeInt(this.group_id);
            dest.writeInt(this.stock_num);
            dest.writeInt(this.is_yesterday);
            dest.writeInt(this.full_num);
            dest.writeInt(this.num);
            dest.writeInt(this.stock_id);
        }

        protected IceboxVm(Parcel in) {
            this.vm_code = in.readString();
            this.am_num = in.readInt();
            this.node_name = in.readString();
            this.is_select = in.readInt();
            // Nonzero means true; writeToParcel writes 1 for true and 0 for false.
            this.isMySelect = in.readByte() != 0;
            this.group_id = in.readInt();
            this.stock_num = in.readInt();
            this.is_yesterday = in.readInt();
            this.full_num = in.readInt();
            this.num = in.readInt();
            this.stock_id = in.readInt();
        }

        /**
         * Android requires this public static field to rebuild IceboxVm objects from a Parcel.
         * newArray just allocates an array of the requested size, filled with nulls.
         */
        public static final Parcelable.Creator<IceboxVm> CREATOR = new Parcelable.Creator<IceboxVm>() {
            @Override
            public IceboxVm createFromParcel(Parcel source) {
                return new IceboxVm(source);
            }

            @Override
            public IceboxVm[] newArray(int size) {
                return new IceboxVm[size];
            }
        };
    }
}
