/*
 * Builds a new list of five fixed security-question prompts in the same order on every call, so
 * callers may modify it.
 */
package com.ixdevel.games.controls;

import java.util.ArrayList;

public class UserControl {

	public static ArrayList<String>GetQuesList(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("我的生日是？");
		list.add("我的高中班主任是？");
		list.add("我的妈妈叫？");
		list.add("我的名字叫？");
		list.add("我的初中班级？");
		return list;
	}


}
