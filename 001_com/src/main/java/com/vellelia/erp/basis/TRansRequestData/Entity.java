package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.tools.convertor.DocumentConvertor;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class Entity {

	Long clientID;

	MetaForm metaForm;
	LinkedHashMap<String, Table> tables;
	EntityPrimaryKey primaryKey;
	// 记录行状态
	int rowState = 0;
	/**
	 * Built lazily by getMustAddFormTable. Forms named here keep their non-persisted tables when
	 * parsed from XML.
	 */
	public static ArrayList<String> mustAddFormTable = null;

	TransRequestDataEntity dataEntity = null;

    String strJSONArray = "";
    /**
     * Stays an empty JSONObject unless setStrJSONArray receives text that parses as a JSON object.
     * getOrgValue reads "__DataEntity" from it.
     */
    JSONObject paraList = new JSONObject();

    String fileKey = "";

    IDLookup idLookup;

	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}


	public String getFileKey() {
		return fileKey;
	}

    /**
     * The raw text is always stored, but paraList is replaced only for JSON object text; otherwise
     * the previous paraList is kept.
     */
    public void setStrJSONArray(String strJSONArray) throws Throwable  {
        this.strJSONArray = strJSONArray;
            if(JSONUtil.isJSONObject(this.strJSONArray)){
                paraList = new JSONObject(this.strJSONArray);
            }
        }
     public JSONObject getParaList(){
            return this.paraList;
        }


	/**
	 * Unlike parseFromXmlElement, every table of the data object is parsed here, with no persist
	 * filter.
	 */
	public static Entity parseFromDocument(DefaultContext context, Document document, IItemIDCodeConvertor convertor, String formKey, EntityPrimaryKey primaryKey, int rowState, TransRequestDataEntity dataEntity) throws Throwable {
		Entity entity = new Entity();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		entity.metaForm = metaFactory.getMetaForm(formKey);

        entity.idLookup = IDLookup.getIDLookup(entity.metaForm);

		entity.tables = new LinkedHashMap<String, Table>();
		entity.primaryKey = primaryKey;
		entity.rowState = rowState;
		entity.dataEntity = dataEntity;

		for (Iterator<MetaTable> it = entity.metaForm.getDataSource().getDataObject().getTableCollection().iterator(); it.hasNext();) {
			MetaTable metaTable = it.next();
			entity.tables.put(metaTable.getKey(), Table.parseFromDocument(context, entity, metaTable, document, convertor));
		}

		return entity;
	}

	public void toDocument(DefaultContext context, Document document, IItemIDCodeConvertor convertor, EntityPrimaryKey primaryKey) throws Throwable {
		// The primary table is written first; the loop then skips it with a case-insensitive key
		// match so it is not written twice.
		this.tables.get(getPrimaryTableKey()).toDocument(context, document, convertor, primaryKey);

		for (String tableKey : this.tables.keySet()) {
			if (!tableKey.equalsIgnoreCase(getPrimaryTableKey())) {
				this.tables.get(tableKey).toDocument(context, document, convertor, primaryKey);
			}
		}
	}

	/**
	 * synchronized, so concurrent first calls create the list only once.
	 */
	public static synchronized ArrayList<String> getMustAddFormTable() throws Throwable {
		if (mustAddFormTable == null) {
			mustAddFormTable = new ArrayList<String>();
			mustAddFormTable.add("SD_CheckingScopeView");
		}
		return mustAddFormTable;
	}

	public static Entity parseFromXmlElement(IMetaFactory metaFactory, org.w3c.dom.Element element, EntityPrimaryKey primaryKey) throws Throwable {
		String metaFormKey = element.getNodeName();

		MetaForm metaForm = metaFactory.getMetaForm(metaFormKey);

		Entity retEntity = new Entity();
		retEntity.metaForm = metaForm;

        retEntity.idLookup = IDLookup.getIDLookup(retEntity.metaForm);

		retEntity.tables = new LinkedHashMap<String, Table>();

		retEntity.primaryKey = primaryKey;

		// DOM getAttribute returns an empty string for a missing attribute, so an absent
		// __RowState leaves rowState at 0.
		String sRowState = element.getAttribute("__RowState");
        if(sRowState != null && sRowState.length()>0){
        	retEntity.rowState = TypeConvertor.toInteger(sRowState);
        }

		String sParas = element.getAttribute("__Paras");
		if(sParas !=null && sParas.length() > 0){
			retEntity.setStrJSONArray(sParas);
		}

		for (Iterator<MetaTable> it = metaForm.getDataSource().getDataObject().getTableCollection().iterator(); it.hasNext();) {
			MetaTable metaTable = it.next();
			// A table is kept if it is persisted, or for any table of a form on the must-add list.
			if (metaTable.isPersist() || Entity.getMustAddFormTable().contains(metaFormKey)) {
				retEntity.tables.put(metaTable.getKey(), Table.parseFromXmlElement(retEntity, metaTable, element));
			}
		}

		return retEntity;
	}

	public org.w3c.dom.Element toXmlElement(org.w3c.dom.Document dom) {
		org.w3c.dom.Element element = dom.createElement(this.metaForm.getKey());
		for (Table table : this.tables.values()) {
			table.toXmlElement(dom, element);
		}
		return element;
	}

	public static String getPrimaryTableKey(MetaForm metaForm) {
		String mainTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
		if (StringUtils.isBlank(mainTableKey)) {
			mainTableKey = metaForm.getDataSource().getDataObject().getTableCollection().get(0).getKey();
		}
		return mainTableKey;
	}

	public String getPrimaryTableKey() {
		return getPrimaryTableKey(this.metaForm);
	}

	/**
	 * Appends to whatever SQL the caller already put in sql and always returns true. Each key
	 * column's value comes from row 0 of that column's table. Example: keys Code (with an original
	 * value) and Name give "(CODE=? or CODE=?) and NAME=?", bound as old ID, new ID, name.
	 */
	public boolean genWhereClause(List<MetaColumn> primaryKeys, DefaultContext context, IItemIDCodeConvertor convertor, PrepareSQL sql, Long clientID) throws Throwable {
		boolean first = true;
		for (MetaColumn metaColumn : primaryKeys) {
			Table table = this.tables.get(metaColumn.getTable().getKey());
			Row row = table.rows.get(0);

			Object aValue = null;
			Object dbValue = null;
			FieldValue oFieldValue = row.getFieldValueByField(metaColumn);
			
			// May set orgValue and hasOrgValue on the field before its value is read below.
			this.getOrgValue(oFieldValue,metaColumn.getKey());
			
			aValue = oFieldValue.value;

			// 注意,需要根据行类型为2的特殊处理

			String dictColumnKey = this.idLookup.getFieldKeyByTableColumnKey(metaColumn.getTable().getKey(), metaColumn.getKey());
		    boolean isDynamicDict = this.idLookup.isDynamicDict(dictColumnKey);

		    String itemKey  = metaColumn.getItemKey();
			if(itemKey == null || itemKey.length() <= 0){
		    	itemKey = this.idLookup.getItemKeyByFieldKey(dictColumnKey);
		    }; 

			// For a dynamic dictionary, the item key is taken from this row's value in the column
			// that the resolved item key names.
			if(isDynamicDict){
				itemKey = TypeConvertor.toString(row.getFieldValueByField(idLookup.getMetaColumnByFieldKey(itemKey)).value);
			}

			if (itemKey != null && itemKey.length() > 0) {
				// This test uses the column's own item key, not the resolved one, and substitutes
				// the clientID argument rather than the field.
				if ("Client".equalsIgnoreCase(metaColumn.getItemKey())) {
					aValue = clientID;
				} else {
					// Dictionary codes are turned into IDs through the convertor, and -1 stops the
					// import with an exception. A null or empty code binds 0.
					if (aValue !=null && ((String) aValue).length() > 0)	{
						aValue = convertor.getIDByCode(context, itemKey, (String) aValue, this.clientID);
						if (aValue.equals(-1l)) {
							throw new Exception("初始化错误,主键字段" + metaColumn.getKey() + "的值" + oFieldValue.value + "没有取到对应的ID,请查看日志处理." + this.toString());
						}
					} else {
						aValue = 0;
					}
				}
				// The original value goes through the same dictionary, so both bound values are
				// IDs.
				if (oFieldValue.hasOrgValue) {
					dbValue = convertor.getIDByCode(context, itemKey, TypeConvertor.toString(oFieldValue.orgValue), this.clientID);
				}
			} else {
				if (oFieldValue.hasOrgValue) {
					dbValue = TypeConvertor.toString(oFieldValue.orgValue);
				}
			}
			
			if (first) {
				first = false;
			} else {
				sql.setSQL(sql.getSQL() + " and ");
			}
			
			// The old value is bound before the new one, matching the order of the two
			// placeholders.
			if (oFieldValue.hasOrgValue) {
				sql.setSQL(sql.getSQL() + "(" + metaColumn.getBindingDBColumnName() + "=? or " + metaColumn.getBindingDBColumnName() + "=?)");
				sql.addValue(DocumentConvertor.convert(dbValue, metaColumn.getDataType()));
				sql.addValue(DocumentConvertor.convert(aValue, metaColumn.getDataType()));
			} else {
				sql.setSQL(sql.getSQL() + metaColumn.getBindingDBColumnName() + "=?");
				sql.addValue(DocumentConvertor.convert(aValue, metaColumn.getDataType()));
			}
		}
		
		return true;
	}

	/**
	 * Acts only when rowState is 2, and re-parses "__DataEntity" from its string form on each
	 * call. Example: a field value "A01" with {"Code":"A00"} sets orgValue to "A00" and
	 * hasOrgValue to true; an equal value leaves the field untouched.
	 */
	public void getOrgValue(FieldValue oFieldValue, String aFKey) throws Throwable{
			if(this.rowState==2){
				if (this.getParaList().has("__DataEntity")) {
					JSONObject oPar = new JSONObject(TypeConvertor.toString(this.getParaList().get("__DataEntity")));
					if (oPar != null && oPar.length() > 0) {
						if (oPar.has(aFKey)) {
							String sValue = TypeConvertor.toString(oPar.get(aFKey));
							boolean isEqual = VarUtil.compare(TypeConvertor.toString(oFieldValue.value), sValue) == 0;


							if(!isEqual){
								oFieldValue.orgValue = oPar.get(aFKey);
								oFieldValue.hasOrgValue = true;
							}
						}
					}			
				}
			}

	}

	@Override
	public String toString() {
		return this.metaForm.getKey() + "\t" + this.tables;
	}
}
