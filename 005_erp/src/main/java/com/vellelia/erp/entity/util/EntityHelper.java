/*
 * Gives access to a single IEntityClassNameMap found through YigoServiceLoader, built once inside
 * a lazily created singleton, plus a lookup of a form's MetaTable by database table name.
 * Construction fails with a RuntimeException when no implementation is found or loading fails.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

import java.util.Iterator;

public class EntityHelper {
	private IEntityClassNameMap entityClassNameMap = null;
	
	/**
	 * The helper is created once, when this holder class is first initialised by getInstance.
	 */
	private static class EntityClassMapHandler{
		private static final EntityHelper helper = new EntityHelper();  
	}
	
	public static EntityHelper getInstance(){
		return EntityClassMapHandler.helper;
	}

	private EntityHelper() {	
		this.entityClassNameMap = initEntityClassNameMap();
	}
	
	private IEntityClassNameMap initEntityClassNameMap(){
		try {
			Iterable<IEntityClassNameMap> load = YigoServiceLoader.load(IEntityClassNameMap.class);
			Iterator<IEntityClassNameMap> iterator = load.iterator();
			// Only the first implementation found is used; any others are ignored.
			if (iterator.hasNext()) {
				IEntityClassNameMap iService = iterator.next();
				return iService;
			}
		} catch (Throwable t) {
			// An error thrown here happens during holder initialisation, so getInstance fails with
			// ExceptionInInitializerError, and later calls fail with NoClassDefFoundError.
			throw new RuntimeException("类EntityClassNameMap创建报错,请重新生成实体代码.", t);
		}
		throw new RuntimeException("类EntityClassNameMap未找到,请重新生成实体代码."); 
	}
	

	public IEntityClassNameMap getEntityClassNameMap() {
		return entityClassNameMap;
	}
	

	/**
	 * 根据表名得到MetaTable ,工具类
	 * @param metaForm
	 * @param tableName
	 * @return
	 * @throws Throwable
	 */
	public MetaTable getMetaTablePropItem(MetaForm metaForm, String tableName) throws Throwable {
		MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
		for (int index = 0; index < metaTableCol.size(); index++) {
			MetaTable metaTable = metaTableCol.get(index);
			// The name match ignores case and returns the first table that matches; null means the
			// form has no table bound to that name.
			if (metaTable.getBindingDBTableName().equalsIgnoreCase(tableName)) {
				return metaTable;
			}
		}
		return null;
	}

}
