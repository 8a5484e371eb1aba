package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_Classification;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EPP_MaterialConfigProfile;
import com.vellelia.erp.billentity.EPP_Mtl_CharValueAssignment;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigPlanVar;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigVar;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form functions for classification characteristics and configurable-material settings on the
 * material form. Methods returning String give an empty string when the check passes and a message
 * text otherwise.
 */
public class BatchCodeFormula extends EntityContextAction {

	private Map<String, MM_BatchCode> batchCodeMap = new HashMap<String, MM_BatchCode>();

	/**
	 * 切换分类的时候复制标准特征到表头特征字表
	 */
	@FunctionSetValue
	public void getCharacteristicByClassification(Long ParentClassificationtBillDtlID)
			throws Throwable {
		final RichDocument doc = getDocument();
		final MetaForm metaForm = doc.getMetaForm();
		// key型id查询器
		final IDLookup lookup = IDLookup.getIDLookup(metaForm);
		// 通过分类字段的字段key来获取字段所在的表名称
		final String ClassificationKey = lookup.getTableKeyByFieldKey("MM_ClassificationID");
		// 关联的分类表的某条记录的OID，也就是分类表的POID
		Long materialDocOID = doc.getCurrentOID(ClassificationKey);
		// 分类类型ID
		final Long CategoryTypeID = TypeConvertor.toLong(doc.getValue("ParentCategoryTypeID", materialDocOID));
		// 如果分类ID为空，则表达没有分配反悔，直接跳出
		if (ParentClassificationtBillDtlID <= 0L) {
			return;
		}
		// 准备加载分类表
		EMM_Classification emm_ppClassfication = EMM_Classification.load(this.getMidContext(),
				ParentClassificationtBillDtlID);
		// 获取当前时间
		Long vdate = ERPDateUtil.getNowDateLong();
		// A class whose ValidFrom lies after today cannot be assigned. The exception names the
		// category type code and the class use code.
		if (emm_ppClassfication.getValidFrom() > vdate) {
			MM_CategoryType emm_CategoryType = MM_CategoryType.load(this.getMidContext(), CategoryTypeID);
			String strContent = "类种类 " + emm_CategoryType.getCode() + " ： 类 " + emm_ppClassfication.getUseCode()
					+ " 当日无效";
			throw new Exception(strContent);
		}

		// 加载分类表
		final DataTable classificationDataTable = doc.getDataTable(ClassificationKey);

		// 开始获取通过字表key做一下过滤用
		String key_MetaForm = metaForm.getKey();
		String CharacteristicFKey = lookup.getTableKeyByFieldKey("CharacteristicID");
		// 使用特征明细表的表格Key获取到对应的表头Grid控件的gridKey
		String m_GridKey = lookup.getGridKeyByTableKey(CharacteristicFKey);
		// 通过表头grid获取到对应的表头的tableKey
		String m_GirdHeadKey = lookup.getTableKeyByGridKey(lookup.getMetaGridByGridKey(m_GridKey).getParentGridKey());

		String filterStr = "";
		// 看一下当前所在的单据是否是物料主数据
		if (key_MetaForm.equalsIgnoreCase("V_Material")) {
			// 使用一个分类过滤值
			String parentClassificationtBillDtlIDs = "CategoryTypeID==" + CategoryTypeID;
			// 表格中已经存在的所有的分配类型
			int existingSize = classificationDataTable.size();
			Long categories[] = new Long[existingSize];
			Long classifications[] = new Long[existingSize];
			int index = 0;
			// This duplicate check runs only on the V_Material form. Each row's classification is
			// compared with all earlier rows, and the first repeat aborts the whole call with an
			// exception.
			for (int i = 0; i < classificationDataTable.size(); i++) {
				// 将已经存在的分类放到分类数组里面，
				categories[index] = classificationDataTable.getLong(i, "CategoryTypeID");
				// 为下面效验分类是否可以使用做准备（即新加入的分类种类不得在存在于已有的分类过滤过滤字符串里面）
				classifications[index] = classificationDataTable.getLong(i, "MM_ClassificationID");
				// 此处效验分类是否可以使用
				for (int j = 0; j < index; j++) {
					if (classifications[j].equals(classifications[index])) {
						MM_Classification classification = MM_Classification.load(this.getMidContext(),
								classifications[j]);
						MM_CategoryType emm_CategoryType = MM_CategoryType.load(this.getMidContext(), CategoryTypeID);
						String strContent = "类种类 " + emm_CategoryType.getCode() + " ： 分类 "
								+ classification.getUseCode() + " 已经存在";
						throw new Exception(strContent);
					}
				}
				index++;
			}

		}
		// 设置一下表格过滤字符串
		if (!StringUtil.isBlankOrStrNull(m_GirdHeadKey)) {
			filterStr = "CategoryTypeID==" + CategoryTypeID + " && " + "POID" + "=="
					+ doc.getCurrentOID(m_GirdHeadKey);
		}

		// 找到选中分类中的所有的特征
		List<EMM_ClassificationDtl> classificationDtls = MM_Classification.load(this.getMidContext(),
				ParentClassificationtBillDtlID).emm_classificationDtls();
		// A class without characteristic details leaves the table untouched.
		if (classificationDtls == null || 0 == classificationDtls.size()) {
			return;
		}

		// 所选特征明细表中的所有的特征
		List<Long> chs = new ArrayList<Long>();
		// 从分类中获取到特征，然后保持到字符串数组中以便判断是否在类中存在
		List<Long> existChs = new ArrayList<Long>();
		int row;
		// 分类下的特征明细表
		final DataTable chDataTable = doc.getDataTable(CharacteristicFKey);
		List<Integer> listTableRow = new ArrayList<Integer>();
		// These are the rows of the characteristic table that belong to this category type and to
		// the current head grid row. Only these count as already present.
		for (int i = 0; i < chDataTable.size(); i++) {
			if (chDataTable.getLong(i, "CategoryTypeID").equals(CategoryTypeID)
					&& chDataTable.getLong(i, "POID").equals(doc.getCurrentOID(m_GirdHeadKey))) {
				listTableRow.add(i);
			}
		}
		// 开始获取明细表中已有的所有的特征
		if (listTableRow.size() > 0) {
			for (int i = 0; i < listTableRow.size(); i++) {
				if (!chs.contains(chDataTable.getLong(listTableRow.get(i), "CharacteristicID"))) {
					chs.add(chDataTable.getLong(listTableRow.get(i), "CharacteristicID"));
				}
			}
			// A characteristic counts as existing only if the selected class also lists it,
			// checked by loading the class detail by SOID and CharacteristicID.
			for (Long ch : chs) {
				EMM_ClassificationDtl emm_classificationDtl = EMM_ClassificationDtl.loader(this.getMidContext())
						.SOID(ParentClassificationtBillDtlID).CharacteristicID(ch).load();
				if (emm_classificationDtl == null) {
					continue;
				}
				existChs.add(ch);
			}
			// 过滤过的后的数据表明不再集合里面
			if (existChs.size() == 0) {

				// None of the existing rows belong to the chosen class, so every characteristic of
				// the class is appended.
				Long linkID = -1L;
				// 开始赋值到明细表
				for (EMM_ClassificationDtl classificationDtlTemp : classificationDtls) {
					row = doc.appendDetail(CharacteristicFKey);
					linkID = chDataTable.getLong(row, "OID");
					// Each new row is attached to the current classification row, not to the head
					// row used in the row filter above.
					chDataTable.setLong(row, "POID", materialDocOID);
					if (chDataTable.getMetaData().constains("Sequence")) {
						// The table size is read after appendDetail, so the new row gets its
						// 1-based position. For example, 3 rows plus 1 appended gives Sequence 4.
						chDataTable.setInt(row, "Sequence", chDataTable.size());
					}
					doc.setValue("CharacteristicID", linkID, classificationDtlTemp.getCharacteristicID());
				}
			} else {
				// Some characteristics of the class already have rows, so only the missing ones
				// are appended. Running the function again for the same class therefore adds no
				// duplicate rows.
				for (EMM_ClassificationDtl classificationDtlTemp : classificationDtls) {
					if (existChs.contains(classificationDtlTemp.getCharacteristicID())) {
						continue;
					}
					Long linkID = -1L;
					row = doc.appendDetail(CharacteristicFKey);
					linkID = chDataTable.getLong(row, "OID");
					chDataTable.setLong(row, "POID", materialDocOID);
					if (chDataTable.getMetaData().constains("Sequence")) {
						chDataTable.setInt(row, "Sequence", chDataTable.size());
					}
					doc.setValue("CharacteristicID", linkID, classificationDtlTemp.getCharacteristicID());
				}
			}
		} else {
			// 开始赋值到明细表
			for (EMM_ClassificationDtl classificationDtlTemp : classificationDtls) {
				row = doc.appendDetail(CharacteristicFKey);
				Long linkID = -1L;
				linkID = chDataTable.getLong(row, "OID");
				chDataTable.setLong(row, "POID", materialDocOID);
				if (chDataTable.getMetaData().constains("Sequence")) {
					chDataTable.setInt(row, "Sequence", chDataTable.size());
				}
				doc.setValue("CharacteristicID", linkID, classificationDtlTemp.getCharacteristicID());
			}
		}
	}

	// 检查物料是否是可配置对象是否正确
	@FunctionSetValue
	public String checkConfigurableMaterialID(Long MaterialID, Long BaseUnitID, int IsConfigurableMaterial)
			throws Throwable {
		V_Material v_Material = V_Material.parseEntity(this.getMidContext());

		Long CurrentMaterialID = MaterialID;

		// 如果物料为0，则不给予提示
		if (CurrentMaterialID <= 0L) {
			return "";
		}

		// 可配置对象的物料必须是当前物料(物料可配置标识被勾选)
		if ((IsConfigurableMaterial == 1) && !(CurrentMaterialID.equals(v_Material.getID()))) {
			return "你必须输入当前物料作为可配置物料";
		}

		// 验证单位
		BK_Material consumptionMaterial = BK_Material.load(this.getMidContext(), CurrentMaterialID);
		Long configurableMaterialBaseUnitID = consumptionMaterial.getBaseUnitID();
		if (!(BaseUnitID.equals(configurableMaterialBaseUnitID))) {
			return "你分配的标准产品有不同的基准单位";
		}
		return "";
	}

	// 检查非工厂间的明细表中的物料计划版本
	@FunctionSetValue
	public void getConfigurationVariablesData2(Long MRPAreaID, int isDataVariant, String MZ_MaterialPlantKey)
			throws Throwable {
		// 主表物料
		V_Material v_Material = V_Material.parseEntity(this.getMidContext());
		// 取文档
		RichDocument doc = getDocument();

		List<EPP_Mtl_CharValueAssignment> charValueAssignments = v_Material.epp_mtl_CharValueAssignments();

		// Standard characteristics are copied only when the data variant is set and no
		// characteristic value assignments exist yet. In every other case the identify flag is set
		// instead.
		if (isDataVariant > 0) {
			if (charValueAssignments.size() == 0) {
				// 执行标准特征的复制功能
				loadStandardCharacteristics(MRPAreaID, "EPP_Mtl_CharValueAssignment", MZ_MaterialPlantKey);
				return;
			}
		}

		doc.setHeadFieldValue("Data2_ConfigVaridentify", 1);
		return;
	}

	// 工厂间的明细表，切换复制配置profile
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void copyAcrossFactoryConfiguration(Long IyMaterialID, Long MaterialConfigProfileID) throws Throwable {
		V_Material v_Material = V_Material.parseEntity(this.getMidContext());
		// 表头
		RichDocument doc = getDocument();
		DataTable CharacteristicTable = doc.getDataTable("EPP_Mtl_Plant_ConfigVar");
		int i = 0;
		List<EPP_Mtl_Plant_ConfigVar> baseList = v_Material.epp_mtl_Plant_ConfigVars("PlantID",
				v_Material.getMRP3_PlantID());
		// Copying happens only when a profile is chosen and the MRP3 plant has no configuration
		// rows yet. Otherwise the call does nothing.
		if (MaterialConfigProfileID > 0 && baseList.size() == 0) {
			Integer IsConfigurableMaterial = TypeConvertor
					.toInteger(doc.getHeadFieldValue("IsConfigurableMaterial"));
			// 获取表头上的基准单位
			Long ExchangeUnitID = TypeConvertor.toLong(doc.getHeadFieldValue("BaseUnitID"));

			// 调用可配置对象物料的判断
			checkConfigurableMaterial(IsConfigurableMaterial);
			// The message strings returned by both checks are not inspected here. Only exceptions
			// thrown by them stop the copy.
			checkConfigurableMaterialID(IyMaterialID, ExchangeUnitID, IsConfigurableMaterial);

			List<EPP_Mtl_CharValueAssignment> CharValueAssignments = v_Material.epp_mtl_CharValueAssignments();

			// These header values are stored before the empty-assignment return, so they are kept
			// even when nothing is copied.
			doc.setHeadFieldValue("MRP3_ConfigurableMaterialID", IyMaterialID);
			doc.setHeadFieldValue("MaterialConfigProfileID", MaterialConfigProfileID);

			if (CharValueAssignments == null || CharValueAssignments.size() == 0) {
				return;
			}

			// 赋值到分配特征单据明细表
			for (EPP_Mtl_CharValueAssignment ccTemp : CharValueAssignments) {
				i = doc.appendDetail("EPP_Mtl_Plant_ConfigVar");
				// setValue is addressed by bookmark, so the appended row index is converted first.
				int rowIndex = CharacteristicTable.getBookmark(i);
				// 分类
				doc.setValue("MRP3_Characteristic_ParentBillDtlID", rowIndex,
						ccTemp.getClassificationBillDtlID());
				doc.setValue("MRP3_CategoryTypeID", rowIndex, ccTemp.getCategoryTypeID());
				doc.setValue("MRP3_ParentClassificationID", rowIndex, ccTemp.getClassificationID());
				doc.setValue("MRP3_CharacteristicID", rowIndex, ccTemp.getCharacteristicID());
				doc.setValue("MRP3_CharacteristicValue", rowIndex, ccTemp.getCharacteristicValue());
				doc.setValue("IsAdd", rowIndex, ccTemp.getIsAdd());
			}
			doc.setHeadFieldValue("MRP3_Variant", 1);
			// The table is flagged dirty so that the rows filled through setValue are treated as
			// changed.
			this.getDocument().addDirtyTableFlag("EPP_Mtl_Plant_ConfigVar");
			return;
		}
		return;
	}

	@FunctionSetValue
	public void getConfigurationVariablesMRP3(Long IyMaterialID, Long MaterialConfigProfileID, String key)
			throws Throwable {
		V_Material v_Material = V_Material.parseEntity(this.getMidContext());

		List<EPP_Mtl_Plant_ConfigVar> baseList = v_Material.epp_mtl_Plant_ConfigVars("PlantID",
				v_Material.getMRP3_PlantID());
		// As for Data2, standard characteristics are loaded only for a chosen profile and a plant
		// without configuration rows. Otherwise only the identify flag is set.
		if (MaterialConfigProfileID > 0 && baseList.size() == 0) {
			loadStandardCharacteristics(IyMaterialID, "EMM_Mtl_Characteristic", key);
			return;
		} else {
			RichDocument doc = getDocument();
			doc.setHeadFieldValue("MRP3_ConfigVaridentify", 1);
		}
		return;
	}

	@FunctionSetValue
	public void getConfigurationPlanVariablesMRP3(Long IyMaterialID, int isDefaultWBS, String key) throws Throwable {
		V_Material v_Material = V_Material.parseEntity(this.getMidContext());

		List<EPP_Mtl_Plant_ConfigPlanVar> baseList = v_Material.epp_mtl_Plant_ConfigPlanVars("PlantID",
				v_Material.getMRP3_PlantID());
		// The same rule applies to plan variants, driven by isDefaultWBS. The identify flag is
		// written to the entity instead of the head field.
		if (isDefaultWBS > 0 && baseList.size() == 0) {
			loadStandardCharacteristics(IyMaterialID, "EMM_Mtl_Characteristic", key);
			return;
		} else {
			v_Material.setMRP3_PlanConfigVaridentify(1);
		}
		return;
	}

	@FunctionSetValue
	public String checkConfigurableMaterial(int flag) throws Throwable {
		V_Material v_Material = V_Material.parseEntity(this.getMidContext());
		RichDocument doc = this.getDocument();
		List<EPP_MaterialConfigProfile> mtlConfigProfiles = EPP_MaterialConfigProfile.loader(this.getMidContext())
				.MaterialID(v_Material.getOID()).loadList();
		List<BK_Material> baseList = BK_Material.loader(this.getMidContext())
				.CrossConfigMaterialID(v_Material.getID()).loadList();
		List<EGS_Material_Plant> plantList = EGS_Material_Plant.loader(this.getMidContext())
				.MRP3_ConfigurableMaterialID(v_Material.getID()).loadList();

		// A null list is treated as "no rows". If any of the three lookups returns a list, the
		// material is referenced as configurable, and cancelling (flag 0) is refused.
		if ((mtlConfigProfiles == null) && (baseList == null) && (plantList == null)) {
		} else {
			// 表明要执行的是取消操作
			if (flag == 0) {
				return "不能取消“物料是可配置的”标识";
			}
		}
		int IsConfigurableMaterial = TypeConvertor.toInteger(doc.getHeadFieldValue("Data2_Variant"));
		// 获取抬头物料号
		Long IPMaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("CrossConfigMaterialID"));
		// 获取MRP3视图可配置物料
		Long MRPMaterials = TypeConvertor.toLong(doc.getHeadFieldValue("MRP3_ConfigurableMaterialID"));
		// 获取物料的工厂明细
		List<EGS_Material_Plant> matPlant = EGS_Material_Plant.loader(this.getMidContext())
				.SOID(v_Material.getID()).loadList();

		Long configurableMaterial = null;
		// 遍历工厂间明细表
		if (matPlant != null) {
			for (EGS_Material_Plant plant : matPlant) {
				// 获取当前操作的物料，遍历明细表可配置物料
				configurableMaterial = plant.getMRP3_ConfigurableMaterialID();
				// When cancelling, the flag is refused if the material is its own cross-plant
				// configurable material with Data2_Variant set, or if any plant row points to it
				// as the MRP3 configurable material.
				if (flag == 0) {
					if (((IPMaterialID.equals(v_Material.getID())) && (IsConfigurableMaterial == 1))
							|| (configurableMaterial.equals(v_Material.getID()))) {
						return "不能取消“物料是可配置的”标识";
					}
				} else if (flag == 1) {
					if ((!(IPMaterialID.equals(v_Material.getID())) && (IPMaterialID > 0)
							&& (IsConfigurableMaterial == 1))
							|| (!(configurableMaterial.equals(v_Material.getID())) && (configurableMaterial > 0))) {
						return "不能设置这种物料的“物料是可配置的”标识";
					}
				}
			}
		}

		// 获取MRP3视图的当前视图可配置对象物料是否依赖关系
		int MRP3_Variant = TypeConvertor.toInteger(doc.getHeadFieldValue("MRP3_Variant"));
		int MRP3_PlanVariant = TypeConvertor.toInteger(doc.getHeadFieldValue("MRP3_PlanVariant"));

		// The same rule is applied to the header MRP3 configurable material, but only when one of
		// the three variant flags is 1.
		if (flag == 1) {
			if ((IsConfigurableMaterial == 1) || (MRP3_Variant == 1) || (MRP3_PlanVariant == 1)) {
				if ((!(IPMaterialID.equals(v_Material.getID())) && (IPMaterialID > 0))
						|| (!(MRPMaterials.equals(v_Material.getID())) && (MRPMaterials > 0))) {
					return "不能设置这种物料的“物料是可配置的”标识";
				}
			}
		}
		return "";
	}

	// 检查非工厂间的表体特征值
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkMaterialCharacteristicValueData2(String materialConfigProfileKey)
			throws Throwable {
		RichDocument doc = getDocument();
		V_Material v_Material = V_Material.parseEntity(this.getMidContext());
		// All three checks share one rule: no current row or no characteristic means no message.
		// The last argument false is passed unchanged to the validator.
		Long lineOID_CharacteristicValue = this.getDocument().getCurrentOID("EPP_Mtl_Plant_ConfigVar");
		// 如果明细表不存在，下面的效验自然也不进行
		if (lineOID_CharacteristicValue <= 0) {
			return "";
		}

		Long characteristicID = v_Material.getData2_CharacteristicID(lineOID_CharacteristicValue);

		// 如果特征id为空，则不进行下面的效验
		if (characteristicID <= 0L) {
			return "";
		}

		String characteristicValue = v_Material.getData2_CharacteristicValue(lineOID_CharacteristicValue);
		Long ParentMaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("CrossConfigMaterialID"));
		return validateBatchCharacteristic(v_Material.getData2_ParentClassificationID(lineOID_CharacteristicValue),
				characteristicID, characteristicValue, ParentMaterialID, false, materialConfigProfileKey);
	}

	@FunctionSetValue
	public String checkMaterialCharacteristicValueMRP3(String materialConfigProfileKey)
			throws Throwable {
		RichDocument doc = getDocument();
		V_Material v_Material = V_Material.parseEntity(this.getMidContext());
		Long lineOID_CharacteristicValue = this.getDocument().getCurrentOID("EPP_Mtl_Plant_ConfigVar");
		// 如果明细表不存在，下面的效验自然也不进行
		if (lineOID_CharacteristicValue <= 0) {
			return "";
		}

		Long characteristicID = v_Material.getMRP3_CharacteristicID(lineOID_CharacteristicValue);

		if (characteristicID <= 0) {
			return "";
		}
		String characteristicValue = v_Material.getMRP3_CharacteristicValue(lineOID_CharacteristicValue);
		Long ParentMaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("MRP3_ConfigurableMaterialID"));

		return validateBatchCharacteristic(v_Material.getMRP3_ParentClassificationID(lineOID_CharacteristicValue),
				characteristicID, characteristicValue, ParentMaterialID, false, materialConfigProfileKey);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkMaterialPlanCharacteristicValueMRP3(String materialConfigProfileKey)
			throws Throwable {
		RichDocument doc = getDocument();
		V_Material v_Material = V_Material.parseEntity(this.getMidContext());
		// 计划版本明细表
		Long lineOID_CharacteristicValue = this.getDocument().getCurrentOID("EPP_Mtl_Plant_ConfigPlanVar");
		// 如果明细表不存在，下面的效验自然也不进行
		if (lineOID_CharacteristicValue <= 0) {
			return "";
		}

		Long characteristicID = v_Material.getMRP3_PlanCharacteristicID(lineOID_CharacteristicValue);

		if (characteristicID <= 0) {
			return "";
		}
		String characteristicValue = v_Material.getMRP3_PlanCharacteristicValue(lineOID_CharacteristicValue);
		Long ParentMaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("MRP3_ConfigurableMaterialID"));
		return validateBatchCharacteristic(v_Material.getMRP3_PlanParentClassificationID(lineOID_CharacteristicValue),
				characteristicID, characteristicValue, ParentMaterialID, false, materialConfigProfileKey);
	}

	public String getDefaultCharacteristicValue(Long paramID, Long classificationID, Long BatchCharacteristicID)
			throws Throwable {
		// "_" is returned when any of the three IDs is not positive, without loading anything.
		String defaultValue = "_";
		if (paramID <= 0 || classificationID <= 0 || BatchCharacteristicID <= 0) {
			return defaultValue;
		}
		MM_Classification classification = MM_Classification.load(this.getMidContext(), classificationID);
		MM_Characteristic characteristic = MM_Characteristic.load(this.getMidContext(), BatchCharacteristicID);

		defaultValue = resolveCharacteristicValue(paramID, classification, characteristic);
		return defaultValue;

	}

	// 更新物料的配置文件状态
	@FunctionSetValue
	public void updateMaterialConfigProfileStatus() throws Throwable {
		RichDocument doc = this.getDocument();
		Long materialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
		Long ClassTypeID = TypeConvertor.toLong(doc.getHeadFieldValue("ClassTypeID"));
		// 配置文件状态
		int status = TypeConvertor.toInteger(doc.getHeadFieldValue("ConfigurationProfileStatus"));
		if (materialID > 0 && ClassTypeID > 0) {
			// Releasing the profile (status 1) requires the material to have classes of this
			// category type. If not, the user is alerted and the status is set back to 2.
			if (status == 1) {
				// 获取物料下的分配类型
				List<EMM_Mtl_ClassificationIn> classificationList = EMM_Mtl_ClassificationIn
						.loader(this.getMidContext()).CategoryTypeID(ClassTypeID).SOID(materialID).loadList();
				if (classificationList == null) {
					MM_CategoryType emm_CategoryType = MM_CategoryType.load(this.getMidContext(), ClassTypeID);
					String strContent = "不能发布参数文件, 直至分配类种类 " + emm_CategoryType.getCode() + " 的类";
					doc.appendUICommand(new UICommand("Alert", strContent));
					doc.setHeadFieldValue("ConfigurationProfileStatus", 2);
				}
			}
		}
	}

	// 检查分类中是否有已经分配的特征值，如果有，则不能删除
	@FunctionSetValue
	public void checkDeleteMaterialClassification(Long ClassificationBillDtlID) throws Throwable {
		Long ma_id = V_Material.parseEntity(this.getMidContext()).getID();

		// 如果物料或分类ID为0，则效验已经没有意义；
		if (ma_id <= 0 || ClassificationBillDtlID <= 0) {
			return;
		}

		// 从分配特征中效验
		List<EPP_Mtl_CharValueAssignment> assignment = EPP_Mtl_CharValueAssignment.loader(this.getMidContext())
				.MaterialID(ma_id).ClassificationBillDtlID(ClassificationBillDtlID).loadList();
		// Any assignment, configuration variant or plan variant row that uses this classification
		// row blocks its removal. The checks run in that order, and the first hit throws.
		if (assignment != null) {
			throw new Exception("分配不能被删除");
		}

		List<EPP_Mtl_Plant_ConfigVar> config = EPP_Mtl_Plant_ConfigVar.loader(this.getMidContext()).MaterialID(ma_id)
				.ClassificationBillDtlID(ClassificationBillDtlID).loadList();
		if (config != null) {
			throw new Exception("分配不能被删除");
		}
		List<EPP_Mtl_Plant_ConfigPlanVar> configPlan = EPP_Mtl_Plant_ConfigPlanVar.loader(this.getMidContext())
				.MaterialID(ma_id).ClassificationBillDtlID(ClassificationBillDtlID).loadList();
		if (configPlan != null) {
			throw new Exception("分配不能被删除");
		}
	}

}
