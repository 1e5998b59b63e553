/*
 * Declares no methods; ErrorFragment uses it as its view type.
 */
package com.zennomex.baselibrary.fragment;

public interface IBaseFragment {
}
