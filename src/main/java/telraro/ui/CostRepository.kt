/*
 * Wraps the cost server calls behind callback methods: each builds a request through
 * DeployRevokeVmApi with the given activity, has RequestHelper parse the reply into a model class,
 * and subscribes a LoggingObserver whose onNext hands the result to the caller's lambda. The class
 * holds no state, so calls are independent and may be made in any order. The observers here
 * override only onNext, so a request that never emits a result never reaches the caller's lambda.
 */
package telraro.ui

import app.api.DeployRevokeVmApi
import app.http.RequestHelper
import app.net.LoggingObserver
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.datamodel.HeadOnlyModel
import com.melsafen.cn.telraro.bean.CostData
import com.melsafen.cn.telraro.bean.CostDetailsBody
import com.melsafen.cn.telraro.bean.CostDetailsData
import com.melsafen.cn.telraro.bean.CostListData
import com.melsafen.cn.telraro.bean.ModifyCostBean

class CostRepository {

    /**
     * 获取费用明细
     * @param costId 费用id
     * @param call 获取费用明细回调
     */
    fun loadCostDetails(
        context: BaseActivity,
        costId: String,
        call: (costData: CostDetailsBody) -> Unit,
    ) {
        // A new API object is built on every call; the reply is read as CostDetailsData and only
        // its body is passed on.
        val request = DeployRevokeVmApi(context).getCostDetail(costId)
        RequestHelper.getInstance()
            .requestObject(context, request, CostDetailsData::class.java)
            .subscribe(object : LoggingObserver<CostDetailsData>() {
                override fun onNext(result: CostDetailsData) {
                    call.invoke(result.body)
                }
            })
    }

    /**
     * 导出费用数据
     * @param type 类型
     * @param status 状态
     * @param node_name 节点名称
     * @param month 选择月份
     * @param call 回调是否提交成功
     */
    fun submitCost(
        context: BaseActivity,
        type: String,
        status: String,
        node_name: String,
        uin: String,
        post: String,
        month: String,
        machine_modal: String,
        call: (success: Boolean) -> Unit,
    ) {
        // The filter values go to exportCost in the same order that loadCostList sends them to
        // getCostList.
        val request = DeployRevokeVmApi(context).exportCost(type, status, node_name, uin, post, month, machine_modal)
        RequestHelper.getInstance()
            .requestObject(context, request, HeadOnlyModel::class.java)
            .subscribe(object : LoggingObserver<HeadOnlyModel>() {
                override fun onNext(result: HeadOnlyModel) {
                    // The flag is true only when the reply head code equals 200; any other code,
                    // such as 500, reports false.
                    call.invoke(result.head.code == 200)
                }
            })
    }

    /**
     * 获取费用列表
     * @param type 类型
     * @param status 状态
     * @param node_name 节点名称
     * @param month 选择月份
     */
    fun loadCostList(
        context: BaseActivity,
        type: String,
        status: String,
        node_name: String,
        uin: String,
        post: String,
        month: String,
        machine_modal: String,
        call: (list: List<CostData>, count: List<String>) -> Unit,
    ) {
        val request =
            DeployRevokeVmApi(context).getCostList(type, status, node_name, uin, post, month, machine_modal)
        RequestHelper.getInstance()
            .requestObject(context, request, CostListData::class.java)
            .subscribe(object : LoggingObserver<CostListData>() {
                override fun onNext(result: CostListData) {
                    result.body.apply {
                        // The counts always come as three strings in the fixed order dcount,
                        // wcount, ccount, each falling back to "0" when the body or that field is
                        // null.
                        val count = listOf(
                            this?.dcount ?: "0",
                            this?.wcount ?: "0",
                            this?.ccount ?: "0"
                        )
                        // A null body or null data becomes an empty list, so an empty reply still
                        // reaches the callback.
                        call.invoke(result.body?.data ?: ArrayList(), count)
                    }
                }
            })
    }

    /**
     * 更新费用状态
     * @param status 状态
     * @param mark 原因
     * @param call 操作结果回调
     */
    fun updateCostStatus(
        context: BaseActivity,
        id: String,
        uin: String,
        post: String,
        status: String,
        mark: String,
        call: (model:HeadOnlyModel) -> Unit,
    ) {
        val request =
            DeployRevokeVmApi(context).updateCostStatus(id, uin, post, status, mark)
        RequestHelper.getInstance()
            .requestObject(context, request, HeadOnlyModel::class.java)
            .subscribe(object : LoggingObserver<HeadOnlyModel>() {
                override fun onNext(result: HeadOnlyModel) {
                    // The whole model is handed over unchecked, so the caller must read its head
                    // code to learn whether the update took effect.
                    call.invoke(result)
                }
            })
    }

    /**
     * 提交费用
     * @param base_cost 基础安装费 元
     * @param road_cost 路面费 元
     * @param floor_cost 楼层费 元
     * @param build_cost 土建费 元
     * @param subsidy_cost 用户补贴 元
     * @param other_cost 其他费用 元
     * @param mark 说明备注
     */
    fun modifyCost(
        context: BaseActivity,
        id: String,
        base_cost: String,
        road_cost: String,
        floor_cost: String,
        build_cost: String,
        pop_cost: String,
        subsidy_cost: String,
        other_cost: String,
        mark: String,
        pic: String,
        build_item: String,
        call: (model: ModifyCostBean) -> Unit
    ) {
        // All eleven values are passed as strings in this order, with no parsing or checking of
        // the amounts here.
        val request =
            DeployRevokeVmApi(context).modifyCost(
                id, base_cost, road_cost,
                floor_cost, build_cost, pop_cost,
                subsidy_cost, other_cost, mark, pic, build_item
            )
        RequestHelper.getInstance()
            .requestObject(context, request, ModifyCostBean::class.java)
            .subscribe(object : LoggingObserver<ModifyCostBean>() {
                override fun onNext(result: ModifyCostBean) {
                    // The full ModifyCostBean goes to the caller, who decides what counts as
                    // success.
                    call.invoke(result)
                }
            })
    }

    /**
     * 取消费用
     * @param id 费用id
     */
    fun cancelCost(
        context: BaseActivity,
        id: String,
        uin: String,
        call: (model: HeadOnlyModel) -> Unit
    ) {
        // Cancelling is sent through getSubsCost with only the cost id and uin.
        val request =
            DeployRevokeVmApi(context).getSubsCost(id, uin)
        RequestHelper.getInstance()
            .requestObject(context, request, HeadOnlyModel::class.java)
            .subscribe(object : LoggingObserver<HeadOnlyModel>() {
                override fun onNext(result: HeadOnlyModel) {
                    call.invoke(result)
                }
            })
    }
}
