/*
 * Moves actual-costing prices into material valuation data in two steps. Marking (mode "1") stores
 * prices from the latest material-ledger run as each material's future standard price and start
 * date. Publishing (mode "2") turns future prices that have fallen due into standard-price change
 * documents and then clears them. Each entry point copies its form's selection into JSON, then
 * queues a background task or calls the matching two-argument method, which loads rows, locks each
 * material while updating it and fills a result report that is opened or saved as the task record.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.material.MaterialChange;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MLMaterialPriceMarkin;
import com.vellelia.erp.billentity.CO_MLMaterialPriceUpdate;
import com.vellelia.erp.billentity.CO_MLMaterialPriceUpdateResult_Rpt;
import com.vellelia.erp.billentity.CO_MaterialFuturePriceMarkingResult_Rpt;
import com.vellelia.erp.billentity.ECO_MLExecuteLogHead;
import com.vellelia.erp.billentity.ECO_MLMaterialPriceUpdateResult_Rpt;
import com.vellelia.erp.billentity.ECO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.ECO_MaterialFuturePriceMarkingResult_Rpt;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceDtl;
import com.vellelia.erp.billentity.MM_ChangeMaterialPrice;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class MLPriceMaterialUpdate extends EntityContextAction {

	public static final String JOIN = "-";
	// Rate shown when the current standard price is zero, so no percentage change can be divided
	// out; the "0.00%" pattern multiplies it by 100, giving a very large sentinel percentage.
	public static final BigDecimal DEFAULT_RATE_VALUE = new BigDecimal(999999.99);

	public MLPriceMaterialUpdate(RichDocumentContext context) {
		super(context);
	}

	// Opens a new, unsaved marking form prefilled with the costing run's company code and the
	// given fiscal year and period; nothing is stored here, the client shows the form through the
	// NewFormShow command.
	public void markPriceFromAcutalCosting(Long costingRunOID, int fiscalYear, int fiscalPeriod)
			throws Throwable {

		Long CompanyCodeID = CO_CostingRun.loader(this.getMidContext()).load(costingRunOID)
				.getCompanyCodeID();
		CO_MLMaterialPriceMarkin markin = this
				.newBillEntity(CO_MLMaterialPriceMarkin.class);
		markin.setCompanyCodeID(CompanyCodeID);
		markin.setFiscalYear(fiscalYear);
		markin.setFiscalPeriod(fiscalPeriod);
		final JSONObject json = new JSONObject();
		final Paras p = new Paras();
		json.put("formKey", "CO_MLMaterialPriceMarkin");
		json.put("doc", markin.document.toJSON());
		json.put("para", p.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json, new Object[0]));
	}

	// Action of the marking form: rejects a start date before the first day of the company code's
	// current material-management period, then queues the work as a background task or runs it at
	// once with no record OID.
	public void markFuturePriceFromActualCosting() throws Throwable {

		/**
		 * 标记前判断未来价格起始日期不能早于物料账当前期间的首日
		 */
		CO_MLMaterialPriceMarkin markin = CO_MLMaterialPriceMarkin.parseDocument(getDocument());
		Long companyCodeID = markin.getCompanyCodeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		int MmYear_Year = periodFormula.getMMYearByCompanyCode(companyCodeID);
		int MmYear_Period = periodFormula.getMMPeriodByCompanyCode(companyCodeID);
		Long currentDate = periodFormula.getFirstDateByCompanyCodePeriod(companyCodeID,
				MmYear_Year, MmYear_Period);

		// Example: if the current MM period starts on day D, a start date of D is accepted while D
		// minus one day raises the message.
		if (markin.getMarkIn_FromDate().compareTo(currentDate) < 0) {
			MessageFacade.throwException("MLPRICEMATERIALUPDATE000");
		}

		JSONObject paraJson = buildPriceUpdateJson(markin, "1");

		// The background task is registered by this class name and the method name with paraJson;
		// the two-argument overload takes that JSON plus a record OID, and a non-blank record OID
		// makes it save its report as the task record instead of opening it.
		if (markin.getIsBackgroundTasks() == 1) {
			/**
			 * 后台执行
			 */
			ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this.getMidContext(),
					MLPriceMaterialUpdate.class.getName(), "markFuturePriceFromActualCosting",
					"周期价格更新至未来价格后台任务", paraJson, getEnv().getUserID(), "immediately", null,
					null, null);
			getDocument().setMessage("更新未来价格处理,已转至后台执行,执行情况请查看后台任务管理！");
		} else {
			// A null record OID makes the overload open the result report on this document and
			// rethrow failures.
			markFuturePriceFromActualCosting(paraJson, null);
		}
	}

	// For every mode "1" row a result line is added first, so skipped rows still appear with their
	// reason; then the valuation row is locked, given the new future price and the form's start
	// date, and saved unless this is a test run. A failure on one material is written to its
	// result line and the loop goes on.
	public String markFuturePriceFromActualCosting(Object para, String recordOID) throws Throwable {
		String lockKey, lockType;
		lockKey = lockType = "";
		BusinessLockFormula blf = new BusinessLockFormula(this.getMidContext());
		try {
			JSONObject json = (JSONObject) para;
			// In a test run every step except the save still runs, and updated rows are still
			// reported with result 1.
			Boolean isTestRun_ = json.getInt("IsRunTest") == 1;

			// The start date comes from the form and is the same for all rows; each row's own
			// FuturePriceStartDate is the one already stored on the valuation view.
			Long futurePriceStartDate = json.getLong("MarkIn_FromDate");
			DataTable matPrcUpdDt = this.loadMaterialPriceData(json, "1");

			/**
			 * 循环将新价格更新至物料估价视图，并写入结果报表
			 */

			CO_MaterialFuturePriceMarkingResult_Rpt materialPriceMarkingResult = newBillEntity(
					CO_MaterialFuturePriceMarkingResult_Rpt.class);
			lockType = "MATERIAL_VALUATIONTYPE";
			matPrcUpdDt.beforeFirst();
			while (matPrcUpdDt.next()) {

				int CurFiscalYear = matPrcUpdDt.getInt("FiscalYear");
				int CurFiscalPeriod = matPrcUpdDt.getInt("FiscalPeriod");
				// Packs year and period into one number, e.g. year 5 period 12 gives 5012, leaving
				// three digits for the period.
				int FiscalYearPeriod = (CurFiscalYear * 1000) + CurFiscalPeriod;
				BigDecimal newPrice = matPrcUpdDt.getNumeric("MaterialPrice");
				BigDecimal oldPrice = matPrcUpdDt.getNumeric("OldPrice");
				ECO_MaterialFuturePriceMarkingResult_Rpt matLedgerUpdDtl = materialPriceMarkingResult
						.newECO_MaterialFuturePriceMarkingResult_Rpt();

				// 未来价格更新记录
				Long CompanyCodeID = matPrcUpdDt.getLong("CompanyCodeID");
				Long ValuationAreaID = matPrcUpdDt.getLong("ValuationAreaID");
				Long MaterialID = matPrcUpdDt.getLong("MaterialID");
				Long GlobalValuationTypeID = matPrcUpdDt.getLong("GlobalValuationTypeID");
				Long standardPriceChangeDate = matPrcUpdDt.getLong("FuturePriceStartDate");

				matLedgerUpdDtl.setFiscalYear(CurFiscalYear);
				matLedgerUpdDtl.setFiscalPeriod(CurFiscalPeriod);
				matLedgerUpdDtl.setFiscalYearPeriod(FiscalYearPeriod);
				matLedgerUpdDtl.setCompanyCodeID(CompanyCodeID);
				matLedgerUpdDtl.setValuationAreaID(ValuationAreaID);
				matLedgerUpdDtl.setMaterialID(MaterialID);
				matLedgerUpdDtl.setGlobalValuationTypeID(GlobalValuationTypeID);
				matLedgerUpdDtl.setCurrencyID(matPrcUpdDt.getLong("CurrencyID"));
				matLedgerUpdDtl.setMaterialPrice(newPrice);
				matLedgerUpdDtl.setNewPrice(newPrice);
				matLedgerUpdDtl.setOldPrice(oldPrice);
				matLedgerUpdDtl.setFuturePriceStartDate(futurePriceStartDate);
				matLedgerUpdDtl.setStandardPrice(matPrcUpdDt.getNumeric("StandardPrice"));
				matLedgerUpdDtl.setChangePriceRate(matPrcUpdDt.getString("ChangePriceRate"));
				matLedgerUpdDtl.setPriceQuantity(matPrcUpdDt.getInt("PriceQuantity"));

				// 判断待处理明细数据的价格是否正确
				if (newPrice.compareTo(BigDecimal.ZERO) == 0) {
					matLedgerUpdDtl.setReason("标记新未来价格为0!");
				}

				// 不更新:未来价格和起始日期都没有变化
				if (oldPrice.compareTo(newPrice) == 0
						&& (futurePriceStartDate.compareTo(standardPriceChangeDate) == 0)) {
					matLedgerUpdDtl.setReason("没有价格修改的物料:标记新旧未来价格一致!");
					continue;
				}

				// 将未来价格保存至物料估价视图
				try {
					// Key is client, valuation area, a fixed 0 and material, e.g. client 1, area
					// 20, material 300 gives "1,20,0,300"; publishStandardPrices builds keys in
					// the same format.
					lockKey = new StringBuilder(String.valueOf(TypeConvertor.toString(getClientID()))).append(",")
							.append(TypeConvertor.toString(ValuationAreaID)).append(",0,")
							.append(TypeConvertor.toString(MaterialID)).toString();
					blf.addLock("V_Material", lockType, lockKey, "物料价格更新", "W");

					// Only the first valuation row with Status_FI 1 for this area, material and
					// valuation type is updated; any exception in this block, a missing row
					// included, lands in the catch below.
					EGS_MaterialValuationArea MatFiData = EGS_MaterialValuationArea
							.loader(getMidContext()).ValuationAreaID(ValuationAreaID).SOID(MaterialID)
							.GlobalValuationTypeID(GlobalValuationTypeID).Status_FI(1).loadFirst();
					MatFiData.setFutureStandardPrice(newPrice);
					MatFiData.setFuturePriceFromDate(futurePriceStartDate);
					if (!isTestRun_) {
						this.save(MatFiData, "V_Material");
					}
					matLedgerUpdDtl.setResult(1);
				} catch (Exception e) {
					matLedgerUpdDtl.setResult(0);
					matLedgerUpdDtl.setReason(new StringBuilder("更新未来价格失败：").append(e.toString())
							.toString());
				} finally {
					// The lock is released per material in the finally, so a failed row does not
					// keep its material locked for the rest of the loop.
					if (!StringUtil.isBlankOrNull(lockKey)) {
						blf.unLockByLockValue("V_Material", lockKey, "W");
					}
				}
			}

			/**
			 * 非后台任务时打开结果报表，否则保存后台任务记录
			 */
			if (StringUtil.isBlankOrNull(recordOID)) {
				JSONObject json2 = new JSONObject();
				Paras p2 = new Paras();
				p2.put("IsTest", isTestRun_);
				json2.put("formKey", "CO_MaterialFuturePriceMarkingResult_Rpt");
				json2.put("doc", materialPriceMarkingResult.document.toJSON());
				json2.put("para", p2.toJSON());
				getDocument().appendUICommand(new UICommand("NewFormShow", json2, new Object[0]));
				return "标记未来价格的后台任务执行完毕，请查看日志!";
			} else {
				String recordName = "标记未来价格记录";
				materialPriceMarkingResult.document.setNormal();
				ERPBackgroundUtils.SaveBackgroundRecord(materialPriceMarkingResult.document.getContext(),
						recordOID, "CO_MaterialFuturePriceMarkingResult_Rpt", materialPriceMarkingResult.getOID(),
						recordName);
			}

			return "标记未来价格的后台任务执行完毕，请查看日志!";
		} catch (Exception ex) {
			// In the foreground failures are rethrown. In a background task they come back as the
			// returned message, so the task ends with this text.
			if (StringUtil.isBlankOrNull(recordOID)) {
				throw ex;
			}
			return "标记未来价格的后台任务执行失败:".concat(ex.toString());
		} finally {
			// Releases whatever locks this BusinessLockFormula still holds, whether the method
			// returns, fails or rethrows.
			blf.unLock();
		}
	}

	// Refresh action of the marking form: loads the mode "1" candidate rows into the
	// ECO_MaterialFuturePriceMarkingResult grid without changing any data, then stamps the form
	// with update mode "1" and the current period.
	public void getMarkinDataForFuturePrice() throws Throwable {
		String strDetailNewKey = "ECO_MaterialFuturePriceMarkingResult";
		// 查询待标记的价格数据
		CO_MLMaterialPriceMarkin markin = CO_MLMaterialPriceMarkin.parseDocument(this.getDocument());
		JSONObject json = buildPriceUpdateJson(markin, "1");
		DataTable materialPriceData = this.loadMaterialPriceData(json, "1");
		markin.document.setDataTable(strDetailNewKey, materialPriceData);
		setUpdateContext(markin, "1", "2");

	}

	// 更新标准价格
	public void updateMaterialStandardPrice() throws Throwable {

		// Publishing entry point with the same foreground or background split as the marking
		// entry, using the mode "2" selection.
		CO_MLMaterialPriceUpdate mmUpdate = CO_MLMaterialPriceUpdate.parseDocument(getDocument());
		JSONObject paraJson = buildPriceUpdateJson(mmUpdate, "2");
		if (mmUpdate.getIsBackgroundTasks() == 1) {
			/**
			 * 后台执行
			 */
			ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, this.getClass().getName(),
					"updateMaterialStandardPrice", "发布未来价格的后台任务", paraJson, getEnv().getUserID(),
					"immediately", null, null, null);
			getDocument().setMessage("发布未来价格处理,已转至后台执行,执行情况请查看后台任务管理！");
		} else {
			updateMaterialStandardPrice(paraJson, null);
		}
	}

	// 实现：列表选择后的更新标准价格
	public void updateMaterialStandardPriceBySelectDetail() throws Throwable {
		// Publishes only rows ticked in an opened marking report, in the foreground and never as a
		// test run; MaterialPrice there is the marked price and StandardPrice the standard price
		// read when the report was built, so no new query is made.
		CO_MaterialFuturePriceMarkingResult_Rpt materialFuturePriceMarkingResult = CO_MaterialFuturePriceMarkingResult_Rpt
				.parseDocument(getDocument());
		List<ECO_MaterialFuturePriceMarkingResult_Rpt> selectedList = new ArrayList<>();
		for (ECO_MaterialFuturePriceMarkingResult_Rpt eco : materialFuturePriceMarkingResult
				.eco_materialFuturePriceMarkingResult_Rpts()) {
			if (eco.getSelectField() == 1) { // 选中的行数据
				selectedList.add(eco);
			}
		}
		publishStandardPrices(selectedList, null, false);
	}

	// 真正发布未来价格为标准价格（发布标准价格用）
	public String updateMaterialStandardPrice(Object para, String recordOID) throws Throwable {
		// Reads the due future prices in mode "2" and converts the rows into report line entities,
		// whose MaterialPrice is the future price and StandardPrice the current standard price;
		// IsRunTest from the JSON decides whether anything is saved.
		JSONObject json = (JSONObject) para;
		DataTable materialPriceData = this.loadMaterialPriceData(json, "2");
		List<ECO_MaterialFuturePriceMarkingResult_Rpt> rpts = ECO_MaterialFuturePriceMarkingResult_Rpt
				.parseRowset(_context, materialPriceData);
		publishStandardPrices(rpts, recordOID, (json.getInt("IsRunTest") == 1) ? true : false);

		return ERPStringUtil.formatMessage(getEnv(), "发布未来价格至标准价格的后台任务执行完毕，请查看日志!");
	}

	// 刷新单据，获取发布标准价格的物料数据
	public void getFuturePriceData() throws Throwable {
		// Refresh action of the publishing form: fills the grid with future prices now due, using
		// mode "2", and stamps the form with update mode "2".
		String strDetailNewKey = "ECO_MaterialFuturePriceMarkingResult";

		// 查询待发布的未来价格数据
		CO_MLMaterialPriceUpdate mmUpdate = CO_MLMaterialPriceUpdate.parseDocument(getDocument());
		DataTable materialPriceData = this.loadMaterialPriceData(
				buildPriceUpdateJson(mmUpdate, "2"), "2");
		mmUpdate.document.setDataTable(strDetailNewKey, materialPriceData);

		setUpdateContext(mmUpdate, "2", "2");
	}

	/**
	 * 物料价格更新为标准价前的校验，以下情况不允许修改价格：
	 * 1) 会计期内已手工输入数量和值；
	 * 2) 已经进行过标准成本估算。
	 */
	protected void checkPriceChangeConflicts(int FiscalYear, int FiscalPeriod, Long PlantID, Long MaterialID,
			Long GlobalValuationTypeID, Long WBSElementID, Long PriceQuantity, int ValuationWithProductionOrder,
			Long SaleOrderDtlOID) throws Throwable {

		// 检查：会计期内手工输入数量和值
		if (ECO_MaterialLedgerDtl.loader(getMidContext()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod)
				.PlantID(PlantID).MaterialID(MaterialID).GlobalValuationTypeID(GlobalValuationTypeID)
				.WBSElementID(WBSElementID).SaleOrderDtlOID(SaleOrderDtlOID).TransactionType("UP").loadFirst() != null) {
			// 抛异常：“会计年度xx期已经输入值和数量，不允许修改价格”
			ErrorInfoString error = new ErrorInfoString(_context);
			// First rule: a material-ledger line of transaction type "UP" already exists for this
			// plant, material, valuation type, WBS element and sales-order line in the given
			// period. The only caller in this class runs this inside a try whose catch turns any
			// exception into a failed result line.
			error.AddMaterial(MaterialID).AddValuationAreaID(PlantID)
					.AddText(new StringBuilder(String.valueOf(FiscalYear)).append("年")
							.append(String.valueOf(FiscalPeriod)).append("会计期己输入的数量和值,不允许修改价格")
							.toString())
					.Error();
		}

		// 检查：已经进行过标准成本估算,不允许修改价格
		if (ECO_MatEstimateCostCompStruct.loader(getMidContext()).FiscalYear("<", FiscalYear)
				.PlantID(PlantID).MaterialID(MaterialID)
				.SaleOrderDtlID(SaleOrderDtlOID).IsValID(1).ValuationTypeID(GlobalValuationTypeID)
				.orderBy("FiscalYear").desc().orderBy("FiscalPeriod").desc().loadFirst() != null
				|| ECO_MatEstimateCostCompStruct.loader(getMidContext()).FiscalYear("=", FiscalYear)
				.FiscalPeriod("<=", FiscalPeriod).PlantID(PlantID).MaterialID(MaterialID)
				.SaleOrderDtlID(SaleOrderDtlOID).IsValID(1).ValuationTypeID(GlobalValuationTypeID)
				.orderBy("FiscalYear").desc().orderBy("FiscalPeriod").desc().loadFirst() != null) {
			// 抛异常：“已经进行过标准成本估算”
			ErrorInfoString error = new ErrorInfoString(_context);
			// Second rule: a valid cost estimate exists for an earlier year, or for the same year
			// in this period or an earlier one; for year 5 period 3, estimates from year 4 or from
			// year 5 periods 1 to 3 block the change, while one for year 5 period 4 does not.
			error.AddMaterial(MaterialID).AddValuationAreaID(PlantID).AddText(
					new StringBuilder("已经进行过标准成本估算").toString())
					.Error();

		}
	}

	// 更新标准价格
	private void publishStandardPrices(List<ECO_MaterialFuturePriceMarkingResult_Rpt> futurePriceMarkingResults,
			String recordOID, boolean isTestRun) throws Throwable {
		// Each line becomes an MM_ChangeMaterialPrice document posted on the first day of the
		// current MM period, is checked for conflicts and equal prices and, outside test runs, is
		// saved before the future price is cleared. Every line gets a result row and errors are
		// caught per line; the report is shown or saved even for an empty list.
		String lockKey, lockType;
		lockKey = lockType = "";

		String formKey = "CO_MLMaterialPriceUpdateResult_Rpt";
		CO_MLMaterialPriceUpdateResult_Rpt materialPriceUpdateResult = newBillEntity(
				CO_MLMaterialPriceUpdateResult_Rpt.class);

		if (futurePriceMarkingResults.size() > 0) {
			// 公司代码和集团
			Long CompanyCodeID = futurePriceMarkingResults.get(0).getCompanyCodeID();
			// Company code and client are taken from the first line only and used for every line.
			Long ClientID = BK_CompanyCode.loader(getMidContext()).OID(CompanyCodeID).load()
					.getClientID();
			// The MM current period, not the form's fiscal period, sets the posting date and the
			// detail's year and period.
			PeriodFormula periodFormula = new PeriodFormula(this);
			int MM_CurrentYear = periodFormula.getMMYearByCompanyCode(CompanyCodeID);
			int MM_CurrentPeriod = periodFormula.getMMPeriodByCompanyCode(CompanyCodeID);
			Long MM_CurrentDate = periodFormula.getFirstDateByCompanyCodePeriod(CompanyCodeID,
					MM_CurrentYear, MM_CurrentPeriod);
			BusinessLockFormula blf = new BusinessLockFormula(this.getMidContext());
			lockType = "MATERIAL_VALUATIONTYPE";
			for (ECO_MaterialFuturePriceMarkingResult_Rpt r : futurePriceMarkingResults) {
				Long ValuationAreaID = r.getValuationAreaID();
				Long MaterialID = r.getMaterialID();
				Long GlobalValuationTypeID = r.getGlobalValuationTypeID();
				// New price is the line's MaterialPrice and the previous price its StandardPrice,
				// as supplied by the caller.
				BigDecimal newPrice = r.getMaterialPrice();
				BigDecimal oldPrice = r.getStandardPrice();

				// A fresh change document per material, so a failed line leaves the documents of
				// the other lines untouched.
				MM_ChangeMaterialPrice mmStandardPrice = newBillEntity(
						MM_ChangeMaterialPrice.class);
				ECO_MLMaterialPriceUpdateResult_Rpt mmStandardPriceResult = materialPriceUpdateResult
						.newECO_MLMaterialPriceUpdateResult_Rpt();
				mmStandardPriceResult.setCompanyCodeID(CompanyCodeID);
				mmStandardPriceResult.setPlantID(ValuationAreaID);
				mmStandardPriceResult.setMaterialID(MaterialID);

				mmStandardPriceResult.setMaterialPrice(newPrice);
				mmStandardPriceResult.setPreStandardPrice(oldPrice);
				mmStandardPriceResult.setIsActualCosting(1);

				try {
					// Same key format as the marking path, but built with the client of the
					// company code rather than the session's client.
					lockKey = new StringBuilder(String.valueOf(TypeConvertor.toString(ClientID))).append(",")
							.append(TypeConvertor.toString(ValuationAreaID)).append(",0,")
							.append(TypeConvertor.toString(MaterialID)).toString();
					blf.addLock("V_Material", lockType, lockKey, "物料价格更新", "W");

					/**
					 * 直接后台生成物料价格调整单据
					 */
					mmStandardPrice.setClientID(ClientID);
					mmStandardPrice.setCompanyCodeID(CompanyCodeID);
					mmStandardPrice.setPlantID(ValuationAreaID);
					mmStandardPrice.setPostingDate(MM_CurrentDate);

					EMM_ChangeMaterialPriceDtl mmStandardPriceDtl = mmStandardPrice
							.newEMM_ChangeMaterialPriceDtl();

					// 设置工厂
					mmStandardPriceDtl.setItemPlantID(ValuationAreaID);
					// 设置物料
					mmStandardPriceDtl.setMaterialID(MaterialID);

					/**
					 * MM期间
					 */
					mmStandardPriceDtl.setFiscalYear(MM_CurrentYear);
					mmStandardPriceDtl.setFiscalPeriod(MM_CurrentPeriod);
					mmStandardPriceDtl.setFiscalYearPeriod((MM_CurrentYear * 1000) + MM_CurrentPeriod);

					// Price type "S", the same code the mode "1" query requires on the valuation
					// view.
					mmStandardPriceDtl.setPriceType("S");
					// 新价格数量
					mmStandardPriceDtl.setNewPriceQuantity(r.getPriceQuantity());

					// 现价格单价
					mmStandardPriceDtl.setCurrentPrice(oldPrice);
					// 新价格单价
					mmStandardPriceDtl.setNewPrice(newPrice);

					/**
					 * 填充调整明细的其他字段。
					 */
					MaterialChange.setChangeDtlValue(getMidContext(), mmStandardPriceDtl);

					/**
					 * 校验是否允许修改价格
					 */
					checkPriceChangeConflicts(MM_CurrentYear, MM_CurrentPeriod, ValuationAreaID, MaterialID,
							GlobalValuationTypeID, (Long) 0L, 0L, 0, (Long) 0L);

					/**
					 * 判断新旧标准价格不一样
					 */
					if (oldPrice.compareTo(newPrice) == 0) {
						// 抛异常：
						ErrorInfoString error = new ErrorInfoString(_context);
						error.AddMaterial(MaterialID).AddValuationAreaID(ValuationAreaID)
								.AddText(new StringBuilder("新旧标准价格一致!").toString()).Error();

					}

					// Only a real run saves; in a test run the document is built and checked, the
					// result is still 1 and no change document OID is recorded.
					if (!isTestRun) {
						/**
						 * 非测试运行时才真正保存
						 */
						this.save(mmStandardPrice, "Macro_MidSave()");

						/**
						 * 清空未来价格
						 */
						EGS_MaterialValuationArea MatFiData = EGS_MaterialValuationArea
								.loader(getMidContext()).ValuationAreaID(ValuationAreaID)
								.SOID(MaterialID).GlobalValuationTypeID(GlobalValuationTypeID).load();
						// After the change document is saved, the future price goes back to zero
						// and its date to 0, so mode "2" stops selecting this material because it
						// requires a future price above zero.
						MatFiData.setFutureStandardPrice(BigDecimal.ZERO);
						MatFiData.setFuturePriceFromDate(0l);
						this.save(MatFiData, "V_Material");

						mmStandardPriceResult.setChangeSOID(mmStandardPrice.getOID());
					}
					mmStandardPriceResult.setResult(1);
				} catch (Exception e) {
					// Any exception from the steps above marks the line failed with its text, and
					// the loop continues with the next material.
					mmStandardPriceResult.setResult(0);
					mmStandardPriceResult
							.setReason(new StringBuilder("更新标准价失败: ").append(e.toString()).toString());
				} finally {
					if (!StringUtil.isBlankOrNull(lockKey)) {
						blf.unLockByLockValue("V_Material", lockKey, "W");
					}
				}

			}
			// Releases the remaining locks once after the loop; this runs only for a non-empty
			// list, since the lock helper is created inside that branch.
			blf.unLock();
		}

		// A blank record OID means a foreground call and the report opens with an IsTest
		// parameter; otherwise it is saved as the background task's record.
		if (StringUtil.isBlankOrNull(recordOID)) {
			JSONObject json2 = new JSONObject();
			Paras p2 = new Paras();
			p2.put("IsTest", isTestRun);
			json2.put("formKey", formKey);
			json2.put("doc", materialPriceUpdateResult.document.toJSON());
			json2.put("para", p2.toJSON());
			getDocument().appendUICommand(new UICommand("NewFormShow", json2, new Object[0]));
		} else {
			String recordName = "发布标准价格记录";
			materialPriceUpdateResult.document.setNormal();
			ERPBackgroundUtils.SaveBackgroundRecord(materialPriceUpdateResult.document.getContext(),
					recordOID, "CO_MLMaterialPriceUpdateResult_Rpt", materialPriceUpdateResult.getOID(),
					recordName);
		}

	}

	// Copies the selection fields of either form into the JSON that reaches loadMaterialPriceData
	// directly or through a background task; both form types are read by the same field keys and
	// converted with TypeConvertor.
	private JSONObject buildPriceUpdateJson(AbstractBillEntity bill, String strPriceDeterminationModel)
			throws Throwable {
		final JSONObject json = new JSONObject();

		int fiscalYear = TypeConvertor.toInteger(bill.getValue("FiscalYear"));
		int fiscalPeriod = TypeConvertor.toInteger(bill.getValue("FiscalPeriod"));
		Long companyCodeID = TypeConvertor.toLong(bill.getValue("CompanyCodeID"));
		Long valuationAreaID = TypeConvertor.toLong(bill.getValue("PlantID"));
		Long fromMaterialID = TypeConvertor.toLong(bill.getValue("FromMaterialID"));
		Long toMaterialID = TypeConvertor.toLong(bill.getValue("ToMaterialID"));
		Long fromMaterialTypeID = TypeConvertor.toLong(bill.getValue("FromMaterialTypeID"));
		Long toMaterialTypeID = TypeConvertor.toLong(bill.getValue("ToMaterialTypeID"));
		String valuationClassID = TypeConvertor.toString(bill.getValue("ValuationClassID"));
		int isRunTest = TypeConvertor.toInteger(bill.getValue("IsRunTest"));
		int isBackgroundTasks = TypeConvertor.toInteger(bill.getValue("IsBackgroundTasks"));
		Long markIn_FromDate = TypeConvertor
				.toLong(bill.getValue("MarkIn_FromDate"));

		json.put("FiscalYear", fiscalYear);
		json.put("FiscalPeriod", fiscalPeriod);
		json.put("CompanyCodeID", companyCodeID);
		json.put("PlantID", valuationAreaID);
		json.put("FromMaterialID", fromMaterialID);
		json.put("ToMaterialID", toMaterialID);
		json.put("FromMaterialTypeID", fromMaterialTypeID);
		json.put("ToMaterialTypeID", toMaterialTypeID);
		json.put("ValuationClassID", valuationClassID);
		json.put("IsRunTest", isRunTest);
		json.put("IsBackgroundTasks", isBackgroundTasks);
		json.put("MarkIn_FromDate", markIn_FromDate);
		return json;
	}

	// Builds and runs one SQL query for the mode and returns its rows with ChangePriceRate filled
	// in. Mode "1" reads prices from the latest logged run, mode "2" reads due future prices from
	// the valuation view, and each optional filter applies only when positive or non-empty.
	private DataTable loadMaterialPriceData(JSONObject json, String modeModel) throws Throwable {
		DataTable dt = new DataTable();
		Long CompanyCodeID = json.getLong("CompanyCodeID");
		int FiscalYear = json.getInt("FiscalYear");
		int FiscalPeriod = json.getInt("FiscalPeriod");
		Long PlantID = json.getLong("PlantID");
		Long FromMaterialID = json.getLong("FromMaterialID");
		Long ToMaterialID = json.getLong("ToMaterialID");
		Long FromMaterialTypeID = json.getLong("FromMaterialTypeID");
		Long ToMaterialTypeID = json.getLong("ToMaterialTypeID");
		String ValuationClassID = json.getString("ValuationClassID");

		int FiscalYearPeriod = (FiscalYear * 1000) + FiscalPeriod;
		Long nowDate = ERPDateUtil.getNowDateLong();
		DecimalFormat df = new DecimalFormat("0.00%");

		SqlString sql = new SqlString();
		// Latest execution log of operation "20" for the company code and exact period, by highest
		// DocumentNumber; its SOID identifies that run's sorted-material rows, and only mode "1"
		// uses it.
		ECO_MLExecuteLogHead eco_ExecuteLogHead = ECO_MLExecuteLogHead.loader(getMidContext())
				.CompanyCodeID(CompanyCodeID).Operate("20")
				.FiscalYearPeriod("=", FiscalYearPeriod).orderBy("DocumentNumber").desc().loadFirst();

		if (modeModel.equalsIgnoreCase("1")) {
			// Without such a run there is nothing to mark, so an empty table is returned and no
			// query is run.
			if (eco_ExecuteLogHead == null) {
				return dt;
			}
			// 物料数据
			sql.append("Select 0 AS POID, ml.OID AS OID, ml.SOID AS SOID, fi.FiscalPeriod AS FiscalPeriod, "
					+ "fi.CompanyCodeID AS CompanyCodeID, fi.ValuationAreaID AS ValuationAreaID, "
					+ "fi.SOID AS MaterialID, fi.GlobalValuationTypeID AS GlobalValuationTypeID, "
					+ "fi.CurrencyID AS CurrencyID, fi.StandardPrice AS StandardPrice, fi.FiscalYear AS FiscalYear, "
					+ "fi.FiscalPeriod AS FiscalPeriod, fi.PriceQuantity AS PriceQuantity, "
					+ "fi.FuturePriceFromDate AS FuturePriceStartDate, ' '  AS  ChangePriceRate");
			sql.append(", ml.Price AS MaterialPrice");
			sql.append(", ml.Price AS NewPrice");
			sql.append(", fi.FutureStandardPrice AS OldPrice");
			// Left join from the run's rows to the valuation view on material, plant and valuation
			// type; the Where below requires fi.PriceType, so rows without a match drop out.
			sql.append(" From ECO_MLSortMaterial ml  Left Join EGS_MaterialValuationArea fi "
					+ " On (ml.MaterialID = fi.SOID And ml.PlantID = fi.ValuationAreaID"
					+ " And ml.GlobalValuationTypeID = fi.GlobalValuationTypeID )");
		} else if (modeModel.equalsIgnoreCase("2")) {
			// 物料数据 新旧价格替换
			sql.append("Select 0 AS POID, fi.OID AS OID, fi.SOID AS SOID, fi.FiscalPeriod AS FiscalPeriod, "
					+ "fi.CompanyCodeID AS CompanyCodeID, fi.ValuationAreaID AS ValuationAreaID, "
					+ "fi.SOID AS MaterialID, fi.GlobalValuationTypeID AS GlobalValuationTypeID, "
					+ "fi.CurrencyID AS CurrencyID, fi.StandardPrice AS StandardPrice, fi.FiscalYear AS FiscalYear, "
					+ "fi.FiscalPeriod AS FiscalPeriod, fi.PriceQuantity AS PriceQuantity, "
					+ "fi.FuturePriceFromDate AS FuturePriceStartDate, ' '  AS  ChangePriceRate");
			sql.append(", fi.FutureStandardPrice AS MaterialPrice");
			sql.append(", fi.FutureStandardPrice AS NewPrice");
			sql.append(", fi.StandardPrice AS OldPrice");
			// Here OldPrice is the current standard price, while in mode "1" it is the stored
			// future price.
			sql.append(" From EGS_MaterialValuationArea fi ");

		}

		// Join 物料主数据
		sql.append(" Left Join BK_Material mat On (mat.oid = fi.SOID)");

		// Join 物料类型
		if (FromMaterialTypeID > 0 || ToMaterialTypeID > 0) {
			// The material-type join is added only when a type bound is given, because the type
			// filters below are its only users.
			sql.append(" Left Join BK_MaterialType matTyp On (matTyp.OID = mat.MaterialTypeID)");
		}

		// Join 估价类
		if (ValuationClassID.length() > 0) {
			sql.append(" Left Join EGS_ValuationClass valClass On (valClass.OID = fi.ValuationClassID)");
		}

		if (modeModel.equalsIgnoreCase("1")) {
			// Mode "1" takes only the run's rows with a positive price and no WBS element or
			// sales-order line; the company code is limited only through the log head.
			sql.append(" Where ml.SOID = ").appendPara(eco_ExecuteLogHead.getSOID());
			sql.append(" And fi.PriceType = ").appendPara("S");
			sql.append(" And ml.Price > ").appendPara(0);
			sql.append(" And ml.WBSElementID = ").appendPara(0);
			sql.append(" And ml.SalesOrderDtlID = ").appendPara(0);
		} else if (modeModel.equalsIgnoreCase("2")) {
			// 已到生效日期的未来价格
			sql.append(" Where fi.FuturePriceFromDate <= ").appendPara(nowDate);
			sql.append(" And fi.FutureStandardPrice > ").appendPara(0); // 待发布价格
			sql.append(" And fi.FutureStandardPrice <> fi.StandardPrice"); // 价格已对不上
			sql.append(" And fi.CompanyCodeID = ").appendPara(CompanyCodeID);
		}
		// 过滤参数
		if (PlantID > 0) {
			sql.append(" And fi.ValuationAreaID = ")
					.appendPara(PlantID);
		}
		if (FromMaterialID > 0) {
			// Material bounds compare codes, not OIDs: each bound OID is turned into its code by a
			// subquery, and both ends are inclusive.
			sql.append(" And mat.Code >= (Select Code From BK_Material Where OID = ")
					.appendPara(FromMaterialID).append(" ) ");
		}
		if (ToMaterialID > 0) {
			sql.append(" And mat.Code <= (Select Code From BK_Material Where OID = ")
					.appendPara(ToMaterialID).append(" ) ");
		}

		if (FromMaterialTypeID > 0) {
			sql.append(" And matTyp.Code >= (Select Code From BK_MaterialType Where OID = ")
					.appendPara(FromMaterialTypeID).append(" ) ");
		}
		if (ToMaterialTypeID > 0) {
			sql.append(" And matTyp.Code <= (Select Code From BK_MaterialType Where OID = ")
					.appendPara(ToMaterialTypeID).append(" ) ");
		}

		if (ValuationClassID.length() > 0) {
			// ValuationClassID is a string handed to genMultiParameters to build the In list; an
			// empty string skips both the join and this filter.
			sql.append(" And valClass.OID In ( ").append(
					SqlStringUtil.genMultiParameters(ValuationClassID)).append(
							" ) ");
		}
		sql.append(" Order by mat.Code Asc");

		dt = getResultSet(sql);
		dt.beforeFirst();
		// ChangePriceRate compares MaterialPrice with the valuation view's StandardPrice in both
		// modes, rounding the ratio half up to two decimals before formatting, so old 100 and new
		// 112.5 give 0.125, then 0.13, shown as "13.00%".
		while (dt.next()) {
			BigDecimal newPrice = dt
					.getNumeric("MaterialPrice");
			BigDecimal oldPrice = dt.getNumeric("StandardPrice");
			String changePriceRate = df.format(DEFAULT_RATE_VALUE);
			// A zero standard price keeps the sentinel rate instead of dividing by zero.
			if (oldPrice.compareTo(BigDecimal.ZERO) != 0) {
				changePriceRate = df.format(newPrice.subtract(oldPrice).divide(oldPrice, 2,
						BigDecimal.ROUND_HALF_UP));
			}
			dt.setString("ChangePriceRate", changePriceRate);
		}
		return dt;
	}

	// Writes the mode codes, the selected company code and the current fiscal year and period into
	// the form; that year and period come from getCurrentYear and getCurrentPeriod, which take no
	// company code, unlike the MM period used for posting.
	private void setUpdateContext(AbstractBillEntity bill, String priceUpdateModel,
			String pricreDeterminationModel) throws Throwable {
		Long CompanyCodeID = TypeConvertor.toLong(bill.getValue("CompanyCodeID"));
		PeriodFormula periodFormula = new PeriodFormula(this);
		int currentYear = periodFormula.getCurrentYear();
		int currentPeriod = periodFormula.getCurrentPeriod();

		bill.setValue("UpdateModel", priceUpdateModel);
		bill.setValue("PriceDeterminationModel", pricreDeterminationModel);
		bill.setValue("CurrentFiscalYear", currentYear);
		bill.setValue("CurrentFiscalPeriod", currentPeriod);
		bill.setValue("SelectedCompanyCodeID", CompanyCodeID);

	}
}
