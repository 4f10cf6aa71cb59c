// Stand-in for AndroidPicker's address entities (cn.qqtheme.framework.entity), which no registry here
// serves: a city and its counties (districts).
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {

    private List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties;
    }
}
