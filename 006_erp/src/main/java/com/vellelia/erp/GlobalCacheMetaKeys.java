/*
 * Collects into one HashSet the global-cache and initialization form keys declared by every
 * IBusinessSetting that YigoServiceLoader finds; duplicates collapse and null arrays are skipped.
 */
package com.vellelia.erp;

import com.vellelia.yigo.serviceloader.YigoServiceLoader;

import java.util.HashSet;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class GlobalCacheMetaKeys {

	// Throws ClassNotFoundException because the two interface methods called here declare it; an
	// exception from any one setting ends the whole collection.
	public static HashSet<String> getGlobalCacheMetaKeys() throws ClassNotFoundException {
		HashSet<String> formKeys = new HashSet<String>();
		
		for (IBusinessSetting businessSetting : (Iterable<IBusinessSetting>) (Iterable) YigoServiceLoader.load(IBusinessSetting.class)) {
			// 全局缓存单据
			String[] strArray = businessSetting.globalCacheFormKeys();
			if (strArray != null) {
				for (String s : strArray) {
					formKeys.add(s);
				}
			}
			
			// 初始化数据单据
			strArray = businessSetting.initializeFormKeys();
			if (strArray != null) {
				for (String s : strArray) {
					formKeys.add(s);
				}
			}
		}
		
		return formKeys;
	}
}
