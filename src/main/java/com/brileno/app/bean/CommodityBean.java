package com.brileno.app.bean;

import java.util.List;

/**
 * One product review: the reviewer's avatar and nickname, a grade "1" to "5", the text and the
 * names of the attached images (null when there are none).
 */
public class CommodityBean {
    private String avatar;
    private String nickName;
    private String grade;
    private String content;
    private List<String> images;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGrade() {
        return grade;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
