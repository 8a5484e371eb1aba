/*
 * Static entry points for entity work that pass the RichDocumentContext on to BillEntityManagerMid
 * for whole bills and to TableEntityManager for table rows and raw SQL. Each method that takes a
 * loader calls processClusterMetaColumn on it before the loader is used. An ID of 0 stands for "no
 * entity", so a lookup by ID or by loader returns null for it. The two instance methods return the
 * global MetaFactory and a new ID from the context.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class EntityContext {

	public static DataTable getRowSet(RichDocumentContext context, SqlString sql) throws Throwable {
		// The second argument passed to the manager is always null here, as in
		// getPrepareResultSet.
		return TableEntityManager.getRowSet(context, null, sql);
	}

	public static DataTable getPrepareResultSet(RichDocumentContext context, String sql, Object[] arguments)
			throws Throwable {
		return TableEntityManager.getPrepareResultSet(context, null, sql, arguments);
	}

	public static void executeSQL(RichDocumentContext context, SqlString sql) throws Throwable {
		TableEntityManager.executeSQL(context, sql);
	}

	// 整单保存
	public static void save(RichDocumentContext context, AbstractBillEntity entity) throws Throwable {
		BillEntityManagerMid.save(context, entity);
	}

	// 直接保存
	public static void directSave(RichDocumentContext context, AbstractBillEntity entity) throws Throwable {
		BillEntityManagerMid.directSave(entity);
	}

	public static void save(RichDocumentContext context, AbstractBillEntity entity, String saveFormula)
			throws Throwable {
		BillEntityManagerMid.save(context, entity, saveFormula);
	}

	// 整单删除
	public static void delete(RichDocumentContext context, AbstractBillEntity entity) throws Throwable {
		BillEntityManagerMid.delete(context, entity);
	}

	// 按loader条件删除表数据
	public static void deleteTableEntities(RichDocumentContext context, Class<? extends AbstractTableEntity> entityClass,
			WhereExpression whereExpression, AbstractLoader<?> loader) throws Throwable {
		// The loader is processed before being handed to the manager, as in every loader-based
		// method here.
		loader.processClusterMetaColumn();
		TableEntityManager.delete(context, entityClass, loader);
	}

	public static <T extends AbstractBillEntity> T cloneBill(RichDocumentContext context, T entity,
			IEntityCallback callback) throws Throwable {
		return BillEntityManagerMid.cloneBillEntity(context, entity, callback);
	}

	// 根据ID查询
	public static <T extends AbstractBillEntity> T findBillEntity(RichDocumentContext context, Class<T> entityClass,
			Long primaryValue) throws Throwable {
		// A zero ID returns null without querying. primaryValue is unboxed for this comparison, so
		// a null ID throws NullPointerException.
		if (primaryValue == 0L) {
			return null;
		}
		T result = BillEntityManagerMid.find(context, entityClass, primaryValue);
		return result;
	}

	// 根据编码查询
	public static <T extends AbstractBillEntity> T findBillEntityByCode(RichDocumentContext context,
			Class<T> entityClass, String code) throws Throwable {
		return BillEntityManagerMid.findByCode(context, entityClass, code);
	}

	// 新建实体, 并执行默认值
	public static <T extends AbstractBillEntity> T newBillEntity(RichDocumentContext context, Class<T> entityClass)
			throws Throwable {
		// Defaults: default values are run and no parent form key is set.
		return newBillEntity(context, entityClass, true, null);
	}

	// 新建实体, 是否执行默认值
	public static <T extends AbstractBillEntity> T newBillEntity(RichDocumentContext context, Class<T> entityClass,
			boolean runDefaultValue) throws Throwable {
		// Same as above, but with no parent form key.
		return newBillEntity(context, entityClass, runDefaultValue, null);
	}

	// 新建实体, 是否执行默认值,并且设置父formKey
	public static <T extends AbstractBillEntity> T newBillEntity(RichDocumentContext context, Class<T> entityClass,
			boolean runDefaultValue, String parentFormKey) throws Throwable {
		return BillEntityManagerMid.newBillEntity(context, entityClass, runDefaultValue, parentFormKey);
	}

	// 删除一行
	public static <T extends AbstractTableEntity> void delete(RichDocumentContext context, T tableEntity)
			throws Throwable {
		TableEntityManager.delete(context, tableEntity);
	}

	public static void save(RichDocumentContext context, AbstractTableEntity tableEntity, String formKey)
			throws Throwable {
		TableEntityManager.save(context, tableEntity, formKey);
	}

	public static void save(RichDocumentContext context, List<? extends AbstractTableEntity> tableEntities,
			String formKey) throws Throwable {
		TableEntityManager.save(context, tableEntities, formKey);
	}

	// loader查询
	public static DataTable findTableEntityData(RichDocumentContext context, AbstractLoader<?> loader,
			String tableKey) throws Throwable {
		loader.processClusterMetaColumn();
		return TableEntityManager.findData(context, loader, tableKey);
	}

	// 根据ID查询
	public static DataTable findTableEntityData(RichDocumentContext context, String tableKey, Long primaryValue)
			throws Throwable {
		return TableEntityManager.findDataByOID(context, tableKey, primaryValue);
	}

	// loader查询单个实体
	public static <T extends AbstractBillEntity> T findBillEntity(RichDocumentContext context, Class<T> entityClass,
			AbstractLoader<?> loader) throws Throwable {
		loader.processClusterMetaColumn();
		WhereExpression whereExpression = loader.getWhereExpression();
		List<MetaTable> metaTablePropItems = whereExpression.getMetaTables();
		int metaTablePropItemSize = metaTablePropItems.size();
		Long id = 0L;
		// For a single table, that table is queried directly and the OID of its first row is
		// taken (of a detail table its SOID, as findID takes). For a multi-table condition, the
		// ID is resolved by BillEntityManagerMid.findID.
		if (metaTablePropItemSize == 1) {
			String firstTableName = metaTablePropItems.get(0).getBindingDBTableName();
			DataTable rst = findTableEntityData(context, loader, firstTableName);
			// first() is false for an empty result, which leaves id at 0 and makes the method
			// return null.
			if (rst != null && rst.first()) {
				id = rst.getLong(metaTablePropItems.get(0).getTableMode() == 0 ? "OID" : "SOID");
			}
		} else {
			// Several tables in the condition leave the choice of row to findID.
			id = BillEntityManagerMid.findID(context, entityClass, loader);
		}
		if (id == 0L) {
			return null;
		}
		return findBillEntity(context, entityClass, id);
	}

	// loader查询多个表实体
	public static DataTable findTableEntityDataList(RichDocumentContext context, AbstractLoader<?> loader,
			List<OrderByExpression> orderBys, String tableKey) throws Throwable {
		loader.processClusterMetaColumn();
		return TableEntityManager.findDataList(context, loader, orderBys, tableKey);
	}

	// 获取表单
	public static MetaForm getMetaForm(Class<? extends AbstractBillEntity> entityClass) throws Throwable {
		return BillEntityManagerMid.getMetaForm(entityClass);
	}

	// 获取MetaFactory
	public IMetaFactory getMetaFactory() throws Throwable {
		// An instance method, although it doesn't depend on any instance state.
		return MetaFactory.getGlobalInstance();
	}

	public Long genAutoID(RichDocumentContext context, String tableKey) throws Throwable {
		return context.getAutoID();
	}

}
