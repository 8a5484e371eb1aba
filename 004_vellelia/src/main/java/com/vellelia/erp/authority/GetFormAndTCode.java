/*
 * Builds one Markdown table per project key that maps form keys to SAP transaction codes, leaving
 * a column for a default code to be filled in by hand. dealEntry first walks the config and
 * internaltestconfig menu trees and fills the shared static formKeyTCodeMap, so both calls must
 * finish before any table is built. The solution's forms are then grouped by project key, skipping
 * forms that fail to load and forms of type 8. Each group is written as a UTF-8 .md file into the
 * first solution path.
 */
package com.vellelia.erp.authority;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.HashedMap;

/**
 * 导出SAP事务码到FormKey的关系，中间找不到关系的，再单独去处理
 */
public class GetFormAndTCode {
	/**
	 * Filled only by dealEntry; each value is a comma-separated list of distinct codes, or empty
	 * when items for that form key carried no TCode.
	 */
	static Map<String, String> formKeyTCodeMap = new HashMap<String, String>();
	static String projectKey = "";
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = null;
		solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		// 加载权限解决方案
		MetaEntry entry = metaFactory.getMetaEntry("config");
		dealEntry(entry);
		entry = metaFactory.getMetaEntry("internaltestconfig");
		dealEntry(entry);

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		Map<String, List<String>> map = new HashedMap();
		for (int i = 0; i < metaFormList.size(); i++) {
			// 遍历所有的form，获得form的key和参数
			MetaFormProfile metaFormProfile = metaFormList.get(i);
			String formKey = metaFormProfile.getKey();
			MetaForm form = metaFactory.getMetaForm(formKey);
			// 表单类型为8的不处理
			if(form == null || form.getFormType() == 8) {
				continue;
			}
			
			// 获得表单对应的组件key
			String projectKey = form.getProjectKey();
			if(map.get(projectKey) != null) {
				map.get(projectKey).add(formKey);
			} else {
				List<String> formKeys = new ArrayList<String>();
				formKeys.add(formKey);
				map.put(projectKey, formKeys);
			}
		}
		
		Set<String> projectKeys = map.keySet();
		for(String projectKey: projectKeys) {
			StringBuilder out = new StringBuilder();
			out.append("## 表单和事务码的对应关系");
			out.append("\n");
			out.append("补全【TCode】列");
			out.append("\n");
			out.append("    SAP中存在对应表单的，使用SAP对应的TCode；");
			out.append("\n");
			out.append("    SAP中不存在的表单，使用FormKey；");
			out.append("\n");
			out.append("当一个表单有多个事务码，比如物料，有MM01,MM02,MM03，【打开表单默认的TCode】中填写一个，物料填写MM02");
			out.append("\n");
			out.append("### " + projectKey);
			out.append("\n");
			out.append("| FormKey            | TCode | 打开表单默认的TCode |");
			out.append("\n");
			out.append("| ------------------ | ----- | ----- |");
			out.append("\n");
			List<String> formKeys = map.get(projectKey);
			for(String formKey:formKeys) {
				out.append("| ").append(formKey).append(" |");
				if(formKeyTCodeMap.get(formKey) != null && formKeyTCodeMap.get(formKey).length() > 0) {
					String TCode = formKeyTCodeMap.get(formKey);
					// Long lists of more than two codes get HTML breaks so the Markdown cell
					// wraps: a break follows the first code and then every second code, e.g.
					// A,B,C,D becomes A,<br />B,C,<br />D.
					if(TCode.length() > 50 && TCode.split(",").length > 2) {
						StringBuilder sb = new StringBuilder();
						String[] split = formKeyTCodeMap.get(formKey).split(",");
						for (int j = 0; j < split.length; j++) {
							sb.append(split[j]);
							if(j != split.length -1) {
								sb.append(",");
							}
							if(j % 2 == 0 && j != split.length -1) {
								sb.append("<br />");
							}
						}
						TCode = sb.toString();
						if(TCode.endsWith(",")) {
							out.append(TCode.substring(0,TCode.length() - 2));
						} else {
							out.append(TCode);
						}
					} else {
						out.append(formKeyTCodeMap.get(formKey));
					}
				} else {
					// A missing or empty code leaves the TCode cell blank for manual completion.
					out.append(" ");
				}
				// Closes the row with an empty default-TCode cell.
				out.append(" |  |");
				out.append("\n");
			}
			String filePath = solutionPath[0] + File.separator + "表单和事务码的对应关系__" + projectKey + ".md";
			write(filePath, out);
		}
		System.out.println("over!");
	}
	
	/**
	 * Writes the text as UTF-8, replacing any existing file; the writer is closed in finally even
	 * when writing fails.
	 */
	public static void write(String path,StringBuilder sb) throws IOException {
		BufferedWriter bw = null;
		try {
			File file = new File(path);// 文件路径
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(sb.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}

	/**
	 * Walks the entry tree depth first: composite type 1 is a nested entry handled recursively,
	 * type 0 is an item merged into formKeyTCodeMap, and other types are ignored.
	 */
	private static void dealEntry(MetaEntry entry) {
		Iterator<AbstractCompositeObject> entryIt = entry.iterator();
		while (entryIt.hasNext()) {
			AbstractCompositeObject child = entryIt.next();
			if (child.getCompositeType() == 1) {
				MetaEntry innerEntry = (MetaEntry) child;
				dealEntry(innerEntry);
			} else if (child.getCompositeType() == 0) {
				// 如果是节点项
				MetaEntryItem metaEntryItem = (MetaEntryItem) child;
				String parameters = metaEntryItem.getParameters();		
				String formKey = "";
				String TCode = "";
				// 获得表单key和事务码
				if (parameters.indexOf("FormKey=") > -1) {
					// Parameters are semicolon-separated key=value pairs; if FormKey occurs more
					// than once, the last one wins.
					String[] split = parameters.split(";");
					for (int i = 0; i < split.length; i++){
						if(split[i].startsWith("FormKey=")) {
							formKey = split[i].substring("FormKey=".length());
						}
					}
				} else {
					// Without a FormKey parameter, the item's own form key is used.
					formKey = metaEntryItem.getFormKey();
				}
				
				if(parameters.indexOf("TCode=") > -1) {
					String[] split = parameters.split(";");
					for (int i = 0; i < split.length; i++){
						if(split[i].startsWith("TCode=")) {
							TCode = split[i].substring("TCode=".length());
						}
					}
				}
				
				if (formKeyTCodeMap.get(formKey) != null) {
					// 已经遍历过该formKey，事务码没有加进去的需要追加进去
					if(TCode.length() > 0) {
						String old = formKeyTCodeMap.get(formKey);
						// Wrapping both sides in commas matches whole codes only: with old
						// MM01,MM02, a new MM0 is not found and gets appended.
						if(("," + old + ",").indexOf("," + TCode + ",") < 0) {
							String newTCode;
							// An earlier item may have stored an empty string, so the first real
							// code replaces it instead of following a leading comma.
							if(old.length() == 0) {
								newTCode = TCode;
								formKeyTCodeMap.put(formKey, newTCode);
							} else {
								newTCode = old + "," + TCode;
								formKeyTCodeMap.put(formKey, newTCode);
							}
						}
					}
				} else {
					// 首次遇到该formKey，记录其事务码
					formKeyTCodeMap.put(formKey, TCode);
				}
			}
		}
	}
}
