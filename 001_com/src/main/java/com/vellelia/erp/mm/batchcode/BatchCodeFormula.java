package com.vellelia.erp.mm.batchcode;
import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.integration.function.ExFunction;
import com.vellelia.erp.basis.unit.UnitChanges;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_AllocateHead;
import com.vellelia.erp.billentity.EMM_AllocateSDSearchProcedure;
import com.vellelia.erp.billentity.EMM_BatchCodeNumber;
import com.vellelia.erp.billentity.EMM_BatchLevel;
import com.vellelia.erp.billentity.EMM_BatchNumberAssignment;
import com.vellelia.erp.billentity.EMM_BatchOutboundSequence;
import com.vellelia.erp.billentity.EMM_BatchPlantData;
import com.vellelia.erp.billentity.EMM_BatchStatusManagement;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData_Loader;
import com.vellelia.erp.billentity.EMM_BillCharacteristic2;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_CharSortSequenceDtl;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_Classification;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_MateralBatchCodeSplit;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_MaterialStorage_Loader;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_MoveType_StockType;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassType;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EMM_PickingList;
import com.vellelia.erp.billentity.EMM_PlantNBatchInitStatus;
import com.vellelia.erp.billentity.EMM_SetAllowNegativeStocks;
import com.vellelia.erp.billentity.EMM_SetAllowNegativeStocksDtl;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid;
import com.vellelia.erp.billentity.EPP_MaterialConfigProfile;
import com.vellelia.erp.billentity.EPP_Mtl_CharValueAssignment;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigPlanVar;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigVar;
import com.vellelia.erp.billentity.EPP_ProductionReceiptDtl;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.ESD_AssignItemCategories;
import com.vellelia.erp.billentity.ESD_ItemCategoryUsage;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;
import com.vellelia.erp.billentity.MM_ActivateBatchSpecificMaterialUnitofMeasure;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_BatchLevel;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_CharacteristicLimitValues;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_ConversionReport;
import com.vellelia.erp.billentity.MM_ConversionReportgrid0_NODB;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PhysicalInventory;
import com.vellelia.erp.billentity.MM_PickingList;
import com.vellelia.erp.billentity.MM_SetAllowNegativeStocks;
import com.vellelia.erp.billentity.MM_SortSequence;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.billentity.PP_Dependency;
import com.vellelia.erp.billentity.PP_DependencyStatus;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductionReceipt;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.SD_DeliveryBillingType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.pp.vc.VariantConfigurationFormula;
import com.vellelia.erp.sd.function.OutboundDeliveryFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

public class BatchCodeFormula extends EntityContextAction {

	private static final String msgSuffix = ")重复...";
	/**
	 * This is the separator joined between classification, characteristic and material or value to
	 * form composite keys. A value that contained this text would make two keys collide.
	 */
	private static final String splitFlag = "1067289277@@ May god bless this string does not appear repeatedly";

	public BatchCodeFormula(RichDocumentContext context) {
		super(context);
	}

	private Map<String, MM_BatchCode> batchCodeMap = new HashMap<>();
	private Map<String, BigDecimal> rateMap = new HashMap<>();
	private static final String Code = "Code";
	private static final String Name = "Name";
	private static final String ConversionType = "ConversionType";
	private static final String _AllowChange = "_AllowChange";
	private static final String _DialogBatchDeterm = "_DialogBatchDeterm";
	private static final String _BatchNoSplitNum = "_BatchNoSplitNum";
	private static final String _UnDeliveryQuantity = "_UnDeliveryQuantity";
	static final String cMakeAutomaticBatchCode = "MakeAutomaticBatchCode";
	private Map<String, MM_BatchCode> batchCodeCache = new HashMap<String, MM_BatchCode>();
	private Map<String, BigDecimal> batchQuantities = new HashMap<String, BigDecimal>();
	// 按键缓存的批次号
	private Map<String, MM_BatchCode> batchCodes = new HashMap<>();
	/**
	 * Quantity already allocated per plant, material and batch key. A present entry is subtracted
	 * from the stock balance before the batch is considered.
	 */
	private Map<String, BigDecimal> batchQuantityMap =  new HashMap<String,BigDecimal>();
	private Map<String, BigDecimal> valueMap = new HashMap<>();
	//保存批次参数
	private Map<String, MM_BatchCode> batchMap = new HashMap<String, MM_BatchCode>();
	//保存单据中，某个批次的交货量和物料凭证中发货方向为出的数量
	private Map<String, BigDecimal> quantityMap = new HashMap<String, BigDecimal>();

	public boolean isEmptyBatchCode(String batchCode) {
		return BatchCodeUtils.isEmptyBatchCode(batchCode);
	}

	public boolean activateBatchSpecificMaterialUnitofMeasure() throws Throwable {
		// Active only when a row with Active set to 1 exists.
		MM_ActivateBatchSpecificMaterialUnitofMeasure head = MM_ActivateBatchSpecificMaterialUnitofMeasure.loader(getMidContext()).Active(1).load();

		return head != null;
	}

	public int getBatchStatusManagementActiveStatus(Long plantID) throws Throwable {
		EMM_BatchStatusManagement head = EMM_BatchStatusManagement.loader(_context).load();
		int batchLevel = getBatchLevel();
		// Returns 0 when there is no configuration row, when the stored status is 0, or when batch
		// level is 0 and no plant is given.
		if (head == null || head.getBatchManagementStatus_Old() == 0 || (batchLevel == 0 && plantID <= 0))
			return 0;

		// At batch level 0 the plant's own setting is used. At any other level the global setting
		// applies.
		if (batchLevel == 0 && plantID > 0)
			return BK_Plant.load(_context, plantID).getBatchStatusManagement_Old();
		else
			return head.getBatchManagementStatus_Old();
	}

	/**
	 * 获取批次级别
	 * 
	 * @return 批次级别
	 * @throws Throwable
	 */
	public int getBatchLevel() throws Throwable {
		return getBatchLevel(false);
	}

	/**
	 * 获取批次级别
	 * 
	 * @param isOld
	 *            true:取原批次级别 false:取当前批次级别
	 * @return 批次级别
	 * @throws Throwable
	 */
	public int getBatchLevel(Boolean isOld) throws Throwable {
		// With no batch level row, the level counts as 0.
		EMM_BatchLevel head = EMM_BatchLevel.loader(_context).load();
		if (head == null) {
			return 0;
		} else if (!isOld) {
			return head.getBatchLevel();
		} else
			return head.getBatchLevel_Old();
	}

	/**
	 * 按批次级别取分类类型（级别为0时取022，否则取023），再获取物料在该分类类型下的分类ID
	 */
	public Long getClassificationID4Batch(Long materialID) throws Throwable {
		if (materialID <= 0) {
			return 0L;
		}
		MM_CategoryType cType = null;
		EMM_Mtl_ClassificationIn classIn = null;
		if (this.getBatchLevel() == 0) {
			cType = MM_CategoryType.loader(getMidContext()).Code("022").load();
		} else {
			cType = MM_CategoryType.loader(getMidContext()).Code("023").load();
		}
		// A category type that is not allowed means no classification, whatever the material has.
		if (cType.getAllow() == 0) {
			return 0L;
		}
		classIn = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materialID).CategoryTypeID(cType.getID()).load();
		if (null == classIn) {
			return 0L;
		} else {
			return classIn.getMM_ClassificationID();
		}
	}

	/**
	 * 是否需要将需要录入批次特性　进行显示
	 */
	public boolean needBatchCodeInfo(Long plantID, Long materialID, Long moveTypeID, int direction) throws Throwable {
		if (materialID <= 0 || moveTypeID <= 0 || !materialIsBatchManagement(plantID, materialID)) {
			return false;
		}

		EMM_MoveType head = EMM_MoveType.load(getMidContext(), moveTypeID);
		String moveCode = head.getCode();
		// Movement type 121 never asks for batch data.
		if (moveCode.equalsIgnoreCase("121")) {
			return false;
		}
		// For these codes batch data is asked only when the direction is not -1. For 104 and 108
		// it is asked only when the direction is not 1.
		if ((moveCode.equalsIgnoreCase("103") || moveCode.equalsIgnoreCase("107")) && direction == -1) {
			return false;
		}
		if ((moveCode.equalsIgnoreCase("104") || moveCode.equalsIgnoreCase("108")) && direction == 1) {
			return false;
		}
		// The first stock-type row for this movement type and direction decides. Having no such
		// row is an error, not a false result.
		List<EMM_MoveType_StockType> headList = EMM_MoveType_StockType.loader(getMidContext()).SOID(head.getSOID()).BillDirection(direction).loadList();
		if (headList != null && headList.size() > 0) {
			if (headList.get(0).getBatchCodeConfirm() == 0) {
				return false;
			}
		} else {
			throw new Exception("移动类型不存在,库存类型明细为空。移动类型：" + moveCode);
		}
		return true;
	}

	/**
	 * 是否需要将需要录入批次特性　进行显示
	 */
	public boolean needBatchCodeInfo(Long plantID, Long materialID, Long moveTypeID) throws Throwable {
		// This overload takes the direction from the movement type itself.
		if (materialID <= 0 || moveTypeID <= 0) {
			return false;
		}
		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), moveTypeID);
		return needBatchCodeInfo(plantID, materialID, moveTypeID, moveType.getDirection());
	}

	/**
	 * 根据销售组织、分销渠道、事业部、销售凭证类型 找到查询过程ID 0
	 */
	@FunctionSetValue
	public Long searchProcedureIDforSaleBill() throws Throwable {
		SD_OutboundDelivery deliveryBill = SD_OutboundDelivery.parseEntity(this.getMidContext());
		ESD_OutboundDeliveryHead deliveryHead = deliveryBill.esd_outboundDeliveryHead();
		Long saleOrgID = deliveryHead.getSaleOrganizationID();
		Long distributionID = deliveryHead.getDistributionChannelID();
		Long divisionID = deliveryHead.getDivisionID();
		Long salesDocumentTypeID = deliveryBill.getSalesDocumentTypesID();
		// A delivery with no sales document type falls back to the default type of its billing
		// type.
		if (salesDocumentTypeID <= 0) {
			Long billingTypeID = deliveryBill.getDeliveryBillingTypeID();
			salesDocumentTypeID = SD_DeliveryBillingType.load(this.getMidContext(), billingTypeID).getDefaultSalesDocumentTypesID();
		}
		// All four keys must match one search procedure row. Otherwise the result is 0.
		EMM_AllocateSDSearchProcedure head = EMM_AllocateSDSearchProcedure.loader(getMidContext()).SaleOrganizationID(saleOrgID).DistributionChannelID(distributionID).DivisionID(divisionID).SalesDocumentTypesID(salesDocumentTypeID).load();
		if (head == null) {
			return 0L;
		}
		return head.getSearchProcedureID();
	}

	/**
	 * 库存转储 根据移动类型，特殊库存标识 获取查询过程 0
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long searchProcedureIDforAllocate() throws Throwable {
		MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());
		EMM_AllocateHead allocateHead = allocate.emm_allocateHead();
		Long moveTypeID = allocateHead.getMoveTypeID();
		String specialIdentity = allocateHead.getSpecialIdentity();
		return searchProcedureID4MM(moveTypeID, specialIdentity);
	}

	/**
	 * 批量录入物料凭证 根据移动类型，特殊库存标识 获取查询过程 0
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long searchProcedureIDforMaterialDocument() throws Throwable {
		MM_MSEG mmMseg = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> materialDocumentList = mmMseg.emm_materialDocuments();
		// Only the first row's movement type and special stock identity are used. The document
		// must have at least one row.
		Long moveTypeID = materialDocumentList.get(0).getMoveTypeID();
		String specialIdentity = materialDocumentList.get(0).getSpecialIdentity();
		return searchProcedureID4MM(moveTypeID, specialIdentity);
	}

	/**
	 * 根据移动类型，特殊库存标识 获取查询过程 0
	 */
	public Long searchProcedureID4MM(Long moveTypeID, String specialIdentity) throws Throwable {
		EMM_FieldSelection head = EMM_FieldSelection.loader(getMidContext()).SOID(moveTypeID).SpecialIdentity(specialIdentity).load();
		if (head == null) {
			return 0L;
		}
		return head.getSearchprocedure();
	}

	/**
	 * 根据分类、特性获取默认值
	 */
	public String getDefaultCharacteristicValue(Long classificationID, Long characteristicID) throws Throwable {
		// A missing characteristic yields "_" rather than a lookup.
		if (characteristicID <= 0) {
			return "_";
		}
		MM_Classification classification = MM_Classification.load(this.getMidContext(), classificationID);
		MM_Characteristic characteristic = MM_Characteristic.load(this.getMidContext(), characteristicID);
		return BatchCodeUtils.getDefaultCharacteristicValue(classification, characteristic);
	}

	/**
	 * 获取物料特定单位的转换比
	 */
	public BigDecimal getBatchSpecificUnitRates(Long plantID, Long materialID, Long unitID, String batchCode) throws Throwable {
		EGS_Material_UnitPerPro unitPer = EGS_Material_UnitPerPro.loader(this.getMidContext()).SOID(materialID).Unit(unitID).load();
		// Without a batch-specific row for this unit, the rate is 1.
		if (unitPer == null)
			return BigDecimal.ONE;
		List<EMM_BillCharacteristic> batchCodeChars = BatchCodeFormula.this.getBatchCodeData(plantID, materialID.longValue(), batchCode).emm_billCharacteristics();
		// The batch must carry the unit's characteristic, because get(0) throws when the filter
		// finds none.
		EMM_BillCharacteristic batchcodeUnitChar = EntityUtil.filter(batchCodeChars, "CharacteristicID", unitPer.getUnitCharacteristicID()).get(0);
		BigDecimal rate = resolveUnitRate(unitPer, batchcodeUnitChar.getCharacteristicValue());
		return rate;
	}

	/**
	 * 判断物料特定单位有效性（标准单位返回false）
	 */
	public boolean isBatchSpecificUnit(Long plantID, Long materialID, Long unitID) throws Throwable {
		if (materialID <= 0 || unitID <= 0) {
			return false;
		}
		if (!materialIsBatchManagement(plantID, materialID)) {
			return false;
		}
		// Only a unit that has its own per-unit row for the material counts as batch-specific.
		// Standard units fall through to false.
		boolean result = EGS_Material_UnitPerPro.loader(getMidContext()).SOID(materialID).Unit(unitID).load() != null;
		if (!result) {
			return false;// 标准单位 or 非批次特定单位
		}
		return true;
	}

	public UnitChanges getUnitChanges(String billType, Long billKey, Long deliveryBillID, Long saleOrderID) throws Throwable {
		if (billKey <= 0) {
			return null;
		}
		UnitChanges changes = null;
		// A sales invoice takes its units from its delivery when it has one, otherwise from its
		// sales order. If that ID is 0 or less, the recursive call returns null.
		if (billType.equalsIgnoreCase("SD_SalesInvoice")) {
			Long billKey1 = null;
			String docTypeKey = "";
			if (deliveryBillID > 0) {
				docTypeKey = "SD_OutboundDelivery";
				billKey1 = deliveryBillID;
			} else {
				docTypeKey = "SD_SaleOrder";
				billKey1 = saleOrderID;
			}
			changes = getUnitChanges(docTypeKey, billKey1, deliveryBillID, saleOrderID);
		} else if (billType.equalsIgnoreCase("SD_SaleOrder")) {
			changes = loadUnitChanges(billKey);
		} else if (billType.equalsIgnoreCase("SD_OutboundDelivery")) {
			changes = buildDeliveryUnitChanges(billKey);

		} else if (billType.equalsIgnoreCase("MM_GoodsReceipt")) {
			changes = buildMaterialDocUnitChanges(billKey);
		} else if (billType.equalsIgnoreCase("MM_PurchaseOrder")) {
			changes = buildPurchaseOrderUnitChanges(billKey);
		}
		// Bill types not listed here give null.
		return changes;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setCharacteristicValueText() throws Throwable {
		String characteristicValueText = "";
		MM_BatchCode batchcode = MM_BatchCode.parseEntity(this.getMidContext());
		List<EMM_BillCharacteristic> billChars = batchcode.emm_billCharacteristics();

		if (billChars == null || billChars.size() == 0) {
			batchcode.setCharacteristicValueText(characteristicValueText);
			return;
		}

		List<String> charIDFilter = new ArrayList<String>();
		for (EMM_BillCharacteristic billChar : billChars) {
			Boolean flag = true;
			Long characteristicID = billChar.getCharacteristicID();
			EMM_Characteristic characteristic = null;
			if (characteristicID <= 0) {
				continue;
			}
			characteristic = EMM_Characteristic.load(getMidContext(), characteristicID);
			// Codes are tracked so that only the first occurrence of a characteristic carries its
			// code and name in the text. Later rows with the same code are rendered as
			// continuations.
			if (!charIDFilter.contains(characteristic.getCode())) {
				charIDFilter.add(characteristic.getCode());
			} else {
				flag = false;
			}
			String characteristicName = characteristic.getCode() + " " + characteristic.getName();
			String innerFormat = characteristicName + "(%s)\t";
			String charValue = billChar.getCharacteristicValue();

			String charNameField = characteristic.getFieldName();
			String captionTable = characteristic.getTableName();
			captionTable = getItemKeyByField(captionTable, charNameField);

			// When the characteristic maps to a dictionary table, the stored value is read as an
			// item ID and shown as "code name". IDs of zero or less get no lookup.
			if (!StringUtil.isBlankOrNull(captionTable)) {
				Long resultValue = TypeConvertor.toLong(charValue);
				String resultCode = "";
				String resultName = "";
				if (resultValue > 0) {
					// 取字典
					Item item = getMidContext().getDicItem(captionTable, resultValue);
					// 取代码和名称
					resultCode = TypeConvertor.toString(item.getValue(Code));
					resultName = TypeConvertor.toString(item.getValue(Name));
				}
				charValue = resultCode + " " + resultName;
			}
			if (StringUtil.isBlankOrNull(charValue)) {
				// An empty value is shown as "_", the same placeholder used for an empty batch
				// code elsewhere in this class.
				charValue = "_";
			}
			String firstPart = String.format(innerFormat, charValue);
			if (!flag) {
				// A repeated characteristic code keeps only the value part, marked with "||". For
				// example, code C01 named Color with values red then blue gives "C01
				// Color(red)\t|| (blue)\t". Its format string is "C01 Color(%s)\t", and cutting
				// "C01 Color" off the second entry leaves "(blue)\t".
				firstPart = "|| " + firstPart.substring(characteristicName.length());
			}
			characteristicValueText += firstPart;
		}
		batchcode.setCharacteristicValueText(characteristicValueText);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void appendCharacteristicValue2BatchCode4GoodsReceipt() throws Throwable {
		MM_GoodsReceipt gr = MM_GoodsReceipt.parseEntity(this.getMidContext());
		List<EMM_GoodsReceiptDtl> details = gr.emm_goodsReceiptDtls();

		for (EMM_GoodsReceiptDtl detail : details) {
			Long detailOID = detail.getOID();
			List<EMM_BillCharacteristic> batchCodeChars = gr.emm_billCharacteristics("POID", detailOID);
			Long plantID = detail.getPlantID();
			Long materialID = detail.getMaterialID();
			int direction = detail.getDirection();
			fillCharacteristicValues(batchCodeChars, plantID, materialID, direction, detail.rst, gr.getDataTable("EMM_GoodsReceipt"), detail.getBookMark(), false);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void appendCharacteristicValue2BatchCode() throws Throwable {
		MM_MSEG materialDocument = MM_MSEG.parseEntity(this.getMidContext());
		Long plantID;
		Long materialID;
		EMM_MaterialDocumentHead head = materialDocument.emm_materialDocumentHead();
		List<EMM_MaterialDocument> documents = materialDocument.emm_materialDocuments();

		for (EMM_MaterialDocument document : documents) {
			// This keeps receipt-sourced lines from having characteristics appended twice, since
			// goods receipt has its own method for them.
			if (document.getSrcGRBillID() > 0L) { // 来源于收货单的行不在此处添加批次特性
				continue;
			}
			Long documentOID = document.getOID();
			List<EMM_BillCharacteristic> batchCodeChars = materialDocument.emm_billCharacteristics("POID", documentOID);
			plantID = document.getPlantID();
			materialID = document.getMaterialID();
			int direction = document.getDirection();
			fillCharacteristicValues(batchCodeChars, plantID, materialID, direction, document.rst, head.rst, document.getBookMark(), false);
		}
	}

	/**
	 * 处理压缩批次特性：删除落在同一特性其他值范围内的未登记值
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void processCharacteristicValue4BatchCode() throws Throwable {

		// 分类ID+特性ID+物料ID -> 已登记的特性值列表
		Map<String, List<String>> valueMap = new HashMap<String, List<String>>();

		MM_BatchCode batchCode = MM_BatchCode.parseEntity(this.getMidContext());

		// 特性列表
		List<EMM_BillCharacteristic> batchCharacteristics = batchCode.emm_billCharacteristics();

		for (EMM_BillCharacteristic batchCharacteristic : batchCharacteristics) {
			Long characteristicID = batchCharacteristic.getCharacteristicID();
			if (characteristicID <= 0) {
				continue;
			}
			MM_Characteristic characteristic = MM_Characteristic.load(getMidContext(), characteristicID);
			// Only characteristics that allow both multiple values and interval values take part
			// in pruning.
			if (characteristic.getMultipleValues() == 0 || characteristic.getIntervalValues() == 0) {
				continue;
			}

			String characteristicValue = batchCharacteristic.getCharacteristicValue();
			List<EMM_BillCharacteristic> batchCharGroup = EntityUtil.filter(batchCode.emm_billCharacteristics(), "CharacteristicID", characteristicID);
			// A characteristic with a single row has nothing to be compared against.
			if (batchCharGroup.size() <= 1) {
				continue;
			}

			List<String> registeredValueList = null;
			// 分类ID+特性ID+物料ID
			String valueObjKey = batchCharacteristic.getParentClassificationID() + splitFlag + batchCharacteristic.getCharacteristicID() + splitFlag + batchCode.getMaterialID();
			if (valueMap.containsKey(valueObjKey)) {
				registeredValueList = valueMap.get(valueObjKey);
			} else {
				registeredValueList = buildCharacteristicValueList(batchCharacteristic.getParentClassificationID(), batchCharacteristic.getCharacteristicID(), batchCode.getMaterialID());
				valueMap.put(valueObjKey, registeredValueList);
			}

			// 列表中只有占位值时不做处理
			if (registeredValueList.size() == 1
					&& (splitFlag + splitFlag).equals(registeredValueList.get(0))) {
				continue;
			}

			boolean ignoreFlag = false;
			for (String value : registeredValueList) {
				// 该值已经注册
				String batchCodeChar = batchCharacteristic.getParentClassificationID() + splitFlag + batchCharacteristic.getCharacteristicID() + splitFlag + batchCharacteristic.getCharacteristicValue();
				// Entries in the registered list are compared in the form classification +
				// separator + characteristic + separator + value. A value already registered is
				// never pruned, even if it lies inside another value's range.
				if (batchCodeChar.equals(value)) {
					ignoreFlag = true;
					break;
				}
			}
			if (ignoreFlag) {
				continue;
			}

			for (EMM_BillCharacteristic compareCharacteristic : batchCharGroup) {
				// Identity check, so a row is never tested against itself.
				if (batchCharacteristic == compareCharacteristic) {
					continue;
				}
				boolean inFlag = BatchCodeUtils.characteristicValueInRange(characteristic.getDataType(), characteristicValue, compareCharacteristic.getCharacteristicValue());
				// The unregistered value is dropped as soon as it falls inside the range of any
				// other value of the same characteristic. The break stops the same row from being
				// deleted twice.
				if (inFlag) {
					batchCode.deleteEMM_BillCharacteristic(batchCharacteristic);
					break;
				}
			}
		}

		// Runs after pruning so the fill sees only the surviving rows. Direction is fixed at 1
		// here, with no detail row and bookmark 0.
		this.fillCharacteristicValues(batchCode.emm_billCharacteristics(), batchCode.getPlantID(), batchCode.getMaterialID(), 1, null, batchCode.getDataTable("EMM_BatchcodeBaseData"), 0, true);
	}

	/**
	 * 物料凭证保存时校验并保存批次数据
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void batchCodeCheckSave() throws Throwable {
		MM_MSEG mm_mseg = MM_MSEG.parseEntity(this.getMidContext());
		String sourceTCode = T_Code.load(getMidContext(), mm_mseg.getHeadTCodeID()).getCode();
		// Documents from transaction codes MBST and MI07 skip batch checking and saving entirely.
		if (sourceTCode.equalsIgnoreCase("MBST")) {
			return;
		}
		if (sourceTCode.equalsIgnoreCase("MI07")) {
			return;
		}

		EMM_MaterialDocumentHead head = mm_mseg.emm_materialDocumentHead();
		List<EMM_MaterialDocument> detailList = mm_mseg.emm_materialDocuments();

		Long materialID, plantID;

		for (EMM_MaterialDocument detail : detailList) {

			materialID = detail.getMaterialID();
			int direction = detail.getDirection();
			plantID = detail.getPlantID();
			Long moveTypeID = detail.getMoveTypeID();
			// Lines whose movement type and direction do not ask for batch data are neither
			// checked nor saved.
			if (!needBatchCodeInfo(plantID, materialID, moveTypeID, direction)) {
				continue;
			}

			if (detail.getSrcGRBillID() > 0L) { // 来源于收货单的行跳过
				continue;
			}
			Long documentOID = detail.getOID();
			String batchCode = detail.getBatchCode();
			if (materialID <= 0 || !materialIsBatchManagement(plantID, materialID)) {
				continue;
			}

			// Reaching here means the material is batch-managed and batch data is required, so an
			// empty batch code is rejected.
			if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {
				throw new Exception("请为批次管理物料设置批次");
			}

			Long clientID = head.getClientID();
			Long storageLocationID = detail.getStorageLocationID();
			Long produceDate = detail.getDateOfManufacture();
			Long effectiveDate = detail.getShelfLifeDate();
			Long documentDate = detail.getPostingDate();
			Long headCreator = head.getCreator();
			Timestamp createtime = head.getCreateTime();
			Timestamp batchLastGRGITime = detail.getBatchLastGRGITime();

			Long vendorID = new Long(0L);
			// The vendor is passed only for lines that come from an inbound delivery. Other lines
			// pass 0.
			if (detail.getSrcInboundDeliveryBillDtlID() > 0) {
				vendorID = detail.getVendorID();
			}

			List<EMM_BillCharacteristic> bchas = EntityUtil.filter(mm_mseg.emm_billCharacteristics(), "POID", documentOID);

			boolean createVBUK = true;
			// Lines that come from an allocation bill pass false for createVBUK.
			if (detail.getSrcAllocateBillDtlID() > 0) {
				createVBUK = false;
			}

			saveBatchCodeData(detail.getMoveTypeID(), documentOID, batchCode, materialID, plantID, clientID, storageLocationID, produceDate, effectiveDate, documentDate, headCreator, createtime, detail.getValuationTypeID(), bchas, direction, vendorID, createVBUK, batchLastGRGITime);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void batchCodeCheckSave4GoodsReceipt() throws Throwable {
		MM_GoodsReceipt gr = MM_GoodsReceipt.parseEntity(this.getMidContext());
		List<EMM_GoodsReceiptDtl> detailList = gr.emm_goodsReceiptDtls();

		Long materialID, plantID;

		for (EMM_GoodsReceiptDtl detail : detailList) {
			Long documentOID = detail.getOID();
			String batchCode = detail.getBatchCode();
			materialID = detail.getMaterialID();

			plantID = detail.getPlantID();
			if (materialID <= 0 || !materialIsBatchManagement(plantID, materialID)) {
				continue;
			}

			// An empty batch code is an error only when the movement actually asks for batch data.
			if (BatchCodeUtils.isEmptyBatchCode(batchCode) && needBatchCodeInfo(detail.getPlantID(), detail.getMaterialID(), detail.getMoveTypeID(), detail.getDirection())) {
				throw new Exception("请为批次管理物料设置批次");
			}

			// "_" marks a line without a real batch. Such a line is not saved.
			if (batchCode.equalsIgnoreCase("_")) {
				continue;
			}

			int direction = detail.getDirection();
			Long clientID = gr.getClientID();
			Long storageLocationID = detail.getStorageLocationID();
			Long produceDate = detail.getDateOfManufacture();
			Long effectiveDate = detail.getShelfLifeDate();
			Long documentDate = gr.getPostingDate();
			Long headCreator = gr.getCreator();
			Timestamp createtime = gr.getCreateTime();
			List<EMM_BillCharacteristic> bchas = EntityUtil.filter(gr.emm_billCharacteristics(), "POID", documentOID);

			// Unlike material documents, goods receipt lines always pass their vendor and always
			// pass true for createVBUK.
			Long vendorID = detail.getVendorID();
			boolean createVBUK = true;

			// The last goods receipt or issue time is the current time here, not a value read from
			// the row.
			Timestamp batchLastGRGITime = ERPDateUtil.getNowTime();
			saveBatchCodeData(detail.getMoveTypeID(), documentOID, batchCode, materialID, plantID, clientID, storageLocationID, produceDate, effectiveDate, documentDate, headCreator, createtime, detail.getValuationTypeID(), bchas, direction, vendorID, createVBUK, batchLastGRGITime);
		}

	}

	/**
	 * 检验批自动创建批次主数据的动作
	 */
	@FunctionSetValue
	public void autoCreateBatchCodeMasterData4QM() throws Throwable {
		QM_InspectionLot qmInspectionLot = QM_InspectionLot
				.parseEntity(this.getMidContext());

		Boolean createBatchCode = TypeConvertor
				.toBoolean(getMidContext().getParas("_CreateBatchCode"));
		if (!createBatchCode) {
			return;
		}

		MM_BatchCode mmBatchCode = new EntityContextAction(
				getMidContext()).newBillEntity(MM_BatchCode.class);

		int batchLevel = getBatchLevel();

		// Zeros and null fill the values an inspection lot does not supply. The same batch level
		// is passed here and to the characteristic rebuild so both agree.
		this.saveBatchCodeAtNow(mmBatchCode, qmInspectionLot.getBatchCode(),
				qmInspectionLot.getMaterialID(), qmInspectionLot.getPlantID(),
				qmInspectionLot.getStorageLocationID(),
				qmInspectionLot.getClientID(), 0L, 0L, 0L,
				qmInspectionLot.getCreator(), qmInspectionLot.getCreateTime(),
				0L, null, 0L, false, batchLevel);

		this.rebuildBillCharacteristics(mmBatchCode, false, null, batchLevel);

		this.save(mmBatchCode, "Macro_MidSave()");

		// The lot is linked to the batch record only after that record has been saved.
		qmInspectionLot.setBatchCodeBillID(mmBatchCode.getBillID());

	}

	/**
	 * 自动生成批编号的动作
	 * 
	 * @param MoveTypeID
	 * @return
	 * @throws Throwable
	 */
	public String automaticGenerationBatchCode(Long MoveTypeID)
			throws Throwable {
		// "_" is the value callers get when no batch code is generated.
		if (!isBatchNumberAssignmentActive()) {
			return "_";
		}
		
		// 1, 查找当前批编号范围
		EMM_BatchCodeNumber batchCodeNumber = EMM_BatchCodeNumber.loader(
				this.getMidContext()).load();
		if (batchCodeNumber == null) {
			throw new Exception("请先设定批编码范围！");
		}
		
		// 当移动类型作为参数传入的时候再去判断是否允许自动生成批编号
		if (MoveTypeID > 0L) {
			EMM_MoveType moveType = EMM_MoveType.load(
					this.getMidContext(), MoveTypeID);
			// A move type whose CreateNewBatch is "G" opts out of automatic numbering and returns
			// the same "_" as an inactive assignment.
			if (moveType.getCreateNewBatch().equalsIgnoreCase("G")) {
				DebugUtil.debug("自动批编号分配不活动或不允许");
				return "_";
			}
		}

		// 允许二开
		Object revalue = ExFunction.getExFunction(this,
				"MakeAutomaticBatchCode");// 生成批次编码

		// A non-blank result from the MakeAutomaticBatchCode extension wins and the number range
		// status is left untouched. The range must still exist, because it is loaded and checked
		// first.
		if (!StringUtil.isBlankOrNull(revalue)) {
			return revalue.toString();
		}

		String numberRangeFrom = batchCodeNumber.getStartNumber();
		String numberRangeTo = batchCodeNumber.getEndNumber();
		
		// 否则按照编号范围的当前状态递增生成批编号
		int status = batchCodeNumber.getNumberRangeStatus();

		String batchCode = "";
		// 用递增后的状态值替换起始编号的末尾位数，总长度为10
		String statusString = String.valueOf(++status);
		int strLenth = statusString.length();
		// The code keeps the leading 10 - n characters of the start number and appends the
		// incremented status, so the result is always 10 characters. For example, start
		// "0000000000" and status 41 give "42", keeping 8 characters, so the code is "0000000042".
		// The start number must hold at least 10 - n characters, or substring throws.
		batchCode = numberRangeFrom.substring(0, 10 - strLenth) + statusString;

		// Only an exact match with the end number stops generation, and that end value itself is
		// never handed out.
		if (batchCode.equalsIgnoreCase(numberRangeTo)) {
			throw new Exception("编号范围已经截止");
		}

		// The new status is stored only after the range check passes, so a rejected code does not
		// use up a number.
		batchCodeNumber.setNumberRangeStatus(status);
		this.save(batchCodeNumber, "MM_SetBatchCodeNumber");
		return batchCode;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateCharacteristicInfo() throws Throwable {
		// 查询出所有的分类号的详细信息
		MM_Classification classification = MM_Classification
				.parseDocument(getDocument());
		Long classificationID = classification.getID();
		// Only an existing classification propagates its detail rows. A new one returns before any
		// synchronisation.
		if (classification.emm_classification().isAddnew()) {
			return;
		}
		List lst = classification.emm_classificationDtls();
		syncClassificationCharacteristics(classificationID, lst);
		syncMaterialCharValues(classificationID, lst);
		syncPlantCharValues(classificationID, lst);
		syncConfigPlanVars(classificationID, lst);
		syncBillCharacteristics(classificationID, lst);
	}

	/**
	 * 物料主数据Material的特性信息更新
	 * 
	 * @throws Throwable
	 */
	public void updateCharacteristicInfo4Material() throws Throwable {
		V_Material material = V_Material.parseDocument(getDocument());
		Long materialOID = material.getID();

		this.generateVariantCharAssignments(materialOID, material);
		this.generatePlantConfigVars(materialOID, material);
		this.generatePlantPlanVars(materialOID, material);
	}

	/**
	 * 表格中物料特性允许值的可编辑状态：特性绑定了字段时不可编辑
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean allowableValueCellEnabledWhen4Classification()
			throws Throwable {
		MM_Classification classification = MM_Classification
				.parseEntity(this.getMidContext());
		Long oid = getDocument().getCurrentOID("EMM_ClassificationDtl");
		Long characteristicID = classification.getCharacteristicID(oid);
		if (characteristicID <= 0L) {
			return true;
		}

		MM_Characteristic characteristic = MM_Characteristic.load(
				this.getMidContext(), characteristicID);
		// A characteristic bound to a field gets its value from that field, so the allowable value
		// cell is editable only when no field is bound.
		return StringUtil.isBlankOrNull(characteristic.getFieldName());
	}

	/**
	 * 显示分配的特性表
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean showCharacteristicGrid(Long plantID, Long materialID)
			throws Throwable {
		if (materialID <= 0) {
			return false;
		}

		if (!materialIsBatchManagement(plantID, materialID)) {
			return false;
		}

		Long batchCateTypeID = this.getBatchCategoryTypeDefaultValue();
		List<EMM_Mtl_ClassificationIn> classificationIn = EMM_Mtl_ClassificationIn
				.loader(this.getMidContext()).SOID(materialID)
				.CategoryTypeID(batchCateTypeID).loadList();
		// Only a null result hides the grid, and an empty list still shows it.
		if (classificationIn == null) {
			return false;
		}

		return true;
	}

	/**
	 * 当特性绑定了字段且该字段在MM_MSEG中有对应的项时返回true
	 * 
	 * @param charID
	 * @param value
	 * @return
	 * @throws Throwable
	 */
	public boolean isConvertCellType(Long charID, String value) throws Throwable {
		if (BatchCodeUtils.characteristicValueIsEmpty(value)) {
			return false;
		}
		if (charID <= 0L) {
			return false;
		}

		MM_Characteristic characteristic = MM_Characteristic.load(
				this.getMidContext(), charID);

		String fieldName = characteristic.getFieldName();
		if (StringUtil.isBlankOrNull(fieldName)) {
			return false;
		}
		// True only when the bound field also has an item in the MM_MSEG form.
		IDLookup idLookup = IDLookup.getIDLookup(MM_MSEG.metaForm(this
				.getMidContext()));
		String matnrItemKey = idLookup.getItemKeyByFieldKey(fieldName);

		if (StringUtil.isBlankOrNull(matnrItemKey)) {
			return false;
		}

		return true;
	}

	/**
	 * 控制输入值不可编辑
	 * 
	 * @param charID
	 * @return
	 * @throws Throwable
	 */
	public boolean enabledWhenCharacteristicValue(Long charID) throws Throwable {
		if (charID <= 0L) {
			return false;
		}

		EMM_Characteristic characteristic = EMM_Characteristic.load(
				this.getMidContext(), charID);
		String fieldName = characteristic.getFieldName();
		if (StringUtil.isBlankOrNull(fieldName)) {
			return true;
		}
		return false;
	}

	/**
	 * 新增物料特性值行
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void addMaterialCharacteristicValue(String gridKey, Long parentOID,
			Long extensionID, Long classificationId, 
			Long enterCharID, String colkey)
			throws Throwable {
		
		if (StringUtil.isBlankOrStrNull(gridKey)) {
			return;
		}

		/** 物料类别 扩展类 特性编码 列号 */
		
		RichDocument _doc = this.getDocument();
		MetaForm _mf = _doc.getMetaForm();

		IDLookup _idL = IDLookup.getIDLookup(_mf);
		String tablekey = _idL.getTableKeyByGridKey(gridKey);
		Long currentOID = getDocument().getCurrentOID(tablekey);
		if (currentOID <= 0L) {
			return;
		}
		
		//增加处理条件判断
		if (enterCharID <= 0L){
			return;
		}
		//判断特性是否为单值特性
		MM_Characteristic characteristic = MM_Characteristic.load(this.getMidContext(), enterCharID);
		//MultipleValues 多值 1 / 单值 0
		if(characteristic.getMultipleValues()==0 && !"MM_MaterialImpl_Classificationgrid0Embed".equals(gridKey) ){
			throw new UserException(-1,"特性 " + characteristic.getCodeName() +" 不允许多值。");
		}

		// 如果行数太多 先判断一下增加哪一行
		DataTable dt = _doc.getDataTable(tablekey);
		int idex = 0;
		// There is no break, so the last row with the current OID wins. If none matches, the new
		// row goes at position 1.
		for (int i = 0; i < dt.size(); i++) {
			Long OID = dt.getLong(i, "OID");
			if (OID.equals(currentOID)) {
				idex = i;
			}
		}
		int i = idex + 1;
		int bookmark = _doc.getCurrentBookMark(tablekey);
		int key2;
		String filter = dt.getFilter();
		// For V_Material the table is narrowed to the extension's category type before appending,
		// so the row index applies to the filtered view. The previous filter, saved above, is
		// restored at the end.
		if (_mf.getKey().equalsIgnoreCase("V_Material")) {
			dt.setFilter("CategoryTypeID==" + extensionID);
			dt.filter();
			dt.setBookmark(bookmark);

			key2 = _doc.appendDetailByRowIndex(tablekey, i);
		} else {
			key2 = _doc.appendDetailByRowIndex(tablekey, i);
		}

		dt.setLong(key2, "POID", parentOID);
		Long pkKey = dt.getLong(key2, "OID");
		// Sequence briefly holds the row count. The loop below then renumbers 1..n in table order,
		// so sorting keeps the new row where it was inserted.
		dt.setInt(key2, "Sequence", dt.size());
		
		
		_doc.setValue(colkey+"CategoryTypeID", pkKey, extensionID);
		_doc.setValue(colkey+"ParentClassificationID", pkKey, classificationId);
		_doc.setValue(colkey+"CharacteristicID", pkKey, enterCharID);
		// "_" marks the value as not yet entered without flagging the document as changed.
		_doc.setValueNoChanged(colkey+"CharacteristicValue", pkKey, "_");
		_doc.setValue(colkey+"IsAdd", pkKey, 1);


		// 添加行后还原排序
		for (int ii = 0; ii < dt.size(); ii++) {
			dt.setInt(ii, "Sequence", ii + 1);
		}
		dt.setSort("Sequence", true);
		dt.sort();

		if (_mf.getKey().equalsIgnoreCase("V_Material")) {
			dt.setFilter(filter);
			dt.filter();
			dt.setBookmark(bookmark);
		}
	}

	@FunctionSetValue
	public void addCharacteristicValue(String gridKey,  Long savestrid, Long strtypeid, Long enterCharID) 
	throws Throwable 
	{
		addCharacteristicValue(gridKey, savestrid, strtypeid, enterCharID, "");
	}

	/**
	 * 在当前行之后新增特性值行
	 * @param savestrid
	 * @param strtypeid
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void addCharacteristicValue(String gridKey, 
			Long savestrid, Long strtypeid, Long enterCharID, String ext)
			throws Throwable {
		// 查询单据
		RichDocument _doc = this.getDocument();
		MetaForm _mf = _doc.getMetaForm();

		IDLookup _idL = IDLookup.getIDLookup(_doc.getMetaForm());
		String tablekey = _idL.getTableKeyByGridKey(gridKey);

		String parentGridKey = _idL.getMetaGridByGridKey(gridKey).getParentGridKey();
		String profile =_idL.getTableKeyByGridKey(parentGridKey);

		Long currentOID = _doc.getCurrentOID(tablekey);
		if (currentOID <= 0L) {
			return;
		}
		
		//增加处理条件判断
		if (enterCharID <= 0L){
			return;
		}

		DataTable dt = getDocument().getDataTable(tablekey);
		int index = 0;
		for (int i = 0; i < dt.size(); i++) {
			Long OID = dt.getLong(i, "OID");
			if (OID.equals(currentOID)) {
				index = i;
				break;
			}
		}
		

		//判断特性是否可用
		MM_Characteristic cha = MM_Characteristic.load(this.getMidContext(), enterCharID);
		if(cha.getMultipleValues()==0){
			throw new UserException(-1,"特性 " + cha.getCodeName() +" 不允许多值。");
		}

		// The row is inserted directly after the current row, or after row 0 when the current OID
		// is not found.
		int key = _doc.appendDetailByRowIndex(tablekey, index + 1);
		Long pkKey = dt.getLong(key, "OID");

		Long masterpkKey = Long.valueOf(0L);
		// Under a parent grid the new row is linked to the parent's current row by both bookmark
		// and POID.
		if (!StringUtil.isBlankOrStrNull(profile)) {
			int _poid = _doc.getCurrentBookMark(profile);
			dt.setParentBookmark(key, _poid);
			Long poidKey = _doc.getCurrentOID(profile);
			dt.setLong(key, "POID", poidKey);
			masterpkKey = _doc.getCurrentOID(profile);
		}

		_doc.setValue(ext+"CategoryTypeID", pkKey, savestrid);// 分类类型组件
		_doc.setValue(ext+"ParentClassificationID", pkKey, strtypeid);
		_doc.setValue(ext+"CharacteristicID", pkKey, enterCharID);
		_doc.setValueNoChanged(ext+"CharacteristicValue", pkKey, "_");
		_doc.setValue(ext+"IsAdd", pkKey, 1);

		restoreRowOrder(dt);
	}

	/**
	 * 按照当前行顺序还原排序
	 * 
	 * @param dt
	 * @throws Throwable
	 */
	private void restoreRowOrder(DataTable dt) throws Throwable {
		// CharacteristicID serves as a temporary sort key holding each row's current position, and
		// the real values are put back by OID after sorting. For example, characteristics 7 and 3
		// become keys 0 and 1 and then revert. This relies on OIDs being unique within the table.
		Map<Long, Long> tempMap = new HashMap<Long, Long>();
		for (int i = 0; i < dt.size(); i++) {
			tempMap.put(dt.getLong(i, "OID"), dt.getLong(i, "CharacteristicID"));
			dt.setLong(i, "CharacteristicID", Long.valueOf(i));
		}
		dt.setSort("CharacteristicID", true);

		dt.sort();

		for (int i = 0; i < dt.size(); i++) {
			dt.setLong(i, "CharacteristicID",
					tempMap.get(dt.getLong(i, "OID")));
		}
	}

	/**
	 * 检查输入的特性值，出错时返回错误信息
	 * 
	 * @param gridKey
	 * @param charID
	 * @param value
	 * @param eCharID
	 * @param parentCharID
	 * @return
	 * @throws Throwable
	 */
	public String checkCharacteristicValue4Input(String gridKey, Long charID,
			String value, Long eCharID, Long parentCharID) throws Throwable {
		RichDocument _doc = this.getDocument();
		IDLookup _idL = IDLookup.getIDLookup(_doc.getMetaForm());
		String tablekey = _idL.getTableKeyByGridKey(gridKey);

		Long currentOID = getDocument().getCurrentOID(tablekey);
		if (currentOID <= 0L) {
			return "";
		}

		String revalue = "";
		try {
			revalue = resolveValue(parentCharID, charID, value, eCharID, true);
		} catch (Exception e) {
			// A failure while resolving is returned as the message instead of being thrown, so the
			// caller always gets a string.
			revalue = e.getMessage();
		}
		return revalue;
	}

	/**
	 * 检查数据表中是否有重复的特性值
	 * 
	 * @param gridKey
	 * @param colKey
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String multiCheckRepeatCharacteristicValue(String gridKey,
			String colKey) throws Throwable {
		return multiCheckRepeatCharacteristicValue(gridKey, colKey, "");
	}

	@FunctionSetValue
	public String multiCheckRepeatCharacteristicValue(String gridKey,
			String colKey, String poidGridVar) throws Throwable {
		RichDocument _doc = this.getDocument();
		IDLookup _idL = IDLookup.getIDLookup(_doc.getMetaForm());
		String tablekey = _idL.getTableKeyByGridKey(gridKey);
		DataTable dt = _doc.getDataTable(tablekey);

		String parentGridKey = _idL.getMetaGridByGridKey(gridKey).getParentGridKey();
		String profile = _idL.getTableKeyByGridKey(parentGridKey);

		Long poidKey = Long.valueOf(0L);
		if (!StringUtil.isBlankOrStrNull(profile)) {
			poidKey = _doc.getCurrentOID(profile);
		}

		for (int i = 0; i < dt.size(); i++) {
			Long poid = dt.getLong(i, "POID");

			// 只检查属于当前父行的数据行
			if (poidKey.equals(poid) || poidKey.equals(Long.valueOf(0L))) {
				Long charID = dt.getLong(i, colKey + "CharacteristicID");
				String charValue = dt.getString(i, colKey + "CharacteristicValue");

				// The error column is poidGridVar followed by "_NODB". With the two-argument
				// overload this is just "_NODB".
				String errorKey = poidGridVar + "_NODB";
				
				String errorMsg = findDuplicateCharacteristicValue(colKey, charID, charValue, dt, poid);
				String preErrorMsg = dt.getString(i, errorKey);
				// An existing message is replaced only when it is empty, ends with ")重复...", or
				// contains "检查公式的辅助字段". Any other validation message on the row is kept.
				if (StringUtil.isEmptyStr(preErrorMsg) || preErrorMsg.endsWith(")重复...")|| preErrorMsg.contains("检查公式的辅助字段")) {
					
					dt.setString(i, errorKey, errorMsg);
				}
			}
		}

		// The table is flagged dirty so the error column changes made above are sent back.
		_doc.addDirtyTableFlag(tablekey);
		return "";
	}

	/**
	 * 检查EMM_CharacteristicValue中的允许值是否重复
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkRepeatCharacteristicValue4LimitValue() throws Throwable {
		RichDocument _doc = this.getDocument();
		DataTable dt = _doc.getDataTable("EMM_CharacteristicValue");

		int rowCount = dt.size();
		String[] values = new String[rowCount];
		int index = 0;
		for (int i = 0; i < rowCount; i++) {
			values[index] = dt.getString(i, "AllowableValue");
			for (int j = 0; j < index; j++) {
				// The "_" placeholder is never reported as a duplicate. Every other value is
				// compared with all earlier rows.
				if ((values[index].equals("_"))
						|| (!values[j].equals(values[index]))) {
					continue;
				}

				return "特性值重复";
			}

			index++;
		}

		return "";
	}

	/**
	 * 当 特性值 修改时, 判断新修改的值是否在当前类型允许值范围内
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkMaterialCharacteristicValue() throws Throwable {
		V_Material material = V_Material.parseEntity(getMidContext());

		Long oid = getDocument().getCurrentOID("EMM_Mtl_Characteristic");
		if (oid <= 0L) {
			return "";
		}

		Long characteristicID = material.getCharacteristicID(oid);
		if (characteristicID <= 0L) {
			return "";
		}
		String value = material.getCharacteristicValue(oid);
		return validateCharacteristicValueRange(characteristicID,
				material.getParentClassificationID(oid), value, true, false);

	}

	/**
	 * 模板表格的结果
	 * 
	 * @param charID
	 * @param value
	 * @return
	 * @throws Throwable
	 */
	public String checkCharacteristicValue4VariantTable(Long charID,
			String value) throws Throwable {
		MM_Characteristic characteristic = MM_Characteristic.load(
				this.getMidContext(), charID);
		if (BatchCodeUtils.characteristicValueIsEmpty(value)) {
			return "特性值不能为空!";
		}

		try {
			this.checkCharacteristicValueFormat(characteristic, value);
		} catch (Exception e) {
			return e.getMessage();
		}

		// 是否允许增加值
		if (characteristic.getIsAdditionalValue() == 1) {
			return "True";
		}

		int a = characteristic.emm_characteristicValuess(
				"CharacteristicValue", value).size();
		if (0 != a) {
			return "True";
		}

		return "特性值(" + value + ")不在特性(" + characteristic.getCodeName()
				+ ")范围内!";
	}

	/**
	 * 批编号条件情况的表格 - 检查表格中的特性值是否在允许范围内以及是否重复
	 * 
	 * @param gridKey
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String checkBatchConditionCharacteristicValue(String gridKey, Long parentCharacteristicID, Long characteristicID, String value) throws Throwable {
		// 检查表名合规性
		if (StringUtil.isNumeric(gridKey)) {
			throw new Exception("checkBatchConditionCharacteristicValue改为传gridKey,需要修改");
		}

		RichDocument document = this.getDocument();
		IDLookup _idL = IDLookup.getIDLookup(document.getMetaForm());
		String tablekey = _idL.getTableKeyByGridKey(gridKey);

		Long currentOID = getDocument().getCurrentOID(tablekey);
		if (currentOID <= 0L) {
			return "";
		}

		if (characteristicID <= 0L) {
			return "";
		}

		//检查该值是否在特性允许值范围内
		String flag = validateCharacteristicValueRange(characteristicID,
				parentCharacteristicID, value, true, false);

		if (StringUtil.isEmptyStr(flag)) {
			IDLookup _idLookup = IDLookup.getIDLookup(document.getMetaForm());
			DataTable dt = document.getDataTable(tablekey);

			String parentGridKey = _idLookup.getMetaGridByGridKey(gridKey).getParentGridKey();
			String profile = _idLookup.getTableKeyByGridKey(parentGridKey);

			Long poidKey = 0L;
			if (!StringUtil.isBlankOrStrNull(profile)) {
				// A missing current parent OID is treated as 0.
				poidKey = Long.valueOf(document.getCurrentOID(profile) == null ? 0 : document.getCurrentOID(profile));
			}
			
			String colKey = "";
			// The duplicate check runs only when the range check found no error. An empty column
			// prefix means unprefixed column names.
			flag = findDuplicateCharacteristicValue(colKey, characteristicID, value, dt, poidKey);
		}

		return flag;
	}

	/**
	 * 根据特性绑定的表字段设置特性的数据类型、长度和名称
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void changeDateType() throws Throwable {
		
		MM_Characteristic bd = MM_Characteristic
				.parseEntity(this.getMidContext());
		String fieldName = bd.getFieldName();
		String tableName = bd.getTableName();
		if (StringUtil.isBlankOrNull(tableName)
				|| StringUtil.isBlankOrNull(fieldName)) {
			return;
		}

		MetaTable mt = null;
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		MetaFormList forms = metaFactory.getMetaFormList();
		String metaKey = "";
		IDLookup idLookup = null;
		MetaForm form = null;
		for (int i = 0; i < forms.size(); i++) {
			MetaFormProfile mp = forms.get(i);
			String key = mp.getKey();
			// 排除条件表单
			form = metaFactory.getMetaForm(key);
			if (key.indexOf("Cond_") >= 0) {
				continue;
			}

			boolean hasTable = ((form.getDataSource() != null) 
					&& (form.getDataSource().getDataObject().getTableCollection() != null) 
					&& (form.getDataSource().getDataObject().contains(tableName)));
			if (hasTable) {
				idLookup = IDLookup.getIDLookup(form);

				boolean containFieldKey = idLookup.containFieldKey(fieldName);

				if (containFieldKey) {
					MetaTable metaTable = form.getDataSource().getDataObject().getMetaTable(tableName);
					metaKey = idLookup.getColumnKeyByFieldKey(fieldName);
					// 判断meta表中是否有该字段对应的列
					boolean containMetaKey = metaTable.containsKey(metaKey);
					if (containMetaKey) {
						mt = metaTable;
						break;
					}
				}

			} else {
				continue;
			}
		}

		// When no form maps the field to a column of the table, the data type cannot be derived.
		if (null == mt) {
			throw new Exception("表" + tableName + "不存在对应的字段!");
		}

		MetaColumn mc = mt.get(metaKey);
		String controlType = idLookup.getFieldControlType(fieldName);

		// 根据列的数据类型和控件类型确定特性的数据类型
		int type = mc.getDataType();
		// These column types are always text with the column's length, whatever the control. The
		// Dict check below applies only to the other column types.
		if ((type == 1002) || (type == 1011) || (type == 1012)) {
			bd.setDataType(1);
			bd.setNumberofChars(mc.getLength());
		} else {
			// 下拉框类型的字段显示为文本类型
			if (controlType.equalsIgnoreCase("Dict")||controlType.equalsIgnoreCase("DynamicDict")) {
				bd.setDataType(1);// 文本类型
				bd.setNumberofChars(100);
			} else if ((type == 1001) || (type == 1010) || (type == 1005)) {
				// A UTC date picker over a numeric column becomes data type 3 and not required.
				// Otherwise it is a number taking its precision and scale from the column.
				if (controlType.equalsIgnoreCase("UTCDatePicker")) {
					bd.setDataType(3);// 此处为时间类型
					bd.setEntryRequired(0);// 必输项为否
				} else {
					bd.setDataType(2);// 此处为带长度数字类型
					// 整数位与小数位
					bd.setNumberofChars(mc.getPrecision());
					bd.setDecimalPlaces(mc.getScale());
				}

			} else if (controlType.equalsIgnoreCase("UTCDatePicker")) {
				bd.setDataType(3);
				bd.setEntryRequired(0);// 必输项为否
			} else if (controlType.equalsIgnoreCase("DatePicker")) {
				bd.setDataType(4);
			} else {
				// Thrown before any attribute of the characteristic has been changed.
				throw new Exception("不支持的数据类型");
			}
		}

		bd.setName(idLookup.getFieldCaption(fieldName));
	}

	/* 检测特性值 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public String checkCharacteristicValue() throws Throwable {

		Long operationOID = this.getDocument().getCurrentOID("EMM_CharacteristicValues");
		MM_Characteristic mm_characteristic = MM_Characteristic.parseEntity(this.getMidContext());
		String value = mm_characteristic.getCharacteristicValue(operationOID);
		
		if (BatchCodeUtils.characteristicValueIsEmpty(value)) {
            return "特性值不能为空!";
        }
		
		// Format errors are returned as the message text; an empty string means the value is
		// valid.
		try {
			this.checkCharacteristicValueFormat(mm_characteristic, value);
		} 
		catch (Exception e) {
			return e.getMessage();
		}
		return "";
	}

	/* 检测特性值 Classification */
	public String checkCharacteristicValue4Classification(Long characteristicID, String value) throws Throwable {
		
		// A non-positive characteristic ID counts as valid and is not loaded.
		if (characteristicID<= 0) {
			return "";
        }
		
		MM_Characteristic mm_characteristic = MM_Characteristic.load(this.getMidContext(), characteristicID);
		
		if (BatchCodeUtils.characteristicValueIsEmpty(value)) {
            return "特性值不能为空!";
        }
		
		try {
			this.checkCharacteristicValueFormat(mm_characteristic, value);
		} 
		catch (Exception e) {
			return e.getMessage();
		}
		return "";
	}

	/* 批次主数据ID */
	public Long getBatchCodeBillID(Long materialID, Long plantID, String batchCode) throws Throwable {
		// Returns 0L for a missing material, an empty batch code or when no batch base data
		// exists.
		if (materialID <= 0) {
			return 0L;
		}
		if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {
			return 0L;
		}
		EMM_BatchcodeBaseData basicBatchCode = this.getEMM_BatchcodeBaseData(plantID, materialID, batchCode);
		Long batchCodeID = 0L;
		if (basicBatchCode != null) {
			batchCodeID = basicBatchCode.getOID();
		}
		return batchCodeID;
	}

	/* 当前位置是否有批次号 */
	public int displayBatchcodeByStorageLocation(Long materialID, Long plantID, Long storageLocationID, String batchCode,
			String specialIdentity, int stockType) throws Throwable {
		// Delegates with storage point 0L, which is passed on to the stock lookup as a filter
		// value.
		return this.displayBatchcodeByStorageLocation(materialID, plantID, storageLocationID, 0L, batchCode, specialIdentity, stockType);
	}

	public int displayBatchcodeByStorageLocation(Long materialID, Long plantID, Long storageLocationID, Long storagePointID,
			String batchCode, String specialIdentity, int stockType) throws Throwable{
		// Delegates with identity 0L, which is passed on to the stock lookup as a filter value.
		return displayBatchcodeByStorageLocation(materialID, plantID, storageLocationID, storagePointID, batchCode, specialIdentity, 0L, stockType);
	}

	/**
	 * @param materialID 物料ID
	 * @param plantID 工厂ID
	 * @param storageLocationID 库存地点ID
	 * @param storagePointID 储位ID
	 * @param batchCode 批次号
	 * @param specialIdentity 特殊库存标识
	 * @param identityID 特殊库存中的 供应商/销售订单/WBS元素ID/PO
	 * @param stockType
	 * @return 1：有库存 0：无库存
	 * @throws Throwable
	 */
	public int displayBatchcodeByStorageLocation(Long materialID, Long plantID, Long storageLocationID, Long storagePointID,
			String batchCode, String specialIdentity, Long identityID, int stockType) throws Throwable {
		int stock = 0;
		if (plantID <= 0) {
			return stock;
		}
		if (materialID <= 0) {
			return stock;
		}
		// Only special stock O, W or T may be checked without a storage location. specialIdentity
		// and batchCode must be non-null, and "" or "_" as batch code means no batch, so 0 is
		// returned.
		if (storageLocationID <= 0 && !specialIdentity.equalsIgnoreCase("O") && !specialIdentity.equalsIgnoreCase("W")
				&& !specialIdentity.equalsIgnoreCase("T")) {
			return stock;
		} 
		else if (batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
			return stock;
		}
		// 对负库存的判断
		boolean isNegativeStockAllowed = this.isNegativeStockAllowed(materialID, plantID, specialIdentity, storageLocationID);
		// When negative stock is allowed, 1 is returned without looking for a stock record.
		if (isNegativeStockAllowed) {
			stock = 1;
			return stock;
		}
		List<EMM_MaterialStorage> storageList = EMM_MaterialStorage.loader(this.getMidContext())
				.MaterialID(materialID)
				.PlantID(plantID)
				.StorageLocationID(storageLocationID)
				.StoragePointID(storagePointID)
				.SpecialIdentity(specialIdentity)
				.IdentityID(identityID)
				.BatchCode(batchCode)
				.StockType(stockType)
				.loadList();
		// Any matching stock record counts as stock; its quantity is not inspected.
		if (storageList != null && storageList.size() > 0) {
			stock = 1;
		}
		return stock;
	}

	/* 获取新生成的批次号 */
	public String automaticGenerationBatchCode(Long materialID, Long plantID, Long storageLocationID, int stockType)
			throws Throwable {
		if (!needBatchCodeInfo(materialID, plantID, storageLocationID, stockType)) {
			// "_" is the placeholder batch code for materials that need no batch data.
			return "_";
		}
		return this.automaticGenerationBatchCode(storageLocationID);
	}

	public String automaticGenerationBatchCode() throws Throwable {
		return this.automaticGenerationBatchCode(0L);
	}

	/**
	 * 批次分割
	 * */
	@FunctionSetValue
	public void batchcodeDataCopy(Long _esd_outboundDeliveryDtlOID, BigDecimal _requestDelivery, 
			BigDecimal _totalQty) throws Throwable {
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.parseEntity(this.getMidContext());
		List<EMM_MateralBatchCodeSplit> materialList = EntityUtil.filter(outboundDelivery.emm_materalBatchCodeSplits(),
				"POID", _esd_outboundDeliveryDtlOID);
		// At least one split row must exist for this delivery line.
		if (materialList.size() == 0) {
			throw new Exception("请先为物料进行批次分割");
		}
		// 不允许更改时，校验有数量的批次拆分行数不超过条件记录设置的行数
		if (!StringUtil.isBlankOrNull(this.getMidContext().getParas("_AllowChange"))
				&& TypeConvertor.toInteger(this.getMidContext().getParas("_AllowChange")).intValue() != 1) {
			int _materiaLen = 0;
			for (EMM_MateralBatchCodeSplit _split : materialList) {
				if (_split.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
					continue;
				}
				_materiaLen += 1;
			}
			if (_materiaLen > TypeConvertor.toInteger(this.getMidContext().getParas("_BatchNoSplitNum")).intValue()) {
				throw new Exception("批次拆分行数超过条件记录设置的默认行数！");
			}
		}

		// 在批次分割拆分时，需要判断评估类型是否一致
		ESD_OutboundDeliveryDtl OutboundDeliveryDtl = outboundDelivery.esd_outboundDeliveryDtl(_esd_outboundDeliveryDtlOID);
		// With a valuation type already on the line, splitting is refused unless the material is
		// batch managed and the line still holds no real batch code.
		if (OutboundDeliveryDtl.getValuationTypeID() > 0) {
			if(!materialIsBatchManagement(
					OutboundDeliveryDtl.getPlantID(), 
					OutboundDeliveryDtl.getMaterialID())) {
				
				throw new Exception("已经选择了评估类型，不能再做拆分！");
			}
			
			if (OutboundDeliveryDtl.getBatchCode().length() > 0&&!OutboundDeliveryDtl.getBatchCode().equals("_")) {
				throw new Exception("已经选择了评估类型，不能再做拆分！");
			}
		}

		if (OutboundDeliveryDtl.getSaleOrderValuationTypeID() > 0) {
			for (EMM_MateralBatchCodeSplit _split : materialList) {
				// Split rows with zero or negative quantity may carry a different valuation type;
				// they are ignored here.
				if (!_split.getValuationTypeID().equals(OutboundDeliveryDtl.getSaleOrderValuationTypeID())) {
					if (_split.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
						continue;
					} 
					else {
						throw new Exception("批量拆分评估类型和行项目中指定评估类型不一致！");
					}
				}
			}
		}

		BigDecimal _allSplitQuantity = this.sumSplitQuantity(materialList, _esd_outboundDeliveryDtlOID);
		Long _esd_MaterialID = outboundDelivery.getMaterialID(_esd_outboundDeliveryDtlOID);
		outboundDelivery.getBusinessUnitID(_esd_outboundDeliveryDtlOID);
		// The summed split quantity may equal but never exceed the required delivery quantity.
		if(_allSplitQuantity.compareTo(_totalQty) > 0){
			throw new Exception("累计批数量大于所需交货数量");
		}
		
		/*
		 * 删除子物料的行项目*/
		List<ESD_OutboundDeliveryDtl> OutboundDeliveryDtls = outboundDelivery.esd_outboundDeliveryDtls();
		// Child rows from an earlier split of this parent, with their child batches and BOM rows,
		// are removed first. A repeated split then replaces the old rows instead of adding to
		// them.
		for(ESD_OutboundDeliveryDtl childdtl : OutboundDeliveryDtls) {
			if(!childdtl.getParentMaterialBillDtlID().equals(_esd_outboundDeliveryDtlOID)) {
				continue;
			}
			// 删除子物料的批次
			OutboundDeliveryFormula OutboundFormula = new OutboundDeliveryFormula(_context);
			OutboundFormula.deleteChildBatchCode(childdtl.getOID());
			
			// 删除子物料中bom分解的对应的物料
			OutboundFormula.deleteRowByBOM(childdtl.getOID());
			
			outboundDelivery.deleteESD_OutboundDeliveryDtl(childdtl);
			this.hasChildBatchCode();
		}
		
		Long origPlantID = outboundDelivery.getPlantID(_esd_outboundDeliveryDtlOID);

		String ShortText = outboundDelivery.getShortText(_esd_outboundDeliveryDtlOID);
		String WMStatus = outboundDelivery.getWMStatus(_esd_outboundDeliveryDtlOID);
		String PackageStatus = outboundDelivery.getPackageStatus(_esd_outboundDeliveryDtlOID);
		String DeliveryStatus = outboundDelivery.getDeliveryStatus(_esd_outboundDeliveryDtlOID);
		Long MaterialAvailabilityDate = outboundDelivery.getMaterialAvailabilityDate(_esd_outboundDeliveryDtlOID);
		Long GrossWeightUnitID = outboundDelivery.getGrossWeightUnitID(_esd_outboundDeliveryDtlOID);
		Long VolumeUnitID = outboundDelivery.getVolumeUnitID(_esd_outboundDeliveryDtlOID);
		String PartialDeliveryIndicator = outboundDelivery
				.getPartialDeliveryIndicator(_esd_outboundDeliveryDtlOID);
		String BillingStatus = outboundDelivery.getBillingStatus(_esd_outboundDeliveryDtlOID);
		String IVBillingStatus = outboundDelivery.getIVBillingStatus(_esd_outboundDeliveryDtlOID);
		Long BlockingID = outboundDelivery.getBlockingID(_esd_outboundDeliveryDtlOID);
		Long ItemCategoryID = outboundDelivery.getItemCategoryID(_esd_outboundDeliveryDtlOID);
		Long ItemCategoryGroupsID = outboundDelivery.getItemCategoryGroupsID(_esd_outboundDeliveryDtlOID);
		Long SrcSaleOrderBillID = outboundDelivery.getSrcSaleOrderBillID(_esd_outboundDeliveryDtlOID);
		Long SrcSaleOrderBillDtlID = outboundDelivery.getSrcSaleOrderBillDtlID(_esd_outboundDeliveryDtlOID);
		Long SrcPOBillID = outboundDelivery.getSrcPOBillID(_esd_outboundDeliveryDtlOID);
		Long SrcPOBillDtlID = outboundDelivery.getSrcPOBillDtlID(_esd_outboundDeliveryDtlOID);
		String pickingStatus = outboundDelivery.getPickingStatus(_esd_outboundDeliveryDtlOID);
		String specialIdentity = outboundDelivery.getSpecialIdentity(_esd_outboundDeliveryDtlOID);
		int referenceItem = outboundDelivery.getReferenceItem(_esd_outboundDeliveryDtlOID);
		Long busineddaAreaID = outboundDelivery.getBusinessAreaID(_esd_outboundDeliveryDtlOID);
		Long wbsElementID = outboundDelivery.getWBSElementID(_esd_outboundDeliveryDtlOID);
		Long costCenterID = outboundDelivery.getCostCenterID(_esd_outboundDeliveryDtlOID);
		Long profitCenterID = outboundDelivery.getProfitCenterID(_esd_outboundDeliveryDtlOID);
		// 是否已经产生批次数据
		int isGen = 0;
		// 分配数量
		BigDecimal remainderQty = _totalQty;
		BigDecimal assignQty = BigDecimal.ZERO;
		// 批次拆分行累计的基本数量
		BigDecimal BaseAssignQty = BigDecimal.ZERO;
		// 取父项行的OID
		Long curDtlOID = OutboundDeliveryDtl.getOID();
		// 获得当前的父项数据行的序号
		int index = -1;
		// Finds the parent's row position; the last match wins. If no match is found, index stays
		// -1 and the first split row is inserted at position 0.
		for (int j = 0; j < OutboundDeliveryDtl.rst.size(); j++) {
			if (OutboundDeliveryDtl.rst.getLong(j, "OID").equals(curDtlOID)) {
				index = j;
			}
		}
		DataTable esd_OutboundDeliveryDtl1 = this.getDocument().getDataTable("ESD_OutboundDeliveryDtl");
		for (EMM_MateralBatchCodeSplit _materialInfo : materialList) {
			BigDecimal _currentQty = _materialInfo.getQuantity();		
			BigDecimal _currentBaseQty = _materialInfo.getBaseQuantity();
		
			// Rows with zero base quantity create no detail line.
			if(_currentBaseQty.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			
			// 已拣配时，跳过没有库存地点的拆分行
			if(!pickingStatus.equalsIgnoreCase("_") && _materialInfo.getStorageLocationID() <= 0){
				continue;
			}
			
			isGen = 1;
			// 在父项行之后追加批次拆分行
			index = this.getDocument().appendDetailByRowIndex("ESD_OutboundDeliveryDtl", index + 1);
			Long curDtlOID3 = esd_OutboundDeliveryDtl1.getLong(index, "OID");
			
			// 累加基本数量
			BaseAssignQty = BaseAssignQty.add(_currentBaseQty);
			
			outboundDelivery.setParentMaterialBillDtlID(curDtlOID3, _esd_outboundDeliveryDtlOID);	// 父项行
			// 将行项目的参考单据一起带进来
			outboundDelivery.setSrcPOBillDtlID(curDtlOID3, SrcPOBillDtlID);
			outboundDelivery.setSrcPOBillID(curDtlOID3, SrcPOBillID);
			outboundDelivery.setSrcSaleOrderBillDtlID(curDtlOID3, SrcSaleOrderBillDtlID);
			outboundDelivery.setSrcSaleOrderBillID(curDtlOID3, SrcSaleOrderBillID);
			outboundDelivery.setFilterSign(curDtlOID3,2);
			outboundDelivery.setPlantID(curDtlOID3, origPlantID);
			// 行项目物料与父项目保持一致
			outboundDelivery.setMaterialID(curDtlOID3, _esd_MaterialID);
			
			outboundDelivery.setShortText(curDtlOID3, ShortText);
			
			// 父项的行项目类别作为批次行的上层项目类别
			outboundDelivery.setItemCategoryHigherLevelItemID(curDtlOID3, ItemCategoryID);
			
			// 带入项目类别组
			outboundDelivery.setItemCategoryGroupsID(curDtlOID3, ItemCategoryGroupsID);
			
			Long curDeliveryBillingTypeID = outboundDelivery.getDeliveryBillingTypeID();	// 当前交货单类型
			// The batch row's item category comes from delivery type, the parent's item category
			// group, usage CHSP and the parent's category as higher level. A missing assignment
			// aborts the split with a UserException.
			Long CHSP_ItemCategoryUsageID = ESD_ItemCategoryUsage.loader(getMidContext()).Code("CHSP").load().getOID();	// 获取使用情况代码为CHSP的项目类别使用情况OID
			outboundDelivery.setItemCategoryUsageID(curDtlOID3, CHSP_ItemCategoryUsageID);	// 设置目标项目使用情况
			// 取交货单类型和当前转换到的目标项目类别使用情况对应的项目类别匹配记录
			ESD_AssignItemCategories esd_AssignItemCategories = ESD_AssignItemCategories.loader(getMidContext())
					.DeliveryBillingTypeID(curDeliveryBillingTypeID)
					.ItemCategoryGroupsID(ItemCategoryGroupsID)	// 条件记录的参考项目类别
					.ItemCategoryUsageID(CHSP_ItemCategoryUsageID)	// 目标项目使用情况
					.ItemCategoryHigherLevelItemID(ItemCategoryID)
					.load();
			if (esd_AssignItemCategories == null) {
				throw new UserException(-1, "不能确定批次行项目的项目类别");
			}
			Long CHSP_ItemCategoryID = esd_AssignItemCategories.getSD_ItemCategoriesID();	// 取得匹配得到的项目类别OID
			outboundDelivery.setItemCategoryID(curDtlOID3, CHSP_ItemCategoryID);	// 设置项目类别带上
			// 带入特殊库存标识
			outboundDelivery.setSpecialIdentity(curDtlOID3,specialIdentity);
			// 没有批次号时，取评估类型的使用代码作为批次号
			if (!_materialInfo.getBatchCode().equals("_") && !_materialInfo.getBatchCode().isEmpty()
					|| _materialInfo.getValuationTypeID() <= 0)
				outboundDelivery.setBatchCode(curDtlOID3, _materialInfo.getBatchCode());
			else
				outboundDelivery.setBatchCode(curDtlOID3, EMM_GlobalValuationTypes
						.load(this.getMidContext(), _materialInfo.getValuationTypeID()).getUseCode());
			
			// 明细拆分时计量单位和批次拆分窗口一样
			outboundDelivery.setBusinessUnitID(curDtlOID3, _materialInfo.getUnitID());
			outboundDelivery.setBusinessQuantity(curDtlOID3, _currentQty);
			
			if(!pickingStatus.equalsIgnoreCase("_")){
				outboundDelivery.setPickedQuantity(curDtlOID3, _currentQty);
			}
			// 剩余数量为零时，将与请求交货数量的差额算入当前批次拆分中
			if (remainderQty.compareTo(BigDecimal.ZERO) == 0 && assignQty.add(_currentQty).compareTo(_requestDelivery) != 0) {
				_currentQty = _requestDelivery.subtract(assignQty);
			}
			assignQty = assignQty.add(_currentQty);
			
			outboundDelivery.setManufactureDate(curDtlOID3, _materialInfo.getDateOfManufacture());
			outboundDelivery.setShelfLifeExpirationDate(curDtlOID3, _materialInfo.getShelfLifeExpirationDate());
			outboundDelivery.setWMStatus(curDtlOID3, WMStatus);
			outboundDelivery.setPackageStatus(curDtlOID3, PackageStatus);
			outboundDelivery.setDeliveryStatus(curDtlOID3, DeliveryStatus);
			outboundDelivery.setBaseQuantity(curDtlOID3, _currentBaseQty);
			remainderQty = remainderQty.subtract(_currentBaseQty);
			outboundDelivery.setValuationTypeID(curDtlOID3, _materialInfo.getValuationTypeID());
			outboundDelivery.setOutstandingBusinessQuantity(curDtlOID3, BigDecimal.ZERO);
			outboundDelivery.setOutstandingUnitID(curDtlOID3, 0L);
			outboundDelivery.setMaterialAvailabilityDate(curDtlOID3, MaterialAvailabilityDate);
			// 拣配单位与拆分行一致
			outboundDelivery.setPickedUnitID(curDtlOID3,_materialInfo.getUnitID());
			
			outboundDelivery.setGrossWeightUnitID(curDtlOID3, GrossWeightUnitID);
			
			outboundDelivery.setVolumeUnitID(curDtlOID3, VolumeUnitID);
			
			outboundDelivery.setPartialDeliveryIndicator(curDtlOID3, PartialDeliveryIndicator);
			
			// 根据批次拆分行项目上的库存地点和储位带到行明细
			if (!specialIdentity.equalsIgnoreCase("W") && !specialIdentity.equalsIgnoreCase("V")) {
				outboundDelivery.setStorageLocationID(curDtlOID3, _materialInfo.getStorageLocationID());
				outboundDelivery.setStoragePointID(curDtlOID3, _materialInfo.getStoragePointID());
			}
			outboundDelivery.setIVBillingStatus(curDtlOID3, IVBillingStatus);
			outboundDelivery.setBillingStatus(curDtlOID3, BillingStatus);
			outboundDelivery.setBlockingID(curDtlOID3, BlockingID);
			outboundDelivery.setReferenceItem(curDtlOID3, referenceItem);
			outboundDelivery.setBusinessAreaID(curDtlOID3, busineddaAreaID);
			outboundDelivery.setWBSElementID(curDtlOID3,wbsElementID);
			outboundDelivery.setCostCenterID(curDtlOID3,costCenterID);
			outboundDelivery.setProfitCenterID(curDtlOID3, profitCenterID);
			outboundDelivery.setDeliveryUnlimited(curDtlOID3, 1);
		}
		// 重新编码行项目的Sequence
		esd_OutboundDeliveryDtl1.beforeFirst();
		int _seq = 1;
		while (esd_OutboundDeliveryDtl1.next()) {
			esd_OutboundDeliveryDtl1.setInt("Sequence", _seq);
			_seq++;
		}
		esd_OutboundDeliveryDtl1.setSort("Sequence", true);
		esd_OutboundDeliveryDtl1.sort();
		// Sorting can move rows, so the current bookmark is set back to the parent row.
		int rowIndex = this.getDocument().getBookMarkByOID("PlantID", _esd_outboundDeliveryDtlOID);
		this.getDocument().setCurrentBookMark("ESD_OutboundDeliveryDtl", rowIndex);
		// The parent is only changed when at least one split row produced a detail line. If every
		// split row was skipped, the document keeps only the deletions above.
		if (isGen == 1) {
			/* 剩余数量为零时取请求交货量，否则取累计分配数量 */
			outboundDelivery.setBusinessQuantity(_esd_outboundDeliveryDtlOID,remainderQty.compareTo(BigDecimal.ZERO) == 0 ? _requestDelivery : assignQty);
			outboundDelivery.setBaseQuantity(_esd_outboundDeliveryDtlOID, BaseAssignQty);
			// 标记本行已被批量拆分
			outboundDelivery.setOverBatchSplitIndicator(_esd_outboundDeliveryDtlOID, 1);
			// 如果进行了批次分割，则将源数据的一些字段置为空
			outboundDelivery.setStorageLocationID(_esd_outboundDeliveryDtlOID, 0L);
			outboundDelivery.setStoragePointID(_esd_outboundDeliveryDtlOID, 0L);
			outboundDelivery.setPickedQuantity(_esd_outboundDeliveryDtlOID, BigDecimal.ZERO);
			outboundDelivery.setBatchCode(_esd_outboundDeliveryDtlOID, "_");
			outboundDelivery.setValuationTypeID(_esd_outboundDeliveryDtlOID, 0L);
		}
	}

	/* 删除行 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean batchDeleteDtl(String GridKey, String Where) throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = idLookup.getTableKeyByGridKey(GridKey);
		DataTable dt = doc.getDataTable(tableKey);
		// The grid's filter is saved so it can be restored after the temporary Where filter.
		String filter = dt.getFilter();
		if (!StringUtil.isBlankOrStrNull(Where)) {
			dt.setFilter(Where);
			dt.filter();
		}
		// Rows are deleted from the end, so deleting a row does not shift the indexes still to be
		// visited.
		for (int i = dt.size() - 1; i >= 0; i--) {
			doc.deleteDetail(tableKey, dt.getLong(i, "OID"));
		}
		if (!StringUtil.isBlankOrStrNull(Where)) {
			dt.setFilter(filter);
			dt.filter();
		}
		// Child grids are cleared fully (empty Where), recursively, after their parent rows are
		// deleted.
		List<String> childGridKeyList = idLookup.getChildGridKeyByGridKey(GridKey);
		for (String childGridKey : childGridKeyList) {
			this.batchDeleteDtl(childGridKey, "");
		}
		return true;
	}

	/** Field Set Value: Batcode Data Copy For MM_MSEG */
	@FunctionSetValue
	public void batchcodeDataCopy4Document(BigDecimal newBatchAssignQuantity) throws Throwable {

		// A negative remaining assign quantity means the splits already exceed the required
		// quantity. The method rejects this before any row is touched.
		if (newBatchAssignQuantity.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("批累计数量已经超过所需数量,请核实");
		}

		MM_MSEG mm_Mseg = MM_MSEG.parseEntity(this.getMidContext());
		RichDocument currentDocument = this.getDocument();
		// If the current OID is not found in the table, position 0 is used, so the first split
		// would overwrite the first row.
		int currentPosition = 0;
		Long currentMseg_OId = currentDocument.getCurrentOID("EMM_MaterialDocument");
		DataTable currentVSLabels = currentDocument.getDataTable("EMM_MaterialDocument");
		for (int i = 0; i < currentVSLabels.size(); i++) {
			if (currentVSLabels.getLong(i, "OID").equals(currentMseg_OId)) {
				currentPosition = i;
				break;
			}
		}

		// Batch split rows of the current document row
		List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplitList = EntityUtil.filter(
				mm_Mseg.emm_materalBatchCodeSplits(),
				"POID",
				currentMseg_OId
		);

		// A value of 1 for _AllowChange disables the limit on the number of split rows; any other
		// value enforces _BatchNoSplitNum.
		boolean wasBatchSplitExpanded = (TypeConvertor.toInteger(getMidContext().getParas("_AllowChange")) == 1);
		if (!wasBatchSplitExpanded) {
			int emm_materalBatchCodeSplitTotal = 0;

			// Count entries with quantity > 0 (only these are copied to document)
			for (final EMM_MateralBatchCodeSplit materalBatchCodeSplit : emm_materalBatchCodeSplitList) {
				// Splits with zero or negative quantity are neither counted toward the limit nor
				// copied to a row.
				if (materalBatchCodeSplit.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
					continue;
				}

				emm_materalBatchCodeSplitTotal++;
			}

			// The limit counts only the positive splits that will become rows, not every split
			// attached to the row.
			if (emm_materalBatchCodeSplitTotal > TypeConvertor.toInteger(getMidContext().getParas("_BatchNoSplitNum"))) {
				throw new Exception("批次拆分行数超过条件记录设置的默认行数！");
			}
		}

		// No batch split rows exist - throw error
		if (emm_materalBatchCodeSplitList.size() == 0) {
			// This check also guards the loop. With no splits, the row-count check above has
			// passed trivially at 0, and nothing would be copied.
			throw new Exception("请先为物料进行批次分割");
		}

		// Get all field values BEFORE any modifications (preserve original quantities)
		Long plantID = mm_Mseg.getPlantID(currentMseg_OId);
		Long materialID = mm_Mseg.getMaterialID(currentMseg_OId);
		Long uBusinessUnitID = mm_Mseg.getBusinessUnitID(currentMseg_OId);
		String notesDtl = mm_Mseg.getNotesDtl(currentMseg_OId);
		Long glAccountID = mm_Mseg.getGLAccountID(currentMseg_OId);
		Long businessAreaID = mm_Mseg.getBusinessAreaID(currentMseg_OId);
		Long accountAssignmentCategoryID = mm_Mseg.getAccountAssignmentCategoryID(currentMseg_OId);
		String srcReservationDocumentNo = mm_Mseg.getSrcReservationDocumentNo(currentMseg_OId);
		Long profitCenterID = mm_Mseg.getProfitCenterID(currentMseg_OId);
		String orderCategory = mm_Mseg.getOrderCategory(currentMseg_OId);
		Long orderNo = mm_Mseg.getOrderNo(currentMseg_OId);
		Long reason4MovementID = mm_Mseg.getReason4MovementID(currentMseg_OId);
		Long srcPOBillID = mm_Mseg.getSrcPOBillID(currentMseg_OId);
		Long srcPOBillDtlID = mm_Mseg.getSrcPOBillDtlID(currentMseg_OId);
		Long srcUBBillID = mm_Mseg.getSrcUBBillID(currentMseg_OId);
		String srcPurchaseOrderNo = mm_Mseg.getSrcPurchaseOrderNo(currentMseg_OId);
		int srcPOItemNo = mm_Mseg.getSrcPOItemNo(currentMseg_OId);
		String mapKey = mm_Mseg.getMapKey(currentMseg_OId);
		Long srcReservationBillID = mm_Mseg.getSrcReservationBillID(currentMseg_OId);
		Long srcReservationBillDtlID = mm_Mseg.getSrcReservationBillDtlID(currentMseg_OId);
		Long srcSOID = mm_Mseg.getSrcSOID(currentMseg_OId);
		Long srcOID = mm_Mseg.getSrcOID(currentMseg_OId);
		BigDecimal baseQuantity = mm_Mseg.getBaseQuantity(currentMseg_OId);
		int order2BaseDenominator = mm_Mseg.getOrder2BaseDenominator(currentMseg_OId);
		int order2BaseNumerator = mm_Mseg.getOrder2BaseNumerator(currentMseg_OId);
		BigDecimal businessQuantity = mm_Mseg.getBusinessQuantity(currentMseg_OId);
		Long srcPPOrderBillID = mm_Mseg.getSrcPPOrderBillID(currentMseg_OId);
		Long srcPPOrderBOMBillDtlID = mm_Mseg.getSrcPPOrderBOMBillDtlID(currentMseg_OId);
		String srcDocumentNumber = mm_Mseg.getSrcDocumentNumber(currentMseg_OId);
		int srcSequence = mm_Mseg.getSrcSequence(currentMseg_OId);
		String srcBillKey = mm_Mseg.getSrcBillKey(currentMseg_OId);

		// Track: first split modifies old row, others append new rows
		boolean isFirstNewRow = true; // First row uses old row (currentMseg.OID)
		int newRowPosition = -1; // Position of the row being filled
		
		// Track base quantity balance
		BigDecimal baseQuantityBalance = baseQuantity; // Balance = origin - cumulative sum
		
		// Track cumulative sum of business quantity for the sum check
		BigDecimal currentTotalQuantity = BigDecimal.ZERO;

		// ========== Copy each batch split onto a document row ==========
		currentVSLabels.size();
		for (EMM_MateralBatchCodeSplit batchSplit : emm_materalBatchCodeSplitList) {
			if (batchSplit.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}
			// Only the first positive split reuses the current row found above. Every later split
			// appends a new detail row, so n positive splits leave n rows, with the original row
			// first.
			if (isFirstNewRow) {
				newRowPosition = currentPosition;
			} else {
				newRowPosition = currentDocument.appendDetail("EMM_MaterialDocument");
			}
			Long rowOID = currentVSLabels.getLong(newRowPosition, "OID");
			batchSplit.setPOID(currentVSLabels.getLong(newRowPosition, "OID"));
			mm_Mseg.setPlantID(rowOID, plantID);
			mm_Mseg.setMaterialID(rowOID, materialID);
			mm_Mseg.setBusinessUnitID(rowOID, uBusinessUnitID);
			BigDecimal splitQuantity = batchSplit.getQuantity();
			//convert base quantity to business unit
			if (!batchSplit.getUnitID().equals(uBusinessUnitID)) {
				// When the split is in a different unit from the row, the business quantity is
				// rebuilt from the split's base quantity as base × denominator ÷ numerator,
				// rounded HALF_UP to 3 decimals. For example, 10 base with denominator 1 and
				// numerator 3 gives 3.333. Only these converted rows can create the difference
				// that is corrected after the loop.
				splitQuantity = (batchSplit.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(order2BaseDenominator)).divide(TypeConvertor.toBigDecimal(order2BaseNumerator),3,RoundingMode.HALF_UP));

			}

			if (isFirstNewRow){
			
				mm_Mseg.setBatchCode(rowOID, batchSplit.getBatchCode());
				// The flag is cleared only once a row has actually been filled. This keeps splits
				// skipped for zero quantity from consuming the reuse of the original row.
				isFirstNewRow = false;
			}
			else{
				//Non-first rows set BatchCode without firing value changed
				currentDocument.setValueNoChanged("BatchCode", rowOID, batchSplit.getBatchCode());
			}
			mm_Mseg.setValuationTypeID(rowOID, batchSplit.getValuationTypeID());
			mm_Mseg.setBusinessQuantity(rowOID, splitQuantity);
        	mm_Mseg.setOutstandingQuantity(BigDecimal.ZERO);
			currentTotalQuantity = currentTotalQuantity.add(splitQuantity);
			mm_Mseg.setBaseQuantity(rowOID, batchSplit.getBaseQuantity());
			
			// The balance stays in base units. It reaches exactly zero only when the positive
			// splits add up to the original base quantity.
			baseQuantityBalance = baseQuantityBalance.subtract(batchSplit.getBaseQuantity());
			mm_Mseg.setStorageLocationID(rowOID, batchSplit.getStorageLocationID());
			mm_Mseg.setStoragePointID(rowOID, batchSplit.getStoragePointID());
			mm_Mseg.setSpecialIdentity(rowOID, batchSplit.getSpecialIdentity());
			mm_Mseg.setDateOfManufacture(rowOID, batchSplit.getDateOfManufacture());
			mm_Mseg.setShelfLifeDate(rowOID, batchSplit.getShelfLifeExpirationDate());

			mm_Mseg.setNotesDtl(rowOID, notesDtl);
			mm_Mseg.setGLAccountID(rowOID, glAccountID);
			mm_Mseg.setBusinessAreaID(rowOID, businessAreaID);
			mm_Mseg.setAccountAssignmentCategoryID(rowOID, accountAssignmentCategoryID);
			
			mm_Mseg.setSrcReservationDocumentNo(rowOID, srcReservationDocumentNo);
			mm_Mseg.setProfitCenterID(rowOID, profitCenterID);
			mm_Mseg.setOrderCategory(rowOID, orderCategory);
			mm_Mseg.setOrderNo(rowOID, orderNo);
			mm_Mseg.setReason4MovementID(rowOID, reason4MovementID);
			mm_Mseg.setSrcPOBillDtlID(rowOID, srcPOBillDtlID);

			mm_Mseg.setSrcPOBillID(rowOID, srcPOBillID); 
			mm_Mseg.setSrcUBBillID(rowOID,srcUBBillID);
			mm_Mseg.setSrcPurchaseOrderNo(rowOID,srcPurchaseOrderNo);
			mm_Mseg.setSrcPOItemNo(rowOID,srcPOItemNo);
			mm_Mseg.setMapKey(rowOID,mapKey);

			mm_Mseg.setSrcReservationBillDtlID(rowOID, srcReservationBillDtlID);
			mm_Mseg.setSrcReservationBillID(rowOID, srcReservationBillID);
			mm_Mseg.setSrcOID(rowOID,srcOID);
			mm_Mseg.setSrcSOID(rowOID,srcSOID);
			
			mm_Mseg.setSrcPPOrderBillID(rowOID, srcPPOrderBillID);
			mm_Mseg.setSrcPPOrderBOMBillDtlID(rowOID, srcPPOrderBOMBillDtlID);
			mm_Mseg.setSrcDocumentNumber(rowOID, srcDocumentNumber);
			mm_Mseg.setSrcSequence(rowOID, srcSequence);
			mm_Mseg.setSrcBillKey(rowOID, srcBillKey);
			
		}

		// compare the original quantities with the sum after conversion; the difference goes to the last row
		BigDecimal financeTotalAfterConversion = businessQuantity;
		// The rounding difference is corrected only when the splits use up exactly the original
		// base quantity. For example, 30 base split as 10+10+10 with denominator 1 and numerator 3
		// converts to 3.333 each, summing 9.999 against a business quantity of 10, so the last row
		// becomes 3.334. Partial splits keep their rounded values.
		if (baseQuantityBalance.compareTo(BigDecimal.ZERO) == 0
				&& currentTotalQuantity.compareTo(financeTotalAfterConversion) != 0) {
			// newRowPosition points at the last row written in the loop, so the whole rounding
			// difference lands on that single row.
			Long lastRowOID = currentVSLabels.getLong(newRowPosition, "OID");
			mm_Mseg.setBusinessQuantity(lastRowOID,
					mm_Mseg.getBusinessQuantity(lastRowOID).subtract(currentTotalQuantity).add(financeTotalAfterConversion));
		}
	}

	/** Field Set Value: Batch copy for MM_Allocate */
	@FunctionSetValue
	public void batchcodeDataCopy4Allocate(BigDecimal newBatchAssignQuantity) throws Throwable {

		if (newBatchAssignQuantity.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("批累计数量已经超过所需数量,请核实");
		}

		RichDocument currentDocument = this.getDocument();
		MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());

		Long currentAllocate_OId = currentDocument.getCurrentOID("EMM_AllocateDtl");
				List<EMM_MateralBatchCodeSplit> batchCodeList = EntityUtil.filter(
						allocate.emm_materalBatchCodeSplits(),
						"POID",
						currentAllocate_OId
				);

		// Here the empty check runs before the row-count limit, unlike the material-document copy,
		// but the outcome for an empty list is the same.
		if (batchCodeList.size() == 0) {
			throw new Exception("请先为物料进行批次分割");
		}

		boolean isAllowChange = (TypeConvertor.toInteger(getMidContext().getParas("_AllowChange")) == 1);
		if (!isAllowChange) {
			int batchSplitNum = 0;
			for(final EMM_MateralBatchCodeSplit batchSplit : batchCodeList) {
				if(batchSplit.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
					continue;
				}
				batchSplitNum++;
			}
			if(batchSplitNum > TypeConvertor.toInteger(getMidContext().getParas("_BatchNoSplitNum"))) {
				throw new Exception("批次拆分行数超过条件记录设置的默认行数！");
			}
		}

		Long toPlantID = allocate.getToPlantID(currentAllocate_OId);
		Long toMaterialID = allocate.getMaterialID(currentAllocate_OId);

		Long businessUnitID = allocate.getBusinessUnitID(currentAllocate_OId);
		String notesDtl = allocate.getNotesDtl(currentAllocate_OId);
		Long glAccountID = allocate.getGLAccountID(currentAllocate_OId);
		String srcReservationDocumentNo = allocate.getSrcReservationDocumentNo(currentAllocate_OId);
		Long srcReservationBillID = allocate.getSrcReservationBillID(currentAllocate_OId);
		Long srcReservationBillDtlID = allocate.getSrcReservationBillDtlID(currentAllocate_OId);
		Long srcSOID = allocate.getSrcSOID(currentAllocate_OId);
		Long srcOID = allocate.getSrcOID(currentAllocate_OId);

		Long srcPOBillID = allocate.getSrcPOBillID(currentAllocate_OId);
		Long srcPOBillDtldID = allocate.getSrcPOBillDtlID(currentAllocate_OId);
		String mapKey = allocate.getMapKey(currentAllocate_OId);
		BigDecimal baseQuantity = allocate.getBaseQuantity(currentAllocate_OId);
		BigDecimal businessQuantity = allocate.getBusinessQuantity(currentAllocate_OId);

		int order2BaseDenominator = allocate.getOrder2BaseDenominator(currentAllocate_OId);
		int order2BaseNumerator = allocate.getOrder2BaseNumerator(currentAllocate_OId);

		// Track: first split modifies old row, others append new rows
		boolean isFirstNewRow = true; // First row uses old row (currentAllocate_OId)
		Long newRowOID = 0L;

		// Track base quantity balance
		BigDecimal baseQuantityBalance = baseQuantity; // Balance = origin - cumulative sum

		// Track cumulative sum of business quantity for the sum check
		BigDecimal baseQuantityCumulativeSum = BigDecimal.ZERO;

		for (EMM_MateralBatchCodeSplit batchSplit : batchCodeList) {
			if(batchSplit.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}

			EMM_AllocateDtl newRow = null;

			// Determine which row to update: first split uses old row, others append new rows
			if (isFirstNewRow) {
				newRowOID = currentAllocate_OId; // Use old row
				// The first split writes into the existing detail row for the current OID, and
				// later splits get fresh rows.
				newRow = allocate.emm_allocateDtl(newRowOID);
				isFirstNewRow = false;
			} else {
				// Append new row for subsequent splits
				newRow = allocate.newEMM_AllocateDtl();
				newRowOID = newRow.getOID();
			}

			// Set values for the row (old row or new row)
			allocate.setToPlantID(newRowOID, toPlantID);
			allocate.setToStorageLocationID(newRowOID, batchSplit.getStorageLocationID());
			allocate.setToStoragePointID(newRowOID, batchSplit.getStoragePointID());
			allocate.setMaterialID(newRowOID, toMaterialID);

			allocate.setBusinessUnitID(newRowOID, businessUnitID);
			BigDecimal newQuntity = batchSplit.getQuantity();

			// Convert base quantity to business unit
			if(!batchSplit.getUnitID().equals(businessUnitID))
			{
				newQuntity = (batchSplit.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(order2BaseDenominator)).divide(TypeConvertor.toBigDecimal(order2BaseNumerator),3,RoundingMode.HALF_UP));
			}
			allocate.setBusinessQuantity(newRowOID, newQuntity);

			// Update cumulative sum for quantity check
			baseQuantityCumulativeSum = baseQuantityCumulativeSum.add(newQuntity);

			allocate.setBaseQuantity(newRowOID, batchSplit.getBaseQuantity());
			// Update balance: subtract batch split base quantity
			baseQuantityBalance = baseQuantityBalance.subtract(batchSplit.getBaseQuantity());

			Long moveTypeID = allocate.getMoveTypeID();
			// to Side
			if(needBatchCodeInfo(toPlantID, toMaterialID, moveTypeID, allocate.getToDirection())) {
				allocate.setToBatchCode(newRowOID, batchSplit.getBatchCode());
				allocate.setToValuationTypeID(newRowOID, batchSplit.getValuationTypeID());
			}

			// from side
			if(needBatchCodeInfo(toPlantID, toMaterialID, moveTypeID, allocate.getFromDirection())) {
				allocate.setFromBatchCode(newRowOID, batchSplit.getBatchCode());
				allocate.setFromValuationTypeID(newRowOID, batchSplit.getValuationTypeID());
			}

			allocate.setNotesDtl(newRowOID, notesDtl);
			allocate.setGLAccountID(newRowOID, glAccountID);
			allocate.setSrcReservationDocumentNo(newRowOID, srcReservationDocumentNo);
			allocate.setSrcReservationBillID(newRowOID, srcReservationBillID);
			allocate.setSrcReservationBillDtlID(newRowOID, srcReservationBillDtlID);
			allocate.setSrcOID(newRowOID, srcOID);
			allocate.setSrcSOID(newRowOID, srcSOID);

			allocate.setSrcPOBillID(newRowOID, srcPOBillID);
			allocate.setSrcPOBillDtlID(newRowOID, srcPOBillDtldID);

			allocate.setMapKey(newRowOID, mapKey);

			// The change event fires only after every field of the row is set. Handlers therefore
			// see the final batch, quantities and source references, not a half-filled row.
			if (newRow != null) {
				// Fire value changed on FromBatchCode for the row
				currentDocument.fireValueChanged("FromBatchCode", newRow.getBookMark());
			}
		}
		// compare the original quantities with the sum after conversion
		BigDecimal financeTotalAfterConversion = businessQuantity;
		// This is the same last-row correction as for material documents. newRowOID still holds
		// the last row written, because only splits with positive quantity reach the assignment.
		if (baseQuantityBalance.compareTo(BigDecimal.ZERO) == 0
				&& baseQuantityCumulativeSum.compareTo(financeTotalAfterConversion) != 0) {
			allocate.setBusinessQuantity(newRowOID,
					allocate.getBusinessQuantity(newRowOID).subtract(baseQuantityCumulativeSum).add(financeTotalAfterConversion));
		}
	}

	/**
	 * Sum of batch split quantities for SD_OutboundDelivery, filtered by line item ID
	 */
	@FunctionSetValue
	public BigDecimal sumvalueByBilldtlid(Long DtlVSLabelID) throws Throwable {
		SD_OutboundDelivery soOutboundDelivery = SD_OutboundDelivery.parseEntity(getMidContext());
		List<EMM_MateralBatchCodeSplit> emm_MateralBatchCodeSplits = soOutboundDelivery.emm_materalBatchCodeSplits();
		BigDecimal total = BigDecimal.ZERO;
		for (EMM_MateralBatchCodeSplit emm_MateralBatchCodeSplit : emm_MateralBatchCodeSplits) {
			// Every split whose POID matches is summed, including zero and negative quantities. If
			// none match, the result is zero.
			if (emm_MateralBatchCodeSplit.getPOID().equals(DtlVSLabelID)) {
				total = total.add(emm_MateralBatchCodeSplit.getQuantity());
			}
		}
		return total;
	}

	/**
	 * Field Set Value: Sum val by billdtl id
	 * for MM_InboundDelivery
	 */
	@FunctionSetValue
	public BigDecimal sumValueByBillDtlID4InBoundDelivery(Long DtlVSLabelID) throws Throwable { 
		MM_InboundDelivery currentInboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());
		List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits = currentInboundDelivery.emm_materalBatchCodeSplits();
		return sumSplitQuantity(emm_materalBatchCodeSplits,DtlVSLabelID);
	}

	/**
	 * Batch Code Data : Check batch code exists
	 *
	 * @param plantID the plant ID
	 * @param materialID the material ID
	 * @param batchCode the batch code
	 * @return true if batch code exists and valid
	 * @throws Throwable if an error occurs
	 */
	public boolean checkMaterialBatchCodeIsExist(Long plantID, Long materialID, String batchCode) throws Throwable {
		// A non-positive material ID or an empty batch code returns false without querying batch
		// data.
		if (materialID <= 0 || BatchCodeUtils.isEmptyBatchCode(batchCode)) {
			return false;
		}

		MM_BatchCode mm_BatchCode = this.getBatchCodeData(plantID, materialID, batchCode);
		return null != mm_BatchCode;
	}

	/**
	 * Batch Code Data : Valuation material batch has made goods
	 *
	 * @param plantID the plant ID
	 * @param materialID the material ID
	 * @param batchCode the batch code
	 * @return true if valuation material batch is received
	 * @throws Throwable if an error occurs
	 */
	public boolean checkValuationMaterialBatchIsReceipt(Long plantID, Long materialID, String batchCode) throws Throwable {
		// "_" is treated the same as an empty batch code, as it is elsewhere in this class. The
		// lookup is skipped, and the result is false.
		if (materialID <= 0 || batchCode.isEmpty() || batchCode.equals("_")) {
			return false;
		}

		MM_BatchCode mm_BatchCode = this.getBatchCodeData(plantID, materialID, batchCode);
		return null != mm_BatchCode;
	}

	/**
	 * Batch Code Data : Batch code check by rules having new batch # import
	 *
	 * @param moveTypeID the move type ID
	 * @param plantID the plant ID
	 * @param materialID the material ID
	 * @param batchCode the batch code
	 * @param procedureMode the procedure mode
	 * @return error type: 0:no error, 1:batch required!no batch entered, 2:No internal batch will be assigned, 3:no new batches can be created
	 * @throws Throwable if an error occurs
	 */
	public int batchCodeCheckByRules(Long moveTypeID, Long plantID, Long materialID, String batchCode, int procedureMode) throws Throwable {
		// Procedure mode 0 switches the rule check off entirely, and the result is 0.
		if(0 == procedureMode) {
			return 0;
		}

		return this.batchCodeCheckByRules(moveTypeID, plantID, materialID, batchCode);
	}

	/**
	 * Batch Code Data : Batch code check by rules
	 * Uses batchcodenumbercheck rules based on move type and batch number assignment status
	 *
	 * @param moveTypeID the move type ID
	 * @param plantID the plant ID
	 * @param materialID the material ID
	 * @param batchCode the batch code
	 * @return error type: 0:no error, 1:new batch number expected, but the field is empty, 2:No internal batch number can be assigned
	 * 						3:new batch number management does not permit any new batch number creation, but the field is filled
	 * @throws Throwable if an error occurs
	 */
	public int batchCodeCheckByRules(Long moveTypeID, Long plantID, Long materialID, String batchCode) throws Throwable {
		// Any missing or non-positive plant, material or move type counts as nothing to check, not
		// as an error.
		if(plantID <= 0 || materialID <= 0 || moveTypeID <= 0) {
			return 0;
		}

		// Return 0 if batch code already exists
		if(!batchCode.equalsIgnoreCase("") && !batchCode.equalsIgnoreCase("_")) {
			Long batchCodeExistID = this.getBatchCodeBillID(materialID, plantID, batchCode);
			if(batchCodeExistID > 0) {
				return 0;
			}
		}

		String batchNumberCreationInd = this.getMoveTypeCreateNewBatch(moveTypeID);
		if(this.isBatchNumberAssignmentActive()) {
			// Batch number assignment active
			if(batchNumberCreationInd.equalsIgnoreCase("A")) {
				// Internal assignment of a new batch number possible
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					// With assignment active, an empty batch under "A" is not an error, because a
					// number can be assigned internally. With assignment inactive, the same case
					// returns 1.
					return 0;
				}
				// Batch number entered manually — check if external or internal
				if(isExternalBatchCode(batchCode)) {
					return 0; // External batch number
				}
				return 2; // Reserved internal batch number
			} else if(batchNumberCreationInd.equalsIgnoreCase("C")) {
				// New batch number management does not permit any new batch number creation
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 0;
				}
				return 3;
			} else if(batchNumberCreationInd.equalsIgnoreCase("D")) {
				// Batch number assignment always internal
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Field empty
				}
				return 0; // Field supplied
			} else if(batchNumberCreationInd.equalsIgnoreCase("E")) {
				// Internal assignment for manually entered batch number
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Manual but field empty
				}
				if(isExternalBatchCode(batchCode)) {
					return 0; // External batch number
				}
				return 2; // Reserved internal batch number
			} else if(batchNumberCreationInd.equalsIgnoreCase("G")) {
				// External assignment only
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Manual but field empty
				}
				return 3; // Manual but field supplied — error
			} else if(batchNumberCreationInd.equalsIgnoreCase("_")) {
				// New batch number creation not permitted
				return 0;
			}
		} else {
			// Batch number assignment inactive
			if(batchNumberCreationInd.equalsIgnoreCase("A")) {
				// Internal assignment of a new batch number possible
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Assignment forced but field empty
				}
				// Check if external or internal
				if(isExternalBatchCode(batchCode)) {
					return 0; // External batch number
				}
				return 2; // Reserved internal batch number
			} else if(batchNumberCreationInd.equalsIgnoreCase("C")) {
				// New batch number management does not permit any new batch number creation
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Assignment forced but field empty
				}
				return 3; // New batch number creation not possible
			} else if(batchNumberCreationInd.equalsIgnoreCase("D")) {
				// Batch number assignment always internal
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Field empty
				}
				return 0; // Field supplied
			} else if(batchNumberCreationInd.equalsIgnoreCase("E")) {
				// Internal assignment for manually entered batch number
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Manual but field empty
				}
				if(isExternalBatchCode(batchCode)) {
					return 0; // External batch number
				}
				return 2; // Reserved internal batch number
			} else if(batchNumberCreationInd.equalsIgnoreCase("G")) {
				// External assignment only
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Manual but field empty
				}
				return 3; // Manual but field supplied — error
			} else if(batchNumberCreationInd.equalsIgnoreCase("_")) {
				// New batch number creation not permitted
				if(needBatchCodeInfo(plantID, materialID, moveTypeID, 1) &&
						(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_"))) {
					// This is the only place where the indicator "_" produces an error, and only
					// while assignment is inactive. It requires needBatchCodeInfo for direction 1
					// and an empty batch.
					return 1; // Batch required but field empty
				}
				return 0;
			}
		}

		// Indicators not listed above, including one not matched in either branch, are treated as
		// no error.
		return 0;
	}

	/**
	 * Batch range check
	 * Format checks, applied only when both batch numbers are 10 characters long:
	 *  Check rule B: Only whole numbers may be entered in the batch numbers
	 *  Check rule C: The number from may not contain only zeros
	 *  Check rule D: The number to may not contain only zeros
	 *  Check rule E: The number from must be less than the number to
	 *
	 * @param startBatch the start batch number
	 * @param endBatch the end batch number
	 * @return check result: 0:ok, 1:Only whole numbers may be entered in the batch numbers, 2:The numbers may not contain only zeros,
	 * 							3:The number from is not less than the number to
	 * @throws Throwable if an error occurs
	 */
	public int checkbatchCodeNumberArea(String startBatch, String endBatch) throws Throwable {
		//仅校验十位长度的批次号
		if(startBatch.length() == 10 && endBatch.length() == 10) {
			//校验规则B: 批次号当中只能输入数字；
			boolean isStartNumber = startBatch.matches("[\\d]+");
			boolean isEndNumber = endBatch.matches("[\\d]+");
			if(isStartNumber && isEndNumber) {
				//校验规则C，不能全部为0
				BigInteger startBatchBig = parseWithoutLeadingZeros(startBatch, 10);
				BigInteger endBatchBig = parseWithoutLeadingZeros(endBatch, 10);
				// If either bound is numerically zero, for example "0000000000", the result is 2.
				if(startBatchBig.compareTo(BigInteger.ZERO) != 0 && endBatchBig.compareTo(BigInteger.ZERO) != 0) {
					//校验规则E
					if(startBatchBig.compareTo(endBatchBig) >= 0) {
						// Equal bounds also fail. "0000000010" to "0000000010" returns 3, while
						// "0000000001" to "0000000010" passes.
						return 3;
					}
				} else {
					return 2;
				}
			} else {
				// Both bounds must be all digits; one non-digit character in either returns 1.
				return 1;
			}
		} else {
			// Codes not exactly 10 characters long, on either side, bypass all format rules and
			// return 0.
			return 0;
		}

		return 0;
	}

	/**
	 * Set automatic value for inbound delivery
	 * 交货单物料批次管理设置
	 * @throws Throwable if an error occurs
	 */
	public void automaticSetValue4InboundDelivery() throws Throwable {
		MM_InboundDelivery currentInboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());

		//交货单明细表批次管理，当物料为物料批次管理且无物料批次编号时，系统自动生成批次号
		RichDocument currentDocument = this.getDocument();
		DataTable currentInboundDeliveryDtl = currentDocument.getDataTable("EMM_InboundDeliveryDtl");

		for (int i = 0; i <= currentInboundDeliveryDtl.size() - 1; i++) {
			Long currentInboundDeliveryDtl_OId = currentInboundDeliveryDtl.getLong(i,"OID");

			//不出入库的行项目忽略
			if(currentInboundDelivery.getIsNoGoodsMovement(currentInboundDeliveryDtl_OId) == 1) {
				continue;
			}

			boolean result = false;

			Long materialID = currentInboundDelivery.getMaterialID(currentInboundDeliveryDtl_OId);
			result = materialIsBatchManagement(currentInboundDelivery.getPlantID(currentInboundDeliveryDtl_OId), materialID);
			// A code is generated only for batch-managed materials whose row has no batch yet, so
			// codes already entered are never replaced.
			if(result && BatchCodeUtils.isEmptyBatchCode(currentInboundDelivery.getBatchCode(currentInboundDeliveryDtl_OId))) {
				// Generation runs once per qualifying row, using that row's move type, so rows
				// with different move types can receive codes from different rules.
				String batchCode = this.automaticGenerationBatchCode(currentInboundDelivery.getMoveTypeID(currentInboundDeliveryDtl_OId));
				currentInboundDelivery.setBatchCode(currentInboundDeliveryDtl_OId, batchCode);
			}
		}
	}

	@FunctionSetValue
	public void automaticSetValue4GoodsReceiptBatchCode() throws Throwable {
		RichDocument doc = this.getDocument();
		DataTable dt = doc.getDataTable("EMM_GoodsReceiptDtl");

		for (int i = 0; i <= dt.size() - 1; i++) {
			Long MaterialID = dt.getLong(i, "MaterialID");
			Long PlantID = dt.getLong(i, "PlantID");
			if (materialIsBatchManagement(PlantID, MaterialID)) {
				Long MoveTypeID = dt.getLong(i, "MoveTypeID");
				// Rows without a move type are skipped, since the batch requirement depends on it.
				if (MoveTypeID > 0) {
					// 判断移动类型是否需要批号
					boolean needBatchCode = needBatchCodeInfo(PlantID, MaterialID, MoveTypeID, dt.getInt(i, "Direction"));
					if (needBatchCode) {
						if (BatchCodeUtils.isEmptyBatchCode(dt.getString(i, "BatchCode"))) {
							dt.setString(i, "BatchCode", this.automaticGenerationBatchCode(dt.getLong(i, "MoveTypeID")));
							// BatchCodeType 0 marks the code as generated here, the same as in the
							// material document path.
							dt.setInt(i, "BatchCodeType", 0);
							// The table is flagged dirty only when a row actually received a
							// generated code.
							doc.addDirtyTableFlag("EMM_GoodsReceiptDtl");
						}
					}
				}
			}
		}
	}

	public void automaticSetValue4DocumentBatchCode() throws Throwable {
		MM_MSEG mm_mseg = MM_MSEG.parseEntity(this.getMidContext());
		DataTable dtMSEG = this.getDocument().getDataTable("EMM_MaterialDocument");
		for (int i = 0; i <= dtMSEG.size() - 1; i++) {
			Long mseg_oid = dtMSEG.getLong(i, "OID");
			Long MaterialID = mm_mseg.getMaterialID(mseg_oid);
			Long PlantID = mm_mseg.getPlantID(mseg_oid);

			if (materialIsBatchManagement(PlantID, MaterialID)) {
				String batchCode = mm_mseg.getBatchCode(mseg_oid);
				if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {

					// This path generates with plant, material, move type and direction, each read
					// from the document by the row OID.
					batchCode = automaticGenerationBatchCode(PlantID, TypeConvertor.toLong(this.getDocument().getValue("MaterialID", mseg_oid)),
							TypeConvertor.toLong(this.getDocument().getValue("MoveTypeID", mseg_oid)),
							TypeConvertor.toInteger(this.getDocument().getValue("Direction", mseg_oid)));
					mm_mseg.setBatchCode(mseg_oid, batchCode);
					mm_mseg.setBatchCodeType(mseg_oid, 0);
				}
			}


		}
	}

	@FunctionSetValue
	public void automaticSetValue4AllocateBatchCode(int direction) throws Throwable {
		MM_Allocate mm_allocate = MM_Allocate.parseEntity(this.getMidContext());
		Long moveTypeId = mm_allocate.getMoveTypeID();
		/*
		 * 移动类型是Z309或Z310时，由表头的From物料生成表头的From批次号
		 */
		MoveType moveType = MoveType.load(_context, moveTypeId);
		// Only move types Z309 and Z310 generate the header From batch code, and only when
		// direction is 1.
		if (moveType.getCode().equalsIgnoreCase("Z309") || moveType.getCode().equalsIgnoreCase("Z310")) {
			Long plantId = mm_allocate.getFromPlantID();
			Long materialId = mm_allocate.getFromMaterialID();
			// The From side moves opposite to the given direction, so the batch requirement is
			// checked with the sign flipped.
			boolean needBatchCode = needBatchCodeInfo(plantId, materialId, moveTypeId, -(direction));
			if (materialId >= 0) {
				if (needBatchCode && BatchCodeUtils.isEmptyBatchCode(mm_allocate.getHead_FromBatchCode())) {
					if (direction == 1) {
						mm_allocate.setHead_FromBatchCode(this.automaticGenerationBatchCode(mm_allocate.getMoveTypeID()));
					}

				}
			}
		}

		DataTable dtAllocate = this.getDocument().getDataTable("EMM_AllocateDtl");
		for (int i = 0; i <= dtAllocate.size() - 1; i++) {
			Long dtl_oid = dtAllocate.getLong(i, "OID");
			Long materialId = mm_allocate.getMaterialID(dtl_oid);
			Long fromMaterialId = mm_allocate.getFromMaterialID_Dtl(dtl_oid);
			Long plantId = mm_allocate.getToPlantID(dtl_oid);
			Long fromPlantID = mm_allocate.getFromPlantID_Dtl(dtl_oid);
			// A detail row without its own From plant uses its To plant.
			if (fromPlantID <= 0) {
				fromPlantID = plantId;
			}

			//判断是否指定复数料的From和To侧是否需要生成批次号
			boolean toNeedBatchCode = needBatchCodeInfo(plantId, materialId, mm_allocate.getMoveTypeID(), direction);
			// The From side is examined only when a From material is set or the To side needs a
			// batch code.
			if (fromMaterialId > 0 || toNeedBatchCode) {
				boolean fromNeedBatchCode = needBatchCodeInfo(fromPlantID, fromMaterialId, mm_allocate.getMoveTypeID(), -(direction));
				String to_batchcode = mm_allocate.getToBatchCode(dtl_oid);
				String from_batchcode = mm_allocate.getFromBatchCode(dtl_oid);

				//当FROM侧需要批次，FROM侧的批次号当前为空值，direction为1，且移动类型不是Z309与Z310的时候给FROM侧批次号赋值
				if (fromMaterialId >= 0) {
					if (fromNeedBatchCode && BatchCodeUtils.isEmptyBatchCode(from_batchcode)) {
						// Z309 and Z310 are skipped here because the header From batch code covers
						// them above.
						if (direction == 1 && !moveType.getCode().equalsIgnoreCase("Z309") && !moveType.getCode().equalsIgnoreCase("Z310")) {

							mm_allocate.setFromBatchCode(dtl_oid, this.automaticGenerationBatchCode(mm_allocate.getMoveTypeID()));

						}
					}
				}
				//当To批次号码的值是空，把批次号码的生成值赋予给它
				if (toNeedBatchCode) {
					if (BatchCodeUtils.isEmptyBatchCode(to_batchcode)) {
						// The To side is filled only when direction is -1, and the From side only
						// when it is 1. One call therefore fills at most one side of a row.
						if (direction == -1) {
							mm_allocate.setToBatchCode(dtl_oid, this.automaticGenerationBatchCode(mm_allocate.getMoveTypeID()));
						}

					}
				}


			}


		}

	}

	@FunctionSetValue
	public String displayCharacteristicAllowableValue(String tableKey, Long materialOid, Long classificationOid, Long characteristicOid, String columnKey) throws Throwable {
		// Passing "" looks up the characteristic column by the plain "CharacteristicID" field key.
		return this.displayCharacteristicAllowableValue(tableKey, materialOid, classificationOid, characteristicOid, columnKey, "");
	}

	//返回表格允许配额值列表  物料-分类-特征值-允许值
	@FunctionSetValue
	public String displayCharacteristicAllowableValue(String tableKey, Long materialOid, Long classificationOid, Long characteristicOid, String columnKey, String classCharacteristic) throws Throwable {
		// Returns "" unless both the classification and the characteristic OID are positive.
		if (classificationOid > 0 && characteristicOid > 0) {
			RichDocument doc = this.getDocument();
			List selectValue = new ArrayList<String>();
			List allowableValue = new ArrayList<String>();
			String combinKey = "";
			IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
			String key_tableKey = idl.getTableKeyByGridKey(tableKey);
			String key_parentGrid_tableKey = idl.getTableKeyByGridKey(idl.getMetaGridByGridKey(tableKey).getParentGridKey());


			int parentRow = -1;
			if (!StringUtil.isBlankOrNull(key_parentGrid_tableKey)) {
				parentRow = doc.getCurrentBookMark(key_parentGrid_tableKey);
			}
			DataTable allowable_tabke = doc.getDataTable(key_tableKey);
			for (int i = 0; i < allowable_tabke.size(); i++) {
				int parentTableRow = allowable_tabke.getParentBookmark(i);
				// With a parent grid, only rows under the parent's current row count. A parentRow
				// of -1 takes every row.
				if (parentRow < 0 || parentTableRow == parentRow) {
					//选择与当前指定特征相对应的选择值
					Long key_characs = allowable_tabke.getLong(i, idl.getColumnKeyByFieldKey(classCharacteristic+"CharacteristicID"));
					if(key_characs.equals(characteristicOid)){
					String value = allowable_tabke.getString(i, idl.getColumnKeyByFieldKey(columnKey));
					//去空去_
					if (!value.equals("") && !value.equals("_")) {
						// Each kept value is appended after the separator string, so values "A"
						// and "B" give separator+"A"+separator+"B". A value that itself contains
						// the separator would split wrongly when read back.
						combinKey = combinKey + "1067289277@@ May god bless this string does not appear repeatedly" + value;
						selectValue.add(value);
					}
					}
				}
			}
			MM_Classification mm_classication = MM_Classification.load(this.getMidContext(), classificationOid);
			MM_Characteristic mm_characteristic = MM_Characteristic.load(this.getMidContext(), characteristicOid);

			boolean flag = false;
			// Values stored on the material for this characteristic take priority over
			// classification and characteristic values.
			List<EMM_Mtl_Characteristic> materketItem_List = EMM_Mtl_Characteristic.loader(this.getMidContext()).SOID(materialOid).CharacteristicID(characteristicOid).loadList();
			if (materketItem_List.size() > 0) {
				for (EMM_Mtl_Characteristic item : materketItem_List) {
					String value = item.getCharacteristicValue();
					//遇到_时停止遍历
					if ("_".equals(value)) {
						break;
					}

					flag = true;

					allowableValue.add(value);
				}
			}

			// The characteristic is expected to belong to the classification. Only the first
			// matching classification detail row decides OverWritten.
			EMM_ClassificationDtl classication_dtl = mm_classication.emm_classificationDtls("CharacteristicID", characteristicOid).get(0);
			//允许值被覆盖为1时，取分类中的许可值
			boolean overWriterFlag = (classication_dtl.getOverWritten() == 1 ? true : false);

			Long classticationDtlOID = classication_dtl.getOID();

			// OverWritten 1 takes the classification's allowable values for that detail row. Blank
			// values are skipped, and a value is kept only when its dependencies evaluate to true.
			if (!flag && overWriterFlag) {
				List<EMM_CharacteristicAllowValue> allowValue_List = EntityUtil.filter(mm_classication.emm_characteristicAllowValues(), "POID", classticationDtlOID);


				for (EMM_CharacteristicAllowValue item : allowValue_List) {
					String value = item.getAllowableValue();
					if (StringUtil.isBlankOrNull(value)) {
						continue;
					}
					boolean b = evaluateDependencies(this.getMidContext(), tableKey, mm_classication.epp_dependencyReference_Grids(), item.getOID());
					if (b) {
						allowableValue.add(value);
					}
				}
			} else if (!flag && !overWriterFlag) {
				List<EMM_CharacteristicValues> characValues_List = mm_characteristic.emm_characteristicValuess();


				for (EMM_CharacteristicValues item : characValues_List) {
					boolean b = evaluateDependencies(this.getMidContext(), tableKey, mm_characteristic.epp_dependencyReference_Grids(), item.getOID());
					if (b) {
						allowableValue.add(item.getCharacteristicValue());
					}
				}
			}


			return combineKeys(selectValue, allowableValue, combinKey);
		} else {
			return "";
		}

	}

	/**
	 * 根据当前分类与特征过滤许可值
	 *
	 * @param tableKey
	 * @param classificationOid
	 * @param characteristicOid
	 * @param columnKey
	 */
	@FunctionSetValue
	public String displayCharacteristicAllowableValue4Material(String tableKey, Long classificationOid, Long characteristicOid, String columnKey) throws Throwable {
		RichDocument doc = this.getDocument();
		List selectValue = new ArrayList<String>();
		List allowableValue = new ArrayList<String>();
		String combinKey = "";

		MetaForm mf = doc.getMetaForm();
		IDLookup idl = IDLookup.getIDLookup(mf);
		DataTable dt_Dtl = doc.getDataTable(idl.getTableKeyByGridKey(tableKey));

		// The bookmark and filter are saved so that the V_Material category filter below can be
		// undone before returning.
		int tempRow = dt_Dtl.getBookmark();
		String tempFilter = dt_Dtl.getFilter();

		if (mf.getKey().equalsIgnoreCase("V_Material")) {
			Long categoryTypeOid = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("MM_CategoryTypeID"));
			dt_Dtl.setFilter("CategoryTypeID==" + categoryTypeOid);
			dt_Dtl.filter();
		}

		for (int i = 0; i < dt_Dtl.size(); i++) {
			Long key_characs = dt_Dtl.getLong(i, idl.getColumnKeyByFieldKey("CharacteristicID"));

			if (key_characs.equals(characteristicOid)) {
				String value = dt_Dtl.getString(i, idl.getColumnKeyByFieldKey(columnKey));
				//去空去_
				if (!value.equals("") && !value.equals("_")) {
					combinKey = combinKey + "1067289277@@ May god bless this string does not appear repeatedly" + value;
					selectValue.add(value);
				}
			}

		}

		MM_Classification mm_classication = MM_Classification.loader(this.getMidContext()).ID(classificationOid).load();


		List<EMM_CharacteristicAllowValue> allowValue_List = new ArrayList<EMM_CharacteristicAllowValue>();

		// Unlike the method above, this one gathers the allowable values of every matching detail
		// row with OverWritten 1, not just the first.
		List<EMM_ClassificationDtl> classDtlList = EntityUtil.filter(mm_classication.emm_classificationDtls(),
				EntityUtil.toMap(
						"CharacteristicID", characteristicOid,
						"OverWritten", 1
				));

		for (EMM_ClassificationDtl classDtl : classDtlList) {

			Long classticationDtlOID = classDtl.getOID();
			List<EMM_CharacteristicAllowValue> thisList = EntityUtil.filter(mm_classication.emm_characteristicAllowValues(), "POID", classticationDtlOID);

			allowValue_List.addAll(thisList);
		}

		for (EMM_CharacteristicAllowValue item : allowValue_List) {
			String value = item.getAllowableValue();
			if (StringUtil.isBlankOrNull(value)) {
				continue;
			}
			boolean b = evaluateDependencies(this.getMidContext(), tableKey, mm_classication.epp_dependencyReference_Grids(), item.getOID());
			if (b) {
				allowableValue.add(value);
			}
		}

		//没有带覆盖标志的分类明细时取特征自身的值
		if (classDtlList.size() == 0) {
			MM_Characteristic mm_characteristic = MM_Characteristic.load(this.getMidContext(), characteristicOid);
			List<EMM_CharacteristicValues> characValues_List = mm_characteristic.emm_characteristicValuess();

			for (EMM_CharacteristicValues item : characValues_List) {
				boolean b = evaluateDependencies(this.getMidContext(), tableKey, mm_characteristic.epp_dependencyReference_Grids(), item.getOID());
				if (b) {
					allowableValue.add(item.getCharacteristicValue());
				}
			}
		}

		// The filter is reapplied before the bookmark is restored, because refiltering changes
		// which rows are visible.
		if (mf.getKey().equalsIgnoreCase("V_Material")) {
			dt_Dtl.setFilter(tempFilter);
			dt_Dtl.filter();
			dt_Dtl.setBookmark(tempRow);
		}
		return combineKeys(selectValue, allowableValue, combinKey);
	}

	//列出所有的许可配额值
	@FunctionSetValue
	public void listAllowedValues(String str) throws Throwable {
		// The input is the allowed part, the marker ":->uu&&&:-->", then the selected part. A
		// string that is only the marker means there is nothing to list.
		if (str.equals(":->uu&&&:-->")) {
			return;
		}
		String[] strArry = str.split(":->uu&&&:-->");
		String[] allowedValues = strArry[0].split("1067289277@@ May god bless this string does not appear repeatedly");
		String[] selectedVuels = null;

		// split drops trailing empty strings. When nothing follows the marker, strArry has length
		// 1 and no value gets checked.
		if (strArry.length == 2) {
			selectedVuels = strArry[1].split("1067289277@@ May god bless this string does not appear repeatedly");
		}

		RichDocument doc = this.getDocument();
		IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
		String allowedValuesDatableKey = idl.getTableKeyByFieldKey("AllowableValue");
		DataTable dt = doc.getDataTable(allowedValuesDatableKey);

		for (int i = 0; i < allowedValues.length; i++) {
			// One row is appended per allowed value, in the order given.
			Long oid = dt.getLong(doc.appendDetail(allowedValuesDatableKey), "OID");
			//设置available的值
			doc.setValue("AllowableValue", oid, allowedValues[i]);
			//勾选已选中的值
			if (strArry.length == 2) {
				for (int j = 0; j < selectedVuels.length; j++) {
					// A value is checked only on an exact string match with a selected value.
					if (selectedVuels[j].equals(allowedValues[i])) {
						doc.setValue("SelectValue", oid, 1);
					}
				}
			}
		}

	}

	@FunctionGetValueScope(value = {FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument})
	public void getSelectedCharacteristicValue(Long oid, String tableKey, String columnKey) throws Throwable {
		List selectedArray = new ArrayList<String>();
		RichDocument doc = this.getDocument();
		RichDocument pDoc = this._context.getParentDocument();
		IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
		DataTable dt = doc.getDataTable(idl.getTableKeyByFieldKey("SelectValue"));
		for (int i = 0; i < dt.size(); i++) {
			boolean temp = (dt.getInt(i, "SelectValue_NODB") != 0);
			if (temp) {
				selectedArray.add(dt.getString(i, "AllowableValue"));
			}
		}
		// At least one value must be checked before anything is written to the parent document.
		if (selectedArray.size() == 0) {
			throw new Exception("无选择");
		}


		//Prepare to insert charcteristic row
		MetaForm mf = pDoc.getMetaForm();
		IDLookup pidl = IDLookup.getIDLookup(mf);

		String tableKey_grid = pidl.getTableKeyByGridKey(tableKey);
		int rowIndex = isMultGridRepeatLines(pDoc, oid, tableKey_grid);//返回当前行索引
		int offset = rowIndex;
		DataTable dt_grid = pDoc.getDataTable(tableKey_grid);


		String tableKey_grid_parent_key = pidl.getTableKeyByGridKey(pidl.getMetaGridByGridKey(tableKey).getParentGridKey());

		String formKey = mf.getKey();
		Long matOID = 0L;

		if (formKey.equalsIgnoreCase("V_Material")) {
			matOID = dt_grid.getLong(rowIndex, "POID");
		}

		//取得当前行的分类类型与父分类
		Long classCateTypeOID = dt_grid.getLong(rowIndex, pidl.getColumnKeyByFieldKey(columnKey + "CategoryTypeID"));
		Long classParOID = dt_grid.getLong(rowIndex, pidl.getColumnKeyByFieldKey(columnKey + "ParentClassificationID"));


		int row = offset;
		Long row_oid = dt_grid.getLong(row, "OID");

		Long curRow_oid = 0L;

		int parentBookMark = -1;
		if (!StringUtil.isBlankOrStrNull(tableKey_grid_parent_key)) {
			parentBookMark = pDoc.getCurrentBookMark(tableKey_grid_parent_key);
			curRow_oid = pDoc.getCurrentOID(tableKey_grid_parent_key);
		}
		//父grid 的OID
		if (curRow_oid == null) {
			curRow_oid = 0L;
		}
		int count = 1;//该sequence值是为了给seq赋值，需要从1开始


		for (int index = 0; index < selectedArray.size(); index++) {
			// offset starts equal to rowIndex and grows by one per value. So the first selected
			// value overwrites the starting row, and each later value gets a new row inserted just
			// below the previous one.
			if (offset > rowIndex) {
				if (formKey.equalsIgnoreCase("V_Material")) {
					row = row + 1;
					row  = pDoc.appendDetailByRowIndex(tableKey_grid, row);//新增行                    
                    
					// On V_Material, new rows take the material OID read from the starting row.
					dt_grid.setLong(row, "POID", matOID);
				} else {
					row = row+1;
					row = pDoc.appendDetailByRowIndex(tableKey_grid, row);                    
				}
                
				//如果是多层级，那么需要关联父枝，并且不同层级的关联的标识，以及parentBookMark也不同
				if (!StringUtil.isBlankOrStrNull(tableKey_grid_parent_key)) {
					// Inserted rows are tied to the parent grid's current row and its OID.
					// curRow_oid is 0 when there is no parent grid.
					dt_grid.setParentBookmark(row, parentBookMark);//关联当前父grid的Bookmark
					//根据父grid 层级，设置parent id
					dt_grid.setLong(row, "POID", curRow_oid);
				}

				row_oid = dt_grid.getLong(row, "OID");

				//增加序号的递增
				String sequeceColumnKey = findRowNumberColumnKey(dt_grid, pidl, pDoc);
				if (dt_grid.getMetaData().constains("Sequence")) {
					dt_grid.setInt(row, "Sequence", count);
					int rowSize = dt_grid.size();
					// Sequence is renumbered from this row to the end as row index plus one, so
					// the row at index 3 ends up with 4 whatever count held.
					for (int i = row; i < rowSize; i++) {
						dt_grid.setInt(i, "Sequence", i + 1);
					}
				} else if (!StringUtil.isEmptyStr(sequeceColumnKey)) {
					dt_grid.setInt(row, sequeceColumnKey, count);
					//修改其他行的行号
					int rowSize = dt_grid.size();
					for (int i = row; i < rowSize; i++) {
						dt_grid.setInt(i, sequeceColumnKey, i + 1);
					}
				}

				//标记为新增行
				pDoc.setValue(columnKey + "IsAdd", row_oid, 1);
			}

			//设置classCateTypeOID体值
			pDoc.setValue(columnKey + "CategoryTypeID", row_oid, classCateTypeOID);
			pDoc.setValue(columnKey + "ParentClassificationID", row_oid, classParOID);
			pDoc.setValue(columnKey + "CharacteristicID", row_oid, oid);
			pDoc.setValue(columnKey + "CharacteristicValue", row_oid, selectedArray.get(index));

			sortDataTable(dt_grid, pidl, pDoc, tableKey);
			offset++;
			count++;
		}

	}

	//check the selected values indicates more than one value while the muti-value checkbox is not checked
	@FunctionSetValue
	public void checkAllowMultipleValue(Long characteristicOid) throws Throwable {
		MM_Characteristic mm_characteristic = MM_Characteristic.load(this.getMidContext(), characteristicOid);

		Object target = mm_characteristic.getMultipleValues();

		// A characteristic with multiple values allowed needs no check.
		if ((int) target == 1) {
			return;
		}
		IDLookup idl = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		String key_sel_tabkey = idl.getTableKeyByFieldKey("SelectValue");
		DataTable dt = this.getDocument().getDataTable(key_sel_tabkey);
		int count = 0;
		for (int i = 0; i < dt.size(); i++) {
			int target_sel = dt.getInt(i, "SelectValue_NODB");
			if (target_sel != 0) {
				count++;
			}
		}
		// Zero or one checked value passes, and two or more are rejected.
		if (count > 1) {
			//目标特性值多于一个，抛出异常
			throw new Exception("此特性不允许多值");
		}

	}

	@FunctionSetValue
	public void disPlayBatchCode4PhysicalInventory(Long PlantID, Long MaterialID, Long StorageLocationID, String BatchCode) throws Throwable {
		MM_PhysicalInventory mm_physicalInventory = MM_PhysicalInventory.parseEntity(this.getMidContext());
		String dt_key = "EMM_PhysicalInventoryDtl";
		DataTable dt = mm_physicalInventory.getDataTable(dt_key);
		// Rows of the same material with a different batch code are removed. Walking backwards
		// keeps the rows not yet visited at their indices after each delete.
		for (int i = dt.size() - 1; i >= 0; i--) {
			Long materialID = dt.getLong(i, "MaterialID");
			String batchCode = dt.getString(i, "BatchCode");
			if (materialID.equals(MaterialID) && !batchCode.equals(BatchCode)) {
				this.getDocument().deleteDetail(dt_key, dt.getBookmark(i));
			}
		}
		// 找位置
		int index = 0;
		// With this backward walk, the last match wins, so index becomes the lowest row holding
		// BatchCode. It stays 0 when no row matches.
		for (int i = dt.size() - 1; i >= 0; i--) {
			if (dt.getString(i, "BatchCode").equals(BatchCode)) {
				index = i;
			}
		}

		// Stock of StockType 1 for this plant, material and storage location, in batch code order.
		List<EMM_MaterialStorage> mmsList = EMM_MaterialStorage.loader(this.getMidContext()).MaterialID(MaterialID).PlantID(PlantID).StorageLocationID(StorageLocationID).StockType(1).orderBy("BatchCode").loadList();
		if (mmsList == null) {
			throw new Exception("该条件下此物料没有库存批次");
		}
		int mark = index;
		int customIndexm = mark;
		for (int i = 0; i < mmsList.size(); i++) {
			// Records with zero or negative balance get no row.
			if (mmsList.get(i).getQuantityBalance().compareTo(BigDecimal.ZERO) > 0) {
				// The first stock record with a positive balance reuses the row at index. Each
				// later one is inserted right after the row written before it.
				if (mark > index) {
					customIndexm = this.getDocument().appendDetailByRowIndex(dt_key, ++customIndexm);
				}
				// setValue takes a bookmark, so the row index is converted first.
				int row_oid_physicalValuation = dt.getBookmark(customIndexm);
				this.getDocument().setValue("PlantID", row_oid_physicalValuation, PlantID);
				this.getDocument().setValue("MaterialID", row_oid_physicalValuation, MaterialID);
				this.getDocument().setValue("StorageLocationID", row_oid_physicalValuation, StorageLocationID);
				this.getDocument().setValue("BatchCode", row_oid_physicalValuation, mmsList.get(i).getBatchCode());
				mark++;
			}
		}
	}

	/**
	 * Splits the current production receipt row by batch. This fails if no row is selected, if the
	 * row was itself made by a split, or if the material is not batch managed in the row's plant.
	 */
	@FunctionSetValue
	public void batchCodeSplit5ProductionReceipt() throws Throwable {
		PP_ProductionReceipt productionReceipt = PP_ProductionReceipt.parseEntity(this.getMidContext());
		RichDocument document = this.getDocument();
		Long detailOID = document.getCurrentOID("EPP_ProductionReceiptDtl"); // 获取当前行OID
		// An OID of zero or less means no usable detail row is current.
		if (detailOID <= 0) {
			throw new Exception("请选择有效行进行批次确定!");
		}
		// FilterSign 为 2 的行由批次确定生成
		if (2 == productionReceipt.getReceipt_FilterSign(detailOID)) {
			throw new Exception("此数据行是由批次确定得到，无需再次进行批次确定!");
		}
		Long materialID = productionReceipt.getReceipt_MaterialID(detailOID); // 获取物料ID
		Long plantID = productionReceipt.getReceipt_PlantID(detailOID); // 获取工厂ID
		if (!this.materialIsBatchManagement(plantID, materialID)) { // 检查是否为批次管理物料
			throw new Exception("非批次管理的物料无需进行批次确定!");
		}
		Long moveTypeID = productionReceipt.getReceipt_MoveTypeID(detailOID); // 获取移动类型ID
		Long MMProcedureID = this.searchProcedureID4MM(moveTypeID, productionReceipt.getReceipt_SpecialIdentity(detailOID));
		Long storageLocationID = productionReceipt.getReceipt_StorageLocationID(detailOID); // 获取库存地点ID
		Long storagePointID = productionReceipt.getReceipt_StoragePointID(detailOID); // 获取仓位ID
		Long postingDate = productionReceipt.getReceipt_PostingDate(detailOID); // 获取过账日期
		BigDecimal businessQuantity = productionReceipt.getReceipt_BusinessQuantity(detailOID); // 获取业务数量
		BigDecimal baseQuantity = productionReceipt.getReceipt_BaseQuantity(detailOID); // 获取基本数量
		Long businessUnitID = productionReceipt.getReceipt_BusinessUnitID(detailOID); // 获取业务单位ID
		String batchCode = productionReceipt.getReceipt_BatchCode(detailOID); // 获取批号
		Long materialBillDtlID = productionReceipt.getMaterialBillDtlID(detailOID);
		// This must run before the loop below, which reads the split rows from
		// EMM_MateralBatchCodeSplit.
		this.batchCodeSplit(moveTypeID, plantID, materialID, storageLocationID, storagePointID, postingDate, businessQuantity, businessUnitID, baseQuantity, productionReceipt.getReceipt_Order2BaseNumerator(detailOID), productionReceipt.getReceipt_Order2BaseDenominator(detailOID), batchCode, materialBillDtlID, MMProcedureID, getDefaultBatchOutboundSequence());

		Long TCodeID = productionReceipt.getReceipt_TCodeID(detailOID);
		String specialIdentity = productionReceipt.getReceipt_SpecialIdentity(detailOID);
		Long productOrderID = productionReceipt.getReceipt_SrcProductOrderID(detailOID);
		String mapKey = productionReceipt.getReceipt_MapKey(detailOID);
		Long businessAreaID = productionReceipt.getReceipt_BusinessAreaID(detailOID);
		Long profitCenterID = productionReceipt.getReceipt_ProfitCenterID(detailOID);
		DataTable emm_materalbatchcodesplit = document.getDataTable("EMM_MateralBatchCodeSplit");
		// Every split row is used here, with no filter on POID, unlike pmBatchCodeSplit4Backlash.
		for (int i = 0; i < emm_materalbatchcodesplit.size(); i++) {
			// Splitting stops once the source base quantity reaches exactly zero. Any split rows
			// left over are ignored.
			if (productionReceipt.getReceipt_BaseQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0)
				break;
			Long splitOID = emm_materalbatchcodesplit.getLong(i, "OID");
			EPP_ProductionReceiptDtl receiptDtl = productionReceipt.newEPP_ProductionReceiptDtl();
			// Marking the row with 2 makes the FilterSign check at the top reject a split of this
			// generated row.
			receiptDtl.setFilterSign(2);
			receiptDtl.setPlantID(plantID);
			receiptDtl.setMaterialID(materialID);
			BigDecimal splitQuantity = productionReceipt.getBatchCodeSplitQuantity(splitOID);
			// Business and base quantity both get the split quantity, with no unit conversion.
			receiptDtl.setBusinessQuantity(splitQuantity);
			receiptDtl.setBaseQuantity(splitQuantity);
			receiptDtl.setStorageLocationID(productionReceipt.getBatchCodeSplitStorageLocationID(splitOID));
			receiptDtl.setStoragePointID(productionReceipt.getBatchCodeSplitStoragePointID(splitOID));
			receiptDtl.setTCodeID(TCodeID);
			receiptDtl.setSpecialIdentity(specialIdentity);
			receiptDtl.setBatchCode(productionReceipt.getBatchCodeSplitBatchCode(splitOID));
			receiptDtl.setSrcSOID(productOrderID);
			receiptDtl.setMapKey(mapKey);
			receiptDtl.setBusinessAreaID(businessAreaID);
			receiptDtl.setMoveTypeID(moveTypeID);
			receiptDtl.setProfitCenterID(profitCenterID);
			// Only the source base quantity is reduced; its business quantity stays as it was. For
			// example, base 10 with splits 4 and 6 leaves 0.
			productionReceipt.setReceipt_BaseQuantity(detailOID, productionReceipt.getReceipt_BaseQuantity(detailOID).subtract(splitQuantity));
		}

		// The source row is removed only when the splits used up its whole base quantity.
		// Otherwise it stays with the remainder.
		if (productionReceipt.getReceipt_BaseQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0) {
			document.deleteDetail("EPP_ProductionReceiptDtl", detailOID);
		}
	}

	/**
	 * Same split as the production receipt version, applied to the current backlash automatic
	 * receipt row of a process confirmation.
	 */
	@FunctionSetValue
	public void batchCodeSplit4Backlash() throws Throwable {
		PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(this.getMidContext());
		RichDocument document = this.getDocument();
		Long detailOID = document.getCurrentOID("EPP_BacklashAutomaticReceipt");
		if (detailOID <= 0) {
			throw new Exception("请选择有效行进行批次确定!");
		}
		if (2 == processConfirm.getMovement_FilterSign(detailOID)) {
			throw new Exception("此数据行是由批次确认得到，无需再次进行批次确认!");
		}
		Long materialID = processConfirm.getMovement_MaterialID(detailOID);
		Long plantID = processConfirm.getMovement_PlantID(detailOID);
		if (!this.materialIsBatchManagement(plantID, materialID)) {
			throw new Exception("非批次管理的物料无需进行批次确定!");
		}
		Long moveTypeID = processConfirm.getMovement_MoveTypeID(detailOID);
		Long MMProcedureID = this.searchProcedureID4MM(moveTypeID, processConfirm.getMovement_SpecialIdentity(detailOID));
		Long storageLocationID = processConfirm.getMovement_StorageLocationID(detailOID);
		Long storagePointID = processConfirm.getMovement_StoragePointID(detailOID);
		Long postingDate = processConfirm.getMovement_PostingDate(detailOID);
		BigDecimal businessQuantity = processConfirm.getMovement_BusinessQuantity(detailOID);
		BigDecimal baseQuantity = processConfirm.getMovement_BaseQuantity(detailOID);
		Long businessUnitID = processConfirm.getMovement_BusinessUnitID(detailOID);
		String batchCode = processConfirm.getMovement_BatchCode(detailOID);
		Long materialBillDtlID = processConfirm.getMaterialBillDtlID(detailOID);
		this.batchCodeSplit(moveTypeID, plantID, materialID, storageLocationID, storagePointID, postingDate, businessQuantity, businessUnitID, baseQuantity, processConfirm.getMovement_Order2BaseNumerator(detailOID), processConfirm.getMovement_Order2BaseDenominator(detailOID), batchCode, materialBillDtlID, MMProcedureID, getDefaultBatchOutboundSequence());

		Long TCodeID = processConfirm.getMovement_TCodeID(detailOID);
		String specialIdentity = processConfirm.getMovement_SpecialIdentity(detailOID);
		String reservationNumber = processConfirm.getMovement_ReservationNumber(detailOID);
		Long reservationDtlID = processConfirm.getMovement_ReservationDetailID(detailOID);
		int reservationItemRow = processConfirm.getMovement_ReservationItemRow(detailOID);
		String operationNumber = processConfirm.getMovement_OperationNumber(detailOID);
		Long productOrderID = processConfirm.getMovement_SrcProductOrderID(detailOID);
		Long productOrderDtlID = processConfirm.getMovement_SrcProductOrderDtlID(detailOID);
		String mapKey = processConfirm.getMovement_MapKey(detailOID);
		Long businessAreaID = processConfirm.getMovement_BusinessAreaID(detailOID);
		Long profitCenterID = processConfirm.getMovement_ProfitCenterID(detailOID);
		DataTable emm_materalbatchcodesplit = document.getDataTable("EMM_MateralBatchCodeSplit");
		// Every split row is used here; splitting stops once the remaining base quantity is zero.
		for (int i = 0; i < emm_materalbatchcodesplit.size(); i++) {
			if (processConfirm.getMovement_BaseQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0)
				break;
			Long splitOID = emm_materalbatchcodesplit.getLong(i, "OID");
			Long valuationTypeID = emm_materalbatchcodesplit.getLong(i, "ValuationTypeID");
			EPP_BacklashAutomaticReceipt backlashAutomaticReceipt = processConfirm.newEPP_BacklashAutomaticReceipt();
			backlashAutomaticReceipt.setFilterSign(2);
			backlashAutomaticReceipt.setPlantID(plantID);
			backlashAutomaticReceipt.setMaterialID(materialID);
			BigDecimal splitQuantity = processConfirm.getBatchCodeSplitQuantity(splitOID);
			backlashAutomaticReceipt.setBusinessQuantity(splitQuantity);
			backlashAutomaticReceipt.setBaseQuantity(splitQuantity);
			backlashAutomaticReceipt.setStorageLocationID(processConfirm.getBatchCodeSplitStorageLocationID(splitOID));
			backlashAutomaticReceipt.setStoragePointID(processConfirm.getBatchCodeSplitStoragePointID(splitOID));
			backlashAutomaticReceipt.setTCodeID(TCodeID);
			backlashAutomaticReceipt.setSpecialIdentity(specialIdentity);
			backlashAutomaticReceipt.setBatchCode(processConfirm.getBatchCodeSplitBatchCode(splitOID));
			// Valuation type comes from the split row, not from the source row.
			backlashAutomaticReceipt.setValuationTypeID(valuationTypeID);
			backlashAutomaticReceipt.setReservationNumber(reservationNumber);
			backlashAutomaticReceipt.setReservationDetailID(reservationDtlID);
			backlashAutomaticReceipt.setReservationItemRow(reservationItemRow);
			backlashAutomaticReceipt.setOperationNumber(operationNumber);
			backlashAutomaticReceipt.setSrcSOID(productOrderID);
			// SrcOID holds the product order detail, while SrcSOID holds the product order.
			backlashAutomaticReceipt.setSrcOID(productOrderDtlID);
			backlashAutomaticReceipt.setMapKey(mapKey);
			backlashAutomaticReceipt.setBusinessAreaID(businessAreaID);
			backlashAutomaticReceipt.setProfitCenterID(profitCenterID);
			// Only base quantity is reduced on the source row, so deletion below depends on base
			// quantity alone.
			processConfirm.setMovement_BaseQuantity(detailOID, processConfirm.getMovement_BaseQuantity(detailOID).subtract(splitQuantity));
		}
		if (processConfirm.getMovement_BaseQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0) {
			document.deleteDetail("EPP_BacklashAutomaticReceipt", detailOID);
		}
	}

	/**
	 * Plant maintenance version. It inserts split rows next to the source row and converts each
	 * base quantity back to business quantity.
	 */
	@FunctionSetValue
	public void pmBatchCodeSplit4Backlash() throws Throwable {
		RichDocument document = this.getDocument();
		PM_OrderConfirmation pmOrderConfirmation = PM_OrderConfirmation.parseEntity(_context);

		Long detailOID = document.getCurrentOID("EPP_BacklashAutomaticReceipt");
		if (detailOID <= 0) {
			throw new Exception("请选择有效行进行批次确定!");
		}
		if (2 == pmOrderConfirmation.getMovement_FilterSign(detailOID)) {
			throw new Exception("此数据行是由批次确认得到，无需再次进行批次确认!");
		}
		Long materialID = pmOrderConfirmation.getMovement_MaterialID(detailOID);
		Long plantID = pmOrderConfirmation.getMovement_PlantID(detailOID);
		if (!this.materialIsBatchManagement(plantID, materialID)) {
			throw new Exception("非批次管理的物料无需进行批次确定!");
		}
		Long moveTypeID = pmOrderConfirmation.getMovement_MoveTypeID(detailOID);
		Long MMProcedureID = this.searchProcedureID4MM(moveTypeID, pmOrderConfirmation.getMovement_SpecialIdentity(detailOID));
		Long storageLocationID = pmOrderConfirmation.getMovement_StorageLocationID(detailOID);
		Long storagePointID = pmOrderConfirmation.getMovement_StoragePointID(detailOID);
		Long postingDate = pmOrderConfirmation.getMovement_PostingDate(detailOID);
		BigDecimal businessQuantity = pmOrderConfirmation.getMovement_BusinessQuantity(detailOID);
		BigDecimal baseQuantity = pmOrderConfirmation.getMovement_BaseQuantity(detailOID);
		Long businessUnitID = pmOrderConfirmation.getMovement_BusinessUnitID(detailOID);
		String batchCode = pmOrderConfirmation.getMovement_BatchCode(detailOID);
		Long materialBillDtlID = pmOrderConfirmation.getMaterialBillDtlID(detailOID);
		this.batchCodeSplit(moveTypeID, plantID, materialID, storageLocationID, storagePointID, postingDate, businessQuantity, businessUnitID, baseQuantity, pmOrderConfirmation.getMovement_Order2BaseNumerator(detailOID), pmOrderConfirmation.getMovement_Order2BaseDenominator(detailOID), batchCode, materialBillDtlID, MMProcedureID, getDefaultBatchOutboundSequence());

		Long TCodeID = pmOrderConfirmation.getMovement_TCodeID(detailOID);
		String specialIdentity = pmOrderConfirmation.getMovement_SpecialIdentity(detailOID);
		String reservationNumber = pmOrderConfirmation.getMovement_ReservationNumber(detailOID);
		Long reservationDtlID = pmOrderConfirmation.getMovement_ReservationDetailID(detailOID);
		int reservationItemRow = pmOrderConfirmation.getMovement_ReservationItemRow(detailOID);
		String operationNumber = pmOrderConfirmation.getMovement_OperationNumber(detailOID);
		Long productOrderID = pmOrderConfirmation.getMovement_SrcProductOrderID(detailOID);
		Long productOrderDtlID = pmOrderConfirmation.getMovement_SrcProductOrderDtlID(detailOID);
		String mapKey = pmOrderConfirmation.getMovement_MapKey(detailOID);
		Long businessAreaID = pmOrderConfirmation.getMovement_BusinessAreaID(detailOID);
		Long profitCenterID = pmOrderConfirmation.getMovement_ProfitCenterID(detailOID);

		// 记录当前行的单位换算及业务数量
		int order2BaseDenominator = pmOrderConfirmation.getMovement_Order2BaseDenominator(detailOID);
		int order2BaseNumerator = pmOrderConfirmation.getMovement_Order2BaseNumerator(detailOID);
		// The original business quantity is captured before the loop, because the loop lowers the
		// source row's business quantity.
		BigDecimal summberMoveBusQty = pmOrderConfirmation.getMovement_BusinessQuantity(detailOID);
		// 通过批次拆分生成剩余确认记录信息
		DataTable dataTable = document.getDataTable("EPP_BacklashAutomaticReceipt");
		DataTable dataTableSplit = document.getDataTable("EMM_MateralBatchCodeSplit");
		// If the current OID is not found, oldRow stays 0 and new rows are inserted relative to
		// the first row.
		int oldRow = 0;
		for (int i = 0, n = dataTable.size(); i < n; i++) {
			Long s = dataTable.getLong(i, "OID");
			if (s.equals(detailOID)) {
				oldRow = i;
				break;
			}
		}
		// These running totals track base and business quantity already handed to split rows.
		BigDecimal summberOrigBusQty = BigDecimal.ZERO;
		BigDecimal summberBaseQty = BigDecimal.ZERO;
		for (int i = 0, n = dataTableSplit.size(); i < n; i++) {
			// Only split rows belonging to this row's material bill detail are used.
			if (dataTableSplit.getLong(i, "POID").equals(materialBillDtlID)) {
				Long oid = dataTableSplit.getLong(i, "OID");
				BigDecimal bigDecimal = pmOrderConfirmation.getBatchCodeSplitQuantity(oid);
				// Split rows with zero or negative quantity are skipped and create no row.
				if (bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
					// Each new row is inserted at oldRow + 1, directly after the source row's
					// index.
					int append = document.appendDetailByRowIndex("EPP_BacklashAutomaticReceipt", oldRow + 1);
					Long newoid = dataTable.getLong(append, "OID");
					pmOrderConfirmation.setMovement_FilterSign(newoid, 2);
					pmOrderConfirmation.setMovement_PlantID(newoid, plantID);
					pmOrderConfirmation.setMovement_MaterialID(newoid, materialID);
					summberBaseQty = summberBaseQty.add(bigDecimal);
					// 拆分的最后一条，业务数量为当前行的业务数量-已拆分的业务数量
					BigDecimal multiply = bigDecimal.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(order2BaseDenominator))).divide(TypeConvertor.toBigDecimal(Integer.valueOf(order2BaseNumerator)), 3, BigDecimal.ROUND_HALF_UP);
					// Once the split base total passes the source base quantity, this row gets the
					// business quantity not yet assigned. That stops rounding from making the
					// business total exceed the original.
					if (summberBaseQty.compareTo(baseQuantity) > 0) {
						multiply = summberMoveBusQty.subtract(summberOrigBusQty);
					}
					summberOrigBusQty = summberOrigBusQty.add(multiply);

					pmOrderConfirmation.setMovement_BusinessQuantity(newoid, multiply);
					pmOrderConfirmation.setMovement_BaseQuantity(newoid, bigDecimal);
					pmOrderConfirmation.setMovement_StorageLocationID(newoid, pmOrderConfirmation.getBatchCodeSplitStorageLocationID(oid));
					pmOrderConfirmation.setMovement_StoragePointID(newoid, pmOrderConfirmation.getBatchCodeSplitStoragePointID(oid));
					pmOrderConfirmation.setMovement_TCodeID(newoid, TCodeID);
					pmOrderConfirmation.setMovement_SpecialIdentity(newoid, specialIdentity);
					pmOrderConfirmation.setMovement_BatchCode(newoid, pmOrderConfirmation.getBatchCodeSplitBatchCode(oid));
					pmOrderConfirmation.setMovement_ReservationNumber(newoid, reservationNumber);
					pmOrderConfirmation.setMovement_ReservationDetailID(newoid, reservationDtlID);
					pmOrderConfirmation.setMovement_ReservationItemRow(newoid, reservationItemRow);
					pmOrderConfirmation.setMovement_OperationNumber(newoid, operationNumber);
					pmOrderConfirmation.setMovement_SrcProductOrderID(newoid, productOrderID);
					pmOrderConfirmation.setMovement_SrcProductOrderDtlID(newoid, productOrderDtlID);
					pmOrderConfirmation.setMovement_MapKey(newoid, mapKey);
					pmOrderConfirmation.setMovement_BusinessAreaID(newoid, businessAreaID);
					pmOrderConfirmation.setMovement_ProfitCenterID(newoid, profitCenterID);
					// The base and business quantities of the source row are reduced by what this
					// split row took.
					pmOrderConfirmation.setMovement_BaseQuantity(detailOID, pmOrderConfirmation.getMovement_BaseQuantity(detailOID).subtract(bigDecimal));
					pmOrderConfirmation.setMovement_BusinessQuantity(detailOID, pmOrderConfirmation.getMovement_BusinessQuantity(detailOID).subtract(multiply));
				}
			}
		}
		// Deletion here checks business quantity, not base quantity, so rounding leftovers keep
		// the source row.
		if (pmOrderConfirmation.getMovement_BusinessQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0) {
			document.deleteDetail("EPP_BacklashAutomaticReceipt", detailOID);
		}
	}

	// 拣配清单确定批次 确认完批次 也可以进行批次拆分
	@FunctionSetValue
	public void batchCodeSplit4PickingList() throws Throwable {
		MM_PickingList pickingListHead = MM_PickingList.parseEntity(this.getMidContext());
		Long dtlOID = this.getDocument().getCurrentOID("EMM_PickingList");

		// Split rows are added to this form's EMM_PickingList table, so any other form is
		// rejected. The key comparison ignores case.
		if (!this.getRichDocument().getMetaForm().getKey().equalsIgnoreCase("MM_PickingList")) {
			throw new Exception("批次确定必须在拣配清单表格处理!");
		}

		// 选择字段 1 有效
		if (pickingListHead.getIsSelect(dtlOID) == 0)
			throw new Exception("请选择有效行进行批次确定!");

		// FilterSign 2 is set on every row this method creates, so a split row cannot be split
		// again.
		if (2 == pickingListHead.getFilterSign(dtlOID))
			throw new Exception("此数据行是由批次确认得到，无需再次进行批次确认!");

		Long l_materialID = pickingListHead.getMaterialID(dtlOID);
		Long l_plantID = pickingListHead.getPlantID(dtlOID);

		if (!this.materialIsBatchManagement(l_plantID, l_materialID))
			throw new Exception("非批次管理的物料无需进行批次确定!");

		Long l_moveTypeID = pickingListHead.getMoveTypeID(dtlOID);
		String l_specialIdentity = pickingListHead.getSpecialIdentity(dtlOID);

		Long procedureID = this.searchProcedureID4MM(l_moveTypeID, l_specialIdentity);

		Long l_storageLocationID = pickingListHead.getStorageLocationID(dtlOID);
		Long l_storagePointID = pickingListHead.getStoragePointID(dtlOID);

		Long l_postingDate = pickingListHead.getPostingDate(dtlOID);
		BigDecimal bd_businessQty = pickingListHead.getBusinessQuantity(dtlOID);
		BigDecimal bd_baseQty = pickingListHead.getBaseQuantity(dtlOID);
		Long l_businessUnitID = pickingListHead.getBusinessUnitID(dtlOID);

		String s_batchCode = pickingListHead.getBatchCode(dtlOID);

		Long l_MaterialBillDtlID = pickingListHead.getMaterialBillDtlID(dtlOID);

		// Runs the split with key "_" and parent 0. The loop below then reads the resulting lines
		// from the EMM_MateralBatchCodeSplit table.
		this.batchCodeSplit(l_moveTypeID, l_plantID, l_materialID, l_storageLocationID, l_storagePointID,
				l_postingDate, bd_businessQty, l_businessUnitID, bd_baseQty,
				pickingListHead.getOrder2BaseNumerator(dtlOID), pickingListHead.getOrder2BaseDenominator(dtlOID),
				s_batchCode, l_MaterialBillDtlID, procedureID, this.getDefaultBatchOutboundSequence());

		Long l_tCodeID = pickingListHead.getTCodeID(dtlOID);
		String s_specialIdentity = pickingListHead.getSpecialIdentity(dtlOID);
		String s_reservationNumber = pickingListHead.getReservationNumber(dtlOID);
		l_businessUnitID = pickingListHead.getBusinessUnitID(dtlOID);
		Long l_baseUnitID = pickingListHead.getBaseUnitID(dtlOID);
		int i_order2BaseNumerator = pickingListHead.getOrder2BaseNumerator(dtlOID);
		int i_order2BaseDenominator = pickingListHead.getOrder2BaseDenominator(dtlOID);

		Long l_reservationBillID = pickingListHead.getReservationBillID(dtlOID);
		Long l_reservationBillDtlID = pickingListHead.getReservationBillDtlID(dtlOID);

		Long l_srcPPOrderBillID = pickingListHead.getSrcPPOrderBillID(dtlOID);
		Long l_srcPPOrderBillDtlID = pickingListHead.getSrcPPOrderBillDtlID(dtlOID);

		Long l_srcMaintenanceOrderBillID = pickingListHead.getSrcMaintenanceOrderBillID(dtlOID);
		Long l_srcMaintenanceBillDtlBOMID = pickingListHead.getSrcMaintenanceBillDtlBOMID(dtlOID);

		int i_direction = pickingListHead.getDirection(dtlOID);
		Long l_identityID = pickingListHead.getIdentityID(dtlOID);
		BigDecimal bd_committedQuantity = pickingListHead.getCommittedQuantity(dtlOID);
		BigDecimal bd_pickupBaseQuantity = pickingListHead.getPickupBaseQuantity(dtlOID);
		Long l_srcSaleOrderItemID = pickingListHead.getSrcSaleOrderItemID(dtlOID);

		Long l_inOutPlantID = pickingListHead.getInOutPlantID(dtlOID);
		Long l_inOutStorageLocationID = pickingListHead.getInOutStorageLocationID(dtlOID);
		Long l_costCenterID = pickingListHead.getCostCenterID(dtlOID);
		Long l_WBSElementID = pickingListHead.getWBSElementID(dtlOID);
		Long l_networkID = pickingListHead.getNetworkID(dtlOID);
		int i_isFinalIssue = pickingListHead.getIsFinalIssue(dtlOID);
		Long l_businessAreaID = pickingListHead.getBusinessAreaID(dtlOID);
		Long l_profitCenterID = pickingListHead.getProfitCenterID(dtlOID);
		Long l_requirementDate = pickingListHead.getRequirementDate(dtlOID);

		DataTable dt = pickingListHead.getDataTable("EMM_MateralBatchCodeSplit");
		// Holds the OID of the most recently created split row. It stays 0 when no split quantity
		// was positive.
		Long l_masterDtlID = 0L;
		dt.beforeFirst();

		UnitFormula unitFormula = new UnitFormula(this.getMidContext());

		while (dt.next()) {
			Long batchCodeSplitOID = dt.getLong("OID");

			BigDecimal newBomBaseQuantity = pickingListHead.getBatchCodeSplitQuantity(batchCodeSplitOID);
			// A zero or negative split quantity creates no row and leaves the original quantity
			// unchanged.
			if (BigDecimal.ZERO.compareTo(newBomBaseQuantity) >= 0) {
				continue;
			}

			EMM_PickingList subPickingListHead = pickingListHead.newEMM_PickingList();

			l_masterDtlID = subPickingListHead.getOID();

			subPickingListHead.setSelectField(1);
			// 标记为批次确认得到的行，不再重复确认
			subPickingListHead.setFilterSign(2);
			subPickingListHead.setPlantID(l_plantID);
			subPickingListHead.setMaterialID(l_materialID);

			subPickingListHead.setBusinessUnitID(l_businessUnitID);
			subPickingListHead.setBaseUnitID(l_baseUnitID);
			subPickingListHead.setOrder2BaseDenominator(i_order2BaseDenominator);
			subPickingListHead.setOrder2BaseNumerator(i_order2BaseNumerator);

			subPickingListHead.setBaseQuantity(newBomBaseQuantity);// 基础数量直接就是新的 基础数量
			// 业务数量按照基础数量换算
			if (l_businessUnitID.equals(l_baseUnitID)) {
				subPickingListHead.setBusinessQuantity(newBomBaseQuantity);
			} else {
				// The 4 passed to divide is the rounding mode (half up), not a scale, so the
				// quotient keeps the scale of the product until setScaleByUnit rounds it to the
				// business unit. Example: base 24.000, denominator 1, numerator 12 gives 2.000
				// business units. A numerator of 0 throws ArithmeticException.
				subPickingListHead.setBusinessQuantity(unitFormula.setScaleByUnit(
						(newBomBaseQuantity.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(i_order2BaseDenominator)))).divide(
								TypeConvertor.toBigDecimal(Integer.valueOf(i_order2BaseNumerator)), 4), l_businessUnitID, 4));
			}

			subPickingListHead.setStorageLocationID(pickingListHead.getBatchCodeSplitStorageLocationID(batchCodeSplitOID));
			subPickingListHead.setStoragePointID(pickingListHead.getBatchCodeSplitStoragePointID(batchCodeSplitOID));

			subPickingListHead.setTCodeID(l_tCodeID);
			subPickingListHead.setMoveTypeID(l_moveTypeID);
			subPickingListHead.setSpecialIdentity(s_specialIdentity);
			subPickingListHead.setBatchCode(pickingListHead.getBatchCodeSplitBatchCode(batchCodeSplitOID));
			subPickingListHead.setReservationNumber(s_reservationNumber);

			subPickingListHead.setDirection(i_direction);
			subPickingListHead.setIdentityID(l_identityID);
			subPickingListHead.setCommittedQuantity(bd_committedQuantity);
			subPickingListHead.setPickupBaseQuantity(bd_pickupBaseQuantity);

			subPickingListHead.setReservationBillID(l_reservationBillID);
			subPickingListHead.setReservationDetailID(l_reservationBillDtlID);

			subPickingListHead.setSrcSaleOrderBillID(l_srcSaleOrderItemID);
			subPickingListHead.setCostCenterID(l_costCenterID);
			subPickingListHead.setNetworkID(l_networkID);
			subPickingListHead.setWBSElementID(l_WBSElementID);

			subPickingListHead.setInOutPlantID(l_inOutPlantID);
			subPickingListHead.setInOutStorageLocationID(l_inOutStorageLocationID);

			subPickingListHead.setSrcMaintenanceOrderBillID(l_srcMaintenanceOrderBillID);
			subPickingListHead.setSrcMaintenanceBillDtlBOMID(l_srcMaintenanceBillDtlBOMID);
			subPickingListHead.setSrcPPOrderBillID(l_srcPPOrderBillID);
			subPickingListHead.setSrcPPOrderBillDtlID(l_srcPPOrderBillDtlID);
			subPickingListHead.setIsFinalIssue(i_isFinalIssue);
			subPickingListHead.setBusinessAreaID(l_businessAreaID);
			subPickingListHead.setProfitCenterID(l_profitCenterID);
			subPickingListHead.setRequirementDate(l_requirementDate);
			// Each split row takes its quantity out of the original row. Example: a base quantity
			// of 10 split into 4 and 6 leaves 0, and the original row is removed below.
			pickingListHead.setBaseQuantity(dtlOID, pickingListHead.getBaseQuantity(dtlOID).subtract(newBomBaseQuantity));
		}

		// 若原始行的基础数量已经全部拆分分出，删除原始行
		if (pickingListHead.getBaseQuantity(dtlOID).compareTo(BigDecimal.ZERO) == 0) {
			// Before the fully split original row is deleted, its MaterialBillDtlID moves to the
			// last row created in the loop, so the link to the material bill line survives on a
			// split row.
			pickingListHead.setMaterialBillDtlID(l_masterDtlID, pickingListHead.getMaterialBillDtlID(dtlOID));
			this.getDocument().deleteDetail("EMM_PickingList", dtlOID);
		}
	}

	@FunctionSetValue
	public void batchCodeSplit(final Long moveTypeID, final Long plantID, final Long materialID,
			final Long storageLocationID, final Long storagePointID, final Long postingDate,
			final BigDecimal totalQuantity, final Long unitID, final BigDecimal baseQuantity,
			final int order2BaseNumerator, final int order2BaseDenominator, final String batchCode,
			final Long materialBillDtlID, final Long procedureID, final int defaultBatchOutboundSequence)
			throws Throwable {
		// This overload is used when no key or parent line is given. It passes key "_" and parent
		// detail 0.
		this.batchCodeSplit(moveTypeID, plantID, materialID, storageLocationID, storagePointID, postingDate,
				totalQuantity, unitID, baseQuantity, order2BaseNumerator, order2BaseDenominator, batchCode, "_",
				Long.valueOf(0), materialBillDtlID, procedureID, defaultBatchOutboundSequence);
	}

	@FunctionSetValue
	public void batchCodeSplit(final Long moveTypeID, final Long plantID, final Long materialID,
			Long storageLocationID, final Long storagePointID, final Long postingDate,
			final BigDecimal totalQuantity, final Long unitID, final BigDecimal baseQuantity,
			final int order2BaseNumerator, final int order2BaseDenominator, final String batchCode,
			final String key, final Long parentBillDtlID, final Long materialBillDtlID,
			final Long procedureID, final int defaultBatchOutboundSequence) throws Throwable {
		// Only an exact zero is rejected, so negative quantities pass through.
		if (totalQuantity.compareTo(BigDecimal.ZERO) == 0) {
			throw new Exception("请确认物料数量");
		}

		// The unit must be a positive ID.
		if (unitID <= 0) {
			throw new Exception("请录入单位");
		}

		DataTable procedureRecord = null;
		// Without a procedure, the parameter object carries a null condition record.
		if (procedureID > 0) {
			procedureRecord = new ConditionFormula(getMidContext()).getBatchConditionRecord(procedureID,
					materialBillDtlID);
		}

		// 出库交货单未指定库存地点时，取当前行之后的子行上的库存地点
		if (ERPMetaFormUtil.getSourceKey(this.getDocument().getMetaForm()).equalsIgnoreCase("SD_OutboundDelivery")
				&& storageLocationID <= 0) {

			DataTable dt = SD_OutboundDelivery.parseDocument(this.getDocument()).getDataTable("ESD_OutboundDeliveryDtl");
			Long currentDtlOID = this.getDocument().getCurrentOID("ESD_OutboundDeliveryDtl");
			int currentDtlIndex = 0;

			// 找出当前操作对象
			for (int i = 0; i < dt.size(); i++) {
				// If the current OID is not found, currentDtlIndex stays 0 and the search below
				// covers the whole table.
				if (dt.getLong(i, "OID").equals(currentDtlOID)) {
					currentDtlIndex = i;
					break;
				}
			}

			// 找到第一条有库存地点的子行
			for (int i = currentDtlIndex; i < dt.size(); i++) {
				// Child rows are matched by comparing ParentMaterialBillDtlID with the current
				// row's OID. The first match with a positive storage location wins.
				if (dt.getLong(i, "ParentMaterialBillDtlID").equals(currentDtlOID)
						&& dt.getLong(i, "StorageLocationID") > 0) {
					storageLocationID = dt.getLong(i, "StorageLocationID");
					break;
				}
			}
		}

		BatchCodeSplitPara para = new BatchCodeSplitPara(moveTypeID, plantID, materialID, storageLocationID,
				storagePointID, postingDate, totalQuantity, unitID, baseQuantity, order2BaseNumerator,
				order2BaseDenominator, batchCode, key, parentBillDtlID, materialBillDtlID, procedureID, procedureRecord,
				defaultBatchOutboundSequence);

		// Quantities are collected fresh for each call and cleared afterwards, so totals from one
		// split never carry into the next. The batchCodes cache is not cleared here.
		this.getBatchMap();
		this.splitBatchCode(para);
		this.batchQuantityMap.clear();
	}

	public boolean materialIsBatchManagement(final Long plantID, final Long materialID) throws Throwable {
		boolean ret = false;
		if (materialID <= 0) {// 可能会出现只保存单据头的情况
			return ret;
		}

		// A nonzero batch level reads the flag from the material master. Level 0 reads it from the
		// material's plant record instead. That needs a positive plantID, and without one the
		// material counts as not batch managed.
		if (this.getBatchLevel() != 0) {

			BK_Material material = BK_Material.load(this.getMidContext(), materialID);
			// A material that cannot be loaded counts as not batch managed.
			if (material == null) {
				return ret;
			}
			ret = (material.getBatchManagement() == 1);
		} else {

			if (plantID > 0) {
				EGS_Material_Plant material = EGS_Material_Plant.loader(_context).SOID(materialID)
						.PlantID(plantID).load();
				if (material == null) {
					return ret;
				}
				ret = (material.getBatchManagement() == 1);
			}
		}
		return ret;
	}

	public int getPlantEqual(final Long moveTypeID, final String specialIdentity) throws Throwable {
		List<EMM_FieldSelection> fieldSelectionList = EMM_FieldSelection.loader(this.getMidContext()).SOID(moveTypeID)
				.SpecialIdentity(specialIdentity).loadList();
		if (fieldSelectionList == null) {
			return 0;
		}
		// Only the first matching field selection row is used. A null list returns 0.
		return fieldSelectionList.get(0).getPlantEqual();
	}

	// 该函数主要是记录 批次拆分后是否有子批次
	@FunctionSetValue
	public void hasChildBatchCode() throws Throwable {
		SD_OutboundDelivery documentHead = SD_OutboundDelivery.parseEntity(this.getMidContext());
		DataTable dt = this.getDocument().getDataTable("ESD_OutboundDeliveryDtl");

		for (int i = 0; i < dt.size(); i++) {
			Long OID = dt.getLong(i, "OID");
			// Only top-level rows, with no parent, get the indicator. Child rows are left as they
			// are.
			if (documentHead.getParentMaterialBillDtlID(OID) <= 0) {
				Long MaterialBillDtlID = documentHead.getMaterialBillDtlID(OID);
				int rel = 0;
				// Children are looked for only in rows after the parent and are matched by the
				// parent's MaterialBillDtlID. A value of 1 means at least one child follows.
				for (int j = i + 1; j < dt.size(); j++) {
					Long ParentMaterialBillDtlID = dt.getLong(j, "OID");
					ParentMaterialBillDtlID = documentHead.getParentMaterialBillDtlID(ParentMaterialBillDtlID);

					if (ParentMaterialBillDtlID.equals(MaterialBillDtlID)) {
						rel = 1;
						break;
					}
				}

				documentHead.setOverBatchSplitIndicator(OID, rel);
			}
		}
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void hasChildBatchCodeInBound() throws Throwable {
		MM_InboundDelivery documentHead = MM_InboundDelivery.parseEntity(this.getMidContext());
		DataTable dt = this.getDocument().getDataTable("EMM_InboundDeliveryDtl");

		for (int i = 0; i < dt.size(); i++) {
			Long OID = dt.getLong(i, "OID");
			// The loop ends at the first row that has a parent, so only rows before it are marked.
			if (documentHead.getParentDeliveryDtlID(OID) > 0) {
				return;
			}

			Long mtlDtlID = documentHead.getMaterialBillDtlID(OID);
			for (int j = i + 1; j <= dt.size() - 1; j++) {
				if (documentHead.getParentDeliveryDtlID(dt.getLong(j, "OID")).equals(mtlDtlID)) {
					documentHead.setIsBatchSplited(OID, 1);
					return;
				}
			}
			documentHead.setIsBatchSplited(OID, 0);
		}
	}

	public Long getDateOfManufacture(Long MaterialID, Long plantID, String batchCode) throws Throwable {
		return this.getDateOfManufacture(MaterialID, plantID, batchCode, Long.valueOf(0));
	}

	public Long getDateOfManufacture(Long MaterialID, Long plantID, String batchCode, Long defaultValue)
			throws Throwable {
		EMM_BatchcodeBaseData docBatchCode = this.getEMM_BatchcodeBaseData(MaterialID, plantID, batchCode);
		// When no base data exists for this material, plant and batch, the caller's default is
		// returned. The shorter overload passes 0.
		if (docBatchCode == null) {
			return defaultValue;
		}

		return docBatchCode.getDateOfManufacture();
	}

	public Long getShelfLifeDate(Long MaterialID, Long plantID, String batchCode) throws Throwable {
		return this.getShelfLifeDate(MaterialID, plantID, batchCode, Long.valueOf(0));
	}

	public Long getShelfLifeDate(Long MaterialID, Long plantID, String batchCode, Long defaultValue) throws Throwable {
		EMM_BatchcodeBaseData docBatchCode = this.getEMM_BatchcodeBaseData(MaterialID, plantID, batchCode);
		// Same fallback as the manufacture date: the default is returned, and the shorter overload
		// passes 0.
		if (docBatchCode == null) {
			return defaultValue;
		}
		return docBatchCode.getShelfLifeDate();
	}

	// 按特性的特性值带出分类明细的允许值
	@FunctionSetValue
	public void setAllowableValueByCharacteristicID(Long characteristicID) throws Throwable {
		RichDocument doc = this.getDocument();

		MM_Classification classificationHead = MM_Classification.parseDocument(doc);
		Long currentDtlID = doc.getCurrentOID("EMM_ClassificationDtl");
		List<EMM_CharacteristicAllowValue> charactarValue = classificationHead.emm_characteristicAllowValues("POID",
				currentDtlID);
		// If the current classification detail already has allowed values, nothing is added, so
		// repeated calls do not create duplicates.
		if (charactarValue != null && charactarValue.size() > 0) {
			return;
		}

		List<EMM_CharacteristicValues> list = EMM_CharacteristicValues.loader(this.getMidContext())
				.SOID(characteristicID).loadList();
		if (list == null) {
			return;
		} else if (list.size() == 0) {
			return;
		}

		// Sequence numbers start at 1 and follow the order in which the characteristic values were
		// loaded.
		int sequence = 1;
		for (EMM_CharacteristicValues obj : list) {
			EMM_CharacteristicAllowValue allowobj = classificationHead.newEMM_CharacteristicAllowValue();
			allowobj.setPOID(currentDtlID);
			allowobj.setSequence(sequence);
			allowobj.setAllowableValue(obj.getCharacteristicValue());
			allowobj.setDefaultValue(obj.getDefaultValue());
			sequence++;
		}
	}

	// 校验物料分类：分类须当日有效，同一类种类下的分类不能重复
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void checkRepeatClassificationID() throws Throwable {
		V_Material material = V_Material.parseEntity(this.getMidContext());
		List<EMM_Mtl_ClassificationIn> list = material.emm_mtl_ClassificationIns();

		for (int i = 0; i < list.size(); i++) {
			Long categoryTypeID1 = list.get(i).getCategoryTypeID();
			Long classificationID1 = list.get(i).getMM_ClassificationID();
			for (int j = i + 1; j < list.size(); j++) {
				Long categoryTypeID2 = list.get(j).getCategoryTypeID();

				Long classificationID2 = list.get(j).getMM_ClassificationID();

				MM_CategoryType categoryType = MM_CategoryType.load(this.getMidContext(), categoryTypeID2);
				MM_Classification classification2 = MM_Classification.load(this.getMidContext(), classificationID2);
				Long date = ERPDateUtil.getNowDateLong();

				// A classification whose ValidFrom is later than today is rejected. This check
				// runs before the duplicate check, so an invalid entry reports this error first.
				if (classification2.getValidFrom() > date) {
					throw new Exception("类种类 " + categoryType.getCode() + " ： 类 " + classification2.getUseCode()
							+ " 当日无效");
				}

				// Two entries count as duplicates only when both the category type and the
				// classification match.
				if (categoryTypeID1.equals(categoryTypeID2) && classificationID1.equals(classificationID2)) {
					throw new Exception("类种类 " + categoryType.getCode() + " ： 分类 " + classification2.getUseCode() + " 已经存在");
				}
			}
		}
	}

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
				setStandardPropertyValue(MRPAreaID, "EPP_Mtl_CharValueAssignment", MZ_MaterialPlantKey);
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
			setStandardPropertyValue(IyMaterialID, "EMM_Mtl_Characteristic", key);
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
			setStandardPropertyValue(IyMaterialID, "EMM_Mtl_Characteristic", key);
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
			f.loadObject(); 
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
			return batchCodeData.getIsBatchRestricted().intValue(); //首先找批数据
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
					isCheckOK = doCheckBatchManagementActivateOrRestrict(testMode);
				} else if (batchLevel_new == 2
						&& batchLevel_old == 0) {
					isCheckOK = doCheckBatchManageRepeatLinesMultiValue(testMode);
				} else if (batchLevel_new == 2
						&& batchLevel_old == 1) {
					isCheckOK = doCheckBatchManageNewRepeatLinesSingleValue(testMode);					
				} else if (batchLevel_new == 1
						&& batchLevel_old == 2) {
					// Other old and new level pairs run no check and go on with isCheckOK true.
					isCheckOK = defaultCheckResult();			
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

	/**
	 * Returns null when the split indicator is 1, so callers must handle null. Otherwise the
	 * average is computed for quantity one.
	 */
	private UnitChanges buildDeliveryUnitChanges(Long oid) throws Throwable {
		ESD_OutboundDeliveryDtl d = ESD_OutboundDeliveryDtl.load(getMidContext(), oid);
		if (d.getOverBatchSplitIndicator() == 1) {
			return null;
		}
		UnitChanges unitChanges = new UnitChanges(getMidContext());
		String key = d.getBatchCode();
		unitChanges.getBatchCodeUnitChangeAvg(d.getPlantID(), d.getMaterialID(), key, BigDecimal.ONE);
		return unitChanges;
	}

	private UnitChanges buildMaterialDocUnitChanges(Long oid) throws Throwable {
		EMM_MaterialDocument d = EMM_MaterialDocument.load(getMidContext(), oid);
		UnitChanges unitChanges = new UnitChanges(getMidContext());
		String key = d.getBatchCode();
		unitChanges.getBatchCodeUnitChangeAvg(d.getPlantID(),d.getMaterialID(), key,
				d.getBaseQuantity());
		return unitChanges;
	}

	/**
	 * Only documents with inner move type 101, 105 or 109 add to the average. A null list returns
	 * null, while an empty list returns an empty result.
	 */
	private UnitChanges buildPurchaseOrderUnitChanges(Long oid) throws Throwable {
		List<EMM_MaterialDocument> docList = EMM_MaterialDocument.loader(getMidContext()).SrcPOBillDtlID(oid).loadList();
		UnitChanges unitChanges = new UnitChanges(getMidContext());
		if (null == docList) {
			return null;
		}
		for (EMM_MaterialDocument d : docList) {
			String moveType = MoveType.load(getMidContext(),d.getMoveTypeID()).getMoveTypeInnerCode();
			if (moveType.equalsIgnoreCase("101")||moveType.equalsIgnoreCase("105")||moveType.equalsIgnoreCase("109")) {
				String key = d.getBatchCode();
				unitChanges.getBatchCodeUnitChangeAvg(d.getPlantID(),d.getMaterialID(), key,
						d.getBaseQuantity());
			}
		}
		return unitChanges;
	}

	/**
	 * False when no assignment record exists; true only when Active is 1.
	 */
	private boolean isBatchNumberAssignmentActive() throws Throwable {
		EMM_BatchNumberAssignment batchNumberAssignment = EMM_BatchNumberAssignment.loader(getMidContext()).load();
		if (null == batchNumberAssignment) {
			return false;
		}

		return batchNumberAssignment.getActive() == 1 ? true : false;
	}

	/**
	 * Returns the item key from the first form, in metadata list order, whose data object holds
	 * the table and whose lookup knows the field. Forms with "Cond_" in the key are ignored.
	 * Returns null for blank arguments or when no form matches.
	 */
	private String getItemKeyByField(String tableName, String fieldKey) throws Throwable {
		if (StringUtil.isBlankOrNull(tableName) || StringUtil.isBlankOrNull(fieldKey)) {
			return null;
		}
		IMetaFactory factory = getMidContext().getMetaFactory();
		for (Iterator iterator = factory.getMetaFormList().iterator(); iterator.hasNext();) {
			MetaFormProfile profile = (MetaFormProfile) iterator.next();
			MetaForm form = factory.getMetaForm(profile.getKey());
			if (form == null) {
				continue;
			}
			if (form.getKey().indexOf("Cond_") >= 0) {
				continue;
			}
			MetaDataSource metaDataSrc = form.getDataSource();
			if (metaDataSrc == null) {
				continue;
			}
			MetaDataObject metaObj = metaDataSrc.getDataObject();
			if ((metaObj == null) || (metaObj.getTableCollection() == null) || (!metaObj.contains(tableName))) {
				continue;
			}
			IDLookup lookup = IDLookup.getIDLookup(form);
			if (!lookup.containFieldKey(fieldKey)) {
				continue;
			}
			return lookup.getItemKeyByFieldKey(fieldKey);
		}
		return null;
	}

	/**
	 * Fills characteristic values from defaults or document fields. Returns early for batch level
	 * -1, an empty list or a material that is not batch managed. Without refresh, only empty
	 * values are filled and defaults win. With refresh, every value is read again from fields.
	 */
	private void fillCharacteristicValues(List<EMM_BillCharacteristic> billCharacteristics, Long plantID, Long materialID,
			int batchLevel, DataTable rowsTable, DataTable headDt, int bookmarK, Boolean isRefresh) throws Throwable {

		if (batchLevel == -1) {
			return;
		}
		if (billCharacteristics == null || billCharacteristics.size() == 0) {
			return;
		}
		if (!this.materialIsBatchManagement(plantID, materialID)) {
			return;
		}
		Long batchCategoryTypeDefaultValue = getBatchCategoryTypeDefaultValue();
		EMM_Mtl_ClassificationIn mtlClassIn = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materialID).CategoryTypeID(batchCategoryTypeDefaultValue).load();
		// 0 means the material has no classification for the batch category type.
		Long classificationID = mtlClassIn == null ? 0 : mtlClassIn.getMM_ClassificationID();

		for (EMM_BillCharacteristic billCharacteristic : billCharacteristics) {
			if (!BatchCodeUtils.characteristicValueIsEmpty(billCharacteristic.getCharacteristicValue()) && !isRefresh) {
				continue;
			}
			Long characteristicID = billCharacteristic.getCharacteristicID();
			EMM_Characteristic characteristic = EMM_Characteristic.load(getMidContext(), characteristicID);

			boolean hasDefault = hasBatchCharacteristicDefault(classificationID, characteristicID);
			if (hasDefault && !isRefresh) {
				billCharacteristic.setCharacteristicValue(getDefaultCharacteristicValue(classificationID, characteristicID));
			} else {
				// 从明细表或表头取特征对应字段的值
				if (rowsTable == null && !isRefresh || !characteristic.getTableName().equalsIgnoreCase("EMM_BatchcodeBaseData") && isRefresh) {
					continue;
				}
				String fieldKey = characteristic.getFieldName();
				if (StringUtil.isBlankOrNull(fieldKey)) {
					continue;
				}
				String value = "";
				// Any failure reading the detail row, such as a null table, an unknown bookmark or
				// a missing column, falls back to the header value. A failure in the header read
				// is thrown.
				try {
					// 优先赋值明细
					int batchRow = rowsTable.getRowIndexByBookmark(bookmarK);
					value = TypeConvertor.toString(rowsTable.getObject(batchRow, fieldKey));
				} catch (Exception e) {
					value = TypeConvertor.toString(headDt.getObject(fieldKey));
				}
				billCharacteristic.setCharacteristicValue(value);
			}
		}
	}

	/**
	 * Throws the duplicate-check message when it is not empty. batchLevel chooses the path, while
	 * the configured level from getBatchLevel() is written to the entity. Levels other than 1 and
	 * -1 save nothing.
	 */
	private void saveBatchCodeData(Long moveTypeID, Long billID, String batchCode, Long materialID, Long plantID,
			Long clientID, Long undertakePlantid, Long productionDate, Long expiryDate, Long postingDate, Long creator,
			Timestamp createTime, Long valuationTypeID, List<EMM_BillCharacteristic> billCharacteristics, int batchLevel, Long
			vendorID, boolean isForQualityInspection, Timestamp lastGITime) throws Throwable {

		String isRepeat = this.checkMaterialBatchCodeIsRepeat(plantID, materialID, batchCode);
		if (!StringUtil.isEmptyStr(isRepeat)) {
			throw new Exception(isRepeat);
		}
		Timestamp now = ERPDateUtil.getNowTime();
		int fixedBatchLevel = getBatchLevel();
		boolean isChangeNewDoc = false;
		MM_BatchCode batchCodeData = getBatchCodeData(plantID, materialID, batchCode);

		// For an existing batch, its stored last goods-issue time replaces the current time passed
		// on below.
		if (batchCodeData != null) {
			EMM_BatchcodeBaseData basicData = batchCodeData.emm_batchcodeBaseData();
			isChangeNewDoc = true;
			now = basicData.getLastGITime();
		}

		if (batchLevel == 1) {
			if (isChangeNewDoc) {
				setBatchCodeFields(moveTypeID, batchCodeData, batchCode, materialID, plantID, undertakePlantid,clientID, expiryDate, productionDate, postingDate, creator, createTime,
						valuationTypeID, now, lastGITime, vendorID, isForQualityInspection, fixedBatchLevel);
				rebuildBillCharacteristics(batchCodeData, isChangeNewDoc, billCharacteristics, fixedBatchLevel);
				this.save(batchCodeData,"Macro_MidSave()");
			} else {
				MM_BatchCode newBatchCode = getOrCreateBatchCode(materialID, plantID, batchCode, fixedBatchLevel);
				newBatchCode.setNotRunValueChanged();
				setBatchCodeFields(moveTypeID, newBatchCode, batchCode, materialID, plantID, undertakePlantid, clientID, expiryDate,
						productionDate, postingDate, creator, createTime, valuationTypeID, now, lastGITime, vendorID, isForQualityInspection, fixedBatchLevel);
				rebuildBillCharacteristics(newBatchCode, isChangeNewDoc, billCharacteristics, fixedBatchLevel);
				this.save(newBatchCode,"Macro_MidSave()");
			}
		} else if (batchLevel == -1) {
			// 只更新已存在的批次号主数据
			if (null != batchCodeData) {
				batchCodeData.setLastGITime(lastGITime);
				rebuildBillCharacteristics(batchCodeData, isChangeNewDoc, billCharacteristics, fixedBatchLevel);

				this.save(batchCodeData,"Macro_MidSave()");
			}
		}
	}

	/** 获取批次唯一的(批次号+{物料+工厂})，如果没有则新增.
	 * @throws Throwable
	 */
	private MM_BatchCode getOrCreateBatchCode(Long materialID, Long plantID, String batchCode, int batchLevel)
			throws Throwable {
		// Builds the key from batch code, plant and material, joined with a fixed separator. Only
		// level 0 uses the plant; other levels put "0" there, so all plants share one batch per
		// material. Example: code B1, plant 5, material 9 gives B1+sep+5+sep+9 at level 0 and
		// B1+sep+0+sep+9 otherwise.
		String key = "";
		if (batchLevel == 0) {
			key = batchCode + "1067289277@@ May god bless this string does not appear repeatedly" + plantID
					+ "1067289277@@ May god bless this string does not appear repeatedly" + materialID;
		} else {
			key = batchCode + "1067289277@@ May god bless this string does not appear repeatedly" + "0"
					+ "1067289277@@ May god bless this string does not appear repeatedly" + materialID;
		}

		if (batchCodeCache.containsKey(key)) {
			return batchCodeCache.get(key);
		}
		// At level 2 the exact key has already missed, so any cached entry with the same batch
		// code belongs to another material, and that is rejected.
		if (batchLevel == 2) {
			for (String k : batchCodeCache.keySet()) {
				if (k.startsWith(batchCode + "1067289277@@ May god bless this string does not appear repeatedly")) {

					BK_Material currentMaterial = BK_Material.load(_context,materialID);
					BK_Material otherMaterial = BK_Material.load(_context,batchCodeCache.get(k).getMaterialID());
					throw new Exception("物料("+currentMaterial.getCode()+")与物料("+otherMaterial.getCode()+")批次号重复");
				}
			}
		}

		// The new entity is cached before any save, so a later call in this run reuses it instead
		// of creating a second batch.
		MM_BatchCode tempBatch = new EntityContextAction(getMidContext()).newBillEntity(MM_BatchCode.class);
		batchCodeCache.put(key, tempBatch);
		return tempBatch;
	}

	/** 批次详细页全部重建赋值
	 */
	private void rebuildBillCharacteristics(MM_BatchCode newBatchCode, boolean isChangeNewDoc,
			List<EMM_BillCharacteristic> billCharacteristics, int fixedBatchLevel) throws Throwable {
		// An existing batch with no document characteristics keeps its current rows. Otherwise all
		// rows are deleted and rebuilt.
		if (isChangeNewDoc && billCharacteristics.size() == 0)  {
			return;
		}
		for (EMM_BillCharacteristic retCharacter : newBatchCode.emm_billCharacteristics()) {
			newBatchCode.deleteEMM_BillCharacteristic(retCharacter);
		}
		// With no document characteristics, the material's batch-category characteristics are
		// copied instead.
		if (billCharacteristics == null || billCharacteristics.size() == 0) {
			// 没有单据特征时使用物料上的批次特征
			Long batchCategoryTypeDefaultValue = getBatchCategoryTypeDefaultValue();
			List<EMM_Mtl_Characteristic> characteristics = EMM_Mtl_Characteristic.loader(getMidContext()).SOID(newBatchCode.getMaterialID()).CategoryTypeID(batchCategoryTypeDefaultValue).loadList();
			if (characteristics == null || characteristics.size() == 0) {
				return;
			}
			for (EMM_Mtl_Characteristic characteristic : characteristics) {
				EMM_BillCharacteristic newCharacteristic = newBatchCode.newEMM_BillCharacteristic();
				newCharacteristic.setSOID(newBatchCode.getBillID());
				newCharacteristic.setParentClassificationID(characteristic.getParentClassificationID());
				newCharacteristic.setCharacteristicID(characteristic.getCharacteristicID());
				newCharacteristic.setCharacteristicValue(characteristic.getCharacteristicValue());
				newCharacteristic.setIsAdd(characteristic.getIsAdd());
				newCharacteristic.setSequence(characteristic.getSequence());
				newCharacteristic.setCategoryTypeID(characteristic.getCategoryTypeID());
				newCharacteristic.setPOID(0L);
			}
		}

		if (billCharacteristics != null) {
			for (EMM_BillCharacteristic billCharacteristic1 : billCharacteristics) {
				EMM_BillCharacteristic newCharacteristic = newBatchCode.newEMM_BillCharacteristic();
				newCharacteristic.setSOID(newBatchCode.getBillID());
				newCharacteristic.setParentClassificationID(billCharacteristic1.getParentClassificationID());
				newCharacteristic.setCharacteristicID(billCharacteristic1.getCharacteristicID());
				newCharacteristic.setCharacteristicValue(billCharacteristic1.getCharacteristicValue());
				newCharacteristic.setIsAdd(billCharacteristic1.getIsAdd());
				newCharacteristic.setSequence(billCharacteristic1.getSequence());
				newCharacteristic.setCategoryTypeID(billCharacteristic1.getCategoryTypeID());
				newCharacteristic.setPOID(0L);

			}
		}

	}

	/**
	 * Passes move type 0, so the last-receipt-date logic is skipped, and stamps the last receipt
	 * time with the current time.
	 */
	private void saveBatchCodeAtNow(MM_BatchCode newBatchCode, String batchCode, Long materialID, Long plantID,
			Long undertakePlantid, Long clientID, Long expiryDate, Long productionDate, Long postingDate, Long creator,
			Timestamp createTime, Long valuationTypeID, Timestamp lastGITime, Long vendorID, boolean isForQualityInspection,
			int hierachy) throws Throwable {
		setBatchCodeFields(0L, newBatchCode, batchCode, materialID, plantID, undertakePlantid, clientID, expiryDate, productionDate,
				postingDate, creator, createTime, valuationTypeID, lastGITime, ERPDateUtil.getNowTime(), vendorID, isForQualityInspection,
				hierachy);
	}

	/**
	 * Copies document values onto the batch. moveTypeID and vendorID are unboxed, so they must not
	 * be null; 0 skips their handling.
	 */
	private void setBatchCodeFields(Long moveTypeID,MM_BatchCode newBatchCode, String batchCode, Long materialID, Long plantID,
			Long undertakePlantid, Long clientID, Long expiryDate, Long productionDate, Long postingDate, Long creator,
			Timestamp createTime, Long valuationTypeID, Timestamp lastGITime, Timestamp now, Long vendorID, boolean isForQualityInspection,
			int batchLevel) throws Throwable {
		newBatchCode.setBatchCode(batchCode);
		newBatchCode.setMaterialID(materialID);

		// Plant is stored only for plant-level (0) batches.
		if (batchLevel == 0) {
			newBatchCode.setPlantID(plantID);
		}
		newBatchCode.setClientID(clientID);
		newBatchCode.setShelfLifeDate(expiryDate);
		newBatchCode.setPostingDate(postingDate);
		newBatchCode.setDateOfManufacture(productionDate);

		if (moveTypeID > 0L) {
			EMM_MoveType mtnType = EMM_MoveType.load(getMidContext(), moveTypeID);
			String code = mtnType.getCode();
			// Move type code 101 always sets the last receipt date. Other move types set it only
			// when no base-data row exists for this OID yet, that is, on first creation.
			if (code.equalsIgnoreCase("101")) {
				newBatchCode.setLastGoodsReceiptDate(postingDate);
			} else {
				// 收货以外的移动类型对批次号的最后收货时间不做更新
				// 如果由收货以外的移动类型创建,则对最后收货时间字段赋值
				Long OID = newBatchCode.getOID();
				EMM_BatchcodeBaseData part = EMM_BatchcodeBaseData.loader(getMidContext()).OID(OID).load();
				if (part == null) {
					newBatchCode.setLastGoodsReceiptDate(postingDate);
				}
			}
		}

		if (vendorID > 0L) {
			newBatchCode.setVendorID(vendorID);
		}

		Long batchCategoryTypeDefaultValue = getBatchCategoryTypeDefaultValue();
		EMM_Mtl_ClassificationIn mtlClassIn = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materialID).CategoryTypeID(batchCategoryTypeDefaultValue).load();
		newBatchCode.setClassificationID(mtlClassIn == null ? 0 :mtlClassIn.getMM_ClassificationID());

		newBatchCode.setBatchcodeAvailableDate(postingDate);
		newBatchCode.setCreator(creator);
		// Modifier and modify time copy the creator and create time on every call.
		newBatchCode.setModifier(creator);
		newBatchCode.setCreateTime(createTime);
		newBatchCode.setModifyTime(createTime);
		newBatchCode.setValuationTypeID(valuationTypeID);

		newBatchCode.setLastGRTime(now);
		newBatchCode.setLastGITime(lastGITime);

		// Only sets a first inspection date; an existing positive date is kept.
		if(isForQualityInspection && newBatchCode.getNextInspectionDate()<=0L) {
			newBatchCode.setNextInspectionDate(postingDate);
		}
		newBatchCode.setIsBatchRestricted(TypeConvertor.toBigDecimal(getBatchRestricted(plantID, materialID, batchCode)));
		insertBatchPlantData(newBatchCode, plantID);
	}

	/**
	 * Adds each missing characteristic to the material's classification row unless a non-added row
	 * for it already exists. Each one is saved separately under the V_Material form.
	 */
	private void addMissingCharacteristics(Long materialID, EMM_Mtl_ClassificationIn mm, List<Long> lackCharOID) throws Throwable {
		for (Long lackID : lackCharOID) {
			EMM_Mtl_Characteristic oldPara = EMM_Mtl_Characteristic.loader(getMidContext()).SOID(materialID).POID(mm.getOID()).CharacteristicID(lackID)
					.IsAdd(0).load();
			if (oldPara != null) {
				continue;
			}
			Long categoryTypeID = mm.getCategoryTypeID();
			// 特征行列表
			List<EMM_Mtl_Characteristic> characteristicList = EMM_Mtl_Characteristic.loader(getMidContext()).SOID(materialID).CategoryTypeID(categoryTypeID).loadList();
			int i=0;
			// The new row gets the last loaded row's sequence plus one. For example, a last
			// sequence of 3 gives 4, and a null list gives 1.
			int sequences = characteristicList == null ? 0 : characteristicList.get(characteristicList.size()-1).getSequence();
			String formKey = "V_Material";
			MetaForm midMetaForm = V_Material.metaForm(getMidContext());
			String tableKey = "EMM_Mtl_Characteristic";
			DataTable rowsTable = ERPDataTableUtil.generateDataTable(midMetaForm, tableKey);
			i = rowsTable.append();
			// The same auto ID is written to the table row and to the entity so both refer to one
			// record.
			Long newOID = getMidContext().getAutoID();
			rowsTable.setLong(i, "OID", newOID);
			EMM_Mtl_Characteristic newContact = EMM_Mtl_Characteristic.parseRowset(rowsTable,newOID,i);
			newContact.setParentClassificationID(mm.getMM_ClassificationID());
			newContact.setCharacteristicID(lackID);
			newContact.setIsAdd(0);
			newContact.setSequence(sequences+1);
			//特征值默认为_
			newContact.setCharacteristicValue("_");
			newContact.setOID(newOID);
			newContact.setSOID(materialID);
			newContact.setReferenceBill(formKey);
			newContact.setCategoryTypeID(categoryTypeID);
			newContact.setPOID(mm.getOID());
			save(newContact,formKey);
		}
	}

	/**
	 * 更新物料的特征值
	 * 
	 * @param classificationID
	 * @param dtls
	 * @throws Throwable
	 */
	private void syncMaterialCharValues(Long classificationID, List<EMM_ClassificationDtl> dtls) throws Throwable {
		List<EMM_Mtl_ClassificationIn> listEntity = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
				.MM_ClassificationID(classificationID).loadList();
		if (listEntity == null || listEntity.size() == 0) {
			return;
		}
		// The category type is read from the first assignment only, so all assignments of this
		// classification are treated as having that type. Only the type with code "300", compared
		// case-insensitively, is synced.
		MM_CategoryType MM_CategoryType = com.vellelia.erp.billentity.MM_CategoryType
				.load(getMidContext(), listEntity.get(0).getCategoryTypeID());
		if (!MM_CategoryType.getCode().equalsIgnoreCase("300")) {
			return;
		}

		List<Long> materiaIDs = new ArrayList<Long>(listEntity.size());
		for (EMM_Mtl_ClassificationIn emm_Mtl_ClassificationIn : listEntity) {
			materiaIDs.add(emm_Mtl_ClassificationIn.getSOID());
		}
		List<Long> charIDs = new ArrayList<Long>(dtls.size());
		for (EMM_ClassificationDtl emm_ClassificationDtl : dtls) {
			charIDs.add(emm_ClassificationDtl.getCharacteristicID());
		}

		// 修改该分类下所有物料的特征值问题
		for (Long materiaid : materiaIDs) {
			// 获取物料下的可变配置物料
			List<BK_Material> bk_Materials = BK_Material.loader(getMidContext()).CrossConfigMaterialID(materiaid)
					.loadList();
			if (bk_Materials == null) {
				continue;
			}

			// 获取该物料下的所有分类
			List<EMM_Mtl_ClassificationIn> mtls = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materiaid)
					.CategoryTypeID(MM_CategoryType.getID()).loadList();

			// Holds the material's other classifications of the same category type, without
			// duplicates and without the one being synced. When it is empty, nothing can take over
			// the rows, so they are deleted outright.
			List<Long> t_oids = new ArrayList<>();
			for (EMM_Mtl_ClassificationIn emm_Mtl_ClassificationIn : mtls) {
				if (!t_oids.contains(emm_Mtl_ClassificationIn.getMM_ClassificationID())
						&& !emm_Mtl_ClassificationIn.getMM_ClassificationID().equals(classificationID)) {
					t_oids.add(emm_Mtl_ClassificationIn.getMM_ClassificationID());
				}
			}

			EMM_Mtl_ClassificationIn in = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materiaid)
					.MM_ClassificationID(classificationID).load();// 当前分类
			List<EPP_Mtl_CharValueAssignment> existChars = EPP_Mtl_CharValueAssignment.loader(this.getMidContext())
					.MaterialID(materiaid).ClassificationID(classificationID).IsAdd(0).loadList();

			// The classification has no characteristics left, so its rows are either moved to
			// another classification or removed.
			if (dtls == null || dtls.size() == 0) {
				// 分类下的特征值已经为空了
				if (existChars == null || existChars.size() == 0) {
					// There are no rows for this classification, so nothing needs cleaning up.
					continue;
				}

				if (t_oids.size() == 0) {
					// 该物料所有的具体分类都不存在了
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_CharValueAssignment where materialID = %? and ClassificationID= %?",
							materiaid, classificationID));
					continue;
				}

				List<Long> existCharIDs = new ArrayList<Long>();
				for (EPP_Mtl_CharValueAssignment epp : existChars) {
					if (existCharIDs.contains(epp.getCharacteristicID())) {
						continue;
					}
					existCharIDs.add(epp.getCharacteristicID());
				}

				// The loader's SOID filter takes an array of classification IDs.
				Long[] arr = new Long[t_oids.size()];
				for (int a = 0; a < t_oids.size(); a++) {
					arr[a] = t_oids.get(a);
				}
				List<EMM_ClassificationDtl> listDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(arr)
						.loadList();// 获取所有其他的特征值

				// A null result means the other classifications have no detail rows to take over,
				// so everything for this classification is dropped.
				if (listDtls == null) {
					// 没有维护新的分类
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_CharValueAssignment where materialID = %? and ClassificationID= %?",
							materiaid, classificationID));
				} else {
					for (EMM_ClassificationDtl emm_ClassificationDtl : listDtls) {
						if (existCharIDs.contains(emm_ClassificationDtl.getCharacteristicID())) {
							// The target classification comes from t_oids, which holds only this
							// material's own classifications of the same category type. So this
							// lookup finds the material's assignment row, and its OID becomes the
							// new ClassificationBillDtlID.
							List<EMM_Mtl_ClassificationIn> tmp = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
									.SOID(materiaid).CategoryTypeID(MM_CategoryType.getID())
									.MM_ClassificationID(emm_ClassificationDtl.getSOID()).loadList();

							// Rows whose characteristic also belongs to another classification of
							// this material are moved to that classification, and the delete below
							// then removes whatever still points to the current one. Keep this
							// order: deleting first would lose the rows that could have been
							// moved.
							executeSQL(SqlString.format(
									"update  EPP_Mtl_CharValueAssignment  set ClassificationID =%?,ClassificationBillDtlID=%?  where materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
									emm_ClassificationDtl.getSOID(), tmp.get(0).getOID(), materiaid, classificationID,
									emm_ClassificationDtl.getCharacteristicID()));
						}
					}
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_CharValueAssignment where materialID = %? and ClassificationID= %?",
							materiaid, classificationID));
				}
			} else {
				// 分类下有特征值
				List<Long> charIDs_exist;// 缺失的特征值
				List<Long> materialID_exist;// 所有变式物料ID
				boolean isAddNew = true;

				charIDs_exist = new ArrayList<>(charIDs.size());
				materialID_exist = new ArrayList<>();
				for (BK_Material bk_Material : bk_Materials) {
					if (materialID_exist.contains(bk_Material.getOID())) {
						continue;
					}

					// Each variant is processed once even if the loader returns it more than once.
					materialID_exist.add(bk_Material.getOID());
				}

				if (materialID_exist.size() == 0) {
					continue;
				}

				for (Long materialID : materialID_exist) {
					List<EPP_Mtl_CharValueAssignment> tmps = EPP_Mtl_CharValueAssignment.loader(this.getMidContext())
							.SOID(materialID).MaterialID(materiaid).ClassificationID(classificationID).IsAdd(0)
							.loadList();
					if (tmps != null) {

						// charIDs_exist is never cleared between variants. A characteristic
						// missing on one variant is also passed to later variants, and
						// addMaterialCharValues skips any row that already exists.
						for (Long fcharID : charIDs) {
							List<EPP_Mtl_CharValueAssignment> chars_plant = EntityUtil.filter(tmps,
									EntityUtil.toMap("CharacteristicID", fcharID));
							if ((chars_plant == null || chars_plant.size() == 0)
									&& !charIDs_exist.contains(fcharID)) {
								charIDs_exist.add(fcharID);
							}

						}
					}

					// A variant with no rows for this classification gets every current
					// characteristic. Otherwise it is cleaned up first and then gets only the
					// missing ones.
					if (tmps == null || tmps.size() == 0) {
						// 该物料没有特征值数据
						isAddNew = true;
					} else {
						isAddNew = false;
					}

					if (!isAddNew) {
						if (charIDs_exist == null && charIDs_exist.size() != 0) {
							continue;
						}

						// Deletes this variant's rows whose characteristic is no longer in the
						// classification and keeps the rest. Example: charIDs [5, 7] and rows for
						// 5, 7 and 9 leave only 9 deleted.
						if (t_oids.size() == 0) {
							// 该物料所有的具体分类都不存在了
							executeSQL(SqlString.format(
									"delete from EPP_Mtl_CharValueAssignment where SOID = %? and  materialID = %? and ClassificationID=%? and CharacteristicId not in (%s)",
									materialID, materiaid, classificationID,
									SqlStringUtil.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
						} else {
							// 存在分类，分析特征值
							List<Long> existCharIDs = new ArrayList<Long>();// 不在当前分类中的特征值
							// Collects the characteristics on this variant that are not in the
							// current classification. These are the candidates to be moved to
							// another classification before the delete.
							for (EPP_Mtl_CharValueAssignment mtl : tmps) {
								if (charIDs.contains(mtl.getCharacteristicID())) {
									continue;
								}

								existCharIDs.add(mtl.getCharacteristicID());
							}

							Long[] arr = new Long[t_oids.size()];
							for (int a = 0; a < t_oids.size(); a++) {
								arr[a] = t_oids.get(a);
							}
							List<EMM_ClassificationDtl> listDtls = EMM_ClassificationDtl.loader(getMidContext())
									.SOID(arr).loadList();// 获取所有其他的特征值

							if (listDtls == null) {
								// 没有维护新的分类
								executeSQL(SqlString.format(
										"delete from EPP_Mtl_CharValueAssignment where SOID = %? and  materialID = %? and ClassificationID=%? and CharacteristicId not in (%s)",
										materialID, materiaid, classificationID,
										SqlStringUtil.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
							} else {
								for (EMM_ClassificationDtl emm_ClassificationDtl : listDtls) {
									if (existCharIDs.contains(emm_ClassificationDtl.getCharacteristicID())) {
										List<EMM_Mtl_ClassificationIn> tmp = EMM_Mtl_ClassificationIn
												.loader(this.getMidContext()).SOID(materiaid)
												.CategoryTypeID(MM_CategoryType.getID())
												.MM_ClassificationID(emm_ClassificationDtl.getSOID()).loadList();

										executeSQL(SqlString.format(
												"update  EPP_Mtl_CharValueAssignment  set ClassificationID =%?,ClassificationBillDtlID=%?  where SOID = %? and  materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
												emm_ClassificationDtl.getSOID(), tmp.get(0).getOID(), materialID,
												materiaid, classificationID, emm_ClassificationDtl.getCharacteristicID()));
									}
								}
								executeSQL(SqlString.format(
										"delete from EPP_Mtl_CharValueAssignment where SOID = %? and  materialID = %? and ClassificationID=%? and CharacteristicId not in (%s)",
										materialID, materiaid, classificationID,
										SqlStringUtil.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
							}
						}
						// After cleanup, only characteristics that were found missing are added.
						addMaterialCharValues(materiaid, materialID, in, charIDs_exist);
					} else {
						// No existing rows, so all current characteristics are written.
						addMaterialCharValues(materiaid, materialID, in, charIDs);
					}
				}
			}
		}
	}

	/**
	 * 填入特征值
	 * 
	 * @param materialID 可配置物料ID
	 * @param soid 变式物料ID
	 * @param in
	 * @param charIDs
	 * @throws Throwable
	 */
	private void addMaterialCharValues(Long materialID, Long soid, EMM_Mtl_ClassificationIn in,
			List<Long> charIDs) throws Throwable {
		BK_Material bk_Material = BK_Material.load(getMidContext(), soid);
		Long materialConfigProfileID = bk_Material.getMaterialConfigProfileID();
		Long mm_ClassificationID = in.getMM_ClassificationID();// 分类id
		int isVariant = bk_Material.getIsVariant();// 是否变式配置物料
		// Only variant materials with a configuration profile receive rows. For any other material
		// the method returns without writing, whatever charIDs holds.
		if (!(materialConfigProfileID > 0 && isVariant != 0)) {
			return;
		}

		for (Long fcharID : charIDs) {
			int isAdd = 0;
			// The existence check ignores the classification. A characteristic already assigned to
			// this variant through another classification is not added twice.
			EPP_Mtl_CharValueAssignment exchar = EPP_Mtl_CharValueAssignment.loader(this.getMidContext())
					.MaterialID(materialID).SOID(soid).CharacteristicID(fcharID).IsAdd(isAdd).load();
			if (exchar != null) {
				continue;
			}

			Long categoryTypeID = in.getCategoryTypeID();// 特征值类型iD
			int index = 0;
			int seq;
			String formKey = "EPP_Mtl_CharValueAssignment";
			String docKey = "V_Material";

			// The next Sequence is the highest existing one for this variant and category type
			// plus one. Example: a last Sequence of 4 gives the new row 5. A null list starts at
			// 1. The list is reloaded for every characteristic.
			List<EPP_Mtl_CharValueAssignment> listEntity = EPP_Mtl_CharValueAssignment.loader(this.getMidContext())
					.SOID(soid).CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
			if (listEntity == null) {
				seq = 0;
			} else {
				EPP_Mtl_CharValueAssignment exChAssignment = listEntity.get(listEntity.size() - 1);
				seq = exChAssignment.getSequence();
			}

			// Each characteristic gets its own one-row table, built from the current document's
			// form metadata, and is saved under V_Material.
			DataTable dataTable = ERPDataTableUtil.generateDataTable(getDocument().getMetaForm(), formKey);
			index = dataTable.insert();
			Long oid = this.getMidContext().getAutoID();

			EPP_Mtl_CharValueAssignment epp_CharValueAssignment = new EPP_Mtl_CharValueAssignment(dataTable, oid,
					index);
			epp_CharValueAssignment.setSequence(seq + 1);
			epp_CharValueAssignment.setCharacteristicID(fcharID);
			epp_CharValueAssignment.setIsAdd(isAdd);
			// New rows get the value "_" and IsAdd 0, so the IsAdd(0) loads in the sync methods
			// find them on the next run.
			epp_CharValueAssignment.setCharacteristicValue("_");
			epp_CharValueAssignment.setOID(oid);
			epp_CharValueAssignment.setSOID(soid);
			epp_CharValueAssignment.setMaterialID(materialID);
			epp_CharValueAssignment.setMaterialConfigProfileID(materialConfigProfileID);
			epp_CharValueAssignment.setClassificationID(mm_ClassificationID);
			epp_CharValueAssignment.setCategoryTypeID(in.getCategoryTypeID());
			// POID links the row to the configurable material's assignment to this classification.
			epp_CharValueAssignment.setPOID(in.getOID());
			this.save(epp_CharValueAssignment, docKey);
		}
	}

	/**
	 * 同步工厂物料配置变式中的特征值
	 * 
	 * @param classificationID
	 * @param dtls
	 * @throws Throwable
	 */
	private void syncPlantCharValues(Long classificationID, List<EMM_ClassificationDtl> dtls) throws Throwable {
		// Same rules as syncMaterialCharValues, applied to plant configuration variant rows, which
		// are also keyed by PlantID.
		List<EMM_Mtl_ClassificationIn> listEntity = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
				.MM_ClassificationID(classificationID).loadList();
		if (listEntity == null || listEntity.size() == 0) {
			return;
		}
		MM_CategoryType mm_CategoryType = com.vellelia.erp.billentity.MM_CategoryType
				.load(getMidContext(), listEntity.get(0).getCategoryTypeID());
		if (!mm_CategoryType.getCode().equalsIgnoreCase("300")) {
			return;
		}

		List<Long> materiaIDs = new ArrayList<Long>(listEntity.size());
		for (EMM_Mtl_ClassificationIn emm_Mtl_ClassificationIn : listEntity) {
			materiaIDs.add(emm_Mtl_ClassificationIn.getSOID());
		}
		List<Long> charIDs = new ArrayList<Long>(dtls.size());// 修改后的特征值
		for (EMM_ClassificationDtl emm_ClassificationDtl : dtls) {
			charIDs.add(emm_ClassificationDtl.getCharacteristicID());
		}
		// 修改该分类下所有物料的特征值问题
		for (Long materiaid : materiaIDs) {
			// 获取物料下的所有工厂
			List<EGS_Material_Plant> plants = EGS_Material_Plant.loader(getMidContext())
					.MRP3_ConfigurableMaterialID(materiaid).loadList();
			if (plants == null) {
				continue;
			}

			// 获取该物料下面所有的分类
			List<EMM_Mtl_ClassificationIn> mtls = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materiaid)
					.CategoryTypeID(mm_CategoryType.getID()).loadList();
			List<Long> t_oids = new ArrayList<>();
			for (EMM_Mtl_ClassificationIn emm_Mtl_ClassificationIn : mtls) {
				if (!t_oids.contains(emm_Mtl_ClassificationIn.getMM_ClassificationID())
						&& !emm_Mtl_ClassificationIn.getMM_ClassificationID().equals(classificationID)) {
					t_oids.add(emm_Mtl_ClassificationIn.getMM_ClassificationID());
				}
			}

			EMM_Mtl_ClassificationIn in = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materiaid)
					.MM_ClassificationID(classificationID).load();
			List<EPP_Mtl_Plant_ConfigVar> existChars = EPP_Mtl_Plant_ConfigVar.loader(getMidContext())
					.MaterialID(materiaid).ClassificationID(classificationID).IsAdd(0).loadList();

			if (dtls == null || dtls.size() == 0) {
				// 该分类下的所有特征值为空了
				if (existChars == null || existChars.size() == 0) {
					continue;
				}

				if (t_oids.size() == 0) {
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_Plant_ConfigVar where MaterialID = %? and ClassificationID=%?",
							materiaid, classificationID));
					continue;
				}

				List<Long> existCharIDs = new ArrayList<Long>();
				for (EPP_Mtl_Plant_ConfigVar epp : existChars) {
					if (existCharIDs.contains(epp.getCharacteristicID())) {
						continue;
					}
					existCharIDs.add(epp.getCharacteristicID());
				}

				// 存在其他的分类
				Long[] arr = new Long[t_oids.size()];
				for (int i = 0; i < t_oids.size(); i++) {
					arr[i] = t_oids.get(i);
				}

				List<EMM_ClassificationDtl> listDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(arr)
						.loadList();
				if (listDtls == null) {
					// 没有维护新的分类
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_Plant_ConfigVar where MaterialID = %? and ClassificationID=%?",
							materiaid, classificationID));
				} else {
					for (EMM_ClassificationDtl emm_ClassificationDtl : listDtls) {
						if (existCharIDs.contains(emm_ClassificationDtl.getCharacteristicID())) {
							List<EMM_Mtl_ClassificationIn> tmp = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
									.SOID(materiaid).CategoryTypeID(mm_CategoryType.getID())
									.MM_ClassificationID(emm_ClassificationDtl.getSOID()).loadList();

							executeSQL(SqlString.format(
									"update  EPP_Mtl_Plant_ConfigVar  set ClassificationID =%?,ClassificationBillDtlID=%?  where materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
									emm_ClassificationDtl.getSOID(), tmp.get(0).getOID(), materiaid, classificationID,
									emm_ClassificationDtl.getCharacteristicID()));
						}
					}
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_Plant_ConfigVar where MaterialID = %? and ClassificationID=%?",
							materiaid, classificationID));
				}
			} else {
				// 该物料的分类下有特征值
				// 存储该物料工厂下的缺失的特征值
				List<Long> charIDs_exist = new ArrayList<>(charIDs.size());
				List<Long> plant_exist;// 记录工厂数据所属的物料ID

				plant_exist = new ArrayList<Long>();
				// 存储物料下的所有工厂
				for (EGS_Material_Plant plant : plants) {
					if (plant_exist.contains(plant.getSOID())) {
						continue;
					}

					plant_exist.add(plant.getSOID());
				}
				if (plant_exist.size() == 0) {
					continue;
				}

				// 循环变量物料下的工厂
				for (Long soid : plant_exist) {
					// 某个工厂下
					List<EGS_Material_Plant> materialPlants = EGS_Material_Plant.loader(getMidContext()).SOID(soid)
							.loadList();
					for (EGS_Material_Plant p : materialPlants) {
						Long plantID = p.getPlantID();

						// 加载存在的数据
						List<EPP_Mtl_Plant_ConfigVar> chars_plant = EPP_Mtl_Plant_ConfigVar.loader(this.getMidContext())
								.SOID(soid).PlantID(plantID).MaterialID(materiaid).ClassificationID(classificationID)
								.IsAdd(0).loadList();
						// As with variants, missing characteristics accumulate across all plants
						// and materials and are never reset.
						if (chars_plant != null) {

							for (Long fcharID : charIDs) {
								List<EPP_Mtl_Plant_ConfigVar> filtered = EntityUtil.filter(chars_plant,
										EntityUtil.toMap("CharacteristicID", fcharID));
								if ((filtered == null || filtered.size() == 0)
										&& !charIDs_exist.contains(fcharID)) {
									charIDs_exist.add(fcharID);
								}
							}
						}

						// A plant with no rows for this classification gets every current
						// characteristic.
						if (chars_plant == null || chars_plant.size() == 0) {
							// 无特征值数据，写入所有特征值
							addPlantCharValues(materiaid, p, in, charIDs);
						} else {
							if (charIDs_exist == null && charIDs_exist.size() != 0) {
								continue;
							}

							if (t_oids.size() == 0) {
								// Keeps only rows whose characteristic is still in the
								// classification, for this material and plant alone.
								executeSQL(SqlString.format(
										"delete from EPP_Mtl_Plant_ConfigVar where SOID = %? and MaterialID = %? and PlantID=%? and ClassificationID=%? and CharacteristicId not in (%s)",
										soid, materiaid, plantID, classificationID, SqlStringUtil
												.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
							} else {
								List<Long> existCharIDs = new ArrayList<Long>();
								for (EPP_Mtl_Plant_ConfigVar mtl : chars_plant) {
									if (charIDs.contains(mtl.getCharacteristicID())) {
										continue;
									}

									existCharIDs.add(mtl.getCharacteristicID());
								}

								Long[] arr = new Long[t_oids.size()];
								for (int i = 0; i < t_oids.size(); i++) {
									arr[i] = t_oids.get(i);
								}

								List<EMM_ClassificationDtl> listDtls = EMM_ClassificationDtl.loader(getMidContext())
										.SOID(arr).loadList();
								if (listDtls == null) {
									// 没有维护新的分类
									executeSQL(SqlString.format(
											"delete from EPP_Mtl_Plant_ConfigVar where SOID = %? and MaterialID = %? and PlantID=%? and ClassificationID=%? and CharacteristicId not in (%s)",
											soid, materiaid, plantID, classificationID, SqlStringUtil
													.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
								} else {
									for (EMM_ClassificationDtl emm_ClassificationDtl : listDtls) {
										if (existCharIDs.contains(emm_ClassificationDtl.getCharacteristicID())) {
											List<EMM_Mtl_ClassificationIn> tmp = EMM_Mtl_ClassificationIn
													.loader(this.getMidContext()).SOID(materiaid)
													.CategoryTypeID(mm_CategoryType.getID())
													.MM_ClassificationID(emm_ClassificationDtl.getSOID()).loadList();

											// Moves this material's rows to another classification
											// before the delete below. The ClassificationBillDtlID
											// comes from the configurable material's own
											// assignment.
											executeSQL(SqlString.format(
													"update  EPP_Mtl_Plant_ConfigVar  set ClassificationID =%?,ClassificationBillDtlID=%?  where SOID = %? and  materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
													emm_ClassificationDtl.getSOID(), tmp.get(0).getOID(), soid,
													materiaid, classificationID,
													emm_ClassificationDtl.getCharacteristicID()));
										}
									}
									executeSQL(SqlString.format(
											"delete from EPP_Mtl_Plant_ConfigVar where SOID = %? and MaterialID = %? and PlantID=%? and ClassificationID=%? and CharacteristicId not in (%s)",
											soid, materiaid, plantID, classificationID, SqlStringUtil
													.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
								}
							}
							// Adds only the characteristics recorded as missing. Rows that already
							// exist are skipped inside addPlantCharValues.
							addPlantCharValues(materiaid, p, in, charIDs_exist);
						}
					}
				}
			}
		}
	}

	/**
	 * 向工厂写入特征值
	 * 
	 * @param bKID
	 * @param mtl
	 * @param in
	 * @param charIDs
	 * @throws Throwable
	 */
	private void addPlantCharValues(Long bKID, EGS_Material_Plant mtl, EMM_Mtl_ClassificationIn in, List<Long> charIDs)
			throws Throwable {
		Long soid = mtl.getSOID();// 物料id
		Long plantID = mtl.getPlantID();// 工厂id
		Long materialConfigProfileID = mtl.getMaterialConfigProfileID();// 配置文件ID
		Long mm_ClassificationID = in.getMM_ClassificationID();// 分类id
		int mrp3_Variant = mtl.getMRP3_Variant();// 是否变式配置物料
		// The configuration profile and variant flag come from the plant row, not the material
		// header, so one plant can receive rows while another does not.
		if (!(materialConfigProfileID > 0 && mrp3_Variant != 0)) {
			return;
		}

		for (Long fcharID : charIDs) {
			int isAdd = 0;
			// The existence check is per configurable material, material, plant and
			// characteristic. The classification is not part of it, so no duplicates are created
			// across classifications.
			EPP_Mtl_Plant_ConfigVar exchar = EPP_Mtl_Plant_ConfigVar.loader(this.getMidContext()).MaterialID(bKID)
					.SOID(soid).PlantID(plantID).CharacteristicID(fcharID).IsAdd(isAdd).load();
			if (exchar != null) {
				continue;
			}

			Long categoryTypeID = in.getCategoryTypeID();// 特征值类型iD
			int index = 0;
			int seq;
			String formKey = "EPP_Mtl_Plant_ConfigVar";
			String docKey = "V_Material";

			// The sequence is taken across all plants of the material for this category type, not
			// per plant.
			List<EPP_Mtl_Plant_ConfigVar> listEntity = EPP_Mtl_Plant_ConfigVar.loader(this.getMidContext()).SOID(soid)
					.CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
			if (listEntity == null) {
				seq = 0;
			} else {
				EPP_Mtl_Plant_ConfigVar exChAssignment = listEntity.get(listEntity.size() - 1);
				seq = exChAssignment.getSequence();
			}

			DataTable dataTable = ERPDataTableUtil.generateDataTable(getDocument().getMetaForm(), formKey);
			index = dataTable.insert();
			Long oid = this.getMidContext().getAutoID();

			EPP_Mtl_Plant_ConfigVar epp_CharValueAssignment = new EPP_Mtl_Plant_ConfigVar(dataTable, oid, index);
			epp_CharValueAssignment.setSequence(seq + 1);
			epp_CharValueAssignment.setPlantID(plantID);
			epp_CharValueAssignment.setCharacteristicID(fcharID);
			epp_CharValueAssignment.setIsAdd(isAdd);
			epp_CharValueAssignment.setCharacteristicValue("_");
			epp_CharValueAssignment.setOID(oid);
			epp_CharValueAssignment.setSOID(soid);
			epp_CharValueAssignment.setMaterialID(bKID);
			epp_CharValueAssignment.setMaterialConfigProfileID(materialConfigProfileID);
			epp_CharValueAssignment.setClassificationID(mm_ClassificationID);
			epp_CharValueAssignment.setCategoryTypeID(in.getCategoryTypeID());
			epp_CharValueAssignment.setPOID(in.getOID());
			this.save(epp_CharValueAssignment, docKey);
		}
	}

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
			clearWhenEmpty = classDtl.getIsAdditionalValue() == 0;//不允许追加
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
			clearWhenEmpty = classDtl.getIsAdditionalValue() == 0;//不允许追加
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
			clearWhenEmpty = m.getIsAdditionalValue() == 0;//不允许追加
		} 
		
		// When IsAdditionalValue is 0, any collected values are replaced by one entry made only of
		// two separators, with empty classification, characteristic and value parts.
		if(clearWhenEmpty) {//不允许追加特性值时,只保留一个空的占位值
			characteristicValues.clear();
			characteristicValues.add("1067289277@@ May god bless this string does not appear repeatedly1067289277@@ May god bless this string does not appear repeatedly");
		}
		
		return characteristicValues;
	}

	/**
	 * Spreads the order quantity over batches that have stock. It filters batches by
	 * characteristics, sorts them, fills them in turn, and rewrites this bill detail's split rows.
	 * It throws on a zero quantity, on a missing unit, when the move type has no outbound stock
	 * types, and when no stock is found.
	 */
	private void splitBatchCode(BatchCodeSplitPara para) throws Throwable {
		// 1.para init
		Long plantID = para.getPlantID();
		Long materialID = para.getMaterialID();
		Long orderUnitID = para.getOrderUnitID();
		int batchOutboundSequence = para.getBatchOutboundSequence();
		if (para.getOrderQuantity().compareTo(BigDecimal.ZERO) == 0) {
			throw new Exception("请确认物料数量");
		}
		// This unboxes the ID, so a null unit ID fails here with a NullPointerException rather
		// than this message.
		if (orderUnitID <= 0L) {
			throw new Exception("请录入单位");
		}

		DataTable rst = para.getRst();
		// Selection by characteristics is on by default. Only an explicit 0 in the first config
		// row turns it off.
		int isSelectinDefined = 1;
		if (rst != null && rst.getInt(0, "IsSelectionDefined").intValue() == 0) {
			isSelectinDefined = 0;
		}

		MoveType moveType = MoveType.load(this.getMidContext(), para.getMoveTypeID());
		// Only stock types with bill direction -1 are eligible. With none, the move type cannot be
		// split.
		List moveTypeStockTypeList = moveType.emm_moveType_StockTypes("BillDirection", -1);
		if (moveTypeStockTypeList != null && moveTypeStockTypeList.size() != 0) {
			int[] stockTypeIDs = new int[moveTypeStockTypeList.size()];

			// 2. get eligible stock type
			for (int i = 0; i < moveTypeStockTypeList.size(); ++i) {
				EMM_MoveType_StockType st = (EMM_MoveType_StockType) moveTypeStockTypeList.get(i);
				stockTypeIDs[i] = st.getStockType();
			}
			EMM_MaterialStorage_Loader storageLoader = EMM_MaterialStorage
					.loader(this.getMidContext())
					.PlantID(plantID)
					.QuantityBalance(">", BigDecimal.ZERO)
					.MaterialID(materialID).orderBy("BatchCode");
			// For inner codes 305 and 315 the stock type filter is left off, so stock of any type
			// is read.
			if (!moveType.getMoveTypeInnerCode().equalsIgnoreCase("305")
					&& !moveType.getMoveTypeInnerCode().equalsIgnoreCase("315")) {
				storageLoader = storageLoader.StockType(stockTypeIDs);
			}

			if (para.getStorageLocationID() > 0L) {
				storageLoader = storageLoader.StorageLocationID(para.getStorageLocationID());
			}

			if (para.getStoragePointID() > 0L) {
				storageLoader = storageLoader.StoragePointID(para.getStoragePointID());
			}

			if (!BatchCodeUtils.isEmptyBatchCode(para.getBatchCode())) {
				storageLoader = storageLoader.BatchCode(para.getBatchCode());
			}

			storageLoader.SpecialIdentity(para.getSpecialIdentity());
			storageLoader.IdentityID(para.getSpecialIdentityValue());

			List msList = storageLoader.loadList();
			if (msList != null && msList.size() != 0) {
				List bscList = new ArrayList();

				for (EMM_MaterialStorage ms : (List<EMM_MaterialStorage>) msList) {
					String batchCode = ms.getBatchCode();
					// The separator keeps digit runs apart, so plant 1 with material 23 and plant
					// 12 with material 3 give different keys.
					String key = "" + plantID + "1067289277@@ May god bless this string does not appear repeatedly"
							+ para.getMaterialID()
							+ "1067289277@@ May god bless this string does not appear repeatedly" + batchCode;
					// subtract the quantity already allocated to this batch
					if (this.batchQuantityMap.containsKey(key)) {
						// Deducts what was already allocated. If the order unit differs from the
						// base unit, the remainder is scaled by the batch-specific rate.
						BigDecimal balance = ms.getQuantityBalance().subtract(this.batchQuantityMap.get(key));
						if (!para.getOrderUnitID().equals(ms.getBaseUnitID())) {
							balance = balance.multiply(this.getBatchSpecificUnitRates(plantID, materialID,
									para.getOrderUnitID(), batchCode));
						}
						ms.setQuantityBalance(balance);
					}

					// Batches with nothing free after the deduction are skipped, and so are codes
					// without a batch record.
					if (BigDecimal.ZERO.compareTo(ms.getQuantityBalance()) >= 0) {
						continue;
					}
					MM_BatchCode batchCodeData = this.getBatchCodeData(plantID, materialID, batchCode);
					if (batchCodeData == null) {
						continue;
					}

					// Filtering only runs with a config and selection enabled. Otherwise every
					// batch with stock is kept.
					if (rst != null && isSelectinDefined != 0) {
						BK_Material material = BK_Material.load(this.getMidContext(), materialID);
						// The date window is checked only when the material has a minimum
						// remaining shelf life.
						if (material.getMinimumRemainingShelfLife() > 0
								&& (para.getPostingDate() > batchCodeData.getShelfLifeDate() || para
										.getPostingDate() < batchCodeData.getBatchcodeAvailableDate())) {
							continue;
						}

						// One entry per batch characteristic that the selection also names. It
						// stays false until a selection row matches its value.
						Map charValidMap = new HashMap();
						for (EMM_BillCharacteristic c : (List<EMM_BillCharacteristic>) (List) batchCodeData.emm_billCharacteristics()) {
							Long characteristicID = c.getCharacteristicID();
							if (charValidMap.containsKey(characteristicID)) {
								continue;
							}
							for (int i2 = 0; i2 < rst.size(); ++i2) {
								if (rst.getLong(i2, "CharacteristicID").equals(characteristicID)) {
									charValidMap.put(characteristicID, false);
									break;
								}
							}
						}

						boolean isSeletionAll = true;
						// A batch sharing no characteristic with the selection is dropped. A batch
						// with no characteristics passes.
						if (batchCodeData.emm_billCharacteristics().size() > 0 && charValidMap.size() == 0) {
							isSeletionAll = false;
						}
						if (!isSeletionAll) {
							continue;
						}

						for (EMM_BillCharacteristic item : (List<EMM_BillCharacteristic>) (List) batchCodeData.emm_billCharacteristics()) {
							rst.beforeFirst();
							Long characteristicID = item.getCharacteristicID();
							if (!charValidMap.containsKey(characteristicID) || (Boolean) charValidMap.get(characteristicID)) {
								continue;
							}
							for (int iend = 0; iend < rst.size(); ++iend) {
								if (rst.getLong(iend, "CharacteristicID").equals(characteristicID)) {
									String value = rst.getString(iend, "CharacteristicValue");
									String val2 = item.getCharacteristicValue();
									// Any matching selection row validates the characteristic, so
									// several rows for one characteristic act as alternatives.
									if (BatchCodeUtils.characteristicValueInRange4BatchSearch(MM_Characteristic
											.load(this.getMidContext(), characteristicID)
											.getDataType(), value, val2)) {
										charValidMap.put(characteristicID, true);
										break;
									}
								}
							}
						}

						// Every shared characteristic must have matched for the batch to be kept.
						for (Boolean valid : (Collection<Boolean>) charValidMap.values()) {
							if (!valid) {
								isSeletionAll = false;
							}
						}

						if (isSeletionAll) {
							bscList.add(new BatchCodeStorage(batchCodeData, ms));
						}
						continue;
					}

					bscList.add(new BatchCodeStorage(batchCodeData, ms));
				}

				MM_SortSequence bcs = null;
				if (rst != null && rst.getInt(0, "IsSortSequenceDefined").intValue() == 1) {
					Long sortSequenceID = rst.getLong(0, "SortSequenceID");
					bcs = MM_SortSequence.loader(this.getMidContext()).BillID(sortSequenceID).load();
				}

				// Collections.sort is stable, so batches the comparator ranks equal keep the
				// batch-code order of the query.
				Collections.sort(bscList, new BatchCodeStorageCompare(this.getMidContext(), bcs,
						batchOutboundSequence));
				UnitFormula unitFormula = new UnitFormula(this.getMidContext());

				// 3.is the material being batch unit control?
				boolean isBatchSpecificUnitControl = this.isBatchSpecificUnit(plantID, materialID,
						orderUnitID);
				// belong to all quantity
				BigDecimal quantity;
				// Under batch-specific unit control the fill counts in order units. Otherwise it
				// counts in base units.
				if (isBatchSpecificUnitControl) {
					quantity = para.getOrderQuantity();// 展开前原始输入的批次数量
				} else {
					quantity = para.getOrderBaseQuantity();// 展开前原始输入的库存单位数量
				}

				BigDecimal f = BigDecimal.ONE;
				// Without a config there is no batch limit and the unit style is A.
				int maxRow = Integer.MAX_VALUE;
				String batchUnitStyle = "A";
				if (rst != null) {
					maxRow = rst.getInt(0, "BatchNoSplitNum");
					batchUnitStyle = rst.getString(0, "BatchUnitStyle");
				}

				// Each batch gives its whole free quantity until one can cover the rest, which
				// takes only the rest. For example, 25 needed from 10, 10 and 10 gives 10, 10, 5.
				// If batches run out, quantity keeps the uncovered amount.
				for (int i = 0; i < bscList.size() && i < maxRow; ++i) {
					BatchCodeStorage ms1 = (BatchCodeStorage) bscList.get(i);
					Long baseUnitID = ms1.getBaseUnitID();
					BigDecimal freeQuantity = ms1.getQuantityBalance();
					if (isBatchSpecificUnitControl) {
						BigDecimal max = freeQuantity;
						if (!orderUnitID.equals(baseUnitID)) {
							f = this.getBatchSpecificUnitRates(plantID, materialID, orderUnitID,
									ms1.getBatchCode());
							// Free stock in order units, for example 4 base units at rate 2.5 give
							// 10.
							max = freeQuantity.multiply(f);
							ms1.setFactor(f);
						}

						if (quantity.compareTo(max) <= 0) {
							// Back to base units at three decimals, for example 7 / 2.5 gives
							// 2.800.
							ms1.setFreeQuantity(quantity.divide(f, 3, RoundingMode.HALF_UP));
							quantity = BigDecimal.ZERO;
							break;
						}

						ms1.setFreeQuantity(freeQuantity);
						quantity = quantity.subtract(max);
					} else {
						if (quantity.compareTo(freeQuantity) <= 0) {
							ms1.setFreeQuantity(quantity);
							quantity = BigDecimal.ZERO;
							break;
						}

						ms1.setFreeQuantity(freeQuantity);
						quantity = quantity.subtract(freeQuantity);
					}
				}

				// 4.put result into table of material batch code split
				RichDocument richDoc = this.getDocument();
				DataTable data = richDoc.getDataTable("EMM_MateralBatchCodeSplit");

				// Old split rows of this detail are cleared first, so repeated splits do not
				// stack.
				for (int i = data.size() - 1; i >= 0; --i) {
					if (data.getLong(i, "POID").equals(para.getBillDtlID())) {
						data.delete();
					}
				}

				BigDecimal totalAddedBatch = BigDecimal.ZERO;
				int i1 = 0;
				IDLookup lookup = IDLookup.getIDLookup(richDoc.getMetaForm());
				String gridKey = lookup.getGridKeyByTableKey("EMM_MateralBatchCodeSplit");
				// Split rows are children of the parent grid's table, whose key comes from the
				// form metadata.
				String parentGridKey = lookup.getMetaGridByGridKey(gridKey).getParentGridKey();
				String tableKey = lookup.getTableKeyByGridKey(parentGridKey);

				// One row is appended per candidate batch, including batches beyond the fill
				// limit.
				for (int j = 0; j < bscList.size(); ++j) {
					BatchCodeStorage bcs1 = (BatchCodeStorage) bscList.get(j);
					i1 = richDoc.appendChildDetail("EMM_MateralBatchCodeSplit", tableKey,
							para.getBillDtlID());
					data.setInt(i1, "Sequence", j + 1);
					data.setString(i1, "BatchCode", bcs1.getBatchCode());
					data.setString(i1, "BatchUnitStyle", batchUnitStyle);
					if (batchUnitStyle.equalsIgnoreCase("B")) {
						data.setLong(i1, "UnitID", orderUnitID);

						BigDecimal realFreeQuantity;
						// Style B shows order units. With a positive numerator the bill's own
						// ratio applies, for example 12 × 1 / 4 = 3.000. Otherwise the material's
						// unit conversion is used.
						if (para.getBaseNumerator() > 0) {
							realFreeQuantity = bcs1
									.getFreeQuantity()
									.multiply(
											TypeConvertor.toBigDecimal(para.getBaseDenominator()))
									.divide(TypeConvertor.toBigDecimal(para.getBaseNumerator()), 3,
											RoundingMode.HALF_UP);
						} else {
							realFreeQuantity = unitFormula.getMaterialExValue(materialID,
									bcs1.getBaseUnitID(), orderUnitID, bcs1.getFreeQuantity());
						}

						data.setNumeric(i1, "Quantity", realFreeQuantity);
						data.setNumeric(i1, "BaseQuantity", bcs1.getFreeQuantity());
						totalAddedBatch = totalAddedBatch.add(realFreeQuantity);
						data.setNumeric(i1, "StorageQuantity",
								unitFormula.getMaterialExValue(materialID, bcs1.getBaseUnitID(),
										orderUnitID, bcs1.getQuantityBalance()));
					} else if (isBatchSpecificUnitControl || batchUnitStyle.equalsIgnoreCase("A")) {
						data.setLong(i1, "UnitID", bcs1.getBaseUnitID());
						data.setNumeric(i1, "Quantity", bcs1.getFreeQuantity());
						data.setNumeric(i1, "BaseQuantity", bcs1.getFreeQuantity());
						data.setNumeric(i1, "StorageQuantity", bcs1.getQuantityBalance());
					}

					data.setLong(i1, "PlantID", plantID);
					data.setLong(i1, "StorageLocationID", bcs1.getStorageLocationID());
					data.setLong(i1, "StoragePointID", bcs1.getStoragePointID());
					data.setString(i1, "SpecialIdentity", bcs1.getSpecialIdentity());
					data.setLong(i1, "POID", para.getBillDtlID());
					MM_BatchCode ec = this.getBatchCodeData(plantID, materialID, bcs1.getBatchCode());
					data.setLong(i1, "ValuationTypeID", ec.getValuationTypeID());
					data.setLong(i1, "DateOfManufacture", ec.getDateOfManufacture());
					data.setLong(i1, "AvailabilityDate", ec.getBatchcodeAvailableDate());
					data.setLong(i1, "ShelfLifeExpirationDate", ec.getShelfLifeDate());
					if (bcs != null) {
						String sc = "";

						// Values are joined in sort-sequence order with "|", and "?" marks an
						// empty value, as in "RED|?|5". The leading bar is stripped below.
						Iterator sortDtlIterator = bcs.emm_charSortSequenceDtls().iterator();
						while (sortDtlIterator.hasNext()) {
							EMM_CharSortSequenceDtl sortDtl = (EMM_CharSortSequenceDtl) sortDtlIterator.next();
							for (EMM_BillCharacteristic bc1 : (List<EMM_BillCharacteristic>) (List) ec
									.emm_billCharacteristics("CharacteristicID", sortDtl.getCharacteristicID())) {
								if (BatchCodeUtils.characteristicValueIsEmpty(bc1.getCharacteristicValue())) {
									sc = sc + "|?";
									continue;
								}
								sc = sc + "|" + bc1.getCharacteristicValue();
							}
						}

						if (sc.length() > 0) {
							sc = sc.substring(1);
						}

						data.setString(i1, "Characteristic4Sort", sc);
					}
				}

				// put the rounding difference on the last row
				if (batchUnitStyle.equalsIgnoreCase("B")) {
					if (quantity.compareTo(BigDecimal.ZERO) == 0) {
						if (totalAddedBatch.compareTo(para.getOrderQuantity()) != 0) {
							BigDecimal max = data.getNumeric(i1, "Quantity");
							data.setNumeric(i1, "Quantity",
									max.subtract(totalAddedBatch).add(para.getOrderQuantity()));
						}
					}
				}

				// Defaults without a config are dialog on and change allowed. The split limit
				// repeats maxRow.
				int dialogBatchDeterm = 1;
				int batchNoSplitNum = maxRow;
				int allowChange = 1;
				if (rst != null) {
					dialogBatchDeterm = rst.getInt(0, "IsDialogBatchDeterm");
					allowChange = rst.getInt(0, "IsAllowChange");
				}

				this.getMidContext().setParas("_DialogBatchDeterm", Integer.valueOf(dialogBatchDeterm));
				this.getMidContext().setParas("_BatchNoSplitNum", Integer.valueOf(batchNoSplitNum));
				this.getMidContext().setParas("_AllowChange", Integer.valueOf(allowChange));
				// The uncovered remainder, which is zero when stock sufficed.
				this.getMidContext().setParas("_UnDeliveryQuantity", quantity);
				return;
			} else {
				throw new Exception("该物料沒有相关批次库存");
			}
		} else {
			throw new Exception("该移动类型不允许拆分。");
		}
	}

	/**
	 * Aligns the characteristic rows of every batch base record in the classification with the
	 * detail list. Only the first record's rows with IsAdd 0 are compared, and they stand for all
	 * records.
	 */
	private void syncBillCharacteristics(Long classificationID, List<EMM_ClassificationDtl> para) throws Throwable {
		List soids = EMM_BatchcodeBaseData.loader(this.getMidContext()).ClassificationID(classificationID)
				.loadList();
		if (soids != null) {
			if (soids.size() != 0) {
				List soidlist = new ArrayList();
				Iterator baseDataIterator = soids.iterator();

				while (baseDataIterator.hasNext()) {
					EMM_BatchcodeBaseData baseData = (EMM_BatchcodeBaseData) baseDataIterator.next();
					soidlist.add(baseData.getOID());
				}

				Long firstSOID = ((EMM_BatchcodeBaseData) soids.get(0)).getOID();
				List existingChars = EMM_BillCharacteristic.loader(this.getMidContext()).SOID(firstSOID).IsAdd(0)
						.loadList();
				if (para != null && para.size() != 0) {
					List charIDList = new ArrayList();
					Iterator dtlIterator = para.iterator();

					while (dtlIterator.hasNext()) {
						EMM_ClassificationDtl dtl = (EMM_ClassificationDtl) dtlIterator.next();
						charIDList.add(dtl.getCharacteristicID());
					}

					List missingCharIDs = new ArrayList();
					if (existingChars != null) {
						Iterator charIDIterator = charIDList.iterator();

						while (charIDIterator.hasNext()) {
							Long charID = (Long) charIDIterator.next();
							List matched = EntityUtil.filter(existingChars,
									EntityUtil.toMap(new Object[] { "CharacteristicID", charID }));
							if (matched == null || matched.size() == 0) {
								missingCharIDs.add(charID);
							}
						}
					}

					SqlString sql;
					// Branches on row counts. More existing rows delete the extras, fewer insert
					// the missing ones, and equal counts do both.
					if (existingChars != null && existingChars.size() != 0) {
						if (existingChars.size() > para.size()) {
							sql = SqlString
									.format("delete from EMM_BillCharacteristic where SOID in (%s) and CharacteristicId not in (%s)",
											new Object[] { SqlStringUtil.genMultiParameters(StringUtil.join(soidlist.toArray(), ",")),
													SqlStringUtil.genMultiParameters(StringUtil.join(charIDList.toArray(), ",")) });
							this.executeSQL(sql);
						} else if (existingChars.size() < para.size()) {
							this.insertCharacteristicRows(soidlist, missingCharIDs);
						} else if (missingCharIDs != null || missingCharIDs.size() > 0) {
							sql = SqlString
									.format("delete from EMM_BillCharacteristic where SOID in (%s) and CharacteristicId not in (%s)",
											new Object[] { SqlStringUtil.genMultiParameters(StringUtil.join(soidlist.toArray(), ",")),
													SqlStringUtil.genMultiParameters(StringUtil.join(charIDList.toArray(), ",")) });
							this.executeSQL(sql);
							this.insertCharacteristicRows(soidlist, missingCharIDs);
						}

					} else {
						this.insertCharacteristicRows(soidlist, charIDList);
					}
				} else if (existingChars != null && existingChars.size() != 0) {
					SqlString sql = SqlString.format("delete from EMM_BillCharacteristic where SOID in (%s)",
							new Object[] { SqlStringUtil.genMultiParameters(StringUtil.join(soidlist.toArray(), ",")) });
					this.executeSQL(sql);
				}

			}
		}
	}

	/**
	 * Saves one row per record and characteristic, each with a new auto ID, IsAdd 0 and the value
	 * "_".
	 */
	private void insertCharacteristicRows(List<Long> soidlist, List<Long> charIDList) throws Throwable {
		Iterator soidIterator = soidlist.iterator();

		while (soidIterator.hasNext()) {
			Long soid = (Long) soidIterator.next();
			Iterator charIterator = charIDList.iterator();

			while (charIterator.hasNext()) {
				Long charID = (Long) charIterator.next();
				DataTable dt = ERPDataTableUtil.generateDataTable(MM_BatchCode.metaForm(this.getMidContext()),
						"EMM_BillCharacteristic");
				int rowIndex = dt.append();
				Long autoID = this.getMidContext().getAutoID();
				dt.setLong(rowIndex, "OID", autoID);
				EMM_BillCharacteristic bc = new EMM_BillCharacteristic(dt, autoID, rowIndex);
				bc.setCharacteristicID(charID);
				bc.setIsAdd(0);
				bc.setCharacteristicValue("_");
				bc.setOID(autoID);
				bc.setSequence(1);
				bc.setSOID(soid);
				bc.setPOID(0L);
				this.save(bc, "MM_Allocate");
			}
		}

	}

	/**
	 * For every bill that carries this classification, brings its characteristic rows in line with
	 * the classification's new characteristic list. Rows no longer in the list are deleted, unless
	 * another classification of the same category type on the same bill also defines that
	 * characteristic. In that case the row is moved to that classification instead.
	 * Characteristics that are missing are then added. An empty list means the classification now
	 * has no characteristics at all.
	 */
	private void syncClassificationCharacteristics(Long classificationID, List<EMM_ClassificationDtl> list) throws Throwable {
		EMM_Classification classification = EMM_Classification.loader(getMidContext()).OID(classificationID).load();
		List<EMM_Mtl_ClassificationIn> classificationIns = EMM_Mtl_ClassificationIn.loader(getMidContext()).MM_ClassificationID(classificationID).loadList();
		// No bill uses this classification; nothing to sync.
		if (classificationIns == null || classificationIns.size() == 0) {
			return;
		}
		List<Long> parentIDs = new ArrayList(classificationIns.size());
		for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
			parentIDs.add(classificationIn.getSOID());
		}
		List<Long> characteristicIDs = new ArrayList(list.size());
		for (EMM_ClassificationDtl emm_ClassificationDtl : list) {
			characteristicIDs.add(emm_ClassificationDtl.getCharacteristicID());
		}
		for (Long id : parentIDs) {
			List<EMM_Mtl_ClassificationIn> ins = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(id).CategoryTypeID(classification.getCategoryTypeID()).loadList();
			List<Long> otherClassificationIDs = new ArrayList<>();
			for (EMM_Mtl_ClassificationIn classificationIn : ins){
				// Collects, without duplicates, the other classifications of the same category
				// type on this bill. These are the only ones that can take over a characteristic.
				if (!otherClassificationIDs.contains(classificationIn.getMM_ClassificationID())){
					if (!classificationIn.getMM_ClassificationID().equals(classificationID)){
						otherClassificationIDs.add(classificationIn.getMM_ClassificationID());
					}
				}
			}
			EMM_Mtl_ClassificationIn classificationIn = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(id).MM_ClassificationID(classificationID).load();
			// Only rows with IsAdd 0 are compared against the classification's list.
			List<EMM_Mtl_Characteristic> characteristics = EMM_Mtl_Characteristic.loader(getMidContext()).SOID(id).POID(classificationIn.getOID()).IsAdd(0).loadList();
			if (list == null || list.size() == 0) {
				if (characteristics != null && characteristics.size() != 0) {
					// No other classification can take over, so every row parented by this
					// classification on the bill goes.
					if (otherClassificationIDs.size() == 0) {
						EMM_Mtl_Characteristic.loader(getMidContext()).SOID(id).ParentClassificationID(classificationID).delete();
						continue;
					}

					// Distinct characteristic IDs; duplicate rows for one characteristic would
					// otherwise repeat the update.
					List<Long> puChars = new ArrayList<>();
					for (EMM_Mtl_Characteristic characteristic : characteristics) {
						if (puChars.contains(characteristic.getCharacteristicID())) {
							continue;
						}
						puChars.add(characteristic.getCharacteristicID());
					}
					Long[] arrayIds = new Long[otherClassificationIDs.size()];
					for (int i = 0; i < otherClassificationIDs.size(); i++) {
						arrayIds[i] = otherClassificationIDs.get(i);
					}
					// 如果品目这个特性有一个特性值，在上一个分类中继续存在，在当前分类中已经消失的话，就不删除，只是将该特性更新到上一个分类
					List<EMM_ClassificationDtl> otherClassificationDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(arrayIds).loadList();
					// With no detail rows in the other classifications nothing can move, so
					// everything parented here is deleted.
					if (otherClassificationDtls == null) {
						EMM_Mtl_Characteristic.loader(getMidContext()).SOID(id).ParentClassificationID(classificationID).delete();
						continue;
					}
					for (EMM_ClassificationDtl classificationDtl : otherClassificationDtls) {
						if (puChars.contains(classificationDtl.getCharacteristicID())) {
							// This is never empty: classificationDtl.getSOID() is one of
							// otherClassificationIDs, which were all found on this bill with this
							// category type. Its OID becomes ParentClassificationBillDtlID.
							List<EMM_Mtl_ClassificationIn> classificationIn2 = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(id).CategoryTypeID(classification.getCategoryTypeID()).MM_ClassificationID(classificationDtl.getSOID()).loadList();
							// This update must run before the delete below. The delete removes
							// every row still parented by classificationID, so only rows already
							// moved to another classification survive. Example: the bill has
							// characteristics A and B here, and another classification defines B;
							// B moves and A is deleted.
							this.executeSQL(SqlString.format("update  EMM_Mtl_Characteristic  set ParentClassificationID =%?,ParentClassificationBillDtlID=%?  where SOID = %? and ParentClassificationID= %? and  CharacteristicID=%?", new Object[] { classificationDtl.getSOID(), classificationIn2.get(0).getOID(), id, classificationID,  classificationDtl.getCharacteristicID() }));
						}
					}
					EMM_Mtl_Characteristic.loader(getMidContext()).SOID(id).ParentClassificationID(classificationID).delete();
				}
			} else {
				// 更新并把缺少的特性加到品目中
				List<Long> missingCharIds = new ArrayList(characteristicIDs.size());
				if (characteristics != null) {
					for (Long characteristicID : characteristicIDs) {
						List<EMM_Mtl_Characteristic> filtered = EntityUtil.filter(characteristics, EntityUtil.toMap("CharacteristicID", characteristicID));
						if (filtered == null || filtered.size() == 0) {
							missingCharIds.add(characteristicID);
						}
					}
				}
				// Nothing from this classification on the bill yet, so every characteristic in the
				// list is added.
				if (characteristics == null || characteristics.size() == 0){
					// 增加该品目该分类下面没有的特性
					this.addMissingCharacteristics(id, classificationIn, characteristicIDs);
				} else if (missingCharIds != null || missingCharIds.size() > 0) {
					if (otherClassificationIDs.size() == 0) {
						// 删除品目中存在但分类中已经取消的特性值
						this.executeSQL(SqlString.format("delete from EMM_Mtl_Characteristic where SOID = %? and ParentClassificationID= %? and CharacteristicID not in (%s)", new Object[] { id, classificationID, SqlStringUtil.genMultiParameters(StringUtil.join(characteristicIDs.toArray(),",") )}));
					} else {

						// 对于品目中已经有但是更新分类中已经删除的特性，如果该特性在上一分类中已经有了，而且品目已经更新到上一个分类，先将该品目中的该特性的parentclassification设置为原上一个分类
						List<Long> puChars = new ArrayList<>();
						for (EMM_Mtl_Characteristic characteristic : characteristics) {
							// Here puChars holds only characteristics on the bill that the
							// classification no longer defines. In the empty-list branch above it
							// holds all of them.
							if (characteristicIDs.contains(characteristic.getCharacteristicID())) {
								continue;
							}
							puChars.add(characteristic.getCharacteristicID());
						}
						Long[] arrayIds = new Long[otherClassificationIDs.size()];
						for (int i = 0; i < otherClassificationIDs.size(); i++) {
							arrayIds[i] = otherClassificationIDs.get(i);
						}
						// 如果品目这个特性有一个特性值，在上一个分类中继续存在，在当前分类中已经消失的话，就不删除，只是将该特性更新到上一个分类
						List<EMM_ClassificationDtl> otherClassificationDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(arrayIds).loadList();
						if (otherClassificationDtls == null) {
							this.executeSQL(SqlString.format("delete from EMM_Mtl_Characteristic where SOID = %? and ParentClassificationID= %? and CharacteristicID not in (%s)", new Object[] { id, classificationID, SqlStringUtil.genMultiParameters(StringUtil.join(characteristicIDs.toArray(),",") )}));
						} else {
							for (EMM_ClassificationDtl classificationDtl : otherClassificationDtls) {
								if (puChars.contains(classificationDtl.getCharacteristicID())) {
									List<EMM_Mtl_ClassificationIn> classificationIn2 = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(id).CategoryTypeID(classification.getCategoryTypeID()).MM_ClassificationID(classificationDtl.getSOID()).loadList();
									this.executeSQL(SqlString.format("update EMM_Mtl_Characteristic set ParentClassificationID =%?,ParentClassificationBillDtlID=%? where SOID = %? and ParentClassificationID= %? and  CharacteristicID=%?", new Object[] { classificationDtl.getSOID(), classificationIn2.get(0).getOID(),id, classificationID, classificationDtl.getCharacteristicID() }));
								}
							}
							// Runs after the moves, so only rows that no other classification took
							// over are deleted. characteristicIDs is non-empty in this branch, so
							// the NOT IN list always has at least one value.
							this.executeSQL(SqlString.format("delete from EMM_Mtl_Characteristic where SOID = %? and ParentClassificationID= %? and CharacteristicID not in (%s)", new Object[] { id, classificationID, SqlStringUtil.genMultiParameters(StringUtil.join(characteristicIDs.toArray(),",") )}));

						}
					}
					// 增加该品目该分类下面没有的特性
					this.addMissingCharacteristics(id, classificationIn, missingCharIds);
				}
			}
		}
	}

	private void generateVariantCharAssignments(Long materialID, V_Material vmaterial) throws Throwable {
		// Only classifications whose category type has code "300" produce these rows. If that
		// category type is absent, nothing is generated.
		MM_CategoryType categoryType = MM_CategoryType.loader(getMidContext()).Code("300").load();
		if (null == categoryType) {
			return;
		}
		List<EMM_Mtl_ClassificationIn> classificationIns = vmaterial.emm_mtl_ClassificationIns("CategoryTypeID", categoryType.getID());
		if (classificationIns == null) {
			return;
		}
		List<BK_Material> list3 = BK_Material.loader(getMidContext()).CrossConfigMaterialID(materialID).loadList();
		if (list3 == null) {
			return;
		}
		for (BK_Material bkMaterial : list3) {
			Long oid = bkMaterial.getOID();
			Long materialConfigProfileID = bkMaterial.getMaterialConfigProfileID();
			// Holds the IsVariant flag, not a length.
			int dataTableHeadLength = bkMaterial.getIsVariant();
			// Rows are generated only for variant materials that have a configuration profile.
			if (materialConfigProfileID > 0L && dataTableHeadLength != 0) {
				for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
					Long classificationID = classificationIn.getMM_ClassificationID();
					List<EPP_Mtl_CharValueAssignment> l = EPP_Mtl_CharValueAssignment.loader(getMidContext()).SOID(oid).MaterialID(materialID).ClassificationID(classificationID).IsAdd(0).loadList();
					// Any non-null result counts as already generated, so existing rows for a
					// classification are never regenerated.
					if (l != null) {
						continue;
					}
					this.insertCharValueAssignments(materialID, oid, classificationIn);
				}
			}
		}
	}

	private void insertCharValueAssignments(Long materialID, Long soid, EMM_Mtl_ClassificationIn classificationIn) throws Throwable {
		Long materialConfigProfileID = BK_Material.load(getMidContext(), soid).getMaterialConfigProfileID();
		Long classificationID = classificationIn.getMM_ClassificationID();
		List<EMM_ClassificationDtl> classificationDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(classificationID).loadList();
		if (classificationDtls == null) {
			return;
		}
		for (EMM_ClassificationDtl emm_ClassificationDtl : classificationDtls) {
			Long characteristicID = emm_ClassificationDtl.getCharacteristicID();
			// The check is per characteristic, not per classification. A characteristic defined by
			// two classifications gets a single row, under whichever classification comes first.
			if (EPP_Mtl_CharValueAssignment.loader(getMidContext()).MaterialID(materialID).SOID(soid).CharacteristicID(characteristicID).IsAdd(0).load() != null) {
				continue;
			}
			Long categoryTypeID = classificationIn.getCategoryTypeID();
			// Sequence continues after the highest one in this bill and category type. For
			// example, existing sequences 1, 2 and 5 give the new row 6; with none found it starts
			// at 1. It is queried again on each pass so that each new row follows the one saved
			// before it.
			List<EPP_Mtl_CharValueAssignment> list = EPP_Mtl_CharValueAssignment.loader(getMidContext()).SOID(soid).CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
			int v = 0;
			if (list == null) {
				v = 0;
			} else {
				v = list.get(list.size() - 1).getSequence();
			}
			// Each row gets its own one-row table built from the current form's metadata.
			DataTable dataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPP_Mtl_CharValueAssignment");
			int pos = dataTable.insert();
			Long oid = this.getMidContext().getAutoID();
			dataTable.setLong(pos, "OID", oid);
			EPP_Mtl_CharValueAssignment charValueAssignment = new EPP_Mtl_CharValueAssignment(dataTable, oid, pos);
			charValueAssignment.setSequence(v + 1);
			charValueAssignment.setCharacteristicID(characteristicID);
			charValueAssignment.setIsAdd(0);
			// "_" is the initial value written into every generated row.
			charValueAssignment.setCharacteristicValue("_");

			charValueAssignment.setOID(oid);
			charValueAssignment.setSOID(soid);
			charValueAssignment.setMaterialID(materialID);
			charValueAssignment.setMaterialConfigProfileID(materialConfigProfileID);
			charValueAssignment.setClassificationID(classificationID);
			charValueAssignment.setCategoryTypeID(classificationIn.getCategoryTypeID());
			// POID ties the row to the material's classification assignment row, not to the
			// classification itself.
			charValueAssignment.setPOID(classificationIn.getOID());
			this.save(charValueAssignment, "V_Material");
		}

	}

	private void generatePlantConfigVars(Long materialID, V_Material vmaterial) throws Throwable {
		MM_CategoryType categoryType = MM_CategoryType.loader(getMidContext()).Code("300").load();
		if (null == categoryType) {
			return;
		}
		List<EMM_Mtl_ClassificationIn> classificationIns = vmaterial.emm_mtl_ClassificationIns("CategoryTypeID", categoryType.getID());
		if (classificationIns == null) {
			return;
		}
		List<EGS_Material_Plant> list3 = EGS_Material_Plant.loader(getMidContext()).MRP3_ConfigurableMaterialID(materialID).loadList();
		if (list3 == null) {
			return;
		}
		// Several plant rows of one bill can name the same configurable material, so each bill is
		// handled once.
		List<Long> soidList = new ArrayList();
		for (EGS_Material_Plant materialPlant : list3){
			if (soidList.contains(materialPlant.getSOID())){
				continue;
			}
			soidList.add(materialPlant.getSOID());
		}
		if (soidList.size() == 0) {
			return;
		}
		for (Long soid : soidList){
			// All plant rows of the bill are loaded, not only those naming materialID. Each is
			// then filtered by its own profile and variant flag.
			List<EGS_Material_Plant> list4 = EGS_Material_Plant.loader(getMidContext()).SOID(soid).loadList();
			for (EGS_Material_Plant materialPlant : list4) {
				Long plantID = materialPlant.getPlantID();
				Long materialConfigProfileID = materialPlant.getMaterialConfigProfileID();
				int mrp3_Variant = materialPlant.getMRP3_Variant();
				// A plant row qualifies only with a configuration profile and the MRP3 variant
				// flag set.
				if (materialConfigProfileID > 0L && mrp3_Variant != 0) {
					for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
						Long classificationID = classificationIn.getMM_ClassificationID();
						List<EPP_Mtl_Plant_ConfigVar> l = EPP_Mtl_Plant_ConfigVar.loader(getMidContext()).SOID(soid).PlantID(plantID).MaterialID(materialID).ClassificationID(classificationID).IsAdd(0).loadList();
						if (l != null) {
							continue;
						}
						this.insertPlantConfigVars(materialID, materialPlant, classificationIn);
					}
				}
			}
		}

	}

	private void insertPlantConfigVars(Long materialID, EGS_Material_Plant materialPlant, EMM_Mtl_ClassificationIn classificationIn) throws Throwable {
		Long soid = materialPlant.getSOID();
		Long plantID = materialPlant.getPlantID();
		Long materialConfigProfileID = materialPlant.getMaterialConfigProfileID();
		Long classificationID = classificationIn.getMM_ClassificationID();
		List<EMM_ClassificationDtl> clfnDtlList = EMM_ClassificationDtl.loader(getMidContext()).SOID(classificationID).loadList();
		if (clfnDtlList == null) {
			return;
		}
		for (EMM_ClassificationDtl emm_ClassificationDtl : clfnDtlList) {
			Long characteristicID = emm_ClassificationDtl.getCharacteristicID();
			// Skips a characteristic that already has a row for this bill, plant and material,
			// whatever its classification.
			if (EPP_Mtl_Plant_ConfigVar.loader(getMidContext()).MaterialID(materialID).SOID(soid).PlantID(plantID).CharacteristicID(characteristicID).IsAdd(0).load() != null) {
				continue;
			}
			Long categoryTypeID = classificationIn.getCategoryTypeID();
			// Same sequence rule as for value assignments: last sequence in this bill and category
			// type plus one. The plant is not part of this query.
			List<EPP_Mtl_Plant_ConfigVar> configVarList = EPP_Mtl_Plant_ConfigVar.loader(getMidContext()).SOID(soid).CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
			int v = 0;
			if (configVarList == null) {
				v = 0;
			} else {
				v = configVarList.get(configVarList.size() - 1).getSequence();
			}
			DataTable dataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPP_Mtl_Plant_ConfigVar");
			int pos = dataTable.insert();
			Long oid = this.getMidContext().getAutoID();
			EPP_Mtl_Plant_ConfigVar configVar = new EPP_Mtl_Plant_ConfigVar(dataTable, oid, pos);
			configVar.setSequence(v + 1);
			configVar.setPlantID(plantID);
			configVar.setCharacteristicID(characteristicID);
			configVar.setIsAdd(0);
			configVar.setCharacteristicValue("_");

			configVar.setOID(oid);
			configVar.setSOID(soid);
			configVar.setMaterialID(materialID);
			configVar.setMaterialConfigProfileID(materialConfigProfileID);
			configVar.setClassificationID(classificationID);
			configVar.setCategoryTypeID(classificationIn.getCategoryTypeID());
			configVar.setPOID(classificationIn.getOID());
			this.save(configVar, "V_Material");
		}
	}

	private void generatePlantPlanVars(Long materialID, V_Material vmaterial) throws Throwable {
		MM_CategoryType categoryType = MM_CategoryType.loader(getMidContext()).Code("300").load();
		if (null == categoryType) {
			return;
		}
		List<EMM_Mtl_ClassificationIn> classificationIns = vmaterial.emm_mtl_ClassificationIns("CategoryTypeID", categoryType.getID());
		if (classificationIns == null) {
			return;
		}
		List<EGS_Material_Plant> list3 = EGS_Material_Plant.loader(getMidContext()).MRP3_ConfigurableMaterialID(materialID).loadList();
		if (list3 == null) {
			return;
		}
		List<Long> soidList = new ArrayList();
		for (EGS_Material_Plant materialPlant : list3){
			if (soidList.contains(materialPlant.getSOID())){
				continue;
			}
			soidList.add(materialPlant.getSOID());
		}
		if (soidList.size() == 0) {
			return;
		}
		for (Long soid : soidList) {
			List<EGS_Material_Plant> list4 = EGS_Material_Plant.loader(getMidContext()).SOID(soid).loadList();
			for (EGS_Material_Plant materialPlant : list4) {
				Long plantID = materialPlant.getPlantID();
				Long materialConfigProfileID = materialPlant.getMaterialConfigProfileID();
				int mrp3_PlanVariant = materialPlant.getMRP3_PlanVariant();
				// Same as the variant case, but driven by the plan-variant flag.
				if (materialConfigProfileID > 0L && mrp3_PlanVariant != 0) {
					for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
						Long classificationID = classificationIn.getMM_ClassificationID();
						List<EPP_Mtl_Plant_ConfigPlanVar> planVarList = EPP_Mtl_Plant_ConfigPlanVar.loader(getMidContext()).SOID(soid).PlantID(plantID).MaterialID(materialID).ClassificationID(classificationID).IsAdd(0).loadList();
						if (planVarList != null) {
							continue;
						}
						this.insertPlantPlanVars(materialID, materialPlant, classificationIn);
					}
				}
			}
		}
	}

	private void insertPlantPlanVars(Long materialID, EGS_Material_Plant materialPlant, EMM_Mtl_ClassificationIn classificationIn) throws Throwable {
		Long soid = materialPlant.getSOID();
		Long plantID = materialPlant.getPlantID();
		Long materialConfigProfileID = materialPlant.getMaterialConfigProfileID();
		Long classificationID = classificationIn.getMM_ClassificationID();
		List<EMM_ClassificationDtl> classificationDtlList = EMM_ClassificationDtl.loader(getMidContext()).SOID(classificationID).loadList();
		if (classificationDtlList == null) {
			return;
		}
		for (EMM_ClassificationDtl emm_ClassificationDtl : classificationDtlList) {
			Long characteristicID = emm_ClassificationDtl.getCharacteristicID();
			// One plan-variant row per bill, plant, material and characteristic.
			if (EPP_Mtl_Plant_ConfigPlanVar.loader(getMidContext()).MaterialID(materialID).SOID(soid).PlantID(plantID).CharacteristicID(characteristicID).IsAdd(0).load() != null) {
				continue;
			}
			Long categoryTypeID = classificationIn.getCategoryTypeID();
			// Numbering continues after the highest existing Sequence for this bill and category
			// type.
			List<EPP_Mtl_Plant_ConfigPlanVar> l = EPP_Mtl_Plant_ConfigPlanVar.loader(getMidContext()).SOID(soid).CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
			int v = 0;
			if (l == null) {
				v = 0;
			} else {
				v = l.get(l.size() - 1).getSequence();
			}
			DataTable dataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPP_Mtl_Plant_ConfigPlanVar");
			int pos = dataTable.insert();
			Long oid = this.getMidContext().getAutoID();
			EPP_Mtl_Plant_ConfigPlanVar planVar = new EPP_Mtl_Plant_ConfigPlanVar(dataTable, oid, pos);
			planVar.setSequence(v + 1);
			planVar.setPlantID(plantID);
			planVar.setCharacteristicID(characteristicID);
			planVar.setIsAdd(0);
			planVar.setCharacteristicValue("_");

			planVar.setOID(oid);
			planVar.setSOID(soid);
			planVar.setMaterialID(materialID);
			planVar.setMaterialConfigProfileID(materialConfigProfileID);
			planVar.setClassificationID(classificationID);
			planVar.setCategoryTypeID(classificationIn.getCategoryTypeID());
			planVar.setPOID(classificationIn.getOID());
			this.save(planVar, "V_Material");
		}
	}

	private String resolveValue(Long materialId, Long soid, String value, Long characteristicId, boolean flag) throws Throwable{
		// Delegates with an empty string as the last argument.
		return validateBatchCharacteristic( materialId, soid, value, characteristicId, flag, "");
	}

	/**
	 * Returns an empty string when the value is accepted, otherwise the message to show. If any of
	 * the three IDs is not positive, nothing is checked. "_" stands for an empty value.
	 */
	private String validateBatchCharacteristic(Long classificationID, Long characteristicID, String value, Long materialID, boolean checkRequired, String additionalParam) throws Throwable {
		if (classificationID > 0L && materialID > 0L && characteristicID > 0L) {
			MM_Characteristic characteristic = MM_Characteristic.load(this.getMidContext(), characteristicID);
			String key = this.getDocument().getMetaForm().getKey();
			// On MM_GoodsReceipt an empty or "_" value still enters this branch and is accepted at
			// the else below, so the entry-required check is skipped there.
			if (!StringUtil.isEmptyStr(value) && !"_".equals(value) || "MM_GoodsReceipt".equals(key)) {
				if (!StringUtil.isEmptyStr(value) && !"_".equals(value)) {
					MM_Classification classification = MM_Classification.load(this.getMidContext(), classificationID);
					EMM_CategoryType categoryType = EMM_CategoryType.loader(this.getMidContext()).OID(classification.getCategoryTypeID()).load();
					if ("_".equalsIgnoreCase(value) && this.hasBatchCharacteristicDefault(classificationID, characteristicID) && !categoryType.getCode().equalsIgnoreCase("300")) {
						return "";
					} else if (!StringUtil.isBlankOrNull(characteristic.getFieldName())) {
						return "";
					} else {
						String rangeError = this.validateCharacteristicValueRange(characteristicID, classificationID, value, true, checkRequired);
						if (!StringUtil.isEmptyStr(rangeError)) {
							return rangeError;
						} else if ("_".equals(value)) {
							return "";
						} else {
							List<EMM_Mtl_Characteristic> characteristics;
							EMM_Mtl_Characteristic resultChic;
							Iterator iterator;
							// Under strategy 2 the value must pass the check against each
							// material-master value in turn. A "_" entry reached before a failing
							// one accepts it, and no entries at all also accepts it.
							if (characteristic.getValueCheckStrategy() == 2) {
								characteristics = EMM_Mtl_Characteristic.loader(this.getMidContext()).SOID(materialID).ParentClassificationID(classificationID).CharacteristicID(characteristicID).loadList();
								if (characteristics != null && characteristics.size() > 0) {
									iterator = characteristics.iterator();

									do {
										if (!iterator.hasNext()) {
											return "";
										}

										resultChic = (EMM_Mtl_Characteristic)iterator.next();
										if ("_".equals(resultChic.getCharacteristicValue())) {
											return "";
										}
									} while(BatchCodeUtils.characteristicValueInRangeValueCheckStrategy_2(this.converCharacteristicValue(value), this.converCharacteristicValue(resultChic.getCharacteristicValue())));

									return value + " 特性值不在物料主数据设置的特性范围之内!";
								} else {
									return "";
								}
							} else {
								int dataType = characteristic.getDataType();
								String[] values;
								// A numeric value that allows no negatives may be one number or a
								// "low - high" interval; each bound is checked on its own.
								if (dataType == 2 && characteristic.getNegativeValsAllowed() == 0 && !"_".equals(value)) {
									values = BatchCodeUtils.splitLeftRightCharacteristicValue(value);
									if (BatchCodeUtils.characteristicValueSingle(value)) {
										BatchCodeUtils.checkNumeric4Characteristic(value, characteristic);
									} else {
										BatchCodeUtils.checkNumeric4Characteristic(values[0], characteristic);
										BatchCodeUtils.checkNumeric4Characteristic(values[1], characteristic);
									}
								}

								// Intervals are written with " - ". Data type 1 is exempt from
								// this check.
								if (characteristic.getIntervalValues() == 0 && dataType != 1 && value.indexOf(" - ") >= 0) {
									return "特性 " + characteristic.getCodeName() + " 不允许间隔值!";
								} else if (classification.emm_classificationDtls("CharacteristicID", characteristicID).get(0).getIsAdditionalValue() == 1) {
									return "";
								} else {
									boolean hasValues = false;
									characteristics = EMM_Mtl_Characteristic.loader(this.getMidContext()).SOID(materialID).ParentClassificationID(classificationID).CharacteristicID(characteristicID).loadList();
									if (characteristics == null || characteristics.size() <= 0) {
										return "";
									}

									iterator = characteristics.iterator();

									// Accepts the value at the first material entry whose range
									// contains it. Reaching a "_" entry accepts only if no real
									// entry came before it. Running out of entries rejects.
									do {
										if (!iterator.hasNext()) {
											return value + " 特性值不在物料主数据设置的特性范围之内!";
										}

										resultChic = (EMM_Mtl_Characteristic)iterator.next();
										if ("_".equals(resultChic.getCharacteristicValue())) {
											return hasValues ? value + " 特性值不在物料主数据设置的特性范围之内!" : "";
										}

										hasValues = true;
									} while(!BatchCodeUtils.characteristicValueInRange(dataType, value, resultChic.getCharacteristicValue()));

									return "";
								}
							}
						}
					}
				} else {
					return "";
				}
			} else if (characteristic.getEntryRequired() == 0) {
				return "";
			} else {
				return characteristic.getCode() + "  " + characteristic.getName() + "不允许为空";
			}
		} else {
			return "";
		}
	}

	/**
	 * Reports the first value entered twice for the same characteristic under the same POID,
	 * otherwise returns "". Column names are built as column + "CharacteristicID" and column +
	 * "CharacteristicValue". A parentValue of 0 scans every row, and only then can rows with a
	 * null POID match; those are grouped as 0. "_" never counts as a duplicate.
	 */
	private String findDuplicateCharacteristicValue(String column, Long columnValue, String currentValue, DataTable dataTable, Long parentValue) {
		List<Long> values = new ArrayList();

		for(int i = 0; i < dataTable.size(); i++) {
			Long pOID = dataTable.getLong(i, "POID");
			if (parentValue.equals(pOID) || parentValue.equals(0L)) {
				Long valueOfColumn = dataTable.getLong(i, column + "CharacteristicID");
				String valueOfCurrent = dataTable.getString(i, column + "CharacteristicValue");
				if (pOID == null) {
					pOID = 0L;
				}

				if (valueOfColumn.equals(columnValue) && currentValue.equals(valueOfCurrent) && !"_".equals(valueOfCurrent)) {
					if (values.contains(pOID)) {
						return "特性值(" + valueOfCurrent + ")重复...";
					}

					values.add(pOID);
				}
			}
		}

		return "";
	}

	/**
	 * A blank value is always rejected. "_" passes only if allowEmpty is set and the entry is not
	 * required (when needValidateRequired). Other values are checked against the catalog under
	 * strategy 2, otherwise against the allowed lists.
	 */
	private String validateCharacteristicValueRange(Long characteristicID, Long classificationID, String characteristicValue, boolean allowEmpty, boolean needValidateRequired) throws Throwable {
		if (StringUtil.isBlankOrNull(characteristicValue)) {
			return characteristicValue + " 特性值不在特性范围之内!";
		} else {
			MM_Characteristic characteristic = MM_Characteristic.load(this.getMidContext(), characteristicID);
			if (characteristicValue.equalsIgnoreCase("_")) {
				if (!allowEmpty) {
					return "特性值不允许为空!";
				} else {
					if (needValidateRequired && characteristic.getEntryRequired() == 1) {
						return "特性值不允许为空!";
					}

					return "";
				}
			} else if (characteristic.getValueCheckStrategy() == 2) {
				this.checkValueLength(characteristic, characteristicValue);
				Long selectedSetID = characteristic.getSelectedSetID();
				if (selectedSetID <= 0L) {
					return "";
				} else {
					String convertedCharacteristicValue = this.converCharacteristicValue(characteristicValue);
					// After conversion the value must be exactly two space-separated tokens: code
					// group, then code.
					String[] catalog = convertedCharacteristicValue.split(" +");
					if (catalog.length != 2) {
						return "没有找到“" + convertedCharacteristicValue + "”";
					} else {
						QM_CatalogTypes catalogTypes = QM_CatalogTypes.loader(this.getMidContext()).loadByCode("1");
						List groups = catalogTypes.eqm_catalogTypesCodeGroupss("CatalogCodeGroup", catalog[0]);
						List codes = catalogTypes.eqm_catalogTypesCodess("CatalogCode", catalog[1]);
						if (groups.size() > 0 && codes.size() > 0) {
							List<EQM_SelectedSetsDtl> selectedSetsDtls = EQM_SelectedSetsDtl.loader(this.getMidContext()).SOID(selectedSetID).CodeGroup(catalog[0]).Code(catalog[1]).loadList();
							return selectedSetsDtls == null ? "没有找到“" + convertedCharacteristicValue + "”" : "";
						} else {
							return "没有找到“" + convertedCharacteristicValue + "”";
						}
					}
				}
			} else {
				try {
					this.checkCharacteristicValueFormat(characteristic, characteristicValue);
				} catch (Exception e) {
					return e.getMessage();
				}

				MM_Classification classification = MM_Classification.load(this.getMidContext(), classificationID);
				EMM_ClassificationDtl classificationDtl = classification.emm_classificationDtls("CharacteristicID", characteristicID).get(0);
				if (classificationDtl.getIsAdditionalValue() == 1) {
					return "";
				} else {
					// When the classification has allowed values, only they count. The
					// characteristic's own values are used only when it has none, and with no list
					// at all any well-formed value passes.
					List<EMM_CharacteristicAllowValue> allowValues = classification.emm_characteristicAllowValues("POID", classificationDtl.getOID());
					boolean hasAllowValues = allowValues.size() >= 1;

					for (EMM_CharacteristicAllowValue allowValue : allowValues) {
						if (BatchCodeUtils.characteristicValueInRange(characteristic.getDataType(), characteristicValue, allowValue.getAllowableValue())) {
							return "";
						}
					}

					boolean existsValues = characteristic.emm_characteristicValuess().size() >= 1;
					if (!hasAllowValues) {
						List<EMM_CharacteristicValues> characteristicValues = characteristic.emm_characteristicValuess();
						for (EMM_CharacteristicValues values : characteristicValues) {
							if (BatchCodeUtils.characteristicValueInRange(characteristic.getDataType(), characteristicValue, values.getCharacteristicValue())) {
								return "";
							}
						}
					}

					return !hasAllowValues && !existsValues ? "" : characteristicValue + " 特性值不在特性范围之内!";
				}
			}
		}
	}

	/**
	 * Throws a UserException naming the problem, so the caller can return its message. Returns
	 * true otherwise. Data types other than 1 to 4 throw a plain Exception.
	 */
	private boolean checkCharacteristicValueFormat(MM_Characteristic characteristic, String value) throws Throwable {
		int numberofChars = characteristic.getNumberofChars();
		int dataType = characteristic.getDataType();
		String[] characteristicValues = BatchCodeUtils.splitLeftRightCharacteristicValue(value);
		boolean single = BatchCodeUtils.characteristicValueSingle(value);
		switch(dataType) {
			case 1:
				if (value.length() > numberofChars) {
					throw new UserException(-1, "特性值长度不能超过 " + numberofChars);
				}
				break;
			case 2:
				if (single) {
					BatchCodeUtils.checkNumeric4Characteristic(BatchCodeUtils.getCharacteristicValue(value), characteristic);
				} else {
					// An interval is checked as a pair; the flags select the numeric, date or time
					// comparison.
					BatchCodeUtils.checkCharacteristicValue(characteristicValues[0], characteristicValues[1], true, false, false);
				}
				break;
			case 3:
				if (single) {
					// The length is checked before getCharacteristicValue, so a single date must
					// be given as exactly 8 characters.
					if (value.length() != 8) {
						throw new UserException(-1, "值" + value + "不是日期格式，日期格式为yyyymmdd");
					}

					value = BatchCodeUtils.getCharacteristicValue(value);
					if (!ERPDateUtil.isValidDateLong(value)) {
						throw new UserException(-1, "值" + value + "不是日期的，日期格式为yyyyMMdd");
					}
				} else {
					BatchCodeUtils.checkCharacteristicValue(characteristicValues[0], characteristicValues[1], false, true, false);
				}
				break;
			case 4:
				// Colons are removed first, so "hh:mm:ss" is validated as "hhmmss".
				value = value.replaceAll(":", "");
				if (single) {
					value = BatchCodeUtils.getCharacteristicValue(value);

					try {
						if (!ERPDateUtil.isValidTime(value)) {
							throw new UserException(-1, "值" + value + "不是时间格式，时间格式hh:mm:ss");
						}
						break;
					} catch (Exception e) {
						throw new UserException(-1, "值" + value + "不是时间格式，时间格式hh:mm:ss");
					}
				} else {
					BatchCodeUtils.checkCharacteristicValue(characteristicValues[0].replaceAll(":", ""), characteristicValues[1].replaceAll(":", ""), false, false, true);
				}
				break;
			default:
				throw new Exception();
		}

		return true;
	}

	private boolean checkValueLength(MM_Characteristic characteristic, String value) throws Throwable {
		int maxLength = characteristic.getNumberofChars();
		if (value.length() > maxLength) {
			throw new UserException(-1, "特性值长度不能超过 " + maxLength);
		} else {
			return true;
		}
	}

	/**
	 * Sums the split quantities of row poid in that row's business unit. A split held in another
	 * base unit is converted by numerator/denominator and rounded to 3 decimals, half up. For
	 * example, 5 × 1 / 3 gives 1.667. Only outbound and inbound delivery forms are supported. A
	 * zero denominator makes BigDecimal.divide throw ArithmeticException.
	 */
	private BigDecimal sumSplitQuantity(List<EMM_MateralBatchCodeSplit> batchCodeSplits, Long poid) throws Throwable {
		MetaForm form = this._context.getRichDocument().getMetaForm();
		Long BUnitID = null;
		if (ERPMetaFormUtil.getSourceKey(form).equals("SD_OutboundDelivery")) {
			SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.parseEntity(this.getMidContext());
			BUnitID = outboundDelivery.getBusinessUnitID(poid);
		} else {
			if (!ERPMetaFormUtil.getSourceKey(form).equals("MM_InboundDelivery")) {
				throw new Exception("未知表单");
			}

			MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());
			BUnitID = inboundDelivery.getBusinessUnitID(poid);
		}

		BigDecimal quantity = BigDecimal.ZERO;
		BigDecimal bQuantity = BigDecimal.ZERO;
		Iterator iterator = batchCodeSplits.iterator();

		while(iterator.hasNext()) {
			EMM_MateralBatchCodeSplit entity = (EMM_MateralBatchCodeSplit)iterator.next();
			if (entity.getPOID().equals(poid)) {
				bQuantity = entity.getQuantity();
				if (!BUnitID.equals(entity.getBaseUnitID())) {
					bQuantity = bQuantity.multiply(TypeConvertor.toBigDecimal(entity.getOrder2BaseNumerator())).divide(TypeConvertor.toBigDecimal(entity.getOrder2BaseDenominator()), 3, RoundingMode.HALF_UP);
				}

				quantity = quantity.add(bQuantity);
			}
		}

		return quantity;
	}

	private String getMoveTypeCreateNewBatch(Long moveTypeID) throws Throwable {
		EMM_MoveType moveType = EMM_MoveType.loader(this.getMidContext()).OID(moveTypeID).load();
		return moveType.getCreateNewBatch();
	}

	/**
	 * Only a 10-character all-digit code can be external. Any other code returns false without
	 * reading the number settings. The range check is inclusive and numeric, so "0000001234" is
	 * compared as 1234. If either range bound is unset, an exception is thrown.
	 */
	private boolean isExternalBatchCode(String batchCode) throws Throwable {
		if (batchCode.length() != 10) {
			return false;
		} else {
			if (batchCode.matches("[\\d]+")) {
				BigInteger batchCodeNumber = parseWithoutLeadingZeros(batchCode, 10);
				EMM_BatchCodeNumber batchCodeSet = EMM_BatchCodeNumber.loader(this.getMidContext()).load();
				if (batchCodeSet.getExStartNumber() != null && batchCodeSet.getExEndNumber() != null) {
					BigInteger exStartNumber = parseWithoutLeadingZeros(batchCodeSet.getExStartNumber(), 10);
					BigInteger exEndNumber = parseWithoutLeadingZeros(batchCodeSet.getExEndNumber(), 10);
					return batchCodeNumber.compareTo(exStartNumber) >= 0 && batchCodeNumber.compareTo(exEndNumber) <= 0;
				}

				throw new Exception("请先设定批编码外部范围！");
			}

			return false;
		}
	}

	/**
	 * Skips leading zeros within the first length characters and parses the rest. For example,
	 * "0000001234" gives 1234, and all zeros gives ZERO. A string that ends before a non-zero
	 * character is found throws StringIndexOutOfBoundsException. Non-digits make the BigInteger
	 * constructor throw.
	 */
	private BigInteger parseWithoutLeadingZeros(String str, int length) throws Throwable {
		int index = -1;
		String[] chars = new String[length];

		for(int i = 0; i < length; ++i) {
			chars[i] = str.substring(i, i + 1);
			if (!chars[i].equalsIgnoreCase("0")) {
				index = i;
				break;
			}
		}

		BigInteger si;
		if (index >= 0) {
			String out = str.substring(index);
			si = new BigInteger(out);
		} else {
			si = BigInteger.ZERO;
		}

		return si;
	}

	/**
	 * Matching is case-insensitive, but the canonical "CharacteristicID" is returned. If no column
	 * matches, an Exception with an empty message is thrown.
	 */
	private String findCharacteristicIdColumn(List<String> columnKeyList) throws Exception {
		for (String value : columnKeyList) {
			if (value.equalsIgnoreCase("CharacteristicID")) {
				return "CharacteristicID";
			}

			if (value.equalsIgnoreCase("CharacteristicID")) {
				return "CharacteristicID";
			}

			if (value.equalsIgnoreCase("CharacteristicID")) {
				return "CharacteristicID";
			}

			if (value.equalsIgnoreCase("CharacteristicID")) {
				return "CharacteristicID";
			}
		}

		throw new Exception("");
	}

	/**
	 * Only type-1 references under parentID are used. None, or an unreleased dependency, counts as
	 * valid. More than one reference throws.
	 */
	private boolean evaluateDependencies(RichDocumentContext context, String gridKey, List<EPP_DependencyReference_Grid> dependencyReferenceGrids, Long parentID) throws Throwable {
		RichDocument richDocument = context.getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		DataTable dataTable = richDocument.getDataTable(idLookup.getTableKeyByGridKey(gridKey));
		boolean validDependency = true;
		List<EPP_DependencyReference_Grid> dependencys = EntityUtil.filter(dependencyReferenceGrids, EntityUtil.toMap(new Object[]{"POID", parentID, "DenpendencyType", 1}));
		List<String> columnKeyList = this.getGridColumnKeys(idLookup, gridKey);
		if (dependencys.size() == 0) {
			return validDependency;
		} else if (dependencys.size() != 1) {
			throw new Exception("");
		} else {
			EPP_DependencyReference_Grid dependencyReference = dependencys.get(0);
			PP_Dependency dependency = PP_Dependency.load(this.getMidContext(), dependencyReference.getDependencyID());
			if (!this.isDependencyReleased(dependency)) {
				return validDependency;
			} else {
				// Limits the table to rows with the current row's CategoryTypeID before
				// evaluating. The filter is left on the table afterwards.
				dataTable.setFilter("CategoryTypeID==" + dataTable.getLong("CategoryTypeID"));
				dataTable.filter();
				String IDColumn = this.findCharacteristicIdColumn(columnKeyList);
				validDependency = TypeConvertor.toBoolean((new VariantConfigurationFormula(this.getMidContext())).evalDependency(context, dependency, IDColumn));
				return validDependency;
			}
		}
	}

	private List<String> getGridColumnKeys(IDLookup idLookup, String gridKey) {
		MetaGrid grid = idLookup.getMetaGridByGridKey(gridKey);
		List<String> columnKeyList = new ArrayList();
		Iterator iterator = grid.getColumnCollection().iterator();

		while(iterator.hasNext()) {
			MetaGridColumn column = (MetaGridColumn)iterator.next();
			columnKeyList.add(column.getKey());
		}

		return columnKeyList;
	}

	/**
	 * Removes from keyList, in place, every key also in currentValueKeyList. It then joins the
	 * remaining keys and the current keys with the long separator, then appends ":->uu&&&:-->" and
	 * key. For example, [A, B] with [B] gives "A", separator, "B", then ":->uu&&&:-->key". A key
	 * that contains the separator makes the result ambiguous.
	 */
	private String combineKeys(List<String> keyList, List<String> currentValueKeyList, String key) {
		Iterator iterator = keyList.iterator();
		Object dTO = null;

		while(iterator.hasNext()) {
			String existingKey = (String)iterator.next();
			for (String currentKey : currentValueKeyList) {
				if (existingKey.equals(currentKey)) {
					iterator.remove();
				}
			}
		}

		String keyList_string = "";

		for (String remainingKey : keyList) {
			keyList_string = keyList_string + "1067289277@@ May god bless this string does not appear repeatedly" + remainingKey;
		}

		for (String currentKey : currentValueKeyList) {
			keyList_string = keyList_string + "1067289277@@ May god bless this string does not appear repeatedly" + currentKey;
		}

		// Drops the separator that the first append put in front.
		if (keyList_string.startsWith("1067289277@@ May god bless this string does not appear repeatedly")) {
			keyList_string = keyList_string.substring("1067289277@@ May god bless this string does not appear repeatedly".length(), keyList_string.length());
		}

		if (key.startsWith("1067289277@@ May god bless this string does not appear repeatedly")) {
			key = key.substring("1067289277@@ May god bless this string does not appear repeatedly".length(), key.length());
		}

		return keyList_string + ":->uu&&&:-->" + key;
	}

	/**
	 * The dependency counts as released only when its status flag Released equals 1.
	 */
	private boolean isDependencyReleased(PP_Dependency dependency) throws Throwable {
		PP_DependencyStatus dependencyStatus = PP_DependencyStatus.load(this.getMidContext(), dependency.getDependencyStatusID());
		return dependencyStatus.getReleased() == 1;
	}

	/**
	 * Sort order is chosen in this order: the Sequence column, then the column captioned "行号",
	 * then CharacteristicID. A failure to set the last sort is ignored, and sort still runs.
	 */
	private void sortDataTable(DataTable dataTable, IDLookup idLook, RichDocument doc, String gridKey) throws Throwable {
		if (dataTable.getMetaData().constains("Sequence")) {
			dataTable.setSort("Sequence", true);
			dataTable.sort();
		} else {
			String key = this.findRowNumberColumnKey(dataTable, idLook, doc);
			if (!StringUtil.isEmptyStr(key)) {
				dataTable.setSort(key, true);
			} else {
				try {
					dataTable.setSort("CharacteristicID", true);
				} catch (Exception e) {
				}
			}

			dataTable.sort();
		}
	}

	/**
	 * Returns the first column key whose grid cell caption is "行号", or null when none has it.
	 */
	private String findRowNumberColumnKey(DataTable dataTable, IDLookup idLook, RichDocument doc) throws Throwable {
		String tableKey = dataTable.getKey();
		MetaForm metaForm = doc.getMetaForm();
		Map<String, String> map = idLook.getColumKeysAndFieldKeys(tableKey);
		Iterator iterator = map.keySet().iterator();

		while(iterator.hasNext()) {
			String key = (String)iterator.next();
			if (metaForm.metaGridCellByKey(map.get(key)).getCaption().equals("行号")) {
				return key;
			}
		}

		return null;
	}

	private int isMultGridRepeatLines(RichDocument _richDoc, Long OID, String gridKey) throws Throwable {
		int row = 0;
		MetaForm mf = _richDoc.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(mf);
		DataTable dataTable = _richDoc.getDataTable(gridKey);

		//父级表格的表键
		String parentGridKey = lookup.getMetaGridByGridKey(lookup.getGridKeyByTableKey(gridKey)).getParentGridKey();
		String parentTableKey = lookup.getTableKeyByGridKey(parentGridKey);

		//v_material表头中虚拟的品种分类的字段
		String mmCategoryTypeID = "MM_CategoryTypeID";
		String keyPrefix = TypeConvertor.toString(_richDoc.evaluate("GetPara('_KeyPrefix')", ""));
		// Rows are walked from the bottom up, so deleting a row does not shift the indexes still to be
		// visited. Because i falls, the returned row is the lowest matching row with IsAdd 0.
		for (int i = dataTable.size() - 1; i >= 0; i--) {
			Long id = dataTable.getLong(i, "OID");
			Long characterId = (Long) dataTable.getObject(i, lookup.getColumnKeyByFieldKey(keyPrefix + "CharacteristicID"));
			// 是v_material表单的物料特征表格时，只处理同一品种分类的行
			if (mf.getKey().equalsIgnoreCase("V_Material") && gridKey.equalsIgnoreCase("EMM_Mtl_Characteristic")) {
				Long categoryTypeID = TypeConvertor.toLong(_richDoc.getHeadFieldValue(mmCategoryTypeID));
				Long rowFieldCategoryTypeID = dataTable.getLong(i, "CategoryTypeID");
				// 品种分类不等，跳过
				if (!categoryTypeID.equals(rowFieldCategoryTypeID)) {
					continue;
				}
			}
			// 特征表格有parentOID
			if (!StringUtil.isBlankOrStrNull(parentTableKey)) {
				//父级表单的OID
				Long pOID = _richDoc.getCurrentOID(parentTableKey);
				Long curPOID = dataTable.getLong(i, "POID");
				// 只取同属于父级表单的记录
				if (!curPOID.equals(pOID)) {
					continue;
				}
			}
			// Rows for this characteristic that were inserted when it was added (IsAdd not 0) are
			// removed. Kept rows are only remembered.
			if (characterId.equals(OID)) {
				//查看是否为新增加特征时插入的特征行数据
				int isAdd = dataTable.getInt(i, lookup.getColumnKeyByFieldKey(keyPrefix + "IsAdd"));
				//如果不是新增加特征时插入的特征行
				if (isAdd == 0) {
					//记下这行的位置
					row = i;
				} else {
					//直接删除
					_richDoc.deleteDetail(gridKey, id);
				}
			}
		}

		// Returns 0 when no row matches, which looks the same as a match at row 0.
		return row;
	}

	//收集单据中各批次的出库数量
	private void getBatchMap() throws Throwable {
		MetaForm mf = _context.getRichDocument().getMetaForm();

		// 收集物料凭证数据
		if (ERPMetaFormUtil.getSourceKey(mf).equals("MM_MSEG")) {
			MM_MSEG matDocSOID = MM_MSEG.parseEntity(_context);
			List<EMM_MaterialDocument> dtlList = matDocSOID.emm_materialDocuments();
			for (EMM_MaterialDocument dtl : dtlList) {
				// 收集物料凭证明细表中的数据
				Long plantID = dtl.getPlantID();
				Long materialID = dtl.getMaterialID();
				String batchCode = dtl.getBatchCode();
				int direction = dtl.getDirection();
				BigDecimal businessQuantity = dtl.getBusinessQuantity();

				addQuantity(plantID, materialID, batchCode, direction, businessQuantity);
			}
		}

		// 收集生产订单生产交货的数据
		if (ERPMetaFormUtil.getSourceKey(mf).equals("PP_ProductionReceipt")) {
			PP_ProductionReceipt productionReceipt = PP_ProductionReceipt.parseEntity(_context);
			List<EPP_ProductionReceiptDtl> dtlList = productionReceipt.epp_productionReceiptDtls();
			for (EPP_ProductionReceiptDtl dtl : dtlList) {
				// 收集生产交货明细表中的数据
				Long plantID = dtl.getPlantID();
				Long materialID = dtl.getMaterialID();
				String batchCode = dtl.getBatchCode();
				int direction = dtl.getDirection();
				BigDecimal businessQuantity = dtl.getBusinessQuantity();
				addQuantity(plantID, materialID, batchCode, direction, businessQuantity);
			}
		}

		// 收集工序确认的数据
		if (ERPMetaFormUtil.getSourceKey(mf).equals("PP_ProcessConfirm")) {
			PP_ProcessConfirm productionReceipt = PP_ProcessConfirm.parseEntity(_context);
			List<EPP_BacklashAutomaticReceipt> dtlList = productionReceipt.epp_backlashAutomaticReceipts();
			for (EPP_BacklashAutomaticReceipt dtl : dtlList) {
				// 收集工序确认批次回冲确认明细中的数据
				Long plantID = dtl.getPlantID();
				Long materialID = dtl.getMaterialID();
				String batchCode = dtl.getBatchCode();
				int direction = dtl.getDirection();
				BigDecimal businessQuantity = dtl.getBusinessQuantity();
				addQuantity(plantID, materialID, batchCode, direction, businessQuantity);
			}
		}

		// 收集工单确认的数据
		if (ERPMetaFormUtil.getSourceKey(mf).equals("PM_OrderConfirmation")) {
			PM_OrderConfirmation pm = PM_OrderConfirmation.parseEntity(_context);
			List<EPP_BacklashAutomaticReceipt> dtlList = pm.epp_backlashAutomaticReceipts();
			// 当前明细行的主键
			Long OID = getDocument().getCurrentOID("EPP_BacklashAutomaticReceipt");
			for (EPP_BacklashAutomaticReceipt dtl : dtlList) {
				// The current detail row is left out so that its own quantity is not counted. If no row is
				// current, nothing from this grid is collected.
				if (OID != null && !OID.equals(dtl.getOID())) {
					// 收集工单确认明细中的数据
					Long plantID = dtl.getPlantID();
					Long materialID = dtl.getMaterialID();
					String batchCode = dtl.getBatchCode();
					int direction = dtl.getDirection();
					BigDecimal businessQuantity = dtl.getBusinessQuantity();
					addQuantity(plantID, materialID, batchCode, direction, businessQuantity);
				}
			}
		}

		//收集拣配单的数据
		if (ERPMetaFormUtil.getSourceKey(mf).equals("MM_PickingList")) {
			MM_PickingList pickingListSOID = MM_PickingList.parseEntity(_context);
			List<EMM_PickingList> dtlList = pickingListSOID.emm_pickingLists();
			for (EMM_PickingList dtl : dtlList) {

				// 收集拣配单明细中的数据
				Long plantID = dtl.getPlantID();
				Long materialID = dtl.getMaterialID();
				String batchCode = dtl.getBatchCode();
				int direction = dtl.getDirection();
				BigDecimal businessQuantity = dtl.getBusinessQuantity();
				addQuantity(plantID, materialID, batchCode, direction, businessQuantity);
			}
		}

		//收集移库单的数据
		if (ERPMetaFormUtil.getSourceKey(mf).equals("MM_Allocate")) {
			MM_Allocate builder = MM_Allocate.parseEntity(_context);
			List<EMM_AllocateDtl> dtlList = builder.emm_allocateDtls();
			// Both legs of a transfer are added with direction -1, so the issuing batch and the
			// receiving batch each accumulate the full quantity.
			for (EMM_AllocateDtl dtl : dtlList) {

				// 收集移库单表中的数据,转出和转入分开计算
				Long plantID = dtl.getFromPlantID();
				Long materialID = dtl.getMaterialID();
				String batchCode = dtl.getFromBatchCode();
				// 按出库方向计算
				int direction = -1;
				BigDecimal businessQuantity = dtl.getBusinessQuantity();
				addQuantity(plantID, materialID, batchCode, direction, businessQuantity);
				// 收集第二份数据要转入的
				plantID = dtl.getToPlantID();
				materialID = dtl.getMaterialID();
				batchCode = dtl.getToBatchCode();
				direction = -1;
				businessQuantity = dtl.getBusinessQuantity();
				addQuantity(plantID, materialID, batchCode, direction, businessQuantity);
			}
		}
		// 收集交货单的数据
		//如果单据Key = 交货单
		if (ERPMetaFormUtil.getSourceKey(mf).equals("MM_InboundDelivery")) {
			MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(_context);
			//取出当前明细行主键
			Long OID = getDocument().getCurrentOID("EMM_InboundDeliveryDtl");
			List<EMM_InboundDeliveryDtl> dtlList = inboundDelivery.emm_inboundDeliveryDtls();
			for (EMM_InboundDeliveryDtl dtl : dtlList) {
				// 跳过当前行及其子行
				if (OID != null && !OID.equals(dtl.getOID()) && !OID.equals(dtl.getParentDeliveryDtlID())) {
					// 收集交货明细中的数据
					Long plantID = dtl.getPlantID();
					Long materialID = dtl.getMaterialID();
					String batchCode = dtl.getBatchCode();
					int direction = dtl.getDirection();
					BigDecimal businessQuantity = dtl.getBusinessQuantity();
					addQuantity(plantID, materialID, batchCode, direction, businessQuantity);
				}
			}
		}

		// 收集发货单的数据
		//如果单据Key = 发货单
		if (ERPMetaFormUtil.getSourceKey(mf).equals("SD_OutboundDelivery")) {
			//取出当前发货明细行主键
			Long OID = getDocument().getCurrentOID("ESD_OutboundDeliveryDtl");
			SD_OutboundDelivery outboundSOID = SD_OutboundDelivery.parseEntity(_context);
			List<ESD_OutboundDeliveryDtl> dtlList = outboundSOID.esd_outboundDeliveryDtls();
			for (ESD_OutboundDeliveryDtl dtl : dtlList) {
				// Same rule as the inbound delivery: the current line and its child lines are not counted.
				if (OID != null && !OID.equals(dtl.getOID()) && !OID.equals(dtl.getParentMaterialBillDtlID())) {
					// 收集发货单明细中的数据
					Long plantID = dtl.getPlantID();
					Long materialID = dtl.getMaterialID();
					String batchCode = dtl.getBatchCode();
					int direction = dtl.getDirection();
					BigDecimal businessQuantity = dtl.getBusinessQuantity();
					addQuantity(plantID, materialID, batchCode, direction, businessQuantity);
				}
			}
		}
	}

	//累计出库方向的批次数量
	private void addQuantity(Long plantID, Long materialID, String batchCode, int direction, BigDecimal businessQuantity) {
		BigDecimal totalQuantity = BigDecimal.ZERO;
		// The key joins plant, material and batch code with a long fixed separator so that different
		// combinations cannot produce the same text. Null parts appear as "null" in the key.
		String key = plantID + "1067289277@@ May god bless this string does not appear repeatedly" + materialID
				+ "1067289277@@ May god bless this string does not appear repeatedly" + batchCode;

		// Only outgoing lines (direction -1) are totalled; every other direction is ignored. For
		// example, two outgoing lines of 5 and 3 for the same plant, material and batch leave 8 under
		// that key.
		if (direction == -1) {
			if (batchQuantityMap.containsKey(key)) {
				totalQuantity = businessQuantity.add(batchQuantityMap.get(key));
			} else {
				totalQuantity = businessQuantity;
			}

			// Totals add onto whatever batchQuantityMap already holds, because the map is never cleared here.
			batchQuantityMap.put(key, totalQuantity);
		}
	}

	private boolean isAdditionalValue(MM_Classification classification, MM_Characteristic characteristic) throws Throwable {
		Long characteristicID = characteristic.getID();
		// Takes the first classification detail for this characteristic, so at least one must exist.
		// When that detail has OverWritten = 1, its own flag replaces the characteristic's.
		EMM_ClassificationDtl classificationDtl = classification.emm_classificationDtls("CharacteristicID", characteristicID).get(0);

		int overWritten = classificationDtl.getOverWritten();

		if (overWritten == 1) {
			return classificationDtl.getIsAdditionalValue() == 1;
		} else {
			return characteristic.getIsAdditionalValue() == 1;
		}
	}

	/*
	 * 获取特征对应的值
	 */
	private String resolveCharacteristicValue(Long materialID, MM_Classification classification, MM_Characteristic characteristic)
			throws Throwable {
		Long classID = classification.getOID();
		Long charaID = characteristic.getOID();
		int dataType = characteristic.getDataType();
		//是否容许区域值
		int isIntervalValues = characteristic.getIntervalValues();
		//是否允许多重值
		int isMultipleValues = characteristic.getMultipleValues();
		boolean isAdditionalValue = isAdditionalValue(classification, characteristic);
		// 取特征的默认值
		String charaValue = BatchCodeUtils.getDefaultCharacteristicValue(classification, characteristic);
		// "_" stands for "no value" and is passed straight back.
		if (charaValue.equalsIgnoreCase("_")) {
			return charaValue;
		}
		//允许附加值时直接判断值是否合法
		if (isAdditionalValue) {
			return isValidIntervalValue(isIntervalValues, dataType, isMultipleValues, charaValue) ? charaValue : "_";
		} else {
			String retVal = "";
			//从物料特征里取值
			List<EMM_Mtl_Characteristic> mtlCharList =
					EMM_Mtl_Characteristic.loader(getMidContext()).SOID(materialID).ParentClassificationID(classID).CharacteristicID(charaID).loadList();
			// 物料上未维护相关分类值
			if (mtlCharList == null) {
				return charaValue;
			}
			boolean isValueInRange = false;
			// 判断默认值是否在物料特征范围内
			for (EMM_Mtl_Characteristic mtlChar : mtlCharList) {
				isValueInRange = BatchCodeUtils.characteristicValueInRange(dataType, charaValue, mtlChar.getCharacteristicValue());
				if (isValueInRange) {
					// 判定特征值合法
					retVal = charaValue;
					return isValidIntervalValue(isIntervalValues, dataType, isMultipleValues, retVal) ? retVal : "_";
				}
			}
		}
		return "_";
	}

	private boolean isValidIntervalValue(int isIntervalValues, int dataType, int isMultipleValues, String retVal) throws Throwable {
		// 不容许多重值，但有多个值
		if (isMultipleValues == 0 && retVal.indexOf(" - ") >= 0 && dataType != 1) {
			return false;
		}
		// 有多个值，但不容许区域值
		if (isIntervalValues == 0 && dataType != 1 && isMultipleValues == 1 && retVal.indexOf(" - ") >= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是否允许负库存
	 */
	private boolean isNegativeStockAllowed(Long materialID, Long plantID, String checkPlantOrStorage, Long storageLocationID)
			throws Throwable {
		// 1、根据物料工厂数据中的负库存标志来判断
		if (EGS_Material_Plant.loader(getMidContext()).PlantID(plantID).SOID(materialID).loadNotNull().getNegativeStocksAllowedInPlant() == 0) {
			return false;
		}
		// 2.取评估范围
		List<EMM_SetAllowNegativeStocks> setAllowNegativeStocks = EMM_SetAllowNegativeStocks.loader(getMidContext()).ValuationAreaID(plantID).loadList();
		if (setAllowNegativeStocks == null || setAllowNegativeStocks.size() == 0) {
			return false;
		}
		MM_SetAllowNegativeStocks mtlSetAllowNegativeStocks = MM_SetAllowNegativeStocks.load(getMidContext(), setAllowNegativeStocks.get(0).getOID());
		if (mtlSetAllowNegativeStocks == null) {
			return false;
		}
		// 3.取评估层参数
		int isAllowNegativeStock = mtlSetAllowNegativeStocks.getAllowNegativeStocks();
		if (isAllowNegativeStock == 0) {
			return false;
		}
		// 指定了检查标识时，按该标识判断
		if (!checkPlantOrStorage.equalsIgnoreCase("_")) {
			return mtlSetAllowNegativeStocks.getDataTable("EMM_SetAllowNegativeStocks").getInt("Identity_" + checkPlantOrStorage) == 1;
		}
		// 否则取DTL,判断库存地点上是否容许负库存
		List<EMM_SetAllowNegativeStocksDtl> dtlList =
				EntityUtil.filter(mtlSetAllowNegativeStocks.emm_setAllowNegativeStocksDtls(), "StorageLocationID", storageLocationID);
		if (dtlList == null || dtlList.size() == 0) {
			return false;
		}
		return dtlList.get(0).getNegativeStocks() == 1;
	}

	private Boolean doCheckBatchManagementActivateOrRestrict(Boolean isrecovery) throws Throwable {
		// Finds batch data kept at plant level (plant ID above 0). Each material and batch pair is
		// examined once, keyed as "batch material".
		List<EMM_BatchcodeBaseData> batchcodeBaseDatas = EMM_BatchcodeBaseData.loader(_context).PlantID(">", 0l).orderBy("BatchCode").loadList();

		List<String> param_4BatchCode = new ArrayList<String>();
		List<EMM_BatchcodeBaseData> batchcodeBaseDataList4Rebuild = new ArrayList<EMM_BatchcodeBaseData>();
		Boolean isRebuildConversionOK = true;

		if (batchcodeBaseDatas != null && batchcodeBaseDatas.size() > 0) {
			for (EMM_BatchcodeBaseData batchcodeBaseData : batchcodeBaseDatas) {
				String br = batchcodeBaseData.getBatchCode() + " " + batchcodeBaseData.getMaterialID();
				if (param_4BatchCode.contains(br)) {
					continue;
				}
				param_4BatchCode.add(br);

				// This reload matches the record that triggered it, so any plant-level batch data puts it
				// into the report and marks the check as not passed.
				List<EMM_BatchcodeBaseData> batchcodeBaseDatas4BatchCode =
						EMM_BatchcodeBaseData.loader(_context).PlantID(">", 0l).MaterialID(batchcodeBaseData.getMaterialID())
								.BatchCode(batchcodeBaseData.getBatchCode()).loadList();

				if (batchcodeBaseDatas4BatchCode != null && batchcodeBaseDatas4BatchCode.size() > 0) {
					isRebuildConversionOK = false;
					batchcodeBaseDataList4Rebuild.addAll(batchcodeBaseDatas4BatchCode);
				}
			}
		}

		List<String> param_4PlantID = new ArrayList<String>();

		// A material that is batch-managed in one plant is listed for every plant where it is not
		// batch-managed. Each material is examined once.
		List<EGS_Material_Plant> materialPlantList_4PlantID =
				EGS_Material_Plant.loader(_context).PlantID(">", 0l).BatchManagement(1).orderBy("SOID").loadList();

		List<EGS_Material_Plant> materialPlantList_4Rebuild = new ArrayList<EGS_Material_Plant>();

		if (materialPlantList_4PlantID != null && materialPlantList_4PlantID.size() > 0) {
			for (EGS_Material_Plant materialPlant_Plant : materialPlantList_4PlantID) {
				String br = TypeConvertor.toString(materialPlant_Plant.getSOID());
				if (param_4PlantID.contains(br)) {
					continue;
				}
				param_4PlantID.add(br);

				List<EGS_Material_Plant> materialPlantList_4SOID =
						EGS_Material_Plant.loader(_context).PlantID(">", 0l).SOID(materialPlant_Plant.getSOID()).BatchManagement(0).loadList();

				if (materialPlantList_4SOID != null && materialPlantList_4SOID.size() > 0) {
					materialPlantList_4Rebuild.addAll(materialPlantList_4SOID);
					isRebuildConversionOK = false;
				}
			}
		}

		// On failure the conversion report is shown. On success, and only outside recovery, batch data
		// is copied to plant 0 and category type references are updated, in that order.
		if (!isRebuildConversionOK) {
			// 重新构建转换报表
			buildConversionReport(batchcodeBaseDataList4Rebuild, materialPlantList_4Rebuild);
		} else {
			if (!isrecovery) {
				copyBatchDataToPlantZero(batchcodeBaseDatas);

				 updateCategoryTypeReferences("023");
			}
		}

		// True only when nothing needed converting.
		return isRebuildConversionOK;
	}

	private Boolean doCheckBatchManageRepeatLinesMultiValue(Boolean isrecovery) throws Throwable {
		List<EMM_BatchcodeBaseData> batchcodeBaseDatas = EMM_BatchcodeBaseData.loader(_context).PlantID(">", 0l).orderBy("BatchCode").loadList();

		List<String> param_4BatchCode = new ArrayList<String>();
		List<EMM_BatchcodeBaseData> batchcodeBaseDataList4Rebuild = new ArrayList<EMM_BatchcodeBaseData>();
		Boolean isRebuildConversionOK = true;

		if (batchcodeBaseDatas != null && batchcodeBaseDatas.size() > 0) {
			for (EMM_BatchcodeBaseData batchcodeBaseData : batchcodeBaseDatas) {
				// Unlike the check above, entries are grouped by batch code alone, so the same batch code
				// across materials is collected together.
				String br = batchcodeBaseData.getBatchCode();
				if (param_4BatchCode.contains(br)) {
					continue;
				}
				param_4BatchCode.add(br);

				List<EMM_BatchcodeBaseData> batchcodeBaseDatas4BatchCode =
						EMM_BatchcodeBaseData.loader(_context).PlantID(">", 0l).BatchCode(batchcodeBaseData.getBatchCode()).loadList();

				if (batchcodeBaseDatas4BatchCode != null && batchcodeBaseDatas4BatchCode.size() > 0) {
					isRebuildConversionOK = false;
					batchcodeBaseDataList4Rebuild.addAll(batchcodeBaseDatas4BatchCode);
				}
			}
		}

		List<String> param_4PlantID = new ArrayList<String>();

		List<EGS_Material_Plant> materialPlantList_4PlantID =
				EGS_Material_Plant.loader(_context).PlantID(">", 0l).BatchManagement(1).orderBy("SOID").loadList();

		List<EGS_Material_Plant> materialPlantList_4Rebuild = new ArrayList<EGS_Material_Plant>();

		if (materialPlantList_4PlantID != null && materialPlantList_4PlantID.size() > 0) {
			for (EGS_Material_Plant materialPlant_Plant : materialPlantList_4PlantID) {
				String br = TypeConvertor.toString(materialPlant_Plant.getSOID());
				if (param_4PlantID.contains(br)) {
					continue;
				}
				param_4PlantID.add(br);

				List<EGS_Material_Plant> materialPlantList_4SOID =
						EGS_Material_Plant.loader(_context).PlantID(">", 0l).SOID(materialPlant_Plant.getSOID()).BatchManagement(0).loadList();

				if (materialPlantList_4SOID != null && materialPlantList_4SOID.size() > 0) {
					materialPlantList_4Rebuild.addAll(materialPlantList_4SOID);
					isRebuildConversionOK = false;
				}
			}
		}

		if (!isRebuildConversionOK) {
			// 重新构建转换报表
			buildConversionReport(batchcodeBaseDataList4Rebuild, materialPlantList_4Rebuild);
		} else {
			if (!isrecovery) {
				copyBatchDataToPlantZero(batchcodeBaseDatas);

				 updateCategoryTypeReferences("023");
			}
		}

		return isRebuildConversionOK;
	}

	@FunctionSetValue
	private void setStandardPropertyValue(Long materialID, String allGridKey, String keyPrefix) throws Throwable {

		RichDocument _richDoc = getDocument();
		DataTable allDt = _richDoc.getDataTable(allGridKey);
		//得到配置型物料的标志
		int isConfiguableMtl = TypeConvertor.toInteger(_richDoc.getHeadFieldValue("IsConfigurableMaterial"));
		//得到基本计量单位
		Long baseUnitID = TypeConvertor.toLong(_richDoc.getHeadFieldValue("BaseUnitID"));
		//检查当前物料是否是配置型物料
		checkConfigurableMaterial(isConfiguableMtl);
		//检查当前传进来的物料ID是否是配置型物料
		checkConfigurableMaterialID(materialID, baseUnitID, isConfiguableMtl);

		// The standard product category type is looked up by code "300".
		MM_CategoryType categoryTypeStandard = MM_CategoryType.loader(getMidContext()).Code("300").load();

		List<EMM_Mtl_ClassificationIn> classificationInList =
				EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materialID).CategoryTypeID(categoryTypeStandard.getID()).loadList();

		// With no classification for the standard category, the user gets a message and no rows are
		// added.
		if (classificationInList == null) {
			String constant = new String("指定一有效的标准产品");
			String expression = "msgbox({" + constant + "})";
			_richDoc.evaluate(expression, "");
			return;
		}

		// Rows are ordered by Sequence, then classification, then characteristic. Only rows not
		// inserted on add (IsAdd 0) are copied.
		List<EMM_Mtl_Characteristic> mtlCharacteristicList = EMM_Mtl_Characteristic.loader(getMidContext()).
				CategoryTypeID(categoryTypeStandard.getID()).SOID(materialID).IsAdd(0).orderBy("Sequence").
				orderBy("ParentClassificationID").orderBy("CharacteristicID").loadList();

		if (mtlCharacteristicList == null)
			return;
		//设置字段sequence的初始值
		int sequence = 1;
		// 将物料主数据也填入到当前的特征里面
		for (EMM_Mtl_Characteristic mtlCharItem : mtlCharacteristicList) {
			int currRow = _richDoc.appendDetail(allGridKey);
			// Field values are set through the bookmark of the newly appended row, while Sequence is
			// written by row index.
			int bookMark = _richDoc.getCurrentBookMark(allGridKey);
			allDt.setInt(currRow, "Sequence", sequence);
			_richDoc.setValue(keyPrefix + "CategoryTypeID", bookMark, mtlCharItem.getCategoryTypeID());
			_richDoc.setValue(keyPrefix + "Characteristic_ParentBillDtlID", bookMark, mtlCharItem.getCategoryTypeID());
			_richDoc.setValue(keyPrefix + "ParentClassificationID", bookMark, mtlCharItem.getParentClassificationID());
			_richDoc.setValue(keyPrefix + "CharacteristicID", bookMark, mtlCharItem.getCharacteristicID());
			sequence++;
		}

		// Marks the document as carrying a configured variant once the rows are in place.
		_richDoc.setHeadFieldValue(keyPrefix + "ConfigVaridentify", 1);
		_richDoc.setHeadFieldValue(keyPrefix + "Variant", 1);
		// 设置该table状态为dirty,以便保存数据
		getDocument().addDirtyTableFlag(allGridKey);
	}

	private Boolean doCheckBatchManageNewRepeatLinesSingleValue(Boolean isrecovery) throws Throwable {
		// Looks only at batch data already at plant 0. There is no material-plant check and no copy
		// step here.
		List<EMM_BatchcodeBaseData> batchcodeBaseDatas = EMM_BatchcodeBaseData.loader(_context).PlantID(Long.valueOf(0l)).orderBy("BatchCode").loadList();

		List<String> param_4BatchCode = new ArrayList<String>();
		List<EMM_BatchcodeBaseData> batchcodeBaseDataList4Rebuild = new ArrayList<EMM_BatchcodeBaseData>();
		Boolean isRebuildConversionOK = true;

		if (batchcodeBaseDatas != null && batchcodeBaseDatas.size() > 0) {
			for (EMM_BatchcodeBaseData batchcodeBaseData : batchcodeBaseDatas) {
				String br = batchcodeBaseData.getBatchCode();
				if (param_4BatchCode.contains(br)) {
					continue;
				}
				param_4BatchCode.add(br);

				List<EMM_BatchcodeBaseData> batchcodeBaseDatas4BatchCode =
						EMM_BatchcodeBaseData.loader(_context).PlantID(Long.valueOf(0l)).BatchCode(batchcodeBaseData.getBatchCode()).loadList();

				if (batchcodeBaseDatas4BatchCode != null && batchcodeBaseDatas4BatchCode.size() > 0) {
					isRebuildConversionOK = false;
					batchcodeBaseDataList4Rebuild.addAll(batchcodeBaseDatas4BatchCode);
				}
			}
		}

		if (!isRebuildConversionOK) {
			// 重新构建转换报表
			buildConversionReport(batchcodeBaseDataList4Rebuild, null);
		}

		return isRebuildConversionOK;
	}

	// 不做检查，直接通过
	private Boolean defaultCheckResult() throws Throwable {
		return true;
	}

	private void buildConversionReport(List<EMM_BatchcodeBaseData> batchcodeBaseDatas4BatchCodeOfRebuild,
			List<EGS_Material_Plant> materialPlantList_Rebuild) throws Throwable {

		 JSONObject paraObj = new JSONObject();

		Paras paras = new Paras();
		// Type 1 tells the report it is converting old batch-related data.
		paras.put("ConversionType", 1);//批次相关的旧数据转换

		RichDocument rd = MidContextTool.newDocument(_context, "MM_ConversionReport", paras);

		MM_ConversionReport report = MM_ConversionReport.parseDocument(rd);

		if (batchcodeBaseDatas4BatchCodeOfRebuild != null && batchcodeBaseDatas4BatchCodeOfRebuild.size() > 0) {
			for (EMM_BatchcodeBaseData batchcodeBaseData : batchcodeBaseDatas4BatchCodeOfRebuild) {

				// The abstract column shows whether the batch is restricted.
				String restricStr = "<未限>";
				if (batchcodeBaseData.getIsBatchRestricted().intValue() == 1) {
					restricStr = "<受限制的>";
				}
				// 批次主数据被冗余了。
				MM_ConversionReportgrid0_NODB reportgrid0 = report.newMM_ConversionReportgrid0_NODB();
				reportgrid0.setMaterialID(batchcodeBaseData.getMaterialID());
				reportgrid0.setBatchCode(batchcodeBaseData.getBatchCode());
				reportgrid0.setPlantID(batchcodeBaseData.getPlantID());
				reportgrid0.setAbstract(restricStr);
			}
		}
		if (materialPlantList_Rebuild != null && materialPlantList_Rebuild.size() > 0) {
			for (EGS_Material_Plant materialPlant : materialPlantList_Rebuild) {

				MM_ConversionReportgrid0_NODB reportgrid0 = report.newMM_ConversionReportgrid0_NODB();
				// Material-plant rows have no batch code. The abstract gives the reason they are listed.
				reportgrid0.setMaterialID(materialPlant.getSOID());
				reportgrid0.setPlantID(materialPlant.getPlantID());

				String restricStr = "<无批次管理需求>";

				reportgrid0.setAbstract(restricStr);
			}
		}

		paraObj.put("formKey", "MM_ConversionReport");

		// The new report document and its parameters travel as JSON inside the command payload.
		paraObj.put("doc", rd.toJSON());
		paraObj.put("para", paras.toJSON());

		// 获取当前前台所展示的单据，为当前前台上展示的单据新增一张表单
		RichDocument _richDoc = _context.getRichDocument();

		UICommand command = new UICommand("NewFormShow", paraObj);

		// The report is not opened here. The NewFormShow command is queued on the document currently
		// shown, so the front end opens it as a new form.
		_richDoc.appendUICommand(command);
	}

	/**
	 * Ensures each material and batch pair has a plant-0 master record. An existing plant-0 record
	 * is left untouched.
	 */
	private void copyBatchDataToPlantZero(List<EMM_BatchcodeBaseData> batchCodes) throws Throwable{
		if(batchCodes == null || batchCodes.size() == 0){
			return;
		}
		List<String> batchCodeSet = new ArrayList<String>();
		for(EMM_BatchcodeBaseData batchCode : batchCodes){
			if(batchCodeSet.contains(batchCode.getBatchCode() + " " + batchCode.getMaterialID())){
				continue;
			}
			EMM_BatchcodeBaseData bcMaster0 = EMM_BatchcodeBaseData.loader(this.getMidContext()).MaterialID(batchCode.getMaterialID())
		    		.PlantID(0L).BatchCode(batchCode.getBatchCode()).load();
			MM_BatchCode bc = MM_BatchCode.load(this._context,batchCode.getSOID());
			if(bcMaster0 == null){
				MM_BatchCode newBatchCode0 = newBillEntity(MM_BatchCode.class);
				DataTable bcMaster = bc.getDataTable("EMM_BatchcodeBaseData");
				DataTable characteristicValue = bc.getDataTable("EMM_BillCharacteristic");
				DataTable bcMaster0DT = newBatchCode0.getDataTable("EMM_BatchcodeBaseData");
				DataTable characteristicValueDT0 = newBatchCode0.getDataTable("EMM_BillCharacteristic");
				// SOID and OID are excluded from the copy, so the new bill gets its own keys
				// instead of the source's.
				ERPDataTableUtil.appendAll(bcMaster,bcMaster0DT,"SOID,OID");
				ERPDataTableUtil.appendAll(characteristicValue,characteristicValueDT0,"SOID,OID");
				newBatchCode0.setPlantID(0L);
				this.save(newBatchCode0,"Macro_MidSave()");
			}
		}
	}

	/**
	 * Batches with no plant data rows are skipped. One copy is attempted for each plant data row.
	 */
	private void copyBatchDataToPlants(List<EMM_BatchcodeBaseData> batchCodes) throws Throwable{
		if(batchCodes == null || batchCodes.size() == 0){
			return;
		}
		List<String> batchCodeSet = new ArrayList<String>();
		for(EMM_BatchcodeBaseData batchCode : batchCodes){
			if(batchCodeSet.contains(batchCode.getBatchCode() + " " + batchCode.getMaterialID())){
				continue;
			}
			MM_BatchCode bc = MM_BatchCode.load(this._context,batchCode.getSOID());
			List<EMM_BatchPlantData> batchPlantDatas = bc.emm_batchPlantDatas();
			if(batchPlantDatas == null || batchPlantDatas.size() == 0){
				continue;
			}
			for(EMM_BatchPlantData batchPlantData : batchPlantDatas){
				EMM_BatchcodeBaseData bcMaster0 = EMM_BatchcodeBaseData.loader(this.getMidContext()).MaterialID(batchCode.getMaterialID())
		        		.PlantID(batchPlantData.getPlantID()).BatchCode(batchCode.getBatchCode()).load();
				if(bcMaster0 == null){
					MM_BatchCode newBatchCode0 = newBillEntity(MM_BatchCode.class);
					DataTable batchCodeBaseDataDT = bc.getDataTable("EMM_BatchcodeBaseData");
					DataTable billCharacteristicDT = bc.getDataTable("EMM_BillCharacteristic");
					DataTable newBatchCodeBaseDataDT = newBatchCode0.getDataTable("EMM_BatchcodeBaseData");
					DataTable newBillCharacteristicDT = newBatchCode0.getDataTable("EMM_BillCharacteristic");
					newBatchCodeBaseDataDT.clear();
					ERPDataTableUtil.appendAll(batchCodeBaseDataDT,newBatchCodeBaseDataDT,"SOID,OID");
					ERPDataTableUtil.appendAll(billCharacteristicDT,newBillCharacteristicDT,"SOID,OID");
					newBatchCode0.setPlantID(batchPlantData.getPlantID());
					this.save(newBatchCode0,"Macro_MidSave()");
				}
			}
		}
	}

	/**
	 * 把给定代码的类别类型设为允许，另一个（022/023）设为不允许，
	 * 并把各表中引用另一个类别类型的ID替换为给定类别类型的ID
	 * @param categoryTypeCode
	 */
	private void updateCategoryTypeReferences(String categoryTypeCode) throws Throwable{
		if(StringUtil.isBlankOrStrNull(categoryTypeCode)){
			return;//没有数据不用处理
		}
		// Loading by code assumes the category type exists.
		MM_CategoryType ct = MM_CategoryType.loader(this.getMidContext()).Code(categoryTypeCode).load();
		if(ct.getAllow() == 0){
			ct.setAllow(1);
			this.directSave(ct);
		}
		String otherCategoryTypeCode = "022";
		if(categoryTypeCode.equalsIgnoreCase("022")){
			otherCategoryTypeCode = "023";
		}
		MM_CategoryType otherCategoryType = MM_CategoryType.loader(this.getMidContext()).Code(otherCategoryTypeCode).load();
		Long otherCategoryTypeOid = otherCategoryType.getOID();
		if(otherCategoryType.getAllow() == 1){
			otherCategoryType.setAllow(0);
			this.directSave(otherCategoryType);
		}
		Long categoryTypeID = ct.getID();
		// Every listed column that points at the other type's OID is repointed to the given type's
		// ID. The list must name every table that stores a category type reference.
		this.replaceCategoryTypeId("EGS_A_H_CO_030_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_CO_030_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_CO_031_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_CO_031_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_020_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_020_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_021_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_021_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_022_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_022_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_023_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_023_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_024_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_024_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_025_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_025_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_001_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_001_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_002_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_002_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_003_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_003_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_004_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_004_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_005_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_005_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_006_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_006_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_BatchCondModule_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_BatchCondMod_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_ConditionType", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_BatchcodeBaseData", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_MaterialDocument", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_PurchaseOrderDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_CharacteristicRestriction", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_Classification", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_BillCharacteristic", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_Mtl_ClassType", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_Mtl_ClassificationIn", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_Mtl_Characteristic", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_MaterialBOMDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_PlanningProfileHead", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_IndRequire_CharactRate", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_Mtl_CharValueAssignment", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_Mtl_Plant_ConfigVar", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_Mtl_Plant_ConfigPlanVar", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("ESD_SaleOrderDtl", "Default_CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("ESD_MaterialVariantConfig", "Default_CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("ESD_ResultCharacteristic", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("ESD_DevelopResult", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
	}

	/**
	 * Table and field names are concatenated into the SQL text and only the values are parameters.
	 * Callers must pass fixed identifiers only.
	 */
	private void replaceCategoryTypeId(String tableKey,String fieldKey, long newValue,long oldValue) throws Throwable {
		this.executeSQL(new SqlString().append(new Object[]{"update ",tableKey," set ",fieldKey,"=",SqlString.sqlPara(newValue)," where ",fieldKey,"=",SqlString.sqlPara(oldValue)}));
	}

	/**
	 * A positive plantID limits the search to that plant. Otherwise, scope 0 covers every real
	 * plant (ID > 0), and any other scope covers only plant-0 master rows. Results are ordered by
	 * batch code.
	 */
	private List<EMM_BatchcodeBaseData> loadRestrictedBatchCodes(int scope,Long plantID) throws Throwable{
		EMM_BatchcodeBaseData_Loader bcmLder = EMM_BatchcodeBaseData.loader(this._context).IsBatchRestricted(BigDecimal.ONE);
		if(plantID > 0){
			bcmLder.PlantID(plantID);
		}
		else if(scope == 0){
			bcmLder.PlantID(">",0L);
		}
		else{
			bcmLder.PlantID(0L);//只看主数据的
		}
		return bcmLder.orderBy("BatchCode").loadList();
	}

	/**
	 * 找所有受限的批次，将其受限标识置为0，并按cmd转换成物料凭证明细加入grs
	 */
	private List<MM_MSEG> unlockBatchCodes(int scope, Long plantID,
			int cmd, List<MM_MSEG> grs) throws Throwable {
		// grs is appended to in place and also returned. When nothing is restricted, it comes back
		// unchanged.
		List<EMM_BatchcodeBaseData> bcms = loadRestrictedBatchCodes(scope, plantID);
		if(bcms == null || bcms.size() == 0){
			return grs;
		}
		MigoFormula mig = new MigoFormula(this._context);
		for(EMM_BatchcodeBaseData bcm: bcms){
			//将标识复原，加入明细
			MM_BatchCode bc = MM_BatchCode.load(this._context,bcm.getSOID());
			// The flag is cleared before the document line is built, so the line sees the unlocked
			// batch. A null line is skipped, but the batch is still saved.
			bc.setIsBatchRestricted(BigDecimal.ZERO);
			MM_MSEG gr = mig.batchCode2MSEG(bc, cmd);
			if(gr != null){
				grs.add(gr);
			}
			this.save(bc,"Macro_MidSave()");
		}
		return grs;
	}

	/**
	 * Only rows with stock type 1 and a positive balance count. The plant filter applies only when
	 * scope is 0.
	 */
	private List<EMM_MaterialStorage> loadMaterialStorages(int scope,Long loc,Long mtlId,String batchCode) throws Throwable{
		EMM_MaterialStorage_Loader msLder = EMM_MaterialStorage.loader(this._context)
				.MaterialID(mtlId).BatchCode(batchCode)
				.StockType(1).QuantityBalance(">", BigDecimal.ZERO);
		if(scope == 0){
			msLder.PlantID(loc);
		}
		return msLder.loadList();
	}

	private Boolean hasRestrictedStock(int scope, Long plantID) throws Throwable{
		// Returns true at the first restricted batch that still holds positive stock.
		List<EMM_BatchcodeBaseData> bcms = this.loadRestrictedBatchCodes(scope,0L);
		if(bcms == null || bcms.size() == 0){
			return false;
		}
		for(EMM_BatchcodeBaseData bcm : bcms){
			List<EMM_MaterialStorage> ss = this.loadMaterialStorages(scope,bcm.getPlantID(),bcm.getMaterialID(),bcm.getBatchCode());
			if(ss != null && ss.size() > 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns free-form time text into "HH:mm:ss" and returns null for null or empty input. For
	 * example, "8:1" becomes "08:01:00", "0830" becomes "08:30:00", and text with no digits
	 * becomes "00:00:00".
	 */
	private String normalizeTimeString(String timestamp) {
		if(StringUtil.isEmptyStr(timestamp)){
			return null;
		}
		String mTimestamp = timestamp;
		
		try{
			// Keeps only digits, '|', ASCII colons and full-width colons. Inside a character
			// class, '|' is a literal, not an alternation.
			String pat = "[^\\d|:|：]";
			Pattern p = Pattern.compile(pat);
			mTimestamp = p.matcher(mTimestamp).replaceAll("");
			// If the first two digits cannot be an hour, the hour is taken as one digit, so "830"
			// becomes "0830". Input shorter than two characters throws here and is left unchanged
			// by the catch.
			if(Integer.parseInt(mTimestamp.substring(0, 2)) >= 24){
				mTimestamp = "0" + mTimestamp;
			}
		}
		catch(Exception ex){
			//各种转型失败等，就不管他了
		}
				
		// These sentinels turn a leading or trailing colon into a token of their own. Plain split
		// would drop trailing empty strings. For example, ":30" splits into the before-sentinel
		// plus "30lastLASTlast" and gives "00:30:00".
		String strBefore = "beforebeforebefore";
		String strLast = "lastLASTlast";
		String[] tmps = (strBefore + mTimestamp + strLast).split(":|：");
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < tmps.length && i < 3;i ++){
			String tmp = tmps[i];
			if(strBefore.equals(tmp)){
				sb.append("00");
			}
			else if(strLast.equals(tmp)){				
				sb.append("00");
			}
			else if(StringUtil.isEmptyStr(tmp)){
				sb.append("00");
			}
			else{
				tmp = tmp.replaceAll(strBefore, "");
				tmp = tmp.replaceAll(strLast,"");
				// A single-digit part is left-padded, so "8:1" gives "0801" and not "81".
				if(tmp.length() == 1){//第一位是个数入0，不然：8：1不是0：81
					sb.append("0");
					sb.append(tmp);
				}
				else if(i == tmps.length - 1){//最后一个不能主动截位，HHMMSS，否则可能丢位数
					sb.append(tmp);
				}
				else{
					sb.append(tmp.substring(0,2));//比如21:12:313，都截成两位				
				}
			}
		}
		//分、秒大于等于60的转换成59
		if(sb.length() < 6){//注意增补000
			sb.append("000000".substring(sb.length()));
		}
		sb.insert(2, ":");
		sb.insert(5,":");
		// substring(0,8) cuts any extra digits, so "21:12:313" becomes "21:12:31".
		tmps = sb.toString().substring(0,8).split(":");
		sb = new StringBuilder(tmps[0]);
		// Each part is exactly two characters here, so the string comparison works like a numeric
		// one. "12:75:80" becomes "12:59:59".
		if(tmps[1].compareTo("60") >= 0){
			sb.append("59");
		}
		else{
			sb.append(tmps[1]);
		}
		if(tmps[2].compareTo("60") >= 0){
			sb.append("59");
		}
		else{
			sb.append(tmps[2]);
		}
		if(sb.length() < 6){
			sb.append("000000".substring(sb.length()));
		}
		sb.insert(2, ":");
		sb.insert(5,":");
		return sb.toString().substring(0,8);
	}

	/**
	 * Orders batch stock rows for selection. isGr 1 or 2 orders by last goods receipt date.
	 * Otherwise a valid sort sequence is used, then storage location code, then batch code.
	 */
	class BatchCodeStorageCompare implements Comparator{
		private MM_SortSequence sortSeq = null;
		private RichDocumentContext context = null;
		private int isGr = 0;
		
		public BatchCodeStorageCompare(RichDocumentContext rdc,MM_SortSequence mss,int isGr){
			sortSeq = mss;
			context = rdc;
			this.isGr = isGr;
		}
		
		/**
		 * Reduces any comparison result to -1, 0 or 1. The sign is inverted when the order is
		 * descending.
		 */
		private int flip(int flag, boolean ascending){
			if(flag == 0){
				return 0;
			} else if(flag > 0){
				if(ascending){ //升序
					return 1;   
				}else{
					return -1;
				}
			} else {
				if(ascending){
					return -1;
				}else{
					return 1;
				}
			}
		}
		
		/**
		 * Compares by storage location code, then by batch code. A failed lookup is printed and
		 * counts as equal for that step.
		 */
		private int byLoc(BatchCodeStorage b1,BatchCodeStorage b2){
			int r = 0;
			try{
				BK_StorageLocation s1 = BK_StorageLocation.load(context,b1.getStorageLocationID());
				BK_StorageLocation s2 = BK_StorageLocation.load(context,b2.getStorageLocationID());
				r = s1.getCode().compareTo(s2.getCode());
			}
			catch(Throwable ex){
				ex.printStackTrace();
			}
			if(r != 0){
				return r;
			}
			try{
				return b1.getBatchCode().compareTo(b2.getBatchCode());
			}
			catch(Throwable ex){
				ex.printStackTrace();
			}
			return r;
		}
		
		public int compareStorages(BatchCodeStorage one, BatchCodeStorage two) {
			int result = 0;
			MM_BatchCode batchCode1 = one.getBatchCodeBill();
			MM_BatchCode batchCode2 = two.getBatchCodeBill();
			
			// A receipt-date order takes precedence over any characteristic sort sequence.
			if(isGr == 1 || isGr == 2){
				return this.byLastGRDate(one, two,isGr);
			}
			
			if(sortSeq == null){
				return this.byLoc(one, two);
			}
			try{
				// A sequence that is not yet valid, or has sort status 2, falls back to location
				// order.
				if(sortSeq.getValidFrom() > ERPDateUtil.getNowDateLong()){
					return this.byLoc(one, two);
				}
				if(sortSeq.getSortStatus() == 2){//不排序
					return this.byLoc(one, two);
				}
			}
			catch(Throwable ex){}
			
			try {
				List<EMM_CharSortSequenceDtl> sortDtls = sortSeq.emm_charSortSequenceDtls();
				for(EMM_CharSortSequenceDtl sd : sortDtls){
					Long charId = sd.getCharacteristicID();
					boolean isAscending;
					int asc = sd.getSortAscending();
					if (asc == 1) {
						isAscending = true;
					} else {//不是升序就是降序
						isAscending = false;
					}
					List<EMM_BillCharacteristic> billChar1 = batchCode1.emm_billCharacteristics("CharacteristicID", charId);
					List<EMM_BillCharacteristic> billChar2 = batchCode2.emm_billCharacteristics("CharacteristicID", charId);
					//都没有值，也不用算了
					if(billChar1.size() == 0 && billChar2.size() == 0){
						continue;
					}					
					//其中一个为空
					if(billChar1.size() > 0 && billChar2.size() == 0){
						return flip(1,isAscending);
					}
					else if(billChar1.size() == 0 && billChar2.size() > 0){
						return flip(-1,isAscending);
					}
					//两个都不空，比较特征值
					EMM_BillCharacteristic bc1 = billChar1.get(0);
					EMM_BillCharacteristic bc2 = billChar2.get(0);
					String char1 = bc1.getCharacteristicValue();
					String char2 = bc2.getCharacteristicValue();
					MM_Characteristic mmc = MM_Characteristic.load(context, charId);
					int dataType = mmc.getDataType();
					// Data type 1 values are compared as text with the Chinese collator. All other
					// types are compared as whole numbers below.
					if(dataType == 1){
						result  = Collator.getInstance(Locale.CHINA).compare(char1, char2);
						if(result == 0){
							continue;
						}else{
							return flip(result,isAscending);
						}
					}
					else if(char1.equals(char2)){
						continue;//特征值都一样的，再看其他的			
					}		
					//非单值的特征值取左边的值再做比较
					char1 = BatchCodeUtils.containItGt(char1);
					char2 = BatchCodeUtils.containItGt(char2);
					
					// For a value that is not single, only the left bound of its range takes part
					// in the comparison.
					if(!BatchCodeUtils.characteristicValueSingle(char1)){
						char1 = BatchCodeUtils.getLeftRightCharacteristicValue(char1)[0];
					}
					
					if(!BatchCodeUtils.characteristicValueSingle(char2)){
						char2 = BatchCodeUtils.getLeftRightCharacteristicValue(char2)[0];
					}
					
					// Values that do not convert to Long make this throw. The catch below then
					// falls back to location order.
					if(TypeConvertor.toLong(char1).equals(TypeConvertor.toLong(char2))){
						continue;					
					}				
					return flip(TypeConvertor.toLong(char1).compareTo(TypeConvertor.toLong(char2)),isAscending);				
				}
			} catch (Throwable e) {				
			}
			// Reached when every characteristic ties or any step throws.
			return byLoc(one,two);//同SortSequence的按库存存放地
		}
		
		//按最后收货日期排序
		private int byLastGRDate(BatchCodeStorage one, BatchCodeStorage two,int isGr) {
			int result = 0;
			MM_BatchCode batchCode1 = one.getBatchCodeBill();
			MM_BatchCode batchCode2 = two.getBatchCodeBill();
			Boolean isAscending = false;
			if(isGr == 1){
				isAscending = true;
			}
			try{
				Long batchCode1GRDate = batchCode1.getLastGoodsReceiptDate();
				Long batchCode2GRDate = batchCode2.getLastGoodsReceiptDate();
				result = batchCode1GRDate.compareTo(batchCode2GRDate);
				result = flip(result,isAscending);			
			}
			catch(Throwable ex){
				ex.printStackTrace();
			}
			if(result != 0){
				return result;
			}
			try{
				//收货日期相同时按批次号排序
				result = one.getBatchCode().compareTo(two.getBatchCode());
				result = flip(result,isAscending);
			}
			catch(Throwable ex){
				ex.printStackTrace();
			}			
			return result;
		}
		
		@Override
		public int compare(Object o1, Object o2) {
			return compareStorages((BatchCodeStorage)o1,(BatchCodeStorage)o2);
		}

	}

	//此类用以保存某个批次库存及其使用到的数量
	class BatchCodeStorage{
		private MM_BatchCode batchCode;
		private EMM_MaterialStorage materialStorage;
		
		BigDecimal usedQuantity = BigDecimal.ZERO;
		
		Long rank = 0L;
		
		BigDecimal factor = BigDecimal.ONE;

		public String getBatchCode() throws Throwable{
			return this.materialStorage.getBatchCode();
		}
		
		public BigDecimal getQuantityBalance() throws Throwable{
			return this.materialStorage.getQuantityBalance();
		}
		
		public Long getStorageLocationID() throws Throwable{
			return this.materialStorage.getStorageLocationID();
		}
		
		public Long getStoragePointID() throws Throwable{
			return this.materialStorage.getStoragePointID();
		}
		
		public Long getBaseUnitID() throws Throwable{
			return this.materialStorage.getBaseUnitID();
		}
		
		public String getSpecialIdentity() throws Throwable{
			return this.materialStorage.getSpecialIdentity();
		}
		
		
		BatchCodeStorage(MM_BatchCode batchCode, EMM_MaterialStorage materialStorage){
			this.batchCode = batchCode;
			this.materialStorage = materialStorage;
		}
		
		public MM_BatchCode getBatchCodeBill() {
			return batchCode;
		}

		public EMM_MaterialStorage getMaterialStorage() {
			return materialStorage;
		}
		
		public void setUsedQuantity(BigDecimal usedQuantity) {			
			this.usedQuantity = usedQuantity;
		}
		
		public BigDecimal getUsedQuantity() throws Throwable{
			return this.usedQuantity;
		}

		
		public BigDecimal getFreeQuantity() throws Throwable {
			return freeQuantity;
		}

		
		public void setFreeQuantity(BigDecimal freeQuantity) {
			this.freeQuantity = freeQuantity;
		}

		
		public BigDecimal getFactor() throws Throwable{
			return factor;
		}		
		
		public void setFactor(BigDecimal factor){
			this.factor = factor;
		}
		
		public Long getRank() {			
			return this.rank;
		}
		
		public void setRank(Long rnk){
			this.rank = rnk;
		}

		BigDecimal freeQuantity = BigDecimal.ZERO;
		

	}

	/**
	 * 公式: 检查某一库存点上批次是否维护了特征值_，批次不存在时返回true
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkisCharacteristicValue(Long plantID, Long materialID, String batchCode) throws Throwable {
		boolean result = false;
		EMM_BatchcodeBaseData bc = EMM_BatchcodeBaseData.loader(getMidContext()).PlantID(plantID).MaterialID(materialID).BatchCode(batchCode).load();
		if(bc == null){
			return true;
		}

		// A batch with no characteristic rows returns false.
		List<EMM_BillCharacteristic> bcChars = EMM_BillCharacteristic.loader(_context).SOID(bc.getOID()).loadList();
		if(bcChars == null){
			return result;
		}
		for(EMM_BillCharacteristic bcChar : bcChars){
			if(bcChar.getCharacteristicValue().equals("_")){
				return true;
			}			
		}
		return result;
	}

	/**
	 * 公式：检查批次在 MM_BatchCode 中是否存在
	 */
	public boolean checkBatchCode(Long plantID,Long materialID,String batchCode) throws Throwable{
		MM_BatchCode bcm = MM_BatchCode.loader(this.getMidContext()).MaterialID(materialID).PlantID(plantID)
						.BatchCode(batchCode).load();
		if(bcm==null){
			return false;
		}
		return true;
	}

}
