package com.vellelia.erp.mm.batchcode;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EMM_PickingList;
import com.vellelia.erp.billentity.EMM_SetAllowNegativeStocks;
import com.vellelia.erp.billentity.EMM_SetAllowNegativeStocksDtl;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_ProductionReceiptDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_ConversionReport;
import com.vellelia.erp.billentity.MM_ConversionReportgrid0_NODB;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PickingList;
import com.vellelia.erp.billentity.MM_SetAllowNegativeStocks;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductionReceipt;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BatchCodeFormula extends EntityContextAction {

  //保存批次参数
  private Map<String, MM_BatchCode> batchMap = new HashMap<String, MM_BatchCode>();

  //保存单据中，某个批次的交货量和物料凭证中发货方向为出的数量
  private Map<String, BigDecimal> quantityMap = new HashMap<String, BigDecimal>();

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
      if (quantityMap.containsKey(key)) {
        totalQuantity = businessQuantity.add(quantityMap.get(key));
      } else {
        totalQuantity = businessQuantity;
      }

      // Totals add onto whatever quantityMap already holds, because the map is never cleared here.
      quantityMap.put(key, totalQuantity);
    }
  }
  private boolean isAdditionalValue(MM_Classification classification, MM_Characteristic characteristic) throws Throwable {
    Long characteristicID = characteristic.getID();
    // Takes the first classification detail for this characteristic, so at least one must exist.
    // When that detail has OverWritten = 1, its own flag replaces the characteristic's.
    EMM_ClassificationDtl classificationDtl = classification.emm_classificationDtls("CharacteristicID", characteristicID).get(0);

    int overWritten = classificationDtl.getOverWritten();

    if (overWritten == 1) {
      return classificationDtl.getAdditionalValues() == 1;
    } else {
      return characteristic.getAdditionalValues() == 1;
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
}
