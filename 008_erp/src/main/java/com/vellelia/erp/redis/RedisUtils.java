package com.vellelia.erp.redis;

/**
 * 服务器的缓存（CacheFactory 建的缓存）是否放在 Redis 中：由启动设置 erp.redis.enable 决定（系统属性，true 时使用），
 * 不设时缓存在服务器内存中。
 */
public class RedisUtils {

	public static boolean isUseRedis() {
		return Boolean.getBoolean("erp.redis.enable");
	}
}
