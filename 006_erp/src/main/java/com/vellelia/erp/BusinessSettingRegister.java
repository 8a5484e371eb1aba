/*
 * Implements IBusinessSetting for this module: it returns the formula and function classes to
 * register, the form keys for global caching and for initialization data, and the merged parameter
 * definitions. GlobalCacheMetaKeys and PreLoadBusinessSetting load every IBusinessSetting through
 * YigoServiceLoader. When this class is registered there, its form keys join one shared set with
 * those of other modules. It does not override the pre-load methods, so it inherits the null
 * defaults and PreLoadBusinessSetting skips it. The array-returning methods keep no state and
 * build a new array on each call, so a caller may change a returned array without affecting later
 * calls.
 */
package com.vellelia.erp;

import com.vellelia.erp.InitializeData.GenInitializeData;
import com.vellelia.erp.attachment.AttachmentFormula;
import com.vellelia.erp.backgroundtask.function.ERPBackgroundFormula;
import com.vellelia.erp.batchmodifyform.BatchModifyFormula;
import com.vellelia.erp.dataInterface.DataInterfaceFormula;
import com.vellelia.erp.dictionary.DataCopyRelationMidFunction;
import com.vellelia.erp.dictionary.DictionaryTreeForMultiBill;
import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.erp.dms.DocumentVoucherFormula;
import com.vellelia.erp.exportexcel.ExportExcelFormula;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.erp.function.EmployeeFunction;
import com.vellelia.erp.function.MapFunction;
import com.vellelia.erp.function.PopupDictFunction;
import com.vellelia.erp.i18n.LangFormula;
import com.vellelia.erp.i18n.TranslationFormula;
import com.vellelia.erp.io.functions.ImportExportFormula;
import com.vellelia.erp.io.functions.SchemeFormula;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaDefines_DictQuery;
import com.vellelia.erp.para.ParaDefines_Global;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.right.RightFormula;
import com.vellelia.erp.right.TableRightsFormula;
import com.vellelia.erp.safe.function.SafeFunction;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 注册一些常用的功能
 */
public class BusinessSettingRegister implements IBusinessSetting {
	
	/**
	 * Returns 21 classes, each listed once; the comma after the last entry is allowed in a Java
	 * array initializer.
	 */
	@Override
	public Class<?>[] functionClsInit() {
		Class<?>[] clss = new Class<?>[] { DocumentFunction.class,				// 单据功能
											PopupDictFunction.class,			// 数据字典功能
											SafeFunction.class,					// 安全功能
											DictionaryTreeImpl.class,			// 数据树功能
											DataCopyRelationMidFunction.class,	// 数据映射关系函数集合
											SchemeFormula.class, 				// 选择方案
											GenInitializeData.class, 			// 生成初始化数据
											ImportExportFormula.class, 			// 导入导出
											AttachmentFormula.class,			// 附件
											ERPBackgroundFormula.class, 		// 后台任务函数
											MapFunction.class,					// Map相关函数
											ExportExcelFormula.class,			// 导出Excel函数
											EmployeeFunction.class,				// 员工函数
											BatchModifyFormula.class, 			// 批量修改函数集合
											RightFormula.class, 				// 权限函数集合
											LangFormula.class,					// 语言环境函数集合
											TableRightsFormula.class,			// 表权限函数集合
											TranslationFormula.class,			// 富文本多语言函数集合
											DataInterfaceFormula.class,			// 数据接口函数集合
											DocumentVoucherFormula.class,		// 凭证记录明细函数集合
											DictionaryTreeForMultiBill.class, 	// 面向多单据的树形函数集合
											};
		return clss;
	}
	
	@Override
	public Class<?>[] shortFunctionClsInit() {
		return new Class<?>[] { ShortNameFunction.class, OnlyInUIFunction.class };
	}

	/**
	 * GlobalCacheMetaKeys puts this key and the initializeFormKeys entries into one set, so all
	 * seven form keys from this class end up there together.
	 */
	@Override
	public String[] globalCacheFormKeys() {
		String[] strlist = new String[] {
				"V_DictTraceSetting",
		};
		return strlist;
	}

	@Override
	public String[] initializeFormKeys() {
		String[] strlist = new String[] {
				"YBS_DataLogConfig",		// 数据变更日志
				"BK_ApplicationSystem",		// 应用系统
				"BK_JobRole",				// 角色配置
				"BK_Logic",					// 逻辑配置
				"BK_ProcessTask",			// 流程任务配置
				"BK_Senario"				// 流程场景配置
			};
		return strlist;
	}

	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		
		// Global parameter definitions form the base and the dictionary-query definitions are
		// merged in; putAll overwrites, so on a shared key the DictQuery pair wins. The merge
		// writes into the map that ParaDefines.find returned, so that map must accept puts.
		Map<String, Pair<ParaScopeDefine, ParaDefine>> baseMap = ParaDefines.find(ParaDefines_Global.class);
		Map<String, Pair<ParaScopeDefine, ParaDefine>> addMap = ParaDefines.find(ParaDefines_DictQuery.class);
		baseMap.putAll(addMap);
		return baseMap;
	}
}
