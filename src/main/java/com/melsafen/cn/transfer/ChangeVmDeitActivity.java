/*
 * Shows a vending machine's channel and cabinet contents from a scanned QR code and moves the
 * machine to a line the user picks. onCreate reads the "qr_code" extra and posts a parse request.
 * A successful parse fills the header and item rows, then requests the lines for the machine's
 * organization. A successful lines response fills the line picker and preselects its first entry.
 * Confirming the OK dialog posts the line change using the id taken from the QR code. While
 * layoutProgress is visible it swallows touches and key-ups, and every change_line response hides
 * it again.
 */
package com.melsafen.cn.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.api.OperApi;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.http.store.UserSessionPrefs;
import app.log.AppLog;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView;
import com.melsafen.cn.datamodel.HeadModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;
import com.melsafen.cn.datamodel.transfer.LineModelNew.Line;
import com.melsafen.cn.datamodel.transfer.ParseQrcodeModel;
import com.melsafen.cn.datamodel.transfer.ParseQrcodeModel.Cabinets;
import com.melsafen.cn.datamodel.transfer.ParseQrcodeModel.Channels;

import java.util.ArrayList;
import java.util.List;

public class ChangeVmDeitActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout vmEditLayout;
	private LinearLayout vmItemLayout;
	private LinearLayout cabinetLayout;
	private LinearLayout cabinetItemLayout;
	private LinearLayout cabinetLayoutEmpty;
	private TextView cabinetEmptyText;
	private RelativeLayout layoutProgress;
	private NewLineView lineView;

	/**
	 * Hold the current picker choice: 0 and "" until the lines response arrives, then the first
	 * line, then whatever onLineSelected reports.
	 */
	private int selectedLineId = 0;
	private String selectedLineName = "";
	private String qrCode = "";
	/**
	 * The text after the underscore in a "line_" QR code; it stays "" for any other code and is
	 * sent as the first argument of the change request.
	 */
	private String lineId="";

	/**
	 * initViews replaces this with the list returned by lineView.getLines(), so this field and the
	 * picker refer to the same list object from then on.
	 */
	private List<NewLineView.LineItem> lines = new ArrayList<>();

	private TextView vmCodeText;
	private TextView addressText;
	private TextView goodsWayText;
	private Button okButton;

	@Override
	public void onNetError(RequestBean bean, String err) {
		// Each branch matches on a URL fragment, and each outcome differs: a parse failure closes
		// the screen once the alert is confirmed, and a lines failure closes it only if no lines
		// are loaded.
		if (bean.getUrl().contains("/cli/oper/parse_qrcode")) {
			DialogFactory.showAlertDialog(ChangeVmDeitActivity.this, getResources().getString(R.string.str_dialog_title),
					err,"", getResources().getString(R.string.str_dialog_ensure), null,
					new DialogItem.ActionCallback() {
						@Override
						public void onAction(View view, DialogFragment dialog) {
							dialog.dismiss();
							finish();
						}
					});
		}else if (bean.getUrl().contains("/cli/supply/get_tile_lines_by_loginName")) {
			checkLinesEmpty();
		}else if (bean.getUrl().contains("/cli/oper/change_line")) {
			// A change failure hides the overlay and keeps the screen open, so the user can pick a
			// line and try again.
			layoutProgress.setVisibility(View.GONE);
			DialogFactory.showAlertDialog(ChangeVmDeitActivity.this, getResources().getString(R.string.str_dialog_title),
					err,"", getResources().getString(R.string.str_dialog_ensure), null,
					new DialogItem.ActionCallback() {
						@Override
						public void onAction(View view, DialogFragment dialog) {
							dialog.dismiss();
						}
					});

		}
	}

	private void requestChangeLine(String machineCode,String newLine,String name) {
		OperApi api = new OperApi(this);
		postRequest(0, api.changeLine(machineCode,newLine,name));
	}

	private void requestParseQrcode(String qr) {
		OperApi api = new OperApi(this);
		postRequest(0, api.parseQrcode(qr));
	}

	private void checkLinesEmpty(){
		// Shows a toast saying there is no line data and closes the screen, because a line change
		// needs at least one line to choose from.
		if(lines == null || lines.size() == 0){
			showToast("您没有线路数据");
			finish();
		}
	}

	private void requestLinesByOrg(int orgId){
		OperApi api=new OperApi(this);
		// The lines are looked up by the logged-in account together with the organization id from
		// the parsed QR code.
		String account=new UserSessionPrefs(this).getAccount();
		postRequest(0, api.getTileLinesByLoginName(account,orgId));
	}

	private void showQrcodeInfo(ParseQrcodeModel model){
		List<Channels> clist=model.getBody().getChannels();
		// When isShow is false, every channel row hides its capacity cell and goodsWayText is also
		// hidden, keeping the header in line with the rows.
		Boolean isShow = model.getBody().isShow();
		for(Channels c:clist){
			// Each channel gets its own inflated row showing its code, product, current volume and
			// capacity.
			View view = View.inflate(this, R.layout.changeline_vm_content_item,
					null);
			TextView pathText = (TextView) view
					.findViewById(R.id.changeline_item_channel);
			TextView nameText = (TextView) view
					.findViewById(R.id.changeline_item_product);
			TextView stockText = (TextView) view
					.findViewById(R.id.changeline_item_stock);
			TextView volumeText = (TextView) view
					.findViewById(R.id.changeline_item_capacity);
			pathText.setText(c.getClCode());
			nameText.setText(c.getProductName());
			stockText.setText(String.valueOf(c.getVolume()));
			volumeText.setText(String.valueOf(c.getCapacity()));

			if(!isShow){
				volumeText.setVisibility(View.GONE);
				goodsWayText.setVisibility(View.GONE);
			}
			vmItemLayout.addView(view);
		}
		// The cabinet section appears only when includeCabinet is exactly 1. An empty or null
		// cabinet list shows the "nothing" text in place of the list container.
		if(model.getBody().getIncludeCabinet()==1){
			cabinetLayout.setVisibility(View.VISIBLE);
			List<Cabinets> cabinets=model.getBody().getCabinets();
			if (cabinets==null||cabinets.size()==0){
				cabinetLayoutEmpty.setVisibility(View.GONE);
				cabinetEmptyText.setVisibility(View.VISIBLE);
			}else {
				for(Cabinets c:cabinets){
					View view = View.inflate(this, R.layout.changeline_cabinet_content_item,
							null);
					TextView capacityText = (TextView) view
							.findViewById(R.id.changeline_item_vm_cabinet_capacity);
					TextView nameText = (TextView) view
							.findViewById(R.id.changeline_item_cabinet_product);
					nameText.setText(c.getProductName());
					capacityText.setText(String.valueOf(c.getAmount()));
					cabinetItemLayout.addView(view);
				}
			}
		}else{
			cabinetLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNetSuccess(RequestBean bean, String data) {
		if (bean.getUrl().contains("/cli/oper/parse_qrcode")) {
			ParseQrcodeModel model=GsonUtils.fromJson(data,
					ParseQrcodeModel.class);
			// If the body is missing, orgId stays 0 and the header and rows stay empty, but lines
			// are still requested with org 0.
			int orgId=0;
			if(model!=null&&model.getBody()!=null){
				vmCodeText.setText(model.getBody().getVmCode()+"");
				addressText.setText(model.getBody().getOrgName()+"");
				orgId=model.getBody().getOrgId();
				showQrcodeInfo(model);
			}
			requestLinesByOrg(orgId);
		}else if(bean.getUrl().contains("/cli/oper/change_line")){
			HeadModel m= GsonUtils.fromJson(data, HeadModel.class);
			layoutProgress.setVisibility(View.GONE);
			// With a null HeadModel the overlay is hidden but the screen stays open and no success
			// toast is shown.
			if(m!=null){
				releaseProgress();
				Toast.makeText(ChangeVmDeitActivity.this, getString(R.string.change_line_success),
						Toast.LENGTH_LONG).show();
				finish();
			}
		}else if(bean.getUrl().contains("/cli/supply/get_tile_lines_by_loginName")){
			AppLog.logDebug(data);
			LineModelNew line=GsonUtils.fromJson(data,
					LineModelNew.class);
			// A null model or body leaves tmpList null, so the loop adds nothing and
			// checkLinesEmpty closes the screen.
			List<Line> tmpList=line!=null?line.getBody():null;
			// Clearing and refilling the list that the picker also returned replaces the previous
			// lines instead of appending to them.
			lines.clear();
			for(int i=0;tmpList!=null&&i<tmpList.size();i++){
				Line l=tmpList.get(i);
				NewLineView.LineItem ll=new NewLineView.LineItem(l.getLineName(),l.getLineId());
				lines.add(ll);
			}
			checkLinesEmpty();
			lineView.setNewLinesAndRefresh(lines);
			// Preselects the first line, so OK with no tap sends that line. For example, lines A
			// and B give selectedLineId A's id and selectedLineName A's name.
			if(lines!=null&&lines.size()>0){
				selectedLineId=lineView.getLines().get(0).id;
				selectedLineName=lineView.getLines().get(0).name;
			}
			lineView.setLineName(selectedLineName);
			lineView.setOnLineItemClickListener(new NewLineView.LineItemClickListener() {
				@Override
				public void onLineSelected(int lineId, String lineName) {
					selectedLineId=lineId;
					selectedLineName=lineName;
				}
			});
			releaseProgress();
		}
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_ok) {
			// The message embeds selectedLineName. The cancel action also finishes the screen,
			// while the confirm action shows the overlay before sending the change.
			DialogFactory.showAlertDialog(ChangeVmDeitActivity.this,
					getResources().getString(R.string.str_dialog_title),
					getString(R.string.change_confirm_dialog_content, selectedLineName),
					getResources().getString(R.string.str_dialog_cancel),
					getResources().getString(R.string.str_dialog_ensure),
					new DialogItem.ActionCallback() {
						@Override
						public void onAction(View view, DialogFragment dialog) {
							dialog.dismiss();
							finish();
						}
					}, new DialogItem.ActionCallback() {
						@Override
						public void onAction(View view, DialogFragment dialog) {
							dialog.dismiss();
							layoutProgress.setVisibility(View.VISIBLE);
							requestChangeLine(lineId,String.valueOf(selectedLineId),selectedLineName);
						}
					});
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeline_vm_deit_act);
		enableHomeUp();
		showProgress();
		// The parse request is posted here before initViews assigns the view fields that the
		// response handlers write to.
		dialogEnabled = false;

		readQrcodeIntent();
		initViews();

	}

	private void readQrcodeIntent(){
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				// A bundle without a "qr_code" entry leaves qrCode null, and that null is still
				// passed to requestParseQrcode.
				qrCode=bundle.getString("qr_code");
				// a code containing "line_" carries the line id after the underscore
				if (qrCode!=null&&qrCode.contains("line_")) {
					// For example, "line_42" splits into ["line", "42"], so lineId becomes "42".
					String[] qrCodeArray=qrCode.split("_");
					lineId=qrCodeArray[1];
				}
				requestParseQrcode(qrCode);
			}
		}
	}

	private void initViews(){
		goodsWayText = (TextView) findViewById(R.id.tv_goods_way);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.change_addmv_deit));
		vmEditLayout = (LinearLayout) findViewById(R.id.changeline_vm_edit_layout);
		vmItemLayout = (LinearLayout) findViewById(R.id.changeline_vm_edit_item_layout);
		cabinetLayout=(LinearLayout) findViewById(R.id.changeline_cabinet_edit_layout);
		cabinetLayoutEmpty=(LinearLayout) findViewById(R.id.changeline_cabinet_edit_layout1);
		cabinetEmptyText=(TextView) findViewById(R.id.changeline_cabinet_edit_nothing_text);
		cabinetItemLayout=(LinearLayout) findViewById(R.id.changeline_cabinet_edit_item_layout);

		layoutProgress = (RelativeLayout) findViewById(R.id.lay_progress);
		// swallow touches while the progress overlay is shown
		layoutProgress.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		lineView = (NewLineView) findViewById(R.id.changeline_vm_edit_line);
		// From here on, lines and the picker share one list, which is why the lines response can
		// pass lines straight back to setNewLinesAndRefresh.
		lines=lineView.getLines();

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		vmCodeText = (TextView) findViewById(R.id.tv_vmcode);
		addressText = (TextView) findViewById(R.id.tv_addr);
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While the overlay is showing, key-ups skip the default handling, so keys such as back
		// cannot interrupt a pending request.
		if (layoutProgress.getVisibility() != View.GONE) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}



}
