// Stand-in for AndroidPicker's address entities (cn.qqtheme.framework.entity), which no registry here
// serves: the id and name shared by Province, City and County.
package cn.qqtheme.framework.entity;

public abstract class Area {

    private String areaName;

    public void setAreaId(String areaId) {
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
