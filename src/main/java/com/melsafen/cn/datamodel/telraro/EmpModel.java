package com.melsafen.cn.datamodel.telraro;

import java.io.Serializable;

/**
 * A staff member who can be given a task; checked in the pick dialog and passed back as "inspector".
 */
public class EmpModel implements Serializable {
    private String emp_id;
    private String emp_name;
    private boolean checked;

    public String getEmp_id() {
        return emp_id;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
