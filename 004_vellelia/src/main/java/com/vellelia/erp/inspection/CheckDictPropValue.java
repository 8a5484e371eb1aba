/*
 * Scans form and data-map metadata for formulas that call GetDictValue or GetDictOID, and checks
 * that the data object and property each call names actually exist. checkDictProp walks every
 * form, skipping extended, excluded and I18N forms, then every ERPMetaMap in the custom list.
 * collectFormulas turns each source into an ordered map from a readable label to formula text, and
 * each formula is parsed into a syntax tree. getFunctionItems finds the matching calls, and each
 * call's data-object argument is resolved to one or more keys, from constants, form-field default
 * formulas, known helper functions, IIF/IIFS branches or a macro. checkOneDictPropValue then
 * checks the data object, table and column, and each form's or map's messages go to
 * ErpToolUtils.addResult in one batch.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.reducevaluechange.FormulaDeparser;
import com.vellelia.erp.tool.reducevaluechange.FormulaFormat;
import com.vellelia.erp.tool.reducevaluechange.FormulaUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The only state is the static exclusion map, so nothing carries over between runs of execute.
 */
public class CheckDictPropValue implements ICheckTool {

	@Override
	public String getCheckName() {
		return "字典相关公式的属性值检查";
	}
	
	/**
	 * Maps a field, macro or grid key to the form keys whose formulas under that key are left out
	 * of collection. Lookups go by exact key and exact form key, so a key shared by many forms is
	 * excluded only in the forms listed. The double-brace initializer builds an anonymous HashMap
	 * subclass once, when the class loads.
	 */
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {
		{
			put("CompanyCodeID", new ArrayList<String>(Arrays.asList("MaintanceValuationGroup")));
			put("AccountChartID", new ArrayList<String>(Arrays.asList("MaintanceValuationGroup")));
			put("Macro_GetCaption", new ArrayList<String>(Arrays.asList("EnhancementPointActive")));
			put("Macro_LoadDataByEntry", new ArrayList<String>(Arrays.asList("ReportShow")));
			put("ProductionMaintainceNo", new ArrayList<String>(Arrays.asList("MM_PickingList_Filter")));
			put("Comp_SaleOrderBillID", new ArrayList<String>(Arrays.asList("MM_PurchaseRequisition", "MM_PurchaseOrder", "MM_ComponentBill","PP_PlanOrder")));
			put("SrcDoNumber", new ArrayList<String>(Arrays.asList("MM_MSEG")));
			put("Macro_GetHeadFieldVisibleByHead", new ArrayList<String>(Arrays.asList("MM_MSEG")));
			put("Macro_GetDtlFieldVisibleByHead", new ArrayList<String>(Arrays.asList("MM_MSEG")));
			put("PRTStdQuantityUnitID", new ArrayList<String>(Arrays.asList("PM_MaintenanceOrder", "PP_ProductionOrder", "PP_UseProductResourceTool")));
			put("Macro_GetScheduleTypeField", new ArrayList<String>(Arrays.asList("PM_MaintenanceOrder")));
			put("SetAssemblyStatus", new ArrayList<String>(Arrays.asList("PP_ChangeBOMGroup","PP_MaterialBOM")));
			put("Macro_GetSchedulingProfileValue", new ArrayList<String>(Arrays.asList("PP_MRP_MaterialImpl_1","PP_MRP_MaterialImpl_2","PP_MRP_MaterialImpl_3")));
			put("Macro_GetSchedulingProfileEnable", new ArrayList<String>(Arrays.asList("PP_MRP_MaterialImpl_1","PP_MRP_MaterialImpl_2","PP_MRP_MaterialImpl_3")));
			put("AccountCode", new ArrayList<String>(Arrays.asList("FI_MultiCorpAnalysisBalance")));
			put("ValuationAreaID", new ArrayList<String>(Arrays.asList("CO_ActiveMaterialLedger", "CO_ActiveCostComponentSplit")));
		}
	};

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		this.checkDictProp(metaFactory);
	}
	
	/**
	 * Forms are checked first, then data maps, and each form or map produces its own result batch
	 * keyed by its project.
	 */
	public void checkDictProp(IMetaFactory metaFactory) throws Throwable { 
		MetaFormList formList = metaFactory.getMetaFormList();
		Iterator<MetaFormProfile> iterator = formList.iterator();
		while (iterator.hasNext()) {
			MetaFormProfile metaFormProfile = iterator.next();
			String projectKey = metaFormProfile.getProject().getKey();
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			// A form whose extend value is set is skipped, so only forms with no extend value are
			// checked.
			if (!StringUtil.isBlankOrNull(metaForm.getExtend())) {
				continue;
			}
			
			// 检查处理排除表单
			if (this.exclude(projectKey)) {
				continue;
			}
			
			// 处理I18N表单
			if (this.isI18N(metaFactory, metaForm.getKey())) {
				continue;
			}
			
			this.checkDictPropValue(metaFactory, metaForm);
		}
	
		// A null custom list means no data maps are checked, and entries that are not ERPMetaMap
		// are ignored.
		List<KeyPairMetaObject> customList = metaFactory.getCustomList();
		
		if (customList != null) {
			for (KeyPairMetaObject keyPairMetaObject : customList) {
				if (keyPairMetaObject instanceof ERPMetaMap) {
					ERPMetaMap metaMap = (ERPMetaMap)keyPairMetaObject;
					this.checkDictPropValue(metaFactory, metaMap);
				}
			}
		}
	}

	/**
	 * Data-map variant: the formulas come from source fields, and with no form available,
	 * data-object arguments that refer to form fields or function calls cannot be resolved.
	 */
	private void checkDictPropValue(IMetaFactory metaFactory, ERPMetaMap metaMap) throws Throwable {
		Map<String, String> formulas = collectFormulas(metaMap);
		String projectKey = metaMap.getProject().getKey();
		ArrayList<Object> resultList = new ArrayList<Object>();
		for (Map.Entry<String, String> item : formulas.entrySet()) {
			String key = item.getKey();
			String formula = item.getValue();
			if (StringUtil.isBlankOrNull(formula)) {
				continue;
			}
			
			// The parser is only used to build a syntax tree; nothing is evaluated here.
			Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
			SyntaxTree syntaxTree = null;
			try {
				syntaxTree = parser.parse(formula);
			}catch(Exception e) {
				// A parse failure is reported as an error for this formula only; syntaxTree stays
				// null and the loop moves on to the next formula.
				resultList.add(new StringBuilder().append("错误： ").append("数据映射 ").append(metaMap.getKey()).append(" 中 ").append(key).append("中的公式 ").append(formula).append("解析错误").append("\n").toString());
			}
			if (syntaxTree == null) {
				continue;
			}
			
			this.checkDictPropValue(metaFactory, null, metaMap, key, formula, syntaxTree, resultList);
		}
		// Called even when resultList is empty, so every data map gets a result batch.
		ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
	}

	/**
	 * Form variant; it differs from the data-map variant only in where the formulas come from and
	 * in the wording of the messages.
	 */
	private void checkDictPropValue(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		Map<String, String> formulas = collectFormulas(metaForm);
		String projectKey = metaForm.getProject().getKey();
		ArrayList<Object> resultList = new ArrayList<Object>();
		for (Map.Entry<String, String> item : formulas.entrySet()) {
			String key = item.getKey();
			String formula = item.getValue();
			if (StringUtil.isBlankOrNull(formula)) {
				continue;
			}
			
			Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
			SyntaxTree syntaxTree = null;
			try {
				syntaxTree = parser.parse(formula);
			}catch(Exception e) {
				resultList.add(new StringBuilder().append("错误： ").append("表单 ").append(metaForm.getKey()).append(" 中 ").append(key).append("中的公式 ").append(formula).append("解析错误").append("\n").toString());
			}
			if (syntaxTree == null) {
				continue;
			}
			
			// The map argument is null here, which later makes the messages name the form rather
			// than a data map.
			this.checkDictPropValue(metaFactory, metaForm, null, key, formula, syntaxTree, resultList);
		}
		ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
	}
	
	/**
	 * Splits the formula into statements and checks each statement twice, once for GetDictValue
	 * calls and once for GetDictOID calls.
	 */
	private void checkDictPropValue(IMetaFactory metaFactory, MetaForm metaForm, ERPMetaMap metaMap, String key, String formula,
			SyntaxTree syntaxTree, ArrayList<Object> resultList) throws Throwable {
		try {
			// key metaForm或者metaMap key的值
			// 针对公式中所有方法进行处理
			FormulaFormat format = FormulaFormat.parse(formula, syntaxTree);
			
			// Only top-level statements are returned; calls nested inside them are found later by
			// getFunctionItems.
			List<Item> items = FormulaUtil.getStatements(syntaxTree.getRoot());
			for (Item item : items){
				checkDictPropValue(metaFactory, metaForm, metaMap, key, item, format, "GetDictValue", resultList);
				checkDictPropValue(metaFactory, metaForm, metaMap, key, item, format, "GetDictOID", resultList);
			}
		} catch (Exception e) {
			// Any exception from resolving one formula, including the RuntimeException thrown for
			// a multi-statement ItemKey default formula, is printed to stderr and ends the check
			// of that formula only. Messages already added to resultList are kept.
			System.err.println(e.getMessage() + "解析错误的公式:" + formula);
		}
	}
	
	/**
	 * Checks every call to funName inside one statement. For each call it resolves the candidate
	 * data objects and the constant property key, then checks each pair or records why it cannot.
	 */
	private void checkDictPropValue(IMetaFactory metaFactory, MetaForm metaForm, ERPMetaMap metaMap, String key, Item item, FormulaFormat format,
			String funName, ArrayList<Object> resultList) throws Throwable {
		// metaForm is null only for data maps, so the label names whichever of the two is present.
		String objectDesc = metaForm == null ? new StringBuilder("数据映射 ").append(metaMap.getKey()).toString() : new StringBuilder("表单 ").append(metaForm.getKey()).toString();
		
		// 收集所有的指定函数
		List<Item> getDictValueItems = getFunctionItems(item, funName);
		for (Item getDictValueItem : getDictValueItems) {
			// 获取对象参数
			Set<String> dataObjectKeys  = getDataObjectKeys(metaFactory, metaForm, getDictValueItem, funName, resultList);

			// 获取具体的属性字段
			String propKey = getPropKey(getDictValueItem, funName);

			// 原始公式,方便进行处理
			String itemFormula = FormulaDeparser.deParse(getDictValueItem);

			// With no resolvable data object, the properties Code, Name, TRight and TLeft are
			// accepted silently; any other property, including an unresolved one, produces a
			// warning.
			if (dataObjectKeys == null || dataObjectKeys.size() == 0) {
				if (propKey != null && ("Code".equals(propKey) || "Name".equals(propKey) || "TRight".equals(propKey) || "TLeft".equals(propKey))) {
					continue;
				}
				
				resultList.add(new StringBuilder().append("警告： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的数据对象参数无法确定具体的值，可能不正确，请检查").append("\n").toString());
				continue;
			}
			
			// Reached only when data objects are known; a non-constant property argument cannot be
			// checked, so a warning is recorded.
			if (propKey == null) {
				resultList.add(new StringBuilder().append("警告： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的属性参数无法确定具体的值，可能不正确，请检查").append("\n").toString());
				continue;
			}
			
			// With one candidate, a mismatch is an error. With several candidates, such as
			// branches of an IIF, each mismatch is only a warning, because at run time just one
			// branch may apply.
			if (dataObjectKeys.size() == 1) {
				String dataObjectKey  = dataObjectKeys.iterator().next();
				this.checkOneDictPropValue(metaFactory, key, objectDesc, itemFormula, dataObjectKey, propKey, false, resultList);				
			} else {
				for (String dataObjectKey : dataObjectKeys) {
					this.checkOneDictPropValue(metaFactory, key, objectDesc, itemFormula, dataObjectKey, propKey, true, resultList);
				}
			}
		}
	}
	
	/**
	 * Verifies one data-object/property pair in order: non-blank key, data object registered,
	 * table present, column present. The first failure adds one message and returns. isWarning
	 * only chooses the warning or error prefix and wording.
	 */
	private void checkOneDictPropValue(IMetaFactory metaFactory, String key, String objectDesc, String itemFormula, String dataObjectKey, String propKey, 
			boolean isWarning, ArrayList<Object> resultList) throws Throwable {
		if (StringUtil.isBlankOrNull(dataObjectKey)) {
			if (isWarning) {
				resultList.add(new StringBuilder().append("警告： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的数据对象").append(dataObjectKey).append("存在空值,可能不正确，请检查").append("\n").toString());
			} else {
				resultList.add(new StringBuilder().append("错误： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的数据对象").append(dataObjectKey).append("存在空值").append("\n").toString());
			}
			return;
		}
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		// The data object is looked up in the factory's data-object list; a missing key is
		// reported instead of being fetched.
		if (!dataObjectList.containsKey(dataObjectKey)) {
			if (isWarning) {
				resultList.add(new StringBuilder().append("警告： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的数据对象").append(dataObjectKey).append("不存在").append("\n").toString());
			} else {
				resultList.add(new StringBuilder().append("错误： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的数据对象").append(dataObjectKey).append("不存在").append("\n").toString());
			}
			return;
		}
		MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
		String tableKey = null;
		String colKey = null;
		// A property of the form Table.Column names its table explicitly: "Head.Code" gives table
		// "Head" and column "Code". The split is at the first dot only, so "A.B.C" gives table "A"
		// and column "B.C".
		int pos = propKey.indexOf('.');
		if (pos > 0) {
			tableKey = propKey.substring(0, pos);
			colKey = propKey.substring(pos + 1);
		} else {
			// Without a dot, or with a leading dot (position 0), the whole property is taken as a
			// column of the main table, so ".Code" is looked up as column ".Code".
			MetaTable mainTable = dataObject.getMainTable();
			if (mainTable == null) {
				if (isWarning) {
					resultList.add(new StringBuilder().append("警告： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
							.append("的数据对象").append(dataObjectKey).append("主表不存在").append("\n").toString());
				} else {
					resultList.add(new StringBuilder().append("错误： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
							.append("的数据对象").append(dataObjectKey).append("主表不存在").append("\n").toString());
				}
				return;
			}
			tableKey = mainTable.getKey();
			colKey = propKey;
		}
		
		// A table named in the property that is not part of this data object is reported, not
		// looked up further.
		MetaTable table = dataObject.getTable(tableKey);
		if (table == null) {
			if (isWarning) {
				resultList.add(new StringBuilder().append("警告： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的数据对象").append(dataObjectKey).append("表").append(tableKey).append("不存在").append("\n").toString());
			} else {
				resultList.add(new StringBuilder().append("错误： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的数据对象").append(dataObjectKey).append("表").append(tableKey).append("不存在").append("\n").toString());
			}
			return;
		}
		
		// The column must be a key of the table; finding it is the only outcome that adds no
		// message.
		if (!table.containsKey(colKey)) {
			if (isWarning) {
				resultList.add(new StringBuilder().append("警告： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的数据对象").append(dataObjectKey).append("的表").append(tableKey).append("中不存在数据库字段").append(colKey).append("\n").toString());
			} else {
				resultList.add(new StringBuilder().append("错误： ").append(objectDesc).append(" 中 ").append(key).append("中的公式 ").append(itemFormula)
						.append("的数据对象").append(dataObjectKey).append("的表").append(tableKey).append("中不存在数据库字段").append(colKey).append("\n").toString());
			}
			return;
		}
	}
	
	/**
	 * Returns the constant property name for a supported function, or null when the argument is
	 * not a constant or the function is neither GetDictValue nor GetDictOID.
	 */
	private String getPropKey(Item item, String funName) {
		if ("GetDictValue".equals(funName)) {
			return getGetDictValuePropKey(item); 
		}
		
		if ("GetDictOID".equals(funName)) {
			return getGetDictOIDPropKey(item); 
		}
		
		return null;
	}
	
	/**
	 * Returns the candidate data-object keys for one call. A null from the resolver becomes an
	 * empty set, so callers only test for emptiness.
	 */
	private Set<String> getDataObjectKeys(IMetaFactory metaFactory, MetaForm metaForm, Item item, String funName, ArrayList<Object> resultList) throws Throwable {
		if (!"GetDictValue".equals(funName) && !"GetDictOID".equals(funName)) {
			return Collections.emptySet();
		}
		
		List<String> dataObjectKeys = getGetDictValueDataObjectKey(metaFactory, metaForm, item, resultList);
		if (dataObjectKeys == null) {
			return Collections.emptySet();
		} 
		
		// Duplicates are dropped but order is kept: IIF branches that both yield "A" give a set of
		// size one, and a mismatch is then reported as an error, not a warning.
		return new LinkedHashSet<>(dataObjectKeys);
	}
	
	/**
	 * For GetDictOID the property is read from factor 4, the second argument; only a constant
	 * (rule 17) yields a name.
	 */
	private String getGetDictOIDPropKey(Item item) {
		Item operand = item.getFactor(4);
		if (operand.getRule().getIndex() != 17) {
			//非常量
			return null;
		}
		
		return operand.getFactor(0).getLexValue();
	}

	/**
	 * For GetDictValue the property is read from factor 6, the third argument; only a constant
	 * (rule 17) yields a name.
	 */
	private String getGetDictValuePropKey(Item item) {
		Item operand = item.getFactor(6);
		if (operand.getRule().getIndex() != 17) {
			//非常量
			return null;
		}
		
		return operand.getFactor(0).getLexValue();
	}
	
	/**
	 * Resolves the first argument (factor 2), which both dictionary functions share. A constant
	 * gives itself. A form field (rule 18) is resolved through that field's DefaultFormulaValue. A
	 * function call (rule 19) is resolved directly. Anything else gives an empty list.
	 */
	private List<String> getGetDictValueDataObjectKey(IMetaFactory metaFactory, MetaForm metaForm, Item item, ArrayList<Object> resultList) throws Throwable {
		Item operand = item.getFactor(2);
		int index = operand.getRule().getIndex();
		if (index == 17) {
			//常量
			return Arrays.asList(operand.getFactor(0).getLexValue());
		}

		if (index == 18) {
			// Rule 18 names a field of the form, which data maps do not have, so nothing can be
			// resolved there.
			if (metaForm == null) {
				// 对应的表单为NULL,忽略类型为表单字段ItemKey的值处理
				return Collections.emptyList();
			}
			
			String fieldKey = operand.getFactor(0).getLexValue();
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			// An unknown field key gives no candidates instead of an error, and the call is then
			// treated as unresolved.
			if (!idLookup.containFieldKey(fieldKey)) {
				return Collections.emptyList();
			}
			
			// 获取fieldKey的DefaultFormulaValue并对其进行解析,如果是函数方法的参数,则返回其结果
			String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			// The field's default formula is assumed to compute the data-object key, so that
			// formula is parsed and resolved in its place.
			return getFunctionItemKey(metaFactory, metaForm, fieldKey, defaultFormulaValue, resultList);
		} else if(index == 19 && metaForm != null) {
			// 函数调用,解析函数得到ItemKey
			return getFunctionItemKey(metaFactory, metaForm, "", operand, resultList);
		} else {
			// Covers every other operand kind, and rule 19 when no form is available.
			return Collections.emptyList();
		}
	}
	
	/**
	 * Parses a formula string, such as a field default or a macro body, and resolves its single
	 * statement. A parse error adds an error message and returns an empty list.
	 */
	private List<String> getFunctionItemKey(IMetaFactory metaFactory, MetaForm metaForm, String itemKeyFieldKey, String itemKeyDefaultFormulaValue, ArrayList<Object> resultList) throws Throwable {
		String formKey = metaForm.getKey();
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		
		SyntaxTree syntaxTree = null;
		try {
			// 公式生成语法树
			syntaxTree = parser.parse(itemKeyDefaultFormulaValue);
		}catch(Exception e) {
			resultList.add(new StringBuilder().append("错误： ").append("表单").append(formKey).append("动态字典ItemKey 字段 ").append(itemKeyFieldKey).append(" 中的默认值公式 ").append(itemKeyDefaultFormulaValue).append("解析错误").append("\n").toString());
		}
		if (syntaxTree == null) {
			return Collections.emptyList();
		}
		
		// 获取所有的语句
		List<Item> statements = FormulaUtil.getStatements(syntaxTree.getRoot());
		// Exactly one statement is required. Zero or several statements throw, which aborts the
		// whole enclosing formula's check in the catch of the statement-level method.
		if (statements == null || statements.size() != 1) {
			throw new RuntimeException("");
		}
		
		Item item = statements.get(0);
		return getFunctionItemKey(metaFactory, metaForm,itemKeyFieldKey, item, resultList);
	}
	
	/**
	 * Resolves a function-call item to data-object keys by recognizing known functions. It returns
	 * an empty list when the call is recognized but its arguments are not constants, and null when
	 * nothing recognized it, including a recognized macro that resolved to nothing.
	 */
	private List<String> getFunctionItemKey(IMetaFactory metaFactory, MetaForm metaForm, String itemKeyFieldKey, Item item, ArrayList<Object> resultList) throws Throwable {
		// The two order-category functions can return any of a fixed set of keys, so all of them
		// are candidates.
		if (isOrderCategoryFunction(item)) {
			return this.getOrderCategoryItemKeys();
		}
		
		// The partner-number function is treated as yielding either Customer or Vendor.
		if (isFunctionSimple(item, "com.vellelia.erp.mm.masterdata.PartnersFormula.getPartnerNumberKey")) {
			return Arrays.asList("Customer", "Vendor");
		}
		
		if (isFunctionSimple(item, "com.vellelia.erp.basis.dictionary.DictionaryFunction.getDicKeyForBill")) {
			Item operand1 = item.getFactor(2);
			Item operand2 = null;
			// Factor 6 is read only when the call has more than six children; with fewer, no show
			// field is used.
			if (item.getChildCount() > 6) {
				operand2 = item.getFactor(6);
			}			

			int index = operand1.getRule().getIndex();
			if (index != 17) {
				return Collections.emptyList();
			}
			
			if (operand2 != null) {
				int index2 = operand2.getRule().getIndex();
				if (index2 != 17) {
					return Collections.emptyList();
				}
			}
			
			String billKey = operand1.getFactor(0).getLexValue();
			String showField = "";
			if (operand2 != null) {
				showField = operand2.getFactor(0).getLexValue();
			}
			String dicKey = null;
			// The key is built from the constant arguments: bill key "A" alone gives "A__Dic", and
			// "A" with show field "B" gives "A__B__Dic".
			if (StringUtil.isBlankOrNull(showField)) {
				dicKey = new StringBuilder().append(billKey).append("__Dic").toString();
			} else {
				dicKey = new StringBuilder().append(billKey).append("__").append(showField).append("__Dic").toString();
			}
			return Arrays.asList(dicKey);
		}
		
		// Both the bill key (factor 2) and the table key (factor 6) must be constants; "A" and "T"
		// give "A__T__LineItems".
		if (isFunctionSimple(item, "com.vellelia.erp.basis.dictionary.DictionaryFunction.getDicKeyForBillLineItemByTableName")) {
			Item operand1 = item.getFactor(2);
			Item operand2 = item.getFactor(6);
			
			int index1 = operand1.getRule().getIndex();
			if (index1 != 17) {
				return Collections.emptyList();
			} 
			
			int index2 = operand2.getRule().getIndex();
			if (index2 != 17) {
				return Collections.emptyList();
			} 
			
			String billKey = operand1.getFactor(0).getLexValue();
			String tableKey = operand2.getFactor(0).getLexValue();
			String dicKey = new StringBuilder().append(billKey).append("__").append(tableKey).append("__LineItems").toString();
			return Arrays.asList(dicKey);
		}
		
		// IIFS的奇数位参数为各分支的返回值
		if (isFunctionSimple(item, "IIFS")) {
			// With n arguments at factors 2, 4, 6…, the child count is 2n+2, so length is n. For
			// IIFS(c1, v1, c2, v2) length is 4, and the odd indexes 1 and 3 pick v1 and v2.
			int length = (item.getChildCount() - 2) / 2;
			List<String> itemKeys = new ArrayList<String>(length / 2);
			for (int i = 0; i < length; i++) {
				// Even positions hold conditions, which never name a data object.
				if (i % 2 == 0) {
					continue;
				}
				
				Item operand = item.getFactor(2 + i * 2);
				int index = operand.getRule().getIndex();
				if (index == 17) {
					//常量
					String itemKey =  operand.getFactor(0).getLexValue();
					itemKeys.add(itemKey);
				} else if(index == 19) {
					List<String> tmpItemKeys = getFunctionItemKey(metaFactory, metaForm, itemKeyFieldKey, operand, resultList);
					// A nested call that nothing recognized makes the whole IIFS unresolvable,
					// giving an empty list.
					if(tmpItemKeys == null) {
						return Collections.emptyList();
					}
					
					itemKeys.addAll(tmpItemKeys);
				} else {
					// Any branch value that is neither a constant nor a call makes the whole IIFS
					// unresolvable.
					return Collections.emptyList();
				}
			}
			
			return itemKeys;
		}
		
		// IIF除条件外的参数为返回值
		if (isFunctionSimple(item, "IIF")) {
			// IIF(cond, a, b) has length 3; index 0 is the condition and indexes 1 and 2 are the
			// two results.
			int length = (item.getChildCount() - 2) / 2;
			
			List<String> itemKeys = new ArrayList<String>(2);
			for (int i = 0; i < length; i++) {
				if (i == 0) {
					continue;
				}
				
				Item operand = item.getFactor(2 + i * 2);
				int index = operand.getRule().getIndex();
				// Unlike IIFS, a branch that is neither a constant nor a call is skipped, not
				// treated as fatal, so the other branch can still supply keys.
				if (index == 17) {
					//常量
					String itemKey =  operand.getFactor(0).getLexValue();
					itemKeys.add(itemKey);
				} else if(index == 19) {
					List<String> tmpItemKeys = getFunctionItemKey(metaFactory, metaForm, itemKeyFieldKey, operand, resultList);
					if(tmpItemKeys == null) {
						return Collections.emptyList();
					}
					
					itemKeys.addAll(tmpItemKeys);
				}
			}
			
			return itemKeys;
		}
		
		// Only this macro is expanded: its body is looked up for the form and resolved as a
		// formula of its own.
		List<String> macroNames = Arrays.asList("Macro_GetIdentityItemKey");
		List<String> itemKeys = new ArrayList<String>();
		for (String macroName : macroNames) {
			if (!isFunctionSimple(item, macroName)) {
				continue;
			}
			
			// 解析宏内容得到ItemKey
			MetaMacro metaMacro = MacroUtils.findMacro(metaFactory, metaForm, macroName);
			// A macro that cannot be found or has a blank body contributes nothing, and the list
			// stays empty.
			if (metaMacro == null) {
				continue;
			}
			
			String content = metaMacro.getContent();
			if (StringUtil.isBlankOrNull(content)) {
				continue;
			}
			
			List<String> macroItemKeys = getFunctionItemKey(metaFactory, metaForm, itemKeyFieldKey, content, resultList);
			if (macroItemKeys == null || macroItemKeys.isEmpty()) {
				continue;
			}
			
			itemKeys.addAll(macroItemKeys);
		}
		
		// null, not an empty list, signals that no known function matched.
		return !itemKeys.isEmpty() ? itemKeys: null;	
	}
	
	/**
	 * Fixed candidates for the two order-category functions; every one is checked, and mismatches
	 * are warnings because there are several.
	 */
	private List<String> getOrderCategoryItemKeys() {
		return Arrays.asList("CO_CostOrder", "CO_ProductionOrder__Dic", "QM_QualityManagementOrder", "PP_ProductionOrder__Dic", "PM_MaintenanceOrder__Dic", "PS_Network");
	}
	
	/**
	 * Matches by the full qualified function name as written in the formula.
	 */
	private boolean isOrderCategoryFunction(Item item) {
		if (isFunctionSimple(item, "com.vellelia.erp.mm.purchase.MigoFormula.getDicFromOrderCategory")) {
			return true;
		}
		
		if (isFunctionSimple(item, "com.vellelia.erp.fi.voucher.VoucherFormula.getOrderItemKey")) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Collects every call to funName reachable through call arguments, rules 7 and 8 (operand at
	 * factor 1) and binary operators. A matching call is returned without searching its own
	 * arguments, so a call nested inside another matching call is not collected.
	 */
	public static List<Item> getFunctionItems(Item item, String funName) {
		List<Item> items = new ArrayList<Item>();
		if (isFunctionSimple(item, funName)) {
			items.add(item);
		} else {
			int index = item.getRule().getIndex();
			// A non-matching call is searched argument by argument using the same factor layout as
			// the IIF handling.
			if (index == 19) {
				int length = (item.getChildCount() - 2) / 2;
				for (int i = 0; i < length; i++) {
					Item operand = item.getFactor(2 + i * 2);
					items.addAll(getFunctionItems(operand, funName));
				}
			}
			if (index == 7 || index == 8) {
				Item expr = item.getFactor(1);
				items.addAll(getFunctionItems(expr, funName));
			} else if (isTowParamaOpt(item)) {
				Item left = item.getFactor(0);
				Item right = item.getFactor(2);
				items.addAll(getFunctionItems(left, funName));
				items.addAll(getFunctionItems(right, funName));
			}
		}
		return items;
	}

	/**
	 * True for the binary-operator rules listed above, whose operands sit at factors 0 and 2.
	 */
	private static boolean isTowParamaOpt(Item item) {
		//>=--2
		//>--3
		//<=--4
		//<--5
		//<>--6
		//+--9
		//---10
		//*--11
		///--12
		//&&--13
		//||--14
		//==--15
		//!=--16
		int index = item.getRule().getIndex();
		if (index != 2 && index != 3 && index != 4 && index != 5 && index != 6 && 
			index != 9 && index != 10 && index != 11 && index != 12 && index != 13 && index != 14 && index != 15 && index != 16) {
			return false;
		}
		
		return true;
	}

	/**
	 * A call matches only when the rule is 19 and factor 0's full lexical value equals the name
	 * exactly; there is no case folding or short-name matching.
	 */
	private static boolean isFunctionSimple(Item item, String funName) {
		if (item.getRule().getIndex() == 19) {
			if (item.getFactor(0).getFullLexValue().equals(funName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only source fields of type 1 with a non-blank definition are taken. The label combines
	 * source table and field key, and LinkedHashMap keeps metadata order for the report.
	 */
	private Map<String, String> collectFormulas(ERPMetaMap metaMap) throws Exception {
		Map<String, String> items = new LinkedHashMap<String, String>();
		ERPMetaSourceTableCollection sourceTableCollection = metaMap.getSourceTableCollection();
		for (ERPMetaSourceTable erpMetaSourceTable : sourceTableCollection) {
			for (MetaSourceField erpMetaSourceField : erpMetaSourceTable) {
				int type = erpMetaSourceField.getType();
				if (1 == type) {
					String definition = erpMetaSourceField.getDefinition();
					if (StringUtil.isBlankOrNull(definition)) {
						continue;
					}
					
					// 公式放入，key为源单表Key|字段Key
					String key = new StringBuilder().append("源单").append(erpMetaSourceTable.getKey()).append("|").append(erpMetaSourceField.getKey()).toString();
					items.put(key , definition);		
				}
			}
		}
		
		return items;
	}
	
	/**
	 * Gathers field, macro, form-event and grid formulas under readable labels, in that order. The
	 * same label put twice keeps only the later formula.
	 */
	private Map<String, String> collectFormulas(MetaForm metaForm) throws Exception {
		Map<String, String> items = new LinkedHashMap<String, String>();
		
		// 字段DefaultFormulaValue,Enable,Visibale,ValueChanged,CheckRule,OnClick值
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		Collection<String> fieldKeys = idLookup.getFieldKeys();
		for (String fieldKey : fieldKeys) {
			boolean isExclude = false;
			// A field is skipped only when this form is listed for that field key in EXCLUDE_MAP.
			if (EXCLUDE_MAP.get(fieldKey) != null) {
				List<String> excludeList = EXCLUDE_MAP.get(fieldKey);
				for (String exclude : excludeList) {
					if (metaForm.getKey().equals(exclude)) {
						isExclude = true;
						break;
					}
				}
			}
			if (isExclude || StringUtil.isBlankOrNull(fieldKey)) {
				continue;
			}
			
			// DefaultFormulaValue
			String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			if (!StringUtil.isBlankOrNull(defaultFormulaValue)) {
				String key = new StringBuilder().append("字段").append(fieldKey).append(" DefaultFormulaValue").toString();
				items.put(key, defaultFormulaValue);
			}
			
			String enable = idLookup.getEnable(fieldKey);
			if (!StringUtil.isBlankOrNull(enable)) {
				String key = new StringBuilder().append("字段").append(fieldKey).append(" Enable").toString();
				items.put(key, enable);
			}
			
			String visible = idLookup.getVisible(fieldKey);
			if (!StringUtil.isBlankOrNull(visible)) {
				String key = new StringBuilder().append("字段").append(fieldKey).append(" Visible").toString();
				items.put(key, visible);
			}
			
			String valueChanged = idLookup.getValueChangedByFieldKey(fieldKey);
			if (!StringUtil.isBlankOrNull(valueChanged)) {
				String key = new StringBuilder().append("字段").append(fieldKey).append(" ValueChanged").toString();
				items.put(key, valueChanged);
			}
			
			// Numbering counts only non-blank rules, but a suffix is added whenever the list has
			// more than one entry: ["a", "", "b"] gives CheckRule1 and CheckRule2, ["a"] gives
			// plain CheckRule, and ["", "a"] gives CheckRule1.
			List<String> checkRulesByFieldKey = idLookup.getCheckRuleByFieldKey(fieldKey);
			int checkRuleIndex = 0;
			for (String checkRule : checkRulesByFieldKey) {
				if (!StringUtil.isBlankOrNull(checkRule)) {
					checkRuleIndex++;
					String key = new StringBuilder().append("字段").append(fieldKey).append(" CheckRule")
							.append(checkRulesByFieldKey.size() > 1 ? String.valueOf(checkRuleIndex) : "").toString();
					items.put(key, checkRule);
				}
			}
			
			String onClick = idLookup.getOnClickByFieldKey(fieldKey);
			if (!StringUtil.isBlankOrNull(onClick)) {
				String key = new StringBuilder().append("字段").append(fieldKey).append(" OnClick").toString();
				items.put(key, onClick);
			}
		}
		
		// 表单中宏中公式
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		// Macro bodies are checked like any formula, with the same per-form exclusion by macro
		// key.
		if (macroCollection != null) {
			for (MetaMacro metaMacro : macroCollection) {
				String metaMacroKey = metaMacro.getKey();
				String content = metaMacro.getContent();
				
				boolean isExclude = false;
				if (EXCLUDE_MAP.get(metaMacroKey) != null) {
					List<String> excludeList = EXCLUDE_MAP.get(metaMacroKey);
					for (String exclude : excludeList) {
						if (metaForm.getKey().equals(exclude)) {
							isExclude = true;
							break;
						}
					}
				}
				if (isExclude || StringUtil.isBlankOrNull(content)) {
					continue;
				}
				
				// 公式放入，key宏Key名称
				String key = new StringBuilder().append("宏公式 ").append(metaMacroKey).append(" ").toString();
				items.put(key, content);
			}
		}
		
		// 表单OnLoad事件中内容
		MetaBaseScript onLoad = metaForm.getOnLoad();
		// The event is taken only when it exists and has non-blank content.
		if (onLoad != null && !StringUtil.isBlankOrNull(onLoad.getContent())) {
			String content = onLoad.getContent();
			if (!StringUtil.isBlankOrNull(content)) {
				// 公式放入，key为事件名称
				String key = new StringBuilder().append("OnLoad事件").append("  ").toString();
				items.put(key, content);
			}
		}
		
		// 表单OnPostShow事件中内容
		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		if (onPostShow != null && !StringUtil.isBlankOrNull(onPostShow.getContent())) {
			String content = onPostShow.getContent();
			if (!StringUtil.isBlankOrNull(content)) {
				// 公式放入，key为事件名称
				String key = new StringBuilder().append("OnPostShow事件").append("  ").toString();
				items.put(key, content);
			}
		}
		
		// 表格的Enable,Visible以及OnRowDelete事件和RowDelete事件的公式
		List<MetaGrid> metaGrids = idLookup.getMetaGrids();
		if (metaGrids != null) {
			for(MetaGrid metaGrid : metaGrids) {	
				String gridKey = metaGrid.getKey();
				// Grid exclusion uses the grid key in EXCLUDE_MAP, the same rule as for fields and
				// macros.
				if (EXCLUDE_MAP.get(gridKey) != null && EXCLUDE_MAP.get(gridKey).contains(metaForm.getKey())) {
					continue;
				}
				
				String enable = metaGrid.getEnable();
				if (!StringUtil.isBlankOrNull(enable)) {
					String key = new StringBuilder().append("表格").append(gridKey).append(" Enable").toString();
					items.put(key, enable);
				}
				
				String visible = metaGrid.getVisible();
				if (!StringUtil.isBlankOrNull(visible)) {
					String key = new StringBuilder().append("表格").append(gridKey).append(" Visible").toString();
					items.put(key, visible);
				}

				MetaBaseScript onRowDelete = metaGrid.getOnRowDelete();
	    		if (onRowDelete != null && !StringUtil.isBlankOrNull(onRowDelete.getContent())) {
					String content = onRowDelete.getContent();
					// 公式放入，key为表格Key + 事件名称
					String key = new StringBuilder().append(metaGrid.getKey()).append(" OnRowDelete事件 ").append(" ").toString();
					// Row-delete event labels start with the grid key, so two grids' events stay
					// separate entries.
					items.put(key, content);
	    		}
	    		
	    		MetaBaseScript rowDelete = metaGrid.getRowDelete();
	    		if (rowDelete != null && !StringUtil.isBlankOrNull(rowDelete.getContent())) {
					String content = rowDelete.getContent();
					// 公式放入，key为表格Key + 事件名称
					String key = new StringBuilder().append(metaGrid.getKey()).append(" RowDelete事件 ").append(" ").toString();
					items.put(key, content);
	    		}
			}
		}

		return items;
	}
}
