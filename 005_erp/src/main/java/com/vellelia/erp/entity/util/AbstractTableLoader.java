/*
 * Builds the filter for loading rows of one table as entities. Callers add conditions by column
 * key, and each key is resolved to column metadata from the forms and data objects that hold the
 * table. Each condition is then joined onto the inherited whereExpression: the first one is
 * created through a WhereExpression factory, and each later one is chained on with the matching
 * add method. Resolved columns are kept in one static map shared by all loaders, keyed by table
 * and column. The error helpers build a readable table name and, where needed, the text of the
 * current filter for the exception message.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.erp.entity.genentity.MetaFormTables;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 表实体Loader
 */
public abstract class AbstractTableLoader<T> extends AbstractLoader<T> {

	/**
	 * Shared by every loader instance and thread, hence the synchronized map. Entries are only
	 * ever added in this class, so a column resolved once is reused with whatever table and item
	 * key were last set on it.
	 */
	private static final Map<TableColumnKey, MetaColumn> metaColumns = Collections.synchronizedMap(new LinkedHashMap<TableColumnKey, MetaColumn>());
	
	public AbstractTableLoader(RichDocumentContext context, String[] metaFormKeys, String[] dataObjectKeys, String tableKey) {
		super(context, metaFormKeys, dataObjectKeys, tableKey);
	}

	/**
	 * 生成的表加载器X_Loader(或XLoader)所用: 含有该表的表单和数据对象从元数据中找出
	 */
	public AbstractTableLoader(RichDocumentContext context, String tableKey) throws Throwable {
		// The form and data object keys are filled after the super call because they are looked up
		// from the table key in the metadata. A table found in no form gets an empty form array,
		// so the form loop in getMetaColumn is skipped.
		super(context, null, null, tableKey);
		MetaFormTables metaFormTables = MetaFormTables.getInstance(context.getMetaFactory(false));
		List<String> metaFormKeys = metaFormTables.getMetaFormKeys(tableKey);
		this._metaFormKeys = metaFormKeys == null ? new String[0] : metaFormKeys.toArray(new String[0]);
		this._dataObjectKeys = metaFormTables.getDataObjectKeys(tableKey).toArray(new String[0]);
	}
	
	/**
	 * Search order: forms in array order, then data objects, and the first table holding the
	 * column wins, then the table's full definition. Returns null when none has it. A miss is not
	 * cached, so it rescans every time.
	 */
	private MetaColumn getMetaColumn(String metaColumnKey) throws Throwable {
		// The cache key pairs table and column, so the same column key on different tables is
		// resolved and cached separately.
		TableColumnKey key = new TableColumnKey(_tableKey, metaColumnKey);
		MetaColumn result = metaColumns.get(key);
		if (result != null) {
			return result;
		}
		
		IMetaFactory metaFactory = context.getMetaFactory(false);
		for (int index = 0; index < _metaFormKeys.length; index++) {
			String formKey = _metaFormKeys[index];
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaTable metaTable = metaForm.getMetaTable(_tableKey);
			MetaColumn metaColumn = metaTable.get(metaColumnKey);
			if (metaColumn != null) {
				metaColumn.setTable(metaTable);
				
			    // A form field bound to this column takes precedence, and a grid cell is checked
			    // only when no field binds it. Either way, the item key is copied onto the column
			    // only for the control or cell types the code tests. Any other binding leaves the
			    // item key as the metadata had it.
			    MetaComponent metaComponent = metaForm.getComponentByDataBinding(metaTable.getKey(), metaColumnKey);
			    if (metaComponent != null) {
			    	if (metaComponent.getControlType() == 206) { // 字典
			    		MetaDict dict = (MetaDict)metaComponent;
			    		metaColumn.setItemKey(dict.getItemKey());
			    	}
			    } else {
			    	MetaGridCell metaGridCell = metaForm.getCellByDataBinding(metaTable.getKey(), metaColumnKey);
			    	if (metaGridCell != null) {
			    		if (metaGridCell.getCellType() == 206 || metaGridCell.getCellType() == 241 || metaGridCell.getCellType() == 242) { // 字典
			    			// The cast relies on those cell types carrying dictionary properties.
			    			MetaDictProperties dicProperties = (MetaDictProperties)metaGridCell.getProperties();
			    			String itemKey = dicProperties.getItemKey();
			    			metaColumn.setItemKey(itemKey);
			    		}
			    	}
			    }

				// Only successful lookups reach the cache. Data-object hits below skip the item
				// key step, since no form component is involved.
				metaColumns.put(key, metaColumn);
				return metaColumn;
			}
		}

		for (int index = 0; index < _dataObjectKeys.length; index++) {
			String dataObjectKey = _dataObjectKeys[index];

			MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);

			MetaTable metaTable = dataObject.getTable(_tableKey);
			MetaColumn metaColumn = metaTable.get(metaColumnKey);
			if (metaColumn != null) {
				metaColumn.setTable(metaTable);
				metaColumns.put(key, metaColumn);
				return metaColumn;
			}
		}

		// 含有该表的表单和数据对象都没有这个字段时, 用该表的完整定义
		MetaTable fullMetaTable = MetaTableCache.getFullMetaTable(_tableKey);
		MetaColumn metaColumn = fullMetaTable == null ? null : fullMetaTable.get(metaColumnKey);
		if (metaColumn != null) {
			metaColumn.setTable(fullMetaTable);
			metaColumns.put(key, metaColumn);
		}
		return metaColumn;
	}
	
	@Override
	protected MetaColumn getClusterMetaColumn() throws Throwable {
		// Resolves the column named by clusterKey through the same lookup and cache as ordinary
		// conditions.
		return getMetaColumn(clusterKey());
	}

	/**
	 * Adds an equality condition. An unknown column throws before whereExpression is touched, so a
	 * failed call leaves earlier conditions intact.
	 */
	protected void addMetaColumnValueObject(String metaColumnKey, Object value) throws Throwable {
	    MetaColumn metaColumn = getMetaColumn(metaColumnKey);
		if (metaColumn == null) {
			throw new Exception("不存在数据库字段 " + metaColumnKey);
		}
	    
		if (this.whereExpression == null) {
			this.whereExpression = WhereExpression.eq(metaColumn, value);
		} else {
			this.whereExpression = this.whereExpression.addEQ(metaColumn, value);
		}
	}

	protected void addMetaColumnValueObject(String metaColumnKey, Object value, String itemKey) throws Throwable {
	    MetaColumn metaColumn = getMetaColumn(metaColumnKey);
		if (metaColumn == null) {
			throw new Exception("不存在数据库字段 " + metaColumnKey);
		}
	    
	    // The item key is written onto the shared cached column object, so later lookups of this
	    // table and column, by any loader, return it with this item key.
	    metaColumn.setItemKey(itemKey);
	    
		if (this.whereExpression == null) {
			this.whereExpression = WhereExpression.eq(metaColumn, value);
		} else {
			this.whereExpression = this.whereExpression.addEQ(metaColumn, value);
		}
	}
	
	/**
	 * 添加过滤条件参考值
	 * @param MetaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	private void addMetaColumnValueObjectIn(String MetaColumnKey, String[] value) throws Throwable {
		MetaColumn metaColumn = getMetaColumn(MetaColumnKey);
		if (this.whereExpression == null) {
			this.whereExpression = WhereExpression.in(metaColumn, value);
		} else {
			this.whereExpression = this.whereExpression.addIN(metaColumn, value);
		}
		
		// hasIn marks that the filter holds a list condition; nothing in this class resets it.
		this.hasIn = true;
	} 
	
	/**
	 * 添加过滤条件参考值
	 * @param MetaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	private void addMetaColumnValueObjectIn(String MetaColumnKey, int[] value) throws Throwable {
		MetaColumn metaColumn = getMetaColumn(MetaColumnKey);
		if (this.whereExpression == null) {
			this.whereExpression = WhereExpression.in(metaColumn, value);
		} else {
			this.whereExpression = this.whereExpression.addIN(metaColumn, value);
		}
		
		this.hasIn = true;
	} 
	
	/**
	 * 添加过滤条件参考值
	 * @param MetaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	private void addMetaColumnValueObjectLong(String MetaColumnKey, Long[] value) throws Throwable {
		MetaColumn metaColumn = getMetaColumn(MetaColumnKey);
		if (this.whereExpression == null) {
			// The first Long list goes through the same in factory as the other list types, but
			// later ones are chained with addLong rather than addIN.
			this.whereExpression = WhereExpression.in(metaColumn, value);
		} else {
			this.whereExpression = this.whereExpression.addLong(metaColumn, value);
		}
		this.hasIn = true;
	} 
	
	/**
	 * 添加过滤条件参考值
	 * @param MetaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	private void addMetaColumnValueObjectIn(String MetaColumnKey, Integer[] value) throws Throwable {
		MetaColumn metaColumn = getMetaColumn(MetaColumnKey);
		if (this.whereExpression == null) {
			this.whereExpression = WhereExpression.in(metaColumn, value);
		} else {
			this.whereExpression = this.whereExpression.addIN(metaColumn, value);
		}
		this.hasIn = true;
	} 
	/**
	 * 添加过滤条件:二元运算
	 * @param MetaColumnKey 过滤字段
	 * @param operator 运算符
	 * @param value 过滤值
	 * @throws Throwable
	 */
	public AbstractTableLoader<T> addMetaColumnValueObjectOperator(String MetaColumnKey, String operator, Object value) throws Throwable {
		MetaColumn metaColumn = getMetaColumn(MetaColumnKey);
		if (this.whereExpression == null) {
			this.whereExpression = WhereExpression.operator(metaColumn, operator, value);
		} else {
			this.whereExpression = this.whereExpression.addOperator(metaColumn, operator, value);
		}
		// Returning the loader lets several operator conditions be chained in one statement.
		return this;
	}
	/**
	 * 添加过滤条件参考值
	 * @param metaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	public void addMetaColumnValue(String metaColumnKey, int value) throws Throwable {
		// The int is boxed and goes through the shared equality path, like the other scalar
		// overloads.
		this.addMetaColumnValueObject(metaColumnKey, value);
	}
	
	/**
	 * 添加过滤条件参考值 
	 * @param metaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	public void addMetaColumnValue(String metaColumnKey, Long value) throws Throwable {
		this.addMetaColumnValueObject(metaColumnKey, value);
	}

	/**
	 * 添加过滤条件参考值 
	 * @param metaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	public void addMetaColumnValue(String metaColumnKey, Long value, String itemKey) throws Throwable {
		this.addMetaColumnValueObject(metaColumnKey, value, itemKey);
	}

	/**
	 * 添加过滤条件参考值 
	 * @param metaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	public void addMetaColumnValue(String metaColumnKey, String value) throws Throwable {
		this.addMetaColumnValueObject(metaColumnKey, value);
	}
	
	
	/**
	 * 添加过滤条件参考值 
	 * @param metaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	public void addMetaColumnValue(String metaColumnKey, int[] value) throws Throwable {
		// The array overloads route to the list helpers, which also set hasIn.
		this.addMetaColumnValueObjectIn(metaColumnKey, value);
	}
	/**
	 * 添加过滤条件参考值 
	 * @param metaColumnKey 过滤字段
	 * @param value[] 过滤值
	 * @throws Throwable
	 */
	public void addMetaColumnValue(String metaColumnKey, Long[] value) throws Throwable {
		this.addMetaColumnValueObjectLong(metaColumnKey, value);
	}
/**
 * 添加过滤条件参考值 
 * @param metaColumnKey
 * @param value
 * @throws Throwable
 */
	public void addMetaColumnValue(String metaColumnKey, Integer[] value) throws Throwable {
		this.addMetaColumnValueObjectIn(metaColumnKey, value);
	}
	/**
	 * 添加过滤条件参考值 
	 * @param metaColumnKey 过滤字段
	 * @param value[] 过滤值
	 * @throws Throwable
	 */
	public void addMetaColumnValue(String metaColumnKey, String[] value) throws Throwable {
		this.addMetaColumnValueObjectIn(metaColumnKey, value);
	}

	/**
	 * 添加过滤条件参考值
	 * @param metaColumnKey 过滤字段
	 * @param value 过滤值
	 * @throws Throwable
	 */
	public void addMetaColumnValue(String metaColumnKey, BigDecimal value) throws Throwable {
		this.addMetaColumnValueObject(metaColumnKey, value);
	}
	
	/**
	 * 实体预加载
	 * 
	 * @throws Throwable
	 */
	public void preLoading() throws Throwable {
		// Hands this loader, with the filter built so far, to TableEntityManager, so conditions
		// must be added before this call.
		TableEntityManager.preLoadingTableEntityData(this.context, this);
	}
	
	@Override
	public boolean existCluster() {
		// This class reports no cluster; subclasses may override both methods.
		return false;
	}

	@Override
	public String clusterKey() {
		return "";
	}
	
	/**
	 * 抛出实体主键不存在异常
	 * @param entityClass 实体class
	 * @param id 实体ID
	 * @throws Throwable
	 */
	protected void throwTableEntityNotNullError(Class<? extends AbstractTableEntity> entityClass, int id) throws Throwable {
		String tableName = EntityHelper.getInstance().getEntityClassNameMap().getTableName(entityClass);
		String tableCaption = AbstractTableLoader.getTableCaption(entityClass);
		// Uses caption(table) only when the caption is non-blank and differs from the table name.
		// For example, caption Order with table T_Order gives Order(T_Order), while a blank
		// caption, or one equal to T_Order, gives just T_Order.
		String errorCaption = (ERPStringUtil.isBlankOrNull(tableCaption) == false) && (Objects.equals(tableName, tableCaption) == false) ? tableCaption + "(" + tableName + ")" : tableName;
		throw new Exception(errorCaption + " 取不到主键值为 " + id + "的数据,请检查相关设置!");
	}

	/**
	 * 抛出实体不存在异常
	 * @param entityClass 实体class
	 * @throws Throwable
	 */
	protected void throwTableEntityNotNullError(Class<? extends AbstractTableEntity> entityClass) throws Throwable {
		String tableName = EntityHelper.getInstance().getEntityClassNameMap().getTableName(entityClass);
		String tableCaption = AbstractTableLoader.getTableCaption(entityClass);
		String errorCaption = (ERPStringUtil.isBlankOrNull(tableCaption) == false) && (Objects.equals(tableName, tableCaption) == false) ? tableCaption + "(" + tableName + ")" : tableName;
		// Unlike the id overload, the message shows the current filter text from
		// parseWhereExpression, since no single key identifies the missing row.
		throw new Exception(errorCaption + " 取不到条件为 " + parseWhereExpression() + "的数据,请检查相关设置!");
	}

	/**
	 * 抛出实体不存在异常
	 * @param entityClass 实体class
	 * @param oid Oid实体ID
	 * @throws Throwable
	 */
	public static void throwTableEntityNotNullError(Class<? extends AbstractTableEntity> entityClass, Long oid) throws Throwable {
		// Static, so it can be called without a loader; it uses only the class and the oid, no
		// filter state.
		String tableName = EntityHelper.getInstance().getEntityClassNameMap().getTableName(entityClass);
		String tableCaption = AbstractTableLoader.getTableCaption(entityClass);
		String errorCaption = (ERPStringUtil.isBlankOrNull(tableCaption) == false) && (Objects.equals(tableName, tableCaption) == false) ? tableCaption + "(" + tableName + ")" : tableName;
		throw new Exception(errorCaption + " 取不到主键值为" + oid + "的数据,请检查相关设置!");
	}

	/**
	 * 抛出实体不存在异常
	 * @param entityClass 实体class
	 * @throws Throwable
	 */
	protected void throwTableEntityListNotNullError(Class<? extends AbstractTableEntity> entityClass) throws Throwable {
		String tableName = EntityHelper.getInstance().getEntityClassNameMap().getTableName(entityClass);
		String tableCaption = AbstractTableLoader.getTableCaption(entityClass);
		String errorCaption = (ERPStringUtil.isBlankOrNull(tableCaption) == false) && (Objects.equals(tableName, tableCaption) == false) ? tableCaption + "(" + tableName + ")" : tableName;
		// Same message as the condition overload, for the case where a list of entities was
		// expected.
		throw new Exception(errorCaption + " 取不到条件为 " + parseWhereExpression() + "的数据,请检查相关设置!");
	}

}
