/*
 * Serializable bundle of exam material as string lists, one list for each pair of vehicle group
 * (bus, car, motorcycle, truck) and course (one or four), eight lists in all. Each getter returns
 * the stored list itself, so changes made through it show up in this object, and a list never set
 * is null.
 */
package com.dormelor.axjk.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 考试资料
 */
public class ExamMaterialVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Field names combine a vehicle group and a course number; picking a list means mapping a car
     * type and course to one of the eight names, for example a bus with course 4 reads busCourse4.
     */
    private List<String> busCourse1;
    private List<String> busCourse4;
    private List<String> carCourse1;
    private List<String> carCourse4;
    private List<String> motoCourse1;
    private List<String> motoCourse4;
    private List<String> truckCourse1;
    private List<String> truckCourse4;

    public List<String> getBusCourse1() {
        return busCourse1;
    }

    public List<String> getBusCourse4() {
        return busCourse4;
    }

    public List<String> getCarCourse1() {
        return carCourse1;
    }

    public List<String> getCarCourse4() {
        return carCourse4;
    }

    public List<String> getMotoCourse1() {
        return motoCourse1;
    }

    public List<String> getMotoCourse4() {
        return motoCourse4;
    }

    public List<String> getTruckCourse1() {
        return truckCourse1;
    }

    public List<String> getTruckCourse4() {
        return truckCourse4;
    }

    public void setBusCourse1(List<String> busCourse1) {
        this.busCourse1 = busCourse1;
    }

    public void setBusCourse4(List<String> busCourse4) {
        this.busCourse4 = busCourse4;
    }

    public void setCarCourse1(List<String> carCourse1) {
        this.carCourse1 = carCourse1;
    }

    public void setCarCourse4(List<String> carCourse4) {
        this.carCourse4 = carCourse4;
    }

    public void setMotoCourse1(List<String> motoCourse1) {
        this.motoCourse1 = motoCourse1;
    }

    public void setMotoCourse4(List<String> motoCourse4) {
        this.motoCourse4 = motoCourse4;
    }

    public void setTruckCourse1(List<String> truckCourse1) {
        this.truckCourse1 = truckCourse1;
    }

    public void setTruckCourse4(List<String> truckCourse4) {
        this.truckCourse4 = truckCourse4;
    }
}
