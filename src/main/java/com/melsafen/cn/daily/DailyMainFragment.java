/*
 * Hosts either an operations screen (DailyFragment) or a maintenance screen
 * (MaintainAndRepairFragment) in the R.id.content_ container, and picks the first one from the
 * employee role stored in UserSessionPrefs. For roles 1, 3 and 4 it also subscribes to
 * MboxEventBus. An ACTION_DAILY_SWITCH_MODULE event then opens a bottom list dialog, and the
 * user's choice swaps the child fragment through switchFragment. The child fragment manager is
 * captured in onCreateView, so switchFragment works only after the view exists. The bus
 * subscription is disposed in onDestroyView.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.http.store.UserSessionPrefs;
import app.maintain.MaintainAndRepairFragment;
import app.maintain.RepairConstants;
import app.net.CommonFragment;
import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.widget.dialog.BottomListDlg;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DailyMainFragment extends CommonFragment {
    /**
     * Child fragment manager, assigned in onCreateView and used by switchFragment.
     */
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private Disposable switchModuleDisposable;
    /**
     * Tags that child fragments are stored under; switchFragment maps dialog position 0 to
     * tagOperate and any other position to tagMaintain.
     */
    private final String tagOperate = "0";
    private final String tagMaintain = "1";

    /**
     * Offers the two modules as dialog items with ids 0 and 1. The click handler uses the item
     * position, which lines up with these ids because the list order is fixed here.
     */
    private void showModuleSwitchDialog() {
        List<BottomListDlg.BottomData> dataList = new ArrayList<>();
        BottomListDlg.BottomData dailyData = new BottomListDlg.BottomData(0, "运营");
        BottomListDlg.BottomData maintainData = new BottomListDlg.BottomData(1, "维修");
        dataList.add(dailyData);
        dataList.add(maintainData);
        BottomListDlg bottomListDlg = new BottomListDlg(requireActivity());
        bottomListDlg.setOnItemClickListener(new BottomListDlg.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BottomListDlg.BottomData data) {
                String tag = position == 0 ? tagOperate : tagMaintain;
                switchFragment(tag);
            }
        });
        bottomListDlg.show(dataList);
    }

    /**
     * Reuses a child already registered under the tag and builds a new fragment only when none is
     * found. It then uses replace to swap that fragment into the container under the same tag.
     * commit is asynchronous, so currentFragment is updated before the transaction has actually
     * run.
     */
    private void switchFragment(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null) {
            switch (tag) {
                case tagOperate:
                    fragment = new DailyFragment();
                    break;
                case tagMaintain:
                    fragment = new MaintainAndRepairFragment();
                    break;
            }
        }

        transaction.replace(R.id.content_, fragment, tag);
        transaction.commit();

        currentFragment = fragment;
    }

    private void registerSwitchModuleEvent() {
        // Events are delivered on the main thread because the handler shows a dialog. Only
        // ACTION_DAILY_SWITCH_MODULE is handled, and it is ignored once the fragment no longer has
        // a context.
        switchModuleDisposable = MboxEventBus.getBus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MboxEventBusData>() {
                    @Override
                    public void accept(MboxEventBusData mboxEventBusData) {
                        if (mboxEventBusData.getAction().equals(MboxEventBus.EventAction.ACTION_DAILY_SWITCH_MODULE.getAction())) {
                            if (getContext() == null) {
                                return;
                            }
                            showModuleSwitchDialog();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Role 0 gets only the operations screen and role 2 only the maintenance screen. Roles 1,
        // 3 and 4 start on operations, and they are the only roles that set hasLoadedFlag to true
        // and listen for the switch event.
        int empRole = new UserSessionPrefs(getContext()).getEmpRole();
        if (empRole == 0) {
            RepairConstants.hasLoadedFlag = false;
            currentFragment = new DailyFragment();
        } else if (empRole == 2) {
            RepairConstants.hasLoadedFlag = false;
            currentFragment = new MaintainAndRepairFragment();
        } else if (empRole == 1 || empRole == 3 || empRole == 4) {
            // These roles may switch between the two modules
            RepairConstants.hasLoadedFlag = true;
            currentFragment = new DailyFragment();
            registerSwitchModuleEvent();
        }

        // fragmentManager is set here, before any event can reach switchFragment.
        View view = inflater.inflate(R.layout.daily_main_layout_new, null);
        fragmentManager = getChildFragmentManager();
        // When the child manager has already restored a fragment in the container, for example
        // after recreation, that instance is kept instead of adding a second one. The first child
        // is registered under tagOperate whichever class the role selected.
        Fragment existing = fragmentManager.findFragmentById(R.id.content_);
        if (existing == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content_, currentFragment, tagOperate);
            transaction.commit();
        } else {
            currentFragment = existing;
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops dialog requests once the view is gone. The field is cleared so that
        // a repeated call does nothing.
        if (switchModuleDisposable != null) {
            switchModuleDisposable.dispose();
            switchModuleDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        currentFragment = null;
        super.onDestroy();
    }
}
