/*
 * Models a fault list response: a HeadModel head and a list of Body entries. Each entry describes
 * one fault with error code and name, node id, name and address, per and total counts, status,
 * timestamps, and VM code and type. Gson fills each Body from snake_case JSON keys through
 * @SerializedName. Body also implements Android's Parcelable so that entries can be written to and
 * rebuilt from a Parcel, which works only while writeToParcel and the Parcel constructor stay in
 * step. On the outer class, only the body list has accessors.
 */
package com.melsafen.cn.datamodel.daily;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FaultBackBean implements Serializable {

    private HeadModel head;
    /**
     * The list reference is stored and returned as given, and it stays null until it is set or
     * parsed.
     */
    private List<Body> body;

    public List<Body> getBody()
    {
        return body;
    }

    public void setBody(List<Body> body)
    {
        this.body = body;
    }


    /**
     * Implements both interfaces, so an entry can travel as a Parcelable or through Java
     * serialization. The Parcelable path uses only the explicit field order written below, not the
     * annotations.
     */
    public static class Body implements Parcelable, Serializable {

        /**
         * Each annotation names the JSON key that Gson reads and writes for the field, so
         * error_code fills errorCode, for example. Renaming the Java field keeps parsing intact,
         * but changing the string does not.
         */
        @SerializedName("cts")
        private String cts;
        @SerializedName("error_code")
        private String errorCode;
        @SerializedName("error_name")
        private String errorName;
        @SerializedName("node_id")
        private int nodeId;
        @SerializedName("node_name")
        private String nodeName;
        @SerializedName("node_address")
        private String nodeAddress;
        @SerializedName("per_times")
        private int perTimes;
        @SerializedName("restore_at")
        private String restoreAt;
        @SerializedName("status")
        private int status;
        @SerializedName("total_times")
        private int totalTimes;
        @SerializedName("vm_code")
        private String vmCode;
        @SerializedName("vm_type")
        private int vmType;

        /**
         * Reads the fields in exactly the order writeToParcel writes them, with nodeName and
         * nodeAddress last even though they are declared earlier. A Parcel has no field tags, so
         * reordering or adding a field on one side only shifts every later value. Swapping the
         * reads of nodeId and perTimes, for example, would silently exchange their numbers.
         */
        protected Body(Parcel in) {
            cts = in.readString();
            errorCode = in.readString();
            errorName = in.readString();
            nodeId = in.readInt();
            perTimes = in.readInt();
            restoreAt = in.readString();
            status = in.readInt();
            totalTimes = in.readInt();
            vmCode = in.readString();
            vmType = in.readInt();
            nodeName = in.readString();
            nodeAddress = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild Body objects.
         * createFromParcel delegates to the protected constructor, and newArray allocates an array
         * of the requested size filled with nulls.
         */
        public static final Creator<Body> CREATOR = new Creator<Body>() {
            @Override
            public Body createFromParcel(Parcel in) {
                return new Body(in);
            }

            @Override
            public Body[] newArray(int size) {
                return new Body[size];
            }
        };

        public String getCts()
        {
            return cts;
        }

        public String getErrorCode()
        {
            return errorCode;
        }

        public String getErrorName()
        {
            return errorName;
        }

        public int getNodeId()
        {
            return nodeId;
        }

        public int getPerTimes()
        {
            return perTimes;
        }

        public String getRestoreAt()
        {
            return restoreAt;
        }

        public int getStatus()
        {
            return status;
        }

        public int getTotalTimes()
        {
            return totalTimes;
        }

        public String getVmCode()
        {
            return vmCode;
        }

        public int getVmType()
        {
            return vmType;
        }

        public void setCts(String cts)
        {
            this.cts = cts;
        }

        public void setErrorCode(String errorCode)
        {
            this.errorCode = errorCode;
        }

        public void setErrorName(String errorName)
        {
            this.errorName = errorName;
        }

        public void setNodeId(int nodeId)
        {
            this.nodeId = nodeId;
        }

        public void setPerTimes(int perTimes)
        {
            this.perTimes = perTimes;
        }

        public void setRestoreAt(String restoreAt)
        {
            this.restoreAt = restoreAt;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setTotalTimes(int totalTimes)
        {
            this.totalTimes = totalTimes;
        }

        public void setVmCode(String vmCode)
        {
            this.vmCode = vmCode;
        }

        public void setVmType(int vmType)
        {
            this.vmType = vmType;
        }

        public String getNodeName()
        {
            return nodeName;
        }

        public void setNodeName(String nodeName)
        {
            this.nodeName = nodeName;
        }

        public String getNodeAddress()
        {
            return nodeAddress;
        }

        public void setNodeAddress(String nodeAddress)
        {
            this.nodeAddress = nodeAddress;
        }
        /**
         * The flags argument is ignored. Every field is written in the fixed order that the Parcel
         * constructor reads, so a new field must be appended at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(cts);
            parcel.writeString(errorCode);
            parcel.writeString(errorName);
            parcel.writeInt(nodeId);
            parcel.writeInt(perTimes);
            parcel.writeString(restoreAt);
            parcel.writeInt(status);
            parcel.writeInt(totalTimes);
            parcel.writeString(vmCode);
            parcel.writeInt(vmType);
            parcel.writeString(nodeName);
            parcel.writeString(nodeAddress);
        }

        /**
         * Returns 0 because Body holds only strings and ints, with no file descriptors to flag.
         */
        @Override
        public  int describeContents() {
            return 0;
        }

    }
}
