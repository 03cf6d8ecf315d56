/*
 * Stand-in for the city picker library's com.lljjcoder.bean.ProvinceBean, which no registry serves:
 * the province a CityPickerView hands to OnCityItemClickListener.onSelected; its text is the name.
 */
package com.lljjcoder.bean;

public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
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
