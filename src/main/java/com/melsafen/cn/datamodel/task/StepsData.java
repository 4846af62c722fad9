package com.melsafen.cn.datamodel.task;

import java.io.Serializable;

/**
 * A saved answer of one task step: the item it answers and the answer text.
 */
public class StepsData implements Serializable {
    private int item_id;
    private String answer;

    public int getItem_id() {
        return item_id;
    }

    public String getAnswer() {
        return answer;
    }
}
