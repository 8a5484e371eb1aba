/*
 * Helper actions for controlling areas, run against the current rich document context. Two methods
 * create root standard groups (a cost center group, or a profit center group plus a dummy profit
 * center) and write the new IDs onto the setting document being edited. Each active check first
 * requires checkControllingAreaActive to find an unlocked version row for the area and year. It
 * then reads the newest active-detail row at or before that fiscal year. The remaining methods
 * find the area for a company code, assign the next LocationNo to a cost component, resolve plan
 * exchange rates and rate types, and build a material SQL filter string.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.CO_CostCenter2ControllingAreaSetting;
import com.vellelia.erp.billentity.CO_CostComponent;
import com.vellelia.erp.billentity.ECO_ControllingAreaActiveDtl;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_Version_ctrAreaYearDtl;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EPC_ControllingAreaActiveDtl;
import com.vellelia.erp.billentity.ProfitCenter2ControllingAreaSetting;
import com.vellelia.erp.billentity.ProfitCenterGroup;
import com.vellelia.erp.billentity.V_CostCenterGroup;
import com.vellelia.erp.billentity.V_ProfitCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * All loads, queries and saves go through getMidContext(), so an instance must be built with the
 * context of the document being processed.
 */
public class ControllingAreaFormula extends EntityContextAction {

	public ControllingAreaFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 创建新的标准成本中心组
	public void genNewCostCenterStandardGroupID(Long controllingAreaID, String UseCode, String name) throws Throwable {

		// The current rich document is parsed as the cost-center setting form, and the new group
		// ID is written into it at the end; this method does not save that form.
		CO_CostCenter2ControllingAreaSetting costCenter2ControllingAreaSetting = CO_CostCenter2ControllingAreaSetting
				.parseDocument(this.getMidContext().getRichDocument());
		// The area code prefixes the group code, so area code "1000" with use code "STD" gives
		// "1000_STD"; loadNotNull stops here if the area ID has no record.
		String controllingareacode = BK_ControllingArea.loader(this.getMidContext()).OID(controllingAreaID)
				.loadNotNull().getCode();

		// 新建成本中心组
		V_CostCenterGroup costCenterGroup = newBillEntity(V_CostCenterGroup.class, "V_CostCenterGroupDictEdit");
		costCenterGroup.setClientID(this.getMidContext().getClientID());
		costCenterGroup.setControllingAreaID(controllingAreaID);
		costCenterGroup.setUseCode(UseCode);
		costCenterGroup.setCode(controllingareacode + "_" + UseCode);
		// An empty name falls back to the use code; a null name would throw on length().
		if (name.length() == 0) {
			name = UseCode;
		}
		costCenterGroup.setName(name);
		// The group is marked as a node, a standard hierarchy, enabled and a root, each flag set
		// to 1.
		costCenterGroup.setNodeType(1);
		costCenterGroup.setIsStandardHy(1);
		costCenterGroup.setEnable(1);
		costCenterGroup.setIsRoot(1);
		save(costCenterGroup);

		// The OID is read after save and copied onto the setting form.
		Long ProfitCenterStandardGroupID = costCenterGroup.getOID();
		costCenter2ControllingAreaSetting.setCostCenterGroupID(ProfitCenterStandardGroupID);
	}

	// 创建新的标准利润中心组,并创建虚拟利润中心
	public void genNewProfitCenterStandardGroupID(Long controllingAreaID, String UseCode) throws Throwable {

		// The profit-center setting form receives both the new group ID and the dummy profit
		// center ID.
		ProfitCenter2ControllingAreaSetting profitCenter2ControllingAreaSetting = ProfitCenter2ControllingAreaSetting
				.parseDocument(this.getMidContext().getRichDocument());
		String controllingareacode = BK_ControllingArea.loader(this.getMidContext()).OID(controllingAreaID)
				.loadNotNull().getCode();

		// 新建利润中心组
		ProfitCenterGroup profitCenterGroup = newBillEntity(ProfitCenterGroup.class, "ProfitCenterGroupDictEdit");
		profitCenterGroup.setClientID(this.getMidContext().getClientID());
		profitCenterGroup.setControllingAreaID(controllingAreaID);
		profitCenterGroup.setUseCode(UseCode);
		profitCenterGroup.setCode(controllingareacode + "_" + UseCode);
		// Unlike the cost center variant, the name is always the use code.
		profitCenterGroup.setName(UseCode);
		profitCenterGroup.setNodeType(1);
		profitCenterGroup.setIsStandardHy(1);
		profitCenterGroup.setEnable(1);
		save(profitCenterGroup);

		Long ProfitCenterStandardGroupID = profitCenterGroup.getOID();
		profitCenter2ControllingAreaSetting.setProfitCenterGroupID(ProfitCenterStandardGroupID);

		// 虚拟利润中心
		V_ProfitCenter profitCenter = newBillEntity(V_ProfitCenter.class, "V_ProfitCenterDictEdit");
		profitCenter.setClientID(this.getMidContext().getClientID());
		profitCenter.setControllingAreaID(controllingAreaID);
		profitCenter.setUseCode("dummy_001");
		profitCenter.setCode(controllingareacode + "_dummy_001");
		profitCenter.setName("虚拟利润中心");
		// The start of validity is the server database date, evaluated as an expression and
		// converted to a long.
		profitCenter.setFromValidDate(
				TypeConvertor.toLong(this.getMidContext().getRichDocument().evaluate("ServerDBDate()", "")));
		profitCenter.setToValidDate(Long.valueOf(99991230L));
		profitCenter.setIsDummy(1);
		profitCenter.setEnable(1);
		// The group was saved first, so its OID exists to link here.
		profitCenter.setProfitCenterGroupID(ProfitCenterStandardGroupID);
		save(profitCenter);
		Long profitCenterID = profitCenter.getOID();
		profitCenter2ControllingAreaSetting.setDummyProfitCenterID(profitCenterID);
	}

	// 获得成本中心在该期间是否可用
	public boolean checkCostCenterActive(Long VersionID, Long ControllingAreaID, int FiscalYear) throws Throwable {
		// If the version row is locked or missing, this returns false before the active details
		// are queried.
		if (!checkControllingAreaActive(VersionID, ControllingAreaID, FiscalYear)) {
			return false;
		}
		// The rows with FiscalYear at or before the request are sorted newest first, so the first
		// one is the setting in force. For example, rows for 2020 and 2023 with a request for 2024
		// pick 2023; if no row qualifies the result is false.
		List<ECO_ControllingAreaActiveDtl> costObservedDocumentlist = ECO_ControllingAreaActiveDtl.loader(getMidContext()).SOID(ControllingAreaID)
				.FiscalYear("<=", FiscalYear).orderBy("FiscalYear").desc().loadList();
		if (null == costObservedDocumentlist || costObservedDocumentlist.size() == 0) {
			return false;
		} else {
			return costObservedDocumentlist.get(0).getIsActiveCostCenter() != 0;
		}
	}

	// 获得活动类型在该期间是否可用
	public boolean checkActivityTypeActive(Long VersionID, Long ControllingAreaID, int FiscalYear) throws Throwable {
		if (!checkControllingAreaActive(VersionID, ControllingAreaID, FiscalYear)) {
			return false;
		}
		// Same newest-row pattern as above, filtered by POID, reading the activity type flag.
		List<ECO_ControllingAreaActiveDtl> costObservedDocumentlist = ECO_ControllingAreaActiveDtl.loader(getMidContext()).POID(ControllingAreaID)
				.FiscalYear("<=", FiscalYear).orderBy("FiscalYear").desc().loadList();
		if (null == costObservedDocumentlist || costObservedDocumentlist.size() == 0) {
			return false;
		} else {
			return costObservedDocumentlist.get(0).getIsActiveActivityType() != 0;
		}
	}

	// 获得成本订单在该期间是否可用
	public boolean checkCostOrderActive(Long VersionID, Long ControllingAreaID, int FiscalYear) throws Throwable {
		if (!checkControllingAreaActive(VersionID, ControllingAreaID, FiscalYear)) {
			return false;
		}
		// Same pattern, reading the cost order flag.
		List<ECO_ControllingAreaActiveDtl> costObservedDocumentlist = ECO_ControllingAreaActiveDtl.loader(getMidContext()).POID(ControllingAreaID)
				.FiscalYear("<=", FiscalYear).orderBy("FiscalYear").desc().loadList();
		if (null == costObservedDocumentlist || costObservedDocumentlist.size() == 0) {
			return false;
		} else {
			return costObservedDocumentlist.get(0).getIsActiveCostOrder() != 0;
		}
	}

	// 获得利润中心在该期间是否可用
	public boolean checkProfitCenterActive(Long VersionID, Long ControllingAreaID, int FiscalYear) throws Throwable {
		if (!checkControllingAreaActive(VersionID, ControllingAreaID, FiscalYear)) {
			return false;
		}
		// Profit centers use the EPC detail table and its IsActiveIndicator flag in the same
		// newest-row lookup.
		List<EPC_ControllingAreaActiveDtl> costObservedDocumentlist = EPC_ControllingAreaActiveDtl.loader(getMidContext()).POID(ControllingAreaID)
				.FiscalYear("<=", FiscalYear).orderBy("FiscalYear").desc().loadList();
		if (null == costObservedDocumentlist || costObservedDocumentlist.size() == 0) {
			return false;
		} else {
			return costObservedDocumentlist.get(0).getIsActiveIndicator() != 0;
		}
	}

	// 根据公司代码获得相应的控制范围
	public Long getControllingAreaIDByCompanyCode(Long CompanyCodeID) throws Throwable {
		// The area ID is the SOID of the company-code detail row; if no row exists, 0 is returned
		// instead of null, so callers test for 0.
		ECO_controllingArea_CpyCodeDtl controllingArea_co = ECO_controllingArea_CpyCodeDtl.loader(getMidContext())
				.CompanyCodeID(CompanyCodeID).load();
		Long ControllingAreaID = (controllingArea_co == null) ? Long.valueOf(0) : controllingArea_co.getSOID();
		return ControllingAreaID;
	}

	// 自动生成成本构成表排序
	public void generateComponentStructureNo() throws Throwable {
		// The document being edited is read as a cost component to get its structure and its
		// current values.
		CO_CostComponent costComponent = CO_CostComponent.parseDocument(getDocument());
		Long CostCompStructureID = costComponent.getCostCompStructureID();

		// Loads the components in the same structure that are flagged as material.
		List<ECO_CostComponent> P_ecoCostComponentlist = ECO_CostComponent.loader(getMidContext())
				.CostCompStructureID(CostCompStructureID).IsMaterial(1).loadList();
		if (null != P_ecoCostComponentlist && P_ecoCostComponentlist.size() > 0) {
			// 如果是原材料成本组件，判断是否是"默认的"成本组件
			if (costComponent.getIsMaterial() == 1) {
				// When the current component is material, it must be the first material component
				// loaded; any other one throws, which allows at most one default material
				// component per structure.
				if (!costComponent.eco_costComponent().getOID().equals(P_ecoCostComponentlist.get(0).getOID())) {
					throw new Exception("成本组件中默认的原辅料的成本构成只能设置一个");
				}
			}
		}
		// 如果已有排序号则不更新
		if (costComponent.getLocationNo() > 0) {
			return;
		}
		// 获取成本构成表号下最大排序号
		SqlString sql = new SqlString().append("Select max(LocationNo) MaxLocationNo from ")
				.append("ECO_CostComponent").append(" Where  CostCompStructureID=").appendPara(CostCompStructureID);

		DataTable resultSet = this.getMidContext().getResultSet(sql);
		if (resultSet.size() > 0) {
			resultSet.first();
			// A null maximum means the structure has no numbered rows yet, so the component gets
			// 1; otherwise it gets max plus one, so a maximum of 3 gives 4.
			if (resultSet.getObject(0, "MaxLocationNo") == null) {
				costComponent.setLocationNo(1);
			} else {
				costComponent.setLocationNo(resultSet.getInt(0, "MaxLocationNo") + 1);
			}
		} else {
			// An empty result set also yields 1.
			costComponent.setLocationNo(1);
		}
	}

	// 检查控制范围在该期间是否为非锁定状态
	public boolean checkControllingAreaActive(Long VersionID, Long ControllingAreaID, int FiscalYear)
			throws Throwable {
		// （1）财年期间对应值存在时，以对应值为准。
		ECO_Version_ctrAreaYearDtl ctrAreaYearDtl = ECO_Version_ctrAreaYearDtl.loader(getMidContext())
				.SOID(VersionID).ControllingAreaDtlID(ControllingAreaID).FiscalYear(Integer.toString(FiscalYear))
				.load();
		// Without an exact row, the generic year "9999" row is used; if neither exists, the area
		// is treated as not active.
		if (null == ctrAreaYearDtl) {
			// （2）不存在时，以通用值9999为准
			ctrAreaYearDtl = ECO_Version_ctrAreaYearDtl.loader(getMidContext()).SOID(VersionID)
					.ControllingAreaDtlID(ControllingAreaID).FiscalYear("9999").load();
			if (null == ctrAreaYearDtl) {
				return false;
			}
			// IsLockVersion equal to 0 means unlocked, so the result is true.
			return ctrAreaYearDtl.getIsLockVersion() == 0;
		} else {
			return ctrAreaYearDtl.getIsLockVersion() == 0;
		}
	}

	// 获得活动类型在该期间是否可用
	public boolean checkActivityActive(Long VersionID, Long ControllingAreaID, int FiscalYear) throws Throwable {
		// Same logic and result as checkActivityTypeActive.
		if (!checkControllingAreaActive(VersionID, ControllingAreaID, FiscalYear)) {
			return false;
		}
		List<ECO_ControllingAreaActiveDtl> costObservedDocumentlist = ECO_ControllingAreaActiveDtl.loader(getMidContext()).POID(ControllingAreaID)
				.FiscalYear("<=", FiscalYear).orderBy("FiscalYear").desc().loadList();
		if (null == costObservedDocumentlist || costObservedDocumentlist.size() == 0) {
			return false;
		} else {

			return costObservedDocumentlist.get(0).getIsActiveActivityType() != 0;
		}
	}

	// 根据控制范围、财年、期间获取计划格式的控制范围汇率
	// 交易货币与控制范围货币一致时返回1；不一致时按版本控制范围年度设置的汇率类型取汇率，
	// 汇率日期未设置时取控制范围期间类型下该财年期间的首日。输出参数：汇率
	public BigDecimal getControllingAreaPlanExchangeRate(Long VersionID, Long controllingAreaID, int fiscalYear,
			int fiscalperiod, Long TransCurrencyID) throws Throwable {
		BigDecimal exchRate;
		// Area ID 0 returns a rate of 1 without loading the area.
		if (controllingAreaID.equals(0L)) {
			return BigDecimal.ONE;
		}
		BK_ControllingArea controllingArea = BK_ControllingArea.load(this.getMidContext(), controllingAreaID);
		Long controllingAreaCurrencyID = controllingArea.getCurrencyID();
		// A rate is looked up only when the transaction currency ID is positive and differs from
		// the area currency; otherwise the rate is 1, so currency ID 0 gives 1.
		if (!TransCurrencyID.equals(controllingAreaCurrencyID) && TransCurrencyID > 0) {
			// 版本在该控制范围、财年下的设置
			ECO_Version_ctrAreaYearDtl ctrAreaYearDtl = ECO_Version_ctrAreaYearDtl.loader(this.getMidContext())
					.ControllingAreaDtlID(controllingAreaID).FiscalYear(Integer.toString(fiscalYear)).SOID(VersionID)
					.load();
			// 不存在时，以通用值9999为准
			if (null == ctrAreaYearDtl) {
				// Same year-then-9999 fallback as checkControllingAreaActive; this row supplies
				// the rate type and the value date.
				ctrAreaYearDtl = ECO_Version_ctrAreaYearDtl.loader(this.getMidContext())
						.ControllingAreaDtlID(controllingAreaID).FiscalYear("9999").SOID(VersionID).load();
			}
			//汇率类型
			Long exchRateTypeID = ctrAreaYearDtl.getExchRateTypeID();
			// 汇率时间
			Long valueDate = ctrAreaYearDtl.getValueDate();
			Long Date = 0L;
			// A value date of zero or less counts as unset, so the first date of the given fiscal
			// period under the area's period type is used instead.
			if (valueDate <= 0L) {
				// 控制范围的期间
				Long controllingAreaPeriod = controllingArea.getPeriodTypeID();
				Date = new PeriodFormula(this).getFirstDateByFiscalPeriod(controllingAreaPeriod, fiscalYear, fiscalperiod);
			} else {
				Date = valueDate;
			}
			// The rate converts from the transaction currency to the area currency at the chosen
			// date.
			exchRate = new ExchangeRateFormula(this).getExchangeRate(exchRateTypeID, TransCurrencyID, controllingAreaCurrencyID, Date);
		} else {
			exchRate = BigDecimal.ONE;
		}
		return exchRate;
	}

	// 根据控制范围、财年获取控制范围版本表的汇率类型
	public Long getControllingAreaExchRateType(Long versionID, Long controllingAreaID ,int fiscalYear)
			throws Throwable {
		// Both IDs must be positive, and only the exact year row is read, with no 9999 fallback;
		// any miss returns 0.
		if (controllingAreaID > 0 && versionID > 0) {
			ECO_Version_ctrAreaYearDtl ctrAreaYearDtl = ECO_Version_ctrAreaYearDtl.loader(getMidContext())
					.ControllingAreaDtlID(controllingAreaID).FiscalYear(Integer.toString(fiscalYear)).SOID(versionID)
					.load();
			if (ctrAreaYearDtl != null) {
				return ctrAreaYearDtl.getExchRateTypeID();
			}else {
				return 0L ;
			}
		}else {
			return 0L ;
		}
		
	}
	//获取物料主数据Code区间的IDsql
	public String getMaterialFilter(int ID1, int ID2){
		// With no positive bound, an empty filter is returned.
		if (ID1<=0 && ID2<=0){
			return "" ;
		}
		// A single positive ID is copied to the other bound, so one bound gives a single-ID
		// filter.
		if (ID1<=0 && ID2>0){
			ID1 = ID2 ;
		}
		if (ID2<=0 && ID1>0){
			ID2 = ID1 ;
		}
		String filter = "select ID From EGS_Material Where 1=2" ;
		// Equal IDs give a parenthesized list such as "(5)"; different IDs give a subquery over
		// materials whose Code lies between the codes of the two IDs, inclusive.
		if (ID2 == ID1){
			filter = "("+ID1+")" ;
		}else if(ID1 != ID2) {
			filter = " select id From EGS_Material where Code>=(select Code From EGS_Material where ID="+ID1+") and Code<=(select Code From EGS_Material where ID="+ID2+")";
		}else {
			filter = "select ID From EGS_Material Where ID="+String.valueOf(ID1) ;
		}
		return filter ;
	}
}
