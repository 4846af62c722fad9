/*
 * Builds and uploads the next-day restocking invoice for the user's vms. Work runs as a chain of
 * requests whose responses come back through onNetSuccess: the next-day estimate picks which vms
 * need stock, the products request for those vms fills the out-of-stock groups, and the
 * product-spec request supplies box sizes. buildInvoiceData turns each vm product's advice into a
 * box count that the user can adjust in the expandable list. Those edits live in savedNumMap and
 * are stored per day on pause, and sending the invoice first makes sure invoice emails are known.
 * The vm picker list and the line selector both re-run the chain for a different set of vms.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView;
import com.melsafen.cn.datamodel.daily.EstimateByVmsModel;
import com.melsafen.cn.datamodel.daily.EstimateModel;
import com.melsafen.cn.datamodel.daily.InvoiceData;
import com.melsafen.cn.datamodel.daily.ProductModel;
import com.melsafen.cn.datamodel.daily.ProductSpecListModel;
import com.melsafen.cn.datamodel.daily.ProjectProductOutOfStock;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.api.IceboxApi;
import app.api.InvoiceRequests;
import app.dialog.UboxDialogFragment;
import app.http.store.UserSessionPrefs;
import app.util.DateUtils;
import app.util.ViewFinder;

import app.http.store.AccountCleaner;
import app.http.store.DataLoader;
import app.http.store.MapStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NextDayInvoiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Products of the first out-of-stock group, passed to PickSpecActivity when a group header is
     * tapped.
     */
    private List<ProductModel> pickProducts;
    /**
     * Box counts the user edited with the add and remove buttons, keyed by product id; these
     * override computed counts and are written to a date-keyed store in onPause.
     */
    private Map<String, Integer> savedNumMap;
    /**
     * One entry per product of the vm group, in the same order as that group's products, so the
     * adapter can index it by child position.
     */
    private List<InvoiceData> vmInvoiceData;
    /**
     * Box size per product id, from the spec response or the stored copy; when an id is missing,
     * getDefaultSpecNum is used instead.
     */
    private Map<String, Integer> productSpecMap;
    private List<InvoiceData> cabinetInvoiceData;
    private ExpandableListView expandableList;
    private NewLineView newLineView;
    private Button sendButton;
    private ListView vmListView;
    private List<ProjectProductOutOfStock.DataModel> outOfStockList;
    private ExpandableInvoiceAdapter expandAdapter;
    private TextView invoiceNumText;
    private VmListAdapter vmAdapter;
    /**
     * Comma-joined codes of the vms that go into the invoice: estimated vms after an estimate, or
     * the checked vms after picking.
     */
    private String allVmCodes = "";
    /**
     * Comma-joined codes of vms whose advice type is 1; it carries a trailing comma, which
     * containsCode tolerates because split drops trailing empty strings.
     */
    private String pushVmCodes = "";
    /**
     * Group id from the line selector; 0 means every vm, and this value is reused by refreshVmList
     * when the estimate returns.
     */
    private int selectedGroup;
    private UserSessionPrefs syncTimeStore;
    /**
     * 86,400,000 ms, written with a long suffix; it shifts the current time to the next day or the
     * previous day for date keys.
     */
    private final long oneDayMillis = 24 * 60 * 60 * 1000l;
    /**
     * Box counts as computed before any user edit; getChildView compares saved counts against
     * these to pick the text color.
     */
    private Map<String, Integer> initialNumMap;


    /**
     * Collects distinct group names of the stored vms in their first-seen order, each followed by
     * a space, for the upload request. For example, North, South, North gives "North South ". It
     * returns an empty string when nothing is stored.
     */
    private String getGroupNames(){

        DataLoader<VmEmpModel> loader = new DataLoader<>(
                NextDayInvoiceActivity.this, "vm");

        List<VmEmpModel> vmList = loader.load();
        StringBuffer groupName = new StringBuffer();

        if(vmList!=null){
            List<String> strList =new ArrayList<>();
            for(VmEmpModel vm :vmList){
                String name = vm.getGroupName();
                if(!strList.contains(name))
                    strList.add(name);
            }
            for(String str : strList){
                groupName.append(str).append(" ");
            }
        }
        return groupName.toString();
    }

    private void requestNextDayEstimate(String vmCodes){

        // No request is made for an empty list or a lone comma.
        if(vmCodes.equals("") || vmCodes.equals(","))
            return;
        // The estimate is asked for the date one day after now.
        String nextDay = DateUtils.formatDate(System.currentTimeMillis()+oneDayMillis);
        // Set before posting, presumably so the base class shows progress while this request runs.
        progressShowing = true;
        IceboxApi api = new IceboxApi(this);
        RequestBean bean = api.getEstimateByVmCodes(nextDay,vmCodes);
        postRequest(0, bean);
    }
    private void requestVmEstimates(String vmCodes){

        if(vmCodes.equals(""))
            return;
        IceboxApi api = new IceboxApi(this);
        // The second argument is passed through unchanged to the api.
        RequestBean bean = api.listVmsProducts(vmCodes,1);
        postRequest(0, bean);
    }

    private void requestProductSpecs(){
        InvoiceRequests request = new InvoiceRequests(this);
        // An empty argument is passed, so the request is not narrowed to particular products.
        RequestBean bean = request.invoiceProductSpec("");
        postRequest(0, bean);
    }

    private Map<String,Integer> loadProductSpecs(){
        MapStore<String,Integer> store = new MapStore<>(this,"product_spec");
        return store.load();
    }

    /**
     * Joins the codes of stored vms whose org id equals groupId, or of every vm when groupId is 0.
     * For example, vms A (org 3), B (org 5) and C (org 3) with groupId 3 give "A,C". The separator
     * goes in only after the first match, so there is no leading comma.
     */
    private StringBuffer buildVmCodes(int groupId){

        List<VmEmpModel> vmEmpModelList = loadVmList();
        if(vmEmpModelList==null)
            return new StringBuffer();
        StringBuffer codes = new StringBuffer();
        boolean isFirst = true;
        for(VmEmpModel vm: vmEmpModelList){
            // For a nonzero group this skip removes every mismatched vm before a comma could be
            // written.
            if(groupId!=0 && vm.getOrgId()!=groupId)
                continue;
            if(!isFirst)
                codes.append(",");
            if(groupId==0){
                codes.append(vm.getVmCode());
                isFirst = false;
                continue;
            }
            if(vm.getOrgId()!=groupId)
                continue;
            codes.append(vm.getVmCode());
            isFirst = false;
        }
        return codes;
    }

    private List<VmEmpModel> loadVmList(){
        DataLoader<VmEmpModel> loader = new DataLoader<>(this,"vm");
        return loader.load();
    }

    /**
     * Exact membership test: "12" is not found in "123,45". An empty codes string splits into a
     * single empty item.
     */
    private boolean containsCode(String codes, String code){
        for(String item : codes.split(",")){
            if(item.equals(code))
                return true;
        }
        return false;
    }

    /**
     * Rows for the vm picker; a push icon is shown for vms in pushVmCodes, and check state is
     * driven from refreshVmList and onLineSelected through the ListView.
     */
    private class VmListAdapter extends BaseAdapter{

        private List<VmEmpModel> vmList;

        public void setVmList(List<VmEmpModel> vmList) {
            this.vmList = vmList;
        }

        @Override
        public int getCount() {
            // Assumes setVmList was called first, which refreshVmList does before attaching the
            // adapter.
            return vmList.size();
        }

        @Override
        public VmEmpModel getItem(int position) {
            return vmList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView==null){
                convertView = View.inflate(NextDayInvoiceActivity.this,R.layout.new_invoice_pick_vm,null);
            }
            TextView nameText = (TextView) ViewFinder.findCachedView(convertView,R.id.pick_vm_item_name);
            ImageView pushImage = (ImageView) ViewFinder.findCachedView(convertView,R.id.pick_vm_item_push);
            String name = getItem(position).getNodeName();
            String vmCode = getItem(position).getVmCode();
            // Membership is an exact match against the codes in the comma-joined pushVmCodes string.
            if(containsCode(pushVmCodes, vmCode)){
                pushImage.setVisibility(View.VISIBLE);
            }else{
                pushImage.setVisibility(View.GONE);
            }
            nameText.setText(name);
            return convertView;
        }
    }

    /**
     * Counts estimate entries with advice type 1 or 2 and rebuilds both code strings from them.
     * For example, V1 type 1, V2 type 2 and V3 type 0 give count 2, pushVmCodes "V1," and
     * allVmCodes "V1,V2". A null list leaves every value unchanged; an empty list sets the count
     * to 0 and both strings to empty.
     */
    private void updateEstimateCounts(List<EstimateModel> estimateModelList){

        if(estimateModelList==null)
            return;

        int count = 0;
        StringBuffer allCodesBuilder = new StringBuffer();
        StringBuffer pushCodesBuilder = new StringBuffer();
        if(estimateModelList.size()>0){
            boolean isFirst = true;
            for(EstimateModel model: estimateModelList){

                if(model.getAdviceType()==1
                        || model.getAdviceType()==2){
                    if(model.getAdviceType()==1)
                        pushCodesBuilder.append(model.getVmCode()).append(",");
                    if(!isFirst)
                        allCodesBuilder.append(",");
                    isFirst = false;
                    count++;
                    allCodesBuilder.append(model.getVmCode());
                }
            }
        }
        invoiceNumText.setText(String.valueOf(count));
        pushVmCodes = pushCodesBuilder.toString();
        allVmCodes = allCodesBuilder.toString();
    }

    /**
     * A fresh map replaces any stored specs; if the JSON does not parse, the map stays empty and
     * the list is not refreshed.
     */
    private void parseProductSpecs(String json){
        productSpecMap = new HashMap<>();
        ProductSpecListModel listModel =GsonUtils.fromJson(json, ProductSpecListModel.class);
        if(listModel==null)
            return;
        List<ProductSpecListModel.BodyModel> bodyModelList = listModel.getBody();
        for(ProductSpecListModel.BodyModel productSpec : bodyModelList){
            String productIdKey = String.valueOf(productSpec.getProductId());
            int spec = productSpec.getSpec();
            productSpecMap.put(productIdKey,spec);
        }
        // Persisted so onResume can reload the specs, then applied to the list. refreshExpandList
        // reads outOfStockList, which the products response sets before this spec request is sent.
        saveProductSpecs(productSpecMap);
        refreshExpandList();
    }

    private void parseOutOfStock(String json){

        ProjectProductOutOfStock outOfStock =  GsonUtils.fromJson(json, ProjectProductOutOfStock.class);
        // The body is null-checked, but outOfStock itself is dereferenced directly.
        ProjectProductOutOfStock.BodyModel bodyModel = outOfStock.getBody();
        if(bodyModel!=null){
            // Only the first data model's products become the pick list.
            if(bodyModel.getData().size()>0)
                pickProducts = bodyModel.getData().get(0).getProducts();
            outOfStockList = new ArrayList<>();
            // Groups with no products are dropped, so the expandable list has no empty headers.
            for(ProjectProductOutOfStock.DataModel dataModel: bodyModel.getData()){
                if(dataModel.getProducts().size()>0)
                    outOfStockList.add(dataModel);
            }
            for(ProjectProductOutOfStock.DataModel dataModel : outOfStockList){
                Collections.sort(dataModel.getProducts(), new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel o1, ProductModel o2) {
                        // Sorts each group by advice from high to low; for example, advices 3, 10
                        // and 5 become 10, 5, 3.
                        return o2.getAdvice()-o1.getAdvice();
                    }
                });
            }
            refreshExpandList();
        }
    }

    private void initViews(){

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        vmListView = (ListView) findViewById(R.id.ndi_vm_list);
        expandableList = (ExpandableListView) findViewById(R.id.ndi_list);
        invoiceNumText = (TextView) findViewById(R.id.next_day_invoice_num);
        sendButton = (Button) findViewById(R.id.ndi_button);
        sendButton.setOnClickListener(this);

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if(pickProducts!=null && pickProducts.size()>0){
                     Intent intent = new Intent(NextDayInvoiceActivity.this,PickSpecActivity.class);
                     intent.putExtra("product_model",(Serializable) pickProducts);
                     startActivity(intent);
                }
                // Returning true consumes the click, so taps open the pick screen instead of
                // collapsing the group; refreshExpandList keeps every group expanded.
                return true;
            }
        });
        expandableList.setGroupIndicator(null);
        findViewById(R.id.ndi_pick_button).setOnClickListener(this);
        newLineView = (NewLineView) findViewById(R.id.next_day_invoice_newline);
        newLineView.setOnLineItemClickListener(new NewLineView.LineItemClickListener() {
            @Override
            public void onLineSelected(int groupId, String name) {

                // Picking a line clears all picker checks and zeroes the count; the estimate
                // response then recomputes both for the new group.
                for(int i = 0; i < vmListView.getAdapter().getCount(); i++){
                    vmListView.setItemChecked(i,false);
                }
                ((VmListAdapter)vmListView.getAdapter()).notifyDataSetChanged();
                invoiceNumText.setText("0");
                selectedGroup = groupId;
                StringBuffer vmCodes = buildVmCodes(groupId);
                requestNextDayEstimate(vmCodes.toString());
            }
        });
    }

    /**
     * Shows the vms of one group, keyed as in groupVmsById, with 0 giving the whole list, and an
     * empty list for an unknown id. Vms in allVmCodes are checked. In onCreate this runs before
     * the estimate returns, when allVmCodes is still empty; onNetSuccess calls it again after the
     * codes are filled.
     */
    private void refreshVmList(int groupId){

        Map<Integer,List<VmEmpModel>> vmMap = groupVmsById();
        final List<VmEmpModel> vmEmpModelList = vmMap.get(groupId) != null
                ? vmMap.get(groupId) : new ArrayList<VmEmpModel>();
        // vms to push first, then the other estimated vms
        Collections.sort(vmEmpModelList, new Comparator<VmEmpModel>() {
            @Override
            public int compare(VmEmpModel o1, VmEmpModel o2) {

                // Three tiers: push vms, then other estimated vms, then the rest. Collections.sort
                // is stable, so the stored order is kept within each tier.
                String code1 = o1.getVmCode();
                String code2 = o2.getVmCode();
                if(containsCode(pushVmCodes, code1) && containsCode(pushVmCodes, code2)){
                    return 0;
                }else if(containsCode(pushVmCodes, code1)){
                    return -1;
                }else if(containsCode(pushVmCodes, code2)){
                    return 1;
                }else if(containsCode(allVmCodes, code1) && containsCode(allVmCodes, code2)){
                    return 0;
                }else if(containsCode(allVmCodes, code1)){
                    return -1;
                }else if(containsCode(allVmCodes, code2)){
                    return 1;
                }else{
                    return 0;
                }
            }
        });

        if(vmAdapter==null){
            vmAdapter = new VmListAdapter();
            vmAdapter.setVmList(vmEmpModelList);
            vmListView.setAdapter(vmAdapter);
        }else{
            vmAdapter.setVmList(vmEmpModelList);
            vmAdapter.notifyDataSetChanged();
        }
        // The check state follows allVmCodes, so what is checked matches the vms the estimate
        // selected.
        for(int i = 0; i < vmEmpModelList.size(); i++){
            String code = vmEmpModelList.get(i).getVmCode();
            if(containsCode(allVmCodes, code)){
                vmListView.setItemChecked(i,true);
            }else{
                vmListView.setItemChecked(i,false);
            }
        }
    }

    /**
     * The confirm action of this dialog goes to ConfirmButtonListener, which only acts further
     * when content is the set_warehouse_admin string.
     */
    private void showInvoiceDialog(String title,String content){

        UboxDialogFragment dialogFragment = UboxDialogFragment.newInstance();
        InvoiceConfirmDialog confirmDialog = new InvoiceConfirmDialog(this,title,content);
        dialogFragment.setContent(confirmDialog).show(getSupportFragmentManager(),"invoicedialog");
    }

    /**
     * Sends both invoice lists as JSON together with the current timestamp, allVmCodes and the
     * group names. buildInvoiceData must already have filled the lists.
     */
    private void sendInvoice(){

        String vmJsonStr = GsonUtils.toJson(vmInvoiceData);
        String cabinetJsonStr = GsonUtils.toJson(cabinetInvoiceData);
        uploadInvoice(DateUtils.formatDateTime(System.currentTimeMillis()),
                allVmCodes,vmJsonStr,cabinetJsonStr,getGroupNames());
    }

    private void uploadInvoice(String createTime, String vmCodes
            , String vmInvoices, String cabinetInvoices,String groupNames){
        // The daily invoice time is recorded when the upload is posted, before any response
        // arrives.
        syncTimeStore.setDailyInvoiceTime(System.currentTimeMillis());
        InvoiceRequests requests = new InvoiceRequests(this);
        RequestBean bean = requests.uploadInvoice(createTime,vmCodes
                ,vmInvoices,cabinetInvoices,groupNames);
        postRequest(0, bean);
    }

    private void saveInvoiceEmails(List<String> emails){

        DataLoader<String> loader = new DataLoader<>(this,"invoice_emails");
        loader.save(emails);
    }

    /**
     * Stores the edited box counts under a key holding the current date, the same key that
     * loadSavedNextDayNums reads. Edits therefore carry over within one day and start empty on the
     * next.
     */
    private void saveNextDayNums(Map<String,Integer> nums){
        //Remove last day data
        AccountCleaner.remove(this,"next_day_num"+DateUtils.formatDate(System.currentTimeMillis()-oneDayMillis));

        // The removal above targets the key of the date one day earlier; keys for other dates are
        // not touched here.
        String tomorrow = DateUtils.formatDate(System.currentTimeMillis());
        MapStore<String,Integer> store = new MapStore<>(this,"next_day_num"+tomorrow);
        store.save(nums);
    }

    private void saveProductSpecs(Map<String,Integer> specs){
        MapStore<String,Integer> store = new MapStore<>(this,"product_spec");
        store.save(specs);
    }

    /**
     * Keeps the raw products response under stock_key in a store keyed by the current date.
     */
    private void saveNextDayInvoice(String stockJsonStr){
        //Remove last day data
        AccountCleaner.remove(this,"next_day_invoice"+DateUtils.formatDate(System.currentTimeMillis()-oneDayMillis));

        // Same date-key scheme as saveNextDayNums.
        String addDay = DateUtils.formatDate(System.currentTimeMillis());
        MapStore<String,String> store = new MapStore<>(this,"next_day_invoice"+addDay);
        store.put("stock_key",stockJsonStr);
    }

    /**
     * Rebuilds the invoice data and then the adapter, then expands every group. outOfStockList
     * must be non-null when this runs.
     */
    private void refreshExpandList(){
        buildInvoiceData(outOfStockList);
        if(expandAdapter==null){
            expandAdapter = new ExpandableInvoiceAdapter();
            expandAdapter.setDataList(outOfStockList);
            expandableList.setAdapter(expandAdapter);
        } else{
            expandAdapter.setDataList(outOfStockList);
            expandAdapter.notifyDataSetChanged();
        }
        for(int i = 0; i < outOfStockList.size(); i++){
            expandableList.expandGroup(i);
        }
    }

    /**
     * Fills vmInvoiceData and cabinetInvoiceData from the groups, matching each group's type
     * against the vm and cabinet strings; groups of any other type add nothing. It also records
     * the computed box counts in initialNumMap.
     */
    private void buildInvoiceData(List<ProjectProductOutOfStock.DataModel> dataModels){

        vmInvoiceData = new ArrayList<>();
        cabinetInvoiceData = new ArrayList<>();
        for(ProjectProductOutOfStock.DataModel dataModel : dataModels){
            if(dataModel.getType().equals(getString(R.string.vm))){
                for(ProductModel product: dataModel.getProducts()){

                    int specNum = 0;
                    String productId = product.getId();
                    if(productSpecMap!=null && productSpecMap.get(productId)!=null){
                        specNum = productSpecMap.get(productId);
                    }else{
                        specNum = getDefaultSpecNum(product.getProSpec());
                    }
                    // Box count is advice divided by box size, rounded up and capped at 99. For
                    // example, with a box size of 24, advice 50 gives 3 (50 % 24 = 2, so 2 + 1),
                    // advice 48 gives 2, advice 0 gives 0, and advice 3000 gives 125, capped to
                    // 99.
                    int advice = product.getAdvice();
                    //calculate invoice
                    int modNum = advice%specNum;
                    int result = 0;
                    if(advice!=0){
                        if(modNum>0){
                            result =advice/specNum +1;
                        }else{
                            result =advice/specNum;
                        }
                    }
                    if(result>99)
                        result = 99;
                    initialNumMap.put(productId,result);
                    //use the saved edited count if there is one
                    if(savedNumMap.get(productId)!=null){
                        // A saved count replaces the computed one, while initialNumMap keeps the
                        // computed value for comparison.
                        result = savedNumMap.get(productId);
                    }
                    vmInvoiceData.add(new InvoiceData(Integer.parseInt(product.getId())
                            ,product.getName(),product.getAdvice(),result,specNum));
                }
            }
            if(dataModel.getType().equals(getString(R.string.cabinet))){
                for(ProductModel product: dataModel.getProducts()){
                    // Cabinet entries use the advice amount directly as the real number, with a
                    // box size of 1, and are never edited.
                    cabinetInvoiceData.add(new InvoiceData(Integer.parseInt(product.getId())
                            ,product.getName(),product.getAdvice(),product.getAdvice(),1));
                }
            }
        }
    }

    private void requestManageEmails(){
        InvoiceRequests requests = new InvoiceRequests(this);
        RequestBean bean = requests.manageEmailList();
        postRequest(0,bean);
    }

    private List<String> loadInvoiceEmails(){
        DataLoader<String> loader = new DataLoader<>(this,"invoice_emails");
        return loader.load();
    }

    /**
     * Reads the store that saveNextDayNums writes, using the same date key; it may return null,
     * which onCreate replaces with an empty map.
     */
    private Map<String,Integer> loadSavedNextDayNums(){
        String tomorrow = DateUtils.formatDate(System.currentTimeMillis());
        MapStore<String,Integer> store = new MapStore<>(this,"next_day_num"+tomorrow);
        return store.load();
    }

    /**
     * Key 0 is first mapped to the whole loaded list, then each vm is appended to the list for its
     * getGroupId value. Nothing is added when no vms are stored.
     */
    protected Map<Integer,List<VmEmpModel>> groupVmsById(){

        List<VmEmpModel> vmList = loadVmList();
        Map<Integer,List<VmEmpModel>> result = new HashMap<>();
        Set<Integer> keySet = new HashSet<>();
        if(vmList!=null){
            result.put(0,vmList);
            for(VmEmpModel vm : vmList){
                int id = vm.getGroupId();
                if(!keySet.contains(id)){
                    List<VmEmpModel> modelList = new ArrayList<>();
                    modelList.add(vm);
                    result.put(id,modelList);
                }else{
                    result.get(id).add(vm);
                }
                keySet.add(id);
            }
        }
        return result;
    }

    /**
     * Two-level list: each group is an out-of-stock data model, labelled by its type, and its
     * products are the children. Vm rows are editable and write to vmInvoiceData and savedNumMap.
     */
    public class ExpandableInvoiceAdapter extends BaseExpandableListAdapter{

        private List<ProjectProductOutOfStock.DataModel> groups;

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getProducts().size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return groups.get(groupPosition).getType();
        }

        @Override
        public ProductModel getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getProducts().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public void setDataList(List<ProjectProductOutOfStock.DataModel> groups) {
            this.groups = groups;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            if(convertView==null){
                convertView = View.inflate(NextDayInvoiceActivity.this
                        ,R.layout.daily_list_group_item,null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.daily_group_item_text);
            text.setText(getGroup(groupPosition));
            // The group icon is hidden, matching the disabled group indicator and the consumed
            // group clicks.
            convertView.findViewById(R.id.group_item_icon).setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition
                , boolean isLastChild, View convertView, ViewGroup parent) {

            if(convertView==null)
                convertView = View.inflate(NextDayInvoiceActivity.this
                    ,R.layout.pro_out_of_stock_item,null);

            final TextView proId = (TextView) convertView.findViewById(R.id.pro_out_stock_item_empty);
            final TextView proName = (TextView) convertView.findViewById(R.id.pro_out_stock_item_name);
            final TextView proSpec = (TextView) convertView.findViewById(R.id.pro_out_stock_item_spec);
            TextView proShipment = (TextView) convertView.findViewById(R.id.pro_out_stock_item_specname);
            final TextView proNum = (TextView) convertView.findViewById(R.id.pro_out_stock_item_num);
            ImageView addBtn = (ImageView) convertView.findViewById(R.id.pro_out_stock_item_add);
            ImageView removeBtn = (ImageView) convertView.findViewById(R.id.pro_out_stock_item_remove);

            final ProductModel product = getChild(groupPosition,childPosition);
            String group = getGroup(groupPosition);
            // Cabinet rows show the product amount with no spec or buttons. Vm rows show realNum
            // from vmInvoiceData at the same child position, which relies on that list following
            // the vm group's product order.
            if(group.equals(getString(R.string.cabinet))){
                proId.setVisibility(View.GONE);
                proSpec.setVisibility(View.INVISIBLE);
                proShipment.setText(getString(R.string.ge));
                addBtn.setVisibility(View.GONE);
                removeBtn.setVisibility(View.GONE);
                proName.setText(product.getName());
                proNum.setText(String.valueOf(product.getAmount()));
            }else{
                proId.setVisibility(View.GONE);
                proSpec.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                removeBtn.setVisibility(View.VISIBLE);

                proShipment.setText(getString(R.string.box));
                proName.setText(product.getName());
                proNum.setText(String.valueOf(vmInvoiceData.get(childPosition).realNum));
            }
            // Listeners are set on every bind because rows are recycled; each captures this row's
            // childPosition and product.
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increments have no upper limit here; the cap of 99 applies only to computed
                    // counts.
                    int currentNum = vmInvoiceData.get(childPosition).realNum;
                    currentNum++;
                    vmInvoiceData.get(childPosition).realNum = currentNum;
                    proNum.setText(String.valueOf(currentNum));
                    // Recorded per product id, so the edit survives buildInvoiceData in onResume
                    // and is saved in onPause.
                    savedNumMap.put(product.getId(),currentNum);
                    notifyDataSetChanged();
                }
            });
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentNum = vmInvoiceData.get(childPosition).realNum;
                    // Counts stop at zero.
                    if(currentNum==0)
                        return;
                    currentNum--;

                    vmInvoiceData.get(childPosition).realNum = currentNum;

                    proNum.setText(String.valueOf(currentNum));
                    savedNumMap.put(product.getId(),currentNum);
                    notifyDataSetChanged();
                }
            });
            // Counts that differ from the computed value are drawn in the app color; unedited or
            // restored counts use the default text color.
            if(savedNumMap.get(product.getId())!=null){
                if(savedNumMap.get(product.getId()).intValue()
                        ==initialNumMap.get(product.getId()).intValue()){
                    proNum.setTextColor(getResources().getColor(R.color.color_333333));
                }else{
                    proNum.setTextColor(getResources().getColor(R.color.color_app));
                }
            }else{
                proNum.setTextColor(getResources().getColor(R.color.color_333333));
            }
            if(productSpecMap!=null && productSpecMap.get(product.getId())!=null){
                proSpec.setText(String.valueOf(productSpecMap.get(product.getId())));
            }else{
                proSpec.setText(String.valueOf(getDefaultSpecNum(product.getProSpec())));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Default box size when no spec is known for a product: 15 for spec code 31001 and 24 for
     * every other code.
     */
    private int getDefaultSpecNum(int proSpec){

        int specNum = 24;

        switch (proSpec){

            case 31001:
                specNum = 15;
                break;
            default:
                break;
        }
        return specNum;
    }

    @Override
    protected void onNetError(RequestBean bean,String errorInfo) {
        // Failing to get the estimate or the vm products ends the screen. An upload failure shows
        // the server's text. A spec failure still refreshes the list, using whatever
        // productSpecMap holds and the default sizes for products missing from it.
        if(bean.getUrl().contains("/cli/supply/list_vms_products")
                || bean.getUrl().contains("/cli/supply/get_estimate_by_vmCodes")){
            Toast.makeText(this,getString(R.string.next_day_invoice_error),Toast.LENGTH_LONG).show();
            finish();
        }else if(bean.getUrl().contains("/cli/invoice/upload_invoice")){
            Toast.makeText(this,errorInfo,Toast.LENGTH_LONG).show();
        }else if(bean.getUrl().contains("/cli/invoice/list_product_spec")){
            Toast.makeText(this,getString(R.string.next_day_invoice_error),Toast.LENGTH_LONG).show();
            refreshExpandList();
        }
    }

    @Override
    protected void onNetSuccess(RequestBean bean,String jsonStr) {
        // Estimate response: clears the previous codes and groups, recounts from the new body,
        // then requests products for the selected vms and redraws the picker with the new ordering
        // and checks.
        if(bean.getUrl().contains("/cli/supply/get_estimate_by_vmCodes")) {
            allVmCodes = "";
            pushVmCodes ="";
            if(outOfStockList!=null)
                outOfStockList.clear();
            if(expandAdapter!=null){
                expandAdapter.setDataList(outOfStockList);
                expandAdapter.notifyDataSetChanged();
            }
            EstimateByVmsModel model = GsonUtils.fromJson(jsonStr,
                    EstimateByVmsModel.class);
            syncTimeStore.setNextDayEsmateCreatedTime(System.currentTimeMillis());
            updateEstimateCounts(model.getBody());

            // Uses allVmCodes as just rebuilt by updateEstimateCounts; if it is empty,
            // requestVmEstimates makes no request.
            requestVmEstimates(allVmCodes);

            refreshVmList(selectedGroup);

        }else if(bean.getUrl().contains("/cli/supply/list_vms_products")){
            // The products response is stored, parsed into groups, and only then is the spec
            // request made, so specs arrive after outOfStockList exists.
            saveNextDayInvoice(jsonStr);
            parseOutOfStock(jsonStr);
            requestProductSpecs();
        }else if(bean.getUrl().contains("/cli/invoice/list_product_spec")){
            parseProductSpecs(jsonStr);
        }else if(bean.getUrl().contains("/cli/invoice/upload_invoice")){
            // Upload runs only once emails are stored, either loaded in onClick or saved by the
            // manage-email branch, so the list is present here.
            List<String> emails = loadInvoiceEmails();
            StringBuffer emailBuffer = new StringBuffer();
            for(String email : emails){
                emailBuffer.append(email).append(" ");
            }
            showInvoiceDialog(getString(R.string.dialog_title)
                    ,getString(R.string.send_invoice_success)+emailBuffer.toString());
        }else if(bean.getUrl().contains("/cli/invoice/list_manage_email")){
            List<String> emails = GsonUtils.fromJsonField(jsonStr,
                    "body", List.class);
            // With no emails, the dialog uses the set_warehouse_admin text, whose confirm opens
            // the email settings screen.
            if(emails.size()>0){
                saveInvoiceEmails(emails);
                sendInvoice();
            }else{
                showInvoiceDialog(getString(R.string.dialog_title)
                        ,getString(R.string.set_warehouse_admin));
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The send button has two roles. While the picker is visible it acts as complete, using
        // the checked vms; otherwise it sends the invoice.
        if(v.getId()==R.id.ndi_button){
            if(vmListView.getVisibility()==View.VISIBLE){
                newLineView.setEnabled(true);
                sendButton.setText(getString(R.string.send_invoice));
                StringBuffer allVmBuilder = new StringBuffer();
                boolean isFirst = true;
                VmListAdapter adapter = (VmListAdapter) vmListView.getAdapter();
                int selectedPosition = 0;
                // Builds allVmCodes and the count from the checked rows only, then requests
                // products for them.
                for(int i = 0; i < adapter.getCount(); i++){
                    if(vmListView.isItemChecked(i)){
                        if(!isFirst)
                            allVmBuilder.append(",");
                        String name = adapter.getItem(i).getVmCode();
                        allVmBuilder.append(name);
                        selectedPosition++;
                        isFirst = false;
                    }
                }
                invoiceNumText.setText(String.valueOf(selectedPosition));
                vmListView.setVisibility(View.GONE);
                allVmCodes = allVmBuilder.toString();
                requestVmEstimates(allVmCodes);
            }else{
                // Stored emails allow sending at once; otherwise the manage-email list is fetched
                // first, and its response sends or prompts.
                List<String> emails = loadInvoiceEmails();
                if(emails!=null && emails.size()>0){
                    sendInvoice();
                }else{
                    requestManageEmails();
                }
            }
        }else if(v.getId()==R.id.ndi_pick_button){
            // Toggles the picker. While it is shown, the line selector is disabled and the send
            // button reads complete.
            if(vmListView.getVisibility()==View.GONE){
                vmListView.setVisibility(View.VISIBLE);
                sendButton.setText(getString(R.string.complete));
                newLineView.setEnabled(false);
            }else{
                vmListView.setVisibility(View.GONE);
                sendButton.setText(getString(R.string.send_invoice));
                newLineView.setEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.next_day_invoice_layout);
        // The store, both count maps and the views must exist before the first request, since
        // responses and buildInvoiceData use all of them.
        syncTimeStore = new UserSessionPrefs(this);
        initialNumMap = new HashMap<>();
        savedNumMap = loadSavedNextDayNums();
        if(savedNumMap==null)
            savedNumMap = new HashMap<>();
        selectedGroup = 0;
        initViews();
        // Starts with every vm, matching selectedGroup 0.
        StringBuffer vmCodes = buildVmCodes(0);
        requestNextDayEstimate(vmCodes.toString());
        refreshVmList(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item id 1 is what onOptionsItemSelected matches to open HistoryActivity.
        menu.add(Menu.NONE, 1, 0, getString(R.string.historylist_title))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1: {
                Intent intent = new Intent(NextDayInvoiceActivity.this,
                        HistoryActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists the user's edited box counts each time the screen leaves the foreground.
        saveNextDayNums(savedNumMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads stored specs and rebuilds the invoice data so the rows reflect current specs and
        // saved counts.
        productSpecMap = loadProductSpecs();
        if(outOfStockList!=null){
            buildInvoiceData(outOfStockList);
        }
        if(expandAdapter!=null)
            expandAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }
}
