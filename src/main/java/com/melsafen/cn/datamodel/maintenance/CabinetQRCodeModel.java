package com.melsafen.cn.datamodel.maintenance;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the cabinet setting: the cabinets set and the next free dial code, under "data".
 */
public class CabinetQRCodeModel implements Serializable {
    private HeadModel head;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<CabinetModel> data;
        private String nextBpCode;

        public List<CabinetModel> getData() {
            return data;
        }

        public String getNextBpCode() {
            return nextBpCode;
        }
    }
}
