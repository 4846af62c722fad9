package app.intent;

import android.content.Context;
import android.content.Intent;

import com.melsafen.cn.core.components.qrcode.QRCodeActivity;

/**
 * 扫码入口：打开扫码界面，action 说明是哪个业务在扫码，targetClass 为扫到码后要打开的界面，
 * skipClass 为无法扫码时改用的界面（可为空）。扫码结果以 "qr_code" 返回。
 */
public class ActionIntents {

    public static Intent createIntent(Context context, String action, String targetClass, String skipClass) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.setAction(action);
        intent.putExtra("target_class", targetClass);
        intent.putExtra("skip_class", skipClass);
        return intent;
    }
}
