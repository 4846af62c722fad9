/*
 * Lets the user pick a line, see that line's machines with their status, filter them, and start a
 * line change or a withdrawal for the checked machine. Choosing a line loads its machines into
 * allVms and displayVms, joins their codes, and posts a status request; the first line is loaded
 * on its own through a callback. The reply to that request fills statusMap. The search box narrows
 * displayVms from allVms. The two bottom buttons combine the checked row with statusMap and with
 * QR codes read from local storage, then either toast, show a QR code or open
 * ChangePromptActivity.
 */
package com.melsafen.cn.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.OperApi;
import app.http.store.UserSessionPrefs;
import app.util.DateUtils;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.transfer.GetStatusByVmsModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.http.store.MapStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.VmListAdapter;

/**
 * 换货道主页面
 * 布局文件： changline_act.xml
 */
public class ChangeLineActivity extends BaseActivity implements View.OnClickListener {
	private NewLineView2 lineView;//货道列表
	private SwipeRefreshLayout refreshLayout;//下拉刷新
	private Button lineButton;//换货道
	private Button vmButton;//下拉迁机
	private ListView vmListView;//机几个列表
	private VmListAdapter vmAdapter;

	private List<VmEmpModel> allVms = new ArrayList<>(); //保存请求设备列表的数据，搜索匹配基于
	private List<VmEmpModel> displayVms = new ArrayList<>();//保存当前显示的设备列表
	private EditText searchEdit; //搜索设备编辑框
	private String vmCodes; //设备码
	private UserSessionPrefs requester;
	/**
	 * Holds the latest status for each machine code and is filled by onNetSuccess. Entries are
	 * only added or overwritten, never removed, so codes from earlier lines stay in it.
	 */
	private Map<String, GetStatusByVmsModel.VmStatus> statusMap = new HashMap<>();
	/**
	 * Maps machine codes to stored QR content and is loaded once in onCreate; the line button
	 * treats a null map as having no codes.
	 */
	private Map<String,String> qrCodes;

	/**
	 * Posts the status query for the comma-joined codes. The reply returns through onNetSuccess or
	 * handleNetError, and both end the refresh spinner; 0 is the only what value this class uses.
	 */
	private void requestLine(int userId,String vmCodes) {
		int what = 0;
		RequestBean requestBean = new OperApi(this).getStatusByVms(userId, vmCodes);
		postRequest(what, requestBean);
	}


	/**
	 * Shows the error text and stops the spinner; statusMap keeps its previous entries.
	 */
	@Override
	protected void handleNetError(int what, RequestBean requestBean, String error) {
		Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
		refreshLayout.setRefreshing(false);//下拉刷新状态结束
	}

	@Override
	protected void onNetSuccess(RequestBean requestBean, String result) {
		super.onNetSuccess(requestBean, result);
		// Only the status query reply is processed here. If a machine code repeats in the body,
		// the later entry overwrites the earlier one.
		if (requestBean.getUrl().contains("/cli/oper/get_status_by_vms")) {
			GetStatusByVmsModel model = GsonUtils.fromJson(result, GetStatusByVmsModel.class);
			List<GetStatusByVmsModel.VmStatus> vmStatuses = model.getBody();
			for (int i = 0; i < vmStatuses.size(); i++) {
				GetStatusByVmsModel.VmStatus vmStatus = vmStatuses.get(i);
				statusMap.put(vmStatus.getVmCode(), vmStatus);
			}

			// The adapter gets the same map instance, and notifyDataSetChanged redraws the rows so
			// they show the new statuses.
			vmAdapter.setStatusMap(statusMap);
			refreshLayout.setRefreshing(false);//下拉刷新状态结束

			vmAdapter.notifyDataSetChanged();

		}
	}



	/**
	 * 返回选中的货机
	 */
	private VmEmpModel getSelectedVm() {
		// Returns the item at the first checked position of displayVms, or null when no row is
		// checked. Positions index displayVms, which is why the search clears the choices whenever
		// it rebuilds that list.
		VmEmpModel selected_vm = null;
		for (int i = 0; i < displayVms.size(); i++) {
			if (vmListView.isItemChecked(i)) {
				selected_vm = displayVms.get(i);
				break;
			}
		}


		return selected_vm;
	}


	/**
	 * 加载换货页面获取下用户的下所有所属货机及二维不动码
	 */
	private Map<String,String> loadQrCodes()
	{
		Map<String, String> map;

		// Reads the map kept under the line_qrcode store name; nothing in this class writes to
		// that store.
		MapStore<String,String> mapStore = new MapStore<>(this,"line_qrcode");
		map = mapStore.load();
		return map;
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.change_line_title));

		lineView = (NewLineView2)findViewById(R.id.changeline_lineview);//货道详情信息
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.changeline_refresh_layout);//下拉刷新
		refreshLayout.setRefreshing(false);

		vmButton = (Button)findViewById(R.id.bt_vm);
		lineButton = (Button)findViewById(R.id.bt_line);

		vmButton.setOnClickListener(this);
		lineButton.setOnClickListener(this);
		vmAdapter = new VmListAdapter(this);//货机列表
		vmListView = (ListView)findViewById(R.id.changeline_act_listview);
		vmListView.setAdapter(vmAdapter);

        //主动点击在程序中默认选择第一行，未点击执行下列监听事件
		lineView.setOnCallBackFirstLine(new NewLineView2.OnFirstLineCallback() {
			@Override
			public void onFirstLine(LineModelNew.Line line) {
				// Runs for the first line after loadLines, so the page shows that line's name and
				// machines without a tap.
				lineView.setLineName(line.getLineName());
				loadVmsByLine(line.getLineId());


			}
		});
		//货道点击事件
		lineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
			@Override
			public void onLineSelected(int lineId, String lineName) {
				// A tapped line replaces the machine list and starts a new status query through
				// loadVmsByLine.
				loadVmsByLine(lineId);

			} 
		});
		//加载线路，首条线路由上面的回调载入货机
		lineView.loadLines(false);

		/**
		 * 搜索框事件
		 */
		searchEdit = (EditText)findViewById(R.id.changeline_act_edit);
		// Filters on every text change; the before and after callbacks do nothing.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				;
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// After the list is rebuilt, checked positions would point at different machines,
				// so all choices are cleared first.
				vmListView.clearChoices();
				// A blank or whitespace-only query restores the full list; any other query is
				// matched untrimmed. Example: "A1" keeps machines whose code or node name contains
				// "A1", case-sensitively as String.contains works, while "  " shows every machine.
				if (!charSequence.toString().trim().equals("")) {
					displayVms.clear();

					for (VmEmpModel item : allVms) {
						if (item.getVmCode().contains(charSequence) || item.getNodeName().contains(charSequence)) {
							displayVms.add(item);
						}
					}

					vmAdapter.setVmList(displayVms);
					vmAdapter.notifyDataSetChanged();
				} else {
					displayVms.clear();
					displayVms.addAll(allVms);
					vmAdapter.setVmList(displayVms);

					vmAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				;
			}
		});
		//下拉刷新监听事件
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Queries status again for the codes joined at the last line load; the machine
				// list itself is not reloaded.
				requestLine(requester.getKeyUserId(),vmCodes);
			}
		});

	}

	/**
	 * 加载所选货道的货机列表并请求其状态
	 */
	private void loadVmsByLine(int lineId) {
		// Fetches the machines for the line id, passed as a string. The callback replaces both
		// lists and requests their statuses, or shows a toast when the list is null.
		loadEmployeeList(String.valueOf(lineId), new EmployeeListCallback() {
			@Override
			public void onEmployeesLoaded(List<VmEmpModel> vmList) {
				if (null != vmList) {
					//点击默认不选中状态
					for (int i = 0; i < displayVms.size(); i++) {
						// Unchecks the old rows before the list is swapped, so no selection
						// carries over to the new line's machines.
						vmListView.setItemChecked(i, false);
					}

					// allVms takes the returned list object itself. displayVms stays the same list
					// the adapter holds and is refilled from allVms.
					allVms = vmList;
					displayVms.clear();
					displayVms.addAll(allVms);

					vmAdapter.setVmList(displayVms);
					vmAdapter.notifyDataSetChanged();

					// The joined codes are kept in vmCodes so that pull-to-refresh can repeat the
					// same query.
					vmCodes = joinVmCodes(displayVms);
					requestLine(requester.getKeyUserId(), vmCodes);
				}
				else
				{
					showToast("服务器返回了不合理body【body=null】");
				}
			}
		});
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击事件（页面下方换货道 和下拉迁机按钮）
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Withdrawal opens ChangePromptActivity with revoke_vm true for the checked machine,
		// without looking at its status.
		if(id == R.id.bt_vm)
		{
			//检查是否选择了货机
			VmEmpModel vmEmpModel =getSelectedVm();
			if(null!=vmEmpModel)
			{
				Bundle bundle = new Bundle();
				bundle.putBoolean("revoke_vm",true);
				bundle.putBoolean("change_line",false);
				bundle.putString("vmcode", vmEmpModel.getVmCode());

				Intent intent = new Intent(ChangeLineActivity.this, ChangePromptActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(ChangeLineActivity.this,getResources().getText(R.string.change_line_novm),Toast.LENGTH_LONG).show();
			}


		}
		else if(id == R.id.bt_line)
		{
			//检查是否选择了货机
			VmEmpModel vmEmpModel =getSelectedVm();
			if (vmEmpModel != null) {
				// If statusMap has no entry for the machine, the code goes straight to the
				// line-change prompt below.
				GetStatusByVmsModel.VmStatus vmStatus = statusMap.get(vmEmpModel.getVmCode());

				if (vmStatus != null) {
					String expiresStr = vmStatus.getExpires();                                                        
					// A missing or empty expiry leaves expires at 0, which makes isExpire true.
					long expires = 0;

					if (!(expiresStr == null || expiresStr.equals(""))) {
						expires = DateUtils.parseDateTime(expiresStr);
					}

					int status = vmStatus.getStatus();
					int ltype = vmStatus.getLtype();
					// Example: status 2, ltype 1 and an expiry one hour ahead give isExpire false,
					// so only the success toast appears. The same machine with a past expiry goes
					// to the prompt instead.
					boolean isExpire = System.currentTimeMillis() >= expires;
					// 状态为2、类型为1且未过期时，直接提示已换货道
					if (status == 2
							&& ltype == 1
							&& !isExpire) {

						Toast.makeText(ChangeLineActivity.this, getString(R.string.change_line_success), Toast.LENGTH_SHORT).show();
					} else {
						// 未过期且有二维码时显示二维码，否则跳转确认页面
						if (!isExpire && qrCodes != null && qrCodes.get(vmEmpModel.getVmCode()) != null) {
							Intent intent = new Intent(ChangeLineActivity.this, ChaneLineQRCodeActivity.class);
							intent.putExtra("qrCode", qrCodes.get(vmEmpModel.getVmCode()));
							intent.putExtra("vmCode",vmEmpModel.getVmCode());
							startActivity(intent);
						}
						else {
							Bundle bundle = new Bundle();
							bundle.putBoolean("revoke_vm",false);
							bundle.putBoolean("change_line",true);
							bundle.putString("vmcode", vmEmpModel.getVmCode());
							bundle.putString("nodeName",vmEmpModel.getNodeName());
							bundle.putInt("isCupboards",vmEmpModel.getIsCupboards());

							Intent intent = new Intent(ChangeLineActivity.this, ChangePromptActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				} else {
					// Sends the same extras as the prompt branch above, for a machine that has no
					// status entry yet.
					Bundle bundle = new Bundle();
					bundle.putBoolean("revoke_vm",false);
					bundle.putBoolean("change_line",true);
					bundle.putString("vmcode", vmEmpModel.getVmCode());
					bundle.putString("nodeName",vmEmpModel.getNodeName());
					bundle.putInt("isCupboards",vmEmpModel.getIsCupboards());

					Intent intent = new Intent(ChangeLineActivity.this, ChangePromptActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				Toast.makeText(ChangeLineActivity.this,getResources().getText(R.string.change_line_novm),Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changline_act);
		// requester must exist before initViews, because the refresh listener and the first line
		// load both read its user id. qrCodes is loaded before any button can be clicked.
		requester = new UserSessionPrefs(this);

		/* 加载换货页面获取下用户的下所有所属货机及二维不动码 */
		qrCodes = loadQrCodes();
		initViews();
	}


	/**
	 * Joins codes with commas and drops the trailing comma. Codes A and B give "A,B," which is
	 * trimmed to "A,B", and an empty list yields an empty string.
	 */
	public String joinVmCodes(List<VmEmpModel> allVms) {
		String vmCodes = "";
		for (VmEmpModel vm : allVms) {
			vmCodes += vm. getVmCode() + ",";
		}

		if (vmCodes != null &&  vmCodes.length() > 0) {
			vmCodes = vmCodes.substring(0, vmCodes.length()-1);
		}
		return  vmCodes;
	}
}
