/*
 * Default status check that accepts every data id; the ad and article subclasses override
 * checkStatus with a database lookup.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.workplat.service.PlatBaseService;

public class BaseCheckStatusCall extends PlatBaseService
{
    public boolean checkStatus(String dataId)
	{
        return true;
	}
}
