/*
 * Holds what a simple dialog shows: a title image chosen from two drawables, a message, the right
 * button's label and whether a bottom cancel control is visible. Being Serializable lets it travel
 * in a Bundle or an Intent extra. The two setters that return this can be chained.
 */
package com.melsafen.cn.core.widget.dialog;

import com.melsafen.cn.core.R;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DlgModel implements Serializable {
    @DlgImageType
    private int titleImg;
    private String msg;
    /**
     * Default label, used when setRightBtnString is never called.
     */
    private String rightBtnString = "好的";
    private boolean isVisibleBottomCancel;

    private DlgModel() {
    }

    public DlgModel(@DlgImageType int titleImg, String msg) {
        this.titleImg = titleImg;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getRightBtnString() {
        return rightBtnString;
    }

    public int getTitleImg() {
        return titleImg;
    }

    public boolean isVisibleBottomCancel() {
        return isVisibleBottomCancel;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DlgModel setRightBtnString(String rightBtnString) {
        this.rightBtnString = rightBtnString;
        return this;
    }

    public void setTitleImg(@DlgImageType int titleImg) {
        this.titleImg = titleImg;
    }

    public DlgModel setVisibleBottomCancel(boolean visibleBottomCancel) {
        isVisibleBottomCancel = visibleBottomCancel;
        return this;
    }

    /**
     * With SOURCE retention the annotation only marks which ints are expected and is dropped at
     * compile time. Its two constants are the allowed drawable ids.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DlgImageType {
        int okIcon = R.drawable.dlg_img_ok;
        int warnIcon = R.drawable.dlg_img_warn;
    }
}
