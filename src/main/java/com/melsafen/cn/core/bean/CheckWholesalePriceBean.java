/*
 * A HeadModel header plus a body giving a price type code, its name and the product price as an
 * int.
 */
package com.melsafen.cn.core.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class CheckWholesalePriceBean implements Serializable {
	public HeadModel head ;
	public Body body ;

	public static class Body implements Serializable{
		public int priceType ;
		public int productPrice ;
		public String priceTypeName ;
	}


}
