package com.obvanix.sdk.channel.platform.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The platform's goods; toString() is the JSON array the game parses. */
public class GoodsList {
    private final List<GoodsItem> items = new ArrayList<>();

    /** Reads the "data" array of the products answer. */
    public GoodsList(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject each = data.getJSONObject(i);
            items.add(new GoodsItem(each.getString("goods_name"), each.getString("goods_number"),
                    each.getString("goods_id"), each.getString("goods_register_id"),
                    each.optString("goods_describe"), each.optString("goods_icon"),
                    each.getDouble("goods_price"), each.optInt("type")));
        }
    }

    public List<GoodsItem> getItems() {
        return items;
    }

    public String toString() {
        JSONArray array = new JSONArray();
        try {
            for (GoodsItem item : items) {
                JSONObject each = new JSONObject();
                each.put("goods_name", item.getGoodsName());
                each.put("goods_number", item.getGoodsNumber());
                each.put("goods_id", item.getGoodsId());
                each.put("goods_register_id", item.getGoodsRegisterId());
                each.put("goods_describe", item.getGoodsDescribe());
                each.put("goods_icon", item.getGoodsIcon());
                each.put("goods_price", item.getGoodsPrice());
                each.put("type", item.getType());
                array.put(each);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }
}
