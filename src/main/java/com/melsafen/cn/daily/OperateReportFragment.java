/*
 * Renders a report as a vertical list of rows: first one per missed node, then one per missed
 * upload, each showing a machine code, an address and a third column. The lists come from the
 * fragment arguments under the keys missSNodes and missUNodes. They are read in onCreate and read
 * again whenever showReportItems gets a null bundle. onViewCreated draws from the arguments, and
 * onBundleReady redraws from the bundle it is given, whose lists then replace both fields.
 */
package com.melsafen.cn.daily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.BaseFragment;

import com.melsafen.cn.datamodel.daily.DailyReportModel;

import java.util.List;

public class OperateReportFragment extends BaseFragment {
    private View rootView;
    private LinearLayout contentLayout;
    List<DailyReportModel.MissNode> missNodes;
    List<DailyReportModel.MissUpload> missUploads;

    /**
     * Clears the layout before adding rows, so repeated calls replace the content instead of
     * appending to it. A list that is missing from the source leaves that section empty.
     */
    private void showReportItems(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            missNodes = (List<DailyReportModel.MissNode>) savedInstanceState.getSerializable("missSNodes");
            missUploads = (List<DailyReportModel.MissUpload>) savedInstanceState.getSerializable("missUNodes");
        } else {
            // Arguments must be present here and in onCreate, because both dereference
            // getArguments directly.
            missNodes = (List<DailyReportModel.MissNode>) getArguments().getSerializable("missSNodes");
            missUploads = (List<DailyReportModel.MissUpload>) getArguments().getSerializable("missUNodes");
        }
        if (contentLayout == null) {
            contentLayout = (LinearLayout) rootView.findViewById(R.id.content_linear);
        }
        contentLayout.removeAllViews();
        if (missNodes != null) {
            for (DailyReportModel.MissNode missNode : missNodes) {
                View itemView = View.inflate(rootView.getContext(), R.layout.daily_report_item, null);
                TextView vmCodeTv = (TextView) itemView.findViewById(R.id.daily_item_vm_tv);
                TextView addressTv = (TextView) itemView.findViewById(R.id.daily_item_address_tv);
                TextView reasonTv = (TextView) itemView.findViewById(R.id.daily_item_reason);
                // Node rows fix the reason column at 14 ems and show the advice reason.
                reasonTv.setEms(14);
                vmCodeTv.setText(missNode.getVmCode());
                addressTv.setText(missNode.getAddress());
                reasonTv.setText(missNode.getAdviceReason());
                contentLayout.addView(itemView);
            }
        }
        if (missUploads != null) {
            for (DailyReportModel.MissUpload missUpload : missUploads) {
                View itemView = View.inflate(rootView.getContext(), R.layout.daily_report_item, null);
                TextView vmTv = (TextView) itemView.findViewById(R.id.daily_item_vm_tv);
                TextView addressTv = (TextView) itemView.findViewById(R.id.daily_item_address_tv);
                TextView reasonTv = (TextView) itemView.findViewById(R.id.daily_item_reason);
                vmTv.setText(missUpload.getVmCode());
                addressTv.setText(missUpload.getAddress());
                // Upload rows reuse the same item layout without the width setting, and show the
                // getRepTs value in the reason column.
                reasonTv.setText(missUpload.getRepTs());
                contentLayout.addView(itemView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.operate_report_fragment, null, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_linear);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showReportItems(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        missNodes = (List<DailyReportModel.MissNode>) getArguments().getSerializable("missSNodes");
        missUploads = (List<DailyReportModel.MissUpload>) getArguments().getSerializable("missUNodes");
    }

    @Override
    public void onBundleReady(Bundle bundle) {
        showReportItems(bundle);
    }
}
