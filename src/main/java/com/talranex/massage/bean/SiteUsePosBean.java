/*
 * Holds two lists describing a body site. Each item is a static nested class that has only
 * getters. FfListBean items carry a title, two text values and two pictures. DwListBean items
 * carry a title, a second title, a description and one picture. A list that was never filled is
 * returned as null, so callers must check before iterating.
 */
package com.talranex.massage.bean;

import java.util.List;

/**
 * 部位的使用方法（ffList）与部位图解（dwList）
 */
public class SiteUsePosBean {
    private List<FfListBean> ffList;
    private List<DwListBean> dwList;

    public List<FfListBean> getFfList() {
        return ffList;
    }

    public List<DwListBean> getDwList() {
        return dwList;
    }

    public static class FfListBean {
        private String zzTitle;
        private String pinlv;
        private String qiangdu;
        private String firstPic;
        private String secondPic;

        public String getZzTitle() {
            return zzTitle;
        }

        public String getPinlv() {
            return pinlv;
        }

        public String getQiangdu() {
            return qiangdu;
        }

        public String getFirstPic() {
            return firstPic;
        }

        public String getSecondPic() {
            return secondPic;
        }
    }

    public static class DwListBean {
        private String zzTitle;
        private String title;
        private String describe;
        private String firstPic;

        public String getZzTitle() {
            return zzTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getFirstPic() {
            return firstPic;
        }
    }
}
