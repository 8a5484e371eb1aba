package com.vellelia.erp.sd.packing;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.ESD_CheckProfile4PackStatus;
import com.vellelia.erp.billentity.ESD_PackProcessAllHU;
import com.vellelia.erp.billentity.ESD_PackingInstructions;
import com.vellelia.erp.billentity.ESD_PackingInstructionsDtl;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.billentity.SD_PackingInstructions;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageFormula extends EntityContextAction {

	/**
	 * Appends one ESD_OutboundDeliveryDtl row and fills it from the HU entry. The row index from
	 * doc.appendDetail is read against packProcAllHULinkdt, so that table must be the one the
	 * detail is appended to.
	 */
	private void fillDeliveryFromHU(ESD_PackProcessAllHU itor, SD_OutboundDelivery deliveryDtl,
			DataTable packProcAllHULinkdt) throws Throwable {
		RichDocument doc = this.getDocument();
		Long outBoundDeliveryDtlOID = packProcAllHULinkdt.getLong(doc.appendDetail("ESD_OutboundDeliveryDtl"), "OID");
		deliveryDtl.setFilterSign(outBoundDeliveryDtlOID, 4); // 行对象
		deliveryDtl.setPlantID(outBoundDeliveryDtlOID, itor.getHUPlant());// 工厂
		deliveryDtl.setStorageLocationID(outBoundDeliveryDtlOID, itor.getHUStorageLocationID()); // 库位
		deliveryDtl.setStoragePointID(outBoundDeliveryDtlOID, itor.getHUStoragePointID());// 装卸点
		deliveryDtl.setSpecialIdentity(outBoundDeliveryDtlOID, itor.getHUSpecialIdentity());// 出货单据内行特殊库存标识
		deliveryDtl.setBatchCode(outBoundDeliveryDtlOID, itor.getHUBatchCode()); // 批次号
		// Weight and volume are per-unit tare values times the HU quantity. For example, a tare
		// weight of 2.5 times a quantity of 4 gives 10.
		deliveryDtl.setGrossWeight(
				outBoundDeliveryDtlOID, itor.getTareWeight().multiply(itor.getHUMaterialIDQuantity())); // 重量
		deliveryDtl.setVolume(outBoundDeliveryDtlOID, itor.getTareVolume().multiply(itor.getHUMaterialIDQuantity()));// 体积
		deliveryDtl.setGrossWeightUnitID(outBoundDeliveryDtlOID, itor.getWeightUnit());// 重量单位
		deliveryDtl.setVolumeUnitID(outBoundDeliveryDtlOID, itor.getVolumeUnit());// 体积单位
		deliveryDtl.setItemCategoryUsageID(outBoundDeliveryDtlOID, itor.getItemCategoryUsageID()); // 项目类别用法
		deliveryDtl.setItemCategoryGroupsID(outBoundDeliveryDtlOID, itor.getItemCategoryGroupsID()); // 项目类别组
		deliveryDtl.setMaterialID(outBoundDeliveryDtlOID, itor.getPackageMaterial());
		deliveryDtl.setBusinessQuantity(outBoundDeliveryDtlOID, itor.getHUMaterialIDQuantity()); // 物料业务数量
		// The higher-level item is written only when it is positive, so a zero keeps whatever the
		// new row already holds.
		if (itor.getItemCategoryHigherLevelItemID() > 0) { // 上级项目类别
			deliveryDtl.setItemCategoryHigherLevelItemID(outBoundDeliveryDtlOID,
					itor.getItemCategoryHigherLevelItemID());
		}
		deliveryDtl.setItemCategoryID(outBoundDeliveryDtlOID, itor.getItemCategoryID()); // 项目类别
		// An original tree level of "1" gives status "A". Any other level, including a blank one,
		// gives "C".
		if (itor.getPackageMaterialTreeLevel().equalsIgnoreCase("1")) // 包装处理状态等级根据物料在原包装层级的初始层级是否为1来判断是否根包装
		{
			deliveryDtl.setPackageStatus(outBoundDeliveryDtlOID, "A");
		} else {
			deliveryDtl.setPackageStatus(outBoundDeliveryDtlOID, "C");
		}
	}

	/**
	 * Reacts to a quantity edit on the current ESD_PackProcessPackInstr row. It first moves the
	 * difference to or from the unpacked "Z" row of the same HU. It then rescales this row's
	 * totals, pushes the change into ancestor loads and recomputes ancestor statuses.
	 */
	public void changeNum() throws Throwable {

		RichDocument doc = this.getDocument();
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(_context);
		Long packProcessPackInstrOID = doc.getCurrentOID("ESD_PackProcessPackInstr");
		DataTable packProcessPackInstrTable = packProcess.getDataTable("ESD_PackProcessPackInstr");
		// Stays 0 when the current OID is not found, so row 0 is then treated as the edited row.
		int currentRow = 0;
		for (int i = 0; i < packProcessPackInstrTable.size(); i++) {
			if (packProcessPackInstrTable.getLong(i, "OID").equals(packProcessPackInstrOID)) {
				currentRow = i;
				break;
			}
		}
		// This is the level of the enclosing HU rows. A row at level "3" gives 2. TreeLevel must
		// parse as an integer.
		int currentTreeLevel = Integer.parseInt(packProcess.getTreeLevel(packProcessPackInstrOID)) - 1;
		UnitFormula unitFml = new UnitFormula(_context);
		if (packProcess.getCategoryInHU(packProcessPackInstrOID).equalsIgnoreCase("C")) {
			// QtyCopy is the value the row is reset to when an error is raised. With QtyCopy 10
			// and Qty 14, diffQty is 4, and that amount must be taken from the Z row.
			BigDecimal diffQty = packProcess.getQty(packProcessPackInstrOID)
					.subtract(packProcess.getQtyCopy(packProcessPackInstrOID));
			if (diffQty.compareTo(BigDecimal.ZERO) > 0) {
				BigDecimal category_Z_Qty = BigDecimal.ZERO;
				int category_Z_row = 0;
				// Searches forward only and takes the first Z row with the same HU.
				for (int i = currentRow + 1; i < packProcessPackInstrTable.size(); i++) {
					Long packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(i, "OID");
					if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).equalsIgnoreCase("Z")
							&& packProcess.getHUIDPI(packProcessPackInstrOID_inner) == packProcess
									.getHUIDPI(packProcessPackInstrOID)) {
						category_Z_Qty = packProcess.getQty(packProcessPackInstrOID_inner);
						category_Z_row = i;
						break;
					}
				}
				if (category_Z_Qty.compareTo(BigDecimal.ZERO) > 0) {
					// With QtyCopy 10, a Z quantity of 3 and Qty 14, the difference of 4 exceeds
					// 3. Qty goes back to 10 and the message reports 13.
					if (diffQty.compareTo(category_Z_Qty) > 0) {
						packProcess.setQty(packProcessPackInstrOID, packProcess.getQtyCopy(packProcessPackInstrOID));
						throw new Exception(
								"最大数量为" + packProcess.getQtyCopy(packProcessPackInstrOID).add(category_Z_Qty));
					} else {
						// When the difference uses up the whole Z quantity, the Z row is deleted
						// rather than left at zero.
						if (diffQty.compareTo(category_Z_Qty) == 0) {
							packProcessPackInstrTable.delete(category_Z_row);
						} else {
							// The Z totals are rescaled per unit of the Z row's QtyCopy and
							// rounded to 3 decimals. A total volume of 6 over QtyCopy 3 at a new
							// Qty of 2 gives 2.000 × 2 = 4.000. QtyCopy must not be zero here, or
							// divide throws.
							Long packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(category_Z_row,
									"OID");
							packProcess.setQty(packProcessPackInstrOID_inner,
									category_Z_Qty.subtract(diffQty));
							packProcess.setTotalVolumePI(
									packProcessPackInstrOID_inner,
									packProcess.getTotalVolumePI(packProcessPackInstrOID_inner).divide(
											packProcess.getQtyCopy(packProcessPackInstrOID_inner), 3,
											RoundingMode.HALF_UP)
											.multiply(packProcess.getQty(packProcessPackInstrOID_inner)));
							packProcess.setTotalWeightPI(
									packProcessPackInstrOID_inner,
									packProcess.getTotalWeightPI(packProcessPackInstrOID_inner).divide(
											packProcess.getQtyCopy(packProcessPackInstrOID_inner), 3,
											RoundingMode.HALF_UP)
											.multiply(packProcess.getQty(packProcessPackInstrOID_inner)));
						}
					}
				} else {
					// No Z quantity is left, so the increase is reverted before the error is
					// raised.
					packProcess.setQty(packProcessPackInstrOID, packProcess.getQtyCopy(packProcessPackInstrOID));
					throw new Exception("该物料已完全包装！");
				}
			} else if (diffQty.compareTo(BigDecimal.ZERO) < 0) {
				int huid = packProcess.getHUIDPI(packProcessPackInstrOID);
				int category_Z_row = findZRowIndex(huid, packProcess, packProcessPackInstrTable, currentRow);
				// Only an index above 0 reuses an existing Z row; otherwise a new Z row is
				// appended.
				if (category_Z_row > 0) {
					Long packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(category_Z_row, "OID");
					// This starts from the Z row's QtyCopy, not its current Qty. A QtyCopy of 2
					// and a diffQty of -3 give 5.
					packProcess.setQty(packProcessPackInstrOID_inner,
							packProcess.getQtyCopy(packProcessPackInstrOID_inner).subtract(diffQty));
					packProcess.setTotalVolumePI(
							packProcessPackInstrOID_inner,
							packProcess.getTotalVolumePI(packProcessPackInstrOID_inner)
									.divide(packProcess.getQtyCopy(packProcessPackInstrOID_inner), 3, RoundingMode.HALF_UP)
									.multiply(packProcess.getQty(packProcessPackInstrOID_inner)));
					packProcess.setTotalWeightPI(
							packProcessPackInstrOID_inner,
							packProcess.getTotalWeightPI(packProcessPackInstrOID_inner)
									.divide(packProcess.getQtyCopy(packProcessPackInstrOID_inner), 3, RoundingMode.HALF_UP)
									.multiply(packProcess.getQty(packProcessPackInstrOID_inner)));
				} else {
					// The released quantity becomes a new top-level "Z" row that copies the
					// identity fields of the current row. Its totals are scaled from the current
					// row: a weight of 20 over QtyCopy 10 with diffQty -4 gives 2.000 × 4 = 8.000.
					Long newRow = packProcessPackInstrTable
							.getLong(doc.appendDetail("ESD_PackProcessPackInstr"), "OID");
					packProcess.setTreeLevel(newRow, "1");
					packProcess.setHUIDPI(newRow, packProcess.getHUIDPI(packProcessPackInstrOID));
					packProcess.setMaterialID(newRow, packProcess.getMaterialID(packProcessPackInstrOID));
					packProcess.setBatchCodePackInst(newRow,
							packProcess.getBatchCodePackInst(packProcessPackInstrOID));
					packProcess.setCategoryInHU(newRow, "Z");
					packProcess.setQty(newRow, BigDecimal.ZERO.subtract(diffQty));
					packProcess.setPlantInPackInstrID(newRow,
							packProcess.getPlantInPackInstrID(packProcessPackInstrOID));
					packProcess.setStorageLocationID(newRow,
							packProcess.getStorageLocationID(packProcessPackInstrOID));
					packProcess.setTotalWeightPI(
							newRow,
							packProcess
									.getTotalWeightPI(packProcessPackInstrOID)
									.divide(packProcess.getQtyCopy(packProcessPackInstrOID), 3, RoundingMode.HALF_UP)
									.multiply(packProcess.getQty(newRow)));
					packProcess.setPIWeightUnitID(newRow,
							packProcess.getPIWeightUnitID(packProcessPackInstrOID));
					packProcess.setTotalVolumePI(
							newRow,
							packProcess
									.getTotalVolumePI(packProcessPackInstrOID)
									.divide(packProcess.getQtyCopy(packProcessPackInstrOID), 3, RoundingMode.HALF_UP)
									.multiply(packProcess.getQty(newRow)));
					packProcess.setPIVolumeUnitID(newRow,
							packProcess.getPIVolumeUnitID(packProcessPackInstrOID));
					packProcess.setPIItemCategoryID(newRow,
							packProcess.getPIItemCategoryID(packProcessPackInstrOID));
					packProcess.setRefMaterialPIID(newRow,
							packProcess.getRefMaterialPIID(packProcessPackInstrOID));
					packProcess.setPIParentRowNo(newRow,
							packProcess.getPIParentRowNo(packProcessPackInstrOID));
					packProcess.setSrcSaleOrderBillIDPI(newRow,
							packProcess.getSrcSaleOrderBillIDPI(packProcessPackInstrOID));
				}
			} else {
				return;
			}
		} else if (packProcess.getCategoryInHU(packProcessPackInstrOID).equalsIgnoreCase("Z")) {
			return;
		}
		// Old totals are kept so that only the change is added to ancestor loads.
		BigDecimal loadWeightPI = packProcess.getTotalWeightPI(packProcessPackInstrOID);
		BigDecimal loadVolumePI = packProcess.getTotalVolumePI(packProcessPackInstrOID);
		BigDecimal firstRowWeight = BigDecimal.ZERO;
		BigDecimal firstRowVolume = BigDecimal.ZERO;
		// New TotalVolumePI is Qty × (TotalVolumePI / QtyCopy). For example, 12 × (30 / 10 =
		// 3.000) = 36.000.
		BigDecimal weightPI = packProcess.getQty(packProcessPackInstrOID).multiply(
				packProcess.getTotalVolumePI(packProcessPackInstrOID).divide(
						packProcess.getQtyCopy(packProcessPackInstrOID), 3, RoundingMode.HALF_UP));
		BigDecimal volumePI;
		// This rescales TotalWeightPI the same way.
		volumePI = packProcess.getQty(packProcessPackInstrOID).multiply(
				packProcess.getTotalWeightPI(packProcessPackInstrOID).divide(
						packProcess.getQtyCopy(packProcessPackInstrOID), 3, RoundingMode.HALF_UP));
		packProcess.setTotalVolumePI(packProcessPackInstrOID, weightPI);
		packProcess.setTotalWeightPI(packProcessPackInstrOID, volumePI);
		// The changes are new minus old, so they are negative when the quantity drops.
		firstRowWeight = volumePI.subtract(loadWeightPI);
		firstRowVolume = weightPI.subtract(loadVolumePI);
		// Loads are updated before statuses; the status pass reads only quantities and stored
		// statuses.
		accumulateLoadUp(packProcess, currentRow, currentTreeLevel, unitFml, firstRowWeight, firstRowVolume);
		this.propagateHUStatus(packProcessPackInstrTable, packProcess, currentRow, currentTreeLevel);
	}
	/**
	 * Walks up to the nearest "A" row at the parent level and checks the edited quantity against
	 * that HU's instruction detail for the same material. The status is the minimum of 3 and every
	 * triggered check-profile value, so it never exceeds 3. If the parent's instruction has no
	 * check profile, no status is written.
	 */
	private void propagateHUStatus(DataTable packProcessPackInstrTable, SD_PackProcess packProcess, int currentRow,
			int currentTreeLevel) throws Throwable {
		int computedStatus;
		int root = 3;// 包装处理状态，取各检查结果中的最小值
		Long packProcessPackInstrOID = packProcessPackInstrTable.getLong(currentRow, "OID");
		BigDecimal currentCategoryCQuantity = packProcess.getQty(packProcessPackInstrOID);
		Long materialID = packProcess.getMaterialID(packProcessPackInstrOID);
		BigDecimal currentCategopyCSumQuantity = BigDecimal.ZERO;
		int remainingRow = 0;
		for (int i = currentRow - 1; i >= 0; i--) {
			Long packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(i, "OID");
			if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).equalsIgnoreCase("A")) {
				if (packProcess.getTreeLevel(packProcessPackInstrOID_inner).equalsIgnoreCase(
						String.valueOf(currentTreeLevel))) {
					Long packCheckProfileOID = ESD_PackingInstructions.loader(_context)
							.OID(packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner)).load()
							.getCheckProfile();
					if (packCheckProfileOID > 0l) {
						ESD_CheckProfile4PackStatus packCheckProfile = ESD_CheckProfile4PackStatus.loader(_context)
								.OID(packCheckProfileOID).load();
						SD_PackingInstructions packInstr = SD_PackingInstructions.loader(_context)
								.ID(packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner)).load();
						PackageUtils.PackingInstructions packInstrumentAdpater = new PackageUtils.PackingInstructions(
								this, packInstr);
						List<ESD_PackingInstructionsDtl> packInstrCDtlList = ESD_PackingInstructionsDtl.loader(
								_context).SOID(packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner))
								.loadList();
						for (ESD_PackingInstructionsDtl packInstrCDtl : packInstrCDtlList) {
							if (packInstrCDtl.getMaterial().equals(materialID)) {
								// Only the first detail row with a matching material is evaluated.
								currentCategopyCSumQuantity = packInstrCDtl.getTotalQty();
								BigDecimal currentCategoryCMinQuantity = packInstrCDtl.getMinimumQty();
								BigDecimal currentCategoryCRoundQuantity = packInstrCDtl.getRoundingQty();
								// These checks are exclusive, and the rounding check runs only
								// between the minimum and the target. With minimum 5, target 20,
								// rounding 6 and quantity 14, both the target-not-reached and
								// rounding-violated values apply, because 14 mod 6 = 2.
								if (currentCategoryCQuantity.compareTo(currentCategopyCSumQuantity) > 0) {
									// 目标数量已超过
									root = root < packCheckProfile.getTargetQtyExceeded() ? root : packCheckProfile
											.getTargetQtyExceeded();
								} else if (currentCategoryCQuantity.compareTo(currentCategoryCMinQuantity) < 0) {
									// 最小数量未达到
									root = root < packCheckProfile.getMinQtyNotReached() ? root : packCheckProfile
											.getMinQtyNotReached();
								} else if (currentCategoryCQuantity.compareTo(currentCategopyCSumQuantity) < 0
										&& currentCategoryCQuantity.compareTo(currentCategoryCMinQuantity) >= 0) {
									// 目标数量未达到
									root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
											.getTargetQtyNotReached();
									if (currentCategoryCRoundQuantity.compareTo(BigDecimal.ZERO) > 0
											&& currentCategoryCQuantity.divideAndRemainder(
													currentCategoryCRoundQuantity)[1].compareTo(BigDecimal.ZERO) != 0) {
										// 包装资料取整数量被违背
										root = root < packCheckProfile.getRoundingQtyViolated() ? root
												: packCheckProfile.getRoundingQtyViolated();
									}
								}
								break;
							}
						}
						computedStatus = computeHUStatus(packProcessPackInstrTable, packProcess, root, i,
								packCheckProfile, packInstrumentAdpater);
						packProcess.setStatus(packProcessPackInstrOID_inner, computedStatus);
						remainingRow = i;
						break;
					} else {
						return;
					}
				}
			}
		}
		// Propagation continues only when a parent was found at a row other than 0.
		if (currentTreeLevel > 1 && remainingRow != 0) {
			currentTreeLevel--;
			applyStatusToLevels(packProcessPackInstrTable, packProcess, currentTreeLevel, remainingRow);
		}
	}

	/**
	 * Derives an HU row's status from its direct children, which are rows after it one level
	 * deeper. Child "A" rows are counted per packing instruction and lower the status to their own
	 * stored status. Child "C" quantities are kept per material.
	 */
	private int computeHUStatus(DataTable packProcessPackInstrTable, SD_PackProcess packProcess, int root,
			int currentRow, ESD_CheckProfile4PackStatus packCheckProfile,
			PackageUtils.PackingInstructions packInstrumentAdpater) throws Throwable {
		Long packProcessPackInstrOID_inner;
		int computedStatus;
		Map<Long, BigDecimal> sumCategoryCQuantityAsMap = new HashMap<Long, BigDecimal>(); // 包装处理引用项目类别组为C的最小粒度子项数量MAP
		Map<Long, Long> sumCategoryAHUQuantityAsMap = new HashMap<Long, Long>(); // 包装处理引用项目类别组为A的子项包装说明数量MAP
		for (int i = currentRow + 1; i < packProcessPackInstrTable.size(); i++) {
			packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(i, "OID");
			// A row with an empty category ends the child scan.
			if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).isEmpty()) {
				break;
			}
			if (packProcess.getTreeLevel(packProcessPackInstrOID_inner).compareTo(
					packProcess.getTreeLevel(packProcessPackInstrOID_inner)) <= 0) {
				break;
			}
			if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).equalsIgnoreCase("A")) {
				if (packProcess.getTreeLevel(packProcessPackInstrOID_inner)
						.equalsIgnoreCase(
								String.valueOf(Integer.parseInt(packProcess.getTreeLevel(packProcessPackInstrTable
										.getLong(currentRow, "OID"))) + 1))) {
					root = root < packProcess.getStatus(packProcessPackInstrOID_inner) ? root : packProcess
							.getStatus(packProcessPackInstrOID_inner);
					if (sumCategoryAHUQuantityAsMap.containsKey(packProcess
							.getPackingInstructionsID(packProcessPackInstrOID_inner))) {
						sumCategoryAHUQuantityAsMap.put(
								packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner),
								sumCategoryAHUQuantityAsMap.get(packProcess
										.getPackingInstructionsID(packProcessPackInstrOID_inner)) + 1);
					} else {
						sumCategoryAHUQuantityAsMap
								.put(packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner), 1l);
					}
				}
			} else if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).equalsIgnoreCase("C")) {
				if (packProcess.getTreeLevel(packProcessPackInstrOID_inner)
						.equalsIgnoreCase(
								String.valueOf(Integer.parseInt(packProcess.getTreeLevel(packProcessPackInstrTable
										.getLong(currentRow, "OID"))) + 1))) {
					// When one material appears in several child rows, the later row's quantity
					// replaces the earlier one.
					sumCategoryCQuantityAsMap.put(packProcess.getMaterialID(packProcessPackInstrOID_inner),
							packProcess.getQty((packProcessPackInstrOID_inner)));
				}
			}
		}
		List<ESD_PackingInstructionsDtl> sumCategoryAHUPackInstrList = packInstrumentAdpater
				.getAllSubPackingInstructionsDtl();
		if (sumCategoryAHUQuantityAsMap.size() > 0 && sumCategoryAHUPackInstrList.size() > 0) {
			// More required sub-instructions than distinct instructions present counts as a
			// missing sub-HU.
			if (sumCategoryAHUPackInstrList.size() > sumCategoryAHUQuantityAsMap.size()) {
				// 子级HU缺失
				root = root < packCheckProfile.getSubHUMissing() ? root : packCheckProfile.getSubHUMissing();
			} else {
				for (ESD_PackingInstructionsDtl sumCategoryAHUPackInstr : sumCategoryAHUPackInstrList) {
					if (sumCategoryAHUPackInstr.getTotalQty().intValue() > sumCategoryAHUQuantityAsMap
							.get(sumCategoryAHUPackInstr.getPackingInstruction())) {
						// 目标数量未达到
						root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
								.getTargetQtyNotReached();
					}
				}
			}
		} else if (sumCategoryAHUQuantityAsMap.size() == 0 && sumCategoryAHUPackInstrList.size() > 0) {
			// 子级HU缺失
			root = root < packCheckProfile.getSubHUMissing() ? root : packCheckProfile.getSubHUMissing();
		} else if (sumCategoryAHUQuantityAsMap.size() > 0 && sumCategoryAHUPackInstrList.size() == 0) {
		}
		List<ESD_PackingInstructionsDtl> sumCategoryCPackInstrList = packInstrumentAdpater
				.getAllMatPackingInstructionsDtl();
		sumCategoryCPackInstrList.addAll(packInstrumentAdpater.getAllRefPackingInstructionsDtl());
		if (sumCategoryCQuantityAsMap.size() > 0 && sumCategoryCPackInstrList.size() > 0) {
			if (sumCategoryCPackInstrList.size() > sumCategoryCQuantityAsMap.size()) {
				// 目标数量未达到
				root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
						.getTargetQtyNotReached();
			} else {
				for (ESD_PackingInstructionsDtl sumCategoryCPackInstr : sumCategoryCPackInstrList) {
					if (sumCategoryCPackInstr.getTotalQty().compareTo(
							sumCategoryCQuantityAsMap.get(sumCategoryCPackInstr.getMaterial())) > 0) {
						// 目标数量未达到
						root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
								.getTargetQtyNotReached();
					}
				}
			}
		} else if (sumCategoryCQuantityAsMap.size() == 0 && sumCategoryCPackInstrList.size() > 0) {
			// 目标数量未达到
			root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
					.getTargetQtyNotReached();
		} else if (sumCategoryCQuantityAsMap.size() > 0 && sumCategoryCPackInstrList.size() == 0) {
		}
		computedStatus = root;
		return computedStatus;
	}

	/**
	 * Recomputes status one level further up for each call, each time starting from 3. Each level
	 * reads the statuses already written for the level below, so the order must run bottom-up. The
	 * walk stops at level 1, or when an instruction has no check profile.
	 */
	private void applyStatusToLevels(DataTable packProcessPackInstrTable, SD_PackProcess packProcess, int outerTreeLevel, int remainingRow) throws Throwable {
		int root = 3;
		int i = remainingRow - 1;
		while (i >= 0) {
			Long packProcessPackInstrOID = packProcessPackInstrTable.getLong(i, "OID");
			if (packProcess.getCategoryInHU(packProcessPackInstrOID).equalsIgnoreCase("A") && packProcess.getTreeLevel(packProcessPackInstrOID).equalsIgnoreCase(String.valueOf(outerTreeLevel))) {
				Long packCheckProfileOID = ESD_PackingInstructions.loader(_context)
						.OID(packProcess.getPackingInstructionsID(packProcessPackInstrOID)).load()
						.getCheckProfile();
				if (packCheckProfileOID > 0l) {
					ESD_CheckProfile4PackStatus packCheckProfile = ESD_CheckProfile4PackStatus.loader(_context)
							.OID(packCheckProfileOID).load();
					SD_PackingInstructions packInstr = SD_PackingInstructions.loader(_context)
							.ID(packProcess.getPackingInstructionsID(packProcessPackInstrOID)).load();
					PackageUtils.PackingInstructions packInstrumentAdpater = new PackageUtils.PackingInstructions(this, packInstr);
					int computedStatus = this.computeHUStatus(packProcessPackInstrTable, packProcess, root, i, packCheckProfile, packInstrumentAdpater);
					packProcess.setStatus(packProcessPackInstrOID, computedStatus);
					remainingRow = i;
					break;
				} else {
					return;
				}
			}
			i--;
		}
		
		// The walk recurses even when no row was found at this level, keeping the previous
		// remainingRow.
		if (outerTreeLevel > 1) {
			outerTreeLevel--;
			applyStatusToLevels(packProcessPackInstrTable, packProcess, outerTreeLevel, remainingRow);
		}
	}

	// 递归方法，用于累加上级重量与体积
	private void accumulateLoadUp(SD_PackProcess packProcess, int currentRow, int currentTreeLevel, UnitFormula unitFml,
			BigDecimal weightPIUpperRowNo, BigDecimal volumePIUpperRowNo) throws Throwable {
		// Finds the parent row, which is the first earlier row at currentTreeLevel. It adds the
		// weight and volume changes to that row, passed through unitFml.getUnitExValue from the
		// child's unit ID to the parent's.
		for (int i = currentRow - 1; i >= 0; i--) {
			DataTable packProcessPackInstrTable = packProcess.getDataTable("ESD_PackProcessPackInstr");
			Long packProcessPackInstrOIDUpper = packProcessPackInstrTable.getLong(i, "OID");
			Long packProcessPackInstrOID = packProcessPackInstrTable.getLong(currentRow, "OID");
			Long weightPIUpperID = 0l;
			Long weightPIID = 0l;
			Long volumePIUpperID = 0l;
			Long volumePIID = 0l;
			if (packProcess.getTreeLevel(packProcessPackInstrOIDUpper).equalsIgnoreCase(
					String.valueOf(currentTreeLevel))) {
				Long weightPIID1 = packProcess.getPIWeightUnitID(packProcessPackInstrOIDUpper);
				Long weightPIUpperID1 = packProcess.getPIWeightUnitID(packProcessPackInstrOID);
				// When either unit ID is 0, this measure is skipped at this level.
				if (weightPIID1 > 0 && weightPIUpperID1 > 0) {
					packProcess
							.setLoadWeightPI(
									packProcessPackInstrOIDUpper,
									packProcess.getLoadWeightPI(packProcessPackInstrOIDUpper).add(
											unitFml.getUnitExValue(weightPIUpperID1, weightPIID1, weightPIUpperRowNo)));
				}
				Long volumePIID1 = packProcess.getPIVolumeUnitID(packProcessPackInstrOIDUpper);
				Long volumePIUpperID1 = packProcess.getPIVolumeUnitID(packProcessPackInstrOID);
				if (volumePIID1 > 0 && volumePIUpperID1 > 0) {
					packProcess
							.setLoadVolumePI(
									packProcessPackInstrOIDUpper,
									packProcess.getLoadVolumePI(packProcessPackInstrOIDUpper).add(
											unitFml.getUnitExValue(volumePIUpperID1, volumePIID1, volumePIUpperRowNo)));
				}
				// A level-1 parent has no ancestor, so accumulation ends here.
				if (currentTreeLevel == 1) {
					break;
				}
				currentTreeLevel--;
				// The converted value is carried upward. A measure with a missing unit becomes 0
				// and is not carried further.
				if (volumePIID1 > 0 && volumePIUpperID1 > 0) {
					volumePIUpperRowNo = unitFml.getUnitExValue(volumePIUpperID1, volumePIID1, volumePIUpperRowNo);
				} else {
					volumePIUpperRowNo = BigDecimal.ZERO;
				}
				if (weightPIUpperID1 > 0 && weightPIID1 > 0) {
					weightPIUpperRowNo = unitFml.getUnitExValue(weightPIUpperID1, weightPIID1, weightPIUpperRowNo);
				} else {
					weightPIUpperRowNo = BigDecimal.ZERO;
				}
				// Recursion stops once both carried changes are zero.
				if (volumePIUpperRowNo.compareTo(BigDecimal.ZERO) != 0
						|| weightPIUpperRowNo.compareTo(BigDecimal.ZERO) != 0) {
					accumulateLoadUp(packProcess, i, currentTreeLevel, unitFml, weightPIUpperRowNo, volumePIUpperRowNo);
					break;
				}
			}
		}

	}

}
