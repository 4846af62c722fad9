/*
 * Describes one warning type: a numeric typeId, with the name, reason and level as strings. The
 * count is kept as a string, not a number. It has plain getters and setters only; no value is
 * validated, converted or derived here.
 */
package com.melsafen.cn.datamodel.warn;

import java.io.Serializable;

public class WarnTypeModel implements Serializable {

    /**
     * Stored as text, so callers must parse it before doing any arithmetic.
     */
    private String count;
    private int typeId;
    private String typeName;
    private String typeReason;
    private String warnLevel;

    public String getCount() {
        return count;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeReason() {
        return typeReason;
    }

    public String getWarnLevel() {
        return warnLevel;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeReason(String typeReason) {
        this.typeReason = typeReason;
    }

    public void setWarnLevel(String warnLevel) {
        this.warnLevel = warnLevel;
    }
}
