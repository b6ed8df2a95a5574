/*
 * Read-only list item. check defaults to false, and no method here changes it.
 */
package com.talranex.massage.bean;

/**
 * 方案列表项：标题、描述、是否选中
 */
public class ProgramBean {
    private String title;
    private String desc;
    private boolean check;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isCheck() {
        return check;
    }
}
