/*
 * Declares the callback through which a back-handling fragment is reported as the selected one.
 */
package com.ixdevel.games.callback;

import com.ixdevel.games.views.fragment.BackHandledFragment;

/**
 * function:Fragment中按返回键重写，则重写一个Interface，让父管理类—Activity实现Interface
 */
public interface BackHandledInterface {

	public abstract void setSelectedFragment(BackHandledFragment selectedFragment);

}
