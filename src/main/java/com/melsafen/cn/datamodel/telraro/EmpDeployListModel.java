/*
 * Wraps the response head and a list of LayRevokeVmBodyOfNew entries; only the list is exposed,
 * through getBody.
 */
package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of a staff member's deploy list.
 */
public class EmpDeployListModel implements Serializable {
    private HeadModel head;
    private List<LayRevokeVmBodyOfNew> body;

    public List<LayRevokeVmBodyOfNew> getBody() {
        return body;
    }
}
