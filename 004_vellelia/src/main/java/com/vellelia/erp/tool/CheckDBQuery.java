package com.vellelia.erp.tool;

import com.vellelia.erp.tool.reducevaluechange.FormulaUtil;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.log.ILogSvr;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.parser.IEvalContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 此检查工具检查数据对象中表的公式是否使用了不推荐的 DBQuery 公式
 */
public class CheckDBQuery {

	/**
	 * Static and cleared at the start of each checkDBQuery run, so write outputs only that run's
	 * findings.
	 */
	public static StringBuilder errors = new StringBuilder();
	/**
	 * Project keys whose forms and data objects are left out of both passes.
	 */
	private static List<String> excludeProjectKeys = Arrays.asList("fmconfig");

	public static void main(String[] args) throws Throwable {
		checkDBQuery(args);
	}

	public static String checkDBQuery(String[] args) throws Throwable {
		// The log of the running program is silenced during the check only and restored after it.
		ILogSvr logSvr = LogSvr.getInstance();
		LogSvr.setInstance(new NullLogSvr());
		try {
			errors.setLength(0);
			// When arguments are given, they are used directly as the solution paths and replace
			// the value derived by MetaUtils.
			String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
			if (args != null && args.length > 0) {
				solutionPath = args;
			}

			IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
			CheckDBQuery checkDBQuery = new CheckDBQuery();
			checkDBQuery.checkDBQuerys(metaFactory);

			// The report goes into the first solution folder, so solutionPath must have at least
			// one entry.
			String filePath = solutionPath[0] + File.separator + "DBQuery公式使用情况检查.txt";
			CheckDBQuery.write(filePath);
			return filePath;
		} finally {
			// This runs even when loading or writing throws, so the previous log service is always
			// restored.
			LogSvr.setInstance(logSvr);
		}
	}

	/**
	 * A data object that belongs to a form is checked through the form in the first pass and
	 * skipped in the second, which accepts only blank form keys.
	 */
	public void checkDBQuerys(IMetaFactory metaFactory) throws Throwable {
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		if (dataObjectList.containsKey("FI_AccountBalance")) {
			System.err.println();
		}
		// 表单数据对象检查
		for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			String formKey = metaFormProfile.getKey();
			String projectKey = metaFormProfile.getProject().getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null && !excludeProjectKeys.contains(projectKey)) {
				MetaDataObject dataObject = dataSource.getDataObject();
				checkDataObject(dataObject, formKey, errors);
			}
		}

		// 非表单数据对象检查
		for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			String dataObjectKey = metaDataObjectProfile.getKey();
			String projectKey = metaDataObjectProfile.getProject().getKey();
			String formKey = metaDataObjectProfile.getFormKey();
			if (StringUtils.isBlank(formKey) && !excludeProjectKeys.contains(projectKey)) {
				MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
				// formKey is blank here, so checkDataObject chooses the message variant that names
				// no form.
				checkDataObject(dataObject, formKey, errors);
			}
		}
	}

	private void checkDataObject(MetaDataObject dataObject, String formKey, StringBuilder errors) {
		if (dataObject == null) {
			return;
		}
		String dataObjectKey = dataObject.getKey();
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null) {
			return;
		}

		// 表公式检查
		for (MetaTable table : tableCollection) {
			if (table.isAutoGen()) {
				continue;
			}
			String formula = table.getFormula();
			if (StringUtils.isBlank(formula)) {
				continue;
			}
			// The parser gets a null context because it only builds a syntax tree and never
			// evaluates the formula.
			Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
			SyntaxTree syntaxTree = null;
			try {
				syntaxTree = parser.parse(formula);
			} catch (Exception e) {
				// 可能报公式语法错误, 暂时忽略
			}
			// A formula that fails to parse is skipped silently and never appears in the report.
			if (syntaxTree == null) {
				continue;
			}
			List<Item> statements = FormulaUtil.getStatements(syntaxTree.getRoot());
			if (statements == null) {
				continue;
			}
			boolean hasDBQuery = false;
			// Any statement containing a DBQuery call marks the table, and each table gets one
			// report line however many calls it has.
			for (Item statement : statements) {
				List<Item> funcInfos = CheckDictPropValue.getFunctionItems(statement, "DBQuery");
				if (funcInfos == null || funcInfos.size() <= 0) {
					continue;
				}
				hasDBQuery = true;
			}
			if (hasDBQuery) {
				// The message names the form only when the data object came from the form pass.
				if (StringUtils.isBlank(formKey)) {
					errors.append("数据对象" + dataObjectKey + " 中的表 " + table.getKey() + "使用了不推荐的公式 DBQuery" + "\n");
				} else {
					errors.append("表单的" + formKey + "的数据对象" + dataObjectKey + " 中的表 " + table.getKey() + "使用了不推荐的公式 DBQuery" + "\n");
				}
			}
		}
	}

	/**
	 * 将全部错误数据写入文件
	 * 
	 * @param filePath
	 * @throws IOException
	 */
	public static void write(String filePath) throws IOException {
		// Overwrites the file with the whole buffer in UTF-8, and the finally block closes the
		// writer even if writing fails.
		BufferedWriter bw = null;
		try {
			File file = new File(filePath);
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(errors.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}
}
