/*
 * Presenter contract with two paired lifecycle calls, subscribe then unsubscribe.
 */
package com.brileno.app.base;

public interface BaseMvpPresenter {

    /** 初始化数据 */
    void subscribe();

    /** 销毁资源 */
    void unsubscribe();
}
