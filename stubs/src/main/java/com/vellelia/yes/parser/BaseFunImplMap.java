/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.struct.StringHashMap;

/** formula functions by name (matched without regard to case) */
public class BaseFunImplMap<C> implements IFuncImplMap<C> {
	private StringHashMap<IFunImpl> functionImplMap = new StringHashMap<IFunImpl>();

	protected void regFunction(String name, IFunImpl impl) {
		functionImplMap.put(name, impl);
	}

	@Override
	public IFunImpl getFunctionImpl(String name) {
		return functionImplMap.get(name);
	}
}
