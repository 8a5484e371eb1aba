package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.basis.unit.UnitChanges;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EMM_BatchNumberAssignment;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Creates and updates batch master data (MM_BatchCode) from documents. The cache fields live as
 * long as this instance, so one instance should serve one save run.
 */
public class BatchCodeFormula extends EntityContextAction {
	/**
	 * Holds batches created during this run, keyed as built in getOrCreateBatchCode, so repeated
	 * requests for the same batch get the same unsaved entity.
	 */
	private Map<String, MM_BatchCode> batchCodeCache = new HashMap<>();

	private Map<String ,BigDecimal> batchQuantities = new HashMap<>();

	/**
	 * Returns null when the split indicator is 1, so callers must handle null. Otherwise the
	 * average is computed for quantity one.
	 */
	private UnitChanges buildDeliveryUnitChanges(Long oid) throws Throwable {
		ESD_OutboundDeliveryDtl d = ESD_OutboundDeliveryDtl.load(getMidContext(), oid);
		if (d.getOverBatchSplitIndicator() == 1) {
			return null;
		}
		UnitChanges unitChanges = new UnitChanges(getMidContext());
		String key = d.getBatchCode();
		unitChanges.getBatchCodeUnitChangeAvg(d.getPlantID(), d.getMaterialID(), key, BigDecimal.ONE);
		return unitChanges;
	}

	private UnitChanges buildMaterialDocUnitChanges(Long oid) throws Throwable {
		EMM_MaterialDocument d = EMM_MaterialDocument.load(getMidContext(), oid);
		UnitChanges unitChanges = new UnitChanges(getMidContext());
		String key = d.getBatchCode();
		unitChanges.getBatchCodeUnitChangeAvg(d.getPlantID(),d.getMaterialID(), key,
				d.getBaseQuantity());
		return unitChanges;
	}

	/**
	 * Only documents with inner move type 101, 105 or 109 add to the average. A null list returns
	 * null, while an empty list returns an empty result.
	 */
	private UnitChanges buildPurchaseOrderUnitChanges(Long oid) throws Throwable {
		List<EMM_MaterialDocument> docList = EMM_MaterialDocument.loader(getMidContext()).SrcPOBillDtlID(oid).loadList();
		UnitChanges unitChanges = new UnitChanges(getMidContext());
		if (null == docList) {
			return null;
		}
		for (EMM_MaterialDocument d : docList) {
			String moveType = MoveType.load(getMidContext(),d.getMoveTypeID()).getMoveTypeInnerCode();
			if (moveType.equalsIgnoreCase("101")||moveType.equalsIgnoreCase("105")||moveType.equalsIgnoreCase("109")) {
				String key = d.getBatchCode();
				unitChanges.getBatchCodeUnitChangeAvg(d.getPlantID(),d.getMaterialID(), key,
						d.getBaseQuantity());
			}
		}
		return unitChanges;
	}

	/**
	 * False when no assignment record exists; true only when Active is 1.
	 */
	private boolean isBatchNumberAssignmentActive() throws Throwable {
		EMM_BatchNumberAssignment batchNumberAssignment = EMM_BatchNumberAssignment.loader(getMidContext()).load();
		if (null == batchNumberAssignment) {
			return false;
		}

		return batchNumberAssignment.getActive() == 1 ? true : false;
	}

	/**
	 * Returns the item key from the first form, in metadata list order, whose data object holds
	 * the table and whose lookup knows the field. Forms with "Cond_" in the key are ignored.
	 * Returns null for blank arguments or when no form matches.
	 */
	private String getItemKeyByField(String tableName, String fieldKey) throws Throwable {
		if (StringUtil.isBlankOrNull(tableName) || StringUtil.isBlankOrNull(fieldKey)) {
			return null;
		}
		IMetaFactory factory = getMidContext().getMetaFactory();
		for (Iterator iterator = factory.getMetaFormList().iterator(); iterator.hasNext();) {
			MetaFormProfile profile = (MetaFormProfile) iterator.next();
			MetaForm form = factory.getMetaForm(profile.getKey());
			if (form == null) {
				continue;
			}
			if (form.getKey().indexOf("Cond_") >= 0) {
				continue;
			}
			MetaDataSource metaDataSrc = form.getDataSource();
			if (metaDataSrc == null) {
				continue;
			}
			MetaDataObject metaObj = metaDataSrc.getDataObject();
			if ((metaObj == null) || (metaObj.getTableCollection() == null) || (!metaObj.contains(tableName))) {
				continue;
			}
			IDLookup lookup = IDLookup.getIDLookup(form);
			if (!lookup.containFieldKey(fieldKey)) {
				continue;
			}
			return lookup.getItemKeyByFieldKey(fieldKey);
		}
		return null;
	}

	/**
	 * Fills characteristic values from defaults or document fields. Returns early for batch level
	 * -1, an empty list or a material that is not batch managed. Without refresh, only empty
	 * values are filled and defaults win. With refresh, every value is read again from fields.
	 */
	private void fillCharacteristicValues(List<EMM_BillCharacteristic> billCharacteristics, Long plantID, Long materialID,
			int batchLevel, DataTable rowsTable, DataTable headDt, int bookmarK, Boolean isRefresh) throws Throwable {

		if (batchLevel == -1) {
			return;
		}
		if (billCharacteristics == null || billCharacteristics.size() == 0) {
			return;
		}
		if (!this.materialIsBatchManagement(plantID, materialID)) {
			return;
		}
		Long batchCategoryTypeDefaultValue = getBatchCategoryTypeDefaultValue();
		EMM_Mtl_ClassificationIn mtlClassIn = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materialID).CategoryTypeID(batchCategoryTypeDefaultValue).load();
		// 0 means the material has no classification for the batch category type.
		Long classificationID = mtlClassIn == null ? 0 : (Long)mtlClassIn.getMM_ClassificationID();

		for (EMM_BillCharacteristic billCharacteristic : billCharacteristics) {
			if (!BatchCodeUtils.characteristicValueIsEmpty(billCharacteristic.getCharacteristicValue()) && !isRefresh) {
				continue;
			}
			Long characteristicID = billCharacteristic.getCharacteristicID();
			EMM_Characteristic characteristic = EMM_Characteristic.load(getMidContext(), characteristicID);

			boolean hasDefault = hasBatchCharacteristicDefault(classificationID, characteristicID);
			if (hasDefault && !isRefresh) {
				billCharacteristic.setCharacteristicValue(getDefaultCharacteristicValue(classificationID, characteristicID));
			} else {
				// 从明细表或表头取特征对应字段的值
				if (rowsTable == null && !isRefresh || !characteristic.getTableName().equalsIgnoreCase("EMM_BatchcodeBaseData") && isRefresh) {
					continue;
				}
				String fieldKey = characteristic.getFieldName();
				if (StringUtil.isBlankOrNull(fieldKey)) {
					continue;
				}
				String value = "";
				// Any failure reading the detail row, such as a null table, an unknown bookmark or
				// a missing column, falls back to the header value. A failure in the header read
				// is thrown.
				try {
					// 优先赋值明细
					int batchRow = rowsTable.getRowIndexByBookmark(bookmarK);
					value = TypeConvertor.toString(rowsTable.getObject(batchRow, fieldKey));
				} catch (Exception e) {
					value = TypeConvertor.toString(headDt.getObject(fieldKey));
				}
				billCharacteristic.setCharacteristicValue(value);
			}
		}
	}

	/**
	 * Throws the duplicate-check message when it is not empty. batchLevel chooses the path, while
	 * the configured level from getBatchLevel() is written to the entity. Levels other than 1 and
	 * -1 save nothing.
	 */
	private void saveBatchCodeData(Long moveTypeID, Long billID, String batchCode, Long materialID, Long plantID,
			Long clientID, Long undertakePlantid, Long productionDate, Long expiryDate, Long postingDate, Long creator,
			Timestamp createTime, Long valuationTypeID, List<EMM_BillCharacteristic> billCharacteristics, int batchLevel, Long
			vendorID, boolean isForQualityInspection, Timestamp lastGITime) throws Throwable {

		String isRepeat = this.checkMaterialBatchCodeIsRepeat(plantID, materialID, batchCode);
		if (!StringUtil.isEmptyStr(isRepeat)) {
			throw new Exception(isRepeat);
		}
		Timestamp now = ERPDateUtil.getNowTime();
		int fixedBatchLevel = getBatchLevel();
		boolean isChangeNewDoc = false;
		MM_BatchCode batchCodeData = getBatchCodeData(plantID, materialID, batchCode);

		// For an existing batch, its stored last goods-issue time replaces the current time passed
		// on below.
		if (batchCodeData != null) {
			EMM_BatchcodeBaseData basicData = batchCodeData.emm_batchcodeBaseData();
			isChangeNewDoc = true;
			now = basicData.getLastGITime();
		}

		if (batchLevel == 1) {
			if (isChangeNewDoc) {
				setBatchCodeFields(moveTypeID, batchCodeData, batchCode, materialID, plantID, undertakePlantid,clientID, expiryDate, productionDate, postingDate, creator, createTime,
						valuationTypeID, now, lastGITime, vendorID, isForQualityInspection, fixedBatchLevel);
				rebuildBillCharacteristics(batchCodeData, isChangeNewDoc, billCharacteristics, fixedBatchLevel);
				this.save(batchCodeData,"Macro_MidSave()");
			} else {
				MM_BatchCode newBatchCode = getOrCreateBatchCode(materialID, plantID, batchCode, fixedBatchLevel);
				newBatchCode.setNotRunValueChanged();
				setBatchCodeFields(moveTypeID, newBatchCode, batchCode, materialID, plantID, undertakePlantid, clientID, expiryDate,
						productionDate, postingDate, creator, createTime, valuationTypeID, now, lastGITime, vendorID, isForQualityInspection, fixedBatchLevel);
				rebuildBillCharacteristics(newBatchCode, isChangeNewDoc, billCharacteristics, fixedBatchLevel);
				this.save(newBatchCode,"Macro_MidSave()");
			}
		} else if (batchLevel == -1) {
			// 只更新已存在的批次号主数据
			if (null != batchCodeData) {
				batchCodeData.setLastGITime(lastGITime);
				rebuildBillCharacteristics(batchCodeData, isChangeNewDoc, billCharacteristics, fixedBatchLevel);

				this.save(batchCodeData,"Macro_MidSave()");
			}
		}
	}

	/** 获取批次唯一的(批次号+{物料+工厂})，如果没有则新增.
	 * @throws Throwable
	 */
	private MM_BatchCode getOrCreateBatchCode(Long materialID, Long plantID, String batchCode, int batchLevel)
			throws Throwable {
		// Builds the key from batch code, plant and material, joined with a fixed separator. Only
		// level 0 uses the plant; other levels put "0" there, so all plants share one batch per
		// material. Example: code B1, plant 5, material 9 gives B1+sep+5+sep+9 at level 0 and
		// B1+sep+0+sep+9 otherwise.
		String key = "";
		if (batchLevel == 0) {
			key = batchCode + "1067289277@@ May god bless this string does not appear repeatedly" + plantID
					+ "1067289277@@ May god bless this string does not appear repeatedly" + materialID;
		} else {
			key = batchCode + "1067289277@@ May god bless this string does not appear repeatedly" + "0"
					+ "1067289277@@ May god bless this string does not appear repeatedly" + materialID;
		}

		if (batchCodeCache.containsKey(key)) {
			return batchCodeCache.get(key);
		}
		// At level 2 the exact key has already missed, so any cached entry with the same batch
		// code belongs to another material, and that is rejected.
		if (batchLevel == 2) {
			for (String k : batchCodeCache.keySet()) {
				if (k.startsWith(batchCode + "1067289277@@ May god bless this string does not appear repeatedly")) {

					BK_Material currentMaterial = BK_Material.load(_context,materialID);
					BK_Material otherMaterial = BK_Material.load(_context,batchCodeCache.get(k).getMaterialID());
					throw new Exception("物料("+currentMaterial.getCode()+")与物料("+otherMaterial.getCode()+")批次号重复");
				}
			}
		}

		// The new entity is cached before any save, so a later call in this run reuses it instead
		// of creating a second batch.
		MM_BatchCode tempBatch = (MM_BatchCode) new EntityContextAction(getMidContext()).newBillEntity(MM_BatchCode.class);
		batchCodeCache.put(key, tempBatch);
		return tempBatch;
	}

	/** 批次详细页全部重建赋值
	 */
	private void rebuildBillCharacteristics(MM_BatchCode newBatchCode, boolean isChangeNewDoc,
			List<EMM_BillCharacteristic> billCharacteristics, int fixedBatchLevel) throws Throwable {
		// An existing batch with no document characteristics keeps its current rows. Otherwise all
		// rows are deleted and rebuilt.
		if (isChangeNewDoc && billCharacteristics.size() == 0)  {
			return;
		}
		for (EMM_BillCharacteristic retCharacter : newBatchCode.emm_billCharacteristics()) {
			newBatchCode.deleteEMM_BillCharacteristic(retCharacter);
		}
		// With no document characteristics, the material's batch-category characteristics are
		// copied instead.
		if (billCharacteristics == null || billCharacteristics.size() == 0) {
			// 没有单据特征时使用物料上的批次特征
			Long batchCategoryTypeDefaultValue = getBatchCategoryTypeDefaultValue();
			List<EMM_Mtl_Characteristic> characteristics = EMM_Mtl_Characteristic.loader(getMidContext()).SOID(newBatchCode.getMaterialID()).CategoryTypeID(batchCategoryTypeDefaultValue).loadList();
			if (characteristics == null || characteristics.size() == 0) {
				return;
			}
			for (EMM_Mtl_Characteristic characteristic : characteristics) {
				EMM_BillCharacteristic newCharacteristic = newBatchCode.newEMM_BillCharacteristic();
				newCharacteristic.setSOID(newBatchCode.getBillID());
				newCharacteristic.setParentClassificationID(characteristic.getParentClassificationID());
				newCharacteristic.setCharacteristicID(characteristic.getCharacteristicID());
				newCharacteristic.setCharacteristicValue(characteristic.getCharacteristicValue());
				newCharacteristic.setIsAdd(characteristic.getIsAdd());
				newCharacteristic.setSequence(characteristic.getSequence());
				newCharacteristic.setCategoryTypeID(characteristic.getCategoryTypeID());
				newCharacteristic.setPOID(0L);
			}
		}

		if (billCharacteristics != null) {
			for (EMM_BillCharacteristic billCharacteristic1 : billCharacteristics) {
				EMM_BillCharacteristic newCharacteristic = newBatchCode.newEMM_BillCharacteristic();
				newCharacteristic.setSOID(newBatchCode.getBillID());
				newCharacteristic.setParentClassificationID(billCharacteristic1.getParentClassificationID());
				newCharacteristic.setCharacteristicID(billCharacteristic1.getCharacteristicID());
				newCharacteristic.setCharacteristicValue(billCharacteristic1.getCharacteristicValue());
				newCharacteristic.setIsAdd(billCharacteristic1.getIsAdd());
				newCharacteristic.setSequence(billCharacteristic1.getSequence());
				newCharacteristic.setCategoryTypeID(billCharacteristic1.getCategoryTypeID());
				newCharacteristic.setPOID(0L);

			}
		}

	}

	/**
	 * Passes move type 0, so the last-receipt-date logic is skipped, and stamps the last receipt
	 * time with the current time.
	 */
	private void saveBatchCodeAtNow(MM_BatchCode newBatchCode, String batchCode, Long materialID, Long plantID,
			Long undertakePlantid, Long clientID, Long expiryDate, Long productionDate, Long postingDate, Long creator,
			Timestamp createTime, Long valuationTypeID, Timestamp lastGITime, Long vendorID, boolean isForQualityInspection,
			int hierachy) throws Throwable {
		setBatchCodeFields(0L, newBatchCode, batchCode, materialID, plantID, undertakePlantid, clientID, expiryDate, productionDate,
				postingDate, creator, createTime, valuationTypeID, lastGITime, ERPDateUtil.getNowTime(), vendorID, isForQualityInspection,
				hierachy);
	}

	/**
	 * Copies document values onto the batch. moveTypeID and vendorID are unboxed, so they must not
	 * be null; 0 skips their handling.
	 */
	private void setBatchCodeFields(Long moveTypeID,MM_BatchCode newBatchCode, String batchCode, Long materialID, Long plantID,
			Long undertakePlantid, Long clientID, Long expiryDate, Long productionDate, Long postingDate, Long creator,
			Timestamp createTime, Long valuationTypeID, Timestamp lastGITime, Timestamp now, Long vendorID, boolean isForQualityInspection,
			int batchLevel) throws Throwable {
		newBatchCode.setBatchCode(batchCode);
		newBatchCode.setMaterialID(materialID);

		// Plant is stored only for plant-level (0) batches.
		if (batchLevel == 0) {
			newBatchCode.setPlantID(plantID);
		}
		newBatchCode.setClientID(clientID);
		newBatchCode.setShelfLifeDate(expiryDate);
		newBatchCode.setPostingDate(postingDate);
		newBatchCode.setDateOfManufacture(productionDate);

		if (moveTypeID > 0L) {
			EMM_MoveType mtnType = EMM_MoveType.load(getMidContext(), moveTypeID);
			String code = mtnType.getCode();
			// Move type code 101 always sets the last receipt date. Other move types set it only
			// when no base-data row exists for this OID yet, that is, on first creation.
			if (code.equalsIgnoreCase("101")) {
				newBatchCode.setLastGoodsReceiptDate(postingDate);
			} else {
				// 收货以外的移动类型对批次号的最后收货时间不做更新
				// 如果由收货以外的移动类型创建,则对最后收货时间字段赋值
				Long OID = newBatchCode.getOID();
				EMM_BatchcodeBaseData part = EMM_BatchcodeBaseData.loader(getMidContext()).OID(OID).load();
				if (part == null) {
					newBatchCode.setLastGoodsReceiptDate(postingDate);
				}
			}
		}

		if (vendorID > 0L) {
			newBatchCode.setVendorID(vendorID);
		}

		Long batchCategoryTypeDefaultValue = getBatchCategoryTypeDefaultValue();
		EMM_Mtl_ClassificationIn mtlClassIn = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materialID).CategoryTypeID(batchCategoryTypeDefaultValue).load();
		newBatchCode.setClassificationID(mtlClassIn == null ? 0 :(Long)mtlClassIn.getMM_ClassificationID());

		newBatchCode.setBatchcodeAvailableDate(postingDate);
		newBatchCode.setCreator(creator);
		// Modifier and modify time copy the creator and create time on every call.
		newBatchCode.setModifier(creator);
		newBatchCode.setCreateTime(createTime);
		newBatchCode.setModifyTime(createTime);
		newBatchCode.setValuationTypeID(valuationTypeID);

		newBatchCode.setLastGRTime(now);
		newBatchCode.setLastGITime(lastGITime);

		// Only sets a first inspection date; an existing positive date is kept.
		if(isForQualityInspection && newBatchCode.getNextInspectionDate()<=0L) {
			newBatchCode.setNextInspectionDate(postingDate);
		}
		newBatchCode.setIsBatchRestricted(TypeConvertor.toBigDecimal(getBatchRestricted(plantID, materialID, batchCode)));
		insertBatchPlantData(newBatchCode, plantID);
	}

	/**
	 * Adds each missing characteristic to the material's classification row unless a non-added row
	 * for it already exists. Each one is saved separately under the V_Material form.
	 */
	private void addMissingCharacteristics(Long materialID, EMM_Mtl_ClassificationIn mm, List<Long> lackCharOID) throws Throwable {
		for (Long lackID : lackCharOID) {
			EMM_Mtl_Characteristic oldPara = EMM_Mtl_Characteristic.loader(getMidContext()).SOID(materialID).POID(mm.getOID()).CharacteristicID(lackID)
					.IsAdd(0).load();
			if (oldPara != null) {
				continue;
			}
			Long categoryTypeID = mm.getCategoryTypeID();
			// 特征行列表
			List<EMM_Mtl_Characteristic> characteristicList = EMM_Mtl_Characteristic.loader(getMidContext()).SOID(materialID).CategoryTypeID(categoryTypeID).loadList();
			int i=0;
			// The new row gets the last loaded row's sequence plus one. For example, a last
			// sequence of 3 gives 4, and a null list gives 1.
			int sequences = characteristicList == null ? 0 : characteristicList.get(characteristicList.size()-1).getSequence();
			String formKey = "V_Material";
			MetaForm midMetaForm = V_Material.metaForm(getMidContext());
			String tableKey = "EMM_Mtl_Characteristic";
			DataTable rowsTable = ERPDataTableUtil.generateDataTable(midMetaForm, tableKey);
			i = rowsTable.append();
			// The same auto ID is written to the table row and to the entity so both refer to one
			// record.
			Long newOID = getMidContext().getAutoID();
			rowsTable.setLong(i, "OID", newOID);
			EMM_Mtl_Characteristic newContact = EMM_Mtl_Characteristic.parseRowset(rowsTable,newOID,i);
			newContact.setParentClassificationID(mm.getMM_ClassificationID());
			newContact.setCharacteristicID(lackID);
			newContact.setIsAdd(0);
			newContact.setSequence(sequences+1);
			//特征值默认为_
			newContact.setCharacteristicValue("_");
			newContact.setOID(newOID);
			newContact.setSOID(materialID);
			newContact.setReferenceBill(formKey);
			newContact.setCategoryTypeID(categoryTypeID);
			newContact.setPOID(mm.getOID());
			save(newContact,formKey);
		}
	}

}
