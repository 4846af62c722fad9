/*
 * Serializable holder for one product: an advice count, an amount, a count of emptyChannels, a
 * String id, an int isEmpty flag, a name, and a spec given as both a number and a name.
 * ProjectProductOutOfStock.DataModel keeps a list of these. All fields are primitives or Strings,
 * so Java serialization needs nothing more from this class.
 */
package com.melsafen.cn.datamodel.daily;

import java.io.Serializable;

/**
 * 虚拟机详情，每个单品
 */
public class ProductModel implements Serializable {

    private int advice;

    private int amount;

    private int emptyChannels;
    private String id;
    private int isEmpty;
    private String name;
    private int proSpec;
    private String proSpecName;
    /**
     * Public with no getter or setter and a default of 0; code reads and writes it directly, and
     * it is serialized along with the other fields.
     */
    public int type = 0;

    public int getAdvice() {
        return advice;
    }

    public int getAmount() {
        return amount;
    }

    public int getEmptyChannels() {
        return emptyChannels;
    }

    public String getId() {
        return id;
    }

    public int getIsEmpty() {
        return isEmpty;
    }

    public String getName() {
        return name;
    }

    public int getProSpec() {
        return proSpec;
    }

    public String getProSpecName() {
        return proSpecName;
    }

    public void setAdvice(int advice) {
        this.advice = advice;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setEmptyChannels(int emptyChannels) {
        this.emptyChannels = emptyChannels;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProSpec(int proSpec) {
        this.proSpec = proSpec;
    }

    public void setProSpecName(String proSpecName) {
        this.proSpecName = proSpecName;
    }
}
