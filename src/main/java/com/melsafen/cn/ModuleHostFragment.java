/*
 * Hosts one of two report modules in a child container, picking the first by the stored employee
 * role and letting some roles switch between them. onCreateView adds the first fragment under the
 * home tag. On recreation it instead reuses what the child manager restored, and for roles 1, 3
 * and 4 it also subscribes to the event bus. A switch-module event opens a bottom list dialog, and
 * the choice reaches showModuleFragment, which hides the current child and adds or shows the
 * chosen one. currentFragment is the shared state naming the child to hide on the next switch.
 */
package com.melsafen.cn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.maintain.RepairConstants;
import app.net.CommonFragment;
import app.http.store.UserSessionPrefs;

import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.widget.dialog.BottomListDlg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ModuleHostFragment extends CommonFragment {


    /**
     * The first fragment is always added under this tag, whatever its type, and the dialog's first
     * item maps to it. Both tags are also switch case labels, so they must stay constant literals.
     */
    private final String homeTag = "0";//首页的Tag

    private final String reportTag = "1";

    private FragmentManager fragmentManager;

    private Fragment currentFragment;

    /**
     * Made only for roles 1, 3 and 4, and disposed in onDestroyView.
     */
    private Disposable eventDisposable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_center,null);




        UserSessionPrefs accountInfo = new UserSessionPrefs(requireActivity());
        // Roles 0, 1, 3 and 4 start on ReportFragment and role 2 on the repair report; only roles
        // 1, 3 and 4 set the shared refreshed flag true and can switch modules.
        int empRole = accountInfo.getEmpRole();
        //根据权限进行显示
        if(empRole == 0) {
            RepairConstants.refreshedFlag = false;
            currentFragment = new ReportFragment();
        }else if(empRole == 2) {
            RepairConstants.refreshedFlag = false;
            currentFragment = ReportRepairFragment.newInstance();
        }else if(empRole == 1 || empRole == 3 || empRole == 4){
            RepairConstants.refreshedFlag = true;
            currentFragment = new ReportFragment();

            subscribeEvents();
        }

        fragmentManager = getChildFragmentManager();
        // After recreation the child manager restores its fragments itself, so adding again would
        // stack a second copy. Instead the last visible child found becomes current, so the next
        // switch hides the right one.
        Fragment restoredHome = fragmentManager.findFragmentByTag(homeTag);
        if (restoredHome == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.container, currentFragment,homeTag);
            ft.commit();
        } else {
            currentFragment = restoredHome;
            for (Fragment f : fragmentManager.getFragments()) {
                if (f != null && !f.isHidden()) {
                    currentFragment = f;
                }
            }
        }

        return rootView;
    }


    /**
     * 弹出切换模块的选择框
     */
    private void showSwitchDialog() {

        List<BottomListDlg.BottomData> setting = new ArrayList<>();
        BottomListDlg.BottomData replenishItem = new BottomListDlg.BottomData(0, "补货");
        BottomListDlg.BottomData repairReportItem = new BottomListDlg.BottomData(1, "维修报告");
        setting.add(replenishItem);
        setting.add(repairReportItem);

        BottomListDlg dlgFragment = new BottomListDlg(requireActivity());
        dlgFragment.setOnItemClickListener(new BottomListDlg.OnItemClickListener() {
            @Override
            public void onItemClick(int id, BottomListDlg.BottomData selectedItem) {

                // Item id 0 selects the home tag and every other id the report tag.
                String tag = "";
                if(id == 0){
                    tag = homeTag;
                }else{
                    tag = reportTag;
                }
                showModuleFragment(tag);

            }
        });
        dlgFragment.show(setting);
    }


    /**
     * 根据模块名称显示不同的界面
     */
    private void showModuleFragment(String moduleName){

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // An existing child is reused by tag, so switching back keeps its state; a new one is
        // built only the first time a tag is shown.
        Fragment showFragment = fragmentManager.findFragmentByTag(moduleName);

        if (showFragment == null) {
            switch (moduleName) {
                case homeTag:
                    showFragment = new ReportFragment();
                    break;
                case reportTag:
                    showFragment = ReportRepairFragment.newInstance();
                    break;
            }
        }
        // One transaction hides the old child and adds or reveals the new one, so both take effect
        // together.
        if (!showFragment.isAdded()) {
            ft.hide(currentFragment).add(R.id.container, showFragment, moduleName);
        } else {
            ft.hide(currentFragment).show(showFragment);
        }
        ft.commit();

        //切换模块时，更新当前显示的fragment
        currentFragment = showFragment;
    }


    @Override
    public void onDestroyView() {
        // Each onCreateView for those roles subscribes anew, so disposing here keeps at most one
        // live subscription per view.
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        super.onDestroyView();
    }


    private void subscribeEvents(){
        // Delivery moves to the main thread because the handler builds and shows a dialog.
        eventDisposable = MboxEventBus.getBus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MboxEventBusData>() {
                    @Override
                    public void accept(MboxEventBusData mboxEventBusData) {

                        // Only the module switch action opens the dialog; returns early when getActivity()
                        // gives null.
                        if(mboxEventBusData.getAction().equals(MboxEventBus.EventAction.ACTION_REPORT_SWITCH_MODULE.getAction())){
                            if(getActivity() == null){
                                return;
                            }
                            showSwitchDialog();
                        }
                    }
                });
    }
}
