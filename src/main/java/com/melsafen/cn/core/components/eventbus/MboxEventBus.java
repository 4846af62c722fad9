/*
 * A static event bus: one lazily created PublishSubject that callers subscribe to through getBus
 * and emit into through post. Subscribers get only events posted after they subscribe, since a
 * PublishSubject replays nothing.
 */
package com.melsafen.cn.core.components.eventbus;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 公用EventBus
 */
public class MboxEventBus {
    /**
     * Created on the first getBus call and never replaced afterwards.
     */
    private static Subject<MboxEventBusData> bus;

    public static Subject<MboxEventBusData> getBus() {
        // Locking on the class keeps two threads from each creating a subject on the first call.
        synchronized (MboxEventBus.class) {
            if (bus == null) {
                bus = PublishSubject.create();
            }
        }
        return bus;
    }

    public static void post(MboxEventBusData busData) {
        // Calls onNext directly, so subscribers run on the posting thread unless they pick their
        // own scheduler.
        getBus().onNext(busData);
    }

    /**
     * getAction returns the given string, which for some constants is lowercase and differs from
     * name(). For example, ACTION_MAIN_HIDE_BOTTOM_NAVIGATION gives
     * action_main_hide_bottom_navigation, so compare using the same method on both sides.
     */
    public enum EventAction {
        ACTION_MAIN_CHANGE_LINE("ACTION_MAIN_CHANGE_LINE"),//首页切换线路
        ACTION_REFRESH_TASK_NOTIFY("ACTION_REFRESH_TASK_NOTIFY"),
        ACTION_REFRESH_UPLOAD("ACTION_REFRESH_UPLOAD"),
        ACTION_MAIN_HIDE_BOTTOM_NAVIGATION("action_main_hide_bottom_navigation"),
        ACTION_DAILY_SWITCH_MODULE("ACTION_DAILY_SWITCH_MODULE"),
        ACTION_REPORT_SWITCH_MODULE("action_report_switch_module"),//报修切换模块
        ACTION_POP_ACCEPTANCE_VIEW("ACTION_POP_ACCEPTANCE_VIEW"),
        ACTION_MAINTAIN_AND_REPAIR_SWITCH_MODULE("ACTION_MAINTAIN_AND_REPAIR_SWITCH_MODULE"),
        ACTION_REFRESH_TAB_COUNT("ACTION_REFRESH_TAB_COUNT"),
        ACTION_REFRESH_TAB_COUNT_REVERSE("action_refresh_tab_count_reverse"),
        ACTION_REFRESH_EDIT_DATA("action_refresh_edit_data"),
        ACTION_REPAIR_SEARCH_STATUS("action_repair_search_status"),
        ACTION_REPAIR_DISTRIBUTION_OR_ACCEPTANCE_SUCCESS("action_repair_distribution_or_acceptance_success");

        private String action;

        EventAction(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

}
