/*
 * Follows the progress of a channel adjustment identified by configId. onResume creates a polling
 * task and requests the progress list at once. Each reply fills the adapter, and the status of the
 * last entry decides what happens next: 500 shows the retry button, 600 or 650 stops polling, and
 * anything else schedules another request 30 seconds later. onPause cancels the pending poll and
 * clears the task, so polling runs only while the screen is in front. All requests use id 0, so
 * replies are told apart by URL. Back and menu selections are routed by the current status.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AdjustChannelApi;
import app.dialog.DialogItem;
import app.dialog.UboxDialogFragment;
import app.http.store.UserSessionPrefs;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustProgressModel;

public class VmChannelAdjustProcessActivity extends BaseActivity {
	
	private String vmCode;
	private String configId;
	private boolean isIde;
	
	private Button retryButton;
	private ChannelAdjustProgressAdapter adapter;
	private RecyclerView processList;

	/**
	 * 0 until a progress reply or error sets it. It is taken from the last progress entry, or set
	 * to 500 when the progress request fails with a non-zero code.
	 */
	private int status;
	
	private Handler handler;
	private Runnable task;
	
	/**
	 * Sends change_sync_status for the config. Its success finishes this screen in onNetSuccess.
	 */
	private void retryAdjust(String configId) {
		AdjustChannelApi revApi = new AdjustChannelApi(this);
		RequestBean revReq = revApi.changeSyncStatus(configId);
		postRequest(0, revReq);
	}
	
	private void requestProcessList(){
		AdjustChannelApi processApi = new AdjustChannelApi(this);
		RequestBean processReq = processApi.getRecordProcessList(configId);
		postRequest(0, processReq);
	}
	
	/**
	 * A null task means the screen is paused, so no poll is queued after onPause. The handler is
	 * created on first use, and the delay is 30 000 ms.
	 */
	private void schedulePoll() {
		if(task == null){
			return ;
		}
		if(handler == null){
			handler = new Handler();
		}
		handler.postDelayed(task, 1000 * 30);
	}
	
	private void initViews() {
		double imbalance = getIntent().getDoubleExtra("imbalance", 0.0);
		String imbalanceDesc = getIntent().getStringExtra("imbalanceDesc");
		//机器号
		TextView title_vmcode = (TextView) findViewById(R.id.vm_adjust_title_vmcode);
		title_vmcode.setText(vmCode);
		retryButton = (Button) findViewById(R.id.vm_adjust_process_again);
		processList = (RecyclerView) findViewById(R.id.vm_channel_adjust_process_rv);
		LinearLayoutManager llManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL,
				false);
		processList.setLayoutManager(llManager);
		adapter = new ChannelAdjustProgressAdapter(this);
		processList.setAdapter(adapter);
		retryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				retryAdjust(configId);
			}
		});
	}
	
	@Override
	protected void handleNetError(int code, RequestBean req, String message) {
		super.handleNetError(code, req, message);
		// Code 0 shows the generic network error. Other codes show the server message, and a
		// failed progress request also sets status 500 so back offers the give-up dialog.
		if(code == 0) {
			Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			if(req.getUrl().contains("/cli/adjust_channel/get_record_process_list")){
				status = 500;
			}
		}
	}
	
	@Override
	protected void onNetSuccess(RequestBean req, String resp) {
		super.onNetSuccess(req, resp);
		if(req.getUrl().contains("/cli/adjust_channel/get_record_process_list")){
			ChannelAdjustProgressModel model = GsonUtils.fromJson(resp, ChannelAdjustProgressModel.class);
			adapter.setItems(model.getBody());
			adapter.notifyDataSetChanged();
			// For example, statuses [100, 200, 500] end in 500, so retry becomes visible and
			// polling stops. An empty list keeps polling.
			if(model.getBody().size() > 0){
				int lastIndex = model.getBody().size() - 1;
				ChannelAdjustProgressModel.Body lastProgress = model.getBody().get(lastIndex);
				status = lastProgress.getStatus();
				if(status == 500){
					retryButton.setVisibility(View.VISIBLE);
				}else {
					if(status != 600 && status != 650){
						schedulePoll();
					}
				}
			}else {
				schedulePoll();
			}
		} else if(req.getUrl().contains("/cli/adjust_channel/revoke_lastest_commit")) {
			// After the revoke succeeds, the user is sent to ChannelConfigActivity and this screen
			// closes.
			Intent i = new Intent(this, ChannelConfigActivity.class);
			startActivity(i);
			finish();
		} else if(req.getUrl().contains("/cli/adjust_channel/change_sync_status")) {
			finish();
		}
	}
	
	private void requestRevoke(String vmCode) {
		UserSessionPrefs prefs = new UserSessionPrefs(this);
		// The stored account is sent as the user id for the revoke.
		String userId = prefs.getAccount();
		AdjustChannelApi revApi = new AdjustChannelApi(this);
		RequestBean revReq = revApi.revokeLastestCommit(vmCode, userId);
		postRequest(0, revReq);
	}
	
	private void showGiveUpDialog() {
		// Only the confirm action does anything: it sends the revoke request, whose success is
		// handled in onNetSuccess.
		UboxDialogFragment.newInstance().setContent(new DialogItem() {
			@Override
			public String getHint() {
				return getString(R.string.str_dialog_title);
			}

			@Override
			public String getTitle() {
				return getString(R.string.not_give_up);
			}

			@Override
			public String getSubtitle() {
				return getString(R.string.give_up);
			}

			@Override
			public View createView() {
				View v = View.inflate(VmChannelAdjustProcessActivity.this,R.layout.dialog_adapter_msg_view, null);
				TextView textView = (TextView) v.findViewById(R.id.dialog_adapter_view_msg);
				textView.setText(getString(R.string.give_up_oper));
				return v;
			}

			@Override
			public ActionCallback getConfirmAction() {
				return new DialogItem.ActionCallback() {
					@Override
					public void onAction(View view, androidx.fragment.app.DialogFragment fragment) {
						requestRevoke(vmCode);
					}
				};
			}

			@Override
			public ActionCallback getCancelAction() {
				return null;
			}
		}).show(getSupportFragmentManager(), "processdialog");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableHomeUp();
		setContentView(R.layout.vm_channel_adjust_process);
		configId = getIntent().getStringExtra("configId");
		vmCode = getIntent().getStringExtra("vmCode");
		isIde = getIntent().getBooleanExtra("ide", false);
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns true, so it never closes the screen directly. With status 500 it
		// opens the dialog. With 600 or 650 it finishes with RESULT_OK in ide mode, which also
		// closes VmChannelAdjustConfirmActivity through its request code 100. Any other status
		// does nothing.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (status == 500) {
				showGiveUpDialog();
			} else {
				if (status == 600 || status == 650) {
					if (isIde) {
						setResult(RESULT_OK);
						finish();
					} else {
						// Outside ide mode, ChannelConfigActivity is started without finishing
						// this screen.
						Intent i = new Intent(this, ChannelConfigActivity.class);
						startActivity(i);
					}
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, home included, follows the same status routing as back and is consumed.
		if(status == 500) {
			showGiveUpDialog();
		} else {
			if(status == 600 || status == 650){
				if(isIde){
					setResult(RESULT_OK);
					finish();
				}else {
					Intent i = new Intent(this, ChannelConfigActivity.class);
					startActivity(i);
				}
			}
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(task != null && handler != null){
			handler.removeCallbacks(task);
		    // Clearing the task also stops a reply that arrives after the pause from queuing
		    // another poll, since schedulePoll checks for null.
		    task = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task is made on each resume. The first request is sent at once, and later ones
		// come from schedulePoll.
		task = new Runnable() {
			@Override
			public void run() {
				requestProcessList();
			}
		};
		requestProcessList();
	}

}
