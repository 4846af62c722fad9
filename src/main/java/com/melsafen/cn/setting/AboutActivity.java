/*
 * Shows the about screen. onCreate inflates the layout, then initViews fills in the version and
 * channel text and sets up two text views that open web pages in the browser.
 */
package com.melsafen.cn.setting;

import com.melsafen.cn.R;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.bridge.AppInfo;

import com.melsafen.cn.core.ui.BaseActivity;

public class AboutActivity extends BaseActivity {
    private TextView websiteLink;
    private TextView escortLink;
    private TextView versionText;
    private TextView copyrightText;
    private String versionLabel = "";

    private void initViews() {
        enableHomeUp();
        websiteLink = findViewById(R.id.tv_cp);
        versionText = findViewById(R.id.tv_version);
        copyrightText = findViewById(R.id.tv_copyright);
        escortLink = findViewById(R.id.escort_link);
        // The label is "V" plus the package's versionName, so a versionName of 2.3 shows as V2.3.
        // If the package lookup throws, versionLabel keeps its empty initial value and the version
        // text is blank.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            versionLabel = "V"+version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(versionLabel);
        copyrightText.setText(AppInfo.channelId);
        websiteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri con = Uri.parse("https://www.company.example");
                // ACTION_VIEW with an https Uri hands the page to whatever browser app handles it.
                // The activity does nothing more with the click.
                Intent intent = new Intent(Intent.ACTION_VIEW, con);
                AboutActivity.this.startActivity(intent);
            }
        });
        escortLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri con = Uri.parse("https://www.company.example/download/view/escort.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, con);
                AboutActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_basic);
        initViews();
        initExtras();
    }

    private void initExtras(){}
}
