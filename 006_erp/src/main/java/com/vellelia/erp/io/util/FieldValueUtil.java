/*
 * Turns text from imported spreadsheets into dictionary item IDs, and loads or creates the bill
 * entity document that an import fills. getIDByCode and the three-argument getDictId both end in
 * the five-argument getDictId. That method searches the Code column through the dictionary cache,
 * or hands off to getDictIDByUseCode when the main table has a UseCode column and another field is
 * requested. getDictIDByUseCode applies the form field's dictionary filter and stores found IDs
 * per filter, in the ExcelHandler's map when one is given. Values that cannot be resolved come
 * back as 0.
 */
package com.vellelia.erp.io.util;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityHelper;
import com.vellelia.erp.io.handler.ExcelHandler;
import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FieldValueUtil {

	/**
	 * Name of the method called reflectively on a loader to read an entity by ID.
	 */
	private static final String Method_load = "load";

	/**
	 * Appended to an entity class name to form its loader class name, so an entity class Foo uses
	 * Foo_Loader.
	 */
	private static final String subfix_loader = "_Loader";

	/**
	 * 根据编码获取id值
	 * 
	 * @param importContext
	 * @param formKey
	 * @param code
	 * @return
	 * @throws Throwable
	 */
	public static Long getIDByCode(RichDocumentContext importContext, String formKey, String code) throws Throwable {
		// The code "0" returns ID 0 at once, without touching the dictionary.
		if ("0".equalsIgnoreCase(code)) {
			return 0L;
		}
		// The dictionary searched is the data object of the form's data source, so formKey must
		// name a form bound to a dictionary data object.
		String dictKey = importContext.getMetaFactory().getMetaForm(formKey).getDataSource().getDataObject().getKey();
		return FieldValueUtil.getDictId(importContext, dictKey, "Code", code);
	}

	/**
	 * 根据实体标识和ID获取实体对象的文档
	 * 
	 * @param importContext
	 * @param entityKey
	 * @param ID
	 * @return
	 * @throws Throwable
	 */
	public static RichDocument getEntityDocByID(RichDocumentContext importContext, String entityKey, Long ID)
			throws Throwable {
		AbstractBillEntity entity = null;
		String entityClassName = EntityHelper.getInstance().getEntityClassNameMap().getEntityClassName(entityKey);
		// A key with no class name, or a class name ending in "null", returns null.
		if (StringUtil.isBlankOrNull(entityClassName) || entityClassName.endsWith("null")) {
			return null;
		}
		// A positive ID builds the loader by reflection with the import context and calls its
		// load(Long). A zero or negative ID creates a new, empty entity instead.
		if (ID > 0) {
			Class<?> loaderClass = Class.forName(entityClassName + subfix_loader);
			Constructor<?> loaderConstructor = loaderClass.getConstructor(RichDocumentContext.class);
			AbstractLoader loader = (AbstractLoader) loaderConstructor.newInstance(importContext);
			entity = (AbstractBillEntity) loaderClass.getMethod(Method_load, Long.class).invoke(loader, ID);
		} else {
			EntityContextAction ctxAction = new EntityContextAction(importContext);
			entity = ctxAction.newBillEntity(Class.forName(entityClassName));
		}
		return entity.document;
	}

	/**
	 * 根据数据对象标识、字段Key和值获取字典项id
	 * 
	 * @param importContext
	 * @param dataObjectKey
	 * @param fieldKey
	 * @param value
	 * @return
	 * @throws Throwable
	 */
	public static Long getDictId(RichDocumentContext importContext, String dataObjectKey, String fieldKey, String value)
			throws Throwable {
		return getDictId(importContext, dataObjectKey, fieldKey, value, null);
	}

	/**
	 * 获取字典项id
	 */
	public static Long getDictId(RichDocumentContext importContext, String dataObjectKey, String fieldKey, String value,
			ExcelHandler excelHandler) throws Throwable {
		DefaultContext context = importContext.getDefaultContext();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
		if (dataObject == null) {// 数据对象不存在
			throw new MetaException(25,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), dataObjectKey));
		}
		// Only data objects of secondary type 3 or 5 are accepted. Any other type fails with the
		// same message as a missing data object.
		if (dataObject.getSecondaryType() != 3 && dataObject.getSecondaryType() != 5) {
			throw new MetaException(25,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), dataObjectKey));
		}
		Long oid = 0L;
		// The Code path always searches the Code column, whatever fieldKey is. Any other field on
		// a table with UseCode goes to getDictIDByUseCode, which uses fieldKey to find the form
		// field.
		if ("Code".equalsIgnoreCase(fieldKey) || !dataObject.contains(dataObject.getMainTableKey(), "UseCode")) {
			Item item = context.getVE().getDictCache().locate(dataObject.getKey(), "Code", value, null, null,
					7, 0);
			if (item != null) {
				oid = item.getID();
			}
		} else {// 用途编码的处理
			oid = getDictIDByUseCode(importContext, fieldKey, value, excelHandler);
		}
		// A missing item leaves oid at 0, and a null from getDictIDByUseCode is also returned as
		// 0.
		return oid == null ? 0L : oid;
	}
	/**
	 * 根据编码获取字典项id,有用途编码的情况
	 */
	public static Long getDictIDByUseCode(RichDocumentContext importContext, String fieldKey, String value,ExcelHandler excelHandler) throws Throwable {
		// Without an excelHandler, a cache local to this call is used.
		Map<Object,Map<Object,Long>> filter_UseCode_OID = excelHandler == null
				? new ConcurrentHashMap<Object, Map<Object, Long>>() : excelHandler.getFilter_UseCode_OID();
		
		//用途编码按表单中该字段的字典过滤条件查找
		IMetaFactory metaFactory = importContext.getDefaultContext().getVE().getMetaFactory();
		// The field is looked up on the form currently being imported, not on the data object
		// passed to getDictId.
		String formKey = importContext.getFormKey();

		IDLookup curlookup = IDLookup.getIDLookup(metaFactory.getMetaForm(formKey));
		AbstractMetaObject curObj = curlookup.getMetaObjectByKey(fieldKey);

		AbstractMetaObject properties = null;

		// Only form components and grid cells carry the properties used here, and any other meta
		// object raises FIELDVALUEUTIL000. The cast below expects MetaDictProperties.
		if (curObj instanceof MetaComponent) {
			properties = ((MetaComponent) curObj).getProperties();

		} else if (curObj instanceof MetaGridCell) {
			properties = ((MetaGridCell) curObj).getProperties();
		}else {
			MessageFacade.throwException("FIELDVALUEUTIL000");
		}
		
		MetaDictProperties meta = (MetaDictProperties) properties;
		Long oid = 0L;
		
		RichDocument richDocument = importContext.getRichDocument();
		BaseItemFilter filter = richDocument.getDictFilter(formKey, fieldKey, meta.getItemKey());
		// The filter object itself is the cache key, so IDs cached under one filter are not reused
		// under another. With no filter, the key is the string formKey_fieldKey, for example
		// "F_Dept" for form F and field Dept.
		Object filterKey=filter;
		if (filterKey == null) {
			filterKey = formKey + "_" + fieldKey;
		}
		// Creates the map for this filter on first use, so the lookups below always find one.
		if (!filter_UseCode_OID.containsKey(filterKey)) {
			filter_UseCode_OID.put(filterKey, new ConcurrentHashMap<>());
		}
		Map<Object,Long> useCode_OID = filter_UseCode_OID.get(filterKey);
		//有缓存数据
		if(useCode_OID.containsKey(value)) {
			return useCode_OID.get(value);
		}
		// UseCode is searched first under the field's filter. If nothing matches, the Code column
		// is searched with no filter.
		Item item = richDocument.getContext().getDictCache().locate(meta.getItemKey(), "UseCode", value, filter, null, 7, null, null, 0);
		if (item == null) {
			item = importContext.getDefaultContext().getVE().getDictCache().locate(meta.getItemKey(), "Code", value, null, null,
					7, 0);
		}
		
		if (item != null) {
			oid = item.getID();
		}
		// Only non-zero IDs are cached, so a value that was not found is looked up again on every
		// call.
		if(oid!=0L) {
			useCode_OID.put(value, oid);
		}
		
		return oid;
	}
}
