/*
 * Exposes five fields through getters only and has no setters, so nothing in this class changes
 * them. nameFlag is an int here, unlike the String nameFlag in ProgramBean's nested beans.
 */
package com.talranex.massage.massager.model;

/**
 * 自定义方案可选的部位
 */
public class IntentProgramBean {
    private String picUrl;
    private String name;
    private int nameFlag;
    private String pasteimg;
    private String symptoms;

    public String getPicUrl() {
        return picUrl;
    }

    public String getName() {
        return name;
    }

    public int getNameFlag() {
        return nameFlag;
    }

    public String getPasteimg() {
        return pasteimg;
    }

    public String getSymptoms() {
        return symptoms;
    }
}
