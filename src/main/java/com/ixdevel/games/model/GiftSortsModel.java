/*
 * Holds two lists of gift class items, one for the top banner and one for the categories below,
 * stored by reference as passed in.
 */
package com.ixdevel.games.model;

import java.util.List;

/**
 * @Description: 礼包首页顶部广告+礼包分类
 */
public class GiftSortsModel {

    public List<GiftClassGiftInfoModel> top; //顶部广告
    public List<GiftClassGiftInfoModel> buttom;//礼包分类

    public GiftSortsModel(List<GiftClassGiftInfoModel> top, List<GiftClassGiftInfoModel> buttom) {
        this.top = top;
        this.buttom = buttom;
    }

}
