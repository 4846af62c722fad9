/*
 * Maps a response of the BaseHeadBean header plus a list of IceboxRestartRecord entries; each
 * entry has four String fields and no behavior beyond getters and setters.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import java.util.List;

/**
 * 重启记录列表
 */
public class IceboxRestartRecordListBean extends BaseHeadBean{

    private List<IceboxRestartRecord> body;

    public List<IceboxRestartRecord> getBody() {
        return body;
    }

    public void setBody(List<IceboxRestartRecord> body) {
        this.body = body;
    }

    /**
     * Unlike the Parcelable nested types in this package, this record is neither Parcelable nor
     * Serializable, so it cannot be put into an Intent or Bundle as is.
     */
    public static class IceboxRestartRecord{

        private String reboot_time;
        private String cur_version;
        /**
         * Kept as a String rather than a boolean, so any check has to compare the text returned by
         * getIs_update.
         */
        private String is_update;
        private String vm_code;

        public String getCur_version() {
            return cur_version;
        }

        public String getIs_update() {
            return is_update;
        }

        public String getReboot_time() {
            return reboot_time;
        }

        public String getVm_code() {
            return vm_code;
        }

        public void setCur_version(String cur_version) {
            this.cur_version = cur_version;
        }

        public void setIs_update(String is_update) {
            this.is_update = is_update;
        }

        public void setReboot_time(String reboot_time) {
            this.reboot_time = reboot_time;
        }

        public void setVm_code(String vm_code) {
            this.vm_code = vm_code;
        }
    }
}
