/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbers of a named sequence, one run a key. The host keeps its sequences in its system tables; this stand-in
 * counts in memory, from 1 in each process.
 */
public class SequenceSeed {
	private static final Map<String, Integer> seeds = new HashMap<String, Integer>();

	public static synchronized int applyNewID(RichDocumentContext context, String sequenceName, String sequenceKey) {
		String key = sequenceName + "\u0000" + sequenceKey;
		int next = seeds.getOrDefault(key, 0) + 1;
		seeds.put(key, next);
		return next;
	}
}
