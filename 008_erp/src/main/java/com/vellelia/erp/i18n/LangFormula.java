/*
 * LangFormula gives form formulas access to multilingual text kept in companion tables, whose key
 * is the source table key plus "_T" and whose rows point to source rows through SrcLangOID and
 * carry a Lang code. getMultilLangText reads the loaded language rows of the current document,
 * while T and getMultilLangCol build a SQL subselect that fetches the translation in the query
 * itself. getLangFormKey chooses the translation form, and langLoad copies the parent document's
 * language rows for the current source record into the translation document. checkRepeatLang
 * validates the translation rows, and langSave merges them back into the parent's language table.
 * The dialog methods find parent tables by dropping the last two characters ("_T") of the
 * translation table key, with BK_Translation mapped to a real table key plus "_T".
 */
package com.vellelia.erp.i18n;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class LangFormula extends EntityContextAction {

	public LangFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Reads the Name value of dictionary item sOID in tableKey; a null or zero id returns an empty
	 * string without any lookup.
	 */
	public String getColumnName(String tableKey, Long sOID) throws Throwable
	{
		if (sOID == null || sOID == 0) return "";
		String value = _context.getDicItem(tableKey, sOID).getValue("Name").toString();
		return value;
		
	}	
	
	/**
	 * The tableKey argument is used as a column key of the language table; the first pass looks
	 * for a row whose SrcLangOID equals the current row's OID and whose Lang equals the
	 * environment locale, ignoring case.
	 */
	public String getMultilLangText(String key, String tableKey) throws Throwable {
		RichDocumentContext midContext = this.getMidContext();
		String lang = midContext.getVE().getEnv().getLocale();
		if (StringUtil.isBlankOrNull(lang)) {
			// A blank locale defaults to "zh-CN" so that the comparison in the loop has a value to
			// match.
			lang = "zh-CN";
		}
		RichDocument doc = midContext.getRichDocument();
		// Forms flagged as i18n, and the T_Form itself, get null without searching.
		if (doc.getMetaForm().isI18n() || doc.getMetaForm().getKey().equals("T_Form")) {
			return null;
		}	
		
		DataTable table = doc.get_impl(key);
		DataTable langTable = doc.get_impl(key + "_T");
		// A position of -1 means there is no current row; a position past the end is treated the
		// same way.
		if (table.getPos() == -1 || table.getPos() >= table.size()) {
			return null;
		}
		if (langTable == null) {
			return null;
		}
		String result = null;
		for (int i = 0; i < langTable.size(); i++) {
			Long srcOID = langTable.getLong(i, "SrcLangOID");
			if (table.getLong("OID").equals(srcOID)) {
				String tLang = langTable.getString(i, "Lang");
				if (tLang.equalsIgnoreCase(lang)) {
					result = langTable.getString(i, tableKey);
					break;
				}
			}
		}
		// The fallback takes the current record's row with the lowest OID, and leaves the row
		// order of the language table as it is. Without one the result stays as found.
		if (result == null || result.isEmpty()) {
			if (langTable.size() == 0) {
				return null;
			}
			int first = -1;
			// Example: if the current record has language rows with OIDs 12 and 7, first ends on
			// the index of the row with OID 7.
			for (int i = 0; i < langTable.size(); i++) {
				if (table.getLong("OID").equals(langTable.getLong(i, "SrcLangOID"))
						&& (first == -1 || langTable.getLong(i, "OID") < langTable.getLong(first, "OID"))) {
					first = i;
				}
			}
			if (first != -1) {
				result = langTable.getString(first, tableKey);
			}
		}
		return result;
	}	
	
	/**
	 * Uses the DB manager of the current context, so the locale comes from that manager's VE.
	 */
	public SqlString T(String key, String columnKey, String tableAlias) throws Throwable {
		RichDocumentContext midContext = this.getMidContext();
		IDBManager dbManager = midContext.getDBManager();
		return LangFormula.getMultilLangCol(dbManager,key,columnKey,tableAlias);
	}
	
	/**
	 * For an i18n column the result is "(select T.<escaped bound column> from <key>_T T where
	 * <alias or key>.OID=T.SrcLangOID and T.Lang=?) as ", with the locale as the parameter; since
	 * it ends after "as", a column alias must follow it to be valid SQL. A non-i18n column builds
	 * no subselect.
	 */
	public static SqlString getMultilLangCol(IDBManager manager, String key, String columnKey, String tableAlias) throws Throwable {
		MetaTable table = MetaTableCache.getFullMetaTable(key);
		MetaColumn column = (MetaColumn) table.get(columnKey);
		if(!column.isSupportI18n()){		
			return SqlString.sqlPara("");
		}else{
		
			VE verproc = manager.getVE();
			// Without a VE on the manager the locale stays "zh-CN".
			String loc = "zh-CN";
			if (verproc != null) {
				loc = verproc.getEnv().getLocale();
			}
			SqlString sql = new SqlString();

			// Example: key "Foo" and alias "h" give "... from Foo_T T where h.OID=T.SrcLangOID
			// ..."; a blank alias puts "Foo" in its place.
			sql.append(new Object[] {
					"(select T." + manager.keyWordEscape(column.getBindingDBColumnName()) + " from " + key + "_T T where " + ((!StringUtil.isBlankOrNull(tableAlias)) ? tableAlias : key) + ".OID=T.SrcLangOID and T.Lang="
			});

			// The locale is bound as a parameter rather than concatenated into the text.
			sql.appendPara(loc).append(new Object[]{
					") as "
				});
	
			return sql;
		}
	}
	
	/**
	 * tableKey arrives as a field key of the parent form and is resolved to its table key before
	 * use.
	 */
	public void langLoad(String tableKey) throws Throwable {
		RichDocument doc = this.getDocument();
		RichDocument parentDoc = doc.getContext().getParentContextEnsure().getRichDocument();
		if(parentDoc == null) {
			return;
		}
		
		IDLookup cellLookup = IDLookup.getIDLookup(parentDoc.getMetaForm());
		tableKey = cellLookup.getTableKeyByFieldKey(tableKey);
		// Strips a "_NODB" suffix so that "_T" is added to the real table key.
		if(tableKey.endsWith("_NODB")){
			tableKey =tableKey.substring(0, tableKey.length() - "_NODB".length());
		}
		String currentTableKey = doc.getMetaDataObject().getKey();
		if (currentTableKey.equals("BK_Translation")) {
			currentTableKey = tableKey + "_T";
		}
		
		// Dropping the last two characters turns the language table key back into the source table
		// key, e.g. "Foo_T" becomes "Foo".
		DataTable table = parentDoc.getDataTable(currentTableKey.substring(0,currentTableKey.length()-2));
		//翻译界面使用副本，父单据中其他源记录的翻译不动
		DataTable langTable = parentDoc.getDataTable(currentTableKey).deepClone();
		if(langTable.isEmpty()){
			return;
		}
		// IsEnvLang is cleared on every copied row so that at most one row is flagged further
		// down.
		for (int i =0;i < langTable.size(); i++) {
			langTable.setInt(i, "IsEnvLang", 0);
		}
		int[] filterRows = null;
		// The parent's current bookmark on the source table gives the current source row; its OID
		// is the SrcLangOID shared by its translations.
		int currentRow = table.getRowIndexByBookmark(parentDoc.getCurrentBookMark(currentTableKey.substring(0,currentTableKey.length()-2)));
		Long srcLangOID = table.getLong(currentRow,"OID");
		filterRows = langTable.fastFilter("SrcLangOID", srcLangOID);
		// With no translations for the current record, the translation document keeps its existing
		// table.
		if(filterRows.length == 0) {
			return;
		}
		// Rows of other source records are deleted from the copy of the parent document's table.
		// The array size assumes filterRows has no duplicate indexes.
		if(langTable.size()-filterRows.length!=0)
		{
			List<Integer> allrows = new ArrayList<Integer>();
			for(int i=0;i<langTable.size();i++)
			{
				allrows.add(i);
			}
			List<Integer> f_rows = new ArrayList<Integer>();
			for(int j=0;j<filterRows.length;j++)
			{
				f_rows.add(filterRows[j]);
			}
			// removeAll compares Integer values, leaving the indexes to delete; e.g. size 5 with
			// filterRows {1,3} gives delrows {0,2,4}.
			allrows.removeAll(f_rows);
			//只保留当前源记录的翻译行
			int[] delrows = new int[langTable.size()-filterRows.length];
			for(int k=0;k<allrows.size();k++)
			{
				delrows[k] = allrows.get(k);
			}
			langTable.deleteRows(delrows);
		}
		// A single remaining row needs no ordering and is installed as is.
		if(langTable.size() == 1) {
			doc.setDataTable(doc.getMetaDataObject().getKey(), langTable);
			return;
		}
		// Only the first row in the environment locale is flagged 1, and the table is then sorted
		// on that flag; without such a row the rows are sorted by OID.
		filterRows = langTable.fastFilter("Lang", this.getEnv().getLocale());
		if(filterRows.length != 0){
			int filterRow = filterRows[0];
			langTable.setInt(filterRow, "IsEnvLang", 1);
			langTable.setSort(new SortCriteria[] {new SortCriteria("IsEnvLang",false)});
			langTable.sort();
		}else{
			langTable.setSort(new SortCriteria[] {new SortCriteria("OID",true)});
			langTable.sort();
		}
		doc.setDataTable(doc.getMetaDataObject().getKey(), langTable);
	}
	
	/**
	 * Resolves the source table the same way as langLoad and returns the SOID of the parent's
	 * current source row; with no parent document it returns 0.
	 */
	public Long getSOID(String key) throws Throwable{
		RichDocument doc = this.getDocument();
		RichDocument parentDoc = doc.getContext().getParentContextEnsure().getRichDocument();
		if(parentDoc == null) {
			return 0L;
		}
		String currentTableKey = doc.getMetaDataObject().getKey();
		IDLookup cellLookup = IDLookup.getIDLookup(parentDoc.getMetaForm());
		String tableKey =cellLookup.getTableKeyByFieldKey(key);
		if(tableKey.endsWith("_NODB")){
			tableKey =tableKey.substring(0, tableKey.length() - "_NODB".length());
		}
		if(currentTableKey.equals("BK_Translation")){
			currentTableKey = tableKey+"_T";
		}
		DataTable table = parentDoc.getDataTable(currentTableKey.substring(0,currentTableKey.length()-2));
		int currentRow = table.getRowIndexByBookmark(parentDoc.getCurrentBookMark(currentTableKey.substring(0,currentTableKey.length()-2)));
		Long currentSOID = table.getLong(currentRow,"SOID");
		return currentSOID;
	}
	
	public Long getSrcLangOID(String key) throws Throwable{
		RichDocument doc = this.getDocument();
		RichDocument parentDoc = doc.getContext().getParentContextEnsure().getRichDocument();
		if(parentDoc == null) {
			return 0L;
		}
		// The key is taken from the first table of the translation data object, not from the data
		// object key as in getSOID.
		MetaDataObject	metaData	= doc.getMetaDataObject();
		MetaTableCollection talbeColl = metaData.getTableCollection();
		MetaTable currentTable = talbeColl.get(0);
		String currentTableKey = currentTable.getKey();
		IDLookup cellLookup = IDLookup.getIDLookup(parentDoc.getMetaForm());
		String tableKey =cellLookup.getTableKeyByFieldKey(key);
		if(tableKey.endsWith("_NODB")){
			tableKey =tableKey.substring(0, tableKey.length() - "_NODB".length());
		}
		if(currentTableKey.equals("BK_Translation")){
			currentTableKey = tableKey+"_T";
		}
		DataTable table = parentDoc.getDataTable(currentTableKey.substring(0,currentTableKey.length()-2));
		int currentRow = table.getRowIndexByBookmark(parentDoc.getCurrentBookMark(currentTableKey.substring(0,currentTableKey.length()-2)));
		// Returns the OID of the parent's current source row, the value its language rows hold in
		// SrcLangOID; with no parent document it returns 0.
		Long currentSrcLangOID = table.getLong(currentRow,"OID");
		return currentSrcLangOID;
	}
	
	/**
	 * Compares every pair of rows in the table bound to the Lang field; the first duplicate throws
	 * LANGFORMULA000, otherwise the result is true.
	 */
	public boolean checkRepeatLang() throws Throwable{
		RichDocument doc = getDocument();
		IDLookup doclook = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = doclook.getTableKeyByFieldKey("Lang");
		DataTable table = doc.getDataTable(tableKey);
		for(int i=0;i<table.size();i++)
		{
			String mid_lang = table.getString(i, "Lang");
			for(int j=i+1;j<table.size();j++)
			{
				if(mid_lang.equals(table.getString(j, "Lang")))
				{
					MessageFacade.throwException("LANGFORMULA000", new Object[0]);
				}
			}
		}
		return true;
	}
	
	public void langSave() throws Throwable{
		RichDocument doc = this.getDocument();
		RichDocument parentDoc = doc.getContext().getParentContextEnsure().getRichDocument();
		if(parentDoc == null) {
			return;
		}
		MetaDataObject	metaData	= doc.getMetaDataObject();
		MetaTableCollection talbeColl = metaData.getTableCollection();
		MetaTable currentTable = talbeColl.get(0);
		String currentTableKey = currentTable.getKey();
		DataTable currentTableData = doc.getDataTable(currentTableKey);
		
		// An empty translation table aborts the save with LANGFORMULA001 before the parent
		// document is touched.
		if(currentTableData.isEmpty()){
			MessageFacade.throwException("LANGFORMULA001",new Object[0]);
		}
		if(currentTableKey.equals("BK_Translation")){
			// For BK_Translation the parent's main table key, or its first table key when blank,
			// decides which language table is written.
			String mainTableKey = parentDoc.getMetaDataObject().getMainTableKey();
			if(ERPStringUtil.isBlankOrStrNull(mainTableKey))
			{
				mainTableKey = parentDoc.getMetaDataObject().getTableCollection().get(0).getKey();
			}
			currentTableKey = mainTableKey + "_T";
		}
		String langTableKey = currentTableKey.substring(0,currentTableKey.length()-2);
		
		boolean ismappingSOID = false; 
		int i = 0; 
		int j = 0;
		int init = 0;
		// Rows of a non-head source table are merged one by one into the parent's language table;
		// for a head table the translation table replaces the parent's language table whole.
		if(!parentDoc.getMetaDataObject().getMetaTable(langTableKey).isHead()){
			DataTable dataTable = parentDoc.getDataTable(langTableKey);
			DataTable langTable = parentDoc.getDataTable(currentTableKey);
			/**
			 * 将翻译界面的数据写入语言表
			 */
			for(MetaColumn column: parentDoc.getMetaDataObject().getMetaTable(langTableKey)) {
				if(!column.isSupportI18n()){
					continue;
				}
				String mid_value = null;
				for(i = 0 ; i < currentTableData.size(); i ++){
					ismappingSOID = false;
					mid_value = currentTableData.getString(i, column.getKey());
					for(j=0; j < langTable.size(); j ++ ){
						if(langTable.getLong(j, "SrcLangOID").equals(currentTableData.getLong(i, "SrcLangOID"))){
							if(langTable.getString(j, "Lang").equals(currentTableData.getString(i, "Lang"))){
								langTable.setString(j, column.getKey(), mid_value);
								ismappingSOID = true;
							}
						}
					}
					
					if(!ismappingSOID){
						// Inserting at the current size appends, so init is the index of the new
						// row.
						init = langTable.size();
						langTable.insert(init);
						langTable.setString(init, "Lang", currentTableData.getString(i, "Lang"));
						langTable.setLong(init, "SrcLangOID", currentTableData.getLong(i, "SrcLangOID"));
						langTable.setString(init, column.getKey(), mid_value);
					}
				}			
			}
			/**	
			 * 删除语言表中属于当前源记录、但翻译界面中已不存在的语言行
			 */
			Long sourcehead_id = currentTableData.getLong(0, "SrcLangOID").longValue();
			// mx_match is indexed by language table row and marks rows whose Lang is still
			// present.
			boolean[] mx_match = new boolean[langTable.size()];
			List<Integer> delindex_list = new ArrayList<Integer>();
			for(i = 0; i < langTable.size(); i ++ ){
				if(langTable.getLong(i, "SrcLangOID").equals(sourcehead_id)){
					for(j = 0 ; j < currentTableData.size(); j ++)
					{
						if(currentTableData.getString(j, "Lang").equals(langTable.getString(i, "Lang"))){
							mx_match[i] = true;
							break;
						}
					}
					if(!mx_match[i]){
						delindex_list.add(i);
					}
				}
			}
			int[] matchrow = new int[delindex_list.size()];
			for(i = 0; i < delindex_list.size(); i ++ ){
				matchrow[i] = delindex_list.get(i);
			}
			langTable.deleteRows(matchrow);
			parentDoc.setDataTable(currentTableKey, langTable);
			parentDoc.setDataTable(langTableKey, dataTable);
		}else{
			parentDoc.setDataTable(currentTableKey, currentTableData);
		}
		
	}
	
	/**
	 * Returns the string "false" when the current row's Lang equals the environment locale, and
	 * "true" otherwise, including when there is no current row (bookmark -1).
	 */
	public String setEnable() throws Throwable{
		RichDocument doc = getDocument();
		String key = doc.getMetaDataObject().getKey();
		DataTable dt = doc.getDataTable(key);
		int currentBookMark = doc.getCurrentBookMark(key);
		if(currentBookMark == -1)
		{
			return "true";
		}
		int currentRow = dt.getRowIndexByBookmark(currentBookMark);
		if(this.getEnv().getLocale().equals(dt.getString(currentRow, "Lang")))
		{
			return "false";
		}
		else
		{
			return "true";
		}
	}
	
	public boolean deleteFirstRow()throws Throwable{
		RichDocument doc = getDocument();
		String mainTable = doc.getCurTableKey();
		DataTable dt = doc.getDataTable(mainTable);
		// Throws LANGFORMULA002 when the current row of the current table is in the environment
		// locale; otherwise returns true.
		int crow = dt.getRowIndexByBookmark(doc.getCurrentBookMark(mainTable));
		if(dt.getString(crow,"Lang").equals(this.getEnv().getLocale()))
		{
			MessageFacade.throwException("LANGFORMULA002",new Object[0]);
		}
		return true;
	}
	

	/**
	 * 自动匹配的多语言翻译界面
	 */
	public String getLangFormKey(String tableColumnKey)	throws Throwable {
		// The field is resolved to a column key, and the first persisted table holding a column
		// with that key decides the result; TableKey is used only in the LANGFORMULA004 message.
		RichDocument doc = this.getDocument();
		IDLookup cellLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String TableKey = cellLookup.getTableKeyByFieldKey(tableColumnKey);
		String ColumnKey = cellLookup.getColumnKeyByFieldKey(tableColumnKey);
		IMetaFactory facotry = MetaFactory.getGlobalInstance();
		MetaDataObject dataobj = doc.getMetaDataObject();
		for (MetaTable table : dataobj.getTableCollection()) {
			if (!table.isPersist()) {
				continue;
			}
			for (MetaColumn column : table) {
				if (column.getKey().equals(ColumnKey)) {
					String i18nKey = table.getKey();
					boolean isSameTable = false;
					// A table whose only i18n column is Name is served by T_Form; e.g. i18n Name
					// plus i18n Remark clears isSameTable and leads to "<table>_T_F".
					if (table.get("Name") != null
							&& ((MetaColumn) table.get("Name"))
									.isSupportI18n()) {
						isSameTable = true;
						for (MetaColumn mc : table) {
							if (mc.isSupportI18n()
									&& !mc.getKey().equals("Name")) {
								isSameTable = false;
							}
						}
					}
					if (isSameTable) {
						return "T_Form";
					}
					// A missing "<table>_T_F" form is reported through LANGFORMULA003 with the
					// table key.
					if (facotry.getMetaFormList().get(i18nKey + "_T_F") == null) {
						MessageFacade.throwException("LANGFORMULA003", new Object[] { i18nKey });
					}
					return i18nKey + "_T_F";
				}
			}
		}
		MessageFacade.throwException("LANGFORMULA004", new Object[] { TableKey });
		return "请选择多语言控件";
	}
	
	public String getCaption()throws Throwable
	{
		// The caption of the parent's main table, or of its first table when there is no main
		// table, followed by "翻译界面"; with no parent document the result is empty.
		RichDocument parentDoc = this.getDocument().getContext().getParentContextEnsure().getRichDocument();
		if(parentDoc == null){
			return "";
		}
		
		MetaTable table = null;
		if (parentDoc.getMetaForm().getDataSource().getDataObject().getMainTable()!=null) {
			table = parentDoc.getMetaForm().getDataSource().getDataObject().getMainTable();
		} else {
			table = parentDoc.getMetaForm().getDataSource().getDataObject().getTableCollection().get(0);
		}
		return table.getCaption() + "翻译界面";
	}
	
	public String getLang() throws Throwable {
    	// Each configured language adds ";key,description", and the leading separator is cut off
    	// at the end; e.g. two languages give "en-US,English;zh-CN,中文", and no config gives an
    	// empty string.
    	StringBuilder sb = new StringBuilder(1024);
        VE ve = this.getMidContext().getVE();
        IMetaFactory metaFactory = ve.getMetaFactory();
        MetaSolution metaSolution = metaFactory.getSolution();
        MetaLangConfig metaLangConfig = metaSolution.getLangConfig();
        if (metaLangConfig != null) {
            Iterator iterator = metaLangConfig.iterator();

            while(iterator.hasNext()) {
                MetaLang metaLang = (MetaLang)iterator.next();
                sb.append(";").append(metaLang.getKey()).append(",").append(metaLang.getDescription());
            }
        }
        return sb.toString().isEmpty() ? sb.toString(): sb.substring(1);
    }
	
	/**
	 * For each non-head table, every row with SelectField 1 has its rows in the matching "_T"
	 * table deleted by SrcLangOID, and that language table is marked dirty.
	 */
	public void langDelete() throws Throwable {
		RichDocument doc = this.getDocument();                			//获取单据RichDocument
		MetaDataObject metaData = doc.getMetaDataObject();
		MetaTable tmptable;
		DataTable tmpdt;	
		DataTable langdt;
		Long head_sOID;
		Iterator<MetaTable> iterator = metaData.getTableCollection().iterator();	//遍历该单据所有表
		while (iterator.hasNext()) {	
			tmptable = iterator.next();
			if (tmptable.isHead()) {												//去掉当前表为主表的情况
				continue;
			}else {
				String mid_tableKey = tmptable.getKey();									//获取当前表名
				tmpdt = doc.getDataTable(mid_tableKey);									//获取当前表
				if(tmpdt == null) {
					continue;
				}
				langdt = doc.getDataTable(mid_tableKey + "_T");							//获取当前表的多语言表
				List<Integer> delete_lang = new ArrayList<Integer>();									//待删除集合
				for(int i = 0; i < tmpdt.size(); i ++) {
					if(1 == tmpdt.getLong(i, "SelectField")) {
						if(langdt == null) {
							continue;
						}
						head_sOID = tmpdt.getLong(i, "OID");
						for(int j = 0; j < langdt.size(); j ++ ) {
							// Objects.equals keeps a null SrcLangOID from throwing and never
							// matches it with a non-null OID.
							if(Objects.equals(head_sOID, langdt.getLong(j, "SrcLangOID"))) {
								delete_lang.add(j);
							}
						}
						int[] mid_delete_lang = new int[delete_lang.size()];
						for(int j = 0; j < delete_lang.size(); j ++) {
							mid_delete_lang[j] = delete_lang.get(j);
						}
						langdt.deleteRows(mid_delete_lang);	
						doc.addDirtyTableFlag(langdt.getKey());
						// The index list is cleared after each selected row, so each deletion uses
						// indexes gathered after the previous deletions.
						delete_lang.clear();
					}
				}
			}
		}
	}
}
