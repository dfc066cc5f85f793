/* Replaces the missing framework interface com.jalvirex.web.base.Action: the contract of the classes that
   FastServlet runs for /servlet/<Name>. */
package com.jalvirex.web.base;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Action {

    /**
     * Handles one request. A null result means the response is already written; otherwise FastServlet
     * forwards or redirects to the result's path.
     */
    ActionResult execute(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
