/*
 * Stand-in for the city picker library's com.lljjcoder.Interface.OnCityItemClickListener, which no
 * registry serves: CityPickerView calls onSelected when the user confirms and onCancel when the
 * dialog is cancelled.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    /** The chosen province, city and district; district is null when the city has none. */
    public abstract void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    public void onCancel() {
    }
}
