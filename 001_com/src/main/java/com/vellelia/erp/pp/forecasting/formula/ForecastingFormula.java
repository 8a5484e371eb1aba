/*
 * Builds consumption histories for a material at a plant, runs a demand forecast over them, and
 * derives safety stock and reorder point from the forecast. processConsumpData rebuilds the
 * per-period consumption rows of a consumption form from posted consumption and stored
 * corrections. loadConsumeHistory turns the stored period rows into newest-first raw and corrected
 * arrays, which the history checks and slices read. The single-model entry points and batchPredict
 * fill shared instance fields (keys, period settings, model parameters, lead time, flags), choose
 * a ForecastingModel and call predict, which writes history, ex-post and forecast detail rows plus
 * head values into a PP_Predict_PredictData entity. All steps pass data through these mutable
 * fields, so settings must be loaded before the history checks and model construction, and
 * batchPredict reuses the same fields for each material in turn.
 */
package com.vellelia.erp.pp.forecasting.formula;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ProcessingTime;
import com.vellelia.erp.billentity.EPP_ConsumpData;
import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.billentity.EPP_Predict_ConsumeData;
import com.vellelia.erp.billentity.EPP_Predict_PredictDtl;
import com.vellelia.erp.billentity.EPP_Predict_PredictHead;
import com.vellelia.erp.billentity.EPP_Predict_WeightGroupDtl;
import com.vellelia.erp.billentity.EPP_SchedulingMarginKey;
import com.vellelia.erp.billentity.PP_Predict_AutoModelSelect;
import com.vellelia.erp.billentity.PP_Predict_ConstantModel;
import com.vellelia.erp.billentity.PP_Predict_ConsumeData;
import com.vellelia.erp.billentity.PP_Predict_PredictData;
import com.vellelia.erp.billentity.PP_Predict_SeasonModel;
import com.vellelia.erp.billentity.PP_Predict_TrendModel;
import com.vellelia.erp.billentity.PP_Predict_TrendSeasonModel;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.forecasting.algorithm.FirstOrderExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.ForecastingModel;
import com.vellelia.erp.pp.forecasting.algorithm.HoltExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.MovingAverage;
import com.vellelia.erp.pp.forecasting.algorithm.ParamOptimize;
import com.vellelia.erp.pp.forecasting.algorithm.SeasonalModel;
import com.vellelia.erp.pp.forecasting.algorithm.SecondOrderExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.TrendSeasonalModel;
import com.vellelia.erp.pp.forecasting.algorithm.WeightedMovingAverage;
import com.vellelia.erp.pp.forecasting.automodelselect.BigSquareRoot;
import com.vellelia.erp.pp.forecasting.automodelselect.SeasonModelAndTrendTest;
import com.vellelia.erp.pp.forecasting.automodelselect.SeasonTest;
import com.vellelia.erp.pp.forecasting.automodelselect.TrendAndSeasonTest;
import com.vellelia.erp.pp.forecasting.automodelselect.TrendModelAndSeasonTest;
import com.vellelia.erp.pp.forecasting.automodelselect.TrendTest;
import com.vellelia.erp.pp.forecasting.base.ForecastMaterial;
import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.ConsumeData;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForecastingFormula extends EntityContextAction {
	public ForecastingFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Set by the fill methods that have posting data. processConsumpData keeps this many of the
	 * oldest stored rows and deletes the rest. The empty-data fill paths never set it, so there it
	 * keeps its current value, which is 0 on a new instance.
	 */
	private int preFilterRowCount = 0; //早于消耗数据起始期间的数据量
	/**
	 * Filled by String.format with the first and last day of the range as yyyyMMdd numbers, then
	 * material ID and plant ID; both bounds are inclusive. SUM over a range without postings is
	 * null, which querySumConsumption turns into zero.
	 */
	private static final String TotalConsump_Week_SQL = "select sum(TotalConsump) as totalConsump from EPP_ConsumpData where PostingDate >= %s and PostingDate <=%s  and materialID = %s and plantID = %s";
	/**
	 * Same range and keys as the total query, summing the unplanned column; querySumConsumption
	 * reads it through the UnplanConsump alias.
	 */
	private static final String UnplanConsump_Week_SQL = "select sum(UnplanConsump) as UnplanConsump from EPP_ConsumpData where PostingDate >= %s and PostingDate <=%s and materialID = %s and plantID = %s";
	private DataTable consumpTable; //以PostingDate正序排列，消耗量调整表
	private List<EPP_ConsumpData> consumpList; //以PostingDate正序排列，消耗量调整表
	/**
	 * processConsumpData points this at an empty table with the EPP_Predict_ConsumeData layout.
	 * appendHistoryRow adds one row per period, and the rows are later copied into the document in
	 * the order they were added.
	 */
	private RefParameter<DataTable> resultTableRef = new RefParameter<DataTable>(); //存储结果集的Table
	private DataTable predictTable; //以PeriodDateValue倒序排列，批量预测消耗量数据表
	private List<EPP_Predict_ConsumeData> predictConsumeList; //以PeriodDateValue倒序排列，批量预测消耗量数据表

	// 输入数据
	protected int historyPeriods;
	protected int initializationPeriods;
	protected int predictPeriods;
	protected int periodsPerSeason;
	protected int fixedPeriods;
	protected int weightGroupID;
	protected BigDecimal alpha;
	protected BigDecimal beta;
	protected BigDecimal gamma;
	protected BigDecimal delta;
	protected String selectProcedure;
	protected int paramOptimization;
	protected String optiLevel;

	// 控制变量
	protected String initialize;
	protected String manualPredict;
	protected int sigma;
	protected String autoPredict;

	/**
	 * Multiplied by the service level to give safetyFactorValue. Example: a service level of 0.8
	 * gives 1.25 x 0.8 = 1.00.
	 */
	protected final BigDecimal safetyFactor = new BigDecimal("1.25");

	protected BigDecimal minPPSafeStock;
	/**
	 * Captured when the instance is created. Future period values and safety stock work days count
	 * from it. The weekly and monthly safety stock paths move a local copy of it forward and leave
	 * the field unchanged.
	 */
	protected Long baseDate = ERPDateUtil.getNowDateLong();

	/**
	 * 1 means the current period is forecast: history slices start one period back at index 1 and
	 * the first forecast row falls in the current period. 0 means history includes the current
	 * period at index 0 and forecasting starts with the next period.
	 */
	protected int currentPredict;

	/**
	 * Number of history periods handed to the model, counted from index currentPredict.
	 * batchPredict derives it in hasNoUsableHistory, while the interactive entry points read it
	 * from the context in loadPredictParas.
	 */
	protected int validHistPeriods;

	protected Long materialID;
	protected Long plantID;
	protected Long baseUnitID;
	protected String consumptionType;
	protected String periodIndicator;

	protected boolean safetyStockFlag = false;
	protected boolean recordPointFlag = false;
	protected int procurementLeadTime;
	protected BigDecimal safetyFactorValue;

	/**
	 * Chosen by the entry points or by batchPredict; predict runs whatever instance is stored
	 * here.
	 */
	protected ForecastingModel model = null;
	protected Result result;
	protected PP_Predict_PredictData predictData;
	/**
	 * Filled by loadConsumeHistory with index 0 as the newest period and higher indexes older.
	 * Both arrays have the same length and share indexes with consumeDataList, which predict
	 * relies on when it looks up period values.
	 */
	protected BigDecimal[] rawHistory;
	protected BigDecimal[] correctHistory;
	protected List<ConsumeData> consumeDataList;
	/**
	 * Six significant digits with half-up rounding, used for the lead-time ratio under the square
	 * root and for the per-work-day forecast divisions.
	 */
	private MathContext mathContext = new MathContext(6, RoundingMode.HALF_UP);

	/**
	 * Rebuilds consumeDataList, rawHistory and correctHistory from the stored period rows, newest
	 * first. Zero rows are added first for each period between the newest stored period and the
	 * current one, so index 0 is the current period whenever the newest stored period is not later
	 * than it. Throws when the newest row's CurrentDate does not map to its own period value, or
	 * for a period indicator other than D, W and M. Returns false only when the loader returns
	 * null.
	 */
	private boolean loadConsumeHistory(Long mtlID, Long plantID, String consumptionType, String periodIndicator)
			throws Throwable {
		CommonFormulaUtils utils = new CommonFormulaUtils(getMidContext());
		this.consumeDataList = new ArrayList<ConsumeData>();
		List<EPP_Predict_ConsumeData> consumeList = null;
		consumeList = EPP_Predict_ConsumeData.loader(this._context).MaterialID(mtlID).PlantID(plantID)
				.PeriodIndicator(periodIndicator).orderBy("PeriodDateValue").desc().loadList();
		if (consumeList == null) {
			return false;
		}

		// 往前补数据，消耗量均设置为0
		Long currDate;
		Long nowDate = ERPDateUtil.getNowDateLong();
		System.out.println("批量预测时当前系统日期：" + nowDate);
		// Reads the newest stored row, so at least one row must exist for the key. Its CurrentDate
		// is the date appendHistoryRow wrote when the rows were generated, and the check below
		// compares it with the row's period value.
		currDate = consumeList.get(0).getCurrentDate();
		Long maxDate = Long.parseLong(consumeList.get(0).getPeriodDateValue());
		Long maxLongDate = 0l;
		// Example: if the newest stored day is three days before today, zero rows are added for
		// today, yesterday and the day before, in that order, and the loop stops when nowDate
		// reaches the stored day. If the stored day is today, no row is added.
		if (periodIndicator.equalsIgnoreCase("D")) {
			if (currDate.equals(maxDate)) {
				while (currDate.compareTo(nowDate) < 0) {
					ConsumeData consumeData = new ConsumeData();
					consumeData.setPeriodDateValue(nowDate);
					consumeData.setConsumption(BigDecimal.ZERO);
					consumeData.setConsumption_correct(BigDecimal.ZERO);
					consumeDataList.add(consumeData);
					nowDate = ERPDateUtil.dateLongAdd("d", -1, nowDate);
				}
			} else {
				throw new Exception("消耗数据最近期间的期间值与保存日期的期间值不一致，请检查");
			}
		} else if (periodIndicator.equalsIgnoreCase("W")) {
			// The week number of the stored CurrentDate must equal the stored week value. Padding
			// then steps back seven days at a time from today and adds one zero row per week
			// number, as long as that number is newer than the stored week.
			if (Long.valueOf(Long.parseLong(utils.getWeekYearNumByDate(currDate))).equals(maxDate)) {
				maxLongDate = Long.parseLong(utils.getWeekYearNumByDate(nowDate));
				while (maxDate.compareTo(maxLongDate) < 0) {
					ConsumeData consumeData = new ConsumeData();
					consumeData.setPeriodDateValue(maxLongDate);
					consumeData.setConsumption(BigDecimal.ZERO);
					consumeData.setConsumption_correct(BigDecimal.ZERO);
					consumeDataList.add(consumeData);
					nowDate = ERPDateUtil.dateLongAdd("d", -7, nowDate);
					maxLongDate = Long.parseLong(utils.getWeekYearNumByDate(nowDate));
				}
			} else {
				throw new Exception("消耗数据最近期间的期间值与保存日期的期间值不一致，请检查");
			}
		} else if (periodIndicator.equalsIgnoreCase("M")) {
			// Month values are yyyyMM, that is a yyyyMMdd date divided by 100. Padding steps back
			// one month at a time from today and adds a zero row for each month newer than the
			// stored one.
			if (Long.valueOf(currDate / 100).equals(maxDate)) {
				maxLongDate = nowDate / 100;
				while (maxDate.compareTo(maxLongDate) < 0) {
					ConsumeData consumeData = new ConsumeData();
					consumeData.setPeriodDateValue(maxLongDate);
					consumeData.setConsumption(BigDecimal.ZERO);
					consumeData.setConsumption_correct(BigDecimal.ZERO);
					consumeDataList.add(consumeData);
					nowDate = ERPDateUtil.dateLongAdd("m", -1, nowDate);
					maxLongDate = nowDate / 100;
				}
			} else {
				throw new Exception("消耗数据最近期间的期间值与保存日期的期间值不一致，请检查");
			}
		} else {
			throw new Exception("日、周、月期间标识的预测功能没有实现");
		}

		// Stored rows follow the padding rows and keep newest-first order. Consumption type G
		// takes the total columns; any other value takes the unplanned columns.
		for (EPP_Predict_ConsumeData pdcs : consumeList) {
			if (consumptionType.equalsIgnoreCase("G")) {
				ConsumeData cData = new ConsumeData();
				cData.setPeriodDateValue(TypeConvertor.toLong(pdcs.getPeriodDateValue()));
				cData.setConsumption(pdcs.getTotalConsumption());
				cData.setConsumption_correct(pdcs.getTotalConsumption_Correct());
				this.consumeDataList.add(cData);
			} else {
				ConsumeData cData = new ConsumeData();
				cData.setPeriodDateValue(TypeConvertor.toLong(pdcs.getPeriodDateValue()));
				cData.setConsumption(pdcs.getUnplannedConsumption());
				cData.setConsumption_correct(pdcs.getUnplannedConsumption_Correct());
				this.consumeDataList.add(cData);
			}
		}
		int length = this.consumeDataList.size();
		this.rawHistory = new BigDecimal[length];
		this.correctHistory = new BigDecimal[length];
		for (int index = 0; index < length; index++) {
			this.rawHistory[index] = this.consumeDataList.get(index).getConsumption();
			this.correctHistory[index] = this.consumeDataList.get(index).getConsumption_correct();
		}
		return true;
	}

	/**
	 * Returns true when nothing was loaded, or when every raw and every corrected value, padding
	 * rows included, is zero. A single non-zero value in either array makes the result false.
	 */
	public Boolean isNull4RawHistData(Long mtlID, Long plantID, String consumptionType, String periodIndicator)
			throws Throwable {
		if (!this.loadConsumeHistory(mtlID, plantID, consumptionType, periodIndicator)) {
			return true;
		}
		for (int index = this.rawHistory.length - 1; index >= 0; --index) {
			if (this.rawHistory[index].compareTo(BigDecimal.ZERO) != 0) {
				return false;
			}
		}
		for (int index = this.correctHistory.length - 1; index >= 0; --index) {
			if (this.correctHistory[index].compareTo(BigDecimal.ZERO) != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Counts history periods from minIndex up to the oldest non-zero value, takes whichever of raw
	 * and corrected reaches further back, and caps the count at historyPeriods. A parameter value
	 * of 1 keeps index 0 (minIndex 0), and any other value skips it. hasNoUsableHistory passes the
	 * inverse of the currentPredict field, so the count starts where the predict slices start.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public int validHistPeriod(Long mtlID, Long plantID, String consumptionType, String periodIndicator,
			int currentPredict, int historyPeriods) throws Throwable {
		int index = 0;
		loadConsumeHistory(mtlID, plantID, consumptionType, periodIndicator);
		int length = rawHistory.length;
		int validRawPeriods = 0;
		int validCorrectPeriods = 0;
		int minIndex = 0; //只取最早的出现的有效期
		if (currentPredict != 1) {

			minIndex = 1;
		} else {
			minIndex = 0;
		}

		// Example: length 10, minIndex 1, the oldest non-zero raw value at index 6 and the oldest
		// non-zero corrected value at index 4 give 6 and 4 periods. The result is then
		// min(historyPeriods, 6), so 6 when historyPeriods is 12. All-zero arrays give 0.
		for (index = length - 1; index >= minIndex; --index) {
			if (rawHistory[index].compareTo(BigDecimal.ZERO) != 0) {
				validRawPeriods = index + 1 - minIndex;
				break;
			}
		}
		for (index = length - 1; index >= minIndex; --index) {
			if (correctHistory[index].compareTo(BigDecimal.ZERO) != 0) {
				validCorrectPeriods = index + 1 - minIndex;
				break;
			}
		}

		return Math.min(historyPeriods, Math.max(validRawPeriods, validCorrectPeriods));
	}

	/**
	 * Checks only the corrected values inside the window the model will receive, indexes
	 * currentPredict to currentPredict + validHistPeriod - 1, and returns true when all of them
	 * are zero. A validHistPeriod counted by validHistPeriod() from the same start index keeps the
	 * window inside the array. With validHistPeriod 0 the loop does not run and the result is
	 * true.
	 */
	public Boolean isNull4ValidHistData(Long mtlID, Long plantID, String consumptionType, String periodIndicator,
			int currentPredict, int validHistPeriod) throws Throwable {
		Boolean flag = true;
		loadConsumeHistory(mtlID, plantID, consumptionType, periodIndicator);

		int maxLen = currentPredict + validHistPeriod - 1;
		int minLen = currentPredict;
		for (int index = maxLen; index >= minLen; --index) {
			if (correctHistory[index].compareTo(BigDecimal.ZERO) != 0) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Reloads the history, then copies validHistPeriod corrected values starting at index
	 * currentPredict and keeps newest-first order. predict relies on this offset to match slice
	 * entry i with consumeDataList entry i + currentPredict. Example: currentPredict 1 and
	 * validHistPeriod 3 copy indexes 1, 2 and 3.
	 */
	private BigDecimal[] correctHistorySlice(Long mtlID, Long plantID, String consumptionType, String periodIndicator,
			int currentPredict, int validHistPeriod) throws Throwable {
		this.loadConsumeHistory(mtlID, plantID, consumptionType, periodIndicator);
		BigDecimal[] retArray = new BigDecimal[validHistPeriod];
		for (int index = 0; index <= validHistPeriod - 1; index++) {
			retArray[index] = this.correctHistory[index + currentPredict];
		}
		return retArray;
	}

	/**
	 * Same window as correctHistorySlice over the raw values, so the two slices have equal length
	 * and line up entry by entry.
	 */
	private BigDecimal[] rawHistorySlice(Long mtlID, Long plantID, String consumptionType, String periodIndicator,
			int currentPredict, int validHistPeriod) throws Throwable {
		this.loadConsumeHistory(mtlID, plantID, consumptionType, periodIndicator);
		BigDecimal[] retArray = new BigDecimal[validHistPeriod];
		for (int index = 0; index <= validHistPeriod - 1; index++) {
			retArray[index] = this.rawHistory[index + currentPredict];
		}
		return retArray;
	}

	/**
	 * Removes the saved detail and head rows for the material, plant and period indicator, so that
	 * a new save does not leave older rows behind. Each delete runs only when its loader returned
	 * a value.
	 */
	public void preprocessBeforePredictDataSave(Long mtlID, Long plantID, String periodIndicator) throws Throwable {
		List<EPP_Predict_PredictDtl> infoList = EPP_Predict_PredictDtl.loader(_context).MaterialID(mtlID)
				.PlantID(plantID).PeriodIndicator(periodIndicator).loadList();
		EPP_Predict_PredictHead headInfo = EPP_Predict_PredictHead.loader(_context).MaterialID(mtlID).PlantID(plantID)
				.PeriodIndicator(periodIndicator).loadFirst();
		if (infoList != null) {
			this.executeSQL(
					new SqlString().append("Delete from EPP_Predict_PredictDtl where ", "MaterialID", "= ")
							.appendPara(mtlID)
							.append(" and ", "PlantID", "= ").appendPara(plantID)
							.append(" and ", "PeriodIndicator", " =").appendPara(periodIndicator));
		}
		if (headInfo != null) {
			this.executeSQL(
					new SqlString().append("Delete from EPP_Predict_PredictHead where ", "MaterialID", "= ")
							.appendPara(mtlID).append(" and ", "PlantID", "= ")
							.appendPara(plantID).append(" and ", "PeriodIndicator", "=")
							.appendPara(periodIndicator));
		}

	}

	/**
	 * Copies the saved head's reorder point and safety stock into the material-plant record and
	 * saves that record through the V_Material form. Both records are loaded with loadNotNull, so
	 * this must run after the predict data has been saved.
	 */
	public void postprocessAfterPredictDataSave(Long mtlID, Long plantID, String periodIndicator) throws Throwable {
		EGS_Material_Plant mrpInfo = EGS_Material_Plant.loader(_context).SOID(mtlID).PlantID(plantID).loadNotNull();
		EPP_Predict_PredictHead headInfo = EPP_Predict_PredictHead.loader(_context).MaterialID(mtlID).PlantID(plantID)
				.PeriodIndicator(periodIndicator).loadNotNull();
		mrpInfo.setReorderPoint(headInfo.getRecordPoint());
		mrpInfo.setPPSafeStock(headInfo.getSafetyStock());
		this.save(mrpInfo, "V_Material");
	}

	/**
	 * Hands the saved head's reorder point and safety stock to the form as the _RecordPoint and
	 * _SafetyStock context parameters; the head must already be saved.
	 */
	public void postUIprocessAfterPredictDataSave(Long mtlID, Long plantID, String periodIndicator) throws Throwable {
		EPP_Predict_PredictHead headInfo = EPP_Predict_PredictHead.loader(_context).MaterialID(mtlID).PlantID(plantID)
				.PeriodIndicator(periodIndicator).loadNotNull();
		_context.setPara("_RecordPoint", headInfo.getRecordPoint());
		_context.setPara("_SafetyStock", headInfo.getSafetyStock());
	}

	/**
	 * Interactive path: the entity is parsed from the context's document, which each model entry
	 * point replaces with a new PP_Predict_PredictData document before calling this.
	 */
	protected void predict() throws Throwable {
		predict(false);
	}

	/**
	 * Feeds the history slices to the chosen model, runs it and writes the results into
	 * predictData. Before the call, model, the key and period fields, currentPredict and
	 * validHistPeriods must be set, because the slices and period values read them. Batch runs
	 * build a fresh entity; otherwise the entity is parsed from the current context document.
	 */
	protected void predict(boolean isBatchExecution) throws Throwable {
		BigDecimal[] predictHist_correct = this.correctHistorySlice(this.materialID, this.plantID, this.consumptionType,
				this.periodIndicator, this.currentPredict, this.validHistPeriods);
		BigDecimal[] predictHist = this.rawHistorySlice(this.materialID, this.plantID, this.consumptionType,
				this.periodIndicator, this.currentPredict, this.validHistPeriods);
		model.setRawHistoryData(predictHist);
		model.setRawhistoricalData_correct(predictHist_correct);
		this.result = model.run();
		if (isBatchExecution) {
			this.predictData = newBillEntity(PP_Predict_PredictData.class);
			this.predictData.setNotRunValueChanged();
		} else
			this.predictData = PP_Predict_PredictData.parseEntity(this._context);
		// The calc result array can be shorter than the history, so only history entries below its
		// last index receive ex-post values.
		int maxIndex = this.result.getCalcVariableResult().length - 1;

		// Walks the history from oldest to newest, so detail rows are added in date order. Each
		// row starts as INIT and becomes EXPO when an ex-post value exists. Example: 8 history
		// entries and 6 calc results (maxIndex 5) give INIT for indexes 7, 6 and 5 and EXPO for
		// indexes 4 down to 0.
		for (int index = predictHist_correct.length - 1; index >= 0; --index) {
			EPP_Predict_PredictDtl predictDetail = this.predictData.newEPP_Predict_PredictDtl();
			predictDetail.setClientID(this.getClientID());
			predictDetail.setMaterialID(this.materialID);
			predictDetail.setPlantID(this.plantID);
			predictDetail.setBaseUnitID(this.baseUnitID);
			predictDetail.setPeriodIndicator(this.periodIndicator);
			// index + currentPredict maps the slice entry back to its place in consumeDataList, so
			// the detail row carries the same period value as its history entry.
			predictDetail.setPeriodDateValue(String.valueOf(this.consumeDataList.get(index + this.currentPredict)
					.getPeriodDateValue()));
			predictDetail.setHistoryData(predictHist[index]);
			predictDetail.setHistoryData_Correct(predictHist_correct[index]);
			predictDetail.setDataType("INIT");
			if (index < maxIndex) {
				predictDetail.setExpostPredictData(this.result.getCalcVariableResult()[index].getExpostForecasting());
				predictDetail.setSeasonIndex(this.result.getCalcVariableResult()[index].getExpostSeasonalIndex());
				predictDetail.setDataType("EXPO");
			}
		}
		// One forecast row per model forecast period; the forecast value and the seasonal index
		// are read at the same index.
		int forecastRange = this.model.getForecastingPeriod();
		for (int index = 0; index < forecastRange; ++index) {
			EPP_Predict_PredictDtl predictDetail = this.predictData.newEPP_Predict_PredictDtl();
			predictDetail.setClientID(this.getClientID());
			predictDetail.setMaterialID(this.materialID);
			predictDetail.setPlantID(this.plantID);
			predictDetail.setBaseUnitID(this.baseUnitID);
			predictDetail.setPeriodIndicator(this.periodIndicator);
			predictDetail.setPredictData(this.result.getForecasting()[index]);
			predictDetail.setSeasonIndex(this.result.getForecastingSeasonalIndex()[index]);
			predictDetail.setDataType("PRED");
			String PeriodDate = null;
			// The offset index + 1 - currentPredict is counted from baseDate. With currentPredict
			// 1 the first forecast row (index 0) falls in the current period; with 0 it falls in
			// the next. Example for months: currentPredict 0 and index 2 add three months, and the
			// first six digits give the yyyyMM value. Other period indicators leave the value
			// null.
			if (this.periodIndicator.equalsIgnoreCase("D")) {
				PeriodDate = String.valueOf(ERPDateUtil.dateLongAdd("d", index + 1 - this.currentPredict, this.baseDate));
			} else if (this.periodIndicator.equalsIgnoreCase("M")) {
				PeriodDate = StringUtil
						.left(String.valueOf(ERPDateUtil.dateLongAdd("m", index + 1 - this.currentPredict,
								this.baseDate)), 6);
			} else if (this.periodIndicator.equalsIgnoreCase("W")) {
				// Weeks step seven days per offset and are turned into the same week-number format
				// used for the stored week periods.
				CommonFormulaUtils utils = new CommonFormulaUtils(getMidContext());
				Long date = ERPDateUtil.dateLongAdd("d", (index + 1 - this.currentPredict) * 7, baseDate);
				PeriodDate = utils.getWeekYearNumByDate(date);
			}
			predictDetail.setPeriodDateValue(PeriodDate);
		}
		// The error total and the first calc result's MAD, base value and trend go to the head;
		// calcSafetyStockAndRecordPoint reads the same MAD.
		BigDecimal Error = this.result.getErrorTotal();
		CalcVariableResult var = this.result.getCalcVariableResult()[0];
		BigDecimal MAD = var.getMAD();
		BigDecimal Basic = var.getBasic();
		BigDecimal Trend = var.getTrend();
		this.predictData.setMaterialID_Head(this.materialID);
		this.predictData.setPlantID_Head(this.plantID);
		this.predictData.setBaseUnitID_Head(this.baseUnitID);
		this.predictData.setPeriodIndicator_Head(this.periodIndicator);
		this.predictData.setError_Head(Error);
		this.predictData.setMAD_Head(MAD);
		this.predictData.setBasicValue(Basic);
		this.predictData.setTrendValue(Trend);

		// Runs only when the MRP type enables safety stock or reorder point; applyPlantSettings
		// resets both flags for each material.
		if (this.safetyStockFlag || this.recordPointFlag) {
			this.calcSafetyStockAndRecordPoint();
		}

	}

	/**
	 * Safety stock is safetyFactorValue x sqrt(lead time / work days of the first forecast period)
	 * x MAD. The reorder point is safety stock plus the forecast demand falling inside the lead
	 * time. Needs result, predictData, procurementLeadTime and safetyFactorValue from the current
	 * material, and minPPSafeStock when both flags are set. Both values are rounded by the base
	 * unit and stored on predictData.
	 */
	private void calcSafetyStockAndRecordPoint() throws Throwable {
		BigDecimal mad = this.result.getCalcVariableResult()[0].getMAD();
		BigDecimal[] forecasting = this.result.getForecasting();
		BigDecimal safetyStock_Float = BigDecimal.ZERO;
		BigDecimal recordPoint_Float = BigDecimal.ZERO;
		CommonFormulaUtils utils = new CommonFormulaUtils(_context);
		int workDay = 0;
		BigDecimal forecasting_Float = BigDecimal.ZERO;
		BigSquareRoot bs = new BigSquareRoot();
		BigDecimal quotient = BigDecimal.ZERO;
		int bufferConsumption = 0;
		BigDecimal rawConsumption = BigDecimal.ZERO;
		Long refDate = this.baseDate;
		// Days count as one work day each. Example: lead time 4, factor 1.00 and MAD 3 give
		// sqrt(4) = 2 and safety stock 1.00 x 2 x 3 = 6, and the reorder point adds forecasts 0 to
		// 3. The sum is divided by the lead time and multiplied back, which only rounds it to six
		// significant digits. applyPlantSettings raises predictPeriods to at least the lead time,
		// which keeps those indexes inside the forecast.
		if (this.periodIndicator.equalsIgnoreCase("D")) {
			workDay = 1;
			quotient = bs.newtonMethodSqrt2(new BigDecimal(this.procurementLeadTime).divide(new BigDecimal(workDay),
					this.mathContext), 100);
			safetyStock_Float = this.safetyFactorValue.multiply(quotient).multiply(mad);
			// Lead-time demand is added only when safetyStockFlag is set; otherwise
			// recordPoint_Float stays zero at this point.
			if (this.safetyStockFlag) {
				// A lead time of at most one period takes the matching share of the first
				// forecast: lead time 1 adds forecasting[0], and lead time 0 adds nothing.
				if (this.procurementLeadTime <= workDay)
					recordPoint_Float = safetyStock_Float.add(forecasting[0].divide(new BigDecimal(workDay), mathContext)
							.multiply(new BigDecimal(this.procurementLeadTime)));
				else {
					for (int index = 0; index < this.procurementLeadTime; ++index) {
						forecasting_Float = forecasting_Float.add(forecasting[index]);
					}
					recordPoint_Float = safetyStock_Float
							.add(forecasting_Float.divide(new BigDecimal(this.procurementLeadTime), this.mathContext)
									.multiply(new BigDecimal(this.procurementLeadTime)));
				}
			}
		} else if (this.periodIndicator.equalsIgnoreCase("W")) {
			Long startDate = null;
			Long endDate = null;
			// With currentPredict 0 the forecast starts next week, so the reference week moves
			// forward by 7 days. This changes the local copy of baseDate, and the loop below
			// advances it further; the baseDate field is not changed.
			if (this.currentPredict == 0) {
				refDate = BKCalendar.dateIntAddDay(7, refDate);
			}
			// The first forecast week runs seven days from the first day of refDate's week, and
			// its plant work days divide the lead time under the square root. A week without work
			// days counts as one, which keeps the division defined.
			startDate = TypeConvertor.toLong(ERPDateUtil.getFirstDayOfWeek(refDate));
			endDate = BKCalendar.dateIntAddDay(7, startDate);
			workDay = utils.getWorkDaysBetweenInterval(this.plantID, startDate, endDate);
			if (workDay == 0)
				workDay = 1;
			quotient = bs.newtonMethodSqrt2(new BigDecimal(this.procurementLeadTime).divide(new BigDecimal(workDay),
					this.mathContext), 100);
			safetyStock_Float = this.safetyFactorValue.multiply(quotient).multiply(mad);

			if (this.safetyStockFlag) {
				// When the lead time fits inside the first week, the first week's forecast is
				// scaled by lead time / work days. Example: 5 work days, lead time 2 and forecast
				// 50 add 50 / 5 x 2 = 20.
				if (this.procurementLeadTime <= workDay)
					recordPoint_Float = safetyStock_Float.add(forecasting[0].divide(new BigDecimal(workDay), mathContext)
							.multiply(new BigDecimal(this.procurementLeadTime)));
				else {// 基准日期按周往后推
					// Whole-period forecasts are added while the accumulated work days stay below
					// the lead time. The period where the total reaches the lead time then adds
					// its forecast scaled by (its own work days - (accumulated work days - lead
					// time)) / its own work days. Example: 5 work days per week and lead time 12
					// add weeks 0 and 1 whole (5, then 10 days). Week 2 brings the total to 15 and
					// adds forecasting[2] x 2/5. applyPlantSettings raises predictPeriods to the week count needed for
					// the lead time (3 here), which keeps index 2 inside the forecast.
					bufferConsumption = workDay;
					int index = 0;
					for (; bufferConsumption < this.procurementLeadTime; ++index) {
						forecasting_Float = forecasting_Float.add(forecasting[index]);
						refDate = endDate;
						startDate = ERPDateUtil.getFirstDayOfWeek(refDate);
						endDate = BKCalendar.dateIntAddDay(7, startDate);
						workDay = utils.getWorkDaysBetweenInterval(this.plantID, startDate, endDate);
						bufferConsumption += workDay;
					}
					// The loop exits only once the total has reached the lead time, so this branch
					// always runs after it, and index then points at the period that holds the
					// last lead-time day.
					if (bufferConsumption >= this.procurementLeadTime) {
						rawConsumption = forecasting[index].divide(new BigDecimal(workDay), this.mathContext).multiply(
								new BigDecimal(workDay - (bufferConsumption - this.procurementLeadTime)));
						forecasting_Float = forecasting_Float.add(rawConsumption);
					}
					recordPoint_Float = safetyStock_Float.add(forecasting_Float);
				}
			}

		} else if (this.periodIndicator.equalsIgnoreCase("M")) {
			// With currentPredict 0 the first forecast month is next month, so the local reference
			// moves forward by one month.
			if (this.currentPredict == 0) {
				refDate = BKCalendar.dateIntAddMonth(1, refDate);
			}
			// First day of refDate's month: yyyyMMdd becomes yyyyMM01.
			Long startDate = TypeConvertor.toLong(refDate.intValue() / 10000 * 10000
					+ refDate.intValue() / 100 % 100 * 100 + 1);
			// Work days are counted from the first of the month to the first of the next month at
			// the plant.
			Long endDate = BKCalendar.dateIntAddMonth(1, startDate);
			workDay = utils.getWorkDaysBetweenInterval(this.plantID, TypeConvertor.toLong(startDate),
					TypeConvertor.toLong(endDate));
			quotient = bs.newtonMethodSqrt2(
					new BigDecimal(this.procurementLeadTime).divide(new BigDecimal(workDay), mathContext), 100);
			safetyStock_Float = this.safetyFactorValue.multiply(quotient).multiply(mad);
			if (this.safetyStockFlag) {
				if (this.procurementLeadTime <= workDay)
					recordPoint_Float = safetyStock_Float.add(forecasting[0].divide(new BigDecimal(workDay), mathContext)
							.multiply(new BigDecimal(this.procurementLeadTime)));
				else {
					// Same accumulation as the week path, by calendar month. Example: 21 work days
					// per month and lead time 30: month 0 is added whole (21), month 1 brings the
					// total to 42, and forecasting[1] x (21 - 12) / 21, that is 9/21 of it, is
					// added.
					bufferConsumption = workDay;
					int index = 0;
					for (; bufferConsumption < this.procurementLeadTime; ++index) {
						forecasting_Float = forecasting_Float.add(forecasting[index]);
						refDate = TypeConvertor.toLong(endDate);
						startDate = TypeConvertor.toLong(refDate.intValue() / 10000 * 10000
								+ refDate.intValue() / 100 % 100 * 100 + 1);
						endDate = BKCalendar.dateIntAddMonth(1, startDate);
						workDay = utils.getWorkDaysBetweenInterval(this.plantID, TypeConvertor.toLong(startDate),
								TypeConvertor.toLong(endDate));
						bufferConsumption += workDay;
					}
					if (bufferConsumption >= this.procurementLeadTime) {
						rawConsumption = forecasting[index].divide(new BigDecimal(workDay), this.mathContext).multiply(
								new BigDecimal(workDay - (bufferConsumption - this.procurementLeadTime)));
						forecasting_Float = forecasting_Float.add(rawConsumption);
					}
					recordPoint_Float = safetyStock_Float.add(forecasting_Float);
				}
			}
		}
		else {
			// Period indicators other than D, W and M are rejected.
			throw new Exception();
		}

		// Without the MRP type's safety stock setting, the safety stock is taken back out of the
		// reorder point and reported as zero, so the reorder point covers only forecast demand.
		if (!this.recordPointFlag) {
			recordPoint_Float = recordPoint_Float.subtract(safetyStock_Float);
			safetyStock_Float = BigDecimal.ZERO;
		}
		// With both settings, a minimum safety stock above the computed one replaces it, and the
		// reorder point shifts by the difference. Example: computed 8, minimum 10 and reorder
		// point 30 become 10 and 32.
		if (this.recordPointFlag && this.safetyStockFlag) {
			if (this.minPPSafeStock.compareTo(safetyStock_Float) > 0) {
				recordPoint_Float = recordPoint_Float.subtract(safetyStock_Float).add(this.minPPSafeStock);
				safetyStock_Float = this.minPPSafeStock;
			}
		}

		// 根据基本单位进行处理
		UnitFormula uf = new UnitFormula(this._context);
		// Both values are rounded according to the base unit before they are stored on the head.
		BigDecimal recordPointRound = uf.setScaleByUnit(recordPoint_Float, this.baseUnitID, 0);
		BigDecimal safetyStockRound = uf.setScaleByUnit(safetyStock_Float, this.baseUnitID, 0);
		this.predictData.setSafetyStock(safetyStockRound);
		this.predictData.setRecordPoint(recordPointRound);
	}

	/**
	 * Adds up the lead-time parts by procurement type. E adds in-house production time, inspection
	 * time and the opening period of the scheduling margin key, which must exist. F adds
	 * PPLeadTime, inspection time and the plant's processing time, which is zero when the plant
	 * has none. Any other type, or a null record, throws. The processing time is looked up with
	 * the plantID field, so that field must already hold this material's plant.
	 */
	protected int getProcurementLeadTime(EGS_Material_Plant mrpInfo) throws Throwable {
		int procurementLeadTime = 0;
		if (mrpInfo == null)
			throw new Exception("物料的mrp视图没有维护");
		String po_Type = mrpInfo.getPPPurType();
		if (po_Type.equalsIgnoreCase("E")) {
			// 入库货物生产时间+检验时间+计划设定幅
			int in_HouseProductionTime = mrpInfo.getPPIn_HouseProductionTime();
			int inspectionTime = mrpInfo.getInspectionTime();
			Long schedulingMarginKeyID = mrpInfo.getSchedulingMarginKeyID();
			EPP_SchedulingMarginKey key = EPP_SchedulingMarginKey.loader(this._context).OID(schedulingMarginKeyID)
					.loadNotNull();
			int openingPeriod = key.getOpeningPeriod();
			procurementLeadTime = in_HouseProductionTime + inspectionTime + openingPeriod;
		} else if (po_Type.equalsIgnoreCase("F")) {
			// 采购件等待时间+检验时间+加工时间
			int uPPLeadTime = mrpInfo.getPPLeadTime();
			int uInspectionTime = mrpInfo.getInspectionTime();
			int uProcessingTime = 0;
			EMM_ProcessingTime dataT = EMM_ProcessingTime.loader(this._context).PlantID(plantID).load();
			if (null != dataT) {
				uProcessingTime = dataT.getProcessingTime();
			}
			procurementLeadTime = uPPLeadTime + uInspectionTime + uProcessingTime;
		} else
			throw new Exception();
		return procurementLeadTime;
	}

	/**
	 * Appends one period to the result table with today as CurrentDate and stores each difference
	 * as corrected minus raw. Example: raw 40 and corrected 45 give DiffInTotal 5. Callers pass
	 * the corrected value as raw plus the stored difference, so a stored difference comes through
	 * a rebuild unchanged.
	 */
	private void appendHistoryRow(Long PeriodDateValue, BigDecimal TotalConsumption, BigDecimal TotalConsumption_Correct,
			BigDecimal UnplannedConsumption, BigDecimal UnplannedConsumption_Correct) throws Throwable {
		Long nowDate = ERPDateUtil.getNowDateLong();
		this.resultTableRef.refValue.append();
		this.resultTableRef.refValue.setLong("CurrentDate", nowDate);
		this.resultTableRef.refValue.setLong("ClientID", this.getClientID());
		this.resultTableRef.refValue.setLong("PeriodDateValue", PeriodDateValue);
		this.resultTableRef.refValue.setNumeric("TotalConsumption", TotalConsumption);
		this.resultTableRef.refValue.setNumeric("TotalConsumption_Correct", TotalConsumption_Correct);
		this.resultTableRef.refValue.setNumeric("DiffInTotal", TotalConsumption_Correct.subtract(TotalConsumption));
		this.resultTableRef.refValue.setNumeric("UnplannedConsumption", UnplannedConsumption);
		this.resultTableRef.refValue.setNumeric("UnplannedConsumption_Correct", UnplannedConsumption_Correct);
		this.resultTableRef.refValue.setNumeric("DiffInUnplan",
				UnplannedConsumption_Correct.subtract(UnplannedConsumption));
	}

	// 消耗量调整表无数据时，日循环部分
	private void fillEmptyDailyRows() throws Throwable {
		// Used when there are no consumption postings. With no stored rows, a single zero row for
		// today is written. Otherwise each stored row is kept with zero raw consumption and its
		// stored difference as correction, and zero rows are then added for each day after the
		// newest stored day up to today.
		BigDecimal TotalConsumption = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption = BigDecimal.ZERO;
		BigDecimal TotalConsumption_Correct = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption_Correct = BigDecimal.ZERO;
		// 设置消耗量调整表初始行
		Long nowDate = ERPDateUtil.getNowDateLong();
		if (this.predictTable.size() <= 0) {
			appendHistoryRow(nowDate, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
		} else {
			int length = this.predictConsumeList.size();
			Long PeriodDateValue = 0l;
			// 数据录入部分
			for (int index = 0; index < length; ++index) {
				TotalConsumption_Correct = this.predictConsumeList.get(index).getDiffInTotal();
				UnplannedConsumption_Correct = this.predictConsumeList.get(index).getDiffInUnplan();
				PeriodDateValue = TypeConvertor.toLong(this.predictConsumeList.get(index).getPeriodDateValue());
				appendHistoryRow(PeriodDateValue, TotalConsumption, TotalConsumption.add(TotalConsumption_Correct),
						UnplannedConsumption, UnplannedConsumption.add(UnplannedConsumption_Correct));
			}
			// predictConsumeList is sorted newest first, so index 0 is the newest stored period.
			// The day advances before each append, so that period is not repeated and the last row
			// added is today.
			PeriodDateValue = TypeConvertor.toLong(this.predictConsumeList.get(0).getPeriodDateValue());
			while (PeriodDateValue.compareTo(nowDate) < 0) {
				PeriodDateValue = ERPDateUtil.dateLongAdd("d", 1, PeriodDateValue);
				appendHistoryRow(PeriodDateValue, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
			}
		}
	}

	// 消耗量调整表有数据时，日循环部分
	private void fillDailyRows() throws Throwable {
		// Builds one row per day from the earliest posting date through today; consumpTable is
		// ordered by PostingDate ascending, so row 0 holds that date. Days with no posting or no
		// stored correction get zeros for that part. Stored rows dated before the first posting
		// are counted in preFilterRowCount and are not added to the result, because
		// processConsumpData leaves them in place.
		Long PeriodDateValue = TypeConvertor.toLong(this.consumpList.get(0).getPostingDate());
		Long nowDate = ERPDateUtil.getNowDateLong();
		BigDecimal TotalConsumption = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption = BigDecimal.ZERO;
		BigDecimal TotalConsumption_Correct = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption_Correct = BigDecimal.ZERO;
		//记录早于起始期间的数据量
		String preFilter = this.predictTable.getFilter();
		// Each filter is restored right after use, because the same table is searched again for
		// every day and processConsumpData later counts and deletes rows on it.
		this.predictTable.setFilter("PeriodDateValue<" + PeriodDateValue);
		this.predictTable.filter();
		this.preFilterRowCount = this.predictTable.size();
		//恢复前置值
	    this.predictTable.setFilter(preFilter);
		this.predictTable.filter();
		// 设置消耗量调整表初始行
		String consumpPreFilter = this.consumpTable.getFilter();
		while (PeriodDateValue.compareTo(nowDate) <= 0) {
			TotalConsumption = BigDecimal.ZERO;
			UnplannedConsumption = BigDecimal.ZERO;
			TotalConsumption_Correct = BigDecimal.ZERO;
			UnplannedConsumption_Correct = BigDecimal.ZERO;
			// 导入批量预测期间数据
			if (this.predictTable.size() > 0) {
				this.predictTable.setFilter("PeriodDateValue==" + PeriodDateValue);
				this.predictTable.filter();
				if (this.predictTable.size() > 0) {
					this.predictTable.first();
					TotalConsumption_Correct = this.predictTable.getNumeric("DiffInTotal");
					UnplannedConsumption_Correct = this.predictTable.getNumeric("DiffInUnplan");
				}
				//恢复前置值
			    this.predictTable.setFilter(preFilter);
				this.predictTable.filter();
			}
			// 导入消耗数据量
			if (this.consumpTable.size() > 0) {
				// Only the first posting row with the day's date is read.
				this.consumpTable.setFilter("PostingDate==" + PeriodDateValue);
				this.consumpTable.filter();
				if (this.consumpTable.size() > 0) {
					this.consumpTable.first();
					TotalConsumption = this.consumpTable.getNumeric("TotalConsump");
					UnplannedConsumption = this.consumpTable.getNumeric("UnplanConsump");
				}
				//恢复前置值
			    this.consumpTable.setFilter(consumpPreFilter);
				this.consumpTable.filter();
			}
			appendHistoryRow(PeriodDateValue, TotalConsumption, TotalConsumption.add(TotalConsumption_Correct),
					UnplannedConsumption, UnplannedConsumption.add(UnplannedConsumption_Correct));
			PeriodDateValue = ERPDateUtil.dateLongAdd("d", 1, PeriodDateValue);
		}

	}

	/**
	 * Weekly form of the empty-data path: period values are week numbers from
	 * getWeekYearNumByDate. Padding steps the newest stored row's CurrentDate forward seven days
	 * at a time and adds a zero row for each week number, until the current week is reached.
	 */
	private void fillEmptyWeeklyRows() throws Throwable {
		BigDecimal TotalConsumption = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption = BigDecimal.ZERO;
		BigDecimal TotalConsumption_Correct = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption_Correct = BigDecimal.ZERO;
		// 设置消耗量调整表初始行
		Long nowDate = ERPDateUtil.getNowDateLong();
		Long PeriodDateValue = 0l;
		CommonFormulaUtils utils = new CommonFormulaUtils(_context);
		Long nowWeek = TypeConvertor.toLong(utils.getWeekYearNumByDate(nowDate));
		if (this.predictTable.size() <= 0) {
			appendHistoryRow(nowWeek, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
		} else {
			int length = this.predictConsumeList.size();
			for (int index = 0; index < length; ++index) {
				TotalConsumption_Correct = this.predictConsumeList.get(index).getDiffInTotal();
				UnplannedConsumption_Correct = this.predictConsumeList.get(index).getDiffInUnplan();
				PeriodDateValue = TypeConvertor.toLong(this.predictConsumeList.get(index).getPeriodDateValue());
				appendHistoryRow(PeriodDateValue, TotalConsumption, TotalConsumption.add(TotalConsumption_Correct),
						UnplannedConsumption, UnplannedConsumption.add(UnplannedConsumption_Correct));
			}
			PeriodDateValue = TypeConvertor.toLong(this.predictConsumeList.get(0).getPeriodDateValue());
			Long currDate = this.predictConsumeList.get(0).getCurrentDate();
			while (PeriodDateValue.compareTo(nowWeek) < 0) {
				currDate = ERPDateUtil.dateLongAdd("d", 7, currDate);
				PeriodDateValue = Long.parseLong(utils.getWeekYearNumByDate(currDate));
				appendHistoryRow(PeriodDateValue, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
			}
		}
	}

	/**
	 * Builds one row per week from the week holding the earliest posting through the current week.
	 * Postings are summed per week with SQL, and stored corrections are matched by week number.
	 * fixedDate is the first day of each week, and fixedYear is the calendar year used to detect
	 * weeks that cross a year end.
	 */
	private void fillWeeklyRows() throws Throwable {
		CommonFormulaUtils utils = new CommonFormulaUtils(_context);
		Long startDate = this.consumpList.get(0).getPostingDate();
		Long PeriodDateValue = TypeConvertor.toLong(utils.getWeekYearNumByDate(startDate));
		Long fixedDate = ERPDateUtil.getFirstDayOfWeek(startDate);
		int fixedYear = fixedDate.intValue() / 10000;
		// The current week's first day is the loop bound, and the comparison includes it, so the
		// current week gets a row.
		Long nowDate = ERPDateUtil.getFirstDayOfWeek(ERPDateUtil.getNowDateLong());
		BigDecimal TotalConsumption = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption = BigDecimal.ZERO;
		BigDecimal TotalConsumption_Correct = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption_Correct = BigDecimal.ZERO;
		//记录早于起始期间的数据量
		String preFilter = this.predictTable.getFilter();
		this.predictTable.setFilter("PeriodDateValue<" + PeriodDateValue);
		this.predictTable.filter();
		this.preFilterRowCount  = this.predictTable.size(); //记录筛选的数据
		//恢复前置值
	    this.predictTable.setFilter(preFilter);
		this.predictTable.filter();
		// 设置消耗量调整表初始行
		while (fixedDate.compareTo(nowDate) <= 0) {
			// endDate is the last of the week's seven days, and yearEndDate is the yyyyMMdd value
			// of the last day of fixedYear.
			Long endDate = ERPDateUtil.dateLongAdd("d", 6, fixedDate);
			int yearEndDate = fixedYear * 10000 + 1231;
			TotalConsumption = BigDecimal.ZERO;
			UnplannedConsumption = BigDecimal.ZERO;
			TotalConsumption_Correct = BigDecimal.ZERO;
			UnplannedConsumption_Correct = BigDecimal.ZERO;
			// A week that ends on or before the year end gives one row. When it ends exactly on
			// the year end, the next week starts in the new year, so fixedYear advances.
			if (endDate <= yearEndDate) {
				PeriodDateValue = TypeConvertor.toLong(utils.getWeekYearNumByDate(fixedDate));
				String sqlformat_TotalConsumption = String.format(TotalConsump_Week_SQL, fixedDate, endDate,
						this.materialID, this.plantID);
				String sqlformat_UnplannedConsumption = String.format(UnplanConsump_Week_SQL, fixedDate, endDate,
						this.materialID, this.plantID);
				TotalConsumption = querySumConsumption(sqlformat_TotalConsumption, true);
				UnplannedConsumption = querySumConsumption(sqlformat_UnplannedConsumption, false);
				// 导入后期间差
				if (this.predictTable.size() > 0) {
					this.predictTable.setFilter("PeriodDateValue==" + PeriodDateValue);
					this.predictTable.filter();
					if (this.predictTable.size() > 0) {
						this.predictTable.first();
						TotalConsumption_Correct = this.predictTable.getNumeric("DiffInTotal");
						UnplannedConsumption_Correct = this.predictTable.getNumeric("DiffInUnplan");
					}
					//恢复前置值
				    this.predictTable.setFilter(preFilter);
					this.predictTable.filter();
				}
				appendHistoryRow(PeriodDateValue, TotalConsumption, TotalConsumption.add(TotalConsumption_Correct),
						UnplannedConsumption, UnplannedConsumption.add(UnplannedConsumption_Correct));
				fixedDate = ERPDateUtil.dateLongAdd("d", 7, fixedDate);
				if (endDate.longValue() == yearEndDate)
					++fixedYear;
			} else {
				// A week that crosses the year end is split. One row holds its days up to the year
				// end under the week number of its first day, and a second row holds the days from
				// the first of the new year under the week number of its last day. Example: a week
				// whose first day is two days before the year end gives a two-day row and a
				// five-day row.
				PeriodDateValue = TypeConvertor.toLong(utils.getWeekYearNumByDate(fixedDate));
				String sqlformat_TotalConsumption = String.format(TotalConsump_Week_SQL, fixedDate, yearEndDate,
						this.materialID, this.plantID);
				String sqlformat_UnplannedConsumption = String.format(UnplanConsump_Week_SQL, fixedDate, yearEndDate,
						this.materialID, this.plantID);
				TotalConsumption = querySumConsumption(sqlformat_TotalConsumption, true);
				UnplannedConsumption = querySumConsumption(sqlformat_UnplannedConsumption, false);
				// 导入后期间差
				if (this.predictTable.size() > 0) {
					this.predictTable.setFilter("PeriodDateValue==" + PeriodDateValue);
					this.predictTable.filter();
					if (this.predictTable.size() > 0) {
						this.predictTable.first();
						TotalConsumption_Correct = this.predictTable.getNumeric("DiffInTotal");
						UnplannedConsumption_Correct = this.predictTable.getNumeric("DiffInUnplan");
					}
					//恢复前置值
				    this.predictTable.setFilter(preFilter);
					this.predictTable.filter();
				}
				appendHistoryRow(PeriodDateValue, TotalConsumption, TotalConsumption.add(TotalConsumption_Correct),
						UnplannedConsumption, UnplannedConsumption.add(UnplannedConsumption_Correct));
				// fixedYear moves to the new year so the following weeks are compared against its
				// year end.
				++fixedYear;
				// 导入新规定年份数据
				Long PeriodDateValue1 = TypeConvertor.toLong(utils.getWeekYearNumByDate(endDate));
				// yyyyMMdd value of the first day of the new year, used as the lower bound of the
				// second row's sum.
				int yearStartDate = fixedYear * 10000 + 101;
				String sqlformat_TotalConsumption1 = String.format(TotalConsump_Week_SQL, yearStartDate, endDate,
						this.materialID, this.plantID);
				String sqlformat_UnplannedConsumption1 = String.format(UnplanConsump_Week_SQL, yearStartDate, endDate,
						this.materialID, this.plantID);
				BigDecimal TotalConsumption1 = querySumConsumption(sqlformat_TotalConsumption1, true);
				BigDecimal UnplannedConsumption1 = querySumConsumption(sqlformat_UnplannedConsumption1, false);
				// 导入后期间差
				if (this.predictTable.size() > 0) {
					this.predictTable.setFilter("PeriodDateValue==" + PeriodDateValue1);
					this.predictTable.filter();
					if (this.predictTable.size() > 0) {
						this.predictTable.first();
						TotalConsumption_Correct = this.predictTable.getNumeric("DiffInTotal");
						UnplannedConsumption_Correct = this.predictTable.getNumeric("DiffInUnplan");
					}
					//恢复前置值
				    this.predictTable.setFilter(preFilter);
					this.predictTable.filter();
				}
				appendHistoryRow(PeriodDateValue1, TotalConsumption1,
						TotalConsumption1.add(TotalConsumption_Correct), UnplannedConsumption1,
						UnplannedConsumption1.add(UnplannedConsumption_Correct));
				fixedDate = ERPDateUtil.dateLongAdd("d", 7, fixedDate);
			}
		}
	}

	// 消耗量调整表无数据时，月循环部分
	private void fillEmptyMonthlyRows() throws Throwable {
		// Monthly form of the empty-data path with yyyyMM period values. Padding steps the newest
		// stored row's CurrentDate forward one month at a time, until its month reaches the
		// current month.
		BigDecimal TotalConsumption = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption = BigDecimal.ZERO;
		BigDecimal TotalConsumption_Correct = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption_Correct = BigDecimal.ZERO;
		// 设置消耗量调整表初始行
		Long nowDate = ERPDateUtil.getNowDateLong();
		Long PeriodDateValue = 0l;
		Long nowMonth = nowDate / 100;
		if (this.predictTable.size() <= 0) {
			appendHistoryRow(nowMonth, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
		} else {
			int length = this.predictConsumeList.size();
			for (int index = 0; index < length; ++index) {
				TotalConsumption_Correct = this.predictConsumeList.get(index).getDiffInTotal();
				UnplannedConsumption_Correct = this.predictConsumeList.get(index).getDiffInUnplan();
				PeriodDateValue = TypeConvertor.toLong(this.predictConsumeList.get(index).getPeriodDateValue());
				appendHistoryRow(PeriodDateValue, TotalConsumption, TotalConsumption.add(TotalConsumption_Correct),
						UnplannedConsumption, UnplannedConsumption.add(UnplannedConsumption_Correct));
			}
			PeriodDateValue = TypeConvertor.toLong(this.predictConsumeList.get(0).getPeriodDateValue());
			Long currDate = this.predictConsumeList.get(0).getCurrentDate();
			while (PeriodDateValue.compareTo(nowMonth) < 0) {
				currDate = ERPDateUtil.dateLongAdd("m", 1, currDate);
				PeriodDateValue = TypeConvertor.toLong(currDate.intValue() / 100);
				appendHistoryRow(PeriodDateValue, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
			}
		}
	}

	/**
	 * Builds one row per month from the month of the earliest posting through the current month.
	 * fixedYear and fixedMonth carry the counter and roll to January of the next year after month
	 * 12. PeriodDateValue is rebuilt as year x 100 + month, so month 12 of year Y is followed by
	 * (Y + 1) x 100 + 1.
	 */
	private void fillMonthlyRows() throws Throwable {
		Long startDate = TypeConvertor.toLong(this.consumpList.get(0).getPostingDate());
		Long nowDate = ERPDateUtil.getNowDateLong();
		Long fixedYear = TypeConvertor.toLong(startDate.intValue() / 10000);
		Long fixedMonth = startDate / 100 % 100;
		Long PeriodDateValue = startDate / 100;
		BigDecimal TotalConsumption = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption = BigDecimal.ZERO;
		BigDecimal TotalConsumption_Correct = BigDecimal.ZERO;
		BigDecimal UnplannedConsumption_Correct = BigDecimal.ZERO;
		Long nowTime = nowDate / 100;
		//记录早于起始期间的数据量
		String preFilter = this.predictTable.getFilter();
		this.predictTable.setFilter("PeriodDateValue<" + PeriodDateValue);
		this.predictTable.filter();
		this.preFilterRowCount = this.predictTable.size(); //记录筛选的数据
		//恢复前置值
	    this.predictTable.setFilter(preFilter);
		this.predictTable.filter();
		// 设置消耗量调整表初始行
		while (PeriodDateValue.compareTo(nowTime) <= 0) {
			// Postings are matched by prefix: PostingDate values whose text starts with the yyyyMM
			// period value. This string does not pass through String.format, so the pattern ends
			// in two % wildcards, which match the same as one.
			String sqlformat_TotalConsumption = "select sum(TotalConsump) as totalConsump from EPP_ConsumpData where PostingDate like '"
					+ PeriodDateValue + "%%'"
					+ " and materialID = " + this.materialID + " and plantID =" + this.plantID;
			String sqlformat_UnplannedConsumption = "select sum(UnplanConsump) as UnplanConsump from EPP_ConsumpData where PostingDate like '"
					+ PeriodDateValue + "%%' "
					+ " and materialID = " + this.materialID + " and plantID =" + this.plantID;
			TotalConsumption = querySumConsumption(sqlformat_TotalConsumption, true);
			UnplannedConsumption = querySumConsumption(sqlformat_UnplannedConsumption, false);
			TotalConsumption_Correct = BigDecimal.ZERO;
			UnplannedConsumption_Correct = BigDecimal.ZERO;
			// 导入后期间差
			if (this.predictTable.size() > 0) {
				this.predictTable.setFilter("PeriodDateValue==" + PeriodDateValue);
				this.predictTable.filter();
				if (this.predictTable.size() > 0) {
					this.predictTable.first();
					TotalConsumption_Correct = this.predictTable.getNumeric("DiffInTotal");
					UnplannedConsumption_Correct = this.predictTable.getNumeric("DiffInUnplan");
				}
				//恢复前置值
			    this.predictTable.setFilter(preFilter);
				this.predictTable.filter();
			}
			appendHistoryRow(PeriodDateValue, TotalConsumption, TotalConsumption.add(TotalConsumption_Correct),
					UnplannedConsumption, UnplannedConsumption.add(UnplannedConsumption_Correct));
			++fixedMonth;
			if (fixedMonth == 13) {
				fixedYear = fixedYear + 1;
				fixedMonth = 1l;
			}
			PeriodDateValue = fixedYear * 100 + fixedMonth;
		}
	}

	/**
	 * Rebuilds the consumption form's period rows. It reads the header keys from the form, sorts
	 * the stored rows newest first and loads every posting for the plant and material oldest
	 * first. It then chooses a fill method by period indicator and by whether postings exist. The
	 * filled result table replaces the newer stored rows in the document detail. Indicators other
	 * than D, W and M throw.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void processConsumpData() throws Throwable {
		PP_Predict_ConsumeData consumeData = PP_Predict_ConsumeData.parseEntity(this.getMidContext());
		RichDocument doc = this.getDocument();
		this.plantID = consumeData.getPlantID_Head();
		this.materialID = consumeData.getMaterialID_Head();
		String periodIndicator = consumeData.getPeriodIndicator_Head();
		String consumptionType = consumeData.getConsumptionType_Head(); //总消耗量：G ； 非计划：U
		Long baseUnitID = consumeData.getBaseUnitID_Head();
		//获取批量预测消耗量数据表
		this.predictTable = consumeData.getDataTable("EPP_Predict_ConsumeData");
		this.predictTable.setSort("PeriodDateValue", false);
		this.predictTable.sort();
		this.predictConsumeList = EPP_Predict_ConsumeData.parseRowset(this.predictTable);
		// Empty table with the form's EPP_Predict_ConsumeData layout; the fill methods append to
		// it through resultTableRef.
		DataTable resultTable = ERPDataTableUtil.generateDataTable(doc.getMetaForm(), "EPP_Predict_ConsumeData");
		this.resultTableRef.setValue(resultTable);
		SqlString sqlString = new SqlString();
		this.consumpTable = this.getResultSet(SqlString.format(
				"select * from EPP_ConsumpData where PlantID= %? and MaterialID= %? order by PostingDate asc ",
				this.plantID, this.materialID));
		this.consumpList = EPP_ConsumpData.parseRowset(this.consumpTable);
		if (this.consumpList.size() > 0) {
			if (periodIndicator.equalsIgnoreCase("D")) {
				fillDailyRows();
			} else if (periodIndicator.equalsIgnoreCase("W")) {
				fillWeeklyRows();
			} else if (periodIndicator.equalsIgnoreCase("M")) {
				fillMonthlyRows();
			} else
				throw new Exception("日、周、月外的期间迁移还没有实现");
		} else {
			if (periodIndicator.equalsIgnoreCase("D")) {
				fillEmptyDailyRows();
			} else if (periodIndicator.equalsIgnoreCase("W")) {
				fillEmptyWeeklyRows();
			} else if (periodIndicator.equalsIgnoreCase("M")) {
				fillEmptyMonthlyRows();
			} else
				throw new Exception("日、周、月外的期间迁移还没有实现");
		}
		//删除筛选的数据
		int deleteCount = this.predictTable.size() - this.preFilterRowCount;
		this.predictTable.beforeFirst();
		for (int i = 1; i <= deleteCount; i++) {
			this.predictTable.first();
			this.predictTable.delete();
		}
		this.predictTable.first();
		DataTable dataTable = resultTableRef.getValue();
		dataTable.beforeFirst();
		while (dataTable.next()) {
			doc.appendDetail("EPP_Predict_ConsumeData");
			int oid = doc.getCurrentBookMark("EPP_Predict_ConsumeData");
			doc.setValueNoChanged("PlantID", oid, this.plantID);
			doc.setValueNoChanged("BaseUnitID", oid, dataTable.getLong("ClientID"));
			doc.setValueNoChanged("MaterialID", oid, this.materialID);
			doc.setValueNoChanged("PeriodIndicator", oid, periodIndicator);
			doc.setValueNoChanged("BaseUnitID", oid, baseUnitID);
			doc.setValueNoChanged("CurrentDate", oid, dataTable.getLong("CurrentDate"));
			doc.setValueNoChanged("PeriodDateValue", oid, dataTable.getLong("PeriodDateValue"));
			doc.setValueNoChanged("DiffInTotal", oid, dataTable.getNumeric("DiffInTotal"));
			doc.setValueNoChanged("UnplannedConsumption", oid, dataTable.getNumeric("UnplannedConsumption"));
			doc.setValueNoChanged("UnplannedConsumption_Correct", oid, dataTable.getNumeric("UnplannedConsumption_Correct"));
			doc.setValueNoChanged("DiffInUnplan", oid, dataTable.getNumeric("DiffInUnplan"));
			doc.setValueNoChanged("TotalConsumption", oid, dataTable.getNumeric("TotalConsumption"));
			doc.setValueNoChanged("TotalConsumption_Correct", oid, dataTable.getNumeric("TotalConsumption_Correct"));
			// Quotient is corrected / raw for the column that matches the consumption type, at
			// scale 10 with rounding mode 4 (half up). Rows with zero raw consumption get no
			// quotient. Example: raw 40 and corrected 45 give 1.1250000000.
			if (consumptionType.equals("G") && dataTable.getNumeric("TotalConsumption").
					compareTo(BigDecimal.ZERO) != 0) {
				doc.setValueNoChanged("Quotient", oid, dataTable.getNumeric("TotalConsumption_Correct")
						.divide(dataTable.getNumeric("TotalConsumption"), 10, 4));
			}
			if (consumptionType.equals("U") && dataTable.getNumeric("UnplannedConsumption").
					compareTo(BigDecimal.ZERO) != 0) {
				doc.setValueNoChanged("Quotient", oid, dataTable.getNumeric("UnplannedConsumption_Correct")
						.divide(dataTable.getNumeric("UnplannedConsumption"), 10, 4));
			}
		}
		// Restores the newest-first order after the deletions.
		this.predictTable.setSort("PeriodDateValue", false);
		this.predictTable.sort();
	}

	/**
	 * Runs one of the SUM queries and reads its first row: choice true reads the total column,
	 * false the unplanned column. SQL SUM over no rows yields null, which becomes zero.
	 */
	private BigDecimal querySumConsumption(String sql, Boolean choice) throws Throwable {
		BigDecimal vatSummaryAmount;
		if (choice) {
			DataTable summaryTable = this.getResultSet(new SqlString().append(sql));
			summaryTable.beforeFirst();
			summaryTable.next();
			vatSummaryAmount = summaryTable.getNumeric("TotalConsump");
		} else {
			DataTable summaryTable = this.getResultSet(new SqlString().append(sql));
			summaryTable.beforeFirst();
			summaryTable.next();
			vatSummaryAmount = summaryTable.getNumeric("UnplanConsump");
		}

		if (vatSummaryAmount == null) {
			vatSummaryAmount = BigDecimal.ZERO;
		}
		return vatSummaryAmount;

	}

	/**
	 * Forecasts every material-plant record with Status_Forcast = 1 for the period indicator,
	 * narrowed to one plant and/or one material when that ID is greater than zero, and throws when
	 * no record matches. Each record's settings are loaded, records without usable history are
	 * skipped, a model is chosen and predict runs in batch mode. When canningPredict is true, the
	 * saved predict data is replaced and reorder point and safety stock are copied to the
	 * material-plant record.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void batchPredict(Long plantID1, Long materialID1, String periodIndicator, int currentPredict,
			boolean canningPredict) throws Throwable {
		Map<String, ForecastMaterial> resultMap = new HashMap<String, ForecastMaterial>();
		List<Long> materialList = new ArrayList<>();
		SqlString sqlstring = new SqlString();
		List<EGS_Material_Plant> mrpInfo = null;
		// An ID of zero or below means no filter on that key.
		if (plantID1 <= 0l && materialID1 <= 0l)
			sqlstring.append(
					" select *  from EGS_Material_Plant where PeriodIndicator = ").appendPara(periodIndicator).append(
					" and Status_Forcast = 1");
		else if (plantID1 <= 0l && materialID1 > 0l)
			sqlstring.append(
					" select *  from EGS_Material_Plant where SOID = " + materialID1 + " and PeriodIndicator = ")
					.appendPara(periodIndicator).append(
					" and Status_Forcast = 1");
		else if (plantID1 > 0 && materialID1 <= 0l) {
			sqlstring.append(
					" select *  from EGS_Material_Plant where plantid = " + plantID1 + " and PeriodIndicator = ")
					.appendPara(periodIndicator).append(" and Status_Forcast = 1");
		} else {
			sqlstring.append(" select *  from EGS_Material_Plant where plantid = ")
					.appendPara(plantID1).append(" and SOID = " + materialID1 + " and PeriodIndicator = ")
					.appendPara(periodIndicator)
					.append(" and Status_Forcast = 1");
		}
		mrpInfo = EGS_Material_Plant.parseRowset(this.getResultSet(sqlstring));
		int length2 = mrpInfo.size();
		// The message names the plant and material given in the call, where given, so the user can
		// see which selection found nothing.
		if (length2 < 1) {
			String errorMess = "";
			if (plantID1 > 0) {
				BK_Plant plantInfo = BK_Plant.load(_context, plantID1);
				errorMess = errorMess + "工厂为" + plantInfo.getCode() + " " + plantInfo.getName() + ",";
			}
			if (materialID1 > 0) {
				BK_Material materialInfo1 = BK_Material.load(_context, materialID1);
				errorMess = errorMess + "物料为" + materialInfo1.getCode() + " " + materialInfo1.getName() + ",";
			}
			errorMess = errorMess + "期间标识为" + periodIndicator + "不存在";
			throw new Exception(errorMess);
		}
		for (EGS_Material_Plant mrp : mrpInfo) {
			Long matID = mrp.getSOID();// 物料号
			Long plantID = mrp.getPlantID();// 工厂
			materialList.add(matID);
			String recordMapKey = plantID + ":" + matID + ":" + periodIndicator;
			ForecastMaterial element = new ForecastMaterial(plantID, matID, this.periodIndicator);
			resultMap.put(recordMapKey, element);
			// Set before applyPlantSettings and hasNoUsableHistory, which read it.
			this.currentPredict = currentPredict;
			// Settings load before the history checks because they overwrite the shared fields
			// read by the history checks and the model constructors.
			applyPlantSettings(element, mrp);
			// Records without usable history are skipped before a model is built. The auto codes
			// T, S, MT, MS and TS build the test models only when selectProcedure is 1. Otherwise
			// autoPredict "_" selects a manual model by manualPredict, wrapped in ParamOptimize
			// when paramOptimization is 1 for most codes. When no branch matches, model keeps the
			// value it had from the previous record.
			if (hasNoUsableHistory()) {
				continue;
			}
			// 是否自动模型选择
			if (this.autoPredict.equalsIgnoreCase("T") && this.selectProcedure.equalsIgnoreCase("1")) {
				this.model = new TrendTest(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.alpha, this.beta, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("S") && this.selectProcedure.equalsIgnoreCase("1")) {
				this.model = new SeasonTest(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.periodsPerSeason, this.alpha, this.gamma, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("MT") && this.selectProcedure.equalsIgnoreCase("1")) {
				this.model = new TrendModelAndSeasonTest(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.periodsPerSeason, this.alpha, this.gamma, this.beta,
						this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("MS") && this.selectProcedure.equalsIgnoreCase("1")) {
				this.model = new SeasonModelAndTrendTest(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.periodsPerSeason, this.alpha, this.gamma, this.beta,
						this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("TS") && this.selectProcedure.equalsIgnoreCase("1")) {
				this.model = new TrendAndSeasonTest(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.periodsPerSeason, this.alpha, this.gamma, this.beta,
						this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("G")
					&& this.paramOptimization == 0) {
				this.model = new MovingAverage(null, this.historyPeriods, this.predictPeriods,
						this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("G")
					&& this.paramOptimization == 1) {
				this.model = new ParamOptimize("MovingAverage", this.optiLevel, null, this.historyPeriods,
						this.predictPeriods, this.initializationPeriods, 0, BigDecimal.ZERO, BigDecimal.ZERO,
						BigDecimal.ZERO, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("W")) {
				// 查询权重组数据
				List<EPP_Predict_WeightGroupDtl> loadAll = null;
				// Weight factors come from the weight group's detail rows in Sequence order, so
				// the array has one entry per row.
				loadAll = EPP_Predict_WeightGroupDtl.loader(this._context)
						.SOID(TypeConvertor.toLong(this.weightGroupID)).orderBy("Sequence").asc()
						.loadListNotNull();
				int length = loadAll.size();
				BigDecimal[] array = new BigDecimal[length];
				for (int index = 0; index < length; index++) {
					array[index] = loadAll.get(index).getWeightFactor();
				}
				if (this.paramOptimization == 1) {
					this.model = new ParamOptimize("WeightedMovingAverage", this.optiLevel, array,
							this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0,
							BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
				} else {
					this.model = new WeightedMovingAverage(null, array, this.historyPeriods, this.predictPeriods,
							this.delta);
				}
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("C")
					&& this.paramOptimization == 0) {
				this.model = new FirstOrderExponentialSmoothing(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.alpha, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("C")
					&& this.paramOptimization == 1) {
				this.model = new ParamOptimize("FirstOrderExponentialSmoothing", this.optiLevel, null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, this.alpha,
						BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("K")
					&& this.paramOptimization == 0) {
				// K runs the optimizer for first-order smoothing even when optimization is off,
				// then at level High; E does the same for second-order smoothing.
				this.model = new ParamOptimize("FirstOrderExponentialSmoothing", "High", null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, this.alpha,
						BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("K")
					&& this.paramOptimization == 1) {
				this.model = new ParamOptimize("FirstOrderExponentialSmoothing", this.optiLevel, null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, this.alpha,
						BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("D")) {
				// D builds a plain moving average, whatever value paramOptimization holds.
				this.model = new MovingAverage(null, this.historyPeriods, this.predictPeriods,
						this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("H")
					&& this.paramOptimization == 0) {
				this.model = new HoltExponentialSmoothing(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.alpha, this.beta, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("H")
					&& this.paramOptimization == 1) {
				this.model = new ParamOptimize("HoltExponentialSmoothing", this.optiLevel, null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, this.alpha,
						BigDecimal.ZERO, this.beta, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("B")
					&& this.paramOptimization == 0) {
				this.model = new SecondOrderExponentialSmoothing(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.alpha, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("B")
					&& this.paramOptimization == 1) {
				this.model = new ParamOptimize("SecondOrderExponentialSmoothing", this.optiLevel, null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, this.alpha,
						BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("E")
					&& this.paramOptimization == 0) {
				this.model = new ParamOptimize("SecondOrderExponentialSmoothing", "High", null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, this.alpha,
						BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("E")
					&& this.paramOptimization == 1) {
				this.model = new ParamOptimize("SecondOrderExponentialSmoothing", this.optiLevel, null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, this.alpha,
						BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("T")
					&& this.paramOptimization == 0) {
				// T builds the same models as H.
				this.model = new HoltExponentialSmoothing(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.alpha, this.beta, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("T")
					&& this.paramOptimization == 1) {
				this.model = new ParamOptimize("HoltExponentialSmoothing", this.optiLevel, null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, this.alpha,
						BigDecimal.ZERO, this.beta, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("S")
					&& this.paramOptimization == 0) {
				this.model = new SeasonalModel(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.periodsPerSeason, this.alpha, this.gamma, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("S")
					&& this.paramOptimization == 1) {
				this.model = new ParamOptimize("SeasonalModel", this.optiLevel, null, this.historyPeriods,
						this.predictPeriods, this.initializationPeriods, this.periodsPerSeason, this.alpha,
						this.gamma, BigDecimal.ZERO, this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("X")
					&& this.paramOptimization == 0) {
				this.model = new TrendSeasonalModel(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, this.periodsPerSeason, this.alpha, this.gamma, this.beta,
						this.delta);
			} else if (this.autoPredict.equalsIgnoreCase("_") && this.manualPredict.equalsIgnoreCase("X")
					&& this.paramOptimization == 1) {
				this.model = new ParamOptimize("TrendSeasonalModel", this.optiLevel, null, this.historyPeriods,
						this.predictPeriods, this.initializationPeriods, this.periodsPerSeason, this.alpha,
						this.gamma, this.beta, this.delta);
			}
			// Must follow model selection. The save steps need this call's predictData and run in
			// order: delete the old rows, save, then copy the values to the material-plant record.
			this.predict(true);
            if(canningPredict) {
            	this.preprocessBeforePredictDataSave(this.materialID, this.plantID, this.periodIndicator);
            	this.save(this.predictData);
            	this.postprocessAfterPredictDataSave(this.materialID, this.plantID, this.periodIndicator);
            }
		}

	}

	/**
	 * Returns true, after printing a message, when the material has no non-zero history at all or
	 * when every corrected value in the model's window is zero. It also sets validHistPeriods,
	 * which predict reads later.
	 */
	private boolean hasNoUsableHistory() throws Throwable {
		boolean result = true;
		if (this.isNull4RawHistData(this.materialID, this.plantID, this.consumptionType, periodIndicator)) {
			System.out.println("工厂" + this.plantID + ",物料" + this.materialID + ",期间标识" + periodIndicator + "不存在历史数据");
			return result;
		}
		// 自动预测中用户选择的是当期预测，则有效数据期间可以包含当期的数据
		int flag;
		// flag is the inverse of currentPredict, because validHistPeriod skips index 0 for any
		// value other than 1. Its count therefore starts at index currentPredict, the same index
		// the history slices start from.
		if (this.currentPredict == 1) {
			flag = 0;
		} else {
			flag = 1;
		}
		this.validHistPeriods = validHistPeriod(this.materialID, this.plantID, this.consumptionType, periodIndicator,
				flag, this.historyPeriods);
		if (this.isNull4ValidHistData(this.materialID, this.plantID, this.consumptionType, periodIndicator,
				this.currentPredict, this.validHistPeriods)) {
			System.out.println("工厂" + this.plantID + ",物料" + this.materialID + ",期间标识" + periodIndicator + ",消耗类型"
					+ this.consumptionType + "不存在有效历史数据");
			return result;
		}
		result = false;
		return result;
	}

	/**
	 * Copies one material-plant record into the shared fields and mirrors them on element. The
	 * flags are reset first, so a record without an MRP type carries no safety stock or reorder
	 * point over from the previous record. When the MRP type enables either value, lead time,
	 * safety factor and minimum safety stock are loaded, and predictPeriods is raised so the
	 * forecast covers the lead time; fixedPeriods keeps the configured count.
	 */
	private void applyPlantSettings(ForecastMaterial element, EGS_Material_Plant mrpInfo) throws Throwable {
		this.materialID = mrpInfo.getSOID();// 物料号
		this.plantID = mrpInfo.getPlantID();// 工厂
		this.baseUnitID = mrpInfo.getBasicUnitID();
		this.consumptionType = mrpInfo.getConsumptionType();
		this.periodIndicator = mrpInfo.getPeriodIndicator();
		this.historyPeriods = mrpInfo.getHistoryPeriods();
		this.initializationPeriods = mrpInfo.getInitializationPeriods();
		this.periodsPerSeason = mrpInfo.getPeriodsPerSeason();
		this.fixedPeriods = mrpInfo.getPredictPeriods();
		this.baseUnitID = mrpInfo.getBasicUnitID();
		this.predictPeriods = mrpInfo.getPredictPeriods();
		Long ppMRPTypeID = mrpInfo.getPPMRPTypeID();
		this.safetyStockFlag = false;
		this.recordPointFlag = false;
		if (ppMRPTypeID > 0l) {
			EPP_MRPType ppMRPTypeInfo = EPP_MRPType.loader(_context).OID(ppMRPTypeID).loadNotNull();
			int safeLinePara = ppMRPTypeInfo.getSafetyStock();
			int recordPointPara = ppMRPTypeInfo.getRecordPoint();
			if (safeLinePara == 1 || recordPointPara == 1) {
				// safetyStockFlag follows the type's reorder point setting and recordPointFlag its
				// safety stock setting, and calcSafetyStockAndRecordPoint reads them in that
				// sense.
				this.safetyStockFlag = (recordPointPara == 1);
				this.recordPointFlag = (safeLinePara == 1);

				this.procurementLeadTime = getProcurementLeadTime(mrpInfo);
				String safetyStockPara = mrpInfo.getServiceLevel();
				// The service level is parsed as a decimal string; a value that is not a number
				// makes the BigDecimal constructor throw.
				BigDecimal safetyStrValue = new BigDecimal(safetyStockPara);
				this.safetyFactorValue = this.safetyFactor.multiply(safetyStrValue);

				this.minPPSafeStock = mrpInfo.getMinPPSafeStock();
				Long startDate = null;
				Long endDate = null;
				Long nowDate = ERPDateUtil.getNowDateLong();
				CommonFormulaUtils utils = new CommonFormulaUtils(getMidContext());
				if (this.periodIndicator.equalsIgnoreCase("D")) {
					// Days give one forecast period per lead-time day, so predictPeriods becomes
					// at least the lead time. Example: lead time 10 with 6 configured periods
					// gives 10.
					if (this.procurementLeadTime > this.predictPeriods)
						this.predictPeriods = this.procurementLeadTime;

				} else if (this.periodIndicator.equalsIgnoreCase("W")) {
					if (this.currentPredict == 0) {
						nowDate = BKCalendar.dateIntAddDay(7, nowDate);
					}
					int consumedByWeek = 0;
					startDate = 0l;
					endDate = 0l;
					int maxWeeks = 0;
					// Counts how many weeks, starting with the first forecast week, it takes for
					// the plant's work days to reach the lead time. This matches the number of
					// periods calcSafetyStockAndRecordPoint walks through.
					while (consumedByWeek < this.procurementLeadTime) {
						startDate = ERPDateUtil.getFirstDayOfWeek(nowDate);
						endDate = BKCalendar.dateIntAddDay(7, startDate);
						consumedByWeek += utils.getWorkDaysBetweenInterval(this.plantID, startDate, endDate);
						maxWeeks += 1;
						nowDate = endDate;
					}
					if (this.predictPeriods < maxWeeks)
						this.predictPeriods = maxWeeks;

				} else if (this.periodIndicator.equalsIgnoreCase("M")) {
					if (this.currentPredict == 0) {
						nowDate = BKCalendar.dateIntAddMonth(1, nowDate);
					}
					int consumedByMonth = 0;
					startDate = 0l;
					endDate = 0l;
					int maxMonth = 0;
					// Same count by calendar month. Example: lead time 30 with 21 work days per
					// month gives 2 months. Reaching the limit year ends the count with the months
					// counted so far.
					while (consumedByMonth < this.procurementLeadTime) {
						int year = nowDate.intValue() / 10000;
						// 年份上限为2051
						if(year==2051) {
							consumedByMonth=this.procurementLeadTime;
							break;
						}					
						startDate = TypeConvertor.toLong(year * 10000 + nowDate.intValue() / 100 % 100 * 100 + 1);
						endDate = BKCalendar.dateIntAddMonth(1, startDate);
						consumedByMonth += utils.getWorkDaysBetweenInterval(this.plantID, startDate, endDate);
						maxMonth += 1;
						nowDate = endDate;
					}
					if (this.predictPeriods < maxMonth)
						this.predictPeriods = maxMonth;

				} else
					throw new Exception();
			}
		}
		// element receives the final values, including the predictPeriods raised above.
		element.setHistoryPeriods(this.historyPeriods);
		element.setInitializationPeriods(this.initializationPeriods);
		element.setPeriodsPerSeason(this.periodsPerSeason);
		element.setPredictPeriods(this.predictPeriods);
		element.setFixedPeriods(this.fixedPeriods);
		element.setBasicUnitID(this.baseUnitID);
		// 设置控制变量
		this.initialize = mrpInfo.getInitialize();
		this.manualPredict = mrpInfo.getManualPredict();
		this.autoPredict = mrpInfo.getAutoPredict();
		this.selectProcedure = mrpInfo.getSelectProcedure();

		// 设置输入
		this.delta = mrpInfo.getDelta();
		this.sigma = mrpInfo.getSigma();
		this.optiLevel = mrpInfo.getOptiLevel();
		this.paramOptimization = mrpInfo.getParamOptimization();
		this.alpha = mrpInfo.getAlpha();
		this.beta = mrpInfo.getBeta();
		this.gamma = mrpInfo.getGamma();
		this.weightGroupID = TypeConvertor.toInteger(mrpInfo.getWeightGroupID());
		this.consumptionType = mrpInfo.getConsumptionType();

		element.setInitialize(this.initialize);
		element.setManualPredict(this.manualPredict);
		element.setAutoPredict(this.autoPredict);
		element.setSelectProcedure(this.selectProcedure);
		element.setDelta(this.delta);
		element.setSigma(this.sigma);
		element.setOptiLevel(this.optiLevel);
		element.setParamOptimization(this.paramOptimization);
		element.setAlpha(this.alpha);
		element.setBeta(this.beta);
		element.setGamma(this.gamma);
		element.setWeightGroupID(this.weightGroupID);
		element.setConsumptionType(this.consumptionType);
	}

	/**
	 * Interactive counterpart of applyPlantSettings. It reads keys, period settings and control
	 * values from the parent context parameters, then derives the lead-time settings from the
	 * material-plant record in the same way. The week and month paths read currentPredict, so
	 * loadPredictParas must run first. With no record or no MRP type the flags keep their current
	 * values. Smoothing parameters are not read here; each entry point passes those from its own
	 * form.
	 */
	private void loadParasFromContext(RichDocument document) throws Throwable {
		// 主键
		this.materialID = TypeConvertor.toLong(this.getMidContext().getParentContextEnsure()
				.getParas("MaterialID"));
		this.plantID = TypeConvertor.toLong(this.getMidContext().getParentContextEnsure()
				.getParas("PredictPlantID"));

		// 基础数据
		this.baseUnitID = TypeConvertor.toLong(this.getMidContext().getParentContextEnsure()
				.getParas("BaseUnitID"));
		this.consumptionType = TypeConvertor.toString(this.getMidContext().getParentContextEnsure()
				.getParas("ConsumptionType"));
		this.periodIndicator = TypeConvertor.toString(this.getMidContext().getParentContextEnsure()
				.getParas("PeriodIndicator"));
		this.historyPeriods = TypeConvertor.toInteger(this.getMidContext().getParentContextEnsure()
				.getParas("HistoryPeriods"));
		this.initializationPeriods = TypeConvertor.toInteger(this.getMidContext().getParentContextEnsure()
				.getParas("InitializationPeriods"));
		this.predictPeriods = TypeConvertor.toInteger(this.getMidContext().getParentContextEnsure()
				.getParas("PredictPeriods"));

		// 控制变量
		this.delta = TypeConvertor.toBigDecimal(this.getMidContext().getParentContextEnsure().getParas("Delta"));
		this.selectProcedure = TypeConvertor.toString(this.getMidContext().getParentContextEnsure()
				.getParas("SelectProcedure"));
		this.paramOptimization = TypeConvertor.toInteger(this.getMidContext().getParentContextEnsure()
				.getParas("IsParamOptimization"));
		this.optiLevel = TypeConvertor.toString(this.getMidContext().getParentContextEnsure().getParas("OptiLevel"));
		EGS_Material_Plant mrpInfo = EGS_Material_Plant.loader(this.getMidContext()).SOID(this.materialID)
				.PlantID(this.plantID).load();
		if (mrpInfo != null) {
			Long ppMRPTypeID = mrpInfo.getPPMRPTypeID();
			if (ppMRPTypeID <= 0l) {
				return;
			}
			EPP_MRPType ppMRPTypeInfo = EPP_MRPType.loader(_context).OID(ppMRPTypeID).loadNotNull();
			int safeLinePara = ppMRPTypeInfo.getSafetyStock();
			int recordPointPara = ppMRPTypeInfo.getRecordPoint();
			if (safeLinePara == 1 || recordPointPara == 1) {
				this.safetyStockFlag = (recordPointPara == 1);
				this.recordPointFlag = (safeLinePara == 1);

				this.procurementLeadTime = getProcurementLeadTime(mrpInfo);
				String safetyStockPara = mrpInfo.getServiceLevel();
				BigDecimal safetyStrValue = new BigDecimal(safetyStockPara);
				this.safetyFactorValue = this.safetyFactor.multiply(safetyStrValue);

				this.minPPSafeStock = mrpInfo.getMinPPSafeStock();
				Long startDate = null;
				Long endDate = null;
				Long nowDate = ERPDateUtil.getNowDateLong();
				CommonFormulaUtils utils = new CommonFormulaUtils(getMidContext());
				if (this.periodIndicator.equalsIgnoreCase("D")) {
					if (this.procurementLeadTime > this.predictPeriods)
						this.predictPeriods = this.procurementLeadTime;
				} else if (this.periodIndicator.equalsIgnoreCase("W")) {
					if (this.currentPredict == 0) {
						nowDate = BKCalendar.dateIntAddDay(7, nowDate);
					}
					int consumedByWeek = 0;
					startDate = 0l;
					endDate = 0l;
					int maxWeeks = 0;
					while (consumedByWeek < this.procurementLeadTime) {
						startDate = ERPDateUtil.getFirstDayOfWeek(TypeConvertor.toLong(nowDate));
						endDate = BKCalendar.dateIntAddDay(7, startDate);
						consumedByWeek += utils.getWorkDaysBetweenInterval(this.plantID, startDate, endDate);
						maxWeeks += 1;
						nowDate = endDate;
					}
					if (this.predictPeriods < maxWeeks)
						this.predictPeriods = maxWeeks;
				} else if (this.periodIndicator.equalsIgnoreCase("M")) {
					if (this.currentPredict == 0) {
						nowDate = BKCalendar.dateIntAddMonth(1, nowDate);
					}
					int consumedByMonth = 0;
					startDate = 0l;
					endDate = 0l;
					int maxMonth = 0;
					while (consumedByMonth < this.procurementLeadTime) {
						startDate = TypeConvertor.toLong(nowDate.intValue() / 10000 * 10000
								+ nowDate.intValue() / 100 % 100 * 100 + 1);
						endDate = BKCalendar.dateIntAddMonth(1, startDate);
						consumedByMonth += utils.getWorkDaysBetweenInterval(this.plantID, startDate, endDate);
						maxMonth += 1;
						nowDate = endDate;
					}
					if (this.predictPeriods < maxMonth)
						this.predictPeriods = maxMonth;
				} else
					throw new Exception();
			}
		}
	}

	/**
	 * The interactive path reads currentPredict and validHistPeriods from the parent context
	 * instead of computing them as batchPredict does.
	 */
	private void loadPredictParas(RichDocument document) throws Throwable {
		this.currentPredict = TypeConvertor.toInteger(this.getMidContext().getParentContextEnsure()
				.getParas("IsCurrentPredict"));
		this.validHistPeriods = TypeConvertor.toInteger(this.getMidContext().getParentContextEnsure()
				.getParas("ValidHistPeriods"));
	}

	/**
	 * Runs one constant-demand model chosen on the parent form. The parameters are loaded first. A
	 * new PP_Predict_PredictData document then becomes the context document, because predict()
	 * parses its entity from it. The first option set wins, in this order: moving average,
	 * first-order smoothing, first-order smoothing with alpha adaptation, weighted moving average.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void constantModel() throws Throwable {
		RichDocument document = this.getMidContext().getParentDocument();
		PP_Predict_ConstantModel usrInput = PP_Predict_ConstantModel.parseDocument(document);
		int firstOrderExponentialSmoothing = usrInput.getFirstOrderExponentialSmoothing();
		int firOrdExpSmoothWithAlphaAdapt = usrInput.getFirOrdExpSmoothWithAlphaAdapt();
		int movingAverage = usrInput.getMovingAverage();
		int weightMovingAverage = usrInput.getWeightMovingAverage();
		BigDecimal alpha = usrInput.getAlpha();
		Long weightGroupID = usrInput.getWeightGroupID();

		this.loadPredictParas(document);
		this.loadParasFromContext(document);
		RichDocument predictDataDocument = MidContextTool.newDocument(this.getMidContext(),
				"PP_Predict_PredictData");
		this.getMidContext().setDocument(predictDataDocument);
		if (movingAverage == 1) {
			if (this.paramOptimization == 1) {
				this.model = new ParamOptimize("MovingAverage", this.optiLevel, null, this.historyPeriods,
						this.predictPeriods, this.initializationPeriods, 0, BigDecimal.ZERO, BigDecimal.ZERO,
						BigDecimal.ZERO, this.delta);
			} else {
				this.model = new MovingAverage(null, this.historyPeriods, this.predictPeriods,
						this.delta);
			}
		} else if (firstOrderExponentialSmoothing == 1) {
			if (this.paramOptimization == 1) {
				this.model = new ParamOptimize("FirstOrderExponentialSmoothing", this.optiLevel, null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, alpha,
						BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
			} else {
				this.model = new FirstOrderExponentialSmoothing(null, this.historyPeriods,
						this.predictPeriods, this.initializationPeriods, alpha, this.delta);
			}
		} else if (firOrdExpSmoothWithAlphaAdapt == 1) {
			// Alpha adaptation runs the optimizer at level High, whatever value paramOptimization
			// holds.
			this.model = new ParamOptimize("FirstOrderExponentialSmoothing", "High", null,
					this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, alpha,
					BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
		} else if (weightMovingAverage == 1) {
			List<EPP_Predict_WeightGroupDtl> loadAll = EPP_Predict_WeightGroupDtl.loader(this._context)
					.SOID(weightGroupID).orderBy("Sequence").asc().loadListNotNull();
			int length = loadAll.size();
			BigDecimal[] array = new BigDecimal[length];
			for (int index = 0; index < length; index++) {
				array[index] = loadAll.get(index).getWeightFactor();
			}
			if (this.paramOptimization == 1) {
				this.model = new ParamOptimize("WeightedMovingAverage", this.optiLevel, array,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0,
						BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
			} else {
				this.model = new WeightedMovingAverage(null, array, this.historyPeriods, this.predictPeriods,
						this.delta);
			}
		}
		this.predict();
	}

	/**
	 * Same flow as constantModel for trend models. Holt uses its own alpha and beta, both
	 * second-order options share alpha_SecondOrder, and the alpha-adaptation option optimizes at
	 * level High.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void trendModel() throws Throwable {
		RichDocument document = this.getMidContext().getParentDocument();
		PP_Predict_TrendModel usrInput = PP_Predict_TrendModel.parseDocument(document);
		int holtExponentialSmoothing = usrInput.getHoltExponentialSmoothing();
		int secondOrderExpSmoothing = usrInput.getSecondOrderExpSmoothing();
		int secOrdExpSmoothWithAlphaAdapt = usrInput.getSecOrdExpSmoothWithAlphaAdapt();
		BigDecimal alpha_Holt = usrInput.getAlpha_Holt();
		BigDecimal beta_Holt = usrInput.getBeta_Holt();
		BigDecimal alpha_SecondOrder = usrInput.getAlpha_SecondOrder();
		this.loadPredictParas(document);
		this.loadParasFromContext(document);
		RichDocument predictDataDocument = MidContextTool.newDocument(this.getMidContext(),
				"PP_Predict_PredictData");
		this.getMidContext().setDocument(predictDataDocument);
		if (holtExponentialSmoothing == 1) {
			if (this.paramOptimization == 1) {
				this.model = new ParamOptimize("HoltExponentialSmoothing", this.optiLevel, null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, alpha_Holt,
						BigDecimal.ZERO, beta_Holt, this.delta);
			} else {
				this.model = new HoltExponentialSmoothing(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, alpha_Holt, beta_Holt, this.delta);
			}
		} else if (secondOrderExpSmoothing == 1) {
			if (this.paramOptimization == 1) {
				this.model = new ParamOptimize("SecondOrderExponentialSmoothing", this.optiLevel, null,
						this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0,
						alpha_SecondOrder, BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
			} else {
				this.model = new SecondOrderExponentialSmoothing(null, this.historyPeriods, this.predictPeriods,
						this.initializationPeriods, alpha_SecondOrder, this.delta);
			}
		} else if (secOrdExpSmoothWithAlphaAdapt == 1) {
			this.model = new ParamOptimize("SecondOrderExponentialSmoothing", "High", null,
					this.historyPeriods, this.predictPeriods, this.initializationPeriods, 0, alpha_SecondOrder,
					BigDecimal.ZERO, BigDecimal.ZERO, this.delta);
		}
		this.predict();
	}

	/**
	 * Seasonal model with alpha, gamma and periods per season taken from the form;
	 * paramOptimization chooses between the optimizer and a model with fixed parameters.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void seasonModel() throws Throwable {
		// 季节模型，用户输入值
		RichDocument document = this.getMidContext().getParentDocument();
		PP_Predict_SeasonModel usrInput = PP_Predict_SeasonModel.parseDocument(document);
		BigDecimal alpha = usrInput.getAlpha();
		BigDecimal gamma = usrInput.getGamma();
		int periodsPerSeason = usrInput.getPeriodsPerSeason();
		this.loadPredictParas(document);
		this.loadParasFromContext(document);
		RichDocument predictDataDocument = MidContextTool.newDocument(this.getMidContext(),
				"PP_Predict_PredictData");
		this.getMidContext().setDocument(predictDataDocument);
		if (this.paramOptimization == 1) {
			this.model = new ParamOptimize("SeasonalModel", this.optiLevel, null, this.historyPeriods,
					this.predictPeriods, this.initializationPeriods, periodsPerSeason, alpha, gamma,
					BigDecimal.ZERO, this.delta);
		} else {
			this.model = new SeasonalModel(null, this.historyPeriods, this.predictPeriods,
					this.initializationPeriods, periodsPerSeason, alpha, gamma, this.delta);
		}

		this.predict();
	}

	/**
	 * Same as seasonModel, with a trend parameter beta taken from the form as well.
	 */
	public void trendSeasonModel() throws Throwable {
		RichDocument document = this.getMidContext().getParentDocument();
		PP_Predict_TrendSeasonModel usrInput = PP_Predict_TrendSeasonModel.parseDocument(document);
		BigDecimal alpha = usrInput.getAlpha();
		BigDecimal beta = usrInput.getBeta();
		BigDecimal gamma = usrInput.getGamma();
		int periodsPerSeason = usrInput.getPeriodsPerSeason();
		this.loadPredictParas(document);
		this.loadParasFromContext(document);
		RichDocument predictDataDocument = MidContextTool.newDocument(this.getMidContext(),
				"PP_Predict_PredictData");
		this.getMidContext().setDocument(predictDataDocument);
		if (this.paramOptimization == 1) {
			this.model = new ParamOptimize("TrendSeasonalModel", this.optiLevel, null, this.historyPeriods,
					this.predictPeriods, this.initializationPeriods, periodsPerSeason, alpha, gamma, beta,
					this.delta);
		} else {
			this.model = new TrendSeasonalModel(null, this.historyPeriods, this.predictPeriods,
					this.initializationPeriods, periodsPerSeason, alpha, gamma, beta, this.delta);
		}

		this.predict();
	}

	/**
	 * Runs the first selected automatic test, and only when selectProcedure is 1. The trend test
	 * and the season test take their parameters from the form; the three combined tests use fixed
	 * alpha 0.2, beta 0.1 and gamma 0.3.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void autoModelSelect() throws Throwable {
		RichDocument document = this.getMidContext().getParentDocument();
		PP_Predict_AutoModelSelect usrInput = PP_Predict_AutoModelSelect.parseDocument(document);
		int trendTest = usrInput.getTrendTest();
		BigDecimal alpha_Trend = usrInput.getAlpha_Trend();
		BigDecimal beta_Trend = usrInput.getBeta_Trend();
		int seasonTest = usrInput.getSeasonTest();
		BigDecimal gamma_Season = usrInput.getGamma_Season();
		BigDecimal alpha_Season = usrInput.getAlpha_Season();
		int periodsPerSeason = usrInput.getPeriodsPerSeason();
		int trendModelSeasonTest = usrInput.getTrendModelSeasonTest();
		int seasonModelTrendTest = usrInput.getSeasonModelTrendTest();
		int trendAndSeasonTest = usrInput.getTrendAndSeasonTest();
		BigDecimal alpha = new BigDecimal("0.2");
		BigDecimal beta = new BigDecimal("0.1");
		BigDecimal gamma = new BigDecimal("0.3");

		this.loadPredictParas(document);
		this.loadParasFromContext(document);
		RichDocument predictDataDocument = MidContextTool.newDocument(this.getMidContext(),
				"PP_Predict_PredictData");
		this.getMidContext().setDocument(predictDataDocument);
		if (trendTest == 1 && this.selectProcedure.equalsIgnoreCase("1")) {
			this.model = new TrendTest(null, this.historyPeriods, this.predictPeriods,
					this.initializationPeriods, alpha_Trend, beta_Trend, this.delta);
		} else if (seasonTest == 1 && this.selectProcedure.equalsIgnoreCase("1")) {
			this.model = new SeasonTest(null, this.historyPeriods, this.predictPeriods,
					this.initializationPeriods, periodsPerSeason, alpha_Season, gamma_Season, this.delta);
		} else if (trendModelSeasonTest == 1 && this.selectProcedure.equalsIgnoreCase("1")) {
			this.model = new TrendModelAndSeasonTest(null, this.historyPeriods, this.predictPeriods,
					this.initializationPeriods, periodsPerSeason, alpha, gamma, beta, this.delta);
		} else if (seasonModelTrendTest == 1 && this.selectProcedure.equalsIgnoreCase("1")) {
			this.model = new SeasonModelAndTrendTest(null, this.historyPeriods, this.predictPeriods,
					this.initializationPeriods, periodsPerSeason, alpha, gamma, beta, this.delta);
		} else if (trendAndSeasonTest == 1 && this.selectProcedure.equalsIgnoreCase("1")) {
			this.model = new TrendAndSeasonTest(null, this.historyPeriods, this.predictPeriods,
					this.initializationPeriods, periodsPerSeason, alpha, gamma, beta, this.delta);
		}

		this.predict();
	}

	/**
	 * Returns the SOID of the saved predict head for the key, or 0 when there is none.
	 */
	public Long getPredictDataSOID(Long plantID1, Long materialID1, String periodIndicator1) throws Throwable {
		Long predictDataSOID = 0l;
		EPP_Predict_PredictHead predictHeadInfo = EPP_Predict_PredictHead.loader(this.getMidContext())
				.PlantID(plantID1).MaterialID(materialID1).PeriodIndicator(periodIndicator1).load();
		if (predictHeadInfo != null)
			predictDataSOID = predictHeadInfo.getSOID();
		return predictDataSOID;
	}

	/**
	 * Returns 1 when the current document has no head table or no head rows, otherwise 0.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int IsNullDocument() throws Throwable {
		int flag = 0;
		DataTable predictHead = this.getDocument().getDataTable("EPP_Predict_PredictHead");
		if (predictHead == null || predictHead.size() == 0)
			flag = 1;
		return flag;
	}

}
