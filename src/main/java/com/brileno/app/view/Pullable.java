package com.brileno.app.view;

/**
 * Lets a view say whether a pull down or pull up may start.
 */
public interface Pullable 
{
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     * 
     * @return true如果可以下拉則返回否則返回 false
     */
    boolean canPullDown();
    
    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     * 
     * @return true如果可以上拉則返回否則返回 false
     */ 
    boolean canPullUp();
}
