/*
 * Holds a single warning record, and both the list and the detail responses use it. It covers
 * creation time, recovery state, level, line and node names, node address, type, reason, a machine
 * code, a count and an id. Every field except typeId and warnId is a string and is stored as
 * given, with no parsing. The accessors only read and write fields, apart from the renamed
 * machine-code pair.
 */
package com.melsafen.cn.datamodel.warn;

import java.io.Serializable;

public class WarningModel implements Serializable {

    private String created;
    /**
     * Recovery state is kept as a string rather than a boolean, so whatever value is supplied
     * passes through unchanged.
     */
    private String isRecover;
    private String level;
    private String lineName;
    private String nodeName;
    private String nodeAddr;
    private String reason;
    private int typeId;
    private String typeName;
    /**
     * Only getVmCode and setVmCode read and write this field. Accessor-based code therefore sees
     * the property as vmCode, while field-based serializers see it as innerCode.
     */
    private String innerCode;
    private String warnCount;
    /**
     * Uses a long, unlike typeId, so ids beyond the int range fit. It is 0 when never set.
     */
    private long warnId;

    public String getCreated() {
        return created;
    }

    public String getIsRecover() {
        return isRecover;
    }

    public String getLevel() {
        return level;
    }

    public String getLineName() {
        return lineName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getReason() {
        return reason;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getVmCode() {
        return innerCode;
    }

    public String getWarnCount() {
        return warnCount;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setIsRecover(String isRecover) {
        this.isRecover = isRecover;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setVmCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setWarnCount(String warnCount) {
        this.warnCount = warnCount;
    }

    public String getNodeAddr() {
        return nodeAddr;
    }

    public void setNodeAddr(String nodeAddr) {
        this.nodeAddr = nodeAddr;
    }

    public long getWarnId() {
        return warnId;
    }

    public void setWarnId(long warnId) {
        this.warnId = warnId;
    }
}
