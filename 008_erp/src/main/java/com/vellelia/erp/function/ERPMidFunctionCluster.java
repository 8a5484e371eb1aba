/*
 * Exposes every registered ERP function to the formula engine through one shared instance.
 * getFunctionImpls loads the registry if needed and maps each name to this object. evalImpl then
 * receives the called name, turns the caller's context into a RichDocumentContext, and passes the
 * call to ERPFunctionUtil.invoke.
 */
package com.vellelia.erp.function;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ERP公式函数的提供者：以 MidFunctionImplMap.getMidInstance().regFunctionProvider(new ERPMidFunctionCluster()) 注册后，
 * ERPFunctionUtil 登记的每个函数（类全名.方法名，及短名公式类的方法名）都可以按名称调用。
 */
public class ERPMidFunctionCluster extends MidFunctionProvider implements IFunImpl {

	@Override
	public Map<String, IFunImpl> getFunctionImpls() {
		try {
			// The registry must be loaded before its names are listed; otherwise the returned map
			// would be empty.
			ERPFunctionUtil.ensureInit();
		} catch (ClassNotFoundException e) {
			// The checked exception is wrapped because this override does not declare it.
			throw new RuntimeException(e);
		}
		Map<String, IFunImpl> functionImpls = new LinkedHashMap<String, IFunImpl>();
		for (String name : ERPFunctionUtil.getERPFunctionNames()) {
			// Every name maps to the same object; the name passed to evalImpl later decides which
			// method runs.
			functionImpls.put(name, this);
		}
		return functionImpls;
	}

	/**
	 * 以调用的上下文执行函数：上下文为 RichDocumentContext 时直接使用，为 DefaultContext 时在其上建 RichDocumentContext。
	 */
	@Override
	public Object evalImpl(String name, Object context, Object[] args) throws Throwable {
		RichDocumentContext richContext;
		if (context instanceof RichDocumentContext) {
			richContext = (RichDocumentContext) context;
		} else if (context instanceof DefaultContext) {
			// Each call with a DefaultContext builds a new RichDocumentContext around it.
			richContext = new RichDocumentContext((DefaultContext) context);
		} else {
			throw new IllegalArgumentException("公式函数" + name + "需要上下文");
		}
		return ERPFunctionUtil.invoke(richContext, name, args);
	}
}
