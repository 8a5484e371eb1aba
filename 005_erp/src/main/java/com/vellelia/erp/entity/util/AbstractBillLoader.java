/*
 * Builds the where condition for loading bill data: it resolves field keys to metadata columns and
 * chains equality, IN and operator conditions onto whereExpression. The first condition creates
 * the expression, and each later one is appended to it. Field keys are resolved against the
 * loader's form keys in order, and the results are cached in a static map that every loader
 * shares. The cluster column is fixed to ClientID, list loading is disabled, and helper methods
 * raise errors whose message names the form by caption and key.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractBillLoader<T> extends AbstractLoader<T> {
	
	/**
	 * Synchronized, insertion-ordered cache keyed by the loader's form keys plus a field key. An
	 * entry is added on each successful grid-cell or component resolution, and this class never
	 * removes one.
	 */
	private static final Map<TableColumnKeyByForm,MetaColumn> metaColumns = Collections.synchronizedMap(new LinkedHashMap<TableColumnKeyByForm,MetaColumn>());
	
	public AbstractBillLoader(RichDocumentContext context, String metaFormKey) {
		super(context, metaFormKey);
	}

	/**
	 * The scalar overloads add an equality condition; the array overloads add an IN-style
	 * condition and set hasIn.
	 */
	public void addFieldValue(String metaColumnKey, int value) throws Throwable {
		addFieldValueObject(metaColumnKey, value);
	}
	
	public void addFieldValue(String metaColumnKey, Long value) throws Throwable {
		addFieldValueObject(metaColumnKey, value);
	}
	
	public void addFieldValue(String metaColumnKey, String value) throws Throwable {
		addFieldValueObject(metaColumnKey, value);
	}
	
	public void addFieldValue(String metaColumnKey, int[] value) throws Throwable {
		addFieldValueObjectIn(metaColumnKey, value);
	}
	
	public void addFieldValue(String metaColumnKey, Long[] value) throws Throwable {
		addFieldValueObjectLong(metaColumnKey, value);
	}
	
	public void addFieldValue(String metaColumnKey, Integer[] value) throws Throwable {
		addFieldValueObjectIn(metaColumnKey, value);
	}
	
	public void addFieldValue(String metaColumnKey, String[] value) throws Throwable {
		addFieldValueObjectIn(metaColumnKey, value);
	}
	
	public void addFieldValue(String metaColumnKey, BigDecimal value) throws Throwable {
		addFieldValueObject(metaColumnKey, value);
	}
	
	/**
	 * Throws an exception naming the field when the key cannot be resolved to a column, so no
	 * equality condition is built without a column.
	 */
	protected void addFieldValueObject(String fieldKey, Object value) throws Throwable {
		MetaColumn metaColumn = getMetaColumnByFieldKey(fieldKey);
		if(metaColumn != null) {
			if(whereExpression == null) {
				whereExpression = WhereExpression.eq(metaColumn, value);
			}
			else {
				whereExpression = whereExpression.addEQ(metaColumn, value);
			}
		}
		else {
			throw new Exception("不存在字段 "+fieldKey);
		}
	}
	
	private void addFieldValueObjectIn(String fieldKey, String[] value) throws Throwable {
		MetaColumn metaColumn = getMetaColumnByFieldKey(fieldKey);
		if(whereExpression == null) {
			whereExpression = WhereExpression.in(metaColumn, value);
		}
		else {
			whereExpression = whereExpression.addIN(metaColumn, value);
		}
		hasIn = true;
	}
	
	private void addFieldValueObjectIn(String fieldKey, int[] value) throws Throwable {
		MetaColumn metaColumn = getMetaColumnByFieldKey(fieldKey);
		if(whereExpression == null) {
			whereExpression = WhereExpression.in(metaColumn, value);
		}
		else {
			whereExpression = whereExpression.addIN(metaColumn, value);
		}
		hasIn = true;
	}
	
	/**
	 * When an expression already exists, the Long array is appended through addLong rather than
	 * addIN.
	 */
	private void addFieldValueObjectLong(String fieldKey, Long[] value) throws Throwable {
		MetaColumn metaColumn = getMetaColumnByFieldKey(fieldKey);
		if(whereExpression == null) {
			whereExpression = WhereExpression.in(metaColumn, value);
		}
		else {
			whereExpression = whereExpression.addLong(metaColumn, value);
		}
		hasIn = true;
	}
	
	private void addFieldValueObjectIn(String fieldKey, Integer[] value) throws Throwable {
		MetaColumn metaColumn = getMetaColumnByFieldKey(fieldKey);
		if(whereExpression == null) {
			whereExpression = WhereExpression.in(metaColumn, value);
		}
		else {
			whereExpression = whereExpression.addIN(metaColumn, value);
		}
		hasIn = true;
	}
	
	/**
	 * Appends a condition with a caller-supplied operator and returns this loader so calls can be
	 * chained; it leaves hasIn unchanged.
	 */
	public AbstractBillLoader<T> addFieldValueObjectOperator(String fieldKey, String operator, Object value) throws Throwable {
		MetaColumn metaColumn = getMetaColumnByFieldKey(fieldKey);
		if(whereExpression == null) {
			whereExpression = WhereExpression.operator(metaColumn, operator, value);
		}
		else {
			whereExpression = whereExpression.addOperator(metaColumn, operator, value);
		}
		return this;
	}
	
	@Override
	protected MetaColumn getClusterMetaColumn() throws Throwable {
		return getMetaColumnByFieldKey(clusterKey());
	}

	/**
	 * Returns the cached column when there is one. Otherwise it tries each form in order: an OID
	 * key (any case) returns the main table's OID column at once without caching, a component
	 * found by key uses its data binding's table and column, and a grid cell uses its binding's
	 * table, or the cell's own table when that is blank. Forms that match neither are skipped. The
	 * first match is cached and returned; when no form matches, null is returned without caching,
	 * so a repeated miss scans the forms again.
	 */
	private MetaColumn getMetaColumnByFieldKey(String fieldKey) throws Throwable{
		TableColumnKeyByForm key = new TableColumnKeyByForm(_metaFormKeys, fieldKey);
		if(metaColumns.containsKey(key)) {
			return metaColumns.get(key);
		}
		
		IMetaFactory metaFactory = context.getMetaFactory();
		for (String formKey : _metaFormKeys) {
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaComponent component = metaForm.componentByKey(fieldKey);
			// This test runs before the component is checked, so OID always resolves from the
			// first form key.
			if (fieldKey.equalsIgnoreCase("OID")) {
				MetaTable metaTable = metaForm.getDataSource().getDataObject().getMainTable();
				MetaColumn metaColumn = metaTable.get(fieldKey);
				metaColumn.setTable(metaTable);
				return metaColumn;
			}
			if (component == null) {
				MetaGridCell metaGridCell = metaForm.metaGridCellByKey(fieldKey);
				if(metaGridCell != null) {
					MetaDataBinding dataBinding = metaGridCell.getDataBinding();
				
					String columnKey = metaGridCell.getColumnKey();
					String tableKey = dataBinding.getTableKey();
					if(StringUtil.isBlankOrNull(tableKey)) {
						tableKey = metaGridCell.getTableKey();
					}
					
					MetaTable metaTable = metaForm.getMetaTable(tableKey);
					MetaColumn metaColumn = metaTable.get(columnKey);
					// Each resolved column is given its owning table before it is cached and
					// returned.
					metaColumn.setTable(metaTable);
					
					metaColumns.put(key, metaColumn);
					return metaColumn;
				}
				continue;
			}
			String columnKey = component.getMetaDataBinding().getColumnKey();
			String tableKey = component.getMetaDataBinding().getTableKey();
			MetaTable metaTable = metaForm.getMetaTable(tableKey);
			MetaColumn metaColumn = metaTable.get(columnKey);
			metaColumn.setTable(metaTable);
			
			metaColumns.put(key, metaColumn);
			return metaColumn;
		}
		return null;
	}

	@Override
	public boolean existCluster() {
		return true;
	}

	@Override
	public String clusterKey() {
		return "ClientID";
	}
	
	/**
	 * Always throws, naming the form and the missing primary key value. The caption shows as
	 * caption(key) only when it is non-blank and differs from the bill key: for key Order with
	 * caption Sales order the text reads Sales order(Order), while a blank caption, or one equal
	 * to Order, leaves just Order.
	 */
	protected void throwBillEntityNotNullError(Class<? extends AbstractBillEntity> entityClass, Long id) throws Throwable {
		IEntityClassNameMap entityClassNameMap = EntityHelper.getInstance().getEntityClassNameMap();
		String billKey = entityClassNameMap.getBillKey(entityClass);

		String formCaption = this.getMetaFormCaption(billKey);
		
		String errorCaption = (!ERPStringUtil.isBlankOrNull(formCaption) && !Objects.equals(billKey, formCaption)) ? (formCaption + "(" + billKey + ")") : (billKey);
		
		throw new Exception("表单 " + errorCaption + " 取不到主键值为 " + id + "的数据,请检查相关设置!");
	}

	/**
	 * Same caption rule, but the message shows the parsed where condition instead of a key value.
	 */
	protected void throwBillEntityNotNullError(Class<? extends AbstractBillEntity> entityClass) throws Throwable {
		IEntityClassNameMap entityClassNameMap = EntityHelper.getInstance().getEntityClassNameMap();
		String billKey = entityClassNameMap.getBillKey(entityClass);
		
		String formCaption = this.getMetaFormCaption(billKey);
		
		String errorCaption = (!ERPStringUtil.isBlankOrNull(formCaption) && !Objects.equals(billKey, formCaption)) ? (formCaption + "(" + billKey + ")") : (billKey);
		
		throw new Exception("表单 " + errorCaption + " 取不到条件为 " + this.parseWhereExpression() + "的数据,请检查相关设置!");
	}
	
	/**
	 * Builds the same message as the entity-class overload above.
	 */
	protected void throwBillEntityListNotNullError(Class<? extends AbstractBillEntity> entityClass) throws Throwable {
		IEntityClassNameMap entityClassNameMap = EntityHelper.getInstance().getEntityClassNameMap();
		String billKey = entityClassNameMap.getBillKey(entityClass);
		
		String formCaption = this.getMetaFormCaption(billKey);
		
		String errorCaption = (!ERPStringUtil.isBlankOrNull(formCaption) && !Objects.equals(billKey, formCaption)) ? (formCaption + "(" + billKey + ")") : (billKey);
		
		throw new Exception("表单 " + errorCaption + " 取不到条件为 " + this.parseWhereExpression() + "的数据,请检查相关设置!");
	}

	/**
	 * Both list-loading entry points always throw an exception here.
	 */
	@Override
	public Object loadList() throws Throwable {
		throw new Exception("不能使用");
	}

	@Override
	public Object loadListNotNull() throws Throwable {
		throw new Exception("不能使用");
	}
	
}
