/*
 * Stand-in: the real helper runs a command on another host (the firewall or gateway that blocks an IP address after
 * too many failed logins). No such host exists here, so this class only logs the command it was given and runs
 * nothing; it never throws into the login flow.
 */
package com.jalvirex.workplat.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This runs no command; it only logs it, so a call from the login flow never blocks or throws.
 */
public class SSHHelper {

    private static Logger logger = LoggerFactory.getLogger(SSHHelper.class);

    private SSHHelper() {
    }

    /** Logs the command; nothing is executed. */
    public static void execCmd(String command) {
        // The command is logged at warn exactly as given.
        logger.warn("SSHHelper stand-in: command not run [{}]", command);
    }
}
