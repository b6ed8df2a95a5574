/*
 * Declares one mode constant, SELECT, whose ordinal is 0.
 */
package com.talranex.massage.bean;

/**
 * 家庭成员页的模式
 */
public enum FamilyUserEditTypeEnum {
    SELECT
}
