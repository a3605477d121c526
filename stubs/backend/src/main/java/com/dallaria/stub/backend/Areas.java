/* Stand-in for the app's REST backend: member-center area search (the counties of a city, from reference.json
   "regions": provinces with their cities with their counties, each level under "subAreas"). */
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

    /** ?id=city id: [AmapAreaCounty] that city's counties; [] for an unknown city. */
    private Object counties(Request req) {
        String city = String.valueOf(req.queryInt("id"));
        JSONArray out = new JSONArray();
        JSONArray provinces = store.reference("regions");
        for (int i = 0; i < provinces.size(); i++) {
            JSONArray cities = provinces.getJSONObject(i).getJSONArray("subAreas");
            for (int j = 0; cities != null && j < cities.size(); j++) {
                if (!city.equals(cities.getJSONObject(j).getString("id"))) continue;
                JSONArray counties = cities.getJSONObject(j).getJSONArray("subAreas");
                for (int k = 0; counties != null && k < counties.size(); k++) {
                    JSONObject c = counties.getJSONObject(k);
                    JSONObject o = new JSONObject(true);
                    o.put("id", c.getIntValue("id"));
                    o.put("pid", Integer.valueOf(city));
                    o.put("adcode", c.getIntValue("id"));
                    o.put("name", c.getString("name"));
                    o.put("level", "district");
                    out.add(o);
                }
            }
        }
        return out;
    }
}
