package com.vellelia.erp.sd.packing;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_ItemCategoryUsage;
import com.vellelia.erp.billentity.ESD_MatPackInstructions;
import com.vellelia.erp.billentity.ESD_PackProcessAllHU;
import com.vellelia.erp.billentity.ESD_PackProcessPackedMat;
import com.vellelia.erp.billentity.ESD_PackingInstructions;
import com.vellelia.erp.billentity.ESD_PackingInstructionsDtl;
import com.vellelia.erp.billentity.ESD_PackingInstructionsOther;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_DefinePackIns4AllMat;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.billentity.SD_PackingInstructions;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.packing.PackageUtils.PackMaterial;
import com.vellelia.erp.sd.packing.PackageUtils.PackingInstructions;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Handlers that add pack instructions to a pack process, confirm them, and save the pack
// instruction data.
public class PackageFormula extends EntityContextAction {

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void addPackInstruction() throws Throwable {
		// 新增包装处理
		// 对所有的销售订单行，对每行的物料，定位包装指令处理的汇总行，插入包装指令处理明细行
		SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(this._context.getParentDocument());
		DataTable dt_esd_saleorder = saleOrder.getDataTable("ESD_SaleOrderDtl");
		// A sales order with no lines adds nothing to the pack process.
		if (dt_esd_saleorder.size() == 0) {
			return;
		}
		// 定位销售订单头ID
		Long SaleOrderID = saleOrder.getBillIDInDtl(dt_esd_saleorder.getLong(0, "OID"));
		prepareBillInstructions(SaleOrderID);
		// 往包装指令处理文档的成品体积明细行里面插入行
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(this._context);
		DataTable packProcess_dt = packProcess.getDataTable("ESD_PackProcessPackedMat");
		for (int j = 0; j < dt_esd_saleorder.size(); j++) {
			Long saleOrderDtlOID = dt_esd_saleorder.getLong(j, "OID");
			ESD_SaleOrderDtl esd_saleorder_dtl = saleOrder.esd_saleOrderDtl(saleOrderDtlOID);
			/*
			 * 该销售订单行的可包装属性为否时，直接不处理
			 */
			Long packIntemCategoryID = esd_saleorder_dtl.getItemCategoriesID();
			ESD_ItemCategories esd_itemcategories = ESD_ItemCategories.loader(this._context).SOID(packIntemCategoryID)
					.load();
			String packingControl = esd_itemcategories.getPackingControl();
			// Lines whose item category has packing control "B" are never packed, so they get no
			// packed-material row.
			if (packingControl.equalsIgnoreCase("B")) {
				continue;
			}
			/*
			 * 需求使用指令=Pack时，不插入包装指令处理的明细
			 */
			Long requirementUseID = getPackUsageID();// 取自小类的“PACK需求使用”固定为"PACK"
			Long item_requirementUseID = esd_saleorder_dtl.getItemCategoryUsageID();
			// Lines whose item category usage is the "PACK" usage are left out, so no
			// packed-material row is created for them.
			if (item_requirementUseID.equals(requirementUseID)) {
				continue;
			}
			/*
			 * 已经存在HU包装完成数量或者在包装处理未装箱物料的数量不为0时，也不再插入包装指令处理里面
			 */
			boolean OK = false;
			Long materialBillID = esd_saleorder_dtl.getOID();
			List<ESD_PackProcessAllHU> esd_processAllHUes = ESD_PackProcessAllHU.loader(this._context)
					.HUID(saleOrder.getMaterialBillDtlID(saleOrderDtlOID)).loadList();
			List<ESD_PackProcessPackedMat> esd_packProcessPackedMats = ESD_PackProcessPackedMat.loader(this._context)
					.HUID_MaterialBePacked(materialBillID).loadList();

			if (!(esd_processAllHUes == null && esd_packProcessPackedMats == null)) {
				OK = true;
			}
			// 是包装完成数量为0时，才进行包装指令处理文档的成品体积明细插入文档
			if (!OK) {
				// 插入包装文档的数据
				int oidNoDirty = getDocument().appendDetail("ESD_PackProcessPackedMat");
				// appendDetail returns the new row's index, which is used to read the OID that all
				// the setters below key on.
				Long oid = packProcess_dt.getLong(oidNoDirty, "OID");
				// 销售订单作为单据对象，插入包装指令处理明细行时
				packProcess.setHUID_MaterialBePacked(oid, materialBillID);
				// 被包装的物料
				packProcess.setMaterialBePackedID(oid, esd_saleorder_dtl.getMaterialID());
				// 总量
				packProcess.setTotalQty(oid, esd_saleorder_dtl.getBaseQuantity());
				// 业务数量
				packProcess.setBusinessQuantity(oid, esd_saleorder_dtl.getBaseQuantity());
				// 已包数量
				packProcess.setPackQuantity(oid, BigDecimal.ZERO);
				// 基本单位
				packProcess.setUnitID(oid, esd_saleorder_dtl.getBaseUnitID());
				// 工厂
				packProcess.setMatPlantID(oid, esd_saleorder_dtl.getPlantID());
				// 销售订单头信息
				packProcess.setDocumentNumber(oid, saleOrder.getDocumentNumber());
				// 上层行号
				packProcess.setParentRowNo(oid, esd_saleorder_dtl.getSequence());
				// 总重量
				packProcess.setMatTotalWeight(oid, esd_saleorder_dtl.getGrossWeight());
				// 重量单位
				packProcess.setMatWeithtUnitID(oid, esd_saleorder_dtl.getWeightUnitID());
				// 体积
				packProcess.setMatTotalVolume(oid, esd_saleorder_dtl.getVolume());
				// 体积单位
				packProcess.setMatVolumeUnitID(oid, esd_saleorder_dtl.getVolumeUnitID());
				// 批次
				packProcess.setBatchCode(oid, esd_saleorder_dtl.getBatchCode());
				// 特殊库存标识
				packProcess.setSpecialIdentity(oid, esd_saleorder_dtl.getSpecialIdentity());
				// 发货过账数量
				packProcess.setDeliveryTotalQty(oid, esd_saleorder_dtl.getBaseQuantity());
				// 销售订单行小类
				packProcess.setPMItemCategoryID(oid, esd_saleorder_dtl.getItemCategoriesID());
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void addMaterialAndBillID() throws Throwable {
		// 获得定义包装指令-用于所有物料单据(上层单据)
		RichDocument rd = _context.getParentDocument();
		SD_DefinePackIns4AllMat def_packIns = SD_DefinePackIns4AllMat.parseEntity(_context);
		SD_PackProcess packProcess = SD_PackProcess.parseDocument(rd);
		DataTable packProcess_dt = packProcess.getDataTable("ESD_PackProcessPackedMat");
		DataTable def_packedins_dt = def_packIns.getDataTable("ESD_MatPackInstructions");
		// 循环包装指令处理的被包装物料明细行
		for (int i = 0; i < packProcess_dt.size(); i++) {
			// 包装行OID
			Long packRowOID = packProcess_dt.getLong(i, "OID");
			int parentrowNo = packProcess.getParentRowNo(packRowOID);
			// 上层行号不大于0，为创建的行，不进行处理
			if (parentrowNo <= 0) {
				continue;
			} else {
				int rowID = getDocument().appendDetail("ESD_MatPackInstructions");
				Long packIns4SingleMatOID = def_packedins_dt.getLong(rowID, "OID");
				// 单据ID=被包装物料单据ID
				def_packIns.setBillID(packIns4SingleMatOID, packProcess.getHUID_MaterialBePacked(packRowOID));
				// 物料ID=被包装物料
				def_packIns.setMaterialID(packIns4SingleMatOID, packProcess.getMaterialBePackedID(packRowOID));
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public String getPackInstrList(Long tmpPackStrctureID) throws Throwable {
		// 逗号隔开多个包装指令
		if (tmpPackStrctureID <= 0) {
			// A non-positive structure ID gives "0" instead of a list. Otherwise every packing
			// instruction OID is joined with commas, e.g. "12,15,20".
			return "0";
		}
		StringBuilder sb = new StringBuilder();
		List<ESD_PackingInstructions> packInstrs = ESD_PackingInstructions.loader(_context).loadList();
		for (ESD_PackingInstructions packInstr : packInstrs) {
			sb = sb.append(packInstr.getOID() + ",");
		}
		return sb.substring(0, sb.length() - 1);
	}

	@FunctionSetValue
	public String getPackInstructions() throws Throwable {
		StringBuilder sb = new StringBuilder();
		// 获得包装指令的值
		SD_DefinePackIns4AllMat definePack = SD_DefinePackIns4AllMat.parseEntity(_context);
		List<ESD_MatPackInstructions> esd_matPackInstructions = definePack.esd_matPackInstructionss();
		for (ESD_MatPackInstructions esd_matPackInstruction : esd_matPackInstructions) {
			Long packInstr = esd_matPackInstruction.getDefinePackInstr();
			sb = sb.append(packInstr + ",");
		}
		// The trailing comma is cut, so entries 5 and 8 give "5,8". With no instruction rows the
		// result is null, not an empty string.
		if (sb.length() > 1) {
			return sb.substring(0, sb.length() - 1);
		} else {
			return null;
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void comfirmPackInstructions() throws Throwable {
		RichDocument rd = _context.getParentDocument();
		SD_PackProcess packProcess = SD_PackProcess.parseDocument(rd);
		// 包装指令，包装物料行
		HashMap<Long, List<Long>> instructionAndPackMat = new HashMap<Long, List<Long>>();
		String packIns_list = getPackInstructions();
		if (packIns_list != null && packIns_list.length() > 0) {
			String[] packIns_List = packIns_list.split(",");
			Long[] packInstrList = TypeConvertor.toLongArray(packIns_List);
			int index = 0;
			for (ESD_PackProcessPackedMat mat : packProcess.esd_packProcessPackedMats()) {
				// 新增行时不处理
				if (mat.getItemNo() <= 0) {
					continue;
				}
			
				List<Long> instruction_Liset = new ArrayList<Long>();
				// index advances only for rows with ItemNo > 0, so the n-th entry of the comma
				// list pairs with the n-th such row. The list must hold at least that many
				// entries, or the array access throws.
				instruction_Liset.add(packInstrList[index]);
				// The key is the packed material, so two rows with the same material keep the
				// instruction of the later row.
				instructionAndPackMat.put(TypeConvertor.toLong(mat.getMaterialBePacked()), instruction_Liset);
				index++;
			}
		}
		// 循环所有的包装物料，判断该物料的包装状态是否完成
		List<PackMaterial> packMatList = new ArrayList<PackageUtils.PackMaterial>();
		List<PackMaterial> packMatList_firstDet = new ArrayList<PackageUtils.PackMaterial>();
		List<PackMaterial> allUnpackedList = new ArrayList<PackageUtils.PackMaterial>();
		int index = 0;
		for (ESD_PackProcessPackedMat mat : packProcess.esd_packProcessPackedMats()) {

			// 判断包装数量是否相等
			if (mat.getPackQuantity().compareTo(mat.getBusinessQuantity()) == 0 || mat.getItemNo() == 0) {
				continue;
			}
			// 每循环一次放一个物料到列表
			PackMaterial packMat = PackMaterial.convert2PackMaterial(this, packProcess, index);
			packMatList.add(packMat);
			// Pack receives the copies and reads and writes state on them, while packMatList only
			// drives this loop. isPackOver is read from the copies.
			packMatList_firstDet.add(packMat.copy());
			index++;
		}
		for (PackMaterial instrPackMat : packMatList) {
			Long packInstrutionID = 0L;
			Long materialBePackedID = packProcess
					.getMaterialBePackedID(packProcess.getDataTable("ESD_PackProcessPackedMat").getLong(instrPackMat.getRowIndex(), "OID"));
			boolean isPackOver = false;
			for (PackMaterial mat : packMatList_firstDet) {
				if (mat.getRowIndex() == instrPackMat.getRowIndex()) {
					if (mat.allPack()) {
						isPackOver = true;
					}
				}
			}
			// 包装全部完成后，跳过次循环
			if (isPackOver) {
				continue;
			}
			if (instructionAndPackMat.get(materialBePackedID) != null) {
				packInstrutionID = instructionAndPackMat.get(materialBePackedID).get(0);
			}
			// A material with no mapped instruction keeps ID 0 and is left for
			// packRemainingMaterials.
			if (packInstrutionID <= 0) {
				continue;
			}
			SD_PackingInstructions packIns = SD_PackingInstructions.load(_context, packInstrutionID);
			PackageUtils.PackingInstructions instruction = new PackingInstructions(this, packIns);
			PackageUtils.Pack pack = new PackageUtils.Pack(packProcess, this, instruction, packMatList_firstDet,
					instrPackMat.getRowIndex());
			pack.run4Instructions();
			// 插入装箱后的信息
			DataTable packIntr_dt = packProcess.getDataTable("ESD_PackProcessPackInstr");
			appendHUMaterials(this._context.getParentDocument(), packProcess, packIntr_dt, pack.getHuMaterialList());
			List<PackMaterial> tempList = pack.getAllUnPack();
			if (tempList.size() > 0) {
				allUnpackedList.clear();
			}
			allUnpackedList.addAll(tempList);
		}
		packRemainingMaterials(rd, packProcess, packProcess.getDataTable("ESD_PackProcessPackInstr"), allUnpackedList,
				packMatList);
		DataTable table = packProcess.getDataTable("ESD_PackProcessPackInstr");
		// This runs only after all packing and remaining-material rows exist, so every instruction
		// row gets the top HU's plant.
		Long factoryOid1 = findTopHUPlant(packProcess);
		for (int n = 0; n < table.size(); n++) {
			table.setLong(n, "PlantInPackInstr", factoryOid1);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void comfirmSinglePackInstruction() throws Throwable {
		RichDocument rd = _context.getParentDocument();
		//包装指令ID是包装指令的OID
		Long packInstrutionID = TypeConvertor.toLong(_context.getParas("_PackInstractionID"));
		SD_PackProcess packProcess = SD_PackProcess.parseDocument(rd);
		Long materialID = rd.getCurrentOID("ESD_PackProcessPackInstr");
		DataTable packInsDt = rd.getDataTable("ESD_PackProcessPackInstr");
		// Fails before any row is changed, naming the material of the current row.
		if (packInstrutionID <= 0) {
			//获取物料名称
			String materialName = BK_Material.loader(_context).OID(packProcess.getMaterialID(materialID)).loadNotNull().getName();
			//抛出异常
			throw new Exception("物料" + materialName +"未指定包装指令！");
		}
		List<PackMaterial> tempList = new ArrayList<PackMaterial>();	
		for(int i=0; i<packInsDt.size(); i++) {
			// Rows whose HU category is "Z" are the materials handed to Pack for this instruction.
			if(packProcess.getCategoryInHU(packInsDt.getLong(i, "OID")).equalsIgnoreCase("Z")) {
				tempList.add(PackMaterial.convert2PackMaterial3(this, packProcess, i));
			}
		}
		SD_PackingInstructions packIns = SD_PackingInstructions.load(_context, packInstrutionID);
		PackageUtils.PackingInstructions instruction = new PackingInstructions(this, packIns);
		int index = 0;
		for(int i=0; i<packInsDt.size(); i++) {
			 // Finds the position of the current row. If no row matches, packing starts from row
			 // 0.
			 if(packInsDt.getLong(i, "OID").equals(materialID))
			 {
				 index = i;
				 break;
			 }
		}
		PackageUtils.Pack pack = new PackageUtils.Pack(packProcess, this, instruction, tempList,
				index);			
		pack.run4Instructions();
		//获取最后一个HU的位置
		int lastHUNo = -1;
		// Walks back from the current row to the nearest row with a blank HU category, and records
		// its position.
		for(int i=index; i>=0; i--)
		{
			if(StringUtil.isBlankOrNull(packProcess.getCategoryInHU(packInsDt.getLong(i, "OID"))))
			{
				lastHUNo = i;
				break;
			}
		}		
		if(lastHUNo == -1)
		{
			lastHUNo = 1;
		}
		// When nothing was packed, the method returns before any row is deleted or renumbered.
		if(pack.getHuMaterialList().isEmpty())
		{
			return;
		}
		//对新增的物料布局
		int lastMaterialNo = layoutHUMaterials(_context.getParentDocument(), packProcess, packInsDt, pack, lastHUNo, pack.getHuMaterialList());
		//删去不必要的行
		appendEmptyRow(rd, packProcess);
		// The position depends on the rows that layoutHUMaterials and appendEmptyRow just added,
		// so this must stay after both calls.
		packInsDt.delete(index - lastHUNo + lastMaterialNo + 1);
		if(packProcess.getCategoryInHU(packInsDt.getLong(lastHUNo+1, "OID")).isEmpty())
		{
			packInsDt.delete(lastHUNo + 1);
		}
		// Deletes from the end so that removing a row does not shift the rows still to be checked.
		for(int i=packInsDt.size()-1; i>=0; i--)
		{
			if(packProcess.getCategoryInHU(packInsDt.getLong(i, "OID")).equalsIgnoreCase("Z"))
			{
				packInsDt.delete(i);
			}
		}
		// Materials Pack could not place are added back as new rows after the "Z" rows were
		// removed.
		for (PackageUtils.PackMaterial material : pack.getAllUnPack()) {
			int newRow = getDocument().appendDetail("ESD_PackProcessPackInstr");
			addPackMaterialRow(packProcess, material, newRow);	
		}	
		//重新设置包装指令文档的行号
		for(int i=0; i<packInsDt.size(); i++)
		{
			// Row numbers start at 1. The table is then sorted on them, and the table is marked
			// dirty so that the parent document keeps the changes.
			int row = i + 1;
			Long rowOID = packInsDt.getLong(i, "OID");
			packProcess.setPIRowNo(rowOID, row);
		}	
		DataTable dt = rd.getDataTable("ESD_PackProcessPackInstr");
		dt.setSort("PIRowNo", true);
		dt.sort();	
		_context.getParentDocument().addDirtyTableFlag("ESD_PackProcessPackInstr");
	}

	public Object GetAutoID() throws Throwable {
		return getMidContext().getAutoID();
	}

	public void beforeSaveObject() throws Throwable {
		SD_PackProcess saveObj = SD_PackProcess.parseEntity(_context);
		DataTable allHuDetail = getDocument().getDataTable("ESD_PackProcessAllHU");
		for (int i = allHuDetail.size() - 1; i >= 0; i--) {
			// Only rows without a positive SOID take the parent bill ID from "_ParentBillID". Rows
			// that already have one are kept.
			if (allHuDetail.getLong(i, "SOID") <= 0) {
				allHuDetail.setLong(i, "SOID", TypeConvertor.toLong(_context.getParas("_ParentBillID")));
			}
		}

		DataTable packInstr = getDocument().getDataTable("ESD_PackProcessPackInstr");
		for (int i = packInstr.size() - 1; i >= 0; i--) {
			// Same rule as for the HU rows: only rows without a positive SOID get the parent bill
			// ID.
			if (packInstr.getLong(i, "SOID") <= 0) {
				packInstr.setLong(i, "SOID", TypeConvertor.toLong(_context.getParas("_ParentBillID")));
			}
		}
	}

	/**
	 * 取编码为"PACK"的小类使用的OID
	 */
	private Long getPackUsageID() throws Throwable {
		// Looks up the item category usage whose code is "PACK".
		return ESD_ItemCategoryUsage.loader(_context).Code("PACK").load().getOID();
	}
	private DataTable queryDtlByMaterial(Long m_oid) throws Throwable {
		SqlString sql_dtl_po = SqlString
				.format("SELECT * from egs_a_p_po_100_dtl h where h.MaterialID_Dtl= %? ", m_oid);
		DataTable dt = this._context.getResultSet(sql_dtl_po);
		if (dt.size() > 0) {
			return dt;
		}
		SqlString sql_doc_po = new SqlString().append("select * from egs_a_p_po_001_dtl ");
		if (m_oid > 0) {
			sql_doc_po = sql_doc_po.append(" where materialID = ").appendPara(m_oid);
		}
		return this._context.getResultSet(sql_doc_po);
	}
	@FunctionSetValue
	public void PreSaveObjectByPackingInstructions() throws Throwable {
		SD_PackingInstructions packIns = SD_PackingInstructions.parseEntity(_context);
		//先删除之前保存的上层包装指令记录
		SqlString sql = SqlString.format(" delete from ESD_PackingInstructionsOther where  ESD_PackingInstructionsOther.UpperLevPackInstruction = %? ", packIns.getOID());
		this._context.executeUpdate(sql);
		List<ESD_PackingInstructionsDtl> dtls = packIns.esd_packingInstructionsDtls();
		for(ESD_PackingInstructionsDtl dtl : dtls)
		{
			// Only detail rows that point to an inner instruction create a record. Each inner
			// instruction gets this instruction as its upper level, with the row's total quantity
			// as its HU count, and is saved on its own.
			if(dtl.getPackingInstruction() > 0)
			{
				SD_PackingInstructions innerIns = SD_PackingInstructions.load(this._context, dtl.getPackingInstruction());
				ESD_PackingInstructionsOther top = innerIns.newESD_PackingInstructionsOther();
				top.setUpperLevPackInstruction(packIns.getOID());
				top.setNumOfHUsInMainPackInstr(dtl.getTotalQty());
				save(innerIns);
			}
		}
	}
}
