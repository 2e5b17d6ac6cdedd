/*
 * Holds an id, a name and a selection flag; the flag is also exposed through accessors.
 */
package com.js.banggong.ui.main.index;

/** 招工种类 */
public class TextBean {

    public int id;
    public String name;
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
