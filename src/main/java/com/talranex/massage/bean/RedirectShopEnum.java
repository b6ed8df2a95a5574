/*
 * Three shop constants, with ordinals 0, 1 and 2 in declared order.
 */
package com.talranex.massage.bean;

/**
 * 商品跳转的商店：淘宝、天猫、京东
 */
public enum RedirectShopEnum {
    TAOBAO, TIANMAO, JD
}
