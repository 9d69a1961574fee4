// Stand-in for lljjcoder city picker's CityConfig: what the picker dialog starts at and looks like (style values are kept; the cyclic, padding and text settings are not acted on).
package com.lljjcoder.citywheel;

import android.content.Context;

public class CityConfig {
    /** names only */
    public enum CityInfoType { BASE }

    /** province, city and district */
    public enum WheelType { PRO_CITY_DIS }

    Context context;
    String title;
    int textSize;
    String titleBackgroundColor;
    String textColor;
    String cancelTextColor;
    String confirmTextColor;
    boolean provinceCyclic;
    boolean cityCyclic;
    boolean districtCyclic;
    String province;
    String city;
    String district;
    int itemPadding;
    CityInfoType cityInfoType = CityInfoType.BASE;
    WheelType wheelType = WheelType.PRO_CITY_DIS;

    private CityConfig() {
    }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder textSize(int textSize) {
            config.textSize = textSize;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder textColor(String color) {
            config.textColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            config.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            config.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            config.districtCyclic = cyclic;
            return this;
        }

        public Builder province(String province) {
            config.province = province;
            return this;
        }

        public Builder city(String city) {
            config.city = city;
            return this;
        }

        public Builder district(String district) {
            config.district = district;
            return this;
        }

        public Builder itemPadding(int padding) {
            config.itemPadding = padding;
            return this;
        }

        public Builder setCityInfoType(CityInfoType type) {
            config.cityInfoType = type;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
