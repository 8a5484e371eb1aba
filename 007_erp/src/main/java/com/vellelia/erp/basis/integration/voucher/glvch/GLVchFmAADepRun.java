/*
 * Builds general-ledger voucher data for a depreciation posting run and then creates the vouchers.
 * initValueBeans reads company code, fiscal year, period and the error-analysis flag from the
 * run's header. It then runs two grouped queries over the EAM_PostingRunLog rows of the run,
 * turning each result row into a ValueDataAM whose header is filled by fillVchHeader.
 * genVoucherByBeans relies on the fields set there. When error analysis is on, a grouping record
 * is kept per value data so that a failed voucher can write its message back instead of aborting
 * the whole run.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.AM_DepGroupingFieldRecord;
import com.vellelia.erp.billentity.AM_PostingRunLog;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_DepGroupingFieldRecord;
import com.vellelia.erp.billentity.EAM_PostingRunLog;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class GLVchFmAADepRun extends GLVchAbstract {

	private static final String defaultVchType = "AF";// 凭证类型

	/**
	 * Returned by getKey and also passed as the key when the voucher type is resolved in
	 * fillVchHeader.
	 */
	protected static final String Key = "AM_PostingRunLog";

	protected Long unsetID = -999L;

	/**
	 * Created only when error analysis is enabled and stays null otherwise, so every use below is
	 * guarded by errorAnalysisEnabled.
	 */
	private AM_DepGroupingFieldRecord groupingRecordBill = null;
	private Boolean errorAnalysisEnabled = false;
	/**
	 * Copied onto the TaskID of each grouping record.
	 */
	private String taskID = "";

	/**
	 * Cached from the header by initValueBeans and written onto every voucher by fillVchHeader.
	 */
	private Long companyCodeID = 0L;
	private int fiscalYear;
	private int fiscalPeriod;

	/**
	 * Set from the first detail row of the header; both aggregation queries select only log rows
	 * carrying this ID.
	 */
	private Long depPostRunSOID = 0L;

	public GLVchFmAADepRun(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected boolean preCheck(String vchKey, Long oid) throws Throwable {
		// 若生的FI凭证 不记账FI
		return !CommonIntegration.hasMakeFIVch(getMidContext(), vchKey, oid);
	}

	@Override
	protected void genVoucherByBeans(ValueBeans vBeans) throws Throwable {
		// 生成总账凭证

		LogSvr.getInstance().debug("生成总账凭证");

		for (ValueData vData : vBeans.getValueDatas()) {

			// 生成总帐凭证
			try {
				// Value datas whose value-string ID is zero or negative get no voucher and are
				// silently skipped.
				if (vData.getValueStringID() > 0) {
					AddVchByValueString(vData, vData.getValueStringID());
				}

			} catch (Exception e) {
				// With error analysis on, the failure message plus ";" goes to the grouping record
				// whose OID was stored on this value data, and the loop moves on. Otherwise the
				// first failure propagates and no later value data is processed.
				if (errorAnalysisEnabled) {
					Long billID = vData.getAmDepGroupingFieldRecordID();
					groupingRecordBill.eam_depGroupingFieldRecord(billID).setErrorMessage(
							e.getMessage() + ";");
					continue;
				} else
					throw e;
			}

		}
		// Saves the whole grouping bill, including records of vouchers that succeeded, but only if
		// at least one record was created.
		if (errorAnalysisEnabled && groupingRecordBill.eam_depGroupingFieldRecords().size() > 0) {
			EntityContext.save(context, groupingRecordBill);
		}
	}

	@Override
	protected void initValueBeans(ValueBeans vBeans, String vchKey, Long oid) throws Throwable {
		AM_PostingRunLog header = AM_PostingRunLog.parseDocument(getMidContext().getRichDocument());

		companyCodeID = header.getHead_CompanyCodeID();
		fiscalYear = header.getHead_FiscalYear();
		fiscalPeriod = header.getHead_Period();
		// Only a flag value of exactly 1 enables error analysis; any other value leaves failures
		// thrown.
		errorAnalysisEnabled = header.getHead_IsHeadErroAnalysis() == 1;
		if (errorAnalysisEnabled) {
			groupingRecordBill = EntityContext.newBillEntity(context,
					AM_DepGroupingFieldRecord.class);
		}
		// With no detail rows, no value data is added and depPostRunSOID keeps its initial value.
		// Only the first row's DepPostRunSOID is read, and the queries then take every log row
		// with that ID.
		if (header.eam_postingRunLogs().size() > 0) {
			depPostRunSOID = header.eam_postingRunLogs().get(0).getDepPostRunSOID();
			addAmVchsGroupedByAllocation(vBeans, vchKey, oid);
			addAmVchsGroupedByOrder(vBeans, vchKey, oid);
		}
	}

	private void fillVchHeader(ValueData vchData) throws Throwable {
		vchData.setCompanyCodeID(companyCodeID);
		vchData.setPostingFiscalYear(fiscalYear);
		vchData.setPostingFiscalPeriod(fiscalPeriod);
		vchData.setVoucherTypeID(CommonIntegration.getVoucherType(getMidContext(), defaultVchType,
				Key));
		// Document date is the current date, while the posting date is the last day of the fiscal
		// period, resolved through the company code's period type.
		vchData.setDocumentDate(ERPDateUtil.getNowDateLong());
		// 过账日期取会计期间的最后一天
		Long periodTypeID = BK_CompanyCode.loader(getMidContext()).OID(companyCodeID).loadNotNull()
				.getPeriodTypeID();
		vchData.setPostingDate(new PeriodFormula(getMidContext()).getLastDateByFiscalPeriod(
				periodTypeID, fiscalYear, fiscalPeriod));
		vchData.setTCode("AFABN");
		vchData.setBusinessTransactionCode("RFBU");
	}

	/**
	 * 核算到成本中心
	 */
	private void addAmVchsGroupedByAllocation(ValueBeans vBeans, String vchKey, Long oid)
			throws Throwable {

		SqlString sqlStr = new SqlString();
		// Sums the four money columns per company code, account allocation, depreciation area and
		// cost center. For example, two log rows with equal keys and ordinary depreciation of 100
		// and 50 give one result row with 150, hence one value data. The code columns are grouped
		// too so the result can be ordered by them.
		sqlStr.append("Select CompanyCodeID,AccountAllocationID,DepreciationAreaID,CostCenterID,AccountAllocationCode,DepreciationAreaCode,CostCenterCode ,sum(OrdinaryDepMoney) As OrdinaryDepMoney,sum(SpecialDepMoney) As SpecialDepMoney,sum(UnPlannedDepMoney) As UnPlannedDepMoney,sum(RevaluedMoney) As RevaluedMoney from EAM_PostingRunLog");
		sqlStr.append(" Where ", EAM_PostingRunLog.DepPostRunSOID, "=").appendPara(depPostRunSOID);
		sqlStr.append(" Group By ", " CompanyCodeID,AccountAllocationID ,DepreciationAreaID ,CostCenterID",
				"," , EAM_PostingRunLog.AccountAllocationCode, "," ,EAM_PostingRunLog.DepreciationAreaCode,"," ,EAM_PostingRunLog.CostCenterCode);
		sqlStr.append(" order by ", EAM_PostingRunLog.AccountAllocationCode,","
				,EAM_PostingRunLog.DepreciationAreaCode ,"," , EAM_PostingRunLog.CostCenterCode);

		DataTable dt = getMidContext().getResultSet(sqlStr);
		// A null or empty result adds nothing.
		if (dt == null || dt.size() == 0)
			return;
		// The cursor is placed on the first row and advanced once per iteration, so the loop
		// visits each grouped row exactly once, counted by size.
		dt.first();
		for (int i = 0; i < dt.size(); i++) {
			// The voucher is built with the posting-run OID for both source IDs.
			ValueDataAM amVch = new ValueDataAM(getMidContext(), vBeans, vchKey, oid, oid);

			// 填写头字段
			fillVchHeader(amVch);

			fillAmVchFromRow(amVch, dt);
			dt.next();
		}
	}

	/**
	 * Reads the table's current row, so the caller must position the cursor before calling.
	 */
	private void fillAmVchFromRow(ValueDataAM amVch, DataTable dt) throws Throwable {
		amVch.setLID("AMD");
		Long accountAllocationID = dt.getLong(EAM_PostingRunLog.AccountAllocationID);
		// Each ID is stored both in the bean dictionary and in its AM-specific field.
		amVch.setBeanDict("AccountAllocationID", accountAllocationID);
		amVch.setAMAccAllocationID(accountAllocationID);

		Long depreciationAreaID = dt.getLong(EAM_PostingRunLog.DepreciationAreaID);
		amVch.setBeanDict("DepreciationAreaID", depreciationAreaID);
		amVch.setAMDepreciationAreaID(depreciationAreaID);
		amVch.setAMOrdinaryDepMoney(dt.getNumeric(EAM_PostingRunLog.OrdinaryDepMoney));
		amVch.setAMSpecialDepMoney(dt.getNumeric(EAM_PostingRunLog.SpecialDepMoney));
		amVch.setAMUnPlannedDepMoney(dt.getNumeric(EAM_PostingRunLog.UnPlannedDepMoney));
		BigDecimal revalueMoney = dt.getNumeric(EAM_PostingRunLog.RevaluedMoney);
		amVch.setAMRevaluationValueMoney(revalueMoney);
		Long costCenterID = dt.getLong(EAM_PostingRunLog.CostCenterID);
		amVch.setCostCenterID(costCenterID);
		amVch.setAMRevaluationValueMoney(revalueMoney);
		if (costCenterID > 0) {
			amVch.setCostCenterID(costCenterID);
		}
		// Business area and profit center are derived from the cost element ID that amVch reports
		// after the allocation, area and cost-center fields above have been set.
		amVch.setBusinessAreaIDAndProfitCenterIDByValueData("01", amVch.getAmCostElementID());

		// 错误分析时记录分组字段，便于回写错误信息
		if (errorAnalysisEnabled) {
			// The grouping record links to this voucher's bill ID and describes its group key.
			// With company code 1, area 2, allocation 3 and cost center 4, the text is the four
			// field-name constants joined as name:1;name:2;name:3;name:4; in that order.
			EAM_DepGroupingFieldRecord em = groupingRecordBill.newEAM_DepGroupingFieldRecord();
			em.setDepPostRunSOID(amVch.getBillID());
			em.setLID("AMD");
			em.setTaskID(taskID);
			StringBuffer sb = new StringBuffer();
			sb.append(EAM_PostingRunLog.CompanyCodeID).append(":").append(dt.getLong(EAM_PostingRunLog.CompanyCodeID))
					.append(";");
			sb.append(EAM_PostingRunLog.DepreciationAreaID).append(":").append(depreciationAreaID).append(";");
			sb.append(EAM_PostingRunLog.AccountAllocationID).append(":").append(accountAllocationID).append(";");
			sb.append(EAM_PostingRunLog.CostCenterID).append(":").append(costCenterID).append(";");
			em.setGroupingField(sb.toString());
			// Storing the record's OID lets genVoucherByBeans find this record when the voucher
			// fails.
			amVch.setAmDepGroupingFieldRecordID(em.getOID());
		}

	}

	/**
	 * 按成本中心、成本订单、WBS元素及功能范围汇总生成凭证行
	 */
	private void addAmVchsGroupedByOrder(ValueBeans vBeans, String vchKey, Long oid)
			throws Throwable {

		SqlString sqlStr = new SqlString();
		// Finer grouping than the allocation query: cost order, WBS element and functional area
		// are added to the key, so one group there may split into several rows here.
		sqlStr.append("Select CompanyCodeID,AccountAllocationID,DepreciationAreaID,CostCenterID,CostOrderID,WBSElementID ,FunctionalAreaID,AccountAllocationCode,DepreciationAreaCode,CostCenterCode,CostOrderCode,WBSElementCode,FunctionalAreaCode,sum(OrdinaryDepMoney) As OrdinaryDepMoney,sum(SpecialDepMoney) As SpecialDepMoney,sum(UnPlannedDepMoney) As UnPlannedDepMoney,sum(RevaluedMoney) As RevaluedMoney  From EAM_PostingRunLog");
		sqlStr.append(" Where ", EAM_PostingRunLog.DepPostRunSOID, "=").appendPara(depPostRunSOID);
		sqlStr.append(" Group By ",
				" CompanyCodeID,AccountAllocationID ,DepreciationAreaID,CostCenterID,CostOrderID,WBSElementID,FunctionalAreaID",
				",", EAM_PostingRunLog.AccountAllocationCode, "," ,EAM_PostingRunLog.DepreciationAreaCode,"," ,EAM_PostingRunLog.CostCenterCode,","
				,EAM_PostingRunLog.CostOrderCode,"," ,EAM_PostingRunLog.WBSElementCode,","
				,EAM_PostingRunLog.FunctionalAreaCode);

		sqlStr.append(" order by ", EAM_PostingRunLog.AccountAllocationCode,"," 
				,EAM_PostingRunLog.DepreciationAreaCode ,"," ,EAM_PostingRunLog.CostCenterCode,"," 
				,EAM_PostingRunLog.CostOrderCode,"," , EAM_PostingRunLog.WBSElementCode,","
				,EAM_PostingRunLog.FunctionalAreaCode);

		DataTable acc_group_dt = getMidContext().getResultSet(sqlStr);
		if (acc_group_dt == null || acc_group_dt.size() == 0)
			return;
		acc_group_dt.first();
		for (int i = 0; i < acc_group_dt.size(); i++) {

			ValueDataAM amVchRepeat = new ValueDataAM(getMidContext(), vBeans, vchKey, oid, oid);
			fillVchHeader(amVchRepeat);
			// Lines from this query are marked "AMF", those from the allocation query "AMD".
			amVchRepeat.setLID("AMF");

			Long accountAllocationID = acc_group_dt.getLong(EAM_PostingRunLog.AccountAllocationID);
			amVchRepeat.setAMAccAllocationID(accountAllocationID);
			amVchRepeat.setBeanDict("AccountAllocationID", accountAllocationID);

			Long depreciationAreaID = acc_group_dt.getLong(EAM_PostingRunLog.DepreciationAreaID);
			amVchRepeat.setAMDepreciationAreaID(depreciationAreaID);
			amVchRepeat.setBeanDict("DepreciationAreaID", depreciationAreaID);

			Long functionalAreaID = acc_group_dt.getLong(EAM_PostingRunLog.FunctionalAreaID);
			// Functional area is set as read, even when zero, unlike the three assignment objects
			// below.
			amVchRepeat.setFunctionalAreaID(functionalAreaID);
			Long costCenterID = acc_group_dt.getLong(EAM_PostingRunLog.CostCenterID);
			amVchRepeat.setAMOrdinaryDepMoney(acc_group_dt.getNumeric(EAM_PostingRunLog.OrdinaryDepMoney));
			amVchRepeat.setAMSpecialDepMoney(acc_group_dt.getNumeric(EAM_PostingRunLog.SpecialDepMoney));
			amVchRepeat.setAMUnPlannedDepMoney(acc_group_dt.getNumeric(EAM_PostingRunLog.UnPlannedDepMoney));
			amVchRepeat.setAMRevaluationValueMoney(acc_group_dt.getNumeric(EAM_PostingRunLog.RevaluedMoney));

			// 只设置有效科目分配对象中包含的分配对象
			String accountAsgnObject = amVchRepeat.getEffectiveAccountAsgnObject(0L,
					2, depreciationAreaID, companyCodeID);
			if (costCenterID > 0 && accountAsgnObject.contains(":KOSTL:")) {
				amVchRepeat.setCostCenterID(costCenterID);
			}
			Long costOrderID = acc_group_dt.getLong(EAM_PostingRunLog.CostOrderID);
			if (costOrderID > 0 && accountAsgnObject.contains(":CAUFN:")) {
				amVchRepeat.setOrderBillID(costOrderID, "01");
			}
			Long wbsElementID = acc_group_dt.getLong(EAM_PostingRunLog.WBSElementID);
			if (wbsElementID > 0 && accountAsgnObject.contains(":PS_PSP_PNR2:")) {
				amVchRepeat.setWBSElementID(wbsElementID);
			}

			amVchRepeat.setBusinessAreaIDAndProfitCenterIDByValueData("01",
					amVchRepeat.getAmCostElementID());
			// The grouping text lists seven keys here: the four of the allocation query plus cost
			// order, WBS element and functional area, in that order.
			if (errorAnalysisEnabled) {
				EAM_DepGroupingFieldRecord em = groupingRecordBill.newEAM_DepGroupingFieldRecord();
				em.setDepPostRunSOID(amVchRepeat.getBillID());
				em.setLID("AMF");
				em.setTaskID(taskID);
				StringBuffer sb = new StringBuffer();
				sb.append(EAM_PostingRunLog.CompanyCodeID).append(":").append(acc_group_dt.getLong(EAM_PostingRunLog.CompanyCodeID)).append(";");
				sb.append(EAM_PostingRunLog.DepreciationAreaID).append(":").append(depreciationAreaID).append(";");
				sb.append(EAM_PostingRunLog.AccountAllocationID).append(":").append(accountAllocationID).append(";");
				sb.append(EAM_PostingRunLog.CostCenterID).append(":").append(costCenterID).append(";");
				sb.append(EAM_PostingRunLog.CostOrderID).append(":").append(costOrderID).append(";");
				sb.append(EAM_PostingRunLog.WBSElementID).append(":").append(wbsElementID).append(";");
				sb.append(EAM_PostingRunLog.FunctionalAreaID).append(":").append(functionalAreaID).append(";");
				em.setGroupingField(sb.toString());
				amVchRepeat.setAmDepGroupingFieldRecordID(em.getOID());
			}
			// Advancing at the end of the body keeps every read above on the same row.
			acc_group_dt.next();

		}

	}
}
