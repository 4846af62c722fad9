/*
 * Holds one trainee's name, phone, sex and age, all as strings, so the age is text and is not
 * parsed here. It is listed under MainListDetailBody's trainee list.
 */
package com.melsafen.cn.datamodel.telraro;

import java.io.Serializable;

/**
 * A trainee of a deploy order.
 */
public class TraineeModel implements Serializable {
    private String trainee_name;
    private String trainee_phone;
    private String trainee_sex;
    private String trainee_age;

    public String getTrainee_name() {
        return trainee_name;
    }

    public String getTrainee_phone() {
        return trainee_phone;
    }

    public String getTrainee_sex() {
        return trainee_sex;
    }

    public String getTrainee_age() {
        return trainee_age;
    }
}
