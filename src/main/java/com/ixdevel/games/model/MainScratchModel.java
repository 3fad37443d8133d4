/*
 * Wraps the list of scratch card entries for the scratch card main screen, kept as the list passed
 * in.
 */
package com.ixdevel.games.model;

import java.util.List;

/*
 * 刮刮卡主界面的实体类
 */
public class MainScratchModel{

	public List<ScratchInforModel> scratchinformodel;

	public MainScratchModel(List<ScratchInforModel> scratchinformodel) {
		this.scratchinformodel = scratchinformodel;
	}

}
