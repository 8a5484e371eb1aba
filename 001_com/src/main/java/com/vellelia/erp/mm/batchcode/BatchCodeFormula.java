package com.vellelia.erp.mm.batchcode;
import com.vellelia.erp.basis.unit.UnitChanges;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_AllocateHead;
import com.vellelia.erp.billentity.EMM_AllocateSDSearchProcedure;
import com.vellelia.erp.billentity.EMM_BatchLevel;
import com.vellelia.erp.billentity.EMM_BatchStatusManagement;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_MoveType_StockType;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.MM_ActivateBatchSpecificMaterialUnitofMeasure;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.SD_DeliveryBillingType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.Item;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
		EMM_BillCharacteristic batchcodeUnitChar = (EMM_BillCharacteristic) EntityUtil.filter(batchCodeChars, "CharacteristicID", unitPer.getUnitCharacteristicID()).get(0);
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
			captionTable = resolveDictionaryTable(captionTable, charNameField);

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

}
