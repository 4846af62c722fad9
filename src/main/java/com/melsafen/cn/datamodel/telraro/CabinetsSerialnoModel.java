package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /cli/deploy_revoke_vm/get_cabinets_serialno: the serial numbers of a machine's cabinets.
 */
public class CabinetsSerialnoModel implements Serializable {
    private HeadModel head;
    private List<String> body;

    public List<String> getBody() {
        return body;
    }
}
