/*
 * Holds a chosen massage body site: id, name, a reference id, a paste image both as a string and
 * as a drawable resource id, and symptoms. MassagerFragment uses the id to load local commands and
 * as nameFlag, the name as the program title, refId for logging, and the resource id for the
 * image.
 */
package com.talranex.massage.bean;

/**
 * 选中的按摩部位，随粘性事件发给按摩页面
 */
public class PositionBean {
    private int id;
    private String name;
    private int refId;
    private String pasteimg;
    private int pasteimgRes;
    private String symptoms;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public void setPasteimg(String pasteimg) {
        this.pasteimg = pasteimg;
    }

    public int getPasteimgRes() {
        return pasteimgRes;
    }

    public void setPasteimgRes(int pasteimgRes) {
        this.pasteimgRes = pasteimgRes;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }
}
