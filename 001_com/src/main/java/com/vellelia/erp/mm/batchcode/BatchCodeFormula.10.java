package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.basis.unit.UnitChanges;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_BatchLevel;
import com.vellelia.erp.billentity.EMM_BatchStatusManagement;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_BillCharacteristic2;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PlantNBatchInitStatus;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_CharacteristicLimitValues;
import com.vellelia.erp.billentity.MM_ConversionReport;
import com.vellelia.erp.billentity.MM_ConversionReportgrid0_NODB;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

public class BatchCodeFormula extends EntityContextAction {

	private Map<String, MM_BatchCode> batchCodeCache = new HashMap<String, MM_BatchCode>();

	private Map<String, BigDecimal> batchQuantities = new HashMap<String, BigDecimal>();


	/**
	 * Every material that has plant-independent batch data (PlantID 0) must have a plant view for
	 * saleOrgID. saleOrgID is used as the plant key here. Only then, and only outside test mode,
	 * is the level conversion written.
	 */
	public Boolean batchLevelConversion_2_1_0(Boolean isTest, Long saleOrgID) throws Throwable {
		Boolean result = true;

		List<EMM_BatchcodeBaseData> batchcodeBaseDatas = EMM_BatchcodeBaseData.loader(_context).PlantID(0L).orderBy("MaterialID").loadList();

		List<Long> materialIDs = new ArrayList<Long>();
		List<Long> materialIDs_noSale = new ArrayList<Long>();
		if(batchcodeBaseDatas != null && batchcodeBaseDatas.size() > 0){
			for (EMM_BatchcodeBaseData emm_BatchcodeBaseData : batchcodeBaseDatas) {
				Long materialID = emm_BatchcodeBaseData.getMaterialID();
				// Each material is checked once, however many batches it has.
				if (materialIDs.contains(materialID)) {
					continue;
				}
				materialIDs.add(materialID);
				List<EGS_Material_Plant> egs_Material_Plants = EGS_Material_Plant.loader(_context).PlantID(saleOrgID).SOID(materialID).loadList();
				if (egs_Material_Plants != null && egs_Material_Plants.size() != 0) {
					continue;
				}
				materialIDs_noSale.add(materialID);
				result = false;
			}
		}

		// When any material lacks a plant view, nothing is written, even outside test mode. The
		// report lists every such material and the method returns false.
		if(!result){
			//弹出对话框
			JSONObject jsonObject = new JSONObject();
			Paras paras = new Paras();
			paras.put("ConversionType", 2);
			RichDocument richdoc = MidContextTool.newDocument(_context, "MM_ConversionReport", paras);
			MM_ConversionReport conversion = MM_ConversionReport.parseDocument(richdoc);
			for (Long materialID : materialIDs_noSale) {
				MM_ConversionReportgrid0_NODB grid0 = conversion.newMM_ConversionReportgrid0_NODB();
				grid0.setMaterialID(materialID);
				grid0.setPlantID(saleOrgID);
				grid0.setAbstract("<工厂视图未定义>");
			}
			jsonObject.put("formKey", "MM_ConversionReport");
			jsonObject.put("doc", richdoc.toJSON());
			jsonObject.put("para", paras.toJSON());
			_context.getRichDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
		}else if(!isTest){

			//更新批次级别用来检查的旧值
			EMM_BatchLevel emm_BatchLevel = EMM_BatchLevel.loader(_context).load();
			// The old level is stored before the data is copied, so later checks can compare the
			// old and new levels.
			emm_BatchLevel.setBatchLevel_Old(emm_BatchLevel.getBatchLevel());
			save(emm_BatchLevel, "MM_BatchLevel");
			
			copyBatchDataToPlants(batchcodeBaseDatas);
			// "022" is the batch category type used when the batch level is 0 (see
			// getBatchCategoryTypeDefaultValue).
			updateCategoryTypeReferences("022");

			_context.getRichDocument().setMessage("批次级别转换成功完成");
		}else{
			_context.getRichDocument().setMessage("在测试模式中成功完成转换");
		}

		return result;
	}

	public void batchStatusManagementConversion(Boolean isTest, int saleOrgID) throws Throwable {

		if(isTest){//测试模式直接退出
			_context.getRichDocument().setMessage("在测试模式中成功完成转换");
			return;
		}
		EMM_BatchStatusManagement emm_BatchStatusManagement = EMM_BatchStatusManagement.loader(_context).load();
		if(emm_BatchStatusManagement == null){
			return;
		}

		int batchMangeLevel = getBatchLevel();

		Boolean stopSale = false;

		List<MM_MSEG> msegs = new ArrayList<MM_MSEG>();

		// The old value is overwritten and saved before unlocking, so a second run sees no change
		// and does not unlock again. The unlock covers all plants (plant 0) only when the new
		// global status is 0.
		if(emm_BatchStatusManagement.getBatchManagementStatus() != emm_BatchStatusManagement.getBatchManagementStatus_Old()){
			emm_BatchStatusManagement.setBatchManagementStatus_Old(emm_BatchStatusManagement.getBatchManagementStatus());
			save(emm_BatchStatusManagement, "MM_BatchStatusManagement");
			if(emm_BatchStatusManagement.getBatchManagementStatus() == 0){//需要解锁
				msegs = unlockBatchCodes(batchMangeLevel, 0L, saleOrgID,msegs);
			}
			stopSale = true;
		}

		if(batchMangeLevel == 0){
			List<BK_Plant> bk_plants = BK_Plant.loader(_context).loadList();

			List<BK_Plant> updBk_plants = new ArrayList<BK_Plant>();
			if(bk_plants != null && bk_plants.size() > 0){
				for (BK_Plant bk_Plant : bk_plants) {
					// This reads the old status just synced above. When the global status is off,
					// each plant's old flag is reset to 0. When it is on, each plant's old flag
					// follows the plant's current flag.
					if(emm_BatchStatusManagement.getBatchManagementStatus_Old() == 0 && bk_Plant.getBatchStatusManagement_Old() == 1){
						bk_Plant.setBatchStatusManagement_Old(0);
						updBk_plants.add(bk_Plant);
					}else if(emm_BatchStatusManagement.getBatchManagementStatus_Old() == 1 && bk_Plant.getBatchStatusManagement() != bk_Plant.getBatchStatusManagement_Old()){
						bk_Plant.setBatchStatusManagement_Old(bk_Plant.getBatchStatusManagement());
						updBk_plants.add(bk_Plant);
					}

					// The per-plant unlock runs only when the global status did not change in this
					// run, the global status is on, and the plant's status is off. stopSale is set
					// on any global change, so a global switch in the same run always suppresses
					// per-plant unlocking.
					if(stopSale == false && emm_BatchStatusManagement.getBatchManagementStatus() != 0 && bk_Plant.getBatchStatusManagement() == 0){
						msegs = unlockBatchCodes(batchMangeLevel, bk_Plant.getOID(), saleOrgID, msegs);
					}
				}
			}
			if(updBk_plants.size() > 0){
				save(updBk_plants);
			}

			List<EMM_PlantNBatchInitStatus> emm_PlantNBatchInitStatuses = EMM_PlantNBatchInitStatus.loader(_context).loadList();
			List<EMM_PlantNBatchInitStatus> updEmm_PlantNBatchInitStatuses = new ArrayList<EMM_PlantNBatchInitStatus>();
			if(emm_PlantNBatchInitStatuses != null && emm_PlantNBatchInitStatuses.size() > 0){
				for (EMM_PlantNBatchInitStatus item : emm_PlantNBatchInitStatuses) {
					Long plantID = item.getPlantID();
					// Rows without a positive plant are left unchanged.
					if (plantID <= 0L) {
						continue;
					}
					int batchStatusManagementActiveStatus = getBatchStatusManagementActiveStatus(plantID);
					item.setBatchStatusManagement(batchStatusManagementActiveStatus);
					updEmm_PlantNBatchInitStatuses.add(item);
				}
				if(updEmm_PlantNBatchInitStatuses.size() > 0){
					save(updEmm_PlantNBatchInitStatuses);
				}
			}
		}

		if(msegs.size() > 0){
			//弹出对话框
			JSONObject jsonObject = new JSONObject();
			Paras paras = new Paras();
			paras.put("ConversionType", 0);
			RichDocument richdoc = MidContextTool.newDocument(_context, "MM_ConversionReport", paras);
			MM_ConversionReport conversion = MM_ConversionReport.parseDocument(richdoc);
			for (MM_MSEG mseg : msegs){
				for (EMM_MaterialDocument doc : mseg.emm_materialDocuments()) {
					// Lines with XAuto set to 1 are left out of the report.
					if(doc.getXAuto() == 1){
						continue;
					}
					MM_ConversionReportgrid0_NODB grid0 = conversion.newMM_ConversionReportgrid0_NODB();
					grid0.setMaterialID(doc.getMaterialID());
					grid0.setBatchCode(doc.getBatchCode());
					grid0.setPlantID(doc.getPlantID());
					grid0.setMSEGDocumentNumber(doc.getDocumentNumber());
					grid0.setYear(doc.getFiscalYear());
				}
			}
			jsonObject.put("formKey", "MM_ConversionReport");
			jsonObject.put("doc", richdoc.toJSON());
			jsonObject.put("para", paras.toJSON());
			// Unlike the level conversion, the report is shown from the parent document.
			_context.getParentDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
		}

		_context.getRichDocument().setMessage("批次状态管理转换成功完成");
	}

	/**
	 * The material's BatchManagement flag is copied to every plant view, and only when the batch
	 * level is not 0.
	 */
	@FunctionSetValue
	public void syncEGS_Material_PlantBatchManagement() throws Throwable {
		if (getBatchLevel() == 0) {
			return;
		}
		RichDocument richDocument = this.getRichDocument();
		DataTable dataTable = richDocument.getDataTable("BK_Material");
		// Only row 0 is read. The plant views are updated only when the header flag actually
		// changed from its original value.
		final int oriBatchManagement = TypeConvertor.toInteger(dataTable.getOriginalObject(0, "BatchManagement"));
		final int curBatchManagement = TypeConvertor.toInteger(dataTable.getObject(0, "BatchManagement"));
		final Long materialID = richDocument.getID();
		if (oriBatchManagement == curBatchManagement) {
			return;
		}
		List<EGS_Material_Plant> egs_materials = EGS_Material_Plant.loader(_context).SOID(materialID).loadList();
		List<EGS_Material_Plant> saveList = new ArrayList<EGS_Material_Plant>();
		for (EGS_Material_Plant egs_Material_Plant : egs_materials) {
			if (egs_Material_Plant.getBatchManagement() != curBatchManagement) {
				egs_Material_Plant.setBatchManagement(curBatchManagement);
				saveList.add(egs_Material_Plant);
			}
		}
		if (saveList.size() > 0) {
			save(saveList);
		}
	}

	/**
	 * "022" is used at batch level 0 and "023" otherwise. The method returns 0 when no such type
	 * exists.
	 */
	public Long getBatchCategoryTypeDefaultValue() throws Throwable {
		EMM_CategoryType emm_CategoryType = null;
		if(getBatchLevel() == 0){
			emm_CategoryType = EMM_CategoryType.loader(getMidContext()).Code("022").load();
		}else{
			emm_CategoryType = EMM_CategoryType.loader(getMidContext()).Code("023").load();
		}
		if(emm_CategoryType == null){
			return 0L;
		}
		return emm_CategoryType.getOID();
	}

	/**
	 * Above level 0, batches are keyed with plant 0. At level 0, a positive plant is required,
	 * otherwise the method returns null.
	 */
	public MM_BatchCode getBatchCodeData(Long PlantID, long materialID,
			String BatchCode) throws Throwable {
		MM_BatchCode emm_BatchCode = null;
		if(getBatchLevel() != 0){
			emm_BatchCode = MM_BatchCode.loader(getMidContext()).MaterialID(materialID).PlantID(0L).BatchCode(BatchCode).load();
		}else if(PlantID > 0){
			emm_BatchCode = MM_BatchCode.loader(getMidContext()).MaterialID(materialID).PlantID(PlantID).BatchCode(BatchCode).load();
		}
		return emm_BatchCode;
	}

	public EMM_BatchcodeBaseData getEMM_BatchcodeBaseData(Long plantID,long materialID,String batch) throws Throwable {
		EMM_BatchcodeBaseData emm_BatchcodeBaseData = null;
		if(getBatchLevel() != 0){
			emm_BatchcodeBaseData = EMM_BatchcodeBaseData.loader(getMidContext()).MaterialID(materialID).PlantID(0L).BatchCode(batch).load();
		}else if(plantID > 0L){
			emm_BatchcodeBaseData = EMM_BatchcodeBaseData.loader(getMidContext()).MaterialID(materialID).PlantID(plantID).BatchCode(batch).load();
		}
		return emm_BatchcodeBaseData;
	}

	/**
	 * Above level 0, a plant is added to the batch's plant list at most once.
	 */
	public void insertBatchPlantData(MM_BatchCode materialCodeData,Long plantID) throws Throwable {
		if(getBatchLevel() != 0){
			List emm_BatchPlantDatas = materialCodeData.emm_batchPlantDatas("PlantID",plantID);
			if(emm_BatchPlantDatas == null || emm_BatchPlantDatas.size() == 0){
				materialCodeData.newEMM_BatchPlantData().setPlantID(plantID);
			}
		}
	}

	/**
	 * 检查当前批次是否已分配到了其他物料上
	 */
	public String checkMaterialBatchCodeIsRepeat(Long plantID,Long materialID,String batchCode) throws Throwable{
		// This check applies only at batch level 2. An empty string means no conflict, and any
		// other text is the message to show.
		if(getBatchLevel() != Integer.valueOf(2)){
			return "";
		}

		if(materialID <= 0){
			return "";
		}

		if(BatchCodeUtils.isEmptyBatchCode(batchCode)){
			return "请输入批次";
		}

		// Results are ordered by SOID and only the first row is compared, so only the lowest SOID
		// owner is reported.
		List<EMM_BatchcodeBaseData> emmmaterialBatchCodeDatas = EMM_BatchcodeBaseData.loader(getMidContext()).PlantID(0L).BatchCode(batchCode).orderBy("SOID").loadList();

		if(emmmaterialBatchCodeDatas == null || emmmaterialBatchCodeDatas.size() == 0){
			return "";
		}

		if(emmmaterialBatchCodeDatas.get(0).getMaterialID().equals(materialID)){
			return "";
		}

		BK_Material bk_material = BK_Material.load(_context, emmmaterialBatchCodeDatas.get(0).getMaterialID());

		return "批次 " + batchCode + " 已分配物料" + bk_material.getCode() + " " + bk_material.getName();
	}

	@FunctionSetValue
	public Boolean isCreateMSEG4BatchCode() throws Throwable{

		MM_BatchCode emm_BatchCode = MM_BatchCode.parseEntity(getMidContext());
		try {
			if(emm_BatchCode == null || emm_BatchCode.getBatchStatusActive() == 0){
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		RichDocument document = getRichDocument();
		DataTable dataTable = document.getDataTable("EMM_BatchcodeBaseData");

		int oldRestricted = TypeConvertor.toInteger(dataTable.getOriginalObject(0,"IsBatchRestricted"));
		int newRestricted = TypeConvertor.toInteger(dataTable.getObject(0,"IsBatchRestricted"));

		if(document.isNew() || oldRestricted != newRestricted){//新增或锁定值变更时回填最后一次状态变更日期
			emm_BatchCode.setLastStatusChange(ERPDateUtil.getNowDateLong());
		}

		if(!document.isNew() && oldRestricted != newRestricted){//编辑时锁定值变更，存在库存时需要生成凭证
			BatchCodeFormula formula = new BatchCodeFormula(this._context);
			List stores = loadMaterialStorages(formula.getBatchLevel(), emm_BatchCode.getPlantID(), emm_BatchCode.getMaterialID(), emm_BatchCode.getBatchCode());

			if (stores == null || stores.size() == 0) {
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * This follows the branch logic of batchStatusManagementConversion without saving anything. A
	 * global switch to 0 checks restricted stock in all plants, and any other global change
	 * returns false. At level 0 with no global change, only the first plant that changed and is
	 * now off is checked.
	 */
	public Boolean isCreateMSEG4BatchStatusManagementConversion() throws Throwable{
		EMM_BatchStatusManagement emm_BatchStatusManagement = EMM_BatchStatusManagement.loader(_context).load();
		if(emm_BatchStatusManagement == null){
			return false;
		}

		int batchMangeLevel = getBatchLevel();

		boolean statusChanged = false;
		if(emm_BatchStatusManagement.getBatchManagementStatus() != emm_BatchStatusManagement.getBatchManagementStatus_Old()){
			if(emm_BatchStatusManagement.getBatchManagementStatus() == 0){//需要解锁
				return hasRestrictedStock(batchMangeLevel, 0L);
			}
			statusChanged = true;
		}

		if(!statusChanged && batchMangeLevel == 0){
			List<BK_Plant> bk_plants = BK_Plant.loader(_context).loadList();

			for (BK_Plant bk_Plant : bk_plants) {
				if(bk_Plant.getBatchStatusManagement() != bk_Plant.getBatchStatusManagement_Old() && emm_BatchStatusManagement.getBatchManagementStatus() != 0 && bk_Plant.getBatchStatusManagement() == 0){
					return hasRestrictedStock(batchMangeLevel, bk_Plant.getOID());
				}
			}
		}
		return false;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean characteristicDescriptionVisbale(Long OID) throws Throwable{
		MM_Characteristic characteristic = MM_Characteristic.load(getMidContext(), OID);
		if(characteristic == null){
			return false;
		}

		int dataType = characteristic.getDataType();
		if(dataType != 1){
			return false;
		}
		//按允许值匹配特性的特性值，回填特性描述
		List<EMM_CharacteristicValue> characteristicValues = MM_CharacteristicLimitValues.parseDocument(getRichDocument()).emm_characteristicValues();
		List<EMM_CharacteristicValues> characteristicValue = characteristic.emm_characteristicValuess();//特性的所有特征值集合

		for (EMM_CharacteristicValue item : characteristicValues) {
			for (EMM_CharacteristicValues itemValue : characteristicValue) {
				if (item.getAllowableValue().equals(itemValue.getCharacteristicValue())){
					item.setCharacteristicDescription(itemValue.getCharacteristicDescription());
					break;
				}
			}
		}
		return dataType == 1;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean characteristicUnitVisbale(Long OID) throws Throwable{
		MM_Characteristic characteristic = MM_Characteristic.load(getMidContext(), OID);
		if(characteristic == null){
			return false;
		}

		if(characteristic.getDataType() != 2){
			return false;
		}
		List<EMM_CharacteristicValue> characteristicValues = MM_CharacteristicLimitValues.parseDocument(getRichDocument()).emm_characteristicValues();
		for (EMM_CharacteristicValue item : characteristicValues) {
			// Every row gets the characteristic's unit, replacing any existing value.
			item.setCharacteristicUnit(characteristic.getUnitOfMeasureID());
		}
		return true;
	}

	/**
	 * 包装特性赋值
	 */
	public String getPackCharacteristicValue(Long characteristicID,String CharacteristicValue,String FiscalYear) throws Throwable{
		if(characteristicID == null || characteristicID.longValue() == 0){
			return "";
		}

		MM_Characteristic characteristic = MM_Characteristic.load(getMidContext(), characteristicID);
		if(characteristic == null){
			return "";
		}

		return getPackCharacteristicValue(CharacteristicValue, characteristic.getDataType());
	}

	/**
	 * Only data type 4 is normalized, and any exception returns the input unchanged. Halves that
	 * normalize to the same text collapse to one value. If either half is empty, no " - "
	 * separator is added.
	 */
	public String getPackCharacteristicValue(String CharacteristicValue,int dataType){
		if(dataType != 4 || StringUtil.isEmptyStr(CharacteristicValue) || "_".equals(CharacteristicValue)){
			return CharacteristicValue;
		}

		String normalPackCharactericValue = "";
		// Any pieces after the second "-" are ignored.
		String[] timeStrs = CharacteristicValue.split("-");
		try {
			if(!StringUtil.isEmptyStr(timeStrs[0])){
				String packCharactericValue = timeStrs[0].trim();
				packCharactericValue = normalizeTimeString(packCharactericValue);
				normalPackCharactericValue += packCharactericValue;
			}
			if(timeStrs.length > 1){
				String packCharactericValue = timeStrs[1].trim();
				packCharactericValue = normalizeTimeString(packCharactericValue);
				if(packCharactericValue != null && packCharactericValue.equals(normalPackCharactericValue)){
					return normalPackCharactericValue;
				}

				if(StringUtil.isEmptyStr(packCharactericValue) || StringUtil.isEmptyStr(normalPackCharactericValue)){
					normalPackCharactericValue += packCharactericValue;
				}else{
					normalPackCharactericValue += " - ";
					normalPackCharactericValue += packCharactericValue;
				}
			}
		} catch (Exception e) {
			return CharacteristicValue;
		}
		return normalPackCharactericValue;
	}


	/**
	 * For batch-specific units at the destination plant, the issuing batch characteristic that
	 * equals the quantity per business unit must also exist on the receiving side.
	 */
	@FunctionSetValue
	public void checkDoubleUnit() throws Throwable {
		MM_Allocate allocate = MM_Allocate.parseDocument(getRichDocument());

		List<EMM_AllocateDtl> allocateDtls = allocate.emm_allocateDtls();
		if(CollectionUtils.isEmpty(allocateDtls)) {
			return;
		}

		// i counts only lines whose business unit differs from the base unit, so the row number in
		// the error is that count, not the line position.
		int i = 0;
		for (EMM_AllocateDtl allocateDtl : allocateDtls) {
			if(allocateDtl.getBusinessUnitID().equals(allocateDtl.getBaseUnitID())) {
				continue;
			}
			i++;

			boolean b = this.isBatchSpecificUnit(allocateDtl.getToPlantID(), allocateDtl.getMaterialID(), allocateDtl.getBusinessUnitID());
			if(b) {
				List<EMM_BillCharacteristic> billChars = allocate.emm_billCharacteristics("POID", allocateDtl.getOID());
				if(CollectionUtils.isEmpty(billChars)) {
					continue;
				}

				// BigDecimal.divide without a scale throws ArithmeticException when the quotient
				// does not terminate, or when the divisor is zero. For example, 12 / 4 gives 3,
				// but 10 / 3 throws.
				BigDecimal businessUnitQty = allocateDtl.getBaseQuantity().divide(allocateDtl.getBusinessQuantity());
				EGS_Material_UnitPerPro unitPer = EGS_Material_UnitPerPro.loader(getMidContext()).SOID(allocateDtl.getMaterialID()).Unit(allocateDtl.getBusinessUnitID()).load();
				if(unitPer == null) {
					continue;
				}

				Long chaID = 0L;
				String chaValue = null;
				// There is no break, so the last matching characteristic wins.
				for (EMM_BillCharacteristic billChar : billChars) {
					if(billChar.getCharacteristicID().equals(unitPer.getUnitCharacteristicID()) && StringUtil.isNumeric(billChar.getCharacteristicValue())) {
						if(businessUnitQty.compareTo(new BigDecimal(billChar.getCharacteristicValue())) == 0) {
							chaID = billChar.getCharacteristicID();
							chaValue = billChar.getCharacteristicValue();
						}
					}
				}

				if(chaID > 0L) {
					List<EMM_BillCharacteristic2> billChar2s = allocate.emm_billCharacteristic2s("POID", allocateDtl.getOID());
					boolean flag = true;
					for (EMM_BillCharacteristic2 billChar2 : billChar2s) {
						if(chaValue.equals(billChar2.getCharacteristicValue()) && chaID.equals(billChar2.getCharacteristicID())) {
							flag = false;
							break;
						}
					}
					// An exception is thrown only when the receiving batch lacks the same
					// characteristic id and value and the characteristic carries a unit of
					// measure.
					if(flag) {
						EMM_Characteristic characteristic = EMM_Characteristic.load(getMidContext(), chaID);
						if(characteristic.getUnitOfMeasureID() > 0L) {
							throw new Exception("第"+i+"行目，发货批次特性"+characteristic.getCode()+",特性值"+businessUnitQty+",收货批次不存在此特性！");
						}
					}
				}
			}
		}
	}

	@FunctionSetValue
	public void characteristicValueChange(String fieldName, String fromFieldName, Long characteristicID) throws Throwable{
		// Only 0 returns early. A negative id passes this check but matches no row below.
		if(characteristicID == 0L){
			return;
		}

		DataTable dt = this.getDocument().getDataTable(fieldName);
		if(dt == null ){
			return;
		}
		if(dt.size() <= 0){
			return;
		}

		for (int i = 0; i < dt.size(); i++) {
			Long itemCharacteristicID = dt.getLong(i, "POID");
			if(characteristicID > 0 && characteristicID.equals(itemCharacteristicID)){//刷新特性结果
				// fireValueChanged takes the row bookmark, not the row index.
				int i2 = dt.getBookmark(i);
				this.getDocument().fireValueChanged(fromFieldName,i2);
			}

		}
	}

	private boolean hasBatchCharacteristicDefault(Long materialID,Long characteristicID) throws Throwable{
		String defaultValue = this.getDefaultCharacteristicValue(materialID, characteristicID);
		// "_" in any case means no default value.
		boolean hasDefalt = "_".equalsIgnoreCase(defaultValue) ? false : true;

		return hasDefalt;
	}
	public BigDecimal getBatchSpecigicUnitQuantity4GoodsReceipt(Long mseg_OID, Long emmConversionBASEOID)throws Throwable{
		EMM_MaterialDocument materialDocument = EMM_MaterialDocument.load(getMidContext(),mseg_OID);
		BigDecimal translationUnitBaseUnitRate = this.getBatchSpecificUnitRates(materialDocument.getPlantID(), materialDocument.getMaterialID(), emmConversionBASEOID, materialDocument.getBatchCode());

		// For example, a base quantity of 100 with a rate of 0.5 gives 50.
		return materialDocument.getBaseQuantity().multiply(translationUnitBaseUnitRate);
	}

	private BigDecimal resolveUnitRate(EGS_Material_UnitPerPro unitPerPro, String charValue) throws Throwable {
		// 如果charValue是空，则取批次特定单位的计划值
		if (unitPerPro != null && BatchCodeUtils.characteristicValueIsEmpty(charValue)) {
			return unitPerPro.getPlanValue();
		}

		return TypeConvertor.toBigDecimal(charValue);
	}

	private UnitChanges loadUnitChanges(Long srcSaleOrderBillDtkID) throws Throwable {
		UnitChanges unitConditions = new UnitChanges(getMidContext());
		//根据销售订单明细找到发货明细的行
		List<ESD_OutboundDeliveryDtl> outboundDeliveryDtl = ESD_OutboundDeliveryDtl.loader(getMidContext()).SrcSaleOrderBillDtlID(srcSaleOrderBillDtkID).loadList();
		if (null == outboundDeliveryDtl) {
			// null is returned only when the loader returns null. An empty list yields an empty
			// UnitChanges.
			return null;
		}

		for (ESD_OutboundDeliveryDtl deliveryDtl : outboundDeliveryDtl) {
			// Over-batch-split lines are skipped. Each remaining line is passed to the same
			// UnitChanges instance.
			if (deliveryDtl.getOverBatchSplitIndicator() == 1) {
				continue;
			}
			String batchCode = deliveryDtl.getBatchCode();
			unitConditions.getBatchCodeUnitChangeAvg(deliveryDtl.getPlantID(), deliveryDtl.getMaterialID(), batchCode, deliveryDtl.getBaseQuantity());
		}
		return unitConditions;
	}

}
