package com.zennomex.baselibrary.activity;

/**
 * Presenter base for activities; the same view holding and error reading as the fragment one.
 */
public class BasePresenter<V> extends com.zennomex.baselibrary.fragment.BasePresenter<V> {
}
