/*
 * Declares a contract for registering entity classes and resolving table loaders. The four init
 * methods fill caller-supplied maps from table names, bill keys and header/detail keys to their
 * entity classes or form names. getLoader resolves a form key and oid to a loader.
 */
package com.vellelia.erp.entity;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.Bill2EntityClassReleation;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Map;

/**
 * Implementations add entries to the maps they receive, because each init method returns void.
 */
public interface IEntityClassMap {
	
	/**
	 * 初始化表名和其实体类的映射关系
	 * @param tableEntityClassMap
	 */
	public void initTableEntityClassMap(Map<String, String> tableEntityClassMap);
	
	/**
	 * 初始化单据Word名称和其实体类的映射关系
	 * @param billEntityClassMap
	 */
	public void initBillEntityClassMap(Map<String, Class<?>> billEntityClassMap);
	
	/**
	 * 初始化单据表头表体标识和其实体类的映射关系(例如SD的SalesOrder_H,SalesOrder_D)
	 * @param bill2EntityClassReleationMap
	 */
	public void initBill2EntityClassReleationMap(Map<String, Bill2EntityClassReleation> bill2EntityClassReleationMap);
	
	/**
	 * 初始化表名和表单名的映射关系
	 * @param dataObject2FormMap
	 */
	public void initDataObject2FormMap(Map<String, String> dataObject2FormMap);

	/**
	 * 获取表单对应数据的表加载器
	 */
	public AbstractTableLoader<?> getLoader(RichDocumentContext c, String formKey, String oid) throws Throwable;
}
