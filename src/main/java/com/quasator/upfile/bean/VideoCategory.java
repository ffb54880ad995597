/*
 * One node of a two-level category tree, with a value id, a display name and a list of child
 * categories that starts empty rather than null.
 */
package com.quasator.upfile.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分类：value为分类ID，name为显示名称，subVieoCategory为其下的二级分类
 */
public class VideoCategory {

    private String name;

    private String value;

    private List<VideoCategory> subVieoCategory = new ArrayList<VideoCategory>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<VideoCategory> getSubVieoCategory() {
        return subVieoCategory;
    }

    /**
     * The setter stores the given list itself, so later changes to that list show through here.
     */
    public void setSubVieoCategory(List<VideoCategory> subVieoCategory) {
        this.subVieoCategory = subVieoCategory;
    }
}
