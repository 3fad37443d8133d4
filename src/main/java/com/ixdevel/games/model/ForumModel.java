/*
 * Groups the four lists shown on the discovery page. The constructor keeps the list references it
 * is given without copying them, so callers must build the lists first and share them afterwards.
 */
package com.ixdevel.games.model;

import java.util.List;

/**
 * @Description: 发现页：任务 + 活动 + 抽奖 + 礼包
 */
public class ForumModel {

	public List<BaseModel> renwu; //任务（ForumTaskModel）
	public List<BaseModel> huodong; //活动（AdModel）
	public List<ForumCJModel> choujiang; //抽奖
	public List<BaseModel> gift; //礼包（FGiftModel）

	public ForumModel(List<BaseModel> renwu, List<BaseModel> huodong, List<ForumCJModel> choujiang, List<BaseModel> gift) {
		this.renwu = renwu;
		this.huodong = huodong;
		this.choujiang = choujiang;
		this.gift = gift;
	}

}
