/*
 * Rewrites the entry metadata of three solution folders in place. Each entry item's TCode is reset
 * from its parameters, and OperatorIsAdmin conditions are stripped from visibility expressions.
 * main loads each solution into the shared metaFactory and fetches the entry of every project
 * profile. It passes that entry through updateTCode, which cleans each child with
 * removeAdminiVisibleProperties before recursing, then saves the result over the project's
 * Entry.xml. Profiles without an entry are skipped.
 */
package com.vellelia.erp.authority.updateentry;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

public class UpdateEntry {
	/**
	 * The ${user.dir} placeholder is replaced with the working directory in
	 * getSolutionPathFromProgramArgs.
	 */
	private static String solutionsPath = "${user.dir}/../erp-business/solutions"; // 源代码路径
	/**
	 * Reassigned for each solution in main, so it only refers to the solution currently being
	 * processed.
	 */
	private static IMetaFactory metaFactory = null;
	private static HashMap<String, String> newTCodeAndCaption = new HashMap<String, String>();

	public static void main(String[] args) throws Throwable {
		String[] solutionPathFromProgramArgs = getSolutionPathFromProgramArgs();
		for (String solutionPath : solutionPathFromProgramArgs) {
			metaFactory = MetaUtils.loadSolution(solutionPath);

			MetaSolution metaSolution = metaFactory.getSolution();
			MetaProjectCollection projectCollection = metaSolution.getProjectCollection();
			for (MetaProjectProfile metaProjectProfile : projectCollection) {

				String projectKey = metaProjectProfile.getProject().getKey();
				MetaEntry metaEntry = metaFactory.getMetaEntry(metaProjectProfile.getKey());
				if (metaEntry != null) {
					updateTCode(metaEntry);

					// 保存元数据
					String path = solutionPath + File.separator + projectKey + File.separator + "Entry.xml";
					MetaUtils.saveMetaEntry(metaEntry, path);
				}

			}
		}

	}

	// 修改TCode 为 Parameter中丢取的值 TCode=XY2005 更新为 XY2005
	private static void updateTCode(MetaEntry metaEntry) {
		Iterator<AbstractCompositeObject> iterator = metaEntry.iterator();
		while (iterator.hasNext()) {
			AbstractCompositeObject next = iterator.next();
			// Each child is cleaned before any recursion, so entries and items at every depth are
			// visited once.
			removeAdminiVisibleProperties(next);
			if (next instanceof MetaEntry) {
				MetaEntry subMetaEntry = (MetaEntry) next;
				updateTCode(subMetaEntry);
			} else if (next instanceof MetaEntryItem) {
				MetaEntryItem subMetaEntryItem = (MetaEntryItem) next;
				String key = subMetaEntryItem.getKey();// 获取key
				String parameters = subMetaEntryItem.getParameters();// 获取Parameters的值
				/************** 通过partameters中信息更新FCode***********************/
				String[] split = parameters.split(";");
				// TCOde=AP2001;No=AP2001
				for (String param : split) {
					// Only the first segment containing TCode is used, and its value is read from
					// the sixth character on to skip "TCode=", so "TCode=AP2001;No=AP2001" gives
					// "AP2001"; items without such a segment keep their TCode.
					int indexof = param.indexOf("TCode");
					if (indexof >= 0) {
						param = param.substring("TCode".length() + 1);
						// TCode=AP2001
						subMetaEntryItem.setTCode(param);
						break;
					}
				}
			}

		}
	}

	// 提出总部Option 参数替换值 !GetSessionPara("OperatorIsAdmin") 或者
	// GetSessionPara("OperatorIsAdmin")
	private static String[] replaceStrings = { "!GetSessionPara(\"OperatorIsAdmin\")",
			"GetSessionPara(\"OperatorIsAdmin\")" };

	private static void removeAdminiVisibleProperties(AbstractCompositeObject obj) {
		String visible = "";
		if (obj instanceof MetaEntry) {
			MetaEntry entry = (MetaEntry) obj;
			visible = entry.getVisible();
			if (visible.length() > 0 && visible.contains("OperatorIsAdmin")) {
				// The negated form comes first so it is removed whole; removing the plain form
				// first would leave a stray "!" behind.
				for (String replaceString : replaceStrings) {
					visible = visible.replace(replaceString, "");
				}
				// One dangling operator is cut from each end, e.g.
				// !GetSessionPara("OperatorIsAdmin")&&X becomes &&X and then X; exactly two
				// characters go, and no whitespace is trimmed first.
				if (visible.startsWith("&&") || visible.startsWith("||")) {
					visible = visible.substring(2);
				}
				if (visible.endsWith("&&") || visible.endsWith("||")) {
					visible = visible.substring(0, visible.length() - 2);
				}
				entry.setVisible(visible);
				return;
			}
		} else if (obj instanceof MetaEntryItem) {
			MetaEntryItem entryItem = (MetaEntryItem) obj;
			visible = entryItem.getVisible();
			// Items get the same removal but no trimming of leading or trailing && or ||.
			if (visible.length() > 0 && visible.contains("OperatorIsAdmin")) {
				for (String replaceString : replaceStrings) {
					visible = visible.replace(replaceString, "");
				}
				entryItem.setVisible(visible);
				return;
			}
		}
	}

	/**
	 * Builds the three paths from the user.dir system property without reading program arguments;
	 * main processes them in this order: core, practices, internaltest.
	 */
	public static String[] getSolutionPathFromProgramArgs() {
		String userDir = System.getProperty("user.dir");

		String solutionsRealPath = StringUtils.replace(solutionsPath, "${user.dir}", userDir);
		String solutionCorePath = solutionsRealPath + File.separator + "erp-solution-core";
		String solutionPracticesPath = solutionsRealPath + File.separator + "erp-solution-practices";
		String solutionInternaltestPath = solutionsRealPath + File.separator + "erp-solution-internaltest";

		String[] solutions = new String[3];
		solutions[0] = solutionCorePath;
		solutions[1] = solutionPracticesPath;
		solutions[2] = solutionInternaltestPath;
		return solutions;
	}
}
