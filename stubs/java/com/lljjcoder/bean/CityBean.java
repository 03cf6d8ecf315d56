/*
 * Stand-in for the city picker library's com.lljjcoder.bean.CityBean, which no registry serves:
 * the city a CityPickerView hands to OnCityItemClickListener.onSelected; its text is the name.
 */
package com.lljjcoder.bean;

public class CityBean {

    private final String name;

    public CityBean(String name) {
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
