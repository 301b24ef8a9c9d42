// Replacement of the Android-PickerView library (not served): an item that gives its own text to the wheel.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
