/* Replaces the missing framework class com.jalvirex.cache.util.CacheUtil: hands out the process-wide CacheService. */
package com.jalvirex.cache.util;

import com.jalvirex.cache.service.CacheService;

public class CacheUtil {

    private static final CacheService CACHE_SERVICE = new CacheService();

    private CacheUtil() {
    }

    public static CacheService getCacheService() {
        return CACHE_SERVICE;
    }
}
