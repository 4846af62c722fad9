/*
 * Displays a QR code bitmap passed in the bitmap extra and closes with a scale animation.
 */
package com.melsafen.cn.stockmanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class ShowQrCodeActivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qr_code_activty);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null, and setImageBitmap(null) leaves the image empty.
            Bitmap bitmap = intent.getParcelableExtra("bitmap");
            ImageView imageView = (ImageView) findViewById(R.id.image_qr);
            imageView.setImageBitmap(bitmap);
        }
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the scale animations replace the default exit
                // transition.
                overridePendingTransition(R.anim.scale_activty_in_anim, R.anim.scale_activty_out_anim);
            }
        });
    }
}
