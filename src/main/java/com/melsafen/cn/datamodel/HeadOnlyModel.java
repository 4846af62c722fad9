package com.melsafen.cn.datamodel;

import java.io.Serializable;

/**
 * A response that carries only its head; the field is read directly.
 */
public class HeadOnlyModel implements Serializable {
    public HeadModel head;
}
