/*
 * Implements the consolidation-unit dictionary on top of BCDataDictionaryTreeImpl, supplying its
 * form and table keys and a lazily built, class-wide set of BCDataIdentity entries. Its save()
 * rejects a code already used by a consolidation group. It then reworks the first row of the year
 * and version-year-period tables, so that the row either ends just before the next stored row or,
 * when it starts before the user's consolidation year or period, splits into a new row. Only after
 * that does it call the inherited save. Depending on the FormKey parameter, it then either evicts
 * one BC_ConsOrgTree cache item and links the unit into a group, or clears that whole cache.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.BC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_Cons_VersionYearPeriod;
import com.vellelia.erp.billentity.EBC_Cons_Year;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class BC_ConsUnitDictionaryTreeImpl extends BCDataDictionaryTreeImpl{

	public BC_ConsUnitDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getBCDictionaryKey() {
		return "BC_ConsUnit";
	}

	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}

	/**
	 * Static, so the array is built on first use and then shared by every instance of the class.
	 */
	private static volatile BCDataIdentity[] consUnitBCDatas = null;
	
	@Override
	public BCDataIdentity[] getBCDatas() throws Throwable {
		if(consUnitBCDatas == null){
			//合并单位
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("BC_ConsUnit");
			// Each entry passes three arrays of equal length that line up by position, as in
			// HeadConsYear with <= and YE_StartFiscalYear.
			consUnitBCDatas = new BCDataIdentity[]{
					new BCDataIdentity(metaForm, new String[]{"HeadConsYear","HeadConsYear"}, new String[]{"<=",">="}, new String[]{"YE_StartFiscalYear","YE_EndFiscalYear"})
					, new BCDataIdentity(metaForm, new String[]{"HeadVersionID","HeadConsYearPeriod","HeadConsYearPeriod"}, new String[]{"=","<=",">="}, new String[]{"VYP_VersionID","VYP_StartFiscalYearPeriod","VYP_EndFiscalYearPeriod"})
					, new BCDataIdentity(metaForm, new String[]{"HeadVersionID"}, new String[]{"="}, new String[]{"VE_VersionID"})
					, new BCDataIdentity(metaForm, new String[]{"HeadVersionID","HeadVersionID"}, new String[]{"<=",">="}, new String[]{"PC_VersionID","PC_VersionID"})
					
			};
		}
		return consUnitBCDatas;
	}

	@Override
	public String getMetaFormKey() {
		return "BC_ConsUnit";
	}

	public String getMetaMainTableKey() {
		return "EBC_ConsUnit";
	}

	@Override
	public boolean BCDataIsOneRow(String tableKey) {
		// Only the period-category table, matched case-insensitively, answers false; every other
		// key answers true.
		if(tableKey.equalsIgnoreCase("EBC_ConsUnit_PeriodCat")){
			return false;
		}
		return true;
	}

	@Override
	public void save() throws Throwable {
		
		Long versionID = TypeConvertor.toLong(_context.getPara("US_VersionID"));		
		int consYear = TypeConvertor.toInteger(_context.getPara("US_ConsYear"));
		int consPeriod = TypeConvertor.toInteger(_context.getPara("US_ConsPeriod"));
		// Year and period pack into one sortable integer as year*1000+period, e.g. 2024 and 5 give
		// 2024005; the period queries below compare this form.
		int consYearPeriod = consYear * 1000 + consPeriod;
		
		boolean isnew = this.getDocument().isNew();//是否新增	
		Long consUnitID = this.getDocument().getOID();// 当前合并单位id		
		String code = this.getDocument().getHeadFieldValue("Code").toString();		

		// 校验合并单位必须唯一
		EBC_ConsGroup consGroup = EBC_ConsGroup.loader(_context).Code(code).load();
		if (consGroup != null)
			MessageFacade.throwException("BC_CONSORG005");
		
		// 合并单位-合并年度
		// 控制合并年度不能重叠，包含起止年度!!!
		DataTable dtConsYear = this.getDocument().getDataTable("EBC_Cons_Year");
		// 修改存量年度时，静默调整结束期间
		if(!isnew && dtConsYear.getState(0) == 1){
			List<EBC_Cons_Year> consYearList = EBC_Cons_Year.loader(this.getMidContext()).SOID(consUnitID).StartFiscalYear(">", consYear).orderBy("StartFiscalYear").loadList();
			if(consYearList != null && consYearList.size() > 0){
				int lastYear = consYearList.get(0).getStartFiscalYear();
				dtConsYear.setInt(0, "EndFiscalYear", lastYear - 1);
			}
		}
		
		//修改开始年度时，则增量添加一行新的年度,并将修改后的数据记录在最下面一行
		if(dtConsYear.getState(0) == 2 && dtConsYear.getInt(0, "StartFiscalYear")<consYear){
			int newindex = dtConsYear.append();
			dtConsYear.setInt(newindex, "StartFiscalYear", consYear);
			dtConsYear.setInt(newindex, "EndFiscalYear", dtConsYear.getInt(0,"EndFiscalYear"));
			dtConsYear.setLong(newindex, "CurrencyID", dtConsYear.getLong(0,"CurrencyID"));
			dtConsYear.setLong(newindex, "FinDataTypeID", dtConsYear.getLong(0,"FinDataTypeID"));
			
			Long origCurrencyID = TypeConvertor.toLong(dtConsYear.getOriginalObject(0,"CurrencyID"));
			Long origFinDataTypeID = TypeConvertor.toLong(dtConsYear.getOriginalObject(0,"FinDataTypeID"));
			
			dtConsYear.setLong(0, "CurrencyID", origCurrencyID);
			dtConsYear.setLong(0, "FinDataTypeID", origFinDataTypeID);
			dtConsYear.setInt(0, "EndFiscalYear", consYear-1);
			
		}
		
		
		
		// 合并单位-合并年期
		// 控制不能重叠!!!
	
		DataTable dtVerConsYear = this.getDocument().getDataTable("EBC_Cons_VersionYearPeriod");
		//修改存量记录时，静默调整结束期间
		if(!isnew && dtVerConsYear.getState(0) == 1){//只控制第一行
			// Same trimming as for years, but the query compares the packed year-period value.
			List<EBC_Cons_VersionYearPeriod> verconsYearList = EBC_Cons_VersionYearPeriod.loader(this.getMidContext()).SOID(consUnitID)
					 .StartFiscalYearPeriod(">", consYearPeriod).orderBy("StartFiscalYearPeriod").loadList();
			
			if(verconsYearList != null && verconsYearList.size() > 0){
				int lastYear = verconsYearList.get(0).getStartFiscalYear();
				int lastPeriod = verconsYearList.get(0).getStartFiscalPeriod();
				int taxEndYear = lastYear;
				int taxEndPeriod = lastPeriod;
				// Stepping back one period wraps period 1 to period 99 of the prior year, e.g. a
				// later row starting 2025 period 1 makes this row end 2024 period 99, packed
				// 2024099.
				if(lastPeriod == 1){
					taxEndPeriod = 99;
					taxEndYear = lastYear -1 ;
				}else{
					taxEndPeriod = lastPeriod -1;
					taxEndYear = lastYear;
				}
				
				int taxEndYearPeriod = taxEndYear * 1000 + taxEndPeriod;
				
				dtVerConsYear.setInt(0, "EndFiscalYear", taxEndYear);
				dtVerConsYear.setInt(0, "EndFiscalPeriod", taxEndPeriod);
				dtVerConsYear.setInt(0, "EndFiscalYearPeriod", taxEndYearPeriod);
				
			}
		}
		
		// Same split as for years, on the packed value; the new row also takes the user's version
		// ID, and row 0 gets its original tax rate and translation method back.
		if(dtVerConsYear.getState(0) == 2 && dtVerConsYear.getInt(0, "StartFiscalYearPeriod")<consYearPeriod){
			//则增量添加一行新的
			int newindex = dtVerConsYear.append();
			dtVerConsYear.setInt(newindex, "StartFiscalYear", consYear);
			dtVerConsYear.setInt(newindex, "StartFiscalPeriod", consPeriod);
			dtVerConsYear.setInt(newindex, "StartFiscalYearPeriod", consYearPeriod);
			dtVerConsYear.setInt(newindex, "EndFiscalYear", dtVerConsYear.getInt(0, "EndFiscalYear"));
			dtVerConsYear.setInt(newindex, "EndFiscalPeriod", dtVerConsYear.getInt(0, "EndFiscalPeriod"));
			dtVerConsYear.setInt(newindex, "EndFiscalYearPeriod", dtVerConsYear.getInt(0, "EndFiscalYearPeriod"));
			dtVerConsYear.setLong(newindex, "VersionID", versionID);
			dtVerConsYear.setNumeric(newindex, "TaxRate", dtVerConsYear.getNumeric(0, "TaxRate"));
			dtVerConsYear.setNumeric(newindex, "CurrencyTransMethodID", dtVerConsYear.getNumeric(0,"CurrencyTransMethodID"));
			//还原第一行数据
			BigDecimal origTaxRate = TypeConvertor.toBigDecimal(dtVerConsYear.getOriginalObject(0,"TaxRate"));
			BigDecimal origCurrencyTransMethodID = TypeConvertor.toBigDecimal(dtVerConsYear.getOriginalObject(0,"CurrencyTransMethodID"));
			
			dtVerConsYear.setNumeric(0, "TaxRate", origTaxRate);
			dtVerConsYear.setNumeric(0, "CurrencyTransMethodID", origCurrencyTransMethodID);
			
			// Row 0 now ends one period before the user's start, e.g. 2024 period 3 gives 2024
			// period 2, packed 2024002.
			int taxEndYear = consYear;
			int taxEndPeriod = consPeriod;
			if(consPeriod == 1){
				 taxEndPeriod = 99;
				 taxEndYear = consYear - 1;
			}else{
				taxEndPeriod = consPeriod - 1;
				taxEndYear = consYear;
			}
			int taxEndYearPeriod = taxEndYear * 1000 + taxEndPeriod;	
			dtVerConsYear.setInt(0, "EndFiscalYear", taxEndYear);
			dtVerConsYear.setInt(0, "EndFiscalPeriod", taxEndPeriod);
			dtVerConsYear.setInt(0, "EndFiscalYearPeriod",taxEndYearPeriod);
		}

		// The rows are adjusted before the inherited save so that the changes are written with it.
		super.save();
		
		
		String FormKey = TypeConvertor.toString(_context.getPara("FormKey"));
		// From the BC_ConsOrgTree form, only the item named by OID is evicted and the group link
		// is updated; from any other form, the whole BC_ConsOrgTree cache is dropped instead.
		if(FormKey.equalsIgnoreCase("BC_ConsOrgTree")){
			//移除数据字典缓存
			if(_context.getPara("OID") != null){
				this.getMidContext().getVE().getDictCache().removeItem("BC_ConsOrgTree", TypeConvertor.toLong(_context.getPara("OID")));
			}

			//在合并组织架构下创建或更改合并单位，同时更改合并组织架构
			AlterOrgTreeRelation();
			
		}else {
			this.getMidContext().getVE().getDictCache().removeDictCache("BC_ConsOrgTree");
		}
	
		
	
		
	}

	/**
	 * Links the saved unit to a consolidation group by adding an assignment row to that group and
	 * saving the group directly.
	 */
	private void AlterOrgTreeRelation() throws Throwable{
		
		Long ConsOrgID = TypeConvertor.toLong(_context.getPara("ConsOrgID"));// 选中的数据字典id
		
		Long newConsUnitID = this.getDocument().getOID();// 当前合并单位id
		// Nothing changes when the selected node's ID is the unit's own ID.
		if (ConsOrgID.equals(newConsUnitID)) {
			// 未更改数据字典
			return;
		}
		
		Long versionID = TypeConvertor.toLong(_context.getPara("US_VersionID"));		
		int consYear = TypeConvertor.toInteger(_context.getPara("US_ConsYear"));
		int consPeriod = TypeConvertor.toInteger(_context.getPara("US_ConsPeriod"));
		int consYearPeriod = consYear * 1000 + consPeriod;
		
		Long ConsOrgType = TypeConvertor.toLong(_context.getPara("ConsOrgType"));// 数据字典类型
		// For type 1 the selected ID is loaded directly as the group; for type 0 the OID parameter
		// names an assignment row whose SOID is the group; any other type adds nothing.
		if (ConsOrgType.longValue() == 1) {
			// 新增合并单位
			BC_ConsGroup consGroup =  BC_ConsGroup.load(_context, ConsOrgID);// 根据父节点合并组织id取得合并组织
			EBC_ConsGroup_Assign ass = consGroup.newEBC_ConsGroup_Assign();
			ass.setConsUnitType(0);
			ass.setDynConsOrgIDItemKey("BC_ConsUnit");
			ass.setDynConsOrgID(newConsUnitID);
			ass.setVersionID(versionID);
			ass.setStartFiscalYear(consYear);
			ass.setStartFiscalPeriod(consPeriod);
			ass.setStartFiscalYearPeriod(consYearPeriod);
			// The assignment starts at the user's year and period and stays open: it ends at 9999
			// period 99, packed as 9999*1000+99 = 9999099, with divestment likewise set to
			// 9999/99.
			ass.setEndFiscalYear(9999);
			ass.setEndFiscalPeriod(99);
			ass.setEndFiscalYearPeriod(9999099);
			ass.setFirstConsFiscalYear(consYear);
			ass.setFirstConsFiscalPeriod(consPeriod);
			ass.setDivestFiscalYear(9999);
			ass.setDivestFiscalPeriod(99);
			this.directSave(consGroup);
			
			
		}else if (ConsOrgType.longValue() == 0) {
			// 在合并组织树下新增合并单位：根据选中的合并组织树id取得父合并组织id，再把子节点插在父节点下
			Long orgTreeID = TypeConvertor.toLong(_context.getPara("OID"));
			EBC_ConsGroup_Assign groupassign = EBC_ConsGroup_Assign.load(_context, orgTreeID);
			Long conggroupID = groupassign.getSOID();
			BC_ConsGroup consGroup =  BC_ConsGroup.load(_context, conggroupID);// 根据父节点合并组织id取得合并组织
			EBC_ConsGroup_Assign ass = consGroup.newEBC_ConsGroup_Assign();
			ass.setConsUnitType(0);
			ass.setDynConsOrgIDItemKey("BC_ConsUnit");
			ass.setDynConsOrgID(newConsUnitID);
			ass.setVersionID(versionID);
			ass.setStartFiscalYear(consYear);
			ass.setStartFiscalPeriod(consPeriod);
			ass.setStartFiscalYearPeriod(consYearPeriod);
			ass.setEndFiscalYear(9999);
			ass.setEndFiscalPeriod(99);
			ass.setEndFiscalYearPeriod(9999099);
			ass.setFirstConsFiscalYear(consYear);
			ass.setFirstConsFiscalPeriod(consPeriod);
			ass.setDivestFiscalYear(9999);
			ass.setDivestFiscalPeriod(99);
			this.directSave(consGroup);
				
		}	
		
		
		
		
	}

}
