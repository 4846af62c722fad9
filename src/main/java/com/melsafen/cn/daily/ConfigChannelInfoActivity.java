/*
 * Loads a gravity machine's channel count for each layer, lets the user raise or lower each count,
 * and saves the list. onCreate sets up the request helper and the adapter before the first load,
 * since the load callback and the save both use them. The load stores the server's list in
 * channelList and gives it to the adapter. The row buttons change counts through the adapter by
 * position. Submitting turns channelList into save beans, posts them as JSON, shows the server's
 * message and closes the screen.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChannelNumAdapter;
import app.api.PickRequests;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.http.RequestHelper;
import app.net.LoggingObserver;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.bean.ConfigChannelInfoListBean;
import com.melsafen.cn.datamodel.HeadOnlyModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigChannelInfoActivity extends BaseActivity {
    private String vmCode;
    private TextView contentView;
    /**
     * Created in onCreate before loadChannelInfo is called; both loading and saving build their
     * requests with it.
     */
    public PickRequests requestHelper;
    private List<ConfigChannelInfoListBean.Body> channelList;
    public ChannelNumAdapter channelAdapter;
    private void loadChannelInfo(String vmCode) {
        RequestBean request = requestHelper.findGravityVmChannel(vmCode);
        RequestHelper.getInstance().requestObject(this,request,
                ConfigChannelInfoListBean.class).subscribe(new LoggingObserver<ConfigChannelInfoListBean>() {

            @Override
            public void onNext(ConfigChannelInfoListBean bean) {
                // Kept so that saveChannelInfo can send it; the label shows the machine code with
                // the number of layer rows appended.
                channelList = bean.body;
                int totalNum = channelList.size();
                contentView.setText(vmCode + ""+totalNum+"");
                channelAdapter.setNewData(channelList);
            }


        });


    }
    private void saveChannelInfo(){
        // Nothing to save until the channel list has loaded.
        if (channelList == null) {
            return;
        }
        List<SaveGravityBean> gravityBeanList = new ArrayList<>();
        for(int i=0;i<channelList.size();i++){
            ConfigChannelInfoListBean.Body channel = channelList.get(i);
            // Each row is reduced to machine code, layer number and channel count for the save
            // request.
            SaveGravityBean gravityBean = new SaveGravityBean(channel.vmCode,channel.layerNo,channel.channelNum);
            gravityBeanList.add(gravityBean);

        }
        // Gson writes the list as a JSON array of these three fields, which is the whole body of
        // the save request.
        String dataJson = GsonUtils.toJson(gravityBeanList);
        RequestBean request= requestHelper.saveGravityVmChannel(dataJson);
        RequestHelper.getInstance().requestObject(this,request,HeadOnlyModel.class).subscribe(new LoggingObserver<HeadOnlyModel>() {
            @Override
            public void onNext(HeadOnlyModel headOnlyModel) {
               String msg =  headOnlyModel.head.getMsg();
               showToast(msg);
               // The screen closes only after a successful reply, once the server message has been
               // shown.
               finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_channel_info);
        setTitle("配置货道信息");
        enableHomeUp();
        Intent intent = getIntent();
        // The machine code may be null when the extra is absent; it is used as is for the label
        // and the request.
        vmCode = intent.getStringExtra("vmCode");
        requestHelper = new PickRequests(this);
        contentView = findViewById(R.id.textContent);
        contentView.setText(vmCode);
        channelAdapter = new ChannelNumAdapter(R.layout.item_config_channel_info);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rList);
        recyclerView.setAdapter(channelAdapter);
        channelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final int id = view.getId();
                // Clicks on a row's remove or add icon lower or raise that row's channel count in
                // the adapter.
                if(id == R.id.imgRemove){
                    channelAdapter.decreaseChannelNum(position);
                }else if(id == R.id.imgAdd){
                    channelAdapter.increaseChannelNum(position);
                }
            }
        });
        loadChannelInfo(vmCode);

        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChannelInfo();
            }
        });

    }
    /**
     * Inner bean that holds one row of the save request; Gson serializes its three public fields.
     */
    public class SaveGravityBean implements Serializable {
        public String vmCode;
        public int layerNo;
        public int channelNum;

        public SaveGravityBean(String vmCode, int layerNo, int channelNum) {
            this.vmCode = vmCode;
            this.layerNo = layerNo;
            this.channelNum = channelNum;
        }
    }

}
