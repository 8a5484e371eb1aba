/*
 * Computes tax on an incoming invoice with a condition-technique engine, then rebuilds the
 * invoice's tax summary table. Each public entry point reads the header company code and resolves
 * its country's tax procedure. It fills a fresh ConditionTechnologyData, for every row of a detail
 * table or only the current row, and passes it to ConditionFormula. The computed tax money and
 * rate are then copied back into the document. The technologyData field is the shared state: it is
 * replaced at the start of each calculation and must be loaded before the apply methods read it.
 * Each calculation that passes its guards ends in refreshIncomingInvoiceTax, which regroups tax by
 * tax code across three detail tables and, in automatic mode, spreads delivery costs and totals
 * the tax.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.basis.organization.OrganizationFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Each public method is an entry point that the document's formulas call; the private methods
 * share state through technologyData.
 */
public class MMInvoiceConditionFormula extends EntityContextAction implements IConditionConst
{   
	/**
	 * Working data for one calculation. An entry point assigns a new instance, a load method fills
	 * it, ConditionFormula adds results, and the apply methods read sourceFieldRelation,
	 * rowValuesByOid, rowValues and currentOid from it.
	 */
	private ConditionTechnologyData technologyData;
	
	public MMInvoiceConditionFormula(RichDocumentContext context)
	{   
		super(context);
	}
	
	/**
	 * Prepares technologyData for every row of a detail table. The procedure's usage and
	 * application, together with the structure map key, go to initMultiDtl first, because that
	 * call sets businessDtlTableKey. The row OIDs and data of that table are then loaded with
	 * initMultiDtl_Data.
	 */
	private void loadMultiDtlData(Long ConditionTechnologyCalStructureID, String structureMapKey, String businessFormKey) throws Throwable 
	{  
	    EGS_Procedure entity = EGS_Procedure.loader(this.getMidContext()).OID(ConditionTechnologyCalStructureID).loadNotNull();
	    
	    technologyData.initMultiDtl(this.getMidContext() 
	    		, ConditionTechnologyCalStructureID 
	    		, entity.getProcedureUsage()
	    	    , entity.getApplication(), structureMapKey, businessFormKey);
	    
	    RichDocument mainDoc = this.getMidContext().getRichDocument();
		// businessDtlTableKey is read here, so this line depends on initMultiDtl having run just
		// above.
		Long[] oids = mainDoc.getOIDs(technologyData.businessDtlTableKey);
		DataTable dtlTable = mainDoc.getDataTable(technologyData.businessDtlTableKey);
		technologyData.initMultiDtl_Data(this.getMidContext(),dtlTable, oids);
	}
	
	/**
	 * Single-row variant: uses the same procedure lookup, but initializes technologyData only for
	 * the row whose OID is given.
	 */
	private void loadOneDtlData(Long oid, Long ConditionTechnologyCalStructureID, String structureMapKey, String businessFormKey) throws Throwable 
	{ 
	    EGS_Procedure entity = EGS_Procedure.loader(this.getMidContext()).OID(ConditionTechnologyCalStructureID).loadNotNull();
	    
	    technologyData.initOneDtl(this.getMidContext(), oid
	    		                  , ConditionTechnologyCalStructureID 
	    		                  , entity.getProcedureUsage()
	    		                  , entity.getApplication()
	    		                  , structureMapKey
	    		                  , businessFormKey,true);
	}
	
	//将数据应用到单据行上
	private void applyBatchTaxValues() throws Throwable {
		// The logical name MM_InvoiceTaxMoney is mapped through sourceFieldRelation to a document
		// field key, and that field's table is the one whose rows receive results.
		String fi_InvoiceTaxMoneyTargetKey = this.technologyData.sourceFieldRelation.get("MM_InvoiceTaxMoney").getDefinition();
		
		RichDocument doc = this.getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = lookup.getTableKeyByFieldKey(fi_InvoiceTaxMoneyTargetKey);
		
		DataTable dataTable = doc.getDataTable(tableKey);
		
		int rowCount = dataTable.size();
		
		for(int i=0;i<rowCount;i++) {
			//获取BusinessBillDtlID
			Long BusinessBillDtlID = dataTable.getLong(i, lookup.getColumnKeyByFieldKey(this.technologyData.sourceFieldRelation.get("BusinessBillDtlID").getDefinition()));
			// Each row's BusinessBillDtlID is the key into the engine's rowValuesByOid. Rows with
			// ID 0 are skipped and keep their current values.
			if(BusinessBillDtlID>0)
			{	 
				HashMapKeyIgnoreCase rowValuesBydtlOID = this.technologyData.rowValuesByOid.get(BusinessBillDtlID);

				//保留两位小数
				BigDecimal invoiceTaxMoney = TypeConvertor.toBigDecimal(rowValuesBydtlOID.get(fi_InvoiceTaxMoneyTargetKey)).setScale(2, BigDecimal.ROUND_HALF_UP);
				// Values are written by row bookmark, not by loop index. Rounding is HALF_UP to
				// cents, so an engine result of 12.345 is stored as 12.35.
				doc.setValue(fi_InvoiceTaxMoneyTargetKey ,dataTable.getBookmark(i), invoiceTaxMoney);
				//同步设置税率
				String fi_InvoiceTaxRateKey = this.technologyData.sourceFieldRelation.get("MM_InvoiceTaxRate").getDefinition();
				Object taxRate = rowValuesBydtlOID.get(fi_InvoiceTaxRateKey);
				// The tax rate is copied unchanged, with no conversion or rounding.
				doc.setValue(fi_InvoiceTaxRateKey,dataTable.getBookmark(i), taxRate);
			}
		}
	} 
	
	//将数据应用到单据单一表头上
	private void applyHeadTaxValues() throws Throwable {
		// Writes one row's results instead of looping: values come from technologyData.rowValues,
		// and the target row is technologyData.currentOid.
		String fi_InvoiceTaxMoneyTargetKey = this.technologyData.sourceFieldRelation.get("MM_InvoiceTaxMoney").getDefinition();

		BigDecimal invoiceTaxMoney = TypeConvertor.toBigDecimal(technologyData.rowValues.get(fi_InvoiceTaxMoneyTargetKey)).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		this.getDocument().setValue(fi_InvoiceTaxMoneyTargetKey ,technologyData.currentOid, invoiceTaxMoney);
		//同步设置税率
		String fi_InvoiceTaxRateKey = this.technologyData.sourceFieldRelation.get("MM_InvoiceTaxRate").getDefinition();
		Object taxRate = technologyData.rowValues.get(fi_InvoiceTaxRateKey);
		this.getDocument().setValue(fi_InvoiceTaxRateKey,technologyData.currentOid, taxRate); 
	} 
	
	/**
	 * 批量计算明细行税额并刷新税行。
	 */
	@FunctionSetValue
	public void purchaseOrderDtlBatchCalTax() throws Throwable {
		// A zero company code ends the call before any calculation, so the tax table is not
		// refreshed either.
		Long CompanyCodeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
		if (CompanyCodeID == 0) {
			return;
		}
		Long CountryID = BK_CompanyCode.loader(this.getMidContext()).load(CompanyCodeID).getCountryID();
		// The country's tax procedure OID selects the calculation structure that loadMultiDtlData
		// loads.
		Long OIDs = new OrganizationFormula(this.getMidContext()).getCountryTaxProcedureID(CountryID);
		// A new instance keeps results from an earlier calculation out of this one.
		technologyData = new ConditionTechnologyData();
		technologyData.businessFormKey = "MM_IncomingInvoice";
		loadMultiDtlData(OIDs, "MM_IncomingInvoice_Tax_ConditionTechnologyCalStructure_Map","MM_IncomingInvoice");
		//应用计算引擎
		ConditionFormula cf = new ConditionFormula(this.getMidContext());
		// The engine must run before applyBatchTaxValues, because it produces the rowValuesByOid
		// entries that the write-back reads.
		cf.mmInvoiceBatchCalTax(technologyData);
		
		//开始填值	 
		applyBatchTaxValues(); 
		 
		// The tax table is refreshed after the write-back so it groups the new tax amounts.
		refreshIncomingInvoiceTax();
	}  	  
	/**
	 * 批量计算发票明细、物料和总账科目各行税额
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void batchCalTax() throws Throwable {
		// Runs the load, calculate and write-back sequence three times, for the invoice detail,
		// material and account structure maps, each with its own ConditionTechnologyData. The tax
		// table is refreshed once at the end.
		Long CompanyCodeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
		Long CountryID = BK_CompanyCode.loader(this.getMidContext()).load(CompanyCodeID).getCountryID();
		Long OIDs = new OrganizationFormula(this.getMidContext()).getCountryTaxProcedureID(CountryID); 
		 
		//发票明细
		technologyData = new ConditionTechnologyData();
		technologyData.businessFormKey = "MM_IncomingInvoice";
		loadMultiDtlData(OIDs, "MM_IncomingInvoice_Tax_ConditionTechnologyCalStructure_Map","MM_IncomingInvoice");
		HashMap mm_IncomingInvoiceMap = this.technologyData.rowValuesByOid;
		// A non-empty row map runs the engine and the write-back; an empty map skips both for this
		// table.
		if(mm_IncomingInvoiceMap==null||mm_IncomingInvoiceMap.size()>0) {
			//应用计算引擎
			ConditionFormula cf1 = new ConditionFormula(this.getMidContext());
			cf1.mmInvoiceBatchCalTax(technologyData); 
			
			//开始填值	 
			applyBatchTaxValues();  
		}
		 
		//物料
		technologyData = new ConditionTechnologyData();
		// A new instance replaces the detail results. The material structure map key and form key
		// then drive the load, so the write-back below targets the table that load resolves.
		technologyData.businessFormKey = "MM_IncomingInvoice";
		loadMultiDtlData(OIDs, "MM_IncomingInvoice_material_ConditionTechnologyCalStructure_Map","MM_IncomingInvoice_material");
		HashMap materialMap = this.technologyData.rowValuesByOid; 
		if(materialMap.size()>0) { 
			//应用计算引擎
			ConditionFormula cf2 = new ConditionFormula(this.getMidContext());
			cf2.mmInvoiceBatchCalTax(technologyData); 
			
			//开始填值	 
			applyBatchTaxValues();  
		} 
		  
		//总账科目
		technologyData = new ConditionTechnologyData();
		technologyData.businessFormKey = "MM_IncomingInvoice";		
		// Same pattern for the account rows; an empty result map leaves that table untouched.
		loadMultiDtlData(OIDs, "MM_IncomingInvoice_Account_ConditionTechnologyCalStructure_Map","MM_IncomingInvoice_Account");
		HashMap accountMap = this.technologyData.rowValuesByOid;
		if(accountMap.size()>0) {
			//应用计算引擎
			ConditionFormula cf3 = new ConditionFormula(this.getMidContext());
			cf3.mmInvoiceBatchCalTax(technologyData); 
			
			//开始填值	 
			applyBatchTaxValues();  
			}
		 
		//刷新税行
		refreshIncomingInvoiceTax();
	}
	/**
	 * 计算发票明细单行税额
	 */
	@FunctionSetValue
	public void mmInvoiceCalTax() throws Throwable {
		// Handles the current detail row only. The row is found through the table that holds
		// NetAmount, and its bookmark is used to read the net amount and the tax code.
		Long CompanyCodeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
		String formKey = IDLookup.getIDLookup(getDocument().getMetaForm()).getTableKeyByFieldKey("NetAmount");
		Long currentOID = this.getMidContext().getRichDocument().getCurrentOID(formKey);
		int currentBookMark = this.getMidContext().getRichDocument().getCurrentBookMark(formKey);
		BigDecimal TaxRoundingAmount = TypeConvertor.toBigDecimal(getDocument().getValue("NetAmount",currentBookMark));
		int TaxCodeID = TypeConvertor.toInteger(getDocument().getValue("TaxCodeID_Head",currentBookMark));
		// Without a positive company code and tax code, the call returns before any calculation
		// and without refreshing the tax table.
		if (CompanyCodeID <= 0 || TaxCodeID <= 0) {
			return;
		}
		Long CountryID = BK_CompanyCode.loader(this.getMidContext()).load(CompanyCodeID).getCountryID();
		Long OIDs = new OrganizationFormula(this.getMidContext()).getCountryTaxProcedureID(CountryID);
		technologyData = new ConditionTechnologyData();
		technologyData.businessFormKey = "MM_IncomingInvoice";
		loadOneDtlData(currentOID, OIDs, "MM_IncomingInvoice_Tax_ConditionTechnologyCalStructure_Map","MM_IncomingInvoice");
		// A zero net amount skips the engine and writes 0 as the tax money; the tax rate is left
		// as it was.
		if((TaxRoundingAmount).compareTo(new BigDecimal(0))==0)
		{
			String fi_InvoiceTaxMoneyTargetKey = this.technologyData.sourceFieldRelation.get("MM_InvoiceTaxMoney").getDefinition(); 
			this.getDocument().setValue(fi_InvoiceTaxMoneyTargetKey,currentBookMark, new BigDecimal(0));
		}
		else
		{
			//应用计算引擎
			ConditionFormula cf = new ConditionFormula(this.getMidContext());
			cf.mmInvoiceCalTax(technologyData);
		
			applyHeadTaxValues(); 
		}
		// Runs after either branch, so the tax table always reflects the row's new tax money.
		refreshIncomingInvoiceTax();    
	} 
	
	/**
	 * 计算物料行单行税额
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void mmInvoiceCalMaterialTax() throws Throwable {
		Long CompanyCodeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
		// Same flow as mmInvoiceCalTax, but the current row comes from the fixed table
		// EMM_MaterialInvoice, with the amount in Amount_M and the tax code in TaxCodeID_M.
		String formKey = "EMM_MaterialInvoice";
		Long currentOID = this.getMidContext().getRichDocument().getCurrentOID(formKey);
		int currentBookMark = this.getMidContext().getRichDocument().getCurrentBookMark(formKey);
		BigDecimal TaxRoundingAmount = TypeConvertor.toBigDecimal(getDocument().getValue("Amount_M",currentBookMark)); 
		Long taxpayType = TypeConvertor.toLong(getDocument().getValue("TaxCodeID_M",currentBookMark));
		if (CompanyCodeID <= 0 || taxpayType <= 0) {
			return;
		}
		Long CountryID = BK_CompanyCode.loader(this.getMidContext()).load(CompanyCodeID).getCountryID();
		Long OIDs = new OrganizationFormula(this.getMidContext()).getCountryTaxProcedureID(CountryID);
		technologyData = new ConditionTechnologyData();
		technologyData.businessFormKey = "MM_IncomingInvoice";
		loadOneDtlData(currentOID, OIDs, "MM_IncomingInvoice_material_ConditionTechnologyCalStructure_Map","MM_IncomingInvoice_material");
		if(TaxRoundingAmount.compareTo(new BigDecimal(0))==0)
		{
			String fi_InvoiceTaxMoneyTargetKey = this.technologyData.sourceFieldRelation.get("MM_InvoiceTaxMoney").getDefinition();

			this.getDocument().setValue(fi_InvoiceTaxMoneyTargetKey,currentBookMark,new BigDecimal(0));
			
		}
		else
		{
			//应用计算引擎
			ConditionFormula cf = new ConditionFormula(this.getMidContext());
			cf.mmInvoiceCalTax(technologyData);
			
			applyHeadTaxValues(); 
		}
		refreshIncomingInvoiceTax(); 
	}
	
	/**
	 * 计算总账科目单行税额
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void mmInvoiceCalAccountTax(int taxpayType) throws Throwable {
		Long CompanyCodeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
		String formKey = "EMM_GeneralAccountInvoice";
		Long currentOID = this.getMidContext().getRichDocument().getCurrentOID(formKey);
		int currentBookMark = this.getMidContext().getRichDocument().getCurrentBookMark(formKey);
		BigDecimal TaxRoundingAmount = TypeConvertor.toBigDecimal(getDocument().getValue("TotalAmount",currentBookMark)); 
		// The tax code check uses the taxpayType argument supplied by the caller instead of
		// reading a document field; the amount comes from TotalAmount.
		if (CompanyCodeID <= 0 || taxpayType <= 0) {
			return;
		}
		Long CountryID = BK_CompanyCode.loader(this.getMidContext()).load(CompanyCodeID).getCountryID();
		Long OIDs = new OrganizationFormula(this.getMidContext()).getCountryTaxProcedureID(CountryID);
		technologyData = new ConditionTechnologyData();
		technologyData.businessFormKey = "MM_IncomingInvoice";
		loadOneDtlData(currentOID, OIDs, "MM_IncomingInvoice_Account_ConditionTechnologyCalStructure_Map","MM_IncomingInvoice_Account");
		if(TaxRoundingAmount.compareTo(new BigDecimal(0))==0)
		{
			String fi_InvoiceTaxMoneyTargetKey = this.technologyData.sourceFieldRelation.get("MM_InvoiceTaxMoney").getDefinition();

			this.getDocument().setValue(fi_InvoiceTaxMoneyTargetKey,currentBookMark,new BigDecimal(0));
		}
		else
		{
			//应用计算引擎
			ConditionFormula cf = new ConditionFormula(this.getMidContext());
			cf.mmInvoiceCalTax(technologyData);
		 
			applyHeadTaxValues(); 
		}
		refreshIncomingInvoiceTax();
		
	}
	
	/**
	 * Rebuilds EMM_IncomingInvoiceTax from the three detail tables, merging them into one tax row
	 * per tax code. IsCalculateTax equal to 1 means automatic mode: tax rows are recomputed and
	 * totals are written. In any other mode only codes, signs and rates are maintained.
	 */
	private void refreshIncomingInvoiceTax() throws Throwable
	{
		int taxCalMode = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsCalculateTax")); 
		DataTable item = getDocument().getDataTable("EMM_IncomingInvoiceDtl"); 
		DataTable accountDtl = getDocument().getDataTable("EMM_MaterialInvoice");
		DataTable subjectDtl = getDocument().getDataTable("EMM_GeneralAccountInvoice");
		DataTable tax = getDocument().getDataTable("EMM_IncomingInvoiceTax");
		int transactionHandle = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("TransactionHandle_Head"));
		
		// With no detail, material or account rows, every tax row is deleted. Deleting from the
		// last index down keeps the remaining indexes valid.
		if(item.size()==0&&accountDtl.size()==0&&subjectDtl.size()==0){
			int tax_rows = tax.size();
			for(int i = 0;i<tax_rows;i++){
				tax.delete(tax_rows-1-i);
			}
		}else{//根据税码对税行进行整理
			//自动计税时删除非订单税率的税行
			int tax_rows = tax.size();
			for(int i = 0;i<tax_rows;i++){
				// In automatic mode, rows with IsOrderTaxRate 0 are removed. The loop walks
				// backward so each deletion does not shift rows it has not visited yet.
				if(taxCalMode==1&&tax.getInt(tax_rows-1-i, "IsOrderTaxRate")==0){
					tax.delete(tax_rows-1-i);
				}
			}
			
			//清空税行合计值
			for(int i = 0;i<tax.size();i++){
				tax.setObject(i, "TaxAmount", new BigDecimal(0));
				tax.setObject(i, "DCTaxAmount", new BigDecimal(0));
				tax.setObject(i, "BaseMoney", new BigDecimal(0));
				tax.setObject(i, "UnplDeliveryCostsSplit", BigDecimal.ZERO);
			}
			
			int item_rows = item.size();
			//收集一般分录行税信息
			for(int i = 0;i<item_rows;i++){
				Long TaxCodeID = item.getLong(i, "TaxCodeID");
				BigDecimal TaxMoney = item.getNumeric(i, "TaxAmount");
				BigDecimal Amount = item.getNumeric(i, "NetAmount");
				int DC  = item.getInt(i, "DCIndicator");
				// Only the first tax row with this tax code is used; an empty result means a new
				// row is appended.
				int[] filterResult  = tax.fastFilter("TaxCodeID", TaxCodeID);
				int line = 0;
				if(filterResult.length>0){
					line = filterResult[0];
					int DCTax = tax.getInt(line, "DCTax");
					// Builds a signed running base: a debit/credit value of 1 counts as plus and
					// any other value as minus, for both the item and the stored row. Example:
					// stored BaseMoney 100 with DCTax 1, plus an item with Amount 150 and DC -1,
					// gives -150 + 100 = -50.
					BigDecimal newDCValue = (Amount.multiply(DC==1?new BigDecimal(1):new BigDecimal(-1))).add(
							(tax.getNumeric(line, "BaseMoney").multiply(DCTax==1?new BigDecimal(1):new BigDecimal(-1)))
					);
					// A zero sum counts as 1. In the example, -50 sets DCTax to -1.
					tax.setObject(line, "DCTax", newDCValue.compareTo(new BigDecimal(0))>=0?1:-1);
					if(taxCalMode==1){
						BigDecimal newTaxRate = tax.getNumeric(line, "TaxRate");
						//税行的价额值，是零的时候税额也应该为零
						tax.setObject(line, "TaxAmount", newDCValue.abs().multiply(newTaxRate).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).abs());
						tax.setObject(line, "BaseMoney", newDCValue.abs());
					}
				}else{
					// A new tax row takes the item's own tax and net amount only in automatic
					// mode. IsOrderTaxRate 1 makes the row subject to the cleanup pass further
					// down.
					line = tax.append();
					if(taxCalMode==1){
						tax.setObject(line, "TaxAmount", TaxMoney);
						tax.setObject(line, "BaseMoney", Amount);
					}
					tax.setObject(line, "TaxCodeID", TaxCodeID);
					tax.setObject(line, "DCTax", DC);
					tax.setObject(line, "TaxRate", item.getObject(i, "TaxRate"));
					tax.setObject(line, "IsOrderTaxRate", 1);
				}
			}
			
			//收集物料行税信息
			int m_rows =  accountDtl.size();
			for(int i = 0;i<m_rows;i++){
				Long TaxCodeID = accountDtl.getLong(i, "TaxCodeID");
				// Material rows without a tax code are ignored. Apart from that, they merge
				// exactly as the detail rows do, using the DC, TaxMoney and Amount columns.
				if(TaxCodeID==0){
					continue;
				}
				int DC  = accountDtl.getInt(i, "DC");
				BigDecimal TaxMoney = accountDtl.getNumeric(i, "TaxMoney");
				BigDecimal Amount = accountDtl.getNumeric(i, "Amount");
				int[] filterResult  = tax.fastFilter("TaxCodeID", TaxCodeID);
				int line = 0;
				if(filterResult.length>0){
					line = filterResult[0];
					int DCTax = tax.getInt(line, "DCTax");
					BigDecimal newDCValue = (Amount.multiply(DC==1?new BigDecimal(1):new BigDecimal(-1))).add(
							(tax.getNumeric(line, "BaseMoney").multiply(DCTax==1?new BigDecimal(1):new BigDecimal(-1)))
					);
					tax.setObject(line, "DCTax", newDCValue.compareTo(new BigDecimal(0))>=0?1:-1);
					if(taxCalMode==1){
						BigDecimal newTaxRate = tax.getNumeric(line, "TaxRate");
						//税行的价额值，是零的时候税额也应该为零
						tax.setObject(line, "TaxAmount", newDCValue.abs().multiply(newTaxRate).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).abs());
						tax.setObject(line, "BaseMoney", newDCValue.abs());
					}
				}else{
					line = tax.append();
					if(taxCalMode==1){
						tax.setObject(line, "TaxAmount", TaxMoney);
						tax.setObject(line, "BaseMoney", Amount);
					}
					tax.setObject(line, "TaxCodeID", TaxCodeID);
					tax.setObject(line, "DCTax", DC);
					tax.setObject(line, "TaxRate", accountDtl.getObject(i, "TaxRate"));
					tax.setObject(line, "IsOrderTaxRate", 1);
				}
			}
			
			//收集总账科目行税信息
			int s_rows =  subjectDtl.size();
			for(int i = 0;i<s_rows;i++){
				// Account rows use DCAccount and TotalAmount. They also skip a zero tax code.
				Long TaxCodeID = subjectDtl.getLong(i, "TaxCodeID");
				if(TaxCodeID==0){
					continue;
				}
				int DCAccount  = subjectDtl.getInt(i, "DCAccount");
				BigDecimal TaxMoney = subjectDtl.getNumeric(i, "TaxMoney");
				BigDecimal Amount = subjectDtl.getNumeric(i, "TotalAmount");
				int[] filterResult  = tax.fastFilter("TaxCodeID", TaxCodeID);
				int line = 0;
				if(filterResult.length>0){
					line = filterResult[0];
					// Unlike the other two loops, a matching tax row first takes this account
					// row's TaxRate, so the recomputation below uses the account's rate.
					tax.setObject(line, "TaxRate", subjectDtl.getObject(i, "TaxRate"));
					int DCTax = tax.getInt(line, "DCTax");
					BigDecimal newDCValue = (Amount.multiply(DCAccount==1?new BigDecimal(1):new BigDecimal(-1))).add(
							(tax.getNumeric(line, "BaseMoney").multiply(DCTax==1?new BigDecimal(1):new BigDecimal(-1)))
					);
					tax.setObject(line, "DCTax", newDCValue.compareTo(new BigDecimal(0))>=0?1:-1);
					if(taxCalMode==1){
						BigDecimal newTaxRate = tax.getNumeric(line, "TaxRate");
						//税行的价额值，是零的时候税额也应该为零
						tax.setObject(line, "TaxAmount", newDCValue.abs().multiply(newTaxRate).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).abs());
						tax.setObject(line, "BaseMoney", newDCValue.abs());
					}
				}else{
					line = tax.append();
					if(taxCalMode==1){
						tax.setObject(line, "TaxAmount", TaxMoney);
						tax.setObject(line, "BaseMoney", Amount);
					}
					tax.setObject(line, "TaxCodeID", TaxCodeID);
					tax.setObject(line, "DCTax", DCAccount);
					tax.setObject(line, "TaxRate", subjectDtl.getObject(i, "TaxRate"));
					tax.setObject(line, "IsOrderTaxRate", 1);
				}
			}
			
			//清理未被引用的税行
			for(int t = tax.size()-1;t>=0;t--){
				Long TaxCodeID = tax.getLong(t, "TaxCodeID");
				int[] dtl_filterResult = item.fastFilter("TaxCodeID", TaxCodeID);
				int[] mtr_filterResult = accountDtl.fastFilter("TaxCodeID", TaxCodeID);
				int[] sub_filterResult = subjectDtl.fastFilter("TaxCodeID", TaxCodeID);
				if(dtl_filterResult.length==0&&mtr_filterResult.length==0&&sub_filterResult.length==0&&
						tax.getInt(t, "IsOrderTaxRate")==1){
					tax.delete(t);
				}
			}
		}
		// Delivery costs are distributed before calcTotalTax, which sums the tax table's
		// TaxAmount.
		if(taxCalMode == 1){
			//分摊没有分摊的交货成本
			distributeDeliveryCosts();
			//计算税总金额
			calcTotalTax(transactionHandle, tax);
		}
		
		// Flags the tax table as changed, since its rows were edited directly on the DataTable
		// rather than through setValue.
		getDocument().addDirtyTableFlag("EMM_IncomingInvoiceTax");
	}
	
	/**
	 * Each row's signed tax is TaxAmount × DCTax. It is stored in DCTaxAmount when different and
	 * added to the total. Example: 6.50 with DCTax -1 plus 13.00 with DCTax 1 gives 6.50.
	 */
	private void calcTotalTax(int transactionHandle, DataTable tax) throws Throwable{
		BigDecimal totalTaxAmount = BigDecimal.ZERO;
		int tax_rows = tax.size();
		for(int i=0;i<tax_rows;i++){
			int dcTax = tax.getInt(i, "DCTax");
			BigDecimal taxAmount = tax.getNumeric(i, "TaxAmount").multiply(new BigDecimal(dcTax));
			BigDecimal dcTaxAmount = tax.getNumeric(i, "DCTaxAmount");
			if(dcTaxAmount == null||(dcTaxAmount).compareTo(taxAmount)!=0){
				tax.setObject(i, "DCTaxAmount", taxAmount);				
			}
			totalTaxAmount = totalTaxAmount.add(taxAmount);
		}
		// Transaction handle 2 or 4 negates the total, so the example's 6.50 would be stored as
		// -6.50.
		if(transactionHandle == 2
				|| transactionHandle == 4){
			totalTaxAmount = totalTaxAmount.multiply(new BigDecimal(-1));
		}
		
		getDocument().setValueNoChanged("TotalTaxAmount", 0, totalTaxAmount);				

		// The total-amount macro is evaluated after TotalTaxAmount is set, and its result goes
		// into the header TotalAmount.
		BigDecimal amountTotal =TypeConvertor.toBigDecimal( getDocument()
				.evaluate("Macro_calcTotalAmount()", "计算总金额"));
		getDocument().setHeadFieldValue("TotalAmount", amountTotal);
	}
	
	/**
	 *分摊没有分摊的交货成本 
	 */
	private void distributeDeliveryCosts() throws Throwable{
		// Works on the table that holds the TaxCodeID_Dtl field. Each row gets a share of the
		// header's unplanned delivery costs in proportion to its BaseMoney, plus the tax on that
		// share.
		String dtlTaxCodeKey = IDLookup.getIDLookup(getRichDocument().getMetaForm()).getTableKeyByFieldKey("TaxCodeID_Dtl"); 
		DataTable dtlTable = getDocument().getDataTable(dtlTaxCodeKey);
		
		BigDecimal totalBaseMoney = new BigDecimal(0);
		int dtlTabRecCount = dtlTable.size();
		for(int i=0;i<dtlTabRecCount;i++){
			BigDecimal baseMoney = dtlTable.getNumeric(i, "BaseMoney");
			totalBaseMoney = totalBaseMoney.add(baseMoney);
		}
		BigDecimal UnplDeliveryCosts = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("UnplDeliveryCosts")) ;
		
		// Skipped when there are no costs or when the base total is zero, which also keeps the
		// division below from dividing by zero.
		if(UnplDeliveryCosts.compareTo(new BigDecimal(0))!=0&&totalBaseMoney.compareTo(new BigDecimal(0))!=0){//按税基比例分摊交货成本和对应的税金
			for(int i=0;i<dtlTabRecCount;i++){
				BigDecimal baseMoney = dtlTable.getNumeric(i, "BaseMoney");
				// The share ratio is kept to 10 places, and the share is rounded to cents.
				// Example: bases 300 and 100 with costs 40 give 30.00 and 10.00; at rates 13 and 6
				// this adds 3.90 and 0.60 of tax.
				BigDecimal unplDeliveryCostsCurrent = baseMoney.divide(totalBaseMoney, 10, BigDecimal.ROUND_HALF_UP)
						.multiply(UnplDeliveryCosts).setScale(2,BigDecimal.ROUND_HALF_UP);
				BigDecimal taxRate = dtlTable.getNumeric(i, "TaxRate");
				
				BigDecimal currentTax = unplDeliveryCostsCurrent.multiply(taxRate)
						.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
				dtlTable.setObject(i, "TaxAmount", dtlTable.getNumeric(i, "TaxAmount").add(currentTax));
				dtlTable.setObject(i, "BaseMoney", baseMoney.add(unplDeliveryCostsCurrent));
				dtlTable.setObject(i, "UnplDeliveryCostsSplit", unplDeliveryCostsCurrent);
				
			}
			
		}
		
	}
	/**
	 * Entry point that only rebuilds the tax table.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genmmInvoiceTaxDtl() throws Throwable{		
		refreshIncomingInvoiceTax();
	}
	/**
	 * Entry point that only rebuilds the tax table, which in automatic mode also redistributes
	 * unplanned delivery costs.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void unnlDeliveryCostCalTaxMoney() throws Throwable{
		refreshIncomingInvoiceTax();
	}
	
}
