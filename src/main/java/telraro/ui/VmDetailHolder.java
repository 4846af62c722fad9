/*
 * Builds a read-only, scrolling detail screen for one task from a SubListDetailsBody and a
 * MainListDetailBody. A caller sets up the nested Builder with a context, the two data bodies and
 * display options, then calls build(). The constructor does all of the work: it inflates a
 * ScrollView and adds section views into its content layout in a fixed order. Each section has a
 * create method that inflates a layout and a bind method that fills it from the data, with
 * viewMode and layoutType deciding which rows are shown. Photo taps open PhotoPreview, and the
 * finished tree is read through getRootView().
 */
package telraro.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.AxisYDecoration;
import me.iwf.photopicker.PhotoPreview;
import app.recycler.decor.ConfirmImageView;
import app.util.TextHelper;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.MainListDetailBody;
import com.melsafen.cn.datamodel.telraro.SubListDetailsBody;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operatemger.LayVmEmpDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 任务详情父容器
 */
public class VmDetailHolder {
    /**
     * Used by every inflate call, every string lookup and every photo-preview start. The preview
     * casts it to BaseActivity, so it must be a BaseActivity instance for photo taps to work.
     */
    public Context context;
    private MainListDetailBody mainListDetail;
    private SubListDetailsBody subListDetails;
    /**
     * Inflated with a null parent, so the caller has to attach it itself. Its value does not
     * change after the constructor returns.
     */
    private ScrollView rootView;
    /**
     * Status value that bindMoreView treats as finished. On a match it shows the manager and
     * acceptance-time lines and hides the check-status row.
     */
    private String doneStatus = "5";
    /**
     * Container inside rootView that the constructor appends section views to. Its child order is
     * the order in which the constructor adds them.
     */
    private LinearLayout contentLayout;
    /**
     * Read only by bindMoreView. Values 0 to 3 each hide a different set of rows, and any other
     * value hides none. Those choices can later be overridden by the status checks.
     */
    private int layoutType;
    private boolean showFlag;
    private String title;
    private boolean showDoneDate;
    private String deployId;
    /**
     * Picks the row set in bindSubDetail and bindMainDetail. A value of 1 shows the customer
     * contact, phone and source rows. In bindMainDetail, 0 shows partner rows and hides the
     * join-type row.
     */
    private int viewMode;


    /**
     * Returns the tree that was fully built in the constructor, so the content is ready as soon as
     * build() returns. Later changes to the data bodies are not reflected, because nothing
     * re-binds the views.
     */
    public View getRootView() {
        return rootView;
    }


    /**
     * Copies the builder's options into fields before inflating anything. The create and bind
     * methods read only these fields, apart from the hide flags, which are read straight from the
     * builder here.
     */
    private VmDetailHolder(Builder builder) {
        this.context = builder.context;
        this.subListDetails = builder.subListDetails;
        this.mainListDetail = builder.mainListDetail;
        this.layoutType = builder.layoutType;
        this.title = builder.title;
        this.deployId = builder.deployId;
        this.showFlag = builder.showFlag;
        this.showDoneDate = builder.showDoneDate;
        this.viewMode = builder.viewMode;
        // The null root means the XML layout params of the ScrollView are not resolved against a
        // parent. The view is returned unattached so the caller can place it.
        rootView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.lay_vm_deital_holder_layout, null, false);
        // Sections are added in this order: main detail, sub detail, share, photos, scene, and
        // more. Each one is skipped when its hide flag is set.
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        if (!builder.hideMainDetail) {
            contentLayout.addView(createMainDetailView());
        }

        if (!builder.hideSubDetail) {
            contentLayout.addView(createSubDetailView());
        }

        if (!builder.hideShare) {
            contentLayout.addView(createShareView());
        }

        if (!builder.hidePhotos) {
            contentLayout.addView(createPhotosView());
        }
        // The scene section is added only for status "6", "5" or "15" and when hideScene is false.
        // Using "x".equals(status) keeps this check from throwing when the status is null.
        if (("6".equals(subListDetails.getStatus()) || "5".equals(subListDetails.getStatus())|| "15".equals(subListDetails.getStatus())) && !builder.hideScene) {
            contentLayout.addView(createSceneView());
        }

        if (!builder.hideMore) {
            contentLayout.addView(createMoreView());
        }

    }


    //------------------------------------------------------------------------ 关于创建子View
    private View createShareView() {
        // Inflates the share layout with no parent and fills it through bindShareView before it is
        // appended to contentLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.lay_vm_detail_share_one, null);
        bindShareView(view);
        return view;
    }

    /**
     * Inflates the "more" layout, then bindMoreView sets which rows are visible, the status text
     * and the click action before the view is appended.
     */
    private View createMoreView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layvm_detail_more, null);
        bindMoreView(view);
        return view;
    }

    /**
     * @Description: 绑定更多视图
     */
    private void bindMoreView(View view) {
        // Task number, submit time and salesman are bound unconditionally below. The done-date row
        // is bound only when showDoneDate is set; otherwise it keeps the visibility from the
        // inflated layout.
        final TextView tv_task_id = (TextView) view.findViewById(R.id.tv_task_id);
        final LinearLayout task_id_title = (LinearLayout) view.findViewById(R.id.task_id_title);
        final TextView tv_task_submit_date = (TextView) view.findViewById(R.id.tv_task_submit_date);
        final LinearLayout task_submit_date_title = (LinearLayout) view.findViewById(R.id.task_submit_date_title);
        final LinearLayout task_distribut_date_title = (LinearLayout) view.findViewById(R.id.task_distribut_date_title);
        final TextView tv_task_done_date = (TextView) view.findViewById(R.id.tv_task_done_date);
        final LinearLayout task_done_date_title = (LinearLayout) view.findViewById(R.id.task_done_date_title);
        if (showDoneDate) {
            task_done_date_title.setVisibility(View.VISIBLE);
            TextHelper.setTextIfNotEmpty(subListDetails.getDeploy_time(), tv_task_done_date);
        }
        final TextView tv_salesman = (TextView) view.findViewById(R.id.tv_salesman);
        final LinearLayout salesman_title = (LinearLayout) view.findViewById(R.id.salesman_title);
        final TextView tv_task_check_statu = (TextView) view.findViewById(R.id.tv_task_check_statu);
        final LinearLayout task_check_statu = (LinearLayout) view.findViewById(R.id.task_check_statu);
        final LinearLayout ll_more_info = (LinearLayout) view.findViewById(R.id.ll_more_info);
        TextHelper.setTextIfNotEmpty(subListDetails.getNumber(), tv_task_id);
        TextHelper.setTextIfNotEmpty(subListDetails.getAdd_time(), tv_task_submit_date);
        TextHelper.setTextIfNotEmpty(subListDetails.getSalesman(), tv_salesman);
        // First pass at visibility by layoutType. 0 hides the distribution-date and check-status
        // rows, 1 hides only the check-status row, 2 hides the more-info block and the
        // check-status row, and 3 hides only the more-info block.
        if (layoutType == 0) {
            task_distribut_date_title.setVisibility(View.GONE);
            task_check_statu.setVisibility(View.GONE);
        } else if (layoutType == 1) {
            task_check_statu.setVisibility(View.GONE);
        } else if (layoutType == 2) {
            ll_more_info.setVisibility(View.GONE);
            task_check_statu.setVisibility(View.GONE);
        } else if (layoutType == 3) {
            ll_more_info.setVisibility(View.GONE);
        }
        // Overrides the layoutType pass. Statuses "6", "5" and "15" force the check-status row
        // visible, so with layoutType 0 and status "6" the row is hidden and then shown again.
        if ("6".equals(subListDetails.getStatus()) || "5".equals(subListDetails.getStatus())|| "15".equals(subListDetails.getStatus())) {
            task_check_statu.setVisibility(View.VISIBLE);
        }


        // Needs a non-null status, because equals is called on it. For status "5" the row that was
        // just re-shown is hidden again, and the manager and accept-time lines show instead. Any
        // other status keeps the row with the wait-verify text in color_app.
        if (subListDetails.getStatus().equals(doneStatus)) {
            tv_task_check_statu.setText(context.getString(R.string.done_verify));
            task_check_statu.setVisibility(View.GONE);
            final TextView tv_manager_accept = (TextView) view.findViewById(R.id.tv_manager_accept);
            final TextView tv_accept_time = (TextView) view.findViewById(R.id.tv_accept_time);
            tv_manager_accept.setVisibility(View.VISIBLE);
            tv_accept_time.setVisibility(View.VISIBLE);
            // Both strings are formatted resources, with the deploy manager and the check time
            // filled in as their arguments.
            tv_manager_accept.setText(context.getString(R.string.manager_accept_, subListDetails.getDeploy_manager()));
            tv_accept_time.setText(context.getString(R.string.accept_time_, subListDetails.getCheck_time()));
        } else {
            tv_task_check_statu.setTextColor(ContextCompat.getColor(context, R.color.color_app));
            tv_task_check_statu.setText(context.getString(R.string.wait_verify));
        }


        // The listener is attached only when the block is visible at this point. With layoutType 2
        // or 3 it is GONE, so tapping does nothing. The click passes deployId, the task number and
        // the node name to LayVmEmpDetailActivity.start.
        if (ll_more_info.getVisibility() == View.VISIBLE) {
            ll_more_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayVmEmpDetailActivity.start(context, deployId, subListDetails.getNumber(), subListDetails.getNode_name());
                }
            });
        }

        // The work-flow list is set up only for a non-null, non-empty list. Otherwise the
        // RecyclerView keeps whatever the inflated layout gives it. AxisYDecoration is added once,
        // because this method runs once per holder.
        if (subListDetails.getWork_flow() != null && subListDetails.getWork_flow().size() > 0) {
            RecyclerView rv_work_flow_lay = (RecyclerView) view.findViewById(R.id.rv_work_flow_lay);
            rv_work_flow_lay.setLayoutManager(new LinearLayoutManager(context));
            rv_work_flow_lay.setAdapter(new WorkFlowAdapter(subListDetails.getWork_flow()));
            rv_work_flow_lay.addItemDecoration(new AxisYDecoration());
        }

    }

    //=================================== 相片 ==========================================//
    private View createPhotosView() {
        // The view is cast to LinearLayout, so the root of lay_vm_detail_photos must be one.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lay_vm_detail_photos, null);
        bindPhotos(view, context);
        return view;
    }

    /**
     * Three groups are filled the same way: node images, electric images and product images, each
     * into its own row. Each getter must return a non-null collection, because ArrayList.addAll
     * throws on null.
     */
    private void bindPhotos(View view, final Context context) {
        final LinearLayout ll_photos_node_imgs = (LinearLayout) view.findViewById(R.id.ll_photos_node_imgs);
        final LinearLayout ll_photos_electric_imgs = (LinearLayout) view.findViewById(R.id.ll_photos_electric_imgs);
        final LinearLayout ll_photos_products_imgs = (LinearLayout) view.findViewById(R.id.ll_photos_products_imgs);
        // A fresh final list is copied for each group so that the click listener captures a list
        // tied to this view. The clear call runs on an already empty list.
        final ArrayList<String> nodeImages = new ArrayList<>();
        nodeImages.clear();
        nodeImages.addAll(subListDetails.getNode_image());
        // Placeholder children are removed only when there is at least one image. An empty group
        // therefore keeps the layout's own content.
        if (nodeImages.size() > 0) {
            ll_photos_node_imgs.removeAllViews();
            int total_count = nodeImages.size();
            for (int i = 0; i < nodeImages.size(); i++) {
                // Each tile gets its position i and the group size, for example index 2 of 4. The
                // tile reports an index back through onItemClick.
                ConfirmImageView layLogin = new ConfirmImageView(this.context, i, nodeImages.get(i), total_count);
                ll_photos_node_imgs.addView(layLogin.getItemView());
                layLogin.setListener(new ConfirmImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Opens the preview on the whole group, starting at the tapped index, with
                        // deletion turned off. For example, tapping the third of four node images
                        // starts at index 2 of nodeImages.
                        PhotoPreview.builder()
                                .setShowDeleteButton(false)
                                .setShowAlbum(true)
                                .setPhotos(nodeImages) // 初始化图片集合 ArrayList<String>
                                .setCurrentItem(index) // 当前显示的图片在List中的索引值，从0开始
                                .start((BaseActivity) context);
                    }
                });
            }
        }

        // Same steps as the node images, using the electric-image list and its own row.
        final ArrayList<String> electricImages = new ArrayList<>();
        electricImages.clear();
        electricImages.addAll(subListDetails.getElectric_image());
        if (electricImages.size() > 0) {
            ll_photos_electric_imgs.removeAllViews();
            int total_count = electricImages.size();
            for (int i = 0; i < electricImages.size(); i++) {
                ConfirmImageView layLogin = new ConfirmImageView(this.context, i, electricImages.get(i), total_count);
                ll_photos_electric_imgs.addView(layLogin.getItemView());
                layLogin.setListener(new ConfirmImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        PhotoPreview.builder()
                                .setShowDeleteButton(false)
                                .setShowAlbum(true)
                                .setPhotos(electricImages) // 初始化图片集合 ArrayList<String>
                                .setCurrentItem(index) // 当前显示的图片在List中的索引值，从0开始
                                .start((BaseActivity) context);
                    }
                });
            }
        }
        // Same steps again for the product images, which fill ll_photos_products_imgs.
        final ArrayList<String> productImages = new ArrayList<>();
        productImages.clear();
        productImages.addAll(subListDetails.getProducts_image());
        if (productImages.size() > 0) {
            ll_photos_products_imgs.removeAllViews();
            int total_count = productImages.size();
            for (int i = 0; i < productImages.size(); i++) {
                ConfirmImageView layLogin = new ConfirmImageView(this.context, i, productImages.get(i), total_count);
                ll_photos_products_imgs.addView(layLogin.getItemView());
                layLogin.setListener(new ConfirmImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        PhotoPreview.builder()
                                .setShowDeleteButton(false)
                                .setShowAlbum(true)
                                .setPhotos(productImages) // 初始化图片集合 ArrayList<String>
                                .setCurrentItem(index) // 当前显示的图片在List中的索引值，从0开始
                                .start((BaseActivity) context);
                    }
                });
            }
        }
    }

    //=================================== 现场 ==========================================//
    private View createSceneView() {
        // Built only when the constructor's status check passes, so this section appears for
        // statuses "6", "5" and "15".
        View view = LayoutInflater.from(context).inflate(R.layout.layvm_scene_hoder_layout, null);
        bindSceneView(view, context);
        return view;
    }

    /**
     * Fills the signal level, up to two photo tiles with remarks, and the deploy remark. The scene
     * row is cleared first, so only the tiles added here remain.
     */
    private void bindSceneView(View view, final Context context) {
        final TextView tv_scene_sign_level = (TextView) view.findViewById(R.id.tv_scene_sign_level);
        final LinearLayout ll_photos_scene = (LinearLayout) view.findViewById(R.id.ll_photos_scene);
        final TextView tv_deploy_remark = (TextView) view.findViewById(R.id.tv_deploy_remark);
        TextHelper.setTextIfNotEmpty(subListDetails.getSignal_level(), tv_scene_sign_level);
        ll_photos_scene.removeAllViews();
        final String receipt_image = subListDetails.getReceipt_image();
        final String receipt_remark = subListDetails.getReceipt_remark();
        final String vm_image = subListDetails.getVm_image();
        final String vm_remark = subListDetails.getVm_remark();
        // Positions are fixed: the vm image is at 0 and the receipt image is at 1, whichever tiles
        // end up shown. That keeps setCurrentItem(0) and setCurrentItem(1) pointing at the
        // matching photo.
        final ArrayList<String> photoList = new ArrayList<>();
        photoList.add(vm_image);
        photoList.add(receipt_image);
        // A tile is added when either the image or the remark is non-null. So a remark with no
        // image still produces a tile, labeled with the vm_light_photo string.
        if (vm_image != null || vm_remark != null) {
            ConfirmImageView layLogin = new ConfirmImageView(this.context, 0, vm_image, this.context.getString(R.string.vm_light_photo), vm_remark);
            ll_photos_scene.addView(layLogin.getItemView());
            layLogin.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPreview.builder()
                            .setShowDeleteButton(false)
                            .setPhotos(photoList) // 初始化图片集合 ArrayList<String>
                            .setCurrentItem(0) // 当前显示的图片在List中的索引值，从0开始
                            .start((BaseActivity) context);
                }
            });
        }
        // The receipt tile follows the same rule, with the receipt_photo label. Its tap opens the
        // shared two-item list at index 1.
        if (receipt_image != null || receipt_remark != null) {
            ConfirmImageView layLogin = new ConfirmImageView(this.context, 0, receipt_image, this.context.getString(R.string.receipt_photo), receipt_remark);
            ll_photos_scene.addView(layLogin.getItemView());
            layLogin.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPreview.builder()
                            .setShowDeleteButton(false)
                            .setPhotos(photoList) // 初始化图片集合 ArrayList<String>
                            .setCurrentItem(1) // 当前显示的图片在List中的索引值，从0开始
                            .start((BaseActivity) context);
                }
            });
        }
        TextHelper.setTextIfNotEmpty(subListDetails.getDeploy_remark(), tv_deploy_remark);
    }

    /**
     * @Description: 创建子View, 子任务详情
     */
    private View createSubDetailView() {
        // The inflated root must be a LinearLayout for this cast. bindSubDetail fills it before it
        // is returned.
        LinearLayout wait_deploy_and_revoke_sub_detail_lay = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wait_lay_vm_task_one_detal_subs_, null, false);
        bindSubDetail(wait_deploy_and_revoke_sub_detail_lay);
        return wait_deploy_and_revoke_sub_detail_lay;
    }

    /**
     * @Description: 创建子View, 主任务详情
     */
    private View createMainDetailView() {
        // The root of the main-detail layout is cast to LinearLayout and filled by bindMainDetail
        // before it is returned.
        LinearLayout wait_deploy_and_revoke_one_detail_lay = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wait_beassigned_task_one_detail_, null, false);
        bindMainDetail(wait_deploy_and_revoke_one_detail_lay);
        return wait_deploy_and_revoke_one_detail_lay;
    }


    //------------------------------------------------------------------------- 关于数据和视图绑定

    public void bindShareView(View view) {
        // Each yes/no flag below must be non-null, because equals is called on it. Only "0" counts
        // as no, so "1", "2" or an empty string all show the yes text.
        final TextView tv_brush_face = (TextView) view.findViewById(R.id.tv_brush_face);//是否建刷脸
        final TextView tv_has_stage = (TextView) view.findViewById(R.id.tv_has_stage);
        final TextView tv_has_parking = (TextView) view.findViewById(R.id.tv_has_parking);
        final TextView tv_need_canopy = (TextView) view.findViewById(R.id.tv_need_canopy);
        final TextView tv_has_lift = (TextView) view.findViewById(R.id.tv_has_lift);
        final TextView tv_sign_level = (TextView) view.findViewById(R.id.tv_sign_level);
        final TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        if (subListDetails.getBrush_face().equals("0")) {
            tv_brush_face.setText(context.getString(R.string.no));
        } else {
            tv_brush_face.setText(context.getString(R.string.yes));
        }

        if (subListDetails.getHas_stage().equals("0")) {
            tv_has_stage.setText(context.getString(R.string.no));
        } else {
            tv_has_stage.setText(context.getString(R.string.yes));
        }

        if (subListDetails.getHas_parking().equals("0")) {
            tv_has_parking.setText(context.getString(R.string.no));
        } else {
            tv_has_parking.setText(context.getString(R.string.yes));
        }
        if (subListDetails.getNeed_canopy().equals("0")) {
            tv_need_canopy.setText(context.getString(R.string.no));
        } else {
            tv_need_canopy.setText(context.getString(R.string.yes));
        }
        // A lift value of "0" shows the none text. Any other value shows the dimensions as
        // length*width*height followed by the unit_m string. For example, 2, 1.5 and 3 give
        // "2*1.5*3" plus that unit.
        if (subListDetails.getHas_lift().equals("0")) {
            tv_has_lift.setText(context.getString(R.string.none));
        } else {
            tv_has_lift.setText(subListDetails.getLift_length() + "*" + subListDetails.getLift_width() + "*"
                    + subListDetails.getLift_height() + context.getString(R.string.unit_m));
        }

        // getSign() must return a non-null list. An empty list leaves the builder empty, so an
        // empty string is passed to setTextIfNotEmpty.
        List<SubListDetailsBody.singBody> sign = this.subListDetails.getSign();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sign.size(); i++) {
            SubListDetailsBody.singBody singBody = sign.get(i);
            String operator_type = singBody.operator_type;
            String s;
            // operator_type "0" maps to R.string.CMCC and "1" to R.string.CTCC. Every other value,
            // including null, maps to R.string.CUCC.
            if ("0".equals(operator_type)) {
                s = context.getString(R.string.CMCC);
            } else if ("1".equals(operator_type)) {
                s = context.getString(R.string.CTCC);
            } else {
                s = context.getString(R.string.CUCC);
            }


            String level = singBody.signal_level;
            String level_num = level;

            // Each entry is appended as the operator text, then the level, then the lattice
            // string, then a space. Two entries give "<op1><lvl1><lattice> <op2><lvl2><lattice> ",
            // with a trailing space.
            sb.append(s).append(level_num).append(context.getString(R.string.lattice)).append(" ");
        }

        TextHelper.setTextIfNotEmpty(sb.toString(), tv_sign_level);
        TextHelper.setTextIfNotEmpty(subListDetails.getRemark(), tv_remark);
    }


    /**
     * Binds the sub-task contact, appointment, salesman, partner, trainee and training-time rows.
     * Which rows show depends on viewMode and on whether each value is empty.
     */
    public void bindSubDetail(View view) {
        final TextView tv_install_vm_contact_name = (TextView) view.findViewById(R.id.tv_install_vm_contact_name);
        final TextView tv_contact_phone = (TextView) view.findViewById(R.id.tv_contact_phone);
        final TextView tv_appointment_deploy_time = (TextView) view.findViewById(R.id.tv_appointment_deploy_time);
        final TextView tv_emp_name = (TextView) view.findViewById(R.id.tv_emp_name);
        final TextView emp_phone = (TextView) view.findViewById(R.id.emp_phone);
        LinearLayout kehulianxirenView = view.findViewById(R.id.kehulianxirenView);
        LinearLayout lianxidianhuaView = view.findViewById(R.id.lianxidianhuaView);
        final TextView kehulianxiren = (TextView) view.findViewById(R.id.kehulianxiren);
        final TextView lianxidianhua = (TextView) view.findViewById(R.id.lianxidianhua);

        final TextView partner_name = (TextView) view.findViewById(R.id.partner_name);
        final TextView partner_phone = (TextView) view.findViewById(R.id.partner_phone);

        RelativeLayout kehupenghuoreView = view.findViewById(R.id.v_partner_name);
        RelativeLayout kehupenghuodianhuaView = view.findViewById(R.id.v_partner_phone);
        RelativeLayout yunyingshijianView = view.findViewById(R.id.yunyingshijianView);

        TextView yunyingshijian = view.findViewById(R.id.yunyingshijian);

        // The node_sale row is shown with its text only when the value is non-empty; null or ""
        // hides it.
        if (!TextUtils.isEmpty(subListDetails.node_sale)) {
            yunyingshijianView.setVisibility(View.VISIBLE);
            yunyingshijian.setText(subListDetails.node_sale);
        } else {
            yunyingshijianView.setVisibility(View.GONE);
        }

        final TextView tv_trainee = (TextView) view.findViewById(R.id.tv_trainee);
        final TextView tv_trainee_phone = (TextView) view.findViewById(R.id.tv_trainee_phone);

        final TextView tv_appointment_train_time = (TextView) view.findViewById(R.id.tv_appointment_train_time);
        final TextView tv_appointment_deploy_time_interval = (TextView) view.findViewById(R.id.tv_appointment_deploy_time_interval);

        TextHelper.setTextIfNotEmpty(subListDetails.getContact_name(), tv_install_vm_contact_name);
        TextHelper.setTextIfNotEmpty(subListDetails.getContact_phone(), tv_contact_phone);
        TextHelper.setTextIfNotEmpty(subListDetails.getAppointment_deploy_time(), tv_appointment_deploy_time);
        TextHelper.setTextIfNotEmpty(subListDetails.getSalesman(), tv_emp_name);
        // The employee phone comes from mainListDetail, while the salesman name beside it comes
        // from subListDetails.
        TextHelper.setTextIfNotEmpty(mainListDetail.getEmp_phone(), emp_phone);
        TextHelper.setTextIfNotEmpty(subListDetails.getSuggest_deploy_time(), tv_appointment_deploy_time_interval);

        LinearLayout kehulaiyuanView = view.findViewById(R.id.kehulaiyuanView);
        TextView kehulaiyuan = view.findViewById(R.id.kehulaiyuan);

        // With viewMode 1, the customer contact, phone and source rows are shown and filled from
        // contact_name1, phone1 and creater. Partner rows are left as inflated.
        if (viewMode == 1) {
            kehulianxirenView.setVisibility(View.VISIBLE);
            lianxidianhuaView.setVisibility(View.VISIBLE);

            kehulianxiren.setVisibility(View.VISIBLE);
            lianxidianhua.setVisibility(View.VISIBLE);

            kehulaiyuanView.setVisibility(View.VISIBLE);
            TextHelper.setTextIfNotEmpty(subListDetails.contact_name1, kehulianxiren);
            TextHelper.setTextIfNotEmpty(subListDetails.phone1, lianxidianhua);
            TextHelper.setTextIfNotEmpty(subListDetails.creater, kehulaiyuan);
        } else {
            // With any other viewMode, the customer rows are hidden. Each partner row is shown
            // only if its string is non-empty; otherwise it keeps the visibility from the layout.
            lianxidianhuaView.setVisibility(View.GONE);

            kehulianxirenView.setVisibility(View.GONE);
            kehulianxiren.setVisibility(View.GONE);
            lianxidianhua.setVisibility(View.GONE);

            kehulaiyuanView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(subListDetails.partner_name)) {
                kehupenghuoreView.setVisibility(View.VISIBLE);
                TextHelper.setTextIfNotEmpty(subListDetails.partner_name, partner_name);
            }

            if (!TextUtils.isEmpty(subListDetails.partner_phone)) {
                kehupenghuodianhuaView.setVisibility(View.VISIBLE);
                TextHelper.setTextIfNotEmpty(subListDetails.partner_phone, partner_phone);
            }
        }

        // With no trainees, both trainee rows are hidden. With one or more, only the first entry's
        // name and phone are shown, and any others are ignored.
        if (mainListDetail.getTrainee() == null || mainListDetail.getTrainee().size() == 0) {
            view.findViewById(R.id.ll_trainee).setVisibility(View.GONE);
            view.findViewById(R.id.ll_trainee_phone).setVisibility(View.GONE);
        }

        if (mainListDetail.getTrainee() != null && mainListDetail.getTrainee().size() > 0) {
            final String trainee_name = mainListDetail.getTrainee().get(0).getTrainee_name();
            final String trainee_phone = mainListDetail.getTrainee().get(0).getTrainee_phone();
            tv_trainee.setText(trainee_name);
            tv_trainee_phone.setText(trainee_phone);
        }
        // When the training time is null or empty, its row is hidden. Otherwise the value is set
        // directly rather than through TextHelper.
        final String appointment_train_time = mainListDetail.getAppointment_train_time();
        if (TextUtils.isEmpty(appointment_train_time)) {
            view.findViewById(R.id.ll_trainee_time).setVisibility(View.GONE);
        } else {
            tv_appointment_train_time.setText(appointment_train_time);
        }

    }

    /**
     * @Description: 设置主View的数据
     */
    public void bindMainDetail(View view) {
        // Binds the node, machine, contact, schedule and code rows of the main section. It looks
        // up several view IDs that also appear in the sub-detail layout, but inside this view
        // only.
        final TextView tv_node_name = (TextView) view.findViewById(R.id.tv_node_name);
        final TextView node_address = (TextView) view.findViewById(R.id.node_address);
        final TextView tv_machine_name = (TextView) view.findViewById(R.id.tv_machine_name);
        final TextView tv_material_code = (TextView) view.findViewById(R.id.tv_material_code);
        final RelativeLayout rl_material_code = (RelativeLayout) view.findViewById(R.id.rl_material_code);
        final TextView kehulianxiren = (TextView) view.findViewById(R.id.kehulianxiren);
        final TextView lianxidianhua = (TextView) view.findViewById(R.id.lianxidianhua);

        final RelativeLayout kehupenghuoreView = (RelativeLayout) view.findViewById(R.id.v_partner_name);
        final RelativeLayout kehupenghuodianhuaView = (RelativeLayout) view.findViewById(R.id.v_partner_phone);
        final TextView partner_name = (TextView) view.findViewById(R.id.partner_name);
        final TextView partner_phone = (TextView) view.findViewById(R.id.partner_phone);


        LinearLayout kehulaiyuanView = view.findViewById(R.id.kehulaiyuanView);
        TextView kehulaiyuan = view.findViewById(R.id.kehulaiyuan);

        RelativeLayout yunyingshijianView = view.findViewById(R.id.yunyingshijianView);

        TextView yunyingshijian = view.findViewById(R.id.yunyingshijian);
        // This repeats the node_sale rule from bindSubDetail, applied to this section's own row.
        if (!TextUtils.isEmpty(subListDetails.node_sale)) {
            yunyingshijianView.setVisibility(View.VISIBLE);
            yunyingshijian.setText(subListDetails.node_sale);
        } else {
            yunyingshijianView.setVisibility(View.GONE);
        }

        // viewMode 1 shows and fills the customer contact, phone and source from the same fields
        // as bindSubDetail.
        if (viewMode == 1) {
            kehulianxiren.setVisibility(View.VISIBLE);
            lianxidianhua.setVisibility(View.VISIBLE);

            kehulaiyuanView.setVisibility(View.VISIBLE);
            TextHelper.setTextIfNotEmpty(subListDetails.contact_name1, kehulianxiren);
            TextHelper.setTextIfNotEmpty(subListDetails.phone1, lianxidianhua);
            TextHelper.setTextIfNotEmpty(subListDetails.creater, kehulaiyuan);
        } else {
            kehulianxiren.setVisibility(View.GONE);
            lianxidianhua.setVisibility(View.GONE);
            kehulaiyuanView.setVisibility(View.GONE);

            // Unlike bindSubDetail, partner rows are considered only for viewMode 0. A value such
            // as 2 hides the customer rows and shows no partner rows.
            if (viewMode == 0) {
                if (!TextUtils.isEmpty(subListDetails.partner_name)) {
                    kehupenghuoreView.setVisibility(View.VISIBLE);
                    TextHelper.setTextIfNotEmpty(subListDetails.partner_name, partner_name);
                }

                if (!TextUtils.isEmpty(subListDetails.partner_phone)) {
                    kehupenghuodianhuaView.setVisibility(View.VISIBLE);
                    TextHelper.setTextIfNotEmpty(subListDetails.partner_phone, partner_phone);
                }
            }
        }

        final TextView node_attribute = (TextView) view.findViewById(R.id.node_attribute);
        final TextView tv_distribut_line = (TextView) view.findViewById(R.id.tv_distribut_line);
        final RelativeLayout rl_line_name = (RelativeLayout) view.findViewById(R.id.rl_line_name);
        final TextView tv_contact_name = (TextView) view.findViewById(R.id.tv_contact_name);
        final TextView tv_contact_phone = (TextView) view.findViewById(R.id.tv_contact_phone);
        final TextView tv_appointment_deploy_time = (TextView) view.findViewById(R.id.tv_appointment_deploy_time);
        final TextView tv_suggest_deploy_begin = (TextView) view.findViewById(R.id.tv_suggest_deploy_begin);

        final TextView tv_vmid = (TextView) view.findViewById(R.id.tv_vmid);
        final TextView tv_serial_code = (TextView) view.findViewById(R.id.tv_serial_code);


        // All values here come from subListDetails. mainListDetail is not read in this method.
        TextHelper.setTextIfNotEmpty(subListDetails.getNode_name(), tv_node_name);
        // The three parts are joined with no separator, so "A", "B" and "C" give "ABC". A null
        // part is left out.
        TextHelper.setTextIfNotEmpty((subListDetails.getArea_name() == null ? "" : subListDetails.getArea_name())
                + (subListDetails.getNode_address() == null ? "" : subListDetails.getNode_address())
                + (subListDetails.node_door == null ? "" : subListDetails.node_door), node_address);
        TextHelper.setTextIfNotEmpty(subListDetails.getMachine_type(), tv_machine_name);
        // Unlike the other rows, the material code is passed together with its container row, so
        // TextHelper.setTextOrHide can act on the whole row.
        TextHelper.setTextOrHide(subListDetails.getMaterial_code(), tv_material_code, rl_material_code);
        TextHelper.setTextIfNotEmpty(subListDetails.getOperation_mode(), node_attribute);
        TextHelper.setTextIfNotEmpty(subListDetails.getLine(), tv_distribut_line);
        TextHelper.setTextIfNotEmpty(subListDetails.getContact_name(), tv_contact_name);
        TextHelper.setTextIfNotEmpty(subListDetails.getContact_phone(), tv_contact_phone);
        TextHelper.setTextIfNotEmpty(subListDetails.getAppointment_deploy_time(), tv_appointment_deploy_time);
        TextHelper.setTextIfNotEmpty(subListDetails.getSuggest_deploy_time(), tv_suggest_deploy_begin);
        TextHelper.setTextIfNotEmpty(subListDetails.getVm_code(), tv_vmid);
        TextHelper.setTextIfNotEmpty(subListDetails.getSerials(), tv_serial_code);
        // The join-type row is hidden for viewMode 0. For any other mode it is filled from
        // getJoin_type().
        if (viewMode == 0) {
            RelativeLayout rl_join_type = (RelativeLayout) view.findViewById(R.id.rl_join_type);
            rl_join_type.setVisibility(View.GONE);
        } else {
            final TextView tv_join_type = (TextView) view.findViewById(R.id.tv_join_type);
            TextHelper.setTextIfNotEmpty(subListDetails.getJoin_type(), tv_join_type);
        }
    }

//------------------------------------------------------------------------- 关于内部类的创建
    //内部类
    public static class Builder {
        /**
         * Collects options for one VmDetailHolder. Unset flags stay false, viewMode and layoutType
         * stay 0, and deployId stays null, which is what the click handler in bindMoreView then
         * receives.
         */
        private Context context;
        private SubListDetailsBody subListDetails;
        private MainListDetailBody mainListDetail;
        private boolean hideSubDetail;
        private boolean hideMainDetail;
        private boolean hideShare;
        private boolean hidePhotos;
        private boolean hideScene;
        private boolean hideMore;
        private int layoutType;
        private String title;
        private String deployId;
        private boolean showFlag;
        private boolean showDoneDate;
        private int viewMode;

        /**
         * The three required inputs are taken here. subListDetails is read by every section, and
         * mainListDetail by the sub-detail section (for the employee phone and trainee data), so
         * neither may be null when those sections are built.
         */
        public Builder(Context context, SubListDetailsBody subListDetails, MainListDetailBody mainListDetail) {
            this.context = context;
            this.subListDetails = subListDetails;
            this.mainListDetail = mainListDetail;
        }

        /**
         * All inflation and binding run inside this call. Setters must be called before build(),
         * and each call produces a new, independent view tree.
         */
        public VmDetailHolder build() {
            return new VmDetailHolder(this);
        }

        /**
         * Each setter stores its value and returns this, so calls can be chained before build().
         */
        public Builder setViewMode(int viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        public Builder setHideSubDetail(boolean hideSubDetail) {
            this.hideSubDetail = hideSubDetail;
            return this;
        }

        public Builder setHideMainDetail(boolean hideMainDetail) {
            this.hideMainDetail = hideMainDetail;
            return this;
        }

        public Builder setDeployId(String deployId) {
            this.deployId = deployId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShowDoneDate(boolean showDoneDate) {
            this.showDoneDate = showDoneDate;
            return this;
        }

        /**
         * Any value other than 0 to 3 leaves every row in bindMoreView at its layout default,
         * before the status overrides are applied.
         */
        public Builder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }
    }

}
