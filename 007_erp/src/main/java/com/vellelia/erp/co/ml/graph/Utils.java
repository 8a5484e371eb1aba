/*
 * Writes messages to the shared LogSvr at info level, either converted with TypeConvertor.toString
 * or built with String.format.
 */
package com.vellelia.erp.co.ml.graph;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.util.TypeConvertor;

public class Utils {
	
	public static void log (Object message){
		LogSvr.getInstance().info(TypeConvertor.toString(message));
	}
	
	public static void log(String formatString,Object ...args){
		String logInfo = String.format(formatString, args);
		LogSvr.getInstance().info(logInfo);
	}

}
