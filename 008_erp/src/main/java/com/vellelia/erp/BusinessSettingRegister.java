/*
 * Supplies this module's business settings through the IBusinessSetting methods: lists of formula
 * function classes, lists of form keys, and the preset parameter definitions. Each array method
 * builds and returns a fresh array literal on every call and holds no state. The parameter
 * definitions are gathered from two definition classes into one map.
 */
package com.vellelia.erp;

import com.vellelia.erp.InitializeData.GenInitializeData;
import com.vellelia.erp.attachment.AttachmentFormula;
import com.vellelia.erp.authority.AuthorityCacheFunction;
import com.vellelia.erp.authority.AuthorityReportFunction;
import com.vellelia.erp.authority.AuthorityTool;
import com.vellelia.erp.authority.setup.AuthoritySetupFunction;
import com.vellelia.erp.backgroundtask.function.ERPBackgroundFormula;
import com.vellelia.erp.batchmodifyform.BatchModifyFormula;
import com.vellelia.erp.dataInterface.DataInterfaceFormula;
import com.vellelia.erp.dictionary.DataCopyRelationMidFunction;
import com.vellelia.erp.dictionary.DictionaryTreeForMultiBill;
import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.erp.dms.DocumentVoucherFormula;
import com.vellelia.erp.exportexcel.ExportExcelFormula;
import com.vellelia.erp.extension.ExtensionProcessFormula;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.erp.function.EmployeeFunction;
import com.vellelia.erp.function.MapFunction;
import com.vellelia.erp.function.PopupDictFunction;
import com.vellelia.erp.function.RightsFunction;
import com.vellelia.erp.i18n.LangFormula;
import com.vellelia.erp.i18n.TranslationFormula;
import com.vellelia.erp.io.functions.ImportExportFormula;
import com.vellelia.erp.io.functions.SchemeFormula;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaDefines_DictQuery;
import com.vellelia.erp.para.ParaDefines_Global;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.parameterid.ParameterIDFunction;
import com.vellelia.erp.right.RightFormula;
import com.vellelia.erp.right.TableRightsFormula;
import com.vellelia.erp.safe.function.SafeFunction;
import com.vellelia.erp.url.URLFunction;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Implements IBusinessSetting; it has no fields, so every call gives the same content and no call
 * order is required.
 */
public class BusinessSettingRegister implements IBusinessSetting {

	/**
	 * Returns the full formula function classes in the listed order, one Class entry per class.
	 */
	public Class<?>[] functionClsInit() {
		return new Class[]{
			DocumentFunction.class, //剥离出的公式方法类
			PopupDictFunction.class,	//字典相关公式方法类
			SafeFunction.class,		//安全相关公式方法类
			DictionaryTreeImpl.class,//字典树相关公式方法类
			DataCopyRelationMidFunction.class,
			SchemeFormula.class,
			GenInitializeData.class,
			ImportExportFormula.class,
			AttachmentFormula.class,
			ERPBackgroundFormula.class,
			MapFunction.class,
			ExportExcelFormula.class,
			EmployeeFunction.class,
			BatchModifyFormula.class,
			RightFormula.class,
			LangFormula.class,
			TableRightsFormula.class,
			TranslationFormula.class,	//翻译公式类
			DataInterfaceFormula.class,
			DocumentVoucherFormula.class,
			DictionaryTreeForMultiBill.class,	//多单据相关字典树
			AuthoritySetupFunction.class,	//权限设置
			URLFunction.class,
			ParameterIDFunction.class,
			AuthorityCacheFunction.class,
			AuthorityReportFunction.class,
			ExtensionProcessFormula.class,
			RightsFunction.class,
			AuthorityTool.class	//权限数据转换与检查
		};
	}

	/**
	 * Returns a separate, shorter array holding only the two classes ShortNameFunction and
	 * OnlyInUIFunction, kept apart from the list in functionClsInit.
	 */
	public Class<?>[] shortFunctionClsInit() {
		return new Class[]{
			ShortNameFunction.class,
			OnlyInUIFunction.class
		};
	}

	/**
	 * Names one form key, V_DictTraceSetting, as the only entry in the global cache key list.
	 */
	@Override
	public String[] globalCacheFormKeys() {
		return new String[] { 
			"V_DictTraceSetting"
		};
	}
	
	/**
	 * Returns six form keys; the order of the array literal is the order callers receive.
	 */
	@Override
	public String[] initializeFormKeys() {
		return new String[] {
			"YBS_DataLogConfig", //自定义日志配置表
			"V_SP00_ApplicationSystem",
			"V_SP00_JobRole",
			"V_SP00_Logic",
			"V_SP00_ProcessTask",
			"V_SP00_Senario"
		};
	}

	/**
	 * 返回预置的参数定义集合
	 */
	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		// Starts from the definitions that ParaDefines.find collects for ParaDefines_Global, and
		// this same map object is the one returned.
		Map<String, Pair<ParaScopeDefine, ParaDefine>> paraDefines = ParaDefines.find(ParaDefines_Global.class);
		// By Map.putAll semantics, when a key is present in both sets, the ParaDefines_DictQuery
		// pair replaces the ParaDefines_Global pair.
		paraDefines.putAll(ParaDefines.find(ParaDefines_DictQuery.class)); 
		return paraDefines;
	}
}
