/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.message;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yes.common.log.LogSvr;

/**
 * Messages by code. The texts of the codes live in the host's message metadata, which is not here, so a message reads
 * as its code followed by its arguments: "CODE: arg1, arg2".
 */
public class MessageFacade {
	private static final ThreadLocal<List<String>> PUSHED = ThreadLocal.withInitial(ArrayList::new);

	/** throws a MessageException with the code and arguments */
	public static void throwException(String code, Object... args) {
		throw new MessageException(code, args);
	}

	/** the text of the message */
	public static String getMsgContent(String code, Object... args) {
		StringBuilder sb = new StringBuilder(code == null ? "" : code);
		if (args != null && args.length > 0) {
			sb.append(": ");
			for (int i = 0; i < args.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(args[i]);
			}
		}
		return sb.toString();
	}

	/** a message for the user; here it is logged and kept for the current thread (see getPushedMessages) */
	public static void push(String code, Object... args) {
		String text = getMsgContent(code, args);
		PUSHED.get().add(text);
		LogSvr.getInstance().info(text);
	}

	/** the messages pushed on this thread, and forgets them */
	public static List<String> getPushedMessages() {
		List<String> list = new ArrayList<String>(PUSHED.get());
		PUSHED.get().clear();
		return list;
	}
}
