/*
 * Holds the stock log list response as a head and a body list of ProLogModel entries.
 */
package com.melsafen.cn.datamodel.stockmanage;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the stock log list.
 */
public class ProLogListModel implements Serializable {
    private HeadModel head;
    private List<ProLogModel> body;

    public List<ProLogModel> getBody() {
        return body;
    }
}
