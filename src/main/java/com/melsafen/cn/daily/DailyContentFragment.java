/*
 * Shows one tab of the daily machine list, chosen by the status string that newInstance stores in
 * the arguments and onCreate reads back. onCreateView attaches a VmListAdapter, which callers fill
 * through getAdapter. For the "status_advice" tab it also sets up a footer with a report button
 * and a collapsible content panel. updateDescVisibility decides whether the description text
 * shows, using the status together with a code that callers set through setStatusCode.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.store.UserSessionPrefs;
import app.util.AnimationFactory;
import app.util.DateUtils;

import com.melsafen.cn.daily.view.RecyclerViewElastic;

public class DailyContentFragment extends Fragment {
	private VmListAdapter adapter;
	private View rootView;
	private String status;
	private RecyclerViewElastic recyclerView;

	/**
	 * Set from outside through setStatusCode; it is read only by updateDescVisibility.
	 */
	private int statusCode;

	/**
	 * The status travels in the arguments so it is still there when the fragment is recreated;
	 * onCreate reads it back.
	 */
	public static DailyContentFragment newInstance(String status){
		DailyContentFragment contentFragment=new DailyContentFragment();
		Bundle bundle=new Bundle();
		bundle.putString("status", status);
		contentFragment.setArguments(bundle);
		return contentFragment;
	}

	/**
	 * Needs rootView, so it must be called after onCreateView, and setStatusCode must come first.
	 * Only the advice tab with a code of 12, 13, 14 or 100 shows the description; every other case
	 * hides it.
	 */
	public void updateDescVisibility(){
		TextView desc=(TextView)rootView.findViewById(R.id.daily_content_desc_tv);
		if (status.equals("status_advice")){
			switch (statusCode){
				case 13:
				case 14:
				case 100:
				case 12:
					desc.setVisibility(View.VISIBLE);
					break;
				default:
					desc.setVisibility(View.GONE);
			}
		}else{
			desc.setVisibility(View.GONE);
		}
	}

	/**
	 * Footer setup applies only to the advice tab; on other tabs the footer view is left as the
	 * layout defines it.
	 */
	private void initAdviceFooter(){
		if (status.equals("status_advice")){
			final View footerView=rootView.findViewById(R.id.daily_content_footer);
			footerView.setVisibility(View.VISIBLE);
			Button report=(Button)footerView.findViewById(R.id.daily_report_bt);
			final LinearLayout content=(LinearLayout)footerView.findViewById(R.id.daily_footer_content);
			final ImageView navigate=(ImageView)footerView.findViewById(R.id.daily_footer_navigate);
			long todayMills=System.currentTimeMillis();
			DateUtils.toDate(todayMills).compareTo(DateUtils.toDate(new UserSessionPrefs(getActivity())
					.getDailyInvoiceTime()));
			report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent jump=new Intent(getActivity(),DailyReportActivity.class);
					startActivity(jump);
				}
			});
			navigate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the panel. When visible it slides out and is hidden only when the
					// animation ends; when hidden it reappears at once with no animation.
					if (content.getVisibility()==View.VISIBLE){
						Animation anim= AnimationFactory.slideAnimation(0, 100);
						anim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Hiding waits for the animation to end; setting GONE at the start
								// would remove the view before the slide could be seen.
								content.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});

						content.startAnimation(anim);
					}else{
						content.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against container without attaching it, so the parent supplies the layout
		// params while the fragment manager adds the view.
		rootView=inflater.inflate(R.layout.fragment_daily_content_list, container, false);
		recyclerView=(RecyclerViewElastic)rootView.findViewById(R.id.daily_content_rv_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter=new VmListAdapter(getActivity());
		recyclerView.setAdapter(adapter);
		initAdviceFooter();
		return rootView;
	}

	public VmListAdapter getAdapter(){
		return adapter;
	}

	public String getStatus(){
		return status;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取本fragment要显示的内容状态
		if(null!=getArguments()){
			// status stays null when no arguments were set; newInstance always sets them.
			status=getArguments().getString("status");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

/**
 * Does nothing before onCreateView has created recyclerView.
 */
public void scrollToPosition(int position){
		if (recyclerView!=null){
			recyclerView.smoothScrollToPosition(position);
		}
}


}
