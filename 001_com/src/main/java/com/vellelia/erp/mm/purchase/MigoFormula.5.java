package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_QualityManageDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.stock.MoveTypeByR02;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.util.CollectionUtils;

/**
 * Formula action behind MIGO that builds the goods receipt line table for the chosen transaction
 * event, reference document and movement type.
 */
public class MigoFormula extends EntityContextAction {
	/**
	 * Returns null when a reversal by material document (A02/R02) finds no detail IDs or no
	 * material documents. Otherwise the reversal is replayed as a receipt by purchase order, once
	 * per material document.
	 */
	private DataTable loadReceiptItems() throws Throwable {
		DataTable dt = null;//最终的表格

		MM_GoodsReceipt head = MM_GoodsReceipt.parseDocument(this.getDocument());
        MigoPara migoPara = new MigoPara(this, head.getTransEvent(), head.getReferenceDocument(), 
        		head.getSearchBillID(), head.getItemNumber(),
        head.getPlantID_NODB4Other(), head.getMovementTypeID(), evalFormula("GetPara('_BillDtlIDs')", ""),
        evalFormula("GetPara('_InboundDeliveryBillIDs')", ""), evalFormula("GetPara('_MultiStyle')", ""),
        evalFormula("GetPara('_BillIDs')", ""));
        //冲销逻辑
      if("A02".equals(migoPara.getTransEvent()) && "R02".equals(migoPara.getReferenceDocument())){
    	  List<EMM_MaterialDocument> mseglist = null;
    	  if(migoPara.isMultiStyle()){//是多凭证模式
    		  String billDtlIDs = migoPara.getSearchBillBillDtlIDs();
    		  if(StringUtil.isEmptyStr(billDtlIDs)){
    			  return dt;
    		  }
    		  String[] strIDs = billDtlIDs.split(",");
    		  if(strIDs.length > 0){
    			  mseglist = new ArrayList<EMM_MaterialDocument>();
	    		  for(String id : strIDs){
	    			  // Long.parseLong throws NumberFormatException for any entry that is not a
	    			  // plain number, including one with spaces around it.
	    			  mseglist.add(EMM_MaterialDocument.load(getMidContext(), Long.parseLong(id)));
	    		  }
    		  }
    	  }else{
        	  // 先从源头查询到库存转储凭证的信息
        	  mseglist = EMM_MaterialDocument.loader(getMidContext())
        			  .SOID(migoPara.getSearchBillID())
        			  .loadList();
    	  }

    	  if(CollectionUtils.isEmpty(mseglist)){
    		  return dt;
    	  }

    	  //--------------------------------
    	  // 存在+多行库存转储中使用
    	  // 多个物料使用, 将物料垂直展示
    	  //--------------------------------
    	  migoPara.setTransEvent("A01");
    	  migoPara.setReferenceDocument("R01");
    	  migoPara.setMultiStyle(true);
    	  MoveTypeByR02 mtByR02 = new MoveTypeByR02(getMidContext());
    	  for(EMM_MaterialDocument mdoc : mseglist){
    		  // Material documents whose movement type cannot be reversed this way add no lines.
    		  if(mtByR02.isPossibleA02(mdoc.getMoveTypeID())){
	    		  migoPara.setSearchBillBillDtlIDs(mdoc.getSrcPOBillDtlID() + "");
	    		  migoPara.setMovementTypeID(mtByR02.getR02MoveTypeOIDBySourceOID(mdoc.getMoveTypeID()));
	    		  migoPara.setR02SourceMoveTypeID(mdoc.getMoveTypeID());
	    		  migoPara.setSearchBillID(mdoc.getSrcPOBillID());
	    		  // 标记源头的收货组件，以获取实际的收货单位
	    		  migoPara.setGRBillDtlID(mdoc.getOID());
	    		  // 获取一些必要的信息
	    		  head.setMovementTypeID(migoPara.getMovementTypeID());
	    		  // The first document that yields rows becomes dt. Rows from later documents are
	    		  // appended to it.
	    		  if(dt==null || dt.size()==0){
	    			  dt = this.dispatchReceipt(migoPara, "R01", head.getIsSuggestZeroLines());
	    			  for(int i=0; i<dt.size(); i++){	 
	    				  // Keep only the row that matches this material document on both
	    				  // GR_BillDtlID and its source PO line. The i-- revisits the row that
	    				  // shifts into the deleted index.
	    				  if(!mdoc.getOID().equals(dt.getLong(i, "GR_BillDtlID"))
	    				  ){
	    					  dt.delete(i--);
	    				  }else if(!mdoc.getSrcPOBillDtlID().equals(dt.getLong(i, "PO_BillDtlID"))){
	    					  dt.delete(i--);
	    				  }else{
		    				  // Quantity, unit and storage location come from the material
		    				  // document being reversed, not from the suggested receipt line.
		    				  dt.setNumeric(i, "Focus_Quantity",mdoc.getBusinessQuantity());
		    				  dt.setLong(i, "UnitID",mdoc.getBusinessUnitID());
		    				  dt.setLong(i, "StorageLocationID",mdoc.getStorageLocationID());
		    				  //--------------------------------
		    		    	  //冲销凭证时,把要需要冲销的凭证作为收货单对象
							    Long GRBillDtlOID = dt.getLong(i, "GR_BillDtlID");
							    EMM_MaterialDocument baseGR = EMM_MaterialDocument.load(this.getMidContext(), GRBillDtlOID);
								// A receipt created from a reversal points back to the preceding
								// material document, so the GR references are redirected there.
								if(baseGR.getIsFromReverse() == 1){//转储后收货
								  dt.setLong(i, "GR_BillID", baseGR.getPreMSEGBillID());
								  dt.setLong(i, "GR_BillDtlID", baseGR.getPreMSEGBillDtlID());
								}
	    				  }
	    			  }
	    		  }else{
	    			  // Same row filter as above, applied to a fresh table whose rows are then
	    			  // appended to dt.
	    			  DataTable dt2 = this.dispatchReceipt(migoPara, "R01", head.getIsSuggestZeroLines());
	    			  for(int i=0; i<dt2.size(); i++){
	    				  if(!mdoc.getOID().equals(dt2.getLong(i, "GR_BillDtlID"))
	    				    ){
		    					  dt2.delete(i--);
		    			  }else if(!mdoc.getSrcPOBillDtlID().equals(dt2.getLong(i, "PO_BillDtlID"))){
		    				  dt2.delete(i--);
		    			  }else{
		    				  dt2.setNumeric(i, "Focus_Quantity",mdoc.getBusinessQuantity());
		    				  dt2.setLong(i, "UnitID",mdoc.getBusinessUnitID());
		    				  dt2.setLong(i, "StorageLocationID",mdoc.getStorageLocationID());
		    				  //--------------------------------
		    		    	  //冲销凭证时,把要需要冲销的凭证作为收货单对象
							    Long GRBillDtlOID = dt2.getLong(i, "GR_BillDtlID");
							    EMM_MaterialDocument baseGR = EMM_MaterialDocument.load(this.getMidContext(), GRBillDtlOID);
								if(baseGR.getIsFromReverse() == 1){//转储后收货
								  dt2.setLong(i, "GR_BillID", baseGR.getPreMSEGBillID());
								  dt2.setLong(i, "GR_BillDtlID", baseGR.getPreMSEGBillDtlID());
								}
		    			  }
	    			  }
	    			  if(dt2.size() > 0){
	    				  DataTableUtil.appendAll(dt2, dt);
	    			  }
	    		  }
    		  }
    	  }
      }else{
		 dt = this.dispatchReceipt(migoPara, head.getReferenceDocument(), head.getIsSuggestZeroLines());
      }
		return dt;
	}

	/**
	 * MIGO：读取各种收货单据行信息
	 */
	private DataTable dispatchReceipt(MigoPara para, String documentType,
			int isSuggestZeroLines) throws Throwable {
		return this.dispatchGoodsReceiptService(para, documentType,
				isSuggestZeroLines, true);
	}

	/**
	 * MIGO：读取各种收货单据行信息
	 * isConvertMove1to2 为 true 时，移动类型105/124 的行扣除质检尚未处理的数量
	 */
	public DataTable dispatchGoodsReceiptService(MigoPara migoPara,
			String documentType, int isSuggestZeroLines, boolean isConvertMove1to2)
			throws Throwable {
		DataTable dt = null;
		MoveType moveTypeInfo = null;
		String moveTypeInnerCode = null;

		// A movement type ID of 0 or less leaves moveTypeInfo and moveTypeInnerCode null.
		if (migoPara.getMovementTypeID() > 0L) {
			moveTypeInfo = MoveType.load(getMidContext(), migoPara.getMovementTypeID());
			moveTypeInnerCode = moveTypeInfo.getMoveTypeInnerCode();
		}

		// The support check uses the movement type code. All branching below uses the inner code.
		if ((moveTypeInfo != null) && (!isSupportedMoveType(moveTypeInfo.getCode())))
		{
			throw new Exception("不支持的操作!");
		}
		// Multi-style mode with no detail IDs returns null before any post-processing.
		if ((migoPara.isMultiStyle())
				&& (migoPara.getSearchBillBillDtlIDs().length() == 0)) {
			return null;
		}

		// Sets the mapping key. 105/109/122/124 share one key. 101/103/107 use the inbound
		// delivery key only for R04. The R05 branch overrides the key again.
		if (moveTypeInnerCode != null) {
			if (((moveTypeInnerCode.equalsIgnoreCase("105"))
					|| (moveTypeInnerCode.equalsIgnoreCase("109"))
					|| (moveTypeInnerCode.equalsIgnoreCase("122")) || (moveTypeInnerCode
						.equalsIgnoreCase("124"))))
				migoPara.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt105_109_122_124");
			else if ((documentType.equalsIgnoreCase("R04"))
					&& (((moveTypeInnerCode.equalsIgnoreCase("101"))
						|| (moveTypeInnerCode.equalsIgnoreCase("103")) || (moveTypeInnerCode
						.equalsIgnoreCase("107"))))){
				migoPara.setMapKey("MM_InboundDelivery2MM_GoodsReceipt101_103_107");
			}else{
				migoPara.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt");
			}
		}
		//是不是单据价格
		boolean isListedPrice = true;
		if (migoPara.getTransEvent().equalsIgnoreCase("A01")) {//货物移动-根据采购订单收货
			if (migoPara.getReferenceDocument().equalsIgnoreCase("R01")) {//根据采购订单收货		
				EMM_PurchaseOrderHead purchaseOrderHead = null;
				EMM_DocumentTypes documnetType = null;

				if (!migoPara.isMultiStyle()) {
					purchaseOrderHead = EMM_PurchaseOrderHead.load(getMidContext(),
					migoPara.getSearchBillID());

					// The purchase order must be in the BPM status that MM_PurchaseOrder treats as
					// valid.
					int purchaseOrderHeadFormState = BPMUtil
					.getFormValidStatus(this._context.getMetaFactory(), "MM_PurchaseOrder");

					if (purchaseOrderHead.getStatus() != purchaseOrderHeadFormState){
						 throw new Exception("采购订单未达到有效状态，还不能执行");
					}

					Long documentTypeID = purchaseOrderHead.getDocumentTypeID();
					documnetType = EMM_DocumentTypes.load(getMidContext(), documentTypeID);
				}

				// Skipped only for a single order whose document type control is "T" and whose
				// STOType is 3 or 4. Those orders use the batch path below, which accepts only 101
				// and 122.
				if ((migoPara.isMultiStyle())
					|| (!documnetType.getControl().equalsIgnoreCase("T"))
					|| ((purchaseOrderHead.getSTOType() != 3) && (purchaseOrderHead
					.getSTOType() != 4))) {
					if ((migoPara.isMultiStyle())
					|| (documnetType.getControl().equalsIgnoreCase("_"))
					|| (purchaseOrderHead.getSTOType() == 4)) {
							if ((moveTypeInnerCode.equalsIgnoreCase("101"))
								|| (moveTypeInnerCode.equalsIgnoreCase("103"))
								|| (moveTypeInnerCode.equalsIgnoreCase("107"))) {
									dt = prepareReceiptItems(this.loadPurchaseOrderItems(migoPara, false ,moveTypeInnerCode));
							} else if ((moveTypeInnerCode.equalsIgnoreCase("105"))
									|| (moveTypeInnerCode.equalsIgnoreCase("109"))) {
							dt = fillConfirmDtlID(loadGoodsReceiptItems(migoPara));
						} else if (moveTypeInnerCode.equalsIgnoreCase("122")) {
							dt = fillConfirmDtlID(loadGoodsReceiptData(migoPara));
						} else {
							if (!moveTypeInnerCode.equalsIgnoreCase("124")){
								throw new Exception("不支持的移动类型!");
							}
							dt = loadGoodsReceiptReturnItems(migoPara);
						}
					}
					else{
						throw new Exception("不支持的订单类型");
					}
				} else {
					if (moveTypeInnerCode.equalsIgnoreCase("101")) {
						dt = prepareReceiptItems(this.loadPurchaseOrderItemsWithBatch(migoPara,
								purchaseOrderHead.getSTOType()));
					} else {
						if (moveTypeInnerCode.equalsIgnoreCase("122")) {
							dt = fillConfirmDtlID(loadGoodsReceiptData(migoPara));
						} else {
							throw new Exception("不支持的移动类型!");
						}
					}
				}
			} else if (migoPara.getReferenceDocument().equalsIgnoreCase("R04")) {//采购收货拆单入库交货单
				if (((moveTypeInnerCode.equalsIgnoreCase("101")) || (moveTypeInnerCode
								.equalsIgnoreCase("103")))
								|| (moveTypeInnerCode.equalsIgnoreCase("107"))) {
								dt = prepareReceiptItems(this.loadInboundDeliveryItems(migoPara,false,moveTypeInnerCode));
				}else if (moveTypeInnerCode.equalsIgnoreCase("105")
									|| moveTypeInnerCode.equalsIgnoreCase("109")) {
								dt = fillConfirmDtlID(loadInboundDeliveryGoodsReceiptItems(migoPara));
				} else if (moveTypeInnerCode.equalsIgnoreCase("122")) {
						dt = fillConfirmDtlID(loadInboundDeliveryReturnData(migoPara));
				}else if (moveTypeInnerCode.equalsIgnoreCase("124")) {
					dt = fillConfirmDtlID(loadInboundDeliveryGRData(migoPara));
					}
				else {
						throw new Exception("不支持的移动类型!");
				}
			} else if (migoPara.getReferenceDocument().equalsIgnoreCase("R05")) {
				String searchBillIDs = "";
				// A search bill ID of 0 means the comma-separated list from getSearchBillIDs is
				// used instead.
				if (migoPara.getSearchBillID().equals(0L)) {
						searchBillIDs = migoPara.getSearchBillIDs();
				} else {
						searchBillIDs = migoPara.getSearchBillID().toString();
				}

				String[] ids = searchBillIDs.split(",");
				for (String id : ids) {
						SD_OutboundDelivery oOutbound = SD_OutboundDelivery.load(getMidContext(), Long.parseLong(id));
						String sOutBoundNo = oOutbound.getDocumentNumber();
						if (oOutbound.getIsSTO() == 0) {
							throw new UserException(-1, "交货 " + sOutBoundNo + " 的收货不可能(非库存转储交货单)");
						}

						if (oOutbound.getIsAuto2MSEG() == 0) {
							throw new UserException(-1, "交货 " + sOutBoundNo + " 的收货不可能(未过账)");
						}

						// The movement type of the delivery's first detail line decides.
						// Deliveries of type 645 are rejected.
						Long outboundMoveTypeID = ((ESD_OutboundDeliveryDtl) oOutbound.esd_outboundDeliveryDtls().get(0)).getMoveTypeID();
						MoveType outboundMoveTypeInfo = MoveType.load(getMidContext(), outboundMoveTypeID);
						String outboundMoveTypeCode = outboundMoveTypeInfo.getMoveTypeInnerCode();
						if (outboundMoveTypeCode.equalsIgnoreCase("645")) {
							throw new Exception("不允许的操作!");
						}
						
						if (moveTypeInnerCode.equalsIgnoreCase("101") 
								|| moveTypeInnerCode.equalsIgnoreCase("103") 
								|| moveTypeInnerCode.equalsIgnoreCase("107")){
							migoPara.setMapKey("SD_OutboundDelivery2MM_GoodsReceipt101_103_107");
							dt = loadOutboundDeliveryData(migoPara, sOutBoundNo, moveTypeInnerCode);
						}
						else if (moveTypeInnerCode.equalsIgnoreCase("105")
								|| moveTypeInnerCode.equalsIgnoreCase("109")) {
							dt = loadOutboundDeliveryReceiptItems(migoPara, sOutBoundNo);
						}
						else if (moveTypeInnerCode.equalsIgnoreCase("122")) {
							throw new Exception("不允许针对外向交货单进行退货处理!");
						}
						else if (moveTypeInnerCode.equalsIgnoreCase("124")) {
							dt = loadOutboundDeliveryReturnItems(migoPara);
						}
						else {
							throw new Exception("不支持的移动类型!");
						}
						fillOutboundDeliveryInfo(dt,oOutbound);
				}
			} else {
				throw new Exception("不支持的参考凭证");
			}
		} else if (migoPara.getTransEvent().equalsIgnoreCase("A02")) {//货物移动-根据凭证冲销
			if (migoPara.getReferenceDocument().equalsIgnoreCase("R02")) {
				migoPara.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt105_109_122_124");
				
				// get(0) throws IndexOutOfBoundsException when the searched bill has no material
				// documents.
				Long moveTypeID = ((EMM_MaterialDocument) EMM_MaterialDocument
				.loader(getMidContext()).SOID(migoPara.getSearchBillID())
				.loadList().get(0)).getMoveTypeID();
				String moveTypeCode = EMM_MoveType.loader(getMidContext()).SOID(
				moveTypeID).load().getCode();
				if ((moveTypeCode.equalsIgnoreCase("101"))
				|| (moveTypeCode.equalsIgnoreCase("103"))
				|| (moveTypeCode.equalsIgnoreCase("105"))
				|| (moveTypeCode.equalsIgnoreCase("107"))
				|| (moveTypeCode.equalsIgnoreCase("109"))
				|| (moveTypeCode.equalsIgnoreCase("122")))
				{
					dt = loadMaterialDocumentData(migoPara);
				} else{
					throw new Exception("参考凭证中的移动类型不能转换");
				}
			} else{
					throw new Exception("不支持的凭证类型");
			}
		} else if (migoPara.getTransEvent().equalsIgnoreCase("A05")) {//货物移动-根据凭证收货(转移)
			if (migoPara.getReferenceDocument().equalsIgnoreCase("R02")) {
				migoPara.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt105_109_122_124");
				Long moveTypeID = ((EMM_MaterialDocument) EMM_MaterialDocument
					.loader(getMidContext()).SOID(migoPara.getSearchBillID())
					.loadList().get(0)).getMoveTypeID();
				String moveTypeCode = EMM_MoveType.loader(getMidContext()).SOID(
					moveTypeID).load().getCode();
				// A05 accepts only 103 and 107. A02 above also accepts 101, 105, 109 and 122.
				if ((moveTypeCode.equalsIgnoreCase("103"))
				|| (moveTypeCode.equalsIgnoreCase("107"))) {
				dt = loadMaterialDocumentData(migoPara);
				} else {
				throw new Exception("参考凭证中的移动类型不能转换");
				}
			} else {
				throw new Exception("不支持的凭证类型");
			}
		}else if (migoPara.getTransEvent().equalsIgnoreCase("A11")) {//货物移动-根据合同收货
			//是否是非单据价格
			isListedPrice = false;
			if (migoPara.getReferenceDocument().equalsIgnoreCase("R01")) {
				dt = prepareReceiptItems(this.loadPurchaseOrderUnionData(migoPara));
				processAgreementItems(dt);
			}else {
				throw new Exception("不支持的参考凭证");
			}
		}else {
			throw new Exception("不支持交易、事件 " + migoPara.getTransEvent());
		}
		// Post-processing order: drop STO rows, fill location and batch, fill account assignment
		// and special identity (both receive the same map), clamp quantities, then drop "D" item
		// categories.
		filterByMoveType(dt, moveTypeInnerCode);
		fillStorageLocationAndBatchCode(dt);

		Map<Long, MM_PurchaseOrder> submap = new HashMap<Long, MM_PurchaseOrder>();
		fillAccountAssignment(dt, submap);
		fillSpecialIdentity(dt, submap);
		clampFocusQuantity(dt, isSuggestZeroLines, isListedPrice);
		removeDeletionItemCategories(dt);

		// Continues only for inner code 105 or 124 with isConvertMove1to2 set. dispatchReceipt
		// always passes true.
		if (((moveTypeInnerCode == null) || (!moveTypeInnerCode.equalsIgnoreCase("105"))
				&& (!moveTypeInnerCode.equalsIgnoreCase("124")))
				|| (!isConvertMove1to2))
		{
			return dt;
		}

		for (int i = 0; i < dt.size(); ++i) {
			Long GRBillDtlOID = dt.getLong(i, "GR_BillDtlID");

			EMM_QualityManageDtl baseQM = EMM_QualityManageDtl.loader(getMidContext())
			.MSEGOID(GRBillDtlOID).loadFirst();
			if (baseQM != null) {
				//扣除质检尚未处理的数量
				BigDecimal focusNum = dt.getNumeric(i, "Focus_Quantity");
				// Quantity still held by quality inspection. Example: 100 received, 30 handled as
				// qualified and 10 as unqualified gives 60 held. A focus of 80 becomes 20, and a
				// focus of 60 or less removes the row.
				BigDecimal qualityLock = baseQM.getBusinessQuantity()
				.subtract(baseQM.getQualifiedDealNum())
				.subtract(baseQM.getUnqualifiedDealNum());
				if (focusNum.compareTo(qualityLock) <= 0) {
					dt.delete(i--);
				} else{
					dt.setNumeric(i, "Focus_Quantity", focusNum
						.subtract(qualityLock));
				}
			}

		}
		return dt;
		}

    /**
     * Runs the post-processing on a caller-supplied table. Zero-quantity rows are always removed
     * here, and no quality deduction is applied.
     */
    public DataTable dispatchGoodsReceiptServiceForQuality(Long moveTypeID,DataTable dt) throws Throwable {
		MoveType moveTypeInfo = MoveType.load(getMidContext(), moveTypeID);
		String moveTypeInnerCode = moveTypeInfo.getMoveTypeInnerCode();
		if (!isSupportedMoveType(moveTypeInfo.getCode())) {
			throw new Exception("不支持的操作!");
		}
		filterByMoveType(dt, moveTypeInnerCode);
		fillStorageLocationAndBatchCode(dt);

		Map<Long, MM_PurchaseOrder> submap = new HashMap<Long, MM_PurchaseOrder>();
		fillAccountAssignment(dt, submap);
		fillSpecialIdentity(dt, submap);
		clampFocusQuantity(dt, 0, true);
		//删除明细
		removeDeletionItemCategories(dt);

		return dt;
  }

	/**
	 * Removes STOType 4 rows for 103 and 107. For 101, it removes non-return rows whose outbound
	 * delivery is not auto-posted or whose OverPushSTOPostingQuantity is 0 or less.
	 */
	private void filterByMoveType(DataTable dt, String moveTypeInnerCode) throws Throwable {
		dt.beforeFirst();

		// The bound is re-read after each delete, and m-- revisits the shifted row.
		for (int m = 0; m <= dt.size() - 1; ++m) {
			int stoType = dt.getInt(m, "STOType");
			int isReturnItem = dt.getInt(m, "IsReturnItem");
			BigDecimal outbdPostingQty = dt.getNumeric(m,
					"OverPushSTOPostingQuantity");
			Long outboundDeliveryBillID = dt.getLong(m,
					"OutboundDeliveryBillID");

			ESD_OutboundDeliveryHead outboundDeliveryHead = null;
			if (outboundDeliveryBillID > 0L)
				outboundDeliveryHead = ESD_OutboundDeliveryHead.load(getMidContext(),
						outboundDeliveryBillID);
			if ((stoType == 4) && ((moveTypeInnerCode.equalsIgnoreCase("103")) ||
					(moveTypeInnerCode.equalsIgnoreCase("107")) || ((isReturnItem == 0) && (moveTypeInnerCode
							.equalsIgnoreCase("101")) && ((((outboundDeliveryHead != null) && (outboundDeliveryHead
									.getIsAuto2MSEG() == 0))) || (outbdPostingQty.compareTo(BigDecimal.ZERO) <= 0)))))
				dt.delete(m--);
		}
	}

	/**
	 * Raises negative Focus_Quantity to zero. Zero rows are deleted only when isListedPrice is
	 * true and eSuggestZeroLines is 0. Rows with a null quantity are left untouched.
	 */
	private void clampFocusQuantity(DataTable dt, int eSuggestZeroLines,
			boolean isListedPrice) throws Throwable {
		// Walking backwards means a delete never shifts a row that has not been visited yet.
		for (int i = dt.size() - 1; i >= 0; --i) {
			if (dt.getNumeric(i, "Focus_Quantity") == null) {
				continue;
			}

			if (dt.getNumeric(i, "Focus_Quantity").compareTo(BigDecimal.ZERO) < 0) {
				dt.setNumeric(i, "Focus_Quantity", BigDecimal.ZERO);
			}

			if (((!isListedPrice)) || (eSuggestZeroLines != 0)
					|| (dt.getNumeric(i, "Focus_Quantity").compareTo(BigDecimal.ZERO) != 0))
				continue;
			dt.delete(i);
		}
	}

	/**
	 * 102, 121 and 161 pass this check, but dispatchGoodsReceiptService still rejects any inner
	 * code that has no branch of its own.
	 */
	private boolean isSupportedMoveType(String moveTypeCode) {
		return (moveTypeCode.equalsIgnoreCase("101"))
				|| (moveTypeCode.equalsIgnoreCase("102"))
				|| (moveTypeCode.equalsIgnoreCase("103"))
				|| (moveTypeCode.equalsIgnoreCase("105"))
				|| (moveTypeCode.equalsIgnoreCase("107"))
				|| (moveTypeCode.equalsIgnoreCase("109"))
				|| (moveTypeCode.equalsIgnoreCase("122"))
				|| (moveTypeCode.equalsIgnoreCase("124"))
				|| (moveTypeCode.equalsIgnoreCase("121"))
				|| (moveTypeCode.equalsIgnoreCase("161"));
	}

	private void removeDeletionItemCategories(DataTable dt) throws Throwable {
		for (int i = dt.size() - 1; i >= 0; --i) {
			Long itemCategoryID = dt.getLong(i, "ItemCategoryID");
			// Rows with no item category (ID 0 or less) are kept. Only the category with code "D"
			// is removed.
			if ((itemCategoryID.longValue() <= 0L)
					|| (!MM_ItemCategories.load(getMidContext(), itemCategoryID).getCode()
							.equalsIgnoreCase("D")))
				continue;
			dt.delete(i);
		}
	}
}
