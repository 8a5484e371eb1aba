/*
 * Rewrites formula strings throughout a solution's metadata so that values concatenated into SQL
 * text are wrapped in SqlPara(...) calls. main loads the solution through DefaultMetaFactory. The
 * top-level addSqlPara then walks forms, data objects with a resource path, each project's
 * CommonDef and the solution-wide CommonDef. The overloads descend into dictionary filters, grid
 * cell filters, macros and table formulas, and each leaf string goes through addSqlPara(String), a
 * fixed chain of regex replacements. A changed string is set on the in-memory metadata and passed
 * to an update object for its source file, which is saved only when an update call reported
 * success; each changed expression is also logged before and after.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.mysql.cj.util.StringUtils;

import java.io.File;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;

/**
 * Static-only tool; the two static File fields below are the only state shared between calls, so
 * one JVM run writes all its logged expressions to the same pair of files.
 */
public class UpdateConfigSqlPara {
	/**
	 * Null until the first changed expression is logged in this run; after that it points at the
	 * file of original expressions, so the delete in log happens once per run.
	 */
	private static File orgExpFile;
	/**
	 * Same lifecycle as orgExpFile, for the rewritten expressions.
	 */
	private static File newExpFile;

	/**
	 * Prints start and end banners around one full pass; the boolean returned by addSqlPara is not
	 * used here.
	 */
	public static void main(String[] args) throws Throwable {
		System.out.println("=====================================参数化开始 =====================================");
		
		// Only the first path returned from the program arguments is processed.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];

		DefaultMetaFactory metaFactory = loadConfig(solutionPath);
		
		addSqlPara(metaFactory);
		
		System.out.println("=====================================参数化结束 =====================================");
	}

	private static DefaultMetaFactory loadConfig(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);

		DefaultMetaFactory metaFactory = new DefaultMetaFactory(metaResolverFactory);
		// The returned solution is discarded here; addSqlPara asks the factory for it again when
		// it reaches the project CommonDefs.
		metaFactory.getSolution();

		return metaFactory;
	}

	/**
	 * Returns true if any source reported a change. Sources are handled in a fixed order (forms,
	 * data objects, project CommonDefs, global CommonDef), and each one is saved right after its
	 * own pass rather than at the end.
	 */
	private static boolean addSqlPara(DefaultMetaFactory metaFactory) throws Throwable {
		boolean result = false;
		String solutionPath = metaFactory.getSolutionPath();

		// 更新单据
		for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			// The form is fetched by key from the factory, while the update object is built from
			// the profile, which ties the edits to that form's source file.
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			MetaFormUpdate update = new MetaFormUpdate(solutionPath, metaFormProfile);
			boolean isMetaFormUpdated = addSqlPara(metaForm, update);
			if (isMetaFormUpdated) {
				update.save();
			}

			// The call that produced isMetaFormUpdated already ran on the line above, so the
			// short-circuit of || cannot skip any processing here.
			result = result || isMetaFormUpdated;
		}
		// 更新实体
		for (MetaDataObjectProfile metaDataObjectProfile : metaFactory.getDataObjectList()) {
			MetaDataObject metaDataObject = metaDataObjectProfile.getDataObject();
			String path = metaDataObjectProfile.getResource();
			// Profiles without a resource have no file to write back to, so their data objects are
			// not rewritten at all.
			if (path != null) {
				MetaDataObjectUpdate update = new MetaDataObjectUpdate(solutionPath, metaDataObjectProfile);
				boolean isMetaDataObjectUpdated = addSqlPara(metaDataObject, update);
				if (isMetaDataObjectUpdated) {
					update.save();
				}

				result = result || isMetaDataObjectUpdated;
			}
		}
		
		// 更新项目下的常量
		MetaSolution solution = metaFactory.getSolution();
		MetaProjectCollection projectCollection = solution.getProjectCollection();
		for (MetaProjectProfile projectProfile : projectCollection) {
			MetaCommonDef commonDef = projectProfile.getProject().getCommonDef();

			// Each project's definitions are written back to a file named CommonDef.xml for that
			// project profile.
			MetaCommonDefUpdate update = new MetaCommonDefUpdate(solutionPath, projectProfile, "CommonDef.xml");
			boolean isMetaCommonDefUpdate = addSqlPara(commonDef, update);
			if (isMetaCommonDefUpdate) {
				update.save();
			}

			result = result || isMetaCommonDefUpdate;
		}
		
		//更新解决方案的MetaCommonDef — 全局
		MetaCommonDef globalCommondDef = metaFactory.getCommondDef("");
		// A null project profile is passed for the solution-level definitions, unlike the
		// per-project loop above.
		MetaCommonDefUpdate update = new MetaCommonDefUpdate(solutionPath, null, "CommonDef.xml");
		boolean isMetaCommonDefUpdate = addSqlPara(globalCommondDef, update);
		if (isMetaCommonDefUpdate) {
			update.save();
		}

		result = result || isMetaCommonDefUpdate;
		
		return result;
	}

	/**
	 * Edits the in-memory form first and then asks the update object to apply the same value; the
	 * result turns true only when an update call returns true, so a value changed in memory but
	 * refused by the update does not trigger a save.
	 */
	private static boolean addSqlPara(MetaForm metaForm, MetaFormUpdate update) throws Throwable {
		boolean result = false;

		// 表单控件
		for (MetaComponent metaComponent : metaForm.getAllComponents()) {
			// 1. 字典
			if (metaComponent instanceof MetaDict) {
				// Dict
				MetaDict metaDict = (MetaDict) metaComponent;
				// Dictionaries without filters return null here and are skipped.
				MetaItemFilterCollection metaItemFilters = metaDict.getFilters();
				if (metaItemFilters != null) {
					for (MetaItemFilter metaItemFilter : metaItemFilters) {
						// Only the first filter of each item filter is examined for a form-level
						// dictionary, whereas the grid branch below iterates every filter.
						MetaFilter metaFilter = metaItemFilter.get(0);
						// Only filters whose implementation class name equals this exact string
						// and that have at least one value are rewritten; any other filter text is
						// left as is.
						if (metaFilter != null && metaFilter.getImpl().equals("com.vellelia.yes.erp.condition.Filter")
								&& metaFilter.getList().size() > 0) {
							// 需要处理的Filter
							String filterValue = metaFilter.getList().get(0).getParaValue();
							if (filterValue != null) {
								String filterValueSqlPara = addSqlPara(filterValue);
								if (!filterValue.equals(filterValueSqlPara)) {
									metaFilter.getList().get(0).setParaValue(filterValueSqlPara);

									if (update.updateMetaDictItemFilterValue(metaDict, filterValueSqlPara) == true) {
										result = true;
									}
								}
							}
						}
					}
				}
			}
			// 2. Grid
			else if (metaComponent instanceof MetaGrid) {
				MetaGrid metaGrid = (MetaGrid) metaComponent;
				MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
				// A grid without rows has nothing to rewrite, so the loop moves on to the next
				// component.
				if (rowCollection == null) {
					continue;
				}
				Iterator<MetaGridRow> rowIterator = rowCollection.iterator();
				while (rowIterator.hasNext()) {
					MetaGridRow gridRow = rowIterator.next();
					if (gridRow != null) {
						Iterator<MetaGridCell> gridCellIterator = gridRow.iterator();
						while (gridCellIterator.hasNext()) {
							if (gridCellIterator != null) {
								MetaGridCell gridCell = gridCellIterator.next();
								// Only cells of type 206 are processed, and their properties are
								// cast to MetaDictProperties; other cell types are skipped.
								if (gridCell.getCellType() == 206) {
									MetaDictProperties properties = (MetaDictProperties) gridCell.getProperties();
									MetaItemFilterCollection metaItemFilterCollection = properties.getFilters();
									if (metaItemFilterCollection != null) {
										Iterator<MetaItemFilter> metaItemFilterIterator = metaItemFilterCollection
												.iterator();
										while (metaItemFilterIterator.hasNext()) {
											MetaItemFilter metaFilters = metaItemFilterIterator.next();
											if (metaFilters != null) {
												Iterator<MetaFilter> metaFilterIterator = metaFilters.iterator();
												while (metaFilterIterator.hasNext()) {
													MetaFilter metaFilter = metaFilterIterator.next();
													if (metaFilter != null && metaFilter.getImpl()
															.equals("com.vellelia.yes.erp.condition.Filter")
															&& metaFilter.getList().size() > 0) {
														// 需要处理的表格Dict字段过滤条件
														String filterValue = metaFilter.getList().get(0).getParaValue();
														if (filterValue != null) {
															String filterValueSqlPara = addSqlPara(filterValue);
															if (!filterValue.equals(filterValueSqlPara)) {
																metaFilter.getList().get(0)
																		.setParaValue(filterValueSqlPara);

																// The update is keyed by the grid cell, not by the
																// filter, so it receives the rewritten value for
																// that cell.
																if (update.updateMetaGridDictItemFilterValue(
																		gridCell,
																		filterValueSqlPara) == true) {
																	result = true;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// 更新单据常量
		if (metaForm.getMacroCollection() != null) {
			// Form-level macros are rewritten without the DBQuery check that table formulas
			// require.
			for (MetaMacro metaMacro : metaForm.getMacroCollection()) {
				String content = metaMacro.getContent();
				if (content != null) {
					String contentSqlPara = addSqlPara(content);
					if (!content.equals(contentSqlPara)) {
						metaMacro.setContent(contentSqlPara);
						if (update.updateMetaMacroContent(metaMacro, contentSqlPara)) {
							result = true;
						}
					}
				}
			}
		}
		
		// 更新实体公式
		MetaDataSource metaDataSource = metaForm.getDataSource();
		// Only a data source with an empty or null RefObjectKey is processed here; the data object
		// reached through it is then rewritten via the form's own update object, so the same save
		// covers it.
		if (metaDataSource != null && (metaDataSource.getRefObjectKey() == null || metaDataSource.getRefObjectKey().length() == 0)) {
			MetaDataObject metaDataObject = metaDataSource.getDataObject();
			
			// 只更新主数据实体的公式
			String refObjectKey = metaDataObject.getRelateObjectKey(); 
			if (refObjectKey == null || refObjectKey.length() == 0) {
				// The call is placed before || so it always runs; written as result ||
				// addSqlPara(...) it would be skipped once an earlier step had already set result.
				result = addSqlPara(metaDataObject, update) || result;
			}
		}
		
		return result;
	}

	/**
	 * Returns false for a null data object or one without tables; otherwise ORs the outcome of
	 * every table.
	 */
	private static boolean addSqlPara(MetaDataObject metaDataObject, MetaDataObjectUpdate update) throws Throwable {
		boolean result = false;
		if (metaDataObject != null && metaDataObject.getTableCollection() != null) {
			for (MetaTable metaTable : metaDataObject.getTableCollection()) {
				// The call comes first for the same reason as in the form method: every table must
				// be visited even after one has changed.
				result = addSqlPara(metaTable, update) || result;
			}
		}
		return result;
	}

	/**
	 * Rewrites a table's formula only when it is non-empty and mentions DBQuery; a formula without
	 * it is returned unchanged as false.
	 */
	private static boolean addSqlPara(MetaTable metaTable, MetaDataObjectUpdate update) throws Throwable {
		boolean result = false;
		
		String formula = metaTable.getFormula();
		if (formula != null && formula.length() > 0) {
			// The match ignores case, so dbquery or DBQUERY also qualify.
			if (StringUtils.indexOfIgnoreCase(formula, "DBQuery") >= 0) {
				String formulaSqlPara = addSqlPara(formula);
				if (!formulaSqlPara.equals(formula)) {
					metaTable.setFormula(formulaSqlPara);
					if (update.updateMetaTableFormula(metaTable, formulaSqlPara)) {
						result = true;
					}
				}
			}
		}
		
		return result;
	}

	private static boolean addSqlPara(MetaCommonDef commonDef, MetaCommonDefUpdate update) throws Throwable {
		boolean result = false;
		
		// Definitions without a macro collection yield false without touching the update object.
		MetaMacroCollection macroCollection = commonDef.getMacroCollection();
		if (macroCollection == null) {
			return result;
		}

		for (MetaMacro macro : macroCollection) {
			macro.getKey();
			String content = macro.getContent();
			if (content == null) {
				continue;
			}

			// Macros with null content were skipped above, so content is never null here.
			String formulaSqlPara = addSqlPara(content);
			if (!content.equals(formulaSqlPara)) {
				macro.setContent(formulaSqlPara);
				if (update.updateMetaCommonDefMacroContent(macro, formulaSqlPara)) {
					result = true;
				}
			}

		}
		return result;
	}

	/**
	 * Null and empty input come back unchanged. The rules run in a fixed order, each on the
	 * previous output, so a later rule sees SqlPara text inserted earlier; several rules carry a
	 * (?!SqlPara) lookahead to avoid wrapping such text twice. Only the listed comparison
	 * operators, like and between are rewritten; an in (...) list such as 'MaterialID in
	 * ('&GetFilterByMultiDicValue('MaterialID')&')' stays as it is.
	 */
	private static String addSqlPara(String expression) throws Throwable {
		if (expression == null || expression.length() == 0) {
			return expression;
		}

		// A comparison literal ending in a quote and & followed by a call gets the call wrapped,
		// e.g. 'soid='&com.vellelia.erp.sd(PurOrganizationID) becomes
		// 'soid='&SqlPara(com.vellelia.erp.sd(PurOrganizationID)). Argument lists may nest
		// parentheses only one level deep. The (?!SqlPara) lookahead keeps an already wrapped call
		// from being wrapped again.
		String result = expression.replaceAll("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*('|\")&)(\\s*(?!SqlPara)[\\w.]+\\([^\\(\\)]*(\\([^\\(\\)]*\\))*[^\\(\\)]*\\)(&('|\")[000|001|012]+\\s*('|\"))?)",
				"$1SqlPara($4)");
		// A call inside '"& ... &"' after a comparison loses the single quotes and gets wrapped,
		// e.g. Billkey='"&GetFormKey()&"' becomes Billkey="&SqlPara(GetFormKey())&".
		result = result.replaceAll("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*)'\"&(\\s*(?!SqlPara)[\\w.]+\\([^\\(\\)]*(\\([^\\(\\)]*\\))*[^\\(\\)]*\\)\\s*)&\"'",
				"$1\"&SqlPara($3)&\"");
		// A like pattern with percent signs moves the wildcards into the wrapped value and
		// consumes the closing double quote, e.g. ReportCode like '%"&HeadReportCode&"%'" becomes
		// ReportCode like "&SqlPara("%"&HeadReportCode&"%").
		result = result.replaceAll("\\b(\\w+\\s+like\\s+)'%\"&(\\s*\\w+\\s*)&\"%'\"", "$1\"&SqlPara(\"%\"&$2&\"%\")");
		// Same as the call rule above, but for a bare identifier: CreateTime
		// >='"&HeadCreateDateOne&"'" becomes CreateTime >="&SqlPara(HeadCreateDateOne)&"" at this
		// step.
		result = result.replaceAll("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*)'\"&(\\s*\\w+\\s*)&\"'", "$1\"&SqlPara($3)&\"");
		// Removes every &"" in the string, whether left by the previous rule or present in the
		// input; the example above ends as CreateTime >="&SqlPara(HeadCreateDateOne).
		result = result.replaceAll("&\"\"", "");
		// Wraps a bare or dotted identifier after a comparison and quote, e.g.
		// 'ItemPlantID='&PlantID,'' becomes 'ItemPlantID='&SqlPara(PlantID),''. The final [^\(]
		// group demands one more character that is not an opening parenthesis, so calls are not
		// taken as identifiers and an identifier at the very end of the string is left for the
		// last rule. The identifier must be at least two characters long.
		result = result.replaceAll("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*)('|\")&(?!SqlPara)(\\s*[\\w.]+((\\.?)\\w+)\\b\\s*)([^\\(])", "$1$3&SqlPara($4)$7");
		
		// Between with quote-concatenated identifiers wraps both bounds, e.g. 'PostingDate between
		// '&PostingDate1&' and '&PostingDate2 becomes 'PostingDate between
		// '&SqlPara(PostingDate1)&' and '&SqlPara(PostingDate2).
		result = result.replaceAll("\\b(\\w+\\s+between\\s+('|\")\\s*&\\s*)(\\w+)(&('|\")\\s+and\\s+('|\")\\s*&)(\\w+\\b)", "$1SqlPara($3)$4SqlPara($7)");
		// Between whose bounds are both calls inside '"& ... &"' drops the single quotes on each
		// side and wraps each call, as in the GetDictValue case of the test method.
		result = result.replaceAll("\\b(\\w+\\s+between\\s+)'\"\\s*&\\s*((?!SqlPara)[\\w.]+\\([^\\(\\)]*(\\([^\\(\\)]*\\))*[^\\(\\)]*\\))\\s*&\"'(\\s+and\\s+)'\"&\\s*([\\w.]+\\([^\\(\\)]*(\\([^\\(\\)]*\\))*[^\\(\\)]*\\))\\s*&\"'",
				"$1\"&SqlPara($2)&\"$4\"&SqlPara($5)&\"");
		// Between with an empty lower bound '' wraps only the upper call; that call's arguments
		// may only be simple, optionally single-quoted words separated by commas.
		result = result.replaceAll("\\b(\\w+\\s+between\\s+''\\s+and\\s+)'\"&\\s*([\\w.]+\\((\\s*'?\\w+'?\\s*(,\\s*'?\\w+'?\\s*)*)?\\))\\s*&\"'", "$1\"&SqlPara($2)&\"");
		// Anchored at the end of the string: a quoted comparison followed by & and trailing word
		// characters gets them wrapped, e.g. 'Creator='&Creator at the very end becomes
		// 'Creator='&SqlPara(Creator), a case the identifier rule above cannot reach.
		result = result.replaceAll("\\B(('|\\\"){1}\\w+\\s*(=|>=|<=|>|<|<>)\\s*('|\"))(\\s*\\&(?!SqlPara))(\\s*\\w*)$", "$1&SqlPara($6)");
		
		// Logging runs for every call, including those from the test method; it writes only when
		// the text changed.
		log(expression, result);
		return result;
	}

	/**
	 * Appends the original and rewritten expressions, each followed by a blank line, to two
	 * parallel files under the working directory, so entry n in one file corresponds to entry n in
	 * the other.
	 */
	private static void log(String orgExp, String newExp) throws Throwable {
		String userDir = System.getProperty("user.dir");
		
		// Unchanged expressions leave no trace, so the files list only what was rewritten.
		if (!orgExp.equals(newExp)) {
			// The first logged change of the run deletes any file left over from an earlier run;
			// later calls find the field set and keep appending.
			if (orgExpFile == null) {
				orgExpFile = new File(userDir + File.separator + "erp-genentity\\src\\main\\resources\\" + "temp" + "\\" + "orgExp.txt");
				if (orgExpFile.exists()) {
					FileUtils.forceDelete(orgExpFile);
				}
			}
			if (newExpFile == null) {
				newExpFile = new File(userDir + File.separator + "erp-genentity\\src\\main\\resources\\" + "temp" + "\\" + "newExp.txt");
				if (newExpFile.exists()) {
					FileUtils.forceDelete(newExpFile);
				}
			}

			// The true argument appends rather than overwrites, which is why the reset above is
			// needed.
			FileUtils.write(orgExpFile, orgExp + "\n\n", "UTF-8", true);
			FileUtils.write(newExpFile, newExp + "\n\n", "UTF-8", true);
		}
	}

	/**
	 * Runs sample expressions through addSqlPara; Assert.assertEquals fails with an AssertionError
	 * on the first mismatch, and every changed sample is also written to the log files.
	 */
	private static void test() throws Throwable {
		String expression; // MetaTable.Formula
		String exprResult; // addSqlPara 该函数处理后的 expression

		// An empty string must come back unchanged because of the early return.
		expression = "";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "");

		expression = "'soid='&com.vellelia.erp.sd(PurOrganizationID)";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "'soid='&SqlPara(com.vellelia.erp.sd(PurOrganizationID))");

		expression = "'soid='&com.vellelia.erp.sd(PurOrganizationID, 1)";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "'soid='&SqlPara(com.vellelia.erp.sd(PurOrganizationID, 1))");

		expression = "'soid='&com.bokesoft.erp.sd()";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "'soid='&SqlPara(com.bokesoft.erp.sd())");

		expression = "'soid='&parent.getPara('PurOrganizationID')";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "'soid='&SqlPara(parent.getPara('PurOrganizationID'))");
		
		expression = "'soid >'&parent.getPara('PurOrganizationID')";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "'soid >'&SqlPara(parent.getPara('PurOrganizationID'))");
		
		expression = "Billkey='\"&GetFormKey()&\"'";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "Billkey=\"&SqlPara(GetFormKey())&\"");
		
		expression  = "ClientID='&GetSessionPara('ClientID')";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "ClientID='&SqlPara(GetSessionPara('ClientID'))");
		
		expression  =  "\" ReportCode like '%\"&HeadReportCode&\"%'\"";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "\" ReportCode like \"&SqlPara(\"%\"&HeadReportCode&\"%\")");
		
		// Traces two rules in sequence: the identifier rule adds &"" at the end and the cleanup
		// rule removes it.
		expression = "CreateTime >='\"&HeadCreateDateOne&\"'\"";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "CreateTime >=\"&SqlPara(HeadCreateDateOne)");
		
		// With no quotes around the concatenation, the bare-identifier rule with its
		// trailing-character group does the wrapping, using the final & as that character.
		expression = "CreateTime >=\"&HeadCreateDateOne&";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "CreateTime >=\"&SqlPara(HeadCreateDateOne)&");
		
		expression = "'PostingDate between '&PostingDate1&' and '&PostingDate2,";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "'PostingDate between '&SqlPara(PostingDate1)&' and '&SqlPara(PostingDate2),");
		
		expression = " Code between '\"&GetDictValue('Customer', CustomerIDOne, 'Code')&\"' and '\"&GetDictValue('Customer', CustomerIDTwo, 'Code')&\"'";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, " Code between \"&SqlPara(GetDictValue('Customer', CustomerIDOne, 'Code'))&\" and \"&SqlPara(GetDictValue('Customer', CustomerIDTwo, 'Code'))&\"");
		
		expression = " Code between '' and '\"&GetDictValue('Customer', CustomerIDTwo, 'Code')&\"'";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, " Code between '' and \"&SqlPara(GetDictValue('Customer', CustomerIDTwo, 'Code'))&\"");
		
		expression = "DBQuery('select * from EFI_ReportModel where ClientID='&GetSessionPara('ClientID')&IIF(GetPara('_Where')=='','',' and '&GetPara('_Where'))&' order by ReportCode')";
		exprResult =  addSqlPara(expression);
		Assert.assertEquals(exprResult, "DBQuery('select * from EFI_ReportModel where ClientID='&SqlPara(GetSessionPara('ClientID'))&IIF(GetPara('_Where')=='','',' and '&GetPara('_Where'))&' order by ReportCode')");
		
		expression = "SetPara('_Where', Join(' and ', IIF(HeadReportCode=='','',\" ReportCode like '%\"&HeadReportCode&\"%'\"), IIF(HeadReportName=='','',\"  ReportName like '%\"&HeadReportName&\"%'\"), IIF(HeadCreateDateOne>0,\"  CreateTime >='\"&HeadCreateDateOne&\"'\",''), IIF(HeadCreateDateTwo>0,\" CreateTime<='\"&HeadCreateDateTwo&\"'\",'')))";
		exprResult =  addSqlPara(expression);
		Assert.assertEquals(exprResult, "SetPara('_Where', Join(' and ', IIF(HeadReportCode=='','',\" ReportCode like \"&SqlPara(\"%\"&HeadReportCode&\"%\")), IIF(HeadReportName=='','',\"  ReportName like \"&SqlPara(\"%\"&HeadReportName&\"%\")), IIF(HeadCreateDateOne>0,\"  CreateTime >=\"&SqlPara(HeadCreateDateOne),''), IIF(HeadCreateDateTwo>0,\" CreateTime<=\"&SqlPara(HeadCreateDateTwo),'')))");

		expression = "IIF(com.vellelia.erp.sd.OrganizationFormula.getCompanyCodeByPurchasingOrganizationID(PurOrganizationID)>0,'soid='&com.vellelia.erp.sd.OrganizationFormula.getCompanyCodeByPurchasingOrganizationID(PurOrganizationID),'1=1')";
		exprResult =  addSqlPara(expression);
		Assert.assertEquals(exprResult, "IIF(com.vellelia.erp.sd.OrganizationFormula.getCompanyCodeByPurchasingOrganizationID(PurOrganizationID)>0,'soid='&SqlPara(com.vellelia.erp.sd.OrganizationFormula.getCompanyCodeByPurchasingOrganizationID(PurOrganizationID)),'1=1')");
		
		expression = "IIF(PurOrganizationID&gt;0, 'OID IN ( Select BK_Vendor.OID FROM BK_Vendor  left join EMM_Vendor_PurchasingOrgDtl on BK_Vendor.SOID = EMM_Vendor_PurchasingOrgDtl.SOID  where  EMM_Vendor_PurchasingOrgDtl.PurchasingOrganizationID='&PurOrganizationID& ')', '1=2')";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "IIF(PurOrganizationID&gt;0, 'OID IN ( Select BK_Vendor.OID FROM BK_Vendor  left join EMM_Vendor_PurchasingOrgDtl on BK_Vendor.SOID = EMM_Vendor_PurchasingOrgDtl.SOID  where  EMM_Vendor_PurchasingOrgDtl.PurchasingOrganizationID='&SqlPara(PurOrganizationID)& ')', '1=2')");
		
		// Shows both sides: the PlantID comparison gets wrapped, while the in (...) list is
		// expected to stay untouched.
		expression = "Join(' and ', IIF(PlantID>0,'ItemPlantID='&PlantID,''), IIF(Length(MaterialID)>0&&Length(GetFilterByMultiDicValue('MaterialID'))>0,'MaterialID in ('&GetFilterByMultiDicValue('MaterialID')&')',''))";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "Join(' and ', IIF(PlantID>0,'ItemPlantID='&SqlPara(PlantID),''), IIF(Length(MaterialID)>0&&Length(GetFilterByMultiDicValue('MaterialID'))>0,'MaterialID in ('&GetFilterByMultiDicValue('MaterialID')&')',''))");
        
		expression = "Join(' and ', 'ClientID='&GetSessionPara('ClientID'), IIF(Length(DocumentNumber)==0,'',\"DocumentNumber='\"&DocumentNumber&\"'\"), IIF(PostingDate1>0,'PostingDate between '&PostingDate1&' and '&PostingDate2,''))";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "Join(' and ', 'ClientID='&SqlPara(GetSessionPara('ClientID')), IIF(Length(DocumentNumber)==0,'',\"DocumentNumber=\"&SqlPara(DocumentNumber)), IIF(PostingDate1>0,'PostingDate between '&SqlPara(PostingDate1)&' and '&SqlPara(PostingDate2),''))");
        
		expression = "Join(' and ', 'ClientID='&GetSessionPara('ClientID'), IIF(Length(DocumentNumber)==0,'',\"DocumentNumber like '%\"&DocumentNumber&\"%'\"), IIF(Creator>0,'Creator='&Creator,''), IIF(PurchasingOrganizationID>0,'PurOrganizationID='&PurchasingOrganizationID,''), IIF(VendorID>0,'VENDORID='&VendorID,''), IIF(MM_DocumentTypesID>0,'MM_DocumentTypesID='&MM_DocumentTypesID,''), IIF(PostingDate1>0,'DocumentDate between '&PostingDate1&' and '&PostingDate2,''))";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "Join(' and ', 'ClientID='&SqlPara(GetSessionPara('ClientID')), IIF(Length(DocumentNumber)==0,'',\"DocumentNumber like \"&SqlPara(\"%\"&DocumentNumber&\"%\")), IIF(Creator>0,'Creator='&SqlPara(Creator),''), IIF(PurchasingOrganizationID>0,'PurOrganizationID='&SqlPara(PurchasingOrganizationID),''), IIF(VendorID>0,'VENDORID='&SqlPara(VendorID),''), IIF(MM_DocumentTypesID>0,'MM_DocumentTypesID='&SqlPara(MM_DocumentTypesID),''), IIF(PostingDate1>0,'DocumentDate between '&SqlPara(PostingDate1)&' and '&SqlPara(PostingDate2),''))");
        
		expression = "Join(' and ', IIF(PlantID>0,'PLANTID='&PlantID,''), IIF(Length(MaterialID)>0&&Length(GetFilterByMultiDicValue('MaterialID'))>0,'MaterialID in ('&GetFilterByMultiDicValue('MaterialID')&')',''), IIF(StorageLocationID>0,'StorageLocationID='&StorageLocationID,''), IIF(AcctAssignmentCatID>0,'AcctAssignmentCatID='&AcctAssignmentCatID,''), IIF(ItemCategoryID>0,'ItemCategoryID='&ItemCategoryID,''))";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "Join(' and ', IIF(PlantID>0,'PLANTID='&SqlPara(PlantID),''), IIF(Length(MaterialID)>0&&Length(GetFilterByMultiDicValue('MaterialID'))>0,'MaterialID in ('&GetFilterByMultiDicValue('MaterialID')&')',''), IIF(StorageLocationID>0,'StorageLocationID='&SqlPara(StorageLocationID),''), IIF(AcctAssignmentCatID>0,'AcctAssignmentCatID='&SqlPara(AcctAssignmentCatID),''), IIF(ItemCategoryID>0,'ItemCategoryID='&SqlPara(ItemCategoryID),''))");
        
		// From here on the samples have no expected results; they run only so their rewrites, if
		// any, show up in the log files.
		String tmp;
       
		tmp = "'WageItemGroupID='&GetDictOID(GetPara('WageItemGroup'))";
		addSqlPara(tmp);
        
		tmp = "'WageItemGroupID='&GetDictOID(GetPara('WageItemGroup'), hihi)";
		addSqlPara(tmp);
        
		tmp = "'WageItemGroupID='&GetDictOID(hihi, hehe, GetPara('WageItemGroup'))";
		addSqlPara(tmp);
        
		tmp = "' a.WageItemGroupID='&GetDictOID('HR_WageItemGroup', 'UseCode', GetPara('WageItemGroup'))";
		addSqlPara(tmp);
        
		tmp = "com.vellelia.erp.function.DocumentFunction.SetTableFilter(1, ' WageItemID in(select a.WageItemID from EHR_WageItem2ItemGroup a where a.WageItemGroupID='&GetDictOID('HR_WageItemGroup', 'UseCode', GetPara('WageItemGroup'))&')');";
		addSqlPara(tmp);

		tmp = "com.vellelia.erp.function.DocumentFunction.SetTableFilter(1, ' WageItemID in(select a.WageItemID from EHR_WageItem2ItemGroup a where a.WageItemGroupID='&GetDictOID('HR_WageItemGroup', 'UseCode', GetPara('WageItemGroup'))&')');\n" + 
			"com.vellelia.erp.function.DocumentFunction.LoadObject()";
		addSqlPara(tmp);
        
		tmp = "AccountChartID='&IIF(hi)";
		addSqlPara(tmp);
        
		tmp = "AccountChartID='&IIF(hi,he)";
		addSqlPara(tmp);
        
		tmp = "AccountChartID='&IIF(h_i,he)";
		addSqlPara(tmp);
        
		tmp = "AccountChartID='&IIF(h_i,h_e)";
		addSqlPara(tmp);
        
		// Standalone checks of candidate patterns against one sample string; their boolean results
		// are not kept or asserted.
		String test;
		
		test = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
		test.matches("\\w+='&(\\w+\\([\\w,\\s=<>']*\\))");
		
		test = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
		test.matches("\\w+='&(\\w+\\([\\w,\\s=<>']*\\))");
         
		test = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
		test.matches("(\\w+='&)(\\w+\\([\\w,\\s=<>']*\\))");
 		
		test = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
		test.matches("(\\w+=('|\")&)(\\w+\\([\\w,\\s=<>']*\\))");
 		
		test = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
		test.matches("(\\w+(=|>=|<=|>|<|<>)('|\")&)(\\w+\\([\\w,\\s=<>']*\\))");
 		
		test = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
		test.matches("(\\w+(=|>=|<=|>|<|<>)('|\")&)(\\s*\\w+\\([\\w,\\s=<>']*\\))");
 		
		test = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
		test.matches("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*('|\")&)(\\s*\\w+\\([\\w,\\s=<>']*\\))");
 		
		test = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
		test.matches("\\b(\\w+\\s*(=|>=|<=|>|<|<>)\\s*('|\")&)(\\s*[.\\w]+\\([\\w,\\s=<>']*\\))");

		tmp = "AccountChartID='&IIF(HeadAccountChartIDNODBOtherhHeadAccountChartIDNODBOther)";
		addSqlPara(tmp);
         
		tmp = "AccountChartID='&IIF(HeadAccountChartIDNODBOther,HeadAccountChartIDNODBOther)";
		addSqlPara(tmp);
 		
		tmp = "AccountChartID='&IIF(HeadAccountChartID_NODBOther,HeadAccountChartID_NODBOther)";
		addSqlPara(tmp);
 		
		tmp = "'AccountChartID='&IIF(HeadAccountChartID_NODBOther,HeadAccountChartID_NODBOther)";
		addSqlPara(tmp);
         
		tmp = "'AccountChartID='&IIF(HeadAccountChartID_NODB4Other,HeadAccountChartID_NODB4Other)";
		addSqlPara(tmp);
 		
		tmp = "'AccountChartID='&IIF(HeadAccountChartID_NODB4Other>0,HeadAccountChartID_NODB4Other,0)";
		addSqlPara(tmp);
 		
		// Repeats the empty-input case after all the other samples have been run.
		expression = "";
		exprResult = addSqlPara(expression);
		Assert.assertEquals(exprResult, "");
	}
}
