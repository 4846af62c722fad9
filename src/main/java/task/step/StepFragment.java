package task.step;

import app.net.BaseFragment;

/**
 * 工作任务步骤基类
 */
public class StepFragment extends BaseFragment {
}
