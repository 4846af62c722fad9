/*
 * Shows the list of past invoice dates. The list first shows what is cached locally under
 * "history_list" and is then refreshed from the network. onCreate must load the cache before
 * setupListView so the adapter starts with that list. setupListView must come before bindListeners
 * because it assigns historyListView. A successful reply replaces historyList, pushes it into the
 * adapter and saves it back to the cache. Tapping a row opens InvoiceHistoryDetailActivity for
 * that row's date.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.InvoiceHistoryResModel;
import com.melsafen.cn.datamodel.daily.InvoiceHistoryResModel.HistoryTime;

import app.api.InvoiceRequests;
import app.http.store.DataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:开单历史
 */
public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    // 单号列表
    private ListView historyListView;

    // 历史开单建议数据
    private InvoiceHistoryResModel historyResponse;

    // 缓存至本地的历史开单数据
    private ArrayList<HistoryTime> historyList = null;

    /**
     * Created in setupListView and reused when the reply arrives, with only its data swapped.
     */
    private HistoryTimeAdapter historyAdapter;

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * 在本地保存历史单号
     *
     */

    private void saveHistoryCache(List<InvoiceHistoryResModel.HistoryTime> list) {
        // Overwrites the whole cached list under the same key that loadHistoryCache reads.
        DataLoader<List<InvoiceHistoryResModel.HistoryTime>> laoder =
                new DataLoader<List<InvoiceHistoryResModel.HistoryTime>>(this, "history_list");
        laoder.save(list);
    }

    /**
     * 请求网络数据
     *
     */
    private void requestHistory() {
        // The reply arrives in onNetSuccess, which recognises it by URL.
        postRequest(0, new InvoiceRequests(this).historyList());
    }

    /**
     * 取得本地缓存的历史订单数据
     *
     * @return 历史开单数据
     */
    private List<InvoiceHistoryResModel.HistoryTime> loadHistoryCache() {
        DataLoader<List<InvoiceHistoryResModel.HistoryTime>> laoder =
                new DataLoader<List<InvoiceHistoryResModel.HistoryTime>>(this, "history_list");
        // Returns null when nothing has been cached yet; initHistoryList turns that into an empty
        // list.
        return laoder.load();
    }

    /**
     * 绑定列表项点击监听，打开当天的开单详情
     *
     */
    private void bindListeners() {
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes historyList, so the adapter must always be given this same list, as
                // onNetSuccess does.
                String date = historyList.get(position).getDt();
                Intent intent = new Intent(HistoryActivity.this, InvoiceHistoryDetailActivity.class);
                intent.putExtra("date", date);
                startActivity(intent);
            }

        });
    }

    /**
     * 列表数据被收集至本地永久保存，每次要操作先从本地取
     *
     */
    private void initHistoryList() {
        historyList = new ArrayList<HistoryTime>();
        // The cast assumes the loader returns an ArrayList, which replaces the list created on the
        // line above.
        historyList = (ArrayList<HistoryTime>) loadHistoryCache();
        if (historyList == null) {
            // Guarantees a non-null list so the adapter and the click handler never see null.
            historyList = new ArrayList<HistoryTime>();
        }
    }

    /**
     * 设置标题及列表适配器
     *
     */
    private void setupListView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.historylist_title));
        historyListView = (ListView) findViewById(R.id.history_listview);
        historyAdapter = new HistoryTimeAdapter(this);
        historyAdapter.setHistoryTimes(historyList);
        historyListView.setAdapter(historyAdapter);
    }

    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override public boolean onSupportNavigateUp() {
        // finish() runs before super, so the screen closes whatever the superclass returns.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override protected void onNetSuccess(RequestBean request, String response) {
        // Replies for other URLs are ignored.
        if (request.getUrl().contains("/cli/invoice/list_history")) {
            historyResponse = GsonUtils.fromJson(response, InvoiceHistoryResModel.class);
            if (historyResponse != null && historyResponse.getBody() != null) {
                // The list from the reply replaces the cached one entirely, including the instance
                // the click handler indexes.
                historyList = (ArrayList<HistoryTime>) historyResponse.getBody();
                if (historyList == null) {
                    historyList = new ArrayList<HistoryTime>();
                }
                // After onCreate the adapter already exists, so the else branch is the usual one;
                // the first branch only covers a reply arriving before setupListView.
                if (historyAdapter == null) {
                    historyAdapter = new HistoryTimeAdapter(this);
                    historyAdapter.setHistoryTimes(historyList);
                    historyListView.setAdapter(historyAdapter);
                } else {
                    historyAdapter.setHistoryTimes(historyList);
                    historyAdapter.notifyDataSetChanged();
                }
                // The view is only ever made visible here, never hidden.
                if (historyList != null && historyList.size() > 0) {
                    historyListView.setVisibility(View.VISIBLE);
                }
                // An empty reply body is saved too, which clears the cached history.
                saveHistoryCache(historyList);
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_invoice_layout);
        initHistoryList();
        setupListView();
        bindListeners();
        requestHistory();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
