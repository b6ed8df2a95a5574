/*
 * Carries one custom program between the server and the app as a Serializable bean: scalar fields
 * plus an ordered list of Info segments, each with a category, a float duration in minutes and a
 * sequence number. Only id, name, buwei and infos have setters; status, siteImageStr, index,
 * headimgurl, nickname and count can only be read through this class.
 */
package com.talranex.massage.massager.model;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义方案；字段名即服务器的字段名
 */
public class DIYProgramBean implements Serializable {
    private int id;
    private String name;
    private String buwei;
    private int status;
    private String siteImageStr;
    private int index;
    private String headimgurl;
    private String nickname;
    private int count;
    /**
     * The elements are Info objects, which implement Serializable themselves so that a serialized
     * DIYProgramBean can carry its segments.
     */
    private List<Info> infos;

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

    public String getBuwei() {
        return buwei;
    }

    public void setBuwei(String buwei) {
        this.buwei = buwei;
    }

    public int getStatus() {
        return status;
    }

    public String getSiteImageStr() {
        return siteImageStr;
    }

    public int getIndex() {
        return index;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getCount() {
        return count;
    }

    public List<Info> getInfos() {
        return infos;
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
    }

    /**
     * 一段波形：类别 0..6，分钟数，序号（从 1 开始）
     */
    public static class Info implements Serializable {
        private int category;
        /**
         * A float, so a segment can last a fraction of a minute, for example 1.5.
         */
        private float min;
        private int number;

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
