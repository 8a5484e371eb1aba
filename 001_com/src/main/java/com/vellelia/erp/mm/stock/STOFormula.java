/*
 * Formula helpers for stock transport orders between plants. Some fill or check purchase order
 * fields: the supplying plant's customer and sales area, the delivery type, the vendor-plant
 * assignment and the first delivery date. Others turn purchase orders into outbound deliveries:
 * they build a delivery on the "MM_PurchaseOrder2SD_OutboundDelivery_mid" mapping, mark it as STO,
 * register a goods-issue callback and then a billing callback, save it, and release business locks
 * in a finally block. Most lookups read the document or entity of the current context, and several
 * getters call their matching check first and return 0 when it fails.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.basis.dictionary.MaterialFormula;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EMM_AssignDlTpCheckingRule;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ShippingData4Plants;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_ScheduleLineCategories;
import com.vellelia.erp.billentity.V_Vendor;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractEntityCallback;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.messagelog.MessageLogAction;
import com.vellelia.erp.messagelog.MessageLogData;
import com.vellelia.erp.sd.function.CopyControlFormula;
import com.vellelia.erp.sd.function.ItemCategoryFormula;
import com.vellelia.erp.sd.push.IWFMidMapCreator;
import com.vellelia.erp.sd.push.OutboundDeliveryWFMidMapCreator;
import com.vellelia.erp.sd.push.ProcessGoodsIssue;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 调拨相关公式定义
 */
public class STOFormula extends EntityContextAction{

	public STOFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}
	
	/**
	 * 
	 * 功能描述：根据行项目类别和物料参数文件确定的MRP类型查找计划行类别,检查该计划行类别是否属于移动类型645/675,即是否为PG&I
	 *
	 * @throws Throwable
	 */
	public boolean isOneStepAndPGI(Long OutDeliveryDivID) throws Throwable	{
		// The delivery line is taken from the outbound delivery parsed from the current context,
		// so that context must hold a delivery. From it the MRP type (plant and material), then
		// the default schedule line category (item category and MRP type), then its move type are
		// resolved in turn.
		ESD_OutboundDeliveryDtl outDeliveryDtl = SD_OutboundDelivery.parseEntity(getMidContext()).esd_outboundDeliveryDtl(OutDeliveryDivID);
		ItemCategoryFormula itemCategoryFormula = new ItemCategoryFormula(getMidContext());
		MaterialFormula materialFormula = new MaterialFormula(getMidContext());
		Long MRPTypeID = materialFormula.getMRPTypeID(outDeliveryDtl.getPlantID(), outDeliveryDtl.getMaterialID());
		Long ScheduleLineCategoryID = itemCategoryFormula
				.getDefaultScheduleLineCategory(outDeliveryDtl.getItemCategoryID(), MRPTypeID);
		SD_ScheduleLineCategories scheduleLineCategories = SD_ScheduleLineCategories
				.load(getMidContext(), ScheduleLineCategoryID);
		// A schedule line category whose move type ID is 0 or less counts as not one-step, so no
		// move type is loaded.
		if (scheduleLineCategories.getMoveTypeID() <= 0)
			return false;
		MoveType moveType = MoveType.load(getMidContext(), scheduleLineCategories.getMoveTypeID());
		// Only the move type's inner code decides, compared without regard to case; any code other
		// than "645" or "675" gives false.
		return moveType.getMoveTypeInnerCode().equalsIgnoreCase("645")
				|| moveType.getMoveTypeInnerCode().equalsIgnoreCase("675") ? true : false;
	}
	/**
	 * 功能描述：推送导STO的条件
	 * @throws Throwable
     */
	public boolean pushCondition4STO(Long PurchaseOrderDtlID) throws Throwable{
		// An ID of 0 or below means there is no line to push.
		if (PurchaseOrderDtlID <= 0)
			return false;
		EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(getMidContext(), PurchaseOrderDtlID);
		// All five sales and shipping IDs must be above 0; a line missing only its shipping point
		// returns false.
		return ((purchaseOrderDtl.getSaleOrganizationID() > 0)&&(purchaseOrderDtl.getDistributionChannelID() > 0 )&&
				(purchaseOrderDtl.getDivisionID()>0)&&(purchaseOrderDtl.getDeliveryTypeID()>0)&&(purchaseOrderDtl.getShippingPointID()>0));
	}
	
	/**
	 * 
	 * 功能描述：批处理生成外向交货单
	 * 
	 * @throws Throwable
	 */
	public void batchCreateOutboundDelivery(String PurchaseOrderIDs) throws Throwable	{
		// Blank or null input creates nothing.
		if(StringUtil.isBlankOrNull(PurchaseOrderIDs)) {
			return ;
		}
		else {
			// Orders are processed one at a time in list order; an exception from one order stops
			// the ones after it.
			String[] IDArray = StringUtil.split(PurchaseOrderIDs, ",");
			for (String PurchaseOrderID : IDArray) {
				Long APurchaseOrderID = TypeConvertor.toLong(PurchaseOrderID);
				createOutboundDelivery(APurchaseOrderID);
			}
		}
	}
	
	/**
	 * 
	 * 功能描述：生成外向交货单
	 * 
	 * @throws Throwable
	 */
	public void createOutboundDelivery(Long purchaseOrderId) throws Throwable {
		
		// The copy control check uses only the delivery type of the first purchase order line
		// (index 0), not each line's own type.
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(getMidContext(), purchaseOrderId);
		CopyControlFormula copyControlFormula = new CopyControlFormula(getMidContext());
		//验证复制控制
		copyControlFormula.checkCopyControl4PurchaseOrder(purchaseOrder.valueListLong("DeliveryTypeID").get(0));		
		IWFMidMapCreator midMapCreator = new OutboundDeliveryWFMidMapCreator(this, purchaseOrder,"MM_PurchaseOrder2SD_OutboundDelivery_mid");
		SD_OutboundDelivery outboundDelivery = (SD_OutboundDelivery)midMapCreator.createBill();
		try {
			// IsSTO is set on the new delivery before the callbacks run and before the save.
			outboundDelivery.setIsSTO(1);
			// Callbacks run in the order they are registered: goods issue first, then the
			// billing-status pass.
			midMapCreator.doCallback(new ProcessGoodsIssue(this));
			//设置计费状态为A
			midMapCreator.doCallback(new AbstractEntityCallback(this) {
				// Each delivery line gets both billing statuses "A". Its source purchase order
				// line is reloaded by source bill and line IDs, and a free-of-charge line (IsFree
				// == 1) is marked "_" for billing relevance.
				public void process(AbstractBillEntity sourceBill) throws Throwable {
					List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = ((SD_OutboundDelivery) sourceBill).esd_outboundDeliveryDtls();
					for (ESD_OutboundDeliveryDtl outboundDeliveryDtl : outboundDeliveryDtls) {
						outboundDeliveryDtl.setBillingStatus("A");
						outboundDeliveryDtl.setIVBillingStatus("A");
						EMM_PurchaseOrderDtl PurchaseOrderDtl = MM_PurchaseOrder.load(STOFormula.this.getMidContext(), outboundDeliveryDtl.getSrcPOBillID()).emm_purchaseOrderDtl(outboundDeliveryDtl.getSrcPOBillDtlID());
						if(PurchaseOrderDtl.getIsFree() == 1) {
							outboundDeliveryDtl.setRelevantForBilling("_");
						}
					}
				}
			});
			midMapCreator.saveBill("Macro_MidSave()");
		} catch (Exception e) {
			throw e;
		}
		finally {
			// Locks on the new delivery's context are released in finally, so they are freed
			// whether the save succeeded or threw.
			new BusinessLockManagement(outboundDelivery.document.getContext()).unLock();
		}
	}
	
	/**
	 * 
	 * 功能描述：批量处理采购订单调拨字段，生成外向交货单
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String batchCreateOutboundDeliveryBydtl(String PurchaseOrder,String PurchaseOrderDtl,int IssignDtl) throws Throwable	{
	    // A blank selection or a lone "0" stops the batch with a user error before anything is
	    // loaded.
	    if(StringUtil.isBlankOrStrNull(PurchaseOrder) || PurchaseOrder.equals("0")) {
	        throw new UserException(-1, "选择要处理的采购订单");
	    }
        String[] IDArray = StringUtil.split(PurchaseOrder, ",");
        // hm maps a grouping key to two comma-joined strings, [order IDs, line OIDs]. Each entry
        // later becomes one outbound delivery.
        HashMap<String, String[]> hm =new HashMap<String, String[]>();
        MessageLogData MessageData = new MessageLogData();
        // The message log is opened once; each created delivery adds one task line to it.
        MessageData.newMessageLogDtl(_context, "VR", "547");
        for (String PurchaseOrderID : IDArray) {
        	Long APurchaseOrderID = TypeConvertor.toLong(PurchaseOrderID);
        	List<EMM_PurchaseOrderDtl> dtlList = EMM_PurchaseOrderDtl.loader(getMidContext()).SOID(APurchaseOrderID).loadList();
        	for(EMM_PurchaseOrderDtl dtl:dtlList) {
        		// Lines already flagged as final delivery are skipped, as are partly delivered
        		// lines (PartDelivery == 1) whose over-pushed STO quantity is above zero.
        		if(dtl.getIsFinalDelivery() != 1 ) 
        		{
        			if(dtl.getOverPushSTOQuantity().compareTo(new BigDecimal(0)) == 1 &&
        					dtl.getPartDelivery() == 1) {
        				continue;
        			}else {
        				String OID = TypeConvertor.toString(dtl.getOID());
        				String SOID = PurchaseOrderID;
        				String DtlOid = OID;
		        		// IssignDtl 1 takes every remaining line. With 2, a line is taken only
		        		// when its OID is found by a text search in the PurchaseOrderDtl string,
		        		// not by exact ID comparison. Any other value takes no line.
		        		if(IssignDtl == 1 || (IssignDtl == 2 && PurchaseOrderDtl.indexOf(OID) >= 0)) {
			        		// Lines with equal delivery type, shipping point, customer, sales
			        		// organization, channel and division share a key, for example
			        		// "5-7-9-1-2-3", and so end up in one delivery.
			        		String Key = String.format("%s-%s-%s-%s-%s-%s", dtl.getDeliveryTypeID(),dtl.getShippingPointID(),
			        				dtl.getCustomerID(),dtl.getSaleOrganizationID(),dtl.getDistributionChannelID(),dtl.getDivisionID());
			        		if(hm.containsKey(Key)) {
			        			if(hm.get(Key)[0].indexOf(PurchaseOrderID) < 0) {
			        				SOID =  hm.get(Key)[0] + "," + PurchaseOrderID;
			        			}
				        		DtlOid = hm.get(Key)[1] + "," + OID;
				        		hm.remove(Key);
			        		}
			        		// A new key starts with just this order and line; an existing key is
			        		// replaced by its extended strings.
			        		hm.put(Key, new String[] { SOID, DtlOid });
		        		}
        			}
        		}
        	}
        }
        for(String[] Value : hm.values()) {
        	// A source document is built with parameterized IN lists of the group's order SOIDs
        	// and line OIDs, so only the grouped lines feed the delivery.
        	RichDocument document = DocumentFunctionUtil.createDocumentByFilter(_context,
        			"MM_PurchaseOrder2SD_OutboundDelivery_mid",
        			new SqlString().append("SOID IN(",SqlStringUtil.genMultiParameters(Value[0]),")"),
        			new SqlString().append("OID IN(",SqlStringUtil.genMultiParameters(Value[1]),")"),null);
        	MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseDocument(document);
        	// The creator works on a new action over the built document's context, not on this
        	// formula's context.
        	IWFMidMapCreator midMapCreator = new OutboundDeliveryWFMidMapCreator(new EntityContextAction(document.getContext()), purchaseOrder,"MM_PurchaseOrder2SD_OutboundDelivery_mid");
        	SD_OutboundDelivery outboundDelivery = (SD_OutboundDelivery)midMapCreator.createBill();
        	try {
        		outboundDelivery.setIsSTO(1);
        		midMapCreator.doCallback(new ProcessGoodsIssue(this));
        		//设置计费状态为A
        		midMapCreator.doCallback(new AbstractEntityCallback(this) {
					public void process(AbstractBillEntity sourceBill) throws Throwable {
        				List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = ((SD_OutboundDelivery) sourceBill).esd_outboundDeliveryDtls();
        				for (ESD_OutboundDeliveryDtl outboundDeliveryDtl : outboundDeliveryDtls) {
        					outboundDeliveryDtl.setBillingStatus("A");
        					outboundDeliveryDtl.setIVBillingStatus("A");
        					// Here the order is loaded through the callback's own action context.
        					// Free lines, return-to-vendor lines and all lines of orders with
        					// STOType 4 are marked "_" for billing relevance.
        					MM_PurchaseOrder tmpPO = MM_PurchaseOrder.load(action.getMidContext(), outboundDeliveryDtl.getSrcPOBillID());
        					EMM_PurchaseOrderDtl purchaseOrderDtl = tmpPO.emm_purchaseOrderDtl(outboundDeliveryDtl.getSrcPOBillDtlID());
        					if(purchaseOrderDtl.getIsFree() == 1 
        							|| purchaseOrderDtl.getIsReturnToVendor() == 1
        							|| tmpPO.getSTOType() == 4) {
        						outboundDeliveryDtl.setRelevantForBilling("_");
        					}
        				}
        			}
        		});
        		midMapCreator.saveBill("Macro_MidSave()");
        		//增加消息日志
        		String text =  purchaseOrder.getDocumentNumber() + " 采购订单 生成的外向交货单为 " + outboundDelivery.getDocumentNumber();
        		MessageData.newMessageLogDtlTask(_context, text);
        	} 
			catch (Exception e) {
        		throw e;
        	}
        	finally {
        		new BusinessLockManagement(outboundDelivery.document.getContext()).unLock();
        	}
        }
        
        // Only after all deliveries are created is each selected order reloaded. Every line with
        // PartDelivery == 1 gets IsFinalDelivery = 1, including lines that were skipped or not
        // selected. Each order is saved one by one, as dealFinalDelivery does.
        for (String PurchaseOrderID : IDArray) {
        	MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(getMidContext(), Long.valueOf(PurchaseOrderID));
        	List<EMM_PurchaseOrderDtl> dtlList = purchaseOrder.emm_purchaseOrderDtls();
        	for(EMM_PurchaseOrderDtl dtl:dtlList) {
        		if(dtl.getPartDelivery() == 1) {
        			dtl.setIsFinalDelivery(1);
        		}
        	}
        	save(purchaseOrder);
        }
        // The returned text is built from all task lines gathered in the loop above.
        return new MessageLogAction(_context).genMessageText(MessageData);
	}
	
	/**
	 * 功能描述：补货工厂的顾客
	 */
	public Long getCustomer4STO(Long supplyPalntID) throws Throwable
	{
		// The result is 0 whenever checkCustomer4STO fails: a zero plant, STOType below 4, no
		// supplying plant on the order, or no shipping data for the plant.
		if(!this.checkCustomer4STO(supplyPalntID)) {
			return 0l;
		}
		EMM_ShippingData4Plants plants = EMM_ShippingData4Plants.loader(this.getMidContext())
				.PlantID(supplyPalntID)
				.load();
		// Shipping data exists but names no customer, so a user error shows the plant code for
		// correction.
		if(plants.getCustomerNumberofPlantID() <= 0) {
			BK_Plant plant = BK_Plant.load(getMidContext(),supplyPalntID);
			throw new UserException(-1, "顾客不存在（请修改在工厂 "+plant.getCode()+" 中的输入）");
		}
		return plants.getCustomerNumberofPlantID();
	}
	 
	 /**
	  * 功能描述：检查顾客是否允许修改
	  */
	 public boolean checkCustomer4STO(Long supplyPlantID) throws Throwable
	 {
		 // The purchase order is read as an entity from the current context, so this check depends
		 // on the open order, not only on the argument.
		 if(supplyPlantID.longValue() == 0) {
			 return false;
		 }
		 MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		 // Only STOType 4 or higher lets the customer be changed.
		 if (purchaseOrder.getSTOType() < 4) {
			 return false;
		 }
		 if(purchaseOrder.getSupplyingPlantID() <= 0 || supplyPlantID <= 0) {
			 return false;
		 }
		 EMM_ShippingData4Plants plants = EMM_ShippingData4Plants.loader(getMidContext())
				 .PlantID(supplyPlantID)
				 .load();
		 // True only when the plant has a shipping data record.
		 return plants != null;
	 }
	 
	 /**
	  * 功能描述：从供应工厂的配送数据获取该工厂的销售组织/部门/分销渠道:SaleArea=1/2/3
	  * @throws Throwable 
	  */
	 public Long getSaleArea4STO(Long supplyPalntID,int SaleArea) throws Throwable
	{
		 // Without shipping data for the plant the result is 0, not an error.
		 if(!this.checkSaleArea4STO(supplyPalntID)) {
			 return 0l;
		 }
		EMM_ShippingData4Plants plants = EMM_ShippingData4Plants.loader(this.getMidContext())
				.PlantID(supplyPalntID)
				.load();
		// All three values must be set even when only one is requested; otherwise a user error
		// names the plant code.
		if(plants.getSaleOrganizationID() <= 0
				|| plants.getDistributionChannelID() <= 0
				|| plants.getDivisionID() <= 0) {
			BK_Plant plant = BK_Plant.load(getMidContext(),supplyPalntID);
			throw new UserException(-1, "请维护供应工厂 "+plant.getCode()+" 中的销售组织/部门/分销渠道");
		}
		// SaleArea selects the field: 1 for sales organization, 2 for distribution channel, 3 for
		// division. Any other value throws a plain Exception.
		if (SaleArea == 1)
			return plants.getSaleOrganizationID();
		else if (SaleArea == 2)
			return plants.getDistributionChannelID();
		else if (SaleArea == 3)
			return plants.getDivisionID();
		else
			throw new Exception();
		
	}
	 
	/**
	 * 功能描述：检查供应工厂的销售组织是否为空
	 */
	public boolean checkSaleArea4STO(Long supplyPlantID) throws Throwable
	{
		// IDs of 0 or below are rejected before any load.
		if(supplyPlantID <= 0)
			return false;
		EMM_ShippingData4Plants plants = EMM_ShippingData4Plants.loader(getMidContext()).PlantID(supplyPlantID).load();
		return plants != null;
	}
	
	 /**
	  * 功能描述：获取交货类型
	  */
	 public Long getDeliveryType4STO(Long PODocTypeID ,Long PlantID ,Long SupplyPlantID,boolean isReturn) throws Throwable
	 {
		 // The result stays 0 when any ID is 0 or below or the check fails. A rule found but
		 // yielding no type raises a user error with the code of the plant passed as PlantID and
		 // the code of the document type.
		 Long DelType = 0l;
		 if(PODocTypeID <= 0 || PlantID <= 0|| SupplyPlantID <=0)
			 return DelType;
		 if (!this.checkDeliveryType4STO(PODocTypeID, PlantID, SupplyPlantID, isReturn)) {
			 return DelType;
		 }
		 DelType = findDeliveryTypeByRule(PODocTypeID,PlantID,SupplyPlantID,isReturn);
		 if(DelType <= 0){
			EMM_DocumentTypes doctypes = EMM_DocumentTypes.load(getMidContext(),PODocTypeID);
			BK_Plant plant = BK_Plant.load(getMidContext(),PlantID);
			throw new UserException(-1, "供应工厂 "+plant.getCode()+" 和凭证类型 "+doctypes.getCode()+" 没有定义供货类型");
		}
		return DelType;
	 }
	 
	 /**
	  * The rule is keyed by purchasing document type and SalePlantID only; without a rule the
	  * result is 0.
	  */
	 private Long findDeliveryTypeByRule(Long PODocTypeID ,Long SalePlantID ,Long SupplyPlantID,boolean isReturn) throws Throwable
	 {
		 Long DelType = 0l;
	 	 EMM_AssignDlTpCheckingRule src = EMM_AssignDlTpCheckingRule
	 			 .loader(getMidContext())
	 			 .PurchasingDocumentTypeID(PODocTypeID)
	 			 .PlantID(SalePlantID)
	 			 .load();
	 	 if (src == null)
	 		 return DelType;
	
		 // For returns the stock-return delivery type is read through a second lookup on the same
		 // keys that uses loadNotNull.
		 if (isReturn) {
			 return EMM_AssignDlTpCheckingRule
					 .loader(getMidContext())
					 .PurchasingDocumentTypeID(PODocTypeID)
					 .PlantID(SalePlantID)
					 .loadNotNull()
					 .getStockReturnDeliveryTypeID();
		} else {
			// Otherwise the base delivery type is used. It is replaced by DeliveryTypeID1 when
			// both plants share a company code, or by DeliveryTypeID2 when they differ, but only
			// if that replacement is above 0. With the same company code and DeliveryTypeID1 = 0,
			// the base type stays.
			DelType = src.getDeliveryTypeID();
			BK_Plant PlantID = BK_Plant.load(getMidContext(), SalePlantID);
			BK_Plant PlantID1 = BK_Plant.load(getMidContext(), SupplyPlantID);

			if (PlantID.getCompanyCodeID().equals(PlantID1.getCompanyCodeID())) {
				if (src.getDeliveryTypeID1() > 0)
					DelType = src.getDeliveryTypeID1();
			} else {
				if (src.getDeliveryTypeID2() > 0)
					DelType = src.getDeliveryTypeID2();
			}
		 }
		 return DelType;
	 }
	 
	 /**
	  * 功能描述：检查交货类型是否允许修改
	  */
	 public boolean checkDeliveryType4STO(Long PODocTypeID ,Long SalePlantID ,Long SupplyPlantID,boolean isReturn) throws Throwable
	 {
		// A missing document type or receiving plant gives false. For returns the answer comes
		// from a loadNotNull lookup; otherwise it is true exactly when a rule exists.
		if (PODocTypeID <= 0 || SalePlantID <= 0)
			return false;
		EMM_AssignDlTpCheckingRule src = EMM_AssignDlTpCheckingRule
				.loader(getMidContext())
				.PurchasingDocumentTypeID(PODocTypeID)
				.PlantID(SalePlantID)
				.load();
		if (isReturn) {
			return EMM_AssignDlTpCheckingRule
					.loader(getMidContext())
					.PurchasingDocumentTypeID(PODocTypeID)
					.PlantID(SalePlantID)
					.loadNotNull() != null;
		} else {
			return src != null;
		}
	 }
	 
	 public Long getPlant4STO(Long VendorOID) throws Throwable {
	        // Returns the vendor's plant, or 0 when the ID is 0 or below or no vendor matches.
	        if (VendorOID <= 0)
	            return 0l;
	        BK_Vendor vendor = BK_Vendor.loader(this.getMidContext())
	                                     .OID(VendorOID)
	                                     .load();
	        if (vendor != null)
	            return vendor.getPlantID();
	        return 0l;
	    }
	    
	    /**
	     * 检查供应商和工厂是否已经存在了“指派”关系
	     * @throws Throwable
	     */
	    @FunctionSetValue
	    public String checkVendorAssignmentPlant() throws Throwable {
	        // The result is an empty string when the head PlantID is missing, no vendor has that
	        // plant, or the plant's vendor is this vendor. Otherwise it is a message naming the
	        // plant and the other vendor.
	        V_Vendor Vendor = V_Vendor.parseEntity(this.getMidContext());
	        Object oPlantID = getDocument().getHeadFieldValue("PlantID");
	        Vendor.getPlantID();
	        
	        Long plantId = TypeConvertor.toLong(getDocument().getHeadFieldValue("PlantID"));
	        if (plantId <= 0) {
	            return "";
	        }
	        BK_Vendor vendor = BK_Vendor.loader(getMidContext()).PlantID(plantId).load();
	        if (vendor == null) {
	            return "";
	        } else if (Vendor.getID().equals(vendor.getOID())) {
	            return "";
	        } else {
	            BK_Plant plant = BK_Plant.load(getMidContext(), plantId);
	            return "工厂 " + plant.getCode() + " 已经指派给供应商 " + vendor.getCode();
	        }
	    }
	    
	    /**
	     * 初始化“首次交货日期”字段
	     * @throws Throwable
	     */
	    public void getFirstDeliveryDate() throws Throwable
		{
			MM_PurchaseOrder PurchaseOrder = MM_PurchaseOrder.parseDocument(getDocument());
			// The starting value is kept when the table has no lines or every DeliveryDate is
			// larger; otherwise it ends at the smallest DeliveryDate.
			Long firstDlvDate = 99991231l;
			DataTable dt = PurchaseOrder.getDataTable("EMM_PurchaseOrderDtl");
			for (int i = 0; i < dt.size(); i ++)
			{
				if (dt.getLong(i, "DeliveryDate") <= firstDlvDate)
				{
					firstDlvDate = dt.getLong(i, "DeliveryDate");
				}
			}
			PurchaseOrder.setFirstDeliveryDate(firstDlvDate);
		}
		
	    public void dealFinalDelivery(String PurchaseOrderIDs) throws Throwable{
	    	// Each ID is parsed with Long.valueOf, so a non-numeric entry throws before its order
	    	// is loaded. Only lines with PartDelivery == 1 get IsFinalDelivery = 1, and each order
	    	// is saved on its own.
	    	String[] IDArray = StringUtil.split(PurchaseOrderIDs, ",");
	    	for (String PurchaseOrderID : IDArray) {
	    		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(getMidContext(), Long.valueOf(PurchaseOrderID));
	    		List<EMM_PurchaseOrderDtl> dtlList = purchaseOrder.emm_purchaseOrderDtls();
	        	for(EMM_PurchaseOrderDtl dtl:dtlList) {
	        		if(dtl.getPartDelivery() == 1) {
	        			dtl.setIsFinalDelivery(1);
	        		}
	        	}
	        	save(purchaseOrder);
	        }
	    	
	    }
	    
}
