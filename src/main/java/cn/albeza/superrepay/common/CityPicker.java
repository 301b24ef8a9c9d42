/*
 * Keeps province, city and district lists in static fields, loaded once from city.json through
 * CityJsonParser. They are used to build a three-level options picker and to turn the selected
 * indexes back into text. buildPicker or initCityData has to run before any text getter, since the
 * getters read the static lists without checking for null.
 */
package cn.albeza.superrepay.common;

import android.content.Context;

import cn.albeza.superrepay.bean.Cityinfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.util.StorageConfig;

import java.util.ArrayList;

/**
 * @ClassName: CityPicker
 * @Description: 城市选择器
 */
public class CityPicker {
	private static ArrayList<Cityinfo> provinces;
	private static ArrayList<ArrayList<Cityinfo>> cities;
	private static ArrayList<ArrayList<ArrayList<Cityinfo>>> districts;
	private static OptionsPickerView pickerView;

	public static void initCityData(Context context) {
		// Loads only when a list is missing, so later calls reuse the parsed data. The keys area0,
		// area1 and area2 hold the three levels and must be parsed in that order.
		if (provinces == null || cities == null || districts == null) {
			String jsonData = StorageConfig.readFile(context, "city.json");
			CityJsonParser.CityParser parser = new CityJsonParser.CityParser();
			provinces = parser.parseProvinces(jsonData, "area0");
			cities = parser.parseCities(jsonData, "area1", provinces);
			districts = parser.parseDistricts(jsonData, "area2", cities);
		}
	}

	public static OptionsPickerView buildPicker(Context context, OptionsPickerView.OnOptionsSelectListener listener) {
		initCityData(context);

		// A new picker is built on every call and replaces the stored one.
		pickerView = new OptionsPickerView.Builder(context, listener).build();
		pickerView.setPicker(provinces, cities, districts);

		return pickerView;
	}

	/**
	 * The indexes must be the ones the picker reported, since each level is indexed under the
	 * levels above it. The result joins province, city and district with hyphens.
	 */
	public static String getFullAddress(int provinceIndex, int cityIndex, int districtIndex) {
		StringBuffer sb = new StringBuffer(provinces.get(provinceIndex).getPickerViewText());

		sb.append("-")
				.append(cities.get(provinceIndex).get(cityIndex).getPickerViewText())
				.append("-")
				.append(districts.get(provinceIndex).get(cityIndex).get(districtIndex).getPickerViewText());

		return sb.toString();
	}

	/**
	 * 获取地区
	 *
	 * @param provinceIndex
	 * @param cityIndex
	 * @param districtIndex
	 * @return
	 */
	public static String getDistrictText(int provinceIndex, int cityIndex, int districtIndex) {
		String area=districts.get(provinceIndex).get(cityIndex).get(districtIndex).getPickerViewText();
		// A name of one character or less falls back to the province name.
		return area.length() <= 1 ? provinces.get(provinceIndex).getPickerViewText() : area;
	}

	/**
	 * 获取市
	 *
	 * @param provinceIndex
	 * @param cityIndex
	 * @return
	 */
	public static String getCityText(int provinceIndex, int cityIndex) {
		String area=cities.get(provinceIndex).get(cityIndex).getPickerViewText();
		return area.length() <= 1 ? provinces.get(provinceIndex).getPickerViewText() : area;
	}

	/**
	 * 获取省
	 *
	 * @param provinceIndex
	 * @return
	 */
	public static String getProvinceText(int provinceIndex) {
		String area=provinces.get(provinceIndex).getPickerViewText();
		return area.length() <= 1 ? provinces.get(provinceIndex).getPickerViewText() : area;
	}

}
