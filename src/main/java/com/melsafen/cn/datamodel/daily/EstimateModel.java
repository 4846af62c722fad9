/*
 * Collects estimate figures for one VM: advice type, count and reason; loss counts and rates for
 * the VM and the box; out-of-stock amount and money; stock, sale and upload numbers; and cascade
 * links to a master CascadeModel and a list of cascaded ones. It also carries task display strings
 * and the booleans isWorkOrder and isKeyNode. Most fields are private with plain getters and
 * setters, while the task strings, nodeSale and the two booleans are public and written directly.
 * No setter checks a range or relates one field to another.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.user.CascadeModel;
import com.melsafen.cn.datamodel.user.ExceptionType;

import java.io.Serializable;
import java.util.List;

public class EstimateModel implements Serializable{
    private int adviceType;
    private int adviceNum;
    private String adviceReason;
    private String vmCode;
    private int vmLoss;
    /**
     * Loss values are ints while their rates are floats, and nothing here computes a rate from a
     * loss, so each pair is set independently.
     */
    private float vmRate;
    private int boxLoss;
    private float boxRate;
    /**
     * Stock and out-of-stock quantities are floats, so fractional amounts pass through without
     * rounding.
     */
    private float outStockNum;
    private int rcSuppyPeriod;
    private float outStockMoney;
    private int maintain;
    private ExceptionType exceptionType;
    /**
     * An int rather than a boolean. Nothing here ties it to masterVm or cascadeVm, so it can be
     * set while both of them stay null.
     */
    private int hasCascade;
    private CascadeModel masterVm;
    private List<CascadeModel> cascadeVm;
    private int uploadNum;
    private int lossType;
    private int stockUp;
    private float stockNum;
    private float saleNum;
    /**
     * Starts as an empty string rather than null, so it can be shown or concatenated without a
     * null check.
     */
    public String nodeSale = "";
    private String titleName;
    private float outRatioTomorrow;

    /**
     * Like the rotation summary in QueryTaskListData, but every field is a string. The names
     * default to "" and waitNumber, innerCode and progressNumber default to "0", so
     * Integer.parseInt succeeds on the defaults, yet nothing stops a non-numeric value from being
     * assigned later.
     */
    public String missionName="";
    /**
     * 任务时间
     */
    public String timePeriod="";
    /**
     * 待执行任务数量
     */
    public String waitNumber="0";
    /**
     * VM编号
     */
    public String innerCode="0";
    /**
     * 任务进行率
     */
    public String progressNumber="0";
    /**
     * Both flags default to false and have no accessors, so callers read and write them directly.
     */
    public boolean isWorkOrder;
    public boolean isKeyNode;

    public int getAdviceNum()
    {
        return adviceNum;
    }

    public String getAdviceReason()
    {
        return adviceReason;
    }

    public int getAdviceType()
    {
        return adviceType;
    }

    public int getBoxLoss()
    {
        return boxLoss;
    }

    public float getBoxRate()
    {
        return boxRate;
    }

    public List<CascadeModel> getCascadeVm()
    {
        return cascadeVm;
    }

    public ExceptionType getExceptionType()
    {
        return exceptionType;
    }

    public int getHasCascade()
    {
        return hasCascade;
    }

    public int getLossType()
    {
        return lossType;
    }

    public int getMaintain()
    {
        return maintain;
    }

    public CascadeModel getMasterVm()
    {
        return masterVm;
    }

    public float getOutRatioTomorrow()
    {
        return outRatioTomorrow;
    }

    public float getOutStockMoney()
    {
        return outStockMoney;
    }

    public float getOutStockNum()
    {
        return outStockNum;
    }

    public int getRcSuppyPeriod()
    {
        return rcSuppyPeriod;
    }

    public float getSaleNum()
    {
        return saleNum;
    }

    public float getStockNum()
    {
        return stockNum;
    }

    public int getStockUp()
    {
        return stockUp;
    }

    public String getTitleName()
    {
        return titleName;
    }

    public int getUploadNum()
    {
        return uploadNum;
    }

    public String getVmCode()
    {
        return vmCode;
    }

    public int getVmLoss()
    {
        return vmLoss;
    }

    public int getVmNum()
    {
        return vmNum;
    }

    public float getVmRate()
    {
        return vmRate;
    }

    public void setAdviceNum(int adviceNum)
    {
        this.adviceNum = adviceNum;
    }

    public void setAdviceReason(String adviceReason)
    {
        this.adviceReason = adviceReason;
    }

    public void setAdviceType(int adviceType)
    {
        this.adviceType = adviceType;
    }

    public void setBoxLoss(int boxLoss)
    {
        this.boxLoss = boxLoss;
    }

    public void setBoxRate(float boxRate)
    {
        this.boxRate = boxRate;
    }

    public void setCascadeVm(List<CascadeModel> cascadeVm)
    {
        this.cascadeVm = cascadeVm;
    }

    public void setExceptionType(ExceptionType exceptionType)
    {
        this.exceptionType = exceptionType;
    }

    public void setHasCascade(int hasCascads)
    {
        this.hasCascade = hasCascads;
    }

    public void setLossType(int lossType)
    {
        this.lossType = lossType;
    }

    public void setMaintain(int maintain)
    {
        this.maintain = maintain;
    }

    public void setMasterVm(CascadeModel masterVm)
    {
        this.masterVm = masterVm;
    }

    public void setOutRatioTomorrow(float outRatioTomorrow)
    {
        this.outRatioTomorrow = outRatioTomorrow;
    }

    public void setOutStockMoney(float outStockMoney)
    {
        this.outStockMoney = outStockMoney;
    }

    public void setOutStockNum(float outStockNum)
    {
        this.outStockNum = outStockNum;
    }

    public void setRcSuppyPeriod(int rcSuppyPeriod)
    {
        this.rcSuppyPeriod = rcSuppyPeriod;
    }

    public void setSaleNum(float saleNum)
    {
        this.saleNum = saleNum;
    }

    public void setStockNum(float stockNum)
    {
        this.stockNum = stockNum;
    }

    public void setTitleName(String titleName)
    {
        this.titleName = titleName;
    }

    public void setUploadNum(int uploadNum)
    {
        this.uploadNum = uploadNum;
    }

    public void setVmCode(String vmCode)
    {
        this.vmCode = vmCode;
    }

    public void setVmLoss(int vmLoss)
    {
        this.vmLoss = vmLoss;
    }

    public void setVmRate(float vmRate)
    {
        this.vmRate = vmRate;
    }

    private int vmNum;
}
