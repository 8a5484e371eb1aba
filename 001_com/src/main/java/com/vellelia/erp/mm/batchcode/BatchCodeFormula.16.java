package com.vellelia.erp.mm.batchcode;
import com.vellelia.erp.billentity.EMM_BatchCodeNumber;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_MateralBatchCodeSplit;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.PP_Dependency;
import com.vellelia.erp.billentity.PP_DependencyStatus;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.vc.VariantConfigurationFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 批次公式
public class BatchCodeFormula extends EntityContextAction {
	private Map<String, MM_BatchCode> batchCodeCache = new HashMap();
	private Map<String, BigDecimal> batchQuantities = new HashMap();

	/**
	 * Returns an empty string when the value is accepted, otherwise the message to show. If any of
	 * the three IDs is not positive, nothing is checked. "_" stands for an empty value.
	 */
	private String validateBatchCharacteristic(Long classificationID, Long characteristicID, String value, Long materialID, boolean checkRequired, String additionalParam) throws Throwable {
		if (classificationID > 0L && materialID > 0L && characteristicID > 0L) {
			MM_Characteristic characteristic = MM_Characteristic.load(this.getMidContext(), characteristicID);
			String key = this.getDocument().getMetaForm().getKey();
			// On MM_GoodsReceipt an empty or "_" value still enters this branch and is accepted at
			// the else below, so the entry-required check is skipped there.
			if (!StringUtil.isEmptyStr(value) && !"_".equals(value) || "MM_GoodsReceipt".equals(key)) {
				if (!StringUtil.isEmptyStr(value) && !"_".equals(value)) {
					MM_Classification classification = MM_Classification.load(this.getMidContext(), classificationID);
					EMM_CategoryType categoryType = EMM_CategoryType.loader(this.getMidContext()).OID(classification.getCategoryTypeID()).load();
					if ("_".equalsIgnoreCase(value) && this.hasBatchCharacteristicDefault(classificationID, characteristicID) && !categoryType.getCode().equalsIgnoreCase("300")) {
						return "";
					} else if (!StringUtil.isBlankOrNull(characteristic.getFieldName())) {
						return "";
					} else {
						String rangeError = this.validateCharacteristicValueRange(characteristicID, classificationID, value, true, checkRequired);
						if (!StringUtil.isEmptyStr(rangeError)) {
							return rangeError;
						} else if ("_".equals(value)) {
							return "";
						} else {
							List<EMM_Mtl_Characteristic> characteristics;
							EMM_Mtl_Characteristic resultChic;
							Iterator iterator;
							// Under strategy 2 the value must pass the check against each
							// material-master value in turn. A "_" entry reached before a failing
							// one accepts it, and no entries at all also accepts it.
							if (characteristic.getValueCheckStrategy() == 2) {
								characteristics = EMM_Mtl_Characteristic.loader(this.getMidContext()).SOID(materialID).ParentClassificationID(classificationID).CharacteristicID(characteristicID).loadList();
								if (characteristics != null && characteristics.size() > 0) {
									iterator = characteristics.iterator();

									do {
										if (!iterator.hasNext()) {
											return "";
										}

										resultChic = (EMM_Mtl_Characteristic)iterator.next();
										if ("_".equals(resultChic.getCharacteristicValue())) {
											return "";
										}
									} while(BatchCodeUtils.characteristicValueInRangeValueCheckStrategy_2(this.converCharacteristicValue(value), this.converCharacteristicValue(resultChic.getCharacteristicValue())));

									return value + " 特性值不在物料主数据设置的特性范围之内!";
								} else {
									return "";
								}
							} else {
								int dataType = characteristic.getDataType();
								String[] values;
								// A numeric value that allows no negatives may be one number or a
								// "low - high" interval; each bound is checked on its own.
								if (dataType == 2 && characteristic.getNegativeValsAllowed() == 0 && !"_".equals(value)) {
									values = BatchCodeUtils.splitLeftRightCharacteristicValue(value);
									if (BatchCodeUtils.characteristicValueSingle(value)) {
										BatchCodeUtils.checkNumeric4Characteristic(value, characteristic);
									} else {
										BatchCodeUtils.checkNumeric4Characteristic(values[0], characteristic);
										BatchCodeUtils.checkNumeric4Characteristic(values[1], characteristic);
									}
								}

								// Intervals are written with " - ". Data type 1 is exempt from
								// this check.
								if (characteristic.getIntervalValues() == 0 && dataType != 1 && value.indexOf(" - ") >= 0) {
									return "特性 " + characteristic.getCodeName() + " 不允许间隔值!";
								} else if (((EMM_ClassificationDtl)classification.emm_classificationDtls("CharacteristicID", characteristicID).get(0)).getAdditionalValues() == 1) {
									return "";
								} else {
									boolean hasValues = false;
									characteristics = EMM_Mtl_Characteristic.loader(this.getMidContext()).SOID(materialID).ParentClassificationID(classificationID).CharacteristicID(characteristicID).loadList();
									if (characteristics == null || characteristics.size() <= 0) {
										return "";
									}

									iterator = characteristics.iterator();

									// Accepts the value at the first material entry whose range
									// contains it. Reaching a "_" entry accepts only if no real
									// entry came before it. Running out of entries rejects.
									do {
										if (!iterator.hasNext()) {
											return value + " 特性值不在物料主数据设置的特性范围之内!";
										}

										resultChic = (EMM_Mtl_Characteristic)iterator.next();
										if ("_".equals(resultChic.getCharacteristicValue())) {
											return hasValues ? value + " 特性值不在物料主数据设置的特性范围之内!" : "";
										}

										hasValues = true;
									} while(!BatchCodeUtils.characteristicValueInRange(dataType, value, resultChic.getCharacteristicValue()));

									return "";
								}
							}
						}
					}
				} else {
					return "";
				}
			} else if (characteristic.getEntryRequired() == 0) {
				return "";
			} else {
				return characteristic.getCode() + "  " + characteristic.getName() + "不允许为空";
			}
		} else {
			return "";
		}
	}

	/**
	 * Reports the first value entered twice for the same characteristic under the same POID,
	 * otherwise returns "". Column names are built as column + "CharacteristicID" and column +
	 * "CharacteristicValue". A parentValue of 0 scans every row, and only then can rows with a
	 * null POID match; those are grouped as 0. "_" never counts as a duplicate.
	 */
	private String findDuplicateCharacteristicValue(String column, Long columnValue, String currentValue, DataTable dataTable, Long parentValue) {
		List<Long> values = new ArrayList();

		for(int i = 0; i < dataTable.size(); i++) {
			Long pOID = dataTable.getLong(i, "POID");
			if (parentValue.equals(pOID) || parentValue.equals(0L)) {
				Long valueOfColumn = dataTable.getLong(i, column + "CharacteristicID");
				String valueOfCurrent = dataTable.getString(i, column + "CharacteristicValue");
				if (pOID == null) {
					pOID = 0L;
				}

				if (valueOfColumn.equals(columnValue) && currentValue.equals(valueOfCurrent) && !"_".equals(valueOfCurrent)) {
					if (values.contains(pOID)) {
						return "特性值(" + valueOfCurrent + ")重复...";
					}

					values.add(pOID);
				}
			}
		}

		return "";
	}

	/**
	 * A blank value is always rejected. "_" passes only if allowEmpty is set and the entry is not
	 * required (when needValidateRequired). Other values are checked against the catalog under
	 * strategy 2, otherwise against the allowed lists.
	 */
	private String validateCharacteristicValueRange(Long characteristicID, Long classificationID, String characteristicValue, boolean allowEmpty, boolean needValidateRequired) throws Throwable {
		if (StringUtil.isBlankOrNull(characteristicValue)) {
			return characteristicValue + " 特性值不在特性范围之内!";
		} else {
			MM_Characteristic characteristic = MM_Characteristic.load(this.getMidContext(), characteristicID);
			if (characteristicValue.equalsIgnoreCase("_")) {
				if (!allowEmpty) {
					return "特性值不允许为空!";
				} else {
					if (needValidateRequired && characteristic.getEntryRequired() == 1) {
						return "特性值不允许为空!";
					}

					return "";
				}
			} else if (characteristic.getValueCheckStrategy() == 2) {
				this.checkValueLength(characteristic, characteristicValue);
				Long selectedSetID = characteristic.getSelectedSetID();
				if (selectedSetID <= 0L) {
					return "";
				} else {
					String convertedCharacteristicValue = this.converCharacteristicValue(characteristicValue);
					// After conversion the value must be exactly two space-separated tokens: code
					// group, then code.
					String[] catalog = convertedCharacteristicValue.split(" +");
					if (catalog.length != 2) {
						return "没有找到“" + convertedCharacteristicValue + "”";
					} else {
						QM_CatalogTypes catalogTypes = QM_CatalogTypes.loader(this.getMidContext()).loadByCode("1");
						List groups = catalogTypes.eqm_catalogTypesCodeGroupss("CatalogCodeGroup", catalog[0]);
						List codes = catalogTypes.eqm_catalogTypesCodess("CatalogCode", catalog[1]);
						if (groups.size() > 0 && codes.size() > 0) {
							List<EQM_SelectedSetsDtl> selectedSetsDtls = EQM_SelectedSetsDtl.loader(this.getMidContext()).SOID(selectedSetID).CodeGroup(catalog[0]).Code(catalog[1]).loadList();
							return selectedSetsDtls == null ? "没有找到“" + convertedCharacteristicValue + "”" : "";
						} else {
							return "没有找到“" + convertedCharacteristicValue + "”";
						}
					}
				}
			} else {
				try {
					this.checkCharacteristicValueFormat(characteristic, characteristicValue);
				} catch (Exception e) {
					return e.getMessage();
				}

				MM_Classification classification = MM_Classification.load(this.getMidContext(), classificationID);
				EMM_ClassificationDtl classificationDtl = (EMM_ClassificationDtl)classification.emm_classificationDtls("CharacteristicID", characteristicID).get(0);
				if (classificationDtl.getAdditionalValues() == 1) {
					return "";
				} else {
					// When the classification has allowed values, only they count. The
					// characteristic's own values are used only when it has none, and with no list
					// at all any well-formed value passes.
					List<EMM_CharacteristicAllowValue> allowValues = classification.emm_characteristicAllowValues("POID", classificationDtl.getOID());
					boolean hasAllowValues = allowValues.size() >= 1;

					for (EMM_CharacteristicAllowValue allowValue : allowValues) {
						if (BatchCodeUtils.characteristicValueInRange(characteristic.getDataType(), characteristicValue, allowValue.getAllowableValue())) {
							return "";
						}
					}

					boolean existsValues = characteristic.emm_characteristicValuess().size() >= 1;
					if (!hasAllowValues) {
						List<EMM_CharacteristicValues> characteristicValues = characteristic.emm_characteristicValuess();
						for (EMM_CharacteristicValues values : characteristicValues) {
							if (BatchCodeUtils.characteristicValueInRange(characteristic.getDataType(), characteristicValue, values.getCharacteristicValue())) {
								return "";
							}
						}
					}

					return !hasAllowValues && !existsValues ? "" : characteristicValue + " 特性值不在特性范围之内!";
				}
			}
		}
	}

	/**
	 * Throws a UserException naming the problem, so the caller can return its message. Returns
	 * true otherwise. Data types other than 1 to 4 throw a plain Exception.
	 */
	private boolean checkCharacteristicValueFormat(MM_Characteristic characteristic, String value) throws Throwable {
		int numberofChars = characteristic.getNumberofChars();
		int dataType = characteristic.getDataType();
		String[] characteristicValues = BatchCodeUtils.splitLeftRightCharacteristicValue(value);
		boolean single = BatchCodeUtils.characteristicValueSingle(value);
		switch(dataType) {
			case 1:
				if (value.length() > numberofChars) {
					throw new UserException(-1, "特性值长度不能超过 " + numberofChars);
				}
				break;
			case 2:
				if (single) {
					BatchCodeUtils.checkNumeric4Characteristic(BatchCodeUtils.getCharacteristicValue(value), characteristic);
				} else {
					// An interval is checked as a pair; the flags select the numeric, date or time
					// comparison.
					BatchCodeUtils.checkCharacteristicValue(characteristicValues[0], characteristicValues[1], true, false, false);
				}
				break;
			case 3:
				if (single) {
					// The length is checked before getCharacteristicValue, so a single date must
					// be given as exactly 8 characters.
					if (value.length() != 8) {
						throw new UserException(-1, "值" + value + "不是日期格式，日期格式为yyyymmdd");
					}

					value = BatchCodeUtils.getCharacteristicValue(value);
					if (!ERPDateUtil.isValidDateLong(value)) {
						throw new UserException(-1, "值" + value + "不是日期的，日期格式为yyyyMMdd");
					}
				} else {
					BatchCodeUtils.checkCharacteristicValue(characteristicValues[0], characteristicValues[1], false, true, false);
				}
				break;
			case 4:
				// Colons are removed first, so "hh:mm:ss" is validated as "hhmmss".
				value = value.replaceAll(":", "");
				if (single) {
					value = BatchCodeUtils.getCharacteristicValue(value);

					try {
						if (!ERPDateUtil.isValidTime(value)) {
							throw new UserException(-1, "值" + value + "不是时间格式，时间格式hh:mm:ss");
						}
						break;
					} catch (Exception e) {
						throw new UserException(-1, "值" + value + "不是时间格式，时间格式hh:mm:ss");
					}
				} else {
					BatchCodeUtils.checkCharacteristicValue(characteristicValues[0].replaceAll(":", ""), characteristicValues[1].replaceAll(":", ""), false, false, true);
				}
				break;
			default:
				throw new Exception();
		}

		return true;
	}

	private boolean checkValueLength(MM_Characteristic characteristic, String value) throws Throwable {
		int maxLength = characteristic.getNumberofChars();
		if (value.length() > maxLength) {
			throw new UserException(-1, "特性值长度不能超过 " + maxLength);
		} else {
			return true;
		}
	}

	/**
	 * Sums the split quantities of row poid in that row's business unit. A split held in another
	 * base unit is converted by numerator/denominator and rounded to 3 decimals, half up. For
	 * example, 5 × 1 / 3 gives 1.667. Only outbound and inbound delivery forms are supported. A
	 * zero denominator makes BigDecimal.divide throw ArithmeticException.
	 */
	private BigDecimal sumSplitQuantity(List<EMM_MateralBatchCodeSplit> batchCodeSplits, Long poid) throws Throwable {
		MetaForm form = this._context.getRichDocument().getMetaForm();
		Long BUnitID = null;
		if (ERPMetaFormUtil.getSourceKey(form).equals("SD_OutboundDelivery")) {
			SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.parseEntity(this.getMidContext());
			BUnitID = outboundDelivery.getBusinessUnitID(poid);
		} else {
			if (!ERPMetaFormUtil.getSourceKey(form).equals("MM_InboundDelivery")) {
				throw new Exception("未知表单");
			}

			MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());
			BUnitID = inboundDelivery.getBusinessUnitID(poid);
		}

		BigDecimal quantity = BigDecimal.ZERO;
		BigDecimal bQuantity = BigDecimal.ZERO;
		Iterator iterator = batchCodeSplits.iterator();

		while(iterator.hasNext()) {
			EMM_MateralBatchCodeSplit entity = (EMM_MateralBatchCodeSplit)iterator.next();
			if (entity.getPOID().equals(poid)) {
				bQuantity = entity.getQuantity();
				if (!BUnitID.equals(entity.getBaseUnitID())) {
					bQuantity = bQuantity.multiply(TypeConvertor.toBigDecimal(entity.getOrder2BaseNumerator())).divide(TypeConvertor.toBigDecimal(entity.getOrder2BaseDenominator()), 3, RoundingMode.HALF_UP);
				}

				quantity = quantity.add(bQuantity);
			}
		}

		return quantity;
	}

	private String getMoveTypeCreateNewBatch(Long moveTypeID) throws Throwable {
		EMM_MoveType moveType = EMM_MoveType.loader(this.getMidContext()).OID(moveTypeID).load();
		return moveType.getCreateNewBatch();
	}

	/**
	 * Only a 10-character all-digit code can be external. Any other code returns false without
	 * reading the number settings. The range check is inclusive and numeric, so "0000001234" is
	 * compared as 1234. If either range bound is unset, an exception is thrown.
	 */
	private boolean isExternalBatchCode(String batchCode) throws Throwable {
		if (batchCode.length() != 10) {
			return false;
		} else {
			if (batchCode.matches("[\\d]+")) {
				BigInteger batchCodeNumber = parseWithoutLeadingZeros(batchCode, 10);
				EMM_BatchCodeNumber batchCodeSet = EMM_BatchCodeNumber.loader(this.getMidContext()).load();
				if (batchCodeSet.getExStartNumber() != null && batchCodeSet.getExEndNumber() != null) {
					BigInteger exStartNumber = parseWithoutLeadingZeros(batchCodeSet.getExStartNumber(), 10);
					BigInteger exEndNumber = parseWithoutLeadingZeros(batchCodeSet.getExEndNumber(), 10);
					return batchCodeNumber.compareTo(exStartNumber) >= 0 && batchCodeNumber.compareTo(exEndNumber) <= 0;
				}

				throw new Exception("请先设定批编码外部范围！");
			}

			return false;
		}
	}

	/**
	 * Skips leading zeros within the first length characters and parses the rest. For example,
	 * "0000001234" gives 1234, and all zeros gives ZERO. A string that ends before a non-zero
	 * character is found throws StringIndexOutOfBoundsException. Non-digits make the BigInteger
	 * constructor throw.
	 */
	private BigInteger parseWithoutLeadingZeros(String str, int length) throws Throwable {
		int index = -1;
		String[] chars = new String[length];

		for(int i = 0; i < length; ++i) {
			chars[i] = str.substring(i, i + 1);
			if (!chars[i].equalsIgnoreCase("0")) {
				index = i;
				break;
			}
		}

		BigInteger si;
		if (index >= 0) {
			String out = str.substring(index);
			si = new BigInteger(out);
		} else {
			si = BigInteger.ZERO;
		}

		return si;
	}

	/**
	 * Matching is case-insensitive, but the canonical "CharacteristicID" is returned. If no column
	 * matches, an Exception with an empty message is thrown.
	 */
	private String findCharacteristicIdColumn(List<String> columnKeyList) throws Exception {
		for (String value : columnKeyList) {
			if (value.equalsIgnoreCase("CharacteristicID")) {
				return "CharacteristicID";
			}

			if (value.equalsIgnoreCase("CharacteristicID")) {
				return "CharacteristicID";
			}

			if (value.equalsIgnoreCase("CharacteristicID")) {
				return "CharacteristicID";
			}

			if (value.equalsIgnoreCase("CharacteristicID")) {
				return "CharacteristicID";
			}
		}

		throw new Exception("");
	}

	/**
	 * Only type-1 references under parentID are used. None, or an unreleased dependency, counts as
	 * valid. More than one reference throws.
	 */
	private boolean evaluateDependencies(RichDocumentContext context, String gridKey, List<EPP_DependencyReference_Grid> dependencyReferenceGrids, Long parentID) throws Throwable {
		RichDocument richDocument = context.getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		DataTable dataTable = richDocument.getDataTable(idLookup.getTableKeyByGridKey(gridKey));
		boolean validDependency = true;
		List<EPP_DependencyReference_Grid> dependencys = EntityUtil.filter(dependencyReferenceGrids, EntityUtil.toMap(new Object[]{"POID", parentID, "DenpendencyType", 1}));
		List<String> columnKeyList = this.getGridColumnKeys(idLookup, gridKey);
		if (dependencys.size() == 0) {
			return validDependency;
		} else if (dependencys.size() != 1) {
			throw new Exception("");
		} else {
			EPP_DependencyReference_Grid dependencyReference = (EPP_DependencyReference_Grid)dependencys.get(0);
			PP_Dependency dependency = PP_Dependency.load(this.getMidContext(), dependencyReference.getDependencyID());
			if (!this.isDependencyReleased(dependency)) {
				return validDependency;
			} else {
				// Limits the table to rows with the current row's CategoryTypeID before
				// evaluating. The filter is left on the table afterwards.
				dataTable.setFilter("CategoryTypeID==" + dataTable.getLong("CategoryTypeID"));
				dataTable.filter();
				String IDColumn = this.findCharacteristicIdColumn(columnKeyList);
				validDependency = TypeConvertor.toBoolean((new VariantConfigurationFormula(this.getMidContext())).evalDependency(context, dependency, IDColumn));
				return validDependency;
			}
		}
	}

	private List<String> getGridColumnKeys(IDLookup idLookup, String gridKey) {
		MetaGrid grid = idLookup.getMetaGridByGridKey(gridKey);
		List<String> columnKeyList = new ArrayList();
		Iterator iterator = grid.getColumnCollection().iterator();

		while(iterator.hasNext()) {
			MetaGridColumn column = (MetaGridColumn)iterator.next();
			columnKeyList.add(column.getKey());
		}

		return columnKeyList;
	}

	/**
	 * Removes from keyList, in place, every key also in currentValueKeyList. It then joins the
	 * remaining keys and the current keys with the long separator, then appends ":->uu&&&:-->" and
	 * key. For example, [A, B] with [B] gives "A", separator, "B", then ":->uu&&&:-->key". A key
	 * that contains the separator makes the result ambiguous.
	 */
	private String combineKeys(List<String> keyList, List<String> currentValueKeyList, String key) {
		Iterator iterator = keyList.iterator();
		Object dTO = null;

		while(iterator.hasNext()) {
			String existingKey = (String)iterator.next();
			for (String currentKey : currentValueKeyList) {
				if (existingKey.equals(currentKey)) {
					iterator.remove();
				}
			}
		}

		String keyList_string = "";

		for (String remainingKey : keyList) {
			keyList_string = keyList_string + "1067289277@@ May god bless this string does not appear repeatedly" + remainingKey;
		}

		for (String currentKey : currentValueKeyList) {
			keyList_string = keyList_string + "1067289277@@ May god bless this string does not appear repeatedly" + currentKey;
		}

		// Drops the separator that the first append put in front.
		if (keyList_string.startsWith("1067289277@@ May god bless this string does not appear repeatedly")) {
			keyList_string = keyList_string.substring("1067289277@@ May god bless this string does not appear repeatedly".length(), keyList_string.length());
		}

		if (key.startsWith("1067289277@@ May god bless this string does not appear repeatedly")) {
			key = key.substring("1067289277@@ May god bless this string does not appear repeatedly".length(), key.length());
		}

		return keyList_string + ":->uu&&&:-->" + key;
	}

	/**
	 * The dependency counts as released only when its status flag Released equals 1.
	 */
	private boolean isDependencyReleased(PP_Dependency dependency) throws Throwable {
		PP_DependencyStatus dependencyStatus = PP_DependencyStatus.load(this.getMidContext(), dependency.getDependencyStatusID());
		return dependencyStatus.getReleased() == 1;
	}

	/**
	 * Sort order is chosen in this order: the Sequence column, then the column captioned "行号",
	 * then CharacteristicID. A failure to set the last sort is ignored, and sort still runs.
	 */
	private void sortDataTable(DataTable dataTable, IDLookup idLook, RichDocument doc, String gridKey) throws Throwable {
		if (dataTable.getMetaData().constains("Sequence")) {
			dataTable.setSort("Sequence", true);
			dataTable.sort();
		} else {
			String key = this.findRowNumberColumnKey(dataTable, idLook, doc);
			if (!StringUtil.isEmptyStr(key)) {
				dataTable.setSort(key, true);
			} else {
				try {
					dataTable.setSort("CharacteristicID", true);
				} catch (Exception e) {
				}
			}

			dataTable.sort();
		}
	}

	/**
	 * Returns the first column key whose grid cell caption is "行号", or null when none has it.
	 */
	private String findRowNumberColumnKey(DataTable dataTable, IDLookup idLook, RichDocument doc) throws Throwable {
		String tableKey = dataTable.getKey();
		MetaForm metaForm = doc.getMetaForm();
		Map<String, String> map = idLook.getColumKeysAndFieldKeys(tableKey);
		Iterator iterator = map.keySet().iterator();

		while(iterator.hasNext()) {
			String key = (String)iterator.next();
			if (metaForm.metaGridCellByKey((String)map.get(key)).getCaption().equals("行号")) {
				return key;
			}
		}

		return null;
	}
}
