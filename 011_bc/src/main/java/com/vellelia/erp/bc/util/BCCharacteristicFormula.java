/*
 * Decides how consolidation voucher characteristic fields behave and keeps characteristic detail
 * tables in step with the chosen financial statement item. For a voucher field, it finds the
 * characteristic assigned to the field, the item's breakdown category and that category's sub row
 * for the characteristic. From the sub row's breakdown type and fixed value it derives visibility,
 * editability, whether a value is required and a proposed value, and it raises validation errors
 * through MessageFacade. Default values come from EBC_CharaSetDefaultValue rows, keyed by the
 * values of up to two dependent characteristics read from the same voucher detail row. The
 * set…CharaRow methods add, refresh and delete the rows of a document table, one row per
 * characteristic, when the item changes, and then flag that table dirty.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.bc.voucher.ConsCharacteristic;
import com.vellelia.erp.billentity.BC_Characteristic;
import com.vellelia.erp.billentity.EBC_BreakdownCgy_Sub;
import com.vellelia.erp.billentity.EBC_CharaSetDefaultValue;
import com.vellelia.erp.billentity.EBC_CharaSetDefaultValue_Loader;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_Characteristic_Compound;
import com.vellelia.erp.billentity.EBC_Cons_Year;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_SetDtl;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Bound to one RichDocumentContext; the document it reads and writes is that context's current
 * document. Methods that test the characteristic map and then read from it call
 * getConsCharacteristicsMap for each access, so one method may fetch the map several times.
 */
public class BCCharacteristicFormula extends EntityContextAction {

	/**
	 * Column keys of the characteristic detail tables: CharacteristicID holds the characteristic
	 * OID of a row, the Dyn…ValueID columns hold the value for each side, and the …ItemKey columns
	 * name the dictionary the value belongs to.
	 */
	public final static String CHARACTERISTICID = "CharacteristicID";
	public final static String DYNDEBITVALUEID = "DynDebitValueID";
	public final static String DYNDEBITVALUEIDITEMKEY = "DynDebitValueIDItemKey";
	public final static String DYNCREDITVALUEID = "DynCreditValueID";
	public final static String DYNCREDITVALUEIDITEMKEY = "DynCreditValueIDItemKey";
	
	/**
	 * Enable flags are written as 1 for an editable cell and 0 for a locked one.
	 */
	public final static String ISDYNDEBITVALUEIDENABLE = "IsDynDebitValueIDEnable";
	public final static String ISDYNCREDITVALUEIDENABLE = "IsDynCreditValueIDEnable";

	public BCCharacteristicFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Loads every characteristic that uses the same ConsVchFieldKey. One record passes, and two or
	 * more raise BC_CHARACTERISTIC002 naming the key. The ConsCharacteristic registration is
	 * updated with the field key and this document's OID only after that check.
	 */
	public void checkRepeatChara() throws Throwable {
		BC_Characteristic chara = BC_Characteristic.parseDocument(this.getDocument());
		List<EBC_Characteristic> charaList = EBC_Characteristic.loader(this.getMidContext())
				.ConsVchFieldKey(chara.getConsVchFieldKey()).loadList();
		if (charaList != null && charaList.size() >= 2) {
			MessageFacade.throwException("BC_CHARACTERISTIC002", new Object[] { chara.getConsVchFieldKey() });
		}
		ConsCharacteristic.updateConsCharacteristic(this.getMidContext(), chara.getConsVchFieldKey(), chara.getOID());
	}

	/**
	 * Map from voucher field key to its ConsCharacteristic; other methods read its characteristic,
	 * itemKey, dataType and showCodeFieldName. It is built by
	 * ConsCharacteristic.getConsCharacteristics on every call.
	 */
	public Map<String, ConsCharacteristic> getConsCharacteristicsMap() throws Throwable {
		Map<String, ConsCharacteristic> consCharacteristics = ConsCharacteristic
				.getConsCharacteristics(this.getMidContext());
		return consCharacteristics;
	}

	public String getCharaCaption(String voucherFieldKey) throws Throwable {
		if (!this.getConsCharacteristicsMap().containsKey(voucherFieldKey)) {
			// Fallback caption for a voucher field that has no characteristic assigned.
			return "未分配特征"; 
		}
		return this.getConsCharacteristicsMap().get(voucherFieldKey).characteristic.getName();
	}

	/**
	 * Returns the dictionary item key recorded for the field's characteristic, or an empty string
	 * when the field has none; setFSItemCharaRow writes this into the …ItemKey columns.
	 */
	public String getCharaItemKey(String voucherFieldKey) throws Throwable {
		if (!this.getConsCharacteristicsMap().containsKey(voucherFieldKey)) {
			return "";
		}

		return this.getConsCharacteristicsMap().get(voucherFieldKey).itemKey;
	}

	/**
	 * A field is shown exactly when some characteristic is assigned to it; no item or breakdown
	 * data is consulted here.
	 */
	public boolean getCharaVisiable(String voucherFieldKey) throws Throwable {
		if (this.getConsCharacteristicsMap().containsKey(voucherFieldKey)) {
			return true;
		}
		return false;
	}

	/**
	 * Only characteristics of data type Dictionary, compared without case, yield an item key.
	 * DicKey names a form, and the key of that form's data object is returned. Non-positive IDs
	 * and other data types give an empty string.
	 */
	public String getCharaItemKeyByID(Long charaID) throws Throwable {
		if (charaID <= 0) {
			return "";
		}
		EBC_Characteristic Characteristic = EBC_Characteristic.load(this.getMidContext(), charaID);
		if (Characteristic.getDataType().equalsIgnoreCase("Dictionary")) {
			String dicKey = Characteristic.getDicKey(); 
			MetaForm metaform = this.getMidContext().getMetaFactory().getMetaForm(dicKey);
			String itemKey = metaform.getDataSource().getDataObject().getKey();
			return itemKey;
		}
		return "";
	}

	/**
	 * The cell is editable only when every link holds: the field has a characteristic, fsItemID is
	 * positive, the item has a breakdown category, that category has a sub row for the
	 * characteristic, and the sub row has a non-zero breakdown type and no fixed value. For
	 * example, a type 1 sub row with DynFixValueID 0 gives true, and the same row with fixed value
	 * 55 gives false.
	 */
	public boolean getCharaEnable(String voucherFieldKey, Long fsItemID) throws Throwable {
		if (!this.getConsCharacteristicsMap().containsKey(voucherFieldKey)) {
			return false;
		}
		if (fsItemID > 0) {
			EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), fsItemID);
			if (fsItem.getBreakdownCategoryID() <= 0) {
				return false;
			}
			ConsCharacteristic chara = this.getConsCharacteristicsMap().get(voucherFieldKey);
			EBC_BreakdownCgy_Sub breakdownCategorySub = EBC_BreakdownCgy_Sub.loader(this.getMidContext())
					.SOID(fsItem.getBreakdownCategoryID()).CharacteristicID(chara.characteristic.getOID()).load();
			if (breakdownCategorySub == null) {
				return false;
			}
			// A fixed value is filled in by getCharaValue and enforced by
			// checkCharacteristicFields, so its cell stays locked. Breakdown type 0 is handled
			// like a missing sub row.
			if (breakdownCategorySub.getDynFixValueID() > 0 || breakdownCategorySub.getBreakdownType() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Collects, in Sequence order, the values this field's characteristic depends on. Each
	 * compound row under the characteristic's SOID names a characteristic, and that
	 * characteristic's own voucher field is read from detail row voucherDtlID. A non-positive row
	 * ID yields null and an unassigned field yields an empty list; getCharaSetDefaultValue returns
	 * 0 for both.
	 */
	public List<Long> getDependencyCharaData(String voucherFieldKey, Long voucherDtlID) throws Throwable {
		if (voucherDtlID <= 0) {
			return null;
		}
		ConsCharacteristic consChara = this.getConsCharacteristicsMap().get(voucherFieldKey);
		List<Long> dependencyCharaDataList = new ArrayList<Long>();
		if (consChara == null) {
			return dependencyCharaDataList;
		}
		Long soid = consChara.characteristic.getSOID();
		List<EBC_Characteristic_Compound> charaCompounds = EBC_Characteristic_Compound.loader(this.getMidContext())
				.SOID(soid).orderBy("Sequence").asc().loadList();
		if (!CollectionUtils.isEmpty(charaCompounds)) {
			for (EBC_Characteristic_Compound charaCompound : charaCompounds) {
				EBC_Characteristic dependencyChara = EBC_Characteristic.load(this.getMidContext(),
						charaCompound.getCharacteristicID());
				String dependencyVouFieldKey = dependencyChara.getConsVchFieldKey();
				Object depValue = this.getDocument().getValue(dependencyVouFieldKey, voucherDtlID);
				Long dependencyValue = TypeConvertor.toLong(depValue);
				dependencyCharaDataList.add(dependencyValue);
			}
			return dependencyCharaDataList;
		}
		return dependencyCharaDataList;
	}

	/**
	 * Finds the configured default for the field's characteristic. The loader filters SOID by the
	 * characteristic OID and DynRefCharacteristic1ID/2ID by the dependency values. An unassigned
	 * field, a null or empty list, or no matching row all give 0.
	 */
	public Long getCharaSetDefaultValue(String voucherFieldKey, List<Long> dependencyValues) throws Throwable {
		if (!this.getConsCharacteristicsMap().containsKey(voucherFieldKey)) {
			return 0L;
		}
		if (CollectionUtils.isEmpty(dependencyValues)) {
			return 0L;
		}
		EBC_CharaSetDefaultValue_Loader loader = EBC_CharaSetDefaultValue.loader(this.getMidContext());
		loader.SOID(this.getConsCharacteristicsMap().get(voucherFieldKey).characteristic.getOID());
		// Only one or two dependencies are supported. For [7, 12] the query matches rows with
		// DynRefCharacteristic1ID 7 and DynRefCharacteristic2ID 12, and a list of three or more
		// raises BC_CHARACTERISTIC003.
		if (dependencyValues.size() == 1) {
			loader.DynRefCharacteristic1ID(dependencyValues.get(0));
		} else if (dependencyValues.size() == 2) {
			loader.DynRefCharacteristic1ID(dependencyValues.get(0));
			loader.DynRefCharacteristic2ID(dependencyValues.get(1));
		} else {
			MessageFacade.throwException("BC_CHARACTERISTIC003");
		}

		EBC_CharaSetDefaultValue setDefaultValue = loader.load();
		if (setDefaultValue == null) {
			return 0L;
		}
		return setDefaultValue.getDynDefaultValueID();
	}

	/**
	 * Chains the dependency read and the default lookup for one voucher detail row. A non-positive
	 * voucherDlID gives 0, because getDependencyCharaData then returns null.
	 */
	public Long getCharaDefaultValue(String voucherFieldKey, Long voucherDlID) throws Throwable {
		Long value = this.getCharaSetDefaultValue(voucherFieldKey, getDependencyCharaData(voucherFieldKey, voucherDlID));
		return value;
	}

	/**
	 * Proposes a value for a voucher field. A sub row's fixed value takes precedence, otherwise
	 * the dependency default is used. Any missing link leaves value null: no characteristic,
	 * non-positive item, no breakdown category, no sub row, or breakdown type 0. The result is
	 * then converted to the type of the field on the BC_Voucher form; for a type 1 sub row with
	 * fixed value 55 the caller gets 55 in that type.
	 */
	public Object getCharaValue(String voucherFieldKey, Long fsItemID, Long voucherDlID) throws Throwable {
		Object value = null;
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("BC_Voucher"));
		if (this.getConsCharacteristicsMap().containsKey(voucherFieldKey) && fsItemID > 0) {
			EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), fsItemID);
			if (fsItem.getBreakdownCategoryID() > 0) {
				ConsCharacteristic chara = this.getConsCharacteristicsMap().get(voucherFieldKey);
				EBC_BreakdownCgy_Sub breakdownCategorySub = EBC_BreakdownCgy_Sub.loader(this.getMidContext())
						.SOID(fsItem.getBreakdownCategoryID()).CharacteristicID(chara.characteristic.getOID()).load();
				if (breakdownCategorySub != null) {
					if (breakdownCategorySub.getBreakdownType() != 0) {
						if (breakdownCategorySub.getDynFixValueID() > 0) {
							value = breakdownCategorySub.getDynFixValueID();
						} else {
							// no fixed value: use the default configured for the dependent characteristics
							value = this.getCharaSetDefaultValue(voucherFieldKey,
									this.getDependencyCharaData(voucherFieldKey, voucherDlID));
						}
					}
				}
			}
		}
		// Data type code of the field as declared on the BC_Voucher form; it is read whether or
		// not a value was found above.
		int dataType = idLookup.getDataTypeByFieldKey(voucherFieldKey);
		// convert to the voucher field's data type: 1010 Long, 1005 BigDecimal, 1001 Integer, otherwise String
		if (dataType == 1010) {
			return TypeConvertor.toLong(value);
		} else if (dataType == 1005) {
			return TypeConvertor.toBigDecimal(value);
		} else if (dataType == 1001) {
			return TypeConvertor.toInteger(value);
		} else {
			return TypeConvertor.toString(value);
		}
	}

	/**
	 * Maps a characteristic OID back to the voucher field it is assigned to. setFSItemCharaRow
	 * uses this to reach the field-based methods.
	 */
	public String getCharaVoucherFieldKey(Long charaID) throws Throwable {
		EBC_Characteristic chara = EBC_Characteristic.load(this.getMidContext(), charaID);
		return chara.getConsVchFieldKey();
	}

	/**
	 * True when the characteristic has a compound row at Sequence iPos, which serves as the
	 * visibility of the iPos-th dependency column. Non-positive IDs give false without a query.
	 */
	public boolean getCharaSetDefaultValueVisiable(Long charaID, int iPos) throws Throwable {
		if (charaID <= 0) {
			return false;
		}
		EBC_Characteristic_Compound comp = EBC_Characteristic_Compound.loader(this.getMidContext()).SOID(charaID)
				.Sequence(iPos).load();
		if (comp == null) {
			return false;
		}
		return true;
	}

	/**
	 * Position 0 names the characteristic itself. A positive position names the characteristic
	 * referenced by the compound row at that Sequence, or gives an empty string when no such row
	 * exists.
	 */
	public String getCharaSetDefaultValueCaption(Long charaID, int iPos) throws Throwable {
		if (charaID <= 0) {
			return "";
		}
		if (iPos == 0) {
			EBC_Characteristic Characteristic = EBC_Characteristic.load(this.getMidContext(), charaID);			
			return Characteristic.getName();
		}
		
		EBC_Characteristic_Compound comp = EBC_Characteristic_Compound.loader(this.getMidContext()).SOID(charaID)
				.Sequence(iPos).load();
		if (comp == null) {
			return "";			
		}
		Long refCharaID = comp.getCharacteristicID();
		EBC_Characteristic Characteristic = EBC_Characteristic.load(this.getMidContext(), refCharaID);			
		return Characteristic.getName();		
	}

	/**
	 * Applies the same dictionary rule as getCharaItemKeyByID to the characteristic referenced at
	 * Sequence iPos. Unlike getCharaSetDefaultValueCaption, position 0 has no special case and is
	 * looked up as a compound Sequence.
	 */
	public String getCharaSetDefaultValueItemKey(Long charaID, int iPos) throws Throwable {
		if (charaID <= 0) {
			return "";
		}
		EBC_Characteristic_Compound comp = EBC_Characteristic_Compound.loader(this.getMidContext()).SOID(charaID)
				.Sequence(iPos).load();
		if (comp == null) {
			return "";			
		}
		Long refCharaID = comp.getCharacteristicID();
		EBC_Characteristic Characteristic = EBC_Characteristic.load(this.getMidContext(), refCharaID);					
		if (Characteristic.getDataType().equalsIgnoreCase("Dictionary")) {	
			String dicKey = Characteristic.getDicKey(); 			
			MetaForm metaform = this.getMidContext().getMetaFactory().getMetaForm(dicKey);				
			String itemKey = metaform.getDataSource().getDataObject().getKey();
			return itemKey;
		}
		return "";	
	}

	/**
	 * A value is mandatory only for breakdown type 2. The sub row is found through the same field,
	 * item, category and sub row chain as getCharaEnable, and each missing link gives false.
	 */
	public boolean charaMustHasValue(String voucherFieldKey, Long fsItemID) throws Throwable {
		if (this.getConsCharacteristicsMap().containsKey(voucherFieldKey) && fsItemID > 0) {
			EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), fsItemID);
			if (fsItem.getBreakdownCategoryID() > 0) {
				ConsCharacteristic chara = this.getConsCharacteristicsMap().get(voucherFieldKey);
				EBC_BreakdownCgy_Sub breakdownCategorySub = EBC_BreakdownCgy_Sub.loader(this.getMidContext())
						.SOID(fsItem.getBreakdownCategoryID()).CharacteristicID(chara.characteristic.getOID()).load();
				if (breakdownCategorySub != null) {
					if (breakdownCategorySub.getBreakdownType() == 2) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Picks the consolidation year row of the unit whose StartFiscalYear to EndFiscalYear span
	 * contains voucherYear, with both ends inclusive, and returns its currency. A non-positive
	 * unit or year gives 0 without a query.
	 */
	public Long getCurrencyID(Long consUnitID, int voucherYear) throws Throwable {
		if ((consUnitID <= 0) || voucherYear <= 0) {
			return 0L;
		}

		EBC_Cons_Year consYear = EBC_Cons_Year.loader(this.getMidContext()).StartFiscalYear("<=", voucherYear)
				.EndFiscalYear(">=", voucherYear).SOID(consUnitID).load();
		return consYear.getCurrencyID();
	}

	/**
	 * Validates one characteristic field of a voucher row and returns the value to store. That
	 * value differs from the entity's only when an empty value is replaced by the sub row's fixed
	 * value. With type 1 and fixed value 55, an empty value returns 55 and a value of 60 raises
	 * BC_CHARACTERISTIC006. Type 2 behaves the same but also raises BC_CHARACTERISTIC007 if the
	 * value is still empty. Every branch that leaves CurrencyID empty raises BC_CHARACTERISTIC004.
	 */
	public Object checkCharacteristicFields(AbstractTableEntity abstractTableEntity, String voucherKey,
			ConsCharacteristic characteristic, Long breakdownCategoryID) throws Throwable {
		EBC_BreakdownCgy_Sub breakdownCategorySub = EBC_BreakdownCgy_Sub.loader(this.getMidContext())
				.SOID(breakdownCategoryID).CharacteristicID(characteristic.characteristic.getOID()).load();
		// Emptiness is judged by isCharaValueNull against the characteristic's data type, so a
		// numeric 0 counts as empty for types 1010 and 1001.
		Object voucherValue = abstractTableEntity.valueByFieldKey(voucherKey);
		if (breakdownCategorySub != null && breakdownCategorySub.getBreakdownType() != 0) {
			if (breakdownCategorySub.getBreakdownType() == 1) {
				Long fixValue = breakdownCategorySub.getDynFixValueID();
				if (isCharaValueNull(voucherKey, voucherValue)) {
					if (fixValue > 0) {
						voucherValue = fixValue;
					} else {
						if (voucherKey.equals("CurrencyID")) {
							MessageFacade.throwException("BC_CHARACTERISTIC004");
						}
					}
				} else {
					if (fixValue > 0) {
						if (!fixValue.equals(voucherValue)) {
							MessageFacade.throwException("BC_CHARACTERISTIC006",
									new Object[] { characteristic.characteristic.getCode() });
						}
					}
					// A value that passes the fixed-value check must also fall within the sub
					// row's default set, when it has one.
					checkFieldCodeInSet(breakdownCategorySub, characteristic, voucherValue);
				}
			} else if (breakdownCategorySub.getBreakdownType() == 2) {
				Long fixValue = breakdownCategorySub.getDynFixValueID();
				if (isCharaValueNull(voucherKey, voucherValue)) {
					if (fixValue > 0) {
						voucherValue = fixValue;
					} else {
						if (voucherKey.equals("CurrencyID")) {
							MessageFacade.throwException("BC_CHARACTERISTIC004");
						}
					}
				} else {
					if (fixValue > 0) {
						if (!fixValue.equals(voucherValue)) {
							MessageFacade.throwException("BC_CHARACTERISTIC006",
									new Object[] { characteristic.characteristic.getCode() });
						}
					}
					checkFieldCodeInSet(breakdownCategorySub, characteristic, voucherValue);
				}
				// Type 2 demands a value even after the fixed value was tried, so an empty field
				// with no fixed value fails here.
				if (isCharaValueNull(voucherKey, voucherValue)) {
					MessageFacade.throwException("BC_CHARACTERISTIC007",
							new Object[] { characteristic.characteristic.getCode() });
				}
			} else {
				// Other non-zero breakdown types neither fill nor range-check the value; only an
				// empty CurrencyID is rejected.
				if (voucherKey.equals("CurrencyID") && (isCharaValueNull(voucherKey, voucherValue))) {
					MessageFacade.throwException("BC_CHARACTERISTIC004");
				}
			}
		} else {
			if (isCharaValueNull(voucherKey, voucherValue)) {
				if (voucherKey.equals("CurrencyID")) {
					MessageFacade.throwException("BC_CHARACTERISTIC004");
				}
			} else {
				// Without a breaking-down sub row, a value is rejected with BC_CHARACTERISTIC005.
				// CurrencyID is the exception and may carry a value anyway.
				if (!voucherKey.equals("CurrencyID")) {
					MessageFacade.throwException("BC_CHARACTERISTIC005",
							new Object[] { characteristic.characteristic.getCode() });
				}
			}
		}
		if (voucherKey.equals("CurrencyID") && isCharaValueNull(voucherKey, voucherValue)) {
			MessageFacade.throwException("BC_CHARACTERISTIC008");
		}
		return voucherValue;
	}

	/**
	 * Checks that the code of the chosen dictionary entry lies in the sub row's default set; a
	 * default set ID of 0 or less skips the check. The characteristic must have a dictionary item
	 * key, otherwise BC_CHARACTERISTIC009. The value ID is turned into its code through the field
	 * named by showCodeFieldName. If the set has no RowType 1 detail rows nothing is checked, and
	 * if rows exist but none matches, BC_CHARACTERISTIC010 names the characteristic and the code.
	 */
	public void checkFieldCodeInSet(EBC_BreakdownCgy_Sub breakdownCategorySub, ConsCharacteristic characteristic,
			Object voucherValue) throws Throwable {
		Long defaultSet = breakdownCategorySub.getDefaultSetID();
		if (defaultSet <= 0) {
			return;
		}
		if (ERPStringUtil.isBlankOrNull(characteristic.itemKey)) {
			MessageFacade.throwException("BC_CHARACTERISTIC009", new Object[] { characteristic.characteristic.getCode() });
		}
		String code = TypeConvertor.toString(MidContextTool.getDicValue(this.getMidContext(), characteristic.itemKey,
				TypeConvertor.toLong(voucherValue), characteristic.showCodeFieldName));
		List<EBC_SetDtl> setDtls = EBC_SetDtl.loader(this.getMidContext()).RowType(1).SOID(defaultSet).loadList();
		if (!CollectionUtils.isEmpty(setDtls)) {
			String codeFrom;
			String codeTo;
			for (EBC_SetDtl setDtl : setDtls) {
				codeFrom = setDtl.getFromCode();
				codeTo = setDtl.getToCode();
				if (StringUtil.isBlankOrNull(codeTo)) { // single code
					if (codeFrom.equalsIgnoreCase(code)) {
						return;
					}
				} else { // code range
					// Range bounds are inclusive and compared with compareTo, so the order is
					// lexicographic and case-sensitive, unlike the single-code match. For the
					// range 1000 to 1999, codes 1500 and 10000 pass, while 200 fails because it
					// sorts after 1999.
					if ((codeFrom.compareTo(code) <= 0) && (codeTo.compareTo(code) >= 0)) {
						return;
					}
				}
			}
			MessageFacade.throwException("BC_CHARACTERISTIC010",
					new Object[] { characteristic.characteristic.getCode(), code });
		}
	}

	/**
	 * Decides emptiness by the data type of the characteristic assigned to voucherCharaKey. Codes
	 * 1010 and 1001 treat values of 0 or less as empty, 1005 treats only zero as empty (a negative
	 * amount counts as a value), and 1002 treats only a zero-length string as empty. Other data
	 * types are never empty. A key with no characteristic assigned is always empty, so an
	 * unassigned CurrencyID counts as empty in checkCharacteristicFields.
	 */
	public boolean isCharaValueNull(String voucherCharaKey, Object value) throws Throwable {
		ConsCharacteristic chara = this.getConsCharacteristicsMap().get(voucherCharaKey);
		if (chara != null) {
			if (chara.dataType == 1010) {
				if (TypeConvertor.toLong(value) <= 0) {
					return true;
				}
			} else if (chara.dataType == 1001) {
				if (TypeConvertor.toInteger(value) <= 0) {
					return true;
				}
			} else if (chara.dataType == 1005) {
				if (TypeConvertor.toBigDecimal(value).compareTo(BigDecimal.ZERO) == 0) {
					return true;
				}
			} else if (chara.dataType == 1002) {
				if (TypeConvertor.toString(value).length() == 0) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Keeps the characteristic rows of one debit or credit item in step with its breakdown
	 * category, for rows whose matchFieldkey equals matchValue. It acts only when itemkey is
	 * BC_FSItem, ignoring case. debitCreditFlag 1 writes the debit columns, and any other value
	 * writes the credit columns. Each sub row with breakdown type above 0, in ShowPriority order,
	 * gets its value, item key and enable flag, on a new row if none exists yet. Other
	 * characteristics' rows are cleared on this side, and rows empty on both sides are deleted.
	 */
	public void setFSItemCharaRow(String tableKey, int debitCreditFlag, String itemkey, Long fsItemID,
			String matchFieldkey, Object matchValue) throws Throwable {
		if (!itemkey.equalsIgnoreCase("BC_FSItem")) {
			return;
		}
		DataTable dataTable = this.getDocument().getDataTable(tableKey);
		boolean isHasBreakSubs = false;
		List<EBC_BreakdownCgy_Sub> subs = null;
		if (fsItemID > 0) {
			EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), fsItemID);
			// A non-positive item, or an item without a breakdown category, leaves needCharasList
			// empty. Every matching row except the BC_FSItem one is then cleared on this side.
			if (fsItem.getBreakdownCategoryID() > 0) {
				subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext()).SOID(fsItem.getBreakdownCategoryID())
						.BreakdownType(">", 0).orderBy("ShowPriority").asc().loadList();
				if (!CollectionUtils.isEmpty(subs)) {
					isHasBreakSubs = true;
				}
			}
		}

		List<Long> needCharasList = new ArrayList<Long>();
		if (isHasBreakSubs) {
			for (EBC_BreakdownCgy_Sub sub : subs) {
				Long charaID = sub.getCharacteristicID();
				needCharasList.add(charaID);
				String charaVoucherFieldKey = this.getCharaVoucherFieldKey(charaID);
				// Detail row 0 makes getDependencyCharaData return null, so no dependency default
				// is looked up. The value is at most the sub row's fixed value, otherwise 0 before
				// conversion.
				Object charaValue = this.getCharaValue(charaVoucherFieldKey, fsItemID, 0L);
				String valueIDItemKey = this.getCharaItemKey(charaVoucherFieldKey);
				int isEnable = this.getCharaEnable(charaVoucherFieldKey, fsItemID) ? 1 : 0;
				String[] filterColumns = { CHARACTERISTICID, matchFieldkey };
				Object[] filterValues = { charaID, matchValue };
				// Rows are matched on both the characteristic and the match value, so the same
				// characteristic under different match values keeps separate rows. Every matching
				// row is updated, not just the first.
				int[] rowInex = dataTable.fastFilter(filterColumns, filterValues);
				if (rowInex.length <= 0) {
					int newRowIndex = this.getDocument().appendDetail(tableKey);
					dataTable.setObject(newRowIndex, CHARACTERISTICID, charaID);
					dataTable.setObject(newRowIndex, matchFieldkey, matchValue);
					if (debitCreditFlag == 1) {
						dataTable.setObject(newRowIndex, DYNDEBITVALUEID, charaValue);
						dataTable.setObject(newRowIndex, DYNDEBITVALUEIDITEMKEY, valueIDItemKey);
						dataTable.setObject(newRowIndex, ISDYNDEBITVALUEIDENABLE, isEnable);
					} else {
						dataTable.setObject(newRowIndex, DYNCREDITVALUEID, charaValue);
						dataTable.setObject(newRowIndex, DYNCREDITVALUEIDITEMKEY, valueIDItemKey);
						dataTable.setObject(newRowIndex, ISDYNCREDITVALUEIDENABLE, isEnable);
					}
				} else {
					for (int i = 0; i < rowInex.length; i++) {
						if (debitCreditFlag == 1) {
							dataTable.setObject(rowInex[i], DYNDEBITVALUEID, charaValue);
							dataTable.setObject(rowInex[i], DYNDEBITVALUEIDITEMKEY, valueIDItemKey);
							dataTable.setObject(rowInex[i], ISDYNDEBITVALUEIDENABLE, isEnable);
						} else {
							dataTable.setObject(rowInex[i], DYNCREDITVALUEID, charaValue);
							dataTable.setObject(rowInex[i], DYNCREDITVALUEIDITEMKEY, valueIDItemKey);
							dataTable.setObject(rowInex[i], ISDYNCREDITVALUEIDENABLE, isEnable);
						}
					}
				}
			}
		}

		// Clears this side on rows of the same match value whose characteristic is no longer
		// needed. Rows whose characteristic has the dictionary item key BC_FSItem are skipped, so
		// the row holding the item itself survives.
		for (int rowIndex = 0; rowIndex < dataTable.size(); rowIndex++) {
			Object tmpMacheValue = dataTable.getObject(rowIndex, matchFieldkey);
			if (tmpMacheValue.equals(matchValue)) {
				if (!needCharasList.contains(dataTable.getLong(rowIndex, CHARACTERISTICID))) {
					if (!this.getCharaItemKeyByID(dataTable.getLong(rowIndex, CHARACTERISTICID))
							.equals("BC_FSItem")) {
						if (debitCreditFlag == 1) {
							dataTable.setObject(rowIndex, DYNDEBITVALUEID, 0L);
							dataTable.setObject(rowIndex, DYNDEBITVALUEIDITEMKEY, "");
							dataTable.setObject(rowIndex, ISDYNDEBITVALUEIDENABLE, 0);
						} else {
							dataTable.setObject(rowIndex, DYNCREDITVALUEID, 0L);
							dataTable.setObject(rowIndex, DYNCREDITVALUEIDITEMKEY, "");
							dataTable.setObject(rowIndex, ISDYNCREDITVALUEIDENABLE, 0);
						}
					}
				}
			}
		}
		// A row is deleted only when its debit and credit item keys both equal the empty string,
		// so a row still used by the other side is kept with this side cleared. Example: debit
		// needs A and B, credit needs A. Switching the debit item to one that needs only A clears
		// B's debit columns, and B's row is removed if its credit item key is also empty.
		String[] filterColumns = { DYNDEBITVALUEIDITEMKEY, DYNCREDITVALUEIDITEMKEY };
		String[] filterValues = { "", "" };
		int[] deleteRows = dataTable.fastFilter(filterColumns, filterValues);
		dataTable.deleteRows(deleteRows);
		this.getDocument().addDirtyTableFlag(tableKey);
	}

	/**
	 * Builds the option list of BC_Voucher fields a characteristic can be assigned to. Entries
	 * have the form "key,caption  key", are joined by ";" and are listed only when the field has
	 * both a caption and a column key. For fields A and B with captions X and Y, the result is
	 * "A,X  A;B,Y  B".
	 */
	public String getVoucherFieldKey(int isPreset) throws Throwable {

		String formKey = "BC_Voucher";
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory(false);

		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		IDLookup idlookup = IDLookup.getIDLookup(metaForm);

		Collection<String> fields = idlookup.getFieldKeys();
		List<String> fieldSorts = new ArrayList<String>();
		for (String fieldKey : fields) {
			fieldSorts.add(fieldKey);
		}
		// Sorting the copied keys fixes the list order, whatever order getFieldKeys returns them
		// in.
		Collections.sort(fieldSorts);

		String sField = "";
		for (String fieldSort : fieldSorts) {
			// non-preset characteristics may only use the dynamic characteristic fields
			if (isPreset == 0) {
				if (!fieldSort.equalsIgnoreCase("DynCharacteristic1ID")
						&& !fieldSort.equalsIgnoreCase("DynCharacteristic2ID")
						&& !fieldSort.equalsIgnoreCase("DynCharacteristic3ID")
						&& !fieldSort.equalsIgnoreCase("DynCharacteristic4ID")
						&& !fieldSort.equalsIgnoreCase("DynCharacteristic5ID")) {
					continue;
				}
			}
			if (!StringUtil.isBlankOrNull(fieldSort)) {
				String caption = idlookup.getFieldCaption(fieldSort);
				String column = idlookup.getColumnKeyByFieldKey(fieldSort);
				if (!StringUtil.isBlankOrNull(caption) && !StringUtil.isBlankOrNull(column)) {
					sField += ";" + fieldSort + "," + caption + "  " + fieldSort;
				}
			}
		}
		// Each entry is prefixed with ";", so only the leading separator is dropped; an empty
		// result stays empty.
		return sField.length() > 0 ? sField.substring(1) : sField;
	}

	/**
	 * Uses the same "value,caption  value" format as getVoucherFieldKey, but every entry,
	 * including the last, ends with ";". Dictionary is offered in all cases, and Number only when
	 * isPreset is 1.
	 */
	public String getCharactDataType(int isPreset) {
		String dataType = "";
		dataType += ("Dictionary" + ("," + "字典" + "  " + "Dictionary") + ";");
		if (isPreset == 1) {
			dataType += ("Number" + ("," + "数字" + "  " + "Number") + ";");
		}
		return dataType;
	}

	/**
	 * Builds a SQL condition limiting sub-items to the sub-item category chosen in the table. The
	 * first row whose CharacteristicID is the SUBITEMCATEGORY characteristic supplies the category
	 * ID from subItemCategoryField, giving SubItemCategoryID = ? with that ID as parameter.
	 * Without such a row the condition is 1=2, which matches no row.
	 */
	public SqlString getSubItemFilter(String tableKey, String subItemCategoryField) throws Throwable {
		SqlString sqlfilter = new SqlString();
		DataTable dt = this.getDocument().getDataTable(tableKey);
		Long char_subitemcatID = EBC_Characteristic.loader(this.getMidContext()).Code("SUBITEMCATEGORY").load()
				.getOID();
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getLong(i, "CharacteristicID").equals(char_subitemcatID)) {
				Long subitemcatID = 0L;
				subitemcatID = dt.getLong(i, subItemCategoryField);
				sqlfilter.append("SubItemCategoryID", " = ").appendPara(subitemcatID);
				break;
			}
		}
		if (sqlfilter.isEmpty()) {
			sqlfilter.append("1=2");
		}
		return sqlfilter;
	}
	
	/**
	 * Same filter, restricted to rows whose matchField equals matchValue, so each group in one
	 * table uses its own category. One condition is appended per matching row. sqlfilter is still
	 * empty when no row matches, so the else branch then always yields 1=2.
	 */
	public SqlString getSubItemFilter(String tableKey, String matchField, Object matchValue, String subItemCategoryField) throws Throwable {
		SqlString sqlfilter = new SqlString();
		DataTable dt = this.getDocument().getDataTable(tableKey);
		Long char_subitemcatID = EBC_Characteristic.loader(this.getMidContext()).Code("SUBITEMCATEGORY").load()
				.getOID();
        String[] filterColumns = { CHARACTERISTICID, matchField };
        Object[] filterValues = { char_subitemcatID, matchValue };
        int[] rowInex = dt.fastFilter(filterColumns, filterValues);
        if (rowInex.length > 0){
        	Long subitemcatID = 0L;
			for (int i = 0; i < rowInex.length; i++) {
				subitemcatID = dt.getLong(rowInex[i], subItemCategoryField);
				sqlfilter.append("SubItemCategoryID", " = ").appendPara(subitemcatID);				
			}
	    }else if (sqlfilter.isEmpty()) {
			sqlfilter.append("1=2");
		}
		return sqlfilter;
	}

	/**
	 * Returns 1 when the given characteristic's cell may be edited and 0 when not. Apart from the
	 * FSITEM row itself, the selected item comes from valueField of the first FSITEM row in the
	 * table. Among that item's breakdown sub rows with type above 0, the one for this
	 * characteristic decides: a fixed value locks the cell, and no fixed value opens it. A
	 * characteristic outside the category, or no item chosen, gives 0.
	 */
	public int getCharacteristicCellEnable(String TableKey, Long CharacteristicID, String valueField) throws Throwable {
		if (CharacteristicID <= 0) {
			return 0;
		}
		// the financial statement item row itself is always editable
		EBC_Characteristic fsitem = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
		if (CharacteristicID.equals(fsitem.getOID())) {
			return 1;
		}
		DataTable dt = this.getDocument().getDataTable(TableKey);
		Long fsitemID = 0L;
		// find the selected financial statement item
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getLong(i, "CharacteristicID").equals(fsitem.getOID())) {
				fsitemID = dt.getLong(i, valueField);
				break;
			}
		}
		if (fsitemID <= 0) {
			return 0;
		}
		EBC_FSItem debitfsitem = EBC_FSItem.load(this.getMidContext(), fsitemID);

		Long breakdowncatID = debitfsitem.getBreakdownCategoryID();
		List<EBC_BreakdownCgy_Sub> subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext()).SOID(breakdowncatID)
				.BreakdownType(">", 0).orderBy("ShowPriority").asc().loadList();
		if (subs != null && subs.size() > 0) {
			Long charaID;
			for (EBC_BreakdownCgy_Sub sub : subs) {
				charaID = sub.getCharacteristicID();
				if (charaID.equals(CharacteristicID)) {
					if (sub.getDynFixValueID() > 0) {
						return 0;
					} else {
						return 1;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Like getCharacteristicCellEnable, except that the FSITEM row may hold either a single item
	 * in valueField or an item set in valueSetField. A chosen item takes precedence and is handled
	 * by the single-item method. With only a set, one query fetches the breakdown sub rows of
	 * every item of the account chart that belongs to the set, and those rows are examined for
	 * this characteristic.
	 */
	public int getCharacteristicCellEnableWithSet(Long accountchartID, String TableKey, Long CharacteristicID,
			String valueField, String valueSetField) throws Throwable {
		if (CharacteristicID <= 0) {
			return 0;
		}
		// the financial statement item row itself is always editable
		EBC_Characteristic fsitem = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
		if (CharacteristicID.equals(fsitem.getOID())) {
			return 1;
		}
		DataTable dt = this.getDocument().getDataTable(TableKey);
		Long fsitemID = 0L, fsitemsetID = 0L;
		// find the selected financial statement item or item set
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getLong(i, "CharacteristicID").equals(fsitem.getOID())) {
				fsitemID = dt.getLong(i, valueField);
				fsitemsetID = dt.getLong(i, valueSetField);
				break;
			}
		}
		if (fsitemID <= 0 && fsitemsetID <= 0) {
			return 0;
		}
		if (fsitemID > 0) {
			return this.getCharacteristicCellEnable(TableKey, CharacteristicID, valueField);
		}

		// breakdown characteristics of all items in the set
		SqlString sql = new SqlString().append("Select ").append("EBC_BreakdownCgy_Sub").append(".* from ")
				.append("EBC_BreakdownCgy_Sub").append(" left join ").append("EBC_Characteristic").append(" on ")
				.append("CharacteristicID").append("=").append("EBC_Characteristic").append(".OID").append(" Where ")
				.append("BreakdownType").append(">").appendPara(0).append(" and ").append("EBC_BreakdownCgy_Sub")
				.append(".SOID in ( Select ").append("BreakdownCategoryID").append(" from ").append("EBC_FSItem")
				.append(" Where ").append("AccountChartID").append("=").appendPara(accountchartID).append(" and oid in (")
				.append(BCCommonFormula.getSetDatarSql(this.getMidContext(), fsitemsetID, false)).append("))")
				.append(" Order by ").append("EBC_Characteristic").append(".").append("ShowPriority");

		// The result is ordered by the characteristics' ShowPriority, so rows of one
		// characteristic come out next to each other unless another characteristic has the same
		// priority.
		DataTable dtBreakdowncgy = getResultSet(sql);
		if (dtBreakdowncgy != null && dtBreakdowncgy.size() > 0) {
			Long charaID, fixValueID;
			for (int i = 0; i < dtBreakdowncgy.size(); i++) {
				charaID = dtBreakdowncgy.getLong(i, CHARACTERISTICID);
				if (!CharacteristicID.equals(charaID)) {
					continue;
				}
				fixValueID = dtBreakdowncgy.getLong(i, "DynFixValueID");
				// Only the first result row for this characteristic decides the outcome. The inner
				// scan ends at the first row of another characteristic. With fixed values 55 and
				// 55 the cell is locked (0); with 55 and 0, or 55 and 60, it is open (1).
				if (fixValueID > 0) {
					// the fixed value only counts if all following rows of this characteristic share it
					for (int j = i + 1; j < dtBreakdowncgy.size(); j++) {
						if (dtBreakdowncgy.getLong(j, CHARACTERISTICID).equals(charaID)) {
							if (!dtBreakdowncgy.getLong(j, "DynFixValueID").equals(fixValueID)) {
								fixValueID = 0L;
								break;
							}
						} else {
							break;
						}
					}
				}
				if (fixValueID > 0) {
					return 0;
				} else {
					return 1;
				}
			}
		}
		if (fsitemID <= 0) {
			return 0;
		}
		EBC_FSItem debitfsitem = EBC_FSItem.load(this.getMidContext(), fsitemID);

		Long breakdowncatID = debitfsitem.getBreakdownCategoryID();
		List<EBC_BreakdownCgy_Sub> subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext()).SOID(breakdowncatID)
				.BreakdownType(">", 0).orderBy("ShowPriority").asc().loadList();
		if (subs != null && subs.size() > 0) {
			Long charaID;
			for (EBC_BreakdownCgy_Sub sub : subs) {
				charaID = sub.getCharacteristicID();
				if (charaID.equals(CharacteristicID)) {
					if (sub.getDynFixValueID() > 0) {
						return 0;
					} else {
						return 1;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Variant for tables holding several groups. Only rows whose matchField equals matchValue are
	 * searched for the FSITEM row, so each group's own item decides. The remaining rules match
	 * getCharacteristicCellEnable.
	 */
	public int getCharacteristicCellEnable(String TableKey, String matchField, Object matchValue,
			Long CharacteristicID, String valueField) throws Throwable {
		if (CharacteristicID <= 0) {
			return 0;
		}
		// the financial statement item row itself is always editable
		EBC_Characteristic fsitem = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
		if (CharacteristicID.equals(fsitem.getOID())) {
			return 1;
		}
		DataTable dt = this.getDocument().getDataTable(TableKey);
		Long fsitemID = 0L;
		String[] filterColumns = { "CharacteristicID", matchField };
		Object[] filterValues = { fsitem.getOID(), matchValue };
		int[] rowInex = dt.fastFilter(filterColumns, filterValues);
		// find the selected financial statement item
		for (int i = 0; i < rowInex.length; i++) {
			if (dt.getLong(rowInex[i], "CharacteristicID").equals(fsitem.getOID())) {
				fsitemID = dt.getLong(rowInex[i], valueField);
				break;
			}
		}
		if (fsitemID <= 0) {
			return 0;
		}
		EBC_FSItem debitfsitem = EBC_FSItem.load(this.getMidContext(), fsitemID);
		Long breakdowncatID = debitfsitem.getBreakdownCategoryID();
		List<EBC_BreakdownCgy_Sub> subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext()).SOID(breakdowncatID)
				.BreakdownType(">", 0).orderBy("ShowPriority").asc().loadList();
		if (subs != null && subs.size() > 0) {
			Long charaID;
			for (EBC_BreakdownCgy_Sub sub : subs) {
				charaID = sub.getCharacteristicID();
				if (charaID.equals(CharacteristicID)) {
					if (sub.getDynFixValueID() > 0) {
						return 0;
					} else {
						return 1;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Single-item form for tables without an item-set column; hasSet 0 keeps the set field from
	 * being written.
	 */
	public void setOneFSItemCharaRow(String tableKey, Long CharacteristicID, Long valueID, String valueField,
			String valueEnableField) throws Throwable {
		setOneFSItemCharaRow(tableKey, CharacteristicID, valueID, valueField, valueEnableField, 0, null);
	}

	/**
	 * Rebuilds the characteristic rows of a one-value table after its FSITEM row changed. Clearing
	 * the item removes every other row. Otherwise each sub row with breakdown type above 0 gets a
	 * row, new or found by CharacteristicID. A fixed value is written into valueField and locks
	 * the cell (also zeroing valueSetField when hasSet is 1), while no fixed value enables the
	 * cell and keeps its value. Rows of characteristics no longer needed, apart from the FSITEM
	 * row, are removed.
	 */
	public void setOneFSItemCharaRow(String tableKey, Long CharacteristicID, Long valueID, String valueField,
			String valueEnableField, int hasSet, String valueSetField) throws Throwable {
		// only a change of the financial statement item rebuilds the characteristic rows
		EBC_Characteristic char_fsitem = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
		if (!CharacteristicID.equals(char_fsitem.getOID())) {
			return;
		}
		DataTable allData = this.getDocument().getDataTable(tableKey);
		// item cleared: keep only the financial statement item row
		if (valueID <= 0) {
			// Walking from the last row keeps the indexes of rows not yet visited valid after each
			// delete.
			for (int i = allData.size() - 1; i >= 0; i--) {
				if (!allData.getLong(i, CHARACTERISTICID).equals(char_fsitem.getOID())) {
					allData.delete(i);
				}
			}
			this.getDocument().addDirtyTableFlag(tableKey);
			return;
		}
		BCCharacteristicFormula charaformula = new BCCharacteristicFormula(this.getMidContext());
		List<Long> needSetCharas = new ArrayList<Long>();
		// The map is filled from the last row to the first, so for a duplicate CharacteristicID
		// the lowest row index is the one kept.
		HashMap<Long, Integer> hasSetCharas = new HashMap<Long, Integer>();
		// existing rows by CharacteristicID
		for (int i = allData.size() - 1; i >= 0; i--) {
			Long characteristicID = allData.getLong(i, CHARACTERISTICID);
			hasSetCharas.put(characteristicID, i);
		}

		Long charaID;
		EBC_FSItem debitfsitem = EBC_FSItem.load(this.getMidContext(), valueID);

		Long breakdowncatID = debitfsitem.getBreakdownCategoryID();
		List<EBC_BreakdownCgy_Sub> subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext()).SOID(breakdowncatID)
				.BreakdownType(">", 0).orderBy("ShowPriority").asc().loadList();
		if (subs != null && subs.size() > 0) {
			for (EBC_BreakdownCgy_Sub sub : subs) {
				charaID = sub.getCharacteristicID();
				needSetCharas.add(charaID);
				if (!hasSetCharas.containsKey(charaID)) {
					int newIndex = this.getDocument().appendDetail(tableKey, false);
					allData.setLong(newIndex, CHARACTERISTICID, charaID);
					String charaitemKey = charaformula.getCharaItemKeyByID(charaID);
					// The item key column name is valueField with ItemKey appended; a valueField
					// of ValueID uses the column ValueIDItemKey.
					allData.setString(newIndex, valueField + "ItemKey", charaitemKey);
					if (sub.getDynFixValueID() > 0) {
						allData.setLong(newIndex, valueField, sub.getDynFixValueID());
						if (hasSet == 1) {
							allData.setLong(newIndex, valueSetField, 0L);
						}
						allData.setInt(newIndex, valueEnableField, 0);
					} else {
						allData.setInt(newIndex, valueEnableField, 1);
					}
					hasSetCharas.put(charaID, newIndex);
				} else {
					int curIndex = hasSetCharas.get(charaID);
					if (sub.getDynFixValueID() > 0) {
						allData.setLong(curIndex, valueField, sub.getDynFixValueID());
						if (hasSet == 1) {
							allData.setLong(curIndex, valueSetField, 0L);
						}
						allData.setInt(curIndex, valueEnableField, 0);
					} else {
						// A reused row without a fixed value keeps its current value; only its
						// enable flag is set to 1.
						allData.setInt(curIndex, valueEnableField, 1);
					}
				}
			}
		}
		// remove rows of characteristics no longer needed
		for (int i = allData.size() - 1; i >= 0; i--) {
			Long curCharaID = allData.getLong(i, CHARACTERISTICID);
			if (!curCharaID.equals(char_fsitem.getOID()) && !needSetCharas.contains(curCharaID)) {
				allData.delete(i);
			}
		}
		this.getDocument().addDirtyTableFlag(tableKey);
	}

	/**
	 * Rebuilds one group's characteristic rows (those whose matchField equals matchValue) in a
	 * table with separate debit and credit columns, after a value in that group changed. A change
	 * to the SUBITEMCATEGORY row zeroes the group's SUBITEM value on the side given by direction
	 * (1 debit, else credit), and a change to any other non-FSITEM row does nothing. A change to
	 * the FSITEM row reads the debit and credit items from it, unions the breakdown
	 * characteristics of both, and fills, locks or enables each side by its own item.
	 */
	public void setTwoFSItemCharaRow(String tableKey, String matchField, Object matchValue, Long CharacteristicID,
			int direction, String DebitValueField, String DebitValueEnableField, String CreditValueField,
			String CreditValueEnableField) throws Throwable {
		// only a change of the financial statement item rebuilds the characteristic rows
		EBC_Characteristic fsitem = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
		if (!CharacteristicID.equals(fsitem.getOID())) {
			Long char_subitemcatID = EBC_Characteristic.loader(this.getMidContext()).Code("SUBITEMCATEGORY").load()
					.getOID();
			// a changed sub-item category clears the sub-item
			if (CharacteristicID.equals(char_subitemcatID)) {
				Long char_subitemtID = EBC_Characteristic.loader(this.getMidContext()).Code("SUBITEM").load().getOID();
				DataTable dtVchAcc = this.getDocument().getDataTable(tableKey);
				int[] allClassifyIndexs = dtVchAcc.fastFilter(matchField, matchValue);
				for (int i = 0; i < allClassifyIndexs.length; i++) {
					if (dtVchAcc.getLong(allClassifyIndexs[i], CHARACTERISTICID).equals(char_subitemtID)) {
						if (direction == 1) {
							dtVchAcc.setLong(allClassifyIndexs[i], DebitValueField, 0L);
						} else {
							dtVchAcc.setLong(allClassifyIndexs[i], CreditValueField, 0L);
						}
						this.getDocument().addDirtyTableFlag(tableKey);
						return;
					}
				}
			}
			return;
		}
		EBC_Characteristic char_partnerUnit = EBC_Characteristic.loader(this.getMidContext()).Code("PARTNERUNIT").load();

		DataTable dtVchAcc = this.getDocument().getDataTable(tableKey);
		int[] allClassifyIndexs = dtVchAcc.fastFilter(matchField, matchValue);
		HashMap<Long, Integer> hmhasCharas = new HashMap<Long, Integer>();
		// Every non-FSITEM row of the group is first locked on both sides. The passes below
		// re-enable only the sides whose item breaks down by that characteristic without a fixed
		// value.
		for (int i = 0; i < allClassifyIndexs.length; i++) {
			hmhasCharas.put(dtVchAcc.getLong(allClassifyIndexs[i], CHARACTERISTICID), allClassifyIndexs[i]);
			if (!dtVchAcc.getLong(allClassifyIndexs[i], CHARACTERISTICID).equals(fsitem.getOID())) {
				dtVchAcc.setInt(allClassifyIndexs[i], DebitValueEnableField, 0);
				dtVchAcc.setInt(allClassifyIndexs[i], CreditValueEnableField, 0);
			}
		}
		// Index of the group's FSITEM row, whose debit and credit columns hold the two items.
		int fsitemindex = hmhasCharas.get(fsitem.getOID());
		Long debitvalueID = dtVchAcc.getLong(fsitemindex, DebitValueField);
		Long creditvalueID = 0L;
		// these tables have a single item for debit and credit
		if (tableKey.equalsIgnoreCase("EBC_SpeSelItemsForPost_BS")
				|| tableKey.equalsIgnoreCase("EBC_SpeSelItemsForPost_ERG")) {
			creditvalueID = debitvalueID;
		} else {
			creditvalueID = dtVchAcc.getLong(fsitemindex, CreditValueField);
		}
		BCCharacteristicFormula charaformula = new BCCharacteristicFormula(this.getMidContext());
		HashMap<Long, Long> hmneedCharas = new HashMap<Long, Long>();
		/* characteristics used by the debit item */
		HashMap<Long, Long> hmDebitUseCharas = new HashMap<Long, Long>();
		/* characteristics used by the credit item */
		HashMap<Long, Long> hmCreditUseCharas = new HashMap<Long, Long>();
		if (debitvalueID > 0) {
			EBC_FSItem debitfsitem = EBC_FSItem.load(this.getMidContext(), debitvalueID);

			Long breakdowncatID = debitfsitem.getBreakdownCategoryID();
			List<EBC_BreakdownCgy_Sub> subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext()).SOID(breakdowncatID)
					.BreakdownType(">", 0).orderBy("ShowPriority").asc().loadList();
			if (subs != null && subs.size() > 0) {
				Long charaID;
				for (EBC_BreakdownCgy_Sub sub : subs) {
					charaID = sub.getCharacteristicID();
					hmneedCharas.put(charaID, charaID);
					hmDebitUseCharas.put(charaID, charaID);
					// New rows receive the match value so that later calls find them in the group.
					// Both item key columns are filled because one characteristic row serves both
					// sides.
					if (!hmhasCharas.containsKey(charaID)) {
						int newIndex = this.getDocument().appendDetail(tableKey);
						dtVchAcc.setObject(newIndex, matchField, matchValue);
						dtVchAcc.setLong(newIndex, CHARACTERISTICID, charaID);
						String charaitemKey = charaformula.getCharaItemKeyByID(charaID);
						dtVchAcc.setString(newIndex, DebitValueField + "ItemKey", charaitemKey);
						dtVchAcc.setString(newIndex, CreditValueField + "ItemKey", charaitemKey);
						if (sub.getDynFixValueID() > 0) {
							dtVchAcc.setLong(newIndex, DebitValueField, sub.getDynFixValueID());
							dtVchAcc.setInt(newIndex, DebitValueEnableField, 0);
						} else {
							dtVchAcc.setInt(newIndex, DebitValueEnableField, 1);
						}
						hmhasCharas.put(charaID, newIndex);
						// same item on both sides: set the credit side too
						if (creditvalueID.equals(debitvalueID)) {
							if (sub.getDynFixValueID() > 0) {
								dtVchAcc.setLong(newIndex, CreditValueField, sub.getDynFixValueID());
								dtVchAcc.setInt(newIndex, CreditValueEnableField, 0);
							} else {
								dtVchAcc.setInt(newIndex, CreditValueEnableField, 1);
							}
						}
						// partner unit is not entered in this table
						if (tableKey.equalsIgnoreCase("EBC_OUMethodOtherDiff")) {
							if (charaID.equals(char_partnerUnit.getOID())) {
								dtVchAcc.setLong(newIndex, DebitValueField, 0L);
								dtVchAcc.setInt(newIndex, DebitValueEnableField, 0);
								dtVchAcc.setLong(newIndex, CreditValueField, 0L);
								dtVchAcc.setInt(newIndex, CreditValueEnableField, 0);
								dtVchAcc.setInt(newIndex, "IsDefaultValue", 1);
							}
						}
					} else {
						// An existing partner unit row is skipped, so it keeps its values and
						// stays locked from the first loop.
						if (tableKey.equalsIgnoreCase("EBC_OUMethodOtherDiff")) {
							if (charaID.equals(char_partnerUnit.getOID())) {
								continue;
							}
						}
						int curIndex = hmhasCharas.get(charaID);
						if (sub.getDynFixValueID() > 0) {
							dtVchAcc.setLong(curIndex, DebitValueField, sub.getDynFixValueID());
							dtVchAcc.setInt(curIndex, DebitValueEnableField, 0);
						} else {
							dtVchAcc.setInt(curIndex, DebitValueEnableField, 1);
						}
						if (creditvalueID.equals(debitvalueID)) {
							if (sub.getDynFixValueID() > 0) {
								dtVchAcc.setLong(curIndex, CreditValueField, sub.getDynFixValueID());
								dtVchAcc.setInt(curIndex, CreditValueEnableField, 0);
							} else {
								dtVchAcc.setInt(curIndex, CreditValueEnableField, 1);
							}
						}
					}
				}
			}
		}
		// credit item differs from the debit item
		if (creditvalueID > 0 && !creditvalueID.equals(debitvalueID)) {
			EBC_FSItem creditfsitem = EBC_FSItem.load(this.getMidContext(), creditvalueID);

			Long breakdowncatID = creditfsitem.getBreakdownCategoryID();
			List<EBC_BreakdownCgy_Sub> subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext()).SOID(breakdowncatID)
					.BreakdownType(">", 0).orderBy("ShowPriority").asc().loadList();
			if (subs != null && subs.size() > 0) {
				Long charaID;
				for (EBC_BreakdownCgy_Sub sub : subs) {
					charaID = sub.getCharacteristicID();
					hmCreditUseCharas.put(charaID, charaID);
					// already handled for the debit item: only set the credit side
					if (hmneedCharas.containsKey(charaID)) {
						int curIndex = hmhasCharas.get(charaID);
						if (sub.getDynFixValueID() > 0) {
							dtVchAcc.setLong(curIndex, CreditValueField, sub.getDynFixValueID());
							dtVchAcc.setInt(curIndex, CreditValueEnableField, 0);
						} else {
							dtVchAcc.setInt(curIndex, CreditValueEnableField, 1);
						}
					} else {
						// A characteristic used only by the credit item is recorded as needed; on
						// its row only the credit value and credit enable flag are set.
						hmneedCharas.put(charaID, charaID);
						if (!hmhasCharas.containsKey(charaID)) {
							int newIndex = this.getDocument().appendDetail(tableKey);
							dtVchAcc.setObject(newIndex, matchField, matchValue);
							dtVchAcc.setLong(newIndex, CHARACTERISTICID, charaID);
							String charaitemKey = charaformula.getCharaItemKeyByID(charaID);
							dtVchAcc.setString(newIndex, DebitValueField + "ItemKey", charaitemKey);
							dtVchAcc.setString(newIndex, CreditValueField + "ItemKey", charaitemKey);
							if (sub.getDynFixValueID() > 0) {
								dtVchAcc.setLong(newIndex, CreditValueField, sub.getDynFixValueID());
								dtVchAcc.setInt(newIndex, CreditValueEnableField, 0);
							} else {
								dtVchAcc.setInt(newIndex, CreditValueEnableField, 1);
							}
							// partner unit is not entered in this table
							if (tableKey.equalsIgnoreCase("EBC_OUMethodOtherDiff")) {
								if (charaID.equals(char_partnerUnit.getOID())) {
									dtVchAcc.setLong(newIndex, DebitValueField, 0L);
									dtVchAcc.setInt(newIndex, DebitValueEnableField, 0);
									dtVchAcc.setLong(newIndex, CreditValueField, 0L);
									dtVchAcc.setInt(newIndex, CreditValueEnableField, 0);
									dtVchAcc.setInt(newIndex, "IsDefaultValue", 1);
								}
							}
						} else {
							if (tableKey.equalsIgnoreCase("EBC_OUMethodOtherDiff")) {
								if (charaID.equals(char_partnerUnit.getOID())) {
									continue;
								}
							}
							int curIndex = hmhasCharas.get(charaID);
							if (sub.getDynFixValueID() > 0) {
								dtVchAcc.setLong(curIndex, CreditValueField, sub.getDynFixValueID());
								dtVchAcc.setInt(curIndex, CreditValueEnableField, 0);
							} else {
								dtVchAcc.setInt(curIndex, CreditValueEnableField, 1);
							}
						}
					}
				}
			}
		}

		// remove rows no longer needed and clear values of sides that no longer use them
		for (int i = allClassifyIndexs.length - 1; i >= 0; i--) {
			Long curCharaID = dtVchAcc.getLong(allClassifyIndexs[i], CHARACTERISTICID);
			if (!curCharaID.equals(fsitem.getOID())) {
				// Only rows that existed before this call are visited; rows appended above are
				// needed anyway. Example: the debit item needs A and B, and a different credit
				// item needs A and C. A row for D is deleted, B's credit value is zeroed, C's
				// debit value is zeroed, and A keeps both values.
				if (!hmneedCharas.containsKey(curCharaID)) {
					dtVchAcc.delete(allClassifyIndexs[i]);
				} else {
					if (!hmDebitUseCharas.containsKey(curCharaID)) {
						dtVchAcc.setLong(allClassifyIndexs[i], DebitValueField, 0L);
						if (creditvalueID.equals(debitvalueID)) {
							dtVchAcc.setLong(allClassifyIndexs[i], CreditValueField, 0L);
						}
					}
					if (!creditvalueID.equals(debitvalueID)) {
						if (!hmCreditUseCharas.containsKey(curCharaID)) {
							dtVchAcc.setLong(allClassifyIndexs[i], CreditValueField, 0L);
						}
					}
				}
			}

		}

		this.getDocument().addDirtyTableFlag(tableKey);

	}

	/**
	 * Rebuilds a one-value table's characteristic rows when the FSITEM row holds an item (isSet 0)
	 * or an item set (isSet non-zero), identified by valueID. Clearing keeps only the FSITEM row.
	 * A single item is delegated with hasSet 1, so a fixed value also zeroes valueSetField. For a
	 * set, the breakdown characteristics of all set items in the account chart are collected, and
	 * rows outside that union are removed.
	 */
	public void setOneFSItemWithSetCharaRow(Long accountChartID, String tableKey, Long characteristicID, Long valueID,
			String valueField, String valueSetField, String valueEnableField, int isSet) throws Throwable {
		// only a change of the financial statement item rebuilds the characteristic rows
		EBC_Characteristic char_fsitem = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
		if (!characteristicID.equals(char_fsitem.getOID())) {
			return;
		}
		DataTable allData = this.getDocument().getDataTable(tableKey);
		// item cleared: keep only the financial statement item row
		if (valueID <= 0) {
			for (int i = allData.size() - 1; i >= 0; i--) {
				if (!allData.getLong(i, CHARACTERISTICID).equals(char_fsitem.getOID())) {
					allData.delete(i);
				}
			}
			this.getDocument().addDirtyTableFlag(tableKey);
			return;
		}

		if (isSet == 0) {
			setOneFSItemCharaRow(tableKey, characteristicID, valueID, valueField, valueEnableField, 1, valueSetField);
			return;
		}

		BCCharacteristicFormula charaformula = new BCCharacteristicFormula(this.getMidContext());
		List<Long> needSetCharas = new ArrayList<Long>();
		HashMap<Long, Integer> hasSetCharas = new HashMap<Long, Integer>();

		// existing rows by CharacteristicID
		for (int i = allData.size() - 1; i >= 0; i--) {
			Long curcharID = allData.getLong(i, CHARACTERISTICID);
			hasSetCharas.put(curcharID, i);
		}
		// breakdown characteristics of all items in the set
		SqlString sql = new SqlString().append("Select ").append("EBC_BreakdownCgy_Sub").append(".* from ")
				.append("EBC_BreakdownCgy_Sub").append(" left join ").append("EBC_Characteristic").append(" on ")
				.append("CharacteristicID").append("=").append("EBC_Characteristic").append(".OID").append(" Where ")
				.append("BreakdownType").append(">").appendPara(0).append(" and ").append("EBC_BreakdownCgy_Sub")
				.append(".SOID in ( Select ").append("BreakdownCategoryID").append(" from ").append("EBC_FSItem")
				.append(" Where ").append("AccountChartID").append("=").appendPara(accountChartID).append(" and oid in (")
				.append(BCCommonFormula.getSetDatarSql(this.getMidContext(), valueID, false)).append("))")
				.append(" Order by ").append("EBC_Characteristic").append(".").append("ShowPriority");

		DataTable dtBreakdowncgy = getResultSet(sql);
		if (dtBreakdowncgy != null && dtBreakdowncgy.size() > 0) {
			Long charaID, fixValueID;
			for (int i = 0; i < dtBreakdowncgy.size(); i++) {
				charaID = dtBreakdowncgy.getLong(i, CHARACTERISTICID);
				// Only the first result row of a characteristic is processed; its later rows were
				// already compared by the inner scan below.
				if (needSetCharas.contains(charaID)) {
					continue;
				}
				needSetCharas.add(charaID);
				fixValueID = dtBreakdowncgy.getLong(i, "DynFixValueID");
				// With fixed values 55 and 55 across the set, the row gets 55, is locked, and its
				// set column is zeroed. With 55 and 60, the value is left as it is and the cell is
				// enabled.
				if (fixValueID > 0) {
					// the fixed value only counts if all following rows of this characteristic share it
					for (int j = i + 1; j < dtBreakdowncgy.size(); j++) {
						if (dtBreakdowncgy.getLong(j, CHARACTERISTICID).equals(charaID)) {
							if (!dtBreakdowncgy.getLong(j, "DynFixValueID").equals(fixValueID)) {
								fixValueID = 0L;
								break;
							}
						} else {
							break;
						}
					}
				}

				if (!hasSetCharas.containsKey(charaID)) {
					int newIndex = this.getDocument().appendDetail(tableKey);
					allData.setLong(newIndex, CHARACTERISTICID, charaID);
					String charaitemKey = charaformula.getCharaItemKeyByID(charaID);
					allData.setString(newIndex, valueField + "ItemKey", charaitemKey);

					if (fixValueID > 0) {
						allData.setLong(newIndex, valueField, fixValueID);
						allData.setLong(newIndex, valueSetField, 0L);
						allData.setInt(newIndex, valueEnableField, 0);
					} else {
						allData.setInt(newIndex, valueEnableField, 1);
					}
					hasSetCharas.put(charaID, newIndex);
				} else {
					int curIndex = hasSetCharas.get(charaID);
					if (fixValueID > 0) {
						allData.setLong(curIndex, valueField, fixValueID);
						allData.setLong(curIndex, valueSetField, 0L);
						allData.setInt(curIndex, valueEnableField, 0);
					} else {
						allData.setInt(curIndex, valueEnableField, 1);
					}
				}
			}
		}

		// remove rows of characteristics no longer needed
		for (int i = allData.size() - 1; i >= 0; i--) {
			Long curCharaID = allData.getLong(i, CHARACTERISTICID);
			if (!curCharaID.equals(char_fsitem.getOID()) && !needSetCharas.contains(curCharaID)) {
				allData.delete(i);
			}
		}
		this.getDocument().addDirtyTableFlag(tableKey);
	}

	/**
	 * Returns the OIDs of characteristics flagged IsSubAssign 1, in ShowPriority order, joined by
	 * commas without spaces, for example 3,8,15.
	 */
	public String getAllSubAssignCharIDs() throws Throwable {
		String result;
		List<EBC_Characteristic> allSubChars = EBC_Characteristic.loader(_context)
				.IsSubAssign(1).orderBy("ShowPriority").loadList();
		StringBuilder sb = new StringBuilder().append(allSubChars.get(0).getOID());
		for (int i = 1; i < allSubChars.size(); i++) {
			sb.append(",").append(allSubChars.get(i).getOID());
		}
		result = sb.toString();
		return result;
	}

}
