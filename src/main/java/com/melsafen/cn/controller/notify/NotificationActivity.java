/*
 * Lists the user's notifications, keeping every one seen so far in an id-keyed map that is
 * persisted through ObjectCache and merged with each server page. After a fetch, the visible list
 * is rebuilt from the whole map, sorted newest id first, and the map is saved again; onStop also
 * saves it. Scrolling onto the footer row requests the next page when the server reported more. A
 * tap opens NotifiDetailActivity for a result. A long press confirms and deletes one notification,
 * after which the map is pruned and paging restarts from the first page.
 */
package com.melsafen.cn.controller.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.baidu.location.BDLocation;
import com.melsafen.cn.R;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.util.LocationTools;
import com.melsafen.cn.datamodel.notify.ListNotifyModel;

import app.http.store.ObjectCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.NotifyListAdapter;

import app.api.NotifyApi;

import app.dialog.DialogFactory;
import app.dialog.DialogItem;

import app.log.AppLog;

public class NotificationActivity extends BaseActivity {

	/* 适配器 */
	private LayoutInflater inflater;
	private NotifyListAdapter adapter;
	private ListView listView;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private View footerView;
	/* 分页请求的数据条数 */
	private int pageSize = 20;
	/* 消息列表数据 */
	private ArrayList<ListNotifyModel.NotifyData> notifyList = null;
	private HashMap<Integer, ListNotifyModel.NotifyData> notifyMap = null;
	/* 消息列表返回数据的附件信息 */
	private ArrayList<ListNotifyModel.AttrData> attachmentList = null;
	/* 服务器返回数据 */
	private ListNotifyModel response;
	/* 记录当前页 */
	private int offset = 0;
	/* 加载分页日志的开始行数 */
	private int pageStart = 0;
	/* 最后一个可见项的位置 */
	private int lastVisibleIndex = 0;
	/* 有无更多数据，0——无，1——有 */
	private int hasMore = 0;
	/* 删除的ids */
	private String deleteIds = "";
	/* 地理位置 */
	private double longitude, latitude;
	/* 加载成功否 */
	private boolean loaded = false;

	/**
	 * Each location update overwrites longitude and latitude. The tools object is added to this
	 * activity's lifecycle so it receives its lifecycle events.
	 */
	private void requestLocation() {
		LocationTools tools = new LocationTools(this);
		getLifecycle().addObserver(tools);
		tools.observe(this, new Observer<BDLocation>() {

			@Override
			public void onChanged(BDLocation data) {
				longitude = data.getLongitude();
				latitude = data.getLatitude();
				AppLog.logDebug("位置==", "longitude=" + longitude);
				AppLog.logDebug("位置==", "latitude=" + latitude);
			}
		});
	}

	/**
	 * Resets the adapter to select mode "0", clears the ListView's checked rows and the isSelect
	 * flag on every entry, then redraws.
	 */
	private void clearSelection() {
		adapter.setSelectMode("0");
		listView.clearChoices();
		for (int i = 0; i < notifyList.size(); i++) {
			ListNotifyModel.NotifyData item = notifyList.get(i);
			if (item != null) {
				item.setIsSelect(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The first callback belongs to the cancel label and only closes the dialog. The second
	 * callback deletes the single notification at position, sent by its id.
	 */
	private void confirmDelete(final int position) {
		DialogFactory.showAlertDialog(NotificationActivity.this,
				getString(R.string.delete_confirm),
				getString(R.string.delete_confirm_prompt),
				getString(R.string.cancel),
				getString(R.string.ok),
				new DialogItem.ActionCallback() {
					@Override
					public void onAction(View view, DialogFragment dialog) {
						dialog.dismiss();
					}
				}, new DialogItem.ActionCallback() {
					@Override
					public void onAction(View view, DialogFragment dialog) {
						dialog.dismiss();
						deleteIds = String.valueOf(notifyList.get(position).getId());
						requestDelete();
					}
				});
	}

	/**
	 * Orders by id, highest first. For ids 5 and 9, compare(5, 9) returns 9.compareTo(5), a
	 * positive value, so 9 comes first.
	 */
	static class IdDescComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			ListNotifyModel.NotifyData info1 = (ListNotifyModel.NotifyData) object1;
			ListNotifyModel.NotifyData info2 = (ListNotifyModel.NotifyData) object2;
			Integer i = new Integer(info2.getId());
			return i.compareTo(Integer.valueOf(info1.getId()));
		}
	}

	/**
	 * Appends every cached entry, so callers clear notifyList first to avoid duplicates. The list
	 * then holds the same objects as the map, so edits to a list item also change the cached copy.
	 */
	private void mergeCacheIntoList() {
		for (Map.Entry<Integer, ListNotifyModel.NotifyData> entry : notifyMap.entrySet()) {
			notifyList.add(entry.getValue());
		}
	}

	private void sortNotifies() {
		Collections.sort(notifyList, new IdDescComparator());
	}

	/**
	 * Writes under the same key that loadCache reads, so the saved map comes back on the next
	 * initData.
	 */
	private void saveCache(HashMap<Integer, ListNotifyModel.NotifyData> datas) {
		ObjectCache<HashMap<Integer, ListNotifyModel.NotifyData>> notifyCache = new ObjectCache<HashMap<Integer, ListNotifyModel.NotifyData>>(
				this,
				"notifydata_list");
		notifyCache.save(datas);
	}

	/**
	 * An id already in the map keeps its existing object. A fresh server copy therefore does not
	 * replace a cached one, including any status changed locally. A null map leaves datas unused.
	 */
	private void addNewNotifies(List<ListNotifyModel.NotifyData> datas) {
		if (notifyMap != null) {
			for (int i = 0; i < datas.size(); i++) {
				ListNotifyModel.NotifyData nd = datas.get(i);
				if (!notifyMap.containsKey(nd.getId())) {
					notifyMap.put(nd.getId(), nd);
				}
			}
		}
	}

	private void requestDelete() {
		NotifyApi api = new NotifyApi(this);
		postRequest(0, api.deleteNotify(deleteIds));
	}

	private void requestNotifyList() {
		NotifyApi api = new NotifyApi(this);
		// The fetch starts from pageStart, which scrolling increases by pageSize and a delete
		// resets to 0.
		postRequest(0, api.fetchNotify(0, pageStart, pageSize));
	}

	@SuppressWarnings("unchecked")
	private HashMap<Integer, ListNotifyModel.NotifyData> loadCache() {
		ObjectCache<HashMap<Integer, ListNotifyModel.NotifyData>> notifyCache = new ObjectCache<HashMap<Integer, ListNotifyModel.NotifyData>>(
				this,
				"notifydata_list");
		return notifyCache.load();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The item is flagged as clicked before launch. Request code 101 matches the check
				// in onActivityResult, which receives the position and status back.
				notifyList.get(position).setClicked(true);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putString("isNotifyCache", "0");
				bundle.putSerializable("notifyInfo",
						(Serializable) notifyList.get(position));
				intent.putExtras(bundle);
				intent.setClass(NotificationActivity.this,
						NotifiDetailActivity.class);
				startActivityForResult(intent, 101);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				confirmDelete(position);
				return true;
			}

		});
	}

	/**
	 * Fills the list from the cached map before any network reply, so cached notifications show at
	 * once, newest id first.
	 */
	private void initData() {
		offset = 0;
		pageStart = 0;
		attachmentList = new ArrayList<ListNotifyModel.AttrData>();
		notifyMap = loadCache();
		if (notifyMap == null) {
			notifyMap = new HashMap<Integer, ListNotifyModel.NotifyData>();
		}

		if (notifyList == null) {
			notifyList = new ArrayList<ListNotifyModel.NotifyData>();
		}
		mergeCacheIntoList();
		sortNotifies();
	}

	private void initListView() {
		enableHomeUp();

		inflater = LayoutInflater.from(this);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyText = (TextView) findViewById(R.id.empty_text);
		listView = (ListView) findViewById(R.id.notification_list);
		// The footer is added as a non-selectable row after the adapter's items. Its position
		// equals adapter.getCount(), which the scroll check below relies on.
		footerView = inflater.inflate(R.layout.empty_list_item, null, false);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);
		adapter = new NotifyListAdapter(this);
		adapter.setData(notifyList);
		adapter.setSelectMode("0");
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// With 20 items at positions 0 to 19 and the footer at 20, firstVisibleItem 12
					// and visibleItemCount 9 give lastVisibleIndex 20, which equals getCount. When
					// scrolling stops and hasMore is 1, the next page then starts at pageStart +
					// 20.
					if (lastVisibleIndex == adapter.getCount() &&
							hasMore == 1) {
						pageStart += pageSize;
						requestNotifyList();
					}
				}
			}
		});
	}

	@Override
	protected void onNetError(RequestBean bean, String msg) {
		super.onNetError(bean, msg);
	}

	@Override
	protected void onNetSuccess(RequestBean bean, String data) {
		super.onNetSuccess(bean, data);
		// Replies are told apart by URL path, since both requests are posted with id 0.
		if (bean.getUrl().contains("/cli/fetch_notify")) {
			/* 消息列表 */
			response = new ListNotifyModel();
			response = GsonUtils.fromJson(data, ListNotifyModel.class);

			// The list is cleared and rebuilt from the whole map, so it shows every cached
			// notification, not just the page received.
			notifyList.clear();
			addNewNotifies(response.getBody().getNotifies());
			mergeCacheIntoList();
			sortNotifies();
			// hasMore from the reply decides whether the next scroll to the footer fetches another
			// page.
			hasMore = response.getBody().getHas_more();

			if (notifyList != null && notifyList.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				adapter.setData(notifyList);
				adapter.setSelectMode("0");
				listView.clearChoices();
				adapter.notifyDataSetChanged();
				if (!loaded) {
					listView.setSelection(-1);
					adapter.notifyDataSetInvalidated();
				}
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText(getResources().getString(R.string.no_notify));
			}
			// Saving after each fetch keeps newly received entries even if onStop never runs.
			saveCache(notifyMap);

		} else if (bean.getUrl().contains("/cli/del_notify")) {
			/* 删除消息 */
			clearSelection();
			/* 删除消息后，更新notifyMap */
			if (deleteIds != null) {
				// deleteIds is a comma-separated id string. Each map entry whose id matches any
				// part is removed through the iterator, which avoids a
				// ConcurrentModificationException during the entrySet walk.
				String[] idList = deleteIds.split(",");
				if (idList != null && idList.length > 0 && notifyMap != null) {
					Iterator<Map.Entry<Integer, ListNotifyModel.NotifyData>> iterator =
							notifyMap.entrySet().iterator();
					while (iterator.hasNext()) {
						ListNotifyModel.NotifyData nd = iterator.next().getValue();
						for (int i = 0; i < idList.length; i++) {
							if (nd.getId() == Integer.valueOf(idList[i])) {
								iterator.remove();
								break;
							}
						}
					}
				}
			}

			/* 从第一页重新获取 */
			pageStart = 0;
			// Paging restarts from the first page. deleteIds becomes null, which the check above
			// skips on later replies.
			hasMore = 0;
			loaded = false;
			notifyList.clear();
			deleteIds = null;
			requestNotifyList();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// position is the index sent to the detail screen. Because the item is the same object
		// held in notifyMap, setting status 3 here also updates the cached copy saved in onStop.
		if (resultCode == RESULT_OK && requestCode == 101) {
			if (data != null) {
				int position = data.getIntExtra("position", -1);
				int status = data.getIntExtra("status", 0);
				if (status == 3) {
					if (notifyList != null) {
						notifyList.get(position).setStatus(3);
						adapter.setData(notifyList);
					}
					adapter.setSelectMode("0");
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		requestLocation();
		initData();
		initListView();
		bindListeners();
		requestNotifyList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears leftover checked rows and redraws each time the screen returns to the foreground.
		listView.clearChoices();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Persists local changes, such as a read status set from the detail result, before the
		// activity stops.
		saveCache(notifyMap);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
}
