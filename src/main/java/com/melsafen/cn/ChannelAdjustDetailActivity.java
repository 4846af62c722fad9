/*
 * Shows the channel adjustment detail for one vending machine code and date, split into bottle and
 * jar pages. It reads the machine, node, org and optional preloaded data from the launching
 * intent, and fetches whatever is missing over the network. When the intent lacks the unsalable
 * product list or the income text, it first fetches the org's adjustment list, picks the entry for
 * this machine, and only then requests the detail; otherwise it requests the detail directly. Both
 * responses arrive in onNetSuccess and are told apart by URL. The static unsalable id list is
 * shared with the nested fragment, which filters, groups and renders each page's products.
 */
package com.melsafen.cn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.ReportApi;
import app.imageloader.ImageLoaderFactory;
import app.net.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustDetailModel;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelCountModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 货道调整管理
 */

public class ChannelAdjustDetailActivity extends BaseActivity {


    private TextView tabContainer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DetailFragment bottleFragment;
    private DetailFragment jarFragment;
    private String vmCode;
    private String nodeName;
    private int orgId;
    private String date;
    private TextView headerText;
    private TextView titleText;
    private TextView exceptionText;
    private String improvementText;
    /**
     * Static so that the static nested DetailFragment and its adapter can read it. Filtering,
     * grouping and row rendering all test product ids against it, so it must be non-null before
     * any detail response is handled.
     */
    private static ArrayList<Integer> unsalableProductIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_adjust_detail);
        enableHomeUp();
        headerText = (TextView) findViewById(R.id.txv_header);
        exceptionText = (TextView) findViewById(R.id.txv_exception);

        // The button opens GoodsOptimizeActivity, resolved by class name at run time, and passes
        // on this screen's vmCode.
        Button box_btn_order = (Button) findViewById(R.id.btn_goods_optimize);
        box_btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;
                try {
                    intent = new Intent(ChannelAdjustDetailActivity.this,
                            Class.forName("com.melsafen.cn.daily.GoodsOptimizeActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                intent.putExtra("vmCode", vmCode);
                startActivity(intent);

            }
        });


        tabContainer = (TextView) findViewById(R.id.tab_container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        titleText = (TextView) findViewById(R.id.txv_title);
        vmCode = getIntent().getStringExtra("vmCode");
        date = getIntent().getStringExtra("date");
        nodeName = getIntent().getStringExtra("nodeName");
        // orgId falls back to 0 when the extra is absent. It is used only by the adjustment list
        // request.
        orgId = getIntent().getIntExtra("orgId", 0);
        headerText.setText(vmCode + "  " + nodeName);
        improvementText = getIntent().getStringExtra("ideaIncome");

        // getIntegerArrayListExtra yields null when the extra is missing, which the check below
        // catches.
        unsalableProductIds = getIntent().getIntegerArrayListExtra("unsalableProducts");
        // Either missing piece forces the list round trip. An empty id list is set first so that
        // filtering always has a list to test. The list response later supplies both the real ids
        // and the formatted income before the detail request is sent.
        if (unsalableProductIds == null || TextUtils.isEmpty(improvementText)) {
            unsalableProductIds = new ArrayList<>();
            requestAdjustList();
        } else {
            requestDetail(vmCode, date);
        }

        // The intent's exception types may be null, and then showExceptions leaves the label as
        // laid out. On the list path the matching machine's types are applied again once they
        // arrive.
        showExceptions((ChannelCountModel.ExceptionType) getIntent().getSerializableExtra("exceptionTypes"));

    }

    private void requestAdjustList() {
        ReportApi api = new ReportApi(this);
        // Both requests use request id 0, so onNetSuccess tells them apart by URL rather than by
        // id.
        postRequest(0, api.listChannelAdjusts(orgId, date));
    }

    private void requestDetail(String vmCode, String date) {
        ReportApi api = new ReportApi(this);
        postRequest(0, api.getChannelAdjustDetail(vmCode, date));
    }

    /**
     * Scales a ratio to a whole percent, truncating toward zero and capping what is shown. For
     * example, 0.456 gives 45 and "45%", 2.0 gives 200 and stays "200%", and 2.5 gives 250 and
     * becomes "200%+".
     */
    private String formatImprovement(double improvement){
        int value = (int) (improvement * 100);
        if (value > 200) {
            return "200%+";
        }
        return value + "%";
    }


    @Override
    protected void onNetSuccess(RequestBean request, String content) {
        super.onNetSuccess(request, content);
        // Only the first list entry whose inner code equals vmCode is used. If none matches, no
        // detail request is made and the pages stay empty. The return keeps the list JSON from
        // being parsed as a detail model below.
        if (request.getUrl().contains("/cli/report/channel_adjust_list")) {
            ChannelCountModel channelCountModel = GsonUtils.fromJson(content, ChannelCountModel.class);
            for (ChannelCountModel.Body obj : channelCountModel.getBody()) {
                if (vmCode.equals(obj.getInnerCode())) {
                    improvementText = formatImprovement( obj.getImprovement() );
                    // This replaces the empty placeholder set in onCreate, and it must happen
                    // before requestDetail so the later filtering sees the real ids.
                    unsalableProductIds = obj.getUnsalableProducts();
                    showExceptions( obj.getExceptionTypes() );
                    requestDetail(vmCode, date);
                    break;
                }
            }

            return;

        }

        // Any response whose URL is not the list URL is parsed as the detail model.
        ChannelAdjustDetailModel detailModel = GsonUtils.fromJson(content, ChannelAdjustDetailModel.class);
        for (ChannelAdjustDetailModel.BodyContent data : detailModel.getBody().getBottle()) {
            if (data.getIdealRatio() > data.getRealRatio()) {
                data.getIdealRatio();
                data.getRealRatio();
            }
        }

        for (ChannelAdjustDetailModel.BodyContent data : detailModel.getBody().getJar()) {
            if (data.getIdealRatio() > data.getRealRatio()) {
                data.getIdealRatio();
                data.getRealRatio();
            }
        }

        // A fragment is made only for a group that has rows before filtering. A group that
        // filtering then empties still gets a page, but with no product rows.
        if (detailModel.getBody().getJar().size() > 0) {
            jarFragment = DetailFragment.create(1);
        }
        if (detailModel.getBody().getBottle().size() > 0) {
            bottleFragment = DetailFragment.create(0);
        }
        // The tab strip is shown only when both groups exist. With a single page it keeps whatever
        // visibility the layout gives it.
        if (jarFragment != null && bottleFragment != null) {
            tabContainer.setVisibility(View.VISIBLE);
        }

        // The adapter reads the fragment fields to decide the page count and mapping, so both
        // fragments must be assigned before it is set.
        ChannelPagerAdapter adapter = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // filterItems runs after the pager is set, when the fragment's view may not exist yet. In
        // that case it only stores the list, and onViewCreated applies it later.
        if (jarFragment != null) {
            jarFragment.filterItems(detailModel.getBody().getJar());
        }

        if(bottleFragment != null) {
            bottleFragment.filterItems(detailModel.getBody().getBottle());
        }
        // improvementText holds the raw ideaIncome extra on the direct path and the formatted
        // percentage on the list path.
        titleText.setText(getString(R.string.text_ideal_income) + improvementText);

    }

    /**
     * Adds one line for each flag equal to 1, each ending in a newline, in the fixed order sale,
     * offline, channel config. For example, sale flag 1 and config flag 1 give two lines. All
     * flags 0 leave the buffer empty and hide the label.
     */
    private void showExceptions(ChannelCountModel.ExceptionType exceptionTypes) {
        if (exceptionTypes == null) {
            return;
        }

        StringBuffer exceptionMsg = new StringBuffer();
        if (exceptionTypes.getIsSaleException() == 1) {
            exceptionMsg.append(exceptionTypes.getIsSaleExceptionMsg());
            exceptionMsg.append("\n");
        }
        if (exceptionTypes.getIsOffLineIn3Day() == 1) {
            exceptionMsg.append(exceptionTypes.getIsOffLineIn3DayMsg());
            exceptionMsg.append("\n");
        }
        if (exceptionTypes.getIsChannelConfigIngIn3Day() == 1) {
            exceptionMsg.append(exceptionTypes.getIsChannelConfigIngIn3DayMsg());
            exceptionMsg.append("\n");
        }
        if (exceptionMsg.toString().equals("")) {
            exceptionText.setVisibility(View.GONE);
        } else {
            exceptionText.setText(exceptionMsg.toString());
            exceptionText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps positions to the fragments the activity already holds rather than creating them. Page 0
     * is bottle when present and otherwise jar, and any later position is jar.
     */
    private class ChannelPagerAdapter extends FragmentPagerAdapter {


        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }



        @Override
        public int getCount() {
            // Two pages only when both groups exist. Otherwise the single page is whichever
            // fragment is non-null, and there are no pages when neither exists.
            if (jarFragment != null && bottleFragment != null) {
                return 2;
            }
            return (jarFragment != null || bottleFragment != null) ? 1 : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position mapping as getItem, so each tab's label matches its
            // page.
            if (position == 0) {
                if (bottleFragment != null) {
                    return getString(R.string.text_bottle);
                }
                return getString(R.string.text_jar);
            }
            return getString(R.string.text_jar);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                if (bottleFragment != null) {
                    return bottleFragment;
                }
                return jarFragment;
            }
            return jarFragment;
        }


    }

    public static class DetailFragment extends BaseFragment {

        private ListView listView;
        private ProductListAdapter adapter;
        private List<ChannelAdjustDetailModel.BodyContent> items;

        /**
         * Edits the caller's list in place. Unsalable products are always kept. Any other product
         * is dropped when real and ideal capacity differ by fewer than 6, equal included: real 10
         * and ideal 6 give 4 and are dropped, while real 12 and ideal 6 give 6 and are kept. The
         * list is kept for onViewCreated when the pager has not made the page's view yet.
         */
        private void filterItems(List<ChannelAdjustDetailModel.BodyContent> data) {


            Iterator<ChannelAdjustDetailModel.BodyContent> iterator = data.iterator();
            while (iterator.hasNext()) {
                ChannelAdjustDetailModel.BodyContent item = iterator.next();
                int idealCapacity = item.getIdealCapacity();
                int realCapacity = item.getRealCapacity();
                if (realCapacity == idealCapacity) {
                if(!unsalableProductIds.contains(item.getProductId())){
                    iterator.remove();
                    continue;
                }
                }

                int diff = realCapacity - idealCapacity;
                if (!unsalableProductIds.contains(item.getProductId())) {
                    if (Math.abs(diff) < 6) {
                        iterator.remove();
                    }
                }
            }

            items = data;
            if (adapter != null) adapter.updateItems(data);
        }

        private void bindViews(View parent) {
            listView = (ListView) parent.findViewById(R.id.list_view);
        }

        /**
         * Both type values produce a plain new fragment, and the type changes nothing about it.
         * Its content comes later from filterItems.
         */
        public static DetailFragment create(int type) {
            DetailFragment fragment;
            if (type == 0) {
                fragment = new DetailFragment();
            } else {
                fragment = new DetailFragment();
            }

            return fragment;

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is inflated without a parent because the pager attaches the returned view
            // itself.
            View parent = inflater.inflate(R.layout.fragment_channel_adjust_detail, null);
            bindViews(parent);
            return parent;
        }



        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The adapter is created here, and any list stored by an earlier filterItems call is
            // applied before it is attached to the list view.
            adapter = new ProductListAdapter();
            if (items != null) adapter.updateItems(items);
            listView.setAdapter(adapter);
        }

        class ProductListAdapter extends BaseAdapter {
            private final int TYPE_HEADER = 0;
            private final int TYPE_ITEM = 1;
            private List<Object> rows = new ArrayList<>();

            /**
             * Splits products into two groups, each led by a header string that shows its count. A
             * product goes to the second group when it is unsalable or its real capacity exceeds
             * its ideal one; everything else, including equal capacities, goes to the first. For
             * example, real 15 and ideal 6 give 9 and land second, while real 4 and ideal 12 give
             * -8 and land first. An empty group gets no header.
             */
            public void updateItems(List<ChannelAdjustDetailModel.BodyContent> updates) {
                List<ChannelAdjustDetailModel.BodyContent> incomes = new ArrayList<>();
                List<ChannelAdjustDetailModel.BodyContent> downs = new ArrayList<>();
                for (ChannelAdjustDetailModel.BodyContent update : updates) {
                    int capacity = update.getRealCapacity() - update.getIdealCapacity();
                    if(unsalableProductIds.contains(update.getProductId()) || capacity > 0) {
                        downs.add(update);
                    } else {
                        incomes.add(update);
                    }

                }
                List<Object> datas = new ArrayList<>();
                if (incomes.size() > 0) {
                    datas.add(getString(R.string.text_incom) + "(" + incomes.size() + ")");
                    datas.addAll(incomes);
                }

                if (downs.size() > 0) {
                    datas.add(getString(R.string.text_down) + "(" + downs.size() + ")");
                    datas.addAll(downs);
                }
                // The whole row list is replaced before the list view is notified, so stale rows
                // never mix with new ones.
                this.rows = datas;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }


            /**
             * Rows mix header Strings with BodyContent items. Anything that is not a BodyContent
             * is treated as a header, matching the two view types counted above.
             */
            @Override
            public int getItemViewType(int position) {
                if (rows.get(position) instanceof ChannelAdjustDetailModel.BodyContent) {
                    return TYPE_ITEM;
                }
                return TYPE_HEADER;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                int type = getItemViewType(position);
                if (type == TYPE_HEADER) {
                    String header = (String) getItem(position);
                    // A new row view is inflated on each call instead of reusing the passed view,
                    // so the tag lookup finds no holder and one is built every time.
                    view = View.inflate(requireActivity(), R.layout.list_header_item, null);
                    HeaderHolder holder = (HeaderHolder) view.getTag();
                    if (holder == null) {
                        holder = new HeaderHolder();
                        holder.label = (TextView) view.findViewById(R.id.label);
                        view.setTag(holder);
                    }
                    // The header colour is chosen by comparing the whole header text with the
                    // increase and decrease strings. Any other text is coloured green.
                    if(header.equals(getString(R.string.text_increase))) {
                        holder.label.setTextColor(getResources().getColor(R.color.color_11));
                    } else if(header.equals(getString(R.string.text_decrease))) {
                        holder.label.setTextColor(getResources().getColor(R.color.color_63));
                    } else {
                        holder.label.setTextColor(getResources().getColor(R.color.green_1c));
                    }
                    holder.label.setText(header);
                    return view;
                } else if (type == TYPE_ITEM) {
                    ChannelAdjustDetailModel.BodyContent item = (ChannelAdjustDetailModel.BodyContent) getItem(position);
                    view = View.inflate(requireActivity(), R.layout.adapter_channel_adjust_detail, null);
                    ItemHolder holder = (ItemHolder) view.getTag();
                    if (holder == null) {
                        holder = new ItemHolder();
                        holder.productImage = (ImageView) view.findViewById(R.id.image_view);
                        holder.nameView = (TextView) view.findViewById(R.id.name_view);
                        holder.capacityView = (TextView) view.findViewById(R.id.capacity_view);
                        holder.differenceView = (TextView) view.findViewById(R.id.difference_view);
                        view.setTag(holder);
                    }

                    String url = item.getProductPic();
                    ImageLoaderFactory.fromActivity(requireActivity()).loadUrl(url).into(holder.productImage);
                    holder.nameView.setText(item.getProductName());
                    int realCapacity = item.getRealCapacity();
                    int diff = realCapacity - item.getIdealCapacity();
                    // The sign reads as the change to make. Real 10 and ideal 4 give diff 6, shown
                    // as "-6" in the removal colour. Real 2 and ideal 8 give -6, shown as "+6".
                    // Equal capacities show "+0".
                    String diffText = (diff > 0 ? "-" : "+") + Math.abs(diff);

                    int diffTextColor = diff > 0 ? getResources().getColor(R.color.color_63) : getResources().getColor(R.color.color_11);


                    holder.capacityView.setText(String.valueOf(realCapacity));

                    // Unsalable products show the unsalable label with their whole real capacity
                    // as the amount to remove, for example "(-7)" for a real capacity of 7. This
                    // overrides the diff text and its colour.
                    if(unsalableProductIds.contains(item.getProductId())) {
                        holder.differenceView.setText(getString(R.string.text_unsalable) + "(-" + realCapacity + ")");
                        holder.differenceView.setTextColor(getResources().getColor(R.color.green_1c));
                    } else {
                        holder.differenceView.setText(diffText);
                        holder.differenceView.setTextColor(diffTextColor);
                    }

                    return view;
                }
                return view;
            }

            /**
             * Holders are cached as view tags so a row's child views are looked up by id only when
             * no holder is attached yet.
             */
            private class HeaderHolder {
                public TextView label;
            }

            private class ItemHolder {
                public ImageView productImage;
                public TextView nameView;
                public TextView capacityView;
                public TextView differenceView;
            }
        }
    }
}
