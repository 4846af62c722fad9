/*
 * Holds the detail of one stock log entry: who made and reviewed it, which repository and
 * organization it belongs to, its status, its counts, its attachments and the list of
 * PMProductModel lines it covers. Each field has a plain getter and setter, and no method
 * validates or derives a value. The list setters store the given reference, so the caller and this
 * object share one list. Dates and review times are kept as strings, so any parsing is left to the
 * reader.
 */
package com.melsafen.cn.datamodel.stockmanage;

import java.io.Serializable;
import java.util.List;

public class LogDetailBody implements Serializable {
    private String adminname;
    /**
     * attach holds strings only; nothing here limits its size or rejects null entries.
     */
    private List<String> attach;
    private String date;
    private int eid;
    private String ename;
    private int id;
    private String loginName;
    /**
     * num is a double while numChanged is an int, so fractional quantities fit only in num.
     */
    private double num;
    private int numChanged;
    private int orgId;
    /**
     * When product was never set, getProduct returns null rather than an empty list.
     */
    private List<PMProductModel> product;
    private String qrstring;
    private String remark;
    private int repoId;
    private String repoName;
    private String reviewTime;
    /**
     * The sType field is reached through getSType and setSType; type, further down, is a separate
     * int with its own accessors.
     */
    private int sType;
    private String sapId;
    private String sn;
    /**
     * status is an int and statusDesc is kept alongside it as text; nothing here keeps the two in
     * step, so setting one does not update the other.
     */
    private int status;
    private String statusDesc;
    private int type;
    /**
     * The accessors for these two fields keep the lowercase m after get or set, as in
     * getmReviewName and setmReviewTime.
     */
    private String mReviewName;
    private String mReviewTime;


    public String getAdminname() {
        return adminname;
    }

    public List<String> getAttach() {
        return attach;
    }

    public String getDate() {
        return date;
    }

    public int getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public int getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public double getNum() {
        return num;
    }

    public int getNumChanged() {
        return numChanged;
    }

    public int getOrgId() {
        return orgId;
    }

    public List<PMProductModel> getProduct() {
        return product;
    }

    public String getQrstring() {
        return qrstring;
    }

    public String getRemark() {
        return remark;
    }

    public int getRepoId() {
        return repoId;
    }

    public String getRepoName() {
        return repoName;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public int getSType() {
        return sType;
    }

    public String getSapId() {
        return sapId;
    }

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getType() {
        return type;
    }

    public void setAdminname(String adminname) {
        this.adminname = adminname;
    }

    public void setAttach(List<String> attach) {
        this.attach = attach;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public void setNumChanged(int numChanged) {
        this.numChanged = numChanged;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setProduct(List<PMProductModel> product) {
        this.product = product;
    }

    public void setQrstring(String qrstring) {
        this.qrstring = qrstring;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepoId(int repoId) {
        this.repoId = repoId;
    }

    public void setRepoName(String repoName) {
        this.repoName = repoName;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setSType(int sType) {
        this.sType = sType;
    }

    public void setSapId(String sapId) {
        this.sapId = sapId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getmReviewName() {
        return mReviewName;
    }

    public String getmReviewTime() {
        return mReviewTime;
    }

    public void setmReviewName(String mReviewName) {
        this.mReviewName = mReviewName;
    }

    public void setmReviewTime(String mReviewTime) {
        this.mReviewTime = mReviewTime;
    }
}
