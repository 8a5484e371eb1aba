package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.mm.pushservice.PurchaseOrderService;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.dbcache.preload.PreLoadData;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.List;
import java.util.Map;

/**
 * Loads the purchase order lines that MIGO pulls in as detail rows, and fills the fields that
 * depend on the purchase order's account assignment.
 */
public class MigoFormula extends EntityContextAction {

  /**
   * 填充单据明细项的SpecialIdentity字段
   */
  private void fillSpecialIdentity(DataTable billItems, Map<Long, MM_PurchaseOrder> allPOs)
    throws Throwable {
    Long poBillID;
    Long poBillDtlID;
    int rowSize = billItems.size();
    for (int i = 0; i <= rowSize - 1; i++) {
      poBillID = billItems.getLong(i, "PO_BillID");
      poBillDtlID = billItems.getLong(i, "PO_BillDtlID");
      // Every row starts as "_", so a row that matches no branch below keeps "_" and keeps
      // whatever IdentityID it already had.
      billItems.setString(i, "SpecialIdentity", "_");

      // allPOs is the caller's cache, keyed by PO_BillID, so each purchase order is loaded only
      // once across all rows and both fill methods.
      MM_PurchaseOrder po = allPOs.get(poBillID);
      if (po == null) {
        po = MM_PurchaseOrder.load(this.getMidContext(), poBillID);
        allPOs.put(poBillID, po);
      }
      List<EMM_PO_AccountAssignDtl> accountAssignDtls = po.emm_pO_AccountAssignDtls("POID",
        poBillDtlID);

      Long itemCategoryID = billItems.getLong(i, "ItemCategoryID");
      Long accountAssignmentCategoryID = billItems.getLong(i, "AccountAssignmentCategoryID");

      MM_ItemCategories itemCategory = MM_ItemCategories
        .load(this.getMidContext(), itemCategoryID);
      String code = itemCategory.getCode();
      // The order of the checks is the priority: item category "K" wins over a subcontract vendor,
      // and both win over the account assignment category.
      if (code.equalsIgnoreCase("K")) {
        billItems.setString(i, "SpecialIdentity", "K");
        billItems.setLong(i, "IdentityID", billItems.getLong(i, "VendorID"));
      } else if (billItems.getInt(i, "IsSubcontractVendor").intValue() == 1) {
        billItems.setString(i, "SpecialIdentity", "O");
        billItems.setLong(i, "IdentityID", billItems.getLong(i, "GRVendorID"));
        // Subcontract rows have their storage location cleared to 0.
        billItems.setLong(i, "StorageLocationID", Long.valueOf(0));

      } else if (accountAssignmentCategoryID > 0) {
        AccountAssignmentCategory accountAssignmentCategory = AccountAssignmentCategory
          .load(this.getMidContext(), accountAssignmentCategoryID);
        String specialIdentity = accountAssignmentCategory.getSpecialIdentity();

        // Only the "E" and "Q" identities are handled. Any other category leaves the "_" set
        // above. The value is always taken from the first account assignment detail.
        if (specialIdentity.equalsIgnoreCase("E")) {
          // 销售订单
          billItems.setString(i, "SpecialIdentity", "E");
          billItems.setLong(i, "IdentityID", accountAssignDtls.get(0).getSrcSaleOrderItemNo());
        } else if (specialIdentity.equalsIgnoreCase("Q")) {
          // 项目
          billItems.setString(i, "SpecialIdentity", "Q");
          billItems.setLong(i, "IdentityID", accountAssignDtls.get(0).getWBSElementID());
        }
      }
    }
  }

  /**
   * 填充单据明细项的成本中心、利润中心之类的字段
   */
  private void fillAccountAssignment(DataTable localDataTable, Map<Long, MM_PurchaseOrder> allPOs)
    throws Throwable {
    Long poBillID;
    Long poBillDtlID;
    int rowSize = localDataTable.size();
    // The table is registered under the detail table name before the loop, so the loads inside the
    // loop can use it.
    PreLoadData.registerData("EMM_PurchaseOrderDtl", localDataTable);
    for (int i = 0; i <= rowSize - 1; i++) {
      poBillID = localDataTable.getLong(i, "PO_BillID");
      poBillDtlID = localDataTable.getLong(i, "PO_BillDtlID");
      MM_PurchaseOrder po = allPOs.get(poBillID);
      if (po == null) {
        po = MM_PurchaseOrder.load(this.getMidContext(), poBillID);
        allPOs.put(poBillID, po);
      }
      List<EMM_PO_AccountAssignDtl> accountAssignDtls = po.emm_pO_AccountAssignDtls("POID",
        poBillDtlID);

      // This starts at 0, so the plant and division lookup below runs whenever there is not
      // exactly one detail or that detail has no business area.
      Long BusinessAreaID = Long.valueOf(0);
      // 会计分配中只有一条明细时，才给成本中心和利润中心赋值
      if (accountAssignDtls.size() != 0 && accountAssignDtls.size() == 1) {
        EMM_PO_AccountAssignDtl dtl = accountAssignDtls.get(0);
        localDataTable.setLong(i, "CostCenterID", dtl.getCostCenterID());
        localDataTable.setLong(i, "ProfitCenterID", dtl.getProfitCenterID());
        localDataTable.setLong(i, "GLAccountID", dtl.getGLAccountID());
        BusinessAreaID = dtl.getBusinessAreaID();
        localDataTable.setLong(i, "BusinessAreaID", BusinessAreaID);
        localDataTable.setLong(i, "AssetID", dtl.getAssetID());
        localDataTable.setLong(i, "SrcSaleOrderItemNo", dtl.getSrcSaleOrderItemNo());
        localDataTable.setString(i, "OrderCategory", dtl.getOrderCategory());
        localDataTable.setLong(i, "OrderNo", dtl.getOrderNo());
        localDataTable.setLong(i, "WBSElementID", dtl.getWBSElementID());
        localDataTable.setLong(i, "ActivityID", dtl.getActivityID());
        localDataTable.setLong(i, "NetworkID", dtl.getNetworkID());
      }
      // Fallback: business area from the plant and the material's division. Rows without a
      // material are left as they are.
      if (BusinessAreaID <= 0 && localDataTable.getLong(i, "MaterialID") > 0) {
        BK_Material material = BK_Material.load(this.getMidContext(), localDataTable.getLong(i,
          "MaterialID"));
        EGS_BusinessAreaTOPlant b_obj = EGS_BusinessAreaTOPlant.loader(this.getMidContext())
          .PlantID(localDataTable.getLong(i, "PlantID")).DivisionID(material.getDivisionID())
          .load();
        if (b_obj != null) {
          BusinessAreaID = b_obj.getBusinessAreaID();
        }
        // This is written even when no mapping is found, so the row ends up with 0.
        localDataTable.setLong(i, "BusinessAreaID", BusinessAreaID);
      }
    }
  }

  // 拼接推式字段列表中各来源单据ID的别名部分
  private static String buildPushFieldList(String SrcSOIDKey, String SrcOIDKey, String targetSOIDKey,
    String targetOIDKey, String preSOIDKey, String preOIDKey, String srcSOIDKey, String srcOIDKey,
    String onDelete, String onDeleteDtl) {
    // The arguments are placed by position, and each one becomes the expression for one alias.
    // Note that srcSOIDKey and srcOIDKey fill the InboundDelivery aliases, and onDelete and
    // onDeleteDtl fill SOID and OID. For example, ("a","b","-1",...) gives ",a PO_BillID,b
    // PO_BillDtlID,-1 GR_BillID,...". The leading comma lets the result follow the focus quantity
    // SQL directly.
    return String.format(
      ",%s PO_BillID,%s PO_BillDtlID,%s GR_BillID,%s GR_BillDtlID,"
        + "%s OutboundDeliveryBillID,%s OutboundDeliveryBillDtlID,"
        + "%s InboundDeliveryBillID,%s InboundDeliveryBillDtlID,"
        + "%s SOID,%s OID",
      SrcSOIDKey, SrcOIDKey, targetSOIDKey, targetOIDKey, preSOIDKey, preOIDKey, srcSOIDKey,
      srcOIDKey, onDelete, onDeleteDtl);
  }

  /**
   * 根据单据加载出来的发货单明细进行填充返回
   */
  private DataTable loadInboundDeliveryItems(MigoPara para, boolean isPushTos03,
    String ownerID) throws Throwable {
    SqlString focusSql = this.buildFocusQuantitySql(para, isPushTos03, false);

    String pushFieldList = focusSql + this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
        "EMM_PurchaseOrderDtl.OID", "-1", "-1", "-1", "-1", "inboundDelivery.SOID",
        "inboundDelivery.OID", "inboundDelivery.SOID", "inboundDelivery.OID");

    EGS_TCode EGSTCoded = EGS_TCode.loader(this.getMidContext()).Code("MIGO")
        .loadFirst();
    Long TCodeID = EGSTCoded.getOID();
    SqlString sqlPushFieldList = new SqlString().append(String.valueOf(TCodeID),
        " TCodeID,0 IdentityID,").appendPara(para.getMapKey())
        .append(" MapKey,'' DeliveryNo,", pushFieldList);

    SqlString wiheSQL = new SqlString();

    // In multi mode the rows are limited to the given delivery IDs and detail IDs. Otherwise they
    // are limited to one delivery and the PO detail IDs found through it.
    if (para.isMultiStyle()) {
      wiheSQL.append(" where inboundDelivery.SOID in (",
          SqlStringUtil.genMultiParameters(para.getSearchInboundDeliveryBillIDs()),
          ") and EMM_PurchaseOrderDtl.StatusItem=0 "
              + "and EMM_PurchaseOrderDtl.OID in (",
          SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()), ")");
    } else {
      wiheSQL.append(" where inboundDelivery.SOID=").appendPara(para.getSearchBillID())
          .append(" and EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
          SqlStringUtil
              .genMultiParameters(StringUtil.join(para.getSearchPOBillDtlIDByInboundDeliveryBillID()
                  .toArray(), ",")),
          ")");
    }

    // For owners "103" and "107", return items are excluded.
    if (ownerID.equalsIgnoreCase("103") || ownerID.equalsIgnoreCase("107")) {
      wiheSQL.append(" and EMM_PurchaseOrderDtl.IsReturnItem=0 ");
    }

    return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFields4InboundDelivery(
        this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
  }

  /**
   * 根据单据加载出来的采购订单明细进行填充返回
   */
  private DataTable loadPurchaseOrderItems(MigoPara para, boolean isPushTos03,
      String ownerID) throws Throwable {

    SqlString focusSql = this.buildFocusQuantitySql(para, isPushTos03, false);

    T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
        .loadNotNull();
    SqlString tCodeFields = new SqlString().append(String.valueOf(t_Code.getID()),
        " TCodeID,0 IdentityID,").appendPara(para.getMapKey()).append(" MapKey,'' DeliveryNo,");

    String materialDocument_SOID = "-1";
    String materialDocument_OID = "-1";
    SqlString wiheSQL = new SqlString();

    // Material documents are joined only when a goods receipt detail ID is given. Otherwise the GR
    // aliases stay -1.
    if (para.getGRBillDtlID() != null && para.getGRBillDtlID() > 0) {
      materialDocument_SOID = " materialDocument.SOID ";
      materialDocument_OID = " materialDocument.OID ";
      // The join must be appended before the where clause that follows, because both go into the
      // same SQL fragment.
      wiheSQL.append(" LEFT JOIN EMM_MaterialDocument materialDocument ON "
          + "materialDocument.SrcPOBillDtlID = EMM_PurchaseOrderDtl.OID ");
    }

    SqlString sqlPushFieldList = tCodeFields.append(focusSql + this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
        "EMM_PurchaseOrderDtl.OID", materialDocument_SOID, materialDocument_OID, "-1", "-1", "-1",
        "-1", "EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID"));

    // A search bill ID of 0 means a comma-separated list of bill IDs is used instead.
    String PO_BillID = para.getSearchBillID().equals(0L) ? para.getSearchBillIDs() : para
        .getSearchBillID().toString();

    wiheSQL.append(" where EMM_PurchaseOrderDtl.StatusItem=0 And EMM_PurchaseOrderDtl.SOID in (",
        SqlStringUtil.genMultiParameters(PO_BillID), ")");
    if (para.isMultiStyle()) {
      wiheSQL.append(" AND EMM_PurchaseOrderDtl.StatusItem=0 and ",
          "EMM_PurchaseOrderDtl", ".", "OID", " in(",
          SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()), ")");
    }
    // Lines marked as return to vendor are never loaded here.
    wiheSQL.append(" and EMM_PurchaseOrderDtl.IsReturnToVendor<=0 ");
    if (para.getPlant() > 0L) {
      wiheSQL.append(" and EMM_PurchaseOrderDtl.PlantID= ").appendPara(para.getPlant());
    }
    if (para.getItemNumberOfSearch() > 0) {
      wiheSQL.append(" and EMM_PurchaseOrderDtl.Sequence= ").appendPara(para.getItemNumberOfSearch());
    }

    if (ownerID.equalsIgnoreCase("103") || ownerID.equalsIgnoreCase("107")) {
      wiheSQL.append(" and EMM_PurchaseOrderDtl.IsReturnItem=0 ");
    }

    // The Order by must come last, after every condition has been appended.
    wiheSQL.append(" Order by EMM_PurchaseOrderDtl.Sequence");

    return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFieldsOnlyPO(
        this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
  }

  /**
   * 根据单据加载出来的采购订单明细进行填充返回
   */
  private DataTable loadPurchaseOrderItemsWithBatch(MigoPara para, int movementTypeForImport)
    throws Throwable {

    // This overload also receives the movement type used for import.
    SqlString focusSql = this.buildFocusQuantitySql(para, false, true, movementTypeForImport);
    focusSql.append(this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
        "EMM_PurchaseOrderDtl.OID", "0", "0", "0", "0", "0", "0", "EMM_PurchaseOrderDtl.SOID",
        "EMM_PurchaseOrderDtl.OID"));

    T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
        .loadNotNull();
    SqlString sqlPushFieldList = new SqlString().append(String.valueOf(t_Code.getID()),
        " TCodeID,0 IdentityID,").appendPara(para.getMapKey()).append(" MapKey,'' DeliveryNo,");
    sqlPushFieldList.append(focusSql);

    SqlString wiheSQL = new SqlString();

    wiheSQL.append(
        " where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.SOID= ")
        .appendPara(para.getSearchBillID());
    if (para.getPlant() > 0L) {
      wiheSQL.append(" and EMM_PurchaseOrderDtl.PlantID= ").appendPara(para.getPlant());
    }
    if (para.getItemNumberOfSearch() > 0) {
      wiheSQL.append(" and EMM_PurchaseOrderDtl.Sequence= ").appendPara(para.getItemNumberOfSearch());
    }

    if (para.isMultiStyle()) {
      wiheSQL.append(" and EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
          SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()), ")");
    }

    DataTable purchaseOrderData = this.getResultSet(SqlString.format(
        PurchaseOrderService.getPushServiceFieldsOnlyPO(this.getMidContext(),
            "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));

    // The result keeps the query's columns, but rows are copied in one by one below.
    DataTable dt = purchaseOrderData.cloneEmpty();
    // 批次管理且批次为空的行，按负向物料凭证逐条展开
    int size = purchaseOrderData.size();
    for (int i = 0; i < size; i++) {
      Long plantID = purchaseOrderData.getLong(i, "PlantID");
      Long materialID = purchaseOrderData.getLong(i, "MaterialID");
      Long poBillDtlID = purchaseOrderData.getLong(i, "PO_BillDtlID");
      String batchCode_1 = purchaseOrderData.getString(i, "BatchCode");
      // Lines that are not batch managed, or already have a batch, are copied unchanged.
      if (!new BatchCodeFormula(this._context).materialIsBatchManagement(plantID, materialID)) {
        ERPDataTableUtil.appendOneDtl(purchaseOrderData, dt,i);
      } else if (!BatchCodeUtils.isEmptyBatchCode(batchCode_1)) {
        ERPDataTableUtil.appendOneDtl(purchaseOrderData, dt,i);
      } else {
        List<EMM_MaterialDocument> documentList = EMM_MaterialDocument.loader(
          this.getMidContext()).SrcPOBillDtlID(poBillDtlID).Direction(-1).loadList();
        // A null list copies the line once. An empty list adds no row, so that line is left out of
        // the result.
        if (documentList == null) {
          ERPDataTableUtil.appendOneDtl(purchaseOrderData, dt,i);
        } else
          for (EMM_MaterialDocument document : documentList) {
            // One output row is added for each negative-direction material document of this PO
            // line.
            ERPDataTableUtil.appendOneDtl(purchaseOrderData, dt,i);
            // 基本单位数量
            dt.setNumeric("Focus_Quantity", document.getBaseQuantity());
            dt.setString("BatchCode", document.getBatchCode());
          }
      }

    }

    return dt;
  }

  /**
   * 根据单据加载出来的采购订单对应的物料凭证明细进行填充返回
   */
  private DataTable loadMaterialDocumentData(MigoPara para) throws Throwable {
    SqlString focusSql = this.buildFocusQuantitySql(para, false, false);

    focusSql.append(this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
        "EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID", "0", "0", "0",
        "0", "materialDocument.SOID", "materialDocument.OID"));

    // Only material documents with the SF movement type derived from the selected movement type
    // are returned.
    Long movementTypeSF = new MovementTypeFormula(this.getMidContext())
        .getSFMoveTypeID(para.getMovementTypeID());

    T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
        .loadNotNull();
    SqlString sqlPushFieldList = new SqlString().append(String.valueOf(t_Code.getID()),
        " TCodeID,0 IdentityID,").appendPara(para.getMapKey())
        .append(" MapKey,'' DeliveryNo,", String.valueOf(focusSql));

    SqlString wiheSQL = new SqlString();

    // Only reference document "R01" is supported. Any other value throws.
    if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
      // In multi mode only the detail IDs filter the rows, and the plant and item number filters
      // are not applied.
      if (para.isMultiStyle()) {
        wiheSQL.append(
            " where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
            SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
            ") and materialDocument.IsMBSTHide=0 and "
                + " materialDocument.MoveTypeID= ").appendPara(movementTypeSF);
      } else {
        wiheSQL.append(
            " where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.SOID=  ")
            .appendPara(para.getSearchBillID())
            .append(" and materialDocument.IsMBSTHide=0 and "
                + "materialDocument.MoveTypeID=").appendPara(movementTypeSF);
        if (para.getPlant() > 0L) {
          wiheSQL.append(" and EMM_PurchaseOrderDtl.PlantID= ").appendPara(para.getPlant());
        }
        if (para.getItemNumberOfSearch() > 0) {
          wiheSQL.append(" and EMM_PurchaseOrderDtl.Sequence= ").appendPara(para.getItemNumberOfSearch());
        }
      }

      return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFields4GR(
          this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
    } else {
      throw new UserException(-1, "不支持的参考凭证类型");
    }
  }

  /**
   * 根据单据加载出来的采购订单对应的物料凭证明细进行填充返回
   */
  private DataTable loadGoodsReceiptReturnItems(MigoPara para) throws Throwable {
    SqlString focusSql = this.buildFocusQuantitySql(para, false, false);

    focusSql.append(this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
        "EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID", "-1", "-1",
        "-1", "-1", "materialDocument.SOID", "materialDocument.OID"));

    Long movetypeSSR = 0L;
    // An explicit R02 source movement type takes precedence over the SSR type derived from the
    // movement type.
    if (para.getR02SourceMoveTypeID() > 0)
      movetypeSSR = para.getR02SourceMoveTypeID();
    else {
      movetypeSSR = new MovementTypeFormula(this.getMidContext())
          .getSSRMoveTypeID(para.getMovementTypeID());
    }

    T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
        .loadNotNull();
    SqlString sqlPushFieldList = new SqlString().append(String.valueOf(t_Code.getID()),
        " TCodeID,0 IdentityID,").appendPara(para.getMapKey())
        .append(" MapKey,'' DeliveryNo,", String.valueOf(focusSql));

    SqlString wiheSQL = new SqlString();

    // Here the multi-mode detail ID filter is added on top of the plant and item number filters.
    if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
      wiheSQL.append(
        " where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.SOID= ")
        .appendPara(para.getSearchBillID())
        .append(" and materialDocument.IsMBSTHide=0 and "
          + "materialDocument.MoveTypeID= ").appendPara(movetypeSSR);
      if (para.getPlant() > 0L) {
        wiheSQL.append(" and EMM_PurchaseOrderDtl.PlantID= ").appendPara(para.getPlant());
      }
      if (para.getItemNumberOfSearch() > 0) {
        wiheSQL.append(" and EMM_PurchaseOrderDtl.Sequence= ").appendPara(para.getItemNumberOfSearch());
      }
      if (para.isMultiStyle()) {
        wiheSQL.append(" AND ", "EMM_PurchaseOrderDtl", ".",
          "OID", " in(",
            SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()), ")");
      }

      return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFields4GR(
          this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
    } else {
      throw new UserException(-1, "不支持的参考凭证类型");
    }
  }

  /**
   * 根据单据加载出来的发货单,对应的物料凭证明细进行填充返回
   */
  private DataTable loadInboundDeliveryGoodsReceiptItems(MigoPara para) throws Throwable {
    SqlString focusSql = this.buildFocusQuantitySql(para, false, false);

    // The GR aliases and SOID/OID come from the material document, and the inbound delivery
    // aliases come from its source delivery fields.
    String SOID = "materialDocument.SOID";
    String OID = "materialDocument.OID";
    String InBoundDeliverySOID = "materialDocument.srcInboundDeliveryBillID";
    String InBoundDeliveryOID = "materialDocument.srcInboundDeliveryBillDtlID";

    String pushFieldList = focusSql + this.buildPushFieldList("EMM_PurchaseOrderDtl.SOID",
        "EMM_PurchaseOrderDtl.OID", SOID, OID, "-1", "-1", InBoundDeliverySOID, InBoundDeliveryOID,
        SOID, OID);

    Long moveTypeSF = new MovementTypeFormula(this.getMidContext())
        .getSFMoveTypeID(para.getMovementTypeID());

    T_Code t_Code = T_Code.loader(this.getMidContext()).Code("MIGO")
        .loadNotNull();
    SqlString sqlPushFieldList = new SqlString().append(String.valueOf(t_Code.getID()),
        " TCodeID,0 IdentityID,").appendPara(para.getMapKey())
        .append(" MapKey,'' DeliveryNo,", pushFieldList);

    SqlString wiheSQL = new SqlString();

    // Only reference document "R04" is supported. Any other value throws.
    if (para.getReferenceDocument().equalsIgnoreCase("R04")) {
      if (para.isMultiStyle()) {
        wiheSQL.append(
        " where EMM_PurchaseOrderDtl.StatusItem=0 and "
          + "EMM_PurchaseOrderDtl.OID in (", SqlStringUtil
          .genMultiParameters(para.getSearchBillBillDtlIDs()), ") and materialDocument.MoveTypeID= ")
          .appendPara(moveTypeSF);
      } else {
        // The single mode uses the PO detail IDs found through the inbound delivery.
        wiheSQL.append(
          " where EMM_PurchaseOrderDtl.StatusItem=0 and "
              + "EMM_PurchaseOrderDtl.OID in (",
            SqlStringUtil.genMultiParameters(StringUtil.join(para
              .getSearchPOBillDtlIDByInboundDeliveryBillID().toArray(), ",")),
            ") and materialDocument.MoveTypeID=  ").appendPara(moveTypeSF);
      }

      return this.getResultSet(SqlString.format(PurchaseOrderService.getPushServiceFields4GR(
          this.getMidContext(), "EMM_PurchaseOrderDtl"), sqlPushFieldList, wiheSQL));
    } else {
      throw new UserException(-1, "不支持的参考凭证类型");
    }
  }
}
