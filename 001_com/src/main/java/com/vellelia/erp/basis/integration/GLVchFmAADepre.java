/*
 * Turns one depreciation posting run into general-ledger voucher lines. genVoucher exits early if
 * the bill already has a voucher. Otherwise initValueBeans loads the run and sets the mode flags,
 * and two grouped queries each add one ValueDataAM per aggregated row, tagged "AMD" (by account)
 * or "AMF" (by cost object). addValueStringVouchers then adds voucher lines for rows that got a
 * value-string ID, and saves either the vouchers or, in error analysis, the collected grouping
 * records. The fields isErrorAnalysis, usePostingRunLog and groupingFieldRecord are set in
 * initValueBeans and read by every later step, so that call must come first.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.AM_DepGroupingFieldRecord;
import com.vellelia.erp.billentity.AM_DepreciationPostingRun;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EAM_DepGroupingFieldRecord;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class GLVchFmAADepre extends GLVchAbstract {
	/**
	 * Voucher type code handed to CommonBasis.getVoucherType together with Key to resolve the
	 * voucher type ID for every header.
	 */
	private static final String defaultVchType = "AF";
	protected static final String Key = "AM_DepreciationPostingRun";
	protected Long invalidId = -999L;
	/**
	 * Created only in error analysis; it collects one grouping row per aggregated value row, and
	 * every use of it is inside an isErrorAnalysis branch.
	 */
	private AM_DepGroupingFieldRecord groupingFieldRecord = null;
	private StringBuffer errorMessages = null; // 错误信息.
	private Boolean isErrorAnalysis = false; // 是否错误分析
	/**
	 * True in error analysis and in test runs; it switches both queries to EAM_PostingRunLog and
	 * makes addValueStringVouchers return before saveVoucher.
	 */
	private Boolean usePostingRunLog = false;
	
	public GLVchFmAADepre(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public String genVoucher(String ofKey, Long ofBillID) throws Throwable {
		// 已生成凭证，直接退出
		if (CommonBasis.hasMakeFIVch(this, ofKey, ofBillID))
			return new String();

		ValueBeans vbs = new ValueBeans(getMidContext(), Key, ofKey); // 初始化VB
		this.initValueBeans(vbs, ofBillID);
		// 开始生成凭证
		String vouchesNumbers = this.addValueStringVouchers(vbs);
		// Checked only after all voucher lines are added, so a debug run throws instead of
		// returning the voucher numbers.
		if (isDebug)
			throw new Exception("调试");
		return vouchesNumbers;
	}

	private String addValueStringVouchers(ValueBeans vbs) throws Throwable {
		LogSvr.getInstance().debug("生成总账凭证");
	
		// Rows whose value-string ID is not positive are skipped in both modes and produce no
		// voucher line.
		for (ValueData vd : vbs.getValueDatas()) {
			// In error analysis an Exception from one row is caught and the loop goes on, so every
			// row is tried and each failure is kept on its own grouping record.
			if (isErrorAnalysis) { // 是否错误分析，如果是，需要特殊处理
				try {
					if (vd.getValueStringID() > 0L) {
						this.AddVchByValueString(vd, vd.getValueStringID());
					}
				} catch (Exception e) {
					// 出现异常，错误
					Long groupingID = vd.getAmDepGroupingFieldRecordID();
					EAM_DepGroupingFieldRecord groupingFieldRecordSOID = groupingFieldRecord
							.eam_depGroupingFieldRecord(groupingID);
					groupingFieldRecordSOID.setErrorMessage(e.getMessage()
							+ ";");
				}
				continue;
			} else {
				if (vd.getValueStringID() > 0L) {
					this.AddVchByValueString(vd, vd.getValueStringID());
				}
			}
		}
		// Saves the grouping records with their error messages in place of a voucher whenever
		// error analysis produced any rows.
		if(isErrorAnalysis&&groupingFieldRecord.eam_depGroupingFieldRecords().size()>0){
			save(groupingFieldRecord);
			return new String();
		}
		// Test runs, and error analysis with no rows, end here without a voucher.
		if(usePostingRunLog){
			return new String();
		}
		return saveVoucher(vbs);
	}
	
	@Override
	protected void initValueBeans(ValueBeans vbs, Long billID) throws Throwable {
		RichDocumentContext dealContext = this.getMidContext();
		AM_DepreciationPostingRun dep = AM_DepreciationPostingRun.load(getMidContext(), billID);
		
		// Error analysis is requested through a context parameter, not through the posting run
		// bill.
		isErrorAnalysis  = (Boolean)dealContext.getPara("IsErroAnalysis");
		if(isErrorAnalysis){
			groupingFieldRecord = this.newBillEntity(AM_DepGroupingFieldRecord.class);
			errorMessages = (StringBuffer)dealContext.getPara("ErrorMessage");
			usePostingRunLog = true;
		}
		else if(dep.getIsTestRun()==1)  //如果是测试，查询自己生成的折旧临时表记录
		{
			usePostingRunLog = true;
		}
		
		// The bill ID becomes the DepPostRunSOID filter value in both queries.
		vbs.setBillID(billID);
		vbs.setDocumentNumber(new String());

		// Both queries read the same source rows, so a depreciation amount appears once in an
		// "AMD" row and once in an "AMF" row.
		this.addDepValueByAccount(vbs,dep);
		this.addDepValueByCostObject(vbs,dep);

		// Runs after both loaders because it works on the full set of value datas they added.
		this.initValueStringID_T169W(vbs);    		

	}
	
	/**
	 * Copies company code, fiscal year and period from the run, uses today as document date, and
	 * sets the posting date to the last date of the run's fiscal period under the company code's
	 * period type.
	 */
	private void setVoucherHeader(ValueData vd,AM_DepreciationPostingRun dep) throws Throwable{
		Long companyCodeID = dep.getCompanyCodeID();
		vd.setCompanyCodeID(companyCodeID);
		int iFiscalYear = dep.getFiscalYear(), iFiscalPeriod = dep.getFiscalPeriod();
		vd.setPostingFiscalYear(iFiscalYear);
		vd.setPostingFiscalPeriod(iFiscalPeriod);
		vd.setVoucherTypeID(CommonBasis.getVoucherType(this, defaultVchType, Key));
		vd.setDocumentDate(ERPDateUtil.getNowDateLong());
		// loadNotNull requires the run's company code to exist.
		Long comPeriod = BK_CompanyCode.loader(getMidContext()).OID(companyCodeID).loadNotNull().getPeriodTypeID();
		vd.setPostingDate(new PeriodFormula(this).getLastDateByFiscalPeriod(comPeriod, iFiscalYear, iFiscalPeriod));
	}
	private void addDepValueByAccount(ValueBeans vbs,AM_DepreciationPostingRun dep) throws Throwable{
		//按账户分配、折旧范围和成本中心汇总折旧值.
		SqlString sql = new SqlString();
		if(usePostingRunLog){
			sql.append(
				"Select depValue.CompanyCodeID,depValue.AccountAllocationID,"
						+ "depValue.DepreciationAreaID,depValue.CostCenterID ,"
						+ "sum(depValue.OrdinaryDepMoney) As OrdinaryDepValue,"
						+ "sum(depValue.SpecialDepMoney) As SpecialDepValue,"
						+ "sum(depValue.UnPlannedDepMoney) As UnplannedDepValue,"
						+ "sum(depValue.RevaluedMoney) As RevaluedAmount "
						+ "from EAM_PostingRunLog depValue,%s area "
						+ "Where depValue.DepreciationAreaID=area.SOID and area.%s = 1 and depValue.DepPostRunSOID=%? "
						+ "Group By depValue.CompanyCodeID,depValue.AccountAllocationID ,depValue.DepreciationAreaID ,depValue.CostCenterID");
		}else{
			sql.append(
				"Select depValue.CompanyCodeID,depValue.AccountAllocationID,"
						+ "depValue.DepreciationAreaID,depValue.CostCenterID ,"
						+ "sum(depValue.OrdinaryDepMoney) As OrdinaryDepValue,"
						+ "sum(depValue.SpecialDepMoney) As SpecialDepValue,"
						+ "sum(depValue.UnPlannedDepMoney) As UnplannedDepValue,"
						+ "sum(depValue.RevaluedMoney) As RevaluedAmount "
						+ "from EAM_AllocatedDepValue depValue,%s area "
						+ "Where depValue.DepreciationAreaID=area.SOID and area.%s = 1 and depValue.DepPostRunSOID=%? "
						+ "Group By depValue.CompanyCodeID,depValue.AccountAllocationID ,depValue.DepreciationAreaID ,depValue.CostCenterID");
		}
		
		// The two %s slots become the area table and its PostingInGLAccount column, so only areas
		// with that flag set to 1 contribute; %? binds the bill ID as a parameter. Example: two
		// rows with the same company, allocation, area and cost center and ordinary amounts 100
		// and 50 collapse into one row of 150.
		sql = SqlString.format(sql,
				"EAM_DepreciationArea",
				"PostingInGLAccount",
				vbs.getBillID());
		DataTable depDT = this.getMidContext().getResultSet(sql);
		if (depDT == null||depDT.size()==0)
			return;
		
		
		// The cursor starts at the first row and next() runs at the end of each pass, so the loop
		// reads each row exactly once.
		depDT.first();
		for (int i = 0; i < depDT.size(); ++i) {
			ValueDataAM depValue = new ValueDataAM(vbs, null); // 显式指定，不认可隐式指定为null
			setVoucherHeader(depValue,dep);
			this.fillDepValueRow(depValue, depDT);
			depDT.next();
		}
	}
	
	/**
	 * Fills one "AMD" row: allocation and area go both to the bean dictionary and to the AM
	 * fields, followed by the four summed amounts and the cost center.
	 */
	private void fillDepValueRow(ValueDataAM depValue, DataTable dt)
			throws Throwable {
		depValue.setLID("AMD");
		Long AccountAllocationID = dt.getLong("AccountAllocationID");
		depValue.setBeanDict("AccountAllocationID", AccountAllocationID);
		depValue.setAMAccAllocationID(AccountAllocationID);
	
		Long depType = dt.getLong("DepreciationAreaID");
		depValue.setBeanDict("DepreciationAreaID", depType);
		depValue.setAMDepreciationAreaID(depType);
	
		BigDecimal RegularDepMoney = dt.getNumeric("OrdinaryDepValue");
		depValue.setAMOrdinaryDepMoney(RegularDepMoney);
		
		BigDecimal SpecialDepMoney = dt.getNumeric("SpecialDepValue");
		depValue.setAMSpecialDepMoney(SpecialDepMoney);
		
		BigDecimal UnplanDepMoney = dt.getNumeric("UnplannedDepValue");
		depValue.setAMUnPlannedDepMoney(UnplanDepMoney);
		
		BigDecimal RevaluationMoney = dt.getNumeric("RevaluedAmount");
		depValue.setAMRevaluationValueMoney(RevaluationMoney);
		
		Long CostCenterID = dt.getLong("CostCenterID");
		depValue.setCostCenterID(CostCenterID);
	
		depValue.setAMRevaluationValueMoney(RevaluationMoney);
		
		// The cost center bill is loaded only for a positive ID, and profit center and business
		// area are copied only when they are positive too.
		if(CostCenterID>0L){
			depValue.setCostCenterID(CostCenterID);
			BK_CostCenter costcenter = BK_CostCenter.load(getMidContext(),
					CostCenterID);
			Long profitcenterID = costcenter.getProfitCenterID();
			if (profitcenterID > 0L) {
				depValue.setProfitCenterID(profitcenterID);
			}
			Long businessareaid = costcenter.getBusinessAreaID();
			if (businessareaid > 0L) {
				depValue.setBusinessAreaID(businessareaid);
			}
		}
		
	
		// Records the grouping key as "name:value;" pairs, e.g.
		// "CompanyCodeID:1;DepreciationAreaID:2;…", and links its OID to the value data so a
		// failure can be written back to it.
		if(isErrorAnalysis){ // 错误分析时记录分组字段
			EAM_DepGroupingFieldRecord   groupingRecordprofile = groupingFieldRecord.newEAM_DepGroupingFieldRecord();
			groupingRecordprofile.setBillID(depValue.getValueBeans().getBillID());
			groupingRecordprofile.setLID("AMD");
			StringBuffer con = new StringBuffer();
			con.append("CompanyCodeID").append(":")
				.append(dt.getNumeric("CompanyCodeID")).append(";");
			con.append("DepreciationAreaID").append(":")
			.append(depType).append(";");
			con.append("AccountAllocationID").append(":")
			.append(AccountAllocationID).append(";");
			con.append("CostCenterID").append(":")
			.append(CostCenterID).append(";");
			groupingRecordprofile.setGroupingField(con.toString());
			depValue.setAmDepGroupingFieldRecordID(groupingRecordprofile.getOID());
		}
	
	}
	
	/**
	 * Like addDepValueByAccount, but it also groups by cost order, WBS element and functional
	 * area, and builds "AMF" rows.
	 */
	private void addDepValueByCostObject(ValueBeans vbs,AM_DepreciationPostingRun dep) throws Throwable{
		//按账户分配、折旧范围和成本对象汇总折旧值.
		SqlString sql = new SqlString();
		if(usePostingRunLog){
			// CostCenterID appears twice in the Group By; repeating a column does not change the
			// grouping.
			sql.append(
					"Select depValue.CompanyCodeID,depValue.AccountAllocationID,depValue.DepreciationAreaID,depValue.CostCenterID,"
							+ "depValue.CostOrderID,depValue.WBSElementID ,depValue.FunctionalAreaID,sum(depValue.OrdinaryDepMoney) As OrdinaryDepValue,"
							+ "sum(depValue.SpecialDepMoney) As SpecialDepValue,sum(depValue.UnPlannedDepMoney) As UnplannedDepValue,"
							+ "sum(depValue.RevaluedMoney) As RevaluedAmount  From EAM_PostingRunLog depValue,%s area  Where depValue.DepreciationAreaID=area.SOID and area.%s=1 and depValue.DepPostRunSOID=%? "
							+ "Group By depValue.CompanyCodeID,depValue.AccountAllocationID ,depValue.DepreciationAreaID,"
							+ "depValue.CostCenterID,depValue.CostOrderID,depValue.WBSElementID,depValue.FunctionalAreaID "
							+ ",depValue.CostCenterID");
			
		}
		else{
			sql.append(
					"Select depValue.CompanyCodeID,depValue.AccountAllocationID,depValue.DepreciationAreaID,depValue.CostCenterID,"
							+ "depValue.CostOrderID,depValue.WBSElementID ,depValue.FunctionalAreaID,sum(depValue.OrdinaryDepMoney) As OrdinaryDepValue,"
							+ "sum(depValue.SpecialDepMoney) As SpecialDepValue,sum(depValue.UnPlannedDepMoney) As UnplannedDepValue,"
							+ "sum(depValue.RevaluedMoney) As RevaluedAmount  From EAM_AllocatedDepValue depValue,%s area  Where depValue.DepreciationAreaID=area.SOID and area.%s=1 and depValue.DepPostRunSOID=%? "
							+ "Group By depValue.CompanyCodeID,depValue.AccountAllocationID ,depValue.DepreciationAreaID,"
							+ "depValue.CostCenterID,depValue.CostOrderID,depValue.WBSElementID,depValue.FunctionalAreaID "
							+ ",depValue.CostCenterID");
		}
		
		sql = SqlString.format(sql,
				"EAM_DepreciationArea",
				"PostingInGLAccount",
				vbs.getBillID());
		DataTable depDT = this.getMidContext().getResultSet(sql);
		if (depDT == null||depDT.size()==0)
			return;
		
		depDT.first();
		for (int i = 0; i < depDT.size(); ++i) {
			ValueDataAM depValue = new ValueDataAM(vbs, null); // 显式指定，不认可隐式指定为null
			setVoucherHeader(depValue,dep);
			depValue.setLID("AMF");
			Long AccountAllocationID = depDT.getLong("AccountAllocationID");
			depValue.setAMAccAllocationID(AccountAllocationID);
			depValue.setBeanDict("AccountAllocationID", AccountAllocationID);
			Long depType = depDT.getLong("DepreciationAreaID");
			depValue.setAMDepreciationAreaID(depType);
			
			depValue.setBeanDict("DepreciationAreaID", depType);
			Long FunctionalAreaID = depDT.getLong("FunctionalAreaID");
			// The functional area is set from the row whatever its value, unlike the cost objects
			// below, which pass through checks.
			depValue.setFunctionalAreaID(FunctionalAreaID);

			Long CostCenterID = depDT.getLong("CostCenterID");
	
			BigDecimal OrdinaryDepMoney = depDT.getNumeric("OrdinaryDepValue");
			depValue.setAMOrdinaryDepMoney(OrdinaryDepMoney);
			BigDecimal SpecialDepMoney = depDT.getNumeric("SpecialDepValue");
			depValue.setAMSpecialDepMoney(SpecialDepMoney);
			BigDecimal UnPlannedDepMoney = depDT.getNumeric("UnplannedDepValue");
			depValue.setAMUnPlannedDepMoney(UnPlannedDepMoney);
			BigDecimal RevaluationValueMoney = depDT.getNumeric("RevaluedAmount");
			depValue.setAMRevaluationValueMoney(RevaluationValueMoney);
			
			// 有效的科目分配对象，决定是否带出成本中心、订单和WBS元素
			String AccAsgnObject = depValue.getEffectiveAccountAsgnObject(0L, 2);
			
			// The cost center is set only when ":KOSTL:" is allowed, but profit center and
			// business area are still derived from any positive cost center.
			if (CostCenterID > 0L) {
				if(AccAsgnObject.contains(":KOSTL:")){
					depValue.setCostCenterID(CostCenterID);
				}
				BK_CostCenter costcenter = BK_CostCenter.load(getMidContext(),CostCenterID);	
				Long profitcenterID = costcenter.getProfitCenterID();
				if (profitcenterID > 0L) {
					depValue.setProfitCenterID(profitcenterID);
				}
				Long businessareaid = costcenter.getBusinessAreaID();
				if (businessareaid > 0L) {
					depValue.setBusinessAreaID(businessareaid);
				}
			}
			
			
			Long CostOrderID = depDT.getLong("CostOrderID");
			// The order is attached with type "01" only when its ID is positive and ":CAUFN:" is
			// allowed.
			if (CostOrderID > 0L&&AccAsgnObject.contains(":CAUFN:")) {
				depValue.setOrderBillID(CostOrderID, "01");
			}
			
			Long wbselementID = depDT.getLong("WBSElementID");
			// A WBS element needs both a positive ID and ":PS_PSP_PNR2:" in the allowed objects.
			if (wbselementID > 0L&&AccAsgnObject.contains(":PS_PSP_PNR2:")) {
				depValue.setWBSElementID(wbselementID);
			}

			

			// The grouping key here has seven pairs, adding cost order, WBS element and functional
			// area to the four used for "AMD" rows.
			if(isErrorAnalysis){
				// 错误分析时记录分组字段
				EAM_DepGroupingFieldRecord groupingRecordprofile = groupingFieldRecord.newEAM_DepGroupingFieldRecord();
				groupingRecordprofile.setBillID(vbs.getBillID());
				groupingRecordprofile.setLID("AMF");
				StringBuffer con = new StringBuffer();
				con.append("CompanyCodeID").append(":")
					.append(depDT.getNumeric("CompanyCodeID")).append(";");	
				con.append("DepreciationAreaID").append(":")
				.append(depType).append(";");
				con.append("AccountAllocationID").append(":")
				.append( AccountAllocationID).append(";");
				con.append("CostCenterID").append(":")
				.append(CostCenterID).append(";");
				con.append("CostOrderID").append(":")
				.append(CostOrderID).append(";");
				con.append("WBSElementID").append(":")
				.append(wbselementID).append(";");
				con.append("FunctionalAreaID").append(":")
				.append(FunctionalAreaID).append(";");
				groupingRecordprofile.setGroupingField(con.toString());
				depValue.setAmDepGroupingFieldRecordID(groupingRecordprofile.getOID());				
			}			
			depDT.next();
		}
		return;
	}
	
	
}
