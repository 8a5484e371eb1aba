/*
 * Backs the classification screens: it copies an object's saved classification and characteristic
 * rows into the CL20N and CL24N editing forms, fills characteristic rows from a classification's
 * details, and writes edits back by loading the object's own form document, replacing its rows and
 * saving it. Allowed values for a characteristic come either from the classification detail (when
 * its IsOverWritten flag is 1) or from the characteristic master, filtered through released
 * dependencies. They are offered in the MM_CharacteristicLimitValues modal, and
 * getSelectedCharacteristicValue writes the chosen values back into the parent grid. Other methods
 * check value format, range, duplicates and whether a classification may be deleted. Grid rows are
 * found through IDLookup by a field key prefix and scoped by POID, category type and the
 * non-stored object ID column.
 */
package com.vellelia.erp.basis.classification;

import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.CL20N;
import com.vellelia.erp.billentity.CL24N;
import com.vellelia.erp.billentity.Classification;
import com.vellelia.erp.billentity.EGS_Object_Characteristic;
import com.vellelia.erp.billentity.EGS_Object_Classification;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicLimitValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValue;
import com.vellelia.erp.billentity.EMM_Classification;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid;
import com.vellelia.erp.billentity.EPP_Mtl_CharValueAssignment;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigPlanVar;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigVar;
import com.vellelia.erp.billentity.EQM_SelectedSetDtl;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_CharacteristicLimitValues;
import com.vellelia.erp.billentity.PP_Dependency;
import com.vellelia.erp.billentity.PP_DependencyStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.pp.vc.VariantConfigurationFormula;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.LocaleData;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Every method works on the RichDocumentContext held in _context; the public methods are called
 * from form formulas, and the private ones share the row-scoping and row-appending steps.
 */
public class ObjectClassificationFormula extends EntityContextAction{
	
	public ObjectClassificationFormula(RichDocumentContext context){
		super(context);
	}
	
	/**
	 * Fills the CL20N grids from the saved rows of the object and category type chosen in the
	 * header, and does nothing when either ID is not positive.
	 */
	public void showClassificationData4CL20N() throws Throwable {
		CL20N entity = CL20N.parseEntity(this._context);
		
		Long categoryTypeID = entity.getCategoryTypeID();
		Long objectID = entity.getObjectID();
		
		if(categoryTypeID>0 && objectID>0) {
			// If the classification grid already holds rows, the form is taken as loaded, so the
			// grids are left as they are and nothing is overwritten.
			List<EGS_Object_Classification> classifications = entity.egs_object_Classifications();
			if(classifications!=null && classifications.size()>0)
				return;
			
			// Saved rows are copied into new grid rows in their stored Sequence order, so the grid
			// shows them in that order.
			classifications = EGS_Object_Classification.loader(this._context)
					.SOID(objectID)
					.CategoryTypeID(categoryTypeID)
					.orderBy("Sequence").loadList();
			if(classifications!=null && classifications.size()>0) {
				EGS_Object_Classification newClassification = null;
				for(EGS_Object_Classification classification:classifications) {
					newClassification = entity.newEGS_Object_Classification();
					newClassification.setCategoryTypeID(classification.getCategoryTypeID());
					newClassification.setClassificationID(classification.getClassificationID());
					newClassification.setNotes(classification.getNotes());
					newClassification.setCategoryStatus(classification.getCategoryStatus());
					newClassification.setIsStandardClass(classification.getIsStandardClass());
				}
			}
			
			List<EGS_Object_Characteristic> characteristics = EGS_Object_Characteristic.loader(this._context)
					.SOID(objectID)
					.CategoryTypeID(categoryTypeID)
					.orderBy("Sequence").loadList();
			if(characteristics!=null && characteristics.size()>0) {
				EGS_Object_Characteristic newCharacteristic = null;
				for(EGS_Object_Characteristic characteristic:characteristics) {
					newCharacteristic = entity.newEGS_Object_Characteristic();
					newCharacteristic.setCategoryTypeID(characteristic.getCategoryTypeID());
					newCharacteristic.setClassificationID(characteristic.getClassificationID());
					newCharacteristic.setCharacteristicID(characteristic.getCharacteristicID());
					newCharacteristic.setCharacteristicValue(characteristic.getCharacteristicValue());
					newCharacteristic.setIsAdd(characteristic.getIsAdd());
					newCharacteristic.setReferenceBill(characteristic.getReferenceBill());
					newCharacteristic.setIsDisplayAllowedValue(characteristic.getIsDisplayAllowedValue());
					newCharacteristic.setIsOnlyDisplayValue(characteristic.getIsOnlyDisplayValue());
				}
			}	
			// The freshly loaded grids count as unedited; save4CL20N only writes back to the
			// object while IsEdit is non-zero.
			entity.setIsEdit(0);
		}
	}
	

	/**
	 * Entry point for the value-help button. It does nothing unless both the classification and
	 * the characteristic IDs are positive. Characteristics whose ValueCheckStrategy is 2 open the
	 * catalog selection; all others open the allowable-value list.
	 */
	public void displayCharacteristicAllowableValue(Long objectID, Long categoryTypeID, Long classificationID, Long characteristicID, String prefixKey,
			boolean isQryObjectValue) throws Throwable {
		if (classificationID > 0 && characteristicID > 0) {
			MM_Characteristic entity = MM_Characteristic.load(this.getMidContext(), characteristicID);
			if (entity.getValueCheckStrategy() == 2) {
				this.openCatalogSelection(entity, prefixKey);
				return;
			} else {
				this.collectAllowableValues(objectID, categoryTypeID, classificationID, entity, prefixKey, isQryObjectValue);
				return;
			}
		}
	}

	/**
	 * Opens QM_CatalogSelection as a modal. The characteristic ID and the key prefix are passed as
	 * context parameters so the popup knows where its result belongs.
	 */
	private void openCatalogSelection(MM_Characteristic characteristic, String keyPrefix) throws Throwable {
		this._context.setPara("_CharacteristicID", characteristic.getOID());
		this._context.setPara("_KeyPrefix", keyPrefix);
		SqlString whereStr = new SqlString();
		// The filter is built only from the positive IDs. With both set it reads "SOID=? and
		// PlantID=?"; with neither it stays empty and the table is loaded unfiltered.
		if (characteristic.getSelectedSetSOID() > 0L) {
			whereStr.append("SOID=").appendPara(characteristic.getSelectedSetSOID());
		}

		if (characteristic.getPlantID() > 0L) {
			if (!whereStr.isEmpty()) {
				whereStr.append(" and ");
			}

			whereStr.append("PlantID=").appendPara(characteristic.getPlantID());
		}

		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "QM_CatalogSelection");
		MidContextTool.setTableFilter(newDoc.getContext(), 0, whereStr);
		FilterMap fm = newDoc.getFilterMap();
		MidContextTool.loadObject(newDoc.getContext(), fm);
		JSONObject jo = new JSONObject();
		jo.put("formKey", "QM_CatalogSelection");
		jo.put("doc", newDoc.toJSON());
		jo.put("target", "modal");
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jo));
	}

	/**
	 * Gathers two lists and passes them to showLimitValueForm. The first holds values already
	 * entered in the calling grid for this characteristic. The second holds candidate values:
	 * either the object's saved values or the allowable values that pass their dependencies.
	 */
	private void collectAllowableValues(Long objectID, Long categoryTypeID, Long classificationID, MM_Characteristic characteristic, String keyPrefix,
			boolean isQryObjectValue) throws Throwable {
		Long characteristicID = characteristic.getOID();
		RichDocument doc = this.getDocument();

		List usedCharacteristicValues = new ArrayList();
		List loadCharacteristicValues = new ArrayList();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String formKey = doc.getMetaForm().getKey();
		String objectFormKey = formKey;
		// On CL20N and CL24N the grid belongs to a generic editor, so the real object form key is
		// read from the ObjectFormKey header field.
		if (formKey.equalsIgnoreCase("CL20N") || formKey.equalsIgnoreCase("CL24N")) {
			objectFormKey = TypeConvertor.toString(doc.getHeadFieldValue("ObjectFormKey"));
		}

		// The grid, its table and its parent table are resolved from the prefixed CharacteristicID
		// field. A negative parentBookmark means there is no parent grid, and then every row is in
		// scope.
		String gridKey = lookup.getGridKeyByFieldKey(keyPrefix + "CharacteristicID");
		String tableKey = lookup.getTableKeyByGridKey(gridKey);
		String parentKey = lookup.getMetaGridByGridKey(gridKey).getParentGridKey();
		String parentTableKey = lookup.getTableKeyByGridKey(parentKey);
		int parentBookmark = -1;
		if (!StringUtil.isBlankOrNull(parentTableKey)) {
			parentBookmark = doc.getCurrentBookMark(parentTableKey);
		}

		DataTable dt = doc.getDataTable(tableKey);
		int i = 0;

		for (int size = dt.size(); i < size; ++i) {
			int pBookmark = dt.getParentBookmark(i);
			if (parentBookmark < 0 || pBookmark == parentBookmark) {
				// A row counts only if its category type and characteristic match. On CL24N, when
				// objectID is positive, it must also belong to that object, because that grid
				// mixes rows of several objects.
				if (dt.getLong(i, "CategoryTypeID").equals(categoryTypeID) && dt.getLong(i, "CharacteristicID").equals(characteristicID)
						&& (!formKey.equalsIgnoreCase("CL24N") || objectID <= 0L || dt.getLong(i, "Characteristic_ObjectID_NODB").equals(objectID))) {
					String characteristicValue = dt.getString(i, "CharacteristicValue");
					boolean isDisplay = false;
					if (dt.getMetaData().constains("IsDisplayAllowedValue")) {
						isDisplay = dt.getInt(i, "IsDisplayAllowedValue") == 1;
					}

					// Rows flagged IsDisplayAllowedValue only show allowed values and are not user
					// entries, so they are skipped. Empty values and duplicates are skipped too,
					// leaving each entered value once.
					if (!usedCharacteristicValues.contains(characteristicValue) && !BatchCodeUtils.characteristicValueIsEmpty(characteristicValue) && !isDisplay) {
						usedCharacteristicValues.add(characteristicValue);
					}
				}
			}
		}

		Classification classification = Classification.load(this.getMidContext(), classificationID);
		// Assumes the classification has a detail row for this characteristic; get(0) fails on an
		// empty list. When that detail's IsOverWritten is 1, its own additional-value flag
		// replaces the one on the characteristic master.
		EMM_ClassificationDtl dtlEntity = classification.emm_classificationDtls("CharacteristicID", characteristicID).get(0);
		boolean isOverWritten = dtlEntity.getIsOverWritten() == 1;
		boolean isAddition = false;
		if (isOverWritten) {
			isAddition = dtlEntity.getIsAdditionalValue() == 1;
		} else {
			isAddition = characteristic.getIsAdditionalValue() == 1;
		}

		boolean isUsed = false;
		// Saved object values are looked up only when asked for and only for a real object. When
		// any are found, isUsed suppresses the generic allowable lists below.
		if (isQryObjectValue && objectID > 0L) {
			isUsed = this.loadObjectCharacteristicValues(objectID, classification, characteristic, isAddition, isOverWritten, dtlEntity, loadCharacteristicValues);
		}

		// The two branches below exclude each other through isOverWritten. The override list is
		// read from the classification, the master list from the characteristic, and each entry
		// must pass checkDependencyValid before it is offered.
		if (!isUsed && isOverWritten) {
			for (EMM_CharacteristicAllowValue characteristicAllowValue : classification.emm_characteristicAllowValues("POID", dtlEntity.getOID())) {
				String allowableValue = characteristicAllowValue.getAllowableValue();
				if (BatchCodeUtils.characteristicValueIsEmpty(allowableValue) || !this.checkDependencyValid(this.getMidContext(), tableKey,
						classification.epp_dependencyReference_Grids("POID", characteristicAllowValue.getOID()), characteristicAllowValue.getOID())) {
					continue;
				}

				loadCharacteristicValues.add(allowableValue);
			}
		}

		if (!isUsed && !isOverWritten) {
			for (EMM_CharacteristicValue characteristicValue : characteristic.emm_characteristicValues()) {
				if (BatchCodeUtils.characteristicValueIsEmpty(characteristicValue.getCharacteristicValue()) || !this.checkDependencyValid(this.getMidContext(), tableKey,
						characteristic.epp_dependencyReference_Grids("POID", characteristicValue.getOID()), characteristicValue.getOID())) {
					continue;
				}

				loadCharacteristicValues.add(characteristicValue.getCharacteristicValue());
			}
		}

		this.showLimitValueForm(objectFormKey, isAddition, isOverWritten, classification, characteristic, usedCharacteristicValues, loadCharacteristicValues, keyPrefix);
	}

	/**
	 * 查询对象已保存的特性值，返回是否存在对象特性值
	 */
	private boolean loadObjectCharacteristicValues(Long objectID, Classification classification, MM_Characteristic characteristic, boolean isAddition, boolean isOverWritten,
			EMM_ClassificationDtl dtlEntity, List loadCharacteristicValues) throws Throwable {

		List data = EGS_Object_Characteristic.loader(this.getMidContext()).SOID(objectID).CategoryTypeID(classification.getCategoryTypeID())
				.CharacteristicID(characteristic.getOID()).loadList();
		boolean isExistObjectValue = false;
		if (data != null && data.size() > 0) {
			Iterator dataIterator = data.iterator();

			while (dataIterator.hasNext()) {
				EGS_Object_Characteristic entity = (EGS_Object_Characteristic) dataIterator.next();
				String characterValue = entity.getCharacteristicValue();
				if (!BatchCodeUtils.characteristicValueIsEmpty(characterValue)) {
					isExistObjectValue = true;
					if (isAddition) {
						loadCharacteristicValues.add(characterValue);
					} else {
						boolean isInsert = false;
						Iterator valueIterator;

						EMM_CharacteristicAllowValue tempCharacteristicAllowValue;
						EMM_CharacteristicValue characteristicAllowValueEntity;
						if (isOverWritten) {
							// isInsert is recomputed in the update clause after each element and
							// tested at the top of the next pass. The loop therefore stops one
							// step after the first match, and when it runs out isInsert holds the
							// last element's result, which amounts to "any allowable value covers
							// this value". The else loop below works the same way over the master
							// values.
							for (valueIterator = classification.emm_characteristicAllowValues("POID", dtlEntity.getOID()).iterator(); valueIterator.hasNext(); isInsert = !BatchCodeUtils
									.characteristicValueIsEmpty(tempCharacteristicAllowValue.getAllowableValue())
									&& BatchCodeUtils.characteristicValueInRange(this.getEnv(), characteristic.getDataType(), characterValue, tempCharacteristicAllowValue.getAllowableValue())) {
								tempCharacteristicAllowValue = (EMM_CharacteristicAllowValue) valueIterator.next();
								if (isInsert) {
									break;
								}
							}
						} else {
							for (valueIterator = characteristic.emm_characteristicValues().iterator(); valueIterator.hasNext(); isInsert = !BatchCodeUtils
									.characteristicValueIsEmpty(characteristicAllowValueEntity.getCharacteristicValue())
									&& BatchCodeUtils.characteristicValueInRange(this.getEnv(), characteristic.getDataType(), characterValue,
											characteristicAllowValueEntity.getCharacteristicValue())) {
								characteristicAllowValueEntity = (EMM_CharacteristicValue) valueIterator.next();
								if (isInsert) {
									break;
								}
							}
						}

						if (isInsert) {
							loadCharacteristicValues.add(characterValue);
						}
					}
				}
			}
		}

		return isExistObjectValue;
	}

	/**
	 * 打开范围值填写表单界面
	 */
	private void showLimitValueForm(String objectFormKey, boolean isAdditional, boolean isOverWritten, Classification classification, MM_Characteristic characteristic, List<String> usedCharacteristicValues,
			List<String> loadCharacteristicValues, String keyPrefix) throws Throwable {
		boolean isRange = BatchCodeUtils.isRangeCharacteristicValue(loadCharacteristicValues);
		Paras paras = new Paras();
		paras.put("_SetNewEmptyRow", TypeConvertor.toString(Boolean.valueOf(isAdditional || isRange)));

		RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "MM_CharacteristicLimitValues", paras);
		MM_CharacteristicLimitValues limitValues = MM_CharacteristicLimitValues.parseDocument(doc);
		limitValues.setCharacteristicID(characteristic.getOID());
		limitValues.setObjectFormKey(objectFormKey);
		limitValues.setPrefixKey(keyPrefix);
		limitValues.setUnitID(characteristic.getUnitID());

		EMM_CharacteristicLimitValue creatEMM_characteristicLimitValue;
		// An entered value that is not in the candidate list still has to appear, so it becomes a
		// manually-input row that is already selected.
		for (String value : usedCharacteristicValues) {
			if (loadCharacteristicValues.contains(value)) {
				continue;
			}

			creatEMM_characteristicLimitValue = limitValues.newEMM_CharacteristicLimitValue();
			creatEMM_characteristicLimitValue.setAllowableValue(value);
			doc.setValue("IsSelect", creatEMM_characteristicLimitValue.getOID(), 1);
			creatEMM_characteristicLimitValue.setIsManuallyInput(1);
		}

		// Each candidate becomes a non-manual row, selected when it was already entered. Its notes
		// carry the formatted description, for example a numeric value followed by its unit code.
		for (String value : loadCharacteristicValues) {
			creatEMM_characteristicLimitValue = limitValues.newEMM_CharacteristicLimitValue();
			creatEMM_characteristicLimitValue.setAllowableValue(value);
			if (usedCharacteristicValues.contains(value)) {
				doc.setValue("IsSelect", creatEMM_characteristicLimitValue.getOID(), 1);
			}

			String valueText = this.formatCharacteristicValue(classification, characteristic, isOverWritten, value);
			creatEMM_characteristicLimitValue.setCharacteristicNotes(valueText);
			creatEMM_characteristicLimitValue.setIsManuallyInput(0);
		}

		JSONObject jo = new JSONObject();
		jo.put("formKey", "MM_CharacteristicLimitValues");
		jo.put("doc", doc.toJSON());
		jo.put("para", paras.toJSON());
		jo.put("target", "modal");
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jo));
	}

	/**
	 * Returns the display text of one value. It returns an empty string for non-positive IDs or an
	 * empty value, and otherwise uses the same override rule as the popup.
	 */
	public String getCharacteristicValueDescription(Long classificationID, Long CharacteristicID, String CharacteristicValue) throws Throwable {
		if (classificationID <= 0L || CharacteristicID <= 0L || BatchCodeUtils.characteristicValueIsEmpty(CharacteristicValue)) {
			return "";
		}

		Classification classification = Classification.load(this.getMidContext(), classificationID);
		MM_Characteristic characteristicEntity = MM_Characteristic.load(this.getMidContext(), CharacteristicID);
		EMM_ClassificationDtl dtlEntity = classification.emm_classificationDtls("CharacteristicID", CharacteristicID).get(0);
		boolean isOverWritten = dtlEntity.getIsOverWritten() == 1;
		return this.formatCharacteristicValue(classification, characteristicEntity, isOverWritten, CharacteristicValue);
	}

	/**
	 * Result by data type. Type 2 with a unit gives the value plus two spaces plus the unit code,
	 * for example "12.5" with unit code KG gives "12.5  KG". Type 1 with catalog strategy 2 gives
	 * the valuation code and short text. Any other type 1 value gets the first non-blank note
	 * whose value matches it ignoring case. All remaining cases return the value unchanged.
	 */
	private String formatCharacteristicValue(Classification classification, MM_Characteristic characteristic, boolean isOverWritten, String characteristicValue) throws Throwable {
		if (BatchCodeUtils.characteristicValueIsEmpty(characteristicValue)) {
			return "";
		} else if (characteristic.getDataType() == 2 && characteristic.getUnitID() > 0L) {
			BK_Unit uintEntity = BK_Unit.load(this._context, characteristic.getUnitID());
			String unitCode = uintEntity.getCode();
			return characteristicValue + "  " + unitCode;
		} else if (characteristic.getDataType() == 1) {
			if (characteristic.getValueCheckStrategy() == 2) {
				EQM_SelectedSetDtl selectedSetDtlEntity = this.findSelectedSetDtl(characteristic, characteristicValue);
				return selectedSetDtlEntity == null ? characteristicValue : selectedSetDtlEntity.getValuationCode() + "  " + selectedSetDtlEntity.getShortText();
			}

			if (isOverWritten) {
				// The override list is reached through the classification detail for this
				// characteristic, the same detail whose IsOverWritten flag chose this branch.
				List values = classification.emm_characteristicAllowValues("POID",
						classification.emm_classificationDtls("CharacteristicID", characteristic.getOID()).get(0).getOID());
				Iterator allowValueIterator = values.iterator();

				while (allowValueIterator.hasNext()) {
					EMM_CharacteristicAllowValue value = (EMM_CharacteristicAllowValue) allowValueIterator.next();
					if (characteristicValue.equalsIgnoreCase(value.getAllowableValue()) && !ERPStringUtil.isBlankOrStrNull(value.getCharacteristicNotes())) {
						return value.getCharacteristicNotes();
					}
				}

				return characteristicValue;
			}

			List<EMM_CharacteristicValue> values = characteristic.emm_characteristicValues();
			Iterator valueIterator = values.iterator();

			while (valueIterator.hasNext()) {
				EMM_CharacteristicValue value = (EMM_CharacteristicValue) valueIterator.next();
				if (characteristicValue.equalsIgnoreCase(value.getCharacteristicValue()) && !ERPStringUtil.isBlankOrStrNull(value.getCharacteristicNotes())) {
					return value.getCharacteristicNotes();
				}
			}

			return characteristicValue;
		} else {
			return characteristicValue;
		}
	}

	/**
	 * A catalog value is stored as a code group and a code separated by one or more spaces.
	 * Anything that does not split into exactly two parts, or a characteristic without a selected
	 * set, gives null instead of a lookup.
	 */
	private EQM_SelectedSetDtl findSelectedSetDtl(MM_Characteristic characteristic, String characteristicValue) throws Throwable {
		String[] valuation = characteristicValue.split(" +");
		return characteristic.getSelectedSetSOID() > 0L && valuation.length == 2
				? EQM_SelectedSetDtl.loader(this.getMidContext()).SOID(characteristic.getSelectedSetSOID()).SelectedCodeGroup(valuation[0]).SelectedCode(valuation[1]).loadFirst()
				: null;
	}

	/**
	 * Dependency references are filtered to the given POID with DenpendencyType 1. With none the
	 * value is valid. With exactly one, a released dependency is evaluated against the first field
	 * bound to CharacteristicID in tableKey, and an unreleased one leaves the value valid. With
	 * more than one an exception is thrown.
	 */
	private boolean checkDependencyValid(RichDocumentContext context, String tableKey, List<EPP_DependencyReference_Grid> symbols, Long POID) throws Throwable {
		List<String> fieldKeys = IDLookup.getIDLookup(context.getRichDocument().getMetaForm()).getFieldListKeyByTableColumnKey(tableKey, "CharacteristicID");
		String value = fieldKeys.get(0);
		boolean result = true;
		Map<String, Object> expressions = EntityUtil.toMap(new Object[] { "POID", POID, "DenpendencyType", 1 });
		symbols = EntityUtil.filter(symbols, expressions);
		if (symbols.size() == 0) {
			return true;
		} else if (symbols.size() == 1) {
			EPP_DependencyReference_Grid dependencyReference_Grid = symbols.get(0);
			PP_Dependency dependencyEntity = PP_Dependency.load(this.getMidContext(), dependencyReference_Grid.getDependencyID());
			if (isDependencyReleased(dependencyEntity)) {
				VariantConfigurationFormula formula = new VariantConfigurationFormula(this.getMidContext());
				result = TypeConvertor.toBoolean(formula.evalDependency(context, dependencyEntity, value));
			}

			return result;
		} else {
			throw new Exception("");
		}
	}

	/**
	 * A dependency counts as released only when its status row has IsReleased equal to 1.
	 */
	private boolean isDependencyReleased(PP_Dependency depencyEntity) throws Throwable {
		PP_DependencyStatus statusEntity = PP_DependencyStatus.load(this.getMidContext(), depencyEntity.getDependencyStatusID());
		if (statusEntity.getIsReleased() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Used in the limit-value popup to decide whether a row's value may be edited. It returns
	 * false when the value falls inside the range of any non-manual row, so values taken from the
	 * list stay fixed while typed ones and empty ones stay editable.
	 */
	public boolean characteristicValueEnable4CharacteristicAllowValue(Long CharacteristicID, String CharacteristicValue) throws Throwable {
		if (CharacteristicID <= 0L || BatchCodeUtils.characteristicValueIsEmpty(CharacteristicValue)) {
			return true;
		}

		MM_Characteristic characteristicEntity = MM_Characteristic.load(this.getMidContext(), CharacteristicID);
		MM_CharacteristicLimitValues limitValues = MM_CharacteristicLimitValues.parseEntity(this._context);
		for (EMM_CharacteristicLimitValue limitValue : limitValues.emm_characteristicLimitValues()) {
			if (limitValue.getIsManuallyInput() != 1 && BatchCodeUtils.characteristicValueInRange(this.getEnv(), characteristicEntity.getDataType(), CharacteristicValue, limitValue.getAllowableValue())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Runs in the limit-value popup (doc) and writes into the parent document that opened it. The
	 * selected values replace the parent's rows for this characteristic in scope: the first value
	 * reuses the existing row, each further value appends a row, and display-only values are
	 * appended after them. The table is then re-sorted by sequence.
	 */
	public void getSelectedCharacteristicValue(Long CharacteristicID, String keyPrefix) throws Throwable {
		List<String> selectedCharacteristicValues = new ArrayList<String>();
		RichDocument doc = this.getDocument();
		RichDocument newDoc = this._context.getParentDocument();

		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = lookup.getTableKeyByFieldKey("IsSelect");
		DataTable dt = doc.getDataTable(tableKey);

		int i = 0;
		for (int size = dt.size(); i < size; ++i) {
			boolean isSelect = dt.getInt(i, "SelectField") != 0;
			if (isSelect) {
				selectedCharacteristicValues.add(dt.getString(i, "AllowableValue"));
			}
		}

		// Choosing nothing is rejected with message 000 before the parent grid is touched.
		if (selectedCharacteristicValues.size() == 0) {
			MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA000");
			return;
		}
		lookup = IDLookup.getIDLookup(newDoc.getMetaForm());
		String gridKey = lookup.getGridKeyByFieldKey(keyPrefix + "CharacteristicID");
		tableKey = lookup.getTableKeyByGridKey(gridKey);
		DataTable newDt = newDoc.getDataTable(tableKey);

		List<String> valueList = new ArrayList<String>();
		// clearMatchingRows deletes the appended rows for this characteristic, keeps the original
		// row, and returns its index along with the display-only values that were removed from
		// view.
		int index = clearMatchingRows(newDoc, CharacteristicID, tableKey, valueList);
		newDt.setBookmark(newDt.getBookmark(index));

		Long objectID = 0L;
		if (lookup.containFieldKey("Characteristic_ObjectID")) {
			objectID = newDt.getLong(index, "Characteristic_ObjectID_NODB");
		}
		
		int valueRowIndex = index;
		String parentKey = lookup.getMetaGridByGridKey(gridKey).getParentGridKey();
		String parentTableKey = lookup.getTableKeyByGridKey(parentKey);
		Long categoryTypeID = newDt.getLong(index, lookup.getColumnKeyByFieldKey(keyPrefix + "CategoryTypeID"));
		Long classificationID = newDt.getLong(index, lookup.getColumnKeyByFieldKey(keyPrefix + "ClassificationID"));
		Long oid = newDt.getLong(valueRowIndex, "OID");
		Long pOID = 0L;
		if (!StringUtil.isBlankOrStrNull(parentTableKey)) {
			pOID = newDoc.getCurrentOID(parentTableKey);
		}

		List<String>  hasSelectedValueList = new ArrayList<String>();
		int seq = 1;
		String oldSequenceKey = findLineNumberFieldKey(newDt, lookup, newDoc);
		int oldSize = newDt.size();
		List<Long> recordCharacteristicIDs = new ArrayList<Long>();
		// oldSize stops the loop before rows appended inside it, so new rows are never revisited.
		// seq renumbers only the rows in scope, starting at 1.
		for (int j = 0; j < newDt.size() && j < oldSize; ++j) {
			Long selectedCharacteristicID = newDt.getLong(j, "CharacteristicID");
			String head_CategoryTypeKey = newDoc.getHeadFieldValue("Head_CategoryTypeID") == null ? "CategoryTypeID" : "Head_CategoryTypeID";
			// Outside EGS_Object_Characteristic every row passes. Inside it, a row must carry the
			// header's category type (taken from Head_CategoryTypeID when that header field is
			// non-null) and, for a positive objectID, the same object.
			if (!tableKey.equalsIgnoreCase("EGS_Object_Characteristic") || TypeConvertor.toLong(newDoc.getHeadFieldValue(head_CategoryTypeKey)).equals(newDt.getLong(j, "CategoryTypeID"))
					&& (objectID <= 0L || objectID.equals(newDt.getLong(j, "Characteristic_ObjectID_NODB")))) {
				if (StringUtil.isBlankOrStrNull(parentTableKey) || newDt.getLong(j, "POID").equals(pOID)) {
					// After the first row of this characteristic has been filled, later rows with
					// the same ID (the ones just appended) are skipped, so the selection is
					// written only once.
					if (recordCharacteristicIDs.contains(CharacteristicID) && selectedCharacteristicID.equals(CharacteristicID)) {
						continue;
					}

					if (newDt.getMetaData().constains("Sequence")) {
						newDt.setInt(j, "Sequence", seq);
					} else if (!StringUtil.isEmptyStr(oldSequenceKey)) {
						newDt.setInt(j, oldSequenceKey, seq);
					}

					if (selectedCharacteristicID.equals(CharacteristicID)) {
						recordCharacteristicIDs.add(CharacteristicID);

						// A selected value that is also display-only is recorded in
						// hasSelectedValueList and skipped here. It is written in the display-only
						// pass below, without the IsDisplayAllowedValue flag.
						for (String selectedValue : selectedCharacteristicValues) {
							if (valueList.contains(selectedValue)) {
								hasSelectedValueList.add(selectedValue);
								continue;
							}

							// valueRowIndex starts at the original row index. The first write therefore lands
							// on the existing row, oid, and every later value appends a new row.
							if (valueRowIndex > index) {
								oid = appendChildCharacteristicRow(lookup, newDoc, newDt, tableKey, parentTableKey, pOID, seq, keyPrefix);
							}

							if (lookup.containFieldKey("Characteristic_IsShowCharacteristic")) {
								newDoc.setValue("Characteristic_ObjectID", oid, objectID);
								newDoc.setValue("Characteristic_IsShowCharacteristic", oid, 1);
							}

							newDoc.setValue(keyPrefix + "CategoryTypeID", oid, categoryTypeID);
							newDoc.setValue(keyPrefix + "ClassificationID", oid, classificationID);
							newDoc.setValue(keyPrefix + "CharacteristicID", oid, CharacteristicID);
							newDoc.setValue(keyPrefix + "CharacteristicValue", oid, selectedValue);
							++valueRowIndex;
							++seq;
						}

						// Display-only values are written back after the selection. If nothing was
						// selected before them and the characteristic allows additional or range
						// values, the original row gets the "_" placeholder and the value goes
						// into a new row, which matches the layout made by
						// appendClassificationCharacteristics.
						if (valueList != null && valueList.size() > 0) {
							EMM_ClassificationDtl classificationDtl = EMM_ClassificationDtl.loader(this._context).SOID(classificationID).CharacteristicID(CharacteristicID).load();
							EMM_Characteristic characteristicEntity = EMM_Characteristic.load(this._context, CharacteristicID);
							// The additional-value flag follows the same rule as elsewhere: the
							// classification detail's flag when IsOverWritten is 1, otherwise the
							// master's.
							int isAdditionalValue = classificationDtl.getIsOverWritten() == 1 ? classificationDtl.getIsAdditionalValue() : characteristicEntity.getIsAdditionalValue();
							boolean isRangeValue = BatchCodeUtils.isRangeCharacteristicValue(valueList);

							for (String selectedValue : valueList) {
								if (valueRowIndex > index) {
									oid = appendChildCharacteristicRow(lookup, newDoc, newDt, tableKey, parentTableKey, pOID, seq, keyPrefix);
								}

								if (valueRowIndex == index && (isAdditionalValue == 1 || isRangeValue)) {
									newDoc.setValue(keyPrefix + "CharacteristicValue", oid, "_");
									++valueRowIndex;
									++seq;
									oid = appendChildCharacteristicRow(lookup, newDoc, newDt, tableKey, parentTableKey, pOID, seq, keyPrefix);
								}

								if (lookup.containFieldKey("Characteristic_IsShowCharacteristic")) {
									newDoc.setValue("Characteristic_ObjectID", oid, objectID);
									newDoc.setValue("Characteristic_IsShowCharacteristic", oid, 1);
								}

								newDoc.setValue(keyPrefix + "CategoryTypeID", oid, categoryTypeID);
								newDoc.setValue(keyPrefix + "ClassificationID", oid, classificationID);
								newDoc.setValue(keyPrefix + "CharacteristicID", oid, CharacteristicID);
								newDoc.setValue(keyPrefix + "CharacteristicValue", oid, selectedValue);
								if (newDt.getMetaData().constains("IsDisplayAllowedValue") && !hasSelectedValueList.contains(selectedValue)) {
									newDoc.setValue(lookup.getFieldListKeyByTableColumnKey(tableKey, "IsDisplayAllowedValue").get(0), oid, 1);
								}

								if (newDt.getMetaData().constains("IsOnlyDisplayValue")) {
									newDoc.setValue(lookup.getFieldListKeyByTableColumnKey(tableKey, "IsOnlyDisplayValue").get(0), oid, 1);
								}
								++valueRowIndex;
								++seq;
							}
						}
					} else {
						++seq;
					}
					continue;
				}
			}
		}

		this.sortTableBySequence(newDt, lookup, newDoc, gridKey);
	}

	/**
	 * Writes NewValue and value_value joined by one space into the current row of the parent
	 * document. It writes only when the result fits within the characteristic's NumberofChar, for
	 * example "A1" and "Short" make "A1 Short", which is 8 characters.
	 */
	public void setCharacteristicValue(Long CharacteristicID, String NewValue, String value_value, String keyPrefix) throws Throwable {
		RichDocument doc = this.getMidContext().getParentDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String characteristicValueFieldKey = keyPrefix + "CharacteristicValue";
		String tableKey = lookup.getTableKeyByFieldKey(characteristicValueFieldKey);
		int tableBookmark = doc.getCurrentBookMark(tableKey);
		EMM_Characteristic characteristicEntity = EMM_Characteristic.load(this.getMidContext(), CharacteristicID);
		String tmp = NewValue + " " + value_value;
		if (tmp.length() <= characteristicEntity.getNumberofChar()) {
			doc.setValue(characteristicValueFieldKey, tableBookmark, tmp);
		}
	}

	/**
	 * Appends a row under the parent row pOID when there is a parent table, or at top level
	 * otherwise, and gives it sequence seq. IsAdd is set to 1 so that the next clearMatchingRows
	 * deletes this row instead of keeping it. Returns the new row's OID.
	 */
	private Long appendChildCharacteristicRow(IDLookup lookup, RichDocument doc, DataTable dt, String tableKey, String parentTableKey, Long pOID, int seq, String keyPrefix) throws Throwable {
		int oldSize = 0;
		int oldIndex;
		if (!StringUtil.isBlankOrStrNull(parentTableKey)) {
			oldIndex = doc.appendChildDetail(tableKey, parentTableKey, pOID);
		} else {
			oldIndex = doc.appendDetail(tableKey);
		}

		Long oid = dt.getLong(oldIndex, "OID");
		String oldSequenceKey = this.findLineNumberFieldKey(dt, lookup, doc);
		if (dt.getMetaData().constains("Sequence")) {
			dt.setInt(oldIndex, "Sequence", seq);
		} else if (!StringUtil.isEmptyStr(oldSequenceKey)) {
			dt.setInt(oldIndex, oldSequenceKey, seq);
		}

		doc.setValue(keyPrefix + "IsAdd", oid, 1);
		return oid;
	}

	/**
	 * Sort key by priority: a Sequence column, then a column whose grid caption is the line-number
	 * caption, then CharacteristicID. An exception while setting that last key is swallowed, and
	 * the table is still sorted.
	 */
	private void sortTableBySequence(DataTable dt, IDLookup lookup, RichDocument doc, String gridKey) throws Throwable {

		if (dt.getMetaData().constains("Sequence")) {
			dt.setSort("Sequence", true);
			dt.sort();
		} else {
			String autoSequenceKey = this.findLineNumberFieldKey(dt, lookup, doc);
			if (!StringUtil.isEmptyStr(autoSequenceKey)) {
				dt.setSort(autoSequenceKey, true);
			} else {
				try {
					dt.setSort("CharacteristicID", true);
				} catch (Exception exception) {
				}
			}
			dt.sort();
		}
	}

	/**
	 * Returns the first field of the table whose grid cell caption is exactly 行号, or null when no
	 * field has that caption.
	 */
	private String findLineNumberFieldKey(DataTable dataTable, IDLookup lookup, RichDocument doc) {
		String tableKey = dataTable.getKey();
		MetaForm form = doc.getMetaForm();

		Iterator iterator = IDLookup.getIDLookup(form).getFieldListByTableKey(tableKey).iterator();
		while (iterator.hasNext()) {
			String fieldKey = (String) iterator.next();
			if ("行号".equals(form.metaGridCellByKey(fieldKey).getCaption())) {
				return fieldKey;
			}
		}
		return null;
	}

	/**
	 * Scans backwards so deleting a row does not shift rows not yet visited. A row matches on
	 * characteristic ID and, where each filter is positive, on parent POID, object ID and category
	 * type, all taken from the current row. Matching rows with IsAdd 1 are deleted, while IsAdd 0
	 * rows are kept and their index is returned (0 when none matched). Display-only values are
	 * collected for rebuilding, and their flags are cleared.
	 */
	private int clearMatchingRows(RichDocument doc, Long characteristicID, String tableKey, List<String> valueList) throws Throwable {

		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		DataTable dt = doc.getDataTable(tableKey);
		String parentKey = lookup.getMetaGridByGridKey(lookup.getGridKeyByTableKey(tableKey)).getParentGridKey();
		String parentTableKey = lookup.getTableKeyByGridKey(parentKey);
		Long pOID = 0L;
		if (!StringUtil.isBlankOrStrNull(parentTableKey)) {
			pOID = doc.getCurrentOID(parentTableKey);
		}

		Long rowOID = doc.getCurrentOID(tableKey);
		Long objectID = 0L;
		if (lookup.containFieldKey("Characteristic_ObjectID")) {
			objectID = TypeConvertor.toLong(doc.getValue("Characteristic_ObjectID", rowOID));
		}

		Long categoryTypeID = 0L;
		if (dt.getMetaData().constains("CategoryTypeID")) {
			categoryTypeID = TypeConvertor.toLong(doc.getValue(lookup.getFieldListKeyByTableColumnKey(tableKey, "CategoryTypeID").get(0), rowOID));
		}

		int res = 0;
		for (int i = dt.size() - 1; i >= 0; --i) {
			rowOID = dt.getLong(i, "OID");
			if (dt.getObject(i, "CharacteristicID").equals(characteristicID) && (
					pOID <= 0L || dt.getLong(i, "POID").equals(pOID)) && (objectID <= 0L || objectID.equals(dt.getLong(i, "Characteristic_ObjectID_NODB")))
					&& (categoryTypeID <= 0L || categoryTypeID.equals(dt.getLong(i, "CategoryTypeID")))) {
				if (dt.getMetaData().constains("IsOnlyDisplayValue") && dt.getInt(i, "IsOnlyDisplayValue") == 1) {
					valueList.add(dt.getString(i, "CharacteristicValue"));
				}

				if (dt.getMetaData().constains("IsDisplayAllowedValue")) {
					doc.setValue(lookup.getFieldListKeyByTableColumnKey(tableKey, "IsDisplayAllowedValue").get(0), rowOID, 0);
					doc.setValue(lookup.getFieldListKeyByTableColumnKey(tableKey, "IsOnlyDisplayValue").get(0), rowOID, 0);
				}

				if (dt.getInt(i, "IsAdd") == 0) {
					res = i;
				} else {
					doc.deleteDetail(tableKey, rowOID);
				}
			}
		}

		// The values were collected bottom-up, so reversing restores top-to-bottom grid order for
		// the rebuild in getSelectedCharacteristicValue.
		if (valueList != null && valueList.size() > 0) {
			Collections.reverse(valueList);
		}

		return res;
	}

	/**
	 * Characteristics with MultipleValues 1 accept any selection. Otherwise more than one selected
	 * popup row is rejected with message 001.
	 */
	public void checkAllowMultipleValue(Long CharacteristicID) throws Throwable {
		MM_Characteristic characteristicEntity = MM_Characteristic.load(this.getMidContext(), CharacteristicID);
		if (characteristicEntity.getMultipleValues() == 1) {
			return;
		} else {
			int iSelectCount = 0;
			String tableKey = IDLookup.getIDLookup(this.getDocument().getMetaForm()).getTableKeyByFieldKey("IsSelect");
			DataTable dt = this.getDocument().getDataTable(tableKey);
			for (int i = 0; i < dt.size(); ++i) {
				if (dt.getInt(i, "SelectField") != 0) {
					++iSelectCount;
				}
			}
			if (iSelectCount > 1) {
				MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA001");
			}
		}
	}

	/**
	 * Called when a popup row's value changes. If another row already holds the same value
	 * ignoring case, that row is selected and the edited row is blanked without marking a change,
	 * so the value never appears twice.
	 */
	public void characteristicValueChange4LimitValue(Long oid, String newValue) throws Throwable {
		if (oid > 0L && !BatchCodeUtils.characteristicValueIsEmpty(newValue)) {
			RichDocument doc = this.getDocument();
			boolean isSame = false;

			String tableKey = "EMM_CharacteristicLimitValue";
			DataTable dt = doc.getDataTable(tableKey);
			int count = dt.size();
			for (int i = 0; i < count; ++i) {
				if (!oid.equals(dt.getLong(i, "OID"))) {
					String allowableValue = dt.getString(i, "AllowableValue");
					if (!BatchCodeUtils.characteristicValueIsEmpty(allowableValue) && newValue.equalsIgnoreCase(allowableValue)) {
						isSame = true;
						doc.setValue("IsSelect", dt.getLong(i, "OID"), 1);
					}
				}
			}

			if (isSame) {
				doc.setValueNoChanged("AllowableValue", oid, "");
			}
		}
	}

	/**
	 * Returns an empty message for incomplete input. Otherwise it checks the value as the current
	 * row with isRequired false, so the "_" placeholder always passes here.
	 */
	public LocaleData checkObjectCharacteristicValue(Long characteristicID, Long classificationID, String value) throws Throwable {
		if (characteristicID <= 0L || classificationID <= 0L || BatchCodeUtils.characteristicValueIsEmpty(value)) {
			return new LocaleData(this.getEnv(), "", new Object[0]);
		}

		return this.validateCharacteristicValue(characteristicID, classificationID, value, true, false);
	}

	/**
	 * Returns an empty LocaleData when the value is valid, and a message otherwise. The "_"
	 * placeholder fails when isCurrent is false, and when isCurrent is true it fails only if
	 * isRequired is set and the master has EntryRequired 1. Catalog characteristics must match an
	 * existing catalog entry. Other values must pass the format check and then the range checks
	 * below.
	 */
	private LocaleData validateCharacteristicValue(Long characteristicID, Long classificationID, String value, boolean isCurrent, boolean isRequired) throws Throwable {
		if (BatchCodeUtils.characteristicValueIsEmpty(value)) {
			return new LocaleData(this.getEnv(), "", new Object[0]);
		} else {
			MM_Characteristic characteristicEntity = MM_Characteristic.load(this.getMidContext(), characteristicID);
			if (value.equalsIgnoreCase("_")) {
				if (!isCurrent) {
					return new LocaleData(this.getEnv(), "特性值不允许为空!", new Object[0]);
				} else {
					return !isRequired || characteristicEntity.getEntryRequired() != 1 ? new LocaleData(this.getEnv(), "", new Object[0]) : new LocaleData(this.getEnv(), "特性值不允许为空!", new Object[0]);
				}
			} else if (characteristicEntity.getValueCheckStrategy() == 2) {
				try {
					this.checkValueFormat(characteristicEntity, value);
				} catch (Exception formatException) {
					return new LocaleData(this.getEnv(), formatException.getMessage(), new Object[0]);
				}

				EQM_SelectedSetDtl selectedSetDtlEntity = this.findSelectedSetDtl(characteristicEntity, value);
				return selectedSetDtlEntity == null ? new LocaleData(this.getEnv(), "没有找到“{1}”", new Object[]{value}) : new LocaleData(this.getEnv(), "", new Object[0]);
			} else {
				try {
					this.checkValueFormat(characteristicEntity, value);
				} catch (Exception formatException) {
					return new LocaleData(this.getEnv(), formatException.getMessage(), new Object[0]);
				}

				Classification classificationEntity = Classification.load(this.getMidContext(), classificationID);
				EMM_ClassificationDtl dtlEntity = classificationEntity.emm_classificationDtls("CharacteristicID", characteristicID).get(0);
				// This reads the classification detail's IsAdditionalValue directly, without
				// consulting IsOverWritten, and a value of 1 accepts any well-formed value.
				if (dtlEntity.getIsAdditionalValue() == 1) {
					return new LocaleData(this.getEnv(), "", new Object[0]);
				} else {
					List allowableValues = classificationEntity.emm_characteristicAllowValues("POID", dtlEntity.getOID());
					boolean hasAllowableValues = allowableValues.size() >= 1;
					Iterator valueIterator = allowableValues.iterator();

					while (valueIterator.hasNext()) {
						EMM_CharacteristicAllowValue allowableValue = (EMM_CharacteristicAllowValue) valueIterator.next();
						if (BatchCodeUtils.characteristicValueInRange(this.getEnv(), characteristicEntity.getDataType(), value, allowableValue.getAllowableValue())) {
							return new LocaleData(this.getEnv(), "", new Object[0]);
						}
					}

					// The master's additional-value flag also accepts any value. Master values are
					// checked only when the classification has no allowable values, and a value
					// outside every list fails only if some list actually existed.
					if (characteristicEntity.getIsAdditionalValue() == 1) {
						return new LocaleData(this.getEnv(), "", new Object[0]);
					} else {
						boolean hasCharaValues = characteristicEntity.emm_characteristicValues().size() >= 1;
						if (!hasAllowableValues) {
							valueIterator = characteristicEntity.emm_characteristicValues().iterator();

							while (valueIterator.hasNext()) {
								EMM_CharacteristicValue characteristicValue = (EMM_CharacteristicValue) valueIterator.next();
								if (BatchCodeUtils.characteristicValueInRange(this.getEnv(), characteristicEntity.getDataType(), value, characteristicValue.getCharacteristicValue())) {
									return new LocaleData(this.getEnv(), "", new Object[0]);
								}
							}
						}

						return hasAllowableValues || hasCharaValues ? new LocaleData(this.getEnv(), "{1} 特性值不在特性范围之内!", new Object[]{value})
								: new LocaleData(this.getEnv(), "", new Object[0]);
					}
				}
			}
		}
	}

	/**
	 * Checks the value against the characteristic's data type: 1 is text limited to NumberofChar
	 * characters; 2 is numeric; 3 is a date that must be 8 characters when single; 4 is a time
	 * with colons removed before checking. Types 2 to 4 accept either a single value or a left and
	 * right range checked together. Any other type throws.
	 */
	private boolean checkValueFormat(MM_Characteristic characteristic, String value) throws Throwable {
		int numberOfChar = characteristic.getNumberofChar();
		int dataType = characteristic.getDataType();
		String[] leftAndRight = BatchCodeUtils.splitLeftRightCharacteristicValue(value);
		boolean isSigle = BatchCodeUtils.characteristicValueSingle(value);
		switch (dataType) {
		case 1:
			if (value.length() > numberOfChar) {
				MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA002", new Object[] { numberOfChar });
			}
			break;
		case 2:
			if (isSigle) {
				String tmp = BatchCodeUtils.getCharacteristicValue(value);
				BatchCodeUtils.checkNumeric4Characteristic(this.getEnv(), tmp, characteristic);
			} else {
				BatchCodeUtils.checkCharacteristicValue(this.getEnv(), leftAndRight[0], leftAndRight[1], true, false, false);
			}
			break;
		case 3:
			if (isSigle) {
				if (value.length() != 8) {
					MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA003", new Object[] { value });
				}

				String tmp = BatchCodeUtils.getCharacteristicValue(value);
				if (!ERPDateUtil.isValidDateLong(tmp)) {
					MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA004", new Object[] { tmp });
				}
			} else {
				BatchCodeUtils.checkCharacteristicValue(this.getEnv(), leftAndRight[0], leftAndRight[1], false, true, false);
			}
			break;
		case 4:
			String newValue = value.replace(":", "");
			if (isSigle) {
				String tmp = BatchCodeUtils.getCharacteristicValue(newValue);
				try {
					if (!ERPDateUtil.isValidTime(tmp)) {
						MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA005", new Object[] { tmp });
					}
				} catch (Exception timeException) {
					MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA005", new Object[] { tmp });
				}
			} else {
				BatchCodeUtils.checkCharacteristicValue(this.getEnv(), leftAndRight[0].replace(":", ""), leftAndRight[1].replace(":", ""), false, false, true);
			}
			break;
		default:
			throw new Exception();
		}

		return true;
	}

	/**
	 * For each row in scope (current parent POID, and object and category type where positive), it
	 * stores the duplicate message, or an empty one, in the fieldKey_NODB column. The table is
	 * then flagged dirty so the grid refreshes. The object of a row is its SOID, or
	 * Characteristic_ObjectID_NODB when the form has the Characteristic_ObjectID field.
	 */
	public String checkRepeatCharacteristicValue(Long objectID, Long categoryTypeID, String fieldKey) throws Throwable {
		RichDocument doc = this.getDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String gridKey = lookup.getGridKeyByFieldKey(fieldKey);
		String tableKey = lookup.getTableKeyByGridKey(gridKey);
		DataTable dt = doc.getDataTable(tableKey);
		String parentKey = lookup.getMetaGridByGridKey(gridKey).getParentGridKey();
		String parentTableKey = lookup.getTableKeyByGridKey(parentKey);
		boolean isExitObjectID = lookup.containFieldKey("Characteristic_ObjectID");
		Long pOID = 0L;
		if (!StringUtil.isBlankOrStrNull(parentTableKey)) {
			pOID = doc.getCurrentOID(parentTableKey);
		}

		int i = 0;

		for (int iSize = dt.size(); i < iSize; ++i) {
			Long tmpObjectID = dt.getLong(i, "SOID");
			if (isExitObjectID) {
				tmpObjectID = dt.getLong(i, "Characteristic_ObjectID_NODB");
			}

			Long tmpCategoryTypeID = dt.getLong(i, "CategoryTypeID");
			if ((pOID <= 0L || pOID.equals(dt.getLong(i, "POID"))) && (objectID <= 0L || tmpObjectID.equals(objectID))
					&& (categoryTypeID <= 0L || tmpCategoryTypeID.equals(categoryTypeID))) {
				Long characteristicID = dt.getLong(i, "CharacteristicID");
				String characteristicValue = dt.getString(i, "CharacteristicValue");
				LocaleData locale = this.checkDuplicateValue(isExitObjectID, objectID, categoryTypeID, characteristicID, characteristicValue, dt, dt.getLong(i, "POID"));
				dt.setString(i, fieldKey + "_NODB", locale.toString());
			}
		}

		doc.addDirtyTableFlag(tableKey);
		return "";
	}

	/**
	 * Scans the whole table again for the same scope using the row's own POID. It returns the
	 * duplicate message on the second non-empty occurrence of the same characteristic and value,
	 * since the first occurrence only records the value.
	 */
	private LocaleData checkDuplicateValue(boolean isExitObjectID, Long objectID, Long categoryTypeID, Long characteristicID, String characteristicValue, DataTable datatable, Long pOID)
			throws Throwable {
		List recordedCharacteristicValues = new ArrayList();
		int i = 0;
		for (int iSize = datatable.size(); i < iSize; ++i) {
			Long tmpObjectID = datatable.getLong(i, "SOID");
			if (isExitObjectID) {
				tmpObjectID = datatable.getLong(i, "Characteristic_ObjectID_NODB");
			}

			Long tmpCategoryTypeID = datatable.getLong(i, "CategoryTypeID");
			if ((pOID <= 0L || pOID.equals(datatable.getLong(i, "POID"))) && (objectID <= 0L || tmpObjectID.equals(objectID))
					&& (categoryTypeID <= 0L || tmpCategoryTypeID.equals(categoryTypeID))) {
				Long tmpCharacteristicID = datatable.getLong(i, "CharacteristicID");
				String tmpCharacteristicValue = datatable.getString(i, "CharacteristicValue");
				if (tmpCharacteristicID.equals(characteristicID) && characteristicValue.equals(tmpCharacteristicValue) && !BatchCodeUtils.characteristicValueIsEmpty(tmpCharacteristicValue)) {
					if (recordedCharacteristicValues.contains(tmpCharacteristicValue)) {
						return new LocaleData(this.getEnv(), "特性值({1})重复...", new Object[] { tmpCharacteristicValue });
					}

					recordedCharacteristicValues.add(tmpCharacteristicValue);
				}
			}
		}

		return new LocaleData(this.getEnv(), "", new Object[0]);
	}

	/**
	 * Called when a classification is chosen in the classification grid. It rejects
	 * classifications whose ValidStartDate is after today, rejects the same classification twice
	 * within one category type, then appends characteristic rows under the current classification
	 * row for each detail whose characteristic is not yet present in that category.
	 */
	public void getCharacteristicByClassification(Long categoryTypeID, Long classificationID, String keyPrefix, String characteristicKeyPrefix) throws Throwable {
		RichDocument doc = this.getDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String classificationTableKey = lookup.getTableKeyByFieldKey(keyPrefix + "ClassificationID");
		Long oid = doc.getCurrentOID(classificationTableKey);
		if (classificationID <= 0L) {
			return;
		}

		Classification classificationEntity = Classification.load(this.getMidContext(), classificationID);
		Long toDayLong = ERPDateUtil.getNowDateLong();
		if (classificationEntity.getValidStartDate() > toDayLong) {
			MM_CategoryType categoryTypeEntity = MM_CategoryType.load(this.getMidContext(), categoryTypeID);
			MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA006", new Object[] { categoryTypeEntity.getCode(), classificationEntity.getUseCode() });
		}

		DataTable dt = doc.getDataTable(classificationTableKey);
		String currentTableKey = lookup.getTableKeyByFieldKey(characteristicKeyPrefix + "CharacteristicID");
		String parentKey = lookup.getMetaGridByGridKey(lookup.getGridKeyByTableKey(currentTableKey)).getParentGridKey();
		String tableKey = lookup.getTableKeyByGridKey(parentKey);

		// changeIDs gets the chosen ID on its first matching row, so a second row with the same
		// category and classification finds it and raises message 007.
		if (classificationTableKey.equalsIgnoreCase("EGS_Object_Classification")) {
			List changeIDs = new ArrayList();
			int i = 0;

			for (int iSize = dt.size(); i < iSize; ++i) {
				Long tmpCategoryTypeID = dt.getLong(i, "CategoryTypeID");
				Long tmpClassificationID = dt.getLong(i, "ClassificationID");
				if (categoryTypeID.equals(tmpCategoryTypeID) && changeIDs.contains(tmpClassificationID)) {
					MM_CategoryType categoryTypeEntity = MM_CategoryType.load(this.getMidContext(), tmpCategoryTypeID);
					MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA007", new Object[] { categoryTypeEntity.getCode(), classificationEntity.getUseCode() });
				}

				if (categoryTypeID.equals(tmpCategoryTypeID) && classificationID.equals(tmpClassificationID)) {
					changeIDs.add(tmpClassificationID);
				}
			}
		}

		List<EMM_ClassificationDtl> dtls = classificationEntity.emm_classificationDtls();
		if (dtls != null && dtls.size() != 0) {
			List<Long> tmpcharacteristicIDs = new ArrayList<Long>();
			List<Long> characteristicIDs = new ArrayList();
			DataTable currentDataTable = doc.getDataTable(currentTableKey);
			List currentCategoryTypeIDRowIndexs = new ArrayList();
			Long pOID = 0L;
			if (!ERPStringUtil.isBlankOrStrNull(tableKey)) {
				pOID = doc.getCurrentOID(tableKey);
			}

			// Collects rows already in this category (and under the current parent, when there is
			// one). Their characteristic IDs decide which classification details still need rows.
			for (int lastRow = 0; lastRow < currentDataTable.size(); ++lastRow) {
				if (currentDataTable.getLong(lastRow, "CategoryTypeID").equals(categoryTypeID) && (pOID <= 0L || currentDataTable.getLong(lastRow, "POID").equals(pOID))) {
					currentCategoryTypeIDRowIndexs.add(lastRow);
				}
			}

			// New rows take Sequence size + 1, which places them after the existing rows when
			// sorted.
			int lastRow1 = currentDataTable.size() + 1;
			if (currentCategoryTypeIDRowIndexs.size() > 0) {
				for (int rowIndex = 0; rowIndex < currentCategoryTypeIDRowIndexs.size(); ++rowIndex) {
					if (!tmpcharacteristicIDs.contains(currentDataTable.getLong(((Integer) currentCategoryTypeIDRowIndexs.get(rowIndex)).intValue(), "CharacteristicID"))) {
						tmpcharacteristicIDs.add(currentDataTable.getLong(((Integer) currentCategoryTypeIDRowIndexs.get(rowIndex)).intValue(), "CharacteristicID"));
					}
				}

				// Only existing characteristics that also belong to the chosen classification are
				// kept. If none do, every detail is appended.
				for (Long tmpCharacteristicID : tmpcharacteristicIDs) {
					EMM_ClassificationDtl dtlEntity = EMM_ClassificationDtl.loader(this.getMidContext()).SOID(classificationID).CharacteristicID(tmpCharacteristicID).load();
					if (dtlEntity != null) {
						characteristicIDs.add(tmpCharacteristicID);
					}
				}

				if (characteristicIDs.size() == 0) {
					for (EMM_ClassificationDtl dtlEntity : dtls) {
						this.appendClassificationCharacteristics(lookup, doc, currentDataTable, dtlEntity, currentTableKey, oid, lastRow1);
					}

					return;
				}

				for (EMM_ClassificationDtl dtlEntity : dtls) {
					if (characteristicIDs.contains(dtlEntity.getCharacteristicID())) {
						continue;
					}

					this.appendClassificationCharacteristics(lookup, doc, currentDataTable, dtlEntity, currentTableKey, oid, lastRow1);
				}
				return;
			}

			for (EMM_ClassificationDtl dtlEntity : dtls) {
				this.appendClassificationCharacteristics(lookup, doc, currentDataTable, dtlEntity, currentTableKey, oid, lastRow1);
			}
		}
	}

	/**
	 * Appends one row for the detail's characteristic under pOID. When the master has
	 * IsDisplayAllowedValue set, its allowed values are spread over rows. For values A, B, C
	 * without additional or range values, the main row holds A with both display flags and rows B
	 * and C are appended. With additional or range values, the main row gets "_" and A, B, C each
	 * get their own row.
	 */
	private void appendClassificationCharacteristics(IDLookup lookup, RichDocument doc, DataTable dt, EMM_ClassificationDtl dtlEntity, String characteristicTableKey, Long pOID, int lastRow)
			throws Throwable {

		int rowIndex = doc.appendDetail(characteristicTableKey);
		Long oid = dt.getLong(rowIndex, "OID");
		dt.setLong(rowIndex, "POID", pOID);
		if (dt.getMetaData().constains("Sequence")) {
			dt.setInt(rowIndex, "Sequence", lastRow);
		}

		doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "CharacteristicID").get(0), oid, dtlEntity.getCharacteristicID());
		MM_Characteristic characteristicEntity = MM_Characteristic.load(this._context, dtlEntity.getCharacteristicID());
		if (characteristicEntity.getIsDisplayAllowedValue() == 0) {
			return;
		} else {
			boolean first = true;
			List allowedValues = this.getDisplayAllowedValues(dtlEntity, characteristicEntity);
			boolean isAdditional = false;
			if (dtlEntity.getIsOverWritten() == 1) {
				isAdditional = dtlEntity.getIsAdditionalValue() == 1;
			} else {
				isAdditional = characteristicEntity.getIsAdditionalValue() == 1;
			}

			boolean isRange = BatchCodeUtils.isRangeCharacteristicValue(allowedValues);
			Iterator valueIterator = allowedValues.iterator();

			while (valueIterator.hasNext()) {
				String value = (String) valueIterator.next();
				if (first) {
					if (isAdditional || isRange) {
						doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "CharacteristicValue").get(0), oid, "_");
						++lastRow;
						this.appendAllowableValueRow(lookup, doc, dt, dtlEntity, characteristicTableKey, pOID, value, lastRow);
					} else {
						doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "CharacteristicValue").get(0), oid, value);
						doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "IsDisplayAllowedValue").get(0), oid, 1);
						doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "IsOnlyDisplayValue").get(0), oid, 1);
					}

					first = false;
				} else {
					this.appendAllowableValueRow(lookup, doc, dt, dtlEntity, characteristicTableKey, pOID, value, lastRow);
				}

				++lastRow;
			}

		}
	}

	/**
	 * Returns the detail's own allowable values when IsOverWritten is 1 and it has some, otherwise
	 * the master's values. Empty values and duplicates are dropped and the original order is kept;
	 * the list is empty when neither source has values.
	 */
	public List<String> getDisplayAllowedValues(EMM_ClassificationDtl dtlEntity, MM_Characteristic characteristicEntity) throws Throwable {
		List allowableValues = new ArrayList();
		List charaValues = EMM_CharacteristicAllowValue.loader(this._context).SOID(dtlEntity.getSOID()).POID(dtlEntity.getOID()).loadList();
		int i;
		int size;
		if (dtlEntity.getIsOverWritten() == 1 && charaValues != null && charaValues.size() > 0) {
			i = 0;

			for (size = charaValues.size(); i < size; ++i) {
				EMM_CharacteristicAllowValue allowValue = (EMM_CharacteristicAllowValue) charaValues.get(i);
				if (!BatchCodeUtils.characteristicValueIsEmpty(allowValue.getAllowableValue()) && !allowableValues.contains(allowValue.getAllowableValue())) {
					allowableValues.add(allowValue.getAllowableValue());
				}
			}

			return allowableValues;
		} else {
			charaValues = characteristicEntity.emm_characteristicValues();
			if (charaValues != null && charaValues.size() != 0) {
				i = 0;

				for (size = charaValues.size(); i < size; ++i) {
					EMM_CharacteristicValue value = (EMM_CharacteristicValue) charaValues.get(i);
					if (!BatchCodeUtils.characteristicValueIsEmpty(value.getCharacteristicValue()) && !allowableValues.contains(value.getCharacteristicValue())) {
						allowableValues.add(value.getCharacteristicValue());
					}
				}

				return allowableValues;
			} else {
				return allowableValues;
			}
		}
	}

	/**
	 * Appends a display row whose IsAdd is 1 and whose two display flags are set, so
	 * clearMatchingRows can later delete it and collect its value.
	 */
	private void appendAllowableValueRow(IDLookup lookup, RichDocument doc, DataTable dt, EMM_ClassificationDtl dtlEntity, String characteristicTableKey, Long pOID, String allowedValue,
			int lastRow) throws Throwable {
		int i = doc.appendDetail(characteristicTableKey);
		Long oid = dt.getLong(i, "OID");
		dt.setLong(i, "POID", pOID);
		dt.setInt(i, "Sequence", lastRow);
		doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "ClassificationID").get(0), oid, dtlEntity.getSOID());
		doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "CharacteristicID").get(0), oid, dtlEntity.getCharacteristicID());
		doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "CharacteristicValue").get(0), oid, allowedValue);
		doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "IsAdd").get(0), oid, 1);
		doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "IsDisplayAllowedValue").get(0), oid, 1);
		doc.setValue(lookup.getFieldListKeyByTableColumnKey(characteristicTableKey, "IsOnlyDisplayValue").get(0), oid, 1);
	}

	/**
	 * Maps the category type's ObjectTable code to a form key through ObjectClassificationUtils. A
	 * non-positive ID or an unmapped code gives V_Material.
	 */
	public String getFormKeyByCategoryType(Long CategoryTypeID) throws Throwable {
		String formKey = "V_Material";
		if (CategoryTypeID <= 0L) {
			return formKey;
		}

		EMM_CategoryType categoryTypeEntity = EMM_CategoryType.load(this._context, CategoryTypeID);
		int objectTable = categoryTypeEntity.getObjectTable();
		Map objectTableReleation2FormKey = ObjectClassificationUtils.getObjectTableReleation2FormKey();
		return !objectTableReleation2FormKey.containsKey(objectTable) ? formKey : (String) objectTableReleation2FormKey.get(objectTable);
	}

	public String getDicItemKeyByFormKey(String formKey) throws Throwable {
		return ObjectClassificationUtils.getDicItemKeyByFormKey(this._context, formKey);
	}

	public String getObjectCaptionByFormKey(String formKey) throws Throwable {
		return this._context.getMetaFactory(false).getMetaForm(formKey).getCaption();
	}

	/**
	 * Runs the delete check first, then handles the characteristic rows of the removed
	 * classification. A characteristic also covered by another classification of the same category
	 * type is moved to that classification; the rest are deleted. The scan runs backwards because
	 * rows are deleted.
	 */
	public void deleteObjectClassification(Long objectID, Long CategoryTypeID, Long classificationID, String classificationKeyPrefix, String characteristicKeyPrefix) throws Throwable {
		this.checkDeleteObjectClassification(objectID, CategoryTypeID, classificationID);
		RichDocument doc = this._context.getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey2 = lookup.getTableKeyByFieldKey(classificationKeyPrefix + "ClassificationID");
		DataTable dt2 = doc.getDataTable(tableKey2);
		HashMap characteristicIDMapClassification = this.mapCharacteristicToClassification(dt2, CategoryTypeID, classificationID);
		String tableKey1 = lookup.getTableKeyByFieldKey(characteristicKeyPrefix + "CharacteristicID");
		DataTable dt1 = doc.getDataTable(tableKey1);

		for (int i = dt1.size() - 1; i >= 0; --i) {
			if (dt1.getLong(i, "CategoryTypeID").equals(CategoryTypeID) && dt1.getLong(i, "ClassificationID").equals(classificationID)) {
				Long characteristicID = dt1.getLong(i, "CharacteristicID");
				if (characteristicIDMapClassification.containsKey(characteristicID)) {
					doc.setValueNoChanged("ClassificationID", dt1.getBookmark(i), characteristicIDMapClassification.get(characteristicID));
				} else {
					doc.deleteDetail(tableKey1, dt1.getLong(i, "OID"));
				}
			}
		}
	}

	/**
	 * Only the category type with code 300 has checks. A material that has characteristic value
	 * assignments, plant configurations or plant planning configurations for the classification
	 * raises message 008, once for each loader that returns a non-null list. Codes 022 and 023 do
	 * nothing, and input with any non-positive ID is not checked.
	 */
	public void checkDeleteObjectClassification(Long objectID, Long CategoryTypeID, Long classificationID) throws Throwable {
		if (objectID <= 0L || CategoryTypeID <= 0L || classificationID <= 0L) {
			return;
		}
		EMM_CategoryType categoryTypeEntity = EMM_CategoryType.load(this._context, CategoryTypeID);
		if (categoryTypeEntity.getCode().equalsIgnoreCase("300")) {
			List data = EPP_Mtl_CharValueAssignment.loader(this.getMidContext()).MaterialID(objectID).ClassificationID(classificationID).loadList();
			if (data != null) {
				MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA008");
			}

			data = EPP_Mtl_Plant_ConfigVar.loader(this.getMidContext()).MaterialID(objectID).ClassificationID(classificationID).loadList();
			if (data != null) {
				MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA008");
			}

			data = EPP_Mtl_Plant_ConfigPlanVar.loader(this.getMidContext()).MaterialID(objectID).ClassificationID(classificationID).loadList();
			if (data != null) {
				MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA008");
			}
		} else if (categoryTypeEntity.getCode().equalsIgnoreCase("022")) {
			;
		} else if (categoryTypeEntity.getCode().equalsIgnoreCase("023")) {
			;
		}
	}

	public void save4CL20N() throws Throwable {
		CL20N entity = CL20N.parseEntity(this._context);
		Long categoryTypeID = entity.getCategoryTypeID();
		Long objectID = entity.getObjectID();
		// Without a complete header or with no edits, nothing is saved; the operation is reset and
		// both CL20N grids are emptied.
		if (categoryTypeID <= 0L || objectID <= 0L || entity.getIsEdit() == 0) {
			entity.setOperation("");
			entity.setIsEdit(0);
			DataTable dt1 = entity.getDataTable("EGS_Object_Classification");
			DataTable dt2 = entity.getDataTable("EGS_Object_Characteristic");
			this.deleteDetailsMatching(this.getDocument(), "EGS_Object_Classification", dt1, "", 0);
			this.deleteDetailsMatching(this.getDocument(), "EGS_Object_Characteristic", dt2, "", 0);
			return;
		}

		String objectFormKey = entity.getObjectFormKey();
		// The object's own form document is loaded by its form key and ID and marked modified, so
		// it is saved even if the copied rows record no change.
		RichDocument doc = MidContextTool.loadObjectByID(this._context, objectFormKey, objectID);
		List classifications = entity.egs_object_Classifications();
		List characteristics = entity.egs_object_Characteristics();
		DataTable classificationDataTable = doc.getDataTable("EGS_Object_Classification");
		DataTable characteristicDataTable = doc.getDataTable("EGS_Object_Characteristic");
		doc.setModified();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		// Forms with a Status_Classification field get a status row set to 1 when none exists for
		// this object.
		if (lookup.containFieldKey("Status_Classification")) {
			String tableKey = lookup.getTableKeyByFieldKey("Status_Classification");
			DataTable dt = doc.getDataTable(tableKey);
			int resultRow = dt.findRow("SOID", objectID);
			if (resultRow == -1) {
				int rowIndex = doc.appendDetail(tableKey, false);
				dt.setInt(rowIndex, "Status_Classification", 1);
				dt.setInt(rowIndex, "Status_Classification_T", 1);
			}
		}

		// Rows for this category type are deleted before the edited rows are copied in, so other
		// category types on the object are left alone and the copies are not deleted.
		this.deleteDetailsMatching(doc, "EGS_Object_Classification", classificationDataTable, "CategoryTypeID", categoryTypeID);
		Iterator rowIterator = classifications.iterator();

		EGS_Object_Classification classification;
		while (rowIterator.hasNext()) {
			classification = (EGS_Object_Classification) rowIterator.next();
			this.copyClassificationRow(doc, classification, classificationDataTable);
		}

		this.deleteDetailsMatching(doc, "EGS_Object_Characteristic", characteristicDataTable, "CategoryTypeID", categoryTypeID);
		int sequence = 1;

		EGS_Object_Characteristic characteristic;
		// Characteristic rows are renumbered from 1 in grid order; three rows get Sequence 1, 2
		// and 3.
		for (rowIterator = characteristics.iterator(); rowIterator.hasNext(); ++sequence) {
			characteristic = (EGS_Object_Characteristic) rowIterator.next();
			this.copyCharacteristicRow(doc, characteristic, characteristicDataTable, sequence);
		}

		this.specialProcess4TechObject(doc, objectFormKey);
		MidContextTool.saveObject(doc);
		entity.setOperation("");
		entity.setIsEdit(0);
		classificationDataTable = entity.getDataTable("EGS_Object_Classification");
		characteristicDataTable = entity.getDataTable("EGS_Object_Characteristic");
		// After saving, the CL20N grids are emptied so the next showClassificationData4CL20N
		// reloads from the saved data.
		this.deleteDetailsMatching(this.getDocument(), "EGS_Object_Classification", classificationDataTable, "", 0);
		this.deleteDetailsMatching(this.getDocument(), "EGS_Object_Characteristic", characteristicDataTable, "", 0);
	}

	/**
	 * Equipment and functional locations carry one ClassificationID on the header, which is set
	 * from the first classification row, or 0 when there is none.
	 */
	public void specialProcess4TechObject(RichDocument doc, String objectFormKey) throws Throwable {
		if (objectFormKey.equals("PM_Equipment") || objectFormKey.equals("PM_FunctionalLocation")) {
			DataTable dt = doc.getDataTable("EGS_Object_Classification");
			Long classificationID;
			if (!dt.isEmpty()) {
				classificationID = dt.getLong(0, "ClassificationID");
			} else {
				classificationID = 0L;
			}

			doc.setValue("ClassificationID", Long.valueOf(doc.getOID()), classificationID);
		}

	}

	/**
	 * A blank columnKey deletes every row; otherwise only rows whose column equals value are
	 * deleted. The value must be of the same type as the column for equals to match, for example a
	 * Long category type ID. The scan runs backwards so deletions do not skip rows.
	 */
	private void deleteDetailsMatching(RichDocument doc, String tableKey, DataTable dt, String columnKey, Object value) throws Throwable {

		for (int i = dt.size() - 1; i >= 0; --i) {
			if (ERPStringUtil.isBlankOrStrNull(columnKey) || value.equals(dt.getObject(i, columnKey))) {
				doc.deleteDetail(tableKey, dt.getBookmark(i));
			}
		}

	}

	/**
	 * Appends a classification row to the object document and copies the grid row's fields into
	 * the CF_ fields.
	 */
	private void copyClassificationRow(RichDocument doc, EGS_Object_Classification classification, DataTable dt) throws Throwable {
		int i = doc.appendDetail("EGS_Object_Classification", true);
		int j = dt.getBookmark(i);
		doc.setValueNoChanged("CF_CategoryTypeID", j, classification.getCategoryTypeID());
		doc.setValue("CF_ClassificationID", j, classification.getClassificationID());
		doc.setValueNoChanged("CF_Description", j, classification.getNotes());
		doc.setValueNoChanged("CF_CategoryStatus", j, classification.getCategoryStatus());
		doc.setValueNoChanged("CF_IsStandardClass", j, classification.getIsStandardClass());
	}

	/**
	 * Appends a characteristic row with the given Sequence and copies the grid row's fields into
	 * the CH_ fields.
	 */
	private void copyCharacteristicRow(RichDocument doc, EGS_Object_Characteristic characteristic, DataTable dt, int sequence) throws Throwable {
		int i = doc.appendDetail("EGS_Object_Characteristic", false);
		int j = dt.getBookmark(i);
		dt.setInt(i, "Sequence", sequence);
		doc.setValueNoChanged("CH_CategoryTypeID", j, characteristic.getCategoryTypeID());
		doc.setValueNoChanged("CH_ClassificationID", j, characteristic.getClassificationID());
		doc.setValueNoChanged("CH_CharacteristicValue", j, characteristic.getCharacteristicValue());
		doc.setValueNoChanged("CH_ReferenceBill", j, characteristic.getReferenceBill());
		doc.setValueNoChanged("CH_CharacteristicID", j, characteristic.getCharacteristicID());
		doc.setValueNoChanged("CH_IsAdd", j, characteristic.getIsAdd());
	}

	/**
	 * A value is editable only for a real characteristic that has no bound field key; a
	 * non-positive ID disables it.
	 */
	public boolean enabledWhenCharacteristicValue(Long CharacteristicID) throws Throwable {
		if (CharacteristicID <= 0L) {
			return false;
		} else {
			MM_Characteristic characteristicEntity = MM_Characteristic.load(this.getMidContext(), CharacteristicID);
			return StringUtil.isBlankOrNull(characteristicEntity.getFiledKey());
		}
	}

	/**
	 * Only time characteristics (data type 4) are reformatted; every other case returns the input.
	 * "A-B" formats both halves and joins them with " - ", unless the second half equals the
	 * first, so "8:00-8:00" gives "08:00:00". Any exception returns the input unchanged.
	 */
	public String converCharacteristicValue(Long characteristicID, String characteristicValue) throws Throwable {
		if (characteristicID <= 0L) {
			return characteristicValue;
		} else if (BatchCodeUtils.characteristicValueIsEmpty(characteristicValue)) {
			return characteristicValue;
		} else {
			MM_Characteristic characteristicEntity = MM_Characteristic.load(this.getMidContext(), characteristicID);
			if (characteristicEntity.getDataType() != 4) {
				return characteristicValue;
			} else {
				String result = "";
				String[] splitValues = characteristicValue.split("-");

				try {
					if (!StringUtil.isEmptyStr(splitValues[0])) {
						result = result + this.formatTimeValue(splitValues[0].trim());
					}

					if (splitValues.length > 1) {
						String value2 = this.formatTimeValue(splitValues[1].trim());
						if (StringUtil.isBlankOrStrNull(value2) || !value2.equals(result)) {
							if (!StringUtil.isEmptyStr(value2) && !StringUtil.isEmptyStr(result)) {
								result = result + " - " + value2;
							} else {
								result = result + StringUtils.defaultString(value2);
							}
						}
					}

					return result;
				} catch (Exception formatException) {
					return characteristicValue;
				}
			}
		}
	}

	/**
	 * Matches any character other than a digit, '|', ':' or the full-width colon; inside the
	 * character class '|' is literal.
	 */
	private static Pattern PATTERN = Pattern.compile("[^\\d|:|：]");

	/**
	 * Normalises a time to HH:MM:SS. For "8:5", parsing "8:" as the hour fails and is ignored, the
	 * parts "8" and "5" are padded to "0805", padded to "080500", and the result is "08:05:00". A
	 * last part longer than two digits is kept whole, so "1234" gives "12:34:00". An empty input
	 * gives null.
	 */
	private String formatTimeValue(String time) {

		if (StringUtil.isEmptyStr(time)) {
			return null;
		}
		try {
			time = PATTERN.matcher(time).replaceAll("");
			int hour = Integer.parseInt(time.substring(0, 2));
			// An hour of 24 or more gets a leading 0, so only the first two digits are read as
			// hours afterwards: "25:00" becomes "025:00", whose first part is cut to "02", giving
			// "02:00:00".
			if (hour >= 24) {
				time = "0" + time;
			}
		} catch (Exception e) {
		}

		// The sentinels make empty leading or trailing parts recognisable after the split. For
		// ":30" the first part is the bare sentinel, so it becomes "00" and the result is
		// "00:30:00".
		String before = "beforebeforebefore";
		String last = "lastLASTlast";
		String[] newTimes = (before + time + last).split(":|：");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < newTimes.length && i < 3; i++) {
			String sub = newTimes[i];
			if (before.equals(sub) || last.equals(sub) || StringUtil.isEmptyStr(sub)) {
				sb.append("00");
			} else {
				sub = sub.replace(before, "");
				sub = sub.replace(last, "");
				if (sub.length() == 1) {
					sb.append("0");
					sb.append(sub);
				} else {
					if (i == newTimes.length - 1) {
						sb.append(sub);
					} else {
						sb.append(sub.substring(0, 2));
					}
				}
			}
		}
		if (sb.length() < 6) {
			sb.append("000000".substring(sb.length()));
		}
		sb.insert(2, ":");
		sb.insert(5, ":");

		String[] longTimes = sb.toString().substring(0, 8).split(":");
		sb = new StringBuilder(longTimes[0]);
		// Minutes or seconds of 60 and over are clamped to 59, so "10:75" becomes "10:59:00". The
		// comparison is on strings, which works because both parts are two digits here.
		if (longTimes[1].compareTo("60") >= 0) {
			sb.append("59");
		} else {
			sb.append(longTimes[1]);
		}
		if (longTimes[2].compareTo("60") >= 0) {
			sb.append("59");
		} else {
			sb.append(longTimes[2]);
		}
		if (sb.length() < 6) {
			sb.append("000000".substring(sb.length()));
		}
		sb.insert(2, ":");
		sb.insert(5, ":");

		return sb.toString().substring(0, 8);

	}

	/**
	 * Inserts a blank row for another value of the current characteristic directly below the
	 * current row. This is allowed for multi-value characteristics, for V_Material without a key
	 * prefix, and in CL20N or CL24N editing a V_Material object with a positive category type;
	 * anything else raises message 009. Nothing happens without a characteristic or a current row.
	 */
	public void addCharacteristicValue(Long CategoryTypeID, Long classificationID, Long CharacteristicID, String charKeyPrefix) throws Throwable {
		if (CharacteristicID <= 0L) {
			return;
		}
		RichDocument doc = this.getDocument();
		MetaForm form = doc.getMetaForm();
		IDLookup docidlookup = IDLookup.getIDLookup(form);
		String tableKey = docidlookup.getTableKeyByFieldKey(charKeyPrefix + "CharacteristicID");
		String gridKey = docidlookup.getGridKeyByFieldKey(charKeyPrefix + "CharacteristicID");
		String parentGridKey = docidlookup.getMetaGridByGridKey(gridKey).getParentGridKey();
		String parentTableKey = docidlookup.getTableKeyByGridKey(parentGridKey);
		Long oid = this.getDocument().getCurrentOID(tableKey);
		if (oid <= 0L) {
			return;
		}
		MM_Characteristic characteristicEntity = MM_Characteristic.load(this.getMidContext(), CharacteristicID);

		boolean canAddCharacteristic = false;
		String sourceForm = IDLookup.getSourceKey(form);
		if (characteristicEntity.getMultipleValues() == 1 || (sourceForm.equalsIgnoreCase("V_Material") && ERPStringUtil.isBlankOrStrNull(charKeyPrefix))) {
			canAddCharacteristic = true;
		}

		if (!canAddCharacteristic && CategoryTypeID > 0L && (sourceForm.equalsIgnoreCase("CL20N") || sourceForm.equalsIgnoreCase("CL24N"))) {
			String objectFormKey = TypeConvertor.toString(doc.getHeadFieldValue("ObjectFormKey"));
			if (objectFormKey.equalsIgnoreCase("V_Material")) {
				canAddCharacteristic = true;
			}
		}

		if (!canAddCharacteristic) {
			MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA009", new Object[] { characteristicEntity.getCodeName() });
		}

		DataTable currentDataTalbe = doc.getDataTable(tableKey);

		int currentTableRowIndex = 0;
		int currentTableRowCount = currentDataTalbe.size();

		// Finds the current row's index; the new row is inserted after it.
		for (int i = 0; i < currentTableRowCount; ++i) {
			if (currentDataTalbe.getLong(i, "OID").equals(oid)) {
				currentTableRowIndex = i;
			}
		}

		++currentTableRowIndex;

		int lastCurrentBookMark = doc.getCurrentBookMark(tableKey);
		int currentTableRowIndex2 = currentTableRowIndex;
		String oldFilter = currentDataTalbe.getFilter();
		// The table is filtered to the rows the grid shows (same parent, same CL24N object and
		// category, or same category) before inserting, so the insert position counts only visible
		// rows. The old filter and bookmark are restored at the end.
		if (!StringUtil.isBlankOrStrNull(parentTableKey)) {
			currentDataTalbe.setFilter("POID==" + doc.getCurrentOID(parentTableKey));
			currentDataTalbe.filter();
			currentDataTalbe.setBookmark(lastCurrentBookMark);
			currentTableRowIndex2 = doc.appendDetailByRowIndex(tableKey, currentTableRowIndex2);
			currentDataTalbe.setParentBookmark(currentTableRowIndex2, doc.getCurrentBookMark(parentTableKey));
			currentDataTalbe.setLong(currentTableRowIndex2, "POID", doc.getCurrentOID(parentTableKey));
		} else if (sourceForm.equalsIgnoreCase("CL24N")) {
			currentDataTalbe.setFilter("Characteristic_ObjectID_NODB==" + doc.getValue("Characteristic_ObjectID", lastCurrentBookMark) + " && " + "CategoryTypeID" + "==" + doc.getValue("Characteristic_CategoryTypeID", lastCurrentBookMark));

			currentDataTalbe.filter();
			currentDataTalbe.setBookmark(lastCurrentBookMark);
			currentTableRowIndex2 = doc.appendDetailByRowIndex(tableKey, currentTableRowIndex2);
		} else if (CategoryTypeID > 0L) {
			currentDataTalbe.setFilter("CategoryTypeID==" + CategoryTypeID);
			currentDataTalbe.filter();
			currentDataTalbe.setBookmark(lastCurrentBookMark);
			currentTableRowIndex2 = doc.appendDetailByRowIndex(tableKey, currentTableRowIndex2);
		} else {
			currentTableRowIndex2 = doc.appendDetailByRowIndex(tableKey, currentTableRowIndex2);
		}

		Long newRowIndex = currentDataTalbe.getLong(currentTableRowIndex2, "OID");
		currentDataTalbe.setInt(currentTableRowIndex2, "Sequence", currentDataTalbe.size());
		doc.setValue(charKeyPrefix + "CategoryTypeID", newRowIndex, CategoryTypeID);
		doc.setValue(charKeyPrefix + "ClassificationID", newRowIndex, classificationID);
		doc.setValue(charKeyPrefix + "CharacteristicID", newRowIndex, CharacteristicID);
		// "_" marks an empty value and is set without marking a change, so an untouched added row
		// does not count as an edit.
		doc.setValueNoChanged(charKeyPrefix + "CharacteristicValue", newRowIndex, "_");
		doc.setValue(charKeyPrefix + "IsAdd", newRowIndex, 1);
		if (sourceForm.equalsIgnoreCase("CL24N")) {
			if (docidlookup.containFieldKey("Characteristic_IsShowCharacteristic")) {
				doc.setValue("Characteristic_ObjectIDItemKey", newRowIndex, doc.getValue("Characteristic_ObjectIDItemKey", oid));
				doc.setValue("Characteristic_ObjectID", newRowIndex, doc.getValue("Characteristic_ObjectID", oid));
				doc.setValue("Characteristic_IsShowCharacteristic", newRowIndex, 1);
			}
		}

		// Sequence is renumbered 1..n over all rows and the table is sorted, which keeps the
		// inserted row in place after re-sorting.
		for (int i = 0; i < currentDataTalbe.size(); ++i) {
			currentDataTalbe.setInt(i, "Sequence", i + 1);
		}

		currentDataTalbe.setSort("Sequence", true);
		currentDataTalbe.sort();
		currentDataTalbe.setFilter(oldFilter);
		currentDataTalbe.filter();
		currentDataTalbe.setBookmark(lastCurrentBookMark);
	}

	/**
	 * Fills CL24N with every object carrying the chosen classification in the chosen category
	 * type, ordered by object code, together with those objects' characteristics for the category.
	 * It needs both IDs, rejects classifications not yet valid, and does nothing if classification
	 * rows are already loaded.
	 */
	public void showClassificationData4CL24N() throws Throwable {
		CL24N entity = CL24N.parseEntity(this._context);
		Long CategoryTypeID = entity.getCategoryTypeID();
		Long classificationID = entity.getClassificationID();
		if (CategoryTypeID <= 0L || classificationID <= 0L) {
			return;
		}

		EMM_Classification classificationEntity = EMM_Classification.load(this.getMidContext(), classificationID);
		Long toDayLong = ERPDateUtil.getNowDateLong();
		if (classificationEntity.getValidStartDate() > toDayLong) {
			MM_CategoryType categoryTypeEntity = MM_CategoryType.load(this.getMidContext(), CategoryTypeID);
			MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA006", new Object[] { categoryTypeEntity.getCode(), classificationEntity.getUseCode() });
		}

		List<EGS_Object_Classification> classifications = entity.egs_object_Classifications();
		if (classifications != null && classifications.size() > 0) {
			return;
		}

		classifications = EGS_Object_Classification.loader(this._context)
				.CategoryTypeID(CategoryTypeID)
				.ClassificationID(classificationID)
				.orderBy("ObjectCode").loadList();
		List objectIDs = new ArrayList();
		if (classifications != null && classifications.size() > 0) {
			EGS_Object_Classification newClassification = null;
			for (EGS_Object_Classification classification : classifications) {
				newClassification = entity.newEGS_Object_Classification();
				newClassification.setCategoryTypeID(classification.getCategoryTypeID());
				newClassification.setClassificationID(classification.getClassificationID());
				newClassification.setNotes(classification.getNotes());
				newClassification.setCategoryStatus(classification.getCategoryStatus());
				newClassification.setIsStandardClass(classification.getIsStandardClass());
				newClassification.setClassification_ObjectID_NODB(classification.getSOID());
				newClassification.setClassification_ObjectID_NODBItemKey(entity.getObjectIDItemKey());
				objectIDs.add(classification.getSOID());
			}
		}

		DataTable dt = entity.getDataTable("EGS_Object_Characteristic");
		// The characteristic grid is always emptied here, even when no object carries the
		// classification.
		this.deleteDetailsMatching(this.getDocument(), "EGS_Object_Characteristic", dt, "", 0);
		if (objectIDs.size() == 0) {
			return;
		}

		List<EGS_Object_Characteristic> characteristics = EGS_Object_Characteristic.loader(this._context)
				.SOID(TypeConvertor.toLongArray(objectIDs.toArray()))
				.CategoryTypeID(CategoryTypeID)
				.orderBy("Sequence").loadList();
		if (classifications != null && classifications.size() > 0 && characteristics != null && characteristics.size() > 0) {
			EGS_Object_Characteristic newCharacteristic = null;
			for (EGS_Object_Characteristic characteristic : characteristics) {
				newCharacteristic = entity.newEGS_Object_Characteristic();
				newCharacteristic.setCharacteristic_ObjectID_NODB(characteristic.getSOID());
				newCharacteristic.setCharacteristic_ObjectID_NODBItemKey(entity.getObjectIDItemKey());
				newCharacteristic.setCategoryTypeID(characteristic.getCategoryTypeID());
				newCharacteristic.setClassificationID(characteristic.getClassificationID());
				newCharacteristic.setCharacteristicID(characteristic.getCharacteristicID());
				newCharacteristic.setCharacteristicValue(characteristic.getCharacteristicValue());
				newCharacteristic.setIsAdd(characteristic.getIsAdd());
				newCharacteristic.setReferenceBill(characteristic.getReferenceBill());
				newCharacteristic.setIsDisplayAllowedValue(characteristic.getIsDisplayAllowedValue());
				newCharacteristic.setIsOnlyDisplayValue(characteristic.getIsOnlyDisplayValue());
			}

		}
	}

	/**
	 * Shows only the characteristic rows of the selected object and category type by setting the
	 * non-stored show flag to 1 or 0, then marks the table dirty so the grid redraws.
	 */
	public void showCharacteristic4CL24N(Long objectID, Long CategoryTypeID, Long classificationID) throws Throwable {
		RichDocument doc = this.getDocument();
		DataTable dt = CL24N.parseEntity(this._context).getDataTable("EGS_Object_Characteristic");

		int i = 0;
		for (int iSize = dt.size(); i < iSize; ++i) {
			if (dt.getLong(i, "Characteristic_ObjectID_NODB").equals(objectID) && dt.getLong(i, "CategoryTypeID").equals(CategoryTypeID)) {
				dt.setInt(i, "Characteristic_IsShowCharacteristic_NODB", 1);
			} else {
				dt.setInt(i, "Characteristic_IsShowCharacteristic_NODB", 0);
			}
		}

		doc.addDirtyTableFlag("EGS_Object_Characteristic");
	}

	/**
	 * Adds an object to CL24N. The document must pass checkValid first. The row oid is marked New.
	 * If the same object already has another classification row, a row marked Delete is restored
	 * and the new row dropped; any other existing row raises message 007. The object's saved
	 * characteristics are then loaded and shown, and blank rows are added for classification
	 * characteristics it lacks.
	 */
	public void getCharacteristic4CL24N(Long oid, Long objectID, Long CategoryTypeID, Long classificationID) throws Throwable {
		if (objectID <= 0L || CategoryTypeID <= 0L || classificationID <= 0L) {
			return;
		}
		CL24N entity = CL24N.parseEntity(this._context);
		String objectFormKey = entity.getObjectFormKey();
		List errors = this.getDocument().checkValid(true);
		if (!CollectionUtils.isEmpty(errors)) {
			throw new ERPException(this.getEnv(), StringUtils.join(errors, "\n"));
		}

		EGS_Object_Classification newClassification = entity.egs_object_Classification(oid);
		newClassification.setClassification_OperationType_NODB("New");
		for (EGS_Object_Classification classification : entity.egs_object_Classifications("Classification_ObjectID_NODB", objectID)) {
			if (classification.getOID().equals(oid)) {
				continue;
			}
			if (classification.getClassification_OperationType_NODB().equalsIgnoreCase("Delete")) {
				classification.setClassification_OperationType_NODB("");
				entity.deleteEGS_Object_Classification(newClassification);
				break;
			}
			EMM_CategoryType categoryTypeEntity = EMM_CategoryType.load(this.getMidContext(), CategoryTypeID);
			MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA007",
					new Object[] { categoryTypeEntity.getCode(), ObjectClassificationUtils.getObjectValue(this._context, objectFormKey, objectID) });
		}

		// Rows of every other object are hidden so only the newly added object's characteristics
		// are visible.
		for (EGS_Object_Characteristic shownCharacteristic : entity.egs_object_Characteristics("Characteristic_IsShowCharacteristic_NODB", 1)) {
			shownCharacteristic.setCharacteristic_IsShowCharacteristic_NODB(0);
		}

		List<Long> characteristicIDs = new ArrayList();
		List<EGS_Object_Characteristic> values = EGS_Object_Characteristic.loader(this._context).SOID(objectID).CategoryTypeID(CategoryTypeID).orderBy("Sequence").loadList();
		if (values != null && values.size() > 0) {
			Iterator valueIterator = values.iterator();

			while (valueIterator.hasNext()) {
				EGS_Object_Characteristic characteristic = (EGS_Object_Characteristic) valueIterator.next();
				EGS_Object_Characteristic newCharacteristic = entity.newEGS_Object_Characteristic();
				newCharacteristic.setCharacteristic_ObjectID_NODB(characteristic.getSOID());
				newCharacteristic.setCharacteristic_ObjectID_NODBItemKey(entity.getObjectIDItemKey());
				newCharacteristic.setCategoryTypeID(characteristic.getCategoryTypeID());
				newCharacteristic.setClassificationID(characteristic.getClassificationID());
				newCharacteristic.setCharacteristicID(characteristic.getCharacteristicID());
				newCharacteristic.setCharacteristicValue(characteristic.getCharacteristicValue());
				newCharacteristic.setIsAdd(characteristic.getIsAdd());
				newCharacteristic.setReferenceBill(characteristic.getReferenceBill());
				newCharacteristic.setIsDisplayAllowedValue(characteristic.getIsDisplayAllowedValue());
				newCharacteristic.setIsOnlyDisplayValue(characteristic.getIsOnlyDisplayValue());
				newCharacteristic.setCharacteristic_IsShowCharacteristic_NODB(1);
				if (!characteristicIDs.contains(characteristic.getCharacteristicID())) {
					characteristicIDs.add(characteristic.getCharacteristicID());
				}
			}
		}

		Classification classificationEntity = Classification.load(this.getMidContext(), classificationID);
		List<EMM_ClassificationDtl> dtls = classificationEntity.emm_classificationDtls();
		Iterator dtlIterator = dtls.iterator();

		while (dtlIterator.hasNext()) {
			EMM_ClassificationDtl dtl = (EMM_ClassificationDtl) dtlIterator.next();
			if (!characteristicIDs.contains(dtl.getCharacteristicID())) {
				EGS_Object_Characteristic entity1 = entity.newEGS_Object_Characteristic();
				entity1.setCharacteristic_ObjectID_NODB(objectID);
				entity1.setCharacteristic_ObjectID_NODBItemKey(entity.getObjectIDItemKey());
				entity1.setCategoryTypeID(CategoryTypeID);
				entity1.setClassificationID(classificationID);
				entity1.setCharacteristicID(dtl.getCharacteristicID());
				entity1.setReferenceBill(objectFormKey);
				entity1.setCharacteristic_IsShowCharacteristic_NODB(1);
			}
		}

	}

	/**
	 * Removes the object's characteristic rows in this category from the grid. Selected
	 * classification rows that are New are deleted outright; the others are marked Delete so that
	 * save4CL24N removes them from the saved object.
	 */
	public void deleteObjectClassification4CL24N(Long objectID, Long CategoryTypeID, Long classificationID) throws Throwable {
		this.checkDeleteObjectClassification(objectID, CategoryTypeID, classificationID);
		RichDocument doc = this._context.getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		DataTable dt1 = doc.getDataTable("EGS_Object_Characteristic");

		for (int i = dt1.size() - 1; i >= 0; --i) {
			if (dt1.getLong(i, "Characteristic_ObjectID_NODB").equals(objectID) && dt1.getLong(i, "CategoryTypeID").equals(CategoryTypeID)) {
				doc.deleteDetail("EGS_Object_Characteristic", dt1.getLong(i, "OID"));
			}
		}

		DataTable dt2 = doc.getDataTable("EGS_Object_Classification");

		for (int i = dt2.size() - 1; i >= 0; --i) {
			if (dt2.getInt(i, "SelectField") == 1 && dt2.getLong(i, "Classification_ObjectID_NODB").equals(objectID)) {
				if (dt2.getString(i, "Classification_OperationType_NODB").equalsIgnoreCase("New")) {
					doc.deleteDetail("EGS_Object_Classification", dt2.getBookmark(i));
				} else {
					dt2.setString(i, "Classification_OperationType_NODB", "Delete");
				}
			}
		}

		doc.addDirtyTableFlag("EGS_Object_Classification");
	}

	/**
	 * Marks the object's first classification row as Edit when an operation is running and the row
	 * has no operation type yet, so that save4CL24N writes it; New and Delete marks are kept.
	 */
	public void setOperationType(Long objectID) throws Throwable {
		if (objectID <= 0L) {
			return;
		}
		CL24N entity = CL24N.parseEntity(this._context);
		if (ERPStringUtil.isBlankOrStrNull(entity.getOperation())) {
			return;
		}
		List classifications = entity.egs_object_Classifications("Classification_ObjectID_NODB", objectID);
		if (classifications != null && classifications.size() > 0) {
			EGS_Object_Classification classification = (EGS_Object_Classification) classifications.get(0);
			if (!ERPStringUtil.isBlankOrStrNull(classification.getClassification_OperationType_NODB())) {
				;
			} else {
				classification.setClassification_OperationType_NODB("Edit");
			}
		}
	}

	/**
	 * Writes each CL24N classification row that has an object and an operation type into that
	 * object's own document and saves it. Delete rows remove the classification and move or delete
	 * its characteristics. New and Edit rows add or update the classification and replace the
	 * category's characteristic rows with the grid rows. The grids are emptied afterwards.
	 */
	public void save4CL24N() throws Throwable {
		CL24N entity = CL24N.parseEntity(this._context);
		Long CategoryTypeID = entity.getCategoryTypeID();
		Long classificationID = entity.getClassificationID();
		if (CategoryTypeID <= 0L || classificationID <= 0L) {
			return;
		}
		String objectFormKey = entity.getObjectFormKey();
		List classifications = entity.egs_object_Classifications();
		// Holds the characteristic IDs of the classification. On delete only characteristics in
		// this list are moved or removed.
		List participleIDs = new ArrayList();
		List<EMM_ClassificationDtl> dtls = EMM_ClassificationDtl.loader(this._context).SOID(classificationID).loadList();
		if (dtls != null && dtls.size() > 0) {
			Iterator dtlIterator = dtls.iterator();

			while (dtlIterator.hasNext()) {
				EMM_ClassificationDtl dtl = (EMM_ClassificationDtl) dtlIterator.next();
				participleIDs.add(dtl.getCharacteristicID());
			}
		}

		Iterator classificationIterator = classifications.iterator();

		EGS_Object_Classification classification;
		DataTable characteristicDataTable;
		while (classificationIterator.hasNext()) {
			classification = (EGS_Object_Classification) classificationIterator.next();
			Long objectID = classification.getClassification_ObjectID_NODB();
			if (objectID > 0L && !ERPStringUtil.isBlankOrStrNull(classification.getClassification_OperationType_NODB())) {
				RichDocument doc = MidContextTool.loadObjectByID(this._context, objectFormKey, objectID);
				doc.setModified();
				DataTable classificationDataTable = doc.getDataTable("EGS_Object_Classification");
				int rowIndex;
				// Materials get a status row in EMM_Material_Classification set to 1 when none
				// exists for the object.
				if (objectFormKey.equalsIgnoreCase("V_Material")) {
					DataTable dt = doc.getDataTable("EMM_Material_Classification");
					int resultRow = dt.findRow("SOID", objectID);
					if (resultRow == -1) {
						rowIndex = doc.appendDetail("EMM_Material_Classification", false);
						dt.setInt(rowIndex, "Status_Classification", 1);
						dt.setInt(rowIndex, "Status_Classification_T", 1);
					}
				}

				StringHashMap<Object> conditions = StringHashMap.newInstance();
				conditions.put("CategoryTypeID", CategoryTypeID);
				conditions.put("ClassificationID", classificationID);
				List<Integer> rowIndexs = this.findMatchingRows(classificationDataTable, conditions);
				// An object holding this classification more than once is skipped and not saved.
				if (rowIndexs.size() > 1) {
					continue;
				}

				characteristicDataTable = doc.getDataTable("EGS_Object_Characteristic");
				List characteristics = entity.egs_object_Characteristics("Characteristic_ObjectID_NODB", objectID);
				if (classification.getClassification_OperationType_NODB().equalsIgnoreCase("Delete")) {
					if (rowIndexs.size() > 0 && classification.getClassification_OperationType_NODB().equalsIgnoreCase("Delete")) {
						doc.deleteDetail("EGS_Object_Classification", classificationDataTable.getBookmark(rowIndexs.get(0)));
						HashMap<Long, Long> temp = this.mapCharacteristicToClassification(classificationDataTable, CategoryTypeID, classificationID);

						for (int i = characteristicDataTable.size() - 1; i >= 0; --i) {
							Long tmpCharacteristicID = characteristicDataTable.getLong(i, "CharacteristicID");
							if (characteristicDataTable.getLong(i, "CategoryTypeID").equals(CategoryTypeID) && participleIDs.contains(tmpCharacteristicID)) {
								if (temp.containsKey(tmpCharacteristicID)) {
									doc.setValueNoChanged("ClassificationID", characteristicDataTable.getBookmark(i), temp.get(tmpCharacteristicID));
								} else {
									doc.deleteDetail("EGS_Object_Characteristic", characteristicDataTable.getBookmark(i));
								}
							}
						}
					}

					MidContextTool.saveObject(doc);
				} else {
					int classificationRowIndex;
					if (rowIndexs.size() <= 0) {
						this.copyClassificationRow(doc, classification, classificationDataTable);
					} else {
						classificationRowIndex = rowIndexs.get(0);
						classificationDataTable.setInt(classificationRowIndex, "CategoryStatus", classification.getCategoryStatus());
					}

					this.deleteDetailsMatching(doc, "EGS_Object_Characteristic", characteristicDataTable, "CategoryTypeID", CategoryTypeID);
					// The variable is reused as a sequence counter starting at 1 for the copied
					// characteristic rows.
					classificationRowIndex = 1;

					EGS_Object_Characteristic characteristic;
					for (Iterator characteristicIterator = characteristics.iterator(); characteristicIterator.hasNext(); ++classificationRowIndex) {
						characteristic = (EGS_Object_Characteristic) characteristicIterator.next();
						this.copyCharacteristicRow(doc, characteristic, characteristicDataTable, classificationRowIndex);
					}

					MidContextTool.saveObject(doc);
				}
			}
		}

		entity.setOperation("");
		entity.setIsEdit(0);
		characteristicDataTable = entity.getDataTable("EGS_Object_Classification");
		DataTable dt2 = entity.getDataTable("EGS_Object_Characteristic");
		this.deleteDetailsMatching(this.getDocument(), "EGS_Object_Classification", characteristicDataTable, "", 0);
		this.deleteDetailsMatching(this.getDocument(), "EGS_Object_Characteristic", dt2, "", 0);
	}

	/**
	 * Returns the indexes of rows whose columns equal every condition value. A blank condition
	 * value makes no row match, and a condition column missing from the table raises message 010.
	 */
	private List<Integer> findMatchingRows(DataTable sourceDataTable, StringHashMap<Object> conditions) throws Throwable {
		DataTableMetaData metaData = sourceDataTable.getMetaData();
		List<Integer> result = new ArrayList();

		for (int i = 0; i < sourceDataTable.size(); ++i) {

			boolean isSame = true;
			Iterator entryIterator = conditions.entrySet().iterator();

			while (entryIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) entryIterator.next();
				if (metaData.constains((String) entry.getKey())) {
					Object oldValue = sourceDataTable.getObject(i, (String) entry.getKey());
					if (StringUtil.isBlankOrStrNull(entry.getValue()) || !entry.getValue().equals(oldValue)) {
						isSame = false;
					}
				} else {
					MessageFacade.throwException("OBJECTCLASSIFICATIONFORMULA010");
				}
			}

			if (isSame) {
				result.add(i);
			}
		}

		return result;
	}

	public SqlString getCategoryTypeFilter(String fileKey) throws Throwable {
		return ObjectClassificationUtils.getCategoryTypeFilter(fileKey);

	}

	/**
	 * Maps each characteristic to the first other classification of the same category type in the
	 * table that contains it, so deleting one classification can reassign shared characteristics
	 * instead of deleting them. For example, rows for classifications 10 and 20 with
	 * notClassificationID 10 map the characteristics of 20 to 20.
	 */
	private HashMap<Long, Long> mapCharacteristicToClassification(DataTable dt, Long CategoryTypeID, Long notClassificationID) throws Throwable {
		HashMap<Long, Long> result = new HashMap();

		for (int i = 0; i < dt.size(); ++i) {
			Long classificationID = dt.getLong(i, "ClassificationID");
			if (dt.getLong(i, "CategoryTypeID").equals(CategoryTypeID) && !classificationID.equals(notClassificationID)) {
				List<EMM_ClassificationDtl> dtls = EMM_ClassificationDtl.loader(this._context).SOID(classificationID).loadList();
				if (dtls != null && dtls.size() > 0) {
					Iterator dtlIterator = dtls.iterator();

					while (dtlIterator.hasNext()) {
						EMM_ClassificationDtl dtl = (EMM_ClassificationDtl) dtlIterator.next();
						if (!result.containsKey(dtl.getCharacteristicID())) {
							result.put(dtl.getCharacteristicID(), classificationID);
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Joins the classification IDs into a comma list and writes it into every row's
	 * ClassificationIDs column. With hasValueClassifications true, selected rows are left out. IDs
	 * 5 and 7 give "5,7"; when no ID is taken the list is empty. Nothing happens when the table
	 * has no rows.
	 */
	public void genClassificationIDS(boolean hasValueClassifications) throws Throwable {
		RichDocument doc = this._context.getRichDocument();
		DataTable dt = doc.getDataTable("EGS_Object_Classification");
		List classifications = EGS_Object_Classification.parseRowset(this._context, dt);
		if (classifications == null || classifications.size() == 0) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		Iterator classificationIterator = classifications.iterator();

		while (classificationIterator.hasNext()) {
			EGS_Object_Classification classification = (EGS_Object_Classification) classificationIterator.next();
			if (classification.getSelectField() != 1 || !hasValueClassifications) {
				sb.append(classification.getClassificationID()).append(",");
			}
		}

		String classificationIDS = "";
		if (sb.length() > 0) {
			// The trailing comma left by the loop is removed.
			classificationIDS = sb.substring(0, sb.toString().length() - 1);
		}

		for (int i = 0; i < dt.size(); ++i) {
			dt.setString(i, "ClassificationIDs", classificationIDS);
		}

		this.getDocument().addDirtyTableFlag("EGS_Object_Classification");
	}

}
