package com.brileno.app.bean;

/**
 * Reply of addCollection: the id of the new favourite, sent back later to remove it.
 */
public class CollectIdBean {
    private String collectId;

    public String getCollectId() {
        return collectId;
    }
}
