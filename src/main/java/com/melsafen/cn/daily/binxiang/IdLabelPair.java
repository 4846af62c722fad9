package com.melsafen.cn.daily.binxiang;

/**
 * An immutable pair of number and label. Both are set only in the constructor.
 */
public class IdLabelPair {
    public IdLabelPair(int n, String l){
        number=n;
        label=l;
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
