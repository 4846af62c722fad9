/*
 * Login screen for replenishing one machine, followed by a view of its supply history. onCreate
 * shows LeaseFragment at once when the intent already carries a login model; otherwise it shows
 * LoginFragment. LoginFragment posts the password, counts failures in a static counter and, after
 * five, stores a lock time in AppPrefs that blocks logins for 30 minutes. A successful login goes
 * to handleLoginModel, which stores the replenish token and swaps in LeaseFragment. That fragment
 * loads the supply history and counts down from 10, then opens RBoxActivity with the provider
 * details and cups, unless the start button does so first.
 */
package com.melsafen.cn.boxreplenish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.SupplyApi;
import app.dialog.DialogFactory;
import app.dialog.UboxDialogFragment;
import app.net.BaseFragment;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;
import app.util.DateUtils;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.replenish.ReplenishHisModel;
import com.melsafen.cn.datamodel.replenish.ReplenishLoginModel;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 补货登录
 */
//登录页面, 内嵌租赁历史界面
public class RLoginActivity extends BaseActivity {
    /**
     * Set by handleLoginModel to the lease fragment it last showed.
     */
    private LeaseFragment currentFragment;
    /**
     * Static, so the count is shared by every LoginFragment in the process and survives a new
     * activity, but not a process restart; the lock time itself is kept in AppPrefs. It returns to
     * zero only once an expired lock is cleared.
     */
    private static int loginFailCount;
    /**
     * Taken from the "vm_code" extra; used as the login machine code, the title and the inner code
     * given to LeaseFragment.
     */
    private String vmCode;
    private AppPrefs tokenStore;

    
    public static class LoginFragment extends BaseFragment {
        private EditText passwordEdit;
        private TextView errorTipText;
        private String vmCode;
        private Button loginButton;
        private AppPrefs tokenStore;

        /**
         * The no-argument constructor lets the system re-create the fragment; vm_code then comes
         * from the saved arguments.
         */
        public LoginFragment() {
        }

        public LoginFragment(String code) {
            super();
            // Kept in the arguments, so a copy the system re-creates after a restart has it too.
            Bundle args = new Bundle();
            args.putString("vm_code", code);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.replenish_login, null);

            passwordEdit = (EditText) rootView.findViewById(R.id.login_pass_edit);
            errorTipText = (TextView) rootView.findViewById(R.id.login_error_tip);

            loginButton = (Button) rootView.findViewById(R.id.login_bt);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String password = passwordEdit.getText().toString();
                    if (password.equals("")) {
                        errorTipText.setText(getString(R.string.pass_not_empty));
                    } else {
                        // A stored lock time of 0 means no lock is active.
                        if (tokenStore.getRlockTime() == 0) {
                            requestLogin(vmCode, DateUtils.encrypt(password, 3));
                        } else {
                            // With the lock set at time T, a click 20 minutes later gives
                            // 1,200,000 ms, which is not above 1,800,000, so only a toast appears;
                            // at 31 minutes the count and lock are cleared and the login is sent.
                            long loginTime = System.currentTimeMillis() - tokenStore.getRlockTime();
                            // 锁定30分钟后允许重新登录
                            if (loginTime > 1800000) {
                                loginFailCount = 0;
                                tokenStore.setRlockTime(0);
                                requestLogin(vmCode, DateUtils.encrypt(password, 3));
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.rlogin_error_tip), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requireArguments throws if the fragment has no arguments, so it must be created
            // through the one-argument constructor or re-created by the system.
            vmCode = requireArguments().getString("vm_code");
            tokenStore = new AppPrefs(getActivity());
        }

        private void requestLogin(String vmCode, String pwd) {
            if (loginLoadingDialog == null) {
                loginLoadingDialog = DialogFactory.showProgressDialog(requireActivity());
            }

            UserSessionPrefs userStore = new UserSessionPrefs(getActivity());
            SupplyApi api = new SupplyApi(getActivity());
            // Sends the machine code, the account and key token from UserSessionPrefs, and the
            // password after DateUtils.encrypt.
            RequestBean requestBean = api.login(vmCode, userStore.getAccount(), userStore.getKeyToken(), pwd, 0);
            postRequestDefault(0, requestBean);
        }

        private UboxDialogFragment loginLoadingDialog;

        @Override
        public void onRequestError(int what, RequestBean request, String error) {
            // Only login failures are handled here.
            if (request.getUrl().contains("/login")) {
                if (loginLoadingDialog != null) {
                    loginLoadingDialog.dismiss();
                }
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();

                if (request.getUrl().contains("/login")) {
                    // Only errors reported with a non-zero what are counted. The fifth counted
                    // failure stores the current time as the lock start.
                    if (what != 0) {
                        loginFailCount++;
                        if (loginFailCount >= 5) {
                            tokenStore.setRlockTime(System.currentTimeMillis());
                        }
                    }
                }
            }
        }

        @Override
        public void onSuccessMessage(RequestBean requestBean, String body) {
            if (requestBean.getUrl().contains("/login")) {
                // Casting to RLoginActivity means this fragment must be hosted by that activity.
                ReplenishLoginModel model = GsonUtils.fromJson(body, ReplenishLoginModel.class);
                ((RLoginActivity) getActivity()).handleLoginModel(model);
                if (loginLoadingDialog != null) {
                    loginLoadingDialog.dismiss();
                }
            }
        }

    }

    //租赁表扣取与显示
    public static class LeaseFragment extends BaseFragment {
        private ListView leaseListView;
        private TextView providerNameText;
        private TextView leaseTimeText;
        private TextView leaseModeText;
        private TextView loginTimeText;
        private TextView sellTimeText;
        private Button startButton;
        /**
         * Counts down from 10, one step per timer tick.
         */
        private int countdownSeconds = 10;
        private Timer countdownTimer;
        private ReplenishLoginModel loginModel;
        private String innerCode;

        public LeaseFragment() {
        }

        public LeaseFragment(ReplenishLoginModel loginModel, String innerCode) {
            // Kept in the arguments, so a copy the system re-creates after a restart has them too.
            Bundle args = new Bundle();
            args.putSerializable("rep_login_model", loginModel);
            args.putString("inner_code", innerCode);
            setArguments(args);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loginModel = (ReplenishLoginModel) requireArguments().getSerializable("rep_login_model");
            innerCode = requireArguments().getString("inner_code");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.replenish_lease_layout, null);
            bindViews(rootView);
            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Asks for up to 5 history entries for this machine and provider.
            requestLeaseList(innerCode, loginModel.getBody().getProvider().getProviderId(), 5);

            countdownTimer = new Timer();
            // The first tick runs at once with no delay, so the button first shows (9), and the
            // count reaches 0 on the tenth tick, about 9 seconds after the view is created.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. The button text is updated through runOnUiThread,
                    // and only when isAdded() is true.
                    countdownSeconds--;
                    // Cancelling here stops further ticks once the box has been opened.
                    if (countdownSeconds == 0) {
                        countdownTimer.cancel();
                        openBox();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                startButton.setText(getString(R.string.replenish_start) + "(" + countdownSeconds + ")");
                            }
                        }
                    });
                }
            }, 0, 1000);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // 销毁之前，取消定时器
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }

        /**
         * Passes the inner code, provider id, period id, login serial and cups to RBoxActivity,
         * then finishes the host activity so Back does not return to this screen.
         */
        private void openBox() {
            int providerId = loginModel.getBody().getProvider().getProviderId();
            int period = loginModel.getBody().getProvider().getPeriodId();
            Intent intent = new Intent(getActivity(), RBoxActivity.class);
            intent.putExtra("inner_code", innerCode);
            intent.putExtra("provider_id", providerId);
            intent.putExtra("period_id", period);
            intent.putExtra("login_sn", loginModel.getBody().getProvider().getSn());
            // The cast fails at run time if the cups list type is not Serializable.
            intent.putExtra("cups", (Serializable) loginModel.getBody().getCups());
            startActivity(intent);
            getActivity().finish();
        }

        private void requestLeaseList(String innerCode, int providerId, int count) {
            SupplyApi api = new SupplyApi(getActivity());
            RequestBean requestBean = api.getSupplyHistory(innerCode, providerId, count);
            postRequestDefault(0, requestBean);
        }

        @Override
        public void onSuccessMessage(RequestBean requestBean, String body) {
            // Only the history response is handled.
            if (requestBean.getUrl().contains("/get_supply_his")) {
                ReplenishHisModel model = GsonUtils.fromJson(body, ReplenishHisModel.class);
                showLeaseHistory(model);
            }
        }

        private void bindViews(View rootView) {
            providerNameText = (TextView) rootView.findViewById(R.id.lease_provider_name);
            leaseTimeText = (TextView) rootView.findViewById(R.id.lease_time);
            leaseModeText = (TextView) rootView.findViewById(R.id.lease_mode);
            loginTimeText = (TextView) rootView.findViewById(R.id.lease_login_time);
            sellTimeText = (TextView) rootView.findViewById(R.id.lease_sell_time);
            startButton = (Button) rootView.findViewById(R.id.lease_start);
            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancels the countdown first so it cannot call openBox a second time.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    openBox();
                }
            });

            // Depends on loginModel having been read from the arguments in onCreate, which runs
            // before onCreateView.
            ReplenishLoginModel.Provider lease = loginModel.getBody().getProvider();
            providerNameText.setText(lease.getProviderName());
            leaseTimeText.setText(
                    getString(R.string.lease_date) + ":" + lease.getRentBegin() + "-" + lease.getRentEnd());
            leaseModeText.setText(lease.getPeriodName());
            loginTimeText.setText(lease.getLoginBegin() + "-" + lease.getLoginEnd());
            sellTimeText.setText(lease.getSellBegin() + "-" + lease.getSellEnd());

            leaseListView = (ListView) rootView.findViewById(R.id.rep_lease_list);
        }

        public void showLeaseHistory(ReplenishHisModel model) {
            // The history may arrive after the fragment has been detached; in that case nothing is
            // shown.
            if (isAdded()) {
                List<ReplenishHisModel.Body> list = model.getBody();
                leaseListView.setAdapter(new LeaseHistoryAdapter(list));
            }
        }

        

        /**
         * Shows one row per history entry, in list order, with the position as the item id.
         */
        public class LeaseHistoryAdapter extends BaseAdapter {
            List<ReplenishHisModel.Body> items;

            public LeaseHistoryAdapter(List<ReplenishHisModel.Body> items) {
                this.items = items;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public ReplenishHisModel.Body getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row view is reused, but its text views are looked up again on each
                // call.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.replenish_lease_list_item, null);
                }

                ReplenishHisModel.Body item = getItem(position);
                TextView date = (TextView) convertView.findViewById(R.id.rep_lease_item_date);
                TextView time = (TextView) convertView.findViewById(R.id.rep_lease_item_time);
                TextView status = (TextView) convertView.findViewById(R.id.rep_lease_item_status);
                // The same createTs timestamp is formatted twice, once as a date and once as a
                // time.
                String sDate = DateUtils.formatDate(item.getCreateTs());
                String sTime = DateUtils.formatTime(item.getCreateTs());

                date.setText(sDate);
                time.setText(sTime);
                // Status 4 shows success, and status 5 shows failed, with the reason on a second
                // line when there is one; any other status sets no text.
                switch (item.getStatus()) {
                    case 4:// 成功
                        status.setText(getString(R.string.success));
                        break;
                    case 5:

                        if (item.getReason() != null) {
                            status.setText(getString(R.string.failed) + "\n" + item.getReason());
                        } else {
                            status.setText(getString(R.string.failed));
                        }
                        break;
                    default:
                        break;
                }

                return convertView;
            }
        }
    }

    /**
     * Stores the replenish token from the login body, titles the bar with the machine code and
     * replaces the screen with the lease view.
     */
    private void handleLoginModel(ReplenishLoginModel loginModel) {
        tokenStore.setReplenishToken(loginModel.getBody().getToken());
        getSupportActionBar().setTitle(vmCode);
        currentFragment = new LeaseFragment(loginModel, vmCode);
        switchFragment(currentFragment);
    }

    private void switchFragment(Fragment current) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace leaves only the new fragment in the frame.
        transaction.replace(R.id.replenish_l_s_frame, current);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tokenStore = new AppPrefs(this);

        setContentView(R.layout.replenish_l_s);

        vmCode = getIntent().getStringExtra("vm_code");

        // A login model in the intent skips the password screen and goes straight to the lease
        // view.
        ReplenishLoginModel loginModel = (ReplenishLoginModel) getIntent().getSerializableExtra("rep_login_model");

        // After a restart the fragment manager brings back the screen that was shown.
        if (savedInstanceState != null) {
            return;
        }
        // Only a first launch reaches this point, so the fragment is chosen exactly once.
        if (loginModel != null) {
            handleLoginModel(loginModel);
        } else {
            Fragment current = new LoginFragment(vmCode);
            switchFragment(current);
        }
    }

    
}
