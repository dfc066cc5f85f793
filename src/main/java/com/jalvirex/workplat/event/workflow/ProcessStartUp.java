/*
 * Starts a process by key with a business key and variables, reporting through ActivitiResult.
 */
package com.jalvirex.workplat.event.workflow;

import java.util.Map;

public interface ProcessStartUp {
    ActivitiResult start(String processKey,String businessKey,Map variables);

}
