package com.jalvirex.workplat.event.model;

/**
 * sql的过滤条件对象
 */
public class DBFilterModel extends ParameterModel {

}
