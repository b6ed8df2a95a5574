/*
 * Holds the daily task data: a list of tasks plus a video address and a code image for sharing.
 * Only getters exist, so every field comes from outside. A missing list reads as null, and each
 * task's counts are plain ints that read 0 when absent.
 */
package com.talranex.massage.bean;

import java.util.List;

/**
 * 每日任务（红包）：任务列表、视频任务的地址、分享用的二维码图片
 */
public class TaskBean {
    private List<ReturnListBean> returnList;
    private String videoUrl;
    private String codeImage;

    public List<ReturnListBean> getReturnList() {
        return returnList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCodeImage() {
        return codeImage;
    }

    /**
     * 一项任务：taskCount 已完成次数，count 总次数，liqucount 已领取次数
     */
    public static class ReturnListBean {
        /**
         * Task identifier. Like the counts below, it defaults to 0 when not filled.
         */
        private int id;
        private String image;
        private int taskCount;
        private int count;
        private String describe;
        private String title;
        private int liqucount;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getTaskCount() {
            return taskCount;
        }

        public int getCount() {
            return count;
        }

        public String getDescribe() {
            return describe;
        }

        public String getTitle() {
            return title;
        }

        public int getLiqucount() {
            return liqucount;
        }
    }
}
