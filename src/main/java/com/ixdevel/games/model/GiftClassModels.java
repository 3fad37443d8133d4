package com.ixdevel.games.model;

/**
 * @Description: 礼包分类（GiftSortsAdapter的列表元素）
 */
public class GiftClassModels {

}
