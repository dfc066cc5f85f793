/* Replaces the missing framework class com.jalvirex.cache.service.CacheService: an in-memory set of keys per region,
   each key kept for system.verifyTime minutes (default 30), the time a signed request stays valid. */
package com.jalvirex.cache.service;

import com.jalvirex.base.config.Configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheService {

    // region -> key -> expiry time (ms)
    private final Map<String, Map<String, Long>> regions = new ConcurrentHashMap<String, Map<String, Long>>();

    public boolean exists(String region, String key) {
        Map<String, Long> keys = regions.get(region);
        if (keys == null || key == null) {
            return false;
        }
        Long expiry = keys.get(key);
        if (expiry == null) {
            return false;
        }
        if (expiry.longValue() <= System.currentTimeMillis()) {
            keys.remove(key);
            return false;
        }
        return true;
    }

    public void set(String region, String key) {
        if (region == null || key == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long ttl = Configuration.getInt("system.verifyTime", 30) * 60000L;
        if (ttl <= 0) {
            ttl = 30 * 60000L;
        }
        Map<String, Long> keys = regions.get(region);
        if (keys == null) {
            regions.putIfAbsent(region, new ConcurrentHashMap<String, Long>());
            keys = regions.get(region);
        }
        keys.put(key, Long.valueOf(now + ttl));
    }
}
