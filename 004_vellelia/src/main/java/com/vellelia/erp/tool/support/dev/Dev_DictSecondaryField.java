/*
 * Checks whether the code column that referencing forms store next to a dictionary reference has
 * the same length as the dictionary's Code column and the physical database column, and writes
 * each mismatch or missing column as a row of a result grid. check loads a static map of database
 * column metadata (only while it is empty), then sends one named form, or every form of the global
 * meta factory, through checkOneDict. checkOneDict fetches the dictionary's reference relations
 * and passes each to comePareLength, which records problems through AddLine into the shared
 * tableGrid.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.erp.config.InitDictReferenceRelation.Relation;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Dev_DictSecondaryField extends AbstractCheck
{
	static final String cNote ="字典辅助字段匹配";
	static final String cDescription ="对比字典辅助字段长度与其引用单据中长度是否一致,以防字段长度不一致导致数据录入报错的情况";
	static final String cFromCaption ="FromCaption";
	static final String cObjectCaption ="ObjectCaption";
	static final String cTableCaption ="TableCaption";
	static final String cColumn ="Column";
	static final String cDict ="Dict";
	static final String cDictLength ="DictLength";
	static final String cFromLength ="FromLength";
	static final String cArchiveLength ="ArchiveLength";
	static final String cMessage ="Message";
	static final String cMessage_LengthError ="辅助字段长度不一致！";
	static final String cMessage_ColumnError ="辅助字段不存在！";
	static final String cMessage_DBColumnError ="数据库未生成该辅助字段！";



	/**
	 * Keyed by the upper-cased "TABLE.COLUMN" form that comePareLength builds for its lookups;
	 * static, so all instances share one load until the map is non-empty.
	 */
	protected static Map<String,DBColumnInfo> DBColumnsInfo =new HashMap<String,DBColumnInfo>();
	/**
	 * Created anew by each check call and filled by AddLine, so AddLine must not run before check
	 * has set it.
	 */
	DataTable tableGrid = null;
	
	
	
	public Dev_DictSecondaryField(RichDocumentContext _context) {
		super(_context, "Dev", cNote);
	}

	@Override
	public boolean hasCheck() throws Throwable {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription, paraFormat = "FormKey 表单Key<br>参数未填写时,默认检查所有单据")
	public void check() throws Throwable {
		
		// The class lock keeps concurrent checks from querying and filling the shared map at the
		// same time; if the query returns no rows the map stays empty and the next check queries
		// again.
		synchronized (Dev_DictSecondaryField.class) {
			if (DBColumnsInfo.size()==0) 
			{
				getDBColumns();
			}
		}
		
		columns = new HashMapIgnoreCase();
		columns.put(cDict, "字典");
		columns.put(cFromCaption, "表单");
		columns.put(cObjectCaption, "数据对象");
		columns.put(cTableCaption, "数据表");
		columns.put(cColumn, "字段");
		columns.put(cDictLength, "字典长度");
		columns.put(cFromLength, "单据长度");
		columns.put(cArchiveLength, "数据库长度");
		
		columns.put(cMessage, "信息");

		To_TableResult result = new To_TableResult(_context);
		
		// The order of these keys sets the column order of the result grid, and each must match a
		// caption key added above.
		String[] columnKey=new String[] {cDict,cFromCaption,cObjectCaption,cTableCaption,cColumn,cDictLength,cFromLength,cArchiveLength,cMessage};
		tableGrid=pGenResultRst(columnKey);
		
		// An empty parameter means every form is scanned; a named form that exists but fails
		// checkIsDict produces no rows and no error.
		String fromKey = getPara();
		if (fromKey.length() > 0) {
			MetaForm metaForm=getMidContext().getMetaFactory().getMetaForm(fromKey);
			if (metaForm==null) throw new RuntimeException("不存在字典:" + fromKey);
			checkOneDict(metaForm);
		}
		else
		{
			// The full scan reads the global factory, not the context's factory used for a single
			// form.
			IMetaFactory metaFactory =MetaFactory.getGlobalInstance();
			checkFactory(metaFactory);
		}
		result.setData(this, tableGrid);
	}
	
	private void checkFactory(IMetaFactory metaFactory) throws Throwable
	{
		MetaFormList metaFormList=metaFactory.getMetaFormList();
		for(MetaFormProfile metaFormProfile:metaFormList) {
			checkOneDict(metaFormProfile.getForm());
		}
	}
	
	/**
	 * Relations are fetched by data object key with an oid of 0 and sorted by table name, so rows
	 * for the same referencing table end up next to each other in the grid.
	 */
	private void checkOneDict(MetaForm metaForm) throws Throwable
	{
		if (!checkIsDict(metaForm)) return;
		MetaDataObject dataObject=metaForm.getDataSource().getDataObject();
		String itemKey=dataObject.getKey();
		
		Long oid = 0L;
		
		List<Relation> list = InitDictReferenceRelation.mergeRelation(itemKey, oid);
		Collections.sort(list, Comparator.comparing(Relation::getTable));
		for(Relation relation:list) {
			comePareLength(dataObject,relation);
		}
	}
	
		
	private void comePareLength(MetaDataObject dictObj,Relation relation) throws Throwable
	{	
		MetaForm relationForm=relation.getMetaForm();
		// Referencing forms of type 0, and forms whose data object has primary type 1, are skipped
		// before any table is looked at.
		if (relationForm.getFormType()==0) return;
		MetaDataObject formObj=relationForm.getDataSource().getDataObject();
		if (formObj.getPrimaryType()==1) {
			return;
		}
		// Only persisted tables can have database columns to compare, so others are ignored; a
		// relation column that cannot be resolved also ends the check silently.
		MetaTable table=relation.getMetaDataObject().getTable(relation.getTable());
		if (!table.isPersist()) return;
		MetaColumn column=getTableColumn(table,relation.getColumnName());
		if (column==null) return;
		
		String dictTableKey=dictObj.getMainTableKey();
		MetaColumn dictCodeColumn=dictObj.getTable(dictTableKey).get("Code");
		MetaColumn dictNameColumn=dictObj.getTable(dictTableKey).get("Name");

		String formCaption=relationForm.getKey()+" "+relationForm.getCaption();
		String objCaption=formObj.getKey()+" "+formObj.getCaption();
		String dictCaption=dictObj.getKey()+" "+dictObj.getCaption();


		// Only references that declare a code column key are compared; the dictionary side is
		// always its main table's Code column.
		if (ERPStringUtil.isNotBlankOrNull(column.getCodeColumnKey())) 
		{
			
			MetaColumn codeColumn=table.get(column.getCodeColumnKey());
			if (codeColumn!=null && codeColumn.isPersist())
			{
				// Example: table "EGS_Material" with code column key "MaterialCode" is looked up
				// as "EGS_MATERIAL.MATERIALCODE".
				DBColumnInfo dataCodeInfo=DBColumnsInfo.get((relation.getTable()+"."+column.getCodeColumnKey()).toUpperCase());
				String formColumnCaption="CodeColumnKey:"+codeColumn.getKey();
				if (dataCodeInfo==null) 
				{
					AddLine(dictCaption,formCaption,objCaption,relation.getTable(),formColumnCaption,String.valueOf(dictCodeColumn.getLength()),String.valueOf(codeColumn.getLength()),null,cMessage_DBColumnError);
				}
				else
				{
					// A row is written if any pair of the three lengths differs: dictionary 20,
					// form 20, database 30 fails the last two tests and is reported.
					if (!Objects.equals(dictCodeColumn.getLength(),codeColumn.getLength()) || dictCodeColumn.getLength()!=dataCodeInfo.Length || dataCodeInfo.Length!=codeColumn.getLength())
					{
						AddLine(dictCaption,formCaption,objCaption,relation.getTable(),formColumnCaption,String.valueOf(dictCodeColumn.getLength()),String.valueOf(codeColumn.getLength()),String.valueOf(dataCodeInfo.Length),cMessage_LengthError);
					}
				}
			}
			else if (codeColumn==null)
			{
				String formColumnCaption="CodeColumnKey:"+column.getCodeColumnKey();
				AddLine(dictCaption,formCaption,objCaption,relation.getTable(),formColumnCaption,String.valueOf(dictCodeColumn.getLength()),null,null,cMessage_ColumnError);
			}
		}

		
	}
	
	/**
	 * Tries the metadata key first, then falls back to a case-insensitive match on each column's
	 * database name, so a relation that names "MATERIALID" still finds a column keyed "MaterialID"
	 * whose database name is "MaterialID"; returns null when neither matches.
	 */
	private MetaColumn getTableColumn(MetaTable table,String columnKey) throws Throwable
	{
		MetaColumn column=table.get(columnKey);
		if (column!=null) return column;
		for(Object obj:table)
		{
			MetaColumn metaColumn=(MetaColumn)obj;
			if (columnKey.equalsIgnoreCase(metaColumn.getDBColumnName())) return metaColumn;
		}
		return null;
	}
	

	/**
	 * Accepts only form types 2 and 6 that have a data source, a data object, a table collection
	 * and a non-empty schema table list; any missing piece means the form is not checked.
	 */
	private boolean checkIsDict(MetaForm metaForm) throws Throwable
	{
		if (metaForm==null) return false;
		if (!(metaForm.getFormType()==2 || metaForm.getFormType()==6)) return false;
		if (metaForm.getDataSource()==null) return false;
		MetaDataObject dataObject=metaForm.getDataSource().getDataObject();
		if (dataObject==null) return false;
		MetaTableCollection metaTableCol=metaForm.getDataSource().getDataObject().getTableCollection();
		if (metaTableCol==null) return false;
		ArrayList<MetaSchemaTable> tableList=dataObject.getSchemeTableList();
		if (tableList==null || tableList.isEmpty()) return false;
		
		return true;
	}

	protected void getDBColumns() throws Throwable {

		SqlString sql=new SqlString();
		Dev_DBCompare dbCompare=new Dev_DBCompare(_context);
		// The column-metadata query is chosen by database family, and any database that is neither
		// Oracle-like nor SQL Server-like uses the MySQL query.
		if (DBManagerUtil.isOracleLikeDatabase(_context.getDBType())) {
			sql=dbCompare.getColumnSql_Oracle(null,null);
		}
		else if (DBManagerUtil.isSQLServerLikeDatabase(_context.getDBType())) {
			sql=dbCompare.getColumnSql_SqlServer(null,null);
		}
		else {
			sql=dbCompare.getColumnSql_MySQL(null,null);
		}
			
		DataTable result=_context.getResultSet(sql);
		if (result!=null) {
			
			// Each result row becomes one DBColumnInfo; rows that produce the same key overwrite
			// earlier ones.
			for (int i=0;i<result.size();i++) {
				DBColumnInfo info=new DBColumnInfo(result,i,_context.getDBType());
				DBColumnsInfo.put(info.getKey(), info);
			}
		}
		else return;
	}


	



	/**
	 * Appends one grid row and fills all nine columns; callers pass null for lengths they could
	 * not determine, such as the database length when the column was not found.
	 */
	private void AddLine(String dict,String fromCaption,String objectCaption,String tableCaption,String column,String dictLength,String fromLength,String archiveLength,String message) throws Throwable {
		
		int rowindex=tableGrid.append();
		
		
		tableGrid.setString(rowindex, cDict, dict);
		tableGrid.setString(rowindex, cFromCaption, fromCaption);
		tableGrid.setString(rowindex, cObjectCaption, objectCaption);
		tableGrid.setString(rowindex, cTableCaption, tableCaption);
		tableGrid.setString(rowindex, cColumn, column);
		tableGrid.setString(rowindex, cDictLength, dictLength);
		tableGrid.setString(rowindex, cFromLength, fromLength);
		tableGrid.setString(rowindex, cArchiveLength, archiveLength);
		tableGrid.setString(rowindex, cMessage, message);

	}
	
	
	
}
