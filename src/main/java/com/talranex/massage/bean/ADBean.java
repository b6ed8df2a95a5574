/*
 * Read-only holder of two string fields. Nothing in it sets them.
 */
package com.talranex.massage.bean;

/**
 * 启动页广告：picName 为图片地址，picLink 为点击打开的淘宝商品 id
 */
public class ADBean {
    private String picName;
    private String picLink;

    public String getPicName() {
        return picName;
    }

    public String getPicLink() {
        return picLink;
    }
}
