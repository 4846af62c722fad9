/*
 * Response wrapper whose body is a list of EstimateModel entries. head has no getter, so only the
 * body is read through this class.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the per-machine replenishment estimates.
 */
public class EstimateByVmsModel implements Serializable {
    private HeadModel head;
    private List<EstimateModel> body;

    public List<EstimateModel> getBody() {
        return body;
    }
}
