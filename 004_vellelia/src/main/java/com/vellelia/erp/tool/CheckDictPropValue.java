/*
 * Scans the formulas of a loaded solution's forms and data maps for GetDictValue and GetDictOID
 * calls, and checks that the property each call reads is a real column of the data object it
 * names. The findings are written to a text file. checkDictPropValue(String[]) loads the metadata
 * and calls checkDictProp, which collects formula strings per form or map and parses each one. It
 * then walks every statement for matching calls, resolves the data object argument (a constant, a
 * form field's default formula, or a known key-producing function) and the property argument, and
 * checks object, table and column through checkOneDictPropValue. Findings build up in the static
 * errors and warnings buffers, which write saves, so checkDictProp must run before write.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.reducevaluechange.FormulaDeparser;
import com.vellelia.erp.tool.reducevaluechange.FormulaFormat;
import com.vellelia.erp.tool.reducevaluechange.FormulaUtil;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.log.ILogSvr;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.parser.IEvalContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 检查字典类取属性值函数的属性参数是否合法
 */
public class CheckDictPropValue {
	
	// 排除检查的项目
	private static List<String> excludeProjectKeys = Arrays.asList("fmconfig");
	
	public static void main(String[] args) throws Throwable {
		checkDictPropValue(args);
	}

	/**
	 * 检查解决方案并写入结果文件
	 * @param args
	 * @return 结果文件路径
	 * @throws Throwable
	 */
	public static String checkDictPropValue(String[] args) throws Throwable {
		// Replaces the logger so that loading the solution prints no log output; the logger of the
		// running program is restored after the check.
		ILogSvr logSvr = LogSvr.getInstance();
		LogSvr.setInstance(new NullLogSvr()); // 不输出日志
		try {
			// When any program argument is given, the arguments themselves are used as solution
			// paths and this value is replaced; it is kept only for a null or empty array.
			String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
			if (args != null && args.length > 0) {
				solutionPath = args;
			}
		
			// 读取元数据
			IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
			// The check runs on a fresh instance, but its results go into the static errors and
			// warnings buffers that write reads next.
			CheckDictPropValue checkDictPropValue = new CheckDictPropValue();
			checkDictPropValue.checkDictProp(metaFactory);
		
			// The report goes into the first solution directory; with no solution path the file
			// name is joined to the separator alone, so the path starts with the separator.
			String filePath = (solutionPath != null && solutionPath.length > 0 ? solutionPath[0] : "") + File.separator + "字典相关公式的属性值检查.txt";
			write(filePath);
		
			return filePath;
		} finally {
			// Runs even when loading or checking throws, so the caller's logger is always put
			// back.
			LogSvr.setInstance(logSvr);
		}
	}
	
	/** 存储错误异常信息 */
	public static StringBuilder errors = new StringBuilder();
	
	/**
	 * Holds messages for cases that may be wrong but cannot be proved, such as a data object
	 * argument that cannot be resolved or that resolves to several candidates; write emits it
	 * after errors.
	 */
	public static StringBuilder warnings = new StringBuilder();
	
	/**
	 * 分析指定解决方案中的所有公式
	 * @throws Throwable 
	 */
	public String checkDictProp(IMetaFactory metaFactory) throws Throwable {
		// The buffers are static, so they are cleared first and each call reports only its own
		// messages.
		warnings.setLength(0);
		errors.setLength(0);
		// Each buffer starts with its own header line, so the written file shows errors and
		// warnings as two labelled sections.
		warnings.append("以下为警告消息：\n");
		errors.append("以下为错误消息：\n");
		// 分析表单中的公式
		MetaFormList formList = metaFactory.getMetaFormList();
		// Each form is fetched in full from the factory by its profile key; only forms with a
		// blank extend value and outside the excluded projects are checked.
		Iterator<MetaFormProfile> iterator = formList.iterator();
		while (iterator.hasNext()) {
			MetaFormProfile metaFormProfile = iterator.next();
			String projectKey = metaFormProfile.getProject().getKey();
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			if (StringUtil.isBlankOrNull(metaForm.getExtend()) && !excludeProjectKeys.contains(projectKey)) {// 不检查继承的表单
				checkDictPropValue(metaFactory, metaForm);
			}
		}
		
		// 分析数据映射中的公式
		List<KeyPairMetaObject> customList = metaFactory.getCustomList();
		if (customList != null) {
			for (KeyPairMetaObject keyPairMetaObject : customList) {
				// Only custom objects that are ERPMetaMap instances are treated as data maps;
				// other custom metadata is ignored.
				if (keyPairMetaObject instanceof ERPMetaMap) {
					ERPMetaMap metaMap = (ERPMetaMap) keyPairMetaObject;
					checkDictPropValue(metaFactory, metaMap);
				}
			}
		}
		
		// Only errors are returned; warnings reach the caller solely through the static buffer and
		// the written file.
		return errors.toString();
	}
	
	/**
	 * 分析映射中的所有公式
	 * @param metaFactory
	 * @param metaMap
	 * @throws Throwable
	 */
	private void checkDictPropValue(IMetaFactory metaFactory, ERPMetaMap metaMap) throws Throwable {
		// Keys take the form 源单<table>|<field> and serve only as labels in messages.
		Map<String, String> formulas = collectFormulas(metaMap);
		for (Map.Entry<String, String> item : formulas.entrySet()) {
			String key = item.getKey(), formula = item.getValue();
			
			if (StringUtil.isBlankOrNull(formula)) {
				continue;
			}
			
			// A parse failure is recorded as an error and leaves syntaxTree null, so that formula
			// is skipped instead of ending the whole scan.
			Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
			SyntaxTree syntaxTree = null;
			
			try {
				syntaxTree = parser.parse(formula);
			} catch (Exception e) {
				errors.append("错误： 数据映射 " + metaMap.getKey() + " 中 "+ key + "中的公式 " + formula + "解析错误\n");
			}
			
			if (syntaxTree == null) {
				continue;
			}

			// A null form marks this as a data map, which limits data object resolution further
			// down to constant arguments.
			checkDictPropValue(metaFactory, null, metaMap, key, formula, syntaxTree);
		}		
	}
	
	/**
	 * 分析表单中的所有公式
	 * @param metaFactory
	 * @param metaForm
	 * @throws Throwable
	 */
	private void checkDictPropValue(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		Map<String, String> formulas = collectFormulas(metaForm);
		for (Map.Entry<String, String> item : formulas.entrySet()) {
			String key = item.getKey(), formula = item.getValue();
			
			if (StringUtil.isBlankOrNull(formula)) {
				continue;
			}
			
			// A parse failure is recorded as an error and the formula is skipped, as for data
			// maps.
			Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
			SyntaxTree syntaxTree = null;
			
			try {
				syntaxTree = parser.parse(formula);
			} catch (Exception e) {
				errors.append("错误： 表单 " + metaForm.getKey() + " 中 "+ key + "中的公式 " + formula + "解析错误\n");
			}
			
			if (syntaxTree == null) {
				continue;
			}

			// The form is passed so that variable and function arguments can be resolved against
			// its fields and macros.
			checkDictPropValue(metaFactory, metaForm, null, key, formula, syntaxTree);
		}
	}

	/**
	 * 分析单个公式
	 * @param metaFactory
	 * @param metaForm
	 * @param metaMap
	 * @param key
	 * @param formula
	 * @param syntaxTree
	 * @throws Throwable
	 */
	private void checkDictPropValue(IMetaFactory metaFactory, MetaForm metaForm, ERPMetaMap metaMap, String key, String formula, SyntaxTree syntaxTree) throws Throwable {
		try {
			FormulaFormat format = FormulaFormat.parse(formula, syntaxTree);
			// Each statement is searched twice, once per function name, so a statement holding
			// both kinds of call produces messages for each.
			List<Item> items = FormulaUtil.getStatements(syntaxTree.getRoot()); // 获取一条或多条语句

			for (Item item : items) {
				checkDictPropValue(metaFactory, metaForm, metaMap, key, item, format, "GetDictValue");
				checkDictPropValue(metaFactory, metaForm, metaMap, key, item, format, "GetDictOID");
			}
		} catch (Exception e) {
			// Any exception while scanning this formula stops the check of its remaining
			// statements and is printed to standard error only, not added to the report. This
			// includes the RuntimeException thrown for a default value formula that is not a
			// single statement.
			System.err.println(e.getMessage() + "解析错误的公式:" + formula);
		}
	}

	/**
	 * 分析其中的GetDictValue或GetDictOID函数
	 * @param metaFactory
	 * @param metaForm
	 * @param metaMap
	 * @param key
	 * @param item
	 * @param format
	 * @param funName
	 * @throws Throwable 
	 */
	private void checkDictPropValue(IMetaFactory metaFactory, MetaForm metaForm, ERPMetaMap metaMap, String key, Item item, FormulaFormat format, String funName) throws Throwable {
		// The form is tested first, so the data map key is used only when no form is given.
		String objectDesc = metaForm == null ? "数据映射 " + metaMap.getKey() : "表单 " + metaForm.getKey();
		
		List<Item> getDictValueItems = getFunctionItems(item, funName);
		for (Item getDictValueItem : getDictValueItems) {
			// A null or empty set means the first argument could not be resolved to any data
			// object key.
			Set<String> dataObjectKeys = getDataObjectKeys(metaFactory, metaForm, getDictValueItem, funName);

			String propKey = getPropKey(getDictValueItem, funName);
			// The call is turned back into text so messages quote just that call rather than the
			// whole formula.
			String itemFormula = FormulaDeparser.deParse(getDictValueItem);

			if (dataObjectKeys == null || dataObjectKeys.size() == 0) {
				// 		字典相关取属性值公式的公式未包含数据对象，警告
				if (propKey == null || !("Code".equals(propKey) || "Name".equals(propKey) || "TRight".equals(propKey) || "TLeft".equals(propKey))) {// 除了code、name的特殊函数
					warnings.append("警告： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象参数无法确定具体的值，可能不正确，请检查\n");
				}
				continue;
			}
			
			if (propKey == null) {
				//	 	属性参数未包含具体的属性值值，警告
				warnings.append("警告： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的属性参数无法确定具体的值，可能不正确，请检查\n");
				continue;
			}
			
			// A single resolved object is checked strictly and its failures become errors. Several
			// candidates, such as the six order-category keys, are checked one by one with
			// isWarning true, so a failing candidate yields only a warning.
			if (dataObjectKeys.size() == 1) {
				//	检查数据对象数据库中是否有对应的属性数据库字段
				checkOneDictPropValue(metaFactory, key, objectDesc, itemFormula, dataObjectKeys.iterator().next(), propKey, false);
			} else {
				// 公式包含多个数据对象参数，逐个检查，只给出警告
				for (String dataObjectKey : dataObjectKeys) {
					checkOneDictPropValue(metaFactory, key, objectDesc, itemFormula, dataObjectKey, propKey, true);
				}
			}			
		}
	}

	/**
	 * 检查数据对象数据库中是否有对应的属性数据库字段
	 * 
	 * @param metaFactory
	 * @param key
	 * @param objectDesc
	 * @param itemFormula
	 * @param dataObjectKey
	 * @param propKey
	 * @param isWarning
	 * @throws Throwable
	 */
	private void checkOneDictPropValue(IMetaFactory metaFactory, String key, String objectDesc, String itemFormula, String dataObjectKey, String propKey, boolean isWarning) throws Throwable {
		// Each failing test below records one message and returns, so at most one message comes
		// from each object and property pair; isWarning only selects the buffer and the wording.
		if (StringUtil.isBlankOrNull(dataObjectKey)) {
			if (isWarning) {
				warnings.append("警告： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "存在空值,可能不正确，请检查\n");
			} else {
				errors.append("错误： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "存在空值\n");
			}
			return;
		}
		
		//	- 检查数据对象数据库中是否有对应的属性数据库字段
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		// The data object must exist in the solution's list before getDataObject is asked for it.
		if (!dataObjectList.containsKey(dataObjectKey)) {
			if (isWarning) {
				warnings.append("警告： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "不存在\n");
			} else {
				errors.append("错误： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "不存在\n");
			}
			return;
		}
		
		MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);

		String tableKey = null, colKey = null;
		// The property is split at the first dot: "Head.Code" gives table Head and column Code,
		// while "Code" has no dot and is looked up in the main table. A leading dot, as in
		// ".Code", gives pos 0 and also takes the main-table branch, with column ".Code".
		int pos = propKey.indexOf('.');
		if (pos > 0) {// propKey：表名.字段名
			tableKey = propKey.substring(0, pos);
			colKey = propKey.substring(pos + 1);
		} else { // propKey只有字段名，取主表作为表名
			MetaTable mainTable = dataObject.getMainTable();
			if (mainTable == null) {
				if (isWarning) {
					warnings.append("警告： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "主表不存在\n");
				} else {
					errors.append("错误： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "主表不存在\n");
				}				
				return;
			}
			tableKey = mainTable.getKey();
			colKey = propKey;
		}
		
		MetaTable table = dataObject.getTable(tableKey);
		// Both branches end here, so a table named in the property must belong to this data object
		// or a failure naming tableKey is recorded.
		if (table == null) {
			if (isWarning) {
				warnings.append("警告： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "表" + tableKey + "不存在\n");
			} else {
				errors.append("错误： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "表" + tableKey + "不存在\n");
			}			
			return;
		}
		
		// Passing this last test means the property maps to a column of the table, and nothing is
		// recorded.
		if (!table.containsKey(colKey)) {
			if (isWarning) {
				warnings.append("警告： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "的表" + tableKey + "中不存在数据库字段" + colKey + "\n");
			} else {
				errors.append("错误： " + objectDesc + " 中 " + key + "中的公式 " + itemFormula + "的数据对象" + dataObjectKey + "的表" + tableKey + "中不存在数据库字段" + colKey + "\n");
			}			
			return;
		}
	}

	/**
	 * 获取GetDictValue、GetDictOID函数包含的属性
	 * @param item
	 * @param funName
	 * @return
	 */
	private String getPropKey(Item item, String funName) {
		// Any other function name yields null, which the caller treats as a property that cannot
		// be determined.
		if ("GetDictValue".equals(funName)) {
			return getGetDictValuePropKey(item);
		} else if ("GetDictOID".equals(funName)) {
			return getGetDictOIDPropKey(item);
		}
		return null;
	}
	
	/**
	 * 获取GetDictValue、GetDictOID函数包含的数据对象
	 * @param metaFactory
	 * @param metaForm
	 * @param item
	 * @param funName
	 * @return
	 * @throws Throwable 
	 */
	private Set<String> getDataObjectKeys(IMetaFactory metaFactory, MetaForm metaForm, Item item, String funName) throws Throwable {
		// Both supported functions take the data object as their first argument, so one resolver
		// serves both.
		if (!"GetDictValue".equals(funName) && !"GetDictOID".equals(funName)) {
			return null;
		}
		List<String> dataObjectKeys = getGetDictValueDataObjectKey(metaFactory, metaForm, item);
		if (dataObjectKeys == null) {
			return null;
		}
		// Duplicates collapse while first-seen order stays: if an IIF returns ["A", "A"], the set
		// holds one key and the call is checked strictly as a single object.
		return new LinkedHashSet<String>(dataObjectKeys);
	}
	
	/**
	 * @param item
	 * @return
	 */
	private String getGetDictOIDPropKey(Item item) {
		// For GetDictOID the property is the second argument; only a constant yields its lexical
		// value, and a variable or expression gives null.
		Item P = item.getFactor(4); // 第二个参数
		if (P.getRule().getIndex() != 17) {
			return null;
		}
		return P.getFactor(0).getLexValue();
	}
	
	/**
	 * @param item
	 * @return
	 */
	private String getGetDictValuePropKey(Item item) {
		// For GetDictValue the property is the third argument, under the same constant-only rule.
		Item P = item.getFactor(6); // 第三个参数
		if (P.getRule().getIndex() != 17) {
			return null;
		}
		return P.getFactor(0).getLexValue();
	}
	
	/**
	 * 获取取属性值函数所属的数据对象
	 * @param metaFactory
	 * @param metaForm
	 * @param item
	 * @throws Throwable 
	 */
	private List<String> getGetDictValueDataObjectKey(IMetaFactory metaFactory, MetaForm metaForm, Item item) throws Throwable {
		Item P = item.getFactor(2); // 第一个参数
		int index = P.getRule().getIndex();
		// A constant first argument is itself the data object key.
		if (index == 17) { // 常量
			return Arrays.asList(P.getFactor(0).getLexValue());
		} else if (index == 18 && metaForm != null) {
			// 变量,分析默认值公式
			String fieldKey = P.getFactor(0).getLexValue();
			// The variable is taken to be a field of the form, and its default value formula is
			// parsed to find which data object keys it can produce; a field the form lacks falls
			// through to null.
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			if (idLookup.containFieldKey(fieldKey)) {
				String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
				List<String> itemKeys = getFunctionItemKey(metaFactory, metaForm, fieldKey, defaultFormulaValue);
				return itemKeys;
			}
		} else if (index == 19 && metaForm != null) {
			//	公式，解析对应的取动态数据对象的函数
			List<String> itemKeys = getFunctionItemKey(metaFactory, metaForm, "", P);
			return itemKeys;
		}  
		
		// Data maps (null form) end here for any non-constant argument, as do variables that are
		// not fields of the form.
		return null;
	}
	
	/**
	 * 公式值解析
	 * @param itemKeyDefaultFormulaValue
	 * @return
	 * @throws Throwable 
	 */
	private List<String> getFunctionItemKey(IMetaFactory metaFactory, MetaForm metaForm, String itemKeyFieldKey, String itemKeyDefaultFormulaValue) throws Throwable {
		// Reached only on form paths, so metaForm is non-null here.
		String formKey = metaForm.getKey();
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree syntaxTree = null;
		
		try {
			// A parse failure is recorded as an error naming the field, and the method returns
			// null.
			syntaxTree = parser.parse(itemKeyDefaultFormulaValue);
		} catch (Exception e) {
			errors.append("错误： 表单"+formKey+"动态字典ItemKey 字段 " + itemKeyFieldKey + " 中的默认值公式 " + itemKeyDefaultFormulaValue + "解析错误\n");
		}
		
		if (syntaxTree == null) {
			return null;
		}
		
		List<Item> statements = FormulaUtil.getStatements(syntaxTree.getRoot());
		// Only a single-statement formula can be analysed; anything else throws the
		// RuntimeException below, which propagates up to the per-formula catch.
		if (statements != null && statements.size() == 1) {
			Item item = statements.get(0);
			return getFunctionItemKey(metaFactory, metaForm, itemKeyFieldKey, item);
		}
		
		throw new RuntimeException("");
	}
	
	/**
	 * 公式函数解析
	 * @param itemKeyFieldKey
	 * @param item
	 * @return
	 * @throws Throwable 
	 */
	private List<String> getFunctionItemKey(IMetaFactory metaFactory, MetaForm metaForm, String itemKeyFieldKey, Item item) throws Throwable {
		// Known key-producing functions are recognised by full name; a non-constant argument where
		// a constant is needed makes the result null, meaning the data object cannot be
		// determined.
		if (isOrderCategoryFunction(item)) {
			return getOrderCategoryItemKeys();
		} else if (isFunctionSimple(item, "com.vellelia.erp.mm.masterdata.PartnersFormula.getPartnerNumberKey")) {
			// This function is treated as returning one of two fixed keys.
			return Arrays.asList("Customer", "Vendor");
		} else if (isFunctionSimple(item, "com.vellelia.erp.basis.dictionary.DictionaryFunction.getDicKeyForBill")) {
			Item P1 = item.getFactor(2); // 第一个参数
			Item P2 = null;
			// The third argument is read only when the call has more than six children, which a
			// two-argument call does not reach.
			if (item.getChildCount() > 6) {
				P2 = item.getFactor(6); // 第三个参数
			}
			
			int index = P1.getRule().getIndex();
			if (index != 17) {// 非常量
				return null;
			}
			
			if (P2 != null) {
				int index2 = P2.getRule().getIndex();
				if (index2 != 17) {// 非常量
					return null;
				}
			}
			
			String billKey = P1.getFactor(0).getLexValue();
			String showField = "";
			if (P2!= null) {
				showField = P2.getFactor(0).getLexValue();
			}
			
			// Key built from constants: billKey "A" with a blank or absent show field gives
			// "A__Dic"; with show field "B" it gives "A__B__Dic".
			String dicKey = null;
			if (StringUtil.isBlankOrNull(showField)) {
				dicKey = billKey + "__Dic";
			} else {
				dicKey = billKey + "__" + showField + "__Dic";
			}
			return Arrays.asList(dicKey);
		} else if (isFunctionSimple(item, "com.vellelia.erp.basis.dictionary.DictionaryFunction.getDicKeyForBillLineItemByTableName")) {
			Item P1 = item.getFactor(2); // 第一个参数
			Item P2 = item.getFactor(6); // 第三个参数

			int index1 = P1.getRule().getIndex();
			if (index1 != 17) {// 非常量
				return null;
			}
			
			int index2 = P2.getRule().getIndex();
			if (index2 != 17) {// 非常量
				return null;
			}
			
			String billKey = P1.getFactor(0).getLexValue();
			String tableKey = P2.getFactor(0).getLexValue();

			// Example: billKey "A" and table "T" give "A__T__LineItems"; the second argument is
			// ignored.
			String dicKey = billKey + "__" + tableKey + "__LineItems";
			
			return Arrays.asList(dicKey);
		
		} else if (isFunctionSimple(item, "IIFS")) {
			// Arguments sit at factors 2, 4, 6 and so on, so (childCount - 2) / 2 counts them.
			// Conditions are at even and values at odd argument positions, so only odd i are read:
			// IIFS(c1, 'A', c2, 'B') has 10 children, 4 arguments, and reads arguments 1 and 3,
			// giving ["A", "B"].
			int length = (item.getChildCount() - 2) / 2;
			
			List<String> itemKeys = new ArrayList<String>(length/2);
			
			for (int i = 0; i < length; i++) {
				if (i % 2 == 0) {// 条件部分
					continue;
				}
				
				Item P = item.getFactor(2 + i * 2); // 取值部分的参数
				int index = P.getRule().getIndex();
				
				if (index == 17) { // 常量
					String itemKey = P.getFactor(0).getLexValue();
					itemKeys.add(itemKey);
					continue;
				}
				
				// Unlike IIF below, any value that is neither a constant nor a function call makes
				// the whole result null.
				if (index != 19) { // 既非常量也非公式
					return null;
				}
				
				List<String> tmpItemKeys = getFunctionItemKey(metaFactory, metaForm, itemKeyFieldKey, P);
				if (tmpItemKeys == null) {
					return null;
				}
				
				itemKeys.addAll(tmpItemKeys);
			}
			
			return itemKeys;
		} else if (isFunctionSimple(item, "IIF")) {
			// IIF skips argument 0, the condition, and reads each later argument, so IIF(c, 'A',
			// 'B') gives ["A", "B"]. Values that are neither constant nor function call are
			// skipped here, and a nested call that cannot be resolved makes the whole result null.
			int length = (item.getChildCount() - 2) / 2;
			
			List<String> itemKeys = new ArrayList<String>(2);
			
			for (int i = 0; i < length; i++) {
				if (i == 0) {// 条件部分
					continue;
				}
				
				Item P = item.getFactor(2 + i * 2); // 取值部分的参数
				int index = P.getRule().getIndex();
				
				if (index == 17) { // 常量
					String itemKey = P.getFactor(0).getLexValue();
					itemKeys.add(itemKey);
				} else if (index == 19) {// 公式，解析对应的取动态数据对象的函数 
					List<String> tmpItemKeys = getFunctionItemKey(metaFactory, metaForm, itemKeyFieldKey, P);
					if (tmpItemKeys == null) {
						return null;
					}
					
					itemKeys.addAll(tmpItemKeys);
				} 
			}
			
			return itemKeys;
		
		} else {
			// A macro call is resolved by finding the macro for this form and analysing its body
			// as a formula; a missing or blank macro, or one that yields nothing, adds no keys.
			List<String> macroNames = Arrays.asList("Macro_GetIdentityItemKey");
			List<String> itemKeys = new ArrayList<String>();
			for (String macroName : macroNames) {
				if (isFunctionSimple(item, macroName)) {
					MetaMacro metaMacro = MacroUtils.findMacro(metaFactory, metaForm, macroName);
					if (metaMacro == null) {
						continue;
					}
					
					String content = metaMacro.getContent();
					if (StringUtil.isBlankOrNull(content)) {
						continue;
					}
					
					List<String> macroItemKeys = getFunctionItemKey(metaFactory, metaForm, itemKeyFieldKey, content);
					if (macroItemKeys == null || macroItemKeys.size() == 0) {
						continue;
					}
					
					itemKeys.addAll(macroItemKeys);
				}
			}
			// An empty list becomes null, so an unrecognised function counts as a data object that
			// cannot be determined.
			return itemKeys.size() > 0 ? itemKeys : null;
		}
	}
	
	// 获取单据类型的数据对象
	private List<String> getOrderCategoryItemKeys() {
		// A fixed list of six candidate data object keys, which callers check one by one with
		// warnings only.
		return Arrays.asList("CO_CostOrder", "CO_ProductionOrder__Dic", "QM_QualityManagementOrder", "PP_ProductionOrder__Dic", "PM_MaintenanceOrder__Dic", "PS_Network");
	}

	// 是否单据类型函数
	private boolean isOrderCategoryFunction(Item item) {
		// Either of these functions is treated as returning one of the order-category keys above.
		if (isFunctionSimple(item, "com.vellelia.erp.mm.purchase.MigoFormula.getDicFromOrderCategory")) {
			return true;
		}
		if (isFunctionSimple(item, "com.vellelia.erp.fi.voucher.VoucherFormula.getOrderItemKey")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取指定Item中包含的函数，没有嵌套
	 * 
	 * @param item
	 * @param funName
	 * @return
	 */
	public static List<Item> getFunctionItems(Item item, String funName) {
		List<Item> items = new ArrayList<Item>();
		// A matching call is returned without searching its own arguments, so a call nested inside
		// another matching call is not found.
		if (isFunctionSimple(item, funName)) {
			items.add(item);
		} else { 
			int index = item.getRule().getIndex();
			// Calls to other functions are searched argument by argument, using the same factor 2
			// + 2i layout.
			if (index == 19) {
				int length = (item.getChildCount() - 2) / 2;
				for (int i = 0; i < length; i++) {
					Item P = item.getFactor(2 + i * 2);
					items.addAll(getFunctionItems(P, funName));
				}
			} 
			// Parenthesised and negated expressions hold their operand at factor 1; binary
			// operators hold operands at factors 0 and 2. Constants, variables and other rule
			// kinds add nothing.
			if (index == 7 || index == 8) {// 单括号，负号 
				Item E = item.getFactor(1);
				items.addAll(getFunctionItems(E, funName));
			} else if (isTowParamaOpt(item)){
				// 包括算术运算符，关系和逻辑运算符，赋值运算符,二元运算符
				Item E1 = item.getFactor(0);
				Item E2 = item.getFactor(2);
				items.addAll(getFunctionItems(E1, funName));
				items.addAll(getFunctionItems(E2, funName));
			}
		}
		return items;
	}
	
	/**
	 * 是否"+", "-", "*", "/"等二元运算符
	 * @param item
	 * @return
	 */
	private static boolean isTowParamaOpt(Item item) {
		int index = item.getRule().getIndex();
		// Rule indices 2 to 6 and 9 to 16 count as binary operators.
		if (index == 2 || index == 3 || index == 4 || index == 5 || index == 6 
				|| index == 9 || index == 10 || index == 10 || index == 10 
				|| index == 11 || index == 12 || index == 13 || index == 14
				|| index == 15 || index == 16 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否指定的函数，没有嵌套
	 * @param item
	 * @param funName
	 * @return
	 */
	private static boolean isFunctionSimple(Item item, String funName) {
		// Only a function call node (rule 19) can match, and the full lexical value of its name
		// must equal funName exactly.
		if (item.getRule().getIndex() == 19 && item.getFactor(0).getFullLexValue().equals(funName)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取数据映射中的公式
	 * @throws Exception 
	 */
	private Map<String, String> collectFormulas(ERPMetaMap metaMap) throws Exception {
		// LinkedHashMap keeps collection order, which becomes the order of messages; an equal key
		// would overwrite the earlier formula.
		Map<String, String> items = new LinkedHashMap<>();
		
		ERPMetaSourceTableCollection sourceTableCollection = metaMap.getSourceTableCollection();
		for (ERPMetaSourceTable erpMetaSourceTable : sourceTableCollection) {
			for (MetaSourceField erpMetaSourceField : erpMetaSourceTable) {
				int type = erpMetaSourceField.getType();
				// Only type 1 source fields hold formulas; fields of other types are not analysed.
				if (1 == type) { // 公式类型
					String definition = erpMetaSourceField.getDefinition();
					if (StringUtil.isBlankOrNull(definition)) {
						continue;
					}
					String key = "源单" + erpMetaSourceTable.getKey() + "|" + erpMetaSourceField.getKey();
					items.put(key, definition);
				}
			}
		}
		
		return items;
	}
		
	/**
	 * 获取表单中的公式
	 * @throws Exception 
	 */
	private Map<String, String> collectFormulas(MetaForm metaForm) throws Exception {
		Map<String, String> items = new LinkedHashMap<>();
		
		// All field-level formulas come from the form's lookup index, with at most one entry per
		// kind and field, except for CheckRule.
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		
		// 字段属性公式
		Collection<String> fieldKeys = idLookup.getFieldKeys();
		for (String fieldKey : fieldKeys) {
			if (StringUtil.isBlankOrNull(fieldKey)) {
				continue;
			}
			// 默认值公式
			String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			if (!StringUtil.isBlankOrNull(defaultFormulaValue)) {
				String key = "字段" + fieldKey + " DefaultFormulaValue";
				items.put(key, defaultFormulaValue);
			}
			
			// 只读公式
			String enable = idLookup.getEnable(fieldKey);
			if (!StringUtil.isBlankOrNull(enable)) {
				String key = "字段" + fieldKey + " Enable";
				items.put(key, enable);
			}
			
			// 可见公式
			String visible = idLookup.getVisible(fieldKey);
			if (!StringUtil.isBlankOrNull(visible)) {
				String key = "字段" + fieldKey + " Visible";
				items.put(key, visible);
			}
			
			// ValueChanged事件
			String valueChanged = idLookup.getValueChangedByFieldKey(fieldKey);
			if (!StringUtil.isBlankOrNull(valueChanged)) {
				String key = "字段" + fieldKey + " ValueChanged";
				items.put(key, valueChanged);
			}
			
			// CheckRule公式
			List<String> checkRulesByFieldKey = idLookup.getCheckRuleByFieldKey(fieldKey);
			// Numbering counts only non-blank rules, while the suffix depends on the full list
			// size: [r1, "", r2] gives CheckRule1 and CheckRule2, and a single rule gives a plain
			// CheckRule.
			int checkRuleIndex = 0;
			for (String checkRule : checkRulesByFieldKey) {
				if (!StringUtil.isBlankOrNull(checkRule)) {
					checkRuleIndex++;
					String key = "字段" + fieldKey + " CheckRule" + (checkRulesByFieldKey.size() > 1 ? String.valueOf(checkRuleIndex) : "");
					items.put(key, checkRule);
				}
			}
			
			// OnClick事件表达式
			String onClick = idLookup.getOnClickByFieldKey(fieldKey);
			if (!StringUtil.isBlankOrNull(onClick)) {
				String key = "字段" + fieldKey + " OnClick";
				items.put(key, onClick);
			}
		}
		
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		if (macroCollection != null) {
			for (MetaMacro metaMacro : macroCollection) {
				String metaMacroKey = metaMacro.getKey();
				String content = metaMacro.getContent();
				if (!StringUtil.isBlankOrNull(content)) {
					// Macro keys carry their own prefix, so they cannot collide with keys that
					// start with 字段.
					String key = "宏公式 " + metaMacroKey + " ";
					items.put(key, content);
				}
			}
		}
		
		MetaBaseScript onLoad = metaForm.getOnLoad();
		if (onLoad != null && !StringUtil.isBlankOrNull(onLoad.getContent())) {
			String content = onLoad.getContent();
			if (!StringUtil.isBlankOrNull(content)) {
				String key = "OnLoad事件" + "  ";
				items.put(key, content);
			}
		}
		
		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		if (onPostShow != null && !StringUtil.isBlankOrNull(onPostShow.getContent())) {
			String content = onPostShow.getContent();
			if (!StringUtil.isBlankOrNull(content)) {
				String key = "OnPostShow事件" + "  ";
				items.put(key, content);
			}
		}
		
		// 表格可见、只读、删除前公式
		List<MetaGrid> metaGrids = idLookup.getMetaGrids();
		// Without grids, the field, macro and form event formulas collected so far are returned as
		// they are.
		if (metaGrids == null) {
			return items;
		}
		
		for (MetaGrid metaGrid : metaGrids) {
			String gridKey = metaGrid.getKey();
			
			// 只读公式
			String enable = metaGrid.getEnable();
			if (!StringUtil.isBlankOrNull(enable)) {
				String key = "表格" + gridKey + " Enable";
				items.put(key, enable);
			}
			
			// 可见公式
			String visible = metaGrid.getVisible();
			if (!StringUtil.isBlankOrNull(visible)) {
				String key = "表格" + gridKey + " Visible";
				items.put(key, visible);
			}

			MetaBaseScript onRowDelete = metaGrid.getOnRowDelete();
			if (onRowDelete != null && !StringUtil.isBlankOrNull(onRowDelete.getContent())) {
				String content = onRowDelete.getContent();
				// Grid event keys start with the grid key rather than the 表格 prefix used for
				// Enable and Visible.
				String key = metaGrid.getKey() + " OnRowDelete事件 " + " ";
				items.put(key, content);
			}

			MetaBaseScript rowDelete = metaGrid.getRowDelete();
			if (rowDelete != null && !StringUtil.isBlankOrNull(rowDelete.getContent())) {
				String content = rowDelete.getContent();
				String key = metaGrid.getKey() + " RowDelete事件 " + " ";
				items.put(key, content);
			}
		}
		
		return items;
	}
	
	/**
	 * 写入结果文件
	 * @throws IOException 
	 */
	public static void write(String path) throws IOException {
		BufferedWriter bw = null;

		try {
			File file = new File(path);
			// UTF-8 is set explicitly, so the Chinese message text is written the same whatever
			// the platform's default encoding; an existing file is overwritten.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			// Errors come before warnings, and each buffer already begins with the header line
			// added by checkDictProp.
			bw.write(errors.toString());
			bw.write(warnings.toString());
			bw.flush();
		} finally {
			// 关闭资源
			if (bw != null) {
				bw.close();
			}
		}
	}

}
