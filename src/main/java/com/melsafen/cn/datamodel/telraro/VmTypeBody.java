/*
 * Holds a machine model's code and display name. Both fields have setters as well as getters, so
 * code can build or change entries itself. VmTypeListModel.Body collects these entries in its
 * public list.
 */
package com.melsafen.cn.datamodel.telraro;

import java.io.Serializable;

/**
 * A machine model: code and name.
 */
public class VmTypeBody implements Serializable {
    private String machine_modal;
    private String machine_modal_name;

    public String getMachine_modal() {
        return machine_modal;
    }

    public void setMachine_modal(String machine_modal) {
        this.machine_modal = machine_modal;
    }

    public String getMachine_modal_name() {
        return machine_modal_name;
    }

    public void setMachine_modal_name(String machine_modal_name) {
        this.machine_modal_name = machine_modal_name;
    }
}
