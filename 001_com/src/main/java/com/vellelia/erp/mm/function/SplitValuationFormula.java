/*
 * Answers split valuation questions for materials and maintains the records behind them. A single
 * activation record gates most lookups: valuation categories and types are resolved by plant,
 * material and batch code, and a plant-level (local) record is preferred over the global one. Some
 * methods edit the document currently open in the context and mark its tables dirty; others load
 * and save records through the mid context. createValuationTypeByAutoBatchCode chains the gates,
 * creates and saves a valuation type, links it to the category, adds a material FI view and then
 * writes the type into the batch's base data.
 */
package com.vellelia.erp.mm.function;

import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ActivateSplitValuation;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_GlobalCategories;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_LocalCategories;
import com.vellelia.erp.billentity.EMM_LocalValuationTypes;
import com.vellelia.erp.billentity.EMM_MoveType_StockType;
import com.vellelia.erp.billentity.EMM_ValuationCategoryToPlant;
import com.vellelia.erp.billentity.EMM_ValuationTypesToCategories;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_GlobalCategories;
import com.vellelia.erp.billentity.MM_GlobalValuationTypes;
import com.vellelia.erp.billentity.MM_SplitValuationLocalDefine;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds no state of its own: every method works through the inherited context, which is why
 * needSplitValuationInfo can build a fresh instance over the same context.
 */
public class SplitValuationFormula extends EntityContextAction
{
	public SplitValuationFormula(RichDocumentContext _context)
	{
		super(_context);
	}

	/**
	 * 功能：是否启用了拆分评估 拆分评估功能
	 * @return  是否启用
	 * @throws Throwable
	 */
	public  boolean isActivateSplitValuation() throws Throwable{
		boolean activeSplitValuation = false;
		// The activation record is loaded with no key; when none exists, split valuation counts as
		// switched off.
		EMM_ActivateSplitValuation activateSplitValuation = EMM_ActivateSplitValuation.loader(getMidContext()).load();
		if(activateSplitValuation == null) return activeSplitValuation;
		// Only the value 1 means active; any other stored value leaves the result false.
		activeSplitValuation = activateSplitValuation.getSplitValuationActive() == 1;
		return activeSplitValuation;
	}
	/**
	 * 根据工厂 物料 批次号 从批次主数据中 获取评估类型ID
	 * @param soid
	 * @param plantID
	 * @param batchCode 批次号
	 * @return Long 评估类型ID
	 * @throws Throwable
	 */
	public Long getBatchCodeValuationTypeID(Long soid,Long plantID,String batchCode) throws Throwable
	{ 
		// A result of 0 means no valuation type was found or the lookup was skipped.
		Long valuationTypeID = new Long(0);
		// batchCode must not be null, because equalsIgnoreCase is called on it first; "_" and the
		// empty string are both treated as no batch, and the activation record is only loaded
		// after the cheaper checks pass.
		if(plantID > 0  && !batchCode.equalsIgnoreCase("_")  && !batchCode.isEmpty() && isActivateSplitValuation() )
		{
			BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
			EMM_BatchcodeBaseData batchCode4ValTypeID = batchCodeFormula.getEMM_BatchcodeBaseData(soid,plantID, batchCode);
			if (batchCode4ValTypeID != null) {
				// A non-positive valuation type in the batch base data counts as unset, so the
				// result stays 0.
				if (batchCode4ValTypeID.getValuationTypeID() > 0) {
					valuationTypeID = batchCode4ValTypeID.getValuationTypeID();
				}
			}
		}
		return valuationTypeID;
	}

	/**
	 * 根据收货的批次号 以及 工厂、物料、评估类型   字段值(BatchCode4ValuationTypeID)
	 * @throws Throwable
	 */
	public void getBatchCode4ValuationTypeID(Long linkOID,Long linkSOID) throws Throwable
	{
		// Fills the BatchCode field of the backflush automatic receipt row whose OID is linkOID,
		// in the open document, from the batch record matching that row's plant, material and
		// valuation type; nothing changes when either link ID is 0 or less.
		RichDocument document = this.getDocument();
		String batchCode ="";
		// 判断页面联动的字段值必须有值
		if (linkOID>0 &&linkSOID>0) {
			//获取批量收货反冲当前单据
			EPP_BacklashAutomaticReceipt backAutoReceipt =PP_ProcessConfirm.parseDocument(document).epp_backlashAutomaticReceipt(linkOID);
			// With no material, no valuation type or split valuation off, the row's batch code is
			// cleared to empty rather than left with its old value.
			if(backAutoReceipt.getMaterialID()<=0 || backAutoReceipt.getValuationTypeID() <=0 || !isActivateSplitValuation())
			{
				batchCode = "";
				backAutoReceipt.setBatchCode(batchCode);
				return;
			}
			// The loader returns a single batch record matched on all three keys, or null when
			// none matches.
			MM_BatchCode batchCode_BatchCode = MM_BatchCode.loader(_context).PlantID(backAutoReceipt.getPlantID()).MaterialID(backAutoReceipt.getMaterialID()).ValuationTypeID(backAutoReceipt.getValuationTypeID()).load();
			if (batchCode_BatchCode == null ) {
				batchCode = "";
			}
			else {
				// A null or empty batch code on the found record leaves batchCode as "", so the
				// row is cleared in that case as well.
				if(batchCode_BatchCode.getBatchCode() != null && batchCode_BatchCode.getBatchCode().length() > 0)
				{
					batchCode = batchCode_BatchCode.getBatchCode();
				}
			}
			backAutoReceipt.setBatchCode(batchCode);
		}

	}

	// 判断物料是否批次管理
	public boolean materialIsBatchManagement(Long plantID,Long materialID) throws Throwable
	{

		// Returns false for a non-positive material ID without looking at the batch level.
		boolean batchManagement = false;
		if (materialID <= 0) return batchManagement;
		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
		// The batch level decides where the flag is read: any non-zero level uses the material
		// master, level 0 uses the plant-specific material record.
		int batchLevel = batchCodeFormula.getBatchLevel();
		// 批次级别不为0时取物料主数据的批次管理，否则取工厂物料的批次管理
		if(batchLevel != 0 )
		{

			BK_Material bk_material = BK_Material.load(getMidContext(), materialID);
			if(bk_material == null) return batchManagement;

			// Only the value 1 counts as batch-managed.
			batchManagement = bk_material.getBatchManagement() == 1;
		}
		else
		{
			// At batch level 0 a non-positive plant ID leaves the result false, because there is
			// no plant record to read.
			if(plantID>0)
			{
				EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).load();
				if(material_Plant == null) return batchManagement;
				batchManagement = material_Plant.getBatchManagement() == 1;
			}
		}


		return batchManagement;
	}
	/**
	 * 根据工厂 物料 从主数据找计价类别
	 * @param plantID
	 * @param materialID
	 * @return Long 计价类别ID
	 * @throws Throwable
	 */
	public Long getValuationCategoriesID(Long plantID, Long materialID ) throws Throwable
	{ 
		// Returns 0 unless plant and material IDs are positive and split valuation is active.
		Long valuationCategoriesID = new Long(0);
		if(plantID > 0  && materialID > 0)
		{
			if(isActivateSplitValuation() )
			{
				// The MaterialBean is built with a zero last argument; when it reports isNull, the
				// category stays 0.
				MaterialBean materialBean = new  MaterialBean(getMidContext(), plantID, materialID, new Long(0));
				if(materialBean.isNull() == false)
					valuationCategoriesID = materialBean.getValuationCategoriesID();
			}
		}
		return valuationCategoriesID;
	}
	/**
	 * 根据是否启用了拆分评估定制业务的评估类型 开关 再判断是否有批次管理的物料 有的话 判断计价类别的参数是否是自动创建评估类型    
	 * @param plantID
	 * @param materialID
	 * @return
	 * @throws Throwable
	 */
	public boolean isAutoSetValuationType(Long plantID, Long materialID) throws Throwable
	{
		// True only when every gate passes and the category's AutoSetValuationType property equals
		// 1.
		boolean isValuationType = false;
		if(plantID > 0  && materialID > 0 &&  isActivateSplitValuation() && materialIsBatchManagement(plantID,materialID))
		{
			Long valuationCategoriesID = getValuationCategoriesID(materialID, plantID);  //计价类别
			// A material with no valuation category can never have its type set automatically.
			if (valuationCategoriesID <= 0) return isValuationType;
			// The property is read with the plant-level override first; any value other than 1,
			// including 0, gives false.
			long autoSetValutionType =  getValuationCategoryPropValue(valuationCategoriesID,"AutoSetValuationType",plantID).longValue();
			isValuationType = autoSetValutionType == 1;
		}

		return isValuationType;
	}

	/**
	 * 根据计价类别ID 获取参数（默认评估类型是否必填 或者自动设置评估类型等）
	 * 需要传入属性名fieldKey  
	 * 工厂级别有定义时优先使用工厂级别的值
	 * @param valuationCategoryID
	 * @param fieldKey
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public Long getValuationCategoryPropValue(Long valuationCategoryID,String fieldKey ,Long plantID) throws Throwable
	{
		// fieldKey names the column read generically through valueByFieldKey, and TypeConvertor
		// turns the value into a Long; a non-positive category ID returns 0 without any lookup.
		Long result  = new Long(0);
		if(valuationCategoryID <= 0) return result;
		// 优先判断是否有工厂级别的拆分评估序列，有的话优先使用
		if (plantID > 0) {
			// A plant-level record wins even when its field holds 0: its value is returned with no
			// fall-back, so a local 0 hides a global 1.
			EMM_LocalCategories splitLocalSerial = EMM_LocalCategories.loader(getMidContext()).LocalCategoryID(valuationCategoryID).PlantID(plantID).load();
			if(splitLocalSerial != null){ // 判断评估类型是否在工厂级别下自定义
				result =  TypeConvertor.toLong(splitLocalSerial.valueByFieldKey(fieldKey));
				return result;
			}
		}
		// Reached when no plant is given or the plant has no local record for this category.
		EMM_GlobalCategories gloabCategories = EMM_GlobalCategories.load(getMidContext(), valuationCategoryID);
		result = TypeConvertor.toLong(gloabCategories.valueByFieldKey(fieldKey));
		return result;
	}
	/**
	 * 判断物料属于是否为拆分评估物料
	 * @param plantID 工厂
	 * @param materialID 物料
	 * @return 是否为拆分评估物料
	 * @throws Throwable
	 */
	public boolean isSplitValuationMaterial(Long plantID,Long materialID) throws Throwable
	{
		// A material counts as split-valuated when its material bean has a valuation category
		// greater than 0.
		boolean isSplitViewMaterial = false;
		// With split valuation switched off, or with a non-positive plant or material ID, the
		// result is false without loading the material bean.
		if(plantID > 0  && materialID > 0  && isActivateSplitValuation() == true )  // 工厂
		{
			MaterialBean materialBean = new  MaterialBean(getMidContext(), materialID, plantID, new Long(0));
			if(materialBean.isNull() == false)
			{
				Long valuationCategoriesID = materialBean.getValuationCategoriesID();  //计价类别
				if(valuationCategoriesID > 0 ) isSplitViewMaterial = true;
			}
		}
		return isSplitViewMaterial;
	}

	/**
	 * 根据页面数据 和是否 拆分评估定制价格管理 是否拆分评估 再根据移动类型视图中的 是批次确认的  决定同步窗口中的评估类型 
	 * @param plantID 工厂
	 * @param materialID  物料
	 * @return 是否需要显示同步评估类型
	 * @throws Throwable 
	 */
	
	public boolean needSplitValuationInfo(Long plantID ,Long materialID,Long linkSOID, int linkSType,int bfillDirect) throws Throwable
	{   
		// Three gates are applied in order: the activation switch, split valuation material, and
		// then a move type/stock type row that needs batch confirmation.
		boolean needSplitValInfo = false; 
		if(isActivateSplitValuation() == false) return needSplitValInfo;
		// isSplitValuationMaterial checks the activation switch again, so the activation record is
		// loaded twice on this path.
		SplitValuationFormula splitValuationFormula = new SplitValuationFormula(getMidContext());
		boolean isMaterial = splitValuationFormula.isSplitValuationMaterial(plantID, materialID);
		if(isMaterial == false) return needSplitValInfo;
		// A row must match the link SOID, stock type and bill direction with BatchCodeConfirm set
		// to 1; any such row makes the result true.
		EMM_MoveType_StockType moveTypeStockType  = EMM_MoveType_StockType.loader(getMidContext()).SOID(linkSOID).StockType(linkSType).BillDirection(bfillDirect).BatchCodeConfirm(1).load();

		if (moveTypeStockType != null){
			needSplitValInfo = true;
		}		
		return needSplitValInfo;
	}

	/**
	 * 根据批次号自动创建评估类型
	 * 评估类型代码为：批次号-工厂代码-物料代码
	 * @param headUseCode 批次号
	 * @param plantID
	 * @param materialID
	 * @param bdPrice 价格
	 * @return valuationTypeOID 创建的评估类型
	 * @throws Throwable
	 */

	public Long createValuationTypeByAutoBatchCode(String headUseCode, Long plantID, Long materialID,int movementType,int stockType, BigDecimal bdPrice) throws Throwable
	{
		// Returns 0 whenever nothing is found or created; headUseCode and bdPrice must not be
		// null.
		Long valuationTypeOID = new Long(0);
		if(plantID<=0 || headUseCode.length() == 0  || isActivateSplitValuation() == false) return valuationTypeOID;
		boolean isAutoSetValuationType = isAutoSetValuationType(materialID,plantID);
		if(isAutoSetValuationType == false) return valuationTypeOID;

		// 计价类别
		MaterialBean materialBean = new  MaterialBean(getMidContext(), plantID, materialID, new Long(0),true);
		Long  valuationCategoriesIDs = materialBean.getValuationCategoriesID();
		if(valuationCategoriesIDs <= 0 )  return valuationTypeOID;
		// The global category is loaded as an entity so that a link row can be added to it and
		// saved at the end.
		MM_GlobalCategories global = MM_GlobalCategories.load(getMidContext(), valuationCategoriesIDs);
		MM_GlobalValuationTypes valuationType = MM_GlobalValuationTypes.loader(getMidContext()).PlantID(materialID).MaterialID(plantID).UseCode(headUseCode).load();
		// An existing type with this use code is returned as it is: no new record is created, no
		// price is added and the batch is not updated, so repeated calls with the same batch code
		// reuse one type.
		if(valuationType != null)
		{
			valuationTypeOID = valuationType.getID();
			return valuationTypeOID;
		}
		BK_Plant bk_plant = BK_Plant.load(getMidContext(), materialID);
		BK_Material bk_material = BK_Material.load(getMidContext(), plantID);
		valuationType = newBillEntity(MM_GlobalValuationTypes.class);
		// Joins the use code with the codes of bk_plant and bk_material, for example "B01", "P1"
		// and "M9" give "B01-P1-M9".
		String headCode = String.format("%s-%s-%s", headUseCode,bk_plant.getCode(),bk_material.getCode());
		// The auto-create flag marks the record as generated from a batch code rather than entered
		// by hand.
		valuationType.setAutoCreate(1); // 是自动新增
		valuationType.setUseCode(headUseCode);
		valuationType.setCode(headCode);// 代码
		valuationType.setName(headUseCode);//评估类型名称
		valuationType.setMaterialID(plantID);// PlantID 物料ID  
		valuationType.setPlantID(materialID);// MaterialID 工厂ID  
		valuationType.setExternalPOAllowed(1);// 外部采购允许
		valuationType.setInternalPOAllowed(1);// 内部采购允许
		// The account category reference is copied from the material type of bk_material.
		BK_MaterialType bK_MaterialType = BK_MaterialType.load(getMidContext(), bk_material.getMaterialTypeID());
		valuationType.setAccountCategoryRefID(bK_MaterialType.getAccountCategoryRefID()); // 帐户种类参考
		valuationType.setEnable(1);
		// The new type is saved before its ID is read for the category link row, the FI view and
		// the batch update.
		save(valuationType); 
		valuationTypeOID = valuationType.getID();
		//往评估类型数据视图添加一行数据
		EMM_ValuationTypesToCategories sort = global.newEMM_ValuationTypesToCategories();
		sort.setValuationTypeID(valuationType.getID());
		sort.setActivated(1); //激活标示
		sort.setIsAutoCreate(1); //是否自动创建
		save(global);
		//同步到物料评估
		BigDecimal price = bdPrice;
		// compareTo ignores scale, so 0.00 also counts as zero and falls back to the material
		// bean's moving price.
		if (bdPrice.compareTo(BigDecimal.ZERO) == 0) {
			price = materialBean.getMovingPrice(); // 价格为零时取移动价
		}
		MaterialFIUpdate materialFIUpdate = new MaterialFIUpdate(getMidContext());
		// The FI view is keyed by the new type and takes the movement type, the stock type and the
		// chosen price.
		materialFIUpdate.addMaterialFIView(plantID, materialID, valuationType.getID(), movementType, stockType, price);
		// 更新批次的评估类型
		this.updateBatchCodeValuationType(materialID,plantID, headUseCode, valuationType.getID());
		return valuationTypeOID;
	}

	/**
	 * 根据批次号并赋予新的评估类型
	 * @param plantOID
	 * @param materialOID
	 * @param batchCode
	 * @param valuationTypeOID
	 * @throws Throwable
	 */
	public void updateBatchCodeValuationType(Long plantOID,Long materialOID,String batchCode,Long valuationTypeOID)throws Throwable {
		// Returns silently on any non-positive ID or on an empty or "_" batch code.
		if(plantOID <= 0 || materialOID <= 0 || valuationTypeOID <= 0 || batchCode.length() == 0 || batchCode.equals("_")) return;
		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
		// A batch that cannot be found is skipped without an error.
		MM_BatchCode bk_batchCode = batchCodeFormula.getBatchCodeData(plantOID,materialOID,batchCode);
		if(bk_batchCode == null) return;
		EMM_BatchcodeBaseData emm_BatchcodeBaseData = bk_batchCode.emm_batchcodeBaseData();
		// An existing valuation type on the batch is never overwritten; the exception message
		// names the batch code and the name of the new type.
		if (emm_BatchcodeBaseData.getValuationTypeID() > 0) {
			MM_GlobalValuationTypes valuationType = MM_GlobalValuationTypes.load(getMidContext(), valuationTypeOID);
			throw new Exception(batchCode+"批次已经存在评估类型，不能再被更新到"+ valuationType.getName());
		}
		// The type is set in the batch's base data and the whole batch record is saved.
		emm_BatchcodeBaseData.setValuationTypeID(valuationTypeOID);
		save(bk_batchCode);
	}

	/**
	 * 检查拆分评估类别的默认评估类型是否重复
	 * @param valuationCategoryID 计价类别OID
	 * @param valuationCategoryDetailID 计价类别->子表计价类别->子表OID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void checkDicValuationCategoryData(Long valuationCategoryID,Long valuationCategoryDetailID) throws Throwable {

		// Runs as a form value setter on the open global category document: it finds the edited
		// row by OID and compares it with every row whose SOID is the category ID.
		MM_GlobalCategories mM_GlobalCategories = MM_GlobalCategories.parseEntity(getMidContext());
		EMM_ValuationTypesToCategories valuationTypesToCategories=mM_GlobalCategories.emm_valuationTypesToCategories(valuationCategoryDetailID);
		List<EMM_ValuationTypesToCategories> valuationTypesToCategoriesList=mM_GlobalCategories.emm_valuationTypesToCategoriess("SOID",valuationCategoryID);
		for(EMM_ValuationTypesToCategories emm_ValuationTypesToCategories:valuationTypesToCategoriesList){
			// Long values are compared with equals, so values match even when they are separate
			// objects; the edited row is skipped by OID. For example, rows A and B both with type
			// 5 while editing B clear B's type.
			if(!emm_ValuationTypesToCategories.getOID().equals(valuationCategoryDetailID) && emm_ValuationTypesToCategories.getValuationTypeID().equals(valuationTypesToCategories.getValuationTypeID())){
				valuationTypesToCategories.setValuationTypeID(0l);//清空后设置未修改，重新设置下脏标记
				// The table is marked dirty again so that the cleared 0 is kept before the
				// exception ends the call.
				this.getDocument().addDirtyTableFlag("EMM_ValuationTypesToCategories");
				throw new Exception("已经存在相同数据");
			}
		}

	}

	/**
	 * 检查工厂的拆分评估计价类别
	 * @param plantID 工厂OID
	 * @param valuationCategoryID 拆分评估计级别OID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void checkAssignValuationCategory(Long plantID,Long valuationCategoryID) throws Throwable {

		// valuationCategoryID is used as the OID of the edited plant assignment row, and the rows
		// compared with it are those of the same plant.
		MM_SplitValuationLocalDefine mM_SplitValuationLocalDefine = MM_SplitValuationLocalDefine.parseEntity(getMidContext());
		EMM_ValuationCategoryToPlant valuationCategoryToPlant=mM_SplitValuationLocalDefine.emm_valuationCategoryToPlant(valuationCategoryID);
		List<EMM_ValuationCategoryToPlant> valuationCategoryToPlantList=mM_SplitValuationLocalDefine.emm_valuationCategoryToPlants("PlantID",plantID);
		for(EMM_ValuationCategoryToPlant emm_ValuationCategoryToPlant:valuationCategoryToPlantList){
			// A duplicate is another row of the same plant with the same global category ID; the
			// edited row's category is then cleared and the exception thrown.
			if(!emm_ValuationCategoryToPlant.getOID().equals(valuationCategoryID) && emm_ValuationCategoryToPlant.getGlobalCategoriesID().equals(valuationCategoryToPlant.getGlobalCategoriesID())){
				valuationCategoryToPlant.setGlobalCategoriesID(0l);//清空后设置未修改，重新设置下脏标记
				this.getDocument().addDirtyTableFlag("EMM_ValuationCategoryToPlant");
				throw new Exception("已经存在相同数据");
			}
		}

	}

	/**
	 * 刷新工厂的拆分评估类型
	 * @param plantID 工厂OID
	 * @param valuationTypeID 拆分评估类型OID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void refreshLocalTypeData(Long plantID,Long valuationTypeID) throws Throwable {

		// The duplicate check runs first, so a duplicated row is cleared and gets none of the
		// global values copied below.
		MM_SplitValuationLocalDefine mM_SplitValuationLocalDefine = MM_SplitValuationLocalDefine.parseEntity(getMidContext());
		EMM_LocalValuationTypes localValuationTypes=mM_SplitValuationLocalDefine.emm_localValuationTypes(valuationTypeID);
		List<EMM_LocalValuationTypes> localValuationTypesList=mM_SplitValuationLocalDefine.emm_localValuationTypess("PlantID",plantID);
		for(EMM_LocalValuationTypes emm_LocalValuationTypes:localValuationTypesList){
			if(!emm_LocalValuationTypes.getOID().equals(valuationTypeID) && emm_LocalValuationTypes.getValuationTypeID().equals(localValuationTypes.getValuationTypeID())){
				localValuationTypes.setValuationTypeID(new Long(0));//清空后设置未修改，重新设置下脏标记
				this.getDocument().addDirtyTableFlag("EMM_LocalValuationTypes");
				throw new Exception("已经存在相同数据");
			}
		}

		// Copies the external and internal purchase-order flags and the account category reference
		// from the global type into the local row, so a new local row starts with the global
		// settings.
		EMM_GlobalValuationTypes globalValuationTypes = EMM_GlobalValuationTypes.load(this.getMidContext(), localValuationTypes.getValuationTypeID());
		localValuationTypes.setExternalPOAllowed(globalValuationTypes.getExternalPOAllowed());
		localValuationTypes.setInternalPOAllowed(globalValuationTypes.getInternalPOAllowed());
		localValuationTypes.setAccountCategoryRefID(globalValuationTypes.getAccountCategoryRefID());
		this.getDocument().addDirtyTableFlag("EMM_LocalValuationTypes");

	}
	/**
	 * 刷新工厂的拆分评估计价类别
	 * @param plantID 工厂OID
	 * @param localCategoryID 刷新的拆分评估类别OID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void refreshLocalCategoryData(Long plantID,Long localCategoryID) throws Throwable {

		// Same check-then-copy pattern as refreshLocalTypeData, applied to plant-level category
		// rows keyed by LocalCategoryID.
		MM_SplitValuationLocalDefine mM_SplitValuationLocalDefine = MM_SplitValuationLocalDefine.parseEntity(getMidContext());
		EMM_LocalCategories localCategories=mM_SplitValuationLocalDefine.emm_localCategories(localCategoryID);
		List<EMM_LocalCategories> localCategoriesList=mM_SplitValuationLocalDefine.emm_localCategoriess("PlantID",plantID);
		for(EMM_LocalCategories emm_LocalCategories:localCategoriesList){
			if(!emm_LocalCategories.getOID().equals(localCategoryID) && localCategories.getLocalCategoryID().equals(emm_LocalCategories.getLocalCategoryID())){
				localCategories.setLocalCategoryID(0l);//清空后设置未修改，重新设置下脏标记
				this.getDocument().addDirtyTableFlag("EMM_LocalCategories");
				throw new Exception("已经存在相同数据");
			}
		}

		// Copies the external and internal defaults, their mandatory flags and
		// AutoSetValuationType from the global category into the local row.
		EMM_GlobalCategories globalCategories = EMM_GlobalCategories.load(this.getMidContext(), localCategories.getLocalCategoryID());
		localCategories.setExtPODefaultValuationTypeID(globalCategories.getExtPODefaultValuationTypeID());//外部采购默认值
		localCategories.setExtPOIsMandatory(globalCategories.getExtPOIsMandatory());//外部采购必输
		localCategories.setIntPODefaultValuationTypeID(globalCategories.getIntPODefaultValuationTypeID());//内部采购默认值
		localCategories.setIntPOIsMandatory(globalCategories.getIntPOIsMandatory());//内部采购必输
		localCategories.setAutoSetValuationType(globalCategories.getAutoSetValuationType());//自动设置评估类型
		this.getDocument().addDirtyTableFlag("EMM_LocalCategories");

	}
	/**
	 * 根据选择的计级别参数 获取到对应的评估类别
	 * @param valuationTypeID
	 * @param localCategoriesID
	 * @param fieldKey
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public Long getDefaultValuationTypeID(Long valuationTypeID,Long localCategoriesID ,String fieldKey,Long plantID) throws Throwable{
		// fieldKey selects which default type property is read, with the plant-level value
		// preferred; 0 or less is returned unchanged.
		Long exterPODefautValuatioType = getValuationCategoryPropValue(localCategoriesID,fieldKey,plantID);
		if (exterPODefautValuatioType > 0) {
			// The default is kept only when a material bean can be built for it; otherwise 0 is
			// returned.
			MaterialBean materialBean = new  MaterialBean(getMidContext(), valuationTypeID, plantID, exterPODefautValuatioType);
			// 选择的评估类型没有物料评估数据时不返回
			if(materialBean.isNull())
			{
				exterPODefautValuatioType = 0L;
			}

		}
		return exterPODefautValuatioType;
	}
	@FunctionSetValue
	public  String getAssignedValuationCategory(Long plantID) throws Throwable{
		// Builds a comma-separated list of the global category IDs that are actively assigned to
		// the plant in the open document, for example active 7, inactive 8 and active 9 give
		// "7,9".
		StringBuilder  returnStr = new StringBuilder();
		MM_SplitValuationLocalDefine localDefine = MM_SplitValuationLocalDefine.parseEntity(getMidContext());
		List<EMM_ValuationCategoryToPlant> valuaCategoryToPlants = localDefine.emm_valuationCategoryToPlants("PlantID", plantID);
		for(EMM_ValuationCategoryToPlant vlcToPlant : valuaCategoryToPlants){

			// Rows with Activated set to 0 are left out of the list.
			if(vlcToPlant.getActivated() == 0 ) continue;
			if(returnStr.length() > 0)
			{
				returnStr.append(","); // 多个分隔符
			}
			returnStr.append(vlcToPlant.getGlobalCategoriesID());
		}
		// "0" is returned when no row qualifies, so the result is never empty.
		if(returnStr.length() == 0){
			returnStr.append("0");
		}
		return returnStr.toString();
	}
	/**
	 *  功能：  根据评估类型ID 和 工厂找到该评估类型在工厂级别下重定义的属性  优先级 
	 * @param valuationTypeID 评估类型
	 * @param fieldKey 属性名
	 * @param plantID 工厂
	 * @return 属性值 (级别：工厂->集团)
	 */
	public Long getValuationTypePropValue(Long valuationTypeID, String fieldKey, Long plantID) throws Throwable {
		// Same plant-then-global order as getValuationCategoryPropValue, but it also returns 0
		// when split valuation is switched off.
		Long result = new Long(0);
		if(valuationTypeID <= 0 || isActivateSplitValuation() == false )	return result;		
		if(plantID > 0)
		{
			// A local record for this plant and type wins even when the requested field holds 0.
			EMM_LocalValuationTypes localValuationTypes = EMM_LocalValuationTypes.loader(getMidContext()).PlantID(plantID).ValuationTypeID(valuationTypeID).load();
			if(localValuationTypes != null ){
				result =  TypeConvertor.toLong(localValuationTypes.valueByFieldKey(fieldKey));
				return result;
			}

		}
		EMM_GlobalValuationTypes gloabValuationTypes = EMM_GlobalValuationTypes.load(getMidContext(), valuationTypeID);
		result = TypeConvertor.toLong(gloabValuationTypes.valueByFieldKey(fieldKey));
		return result;
	}

	/**
	 * 功能：评估类型引用界面是否可见 根据工厂 是否启用满足
	 * @param plantID
	 * @param materialID
	 * @return 是否可见
	 * @throws Throwable
	 */
	public boolean batchValuationTypeVisibleWhen(Long plantID, Long materialID) throws Throwable
	{
		// True only for a positive plant ID, with split valuation active, a batch-managed
		// material, a valuation category and AutoSetValuationType equal to 0; this is the reverse
		// of the value that isAutoSetValuationType looks for.
		boolean batchValuation = false;
		if( plantID > 0  && isActivateSplitValuation())
		{
			if(materialIsBatchManagement(materialID,plantID) == false) return batchValuation;
			Long valuationCategoriesID = getValuationCategoriesID(plantID, materialID);  //计价类别
			// Without a valuation category the result stays false.
			if (valuationCategoriesID > 0) {
				batchValuation =  getValuationCategoryPropValue(valuationCategoriesID,"AutoSetValuationType",materialID).longValue()  == 0;
			}

		}

		return batchValuation;
	}
	/**
	 * 根据选择的默认评估类型为计级别默认拆分评估类型
	 * @param orginParams 计价类别配置或者 外部采购默认值 或者 内部采购默认值
	 * @param valuationTypeID 默认的拆分评估类型OID，如果表中没有这个拆分评估类型都默认在计级别中添加一行数据
	 * @throws Throwable
	 */
	public void afterAddDefaultValuationTypeID(Long orginParams,Long valuationTypeID) throws Throwable {
		// IsSorted stays true only while no existing row carries valuationTypeID; a non-positive
		// type changes nothing.
		boolean IsSorted = true;
		if(valuationTypeID <= 0) return;
		MM_GlobalCategories global = MM_GlobalCategories.parseEntity(getMidContext());
		EMM_ValuationTypesToCategories sort;
		List<EMM_ValuationTypesToCategories> lstValuationTypeToCategories  = global.emm_valuationTypesToCategoriess();
		for ( EMM_ValuationTypesToCategories valuationTypeToCategories : lstValuationTypeToCategories) {
			// A matching row that is inactive is activated and the method returns; a matching row
			// that is already active only clears the flag and the loop goes on.
			if (valuationTypeToCategories.getValuationTypeID().equals(valuationTypeID)  ) {
				IsSorted = false;
				if (valuationTypeToCategories.getActivated() == 0) {
					valuationTypeToCategories.setActivated(1);
					this.getDocument().addDirtyTableFlag("EMM_ValuationTypesToCategories");
					return ;
				}
			}
		}

		// A new activated row is added only when no row had the type; for example, passing 6 when
		// rows hold 5 and 7 adds a row for 6.
		if (IsSorted) {
			sort = global.newEMM_ValuationTypesToCategories();
			sort.setValuationTypeID(valuationTypeID);
			sort.setActivated(1); //激活标示
			this.getDocument().addDirtyTableFlag("EMM_ValuationTypesToCategories");
		}

	}

	/**
	 * 查找评估类型 就在 计价类别详细表填值 以便选择
	 * @param valuationCategoryID
	 * @return
	 * @throws Throwable
	 */
	public String getValuationCategoryToValuationType(Long valuationCategoryID) throws Throwable
	{
		// Returns the activated valuation type IDs under the category as a comma-separated list.
		StringBuilder  returnStr = new StringBuilder();  //评估类型 
		String filterDicSOID  = "1";
		// 无参数
		if(valuationCategoryID <= 0) return filterDicSOID;
		List<EMM_ValuationTypesToCategories> lstEMM_ValuationTypesToCategories = EMM_ValuationTypesToCategories.loader(getMidContext()).SOID(valuationCategoryID).Activated(1).loadList();
		if(lstEMM_ValuationTypesToCategories == null) return filterDicSOID;
		for(EMM_ValuationTypesToCategories emm_ValuationTypesToCategories:lstEMM_ValuationTypesToCategories)
		{
			if(returnStr.length() > 0)
			{
				returnStr.append(","); // 多个分隔符
			}
			returnStr.append(emm_ValuationTypesToCategories.getValuationTypeID());
		}

		return returnStr.toString();
	}


	/**
	 * 根据批次号获取评估类型，批次主数据中没有评估类型时取采购评估类型
	 * @param plantID
	 * @param materialID
	 * @param batchCode
	 * @return
	 * @throws Throwable 
	 */
	public Long getBatchCodeValuationTypeIDOrPO(Long plantID,Long materialID,String batchCode) throws Throwable
	{ 
		// Returns 0 for a non-positive material, an empty or "_" batch code, split valuation
		// switched off or an unknown batch; the plant ID is not checked here.
		Long valuationTypeID = new Long(0);
		if(materialID <= 0 || batchCode.equalsIgnoreCase("_")  || batchCode.isEmpty() || isActivateSplitValuation() == false ) return valuationTypeID;
		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
		MM_BatchCode bk_BatchCode  = batchCodeFormula.getBatchCodeData(plantID,materialID ,batchCode);
		if(bk_BatchCode == null) return valuationTypeID;
		// 区分 内部采购 和外部采购
		if(bk_BatchCode.getValuationTypeID() > 0) valuationTypeID = bk_BatchCode.getValuationTypeID();
		else
			valuationTypeID = bk_BatchCode.getPOValuationTypeID();
		return valuationTypeID;
	}
	
	/**
	 * //进库时是否允许更新 
	 * @param plantID
	 * @param materialID
	 * @param linkSOID
	 * @param linkSType
	 * @param bfillDirect
	 * @return
	 * @throws Throwable
	 */
	public boolean getMaterialEnabledWhen(Long plantID,Long materialID,Long linkSOID, int linkSType,int bfillDirect) throws Throwable {
		
		// The initial true is replaced straight away by the result of needSplitValuationInfo.
		boolean matBatchManage  = true; 
		// 收货的时候 评估类型可见
		matBatchManage = needSplitValuationInfo(plantID,materialID,linkSOID,linkSType,bfillDirect);
		// When bfillDirect is -1 that result is discarded, and the field is enabled only for
		// materials without batch management; for example, a batch-managed material at -1 gives
		// false.
		if (bfillDirect == -1) {
			matBatchManage = !materialIsBatchManagement(plantID,materialID);
		}
		return matBatchManage;
	}

	public String getMaterialCheckRule(Long plantID,Long materialID,Long linkSOID, int linkSType,int bfillDirect,Long valuationTypeID) throws Throwable
	{
		// Delegates with "_" as the batch code, the value that the batch-code lookups treat as no
		// batch.
		return getMaterialCheckRule(plantID, materialID, linkSOID, linkSType, bfillDirect, valuationTypeID, "_");
	}
	
	/**
	 * Returns an empty string when the input passes, or the message held in evaluationTypeEmpty
	 * when a valuation type is required but missing.
	 */
	public String getMaterialCheckRule(Long plantID,Long materialID,Long linkSOID, int linkSType,int bfillDirect,Long valuationTypeID,String batchCode) throws Throwable
	{
		String resultString =  "";
		String evaluationTypeEmpty = "评估类型不能为空";

		// Any failed gate (switch off, not a split valuation material, no batch-confirmed move
		// type) returns an empty string, meaning nothing to check.
		boolean isActive = isActivateSplitValuation();
		if(isActive == false) return resultString;
		//判断物料是否为拆分评估物料
		boolean isSplitMaterial = isSplitValuationMaterial(plantID, materialID);
		if(isSplitMaterial == false) return resultString;
		// 根据物料移动类型来 拆分评估物料
		boolean isTo4ValutionType = needSplitValuationInfo(plantID, materialID, linkSOID, linkSType, bfillDirect);
		if(isTo4ValutionType == false) return resultString;

		// 找到物料对应计级别下的参数，非自动设置评估类型时需要维护评估类型
		Long valuationCategoriesID = getValuationCategoriesID(materialID, plantID);
		// A category of 0 or less makes the property lookup return 0, which counts as not
		// automatic.
		Long isAutoMatiralType = getValuationCategoryPropValue(valuationCategoriesID,"AutoSetValuationType",plantID);
		// For bill direction 1 a type is required only when the category does not set types
		// automatically, so with AutoSetValuationType 1 and type 0 the result is empty; for any
		// other direction a missing type always gives the message.
		if(bfillDirect == 1)
		{
			if(isAutoMatiralType == 0)
			{
				if(valuationTypeID <= 0) {
					resultString = evaluationTypeEmpty;
				}
				else
					resultString = "";
			}
		}
		else
		{
			if(valuationTypeID <= 0) resultString = evaluationTypeEmpty;
		}
		return resultString;

	}

	/**
	 * 采购的时候查询 在价格管理中可用的级别
	 * @param plantID  工厂 
	 * @param materialID 物料
	 * @return filterString 
	 * @throws Throwable
	 */
	public  String getMaterialValuationTypeDicFilter(Long plantID,Long materialID)
			throws Throwable {
		// Returns a dictionary filter on SOID; "SOID In(0)" is returned when the plant or material
		// ID is not positive.
		String strFormat = "SOID In(%s)";
		String filterString = "0";
		if(plantID <= 0 || materialID <= 0) return String.format(strFormat, filterString);
		String filterDicSOID  = "SELECT  %s From  %s  WHERE (%s IN(0,1) OR %s IS NULL)  And %s=%s And %s=%s";
		

		// The result has the form "SOID In(SELECT ValuationTypeID From EGS_MaterialValuationArea
		// WHERE (Status_VA IN(0,1) OR Status_VA IS NULL) And SOID=12 And ValuationAreaID=3)" for
		// material 12 and plant 3; the plant ID is used as the valuation area.
		filterString = String.format(filterDicSOID, "ValuationTypeID" ,
				"EGS_MaterialValuationArea" , "Status_VA",
				"Status_VA","SOID",materialID,
				"ValuationAreaID", plantID);

		return String.format(strFormat, filterString);
	}


	/**
	 * 判断工厂级别的拆分评估类型要处理
	 * 内部采购 或外部采购
	 * @param valuationCategoriesID 这个是指的往价格管理维护在计价类别详细表的 评估类型
	 * @return
	 * @throws Throwable
	 */
	public boolean hasLocalDefineCategories(Long valuationCategoriesID,Long valuationTypeID) throws Throwable
	{
		// True when any plant-level category for this category ID uses the type as its external
		// purchase-order default, or failing that as its internal one; no plant is filtered.
		boolean hasLocalCategories = false;
		// 外部采购
		EMM_LocalCategories currentCategories = EMM_LocalCategories.loader(getMidContext()).LocalCategoryID(valuationCategoriesID).ExtPODefaultValuationTypeID(valuationTypeID).load();
		if(currentCategories != null) return true;
		currentCategories = EMM_LocalCategories.loader(getMidContext()).LocalCategoryID(valuationCategoriesID).IntPODefaultValuationTypeID(valuationTypeID).load();
		if(currentCategories != null) return true;
		return hasLocalCategories;
	}
	/**
	 * 根据工厂的计价类别OID  判断 评估类型 是否改变
	 * @param globalCategoryID
	 * @param valuationTypeID
	 * @return
	 * @throws Throwable
	 */
	public boolean hasLocalDefineType(Long globalCategoryID,Long valuationTypeID) throws Throwable {
		// Loads every plant assignment of the global category and returns true at the first plant
		// that has a local record for the valuation type.
		EMM_ValuationCategoryToPlant valuationCategoryToPlant = null;
		boolean hasLocalCategories = false;
		//先找分配拆分评估类别
		List<EMM_ValuationCategoryToPlant> emm_ValuationCategoryToPlants = EMM_ValuationCategoryToPlant.loader(this.getMidContext()).GlobalCategoriesID(globalCategoryID).loadList();
		// With no assignments, no plant can have a local type, so the result is false.
		if (emm_ValuationCategoryToPlants == null || emm_ValuationCategoryToPlants.size() == 0) return hasLocalCategories;
		// 判断是否在工厂级别的拆分评估类型中做过修改 
		for (EMM_ValuationCategoryToPlant emm_ValuationCategoryToPlant : emm_ValuationCategoryToPlants) {
			valuationCategoryToPlant = emm_ValuationCategoryToPlant;
			EMM_LocalValuationTypes localValuationTypes = EMM_LocalValuationTypes.loader(getMidContext()).PlantID(valuationCategoryToPlant.getPlantID()).ValuationTypeID(valuationTypeID).load();
			if(localValuationTypes != null) return true;
		}

		return hasLocalCategories;
	}
}
