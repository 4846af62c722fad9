/*
 * Walks through a task's items one screen per item, then shows a remark screen if the remark extra
 * is 1. Items come from the detail cached by task id, and earlier answers come from the answers
 * extra. Pressing Next submits the current item's answer with the latest location. currentStep
 * indexes both items and the fragments list; that list grows with each shown step and shrinks with
 * each Previous, in step with the fragment back stack. The Next button's label doubles as state,
 * telling whether a tap opens the photo picker, and menuState picks which action item the menu
 * shows.
 */
package com.melsafen.cn.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.baidu.location.BDLocation;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.util.LocationTools;
import com.melsafen.cn.datamodel.task.StepsData;
import com.melsafen.cn.datamodel.task.TaskDetailModel;
import com.melsafen.cn.datamodel.task.TaskItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.AppLog;

import app.http.store.MapStore;

import task.step.MultiChoiceStepFragment;
import task.step.PhotoStepFragment;
import task.step.RemarkStepFragment;
import task.step.SingleChoiceStepFragment;
import task.step.StepFragment;
import task.step.TextStepFragment;

public class NTaskStepActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Picks the fragment type from the item type and has that fragment submit. Coordinates still
     * at their default 0 are sent as the string 0.0 until the first location fix.
     */
    private void submitStep(int index) {
        if (items != null) {
            TaskItemModel item = items.get(index);
            switch (item.getType()) {
                case 1: //单选题
                    ((SingleChoiceStepFragment) fragments.get(index)).submitSingleAnswer(item.getId(), jobId, String.valueOf(longitude), String.valueOf(latitude));
                    break;
                case 2: //多选题
                    ((MultiChoiceStepFragment) fragments.get(index)).submitMultiAnswer(item.getId(), jobId, String.valueOf(longitude), String.valueOf(latitude));
                    break;
                case 3: //文字题
                    ((TextStepFragment) fragments.get(index)).submitTextAnswer(item.getId(), jobId, String.valueOf(longitude), String.valueOf(latitude));
                    break;
                case 4: //拍照题
                    // expiredTime is in seconds, hence the factor of 1000. With expiredTime 1700
                    // the limit is 1,700,000 ms, and any current time at or after that sets
                    // isChecked.
                    boolean isChecked = expiredTime * 1000 <= System.currentTimeMillis();

                    ((PhotoStepFragment) fragments.get(index)).submitPhotoAnswer(item.getId(), jobId, String.valueOf(longitude), String.valueOf(latitude), isChecked);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Reads the detail that NTaskDetailActivity cached under this task id, and returns null when
     * none was stored, which leaves items null.
     */
    private List<TaskItemModel> loadItems(int taskId) {
        MapStore<Integer, TaskDetailModel> store = new MapStore<>(this, "ntask_detail");
        TaskDetailModel taskDetail = store.get(taskId);
        if (taskDetail != null) {
            return taskDetail.getBody().getItems();
        }
        return null;
    }

    /**
     * Setting the label back to next makes the following Next tap submit and advance instead of
     * opening the picker.
     */
    public void onPhotoDone(){
        AppLog.logDebug("photo done");
        nextButton.setText(getString(R.string.next));
    }

    /**
     * Index into items and fragments; the value items.size() stands for the remark step.
     */
    private int currentStep = 0;
    private Button prevButton;
    private Button nextButton;
    /**
     * Saved answers keyed by item position, filled by prepareSteps.
     */
    private Map<Integer, StepsData> stepMap = new HashMap<>();
    /**
     * One fragment per step shown so far, kept aligned with the back stack.
     */
    private List<StepFragment> fragments = new ArrayList<>();
    private TextView titleView;

    private FragmentManager fragmentManager;

    private int taskId;
    private int jobId;
    private String vmCode;
    private int remark;
    private List<TaskItemModel> items;
    private String remarkContent;
    private int taskStatus;
    private int jobStatus;
    private long expiredTime;
    private ArrayList<StepsData> answers;
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.ntask_step_title);
        prevButton = (Button) findViewById(R.id.ntask_step_pre);
        nextButton = (Button) findViewById(R.id.ntask_step_next);

        // Both buttons route to onClick, which tells them apart by view id.
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ntask_step_pre) {
            // Dropping the current fragment and popping its transaction keeps the list and the
            // back stack aligned with currentStep.
            fragments.remove(currentStep);

            currentStep--;

            fragmentManager.popBackStack();
            // The previous step's type sets the label: a photo step asks for a photo unless task
            // status is 3 or job status is 5.
            if (items.get(currentStep).getType() == 4) {
                if (taskStatus != 3 && jobStatus != 5){
                    nextButton.setText(getString(R.string.take_photo));
                }else{
                    nextButton.setText(getString(R.string.next));
                }

                updateMenu(1);
            } else {
                nextButton.setText(getString(R.string.next));
                updateMenu(0);
            }
            titleView.setText(getString(R.string.task_project) + (currentStep + 1) + "/" + items.size());
            if (currentStep == 0) prevButton.setVisibility(View.GONE);
        } else if (id == R.id.ntask_step_next) {
            // Comparing the label text is how a photo step knows that the photo is still to be
            // taken.
            if (nextButton.getText().toString().equals(getString(R.string.take_photo))) {
                ((PhotoStepFragment) fragments.get(currentStep)).openPhotoPicker();
            } else {
                // Reaching here with currentStep at or past the item count means the remark step
                // is showing.
                if (currentStep >= items.size()) {
                    ((RemarkStepFragment) fragments.get(currentStep)).submitRemark(jobId);

                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // The current answer is submitted before advancing. The next step gets its
                    // saved answer, or null. Without a remark step the last item ends the job.
                    submitStep(currentStep);
                    currentStep++;
                    // Example with 3 items and remark 0: Next on step 2 submits it, currentStep
                    // becomes 3, and the screen closes with RESULT_OK. With remark 1 the remark
                    // step shows instead.
                    if (currentStep >= items.size() && remark != 1) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showStep(currentStep, stepMap.get(currentStep));
                    }
                }
            }


        }
    }

    /**
     * Changes the menu only when task status is 3 or job status is 5 and the deadline, in seconds,
     * is still ahead; otherwise menuState stays as it was.
     */
    private void updateMenu(int state) {
        if (taskStatus == 3 || jobStatus == 5){
            //时间在截至日期前
            if (expiredTime * 1000 > System.currentTimeMillis()){
                menuState = state;
                // Makes the system call onCreateOptionsMenu again with the new state.
                invalidateOptionsMenu();
            }
        }
    }

    /**
     * Returns false for null or empty answers. Otherwise items must be non-null. Each answer is
     * keyed by its item's position, and currentStep is set to 0, so the first step shows.
     */
    private boolean prepareSteps() {
        if (answers != null) {
            if (answers.size() == 0) return false;
        } else {
            return false;
        }

        // The outer loop runs over positions and the inner one over answers. With item ids 7 and 9
        // and one answer for item 9, stepMap becomes {1: that answer}, and a later answer for the
        // same item overwrites an earlier one.
        for (int i = 0; i < items.size(); i++) {
            int itemId = items.get(i).getId();
            for (StepsData answer : answers) {
                if (answer.getItem_id() == itemId) {
                    stepMap.put(i, answer);
                }
            }
        }
        currentStep = 0;
        return true;
    }


    /**
     * Builds a new fragment for the step, records it in fragments and commits it to the back stack
     * under a tag made of the type name plus the index, so that Previous can pop it.
     */
    private void showStep(int index, StepsData stepsData) {
        if (index == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        // Kept in the field because onClick pops the back stack through it.
        fragmentManager = getSupportFragmentManager();
        if (items != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Past the last item, the remark step shows only when remark is 1; with remark 0,
            // onClick finishes the activity before calling here.
            if (index >= items.size() && remark == 1) {
                titleView.setText(getString(R.string.remark));
                nextButton.setText(getString(R.string.next));
                RemarkStepFragment fragment = new RemarkStepFragment();
                fragments.add(fragment);
                fragment.setRemarkInfo(remarkContent, taskStatus, jobStatus);
                transaction.replace(R.id.ntask_step_content, fragment);
                transaction.addToBackStack("remark"+index);
                transaction.commit();
                updateMenu(0);
            } else {
                titleView.setText(getString(R.string.task_project) + (index + 1) + "/" + items.size());
                TaskItemModel item = items.get(index);
                switch (item.getType()) {
                    case 1: //单选题
                        SingleChoiceStepFragment singleFragment = new SingleChoiceStepFragment();
                        fragments.add(singleFragment);
                        singleFragment.setStepInfo(index, item, taskStatus, jobStatus);
                        singleFragment.setStepsData(stepsData);
                        transaction.replace(R.id.ntask_step_content, singleFragment);
                        transaction.addToBackStack("single"+index);
                        transaction.commit();
                        updateMenu(0);
                        break;
                    case 2: //多选题
                        MultiChoiceStepFragment multiFragment = new MultiChoiceStepFragment();
                        fragments.add(multiFragment);
                        multiFragment.setStepInfo(index, item, taskStatus, jobStatus);
                        multiFragment.setStepsData(stepsData);
                        transaction.replace(R.id.ntask_step_content, multiFragment);
                        transaction.addToBackStack("multi"+index);
                        transaction.commit();
                        updateMenu(0);
                        break;
                    case 3: //文字题
                        TextStepFragment textFragment = new TextStepFragment();
                        fragments.add(textFragment);
                        textFragment.setStepInfo(index, item, taskStatus, jobStatus);
                        textFragment.setStepsData(stepsData);
                        transaction.replace(R.id.ntask_step_content, textFragment);
                        transaction.addToBackStack("edit"+index);
                        transaction.commit();
                        updateMenu(0);
                        break;
                    case 4: //拍照题
                        // The photo label is set only when task status is not 3 and job status is
                        // not 5; otherwise the button keeps its previous text.
                        if (taskStatus != 3 && jobStatus != 5) {
                            nextButton.setText(getString(R.string.take_photo));
                        }
                        PhotoStepFragment fragment = new PhotoStepFragment();
                        fragments.add(fragment);
                        fragment.setStepInfo(index, item, taskStatus, jobStatus);
                        fragment.setStepsData(stepsData);
                        transaction.replace(R.id.ntask_step_content, fragment);
                        transaction.addToBackStack("photo"+index);
                        transaction.commit();
                        // Photo steps offer the edit action, while the other step types set state
                        // 0, which shows no item.
                        updateMenu(1);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * LocationTools follows this activity's lifecycle as an observer, and each location it posts
     * overwrites latitude and longitude for the next submit.
     */
    private void startLocation(){
        LocationTools locationTools = new LocationTools(NTaskStepActivity.this);
        getLifecycle().addObserver(locationTools);
        locationTools.observe(NTaskStepActivity.this, new Observer<BDLocation>() {
            @Override
            public void onChanged(BDLocation bdLocation) {
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();

            }
        });
    }

    /**
     * 0 shows no action item, 1 shows an edit item and 2 shows a complete item.
     */
    private int menuState = 0;
    private double latitude;
    private double longitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntask_step);
        enableHomeUp();

        Intent intent = getIntent();
        taskId = intent.getIntExtra("taskId", 0);
        jobId = intent.getIntExtra("jobId", 0);
        vmCode = intent.getStringExtra("vmCode");
        remark = intent.getIntExtra("remark", 0);
        remarkContent = intent.getStringExtra("remarkContent");
        taskStatus = intent.getIntExtra("taskStatus", 0);
        jobStatus = intent.getIntExtra("jobStatus", 0);
        expiredTime = intent.getLongExtra("expiredTime", 0);

        getSupportActionBar().setTitle(vmCode);

        // Items and answers must be read before prepareSteps, which walks both.
        items = loadItems(taskId);
        answers = (ArrayList<StepsData>) intent.getSerializableExtra("answers");

        bindViews();

        // Without saved answers, the first step shows empty.
        if (prepareSteps()) {
            showStep(currentStep, stepMap.get(currentStep));
        } else {
            showStep(currentStep, null);
        }

        startLocation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuState == 1){
           // Both items use id 1, which is the id onOptionsItemSelected checks.
           menu.add(1, 1, 1, R.string.edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }else if (menuState == 2){
           menu.add(1, 1, 1, R.string.complete).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the references to the step fragments.
        fragments.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole activity instead of returning to the previous step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 1) {
            // Toggles between the two states. Edit moves to complete and sets the take-photo
            // label, so the next Next opens the picker; complete moves back to edit with the next
            // label. The label changes even when updateMenu leaves menuState untouched.
            if (menuState == 1){
                updateMenu(2);
                nextButton.setText(getString(R.string.take_photo));
            }else{
                updateMenu(1);
                nextButton.setText(getString(R.string.next));
            }

        }

        return super.onOptionsItemSelected(item);
    }
}
