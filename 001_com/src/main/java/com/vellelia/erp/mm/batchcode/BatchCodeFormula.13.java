package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigPlanVar;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps planning variables in EPP_Mtl_Plant_ConfigPlanVar aligned with a classification's
 * characteristics, and builds the characteristic value lists used for batches.
 */
public class BatchCodeFormula extends EntityContextAction {
	private Map<String, MM_BatchCode> batchCodeCache = new HashMap<String, MM_BatchCode>();
	private Map<String,BigDecimal>  batchQuantities = new HashMap<String,BigDecimal>();

	/**
	 * 同步物料与批次管理有关的策划变量
	 */
	private void syncConfigPlanVars(Long classificationID, List<EMM_ClassificationDtl> classificationDtls) throws Throwable{
		// Every assignment of this classification, one per object it is assigned to; SOID is read
		// as the material ID below.
		List<EMM_Mtl_ClassificationIn> classificationIns = EMM_Mtl_ClassificationIn.loader(this.getMidContext()).MM_ClassificationID(classificationID).loadList();
		if(classificationIns == null || classificationIns.size() ==  0) {//必须是物料的分类
			return;
		}
		// Only the first assignment's category type is checked, so all assignments of this
		// classification are taken to share one category type.
		MM_CategoryType categoryType = MM_CategoryType.load(this.getMidContext(), classificationIns.get(0).getCategoryTypeID());
		String categoryTypeCode = categoryType.getCode();
		if(!categoryTypeCode.equalsIgnoreCase("300")) {//类别为物料的分类,才需要同步配置的策划变量
			return;
		}
		
		List<Long> materialIDs = new ArrayList<Long>(classificationIns.size());
		for(EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
			materialIDs.add(classificationIn.getSOID());
		}
		List<Long> characteristicIDs = new ArrayList<Long>(classificationDtls.size());
		for(EMM_ClassificationDtl classificationDtl : classificationDtls) {
			characteristicIDs.add(classificationDtl.getCharacteristicID());
		}
		
		for(Long materialID : materialIDs) {
			// Configuration headers on which this material is the MRP3 configurable material; each
			// header SOID is handled as a plant below.
			List<EGS_Material_Plant> configurablePlants = EGS_Material_Plant.loader(this.getMidContext()).MRP3_ConfigurableMaterialID(materialID).loadList();
			if(configurablePlants == null) {//没有物料与工厂的的配置,不做任何处理
				continue;
			}

			// The material's other classifications of the same category type, deduplicated and
			// excluding the selected one; an empty result means the selected classification is the
			// only one.
			List<EMM_Mtl_ClassificationIn> list = EMM_Mtl_ClassificationIn.loader(this.getMidContext()).SOID(materialID).CategoryTypeID(categoryType.getID()).loadList();//找出本类别其他的分类
			List<Long> classificationIDs = new ArrayList<Long>();
			for(EMM_Mtl_ClassificationIn classificationIn : list) {
				if(!classificationIDs.contains(classificationIn.getMM_ClassificationID()) 
						&& !classificationIn.getMM_ClassificationID().equals(classificationID)) {
					classificationIDs.add(classificationIn.getMM_ClassificationID());
				}
			}
			
			EMM_Mtl_ClassificationIn selectedClassificationIn = EMM_Mtl_ClassificationIn.loader(this.getMidContext()).SOID(materialID).MM_ClassificationID(classificationID).load();//找出本类别选中的分类
			
			List<EPP_Mtl_Plant_ConfigPlanVar> matConfigVars = EPP_Mtl_Plant_ConfigPlanVar.loader(this.getMidContext()).MaterialID(materialID).ClassificationID(classificationID).IsAdd(0).loadList();
			// With no characteristics left on the selected classification, variables move to
			// another classification that still holds their characteristic, and the rest are
			// deleted.
			if(classificationDtls == null || classificationDtls.size() == 0) {
				if(matConfigVars == null || matConfigVars.size() == 0) {//物料没有策划变量
					continue;
				}
				if(classificationIDs.size() == 0) {//不存在其他的分类,只有选择的分类,把选择分类下的策划变量都删除
					this.executeSQL(
							SqlString.format(
									"delete from EPP_Mtl_Plant_ConfigPlanVar where materialID = %? and ClassificationID=%?",
									materialID,
									classificationID
									)
							);
					continue;
				}
				
				List<Long> matConfigCharacteristicIDs = new ArrayList<Long>();
				for(EPP_Mtl_Plant_ConfigPlanVar  matConfigVar : matConfigVars) {//构建物料的策划变量中的特性ID的列表
					if(matConfigCharacteristicIDs.contains(matConfigVar.getCharacteristicID())) {//特性ID去重
						continue;
					}		
					matConfigCharacteristicIDs.add(matConfigVar.getCharacteristicID());
				}

				Long[] classificationIDArray = new Long[classificationIDs.size()];
				for(int i = 0; i < classificationIDs.size(); i++) {
					classificationIDArray[i] = classificationIDs.get(i);
				}
				// Passing the array loads the details of all other classifications in one query.
				List<EMM_ClassificationDtl> otherClassificationDtls =  EMM_ClassificationDtl.loader(this.getMidContext()).SOID(classificationIDArray).loadList();//找出其他分类的特性
				if(otherClassificationDtls == null) {//其他分类没有特性,把选择分类下的策划变量都删除
					this.executeSQL(
							SqlString.format(
									"delete from EPP_Mtl_Plant_ConfigPlanVar where materialID = %? and ClassificationID=%?",
									materialID,
									classificationID
							)
					);
					continue;
				}
				//根据物料的策划变量中的特性ID列表,找出一个其中存在的特性ID.设置成以后的选择的分类
				for(EMM_ClassificationDtl otherClassificationDtl : otherClassificationDtls) {
					// This update must run before the delete below, which removes every variable
					// still under the selected classification; a variable whose characteristic
					// exists in another classification is moved there instead of being lost.
					if(matConfigCharacteristicIDs.contains(otherClassificationDtl.getCharacteristicID())){
							EMM_Mtl_ClassificationIn otherClassificationIn = EMM_Mtl_ClassificationIn.loader(this.getMidContext()).SOID(materialID).CategoryTypeID(categoryType.getID()).MM_ClassificationID(otherClassificationDtl.getSOID()).loadList().get(0);
							this.executeSQL(SqlString.format(
									"update  EPP_Mtl_Plant_ConfigPlanVar  set ClassificationID =%?,ClassificationBillDtlID=%?  where materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
									otherClassificationDtl.getSOID(),
									otherClassificationIn.getOID(),
									materialID,
									classificationID,
									otherClassificationDtl.getCharacteristicID()
							));
					}
				}
				
				//以选择分类为条件,删除物料下的策划变量
				this.executeSQL(
						SqlString.format(
								"delete from EPP_Mtl_Plant_ConfigPlanVar where materialID = %? and ClassificationID=%?",
								materialID,
								classificationID
						)
				);
				
				continue;
			}

			
			// This list is not reset per plant or per profile, so a characteristic missing in one
			// profile stays listed for every later profile of the same material.
			List<Long> relatedCharacteristicIDs = new ArrayList<Long>(characteristicIDs.size());
			
			List<Long> plantIDs = new ArrayList<Long>();
			for(EGS_Material_Plant configurablePlant : configurablePlants) {
				// Several rows can share one header SOID; each header is processed once.
				if(plantIDs.contains(configurablePlant.getSOID())) {
					continue;
				}
				plantIDs.add(configurablePlant.getSOID());
			}
			if(plantIDs.size() == 0){
				continue;
			}
			for(Long plantID : plantIDs) {
				// Each row of the header carries its own PlantID, and variables are matched per
				// header and plant pair.
				List<EGS_Material_Plant> materialConfigProfs = EGS_Material_Plant.loader(this.getMidContext()).SOID(plantID).loadList();
				for(EGS_Material_Plant materialConfigProf : materialConfigProfs) {
					Long mrp3PlanVarPlantID = materialConfigProf.getPlantID();
					List<EPP_Mtl_Plant_ConfigPlanVar> configPlanVars = EPP_Mtl_Plant_ConfigPlanVar.loader(this.getMidContext()).MaterialID(materialID).SOID(plantID).PlantID(mrp3PlanVarPlantID).ClassificationID(classificationID).IsAdd(0).loadList();
					if(configPlanVars != null) {
						for(Long characteristicID : characteristicIDs) {
							List<EPP_Mtl_Plant_ConfigPlanVar> plantVarCharacteristicIDs = EntityUtil.filter(configPlanVars, EntityUtil.toMap("CharacteristicID", characteristicID));
							// A characteristic counts as missing when no active (IsAdd 0) variable
							// for it exists in this header and plant.
							if((plantVarCharacteristicIDs == null || plantVarCharacteristicIDs.size() == 0) &&
									!relatedCharacteristicIDs.contains(characteristicID)) {//把缺少策划变量的特性ID分出来
								relatedCharacteristicIDs.add(characteristicID);
							}
						}
					}
					// Handling follows this order: no variables at all means adding one per
					// characteristic; variables with none missing means stray variables are pruned
					// or moved.
					if(configPlanVars == null || configPlanVars.size() == 0){///当前工厂下批次所在的分类的所有策划变量都缺失的话
						addConfigPlanVars(materialID,materialConfigProf,selectedClassificationIn,characteristicIDs);//全部都要增加
					} else if(relatedCharacteristicIDs == null || relatedCharacteristicIDs.size() == 0) {//存在策划变量,同时策划变量之间不存在缺失的情况
						if(classificationIDs.size() == 0){//不存在其他的分类
							//删除此分类下不属于当前特性的策划变量
							this.executeSQL(
									SqlString.format(
											"delete from EPP_Mtl_Plant_ConfigPlanVar where SOID = %? and MaterialID= %? and PlantID=%? and ClassificationID=%? and CharacteristicID not in (%s)",														
											plantID,
											materialID,
											mrp3PlanVarPlantID,
											classificationID,
											SqlStringUtil.genMultiParameters(
													StringUtil.join(characteristicIDs.toArray(), ","))
									)
							);					
						} else {
							//构建无法匹配的特性的编号
							List<Long> noRelatedCharacteristicIDs = new ArrayList<Long>();
							// Variables whose characteristic is no longer in the selected
							// classification are candidates to move to another classification of
							// the same category.
							for(EPP_Mtl_Plant_ConfigPlanVar configPlanVar : configPlanVars){
								if(characteristicIDs.contains(configPlanVar.getCharacteristicID())){//存在于当前类别的特性
									continue;
								}
								noRelatedCharacteristicIDs.add(configPlanVar.getCharacteristicID());
							}
							
							Long[] classificationIDArray = new Long[classificationIDs.size()];
							for(int i = 0; i < classificationIDs.size(); i++) {
								classificationIDArray[i] = classificationIDs.get(i);
							}
							List<EMM_ClassificationDtl> otherClassificationDtls =  EMM_ClassificationDtl.loader(this.getMidContext()).SOID(classificationIDArray).loadList();//其他分类的特性
							
							if(otherClassificationDtls == null){//其他分类没有特性
								//删除此分类下不属于当前特性的策划变量
								this.executeSQL(
										SqlString.format(
												"delete from EPP_Mtl_Plant_ConfigPlanVar where SOID = %? and MaterialID= %? and PlantID=%? and ClassificationID=%? and CharacteristicID not in (%s)",														
												plantID,
												materialID,
												mrp3PlanVarPlantID,
												classificationID,
												SqlStringUtil.genMultiParameters(
														StringUtil.join(characteristicIDs.toArray(), ","))
										)
								);			
							} else {
								//更新分类ID
								for(EMM_ClassificationDtl otherClasificationDtl : otherClassificationDtls) {
									// Only the first matching assignment supplies the
									// ClassificationBillDtlID. The update must come before the
									// delete below, or the moved variables would be removed.
									if(noRelatedCharacteristicIDs.contains(otherClasificationDtl.getCharacteristicID())) {
										List<EMM_Mtl_ClassificationIn> otherClassificationIns = EMM_Mtl_ClassificationIn.loader(this.getMidContext()).SOID(materialID).CategoryTypeID(categoryType.getID()).MM_ClassificationID(otherClasificationDtl.getSOID()).loadList();
										this.executeSQL(
												SqlString.format(
														"update  EPP_Mtl_Plant_ConfigPlanVar  set ClassificationID =%?,ClassificationBillDtlID=%?  where SOID = %? and  materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
														otherClasificationDtl.getSOID(),
														otherClassificationIns.get(0).getOID(),
														plantID,
														materialID,
														classificationID,
														otherClasificationDtl.getCharacteristicID()
												));
									}
								}
								
								//删除此分类下不属于当前特性的策划变量
								this.executeSQL(
										SqlString.format(
												"delete from EPP_Mtl_Plant_ConfigPlanVar where SOID = %? and MaterialID= %? and PlantID=%? and ClassificationID=%? and CharacteristicId not in (%s)",														
												plantID,
												materialID,
												mrp3PlanVarPlantID,
												classificationID,
												SqlStringUtil.genMultiParameters(
														StringUtil.join(characteristicIDs.toArray(), ","))
										)
								);							
							}														
						}
						addConfigPlanVars(materialID,materialConfigProf,selectedClassificationIn,relatedCharacteristicIDs);//增加缺失的策划变量
					} 
				}
			}
		}
	}
	
	/**
	 * Adds an active variable with the placeholder value "_" for each given characteristic on one
	 * configuration header and plant.
	 */
	private void addConfigPlanVars(Long materialID, EGS_Material_Plant materialConfigProf, EMM_Mtl_ClassificationIn classificationIn, List<Long> relatedCharacteristicIDs) throws Throwable {
		//给此批次设置新的活动的策划变量
		Long materialConfigProfID = materialConfigProf.getSOID();
		Long plantID = materialConfigProf.getPlantID();
		Long materialConfigProfileID = materialConfigProf.getMaterialConfigProfileID();
		Long classificationID = classificationIn.getMM_ClassificationID();
		int mrp3PlanVariant = materialConfigProf.getMRP3_PlanVariant();
		// Nothing is added unless both a configuration profile and an MRP3 planning variant are
		// set on the row.
		if(materialConfigProfileID <= 0 || mrp3PlanVariant == 0) {//策划设置配置文件的变体未设置
			return;
		}

		for(Long relatedCharacteristicID : relatedCharacteristicIDs){
			// A characteristic that already has an active variable on this header and plant is
			// skipped, so running the sync again adds no duplicates.
			EPP_Mtl_Plant_ConfigPlanVar matConfigPlanVar = EPP_Mtl_Plant_ConfigPlanVar.loader(this.getMidContext()).MaterialID(materialID).SOID(materialConfigProfID).PlantID(plantID).CharacteristicID(relatedCharacteristicID).IsAdd(0).load();
			if(matConfigPlanVar != null) {
				continue;
			}
			
			Long classificationTypeID = classificationIn.getCategoryTypeID();
			List<EPP_Mtl_Plant_ConfigPlanVar> list = EPP_Mtl_Plant_ConfigPlanVar.loader(this.getMidContext()).SOID(materialConfigProfID).CategoryTypeID(classificationTypeID).orderBy("Sequence").loadList();
			// The new row goes after the highest Sequence of this header and category type. For
			// example, a last Sequence of 4 gives the new row 5, and a null list gives 1.
			int seq = (list == null ? 0 : list.get(list.size() - 1).getSequence());
			DataTable dataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPP_Mtl_Plant_ConfigPlanVar");
			int row = dataTable.insert();
			Long oid = this.getMidContext().getAutoID();
			matConfigPlanVar = new EPP_Mtl_Plant_ConfigPlanVar(dataTable, oid, row);
			matConfigPlanVar.setSequence(seq + 1);
			matConfigPlanVar.setPlantID(plantID);
			matConfigPlanVar.setCharacteristicID(relatedCharacteristicID);
			matConfigPlanVar.setIsAdd(0);
			// "_" marks an unvalued variable; buildCharacteristicValueList skips this value when
			// it looks for supplied values.
			matConfigPlanVar.setCharacteristicValue("_");
			matConfigPlanVar.setOID(oid);
			matConfigPlanVar.setSOID(materialConfigProfID);
			matConfigPlanVar.setMaterialID(materialID);					
			matConfigPlanVar.setMaterialConfigProfileID(materialConfigProfileID);
			matConfigPlanVar.setClassificationID(classificationID);
			matConfigPlanVar.setCategoryTypeID(classificationIn.getCategoryTypeID());
			matConfigPlanVar.setPOID(classificationIn.getOID());
			// Saved under the V_Material form.
			this.save(matConfigPlanVar, "V_Material");
		}
	}
	
	/**
	 * 构建批次的特性引用
	 * @param classificationID
	 * @param characteristicID
	 * @param batchCodeID
	 */
	private List<String> buildCharacteristicValueList(Long classificationID, Long characteristicID, Long batchCodeID)throws Throwable{
		// Each entry has the form classificationID + separator + characteristicID + separator +
		// value. For example, 10, 20 and "RED" give "10<sep>20<sep>RED". After each real value the
		// characteristic's default entry is added once.
		List<String> characteristicValues = new ArrayList<String>();
		MM_Classification classification = MM_Classification.load(this.getMidContext(), classificationID);
		boolean setValued = false;
		
		List<EMM_Mtl_Characteristic> mtlCharacteristics = EMM_Mtl_Characteristic.loader(this.getMidContext()).SOID(batchCodeID).CharacteristicID(characteristicID).loadList();
		// The characteristic must belong to the classification, or get(0) throws.
		EMM_ClassificationDtl classDtl = classification.emm_classificationDtls("CharacteristicID", characteristicID).get(0);
		boolean classificationOverWritting = classDtl.getOverWritten() == 1;
		String defaultCharaValue = "";
		boolean clearWhenEmpty = false;
		// This branch applies when the batch itself carries values for the characteristic.
		if(mtlCharacteristics.size() > 0) {//存在有效值
			for(EMM_Mtl_Characteristic mtlCharacteristic : mtlCharacteristics) {
				// A value of "_" is the placeholder written for a new planning variable, so it
				// does not count as supplied.
				if("_".equals(mtlCharacteristic.getCharacteristicValue())) {//不考虑缺省值
					continue;
				}
				setValued = true;
				characteristicValues.add(classificationID+"1067289277@@ May god bless this string does not appear repeatedly"+mtlCharacteristic.getCharacteristicID()+"1067289277@@ May god bless this string does not appear repeatedly"+mtlCharacteristic.getCharacteristicValue());
				defaultCharaValue = classificationID+"1067289277@@ May god bless this string does not appear repeatedly"+mtlCharacteristic.getCharacteristicID()+"1067289277@@ May god bless this string does not appear repeatedly" + 
						this.getDefaultCharacteristicValue(classificationID, mtlCharacteristic.getCharacteristicID());
				// contains keeps the default entry from being added twice when several values
				// share one characteristic.
				if(!characteristicValues.contains(defaultCharaValue)){
					characteristicValues.add(defaultCharaValue);
				}
			}
			//是否允许在此值之外追加更多的特性值
			clearWhenEmpty = classDtl.getAdditionalValues() == 0;//不允许追加
		}
		
		// The three branches are exclusive. Batch values come first; without them, an overwriting
		// classification uses the classification's allowable values, and otherwise the
		// characteristic's own value list is used.
		if(!setValued && classificationOverWritting){//当没有提供特性值 且 允许被覆写才加载允许值
			List<EMM_ClassificationDtl> classificationDtls = classification.emm_classificationDtls();
			List<EMM_ClassificationDtl> overWrittingClassificationDtls = EntityUtil.filter(classificationDtls, EntityUtil.toMap("CharacteristicID", characteristicID,"OverWritten",1));
			for(EMM_ClassificationDtl overWrittingClassificationDtl : overWrittingClassificationDtls) {
				// Allowable values belong to a detail row through POID equal to the detail's OID.
				// Blank values are skipped.
				List<EMM_CharacteristicAllowValue> allowableValues = EntityUtil.filter(classification.emm_characteristicAllowValues(), "POID", overWrittingClassificationDtl.getOID());
				for(EMM_CharacteristicAllowValue allowableValue : allowableValues) {
					String value = allowableValue.getAllowableValue();
					if(StringUtil.isBlankOrNull(value)) {
						continue;
					}
					characteristicValues.add(classificationID+"1067289277@@ May god bless this string does not appear repeatedly"+overWrittingClassificationDtl.getCharacteristicID()+"1067289277@@ May god bless this string does not appear repeatedly" + value);
					defaultCharaValue = classificationID + "1067289277@@ May god bless this string does not appear repeatedly" + overWrittingClassificationDtl.getCharacteristicID() +"1067289277@@ May god bless this string does not appear repeatedly" + 
							this.getDefaultCharacteristicValue(classificationID, overWrittingClassificationDtl.getCharacteristicID());
					if(!characteristicValues.contains(defaultCharaValue)){
						characteristicValues.add(defaultCharaValue);
					}
				}
			}
			
			//是否允许在此值之外追加更多的特性值
			clearWhenEmpty = classDtl.getAdditionalValues() == 0;//不允许追加
		}
		
		// The values come from the characteristic master data, keyed by the characteristic's own
		// OID.
		if(!setValued && !classificationOverWritting) {
			MM_Characteristic m = MM_Characteristic.load(this.getMidContext(), characteristicID);
			List<EMM_CharacteristicValues> characteristicValuess = m.emm_characteristicValuess();
			for(EMM_CharacteristicValues characteristicValues_ : characteristicValuess){
				characteristicValues.add(classificationID+"1067289277@@ May god bless this string does not appear repeatedly"+m.getOID()+"1067289277@@ May god bless this string does not appear repeatedly" + characteristicValues_.getCharacteristicValue());
				defaultCharaValue = classificationID + "1067289277@@ May god bless this string does not appear repeatedly" + m.getOID() + "1067289277@@ May god bless this string does not appear repeatedly" + 
						getDefaultCharacteristicValue(classificationID, m.getOID());
				if(!characteristicValues.contains(defaultCharaValue)){
					characteristicValues.add(defaultCharaValue);
				}
			}
			//是否允许在此值之外追加更多的特性值
			clearWhenEmpty = m.getAdditionalValues() == 0;//不允许追加
		} 
		
		// When AdditionalValues is 0, any collected values are replaced by one entry made only of
		// two separators, with empty classification, characteristic and value parts.
		if(clearWhenEmpty) {//不允许追加特性值时,只保留一个空的占位值
			characteristicValues.clear();
			characteristicValues.add("1067289277@@ May god bless this string does not appear repeatedly1067289277@@ May god bless this string does not appear repeatedly");
		}
		
		return characteristicValues;
	}
		
}
