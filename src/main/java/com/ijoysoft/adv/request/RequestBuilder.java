/*
 * Turns a named entry of the settings' JSON groups into an AdmobIdGroup holding its type and its
 * ids in order.
 */
package com.ijoysoft.adv.request;

import app.ad.core.config.AdConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class RequestBuilder {
    /**
     * The group of that name in the settings' "groups", or null when there is none.
     */
    public static AdmobIdGroup getIdGroup(String name) {
        JSONObject groups = AdConfig.getSettings().optJSONObject("groups");
        // A missing groups object and a null name both end in null, like an unknown name.
        JSONObject group = groups == null || name == null ? null : groups.optJSONObject(name);
        if (group == null) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = group.optJSONArray("ids");
        // Without an ids array the group still comes back, with an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        // A missing type reads as 0.
        return new AdmobIdGroup(group.optInt("type"), ids);
    }
}
