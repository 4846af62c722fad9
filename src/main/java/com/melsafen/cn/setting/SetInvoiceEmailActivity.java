/*
 * Edits one list of email addresses in two modes picked by the "type" intent extra: invoice mode
 * (0, the default) or report mode (any other value), each with its own requests and storage key.
 * On start, addresses saved on the device through DataLoader are shown, and the server list is
 * requested only when none are saved. The add button and the swipe delete post requests to the
 * server, and the swipe delete also shortens and saves the local list at once. Every request uses
 * code 0, so onNetSuccess tells responses apart by URL. Each response body replaces the shared
 * emails field, which is then shown and saved.
 */
package com.melsafen.cn.setting;

import com.melsafen.cn.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.InvoiceRequests;
import app.api.ReportApi;

import app.util.DateUtils;

import app.http.store.DataLoader;

public class SetInvoiceEmailActivity extends BaseActivity {

    private EmailAdapter emailAdapter;
    private SwipeMenuListView emailListView;
    private EditText emailInput;
    private List<String> emails;
    /**
     * Compared only against TYPE_INVOICE, so 1 or any other value means report mode.
     */
    private int type = 0;
    public static final int TYPE_INVOICE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_set_invoice_email);
        // SettingFragment passes 1 here for its report email row and no extra for its invoice row,
        // so the invoice row gets the default 0.
        type = getIntent().getIntExtra("type", TYPE_INVOICE);
        initViews();
    }

    /**
     * This key must match the one loadInvoiceEmails reads, or saved addresses would not show up on
     * the next start.
     */
    private void saveInvoiceEmails(List<String> emails) {
        new DataLoader<>(this, "invoice_emails").save(emails);
    }

    private void saveReportEmails(List<String> emails) {
        new DataLoader<>(this, "report_emails").save(emails);
    }

    private void deleteInvoiceEmail(String email) {
        InvoiceRequests req = new InvoiceRequests(this);
        // The delete path passes 2 to the same builder that the add path calls with 1.
        RequestBean requestBean = req.setManageEmail(2, email);
        // Request code 0 is shared by every request here, so onNetSuccess can only tell responses
        // apart by URL.
        postRequest(0, requestBean);
    }

    private void deleteReportEmail(String email) {
        ReportApi reportApi = new ReportApi(this);
        RequestBean requestBean = reportApi.setReportEmail(2, email);
        postRequest(0, requestBean);
    }

    private void requestInvoiceEmails() {
        InvoiceRequests req = new InvoiceRequests(this);
        RequestBean requestBean = req.manageEmailList();
        postRequest(0, requestBean);
    }

    /**
     * The result may be null or empty. initViews treats both as nothing saved and falls back to
     * the server request.
     */
    private List<String> loadInvoiceEmails() {
        // 手机中已保存的电子邮箱
        return new DataLoader<String>(this, "invoice_emails").load();
    }

    private void requestReportEmails() {
        ReportApi reportApi = new ReportApi(this);
        RequestBean requestBean = reportApi.listReportEmails();
        postRequest(0, requestBean);
    }

    private List<String> loadReportEmails() {
        // 手机中已保存的电子邮箱
        return new DataLoader<String>(this, "report_emails").load();
    }

    private void initViews() {
        emailListView = (SwipeMenuListView) findViewById(R.id.lv_emails);
        // Every row gets one delete item, 90 dp wide, white title on the delete colour, with its
        // title size taken from dip2px of 7.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // create the delete menu item
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delItem = new SwipeMenuItem(getApplicationContext());
                delItem.setBackground(getResources().getColor(R.color.btn_delete));
                delItem.setWidth(DateUtils.dip2px(SetInvoiceEmailActivity.this,
                        90));
                delItem.setTitle(getString(R.string.delete));
                delItem.setTitleColor(Color.parseColor("#ffffff"));
                delItem.setTitleSize(DateUtils.dip2px(SetInvoiceEmailActivity.this,
                        7));

                menu.addMenuItem(delItem);
            }
        };
        emailListView.setMenuCreator(creator);
        emailListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // listen for menu item clicks
        emailListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the emails field, which is the same list the adapter currently
                // shows, so the row and the removed address match.
                String email = emails.get(position);
                // The row is removed and saved locally before the server answers. The server's
                // reply in onNetSuccess then overwrites this list.
                emails.remove(position);
                emailAdapter.setEmails(emails);
                emailAdapter.notifyDataSetChanged();
                if (type == TYPE_INVOICE) {
                    saveInvoiceEmails(emails);
                    deleteInvoiceEmail(email);
                } else {
                    saveReportEmails(emails);
                    deleteReportEmail(email);
                }
                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });

        // set footer - 添加电子邮箱
        View footer = View.inflate(this, R.layout.layout_add_email, null);
        // The footer's input is cleared only after a successful add response, so a failed request
        // keeps what the user typed.
        emailInput = (EditText) footer.findViewById(R.id.et_add_email);
        Button btnAdd = (Button) footer.findViewById(R.id.btn_add_email);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailInput.getText().toString();
                // Input that fails the email check only shows a toast, and no request is sent.
                if (DateUtils.isEmail(email)) {
                    if (type == TYPE_INVOICE) {
                        addInvoiceEmail(email);
                    } else {
                        addReportEmail(email);
                    }
                } else {
                    Toast.makeText(SetInvoiceEmailActivity.this, getString(R.string.wrong_email_format), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The footer is added before setAdapter, which ListView required on older Android
        // versions.
        emailListView.addFooterView(footer);

        emailAdapter = new EmailAdapter();
        // Starts the adapter on an empty list so getCount has a non-null list before any data
        // arrives.
        emailAdapter.setEmails(new ArrayList<String>());
        emailListView.setAdapter(emailAdapter);

        if (type == TYPE_INVOICE) {
            emails = loadInvoiceEmails();
        } else {
            emails = loadReportEmails();
        }
        // Cache first: the server list is fetched only when nothing is stored. For example, a
        // saved list of two addresses is shown with no network call.
        if (emails != null && emails.size() > 0) {
            emailAdapter.setEmails(emails);
            emailAdapter.notifyDataSetChanged();
        } else {
            if (type == TYPE_INVOICE) {
                requestInvoiceEmails();
            } else {
                requestReportEmails();
            }
        }
    }

    private void addInvoiceEmail(String email) {
        InvoiceRequests req = new InvoiceRequests(this);
        RequestBean requestBean = req.setManageEmail(1, email);
        postRequest(0, requestBean);
    }

    private void addReportEmail(String email) {
        ReportApi reportApi = new ReportApi(this);
        RequestBean requestBean = reportApi.setReportEmail(1, email);
        postRequest(0, requestBean);
    }

    @Override
    public void onNetError(RequestBean requestBean, String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetSuccess(RequestBean requestBean, String jRet) {
        // The success toast appears for every response, including the plain list fetches.
        Toast.makeText(this, R.string.tips_success, Toast.LENGTH_SHORT).show();
        // The four URL branches differ only in the storage key used and in whether the input box
        // is cleared. A URL matching none of them changes nothing but shows the toast.
        if (requestBean.getUrl().contains("/cli/invoice/list_manage_email")) {
            // Parsing the "body" field with the raw List type gives Gson-made strings for a JSON
            // array of strings, and the result becomes the list the swipe listener indexes.
            emails = GsonUtils.fromJsonField(jRet, "body", List.class);
            emailAdapter.setEmails(emails);
            emailAdapter.notifyDataSetChanged();
            saveInvoiceEmails(emails);
        } else if (requestBean.getUrl().contains("/cli/invoice/set_manage_email")) {
            emails = GsonUtils.fromJsonField(jRet, "body", List.class);
            emailAdapter.setEmails(emails);
            emailAdapter.notifyDataSetChanged();
            saveInvoiceEmails(emails);
            // Only add or set responses clear the input; list responses leave it alone.
            emailInput.setText("");
        } else if (requestBean.getUrl().contains("/cli/report/list_report_email")) {
            emails = GsonUtils.fromJsonField(jRet, "body", List.class);
            emailAdapter.setEmails(emails);
            emailAdapter.notifyDataSetChanged();
            saveReportEmails(emails);
        } else if (requestBean.getUrl().contains("/cli/report/set_report_email")) {
            emails = GsonUtils.fromJsonField(jRet, "body", List.class);
            emailAdapter.setEmails(emails);
            emailAdapter.notifyDataSetChanged();
            saveReportEmails(emails);
            emailInput.setText("");
        }
    }

    /**
     * Holds whatever list it is given, and setEmails does not refresh the view, so every caller
     * follows it with notifyDataSetChanged.
     */
    private class EmailAdapter extends BaseAdapter {

        private List<String> emails;

        @Override
        public int getCount() {
            return emails.size();
        }

        @Override
        public String getItem(int position) {
            return emails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View emailView;
            // Recycles convertView when the ListView supplies one and inflates only when it is
            // null.
            if (convertView == null) {
                emailView = View.inflate(SetInvoiceEmailActivity.this, R.layout.item_email, null);
            } else {
                emailView = convertView;
            }
            TextView tvName = (TextView) emailView.findViewById(R.id.tv_email);
            tvName.setText(getItem(position));
            return emailView;
        }

        public void setEmails(List<String> emails) {
            this.emails = emails;
        }
    }
}
