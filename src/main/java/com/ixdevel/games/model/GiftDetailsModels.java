/*
 * Bundles the three parts of a gift detail response: the gift's own record, a list of activity ads
 * and a list of recommended items, all stored by reference as passed in.
 */
package com.ixdevel.games.model;

import java.util.List;

/**
 * @Description: 礼包详情 + 活动广告 + 推荐礼包
 */
public class GiftDetailsModels {

    public GiftDetailsGiftinfoModel GiftInfo; //礼包详情
    public List<AdModel> HuoDong; //活动广告
    public List<GameDetailsTuiJianModel> TuiJian; //推荐礼包

    public GiftDetailsModels(GiftDetailsGiftinfoModel GiftInfo, List<AdModel> HuoDong, List<GameDetailsTuiJianModel> TuiJian) {
        this.GiftInfo = GiftInfo;
        this.HuoDong = HuoDong;
        this.TuiJian = TuiJian;
    }

}
