/*
 * Shows a vending machine's channels as a grid of tiles, lets the operator mark how much each
 * channel needs, and submits that stock to the server, optionally followed by a revoke or
 * change-line request. onCreate parses the QR code, reads machine flags from the cached account
 * list, builds a local layout from a channel spec when one applies, then requests channel details.
 * onNetSuccess stores that reply in channelMap and productMap and may rebuild the tiles from
 * server layers. The tiles in channelList are shared by the grid adapter, the per-channel dialog
 * and buildStockJson, so every edit in the dialog flows into the next upload. Replies are routed
 * by URL in onNetSuccess and onNetError, which chain a stock submit into revoke or change line and
 * open RevokeFailedDialog on failure.
 */
package com.melsafen.cn.daily;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.location.BDLocation;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.util.LocationTools;
import com.melsafen.cn.core.widget.dialog.BottomListDlg;
import com.melsafen.cn.core.widget.dialog.DlgModel;
import com.melsafen.cn.datamodel.JiLianModel;
import com.melsafen.cn.datamodel.daily.UploadData;
import com.melsafen.cn.datamodel.daily.VmsChannelModel;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelInfoRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;
import com.melsafen.cn.datamodel.user.CascadeModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.api.AdjustChannelApi;
import app.api.IceboxApi;
import app.api.OperApi;
import app.bridge.ActivityBridgeLoader;
import app.http.store.AccountCleaner;
import app.http.store.DataLoader;
import app.http.store.MapStore;
import app.dialog.UboxDialogFragment;
import app.dialog.MessageDialogFragment;
import app.imageloader.ImageLoaderFactory;
import app.util.DateUtils;
import app.util.ViewFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class VmChannelActivity extends BaseActivity
{
    /**
     * Machine code used by every request; set from the intent, overwritten by parseQrCode for the
     * zj and vbox forms, and switched when a cascade machine is picked.
     */
    private String vmCode;
    private String vmSubCode;
    private String qrCode;

    /**
     * Last location fix from startLocationUpdates; both stay 0.0 until the first fix arrives and
     * are sent as strings with each stock submit.
     */
    private double longitude;
    private double latitude;

    /**
     * Passed unchanged from the subId intent extra to the revoke request.
     */
    private String subId;
    private RecyclerView recyclerView;
    private ChannelGridAdapter adapter;
    private Button uploadButton;
    /**
     * Layout key of the form type:idx from loadChannelSlot; it picks the layout manager, the
     * open-all buttons and the tile width rule in onBindViewHolder.
     */
    private String channelSpec;
    /**
     * Time of the last accepted normal upload, used for the two-second guard in
     * UploadClickListener.
     */
    private long lastClickTime;
    private TextView openAllButton;
    private TextView openAllEmptyButton;
    private TextView vmCodeText;
    private TextView vmDescText;
    /**
     * Tiles shown by the grid. layoutChannels refills this list in place, while loadChannelList
     * replaces it, so the adapter must be rebuilt after the latter.
     */
    private List<ChannelRuleParser.Tile> channelList = new ArrayList<ChannelRuleParser.Tile>();
    /**
     * Pixel width of one span; it stays 0 unless setupLayoutManager takes the staggered-grid path,
     * and onBindViewHolder uses it only when positive.
     */
    private int cellWidth;
    /**
     * True while a submit, revoke or change-line request is in flight, so onKeyUp ignores the back
     * key; onNetError clears it.
     */
    private boolean busy = false;
    /**
     * Mode flags from the intent. revokeVm also marks the locally laid-out tiles as having no
     * goods and blocks the per-channel dialog.
     */
    private boolean revokeVm = false;
    private boolean changeLine = false;
    private boolean changeVm = false;
    /**
     * Grid index the operator tapped in the open channel dialog, or -1 before a tap; shared by the
     * dialog listeners and ChannelDialogAdapter, and reset each time the dialog opens.
     */
    private int selectedPosition = -1;
    /**
     * Sent unchanged with the change-line QR code request.
     */
    private int includeCabinet = 0;
    /**
     * Filled from each get_channels reply. A tile whose number has no entry here counts capacity
     * and current stock as 0 in the dialog and grid, and sends lack 0 in the upload.
     */
    private Map<Integer /*ClCode*/, VmChannelInfoRes.Channel /*库存信息*/> channelMap =
            new HashMap<Integer, VmChannelInfoRes.Channel>();
    /**
     * Each product is matched to a channel by productId. A channel whose product is absent from
     * the reply has no entry here and shows a placeholder image.
     */
    private Map<Integer /* ClCode */, VmChannelProductInfo /*产品信息*/> productMap =
            new HashMap<Integer, VmChannelProductInfo>();

    private VmChannelInfoRes channelInfo;
    /**
     * Machine flags read from the account list in onCreate; the type flags come from the machine's
     * vtId of 12, 18 or 19.
     */
    private boolean hasCascade = false;
    private boolean isVm12 = false;
    private boolean isVm18 = false;
    private boolean isVm19 = false;

    /**
     * Master machine code of a cascade, sent with every stock submit; stays empty for a machine
     * without cascade.
     */
    private String masterVmCode = "";
    /**
     * True when loadChannelList produced at least one tile from the local spec; onNetSuccess and
     * onBindViewHolder use it to choose between the local and the server layout.
     */
    private boolean hasChannels = false;
    private LinearLayout progressLayout;
    private TextView progressText;

    /**
     * Selects how a tile records need: 0 stores the shortfall in flag, while any other value
     * stores the units to add in weight, measured against server capacity.
     */
    private int channelMode;

    /**
     * Master first, then each cascade machine, as offered by showCascadeDialog.
     */
    private List<JiLianModel> cascadeModels = new ArrayList<JiLianModel>();

    /**
     * 按服务器返回的货道层数重新计算布局
     */
    private void layoutChannels(List<VmChannelInfoRes.Channel> channels)
    {
        // Cleared first, so a null, empty or single-layer reply leaves the grid with no tiles. The
        // list is changed in place, so the adapter, which holds the same reference, sees the
        // result.
        channelList.clear();

        if (null == channels)
        {
            return;
        }

        // TreeSet keeps only distinct layer numbers, so its size is the number of layers.
        Set<Integer> set = new TreeSet<>();
        for (VmChannelInfoRes.Channel channel : channels)
        {
            set.add(channel.vmClayers);
        }

        // Needs at least two distinct layer values; with fewer, nothing is laid out.
        if (set.size() < 2)
        {
            Toast.makeText(this, "从服务器获取的层数小于2层,请配置!", Toast.LENGTH_LONG).show();
            return;
        }
        // Sorts the reply list in place; after the second sort it is ordered by layer, then by
        // clCode, and that order drives both the grouping and the tile order.
        Collections.sort(channels, comparator);
        Collections.sort(channels, comparatorU);
        // LinkedHashMap keeps the layers in the sorted order in which they are first seen.
        Map<Integer, List<VmChannelInfoRes.Channel>> map = new LinkedHashMap<>();

        //记录每一层有多少货道
        for (int i = 0; i < channels.size(); i++)
        {
            VmChannelInfoRes.Channel channel = channels.get(i);
            int layer = channel.vmClayers;
            //说明已经存在
            if (map.containsKey(layer))
            {
                List<VmChannelInfoRes.Channel> list = map.get(layer);
                list.add(channel);
            }
            else
            {
                List<VmChannelInfoRes.Channel> list = new ArrayList<>();
                list.add(channel);
                map.put(channel.vmClayers, list);
            }
        }

        // Each channel records how many channels share its layer; a layer with four channels gives
        // layerUnitNum 4 to each of them.
        for (Map.Entry<Integer, List<VmChannelInfoRes.Channel>> entry : map.entrySet())
        {
            for (VmChannelInfoRes.Channel channel : entry.getValue())
            {
                channel.layerUnitNum = entry.getValue().size();
            }
        }

        int screenWidth = DateUtils.getScreenWidth(this);
        int heights = screenWidth;
        for (VmChannelInfoRes.Channel channel : channels)
        {
            // The layer's channel count becomes the tile's kind.
            ChannelRuleParser.Tile tile = new ChannelRuleParser.Tile(channel.getClCode(), channel.layerUnitNum);

            channelList.add(tile);
        }

        // Each tile's width is the screen width split evenly across its layer: on a 1080-pixel
        // screen with four channels in a layer, each tile gets group 270.
        for (int i = 0; i < channelList.size(); i++)
        {
            ChannelRuleParser.Tile tile = channelList.get(i);
            tile.setGroup(heights / tile.kind);
        }
    }

    /**
     * 换线请求
     */
    final void submitChangeLine()
    {
        // Marks the activity busy before posting; a failed get_qrcode reply reopens
        // RevokeFailedDialog in mode 1, and success opens the QR code screen.
        busy = true;
        postRequest(0, (new OperApi(this)).getQrcode(vmCode, vmSubCode, includeCabinet));
    }

    private void loadChannelSlot(String vmCode)
    {
        // Reads the cached machine channel list stored under vm_channel_info; a null cache is
        // handled like no match.
        DataLoader<VmsChannelModel.BodyModel> dataLoader = new DataLoader<>(this, "vm_channel_info");
        List<VmsChannelModel.BodyModel> channels = dataLoader.load();
        boolean found = false;
        if (channels != null)
        {
            for (VmsChannelModel.BodyModel channel : channels)
            {
                // The first entry with this vmCode wins; its type and idx are joined with a colon
                // to form the spec.
                if (channel.getVmCode().equals(vmCode))
                {
                    channelSpec = channel.getType() + ":" + channel.getIdx();
                    found = true;
                    break;
                }
            }
        }
        // Without a match the fixed default spec is used, so channelSpec is never null after this
        // call.
        if (!found)
        {
            Toast.makeText(this, "您没有这个机器,默认给您1:48-48-0", Toast.LENGTH_LONG).show();
            channelSpec = "1:48-48-0";
        }
    }

    private List<JiLianModel> buildCascadeList(VmEmpModel model)
    {
        // The local list shadows the field; onCreate assigns the result to the field.
        List<JiLianModel> cascadeModels = new ArrayList<JiLianModel>();
        CascadeModel masterModel = model.getMasterVm();
        List<CascadeModel> cascadeModelList = model.getCascadeVm();

        //有主机就有副机
        if (masterModel == null || cascadeModelList == null)
        {
            // A missing master or cascade list yields an empty list, so the cascade picker then
            // has no entries.
            return cascadeModels;
        }
        //加入主机
        cascadeModels.add(new JiLianModel(masterModel.vtName + "/主", masterModel.vmCode));
        //加入副机
        String cascadeCodes = "";
        // Cascade titles are numbered from 1 in list order; each entry's vmCode is what a pick
        // switches to.
        for (int i = 0; i < cascadeModelList.size(); i++)
        {
            String vmCode = cascadeModelList.get(i).vmCode;
            cascadeCodes += "," + vmCode;
            cascadeModels.add(new JiLianModel(cascadeModelList.get(i).vtName + "/副" + (i + 1), cascadeModelList.get(i).vmCode));
        }
        return cascadeModels;
    }

    /**
     * 构建提交库存json
     */
    private String buildStockJson()
    {
        // One UploadData per tile in grid order, placeholder tiles included, with clCode sent as a
        // string.
        List<UploadData> list = new ArrayList<UploadData>();
        int lack;
        for (ChannelRuleParser.Tile channel : channelList)
        {
            lack = 0;
            // Mode 0 sends the tile's flag directly: 0 for full, -1 for no goods, n for n units
            // short.
            if (channelMode == 0)
            {
                lack = channel.flag;
            }
            else
            {
                // Other modes send the shortfall left after the planned additions: capacity 10,
                // current 6 and adding 3 give lack 1. An unknown channel sends 0.
                if (channelMap.get(channel.number) != null)
                {
                    int cap = channelMap.get(channel.number).getClCapacity();
                    int cur = channelMap.get(channel.number).getCcCapacity();
                    lack = cap - cur - channel.weight;
                }
            }
            UploadData upload = new UploadData();
            upload.setClCode(String.valueOf(channel.number));
            upload.setLack(lack);
            list.add(upload);
        }
        return GsonUtils.toJson(list);
    }

    /**
     * 根据布局显示一键开盒和开空盒按钮
     */
    private void setupOpenAllButtons(String spec)
    {
        // Only these five exact specs show the open-all buttons; for any other spec the buttons
        // keep their layout visibility and get no listeners.
        boolean show = false;
        if (spec.equals("37:37-37-0")
                || spec.equals("37:56-56-0")
                || spec.equals("36:39-39-0")
                || spec.equals("32:32-32-0")
                || spec.equals("32:48-48-0"))
        {
            show = true;
        }

        if (show)
        {
            openAllButton.setVisibility(View.VISIBLE);
            openAllEmptyButton.setVisibility(View.VISIBLE);
            // The tag holds the last fill mode: 0 here and after a reset, -1 after a successful
            // open-all, which turns the next click into a reset.
            openAllButton.setTag(0);
            //一键开盒
            openAllButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // A tag of -1 means the boxes were already opened, so this click marks every
                    // tile full again instead of sending a request.
                    if ((Integer) openAllButton.getTag() == -1)
                    {
                        setFillMode(0);
                    }
                    else
                    {
                        DlgModel dlgModel = new DlgModel(DlgModel.DlgImageType.warnIcon, "为防止商品丢失\n请确保您处于点位现场");
                        dlgModel.setVisibleBottomCancel(true);

                        // The open-all request goes out only after the operator confirms the
                        // warning; on success onNetSuccess marks every tile empty.
                        MessageDialogFragment.DialogBuilder.create(dlgModel).build()
                                .setListener(new MessageDialogFragment.ConfirmListener()
                                {
                                    @Override
                                    public void onConfirm(MessageDialogFragment dlg)
                                    {
                                        super.onConfirm(dlg);
                                        progressShowing = true;
                                        postRequest(0, ( new IceboxApi(VmChannelActivity.this)).openAllBoxes(vmCode));
                                    }
                                }).show(getSupportFragmentManager(), "open");
                    }
                }
            });
            openAllEmptyButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Opening empty boxes needs no confirmation; its success only shows a message
                    // and leaves the tiles unchanged.
                    progressShowing = true;
                    postRequest(0, (new IceboxApi(VmChannelActivity.this)).openSelectBox(vmCode));
                }
            });
        }
    }

    private void setFillMode(int fillMode)
    {
        // Writes the same flag to every tile, 0 for full or -1 for no goods, and refreshes the
        // grid.
        if (channelList != null && channelList.size() > 0)
        {
            for (int i = 0; i < channelList.size(); ++i)
            {
                channelList.get(i).flag = fillMode;
                adapter.notifyDataSetChanged();
            }
        }

        // The tag records the mode for the click handler in setupOpenAllButtons; mode 0 gets one
        // text resource and any other mode gets the other.
        if (openAllButton != null)
        {
            if (fillMode == 0)
            {
                openAllButton.setText(getString(R.string.one_key_clear_goods));
                openAllButton.setTag(fillMode);
            }
            else
            {
                openAllButton.setText(getString(R.string.one_key_fill_goods));
                openAllButton.setTag(fillMode);
            }
        }
    }

    /**
     * <p>解析二维码</p>
     */
    private boolean parseQrCode(String qrCode)
    {
        // qrCode must be non-null. The "zj" form must split on '/' into at least three parts, or
        // it is rejected. The check matches "zj" anywhere in the string and runs before the
        // "vbox:1" test.
        if (qrCode.contains("zj"))
        {
            //zj/shoujidibanhao
            String[] parts = qrCode.split("/");
            // For example zj/A1/02 gives vmCode A1 and vmSubCode 02; anything after the third part
            // is ignored.
            if (parts.length < 3)
            {
                return false;
            }
            vmCode = parts[1];
            vmSubCode = parts[2];
            return true;
        }
        if (qrCode.contains("vbox:1"))
        {
            String[] parts = qrCode.split("/");
            // The part before the first slash must read vbox:1 exactly once split on colons;
            // vbox:12/A1/02 contains vbox:1, but its value 12 is rejected.
            String[] kv = parts[0].split(":");
            // Parts 1 and 2 must exist here as well; a code without them is rejected.
            if (kv.length > 1 && kv[1].equals("1") && parts.length >= 3)
            {
                vmCode = parts[1];
                vmSubCode = parts[2];
                return true;
            }
            return false;

        }


        // The codes 1 to 5 are accepted without touching vmCode or vmSubCode, so the intent's
        // vm_code stays in use and vmSubCode stays null.
        if (qrCode.equals("1") || qrCode.equals("2")
                || qrCode.equals("3")
                || qrCode.equals("4")
                || qrCode.equals("5"))

        {
            return true;
        }
        return false;
    }

    /**
     * <p>开始定位, 获取经纬度</p>
     */
    private void startLocationUpdates()
    {
        // Adding the tool as a lifecycle observer passes it this activity's lifecycle events; each
        // fix overwrites both coordinates, and only the latest pair is sent.
        LocationTools tools = new LocationTools(this);
        getLifecycle().addObserver(tools);
        tools.observe(this, new Observer<BDLocation>()
        {
            @Override
            public void onChanged(BDLocation bdLocation)
            {
                longitude = bdLocation.getLongitude();
                latitude = bdLocation.getLatitude();
            }
        });
    }

    /**
     * <p>撤机请求</p>
     */
    final void submitRevokeVm()
    {
        // Same busy rule as submitChangeLine; a failed vm_weaning reply opens RevokeFailedDialog
        // in mode 0, and success closes the screen after three seconds.
        busy = true;
        postRequest(0, (new OperApi(this)).vmWeaning(vmCode, vmSubCode, subId));
    }

    private class UploadClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Blocks uploading when there are no tiles, for example after layoutChannels rejected
            // a reply with fewer than two layers.
            if (channelList.size() == 0)
            {
                showToast("货道信息不能为空");
                return;
            }
            // Revoke and change line submit through postRequest and wait for the reply, which
            // triggers the next request.
            if (revokeVm || changeLine)
            {
                submitStockChange();
            }
            else
            {
                long now = System.currentTimeMillis();

                // Ignores taps within two seconds of the last accepted one; an accepted tap queues
                // the upload with staff id 0 and closes the screen at once.
                if (now - lastClickTime > 2000)
                {
                    uploadStock(0);
                    lastClickTime = now;
                    finish();
                }
            }

        }
    }

    /**
     * <p>撤机, 换线时提交库存</p>
     */
    private void submitStockChange()
    {
        // busy and the progress overlay stay until onNetError clears them or the chained request
        // takes over.
        busy = true;
        progressLayout.setVisibility(View.VISIBLE);
        if (revokeVm)
        {
            progressText.setText(getString(R.string.wait));
        }
        else if (changeLine)
        {
            progressText.setText(getString(R.string.change_line_progress));
        }
        String stockJson = buildStockJson();
        // Staff id 0, as in the normal upload; on success the submit_stock handler calls
        // submitRevokeVm or submitChangeLine.
        postRequest(0, (new IceboxApi(this)).submitStock(vmCode,0,qrCode,stockJson,String.valueOf(longitude),String.valueOf(latitude),masterVmCode));
    }

    private void setupLayoutManager(String spec)
    {
        // Known layout keys and type 18 or 19 machines wrap tiles in rows with the flexbox
        // manager; each tile's width then comes from its group.
        if (ChannelRuleParser.LAYOUT_KEYS.contains(spec))
        {
            FlexboxLayoutManager fm = new FlexboxLayoutManager(this);
            fm.setFlexDirection(0);
            fm.setFlexWrap(1);
            fm.setJustifyContent(3);
            recyclerView.setLayoutManager(fm);
        }
        else if (isVm18 || isVm19)
        {
            FlexboxLayoutManager fm = new FlexboxLayoutManager(this);
            fm.setFlexDirection(0);
            fm.setFlexWrap(1);
            fm.setJustifyContent(3);
            recyclerView.setLayoutManager(fm);
        }
        else
        {
            // out[0] is the span count and out[1] the number of rows in the horizontal staggered
            // grid.
            final int[] out = parseLayoutSpan(spec);
            int spans = out[0];
            // No table entry: the adapter is built on the current tiles without calling
            // loadChannelList, so hasChannels stays false and the get_channels reply lays the
            // tiles out from server layers. This path sends the detail request itself before
            // returning.
            if (spans == 0)
            {
                FlexboxLayoutManager fm = new FlexboxLayoutManager(this);
                fm.setFlexDirection(0);
                fm.setFlexWrap(1);
                fm.setJustifyContent(3);

                recyclerView.setLayoutManager(fm);
                adapter = new ChannelGridAdapter(channelList);
                recyclerView.setAdapter(adapter);

                requestVmDetail(vmCode);
                return;
            }

            // A 1080-pixel screen with 12 spans gives cellWidth 90, which onBindViewHolder
            // multiplies by 1 to 3.
            cellWidth = calcCellWidth(spans);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                    out[1],
                    StaggeredGridLayoutManager.HORIZONTAL
            ));
        }

        // loadChannelList replaces channelList, so the adapter is created only after it.
        loadChannelList(spec);
        adapter = new ChannelGridAdapter(channelList);
        recyclerView.setAdapter(adapter);
    }

    private void setupFlexLayout()
    {
        // Used for cascade machines: no local spec is loaded, so the tiles start empty and are
        // filled from the get_channels reply.
        FlexboxLayoutManager fm = new FlexboxLayoutManager(this);
        fm.setFlexDirection(0);
        fm.setFlexWrap(1);
        fm.setJustifyContent(3);
        recyclerView.setLayoutManager(fm);
        adapter = new ChannelGridAdapter(channelList);
        recyclerView.setAdapter(adapter);
    }

    private void showVmCode(String vmCode)
    {
        // A null code leaves the previous label text.
        if (vmCode != null)
        {
            vmCodeText.setText("机器号: " + vmCode);
        }
    }

    private void showCascadeDialog()
    {

        // Each entry carries its list index as id, its title as text and its machine code as tag.
        final List<BottomListDlg.BottomData> jiLianModels = new ArrayList<BottomListDlg.BottomData>();
        for (int i = 0; i < cascadeModels.size(); i++)
        {
            BottomListDlg.BottomData bottomData = new BottomListDlg.BottomData(
                    i, cascadeModels.get(i).title
            );
            bottomData.tag = cascadeModels.get(i).vmCode;
            jiLianModels.add(bottomData);
        }
        BottomListDlg dlg = new BottomListDlg(this);
        dlg.setOnItemClickListener(new BottomListDlg.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, BottomListDlg.BottomData item)
            {
                Toast.makeText(VmChannelActivity.this, item.id + "-" + item.text, Toast.LENGTH_LONG).show();
                vmDescText.setText(item.text);
                // Switching vmCode changes the target of every later request, including stock
                // submits and the open-box calls, before the new details are requested.
                vmCode = item.tag;
                showVmCode(vmCode);
                requestVmDetail(item.tag);
            }
        });
        dlg.show(jiLianModels);
    }

    /**
     * <p>提示视图</p>
     *
     * @param channel 货道
     */
    private void showChannelDialog(final int channel)
    {
        // No per-channel edits are allowed while revoking.
        if (revokeVm)
        {
            return;
        }
        // max is the number of grid choices beyond the first. Mode 0 uses the channel's capacity
        // when known, other modes allow up to 6 additions, and 30 applies when the channel is
        // unknown.
        int max = 30;
        final int[] selectedIdx = {0};
        selectedPosition = -1;
        if (channelMode == 0)
        {
            if (channelMap.get(channel) != null)
            {
                max = channelMap.get(channel).getClCapacity();
            }
        }
        else
        {
            if (channelMap.get(channel) != null)
            {
                max = 6;
            }
        }
        // Maps the tile's state to the grid index to highlight; if several tiles share the number,
        // the last one decides.
        for (ChannelRuleParser.Tile t : channelList)
        {
            if (t.number == channel)
            {
                if (channelMode == 0)
                {
                    if (t.flag == 0)
                    {
                        selectedIdx[0] = 0;
                        continue;
                    }
                    if (t.flag == -1)
                    {
                        selectedIdx[0] = 1;
                        continue;
                    }

                    // A tile that is 3 units short highlights index 4.
                    selectedIdx[0] = t.flag + 1;
                }
                else
                {
                    int cc = 0;
                    int cl = 0;
                    if (channelMap.get(t.number) != null)
                    {
                        cc = channelMap.get(t.number).getCcCapacity();
                        cl = channelMap.get(t.number).getClCapacity();
                    }
                    // Other modes: planned additions that reach capacity count as full, so current
                    // 7, weight 3 and capacity 10 highlight index 0.
                    if (cc + t.weight == cl)
                    {
                        selectedIdx[0] = 0;
                        continue;
                    }
                    if (t.flag == -1)
                    {
                        selectedIdx[0] = 1;
                        continue;
                    }

                    // Otherwise the index is the additions plus one, so weight 2 highlights index
                    // 3.
                    selectedIdx[0] = t.weight + 1;
                }
            }
        }
        /*
         * Idx       Rl/LR:Name
         * ==========================
         *  0           0  : Full
         *  1           1  : No goods
         *  >=2         n-1: n-1 units lack of
         */
        ChannelDialogAdapter adapter = new ChannelDialogAdapter(max + 1, selectedIdx[0]);
        // The dialog's own adapter shadows the grid adapter field, so the grid is reached through
        // VmChannelActivity.this.adapter below. It holds max + 1 choices: full, no goods, then 1
        // to max - 1 units.
        View v = View.inflate(this, R.layout.channel_dialog, null);
        int productId = 0;
        String productName = getString(R.string.unknown);
        // A channel with no product shows the unknown label and sends product id 0 with a capacity
        // change.
        if (productMap.get(channel) != null)
        {
            productName = productMap.get(channel).getFullName();
            productId = productMap.get(channel).getProductId();
        }
        ((TextView) v.findViewById(R.id.channel_dialog_info)).setText(
                getString(
                        R.string.channel_upload_dailog_info,
                        channel,
                        productName
                )
        );
        // The shown capacity is also the baseline for detecting an edited capacity on confirm.
        int vmCapacity = max;
        ((TextView) v.findViewById(R.id.channel_dialog_capacity_text)).setText(
                String.valueOf(vmCapacity)
        );
        EditText editText = v.findViewById(R.id.channel_dialog_capacity_edit);
        String vmCapacityStr = String.valueOf(vmCapacity);
        int productIdFinal = productId;
        // The first listener closes without applying a selection; the second applies it and may
        // submit a new capacity.
        GridDialogFragment dlg = new GridDialogFragment(
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        dialogInterface.dismiss();
                    }
                },
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Applies the last tapped choice to every tile with this number: index 0
                        // makes it full, 1 marks no goods, and n records n - 1 units. Without a
                        // tap the tiles stay as they were.
                        dialogInterface.dismiss();
                        for (ChannelRuleParser.Tile tile : channelList)
                        {
                            if (tile.number == channel)
                            {
                                if (selectedPosition > -1)
                                {
                                    if (channelMode == 0)
                                    {
                                        if (selectedPosition == 0)
                                        {
                                            tile.flag = 0;
                                        }
                                        else if (selectedPosition == 1)
                                        {
                                            tile.flag = -1;
                                        }
                                        else
                                        {
                                            tile.flag = selectedPosition - 1;
                                        }

                                    }
                                    else
                                    {
                                        // For full in these modes, weight is set so that current
                                        // plus weight equals capacity: capacity 10 and current 6
                                        // give weight 4.
                                        if (selectedPosition == 0)
                                        {
                                            int cc = 0;
                                            int cl = 0;
                                            if (channelMap.get(tile.number) != null)
                                            {
                                                cc = channelMap.get(tile.number).getCcCapacity();
                                                cl = channelMap.get(tile.number).getClCapacity();
                                            }
                                            tile.weight = cl - cc;
                                        }
                                        else if (selectedPosition == 1)
                                        {
                                            tile.flag = -1;
                                        }
                                        else
                                        {
                                            tile.weight = selectedPosition - 1;
                                        }
                                    }
                                }
                            }
                        }
                        VmChannelActivity.this.adapter.notifyDataSetChanged();
                        String capacity = editText.getText().toString();
                        // A non-empty capacity that differs from the shown value, such as 24
                        // against 20, is submitted untrimmed for this channel.
                        if (!capacity.equals(""))
                        {
                            if (!capacity.trim().equals(vmCapacityStr))
                            {
                                /// 提交商品容量
                                submitChannelCapacity(vmCode, channel, productIdFinal, capacity);
                            }
                        }
                    }
                },
                adapter, v
        );
        // The grid listener is attached after show, to the same inflated view that the dialog
        // displays.
        dlg.show(getSupportFragmentManager(), "griddialog");
        // 补货选择
        ((GridView) v.findViewById(R.id.dialog_gridview))
                .setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // With an empty capacity field, a tap applies the choice at once and
                        // closes the dialog; with text entered it only moves the highlight and
                        // leaves confirm to apply both.
                        selectedPosition = position;
                        String capacity = editText.getText().toString();
                        if (capacity.equals(""))
                        {
                            for (ChannelRuleParser.Tile tile : channelList)
                            {
                                if (tile.number == channel)
                                {
                                    if (channelMode == 0)
                                    {
                                        if (selectedPosition == 0)
                                        {
                                            tile.flag = 0;
                                        }
                                        else if (selectedPosition == 1)
                                        {
                                            tile.flag = -1;
                                        }
                                        else
                                        {
                                            tile.flag = selectedPosition - 1;
                                        }

                                    }
                                    else
                                    {
                                        if (selectedPosition == 0)
                                        {
                                            int cc = 0;
                                            int cl = 0;
                                            if (channelMap.get(tile.number) != null)
                                            {
                                                cc = channelMap.get(tile.number).getCcCapacity();
                                                cl = channelMap.get(tile.number).getClCapacity();
                                            }
                                            tile.weight = cl - cc;
                                        }
                                        else if (selectedPosition == 1)
                                        {
                                            tile.flag = -1;
                                        }
                                        else
                                        {
                                            tile.weight = selectedPosition - 1;
                                        }
                                    }
                                }
                            }
                            dlg.dismiss();
                            VmChannelActivity.this.adapter.notifyDataSetChanged();
                        }
                        // Refreshes the dialog's choices so that ChannelDialogAdapter highlights
                        // selectedPosition.
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    private void showRevokeFailedDialog(int flag)
    {
        // flag 0 marks a failed revoke and 1 a failed change line; RevokeFailedRetryAction resends
        // the matching request.
        UboxDialogFragment.newInstance()
                .setContent(new RevokeFailedDialog(this, flag))
                .show(getSupportFragmentManager(), "channeldialog");
    }

    /**
     * <p>补货上传</p>
     */
    private void uploadStock(int staffId)
    {
        // Returns without queuing anything when either code is missing.
        if (vmCode == null || qrCode == null)
        {
            return;
        }

        String stockJson = buildStockJson();

        // The request is built but not posted here; it is handed to a service instead, so the
        // screen can close right after.
        final RequestBean requestBean =
                (new IceboxApi(this)).submitStock(
                        vmCode,
                        staffId,
                        qrCode,
                        stockJson,
                        String.valueOf(longitude),
                        String.valueOf(latitude),
                        masterVmCode
                );
        // 创建缓存模型
        NetCacheModel model = new NetCacheModel();
        // The model is keyed by vmCode in the upload_stock queue, with state 2 and the current
        // time as its start.
        model.setContent(requestBean);
        model.setStartTime(System.currentTimeMillis());
        model.setQueueIden("upload_stock");
        model.setKey(vmCode);
        model.setState(2);
        try
        {
            // The service is resolved by class name; if that class is missing, only a stack trace
            // is printed and the stock is not queued.
            Intent gotoAddQueue = new Intent(this,
                    Class.forName("com.melsafen.cn.service.UploadInventoryService"));
            gotoAddQueue.setAction("action_add_netcache");
            gotoAddQueue.putExtra("model", model);
            startService(gotoAddQueue);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public void loadChannelList(String channelSpec)
    {
        /// 重新计算布局
        ChannelRuleParser layoutTable = new ChannelRuleParser();
        // ChannelRuleParser supplies the tiles for this spec. A null result becomes an empty list
        // only after hasChannels is computed, so hasChannels is false for both null and empty.
        channelList = layoutTable.layoutFor(channelSpec);
        hasChannels = channelList != null && channelList.size() > 0;
        if (channelList == null)
        {
            channelList = new ArrayList<ChannelRuleParser.Tile>();
        }

        // For known layout keys, each tile's width is the screen width divided by kind, times 1, 2
        // or 3 for tag 0, 1 or 2; any other tag gives 0. At 1080 pixels, kind 4 and tag 1 give
        // 540.
        if (ChannelRuleParser.LAYOUT_KEYS.contains(channelSpec))
        {
            for (int i = 0; i < channelList.size(); i++)
            {
                int tag = channelList.get(i).getTag();
                int channelWidth = DateUtils.getScreenWidth(this) / channelList.get(i).kind;
                int width = 0;
                if (tag == 0)
                {
                    width = channelWidth;
                }
                else if (tag == 1)
                {
                    width = 2 * channelWidth;
                }
                else if (tag == 2)
                {
                    width = 3 * channelWidth;
                }
                channelList.get(i).setGroup(width);
            }

        }

        // Revoke mode starts every tile as no goods, which buildStockJson sends as -1 in mode 0.
        if (revokeVm)
        {
            for (ChannelRuleParser.Tile channel : channelList)
            {
                channel.flag = -1;
            }
        }
    }

    public void requestVmDetail(String vmCodeInput)
    {
        // A null code is sent as an empty string rather than skipping the request.
        if (vmCodeInput == null)
        {
            vmCodeInput = "";
        }
        // progressShowing is set before posting, as for the open-box requests.
        progressShowing = true;
        postRequest(0, (new AdjustChannelApi(VmChannelActivity.this)).getChannels(vmCodeInput));
    }

    @Override
    public void onNetError(RequestBean request, String message)
    {
        // Replies are matched by URL substring; any other URL is ignored here.
        if (request.getUrl().contains("/cli/supply/submit_stock"))
        {
            // Clears busy and hides the overlay so the operator can retry the upload.
            busy = false;
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        else if (request.getUrl().contains("/cli/oper/vm_weaning"))
        {
            busy = false;
            showRevokeFailedDialog(0);
        }
        else if (request.getUrl().contains("/cli/oper/get_qrcode"))
        {
            busy = false;
            showRevokeFailedDialog(1);
        }
        else if (request.getUrl().contains("/cli/box/open_all"))
        {
            // An open-all failure shows the server message; the tiles and the button tag stay as
            // they were.
            MessageDialogFragment.DialogBuilder.create(new DlgModel(-1, message)).build()
                    .show(getSupportFragmentManager(), "open");
        }
    }

    @Override
    public void onNetSuccess(RequestBean request, String message)
    {
        // A submit_stock success continues the flow chosen at start: revoke first, then change
        // line, then change machine, which only closes the screen.
        if (request.getUrl().contains("/cli/supply/submit_stock"))
        {
            if (revokeVm)
            {
                submitRevokeVm();
            }
            else if (changeLine)
            {
                submitChangeLine();
            }
            else if (changeVm)
            {
                finish();
            }
        }
        else if (request.getUrl().contains("/cli/oper/vm_weaning"))
        {
            // busy stays true, so the back key is still ignored during the three-second wait
            // before closing.
            progressText.setText(getString(R.string.revoke_success));
            new Handler().postDelayed(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            finish();
                        }
                    },
                    3000
            );
        }
        else if (request.getUrl().contains("/cli/oper/get_qrcode"))
        {
            try
            {
                JSONObject obj = new JSONObject(message);
                JSONObject body = obj.getJSONObject("body");
                // optInt yields 0 when operId is missing, and that 0 still goes into the stored QR
                // string.
                int operId = body.optInt("operId");
                String data = "http://qr.vendor.example/qr/line_" + operId;
                // 缓存数据
                MapStore<String, String> dataSaver = new MapStore<String, String>(
                        this,
                        "line_qrcode"
                );
                // Cached under vmCode in the line_qrcode store before the QR code screen is opened
                // through the bridge map.
                dataSaver.put(vmCode, data);
                Bundle bnd = new Bundle();
                bnd.putString("qrCode", data);
                bnd.putString("vmCode", vmCode);
                navigateToClassName(ActivityBridgeLoader.activityBridges.get("ChaneLineQRCodeActivity"), bnd);
                finish();
            }
            catch (JSONException e)
            {
                // On a malformed reply the screen stays open with busy still set.
                e.printStackTrace();
            }
        }
        else if (request.getUrl().contains("/cli/adjust_channel/get_channels"))
        {
            // Both maps are rebuilt from each response, keyed by clCode.
            channelInfo = GsonUtils.fromJson(message, VmChannelInfoRes.class);
            channelMap.clear();
            productMap.clear();
            // This local list shadows the field: this.channelList is the tile list, while
            // channelList here is the server reply.
            List<VmChannelInfoRes.Channel> channelList = channelInfo.getBody().getChannels();
            for (VmChannelInfoRes.Channel channel : channelList)
            {
                channelMap.put(channel.getClCode(), channel);
            }

            List<VmChannelProductInfo> productList = channelInfo.getBody().getProducts();
            // Each channel gets the first product with the same productId; a channel without a
            // match has no productMap entry.
            for (int clCode : channelMap.keySet())
            {
                int productId = channelMap.get(clCode).getProductId();
                for (VmChannelProductInfo product : productList)
                {
                    if (product.getProductId() == productId)
                    {
                        productMap.put(clCode, product);
                        break;
                    }
                }
            }
            //? 需要看下是否不一样, 不一样才应该重新计算
            if (hasCascade || isVm12 || (!hasChannels && !isVm18 && !isVm19))
            {
                // Cascade, type-12 and plain machines with no local layout are laid out from
                // server layers only.
                if (!hasChannels) ///< 本地无布局key值
                {
                    this.layoutChannels(channelList);
                }
                else
                {
                    // Both lists are sorted by channel number and compared as their toString
                    // forms; local 1,2,3 against server 1,2,4 differs and triggers a layout from
                    // server layers.
                    Collections.sort(this.channelList, tileComparator);
                    /// 有，需要进行验证差异
                    Collections.sort(channelList, channelComparator);
                    List<Integer> channels = new ArrayList<Integer>();
                    for (int i = 0; i < this.channelList.size(); i++)
                    {
                        int channel = this.channelList.get(i).number;
                        channels.add(channel);
                    }
                    List<Integer> channelsStr = new ArrayList<Integer>();
                    for (int i = 0; i < channelList.size(); i++)
                    {
                        int channel = channelList.get(i).getClCode();
                        channelsStr.add(channel);
                    }
                    boolean judge = channels.toString().equals(channelsStr.toString());
                    if (!judge)
                    {
                        this.layoutChannels(channelList);
                    }
                }
            }
            //vm18, vm19的再动态计算布局
            if (isVm18 || isVm19)
            {
                // Type 18 and 19 machines always take their layout from server layers, replacing
                // any tiles from the local spec.
                this.layoutChannels(channelList);
            }

            // The adapter exists here because every branch of onCreate creates it before
            // requesting details.
            adapter.notifyDataSetChanged();

        }
        else if (request.getUrl().contains("/cli/box/open_all"))
        {
            MessageDialogFragment.DialogBuilder.create(new DlgModel(-1, "全部开盒成功!")).build()
                    .show(getSupportFragmentManager(), "open");
            // Marks every tile as no goods and sets the button tag to -1, so the next click resets
            // the tiles to full.
            setFillMode(-1);
        }
        else if (request.getUrl().contains("/cli/box/openSelectBox"))
        {
            MessageDialogFragment.DialogBuilder.create(new DlgModel(-1, "开空盒成功!")).build()
                    .show(getSupportFragmentManager(), "open");
        }
    }

    /**
     * Returns the span sizes for a spec from ChannelRuleParser. out[0] == 0 means the table has no
     * entry.
     */
    public int[] parseLayoutSpan(String channelSpec)
    {
        ChannelRuleParser layoutTable = new ChannelRuleParser();
        return layoutTable.lookupSizes(channelSpec);
    }

    public int calcCellWidth(int spans)
    {
        // Integer division; the caller skips this call when spans is 0.
        return DateUtils.getScreenWidth(this) / spans;
    }

    public void submitChannelCapacity(String vmCode, int channel, int productId, String capacity)
    {
        // The capacity is sent as the raw text from the dialog's edit field.
        postRequest(
                0,
                (new AdjustChannelApi(this)).uploadChannelTCapacity(
                        vmCode, channel, productId, capacity
                )
        );
    }

    /**
     * Orders by layer only; ties keep their order because Collections.sort is stable.
     */
    private Comparator<VmChannelInfoRes.Channel> comparator = new Comparator<VmChannelInfoRes.Channel>()
    {
        @Override
        public int compare(VmChannelInfoRes.Channel o1, VmChannelInfoRes.Channel o2)
        {
            /*正数代表前面的大于后面的*/
            return o1.vmClayers > o2.vmClayers ? 1 : o1.vmClayers == o2.vmClayers ? 0 : -1;
        }
    };
    /**
     * Orders by layer, then by clCode within a layer, so layer 1 clCode 5 comes before layer 1
     * clCode 7, which comes before layer 2 clCode 3.
     */
    private Comparator<VmChannelInfoRes.Channel> comparatorU = new Comparator<VmChannelInfoRes.Channel>()
    {
        @Override
        public int compare(VmChannelInfoRes.Channel o1, VmChannelInfoRes.Channel o2)
        {
            /*正数代表前面的大于后面的*/


            return o1.vmClayers > o2.vmClayers ? 1 : o1.vmClayers == o2.vmClayers ? o1.getClCode() - o2.getClCode() : -1;
        }
    };

    /**
     * Ascending tile number, used to line up local tiles with the server clCodes.
     */
    private Comparator<ChannelRuleParser.Tile> tileComparator = new Comparator<ChannelRuleParser.Tile>()
    {
        @Override
        public int compare(ChannelRuleParser.Tile o1, ChannelRuleParser.Tile o2)
        {
            return o1.number - o2.number;
        }
    };

    /**
     * Ascending clCode, for the server side of that comparison.
     */
    private Comparator<VmChannelInfoRes.Channel> channelComparator = new Comparator<VmChannelInfoRes.Channel>()
    {
        @Override
        public int compare(VmChannelInfoRes.Channel o1, VmChannelInfoRes.Channel o2)
        {
            /*正数代表前面的大于后面的*/

            return o1.getClCode() - o2.getClCode();
        }
    };

    private class ChannelGridAdapter extends RecyclerView.Adapter<ChannelGridAdapter.ChannelViewHolder>
    {
        /**
         * Holds the same list instance as the activity's channelList at construction;
         * layoutChannels edits that instance in place, so notifyDataSetChanged is enough
         * afterwards.
         */
        private List<ChannelRuleParser.Tile> channels;

        public ChannelGridAdapter(List<ChannelRuleParser.Tile> channels)
        {
            this.channels = channels;
        }

        @Override
        public ChannelGridAdapter.ChannelViewHolder onCreateViewHolder(ViewGroup parent, int ViewType)
        {
            View v = View.inflate(VmChannelActivity.this, R.layout.new_channel_item, null);
            return new ChannelGridAdapter.ChannelViewHolder(v);
        }

        @Override
        public int getItemCount()
        {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public void onBindViewHolder(ChannelGridAdapter.ChannelViewHolder holder, int position)
        {
            ChannelRuleParser.Tile channel = channels.get(position);
            // The cast needs itemLayout to sit inside a RelativeLayout in new_channel_item.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();

            // Width source: known layout keys use group. Otherwise, machines that are neither
            // cascade nor type 12, or that have a local layout, use a non-zero cellWidth times 1 to 3 by
            // kind, except types 18 and 19, which use group. The remaining cases use the group
            // from layoutChannels. && binds tighter than || in this condition. A kind outside 0 to
            // 2 keeps the inflated width.
            if (ChannelRuleParser.LAYOUT_KEYS.contains(channelSpec))
            {
                layoutParams.width = channel.getGroup();
            }
            else if ((!hasCascade && !isVm12 || hasChannels) && cellWidth > 0)
            {
                if (isVm18 || isVm19)
                {
                    layoutParams.width = channel.getGroup();
                }
                else if (channel.kind == 0)
                {
                    layoutParams.width = cellWidth;
                }
                else if (channel.kind == 1)
                {
                    layoutParams.width = cellWidth * 2;
                }
                else if (channel.kind == 2)
                {
                    layoutParams.width = cellWidth * 3;
                }
            }
            else
            {
                layoutParams.width = channel.getGroup();
            }

            // Tiles numbered -1 are placeholders: their content is hidden, but they keep their
            // width in the row.
            if (channel.number == -1)
            {
                holder.itemLinear.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.itemLinear.setVisibility(View.VISIBLE);
            }

            // Mode 0 labels follow flag: 0 full, -1 no goods, otherwise the units short.
            if (channelMode == 0)
            {
                if (channel.flag == 0)
                {
                    holder.itemLoss.setText(getString(R.string.full));
                    holder.itemLoss.setBackgroundColor(Color.parseColor("#964063aa"));
                }
                else if (channel.flag == -1)
                {
                    holder.itemLoss.setText(getString(R.string.nil));
                    holder.itemLoss.setBackgroundColor(Color.parseColor("#96ffa600"));
                }
                else
                {
                    holder.itemLoss.setText(getString(R.string.lack,channel.flag));
                    holder.itemLoss.setBackgroundColor(Color.parseColor("#96ffa600"));
                }
            }
            else
            {
                int cc = 0;
                int cl = 0;

                if (channelMap.get(channel.number) != null)
                {
                    cc = channelMap.get(channel.number).getCcCapacity();
                    cl = channelMap.get(channel.number).getClCapacity();
                }

                // Other modes: full when the planned additions reach capacity; otherwise no goods
                // for flag -1, the current count when nothing is planned, or the units to add.
                if (cc + channel.weight == cl)
                {
                    holder.itemLoss.setText(getString(R.string.full));
                    holder.itemLoss.setBackgroundColor(Color.parseColor("#964063aa"));
                }
                else
                {
                    if (channel.flag == -1)
                    {
                        holder.itemLoss.setText(getString(R.string.nil));
                        holder.itemLoss.setBackgroundColor(Color.parseColor("#96ffa600"));
                    }
                    else if (channel.weight == 0)
                    {
                        holder.itemLoss.setText(String.valueOf(cc));
                        holder.itemLoss.setBackgroundColor(Color.parseColor("#964063aa"));
                    }
                    else
                    {
                        holder.itemLoss.setText(getString(R.string.upload_add,channel.weight));
                        holder.itemLoss.setBackgroundColor(Color.parseColor("#96ffa600"));
                    }
                }
            }
            // Loads the product image, or shows the placeholder when the channel has no product.
            if (productMap.get(channel.number) != null)
            {
                ImageLoaderFactory.fromActivity(VmChannelActivity.this)
                        .loadUrl(productMap.get(channel.number).getImageUrl())
                        .into(holder.itemIcon);
            }
            else
            {
                holder.itemIcon.setImageResource(R.drawable.pic_placeholder1);
            }
            holder.itemNum.setText(String.valueOf(channel.number));
            // Width is reapplied on every bind because RecyclerView reuses holders across tiles of
            // different widths.
            holder.itemLayout.setLayoutParams(layoutParams);
            holder.itemLayout.invalidate();

            // The click opens the dialog for this tile's number, so its edits reach every tile
            // that shares that number.
            holder.itemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    showChannelDialog(channel.number);
                }
            });
        }

        public class ChannelViewHolder extends RecyclerView.ViewHolder
        {
            public RelativeLayout itemLinear;
            public RelativeLayout itemLayout;
            public ImageView itemIcon;
            public TextView itemNum, itemLoss;

            public ChannelViewHolder(View itemView)
            {
                super(itemView);
                // itemLinear is hidden for placeholders, itemLayout carries the width, and
                // itemLoss shows the need label.
                itemLinear = (RelativeLayout) itemView.findViewById(R.id.new_channel_item_linear);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.new_channel_item_layout);
                itemIcon = (ImageView) itemView.findViewById(R.id.new_channel_item_icon);
                itemNum = (TextView) itemView.findViewById(R.id.new_channel_item_num);
                itemLoss = (TextView) itemView.findViewById(R.id.new_channel_item_loss);
            }
        }
    }

    private class ChannelDialogAdapter extends BaseAdapter
    {
        /**
         * count is max + 1 from showChannelDialog; highlightIndex is the tile's state when the
         * dialog opened.
         */
        private int count;
        private int highlightIndex;

        public ChannelDialogAdapter(int count, int highlightIndex)
        {
            this.count = count;
            this.highlightIndex = highlightIndex;
        }

        @Override
        public int getCount()
        {
            return count;
        }

        @Override
        public Object getItem(int i)
        {
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            if (view == null)
            {
                view = View.inflate(VmChannelActivity.this, R.layout.channel_dialog_item, null);
            }
            TextView textView = ViewFinder.findCachedView(
                    view,
                    R.id.channel_dialog_item_text
            );
            LinearLayout linearLayout = ViewFinder.findCachedView(
                    view,
                    R.id.channel_dialog_item_layout
            );
            // Index 0 is full, 1 is no goods, and each i from 2 up shows i - 1 units short or to
            // add, depending on channelMode.
            if (i == 0)
            {
                textView.setText(getString(R.string.full));
            }
            else if (i == 1)
            {
                textView.setText(getString(R.string.nil));
            }
            else
            {
                if (channelMode == 0)
                {
                    textView.setText(getString(R.string.lack,i - 1));
                }
                else
                {
                    textView.setText(getString(R.string.upload_add,i - 1));
                }
            }
            // Once the operator taps, selectedPosition decides the highlight; before that, the
            // tile's initial index does.
            if (selectedPosition > -1)
            {
                if (selectedPosition == i)
                {
                    linearLayout.setBackgroundResource(R.drawable.new_button_stoke_pressed);
                }
                else
                {
                    linearLayout.setBackgroundResource(R.drawable.new_stoke_white);
                }
            }
            else
            {
                if (highlightIndex == i)
                {
                    linearLayout.setBackgroundResource(R.drawable.new_button_stoke_pressed);
                }
                else
                {
                    linearLayout.setBackgroundResource(R.drawable.new_stoke_white);
                }
            }
            return view;
        }

    }

    public void onChannelBottomDlg(View v)
    {
        // Opens the cascade picker built in onCreate.
        showCascadeDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.channel);


        // Mode flags and codes come from the intent; qr_code must be present, since parseQrCode
        // calls methods on it.
        changeLine = getIntent().getBooleanExtra("change_line", false);
        revokeVm = getIntent().getBooleanExtra("revoke_vm", false);
        changeVm = getIntent().getBooleanExtra("change_vm", false);
        includeCabinet = getIntent().getIntExtra("include_cabinet", 0);
        vmCode = getIntent().getStringExtra("vm_code");
        subId = getIntent().getStringExtra("subId");
        qrCode = getIntent().getStringExtra("qr_code");
        // An unrecognised code closes the screen before any view is bound.
        if (!parseQrCode(qrCode))
        {
            finish();
            return;
        }

        vmDescText = findViewById(R.id.channel_vm_desc);
        progressLayout = findViewById(R.id.channel_progress_layout);
        progressText = findViewById(R.id.channel_progress_layout_text);
        recyclerView = findViewById(R.id.channel_grid);
        uploadButton = findViewById(R.id.channel_upload_button);
        uploadButton.setOnClickListener(new UploadClickListener());
        openAllButton = findViewById(R.id.channel_open_all);
        openAllEmptyButton = findViewById(R.id.channel_open_all_empty_box);
        vmCodeText = findViewById(R.id.channel_vmcode);
        VmEmpModel model = null;
        // The cached account machine list supplies the cascade and type flags for the current
        // vmCode; a machine not found there takes the plain path below.
        List<VmEmpModel> vmList = AccountCleaner.getVmList(this);

        for (int i = 0; i < vmList.size(); i++)
        {
            if (vmList.get(i).getVmCode().equals(vmCode))
            {
                model = vmList.get(i);
                hasCascade = vmList.get(i).getHasCascade() > 0 ? true : false;
                if (hasCascade)
                {
                    masterVmCode = model.getMasterVm().vmCode;
                }
            }
        }
        // A second pass reads vtId: 12, 18 or 19 set the matching flag.
        for (int i = 0; i < vmList.size(); i++)
        {
            if (vmList.get(i).getVmCode().equals(vmCode))
            {
                model = vmList.get(i);
                if (model.getVtId() == 12)
                {
                    isVm12 = true;
                }
                else if (model.getVtId() == 18)
                {
                    isVm18 = true;
                }
                else if (model.getVtId() == 19)
                {
                    isVm19 = true;
                }
            }
        }

        // Cascade takes priority over the type flags: it loads no local spec and shows the machine
        // picker.
        if (hasCascade && model != null)
        {
            LinearLayout cascadeLinear = findViewById(R.id.channel_vm_layout);
            cascadeLinear.setVisibility(View.VISIBLE);
            cascadeModels = buildCascadeList(
                    model
            );
            setupFlexLayout();

            requestVmDetail(vmCode);
        }
        else if (isVm12)
        {
            // Types 12, 18 and 19 load the spec but never show the open-all buttons.
            loadChannelSlot(vmCode);
            setupLayoutManager(channelSpec);
            requestVmDetail(vmCode);
        }
        else if (isVm18 || isVm19)
        {
            loadChannelSlot(vmCode);
            setupLayoutManager(channelSpec);
            requestVmDetail(vmCode);
        }
        else
        {
            loadChannelSlot(vmCode);
            // Only the plain path can show the open-all buttons, and only for certain specs.
            setupOpenAllButtons(channelSpec);
            setupLayoutManager(channelSpec);
            requestVmDetail(vmCode);
        }
        // Shows the code after any overwrite by parseQrCode; location updates start last, so early
        // submits may still carry 0.0 coordinates.
        showVmCode(vmCode);
        startLocationUpdates();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Returning false while busy ignores the back key, so the screen stays open while a
        // submit, revoke or change-line request runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && busy)
        {
            return false;
        }
        else
        {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        return super.onSupportNavigateUp();
    }
}
