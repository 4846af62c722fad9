/*
 * Builds and shows a four-level picker (organization, sub-organization, company, line) from a
 * single organization bean, and reports the chosen node to a listener as id, type and name
 * strings. showOrgPicker flattens the bean once into four parallel name lists via buildOrgLists,
 * and initPicker hands those lists to the picker on first display. Building inserts a "-" entry at
 * index 0 of every level, so a picker position of 0 means "nothing chosen at this level". The
 * selection callback resolves the deepest level whose position is not 0 against the cached bean
 * list.
 */
package app.maintain;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.melsafen.cn.daily.bean.RepairtOrgsBean;

import app.log.AppLog;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class RepairOrgPicker {

    private Context context;
    /**
     * 组织选择器
     */
    private OptionsPickerView<String> pickerView;

    /**
     * First picker column: one name per organization in orgList, so with the single wrapped
     * organization this holds one entry.
     */
    private ArrayList<String> orgNames = new ArrayList<>();
    /**
     * Second column: for each organization, its sub-organization names, with "-" at index 0.
     */
    private ArrayList<ArrayList<String>> subOrgNames = new ArrayList<>();
    /**
     * Third column: per organization, per sub-organization, the company names, with "-" at index
     * 0.
     */
    private ArrayList<ArrayList<ArrayList<String>>> companyNames = new ArrayList<>();
    /**
     * Fourth column: per organization, sub-organization and company, the line names, with "-" at
     * index 0.
     */
    private ArrayList<ArrayList<ArrayList<ArrayList<String>>>> lineNames = new ArrayList<>();
    /**
     * Cached result of buildOrgLists; it stays null until showOrgPicker runs with non-null data.
     */
    private ArrayList<RepairtOrgsBean.Body> orgList;

    public RepairOrgPicker(Context context) {
        this.context = context;
    }

    /**
     * Must run only after buildOrgLists has filled the name lists, because setPicker takes them as
     * they are; showPicker guarantees this order.
     */
    private void initPicker() {
        pickerView =new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int opt1, int opt2, int opt3, int opt4, View v) {
                //返回的分别是四个级别的选中位置
                AppLog.logDebug("onOptionsSelect option4="+opt4);
                // With no listener set, a selection is only logged and the selected fields are not
                // updated.
                if(selectionListener!=null){
                    RepairtOrgsBean.Body org = orgList.get(opt1);
                    // Checks go from the deepest level up, and position 0 is the "-" placeholder.
                    // For example, opt2=1, opt3=0, opt4=0 selects the real sub-organization at
                    // index 1 of the bean's sub-organization list.
                    if(opt4!=0){
                        RepairtOrgsBean.Body.OrgSub.Company.Line line = org.getOrgSub().get(opt2).getCompany().get(opt3).getLineList().get(opt4);
                        selectedOrgId = String.valueOf(line.getLineId());;
                        selectedOrgType = String.valueOf(line.getLineType());;
                        selectedOrgName = line.getLineName();;
                    }else if(opt3!=0){
                        RepairtOrgsBean.Body.OrgSub.Company company = org.getOrgSub().get(opt2).getCompany().get(opt3);
                        selectedOrgId = String.valueOf(company.getCompanyId());;
                        selectedOrgType = String.valueOf(company.getCompanyType());;
                        selectedOrgName = company.getCompanyName();;
                    }else if(opt2!=0){
                        RepairtOrgsBean.Body.OrgSub orgSub = org.getOrgSub().get(opt2);
                        selectedOrgId = String.valueOf(orgSub.getSubOrgId());
                        selectedOrgType =String.valueOf(orgSub.getSubOrgType());
                        selectedOrgName = orgSub.getSubOrgName();
                    }else if(opt1!=0){
                        selectedOrgId = String.valueOf(org.getOrgId());
                        selectedOrgType = String.valueOf(org.getOrgType());
                        selectedOrgName = org.getOrgName();
                    }else{
                        selectedOrgId = String.valueOf(org.getOrgId());
                        selectedOrgType = String.valueOf(org.getOrgType());
                        selectedOrgName = org.getOrgName();
                    }
                    selectionListener.onOrgSelected(selectedOrgId,selectedOrgType,selectedOrgName,v);
                }
            }
        })
                .setOutSideCancelable(true)
                .build();
        pickerView.setPicker(
                orgNames,subOrgNames,companyNames,lineNames
        );
    }
    /**
     * Returns this so it can be chained after the constructor.
     */
    public RepairOrgPicker setOnOrgSelectedListener(OrgSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }
    private String selectedOrgId;
    private String selectedOrgType;
    private String selectedOrgName;
    private OrgSelectedListener selectionListener;
    public interface OrgSelectedListener{
        void onOrgSelected(String orgId,String orgType, String orgName, View v);
    }
    /**
     * Wraps the one organization in a list and fills the four name lists in matching order. The
     * selection callback uses picker positions as indexes into the bean lists, so each name must
     * sit at the same index as its bean entry. Returns null for null input, and showPicker then
     * shows "no data".
     */
    private final ArrayList<RepairtOrgsBean.Body> buildOrgLists(RepairtOrgsBean.Body organization) {
        if(organization==null){
            return null;
        }
        // Placeholders are added before the names are read, so the "-" sub-organization lands at
        // index 0 of subOrgNames.
        addPlaceholders(organization);
        ArrayList<RepairtOrgsBean.Body> organizations = new ArrayList<>();
        organizations.add(organization);

        for (int i = 0; i < organizations.size(); i++) {
            String id = organizations.get(i).getOrgName();
            orgNames.add(id);
            ArrayList<String> subs = new ArrayList<String>();
            ArrayList<ArrayList<String>> companysAll = new ArrayList<>();
            ArrayList<ArrayList<ArrayList<String>>> linesAll = new ArrayList<>();
            List<RepairtOrgsBean.Body.OrgSub> orgSubList = organizations.get(i).getOrgSub();
            for (int j = 0; j < orgSubList.size(); j++) {
                String subId = orgSubList.get(j).getSubOrgName();
                subs.add(subId);
                List<RepairtOrgsBean.Body.OrgSub.Company> companys = orgSubList.get(j).getCompany();
                if(companys==null){
                    // Only the "-" placeholder below is offered; the bean keeps no company to pick.
                    companys = new ArrayList<>();
                }else if(companys.size()==0){
                    companys.add(new RepairtOrgsBean.Body.OrgSub.Company());
                }
                // Adds the "-" company only if index 0 is not already "-", so the placeholder
                // sub-organization from addPlaceholders keeps exactly one.
                if(companys.isEmpty() || !"-".equals(companys.get(0).getCompanyName())){
                    ArrayList<RepairtOrgsBean.Body.OrgSub.Company.Line> lines = new ArrayList<>();
                    companys.add(0, new RepairtOrgsBean.Body.OrgSub.Company(-1,"-",-1,lines));
                }
                ArrayList<String> companyNames = new ArrayList<>();
                ArrayList<ArrayList<String>> linesOfCompany = new ArrayList<>();
                for (int k = 0; k < companys.size(); k++) {
                    String companyName = companys.get(k).getCompanyName();
                    companyNames.add(companyName);
                    List<RepairtOrgsBean.Body.OrgSub.Company.Line> lines = companys.get(k).getLineList();
                    if(lines==null){
                        lines = new ArrayList<>();
                    }
                    // After this, every company has at least one line. An empty list becomes
                    // ["-"], and a list like ["A"] becomes ["-", "A"] in the next step.
                    if(lines==null || lines.size()==0){
                        lines.add(new RepairtOrgsBean.Body.OrgSub.Company.Line(-1,"-",-1));
                    }
                    if(!"-".equals(lines.get(0).getLineName())){
                        lines.add(0, new RepairtOrgsBean.Body.OrgSub.Company.Line(-1,"-",-1));
                    }
                    ArrayList<String> lineNames = new ArrayList<>();
                    for(int l=0;l<lines.size();l++){
                        lineNames.add(lines.get(l).getLineName());
                    }
                    linesOfCompany.add(lineNames);
                }
                companysAll.add(companyNames);
                linesAll.add(linesOfCompany);
            }
            subOrgNames.add(subs);
            // Outside the loops, companyNames and lineNames refer to the fields again; inside,
            // they were shadowed by the locals of the same name.
            companyNames.add(companysAll);
            lineNames.add(linesAll);
        }
        return organizations;
    }
    /**
     * Mutates the given bean: it creates the sub-organization list if missing and puts a "-"
     * sub-organization at index 0, holding one "-" company with one "-" line.
     */
    private final void addPlaceholders(RepairtOrgsBean.Body organization) {
        if(organization.getOrgSub()==null){
            organization.setOrgSub(new ArrayList<>());
        }
        List<RepairtOrgsBean.Body.OrgSub.Company.Line> lines = new ArrayList<>();
        lines.add(0, new RepairtOrgsBean.Body.OrgSub.Company.Line(-1,"-",-1));
        List<RepairtOrgsBean.Body.OrgSub.Company> companies = new ArrayList<>();
        companies.add(0, new RepairtOrgsBean.Body.OrgSub.Company(-1,"-",-1,lines));
        organization.getOrgSub().add(0, new RepairtOrgsBean.Body.OrgSub(-1,"-",-1,companies ));
    }
    /**
     * Lists are built only on the first call with non-null data. Later calls reuse that tree
     * whatever data they pass.
     */
    public void showOrgPicker(RepairtOrgsBean.Body data) {
        if(data==null){
            return ;
        }
        if(orgList==null){
            orgList = buildOrgLists(data);
        }
        AppLog.logDebug("orgList="+orgList);
        showPicker(orgList);
    }
    /**
     * Each call toggles the picker: it dismisses it when showing and shows it otherwise.
     */
    private void showPicker(ArrayList<RepairtOrgsBean.Body> repairOrgs) {
        if(repairOrgs==null){
            Toast.makeText(context, "没有数据", Toast.LENGTH_LONG).show();
            return ;
        }
        if(pickerView==null){
            initPicker();
        }

        if (pickerView.isShowing()) {
            pickerView.dismiss();
        }else {
            pickerView.show();
        }
    }
}
