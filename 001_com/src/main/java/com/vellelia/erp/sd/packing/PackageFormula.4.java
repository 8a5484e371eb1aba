package com.vellelia.erp.sd.packing;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.ESD_CheckProfile4PackStatus;
import com.vellelia.erp.billentity.ESD_PackingInstructions;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.billentity.SD_PackingInstructions;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageFormula extends EntityContextAction {

	/**
	 * 进行递归操作
	 * @param packProcess 包装控制
	 * @param huDt 存放于HU中包装信息表
	 * @param currentRowIndex 当前行索引号
	 * @param categoryInHU 物料在HU中类别
	 * @param treeLevel 树层级
	 * @param newStatus 新状态
	 * @param packingInstrID 包装指令ID
	 * @throws Throwable
	 */
	private void applyStatusUpward(SD_PackProcess packProcess, DataTable huDt, int currentRowIndex, String categoryInHU,
			int treeLevel, int newStatus, Long packingInstrID) throws Throwable {

		// Rows are laid out depth first, so a row's parent HU is the nearest earlier row whose
		// tree level is one less and whose category is "A". If no such row is found,
		// currentRowIndex stays and the next call searches one level higher from the same place.
		int parentNode = treeLevel - 1;

		//*父级指令状态取决与上层子HU的状态
		for (int i = currentRowIndex - 1; i >= 0; i--) {
			Long preOID = huDt.getLong(i, "OID");
			if (packProcess.getTreeLevel(preOID).equalsIgnoreCase(String.valueOf(parentNode))
					&& packProcess.getCategoryInHU(preOID).equalsIgnoreCase("A")) {
				Long preFID = packProcess.getPackingInstructionsID(preOID);
				Long checkProfileID = ESD_PackingInstructions.loader(this._context).OID(preFID).load()
						.getCheckProfile();
				if (checkProfileID > 0L) {
					ESD_CheckProfile4PackStatus esdcpps = ESD_CheckProfile4PackStatus.loader(this._context)
							.OID(checkProfileID).load();
					int preNewStatus = packProcess.getStatus(preOID);
					if (categoryInHU.equalsIgnoreCase("A")) {
						List<Integer> statusList = new ArrayList<Integer>();

						// 取下方各行对应的状态，与当前状态一起取最小值
						if (packingInstrID > 0L) {
							// With an instruction given, the rows after the parent are scanned. A
							// row with that instruction adds TargetQtyNotReached and stops the
							// scan. An empty-category separator row adds SubHUMissing and stops
							// it. Any other row adds SubHUMissing and the scan goes on.
							for (int n = i + 1; n < huDt.size(); n++) {
								Long nextOID = huDt.getLong(n, "OID");
								if (packingInstrID.equals(packProcess.getPackingInstructionsID(nextOID))) {
									statusList.add(esdcpps.getTargetQtyNotReached());
									break;
								} else if (packProcess.getCategoryInHU(nextOID).isEmpty()) {
									statusList.add(esdcpps.getSubHUMissing());
									break;
								} else {
									statusList.add(esdcpps.getSubHUMissing());
								}
							}
						}
						// The parent's new status is the minimum of the collected values, its
						// current status and the child's status, so a status never rises on the
						// way up. Example: collected 3, parent 5 and child 2 give 2.
						statusList.add(preNewStatus);
						statusList.add(newStatus);
						newStatus = minimumOf(statusList);
						packProcess.setStatus(preOID, newStatus);
					} else if (categoryInHU.equalsIgnoreCase("C")) { // 物料
						if (esdcpps.getMatToBePackedMissing() < preNewStatus) {
							newStatus = esdcpps.getMatToBePackedMissing();
							packProcess.setStatus(preOID, newStatus);
						}
					} else if (categoryInHU.equalsIgnoreCase("B")) { // 辅材
						if (esdcpps.getAuxilPackMatMissing() < preNewStatus) {
							newStatus = esdcpps.getAuxilPackMatMissing();
							packProcess.setStatus(preOID, newStatus);
						}
					}
				}
				// The parent's stored status is what gets carried to the next level. Without a
				// check profile the parent is left unchanged and its own status is carried.
				newStatus = packProcess.getStatus(preOID);
				currentRowIndex = i;
				break;
			}
		}
		// treeLevel is decremented before the test, so recursion ends once the level reaches 1.
		// Higher levels are handled as HU rows with no instruction, which only takes the minimum
		// of the parent and child status.
		if (--treeLevel > 1) {
			applyStatusUpward(packProcess, huDt, currentRowIndex, "A", treeLevel, newStatus, 0L);
		}
	}

	private int minimumOf(List<Integer> statusList) {
		// An empty list yields 0. Example: [4, 2, 3] gives 2.
		if (statusList.size() == 0) {
			return 0;
		}
		int min = statusList.get(0);
		for (Iterator<Integer> localIterator = statusList.iterator(); localIterator.hasNext();) {
			int nextInt = localIterator.next().intValue();
			min = nextInt < min ? nextInt : min;
		}
		return min;
	}

	/**
	 * 计算子HU指令包装后剩余，在这里是上层HU的剩余
	 * @throws Throwable 
	 */
	private void deductRowLoad(SD_PackProcess packProcess, DataTable huDt, int currentRowIndex, int treeLevel) throws Throwable {
		Long currentRowOID = huDt.getLong(currentRowIndex, "OID");
		Long weightUnitID = packProcess.getPIWeightUnitID(currentRowOID);
		BigDecimal totalWeightPI = packProcess.getTotalWeightPI(currentRowOID);
		Long volumeUnitID = packProcess.getPIVolumeUnitID(currentRowOID);
		BigDecimal totalVolumePI = packProcess.getTotalVolumePI(currentRowOID);
		deductLoadFromAncestors(packProcess, huDt, currentRowIndex, treeLevel, weightUnitID, totalWeightPI, volumeUnitID, totalVolumePI);
	}

	/**
	 *  递归减去上层HU承载
	 * @throws Throwable 
	 */
	private void deductLoadFromAncestors(SD_PackProcess packProcess, DataTable huDt, int currentRowIndex, int treeLevel, 
			Long currentWeightUint, BigDecimal currentTotalWeight, Long currentVolumeUint, BigDecimal currentTotalVolumn) throws Throwable {
		// This is the same backward search for the parent HU as in applyStatusUpward.
		for (int i = currentRowIndex - 1; i >= 0; i--) {
			Long preOID = huDt.getLong(i, "OID");
			if (packProcess.getTreeLevel(preOID).equalsIgnoreCase(String.valueOf(treeLevel - 1))
					&& packProcess.getCategoryInHU(preOID).equalsIgnoreCase("A")) {
				UnitFormula unitFormula = new UnitFormula(this._context);
				// 重量
				BigDecimal deductWeight = BigDecimal.ZERO;
				Long loadWeightUintID = packProcess.getPIWeightUnitID(preOID);
				if (currentWeightUint > 0L && loadWeightUintID > 0L) {
					// The child's totals stay in the child's units and are converted through
					// UnitFormula into each ancestor's unit. If either unit ID is not positive
					// nothing is deducted, but the load is still written back.
					deductWeight = unitFormula.getUnitExValue(currentWeightUint, loadWeightUintID, currentTotalWeight);
				}
				packProcess.setLoadWeightPI(preOID, packProcess.getLoadWeightPI(preOID).subtract(deductWeight));
				// 体积
				BigDecimal deductVolumn = BigDecimal.ZERO;
				Long loadVolumeUintID = packProcess.getPIVolumeUnitID(preOID);
				if (currentVolumeUint > 0L && loadVolumeUintID > 0L) {
					deductVolumn = unitFormula.getUnitExValue(currentVolumeUint, loadVolumeUintID, currentTotalVolumn);
				}
				packProcess.setLoadVolumePI(preOID, packProcess.getLoadVolumePI(preOID).subtract(deductVolumn));
				currentRowIndex = i;
				break;
			}
		}
		// Unlike applyStatusUpward, the level is tested before it is decremented. The same child
		// totals are deducted again at every ancestor level found above.
		if (treeLevel > 1) {
			treeLevel--;
			deductLoadFromAncestors(packProcess, huDt, currentRowIndex, treeLevel, currentWeightUint, 
					currentTotalWeight, currentVolumeUint, currentTotalVolumn);
		}
	}

	/**
	 * 合并已包装的物料
	 * @throws Throwable 
	 */
	private void mergePackedRows(RichDocument doc, SD_PackProcess packProcess, int treeLevel, DataTable huDt, int rowIndex) throws Throwable {
		// 先合并包装物料
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (int i = rowIndex + 1; i < huDt.size(); i++) {
			Long preOID = huDt.getLong(i, "OID");
			Long curOID = huDt.getLong(rowIndex, "OID");
			
			// Tree levels are compared as strings, so their order is lexicographic. The scan stops
			// at the next HU row on the same or a shallower level, which ends the current HU's
			// subtree.
			if (packProcess.getCategoryInHU(preOID).equalsIgnoreCase("A")
					&& packProcess.getTreeLevel(preOID).compareToIgnoreCase(packProcess.getTreeLevel(curOID)) <= 0) {
				break;
			}
			if (packProcess.getCategoryInHU(preOID).equalsIgnoreCase("C")) {
				// Only category "C" rows are merged; the key is the row index and the value is its
				// HU ID. HashMap iteration gives no fixed order for the merges.
				map.put(Integer.valueOf(i), packProcess.getHUIDPI(preOID));
			}
		}
		for (Iterator<Integer> localIterator = map.keySet().iterator(); localIterator.hasNext();) {
			int curRowLevel = localIterator.next().intValue();
			// Only Z rows after the packed row are searched. With none found, a new Z row is
			// appended; otherwise the found row's quantity is increased.
			int exsitingRowIndex = findZRowIndex(map.get(curRowLevel), packProcess, huDt, curRowLevel);
			addOrMergeRow(exsitingRowIndex, packProcess, huDt, curRowLevel);
		}
		// 合并物料包装单位
		List<Integer> deletingRowIndexList = new ArrayList<Integer>();
		deletingRowIndexList.add(rowIndex);
		// The block removed is the HU row itself plus the rows after it, up to the next HU on the
		// same or a shallower level, a Z row or an empty separator row.
		for (int j = rowIndex + 1; j < huDt.size(); j++) {
			// 删除信息
			Long curOID = huDt.getLong(j, "OID");
			Long treeLevelOID = huDt.getLong(rowIndex, "OID");
			if (packProcess.getCategoryInHU(curOID).equalsIgnoreCase("A")
					&& packProcess.getTreeLevel(curOID).compareToIgnoreCase(packProcess.getTreeLevel(treeLevelOID)) <= 0
					|| packProcess.getCategoryInHU(curOID).equalsIgnoreCase("Z")
					|| packProcess.getCategoryInHU(curOID).isEmpty()) {
				break;
			}
			deletingRowIndexList.add(j);
		}
		
		Collections.sort(deletingRowIndexList);
		
		// Deleting from the highest index down keeps the indexes still waiting to be deleted
		// valid.
		for (int n = deletingRowIndexList.size() - 1; n >= 0; n--) {
			huDt.delete(deletingRowIndexList.get(n));
		}		

		// Once the HU block is gone, a separator left just before it and a separator left at the
		// top are removed too. rowIndex must be at least 1 here.
		if (packProcess.getCategoryInHU(huDt.getLong(rowIndex - 1, "OID")).isEmpty()) {
			huDt.delete(rowIndex - 1);
		}
		if (packProcess.getCategoryInHU(huDt.getLong(0, "OID")).isEmpty()) {
			huDt.delete(0);
		}
	}

	/**
	 * 
	 * @param rowIndex 已存在的Z行索引，-1表示不存在
	 * @throws Throwable 
	 */
	private void addOrMergeRow(int rowIndex, SD_PackProcess packProcess, DataTable huDt, int rowIndexPacked) throws Throwable {
		//合并已包装物料行
		if (rowIndex == -1) {
			// New Z rows are appended at the end of the table at root level and copy the packed
			// row's fields.
			int currentRowIndex = getDocument().appendDetail("ESD_PackProcessPackInstr");
			Long preOID = huDt.getLong(currentRowIndex, "OID");
			Long curOID = huDt.getLong(rowIndexPacked, "OID");
			packProcess.setTreeLevel(preOID, "1");
			packProcess.setHUIDPI(preOID, packProcess.getHUIDPI(curOID));
			packProcess.setMaterialID(preOID, packProcess.getMaterialID(curOID));
			packProcess.setBatchCodePackInst(preOID, packProcess.getBatchCodePackInst(curOID));
			packProcess.setQty(preOID, packProcess.getQty(curOID));
			packProcess.setCategoryInHU(preOID, "Z");
			packProcess.setPlantInPackInstrID(preOID, packProcess.getPlantInPackInstrID(curOID));
			packProcess.setStorageLocationID(preOID, packProcess.getStorageLocationID(curOID));
			packProcess.setTotalWeightPI(preOID, packProcess.getTotalWeightPI(curOID));
			packProcess.setPIWeightUnitID(preOID, packProcess.getPIWeightUnitID(curOID));
			packProcess.setTotalVolumePI(preOID, packProcess.getTotalVolumePI(curOID));
			packProcess.setPIVolumeUnitID(preOID, packProcess.getPIVolumeUnitID(curOID));
			packProcess.setPIItemCategoryID(preOID, packProcess.getPIItemCategoryID(curOID));
			packProcess.setRefMaterialPIID(preOID, packProcess.getRefMaterialPIID(curOID));
			packProcess.setPIParentRowNo(preOID, packProcess.getPIParentRowNo(curOID));
			packProcess.setSrcSaleOrderBillIDPI(preOID, packProcess.getSrcSaleOrderBillIDPI(curOID));
		} else {
			// 合并物料，重新计算总重量和总体积
			Long curOID = huDt.getLong(rowIndex, "OID");
			Long preOID = huDt.getLong(rowIndexPacked, "OID");
			
			// The per-unit weight and volume come from the existing Z row and are rounded to 3
			// decimals HALF_UP before the totals are rebuilt. Example: weight 10 for qty 3 gives
			// 3.333; adding qty 2 gives 5 × 3.333 = 16.665. The existing quantity must be nonzero,
			// or divide throws ArithmeticException.
			BigDecimal package_weight = packProcess.getTotalWeightPI(curOID).divide(packProcess.getQty(curOID), 3, RoundingMode.HALF_UP);
			BigDecimal package_volume = packProcess.getTotalVolumePI(curOID).divide(packProcess.getQty(curOID), 3, RoundingMode.HALF_UP);
			
			
			BigDecimal totalQuantity = packProcess.getQty(curOID).add(packProcess.getQty(preOID));			
			packProcess.setQty(curOID, totalQuantity);
			packProcess.setTotalWeightPI(curOID, packProcess.getQty(curOID).multiply(package_weight));
			packProcess.setTotalVolumePI(curOID, packProcess.getQty(curOID).multiply(package_volume));
		}

	}

	/**
	 * 找到具有Z属性且HUID相同的行
	 * @param HUIDPI HUID
	 * @param packProcess 包装表头表
	 * @param packProcessPackInstr 行项目表
	 * @param treeLevel 查找截止的行索引（不含）
	 * @return
	 * @throws Throwable
	 */
	private int findZRowIndex(int HUIDPI, SD_PackProcess packProcess, DataTable packProcessPackInstr,
			int treeLevel) throws Throwable {

		int exsitingRowIndex = -1;
		// treeLevel is a row index and is exclusive. The search runs from the last row downward
		// and returns the highest matching index, or -1.
		for (int j = packProcessPackInstr.size() - 1; j > treeLevel; j--) {
			Long preOID = packProcessPackInstr.getLong(j, "OID");
			if (HUIDPI != packProcess.getHUIDPI(preOID)
					|| !packProcess.getCategoryInHU(preOID).equalsIgnoreCase("Z")) {
				continue;
			}
			exsitingRowIndex = j;
			break;
		}
		return exsitingRowIndex;
	}

	/**
	 * 添加包装后剩余的行
	 * @param packProcess 包装表头信息
	 * @param packMaterial 物料剩余情况
	 * @throws Throwable 
	 */
	private void addPackMaterialRow(SD_PackProcess packProcess, PackageUtils.PackMaterial packMaterial, int rowIndex) throws Throwable {
		// The rowIndex argument is replaced by the index of the row appended to the parent
		// document.
		rowIndex = _context.getParentDocument().appendDetail("ESD_PackProcessPackInstr");
		Long currentOID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(rowIndex, "OID");
		packProcess.setTreeLevel(currentOID, "1");
		packProcess.setMaterialID(currentOID, packMaterial.getMaterialID());
		// 数量为未包装的剩余数量
		packProcess.setQty(currentOID, packMaterial.getTotalQty().subtract(packMaterial.getPackQuantity()));

		packProcess.setCategoryInHU(currentOID, "Z");
		packProcess.setHUIDPI(currentOID, TypeConvertor.toInteger(packMaterial.getHuID()));
		packProcess.setPlantInPackInstrID(currentOID, packMaterial.getPlantID());
		packProcess.setBatchCodePackInst(currentOID, packMaterial.getBatchCode());
		packProcess.setPIDocumentNumber(currentOID, packMaterial.getDocumentNumber());
		packProcess.setPIParentRowNo(currentOID, packMaterial.getParentRowNo());
		packProcess.setPISpecialIdentity(currentOID, packMaterial.getSpecialIdentity());
		packProcess.setPIItemCategoryID(currentOID, packMaterial.getItemCategoryID());
		packProcess.setPIWeightUnitID(currentOID, packMaterial.getWeightUnitID());
		packProcess.setPIVolumeUnitID(currentOID, packMaterial.getVolumeUnitID());
		packProcess.setTotalWeightPI(currentOID, packMaterial.getWeight().multiply(packMaterial.getQty()));
		packProcess.setTotalVolumePI(currentOID, packMaterial.getVolume().multiply(packMaterial.getQty()));
		packProcess.setRefMaterialPIID(currentOID, packMaterial.getRefMaterialID());
		packProcess.setSrcSaleOrderBillIDPI(currentOID, packMaterial.getSrcSaleOrderID());
	}

	private void appendEmptyRow(RichDocument doc, SD_PackProcess packProcess) throws Throwable {
		setEmptyRow(doc, packProcess, Long.valueOf(0L), true);
	}

	/**
	 * 设置空行
	 * @param doc 表头信息
	 * @throws Throwable 
	 */
	private void setEmptyRow(RichDocument doc, SD_PackProcess packProcess, Long OID, boolean isAppendDetail) throws Throwable {
		if (isAppendDetail) {
			int rowIndex = doc.appendDetail("ESD_PackProcessPackInstr");
			OID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(rowIndex, "OID");
		}
		// 设置未包装指令空行
		packProcess.setMaterialText(OID, "text");
		packProcess.setMaterialText(OID, "");
	}

	/**
	 * 添加HU为一行
	 * @param doc 
	 * @param packProcess 表体包装信息
	 * @param huMaterials HU物料信息
	 * @param treeLevel 树层级
	 * @throws Throwable 
	 */
	private void appendHURowAtLevel(RichDocument doc, SD_PackProcess packProcess, 
			PackageUtils.HUMaterial huMaterials, int treeLevel) throws Throwable {
		int rowIndex = doc.appendDetail("ESD_PackProcessPackInstr");
		Long OID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(rowIndex, "OID");
		fillHURowAtLevel(doc, packProcess, huMaterials, OID, treeLevel);
	}

	/**
	 * 填充HU一行
	 * @param doc
	 * @param packProcess 包装过程表体信息
	 * @param huMaterial 当前HU物料信息
	 * @param OID 当前OID
	 * @param treeLevel 该行所在的HU层级
	 * @throws Throwable 
	 */
	private void fillHURowAtLevel(RichDocument doc, SD_PackProcess packProcess, 
			PackageUtils.HUMaterial huMaterial, Long OID, int treeLevel) throws Throwable {
		packProcess.setTreeLevel(OID, String.valueOf(treeLevel));
		packProcess.setMaterialText(OID, huMaterial.getText());
		packProcess.setMaterialID(OID, huMaterial.getMaterialID());
		packProcess.setQty(OID, huMaterial.getQty());
		packProcess.setCategoryInHU(OID, huMaterial.getCategoryInHU());
	}

	/**
	 * 添加一行HU
	 * @param doc
	 * @param packProcess 包装过程表体信息
	 * @param huMaterial 当前HU物料信息
	 * @throws Throwable 
	 */
	private void appendHURow(RichDocument doc, SD_PackProcess packProcess, PackageUtils.HUMaterial huMaterial) throws Throwable {
		int i = doc.appendDetail("ESD_PackProcessPackInstr");
		Long currentRowOID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(i, "OID");
		fillHURow(doc, packProcess, huMaterial, currentRowOID);
	}

	/**
	 * 填充一行HU
	 * @param doc
	 * @param packProcess
	 * @param huMaterial 当前HU包装信息
	 * @param OID 当前HU信息唯一表示
	 * @throws Throwable 
	 */
	private void fillHURow(RichDocument doc, SD_PackProcess packProcess, PackageUtils.HUMaterial huMaterial, 
			Long OID) throws Throwable {
		packProcess.setTreeLevel(OID, huMaterial.getTreeLevel());
		packProcess.setMaterialID(OID, huMaterial.getMaterialID());
		// An HU row always counts one unit and gets category "A", the category the parent searches
		// look for.
		packProcess.setQty(OID, BigDecimal.ONE);
		packProcess.setCategoryInHU(OID, "A");
		packProcess.setPackingInstructionsID(OID, huMaterial.getPackInstrID());
		packProcess.setLoadWeightPI(OID, huMaterial.getLoadWeight());
		packProcess.setLoadVolumePI(OID, huMaterial.getLoadVolume());
		packProcess.setTotalWeightPI(OID, huMaterial.getTotalWeight());
		packProcess.setTotalVolumePI(OID, huMaterial.getTotalVolume());
		packProcess.setStatus(OID, huMaterial.getStatus());
	}

	/**
	 * 添加一行包装物料
	 * @param doc
	 * @param packProcess 表体包装过程
	 * @param packMaterial 包装后剩余物料
	 * @param treeLevel 	包装后的HU层级
	 * @throws Throwable 
	 */
	private void appendPackRow(RichDocument doc, SD_PackProcess packProcess, PackageUtils.PackMaterial packMaterial,
			int treeLevel) throws Throwable {

		int rowIndex = doc.appendDetail("ESD_PackProcessPackInstr");
		Long currentRowOID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(rowIndex, "OID");
		fillPackRow(doc, packProcess, packMaterial, currentRowOID, treeLevel);
	}

	/**
	 * 填充包装物料行
	 * @param doc
	 * @param packProcess 表体包装过程
	 * @param packMaterial 包装物料
	 * @param OID 
	 * @param treeLevel
	 * @throws Throwable
	 */
	private void fillPackRow(RichDocument doc, SD_PackProcess packProcess,
			PackageUtils.PackMaterial packMaterial, Long OID, int treeLevel) throws Throwable {
		packProcess.setTreeLevel(OID, String.valueOf(treeLevel));
		packProcess.setMaterialID(OID, packMaterial.getMaterialID());
		packProcess.setQty(OID, packMaterial.getQty());
		// Material rows get category "C", and their totals are unit weight and volume times
		// quantity.
		packProcess.setCategoryInHU(OID, "C");
		packProcess.setHUIDPI(OID, TypeConvertor.toInteger(packMaterial.getHuID()));
		packProcess.setPlantInPackInstrID(OID, packMaterial.getPlantID());
		packProcess.setBatchCodePackInst(OID, packMaterial.getBatchCode());
		packProcess.setPIDocumentNumber(OID, packMaterial.getDocumentNumber());
		packProcess.setPIParentRowNo(OID, packMaterial.getParentRowNo());
		packProcess.setPISpecialIdentity(OID, packMaterial.getSpecialIdentity());
		packProcess.setPIItemCategoryID(OID, packMaterial.getItemCategoryID());
		packProcess.setPIWeightUnitID(OID, packMaterial.getWeightUnitID());
		packProcess.setPIVolumeUnitID(OID, packMaterial.getVolumeUnitID());
		packProcess.setTotalWeightPI(OID, packMaterial.getWeight().multiply(packMaterial.getQty()));
		packProcess.setTotalVolumePI(OID, packMaterial.getVolume().multiply(packMaterial.getQty()));
		packProcess.setRefMaterialPIID(OID, packMaterial.getRefMaterialID());
		packProcess.setSrcSaleOrderBillIDPI(OID, packMaterial.getSrcSaleOrderID());
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void manualChosepackingInstructionsIDPack(int currentRowIndex) throws Throwable {
		// 判断操作是否合法
		if(currentRowIndex < 1) {
			return;
		}
		
		RichDocument parentDoc = getDocument();
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(this._context);
		DataTable dt_packProcessPackSubInstr = parentDoc.getDataTable("ESD_PackProcessPackInstr");
		
		Long OID = dt_packProcessPackSubInstr.getLong(currentRowIndex - 1, "OID");
		// Only unpacked rows (category "Z") can have an instruction chosen. Their material and HU
		// ID are passed on as _ProcessMaterialID and _billDtlID.
		if(OID > 0L && packProcess.getCategoryInHU(OID).equalsIgnoreCase("Z")) {
			Long sourceMaterialID = packProcess.getMaterialID(OID);
			int sourceHUID = packProcess.getHUIDPI(OID);
			
			_context.setParas("_ProcessMaterialID", sourceMaterialID);
			_context.setParas("_billDtlID", sourceHUID);
		} else {
			throw new Exception("请选择未包装的包装物料进行指令选择!");
		}
	}

	/**
	 * 将HU材料放入到展示列表中
	 * @param parentDoc
	 * @param packProcess 表体包装过程
	 * @param dt_packProcessPackSubInstr 包装子指令
	 * @param packageInfo 包装信息
	 * @param rowNumber 插入的起始行号
	 * @param huMaterials HU列表
	 * @throws Throwable 
	 */
	private int layoutHUMaterials(RichDocument parentDoc, SD_PackProcess packProcess,
			DataTable dt_packProcessPackSubInstr, PackageUtils.Pack packageInfo,
			int rowNumber, List<PackageUtils.HUMaterial> huMaterials) throws Throwable {
		
		// 遍历HU列表
		for (PackageUtils.HUMaterial huMaterial : huMaterials) {

			int taskIndex = 0;
			// 当前HU为根部
			if (huMaterial.getTreeLevel().equalsIgnoreCase("1") && rowNumber != 1) {
				// 添加空行
				setEmptyRow(parentDoc, packProcess, dt_packProcessPackSubInstr.getLong(
						parentDoc.appendDetailByRowIndex("ESD_PackProcessPackInstr", rowNumber), "OID"), true);
				++rowNumber;
			}
			// 添加HU到列表中
			int i = parentDoc.appendDetailByRowIndex("ESD_PackProcessPackInstr", rowNumber);
			Long oid = dt_packProcessPackSubInstr.getLong(i, "OID");
			
			++rowNumber;
			fillHURow(parentDoc, packProcess, huMaterial, oid);
			// Packing materials and other HU materials of this HU sit one level below it. parseInt
			// throws NumberFormatException on a non-numeric tree level.
			taskIndex = Integer.parseInt(huMaterial.getTreeLevel()) + 1;
			// 添加正在处理的物料到列表中
			List<PackageUtils.PackMaterial> packMaterialList = huMaterial.getPackMaterialList();
			for (PackageUtils.PackMaterial packMaterial : packMaterialList) {
				int j = parentDoc.appendDetailByRowIndex("ESD_PackProcessPackInstr", rowNumber);
				Long oid_packMaterial = dt_packProcessPackSubInstr.getLong(j, "OID");
				
				++rowNumber;
				this.fillPackRow(parentDoc, packProcess, packMaterial, oid_packMaterial, taskIndex);
			}
			// 添加其他物料到列中
			List<PackageUtils.HUMaterial> otherHUMaterialList = huMaterial.getOtherHUMaterialList();
			for (PackageUtils.HUMaterial huMaterial1 : otherHUMaterialList) {
				int k = parentDoc.appendDetailByRowIndex("ESD_PackProcessPackInstr", rowNumber);
				Long OID = dt_packProcessPackSubInstr.getLong(k, "OID");
				
				++rowNumber;
				this.fillHURowAtLevel(parentDoc, packProcess, huMaterial1, OID, taskIndex);
			}

			// Sub-HUs are laid out right after their parent's rows, which keeps the depth-first
			// order the backward parent searches rely on. The returned value is the next insert
			// position.
			if (huMaterial.getSubHUMaterialList().size() > 0)
				rowNumber = layoutHUMaterials(parentDoc, packProcess, dt_packProcessPackSubInstr, 
						packageInfo, rowNumber, huMaterial.getSubHUMaterialList());
		}
		
		return rowNumber;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setPackInstr() throws Throwable {

		Long hu_detailID = TypeConvertor.toLong(_context.getParas("_billDtlID"));
		// _ProcessMaterialID is read from the parent context, while _billDtlID comes from this
		// context.
		Long materialID = TypeConvertor.toLong(_context.getParentContextEnsure().getParas("_ProcessMaterialID"));
		DataTable packingInstructionsTable = queryDtlByMaterial(materialID);
		DataTable dt_chooseInstr = getDocument().getDataTable("ESD_ChoosePackingInstruction");
		collectPackingInstructionIDs(packingInstructionsTable, dt_chooseInstr);
		
		getDocument().addDirtyTableFlag("ESD_ChoosePackingInstruction");
	}

	/**
	 * 获取默认的包装指令进行物料的默认包装
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public boolean autoPackByDefalutPackInstr() throws Throwable {
		boolean flag = false;
		RichDocument doc = getDocument();
		// 获取包装处理表单
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(this._context);
		DataTable dt_packProcessPackedMat = packProcess.getDataTable("ESD_PackProcessPackedMat");
		DataTable dt_packProcessPackInstr = packProcess.getDataTable("ESD_PackProcessPackInstr");
		// 判断无需要进行自动包装
		if (dt_packProcessPackInstr.size() > 0) {
			// Auto packing runs only when every existing row is unpacked (Z) or a separator. Any
			// other row means packing was already done, and the method returns false without
			// changes.
			boolean isPacked = true;
			for (int i = 0; i < dt_packProcessPackInstr.size(); ++i) {
				Long OID_PacakgeInstr = dt_packProcessPackInstr.getLong(i, "OID");
				
				if (!packProcess.getCategoryInHU(OID_PacakgeInstr).equalsIgnoreCase("Z") 
						&& !packProcess.getCategoryInHU(OID_PacakgeInstr).isEmpty()) {
					isPacked = false;
					break;
				}
			}
			if (!isPacked) {
				return flag;
			}
			
			// Rows are deleted from the end so the indexes still to be read stay valid.
			for(int i = dt_packProcessPackInstr.size() - 1; i >= 0; --i) {
				Long packedInstrOID = dt_packProcessPackInstr.getLong(i, "OID");
				this.getDocument().deleteDetail("ESD_PackProcessPackInstr", packedInstrOID);
			}
		}
		
		List<PackageUtils.PackMaterial> unPackedMaterialList = new ArrayList<PackageUtils.PackMaterial>();
		List<PackageUtils.PackMaterial> packMaterialListToClassify = new ArrayList<PackageUtils.PackMaterial>();
		List<PackageUtils.PackMaterial> initPackMaterialList = new ArrayList<PackageUtils.PackMaterial>();
		
		// 将包材收集到一个指令集合中
		for (int i = 0; i < dt_packProcessPackedMat.size(); ++i) {
			Long OID_PackMat = dt_packProcessPackedMat.getLong(i, "OID");
			// 已包装
			if (packProcess.getPackQuantity(OID_PackMat).compareTo(packProcess.getBusinessQuantity(OID_PackMat)) == 0) {
				continue;
			}
			// Rows with parent row number 0 are left out of auto packing.
			if (packProcess.getParentRowNo(OID_PackMat) == 0) {
				// 物料不需要进行包装
				continue;
			}
			
			PackageUtils.PackMaterial packMaterial = PackageUtils.PackMaterial.convert2PackMaterial(this, packProcess, i);
			
			packMaterialListToClassify.add(packMaterial);
			// A copy is kept, so the classified list and the list handed to each Pack hold
			// separate objects.
			initPackMaterialList.add(packMaterial.copy());
		}
		
		// 无需要包装的物料
		if(packMaterialListToClassify == null || packMaterialListToClassify.size() == 0) {
			return flag;
		}
		
		boolean recommend = isAutoStartEnabled();
		
		if (!recommend) {
			// 如果还有为包装的物料，则添加到页面列表信息
			packRemainingMaterials(doc, packProcess, dt_packProcessPackInstr,
					unPackedMaterialList, packMaterialListToClassify);
		} else {
			// true is returned only here, telling the caller to open the instruction selection
			// dialog.
			if(isPackingInstrSelectionDialog()) {
				// 需要打开选择包装指令的Diloag
				flag = true;
				return flag;
			}
			// 获取物料的推荐包装指令
			Map<Long, List<Long>> dictionary_packMatID_packInstrID = buildPackInstructionMap(_context.getParentDocument(), packMaterialListToClassify);
			for (PackageUtils.PackMaterial packMaterial : packMaterialListToClassify) {
				Long packingInstrID = 0L;
				Long sourceMaterialID = packProcess.getMaterialBePackedID(dt_packProcessPackInstr
						.getLong(packMaterial.getRowIndex(), "OID"));
				// 原始物料时过滤掉完成包装的物料
				boolean alreadyPacked = false;
				for (PackageUtils.PackMaterial packMaterialI : initPackMaterialList) {
					// initPackMaterialList is the list given to each Pack, so a row packed by an
					// earlier material's run is skipped here.
					if (packMaterialI.getRowIndex() == packMaterial.getRowIndex() && packMaterialI.allPack()) {
						alreadyPacked = true;
					}
				}
				if (alreadyPacked) {
					continue;
				}
				
				if (dictionary_packMatID_packInstrID.get(sourceMaterialID) != null) {
					// Only the first recommended instruction for the material is used.
					packingInstrID = 
							dictionary_packMatID_packInstrID.get(sourceMaterialID).get(0);
				}

				if (packingInstrID > 0L) {
					SD_PackingInstructions packingIns = SD_PackingInstructions.load(_context, packingInstrID);
					PackageUtils.PackingInstructions packIns = new PackageUtils.PackingInstructions(this, packingIns);
					// 对每个物料的执行包装指令进行HU和包材添加计算
					PackageUtils.Pack pack = new PackageUtils.Pack(packProcess, this, packIns,
							initPackMaterialList, packMaterial.getRowIndex());
					
					pack.run4Instructions();

					// 添加HU到pack表中
					appendHUMaterials(this.getDocument(), packProcess, dt_packProcessPackInstr, pack.getHuMaterialList());
					// 获取剩余的为包装的数据
					List<PackageUtils.PackMaterial> tempList = pack.getAllUnPack();
					// 剩余的为包装数初始化
					if (tempList.size() > 0) {
						// A run with leftovers replaces the collected list; a run with none leaves
						// the earlier leftovers in place.
						unPackedMaterialList.clear();
					}
					unPackedMaterialList.addAll(tempList);
				}
			}
			// 如果还有为包装的物料，则添加到页面列表信息
			packRemainingMaterials(doc, packProcess, dt_packProcessPackInstr,
					unPackedMaterialList, packMaterialListToClassify);
		}
		
		return flag;
	}
	
}
