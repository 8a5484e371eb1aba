/*
 * Builds general-ledger voucher lines for a depreciation posting run from the allocated
 * depreciation values stored against that run. initValueBeans loads the run header and then
 * queries the EAM_AllocatedDepValue rows of the run twice. The first query groups by company,
 * account allocation, depreciation area and cost center and yields lines tagged "AMD". The second
 * query also groups by cost order, WBS element and functional area and yields lines tagged "AMF".
 * genVoucherByBeans then turns each bean into a voucher. When groupingEnabled is set, failures are
 * recorded per grouping entry instead of aborting, and groupingFieldRecord links each bean to its
 * entry by OID.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.AM_DepGroupingFieldRecord;
import com.vellelia.erp.billentity.AM_DepreciationPostingRun;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_DepGroupingFieldRecord;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class GLVchFmAADepre extends GLVchAbstract {

	private static final String defaultVchType = "AF";

	/**
	 * Returned by getKey and passed with defaultVchType to CommonIntegration.getVoucherType, so
	 * every line of this run gets the same voucher type.
	 */
	protected static final String Key = "AM_DepreciationPostingRun";

	protected Long unsetID = -999L;

	/**
	 * Collects one grouping entry per bean while grouping is enabled; each bean stores the entry's
	 * OID so a later failure can be written back to the right entry.
	 */
	private AM_DepGroupingFieldRecord groupingFieldRecord = null;

	// 为true时，生成凭证出错的分组记录错误信息而不中断
	private Boolean groupingEnabled = false;

	protected static final String SimulateDepreciationPostingRun = "SimulateDepreciationPostingRun";

	public GLVchFmAADepre(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected boolean preCheck(String docKey, Long docId) throws Throwable {
		return !CommonIntegration.hasMakeFIVch(this.getMidContext(), docKey, docId);
	}

	@Override
	protected void genVoucherByBeans(ValueBeans beans) throws Throwable {

		LogSvr.getInstance().debug("生成总账凭证");

		// Beans are processed one at a time, so with grouping enabled a failure on one bean does
		// not stop the beans after it.
		for (ValueData bean : beans.getValueDatas()) {

			try {
				// Only beans with a positive value-string id produce a voucher; beans with zero or
				// a negative id are passed over silently.
				if (bean.getValueStringID() > 0) {
					AddVchByValueString(bean, bean.getValueStringID());
				}
			}
			catch (Exception e) {
				// With grouping on, the error text plus ";" goes onto the entry whose OID the bean
				// carries; a null message becomes "null;" because String.valueOf is used. With
				// grouping off, the exception is rethrown and ends the run.
				if (groupingEnabled) {
					Long groupingID = bean.getAmDepGroupingFieldRecordID();
					groupingFieldRecord.eam_depGroupingFieldRecord(groupingID).setErrorMessage(new StringBuilder(String.valueOf(e.getMessage())).append(";").toString());
				} else {
					throw e;
				}
			}
		}

		// The grouping record is saved once, after all beans, and only if at least one entry was
		// created.
		if (groupingEnabled) {
			if (groupingFieldRecord.eam_depGroupingFieldRecords().size() > 0) {
				EntityContext.save(context, groupingFieldRecord);
			}
		}
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, String docKey, Long docId) throws Throwable {

		// Both passes below read the same rows of the same run, so one allocated value contributes
		// to an "AMD" line and to an "AMF" line.
		AM_DepreciationPostingRun head = AM_DepreciationPostingRun.load(this.getMidContext(), docId);

		addAllocatedDepValues(valueBeans, docKey, docId, head);

		addAllocatedDepValuesWithOrders(valueBeans, docKey, docId, head);
	}

	private void setHeaderFields(ValueData valueData, AM_DepreciationPostingRun head) throws Throwable {
		Long companyCodeID = head.getCompanyCodeID();
		valueData.setCompanyCodeID(companyCodeID);

		int fiscalYear = head.getFiscalYear();
		int fiscalPeriod = head.getFiscalPeriod();
		valueData.setPostingFiscalYear(fiscalYear);
		valueData.setPostingFiscalPeriod(fiscalPeriod);

		// Document date is the current date, while the posting date below is the last day of the
		// run's fiscal period under the company code's period type.
		valueData.setVoucherTypeID(CommonIntegration.getVoucherType(this.getMidContext(), defaultVchType, Key));
		valueData.setDocumentDate(ERPDateUtil.getNowDateLong());

		BK_CompanyCode comp = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeID).loadNotNull();

		Long periodTypeID = comp.getPeriodTypeID();
		PeriodFormula periodHelper = new PeriodFormula(this.getMidContext());
		Long lastDate = periodHelper.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);

		valueData.setPostingDate(lastDate);
		valueData.setTCode("AFABN");

		valueData.setBusinessTransactionCode("RFBU");

	}

	private void addAllocatedDepValues(ValueBeans valueBeans, String docKey, Long docId, AM_DepreciationPostingRun head) throws Throwable {

		SqlString sql = new SqlString();
		// Rows that share company, account allocation, area and cost center are summed into one
		// line; for example, two rows with OrdinaryDepMoney 100 and 50 give one bean with 150.
		sql.append("Select CompanyCodeID,AccountAllocationID,DepreciationAreaID,CostCenterID,AccountAllocationCode,DepreciationAreaCode,CostCenterCode ",
			",sum(OrdinaryDepMoney) As OrdinaryDepMoney,sum(SpecialDepMoney) As SpecialDepMoney,sum(UnPlannedDepMoney) As UnPlannedDepMoney,sum(RevaluedMoney) As RevaluedMoney ");
		sql.append("from EAM_AllocatedDepValue");
		sql.append(" Where ", "DepPostRunSOID", "= ").appendPara(docId);
		sql.append(" Group By ", " CompanyCodeID,AccountAllocationID ,DepreciationAreaID ,CostCenterID").append(",", "AccountAllocationCode", ",").append("DepreciationAreaCode", ",", "CostCenterCode");
		sql.append(" order by ").append("AccountAllocationCode", ",", "DepreciationAreaCode", ",", "CostCenterCode");

		DataTable rsValues = getMidContext().getResultSet(sql);

		// 凭证明细
		if (rsValues == null || rsValues.size() == 0) {
			return;
		}

		// The cursor is moved to the first row and advanced once per iteration, so the loop reads
		// exactly size() rows in the order of the codes.
		rsValues.first();
		for (int i = 0; i < rsValues.size(); i++) {
			ValueDataAM valueData = new ValueDataAM(this.getMidContext(), valueBeans, docKey, docId, docId);

			setHeaderFields(valueData, head);
			// The header fields are set before the row values, so a row field that overlaps the
			// header takes precedence.
			fillValueDataAM(valueData, rsValues);
			rsValues.next();
		}

	}

	private void fillValueDataAM(ValueDataAM valueData, DataTable rsValues) throws Throwable {

		valueData.setLID("AMD");

		Long accID = rsValues.getLong("AccountAllocationID");
		valueData.setBeanDict("AccountAllocationID", accID);
		valueData.setAMAccAllocationID(accID);

		Long daID = rsValues.getLong("DepreciationAreaID");
		valueData.setBeanDict("DepreciationAreaID", daID);
		valueData.setAMDepreciationAreaID(daID);

		valueData.setAMOrdinaryDepMoney(rsValues.getNumeric("OrdinaryDepMoney"));
		valueData.setAMSpecialDepMoney(rsValues.getNumeric("SpecialDepMoney"));
		valueData.setAMUnPlannedDepMoney(rsValues.getNumeric("UnPlannedDepMoney"));

		BigDecimal revaluedMoney = rsValues.getNumeric("RevaluedMoney");
		valueData.setAMRevaluationValueMoney(revaluedMoney);
		
		Long costCenterID = rsValues.getLong("CostCenterID");
		valueData.setAMRevaluationValueMoney(revaluedMoney);
		// A cost center id of zero or below leaves the bean's cost center unset.
		if (costCenterID > 0) {
			valueData.setCostCenterID(costCenterID);
		}

		valueData.setBusinessAreaIDAndProfitCenterIDByValueData("01", valueData.getAmCostElementID());

		// The grouping string records the raw ids of this line, for example
		// "CompanyCodeID:1;DepreciationAreaID:2;AccountAllocationID:3;CostCenterID:0;", so a
		// failure can be traced to its group.
		if (groupingEnabled) {

			EAM_DepGroupingFieldRecord groupingItem = groupingFieldRecord.newEAM_DepGroupingFieldRecord();
			groupingItem.setDepPostRunSOID(valueData.getBillID());
			groupingItem.setLID("AMD");

			StringBuffer gropingFieldBuffer = new StringBuffer();
			gropingFieldBuffer.append("CompanyCodeID").append(":").append(rsValues.getLong("CompanyCodeID")).append(";")
					.append("DepreciationAreaID").append(":").append(daID).append(";")
					.append("AccountAllocationID").append(":").append(accID).append(";")
					.append("CostCenterID").append(":").append(costCenterID).append(";");
			groupingItem.setGroupingField(gropingFieldBuffer.toString());

			// The entry OID is stored on the bean; genVoucherByBeans uses it to find where an
			// error message goes.
			valueData.setAmDepGroupingFieldRecordID(groupingItem.getOID());
		}
	}

	private void addAllocatedDepValuesWithOrders(ValueBeans valueBeans, String docKey, Long docId, AM_DepreciationPostingRun head) throws Throwable {

		SqlString sqlMulti = new SqlString();
		// Adds cost order, WBS element and functional area to the grouping, so one "AMD" group can
		// split into several "AMF" lines.
		sqlMulti.append("Select CompanyCodeID,AccountAllocationID,DepreciationAreaID,CostCenterID,CostOrderID,WBSElementID ",
				",FunctionalAreaID",
				",AccountAllocationCode,DepreciationAreaCode,CostCenterCode,CostOrderCode,WBSElementCode,FunctionalAreaCode",
				",sum(OrdinaryDepMoney) As OrdinaryDepMoney,sum(SpecialDepMoney) As SpecialDepMoney,sum(UnPlannedDepMoney) As UnPlannedDepMoney,sum(RevaluedMoney) As RevaluedMoney ");

		sqlMulti.append(" From ", "EAM_AllocatedDepValue");
		sqlMulti.append(" Where ", "DepPostRunSOID", "=").appendPara(docId);
		sqlMulti.append(" Group By ", " CompanyCodeID,AccountAllocationID ,DepreciationAreaID")
				.append(",CostCenterID,CostOrderID,WBSElementID,FunctionalAreaID").append(",", "AccountAllocationCode", ",").append("DepreciationAreaCode", ",", "CostCenterCode", ",", "CostOrderCode",
						",", "WBSElementCode", ",", "FunctionalAreaCode");

		sqlMulti.append(" order by ").append("AccountAllocationCode", ",", "DepreciationAreaCode", ",", "CostCenterCode", ",",
				"CostOrderCode", ",", "WBSElementCode", ",", "FunctionalAreaCode");

		DataTable rsValues = getMidContext().getResultSet(sqlMulti);

		// 凭证明细
		if (null == rsValues || rsValues.size() == 0) {
			return;
		}

		rsValues.first();
		for (int i = 0; i < rsValues.size(); i++) {
			Long accID = null;
			Long daID = null;
			Long costCenterID = null;
			Long wbsElementID = null;
			Long orderBillID = null;
			Long functionalAreaID = null;

			ValueDataAM valueData = new ValueDataAM(this.getMidContext(), valueBeans, docKey, docId, docId);

			setHeaderFields(valueData, head);
			// The line tag is set after setHeaderFields and separates these lines from the "AMD"
			// lines of the first pass.
			valueData.setLID("AMF");

			accID = rsValues.getLong("AccountAllocationID");
			valueData.setAMAccAllocationID(accID);
			valueData.setBeanDict("AccountAllocationID", accID);


			daID = rsValues.getLong("DepreciationAreaID");
			valueData.setAMDepreciationAreaID(daID);
			valueData.setBeanDict("DepreciationAreaID", daID);

			functionalAreaID = rsValues.getLong("FunctionalAreaID");
			// The functional area is applied without a check, unlike the cost objects below.
			valueData.setFunctionalAreaID(functionalAreaID);

			costCenterID = rsValues.getLong("CostCenterID");
			valueData.setAMOrdinaryDepMoney(rsValues.getNumeric("OrdinaryDepMoney"));
			valueData.setAMSpecialDepMoney(rsValues.getNumeric("SpecialDepMoney"));
			valueData.setAMUnPlannedDepMoney(rsValues.getNumeric("UnPlannedDepMoney"));

			valueData.setAMRevaluationValueMoney(rsValues.getNumeric("RevaluedMoney"));

			// 按有效的科目分配对象决定设置哪些成本对象
			String effectiveFields = valueData.getEffectiveAccountAsgnObject(0L, 2, daID,
					head.getCompanyCodeID());

			if (costCenterID > 0 && effectiveFields.contains(":KOSTL:")) {
				valueData.setCostCenterID(costCenterID);
			}

			orderBillID = rsValues.getLong("CostOrderID");
			if (orderBillID > 0 && effectiveFields.contains(":CAUFN:")) {
				valueData.setOrderBillID(orderBillID, "01");
			}

			wbsElementID = rsValues.getLong("WBSElementID");
			if (wbsElementID > 0 && effectiveFields.contains(":PS_PSP_PNR2:")) {
				valueData.setWBSElementID(wbsElementID);
			}


			// Called after all cost objects are settled, with the cost element already on the
			// bean.
			valueData.setBusinessAreaIDAndProfitCenterIDByValueData("01", valueData.getAmCostElementID());

			if (groupingEnabled) {

				EAM_DepGroupingFieldRecord groupingItem = groupingFieldRecord.newEAM_DepGroupingFieldRecord();
				groupingItem.setDepPostRunSOID(valueData.getBillID());
				groupingItem.setLID("AMF");

				// The ids are recorded as read from the row, including ones that the
				// effective-field check kept off the bean.
				StringBuffer sb = new StringBuffer();
				sb.append("CompanyCodeID").append(":").append(rsValues.getLong("CompanyCodeID")).append(";")
						.append("DepreciationAreaID").append(":").append(daID).append(";")
						.append("AccountAllocationID").append(":").append(accID).append(";")
						.append("CostCenterID").append(":").append(costCenterID).append(";")
						.append("CostOrderID").append(":").append(orderBillID).append(";")
						.append("WBSElementID").append(":").append(wbsElementID).append(";")
						.append("FunctionalAreaID").append(":").append(functionalAreaID).append(";");
				groupingItem.setGroupingField(sb.toString());

				valueData.setAmDepGroupingFieldRecordID(groupingItem.getOID());
			}

			// Advances the cursor for the next iteration; without this call every bean would
			// repeat the first row.
			rsValues.next();
		}
	}
}
