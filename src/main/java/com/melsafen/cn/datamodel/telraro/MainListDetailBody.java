/*
 * Holds one deploy order's details behind read-only getters. Ids and task counts are ints, while
 * times, names and phones stay strings as received. The trainees are nested as TraineeModel
 * entries, so the whole order can travel between screens as one Serializable object.
 */
package com.melsafen.cn.datamodel.telraro;

import java.io.Serializable;
import java.util.List;

/**
 * A deploy order: numbers, customer, staff, task counts and trainees.
 */
public class MainListDetailBody implements Serializable {
    private int id;
    private String number;
    private String add_time;
    private String deploy_name;
    private String customer_name;
    private String customer_phone;
    private String emp_name;
    private String emp_phone;
    /**
     * The three task counts are kept exactly as sent; this class derives nothing from them, so any
     * progress such as done out of total is worked out by the caller.
     */
    private int totalTask;
    private int assignedTask;
    private int doneTask;
    private String appointment_train_time;
    /**
     * One entry per trainee of the order; the class never fills it, so it holds whatever list the
     * data carried.
     */
    private List<TraineeModel> trainee;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getDeploy_name() {
        return deploy_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getEmp_phone() {
        return emp_phone;
    }

    public int getTotalTask() {
        return totalTask;
    }

    public int getAssignedTask() {
        return assignedTask;
    }

    public int getDoneTask() {
        return doneTask;
    }

    public String getAppointment_train_time() {
        return appointment_train_time;
    }

    public List<TraineeModel> getTrainee() {
        return trainee;
    }
}
