/*
 * Plain record of one product, with its id, name and picture held in public fields.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import java.io.Serializable;

public class GetContractProductListBody implements Serializable {
    public int product_id ;
    public String product_name;
    public String pic;
}
