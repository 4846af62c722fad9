/*
 * Carries one hand-off record. The constructor sets every field, and nothing in the class changes
 * them afterwards, so the values travel only through the field names.
 */
package com.melsafen.cn.daily.bean;

import java.io.Serializable;

/**
 * One repair order handed to an inspector, sent as a JSON list.
 */
public class RepairDistributeGsonString implements Serializable {
    private String inspector;
    private String account;
    private int repairId;
    private int originStatus;
    private String inspectorName;

    /**
     * Stores each argument as given, with no checks, so a null inspector, account or name passes
     * through unchanged.
     */
    public RepairDistributeGsonString(String inspector, String account, int repairId, int originStatus, String inspectorName) {
        this.inspector = inspector;
        this.account = account;
        this.repairId = repairId;
        this.originStatus = originStatus;
        this.inspectorName = inspectorName;
    }
}
