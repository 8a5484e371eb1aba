/*
 * Loads a solution named by the program arguments and reports the TR forms whose grids have no
 * enabled selection field. The order of steps matters: getTRAndIgnoreFormList first fills the TR
 * and ignore lists in MetaFormTRRequestProcess, TRFormKey is then pointed at that list, and check
 * filters forms with it. check returns project keys mapped to comma-joined form keys. That result
 * is turned into text in the shared static message, which write saves as a UTF-8 text file under
 * the first solution path.
 */
package com.vellelia.erp.translate;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.MetaFormTRRequestProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckGridNoIsSelectField {
	/**
	 * Report text that checkGridNoIsSelectField fills and write saves; it is replaced with a new
	 * builder on every run.
	 */
	private static StringBuilder message;
	/**
	 * Null until checkGridNoIsSelectField assigns it after the TR lists are generated; check reads
	 * it to pick which forms to inspect.
	 */
	public static List<String> TRFormKey;
	
	public static void main(String[] args) throws Throwable {
		checkGridNoIsSelectField(args);
	}
	
	public static void checkGridNoIsSelectField(String[] args) throws Throwable {
		String[]  solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		message = new StringBuilder();
		
		// Has to run before TRFormKey is read and before check, because both rely on the lists
		// this call fills.
		getTRAndIgnoreFormList(metaFactory);//获取TR单据列表以及忽略可替换单据列表
		
		TRFormKey = MetaFormTRRequestProcess.TRFormKey;
		
		HashMap<String, String> checkMessage = check(metaFactory);
		for (Map.Entry<String, String> entry : checkMessage.entrySet()) {
			String projectKey = entry.getKey();
			String value = entry.getValue();
			
			message.append(projectKey + "模块：").append(System.lineSeparator());
			
			// Values carry a trailing comma, so "F1,F2," splits into F1 and F2 and each gets its
			// own line under the project heading.
			String[] elms = value.split(",");
			for (String elm : elms) {
				if (StringUtil.isBlankOrNull(elm))continue;
				
				message.append(elm + " 表格中缺失选择字段").append(System.lineSeparator());
			}
			
			message.append(System.lineSeparator());// 换行
		}
		String fileName = solutionPath[0] + File.separator + "后台配置表格缺失选择字段.txt";
		write(fileName);
		System.out.println("文件地址：" + solutionPath[0] + File.separator + "后台配置表格缺失选择字段.txt");
	}
	
	private static HashMap<String, String> check(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		
		HashMap<String, String> recordMap = new HashMap<>();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			
			MetaForm metaForm = metaFormProfile.getForm();
			// A profile may not carry a loaded form, so the form is loaded by key, and keys that
			// still yield nothing are skipped.
			if (metaForm == null) {
				metaForm = metaFactory.getMetaForm(formKey);
				if (metaForm == null)	continue;
			}
			// Only forms in the TR list that are not marked ignorable go on to the grid checks.
			if (!TRFormKey.contains(formKey)||MetaFormTRRequestProcess.isIgnoreFormKey(formKey))	continue;
			if(metaForm.getFormType() == 2 || metaForm.getFormType() == 6 || metaForm.getFormType() == 7) continue;
			
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			
			List<MetaGrid> metaGrids = idLookup.getMetaGrids();
			// A form with a null grid list is skipped and never reported, while an empty list
			// leaves isExist false and gets the form reported.
			if (metaGrids == null)	continue;
			
			// Set to true once any grid of the form has a qualifying column or select cell, so a
			// single covered grid is enough to clear the whole form.
			boolean isExist = false;
			for (MetaGrid metaGrid : metaGrids) {
				MetaBaseScript rowDblClick = metaGrid.getRowDblClick();//获取的metagrid的事件和脚本
				if (rowDblClick != null) {
					String script = rowDblClick.getContent();
				}
				Boolean isSetMetaGridColumn = false;
				MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
				for (MetaGridColumn column : columnCollection) {
					String key = column.getKey();
					String caption = column.getCaption();
					// A column qualifies by key IsSelect or IsTRSelect in any case, or by the
					// exact caption for "select", and only when its enable string equals true
					// ignoring case.
					if (key.equalsIgnoreCase("IsSelect") || key.equalsIgnoreCase("IsTRSelect") || caption.equals("选择")) {
						String enable = column.getEnable();
						if (enable.equalsIgnoreCase("true")) {
							isSetMetaGridColumn = true;
							break;
						}
					}
				}
				// A qualifying column settles this grid, so the detail-row scan below is skipped.
				if (isSetMetaGridColumn) {
					isExist = true;
					continue;
				}
				
				MetaGridRow detailRow = metaGrid.getDetailMetaRow();
				// Any detail cell flagged as a select cell marks the form as covered, whatever its
				// enable value.
				for (MetaGridCell cell : detailRow) {
					String gridKey = metaGrid.getKey();
					
					if (cell.isSelect()) {
						String enable = cell.getEnable();
						if (!enable.equalsIgnoreCase("true")) {
							StringUtil.isBlankOrNull(enable);
						}
						
						isExist = true;
					}
				}
				
			}
			if (!isExist) {//未设置选择字段
				IMetaProject project = metaFormProfile.getProject();
				String projectKey = project.getKey();
				// Form keys are collected per project, each followed by a comma: forms F1 then F2
				// in project P give "F1,F2,".
				if (!(recordMap.containsKey(projectKey))) {
					recordMap.put(projectKey, formKey + ",");
				} else {
					String record = recordMap.get(projectKey);
					record += formKey + ",";
					recordMap.put(projectKey, record);
				}
			}
		}
		return recordMap;
	}
	
	/**
	 * Runs TR request generation on every loadable form so that the TR and ignore lists used by
	 * check are complete, using the same load fallback as check.
	 */
	private static void getTRAndIgnoreFormList(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			
			MetaForm metaForm = metaFormProfile.getForm();
			if (metaForm == null) {
				metaForm = metaFactory.getMetaForm(formKey);
				if (metaForm == null)	continue;
			}
			
			MetaFormTRRequestProcess.instance.genTRRequestInf(metaForm, metaFactory);//获取TR单据列表以及忽略可替换单据列表
		}
	}
	
	/**
	 * Saves message as UTF-8, replacing any existing file at path, and closes the writer in
	 * finally even if writing fails; message must already have been built by
	 * checkGridNoIsSelectField.
	 */
	public static void write(String path) throws IOException {
		BufferedWriter bw = null;
		try {
			File file = new File(path);
			bw = new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(file.toPath()),StandardCharsets.UTF_8));
			bw.write(message.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}
}
