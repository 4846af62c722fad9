/*
 * Holds one filter choice: the title shown in the sheet and its id string.
 */
package com.melsafen.cn.daily.faultBack;

import java.io.Serializable;

public class FilterData implements Serializable {
    String title;
    String id;

    public FilterData(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
