/*
 * Describes one entry of a vending-machine list, which is either a machine entry with sales,
 * stock, warning and cascade data or a group header that owns a list of machine entries. The
 * four-argument constructor builds a header by setting isGroup and isExpanded and copying groupId
 * into orgId, while the no-argument constructor leaves isGroup false for a machine entry. Besides
 * the private bean fields, several public fields such as selected, taskSize, warnList and the
 * progress strings are read and written directly. WarnBean is a static nested holder for one
 * warning or task line, with integer task-type constants.
 */
package com.melsafen.cn.datamodel.user;

import com.melsafen.cn.datamodel.WarnMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VmEmpModel implements Serializable {
    /**
     * Fixes the serialization version id, so saved instances stay readable as long as this value
     * is unchanged and the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;
    private int adviceNum;
    /**
     * 铺货率提升建议说明
     */
    private String adviceReason;
    /**
     * 铺货率提升建议类型
     */
    private int adviceType;
    /**
     * 箱裤预警
     */
    private int boxLoss;
    /**
     * 箱裤流失率
     */
    private float boxRate;
    /**
     * 级联售货机列表
     */
    private List<CascadeModel> cascadeVm;
    /**
     * 硬币预警
     */
    private String coinWarn;
    private String cupName;
    /**
     * 是否紧急
     */
    private boolean emergency;
    /**
     * Holds the nested flag-and-message object; it is null until setExceptionType is called, so
     * callers need a null check before reading its flags.
     */
    private ExceptionType exceptionType;
    /**
     * 机器故障预警
     */
    private String faultWarn;
    /**
     * 分组ID
     */
    private int groupId;
    /**
     * 分组名称
     */
    private String groupName;
    /**
     * 售货机级联标志：1：是，列表中数据存在级联设备时，判断此字段来确定主副级联图标
     */
    private int hasCascade = 0;
    /**
     * isCupboards is an int, not a boolean, and is returned unchanged by getIsCupboards.
     */
    private int isCupboards;
    /**
     * 箱裤流失类型
     */
    private int lossType;
    /**
     * 是否维护： 0否，1 是
     */
    private int maintain;
    /**
     * 主级联售货机
     */
    private CascadeModel masterVm;
    /**
     * 参数字典对应售货机型号CVM500等
     */
    private String modelName;
    /**
     * 机器网络预警
     */
    private String netWarn;
    /**
     * 点位名称
     */
    private String nodeName;
    /**
     * 点位拼音
     */
    private String nodePiyinName = "";
    /**
     * 运营机构ID
     */
    private int orgId;
    /**
     * 运营机构
     */
    private String orgName;
    /**
     * 销量预测比例次日
     */
    private float outRatioTomorrow;
    /**
     * 销售金额
     */
    private float outStockMoney;
    /**
     * 销量
     */
    private float outStockNum;
    /**
     * 补货周期
     */
    private int rcSuppyPeriod;
    /**
     * 销售数量
     */
    private float saleNum;
    /**
     * 页面local字段
     */
    public boolean selected;
    /**
     * 库存数量
     */
    private float stockNum;
    /**
     * 建议补货商品种类数量
     */
    private int stockUp;
    /**
     * subAllList and subList are separate fields; the group constructor fills only subList, so
     * subAllList stays null on a header unless setSubAllList is called.
     */
    private List<VmEmpModel> subAllList;
    /**
     * 分组下面任务数量
     */
    public int taskSize;
    private String titleName;
    /**
     * 上传政策数量
     */
    private int uploadNum;
    private String vmCode;
    /**
     * 流失货道数 保持字段
     */
    private int vmLoss;
    /**
     * 售货机名称
     */
    private String vmName;
    /**
     * 售货机数量
     */
    private int vmNum;
    /**
     * 铺货率
     */
    private float vmRate;
    /**
     * 售货机模式
     */
    private String vtName;
    /**
     * 售货机为空的时候去使用此类型
     */
    private int vtRealId;
    /**
     * 机器预警
     */
    private List<WarnMessage> warnMessage;

    /**
     * nodeSale and nodeId are public Strings that start empty rather than null and have no
     * accessors.
     */
    public String nodeSale = "";
    public String nodeId = "";
    /**
     * vtId starts at 0 and is declared separately from vtRealId; each of the two is read and
     * written through its own accessors.
     */
    private int vtId = 0;

    public int getAdviceNum() {
        return this.adviceNum;
    }

    public String getAdviceReason() {
        return this.adviceReason;
    }

    public int getAdviceType() {
        return this.adviceType;
    }

    public int getBoxLoss() {
        return this.boxLoss;
    }

    public float getBoxRate() {
        return this.boxRate;
    }

    public List<CascadeModel> getCascadeVm() {
        return this.cascadeVm;
    }

    public String getCoinWarn() {
        return this.coinWarn;
    }

    public String getCupName() {
        return this.cupName;
    }

    public ExceptionType getExceptionType() {
        return this.exceptionType;
    }

    public String getFaultWarn() {
        return this.faultWarn;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public int getHasCascade() {
        return this.hasCascade;
    }

    public int getIsCupboards() {
        return this.isCupboards;
    }

    public int getLossType() {
        return this.lossType;
    }

    public int getMaintain() {
        return this.maintain;
    }

    public CascadeModel getMasterVm() {
        return this.masterVm;
    }

    public String getModelName() {
        return this.modelName;
    }

    public String getNetWarn() {
        return this.netWarn;
    }

    public String getNodeName() {
        return this.nodeName;
    }

    public String getNodePiyinName() {
        return this.nodePiyinName;
    }

    public int getOrgId() {
        return this.orgId;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public float getOutRatioTomorrow() {
        return this.outRatioTomorrow;
    }

    public float getOutStockMoney() {
        return this.outStockMoney;
    }

    public float getOutStockNum() {
        return this.outStockNum;
    }

    public int getRcSuppyPeriod() {
        return this.rcSuppyPeriod;
    }

    public float getSaleNum() {
        return this.saleNum;
    }

    public float getStockNum() {
        return this.stockNum;
    }

    public int getStockUp() {
        return this.stockUp;
    }

    /**
     * getSubAllList and getSubList return the stored lists by reference, so adding to a returned
     * list changes this entry's children.
     */
    public List<VmEmpModel> getSubAllList() {
        return this.subAllList;
    }

    public List<VmEmpModel> getSubList() {
        return this.subList;
    }

    /**
     * taskCount is whatever was passed to the group constructor or setTaskCount; it is not derived
     * from the size of subList, so the two can differ.
     */
    public int getTaskCount() {
        return this.taskCount;
    }

    public String getTitleName() {
        return this.titleName;
    }

    public int getUploadNum() {
        return this.uploadNum;
    }

    public String getVmCode() {
        return this.vmCode;
    }

    public int getVmLoss() {
        return this.vmLoss;
    }

    public String getVmName() {
        return this.vmName;
    }

    public int getVmNum() {
        return this.vmNum;
    }

    public float getVmRate() {
        return this.vmRate;
    }

    public int getVtId() {
        return this.vtId;
    }

    public String getVtName() {
        return this.vtName;
    }

    public int getVtRealId() {
        return this.vtRealId;
    }

    public List<WarnMessage> getWarnMessage() {
        return this.warnMessage;
    }

    public boolean isEmergency() {
        return this.emergency;
    }

    /**
     * Defaults to true from its field initializer, so a new machine entry and a new group header
     * both start expanded.
     */
    public boolean isExpanded() {
        return this.isExpanded;
    }

    /**
     * Starts false for every instance; only setExpandedOfWarn changes it.
     */
    public boolean isExpandedOfWarn() {
        return this.isExpandedOfWarn;
    }

    /**
     * True only for entries built by the four-argument constructor or marked through
     * setGroup(true); the no-argument constructor leaves it false.
     */
    public boolean isGroup() {
        return this.isGroup;
    }

    public void setAdviceNum(int adviceNum) {
        this.adviceNum = adviceNum;
    }

    public void setAdviceReason(String adviceReason) {
        this.adviceReason = adviceReason;
    }

    public void setAdviceType(int adviceType) {
        this.adviceType = adviceType;
    }

    public void setBoxLoss(int boxLoss) {
        this.boxLoss = boxLoss;
    }

    public void setBoxRate(float boxRate) {
        this.boxRate = boxRate;
    }

    public void setCascadeVm(List<CascadeModel> cascadeVm) {
        this.cascadeVm = cascadeVm;
    }

    /**
     * Returns this so calls can be chained, for example new
     * VmEmpModel().setCoinWarn(a).setFaultWarn(b).setNetWarn(c); setFaultWarn, setNetWarn and
     * setWarnMessage follow the same pattern, while the other setters return void.
     */
    public VmEmpModel setCoinWarn(String coinWarn) {
        this.coinWarn = coinWarn;
        return this;
    }

    public void setCupName(String cupName) {
        this.cupName = cupName;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public void setExceptionType(ExceptionType exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setExpandedOfWarn(boolean isExpandedOfWarn) {
        this.isExpandedOfWarn = isExpandedOfWarn;
    }

    public VmEmpModel setFaultWarn(String faultWarn) {
        this.faultWarn = faultWarn;
        return this;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHasCascade(int hasCascade) {
        this.hasCascade = hasCascade;
    }

    public void setIsCupboards(int isCupboards) {
        this.isCupboards = isCupboards;
    }

    public void setLossType(int lossType) {
        this.lossType = lossType;
    }

    public void setMaintain(int maintain) {
        this.maintain = maintain;
    }

    public void setMasterVm(CascadeModel masterVm) {
        this.masterVm = masterVm;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public VmEmpModel setNetWarn(String netWarn) {
        this.netWarn = netWarn;
        return this;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodePiyinName(String nodePiyinName) {
        this.nodePiyinName = nodePiyinName;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOutRatioTomorrow(float outRatioTomorrow) {
        this.outRatioTomorrow = outRatioTomorrow;
    }

    public void setOutStockMoney(float outStockMoney) {
        this.outStockMoney = outStockMoney;
    }

    public void setOutStockNum(float outStockNum) {
        this.outStockNum = outStockNum;
    }

    public void setRcSuppyPeriod(int rcSuppyPeriod) {
        this.rcSuppyPeriod = rcSuppyPeriod;
    }

    public void setSaleNum(float saleNum) {
        this.saleNum = saleNum;
    }

    public void setStockNum(float stockNum) {
        this.stockNum = stockNum;
    }

    public void setStockUp(int stockUp) {
        this.stockUp = stockUp;
    }

    public void setSubAllList(List<VmEmpModel> subAllList) {
        this.subAllList = subAllList;
    }

    /**
     * Replaces the child list reference only; it does not update taskCount or any other field.
     */
    public void setSubList(List<VmEmpModel> subList) {
        this.subList = subList;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    public void setVmCode(String vmCode) {
        this.vmCode = vmCode;
    }

    public void setVmLoss(int vmLoss) {
        this.vmLoss = vmLoss;
    }

    public void setVmName(String vmName) {
        this.vmName = vmName;
    }

    public void setVmNum(int vmNum) {
        this.vmNum = vmNum;
    }

    public void setVmRate(float vmRate) {
        this.vmRate = vmRate;
    }

    public void setVtId(int vtId) {
        this.vtId = vtId;
    }

    public void setVtName(String vtName) {
        this.vtName = vtName;
    }

    public void setVtRealId(int vtRealId) {
        this.vtRealId = vtRealId;
    }

    public VmEmpModel setWarnMessage(List<WarnMessage> warnMessage) {
        this.warnMessage = warnMessage;
        return this;
    }

    /**
     * Describes one warning or task line with a type, title, level name, level type and details;
     * it is static, so instances are created without an enclosing VmEmpModel.
     */
    public static class WarnBean implements Serializable {
        /**
         * Task-type values compared against taskType; all nine are distinct, and
         * taskType_guZhang_shouYe uses -4, the negative of the 4 in taskType_guZhang, so the two
         * can be told apart.
         */
        public static int taskType_ShangPinLunHuan = 8;

        public static int taskType_buHuo = 1;

        public static int taskType_duanWang = 0;

        public static int taskType_fuWuGouTong = 3;

        public static int taskType_guZhang = 4;

        public static int taskType_guZhang_shouYe = -4;

        public static int taskType_kongHuoBuHuo = 6;

        public static int taskType_queBi = 2;
        public static int taskType_shoucibuhuo = 5;

        public String taskId;
        public String timePeriod;
        public String vmCode;
        /**
         * subTitle starts empty, while taskId, timePeriod and vmCode start null; the constructor
         * sets none of them, so these public fields are assigned directly afterwards when needed.
         */
        public String subTitle = "";
        public int taskType;
        public String title;
        public String taskLevelName;
        public String details;
        public int taskLevelType;

        /**
         * Copies the five arguments in and leaves every other field at its default.
         */
        public WarnBean(int taskType, String title, String taskLevelName, String details, int taskLevelType) {
            this.taskType = taskType;
            this.title = title;
            this.taskLevelName = taskLevelName;
            this.details = details;
            this.taskLevelType = taskLevelType;
        }
    }

    /**
     * missionName and timePeriod start as empty strings, so reads never return null unless a null
     * is assigned.
     */
    public String missionName = "";

    public String timePeriod = "";

    /**
     * These counters are Strings preset to "0" rather than ints, so any arithmetic on them needs
     * parsing first.
     */
    public String waitNumber = "0";
    public String innerCode = "0";
    public String progressNumber = "0";

    /**
     * Each instance gets its own empty list, so adding warnings to one entry never affects another
     * unless the same list is assigned to both.
     */
    public  List<WarnBean> warnList = new ArrayList<>();

    /**
     * Field initializers still run, so warnList is a fresh empty list and hasCascade and vtId are
     * 0.
     */
    public VmEmpModel() {
    }

    /**
     * 分组头条目，orgId 与 groupId 相同
     */
    public VmEmpModel(int groupId, String groupName, int taskCount, List<VmEmpModel> subList) {
        // Field initializers such as isExpanded = true run before this body even though those
        // fields are declared below the constructor, so this assignment repeats the default.
        this.isGroup = true;
        this.isExpanded = true;

        this.groupId = groupId;
        this.orgId = groupId;
        this.groupName = groupName;
        this.taskCount = taskCount;
        // The given list is stored by reference, not copied, so later changes the caller makes to
        // it show up in this header.
        this.subList = subList;
    }

    private boolean isGroup;
    private boolean isExpandedOfWarn = false;
    private boolean isExpanded = true;

    private int taskCount;
    private List<VmEmpModel> subList;
    /**
     * isWorkOrder, isKeyNode and selected are public booleans with no accessors, and each starts
     * false on every new entry.
     */
    public boolean isWorkOrder;
    public boolean isKeyNode;

}
