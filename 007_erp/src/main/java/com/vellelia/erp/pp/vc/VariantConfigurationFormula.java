/*
 * Runs the variant-configuration dependencies attached to a material configuration profile, a
 * classification, a characteristic or a characteristic value, against the current row of a
 * characteristic grid in the open document. Each entry point reads the classification,
 * characteristic and value from the row at the table's current bookmark, gathers the matching
 * dependency references, keeps only released dependencies and passes each to evalDependency. A
 * dependency either runs its formula source in the mid context, after getRealSourceCode rewrites
 * vc_GetValue and vc_SetValue calls for the field key, or looks up a variant table and writes the
 * selected row back through vc_SetValue. While dependencies run, the grid's filter is narrowed to
 * one category type and restored afterwards. The precondition and selection-condition checks walk
 * the whole grid and raise messages on conflicts.
 */
package com.vellelia.erp.pp.vc;

import com.vellelia.erp.billentity.Classification;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValue;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid;
import com.vellelia.erp.billentity.EPP_DependencyReference_Head;
import com.vellelia.erp.billentity.EPP_VariantTablesDtl;
import com.vellelia.erp.billentity.EPP_VariantTablesValue;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.PP_Dependency;
import com.vellelia.erp.billentity.PP_DependencyStatus;
import com.vellelia.erp.billentity.PP_MaterialConfigProfile;
import com.vellelia.erp.billentity.PP_VariantTables;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Declares no fields of its own; every method works on the document and context held by the
 * EntityContextAction base.
 */
public class VariantConfigurationFormula extends EntityContextAction {
	
	public VariantConfigurationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Uses the default grid field keys ClassificationID, CharacteristicID and CharacteristicValue.
	 */
	public void execMaterialConfigProfile4Procedure(Long MaterialConfigProfileID) throws Throwable {
		evalMaterialConfigProfile(MaterialConfigProfileID, "ClassificationID", "CharacteristicID", "CharacteristicValue");
	}

	/**
	 * Prefixes each default key so the same logic can run on a grid whose fields carry a prefix.
	 * For example, prefix X gives XClassificationID, XCharacteristicID and XCharacteristicValue.
	 */
	public void execMaterialConfigProfile4Procedure(Long MaterialConfigProfileID, String prefix) throws Throwable {
		evalMaterialConfigProfile(MaterialConfigProfileID,prefix + "ClassificationID", prefix + "CharacteristicID", prefix
						+ "CharacteristicValue");
	}
	
	/**
	 * Validates a variant table before values are entered. It needs at least one key field, at
	 * least one non-key field and no value rows yet. The checks run in that order and throw
	 * message 001, 002 or 003 at the first failure.
	 */
	public void checkVariantTableData() throws Throwable{
		PP_VariantTables variantTables = PP_VariantTables.parseEntity(_context);
		List<EPP_VariantTablesDtl> dtlList = variantTables.epp_variantTablesDtls("IsKeyField", 1);
		if(dtlList.size() == 0){
			MessageFacade.throwException("VARIANTCONFIGURATIONFORMULA001");
		}
		List<EPP_VariantTablesDtl> dtls = variantTables.epp_variantTablesDtls("IsKeyField", 0);
		if(dtls.size() == 0){
			MessageFacade.throwException("VARIANTCONFIGURATIONFORMULA002");
		}
		List<EPP_VariantTablesValue> values = variantTables.epp_variantTablesValues();
		if(values.size()!=0){
			MessageFacade.throwException("VARIANTCONFIGURATIONFORMULA003");
		}
	}
	
	/**
	 * Evaluates the released dependencies referenced by the profile's head rows when the edited
	 * grid row has a classification, a characteristic and a non-empty value. A non-positive
	 * profile ID, a form other than SD_MaterialVariantConfiguration, or a profile with no heads
	 * returns without effect.
	 */
	private void evalMaterialConfigProfile(Long profileID, String L_fieldKey, String C_fieldKey, String V_fieldKey) throws Throwable {
		if (profileID <= 0L)
			return;
		
		RichDocument doc = getDocument();
		MetaForm form = doc.getMetaForm();
		String formKey = IDLookup.getSourceKey(form);
		if (!formKey.equalsIgnoreCase("SD_MaterialVariantConfiguration"))
			return;
		
		PP_MaterialConfigProfile profile = PP_MaterialConfigProfile.load(_context, profileID);
		List<EPP_DependencyReference_Head> heads = profile.epp_dependencyReference_Heads();
		if (heads.size() == 0)
			return;
	
		IDLookup lookup = IDLookup.getIDLookup(form);
		String tableKey = lookup.getTableNameByFieldKey(C_fieldKey);
		// All three fields are read at the bookmark of the table that holds the characteristic
		// field, so they come from the same row.
		int pos = doc.getCurrentBookMark(tableKey);//BookMark
		
		Long classificationID = TypeConvertor.toLong(doc.getValue(L_fieldKey, pos));
		Long characteristicID = TypeConvertor.toLong(doc.getValue(C_fieldKey, pos));
		String value = TypeConvertor.toString(doc.getValue(V_fieldKey, pos));
		
		if (classificationID > 0L && characteristicID > 0L) {
			if (!BatchCodeUtils.characteristicValueIsEmpty(value)) {
				DataTable dt = doc.getDataTable(tableKey);
				// The current filter is saved so the finally block can restore it even when a
				// dependency throws. The concatenation below yields a filter such as
				// CategoryTypeID==7 for a category type of 7.
				String primaryKey = dt.getFilter();
				
				Long ct = dt.getLong(dt.getBookmark(), "CategoryTypeID");
				dt.setFilter("CategoryTypeID" + "=" + "=" + ct);
				dt.filter();
				
				try {
					// Heads run in the order the profile lists them. Unlike the classification and
					// characteristic paths, they are neither filtered by dependency type nor
					// sorted.
					for (EPP_DependencyReference_Head epp_dependencyReference_Head : heads) {
						Long dependencyID = epp_dependencyReference_Head.getDependencyID();
						
						PP_Dependency dependency = PP_Dependency.load(_context, dependencyID);
						
						if (!isDependencyReleased(dependency))
							continue;
						
						evalDependency(getMidContext(), dependency, C_fieldKey, characteristicID, value);
					} 
				} finally {
					dt.setFilter(primaryKey);
					dt.filter();
				}
				
				// Reached only when the row held a complete entry; marks the characteristic table
				// as changed once the dependencies have run.
				getDocument().addDirtyTableFlag("EMM_BillCharacteristic");
			}
		}
	}

	public void execClassification4Procedure() throws Throwable {
		execClassification4Procedure("Characteristic_ClassificationID", "Characteristic_CharacteristicID",
				"Characteristic_CharacteristicValue");
	}

	/**
	 * Runs the classification's type 4 dependencies for the edited row. filterHeadsByType widens
	 * type 4 to types 3 and 4 and sorts them by their order field. Nothing happens unless the row
	 * has a classification, a characteristic and a non-empty value.
	 */
	public void execClassification4Procedure(String L_fieldKey, String C_fieldKey, String V_fieldKey) throws Throwable {
		RichDocument doc = getDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = lookup.getTableNameByFieldKey(C_fieldKey);

		int pos = doc.getCurrentBookMark(tableKey);
	
		Long classificationID = TypeConvertor.toLong(doc.getValue(L_fieldKey, pos));
		Long characteristicID = TypeConvertor.toLong(doc.getValue(C_fieldKey, pos));
		String value = TypeConvertor.toString(doc.getValue(V_fieldKey, pos));
	
		if (classificationID > 0L && characteristicID > 0L && 
			!BatchCodeUtils.characteristicValueIsEmpty(value)) {
			Classification classification = Classification.load(_context, classificationID);
			// An empty list returns before the table filter is touched, so no restore is needed.
			List<EPP_DependencyReference_Head> epp_dependencyReference_Heads = getClassificationHeads(classification, 4);
			if (epp_dependencyReference_Heads.size() == 0)
				return;
	
			DataTable dt = doc.getDataTable(tableKey);
			
			String primaryKey = dt.getFilter();
			Long ct = dt.getLong(dt.getBookmark(), "CategoryTypeID");
			
			// restrict the table to the current row's category type
			dt.setFilter("CategoryTypeID" + "=" + "=" + ct);
			dt.filter();
	
			try {
				for (EPP_DependencyReference_Head epp_dependencyReference_Head : epp_dependencyReference_Heads) {
					Long dependencyID = epp_dependencyReference_Head.getDependencyID();
					PP_Dependency dependency = PP_Dependency.load(_context, dependencyID);

					if (!isDependencyReleased(dependency)) {
						continue;
					}
					// Each dependency sees only rows of the current category type while the filter
					// is in place.
					evalDependency(getMidContext(), dependency, C_fieldKey, characteristicID, value);
				}
			} finally {
				dt.setFilter(primaryKey);
				dt.filter();
			}
			
			getDocument().addDirtyTableFlag("EMM_BillCharacteristic");

		}
	}

	public void execCharacteristic4Procedure() throws Throwable {
		execCharacteristic4Procedure("Characteristic_ClassificationID", "Characteristic_CharacteristicID",
				"Characteristic_CharacteristicValue");
	}

	/**
	 * Dependencies on the characteristic itself run before those attached to the chosen value
	 * through the classification. Both steps re-read the same row and share the same filter and
	 * dirty-flag handling.
	 */
	public void execCharacteristic4Procedure(String L_fieldKey, String C_fieldKey, String V_fieldKey) throws Throwable {
		evalCharacteristicDependencies(C_fieldKey, V_fieldKey);
		evalClassificationCharacteristic(L_fieldKey, C_fieldKey, V_fieldKey);
	}

	/**
	 * Needs only a characteristic and a non-empty value; the classification field is not read
	 * here.
	 */
	private void evalCharacteristicDependencies(String C_fieldKey, String V_fieldKey) throws Throwable {
		

		RichDocument doc = getDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = lookup.getTableNameByFieldKey(C_fieldKey);

		int pos = doc.getCurrentBookMark(tableKey);
	
		Long characteristicID = TypeConvertor.toLong(doc.getValue(C_fieldKey, pos));
		String value = TypeConvertor.toString(doc.getValue(V_fieldKey, pos));
	
		if (characteristicID <= 0L || BatchCodeUtils.characteristicValueIsEmpty(value)) {
			return;
		}
	
		MM_Characteristic characteristic = MM_Characteristic.load(_context, characteristicID);
	
		// Type 4 selects the procedure group (types 3 and 4), ordered by DependencyOrderBy.
		List<EPP_DependencyReference_Head> epp_dependencyReference_Heads = getCharacteristicHeads(characteristic, 4);
		if (epp_dependencyReference_Heads.size() == 0)
			return;
	
		DataTable dt = doc.getDataTable(tableKey);
		
		String primaryKey = dt.getFilter();
		Long ct = dt.getLong(dt.getBookmark(), "CategoryTypeID");
		
		dt.setFilter("CategoryTypeID" + "=" + "=" + ct);
		dt.filter();
	
		try {
			for (EPP_DependencyReference_Head epp_dependencyReference_Head : epp_dependencyReference_Heads) {
				Long dependencyID = epp_dependencyReference_Head.getDependencyID();
				PP_Dependency dependency = PP_Dependency.load(_context, dependencyID);
				
				if (!isDependencyReleased(dependency))
					continue;
				evalDependency(getMidContext(), dependency, C_fieldKey, characteristicID, value);
			} 
		} finally {
			dt.setFilter(primaryKey);
			dt.filter();
		}
		getDocument().addDirtyTableFlag("EMM_BillCharacteristic");
	}

	/**
	 * Runs the dependencies attached to the chosen value. getValueGrids finds them either among
	 * the classification's overwritten allowed values or among the characteristic's own values.
	 */
	private void evalClassificationCharacteristic(String L_fieldKey, String C_fieldKey, String V_fieldKey)
			throws Throwable {
		RichDocument doc = getDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = lookup.getTableNameByFieldKey(C_fieldKey);

		int pos = doc.getCurrentBookMark(tableKey);
	
		Long classificationID = TypeConvertor.toLong(doc.getValue(L_fieldKey, pos));
		Long characteristicID = TypeConvertor.toLong(doc.getValue(C_fieldKey, pos));
		String value = TypeConvertor.toString(doc.getValue(V_fieldKey, pos));
	
		if (classificationID > 0L && characteristicID > 0L && 
			!BatchCodeUtils.characteristicValueIsEmpty(value)) {
			Classification classification = Classification.load(_context, classificationID);
			MM_Characteristic characteristic = MM_Characteristic.load(_context, characteristicID);
	
			List<EPP_DependencyReference_Grid> epp_dependencyReference_Grids = getValueGrids(classification, characteristic, value, 4);
	
			if (epp_dependencyReference_Grids.size() == 0) {
				return;
			}
			
			DataTable dt = doc.getDataTable(tableKey);
			String primaryKey = dt.getFilter();
			
			Long ct = dt.getLong(dt.getBookmark(), "CategoryTypeID");
			dt.setFilter("CategoryTypeID" + "=" + "=" + ct);
			dt.filter();
	
			try {
				for (EPP_DependencyReference_Grid epp_dependencyReference_Grid : epp_dependencyReference_Grids) {
					Long dependencyID = epp_dependencyReference_Grid.getDependencyID();
					PP_Dependency dependency = PP_Dependency.load(_context, dependencyID);

					if (!isDependencyReleased(dependency)) {
						continue;
					}
					evalDependency(getMidContext(), dependency, C_fieldKey, characteristicID, value);
				}
			} finally {
				dt.setFilter(primaryKey);
				dt.filter();
			}
			
			getDocument().addDirtyTableFlag("EMM_BillCharacteristic");
		}
	}
	
	/**
	 * Used by the condition checks, which need the evaluated result. It passes characteristic ID
	 * zero and a null value, which only the variant-table branch reads.
	 */
	public Object evalDependency(RichDocumentContext midContext, PP_Dependency dependency, String C_fieldKey) throws Throwable {
		return evalDependency(midContext, dependency, C_fieldKey, Long.valueOf(0L), null);
	}

	/**
	 * Returns null when the dependency is bound to a variant table, because applying the table
	 * writes values instead of yielding one. Otherwise it returns whatever the rewritten formula
	 * evaluates to.
	 */
	public Object evalDependency(RichDocumentContext midContext, PP_Dependency dependency, String C_fieldKey, Long characteristicID, String value) throws Throwable {
		Long variantTableID = dependency.getVariantTableID();
		if (variantTableID > 0L) {
			applyVariantTable(midContext, dependency, C_fieldKey, characteristicID, value, variantTableID);
			return null;
		} 
		String sourceCode = dependency.getSourceCodeText();
		sourceCode = getRealSourceCode(sourceCode, C_fieldKey);
				
			return midContext.evalFormula(sourceCode, "相关性执行");			
		
	}

	/**
	 * Selects one row of the variant table from the current values of its key characteristics,
	 * then writes that row's remaining characteristics into the document.
	 */
	private void applyVariantTable(RichDocumentContext midContext, PP_Dependency dependency, String C_fieldKey, Long characteristicID, String value, Long vtID) throws Throwable {
		
		PP_VariantTables vt = PP_VariantTables.load(_context, vtID);
		List<EPP_VariantTablesDtl> dtlList = vt.epp_variantTablesDtls("IsKeyField", 1);
		
		// If the edited characteristic is not a key field of the table, the table is not applied.
		List<EPP_VariantTablesDtl> matchDtl = EntityUtil.filter(dtlList, EntityUtil.toMap(new Object[] {
						"CharacteristicID", characteristicID
		}));
		if (matchDtl.size() == 0){
			return;
		}
		
		// Candidate rows are value entries where the edited characteristic has the edited value;
		// each entry stands for one table row through its Sequence.
		List<EPP_VariantTablesValue> matchValue = EntityUtil.filter(vt.epp_variantTablesValues(), EntityUtil.toMap(new Object[] {
						"CharacteristicID", characteristicID,
						"CharacteristicValue", value 
		}));
	
		if (matchValue.size() == 0) 
			return;
		
		// Maps each key characteristic to the value it must match. The edited one takes the
		// incoming value; the others are read from the document with vc_GetValue.
		Map<Long, String> characteristicKey = new HashMap<>();
		
		
		for(EPP_VariantTablesDtl dtl : dtlList){
			Long dtlCharacterisiticID = dtl.getCharacteristicID();
			
			if(dtlCharacterisiticID.equals(characteristicID)){
				characteristicKey.put(dtlCharacterisiticID, value);
			}else{
				MM_Characteristic dtlC = MM_Characteristic.load(_context, dtlCharacterisiticID);
				// For example, code COLOR gives "vc_GetValue({COLOR})".
				String formula = "vc_GetValue(" + "{" + dtlC.getCode() + "}" + ")";
				formula = getRealSourceCode(formula, C_fieldKey);
				String getValue = TypeConvertor.toString(midContext.evalFormula(formula, "相关性执行")); 
	
				characteristicKey.put(dtlCharacterisiticID, getValue);
			}
		}
		
		// Each other key keeps only the rows (by Sequence) that also hold its document value.
		for(Long curKeyID : characteristicKey.keySet()){
			if(!curKeyID.equals(characteristicID)){
				List<EPP_VariantTablesValue> keyValue = EntityUtil.filter(vt.epp_variantTablesValues(), EntityUtil.toMap(new Object[] {
						"CharacteristicID",				curKeyID,
						"CharacteristicValue", 			characteristicKey.get(curKeyID)
				}));
				List<EPP_VariantTablesValue> kept = new ArrayList<EPP_VariantTablesValue>();
				for (EPP_VariantTablesValue mv : matchValue) {
					for (EPP_VariantTablesValue kv : keyValue) {
						if (mv.getSequence() == kv.getSequence()) {
							kept.add(mv);
							break;
						}
					}
				}
				matchValue = kept;
				if(matchValue.size() == 0)
					return ;
			}
		}
		
		// For example, take key fields COLOR and SIZE, with row 1 (RED, L, PRICE 10) and row 2
		// (RED, M, PRICE 12). Editing COLOR to RED yields rows 1 and 2, the document's SIZE M
		// keeps only row 2, and PRICE is set to 12. If more than one row remains, the keys do not
		// identify a single row, and message 004 names the table.
		if(matchValue.size() == 1){
			
			List<EPP_VariantTablesValue>setValueList = vt.epp_variantTablesValues("Sequence",matchValue.get(0).getSequence());
			for (EPP_VariantTablesValue curRow : setValueList) {
				Long valueCharacisiticID = curRow.getCharacteristicID();
				
				// Key characteristics keep their document values; only the chosen row's non-key
				// columns are written.
				if(isSingleKeyCharacteristic(vt,valueCharacisiticID))
					continue;
				
				MM_Characteristic valueC = MM_Characteristic.load(_context, valueCharacisiticID);
				// The code and the value are wrapped in braces. For example, code COLOR and value RED give
				// "vc_SetValue({COLOR},{RED})".
				String formula = "vc_SetValue(" + "{" + valueC.getCode() + "}" + "," + "{" + curRow.getCharacteristicValue() + "}" + ")";
				formula = getRealSourceCode(formula, C_fieldKey);
				
				midContext.evalFormula(formula, "相关性执行");
				
			} 
		}else 
			MessageFacade.throwException("VARIANTCONFIGURATIONFORMULA004", new Object[] { vt.getCodeName() });
	}

	// whether the characteristic is exactly one key field of the variant table
	private boolean isSingleKeyCharacteristic(PP_VariantTables vt,
			Long characteristicID)throws Throwable 
	{
		
		List<EPP_VariantTablesDtl> dtlList = vt.epp_variantTablesDtls();
		
		List<EPP_VariantTablesDtl> keyList = EntityUtil.filter(
				dtlList, EntityUtil.toMap(new Object[] {
				"IsKeyField",			1,
				"CharacteristicID",			characteristicID
		}));
		if(keyList.size() ==1){
			return true;
		}
		return false;
	}

	/**
	 * Rewrites vc_GetValue( and vc_SetValue( calls so the formula addresses the grid named by the
	 * field key. With Characteristic_CharacteristicID the text comes back unchanged.
	 */
	public static String getRealSourceCode(String sourceCode, String C_fieldKey) throws Throwable {
		sourceCode = rewriteFunctionCall(sourceCode, C_fieldKey, "vc_GetValue");
		sourceCode = rewriteFunctionCall(sourceCode, C_fieldKey, "vc_SetValue");
		return sourceCode;
	}

	private static String rewriteFunctionCall(String sourceCode, String C_fieldKey, String functionName) throws Throwable {
		// With the field key "Characteristic_CharacteristicID", which vc_GetValue and vc_SetValue
		// read, the source is returned unchanged.
		if ("Characteristic_CharacteristicID".equalsIgnoreCase(C_fieldKey))
			return sourceCode;
		// The search ignores case. The replaced text is the exact 12 characters found at that
		// position, which is the length of both vc_GetValue( and vc_SetValue(.
		String functionCall = functionName + "(";
		int pos = StringUtils.indexOfIgnoreCase(sourceCode, functionCall);
		if (pos == -1) {
			return sourceCode;
		}
		String newFunctionCall;
		
		// With the field key CharacteristicID, vc_GetValue( becomes vc_GetValue2(. A field key
		// that matches none of the branches throws.
		if ("CharacteristicID".equalsIgnoreCase(C_fieldKey)){
			newFunctionCall = functionName + "2" + "(";
			// StringUtils.replace changes every occurrence spelled exactly like the first match,
			// not only the first one.
			sourceCode = StringUtils.replace(sourceCode, sourceCode.substring(pos, pos + 12), newFunctionCall);
		} else if ("CharacteristicID".equalsIgnoreCase(C_fieldKey)){
			newFunctionCall = functionName + "3" + "(";
			sourceCode = StringUtils.replace(sourceCode, sourceCode.substring(pos, pos + 12), newFunctionCall);
		} else if ("CharacteristicID".equalsIgnoreCase(C_fieldKey)){
			newFunctionCall = functionName + "4" + "(";
			sourceCode = StringUtils.replace(sourceCode, sourceCode.substring(pos, pos + 12), newFunctionCall);
		} else if ("CharacteristicID".equalsIgnoreCase(C_fieldKey)){
			newFunctionCall = functionName + "5" + "(";
			sourceCode = StringUtils.replace(sourceCode, sourceCode.substring(pos, pos + 12), newFunctionCall);
		} else {
			throw new Exception();
		}
		
		// The recursion picks up occurrences spelled in another case. Each pass removes one
		// spelling, and the rewritten name no longer contains the searched text because the digit
		// sits before the parenthesis, so the recursion ends.
		sourceCode = getRealSourceCode(sourceCode, C_fieldKey);
		return sourceCode;
	}

	/**
	 * A dependency counts as released only when its status row has IsReleased equal to 1.
	 */
	private boolean isDependencyReleased(PP_Dependency dependency) throws Throwable {
		PP_DependencyStatus status = PP_DependencyStatus.load(_context, dependency.getDependencyStatusID());
		if (status.getIsReleased() == 1)
			return true;
		return false;
	}

	/**
	 * Heads attached directly to the classification, narrowed and ordered by filterHeadsByType.
	 */
	private List<EPP_DependencyReference_Head> getClassificationHeads(Classification classification, int type) throws Throwable {
		List<EPP_DependencyReference_Head> heads = classification.epp_dependencyReference_Heads();
	
		return filterHeadsByType(heads, type);
	}
	
	/**
	 * Heads attached directly to the characteristic, narrowed and ordered by filterHeadsByType.
	 */
	private List<EPP_DependencyReference_Head> getCharacteristicHeads(MM_Characteristic characteristic, int type) throws Throwable {
		List<EPP_DependencyReference_Head> heads = characteristic.epp_dependencyReference_Heads();
	
		return filterHeadsByType(heads, type);
	}

	/**
	 * Finds the dependency grid rows attached to one value of a characteristic within a
	 * classification. If the classification overwrites the characteristic, the value is looked up
	 * among the classification's allowed values for that detail row; otherwise it is looked up
	 * among the characteristic's own values. Only the first matching value is used, and no match
	 * yields an empty list.
	 */
	private List<EPP_DependencyReference_Grid> getValueGrids(Classification classification, MM_Characteristic characteristic, String value, int type) throws Throwable {
		List<EPP_DependencyReference_Grid> grids = new ArrayList<EPP_DependencyReference_Grid>();
		List<EMM_ClassificationDtl> classificationRow = classification.emm_classificationDtls("CharacteristicID", 
																									characteristic.getSOID());
		// Expects the classification to list the characteristic. The first detail row decides
		// whether its values are overwritten.
		EMM_ClassificationDtl detail = classificationRow.get(0);
		
		if (detail.getIsOverWritten() == 1 ) {//if isOverWritten
			List<EMM_CharacteristicAllowValue> allowValues = classification.emm_characteristicAllowValues(
					"POID",detail.getOID());
			allowValues = EntityUtil.filter(allowValues, EntityUtil.toMap(new Object[] {"AllowableValue", value }));
			
			if (allowValues.size() == 0)
				return grids;
			List<EPP_DependencyReference_Grid> TempGrids = classification.epp_dependencyReference_Grids("POID", allowValues.get(0).getOID());
	
			for (EPP_DependencyReference_Grid grid : TempGrids) {
				int dType = grid.getDenpendencyType();
				
				// Types 1 and 2 must match exactly, types 3 and 4 form one group, and any other
				// requested type throws.
				switch (type) {
                case 1:
				case 2:
					if (dType == type) 
						grids.add(grid);
					break;
				case 3:
				case 4:
					if ((dType == 3) || (dType == 4)) 
						grids.add(grid);
					break;
				default:
					throw new Exception();
				}
			}
		} else {
			List<EMM_CharacteristicValue> temp = characteristic.emm_characteristicValues("CharacteristicValue", value);

			if (temp.size() == 0) 
				return grids;
			List<EPP_DependencyReference_Grid> TempGrids =
					characteristic.epp_dependencyReference_Grids("POID", temp.get(0).getOID());
	
			// Same type rule as the overwritten branch, applied to the characteristic's own value
			// grids.
			for (EPP_DependencyReference_Grid grid : TempGrids) {
				int dType = grid.getDenpendencyType();
				switch (type) {
				case 1:
				case 2:
					if (dType == type) 
						grids.add(grid);
					break;
				case 3:
				case 4:
					if ((dType == 3) || (dType == 4)) 
						grids.add(grid);
					break;
				default:
					throw new Exception();
				}
			}
		}
	
		// Only the 3/4 group is ordered by DependencyOrderBy.
		if ((type == 3) || (type == 4))
			sortGridsByOrder(grids);
		return grids;
	}

	/**
	 * Applies the same type rule as getValueGrids. A request for type 4 keeps heads of type 3 and
	 * 4 and sorts them by DependencyOrderBy, while a request for type 1 keeps only type 1 heads in
	 * list order.
	 */
	private List<EPP_DependencyReference_Head> filterHeadsByType(List<EPP_DependencyReference_Head> heads, int type) throws Throwable {
		List<EPP_DependencyReference_Head> heads2 = new ArrayList<EPP_DependencyReference_Head>();

		for (EPP_DependencyReference_Head head : heads) {
			int dType = head.getDenpendencyType();
			
			switch (type) {
			case 1:
			case 2:
				if (dType == type)
					heads2.add(head);
				break;
			case 3:
			case 4:
				if ((dType == 3) || (dType == 4))
					heads2.add(head);
				break;
			default:
				throw new Exception();
			}
		}
		
		if ((type == 3) || (type == 4))
		{
			sortHeadsByOrder(heads2);
		}
		return heads2;
	}

	/**
	 * Sorts ascending by DependencyOrderBy. If reading the order throws, the error is logged and
	 * the pair counts as equal, so sorting carries on. Collections.sort is stable, so equal orders
	 * keep their list order.
	 */
	private void sortHeadsByOrder(List<EPP_DependencyReference_Head> heads) {
		Collections.sort(heads, new Comparator<EPP_DependencyReference_Head>() {
			protected int compareHeadOrder(EPP_DependencyReference_Head head1, EPP_DependencyReference_Head head2) {
				try {
					return Integer.valueOf(head1.getDependencyOrderBy())
							.compareTo(Integer.valueOf(head2.getDependencyOrderBy()));
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return 0;
			}

			@Override
			public int compare(EPP_DependencyReference_Head o1, EPP_DependencyReference_Head o2) {
				return compareHeadOrder(o1, o2);
			}
		});
	}
	
	/**
	 * Orders grid rows the same way sortHeadsByOrder orders heads.
	 */
	private void sortGridsByOrder(List<EPP_DependencyReference_Grid> grids) {
		Collections.sort(grids, new Comparator<EPP_DependencyReference_Grid>() {
			protected int compareGridOrder(EPP_DependencyReference_Grid head1, EPP_DependencyReference_Grid head2) {
				try {
					return Integer.valueOf(head1.getDependencyOrderBy())
							.compareTo(Integer.valueOf(head2.getDependencyOrderBy()));
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return 0;
			}

			@Override
			public int compare(EPP_DependencyReference_Grid o1, EPP_DependencyReference_Grid o2) {
				return compareGridOrder(o1, o2);
			}
		});
	}

	/**
	 * Rejects a numeric table key with an exception, then uses the default field key
	 * CharacteristicID.
	 */
	public void execCharacteristicHead4SelectCondition(String tableKey) throws Throwable {
		if (StringUtil.isNum(tableKey)) {
			throw new Exception();
		}
		execCharacteristicHead4SelectCondition(tableKey, "CharacteristicID");
	}
	
	/**
	 * Checks selection conditions (type 2 dependencies) for characteristics left without a value,
	 * one category type at a time. A characteristic with more than one such dependency raises 006.
	 * A released one that evaluates to true raises 007, naming the dependency and the
	 * characteristic.
	 */
	public void execCharacteristicHead4SelectCondition(String tableKey, String C_fieldKey) throws Throwable 
	{
		DataTable dt = getDocument().getDataTable(tableKey);
		final String sourceExp = dt.getFilter();
		
		Map<Long, Object> categoryTypeIDs = new HashMap<Long, Object>();

		// Every row must have a positive category type, else message 005. The map keys only
		// collect the distinct IDs.
		for (int i = 0; i < dt.size(); ++i) { // collect all category types
			Long categoryTypeID = dt.getLong(i, "CategoryTypeID");
			if (categoryTypeID <= 0) {
				MessageFacade.throwException("VARIANTCONFIGURATIONFORMULA005");
			}
			categoryTypeIDs.put(categoryTypeID, null);
		}

		for (Long categoryTypeID : categoryTypeIDs.keySet()) {
			dt.setFilter("CategoryTypeID" + "==" + categoryTypeID);
			dt.filter();
			// Indices run over the filtered view, so only rows of this category type are checked.
			for (int i = 0; i < dt.size(); ++i) {
				String charaValue = dt.getString(i, "CharacteristicValue");
				// Rows that already have a value are skipped; the condition is checked only for
				// empty ones.
				if (!BatchCodeUtils.characteristicValueIsEmpty(charaValue)) {
					continue;
				}
				Long characteristicID = dt.getLong(i, "CharacteristicID");
				
				MM_Characteristic characteristic = MM_Characteristic.load(_context, characteristicID);
				List<EPP_DependencyReference_Head> heads = getCharacteristicHeads(characteristic, 2);
				
				if (heads.size() == 0) {
					continue;
				} else if (heads.size() > 1) {
					MessageFacade.throwException("VARIANTCONFIGURATIONFORMULA006", new Object[] { characteristic.getCodeName() });
				}

				EPP_DependencyReference_Head head = heads.get(0);
				Long dependencyID = head.getDependencyID();
				PP_Dependency dependency = PP_Dependency.load(_context, dependencyID);
				
				if (!isDependencyReleased(dependency)) {
					continue;
				}
				Object result = evalDependency(getMidContext(), dependency, C_fieldKey);
				if (TypeConvertor.toBoolean(result)) {
					// restore the original filter before raising the error
					dt.setFilter(sourceExp);
					dt.filter();
					MessageFacade.throwException("VARIANTCONFIGURATIONFORMULA007", new Object[] { dependency.getCodeName(),
							characteristic.getCodeName() });
				}
			}
			
		}
		// With an empty table no filter was changed, so nothing is restored.
		if (categoryTypeIDs.size() > 0) {
			dt.setFilter(sourceExp);
			dt.filter();
		}
	}

	public void execCharacteristicHead4PreCondition() throws Throwable {
		execCharacteristicHead4PreCondition("Characteristic_CharacteristicID");
	}
	
	/**
	 * Visits every other grid row whose characteristic differs from the current one and looks up
	 * its single precondition (type 1) dependency. More than one such dependency raises 008.
	 */
	public void execCharacteristicHead4PreCondition(String C_fieldKey) throws Throwable 
	{
		RichDocument doc = getDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = lookup.getTableNameByFieldKey(C_fieldKey);
		// The column key is resolved from the field key, so rows are read through the grid column
		// behind C_fieldKey.
		String columnKey = lookup.getColumnKeyByFieldKey(C_fieldKey);
		Long curOID = doc.getCurrentOID(tableKey);

		int pos = doc.getCurrentBookMark(tableKey);
		
		Long characteristicID = TypeConvertor.toLong(doc.getValue(C_fieldKey, pos));
		
		if (characteristicID <= 0) {
			return;
		}

		DataTable dt = doc.getDataTable(tableKey);
		final String sourceExp = dt.getFilter();
		for (int i = 0; i < dt.size(); ++i) {
			// Skips the current row itself, as well as rows that share its characteristic or have
			// none.
			if (dt.getLong(i, "OID").equals(curOID)) {
				continue;
			}
			Long targetCharacteristicID = dt.getLong(i, columnKey);
			if (characteristicID.equals(targetCharacteristicID) || targetCharacteristicID <= 0) {
				continue;
			}

			MM_Characteristic characteristic = MM_Characteristic.load(_context, targetCharacteristicID);
			List<EPP_DependencyReference_Head> heads = getCharacteristicHeads(characteristic, 1);
			
			if (heads.size() == 0) {
				continue;
			} else if (heads.size() > 1) {
				MessageFacade.throwException("VARIANTCONFIGURATIONFORMULA008", new Object[] { characteristic.getCodeName() });
			}

			EPP_DependencyReference_Head head = heads.get(0);
			Long dependencyID = head.getDependencyID();
			PP_Dependency dependency = PP_Dependency.load(_context, dependencyID);
			
			if (!isDependencyReleased(dependency))
				continue;
			// filter the table by this row's category type
			dt.setFilter("CategoryTypeID" + "==" + dt.getLong(i, "CategoryTypeID"));
			dt.filter();
			dt.setFilter(sourceExp);
			dt.filter();
		}
		// revert the filter
		dt.setFilter(sourceExp);
		dt.filter();
	}
	
	public boolean checkCharacteristicHead4PreCondition() throws Throwable 
	{
		return checkCharacteristicHead4PreCondition("Characteristic_CharacteristicID");
	}
	
	/**
	 * Returns true when the current row has no characteristic or no conflict is found; otherwise
	 * it throws a single exception listing every conflicting characteristic. A conflict is a
	 * released precondition (type 1) of another row's characteristic that evaluates to false while
	 * that row holds a value that is neither null nor an underscore.
	 */
	public boolean checkCharacteristicHead4PreCondition(String C_fieldKey) throws Throwable 
	{
		RichDocument doc = getDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = lookup.getTableNameByFieldKey(C_fieldKey);

		Long curOID = doc.getCurrentOID(tableKey);
		
		int pos = doc.getCurrentBookMark(tableKey);

		Long cid = TypeConvertor.toLong(doc.getValue(C_fieldKey, pos));
		
		if (cid <= 0L) {
			return true;
		}
		DataTable dt = doc.getDataTable(tableKey);
		String msgFormat = "";
		for (int i = 0; i < dt.size(); i++) {
			
			if (!dt.getLong(i, "OID").equals(curOID)) {
				// Reads the fixed column CharacteristicID, not the column behind C_fieldKey.
				Long cid2 = dt.getLong(i, "CharacteristicID");
				
				if (cid.equals(cid2) || (cid2 <= 0L)) {
					continue;
				}
				MM_Characteristic characteristic = MM_Characteristic.load(_context, cid2);
				List<EPP_DependencyReference_Head> heads = getCharacteristicHeads(characteristic, 1);
				
				if (heads.size() == 0) {
					continue;
				}
				if (heads.size() > 1) {
					// More than one precondition on a characteristic stops the check with message
					// 009.
					MessageFacade.throwException("VARIANTCONFIGURATIONFORMULA009", new Object[] { characteristic.getCodeName() });
				}
	
				EPP_DependencyReference_Head head = heads.get(0);
				Long dependencyID = head.getDependencyID();
				PP_Dependency dependency = PP_Dependency.load(_context, dependencyID);
				
				if (!isDependencyReleased(dependency)) {
					continue;
				}
				boolean result = TypeConvertor.toBoolean(evalDependency(getMidContext(), dependency, C_fieldKey));
				Object t = dt.getObject(i,"CharacteristicValue");
				
				if ((!result) && (t != null)  && (!TypeConvertor.toString(t).equalsIgnoreCase("_"))){
					// Each conflict adds a leading comma, giving for example ,C1 Red,C2 Size. The
					// substring(1) below drops the first comma before the list is formatted into
					// the message.
					msgFormat += ","+characteristic.getCode() + " " + characteristic.getName();
				}
			}
		}
		if (msgFormat.length() > 0) {
			msgFormat = ERPStringUtil.formatMessage(getEnv(), "设置特性值与特性 {1} 存在冲突", new Object[] { msgFormat.substring(1) });
			
			throw new Exception(msgFormat);
		}
		return true;
	}
}
