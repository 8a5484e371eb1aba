/*
 * Exposes data-mapping operations to ERP formulas and reads mapped values back from the document
 * that fed the current one. The push and focus methods each hand the context's current document
 * and a map key to a fresh ERPMap. The two value readers load the ERPMetaMap named by a key, find
 * the source form and its primary table, then read a field either from the current document or
 * from the source record. That source record is found through the SrcOID and SrcSOID columns of
 * the current document's table.
 */
package com.vellelia.erp.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Every published method reads its document and context from the RichDocumentContext given at
 * construction, so an instance is bound to one document.
 */
public class MapFunction extends EntityContextAction {

	public MapFunction(RichDocumentContext _context) {
		super(_context);
	}

	@PublishToERPFamily
	public void serviceMap(String mapKey) throws Throwable {
		new ERPMap().serviceMap(this.getDocument(), mapKey);
	}

	@PublishToERPFamily
	public void focusMap(String mapKey, Long focusBillOid) throws Throwable {
		new ERPMap().focusMap(this.getDocument(), mapKey, focusBillOid);
	}

	@PublishToERPFamily
	public void focusMap(String mapKey, Long focusBillOid, SqlString srcFilter) throws Throwable {
		new ERPMap().focusMap(this.getDocument(), mapKey, focusBillOid, srcFilter);
	}

	@PublishToERPFamily
	public void focusMultiBill(String mapKey, SqlString srcFilter, SqlString tgtFilter) throws Throwable {
		new ERPMap().focusMultiMap(this.getDocument(), mapKey, srcFilter, tgtFilter);
	}

	@PublishToERPFamily
	public void push(String mapKey) throws Throwable {
		new ERPMap().push(this.getDocument(), mapKey);
	}

	@PublishToERPFamily
	public void quoteDirectPush(String quoteDirectKey) throws Throwable {
		new ERPMap().quoteDirectPush(this.getDocument(), quoteDirectKey);
	}
	
	@PublishToERPFamily
	public BigDecimal getMapFieldValue(String fromFlag, String fromFormKey, Long fromFormOID) throws Throwable {
		// The map key is not a parameter here but the context's feedbackMapKey parameter, so
		// callers must set it before calling.
		RichDocumentContext midcontext = this.getMidContext();
		
		// fromFormKey is checked with StringUtil.instr using a "|" separator, so it can name
		// several forms.
		if(StringUtil.instr(fromFormKey, this.getMidContext().getRichDocument().getMetaForm().getKey(), "|")){
			//当前表单即为取值表单,直接从当前单据中取值
			return TypeConvertor.toBigDecimal(midcontext.getRichDocument().getValue(fromFlag, fromFormOID));
		}
		
		IMetaFactory v = (IMetaFactory) midcontext.getVE().getMetaFactory();
		String feedbackMapKey = TypeConvertor.toString(midcontext.getPara("feedbackMapKey"));
		ERPMetaMap meta = (ERPMetaMap) v.getMetaCustomObject(ERPMetaMap.class, feedbackMapKey);
		ERPMetaMapParas paras = meta.getDataMapParas(v);		

		String srcFormKey = meta.getSrcFormKey();
		
		String primarySrcTableKey = paras.getPrimarySourceTableKey();

		ERPMetaSourceTable primarySourceTable = meta.getSourceTable(primarySrcTableKey);
		// When the current form is the map's source form, the rows live in the source table
		// itself; otherwise they live in the target table the map copies that source table into.
		String primaryTableKey = srcFormKey.equals(midcontext.getFormKey()) ? primarySourceTable.getKey() : primarySourceTable.getTargetTableKey(); 		
		
		DataTable dataTable = midcontext.getRichDocument().get(primaryTableKey);
		// A non-positive OID means the caller has no specific row, so the OID of the table's
		// current row is used instead.
		if(fromFormOID <= 0l){
			fromFormOID = dataTable.getLong("OID");
		}
		// The row with the given OID supplies its SrcOID, which replaces fromFormOID from here on.
		// For example, a target row with OID 500 and SrcOID 120 leads to the query below with OID
		// = 120.
		int rowIndex = dataTable.fastFilter("OID", fromFormOID)[0];
		
		fromFormOID = dataTable.getLong(rowIndex,"SrcOID");
		
		if(StringUtil.instr(fromFormKey, srcFormKey, "|")){
			//从来源表单中去拿这个字段值
			IDLookup idlookup = IDLookup.getIDLookup(v.getMetaForm(srcFormKey));
			String tableKey = idlookup.getTableNameByFieldKey(fromFlag);
			String cellKey = idlookup.getColumnKeyByFieldKey(fromFlag);
			
			if(!StringUtil.isBlankOrNull(tableKey) && !StringUtil.isBlankOrNull(cellKey)){
				SqlString sql = new SqlString();
				// Only the OID is bound as a parameter; the table and column names come from the
				// source form's IDLookup for fromFlag.
				sql.append("Select "+ cellKey +" from "+ tableKey +" Where "+"OID"+" = ").appendPara(fromFormOID);
				DataTable tempdt = midcontext.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
				if(tempdt.size() > 0){
					return TypeConvertor.toBigDecimal(tempdt.getObject(cellKey));
				}
			}
			
		}
		
		// Zero is returned when fromFormKey names neither form, the field has no table or column,
		// or no source row matches.
		return BigDecimal.ZERO;
	}
	
	@PublishToERPFamily
	public BigDecimal getMapSourceData(String mapkey) throws Throwable {
		//通过mapkey,单据来处理
		RichDocumentContext defaultContext = (RichDocumentContext) this.getMidContext().getDefaultContext();
		IMetaFactory v = (IMetaFactory) defaultContext.getVE().getMetaFactory();
		
		ERPMetaMap meta = (ERPMetaMap) v.getMetaCustomObject(ERPMetaMap.class,mapkey);
		ERPMetaMapParas paras = meta.getDataMapParas(v);
		
		String srcFormKey = meta.getSrcFormKey();		
		
		//当前单据表单key
		String currentFormKey = defaultContext.getFormKey();
		
		//来源主表key
		String srcTableKey = paras.getPrimarySourceTableKey();
		
		//定义变量
		RichDocument srcDoc = null;		
		// srcOid stays 0 when the current form is the source form; that branch reads by bookmark
		// instead.
		Long srcOid = 0l;

		//如果当前单据就是源表单
		if(currentFormKey.equals(srcFormKey)){
			srcDoc = defaultContext.getRichDocument();	
		}
		else{
			//当前单据来源表 
			String headerTableKey = paras.getPrimaryTgtTableKey();
		
			DataTable headerDataTable = defaultContext.getRichDocument().get(headerTableKey);	
			//从当前table到获取原来单据的OID
			srcOid = TypeConvertor.toLong(headerDataTable.getObject("SrcOID"));
			Long srcSOid = TypeConvertor.toLong(headerDataTable.getObject("SrcSOID"));

			RichDocumentContext midContext = null;

			//如果当前单据有父类就取父类
			if(defaultContext.getParentContext() != null && defaultContext.getParentContext().getFormKey().equals(currentFormKey)){
				midContext = defaultContext.getParentContextEnsure();
				srcDoc = midContext.getRichDocument();
			}else {
				//寻找并取得源单据	
				midContext = new RichDocumentContext(defaultContext);
				midContext.setFormKey(srcFormKey);
				FilterMap filterMap = new FilterMap();
				// The source document is loaded by SrcSOID, while srcOid (SrcOID) is kept for
				// picking the row inside it.
				filterMap.setOID(srcSOid);
				LoadData loadData = new LoadData(meta.getSrcDataObjectKey(), filterMap, null);
				MetaForm srcForm = v.getMetaForm(srcFormKey);
				srcDoc = new DocumentRecordDirty(srcForm);
				srcDoc.setOID(srcSOid);	
				loadData.load(midContext, srcDoc);
				// Attaching the loaded document to the new context ties srcDoc to the context that
				// later evaluates base-quantity conditions through srcDoc.getContext().
				midContext.setDocument(srcDoc);
			}
		}

		// A focus field takes priority, and base-quantity fields are consulted only when there is
		// none.
		if(paras.getFocusField() != null){
			String fromFlag = paras.getFocusField().getDefinition();
			
			if(currentFormKey.equals(srcFormKey)){
				// In the source form itself, the value comes from the current bookmark row of the
				// primary source table rather than from an OID.
				int rowIndex = srcDoc.getCurrentBookMark(srcTableKey);
				return TypeConvertor.toBigDecimal(srcDoc.getValue(fromFlag, rowIndex));
			}
			return TypeConvertor.toBigDecimal(srcDoc.getValue(fromFlag, srcOid));
		}else if(paras.getBaseQuantityFocusFields() != null){
			ArrayList<MetaSourceField> metaSourceList = paras.getBaseQuantityFocusFields();
			MetaSourceField metaSource = null;
			// A single base-quantity field is used without evaluating its condition. With several,
			// the first whose condition is true wins; with none true, MAPFUNCTION000 is raised.
			if(metaSourceList.size() != 1){
				//取第一个满足条件的基准数量字段
				for(MetaSourceField value : metaSourceList){
					if(VarUtil.toBoolean(srcDoc.getContext().evalFormula(value.getCondition(),""))){						
						metaSource = value;
						break;						
					}
				}
				//没有条件成立的基准数量字段
				if(metaSource == null){
					MessageFacade.throwException("MAPFUNCTION000");
				}
			}
			else{
				metaSource = metaSourceList.get(0);
			}

			if(currentFormKey.equals(srcFormKey)){
				int rowIndex = srcDoc.getCurrentBookMark(srcTableKey);
				return TypeConvertor.toBigDecimal(srcDoc.getValue(metaSource.getDefinition(), rowIndex));
			}else{
				return TypeConvertor.toBigDecimal(srcDoc.getValue(metaSource.getDefinition(), srcOid));
			}
		}
		else{
			//基准数量字段与重点字段不能都为空
			MessageFacade.throwException("MAPFUNCTION000");
			return null;
		}
	}
}
