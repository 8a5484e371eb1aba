package com.vellelia.erp.function;

/**
 * 注册公式类：functionClsInit 的类以全名（com.vellelia.erp.x.Y.method）调用，
 * shortFunctionClsInit 的类还可以只用方法名调用。两者都可以返回null。
 */
public interface IRegisterFunction {

	/**
	 * 公式类，其public方法以 类全名.方法名 注册为公式函数
	 */
	public Class<?>[] functionClsInit() throws ClassNotFoundException;

	/**
	 * 短名公式类，其public方法另以方法名注册为公式函数
	 */
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException;
}
