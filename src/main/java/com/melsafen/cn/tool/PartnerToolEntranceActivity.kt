/*
 * Shows a two-column grid of tool buttons. The "Tag" intent extra chooses the grid entries, the
 * header title, the explanation and the background. Each button opens WebViewActivityCore with its
 * own tag extra, and the detail row opens WebViewActivity on a fixed page. onCreate sets the
 * layout before setupView, which looks up views by id and fills the adapter.
 */
package com.melsafen.cn.tool

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsafen.cn.IntentLauncher
import com.melsafen.cn.R
import com.melsafen.cn.WebViewActivity
import com.melsafen.cn.core.WebViewActivityCore
import com.melsafen.cn.core.ui.BaseActivity

class PartnerToolEntranceActivity : BaseActivity() {
    /**
     * Created on first use in setupView; items are appended with addData, so each call of
     * setupView adds its tools again.
     */
    private val toolAdapter by lazy { ToolAdapter(R.layout.item_tool) }

    companion object

    //查看详情
    private fun onDetailClick(view: View) {
        // Sends tag SeeDetail and a fixed url as extras; the View parameter lets this function
        // serve as the click-listener reference at the end of setupView.
        IntentLauncher.launch(
            this,
            WebViewActivity::class.java,
            "tag" to "SeeDetail",
            "url" to "http://maintenance.vendor.example/appPush/content/7235458207_54"
        )
    }

    fun setupView() {
        val rv_partnerToolEntrance = findViewById<RecyclerView>(R.id.rv_partnerToolEntrance)
        val tv_pToolEntrance_title = findViewById<TextView>(R.id.tv_pToolEntrance_title)
        val tv_pToolEntrance_explain = findViewById<TextView>(R.id.tv_pToolEntrance_explain)
        val lin_pToolEntrance_top = findViewById<View>(R.id.lin_pToolEntrance_top)
        val lin_pToolEntrance_detail = findViewById<View>(R.id.lin_pToolEntrance_detail)
        rv_partnerToolEntrance.layoutManager = GridLayoutManager(this, 2)
        rv_partnerToolEntrance.adapter = toolAdapter
        // A missing extra becomes empty and falls to the else branch; this key is "Tag" with a
        // capital T, unlike the lowercase "tag" extras this screen sends.
        val tag = intent.getStringExtra("Tag") ?: ""
        // Each known tag adds two tools as a side effect and yields a triple of background
        // drawable, title and explanation; the else branch adds no tools, leaves both texts empty
        // and uses a fixed resource id.
        val (background, title, explain) = when (tag) {//顶部标题,说明,背景
            "TagCreateCustomer" -> {
                toolAdapter.addData(ToolItem("零售价配置") {
                    IntentLauncher.launch(
                        this,
                        WebViewActivityCore::class.java,
                        "tag" to "retailPriceConfig"
                    )
                })
                toolAdapter.addData(ToolItem("建议零售价申请") {
                    IntentLauncher.launch(
                        this,
                        WebViewActivityCore::class.java,
                        "tag" to "retailPriceApply"
                    )
                })
                Triple(
                    R.drawable.bg_tool_create_customer,
                    "价格配置",
                    "1、零售价配置：可通过该功能单个或批量设置机器 商品的零售价格!\n2、建议零售价申请：当商品无合约价时,可通过该 功能设置分公司商品建议零售价!"
                )
            }
            "productCollection" -> {
                toolAdapter.addData(ToolItem("申请入口") {
                    IntentLauncher.launch(
                        this,
                        WebViewActivityCore::class.java,
                        "tag" to "applyForEntrance"
                    )
                })
                toolAdapter.addData(ToolItem("审核列表") {
                    IntentLauncher.launch(
                        this,
                        WebViewActivityCore::class.java,
                        "tag" to "verifyRecord"
                    )
                })
                Triple(
                    R.drawable.bg_product_collection,
                    "商品外观采集",
                    "您可以对分公司商品申请采集,以用于动态柜运营.提交申请后需等待一定时间,请提前做好安排规划."
                )
            }
            else -> Triple(2131230840, "", "")
        }
        // The same title goes to the activity title bar and to the header text.
        setTitle(title)
        tv_pToolEntrance_title.text = title
        tv_pToolEntrance_explain.text = explain
        lin_pToolEntrance_top.setBackgroundResource(background)
        // The detail click is bound for every tag, unknown ones included.
        lin_pToolEntrance_detail.setOnClickListener(::onDetailClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupView looks its views up by id, so the content view must be set before it runs.
        setContentView(R.layout.activity_partner_tool_entrance)
        enableHomeUp()
        setupView()
    }
}
