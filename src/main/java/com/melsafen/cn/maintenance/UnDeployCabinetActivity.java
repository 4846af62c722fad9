/*
 * Lets a maintainer revoke cabinets from the vm whose code, full cabinet list and checked cabinet
 * names arrive in the intent. When the checked list is as long as the cabinet list, the activity
 * posts a reset request at once. Otherwise it hosts a fragment that renumbers the cabinets that
 * stay, lets a tap open a box, and on its button posts a removal request with the checked names
 * joined by commas. A successful reset or removal shows a toast and finishes the activity.
 */
package com.melsafen.cn.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.api.CabinetApi;
import app.maintenance.ui.CabinetListAdapter;
import app.net.BaseFragment;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.maintenance.CabinetModel;

import java.util.ArrayList;

public class UnDeployCabinetActivity extends BaseActivity {

	/**
	 * Code of the vm, read from the intent in onCreate and sent with the reset request.
	 */
	private String vmCode;

	/**
	 * Raises the inherited progressShowing flag, then posts the reset; its response is recognised
	 * in onNetSuccess by URL path.
	 */
	private void resetVmCabinet() {
		super.progressShowing = true;
		CabinetApi cabinetApi = new CabinetApi(this);
		RequestBean request = cabinetApi.resetVmCabinet(this.vmCode);
		super.postRequest(0, request);
	}

	@Override
	protected void onNetError(RequestBean request, String result) {
		super.onNetError(request, result);
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onNetSuccess(RequestBean request, String result) {
		super.onNetSuccess(request, result);
		// Responses are matched by URL substring, so a success from any other request leaves the
		// activity open.
		if (request.getUrl().contains("/cli/new_reset_vm_cabinet")) {
			Toast.makeText(this, R.string.maintain_revoke_cabinet_success,
					Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.maintain_undeploy_cabinet);
		this.vmCode = this.getIntent().getStringExtra("vmCode");
		ArrayList<CabinetModel> cabinets = (ArrayList<CabinetModel>) this
				.getIntent().getSerializableExtra("cabinets");
		ArrayList<String> checkedList = (ArrayList<String>) this.getIntent()
				.getSerializableExtra("checkedlist");
		// Equal sizes are taken to mean every cabinet is checked, so no selection screen is shown:
		// 3 cabinets with 3 checked names resets at once, 3 with 2 shows the fragment.
		if (cabinets.size() == checkedList.size()) {
			this.resetVmCabinet();
		} else if (savedInstanceState == null) {
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			UnDeployCabinetFragment fragment = new UnDeployCabinetFragment();
			Bundle bundle = new Bundle();
			bundle.putString("vmCode", vmCode);
			// The bundle key is "cabinetsInfo", not the intent's "cabinets"; the fragment's
			// onCreate reads these bundle keys.
			bundle.putSerializable("cabinetsInfo", cabinets);
			bundle.putSerializable("checkedlist", checkedList);
			fragment.setArguments(bundle);
			transaction
					.add(R.id.maintain_undeploy_cabinet_frame, fragment);
			transaction.show(fragment);
			transaction.commit();
		}
	}

	/**
	 * Shows the cabinets with the checked ones marked as revoked, opens a box on tap, and posts
	 * the removal of every checked cabinet when the button is pressed.
	 */
	public static class UnDeployCabinetFragment extends BaseFragment implements
			View.OnClickListener {

		private String vmCode;
		private ArrayList<CabinetModel> cabinets;
		private ArrayList<String> checkedList;

		private void openCabinet(String bpCode) {
			super.loading = true;
			CabinetApi cabinetApi = new CabinetApi(this.requireActivity());
			// The 2 is passed to openBoxes as it stands, together with the vm code and the box's
			// bpCode.
			RequestBean request = cabinetApi.openBoxes(this.vmCode, 2, bpCode);
			super.postRequestDefault(0, request);
		}

		/**
		 * The cabinets argument is the comma-joined list of names built in onClick.
		 */
		private void revokeCabinets(String vmCode, String cabinets) {
			super.loading = true;
			CabinetApi cabinetApi = new CabinetApi(this.requireActivity());
			RequestBean request = cabinetApi.removeCabinets(vmCode, cabinets);
			super.postRequestDefault(0, request);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(
					R.layout.maintain_deploy_cabinet_openbox, null);
			TextView tips = (TextView) view
					.findViewById(R.id.maintain_deploy_cabinet_openbox_tip);
			tips.setText(getString(R.string.maintain_revoke_tip));
			GridView gv = (GridView) view
					.findViewById(R.id.maintain_deploy_cabinet_openbox_grid);
			CabinetListAdapter adapter = new CabinetListAdapter(requireActivity());

			// 为未撤销的机柜依次编号
			int i = 1;
			// Cabinets A, B, C with checked list [B] give A the bpCode "01" and C "02", while B
			// keeps whatever bpCode it had.
			for (CabinetModel cabinet : cabinets) {
				boolean flag = false;
				for (String rc : checkedList) {
					// Matching is by cabinet name against each checked string; the inner loop runs
					// to the end even after a match.
					if (rc.equals(cabinet.getCabinetName())) {
						flag = true;
					}
				}
				if (flag == false) {
					// This changes the CabinetModel objects held in the fragment's list, the same
					// objects the item click handler reads.
					cabinet.setBpCode("0" + i);
					i++;
				}
			}
			adapter.setCabinetsWithRevokes(cabinets, checkedList);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The click position is used as an index into the full cabinets list, the list
					// also handed to the adapter.
					String bpCode = cabinets.get(position).getBpCode();
					openCabinet(bpCode);
				}
			});
			View sureButton = view
					.findViewById(R.id.maintain_deploy_cabinet_openbox_bt);
			sureButton.setOnClickListener(this);
			return view;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keys must match those the activity puts in the bundle before setArguments.
			Bundle bundle = getArguments();
			// Unchecked casts; the lists must have been stored as ArrayList of CabinetModel and of
			// String.
			cabinets = (ArrayList<CabinetModel>) bundle
					.getSerializable("cabinetsInfo");
			checkedList = (ArrayList<String>) bundle
					.getSerializable("checkedlist");
			vmCode = bundle.getString("vmCode");
		}

		@Override
		protected void onErrorMessage(RequestBean request, String msg) {
			super.onErrorMessage(request, msg);
			Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onSuccessMessage(RequestBean request,
				String successMessage) {
			super.onSuccessMessage(request, successMessage);
			// Only the removal response closes the host activity; a box-open success leaves the
			// screen in place.
			if (request.getUrl().contains("/cli/new_remove_cabinets")) {
				Toast.makeText(requireActivity(),
						R.string.maintain_revoke_cabinet_success,
						Toast.LENGTH_SHORT).show();
				requireActivity().finish();
			}
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.maintain_deploy_cabinet_openbox_bt) {
				StringBuffer cabinetIds = new StringBuffer();
				boolean first = true;
				// Checked names ["A", "B"] give "A,B"; an empty list gives "" and the request is
				// still posted.
				for (String cabinetId : checkedList) {
					if (!first) {
						cabinetIds.append(",");
					}
					first = false;
					cabinetIds.append(cabinetId);
				}
				revokeCabinets(vmCode, cabinetIds.toString());
			}
		}

	}
}
