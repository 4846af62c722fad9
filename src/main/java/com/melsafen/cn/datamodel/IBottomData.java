package com.melsafen.cn.datamodel;

/**
 * An entry of the bottom list dialog: an id and the text shown.
 */
public interface IBottomData {
    int getId();

    String getContent();
}
