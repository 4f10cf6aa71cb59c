// Stand-in for AndroidPicker's address entities (cn.qqtheme.framework.entity), which no registry here
// serves: a county (district) of a city.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
