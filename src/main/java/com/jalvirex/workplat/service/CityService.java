package com.jalvirex.workplat.service;

/**
 * 省市区信息service
 */
public interface CityService {

    /**
     * 删除市
     * @param cityId 市ID
     * @return  更新行数
     */
    public int deleteCity(String cityId);

    /**
     * 删除省
     * @param provinceId 省ID
     * @return 更新行数
     */
    public int deleteProvince(String provinceId);

    /**
     * 删除区
     * @param regionId 区ID
     * @return 更新行数
     */
    public int deleteRegion(String regionId);

}
