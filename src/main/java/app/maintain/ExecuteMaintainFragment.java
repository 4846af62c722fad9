/*
 * Collects one repair result (a chosen solution, a description and up to four photos) for a single
 * repair status and hands it back to the host activity as its result. onCreateView reads the
 * status and edit flag from the arguments, builds the photo list and then requests the solutions
 * for that status from the server. In edit mode, once the solutions arrive, the form is filled
 * from the host activity's edit bean and a refresh event carrying the status is posted. Photos
 * come back through onActivityResult, from a capture or from the preview screen, and the form is
 * cleared whenever the fragment becomes invisible.
 */
package app.maintain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.EditBeanOfCustom;
import com.melsafen.cn.daily.bean.SolutionListBean;
import com.melsafen.cn.daily.repair.ExecuteMaintainActivity;

import app.http.RequestHelper;

import app.photo.PhotoClickListener;
import me.iwf.photopicker.PhotoPreview;

import app.adapter.PhotoAdapter;
import app.adapter.SolutionAdapter;
import app.api.MaintenanceApi;
import app.log.AppLog;
import app.net.LoggingObserver;
import app.util.ImageFileUtils;
import app.ui.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 完成维修
 */
public class ExecuteMaintainFragment extends LazyLoadFragment {
    //维修方案，维修描述，维修照片
    private View rootView;
    private RecyclerView solutionRecyclerView;
    private RecyclerView photoRecyclerView;
    private EditText descEdit;
    private SolutionAdapter solutionAdapter;
    private PhotoAdapter photoAdapter;

    /**
     * 保存图片的路径
     */
    private ArrayList<String> photoPaths;
    /**
     * Builds the request for the solution list; it is created in onCreateView before loadSolutions
     * uses it.
     */
    private MaintenanceApi presenter;

    private final String TAG = "ExecuteMaintainFragment ";

    /**
     * Replaced by the "key_status" argument in onCreateView. It is then used as the solution query
     * parameter, the "localRepairOption" extra and the data of the edit refresh event.
     */
    private int status = 1;
    private boolean isEdited = false;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        //清空数据
        if (!isVisible) {
            // Switching away from this page discards unsaved input, so each page starts empty when
            // shown again. This needs both adapters, which onCreateView builds.
            resetForm();
        }
    }

    /**
     * 清空数据
     */
    private void resetForm() {
        photoAdapter.clearPhotos();
        // Only the check marks are removed; the loaded solution items stay in the adapter.
        solutionAdapter.setAllChecked(false);
        descEdit.getText().clear();
    }

    private void findViews() {
        solutionRecyclerView = rootView.findViewById(R.id.maintain_rv_solution);
        descEdit = rootView.findViewById(R.id.maintain_edit_desc);
        photoRecyclerView = rootView.findViewById(R.id.rv_photos);
    }

    /**
     * 检查数据合法性
     */
    private boolean validateInput() {
        // The checks run in this order: solution, then description, then photos. The first one
        // that fails shows its toast and returns, so the user sees at most one message per tap.
        if (!solutionAdapter.hasCheckedItem()) {
            Toast.makeText(getActivity(), "请选择维修结论", Toast.LENGTH_LONG).show();
            return false;
        }
        // Only a zero-length description is rejected; text made only of spaces passes.
        if (TextUtils.isEmpty(descEdit.getText())) {
            Toast.makeText(getActivity(), "描述内容不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!photoAdapter.hasPhotos()) {
            Toast.makeText(getActivity(), "请上传照片", Toast.LENGTH_LONG).show();
            return false;
        }


        return true;

    }


    /**
     * Puts the status and edit flag in the arguments under the keys that onCreateView reads back.
     */
    public static ExecuteMaintainFragment newInstance(int status, boolean isEdited) {

        ExecuteMaintainFragment fragment = new ExecuteMaintainFragment();
        Bundle b = new Bundle();
        b.putInt("key_status", status);
        b.putBoolean("key_isedited", isEdited);  //是否为编辑状态
        fragment.setArguments(b);


        return fragment;
    }

    private void loadSolutions() {
        // The adapter is given this same list instance. onNext later refills it in place and
        // notifies the adapter, so the adapter never has to be replaced.
        List<SolutionListBean.Body> solutions = new ArrayList<>();


        solutionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        solutionAdapter = new SolutionAdapter(R.layout.repair_solution_option_item, solutions);
        solutionRecyclerView.setAdapter(solutionAdapter);
        RequestBean requestBean = presenter.listSolutions(String.valueOf(status));
        // The host is cast to BaseActivity for the request helper; the response is handled in
        // onNext below.
        RequestHelper.getInstance().requestObject((BaseActivity) getActivity(), requestBean, SolutionListBean.class).subscribe(new LoggingObserver<SolutionListBean>() {

            @Override
            public void onNext(SolutionListBean solutionListBean) {
                List<SolutionListBean.Body> body = solutionListBean.getBody();

                //添数据之前先清空
                solutions.clear();
                //把获取到的数据添加到集合中
                solutions.addAll(body);
                //刷新adapter
                solutionAdapter.notifyDataSetChanged();
                //判断是否为编辑状态
                if (isEdited) {
                    AppLog.logDebug("editLog" + TAG, isEdited + " status=" + status);

                    //在获取到数据之后给这一部分角色赋值
                    //得到数据EditBeanOfCustom主要有solutionId，desc，photos这三部分
                    EditBeanOfCustom editBean = ((ExecuteMaintainActivity) getActivity()).getEditBean();
                    AppLog.logDebug("editLog" + TAG, " editBean=" + editBean);
                    if (editBean != null) {
                        fillEditData(editBean.getSolutionId(), editBean.getDesc(), editBean.getPhotos());
                    }
                    //发送通知修改数据
                    MboxEventBusData eventBusData = new MboxEventBusData();
                    // The event carries this page's status, so a listener can tell which page was
                    // refilled.
                    eventBusData.setAction(MboxEventBus.EventAction.ACTION_REFRESH_EDIT_DATA.getAction()).setData(status);
                    MboxEventBus.post(eventBusData);
                }
            }
        });
    }

    /**
     * 初始化图片列表
     */
    private void initPhotoList() {
        // The adapter is given photoPaths itself. Capture and preview results change that list in
        // place and then notify the adapter.
        photoAdapter = new PhotoAdapter(getActivity(), photoPaths, 3);
        photoAdapter.setShowAddItem(true);
        photoAdapter.applyLayoutManager(photoRecyclerView);
        photoRecyclerView.setAdapter(photoAdapter);
        photoRecyclerView.setItemAnimator(new DefaultItemAnimator());

        photoAdapter.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four paths already present, tapping the add tile shows the four-photo limit
                // toast and no photo is taken.
                if (photoPaths != null && photoPaths.size() >= 4) {
                    Toast.makeText(getContext(), "最多四张照片", Toast.LENGTH_LONG).show();
                    return;
                }
                takePhoto();

            }
        });

        photoAdapter.setOnPhotoClickListener(new PhotoClickListener() {
            @Override
            public void onPhotoClick(View view, int position, boolean isAddItem) {
                // The preview is started with this fragment as target, so its result comes back to
                // this onActivityResult under PhotoPreview.REQUEST_CODE. When isAddItem is true
                // the index is shifted down by one; for example, position 2 opens photo 1.
                PhotoPreview.builder()
                        .setPhotos(photoPaths)
                        .setCurrentItem(isAddItem ? position - 1 : position)
                        .setShowDeleteButton(true)
                        .start(getActivity(), ExecuteMaintainFragment.this, PhotoPreview.REQUEST_CODE);
            }

        });
    }


    /**
     * 点击提交，判断数据是否为空
     */
    public void submitResult() {
        // Only the first checked solution is sent. The id 0 and the empty description stay as they
        // are only when nothing is checked, which validateInput already rules out.
        if (validateInput()) {
            List<SolutionListBean.Body> solutions = solutionAdapter.getCheckedSolutions();
            int solutionId = 0;
            String solutionDesc = "";
            if (solutions.size() > 0) {
                solutionDesc = solutions.get(0).getSolutionDesc();
                solutionId = solutions.get(0).getId();
            }
            // Each adapter path is passed through ImageFileUtils.resolvePath before it goes into
            // the "photographs" extra.
            List<String> paths = photoAdapter.getPhotoPaths();
            ArrayList<String> resolvedPaths = new ArrayList<>();
            for (int i=0;i<paths.size();i++) {
                resolvedPaths.add(ImageFileUtils.resolvePath(getActivity(), paths.get(i)));
            }
            String desc = descEdit.getText().toString();
            Intent data = new Intent();
            data.putExtra("solutionId", solutionId);
            data.putExtra("solutionDesc", solutionDesc);
            data.putExtra("photographs", resolvedPaths);
            data.putExtra("describe", desc);
            data.putExtra("localRepairOption", status);

            // The extras become the host activity's result, and the activity closes at once.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * 拍照或预览返回的图片路径集合
     *
     * @param data 不一定只有一张
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture or preview leaves the current photo list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                // A capture result is taken from the path saved in imagePath, not from the
                // returned intent. An empty path adds nothing.
                String photoPath = imagePath;
                AppLog.logDebug(TAG, "onActivityResult data==" + data);
                if (TextUtils.isEmpty(photoPath)) {
                    return;
                }
                photoPaths.add(photoPath);
                photoAdapter.notifyDataSetChanged();
                break;
            case PhotoPreview.REQUEST_CODE:
                if (null != data) {
                    // The preview returns the photos that remain under "SELECTED_PHOTOS", and the
                    // list is replaced in place so the adapter's reference stays valid. For
                    // example, with three photos and one deleted in the preview, two paths remain.
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    AppLog.logDebug(TAG, "onActivityResult photos==" + paths.size());
                    photoPaths.clear();
                    photoPaths.addAll(paths);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 编辑时，让fragment中的控件都显示为编辑后的数据
     */
    public void fillEditData(int solutionId, String desc,
                             List<String> photos) {
        // The saved solution id is matched against the loaded items, and the saved description and
        // photos replace what the form shows.
        solutionAdapter.checkById(solutionId);

        descEdit.setText(desc);
        photoAdapter.setPhotos(photos);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.execute_maintain_layout, null, false);
        // The list must exist before initPhotoList, which hands it to the adapter.
        photoPaths = new ArrayList<>();

        Bundle b = getArguments();
        // newInstance always sets both keys; a missing key would read as 0 or false.
        status = b.getInt("key_status");
        isEdited = b.getBoolean("key_isedited");

        presenter = new MaintenanceApi(getActivity());


        // The views are found first, and the photo adapter is built before loadSolutions, because
        // the edit-mode fill in its callback calls photoAdapter.setPhotos.
        findViews();
        initPhotoList();
        loadSolutions();


        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();
        AppLog.logDebug(TAG, "onResume");
    }

    @Override
    protected void onLazyLoadStop() {

    }
}
