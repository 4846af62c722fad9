/*
 * Wraps the response head and a list of deploy orders. Each Body carries the order's id, number,
 * staff name and add time as strings, and its machines as LayVmBody entries. Only getters exist,
 * and the head has none, so callers reach just the body.
 */
package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the deploy lists, one entry per deploy order with its machines.
 */
public class LayVmModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String id;
        private String number;
        private String emp_name;
        private String add_time;
        private List<LayVmBody> list;

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getEmp_name() {
            return emp_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public List<LayVmBody> getList() {
            return list;
        }
    }
}
