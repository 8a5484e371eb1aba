/*
 * Wraps a RichDocument so a bill entity can read and write fields by field key and get the values
 * as Java types. Single-value reads and writes default to the document's own OID, while the list
 * readers walk every OID of the field's table. For a field whose column supports i18n, a read
 * first looks in a companion translation table for the current locale. Every field write checks
 * one per-instance flag that decides whether the document's value-changed handling runs.
 * Subclasses supply the table-entity operations.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractBillEntity implements IBillEntity {
	
	/**
	 * Backing document that every read and write goes through; the accessors dereference it, so it
	 * must be assigned before they are used.
	 */
	public RichDocument document;
	/**
	 * Starts true; while false, every field write in this class (setValue, setValueAll,
	 * value4Dictionary) calls setValueNoChanged instead of setValue, until setRunValueChanged
	 * restores it.
	 */
	protected boolean runValueChanged = true;
	public void setNotRunValueChanged() {
		runValueChanged = false;
	}
	
	public void setRunValueChanged() {
		runValueChanged = true;
	}
	
	public boolean isRunValueChanged() {
		return runValueChanged;
	}
	
	public DataTable getDataTable(String tableKey) throws Throwable {
		return document.getDataTable(tableKey);
	}

	@Override
	public void setDataTable(String tableKey, DataTable dataTable) throws Throwable {
		document.setDataTable(tableKey, dataTable);
	}

	public Object getValue(String fieldKey) throws Throwable {
		return getValue(fieldKey, getOID());
	}

	/**
	 * Resolves the field's column through the form's IDLookup. For an i18n column in table T, it
	 * searches T + "_T" for a row whose SrcLangOID is oid and whose Lang is the context locale,
	 * and returns that row's value. If the column is unknown or not i18n, the translation table is
	 * missing or empty, or no row matches, it returns the document's own value for oid.
	 */
	public Object getValue(String fieldKey, Long oid)throws Throwable {
		
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		
		MetaColumn metaColumn = idLookup.getMetaColumnByFieldKey(fieldKey);
		
		if(metaColumn != null) {
			if(metaColumn.isSupportI18n()) {
				
				String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
				
				DataTable dataTable = document.getDataTable(tableKey + "_T");
				
				if(dataTable != null && dataTable.size() != 0) {
					
					// Both keys must match: with oid 7 and locale L, only rows with SrcLangOID 7
					// and Lang L qualify, and the first such row wins.
					String[] key = {"SrcLangOID","Lang"};
					Object[] value = {oid,document.getContext().getEnv().getLocale()};
					
					int[] rows = dataTable.fastFilter(key, value);
					if(rows.length > 0) {
						return dataTable.getObject(rows[0], fieldKey);
					}
					else {
						// With no matching row, the document value is read directly.
						return document.getValue(fieldKey, oid);
					}
				}
				else {
					Object value = document.getValue(fieldKey, oid);
					return value;
				}
			}
			else {
				return document.getValue(fieldKey, oid);
			}
		}
		else {
			return document.getValue(fieldKey, oid);
		}
		
	}
	
	/**
	 * Reads the field from row 0 of its table and returns null when that table is missing or
	 * empty. An i18n column goes through getValue with that row's OID, so the translation lookup
	 * still applies; any other column is read by row 0's bookmark.
	 */
	public Object getValueFirst(String fieldKey) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String tableKey = lookup.getTableKeyByFieldKey(fieldKey);
		DataTable rst = this.getDataTable(tableKey);
		Object result = null;
		if(rst != null && rst.size() > 0) {
			
			IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
			MetaColumn metaColumn = idLookup.getMetaColumnByFieldKey(fieldKey);
			
			
			if(metaColumn != null && metaColumn.isSupportI18n()) {
				
				Long oid = rst.getLong(0, "OID");
				result = this.getValue(fieldKey,oid);
			}
			else {
				int bookMark = rst.getRowByIndex(0).getBookmark();
				result = this.document.getValue(fieldKey, bookMark);
			}
		}
		return result;
	}
	
	/**
	 * Typed readers: the forms without an oid use the document's OID, and the First forms read row
	 * 0 through getValueFirst. The Int, Long, String and BigDecimal readers convert the raw value
	 * with TypeConvertor.
	 */
	protected int value_Int(String fieldKey,Long oid) throws Throwable {
		
		return TypeConvertor.toInteger(getValue(fieldKey,oid));
	}
	
	protected int value_Int(String fieldKey) throws Throwable {
		return TypeConvertor.toInteger(getValue(fieldKey, getOID()));
	}
	
	protected int valueFirst_Int(String fieldKey) throws Throwable {
		return TypeConvertor.toInteger(getValueFirst(fieldKey));
	}
	
	protected Long value_Long(String fieldKey,Long oid) throws Throwable {
		
		return TypeConvertor.toLong(getValue(fieldKey,oid));
	}
	
	protected Long value_Long(String fieldKey) throws Throwable {
		return TypeConvertor.toLong(getValue(fieldKey,getOID()));
	}
	
	protected Long valueFirst_Long(String fieldKey) throws Throwable {
		return TypeConvertor.toLong(getValueFirst(fieldKey));
	}
	
	protected String value_String(String fieldKey,Long oid) throws Throwable {
		return TypeConvertor.toString(getValue(fieldKey,oid));
	}
	
	protected String value_String(String fieldKey) throws Throwable {
		return TypeConvertor.toString(getValue(fieldKey,getOID()));
	}
	
	protected String valueFirst_String(String fieldKey) throws Throwable {
		return TypeConvertor.toString(getValueFirst(fieldKey));
	}
	
	protected BigDecimal value_BigDecimal(String fieldKey,Long oid) throws Throwable {
		return TypeConvertor.toBigDecimal(getValue(fieldKey,oid));
	}
	
	protected BigDecimal value_BigDecimal(String fieldKey) throws Throwable {
		return TypeConvertor.toBigDecimal(getValue(fieldKey,getOID()));
	}
	
	protected BigDecimal valueFirst_BigDecimal(String fieldKey) throws Throwable {
		return TypeConvertor.toBigDecimal(getValueFirst(fieldKey));
	}
	
	/**
	 * Returns null for a null raw value before conversion, then builds a java.sql.Date from the
	 * converted date's millisecond time.
	 */
	protected Date value_Date(String fieldKey,Long oid) throws Throwable {
		Object value = getValue(fieldKey, oid);
		if(value == null){
			return null;
		}
		return new Date(TypeConvertor.toDate(value).getTime());
	}
	
	protected Date value_Date(String fieldKey) throws Throwable {
		return value_Date(fieldKey, getOID());
	}
	
	/**
	 * The Timestamp readers convert through VarUtil instead of TypeConvertor.
	 */
	protected Timestamp value_Timestamp(String fieldKey,Long oid) throws Throwable {
		return VarUtil.toTimestamp(getValue(fieldKey,oid));
	}
	
	protected Timestamp value_Timestamp(String fieldKey) throws Throwable {
		return VarUtil.toTimestamp(getValue(fieldKey));
	}
	
	protected Timestamp valueFirst_Timestamp(String fieldKey) throws Throwable {
		return VarUtil.toTimestamp(getValueFirst(fieldKey));
		
	}
	
	/**
	 * Finds the table that holds the field and hands off to the table-key overload.
	 */
	public List<Integer> valueListInt(String fieldKey) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String tableKey = lookup.getTableKeyByFieldKey(fieldKey);
		List<Integer> result = valueListInt(tableKey,fieldKey);
		return result;
	}
	
	/**
	 * Produces one entry per OID of the table, in getOIDs order; each value goes through getValue,
	 * so an i18n column yields the locale's translation.
	 */
	protected List<Integer> valueListInt(String tableKey,String fieldKey) throws Throwable{
		Long[] oids = document.getOIDs(tableKey);
		List<Integer> result = new ArrayList<Integer>();
		for (Long oid : oids) {
			result.add(TypeConvertor.toInteger(getValue(fieldKey,oid)));
		}
		return result;
	}
	
	public List<Long> valueListLong(String fieldKey) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String tableKey = lookup.getTableKeyByFieldKey(fieldKey);
		List<Long> result = valueListLong(tableKey,fieldKey);
		return result;
	}
	
	protected List<Long> valueListLong(String tableKey,String fieldKey) throws Throwable{
		Long[] oids = document.getOIDs(tableKey);
		List<Long> result = new ArrayList<Long>();
		for (Long oid : oids) {
			result.add(TypeConvertor.toLong(getValue(fieldKey,oid)));
		}
		return result;
	}
	
	/**
	 * Same per-OID walk as valueListInt, written inline, converting each value to a String.
	 */
	public List<String> valueListString(String fieldKey) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String tableKey = lookup.getTableKeyByFieldKey(fieldKey);
		Long[] oids = document.getOIDs(tableKey);
		List<String> result = new ArrayList<String>();
		for (Long oid : oids) {
			result.add(TypeConvertor.toString(getValue(fieldKey,oid)));
		}
		return result;
	}
	
	public List<BigDecimal> valueListBigDecimal(String fieldKey) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String tableKey = lookup.getTableKeyByFieldKey(fieldKey);
		Long[] oids = document.getOIDs(tableKey);
		List<BigDecimal> result = new ArrayList<BigDecimal>();
		for (Long oid : oids) {
			result.add(TypeConvertor.toBigDecimal(getValue(fieldKey,oid)));
		}
		return result;
	}
	
	public String getMetaFormKey() throws Throwable {
		return document.getMetaForm().getKey();
	}

	/**
	 * Returns the Code field at the document's OID only when the form type is 2; any other form
	 * type yields an empty string.
	 */
	public String code() throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		if (metaForm.getFormType()==2) {
			String Code=this.value_String("Code");
			return Code;
		} else
			return "";
	}
	
	/**
	 * Subclasses provide listing, creation and deletion of table entities, plus the set of
	 * table-entity classes they support.
	 */
	public abstract <T extends AbstractTableEntity> List<T> tableEntities(Class<T> clazz) throws Throwable;
	public abstract <T extends AbstractTableEntity> T newTableEntity(Class<T> clazz) throws Throwable;
	public abstract void deleteTableEntity(AbstractTableEntity entity) throws Throwable;

	public abstract <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss();

	/**
	 * Goes through the document's value-changed handling only while runValueChanged is true.
	 */
	@Override
	public void setValue(String fieldKey, Long oid, Object value) throws Throwable {
		if (this.runValueChanged) {
			document.setValue(fieldKey, oid, value);
		}else {
			document.setValueNoChanged(fieldKey, oid, value);
		}
		
	}

	@Override
	public void setValue(String fieldKey, Object value) throws Throwable {
		if (this.runValueChanged) {
			document.setValue(fieldKey, getOID(), value);
		}else {
			document.setValueNoChanged(fieldKey, getOID(), value);
		}
		
	}
	
	/**
	 * Writes the same value to the field in every row of its table, one OID at a time, and checks
	 * runValueChanged for each write.
	 */
	public void setValueAll(String fieldKey, Object value) throws Throwable {
		
		MetaForm metaForm = document.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String tableKey = lookup.getTableKeyByFieldKey(fieldKey);
		
		for(Long oid : document.getOIDs(tableKey)) {
			
			if (this.runValueChanged) {
				document.setValue(fieldKey, oid, value);
			}else {
				document.setValueNoChanged(fieldKey, oid, value);
			}
		}
	}
	
	// Negative dictionary IDs are stored as 0
	public void value4Dictionary(String fieldKey, Long oid, Long value) throws Throwable {
		if (value < 0L) {
			value=0L;
		}
		this.setValue(fieldKey, oid, value);
	}
	
	/**
	 * Clamps like the oid overload, then writes to the document's OID; for example, -3 is stored
	 * as 0 and 5 as 5.
	 */
	public void value4Dictionary(String fieldKey, Long value) throws Throwable {
		if (value < 0L) {
			value=0L;
		}
		this.setValue(fieldKey, getOID(), value);
	}
	
	/**
	 * Default row for every single-value read and write that takes no oid.
	 */
	public Long getOID() throws Throwable{
		return document.getOID();
	}

}
