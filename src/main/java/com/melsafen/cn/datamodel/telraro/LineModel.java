/*
 * Holds a line's id and name as strings, read-only and Serializable for passing between screens.
 */
package com.melsafen.cn.datamodel.telraro;

import java.io.Serializable;

/**
 * A line: id and name.
 */
public class LineModel implements Serializable {
    private String lineId;
    private String lineName;

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }
}
