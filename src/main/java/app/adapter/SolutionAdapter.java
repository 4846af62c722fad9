/*
 * Shows a checkable list of solutions where tapping a row checks it and unchecks all others. Check
 * state is stored on the beans in `data`. setAllChecked and checkById let callers preset it,
 * getCheckedSolutions collects checked items in list order, and hasCheckedItem stops at the first
 * checked one.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.SolutionListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SolutionAdapter extends BaseQuickAdapter<SolutionListBean.Body, BaseViewHolder>{

	public SolutionAdapter(int layoutResId, List<SolutionListBean.Body> data) {
		super(layoutResId, data);
	}

	public void setAllChecked(boolean isChecked) {
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setChecked(isChecked);
		}
		notifyDataSetChanged();
	}

	/**
	 * Checks every item with a matching id without unchecking others and without refreshing, so
	 * the list shows it only after the next notify.
	 */
	public void checkById(int id) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId() == id)
				data.get(i).setChecked(true);
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, final SolutionListBean.Body item) {
		ImageView imgCheck = helper.getView(R.id.option_img_check);
		imgCheck.setSelected(item.isChecked());
		helper.setText(R.id.option_tv_desc, item.getSolutionDesc());

		LinearLayout layout = helper.getView(R.id.root_view);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setAllChecked already refreshes; the later notify is what shows the tapped item
				// as checked.
				setAllChecked(false);
				item.setChecked(true);
				notifyDataSetChanged();
			}
		});

	}

	public List<SolutionListBean.Body> getCheckedSolutions(){
		List<SolutionListBean.Body> checkedSolutions=new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isChecked()) {
				checkedSolutions.add(data.get(i));
			}
		}
		return checkedSolutions;
	}

	public boolean hasCheckedItem() {
		boolean isCheckd = false;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isChecked()) {
				isCheckd = true;
				break;
			}
		}
		return isCheckd;
	}
}
