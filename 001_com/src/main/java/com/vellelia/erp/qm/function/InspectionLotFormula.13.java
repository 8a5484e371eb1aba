package com.vellelia.erp.qm.function;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EQM_InspeLotSampleRelation;
import com.vellelia.erp.billentity.EQM_InspectionCharacter;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_MaterialSpecificationDtl;
import com.vellelia.erp.billentity.EQM_PhysicalSample;
import com.vellelia.erp.billentity.EQM_PlantLevelSettings;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotDefectsRecord;
import com.vellelia.erp.billentity.QM_UsageDecisionRecord;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class InspectionLotFormula extends EntityContextAction {

	public void inspectionLotDefectsRecord() throws Throwable {
		QM_InspectionLotDefectsRecord defectsTable = QM_InspectionLotDefectsRecord.parseEntity(this._context);
		// 如果行数为0，返回
		if (defectsTable.eqm_inspectionDefectsRecords().size() == 0) {
			return;
		}
		Long InspectionLotID = TypeConvertor.toLong(defectsTable.document.getHeadFieldValue("InspectionLotID"));
		// A missing or non-positive lot ID skips the DEF status update.
		if (InspectionLotID <= 0) {
			return;
		}
		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, InspectionLotID);
		InspectionLotStatusFormula status = new InspectionLotStatusFormula(this._context);
		status.setSelect(iLot, "DEF");
		this.save(iLot, "Macro_MidSave()");
	}

	public void inspectionLotUD() throws Throwable {
		QM_UsageDecisionRecord udr = QM_UsageDecisionRecord.parseEntity(this._context);
		BigDecimal postedToUnrestrictedUse = udr.getPostedToUnrestrictedUse();
		BigDecimal postedToScrap = udr.getPostedToScrap();
		BigDecimal postedToSampleUsage = udr.getPostedToSampleUsage();
		BigDecimal postedToBlockedStock = udr.getPostedToBlockedStock();
		BigDecimal postedToNewMaterial = udr.getPostedToNewMaterial();
		BigDecimal postedToReserves = udr.getPostedToReserves();
		BigDecimal postedReturnDelivery = udr.getPostedReturnDelivery();

		// PostedQuantity is read from the head before the buckets are reset, and it is written
		// back as PostingQuantity. updateBatchCode4UsageDecisionRecord only updates batch
		// characteristics when PostingQuantity is zero.
		BigDecimal postingQuantity = TypeConvertor
				.toBigDecimal(udr.document.getHeadFieldValue("PostedQuantity"));
		// 检验批Id
		Long iLotID = udr.getBillID();
		// 找到表头检验批
		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, iLotID);
		boolean isMseg = false;

		// Movements are posted only if at least one bucket is nonzero. Afterwards every bucket is
		// set to zero, so the record no longer holds quantities already passed to
		// postUsageDecisionMovements.
		if (postedToUnrestrictedUse.compareTo(BigDecimal.ZERO) != 0 || postedToScrap.compareTo(BigDecimal.ZERO) != 0
				|| postedToSampleUsage.compareTo(BigDecimal.ZERO) != 0
				|| postedToBlockedStock.compareTo(BigDecimal.ZERO) != 0
				|| postedToNewMaterial.compareTo(BigDecimal.ZERO) != 0
				|| postedToReserves.compareTo(BigDecimal.ZERO) != 0
				|| postedReturnDelivery.compareTo(BigDecimal.ZERO) != 0) {
			postUsageDecisionMovements(udr, iLot, postedToUnrestrictedUse, postedToScrap, postedToSampleUsage,
					postedToBlockedStock, postedToNewMaterial, postedToReserves, postedReturnDelivery);

			udr.setPostedToUnrestrictedUse(BigDecimal.ZERO);
			udr.setPostedToScrap(BigDecimal.ZERO);
			udr.setPostedToSampleUsage(BigDecimal.ZERO);
			udr.setPostedToBlockedStock(BigDecimal.ZERO);
			udr.setPostedToNewMaterial(BigDecimal.ZERO);
			udr.setPostedToReserves(BigDecimal.ZERO);
			udr.setPostedReturnDelivery(BigDecimal.ZERO);
			
			udr.setPostingQuantity(postingQuantity);
			isMseg = true;
		}

		if (!udr.getUDCode().isEmpty()) {
			EQM_InspectionLot eiLot = EQM_InspectionLot.load(this._context, iLotID);
			Timestamp nowTime = ERPDateUtil.getNowTime();

			// If the lot has no selected set row yet, both the first and the changed decision are
			// stamped with the current user and time. If a different row is chosen, only the
			// changed decision is stamped. Choosing the same row again stamps nothing.
			if (eiLot.getSelectSetBillDtlID() <= 0) {
				iLot.setUDFirstUsageDecisionID(this._context.getEnv().getUserID());
				iLot.setUDFirstUsageDecisionTime(nowTime);
				iLot.setUDChangedUsageDecisionID(this._context.getEnv().getUserID());
				iLot.setUDChangedUsageDecisionTime(nowTime);
			}
			if (eiLot.getSelectSetBillDtlID() > 0 && !eiLot.getSelectSetBillDtlID().equals(udr.getSelectSetBillDtlID())) {
				iLot.setUDChangedUsageDecisionID(this._context.getEnv().getUserID());
				iLot.setUDChangedUsageDecisionTime(nowTime);
			}

			InspectionLotStatusFormula status = new InspectionLotStatusFormula(this._context);
			status.setSelect(iLot, "UD");
			isMseg = true;
			
			// 来源为09的检验批，更新批次主数据中的下次检验日期
			if (iLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("09")) {
				MM_BatchCode batchCode = MM_BatchCode.load(this._context, iLot.getBatchCodeBillID());
				int inspectionInterval = EGS_Material_Plant.loader(this._context).PlantID(iLot.getPlantID()).SOID(iLot.getMaterialID()).loadNotNull().getInspectionInterval();
				batchCode.setNextInspectionDate(ERPDateUtil.dateLongAdd("d", inspectionInterval, ERPDateUtil.getNowDateLong()));
				this.directSave(batchCode);
			}
		}

		// The lot is saved only when movements were posted or a usage decision code is present.
		// SystemStatus is copied back after setSelect, so the record shows the lot's new status.
		if (isMseg) {
			this.save(iLot, "Macro_MidSave()");

			udr.setSystemStatus(iLot.getSystemStatus());
		}
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void inspectionLotUD4QA16(String creatorCode, String creatorCodeGroup, Long selectedSetID,
			String creatorCodeText, Long udPlantID, Long selectSetBillDtlID, String udValuationCode) throws Throwable {
		// _BillIDs is a comma-separated list of lot IDs. Each lot is updated and saved on its own.
		String sBillIDs = TypeConvertor.toString(this._context.getParas("_BillIDs"));
		String[] ss = StringUtil.split(sBillIDs, ",");
		for (String billIDStr : ss) {
			Long billID = TypeConvertor.toLong(billIDStr);
			applyUDCodeToLot(billID, creatorCode, creatorCodeGroup, selectedSetID, creatorCodeText, udPlantID,
					selectSetBillDtlID, udValuationCode);
		}
	}

	private void applyUDCodeToLot(Long lotID, String creatorCode, String creatorCodeGroup, Long selectedSetID,
			String creatorCodeText, Long udPlantID, Long selectSetBillDtlID, String udValuationCode) throws Throwable {
		// A selected set row ID of zero or less leaves the lot untouched.
		if (selectSetBillDtlID <= 0) {
			return;
		}

		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, lotID);
        Timestamp nowTime = ERPDateUtil.getNowTime();
        
        if(iLot.getSelectSetBillDtlID() <= 0){
        	iLot.setUDFirstUsageDecisionID(this._context.getEnv().getUserID());
        	iLot.setUDFirstUsageDecisionTime(nowTime);
        	iLot.setUDChangedUsageDecisionID(this._context.getEnv().getUserID());
        	iLot.setUDChangedUsageDecisionTime(nowTime);
        }
        if(iLot.getSelectSetBillDtlID() > 0 && !iLot.getSelectSetBillDtlID().equals(selectSetBillDtlID)){
        	iLot.setUDChangedUsageDecisionID(this._context.getEnv().getUserID());
        	iLot.setUDChangedUsageDecisionTime(nowTime);
        }
        
		iLot.setUDSelectedSetID(selectedSetID);
		iLot.setUDCodeGroup(creatorCodeGroup);
		iLot.setUDCode(creatorCode);
		iLot.setUDCodeText(creatorCodeText);
		iLot.setUDPlantID(udPlantID);
		iLot.setSelectSetBillDtlID(selectSetBillDtlID);
		iLot.setUDValuationCode(udValuationCode);

		InspectionLotStatusFormula status = new InspectionLotStatusFormula(this._context);
		status.setSelect(iLot, "UD");

		this.save(iLot, "Macro_MidSave()");
	}

	public void cancelInspectionLot() throws Throwable {
		// Nothing happens while the bill is being edited, and nothing happens for any transaction
		// other than MBST or VL09.
		if (TypeConvertor.toBoolean(this._context.getParas("_BillEdit"))) {
			return;
		}
		MM_MSEG mseg = MM_MSEG.parseEntity(this._context);
		T_Code tCode = T_Code.load(this._context, mseg.getHeadTCodeID());
		if (!tCode.getCode().equalsIgnoreCase("MBST") && !tCode.getCode().equalsIgnoreCase("VL09")) {
			return;
		}

		// 冲销负向物料凭证
		for (EMM_MaterialDocument md : mseg.emm_materialDocuments()) {
			Long qm_inspectionLotID = md.getInspectionLotID();
			if (md.getInspectionLotID() <= 0) {
				continue;
			}
			QM_InspectionLot iLot = QM_InspectionLot.load(this._context, qm_inspectionLotID);

			// 如果检验批处于“LTCA关闭”状态，跳过
			InspectionLotStatusFormula ilsf = new InspectionLotStatusFormula(this._context);
			// Lots already in LTCA are left unchanged.
			if (ilsf.isLTCA(iLot)) {
				continue;
			}

			// A lot in SPRQ that is also in SPST cannot have its goods receipt cancelled.
			// Otherwise the posting quantity is reduced by the document quantity.
			if (ilsf.isSPRQ(iLot)) {
				if (ilsf.isSPST(iLot)) {
					throw new Exception("自检验批已部分过帐以后，你不可能取消GR");
				} else {
					iLot.setPostingQuantity((iLot.getPostingQuantity()).subtract(md.getBusinessQuantity()));
				}
			}

			// Example: an actual quantity of 100 minus a document quantity of 40 leaves 60. If it
			// reaches exactly 0, the lot is set to LTCA.
			iLot.setActualLotQuantity((iLot.getActualLotQuantity()).subtract(md.getBusinessQuantity()));

			// 如果实际批量为0，把此检验批的状态改为“LTCA”
			if (iLot.getActualLotQuantity().compareTo(BigDecimal.ZERO) == 0) {
				ilsf.setSelect(iLot, "LTCA");
			}

			this.save(iLot, "Macro_MidSave()");
		}
	}

	public void updateInspectionLotByProductionOrder() throws Throwable {
		PP_ProductionOrder po = PP_ProductionOrder.parseEntity(this._context);
		BigDecimal totalQuantity = po.getTotalQuantity();
		// Only the lot with origin 03 for this production order is updated. It is left alone once
		// it has a usage decision.
		QM_InspectionLot iLot = QM_InspectionLot.loader(this._context).PP_ProductionOrderID(po.getBillID())
				.QM_InspectionLotOriginCode("03").load();
		if (iLot == null) {
			return;
		}

		InspectionLotStatusFormula status = new InspectionLotStatusFormula(this._context);
		if (status.isUD(iLot) == true) {
			return;
		}

		iLot.setActualLotQuantity(totalQuantity);
		this.save(iLot, "Macro_MidSave()");
	}

	public void updateProductionOrderByCreateInspectionLotManually() throws Throwable {
		QM_InspectionLot iLot = QM_InspectionLot.parseEntity(this._context);
		String iLotOriginCode = iLot.getQM_InspectionLotOriginCode();
		T_Code tcode = T_Code.load(this._context, iLot.getTCodeID());
		String keyCode = tcode.getCode();
		// Only a lot created manually with QA01 and origin 03 links itself back to its production
		// order.
		if (iLotOriginCode.equalsIgnoreCase("03") && keyCode.equalsIgnoreCase("QA01")) {
			Long ppOrderID = iLot.getPP_ProductionOrderID();
			PP_ProductionOrder ppOrder = PP_ProductionOrder.load(this._context, ppOrderID);
			if (ppOrder == null) {
				return;
			}
			ppOrder.setInspectionLotID(iLot.getBillID());
			this.save(ppOrder);
		}
	}

	private void copyBatchCharacteristics(MM_BatchCode bc, MM_MSEG mseg_curRow, Long lid) throws Throwable {
		List<EMM_BillCharacteristic> ebcs = EMM_BillCharacteristic.loader(this._context).SOID(bc.getOID())
				.orderBy("Sequence").loadList();
		// With no batch characteristics, the row gets none. Otherwise they are copied in Sequence
		// order under parent lid.
		if (ebcs == null || ebcs.size() <= 0) {
			return;
		}
		// 将表头批次的特性值复制到行批次的特性值
		for (EMM_BillCharacteristic ebc : ebcs) {
			EMM_BillCharacteristic ccs = mseg_curRow.newEMM_BillCharacteristic();
			ccs.setPOID(lid);
			ccs.setCharacteristicID(ebc.getCharacteristicID());
			ccs.setCharacteristicValue(ebc.getCharacteristicValue());
			ccs.setIsAdd(ebc.getIsAdd());
			ccs.setSequence(ebc.getSequence());
			ccs.setCategoryTypeID(ebc.getCategoryTypeID());
			ccs.setParentClassificationID(ebc.getParentClassificationID());
		}
	}

	public void updateBatchCode4UsageDecisionRecord() throws Throwable {
		QM_UsageDecisionRecord udr = QM_UsageDecisionRecord.parseEntity(this._context);
		Long BillID = udr.getBillID();
		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, BillID);

		String batchCode = iLot.getBatchCode();
		// 只有在过帐数量为0、已有使用决策代码且有批次的时候才更新
		if (udr.getPostingQuantity().compareTo(BigDecimal.ZERO) != 0 || udr.getUDCode().isEmpty() == true
				|| BatchCodeUtils.isEmptyBatchCode(batchCode)) {
			return;
		}

		Long plantID = iLot.getPlantID();
		Long MaterialID = iLot.getMaterialID();

		BatchCodeFormula bcf = new BatchCodeFormula(_context);
		MM_BatchCode batchCodeBill = bcf.getBatchCodeData(plantID, MaterialID, batchCode);
		if (batchCodeBill == null) {
			return;
		}

		// Only the batch's own characteristics (IsAdd 0) drive the lookup. Added rows are handled
		// through them.
		List<EMM_BillCharacteristic> bcList = batchCodeBill.emm_billCharacteristics("IsAdd", 0);
		if (bcList.size() <= 0) {
			return;
		}

		int ifChracter = iLot.getIsWithMaterialSpecificationsInspection();
		int ifTaskList = iLot.getIsInspectWithTaskList();
		// The lot must be inspected either with material specifications or with a task list.
		if (ifChracter == 0 && ifTaskList == 0) {
			return;
		}

		int isWithoutMatSpecBatchValuation = 0;
		EQM_PlantLevelSettings plantLevelSettings = EQM_PlantLevelSettings.loader(this._context).OID(plantID).load();
		if (plantLevelSettings != null) {
			isWithoutMatSpecBatchValuation = plantLevelSettings.getIsWithoutMatSpecBatchValuation();
		}

		// 查询该检验批的特征值
		for (EMM_BillCharacteristic bc : bcList) {
			DataTable iLine = iLot.getDataTable("EQM_InspectionLot_InspChar");
			// This keeps only rows for this characteristic with InspectionStatus 5. They are
			// sorted by process number and then time point, so the last row is the latest one. The
			// filter is set again for every characteristic.
			iLine.setFilter("ClassCharacteristicID" + "=="
					+ bc.getCharacteristicID() + " && " + "InspectionStatus" + "=="
					+ "5");
			iLine.filter();
			iLine.setSort("ParentProcessNo" + ";"
					+ "InspectionPointsTimeID", true);
			iLine.sort();

			List<EQM_InspectionLot_InspChar> eiChars = EQM_InspectionLot_InspChar.parseRowset(iLine);
			// 没有行数
			if (eiChars.size() <= 0) {
				continue;
			}

			EMM_Characteristic c = EMM_Characteristic.load(this._context, bc.getCharacteristicID());

			// 单值
			if (c.getMultipleValues() == 0) {
				// For a single-value characteristic, take the last row after sorting, keep the
				// rows with the same process number and time point, and use the first of them. The
				// value therefore comes from the latest process and time point.
				EQM_InspectionLot_InspChar eiChar = (EQM_InspectionLot_InspChar) EntityUtil
						.filter(eiChars, EntityUtil.toMap(
								new Object[] { "ParentProcessNo",
										eiChars.get(eiChars.size() - 1).getParentProcessNo(),
										"InspectionPointsTimeID",
										eiChars.get(eiChars.size() - 1).getInspectionPointsTimeID() }))
						.get(0);
				applyInspectionCharacteristic(batchCodeBill, bc, eiChar, isWithoutMatSpecBatchValuation,
						MaterialID, true);
			} else {
				// Distinct process numbers are collected in the sorted order. For each process
				// only the rows of its last time point are applied. The flag first stays true only
				// for the very first applied row across all processes. That row replaces the
				// existing value and clears earlier added values; every later row is appended.
				List<String> parentProcessNos = new ArrayList<String>();
				boolean first = true;
				for (EQM_InspectionLot_InspChar eiChar : eiChars) {
					if (parentProcessNos.contains(eiChar.getParentProcessNo()) == true) {
						continue;
					}
					parentProcessNos.add(eiChar.getParentProcessNo());
				}

				// 多值
				for (String parentProcessNo : parentProcessNos) {
					List<EQM_InspectionLot_InspChar> eis = EntityUtil.filter(eiChars, EntityUtil
							.toMap(new Object[] { "ParentProcessNo", parentProcessNo }));
					List<EQM_InspectionLot_InspChar> eics = EntityUtil.filter(eis, EntityUtil
							.toMap(new Object[] { "InspectionPointsTimeID",
									eis.get(eis.size() - 1).getInspectionPointsTimeID() }));
					for (EQM_InspectionLot_InspChar eiChar : eics) {
						applyInspectionCharacteristic(batchCodeBill, bc, eiChar, isWithoutMatSpecBatchValuation, MaterialID, first);
						first = false;
					}
				}
			}
		}
		this.save(batchCodeBill);
	}

	private void applyInspectionCharacteristic(MM_BatchCode batchCode, EMM_BillCharacteristic bc,
			EQM_InspectionLot_InspChar eiChar, int isWithoutMatSpecBatchValuation, Long chosenMaterialID, boolean first)
			throws Throwable {
		// When the plant does not set IsWithoutMatSpecBatchValuation, material specification
		// details are looked up. Only a null result stops the update.
		if (isWithoutMatSpecBatchValuation == 0) {
			// 需按物料规格进行批次评估时，查询物料规格明细
			List<EQM_MaterialSpecificationDtl> emsds = EQM_MaterialSpecificationDtl.loader(this._context)
					.MaterialID(chosenMaterialID).InspectionCharacteristicID(eiChar.getInspectionCharacteristicID())
					.ClassCharacteristicID(eiChar.getClassCharacteristicID()).loadList();
			if (emsds == null) {
				return;
			}
		}

		// 获得检验性状维护下的“类特性ID”
		EQM_InspectionCharacter iChar = EQM_InspectionCharacter.load(this._context,
				eiChar.getInspectionCharacteristicID());
		Long Charcteristic = iChar.getClassCharacteristicID();
		// The inspection characteristic must point to a class characteristic, otherwise nothing is
		// written.
		if (Charcteristic <= 0) {
			return;
		}

		String value = getInspectionValue(eiChar);

		// 如果特征值为空的话，不写批次主数据
		if (StringUtil.isBlankOrNull(value)) {
			return;
		}

		// Only values accepted by checkCharacteristicValue reach the batch.
		if (checkCharacteristicValue(bc.getParentClassificationID(), bc.getCharacteristicID(), value, chosenMaterialID)) {
			if (first) {
				// 是否有对应的数据存在
				List<EMM_BillCharacteristic> MatList = EntityUtil.filter(batchCode.emm_billCharacteristics(),
						EntityUtil.toMap(new Object[] { "CharacteristicID", bc.getCharacteristicID() }));
				// 有在批次主数据中已添加的检验值，把添加的检验值删除!
				if (MatList.size() > 0) {
					for (EMM_BillCharacteristic mat : MatList) {
						// Only values added earlier (IsAdd 1) are removed. The original
						// characteristic row is kept and receives the new value.
						if (mat.getIsAdd() == 1) {
							batchCode.deleteEMM_BillCharacteristic(mat);
						}
					}
				}
				bc.setCharacteristicValue(value);
			} else {
				// 是否已存在相同的检验值
				List<EMM_BillCharacteristic> MatList = EntityUtil.filter(batchCode.emm_billCharacteristics(),
						EntityUtil.toMap(new Object[] { 
								"CharacteristicID", bc.getCharacteristicID(), 
								"CharacteristicValue", value }));
				// 没有相同的检验值添加到批次主数据中
				if (MatList.size() > 0) {
					return;
				}

				EMM_BillCharacteristic matChar = batchCode.newEMM_BillCharacteristic();
				// Sequence is taken from the row count at this point, after the new row has been
				// created.
				matChar.setSequence(batchCode.emm_billCharacteristics().size());
				matChar.setPOID(bc.getPOID());
				matChar.setIsAdd(1);
				matChar.setCategoryTypeID(bc.getCategoryTypeID());
				matChar.setParentClassificationID(bc.getParentClassificationID());
				matChar.setCharacteristicID(bc.getCharacteristicID());
				matChar.setCharacteristicValue(value);
			}
		}
	}

	private String getInspectionValue(EQM_InspectionLot_InspChar eiChar) throws Throwable {
		// 定性特征值
		if (eiChar.getIsQualitativeCharacter() != 0) {
			String value = "";
			// 目录类型的选择码
			if (eiChar.getIsCharacterAttribution() != 0 && eiChar.getIsSummerRecording() != 0) {
				// A qualitative value is the code group, a space and the code. It is set only when
				// both flags are set, otherwise it is an empty string.
				value = eiChar.getCodeGroup() + " " + eiChar.getCode();
			}
			// 选择码为空时返回空串
			if (StringUtil.isBlankOrNull(value)) {
				return "";
			} else {
				return value;
			}
		}

		// 定量特征值
		// 当特征值为空的时候，不在批次主数据上添加
		String value = eiChar.getMeanValue();
		if (StringUtil.isBlankOrNull(value)) {
			return "";
		} else {
			return value;
		}
	}

	public void addInspeLotSampleRelation(Long inspectionLotID, Long physicalSampleID, String associatedStepNo,
			String physicalSampleCode) throws Throwable {
		// Any non-positive ID or blank step or sample code makes this call do nothing.
		if (inspectionLotID <= 0
				|| physicalSampleID <= 0
				|| StringUtil.isBlankOrNull(associatedStepNo)
				|| StringUtil.isBlankOrNull(physicalSampleCode)) {
			return;
		}

		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, inspectionLotID);
		EQM_PhysicalSample physicalSample = EQM_PhysicalSample.loader(this._context).DocumentNumber(physicalSampleCode).load();
		if (physicalSample == null) {
			return;
		}

		List<EQM_InspeLotSampleRelation> eisrList = EntityUtil.filter(iLot.eqm_inspeLotSampleRelations(), EntityUtil
				.toMap(new Object[] { "Relation_ProcessNo", associatedStepNo,
				"Relation_PhysicalSampleID",
				physicalSample.getOID() }));
		// At most one relation is kept per process number and physical sample.
		if (eisrList.size() > 0) {
			return;
		}

		EQM_InspeLotSampleRelation eisr = iLot.newEQM_InspeLotSampleRelation();
		eisr.setRelation_ProcessNo(associatedStepNo);
		eisr.setRelation_PhysicalSampleID(physicalSample.getOID());

		this.save(iLot, "Macro_MidSave()");

	}
}
