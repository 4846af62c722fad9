/*
 * Cost detail body with public fields only. It holds many cost amounts and record attributes as
 * strings, plus flow as a list of string lists. It has no methods, so every field starts null and
 * is read or assigned directly.
 */
package com.melsafen.cn.telraro.bean;

import java.io.Serializable;
import java.util.List;

public class CostDetailsBody implements Serializable {

    public List<List<String>> flow;


    public String build_cost;
    public String create_time;
    public String mark;
    public String node_name;
    public String other_cost;
    public String pic;
    public String purl;
    public String subsidy_cost;
    public String type;
    public String did;
    public String pop_cost;
    public String uin;
    public String status;
    public String base_cost;
    public String node_id;
    public String road_cost;
    public String build_item;
    public String floor_cost;

    public String appr;

}
