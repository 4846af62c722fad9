/*
 * Adapts a machine type to IBottomData so the bottom list can show it. getId returns vtId and
 * getContent returns vtName.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.IBottomData;

import java.io.Serializable;

/**
 * A machine type entry of the type filter: id and name.
 */
public class MachineType implements Serializable, IBottomData {
    private int vtId;
    private String vtName;

    public MachineType(int vtId, String vtName) {
        this.vtId = vtId;
        this.vtName = vtName;
    }

    /**
     * Returns the same value as getContent.
     */
    public String getVtName() {
        return vtName;
    }

    @Override
    public int getId() {
        return vtId;
    }

    @Override
    public String getContent() {
        return vtName;
    }
}
