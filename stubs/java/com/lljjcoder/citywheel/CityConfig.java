/*
 * Stand-in for the city picker library's com.lljjcoder.citywheel.CityConfig (the 2.x style, whose
 * Builder takes a Context), which no registry serves: what CityPickerView shows and where it starts.
 */
package com.lljjcoder.citywheel;

import android.content.Context;

public class CityConfig {

    /** How much of each place the picker reports: BASE is the names. */
    public enum CityInfoType {
        BASE
    }

    /** Which columns the picker shows: PRO_CITY_DIS is province, city and district. */
    public enum WheelType {
        PRO_CITY_DIS
    }

    final Context context;
    final String title;
    final String titleBackgroundColor;
    final int textSize;
    final String titleTextColor;
    final String textColor;
    final String confirmTextColor;
    final String cancelTextColor;
    final String province;
    final String city;
    final String district;
    final int visibleItemsCount;
    final boolean provinceCyclic;
    final boolean cityCyclic;
    final boolean districtCyclic;
    final boolean showBackground;
    final int itemPadding;
    final CityInfoType cityInfoType;
    final WheelType wheelType;

    private CityConfig(Builder builder) {
        context = builder.context;
        title = builder.title;
        titleBackgroundColor = builder.titleBackgroundColor;
        textSize = builder.textSize;
        titleTextColor = builder.titleTextColor;
        textColor = builder.textColor;
        confirmTextColor = builder.confirmTextColor;
        cancelTextColor = builder.cancelTextColor;
        province = builder.province;
        city = builder.city;
        district = builder.district;
        visibleItemsCount = builder.visibleItemsCount;
        provinceCyclic = builder.provinceCyclic;
        cityCyclic = builder.cityCyclic;
        districtCyclic = builder.districtCyclic;
        showBackground = builder.showBackground;
        itemPadding = builder.itemPadding;
        cityInfoType = builder.cityInfoType;
        wheelType = builder.wheelType;
    }

    public static class Builder {
        private final Context context;
        private String title = "";
        private String titleBackgroundColor = "#E9E9E9";
        private int textSize = 18;
        private String titleTextColor = "#585858";
        private String textColor = "#585858";
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String province;
        private String city;
        private String district;
        private int visibleItemsCount = 5;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private boolean showBackground = true;
        private int itemPadding = 5;
        private CityInfoType cityInfoType = CityInfoType.BASE;
        private WheelType wheelType = WheelType.PRO_CITY_DIS;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        /** Text size of the rows, in sp. */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        /** Colour of the chosen row in each column. */
        public Builder textColor(String color) {
            this.textColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        /** Province chosen when the picker opens. */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        /** City chosen when the picker opens, if it lies in the opening province. */
        public Builder city(String city) {
            this.city = city;
            return this;
        }

        /** District chosen when the picker opens, if it lies in the opening city. */
        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /** Rows each column shows at once. */
        public Builder visibleItemsCount(int count) {
            this.visibleItemsCount = count;
            return this;
        }

        /** Whether scrolling past the last province goes on with the first. */
        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        /** Whether the screen behind the picker is dimmed. */
        public Builder showBackground(boolean show) {
            this.showBackground = show;
            return this;
        }

        /** Vertical padding of each row, in dp. */
        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public Builder setCityInfoType(CityInfoType type) {
            this.cityInfoType = type;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            this.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
