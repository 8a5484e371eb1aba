/*
 * Base for loaders that gather a where condition and an ordering and then load rows of one table
 * as entities; subclasses supply the four load variants and the cluster hooks. Ordering is built
 * with orderBy, and asc or desc only change the most recently added entry, so they must follow an
 * orderBy call. processClusterMetaColumn adds an equality on the cluster column with the context's
 * client ID when the subclass reports one. parseWhereExpression renders the condition as text
 * through an inner parser that turns dictionary IDs into "code name" text, and the static helpers
 * read captions from form metadata.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.erp.entity.genentity.MetaFormTables;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.dict.Item;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractLoader<T> {
	protected RichDocumentContext context;
	protected String[] _metaFormKeys;
	protected String[] _dataObjectKeys;
	/**
	 * Stays null when the loader is built from a single form key.
	 */
	protected final String _tableKey;
	/**
	 * Null means no condition yet; processClusterMetaColumn may create it or extend it.
	 */
	protected WhereExpression whereExpression = null;
	// 是否有in的where条件
	protected boolean hasIn = false;
	// 排序
	protected List<OrderByExpression> orderBys = null;

	public AbstractLoader(RichDocumentContext context, String[] metaFormKeys, String[] dataObjectKeys, String tableKey) {
		super();
		this.context = context;
		this._metaFormKeys = metaFormKeys;
		this._dataObjectKeys = dataObjectKeys;
		this._tableKey = tableKey;
	}

	/**
	 * This constructor leaves _dataObjectKeys and _tableKey null.
	 */
	public AbstractLoader(RichDocumentContext context, String metaFormKey) {
		super();
		this.context = context;
		this._metaFormKeys = new String[] { metaFormKey };
		this._tableKey = null;
	}

	public String getTableKey() {
		return this._tableKey;
	}

	public boolean hasIn() {
		return this.hasIn;
	}

	/**
	 * Changes only the last added order-by, so orderBy(a).orderBy(b).desc() makes b descending and
	 * leaves a as it was; with no earlier orderBy it does nothing.
	 */
	public AbstractLoader<T> desc() {
		if (null != orderBys && orderBys.size() > 0) {
			orderBys.get(orderBys.size() - 1).setDesc();
		}
		return this;
	}

	public AbstractLoader<T> asc() {
		if (null != orderBys && orderBys.size() > 0) {
			orderBys.get(orderBys.size() - 1).setAsc();
		}
		return this;
	}

	public AbstractLoader<T> orderBy(OrderByExpression orderByExpression) {
		// The list is created lazily, so orderBys stays null until the first call; adding the same
		// expression twice appends it twice.
		if (null == orderBys) {
			orderBys = new LinkedList<OrderByExpression>();
		}
		orderBys.add(orderByExpression);
		return this;
	}

	/**
	 * 获取where条件
	 */
	public WhereExpression getWhereExpression() {
		return whereExpression;
	}

	/**
	 * 设置where条件
	 * 
	 * @param whereExpression
	 */
	public void setWhereExpression(WhereExpression whereExpression) {
		this.whereExpression = whereExpression;
	}

	public AbstractTableEntity loadTableEntity() throws Throwable {
		// A subclass whose load returns something other than a table entity makes this cast throw
		// ClassCastException.
		return (AbstractTableEntity) this.load();
	}

	String getMetaFormCaption(String formKey) throws Throwable {
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = factory.getMetaForm(formKey);
		if (metaForm != null) {
			return metaForm.getCaption();
		} else {
			return "";
		}
	}

	/**
	 * The forms holding the table are found in the metadata. A form that fails to load is
	 * skipped. Forms of type 2 are sorted first, then type 1, then type 0, then the rest.
	 */
	static String getTableCaption(Class<? extends AbstractTableEntity> entityClass) throws Throwable {
		// Stays empty when no form holds the table or when none of them loads.
		String sCaption = "";
		String tableKey = EntityHelper.getInstance().getEntityClassNameMap().getTableName(entityClass);
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		List<String> metaFormKeys = MetaFormTables.getInstance(factory).getMetaFormKeys(tableKey);
		if (metaFormKeys == null || metaFormKeys.size() == 0) {
			return sCaption;
		}
		// 按表单类型排序
		List<MetaForm> metaForms = metaFormKeys.stream().map(formKey -> {
			try {
				return factory.getMetaForm(formKey);
			} catch (Throwable e) {
				return null;
			}
		}).filter(Objects::nonNull).sorted(Comparator.comparingInt(AbstractLoader::formTypeOrder))
				.collect(Collectors.toList());

		if (!CollectionUtils.isEmpty(metaForms)) {
			for (MetaForm metaForm : metaForms) {
				String caption = metaForm.getMetaTable(tableKey).getCaption();
				// sCaption is always blank on the first pass, so the caption comes from the first
				// form in sorted order, even when that caption is blank.
				if (ERPStringUtil.isBlankOrNull(sCaption)) {
					sCaption = caption;
					break;
				}
			}
		}
		return sCaption;
	}

	private static int formTypeOrder(MetaForm metaForm) {
		int formType = metaForm.getFormType().intValue();
		// Sort rank: type 2 gives 0, type 1 gives 1, type 0 gives 2, and any other type gives 3,
		// so types [0,5,2,1] sort as 2,1,0,5.
		return formType == 2 ? 0 : formType == 1 ? 1 : formType == 0 ? 2 : 3;
	}

	public abstract Object load() throws Throwable;

	public abstract Object loadNotNull() throws Throwable;

	public abstract Object loadList() throws Throwable;

	public abstract Object loadListNotNull() throws Throwable;

	public void delete() throws Throwable {
		throw new Exception("表单对象未实现");
	}

	protected abstract boolean existCluster();

	// 集团级的key
	protected abstract String clusterKey();

	protected abstract MetaColumn getClusterMetaColumn() throws Throwable;

	/**
	 * getClusterMetaColumn is called only when existCluster is true; an existing condition on the
	 * cluster column, whatever its value, is kept unchanged.
	 */
	protected void processClusterMetaColumn() throws Throwable {
		if (this.existCluster()) {
			MetaColumn clusterMetaColumn = getClusterMetaColumn();
			if (null == whereExpression) {
				Long clusterID = getClientID();
				whereExpression = WhereExpression.eq(clusterMetaColumn, clusterID);
			} else if (!whereExpression.hasMetaColumnWhereClause(clusterMetaColumn)) {
				Long clusterID = getClientID();
				whereExpression = whereExpression.addEQ(clusterMetaColumn, clusterID);
			}
		}

	}

	private Long getClientID() throws Throwable {
		return context.getClientID();
	}

	// 获取显示用的where条件文本
	public String parseWhereExpression() {
		// With no condition this returns an empty string; if parsing throws, it falls back to the
		// expression's own toString.
		if (whereExpression == null) {
			return "";
		}
		try {
			return whereExpression.parse(parser);
		} catch (Throwable e) {
			return whereExpression.toString();
		}

	}

	private final AbstractWhereExpressionParser parser = new AbstractWhereExpressionParser() {

		@Override
		public String parsedValue(MetaColumn metaColumn, Object value) throws Throwable {
			int metaColumnType = metaColumn.getDataType();
			// 字典字段要显示用的
			if (metaColumnType == 1010) {
				String itemKey = metaColumn.getItemKey();
				if (!StringUtil.isBlankOrNull(itemKey)) {
					Long itemID = TypeConvertor.toLong(value);
					return this.getDicCaption(itemKey, itemID);
				}
				return value.toString();
			} else {
				return value.toString();
			}
		}

		@Override
		public String getMetaColumnCaption(MetaColumn metaColumn) throws Throwable {
			// For an SOID column with an item key, the caption comes from the data object named by
			// that key and not from the column.
			if (metaColumn.getKey().equals("SOID") && !metaColumn.getItemKey().isEmpty()) {
				MetaDataObject metaDataObject = context.getMetaFactory().getDataObject(metaColumn.getItemKey());
				return metaDataObject.getCaption();
			}
			return metaColumn.getCaption();
		}

		public String getDicCaption(String itemKey, Long itemID) throws Throwable {
			// ID 0 gives null; any failure while reading the dictionary falls back to the ID as
			// text.
			if (itemID == 0L) {
				return null;
			}
			try {
				String code;
				MetaDataObject metaDataObject = context.getMetaFactory().getDataObject(itemKey);
				// UseCode is preferred over Code when the main table has it, so code "A01" and
				// name "Steel" give "A01 Steel".
				if (metaDataObject.getMainTable().containsKey("UseCode")) {
					code = TypeConvertor.toString(getDicProp(itemKey, itemID, "UseCode"));
				} else {
					code = TypeConvertor.toString(getDicProp(itemKey, itemID, "Code"));
				}
				String name = TypeConvertor.toString(getDicProp(itemKey, itemID, "Name"));
				return new StringBuilder(String.valueOf(code)).append(" ").append(name).toString();
			} catch (Throwable e) {
				return TypeConvertor.toString(itemID);
			}
		}

		public Object getDicProp(String itemKey, Long itemID, String propKey) throws Throwable {
			if (itemID.longValue() == 0L) {
				return null;
			}
			// 主表key
			String tableKey = context.getMetaFactory().getDataObject(itemKey).getMainTableKey();
			Item item = context.getDictCache().getItem(itemKey, itemID);
			return item.getValue(tableKey, propKey);
		}
	};
}
