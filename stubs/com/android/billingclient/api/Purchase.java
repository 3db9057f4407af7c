// Stand-in for the billing library's Purchase: an owned product's JSON record.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    /** The original JSON. */
    public final String a;
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        a = json;
        c = new JSONObject(json);
    }

    /** Product ids: the "productIds" array, else the single "productId". */
    public List<String> getSkus() {
        List<String> skus = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int index = 0; index < ids.length(); index++) skus.add(ids.optString(index));
        } else if (c.has("productId")) {
            skus.add(c.optString("productId"));
        }
        return skus;
    }

    @Override
    public String toString() {
        return "Purchase: " + a;
    }
}
