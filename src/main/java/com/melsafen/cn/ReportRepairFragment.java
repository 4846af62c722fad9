/*
 * Shows a maintenance report web page in a WebView and lets the user choose an organisation and a
 * report template that parameterise it. buildReportUrl signs the session account, user id, org and
 * template values with BaseApi and adds a date range; view creation, pull-to-refresh and every
 * picker choice reload through it. The organisation tree and the template list are fetched from
 * MaintenanceApi the first time each picker is opened, then cached in fields. When the page
 * navigates to an orgReport address, the WebView client rebuilds that query, opens it in
 * ReportWebActivity and reloads the main report.
 */
package com.melsafen.cn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.dialog.BottomListDlg;
import com.melsafen.cn.daily.bean.RepairTemplateBean;
import com.melsafen.cn.daily.bean.RepairtOrgsBean;

import app.api.BaseApi;
import app.api.MaintenanceApi;
import app.http.RequestHelper;
import app.http.store.UserSessionPrefs;
import app.log.AppLog;
import app.maintain.RepairConstants;
import app.maintain.RepairOrgPicker;
import app.net.CommonFragment;
import app.net.LoggingObserver;
import app.util.DateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportRepairFragment extends CommonFragment {
    private  ProgressBar progressBar;
    private RefreshWebView webView;
    private SwipeRefreshLayout refreshLayout;
    private  UserSessionPrefs userSession;
    private  MaintenanceApi repairRequests;

    private  String account;
    /**
     * These defaults, org 0, type 1 and template 1, drive the first report load until the user
     * picks something else.
     */
    private  int orgId = 0;
    private  int orgType = 1;
    private  int templateId = 1;

    private  RepairOrgPicker orgDialog;
    private  BottomListDlg templateDialog;

    private TextView orgText;
    private TextView templateText;
    /**
     * Stays null until the first listOrgs reply arrives; after that the org picker reuses it
     * without another request.
     */
    private  RepairtOrgsBean.Body orgs;

    /**
     * A null or empty list means no templates are loaded yet, which makes showTemplatePicker fetch
     * them.
     */
    private List<BottomListDlg.BottomData> templates;

    /**
     * The signature is computed over six keys: account, eid, uid, orgId, orgType and templateId.
     * The begin and end values are added to the URL only after signing, so they are not part of
     * what signParams sees.
     */
    private String buildReportUrl() {
        int eid = userSession.getKeyUserId();
        int uid = userSession.getKeyUserId();
        String account = userSession.getAccount();

        // get sign
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("eid", String.valueOf(eid));
        params.put("uid", String.valueOf(uid));
        params.put("orgId", String.valueOf(orgId));
        params.put("orgType", String.valueOf(orgType));
        params.put("templateId", String.valueOf(templateId));
        String sign = new BaseApi(requireActivity()).signParams(params);


        StringBuilder builder = new StringBuilder();
        // begin and end are computed from DateHelper each time the URL is built, so every reload
        // moves the range up to the current moment.
        builder.append("http://maintenancereport.example")
                .append("/?account=").append(account)
                .append("&begin=").append(DateHelper.timestampDaysAgo(-7))
                .append("&end=").append(DateHelper.currentTimestamp())
                .append("&eid=").append(eid)
                .append("&uid=").append(uid)
                .append("&orgId=").append(orgId)
                .append("&orgType=").append(orgType)
                .append("&templateId=").append(templateId)
                .append("&sign=").append(sign);
        String url = builder.toString();
        AppLog.logDebug("report", "webView buildUrl=" + url);
        return url;
    }

    /**
     * Returns the LiveData straight away; its value is set later in onNext, and only when the
     * reply body is non-empty, so an empty or missing list never reaches observers.
     */
    private MutableLiveData<List<BottomListDlg.BottomData>> loadTemplates() {
        final MutableLiveData<List<BottomListDlg.BottomData>> templates = new MutableLiveData<>();
        String account = new UserSessionPrefs(requireActivity()).getAccount();
        final RequestBean repairRequest = repairRequests.listTemplates(account);
        RequestHelper.getInstance().requestObject((BaseActivity)requireActivity(), repairRequest, RepairTemplateBean.class)
                .subscribe(new LoggingObserver<RepairTemplateBean>() {

                    @Override
                    public void onNext(RepairTemplateBean o) {
                        List<RepairTemplateBean.Body> body = o.getBody();
                     if(body != null && body.size() !=0) {
                         List<BottomListDlg.BottomData> tmpTemplates = new ArrayList<>();
                         for (int i = 0; i < body.size(); i++) {
                             RepairTemplateBean.Body template = body.get(i);
                             // Names longer than three characters are cut to their first three, so
                             // "Monthly" is shown as "Mon" in the picker.
                             String name  = template.getTemplateName().length() > 3 ? template.getTemplateName().substring(0,3) :template.getTemplateName();
                             BottomListDlg.BottomData data = new BottomListDlg.BottomData(template.getTemplateId(), name);
                             tmpTemplates.add(data);
                         }
                         templates.setValue(tmpTemplates);
                     }
                    }
                });

        return templates;
    }

    // 刷新webView
    private void reloadWebView() {
        // onDestroy sets webView to null, so reloads that arrive from callbacks after that point
        // do nothing.
        if(webView != null){
            webView.loadUrl(buildReportUrl());
        }
    }

    private void bindViews(View view) {
        LinearLayout btReport = (LinearLayout) view.findViewById(R.id.bt_switch_charts);
        btReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // 通知切换报表模块
                MboxEventBusData eventData = new MboxEventBusData();
                // Data 1 is sent with the module-switch action; whoever handles
                // ACTION_REPORT_SWITCH_MODULE decides what that value means.
                eventData.setAction(MboxEventBus.EventAction.ACTION_REPORT_SWITCH_MODULE.getAction());
                eventData.setData(1);
                MboxEventBus.post(eventData);

            }
        });
        orgText = (TextView) view.findViewById(R.id.selected_org_text);
        templateText = (TextView) view.findViewById(R.id.selected_template_text);
        orgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // 选择机构
                // 获取机构树列表
                if(orgs ==null) {
                    // orgs stays null until the reply comes back, so each tap made before then
                    // sends another listOrgs request.
                    RequestBean repairRequest = repairRequests.listOrgs(account);
                    RequestHelper.getInstance().requestObject((BaseActivity)requireActivity(), repairRequest, RepairtOrgsBean.class)
                            .subscribe(new LoggingObserver<RepairtOrgsBean>() {
                                @Override
                                public void onNext( RepairtOrgsBean o) {
                                    // The reply body is cached first, so showOrgPicker and every
                                    // later tap use the same tree.
                                    orgs = o.getBody();
                                    showOrgPicker();
                                }
                            });
                } else {
                    showOrgPicker();
                }
            }
        });
        templateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showTemplatePicker();
            }
        });
    }

    private void setupWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new ReportWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                AppLog.logDebug("onProgressChanged newProgress=" + newProgress);
                // setProgress with an animate flag exists only from API 24, so older devices use
                // the plain overload.
                if (android.os.Build.VERSION.SDK_INT >= 24)
                    progressBar.setProgress(newProgress, true);
                else
                    progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled and caching is turned off, so every reload fetches the report page
        // again rather than showing a stored copy.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

    }

    public class ReportWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.logDebug("report", "webView onPageFinished="+url);
            // Both page finish and load error hide the progress bar and stop the refresh spinner,
            // so neither stays visible whichever way a load ends.
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLog.logDebug("report", "webView onPageStarted="+url);
            progressBar.setVisibility(View.VISIBLE);

            // Worked example: for ".../orgReport?a=1&begin=5&end=9&sign=x", base becomes
            // ".../orgReport?", dates holds "begin=5" and "end=9", sign is dropped, and the
            // launched URL is ".../orgReport?a=1&begin=5&end=9".
            if(url.contains("/orgReport")) {
                // If the URL has no "?", indexOf returns -1, so param becomes the whole URL and
                // base becomes empty.
                String param = url.substring( url.indexOf("?")+1);

                String base = url.substring(0, url.indexOf("?")+1);

                String[] dates = new String[]{"", ""};
                String[] params = param.split("&");
                for(int i=0; i< params.length;i++) {

                    // begin is matched anywhere inside an entry, while end and sign are matched
                    // only as prefixes; if several entries match, the last one wins the dates
                    // slot.
                    if(params[i].contains("begin"))  dates[0] =  params[i];
                    if(params[i].startsWith("end")) dates[1] =  params[i];

                    if(params[i].contains("begin") || params[i].startsWith("end") || params[i].startsWith("sign"))
                        params[i] = "";
                }


                Map<String, String> map = rebuildParams(params);

                new BaseApi(requireActivity()).signParams(map);

                StringBuffer buff = new StringBuffer();
                Iterator<Map.Entry<String, String>> itor = map.entrySet().iterator();
                // HashMap iteration order is not defined, so the rebuilt query may list its
                // parameters in a different order from the page's URL.
                while (itor.hasNext())
                {
                    Map.Entry<String, String> entry = itor.next();
                    String n = entry.getKey();
                    String v = entry.getValue();
                    buff.append(n+"="+v+"&");

                }
                String start = buff.toString();
                // Removes the trailing "&"; with an empty map the string stays empty and the URL
                // goes straight from base to the date entries.
                String tmp = start.length() > 0 ? start.substring(0, start.length()-1) : start;

                // A date entry that was never found stays "", which leaves a bare "&" in the
                // resulting URL.
                String urlParam =base + tmp +  "&"+dates[0] + "&"+dates[1];
                AppLog.logDebug("reportRepairFragment urlParam: " + urlParam);

                Intent intent = new Intent();
                intent.setClass(requireActivity(), ReportWebActivity.class);
                intent.putExtra("url", urlParam);
                startActivity(intent);
                // After the new activity is launched, the embedded WebView is sent back to the
                // report URL so it does not remain on the orgReport page.
                reloadWebView();
            }
        }

        @NonNull
        private Map<String, String> rebuildParams(String[] params) {
            Map<String, String> raw = new HashMap<>();
            for(int i=0; i<params.length;i++) {
                if(TextUtils.isEmpty(params[i])) continue;
                String[] entry = params[i].split("=", 2);
                raw.put(entry[0], entry.length > 1 ? entry[1] : "");
            }
            return raw;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            AppLog.logDebug("report", "webView onReceivedError=" + error.getDescription().toString());
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLog.logDebug("report", "webView shouldOverrideUrlLoading==============================" + request.toString());
            return false;
        }
    }

    public static ReportRepairFragment newInstance() {
        return  new ReportRepairFragment();
    }

    // 选择模板
    private void showTemplatePicker() {
        // The cached list is used once loaded; otherwise the list is fetched, and the dialog opens
        // only if the reply is non-empty. Both paths set a fresh click listener before showing.
        if(templates != null && templates.size() != 0) {
            if(templateDialog == null) {
                templateDialog = new BottomListDlg(requireActivity());
            }
            templateDialog.setOnItemClickListener( new BottomListDlg.OnItemClickListener() {
                @Override
                public void onItemClick(int position, BottomListDlg.BottomData data) {
                    templateText.setText(data.text);
                    templateId = data.id;

                    reloadWebView();
                }
            });
            templateDialog.show(templates);
        } else {
            // Each fetch creates a new LiveData observed for the activity's lifetime, so earlier
            // observers are never fired again by a later fetch.
            loadTemplates().observe(requireActivity(), new Observer<List<BottomListDlg.BottomData>>() {
                 @Override
                 public void onChanged(List<BottomListDlg.BottomData> bottomData) {
                     templates = bottomData;
                     if(templateDialog == null) {
                         templateDialog = new BottomListDlg(requireActivity());
                     }
                     templateDialog.setOnItemClickListener( new BottomListDlg.OnItemClickListener() {
                         @Override
                         public void onItemClick(int position, BottomListDlg.BottomData data) {
                             templateText.setText(data.text);
                             templateId = data.id;

                             reloadWebView();
                         }
                     });
                     templateDialog.show(templates);
                 }
             });
        }

    }

    /**
     * Creates the picker once and reuses it; the chosen id and type arrive as strings, so a
     * non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    private void showOrgPicker() {
        if(orgDialog == null) {
            orgDialog = new RepairOrgPicker(requireActivity());
        }
       orgDialog.setOnOrgSelectedListener(new RepairOrgPicker.OrgSelectedListener() {
           @Override
           public void onOrgSelected(String orgId, String orgType, String orgName, View view) {
               orgText.setText(orgName);
               ReportRepairFragment.this.orgId = Integer.valueOf(orgId);
               ReportRepairFragment.this.orgType = Integer.valueOf(orgType);

               reloadWebView();
           }
       }).showOrgPicker(orgs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.repair_report_fragment, container, false);

        // The session and API objects must exist before reloadWebView, because buildReportUrl
        // reads the user id and account from userSession.
        userSession = new UserSessionPrefs(requireActivity());
        repairRequests = new MaintenanceApi(requireActivity());
        account =  userSession.getAccount();

        webView = (RefreshWebView) view.findViewById(R.id.report_webview);
        setupWebView();
        reloadWebView();

        bindViews(view);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadWebView();
            }
        });

        // When the page reports "1" or "true", pull-to-refresh is disabled; any other value
        // enables it again.
        webView.setJsValueListener(new RefreshWebView.JsValueListener() {
            @Override
            public void onValueReceived(String value) {
                if (value.equals("1") || value.equals("true")) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });

        progressBar = view.findViewById(R.id.progress_horizontal);
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax( 100);

        // refreshedFlag is read only once, when the view is created, so later changes to it do not
        // show until the view is rebuilt.
        boolean refreshed  = RepairConstants.refreshedFlag;
        View flagView =view.findViewById(R.id.flag);
        flagView.setVisibility(refreshed? View.VISIBLE : View.GONE);

        return view;
    }


    @Override
    public void onDestroy() {
        // Nulling the field after destroy makes any later reloadWebView call a no-op instead of
        // touching a destroyed WebView.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
