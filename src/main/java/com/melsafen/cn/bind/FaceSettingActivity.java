/*
 * Shows a settings screen with two buttons: one opens BindMachineNumberActivity and the other
 * opens UnbindMachineNumberActivity. No extras are put on either intent.
 */
package com.melsafen.cn.bind;

import com.melsafen.cn.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melsafen.cn.core.ui.BaseActivity;

/**
 * 刷脸器配置
 */
public class FaceSettingActivity extends BaseActivity {

    /**
     * Kept as a field so the anonymous click listeners can build intents without qualifying the
     * outer instance.
     */
    private Context context = FaceSettingActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_setting);
        initViews();
    }

    private void initViews() {
        getSupportActionBar().setTitle("刷脸器配置");
        enableHomeUp();
        // 绑定刷脸器
        Button btnBind = (Button) findViewById(R.id.btn_bind);
        // 解绑刷脸器
        Button btnUnbind = (Button) findViewById(R.id.btn_unbind);
        // 绑定刷脸器按钮点击事件
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BindMachineNumberActivity.class);
                startActivity(intent);
            }
        });
        // Works like the bind button, but opens UnbindMachineNumberActivity with a bare intent.
        btnUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnbindMachineNumberActivity.class);
                startActivity(intent);
            }
        });
    }
}
