/*
 * Previews a channel adjustment before it is committed. initViews reads the machine codes, the
 * pre-change imbalance, the totals, the serialized product data, and the channel and product lists
 * from the intent, then requests an estimated imbalance. On success the list is filled with
 * changed products grouped into add, revoke and subtract sections. The estimated score, the
 * previous score, the change with an arrow, and the description are then shown. The next button
 * forwards the channels and the estimate to VmChannelAdjustInfoActivity. Continue simply closes
 * the screen.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.api.AdjustChannelApi;
import app.imageloader.ImageLoaderFactory;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelEstimateImbalanceRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

import app.http.store.AccountCleaner;

import java.util.ArrayList;
import java.util.List;

public class VmChannelAdjustPreviewActivity extends BaseActivity implements View.OnClickListener {

	private String vmCode;
	private String mainVmCode;
	/**
	 * Read as a float with default 0. It is the baseline that the estimated imbalance is compared
	 * against.
	 */
	private float imbalanceBefore;
	/**
	 * Shared with PreviewAdapter.setData, which sums capacities per product across these channels.
	 */
	private ArrayList<VmChannelCommitInfo> channels;
	private ArrayList<VmChannelProductInfo> allProductInfo;

	/**
	 * Stay 0.0 and null until an estimate response with a body arrives. Pressing next earlier
	 * forwards those defaults.
	 */
	private double imbalance;
	private String imbalanceDesc;

	private TextView estimateScore;
	private TextView estimateScoreBefore;
	private TextView estimatePic;
	private TextView estimateDesc;
	private ListView listView;
	private TextView proNum;

	/**
	 * Posted with request id 0. The reply comes back through onNetSuccess or onNetError.
	 */
	private void requestEstimate(String vmCode, int totalProdNum, int totalCapNum, String prodData){
		AdjustChannelApi estApi = new AdjustChannelApi(this);
		RequestBean estReq = estApi.getEstimateImbalance(vmCode, totalProdNum, totalCapNum, prodData);
		postRequest(0, estReq);
	}
	
	private void initViews() {
		vmCode = getIntent().getStringExtra("vmCode");
		mainVmCode = getIntent().getStringExtra("mainVmCode");
		imbalanceBefore = getIntent().getFloatExtra("imbalance", 0);
		int totalProductNum = getIntent().getIntExtra("totalProductNum", 0);
		int totalChannelCapacity = getIntent().getIntExtra("totalChannelCapacity", 0);
		String allProductData = getIntent().getStringExtra("allProductData");
		channels = (ArrayList<VmChannelCommitInfo>) getIntent().getSerializableExtra("channels");
		allProductInfo = (ArrayList<VmChannelProductInfo>) getIntent().getSerializableExtra("allProductInfo");
		TextView title_vmcode = (TextView) findViewById(R.id.vm_adjust_title_vmcode1);
		TextView node = (TextView) findViewById(R.id.vm_adjust_title_node1);
		String machineName = AccountCleaner.getNodeName(vmCode, this);
		node.setText(machineName);
		estimateScore = (TextView) findViewById(R.id.vcap_estimate_score);
		estimateScoreBefore = (TextView) findViewById(R.id.vcap_estimate_score_before);
		estimatePic = (TextView) findViewById(R.id.vcap_estimate_pic);
		estimateDesc = (TextView) findViewById(R.id.vcap_estimate_desc);
		listView = (ListView) findViewById(R.id.cadf_list);
		proNum = (TextView) findViewById(R.id.vmap_op_pronum);
		findViewById(R.id.vcap_continue).setOnClickListener(this);
		findViewById(R.id.vcap_next).setOnClickListener(this);
		//机器号
		title_vmcode.setText(vmCode);
		
		requestEstimate(vmCode, totalProductNum, totalChannelCapacity, allProductData);
	}
	
	@Override
	protected void onNetError(RequestBean req, String message) {
		super.onNetError(req, message);
	}
	
	@Override
	protected void onNetSuccess(RequestBean req, String json) {
		super.onNetSuccess(req, json);
			// The adapter is built and filled before the body check, so the product list appears
			// even when the estimate body is null.
			PreviewAdapter adapter = new PreviewAdapter(); 
			adapter.setData(allProductInfo);
			listView.setAdapter(adapter);
			
			VmChannelEstimateImbalanceRes res = GsonUtils.fromJson(json, VmChannelEstimateImbalanceRes.class);
			if(res.getBody() == null) {
				return ;
			}
			imbalance = res.getBody().getImbalance();
			imbalanceDesc = res.getBody().getImbalanceInfo();
			// The score is formatted to two decimals, and the style span covers the formatted
			// string from index 4 to its end.
			SpannableString stringSpan = new SpannableString(getString(R.string.vcap_estimate_score_str,String.format("%.2f", imbalance)));
			stringSpan.setSpan(new TextAppearanceSpan(this, R.style.style_custom_text),4, stringSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			estimateScore.setText(stringSpan, TextView.BufferType.SPANNABLE);
			estimateScoreBefore.setText(String.format(getString(R.string.vcap_estimate_score_before_str),String.format("%.2f",imbalanceBefore)));
			
			// The difference is taken as floats. For example, 0.35 estimated against 0.50 before
			// gives -0.15, which shows a down arrow and "0.15". A difference of exactly zero also
			// gets the down arrow.
			float costImbalance = (float) imbalance - imbalanceBefore;			
			if(costImbalance > 0){
				Drawable img = getResources().getDrawable(R.drawable.arrow);  
				// setCompoundDrawables uses the drawable's existing bounds, so the bounds must be
				// set first or nothing is drawn.
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight()); 
				estimatePic.setCompoundDrawables(img, null, null, null); 
			}else {
				Drawable img = getResources().getDrawable(R.drawable.arrow_down);  
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight()); 
				estimatePic.setCompoundDrawables(img, null, null, null); 
			}
			estimatePic.setText(String.format("%.2f",Math.abs(costImbalance)));
			estimateDesc.setText(imbalanceDesc);
			proNum.setText(getString(R.string.optimize_pro_count,res.getBody().getToAdjustProductNo()));
	}
	
	/**
	 * Flat list that mixes String section headers with VmChannelProductInfo rows. getItemViewType
	 * tells them apart with instanceof.
	 */
	class PreviewAdapter extends BaseAdapter {
		
		private final int groupType = 0;
		private final int productType = 1;
		
		private List<Object> items = new ArrayList<Object>();
		
		public PreviewAdapter(){
			
		}
		
		/**
		 * For each product, the capacities of all channels with the same product id are summed
		 * into realCapacity. Only products that appear in at least one channel and are not new are
		 * classified. Unsalable products go to revoke whatever their capacity. Real above ideal
		 * goes to subtract, real below ideal goes to add, and equal values are left out. For
		 * example, channels of capacity 5 and 3 for one product give real 8; with ideal 10 it
		 * lands in add.
		 */
		public void setData(ArrayList<VmChannelProductInfo> list) {
			List<VmChannelProductInfo> addList = new ArrayList<VmChannelProductInfo>();
			List<VmChannelProductInfo> subList = new ArrayList<VmChannelProductInfo>();
			List<VmChannelProductInfo> unsalList = new ArrayList<VmChannelProductInfo>();
			if(list != null) {
				for(VmChannelProductInfo info : list){
					boolean isChanged = false;
					int count = 0;
					for(VmChannelCommitInfo portInfo : channels ) {
						if(portInfo.getProductId() == info.getProductId()){
							isChanged = true;
							count += portInfo.getClCapacity();
						}
					}
					// Written on every product, including those with no matching channel, which
					// get 0. This changes the objects in allProductInfo itself.
					info.setRealCapacity(count);
					if(isChanged && !info.isNew()){
						if(info.getIsUnsalable() > 0){
							unsalList.add(info);
							continue;
						} else if (info.getRealCapacity() - info.getIdealCapacity() > 0) {
							subList.add(info);
						} else if (info.getRealCapacity() - info.getIdealCapacity() < 0) {
							addList.add(info);
						}
					}
				}
			}
			// Sections are always ordered add, revoke, subtract, and a section with no products
			// gets no header.
			List<Object> result = new ArrayList<Object>();
			if(addList.size() > 0){
				result.add(getString(R.string.need_add));
				result.addAll(addList);
			}
			if(unsalList.size() > 0){
				result.add(getString(R.string.need_revoke));
				result.addAll(unsalList);
			}
			if(subList.size() > 0){
				result.add(getString(R.string.need_subtract));
				result.addAll(subList);
			}
			
			items = result;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			// Two types, matching groupType 0 and productType 1 returned by getItemViewType.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			Object obj = items.get(position);
			if (obj instanceof VmChannelProductInfo) {
				return productType;
			}
			return groupType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			if ((type != groupType) && (type != productType)) {
				return convertView;
			}
			if (type == groupType) {
				String group = (String) getItem(position);
				// A fresh layout is inflated on every call, so getTag returns null and a new
				// holder is built each time.
				convertView = View.inflate(VmChannelAdjustPreviewActivity.this, R.layout.channel_adjust_detail_group, null);
				GroupHolder holder = (GroupHolder) convertView.getTag();
				if(holder == null){
					holder = new GroupHolder();
					holder.groupText = (TextView) convertView.findViewById(R.id.cadg_text);
					convertView.setTag(holder);
				}
				// The header colour is chosen by comparing its text with the string resources. The
				// revoke header falls to the last branch.
				if(group.equals(getString(R.string.need_add))) {
					holder.groupText.setTextColor(getResources().getColor(R.color.color_1CB491));	
				} else if (group.equals(getString(R.string.need_subtract))) {
					holder.groupText.setTextColor(getResources().getColor(R.color.color_app));	
				}else {
					holder.groupText.setTextColor(getResources().getColor(R.color.color_399BD4));						
				}
				holder.groupText.setText(group);
			} else {
				VmChannelProductInfo info = (VmChannelProductInfo) getItem(position);
				convertView = View.inflate(VmChannelAdjustPreviewActivity.this, R.layout.channel_adjust_detail_item, null);
				ItemHolder holder = (ItemHolder) convertView.getTag();
				if(holder == null){
					holder = new ItemHolder();
					holder.image = (ImageView) convertView.findViewById(R.id.cadi_image);
					holder.name = (TextView) convertView.findViewById(R.id.cadi_text);
					holder.capacityText = (TextView) convertView.findViewById(R.id.cadi_cc_text);
					holder.adjustText = (TextView) convertView.findViewById(R.id.cadi_an_text);
					convertView.setTag(holder);
				}
				holder.name.setText(info.getProductName());
				// The adjustment label mirrors setData's split. Unsalable shows the revoke text.
				// Otherwise the gap is signed: real 8 against ideal 10 shows "+2", and real 12
				// against ideal 10 shows "-2".
				if(info.getIsUnsalable() > 0){
					holder.adjustText.setText(getString(R.string.revoke));
					holder.adjustText.setTextColor(getResources().getColor(R.color.color_399BD4));
				} else if (info.getRealCapacity() - info.getIdealCapacity() < 0) {
					holder.adjustText.setTextColor(getResources().getColor(R.color.color_1CB491));
					holder.adjustText.setText("+" + (info.getIdealCapacity() - info.getRealCapacity()));
				} else if (info.getRealCapacity() - info.getIdealCapacity() > 0) {
					holder.adjustText.setTextColor(getResources().getColor(R.color.color_app));
					holder.adjustText.setText("-" + (info.getRealCapacity() - info.getIdealCapacity()));
				}
				holder.capacityText.setText(String.valueOf(info.getRealCapacity()));
				String imageUrl = info.getImageUrl();
				// Errors from the image loader are caught and printed, so the row still shows its
				// text.
				try {
					ImageLoaderFactory.fromActivity(VmChannelAdjustPreviewActivity.this).loadUrl(imageUrl).into(holder.image);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			return convertView;
		}
		
		private class ItemHolder {
			public ImageView image;
			public TextView name;
			public TextView capacityText;
			public TextView adjustText;
		}
		
		private class GroupHolder {
			public TextView groupText;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableHomeUp();
		setContentView(R.layout.vm_channel_adjust_preview);
		initViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.vcap_continue) {
			finish();
		} else if (id == R.id.vcap_next) {
			Intent intent = new Intent(this,VmChannelAdjustInfoActivity.class);
			intent.putExtra("channels", channels);
			intent.putExtra("vmCode", vmCode);
			intent.putExtra("mainVmCode", mainVmCode);
			intent.putExtra("imbalance", imbalance);
			intent.putExtra("imbalanceDesc", imbalanceDesc);
			// originChannels is passed through from this screen's own intent without being read
			// here.
			intent.putExtra("originChannels", getIntent().getSerializableExtra("originChannels"));
			startActivity(intent);
		}
	}
}
