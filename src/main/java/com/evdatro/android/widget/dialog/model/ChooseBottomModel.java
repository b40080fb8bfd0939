/*
 * Mutable row data: name, type flag, position, logo URL, selection string and a free-form tag with
 * accessors.
 */
package com.evdatro.android.widget.dialog.model;

public class ChooseBottomModel {
    public String name;
    public int type;//0没选中1选中
    public int position;
    public String logoUrl;
    public String isSelected;//是否用户选中
    public Object tag;//自定义标识

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
