/*
 * Holds a numeric code with its display label; the picker view reads the label through
 * getPickerViewText, the same text getLabel returns.
 */
package com.melsafen.cn;

/**
 * 选择器子项模型
 */

public class PickerItem implements com.contrarywind.interfaces.IPickerViewData {

    public int code;
    public String label;
    public PickerItem(int code, String label){
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
    @Override
    public String getPickerViewText() {
        return label;
    }
}
