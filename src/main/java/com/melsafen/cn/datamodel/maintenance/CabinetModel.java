package com.melsafen.cn.datamodel.maintenance;

import java.io.Serializable;

/**
 * One cabinet of a machine: name, serial number, box count and dial code (bpCode).
 */
public class CabinetModel implements Serializable {
    private String cabinetName;
    private String seriesNumber;
    private int boxQty;
    private String bpCode;

    public String getCabinetName() {
        return cabinetName;
    }

    public String getSeriesNumber() {
        return seriesNumber;
    }

    public int getBoxQty() {
        return boxQty;
    }

    public String getBpCode() {
        return bpCode;
    }

    public void setBpCode(String bpCode) {
        this.bpCode = bpCode;
    }
}
