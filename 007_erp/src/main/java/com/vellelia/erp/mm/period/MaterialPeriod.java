/*
 * Tracks and moves the material posting period of each company code, held in one
 * EMM_MaterialPeriod record per company with the current, previous and before year/period and the
 * initialization period, each encoded as year*1000+period. The read helpers load that record and
 * return 0 when it is absent. The date checks compare a document date's encoded period with the
 * current period, or also the previous one where posting to it is allowed. Initialization writes
 * the starting period and aligns valuation areas and next-period price analysis heads. Closing has
 * an asynchronous form, fed by the JSON map that closeMaterialPeriod_Asynchronization builds and
 * stored in instance fields, and a synchronous form that reads the MM_ClosePeriodForMM entity;
 * both validate, lock the company code, roll balances forward and then advance the period fields.
 */
package com.vellelia.erp.mm.period;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MaterialLedgerPriceAnalyse;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.ESD_ItemCategory;
import com.vellelia.erp.billentity.MM_ClosePeriodForMM;
import com.vellelia.erp.billentity.MM_MaterialInitializePeriod;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.function.MaterialLock;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The instance fields are filled only by closeMaterialPeriod and read by checkBeforeClosePeriod
 * and rollMaterialBalance, so those private steps hold valid values only after closeMaterialPeriod
 * has run on the same instance.
 */
public class MaterialPeriod extends EntityContextAction {

	public MaterialPeriod(RichDocumentContext _context) {
		super(_context);
	}

	/* 根据公司代码获取物料期间/年 */
	public int getCurrentYearPeriod(Long CompanyCodeID) throws Throwable {
		// Returns the stored encoded period, e.g. 123004 for year 123 period 4, or 0 when the
		// company has no period record because initializeMaterialPeriod has not created one yet.
		int result = 0;
		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) {
			result = peb.getFiscalYearPeriod();
		}
		return result;
	}

	/* 根据工厂获取物料期间/年 */
	public int getCurrentYearPeriodByPlant(Long PlantID) throws Throwable {
		// A plant ID of 0 or less gives company 0, which is passed on unchanged to the lookup.
		Long CompanyCodeID = getCompanyCodeIDByPlant(PlantID);
		return getCurrentYearPeriod(CompanyCodeID);
	}

	/* 根据公司代码获取物料当前年 */
	public int getCurrentFiscalYear(Long CompanyCodeID) throws Throwable {
		// Same record as getCurrentYearPeriod, but only the year part; 0 when there is no record.
		int result = 0;
		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) {
			result = peb.getFiscalYear();
		}
		return result;
	}
	/* 根据公司代码获取物料当前期间 */
	public int getCurrentPeriod(Long CompanyCodeID) throws Throwable {
		// Period part of the current period; 0 when there is no record.
		int result = 0;
		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) {
			result = peb.getFiscalPeriod();
		}
		return result;
	}

	/* 根据公司代码获取物料上期间/年 */
	public int getPreviousFiscalYearPeriod(Long CompanyCodeID) throws Throwable {
		int result = 0;
		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) {
			// Composes the previous period the same way, e.g. previous year 123 and period 12 give
			// 123012; fields never set give 0.
			result = 1000*peb.getPreviousFiscalYear()+peb.getPreviousFiscalPeriod();
		}
		return result;
	}
	/* 根据公司代码获取物料上一年 */
	public int getPreviousFiscalYear(Long CompanyCodeID) throws Throwable {
		int result = 0;
		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) {
			result = peb.getPreviousFiscalYear();
		}
		return result;
	}
	/* 根据公司代码获取物料上一期间 */
	public int getPreviousFiscalPeroid(Long CompanyCodeID) throws Throwable {
		int result = 0;
		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) {
			result = peb.getPreviousFiscalPeriod();
		}
		return result;
	}

	/* 根据公司代码获取物料前期间/年 */
	public int getBeforeFiscalYearPeriod(Long CompanyCodeID) throws Throwable {
		int result = 0;
		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) {
			
			// The before fields change only when a close crosses into a new fiscal year, so this
			// is the period that was current when the last year change happened.
			result = 1000*peb.getBeforeFiscalYear()+peb.getBeforeFiscalPeriod();
		}
		return result;
	}
	/* 根据公司代码获取物料前一年 */
	public int getBeforeFiscalYear(Long CompanyCodeID) throws Throwable {
		int result = 0;
		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) {
			result = peb.getBeforeFiscalYear();
		}
		return result;
	}
	/* 根据公司代码获取物料前一期间 */
	public int getBeforeFiscalPeroid(Long CompanyCodeID) throws Throwable {
		int result = 0;
		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) {
			result = peb.getBeforeFiscalPeriod();
		}
		return result;
	}
	

	/**
	 * 校验单据日期，按公司代码校验
	 * 
	 * @param CompanyCodeID
	 * @param PeriodDate
	 * @return 日期在当前期间或允许过账的上一期间内返回true，公司代码为0时也返回true
	 */
	public boolean checkDateIsValidByCompanyCode(Long CompanyCodeID, Long PeriodDate) throws Throwable {
		// bRet starts false, so a nonzero company with a PeriodDate of 0 or less returns false
		// without any lookup.
		boolean bRet = false;
		int periodYear = 0;
		int previousPeriodYear = 0;
		// 公司代码为0时不做校验
		if (CompanyCodeID == 0) {
			bRet = true;
		} else if (PeriodDate > 0) {
			// Converts the date into year*1000+period through the company's fiscal calendar, so it
			// can be compared with the stored encoded values.
			periodYear = new PeriodFormula(getMidContext()).getYearPeriodByCompanyCodeDate(CompanyCodeID, PeriodDate);
			EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
			if(peb==null) {
				// A company with no period record rejects every date.
				return bRet;
			}
			int currentPeriodYear =peb .getFiscalYearPeriod();
			if (periodYear == currentPeriodYear) {
				bRet = true;
			} else {
				
				// A date outside the current period can pass only when posting to the previous
				// period is allowed; it must also not be earlier than the initialization period.
				// E.g. current 123005, previous 123004, init 123001: a date in 123004 passes and a
				// date in 123003 fails.
				if(peb.getIsAllowPostingToPreviou()==1) {
					//不允许更改到初始化之前，判断单据日期大于等于初始化期间
					previousPeriodYear = getPreviousFiscalYearPeriod(CompanyCodeID);
					if (periodYear < peb.getInitializeFiscalYearPeriod() ) {
						bRet = false;
					}else {
						if(periodYear == previousPeriodYear) {
							bRet = true;
						}
					}
				}
			}
		}
		return bRet;
	}
	/**
	 * 校验单据日期，按工厂校验
	 * 
	 * @param plantID
	 * @param Date
	 * @return 日期有效返回true，工厂为0时返回false
	 */
	public boolean checkDateIsValidByPlant(Long plantID, Long Date) throws Throwable {
		boolean bRet = false;
		// Unlike company 0, which is accepted, plant 0 is rejected here.
		if (plantID == 0) {
			return bRet;
		}
		// The plant's company code decides the check, so all plants of one company share one
		// period.
		BK_Plant plantObject = BK_Plant.load(getMidContext(), plantID);
		Long CompanyCodeID = plantObject.getCompanyCodeID();
		return checkDateIsValidByCompanyCode(CompanyCodeID, Date);
	}
	
	/**
	 * 校验单据日期，按公司代码校验, 校验失败，抛出异常
	 * 
	 * @param CompanyCodeID
	 * @param Date
	 * @return 校验成功返回true
	 */
	public boolean checkPeriodByCompanyCode(Long CompanyCodeID, Long Date) throws Throwable {
		// result becomes false only on the failure path, where one of two messages is raised
		// through MessageFacade.throwException.
		boolean result = true;
		if (!checkDateIsValidByCompanyCode(CompanyCodeID, Date)) {
			result = false;
			V_CompanyCode CompanyObject = V_CompanyCode.load(getMidContext(), CompanyCodeID);
			int currentPeriod = getCurrentYearPeriod(CompanyCodeID);
			int previousPeriod = getPreviousFiscalYearPeriod(CompanyCodeID);
			EMM_MaterialPeriod meb = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
			boolean bAllowPost = false;
			// getPreviousFiscalYearPeriod returns 0 when the record is missing, so a positive
			// value means meb was loaded; the short-circuit at the next check also keeps meb from
			// being read unless bAllowPost is set.
			if (previousPeriod > 0) {
				if (meb.getIsAllowPostingToPreviou() == 1) {
					bAllowPost = true;
				}
			}

			// The message naming the previous period is chosen only if that period is not before
			// the initialization period; e.g. previous 123004 with init 123005 falls back to
			// MATERIALPERIOD002.
			if (bAllowPost&&previousPeriod - meb.getInitializeFiscalYearPeriod()>=0) {
				MessageFacade.throwException("MATERIALPERIOD001", CompanyObject.getName(), currentPeriod,
						previousPeriod);
			} else {
				MessageFacade.throwException("MATERIALPERIOD002", CompanyObject.getName(), currentPeriod);
			}
		}

		return result;
	}
	/**
	 * 判断表格数据的更改期间，包含有工厂多个工厂选项
	 * 
	 * @param GridKey    ，表格的key
	 * @param PlantKey   ，字段的key
	 * @param PeriodDate ，更改期间
	 * @return
	 * @throws Throwable
	 */
	public boolean checkDateIsValidByGrid(String GridKey, String PlantKey, Long PeriodDate) throws Throwable {
		boolean result = true;
		// A purely numeric grid key is rejected with MATERIALPERIOD003 before the table is looked
		// up.
		if (StringUtils.isNumeric(GridKey)) {
			MessageFacade.throwException("MATERIALPERIOD003");
		}

		DataTable table = getDocument().getDataTable(GridKey);
		// A grid that is not in the document counts as valid.
		if (table == null) {
			return result;
		}
		// Rows are checked in order and the first failing plant raises its message; a row whose
		// plant column is 0 fails, because checkDateIsValidByPlant rejects plant 0.
		for (int i = 0, size = table.size(); i < size; i++) {
			Long plantID = table.getLong(i, PlantKey);
			if (!checkDateIsValidByPlant(plantID, PeriodDate)) {
				throwPeriodErrInfo(plantID, PeriodDate);
			}

		}

		return result;

	}

	/**
	 * 判断期间失败的提示语句

	 * @param plantID
	 * @param date
	 * @throws Throwable
	 */
	public void throwPeriodErrInfo(Long plantID, Long date) throws Throwable {
		// The message shows the date, the plant's code name and the plant company's current
		// encoded period.
		V_Plant plant = V_Plant.load(getMidContext(), plantID);
		String codeName = plant.getCodeName();
		MessageFacade.throwException("MATERIALPERIOD004", date, codeName,
				getCurrentYearPeriodByPlant(plantID));
	}

	/*
	 * 物料期间初始化
	 */
	public void initializeMaterialPeriod(Long PeriodDate) throws Throwable {

		// Reads the initialization form's values from the current context.
		MM_MaterialInitializePeriod initizlizeObject = MM_MaterialInitializePeriod.parseEntity(getMidContext());
		int fiscalYear = initizlizeObject.getFiscalYear();
		int fiscalPeriod = initizlizeObject.getFiscalPeriod();
		// Either a positive date or a positive year and period must be given; when both are given,
		// the date wins at the branch below.
		if (PeriodDate <= 0 && (fiscalYear <= 0 || fiscalPeriod <= 0)) {
			MessageFacade.throwException("MATERIALPERIOD005");
		}

		Long CompanyCodeID = initizlizeObject.getHead_CompanyCodeID();
		int yearPeriod = 0;
		// Copies the header company into the entity's own CompanyCodeID, which a newly created
		// record takes over.
		initizlizeObject.setCompanyCodeID(CompanyCodeID);

		PeriodFormula peFormula = new PeriodFormula(getMidContext());
		if (PeriodDate > 0) {
			fiscalYear = peFormula.getYearByCompanyCodeDate(CompanyCodeID, PeriodDate);
			fiscalPeriod = peFormula.getPeriodByCompanyCodeDate(CompanyCodeID, PeriodDate);
		} else {
			BK_CompanyCode ccObject = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
			Long PeriodTypeID = ccObject.getPeriodTypeID();
			// Entered year and period must exist as a row of the company's period type, otherwise
			// MATERIALPERIOD006 is raised.
			EGS_PeriodTypeDetailList resultTable = EGS_PeriodTypeDetailList.loader(getMidContext()).PeriodTypeID(PeriodTypeID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();
			if (resultTable== null) {
				MessageFacade.throwException("MATERIALPERIOD006");
			}

		}

		// Once a period record exists, re-initialization is refused if any material document has
		// been posted for the company.
		EMM_MaterialPeriod emp=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(emp!=null) {
			List<EMM_MaterialDocument> list= EMM_MaterialDocument.loader(getMidContext()).CompanyCodeID(CompanyCodeID).loadList();
			if(list!=null&&list.size()>0) {
				MessageFacade.throwException("MATERIALPERIOD007");
			}
			
		}
		emp=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		// E.g. year 123 and period 4 give 123004.
		yearPeriod = fiscalYear * 1000 + fiscalPeriod;
		if(emp==null) {
			// First initialization: current and initialization period are set to the same value;
			// the previous and before fields are not set here and stay at their defaults.
			MM_MaterialInitializePeriod meb = (MM_MaterialInitializePeriod)newBillEntity(MM_MaterialInitializePeriod.class);
			meb.setCompanyCodeID(initizlizeObject.getCompanyCodeID());
			meb.setFiscalPeriod(fiscalPeriod);
			meb.setFiscalYear(fiscalYear);
			meb.setFiscalYearPeriod(yearPeriod);
			meb.setInitializeFiscalYearPeriod(yearPeriod);
			
			save(meb);
		}else {
			// Re-initialization overwrites current and initialization period but leaves the
			// previous and before fields as they were.
			emp.setFiscalYear(fiscalYear);
			emp.setFiscalPeriod(fiscalPeriod);
			emp.setFiscalYearPeriod(yearPeriod);
			emp.setInitializeFiscalYearPeriod(yearPeriod);
			
			save(emp,"MM_MaterialInitializePeriod");
		}
		
	

		// 更新物料估价范围中该公司代码的期间
		SqlString sqlString = new SqlString().append("update EGS_MaterialValuationArea set ").append("FiscalYear = ").appendPara(fiscalYear)
		.append(" , FiscalPeriod = ").appendPara(fiscalPeriod).append(" , FiscalYearPeriod = ").appendPara(yearPeriod).append(" where CompanyCodeID = ").appendPara(CompanyCodeID);
		
		// Every valuation area of the company gets the same period values, passed as SQL
		// parameters.
		getMidContext().executeUpdate(sqlString);

		// Runs after the save because updateNextPeriodAnalyseHead reads the period that was just
		// stored.
		updateNextPeriodAnalyseHead(CompanyCodeID);
	}

	/**
	 * 显示期间
	 * 
	 * @param FiscalYearPeriod
	 *            ，期间年
	 * @throws Throwable
	 */
	public void showInitializeYearPeriod(int FiscalYearPeriod) throws Throwable {

		// Splits the encoded value, e.g. 123004 into year 123 and period 4; without a period
		// record both fields are reset to 0 and the argument is ignored.
		MM_MaterialInitializePeriod initizlizeObject = MM_MaterialInitializePeriod.parseDocument(getRichDocument());
		EMM_MaterialPeriod mebA=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(initizlizeObject.getHead_CompanyCodeID()).load();
		if (mebA != null) {
			initizlizeObject.setFiscalPeriod(FiscalYearPeriod % 1000);
			initizlizeObject.setFiscalYear(FiscalYearPeriod / 1000);

		} else {
			initizlizeObject.setFiscalPeriod(0);
			initizlizeObject.setFiscalYear(0);
		}

	}

	
	
	// 物料关账异步执行函数
	public String closeMaterialPeriod(Object paras, String paraString) throws Throwable {
		
		// paras must be the JSONObject made by closeMaterialPeriod_Asynchronization; its values go
		// into the instance fields that the private steps read.
		JSONObject json = (JSONObject)paras;
		companyCodeID=TypeConvertor.toLong(json.get("CompanyCodeID"));
		periodDate=TypeConvertor.toLong(json.get("PeriodDate"));
		fiscalYear=TypeConvertor.toInteger(json.get("FiscalYear"));
		period=TypeConvertor.toInteger(json.get("Period"));
		
		isCheckAndClosePeriod=TypeConvertor.toInteger(json.get("IsCheckAndClosePeriod"));
		isCheckPeriodOnly=TypeConvertor.toInteger(json.get("IsCheckPeriodOnly"));
		isAllowNegativeQty=TypeConvertor.toInteger(json.get("IsAllowNegativeQty"));
		isCheckOutboundDeliveryAllCreateFI=TypeConvertor.toInteger(json.get("IsCheckOutboundDeliveryAllCreateFI"));
		
		PeriodFormula peFormula = new PeriodFormula(getMidContext());
		// A positive date overrides the year and period passed in the map.
		if (periodDate > 0) {
			fiscalYear = peFormula.getYearByCompanyCodeDate(companyCodeID, periodDate);
			period = peFormula.getPeriodByCompanyCodeDate(companyCodeID, periodDate);
		} 
		// 物料关账之前的检测
		checkBeforeClosePeriod();
		
		// 打开物料关账实体
		String FormKey = "MM_ClosePeriodForMM";
		// The close runs against a new MM_ClosePeriodForMM document, which replaces the context's
		// document and form key after validation.
		RichDocument resultDoc = MidContextTool.newDocument(getMidContext(), FormKey);
		getMidContext().getDefaultContext().setFormKey(FormKey);
		getMidContext().setDocument(resultDoc);
		
		// 加锁
		MaterialLock lockObject = new MaterialLock(getMidContext());
		// The company code stays locked during the roll and the period update; the finally block
		// releases it even when a step throws.
		lockObject.addLockByCompanyCode(companyCodeID);
		try {

		// 执行滚存
		rollMaterialBalance();

		// 修改期间
		EMM_MaterialPeriod meb = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(companyCodeID).load();

		// The outgoing current period becomes the previous period before the current fields are
		// overwritten.
		meb.setPreviousFiscalPeriod(meb.getFiscalPeriod());
		meb.setPreviousFiscalYear(meb.getFiscalYear());
		// When the close enters another fiscal year, the outgoing period is also stored as the
		// before period; e.g. closing 123012 into 124001 sets previous and before to 123/12 and
		// current to 124001.
		if (fiscalYear != meb.getFiscalYear()) {
			meb.setBeforeFiscalPeriod(meb.getFiscalPeriod());
			meb.setBeforeFiscalYear(meb.getFiscalYear());
		}
		meb.setFiscalPeriod(period);
		meb.setFiscalYear(fiscalYear);
		meb.setFiscalYearPeriod(fiscalYear * 1000 + period);
		// Saved under the MM_MaterialInitializePeriod form key, as the initialization does.
		save(meb,"MM_MaterialInitializePeriod");

		} finally {
			// 删除锁
			lockObject.unLockOrgDic();
		}

		// This text is the background task's result; unlike closeMaterialPeriodSync, this path
		// rolls only MM_MaterialBalance and does not touch the CO tables or analysis heads.
		return "物料期间已关闭,执行后台任务成功!";
	}
	
	/**
	 * Parameters of the asynchronous close: the target period in period and fiscalYear, the source
	 * date in periodDate, and option flags where 1 turns the option on.
	 */
	private Long companyCodeID;
	private int period;
	private int fiscalYear;
	private Long periodDate;
	private int isCheckAndClosePeriod;
	private int isCheckPeriodOnly;
	private int isAllowNegativeQty;
	private int isCheckOutboundDeliveryAllCreateFI;
	
	// 物料关账同步执行函数
	public void closeMaterialPeriodSync() throws Throwable {
		// 物料关账之前的检测
		checkBeforeClosePeriodSync();

		// Parsed again from the same context that checkBeforeClosePeriodSync already validated.
		MM_ClosePeriodForMM parameterBillEntity = MM_ClosePeriodForMM.parseEntity(getMidContext());
		Long companyCodeID = parameterBillEntity.getCompanyCodeID();
		MaterialLock lockObject = new MaterialLock(getMidContext());
		// 加锁
		lockObject.addLockByCompanyCode(companyCodeID);
		try {

		// 执行滚存
		rollMaterialBalanceByEntity();

		// The roll above used getNextYearPeriod while the stored period was still the old one, so
		// it must come before the period fields change further down.
		int fiscalYear = 0, fiscalPeriod = 0;
		PeriodFormula peFormula = new PeriodFormula(getMidContext());
		if (parameterBillEntity.getPeriodDate() > 0) {
			Long periodDate = parameterBillEntity.getPeriodDate();
			fiscalYear = peFormula.getYearByCompanyCodeDate(companyCodeID, periodDate);
			fiscalPeriod = peFormula.getPeriodByCompanyCodeDate(companyCodeID, periodDate);
		} else {
			fiscalYear = parameterBillEntity.getFiscalYear();
			fiscalPeriod = parameterBillEntity.getPeriod();
		}
		
		// 修改归档点的期间
		updatePeriodMigrationBeforeClosePeriod(companyCodeID, fiscalYear, fiscalPeriod);

		// 更新CO期末分析
		updateNextPeriodAnalyseHead(companyCodeID);

		// 修改期间
		EMM_MaterialPeriod meb = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(companyCodeID).load();

		// Same transition as the asynchronous close: current to previous, and also to before when
		// the fiscal year changes.
		meb.setPreviousFiscalPeriod(meb.getFiscalPeriod());
		meb.setPreviousFiscalYear(meb.getFiscalYear());
		if (fiscalYear != meb.getFiscalYear()) {
			meb.setBeforeFiscalPeriod(meb.getFiscalPeriod());
			meb.setBeforeFiscalYear(meb.getFiscalYear());
		}
		meb.setFiscalPeriod(fiscalPeriod);
		meb.setFiscalYear(fiscalYear);
		meb.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
		save(meb,"MM_MaterialInitializePeriod");

		} finally {
			// 删除锁
			lockObject.unLockOrgDic();
		}
	}

	/**
	 * Creates, for the period after the stored current one, a price analysis head for each
	 * plant/material key that has a head at or before the current period but none in that next
	 * period.
	 */
	public void updateNextPeriodAnalyseHead(Long CompanyCodeID) throws Throwable {

		/* 更新CO期末分析 */
		BK_CompanyCode companyObject = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
		PeriodFormula pf = new PeriodFormula(this);
		int fiscalYear = getCurrentFiscalYear(CompanyCodeID);
		int fiscalPeriod = getCurrentPeriod(CompanyCodeID);
		// Next period as defined by the company's period type.
		int fiscalYearPeriodTo = pf.getNextFiscalYearPeriod(companyObject.getPeriodTypeID(), fiscalYear, fiscalPeriod);
		
		// Keys are PlantMaterialID UUIDs combining plant, material, valuation type, WBS element
		// and sales order fields; only presence of a key matters, not the period stored with it.
		Map<String, Integer> coMap = new HashMap<String, Integer>();
		List<ECO_MLPriceAnalyseHead> heads = new ArrayList<ECO_MLPriceAnalyseHead>();
		// Keys that already have a head in the next period are recorded first so that no second
		// head is created for them.
		List<ECO_MLPriceAnalyseHead> qheads = ECO_MLPriceAnalyseHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).FiscalYearPeriod(fiscalYearPeriodTo).loadList();
		if (!Objects.isNull(qheads)) {
			for (ECO_MLPriceAnalyseHead head : qheads) {
				String id = PlantMaterialID.getUUID(head.getPlantID(), head.getMaterialID(),
						head.getGlobalValuationTypeID(), head.getWBSElementID(), head.getSaleOrderSOID(),
						head.getSaleOrderItemNumber(), head.getSaleOrderDtlOID());
				if (!coMap.containsKey(id)) {
					coMap.put(id, head.getFiscalYearPeriod());
				}
			}
		}
		// E.g. current 123005 and next 123006: a key with a head in 123006 is skipped, while a key
		// seen only in 123003 gets a new head for 123006.
		List<ECO_MLPriceAnalyseHead> qheadsCurrent = ECO_MLPriceAnalyseHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).FiscalYearPeriod("<=", fiscalYear*1000+fiscalPeriod).loadList();
		if (!Objects.isNull(qheadsCurrent)) {
			for (ECO_MLPriceAnalyseHead head : qheadsCurrent) {
				String id = PlantMaterialID.getUUID(head.getPlantID(), head.getMaterialID(),
						head.getGlobalValuationTypeID(), head.getWBSElementID(), head.getSaleOrderSOID(),
						head.getSaleOrderItemNumber(), head.getSaleOrderDtlOID());
				if (!coMap.containsKey(id)) {
					// Each key is handled once, because it is put into coMap as soon as its new
					// entity is made.
					CO_MaterialLedgerPriceAnalyse priceAnalyse = (CO_MaterialLedgerPriceAnalyse) this.newBillEntity(CO_MaterialLedgerPriceAnalyse.class);
					coMap.put(id, head.getFiscalYearPeriod());
					priceAnalyse.setNotRunValueChanged();
					
					ECO_MLPriceAnalyseHead priceAnalyseHead = priceAnalyse.eco_mLPriceAnalyseHead();
					// The head takes "10" and the next period split into year (/1000) and period
					// (%1000), while the FI data below is read for the current year and period.
					NewMaterialLedgerIntegration.setMLAnalyseHeadData(this, priceAnalyseHead, "10", head.getCompanyCodeID(), 
							head.getPlantID(), head.getMaterialID(), head.getGlobalValuationTypeID(), 
							head.getSaleOrderSOID(), head.getSaleOrderDtlOID(), head.getSaleOrderItemNumber(), head.getWBSElementID(),
							head.getPriceType(), fiscalYearPeriodTo / 1000, fiscalYearPeriodTo % 1000, fiscalYearPeriodTo);
					NewMaterialLedgerIntegration.setMLAnalyseHeadFIInfo(this, priceAnalyse, head.getPlantID(), head.getMaterialID(),
							head.getGlobalValuationTypeID(), head.getSaleOrderDtlOID(), head.getWBSElementID(), head.getPriceType(),
							fiscalYear, fiscalPeriod);
					heads.add(priceAnalyseHead);
				}
			}
			// Saves all new heads at once; it is reached only when the current-period query
			// returned a list.
			this.save(heads);
		}
		/* 更新CO期末分析 结束 */
	}
	
	// 期间改变时，对修改期间之前的单据所在的期间进行滚存
	public void updatePeriodMigrationBeforeClosePeriod(Long CompanyCodeID, int fiscalYear, int period)
			throws Throwable {
		// Rolls the three CO ledger tables of the company into the period after the stored one, so
		// it must run before the stored period advances.
		PeriodMigration peObject = new PeriodMigration(getMidContext().getDefaultContext(),
				"CO_MLPeriodBalance");
		
		Map<String, Object> filterMap = new HashMap<String, Object>();
		filterMap.put("CompanyCodeID", CompanyCodeID);
		peObject.rollData(getMidContext().getDefaultContext(), getNextYearPeriod(CompanyCodeID), filterMap);
		PeriodMigration peObject3 = new PeriodMigration(getMidContext().getDefaultContext(),
				"CO_MLActualCostComp");
		
		Map<String, Object> filterMap3 = new HashMap<String, Object>();
		filterMap3.put("CompanyCodeID", CompanyCodeID);
		peObject3.rollData(getMidContext().getDefaultContext(), getNextYearPeriod(CompanyCodeID), filterMap3);
		
		PeriodMigration peObject4 = new PeriodMigration(getMidContext().getDefaultContext(),
				"CO_MLActualCostCompFixed");
		
		Map<String, Object> filterMap4 = new HashMap<String, Object>();
		filterMap4.put("CompanyCodeID", CompanyCodeID);
		peObject4.rollData(getMidContext().getDefaultContext(), getNextYearPeriod(CompanyCodeID), filterMap4);
	}

	// 检查物料分类账结算是否完成
	public boolean checkMaterialLedgerIsFinished() throws Throwable {
		int count = 0;
		// Same entity as the synchronous close, so the check sees the same company and target.
		MM_ClosePeriodForMM parameterBillEntity = MM_ClosePeriodForMM.parseEntity(getMidContext());
		Long companyCodeID = parameterBillEntity.getCompanyCodeID();

		int fiscalYear = 0, fiscalPeriod = 0;
		if (parameterBillEntity.getPeriodDate() > 0) {
			Long periodDate = parameterBillEntity.getPeriodDate();
			// Year and period come from the company's period type, the same way the close derives
			// them. If neither a date nor a year and period is given, 0/0 is passed on.
			PeriodFormula peFormula = new PeriodFormula(getMidContext());
			fiscalYear = peFormula.getYearByCompanyCodeDate(companyCodeID, periodDate);
			fiscalPeriod = peFormula.getPeriodByCompanyCodeDate(companyCodeID, periodDate);
		} else if (parameterBillEntity.getPeriod() > 0 && parameterBillEntity.getFiscalYear() > 0) {
			fiscalYear = parameterBillEntity.getFiscalYear();
			fiscalPeriod = parameterBillEntity.getPeriod();
		}
			
		// The result comes entirely from the material ledger settlement check for this company and
		// period.
		return new MaterialLedgerFormula(getMidContext())
				.GetCompanyCodeIsSettleMentMaterialLedger(companyCodeID, fiscalYear, fiscalPeriod);
	}
	
	// 未通过单据创建的物料凭证，通过单据日期决定在哪滚存
	private static final String[] BalanceGroupByColumnName = { "ClientID", "CompanyCodeID", "PlantID", "MaterialID",
			"BaseUnitID", "StorageLocationID", "StoragePointID", "StockType", "SpecialIdentity", "DynIdentityID",
			"BatchCode", "GlobalValuationTypeID" };
	/**
	 * For each material document row of the current document posted in a period earlier than its
	 * company's current period, rolls the matching MM_MaterialBalance rows, grouped by the listed
	 * columns, forward into the current period.
	 */
	public void rollData4MaterialBalance() throws Throwable {

		DataTable sourceTable = getDocument().getDataTable("EMM_MaterialDocument");
		// Nothing to roll for an empty table.
		if (sourceTable.size() == 0) {
			return;
		}
		// key-公司代码，value-目前的期间
		Map<Long, Integer> periodMap = new HashMap<>();
		PeriodMigration peObject = new PeriodMigration(getMidContext().getDefaultContext(), "MM_MaterialBalance");
		// Resets the cursor so that next() visits every row from the first.
		sourceTable.beforeFirst();
		while (sourceTable.next()) {
			Long companyCodeID = sourceTable.getLong("CompanyCodeID");
			int fiscalYearPeriod = sourceTable.getInt("FiscalYearPeriod");
			int periodCompare = 0;

			if (periodMap.containsKey(companyCodeID)) {
				periodCompare = periodMap.get(companyCodeID);
			} else {
				periodCompare = getCurrentYearPeriod(companyCodeID);
				periodMap.put(companyCodeID, periodCompare);
			}

			// E.g. a document in 123003 while the company is in 123005 rolls its balance group
			// into 123005; a company without a period record yields 0, so its rows with positive
			// periods are not rolled.
			if (fiscalYearPeriod < periodCompare) {
				Map<String, Object> filterFields = new HashMap<>();
				for (int i = 0; i < BalanceGroupByColumnName.length; i++) {
					String columnName = BalanceGroupByColumnName[i];
					filterFields.put(columnName, sourceTable.getObject(columnName));
				}

				peObject.rollData(getMidContext().getDefaultContext(), periodCompare,
						filterFields);
			}
		}
	}
	
	// 根据实体参数执行滚存
	private void rollMaterialBalanceByEntity() throws Throwable {
		// Rolls every MM_MaterialBalance row of the entity's company into the period after the
		// stored one.
		MM_ClosePeriodForMM parameterBillEntity = MM_ClosePeriodForMM.parseEntity(getMidContext());
		Long companyCodeID = parameterBillEntity.getCompanyCodeID();
		PeriodMigration peObject = new PeriodMigration(getMidContext().getDefaultContext(),
				"MM_MaterialBalance");
		
		Map<String, Object> filterMap = new HashMap<String, Object>();
		filterMap.put("CompanyCodeID", companyCodeID);
		peObject.rollData(getMidContext().getDefaultContext(), getNextYearPeriod(companyCodeID), filterMap);
	}

	// 执行滚存(未根据实体参数)
	private void rollMaterialBalance() throws Throwable {
		// Same roll, but the company comes from the field set by closeMaterialPeriod.
		PeriodMigration peObject = new PeriodMigration(getMidContext().getDefaultContext(),
				"MM_MaterialBalance");
		
		Map<String, Object> filterMap = new HashMap<String, Object>();
		filterMap.put("CompanyCodeID", companyCodeID);
		peObject.rollData(getMidContext().getDefaultContext(), getNextYearPeriod(companyCodeID), filterMap);
	}

	// 统计当前期间满足附加条件的结余表记录数
	private int countMaterialBalance(SqlString SqlWhere, Long CompanyID) throws Throwable {
		// Counts balance rows of the client and company in the current period; SqlWhere is
		// appended directly, so it must start with " And".
		SqlString sb = new SqlString();
		sb.append("select count(*) count from EMM_MaterialBalance where clientID=").appendPara(getMidContext().getClientID()).append(" AND CompanyCodeID=").appendPara(CompanyID).append(" AND FiscalYearPeriod=").appendPara(getCurrentYearPeriod(CompanyID));
		sb.append(SqlWhere);
		DataTable resultTable = getMidContext().getResultSet(sb);
		// The count query returns one row, whose first cell is the count.
		return resultTable.getInt(0, 0);
	}
	
	private void checkOutboundDeliveryAllCreateFI(final Long CompanyCodeID) throws Throwable {
		// The %s placeholders take the table and column names in the order given to
		// SqlString.format below, while values stay SQL parameters; rows are deliveries with goods
		// issue posted for the company whose billing or intercompany billing status is in the A,B
		// list.
		SqlString sb = new SqlString().append(
				  "select H.%s,H.%s,D.%s From %s D " 
				+ " left join %s H On "
				+ " D.soid=H.soid "
				+ " where H.%s=").appendPara(1)
			    .append(" And D.%s=").appendPara(CompanyCodeID)
				.append(" And (D.%s In(").append(SqlStringUtil.genMultiParameters("A,B")).append(" )")
				.append(" OR D.%s In(").append(SqlStringUtil.genMultiParameters("A,B")).append(" ))");
		sb = SqlString.format(sb, 
				"LastMSEGSOID",
				"PODStatus",
				"ItemCategoryID",
				"ESD_OutboundDeliveryDtl",
				"ESD_OutboundDeliveryHead",
				"IsPostGoodsIssue",
				"CompanyCodeID",
				"BillingStatus",
				"ICBillingStatus");
				
		DataTable resultTable = getMidContext().getResultSet(sb);
		if(resultTable.size()>0)
		{
			int currentYearperiod = getCurrentYearPeriod(CompanyCodeID);
			for(int i=0;i<resultTable.size();i++)
			{
				String PODStatus = resultTable.getString(i, "PODStatus");
				// Rows with POD status A or B pass, and status C passes when its item category has
				// IsBillingDeliveryPost set to 1.
				if(!PODStatus.equalsIgnoreCase("A") && !PODStatus.equalsIgnoreCase("B")){
					if(PODStatus.equalsIgnoreCase("C")){
						Long itemCategoryID = resultTable.getLong(i, "ItemCategoryID");
						ESD_ItemCategory itemCategory = ESD_ItemCategory.load(_context, itemCategoryID);
						int isBillingDeliveryPost = itemCategory.getIsBillingDeliveryPost();
						if(isBillingDeliveryPost == 1){
							continue;
						}
					}
					// Any other row passes only if the delivery's last material document lies
					// after the current period; otherwise MATERIALPERIOD008 is raised.
					Long lastMSEGSOID = resultTable.getLong(i, "LastMSEGSOID");
					EMM_MaterialDocument mat = EMM_MaterialDocument.loader(_context).SOID(lastMSEGSOID).loadFirst();
					int fiscalYearPeriod = mat.getFiscalYearPeriod();
					if(fiscalYearPeriod > currentYearperiod)continue;
					MessageFacade.throwException("MATERIALPERIOD008");
				}
			}
		}
	}
	
	/* 根据公司代码获取下一物料期间/年 */
	private int getNextYearPeriod(Long CompanyCodeID) throws Throwable {
		int result = 0;
		// A company ID of 0 or less, or a company without a period record, gives 0, which callers
		// treat as no next period.
		if (CompanyCodeID <= 0) {
			return result;
		}

		EMM_MaterialPeriod peb=EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if(peb!=null) 
		{
			Long periodTypeID = BK_CompanyCode.load(getMidContext(), CompanyCodeID).getPeriodTypeID();
			// The next period is worked out from the company's period type, not by adding 1 to the
			// stored value.
			return new PeriodFormula(getMidContext()).getNextFiscalYearPeriod(periodTypeID, peb.getFiscalYear(), peb.getFiscalPeriod());

		}else 
		{
			return result;
		}
	}
	
	/* 根据工厂获取公司代码 */
	private Long getCompanyCodeIDByPlant(Long PlantID) throws Throwable {
		// Plant IDs of 0 or less give company 0 without a plant lookup.
		Long result = 0L;
		if (PlantID <= 0) {
			return result;
		}

		V_Plant plantObject = V_Plant.load(getMidContext(), PlantID);
		return plantObject.getCompanyCodeID();
	}
	
	
	// 物料关账之前的检测
	private void checkBeforeClosePeriod() throws Throwable {

		// Reads the target period from the fields filled by closeMaterialPeriod.
		if (period <= 0 || fiscalYear <= 0) {
			MessageFacade.throwException("MATERIALPERIOD009");
		}

		EMM_MaterialPeriod peb = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(companyCodeID).load();
		if (peb == null) {
			MessageFacade.throwException("MATERIALPERIOD010");
		}
		// Splits the next encoded period, e.g. 123006 into period 6 and year 123; 0 means no next
		// period and raises MATERIALPERIOD011.
		int yearPeriod= getNextYearPeriod(companyCodeID);
		
		int _period=yearPeriod%1000;
		int _fiscalYear=yearPeriod/1000;
		if (_period <= 0 || _fiscalYear <= 0) {
			MessageFacade.throwException("MATERIALPERIOD011");
		}

		// Only the period right after the current one can be closed into; e.g. current 123005 with
		// target 123007 raises MATERIALPERIOD015 with 123005 and 123006.
		if (period != _period||fiscalYear!=_fiscalYear) {
			MessageFacade.throwException("MATERIALPERIOD015", (peb.getFiscalYearPeriod()), (yearPeriod));
		}

		// Check-only mode raises MATERIALPERIOD012 once the period checks pass, so the caller
		// never reaches the roll or the period change.
		if (isCheckPeriodOnly == 1) {
			MessageFacade.throwException("MATERIALPERIOD012");
		} else if (isCheckAndClosePeriod == 1) {
			SqlString string=new SqlString();
			// Negative end quantities block the close only in check-and-close mode with negatives
			// disallowed; rows with StockType 22 are left out of the count.
			if (isAllowNegativeQty == 0) {
				string.append(" And Quantity_end<").appendPara(0);
				string.append(" And StockType <> ").appendPara(22);
				if (countMaterialBalance(string, companyCodeID) > 0) {
					MessageFacade.throwException("MATERIALPERIOD013");
				}
			}
		}
		
		if(isCheckOutboundDeliveryAllCreateFI==1)
		{
			//校验开票状态不为A或B的交货单，其最后发货日期必须大于关账期间
			checkOutboundDeliveryAllCreateFI(companyCodeID);
		}
	}
	
	// 物料关账之前的检测(同步)
	private void checkBeforeClosePeriodSync() throws Throwable {
		MM_ClosePeriodForMM parameterBillEntity = MM_ClosePeriodForMM.parseEntity(getMidContext());
		Long companyCodeID = parameterBillEntity.getCompanyCodeID();
		// Same checks as checkBeforeClosePeriod, with values from the entity; a positive date
		// wins, otherwise a positive year and period, and with neither MATERIALPERIOD009 is
		// raised.
		int fiscalYear = 0, fiscalPeriod = 0;
		PeriodFormula peFormula = new PeriodFormula(getMidContext());
		if (parameterBillEntity.getPeriodDate() > 0) {
			Long periodDate = parameterBillEntity.getPeriodDate();
			fiscalYear = peFormula.getYearByCompanyCodeDate(companyCodeID, periodDate);
			fiscalPeriod = peFormula.getPeriodByCompanyCodeDate(companyCodeID, periodDate);
		} else if (parameterBillEntity.getPeriod() > 0 && parameterBillEntity.getFiscalYear() > 0) {
			fiscalYear = parameterBillEntity.getFiscalYear();
			fiscalPeriod = parameterBillEntity.getPeriod();
		} else {
			MessageFacade.throwException("MATERIALPERIOD009");
		}

		EMM_MaterialPeriod peb = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(companyCodeID).load();
		if (peb == null) {
			MessageFacade.throwException("MATERIALPERIOD010");
		}
		// The same next-period match as in the asynchronous check.
		int yearPeriod=getNextYearPeriod(companyCodeID);
		
		int _period=yearPeriod%1000;
		int _fiscalYear=yearPeriod/1000;
		if (_period <= 0 || _fiscalYear <= 0) {
			MessageFacade.throwException("MATERIALPERIOD011");
		}

		if (fiscalPeriod != _period||fiscalYear!=_fiscalYear) {
			MessageFacade.throwException("MATERIALPERIOD015", (peb.getFiscalYearPeriod()), (yearPeriod));
		}

		if (parameterBillEntity.getIsCheckPeriodOnly() == 1) {
			MessageFacade.throwException("MATERIALPERIOD012");
		} else if (parameterBillEntity.getIsCheckAndClosePeriod() == 1) {
			SqlString string=new SqlString();
			if (parameterBillEntity.getIsAllowNegativeQty() == 0) {
				string.append(" And Quantity_end<").appendPara(0);
				string.append(" And StockType <> ").appendPara(22);
				if (countMaterialBalance(string, parameterBillEntity.getCompanyCodeID()) > 0) {
					MessageFacade.throwException("MATERIALPERIOD013");
				}
			}
		}
		
		if(parameterBillEntity.getIsCheckOutboundDeliveryAllCreateFI()==1)
		{
			//校验开票状态不为A或B的交货单，其最后发货日期必须大于关账期间
			checkOutboundDeliveryAllCreateFI(companyCodeID);
		}
	}
	
	public void checkFiscalYearPeriodChanged(Long CompanyCodeID,int fiscalYearPeriod) throws Throwable {

		// Compares the stored current period with the caller's value and raises MATERIALPERIOD014
		// with the stored one when they differ, so a caller holding an older value is stopped.
		EMM_MaterialPeriod peb = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if (peb == null) {
			MessageFacade.throwException("MATERIALPERIOD013");
		}
		int MyYearPeriod=peb.getFiscalYearPeriod();
		if(MyYearPeriod!=fiscalYearPeriod) MessageFacade.throwException("MATERIALPERIOD014", MyYearPeriod);
		
	}

	public JSONObject closeMaterialPeriod_Asynchronization() throws Throwable {
		// Builds the parameter map that closeMaterialPeriod reads; the key names must match the
		// names read there exactly.
		MM_ClosePeriodForMM doc = MM_ClosePeriodForMM.parseDocument(this.getDocument());
		
		JSONObject json=new JSONObject();
		json.put("CompanyCodeID", doc.getCompanyCodeID());
		json.put("Period", doc.getPeriod());
		json.put("FiscalYear", doc.getFiscalYear());
		json.put("PeriodDate", doc.getPeriodDate());
		json.put("IsCheckAndClosePeriod", doc.getIsCheckAndClosePeriod());
		json.put("IsCheckPeriodOnly", doc.getIsCheckPeriodOnly());
		json.put("IsClosePeriodOnly", doc.getIsClosePeriodOnly());
		json.put("IsAllowNegativeQty", doc.getIsAllowNegativeQty());
		json.put("IsAllowNegativeValue", doc.getIsAllowNegativeValue());
		json.put("IsCheckOutboundDeliveryAllCreateFI", doc.getIsCheckOutboundDeliveryAllCreateFI());

		return json;

	}
	
}
