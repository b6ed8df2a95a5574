/*
 * Groups the massage data types as static nested classes; ProgramBean and DataBean declare no
 * fields of their own. BuweiBean and its ZzlistBean entries are Serializable, so a BuweiBean can
 * travel with its whole zzlist as one serialized object, while FangAnBean is not Serializable.
 * Every nested class exposes getters only, so nothing in these classes changes a value once it is
 * filled.
 */
package com.talranex.massage.massager.model;

import java.io.Serializable;
import java.util.List;

/**
 * 按摩方案数据：部位（BuweiBean）与排行方案（FangAnBean）
 */
public class ProgramBean {

    public static class DataBean {

        /**
         * 部位，作为 "POSITION" 传递，所以可序列化
         */
        public static class BuweiBean implements Serializable {
            private int id;
            private String name;
            /**
             * nameFlag is a String here and in FangAnBean, but an int in IntentProgramBean.
             */
            private String nameFlag;
            private String imgRes;
            private int pasteimgRes;
            private String pasteimg;
            private String symptoms;
            private String firstPic;
            private String describe;
            /**
             * Each ZzlistBean must stay Serializable, because serializing a BuweiBean also
             * serializes every element of this list.
             */
            private List<ZzlistBean> zzlist;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNameFlag() {
                return nameFlag;
            }

            public String getImgRes() {
                return imgRes;
            }

            public int getPasteimgRes() {
                return pasteimgRes;
            }

            public String getPasteimg() {
                return pasteimg;
            }

            public String getSymptoms() {
                return symptoms;
            }

            public String getFirstPic() {
                return firstPic;
            }

            public String getDescribe() {
                return describe;
            }

            public List<ZzlistBean> getZzlist() {
                return zzlist;
            }

            /**
             * 症状，描述以 "|" 分隔
             */
            public static class ZzlistBean implements Serializable {
                private String title;
                private String firstPic;
                private String describe;

                public String getTitle() {
                    return title;
                }

                public String getFirstPic() {
                    return firstPic;
                }

                public String getDescribe() {
                    return describe;
                }
            }
        }

        /**
         * 排行榜方案
         */
        public static class FangAnBean {
            /**
             * Not Serializable, so unlike BuweiBean it cannot be put into an Intent extra as a
             * Serializable.
             */
            private int count;
            private String name;
            private String picUrl;
            private String nameFlag;

            public int getCount() {
                return count;
            }

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getNameFlag() {
                return nameFlag;
            }
        }
    }
}
