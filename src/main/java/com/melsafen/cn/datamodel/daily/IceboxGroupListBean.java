/*
 * Holds a response made of the BaseHeadBean header plus a list of IceboxGroup entries, and each
 * group carries its own list of IceboxVm machines from IceboxVmListBean. IceboxGroup can be passed
 * through an Android Parcel. The CREATOR field rebuilds a group on the receiving side through the
 * Parcel constructor, which must read fields in the same order that writeToParcel writes them.
 * Getters return the stored references directly, so a caller that edits a returned list edits the
 * bean's own list.
 */
package com.melsafen.cn.datamodel.daily;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import java.util.List;

/**
 * Used for：库存信息分组
 */
public class IceboxGroupListBean extends BaseHeadBean {
    private List<IceboxGroup> body;

    public List<IceboxGroup> getBody() {
        return body;
    }

    public void setBody(List<IceboxGroup> body) {
        this.body = body;
    }

    /**
     * Static nested, so it can be created without an enclosing IceboxGroupListBean instance; the
     * public no-arg constructor leaves every field at its default (0, null or false).
     */
    public static class IceboxGroup implements Parcelable {

        private int id;
        private String group_name; //分组名称
        private int org6_id;
        private String operater;
        private String created_at;
        private String updated_at;
        /**
         * Neither writeToParcel nor the Parcel constructor handles this field, so a group rebuilt
         * from a Parcel has a null machine list even when the sender's list was filled.
         */
        private List<IceboxVmListBean.IceboxVm> machineList;
        /**
         * Starts false on both construction paths unless set, and is parcelled as a single byte, 1
         * for true and 0 for false.
         */
        private boolean isExtend = false;

        public IceboxGroup() {
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getId() {
            return id;
        }

        public List<IceboxVmListBean.IceboxVm> getMachineList() {
            return machineList;
        }

        public String getOperater() {
            return operater;
        }

        public int getOrg6_id() {
            return org6_id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public boolean isExtend() {
            return isExtend;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setExtend(boolean extend) {
            isExtend = extend;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMachineList(List<IceboxVmListBean.IceboxVm> machineList) {
            this.machineList = machineList;
        }

        public void setOperater(String operater) {
            this.operater = operater;
        }

        public void setOrg6_id(int org6_id) {
            this.org6_id = org6_id;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven values go out in this order: id, group_name, org6_id, operater, created_at,
            // updated_at, isExtend. The Parcel constructor reads them back by position only, so
            // adding or moving a field means changing both methods the same way.
            dest.writeInt(this.id);
            dest.writeString(this.group_name);
            dest.writeInt(this.org6_id);
            dest.writeString(this.operater);
            dest.writeString(this.created_at);
            dest.writeString(this.updated_at);
            dest.writeByte(this.isExtend ? (byte) 1 : (byte) 0);
        }

        protected IceboxGroup(Parcel in) {
            this.id = in.readInt();
            this.group_name = in.readString();
            this.org6_id = in.readInt();
            this.operater = in.readString();
            this.created_at = in.readString();
            this.updated_at = in.readString();
            // Any nonzero byte reads as true; writeToParcel only ever emits 1 or 0.
            this.isExtend = in.readByte() != 0;
        }

        /**
         * Android looks up this public static field by name to rebuild the type from a Parcel.
         * newArray only allocates an array of the given size, so size 3 gives three null slots.
         */
        public static final Parcelable.Creator<IceboxGroup> CREATOR = new Parcelable.Creator<IceboxGroup>() {
            @Override
            public IceboxGroup createFromParcel(Parcel source) {
                return new IceboxGroup(source);
            }

            @Override
            public IceboxGroup[] newArray(int size) {
                return new IceboxGroup[size];
            }
        };
    }

}
