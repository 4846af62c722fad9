/*
 * Holds one warehouse's id, name, admin name and admin account, each read through a getter, with
 * no setters.
 */
package com.melsafen.cn.datamodel.stockmanage;

import java.io.Serializable;

/**
 * A warehouse: id, name and its admin.
 */
public class RepoModel implements Serializable {
    private int id;
    private String name;
    private String adminName;
    private String adminAccount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminAccount() {
        return adminAccount;
    }
}
