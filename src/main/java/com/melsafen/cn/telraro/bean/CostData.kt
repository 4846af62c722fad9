/*
 * Holds one cost entry. Only name, money and the mutable checked flag are in the constructor, so
 * only they take part in equals, hashCode, toString and copy. Serializable allows instances to be
 * put into an Intent extra or a Bundle.
 */
package com.melsafen.cn.telraro.bean

import java.io.Serializable

data class CostData(val name: String, val money: String = "", var checked: Boolean = false):Serializable{

	/**
	 * This field and every one below it start null, are set after construction, and are dropped by
	 * copy.
	 */
	var  did : String? = null
	var  number : String? = null
	var  machine_name : String? = null
	var customer_code: String?=null
	var    appr_mark: String?=null
	var	 status : String? = null
	var	 customer_name : String? = null
	var	 pic : String? = null
	var	 mark : String? = null
	var	 base_cost : String? = null
	var	 floor_cost : String? = null
	var	 road_cost : String? = null
	var	 build_cost : String? = null
	var	 pop_cost : String? = null
	var	 other_cost : String? = null
	var	 subsidy_cost : String? = null
	var	 base_cost_title : String? = null
	var	 type : String? = null
	var	 status_name : String? = null
	var	 customer_type : String? = null
	var	 allMoney : String? = null
	var	 addMoney : String? = null
	var	 build_item : String? = null
	var	 create_time : String? = null
	var	 finish_time : String? = null
	var	 machine_nname : String? = null
	var    purl: String? = null
	var    uin: String? = null
	var appr: String? = null
	var node_id:String? = null
	var node_name:String? = null
	var id: String? = null
}
