/*
 * A region entry with an id and a name. The name is what getPickerViewText shows, and it has a
 * setter but no getter of its own.
 */
package cn.albeza.superrepay.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 省市区信息（来自本地 city.json），供地区选择器展示。
 */
public class Cityinfo implements IPickerViewData {
    private String id;
    private String city_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    @Override
    public String getPickerViewText() {
        return city_name;
    }
}
