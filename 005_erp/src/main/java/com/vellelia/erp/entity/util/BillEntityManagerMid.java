/*
 * Wraps middleware documents in generated bill entities: it loads them by OID, by Code or by a
 * loader's where condition, creates, saves, deletes and deep-copies them. Each entity carries its
 * RichDocument in the document field, and the methods read or write through that document and
 * MidContextTool. Typed results are built by reflectively calling the static
 * parseDocument(RichDocument) that the entity class must declare. In cloneBillEntity, new OIDs are
 * assigned before disposeDtlPOID remaps child POIDs, because that step reads the new parent OIDs.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Title: 生成的业务实体管理
 * @Description: 用"find"或"findByCode"开头的查询方法：依赖中间件提供的数据构造查询条件进行查询，返回的数据为实体
 */
class BillEntityManagerMid {

	// 以下为BillEntityManagerMid公共方法
	public static DataTable getRowSet(RichDocumentContext context, String tableKey, SqlString sql) throws Throwable {
		// Delegates directly to the context, with no extra handling of an empty result.
		DataTable result = context.getResultSet(tableKey, sql);
		return result;
	}

	/**
	 * Looks for a macro keyed Macro_MidSave first on the form, then in the common definition of
	 * the form's project, then in one more common definition. If any is found, the save runs the
	 * formula Macro_MidSave() through the document; otherwise MidContextTool saves the document
	 * directly.
	 */
	public static void save(RichDocumentContext context, AbstractBillEntity entity) throws Throwable {
		RichDocument doc = entity.document;
		MetaForm metaForm = doc.getMetaForm();
		MetaMacro metaMacro = metaForm.getMacroCollection() == null ? null
				: metaForm.getMacroCollection().get("Macro_MidSave");// 单据宏
		if (metaMacro == null) {// 项目宏
			IMetaFactory metaFactory = context.getMetaFactory();
			MetaMacroCollection macroCollection = null;
			MetaProject metaProject = metaForm.getProject();
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(metaProject.getKey());
			if (metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();
				if (macroCollection != null) {
					metaMacro = macroCollection.get("Macro_MidSave");
				}
			}
			if (metaMacro == null) {// 公共宏
				metaCommonDef = metaFactory.getCommondDef("");
				if (metaCommonDef != null) {
					macroCollection = metaCommonDef.getMacroCollection();
					if (macroCollection != null) {
						metaMacro = macroCollection.get("Macro_MidSave");
					}
				}
			}
		}
		// The context's current document is captured before saving and set back afterwards, so
		// callers see the same current document whichever save path ran.
		RichDocument oldDoc = context.getRichDocument();
		if (metaMacro != null) {
			save(context, entity, "Macro_MidSave()");
		} else {
			MidContextTool.saveObject(doc);
		}
		context.setDocument(oldDoc);
	}

	// 直接保存单据，不执行定义在单据里面的Macro_MidSave()宏
	public static void directSave(AbstractBillEntity entity) throws Throwable {
		RichDocument doc = entity.document;
		// Passes false to saveObject, unlike save, which uses the one-argument overload.
		MidContextTool.saveObject(doc, false);
	}

	public static void save(RichDocumentContext context, AbstractBillEntity entity, String saveFormula)
			throws Throwable {
		RichDocument doc = entity.document;
		// Evaluates the formula against the entity's own document rather than the context's
		// current document, and restores nothing afterwards.
		doc.evaluate(saveFormula, "保存单据实体");
	}

	public static void delete(RichDocumentContext context, AbstractBillEntity entity) throws Throwable {
		RichDocument doc = entity.document;
		// Deletes through MidContextTool with the given context; unlike save, no macro lookup
		// happens.
		MidContextTool.deleteObject(context, doc);
	}

	/**
	 * 通用克隆单据实体方法：各表的SOID取新单据的OID，OID与SOID相同的行OID也取新单据的OID，其余行重新分配OID，
	 * 子表的POID指向新父表行的OID
	 * 这里采用了反射机制，必需保持原始RichDocument和目标生成的entityClass类名属性类型一致
	 */
	public static <T extends AbstractBillEntity> T cloneBillEntity(RichDocumentContext context, T entity,
			IEntityCallback callback) throws Throwable {
		String metFormKey = entity.getMetaFormKey();
		RichDocument doc = entity.document;
		// The copy starts from a fresh document of the same form, then takes over the source
		// context's parent context.
		RichDocument newDoc = MidContextTool.newDocument(context, metFormKey);
		// 沿用当前上下文的父级上下文
		newDoc.getContext().setParentContext(context.getParentContext());
		MetaForm metaForm = doc.getMetaForm();
		MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
		MetaTableCollection metaTableCollection = metaDataObject.getTableCollection();
		Iterator<Map.Entry<String, MetaTable>> it = metaTableCollection.entryIterator();
		Map.Entry<String, MetaTable> entry = null;
		// Copies every table of the form by row index, so row n of the source becomes row n of the
		// copy. Rows are appended only while the new table, which may already hold rows, is still
		// too short.
		while (it.hasNext()) {
			entry = it.next();
			MetaTable metaTable = entry.getValue();
			String metaTableKey = metaTable.getKey();
			DataTable oldDataTable = doc.getDataTable(metaTableKey);
			DataTable newDataTable = newDoc.getDataTable(metaTableKey);
			int oldDataTableSize = oldDataTable.size();
			for (int rowIndex = 0; rowIndex < oldDataTableSize; rowIndex++) {
				int newDataTableSize = newDataTable.size();
				if (newDataTableSize - 1 < rowIndex) {
					newDataTable.append();
				}
				// Column positions come from the old table's count but keys from the new table's
				// metadata, so both tables need the same column layout.
				int columnCount = oldDataTable.getMetaData().getColumnCount();
				for (int i = 0; i < columnCount; i++) {
					// In tables where isT() is true, the SrcLangOID and SOID columns take the new
					// document's OID; every other column is copied by key.
					ColumnInfo columnInfo = newDataTable.getMetaData().getColumnInfo(i);
					Object value;
					// isT()的表中SrcLangOID和SOID取新单据的OID，其余列复制原值
					if (("SrcLangOID".equals(columnInfo.getColumnKey()) || columnInfo.getColumnKey().equals("SOID"))
							&& metaTable.isT()) {
						value = newDoc.getOID();
					} else {
						value = oldDataTable.getObject(rowIndex, columnInfo.getColumnKey());
					}
					newDataTable.setObject(rowIndex, i, value);
				}
				// OID and SOID are then overwritten through the columns the metadata binds.
				// Example: with new document OID 900, a source row with OID 100 and SOID 100 gets
				// OID 900, while a row with OID 101 and SOID 100 gets a fresh ID from
				// context.getAutoID(); both get SOID 900.
				Long soid = newDoc.getOID();
				MetaColumn soidColumn = metaTable.getSOIDColumn();
				MetaColumn oidColumn = metaTable.getOIDColumn();
				String oidColumnName = oidColumn.getBindingDBColumnName();
				String soidColumnName = soidColumn.getBindingDBColumnName();
				Long oldOID = oldDataTable.getLong(rowIndex, oidColumnName);
				Long oldSOID = oldDataTable.getLong(rowIndex, soidColumnName);
				boolean isSameWithSOID = oldOID.equals(oldSOID);
				Long newOID = (isSameWithSOID ? soid : context.getAutoID());// 原OID等于SOID的行，新OID也等于新SOID
				newDataTable.setLong(rowIndex, oidColumnName, newOID);
				newDataTable.setLong(rowIndex, soidColumnName, soid);
			}
		}

		// 将子表的POID改为指向新父表行的OID
		disposeDtlPOID(doc, newDoc);
		// parseDocument is looked up on the entity's runtime class and invoked with the class as
		// target, so it runs as a static method; the callback sees the new entity before it is
		// returned.
		Class<? extends AbstractBillEntity> entityClass = entity.getClass();
		Method method = entityClass.getDeclaredMethod("parseDocument", new Class[] { RichDocument.class });
		AbstractBillEntity newBill = (AbstractBillEntity) method.invoke(entityClass, new Object[] { newDoc });
		if (null != callback) {
			callback.process(newBill);
		}
		return (T) newBill;
	}

	public static void disposeDtlPOID(RichDocument doc, RichDocument newDoc) throws Throwable {
		// Runs over the new document's tables; those without a parent key keep their POID
		// unchanged.
		for (MetaTable metaSubTable : newDoc.getMetaDataObject().getTableCollection()) {
			String parentKey = metaSubTable.getParentKey();
			if (StringUtils.isEmpty(parentKey)) {
				continue;
			}
			DataTable newParentDataTable = newDoc.getDataTable(parentKey);
			DataTable newSubDataTable = newDoc.getDataTable(metaSubTable.getKey());
			// For each child row, finds the old parent row whose OID equals the copied POID and
			// takes the OID at the same row index in the new parent table. Example: if old parent
			// OIDs 10 and 11 became 900 and 905, a child with POID 11 gets 905.
			for (int i = 0; i < newSubDataTable.size(); i++) {
				Long poid = newSubDataTable.getLong(i, "POID");
				Long newPoid = null;
				DataTable oldDataTable = doc.getDataTable(parentKey);
				for (int rowIndex = 0; rowIndex < oldDataTable.size(); rowIndex++) {
					if (oldDataTable.getLong(rowIndex, "OID").equals(poid)) {
						newPoid = newParentDataTable.getLong(rowIndex, "OID");
					}
				}
				// A POID that matches no old parent row is written as null; if several rows match,
				// the last one wins.
				newSubDataTable.setLong(i, "POID", newPoid);
			}
		}
	}

	public static RichDocument findObjectByCode(RichDocumentContext context, String formKey, String code)
			throws Throwable {
		MetaDataObject dataObject = context.getMetaFactory().getMetaForm(formKey).getDataSource().getDataObject();
		String tableKey = dataObject.getMainTableKey();
		MetaTable metaTable = dataObject.getTable(tableKey);
		// Selects OID from the main table's bound database table by the Code column, with code as
		// a bound parameter. When several rows match only the first is used, and no match returns
		// null.
		String sql = new StringBuilder("select OID from ").append(metaTable.getBindingDBTableName())
				.append(" where Code=?").toString();
		DataTable table = context.getPrepareResultSet(sql, new Object[] { code });
		if (table.size() == 0) {
			return null;
		}
		table.first();
		Long billID = table.getLong(0);
		return MidContextTool.findObject(context, formKey, billID);
	}

	public static <T extends AbstractBillEntity> T find(RichDocumentContext context, Class<T> entityClass, Long oid)
			throws Throwable {
		// The form key is resolved from the entity class through EntityHelper's class-name map; a
		// missing document yields null instead of an entity.
		String billKey = EntityHelper.getInstance().getEntityClassNameMap().getBillKey(entityClass);
		RichDocument doc = MidContextTool.findObject(context, billKey, oid);
		if (doc == null) {
			return null;
		}
		Method method = entityClass.getDeclaredMethod("parseDocument", new Class[] { RichDocument.class });
		Object result = method.invoke(entityClass, new Object[] { doc });
		return entityClass.cast(result);
	}

	public static <T extends AbstractBillEntity> T findByCode(RichDocumentContext context, Class<T> entityClass,
			String code) throws Throwable {
		String billKey = EntityHelper.getInstance().getEntityClassNameMap().getBillKey(entityClass);
		// Same as find, but the OID is resolved from the Code column by findObjectByCode.
		RichDocument doc = findObjectByCode(context, billKey, code);
		if (doc != null) {
			Method method = entityClass.getDeclaredMethod("parseDocument", new Class[] { RichDocument.class });
			Object result = method.invoke(entityClass, new Object[] { doc });
			return entityClass.cast(result);
		}
		return null;
	}

	public static <T extends AbstractBillEntity> T newBillEntity(RichDocumentContext context, Class<T> entityClass)
			throws Throwable {
		// Runs default values and passes no parent form key, so the parent-context check is
		// skipped.
		return newBillEntity(context, entityClass, true, null);
	}

	public static <T extends AbstractBillEntity> T newBillEntity(RichDocumentContext context, Class<T> entityClass,
			boolean runDefaultValue, String parentFormKey) throws Throwable {
		String metaFormKey = EntityHelper.getInstance().getEntityClassNameMap().getBillKey(entityClass);

		RichDocument document = MidContextTool.newDocument(context, metaFormKey, runDefaultValue);
		// With a parentFormKey, the new document loses its parent context when the context's
		// current document belongs to a different form. With no current document or a matching
		// form, the parent context stays.
		if (parentFormKey != null) {
			RichDocument parentDocument = context.getRichDocument();
			if (parentDocument != null && !parentDocument.getMetaForm().getKey().equals(parentFormKey)) {
				document.getContext().setParentContext(null);
			}
		}
		// calcDelayFormula runs before parseDocument, so the entity wraps the document as it
		// stands after that step.
		document.calcDelayFormula();
		Method method = entityClass.getDeclaredMethod("parseDocument", new Class[] { RichDocument.class });
		AbstractBillEntity bill = (AbstractBillEntity) method.invoke(entityClass, new Object[] { document });
		return entityClass.cast(bill);
	}

	public static <T extends AbstractLoader<?>> Long findID(RichDocumentContext context,
			Class<? extends AbstractBillEntity> entityClass, T loader) throws Throwable {
		// Builds a distinct SOID query over the tables the loader's where expression refers to;
		// the table list is read at index 0, so it must not be empty.
		WhereExpression whereExpression = loader.getWhereExpression();
		List<MetaTable> metaTablePropItems = whereExpression.getMetaTables();
		MetaTable firstMetaTablePropItem = metaTablePropItems.get(0);

		SqlString sb = new SqlString(1024);
		int metaTablePropItemSize = metaTablePropItems.size();// >0
		// With one table, the query reads that table's SOID column directly and uses toSQL(false).
		if (metaTablePropItemSize == 1) {
			sb.append("select distinct ").append(firstMetaTablePropItem.getSOIDColumn().getBindingDBColumnName())
					.append(" from ").append(firstMetaTablePropItem.getKey()).append(" where ")
					.append(whereExpression.toSQL(false));
		} else {
			// With several tables, each extra table is joined to the first on SOID, then the
			// condition from toSQL(true) follows. Example with table keys A, B, C and SOID column
			// s: select distinct A.s from A, B, C where A.s=B.s and A.s=C.s and the condition.
			sb.append("select distinct ").append(firstMetaTablePropItem.getKey()).append(".")
					.append(firstMetaTablePropItem.getSOIDColumn().getBindingDBColumnName()).append(" from ")
					.append(firstMetaTablePropItem.getKey());
			for (int i = 1; i < metaTablePropItemSize; i++) {
				sb.append(", ").append(metaTablePropItems.get(i).getKey());
			}
			sb.append(" where ");
			for (int i = 1; i < metaTablePropItemSize; i++) {
				if (i > 1) {
					sb.append(" and ");
				}
				sb.append(firstMetaTablePropItem.getKey()).append(".")
						.append(firstMetaTablePropItem.getSOIDColumn().getBindingDBColumnName()).append("=")
						.append(metaTablePropItems.get(i).getKey()).append(".")
						.append(metaTablePropItems.get(i).getSOIDColumn().getBindingDBColumnName());
			}
			sb.append(" and ");
			sb.append(whereExpression.toSQL(true));
		}

		DataTable rst = context.getResultSet(sb);
		if (rst.size() == 0) {// 未找到时返回0
			return 0L;
		} else if (rst.size() > 1) {
			// More than one distinct SOID raises an error naming the form key, the parsed
			// condition and the count found; exactly one result returns that SOID from the first
			// column.
			throw new Exception(new StringBuilder("表单")
					.append(EntityHelper.getInstance().getEntityClassNameMap().getBillKey(entityClass)).append("根据条件")
					.append(loader.parseWhereExpression()).append("找到").append(rst.size()).append("条数据,应该是1条数据.")
					.toString());
		}
		rst.first();
		Long id = rst.getLong(0);
		return id;
	}

	/**
	 * Resolves the form through the global MetaFactory instance, not a context's factory.
	 */
	public static MetaForm getMetaForm(Class<? extends AbstractBillEntity> entityClass) throws Throwable {
		String billKey = EntityHelper.getInstance().getEntityClassNameMap().getBillKey(entityClass);
		return MetaFactory.getGlobalInstance().getMetaForm(billKey);
	}
}
