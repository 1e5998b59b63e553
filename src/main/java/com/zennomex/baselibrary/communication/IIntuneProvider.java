/*
 * An ARouter IProvider that declares no methods of its own.
 */
package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IIntuneProvider extends IProvider {
}
