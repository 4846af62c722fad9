/*
 * Pairs a HeadModel head with a plain String body, both held in public fields.
 */
package com.melsafen.cn.datamodel;

import java.io.Serializable;

public class CompleteTaskBean implements Serializable {
    public HeadModel head;
    public String body;
}
