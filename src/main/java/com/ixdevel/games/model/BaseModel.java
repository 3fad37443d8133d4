package com.ixdevel.games.model;

/**
 * 可放进同一列表的数据实体的共同父类
 */
public class BaseModel {

}
