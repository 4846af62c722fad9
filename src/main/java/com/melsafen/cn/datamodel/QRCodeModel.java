/*
 * Wraps a HeadModel head and a Body that describes a code by type, vmCode, outTradeNo, logicTag
 * and dataId. Head and body are reached through getters and setters that do no checks.
 */
package com.melsafen.cn.datamodel;

import java.io.Serializable;

public class QRCodeModel  implements Serializable{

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
     * Body is a non-static inner class, so creating one needs an enclosing QRCodeModel instance.
     * logicTag and dataId start at 0, while type and vmCode sit behind accessors.
     */
    public class Body implements Serializable{
        public int logicTag = 0;
        public int dataId = 0;
        public String outTradeNo;
        private int type;
        private String vmCode;

        public int getType()
        {
            return type;
        }

        public String getVmCode()
        {
            return vmCode;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public void setVmCode(String codeId)
        {
            this.vmCode = codeId;
        }
    }

}
