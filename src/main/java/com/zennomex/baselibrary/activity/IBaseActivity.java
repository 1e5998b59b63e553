/*
 * Empty marker type that bounds the view parameter of BaseActivity.
 */
package com.zennomex.baselibrary.activity;

public interface IBaseActivity {
}
