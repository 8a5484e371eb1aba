/*
 * Entry actions bound to a RichDocumentContext: a reflective launcher for other action classes, a
 * version alert shown in the UI, and a fixed flag for showing tool types.
 */
package com.vellelia.erp.tool.support;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class M_Main extends EntityContextAction {

	public M_Main(RichDocumentContext _context) {
		super(_context);
	}

	// 常量 ：版本号
	private static final String version = "V6";
	// 常量 ：是否显示工具种类
	private static final boolean showSplit = true;

	/**
	 * 功能解释：调用逻辑代码
	 * 通过反射创建指定类的实例并调用其无参方法
	 *
	 * @param formula 完整类名加方法名，如 包名.类名.方法名
	 * @throws Throwable
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void runReport(String formula) throws Throwable {
		if (StringUtil.isBlankOrNull(formula))
			return;
		// The formula is split at its last dot, so "a.b.Tool.run" gives class "a.b.Tool" and
		// method "run". A formula without a dot makes lastIndexOf return -1, and substring then
		// throws.
		String javaFile = formula.substring(0, formula.lastIndexOf("."));
		String javaMethod = formula.substring(formula.lastIndexOf(".") + 1);
		Class<?> clz = null;
		try {
			clz = Class.forName(javaFile);
		} catch (ClassNotFoundException e) {
			throw e;
		}
		Method method = null;
		try {
			method = clz.getMethod(javaMethod);
		} catch (SecurityException e) {
			throw e;
		} catch (NoSuchMethodException e) {
			throw e;
		}
		// The target class needs a public constructor taking RichDocumentContext and a public
		// no-argument method. The new instance works on this same context.
		Constructor cs = clz.getConstructor(RichDocumentContext.class);
		Object instance = cs.newInstance(_context);
		try {
			method.invoke(instance);
		} catch (Exception e) {
			// Any exception from invoke is rethrown as a RuntimeException carrying only its cause.
			// For InvocationTargetException, that cause is the called method's own error.
			throw new RuntimeException(e.getCause());
		}
	}
	
	/**
	 * 功能解释：获取版本号
	 */
	public void getVersion() throws Throwable {
		_context.getDocumentRecordDirty().appendUICommand(new UICommand("Alert", version));
	}

	/**
	 * 功能解释：是否显示工具种类
	 *
	 * @return 始终返回true
	 */
	public boolean showType() {
		return showSplit;
	}
}
