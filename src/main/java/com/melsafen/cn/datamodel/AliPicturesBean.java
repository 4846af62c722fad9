/*
 * Carries a response made of a head and a body. The body holds a create time, a transaction id, a
 * vmCode string and a list of pictures, and each picture has an int camId and a picUrl string. The
 * outer bean, BodyBean and PicsBean implement Serializable. Every field is reached only through
 * getters and setters that store the value as given, with no checks, so any object field may be
 * null until it is set.
 */
package com.melsafen.cn.datamodel;

import java.io.Serializable;
import java.util.List;

public class AliPicturesBean implements Serializable {

    private BodyBean body;

    private HeadModel head;

    public BodyBean getBody()
    {
        return body;
    }

    public HeadModel getHead()
    {
        return head;
    }

    public void setBody(BodyBean body)
    {
        this.body = body;
    }

    public void setHead(HeadModel head)
    {
        this.head = head;
    }


    /**
     * A static nested class, so it can be created without an outer AliPicturesBean. All four
     * fields start as null and are filled only through the setters below.
     */
    public static class BodyBean implements Serializable {

        private String createTime;
        private String transactionId;
        private String vmCode;
        /**
         * setPics keeps the caller's list reference rather than a copy, so later changes to that
         * list show through getPics.
         */
        private List<PicsBean> pics;

        public String getCreateTime()
        {
            return createTime;
        }

        public List<PicsBean> getPics()
        {
            return pics;
        }

        public String getTransactionId()
        {
            return transactionId;
        }

        public String getVmCode()
        {
            return vmCode;
        }

        public void setCreateTime(String createTime)
        {
            this.createTime = createTime;
        }

        public void setPics(List<PicsBean> pics)
        {
            this.pics = pics;
        }

        public void setTransactionId(String transactionId)
        {
            this.transactionId = transactionId;
        }

        public void setVmCode(String vmCode)
        {
            this.vmCode = vmCode;
        }

        /**
         * One entry per picture: camId defaults to 0 and picUrl to null until the setters run.
         */
        public static class PicsBean implements Serializable {

            private int camId;
            private String picUrl;

            public int getCamId()
            {
                return camId;
            }

            public String getPicUrl()
            {
                return picUrl;
            }

            public void setCamId(int camId)
            {
                this.camId = camId;
            }

            public void setPicUrl(String picUrl)
            {
                this.picUrl = picUrl;
            }
        }
    }


    public static class HeadBean {

        private int code;
        private String desc;

        public int getCode()
        {
            return code;
        }

        public String getDesc()
        {
            return desc;
        }

        public void setCode(int code)
        {
            this.code = code;
        }

        public void setDesc(String desc)
        {
            this.desc = desc;
        }
    }
}
