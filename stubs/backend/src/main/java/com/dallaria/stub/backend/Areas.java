/* Stand-in for the app's REST backend: member-center area endpoints (the counties of a city, from reference.json
   "regions"). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Areas {
    private final Store store;

    Areas(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/area/amap/search", this::counties);
    }

    /** ?id=city id: [AmapAreaCounty] the regions whose pid is that city. */
    private Object counties(Request req) {
        int city = req.queryInt("id");
        JSONArray out = new JSONArray();
        JSONArray all = store.reference("regions");
        for (int i = 0; i < all.size(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.getIntValue("pid") == city) out.add(r);
        }
        return out;
    }
}
