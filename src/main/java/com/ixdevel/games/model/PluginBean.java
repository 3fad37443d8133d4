package com.ixdevel.games.model;

/**
 * apk的封装类
 */
public class PluginBean {

	/** 软件名称 */
	public String label;
	/** 软件包名 */
	public String pakageName;
}
