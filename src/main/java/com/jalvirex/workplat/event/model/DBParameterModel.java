package com.jalvirex.workplat.event.model;

/**
 * 参数映射
 */
public class DBParameterModel extends ParameterModel {

}
