/*
 * Shows a title and a message, taken from the launching intent's "title" and "content" string
 * extras, in a fixed layout. The screen closes itself when the close image is tapped.
 */
package com.melsafen.cn.core.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsafen.cn.core.R;

public class DialogCloseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate((savedInstanceState));
        setContentView(R.layout.activity_dialog_close);
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("content");
            String title = intent.getStringExtra("title");
            TextView contentView = (TextView) findViewById(R.id.dialog_content);
            TextView titleView = (TextView) findViewById(R.id.dialog_title);
            // A missing extra gives null, and setText(null) leaves the TextView empty.
            contentView.setText(content);
            titleView.setText(title);
        }
        // The close image is wired even when there is no intent, so the screen can always be
        // closed.
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
