/*
 * Shows a list of products handed in through the fragment arguments and lets the user change each
 * product's count or remove it, reporting the new count to the host ReturnStockActivity after
 * every change. onAttach stores the host, onCreate reads the serialized list, and onCreateView
 * builds the RecyclerView around that same list object, so edits made here change the list that
 * was passed in. Count taps open an edit dialog, and long presses open an option list. A scroll
 * listener asks the host to hide its tools on downward scrolls and show them on upward ones.
 */
package app.stockorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.stockmanage.EditDialogFragment;
import com.melsafen.cn.stockmanage.R;
import com.melsafen.cn.stockmanage.ReturnStockActivity;

import app.net.BaseFragment;
import app.util.DateUtils;
import app.util.SoftInputHelper;
import app.widget2.DividerItemDecoration;
import app.widget2.ListDialogFragment;
import stockproduct.ProductAdapter;

import java.io.Serializable;
import java.util.List;

public class AddGoodsFragment extends BaseFragment implements ProductAdapter.ProductClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProductAdapter adapter;
    /**
     * The same list object is given to the adapter, so every change here must be followed by
     * refreshAdapter for the rows to match.
     */
    private List<PMProductModel> productList;
    private EditDialogFragment editCountDialog;                      //调整商品数量的对话框
    private ReturnStockActivity activity;
    private ScrollListener scrollListener;
    private String[] editOptions;                                    //长按选项
    private ListDialogFragment bottomDialog;                         //长按商品的时候

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to a ReturnStockActivity; any other
        // host throws ClassCastException here.
        activity = (ReturnStockActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_ordinary_layout, container, false);
        findViews();
        initRecyclerView();
        addScrollListener();
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the list exists when initRecyclerView hands it to the
        // adapter; getArguments is only set when the fragment is built through newInstance.
        productList = (List<PMProductModel>) getArguments().getSerializable("key_add_goods");
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity,
                1));
        adapter = new ProductAdapter(activity, productList);
        // Stock columns are hidden because this list only holds the products being added.
        adapter.setHideStockInfo(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void addScrollListener() {
        scrollListener = new ScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 实例化控件
     */
    private void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_goods);
        LinearLayout kindLayout = (LinearLayout) rootView.findViewById(R.id.lin_orderOrdinary_kind);
        // The kind (category) bar of the shared layout is not used on this screen, so it is
        // removed from layout.
        kindLayout.setVisibility(View.GONE);
    }

    public static AddGoodsFragment newInstance(List<PMProductModel> goodsList) {
        AddGoodsFragment fragment = new AddGoodsFragment();
        Bundle args = new Bundle();
        // The cast needs a List implementation that is also Serializable, such as ArrayList;
        // otherwise it throws ClassCastException.
        args.putSerializable("key_add_goods", (Serializable) goodsList);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void showEditCountDialog(final int position) {
        int number = productList.get(position).getProductEditCount();
        editCountDialog = new EditDialogFragment(String.valueOf(number), new EditDialogFragment.TextInputListener() {
            @Override
            public void onTextConfirmed(DialogInterface dialog, int which, String text) {
                try {
                    // Empty or non-numeric text throws NumberFormatException, which the catch
                    // turns into a toast and leaves the stored count unchanged.
                    int count = Integer.valueOf(text);
                    productList.get(position).setProductEditCount(count);
                    refreshAdapter();
                    activity.showCount(activity.countProducts(productList));
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.please_valid_number), Toast
                            .LENGTH_LONG).show();
                    e.printStackTrace();
                } finally {
                    SoftInputHelper.hideSoftInputForEditText(editCountDialog.getEditText(), activity);
                    editCountDialog = null;
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoftInputHelper.hideSoftInputForEditText(editCountDialog.getEditText(), activity);
                editCountDialog = null;
            }
        }, R.layout.dialog_edit_count_layout);

        editCountDialog.show(activity.getSupportFragmentManager(), activity.getString(R.string.ready_msg));
        SoftInputHelper.showSoftInput(editCountDialog.getEditText(), activity);
    }

    @Override
    public void onDestroy() {
        scrollListener = null;
        activity = null;
        super.onDestroy();
    }

    @Override
    public void onCountClick(PMProductModel bean, final int position) {
        showEditCountDialog(position);
    }

    @Override
    public void onItemLongClick(PMProductModel bean, final int position) {
        // The option labels are loaded once and reused on later long presses.
        if (editOptions == null) {
            Resources res = getResources();
            editOptions = res.getStringArray(R.array.edits);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, editOptions);AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int optionPostion, long l) {
                bottomDialog.dismiss();
                productList.remove(position);
                refreshAdapter();
                activity.showCount(activity.countProducts(productList));
            }
        };
        bottomDialog = new ListDialogFragment(adapter, itemClickListener);
        bottomDialog.show(requireActivity().getFragmentManager(), "simple");
    }

    class ScrollListener extends RecyclerView.OnScrollListener {

        /**
         * 在被判定为滚动之前用户手指可以移动的距离。
         */
        private int scrollThreshold = DateUtils.dp2px(activity, 1.0F);

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // With a 1dp threshold, a move of 1dp or less is ignored; for example dy = 20 hides
            // the tools and dy = -20 shows them again.
            boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;
            if (isSignificantDelta) {
                if (dy > 0) {
                    activity.hideTools();
                } else {
                    activity.showTools();
                }
            }
        }
    }
}
