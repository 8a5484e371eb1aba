package com.vellelia.erp.mm.stock;

import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 盘点ABC分析的处理。
 */
public interface ICCIdentityIDProcess {

	/**
	 * 获取类型
	 * @return
	 */
	String getType();
	
	/**
	 * 处理方法
	 * @return
	 * @throws Throwable
	 */
	DataTable process() throws Throwable;

}
