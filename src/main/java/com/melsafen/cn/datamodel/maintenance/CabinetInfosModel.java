package com.melsafen.cn.datamodel.maintenance;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of /cli/new_get_cabinet_infos_by_vmcode: the cabinets of a machine.
 */
public class CabinetInfosModel implements Serializable {
    private HeadModel head;
    private ArrayList<CabinetModel> body;

    public ArrayList<CabinetModel> getBody() {
        return body;
    }
}
