package com.ijoysoft.adv.request;

import java.util.ArrayList;

/**
 * The ad unit ids of one group, in order, and the ad type they are built as.
 */
public class AdmobIdGroup {
    private final int type;
    private final ArrayList<String> items;

    public AdmobIdGroup(int type, ArrayList<String> items) {
        this.type = type;
        this.items = items;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public int getType() {
        return type;
    }
}
