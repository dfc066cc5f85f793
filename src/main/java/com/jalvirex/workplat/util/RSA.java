package com.jalvirex.workplat.util;

/**
 * Holds no code. SM2 uses only its class literal, to load the class-path resource /sm2_key.properties; the login
 * encryption that once lived here is done with SM2 now.
 */
public class RSA {
}
