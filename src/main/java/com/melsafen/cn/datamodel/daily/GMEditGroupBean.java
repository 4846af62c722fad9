/*
 * One group in the group edit list. id and name are fixed by the constructor, while the selection
 * flag and the machine list are set later.
 */
package com.melsafen.cn.datamodel.daily;

import java.io.Serializable;
import java.util.List;

/**
 * A group row of the group edit list: the group and the machines listed under it.
 */
public class GMEditGroupBean implements Serializable {
    private int id;
    private String name;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;
    /**
     * Null until setMachineList is called. The list is stored as given, without copying.
     */
    private List<IceboxVmListBean.IceboxVm> machineList;

    public GMEditGroupBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<IceboxVmListBean.IceboxVm> getMachineList() {
        return machineList;
    }

    public void setMachineList(List<IceboxVmListBean.IceboxVm> machineList) {
        this.machineList = machineList;
    }
}
