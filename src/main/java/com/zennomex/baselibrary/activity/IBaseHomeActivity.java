/*
 * Lets a home screen refresh its theme for an organization id.
 */
package com.zennomex.baselibrary.activity;

public interface IBaseHomeActivity {
    void updateAppTheme(String orgId);
}
