package com.melsafen.cn.datamodel.bind;

import com.melsafen.cn.datamodel.IBottomData;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the scan places: the places a machine can be bound at, shown in the bottom list.
 */
public class ScanPlaceBean extends BaseHeadBean implements Serializable {
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable, IBottomData {
        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
