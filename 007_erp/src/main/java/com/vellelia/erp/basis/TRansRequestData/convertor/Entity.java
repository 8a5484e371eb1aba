package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.basis.TRansRequestData.constant.TransConstant;
import com.vellelia.erp.basis.TRansRequestData.util.TrRequestUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.tools.convertor.DocumentConvertor;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class Entity {
	MetaForm metaForm;
	IDLookup idLookup;
	LinkedHashMap<String, Table> tables;

	Long clientID;
	EntityPrimaryKey primaryKey;
	// 行状态：0 无，1 新增，2 修改
	int rowState = 0;
	int dictStatus = 1;
	/**
	 * Form keys whose tables are all kept during XML parsing, even non-persistent ones; built
	 * lazily by getMustAddFormTable.
	 */
	public static ArrayList<String> mustAddFormTable = null;

	TransRequestDataEntity requestDataEntity = null;
	
	String strJSONArray = "";
	/**
	 * Starts empty and is replaced only when setStrJSONArray receives a JSON object string; other
	 * text leaves the previous object in place.
	 */
	JSONObject paraList = new JSONObject();
	String  fileKey  = "";

	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public String getFileKey() {
		return fileKey;
	}


	public void setStrJSONArray(String strJSONArray) {
		this.strJSONArray = strJSONArray;
		if(JSONUtil.isJSONObject(this.strJSONArray)){
			this.paraList = new JSONObject(this.strJSONArray);
		}
	}

	public JSONObject getParaList() {
		return paraList;
	}

	/**
	 * requestDataEntity must not be null, since its dictEnable is read directly. A primary key
	 * with hasOnlyOneRow forces the row state to 1 whatever was passed; tables are parsed in the
	 * metadata's table order and each receives this partly built Entity.
	 */
	public static Entity parseFromDocument(DefaultContext context, Document doc, IItemIDCodeConvertor convertor, String formKey,
			EntityPrimaryKey primaryKey, int rowState, TransRequestDataEntity requestDataEntity) throws Throwable {
		Entity obj = new Entity();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		obj.metaForm = metaForm;
		obj.idLookup = IDLookup.getIDLookup(metaForm);

		obj.tables = new LinkedHashMap<String, Table>();
		obj.primaryKey = primaryKey;
		if (primaryKey != null && primaryKey.hasOnlyOneRow) {
			obj.rowState = 1;
		}
		else {
			obj.rowState = rowState;
		}

		obj.dictStatus = requestDataEntity.dictEnable;
		obj.requestDataEntity = requestDataEntity;

		for (MetaTable metaTable : obj.metaForm.getDataSource().getDataObject().getTableCollection()) {
			obj.tables.put(metaTable.getKey(), Table.parseFromDocument(context, obj, metaTable, doc, convertor));
		}

		return obj;
	}

	public void toDocument(DefaultContext context, Document doc, IItemIDCodeConvertor convertor,
			EntityPrimaryKey primaryKey, List<NotFoundItemValue> notFound) throws Throwable {
		// The primary table is written first and the rest follow in insertion order, skipping the
		// primary key case-insensitively; the primary table must be present in tables.
		String primaryTableKey = this.getPrimaryTableKey();
		this.tables.get(primaryTableKey).toDocument(context, doc, convertor, primaryKey, notFound);

		for (String key : this.tables.keySet()) {
			if (key.equalsIgnoreCase(primaryTableKey)) {
				continue;
			}
			this.tables.get(key).toDocument(context, doc, convertor, primaryKey, notFound);
		}
	}

	/**
	 * synchronized so only one thread creates the list; the same mutable list is then shared by
	 * every caller.
	 */
	public static synchronized ArrayList<String> getMustAddFormTable() {
		if(mustAddFormTable==null){
			mustAddFormTable =new  ArrayList<String>();
			mustAddFormTable.add("SD_CheckingScopeView");
			mustAddFormTable.add("PS_AssignSettleToNTWType");
		}
		return mustAddFormTable;
	}

	// 根据XML定义的内容构建出Entity
	public static Entity parseFromXmlElement(IMetaFactory metaFactory, Element node, EntityPrimaryKey primaryKey)
			throws Throwable {
		String formKey = node.getNodeName();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		Entity obj = new Entity();

		obj.metaForm = metaForm;
		obj.idLookup = IDLookup.getIDLookup(metaForm);
		obj.tables = new LinkedHashMap<String, Table>();
		obj.primaryKey = primaryKey;

		// DOM getAttribute returns an empty string for a missing attribute, so an absent
		// __RowState, __Paras or __DictStatus leaves the defaults: row state 0, an empty parameter
		// object and dictStatus 1.
		String rowState = node.getAttribute(TransConstant.XMLElement_RowState);
		if (!rowState.isEmpty()) {
			obj.rowState = TypeConvertor.toInteger(rowState);
		}
		String paras = node.getAttribute(TransConstant.XMLElement_Paras);
		if(!paras.isEmpty()){
			obj.setStrJSONArray(paras);
		}

		String dictStatus = node.getAttribute(TransConstant.XMLElement_DictStatus);
		if(!dictStatus.isEmpty()){
			obj.dictStatus = TypeConvertor.toInteger(dictStatus);
		}

		for (MetaTable metaTable : obj.metaForm.getDataSource().getDataObject().getTableCollection()) {
			if (metaTable.isPersist()
				|| getMustAddFormTable().contains(formKey)) {
				obj.tables.put(metaTable.getKey(), Table.parseFromXmlElement(obj, metaTable, node));
			}
		}
		return obj;
	}

	// 生产一个用于生成XML的Element，主子表全部都生成，有可能是空表
	public Element toXmlElement(org.w3c.dom.Document doc) {
		Element xmlElement = doc.createElement(this.metaForm.getKey());

		for (Table table : this.tables.values()) {
			table.toXmlElement(doc, xmlElement);
		}

		return xmlElement;
	}

	public static String getPrimaryTableKey(MetaForm metaForm) {
		String primaryTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
		if (StringUtils.isBlank(primaryTableKey)) {
			// 没有主表时将第一个表作为主表
			primaryTableKey = metaForm.getDataSource().getDataObject().getTableCollection().get(0).getKey();
		}
		return primaryTableKey;
	}

	public String getPrimaryTableKey() {
		return getPrimaryTableKey(this.metaForm);
	}

	// 生成每张表的where子句
	public boolean genWhereClause(List<MetaColumn> keys, DefaultContext context, IItemIDCodeConvertor convertor,
			PrepareSQL pSql, Long mmOID) throws Throwable {
		boolean firstKey = true;
		String andConStr = "";
		for (MetaColumn column : keys) {

			//根据传入字段获取值
			Row row = this.tables.get(column.getTable().getKey()).rows.get(0);
			FieldValue fieldValue = row.getFieldValueByField(column);
			// For a modified row this may set orgValue from the earlier __DataEntity values before
			// anything below reads it.
			getOrgValue(fieldValue,column.getKey());
			Object paramValue = fieldValue.value;
			Object orgValue = null;


			// 字段是字典则返回字典的字段key，不是字典则返回本身的field
			String fieldKey = idLookup.getFieldListKeyByTableColumnKey(column.getTable().getKey(), column.getKey())
					.isEmpty() ? "" : idLookup
							.getFieldListKeyByTableColumnKey(column.getTable().getKey(), column.getKey()).get(0);

			String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);

			//如果字典值是动态的则重置itemKey
			if (idLookup.isDynamicDict(fieldKey)) {
				// For a dynamic dictionary the row's value under the configured key becomes the
				// item key.
				itemKey = TypeConvertor.toString(row.getValueByFileKey(itemKey));
			}

			if (ERPStringUtil.isNotBlankOrNull(itemKey)) {		
				if(!TrRequestUtil.dictIsEditValue(idLookup,fieldKey)){

					// 字段是字典，value为字典code, 需进行转换
					String itemCode = TypeConvertor.toString(fieldValue.value);
					if (itemCode != null && itemCode.length() > 0) {
						// Codes are converted to IDs for the current client; -1L from the
						// convertor raises message ENTITY003 with the column key and code, and an
						// empty code binds 0.
						paramValue = convertor.getIDByCode(context, itemKey, itemCode, this.clientID, true);
						if(paramValue.equals(-1L)) {
							MessageFacade.throwException("ENTITY003",column.getKey(),itemCode );
						}
					} else {
						paramValue = 0;
					}

					if (fieldValue.orgValueSet) {
						itemCode = TypeConvertor.toString(fieldValue.orgValue);
						orgValue = convertor.getIDByCode(context, itemKey, itemCode, this.clientID);
					}
				}else{
					paramValue = fieldValue.value;
					if(fieldValue.orgValueSet){
						orgValue = fieldValue.orgValue;
					}
				}
			} else {
				if (fieldValue.orgValueSet) {
					orgValue = TypeConvertor.toString(fieldValue.orgValue);
				}
			}

			// where主键, 只有orgValue和value不同时才把orgValue值作为where条件。
			if (firstKey) {
				// From the second column on the connector becomes " and "; the first column gets
				// an empty one.
				firstKey = false;
			} else {
				andConStr = " and ";
			}

			if (fieldValue.orgValueSet) {
				// A column whose original value fails this test adds no condition and no bound
				// value.
				if(!(ERPStringUtil.isNotBlankOrNull(fieldValue.orgValue.toString()) || fieldValue.orgValue.toString().length()==0)){				
					continue;
				}
				if (!firstKey) {
					pSql.setSQL(pSql.getSQL() + andConStr);
				}
				// Matching either the old or the new value finds the row whether its key still
				// holds the original or already the changed one. For keys A and B with only B
				// changed this appends "A=? and (B =? or B = ? ) " and binds A's value, B's
				// original and B's new value in that order.
				pSql.setSQL(pSql.getSQL() + "(" + column.getBindingDBColumnName() + " =? or ");
				pSql.setSQL(pSql.getSQL() + column.getBindingDBColumnName() + " = ? ) ");
				pSql.addValue(DocumentConvertor.convert(orgValue, column.getDataType()));
				pSql.addValue(DocumentConvertor.convert(paramValue, column.getDataType()));
			} else {
				pSql.setSQL(pSql.getSQL() + andConStr);
				pSql.setSQL(pSql.getSQL() + column.getBindingDBColumnName() + "=?");
				pSql.addValue(DocumentConvertor.convert(paramValue, column.getDataType()));
			}
		}
		// Returns true in every case; SQL text is appended to whatever pSql already holds and no
		// where keyword is added here.
		return true;
	}

/**
 * Only rows in state 2 are checked. The __DataEntity value is parsed as a JSON object, and when it
 * has the field and its text differs from the current value, it becomes the original value; for
 * example old "A01" and new "A02" set orgValue to "A01", while equal values leave fieldValue
 * untouched.
 */
public void getOrgValue(FieldValue fieldValue ,  String fieldKey){
	if(this.rowState==2){
		if(!getParaList().has(TransConstant.XMLElement_DataEntity)) return;
			JSONObject dataEntityJson = new JSONObject(TypeConvertor.toString(getParaList().get(TransConstant.XMLElement_DataEntity)));
			if(dataEntityJson!=null&&dataEntityJson.length()>0&&dataEntityJson.has(fieldKey)){
				String oldValue = TypeConvertor.toString(dataEntityJson.get(fieldKey));
				String newValue =  TypeConvertor.toString(fieldValue.value);
				boolean equals = VarUtil.compare(newValue,oldValue)==0?true:false;
				if(!equals){
					fieldValue.orgValue = dataEntityJson.get(fieldKey);
					fieldValue.orgValueSet = true;
				}
			}

		}

}

	@Override
	public String toString() {
		return this.metaForm.getKey() + "\t" + this.tables;
	}
}
