/*
 * Runs variant-configuration dependencies for the characteristic row being edited in a document,
 * and checks selection conditions and preconditions across a characteristic table. Each entry
 * point reads the current row's parent classification, characteristic and value. It then gathers
 * released dependency references from a configuration profile, a classification header, a
 * characteristic header or a classification detail value, and hands each one to evalDependency. A
 * dependency with a variant table finds the matching table line and writes its non-key values
 * through vc_SetValue formulas; any other dependency has its source text renamed by
 * getRealSourceCode and is evaluated as a formula in the mid context. While the dependencies run,
 * the characteristic table is filtered to the current row's CategoryTypeID, and the evaluation
 * entry points restore the earlier filter in a finally block.
 */
package com.vellelia.erp.pp.vc;

import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid;
import com.vellelia.erp.billentity.EPP_DependencyReference_Head;
import com.vellelia.erp.billentity.EPP_VariantTablesDtl;
import com.vellelia.erp.billentity.EPP_VariantTablesValue;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.PP_Dependency;
import com.vellelia.erp.billentity.PP_DependencyStatus;
import com.vellelia.erp.billentity.PP_MaterialConfigProfile;
import com.vellelia.erp.billentity.PP_VariantTables;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Formula functions bound to the document context passed to the constructor; every method works
 * through the inherited _context, getDocument() and getMidContext().
 */
public class VariantConfigurationFormula extends EntityContextAction {

	public VariantConfigurationFormula(RichDocumentContext context) {
		super(context);
	}

	// 物料配置文件_过程中
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void execMaterialConfigProfile4Procedure(Long matConfProfileID) throws Throwable {
		// Uses the default field keys of the characteristic grid and runs the profile's header
		// dependencies for the current row.
		String parentClassificationKey = "ParentClassificationID", characteristicKey = "CharacteristicID", valueKey = "CharacteristicValue";
		evalDocumentDependencies(matConfProfileID, parentClassificationKey, characteristicKey, valueKey);
	}

	// 物料配置文件_过程中
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void execMaterialConfigProfile4Procedure(Long matConfProfileID, String prefix) throws Throwable {
		// Same as the overload above, but each key gets the prefix; for example, prefix "X" gives
		// XParentClassificationID, XCharacteristicID and XCharacteristicValue.
		String parentClassificationKey = prefix + "ParentClassificationID", characteristicKey = prefix + "CharacteristicID", valueKey = prefix
				+ "CharacteristicValue";
		evalDocumentDependencies(matConfProfileID, parentClassificationKey, characteristicKey, valueKey);
	}

	// 变式表_检查变式表数据
	// 变式表中必须存在关键特性,表内存在数据后,变式表不可修改
	// 变式表中必须存在非关键特性，
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkVariantTableData() throws Throwable {
		// The checks run in order, so a table with no details reports the missing key
		// characteristic first, and the value-row check is reached only when both kinds of detail
		// exist.
		PP_VariantTables entity = PP_VariantTables.parseEntity(this._context);
		if (0 == entity.epp_variantTablesDtls("KeyField", 1).size()) {
			throw new Exception("变式表中必须存在关键特性!");
		}
		if (0 == entity.epp_variantTablesDtls("KeyField", 0).size()) {
			throw new Exception("变式表中必须存在非关键特性!");
		}
		// Once any value row exists the check fails, whatever was changed.
		if (0 != entity.epp_variantTablesValues().size()) {
			throw new Exception("变式表内容中已经存在数据，不允许修改!");
		}
	}

	/**
	 * Runs the dependencies on the header of a material configuration profile for the current
	 * characteristic row. It does nothing for a profile ID of zero or less, for a form of another
	 * source key, for a profile without header references, or when the row lacks a classification,
	 * a characteristic or a value.
	 */
	private void evalDocumentDependencies(Long matConfProfileID, String parentClassificationKey, String characteristicKey, String valueKey) throws Throwable {
		// 如果id无效直接返回
		if (matConfProfileID <= 0) {
			return;
		}

		RichDocument doc = getDocument();
		MetaForm meta = doc.getMetaForm();
		// The source key of the form's metadata scopes the call: only
		// SD_MaterialVariantConfiguration runs profile dependencies.
		String sourceKey = ERPMetaFormUtil.getSourceKey(meta);

		// 非物料变式配置单据不处理
		if (!sourceKey.equalsIgnoreCase("SD_MaterialVariantConfiguration")) {
			return;
		}

		// 依赖引用信息 Entity
		PP_MaterialConfigProfile matConfProf = PP_MaterialConfigProfile.load(_context, matConfProfileID);
		// Profile header references are used as stored, without the type filter and
		// DependencyOrderBy sort applied to classification and characteristic references.
		List<EPP_DependencyReference_Head> headDRHeaders = matConfProf.epp_dependencyReference_Heads();
		if (0 == headDRHeaders.size()) {
			return;
		}

		// The characteristic field key resolves to its grid table, and that table's current
		// bookmark picks the row whose three values are read.
		String tableKey = IDLookup.getIDLookup(meta).getTableNameByFieldKey(characteristicKey);
		int currBookMark = doc.getCurrentBookMark(tableKey);
		Long parentClassificationID = TypeConvertor.toLong(doc.getValue(parentClassificationKey, currBookMark));
		Long characteristicID = TypeConvertor.toLong(doc.getValue(characteristicKey, currBookMark));
		String strValue = TypeConvertor.toString(doc.getValue(valueKey, currBookMark));

		// Each missing input ends the call silently: an ID of zero or less, or a value that
		// BatchCodeUtils treats as empty.
		if (parentClassificationID <= 0) {
			return;
		}
		if (characteristicID <= 0) {
			return;
		}
		if (BatchCodeUtils.characteristicValueIsEmpty(strValue)) {
			return;
		}

		DataTable dt = doc.getDataTable(tableKey);
		String oldFilter = dt.getFilter();
		// The category type comes from the table's current row before filtering, so the filter is
		// built around that row and the dependency formulas see only rows of the same category
		// type.
		Long cateTypeID = dt.getLong(dt.getBookmark(), "CategoryTypeID");
		dt.setFilter("CategoryTypeID==" + cateTypeID);
		dt.filter();

		// The finally block puts the previous filter back even when a dependency throws, so later
		// code sees the table as before.
		try {
			for (EPP_DependencyReference_Head header : headDRHeaders) {
				PP_Dependency dpdc = PP_Dependency.load(_context, header.getHead_PP_DependencyID());
				// Unreleased dependencies are skipped instead of failing the call.
				if (!isDependencyReleased(dpdc)) {
					continue;
				}
				evalDependency(getMidContext(), dpdc, characteristicKey, characteristicID, strValue);
			}
		} finally {
			dt.setFilter(oldFilter);
			dt.filter();
		}
		// Reached only when references existed and all inputs were present; flags
		// EMM_BillCharacteristic as dirty after the dependencies have run.
		getDocument().addDirtyTableFlag("EMM_BillCharacteristic");
	}

	/**
	 * Delegates with the default field keys.
	 */
	public void execClassification4Procedure() throws Throwable {
		String parentClassificationKey = "ParentClassificationID", characteristicKey = "CharacteristicID", valueKey = "CharacteristicValue";
		this.execClassification4Procedure(parentClassificationKey, characteristicKey, valueKey);
	}

	// 物料分类_过程中
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void execClassification4Procedure(String parentClassificationKey, String characteristicKey, String valueKey) throws Throwable {
		// Same flow as the profile path, but the references come from the header of the row's
		// parent classification, and there is no source-key check.
		RichDocument doc = getDocument();
		MetaForm meta = doc.getMetaForm();
		String tableKey = IDLookup.getIDLookup(meta).getTableNameByFieldKey(characteristicKey);
		int currBookMark = doc.getCurrentBookMark(tableKey);
		Long parentClassificationID = TypeConvertor.toLong(doc.getValue(parentClassificationKey, currBookMark));
		Long characteristicID = TypeConvertor.toLong(doc.getValue(characteristicKey, currBookMark));
		String strValue = TypeConvertor.toString(doc.getValue(valueKey, currBookMark));

		if (parentClassificationID <= 0) {
			return;
		}
		if (characteristicID <= 0) {
			return;
		}
		if (BatchCodeUtils.characteristicValueIsEmpty(strValue)) {
			return;
		}
		// Type 4 also keeps type-3 references; both are sorted by DependencyOrderBy, so they run
		// in that order.
		List<EPP_DependencyReference_Head> dpdcReferHeaders = getClassificationHeads(MM_Classification.load(_context, parentClassificationID), 4);
		if (dpdcReferHeaders.size() == 0) {
			return;
		}

		DataTable dt = doc.getDataTable(tableKey);
		String oldFilter = dt.getFilter();
		Long cateTypeID = dt.getLong(dt.getBookmark(), "CategoryTypeID");
		dt.setFilter("CategoryTypeID==" + cateTypeID);
		dt.filter();

		try {
			for (EPP_DependencyReference_Head header : dpdcReferHeaders) {
				PP_Dependency dpdc = PP_Dependency.load(_context, header.getHead_PP_DependencyID());
				if (!isDependencyReleased(dpdc)) {
					continue;
				}
				evalDependency(getMidContext(), dpdc, characteristicKey, characteristicID, strValue);
			}
		} finally {
			dt.setFilter(oldFilter);
			dt.filter();
		}
		getDocument().addDirtyTableFlag("EMM_BillCharacteristic");
	}

	// 特性值_过程中
	public void execCharacteristic4Procedure() throws Throwable {
		String parentClassificationKey = "ParentClassificationID", characteristicKey = "CharacteristicID", valueKey = "CharacteristicValue";
		this.execCharacteristic4Procedure(parentClassificationKey, characteristicKey, valueKey);
	}

	// 特性值_过程中
	public void execCharacteristic4Procedure(String parentClassificationKey, String characteristicKey, String valueKey) throws Throwable {
		// Characteristic header references run first, then those on the classification detail
		// value. Each part reads the row and filters the table on its own, so an early return in
		// one does not stop the other.
		evalCharacteristicHeadDependencies(characteristicKey, valueKey);
		evalClassificationCharacteristicDependencies(parentClassificationKey, characteristicKey, valueKey);
	}

	// 特性依赖引用_过程中
	private void evalCharacteristicHeadDependencies(String characteristicKey, String valueKey) throws Throwable {
		// Needs only the characteristic and value of the current row; unlike the classification
		// paths it ignores the parent classification.
		RichDocument doc = getDocument();
		MetaForm meta = doc.getMetaForm();
		String tableKey = IDLookup.getIDLookup(meta).getTableNameByFieldKey(characteristicKey);
		int currBookMark = doc.getCurrentBookMark(tableKey);
		Long characteristicID = TypeConvertor.toLong(doc.getValue(characteristicKey, currBookMark));
		String strValue = TypeConvertor.toString(doc.getValue(valueKey, currBookMark));
		if (characteristicID <= 0) {
			return;
		}
		if (BatchCodeUtils.characteristicValueIsEmpty(strValue)) {
			return;
		}
		// References of types 3 and 4 on the characteristic's own header, sorted by
		// DependencyOrderBy.
		List<EPP_DependencyReference_Head> dpdcReferHeaders = getCharacteristicHeads(MM_Characteristic.load(_context, characteristicID), 4);
		if (dpdcReferHeaders.size() == 0) {
			return;
		}

		DataTable dt = doc.getDataTable(tableKey);
		String oldFilter = dt.getFilter();
		Long cateTypeID = dt.getLong(dt.getBookmark(), "CategoryTypeID");
		dt.setFilter("CategoryTypeID==" + cateTypeID);
		dt.filter();

		try {
			for (EPP_DependencyReference_Head header : dpdcReferHeaders) {
				PP_Dependency dpdc = PP_Dependency.load(_context, header.getHead_PP_DependencyID());
				if (!isDependencyReleased(dpdc)) {
					continue;
				}
				evalDependency(getMidContext(), dpdc, characteristicKey, characteristicID, strValue);
			}
		} finally {
			dt.setFilter(oldFilter);
			dt.filter();
		}
		getDocument().addDirtyTableFlag("EMM_BillCharacteristic");
	}

	// 分类类特性依赖引用_过程中
	private void evalClassificationCharacteristicDependencies(String pntClsfKey, String characteristicKey, String valueKey) throws Throwable {
		RichDocument doc = getDocument();
		MetaForm meta = doc.getMetaForm();
		String tableKey = IDLookup.getIDLookup(meta).getTableNameByFieldKey(characteristicKey);
		int currBookMark = doc.getCurrentBookMark(tableKey);
		Long pntClsfID = TypeConvertor.toLong(doc.getValue(pntClsfKey, currBookMark));
		Long characteristicID = TypeConvertor.toLong(doc.getValue(characteristicKey, currBookMark));
		String strValue = TypeConvertor.toString(doc.getValue(valueKey, currBookMark));
		if (pntClsfID <= 0) {
			return;
		}
		if (characteristicID <= 0) {
			return;
		}
		if (BatchCodeUtils.characteristicValueIsEmpty(strValue)) {
			return;
		}

		// The references are chosen by the entered value, which is looked up either among the
		// classification's allowed values or among the characteristic's values; see
		// getClassificationGridDependencies.
		List<EPP_DependencyReference_Grid> gridDRHeaders = getClassificationGridDependencies(MM_Classification.load(_context, pntClsfID), MM_Characteristic
				.load(_context, characteristicID), strValue, 4);
		// No matching value, or no grid reference of type 3 or 4, ends the call here.
		if (gridDRHeaders.size() == 0) {
			return;
		}

		DataTable dt = doc.getDataTable(tableKey);
		String oldFilter = dt.getFilter();
		Long cateTypeID = dt.getLong(dt.getBookmark(), "CategoryTypeID");
		dt.setFilter("CategoryTypeID==" + cateTypeID);
		dt.filter();

		try {
			for (EPP_DependencyReference_Grid grid : gridDRHeaders) {
				// Grid references carry the dependency ID directly instead of a head dependency
				// ID.
				PP_Dependency dpdc = PP_Dependency.load(_context, grid.getDependencyID());
				if (!isDependencyReleased(dpdc)) {
					continue;
				}
				evalDependency(getMidContext(), dpdc, characteristicKey, characteristicID, strValue);
			}
		} finally {
			dt.setFilter(oldFilter);
			dt.filter();
		}
		getDocument().addDirtyTableFlag("EMM_BillCharacteristic");
	}

	public Object evalDependency(RichDocumentContext mainEnv, PP_Dependency dependency, String keyName) throws Throwable {
		// Passes characteristic 0 and a null value, so only a formula dependency yields a result;
		// a variant-table dependency returns null.
		return evalDependency(mainEnv, dependency, keyName, 0L, null);
	}

	// 执行相关性(保存时无特性值 & 变式表 & 公式)
	public Object evalDependency(RichDocumentContext mainEnv, PP_Dependency dependency, String keyName, Long characteristicID, String strValue)
			throws Throwable {
		// A positive PP_VariantTablesID selects the variant-table path. Otherwise SourceCodeText
		// is renamed for keyName and evaluated in mainEnv, and the formula's result is returned.
		if (dependency.getPP_VariantTablesID() > 0) {
			// 执行变式表
			applyVariantTable(mainEnv, dependency, keyName, characteristicID, strValue, dependency.getPP_VariantTablesID());
			return null;
		} else {
			// 执行计算公式
			return mainEnv.evalFormula(getRealSourceCode(dependency.getSourceCodeText(), keyName), "相关性执行");
		}
	}

	// 应用变式表
	private void applyVariantTable(RichDocumentContext mainEnv, PP_Dependency dependency, String keyName, Long characteristicID, String strValue, Long variantTableID)
			throws Throwable {
		// Finds the single table line whose key values match the document: the entered value for
		// the current characteristic, plus each other key characteristic's value read through
		// vc_GetValue. Value rows are grouped into lines by Sequence.
		PP_VariantTables variantTablerhd = PP_VariantTables.load(_context, variantTableID);

		// 1. 确定关键特性是当前特性
		List<EPP_VariantTablesDtl> keyFields = variantTablerhd.epp_variantTablesDtls("KeyField", 1);
		// Returns when the current characteristic is not a key field of the table, so entering a
		// non-key value never drives the table.
		List<EPP_VariantTablesDtl> findRes = EntityUtil.filter(keyFields, EntityUtil.toMap("CharacteristicID", characteristicID));
		if (0 == findRes.size()) {
			return;
		}

		// 2. 寻找符合条件的一条关键特性行
		List<EPP_VariantTablesValue> vrntTblValues = variantTablerhd.epp_variantTablesValues();
		// Candidates are the cells of the current key that hold exactly the entered value; their
		// Sequence numbers name the candidate lines.
		List<EPP_VariantTablesValue> selTblValuesList = EntityUtil.filter(vrntTblValues, EntityUtil.toMap("CharacteristicID", characteristicID,
				"CharacteristicValue", strValue));
		if (0 == selTblValuesList.size()) {
			return;
		}

		// 3. 取所有关键特性值
		Map<Long, String> keyValuesInfo = new HashMap<Long, String>();
		// Builds one value per key characteristic. The entered value is used for the current key;
		// every other key uses the string that vc_GetValue returns for its characteristic code.
		for (EPP_VariantTablesDtl dtl : keyFields) {
			Long keyId = dtl.getCharacteristicID();
			if (keyId.equals(characteristicID)) {
				keyValuesInfo.put(keyId, strValue);
			} else {
				// 调用公式 vc_GetValue(keyCharcteristic)
				MM_Characteristic cstc = MM_Characteristic.load(_context, keyId);
				// The formula text also goes through getRealSourceCode, so vc_GetValue is renamed
				// for the key just as in dependency formulas.
				Object rtnObj = mainEnv.evalFormula(getRealSourceCode("vc_GetValue(" + cstc.getCode() + ")", keyName), "相关性执行");
				keyValuesInfo.put(keyId, TypeConvertor.toString(rtnObj));
			}
		}

		// 再次取值，有值才可能会找到行
		for (Long keyField : keyValuesInfo.keySet()) {
			// 其他关键特性只保留同一行(Sequence)也有其单据值的行
			if (!keyField.equals(characteristicID)) {
				// Keeps a candidate only if its Sequence also has a cell for this other key with
				// the document's value. Example: candidates in Sequences 2 and 5, with this key's
				// value found in Sequences 5 and 7, leave only Sequence 5.
				List<EPP_VariantTablesValue> keyValues = EntityUtil.filter(vrntTblValues, EntityUtil.toMap("CharacteristicID", keyField,
						"CharacteristicValue", keyValuesInfo.get(keyField)));
				List<EPP_VariantTablesValue> kept = new ArrayList<EPP_VariantTablesValue>();
				for (EPP_VariantTablesValue selValue : selTblValuesList) {
					for (EPP_VariantTablesValue keyValue : keyValues) {
						if (selValue.getSequence() == keyValue.getSequence()) {
							kept.add(selValue);
							break;
						}
					}
				}
				selTblValuesList = kept;
				// Returning once no candidate is left skips the remaining keys, since no line can
				// match.
				if (0 == selTblValuesList.size()) {
					return;
				}
			}
		}

		// Exactly one value row must match the key values. All value rows sharing its Sequence
		// form one table line. Zero matches have already returned, and two or more mean the key
		// values repeat, which throws. For example, if the match is in Sequence 3, every value
		// with Sequence 3 is read and each non-key one is written back.
		if (1 == selTblValuesList.size()) {
			List<EPP_VariantTablesValue> vrntTblTheKeyFields = variantTablerhd.epp_variantTablesValues("Sequence", selTblValuesList.get(0).getSequence());
			for (EPP_VariantTablesValue dtl : vrntTblTheKeyFields) {
				Long associatedKeyID = dtl.getCharacteristicID();
				// A characteristic counts as key here only when exactly one key detail names it.
				if (isUniqueKeyField(variantTablerhd, associatedKeyID)) {
					continue;
				}
				// 调用公式 vc_SetValue(characteristic,{value})
				MM_Characteristic cstc = MM_Characteristic.load(_context, associatedKeyID);
				// The cell value is wrapped in braces as vc_SetValue(code,{value}) and renamed for
				// the key before it is evaluated.
				mainEnv.evalFormula(getRealSourceCode("vc_SetValue(" + cstc.getCode() + ",{" + dtl.getCharacteristicValue() + "})", keyName), "相关性执行");
			}
		} else {
			// The message names the table by its code name.
			throw new Exception("变式表(" + variantTablerhd.getCodeName() + ")中存在重复的关键特性值!");
		}
	}

	// 判断是否是关键特性
	private boolean isUniqueKeyField(PP_VariantTables variantTablerhd, Long keyId) throws Throwable {
		List<EPP_VariantTablesDtl> variantTablesDtl = variantTablerhd.epp_variantTablesDtls();
		// Counts detail rows with KeyField 1 for this characteristic; any count other than one,
		// including zero, returns false.
		return 1 == EntityUtil.filter(variantTablesDtl,
				EntityUtil.toMap("KeyField", 1, "CharacteristicID", keyId)).size();
	}

	@FunctionSetValue
	public void execCharacteristicHead4SelectCondition(String keyName) throws Throwable {
		// keyName is used as a table key; a numeric one is refused with an exception, and
		// CharacteristicID becomes the key passed to the formulas.
		if (StringUtil.isNum(keyName)) {
			throw new Exception();
		}
		this.execCharacteristicHead4SelectCondition(keyName, "CharacteristicID");
	}

	// 特性依赖引用选择条件
	@FunctionSetValue
	public void execCharacteristicHead4SelectCondition(String keyName, String keyName2) throws Throwable {
		// For each category type, checks every row whose value is empty. When that row's
		// characteristic has a released type-2 reference whose formula evaluates true, the
		// characteristic is required and the exception names it and the dependency.
		DataTable dt = getDocument().getDataTable(keyName);
		String oldFilter = dt.getFilter();
		// The map is used as a set of category types. Every row must have a positive type, or the
		// check fails before any formula runs.
		Map<Long, String> ctgTps = new HashMap<Long, String>();
		for (int i = 0; i < dt.size(); i++) {
			Long categoryTypeID = dt.getLong(i, "CategoryTypeID");
			if (categoryTypeID <= 0) {
				throw new Exception("特性对应的种类类别为空，数据错误!");
			}
			ctgTps.put(categoryTypeID, null);
		}

		for (Long ctgTpID : ctgTps.keySet()) {
			// Filtering per category type lets each formula see only rows of that type, and the
			// inner loop's indexes are positions in the filtered table.
			dt.setFilter("CategoryTypeID==" + ctgTpID);
			dt.filter();

			for (int i = 0; i < dt.size(); i++) {
				// 特性值为空
				if (!BatchCodeUtils.characteristicValueIsEmpty(dt.getString(i, "CharacteristicValue"))) {
					continue;
				}

				Long characteristicID = dt.getLong(i, "CharacteristicID");
				MM_Characteristic cstc = MM_Characteristic.load(_context, characteristicID);

				List<EPP_DependencyReference_Head> dpdcReferHeaders = getCharacteristicHeads(cstc, 2);
				if (dpdcReferHeaders.size() == 0) {
					continue;
				}
				// More than one selection condition on a characteristic header is treated as a
				// data error.
				if (dpdcReferHeaders.size() > 1) {
					throw new Exception("特性 " + cstc.getCodeName() + " 表头存在多个选择条件!");
				}

				EPP_DependencyReference_Head dpdcReferHead = dpdcReferHeaders.get(0);
				PP_Dependency dpdc = PP_Dependency.load(_context, dpdcReferHead.getHead_PP_DependencyID());
				if (!isDependencyReleased(dpdc)) {
					continue;
				}

				// keyName2 is the key used to rename vc_GetValue and vc_SetValue in the dependency
				// formula.
				Object rtnObj = evalDependency(getMidContext(), dpdc, keyName2);
				if (TypeConvertor.toBoolean(rtnObj)) {
					// 恢复原始过滤条件
					dt.setFilter(oldFilter);
					dt.filter();
					throw new Exception("相关性 " + dpdc.getCodeName() + " 中定义特性 " + cstc.getCodeName() + " 必须输入!");
				}
			}
		}

		// The filter was changed only if at least one category type was seen, so an empty table
		// keeps its filter untouched.
		if (ctgTps.size() > 0) {
			// 恢复原始过滤条件
			dt.setFilter(oldFilter);
			dt.filter();
		}
	}

	public void execCharacteristicHead4PreCondition() throws Throwable {
		this.execCharacteristicHead4PreCondition("CharacteristicID");
	}

	// 特性依赖引用前提条件
	@FunctionSetValue
	public void execCharacteristicHead4PreCondition(String keyName) throws Throwable {
		// Looks at every other row that has a positive characteristic different from the current
		// one, and loads the single type-1 reference on that characteristic's header.
		RichDocument doc = getDocument();
		// ID对照表
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = idLookup.getTableNameByFieldKey(keyName);
		String columnKey = idLookup.getColumnKeyByFieldKey(keyName);
		// This walks the other rows and evaluates each one's single released precondition under a
		// filter for that row's category type. The original filter is restored after each
		// evaluation, so the walk goes on over the same rows.
		Long currOid = doc.getCurrentOID(tableKey);
		Long characteristicID = TypeConvertor.toLong(doc.getValue(keyName, doc.getCurrentBookMark(tableKey)));
		if (characteristicID <= 0) {
			return;
		}

		// Rows are read by the column key from the ID lookup, while the current row is recognised
		// by its OID.
		DataTable dt = doc.getDataTable(tableKey);
		String oldFilter = dt.getFilter();
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getLong(i, "OID").equals(currOid)) {
				continue;
			}
			Long characteristicID2 = dt.getLong(i, columnKey);
			if (characteristicID.equals(characteristicID2)) {
				continue;
			}
			if (characteristicID2 <= 0) {
				continue;
			}
			MM_Characteristic cstc = MM_Characteristic.load(_context, characteristicID2);

			List<EPP_DependencyReference_Head> dpdcReferHeaders = getCharacteristicHeads(cstc, 1);
			if (dpdcReferHeaders.size() == 0) {
				continue;
			}
			// Two or more precondition references on one header stop the whole call.
			if (dpdcReferHeaders.size() > 1) {
				throw new Exception("特性 " + cstc.getCodeName() + " 表头存在多个前提条件!");
			}

			EPP_DependencyReference_Head dpdcReferHead = dpdcReferHeaders.get(0);
			PP_Dependency dpdc = PP_Dependency.load(_context, dpdcReferHead.getHead_PP_DependencyID());
			if (!isDependencyReleased(dpdc)) {
				continue;
			}

			dt.setFilter("CategoryTypeID==" + dt.getLong(i, "CategoryTypeID"));
			dt.filter();
			Object rtnObj = evalDependency(getMidContext(), dpdc, keyName);
			dt.setFilter(oldFilter);
			dt.filter();
			if (!TypeConvertor.toBoolean(rtnObj)) {
				Object value = dt.getObject(i, "CharacteristicValue");
				if (value != null) {
					String valStr = TypeConvertor.toString(value);
					if (valStr.equalsIgnoreCase("_")) {
					}
				}
			}
		}
		// 恢复原始过滤条件
		dt.setFilter(oldFilter);
		dt.filter();
	}

	@FunctionSetValue
	public static String getRealSourceCode(String sourceCode, String keyName) throws Throwable {
		// Renames vc_GetValue calls first and then vc_SetValue calls; replaceFunctionName comes
		// back through this method until neither name followed by an opening bracket is left.
		String string = replaceFunctionName(sourceCode, keyName, "vc_GetValue");
		return replaceFunctionName(string, keyName, "vc_SetValue");
	}

	@SuppressWarnings("deprecation")
	private static String replaceFunctionName(String sourceCode, String keyName, String funcName) throws Throwable {
		// 特性字段直接使用原公式
		if ("Characteristic_CharacteristicID".equalsIgnoreCase(keyName)) {
			return sourceCode;
		}
		// The search ignores case. The 12 characters taken from index are the name and its
		// bracket, since both vc_GetValue( and vc_SetValue( are 12 characters long.
		int index = StringUtils.indexOfIgnoreCase(sourceCode, funcName + "(");
		if (index == -1) {
			return sourceCode;
		}
		// Key CharacteristicID turns each exact occurrence into the name with 2, e.g.
		// vc_GetValue(A) becomes vc_GetValue2(A); a key that reaches the final else throws.
		String newFuncName = "";
		if ("CharacteristicID".equalsIgnoreCase(keyName)) {
			newFuncName = StringUtils.replace(sourceCode, sourceCode.substring(index, index + 12), funcName + "2(");
		} else if ("CharacteristicID".equalsIgnoreCase(keyName)) {
			newFuncName = StringUtils.replace(sourceCode, sourceCode.substring(index, index + 12), funcName + "3(");
		} else if ("CharacteristicID".equalsIgnoreCase(keyName)) {
			newFuncName = StringUtils.replace(sourceCode, sourceCode.substring(index, index + 12), funcName + "4(");
		} else if ("CharacteristicID".equalsIgnoreCase(keyName)) {
			newFuncName = StringUtils.replace(sourceCode, sourceCode.substring(index, index + 12), funcName + "5(");
		} else {
			throw new Exception();
		}

		// The rewritten text is checked again for both names. A renamed call is no longer found,
		// because a digit now stands before its bracket.
		return getRealSourceCode(newFuncName, keyName);
	}

	private boolean isDependencyReleased(PP_Dependency dpdc) throws Throwable {
		// Released means the status record's Released flag equals 1; any other value counts as not
		// released.
		PP_DependencyStatus dpdcStatus = PP_DependencyStatus.load(_context, dpdc.getDependencyStatusID());
		return dpdcStatus.getReleased() == 1 ? true : false;
	}

	// 获取头的依赖引用信息
	private List<EPP_DependencyReference_Head> getClassificationHeads(MM_Classification classification, int type) throws Throwable {
		// Type rules are those of filterHeadsByType.
		return filterHeadsByType(classification.epp_dependencyReference_Heads(), type);
	}

	// 获取头的依赖引用信息
	private List<EPP_DependencyReference_Head> getCharacteristicHeads(MM_Characteristic characteristic, int type) throws Throwable {
		return filterHeadsByType(characteristic.epp_dependencyReference_Heads(), type);
	}

	// 获取明细的依赖引用信息
	private List<EPP_DependencyReference_Grid> getClassificationGridDependencies(MM_Classification classification, MM_Characteristic characteristic, String strValue,
			int type) throws Throwable {
		List<EPP_DependencyReference_Grid> result = new ArrayList<EPP_DependencyReference_Grid>();
		// The first classification detail for the characteristic decides the lookup. With
		// OverWritten 1 the value is sought among that detail's allowed values in the
		// classification; otherwise it is sought among the characteristic's own values.
		List<EMM_ClassificationDtl> clsfDtlArray = classification.emm_classificationDtls("CharacteristicID", characteristic.getID());
		EMM_ClassificationDtl firstClsfDtl = clsfDtlArray.get(0);
		List<EPP_DependencyReference_Grid> grids = null;

		if (firstClsfDtl.getOverWritten() == 1) {
			// 取值允许值
			List<EMM_CharacteristicAllowValue> allowValues = EntityUtil.filter(classification.emm_characteristicAllowValues(),
					EntityUtil.toMap("POID", firstClsfDtl.getOID(), "AllowableValue", strValue));
			if (allowValues.size() == 0) {
				return result;
			}
			// Only the first matching allowed value is used, and its OID is the POID of the grid
			// references.
			grids = classification.epp_dependencyReference_Grids("POID",
					((EMM_CharacteristicAllowValue) allowValues.get(0)).getOID());
		} else {
			// 取值特性值
			List<EMM_CharacteristicValues> valueses = characteristic.emm_characteristicValuess("CharacteristicValue", strValue);
			if (valueses.size() == 0) {
				return result;
			}
			// Only the first matching characteristic value is used, and its OID is the POID of the
			// grid references.
			grids = characteristic.epp_dependencyReference_Grids("POID", valueses.get(0).getOID());
		}

		// 对获取到的明细按依赖类型进行结果过滤：1、2 只取同类型，3、4 一并取出并排序
		for (EPP_DependencyReference_Grid grid : grids) {
			// Grid references are filtered by the same type rules as filterHeadsByType.
			int type2 = grid.getDenpendencyType();
			switch (type) {
			case 1:
			case 2:
				if (type2 == type) {
					result.add(grid);
				}
				break;
			case 3:
			case 4:
				if (type2 == 3 || type2 == 4) {
					result.add(grid);
				}
				break;
			default:
				throw new Exception();
			}
		}

		if (type == 3 || type == 4) {
			sortGridsByOrder(result);
		}

		return result;
	}

	private List<EPP_DependencyReference_Head> filterHeadsByType(List<EPP_DependencyReference_Head> heads, int type) throws Throwable {
		// Type 1 or 2 keeps only references of that exact type; type 3 or 4 keeps both 3 and 4 and
		// sorts them by DependencyOrderBy; any other type throws. Example: references typed 1, 3,
		// 4, 3 with type 4 give the three of types 3 and 4.
		List<EPP_DependencyReference_Head> result = new ArrayList<EPP_DependencyReference_Head>();

		// 对获取到的读取表头按依赖类型过滤结果：1、2 只取同类型，3、4 一并取出并排序
		for (EPP_DependencyReference_Head head : heads) {
			int type2 = head.getDenpendencyType();
			switch (type) {
			case 1:
			case 2:
				if (type2 == type) {
					result.add(head);
				}
				break;
			case 3:
			case 4:
				if (type2 == 3 || type2 == 4) {
					result.add(head);
				}
				break;
			default:
				throw new Exception();
			}
		}

		if (type == 3 || type == 4) {
			sortHeadsByOrder(result);
		}

		return result;
	}

	private void sortHeadsByOrder(List<EPP_DependencyReference_Head> heads) throws Throwable {
		// Compares DependencyOrderBy as integers. A getter that throws prints the trace and counts
		// the pair as equal, and since Collections.sort is stable, equal orders keep their stored
		// order.
		Collections.sort(heads, new Comparator() {

			@Override
			public int compare(Object first, Object second) {
				return compareHeadOrder((EPP_DependencyReference_Head) first, (EPP_DependencyReference_Head) second);
			}

			public int compareHeadOrder(EPP_DependencyReference_Head first, EPP_DependencyReference_Head second) {
				int res = 0;
				try {
					res = Integer.valueOf(first.getDependencyOrderBy()).compareTo(Integer.valueOf(second.getDependencyOrderBy()));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return res;
			}
		});
	}

	private void sortGridsByOrder(List<EPP_DependencyReference_Grid> grids) throws Throwable {
		// Same ordering and error handling as sortHeadsByOrder, applied to grid references.
		Collections.sort(grids, new Comparator() {

			@Override
			public int compare(Object first, Object second) {
				return compareGridOrder((EPP_DependencyReference_Grid) first, (EPP_DependencyReference_Grid) second);
			}

			public int compareGridOrder(EPP_DependencyReference_Grid first, EPP_DependencyReference_Grid second) {
				int res = 0;
				try {
					res = Integer.valueOf(first.getDependencyOrderBy()).compareTo(Integer.valueOf(second.getDependencyOrderBy()));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return res;
			}
		});
	}

	public boolean checkCharacteristicHead4PreCondition() throws Throwable {
		// Delegates with the default key CharacteristicID.
		return this.checkCharacteristicHead4PreCondition("CharacteristicID");
	}

	// 特性依赖引用前提条件
	@FunctionSetValue
	public boolean checkCharacteristicHead4PreCondition(String keyName) throws Throwable {
		// Checks every other row that has a released type-1 precondition. A row conflicts when its
		// formula evaluates false while the row still holds a non-null value other than "_". All
		// conflicts are reported in one exception; with none, or with no current characteristic,
		// it returns true.
		RichDocument doc = getDocument();
		// ID对照表
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = idLookup.getTableNameByFieldKey(keyName);
		Long currOid = doc.getCurrentOID(tableKey);
		Long characteristicID = TypeConvertor.toLong(doc.getValue(keyName, doc.getCurrentBookMark(tableKey)));
		if (characteristicID <= 0) {
			return true;
		}

		// 如果存在前提依赖特性，前提条件不满足时判定特性值是否为空，不为空则报错。
		DataTable dt = doc.getDataTable(tableKey);
		String oldFilter = dt.getFilter();
		String errMsg = "";
		// The table is not filtered here, and rows are read by the field key itself rather than a
		// looked-up column key.
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getLong(i, "OID").equals(currOid)) {
				continue;
			}
			Long characteristicID2 = dt.getLong(i, keyName);
			if (characteristicID.equals(characteristicID2)) {
				continue;
			}
			if (characteristicID2 <= 0) {
				continue;
			}
			MM_Characteristic cstc = MM_Characteristic.load(_context, characteristicID2);

			List<EPP_DependencyReference_Head> dpdcReferHeaders = getCharacteristicHeads(cstc, 1);
			if (dpdcReferHeaders.size() == 0) {
				continue;
			}
			if (dpdcReferHeaders.size() > 1) {
				throw new Exception("特性 " + cstc.getCodeName() + " 表头存在多个前提条件!");
			}

			EPP_DependencyReference_Head dpdcReferHead = dpdcReferHeaders.get(0);
			PP_Dependency dpdc = PP_Dependency.load(_context, dpdcReferHead.getHead_PP_DependencyID());
			if (!isDependencyReleased(dpdc)) {
				continue;
			}

			Object rtnObj = evalDependency(getMidContext(), dpdc, keyName);
			if (!TypeConvertor.toBoolean(rtnObj)) {
				Object value = dt.getObject(i, "CharacteristicValue");
				if (value != null) {
					String valStr = TypeConvertor.toString(value);
					if (!valStr.equalsIgnoreCase("_")) {
						// Each conflict adds a leading comma, which substring(1) drops later; for
						// example ",C1 Size,C2 Color" becomes "C1 Size,C2 Color".
						errMsg += ("," + cstc.getCode() + " " + cstc.getName());
					}
				}
			}
		}
		if (errMsg.length() > 0) {
			errMsg = "设置特性值与特性 " + errMsg.substring(1) + "存在冲突";
			throw new Exception(errMsg);
		}
		return true;
	}

}
