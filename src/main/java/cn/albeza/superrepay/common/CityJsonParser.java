/*
 * Turns one JSON document into the three nested lists that a province, city and district picker
 * needs. The calls must run in order on the same data. parseProvinces reads a code-to-name object,
 * parseCities looks up an array of [id, name] pairs for each province code, and parseDistricts
 * does the same for each city id. As a result, districtList.get(i).get(j) lines up with
 * cityList.get(i).get(j). The two public code lists grow on every call and are never cleared.
 */
package cn.albeza.superrepay.common;

import cn.albeza.superrepay.bean.Cityinfo;

import com.ralmemex.android.log.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

/**
 * Json解析
 */
public class CityJsonParser {
    public static class CityParser {
        /**
         * Filled by parseProvinces with each province key; repeated calls on one instance append
         * duplicates.
         */
        public ArrayList<String> provinceCodeList = new ArrayList<>();
        /**
         * Despite its name, it is filled with element 1 of each city pair, which is the same value
         * stored as the city name.
         */
        public ArrayList<String> cityCodeList = new ArrayList<>();

        public ArrayList<Cityinfo> parseProvinces(String jsonData, String cityKey) {

            ArrayList<Cityinfo> provinceList = new ArrayList<>();
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(jsonData);
            JsonObject obj = element.getAsJsonObject();
            JsonObject provinceMap = obj.getAsJsonObject(cityKey);
            Cityinfo province;
            // Provinces follow the iteration order of the JSON object; each key becomes the id and
            // its string value becomes the name.
            for (Map.Entry<String, JsonElement> entry : provinceMap.entrySet()) {
                province = new Cityinfo();
                province.setCity_name(entry.getValue().getAsString());
                province.setId(entry.getKey());
                provinceCodeList.add(entry.getKey());
                provinceList.add(province);
            }
            Logger.log("province_list_code = " + provinceCodeList);
            return provinceList;

        }

        public ArrayList<ArrayList<Cityinfo>> parseCities(String jsonData, String cityKey, ArrayList<Cityinfo> provinceList) {

            ArrayList<ArrayList<Cityinfo>> cityList = new ArrayList<>();
            JsonParser parser = new JsonParser();
            JsonObject cityMap = parser.parse(jsonData).getAsJsonObject().getAsJsonObject(cityKey);

            Cityinfo city = null;
            for (Cityinfo province : provinceList) {
                ArrayList<Cityinfo> vccity = new ArrayList<>();
                // Every province id must have an array under cityKey, because a missing one yields
                // null and size() then throws.
                JsonArray cityArray = cityMap.getAsJsonArray(province.getId());
                for (int i = 0; i < cityArray.size(); i++) {
                    city = new Cityinfo();
                    // Each entry is an array whose element 0 is the id and element 1 is the name,
                    // and both are read with getAsString.
                    city.setCity_name(cityArray.get(i).getAsJsonArray().get(1).getAsString());
                    city.setId(cityArray.get(i).getAsJsonArray().get(0).getAsString());
                    cityCodeList.add(cityArray.get(i).getAsJsonArray().get(1).getAsString());
                    vccity.add(city);
                }
                cityList.add(vccity);
            }
            return cityList;
        }

        public ArrayList<ArrayList<ArrayList<Cityinfo>>> parseDistricts(String jsonData, String cityKey, ArrayList<ArrayList<Cityinfo>> cityList) {

            JsonParser parser = new JsonParser();
            JsonObject districtMap = parser.parse(jsonData).getAsJsonObject().getAsJsonObject(cityKey);
            ArrayList<ArrayList<ArrayList<Cityinfo>>> districtList = new ArrayList<>();
            Cityinfo city = null;
            for (int i = 0; i < cityList.size(); i++) {
                ArrayList<ArrayList<Cityinfo>> vcDistrict = new ArrayList<>();
                for (int j = 0; j < cityList.get(i).size(); j++) {
                    ArrayList<Cityinfo> v = new ArrayList<>();
                    JsonArray districtArray = districtMap.getAsJsonArray(cityList.get(i).get(j).getId());
                    // Districts are read from the last element back, so each district list is in
                    // reverse order of its JSON array, unlike provinces and cities.
                    for (int k = districtArray.size() - 1; k >= 0; k--) {
                        city = new Cityinfo();
                        city.setCity_name(districtArray.get(k).getAsJsonArray().get(1).getAsString());
                        city.setId(districtArray.get(k).getAsJsonArray().get(0).getAsString());
                        v.add(city);
                    }
                    vcDistrict.add(v);
                }
                districtList.add(vcDistrict);
            }

            return districtList;
        }
    }
}
