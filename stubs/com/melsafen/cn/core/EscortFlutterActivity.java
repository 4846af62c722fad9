package com.melsafen.cn.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the app's Flutter host screen (it ran the Flutter engine's pages by route name,
 * e.g. "showAccountList"). The Flutter engine is not in this build: this plain screen only shows
 * the route it was opened with and returns no result, so the caller goes on as if the user backed
 * out.
 */
public class EscortFlutterActivity extends Activity {

    public static final String EXTRA_ROUTE = "route";
    public static final String EXTRA_TRANSPARENT = "transparent";

    public static Intent newIntent(String route, boolean transparent) {
        Intent intent = new Intent();
        intent.setClassName("com.melsafen.cn", EscortFlutterActivity.class.getName());
        intent.putExtra(EXTRA_ROUTE, route);
        intent.putExtra(EXTRA_TRANSPARENT, transparent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(String.valueOf(getIntent().getStringExtra(EXTRA_ROUTE)));
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
