package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodeGroups;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.billentity.QM_InspectionTypes;
import com.vellelia.erp.billentity.QM_SelectedSets;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InspectionLotFormula extends EntityContextAction {

  /**
   * Reverses the material documents that a usage decision posted for the lot, then rolls back the
   * lot's quantities and status. Returns false when ilID is not positive. Otherwise returns true
   * only if at least one reversal document was saved.
   */
  public Boolean reverseMSEG4UsageDecision(Long ilID, Long docDate, Long posDate) throws Throwable {
    if (ilID <= 0)
      return false;
    QM_InspectionLot il = QM_InspectionLot.load(_context, ilID);
    BigDecimal total = il.getTotal();
    // A total of zero or less means nothing is posted yet, so there is nothing to reverse.
    if (total.compareTo(BigDecimal.ZERO) <= 0) {
      throw new Exception("检验批" + il.getDocumentNumber() + "还未过账,不能取消过账");
    }
    List<EMM_MaterialDocument> emms = EMM_MaterialDocument.loader(_context)
        .InspectionGenerateMsegType("3").IsReverse4Migration(0).IsReversed(0)
        .InspectionLotID(ilID).orderBy("SOID").desc().loadList();
    if (emms == null) {
      throw new Exception("检验批" + il.getDocumentNumber() + "没有需要冲销的物料凭证");
    }
    List<Long> msegIDs = new ArrayList();
    // Several lines can share one header SOID. Each header is reversed once, and headers are
    // processed in descending SOID order, as loaded.
    for (EMM_MaterialDocument emm : emms) {
      if (msegIDs.contains(emm.getSOID())) {
        continue;
      }
      msegIDs.add(emm.getSOID());
    }
    DebugUtil.debug("检验批 " + il.getDocumentNumber() + " 冲销开始");

    // A date of zero or less falls back to today.
    if (docDate <= 0)
      docDate = ERPDateUtil.getNowDateLong();
    if (posDate <= 0)
      posDate = ERPDateUtil.getNowDateLong();

    Long TCodeID = T_Code.loader(_context).Code("QA11").load().getID();
    boolean isPost = false;

    BigDecimal toUnrestrictedUserQty_RA = BigDecimal.ZERO;
    BigDecimal toScrapQty_RA = BigDecimal.ZERO;
    BigDecimal toSampleUsageQty_RA = BigDecimal.ZERO;
    BigDecimal toBlockedStockQty_RA = BigDecimal.ZERO;
    BigDecimal toNewMaterialQty_RA = BigDecimal.ZERO;
    BigDecimal toReservesQty_RA = BigDecimal.ZERO;
    BigDecimal returnDeliveryQty_RA = BigDecimal.ZERO;

    BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
    for (Long msegID : msegIDs) {
      MM_MSEG mseg = MM_MSEG.load(_context, msegID);

      RichDocument targetDoc =
          MidContextTool.wfMapCreateBill(mseg.document, "MM_MSEG2MM_MSEG");
      MM_MSEG targetMSEG = MM_MSEG.parseDocument(targetDoc);

      targetMSEG.setHeadDocumentDate(docDate);
      targetMSEG.setHeadPostingDate(posDate);
      targetMSEG.setHeadTCodeID(TCodeID);

      List<EMM_MaterialDocument> targetEMMs = targetMSEG.emm_materialDocuments();
      for (EMM_MaterialDocument targetEMM : targetEMMs) {

        // Lines with a source PO sub-line are child lines and never add to the quantities. Their
        // parent link is moved to the new line in this target document whose SrcMSEGBillDtlID
        // matches the source line's parent. If no such line exists, the link is left unchanged.
        if (targetEMM.getSrcPOSubBillDtlID() > 0) {
          if (targetEMM.getSubParentBillDtlID() <= 0) {
            EMM_MaterialDocument emm_materialDocument =
                EMM_MaterialDocument.load(_context, targetEMM.getSrcMSEGBillDtlID());
            List<EMM_MaterialDocument> parentEMMs = targetMSEG.emm_materialDocuments(
                "SrcMSEGBillDtlID", emm_materialDocument.getSubParentBillDtlID());
            if (parentEMMs != null && parentEMMs.size() > 0) {
              targetEMM.setSubParentBillDtlID(parentEMMs.get(0).getOID());
            }
          }
        } else {
          String postingType = targetEMM.getInspectionLotPostingType();
          BigDecimal qty = targetEMM.getBusinessQuantity();

          // Only lines with XAuto 0 add to the reversed quantities. Posting types outside VMENGE01
          // to VMENGE07 add nothing.
          if (targetEMM.getXAuto() == 0) {
            if (postingType.equalsIgnoreCase("VMENGE01")) {
              toUnrestrictedUserQty_RA = toUnrestrictedUserQty_RA.add(qty);

            } else if (postingType.equalsIgnoreCase("VMENGE02")) {
              toScrapQty_RA = toScrapQty_RA.add(qty);

            } else if (postingType.equalsIgnoreCase("VMENGE03"))

            {
              toSampleUsageQty_RA = toSampleUsageQty_RA.add(qty);
            } else if (postingType.equalsIgnoreCase("VMENGE04"))

            {
              toBlockedStockQty_RA = toBlockedStockQty_RA.add(qty);

            } else if (postingType.equalsIgnoreCase("VMENGE05")) {
              toReservesQty_RA = toReservesQty_RA.add(qty);

            } else if (postingType.equalsIgnoreCase("VMENGE06"))

            {
              toNewMaterialQty_RA = toNewMaterialQty_RA.add(qty);

            } else if (postingType.equalsIgnoreCase("VMENGE07"))

            {
              returnDeliveryQty_RA = returnDeliveryQty_RA.add(qty);
            }
          }
        }

        targetEMM.setDocumentDate(docDate);
        targetEMM.setPostingDate(posDate);
        targetEMM.setTCodeID(TCodeID);
        // Marking reversal lines with type "7" keeps them out of the type "3" query at the top, so
        // a later call will not treat a reversal as something to reverse again.
        targetEMM.setInspectionGenerateMsegType("7");
      }

      // A reversal document is saved only if it has lines. The lock is released in finally, so a
      // failed save does not leave the document locked. isPost is set only after a successful
      // save.
      if (targetMSEG.emm_materialDocuments().size() > 0) {
        try {
          save(targetMSEG, "Macro_MidSave()");
        } finally {
          lockFormula.unLockByDocument(targetDoc);
        }
        isPost = true;
      }

      // The source lines are flagged as reversed and saved. The loader at the top only picks lines
      // with IsReversed 0, so this is what stops a second call from reversing the same header
      // twice.
      List<EMM_MaterialDocument> emms4MSEG = mseg.emm_materialDocuments();
      for (EMM_MaterialDocument emm : emms4MSEG) {
        emm.setIsReversed(1);
      }
      save(mseg);
    }
    // The reversed amount goes back into the posting quantity and comes off the total. For
    // example, with a total of 100, reversing 60 unrestricted and 40 scrap gives qty_RA 100, so
    // the posting quantity grows by 100, remainTotal is 0, and SPST is cleared as well.
    BigDecimal qty_RA = toUnrestrictedUserQty_RA.add(toScrapQty_RA).add(toSampleUsageQty_RA)
        .add(toBlockedStockQty_RA).add(toReservesQty_RA).add(toNewMaterialQty_RA)
        .add(returnDeliveryQty_RA);
    il.setPostingQuantity(il.getPostingQuantity().add(qty_RA));
    BigDecimal remainTotal = total.subtract(qty_RA);
    il.setTotal(remainTotal);
    il.setToUnrestrictedUse(il.getToUnrestrictedUse().subtract(toUnrestrictedUserQty_RA));
    il.setToScrap(il.getToScrap().subtract(toScrapQty_RA));
    il.setToSampleUsage(il.getToSampleUsage().subtract(toSampleUsageQty_RA));
    il.setToBlockedStock(il.getToBlockedStock().subtract(toBlockedStockQty_RA));
    il.setToReserves(il.getToReserves().subtract(toReservesQty_RA));
    il.setToNewMaterial(il.getToNewMaterial().subtract(toNewMaterialQty_RA));
    il.setReturnDelivery(il.getReturnDelivery().subtract(returnDeliveryQty_RA));

    InspectionLotStatusFormula lotStatusFormula = new InspectionLotStatusFormula(_context);
    // SPCO is always cleared. SPST is cleared only when nothing posted remains on the lot.
    lotStatusFormula.cancelSelect(il, "SPCO");

    if (remainTotal.compareTo(BigDecimal.ZERO) <= 0) {
      lotStatusFormula.cancelSelect(il, "SPST");
    }
    try {
      save(il, "Macro_MidSave()");
    } finally {
      // The lot is unlocked even if saving it throws.
      lockFormula.unLockByDocument(il.document);
    }
    DebugUtil.debug("检验批 " + il.getDocumentNumber() + " 冲销结束");
    return isPost;
  }

  
  /**
   * Checks the head fields, builds an unsaved lot and asks the client to open it in a new
   * QM_InspectionLot form. Nothing happens when no origin is given.
   */
  @FunctionGetValueScope(FunctionGetValueScopeType.Document)
  public void createInspectionLot4QA01() throws Throwable {
    RichDocument doc = this.getDocument();
    Long originID =
        TypeConvertor.toLong(doc.getHeadFieldValue("InspectionLotOriginID"));
    Long ItsInspectionTypeID =
        TypeConvertor.toLong(doc.getHeadFieldValue("InspectionTypeID"));
    Long MaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
    Long PlantID = TypeConvertor.toLong(doc.getHeadFieldValue("PlantID"));

    if (originID <= 0)
      return;
    QM_InspectionLotOrigin origin = QM_InspectionLotOrigin.load(_context, originID);
    String originCode = origin.getCode();
    if (originCode.equalsIgnoreCase("14")) {
      throw new Exception("不能在原始14上使用手工批量");
    }
    // Origins 03 and 04 must have no material. Every other origin must have one.
    if (originCode.equalsIgnoreCase("03")
        || originCode.equalsIgnoreCase("04")) {
      if (MaterialID > 0)
        throw new Exception("对于输入的检验批来源,不能输入一个物料");
    } else {
      if (MaterialID <= 0)
        throw new Exception("你输入的检验批来源需要一个物料");
    }

    _context.setParas("_Refersh", false);
    RichDocument checkLotDoc = MidContextTool.newDocument(_context, "QM_InspectionLot");
    QM_InspectionLot checkLot = QM_InspectionLot.parseDocument(checkLotDoc);

    checkLot.setPlantID(PlantID);
    checkLot.setMaterialID(MaterialID);
    checkLot.setInspectionLotOriginID(originID);
    checkLot.setInspectionTypeID(ItsInspectionTypeID);
    checkLot.setTCodeID(T_Code.loader(_context).Code("QA01").loadNotNull().getID());

    // Setup flags are copied only when a material is given, so lots for origins 03 and 04 keep the
    // defaults of a new document.
    if (MaterialID > 0) {
      Long dynamicModifyRuleID = TypeConvertor.toLong(
          this.getMaterialInspectionSetupProp(PlantID, MaterialID, ItsInspectionTypeID,
              "InspectionSetup_DynamicModificationRuleID"));
      int isInspectByCharacteristics = TypeConvertor.toInteger(
          this.getMaterialInspectionSetupProp(PlantID, MaterialID, ItsInspectionTypeID,
              "IsInspectByCharacteristics"));
      int isSampleCalculationManually = TypeConvertor.toInteger(
          this.getMaterialInspectionSetupProp(PlantID, MaterialID, ItsInspectionTypeID,
              "IsSampleCalculationManually"));
      int isEnterSampleManually = TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID,
          MaterialID, ItsInspectionTypeID, "IsEnterSampleManually"));
      int isSkipsAllowed = TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID,
          MaterialID, ItsInspectionTypeID, "IsSkipsAllowed"));
      int isInspectWithTaskList =
          TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
              ItsInspectionTypeID, "IsInspectWithTaskList"));
      int isWithMaterialSpecificationsInspection =
          TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
              ItsInspectionTypeID, "IsInspectWithMaterialSpec"));

      checkLot.setIsInspectByCharacteristics(isInspectByCharacteristics);
      checkLot.setIsSampleCalculationManually(isSampleCalculationManually);
      checkLot.setIsEnterSampleManually(isEnterSampleManually);

      checkLot.setDynamicModifyRuleID(dynamicModifyRuleID);
      checkLot.setIsSkipsAllowed(isSkipsAllowed);

      checkLot.setIsInspectWithTaskList(isInspectWithTaskList);
      checkLot.setIsWithMaterialSpecificationsInspection(isWithMaterialSpecificationsInspection);
    }

    InspectionLotStatusFormula statusFormula = new InspectionLotStatusFormula(_context);

    // Runs after the setup flags are on the lot.
    statusFormula.inspectionLotSystemStatusProcess(checkLot);

    JSONObject json = new JSONObject();
    json.put("formKey", "QM_InspectionLot");
    json.put("doc", checkLotDoc.toJSON());
    this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
  }

  /**
   * Code groups are looked up in the catalog with code "1".
   */
  public String getCodeGroup4Character(String catalogType, Long plantID) throws Throwable {
    return loadCodeGroupList("1", catalogType, plantID);
  }

  /**
   * Builds entries of the form "group-shortText,OID" joined by ";", for example
   * "G1-Text,5;G2-Text,7". Returns "" when the set is null or not found, when it has no detail
   * rows, or when any detail row has no code group with status 2. One unmatched row therefore
   * empties the whole result.
   */
  private String loadCodeGroupList(String CatalogCode, String SelectedSet, Long plantID)
      throws Throwable {
    QM_CatalogTypes catalog = QM_CatalogTypes.loader(_context).Code(CatalogCode).load();
    if (SelectedSet == null) {
      return "";
    }
    QM_SelectedSets qm_selectedSets = QM_SelectedSets.loader(_context).CatalogID(catalog.getID())
        .SelectedSet(SelectedSet).PlantID(plantID).load();
    if (qm_selectedSets == null) {
      return "";
    }
    List<EQM_SelectedSetsDtl> eqm_selectedSetsDtls =
        EQM_SelectedSetsDtl.loader(_context).SOID(qm_selectedSets.getID()).loadList();
    if (eqm_selectedSetsDtls == null) {
      return "";
    }

    String codeGroup = "";
    for (int i = 0; i < eqm_selectedSetsDtls.size(); i++) {
      EQM_SelectedSetsDtl eqm_selectedSetsDtl = eqm_selectedSetsDtls.get(i);
      List<EQM_CatalogTypesCodeGroups> eqm_catalogTypesCodeGroupss =
          EntityUtil.filter(catalog.eqm_catalogTypesCodeGroupss(),
              EntityUtil.toMap("CatalogCodeGroup", eqm_selectedSetsDtl.getCodeGroup(),
                  "StatusOfCodeGroup", 2));
      if (eqm_catalogTypesCodeGroupss.size() == 0) {
        return "";
      }
      for (EQM_CatalogTypesCodeGroups codeGroups : eqm_catalogTypesCodeGroupss) {
        codeGroup += codeGroups.getCatalogCodeGroup() + "-" + codeGroups.getShortText() + ","
            + codeGroups.getOID() + ";";
      }
    }
    // Drops the trailing ';', so "A-Text,11;" becomes "A-Text,11".
    if (codeGroup.length() > 0) {
      return codeGroup.substring(0, codeGroup.length() - 1);
    } else {
      return "";
    }
  }

  /**
   * Fills the current lot from a production order. Works only under QA01. Returns without change
   * when the order ID, plant or material is not positive.
   */
  @FunctionGetValueScope(FunctionGetValueScopeType.Document)
  public void SetQM_InspectionLotByPP_ProductionOrder(Long PP_ProductionOrderID) throws Throwable {

    if (PP_ProductionOrderID <= 0) {
      return;
    }
    QM_InspectionLot InspectionLot = QM_InspectionLot.parseEntity(_context);
    Long TCodeID = InspectionLot.getTCodeID();

    String strTCode = T_Code.load(_context, TCodeID).getCode();
    if (!strTCode.equalsIgnoreCase("QA01")) {
      return;
    }

    PP_ProductionOrder productionOrder =
        PP_ProductionOrder.load(_context, PP_ProductionOrderID);

    Long PlantID = InspectionLot.getPlantID();
    Long MaterialID = productionOrder.getMaterialID();
    Long PlanUnitID = productionOrder.getUnitID();
    String PlanBatchCode = productionOrder.getBatchCode();
    Long StorageLocationID = productionOrder.getStorageLocationID();
    Long PlanStartDate = productionOrder.getBasicStartDate();

    String originCode = InspectionLot.getQM_InspectionLotOriginCode();
    Long inspectionTypeID = InspectionLot.getInspectionTypeID();
    if (PlantID <= 0 || MaterialID <= 0)
      return;

    Long ItsInspectionTypeID = 0L;
    InspectionLotStatusFormula lotStatusFormula = new InspectionLotStatusFormula(_context);
    // Origin 03 allows only one lot per production order. The type comes from default rule "03";
    // all other origins use "04".
    if (originCode.equalsIgnoreCase("03")) {
      QM_InspectionLot checkLotInspectionLot =
          QM_InspectionLot.loader(_context).PP_ProductionOrderID(PP_ProductionOrderID)
              .QM_InspectionLotOriginCode("03").load();
      if (checkLotInspectionLot != null) {
        throw new Exception(
            "对于订单 " + productionOrder.getDocumentNumber() + ",一个检验批已存在");
      }
      ItsInspectionTypeID =
          this.getInspectionTypeIDByDefaultRule(PlantID, MaterialID, "03");
      int isInspectWithTaskList =
          TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
              ItsInspectionTypeID, "IsInspectWithTaskList"));
      int isInspectWithMaterialSpec =
          TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
              ItsInspectionTypeID, "IsInspectWithMaterialSpec"));

      // The routing and spec material are assigned only when the setup asks for a task list or a
      // material spec.
      if (isInspectWithTaskList == 1 || isInspectWithMaterialSpec == 1) {
        Long RoutingID = productionOrder.getRoutingID();
        assignRoute(true, RoutingID);
        Long SpecMaterialID = MaterialID;
        InspectionLot.setSpecMaterialID(SpecMaterialID);
      }

      InspectionLot.setInspectionStartDate(PlanStartDate);
      InspectionLot.setSpecKeyDate(PlanStartDate);

      // Both lot quantities start from the order total, and the posting quantity starts at zero.
      BigDecimal TotalQuantity = productionOrder.getTotalQuantity();
      InspectionLot.setInspectionLotQuantity(TotalQuantity);
      InspectionLot.setActualLotQuantity(TotalQuantity);
      InspectionLot.setPostingQuantity(BigDecimal.ZERO);

    } else {
      ItsInspectionTypeID =
          this.getInspectionTypeIDByDefaultRule(PlantID, MaterialID, "04");
      int isInspectWithTaskList =
          TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
              ItsInspectionTypeID, "IsInspectWithTaskList"));
      int isInspectWithMaterialSpec =
          TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
              ItsInspectionTypeID, "IsInspectWithMaterialSpec"));
      // PREQ is set only if it is not already selected.
      if ((isInspectWithTaskList == 1 || isInspectWithMaterialSpec == 1)
          && !lotStatusFormula.isSelect(InspectionLot, "PREQ")) {
        lotStatusFormula.setSelect(InspectionLot, "PREQ");
      }
    }

    V_Plant plant = V_Plant.load(_context, PlantID);
    BK_Material bk_material = BK_Material.load(_context, MaterialID);

    int isInspectByCharacteristics =
        TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
            ItsInspectionTypeID, "IsInspectByCharacteristics"));
    int isSampleCalculationManually =
        TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
            ItsInspectionTypeID, "IsSampleCalculationManually"));
    int isEnterSampleManually = TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID,
        MaterialID, ItsInspectionTypeID, "IsEnterSampleManually"));
    Long ToDynamicModifyRuleID =
        TypeConvertor.toLong(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
            ItsInspectionTypeID, "InspectionSetup_DynamicModificationRuleID"));
    int isSkipsAllowed = TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID,
        MaterialID, ItsInspectionTypeID, "IsSkipsAllowed"));
    int isInspectWithTaskList =
        TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
            ItsInspectionTypeID, "IsInspectWithTaskList"));
    int isWithMaterialSpecificationsInspection =
        TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
            ItsInspectionTypeID, "IsInspectWithMaterialSpec"));

    QM_InspectionTypes inspectionType =
        QM_InspectionTypes.load(_context, inspectionTypeID);
    // The type found by the default rule must be the type already on the lot. If it is not, or no
    // type is found, the material is rejected for this plant. The type is loaded before this check
    // only so the message can show its code.
    if (ItsInspectionTypeID <= 0 || !ItsInspectionTypeID.equals(inspectionTypeID)) {
      throw new Exception("检验类型 " + inspectionType.getCode() + " 的物料 " + bk_material.getCode() + " "
          + plant.getCode() + " 不与检验相关");
    }

    InspectionLot.setMaterialID(MaterialID);
    if (MaterialID.compareTo(productionOrder.getMaterialID()) == 0) {
      InspectionLot.setBaseUnitID(PlanUnitID);
    } else {
      InspectionLot.setBaseUnitID(bk_material.getBaseUnitID());
    }
    InspectionLot.setBatchCode(PlanBatchCode);
    InspectionLot.setStorageLocationID(StorageLocationID);
    InspectionLot.setStoragePointID(productionOrder.getStoragePointID());

    InspectionLot.setPP_ProductionOrderID(productionOrder.getOID());
    InspectionLot.setIsInspectByCharacteristics(isInspectByCharacteristics);
    InspectionLot.setIsSampleCalculationManually(isSampleCalculationManually);
    InspectionLot.setIsEnterSampleManually(isEnterSampleManually);

    InspectionLot.setDynamicModifyRuleID(ToDynamicModifyRuleID);
    InspectionLot.setIsSkipsAllowed(isSkipsAllowed);

    InspectionLot.setIsInspectWithTaskList(isInspectWithTaskList);
    InspectionLot.setIsWithMaterialSpecificationsInspection(
        isWithMaterialSpecificationsInspection);

    // Runs after every field above is set on the lot.
    lotStatusFormula.inspectionLotSystemStatusProcess(InspectionLot);
  }

  /**
   * True when exactly one lot line refers to this material document line. False for non-positive
   * IDs or any other count. A null list also yields true.
   */
  public boolean checkInspectionLotIDOnlyOne4MM_MSEG(Long BillID, Long BillDtlID) throws Throwable {
    if (BillID <= 0 || BillDtlID <= 0) {
      return false;
    }
    List<EQM_InspectionLot> eqm_inspectionLots = EQM_InspectionLot.loader(_context)
        .MSEGBillID(BillID).MSEGDtlID(BillDtlID).loadList();
    if (eqm_inspectionLots != null && eqm_inspectionLots.size() != 1) {
      return false;
    } else {
      return true;
    }
  }
}
