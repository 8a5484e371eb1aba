/*
 * Reads one field value from a row of another form's detail table, finding that row by matching
 * the table's primary key columns against the field-key/value pairs the caller passes in. Both
 * public methods hand off to one private resolver. It checks the target form's data object, maps
 * the pairs to column keys and finds the table's primary key columns through a shared static
 * cache. It then adds one equality condition per key column to the loader and loads the row.
 */
package com.vellelia.erp.basis.multibill;

import com.vellelia.erp.InitializeData.Entity;
import com.vellelia.erp.InitializeData.EntityPrimaryKey;
import com.vellelia.erp.InitializeData.InitializeData;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.WhereExpression;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本类用途： 主要包含一些单据级别的语法糖
 */
public class MultiBillFunction extends EntityContextAction {

	public MultiBillFunction(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Shared by all instances and keyed by primary table key; when a table key is missing, every
	 * entity primary key definition is reread and stored again.
	 */
	private static ConcurrentHashMap<String,EntityPrimaryKey> cache = new ConcurrentHashMap<String,EntityPrimaryKey>();

	/**
	 * primaryRefs alternates field key and value, e.g. ("SaleOrderID", 1001, "Sequence", 2) gives
	 * two entries; nullable decides whether finding no row is an error or yields a typed null.
	 */
	private Object resolvePropValue(boolean nullable, String formKey, String foreignFieldKey, Object... primaryRefs) throws Throwable {
		MetaFormProfile metaRefProfile = (MetaFormProfile) this.getMidContext().getMetaFactory().getMetaFormList().get(formKey);
		if (metaRefProfile == null) MessageFacade.throwException("WEBSERVICEINVOKER001");
		
		MetaForm metaRefForm = metaRefProfile.getForm();
		MetaDataObject refMetaDAO = null;
		MetaDataSource refMetaDS = metaRefForm.getDataSource();
		if (refMetaDS != null) {
			// A data source that names another data object by key is resolved through the meta
			// factory; otherwise its own data object is used.
			if (!ERPStringUtil.isBlankOrNull(refMetaDS.getRefObjectKey())) {
				refMetaDAO = this.getMidContext().getMetaFactory().getDataObject(refMetaDS.getRefObjectKey());
			} else {
				refMetaDAO = refMetaDS.getDataObject();
			}
		}
		
		if (refMetaDAO == null) MessageFacade.throwException("MultiBillFunction001");
		//2-主子结构,4-多关联
		if (refMetaDAO.getSecondaryType().intValue() != 2) MessageFacade.throwException("MultiBillFunction002");
		// An even count guarantees that primaryRefs[i + 1] exists for every field key read in the
		// loop below.
		if (primaryRefs.length % 2 != 0) MessageFacade.throwException("MultiBillFunction003");
		
		IDLookup lookup = IDLookup.getIDLookup(metaRefForm);
		
		MetaColumn foreignColumn = null;
		if (!lookup.containFieldKey(foreignFieldKey)) 
			MessageFacade.throwException("FIELDLOCATIONUTIL000", formKey, foreignFieldKey);
		else
			foreignColumn = lookup.getMetaColumnByFieldKey(foreignFieldKey);
		// Keyed by column key rather than field key, so it can be matched directly against the
		// primary columns further down. A repeated field key overwrites its earlier value and
		// shrinks the map.
		Map<String,Object> foreignKeyValueMap = new HashMap<String,Object>();
		for (int i = 0; i < primaryRefs.length; i++) {
			Object primaryObj = primaryRefs[i];
			if (i % 2 == 0) {
				String primaryKey = primaryObj.toString();
				if (!lookup.containFieldKey(primaryKey)) {
					MessageFacade.throwException("FIELDLOCATIONUTIL000", formKey, primaryKey);
				}
				foreignKeyValueMap.put(lookup.getColumnKeyByFieldKey(primaryKey), primaryRefs[i + 1]);
			}
		}
		
		// The table is taken from the first pair's field key.
		String tableKey = lookup.getTableKeyByFieldKey(primaryRefs[0].toString());
		EntityPrimaryKey keys = cache.get(tableKey);
		if(keys==null){
			List<EntityPrimaryKey> list = InitializeData.readEntityPrimaryKey(this.getMidContext().getMetaFactory());
			for (EntityPrimaryKey entityPrimaryKey : list) {
				String primaryTableKey = Entity.getPrimaryTableKey(entityPrimaryKey.getMetaForm());
				cache.put(primaryTableKey, entityPrimaryKey);
			}
			keys=cache.get(tableKey);
		}
		if (keys == null) {
			MessageFacade.throwException("MultiBillFunction004");
		}
		
		List<MetaColumn> primaryKeys = keys.getPrimaryColumns(tableKey);
		// Distinct keyed columns must equal the primary key column count, e.g. a two-column key
		// needs exactly two different field keys.
		if (primaryKeys.size() != foreignKeyValueMap.size()) {
			MessageFacade.throwException("MultiBillFunction005", primaryKeys.size());
		}
		AbstractTableLoader loader = EntityClassNameMap.instance.getLoader(this.getMidContext(), formKey, tableKey);
		for (MetaColumn primaryKey : primaryKeys) {
			if (foreignKeyValueMap.get(primaryKey.getKey()) == null) {
				MessageFacade.throwException("MultiBillFunction006", primaryKey.getKey());
			}
			// The first key column creates the where expression on the loader; each later one is
			// added to it as another equality condition.
			WhereExpression where = loader.getWhereExpression();
			if (where == null) {
				loader.setWhereExpression(WhereExpression.eq(primaryKey, foreignKeyValueMap.get(primaryKey.getKey())));
			} else {
				where.addEQ(primaryKey, foreignKeyValueMap.get(primaryKey.getKey()));
			}
		}
		AbstractTableEntity entity = loader.loadTableEntity();
		// No matching row gives a null converted to the foreign column's data type in the nullable
		// case, otherwise an error.
		if (entity == null || entity.getDataTable().size() == 0)
			if (nullable) return TypeConvertor.toDataType(foreignColumn.getDataType(), null);
			else MessageFacade.throwException("MultiBillFunction007");
		// A key match on more than one row is rejected, so the read below comes from a single row.
		if (entity.getDataTable().size() > 1) MessageFacade.throwException("MultiBillFunction008");
		// Read by column key and converted to the foreign column's declared data type.
		Object foreignValue = entity.getDataTable().getObject(foreignColumn.getKey());
		return TypeConvertor.toDataType(foreignColumn.getDataType(), foreignValue);
	}
	
	/**
	 * 根据关联依赖的主键值，从其他单据获取所关联的字段值
	 * @param formKey 依赖语义表达式FormKey
	 * @param refFieldKey 所关联单据的FieldKey
	 * @param primaryRefs 依赖语义表达式对应行的关联依赖FieldKey=value
	 * @return 所关联的字段值
	 * @throws Throwable
	 */
	public Object getPropValue(String formKey, String refFieldKey, Object... primaryRefs) throws Throwable {
		// Strict form: a missing row raises MultiBillFunction007.
		return resolvePropValue(false,formKey,refFieldKey,primaryRefs);
	}
	
	/**
	 * 支持从其他单据获取值，但依赖数据没有，且允许为空行，好比采购订单中的“订单数量”，其依据是“销售订单+行”（备货生产时），
	 * 而有时备货生产没有销售订单，那么这时就会允许为空，将订单数量明确返回为null
	 * @param formKey 依赖语义表达式FormKey
	 * @param foreignFieldKey 所关联单据的FieldKey
	 * @param primaryRefs 依赖语义表达式对应行的关联依赖FieldKey=value
	 * @return 所关联的字段值
	 * @throws Throwable
	 */
	public Object getPropValueAllowNull(String formKey, String foreignFieldKey, Object... primaryRefs) throws Throwable {
		// Lenient form: a missing row returns the typed null.
		return resolvePropValue(true,formKey,foreignFieldKey,primaryRefs);
	}
	
}
