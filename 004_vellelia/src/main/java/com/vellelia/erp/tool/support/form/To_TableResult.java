/*
 * Stores a tool's tabular result in three tables and reads it back for display: one head row per
 * run, one column-relation row per column, and detail rows holding up to 30 stringified values.
 * The first setData call with a non-empty table writes the head and column-relation rows. Later
 * calls only add detail rows under the same parent OID, kept in mainParentID. Every row carries an
 * IsBackData flag taken from the execToolInBack context parameter, and clearResult deletes only
 * rows with the current flag. updateParas, getOpenFormKey and execTraceMethod read stored rows
 * back into context parameters, form keys and a rerun.
 */
package com.vellelia.erp.tool.support.form;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.tool.support.CheckRecord;
import com.vellelia.erp.tool.support.M_Main;
import com.vellelia.erp.tool.support.common.IToolItem;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class To_TableResult extends EntityContextAction {
	
	public To_TableResult(RichDocumentContext _context) {
		super(_context);
		
		// Boolean.parseBoolean gives true only for "true" in any case; any other value leaves
		// isBack false.
		Object o=this.getMidContext().getPara("execToolInBack");
		if(o!=null){
			isBack=Boolean.parseBoolean(o.toString());
		}
	}

	final static String headTableKey="ESU_ToolResult";
	final static String dtlTableKey="ESU_ToolResultDtl";
	final static String columnTableKey="ESU_ToolColumnRelation";
	
	/**
	 * The seven placeholders line up, in order, with the obj array built in genHeadResult.
	 */
	final static String sql_HeadAdd="insert into "+headTableKey+" (OID,SOID,ToolClass,ToolName,ExecTime,IsBackData,TraceMethod) VALUES (?,?,?,?,?,?,?) ";
	final static String setColumnKeyStr ="Result";

	final static String para_MaxCol="MaxCol";
	final static String para_Result="_Result";
	final static String para_RelationForm="_RelationForm";	
	
	/**
	 * Once the first non-empty setData has written a head row, isRecord turns true and
	 * mainParentID keeps that row's OID. Later detail rows attach to it; clearResult does not
	 * reset either field.
	 */
	boolean isRecord=false;
	Long mainParentID=0L;
	private String traceMethod="";

	public boolean isBack=false;

	/**
	 * Detail rows and updateParas keep at most the first 30 columns, but genColumnRelation still
	 * writes a relation row for every column.
	 */
	final static int maxCol=30;
	final static int maxInsertRow=200;
	final static int maxInsertPara=2100;
	
	public void setTraceMethod(String traceMethod) {
		this.traceMethod = traceMethod;
	}

	/**
	 * Each of the three deletes filters on the current flag, so rows written with the other flag
	 * value are kept.
	 */
	public void clearResult() throws Throwable{
		
		SqlString sql=new SqlString()
				.append(" delete from ")
				.append(headTableKey)
				.append(" where isBackData = ")
				.appendPara(isBack?1:0);
		executeSQL(sql);
		
		sql=new SqlString()
				.append("  delete from ")
				.append(dtlTableKey)
				.append(" where isBackData = ")
				.appendPara(isBack?1:0);
		executeSQL(sql);
		
		sql=new SqlString()
		.append("  delete from ")
		.append(columnTableKey)
		.append(" where isBackData = ")
		.appendPara(isBack?1:0);
        executeSQL(sql);
	}
	
	private Long genHeadResult(IToolItem toolItem,String methodName) throws Throwable{
		
		String toolClass=toolItem.getClass().getName();
		String toolName=toolItem.getCaption();
		// A non-blank methodName replaces the tool caption as the stored ToolName.
		if(ERPStringUtil.isNotBlankOrNull(methodName)){
			toolName=methodName;
		}
		Long oid=this.getMidContext().applyNewOID();
		
		Timestamp execTime =new Timestamp(Calendar.getInstance().getTimeInMillis());
		
		// The new OID is used as both OID and SOID, and the flag is stored as 1 or 0.
		Object[] obj={
				oid,
				oid,
				toolClass,
				toolName,
				execTime,
				isBack?1:0,
				traceMethod
		};
		CheckRecord.DBUpdate(getMidContext().getDefaultContext(), sql_HeadAdd,obj );
		return oid;
	}
	
	private void genColumnRelation(IToolItem toolItem,DataTable dataTable,Long parentID) throws Throwable{

		SqlString sql=new SqlString()
				.append("insert into ")
				.append(columnTableKey)
				.append(" (OID,SOID,POID,ColumnKey,ColumnName,RelationFormKey,IsBackData) ");
		// The non-Oracle path builds one multi-row VALUES list with a tuple of seven bound values
		// per column.
		if(!DBManagerUtil.isOracleLikeDatabase(this._context.getDBType())){
		HashMapIgnoreCase<String> columns=toolItem.getColumns();
		HashMapIgnoreCase<String> relationForms=toolItem.getRelationForms();
		DataTableMetaData metaData=dataTable.getMetaData();
		int columnCount=metaData.getColumnCount();
		
		sql.append("  VALUES ( ");
		for(int i=0;i<columnCount;i++){
			
			Long oid	=getMidContext().applyNewOID();
			// The first tuple is opened by "VALUES ( " and each later one by ",(", giving
			// "(..),(..),(..)".
			if(i>0){
				sql.append(",(");
			}
			sql.appendPara(oid)
				.append(",")
				.appendPara(oid)
				.append(",")
				.appendPara(parentID);
				
			String columnKey=metaData.getColumnInfo(i).getColumnKey();
			sql.append(",").appendPara(columnKey);
			
			// ColumnName falls back to the column key when the tool gives no caption for it;
			// RelationFormKey falls back to an empty string.
			if(columns!=null&&columns.containsKey(columnKey)){
				sql.append(",").appendPara(columns.get(columnKey));
			}else{
				sql.append(",").appendPara(columnKey);
			}
			
			if(relationForms!=null&&relationForms.containsKey(columnKey)&&ERPStringUtil.isNotBlankOrNull(relationForms.get(columnKey))){
				sql.append(",").appendPara(relationForms.get(columnKey));
			}else{
				sql.append(",").appendPara("");
			}

			sql.append(",").appendPara(isBack?1:0);

			sql.append(")");

		}
		}else{
			// The Oracle branch appends its union all selects to the same insert header, and the
			// single executeSQL below runs whichever form was built.
			genColumnRelation_Oracle(toolItem, dataTable, parentID, sql);
		}
		executeSQL(sql);
	}
	
	/**
	 * sql处理列对照关系时，使用union all处理
	 * @param toolItem
	 * @param dataTable
	 * @param parentID
	 * @param sql
	 * @throws Throwable
	 */
	private void genColumnRelation_Oracle(IToolItem toolItem,DataTable dataTable,Long parentID,SqlString sql) throws Throwable{
		HashMapIgnoreCase<String> columns=toolItem.getColumns();
		HashMapIgnoreCase<String> relationForms=toolItem.getRelationForms();
		DataTableMetaData metaData=dataTable.getMetaData();
		for(int i=0;i<metaData.getColumnCount();i++){
			if(i>0){
				sql.append(" union all ");
			}
			Long oid=getMidContext().applyNewOID();
			String columnKey=metaData.getColumnInfo(i).getColumnKey();
			// Values are inlined as literals rather than bound, so the statement has no parameter
			// limit. Quotes inside captions are doubled here.
			sql.append(" select "+oid+" OID,"+oid+" SOID,"+parentID+" POID,'"+columnKey.replace("'", "''")+"' ColumnKey,");
			if(columns!=null&&columns.containsKey(columnKey)){
				sql.append("'"+columns.get(columnKey).replace("'", "''")+"' ColumnName,");
			}else{
				sql.append("'"+columnKey.replace("'", "''")+"' ColumnName,");
			}
			if(relationForms!=null&&relationForms.containsKey(columnKey)&&ERPStringUtil.isNotBlankOrNull(relationForms.get(columnKey))){
				sql.append("'"+relationForms.get(columnKey).replace("'", "''")+"' RelationFormKey");
			}else{
				// A two-space literal marks a missing relation form, because an empty literal
				// would be NULL on Oracle.
				sql.append(" '  '  RelationFormKey");
			}
			// The varargs append writes a comma, the 1 or 0 flag and the IsBackData alias.
			sql.append(",",isBack?1:0," IsBackData ");
			
			sql.append(" FROM dual ");
		}
		
	}
	
	/**
	 * For three columns this yields "insert into ESU_ToolResultDtl
	 * (OID,SOID,POID,IsBackData,Result1,Result2,Result3) ". Each row's values must match that
	 * count. The header is rebuilt after each flush.
	 */
	private String getDtlAddSql(DataTable dataTable) throws Throwable{
		int columnCount=dataTable.getMetaData().getColumnCount();
		StringBuilder sb=new StringBuilder();
		sb.append("insert into ").append(dtlTableKey).append(" (OID,SOID,POID,IsBackData");
		
		for(int i=0;i<columnCount&&i<maxCol;i++){
			sb.append(",").append(setColumnKeyStr).append(i+1);
		}
		sb.append(") ");
		return sb.toString();
	}
	private void genDtlResult(DataTable dataTable,Long parentID) throws Throwable{
		
		int columnCount=dataTable.getMetaData().getColumnCount();
		
		SqlString sql=new SqlString()
				.append(getDtlAddSql(dataTable))
				;
		int pos=0;
		
		// Each row binds four leading values plus up to 30 Result values. The row cap keeps one
		// statement under 2100 parameters. For 10 columns, 2100/14 = 150, so a flush happens at
		// row 150. Whichever of 150 and 200 comes first wins.
		int maxInsertParaRow = (int)Math.floor(maxInsertPara/((4+Math.min(columnCount,maxCol))));
		
		// The cursor is reset so every row is written, even if the table was read before.
		dataTable.beforeFirst();
		while(dataTable.next()){
			Long oid	=getMidContext().applyNewOID();
			if(pos>0){
				sql.append(",(");
			}else{
				sql.append(" VALUES (");
			}
			sql.appendPara(oid)
				.append(",")
				.appendPara(oid)
				.append(",")
				.appendPara(parentID)
				.append(",")
				.appendPara(isBack?1:0)
				;
			
			for(int i=0;i<columnCount&&i<maxCol;i++){
				// A null cell becomes an empty string; any other value is converted with
				// String.valueOf.
				String value = dataTable.getObject(i)==null?"":String.valueOf(dataTable.getObject(i));
				//检查一下column的长度是否超出，超出的话告诉用户
				if(value.length()>255-30){
				String errorKey=dataTable.getMetaData().getColumnInfo(i).getColumnKey();
				value = value.substring(0, 255-30);
				LogSvr.getInstance().info("工具结果字段："+errorKey+" 超长！请注意字段拆分！");					
				}
				sql.append(",").appendPara(value);
			}

			sql.append(")");

			pos++;
			// The statement flushes at whichever limit is hit first. With 30 or more columns,
			// 2100/34 gives 61 rows. After a flush, pos resets and a fresh header starts the next
			// batch.
			if(pos==maxInsertRow||pos==maxInsertParaRow){
				executeSQL(sql);
				
				pos=0;
				sql=new SqlString().append(getDtlAddSql(dataTable));
			}
		}
		
		// Leftover rows are flushed here; when the row count is an exact multiple of the batch
		// size, pos is 0 and nothing more runs.
		if(pos>0){
			executeSQL(sql);
		}
	}
	
	/**
	 * 处理oracle时使用union all的方式处理
	 * @param dataTable
	 * @param parentID
	 * @throws Throwable
	 */
	private void genDtlResult_Oracle(DataTable dataTable,Long parentID)throws Throwable{
		int columnCount=dataTable.getMetaData().getColumnCount();
		
		SqlString sql=new SqlString()
				.append(getDtlAddSql(dataTable))
				;
		int pos=0;
		
		dataTable.beforeFirst();
		while(dataTable.next()){
			Long oid	=getMidContext().applyNewOID();
			if(pos>0){
				sql.append(" union all  ");
			}
			// Values are inlined as literals, so only the 200-row cap applies to this statement.
			sql.append(" select "+oid+" OID,"+oid+" SOID,"+parentID+" POID,"+(isBack?1:0)+" IsBackData");
			
			for(int i=0;i<columnCount&&i<maxCol;i++){
				if(dataTable.getObject(i)==null)
					sql.append(",'  ' Result"+(i+1));
				else{
					String value = String.valueOf(dataTable.getObject(i));
					// A blank value is stored as two spaces, the same as a null cell.
					if(ERPStringUtil.isBlankOrNull(value)){
						value ="  ";
					}
					// The same 225-character cut as the bound path is applied, before quotes are
					// doubled.
					if(value.length()>255-30){
						value = value.substring(0, 255-30);
						LogSvr.getInstance().info("工具结果字段："+dataTable.getMetaData().getColumnInfo(i).getColumnKey()+" 超长！请注意字段拆分！");
					}
					// 单引号转义，避免拼接的SQL出错
					sql.append(",'"+value.replace("'", "''")+"' "+setColumnKeyStr+(i+1));
				}
			}
			sql.append(" FROM dual ");
			pos++;
			if(pos==maxInsertRow){
				executeSQL(sql);
				pos=0;
				sql=new SqlString().append(getDtlAddSql(dataTable));
			}
		}
		if(pos>0){
			executeSQL(sql);
		}
	}
	
	
	public void setData(IToolItem toolItem,DataTable dataTable) throws Throwable{
		setData(toolItem,dataTable,"");
	}

	
	public void setData(IToolItem toolItem,DataTable dataTable,String methodName) throws Throwable{
		// An empty table returns before any head row is written, so isRecord stays false and the
		// next non-empty call creates the head.
		if(dataTable.size()==0){
			return;
		}

		Long parentID=0L;
		if(!isRecord){
			parentID =genHeadResult(toolItem,methodName);
			genColumnRelation(toolItem,dataTable,parentID);
		}else{
			parentID=mainParentID;
		}
		// The detail insert form is chosen by database type, matching the choice made in
		// genColumnRelation.
		if(DBManagerUtil.isOracleLikeDatabase(this._context.getDBType())){
			genDtlResult_Oracle(dataTable, parentID);
		}else{
			genDtlResult(dataTable,parentID);
		}
		
		if(!isRecord){
			isRecord=true;
			mainParentID=parentID;
		}
	}
	
	public void updateParas(Long pOID) throws Throwable{
		// A non-positive pOID leaves the existing context parameters untouched.
		if(pOID<=0){
			return;
		}
		this.clearParas();
		RichDocumentContext context=this.getMidContext();
		RichDocument document=context.getRichDocument();

		document.getDataTable(dtlTableKey);

		// Because of the left join, a head with no relation rows still returns one row with null
		// columns. Row i in d.OID order is paired with detail column Result(i+1).
		SqlString sql=new SqlString()
				.append(" select d.ColumnName,d.RelationFormKey from ")
				.append(headTableKey)
				.append(" h left join ")
				.append(columnTableKey)
				.append(" d on d.POID = h.OID ")
				.append(" where h.OID =")
				.appendPara(pOID)
				.append(" order by d.OID");
		DataTable dataTable=this.getResultSet(sql);
		if(dataTable.size()>0){

			// For 5 returned rows MaxCol is set to 6, while parameters _Result1 to _Result5 and
			// _RelationForm1 to _RelationForm5 are set.
			context.setPara(para_MaxCol, dataTable.size()+1);
			
			for(int i=0;i<dataTable.size()&&i<maxCol;i++){
				context.setPara(para_Result+(i+1), dataTable.getString(i,"ColumnName"));
				context.setPara(para_RelationForm+(i+1), dataTable.getString(i,"RelationFormKey"));
			}
			
		}
		
		document.addDirtyTableFlag(dtlTableKey);
	}
	
	/**
	 * Removes any parameter whose key contains _Result or _RelationForm anywhere, not only as a
	 * prefix. Keys are collected first and removed afterwards, so the map is not changed while it
	 * is being iterated.
	 */
	private void clearParas(){
		Paras paras=this.getMidContext().getParas();
		Iterator<Map.Entry<String, Para>> paraIterator=paras.iterator();
		List<String> paraKeys = new ArrayList<String>();
		while(paraIterator.hasNext()){
			Map.Entry<String, Para> paraEntry = paraIterator.next();
			if(paraEntry.getKey().contains(para_Result)
					||paraEntry.getKey().contains(para_RelationForm)){
				paraKeys.add(paraEntry.getKey());
			}
		}
		for(String paraKey:paraKeys){
			paras.remove(paraKey);
		}
	}
	
	/**
	 * Returns paraValue itself when a form with that key exists. Otherwise it finds the relation
	 * row whose ColumnKey matches paraValue, ignoring case, and returns the current detail row's
	 * value in the matching Result column. It falls back to paraValue, or to null when paraValue
	 * is blank.
	 */
	public String getOpenFormKey(String paraValue) throws Throwable{
		if(ERPStringUtil.isBlankOrNull(paraValue)){
			return null;
		}
		
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		if(metaFactory.hasMetaForm(paraValue)){
			return paraValue;
		}
		
		RichDocument doc = this.getMidContext().getRichDocument();
		DataTable subResult = doc.getDataTable(dtlTableKey);
		// POID is read from the detail table's current row, so the lookup follows whichever result
		// row is focused.
		Long relationID=subResult.getLong("POID");
		
		SqlString sql=new SqlString()
				.append("select * from ")
				.append(columnTableKey)
				.append(" where POID=")
				.appendPara(relationID)
				.append(" order by OID ");
		
		DataTable rst=this.getResultSet(sql);
		// The relation index i maps to Result(i+1), relying on relation rows ordered by OID in the
		// same order the columns were written.
		for(int i=0;i<rst.size();i++){
			if(rst.getString(i, "ColumnKey").equalsIgnoreCase(paraValue)){
				return subResult.getString(setColumnKeyStr+(i+1));
			}
		}
		return paraValue;
	}
	
	/**
	 * Looks up the trace method stored on the head of the focused detail row, clears the current
	 * partition, and reruns that method through M_Main.runReport. It returns true only if some
	 * head row with IsBackData other than 1 exists afterwards.
	 */
	public boolean execTraceMethod() throws Throwable{
		
		RichDocument doc = this.getMidContext().getRichDocument();
		DataTable subResult = doc.getDataTable(dtlTableKey);
		Long relationID=subResult.getLong("POID");
		
		SqlString sql=new SqlString()
				.append("select TraceMethod from ")
				.append(headTableKey)
				.append(" where OID=")
				.appendPara(relationID)
				.append(" order by OID ");
		DataTable rst=this.getResultSet(sql);
		
		// The condition amounts to exactly one head row; with none, the method returns false
		// without clearing anything.
		if(!rst.isEmpty()&&rst.size()==1){
			
			String traceMethod=rst.getString("TraceMethod");
			
			// Results are cleared before the rerun so its new rows do not mix with the old ones.
			clearResult();
			
			new M_Main(_context).runReport(traceMethod);
			
			sql=new SqlString()
					.append("select OID from ")
					.append(headTableKey)
					.append(" where IsBackData <>")
					.appendPara(1);
			rst=this.getResultSet(sql);
			if(rst.size()>0){
				return true;
			}
		}
		return false;
		
	}

}
