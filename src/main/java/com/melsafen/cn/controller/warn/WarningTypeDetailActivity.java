/*
 * Lists the warnings of one type. On create it reads the type id from the intent, loads the list
 * that WarningActivity cached under "warning_list", keeps the warnings of that type in
 * typeWarnings and shows them. Tapping one opens WarningDetailActivity for a result with request
 * code 101. A result passed to onNetSuccess instead swaps in a new adapter with the parsed
 * warnings and caches them under "warntypevm_list". A scroll listener tracks the last visible
 * position and moves pageOffset forward at the list end.
 */
package com.melsafen.cn.controller.warn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.http.store.DataLoader;

import com.melsafen.cn.R;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.warn.ListWarningModel;
import com.melsafen.cn.datamodel.warn.WarningModel;

import warning.adapter.WarningListAdapter;

import java.util.ArrayList;
import java.util.List;

public class WarningTypeDetailActivity extends BaseActivity {

    private int warnTypeId =-1;
    private ListView warnListView;
    private View loadMoreView;
    private WarningListAdapter warningAdapter;
    /**
     * Moved forward by 20 in the scroll listener each time the list settles at its end while
     * loadState is 1.
     */
    private int pageOffset = 0;
    private int lastVisibleIndex = 0;
    private int loadState = 0;
    private ArrayList<WarningModel> allWarnings=null;
    private List<WarningModel> typeWarnings = null;
    private boolean isLoading = false;
    /**
     * Parses the JSON text into ListWarningModel, caches its warnings under "warntypevm_list",
     * then shows them through a newly created adapter.
     */
    @Override
    public void onNetSuccess(RequestBean requestTag, String result) {
        ListWarningModel warningModel = GsonUtils.fromJson(result, ListWarningModel.class);
        saveTypeWarnList(warningModel.getBody().getWarns());
        warningAdapter = new WarningListAdapter(this);
        warningAdapter.setWarnings(warningModel.getBody().getWarns());
        warnListView.setAdapter(warningAdapter);
    }
    private void saveTypeWarnList(List<WarningModel> warnings) {
        DataLoader<List<WarningModel>> warningLoader = new DataLoader<List<WarningModel>>(this, "warntypevm_list");
        warningLoader.save(warnings);
    }

    /**
     * Returns the list that WarningActivity cached, or null when nothing has been saved under that
     * key.
     */
    private List<WarningModel> loadCachedWarnings(){
        DataLoader<List<WarningModel>> loader = new DataLoader<List<WarningModel>>(this,
                "warning_list");
        List<WarningModel> warningList = loader.load();
        if (warningList != null) {
            return warningList;
        }
        return null;
    }
    /**
     * Appends each cached warning whose type id equals typeId, in cache order. With no cache,
     * typeWarnings ends up an empty list, so the adapter still gets a non-null list.
     */
    private void filterByType(int typeId){
        if(typeWarnings==null){
            typeWarnings=new ArrayList<>();
        }
        if(allWarnings !=null){
            for(int i=0;i<allWarnings.size();i++){
                WarningModel model=allWarnings.get(i);
                if(model.getTypeId()==typeId){
                    typeWarnings.add(model);
                }
            }
        }
    }

    private void setItemClickListener() {
        warnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer was added as not selectable, so click positions fall within
                // typeWarnings, the list the adapter was given in initWarningList.
                WarningModel warnModel = typeWarnings.get(position);
                long warnId = warnModel.getWarnId();
                Bundle bundle = new Bundle();
                bundle.putLong("warnId", warnId);
                bundle.putInt("position", position);
                // Only the id is passed on, and the detail screen reads it from the same
                // "warning_list" cache; "from" set to "2" marks the type list as the source.
                bundle.putString("from","2");
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(WarningTypeDetailActivity.this, WarningDetailActivity.class);
                startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * Must run before initWarningList, which hands typeWarnings to the adapter.
     */
    private void readTypeIntent(){
        warnTypeId =getIntent().getIntExtra("warntype_id",-1);
        allWarnings = (ArrayList<WarningModel>) loadCachedWarnings();
        filterByType(warnTypeId);
    }

    private void initWarningList(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        warnListView = (ListView)findViewById(R.id.lv_all_warning);
        // The footer starts hidden; it still takes a list position after the last row.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.load_view, null, false);
        loadMoreView.setVisibility(View.INVISIBLE);
        warnListView.addFooterView(loadMoreView, null, false);

        warningAdapter = new WarningListAdapter(this);
        warningAdapter.setWarnings(typeWarnings);
        warnListView.setAdapter(warningAdapter);
        warnListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleIndex == warningAdapter.getCount() && loadState == 1) {
                    pageOffset+=20;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Includes the footer: a first visible position of 5 with 8 visible items gives
                // 12.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the intent and filters before building the list, then attaches the click listener
        // to the list that initWarningList set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_warntype);
        readTypeIntent();
        initWarningList();
        setItemClickListener();
    }
}
