/*
 * Holds the home screen data as four lists passed in at construction: two ad lists for the
 * carousel and the recommended strip, and two game lists for featured and popular picks.
 */
package com.ixdevel.games.model;

import java.util.List;

/**
 * @Description: 首页顶部广告 + 推介 + 常玩
 */
public class HomeModel {

    public List<AdModel> top; //顶部轮播图
    public List<AdModel> buttom;//推介
    public List<GameModel> jinpin; //精品推荐
    public List<GameModel> remen;//热门推荐

    public HomeModel(List<AdModel> top, List<AdModel> buttom, List<GameModel> jinpin, List<GameModel> remen) {
        this.top = top;
        this.buttom = buttom;
        this.jinpin = jinpin;
        this.remen = remen;
    }



}
