/*
 * Holds a head and a body, where the body carries a has_more value and a list of jobs, and each
 * job carries its own list of steps along with ids, status, node name and vmCode. Data passes one
 * way through plain getters and setters, from the outer model to BodyData to JobData to StepsData,
 * with no logic or checks in between. BodyData and JobData are inner (non-static) classes, so each
 * instance must be created through an enclosing TaskStepModel, for example model.new JobData().
 */
package com.melsafen.cn.datamodel.task;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskStepModel implements Serializable {

    private BodyData body;
    private HeadModel head;

    public BodyData getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(BodyData body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }
    public class BodyData implements Serializable {

        /**
         * Kept as a raw int; nothing in this class gives it a range or meaning, so any reading of
         * it is left to the caller.
         */
        private int has_more;
        /**
         * The list is stored and handed back by reference, so a caller that adds to the list from
         * getJobs changes this body directly.
         */
        private List<JobData> jobs;

        public int getHas_more() {
            return this.has_more;
        }

        public List<JobData> getJobs() {
            return this.jobs;
        }

        public void setHas_more(int has_more) {
            this.has_more = has_more;
        }

        public void setJobs(List<JobData> jobs) {
            this.jobs = jobs;
        }
    }

    public class JobData implements Serializable
    {
        private int created;
        private int finished;
        private int id;
        private String nodeName;
        private String remark;
        private int status;
        /**
         * Declared as ArrayList rather than List, so setSteps accepts only an ArrayList or a
         * subclass of it.
         */
        private ArrayList<StepsData> steps;
        private int taskId;
        private String vmCode;

        public int getCreated()
        {
            return this.created;
        }

        public int getFinished()
        {
            return this.finished;
        }

        public int getId()
        {
            return this.id;
        }

        /**
         * The accessor pair is named JobRemark while the field is remark; both read and write that
         * one field.
         */
        public String getJobRemark()
        {
            return this.remark;
        }

        public String getNodeName()
        {
            return this.nodeName;
        }

        public int getStatus()
        {
            return this.status;
        }

        public ArrayList<StepsData> getSteps()
        {
            return this.steps;
        }

        public int getTaskId()
        {
            return this.taskId;
        }

        public String getVmCode()
        {
            return this.vmCode;
        }

        public void setCreated(int created)
        {
            this.created = created;
        }

        public void setFinished(int finished)
        {
            this.finished = finished;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public void setJobRemark(String remark)
        {
            this.remark = remark;
        }

        public void setNodeName(String nodeName)
        {
            this.nodeName = nodeName;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setSteps(ArrayList<StepsData> steps)
        {
            this.steps = steps;
        }

        public void setTaskId(int taskId)
        {
            this.taskId = taskId;
        }

        public void setVmCode(String vmCode)
        {
            this.vmCode = vmCode;
        }
    }
}
