/*
 * Supplies what Graph orders: a node's key and its peer keys.
 */
package com.vellelia.erp.basis.TRansRequestData;

public interface INodeElement {
	/** 获得该公式执行后会对哪个字段赋值，或者对该参数赋值（该参数属于输出变量，不属于输入变量） */
	public Object getKey();

	/** 获得所有输入变量或所有暂时不能确定是输出变量的内容 */
	public Object[] getPeers();
}
