/*
 * Builds the shared parameter registry ParaDefines.instance when the class is first initialised.
 * It first merges the parameter maps supplied by every loaded IBusinessSetting service, then the
 * maps found on three design parameter classes named by string. Before each merge, every key of
 * the incoming map is checked against what is already registered, so a key defined twice across
 * sources stops registration.
 */
package com.vellelia.erp.para;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class ParaRegister {
	static {
		try {
			init();
		} catch (ClassNotFoundException e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}

	public static void init() throws ClassNotFoundException {
		for (IBusinessSetting businessSetting : YigoServiceLoader.load(IBusinessSetting.class)) {
			Map<String, Pair<ParaScopeDefine, ParaDefine>> paraDefine = businessSetting.getParaDefine();
			// Settings that supply no map are skipped.
			if (paraDefine == null) {
				continue;
			}
			checkDuplicateParaKeys(ParaDefines.instance, paraDefine);
			ParaDefines.instance.putAll(paraDefine);
		}

		String[] paraDefineNames = new String[] { "com.vellelia.erp.design.para.ParaDefines_Design",
				"com.vellelia.erp.design.para.ParaDefines_Bpmn", "com.vellelia.erp.design.para.ParaDefines_Design_Global" };

		for (String paraDefineName : paraDefineNames) {
			Class<?> paraDefineClass = Class.forName(paraDefineName);
			Map<String, Pair<ParaScopeDefine, ParaDefine>> m = ParaDefines.find(paraDefineClass);
			checkDuplicateParaKeys(ParaDefines.instance, m);
			ParaDefines.instance.putAll(m);
		}
	}

	/**
	 * Checks only the keys of the second map against the first, so duplicates inside one map are
	 * not looked at; an empty project key is shown as the global label in the message.
	 */
	private static void checkDuplicateParaKeys(Map<String, Pair<ParaScopeDefine, ParaDefine>> firstMap,
			Map<String, Pair<ParaScopeDefine, ParaDefine>> secondMap) {
		for (String paraKey : secondMap.keySet()) {
			Pair<ParaScopeDefine, ParaDefine> firstPair = firstMap.get(paraKey);
			if (firstPair != null) {
				String project1 = firstPair.getLeft().scope().getProjectKey().length() == 0 ? "全局"
						: firstPair.getLeft().scope().getProjectKey();
				String project2 = secondMap.get(paraKey).getLeft().scope().getProjectKey().length() == 0 ? "全局"
						: secondMap.get(paraKey).getLeft().scope().getProjectKey();
				throw new RuntimeException("ParaKey=" + paraKey + " 在" + project1 + "和" + project2 + "中重复定义");
			}
		}
	}

}
