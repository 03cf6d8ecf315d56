/*
 * Stand-in for the city picker library's com.lljjcoder.bean.DistrictBean, which no registry serves:
 * the district a CityPickerView hands to OnCityItemClickListener.onSelected; its text is the name.
 */
package com.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
