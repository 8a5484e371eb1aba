/*
 * Supports product cost collectors by reading their type parameters, checking for postings,
 * creating their settlement rule and result-analysis rows, recording report-point quantities per
 * fiscal period, and building cost reports. Every method works through the inherited context:
 * entity loaders, getResultSet for parameterized SQL, save, and the current document. itemToSum
 * checks the posting period and finds or creates that period's report-point sum head. It then
 * hands off to updateReportPointQuantities, which rewrites cumulative and actual quantities along
 * the report points in descending order. The two report methods fill data tables and send a
 * form-show UI command that carries the document as JSON.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.CO_CostingVariant;
import com.vellelia.erp.billentity.CO_OrderPeriodCost_Rpt;
import com.vellelia.erp.billentity.CO_PCCCostDetail_Rpt;
import com.vellelia.erp.billentity.CO_ResultAnalysisExpertMode;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_PCCTypeDtl;
import com.vellelia.erp.billentity.ECO_PPOrderPeriodCostHead;
import com.vellelia.erp.billentity.ECO_ReportPointSumDtl;
import com.vellelia.erp.billentity.ECO_ReportPointSumHead;
import com.vellelia.erp.billentity.ECO_ResultAnalysisProMode;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.ECO_SettlementProfile;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EPP_ProductCostCollector;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.PP_ProductCostCollector;
import com.vellelia.erp.co.cca.UpdateReportPoint;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Extends EntityContextAction, so each method loads, saves and runs SQL through the shared
 * context; the class declares no fields of its own.
 */
public class CostCollectorFormula extends EntityContextAction {
	
	public CostCollectorFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Loads the PCC type detail row by settlement type detail SOID and plant, and returns 0 when
	 * no row matches. The key is compared ignoring case, so "plannedcostingvariantid" also selects
	 * the planned variant. Any other key raises CO_COSTCOLLECTORFORMULA001 with the key as its
	 * argument.
	 */
	public Long getPCCTypePara(Long plantID,Long settlementTypeDtlOID,String paramKey)throws Throwable{
		ECO_PCCTypeDtl eco_PCCTypeDtl = ECO_PCCTypeDtl.loader(_context).SOID(settlementTypeDtlOID).PlantID(plantID).load();
		if(ObjectUtils.isEmpty(eco_PCCTypeDtl)){
			return 0L;
		}
		
		if(paramKey.equalsIgnoreCase("PlannedCostingVariantID")){
			return eco_PCCTypeDtl.getPlannedCostingVariantID();
		}else if(paramKey.equalsIgnoreCase("ActualCostingVariantID")){
			return eco_PCCTypeDtl.getActualCostingVariantID();
		}else if(paramKey.equalsIgnoreCase("ResultAnalysisKeyID")){
			return eco_PCCTypeDtl.getResultAnalysisKeyID();
		}else{
			MessageFacade.throwException("CO_COSTCOLLECTORFORMULA001",new Object[]{paramKey});
		}
		return 0L;
	}
	
	/**
	 * Follows the costing variant to its valuation variant and returns that variant's costing
	 * sheet ID.
	 */
	public Long getCostingSheetID(Long costingVariantID)throws Throwable{
		CO_CostingVariant costingVariant = CO_CostingVariant.load(_context, costingVariantID);
		return costingVariant.getValuationVariant().getCostingSheetID();
	}
	
	/**
	 * Counts voucher detail rows whose order category is "05" and whose OrderID is the given
	 * order; any non-zero count means the order has postings.
	 */
	public boolean hasPosting(Long dynOrderID) throws Throwable{
		SqlString sql = new SqlString();
		sql.append("select count(*) as num from ","ECO_VoucherDtl"," where ");
		sql.append("OrderCategory"," = ").appendPara("05");
		sql.append(" and ","OrderID"," = ").appendPara(dynOrderID);
		
		BigDecimal num = getResultSet(sql).getNumeric(0,"num");
		// compareTo is used rather than equals, so a count returned as 0 or as 0.00 is treated the
		// same way.
		if(num.compareTo(BigDecimal.ZERO)==0){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * A production version needs a positive REM routing ID. Otherwise CO_COSTCOLLECTORFORMULA004
	 * is raised with the version's code and name, and UpdateReportPoint is never called.
	 */
	public void pccSaveToReportPoint(Long collectorID,Long productionVersionID) throws Throwable{
		EPP_ProductionVersion version = EPP_ProductionVersion.load(getMidContext(), productionVersionID);
		Long remRoutingID = version.getREMRoutingID();
		if(remRoutingID <= 0L){
			MessageFacade.throwException("CO_COSTCOLLECTORFORMULA004", new Object[] {version.getCode()+" "+version.getName()});
		}
		UpdateReportPoint executor = new UpdateReportPoint(getMidContext());
		executor.execute(collectorID,remRoutingID);
	}
		
	/**
	 * Converts the posting date into the fiscal year and period of the plant's company code, then
	 * compares them with the company code's current MM year and period before touching any
	 * report-point data.
	 */
	public void itemToSum(Long plantID,Long orderID,Long postingDate,String reportPointNo,BigDecimal productionQuantity,BigDecimal scrapQuantity) throws Throwable{
		Long companyCodeID = BK_Plant.load(getMidContext(), plantID).getCompanyCodeID();
		PeriodFormula formula = new PeriodFormula(getMidContext());
		int fiscalYear = formula.getYearByCompanyCodeDate(companyCodeID, postingDate);
		int fiscalPeriod = formula.getPeriodByCompanyCodeDate(companyCodeID, postingDate);
		int mMFiscalYear = formula.getMMYearByCompanyCode(companyCodeID);
		int mMFiscalPeriod = formula.getMMPeriodByCompanyCode(companyCodeID);
		
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(companyCodeID).load();
		
		// When posting to the previous period is allowed (flag 1), the posting period may equal
		// either the stored previous period or the current MM period; otherwise only the current
		// MM period passes. Example: with MM period 5 and stored previous period 4, periods 4 and
		// 5 pass and period 3 fails.
		if(materialPeriod.getAllowPostingToPrevious() == 1){
			int previousFiscalYear = materialPeriod.getPreviousFiscalYear();
			int previousFiscalPeriod = materialPeriod.getPreviousFiscalPeriod();
			if(((fiscalYear == previousFiscalYear && fiscalPeriod == previousFiscalPeriod) || (fiscalYear == mMFiscalYear && fiscalPeriod == mMFiscalPeriod)) == false){
				BK_CompanyCode code = BK_CompanyCode.load(getMidContext(), companyCodeID);
				// The message arguments are the company code with its name, then the current MM
				// year/period, then that year with the period minus one.
				throw new ERPException(this.getEnv(), "只能在公司代码{1}的期间{2}和{3}中记账", code.getCode()+" "+code.getName(),mMFiscalYear+"/"+mMFiscalPeriod ,mMFiscalYear+"/"+(mMFiscalPeriod-1));
			}
		}else{
			if(!(fiscalYear == mMFiscalYear && fiscalPeriod == mMFiscalPeriod)){
				BK_CompanyCode code = BK_CompanyCode.load(getMidContext(), companyCodeID);
				throw new ERPException(this.getEnv(), "只能在公司代码{1}的期间{2}和{3}中记账", code.getCode()+" "+code.getName(),mMFiscalYear+"/"+mMFiscalPeriod ,mMFiscalYear+"/"+(mMFiscalPeriod-1));
			}
		}

		// Looks for the sum head of this order in exactly the posting period.
		ECO_ReportPointSumHead reportPointSumHead = ECO_ReportPointSumHead.loader(getMidContext()).OrderID(orderID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();
		// With no head for the posting period, the query below finds all earlier heads for the
		// order, newest first, so row 0 is the latest period before the posting period.
		if(ObjectUtils.isEmpty(reportPointSumHead)){
			SqlString sql = new SqlString();
			sql.append("select ","OID",", ","SrcReportPointHistoryChangeOID");
			sql.append(" from ","ECO_ReportPointSumHead");
			sql.append(" where ","OrderID"," = ").appendPara(orderID);
			sql.append(" and (","FiscalYear"," < ").appendPara(fiscalYear);
			sql.append(" or( ","FiscalYear"," = ").appendPara(fiscalYear);
			sql.append(" and ","FiscalPeriod"," < ").appendPara(fiscalPeriod);
			sql.append("))");
			sql.append(" order by ","FiscalYear"," desc, ","FiscalPeriod"," desc");
			DataTable dataTable = getResultSet(sql);
			// Without any earlier head there is nothing to carry forward, so the collector's
			// document number and the posting period are reported instead.
			if(dataTable.isEmpty()){
				EPP_ProductCostCollector costCollector = EPP_ProductCostCollector.load(getMidContext(),orderID);
				throw new ERPException(this.getEnv(), "数据库错误，生产成本收集器{1}的报告点汇总数据中不存在{2}年{3}月过去期间的数据", costCollector.getDocumentNumber(),fiscalYear, fiscalPeriod);
			}
			Long oid = dataTable.getLong(0,"OID");
			Long srcReportPointHistoryChangeOID = dataTable.getLong(0,"SrcReportPointHistoryChangeOID");
			
			// executeNextMonthReportPoint receives the latest earlier head and its source history
			// OID, and returns the OID that is then loaded as the head for the posting period.
			UpdateReportPoint executor = new UpdateReportPoint(getMidContext());
			Long executeNextMonthReportPoint = executor.executeNextMonthReportPoint(orderID, fiscalYear, fiscalPeriod, oid, srcReportPointHistoryChangeOID);
			reportPointSumHead = ECO_ReportPointSumHead.load(getMidContext(), executeNextMonthReportPoint);
		}
		//sum
		updateReportPointQuantities(reportPointSumHead.getOID(), reportPointNo, productionQuantity, scrapQuantity, true);
		
		//如果逢结账，上月中系统会自动生成当前月的数据，所以上月的报告点汇总期初数要从这个月取
		if(!(fiscalYear == mMFiscalYear && fiscalPeriod == mMFiscalPeriod)){
			// This branch runs only when posting into the previous period. The current MM period's
			// head also gets the amounts, but with needAddQuantity false, so only its cumulative
			// totals and actual quantities change, not its period quantities.
			Long currentNextMonthHeadID = ECO_ReportPointSumHead.loader(getMidContext()).OrderID(orderID).FiscalYear(mMFiscalYear).FiscalPeriod(mMFiscalPeriod).load().getOID();
			updateReportPointQuantities(currentNextMonthHeadID, reportPointNo, productionQuantity, scrapQuantity, false);
		}
		
	}

	/**
	 * Detail rows come in descending ReportPointNo order, so each row's predecessor in the loop is
	 * the next higher report point. The matched row always gets the amounts added to its
	 * cumulative totals; its period quantities change only when needAddQuantity is true. Its
	 * actual quantity is then its total production minus the predecessor's total production and
	 * total scrap. Example: rows 30, 20 and 10, with row 30 totals of 8 produced and 2 scrap.
	 * Posting 5 produced and 1 scrap at 20 raises row 20 from 15 to 20 produced, so its actual
	 * becomes 20-8-2=10.
	 */
	private void updateReportPointQuantities(Long reportPointSumHeadOID, String reportPointNo, BigDecimal productionQuantity,
			BigDecimal scrapQuantity, boolean needAddQuantity) throws Throwable {
		List<ECO_ReportPointSumDtl> dtls = ECO_ReportPointSumDtl.loader(getMidContext()).SOID(reportPointSumHeadOID).orderBy("ReportPointNo").desc().loadList();
		BigDecimal prevTotalProductionQuantity = BigDecimal.ZERO;
		BigDecimal prevTotalScrapQuantity = BigDecimal.ZERO;
		// Holds the matched row's Counter. At -1 no row has matched yet, and the next row counts
		// as following the match only if the Counter is zero or more.
		int isSet = -1;
		//判断是不是最后一道工序,最后一道工序的实际数量需自动计算
		for(int j=0; j<dtls.size(); j++){
			ECO_ReportPointSumDtl reportPointSumDtl = dtls.get(j);
			
			if(isSet >= 0){
				// The row right after the match has its actual quantity recomputed because its
				// predecessor's totals just changed. In the example, row 10 with 25 produced
				// becomes 25-20-1=4, and the loop stops there. Rows above the match keep their
				// values.
				BigDecimal actualQuantity = reportPointSumDtl.getTotalProductionQuantity().subtract(prevTotalProductionQuantity).subtract(prevTotalScrapQuantity);
				reportPointSumDtl.setActualQuantity(actualQuantity);
				break;
			}
			
			if(reportPointSumDtl.getReportPointNo().compareTo(reportPointNo) == 0){
				isSet = reportPointSumDtl.getCounter();

				//从月份开始遍历的时候需要判断给哪些月的报告点汇总数据累计汇总数据，而如果逢结账如上月最后一天，紧接着下月的第一天记账，系统会把当前月的汇总数据作为上个月最后一天的数据，所以上个月
				//不需要在累加一次
				if(needAddQuantity){
					reportPointSumDtl.setProductionQuantity(reportPointSumDtl.getProductionQuantity().add(productionQuantity));
					reportPointSumDtl.setScrapQuantity(reportPointSumDtl.getScrapQuantity().add(scrapQuantity));
				}
				reportPointSumDtl.setTotalProductionQuantity(reportPointSumDtl.getTotalProductionQuantity().add(productionQuantity));
				reportPointSumDtl.setTotalScrapQuantity(reportPointSumDtl.getTotalScrapQuantity().add(scrapQuantity));
				BigDecimal actualQuantity = reportPointSumDtl.getTotalProductionQuantity().subtract(prevTotalProductionQuantity).subtract(prevTotalScrapQuantity);
				reportPointSumDtl.setActualQuantity(actualQuantity);
			}
			
			// These are set after each row is handled, so at the match they hold the previous
			// row's totals, and after it they hold the matched row's updated totals.
			prevTotalProductionQuantity = reportPointSumDtl.getTotalProductionQuantity();
			prevTotalScrapQuantity = reportPointSumDtl.getTotalScrapQuantity();
		}
		
		// Every loaded row is saved, including unchanged ones. If no ReportPointNo matches,
		// nothing is modified.
		save(dtls);
	}

	/**
	 * Creates the settlement rule for a newly created collector. The head uses order category "05"
	 * and points at the collector as both the order and the cost object. Its single periodic
	 * detail line has the collector's material as the receiver.
	 */
	public void genSettleMent()throws Throwable{
		//非新单时不执行
		if(!this.getDocument().isNew())
			return;
		PP_ProductCostCollector collector=PP_ProductCostCollector.parseDocument(this.getDocument());
		//公司代码
		Long companyCodeID = collector.getPlant().getCompanyCodeID();
		//结算规则
		Long settlementProfileID = collector.getPCCType().getSettlementProfileID();
		//结算参数文件不允许结算到物料
		ECO_SettlementProfile settlementProfile = ECO_SettlementProfile.load(getMidContext(), settlementProfileID);
		// The profile check runs before any settlement entity is created, so a rejected profile
		// leaves nothing to save.
		if(settlementProfile.getMaterial()==0){
			MessageFacade.throwException("KO311");
		}
		
		CO_SettleMent co_SettleMent=newBillEntity(CO_SettleMent.class);
		co_SettleMent.setControllingAreaID(collector.getControllingAreaID());
		co_SettleMent.setCompanyCodeID(companyCodeID);
		co_SettleMent.setOrderCategory("05");
		co_SettleMent.setDynOrderID(collector.getOID());
		co_SettleMent.setDynOrderIDItemKey("PP_ProductCostCollector__Dic");
		co_SettleMent.setObjectType("05");
		co_SettleMent.setDynCostObjectID(collector.getOID());
		co_SettleMent.setDynCostObjectIDItemKey("PP_ProductCostCollector__Dic");
		co_SettleMent.setSettlementProfileID(settlementProfileID);
		
		ECO_SettleMentDtl co_SettleMentDtl=co_SettleMent.newECO_SettleMentDtl();
		co_SettleMentDtl.setReceiverCategory("Material");
		co_SettleMentDtl.setDynReceiveCostObjectID(collector.getMaterialID());
		co_SettleMentDtl.setDynReceiveCostObjectIDItemKey("Material");
		co_SettleMentDtl.setSettlementType("Periodic");
		// Head and detail are saved together; the detail was created through the head, so one save
		// call covers both.
		save(co_SettleMent);
		
		// After the KABV activity runs on the ORG status line, the resulting status head is
		// written to the collector entity parsed from the current document.
		StatusFormula statusFormula =new StatusFormula(getMidContext());
		statusFormula.execActivity("KABV", "ORG");
		collector.setSystemStatus(statusFormula.getSysStatusLineHead("ORG"));
	}
	
	/**
	 * 
	 * @param soleFactorFlag
	 * 1：单一
	 * 2：多因素
	 */
	public void genRAExpertModeData(String soleFactorFlag,
			Long controllingAreaID, Long versionID, Long keyID)throws Throwable
	{
		// Refuses to run if any result-analysis rows in categories F, S or Z already exist for
		// this controlling area, version and key. This keeps the generated set from being
		// duplicated.
		List<ECO_ResultAnalysisProMode> result = ECO_ResultAnalysisProMode.loader(this.getMidContext())
				                                                                  .ExpertControllingAreaID(controllingAreaID)
				                                                                  .ExpResultAnalysisVersionID(versionID)
				                                                                  .ExpResultAnalysisKeyID(keyID)
				                                                                  .ResultAnalysisCategory(new String[]{"F","S","Z"})
				                                                                  .loadList();
		if (ObjectUtils.isNotEmpty(result)) 
		{
			MessageFacade.throwException("CO_COSTCOLLECTORFORMULA003");
		}
		
		// The comma-separated codes become separate query parameters. A code with no status row
		// produces no line, so at most four lines are created.
		String systemStatusCodes = "I0002,I0012,I0042,I0045";
		SqlString sql = new SqlString();
		sql.append("select ","OID",", ","Code");
		sql.append(" from ","EGS_ERPSystemStatus");
		sql.append(" where ","Code"," in(").append(SqlStringUtil.genMultiParameters(systemStatusCodes)).append(")");
		sql.append(" order by ","Code");
		DataTable dataTable = this.getResultSet(sql);
		
		// All lines hang under one new bill entity and are written by the single save at the end.
		CO_ResultAnalysisExpertMode pp = this.newBillEntity(CO_ResultAnalysisExpertMode.class);
		for(int i=0; i<dataTable.size(); i++){
			ECO_ResultAnalysisProMode ra = pp.newECO_ResultAnalysisProMode();
			ra.setExpertControllingAreaID(controllingAreaID);
			ra.setExpResultAnalysisVersionID(versionID);
			ra.setExpResultAnalysisKeyID(keyID);
			ra.setProfitIdentifier("M");
			ra.setEvalBasisValue("O");
			ra.setExpertSystemStatusID(dataTable.getLong(i,"OID"));
			String systemStatusCode = dataTable.getString(i,"Code");
			// Only statuses I0002 and I0042 depend on the flag: "1" gives F and "2" gives S. Every
			// other status gets Z. The flag is therefore checked only when one of those two
			// statuses is loaded.
			if (systemStatusCode.equalsIgnoreCase("I0002") || systemStatusCode.equalsIgnoreCase("I0042")) {
                if (soleFactorFlag.equals("1")) {
                	ra.setResultAnalysisCategory("F");
                }else if(soleFactorFlag.equals("2")){
                	ra.setResultAnalysisCategory("S");
                }else{
                	MessageFacade.throwException("CO_COSTCOLLECTORFORMULA001",new Object[]{soleFactorFlag});
                }
            } else {
            	ra.setResultAnalysisCategory("Z");
            }
		}
		
		this.save(pp);
	}
	
	/**
	 * 
	 * @param oids 以逗号分隔的OID
	 * @throws Throwable
	 */
	public void deleteRAExpertModeData(String oids) throws Throwable {
		// Takes comma-separated OIDs, such as "11,12", turns each into a parameter, and deletes
		// the matching rows with one direct SQL statement.
		SqlString sql = new SqlString();
		sql.append("delete from ","ECO_ResultAnalysisProMode", " where ","OID", " in(");
		sql.append(SqlStringUtil.genMultiParameters(oids)).append(")");
		getMidContext().executeUpdate(sql);
	}
	
	/**
	 * For each row of the document's ECO_EvaluationMethodDistribute table, one update statement
	 * sets TargetCostWIPEvaluMethodID on the result-analysis row with the same OID. A row whose
	 * OID matches nothing updates zero rows.
	 */
	public void updateRAExpertModeData() throws Throwable {
		RichDocument document = this.getDocument();
		DataTable dataTable ;
		dataTable = document.getDataTable("ECO_EvaluationMethodDistribute");
		for(int i=0; i<dataTable.size(); i++){
			Long OID = dataTable.getLong(i,"OID");
			Long TargetCostWIPEvaluMethodID = dataTable.getLong(i,"TargetCostWIPEvaluMethodID");
			SqlString sql = new SqlString();
			sql.append("update ","ECO_ResultAnalysisProMode");
			sql.append(" set ","TargetCostWIPEvaluMethodID", " = ").appendPara(TargetCostWIPEvaluMethodID);
			sql.append(" where ","OID", " = ").appendPara(OID);
			getMidContext().executeUpdate(sql);
		}
	}
	
	/**
	 * Returns the settlement head whose cost object is the given ID; genSettleMent sets that field
	 * to the collector's OID.
	 */
	public Long openSettleRule(Long dynCostObjectID) throws Throwable {
		ECO_SettleMentHead settleMentHead = ECO_SettleMentHead.loader(getMidContext()).DynCostObjectID(dynCostObjectID).load();
		return settleMentHead.getOID();
	}
	
	/**
	 * Finds the collector for the selected plant, material and production version, and uses 0 when
	 * none exists. It then refills the detail table and opens the report form with the whole
	 * document as JSON.
	 */
	public void queryPCCCostDetailData() throws Throwable {
		RichDocument doc = this.getDocument();
		CO_PCCCostDetail_Rpt pccCostDetail = CO_PCCCostDetail_Rpt.parseDocument(doc);
		Long PlantID = pccCostDetail.getPlantID();
		Long MaterialID = pccCostDetail.getMaterialID();
		Long ProductionVersionID = pccCostDetail.getProductionVersionID();
		EPP_ProductCostCollector collector = EPP_ProductCostCollector.loader(getMidContext()).PlantID(PlantID).MaterialID(MaterialID).ProductionVersionID(ProductionVersionID).load();
		Long collectorOID = collector == null ? 0L : collector.getOID();

		DataTable ecc = doc.getDataTable("ECO_PCCCostDetail_Rpt");
		if(ecc == null){
			// If the document has no detail table yet, one is generated from the report form's
			// metadata so the same fill logic can run.
			ecc = ERPDataTableUtil.generateDataTable(CO_PCCCostDetail_Rpt.metaForm(getMidContext()),"ECO_PCCCostDetail_Rpt");
		}
		// Clearing first keeps a repeated query from appending rows onto earlier results.
		ecc.clear();

		doc.put("ECO_PCCCostDetail_Rpt", genPCCCostDetailData(ecc,PlantID,MaterialID,collectorOID));
		
    	JSONObject json = new JSONObject();
    	json.put("formKey", "CO_PCCCostDetail_Rpt");
    	json.put("doc", doc.toJSON());
    	this.getDocument().appendUICommand(new UICommand("FormShow", json));
	}
	
	/**
	 * Compares actual cost with target cost per cost element and activity type. Target per unit
	 * comes from the newest valid standard estimate (EstimateType "0", IsValid 1, empty
	 * AlternateProcurement, latest CostingValidStartDate). It is then scaled by the quantity
	 * received on the collector. Output rows come only from actual postings, so a target with no
	 * actual posting never appears.
	 */
	public DataTable genPCCCostDetailData(DataTable ecc,Long PlantID,Long MaterialID,Long collectorOID) throws Throwable {
    	//原始目标值
		HashMap<String,BigDecimal> targetCost = new HashMap<String,BigDecimal>();
		ECO_MatEstimateVoucherH matEstimateHead = ECO_MatEstimateVoucherH
				.loader(getMidContext())
				.PlantID(PlantID)
				.MaterialID(MaterialID)
				.EstimateType("0")
				.IsValid(1)
				.AlternateProcurement("")
				.orderBy("CostingValidStartDate").desc()
				.loadFirst();
		
		if(ObjectUtils.isNotEmpty(matEstimateHead)){
			List<ECO_MatEstimateVoucherDtl> matEstimateDtls = ECO_MatEstimateVoucherDtl
					.loader(getMidContext())
					.SOID(matEstimateHead.getOID())
					.loadList();
			for(ECO_MatEstimateVoucherDtl matEstimateDtl : matEstimateDtls){
				Long CostElementID = matEstimateDtl.getCostElementID();
				Long ActivityTypeID = matEstimateDtl.getActivityTypeID();
				// The key joins the two IDs as text: cost element 101 with activity type 7 gives
				// "101-7". Actual postings below build their keys the same way so the two sides
				// can be matched.
				String dtlKey = CostElementID + "-" + ActivityTypeID;
				BigDecimal moneyTC = matEstimateDtl.getTotalMoney();
				
				// Estimate lines sharing a key are summed: lines of 40 and 60 under "101-7" give a
				// target of 100 per unit.
				if(targetCost.containsKey(dtlKey)){
					BigDecimal money = targetCost.get(dtlKey).add(moneyTC);
					targetCost.put(dtlKey, money);
				}else{
					targetCost.put(dtlKey, moneyTC);
				}
			}
		}
		
		
		// The received quantity sums Quantity over non-reversed, non-reversal voucher lines of the
		// voucher type coded "WE" with DCIndicator "L" that belong to this collector.
		BK_VoucherType voucherType = BK_VoucherType.loader(getMidContext()).Code("WE").load();
		SqlString sqlTFQ = new SqlString();
		sqlTFQ.append(" select ").append("sum(d.","Quantity",") as ReceivedQuantity ");
		sqlTFQ.append(" from ","ECO_VoucherDtl"," d ");
		sqlTFQ.append(" join ","ECO_VoucherHead"," h on ");
		sqlTFQ.append(" d.","SOID"," = h.","OID");
		sqlTFQ.append(" and h.","IsReversed"," = ").appendPara(0);
		sqlTFQ.append(" and h.","IsReversalDocument"," = ").appendPara(0);
		sqlTFQ.append(" where ");
		sqlTFQ.append(" d.","VoucherTypeID"," = ").appendPara(voucherType.getOID());
		sqlTFQ.append(" and d.","DCIndicator"," = ").appendPara("L");
		sqlTFQ.append(" and d.","OrderCategory"," = ").appendPara("05");
		sqlTFQ.append(" and d.","OrderID"," = ").appendPara(collectorOID);
		BigDecimal quantity = this.getResultSet(sqlTFQ).getNumeric(0,"ReceivedQuantity");
		
		SqlString sql = new SqlString();
		sql.append(" select "); 
		sql.append("d.","CostElementID",", ");
		sql.append("d.","ActivityTypeID",", ");
		sql.append("d.","BusinessObjectNumber",", ");
		sql.append("d.","ItemCurrencyID"," as CurrencyID, ");
		// Money is a signed sum of Direction times ItemMoney. Grouping also by business object
		// number and currency means one cost key can yield several rows.
		sql.append("sum(d.","Direction"," * ","d.","ItemMoney",") as Money ");
		sql.append(" from ","ECO_VoucherDtl"," d ");
		sql.append(" join ","ECO_VoucherHead"," h on ");
		sql.append(" d.","SOID"," = h.","OID");
		sql.append(" and h.","IsReversed"," = ").appendPara(0);
		sql.append(" and h.","IsReversalDocument"," = ").appendPara(0);
		sql.append(" where ");
		sql.append(" d.","RecordType"," = ").appendPara(4);
		sql.append(" and d.","OrderCategory"," = ").appendPara("05");
		sql.append(" and d.","OrderID"," = ").appendPara(collectorOID);
        sql.append(" group by ");
		sql.append("d.","CostElementID",", ");
		sql.append("d.","ActivityTypeID",", ");
		sql.append("d.","BusinessObjectNumber",", ");
		sql.append("d.","ItemCurrencyID");
		DataTable dataTable =  this.getResultSet(sql);
		for(int i=0;i<dataTable.size();i++){
			Long CostElementID = dataTable.getLong(i,"CostElementID");
			Long ActivityTypeID = dataTable.getLong(i,"ActivityTypeID");
			String dtlKey = CostElementID + "-" + ActivityTypeID;
			BigDecimal moneyTAC = dataTable.getNumeric(i,"Money");
			BigDecimal moneyTTC = BigDecimal.ZERO;
			// The target is the per-unit target times the received quantity: 100 × 12 = 1200. The
			// key is removed after first use, so if the same key appears in several groups, only
			// the first group gets the target and later ones get 0.
			if(targetCost.containsKey(dtlKey)){
				moneyTTC = targetCost.get(dtlKey).multiply(quantity);
				targetCost.remove(dtlKey);
			}
			//两个成本都为0，不显示数据
			if((moneyTAC.compareTo(BigDecimal.ZERO) !=0 || moneyTTC.compareTo(BigDecimal.ZERO)!=0)){
				int pos = ecc.append();
				String OriginalText = dataTable.getString(i,"BusinessObjectNumber");
				Long CurrencyID = dataTable.getLong(i,"CurrencyID") ;
				
				ecc.setLong(pos, "CostElementID",CostElementID);
				ecc.setLong(pos, "CurrencyID",CurrencyID);
				ecc.setString(pos, "OriginalText",OriginalText);
				ecc.setNumeric(pos, "TotalActualCost",moneyTAC);
				ecc.setNumeric(pos, "TotalTargetCost",moneyTTC);
				ecc.setNumeric(pos, "CostVariance",moneyTAC.subtract(moneyTTC));
				BigDecimal hundred = BigDecimal.valueOf(100);
				// Percentage is (actual - target) / target at scale 4 with rounding mode 4 (half
				// up), times 100. Actual 1260 against target 1200 gives 60/1200 = 0.0500, which
				// becomes 5.0000. A zero target yields 0 instead of dividing.
				ecc.setNumeric(pos, "Percentage",moneyTTC.compareTo(BigDecimal.ZERO)!=0?moneyTAC.subtract(moneyTTC).divide(moneyTTC,4,4).multiply(hundred):BigDecimal.ZERO);
			}
		}
		
		return ecc;
	}
	
	/**
	 * Sums the collector's signed actual postings (RecordType 4, category "05", excluding reversed
	 * and reversal vouchers). It runs the LVMS activity on the ORG status line only when that
	 * balance is zero.
	 */
	public void execActivityLVMS()throws Throwable{
		PP_ProductCostCollector productCostCollector = PP_ProductCostCollector.parseDocument(getDocument());
		
		SqlString sql = new SqlString();
		sql.append(" select "); 
		sql.append("sum(d.","Direction"," * ","d.","ItemMoney",") as Money ");
		sql.append(" from ","ECO_VoucherDtl"," d ");
		sql.append(" join ","ECO_VoucherHead"," h on ");
		sql.append(" d.","SOID"," = h.","OID");
		sql.append(" and h.","IsReversed"," = ").appendPara(0);
		sql.append(" and h.","IsReversalDocument"," = ").appendPara(0);
		sql.append(" where ");
		sql.append(" d.","RecordType"," = ").appendPara(4);
		sql.append(" and d.","OrderCategory"," = ").appendPara("05");
		sql.append(" and d.","OrderID"," = ").appendPara(productCostCollector.getOID());

		BigDecimal money = this.getResultSet(sql).getNumeric(0,"Money");
		// Debits and credits cancel in the signed sum, so a collector with 500 posted and 500
		// credited passes the check.
		if(money.compareTo(BigDecimal.ZERO)!=0){
			throw new ERPException(this.getEnv(),"生产成本收集器的余额不为0，不允许设置删除标记");
		}

		StatusFormula statusFormula=new StatusFormula(getMidContext());
		statusFormula.execActivity("LVMS", "ORG");
		productCostCollector.setSystemStatus(statusFormula.getSysStatusLineHead("ORG"));
	}
	
	/**
	 * Returns the OID of the period cost head for this plant, category "05" and order in the
	 * plant's current MM year and period, or 0 when there is none.
	 */
	public Long getOrderPeriodCost(Long plantID, Long dynOrderID) throws Throwable {
		Long ret = 0L;
		//查找当前期间的生产订单成本收集器本期间成本
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		int mmFiscalYear = periodFormula.getMMYearByPlant(plantID);
		int mmFiscalPeriod = periodFormula.getMMPeriodByPlant(plantID);
		ECO_PPOrderPeriodCostHead pphead = ECO_PPOrderPeriodCostHead.loader(
				this.getMidContext()).PlantID(plantID).OrderCategory("05")
				.DynOrderID(dynOrderID).FiscalYear(mmFiscalYear)
				.FiscalPeriod(mmFiscalPeriod).load();
		if (ObjectUtils.isNotEmpty(pphead)) {
			ret = pphead.getOID();
		}
		return ret;
	}
	
	/**
	 * Shows the collector's costs over every period. It loads all its period cost heads, raises
	 * KN071 when there are none, builds one header row, and aggregates the details of all heads in
	 * SQL. The result opens in a new report document.
	 */
	public void showAllPeriodCost(Long docOID) throws Throwable {
		List<ECO_PPOrderPeriodCostHead> pphList = ECO_PPOrderPeriodCostHead
				.loader(this.getMidContext())
				.OrderCategory("05")
				.DynOrderIDItemKey("PP_ProductCostCollector__Dic")
				.DynOrderID(docOID).loadList();
		
		if(ObjectUtils.isEmpty(pphList)){
			MessageFacade.throwException("KN071");
			return;
		}

		String hoids = "";
		BigDecimal planProductQuantity = BigDecimal.ZERO;
		BigDecimal actualReceivedQuantity = BigDecimal.ZERO;
		for(ECO_PPOrderPeriodCostHead p : pphList){
			// The head OIDs are gathered as comma-separated text for genMultiParameters below.
			// Received quantities are summed across all periods.
			hoids += p.getOID().toString()+",";
			actualReceivedQuantity = actualReceivedQuantity.add(p.getActualReceivedQuantity());
		}
		StringUtils.strip(",");
		
		DataTable ecoSumHead = ERPDataTableUtil.generateDataTable(CO_OrderPeriodCost_Rpt.metaForm(this.getMidContext()), "ECO_OrderPeriodCostHead_Rpt");
		int pos = ecoSumHead.append();
		// Identity fields of the header row come from the first head in the loaded list; only
		// ActualReceivedQuantity reflects all heads.
		ecoSumHead.setLong(pos, "PlantID", pphList.get(0).getPlantID());
		ecoSumHead.setLong(pos, "MaterialID", pphList.get(0).getProductMaterialID());
		ecoSumHead.setLong(pos, "ProductionVersionID", pphList.get(0).getProductionVersionID());
		ecoSumHead.setLong(pos, "PlanCostingVariantID", pphList.get(0).getPlanCostingVariantID());
		ecoSumHead.setString(pos, "OrderCategory", pphList.get(0).getOrderCategory());
		ecoSumHead.setString(pos, "DynOrderTypeIDItemKey", pphList.get(0).getDynOrderTypeIDItemKey());
		ecoSumHead.setLong(pos, "DynOrderTypeID", pphList.get(0).getDynOrderTypeID());
		ecoSumHead.setString(pos, "DynOrderIDItemKey", pphList.get(0).getDynOrderIDItemKey());
		ecoSumHead.setLong(pos, "DynOrderID", pphList.get(0).getDynOrderID());
		ecoSumHead.setNumeric(pos, "PlanProductQuantity", planProductQuantity);
		ecoSumHead.setNumeric(pos, "ActualReceivedQuantity", actualReceivedQuantity);

		
		SqlString sql=new SqlString();
		sql.append(" select ");
		sql.append("ObjectType", ", ");
		sql.append("BusinessType", ", ");
		sql.append("ObjectResource", ", ");
		sql.append("MaterialID", ", ");
		sql.append("WorkCenterID", ", ");
		sql.append("ProcessNo", ", ");
		
		sql.append("ActivityTypeID", ", ");
		sql.append("UnitID", " as BaseUnitID, ");
		sql.append("CostElementID", ", ");
		sql.append("CostCenterID" , ", ");
		sql.append("CostComponentID", ", ");
		sql.append("CurrencyID", ", ");
		// Plan, actual and target quantities and money are summed over all selected heads per
		// combination of the grouped columns. UnitID is returned as BaseUnitID, and rows are
		// ordered by business type, then object resource.
		sql.append(" sum(", "PlanQuantity",") as ", "PlanQuantity", ", ");
		sql.append(" sum(", "ActualQuantity", ") as ", "ActualQuantity", ", ");
		sql.append(" sum(", "PlanTotalMoney", ") as ", "PlanTotalMoney", ", ");
		sql.append(" sum(", "ActualTotalMoney", ") as ", "ActualTotalMoney", ", ");
		sql.append(" sum(", "TargetQuantity", ") as ", "TargetQuantity", ", ");
		sql.append(" sum(", "TargetTotalMoney", ") as ", "TargetTotalMoney");
		sql.append(" from ").append("ECO_PPOrderPeriodCostDtl");
		sql.append(" where ","SOID", " in (");
		sql.append(SqlStringUtil.genMultiParameters(hoids)).append(")");
		sql.append(" group by ");
		sql.append("ObjectType", ", ");
		sql.append("BusinessType", ", ");
		sql.append("ObjectResource", ", ");
		sql.append("MaterialID", ", ");
		sql.append("WorkCenterID", ", ");
		sql.append("ProcessNo", ", ");
		sql.append("ActivityTypeID", ", ");
		sql.append("UnitID", ", ");
		sql.append("CostElementID", ", ");
		sql.append("CostCenterID" , ", ");
		sql.append("CostComponentID", ", ");
		sql.append("CurrencyID");
		sql.append(" order by ","BusinessType", ", ","ObjectResource");

		DataTable ecoSumDtl = getResultSet(sql);
		
		
		String formKey = "CO_OrderPeriodCost_Rpt";
		// A fresh document for the report form receives both tables under the report's own table
		// keys, so the current document's data is left unchanged.
		RichDocument doc = MidContextTool.newDocument(this.getMidContext(),formKey);
		doc.setDataTable("ECO_OrderPeriodCostHead_Rpt", ecoSumHead);
		doc.setDataTable("ECO_OrderPeriodCostDtl_Rpt", ecoSumDtl);
		JSONObject json = new JSONObject();
		json.put("formKey", formKey);
		json.put("doc", doc.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

}
