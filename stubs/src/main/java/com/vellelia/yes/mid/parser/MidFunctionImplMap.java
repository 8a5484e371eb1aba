/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.parser;

import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.parser.BaseFunImplMap;
import com.vellelia.yes.parser.IFunImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The formula functions of the middle tier, by name: what the providers register and the maps merged in. */
public class MidFunctionImplMap<C> extends BaseFunImplMap<C> {
	private static final MidFunctionImplMap<Object> midInstance = new MidFunctionImplMap<Object>();

	private final List<MidFunctionProvider> providers = new ArrayList<MidFunctionProvider>();

	@SuppressWarnings("rawtypes")
	public static MidFunctionImplMap getMidInstance() {
		return midInstance;
	}

	public void regFunctionProvider(MidFunctionProvider provider) {
		providers.add(provider);
		for (Map.Entry<String, IFunImpl> entry : provider.getFunctionImpls().entrySet()) {
			regFunction(entry.getKey(), entry.getValue());
		}
	}

	public boolean containsFun(String name) {
		return getFunctionImpl(name) != null;
	}

	/** Takes over the functions of the given maps. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void merge(BaseFunImplMap[] maps) throws Exception {
		Field field = BaseFunImplMap.class.getDeclaredField("functionImplMap");
		field.setAccessible(true);
		for (BaseFunImplMap map : maps) {
			if (map == null) {
				continue;
			}
			StringHashMap<IFunImpl> functions = (StringHashMap<IFunImpl>) field.get(map);
			for (Map.Entry<String, IFunImpl> entry : functions.entrySet()) {
				regFunction(entry.getKey(), entry.getValue());
			}
		}
	}
}
