/*
 * Turns sales order and sales invoice lines into profitability analysis line items
 * (PA_ProfitAnalysisDtl) and keeps per-segment period balances in step with them. It also holds
 * two document functions: one numbers derivation steps and one switches on an operating concern.
 * For each source line the code walks from plant to company code to controlling area to operating
 * concern, and returns quietly when analysis is inactive or the concern is unused. It then copies
 * characteristics, runs derivation steps in StepNo order, finds or creates a profit segment, fills
 * value fields and adds them to PA_ProfitSegmentBalance before saving. Field keys come from codes
 * through one per-instance cache.
 */
package com.vellelia.erp.co.pca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EPA_ActiveIncomingSaleOrder;
import com.vellelia.erp.billentity.EPA_ActiveProfitAnalysis;
import com.vellelia.erp.billentity.EPA_AssignControllingAreaToOC;
import com.vellelia.erp.billentity.EPA_CharDerivate_SrcFld;
import com.vellelia.erp.billentity.EPA_CharDerivate_TargetFld;
import com.vellelia.erp.billentity.EPA_CharacteristicDerivation;
import com.vellelia.erp.billentity.EPA_Characteristics;
import com.vellelia.erp.billentity.EPA_DerivationRuleData;
import com.vellelia.erp.billentity.EPA_DerivationRuleData_Loader;
import com.vellelia.erp.billentity.EPA_MaintainOC_Characteristics;
import com.vellelia.erp.billentity.EPA_MaintainOC_ValueField;
import com.vellelia.erp.billentity.EPA_ProfitSegment;
import com.vellelia.erp.billentity.EPA_ProfitSegmentDefine;
import com.vellelia.erp.billentity.EPA_ProfitSegment_Loader;
import com.vellelia.erp.billentity.EPA_ResetValueField;
import com.vellelia.erp.billentity.EPA_SDConditionToMoneyValFld;
import com.vellelia.erp.billentity.EPA_SDQuantityToQuantityValFld;
import com.vellelia.erp.billentity.EPA_ValueField;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.PA_CharDerivationClear;
import com.vellelia.erp.billentity.PA_CharDerivationMove;
import com.vellelia.erp.billentity.PA_CharacteristicDerivation;
import com.vellelia.erp.billentity.PA_MaintainOperatingConcern;
import com.vellelia.erp.billentity.PA_ProfitAnalysisDtl;
import com.vellelia.erp.billentity.PA_ProfitSegment;
import com.vellelia.erp.billentity.PA_ProfitSegmentBalance;
import com.vellelia.erp.billentity.PA_RecordType;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collection;
import java.util.List;

/**
 * 获利能力分析相关公式
 */
public class ProfitabilityAyalysisFormula extends EntityContextAction {

	/**
	 * Binds the formula set to the given rich document context; every load, save, SQL query and
	 * metadata lookup below goes through the mid context obtained from it.
	 */
	public ProfitabilityAyalysisFormula(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	/**
	 * 生成步骤号 EPA_CharacteristicDerivation
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void GenerateStepNo() throws Throwable {
		/*
		• 步骤: EPA_CharacteristicDerivation
		• 程序:
		如果新增单据
		则 EPA_CharacteristicDerivation.StepNo = 如下查询：
		Select max(StepNo) StepNo from EPA_CharacteristicDerivation Where OperatingConcernID = :OperatingConcernID
		如果上面查询的记录为0，则步骤号为1，
		否则步骤号为最大步骤号加1。
		 */
		if (!this.getDocument().isNew()) {
			// Only a new derivation document receives a step number; a document that was already
			// saved keeps its number, so opening and saving it again never renumbers it.
			return;
		}
		DataTable dtEPA_CharacteristicDerivation = this.getDocument().getDataTable("EPA_CharacteristicDerivation");
		// The operating concern is read from row 0 of the header table, so it must already be
		// filled in when this function runs.
		Long operatingConcernID = dtEPA_CharacteristicDerivation.getLong(0, "OperatingConcernID");

		SqlString sql = new SqlString();
		// Step numbers are counted per operating concern, not across all concerns. Example: if the
		// concern's highest StepNo is 4, the new document gets 5.
		sql.append("Select max(StepNo) StepNo from EPA_CharacteristicDerivation Where OperatingConcernID=").appendPara(operatingConcernID);
		DataTable dtMax = this.getMidContext().getResultSet(sql);
		// An empty result starts the sequence of this concern at 1; otherwise the stored maximum
		// plus one is written back into row 0.
		if (dtMax.size() == 0) {
			dtEPA_CharacteristicDerivation.setInt(0, "StepNo", 1);
		} else {
			int stepNo = dtMax.getInt(0, "StepNo");
			dtEPA_CharacteristicDerivation.setInt(0, "StepNo", stepNo + 1);
		}
	}
	
	/**
	 * 获取特性集合
	 * @return
	 * @throws Throwable
	 */
	public String getCharacteristicsFields() throws Throwable {
		return "";
	}
	
	/**
	 * 获取值字段集合
	 * @return
	 * @throws Throwable
	 */
	public String getValueFields() throws Throwable {
		return "";
	}

	/**
	 * 经营范围启用
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void OperatingConcernStartUse() throws Throwable {
		/*
        • 步骤:	PA_MaintainOperatingConcern
		• 程序:
		检查特性字段是否在如下三张表里存在。
		PA_MaintainOC_Characteristics里特性id需要去EPA_Characteristics里取Code。 
		PA_DerivationRuleData. 如果检查到不存在，报错“特性xxxx在表PA_DerivationRuleData中字段没建立”。
		PA_ProfitSegment. 同上。
		PA_ProfitAnalysisDtl. 同上。
		检查值字段是否在如下两张表里存在。
		PA_ProfitAnalysisDtl. 如果检查到不存在，报错“值字段xxxx在表PA_ProfitAnalysisDtl中字段没建立”。
		PA_ProfitSegmentBalance. 同上。
		最后PA_MaintainOperatingConcern. IsUsed=1
		 */
		PA_MaintainOperatingConcern operatingConcern = PA_MaintainOperatingConcern.parseDocument(this.getDocument());
		// Activation runs only once: a concern already flagged as used is rejected with an error
		// instead of being checked again.
		if (operatingConcern.getIsUsed() == 1) {
			throw new Exception("经营范围已启用");
		}
		// The four form lookups are built once before the loops; each check below compares a code
		// against one form's field keys, ignoring case.
		IDLookup lookupDerivationRuleData = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("PA_DerivationRuleData"));
		IDLookup lookupProfitSegment = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("PA_ProfitSegment"));
		IDLookup lookupProfitAnalysisDtl = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("PA_ProfitAnalysisDtl"));
		IDLookup lookupProfitSegmentBalance = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("PA_ProfitSegmentBalance"));
		List<EPA_MaintainOC_Characteristics> listMaintainOC_Characteristics = operatingConcern.epa_maintainOC_Characteristicss();
		// Every characteristic attached to the concern must exist as a field in the rule data,
		// profit segment and line item forms, because derivation, segment lookup and posting read
		// and write those fields by the characteristic's code. The first missing field throws with
		// the code and form name, and nothing is saved.
		for (EPA_MaintainOC_Characteristics characteristics : listMaintainOC_Characteristics) {
			// 检查PA_DerivationRuleData
			Long characteristicsID = characteristics.getCharacteristicsID();
			EPA_Characteristics epaCharacteristics = EPA_Characteristics.load(this.getMidContext(), characteristicsID);
			String code = epaCharacteristics.getCode();
			if (!hasFieldKey(code, lookupDerivationRuleData)) {
				throw new Exception("特性" + code + "在表PA_DerivationRuleData中字段没建立");
			}
			// 检查PA_ProfitSegment
			if (!hasFieldKey(code, lookupProfitSegment)) {
				throw new Exception("特性" + code + "在表PA_ProfitSegment中字段没建立");
			}
			// 检查PA_ProfitAnalysisDtl
			if (!hasFieldKey(code, lookupProfitAnalysisDtl)) {
				throw new Exception("特性" + code + "在表PA_ProfitAnalysisDtl中字段没建立");
			}
		}
		// 检查值字段是否在如下两张表里存在。
		List<EPA_MaintainOC_ValueField> listMaintainOC_ValueField = operatingConcern.epa_maintainOC_ValueFields();
		// Each value field needs a column both in the line item form and in the segment balance
		// form, because updateProfitSegmentBalance adds the one into the other field by field.
		for (EPA_MaintainOC_ValueField eValueField : listMaintainOC_ValueField) {
			// 检查PA_ProfitAnalysisDtl
			Long valueFieldID = eValueField.getValueFieldID();
			EPA_ValueField epaValueField = EPA_ValueField.load(this.getMidContext(), valueFieldID);
			String code = epaValueField.getCode();
			if (!hasFieldKey(code, lookupProfitAnalysisDtl)) {
				throw new Exception("值字段" + code + "在表PA_ProfitAnalysisDtl中字段没建立");
			}
			// 检查PA_ProfitSegmentBalance
			if (!hasFieldKey(code, lookupProfitSegmentBalance)) {
				throw new Exception("值字段" + code + "在表PA_ProfitSegmentBalance中字段没建立");
			}
		}
		// PA_MaintainOperatingConcern. IsUsed=1
		operatingConcern.setIsUsed(1);
		this.save(operatingConcern);
	}
	
	// 检查表单中是否存在该字段键（忽略大小写）
	private boolean hasFieldKey(String key, IDLookup idLookup) throws Throwable {
		Collection<String> fieldKeys = idLookup.getFieldKeys();
		if (fieldKeys == null || fieldKeys.size() == 0) {
			return false;
		}
		for (String field : fieldKeys) {
			if (key.equalsIgnoreCase(field)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从销售订单生成获利能力分析数据
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void GenerateProfitAnalysisDataFromSaleOrder() throws Throwable {
		// 销售订单
		SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(this.getDocument());
		//type 记录类型 代码 实际
		PA_RecordType load = PA_RecordType.loader(getMidContext()).Code("A").load();
		// Without a record type with code "A" the whole order is skipped without an error. The
		// found ID is stamped on every line item and is part of the balance key, so order figures
		// accumulate apart from other record types.
		if(load == null){
			return;
		}
		Long recordTypeID = load.getID();
		List<ESD_SaleOrderDtl> saleOrderDtls = saleOrder.esd_saleOrderDtls();
		// Each order line is posted on its own; a line whose plant leads to no active analysis
		// returns early without affecting the other lines of the same order.
		for (ESD_SaleOrderDtl esd_saleOrderDtl : saleOrderDtls) {
			// 销售订单明细
			this.createProfitAnalysisFromSaleOrderDtl(saleOrder, esd_saleOrderDtl, recordTypeID);
		}
	}
	
	/**
	 * Builds and saves one line item for one order line. The order of steps matters:
	 * characteristics are copied before derivations read them, derivations run before
	 * assignProfitSegment uses the derived values as segment keys, and the segment ID and value
	 * fields must be set before updateProfitSegmentBalance adds them into the balance.
	 */
	private void createProfitAnalysisFromSaleOrderDtl(SD_SaleOrder saleOrder, ESD_SaleOrderDtl saleOrderDtl, Long recordTypeID) throws Throwable {
		Long saleOrderBillID = saleOrder.getBillID();
		Long saleOrderBillDtlID = saleOrderDtl.getOID();
		Long plantID = saleOrderDtl.getPlantID();
		// 由工厂确定公司代码
		V_Plant plant = V_Plant.load(this.getMidContext(), plantID);
		Long companyCodeID = plant.getCompanyCodeID();
		// 由公司代码确定控制范围
		ECO_controllingArea_CpyCodeDtl cpyCodeDtl = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		// A company code with no controlling area assignment means no analysis for this line, so
		// it returns before anything is written.
		if (cpyCodeDtl == null) {
			return;
		}
		Long controllingAreaID = cpyCodeDtl.getSOID();

		EPA_ActiveProfitAnalysis activeProfitAnalysis = EPA_ActiveProfitAnalysis.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).load();
		if (activeProfitAnalysis == null) {
			return;
		}
		// ActiveStatus 0 switches analysis off for the controlling area; any other value lets
		// posting continue.
		if (activeProfitAnalysis.getActiveStatus() == 0) {
			return;
		}

		EPA_AssignControllingAreaToOC epa_assignControllingAreaToOC = EPA_AssignControllingAreaToOC.loader(getMidContext()).ControllingAreaID(controllingAreaID).loadNotNull();
		Long operatingConcernID = epa_assignControllingAreaToOC.getOperatingConcernID();
		PA_MaintainOperatingConcern concern = PA_MaintainOperatingConcern.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).load();
		
		// A concern not yet activated by OperatingConcernStartUse is ignored for this line.
		if (concern.getIsUsed() == 0) {
			return;
		}
		EPA_ActiveIncomingSaleOrder activeIncomingSaleOrder = EPA_ActiveIncomingSaleOrder.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).load();
		
		Long postDate = 0L;
		// Sale orders need their own activation record for the controlling area; when it is
		// missing or its status is 0, the order line is not transferred.
		if (activeIncomingSaleOrder == null) {
			return;
		}
		if (activeIncomingSaleOrder.getActiveStatus() == 0) {
			return;
		}
		// The activation status also selects the posting date: status 1 uses the order's document
		// date, any other non-zero status uses the line's schedule line date. This date drives the
		// fiscal year and period below, and therefore which balance row is updated.
		if (activeIncomingSaleOrder.getActiveStatus() == 1) {
			postDate = saleOrder.getDocumentDate();
		} else {
			postDate = saleOrderDtl.getSchedulelineDate();
		}
		
		// 检查该订单行是否已有未冲销的记录
		// 如果存在
		// 则为其做一笔冲销记录
		PA_ProfitAnalysisDtl analysisDtlHeader = PA_ProfitAnalysisDtl.loader(this.getMidContext()).SaleOrderBillID(saleOrderBillID).SaleOrderBillDtlID(saleOrderBillDtlID).IsReversed(0).IsReversalDocument(0)
				.RecordTypeID(recordTypeID).load();
		// Only an open original of the same order, line and record type is found, one that is
		// neither reversed nor itself a reversal. Saving the order again therefore replaces its
		// earlier figures: the reversal subtracts the old values from the balance, then the new
		// line item adds the current ones.
		if (analysisDtlHeader != null) {
			this.createReversalDocument(analysisDtlHeader, concern);
		}

		// 会计年度
		Long periodTypeID = concern.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		// Year and period are both derived from the posting date through the concern's period
		// type, so one date decides both.
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, postDate);
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, postDate);

		// 获利分析明细
		PA_ProfitAnalysisDtl dtlHeader = this.newBillEntity(PA_ProfitAnalysisDtl.class);
		
		dtlHeader.setClientID(this.getMidContext().getClientID());
		dtlHeader.setRecordTypeID(recordTypeID);
		dtlHeader.setSaleOrderBillID(saleOrderBillID);
		dtlHeader.setSaleOrderBillDtlID(saleOrderBillDtlID);
		dtlHeader.setPostDate(postDate);
		dtlHeader.setFiscalYear(fiscalYear);
		dtlHeader.setFiscalPeriod(fiscalPeriod);
		dtlHeader.setDeliveryDate(saleOrderDtl.getSchedulelineDate());
		dtlHeader.setBillingDate(saleOrderDtl.getBillingDate());
		
		dtlHeader.setCreateDate(ERPDateUtil.getNowDateLong());

		// 货币类型
		dtlHeader.setCurrencyID(concern.getCurrencyID());
		// 业务货币
		dtlHeader.setBusinessCurrencyID(saleOrderDtl.getOrderCurrencyID());
		// 汇率
		if (dtlHeader.getCurrencyID().equals(dtlHeader.getBusinessCurrencyID())) {
			// The rate is set to 1 only when the concern currency and the order currency are
			// equal; when they differ, this code does not write the rate.
			dtlHeader.setExchangeRate(new BigDecimal(1));
		}

		// 值内容销售组织：销售订单头信息
		dtlHeader.setSaleOrganizationID(saleOrder.getSaleOrganizationID());
		// 客户：销售订单头信息
		dtlHeader.setCustomerID(saleOrder.getSoldToPartyID());
		// 值内容分销渠道：销售订单头信息
		dtlHeader.setDistributionChannelID(saleOrder.getDistributionChannelID());
		// 值内容产品组：销售订单头信息
		dtlHeader.setDivisionID(saleOrder.getDivisionID());
		// 值内容工厂：销售订单明细
		dtlHeader.setPlantID(plantID);
		// 值内容公司代码：工厂对应的公司代码
		dtlHeader.setCompanyCodeID(companyCodeID);
		// 值内容控制范围：公司代码对应的控制范围
		dtlHeader.setControllingAreaID(controllingAreaID);
		// 值内容经营范围：控制范围对应的经营范围
		dtlHeader.setOperatingConcernID(operatingConcernID);
		// 值内容利润中心：销售订单明细
		dtlHeader.setProfitCenterID(saleOrderDtl.getProfitCenterID());
		
		// 遍历特性
		// 获取特性，判断类型是否为单据获取
		// 如果类型是单据获取，则根据业务关键字和表单标识获取字段值
		
		IDLookup lookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("SD_SaleOrder"));
		
		// Only characteristics that are not fixed and whose source bill key ends with
		// "SD_SaleOrder" are copied from the order; the others stay empty until a derivation step
		// fills them.
		List<EPA_MaintainOC_Characteristics> characteristicss = concern.epa_maintainOC_Characteristicss();
		for (EPA_MaintainOC_Characteristics eMaintainOC_Characteristics : characteristicss) {
			Long characteristicsID = eMaintainOC_Characteristics.getCharacteristicsID();
			EPA_Characteristics characteristics = EPA_Characteristics.load(this.getMidContext(), characteristicsID);
			if (characteristics.getIsFixed() != 0) {
				continue;
			}
			String srcBillKey = characteristics.getSrcBillKey();
			if (!srcBillKey.endsWith("SD_SaleOrder")) {
				continue;
			}
			
			String srcFieldKey = characteristics.getSrcField();
			// srcFieldKey
			String headAlias = lookup.getTableKeyByFieldKey(srcFieldKey);
			String columnKey = lookup.getColumnKeyByFieldKey(srcFieldKey);
			
			// 获取特性对应的值字段字段名称
			String charaValueFieldKey = this.resolveFieldKey(characteristics.getCode(), "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
			// The source field's table key decides where the value comes from: the order header,
			// read by field key, or this detail line, read by column name. A source field in any
			// other table is not copied.
			if (headAlias.equalsIgnoreCase("ESD_SaleOrderHead")) {
				// 表头
				dtlHeader.setValue(charaValueFieldKey, saleOrder.getValue(characteristics.getSrcField()));
			} else if (headAlias.equalsIgnoreCase("ESD_SaleOrderDtl")) {
				// 表体
				dtlHeader.setValue(charaValueFieldKey, dtlHeader.getOID(), saleOrderDtl.valueByColumnName(columnKey));
			}
		}
		
		// 特性值导出
		// 找出经营范围定义的所有特性导出步骤
		// 按步骤号顺序导出特性值
		List<EPA_CharacteristicDerivation> characteristicDerivations = EPA_CharacteristicDerivation.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).orderBy("StepNo").loadList();

		// Steps run in ascending StepNo order, so a later step can read a characteristic that an
		// earlier step derived, moved or cleared. A failing step is logged and does not stop the
		// ones after it.
		for (EPA_CharacteristicDerivation eCharacteristicDerivation : characteristicDerivations) {
			this.applyCharacteristicDerivation(eCharacteristicDerivation, dtlHeader);
		}
		
		// 分割获利细分市场
		this.assignProfitSegment(dtlHeader);
		
		List<EPA_SDConditionToMoneyValFld> epaSDConditionToMoneyValFlds = EPA_SDConditionToMoneyValFld.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).loadList();
		// Each condition mapping fills one money value field from the matching pricing condition
		// of this line; a mapping without a matching condition leaves its field untouched.
		if (epaSDConditionToMoneyValFlds != null && epaSDConditionToMoneyValFlds.size() > 0){

			for (EPA_SDConditionToMoneyValFld eSDConditionToMoneyValFld : epaSDConditionToMoneyValFlds) {
				this.setSaleOrderConditionValue(eSDConditionToMoneyValFld, dtlHeader, saleOrder);
			}
		}

		// 销售单位值字段映射
		List<EPA_SDQuantityToQuantityValFld> epaSDQuantityToQuantityValFlds = EPA_SDQuantityToQuantityValFld.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).loadList();
		// 判断集合是否为空
		if (epaSDQuantityToQuantityValFlds != null && epaSDQuantityToQuantityValFlds.size() > 0) {
			// Quantity mappings run after the money mappings; each one writes its value field,
			// with zero when the configured source field name is not recognised.
			for (EPA_SDQuantityToQuantityValFld epaSDQuantityToQuantityValFld : epaSDQuantityToQuantityValFlds) {
				this.setSaleOrderQuantityValue(epaSDQuantityToQuantityValFld, dtlHeader, saleOrder, saleOrderDtl);
			}
		}
		// 更新细分市场余额
		this.updateProfitSegmentBalance(dtlHeader);
		// The line item is saved last, after its profit segment and balance row have been written.
		this.save(dtlHeader);
	}
	
	/**
	 * 解析字段键值
	 * @param code
	 * @param formKey
	 * @param tableKey
	 * @return
	 * @throws Throwable
	 */
	private String resolveFieldKey(String code, String formKey, String tableKey) throws Throwable {
		// 首先从缓存中查找
		String cacheKey = (formKey + "." + tableKey + "." + code).toUpperCase();
		// The cache key joins form, table and code and is upper-cased, so codes that differ only
		// in case share one entry. Example: code "region" for the line item form gives
		// "PA_PROFITANALYSISDTL.EPA_PROFITANALYSISDTL.REGION".
		if (this.fieldKeyCache != null && this.fieldKeyCache.containsKey(cacheKey)) {
			return this.fieldKeyCache.get(cacheKey);
		}
		IDLookup lookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm(formKey));
		Collection<String> fieldKeys = lookup.getFieldKeys();
		String result = null;
		// A field matches when it lies in the given table and its key equals the code, ignoring
		// case; the form's own spelling of the key is returned. Because the match is on the key
		// itself, passing an already resolved field key as the code returns that key, which
		// applyCoverType relies on.
		if (fieldKeys != null && fieldKeys.size() > 0) {
			for (String fieldKey : fieldKeys) {
				if (ERPStringUtil.isBlankOrNull(fieldKey)) {
					continue;
				}
				String tableKeys = lookup.getTableNameByFieldKey(fieldKey);
				if (ERPStringUtil.isBlankOrNull(tableKeys)) {
					continue;
				}
				if (tableKey.equalsIgnoreCase(tableKeys)) {
					if (code.equalsIgnoreCase(fieldKey)) {
						result = fieldKey;
						break;
					}
				}
			}
		}
		if (this.fieldKeyCache == null) {
			this.fieldKeyCache = new StringHashMap<String>();
		}
		// Misses are cached too: a code with no matching field stores null, and later calls return
		// that null from the cache without scanning the form again.
		this.fieldKeyCache.put(cacheKey, result);
		
		return result;
	}

	/**
	 * Maps the upper-cased form.table.code string to the resolved field key or null. It is created
	 * on first use, shared by every resolveFieldKey call on this object, and no entry is ever
	 * removed.
	 */
	private StringHashMap<String> fieldKeyCache;

	/**
	 * 从发票生成获利能力分析数据
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void GenerateProfitAnalysisDataFromSalesInvoice() throws Throwable {
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseDocument(this.getDocument());
		
		// Invoices post with record type "F"; because the record type is part of the balance key,
		// invoice and order figures build up in separate balance rows.
		PA_RecordType load = PA_RecordType.loader(getMidContext()).Code("F").load();
		Long recordTypeID = load.getID();
		List<ESD_SalesInvoiceDtl> salesInvoiceDtls = salesInvoice.esd_salesInvoiceDtls();
		// Each invoice line is posted independently; a line that returns early does not stop the
		// others.
		for (ESD_SalesInvoiceDtl esd_salesInvoiceDtl : salesInvoiceDtls) {
			this.createProfitAnalysisFromInvoiceDtl(salesInvoice, esd_salesInvoiceDtl, recordTypeID);
		}
	}
	
	/**
	 * Invoice counterpart of the order posting. It never reverses an earlier line item. It takes
	 * fiscal year and period from the invoice instead of computing them, uses the billing date for
	 * the posting, delivery and billing dates, and takes the customer from the payer. It also
	 * zeroes configured value fields through resetValueFields before the balance is updated.
	 */
	private void createProfitAnalysisFromInvoiceDtl(SD_SalesInvoice salesInvoice, ESD_SalesInvoiceDtl salesInvoiceDtl, Long recordTypeID) throws Throwable {
		Long saleOrderBillID = salesInvoice.getBillID();
		// The invoice's bill ID and detail OID are stored in the sale order reference fields;
		// setInvoiceConditionValue later reads this detail OID back to find the line's conditions.
		Long saleOrderBillDtlID = salesInvoiceDtl.getOID();
		Long plantID = salesInvoiceDtl.getPlantID();

		// 由工厂确定公司代码
		V_Plant plant = V_Plant.load(this.getMidContext(), plantID);
		Long companyCodeID = plant.getCompanyCodeID();
		
		// 由公司代码确定控制范围
		ECO_controllingArea_CpyCodeDtl cpyCodeDtl = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadNotNull();
		Long controllingAreaID = cpyCodeDtl.getSOID();

		EPA_ActiveProfitAnalysis activeProfitAnalysis = EPA_ActiveProfitAnalysis.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).load();
		if (activeProfitAnalysis == null) {
			return;
		}
		if (activeProfitAnalysis.getActiveStatus() == 0) {
			return;
		}

		EPA_AssignControllingAreaToOC epa_assignControllingAreaToOC = EPA_AssignControllingAreaToOC.loader(getMidContext()).ControllingAreaID(controllingAreaID).loadNotNull();
		Long operatingConcernID = epa_assignControllingAreaToOC.getOperatingConcernID();
		PA_MaintainOperatingConcern concern = PA_MaintainOperatingConcern.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).load();
		// As on the order path, a concern that is not yet in use produces no line item.
		if (concern.getIsUsed() == 0) {
			return;
		}
		
		// 获利分析明细
		PA_ProfitAnalysisDtl profitAnalysisDtl = this.newBillEntity(PA_ProfitAnalysisDtl.class);
		profitAnalysisDtl.setClientID(this.getMidContext().getClientID());
		profitAnalysisDtl.setRecordTypeID(recordTypeID);
		profitAnalysisDtl.setSaleOrderBillID(saleOrderBillID);
		profitAnalysisDtl.setSaleOrderBillDtlID(saleOrderBillDtlID);
		
		// 会计期间
		profitAnalysisDtl.setFiscalYear(salesInvoice.getFiscalYear());
		profitAnalysisDtl.setFiscalPeriod(salesInvoice.getFiscalPeriod());
		
		// 过账日期
		profitAnalysisDtl.setPostDate(salesInvoice.getBillingDate());
		// 交货日期
		profitAnalysisDtl.setDeliveryDate(salesInvoice.getBillingDate());
		// 开票日期 
		profitAnalysisDtl.setBillingDate(salesInvoice.getBillingDate());
		// 创建日期
		profitAnalysisDtl.setCreateDate(ERPDateUtil.getNowDateLong());
		// 货币类型
		profitAnalysisDtl.setCurrencyID(concern.getCurrencyID());
		profitAnalysisDtl.setBusinessCurrencyID(salesInvoiceDtl.getCurrencyID());
		// 汇率：若货币类型=业务货币类型则汇率=1
		if (profitAnalysisDtl.getCurrencyID().equals(profitAnalysisDtl.getBusinessCurrencyID())) {
			// The rate is set to 1 only when the concern currency equals the invoice line
			// currency.
			profitAnalysisDtl.setExchangeRate(new BigDecimal(1));
		}
		// 销售发票：抬头信息 	
		profitAnalysisDtl.setSaleOrganizationID(salesInvoice.getSaleOrganizationID());
		profitAnalysisDtl.setCustomerID(salesInvoice.getPayerID());
		profitAnalysisDtl.setDistributionChannelID(salesInvoice.getDistributionChannelID());
		profitAnalysisDtl.setDivisionID(salesInvoice.getDivisionID());
		profitAnalysisDtl.setPlantID(plantID);
		
		// 公司代码：工厂对应的公司代码 
		profitAnalysisDtl.setCompanyCodeID(companyCodeID);
		// 控制范围：公司代码对应的控制范围
		profitAnalysisDtl.setControllingAreaID(controllingAreaID);
		// 经营范围：控制范围对应的经营范围id
		profitAnalysisDtl.setOperatingConcernID(operatingConcernID);
		// 利润中心
		profitAnalysisDtl.setProfitCenterID(salesInvoiceDtl.getProfitCenterID());
		
		// 遍历特性
		// 获取特性，判断类型是否为单据获取
		// 如果类型是单据获取，则根据业务关键字和表单标识获取字段值
		IDLookup lookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("SD_SalesInvoice"));
		List<EPA_MaintainOC_Characteristics> characteristicss = concern.epa_maintainOC_Characteristicss();
		for (EPA_MaintainOC_Characteristics eMaintainOC_Characteristics : characteristicss) {
			Long characteristicsID = eMaintainOC_Characteristics.getCharacteristicsID();
			EPA_Characteristics characteristics = EPA_Characteristics.load(this.getMidContext(), characteristicsID);
			if (characteristics.getIsFixed() != 0) {
				continue;
			}
			String srcBillKey = characteristics.getSrcBillKey();
			// Only characteristics that are not fixed and whose source bill key ends with
			// "SD_SalesInvoice" are copied from the invoice.
			if (!srcBillKey.endsWith("SD_SalesInvoice")) {
				continue;
			}
			
			String srcField = characteristics.getSrcField();
			// srcFieldKey
			String headAlias = lookup.getTableKeyByFieldKey(srcField);
			String columnKey = lookup.getColumnKeyByFieldKey(srcField);
			
			// 获取特性对应的值字段字段名称
			String characteristicsFieldKey = this.resolveFieldKey(characteristics.getCode(), "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
			// Header fields are read by field key from the invoice; detail fields are read by
			// column name from this invoice line. Source fields in other tables are skipped.
			if (headAlias.equalsIgnoreCase("ESD_SalesInvoiceHead")) {
				// 表头
				profitAnalysisDtl.setValue(characteristicsFieldKey, salesInvoice.getValue(characteristics.getSrcField()));
			} else if (headAlias.equalsIgnoreCase("ESD_SalesInvoiceDtl")) {
				// 表体
				profitAnalysisDtl.setValue(characteristicsFieldKey, salesInvoiceDtl.valueByColumnName(columnKey));
			}
		}
		// 特性值导出
		// 找出经营范围定义的所有特性导出步骤
		// 按步骤号顺序导出特性值
		List<EPA_CharacteristicDerivation> characteristicDerivations = EPA_CharacteristicDerivation.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).orderBy("StepNo").loadList();

		for (EPA_CharacteristicDerivation eCharacteristicDerivation : characteristicDerivations) {
			this.applyCharacteristicDerivation(eCharacteristicDerivation, profitAnalysisDtl);
		}
		
		// 分割获利细分市场
		this.assignProfitSegment(profitAnalysisDtl);
		
		// 金额值字段
		// 找出经营范围定义的销售会影响值字段及其金额类型及取值条件类型
		//遍历，分别赋值
		List<EPA_SDConditionToMoneyValFld> epaSDConditionToMoneyValFlds = EPA_SDConditionToMoneyValFld.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).loadList();
		// Each mapping takes the first condition of this invoice line with the mapped condition
		// type; without one the money value field stays as it was.
		for (EPA_SDConditionToMoneyValFld eSDConditionToMoneyValFld : epaSDConditionToMoneyValFlds) {
			//根据取值条件类型找到EGS_ConditionRecord中的值，写入值字段
			//如果条件类型分录不存在就不取
			this.setInvoiceConditionValue(eSDConditionToMoneyValFld, profitAnalysisDtl, salesInvoice);
		}
		
		// 销售单位值字段映射
		List<EPA_SDQuantityToQuantityValFld> epaSDQuantityToQuantityValFlds = EPA_SDQuantityToQuantityValFld.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).loadList();
		for (EPA_SDQuantityToQuantityValFld epaSDQuantityToQuantityValFld : epaSDQuantityToQuantityValFlds) {
			this.setInvoiceQuantityValue(epaSDQuantityToQuantityValFld, profitAnalysisDtl, salesInvoice, salesInvoiceDtl);
		}
		
		// 重置值字段
		this.resetValueFields(profitAnalysisDtl, salesInvoice, salesInvoiceDtl);
		
		// 更新细分市场余额
		this.updateProfitSegmentBalance(profitAnalysisDtl);
		// Saved after the segment and the balance row were written, as on the order path.
		this.save(profitAnalysisDtl);
	}

	/**
	 * 创建冲销凭证
	 * @param dtlHeader
	 * @param concern
	 */
	private void createReversalDocument(PA_ProfitAnalysisDtl dtlHeader, PA_MaintainOperatingConcern concern) throws Throwable {
		// 获利分析明细
		PA_ProfitAnalysisDtl reverseDtl = this.newBillEntity(PA_ProfitAnalysisDtl.class);
		// The reversal copies the original's header, period, currency and segment data, so it
		// lands in the same balance row: same concern, year, period, profit segment and record
		// type.
		reverseDtl.setClientID(dtlHeader.getClientID());
		reverseDtl.setRecordTypeID(dtlHeader.getRecordTypeID());

		reverseDtl.setFiscalYear(dtlHeader.getFiscalYear());
		reverseDtl.setFiscalPeriod(dtlHeader.getFiscalPeriod());
		reverseDtl.setPostDate(dtlHeader.getPostDate());
		reverseDtl.setDeliveryDate(dtlHeader.getDeliveryDate());
		reverseDtl.setBillingDate(dtlHeader.getBillingDate());
		reverseDtl.setCreateDate(ERPDateUtil.getNowDateLong());

		reverseDtl.setCurrencyID(dtlHeader.getCurrencyID());
		reverseDtl.setBusinessCurrencyID(dtlHeader.getBusinessCurrencyID());
		reverseDtl.setExchangeRate(dtlHeader.getExchangeRate());

		reverseDtl.setOperatingConcernID(dtlHeader.getOperatingConcernID());
		// IsReversalDocument 1 and the link to the original keep this entry out of the open-item
		// lookup on the order path, so a reversal is never reversed itself.
		reverseDtl.setIsReversalDocument(1);
		reverseDtl.setReversalDocumentID(dtlHeader.getID());
		reverseDtl.setProfitSegmentID(dtlHeader.getProfitSegmentID());

		reverseDtl.setSaleOrderBillID(dtlHeader.getSaleOrderBillID());
		reverseDtl.setSaleOrderBillDtlID(dtlHeader.getSaleOrderBillDtlID());
		
		reverseDtl.setSaleOrganizationID(dtlHeader.getSaleOrganizationID());
		reverseDtl.setCustomerID(dtlHeader.getCustomerID());
		reverseDtl.setDistributionChannelID(dtlHeader.getDistributionChannelID());
		reverseDtl.setDivisionID(dtlHeader.getDivisionID());
		reverseDtl.setPlantID(dtlHeader.getPlantID());
		reverseDtl.setCompanyCodeID(dtlHeader.getCompanyCodeID());
		reverseDtl.setControllingAreaID(dtlHeader.getControllingAreaID());
		reverseDtl.setBusinessAreaID(dtlHeader.getBusinessAreaID());
		
		// 遍历特性
		List<EPA_MaintainOC_Characteristics> epa_maintainOC_Characteristicss = concern.epa_maintainOC_Characteristicss();
		// Characteristic values are copied unchanged for each characteristic of the concern, so
		// the reversal carries the same segment attributes as the original.
		for (EPA_MaintainOC_Characteristics epa_maintainOC_Characteristics : epa_maintainOC_Characteristicss) {
			Long characteristicsID = epa_maintainOC_Characteristics.getCharacteristicsID();
			// 获取特性对应的值字段字段名称
			EPA_Characteristics characteristics = EPA_Characteristics.load(this.getMidContext(), characteristicsID);
			String characteristicsCode = characteristics.getCode();
			String characteristicsFieldKey = this.resolveFieldKey(characteristicsCode, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
			// 特性值
			Object characteristicsValue = dtlHeader.getValue(characteristicsFieldKey);
			reverseDtl.setValue(characteristicsFieldKey, characteristicsValue);
		}
		
		// 值字段
		List<EPA_MaintainOC_ValueField> epaMaintainOC_ValueFields = concern.epa_maintainOC_ValueFields();
		for (EPA_MaintainOC_ValueField eMaintainOC_ValueField : epaMaintainOC_ValueFields) {
			Long valueFieldID = eMaintainOC_ValueField.getValueFieldID();
			EPA_ValueField valueField = EPA_ValueField.load(this.getMidContext(), valueFieldID);
			String valueFieldCode = valueField.getCode();
			String valueField_fieldKey = this.resolveFieldKey(valueFieldCode, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
			
			// 获取原值字段值
			Object valueFieldValue = dtlHeader.getValue(valueField_fieldKey);
			// 将值字段负值写入冲销凭证 
			reverseDtl.setValue(valueField_fieldKey, TypeConvertor.toBigDecimal(valueFieldValue).negate());
			
		}

		// 将原单据冲销标志设置为已冲销，并保存
		dtlHeader.setIsReversed(1);
		// The original is flagged reversed and saved before the reversal, so a later posting of
		// the same order line no longer finds it as open.
		this.save(dtlHeader);
		
		// 更新获利细分市场余额表
		this.updateProfitSegmentBalance(reverseDtl);
		// 保存冲销凭证
		this.save(reverseDtl);
	}

	/**
	 * 执行特性导出
	 * @param characteristicDerivation
	 * @param profitAnalysisDtl
	 */
	private void applyCharacteristicDerivation(EPA_CharacteristicDerivation characteristicDerivation, PA_ProfitAnalysisDtl profitAnalysisDtl) throws Throwable {
		// DerivateType 1 is a rule, 2 a table lookup, 3 a move and 4 a clear; other types do
		// nothing. Any error in one step is logged at debug level and swallowed, so the following
		// steps and the rest of the posting still run, and the line item keeps whatever values it
		// held before that step.
		try {
		// 根据类型调用不同的函数
		if (characteristicDerivation.getDerivateType() == 1) {
			// 规则
			this.applyRuleDerivation(characteristicDerivation.getSOID(), profitAnalysisDtl);
		} else if (characteristicDerivation.getDerivateType() == 2) {
			// 查表
			this.applyTableDerivation(characteristicDerivation.getSOID(), profitAnalysisDtl);
		} else if (characteristicDerivation.getDerivateType() == 3) {
			// 移动
			this.applyMoveDerivation(characteristicDerivation.getSOID(), profitAnalysisDtl);
		} else if (characteristicDerivation.getDerivateType() == 4) {
			// 清除
			this.applyClearDerivation(characteristicDerivation.getSOID(), profitAnalysisDtl);
		}
		}catch(Throwable ex){//让后续计算继续进行
			LogSvr.getInstance().debug(ex.getMessage(), ex);
		}
	}

	/**
	 * 规则类
	 * @param ruleDerivationID
	 * @param profitAnalysisDtl
	 * @throws Throwable 
	 */
	private void applyRuleDerivation(Long ruleDerivationID, PA_ProfitAnalysisDtl profitAnalysisDtl) throws Throwable {
		// 规则引用
		PA_CharacteristicDerivation characteristicDerivation = PA_CharacteristicDerivation.load(this.getMidContext(), ruleDerivationID);
		// 获取规则数据
		EPA_DerivationRuleData_Loader ruleDataLoader = EPA_DerivationRuleData.loader(getMidContext()).DerivationRuleID(ruleDerivationID);
		
		// 遍历源值字段
		List<EPA_CharDerivate_SrcFld> epa_charDerivate_SrcFlds = characteristicDerivation.epa_charDerivate_SrcFlds();
		// Each source characteristic becomes an equality condition on the rule data, keyed by its
		// field in the rule data form; a null value on the line item is queried as 0.
		for (EPA_CharDerivate_SrcFld epa_charDerivate_SrcFld : epa_charDerivate_SrcFlds) {
			Long srcCharacteristicsID = epa_charDerivate_SrcFld.getSrcCharacteristicsID();
			// 特性表字段名
			EPA_Characteristics epaCharacteristics = EPA_Characteristics.load(this.getMidContext(), srcCharacteristicsID);
			String srcCharacteristicKey = epaCharacteristics.getCode();
			// 获取 PA_DerivationRuleData 源特性对应的字段键值
			String srcCharacteristicsFieldKey = this.resolveFieldKey(srcCharacteristicKey, "PA_DerivationRuleData", "EPA_DerivationRuleData");

			// 取出获利分析明细中源特性的值
			Object characteristicKeyValue = profitAnalysisDtl.getValue(srcCharacteristicsFieldKey);
			// 写入规则数据查询
			if (characteristicKeyValue != null) {
				ruleDataLoader.addMetaColumnValue(srcCharacteristicsFieldKey, TypeConvertor.toLong(characteristicKeyValue));
			}else{
				ruleDataLoader.addMetaColumnValue(srcCharacteristicsFieldKey, 0L);
			}
		}
		// 查询规则数据
		EPA_DerivationRuleData ruleData = ruleDataLoader.load();
		// No rule row matching all source values means no target characteristic is touched.
		if (ruleData == null) {
			return;
		}
		// IDLookup PA_DerivationRuleData 
		IDLookup lookupDerivationRuleData = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("PA_DerivationRuleData"));
		
		// 遍历目标值字段
		List<EPA_CharDerivate_TargetFld> charDerivate_TargetFlds = characteristicDerivation.epa_charDerivate_TargetFlds();
		for (EPA_CharDerivate_TargetFld epa_charDerivate_TargetFld : charDerivate_TargetFlds) {
			Long tgtCharacteristicsID = epa_charDerivate_TargetFld.getTgtCharacteristicsID();
			// 获取特性对应的值字段字段
			EPA_Characteristics epaCharacteristics = EPA_Characteristics.load(this.getMidContext(), tgtCharacteristicsID);
			String tgtCharacteristicKey = epaCharacteristics.getCode();
			
			// 获取 PA_DerivationRuleData 目标特性对应的字段键值
			String tgtCharacteristicsFieldKey = this.resolveFieldKey(tgtCharacteristicKey, "PA_DerivationRuleData", "EPA_DerivationRuleData");

			// 读取规则数据中目标特性字段的值，按覆盖类型写入特性
			String columnValueKeyByFieldKey = lookupDerivationRuleData.getColumnKeyByFieldKey(tgtCharacteristicsFieldKey);
			// Each target value is read from the rule row by its column name and converted to
			// Long; the target's cover type then decides whether it is written.
			Long characteristicKeyValue = TypeConvertor.toLong(ruleData.valueByColumnName(columnValueKeyByFieldKey));
			
			this.applyCoverType(profitAnalysisDtl, epa_charDerivate_TargetFld.getCoverType(), characteristicKeyValue, tgtCharacteristicsFieldKey);
		}
	}

	/**
	 * 根据特性覆盖规则设置字段值
	 * @param profitAnalysisDtl
	 * @param coverType
	 * @param characteristicKeyValue
	 * @param tgtCharacteristicsFieldKeyTemp
	 */
	private void applyCoverType(PA_ProfitAnalysisDtl profitAnalysisDtl, int coverType, Long characteristicKeyValue, String tgtCharacteristicsFieldKeyTemp) throws Throwable {
		// 获取 PA_ProfitAnalysisDtl 目标特性对应的字段键值
		String tgtCharacteristicsFieldKey = this.resolveFieldKey(tgtCharacteristicsFieldKeyTemp, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
		
		// 覆盖类型1：目标字段原值不大于0时才写入
		if (coverType == 1) {
			// The key passed in may be a code or a key resolved against another form; it was
			// resolved again above into the line item's field key. Type 1 fills only a target that
			// is zero or negative. Example: current 0 and derived 57 writes 57; current 12 keeps
			// 12.
			if (TypeConvertor.toLong(profitAnalysisDtl.getValue(tgtCharacteristicsFieldKey)) <= 0) {
				profitAnalysisDtl.setValue(tgtCharacteristicsFieldKey, characteristicKeyValue);
			}
		} else if (coverType == 2) {
			// 覆盖类型2：无条件覆盖
			profitAnalysisDtl.setValue(tgtCharacteristicsFieldKey, characteristicKeyValue);
		} else if (coverType == 3) {
			// 覆盖类型3：导出值大于0时才写入
			if (characteristicKeyValue > 0l) {
				// Type 3 writes only a positive derived value, so a rule or lookup giving 0 never
				// blanks an existing value. Type 2 above overwrites in every case, and any other
				// cover type writes nothing.
				profitAnalysisDtl.setValue(tgtCharacteristicsFieldKey, characteristicKeyValue);
			}
		}
	}

	/**
	 * 查表类
	 * @param tableDerivationID 引用特性导出表，存储查表逻辑的容器
	 * @param profitAnalysisDtl
	 * @throws Throwable 
	 */
	private void applyTableDerivation(Long tableDerivationID, PA_ProfitAnalysisDtl profitAnalysisDtl) throws Throwable {
		// 表导出
		PA_CharacteristicDerivation characteristicDerivation = PA_CharacteristicDerivation.load(this.getMidContext(), tableDerivationID);
		
		// The derivation names a bill and table, and EntityClassNameMap supplies a loader for that
		// pair, so the lookup table is whichever table the step names.
		String billKey = characteristicDerivation.getBillKey();
		String tableKey = characteristicDerivation.getTableKey();
		// 找出相对应的查询表
		AbstractTableLoader loader = EntityClassNameMap.instance.getLoader(this.getMidContext(), billKey, tableKey);
		
		// 增加源字段查询条件
		// 获取源值字段对应的源特性的值，找出对应的表字段，增加到查询条件中
		List<EPA_CharDerivate_SrcFld> epaCharDerivateSrcFlds = characteristicDerivation.epa_charDerivate_SrcFlds();
		for (EPA_CharDerivate_SrcFld eCharDerivateSrcFld : epaCharDerivateSrcFlds) {
			Long srcCharacteristicsID = eCharDerivateSrcFld.getSrcCharacteristicsID();
			EPA_Characteristics characteristics = EPA_Characteristics.load(this.getMidContext(), srcCharacteristicsID);
			String code = characteristics.getCode();
			String srcCharacteristicsFieldKey = this.resolveFieldKey(code, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");

			Long srcCharacteristicKeyValue = 0L;
			if (profitAnalysisDtl.getValue(srcCharacteristicsFieldKey) != null) {
				srcCharacteristicKeyValue = TypeConvertor.toLong(profitAnalysisDtl.getValue(srcCharacteristicsFieldKey));	
			}
			// Each source characteristic's value on the line item, with 0 when null, becomes an
			// equality condition on the configured source column of that table.
			loader.addMetaColumnValue(eCharDerivateSrcFld.getSrcTableFieldKey(), srcCharacteristicKeyValue);
		}
		// 查询
		AbstractTableEntity tableEntity = loader.loadTableEntity();
		// An empty result leaves all targets untouched; otherwise each target value is read from
		// the result by its configured target column and converted to Long.
		if (tableEntity.rst.size() == 0) {
			return;
		}
		
		// 取表中值字段
		List<EPA_CharDerivate_TargetFld> charDerivateTargetFlds = characteristicDerivation.epa_charDerivate_TargetFlds();
		for (EPA_CharDerivate_TargetFld targetFld : charDerivateTargetFlds) {
			Long tgtCharacteristicsID = targetFld.getTgtCharacteristicsID();
			EPA_Characteristics characteristics = EPA_Characteristics.load(this.getMidContext(), tgtCharacteristicsID);
			String code = characteristics.getCode();
			// 取表中特性值字段
			Long tgtCharacteristicKeyValue = TypeConvertor.toLong(tableEntity.rst.getObject(targetFld.getTgtTableFieldKey()));
			
			String tgtCharacteristicsFieldKey = this.resolveFieldKey(code, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
			// The resolved line item key is handed to applyCoverType, which resolves it once more
			// to the same key.
			this.applyCoverType(profitAnalysisDtl, targetFld.getCoverType(), tgtCharacteristicKeyValue, tgtCharacteristicsFieldKey);
		}
	}

	/**
	 * 移动类
	 * @param moveDerivationID
	 * @param profitAnalysisDtl
	 * @throws Throwable 
	 */
	private void applyMoveDerivation(Long moveDerivationID, PA_ProfitAnalysisDtl profitAnalysisDtl) throws Throwable {
		// 引用特性导出表
		PA_CharDerivationMove characteristicDerivation = PA_CharDerivationMove.load(this.getMidContext(), moveDerivationID);
		// 源值字段
		EPA_CharDerivate_SrcFld eCharDerivateSrcFld = characteristicDerivation.epa_charDerivate_SrcFlds().get(0);
		// 目标值字段
		EPA_CharDerivate_TargetFld eCharDerivateTargetFld = characteristicDerivation.epa_charDerivate_TargetFlds().get(0);
		// 源特性ID
		Long srcCharacteristicsID = eCharDerivateSrcFld.getSrcCharacteristicsID();
		// 目标特性ID
		Long tgtCharacteristicsID = eCharDerivateTargetFld.getTgtCharacteristicsID();
		// Only the first source row and the first target row of the move definition are used.
		EPA_Characteristics srcCharacteristics = EPA_Characteristics.load(this.getMidContext(), srcCharacteristicsID);
		EPA_Characteristics tgtCharacteristics = EPA_Characteristics.load(this.getMidContext(), tgtCharacteristicsID);
		// 源特性值
		Long srcCharacteristicsValue = TypeConvertor.toLong(profitAnalysisDtl.getValue(this.resolveFieldKey(srcCharacteristics.getCode(), "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl")));
		
		DictionaryFunction dictionaryFunction = new DictionaryFunction(this.getMidContext());
		// The source value is a dictionary ID; its Code is read through the source
		// characteristic's CheckBillKey.
		String srcCode = dictionaryFunction.getDicProp(srcCharacteristics.getCheckBillKey(), srcCharacteristicsValue, "Code").toString();
		String tgtCode = "";
		if (eCharDerivateTargetFld.getCoverContent() == 0) {
			// 全部
			tgtCode = srcCode;
		} else {
			// With CoverContent other than 0, a substring starts at StartCharPos, counted from
			// zero, and spans CharLength characters. Example: code "ABCDEF" with start 2 and
			// length 3 gives "CDE". A range past the end throws, and applyCharacteristicDerivation
			// logs it and skips the step.
			tgtCode = srcCode.substring(eCharDerivateTargetFld.getStartCharPos(), eCharDerivateTargetFld.getStartCharPos() + eCharDerivateTargetFld.getCharLength());
		}
		
		// 通过字典函数
		Long tgtCharacteristicsValue = 0L;
		// A blank code leaves the target ID at 0; otherwise the code is looked up in the target
		// characteristic's dictionary to get its ID.
		if (!ERPStringUtil.isBlankOrNull(tgtCode)) {
			tgtCharacteristicsValue = dictionaryFunction.getDicID(tgtCharacteristics.getCheckBillKey(), tgtCode);
		}
		
		// The target characteristic's code is passed as the key; applyCoverType resolves it to the
		// line item field.
		this.applyCoverType(profitAnalysisDtl, eCharDerivateTargetFld.getCoverType(), tgtCharacteristicsValue, tgtCharacteristics.getCode());
	}

	/**
	 * 清除类
	 * @param clearDerivationID
	 * @param profitAnalysisDtl
	 * @throws Throwable 
	 */
	private void applyClearDerivation(Long clearDerivationID, PA_ProfitAnalysisDtl profitAnalysisDtl) throws Throwable {
		// 加载清除特性表
		PA_CharDerivationClear derivationClear = PA_CharDerivationClear.load(this.getMidContext(), clearDerivationID);
		// 源值字段
		EPA_CharDerivate_SrcFld eCharDerivateSrcFld = derivationClear.epa_charDerivate_SrcFlds().get(0);
		// Only the first source row is read. Its characteristic is set to 0 on the line item
		// whatever the cover types say, so a later cover type 1 step will fill it again.
		Long srcCharacteristicsID = eCharDerivateSrcFld.getSrcCharacteristicsID();
		EPA_Characteristics srcCharacteristics = EPA_Characteristics.load(this.getMidContext(), srcCharacteristicsID);

		String characteristicsFieldKey = this.resolveFieldKey(srcCharacteristics.getCode(), "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
		profitAnalysisDtl.setValue(characteristicsFieldKey, 0l);
	}

	/**
	 * 销售单位值字段映射
	 * @param epaSDQuantityToQuantityValFld
	 */
	private void setSaleOrderQuantityValue(EPA_SDQuantityToQuantityValFld epaSDQuantityToQuantityValFld, PA_ProfitAnalysisDtl profitAnalysisDtl, SD_SaleOrder saleOrder, ESD_SaleOrderDtl saleOrderDtl) throws Throwable {
		// 销售订单明细ID
		Long saleOrderBillDtlID = saleOrderDtl.getOID();
		/*
		 * 步骤:	EPA_SDQuantityToQuantityValFld
		 * 程序:
		 * 根据EPA_SDQuantityToQuantityValFld.SDQuantityField找出销售订单或者计划行的对应的字段，
		 * 例如BusinessQuantity，直接取销售订单明细的对应的字段，
		 * 而BusinessRoundedQuantity，取计划行的该字段。
		 * 取出的值写入值字段：EPA_SDQuantityToQuantityValFld.QuantityValueField
		 */

		String sdQuantityField = epaSDQuantityToQuantityValFld.getSDQuantityFieldKey();
		Long quantityValueFieldID = epaSDQuantityToQuantityValFld.getQuantityValueFieldID();
		EPA_ValueField valueField = EPA_ValueField.load(this.getMidContext(), quantityValueFieldID);
		String valueFieldCode = valueField.getCode();
		String valueFieldKey = this.resolveFieldKey(valueFieldCode, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
		
		// Starts at zero, so a field name that matches none of the four names compared below
		// (ignoring case) writes 0 into the value field.
		BigDecimal saleOrderQuantityValue = BigDecimal.ZERO;
		//BusinessQuantity（业务数量） BusinessRoundedQuantity（修约后数量） ConfirmedQuantity（已确认数量） ConfirmedBaseQuantity（已确认的基本数量）
		if (sdQuantityField.equalsIgnoreCase("BusinessQuantity")) {
			//直接取销售订单明细的对应的字段
			saleOrderQuantityValue = saleOrderDtl.getBusinessQuantity();
		} else if (sdQuantityField.equalsIgnoreCase("BusinessRoundedQuantity")) {
			//直接取计划行的该字段
			List<ESD_SaleOrder_ScheduleLineDtl> saleOrderScheduleLineDtls = saleOrder.esd_saleOrder_ScheduleLineDtls("POID", saleOrderBillDtlID);
			//计划行有多个，累加
			for (ESD_SaleOrder_ScheduleLineDtl saleOrderScheduleLineDtl : saleOrderScheduleLineDtls) {
				// Schedule lines are filtered by POID equal to this order line's OID, and their
				// values are summed. Example: rounded quantities 4 and 6 give 10.
				saleOrderQuantityValue = saleOrderQuantityValue.add(saleOrderScheduleLineDtl.getRoundedQuantity());
			}
		} else if (sdQuantityField.equalsIgnoreCase("ConfirmedQuantity")) {
			//直接取计划行的该字段
			List<ESD_SaleOrder_ScheduleLineDtl> saleOrderScheduleLineDtls = saleOrder.esd_saleOrder_ScheduleLineDtls("POID", saleOrderBillDtlID);
			//计划行有多个，累加
			for (ESD_SaleOrder_ScheduleLineDtl saleOrderScheduleLineDtl : saleOrderScheduleLineDtls) {
				saleOrderQuantityValue = saleOrderQuantityValue.add(saleOrderScheduleLineDtl.getConfirmedQuantity());
			}
		} else if (sdQuantityField.equalsIgnoreCase("ConfirmedBaseQuantity")) {
			//直接取计划行的该字段
			List<ESD_SaleOrder_ScheduleLineDtl> saleOrderScheduleLineDtls = saleOrder.esd_saleOrder_ScheduleLineDtls("POID", saleOrderBillDtlID);
			//计划行有多个，累加
			BigDecimal innerQuantity = BigDecimal.ZERO;
			// Confirmed quantities of all schedule lines of this order line are summed first, then
			// converted to the base unit in one step.
			for (ESD_SaleOrder_ScheduleLineDtl saleOrderScheduleLineDtl : saleOrderScheduleLineDtls) {
				innerQuantity = innerQuantity.add(saleOrderScheduleLineDtl.getConfirmedQuantity());
			}
			//按订单单位到基本单位的换算分子、分母换算为基本数量
			BigDecimal order2BaseNumerator = new BigDecimal(saleOrderDtl.getOrder2BaseNumerator());
			BigDecimal order2BaseDenominator = new BigDecimal(saleOrderDtl.getOrder2BaseDenominator());
			// This converts the summed confirmed quantity to the base unit. For example, confirmed
			// lines of 3 and 2 with numerator 10 and denominator 4 give 5 × 10 / 4 = 12.5.
			// The quotient is rounded to DECIMAL128 precision, so a quotient that does not
			// terminate, such as 1 / 3, is rounded. A denominator of 0 throws ArithmeticException.
			// That exception is outside the derivation try block, so it propagates out of the line
			// processing.
			saleOrderQuantityValue = innerQuantity.multiply(order2BaseNumerator).divide(order2BaseDenominator, MathContext.DECIMAL128);
		}
		// The value field is written in every case, overwriting any earlier value in that field.
		profitAnalysisDtl.setValue(valueFieldKey, saleOrderQuantityValue);
	}
	
	/**
	 * 重置值字段
	 * @param profitAnalysisDtl
	 * @param salesInvoice
	 * @param salesInvoiceDtl
	 */
	private void resetValueFields(PA_ProfitAnalysisDtl profitAnalysisDtl, SD_SalesInvoice salesInvoice, ESD_SalesInvoiceDtl salesInvoiceDtl) throws Throwable {
		Long operatingConcernID = profitAnalysisDtl.getOperatingConcernID();
		Long billingDocumentTypeHeadID = salesInvoice.getBillingDocumentTypeHeadID();
		
		// 找出满足经营范围和发票类型的重置值字段数据
		List<EPA_ResetValueField> epaResetValueFields = EPA_ResetValueField.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).BillingDocumentTypeID(billingDocumentTypeHeadID).loadList();
		// Reset rows are selected by concern and by the invoice's billing document type; a null
		// list means nothing is reset.
		if (epaResetValueFields == null) {
			// 不必重置
			return;
		}
		// Rows whose IsReset is not 1 are skipped; each reset field is set to zero after the
		// quantity and money mappings, overriding what they wrote.
		for (EPA_ResetValueField epa_resetValueField : epaResetValueFields) {
			Long valueFieldID = epa_resetValueField.getValueFieldID();
			// 判断是否清零
			if (epa_resetValueField.getIsReset() == 1) {
				// 取出值字段对应的字段标识
				EPA_ValueField epaValueField = EPA_ValueField.load(this.getMidContext(), valueFieldID);
				String gpfFieldKey = this.resolveFieldKey(epaValueField.getCode(), "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
				profitAnalysisDtl.setValue(gpfFieldKey, BigDecimal.ZERO);
			}
		}
	}
	
	/**
	 * 销售单位值字段映射
	 */
	private void setInvoiceQuantityValue(EPA_SDQuantityToQuantityValFld epaSDQuantityToQuantityValFld, PA_ProfitAnalysisDtl profitAnalysisDtl, SD_SalesInvoice salesInvoice, ESD_SalesInvoiceDtl salesInvoiceDtl) throws Throwable {
		/*
		 * 步骤:	EPA_SDQuantityToQuantityValFld
		 * 程序:
		 * 根据EPA_SDQuantityToQuantityValFld.SDQuantityField找出开票凭证对应的字段，
		 * 取出的值写入值字段：EPA_SDQuantityToQuantityValFld.QuantityValueField
		 */
		String sdQuantityField = epaSDQuantityToQuantityValFld.getSDQuantityFieldKey();
		Long quantityValueFieldID = epaSDQuantityToQuantityValFld.getQuantityValueFieldID();
		EPA_ValueField valueField = EPA_ValueField.load(this.getMidContext(), quantityValueFieldID);
		String valueFieldCode = valueField.getCode();
		String gpfFieldKey = this.resolveFieldKey(valueFieldCode, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
		
		// Starts at zero: BusinessQuantity, ConfirmedQuantity and any unrecognised name write 0.
		// InvoiceQuantity takes the invoice line's quantity and InvoiceBaseQuantity its base
		// quantity.
		BigDecimal invoiceQuantityValue = BigDecimal.ZERO;
		// 【业务数量】 BusinessQuantity【已确认数量】  ConfirmedQuantity
		if (sdQuantityField.equalsIgnoreCase("BusinessQuantity") || sdQuantityField.equalsIgnoreCase("ConfirmedQuantity")) {
			//不取值，保持为0
		} else if (sdQuantityField.equalsIgnoreCase("InvoiceQuantity")) {
			//取凭证销售单位明细的对应的字段
			invoiceQuantityValue = salesInvoiceDtl.getQuantity();
		} else if (sdQuantityField.equalsIgnoreCase("InvoiceBaseQuantity")) {
			//取凭证基本单位明细的对应的字段
			invoiceQuantityValue = salesInvoiceDtl.getBaseQuantity();
		}
		// The value field is written in every case, so this mapping overwrites any earlier value
		// in the same field.
		profitAnalysisDtl.setValue(gpfFieldKey, invoiceQuantityValue);
	}

	/**
	 * 销售条件值字段映射
	 * @param eSDConditionToMoneyValFld
	 * @param profitAnalysisDtl
	 * @param saleOrder
	 */
	private void setSaleOrderConditionValue(EPA_SDConditionToMoneyValFld eSDConditionToMoneyValFld, PA_ProfitAnalysisDtl profitAnalysisDtl, SD_SaleOrder saleOrder) throws Throwable {
		// 销售订单明细ID
		Long saleOrderBillDtlID = profitAnalysisDtl.getSaleOrderBillDtlID();
		
		Long conditionTypeID = eSDConditionToMoneyValFld.getConditionTypeID();
		Long moneyValueFieldID = eSDConditionToMoneyValFld.getMoneyValueFieldID();
		// 根据条件类型找出销售订单对应的条件分录，取出的值写入值字段：EPA_SDConditionToMoneyValFld.MoneyValueField；
		EPA_ValueField valueField = EPA_ValueField.load(this.getMidContext(), moneyValueFieldID);
		String valueFieldCode = valueField.getCode();
		
		// The order's conditions are filtered by POID equal to the order line's OID, which is read
		// back from the line item.
		List<EGS_ConditionRecord> egsConditionRecords = saleOrder.egs_conditionRecords("POID", saleOrderBillDtlID);
		//找出条件类型相同的条件分录，取出其对应的值，作为值字段值；找不到则不写入。
		//取出的是EGS_ConditionRecord.ConditionBsnCryRedValue
		for (EGS_ConditionRecord egsConditionRecord : egsConditionRecords) {
			// Only the first condition with the mapped type is used, and its
			// ConditionBsnCryRedValue is written; with no match the value field is left as it was.
			if (egsConditionRecord.getConditionTypeID().equals(conditionTypeID)) {
				String valueFieldKey = this.resolveFieldKey(valueFieldCode, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
				profitAnalysisDtl.setValue(valueFieldKey, egsConditionRecord.getConditionBsnCryRedValue());
				return;
			}
		}
	}
	
	/**
	 * 发票条件值字段映射
	 * @param eSDConditionToMoneyValFld
	 * @param profitAnalysisDtl
	 * @param salesInvoice
	 */
	private void setInvoiceConditionValue(EPA_SDConditionToMoneyValFld eSDConditionToMoneyValFld, PA_ProfitAnalysisDtl profitAnalysisDtl, SD_SalesInvoice salesInvoice) throws Throwable {
		// 发票明细ID
		Long saleOrderBillDtlID = profitAnalysisDtl.getSaleOrderBillDtlID();
		
		Long conditionTypeID = eSDConditionToMoneyValFld.getConditionTypeID();
		Long moneyValueFieldID = eSDConditionToMoneyValFld.getMoneyValueFieldID();
		// 根据条件类型找出销售发票对应的条件信息，取出的值写入值字段：EPA_SDConditionToMoneyValFld.MoneyValueField；
		EPA_ValueField valueField = EPA_ValueField.load(this.getMidContext(), moneyValueFieldID);
		String valueFieldCode = valueField.getCode();
		
		// The stored reference field holds the invoice detail OID here, so the invoice's
		// conditions are filtered by that line.
		List<EGS_ConditionRecord> egsConditionRecords = salesInvoice.egs_conditionRecords("POID", saleOrderBillDtlID);
		//找出条件类型相同的条件分录，取出其对应的值，作为值字段值；找不到则不写入。
		for (EGS_ConditionRecord egsConditionRecord : egsConditionRecords) {
			// The first condition with the mapped type wins; with none the money value field is
			// left unchanged.
			if (egsConditionRecord.getConditionTypeID().equals(conditionTypeID)) {
				String valueFieldKey = this.resolveFieldKey(valueFieldCode, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
				profitAnalysisDtl.setValue(valueFieldKey, egsConditionRecord.getConditionBsnCryRedValue());
				return;
			}
		}
	}

	/**
	 * 分割获利细分市场
	 * @param profitAnalysisDtl
	 * @throws Throwable
	 */
	private void assignProfitSegment(PA_ProfitAnalysisDtl profitAnalysisDtl) throws Throwable {
		// 按经营范围中已启用的细分市场特性，用明细中的特性值查找细分市场，找不到则新增
		Long operatingConcernID = profitAnalysisDtl.getOperatingConcernID();
		// The lookup starts from the concern and adds one equality condition per active segment
		// characteristic, so a segment is identified by the combination of those values. Example:
		// with customer and division active, a line with customer 101 and division 7 reuses the
		// segment holding 101 and 7.
		EPA_ProfitSegment_Loader epaProfitSegmentLoader = EPA_ProfitSegment.loader(this.getMidContext()).OperatingConcernID(operatingConcernID);        
		
		// 遍历经营范围定义的特性
		List<EPA_ProfitSegmentDefine> epaProfitSegmentDefines = EPA_ProfitSegmentDefine.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).loadList();
        for (EPA_ProfitSegmentDefine epaProfitSegmentDefine : epaProfitSegmentDefines) {
        	// UseStatus 0 excludes a characteristic from the segment key; the same filter is
        	// applied when a new segment is created, so stored columns match the lookup columns.
        	if (epaProfitSegmentDefine.getUseStatus() == 0) {
        		continue;
        	}
        	Long characteristicsID = epaProfitSegmentDefine.getCharacteristicsID();
        	EPA_Characteristics characteristics = EPA_Characteristics.load(this.getMidContext(), characteristicsID);
        	String characteristicsFieldKey = this.resolveFieldKey(characteristics.getCode(), "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
        	String profitSegmentFieldKey = this.resolveFieldKey(characteristics.getCode(), "PA_ProfitSegment", "EPA_ProfitSegment");
        	// 取出List<EPA_ProfitSegmentDefine>里指定的特性，与 PA_ProfitAnalysisDtl 里的特性值
        	epaProfitSegmentLoader.addMetaColumnValue(profitSegmentFieldKey, TypeConvertor.toLong(profitAnalysisDtl.getValue(characteristicsFieldKey)));
		}
        
        EPA_ProfitSegment epa_ProfitSegment = epaProfitSegmentLoader.load();
        // An existing segment's OID is recorded on the line item; otherwise a new segment is
        // created and saved at once, so its ID exists before the balance and line item refer to
        // it.
        if (epa_ProfitSegment != null) {
        	// 记录细分市场ID
        	profitAnalysisDtl.setProfitSegmentID(epa_ProfitSegment.getOID());
        	return;
        } else {
        	// 新增一个细分市场记录
        	PA_ProfitSegment PA_ProfitSegment = this.newBillEntity(PA_ProfitSegment.class);
        	PA_ProfitSegment.setClientID(this.getMidContext().getClientID());
        	PA_ProfitSegment.setOperatingConcernID(operatingConcernID);
        	
        	// 遍历经营范围定义的特性
    		for (EPA_ProfitSegmentDefine epaProfitSegmentDefine : epaProfitSegmentDefines) {
    			if (epaProfitSegmentDefine.getUseStatus() == 0) {
    				continue;
    			}
    			Long characteristicsID = epaProfitSegmentDefine.getCharacteristicsID();
    			EPA_Characteristics characteristics = EPA_Characteristics.load(this.getMidContext(), characteristicsID);
    			// 值字段编号
    			String characteristicsFieldKey = this.resolveFieldKey(characteristics.getCode(), "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");
    			// 细分市场表中每一个特性都是表的一个字段，字段标识与特性代码一致
    			String profitSegmentFieldKey = this.resolveFieldKey(characteristics.getCode(), "PA_ProfitSegment", "EPA_ProfitSegment");
    			// The new segment stores the raw line item values, while the lookup above compared
    			// them after converting them to Long.
    			PA_ProfitSegment.setValue(profitSegmentFieldKey, profitAnalysisDtl.getValue(characteristicsFieldKey));
    		}
    		this.save(PA_ProfitSegment);
    		// 记录细分市场ID
    		profitAnalysisDtl.setProfitSegmentID(PA_ProfitSegment.getID());
        }
	}

	/**
	 * 更新细分市场余额
	 * @param profitAnalysisDtl
	 */
	private void updateProfitSegmentBalance(PA_ProfitAnalysisDtl profitAnalysisDtl) throws Throwable {
		Long operatingConcernID = profitAnalysisDtl.getOperatingConcernID();
		Long profitSegmentID = profitAnalysisDtl.getProfitSegmentID();
		int fiscalYear = profitAnalysisDtl.getFiscalYear();
		int fiscalPeriod = profitAnalysisDtl.getFiscalPeriod();
		Long recordTypeID = profitAnalysisDtl.getRecordTypeID();
		// 根据经营范围、会计年、期间、细分市场，记录类型 找的源数据
		PA_ProfitSegmentBalance load = PA_ProfitSegmentBalance.loader(getMidContext())
				.OperatingConcernID(operatingConcernID)
				.FiscalYear(fiscalYear)
				.FiscalPeriod(fiscalPeriod)
				.ProfitSegmentID(profitSegmentID)
				.RecordTypeID(recordTypeID).load();
		
        PA_ProfitSegmentBalance epa_ProfitSegmentBalance = null;
        // One balance row exists per concern, fiscal year, period, profit segment and record type;
        // the first posting to a combination creates the row before the value fields are added.
        if (load == null) {
        	// 新增
        	epa_ProfitSegmentBalance = this.newBillEntity(PA_ProfitSegmentBalance.class);
        	epa_ProfitSegmentBalance.setClientID(this.getMidContext().getClientID());
        	// 记录类型
        	epa_ProfitSegmentBalance.setRecordTypeID(profitAnalysisDtl.getRecordTypeID());
        	// 经营范围
        	epa_ProfitSegmentBalance.setOperatingConcernID(operatingConcernID);
        	// 记录会计年和期间
        	epa_ProfitSegmentBalance.setFiscalYear(fiscalYear);
        	epa_ProfitSegmentBalance.setFiscalPeriod(fiscalPeriod);
        	// 细分市场id
        	epa_ProfitSegmentBalance.setProfitSegmentID(profitSegmentID);
        	
		} else {
			// 修改源数据
			epa_ProfitSegmentBalance = load;
		}
        // 找出经营范围对应的值字段
        PA_MaintainOperatingConcern concern = PA_MaintainOperatingConcern.loader(this.getMidContext()).OperatingConcernID(operatingConcernID).load();
        // 遍历值字段
        List<EPA_MaintainOC_ValueField> epa_maintainOC_ValueFields = concern.epa_maintainOC_ValueFields();
        // Each value field of the concern is added into the balance. Example: a balance of 100.00
        // plus a line value of 30.00 gives 130.00, and a reversal carrying -30.00 brings it back
        // to 100.00.
        for (EPA_MaintainOC_ValueField epa_maintainOC_ValueField : epa_maintainOC_ValueFields) {
        	Long valueFieldID = epa_maintainOC_ValueField.getValueFieldID();
        	EPA_ValueField valueField = EPA_ValueField.load(this.getMidContext(), valueFieldID);
        	String valueFieldCode = valueField.getCode();
        	// balance 表的值字段key
        	String balance_valueFieldKey = this.resolveFieldKey(valueFieldCode, "PA_ProfitSegmentBalance", "EPA_ProfitSegmentBalance");
        	String profitAnalysisDtl_valueFieldKey = this.resolveFieldKey(valueFieldCode, "PA_ProfitAnalysisDtl", "EPA_ProfitAnalysisDtl");

    		BigDecimal balanceValueField = TypeConvertor.toBigDecimal(epa_ProfitSegmentBalance.getValue(balance_valueFieldKey));   
    		// 加上分录值字段值
    		balanceValueField = balanceValueField.add(TypeConvertor.toBigDecimal(profitAnalysisDtl.getValue(profitAnalysisDtl_valueFieldKey)));
    		// 重新写入balance 的 值字段
    		epa_ProfitSegmentBalance.setValue(balance_valueFieldKey, balanceValueField);
    	}
        // The balance row is saved here, before the caller saves the line item.
        this.save(epa_ProfitSegmentBalance);
	}

	/**
	 * 显示获利能力分析凭证
	 * @param rowClickedDocNo
	 * @throws Throwable
	 */
	public void showProfitAnalyVoucher(int rowClickedDocNo) throws Throwable {
	}
}
