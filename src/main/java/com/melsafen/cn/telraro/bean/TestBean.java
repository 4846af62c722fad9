/*
 * Empty Serializable class with no fields or methods.
 */
package com.melsafen.cn.telraro.bean;

import java.io.Serializable;

public class TestBean implements Serializable {
}
