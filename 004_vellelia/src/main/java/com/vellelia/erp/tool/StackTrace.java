/*
 * Holds one stack trace text with its occurrence count, and tags it with a category taken from the
 * packages that appear in it.
 */
package com.vellelia.erp.tool;

class StackTrace{
    String stack;
    String type;
    int count;

    public StackTrace(String stack,int count) {
        this.stack = stack;
        this.type = getLogType(stack);
        this.count = count;
    }    

    /**
     * The checks run in a fixed order and the first match wins: a stack with both "com.mysql.cj"
     * and "redis.clients" becomes "mysql". A stack that matches none becomes "Default".
     */
    private static String getLogType(String stack) {
    	if(stack.contains("com.mysql.cj")) {
    		return "mysql";
    	}
    	else if(stack.contains("dm.jdbc")) {
    		return "DM";
    	}
    	else if(stack.contains("qianbase.core")) {
    		return "qianbase";
    	}
    	else if(stack.contains("lock.LegacyERPLock")) {
    		return "LegacyERPLock";
    	}
    	else if(stack.contains("redis.clients")) {
    		return "Redis";
    	}
    	else if(stack.contains("erp.performance")) {
    		return "Performance";
    	}
    	else if(stack.contains("logging.log4j")) {
    		return "Log4j";
    	}
    	else if(stack.contains("json.JSONObject")) {
    		return "Json";
    	}

    	return "Default";
    }
}
