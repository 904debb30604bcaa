/*
 * Plain list-item model whose two filling constructors set different icon fields: one sets the
 * resource id iconRes, the other sets the string icon plus desc.
 */
package com.ld.projectcore.entity;

public class BaseItem {
    public int id;
    /*icon 图标*/
    public String icon;
    /*待显示的文字*/
    public String name;
    /*描述的相关的文字内容*/
    public String desc;

    /**
     * 图标资源 id
     */
    public int iconRes;

    public BaseItem() {

    }

    public BaseItem(String name, int id,int icon) {
        this.name = name;
        this.iconRes = icon;
        this.id = id;
    }

    public BaseItem(int id, String name, String icon, String desc) {
        this.name = name;
        this.icon = icon;
        this.id = id;
        this.desc = desc;
    }
}
