package com.vellelia.erp.sd.packing;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ESD_AllowedPackagingMat;
import com.vellelia.erp.billentity.ESD_DeliveryBillingType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_PackProcessAllHU;
import com.vellelia.erp.billentity.ESD_PackTransationProfile;
import com.vellelia.erp.billentity.ESD_PackingInstructionsDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageFormula extends EntityContextAction {

	private boolean isAutoStartEnabled() throws Throwable {
		int startAutomatically = ESD_PackTransationProfile.loader(_context).Code("0002").loadNotNull().getStartAutomatically();
		return (startAutomatically != 0);
	}

	/**
	 * @Title: 获取包装物料
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String getPackageMaterial() throws Throwable {
		RichDocument document = this.getDocument();
		DataTable dt = document.getDataTable("ESD_PackProcessPackedMat");
		List<Long> lstBePacked = new ArrayList<Long>(); // 被包装物料集合
		List<Long> lstMatGrp4PackMat = new ArrayList<Long>(); // 对应的包装物料的物料所属组
		for (int i = 0; i < dt.size(); i++) {
			int isSelect = dt.getInt(i, "Select_NODB");
			if (isSelect != 0) {
				Long materialBePacked = dt.getLong(i, "MaterialBePacked"); // 需要包装的物料
				lstBePacked.add(materialBePacked);
				// 需要包装的物料 的物料所属组下的"包装物料组"
				Long MatGrp4PackMat = dt.getLong(i, "MatGrp4PackMat");
				// A selected row without a packaging-material group is rejected outright rather
				// than skipped, because it would otherwise be missing from the intersection.
				if (MatGrp4PackMat == 0) {
					throw new Exception("选择的物料未设定物料组包装物料！");
				}
				lstMatGrp4PackMat.add(MatGrp4PackMat);
			}
		}
		// With nothing selected there is no group to intersect, so "0" is returned as the empty id
		// list.
		if (lstBePacked.size() == 0) { // 未选择物料，则不进行下面的数据查询
			return "0";
		}

		return collectPackMaterialIds(lstMatGrp4PackMat);
	}

	private String collectPackMaterialIds(List<Long> lstMatGrp4PackMat) throws Throwable {
		List<Long> lstPackMatTypes = findAllowedPackMatTypes(lstMatGrp4PackMat);
		return buildPackMaterialIdString(lstPackMatTypes);
	}

	private String buildPackMaterialIdString(List<Long> lstPackMatTypes) throws Throwable {
		StringBuilder strSolutionPackMats = new StringBuilder();
		// 查找物料
		List<BK_Material> lstMaterial = BK_Material.loader(_context)
				.PackagingMaterialType(VarUtil.getLongArray(lstPackMatTypes)).loadListNotNull();
		for (int i = 0,n1=lstMaterial.size(); i < n1; i++) {
			BK_Material srcMaterial = (BK_Material) lstMaterial.get(i);
			strSolutionPackMats = strSolutionPackMats.append(srcMaterial.getOID() + ",");
		}
		// Drops the trailing comma appended after each OID, giving a list such as "11,12".
		return strSolutionPackMats.substring(0, strSolutionPackMats.length() - 1);
	}

	/**
	 * Returns the pack material types allowed for every group in the list, i.e. the intersection.
	 * Example: group A allows {1,2,3} and group B allows {2,3,4}, giving {2,3}. The list must hold
	 * at least one group; getPackageMaterial returns early when nothing is selected.
	 */
	private List<Long> findAllowedPackMatTypes(List<Long> lstMatGrp4PackMat) throws Throwable {
		List<Long> lstPackMatTypes = new ArrayList<Long>();
		List<ESD_AllowedPackagingMat> lstAllowPackMat = ESD_AllowedPackagingMat.loader(_context)
				.MatGroupForPackMat(lstMatGrp4PackMat.get(0)).loadListNotNull();
		for (int i = 0,n1=lstAllowPackMat.size(); i < n1; i++) {
			ESD_AllowedPackagingMat esdAllowedPackagingMat = (ESD_AllowedPackagingMat) lstAllowPackMat
					.get(i);
			lstPackMatTypes.add(esdAllowedPackagingMat.getPackMatTypes());
		}
		if (lstMatGrp4PackMat.size() > 1) {
			for (int i = 1,n1=lstMatGrp4PackMat.size(); i < n1; i++) {
				lstAllowPackMat = ESD_AllowedPackagingMat.loader(_context)
						.MatGroupForPackMat(lstMatGrp4PackMat.get(i)).loadListNotNull();
				List<Long> lstTemp = new ArrayList<Long>();
				for (int j = 0,n2=lstAllowPackMat.size(); j < n2; j++) {
					ESD_AllowedPackagingMat esdAllowedPackagingMat = (ESD_AllowedPackagingMat) lstAllowPackMat
							.get(j);
					lstTemp.add(esdAllowedPackagingMat.getPackMatTypes());
				}
				// retainAll narrows the set built from the first group, so one group with no
				// allowed types empties the whole result.
				lstPackMatTypes.retainAll(lstTemp);
			}
		}
		return lstPackMatTypes;
	}

	/**
	 * 首层包装物料的工厂
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public Long getHUPlant() throws Throwable {
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(this._context);
		return findTopHUPlant(packProcess);
	}

	/**
	 * Picks the packed-material row with the smallest positive parent row number and returns its
	 * plant. Example: parent row numbers 0, 3 and 2 give the row at index 2. On ties the earlier
	 * row is kept. When no row has a parent, the first row is used.
	 */
	private Long findTopHUPlant(SD_PackProcess packProcess) throws Throwable {
		DataTable dataPacked = packProcess.getDataTable("ESD_PackProcessPackedMat");
		// An empty packed-material table yields plant 0.
		if (dataPacked.size() == 0)
			return Long.valueOf(0L);
		// The first loop seeds top with the first row that has a parent, so the second loop
		// compares against a real parent row number and never against 0.
		int top = 0;
		for (int i = 0; i < dataPacked.size(); i++) {
			Long id = Long.valueOf(dataPacked.getLong(i, "OID").longValue());
			if (packProcess.getParentRowNo(id) > 0) {
				top = i;
				break;
			}
		}
		for (int i = 0; i < dataPacked.size(); i++) {
			Long id = Long.valueOf(dataPacked.getLong(i, "OID").longValue());
			if ((top != i) && (packProcess.getParentRowNo(id) > 0)) {
				int Top_PackMat_ParentRowNo = packProcess.getParentRowNo(
						dataPacked.getLong(top, "OID"));
				int This_PackMat_ParentRowNo = packProcess.getParentRowNo(id);
				top = This_PackMat_ParentRowNo < Top_PackMat_ParentRowNo ? i : top;
			}
		}
		return packProcess.getMatPlantID(dataPacked.getLong(top, "OID"));
	}

	/**
	 * Converts weight × quantity from the source weight unit into unit packtoID. Number range "I"
	 * takes the unit from the packing instruction, any other range takes it from the material.
	 * Zero is returned when either unit id is not positive.
	 */
	public BigDecimal getWeightByPackMatUnitID(Long packtoID, BigDecimal weight, BigDecimal collectWeightQuantity, String currentNumberRange) throws Throwable {
		BigDecimal resultValue=BigDecimal.ZERO;
		Long unitID = 0L;
		if(currentNumberRange.equalsIgnoreCase("I")){
			unitID = TypeConvertor.toLong(evalFormula("GetDictValue('SD_PackingInstructions',PackingInstructionID, 'WeightUnit')","子包装指令的重量单位"));
		}else{
			unitID = TypeConvertor.toLong(evalFormula("GetDictValue('Material',MaterialID, 'WeightUnit')","被包装物的重量单位"));
		}
		if ((unitID > 0) && (packtoID > 0)) {
			resultValue = new UnitFormula(this._context).getUnitExValue(unitID, packtoID,
					weight.multiply(collectWeightQuantity));
		}
		return resultValue;
	}

	/**
	 * Same as the weight conversion, but uses the volume unit fields.
	 */
	public BigDecimal getVolumeByPackMatUnitID(Long packtoID, BigDecimal volume, BigDecimal collectWeightQuantity, String currentNumberRange) throws Throwable {
		BigDecimal resultValue=BigDecimal.ZERO;
		Long unitID = 0L;
		if(currentNumberRange.equalsIgnoreCase("I")){
			unitID = TypeConvertor.toLong(evalFormula("GetDictValue('SD_PackingInstructions',PackingInstructionID, 'VolumeUnit')","子包装指令的体积单位"));
		}else{
			unitID = TypeConvertor.toLong(evalFormula("GetDictValue('Material',MaterialID, 'VolumeUnit')","被包装物的体积单位"));
		}
		if ((unitID > 0) && (packtoID > 0)) {
			resultValue = new UnitFormula(this._context).getUnitExValue(unitID, packtoID, volume.multiply(collectWeightQuantity));
		}
		return resultValue;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void packOver() throws Throwable {
		RichDocument doc = this.getDocument();
		RichDocument pdoc = this._context.getParentDocument();
		SD_PackProcess packP = SD_PackProcess.parseDocument(doc);
		DataTable datap = packP.getDataTable("ESD_PackProcessAllHU");
		SD_OutboundDelivery outbound = SD_OutboundDelivery.parseDocument(pdoc);
		DataTable rowTable = outbound.getDataTable("ESD_OutboundDeliveryDtl");
		Long packUsage = getPackUsageID();
		List<Long> delList = new ArrayList<Long>();
		// Rows with the packaging item-category usage are the ones built by an earlier pass, so
		// they are removed. All other rows restart with pack quantity 0 and, unless their status
		// is "_", status "A".
		for (int i = 0; i < rowTable.size(); i++) {
			Long id = rowTable.getLong(i, "OID");
			if (outbound.getItemCategoryUsageID(id).equals(packUsage))
				delList.add(id);
			else {
				outbound.setPackQuantity(id, BigDecimal.ZERO);
				if (!outbound.getPackageStatus(id).equalsIgnoreCase("_")) {
					outbound.setPackageStatus(id, "A");
				}
			}
		}
		// Deletion runs over ids collected beforehand, so no row is skipped while the table
		// shrinks.
		for (int i = delList.size() - 1; i >= 0; i--) {
			pdoc.deleteDetail("ESD_OutboundDeliveryDtl", (Long) delList.get(i));
		}
		for (int maxIndex = 0; maxIndex < datap.size(); maxIndex++) {
			Long packId = datap.getLong(maxIndex, "OID");
			// Only handling units with a non-zero material quantity and a business quantity of
			// zero or less become delivery rows. A compareTo result other than 1 means "not
			// greater than zero".
			if ((TypeConvertor
					.toBigDecimal(packP.getHUMaterialIDQuantity(packId))
					.compareTo(BigDecimal.ZERO) != 0)
					&& (TypeConvertor.toBigDecimal(packP.getHUBusinessQuantity(packId))
							.compareTo(BigDecimal.ZERO) != 1)) {
				boolean isFindPack = false;
				for (int index = 0; index < rowTable.size(); index++) {
					Long id = rowTable.getLong(index, "OID");
					// A row matches a handling unit when material, plant, storage location (equal,
					// or both 0) and item category agree. Quantity, tare weight × quantity and
					// tare volume × quantity are then added to that row.
					if ((outbound.getMaterialID(id).equals(
							packP.getPackageMaterialID(packId)))
							&& (outbound.getPlantID(id).equals(packP.getHUPlantID(packId)))
							&& ((outbound.getStorageLocationID(id).equals(packP.getHUStorageLocationID(packId)))
								|| ((outbound.getStorageLocationID(id).longValue() == 0L) && (packP
											.getHUStorageLocationID(packId).longValue() == 0L)))
							&& ((outbound.getItemCategoryID(id).equals(packP.getItemCategoryID(packId))))) {
						isFindPack = true;
						outbound.setBusinessQuantity(id, 
								outbound.getBusinessQuantity(id).add(
										packP.getHUMaterialIDQuantity(packId)));
						outbound.setGrossWeight(
								id,
								outbound.getGrossWeight(id).add(
										packP.getTareWeight(packId).multiply(
												packP.getHUMaterialIDQuantity(packId))));
						outbound.setVolume(
								id,
								outbound.getVolume(id).add(
										packP.getTareVolume(packId).multiply(
												packP.getHUMaterialIDQuantity(packId))));
					}
				}
				if (!isFindPack) {
					addDeliveryItemFromHU(packP, outbound, rowTable, maxIndex);
				}
			}
		}
		// Handling units below the top level (tree level other than "1") add their quantity to the
		// pack quantity of the matching row. Here a storage location of 0 or less on both sides
		// counts as a match.
		for (int i = 0; i < rowTable.size(); i++) {
			Long id = rowTable.getLong(i, "OID");
			for (int maxIndex = 0; maxIndex < datap.size(); maxIndex++) {
				Long packId = datap.getLong(maxIndex, "OID");
				if ((!packP.getPackageMaterialTreeLevel(packId).equalsIgnoreCase("1"))
						&& (outbound.getMaterialID(id).equals(
								packP.getPackageMaterialID(packId)))
						&& (outbound.getPlantID(id).equals(packP.getHUPlantID(packId)))
						&& ((outbound.getStorageLocationID(id).equals(packP.getHUStorageLocationID(packId))) || 
						   (((outbound.getStorageLocationID(id).longValue() <= 0L) && (packP.getHUStorageLocationID(packId).longValue() <= 0L))))
						&& ((outbound.getItemCategoryID(id).equals(packP.getItemCategoryID(packId))))) {
					outbound.setPackQuantity(
							id,
							outbound.getPackQuantity(id).add(
									packP.getHUMaterialIDQuantity(packId)));
				}
			}
		}
		this._context.getParentDocument().addDirtyTableFlag("ESD_OutboundDeliveryDtl");
		// The lock is released in finally, so it is freed even when the save throws.
		try {
			save(outbound, "Macro_MidSave()");
		} finally {
			new BusinessLockFormula(getMidContext()).unLockByDocument(outbound.document);
		}
	}

	/**
	 * Appends a delivery row built from the handling unit at index maxIndex.
	 */
	private void addDeliveryItemFromHU(SD_PackProcess packP,
			SD_OutboundDelivery outbound, DataTable rowTable, int maxIndex) throws Throwable {
		int deliveryRow = this._context.getParentDocument().appendDetail(
				"ESD_OutboundDeliveryDtl");
		// The row index returned by appendDetail is read from rowTable, so rowTable must be the
		// parent document's own detail table.
		Long deliveryID = rowTable.getLong(deliveryRow, "OID");
		DataTable datap = packP.getDataTable("ESD_PackProcessAllHU");
		Long packId = datap.getLong(maxIndex, "OID");
		outbound.setFilterSign(deliveryID, 4);
		outbound.setPlantID(deliveryID, packP.getHUPlantID(packId));
		outbound.setStorageLocationID(deliveryID, packP.getHUStorageLocationID(packId));
		outbound.setStoragePointID(deliveryID, packP.getHUStoragePointID(packId));
		outbound.setSpecialIdentity(deliveryID, packP.getHUSpecialIdentity(packId));
		outbound.setBatchCode(deliveryID, packP.getHUBatchCode(packId));
		outbound.setGrossWeight(deliveryID,
				packP.getTareWeight(packId).multiply(packP.getHUMaterialIDQuantity(packId)));
		outbound.setVolume(deliveryID,
				packP.getTareVolume(packId).multiply(packP.getHUMaterialIDQuantity(packId)));
		outbound.setGrossWeightUnitID(deliveryID, packP.getWeightUnitID(packId));
		outbound.setVolumeUnitID(deliveryID, packP.getVolumeUnitID(packId));
		outbound.setItemCategoryUsageID(deliveryID, packP.getItemCategoryUsageID(packId));
		outbound.setItemCategoryGroupsID(deliveryID, packP.getItemCategoryGroupsID(packId));
		outbound.setMaterialID(deliveryID, packP.getPackageMaterialID(packId));
		// The higher-level item category is only copied when it is set (positive); otherwise the
		// new row keeps its default.
		if (packP.getItemCategoryHigherLevelItemID(packId).longValue() > 0L) {
			outbound.setItemCategoryHigherLevelItemID(deliveryID,
					packP.getItemCategoryHigherLevelItemID(packId));
		}
		outbound.setItemCategoryID(deliveryID, packP.getItemCategoryID(packId));
		outbound.setBusinessQuantity(deliveryID, packP.getHUMaterialIDQuantity(packId));
	}

	/**
	 * Collects, breadth first, the SOIDs of the packing instructions for a material. It starts
	 * from lines naming the material (category "M") and lines naming its reference packaging
	 * material (category "R"). Each round then follows the sub-instruction lines (category "I") of
	 * the instructions found so far. The result is a comma-separated id list, or "0" when nothing
	 * is found.
	 */
	public String getPackInstrations(Long matId) throws Throwable
	{
		StringBuilder paki = new StringBuilder();
		List<ESD_PackingInstructionsDtl> dtls = ESD_PackingInstructionsDtl.loader(_context)
				.Material(matId).ItemCategory("M").loadList();
		BK_Material mat = BK_Material.loader(_context).OID(matId).loadNotNull();
		List<ESD_PackingInstructionsDtl> dtlsm = ESD_PackingInstructionsDtl.loader(_context)
				.Material(mat.getRefMatForPackage()).ItemCategory("R").loadList();
		List<ESD_PackingInstructionsDtl> dtlslist = new ArrayList<ESD_PackingInstructionsDtl>();
		if (dtls != null)
			dtlslist.addAll(dtls);
		if (dtlsm != null)
			dtlslist.addAll(dtlsm);
		while ((dtlslist != null) && (dtlslist.size() > 0)) {
			List<ESD_PackingInstructionsDtl> dtlsAll = new ArrayList<ESD_PackingInstructionsDtl>();
			for (ESD_PackingInstructionsDtl dtlslist1 : dtlslist) {
				if (dtlslist1 == null)
					continue;
				paki.append(dtlslist1.getSOID() + ",");
				List<ESD_PackingInstructionsDtl> dtlsi = ESD_PackingInstructionsDtl.loader(
						this._context).PackingInstruction(dtlslist1.getSOID())
						.ItemCategory("I").loadList();
				if (dtlsi != null)
					dtlsAll.addAll(dtlsi);
			}
			// The next level replaces the current one. The loop ends once a level has no
			// sub-instruction lines.
			dtlslist.clear();
			if (dtlsAll != null) dtlslist.addAll(dtlsAll);
		}
		if (paki.length() > 0) {
			return paki.substring(0, paki.length() - 1);
		}
		return "0";
	}

	@FunctionSetValue
	public void creatPack() throws Throwable {
		SD_OutboundDelivery delivery = SD_OutboundDelivery.parseEntity(this._context);
		if (delivery.getIsHavePackInstr() == 1) return;
		DataTable delivery_dtl =  delivery.getDataTable("ESD_OutboundDeliveryDtl");
		if (delivery_dtl.size() == 0)
			return;
		Long outboundDtlOID = delivery_dtl.getLong(0, "OID");
		boolean samePlant = true;
		/**
		 * 判断参考单据订单中的装运点是否相同
		 */
		Long srcBillID = delivery.getSrcSaleOrderBillID(outboundDtlOID);
		List<ESD_SaleOrderDtl> saleorders = ESD_SaleOrderDtl.loader(this._context).SOID(srcBillID)
				.loadList();
		// Comparing neighbours is enough, because equality is transitive. One differing shipping
		// point clears samePlant.
		for(int i = 0; i < saleorders.size()-1; i++){
			if (!saleorders.get(i).getShippingPointID().
					equals(saleorders.get(i+1).getShippingPointID())){
				samePlant = false;
				break;
			}
		}
		Long vSrcOrder = delivery.getSrcSaleOrderBillID(outboundDtlOID);
		SD_SaleOrder SaleOrder = SD_SaleOrder.load(this._context, vSrcOrder);
		// When the sale order carries packing instructions and all lines share one shipping point,
		// the delivery is copied into a pack process. Otherwise packing is only derived from
		// condition records, and only when the delivery billing type enables automatic packing.
		if ((SaleOrder.getIsHavePackInstr() > 0) && samePlant) {
			copyDeliveryToPackProcess();
		} else {
			if (ESD_DeliveryBillingType.loader(this._context)
					.OID(delivery.getDeliveryBillingTypeID()).load().getAutomaticPacking() == 0) { return; }
			// 判断是否是拆单交货
			if (SaleOrder.esd_saleOrderDtls().size() != delivery_dtl.size()) { return; }

			List<PackageUtils.PackMaterial> packedMat = new ArrayList<PackageUtils.PackMaterial>();
			for (ESD_OutboundDeliveryDtl deliveryDtl : delivery.esd_outboundDeliveryDtls()) {
				packedMat.add(PackageUtils.PackMaterial.convert2PackMaterial4(delivery
						.esd_outboundDeliveryHead(), deliveryDtl));
			}
			Map<Long, List<Long>> matPackInstrationIDs = buildPackInstructionMap(
					getDocument(), packedMat);
			addPackMaterial(matPackInstrationIDs);
		}
		List<ESD_PackProcessAllHU> lstESD_HUClass = ESD_PackProcessAllHU.loader(this._context)
				.SOID(delivery.getBillID2(outboundDtlOID)).loadList();
		if (lstESD_HUClass == null) { return; }
		delivery.setIsHavePackInstr(1);
		/**
		 * 根据包装结构计算交货物料信息
		 */
		for (ESD_PackProcessAllHU esd_HUClass : lstESD_HUClass) {
			// Handling units without a packaging material category, a plant or an item-category
			// usage do not produce delivery rows.
			if ((esd_HUClass.getPackagingMaterialCategory() == null)
					|| (esd_HUClass.getPackagingMaterialCategory().length() == 0))
				continue;
			if ((esd_HUClass.getHUPlant() <= 0L) || (esd_HUClass.getItemCategoryUsageID() <= 0L)) { continue; }
			boolean isFindPack = false;
			for (int index = 0; index < delivery_dtl.size(); index++) {
				Long id = delivery_dtl.getLong(index, "OID");
				if ((delivery.getMaterialID(id).equals(esd_HUClass
						.getPackageMaterial()))
						&& (delivery.getPlantID(id).equals(esd_HUClass
								.getHUPlant()))
						&& ((delivery.getStorageLocationID(id).equals(
								esd_HUClass.getHUStorageLocationID())) || ((delivery
								.getStorageLocationID(id).longValue() == 0L) && (esd_HUClass
								.getHUStorageLocationID().longValue() == 0L)))
						&& (delivery.getItemCategoryID(id).equals(
								esd_HUClass.getItemCategoryID()))) {
					isFindPack = true;
					delivery.setBusinessQuantity(id, delivery.getBusinessQuantity(id)
							.add(esd_HUClass.getHUMaterialIDQuantity()));
					delivery
							.setGrossWeight(id, delivery.getGrossWeight(id).add(
									esd_HUClass.getTareWeight().multiply(
											esd_HUClass.getHUMaterialIDQuantity())));
					delivery.setVolume(id, delivery.getVolume(id).add(
							esd_HUClass.getTareVolume().multiply(esd_HUClass.getHUMaterialIDQuantity())));
					// Matched rows for top-level handling units (tree level "1") get status "A";
					// deeper levels get "C".
					if (esd_HUClass.getPackageMaterialTreeLevel().equalsIgnoreCase("1")) {
						delivery.setPackageStatus(id, "A");
					} else {
						delivery.setPackageStatus(id, "C");
					}
				}
			}
			if (!isFindPack) {
				this.fillDeliveryFromHU(esd_HUClass, delivery, delivery_dtl);
			}
		}
		/**
		 * 汇总更新包装数量
		 */
		for (ESD_PackProcessAllHU esd_HUClass : lstESD_HUClass) {
			if (esd_HUClass.getPackageMaterialTreeLevel().equalsIgnoreCase("1"))
				continue;
			for (int index = 0; index < delivery_dtl.size(); index++) {
				Long id = delivery_dtl.getLong(index, "OID");
				if ((delivery.getMaterialID(id).equals(esd_HUClass
						.getPackageMaterial()))
						&& (delivery.getPlantID(id).equals(esd_HUClass
								.getHUPlant()))
						&& ((delivery.getStorageLocationID(id).equals(esd_HUClass
								.getHUStorageLocationID())) || ((delivery
								.getStorageLocationID(id).longValue() == 0L) && (esd_HUClass
								.getHUStorageLocationID().longValue() == 0L)))
						&& (delivery.getItemCategoryID(id).equals(
								esd_HUClass.getItemCategoryID()))) {
					delivery.setPackQuantity(id, delivery.getPackQuantity(id).add(
							esd_HUClass.getHUMaterialIDQuantity()));
				}
			}
		}
	}

	/**
	 * Maps each packed material id to its packing instruction ids from the condition record. The
	 * lookup uses the handling-unit id. The first id is always added; ids 1 to 4 are added only
	 * when non-zero and not already listed, so order is kept and duplicates are dropped.
	 */
	private Map<Long, List<Long>> buildPackInstructionMap(final RichDocument document,
			List<PackageUtils.PackMaterial> packedMat) throws Throwable {
		Map<Long, List<Long>> result = new HashMap<Long, List<Long>>();
		for (PackageUtils.PackMaterial material : packedMat) {
			List<Long> lstPackInstrationID = new ArrayList<Long>();
			Long determinationProcedure2 = getDeterminationProcedure2();
			Long materialID = material.getHuID();
			ConditionFormula conformula = new ConditionFormula(_context);
			DataTable conditionRecord = conformula.getPOConditionRecord(
					determinationProcedure2, materialID)._conditionTableData;
			// Materials without a condition record get no map entry.
			if (conditionRecord == null)
				continue;
			lstPackInstrationID.add(conditionRecord
					.getLong("SD_PackingInstructionsID"));
			Long instr1 = conditionRecord.getLong("SD_PackingInstructions1ID");
			if ((instr1.longValue() != 0L) && (lstPackInstrationID.contains(instr1) == false)) {
				lstPackInstrationID.add(instr1);
			}
			Long instr2 = conditionRecord.getLong("SD_PackingInstructions2ID");
			if ((instr2.longValue() != 0L) && (lstPackInstrationID.contains(instr2) == false)) {
				lstPackInstrationID.add(instr2);
			}
			Long instr3 = conditionRecord.getLong("SD_PackingInstructions3ID");
			if ((instr3.longValue() != 0L) && (lstPackInstrationID.contains(instr3) == false)) {
				lstPackInstrationID.add(instr3);
			}
			Long instr4 = conditionRecord.getLong("SD_PackingInstructions4ID");
			if ((instr4.longValue() != 0L) && (lstPackInstrationID.contains(instr4) == false)) {
				lstPackInstrationID.add(instr4);
			}
			result.put(material.getMaterialID(), lstPackInstrationID);
		}
		return result;
	}

}
