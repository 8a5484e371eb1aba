package com.vellelia.erp.mm.batchcode;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_CharSortSequenceDtl;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_MaterialStorage_Loader;
import com.vellelia.erp.billentity.EMM_MoveType_StockType;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_SortSequence;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatchCodeFormula extends EntityContextAction {

	private Map<String,MM_BatchCode> batchCodeMap = new HashMap<String,MM_BatchCode>();
	
	/**
	 * Quantity already allocated per plant, material and batch key. A present entry is subtracted
	 * from the stock balance before the batch is considered.
	 */
	private Map<String, BigDecimal> batchQuantityMap =  new HashMap<String,BigDecimal>();

	/**
	 * Spreads the order quantity over batches that have stock. It filters batches by
	 * characteristics, sorts them, fills them in turn, and rewrites this bill detail's split rows.
	 * It throws on a zero quantity, on a missing unit, when the move type has no outbound stock
	 * types, and when no stock is found.
	 */
	private void splitBatchCode(BatchCodeSplitPara para) throws Throwable {
		// 1.para init
		Long plantID = para.getPlantID();
		Long materialID = para.getMaterialID();
		Long orderUnitID = para.getOrderUnitID();
		int batchOutboundSequence = para.getBatchOutboundSequence();
		if (para.getOrderQuantity().compareTo(BigDecimal.ZERO) == 0) {
			throw new Exception("请确认物料数量");
		}
		// This unboxes the ID, so a null unit ID fails here with a NullPointerException rather
		// than this message.
		if (orderUnitID <= 0L) {
			throw new Exception("请录入单位");
		}

		DataTable rst = para.getRst();
		// Selection by characteristics is on by default. Only an explicit 0 in the first config
		// row turns it off.
		int isSelectinDefined = 1;
		if (rst != null && rst.getInt(0, "IsSelectionDefined").intValue() == 0) {
			isSelectinDefined = 0;
		}

		MoveType moveType = MoveType.load(this.getMidContext(), para.getMoveTypeID());
		// Only stock types with bill direction -1 are eligible. With none, the move type cannot be
		// split.
		List moveTypeStockTypeList = moveType.emm_moveType_StockTypes("BillDirection", -1);
		if (moveTypeStockTypeList != null && moveTypeStockTypeList.size() != 0) {
			int[] stockTypeIDs = new int[moveTypeStockTypeList.size()];

			// 2. get eligible stock type
			for (int i = 0; i < moveTypeStockTypeList.size(); ++i) {
				EMM_MoveType_StockType st = (EMM_MoveType_StockType) moveTypeStockTypeList.get(i);
				stockTypeIDs[i] = st.getStockType();
			}
			EMM_MaterialStorage_Loader storageLoader = EMM_MaterialStorage
					.loader(this.getMidContext())
					.PlantID(plantID)
					.QuantityBalance(">", BigDecimal.ZERO)
					.MaterialID(materialID).orderBy("BatchCode");
			// For inner codes 305 and 315 the stock type filter is left off, so stock of any type
			// is read.
			if (!moveType.getMoveTypeInnerCode().equalsIgnoreCase("305")
					&& !moveType.getMoveTypeInnerCode().equalsIgnoreCase("315")) {
				storageLoader = storageLoader.StockType(stockTypeIDs);
			}

			if (para.getStorageLocationID() > 0L) {
				storageLoader = storageLoader.StorageLocationID(para.getStorageLocationID());
			}

			if (para.getStoragePointID() > 0L) {
				storageLoader = storageLoader.StoragePointID(para.getStoragePointID());
			}

			if (!BatchCodeUtils.isEmptyBatchCode(para.getBatchCode())) {
				storageLoader = storageLoader.BatchCode(para.getBatchCode());
			}

			storageLoader.SpecialIdentity(para.getSpecialIdentity());
			storageLoader.IdentityID(para.getSpecialIdentityValue());

			List msList = storageLoader.loadList();
			if (msList != null && msList.size() != 0) {
				List bscList = new ArrayList();

				for (EMM_MaterialStorage ms : (List<EMM_MaterialStorage>) msList) {
					String batchCode = ms.getBatchCode();
					// The separator keeps digit runs apart, so plant 1 with material 23 and plant
					// 12 with material 3 give different keys.
					String key = "" + plantID + "1067289277@@ May god bless this string does not appear repeatedly"
							+ para.getMaterialID()
							+ "1067289277@@ May god bless this string does not appear repeatedly" + batchCode;
					// subtract the quantity already allocated to this batch
					if (this.batchQuantityMap.containsKey(key)) {
						// Deducts what was already allocated. If the order unit differs from the
						// base unit, the remainder is scaled by the batch-specific rate.
						BigDecimal balance = ms.getQuantityBalance().subtract(this.batchQuantityMap.get(key));
						if (!para.getOrderUnitID().equals(ms.getBaseUnitID())) {
							balance = balance.multiply(this.getBatchSpecificUnitRates(plantID, materialID,
									para.getOrderUnitID(), batchCode));
						}
						ms.setQuantityBalance(balance);
					}

					// Batches with nothing free after the deduction are skipped, and so are codes
					// without a batch record.
					if (BigDecimal.ZERO.compareTo(ms.getQuantityBalance()) >= 0) {
						continue;
					}
					MM_BatchCode batchCodeData = this.getBatchCodeData(plantID, materialID, batchCode);
					if (batchCodeData == null) {
						continue;
					}

					// Filtering only runs with a config and selection enabled. Otherwise every
					// batch with stock is kept.
					if (rst != null && isSelectinDefined != 0) {
						BK_Material material = BK_Material.load(this.getMidContext(), materialID);
						// The date window is checked only when the material has a minimum
						// remaining shelf life.
						if (material.getMinimumRemainingShelfLife() > 0
								&& (para.getPostingDate() > batchCodeData.getShelfLifeDate() || para
										.getPostingDate() < batchCodeData.getBatchcodeAvailableDate())) {
							continue;
						}

						// One entry per batch characteristic that the selection also names. It
						// stays false until a selection row matches its value.
						Map charValidMap = new HashMap();
						for (EMM_BillCharacteristic c : (List<EMM_BillCharacteristic>) (List) batchCodeData.emm_billCharacteristics()) {
							Long characteristicID = c.getCharacteristicID();
							if (charValidMap.containsKey(characteristicID)) {
								continue;
							}
							for (int i2 = 0; i2 < rst.size(); ++i2) {
								if (rst.getLong(i2, "CharacteristicID").equals(characteristicID)) {
									charValidMap.put(characteristicID, false);
									break;
								}
							}
						}

						boolean isSeletionAll = true;
						// A batch sharing no characteristic with the selection is dropped. A batch
						// with no characteristics passes.
						if (batchCodeData.emm_billCharacteristics().size() > 0 && charValidMap.size() == 0) {
							isSeletionAll = false;
						}
						if (!isSeletionAll) {
							continue;
						}

						for (EMM_BillCharacteristic item : (List<EMM_BillCharacteristic>) (List) batchCodeData.emm_billCharacteristics()) {
							rst.beforeFirst();
							Long characteristicID = item.getCharacteristicID();
							if (!charValidMap.containsKey(characteristicID) || (Boolean) charValidMap.get(characteristicID)) {
								continue;
							}
							for (int iend = 0; iend < rst.size(); ++iend) {
								if (rst.getLong(iend, "CharacteristicID").equals(characteristicID)) {
									String value = rst.getString(iend, "CharacteristicValue");
									String val2 = item.getCharacteristicValue();
									// Any matching selection row validates the characteristic, so
									// several rows for one characteristic act as alternatives.
									if (BatchCodeUtils.characteristicValueInRange4BatchSearch(MM_Characteristic
											.load(this.getMidContext(), characteristicID)
											.getDataType(), value, val2)) {
										charValidMap.put(characteristicID, true);
										break;
									}
								}
							}
						}

						// Every shared characteristic must have matched for the batch to be kept.
						for (Boolean valid : (Collection<Boolean>) charValidMap.values()) {
							if (!valid) {
								isSeletionAll = false;
							}
						}

						if (isSeletionAll) {
							bscList.add(new BatchCodeStorage(batchCodeData, ms));
						}
						continue;
					}

					bscList.add(new BatchCodeStorage(batchCodeData, ms));
				}

				MM_SortSequence bcs = null;
				if (rst != null && rst.getInt(0, "IsSortSequenceDefined").intValue() == 1) {
					Long sortSequenceID = rst.getLong(0, "SortSequenceID");
					bcs = MM_SortSequence.loader(this.getMidContext()).BillID(sortSequenceID).load();
				}

				// Collections.sort is stable, so batches the comparator ranks equal keep the
				// batch-code order of the query.
				Collections.sort(bscList, new BatchCodeStorageCompare(this.getMidContext(), bcs,
						batchOutboundSequence));
				UnitFormula unitFormula = new UnitFormula(this.getMidContext());

				// 3.is the material being batch unit control?
				boolean isBatchSpecificUnitControl = this.isBatchSpecificUnit(plantID, materialID,
						orderUnitID);
				// belong to all quantity
				BigDecimal quantity;
				// Under batch-specific unit control the fill counts in order units. Otherwise it
				// counts in base units.
				if (isBatchSpecificUnitControl) {
					quantity = para.getOrderQuantity();// 展开前原始输入的批次数量
				} else {
					quantity = para.getOrderBaseQuantity();// 展开前原始输入的库存单位数量
				}

				BigDecimal f = BigDecimal.ONE;
				// Without a config there is no batch limit and the unit style is A.
				int maxRow = Integer.MAX_VALUE;
				String batchUnitStyle = "A";
				if (rst != null) {
					maxRow = rst.getInt(0, "BatchNoSplitNum");
					batchUnitStyle = rst.getString(0, "BatchUnitStyle");
				}

				// Each batch gives its whole free quantity until one can cover the rest, which
				// takes only the rest. For example, 25 needed from 10, 10 and 10 gives 10, 10, 5.
				// If batches run out, quantity keeps the uncovered amount.
				for (int i = 0; i < bscList.size() && i < maxRow; ++i) {
					BatchCodeStorage ms1 = (BatchCodeStorage) bscList.get(i);
					Long baseUnitID = ms1.getBaseUnitID2();
					BigDecimal freeQuantity = ms1.getQuantityBalance2();
					if (isBatchSpecificUnitControl) {
						BigDecimal max = freeQuantity;
						if (!orderUnitID.equals(baseUnitID)) {
							f = this.getBatchSpecificUnitRates(plantID, materialID, orderUnitID,
									ms1.getBatchCode2());
							// Free stock in order units, for example 4 base units at rate 2.5 give
							// 10.
							max = freeQuantity.multiply(f);
							ms1.setFactor(f);
						}

						if (quantity.compareTo(max) <= 0) {
							// Back to base units at three decimals, for example 7 / 2.5 gives
							// 2.800.
							ms1.setFreeQuantity(quantity.divide(f, 3, RoundingMode.HALF_UP));
							quantity = BigDecimal.ZERO;
							break;
						}

						ms1.setFreeQuantity(freeQuantity);
						quantity = quantity.subtract(max);
					} else {
						if (quantity.compareTo(freeQuantity) <= 0) {
							ms1.setFreeQuantity(quantity);
							quantity = BigDecimal.ZERO;
							break;
						}

						ms1.setFreeQuantity(freeQuantity);
						quantity = quantity.subtract(freeQuantity);
					}
				}

				// 4.put result into table of material batch code split
				RichDocument richDoc = this.getDocument();
				DataTable data = richDoc.getDataTable("EMM_MateralBatchCodeSplit");

				// Old split rows of this detail are cleared first, so repeated splits do not
				// stack.
				for (int i = data.size() - 1; i >= 0; --i) {
					if (data.getLong(i, "POID").equals(para.getBillDtlID())) {
						data.delete();
					}
				}

				BigDecimal totalAddedBatch = BigDecimal.ZERO;
				int i1 = 0;
				IDLookup lookup = IDLookup.getIDLookup(richDoc.getMetaForm());
				String gridKey = lookup.getGridKeyByTableKey("EMM_MateralBatchCodeSplit");
				// Split rows are children of the parent grid's table, whose key comes from the
				// form metadata.
				String parentGridKey = lookup.getMetaGridByGridKey(gridKey).getParentGridKey();
				String tableKey = lookup.getTableKeyByGridKey(parentGridKey);

				// One row is appended per candidate batch, including batches beyond the fill
				// limit.
				for (int j = 0; j < bscList.size(); ++j) {
					BatchCodeStorage bcs1 = (BatchCodeStorage) bscList.get(j);
					i1 = richDoc.appendChildDetail("EMM_MateralBatchCodeSplit", tableKey,
							para.getBillDtlID());
					data.setInt(i1, "Sequence", j + 1);
					data.setString(i1, "BatchCode", bcs1.getBatchCode2());
					data.setString(i1, "BatchUnitStyle", batchUnitStyle);
					if (batchUnitStyle.equalsIgnoreCase("B")) {
						data.setLong(i1, "UnitID", orderUnitID);

						BigDecimal realFreeQuantity;
						// Style B shows order units. With a positive numerator the bill's own
						// ratio applies, for example 12 × 1 / 4 = 3.000. Otherwise the material's
						// unit conversion is used.
						if (para.getBaseNumerator() > 0) {
							realFreeQuantity = bcs1
									.getFreeQuantity()
									.multiply(
											TypeConvertor.toBigDecimal(para.getBaseDenominator()))
									.divide(TypeConvertor.toBigDecimal(para.getBaseNumerator()), 3,
											RoundingMode.HALF_UP);
						} else {
							realFreeQuantity = unitFormula.getMaterialExValue(materialID,
									bcs1.getBaseUnitID2(), orderUnitID, bcs1.getFreeQuantity());
						}

						data.setNumeric(i1, "Quantity", realFreeQuantity);
						data.setNumeric(i1, "BaseQuantity", bcs1.getFreeQuantity());
						totalAddedBatch = totalAddedBatch.add(realFreeQuantity);
						data.setNumeric(i1, "StorageQuantity",
								unitFormula.getMaterialExValue(materialID, bcs1.getBaseUnitID2(),
										orderUnitID, bcs1.getQuantityBalance2()));
					} else if (isBatchSpecificUnitControl || batchUnitStyle.equalsIgnoreCase("A")) {
						data.setLong(i1, "UnitID", bcs1.getBaseUnitID2());
						data.setNumeric(i1, "Quantity", bcs1.getFreeQuantity());
						data.setNumeric(i1, "BaseQuantity", bcs1.getFreeQuantity());
						data.setNumeric(i1, "StorageQuantity", bcs1.getQuantityBalance2());
					}

					data.setLong(i1, "PlantID", plantID);
					data.setLong(i1, "StorageLocationID", bcs1.getStorageLocationID());
					data.setLong(i1, "StoragePointID", bcs1.getStoragePointID());
					data.setString(i1, "SpecialIdentity", bcs1.getSpecialIdentity2());
					data.setLong(i1, "POID", para.getBillDtlID());
					MM_BatchCode ec = this.getBatchCodeData(plantID, materialID, bcs1.getBatchCode2());
					data.setLong(i1, "ValuationTypeID", ec.getValuationTypeID());
					data.setLong(i1, "DateOfManufacture", ec.getDateOfManufacture());
					data.setLong(i1, "AvailabilityDate", ec.getBatchcodeAvailableDate());
					data.setLong(i1, "ShelfLifeExpirationDate", ec.getShelfLifeDate());
					if (bcs != null) {
						String sc = "";

						// Values are joined in sort-sequence order with "|", and "?" marks an
						// empty value, as in "RED|?|5". The leading bar is stripped below.
						Iterator sortDtlIterator = bcs.emm_charSortSequenceDtls().iterator();
						while (sortDtlIterator.hasNext()) {
							EMM_CharSortSequenceDtl sortDtl = (EMM_CharSortSequenceDtl) sortDtlIterator.next();
							for (EMM_BillCharacteristic bc1 : (List<EMM_BillCharacteristic>) (List) ec
									.emm_billCharacteristics("CharacteristicID", sortDtl.getCharacteristicID())) {
								if (BatchCodeUtils.characteristicValueIsEmpty(bc1.getCharacteristicValue())) {
									sc = sc + "|?";
									continue;
								}
								sc = sc + "|" + bc1.getCharacteristicValue();
							}
						}

						if (sc.length() > 0) {
							sc = sc.substring(1);
						}

						data.setString(i1, "Characteristic4Sort", sc);
					}
				}

				// put the rounding difference on the last row
				if (batchUnitStyle.equalsIgnoreCase("B")) {
					if (quantity.compareTo(BigDecimal.ZERO) == 0) {
						if (totalAddedBatch.compareTo(para.getOrderQuantity()) != 0) {
							BigDecimal max = data.getNumeric(i1, "Quantity");
							data.setNumeric(i1, "Quantity",
									max.subtract(totalAddedBatch).add(para.getOrderQuantity()));
						}
					}
				}

				// Defaults without a config are dialog on and change allowed. The split limit
				// repeats maxRow.
				int dialogBatchDeterm = 1;
				int batchNoSplitNum = maxRow;
				int allowChange = 1;
				if (rst != null) {
					dialogBatchDeterm = rst.getInt(0, "IsDialogBatchDeterm");
					allowChange = rst.getInt(0, "IsAllowChange");
				}

				this.getMidContext().setParas("_DialogBatchDeterm", Integer.valueOf(dialogBatchDeterm));
				this.getMidContext().setParas("_BatchNoSplitNum", Integer.valueOf(batchNoSplitNum));
				this.getMidContext().setParas("_AllowChange", Integer.valueOf(allowChange));
				// The uncovered remainder, which is zero when stock sufficed.
				this.getMidContext().setParas("_UnDeliveryQuantity", quantity);
				return;
			} else {
				throw new Exception("该物料沒有相关批次库存");
			}
		} else {
			throw new Exception("该移动类型不允许拆分。");
		}
	}


	/**
	 * Aligns the characteristic rows of every batch base record in the classification with the
	 * detail list. Only the first record's rows with IsAdd 0 are compared, and they stand for all
	 * records.
	 */
	private void syncBillCharacteristics(Long classificationID, List<EMM_ClassificationDtl> para) throws Throwable {
		List soids = EMM_BatchcodeBaseData.loader(this.getMidContext()).ClassificationID(classificationID)
				.loadList();
		if (soids != null) {
			if (soids.size() != 0) {
				List soidlist = new ArrayList();
				Iterator baseDataIterator = soids.iterator();

				while (baseDataIterator.hasNext()) {
					EMM_BatchcodeBaseData baseData = (EMM_BatchcodeBaseData) baseDataIterator.next();
					soidlist.add(baseData.getOID());
				}

				Long firstSOID = ((EMM_BatchcodeBaseData) soids.get(0)).getOID();
				List existingChars = EMM_BillCharacteristic.loader(this.getMidContext()).SOID(firstSOID).IsAdd(0)
						.loadList();
				if (para != null && para.size() != 0) {
					List charIDList = new ArrayList();
					Iterator dtlIterator = para.iterator();

					while (dtlIterator.hasNext()) {
						EMM_ClassificationDtl dtl = (EMM_ClassificationDtl) dtlIterator.next();
						charIDList.add(dtl.getCharacteristicID());
					}

					List missingCharIDs = new ArrayList();
					if (existingChars != null) {
						Iterator charIDIterator = charIDList.iterator();

						while (charIDIterator.hasNext()) {
							Long charID = (Long) charIDIterator.next();
							List matched = EntityUtil.filter(existingChars,
									EntityUtil.toMap(new Object[] { "CharacteristicID", charID }));
							if (matched == null || matched.size() == 0) {
								missingCharIDs.add(charID);
							}
						}
					}

					SqlString sql;
					// Branches on row counts. More existing rows delete the extras, fewer insert
					// the missing ones, and equal counts do both.
					if (existingChars != null && existingChars.size() != 0) {
						if (existingChars.size() > para.size()) {
							sql = SqlString
									.format("delete from EMM_BillCharacteristic where SOID in (%s) and CharacteristicId not in (%s)",
											new Object[] { SqlStringUtil.genMultiParameters(StringUtil.join(soidlist.toArray(), ",")),
													SqlStringUtil.genMultiParameters(StringUtil.join(charIDList.toArray(), ",")) });
							this.executeSQL(sql);
						} else if (existingChars.size() < para.size()) {
							this.insertCharacteristicRows(soidlist, missingCharIDs);
						} else if (missingCharIDs != null || missingCharIDs.size() > 0) {
							sql = SqlString
									.format("delete from EMM_BillCharacteristic where SOID in (%s) and CharacteristicId not in (%s)",
											new Object[] { SqlStringUtil.genMultiParameters(StringUtil.join(soidlist.toArray(), ",")),
													SqlStringUtil.genMultiParameters(StringUtil.join(charIDList.toArray(), ",")) });
							this.executeSQL(sql);
							this.insertCharacteristicRows(soidlist, missingCharIDs);
						}

					} else {
						this.insertCharacteristicRows(soidlist, charIDList);
					}
				} else if (existingChars != null && existingChars.size() != 0) {
					SqlString sql = SqlString.format("delete from EMM_BillCharacteristic where SOID in (%s)",
							new Object[] { SqlStringUtil.genMultiParameters(StringUtil.join(soidlist.toArray(), ",")) });
					this.executeSQL(sql);
				}

			}
		}
	}

	/**
	 * Saves one row per record and characteristic, each with a new auto ID, IsAdd 0 and the value
	 * "_".
	 */
	private void insertCharacteristicRows(List<Long> soidlist, List<Long> charIDList) throws Throwable {
		Iterator soidIterator = soidlist.iterator();

		while (soidIterator.hasNext()) {
			Long soid = (Long) soidIterator.next();
			Iterator charIterator = charIDList.iterator();

			while (charIterator.hasNext()) {
				Long charID = (Long) charIterator.next();
				DataTable dt = ERPDataTableUtil.generateDataTable(MM_BatchCode.metaForm(this.getMidContext()),
						"EMM_BillCharacteristic");
				int rowIndex = dt.append();
				Long autoID = this.getMidContext().getAutoID();
				dt.setLong(rowIndex, "OID", autoID);
				EMM_BillCharacteristic bc = new EMM_BillCharacteristic(dt, autoID, rowIndex);
				bc.setCharacteristicID(charID);
				bc.setIsAdd(0);
				bc.setCharacteristicValue("_");
				bc.setOID(autoID);
				bc.setSequence(1);
				bc.setSOID(soid);
				bc.setPOID(0L);
				this.save(bc, "MM_Allocate");
			}
		}

	}
}
