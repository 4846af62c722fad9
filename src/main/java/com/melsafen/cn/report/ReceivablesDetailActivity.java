/*
 * Shows the receivables for one date and orgId, with a summary header above one row per entry.
 * onCreate reads date and orgId from the intent, builds the views and sends the first request. The
 * previous and next buttons move the date by one day, and a line item click switches orgId; each
 * sends a new request. The receivables response fills the header summary and a fresh adapter.
 * Responses for the email-sending URL show a dialog: its button closes the screen on success, and
 * on failure it only closes the dialog.
 */
package com.melsafen.cn.report;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.core.helper.GsonHelper;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.net.request.ChannelCountRequest;
import com.melsafen.cn.core.ui.BaseActivity;
import app.util.DateUtils;
import com.melsafen.cn.core.widget.dialog.DialogUtils;
import com.melsafen.cn.core.widget.dialog.listener.DialogCallback;
import com.melsafen.cn.core.widget.view.NewLineView;
import com.melsafen.cn.datamodel.report.ReceivablesDetailModel;

import java.text.DecimalFormat;
import java.util.List;

public class ReceivablesDetailActivity extends BaseActivity implements View.OnClickListener {
	
    private TextView tipText;
    private ListView listView;
    
    /**
     * The date string that shiftDate parses and the requests send; it changes on each previous or
     * next click.
     */
    private String date;
    private int orgId;
    
    private void requestReceivables(String date, int orgId) {
    	sendRequest(0, new ChannelCountRequest(this).getReceivablesDetail(date, orgId));
    }
    
    /**
     * Parses date to milliseconds, adds offset and formats the result back. The 86400000 ms
     * offsets used in onClick equal 24 hours.
     */
    private String shiftDate(long offset) {
    	long dataTime = DateUtils.toMillis(date);
    	return DateUtils.formatDate(dataTime + offset);
    }
    
    private TextView dateText;
    
    private void initViews() {
    	listView = (ListView) findViewById(R.id.report_receivables_detail_list);
    	
    	View headerView = View.inflate(ReceivablesDetailActivity.this, R.layout.receivables_detail_header, null);
    	tipText = (TextView) headerView.findViewById(R.id.rece_detail_tip_text);
    	// Added as not selectable, the header stays above the rows and carries the summary text
    	// set in onSuccess.
    	listView.addHeaderView(headerView, null, false);
    	
    	((NewLineView) findViewById(R.id.rece_detail_line)).setOnLineItemClickListener(new NewLineView.OnLineItemClickListener() {
			@Override
			public void onItemClick(int position, String name) {
				// The clicked position itself is stored and sent as orgId, so later date changes
				// keep this choice.
				orgId = position;
				requestReceivables(date, position);
			}
		});
    	
    	dateText = ((TextView) findViewById(R.id.rece_detail_date));
    	dateText.setText(date);
    	findViewById(R.id.rece_detail_date_pre).setOnClickListener(this);
    	findViewById(R.id.rece_detail_date_next).setOnClickListener(this);
    	dateText.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		int id = v.getId();
		// Here the previous and next buttons change the stored date and its label, then reload.
		if (id == R.id.rece_detail_date_pre) {
			date = shiftDate(-86400000L);
			dateText.setText(date);
			requestReceivables(date, orgId);
			
		} else if (id == R.id.rece_detail_date_next) {
			date = shiftDate(86400000L);
			dateText.setText(date);
			requestReceivables(date, orgId);
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.receivables_detail);
        
        // date must be read before initViews, which writes it into dateText.
        date = getIntent().getStringExtra("date");
        orgId = getIntent().getIntExtra("orgId", 0);
        
        initViews();
        
        requestReceivables(date, orgId);
    }
	
	@Override
    protected void onFailed(RequestBean bean, String result) {
        super.onFailed(bean, result);
        if (bean.getUrl().contains("/cli/report/send_receivables_email")) {
            DialogUtils.showDialog(ReceivablesDetailActivity.this, getString(R.string.dialog_title), getString(R.string.send_failed), "", getString(R.string.sure), null, new DialogCallback() {
                @Override
                public void onClick(View contentView, DialogFragment dialog) {
                    dialog.dismiss();
                }
            });
        }
    }
	
	@Override
    protected void onSuccess(RequestBean bean, String result) {
        super.onSuccess(bean, result);
        if (bean.getUrl().contains("/cli/report/receivables_detail")) {
            ReceivablesDetailModel model = GsonHelper.fromJson(result, ReceivablesDetailModel.class);
            GsonHelper.prepareList(model.getBody());
            
            // size counts every entry and money adds only positive cash amounts. totalReferVal
            // adds reference values above -1, so 0 counts and -1 is left out. For example cash
            // 12.5, -3 and 7 give 19.5, and reference values -1, 4 and 0 give 4.
            int size = 0;
            float money = 0;
            int totalReferVal = 0;
            
            // The null check in the loop condition makes a missing body give a zero summary.
            for (int i = 0; model.getBody() != null && i < model.getBody().size(); i++) {
				ReceivablesDetailModel.Body body = model.getBody().get(i);
				
				size++;
				if (body.getCashMoney() > 0) {
					money += body.getCashMoney();
				}
				
				if (body.getReferenceValue() > -1) {
					totalReferVal += body.getReferenceValue();
				}
			}
            
            // One decimal place, so 19.5 shows as "19.5" and 7.25 shows as "7.2" under
            // DecimalFormat's default half-even rounding.
            DecimalFormat format = new DecimalFormat("0.0");
            tipText.setText(getString(R.string.receivables_msg, size, format.format(money), totalReferVal));
            
            ReceivablesAdapter adapter = new ReceivablesAdapter();
            // The adapter is attached only with a non-null body, because getCount reads
            // bodies.size(); with a null body the list keeps its previous adapter and rows.
            if (model.getBody() != null) {
            	adapter.setBodies(model.getBody());
            	listView.setAdapter(adapter);
            }
            
        } else if (bean.getUrl().contains("/cli/report/send_receivables_email")) {
            DialogUtils.showDialog(ReceivablesDetailActivity.this, getString(R.string.dialog_title), getString(R.string.send_success), "", getString(R.string.sure), null, new DialogCallback() {
                @Override
                public void onClick(View contentView, DialogFragment dialog) {
                    finish();
                }
            });
        }
    }
    
    /**
     * Keeps the list reference given to setBodies, which must run before the adapter is attached.
     */
    private class ReceivablesAdapter extends BaseAdapter {
    	
    	private List<ReceivablesDetailModel.Body> bodies;
    	
    	public void setBodies(List<ReceivablesDetailModel.Body> bodies) {
			this.bodies = bodies;
		}

		@Override
		public int getCount() {
			return bodies.size();
		}

		@Override
		public ReceivablesDetailModel.Body getItem(int position) {
			return bodies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView offers one and inflates only when
			// convertView is null.
			if (convertView == null) {
				convertView = View.inflate(ReceivablesDetailActivity.this, R.layout.receivables_detail_item, null);
			}
			
			ReceivablesDetailModel.Body body = getItem(position);
			
			TextView vmText = (TextView) convertView.findViewById(R.id.receivables_detail_item_vm);
			TextView nodeText = (TextView) convertView.findViewById(R.id.receivables_detail_item_nodename);
			TextView cashText = (TextView) convertView.findViewById(R.id.receivables_detail_item_money);
			TextView disCardNumText = (TextView) convertView.findViewById(R.id.receivables_detail_item_begin);
			TextView disMoneyText = (TextView) convertView.findViewById(R.id.receivables_detail_item_end);
			TextView referTotalValText = (TextView) convertView.findViewById(R.id.receivables_detail_item_money_tip);
			TextView exceptionText = (TextView) convertView.findViewById(R.id.receivables_detail_item_exception);
			
			vmText.setText(body.getInnerCode());
			nodeText.setText(body.getNodeName());
			cashText.setText(String.valueOf(body.getCashMoney()));
			
			// Only the code, node name and cash amount are shown; the other four fields are hidden
			// on every row.
			disCardNumText.setVisibility(View.GONE);
			disMoneyText.setVisibility(View.GONE);
			referTotalValText.setVisibility(View.GONE);
			exceptionText.setVisibility(View.GONE);
			
			return convertView;
		}
    }
}
