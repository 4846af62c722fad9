/*
 * Holds the warehouse list response as a head and a body list of RepoModel entries.
 */
package com.melsafen.cn.datamodel.stockmanage;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the warehouse list.
 */
public class RepoListModel implements Serializable {
    private HeadModel head;
    private List<RepoModel> body;

    public List<RepoModel> getBody() {
        return body;
    }
}
