/*
 * Provides validation and helper functions for a selected-set document, whose head points at a
 * catalog and whose detail rows (EQM_SelectedSetsDtl) hold code-group/code pairs from that
 * catalog. The check methods throw an Exception to stop the current action, while
 * getShortTextForCode and checkCode return a text for field formulas, empty when nothing is found
 * or nothing is wrong. The head check queries the database for another record with the same three
 * head values, and the detail check compares the rows of the open bill pairwise. Before deletion,
 * the used-checks look up each entity that can reference the set or one of its detail rows.
 * getSelectedSetsCode runs in a popup and copies the chosen catalog codes into the parent
 * document's detail table.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicLoader;
import com.vellelia.erp.billentity.EPP_Routing_AttributCatalog;
import com.vellelia.erp.billentity.EPP_Routing_AttributCatalogLoader;
import com.vellelia.erp.billentity.EQM_CatalogTypes;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodeGroups;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodes;
import com.vellelia.erp.billentity.EQM_InspectionCharacterCatalog;
import com.vellelia.erp.billentity.EQM_InspectionCharacterCatalogLoader;
import com.vellelia.erp.billentity.EQM_InspectionDefectsRecord;
import com.vellelia.erp.billentity.EQM_InspectionDefectsRecordLoader;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_InspectionLotLoader;
import com.vellelia.erp.billentity.EQM_InspectionLot_AttCata;
import com.vellelia.erp.billentity.EQM_InspectionLot_AttCataLoader;
import com.vellelia.erp.billentity.EQM_InspectionPoints;
import com.vellelia.erp.billentity.EQM_InspectionPointsLoader;
import com.vellelia.erp.billentity.EQM_InspectionResultRecord;
import com.vellelia.erp.billentity.EQM_InspectionResultRecordLoader;
import com.vellelia.erp.billentity.EQM_PlantLevelSettings;
import com.vellelia.erp.billentity.EQM_PlantLevelSettingsLoader;
import com.vellelia.erp.billentity.QM_SelectedSets;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class SelectedSetsFormula extends EntityContextAction{
	
	public SelectedSetsFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * 说明:检查选定集单据头中的字段值重复
	 * 范围:单据
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkSelectedSetsHead(String tableKey,String key1,String key2,String key3)throws Throwable{
		
		String strColumnKey1 = "";
		String strColumnKey2 = "";
		String strColumnKey3 = "";
		
		Object fieldValue1 = "";
		Object fieldValue2 = "";
		Object fieldValue3 = null;
		
		String strInError1 = "";
		String strInError2 = "";
		String strInError3 = "";
		
		String strSQL = "";
		Long oid = 0L;
		RichDocument doc = this.getDocument();
		
		//IDLookup
		IDLookup idLookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		
		//转换columnKey和字段标题
		strColumnKey1 = idLookup.getColumnKeyByFieldKey(key1);
		// Each field key must map to a data-source column, or the query below could not name it;
		// the caption is kept for the error message.
		if(StringUtil.isBlankOrStrNull(strColumnKey1)) {
			throw new Exception("不存在key为：" + key1 + "的数据源字段,请修正");
		}
		strInError1 = idLookup.getFieldCaption(key1);
		
		strColumnKey2 = idLookup.getColumnKeyByFieldKey(key2);
		if(StringUtil.isBlankOrStrNull(strColumnKey2)) {
			throw new Exception("不存在key为：" + key2 + "的数据源字段,请修正");
		}
		strInError2 = idLookup.getFieldCaption(key2);
		
		strColumnKey3 = idLookup.getColumnKeyByFieldKey(key3);
		if(StringUtil.isBlankOrStrNull(strColumnKey3)) {
			throw new Exception("不存在key为：" + key3 + "的数据源字段,请修正");
		}
		strInError3 = idLookup.getFieldCaption(key3);
		
		//获取字段值，字符值中的单引号转义
		StringBuilder sbFieldValue1 = new StringBuilder();
		StringBuilder sbFieldValue2 = new StringBuilder();
		StringBuilder sbFieldValue3 = new StringBuilder();
		
		// A numeric head value goes into the SQL as a bare literal. Any other value is quoted with
		// each single quote doubled, so O'Neil becomes 'O''Neil'.
		if(StringUtil.isNumeric(doc.getHeadFieldValue(key1))) {
			String numericValue = doc.getHeadFieldValue(key1).toString();
			sbFieldValue1.append(numericValue);
		}else {
			sbFieldValue1.append("'");
			sbFieldValue1.append(doc.getHeadFieldValue(key1).toString().replace("'", "''"));
			sbFieldValue1.append("'");
		}
		
		if(StringUtil.isNumeric(doc.getHeadFieldValue(key2))) {
			String numericValue = doc.getHeadFieldValue(key2).toString();
			sbFieldValue2.append(numericValue);
		}else {
			sbFieldValue2.append("'");
			sbFieldValue2.append(doc.getHeadFieldValue(key2).toString().replace("'", "''"));
			sbFieldValue2.append("'");
		}
		
		// The third value is always quoted, even when it is numeric.
		sbFieldValue3.append("'");
		sbFieldValue3.append(doc.getHeadFieldValue(key3).toString().replace("'", "''"));
		sbFieldValue3.append("'");
		
		fieldValue1 = sbFieldValue1.toString();
		fieldValue2 = sbFieldValue2.toString();
		fieldValue3 = sbFieldValue3.toString();
		
		//获取OID值
		oid = doc.getID();
		
		//获取sql
		strSQL = "select * from " + tableKey + " where " + strColumnKey1 + "=" + fieldValue1 + " and " +  strColumnKey2 + "="+ fieldValue2 + " and " + strColumnKey3 + "=" + fieldValue3 + " and oid<>" + oid;
		
		//返回结果集，判断记录是否存在
		DataTable dt = this.getResultSet(SqlStringUtil.StringToSqlString(strSQL));		
		dt.first();
		
		String strError = "字段" +"'"+ strInError1 + "'" + " 、 " + "'" + strInError2 + "'" + "和'" + strInError3 + "'" + "在数据库表中存在重复的数据";		
		// Any row returned means a different record (oid<> the document's ID) already holds all
		// three values joined by AND; the message names the three field captions.
		if(dt.size()>0) {
			throw new Exception(strError);
		}	
	}
	
	/**
	 * 说明:检查选定集单据表体中是否存在同一目录的代码重复
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkSelectedSetsDtl()throws Throwable{
		QM_SelectedSets selectedSets = QM_SelectedSets.parseEntity(this._context);
		DataTable selectedSetsDtl = selectedSets.getDataTable("EQM_SelectedSetsDtl");
		// Each pair of detail rows is compared once, because j starts after i. Codes compare
		// case-insensitively, so rows ('A','01') and ('a','01') count as duplicates.
		for(int i = 0; i < selectedSetsDtl.size(); i++) {
			String codeGroup = selectedSetsDtl.getString(i, "CodeGroup");
			String code = selectedSetsDtl.getString(i, "Code");
			brf_j:for(int j = i + 1; j < selectedSetsDtl.size(); j++) {
				String codeGroup_j = selectedSetsDtl.getString(j, "CodeGroup");
				String code_j = selectedSetsDtl.getString(j, "Code");
				// Row j's code group must exist in the head's catalog, or the check throws that
				// the group is undefined. The code lookup only supplies the names for the
				// duplicate message.
				EQM_CatalogTypesCodeGroups codeGroups = EQM_CatalogTypesCodeGroups.loader(this._context).SOID(selectedSets.getCatalogID()).CatalogCodeGroup(codeGroup_j).load();
				if(codeGroups == null) {
					throw new Exception("代码组" + codeGroup_j + "没有定义");
				}
				EQM_CatalogTypesCodes codes = EQM_CatalogTypesCodes.loader(this._context).POID(codeGroups.getOID()).CatalogCode(code_j).load();
				if(codeGroup.equalsIgnoreCase(codeGroup_j) && code.equalsIgnoreCase(code_j)) {
					throw new Exception("代码组 " + codeGroups.getCatalogCodeGroup() + " 中的代码 " + codes.getCatalogCode() + " 已经被分配给选定集");
				}
			}
		}
	}
	
	/**
	 * 说明: 目录类型描述弹出页面(选定集)点击确定后调用
	 * 范围：页面
	 * @throws Throwable
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document , FunctionGetValueScopeType.ParentDocument})
	public void getSelectedSetsCode() throws Throwable{
		//获取当前页面单据
		RichDocument currentDoc = this.getDocument();
		//获取当前页面表格名
		String tableKey = IDLookup.getIDLookup(currentDoc.getMetaForm()).getTableNameByFieldKey("CatalogID");
		//根据表名获取DataTable对象
		DataTable currentDt = currentDoc.getDataTable(tableKey);		
		//获取父页面的RichDocument
		RichDocument pageDoc = this.getMidContext().getParentDocument(); //返回父页面的RichDocument
		//获取父页面表名
		String detailTabelKey = IDLookup.getIDLookup(pageDoc.getMetaForm()).getTableNameByFieldKey("Code");
		//获取父页面明细表
		DataTable detailTable = pageDoc.getDataTable("EQM_SelectedSetsDtl");
		
		//定义开始行号
		int nRowNum = detailTable.size(); 
		//1.遍历当前单据表体所选的记录
		for(int i=0; i< currentDt.size(); i++) { 
			// A row counts as chosen only when IsSelect_NODB is set and non-zero; both null and 0
			// mean unchecked. nRowNum starts at the parent table's size, so copies go after the
			// existing rows: with 3 existing rows and two selections, they land at rows 3 and 4.
			if(currentDt.getInt(i,"IsSelect_NODB") == null || currentDt.getInt(i,"IsSelect_NODB") == 0 ) { //获取选择
				continue;
			}
			
			//根据表名，在指定行号rowIndex处新增一行
			pageDoc.appendDetailByRowIndex(detailTabelKey, nRowNum);
			
			// The row just appended at nRowNum is filled with the catalog row's group, code and
			// short text. The append uses the table found through the Code field, while the values
			// are written to EQM_SelectedSetsDtl by name.
			detailTable.setString(nRowNum, "CodeGroup", currentDt.getString(i, "CatalogCodeGroup")); 
			detailTable.setString(nRowNum, "Code", currentDt.getString(i, "CatalogCode")); 
			// After filling, Code's value-changed event is fired on the parent's current detail
			// bookmark, so logic bound to Code runs.
			detailTable.setString(nRowNum, "ShortTextForCode", currentDt.getString(i, "ShortTextForCode")); 
			//触发代码字段的值变化事件
			pageDoc.fireValueChanged("Code", pageDoc.getCurrentBookMark(detailTabelKey));
			// Advancing after each copy keeps the next selection from overwriting this row.
			nRowNum = nRowNum + 1;
		}
		// Marking the table dirty makes the parent treat the added rows as changes.
		pageDoc.addDirtyTableFlag("EQM_SelectedSetsDtl");
	}
			
	/**
	 * 说明: 选定集是否被使用
	 * 范围: 单据
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkHasUsedSelectedSets() throws Throwable {
		QM_SelectedSets selectedSets = QM_SelectedSets.parseEntity(this._context);
		
		// The set's ID is looked up in eleven places: characteristics, inspection characteristic
		// catalogs, routing attribute catalogs, inspection points, plant-level settings,
		// inspection-lot attribute catalogs, four columns of defect records, and inspection lots.
		Long selectedSetsID = selectedSets.getID();
		
		EMM_CharacteristicLoader characLoader1 = 
				EMM_Characteristic.loader(_context);
		// A characteristic is only counted when its ValueCheckStrategy is 2 and it points at this
		// set.
		characLoader1.ValueCheckStrategy(2).SelectedSetID(selectedSetsID);
		List<EMM_Characteristic> characList1 = characLoader1.loadList();//特性
		
		EQM_InspectionCharacterCatalogLoader characLoader2 = 
				EQM_InspectionCharacterCatalog.loader(_context);
		characLoader2.IsSelectSet(1).SelectedSetsOrCodeGroupID(selectedSetsID);
		List<EQM_InspectionCharacterCatalog> characList2 =
				characLoader2.loadList();//检验特性目录
		
		EPP_Routing_AttributCatalogLoader characLoader3 = 
				EPP_Routing_AttributCatalog.loader(_context);
		characLoader3.IsSelectSet(1).SelectedSetsOrCodeGroupID(selectedSetsID);
		List<EPP_Routing_AttributCatalog> characList3 = 
				characLoader3.loadList();//生产工艺路线 操作 特性
		
		EQM_InspectionPointsLoader characLoader4 = 
				EQM_InspectionPoints.loader(_context);
		characLoader4.SelectedSetID(selectedSetsID);
		List<EQM_InspectionPoints> characList4 = 
				characLoader4.loadList();//质检方案/检验点/选定集
		
		EQM_PlantLevelSettingsLoader characLoader5 = 
				EQM_PlantLevelSettings.loader(_context);
		characLoader5.InspectionPointSelectSetID(selectedSetsID);
		List<EQM_PlantLevelSettings> characList5 = 
				characLoader5.loadList();//工厂级设置 - 检验点输入数据选定集
		
		EQM_InspectionLot_AttCataLoader characLoader6 = 
				EQM_InspectionLot_AttCata.loader(_context);
		characLoader6.IsSelectSet(1).SelectedSetsOrCodeGroupID(selectedSetsID);
		List<EQM_InspectionLot_AttCata> characList6 = 
				characLoader6.loadList();//检验批数据 特性
		
		EQM_InspectionDefectsRecordLoader 
		characLoader7 = EQM_InspectionDefectsRecord.loader(_context);
		// Defect records reference a selected set in four separate columns (SelectedSetsID,
		// LocationSelectedSetsID, CausesSelectedSetsID and ActivitySelectedSetsID), so each column
		// gets its own query.
		characLoader7.SelectedSetsID(selectedSetsID);
		List<EQM_InspectionDefectsRecord> characList7 = 
				characLoader7.loadList();//记录缺陷
		
		EQM_InspectionDefectsRecordLoader 
		characLoader8 =  EQM_InspectionDefectsRecord.loader(_context);
		characLoader8.LocationSelectedSetsID(selectedSetsID);
		List<EQM_InspectionDefectsRecord> characList8 = 
				characLoader8.loadList();//记录缺陷
		
		EQM_InspectionDefectsRecordLoader 
		characLoader9 =  EQM_InspectionDefectsRecord.loader(_context);
		characLoader9.CausesSelectedSetsID(selectedSetsID);
		List<EQM_InspectionDefectsRecord> characList9 = 
				characLoader9.loadList();//记录缺陷
		
		EQM_InspectionDefectsRecordLoader 
		characLoader10 =  EQM_InspectionDefectsRecord.loader(_context);
		characLoader10.ActivitySelectedSetsID(selectedSetsID);
		List<EQM_InspectionDefectsRecord> characList10 = 
				characLoader10.loadList();//记录缺陷
		
		EQM_InspectionLotLoader 
		InspLoader = EQM_InspectionLot.loader(_context);
		InspLoader.UDSelectedSetID(selectedSetsID);																	
		List<EQM_InspectionLot> InspList = 
				InspLoader.loadList();//检验批
		
		
		// Deletion is allowed only when every one of the eleven loads returns null; a non-null
		// result from any of them throws and blocks the delete.
		if(characList1 == null && 
				characList2 == null && 
				characList3 == null && 
				characList4 == null && 
				characList5 == null && 
				characList6 == null && 
				characList7 == null && 
				characList8 == null && 
				characList9 == null && 
				characList10 == null && 
				InspList == null) {
			return;
		}else {
			Exception e = new Exception("选择集已被使用不能删除");
			throw e;
		}		 
	}
	
	/**
	 * 说明: 选定集明细是否被使用
	 * 范围: 单据
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkHasUsedSelectedSetsBillDtlID(Long OID, String codeGroup, String code) throws Throwable {
		// Two kinds of reference are checked. Defect records are matched by set ID plus this row's
		// code group and code, once per role (defect, location, cause, activity). Inspection
		// points, plant settings, inspection results and lots are matched by the detail row's OID.
		QM_SelectedSets selectedSets = QM_SelectedSets.parseEntity(this._context);
		Long selectedSetsID = selectedSets.getID();
		//QM_InspDefRcd_Defects
		EQM_InspectionDefectsRecordLoader 
		characLoader7 =  EQM_InspectionDefectsRecord.loader(_context);
		characLoader7.SelectedSetsID(selectedSetsID).CodeGroup(codeGroup).Code(code);
		List<EQM_InspectionDefectsRecord> characList7 = 
				characLoader7.loadList();//记录缺陷
		
		//QM_InspDefRcd_Location
		EQM_InspectionDefectsRecordLoader 
		characLoader8 =  EQM_InspectionDefectsRecord.loader(_context);
		characLoader8.LocationSelectedSetsID(selectedSetsID).CodeGroup_Location(codeGroup).Code_Location(code);
		List<EQM_InspectionDefectsRecord> characList8 = 
				characLoader8.loadList();//记录缺陷
		
		//QM_InspDefRcd_Causes
		EQM_InspectionDefectsRecordLoader 
		characLoader9 =  EQM_InspectionDefectsRecord.loader(_context);
		characLoader9.CausesSelectedSetsID(selectedSetsID).CodeGroup_Causes(codeGroup).Code_Causes(code);
		List<EQM_InspectionDefectsRecord> characList9 = 
				characLoader9.loadList();//记录缺陷
		
		//QM_InspDefRcd_Activity
		EQM_InspectionDefectsRecordLoader 
		characLoader10 =  EQM_InspectionDefectsRecord.loader(_context);
		characLoader10.ActivitySelectedSetsID(selectedSetsID).CodeGroup_Activity(codeGroup).Code_Activity(code);
		List<EQM_InspectionDefectsRecord> characList10 = 
				characLoader10.loadList();//记录缺陷
		
		//QM_InspPoint_AccSelSetBillDtl
		EQM_InspectionPointsLoader characLoader11 = 
				EQM_InspectionPoints.loader(_context);
		characLoader11.AcceptSelectSetBillDtlID(OID);
		List<EQM_InspectionPoints> characList11 = 
				characLoader11.loadList();//质检方案/检验点/选定集
		
		//QM_InspPoint_RejSelSetBillDtl
		EQM_InspectionPointsLoader characLoader12 = 
				EQM_InspectionPoints.loader(_context);
		characLoader12.RejectSelectSetBillDtlID(OID);
		List<EQM_InspectionPoints> characList12 = 
				characLoader12.loadList();//质检方案/检验点/选定集
		
		//QM_PlantLevel_SelectSetBillDtl
		EQM_PlantLevelSettingsLoader characLoader13 = 
				EQM_PlantLevelSettings.loader(_context);
		characLoader13.SelectSetBillDtlID(OID);
		List<EQM_PlantLevelSettings> characList13 = 
				characLoader13.loadList();//工厂级设置 - 检验点输入数据选定集
		
		//QM_InspPointDefect_SelectSetBillDtl
		EQM_InspectionResultRecordLoader characLoader14 = 
				EQM_InspectionResultRecord.loader(_context);
		characLoader14.SelectSetBillDtlID(OID);
		List<EQM_InspectionResultRecord> characList14 = 
				characLoader14.loadList();//检验缺陷记录
		
		//QM_InspectionLot_SelectSetBillDtl
		EQM_InspectionLotLoader 
		InspLoader = EQM_InspectionLot.loader(_context);
		InspLoader.SelectSetBillDtlID(OID);																	
		List<EQM_InspectionLot> InspList = 
				InspLoader.loadList();//检验批
		
		// Deletion proceeds only when all nine loads return null; any non-null list throws.
		if(characList7 == null && 
				characList8 == null && 
				characList9 == null && 
				characList10 == null && 
				characList11 == null && 
				characList12 == null && 
				characList13 == null && 
				characList14 == null && 
				InspList == null) {
			return;
		}else {
			Exception e = new Exception("已使用,明细不能删除");
			throw e;
		}				
	}
	
	/**
	 * 说明: 根据代码组和代码打开界面时通过选定集获取代码的短文本
	 * 参数：catalogTypeID  目录类型OID  codeGroup 代码组 code 代码
	 * @throws Throwable
	 */
    public String getShortTextForCode(Long catalogTypeID, String codeGroup, String code) throws Throwable{
    	// All three inputs are required; a non-positive catalog ID or a blank group or code yields
    	// an empty text without any lookup.
    	if(catalogTypeID > 0 && !StringUtil.isBlankOrStrNull(codeGroup) && !StringUtil.isBlankOrStrNull(code)) {
    		// The lookup has two levels: the group is found inside the catalog (SOID), then the
    		// code inside that group (POID equals the group OID). A missing level returns empty
    		// text.
    		EQM_CatalogTypesCodeGroups codeGroups = EQM_CatalogTypesCodeGroups.loader(_context).SOID(catalogTypeID).CatalogCodeGroup(codeGroup).load();
    		if(codeGroups == null) {
    			return "";
    		}
    		EQM_CatalogTypesCodes codes = EQM_CatalogTypesCodes.loader(_context).POID(codeGroups.getOID()).CatalogCode(code).load();
        	if(codes== null) {
        		return "";
        	}
    		return codes.getShortTextForCode();
    	}  		
    	return "";
    }
    
    /**
     * 说明: 根据代码组和代码打开界面时检查代码组和代码的有效性
     * 参数：catalogTypeID  目录类型OID  codeGroup 代码组 code 代码
     * @throws Throwable
     */
    public String checkCode(Long catalogTypeID, String codeGroup, String code) throws Throwable{
    	// When no catalog is selected there is nothing to validate, so the empty text (valid) is
    	// returned before the blank checks.
    	if(catalogTypeID <= 0) {
    		return "";
    	}
    	if(StringUtil.isBlankOrStrNull(codeGroup)) {
    		return "代码组不能为空";
    	}
    	if(StringUtil.isBlankOrStrNull(code)) {
    		return "代码不能为空";
    	}
    	EQM_CatalogTypesCodeGroups codeGroups = EQM_CatalogTypesCodeGroups.loader(_context).SOID(catalogTypeID).CatalogCodeGroup(codeGroup).load();
		if(codeGroups == null) {
			// The catalog is loaded only to put its code into the message. For example, group G1
			// missing from catalog C gives a text that names G1 and C.
			EQM_CatalogTypes types = EQM_CatalogTypes.load(_context, catalogTypeID);
			return "代码组" + codeGroup + "不在目录" + types.getCode() + "中";
		}
		EQM_CatalogTypesCodes codes = EQM_CatalogTypesCodes.loader(_context).POID(codeGroups.getOID()).CatalogCode(code).load();
    	if(codes== null) {
    		EQM_CatalogTypes types = EQM_CatalogTypes.load(_context, catalogTypeID);
			// A group that exists but lacks the code yields a message naming the code, the catalog
			// and the group; the empty return below means both were found.
			return "代码" + code + "不在目录" + types.getCode() + "、代码组" + codeGroup + "中";
    	}
    	return "";
    }
}
