package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_BatchLevel;
import com.vellelia.erp.billentity.EMM_BatchOutboundSequence;
import com.vellelia.erp.billentity.EMM_BatchStatusManagement;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_Classification;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassType;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EMM_PlantNBatchInitStatus;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_BatchLevel;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// Formula functions for batch codes: classification and characteristic checks, batch management,
// batch levels and batch status management conversion.
public class BatchCodeFormula extends EntityContextAction {

	private Map<String, MM_BatchCode> batchCodeCache = new HashMap<>();

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkRepeatAssignedValue() throws Throwable {
		V_Material material = V_Material.parseEntity(this.getMidContext());
		Long soid = material.getOID();
		if (!(soid > 0)) {
			return;
		}

		List<EMM_Mtl_ClassType> emm_mtl_classTypeList = material.emm_mtl_ClassTypes();
		if (emm_mtl_classTypeList == null) {
			return;
		}		
		for (EMM_Mtl_ClassType emm_mtl_classType : emm_mtl_classTypeList) {
			Long categoryTypeID = emm_mtl_classType.getCategoryTypeID();
			List<EMM_Mtl_ClassificationIn> mtl_classifcationInList = material.emm_mtl_ClassificationIns(
					"CategoryTypeID", categoryTypeID);
			if (mtl_classifcationInList == null) {
				continue;
			}
			for (EMM_Mtl_ClassificationIn emm_mtl_classificationIn : mtl_classifcationInList) {
				Long classificationID = emm_mtl_classificationIn.getMM_ClassificationID();
				MM_Classification classification = MM_Classification.load(this.getMidContext(), classificationID);
				// Only classifications with CheckWithError set reject duplicate assignments.
				if (classification.getCheckWithError() == 0) {
					continue;
				}
				List<EMM_Mtl_Characteristic> mtl_characteristicList =EntityUtil.filter(
						material.emm_mtl_Characteristics("CategoryTypeID",
								categoryTypeID),EntityUtil.toMap("ParentClassificationID",classificationID,"IsAdd",0));
				if (mtl_characteristicList == null) {
					continue;
				}
				List<EMM_ClassificationDtl> MM_ClassificationDtlList = classification.emm_classificationDtls();
				// A classification that is not fully valued on this material is not checked.
				if(mtl_characteristicList.size() < MM_ClassificationDtlList.size()) {
					continue;
				}
				
				List<Long> materialList = new ArrayList<Long>();
				List<EMM_Mtl_ClassificationIn> classTypeList =
						EMM_Mtl_ClassificationIn.loader(getMidContext())
						.MM_ClassificationID(classificationID)
						.loadList();
				if(classTypeList == null) {
					continue;
				}
				for (EMM_Mtl_ClassificationIn temp : classTypeList) {
					// The current material is left out, and each other material is listed once
					// even if it has several assignment rows.
					if(materialList.contains(temp.getSOID())||temp.getSOID().equals(soid)) {
						continue;
					}
					materialList.add(temp.getSOID());
				}

				/*
				 * 先找到所有拥有相同属性的物料，然后一个属性一个属性的对比，满足给定条件的归为一组，从而找到相同分配的物料
				 */
				int k;
				Map<Long,Integer> soid_Map = new HashMap<Long,Integer>();
				// For each characteristic row of this material, each other material scores one
				// point if any of its values for that characteristic matches. Values equal to "_"
				// are ignored on both sides.
				for (EMM_Mtl_Characteristic mtlchars : mtl_characteristicList) {
					List<EMM_Mtl_Characteristic> mtlcharacteristics=EntityUtil.filter(mtl_characteristicList,
						EntityUtil.toMap("ParentClassificationID",classificationID,
								"CharacteristicID",mtlchars.getCharacteristicID()));
					List<String> cValueList = new ArrayList<String>();
					for (EMM_Mtl_Characteristic MtlChars : mtlcharacteristics) {
						
						if(cValueList.contains(MtlChars.getCharacteristicValue())||MtlChars.getCharacteristicValue().equalsIgnoreCase("_")) {
							continue;
						}
						cValueList.add(MtlChars.getCharacteristicValue());
					}
					// A characteristic with no usable value ends the comparison for this
					// classification. Counts gathered so far are still checked below.
					if (cValueList == null || cValueList.size()==0) {
						break;
					}
					
					for (Long soid1 : materialList) {
						k = 1;
						List<EMM_Mtl_Characteristic> charlList = EMM_Mtl_Characteristic.loader(this.getMidContext()).SOID(soid1)
								.CategoryTypeID(categoryTypeID).ParentClassificationID(classificationID).IsAdd(0).loadList();
						// Materials with fewer assigned rows than the classification has
						// characteristics cannot hold the same assignment.
						if(charlList.size() < MM_ClassificationDtlList.size()) {
							continue;
						}
						List<EMM_Mtl_Characteristic> mtl_characteristicList1 = EMM_Mtl_Characteristic.loader(this.getMidContext()).SOID(soid1)
								.CategoryTypeID(categoryTypeID).ParentClassificationID(classificationID).CharacteristicID(mtlchars.getCharacteristicID()).loadList();
						if (mtl_characteristicList1 == null) {
							continue;
						}
						List<String> cValueList1 = new ArrayList<String>();
						for (EMM_Mtl_Characteristic MtlChars : mtl_characteristicList1) {
							
							if(cValueList1.contains(MtlChars.getCharacteristicValue())||MtlChars.getCharacteristicValue().equalsIgnoreCase("_")){
								continue;
							}
							cValueList1.add(MtlChars.getCharacteristicValue());
						}
						if (cValueList1 == null ||  cValueList1.size()==0) {
							continue;
						}
						for (String c : cValueList1) {
							
							int dataType= EMM_Characteristic.load(this.getMidContext(), mtlchars.getCharacteristicID()).getDataType();
							// Data type 1 needs an exact value match. Other types match when
							// either value lies within the range of the other.
							if(dataType==1)
							{
								if(cValueList.contains(c)) {
									if (soid_Map.containsKey(soid1)) {
										k = soid_Map.get(soid1) + 1;
									}
									soid_Map.put(soid1, k);
									break;
								}
							}
							else
							{
								boolean flagint=false;
								
								for (String f : cValueList) {
									flagint=BatchCodeUtils.characteristicValueInRange(dataType,c,f)||BatchCodeUtils.characteristicValueInRange(dataType,f,c);
									   if(flagint)
										   break;
								}
								if(flagint)
								{
									if (soid_Map.containsKey(soid1)) {
										k = soid_Map.get(soid1) + 1;
									}
									soid_Map.put(soid1, k);
									break;
								}	 
								
							}
						}
					}
				}
				for(Long tempSoid:soid_Map.keySet())
				{
					BK_Material m1 = BK_Material.load(this.getMidContext(), tempSoid);
					// The count for a material rises by one for each characteristic row of this
					// material that has an overlapping value in that material, so equality means
					// every row matched. The first such material aborts the save.
					if(soid_Map.get(tempSoid)==mtl_characteristicList.size())
					{
						throw new Exception("对象 "+ m1.getCode() + " 已经存在着同样的分类" );
					}  
				}
			}
		}

	}
	
	public boolean checkCharacteristicsAllowsClassTypeAndCharacteristicStatus(Long categoryTypeID,Long characteristicID) throws Throwable
	{
		// Unsaved or empty IDs are not checked.
		if(!(categoryTypeID>0&&characteristicID>0))
		{
			return true;
		}
		MM_CategoryType cate=MM_CategoryType.load(this.getMidContext(),categoryTypeID);
		MM_Characteristic character = MM_Characteristic.load(this.getMidContext(),characteristicID);
		List characRs = character.emm_characteristicRestrictions();
		if(characRs == null ||characRs.size()==0)
		{
			return true; //没有勾选中类范围的特性可以使用在所有类别中
		}
		List characRsCate=character.emm_characteristicRestrictions("CategoryTypeID",categoryTypeID);
		if(characRsCate == null || characRsCate.size() ==0)
		{
			throw new Exception("你不能使用 " + character.getCode() + "  含类别类型"+cate.getCode());
		}
		// The release check is reached only when the characteristic has category restrictions.
		// Unrestricted characteristics return true whatever their status.
		if(character.getCharacteristicStatus()!=2)
		{
			throw new Exception("特性 "+ character.getCode() + "  还没有释放");
		}
		else
		{
			return true;
		}
		
			
	}
	

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkCharacteristics() throws Throwable
	{
		MM_Characteristic character = MM_Characteristic.parseEntity(this.getMidContext());
		List characRs = character.emm_characteristicRestrictions();
		if(characRs == null ||characRs.size()==0)
		{
			return; 
		}
		
		List<EMM_ClassificationDtl> characClist = EMM_ClassificationDtl.loader(this.getMidContext()).CharacteristicID(character.getOID()).loadList();
		if(characClist == null)
		{
			return;
		}
		// Every classification that already uses this characteristic must have a category type
		// that is still in its restriction list.
		for(EMM_ClassificationDtl temp : characClist)
		{
			List<EMM_Classification> classList = EMM_Classification.loader(this.getMidContext()).OID(temp.getSOID()).loadList();
			if(classList==null)
			{
				return;
			}
			for(EMM_Classification temp1 : classList)
			{
				List  toplist = character.emm_characteristicRestrictions("CategoryTypeID",temp1.getCategoryTypeID());
				MM_CategoryType cate = MM_CategoryType.load(this.getMidContext(),temp1.getCategoryTypeID());
				if(toplist != null && toplist.size()!=0)
				{
					continue;
				}
				else
				{
					throw new Exception("该特性使用于类别类型 "+ cate.getCode() +" 的一个类中 " );
				}
			}
		}
		
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateOverWritten() throws Throwable {
		MM_Classification classNcharac = MM_Classification.parseEntity(this.getMidContext());
		List<EMM_ClassificationDtl> characClist = classNcharac.emm_classificationDtls();
		if(characClist == null || characClist.size() == 0)
		{
			return;
		}
		for(EMM_ClassificationDtl dtl : characClist)
		{
			List allowValueList = classNcharac.emm_characteristicAllowValues("POID" ,dtl.getOID());//过滤
			// OverWritten is reset only on detail rows that have no allowed values.
			if ((allowValueList != null && allowValueList.size() != 0 )||dtl.getOverWritten()!=1) //没有允许值时才将overwritten复位为0
			{
				continue;
			}
			dtl.setOverWritten(0);
		}
	}
	
	@FunctionSetValue
	public void setDependencyReferenceByCharacteristicValue(Long scoid, String characValue, int parameter) throws Throwable
	{
		RichDocument doc = this.getDocument();
		DataTable table = doc.getDataTable("EPP_DependencyReference_Grid");
		// Parameter 1 only clears the grid. Any other value appends the dependencies stored for
		// the given characteristic value.
		if(parameter==1)
		{	
			//清空依赖关系
			if(table.size()>0 ) 
			{
				// Deleting from the last row keeps the bookmarks of the rows still to be deleted
				// at the same positions.
				for(int i = table.size()-1;i >= 0;i--)   //从后往前删除
				{
					doc.deleteDetail("EPP_DependencyReference_Grid", table.getBookmark(i));
				}
			}
			this.getDocument().addDirtyTableFlag("EPP_DependencyReference_Grid");
			return;
		}
			//设置依赖关系，依据SOID，characvalues
			if(!(scoid>0))
			{
				return;
			}
			EMM_CharacteristicValues charValue = EMM_CharacteristicValues.loader(this.getMidContext()).SOID(scoid).CharacteristicValue(characValue).load();
			if(charValue == null) //特性值不存在
			{
				return;
			}
			List<EPP_DependencyReference_Grid> depList = EPP_DependencyReference_Grid.loader(this.getMidContext()).SOID(scoid).POID(charValue.getOID()).loadList();
			if(depList == null)  //依赖关系不存在
			{
				return;
			}
			for(EPP_DependencyReference_Grid dep : depList)
			{
				int row = doc.appendDetail("EPP_DependencyReference_Grid");
				doc.setValue("DependencyID",table.getLong(row, "OID"), dep.getDependencyID());
			}
			this.getDocument().addDirtyTableFlag("EPP_DependencyReference_Grid");
			
	}
	
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateCharacteristicValueByProductionReception(Long productionOrderSOID) throws Throwable
	{
		MM_MSEG grid = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_BillCharacteristic> charlist = grid.emm_billCharacteristics();
		if(charlist == null || charlist.size()==0)
		{
			return;
		}
		for(EMM_BillCharacteristic character :charlist)
		{
			Long characID = character.getCharacteristicID();
			ESD_ResultCharacteristic result = ESD_ResultCharacteristic.loader(this.getMidContext()).SOID(productionOrderSOID).CharacteristicID(characID).load();  //从结果特性找
			// A result characteristic of the order takes precedence over its bill characteristic.
			// If neither exists, the current value is kept.
			if( result != null)
			{
				character.setCharacteristicValue(result.getCharacteristicValue());
				continue;
			}
			EMM_BillCharacteristic billCharact = EMM_BillCharacteristic.loader(this.getMidContext()).SOID(productionOrderSOID).CharacteristicID(characID).load();  //从单据特性找
			if(billCharact==null)
			{
				continue;
			}
			character.setCharacteristicValue(billCharact.getCharacteristicValue());
		}
		
	}

	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setCharacteristicValue(Long characteristicID,String bodyKey) throws Throwable
	{
		RichDocument curDoc = this.getDocument();
		RichDocument mainDoc = this.getMidContext().getParentDocument();
		int pos = curDoc.getCurrentBookMark(IDLookup.getIDLookup(curDoc.getMetaForm()).getTableKeyByGridKey("grid0"));
		String codeGroup = TypeConvertor.toString(curDoc.getValue("CodeGroup", pos));
		String code = TypeConvertor.toString(curDoc.getValue("Code", pos));
		EMM_Characteristic characteristic = EMM_Characteristic.load(this.getMidContext(), characteristicID);
		// For example, group "A1" and code "007" give "A1 007", six characters. A longer value is
		// not written at all, not truncated.
		String newCharacteristicValue = codeGroup+" "+code;
		if(newCharacteristicValue.length()<=characteristic.getNumberofChars()) {
			mainDoc.setValueNoChanged(bodyKey+"CharacteristicValue", 0, newCharacteristicValue);
		}
		
		
	}

	public String converCharacteristicValue(String characteristicValue) throws Throwable
	{
		// String.trim() removes only characters up to U+0020, so the full-width space U+3000 must
		// be turned into an ASCII space first or it would survive the trim.
		return characteristicValue.replaceAll("\u3000", " ").trim().toUpperCase();
	}

	@FunctionSetValue	
	public boolean checkBatchManagement(Long P_PlantID,Long P_MaterialID) throws Throwable
	{
		// 批管理判断
		boolean result = true;
		if(!(P_MaterialID>0))
		{
			return result;
		}
		List<EMM_MaterialStorage> elementTable = null;
		//判断是否有库存
		int batchLevel = getBatchLevel();
		// At batch level 0 the stock of the given plant is counted. At other levels the stock of
		// all plants is counted.
		if(batchLevel == 0)
		{
			elementTable = EMM_MaterialStorage.loader(this.getMidContext()).MaterialID(P_MaterialID).PlantID(P_PlantID).loadList();
		}
		else
		{
			elementTable = EMM_MaterialStorage.loader(this.getMidContext()).MaterialID(P_MaterialID).loadList();
		}
		if(elementTable != null)
		{
			BigDecimal all = BigDecimal.ZERO; //初始化累计数量
			for(EMM_MaterialStorage temp : elementTable)
			{
				all = all.add(temp.getQuantityBalance());
			}
			//没有正库存时 result = true
			result = (all.compareTo(BigDecimal.ZERO) ==1 ? false : true );//前者大所以为1，后者小所以为-1
		}
		return result;
	}


	
	@FunctionSetValue
	public void processQuantityBalance() throws Throwable
	{
		RichDocument doc = this.getDocument();
		DataTable agingGrouptable = doc.getDataTable("EMM_OutstandingAgingGroup");
		// With para 0 the object is loaded before the groups are assigned.
		if(TypeConvertor.toInteger(this.getMidContext().getParas("para")) == 0)
		{
			DocumentFunction f = new DocumentFunction(this.getMidContext());
			f.LoadObject(); 
		}
		DataTable table = doc.getDataTable("EMM_MaterialStorage");
		if (table.size() > 0) {
			int size = table.size();
			// Aging groups cover consecutive ranges in row order. Intervals 30 and 60 give [0,30)
			// and [30,90). A row whose age falls outside every range keeps its previous
			// AgingGroup.
			for (int j = 0; j < size; j++) {
				int deadline = 0;
				int size1 = agingGrouptable.size();
				for (int i = 0; i < size1; i++) {
					int j1 = deadline + agingGrouptable.getInt(i, "IntervalDays");
					if (table.getInt(j, "age") < j1 && table.getInt(j, "age") >=deadline) {
						table.setLong(j, "AgingGroup", agingGrouptable.getLong(i, "OID"));
						break;
					}
					deadline = j1;
				}
			}
		}
		doc.setDataTable("EMM_MaterialStorage", table);
		doc.setDataTable("EMM_OutstandingAgingGroup", agingGrouptable);
	}

	/**
	 * Returns 1 for first-in-first-out, 2 for last-in-first-out and 0 if neither flag is set. With
	 * no record, or with both flags set, it returns 1.
	 */
	public int getDefaultBatchOutboundSequence() throws Throwable {
		// 默认取先进先出
		EMM_BatchOutboundSequence boSeqForm = EMM_BatchOutboundSequence.loader(getMidContext())
		.load();
		if (boSeqForm == null) {
			return 1;  
		}
		if (boSeqForm.getFirstInFirstOut() == 1) {
			return 1;
		} else if(boSeqForm.getLastInFirstOut() == 1) {
			return 2;
		}
		return 0;
	}

	/**
	 * Order of lookup: the batch's own data, then at batch level 0 the plant and material type
	 * initial status, otherwise the material type's initial status. 0 means unrestricted.
	 */
	public int getBatchRestricted(Long plantID, Long materialID, String batchCode) throws Throwable {
		
		if (!(materialID > 0)) {
			return 0;
		}
		if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {
			return 0;
		}
		int batchStatusManagement =  getBatchStatusManagementActiveStatus(plantID);
		if (batchStatusManagement == 0) {
			return 0;
		}
		MM_BatchCode batchCodeData = getBatchCodeData(plantID, materialID,batchCode );
		if (batchCodeData != null) {
			return batchCodeData.getIsBatchRestricted(); //首先找批数据
		}
		BK_Material m =BK_Material.load(_context, materialID);
		int batchLevel = getBatchLevel();
		if (batchLevel == 0) {
			EMM_PlantNBatchInitStatus template = EMM_PlantNBatchInitStatus.loader(_context)
			.PlantID(plantID).MaterialTypeID(m.getMaterialTypeID()).load(); //以初始化数据为准
			if (template == null) { //如果没有初始化数据,就按照未限制处理
				return 0;
			}
			return template.getInitialStatus();
		} else {
			BK_MaterialType mt = BK_MaterialType.load(_context, m.getMaterialTypeID());
			return mt.getInitialStatus();
		}
		
	
	}
	
	@FunctionSetValue
	public void checkBatchLevelConversion() throws Throwable {
		
		MM_BatchLevel batchLevel = MM_BatchLevel.parseDocument(getDocument());
		EMM_BatchLevel eBatchLevel = batchLevel.emm_batchLevel();
		if (eBatchLevel != null) {
			int batchLevel_old = eBatchLevel.getBatchLevel_Old();
			int batchLevel_new = eBatchLevel.getBatchLevel();
			if (batchLevel_new == batchLevel_old) {
				return;
			}
			
			// Switching to level 0 is refused while base data rows with PlantID 0 still exist.
			if (batchLevel_new == 0) {
				List<EMM_BatchcodeBaseData> bb = EMM_BatchcodeBaseData.loader(_context).PlantID(0L).loadList();
				if(bb != null && bb.size()>0) {
					throw new Exception("该转换类型还未执行");
				}	
			}
		}
	}
	
	public boolean isNeedBatchLevelConversion() throws Throwable {
		EMM_BatchLevel emmBatchLevel = EMM_BatchLevel.loader(_context).load();
		if (emmBatchLevel == null) {
			return false;
		}
		int batchLevel_old = emmBatchLevel.getBatchLevel_Old();
		int batchLevel_new = emmBatchLevel.getBatchLevel();
		if (batchLevel_new == batchLevel_old) {
			return false;
		}
		
		return true;
	}
	
	public boolean isNeedBatchStatusManagementConversion() throws Throwable {
		EMM_BatchStatusManagement eBatchStatusManagement = EMM_BatchStatusManagement.loader(_context).load();
		if (eBatchStatusManagement == null) {
			return false;
		}
		
		int batchStatusManagement_old = eBatchStatusManagement.getBatchManagementStatus_Old();
		int batchStatusManagement_new = eBatchStatusManagement.getBatchManagementStatus();
		if (batchStatusManagement_new != batchStatusManagement_old) {
			return true;
		}
		
		// At level 0 with status management on, a change of the flag on any single plant also
		// needs a conversion.
		int batchLevel = getBatchLevel();
		if (batchLevel == 0
				&& batchStatusManagement_new == 1) {
			List<BK_Plant> listPlant = BK_Plant.loader(_context).loadList();
			for (BK_Plant p : listPlant) {
				if (p.getBatchStatusManagement() != p.getBatchStatusManagement_Old()) {
					return true;
				}		
			}
		}
		
		return false;
		
	}
	
	/**
	 * 批次级别转换：转到级别0时打开批次状态管理转换报告；
	 * 其他转换先做检查，测试模式只提示，否则保存新的批次级别。
	 */
	public void batchLevelConversion(Boolean testMode) throws Throwable {
		EMM_BatchLevel bLevel = EMM_BatchLevel.loader(_context).load();
		if (bLevel != null) {
			int batchLevel_old = bLevel.getBatchLevel_Old();
			int batchLevel_new = bLevel.getBatchLevel();
			if (batchLevel_new == batchLevel_old) {
				return;
			}
			// A change to level 0 only opens the conversion report. The level is not saved here,
			// so a conversion is still pending afterwards.
			if ((batchLevel_new == 0 && batchLevel_old == 1)
					|| (batchLevel_new == 0 && batchLevel_old == 2)) {
				
				JSONObject blankForm = new JSONObject();
				RichDocument d = MidContextTool.newDocument(_context, "MM_BatchStatusManagementConversionReport");
				blankForm.put("formKey", "MM_BatchStatusManagementConversionReport");
				blankForm.put("doc", d.toJSON());
				_context.getRichDocument().appendUICommand(new UICommand("NewFormShow", blankForm));
				return;	
			}
				Boolean isCheckOK = true;
				if (batchLevel_new == 1
						&& batchLevel_old == 0) {
					isCheckOK = checkBatchManagedMaterials(testMode);
				} else if (batchLevel_new == 2
						&& batchLevel_old == 0) {
					isCheckOK = checkBatchCodesAcrossPlants(testMode);
				} else if (batchLevel_new == 2
						&& batchLevel_old == 1) {
					isCheckOK = checkBatchCodesWithoutPlant(testMode);					
				} else if (batchLevel_new == 1
						&& batchLevel_old == 2) {
					// Other old and new level pairs run no check and go on with isCheckOK true.
					isCheckOK = isValid();			
				}

				if (!isCheckOK) {
					return;
				}
				
				// Test mode stops after the checks and leaves the stored level unchanged.
				if (testMode) {
					_context.getRichDocument().setMessage("在测试模式中成功完成转换"); //处理完毕后在提示
					return; // 测试模式只到此步
				}
				// Setting the old level equal to the new one marks the conversion as done, so
				// isNeedBatchLevelConversion returns false afterwards.
				bLevel.setBatchLevel_Old(bLevel.getBatchLevel());
				save(bLevel, "MM_BatchLevel");
				_context.getRichDocument().setMessage("批次级别转换成功完成"); //处理完毕后在提示
		}
		
		
	}
	
}
