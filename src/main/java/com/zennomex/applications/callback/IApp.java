package com.zennomex.applications.callback;

import com.zennomex.baselibrary.bean.Application;

/**
 * A single check used to decide whether an application needs downloading.
 */
public interface IApp {
    /**
     * 是否需要更新
     *
     * @param app app
     * @return boolean
     */
    boolean needUpdate(Application app);
}
