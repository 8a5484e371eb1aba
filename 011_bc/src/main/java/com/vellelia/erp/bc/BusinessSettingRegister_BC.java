/*
 * Registers the consolidation module with its host through IBusinessSetting. It returns the
 * formula and dictionary-tree classes to load, two separate lists of form keys, and the parameter
 * definitions found for ParaDefines_BC. The methods keep no state and do not call one another, so
 * they can run in any order. The three array methods build a new array on each call.
 * shortFunctionClsInit returns null, so its caller has to accept null.
 */
package com.vellelia.erp.bc;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.bc.consconfirm.AggregateDataBackgroundConfFormula;
import com.vellelia.erp.bc.consconfirm.AggregateDataConfirmFormula;
import com.vellelia.erp.bc.consreports.BCAddFinancialDataReportFormula;
import com.vellelia.erp.bc.consreports.BCFIToConsVoucherReportFormula;
import com.vellelia.erp.bc.consreports.BCInterCompanyReportsFormula;
import com.vellelia.erp.bc.consreports.BCItemStructVoucherReportsFormula;
import com.vellelia.erp.bc.consreports.BCMasterDataReportsFormula;
import com.vellelia.erp.bc.consreports.BCWorkingPaperReportsFormula;
import com.vellelia.erp.bc.consreports.ConsolidationReport;
import com.vellelia.erp.bc.inventory.AddtionFinscalInventory;
import com.vellelia.erp.bc.inventory.InventoryIUEliminate;
import com.vellelia.erp.bc.inventory.InventoryItemDeterminate;
import com.vellelia.erp.bc.investcons.AddInvestData;
import com.vellelia.erp.bc.investcons.InvestConsolidationFormula;
import com.vellelia.erp.bc.masterdata.BC_CnyTranMethodDictionaryTreeImpl;
import com.vellelia.erp.bc.masterdata.BC_ConsGroupDictionaryTreeImpl;
import com.vellelia.erp.bc.masterdata.BC_ConsHierarchyDictionaryTreeImpl;
import com.vellelia.erp.bc.masterdata.BC_ConsUnitDictionaryTreeImpl;
import com.vellelia.erp.bc.masterdata.BC_CopySrcDimensionOrgFormula;
import com.vellelia.erp.bc.masterdata.BC_ExchRateIndictorDictionaryTreeImpl;
import com.vellelia.erp.bc.masterdata.BC_FSConstructUtil;
import com.vellelia.erp.bc.masterdata.BC_FSItemSetTriggerTreeImpl;
import com.vellelia.erp.bc.masterdata.BC_ProductGroupDictionaryTreeImpl;
import com.vellelia.erp.bc.masterdata.BC_ReclassifyRuleTriggerTreeImpl;
import com.vellelia.erp.bc.masterdata.BC_TaskDictionaryTreeImpl;
import com.vellelia.erp.bc.masterdata.BC_UserSettingFormula;
import com.vellelia.erp.bc.masterdata.BC_VoucherTypeDictionaryTreeImpl;
import com.vellelia.erp.bc.para.ParaDefines_BC;
import com.vellelia.erp.bc.translation.CurrencyTransMethodFormula;
import com.vellelia.erp.bc.translation.CurrencyTranslationFormula;
import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCExchangeRateFormula;
import com.vellelia.erp.bc.util.BCFunctionFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.bc.util.BC_ConsOrgTreeFormula;
import com.vellelia.erp.bc.util.CheckInvestConsFormula;
import com.vellelia.erp.bc.util.CommonUtilsFormula;
import com.vellelia.erp.bc.util.InvestConsFormula;
import com.vellelia.erp.bc.util.InvestConsMethodFormula;
import com.vellelia.erp.bc.util.JGConsUtils;
import com.vellelia.erp.bc.util.MonitorFormula;
import com.vellelia.erp.bc.util.UserSettingFormula;
import com.vellelia.erp.bc.util.VoucherTypeFormula;
import com.vellelia.erp.bc.voucher.BCAdjustBalVoucherFormula;
import com.vellelia.erp.bc.voucher.BCOffsetUnitVoucherFormula;
import com.vellelia.erp.bc.voucher.BCReclassifyFormula;
import com.vellelia.erp.bc.voucher.BCVoucherFormula;
import com.vellelia.erp.bc.voucher.CurrencyFormula;
import com.vellelia.erp.bc.voucher.UtilitiesFormula;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class BusinessSettingRegister_BC implements IBusinessSetting {

	@Override
	public Class<?>[] functionClsInit() {
		// A class is registered through this method only by being listed in the array. A new
		// formula or dictionary-tree class must be added here or it is left out.
		// UserSettingFormula from the util package and BC_UserSettingFormula from the masterdata
		// package are different classes, and both are listed.
		Class<?>[] result = new Class<?>[] {
			BC_FSConstructUtil.class,
			UserSettingFormula.class,
			BC_ConsHierarchyDictionaryTreeImpl.class,
			BC_ConsGroupDictionaryTreeImpl.class,
			BC_ConsUnitDictionaryTreeImpl.class,
			BC_ConsOrgTreeFormula.class,
			BC_UserSettingFormula.class,
			BCVoucherFormula.class,
			BC_VoucherTypeDictionaryTreeImpl.class,
			BCCharacteristicFormula.class,
			BC_TaskDictionaryTreeImpl.class, // 任务
			BC_ProductGroupDictionaryTreeImpl.class,
			CurrencyFormula.class,
			BCAdjustBalVoucherFormula.class,
			VoucherTypeFormula.class,
			BCCommonFormula.class,
			BC_ExchRateIndictorDictionaryTreeImpl.class,
			BC_CnyTranMethodDictionaryTreeImpl.class,
			CurrencyTransMethodFormula.class,
			BC_ReclassifyRuleTriggerTreeImpl.class,
			BCReclassifyFormula.class,
			BCTaskFormula.class,
			CurrencyTranslationFormula.class,
			UtilitiesFormula.class,
			InvestConsFormula.class,
			InventoryItemDeterminate.class,
			BC_FSItemSetTriggerTreeImpl.class,
			BCExchangeRateFormula.class,
			BCOffsetUnitVoucherFormula.class,
			AddtionFinscalInventory.class,
			InvestConsMethodFormula.class,
			AddInvestData.class,
			InventoryIUEliminate.class,
			InvestConsolidationFormula.class,
			CheckInvestConsFormula.class,
			MonitorFormula.class,
			ConsolidationReport.class,
			BC_CopySrcDimensionOrgFormula.class,//复制源纬度、组织
			AggregateDataConfirmFormula.class,//集团合并确认
			AggregateDataBackgroundConfFormula.class,//集团合并确认—后台确认
			BCFunctionFormula.class,
			BCMasterDataReportsFormula.class, //基础资料报表
			BCAddFinancialDataReportFormula.class, //补充财务数据表
			BCFIToConsVoucherReportFormula.class,//FI转合并凭证管理
			BCInterCompanyReportsFormula.class,//内部交易报表
			BCItemStructVoucherReportsFormula.class,//条目结构凭证报表
			BCWorkingPaperReportsFormula.class, //合并底稿
			JGConsUtils.class,
			CommonUtilsFormula.class
		};
		return result;
	}

	@Override
	public Class<?>[] shortFunctionClsInit() {
		// Returns null rather than an empty array, so code reading this result must check for null
		// before using its length or entries.
		return null;
	}

	@Override
	public String[] initializeFormKeys() {
		// All 37 keys start with BC_. The comma on its own line after BC_AccountChart only
		// separates that entry from BC_FSItem, so the array gets no empty element. None of these
		// keys appears in the global cache list below, so each form key belongs to exactly one of
		// the two lists.
		return new String[] {
				"BC_Dimension",
				"BC_Version",
				"BC_Ledger",
				"BC_VoucherType",
				"BC_Characteristic",
				"BC_TaskType",
				"BC_Task",
				"BC_TaskGroup",
				"BC_ConsFrequency", // 合并频率
				"BC_AccountChart" // 合并科目表
				,
				"BC_FSItem", // 财务科目表
				"BC_ItemHierarchy", // 财务科目层级关系
				"BC_FSConstruct", // 财务报表项目表构
				"BC_BreakdownCategory",
				"BC_SubItem", // 附加资料科目
				"BC_SubItemCategory", // 附加资料科目类别
				"BC_Set",
				"BC_AssignVchTypeToTask", // 分配凭证类型到任务类型
				"BC_ExchRateIndictor", // 汇率指标
				"BC_CurrencyTransMethod", // 货币折算方法
				"BC_IUInventoryElimSetting", // 进销存调整的字段/依据
				"BC_ProductGroup", // 产品组
				"BC_CIFSItemSetting", // 投资股权属于FS科目设置
				"BC_CIActivity",
				"BC_CIActivityDefaultSeq",
				"BC_CIActEquChangeFSItem", //合并活动股权变动对应科目
				"BC_InvestConsMethod",
				"BC_ReclassifyMethod", // 重分类方法表
				"BC_OffsetUnitsMethod", // 抵消法人单元方法表
				"BC_SpeSelItemsForPost", // 与投资有关的凭证特殊过账方法
				"BC_InvestConsSelectedItem", // 与投资有关的凭证自定义事务关键字
				"BC_SpeMisceSelectedItem", // 一般其他事务上使用
				"BC_ReclassifyMethodRule",// 重分类方法细表
				"BC_OUMethodSetting", // 组内内部交易往来对账计算方法
				"BC_GlobalSetting", // 全局设置
				"BC_CISystemUtilization", // 其他实体使用情况
				"BC_CIGlobalSetting"
		};
	}

	@Override
	public String[] globalCacheFormKeys() {

		// These 19 keys are a separate set from the initialization keys above. Moving a key from
		// one list to the other changes which of the two host calls reports it.
		return new String[] {
				"BC_ConsGroup",
				"BC_ConsHierarchy",
				"BC_ConsUnit",
				"BC_AccountToMergeAccount",
				"BC_AssignConTypeToDim",
				"BC_AssignTaskGroupToDim",
				"BC_AssignVchTypeToCIAct", // 合并活动与凭证类型
				"BC_CIActivityDefaultValue", // 合并活动默认值
				"BC_CharaSetDefaultValue", // 字段默认设置表
				"BC_UserSetting", // 人员个性化配置表
				"BC_ConsUnitAssignCurrMethod", // 合并单元货币转换方法表
				"BC_InclusionReasion", // 合并范围区分款页
				"BC_FSItemCategory", // 财务科目种类
				"BC_PeriodCategory", // 期间种类
				"BC_SpecifyFSToCarForward", // 指定科目结转表
				"BC_SpecifyFSNoToCarForward", // 指定科目号结转表
				"BC_DataStream", // 数据流
				"BC_LedgerSelection", // 分账选择条
				"BC_FinDataType" // 财务数据种类
		};

	}
	
	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		// Delegates entirely to ParaDefines.find with ParaDefines_BC.class, so the module's
		// parameters are whatever that lookup finds for that class. Each entry maps a String key
		// to a pair of scope definition and parameter definition, and the map is returned as
		// received.
		Map<String, Pair<ParaScopeDefine, ParaDefine>> map = ParaDefines.find(ParaDefines_BC.class);
        return map;
	}

}
