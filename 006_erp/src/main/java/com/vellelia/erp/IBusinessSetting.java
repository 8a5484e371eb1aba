package com.vellelia.erp;

import com.vellelia.erp.function.IRegisterFunction;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Settings are found through YigoServiceLoader by GlobalCacheMetaKeys and PreLoadBusinessSetting.
 */
public interface IBusinessSetting extends IRegisterFunction {
	
	/**
	 * 初始化数据的单据
	 * @return Form Key数组 
	 */
	public String[] initializeFormKeys() throws ClassNotFoundException;

	/**
	 * 全局加载字典的单据
	 * @return Form Key数组
	 */
	public String[] globalCacheFormKeys() throws ClassNotFoundException;

	/**
	 * 主数据的单据
	 * @return Form Key数组，默认为null
	 */
	default String[] masterFormKeys() {
		// Null is the default, so every caller must treat null as "nothing declared".
		return null;
	};
	
	/**
	 * getParaDefine
	 * @return Map<String, Pair<ParaScopeDefine, ParaDefine>>
	 */
	default Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine(){
		// BusinessSettingRegister overrides this; settings that do not override it return null.
		return null;
	};
	
	/**
	 * 需要预加载的oid来源设置
	 * @return 以Key忽略大小写的Map，默认为null
	 */
	default HashMapIgnoreCase<String[][]> preLoadSetting_oidSource() {
		// PreLoadBusinessSetting skips a null map, so returning null means nothing is preloaded
		// from this setting.
		return null;
	}
	
	/**
	 * 需要预加载的SOID唯一索引第二字段来源设置
	 * @return 以Key忽略大小写的Map，默认为null
	 */
	default HashMapIgnoreCase<String[][]> preLoadSetting_soidUniqueIndexSecondFieldSource() {
		return null;

	}
}
