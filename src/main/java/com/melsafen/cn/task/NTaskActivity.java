/*
 * Shows tasks in two swipeable tabs, each a TaskListFragment that pages through the listTasks call
 * fifty rows at a time. Each fragment keeps one tasks list that it shares with its adapter.
 * reloadTasks clears that list and asks for the first page, a scroll to the last row asks for the
 * next page, and every success reply appends its rows. The pageLoading and reloadPending flags
 * keep a refresh from mixing with a next-page reply still in flight. Tapping a row opens
 * NTaskDetailActivity with the task's title, id, status and expiry as extras.
 */
package com.melsafen.cn.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.task.ListTaskModel;
import com.melsafen.cn.datamodel.task.TaskModel;

import app.api.JobApi;
import app.net.BaseFragment;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NTaskActivity extends BaseActivity {

	/**
	 * One tab's paged list; the tab index picks the status it asks the server for.
	 */
	public static class TaskListFragment extends BaseFragment {
		private int tabIndex;
		private TextView emptyText;
		private RelativeLayout emptyView;
		private ListView listView;
		private TaskListAdapter adapter;
		private List<TaskModel> tasks = new ArrayList<>();
		private SwipeRefreshLayout refreshLayout;
		/**
		 * Rows per request, and the step by which offset grows for each next page.
		 */
		private final int pageSize = 50;
		/**
		 * Copied from each reply; only the value 1 lets a scroll fetch another page.
		 */
		private int hasMore;
		/**
		 * Start of the most recent page asked for; 0 means the first page.
		 */
		private int offset;
		/**
		 * True while a page request awaits its response. Named apart from BaseFragment's loading,
		 * which shows the progress dialog.
		 */
		private boolean pageLoading;
		/**
		 * Set when a refresh arrives during a next-page request; the reply or error handler then
		 * runs the reload.
		 */
		private boolean reloadPending;


		/**
		 * The request is marked pending before it is posted, so the scroll listener and
		 * reloadTasks see it at once.
		 */
		private void requestTasks(int status, int offset, int pageSize) {
			pageLoading = true;
			postRequestDefault(0, new JobApi(requireActivity()).listTasks(status, offset, pageSize, ""));
		}

		private void reloadTasks() {
			// A reload asked for while a next page is pending runs after that reply, which would
			// otherwise be appended to the emptied list as its first rows.
			if (pageLoading) {
				// A pending first page already brings fresh rows, so only a pending later page
				// needs a reload queued.
				if (offset != 0) {
					reloadPending = true;
				}
				return;
			}
			offset = 0;
			// The adapter holds this same list, so clearing it and notifying empties the view
			// before the new reply arrives.
			tasks.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Tab 0 asks for status 2 and tab 1 for status 3.
			requestTasks(tabIndex + 2, offset, pageSize);
		}

		/**
		 * Binds TaskModel rows from whatever list setTasks gave it, which is the fragment's own
		 * tasks list.
		 */
		class TaskListAdapter extends BaseAdapter {

			private List<TaskModel> tasks;

			public void setTasks(List<TaskModel> tasks) {
				this.tasks = tasks;
			}

			@Override
			public int getCount() {
				return tasks.size();
			}

			@Override
			public TaskModel getItem(int position) {
				return tasks.get(position);
			}


			@Override
			public long getItemId(int position) {
				// Positions serve as ids, so an id changes when the list is reloaded.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, which is why every branch below sets visibility and text
				// rather than leaving them as they were.
				if (convertView == null) {
					convertView = View.inflate(requireActivity(), R.layout.ntask_list_item, null);
				}
				TaskModel item = getItem(position);
				RelativeLayout bgLayout = (RelativeLayout) convertView.findViewById(R.id.bg_layout);
				TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				TextView tvExtime = (TextView) convertView.findViewById(R.id.tv_extime);
				ImageView img = (ImageView) convertView.findViewById(R.id.img_staus_icon);
				TextView tvExpired = (TextView) convertView.findViewById(R.id.tv_expired);

				// Alternates row backgrounds: odd positions white, even positions gray.
				if (position%2 == 1) {
					bgLayout.setBackgroundResource(R.drawable.white_selector);
				}else{
					bgLayout.setBackgroundResource(R.drawable.gray_selector);
				}

				tvTitle.setText(item.getTitle());
				// A zero or negative expiry shows an empty time.
				tvExtime.setText(item.getExpires() > 0 ? DateUtils.formatTime(item.getExpires()):"");

				int status = item.getStatus();
				if (status == 1){
					// Status 1 and 2 get their own icons; any other status hides the icon but
					// keeps its space, since INVISIBLE is used.
					img.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.ico_sign2);
				}else if (status == 2){
					img.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.ico_ing);
				}else{
					img.setVisibility(View.INVISIBLE);
				}

				//超时未完成标签
				if (item.getExpired() == 1){
					// The expired flag wins over status: an expired task with status 3 still shows
					// the expired label, not the completed one.
					tvExpired.setVisibility(View.VISIBLE);
					tvExpired.setText(getResources().getString(R.string.inspect_expired));
					tvExpired.setTextColor(getResources().getColor(R.color.color_999999));
				}else if (status == 3){
					tvExpired.setVisibility(View.VISIBLE);
					tvExpired.setText(getResources().getString(R.string.complete));
					tvExpired.setTextColor(getResources().getColor(R.color.color_999999));
				}else{
					tvExpired.setVisibility(View.VISIBLE);
					tvExpired.setText(getResources().getString(R.string.inspect_process_expired));
					tvExpired.setTextColor(getResources().getColor(R.color.color_FD8E37));
				}

				return convertView;
			}
		}

		public void setTabIndex(int index) {
			tabIndex = index;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A fragment that the pager restores is reused without getItem being called, so its
			// tab index comes from saved state instead.
			if (savedInstanceState != null) {
				tabIndex = savedInstanceState.getInt("tabIndex", tabIndex);
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt("tabIndex", tabIndex);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.ntask_list, null);

			emptyView = (RelativeLayout)view.findViewById(R.id.task_NoData);
			emptyText = (TextView)emptyView.findViewById(R.id.txt_nodata_info);

			listView = (ListView)view.findViewById(R.id.ntask_listview);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position indexes straight into tasks, the same list the adapter
					// shows.
					TaskModel task = tasks.get(position);
					if (task != null) {
						Intent intent = new Intent(requireActivity(), NTaskDetailActivity.class);
						intent.putExtra("taskName", task.getTitle());
						intent.putExtra("taskId", task.getId());
						intent.putExtra("taskStatus", task.getStatus());
						intent.putExtra("expiredTime", task.getExpires());
						startActivity(intent);
					}
				}
			});

			//分页
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					// Example with one full page: 50 rows and last visible position 49 give 49 + 1
					// == 50, so offset goes from 0 to 50 and the next 50 rows are asked for, but
					// only if hasMore is 1 and no page is pending.
					int lastItem = view.getLastVisiblePosition();

					if ((hasMore == 1) && !pageLoading
						  && ((lastItem + 1) == tasks.size())) {
						offset += pageSize;

						requestTasks(tabIndex + 2, offset, pageSize);
					}
				}
			});

			refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.ntask_list_refresh);
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					reloadTasks();
				}
			});

			return view;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
		}

		@Override
		public void onResume() {
			super.onResume();
			// Every resume drops the loaded rows and fetches the first page again.
			reloadTasks();
		}

		@Override
		protected void onErrorMessage(RequestBean call, String res) {
			super.onErrorMessage(call, res);
			// Clearing the flag lets scrolling or a refresh send requests again after a failure,
			// and the spinner stops as well.
			pageLoading = false;
			refreshLayout.setRefreshing(false);
			runPendingReload();
		}

		/**
		 * Runs at most one queued reload, clearing the flag first so that the reload's own reply
		 * does not start another.
		 */
		private void runPendingReload() {
			if (reloadPending) {
				reloadPending = false;
				reloadTasks();
			}
		}

		@Override
		protected void onSuccessMessage(RequestBean call, String res) {
			super.onSuccessMessage(call, res);
			pageLoading = false;
			// The reply's rows are appended and never replace the list, so reloadTasks must clear
			// the list before asking for page one.
			ListTaskModel result = GsonUtils.fromJson(res, ListTaskModel.class);
			hasMore = result.getBody().getHasMore();
			tasks.addAll(result.getBody().getTasks());

			refreshAdapter();

			refreshLayout.setRefreshing(false);

			//数据为空时图标显示
			if (tasks.size() == 0) {
				// The empty view appears only when no rows have been loaded at all, counting every
				// appended page.
				emptyView.setVisibility(View.VISIBLE);
				emptyText.setText(getString(R.string.insp_not_have_data));
			}else{
				emptyView.setVisibility(View.GONE);
			}
			// A queued reload runs only after this page's rows are in place, so its own clear
			// removes them.
			runPendingReload();
		}

		private void refreshAdapter() {
			// The adapter is made on the first reply; until then it stays null, and reloadTasks
			// skips its notify.
			if (adapter == null) {
				adapter = new TaskListAdapter();
				adapter.setTasks(tasks);
				listView.setAdapter(adapter);
			} else {
				adapter.setTasks(tasks);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Cached so that each pager position keeps returning the same fragment instance.
	 */
	private TaskListFragment notCompletedFragment;
	private TaskListFragment completedFragment;

	private void setupTabs() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.common_tablayout_viewpager);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.common_tablayout);

		// Position 0 holds not-completed tasks and position 1 completed ones, and the position is
		// also passed on as the tab index.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public CharSequence getPageTitle(int position) {
				if (position == 0) {
					return getString(R.string.not_completed);
				} else {
					return getString(R.string.completed);
				}
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					if (notCompletedFragment == null)
						notCompletedFragment = new TaskListFragment();
					notCompletedFragment.setTabIndex(position);
					return notCompletedFragment;
				} else {
					if (completedFragment == null)
						completedFragment = new TaskListFragment();
					completedFragment.setTabIndex(position);
					return completedFragment;
				}
			}
		});

		// The tabs take their titles from getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		enableHomeUp();

		setContentView(R.layout.ntask);

		setupTabs();

	}
}
