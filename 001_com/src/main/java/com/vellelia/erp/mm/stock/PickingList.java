/*
 * Loads open reservation items into a picking-list table and turns the rows a user selects into
 * one material document. The loaders build one SQL statement from QUERY_RESERVATIONDATA_SQL plus
 * optional joins and filters. They then pass the result through recalcBusinessQuantity and
 * fillTCodeID, so each row carries a business quantity and a transaction code.
 * loadPickingListData() chooses between the filter-driven loader and the reservation-detail loader
 * by the parent form's source key. savePickingList2MSEG reads the edited picking list back from
 * the context and builds an MM_MSEG with one line per selected row, plus a mirrored line for
 * allocation move types, then saves it.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_MoveType4TCode;
import com.vellelia.erp.billentity.EMM_PickingList;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PickingList;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

/**
 * Runs in the RichDocumentContext passed to the constructor; every load and save below goes
 * through that context's mid context.
 */
public class PickingList extends EntityContextAction {

  private static final String LoadPickingListData_METHOD =
      "com.vellelia.erp.mm.mid.PickingList.loadPickingListData";

  private static final String LoadPickingListDataByProductionOrder_METHOD =
      "com.vellelia.erp.mm.mid.PickingList.loadPickingListDataByProductionOrder";

  /**
   * Selects each reservation detail with its head and reports the still-open quantity as
   * BaseQuantity minus PickupBaseQuantity, so 100 reserved and 40 picked gives 60. FiscalYear,
   * TCodeID, ProfitCenterID, the two dates and StoragePointID come back as -1, 0 or ''
   * placeholders to be filled later. SelectField starts at 0 so no row is selected, and every row
   * carries the same MapKey. The text ends right after the join, so callers must append further
   * joins before any where clause.
   */
  private static final String QUERY_RESERVATIONDATA_SQL = "select reservation.SOID as BillID , "
      + "reservation.SOID, reservation.OID as BillDtlID, reservation.OID, reservation.DocumentNumber, "
      + "reservation.Sequence, reservation.Direction, reservation.MaterialID, reservation.BusinessQuantity, "
      + "reservation.BusinessUnitID, reservation.BaseQuantity- reservation.PickupBaseQuantity as BaseQuantity, reservation.BaseUnitID, "
      + "reservation.Order2BaseNumerator, reservation.Order2BaseDenominator, reservation.PlantID, "
      + "reservation.CompanyCodeID,-1 as FiscalYear,-1 as FiscalPeriod,'' as FiscalYearPeriod,"
      + "reservation.StorageLocationID, reservation.BatchCode, reservation.ValuationTypeID, "
      + "reservation.MoveTypeID, reservation.SpecialIdentity, reservation.IdentityID, "
      + "reservation.IsFinalIssue, reservation.InOutPlantID, reservation.InOutStorageLocationID, "
      + "reservation.CostCenterID, reservation.SrcPPOrderBillID, reservation.SrcPPOrderBillDtlID, "
      + "reservation.SrcSaleOrderBillID, reservation.SrcSaleOrderItemID, reservation.WBSElementID, "
      + "reservation.NetworkID, reservation.CommittedQuantity, reservation.PickupBaseQuantity, "
      + "reservation.RequirementDate, reservation.SrcMaintenanceOrderBillID, reservation.SrcMaintenanceBillDtlBOMID, "
      + "reservation.BusinessAreaID,-1 as TCodeID,-1 as ProfitCenterID,0 as DocumentDate,0 as PostingDate,"
      + "-1 as StoragePointID,0 as SelectField,0 as FilterSign,'MM_Reservation2MM_PickingList' as MapKey "
      + "from EMM_ReservationHead h join EMM_ReservationDtl reservation  on h.SOID = reservation.SOID ";

  /**
   * Join used when the order filters target category 10, which the code labels production orders;
   * its alias productionOrder is substituted for %1$s in the order conditions.
   */
  private static final String INNERJOIN_PRODUCTIONORDER_SQL = " inner join EPP_ProductionOrder productionOrder on productionOrder.OID=reservation.SrcPPOrderBillID";

  /**
   * Join used for order category 30, which the code labels maintenance orders; its alias
   * maintenanceOrder replaces %1$s in the order conditions.
   */
  private static final String INNERJOIN_MAINTENANCEORDER_SQL = " inner join EPM_MaintenanceOrderHead maintenanceOrder on maintenanceOrder.OID=reservation.SrcMaintenanceOrderBillID";

  public PickingList(RichDocumentContext context) {
    super(context);
  }

  /**
   * Builds the reservation query from pickingListPara in three pieces: where_whereSql for
   * reservation columns, where_orderSql for the MRP element and production order joins, and
   * where_maintenanceSql for the maintenance order join. It then runs the query and post-processes
   * the rows. Fields that are zero, negative, null or empty add no condition.
   */
  public DataTable loadPickingListData(PickingListPara pickingListPara) throws Throwable {
    // The head status a reservation must have comes from the BPM setup of the MM_Reservation form,
    // so only reservations in that state are listed.
    int status = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "MM_Reservation");
    // Base conditions present in every filtered load: not final-issued, not deleted, allowed for
    // goods movement, and some quantity still open. The status number is concatenated into the
    // text rather than bound.
    SqlString where_whereSql = new SqlString().append(" where reservation.").append("IsFinalIssue")
        .append("=0 and  reservation.").append("IsDeleted").append("=0 and reservation.")
        .append("IsFinalIssue").append("=0 and h.").append("Status").append("=" + status)
        .append(" and reservation.").append("IsAllowGoodsMove4Reservation")
        .append("=1 and reservation.").append("BaseQuantity").append("> reservation.")
        .append("PickupBaseQuantity");

    // Joins are kept out of where_whereSql because they must precede the where clause once the
    // pieces are concatenated.
    SqlString where_orderSql = new SqlString();
    SqlString where_maintenanceSql = new SqlString();

    // BillCondition Parser begin
    if (pickingListPara.getReservationID_From() > 0 && pickingListPara.getReservationID_To() > 0) {
      // With both bounds set this is an inclusive SOID range. With only one set it becomes an
      // exact match, so From 5 and To 0 selects SOID = 5 alone. The %? markers are bound by
      // SqlString.format right after appending.
      where_whereSql.append(" and reservation.").append("SOID").append(">=%? and reservation.")
          .append("SOID").append("<=%? ");
      where_whereSql = SqlString.format(where_whereSql, pickingListPara.getReservationID_From(),
          pickingListPara.getReservationID_To());
    } else if (pickingListPara.getReservationID_From() > 0) {
      where_whereSql.append(" and reservation.").append("SOID").append("=%? ");
      where_whereSql = SqlString.format(where_whereSql, pickingListPara.getReservationID_From());
    } else if (pickingListPara.getReservationID_To() > 0) {
      where_whereSql.append(" and reservation.").append("SOID").append("=%? ");
      where_whereSql = SqlString.format(where_whereSql, pickingListPara.getReservationID_To());
    }
    if (pickingListPara.getMaterialID() > 0) {
      where_whereSql.append(" and reservation.").append("MaterialID").append("= ").appendPara(
          pickingListPara.getMaterialID());
    }
    // Multi-value fields arrive as one string; SqlStringUtil.genMultiParameters turns it into the
    // contents of the IN list. A null or empty string skips the filter.
    if (null != pickingListPara.getCostCenterID() && pickingListPara.getCostCenterID().length() > 0) {
      where_whereSql.append(" and reservation.").append("CostCenterID").append(" in ").append("(")
          .append(SqlStringUtil.genMultiParameters(pickingListPara.getCostCenterID())).append(")");
    }
    // Same bound rule as the reservation range: both set gives an inclusive range, and a single
    // one gives equality on SrcPPOrderBillID.
    if (pickingListPara.getProductionOrderID_From() > 0 && pickingListPara.getProductionOrderID_To() > 0) {
      where_whereSql.append(" and reservation.").append("SrcPPOrderBillID")
          .append(">= %? and reservation.").append("SrcPPOrderBillID").append("<=%? ");
      where_whereSql = SqlString.format(where_whereSql, pickingListPara.getProductionOrderID_From(),
          pickingListPara.getProductionOrderID_To());
    } else if (pickingListPara.getProductionOrderID_From() > 0 && pickingListPara.getProductionOrderID_To() <= 0) {
      where_whereSql.append(" and reservation.").append("SrcPPOrderBillID").append("=  ").appendPara(
          pickingListPara.getProductionOrderID_From());
    } else if (pickingListPara.getProductionOrderID_From() <= 0 && pickingListPara.getProductionOrderID_To() > 0) {
      where_whereSql.append(" and reservation.").append("SrcPPOrderBillID").append("=  ").appendPara(
          pickingListPara.getProductionOrderID_To());
    }
    if (null != pickingListPara.getPS_NetworkID() && pickingListPara.getPS_NetworkID().length() > 0) {
      where_whereSql.append(" and reservation.").append("NetworkID").append(" in ").append("(")
          .append(SqlStringUtil.genMultiParameters(pickingListPara.getPS_NetworkID())).append(")");
    }
    if (null != pickingListPara.getReceivingPlantID() && pickingListPara.getReceivingPlantID().length() > 0) {
      where_whereSql.append(" and reservation.").append("InOutPlantID").append(" in ").append("(")
          .append(SqlStringUtil.genMultiParameters(pickingListPara.getReceivingPlantID())).append(")");
    }
    if (null != pickingListPara.getReceivingStorageLocationID()
        && pickingListPara.getReceivingStorageLocationID().length() > 0) {
      where_whereSql.append(" and reservation.").append("InOutStorageLocationID").append(" in ").append("(")
          .append(SqlStringUtil.genMultiParameters(pickingListPara.getReceivingStorageLocationID())).append(")");
    }
    // Sale order bill bounds follow the same rule: both set gives a range, and one set gives
    // equality.
    if (pickingListPara.getSaleOrderBillID_From() > 0 && pickingListPara.getSaleOrderBillID_To() > 0) {
      where_whereSql.append(" and reservation.").append("SrcSaleOrderBillID").append(">= %?").append(" and reservation.").append("SrcSaleOrderBillID")
          .append("<=%? ");
      where_whereSql = SqlString.format(where_whereSql, pickingListPara.getSaleOrderBillID_From(),
          pickingListPara.getSaleOrderBillID_To());
    } else if (pickingListPara.getSaleOrderBillID_From() > 0 && pickingListPara.getSaleOrderBillID_To() <= 0) {
      where_whereSql.append(" and reservation.").append("SrcSaleOrderBillID").append("= ").appendPara(
          pickingListPara.getSaleOrderBillID_From());
    } else if (pickingListPara.getSaleOrderBillID_From() <= 0 && pickingListPara.getSaleOrderBillID_To() > 0) {
      where_whereSql.append(" and reservation.").append("SrcSaleOrderBillID").append("=  ").appendPara(
          pickingListPara.getSaleOrderBillID_To());
    }
    if (null != pickingListPara.getPlantID() && pickingListPara.getPlantID().length() > 0) {
      where_whereSql.append(" and reservation.").append("PlantID").append(" in ").append("(")
          .append(SqlStringUtil.genMultiParameters(pickingListPara.getPlantID())).append(")");
    }
    if (null != pickingListPara.getStorageLocationID() && pickingListPara.getStorageLocationID().length() > 0) {
      where_whereSql.append(" and reservation.").append("StorageLocationID").append(" in ").append("(")
          .append(SqlStringUtil.genMultiParameters(pickingListPara.getStorageLocationID())).append(")");
    }
    // Requirement date bounds are inclusive and independent, so either one alone gives an
    // open-ended range.
    if (pickingListPara.getRequirementDate() > 0) {
      where_whereSql.append(" and reservation.").append("RequirementDate").append(">=  ").appendPara(
          pickingListPara.getRequirementDate());
    }
    if (pickingListPara.getRequirementDate_To() > 0) {
      where_whereSql.append(" and reservation.").append("RequirementDate").append("<=  ").appendPara(
          pickingListPara.getRequirementDate_To());
    }
    // Uses the mrpele alias, which exists only because where_orderSql always adds the
    // EPP_MRPElementText join below; without that join this condition fails. Rows whose MRP
    // element code is BB or SB are dropped.
    where_whereSql.append(" and mrpele.code <> 'BB' and mrpele.code <> 'SB'");
    
    // Order conditions use %1$s in place of a table alias, so the same text can be applied to
    // either the production order join or the maintenance order join.
    SqlString where_inner_orderSql = new SqlString();
    if (pickingListPara.getOrder_materialID() > 0) {
      where_inner_orderSql.append(" and %1$s.").append("MaterialID").append("=  ").appendPara(
          pickingListPara.getOrder_materialID());
    }
    // Order OID bounds: both set gives an inclusive range, and one set gives equality; the values
    // are bound directly with appendPara.
    if (pickingListPara.getOrderID_From() > 0 && pickingListPara.getOrderID_To() > 0) {
      where_inner_orderSql.append(" and %1$s.").append("OID").append(">=").appendPara(
          pickingListPara.getOrderID_From()).append(" and %1$s.").append("OID").append("<=").appendPara(
              pickingListPara.getOrderID_To());
    } else if (pickingListPara.getOrderID_From() > 0 && pickingListPara.getOrderID_To() <= 0) {
      where_inner_orderSql.append(" and %1$s.").append("OID").append("=").appendPara(
          pickingListPara.getOrderID_From());
    } else if (pickingListPara.getOrderID_From() <= 0 && pickingListPara.getOrderID_To() > 0) {
      where_inner_orderSql.append(" and %1$s.").append("OID").append("=").appendPara(
          pickingListPara.getOrderID_To());
    }
    // MRP controller and production scheduler filters apply only when the order category is 10;
    // for any other category they are ignored.
    if (null != pickingListPara.getOrder_MRPControlID() && pickingListPara.getOrder_MRPControlID().length() > 0
        && pickingListPara.getOrder_OrderCategory().equalsIgnoreCase("10")) {
      where_inner_orderSql.append(" and %1$s.").append("MRPControllerID").append(" in ").append("(")
          .append(SqlStringUtil.genMultiParameters(pickingListPara.getOrder_MRPControlID())).append(")");
    }
    if (null != pickingListPara.getOrder_ProductionSchedulerID()
        && pickingListPara.getOrder_ProductionSchedulerID().length() > 0
        && pickingListPara.getOrder_OrderCategory().equalsIgnoreCase("10")) {
      where_inner_orderSql.append(" and %1$s.").append("ProductionSchedulerID").append(" in ").append("(")
          .append(SqlStringUtil.genMultiParameters(pickingListPara.getOrder_ProductionSchedulerID())).append(")");
    }
    
    // 过滤需求计划分析的数据
    where_orderSql.append(" inner join EPP_MRPElementText mrpele on reservation.MRPElementID = mrpele.oid ");
    
    // Order conditions are attached only if at least one was given. Category 10 or an empty
    // category uses the production order join, and 30 uses the maintenance order join. Any other
    // category adds neither join, so the order conditions are then dropped.
    if (where_inner_orderSql.length() > 0) {
      if (pickingListPara.getOrder_OrderCategory().equalsIgnoreCase("10")
          || pickingListPara.getOrder_OrderCategory().length() == 0) {
        // 生产订单
        where_orderSql.append(INNERJOIN_PRODUCTIONORDER_SQL)
            .append(String.format(where_inner_orderSql.getSql(), "productionOrder"));
        // String.format returns plain text, so SqlString.format binds the parameter list collected
        // in where_inner_orderSql back onto the joined statement.
        where_orderSql = SqlString.format(where_orderSql, new Object[]{where_inner_orderSql.getParameterList()});
      } else if (pickingListPara.getOrder_OrderCategory().equalsIgnoreCase("30")) {
        // 维护订单
        where_maintenanceSql.append(INNERJOIN_MAINTENANCEORDER_SQL)
            .append(String.format(where_inner_orderSql.getSql(), "maintenanceOrder"));
        where_maintenanceSql = SqlString.format(where_maintenanceSql, new Object[]{where_inner_orderSql.getParameterList()});
      }
    }

    // BillCondition Parser end

    DataTable table = getResultSet(new SqlString().append(QUERY_RESERVATIONDATA_SQL).append(where_orderSql).append(
        where_maintenanceSql).append(where_whereSql));
    // Needed because the query returns the reservation's full BusinessQuantity while BaseQuantity
    // is only the open part; the business quantity is recomputed from the open amount.
    recalcBusinessQuantity(table);
    // Replaces the -1 TCodeID placeholder from the query.
    fillTCodeID(table);

    return table;
  }

  /**
   * Loads reservation rows whose detail OID is in productionOrderList. That list is the only
   * condition, so none of the status, deletion or open-quantity filters of loadPickingListData
   * apply. Rows still get the same quantity recalculation and TCode fill.
   */
  public DataTable loadPickingListDataByProductionOrder(String productionOrderList)
      throws Throwable {
    DataTable table = getResultSet(new SqlString().append(QUERY_RESERVATIONDATA_SQL).append(" where reservation.")
        .append("OID").append(" in(").append(SqlStringUtil.genMultiParameters(productionOrderList))
        .append(")"));
    recalcBusinessQuantity(table);
    fillTCodeID(table);

    return table;
  }

  private void fillTCodeID(DataTable table) throws Throwable {
    // The MB1A transaction code is loaded once, and its OID is written into every row.
    EGS_TCode tCode = EGS_TCode.loader(this.getMidContext()).Code("MB1A").loadNotNull();
    int n = table.size();
    for (int i = 0; i < n; i++) {
      table.setLong(i, "TCodeID", tCode.getOID());
    }
  }

  /**
   * Sets BusinessQuantity to BaseQuantity times Order2BaseDenominator divided by
   * Order2BaseNumerator, row by row. If either factor is zero or negative, both fall back to 1 and
   * BusinessQuantity equals BaseQuantity. Example: open BaseQuantity 60, numerator 2 and
   * denominator 1 gives 30.
   */
  private void recalcBusinessQuantity(DataTable table) throws SQLException {
    int n = table.size();
    for (int i = 0; i < n; i++) {
      int Order2BaseNumerator = table.getInt(i, "Order2BaseNumerator");
      int Order2BaseDenominator = table.getInt(i, "Order2BaseDenominator");
      BigDecimal l2BRate = BigDecimal.ONE;
      BigDecimal l2BDenominator = BigDecimal.ONE;
      if (Order2BaseDenominator > 0 && Order2BaseNumerator > 0) {
        l2BRate = BigDecimal.valueOf(Order2BaseNumerator);
        l2BDenominator = BigDecimal.valueOf(Order2BaseDenominator);
      }

      // The second divide argument is the rounding mode constant 4, BigDecimal.ROUND_HALF_UP, not
      // a scale. The result keeps the scale of the product, so 10 divided by 3 at scale 0 gives 3.
      table.setNumeric(i, "BusinessQuantity", table.getNumeric(i, "BaseQuantity")
          .multiply(l2BDenominator).divide(l2BRate, 4));
    }
  }

  /**
   * Converts the selected picking-list rows in the current context into a single MM_MSEG document
   * and saves it. Rows whose move type belongs to the MB1B allocation list produce two lines, and
   * all other rows produce one.
   */
  public void savePickingList2MSEG()
      throws Throwable {
    DebugUtil.debug("PickingList2MSEG 开始");
    MM_PickingList pickingList = MM_PickingList.parseEntity(this.getMidContext());
    List<EMM_PickingList> emmPickingList = pickingList.emm_pickingLists();
    // An empty or absent detail list ends the method without creating a document.
    if (emmPickingList == null || emmPickingList.size() == 0) {
      return;
    }
    // Move types registered for bill key MM_Allocate under transaction code MB1B mark rows that
    // need a second, mirrored document line.
    EGS_TCode tCode = EGS_TCode.loader(this.getMidContext()).Code("MB1B").load();
    List<EMM_MoveType4TCode> alloc_moveTypes = EMM_MoveType4TCode.loader(this.getMidContext()).BillKey("MM_Allocate").TCode(
        tCode.getOID()).loadList();
    MM_MSEG mseg = null;
    // Sequence counter shared by main and mirrored lines. A first row with an allocation move type
    // takes 1 and 2, and the next row takes 3.
    int pos = 1;
    for (EMM_PickingList list : emmPickingList) {
      // Only rows the user ticked are posted.
      if (list.getSelectField() == 0) {
        continue;
      }
      EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), list.getMoveTypeID());
      // The header is created on the first selected row only, so the document date, posting date
      // and TCode of the whole document come from that row. Later rows' values go only into their
      // own lines. If no row is selected, mseg stays null and nothing is saved.
      if (null == mseg) {
        mseg = this.newBillEntity(MM_MSEG.class);
        mseg.setHeadDocumentDate(list.getDocumentDate());
        mseg.setHeadPostingDate(list.getPostingDate());
        mseg.setHeadTCodeID(list.getTCodeID());
        mseg.setClientID(this.getClientID());
        mseg.setCreator(this.getUserID());
        mseg.setCreateTime(ERPDateUtil.getNowTime());
        mseg.setModifyTime(ERPDateUtil.getNowTime());
      }
      EMM_MaterialDocument md = mseg.newEMM_MaterialDocument();
      md.setSequence(pos);
      pos++;
      mseg.setClientID(this.getClientID());
      BK_Plant plant = BK_Plant.load(this.getMidContext(), list.getPlantID());
      md.setPlantID(list.getPlantID());
      // Company code is derived from the plant, and currency from that company code, rather than
      // taken from the row.
      md.setCompanyCodeID(plant.getCompanyCodeID());
      BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), plant.getCompanyCodeID());
      md.setCurrencyID(companyCode.getCurrencyID());
      md.setMaterialID(list.getMaterialID());
      md.setBaseUnitID(list.getBaseUnitID());
      md.setBusinessUnitID(list.getBusinessUnitID());
      md.setOrder2BaseDenominator(list.getOrder2BaseDenominator());
      md.setOrder2BaseNumerator(list.getOrder2BaseNumerator());
      md.setBaseQuantity(list.getBaseQuantity());
      md.setBusinessQuantity(list.getBusinessQuantity());
      md.setFiscalYear(list.getFiscalYear());
      md.setFiscalPeriod(list.getFiscalPeriod());
      md.setFiscalYearPeriod(list.getFiscalYearPeriod());
      md.setDocumentDate(list.getDocumentDate());
      md.setPostingDate(list.getPostingDate());
      md.setStorageLocationID(list.getStorageLocationID());
      md.setStoragePointID(list.getStoragePointID());
      md.setTCodeID(list.getTCodeID());
      // Uses the key from getMapKey, not the MapKey column carried in the picking-list row.
      md.setMapKey(getMapKey(list));
      md.setBatchCode(list.getBatchCode());
      md.setSpecialIdentity(list.getSpecialIdentity());
      md.setIdentityID(list.getIdentityID());
      md.setMoveTypeID(list.getMoveTypeID());
      md.setDirection(list.getDirection());
      md.setIsReversalMoveType(moveType.getIsReversalMoveType());
      md.setGRBlockedStock(moveType.getGRBlockedStock());
      md.setIsFinalIssue(list.getIsFinalIssue());
      md.setSrcReservationDocumentNo(list.getReservationNumber());
      md.setSrcReservationBillID(list.getReservationBillID());
      md.setSrcReservationBillDtlID(list.getReservationDetailID());
      md.setSrcPickingListBillDtlID(list.getOID());
      md.setCostCenterID(list.getCostCenterID());
      md.setDataBillKey("MM_MSEG");      
      // A production order sets category 10 and points SrcSOID/SrcOID at the order and its BOM
      // line; a maintenance order sets 30. The cost-center block runs last and overwrites SrcSOID
      // and SrcOID with the reservation ids. A row with both a production order and a cost center
      // therefore ends with SrcSOID equal to the reservation bill id.
      if(list.getSrcPPOrderBillID()>0){
        md.setOrderCategory("10");
        md.setOrderNo(list.getSrcPPOrderBillID());
        md.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory("10"));
        
        md.setSrcSOID(list.getSrcPPOrderBillID());
        md.setSrcOID(list.getSrcPPOrderBillDtlID());
        md.setSrcPPOrderBillID(list.getSrcPPOrderBillID());
        md.setSrcPPOrderBOMBillDtlID(list.getSrcPPOrderBillDtlID());
        md.setSrcReservationBillDtlID(list.getReservationDetailID());
      }
      if(list.getSrcMaintenanceOrderBillID()>0){
        md.setOrderCategory("30");
        md.setSrcMaintenanceBillID(list.getSrcMaintenanceOrderBillID());
        md.setSrcMaintenanceBillIDtlID(list.getSrcMaintenanceBillDtlBOMID());
        
        md.setSrcSOID(list.getSrcMaintenanceOrderBillID());
        md.setSrcOID(list.getSrcMaintenanceBillDtlBOMID());
        md.setSrcReservationBillDtlID(list.getReservationDetailID());
      }
      if(list.getCostCenterID()>0){
        md.setSrcSOID(list.getReservationBillID());
        md.setSrcOID(list.getReservationDetailID());

        md.setSrcReservationBillID(list.getReservationBillID());
        md.setSrcReservationBillDtlID(list.getReservationDetailID());
        md.setSrcGRBillDtlID(list.getReservationDetailID());
      }
      md.setIsAllowReverse(0);
      md.setBusinessAreaID(list.getBusinessAreaID());
      md.setProfitCenterID(list.getProfitCenterID());
      // Manufacture and shelf-life dates are copied from the batch master for this plant, material
      // and batch. When getBatchCodeData returns null, they stay unset.
      BatchCodeFormula bcf = new BatchCodeFormula(this._context);
      MM_BatchCode batchCode = bcf.getBatchCodeData(list.getPlantID(), list.getMaterialID(), list.getBatchCode());
      if(null!=batchCode){
        md.setDateOfManufacture(batchCode.getDateOfManufacture());
        md.setShelfLifeDate(batchCode.getShelfLifeDate());       
      }
      // Must run after the move type is known; it sets the consumption posting flags on the main
      // line.
      updateTotalConsumption(moveType, md);
      if (containsMoveType(alloc_moveTypes, list.getMoveTypeID())) {
        // For allocation move types, InOutPlantID is the source plant when it is positive;
        // otherwise the row's own plant is used. The main line records it as its from side.
        Long fromPlantID = list.getInOutPlantID().longValue() > 0 ? list.getInOutPlantID() : list.getPlantID();
        md.setFromPlantID(fromPlantID);
        md.setFromStorageLocationID(list.getInOutStorageLocationID());
        md.setFromBatchCode(list.getBatchCode());
        // 生成行项目
        EMM_MaterialDocument md_to = mseg.newEMM_MaterialDocument();
        // Generated line, marked XAuto = 1. It sits in fromPlantID and the InOut storage location,
        // names the row's plant and storage location as its from side, and carries the opposite
        // direction.
        md_to.setXAuto(1);
        // Only move types whose inner code is 305 or 315 set IsMBSTHide on the generated line.
        if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("305")
            || moveType.getMoveTypeInnerCode().equalsIgnoreCase("315")) {
          md_to.setIsMBSTHide(1);
        }
        md_to.setSequence(pos);
        pos++;
        md_to.setClientID(this.getClientID());
        md_to.setPlantID(fromPlantID);
        md_to.setCompanyCodeID(plant.getCompanyCodeID());
        md_to.setCurrencyID(companyCode.getCurrencyID());
        md_to.setMaterialID(list.getMaterialID());
        md_to.setBaseUnitID(list.getBaseUnitID());
        md_to.setBusinessUnitID(list.getBusinessUnitID());
        md_to.setOrder2BaseDenominator(list.getOrder2BaseDenominator());
        md_to.setOrder2BaseNumerator(list.getOrder2BaseNumerator());
        md_to.setBaseQuantity(list.getBaseQuantity());
        md_to.setBusinessQuantity(list.getBusinessQuantity());
        md_to.setFiscalYear(list.getFiscalYear());
        md_to.setFiscalPeriod(list.getFiscalPeriod());
        md_to.setFiscalYearPeriod(list.getFiscalYearPeriod());
        md_to.setDocumentDate(list.getDocumentDate());
        md_to.setPostingDate(list.getPostingDate());
        md_to.setStorageLocationID(list.getInOutStorageLocationID());
        md_to.setStoragePointID(list.getStoragePointID());
        md_to.setTCodeID(list.getTCodeID());
        md_to.setMapKey(getMapKey(list));
        md_to.setBatchCode(list.getBatchCode());
        md_to.setSpecialIdentity(list.getSpecialIdentity());
        md_to.setIdentityID(list.getIdentityID());
        md_to.setMoveTypeID(list.getMoveTypeID());
        // Opposite sign to the main line, so direction 1 there becomes -1 here.
        md_to.setDirection(list.getDirection() * -1);
        md_to.setIsReversalMoveType(moveType.getIsReversalMoveType());
        md_to.setGRBlockedStock(moveType.getGRBlockedStock());
        md_to.setIsFinalIssue(list.getIsFinalIssue());
        md_to.setSrcReservationDocumentNo(list.getReservationNumber());
        md_to.setSrcReservationBillID(list.getReservationBillID());
        md_to.setSrcReservationBillDtlID(list.getReservationDetailID());
        md_to.setSrcPickingListBillDtlID(list.getOID());
        md_to.setDataBillKey("MM_MSEG");
        if(list.getSrcPPOrderBillID()>0){
          md_to.setOrderCategory("10");
          md_to.setOrderNo(list.getSrcPPOrderBillID());
          md_to.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory("10"));
          
          md_to.setSrcSOID(list.getSrcPPOrderBillID());
          md_to.setSrcOID(list.getSrcPPOrderBillDtlID());
          md_to.setSrcPPOrderBillID(list.getSrcPPOrderBillID());
          md_to.setSrcPPOrderBOMBillDtlID(list.getSrcPPOrderBillDtlID());   
          md_to.setSrcReservationBillDtlID(list.getReservationDetailID());
        }
        if(list.getSrcMaintenanceOrderBillID()>0){
          md_to.setOrderCategory("30");
          md_to.setSrcMaintenanceBillID(list.getSrcMaintenanceOrderBillID());
          md_to.setSrcMaintenanceBillIDtlID(list.getSrcMaintenanceBillDtlBOMID());
          
          md_to.setSrcSOID(list.getSrcMaintenanceOrderBillID());
          md_to.setSrcOID(list.getSrcMaintenanceBillDtlBOMID());
          md_to.setSrcReservationBillDtlID(list.getReservationDetailID());
        }
        if(list.getCostCenterID()>0){
          md_to.setSrcSOID(list.getReservationBillID());
          md_to.setSrcOID(list.getReservationDetailID());
 
          md_to.setSrcReservationBillID(list.getReservationBillID());
          md_to.setSrcReservationBillDtlID(list.getReservationDetailID());
          md_to.setSrcGRBillDtlID(list.getReservationDetailID());
        }
        md_to.setIsAllowReverse(0);
        md_to.setBusinessAreaID(list.getBusinessAreaID());
        md_to.setProfitCenterID(list.getProfitCenterID());
        // Dates are copied from md, so the batch master is read once per row even when two lines
        // are produced.
        md_to.setDateOfManufacture(md.getDateOfManufacture());
        md_to.setShelfLifeDate(md.getShelfLifeDate());
        md_to.setFromPlantID(list.getPlantID());
        md_to.setFromStorageLocationID(list.getStorageLocationID());
        md_to.setFromBatchCode(list.getBatchCode());    
        updateTotalConsumption(moveType, md_to);
      }
    }
    DebugUtil.debug("pickingList2MSEG 保存单据");
    // Saves only when at least one line exists. MigoFormula.modifyMaterialDocument works on the
    // document first, and then save runs it through the Macro_MidSave() formula.
    if (mseg != null && mseg.emm_materialDocuments().size() > 0) {
      MigoFormula migoFormula = new MigoFormula(this.getMidContext());
      migoFormula.modifyMaterialDocument(mseg);      
      save(mseg, "Macro_MidSave()");
    }
    DebugUtil.debug("pickingList2MSEG 结束");
  }

  /**
   * Copies the move type's consumption posting indicator onto the line and sets
   * IsUpdateTotalConsumption. The second test decides the final value: 1 for U or R in either
   * case, and 0 for everything else, including '_'.
   */
  private void updateTotalConsumption(EMM_MoveType moveType, EMM_MaterialDocument md)
      throws Throwable {
    md.setConsumptionPosting(moveType.getConsumptionPosting());
    if (moveType.getConsumptionPosting().equalsIgnoreCase("_")) {
      md.setIsUpdateTotalConsumption(0);
    } else {
      md.setIsUpdateTotalConsumption(1);
    }
    if (moveType.getConsumptionPosting().equalsIgnoreCase("U")
        || moveType.getConsumptionPosting().equalsIgnoreCase("R")) {
      md.setIsUpdateTotalConsumption(1);
    } else {
      md.setIsUpdateTotalConsumption(0);
    }
  }

  /**
   * Linear scan that compares each entry's SOID with the move type id through Long.equals, so the
   * values compare by value; an empty list gives false.
   */
  private boolean containsMoveType(List<EMM_MoveType4TCode> list, Long moveType)
      throws Throwable {
    for (EMM_MoveType4TCode loopMoveType : list) {
      if (loopMoveType.getSOID().equals(moveType)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Picks the mapping key from the move type code and the row's source. The tests run in order:
   * 261 with a production order, 261 with a maintenance order, then 201 with a cost center. The
   * first match wins, so 261 with both orders gets the production key, and anything else returns
   * an empty string. The move type is loaded again from its id.
   */
  private String getMapKey(EMM_PickingList pkList)
      throws Throwable {
    EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), pkList.getMoveTypeID());
    if (moveType.getCode().equalsIgnoreCase("261") && pkList.getSrcPPOrderBillID() > 0) {
      return "PP_ProductionOrder2MM_MSEG261";
    } else if (moveType.getCode().equalsIgnoreCase("261") && pkList.getSrcMaintenanceOrderBillID() > 0) {
      return "PM_MaintenanceOrder2MM_MSEG261";
    } else if (moveType.getCode().equalsIgnoreCase("201") && pkList.getCostCenterID() > 0) {
      return "MM_Reservation2MM_MSEG";
    }
    return "";
  }
  
  /**
   * Entry point bound to the parent document. Source key MM_PickingList_Filter runs the filter
   * loader, PP_PickingList4Production runs the reservation-detail loader, and any other key
   * returns null.
   */
  @FunctionSetValue
  @FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
  public DataTable loadPickingListData()
      throws Throwable {
    DataTable result = null;
    RichDocument rd = getMidContext().getParentDocument();
    String sourceKey = ERPMetaFormUtil.getSourceKey(rd.getMetaForm());
    if (sourceKey.equalsIgnoreCase("MM_PickingList_Filter")) {
      // 筛选
      result = loadPickingListDataByFilter();
    } else if (sourceKey.equalsIgnoreCase("PP_PickingList4Production")) {
      // 生产订单
      result = loadPickingListDataByProductionOrder();
    }
    return result;
  }

  /**
   * Reads each filter field from the parent document head. A null field becomes 0 for ids and
   * dates and an empty string for multi-value fields, which loadPickingListData treats as no
   * condition.
   */
  public DataTable loadPickingListDataByFilter()
      throws Throwable {
    RichDocument rd = getMidContext().getParentDocument();
    Object obj_ReservationID_From = rd.getHeadFieldValue("ReservationID_From");
    Long ReservationID_From = new Long(0);
    if (obj_ReservationID_From != null) {
      ReservationID_From = TypeConvertor.toLong(obj_ReservationID_From);
    }

    Object obj_ReservationID_To = rd.getHeadFieldValue("ReservationID_To");
    Long ReservationID_To = new Long(0);
    if (obj_ReservationID_To != null) {
      ReservationID_To = TypeConvertor.toLong(obj_ReservationID_To);
    }

    Object obj_MaterialID = rd.getHeadFieldValue("MaterialID");
    Long MaterialID = new Long(0);
    if (obj_MaterialID != null) {
      MaterialID = TypeConvertor.toLong(obj_MaterialID);
    }

    Object obj_CostCenterID = rd.getHeadFieldValue("CostCenterID");
    String CostCenterID = "";
    if (obj_CostCenterID != null) {
      CostCenterID = TypeConvertor.toString(obj_CostCenterID);
    }

    Object obj_ProductionOrderID_From = rd.getHeadFieldValue("ProductionOrderID_From");
    Long ProductionOrderID_From = new Long(0);
    if (obj_ProductionOrderID_From != null) {
      ProductionOrderID_From = TypeConvertor.toLong(obj_ProductionOrderID_From);
    }

    Object obj_ProductionOrderID_To = rd.getHeadFieldValue("ProductionOrderID_To");
    Long ProductionOrderID_To = new Long(0);
    if (obj_ProductionOrderID_To != null) {
      ProductionOrderID_To = TypeConvertor.toLong(obj_ProductionOrderID_To);
    }

    Object obj_NetworkID_From = rd.getHeadFieldValue("NetworkID_From");
    String NetworkID_From = "";
    if (obj_NetworkID_From != null) {
      NetworkID_From = TypeConvertor.toString(obj_NetworkID_From);
    }

    Object obj_ReceivingPlantID = rd.getHeadFieldValue("ReceivingPlantID");
    String ReceivingPlantID = "";
    if (obj_ReceivingPlantID != null) {
      ReceivingPlantID = TypeConvertor.toString(obj_ReceivingPlantID);
    }

    Object obj_ReceivingStorageLocationID = rd.getHeadFieldValue("ReceivingStorageLocationID");
    String ReceivingStorageLocationID = "";
    if (obj_ReceivingStorageLocationID != null) {
      ReceivingStorageLocationID = TypeConvertor.toString(obj_ReceivingStorageLocationID);
    }

    Object obj_SrcSaleOrderItemID_From = rd.getHeadFieldValue("SrcSaleOrderItemID_From");
    Long SrcSaleOrderItemID_From = new Long(0);
    if (obj_SrcSaleOrderItemID_From != null) {
      SrcSaleOrderItemID_From = TypeConvertor.toLong(obj_SrcSaleOrderItemID_From);
    }

    Object obj_SrcSaleOrderItemID_To = rd.getHeadFieldValue("SrcSaleOrderItemID_To");
    Long SrcSaleOrderItemID_To = new Long(0);
    if (obj_SrcSaleOrderItemID_To != null) {
      SrcSaleOrderItemID_To = TypeConvertor.toLong(obj_SrcSaleOrderItemID_To);
    }

    Object obj_PlantID = rd.getHeadFieldValue("PlantID");
    String PlantID = "";
    if (obj_PlantID != null) {
      PlantID = TypeConvertor.toString(obj_PlantID);
    }
    
    Object obj_StorageLocationID = rd.getHeadFieldValue("StorageLocationID");
    String StorageLocationID = "";
    if (obj_StorageLocationID != null) {
      StorageLocationID = TypeConvertor.toString(obj_StorageLocationID);
    }
    Object obj_RequirementDate = rd.getHeadFieldValue("RequirementDate");
    Long RequirementDate = new Long(0);
    if (obj_RequirementDate != null) {
      RequirementDate = TypeConvertor.toLong(obj_RequirementDate);
    }
    
    Object obj_RequirementDate_To = rd.getHeadFieldValue("RequirementDate_To");
    Long RequirementDate_To = new Long(0);
    if (obj_RequirementDate_To != null) {
      RequirementDate_To = TypeConvertor.toLong(obj_RequirementDate_To);
    }
    
    // 维护订单
    Object obj_Order_MaterialID = rd.getHeadFieldValue("Order_MaterialID");
    Long Order_MaterialID = new Long(0);
    if (obj_Order_MaterialID != null) {
      Order_MaterialID = TypeConvertor.toLong(obj_Order_MaterialID);
    }
    
    // An empty Order_OrderCategory is treated like 10 by loadPickingListData when it chooses the
    // order join.
    Object obj_Order_OrderCategory = rd.getHeadFieldValue("Order_OrderCategory");
    String Order_OrderCategory = "";
    if (obj_Order_OrderCategory != null) {
      Order_OrderCategory = TypeConvertor.toString(obj_Order_OrderCategory);
    }
    
    Object obj_OrderID_From = rd.getHeadFieldValue("OrderID_From");
    Long OrderID_From = new Long(0);
    if (obj_OrderID_From != null) {
      OrderID_From = TypeConvertor.toLong(obj_OrderID_From);
    }
    
    Object obj_OrderID_To = rd.getHeadFieldValue("OrderID_To");
    Long OrderID_To = new Long(0);
    if (obj_OrderID_To != null) {
      OrderID_To = TypeConvertor.toLong(obj_OrderID_To);
    }
    
    Object obj_Order_MRPControlID = rd.getHeadFieldValue("Order_MRPControlID");
    String Order_MRPControlID = "";
    if (obj_Order_MRPControlID != null) {
      Order_MRPControlID = TypeConvertor.toString(obj_Order_MRPControlID);
    }

    Object obj_Order_ProductionSchedulerID = rd.getHeadFieldValue("Order_ProductionSchedulerID");
    String Order_ProductionSchedulerID = "";
    if (obj_Order_ProductionSchedulerID != null) {
      Order_ProductionSchedulerID = TypeConvertor.toString(obj_Order_ProductionSchedulerID);
    }

    Object obj_Order_NetworkID = rd.getHeadFieldValue("Order_NetworkID");
    String Order_NetworkID = "";
    if (obj_Order_NetworkID != null) {
      Order_NetworkID = TypeConvertor.toString(obj_Order_NetworkID);
    }
    // Arguments are positional, so their order must match the PickingListPara constructor.
    // Swapping two values of the same type would still compile but filter on the wrong column.
    return loadPickingListData(new PickingListPara(
        ReservationID_From, 
        ReservationID_To,
        MaterialID, 
        CostCenterID, 
        ProductionOrderID_From, 
        ProductionOrderID_To,
        NetworkID_From, 
        ReceivingPlantID, 
        ReceivingStorageLocationID, 
        SrcSaleOrderItemID_From,
        SrcSaleOrderItemID_To, 
        PlantID, 
        StorageLocationID,
        RequirementDate,
        RequirementDate_To,
        // 维护订单
        Order_MaterialID,
        Order_OrderCategory,
        OrderID_From,
        OrderID_To,
        Order_MRPControlID,
        Order_ProductionSchedulerID,
        Order_NetworkID
        ));

  }

  /**
   * Uses the ReservationDetailID parameter of the parent context as the id list. A null or empty
   * value returns null rather than an empty table, so callers must handle null.
   */
  @FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
  public DataTable loadPickingListDataByProductionOrder()
      throws Throwable {

    Object ProductionOrderIDList = this.getMidContext().getParentContextEnsure().getParas("ReservationDetailID");
    String productionOrderStrList = TypeConvertor.toString(ProductionOrderIDList);
    // TypeConvertor.toString can give null here, so it is folded into the empty case before the
    // length check.
    if (productionOrderStrList == null) {
      productionOrderStrList = "";
    }
    if (productionOrderStrList.length() == 0) {
      return null;
    }
    DataTable dt = loadPickingListDataByProductionOrder(productionOrderStrList);
    return dt;
  }

}
