/*
 * Deletes regions, provinces and cities only when nothing below still refers to them: a city is
 * blocked by posts in T_PUB_POST, a province by cities, and a region by provinces. Each method
 * counts the referencing rows first and returns -1 without deleting when the count is above zero.
 * Otherwise it returns the result of the delete itself.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.workplat.service.CityService;
import com.jalvirex.workplat.service.PlatBaseService;

public class CityServiceImpl extends PlatBaseService implements CityService
{
    
    @Override
    public int deleteCity(String city_id)
    {
        int num =
                getJdbcTemplate()
                        .queryInt(
                                "SELECT COUNT(*) AS NUM FROM T_PUB_POST  T WHERE T.CITY_ID=?",
                                new String[] { city_id });
        // For example, two posts in this city give a count of 2, so -1 is returned and the city
        // row stays.
        if (num > 0)
        {
            return -1;
        }
        return getJdbcTemplate().delete("T_PUB_CITY", "city_id", city_id);
    }
    
    @Override
    public int deleteProvince(String province_id)
    {
        int num =
                getJdbcTemplate()
                        .queryInt(
                                "SELECT COUNT(*) AS NUM FROM T_PUB_CITY  T WHERE T.PROVINCE_ID=?",
                                new String[] { province_id });
        if (num > 0)
        {
            return -1;
        }
        return getJdbcTemplate().delete("T_PUB_PROVINCE", "province_id", province_id);
    }
    
    @Override
    public int deleteRegion(String region_id)
    {
        int num =
                getJdbcTemplate()
                        .queryInt(
                                "SELECT COUNT(*) AS NUM FROM T_PUB_PROVINCE  T WHERE T.REGION_ID=?",
                                new String[] { region_id });
        if (num > 0)
        {
            return -1;
        }
        return  getJdbcTemplate().delete("T_PUB_REGION", "region_id", region_id);
    }
}
