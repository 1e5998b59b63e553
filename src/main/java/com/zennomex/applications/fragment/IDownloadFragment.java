package com.zennomex.applications.fragment;

import com.zennomex.baselibrary.bean.Application;

/**
 * The install state the download list asks its page for.
 */
public interface IDownloadFragment {
    boolean hasOldVersion(String menuId);

    boolean needUpdate(Application application);
}
