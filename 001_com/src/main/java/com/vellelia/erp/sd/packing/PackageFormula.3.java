package com.vellelia.erp.sd.packing;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_PackProcessAllHU;
import com.vellelia.erp.billentity.ESD_PackProcessPackInstr;
import com.vellelia.erp.billentity.ESD_PackProcessPackedMat;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.function.ItemCategoryFormula;
import com.vellelia.erp.sd.packing.PackageUtils.HUMaterial;
import com.vellelia.erp.sd.packing.PackageUtils.PackMaterial;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Packing-process actions: automatic packing into HUs, loading delivery lines as materials to
 * pack, deriving the default package status, and deleting packing-instruction rows.
 */
public class PackageFormula extends EntityContextAction {

	
	/**
	 * 自动包装
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(
			value = { FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument }
	)	
	public void runPack(boolean bOptimizeRemnant) throws Throwable {
		// Packs the selected materials into the single selected packaging material. It then writes
		// the HU rows, reduces the remaining totals of the packed materials, removes the packed
		// rows, and offers the filled HUs for further packing.
		RichDocument document = getDocument();
		SD_PackProcess process = SD_PackProcess.parseEntity(_context);
		DataTable dt_ESD_PackProcessPackedMat = document.getDataTable("ESD_PackProcessPackedMat");
		List<PackageUtils.PackMaterial> listPackMaterial = new ArrayList<PackageUtils.PackMaterial>();
		for (int i = 0; i < dt_ESD_PackProcessPackedMat.size(); i++) {

			// Only selected rows are packed. A selected row with PartQty of 0 or less aborts the
			// whole run before anything is converted.
			if (dt_ESD_PackProcessPackedMat.getInt(i, "Select_NODB") != 0) {
				// 校验部分数量不能小于等于0
				if (dt_ESD_PackProcessPackedMat.getNumeric(i, "PartQty").compareTo(BigDecimal.ZERO) <= 0) {
					throw new Exception("部分数量设置不正确！");
				}
				
				PackageUtils.PackMaterial pm = PackageUtils.PackMaterial.convert2PackMaterial(this, process, i);

				listPackMaterial.add(pm);
			}
		}
		DataTable dt_ESD_PackProcessAllHU = document.getDataTable("ESD_PackProcessAllHU");
		PackageUtils.HUMaterial hum4PackagingMaterial = null;// 包装材料
		document.getCurrentOID("ESD_PackProcessAllHU");
		for (int i = 0; i < dt_ESD_PackProcessAllHU.size(); i++) {

			// Exactly one selected top-level (tree level 1) HU serves as the packaging material. A
			// second one throws at once, and none throws after the loop.
			if (dt_ESD_PackProcessAllHU.getInt(i, "Select_HU_NODB") != 0 && dt_ESD_PackProcessAllHU.getInt(i, "PackageMaterialTreeLevel") == 1) {

				if (hum4PackagingMaterial != null) {
					throw new Exception("不能选择多个包装材料!");
				}
				
				hum4PackagingMaterial = PackageUtils.HUMaterial.convert2HUMaterial(this, process, i);
			}
		}
		if (hum4PackagingMaterial == null) {
			throw new Exception("请选择包装材料!");
		}

		
		PackageUtils.Pack pack = new PackageUtils.Pack(process, this, bOptimizeRemnant, hum4PackagingMaterial, listPackMaterial);
		//检验物料是否在包装材料内
		checkMaterialInPackGroup(pack.getMaterialGroup4PackMaterialList(),pack.getHuMaterial());
		pack.run();

		// 将打包结果加入单据
		int fatherRowIdx = -1;
		// After the loop, hiOID holds the OID of the last HU row that was filled.
		Long hiOID = 0L;
		int childMaterialRowIdx = -1;
		for (HUMaterial hum : pack.getHuMaterialList()) {
			
			// An HU that received no materials gets no rows, neither here nor in the
			// packed-material update below.
			if (hum.getPackMaterialList().size() == 0) {
				continue;
			}
			
			Long oid = 0L;

			// 加入或记录非新建行HU【即包装材料、托盘、集装箱】
			if (hum.getRowIndex() >= 0) {
				// 若已存在包装材料,记录好行号
				fatherRowIdx = hum.getRowIndex();
			} else {
				// 若不存在包装材料,将包装材料加入单据
				fatherRowIdx = document.appendDetailByRowIndex("ESD_PackProcessAllHU", fatherRowIdx);
				oid = dt_ESD_PackProcessAllHU.getLong(fatherRowIdx, "OID");
				process.setPackageMaterialID(oid, hum.getMaterialID());
				// The generated HU ID is written back to the HU object, because the matching
				// against packed-material rows further down compares against it.
				hum.setHuID(process.getHUID(oid));
			}
			
			// The OID is read again here so both branches, existing HU and newly appended HU,
			// continue with the father row's OID.
			oid = dt_ESD_PackProcessAllHU.getLong(fatherRowIdx, "OID");
			hiOID = oid;
			
			// 将包装结果设置到单据
			process.setHUMaterialIDQuantity(oid, hum.getQty());
			// Load weight and volume are added to the values already on the row, so packing again
			// into an existing HU accumulates rather than overwrites.
			process.setLoadWeight(oid, process.getLoadWeight(oid).add(hum.getLoadWeight()));
			process.setLoadVolume(oid, process.getLoadVolume(oid).add(hum.getLoadVolume()));
			
			for (PackMaterial pm : hum.getPackMaterialList()) {
				int rowIdx = findNextRowByHUID(process,dt_ESD_PackProcessAllHU, pm.getHuID(), fatherRowIdx);
				if (rowIdx > 0) {

					// 该级子HU单据已存在物料信息, 源物料累加
					oid = dt_ESD_PackProcessAllHU.getLong(rowIdx, "OID");

					process.setHUMaterialIDQuantity(oid, process.getHUMaterialIDQuantity(oid).add(pm.getQty()));
					// Totals grow by unit weight × packed quantity, e.g. 2.5 × 4 adds 10 to the
					// existing total weight.
					process.setTotalWeight(oid,process.getTotalWeight(oid).add(pm.getWeight().multiply(pm.getQty())));
					process.setTotalVolume(oid,process.getTotalVolume(oid).add(pm.getVolume().multiply(pm.getQty())));

				} else {
					// 在父HU下加入子HU
					childMaterialRowIdx = ++fatherRowIdx;
					getDocument().appendDetailByRowIndex("ESD_PackProcessAllHU", childMaterialRowIdx);
					oid = dt_ESD_PackProcessAllHU.getLong(childMaterialRowIdx, "OID");

					// The HURowNo of an inserted child is its row index, e.g. 3 for a child at
					// index 3. Only rows still at 0 are numbered i + 1 in the loop below, and the
					// table is then sorted on this number.
					dt_ESD_PackProcessAllHU.setInt(childMaterialRowIdx, "HURowNo", childMaterialRowIdx);

					process.setHUID(oid, pm.getHuID());
					process.setPackageMaterialTreeLevel(oid, "2");
					process.setPackageMaterialID(oid, pm.getMaterialID());

					// 必须设置HU的工厂同物料上的一致
					process.setHUPlantID(oid, pm.getPlantID());
					process.setHUStorageLocationID(oid, pm.getStorageLocationID());
					process.setHUStoragePointID(oid, pm.getStoragePointID());

					process.setHUMaterialIDQuantity(oid, pm.getQty());
					process.setHUBusinessQuantity(oid, pm.getBusinessQuantity());
					process.setHUDocumentNumber(oid, pm.getDocumentNumber());
					process.setHUParentRowNo(oid, pm.getParentRowNo());

					process.setHUBatchCode(oid, pm.getBatchCode());
					process.setHUSpecialIdentity(oid, pm.getSpecialIdentity());
					process.setHUDeliveryTotalQty(oid, pm.getTotalQty());
					Long itemCategoryID = pm.getItemCategoryID();
					// With no item category on the material, the default is derived from the
					// parent document's delivery billing type and the item category group of the
					// material's sales view for the parent's sales organization and distribution
					// channel.
					if(itemCategoryID <= 0L){
						//若参与包装行项目类型为0时，重新获取包装参与行项目类型用途为包装，和业务类型，物料集团（？）获取默认包装行项目类型
						process.setItemCategoryUsageID(oid, getPackItemCategoryUsageID());
						Long saleOrgID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("SaleOrganizationID"));
						Long distChannelID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("DistributionChannelID"));
						// 查找 物料 与装载单位 的销售组织视图
						EGS_Material_SD material_SD = EGS_Material_SD.loader(_context)
					                .SOID(pm.getMaterialID())//物料
					                .SaleOrganizationID(saleOrgID)
					                .DistributionChannelID(distChannelID).load();
						process.setItemCategoryGroupsID(oid, material_SD.getItemCategoryGroupsID());
						itemCategoryID = (new ItemCategoryFormula(_context)).getDefaultItemCategoryBySDeliveryBillingTypeID(TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("DeliveryBillingTypeID")), material_SD.getItemCategoryGroupsID(), 0l, 0l);
					}
					process.setItemCategoryUsageID(oid, 0L);
					process.setItemCategoryID(oid, itemCategoryID);
					process.setWeightUnitID(oid, pm.getWeightUnitID());
					process.setVolumeUnitID(oid, pm.getVolumeUnitID());

					process.setLoadWeight(oid, BigDecimal.ZERO);
					process.setTareWeight(oid, BigDecimal.ZERO);
					process.setAllowLoadWeight(oid, BigDecimal.ZERO);
					process.setToleranceWeight(oid, BigDecimal.ZERO);

					process.setLoadVolume(oid, BigDecimal.ZERO);
					process.setAllowLoadVolume(oid, BigDecimal.ZERO);
					process.setTareVolume(oid, BigDecimal.ZERO);
					process.setToleranceVolume(oid, BigDecimal.ZERO);

					process.setTotalWeight(oid, pm.getWeight().multiply(pm.getQty()));
					process.setTotalVolume(oid, pm.getVolume().multiply(pm.getQty()));
					process.setHURefMaterialID(oid, pm.getRefMaterialID());
					process.setSrcSaleOrderBillIDHU(oid, pm.getSrcSaleOrderID());
				}
			}

		}
		// 从新复制列表的HURowNO
		for (int i = 0; i < dt_ESD_PackProcessAllHU.size(); i++) {
			Long huOID = dt_ESD_PackProcessAllHU.getLong(i, "OID");
			if (process.esd_packProcessAllHU(huOID).getHURowNo() == 0) {
				process.esd_packProcessAllHU(huOID).setHURowNo(i + 1);
			}
		}
		// 按照HURowNO排序
		DataTable dtencUI = document.getDataTable("ESD_PackProcessAllHU");
		dtencUI.setSort("HURowNo", true);
		dtencUI.sort();
		getDocument().addDirtyTableFlag("ESD_PackProcessAllHU");

		for (PackMaterial pm : pack.getPackMaterialList()) {

			Long oid = dt_ESD_PackProcessPackedMat.getLong(pm.getRowIndex(), "OID");

			process.setPackQuantity(oid, process.getPackQuantity(oid).add(pm.getQty()));
			// The material row keeps only the weight and volume still unpacked: weight × packed
			// quantity is subtracted, and the packed quantity is added to PackQuantity.
			process.setMatTotalWeight(oid, process.getMatTotalWeight(oid).subtract(pm.getWeight().multiply(pm.getQty())));
			process.setMatTotalVolume(oid, process.getMatTotalVolume(oid).subtract(pm.getVolume().multiply(pm.getQty())));
			// 将已包装物料设为未选择状态
			process.setSelect_HU(hiOID, 0);
			
		}

		// 删除自动包装的待包装的物料
		List<Integer> listRowIndex = pack.getAllPackMaterialRow();
		// Rows are deleted from the highest collected index down, so each deletion leaves the
		// indices still to be deleted unchanged, provided the list is in ascending row order.
		for (int i = listRowIndex.size() - 1; i >= 0; i--) {
			dt_ESD_PackProcessPackedMat.delete(listRowIndex.get(i).intValue());
		}
		
		// 根据装载重量装载体积更新或加入被包装实体的物料
		for (HUMaterial hum : pack.getHuMaterialList()) {

			if (hum.getPackMaterialList().size() == 0) {
				continue;
			}
			
			int rowIndex = -1;
			for (int i = 0; i < dt_ESD_PackProcessPackedMat.size(); i++) {
				Long oid = dt_ESD_PackProcessPackedMat.getLong(i, "OID");
				// A packed-material row whose HU reference equals this HU means the HU is already
				// waiting to be packed again. Its load is added to that row instead of appending a
				// duplicate row.
				if (hum.getHuID().equals(process.getHUID_MaterialBePacked(oid))) {
					rowIndex = i;
					break;
				}
			}
			
			if (rowIndex >= 0) {
				// 已存在相应的物料行
				Long oid = dt_ESD_PackProcessPackedMat.getLong(rowIndex, "OID");

				process.setMatTotalWeight(oid, process.getMatTotalWeight(oid).add(hum.getLoadWeight()));
				process.setMatTotalVolume(oid, process.getMatTotalVolume(oid).add(hum.getLoadVolume()));
				
			} else {
				
				int no = getDocument().appendDetail("ESD_PackProcessPackedMat");
				Long oid = dt_ESD_PackProcessPackedMat.getLong(no,"OID");
				process.setHUID_MaterialBePacked(oid, hum.getHuID());
				process.setMaterialBePackedID(oid, hum.getMaterialID());
				process.setPartQty(oid, hum.getQty());
				process.setTotalQty(oid, hum.getQty());
				process.setBusinessQuantity(oid, hum.getQty());
				process.setMatPlantID(oid, hum.getPlantID());
				process.setStorageLocationID(oid, hum.getStorageLocationID());
				process.setStoragePointID(oid, hum.getStorageLocationID());
				process.setMatTotalWeight(oid, hum.getTotalWeight());
				process.setMatWeithtUnitID(oid, hum.getWeightUnitID());
				process.setMatTotalVolume(oid, hum.getTotalVolume());
				process.setMatVolumeUnitID(oid, hum.getVolumeUnitID());
				process.setBatchCode(oid, "_");
				process.setSpecialIdentity(oid, "_");
				process.setDeliveryTotalQty(oid, BigDecimal.ONE);
			}

		}
		
	}
	
	/**
	 * Returns the index of the row below nextRowIndex that carries packageHUID, or -1.
	 */
	private int findNextRowByHUID(SD_PackProcess process,DataTable dtAllHU, Long packageHUID, int nextRowIndex) throws Throwable {
		Long packageMaterialToBePacked = null;
		// The search starts below nextRowIndex and returns the first row carrying packageHUID.
		// When packing instructions exist, it stops at the next tree level 1 row, so a match is
		// only found under the current parent HU. It returns -1 when nothing is found.
		for (int i = nextRowIndex + 1; i < dtAllHU.size(); i++) {
			packageMaterialToBePacked = dtAllHU.getLong(i, "OID");
			if (process.getHUID(packageMaterialToBePacked).equals(packageHUID)) {
				return i;
			}
			List<ESD_PackProcessPackInstr> listPI = process.esd_packProcessPackInstrs();
			if (listPI!= null && listPI.size() > 0) {
				if (process.getTreeLevel(packageMaterialToBePacked).equalsIgnoreCase("1")) {
					return -1 ;
				}
			}
		}

		return -1;
	}
	
	//检验物料是否在包装材料内
	private void checkMaterialInPackGroup(List<Long> listGroupIDs,HUMaterial huMaterial) throws Throwable {
		// An empty group list, or a first group ID that is not positive, is treated as no
		// packaging material defined. Otherwise the HU material ID must occur in the
		// comma-separated ID string.
		if(listGroupIDs.size() > 0 && listGroupIDs.get(0) >0){
			if(!StringUtil.instr(getPackMaterialIDs(listGroupIDs),String.valueOf(huMaterial.getMaterialID()),",")){
				throw new Exception("物料不能放入对应的包装材料中，请检查设置!");
			}
		}else{
			throw new Exception("选择的物料未设定物料组包装物料！");
		}
	}
	
	/**
	 * 行项目类型增强获取默认值
	 * @throws Throwable
	 */
	public String getDefaultPackageStatus(Long itemCategoryOID) throws Throwable {
		// A non-positive item category yields "_" without loading anything.
		if(itemCategoryOID <= 0L){
			return "_";
		}
		String packingControl = ESD_ItemCategories.loader(_context).OID(itemCategoryOID).load().getPackingControl();
		//A-必须包装；B-不要求包装；C-不能包装；_—无包装
		if (packingControl.equalsIgnoreCase("_")) {
			return "A";
		} else if (packingControl.equalsIgnoreCase("A")) {
			return "A";
		} else if (packingControl.equalsIgnoreCase("B")) {
			return "_";
		}
		return "_";		
	}
	/**
	 * 新增包装行
	 */
	@FunctionGetValueScope(
			value = { FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument }
	)	
	public void addPackMaterial() throws Throwable {

		// Adds the parent delivery's lines to the materials to pack, depending on each line's
		// package status. For status "B", quantities of lines already loaded are refreshed
		// instead.
		RichDocument document = getDocument();
		SD_OutboundDelivery OutboundDeliveryDoc = SD_OutboundDelivery.parseDocument(_context.getParentDocument());
		DataTable OutboundDeliveryDt = OutboundDeliveryDoc.getDataTable("ESD_OutboundDeliveryDtl");
		// The packing check uses only the first delivery detail row.
		checkPackingAllowed(OutboundDeliveryDt.getLong(0, "SOID"), OutboundDeliveryDt.getLong(0, "SrcSaleOrderBillID"));
		SD_PackProcess process = SD_PackProcess.parseDocument(document);
		DataTable ESD_PackProcessPackedMatDt = document.getDataTable("ESD_PackProcessPackedMat");
		// 获取交货单明细行
		for (int i = 0; i < OutboundDeliveryDt.size(); i++) {
			Long deliveryDtlOID = OutboundDeliveryDt.getLong(i, "OID");
			ESD_OutboundDeliveryDtl outDtl = OutboundDeliveryDoc.esd_outboundDeliveryDtl(deliveryDtlOID); 
			String status = outDtl.getPackageStatus();
			
			if(status.equalsIgnoreCase("_")){
				//没有包装处理
				continue;
			}else if(status.equalsIgnoreCase("A")){
				//必须包装，没有分配HU
				Long tObject = getPackItemCategoryUsageID();
				//非整单级别
				//根据交货单行的包装项目类型分配是否在行级别做HU分配
				if(OutboundDeliveryDoc.getItemCategoryUsageID(deliveryDtlOID).equals(tObject)){
					continue;
				}
				//判断交货单此行是否已做HU分配
				boolean b = false;
				//包装处理HU视图
				List<ESD_PackProcessAllHU> allHUs = ESD_PackProcessAllHU.loader(_context).HUID(outDtl.getOID()).loadList();
				//包装处理待包装物料
				List<ESD_PackProcessPackedMat> packedMats = ESD_PackProcessPackedMat.loader(_context).HUID_MaterialBePacked(OutboundDeliveryDoc.getMaterialBillDtlID(deliveryDtlOID)).loadList();
				
				if(allHUs != null || packedMats != null){
					b = true;
				}
				if(b == false){
					//没有生成HU
					int no = document.appendDetail("ESD_PackProcessPackedMat");
					Long oid = ESD_PackProcessPackedMatDt.getLong(no,"OID");
					//设置物料
					process.setHUID_MaterialBePacked(oid, outDtl.getOID());
					process.setMaterialBePackedID(oid, outDtl.getMaterialID());
					process.setTotalQty(oid, outDtl.getBaseQuantity());
					process.setBusinessQuantity(oid, outDtl.getBaseQuantity());
					process.setPackQuantity(oid, outDtl.getPackQuantity());
					process.setUnitID(oid, outDtl.getBaseUnitID());
					process.setMatPlantID(oid, outDtl.getPlantID());
					process.setStorageLocationID(oid, outDtl.getStorageLocationID());
					process.setStoragePointID(oid, outDtl.getStoragePointID());
					process.setDocumentNumber(oid, OutboundDeliveryDoc.getDocumentNumber());
					process.setParentRowNo(oid, outDtl.getSequence());
					process.setMatTotalWeight(oid, outDtl.getGrossWeight());
					process.setMatWeithtUnitID(oid, outDtl.getGrossWeightUnitID());
					process.setMatTotalVolume(oid, outDtl.getVolume());
					process.setMatVolumeUnitID(oid, outDtl.getVolumeUnitID());
					//批次
					process.setBatchCode(oid, outDtl.getBatchCode());
					process.setSpecialIdentity(oid, outDtl.getSpecialIdentity());
					process.setDeliveryTotalQty(oid, outDtl.getBaseQuantity());
					//行项目类型
					process.setPMItemCategoryID(oid, outDtl.getItemCategoryID());
					//销售实际凭证，销售计划凭证
					process.setSrcSaleOrderBillIDPM(oid, outDtl.getSrcSaleOrderBillID());
				}
			}else if(status.equalsIgnoreCase("B")){
				//不要求包装
				//判断交货单此行是否已做HU分配
				List<ESD_PackProcessPackedMat> packedMats = ESD_PackProcessPackedMat.loader(_context).HUID_MaterialBePacked(outDtl.getOID()).loadList();
				if(packedMats == null){
					//没有生成HU
					int no = document.appendDetail("ESD_PackProcessPackedMat");
					Long oid = ESD_PackProcessPackedMatDt.getLong(no,"OID");
					//设置物料
					process.setHUID_MaterialBePacked(oid, outDtl.getOID());
					process.setMaterialBePackedID(oid, outDtl.getMaterialID());
					process.setTotalQty(oid, outDtl.getBaseQuantity());
					process.setBusinessQuantity(oid, outDtl.getBaseQuantity());
					process.setPackQuantity(oid, outDtl.getPackQuantity());
					process.setUnitID(oid, outDtl.getBaseUnitID());
					process.setMatPlantID(oid, outDtl.getPlantID());
					process.setStorageLocationID(oid, outDtl.getStorageLocationID());
					process.setStoragePointID(oid, outDtl.getStoragePointID());
					process.setDocumentNumber(oid, OutboundDeliveryDoc.getDocumentNumber());
					process.setParentRowNo(oid, outDtl.getSequence());
					process.setMatTotalWeight(oid, outDtl.getGrossWeight());
					process.setMatWeithtUnitID(oid, outDtl.getGrossWeightUnitID());
					process.setMatTotalVolume(oid, outDtl.getVolume());
					process.setMatVolumeUnitID(oid, outDtl.getVolumeUnitID());
					//批次
					process.setBatchCode(oid, outDtl.getBatchCode());
					process.setSpecialIdentity(oid, outDtl.getSpecialIdentity());
					process.setDeliveryTotalQty(oid, outDtl.getBaseQuantity());
					//行项目类型
					process.setPMItemCategoryID(oid, outDtl.getItemCategoryID());
					//销售实际凭证，销售计划凭证
					process.setSrcSaleOrderBillIDPM(oid, outDtl.getSrcSaleOrderBillID());
				}
				else{
					ESD_PackProcessPackedMat packedMats0 = packedMats.get(0);
					//交货单数量比例变化交货数据不一致调整
					if(OutboundDeliveryDoc.getBaseQuantity(deliveryDtlOID).compareTo(packedMats0.getTotalQty()) != 0){
						for (int i1 = 0; i1 < ESD_PackProcessPackedMatDt.size(); i1++) {
							Long oid = ESD_PackProcessPackedMatDt.getLong(i1, "OID");
							Long huid = process.getHUID_MaterialBePacked(oid);
							if(huid.equals(outDtl.getOID())){
								process.setTotalQty(oid, outDtl.getBaseQuantity());
								process.setBusinessQuantity(oid, outDtl.getBaseQuantity());
								process.setMatTotalWeight(oid, outDtl.getGrossWeight());
								process.setMatTotalVolume(oid, outDtl.getVolume());
								process.setDeliveryTotalQty(oid, outDtl.getBaseQuantity());
								break;
							}
						}
					}
				}
			}else if(status.equalsIgnoreCase("C")){
				//不能包装
			}
		}
		

	}
	
	/**
	 * 删除自动分配行-包装处理
	 */
	public void deleteAutoPackRow() throws Throwable {

		// Removes the current packing-instruction row according to its HU category, then renumbers
		// and re-sorts the table.
		RichDocument document = getDocument();
		SD_PackProcess process = SD_PackProcess.parseEntity(_context);
		// If the current OID is not found in the table, row 0 is used.
		int currentRowIndex = 0;
		DataTable dt_ESD_PackProcessPackInstr = document.getDataTable("ESD_PackProcessPackInstr");
		Long oid_dt_ESD_PackProcessPackInstr = document.getCurrentOID("ESD_PackProcessPackInstr");

		for (int i = 0; i < dt_ESD_PackProcessPackInstr.size(); i++) {
			if (dt_ESD_PackProcessPackInstr.getLong(i, "OID").equals(oid_dt_ESD_PackProcessPackInstr)) {
				currentRowIndex = i;
				break;
			}
		}
		
		String categoryHU = process.getCategoryInHU(oid_dt_ESD_PackProcessPackInstr);
		// The tree level must be numeric text, or parseInt throws before anything is changed.
		int treeLevel = Integer.parseInt(process.getTreeLevel(oid_dt_ESD_PackProcessPackInstr));
		//处理后续操作会用到
		Long ipid = process.getPackingInstructionsID(oid_dt_ESD_PackProcessPackInstr);
		//首先减容减重
		deductRowLoad(process, dt_ESD_PackProcessPackInstr, currentRowIndex, treeLevel);
		//包装处理-包装指令合并同类型的行
		if (categoryHU.equalsIgnoreCase("A")) {
			mergePackedRows(document, process, 0,dt_ESD_PackProcessPackInstr, currentRowIndex);
		//包装处理-行状态未“B”拆包
		} else if (categoryHU.equalsIgnoreCase("B")) {
			dt_ESD_PackProcessPackInstr.delete(currentRowIndex);
		//包装处理-行状态为“C”嵌套状态，删除当前行后需要将挂在其下的HU行移除到待包装物料区
		} else if (categoryHU.equalsIgnoreCase("C")) {
			// The child rows are looked up and moved while the parent row still exists, because
			// the lookup uses its HU ID and row index. The row is deleted only afterwards.
			moveRowsToPackedMat(findChildPackRows(process.getHUIDPI(dt_ESD_PackProcessPackInstr.getLong(currentRowIndex, "OID")), process, dt_ESD_PackProcessPackInstr, currentRowIndex), process, dt_ESD_PackProcessPackInstr, currentRowIndex);
			dt_ESD_PackProcessPackInstr.delete(currentRowIndex);
		//包装处理-行状态为“T”，删除当前行
		} else if (categoryHU.equalsIgnoreCase("T")) {
			dt_ESD_PackProcessPackInstr.delete(currentRowIndex);
		//包装处理-行状态为“Z”最初状态直接返回，不联动操作
		} else if (categoryHU.equalsIgnoreCase("Z")) {
			// For "Z", returning here also skips the parent status update and the renumbering
			// below.
			return ;
		}

		//针对包装处理计划，子集联动，将父集包装指令改为复制，嵌套合并，拆包状态
		if(treeLevel > 1){
			updatePackStatus(process, dt_ESD_PackProcessPackInstr, currentRowIndex, categoryHU, treeLevel,4,ipid);
		}
		//处理后更新PIRowNo，按PIRowNo排序,避免乱序和插入行与原始行序号重复
		for (int idx = 0; idx < dt_ESD_PackProcessPackInstr.size(); idx++) {
			Long oid = dt_ESD_PackProcessPackInstr.getLong(idx, "OID");
			process.setPIRowNo(oid, idx + 1);
		}
		DataTable dtencUI = document.getDataTable("ESD_PackProcessPackInstr");
		dtencUI.setSort("PIRowNo", true);
		dtencUI.sort();
		getDocument().addDirtyTableFlag("ESD_PackProcessPackInstr");
	}

		
}
