/*
 * Shows the pictures from the latest restock of the machine whose code arrives in the intent. It
 * fetches picture data for that code through the remote API and puts the create time in a text
 * view. Each returned picture becomes a header row and a picture row in a list that the adapter
 * also holds. The adapter is refreshed once, after the whole list is built.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PicOfBinxiangAdapter;
import app.api.IceboxApi;
import app.http.RequestHelper;
import app.net.LoggingObserver;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.bean.PicOfBinxiangBean;
import com.melsafen.cn.datamodel.AliPicturesBean;

import java.util.ArrayList;
import java.util.List;

public class SeePicsOfBinxiangActivity extends BaseActivity{
    private TextView timeText;
    private RecyclerView picsList;
    private List<PicOfBinxiangBean> picItems;
    private PicOfBinxiangAdapter picAdapter;
    /**
     * Starts empty and is replaced by the "vmCode" extra, which may be null; both null and empty
     * close the screen in onCreate.
     */
    private String vmCode = "";
    private String defaultPicUrl = "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2100902054,1473714625&fm=15&gp=0.jpg";
    private String fallbackPicUrl = "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2100902054,1473714625&fm=15&gp=0.jpg";
    private String secondPicUrl = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2128406459,1670269268&fm=26&gp=0.jpg";
    private String timgPicUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1563798884434&di=e1434718c82343d262d63b26a61b24fa&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fq_mini%2Cc_zoom%2Cw_640%2Fupload%2F20170814%2F479a2665c043481fb7a4b47b047bc382.jpg";
    private String productPicUrl = "http://img.shop.example/mdse/m/12001862/0.jpg?t=20161114134820";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_pics_of_binxiang);
        enableHomeUp();
        setTitle("最近一次补货图片");

        Intent intent = getIntent();
        if (intent != null) {
            vmCode = intent.getStringExtra("vmCode");
        }

        // TextUtils.isEmpty covers both null and "". The early return keeps the view setup and the
        // request below from running on a finishing activity.
        if (TextUtils.isEmpty(vmCode)) {
            showToast("机器号不正确");
            finish();
            return;
        }

        timeText = findViewById(R.id.ali_time);
        picsList = findViewById(R.id.rv_pics);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        picsList.setLayoutManager(layoutManager);
        picItems = new ArrayList<>();
        // The adapter gets the same list instance that onNext appends to, so new rows appear once
        // notifyDataSetChanged is called.
        picAdapter = new PicOfBinxiangAdapter(picItems, this);
        picsList.setAdapter(picAdapter);
        IceboxApi aliPicApi = new IceboxApi(this);
        RequestBean aliPicReq = aliPicApi.getAliPictures(vmCode);
        RequestHelper.getInstance().requestObject(this, aliPicReq, AliPicturesBean.class)
                .subscribe(new LoggingObserver<AliPicturesBean>() {
                    @Override
                    public void onNext(AliPicturesBean aliPicturesBean) {
                        // A null body leaves the time text unset and the list empty. A null pics
                        // list keeps the time but adds no rows.
                        AliPicturesBean.BodyBean body = aliPicturesBean.getBody();
                        if (body == null) return;
                        // This local shadows the field of the same name, so the view is reached
                        // through the qualified SeePicsOfBinxiangActivity.this.
                        String timeText = body.getCreateTime();
                        SeePicsOfBinxiangActivity.this.timeText.setText(timeText == null ? "" : timeText);
                        List<AliPicturesBean.BodyBean.PicsBean> pics = body.getPics();
                        if (pics == null) return;
                        for (int i = 0; i < pics.size(); ++i) {
                            AliPicturesBean.BodyBean.PicsBean picsBean = pics.get(i);
                            String picUrl = picsBean.getPicUrl();
                            // Type 1 is a header and type 2 is a picture. Picture i lands at
                            // positions 2i and 2i+1; for example i = 2 puts header "第3层图片" at
                            // position 4 and its picture at 5.
                            PicOfBinxiangBean headerItem = new PicOfBinxiangBean(1);
                            headerItem.setLayer("第" + (i + 1) + "层图片");
                            PicOfBinxiangBean pictureItem = new PicOfBinxiangBean(2);
                            pictureItem.setPicUrl(picUrl);
                            picItems.add(headerItem);
                            picItems.add(pictureItem);
                            // Only the first header/picture pair starts expanded; every later pair
                            // keeps its default state.
                            if (i == 0) {
                                headerItem.setExpanded(true);
                                pictureItem.setExpanded(true);
                            }
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                });
    }
}
