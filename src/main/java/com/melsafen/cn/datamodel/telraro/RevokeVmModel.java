/*
 * Same shape as EmpDeployListModel: a head plus a list of LayRevokeVmBodyOfNew entries, and only
 * the list is exposed.
 */
package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of a revoke (or change) list.
 */
public class RevokeVmModel implements Serializable {
    private HeadModel head;
    private List<LayRevokeVmBodyOfNew> body;

    public List<LayRevokeVmBodyOfNew> getBody() {
        return body;
    }
}
