/*
 * Holds a daily report response: a HeadModel head and a Body. The Body has several int counts, an
 * adviceExePercent kept as a string, and two lists of VM entries. In one list, MissUpload, each
 * entry carries an address and a repTs string. In the other, MissNode, each entry carries an
 * address and an adviceReason. Body, MissUpload and MissNode are non-static inner classes, so each
 * instance is tied to an enclosing DailyReportModel. Every field is private and changes only
 * through setters, which store values as given.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class DailyReportModel implements Serializable {

    private HeadModel head;
    private Body body;

    public HeadModel getHead()
    {
        return head;
    }

    public void setHead(HeadModel head)
    {
        this.head = head;
    }

    public Body getBody()
    {
        return body;
    }

    public void setBody(Body body)
    {
        this.body = body;
    }



    /**
     * The int counts default to 0 and the two lists stay null until set, so callers must check for
     * null before iterating either list.
     */
    public class Body implements Serializable{

        private int repCount;
        private int missAdviceRepCount;
        private int adviceRepCount;
        /**
         * Held as a String rather than a number, so any formatting, such as a percent sign, is
         * kept as received and no arithmetic is done on it here.
         */
        private String adviceExePercent;
        private int uploadStockTimes;
        private int repTimes;
        /**
         * Both list setters keep the caller's list reference rather than a copy, so later changes
         * to that list show through the getters.
         */
        private List<MissUpload> missUploadInfo;
        private List<MissNode> missNodeInfo;

        public int getRepCount()
        {
            return repCount;
        }

        public int getMissAdviceRepCount()
        {
            return missAdviceRepCount;
        }

        public int getAdviceRepCount()
        {
            return adviceRepCount;
        }

        public String getAdviceExePercent()
        {
            return adviceExePercent;
        }

        public int getUploadStockTimes()
        {
            return uploadStockTimes;
        }

        public int getRepTimes()
        {
            return repTimes;
        }

        public List<MissUpload> getMissUploadInfo()
        {
            return missUploadInfo;
        }

        public List<MissNode> getMissNodeInfo()
        {
            return missNodeInfo;
        }

        public void setRepCount(int repCount)
        {
            this.repCount = repCount;
        }

        public void setMissAdviceRepCount(int missAdviceRepCount)
        {
            this.missAdviceRepCount = missAdviceRepCount;
        }

        public void setAdviceRepCount(int adviceRepCount)
        {
            this.adviceRepCount = adviceRepCount;
        }

        public void setAdviceExePercent(String adviceExePercent)
        {
            this.adviceExePercent = adviceExePercent;
        }

        public void setUploadStockTimes(int uploadStockTimes)
        {
            this.uploadStockTimes = uploadStockTimes;
        }

        public void setRepTimes(int repTimes)
        {
            this.repTimes = repTimes;
        }

        public void setMissUploadInfo(List<MissUpload> missUploadInfo)
        {
            this.missUploadInfo = missUploadInfo;
        }

        public void setMissNodeInfo(List<MissNode> missNodeInfo)
        {
            this.missNodeInfo = missNodeInfo;
        }

    }


    /**
     * One entry per VM code, with its address and a repTs time string that is stored without being
     * parsed.
     */
    public class MissUpload implements Serializable{
        private String address;
        private String vmCode;
        private String repTs;

        public String getAddress()
        {
            return address;
        }

        public String getVmCode()
        {
            return vmCode;
        }

        public String getRepTs()
        {
            return repTs;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        public void setVmCode(String vmCode)
        {
            this.vmCode = vmCode;
        }

        public void setRepTs(String repTs)
        {
            this.repTs = repTs;
        }
    }


    /**
     * Shaped like MissUpload but carries an adviceReason text where MissUpload has a time, and it
     * is keyed by the same kind of vmCode string.
     */
    public class MissNode implements Serializable {
        private String address;
        private String adviceReason;
        private String vmCode;

        public String getAddress()
        {
            return address;
        }

        public String getAdviceReason()
        {
            return adviceReason;
        }

        public String getVmCode()
        {
            return vmCode;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        public void setAdviceReason(String adviceReason)
        {
            this.adviceReason = adviceReason;
        }

        public void setVmCode(String vmCode)
        {
            this.vmCode = vmCode;
        }
    }
}
