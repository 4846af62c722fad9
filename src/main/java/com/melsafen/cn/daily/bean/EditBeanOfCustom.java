package com.melsafen.cn.daily.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A repair result being edited: the solution, the description and the photos.
 */
public class EditBeanOfCustom implements Serializable {
    private int solutionId;
    private String desc;
    private List<String> photos;

    public int getSolutionId() {
        return solutionId;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getPhotos() {
        return photos;
    }
}
