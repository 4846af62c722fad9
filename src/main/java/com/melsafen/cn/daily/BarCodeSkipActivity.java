package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.BarCodeExpResModel;

import app.api.CabinetApi;
import app.http.store.AppPrefs;

import java.util.List;

/**
 * Lets the user pick an exception reason from a list, then opens VmChannelActivity with that
 * reason's id as the QR code. In revoke mode the machine code comes from the intent, not from the
 * text field.
 */
public class BarCodeSkipActivity extends BaseActivity {

    private EditText skipEditText;
    private ListView skipListView;
    private Button sureButton;
    private BarCodeExpResModel expResModel;
    private String vmCode = "";
    public boolean revokeVm;
    private String subId;
    private AppPrefs responseCache;

    private void requestExpList() {
        postRequest(0, new CabinetApi(this).getQrcodeExceptionOptions());
    }

    /**
     * Shows the last stored option list right away, so the screen is usable before the network
     * reply. A null or empty cache leaves the list without an adapter.
     */
    private void loadCachedList() {
        String optionsCache = responseCache.getBarcodeException();
        if (optionsCache == null || optionsCache.equals("")) {
            return;
        }
        expResModel = GsonUtils.fromJson(optionsCache, BarCodeExpResModel.class);
        skipListView.setAdapter(new ExpListAdapter(expResModel.getBody()));
    }

    private void initViews() {
        skipEditText = (EditText) findViewById(R.id.skip_edit);
        // In revoke mode the machine code arrives with the intent, so the manual entry field is
        // hidden and never checked.
        if (revokeVm) {
            skipEditText.setVisibility(View.GONE);
        }
        skipListView = (ListView) findViewById(R.id.skip_listview);
        sureButton = (Button) findViewById(R.id.skip_sure_bt);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.skip_sure_bt) {
                    if (revokeVm) {
                        if (skipListView.getCheckedItemPosition() >= 0) {
                            // Stays 0 when the model or its body is missing or empty, and the
                            // intent then carries "0" as both reason id and QR code.
                            int qrcode=0;
                            int position = skipListView.getCheckedItemPosition();
                            if (expResModel != null && expResModel.getBody() != null && expResModel.getBody().size()>0) {
                                qrcode = expResModel.getBody().get(position).getEid();
                            }
                            Intent intent = new Intent(BarCodeSkipActivity.this, VmChannelActivity.class);
                            intent.putExtra("revoke_vm_no_qrcode", true);
                            intent.putExtra("revoke_vm", true);
                            intent.putExtra("expId", String.valueOf(qrcode));
                            intent.putExtra("subId", subId);
                            intent.putExtra("vm_code", vmCode);
                            intent.putExtra("qr_code", String.valueOf(qrcode));

                            // Finishing after the start keeps this picker out of the back stack.
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(BarCodeSkipActivity.this, getString(R.string.check_reason), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Only an exactly empty machine code is rejected; text made of spaces
                        // still passes.
                        if (!skipEditText.getText().toString().equals("")) {
                            if (skipListView.getCheckedItemPosition() >= 0) {
                                int qrcode=0;
                                Intent intent = new Intent(BarCodeSkipActivity.this, VmChannelActivity.class);
                                intent.putExtra("vm_code", skipEditText.getText().toString());
                                int position = skipListView.getCheckedItemPosition();
                                if (expResModel != null && expResModel.getBody() != null && expResModel.getBody().size()>0) {
                                    qrcode = expResModel.getBody().get(position).getEid();
                                }
                                intent.putExtra("qr_code", String.valueOf(qrcode));
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(BarCodeSkipActivity.this, getString(R.string.check_reason), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(BarCodeSkipActivity.this, getString(R.string.vmcode_not_null), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onNetSuccess(RequestBean bean, String result) {
        super.onNetSuccess(bean, result);
        // Replaces any cached list shown earlier. The raw response is then stored so the next
        // launch can show it through loadCachedList.
        expResModel = GsonUtils.fromJson(result, BarCodeExpResModel.class);
        skipListView.setAdapter(new ExpListAdapter(expResModel.getBody()));
        responseCache.setBarcodeException(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_skip);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        responseCache = new AppPrefs(this);
        Intent compIntent = getIntent();
        revokeVm = compIntent.getBooleanExtra("revoke_vm", false);
        vmCode = compIntent.getStringExtra("vm_code");
        subId = compIntent.getStringExtra("subId");
        // initViews must run first because loadCachedList and onNetSuccess both use skipListView.
        // The cached list is shown before the request is sent.
        initViews();
        loadCachedList();
        requestExpList();
    }

    private class ExpListAdapter extends BaseAdapter {

        private List<BarCodeExpResModel.Body> items;

        public ExpListAdapter(List<BarCodeExpResModel.Body> ite) {
            this.items = ite;
        }

        @Override
        public BarCodeExpResModel.Body getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row view when one is offered and inflates a new row only when none
            // is.
            if (view == null)
                view = View.inflate(BarCodeSkipActivity.this, R.layout.new_choose_item, null);
            TextView tv = (TextView) view.findViewById(R.id.choose_item_text);
            tv.setText(getItem(position).getException());
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
