package com.quasator.icc.panel;

/**
 * 选中时要执行的操作
 * 
 */
public interface IPanelSelect {
	
	/**
	 * 选中时要执行的操作
	 */
	public void select();
}
