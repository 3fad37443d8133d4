/*
 * Bundles the details screen's three parts: game info, activity news and recommended games. It
 * keeps the references the caller passes in without copying them.
 */
package com.ixdevel.games.model;

import java.util.List;

/**
 * @Description: 游戏详情 + 活动资讯 + 推荐游戏
 */
public class GameDetailsModels {

	public GameDetailsGameinfoModel GameInfo; //游戏详情
	public List<AdModel> HuoDong; //活动资讯
	public List<GameDetailsTuiJianModel> TuiJian; //推荐游戏

	public GameDetailsModels(GameDetailsGameinfoModel GameInfo, List<AdModel> HuoDong, List<GameDetailsTuiJianModel> TuiJian) {
		this.GameInfo = GameInfo;
		this.HuoDong = HuoDong;
		this.TuiJian = TuiJian;
	}

}
