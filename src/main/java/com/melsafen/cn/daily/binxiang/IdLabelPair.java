/*
 * Holds an integer number and a text label, both fixed by the constructor and afterwards only read
 * through getters.
 */
package com.melsafen.cn.daily.binxiang;

public class IdLabelPair {
    public IdLabelPair(int number, String label){
        this.number=number;
        this.label=label;
    }
    private int number;
    public int getNumber(){
        return number;
    }
    private String label;
    public String getLabel(){
        return label;
    }
}
