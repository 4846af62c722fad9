/*
 * Shows, for the vmCode passed in, which products' real capacity should change toward the ideal
 * capacity, split into bottle and jar pages. onCreate reads the intent extras. If the unsalable
 * product ids or ideaIncome are missing, it first requests the adjust list for orgId and date,
 * takes the entry whose inner code equals vmCode, and only then requests the per-channel detail;
 * otherwise it requests the detail at once. The detail response creates a fragment for each
 * non-empty list, hands them to the pager and tabs, then passes each list through filterItems into
 * that fragment's adapter. The static unsalableProductIds list is read by the activity, the
 * fragments and their adapters.
 */
package com.melsafen.cn.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsafen.cn.core.helper.GsonHelper;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.net.request.ChannelCountRequest;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.ui.BaseFragment;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustDetailModel;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelAdjustDetailModel.BodyContent;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelCountModel;
import com.melsafen.cn.datamodel.goodsoptimize.ChannelCountModel.ExceptionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelAdjustDetailActivity extends BaseActivity {

    private TextView descText;
    private TextView lineView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView vmInfoText;

    private String vmCode;
    private String date;
    private String nodeName;
    private int orgId;
    /**
     * Percent text shown after the adjust_income1 label; it comes from the intent or, when that is
     * empty, from formatImprovement on the adjust list response.
     */
    private String ideaIncome;

    /**
     * Each stays null unless the detail response has a non-empty jar or bottle list;
     * ChannelPagerAdapter counts and orders its pages by which of them are set.
     */
    private ChannelAdjustDetailFragment jarFragment;
    private ChannelAdjustDetailFragment bottleFragment;
    private TextView exceptionText;

    /**
     * Page showing one list. Being a static nested class, it reaches the outer class's state only
     * through the static unsalableProductIds field. Its adapter is built in onViewCreated and
     * filled later through filterItems.
     */
    public static class ChannelAdjustDetailFragment extends BaseFragment {

        private ListView listView;

        private ChannelAdjustAdapter adapter;

        /**
         * Removes, in place, every item whose product is not in unsalableProductIds and whose real
         * minus ideal capacity is under 6 in absolute value, then passes the rest to the adapter;
         * unsalable products always stay. For example real 10 and ideal 3 gives 7 and the item
         * stays, while real 5 and ideal 2 gives 3 and it is dropped.
         */
        private void filterItems(List<BodyContent> items) { // 过滤货道
            for (Iterator<BodyContent> iterator = items.iterator(); iterator.hasNext(); ) {
                BodyContent bc = iterator.next();

                if (bc.getRealCapacity() == bc.getIdealCapacity() && !unsalableProductIds.contains(bc.getProductId())) { // 不用调整
                    iterator.remove();
                } else {
                    int value = bc.getRealCapacity() - bc.getIdealCapacity();
                    if (!unsalableProductIds.contains(bc.getProductId()) && Math.abs(value) < 6) // 变化数量小于6不显示
                        iterator.remove();
                }
            }

            adapter.setItems(items);
        }

        private void bindListView(View v){
            listView = (ListView) v.findViewById(R.id.cadf_list);
        }

        /**
         * Both branches build a fragment with no arguments; its list arrives later through
         * filterItems.
         */
        public static ChannelAdjustDetailFragment newInstance(int type) {
            if (type == 0) {
                ChannelAdjustDetailFragment bFragment = new ChannelAdjustDetailFragment();
                return bFragment;
            } else {
                ChannelAdjustDetailFragment jFragment = new ChannelAdjustDetailFragment();
                return jFragment;
            }
        }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
        /**
         * Inner, non-static adapter, so it can call the fragment's getString, getResources and
         * getActivity. Its items list mixes String section headers and BodyContent rows.
         */
        class ChannelAdjustAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Any entry that is not a BodyContent, which here means a header string built in setItems,
         * gets type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof BodyContent) {
                return 1;
            } else {
                return 0;
            }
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

        /**
         * Replaced as a whole by setItems; it starts empty, so getCount is 0 before any data
         * arrives.
         */
        private List<Object> items = new ArrayList<>();

            /**
             * Splits the rows into two sections. A product in unsalableProductIds, or one with
             * real above ideal capacity, goes to need_subtract; every other row, including real
             * below ideal, goes to need_add. Each non-empty section gets a header of its label
             * plus the count, such as "(3)" for three rows, and the add section comes first.
             */
            public void setItems(List<BodyContent> bodyContents) {
                List<BodyContent> needAdd = new ArrayList<>();
                List<BodyContent> needSubtract = new ArrayList<>();
                for (BodyContent bc : bodyContents) {
                    int adjustValue = bc.getRealCapacity() - bc.getIdealCapacity();
                    if (unsalableProductIds.contains(bc.getProductId()) || adjustValue > 0) {
                        needSubtract.add(bc);
                    } else {
                        needAdd.add(bc);
                    }
                }

                List<Object> objects = new ArrayList<>();
                if (needAdd.size() > 0) {
                    objects.add(getString(R.string.need_add) + "(" + needAdd.size() + ")");
                    objects.addAll(needAdd);
                }

                if (needSubtract.size() > 0) {
                    objects.add(getString(R.string.need_subtract) + "(" + needSubtract.size() + ")");
                    objects.addAll(needSubtract);
                }

                items = objects;

                notifyDataSetChanged();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = getItemViewType(position);
                if (type == 0) {
                    String text = (String) getItem(position);
                    // The view is inflated fresh here rather than taken from convertView, so its
                    // tag is empty and the holder below is created for it.
                    View view = View.inflate(getActivity(), R.layout.channel_adjust_detail_group, null);
                    GroupViewHolder holder = (GroupViewHolder) view.getTag();
                    if (holder == null) {
                        holder = new GroupViewHolder();
                        holder.text = (TextView) view.findViewById(R.id.cadg_text);

                        view.setTag(holder);
                    }

                    // The header colour is picked by the label the header text starts with.
                    if (text.startsWith(getString(R.string.need_add))) {
                        holder.text.setTextColor(getResources().getColor(R.color.bgColorI));
                    } else if (text.startsWith(getString(R.string.need_subtract))) {
                        holder.text.setTextColor(getResources().getColor(R.color.color_a));
                    } else {
                        // Text starting with neither label gets bgColorH; setItems builds headers
                        // with only the two labels.
                        holder.text.setTextColor(getResources().getColor(R.color.bgColorH));
                    }

                    holder.text.setText(text);
                    return view;
                } else if (type == 1) {
                    final BodyContent bodyContent = (BodyContent) getItem(position);
                    View view = View.inflate(getActivity(), R.layout.channel_adjust_detail_item, null);
                    ItemViewHolder holder = (ItemViewHolder) view.getTag();
                    if (holder == null) {
                        holder = new ItemViewHolder();
                        holder.image = (ImageView) view.findViewById(R.id.cadi_image);
                        holder.nameText = (TextView) view.findViewById(R.id.cadi_text);
                        holder.ccText = (TextView) view.findViewById(R.id.cadi_cc_text);
                        holder.anText = (TextView) view.findViewById(R.id.cadi_an_text);

                        view.setTag(holder);
                    }

                    String url = bodyContent.getProductPic();
                    Glide.with(getActivity())
                            .load(url)
                            .into(holder.image);
                    holder.nameText.setText(bodyContent.getProductName());

                    // an is real minus ideal capacity. A positive value means the count should go
                    // down and is shown as "-" and the value in color_a; zero or a negative value
                    // is shown as "+" and its absolute value in bgColorI. For example real 8 and
                    // ideal 12 gives an = -4 and the text "+4".
                    int cc = bodyContent.getRealCapacity();
                    int an = cc - bodyContent.getIdealCapacity();
                    String anText = (an > 0 ? "-" : "+") + Math.abs(an);
                    int color = an > 0 ? ChannelAdjustDetailFragment.this.getResources().getColor(R.color.color_a) : ChannelAdjustDetailFragment.this.getResources().getColor(R.color.bgColorI);

                    holder.ccText.setText(String.valueOf(cc));

                    // For unsalable products the difference is not shown; instead the revoke label
                    // is followed by the whole current count, e.g. cc 8 gives "(-8)", in bgColorH.
                    if (unsalableProductIds.contains(bodyContent.getProductId())) { // 下架了
                        holder.anText.setText(getString(R.string.revoke) + "(-" + cc + ")");
                        holder.anText.setTextColor(ChannelAdjustDetailFragment.this.getResources().getColor(R.color.bgColorH));
                    } else
                    {
                        holder.anText.setText(anText);
                        holder.anText.setTextColor(color);
                    }

                    return view;
                } else return convertView;
            }

            private class GroupViewHolder {
                public TextView text;
            }

            private class ItemViewHolder {
                public ImageView image;
                public TextView nameText;
                public TextView ccText;
                public TextView anText;
            }


        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.channel_adjust_detail_fragment, null);
            // listView must be bound here because onViewCreated sets its adapter right after.
            bindListView(view);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // filterItems writes its list into this adapter.
            adapter = new ChannelAdjustAdapter();
            listView.setAdapter(adapter);
        }
    }

    private class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Counts the non-null fragments, giving 0, 1 or 2 pages.
         */
        @Override
        public int getCount() {
            if (jarFragment == null && bottleFragment == null)
                return 0;
            if (jarFragment == null || bottleFragment == null)
                return 1;

            return 2;
        }

        /**
         * Page 0 is the bottle fragment when it exists, else the jar one; page 1 is reached only
         * when both exist and is then the jar fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
               if (bottleFragment != null)
                    return bottleFragment;
                else return jarFragment;
            } else {
                return jarFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem, so each tab names the page it shows.
            if (position == 0) {
                if (bottleFragment != null)
                    return getString(R.string.bottle_channel);
                else return getString(R.string.jar_channel);
            } else {
                return getString(R.string.jar_channel);
            }
        }
    }

    /**
     * Static so that the static nested fragment and its adapter can read it. onCreate sets it from
     * the intent or to an empty list, and the adjust list response replaces it; adapters and
     * filterItems call contains on it, so it must be non-null by then.
     */
    private static ArrayList<Integer> unsalableProductIds;

    /**
     * Asks for the adjust list for orgId and date; onSuccess matches its entries to vmCode.
     */
    private void requestDetail() {
        sendRequest(0, new ChannelCountRequest(this).getChannelAdjustList(orgId, date));
    }

    /**
     * Asks for the per-channel detail; onSuccess handles any response whose URL is not the adjust
     * list as this detail.
     */
    private void requestAdjustList(String innerCode, String date) {
        sendRequest(0, new ChannelCountRequest(this).getChannelAdjustDetail(innerCode, date));
    }

    /**
     * Turns a ratio into a whole percent by truncation and caps the text at "200%+". For example
     * 0.456 gives 45 and "45%", 2.0 gives "200%", and 2.5 gives 250 and "200%+".
     */
    private String formatImprovement(double improvement) {
        int value = (int) (improvement * 100);

        if (value > 200)
            return "200%+";
        else return value + "%";
    }

    /**
     * Joins the message of each flag equal to 1, each followed by a newline, and shows the result;
     * with no flag set the view is hidden. A null argument returns early and leaves the view's
     * visibility as it was.
     */
    private void showExceptionText(ExceptionType exceptionType) {

        if (exceptionType == null) {
           return ;
        }
        int isSaleException = exceptionType.getIsSaleException(); // 销售异常
        int isOffLineIn3Day = exceptionType.getIsOffLineIn3Day(); // 3天内离线
        int isChannelConfigIngIn3Day = exceptionType.getIsChannelConfigIngIn3Day(); // 3天内配置中

        StringBuffer sb = new StringBuffer();
        if(isSaleException==1){ //销售异常
            sb.append(exceptionType.getIsSaleExceptionMsg()).append("\n");
        }
        if(isOffLineIn3Day==1){
            sb.append(exceptionType.getIsOffLineIn3DayMsg()).append("\n");
        }
        if(isChannelConfigIngIn3Day==1){
            sb.append(exceptionType.getIsChannelConfigIngIn3DayMsg()).append("\n");
        }

        if(sb.toString().equals("")){
            exceptionText.setVisibility(View.GONE);
        }else{
            exceptionText.setText(sb.toString());
            exceptionText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_adjust_detail);
        enableHomeUp();

        vmInfoText = (TextView) findViewById(R.id.vmInfo);
        exceptionText = (TextView) findViewById(R.id.channel_adjust_detail_exception_text);
        Button button = (Button) findViewById(R.id.channel_adjust_detail_next_bt);
        // Opens the activity class loaded by name and passes vmCode under the "vmCode" key.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到商品优化
                Intent intent = null;
                try {
                    intent = new Intent(ChannelAdjustDetailActivity.this, Class.forName("com.melsafen.cn.daily.GoodsOptimizeActivity"));

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                intent.putExtra("vmCode",vmCode);
                startActivity(intent);
            }
        });

        lineView = (TextView) findViewById(R.id.channel_adjust_detail_line);
        tabLayout = (TabLayout) findViewById(R.id.channel_adjust_detail_tab);
        viewPager = (ViewPager) findViewById(R.id.channel_adjust_detail_viewpager);
        descText = (TextView) findViewById(R.id.cadf_desc);

        // These extras feed both requests and the header line, which shows vmCode and nodeName
        // separated by two spaces.
        vmCode = getIntent().getStringExtra("vmCode");
        date = getIntent().getStringExtra("date");
        nodeName = getIntent().getStringExtra("nodeName");
        orgId = getIntent().getIntExtra("orgId", 0);
        vmInfoText.setText(vmCode + "  " + nodeName);

        ideaIncome = getIntent().getStringExtra("ideaIncome");

        unsalableProductIds = getIntent().getIntegerArrayListExtra("unsalableProducts");
        // When either value is missing, the list is set to an empty one, so contains calls work
        // before the response fills it, and the adjust list is fetched first. Otherwise the detail
        // is fetched directly with the passed values.
        if (unsalableProductIds == null || TextUtils.isEmpty(ideaIncome)) { // 重新从网络获取
            unsalableProductIds = new ArrayList<>();
            requestDetail();
        } else {
            requestAdjustList(vmCode, date);
        }

        // Flags from the intent; on the refetch path, the adjust list response calls
        // showExceptionText again with the matched entry's flags.
        ExceptionType exceptionType = (ExceptionType) getIntent().getSerializableExtra("exceptionTypes");
        showExceptionText(exceptionType);

    }

    @Override
    protected void onSuccess(RequestBean bean, String result) {
        super.onSuccess(bean, result);
        // Only the first entry whose inner code equals vmCode is used; if none matches, the detail
        // is never requested and no pages are built.
        if (bean.getUrl().contains("/cli/report/channel_adjust_list")) {
            ChannelCountModel model = GsonHelper.fromJson(result, ChannelCountModel.class);
            for (ChannelCountModel.Body body : model.getBody()) {
                if (vmCode.equals(body.getInnerCode())) {
                    ideaIncome = formatImprovement(body.getImprovement());
                    // Replaces the shared list, so the fragments built from the later detail
                    // response use this entry's unsalable products.
                    unsalableProductIds = body.getUnsalableProducts();
                    ExceptionType exceptionType = body.getExceptionTypes();

                    showExceptionText(exceptionType);
                    requestAdjustList(vmCode, date);
                    break;
                }
            }
        } else {

            ChannelAdjustDetailModel model = GsonHelper.fromJson(result, ChannelAdjustDetailModel.class);

            for (BodyContent body : model.getBody().getBottle()) {
                if (body.getIdealRatio() > body.getRealRatio()) {
                    body.getIdealRatio();
                    body.getRealRatio();
                }
            }

            for (BodyContent body : model.getBody().getJar()) {
                if (body.getIdealRatio() > body.getRealRatio()) {
                    body.getIdealRatio();
                    body.getRealRatio();
                }
            }
            // A fragment exists only for a non-empty list, and this decides the page count and
            // order in ChannelPagerAdapter.
            if (model.getBody().getJar().size() > 0) {
                jarFragment = ChannelAdjustDetailFragment.newInstance(1);
            }
            if (model.getBody().getBottle().size() > 0) {
                bottleFragment = ChannelAdjustDetailFragment.newInstance(0);
            }

            // The divider line is shown only when both pages exist.
            if (jarFragment != null && bottleFragment != null)
                lineView.setVisibility(View.VISIBLE);

            // The pager and tabs are set up from the fragments chosen above before filterItems
            // fills each fragment's adapter with its list.
            ChannelPagerAdapter channelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(channelPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(channelPagerAdapter);

            if (jarFragment != null)
                jarFragment.filterItems(model.getBody().getJar());
            if (bottleFragment != null)
                bottleFragment.filterItems(model.getBody().getBottle());

            // ideaIncome holds either the intent value or the result of formatImprovement on the
            // matched entry.
            descText.setText(getString(R.string.adjust_income1) + ideaIncome);
        }
    }
}
