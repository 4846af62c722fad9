/*
 * Wraps an id, a text and a sort value as an option for a picker, which reads the label through
 * getPickerViewText.
 */
package com.melsafen.cn.daily.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class PickerOption implements IPickerViewData {

    private int id;
    private int sort;
    private String text;


    public PickerOption() {

    }

    public int getId() {
        return id;
    }
    public PickerOption(int id, String text, int sort) {

        this.id = id;
        this.text = text;
        this.sort = sort;
    }
    /**
     * Returns the text as given, which is null for an instance built with the empty constructor.
     */
    @Override
    public String getPickerViewText() {
        return text;
    }
}
