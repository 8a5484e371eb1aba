/*
 * Serves controlling forms with material cost estimates that use a quantity structure, material
 * price marking and updating, estimate reorganization, default estimate dates and several cost
 * center lookups. The heavy work is delegated to MaterialCostEstimateWithQuantityStructrue,
 * MaterialPriceUpdate and MaterialEstimateReorganization, and this class handles parameters and
 * results around them. Long runs pack their inputs into a JSONObject and either call the worker
 * method directly or pass the task service this class name and a method name. Results are put into
 * a new RichDocument of a result form and opened with a NewFormShow UI command. In background runs
 * the new document is instead installed as the context's current document, and the result is shown
 * only through the task record.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MaterialPriceMarkingResult;
import com.vellelia.erp.billentity.CostElement;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_DateControl;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EGS_ValuationLevel;
import com.vellelia.erp.billentity.EPA_assignmentCostObject;
import com.vellelia.erp.billentity.Table0_CO_MaterialPriceMarkin;
import com.vellelia.erp.co.cca.MaterialCostEstimateWithQuantityStructrue;
import com.vellelia.erp.co.cca.MaterialPriceUpdate;
import com.vellelia.erp.co.common.CostCenterPlanHelp;
import com.vellelia.erp.co.common.MaterialEstimateReorganization;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method works through the inherited mid context, so the document, environment and SQL
 * access all come from the context given to a constructor.
 */
public class CostCenterFormula extends EntityContextAction {

	public CostCenterFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Reuses the mid context of another action, so both objects read and write the same current
	 * document and session.
	 */
	public CostCenterFormula(EntityContextAction context) {
		super(context.getMidContext());
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long materialEstimate() throws Throwable {

		// Estimation reads its inputs from this context, and the returned costing number is passed
		// straight back to the form.
		MaterialCostEstimateWithQuantityStructrue mcebqs = new MaterialCostEstimateWithQuantityStructrue(this.getMidContext());

		Long costingNumber = mcebqs.materialEstimate();

		return costingNumber;
	}

	/**
	 * The JSON keys and their mixed spellings, such as ValuationClassID and the lowercase material
	 * keys, are handed unchanged to bkTaskmaterialBatchEstimate and from there to
	 * materialBatchEstimate, so they must keep matching what that code reads.
	 */
	public void materialBatchEstimate__Asynchronization(Long plantID, Long costingVariantID, Long costingVersion, BigDecimal lotSize,
			Long costingValidDateFrom, Long costingValidDateTo, Long qtyStructrueDate, Long valuationDate, String valuationClassID, Long materialIDFrom,
			Long materialIDTo, Long materialTypeIDFrom, Long materialTypeIDTo, int performanceCrossProductsFlag) throws Throwable {

		JSONObject jsonObj = new JSONObject();

		jsonObj.put("plantID", plantID);
		jsonObj.put("costingVariantID", costingVariantID);
		jsonObj.put("costingVersion", costingVersion);
		jsonObj.put("lotSize", lotSize);
		jsonObj.put("costingValidDateFrom", costingValidDateFrom);
		jsonObj.put("costingValidDateTo", costingValidDateTo);
		jsonObj.put("qtyStructrueDate", qtyStructrueDate);
		jsonObj.put("valuationDate", valuationDate);
		jsonObj.put("ValuationClassID", valuationClassID);
		jsonObj.put("materialidfrom", materialIDFrom);
		jsonObj.put("materialidto", materialIDTo);
		jsonObj.put("materialtypeidfrom", materialTypeIDFrom);
		jsonObj.put("materialtypeidto", materialTypeIDTo);

		// Requests immediate execution with no schedule arguments, and names
		// bkTaskmaterialBatchEstimate on this class as the method the task service runs with
		// jsonObj as its parameter.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context, CostCenterFormula.class.getName(), "bkTaskmaterialBatchEstimate",
				"带数量结构的物料批量成本估算多线程任务",
				jsonObj, getEnv().getUserID(), "immediately", null, null, null);

		// The form gets only a message here, because the estimate results are reached from the
		// background task records, not from this call.
		this.getDocument().setMessage("带数量结构的物料批量成本估算,已转至后台执行,执行情况请查看后台任务管理！");
	}

	/**
	 * Background entry point, with taskPara holding the JSON built by
	 * materialBatchEstimate__Asynchronization. No form is open in a background run, so a fresh
	 * result document is created and installed as the current document before the estimate runs.
	 */
	public String bkTaskmaterialBatchEstimate(Object taskPara, String bkTaskID) throws Throwable {

		JSONObject jsonObj = (JSONObject) taskPara;

		String formKey = "CO_MaterialBatchEstimateResult";

		RichDocument document = MidContextTool.newDocument(getMidContext(), formKey);
		this.getMidContext().getDefaultContext().setFormKey(formKey);
		this.getMidContext().setDocument(document);

		// Plant code and name are loaded first only so that the error for an empty result can name
		// the plant.
		BK_Plant plant = BK_Plant.load(this.getMidContext(), TypeConvertor.toLong(jsonObj.get("plantID")));
		String plantDesc = plant.getCode() + plant.getName();

		MaterialCostEstimateWithQuantityStructrue mcebqs = new MaterialCostEstimateWithQuantityStructrue(this.getMidContext());

		DataTable resultTable = mcebqs.materialBatchEstimate(jsonObj);

		// A null or empty result throws, which makes the background task fail with that message
		// instead of saving an empty record.
		if (null == resultTable || resultTable.size() == 0) {

			throw new Exception("在" + plantDesc + "中，带数量结构的物料批量成本估算为空！");
		}

		// A null task ID or the ID "0" means there is no task record to attach to, so the result
		// table is computed but not saved.
		if (bkTaskID != null && !bkTaskID.equalsIgnoreCase("0")) {

			String bkTaskRecordTitle = "物料批量估算结果";

			// The table is set and the document is made normal before SaveBackgroundRecord, which
			// links the record to this document through its OID.
			document.setDataTable("Table0_CO_MaterialBatchEstima", resultTable);
			document.setNormal();

			ERPBackgroundUtils.SaveBackgroundRecord(this._context, bkTaskID, "CO_MaterialBatchEstimateResult", document.getOID(), bkTaskRecordTitle);
		}

		return "带数量结构的物料批量成本已估算,执行后台任务成功!";
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialBatchEstimate() throws Throwable {

		MaterialCostEstimateWithQuantityStructrue mcebqs = new MaterialCostEstimateWithQuantityStructrue(this.getMidContext());

		DataTable dataTable = mcebqs.materialBatchEstimate(null);

		String formKey = "CO_MaterialBatchEstimateResult";

		RichDocument document = MidContextTool.newDocument(this.getMidContext(), formKey);
		document.setDataTable("Table0_CO_MaterialBatchEstima", dataTable);

		JSONObject actionJsonObject = new JSONObject();
		actionJsonObject.put("formKey", formKey);
		actionJsonObject.put("doc", document.toJSON());

		this.getDocument().appendUICommand(new UICommand("NewFormShow", actionJsonObject));
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long ViewmaterialEstimate() throws Throwable {

		MaterialCostEstimateWithQuantityStructrue mcebqs = new MaterialCostEstimateWithQuantityStructrue(this.getMidContext());

		Long costingNumber = mcebqs.ViewmaterialEstimate();

		return costingNumber;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialEstimateSetDefaultValue(Long dateControlID) throws Throwable {

		DataTable dateControlTable;

		String currentFormKey = this.getRichDocument().getMetaForm().getKey();

		// The header table depends on the calling form, and any form key not matched here falls
		// back to the batch estimate header table.
		if (currentFormKey.equalsIgnoreCase("CO_MaterialCostEstimateWithQuantityStructrue")) {

			dateControlTable = this.getDocument().getDataTable("CO_MaterialCostEstimateWithQuantityStructrue_NODB");
		} else if (currentFormKey.equalsIgnoreCase("CO_SaleOrderItemCostEstimate")) {

			dateControlTable = this.getDocument().getDataTable("ECO_SaleOrderItemCostEstimate");
		} else {

			dateControlTable = this.getDocument().getDataTable("CO_MaterialBatchCostEstimateWithQuantityStructrue_NODB");
		}

		// Only the first row is filled, and its bookmark, not the index 0, identifies the row for
		// the writes below.
		int row = dateControlTable.getBookmark(0);

		Long plantID = dateControlTable.getLong(0, "PlantID");

		// With no plant chosen (ID 0 or less) the company code is unknown, so the dates are left
		// unchanged.
		if (plantID <= 0) {

			return;
		}

		BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);

		Long companyCodeID = plant.getCompanyCodeID();

		Long currentDate = ERPDateUtil.getNowDateLong();

		int currentYear = ERPDateUtil.getYear(currentDate);
		int currentMonth = ERPDateUtil.getMonth(currentDate);
		int currentDay = ERPDateUtil.getDay(currentDate);

		// ECO_DateControl
		ECO_DateControl dateControl = ECO_DateControl.load(this.getMidContext(), dateControlID);

		// Each date control field holds an option letter, and resolveValidityDate turns that
		// letter into a yyyymmdd value.
		Long costingValidDateFrom = this.resolveValidityDate(companyCodeID, dateControl.getCostingValidDateFrom(), currentYear, currentMonth, currentDay);
		this.getDocument().setValueNoChanged("CostingValidDateFrom", row, costingValidDateFrom);

		Long costingValidDateTo = this.resolveValidityDate(companyCodeID, dateControl.getCostingValidDateTo(), currentYear, currentMonth, currentDay);
		this.getDocument().setValueNoChanged("CostingValidDateTo", row, costingValidDateTo);

		Long qtyStructrueDate = this.resolveValidityDate(companyCodeID, dateControl.getQtyStructrueDate(), currentYear, currentMonth, currentDay);
		this.getDocument().setValueNoChanged("QtyStructrueDate", row, qtyStructrueDate);

		Long valuationDate = this.resolveValidityDate(companyCodeID, dateControl.getValuationDate(), currentYear, currentMonth, currentDay);
		this.getDocument().setValueNoChanged("ValuationDate", row, valuationDate);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_PlanCopy2Plan() throws Throwable {

		new CostCenterPlanHelp(this.getMidContext()).PlanHelp_PlanCopy2Plan();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_ActualCopy2Plan() throws Throwable {

		new CostCenterPlanHelp(this.getMidContext()).PlanHelp_ActualCopy2Plan();
	}

	/**
	 * Returns a date as a yyyymmdd Long for the option letter in optionItem, which must not be
	 * null. The default is today, so 15 March 2024 gives 20240315. That value is kept for I, O and
	 * any letter not matched. F, G, L and M use the company code's current material period and
	 * period type. H, J, K and N use only the calendar.
	 */
	private Long resolveValidityDate(Long companyCodeID, String optionItem, int currentYear, int currentMonth, int currentDay) throws Throwable {

		Long validityDate;

		validityDate = TypeConvertor.toLong(currentYear * 10000 + currentMonth * 100 + currentDay);

		// F gives the first date of the period after the current material period.
		if (optionItem.equalsIgnoreCase("F")) {
			int period = new MaterialPeriod(this.getMidContext()).getCurrentYearPeriod(companyCodeID);

			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long periodTypeID = companyCode.getPeriodTypeID();

			// The current material period is split as year*1000 + period, e.g. 2024003 gives year
			// 2024 and period 3.
			currentYear = period / 1000;
			currentMonth = period % 1000;

			PeriodFormula formula = new PeriodFormula(this);
			// The year and period split out above are passed here with the company code's period
			// type.
			validityDate = formula.getNextPeriodFirstDate(periodTypeID, currentYear, currentMonth);
		} else if (optionItem.equalsIgnoreCase("G")) {
			// G gives the last date of the following fiscal period.
			int period = new MaterialPeriod(this.getMidContext()).getCurrentYearPeriod(companyCodeID);

			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long periodTypeID = companyCode.getPeriodTypeID();

			currentYear = period / 1000;
			currentMonth = period % 1000;

			PeriodFormula formula = new PeriodFormula(this);
			// The returned next period uses the same year*1000 + period form and is split the same
			// way before its last date is looked up.
			int periodNext = formula.getNextFiscalYearPeriod(periodTypeID, currentYear, currentMonth);

			currentYear = periodNext / 1000;
			currentMonth = periodNext % 1000;

			validityDate = formula.getLastDateByFiscalPeriod(periodTypeID, currentYear, currentMonth);

		} else if (optionItem.equalsIgnoreCase("H")) {
			// H gives the first day of the current month, so 20240315 becomes 20240301.
			validityDate = TypeConvertor.toLong(currentYear * 10000 + currentMonth * 100 + 1);
		} else if (optionItem.equalsIgnoreCase("I")) {
		} else if (optionItem.equalsIgnoreCase("J")) {

			// J gives 1 January of next year, so a current year of 2024 gives 20250101.
			validityDate = TypeConvertor.toLong((currentYear + 1) * 10000 + 1 * 100 + 1);
		} else if (optionItem.equalsIgnoreCase("K")) {

			// K gives 31 December of next year, so 2024 gives 20251231.
			validityDate = TypeConvertor.toLong((currentYear + 1) * 10000 + 12 * 100 + 31);
		} else if (optionItem.equalsIgnoreCase("L")) {

			// L gives the first date of the current fiscal period, and M below gives its last
			// date.
			int period = new MaterialPeriod(this.getMidContext()).getCurrentYearPeriod(companyCodeID);

			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long periodTypeID = companyCode.getPeriodTypeID();

			currentYear = period / 1000;
			currentMonth = period % 1000;

			PeriodFormula formula = new PeriodFormula(this);

			validityDate = formula.getFirstDateByFiscalPeriod(periodTypeID, currentYear, currentMonth);
		} else if (optionItem.equalsIgnoreCase("M")) {
			int period = new MaterialPeriod(this.getMidContext()).getCurrentYearPeriod(companyCodeID);

			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long periodTypeID = companyCode.getPeriodTypeID();

			currentYear = period / 1000;
			currentMonth = period % 1000;

			PeriodFormula formula = new PeriodFormula(this);
			validityDate = formula.getLastDateByFiscalPeriod(periodTypeID, currentYear, currentMonth);
		} else if (optionItem.equalsIgnoreCase("N")) {
			// 下月第一天，十二月时跨入下一年
			if (currentMonth == 12) {
				// For example, 20241215 becomes 20250101, and the else branch turns 20240315 into
				// 20240401.
				validityDate = TypeConvertor.toLong((currentYear + 1) * 10000 + 1 * 100 + 1);
			} else {
				validityDate = TypeConvertor.toLong(currentYear * 10000 + (currentMonth + 1) * 100 + 1);
			}
		} else if (optionItem.equalsIgnoreCase("O")) {

		} else if (optionItem.equalsIgnoreCase("Q")) {
			// Q gives the fixed open-ended date 9999-12-31.
			validityDate = TypeConvertor.toLong(99991231);
		}

		return validityDate;
	}

	/**
	 * With backgroundTasks 0 the update runs in this request and its result form opens at once.
	 * Any other value queues materialPriceUpdate on this class as a background task, and the user
	 * only gets a message.
	 */
	public void materialPriceUpdate_Asynchronization(int fiscalYear, int fiscalPeriod, Long companyCodeID, Long plantID, Long materialidfrom, Long materialidto,
			int isRunTest, int backgroundTasks) throws Throwable {

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("fiscalYear", fiscalYear);
		jsonObj.put("fiscalPeriod", fiscalPeriod);
		jsonObj.put("companyCodeID", companyCodeID);
		jsonObj.put("plantID", plantID);
		jsonObj.put("materialIDFrom", materialidfrom);
		jsonObj.put("materialIDTo", materialidto);
		jsonObj.put("isRunTest", isRunTest);
		jsonObj.put("backgroundTasks", backgroundTasks);
		jsonObj.put("SelectedMaterialIDs", "");

		if (backgroundTasks == 0) {

			// The null task ID marks a direct call, and the returned status text is not used here.
			this.materialPriceUpdate(jsonObj, null);
		} else {

			ERPTaskExecutorService.AddBackgroundTask(this._context, CostCenterFormula.class.getName(), "materialPriceUpdate",
					"物料价格更新多线程任务",
					jsonObj, getEnv().getUserID());

			// isRunTest 0 is reported as a formal update, and any other value as a test run.
			this.getDocument()
					.setMessage("物料价格" + (isRunTest == 0 ? "正式" : "测试")
							+ "更新至会计年份:" + fiscalYear
							+ ",会计期间:" + fiscalPeriod
							+ ",任务已转至后台执行,执行情况请查看后台任务管理！");
		}
	}

	/**
	 * Re-runs the price update for the rows ticked on the marking result form. Company code,
	 * plant, fiscal year, period and the test flag all come from the first row, so an empty row
	 * list fails on get(0).
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialPriceUpdateBySelectDetail() throws Throwable {

		List<Table0_CO_MaterialPriceMarkin> table0_cO_MaterialPriceMarkins = CO_MaterialPriceMarkingResult.parseDocument(this.getDocument())
				.table0_cO_MaterialPriceMarkins();

		Long companyCodeID = table0_cO_MaterialPriceMarkins.get(0).getCompanyCodeID();
		Long plantID = table0_cO_MaterialPriceMarkins.get(0).getPlantID();
		int fiscalYear = table0_cO_MaterialPriceMarkins.get(0).getFiscalYear();
		int fiscalPeriod = table0_cO_MaterialPriceMarkins.get(0).getFiscalPeriod();

		// Material IDs of rows with IsSel_NODB equal to 1 are joined with commas, so three ticked
		// rows might give "101,205,310".
		List<Long> selectedMaterialIDs = new ArrayList<Long>();

		for (Table0_CO_MaterialPriceMarkin table0_cO_MaterialPriceMarkin : table0_cO_MaterialPriceMarkins) {
			if (table0_cO_MaterialPriceMarkin.getIsSel_NODB() == 1) {

				selectedMaterialIDs.add(table0_cO_MaterialPriceMarkin.getMaterialID());
			}
		}

		String strSelectedMaterialID = ERPStringUtil.join(selectedMaterialIDs, ",");

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("fiscalYear", fiscalYear);
		jsonObj.put("fiscalPeriod", fiscalPeriod);
		jsonObj.put("companyCodeID", companyCodeID);
		jsonObj.put("plantID", plantID);
		// The material range keys are empty strings so that only the selected IDs define the
		// scope. backgroundTasks is 0 because the result is shown straight away.
		jsonObj.put("materialIDFrom", "");
		jsonObj.put("materialIDTo", "");
		jsonObj.put("isRunTest", table0_cO_MaterialPriceMarkins.get(0).getIsTest());
		jsonObj.put("backgroundTasks", 0);
		jsonObj.put("selectedMaterialIDs", strSelectedMaterialID);

		String formKey = "CO_MaterialPriceUpdateResult";

		RichDocument document = MidContextTool.newDocument(getMidContext(), formKey);

		MaterialPriceUpdate mpu = new MaterialPriceUpdate(this.getMidContext());

		// Calls the updater with true, where materialPriceUpdate passes false for range-driven
		// runs.
		DataTable ResultTable = mpu.materialPriceUpdate(jsonObj, true);

		document.setDataTable("Table0_CO_MaterialPriceUpdate", ResultTable);

		Paras paras = new Paras();
		// IsTest is passed as the raw value from the first row, while the other result forms get a
		// boolean derived from isRunTest.
		paras.put("IsTest", table0_cO_MaterialPriceMarkins.get(0).getIsTest());

		JSONObject actionJsonObject = new JSONObject();
		actionJsonObject.put("formKey", formKey);
		actionJsonObject.put("doc", document.toJSON());
		actionJsonObject.put("para", paras.toJSON());

		this.getDocument().appendUICommand(new UICommand("NewFormShow", actionJsonObject));
	}

	/**
	 * Shared worker for direct and background price updates. backgroundTasks 1 installs the new
	 * result document as the current document before the update runs. 0 opens that document in a
	 * new form afterwards. Any other value does neither. The returned text is the status stored by
	 * the task service.
	 */
	public String materialPriceUpdate(Object taskPara, String bkTaskID) throws Throwable {

		JSONObject jsonObj = (JSONObject) taskPara;

		int isRunTest = TypeConvertor.toInteger(jsonObj.get("isRunTest"));

		String formKey = "CO_MaterialPriceUpdateResult";

		// The document is created before the update in both modes, because a background run must
		// install it before MaterialPriceUpdate starts.
		RichDocument document = MidContextTool.newDocument(getMidContext(), formKey);

		if (TypeConvertor.toInteger(jsonObj.get("backgroundTasks")) == 1) {
			// 后台执行
			this.getMidContext().getDefaultContext().setFormKey(formKey);
			this.getMidContext().setDocument(document);
		}

		MaterialPriceUpdate mpu = new MaterialPriceUpdate(this.getMidContext());

		DataTable ResultTable = mpu.materialPriceUpdate(jsonObj, false);

		if (TypeConvertor.toInteger(jsonObj.get("backgroundTasks")) == 0) {
			document.setDataTable("Table0_CO_MaterialPriceUpdate", ResultTable);

			Paras paras = new Paras();
			// Converts the 0 or 1 run flag into the boolean IsTest parameter of the result form.
			paras.put("IsTest", isRunTest == 0 ? false : true);

			JSONObject actionJsonObject = new JSONObject();
			actionJsonObject.put("formKey", formKey);
			actionJsonObject.put("doc", document.toJSON());
			actionJsonObject.put("para", paras.toJSON());

			this.getDocument().appendUICommand(new UICommand("NewFormShow", actionJsonObject));
		}

		return "物料价格已更新,执行后台任务成功!";
	}

	/**
	 * Works like materialPriceUpdate_Asynchronization, but queues materialPriceMarking and has no
	 * selected ID key.
	 */
	public void materialPriceMarking_Asynchronization(int fiscalYear, int fiscalPeriod, Long companyCodeID, Long plantID, Long materialidfrom, Long materialidto,
			int isRunTest, int backgroundTasks) throws Throwable {

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("fiscalYear", fiscalYear);
		jsonObj.put("fiscalPeriod", fiscalPeriod);
		jsonObj.put("companyCodeID", companyCodeID);
		jsonObj.put("plantID", plantID);
		jsonObj.put("materialIDFrom", materialidfrom);
		jsonObj.put("materialIDTo", materialidto);
		jsonObj.put("isRunTest", isRunTest);
		jsonObj.put("backgroundTasks", backgroundTasks);

		if (backgroundTasks == 0) {

			this.materialPriceMarking(jsonObj, null);
		} else {

			ERPTaskExecutorService.AddBackgroundTask(this._context, CostCenterFormula.class.getName(), "materialPriceMarking",
					"物料价格标记多线程任务",
					jsonObj, getEnv().getUserID());

			this.getDocument()
					.setMessage("物料价格" + (isRunTest == 0 ? "正式" : "测试")
							+ "标记至会计年份:" + fiscalYear
							+ ",会计期间:" + fiscalPeriod
							+ ",任务已转至后台执行 ,执行情况请查看后台任务管理！");
		}
	}

	/**
	 * Same flow as materialPriceUpdate, but it calls materialPriceMarking, which takes no extra
	 * flag, and fills the CO_MaterialPriceMarkingResult form. materialPriceUpdateBySelectDetail
	 * later reads that form's rows.
	 */
	public String materialPriceMarking(Object taskPara, String bkTaskID) throws Throwable {

		JSONObject jsonObj = (JSONObject) taskPara;

		int isRunTest = TypeConvertor.toInteger(jsonObj.get("isRunTest"));

		String formKey = "CO_MaterialPriceMarkingResult";

		RichDocument document = MidContextTool.newDocument(getMidContext(), formKey);

		if (TypeConvertor.toInteger(jsonObj.get("backgroundTasks")) == 1) {
			// 后台执行
			this.getMidContext().getDefaultContext().setFormKey(formKey);
			this.getMidContext().setDocument(document);
		}

		MaterialPriceUpdate mpu = new MaterialPriceUpdate(this.getMidContext());

		DataTable ResultTable = mpu.materialPriceMarking(jsonObj);

		if (TypeConvertor.toInteger(jsonObj.get("backgroundTasks")) == 0) {
			document.setDataTable("Table0_CO_MaterialPriceMarkin", ResultTable);

			JSONObject actionJsonObject = new JSONObject();
			actionJsonObject.put("formKey", formKey);
			actionJsonObject.put("doc", document.toJSON());

			Paras paras = new Paras();
			paras.put("IsTest", isRunTest == 0 ? false : true);
			actionJsonObject.put("para", paras.toJSON());

			this.getDocument().appendUICommand(new UICommand("NewFormShow", actionJsonObject));
		}

		return "物料价格已标记,执行后台任务成功!";
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void MaterialEstimateReorganization() throws Throwable {

		MaterialEstimateReorganization mer = new MaterialEstimateReorganization(this.getMidContext());

		DataTable resultTable = mer.MaterialEstimateReorganization();

		String formKey = "CO_MaterialEstimateReorganizationResult";

		RichDocument document = MidContextTool.newDocument(getMidContext(), formKey);

		document.setDataTable("Table0_CO_MaterialEstimateReo", resultTable);

		JSONObject actionJsonObject = new JSONObject();
		actionJsonObject.put("formKey", formKey);
		actionJsonObject.put("doc", document.toJSON());

		DataTable reorganizationDateTable = this.getDocument().getDataTable("CO_MaterialEstimateReorganization_NODB");

		int IsRunTest = reorganizationDateTable.getInt(0, "IsRunTest");

		Paras paras = new Paras();
		paras.put("IsTest", IsRunTest == 0 ? false : true);
		actionJsonObject.put("para", paras.toJSON());

		this.getDocument().appendUICommand(new UICommand("NewFormShow", actionJsonObject));
	}

	/**
	 * Finds the cost element by code alone, then looks for cost object assignments for that
	 * element in the given company code. The first assignment's cost center wins. Without
	 * assignments the element's own cost center is used, and an unknown code gives 0.
	 */
	public Long InnerOrder_getCostCenterID_primaryCostElementCode(Long companyCodeID, String costElementCode) throws Throwable {
		CostElement Ce = CostElement.loader(this.getMidContext()).Code(costElementCode).load();
		if (Ce == null) {
			return 0L;
		}
		List<EPA_assignmentCostObject> epaArray = EPA_assignmentCostObject.loader(getMidContext()).CompanyCodeID(companyCodeID)
				.CostElementID(Ce.getID()).loadList();

		if (epaArray == null || epaArray.size() == 0) {

			return Ce.getCostCenterID();
		}

		return (epaArray.get(0)).getCostCenterID();
	}

	public void CanDelete(String classKey) throws Throwable {
	}

	/**
	 * Follows the integration relation from the source bill to its COVoucher target and returns
	 * that voucher's ID, or 0 when no relation exists.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getCOVoucherID(String srcBillKey, Long srcSOID) throws Throwable {
		EFI_IntegrationRelation relation = EFI_IntegrationRelation.loader(this.getMidContext()).SrcBillKey(srcBillKey).SrcSOID(srcSOID).TgtBillKey("COVoucher")
				.load();
		if (relation == null)
			return 0L;
		else
			return relation.getTgtBillID();
	}

	/**
	 * Unit activity price = (fixed + variable unit price) / price unit, rounded half-up to 6
	 * decimals. For example, 30 + 20 with a price unit of 100 gives 0.500000. A zero price unit
	 * returns the undivided sum, and a missing plan returns 0.
	 */
	public BigDecimal getCostCenterActivityTypePrice(Long planVersionID, Long costCenterID, Long activityTypeID, int fiscalYear, int fiscalPeriod)
			throws Throwable {
		BigDecimal activityPrice = BigDecimal.ZERO;

		ECO_ActivityTypePricePlan activityPricePlan = ECO_ActivityTypePricePlan.loader(this.getMidContext()).VersionID(planVersionID)
				.CostCenterID(costCenterID).ActivityTypeID(activityTypeID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();

		if (activityPricePlan != null) {
			if (activityPricePlan.getPriceUnit().compareTo(BigDecimal.ZERO) == 0) {
				activityPrice = activityPricePlan.getFixUnitPrice().add(activityPricePlan.getVariableUnitPrice());

			} else {
				activityPrice = activityPricePlan.getFixUnitPrice().add(activityPricePlan.getVariableUnitPrice()).divide(activityPricePlan.getPriceUnit(), 6,
						BigDecimal.ROUND_HALF_UP);
			}
		}

		return activityPrice;
	}

	/**
	 * columnList is colon separated, for example "MaterialID:PlantID". Each row's values for these
	 * columns are concatenated into one string. Every pair of rows is then compared, and only the
	 * first match is reported with 1-based row numbers, such as rows 2 and 5. An empty string
	 * means no duplicate, or a table without rows.
	 */
	public String DistinctRowCheck(String columnList) throws Throwable {
		String[] columns = ERPStringUtil.split(columnList, ":");
		DataTable dt = this.getDocument().getDataTable("");
		if (dt.size() == 0) {
			return "";
		}
		String[] values = new String[dt.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = "";
			for (int j = 0; j < columns.length; j++) {
				values[i] += dt.getString(i, columns[j]);
			}
		}
		for (int i = 0; i < values.length; i++) {
			for (int j = i + 1; j < values.length; j++) {
				if (values[j].equals(values[i])) {
					return "行号" + (i + 1) + "与行号" + (j + 1) + "重复,请检查";
				}
			}
		}
		return "";
	}

	/**
	 * Reads the single valuation level record and fails with a message when none has been defined
	 * yet.
	 */
	public int getValuationLevelIsPlant() throws Throwable {
		EGS_ValuationLevel vl = EGS_ValuationLevel.loader(this.getMidContext()).load();
		if (vl == null) {
			throw new Exception("请先定义评估层次！");
		}
		return vl.getIsPlantValuationLevel();
	}

	/**
	 * A default exists only when the controlling area has exactly one assigned company code. With
	 * none or with several, 0 is returned.
	 */
	public Long getControllingAreaDefaultCompanyCodeID(Long controllingAreaID) throws Throwable {
		Long companyCodeID = 0L;
		List<ECO_controllingArea_CpyCodeDtl> details = ECO_controllingArea_CpyCodeDtl.loader(getMidContext()).SOID(controllingAreaID).loadList();
		if (details != null && details.size() == 1) {
			companyCodeID = details.get(0).getCompanyCodeID();
		}
		return companyCodeID;
	}

	/**
	 * Returns an SQL condition of the form costCenterFieldKey in (...) for building a query, and
	 * an empty string when no criterion is set. A group takes precedence over a range. Groups with
	 * a standard hierarchy and cost center ranges are resolved through nested set TLEFT and TRIGHT
	 * bounds.
	 */
	public String getCostCenterFilter(String costCenterFieldKey, Long costCenterFrom, Long costCenterTo, Long costCenterGroup) throws Throwable {
		// 只有在全部为空时，获取所有成本中心记录
		if (costCenterFrom <= 0 && costCenterTo <= 0 && costCenterGroup <= 0) {
			return "";
		}
		String filter_costcenter = "";
		if (costCenterGroup > 0) {
			// The group row is read at index 0, so costCenterGroup must name an existing
			// BK_CostCenterGroup record.
			DataTable dtGroup = this.getResultSet(
					new SqlString().append("select StandardHy,TLEFT,TRIGHT From BK_CostCenterGroup where OID =").appendPara(costCenterGroup));
			if (dtGroup.getInt(0, "StandardHy") == 1) {// 标准层次
				// In a nested set, right minus left equal to 1 means a leaf. Wider bounds include
				// every descendant group, for example TLEFT 4 and TRIGHT 11.
				if ((dtGroup.getInt(0, "TRIGHT") - dtGroup.getInt(0, "TLEFT")) == 1) {
					// 没下级，只有当前节点
					filter_costcenter = " select OID From BK_CostCenter where CostCenterGroupID=" + costCenterGroup;
				} else {
					filter_costcenter = " select OID From BK_CostCenter where CostCenterGroupID in (Select OID from BK_CostCenterGroup Where TLEFT>="
							+ dtGroup.getInt(0, "TLEFT") + " and TRIGHT<=" + dtGroup.getInt(0, "TRIGHT") + ")";
				}
			} else {
				// Groups without a standard hierarchy list their cost centers explicitly in
				// BK_CostCenterGroupDtl.
				filter_costcenter = " select CostCenterID From BK_CostCenterGroupDtl where OID=" + costCenterGroup + "";
			}
		} else if (costCenterFrom > 0 && costCenterTo > 0) {
			// The range spans from the start cost center's TLeft to the end cost center's TRight,
			// so a TLeft of 10 and a TRight of 25 select centers with tleft>=10 and tright<=25.
			int left = BK_CostCenter.load(getMidContext(), costCenterFrom).getTLeft();
			int right = BK_CostCenter.load(getMidContext(), costCenterTo).getTRight();
			filter_costcenter = " select OID From BK_CostCenter where tleft>=" + left + " and tright<=" + right;
		} else if (costCenterFrom > 0) {
			// With only a start value, the filter is that single ID, which gives a condition like
			// CostCenterID in (123).
			filter_costcenter = costCenterFrom + "";
		} else {
			// With only an end value, every cost center whose tright is at or below that center's
			// TRight matches.
			int right = BK_CostCenter.load(getMidContext(), costCenterTo).getTRight();
			filter_costcenter = " select OID From BK_CostCenter where tright<=" + right;
		}
		return costCenterFieldKey + " in (" + filter_costcenter + ")";
	}
}
