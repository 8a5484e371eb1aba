/*
 * Merges the pre-load maps supplied by each IBusinessSetting that YigoServiceLoader finds. One
 * method merges OID sources and the other merges second-field sources for the SOID unique index.
 * Settings that return null, which is the interface default, are skipped, and each call builds a
 * new result map.
 */
package com.vellelia.erp;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

/*
 * 汇总各 IBusinessSetting 中需要预加载的表单数据
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PreLoadBusinessSetting {

	/*
	 * 汇总所有 IBusinessSetting 的 preLoadSetting_oidSource
	 */
	public static HashMapIgnoreCase<String[][]> oidSource(){
		HashMapIgnoreCase<String[][]> result = new HashMapIgnoreCase<String[][]>();
		for (IBusinessSetting businessSetting : (Iterable<IBusinessSetting>) (Iterable) YigoServiceLoader.load(IBusinessSetting.class)) {
			HashMapIgnoreCase<String[][]> settingMap = businessSetting.preLoadSetting_oidSource();
			if(settingMap == null){
				continue;
			}
			
			// putAll lets a later setting replace an earlier one's value for the same key, so
			// which value wins follows the loader's iteration order.
			result.putAll(settingMap);
		}
		return result;
	}
	
	/*
	 * 汇总所有 IBusinessSetting 的 preLoadSetting_soidUniqueIndexSecondFieldSource
	 */
	public static HashMapIgnoreCase<String[][]> soidUniqueIndexSecondFieldSource(){
		HashMapIgnoreCase<String[][]> result = new HashMapIgnoreCase<String[][]>();
		for (IBusinessSetting businessSetting : (Iterable<IBusinessSetting>) (Iterable) YigoServiceLoader.load(IBusinessSetting.class)) {
			HashMapIgnoreCase<String[][]> settingMap = businessSetting.preLoadSetting_soidUniqueIndexSecondFieldSource();
			if(settingMap == null){
				continue;
			}
			
			result.putAll(settingMap);
		}
		return result;
	}
}
