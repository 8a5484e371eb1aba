/*
 * Settles an asset-under-construction card onto receiver asset cards. Change details on the source
 * card are first linked to a maintenance settlement rule; at execution, each linked detail's
 * undistributed money is split over the rule's lines by fixed amount, percentage or weight.
 * assetsChangeByConstructionInProgress drives the run under write locks on every card it touches.
 * It writes settlement rows (positive on receivers, negative on the source), one aggregated
 * change-detail bill, a GL voucher and a depreciation rebuild. In a test run the same writes go
 * into a separate mid context that is rolled back, and the per-line results are shown in a result
 * form; the simulate and changeDetails fields carry that mode into the private helpers.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_ConstructionResult;
import com.vellelia.erp.billentity.AM_ConstructionRuleRelation;
import com.vellelia.erp.billentity.AM_Construction_Execute;
import com.vellelia.erp.billentity.AM_MaintenanceSettlementRule;
import com.vellelia.erp.billentity.AM_SettlementOfAucDetail;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_ConstructionRulelation;
import com.vellelia.erp.billentity.EAM_MSettlementRuleDtl;
import com.vellelia.erp.billentity.EAM_SettlementOfAucDetail;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.TransactionTypeFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.MutableTriple;
import org.json.JSONObject;

/**
 * Instance fields hold state set during a settlement run and read by the private helpers, so the
 * helpers behave according to what the public method on the same instance has already set.
 */
public class ConstructionFormula extends EntityContextAction {

	public ConstructionFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Shared helper used for the depreciation-area comparison, extra change-detail fields, yearly
	 * totals, the scrap-sign step and the depreciation rebuild; built once from the mid context
	 * when the instance is created.
	 */
	private AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(getMidContext());
	/**
	 * Set to true by assetsChangeByConstructionInProgress for a test run; createSettlementDetail
	 * and createChangeDetail then write into the simulation context instead of saving through this
	 * action.
	 */
	private Boolean simulate = false;
	/**
	 * Filled by createChangeDetail in simulate mode with the unsaved change-detail rows, which are
	 * then handed to voucher generation through a context parameter.
	 */
	List<EAM_ChangeDetail> changeDetails = null;

	/**
	 * 获取界面上选中的行中的关联转固规则ID， 若选中的多行时，仅需返回任意一行的分配规则ID即可
	 */
	public Long getSelectedSettleRuleID() throws Throwable {
		// Starts at 0, so when no row is selected the caller receives 0.
		Long ruleID = new Long(0);
		RichDocument iDoc = this.getMidContext().getRichDocument();

		// The detail table is found through the field key ChangeDetailID, so the lookup does not
		// depend on the table key the form uses.
		IDLookup idLookup = IDLookup.getIDLookup(iDoc.getMetaForm());
		String tableKey = idLookup.getTableKeyByFieldKey("ChangeDetailID");
		DataTable data = iDoc.getDataTable(tableKey);
		if (data == null || data.size() == 0) {
			return 0L;
		}

		for (int i = 0; i < data.size(); i++) {
			// getValue takes a row bookmark rather than a loop position, so each position is
			// mapped to its bookmark first.
			int rowIndex = data.getBookmark(i);
			if (TypeConvertor.toBoolean(iDoc.getValue("IsSelect", rowIndex))) {
				ruleID = TypeConvertor.toLong(iDoc.getValue("RuleID", rowIndex));
				// Only a positive rule ID ends the search. A selected row with no rule is skipped,
				// so selected rows holding 0 and then 7 give 7. If no selected row has a positive
				// rule, the last selected row's value is returned.
				if (ruleID > 0) {
					return ruleID;
				}
			}
		}

		return ruleID;
	}

	/**
	 * 执行资产卡片在建工程转固，并传到前端界面，生成费用明细表
	 */
	public void executeConstructionInProgress() throws Throwable {

		// 取得当前实体上下文中的数据
		AM_Construction_Execute construcitonExecute = AM_Construction_Execute.parseDocument(getDocument());
		// The settlement run below happens before the result form is built. In a real run all
		// postings are saved by then; any exception it raises stops the form from opening.
		PeriodFormula periodFormula = new PeriodFormula(this);

		// 获取凭证类型为AA的BillVoucherTypeID
		BK_VoucherType fiVoucherTypeEntity = BK_VoucherType.loader(getMidContext()).Code("AA").loadNotNull();
		// 系统日期
		Long sysDate = ERPDateUtil.getNowDateLong();

		// 根据在建工程的分摊规则生成在建工程结算明细表
		DataTable rulesManyDtl = this.assetsChangeByConstructionInProgress();

		// The period type comes from the company code; it is used here to turn the posting date
		// into the header's fiscal year, while the settlement itself uses the asset value date.
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), construcitonExecute.getCompanyCodeID()).getPeriodTypeID();

		// Builds the result form's header table with exactly one row, copying the execute bill's
		// header fields into it.
		DataTable dtDetail = ERPDataTableUtil.generateDataTable(AM_ConstructionResult.metaForm(getMidContext()), "EAM_ConstructionResult");
		dtDetail.beforeFirst();

		int row = dtDetail.insert();
		dtDetail.setObject(row, "CompanyCodeID", construcitonExecute.getCompanyCodeID());
		dtDetail.setObject(row, "AssetCardSOID", construcitonExecute.getAssetCardSOID());
		dtDetail.setObject(row, "Period", construcitonExecute.getPeriod());
		dtDetail.setObject(row, "FiscalYear", periodFormula.getYearByDate(periodTypeID,construcitonExecute.getPostingDate()));
		dtDetail.setObject(row, "VoucherTypeID", fiVoucherTypeEntity.getSOID());
		dtDetail.setObject(row, "PostingDate", construcitonExecute.getPostingDate());
		dtDetail.setObject(row, "AssetValueDate", construcitonExecute.getAssetValueDate());
		dtDetail.setObject(row, "DocumentDate", construcitonExecute.getDocumentDate());
		// ValidDate is stamped with the current system date, not a date taken from the execute
		// bill.
		dtDetail.setObject(row, "ValidDate", sysDate);

		// The new result document pairs that header with the detail rows returned by the
		// settlement run, one row per rule line per relation.
		RichDocument iDoc = MidContextTool.newDocument(getMidContext(), "AM_ConstructionResult");
		iDoc.setDataTable("EAM_ConstructionResult", dtDetail);
		iDoc.setDataTable("EAM_ConstructionResultDtl", rulesManyDtl);
		iDoc.setNormal();

		JSONObject jso = new JSONObject();
		jso.put("formKey", "AM_ConstructionResult");
		jso.put("doc", iDoc.toJSON());

		// NewFormShow opens the result form on the client, carrying the serialized document in the
		// doc field of the JSON.
		getDocument().appendUICommand(new UICommand("NewFormShow", jso));
	}

	/**
	 * 分离资产变动明细关联的分摊规则
	 * @param changeDetailIDs 逗号分隔的资产变动明细ID
	 */
	public void separateConstructionRule(String changeDetailIDs) throws Throwable {

		// String.split drops trailing empty strings, so input made only of commas gives an empty
		// array and returns here. An empty string still gives one empty element.
		String[] changeDetailIDArray = changeDetailIDs.split(",");
		if (changeDetailIDArray.length == 0) {
			return;
		}

		// 停用资产卡片转固规则列表中的数据
		for (int i = 0; i < changeDetailIDArray.length; i++) {
			Long changeDetailID = TypeConvertor.toLong(changeDetailIDArray[i]);

			// Only the active relation (RowStatus 1) of each change detail is touched. Status 0
			// means deactivated, and status 2 is set after a real settlement.
			EAM_ConstructionRulelation constructionRulelation = EAM_ConstructionRulelation.loader(getMidContext()).ChangeDetailID(changeDetailID).RowStatus(1).load();
			if (constructionRulelation != null) {
				// The row is kept and only marked 0, so it stays on record, while every loader in
				// this class that filters on status 1 ignores it.
				constructionRulelation.setRowStatus(0);
				save(constructionRulelation, "AM_ConstructionRuleRelation");
			}
		}
	}

	/**
	 * 保存资产变更明细与转固规则之间的关联
	 * @param changeDetailIDs 逗号分隔的资产变动明细ID
	 */
	public void saveConstructionRuleRelation(String changeDetailIDs) throws Throwable {
		String[] changeDetailIDArray = changeDetailIDs.split(",");
		if (changeDetailIDArray.length == 0) {
			return;
		}

		// The rule comes from the maintenance settlement rule form currently open; its SOID
		// becomes the DistributionRuleID of every relation written below.
		AM_MaintenanceSettlementRule maintenanceSettlementRule = AM_MaintenanceSettlementRule.parseDocument(this.getMidContext().getRichDocument());
		// A rule without detail lines saves nothing and leaves existing relations untouched.
		if (maintenanceSettlementRule.eam_mSettlementRuleDtls() == null || maintenanceSettlementRule.eam_mSettlementRuleDtls().size() == 0) {
			return;
		}

		Long distributionRuleID = maintenanceSettlementRule.getSOID();
		List<BigDecimal> moneyList = maintenanceSettlementRule.valueListBigDecimal("Dtl_MSRuleMoney");
		boolean hasMoney = false;
		// hasMoney becomes true if any line carries a fixed amount greater than zero.
		for (BigDecimal money : moneyList) {
			if (money.compareTo(BigDecimal.ZERO) > 0) {
				hasMoney = true;
			}
		}

		// A rule with any fixed amount may be linked to a single change detail per call. Two or
		// more IDs with such a rule raise the error before any relation is changed.
		if (changeDetailIDArray.length > 1 && hasMoney == true) {
			MessageFacade.throwException("CONSTRUCTIONFORMULA000");
		}

		for (int i = 0; i < changeDetailIDArray.length; i++) {
			Long changeDetailID = TypeConvertor.toLong(changeDetailIDArray[i]);
			// The change detail supplies the asset card and depreciation area copied onto the new
			// relation.
			EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(getMidContext()).OID(changeDetailID).loadNotNull();
			
			//停用已有的【资产转固、资产关联交易没有转固的规则】档案中明细的数据
			EAM_ConstructionRulelation constructionRulelation = EAM_ConstructionRulelation.loader(getMidContext()).ChangeDetailID(changeDetailID).RowStatus(1).load();
			// Deactivating the old relation before adding the new one keeps at most one active
			// relation per change detail, provided all writes go through this method.
			if (constructionRulelation != null) {
				constructionRulelation.setRowStatus(0);
				save(constructionRulelation, "AM_ConstructionRuleRelation");
			}

			//保存档案【资产转固、资产关联交易没有转固的规则】
			AM_ConstructionRuleRelation constructionRuleRelation = newBillEntity(AM_ConstructionRuleRelation.class);
			EAM_ConstructionRulelation constructionRulelationNew = constructionRuleRelation.newEAM_ConstructionRulelation();
			constructionRulelationNew.setChangeDetailID(changeDetailID);
			constructionRulelationNew.setDistributionRuleID(distributionRuleID);
			constructionRulelationNew.setAssetCardSOID(changeDetail.getAssetCardSOID());	
			constructionRulelationNew.setDepreciationAreaID(changeDetail.getDepreciationAreaID());	
			// Status 1 makes the relation visible to assetsChangeByConstructionInProgress, which
			// loads active relations by asset card.
			constructionRulelationNew.setRowStatus(1);
			save(constructionRuleRelation);
		}
	}

	/**
	 * 根据在建工程关联的分配规则生成在建工程结算明细表数据
	 */
	public DataTable assetsChangeByConstructionInProgress() throws Throwable {

		// 取得当前实体上下文中的数据
		AM_Construction_Execute execute = AM_Construction_Execute
				.parseDocument(getDocument());
		// All header values for the run are read once from the execute form.
		Long assetCardSOID = execute.getAssetCardSOID(); // 资产卡片SOID
		Long companyCodeID = execute.getCompanyCodeID(); // 公司代码

		// The lock value is built from client, company code and card SOID. The source card is
		// locked for write ("W") before any data is read.
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(getMidContext());
		//加锁信息的数组，用于后面解锁释放
		List<MutableTriple> lockArray = new ArrayList<>();
		Long clientID = getMidContext().getClientID();
		String lockValue = null;

		lockValue = BusinessLockUtils.genLockValue(clientID, companyCodeID, assetCardSOID);
		businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
		// Every lock taken in this method is recorded here; receiver-card locks are appended
		// inside the settlement loop. The finally block releases them all, on success or on
		// failure.
		lockArray.add(MutableTriple.of("AM_AssetCard", lockValue, "W"));

		DataTable dt = null;
		RichDocumentContext simulateRichDocumentContext = null;
		try {
			Long assetValueDate = execute.getAssetValueDate();
			Long postingDate = execute.getPostingDate();
			int isTestRun = execute.getIsTestRun();

			// A test run gets a new mid context sharing the current document. Settlement rows,
			// change details and the voucher are written there and rolled back at the end.
			if (isTestRun == 1) {
				simulate = true;
				simulateRichDocumentContext = getMidContext().newMidContext();
				simulateRichDocumentContext.setDocument(getDocument());
			}

			PeriodFormula periodFormula = new PeriodFormula(this);
			Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
			// The fiscal year of the asset value date is passed later to the scrap-sign step.
			int fiscalYear = periodFormula.getYearByDate(periodTypeID, assetValueDate);
			//声明变量：存放结算结果
			dt = ERPDataTableUtil.generateDataTable(AM_ConstructionResult.metaForm(getMidContext()), "EAM_ConstructionResultDtl");
			// First pass over the active relations, before any money is computed.
			List<EAM_ConstructionRulelation> constructionRulelationList = EAM_ConstructionRulelation.loader(getMidContext()).AssetCardSOID(assetCardSOID).RowStatus(1).loadList();

			if (constructionRulelationList != null && constructionRulelationList.size() > 0) {
				for (EAM_ConstructionRulelation constructionRulelation : constructionRulelationList) {
					EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(getMidContext()).OID(constructionRulelation.getChangeDetailID()).loadNotNull();
					// A relation whose change detail has been reversed is deactivated, so it drops
					// out of this run.
					if (changeDetail.getReversalDetailID() > 0) {
						constructionRulelation.setRowStatus(0);
					}

					// Any linked change detail whose asset value date is later than the execute
					// bill's asset value date aborts the whole run; for example, a detail valued
					// one day after the execute date fails here.
					if (changeDetail.getAssetValueDate().compareTo(assetValueDate) > 0) {
						MessageFacade.throwException("CONSTRUCTIONFORMULA001");
					}
				}
				// The status changes are saved before the reload below, so deactivated relations
				// are not picked up again.
				save(constructionRulelationList);
			}

			// Reloads the relations that are still active; if none are left, the run stops with an
			// error.
			List<EAM_ConstructionRulelation> rulelations = EAM_ConstructionRulelation.loader(getMidContext()).AssetCardSOID(assetCardSOID).RowStatus(1).loadList();
			if (rulelations == null || rulelations.size() == 0) {
				MessageFacade.throwException("CONSTRUCTIONFORMULA002");
			}

			// The execute bill's OID is written as the business document SOID on every settlement
			// row and change detail, and createChangeDetail later searches by it.
			Long billID = execute.getOID();
			// The two transaction types are loaded by code. The first is used for receiver (debit)
			// rows and the second for source (credit) rows.
			Long TransactionType = AM_TransactionType.loader(getMidContext()).Code("346").load().getOID();
			Long TransactionTypeDetail = AM_TransactionType.loader(getMidContext()).Code("345").load().getOID();

			// Every result row and change detail uses the company code's currency.
			Long currencyID = BK_CompanyCode.load(getMidContext(), companyCodeID).getCurrencyID();
			// Collects the distinct card SOIDs (each receiver plus the source) whose depreciation
			// is rebuilt at the end; keys and values are the same.
			HashMap<Long, Long> map = new HashMap<>();
			// Total undistributed money per depreciation area, summed over the rows of each linked
			// detail's change bill; createChangeDetail divides by it.
			Map<Long, BigDecimal> moneyByDepArea = new HashMap<>();
			// Revaluation data cached per depreciation area; createChangeDetail reads entries 0
			// and 1 of each list.
			HashMap<Long, List<BigDecimal>> ratioByDepArea = new HashMap<>();
			BalanceSheetRevaluationFormula balanceSheetRevaluationFormula = new BalanceSheetRevaluationFormula(getMidContext());

			// First loop only gathers the totals; no money is split here.
			for (EAM_ConstructionRulelation rulelation : rulelations) {
				Long changeDetailID = rulelation.getChangeDetailID();
				Long depreciationAreaID = rulelation.getDepreciationAreaID();
				Long distributionRuleID = rulelation.getDistributionRuleID();

				// 根据转固规则详细信息，查询指定的资产变动明细
				EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(getMidContext()).OID(changeDetailID).loadNotNull();
				Long changeDetailSOID = changeDetail.getSOID();
				List<EAM_ChangeDetail> changeDetails = EAM_ChangeDetail.loader(getMidContext()).SOID(changeDetailSOID).loadListNotNull();
				for (EAM_ChangeDetail loopChangeDetail : changeDetails) {
					Long loopDepreciationAreaID = loopChangeDetail.getDepreciationAreaID();
					BigDecimal loopUndistributedMoney = loopChangeDetail.getUndistributedMoney();
					BigDecimal money = moneyByDepArea.get(loopDepreciationAreaID);
					if (money == null) {
						moneyByDepArea.put(loopDepreciationAreaID, loopUndistributedMoney);
					} else {
						moneyByDepArea.put(loopDepreciationAreaID, money.add(loopUndistributedMoney));
					}

				}

				List<BigDecimal> ratios = ratioByDepArea.get(depreciationAreaID);
				if (ratios == null) {
					// Fetched once per area and reused for later relations in the same area.
					ratios = balanceSheetRevaluationFormula.getChangeTimeYearRevaluationData(companyCodeID, assetCardSOID, assetValueDate, depreciationAreaID, 2);
					ratioByDepArea.put(depreciationAreaID, ratios);
				}
			}
			// Second loop splits each relation's money over its rule lines.
			for (EAM_ConstructionRulelation rulelation : rulelations) {
				// 关联的资产变动明细的信息
				Long changeDetailID = rulelation.getChangeDetailID();

				// 根据转固规则详细信息，查询指定的资产变动明细
				EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(getMidContext()).OID(changeDetailID).loadNotNull();
				// Only this detail's own undistributed money is split, not the per-area total
				// gathered above.
				BigDecimal changeMoney = changeDetail.getUndistributedMoney();
				BigDecimal allocatedSum = BigDecimal.ZERO;
				Long distributionRuleID = rulelation.getDistributionRuleID();

				// The rule is loaded by the ID stored on the relation when it was saved.
				AM_MaintenanceSettlementRule maintenanceSettlementRule = AM_MaintenanceSettlementRule.load(getMidContext(), distributionRuleID);
				BigDecimal weightTotle = BigDecimal.ZERO;
				BigDecimal percentageTotle = BigDecimal.ZERO;
				boolean percentAllocMode = false;

				// 计算比例、权重的合计值
				for (EAM_MSettlementRuleDtl settlementDtl : maintenanceSettlementRule.eam_mSettlementRuleDtls()) {
					// Sums run over every line, including lines that use a fixed amount, and
					// weight shares are divided by this full weight total.
					weightTotle = weightTotle.add(settlementDtl.getWeight());
					percentageTotle = percentageTotle.add(settlementDtl.getPercentage());
				}

				// 比例合计值大于100时，抛出异常；等于100时采用比例分配模式
				if (percentageTotle.compareTo(BigDecimal.valueOf(100)) >= 0) {
					// Percentages above 100 raise an error. Exactly 100 turns on percent mode,
					// where the last line takes the remainder; for example, 30 plus 70 qualifies.
					if (percentageTotle.compareTo(BigDecimal.valueOf(100)) > 0) {
						MessageFacade.throwException("CONSTRUCTIONFORMULA003");
					}
					percentAllocMode = true;
				}

				// ruleLineCount and index identify the last line, which absorbs rounding
				// differences.
				int ruleLineCount = maintenanceSettlementRule.eam_mSettlementRuleDtls().size();
				int index = 0;

				// 遍历比例档案的比例/权重行，生成在建工程结算存储表的对应数据
				for (EAM_MSettlementRuleDtl mSettlementRuleDtl : maintenanceSettlementRule.eam_mSettlementRuleDtls()) {
					// 转固结算到的目标卡片SOID
					Long changeAssetCardSOID = mSettlementRuleDtl.getSettleReceiverID();

					// Each receiver card is locked for write before its amount is computed. The
					// lock is recorded for release in the finally block.
					String lockReveiverValue = BusinessLockUtils.genLockValue(clientID, companyCodeID, changeAssetCardSOID);
					businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockReveiverValue, "加锁", "W");
					lockArray.add(MutableTriple.of("AM_AssetCard", lockReveiverValue, "W"));

					// 结算费用的计算
					BigDecimal currentValueMoney = BigDecimal.ZERO;

					// 结算金额优先，其次按比例，再次按权重
					if (mSettlementRuleDtl.getMSRuleMoney().compareTo(BigDecimal.ZERO) > 0) {
						// A positive fixed amount is taken as is and overrides any percentage or
						// weight on the same line.
						currentValueMoney = mSettlementRuleDtl.getMSRuleMoney();
					} else {
						// 比例分配模式采用剩余补差额模式
						if (mSettlementRuleDtl.getPercentage().compareTo(BigDecimal.ZERO) > 0) {

							// In percent mode the last line takes whatever is left. With money
							// 1000.00 and percentages 33.33, 33.33 and 33.34, the first two lines
							// get 333.30 each and the last gets 1000 minus 666.60, that is 333.40.
							if (percentAllocMode == true && index == ruleLineCount - 1) {
								currentValueMoney = changeMoney.subtract(allocatedSum);
							} else {
								// A non-final percentage share is rounded half-up to 2 decimals;
								// for example, 1000 times 33.33 divided by 100 gives 333.30.
								currentValueMoney = changeMoney
										.multiply(mSettlementRuleDtl.getPercentage())
										.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
							}

						} else if (weightTotle.compareTo(BigDecimal.ZERO) > 0) {
							//最后一行采用剩余补差额模式
							if (index == ruleLineCount - 1) {
								// The last line takes the remainder when weights apply. With money
								// 100 and weights 1, 1 and 1, the first two lines get 33.3333 each
								// (scale 4) and the last gets 33.3334.
								currentValueMoney = changeMoney.subtract(allocatedSum);
							} else {
								// The weight share divides by the total weight of all lines,
								// rounded half-up to 4 decimals.
								currentValueMoney = changeMoney
										.multiply(mSettlementRuleDtl.getWeight())
										.divide(weightTotle, 4, RoundingMode.HALF_UP);
							}
						}
					}

					// The running total may not exceed the change money in absolute value. With
					// money 500 and fixed amounts 300 and 300, the second line fails here.
					allocatedSum = allocatedSum.add(currentValueMoney);
					if (allocatedSum.abs().compareTo(changeMoney.abs()) > 0 ){
						MessageFacade.throwException("CONSTRUCTIONFORMULA003");
					}

					// index is advanced only after the amount is computed, so index ==
					// ruleLineCount - 1 holds exactly on the last line.
					index++;

					// 设置数据档案的值
					int newRow = dt.insert();
					// One result row per rule line is built in both modes, for display in the
					// result form.
					dt.setObject(newRow, "AccountAllocationCategory_NODB", "资产");
					dt.setObject(newRow, "SettleReceiverID", changeAssetCardSOID);
					// The receiver's main asset number is loaded per row for display.
					dt.setObject(newRow, "AMDocumentNo_Sec_NODB", EAM_AssetCard.load(getMidContext(), changeAssetCardSOID).getMainAssetNumber());
					dt.setObject(newRow, "TransactionTypeID", TransactionType);
					dt.setObject(newRow, "ChargeMoney", currentValueMoney);
					dt.setObject(newRow, "CurrencyID", currencyID);

					// 仅在建工程转固，才能执行资产变更
					if (isTestRun != 1) {
						// A real run posts the settlement rows in the main context and records
						// both cards for the depreciation rebuild.
						createSettlementDetail(TransactionType, TransactionTypeDetail, changeAssetCardSOID, assetCardSOID, currentValueMoney,
								companyCodeID, assetValueDate, postingDate, billID, currencyID, changeDetail.getOID(), distributionRuleID, getMidContext());
						if (!map.containsKey(changeAssetCardSOID)) {
							map.put(changeAssetCardSOID, changeAssetCardSOID);
						}
						if (!map.containsKey(assetCardSOID)) {
							map.put(assetCardSOID, assetCardSOID);
						}
					}
					//执行试算
					if (simulate) {
						// In a test run simulate was set above, so the same settlement rows go to
						// the simulation context instead.
						createSettlementDetail(TransactionType, TransactionTypeDetail, changeAssetCardSOID, assetCardSOID, currentValueMoney,
								companyCodeID, assetValueDate, postingDate, billID, currencyID, changeDetail.getOID(), distributionRuleID, simulateRichDocumentContext);
					}
				}

				// After all lines of a real run, the detail's undistributed money drops by the
				// allocated total, and the relation gets status 2. It is then no longer loaded by
				// the status-1 queries.
				if (isTestRun != 1) {
					// 循环结束后，需要减少资产变动明细的undistributedMoney；
					reduceUndistributedMoney(assetCardSOID, changeDetailID, allocatedSum);

					// 更新规则行状态
					rulelation.setRowStatus(2);
				}
			}

			if (isTestRun != 1) {
				// Saves the status-2 relations only after every relation has been settled.
				save(rulelations);

				// 生成资产变动明细
				Long createdChangeDetailID = createChangeDetail(TransactionType, TransactionTypeDetail, assetCardSOID, companyCodeID, assetValueDate, postingDate, billID, currencyID,
						getMidContext(), ratioByDepArea, moneyByDepArea);

				//生成凭证
				MakeGLVoucher makeGLVoucher = new MakeGLVoucher(getMidContext());
				// The voucher is generated from the change-detail bill whose SOID
				// createChangeDetail returned.
				makeGLVoucher.genVoucher("AM_ChangeDetail", createdChangeDetailID);

				// Called with the source card, the fiscal year of the asset value date, the
				// execute bill and the source-side transaction type.
				assetsChangeFormula.dealChangeDtlCompScrapSign(assetCardSOID, fiscalYear, billID, TransactionTypeDetail);

				// 封装重新计算折旧【调用接口】的数据，重新计算折旧
				assetsChangeFormula.reBuildDepreValue(map, assetValueDate);
			} else {  //试算：在模拟上下文中生成资产变动明细和凭证，完成后回滚
				// The thread-local SimulateDocumentMap is set to a new empty map before the
				// simulated change details are built.
				RichDocumentDefaultCmd.setThreadLocalData("SimulateDocumentMap", new HashMap<>());
				// In simulate mode createChangeDetail does not save; it leaves the rows in the
				// changeDetails field instead.
				Long createdChangeDetailID = createChangeDetail(TransactionType, TransactionTypeDetail, assetCardSOID, companyCodeID, assetValueDate, postingDate, billID, currencyID,
						simulateRichDocumentContext, ratioByDepArea, moneyByDepArea);
				HashMap<String, List<EAM_ChangeDetail>> changeDetailMap = new HashMap<>();
				// The unsaved rows are passed under the key AM_ChangeDetail so voucher generation
				// in the simulation context can read them. The parameter is removed right after.
				changeDetailMap.put("AM_ChangeDetail", changeDetails);
				simulateRichDocumentContext.setPara("simulateConstructionRstRunMap", changeDetailMap);
				//生成会计凭证时从试算结果取数
				MakeGLVoucher makeGLVoucher = new MakeGLVoucher(simulateRichDocumentContext);
				makeGLVoucher.genVoucher("AM_ChangeDetail", createdChangeDetailID);
				simulateRichDocumentContext.removePara("simulateConstructionRstRunMap");

				// Rollback and then close discard every write made in the simulation context.
				simulateRichDocumentContext.rollback();
				simulateRichDocumentContext.close();
			}
		} catch (Throwable e) {
			// On failure the simulation context is rolled back and closed before the exception is
			// rethrown; the main context is not rolled back here.
			if (simulateRichDocumentContext != null) {
				simulateRichDocumentContext.rollback();
				simulateRichDocumentContext.close();
			}
			throw e;
		} finally {
			//先释放锁操作
			if(lockArray.size() > 0){
				// Releases each recorded lock in the order it was taken, using the same form key,
				// value and type as when it was added.
				for(MutableTriple tri : lockArray){
					String formKey = (String)tri.getLeft();
					String reLockValue = (String)tri.getMiddle();
					String reLockType = (String)tri.getRight();
					businessLockFormula.unLockByLockValue(formKey,reLockValue,reLockType);
				}
			}
		}
		// Holds one row per rule line per settled relation, used as the result form's detail
		// table.
		return dt;
	}

	/**
	 * 创建结算明细
	 * @param transactionId 目标资产卡片的事务类型
	 * @param creditTransactionId 源在建工程资产卡片的事务类型
	 * @param changeAssetCardSOID 转固的目标资产卡片
	 * @param assetCardSOID 源在建工程的资产卡片
	 * @param currentValueMoney 金额
	 * @param settlementDocumentID 业务单据ID
	 * @param changeDetailID 资产变动明细ID
	 * @param distributionRuleID 结算规则ID
	 * @param simulateRichDocumentContext 试算时使用的上下文
	 */
	private void createSettlementDetail(Long transactionId, Long creditTransactionId, Long changeAssetCardSOID, Long assetCardSOID,
									   BigDecimal currentValueMoney, Long companyCodeID, Long assetValueDate, Long postingDate,
									   Long settlementDocumentID, Long currencyID, Long changeDetailID,
									   Long distributionRuleID, RichDocumentContext simulateRichDocumentContext) throws Throwable {

		//源在建工程资产卡片与转固的目标资产卡片的折旧范围不一致时报错
		List<EAM_AssetCard_Depreciation> sourceDepreciationList = EAM_AssetCard_Depreciation.loader(getMidContext()).SOID(changeAssetCardSOID).loadListNotNull();
		// sourceDepreciationList holds the receiver card's areas and changeDepreciationList holds
		// the construction card's areas.
		List<EAM_AssetCard_Depreciation> changeDepreciationList = EAM_AssetCard_Depreciation.loader(getMidContext()).SOID(assetCardSOID).loadListNotNull();
		// The two area sets are compared first; a mismatch skips all writes and raises the error
		// at the end of the method.
		boolean sameArea = assetsChangeFormula.isSameDepreciationArea(changeDepreciationList, sourceDepreciationList);

		if (sameArea) {
			PeriodFormula periodFormula = new PeriodFormula(this);
			Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
			// The receiver card is loaded through its DA_SOID so its acquisition fields can be
			// updated.
			AM_AssetCard changeAssetCard = AM_AssetCard.loader(getMidContext()).DA_SOID(changeAssetCardSOID).loadNotNull();		
			// When the receiver transaction type has classification 3 and the receiver's first
			// acquisition date is later than the asset value date, the date is moved back.
			// Purchase year and period are then taken from the posting date; this is saved only in
			// a real run.
			int classification = new TransactionTypeFormula(_context).getClassificationBytransactionTypeID(transactionId);
			if (classification == 3) {
				if (changeAssetCard.getFirstAcquisitionDate() > assetValueDate) {
					changeAssetCard.setFirstAcquisitionDate(assetValueDate);
					changeAssetCard.setPurchaseFiscalYear(periodFormula.getYearByDate(periodTypeID, postingDate));
					changeAssetCard.setPurchaseFiscalPeriod(periodFormula.getPeriodByDate(periodTypeID, postingDate));
				
					if (!simulate) {
						save(changeAssetCard);
					}
				}
			}

			// The current form's source key is stored on every row; createChangeDetail filters
			// settlement rows by the same key.
			String businessDocumentFormKey = IDLookup.getSourceKey(getRichDocument().getMetaForm());
			AM_SettlementOfAucDetail settlementOfAucDetail = null;
			// In simulate mode the settlement bill is created in the simulation context, so that
			// later loaders in that context can find it.
			if(simulate){
				settlementOfAucDetail	 = EntityContext.newBillEntity(simulateRichDocumentContext, AM_SettlementOfAucDetail.class, true, null);
			}else{
				settlementOfAucDetail = newBillEntity(AM_SettlementOfAucDetail.class);
			}
			//结算明细，正向：目标资产卡片
			for(EAM_AssetCard_Depreciation depreciation : sourceDepreciationList){
				
				// Each receiver area gets a positive row with the full amount. For example, 333.30
				// with two areas gives two rows of 333.30.
				BigDecimal detailMoney = currentValueMoney;
				EAM_SettlementOfAucDetail settlementDetailRow = settlementOfAucDetail.newEAM_SettlementOfAucDetail();

				settlementDetailRow.setAssetCardSOID(changeAssetCardSOID);
				settlementDetailRow.setClientID(getMidContext().getClientID());
				settlementDetailRow.setAcquistitionValueMoney(detailMoney);
				settlementDetailRow.setAPCBusinessMoney(detailMoney);
				settlementDetailRow.setAssetValueDate(assetValueDate);		// 资产价值日期
				settlementDetailRow.setTransactionTypeID(transactionId);
				settlementDetailRow.setBusinessDocumentSOID(settlementDocumentID);
				settlementDetailRow.setBusinessDocumentFormKey(businessDocumentFormKey);
				settlementDetailRow.setChangeMoney(detailMoney);
				settlementDetailRow.setCompanyCodeID(companyCodeID);
				settlementDetailRow.setDepreciationAreaID(depreciation.getDepreciationAreaID());

				settlementDetailRow.setRuleID(distributionRuleID);
				// 设置业务单据明细ID
				if (changeDetailID > 0) {
					// Links the row to the change detail of the same depreciation area, or to 0 if
					// none is found.
					Long settlementDtlOID = getChangeDetailIDByArea(changeDetailID, depreciation.getDepreciationAreaID());
					settlementDetailRow.setBusinessDocumentDtlOID(settlementDtlOID);
				}
			}

			//结算明细，反向：源在建工程资产卡片，金额取负
			for(EAM_AssetCard_Depreciation depreciation : changeDepreciationList) {
				
				// Each source area gets the amount negated, for example -333.30.
				BigDecimal detailMoney = currentValueMoney.multiply(new BigDecimal(-1));
				EAM_SettlementOfAucDetail settlementDetailRow = settlementOfAucDetail.newEAM_SettlementOfAucDetail();

				settlementDetailRow.setAssetCardSOID(assetCardSOID);
				settlementDetailRow.setClientID(getMidContext().getClientID());
				settlementDetailRow.setAcquistitionValueMoney(detailMoney);
				settlementDetailRow.setAPCBusinessMoney(detailMoney);
				settlementDetailRow.setAssetValueDate(assetValueDate);		// 资产价值日期
				settlementDetailRow.setTransactionTypeID(creditTransactionId);
				settlementDetailRow.setBusinessDocumentSOID(settlementDocumentID);
				settlementDetailRow.setBusinessDocumentFormKey(businessDocumentFormKey);
				settlementDetailRow.setChangeMoney(detailMoney);
				settlementDetailRow.setCompanyCodeID(companyCodeID);
				settlementDetailRow.setDepreciationAreaID(depreciation.getDepreciationAreaID());

				settlementDetailRow.setRuleID(distributionRuleID);
				// 设置业务单据明细ID
				if (changeDetailID > 0) {
					Long settlementDtlOID = getChangeDetailIDByArea(changeDetailID, depreciation.getDepreciationAreaID());
					settlementDetailRow.setBusinessDocumentDtlOID(settlementDtlOID);
				}
			}


			// Both sides are saved together, once, after the two loops.
			if (simulate) {
				EntityContext.save(simulateRichDocumentContext, settlementOfAucDetail);
			} else {
				save(settlementOfAucDetail);
			}

		} else {
			MessageFacade.throwException("ASSETSBATCHTRANSFORMULA011");
		}
	}

	// 循环结束后，需要减少资产变动明细的undistributedMoney
	private void reduceUndistributedMoney(Long assetCardSOID, Long changeDetailID, BigDecimal money) throws Throwable {

		// Loading by both card SOID and OID limits the update to that one detail on this card. For
		// example, 1000 minus an allocated 1000 leaves 0.
		List<EAM_ChangeDetail> changeDetailList = EAM_ChangeDetail
				.loader(getMidContext()).AssetCardSOID(assetCardSOID).OID(changeDetailID).loadListNotNull();
		for (EAM_ChangeDetail changeDetail : changeDetailList) {
			changeDetail.setUndistributedMoney(changeDetail.getUndistributedMoney().subtract(money));
		}
		save(changeDetailList);
	}

	/**
	 * 根据原资产变动明细的ID,以及需要获取明细的折旧范围，获取到相同的业务单据明细ID下，当前业务单据的折旧范围属于当前产生的资产变动的折旧范围的。
	 * @param changeDetailID 原资产变动明细ID
	 * @param depreciationAreaID 折旧范围
	 * @return 对应折旧范围的资产变动明细ID，找不到时为0
	 */
	private Long getChangeDetailIDByArea(Long changeDetailID, Long depreciationAreaID) throws Throwable {
		// Stays 0 when no detail matches the requested area.
		Long settlementDtlOID = new Long(0);
		
		EAM_ChangeDetail sourceChangeDetail = EAM_ChangeDetail.loader(getMidContext()).OID(changeDetailID).loadNotNull();
		// If the given detail is already in the requested area, its own ID is returned.
		if (sourceChangeDetail.getDepreciationAreaID().equals(depreciationAreaID)) {
			settlementDtlOID = changeDetailID;
		} else {
			// 根据业务单据表单key，ID，折旧范围来查询变动行OID
			EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(getMidContext()).BusinessDocumentFormKey(sourceChangeDetail.getBusinessDocumentFormKey()).BusinessDocumentSOID(sourceChangeDetail.getBusinessDocumentSOID()).TransactionTypeID(sourceChangeDetail.getTransactionTypeID()).DepreciationAreaID(depreciationAreaID).load();
			// Otherwise it looks for the sibling row with the same business document form key,
			// SOID and transaction type in the requested area.
			if (changeDetail != null) {
				settlementDtlOID = changeDetail.getOID();
			}
		}
		return settlementDtlOID;
	}
	/**
	 * 创建资产变动明细
	 * @param simulateRichDocumentContext 试算时使用的上下文
	 * @param ratioByDepArea 按折旧范围的重估数据
	 * @param moneyByDepArea 按折旧范围汇总的未分配金额
	 * @return 资产变动明细的SOID
	 */
	private Long createChangeDetail(Long transactionID, Long creditTransactionID, Long changeAssetCardSOID, Long companyCodeID, Long assetValueDate, Long postingDate, Long settlementDocumentID,
									Long currencyID, RichDocumentContext simulateRichDocumentContext, Map<Long, List<BigDecimal>> ratioByDepArea, Map<Long,BigDecimal> moneyByDepArea) throws Throwable {
		// The source card's depreciation areas drive the credit rows built after the receiver
		// loop.
		List<EAM_AssetCard_Depreciation> depreciationList = EAM_AssetCard_Depreciation.loader(getMidContext()).SOID(changeAssetCardSOID).loadListNotNull();
		
		// One bill holds every row: receiver rows first, then source rows. All rows therefore
		// share its SOID.
		AM_ChangeDetail changeDetailBillEntity = newBillEntity(AM_ChangeDetail.class);
		String businessDocumentFormKey = IDLookup.getSourceKey(getRichDocument().getMetaForm());

		PeriodFormula periodFormula = new PeriodFormula(this);
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		// Fiscal year and period come from the asset value date here, while the result header's
		// year comes from the posting date.
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, assetValueDate);
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);
		// Distinct receiver cards, found from the settlement rows of this document that carry the
		// receiver transaction type.
		HashMap<Long, Long> valueMap = new HashMap<>(); // 目标资产卡片去重
		List<EAM_SettlementOfAucDetail> settlementOfAucDetails = null;

		// In simulate mode the settlement rows exist only in the simulation context, so they must
		// be read from there.
		if (simulate) {
			settlementOfAucDetails = EAM_SettlementOfAucDetail.loader(simulateRichDocumentContext).BusinessDocumentSOID(settlementDocumentID).TransactionTypeID(transactionID).loadList();
		} else {
			settlementOfAucDetails = EAM_SettlementOfAucDetail.loader(getMidContext())
					.BusinessDocumentSOID(settlementDocumentID).TransactionTypeID(transactionID).loadList();
		}
		if (settlementOfAucDetails != null && settlementOfAucDetails.size() > 0) {
			for (EAM_SettlementOfAucDetail settlementDetail : settlementOfAucDetails) {
				Long targetAssetCardSOID = settlementDetail.getAssetCardSOID();
				if (!valueMap.containsKey(targetAssetCardSOID)) {
					valueMap.put(targetAssetCardSOID, targetAssetCardSOID);
				}
			}
		}

		for (Map.Entry<Long, Long> entry : valueMap.entrySet()) {
			Long targetAssetCardSOID = TypeConvertor.toLong(entry.getKey());
			BusinessLockFormula lockFormula = new BusinessLockFormula(getMidContext());			
			// The lock value is built here by joining client, company code and card SOID with
			// commas, and the same string is used to unlock in finally.
			lockFormula.addLock("AM_AssetCard", "AM_AssetCard", new StringBuilder().append(TypeConvertor.toString(getMidContext().getClientID())).append(",").append(TypeConvertor.toString(companyCodeID)).append(",")
					.append(TypeConvertor.toString(targetAssetCardSOID)).toString(), "加锁", "W");
			try {
				//目标卡片的折旧范围
				List<EAM_AssetCard_Depreciation> depreciations = EAM_AssetCard_Depreciation.loader(getMidContext()).SOID(targetAssetCardSOID).loadListNotNull();
				// The receiver rows take the receiver card's own company code, which may differ
				// from the execute bill's.
				Long movedCompanyCodeID = EAM_AssetCard.load(getMidContext(), targetAssetCardSOID).getCompanyCodeID();
				for (EAM_AssetCard_Depreciation depreciation : depreciations) {
					
	                EAM_ChangeDetail changeDetailItem = changeDetailBillEntity.newEAM_ChangeDetail();
	                // 结算金额：汇总结算明细
	      			BigDecimal currentValueMoney = BigDecimal.ZERO;
	      			// Sums the change money of this receiver's settlement rows for one area. For
	      			// example, relations giving 333.30 and 200.00 to the same receiver in one run
	      			// sum to 533.30.
	      			if (simulate) {
	      				settlementOfAucDetails = EAM_SettlementOfAucDetail.loader(simulateRichDocumentContext).AssetCardSOID(targetAssetCardSOID).DepreciationAreaID(depreciation.getDepreciationAreaID()).BusinessDocumentSOID(settlementDocumentID).BusinessDocumentFormKey(businessDocumentFormKey).loadList();
	      			} else {
	      				settlementOfAucDetails = EAM_SettlementOfAucDetail.loader(getMidContext()).AssetCardSOID(targetAssetCardSOID).DepreciationAreaID(depreciation.getDepreciationAreaID()).BusinessDocumentSOID(settlementDocumentID).BusinessDocumentFormKey(businessDocumentFormKey).loadList();
	      			}

	      			if (settlementOfAucDetails != null && settlementOfAucDetails.size() > 0) {
	      				for (EAM_SettlementOfAucDetail settlementDetail : settlementOfAucDetails) {
	      					currentValueMoney = currentValueMoney.add(settlementDetail.getChangeMoney());
	      				}
	      				changeDetailItem.setClientID(getMidContext().getClientID());
	      				changeDetailItem.setAssetCardSOID(targetAssetCardSOID);
	      				changeDetailItem.setCompanyCodeID(movedCompanyCodeID);
	      				changeDetailItem.setDepreciationAreaID(depreciation.getDepreciationAreaID());
	      				changeDetailItem.setFiscalPeriod(fiscalPeriod);
	      				changeDetailItem.setAPCBusinessMoney(currentValueMoney);
	      				changeDetailItem.setAcquistitionValueMoney(currentValueMoney);
	      				changeDetailItem.setChangeMoney(currentValueMoney);
	
	      				changeDetailItem.setAssetValueDate(assetValueDate);
	      				changeDetailItem.setPostingDate(postingDate);
	      				changeDetailItem.setFiscalYear(fiscalYear);
	      				changeDetailItem.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
	      				changeDetailItem.setBusinessDocumentFormKey(businessDocumentFormKey);
	      				changeDetailItem.setBusinessDocumentSOID(settlementDocumentID);
	
	      				changeDetailItem.setTransactionTypeID(transactionID);
	
	      				changeDetailItem.setCurrencyID(currencyID);
	      				
	      				moneyByDepArea.get(depreciation.getOID());
	      				
	      				//proRevPastYearMoney, proOrdDepCurrentYearMoney
		                BigDecimal money = moneyByDepArea.get(depreciation.getDepreciationAreaID());
	
		                // The two revaluation values are prorated by this amount's share of the
		                // area's undistributed total. For example, 500 of 1000 with ratio 80 gives
		                // 40.00. The check on money avoids division by zero, and the fields stay
		                // unset when ratios are missing.
		                if (money != null && money.compareTo(BigDecimal.ZERO) != 0) {
		                	List<BigDecimal> ratios = ratioByDepArea.get(depreciation.getDepreciationAreaID());
		                	if (ratios != null) {
		                		BigDecimal ratio0 = ratios.get(0);
		                		BigDecimal ratio1 = ratios.get(1);	
		                		BigDecimal transition = currentValueMoney.multiply(ratio0).divide(money, 2, RoundingMode.HALF_UP);
		                		BigDecimal current =  currentValueMoney.multiply(ratio1).divide(money, 2, RoundingMode.HALF_UP);
		                		changeDetailItem.setProRevPastYearMoney(transition);
		                		changeDetailItem.setProOrdDepCurrentYearMoney(current);
		                	}
		                }
	
	      				// Remaining change-detail fields are filled from the current document by
	      				// the shared helper.
	      				assetsChangeFormula.setChangeDetailOtherInformation(changeDetailItem, getDocument());
	      				if (!simulate) {
	      					// Yearly change totals are updated only in a real run, so a test run
	      					// leaves them untouched.
	      					assetsChangeFormula.updateYearChangeByDetail(companyCodeID, changeDetailItem);
	      				}
	      			}
				}
			}finally {
				//更新完成，需要进行解锁操作
				lockFormula.unLockByLockValue("AM_AssetCard", new StringBuilder().append(TypeConvertor.toString( getMidContext().getClientID())).append(",").append(TypeConvertor.toString(companyCodeID)).append(",")
						.append(TypeConvertor.toString(targetAssetCardSOID)).toString(), "W");
			}						
		}
	
		// 源资产卡片各折旧范围的资产变动明细
		for (EAM_AssetCard_Depreciation depreciation : depreciationList) {
			// 结算金额：汇总结算明细
			BigDecimal currentValueMoney = BigDecimal.ZERO;		
			EAM_ChangeDetail changeDetailItem = changeDetailBillEntity.newEAM_ChangeDetail();
			if (simulate){
				// The source card's rows are the negative settlement rows, so its change details
				// carry negative totals, for example -1000.00.
				settlementOfAucDetails = EAM_SettlementOfAucDetail.loader(simulateRichDocumentContext).AssetCardSOID(changeAssetCardSOID).DepreciationAreaID(depreciation.getDepreciationAreaID()).BusinessDocumentSOID(settlementDocumentID).BusinessDocumentFormKey(businessDocumentFormKey).loadList();
			} else {
				settlementOfAucDetails = EAM_SettlementOfAucDetail.loader(getMidContext()).AssetCardSOID(changeAssetCardSOID).DepreciationAreaID(depreciation.getDepreciationAreaID()).BusinessDocumentSOID(settlementDocumentID).BusinessDocumentFormKey(businessDocumentFormKey).loadList();
			}
			if (settlementOfAucDetails != null && settlementOfAucDetails.size() > 0) {
				for (EAM_SettlementOfAucDetail settlementDetail : settlementOfAucDetails) {
					currentValueMoney = currentValueMoney.add(settlementDetail.getChangeMoney());
				}
				changeDetailItem.setClientID(getMidContext().getClientID());
				changeDetailItem.setAssetCardSOID(changeAssetCardSOID);
				changeDetailItem.setCompanyCodeID(companyCodeID);
				changeDetailItem.setDepreciationAreaID(depreciation.getDepreciationAreaID());
				changeDetailItem.setFiscalPeriod(fiscalPeriod);
				changeDetailItem.setAPCBusinessMoney(currentValueMoney);
				changeDetailItem.setAcquistitionValueMoney(currentValueMoney);
				changeDetailItem.setChangeMoney(currentValueMoney);
				changeDetailItem.setAssetValueDate(assetValueDate);
				changeDetailItem.setPostingDate(postingDate);
				changeDetailItem.setFiscalYear(fiscalYear);
				changeDetailItem.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
				changeDetailItem.setBusinessDocumentFormKey(businessDocumentFormKey);
				changeDetailItem.setBusinessDocumentSOID(settlementDocumentID);
				// Source rows use the credit transaction type, while receiver rows use the debit
				// one.
				changeDetailItem.setTransactionTypeID(creditTransactionID);
				changeDetailItem.setCurrencyID(currencyID);
	
				BigDecimal money = moneyByDepArea.get(depreciation.getDepreciationAreaID());
				if (money != null && money.compareTo(BigDecimal.ZERO) != 0) {
				  	List<BigDecimal> ratios = ratioByDepArea.get(depreciation.getDepreciationAreaID());
				  	if (ratios != null) {
				  	   	BigDecimal ratio0 = ratios.get(0);
				  	   	BigDecimal ratio1 = ratios.get(1);	
				  		BigDecimal transition = currentValueMoney.multiply(ratio0).divide(money, 2, RoundingMode.HALF_UP);
				  		BigDecimal current =  currentValueMoney.multiply(ratio1).divide(money, 2, RoundingMode.HALF_UP);
				  		changeDetailItem.setProRevPastYearMoney(transition);
				  		changeDetailItem.setProOrdDepCurrentYearMoney(current);
				  	}
				}
				assetsChangeFormula.setChangeDetailOtherInformation(changeDetailItem, getDocument());
				if (!simulate) {
		  			assetsChangeFormula.updateYearChangeByDetail(companyCodeID, changeDetailItem);
				}
			}
		}
		// Simulated rows are kept in the field for voucher generation; a real run saves the bill.
		if (simulate) {
			changeDetails = changeDetailBillEntity.eam_changeDetails();
		} else {
			save(changeDetailBillEntity);
		}
		// Returns the bill SOID read from its first row; every row in the bill shares it.
		return changeDetailBillEntity.eam_changeDetails().get(0).getSOID();
	}

	/**
	 * 根据转固结果单据构造转固执行单据，并执行宏
	 */
	public void showFIVoucher() throws Throwable {
		// Builds a new execute bill from the result form's header, with IsTestRun forced to 0 and
		// the company, card and dates copied over.
		AM_ConstructionResult constructionResult = AM_ConstructionResult.parseDocument(getDocument());
		AM_Construction_Execute constructionExecute = newBillEntity(AM_Construction_Execute.class);

		constructionExecute.setIsTestRun(0);
		constructionExecute.setCompanyCodeID(constructionResult.getCompanyCodeID());		// 公司代码
		constructionExecute.setAssetCardSOID(constructionResult.getAssetCardSOID());        // 资产卡片SOID
		constructionExecute.setDocumentDate(constructionResult.getDocumentDate());			// 凭证日期
		constructionExecute.setAssetValueDate(constructionResult.getAssetValueDate());		// 资产价值日期
		constructionExecute.setPostingDate(constructionResult.getPostingDate());			// 过账日期

		// The macro is evaluated on the new execute bill's document rather than on the result
		// form.
		constructionExecute.document.evaluate("Macro_SplashScreen_Execute_Simulate();", null);
	}

}
