/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.dict.io;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the IO of a dictionary.
 */
public class DictIOProxy {
	private static final DictIOProxy INSTANCE = new DictIOProxy();

	public static DictIOProxy getInstance() {
		return INSTANCE;
	}

	public IDictIO createDictIO(VE ve, String itemKey) {
		return new DBDictIO();
	}
}
