/*
 * A contract for a shortcut-app host fragment: its organization, tenant, back handling and web
 * screen size.
 */
package com.zennomex.baselibrary.fragment;

import com.zennomex.baselibrary.bean.Organization;

public interface IShortCutAppFragment {
    Organization getOrganization();

    boolean onBackPressedSupport();

    void fullScreenWeb(int childIndex);

    void smallScreenWeb();

    String getTenantId();
}
