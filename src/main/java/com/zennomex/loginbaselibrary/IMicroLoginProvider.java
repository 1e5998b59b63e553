/*
 * ARouter service type with no methods of its own beyond IProvider's.
 */
package com.zennomex.loginbaselibrary;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMicroLoginProvider extends IProvider {
}
