/*
 * Holds a task type, which is 1 unless the constructor sets another, and a checked flag.
 */
package com.melsafen.cn.bean;

import java.io.Serializable;

public class ContainerTaskBean implements Serializable {
    public int type = 1;
    public boolean checked;

    public ContainerTaskBean(int type) {
        this.type = type;
    }

    public ContainerTaskBean() {
    }
}
