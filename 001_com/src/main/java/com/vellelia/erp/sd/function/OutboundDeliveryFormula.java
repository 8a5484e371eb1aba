package com.vellelia.erp.sd.function;

import com.vellelia.erp.basis.dictionary.MaterialFormula;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_AssDocTypeOneStepUnderTol;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PartnerSchemasDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.ESD_AssignScheduleLineCate;
import com.vellelia.erp.billentity.ESD_CreateBillingDocument;
import com.vellelia.erp.billentity.ESD_Customer_Partner;
import com.vellelia.erp.billentity.ESD_DeliveryBillingType;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.ESD_SalePartnersHead;
import com.vellelia.erp.billentity.ESD_SalePartnersItem;
import com.vellelia.erp.billentity.ESD_SalesDocumentTypes;
import com.vellelia.erp.billentity.ESD_SalesOrgInternalCustomer;
import com.vellelia.erp.billentity.ESD_ScheduleLineCategories;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_StockDetermineStrategy;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_CopyControl4Deliveries;
import com.vellelia.erp.billentity.SD_CreateBillingDocument;
import com.vellelia.erp.billentity.SD_CreateOutboundDelivery;
import com.vellelia.erp.billentity.SD_DeliveryBillingType;
import com.vellelia.erp.billentity.SD_ItemCategories;
import com.vellelia.erp.billentity.SD_ItemCategories4Deliveries;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PickedPostingConsole;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesDocumentTypes;
import com.vellelia.erp.billentity.SD_ScheduleLineCategories;
import com.vellelia.erp.billentity.Table0_SD_PickedPostingConsole;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.masterdata.PartnersFormula;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.purchase.ProfitCenterFormula;
import com.vellelia.erp.mm.stock.Formula;
import com.vellelia.erp.mm.stock.MaterialStorageWrapper;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.mm.stock.StockDetermination;
import com.vellelia.erp.sd.packing.PackageFormula;
import com.vellelia.erp.wmsintegration.WMSIntegrationFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Each instance is bound to the RichDocumentContext passed to the constructor, and the methods
 * without an entity argument act on the document currently held in that context.
 */
public class OutboundDeliveryFormula extends EntityContextAction {
	public OutboundDeliveryFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 外向交货单保存并过帐发货的保存公式
	 */
	public static String getOutboundDeliveryPostFormula(RichDocumentContext context) {
		// The result is evaluated as a save formula; it sets the _GoodsIssue parameter to true
		// before running MMConstant.MidSaveFormula, and that parameter is the only difference from
		// the plain save formula returned below.
		return "SetPara('_GoodsIssue', true);" + MMConstant.MidSaveFormula;
	}

	/**
	 * 外向交货单只保存的保存公式
	 */
	public static String getOutboundDeliveryOnlySaveFormula(RichDocumentContext context) {
		return MMConstant.MidSaveFormula;
	}

	/**
	 * 取交货单行的来源行项目号：来源销售订单行优先，其次来源采购订单行，都没有时为0
	 */
	public int getSaleOrderRowIndexByOID(Long srcSaleOrderDtlOID, Long srcPurchaseOrderDtlOID) throws Throwable {
		// The source sales order row takes priority over the source purchase order row, and each
		// is loaded from the database to read its Sequence; for example (0, 55) loads purchase
		// order row 55 and returns its sequence, while (0, 0) returns 0.
		if (srcSaleOrderDtlOID > 0) {
			return ESD_SaleOrderDtl.load(_context, srcSaleOrderDtlOID).getSequence();
		}
		if (srcPurchaseOrderDtlOID > 0) {
			return EMM_PurchaseOrderDtl.load(_context, srcPurchaseOrderDtlOID).getSequence();
		}
		return 0;
	}
	/**
	 * 刷新单据头各状态
	 * 
	 * @throws Throwable
	 */
	public void refreshHeadStatus() throws Throwable {
		// This overload parses the delivery from the context's current document, so it sees
		// unsaved edits on the form.
		refreshHeadStatus(SD_OutboundDelivery.parseEntity(this._context));
	}
	/**
	 * 刷新单据头各状态
	 * 
	 * @param entity
	 * @throws Throwable
	 */
	public void refreshHeadStatus(SD_OutboundDelivery entity)
			throws Throwable {
		// DeliveryStatus需要最先计算
		refreshDeliveryStatus(entity);

		// Picking, billing and package head statuses are reduced from row columns, so the row
		// statuses must already be set (for example by processItemStatus) before this runs.
		refreshHeadPickingStatus(entity);

		refreshHeadBillingStatus(entity);
		
		// 包装状态
		refreshHeadPackageStatus(entity);

		// 波次执行状态
		refreshHeadWMStatus(entity);
	}
	
	/**
	 * 刷新头拣货状态
	 * @param delivery
	 * @throws Throwable 
	 */
	public void refreshHeadPickingStatus(SD_OutboundDelivery delivery)
			throws Throwable {
		if (delivery == null)
			return;

		// The whole row table is handed to SaleOrderFormula.calcStringStatusByDataTable, which
		// reduces the PickingStatus column of every row to one head value.
		DataTable table = delivery
				.getDataTable("ESD_OutboundDeliveryDtl");
		String pickingStatus = SaleOrderFormula.calcStringStatusByDataTable(table,
				"PickingStatus");
		delivery.setHeadPickingStatus(pickingStatus);		
	}
	
	/**
	 * 刷新头开票状态
	 * @param delivery
	 * @throws Throwable 
	 */
	public void refreshHeadBillingStatus(SD_OutboundDelivery delivery)
			throws Throwable {
		if (delivery == null)
			return;

		DataTable table = delivery
				.getDataTable("ESD_OutboundDeliveryDtl");
		
		//对外开票状态
		String billingStatus = SaleOrderFormula.calcStringStatusByDataTable(table,
				"BillingStatus");
		delivery.setHeadBillingStatus(billingStatus);
		
		//内部开票状态
		billingStatus = SaleOrderFormula.calcStringStatusByDataTable(table,
				"IVBillingStatus");
		delivery.setHeadIVBillingStatus(billingStatus);		
	}
	
	/**
	 * 刷新交货单状态
	 * @throws Throwable 
	 */
	public void refreshDeliveryStatus() throws Throwable
	{
		refreshDeliveryStatus(SD_OutboundDelivery.parseEntity(this._context));
	}
	
	/**
	 * 刷新交货单状态
	 * @param delivery
	 * @throws Throwable 
	 */
	public void refreshDeliveryStatus(SD_OutboundDelivery delivery) throws Throwable
	{
		if (delivery == null)
			return;

		// The delivery status carries no partial state: a delivery whose IsAuto2MSEG flag is 1
		// gets "C" on the head and on every row, any other value gives "A".
		String deliveryStatus = delivery.getIsAuto2MSEG()==1 ? "C" : "A";
		
		// Every row is overwritten with the same value, so a row-level delivery status set
		// elsewhere does not survive this call.
		for (ESD_OutboundDeliveryDtl dtlEntity : delivery
				.esd_outboundDeliveryDtls()) {
			dtlEntity.setDeliveryStatus(deliveryStatus);
		}
		delivery.setHeadDeliveryStatus(deliveryStatus);		
	}
	
	/**
	 * 刷新包装状态
	 * @param delivery
	 * @throws Throwable 
	 */
	public void refreshHeadPackageStatus(SD_OutboundDelivery delivery)
			throws Throwable {
		if (delivery == null)
			return;

		DataTable table = delivery
				.getDataTable("ESD_OutboundDeliveryDtl");
		// Reduces the PackageStatus column of all rows the same way as the picking status above.
		String status = SaleOrderFormula.calcStringStatusByDataTable(table,
				"PackageStatus");
		delivery.setHeadPackageStatus(status);		
	}
	
	/**
	 * 刷新波次状态
	 * @param delivery
	 * @throws Throwable 
	 */
	public void refreshHeadWMStatus(SD_OutboundDelivery delivery)
			throws Throwable {
		if (delivery == null)
			return;

		DataTable table = delivery
				.getDataTable("ESD_OutboundDeliveryDtl");
		String status = SaleOrderFormula.calcStringStatusByDataTable(table,
				"WMStatus");
		// The head has no wave status field; HeadPackageStatus is left to refreshHeadPackageStatus.
	}
	
	/**
	 * 刷新明细行状态
	 * @param oid
	 * @throws Throwable 
	 */
	@FunctionSetValue
	public void processItemStatus(Long oid)
			throws Throwable {
		// Form-bound entry point; it parses the current document and delegates to the overload
		// below.
		processItemStatus(oid, SD_OutboundDelivery.parseEntity(this._context));
	}
	
	public void processItemStatus(Long oid, SD_OutboundDelivery deliveryEntity)
			throws Throwable {
		// Only picking and package statuses are recomputed here; billing status has its own method
		// (processBillingStatus4Item) and is not touched, and the head is refreshed afterwards so
		// it reflects the new row values.
		if (oid > 0 && deliveryEntity != null) {
			processPickingStatusStatus4Item(oid, deliveryEntity);
			processPackageStatusStatus4Item(oid, deliveryEntity);
			
			//处理后自动刷新单据头
			refreshHeadStatus(deliveryEntity);
		}
	}
	
	/**
	 * 处理拣货\提货数量状态
	 * @param oid
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void processPickingStatusStatus4Item(Long oid) throws Throwable {
		processPickingStatusStatus4Item(oid, SD_OutboundDelivery.parseEntity(_context));
	}
	
	public void processPickingStatusStatus4Item(Long oid,
			SD_OutboundDelivery deliveryEntity) throws Throwable {
		if (oid > 0 && deliveryEntity != null) {
			// The row is looked up by OID inside the given delivery entity, not loaded from the
			// database.
			ESD_OutboundDeliveryDtl dtlEntity = deliveryEntity
					.esd_outboundDeliveryDtl(oid);

			// A row without an item category keeps whatever picking status it already has, because
			// the method returns before assigning one.
			if(dtlEntity.getItemCategoryID()<=0)
			{
				return;
			}
	
			// 默认为：_
			String pickingStatus = "_";
	
			ItemCategoryFormula itemCategoryFormula = new ItemCategoryFormula(this._context);
			// 仅相关才进行处理
			if (itemCategoryFormula.pickedQuantityCellEnabledWhen(dtlEntity.getItemCategoryID())) {
				// Picked 0 gives "A", picked equal to the business quantity gives "C", anything
				// else gives "B"; for business quantity 10, picked 4 gives "B", 10 gives "C" and
				// 12 (over-picked) also gives "B".
				if (dtlEntity.getPickedQuantity().compareTo(
						BigDecimal.ZERO) == 0) {
					pickingStatus = "A";
				} else if (dtlEntity.getPickedQuantity().compareTo(
						dtlEntity.getBusinessQuantity()) == 0) {
					pickingStatus = "C";
				} else {
					pickingStatus = "B";
				}
			}
	
			dtlEntity.setPickingStatus(pickingStatus);
		}
	}
	
	/**
	 * 处理包装状态
	 * @param oid
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void processPackageStatusStatus4Item(Long oid) throws Throwable {
		processPackageStatusStatus4Item(oid, SD_OutboundDelivery.parseEntity(_context));
	}
	
	public void processPackageStatusStatus4Item(Long oid, SD_OutboundDelivery deliveryEntity) throws Throwable {
		if (oid > 0 && deliveryEntity != null) {
			ESD_OutboundDeliveryDtl dtlEntity = deliveryEntity
					.esd_outboundDeliveryDtl(oid);

			if(dtlEntity.getItemCategoryID()<=0)
			{
				return;
			}
	
			// 默认包装状态取项目类别的设置
			String packageStatus = new PackageFormula(this._context).getDefaultPackageStatus(dtlEntity.getItemCategoryID());
			// A positive pack quantity equal to the business quantity gives "C", any other
			// positive amount gives "B"; with business quantity 10, pack 10 gives "C", pack 3
			// gives "B" and pack 0 keeps the category default.
			if(dtlEntity.getPackQuantity().compareTo(BigDecimal.ZERO)>0)
			{
				if(dtlEntity.getPackQuantity().compareTo(dtlEntity.getBusinessQuantity()) == 0)
					packageStatus = "C";
				else
					packageStatus = "B";
			}
			dtlEntity.setPackageStatus(packageStatus);
		}
	}
	
	/**
	 * 处理行开票状态
	 * @param oid
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void processBillingStatus4Item(Long oid) throws Throwable {
		processBillingStatus4Item(oid, SD_OutboundDelivery.parseEntity(_context));
	}
	
	public void processBillingStatus4Item(Long oid,
			SD_OutboundDelivery deliveryEntity) throws Throwable {
		if (oid > 0 && deliveryEntity != null) {
			ESD_OutboundDeliveryDtl dtlEntity = deliveryEntity
					.esd_outboundDeliveryDtl(oid);

			if(dtlEntity.getItemCategoryID()<=0)
			{
				return;
			}
	
			// 默认为：_
			String billingStatus = "_";
			String IVBillingStatus = "_";
	
			// 仅相关才进行处理
			if (!dtlEntity.getRelevantForBilling().equalsIgnoreCase("_")) 
			{
				//对外开票
				BigDecimal billingQty = dtlEntity.getOverPushIncQty().subtract(dtlEntity.getOverPushIncQtyReverse());
				if (billingQty.compareTo(BigDecimal.ZERO) == 0) 
				{
					billingStatus = "A";
				} 
				else if (billingQty.subtract(dtlEntity.getBusinessQuantity()).compareTo(BigDecimal.ZERO) >= 0) 
				{
					billingStatus = "C";
				} 
				else 
				{
					billingStatus = "B";
				}
				
				//内部开票
				billingQty = dtlEntity.getOverPushIncQtyInter().subtract(dtlEntity.getOverPushIncQtyInterReverse());
				if (billingQty.compareTo(BigDecimal.ZERO) == 0) 
				{
					IVBillingStatus = "A";
				} 
				else if (billingQty.subtract(dtlEntity.getBusinessQuantity()).compareTo(BigDecimal.ZERO) >= 0) 
				{
					IVBillingStatus = "C";
				} 
				else 
				{
					IVBillingStatus = "B";
				}
			}
	
			dtlEntity.setBillingStatus(billingStatus);
			dtlEntity.setIVBillingStatus(IVBillingStatus);
		}
	}
	
	/**
	 * 判断单据是否有开票
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public boolean chekckBillHaveBilling() throws Throwable {
		// Reads the delivery from the current form document rather than from the database.
		return chekckBillHaveBilling(SD_OutboundDelivery.parseDocument(getDocument()));
	}

	
	/**
	 * 判断单据是否有开票
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean chekckBillHaveBilling(SD_OutboundDelivery saleOrderEntity) throws Throwable {
		if (saleOrderEntity == null)
			return false;

		// Returns true as soon as either the external or the internal head billing status is "B"
		// or "C", compared without regard to case; only when both are something else (such as "A"
		// or "_") does it return false.
		if ((!saleOrderEntity.getHeadBillingStatus()
				.equalsIgnoreCase("B"))
				&& (!saleOrderEntity.getHeadBillingStatus().equalsIgnoreCase(
						"C"))
				&& (!saleOrderEntity.getHeadIVBillingStatus()
						.equalsIgnoreCase("B"))
				&& (!saleOrderEntity.getHeadIVBillingStatus()
						.equalsIgnoreCase("C"))) 
		{
			return false;
		}

		return true;
	}
	
	/**
	 * 校验所有明细行的波次状态一致
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void allDetailHasSameStatus() throws Throwable
	{		
		WMSIntegrationFormula wmsIF = new WMSIntegrationFormula(this._context);
		// The consistency check applies only when WMS integration is activated; otherwise any mix
		// of row statuses is accepted.
		if(!wmsIF.activateWMS())
		{
			return;
		}

		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = deliveryEntity.esd_outboundDeliveryDtls();
		if (dtlList != null && dtlList.size() > 0)
		{
			// The first row's WMStatus is the reference, compared case-insensitively with every
			// row; the first mismatch throws, and an empty row list passes.
			String status = dtlList.get(0).getWMStatus();
			for(ESD_OutboundDeliveryDtl dtlEntity : dtlList)
			{
				if(status.equalsIgnoreCase(dtlEntity.getWMStatus()))
				{
					continue;
				}
				throw new Exception("单据明细行和WMS相关性不一致，需要拆分单据！");
			}
		}
	}
	
	/**
	 * 计算超交量
	 * @return
	 * @throws Throwable
	 */
	private BigDecimal calcOverPushDeltaQuantity(ESD_OutboundDeliveryDtl dtlEntity, boolean isReverse) throws Throwable
	{
		
		// Positions the row table on this row's bookmark so that getState and getOriginalObject
		// below read this row; this moves the table's current position, which is why
		// feedBackOverPushSTOQuantity saves and restores it.
		DataTable table = dtlEntity.rst;
		table.setBookmark(dtlEntity.getBookMark());
		
		// The original value is the quantity before the current edits; a new row (state 1) had no
		// earlier quantity, so its before value is treated as 0.
		BigDecimal businessQuantityBefor = TypeConvertor.toBigDecimal(table.getOriginalObject("BusinessQuantity"));
		// 行状态：1新增，2修改，3删除
		if(table.getState() == 1)
		{
			businessQuantityBefor = BigDecimal.ZERO;

		}
		BigDecimal businessQuantityAfter = dtlEntity.getBusinessQuantity();
		BigDecimal deltaQuantity = BigDecimal.ZERO;
		// New and modified rows contribute after minus before, a deleted row (state 3) contributes
		// minus its quantity, and an unchanged row contributes 0; a row changed from 10 to 7 gives
		// -3, a new row of 5 gives +5 and a deleted row of 4 gives -4.
		if((table.getState() == 1) || (table.getState() == 2))
		{
			deltaQuantity = businessQuantityAfter.subtract(businessQuantityBefor);
		}
		else if(table.getState() == 3)
		{
			deltaQuantity = businessQuantityAfter.negate();
		}
		
		// 冲销情况进行处理
		if (isReverse) 
		{
			// In reversal mode the edit state is ignored and the whole current quantity is
			// removed, so a row of 6 always yields -6.
			deltaQuantity = businessQuantityAfter.negate();
		}
		
		if(deltaQuantity.compareTo(BigDecimal.ZERO)==0)
		{
			return deltaQuantity;
		}
	        
		return deltaQuantity;
	}
		
	/**
	 * 回填采购订单超交量
	 * @param isReverse
	 * @throws Throwable
	 */
	public void feedBackOverPushSTOQuantity(boolean isReverse) throws Throwable
	{
		// The filter and cursor position are saved here because the loop below changes them, and
		// they are restored at the end so the form keeps its view.
		DataTable dataTable = this.getDocument().getDataTable("ESD_OutboundDeliveryDtl");
		String filter = dataTable.getFilter();
		int pos = dataTable.getPos();

		// 如果不是冲销，清除过滤
		if (!isReverse) 
		{
			// When not reversing, the filter is cleared and reapplied before the rows are read;
			// during reversal the current filter stays in force.
			dataTable.setFilter("");
			dataTable.filter();
		}
			
		dataTable.first();
		List<ESD_OutboundDeliveryDtl> dtlList = ESD_OutboundDeliveryDtl
				.parseRowset(dataTable);
		for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) 
		{
			Long purchaseOrderID = dtlEntity.getSrcPOBillID();
			Long purchaseOrderDtlID = dtlEntity.getSrcPOBillDtlID();

			// Only rows that reference both a purchase order header and row, and whose FilterSign
			// is 1 or 3, feed back to the purchase order.
			if (purchaseOrderID<=0 || purchaseOrderDtlID<=0 || (!(dtlEntity.getFilterSign()==1 || dtlEntity.getFilterSign()==3)))
			{
				continue;
			}
			
			// Each qualifying row loads its purchase order afresh and saves it right after adding
			// its delta, so OverPushSTOQuantity is updated row by row.
			MM_PurchaseOrder purchaseEntity = MM_PurchaseOrder.load(_context, purchaseOrderID);
			EMM_PurchaseOrderDtl purchaseItemEntity = purchaseEntity
					.emm_purchaseOrderDtl(purchaseOrderDtlID);

			BigDecimal diffQty = calcOverPushDeltaQuantity(dtlEntity, isReverse);
			// 如果无变化不需要进行处理
			if (diffQty.compareTo(BigDecimal.ZERO) == 0)
			{
				continue;
			}
			// Adds the signed delta from calcOverPushDeltaQuantity; an existing 20 with a delta of
			// -3 becomes 17.
			purchaseItemEntity.setOverPushSTOQuantity(purchaseItemEntity.getOverPushSTOQuantity().add(diffQty));
			
			directSave(purchaseEntity);
		}
		
		// A null filter is restored as an empty string before filtering again and returning to the
		// saved position.
		dataTable.setFilter(filter == null ? "" : filter);
		dataTable.filter();
		dataTable.setPos(pos);
	}
	
	/**
	 * 回填 超交货基本数量 OverPushOutbdQty
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void feedBackOverPushOutboundBaseQuantity(boolean isReverse) throws Throwable	{
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = deliveryEntity.esd_outboundDeliveryDtls();
		
		// Each row of the current delivery is fed back separately, so one sales order may be
		// loaded and saved once per referencing row.
		for (ESD_OutboundDeliveryDtl dtl : dtlList) {
			feedBackSaleOrderItem(dtl, isReverse);
		}
	}

	private void feedBackSaleOrderItem(ESD_OutboundDeliveryDtl dtlEntity, boolean isReverse) throws Throwable
	{

		Long salesOrderID = dtlEntity.getSrcSaleOrderBillID();
		Long salesOrderItemID = dtlEntity.getSrcSaleOrderBillDtlID();
		
		// Rows without a source sales order header and row are ignored.
		if (salesOrderID<=0 || salesOrderItemID<=0)
		{
			return;
		}
		
		// The same FilterSign rule as for purchase orders applies: only values 1 and 3 are fed
		// back.
		if (!(dtlEntity.getFilterSign()==1 || dtlEntity.getFilterSign()==3))
		{
			return;
		}

		SD_SaleOrder salesOrderEntity = SD_SaleOrder.load(_context, salesOrderID);

		ESD_SaleOrderDtl salesOrderItemEntity = salesOrderEntity
				.esd_saleOrderDtl(salesOrderItemID);
		
		BigDecimal diffQty = calcOverPushDeltaQuantity(dtlEntity, isReverse);
		if (diffQty.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		
		// The signed delta is added to the order row's OverPushOutbdQty, and processItemStatus
		// then recomputes that row's status from the new cumulative value before the order is
		// saved.
		salesOrderItemEntity.setOverPushOutbdQty(salesOrderItemEntity.getOverPushOutbdQty().add(diffQty));

		SaleOrderFormula orderFormula = new SaleOrderFormula(this._context);
		orderFormula.processItemStatus(salesOrderItemEntity.getOID(), salesOrderEntity);

		// Saved immediately, so a later call that loads this order, such as
		// feedBackScheduleLineQuantity, reads the updated OverPushOutbdQty.
		directSave(salesOrderEntity);
	}
	
	/**
	 * 回填计划行交货量
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void feedBackScheduledLines(boolean isReverse) throws Throwable	{
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = deliveryEntity.esd_outboundDeliveryDtls();
		
		for (ESD_OutboundDeliveryDtl dtl : dtlList) {
			feedBackScheduleLineQuantity(dtl, isReverse);
		}
	}
		
	private void feedBackScheduleLineQuantity(ESD_OutboundDeliveryDtl dtlEntity,boolean isReverse) throws Throwable 
	{

		Long salesOrderID = dtlEntity.getSrcSaleOrderBillID();
		Long salesOrderItemID = dtlEntity.getSrcSaleOrderBillDtlID();
		
		if (salesOrderID<=0 || salesOrderItemID<=0)
		{
			return;
		}
		
		if (!(dtlEntity.getFilterSign()==1 || dtlEntity.getFilterSign()==3))
		{
            return;
		}
				
		SD_SaleOrder salesOrderEntity = SD_SaleOrder.load(_context, salesOrderID);

		// Schedule lines are selected by POID, the sales order row they belong to.
		List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineList = salesOrderEntity.esd_saleOrder_ScheduleLineDtls("POID", salesOrderItemID);
		// A referenced sales order row without any schedule line is treated as an error.
		if (scheduleLineList == null || scheduleLineList.size() == 0)
		{
			throw new Exception("应该不会有这样的数据吧!");
		} 
		else 
		{		
	
			// The delta only decides whether anything changed; the redistribution below uses the
			// order row's cumulative OverPushOutbdQty, not the delta.
			BigDecimal diffQty = calcOverPushDeltaQuantity(dtlEntity, isReverse);

			if (diffQty.compareTo(BigDecimal.ZERO) == 0)
				return;
			
			//先把各行置0，重新分配
			for (ESD_SaleOrder_ScheduleLineDtl scheduleLineEntity : scheduleLineList)
			{
				// All lines are zeroed first because the cumulative quantity is spread from
				// scratch rather than adjusted by the delta.
				scheduleLineEntity.setDeliveredQuantity(BigDecimal.ZERO);
			}

			// Distinct delivery dates are collected with indexOf and sorted ascending; lines
			// sharing a date are filled in list order within that date.
			List<Long> deliveryDateList = new ArrayList<Long>();
			for (ESD_SaleOrder_ScheduleLineDtl scheduleLineEntity : scheduleLineList)
			{
					Long deliveryDate = scheduleLineEntity.getDeliveryDate();
					if(deliveryDateList.indexOf(deliveryDate)==-1)
					{
						deliveryDateList.add(deliveryDate);
					}
			}
			
			//排序
			Collections.sort(deliveryDateList);
			
			// 销售订单行累计交货量
			ESD_SaleOrderDtl salesOrderItemEntity = salesOrderEntity.esd_saleOrderDtl(salesOrderItemID);	
			// The cumulative delivered quantity is read from the order as saved, so
			// feedBackSaleOrderItem must have run and saved first for the new total to be
			// distributed.
			BigDecimal delivedQty = salesOrderItemEntity.getOverPushOutbdQty();

			for(int i=0;i<deliveryDateList.size();i++)
			{
					for (ESD_SaleOrder_ScheduleLineDtl scheduleLineEntity : scheduleLineList)
					{
						if(scheduleLineEntity.getDeliveryDate().equals(deliveryDateList.get(i)))
						{
							// Each line takes the smaller of its confirmed quantity and what
							// remains; with confirmed 5 on the earlier date and 8 on the later
							// date, a total of 10 gives 5 and 5.
							if(delivedQty.compareTo(scheduleLineEntity.getConfirmedQuantity())>=0)
							{
								scheduleLineEntity.setDeliveredQuantity(scheduleLineEntity.getConfirmedQuantity());
								delivedQty = delivedQty.subtract(scheduleLineEntity.getConfirmedQuantity());
							}
							else
							{
								scheduleLineEntity.setDeliveredQuantity(delivedQty);
								delivedQty = BigDecimal.ZERO;
							}
						}	
					}
			} 
			
			//剩余的交货量全部记到最后一个计划行
			if (delivedQty.compareTo(BigDecimal.ZERO) > 0) 
			{
				// Any quantity beyond all confirmed quantities is added to the last line in list
				// order, not necessarily the one with the latest date; with confirmed 5 and 8 and
				// a total of 15, the last line ends at 8 + 2 = 10.
				ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl2 = scheduleLineList
						.get(scheduleLineList.size() - 1);
				scheduleLineDtl2.setDeliveredQuantity(scheduleLineDtl2
						.getDeliveredQuantity().add(delivedQty));
			}
			
			directSave(salesOrderEntity);
		}

	}
	
	/**
	 * 参考订单行生成交货单时，获取默认的计划行类别。
	 * @return
	 * @throws Throwable 
	 */
	public Long getDefaultScheduleLineCategory(Long itemCategoryID, Long mrpTypeID) throws Throwable
	{
		Long result = 0L;
		if(itemCategoryID <= 0)
		{
			return result;
		}		
		
        // Only the assignment flagged IsDefault 1 for this item category and MRP type is used;
        // when none exists, or the item category is not positive, the result is 0.
        ESD_AssignScheduleLineCate assignEntity = ESD_AssignScheduleLineCate.loader(this._context)
        		.SD_ItemCategoriesID(itemCategoryID)
        		.PP_MRPTypeID(mrpTypeID)
        		.IsDefault(1)
        		.load();
        
        if(assignEntity == null)
        {
      	  return result;
        }
        
        result = assignEntity.getSD_ScheduleLineCategoriesID();
        
		return result;
	}
	
	//非商品交货类型或退货，创建物料凭证明细
	private void createDocumentForMoveType(SD_OutboundDelivery saleDelivery,
			ESD_OutboundDeliveryDtl outboundDeliveryDtl,
			MM_MSEG entityMSEG) throws Throwable {
		// Builds a companion material document row, flagged XAuto 1, for the move type codes
		// dispatched from createMaterialDocumentItem.
		EMM_MaterialDocument dtlEntity = entityMSEG.newEMM_MaterialDocument();		
		dtlEntity.setXAuto(1);
		
		Long moveTypeID = outboundDeliveryDtl.getMoveTypeID();
		String moveTypeInnerCode = MoveType.load(this._context, moveTypeID).getMoveTypeInnerCode();
		
		// Codes 641, 647, 671 and 677 get IsMBSTHide 0 and every other code gets 1; 647 and 677
		// are additionally marked IsNoStock 1.
		if (moveTypeInnerCode.equals("641") ||
				moveTypeInnerCode.equals("647") ||
				moveTypeInnerCode.equals("671") ||
				moveTypeInnerCode.equals("677")
				)
		{
			dtlEntity.setIsMBSTHide(0);
		}
		else
		{
			dtlEntity.setIsMBSTHide(1);
		}
		
		if (moveTypeInnerCode.equals("647") ||
			moveTypeInnerCode.equals("677"))
		{
			dtlEntity.setIsNoStock(1);
		}

		// The sequence is the number of material document rows the MSEG holds at this point.
		dtlEntity.setSequence(entityMSEG.emm_materialDocuments().size());
		dtlEntity.setMaterialID(outboundDeliveryDtl.getMaterialID());
		// The direction is the opposite of the delivery row's, so a delivery row with direction -1
		// produces a companion row with direction +1.
		dtlEntity.setMoveTypeID(moveTypeID).setDirection(-1*outboundDeliveryDtl.getDirection());
		dtlEntity.setIsReversalMoveType(outboundDeliveryDtl.getIsReversalMoveType()).setGRBlockedStock(outboundDeliveryDtl.getGRBlockedStock());
		
	      dtlEntity.setBaseQuantity(outboundDeliveryDtl.getBaseQuantity()).setBaseUnitID(outboundDeliveryDtl.getBaseUnitID());// 基本单位
			
		  dtlEntity.setBusinessQuantity(outboundDeliveryDtl.getBusinessQuantity()).setBusinessUnitID(outboundDeliveryDtl.getBusinessUnitID());// 业务单位 

		  dtlEntity.setOrder2BaseDenominator(outboundDeliveryDtl.getBaseDenominator());
		  dtlEntity.setOrder2BaseNumerator(outboundDeliveryDtl.getBaseNumerator());
		  
		// Plant and company code come from the delivery row's source purchase order row, so this
		// path relies on that row being set; storage location and storage point are left at 0.
		Long purchaseOrderItemID = outboundDeliveryDtl.getSrcPOBillDtlID();		

		EMM_PurchaseOrderDtl purchaseOrderItemEntity = EMM_PurchaseOrderDtl.load(this._context, purchaseOrderItemID);
		Long plantID = purchaseOrderItemEntity.getPlantID();
		
		BK_Plant plantEntity = BK_Plant.load(this._context, plantID);

		dtlEntity.setPlantID(plantID).setCompanyCodeID(plantEntity.getCompanyCodeID());
		dtlEntity.setStorageLocationID(0L);
		dtlEntity.setStoragePointID(0L);

		// Stock type is derived from the move type together with the already reversed direction.
		dtlEntity.setStockType(new MovementTypeFormula(this.getMidContext()).getStockTypeByMoveTypeID(moveTypeID, dtlEntity.getDirection()));

		// The companion row carries no batch, no special stock and no identity.
		dtlEntity.setBatchCode("_");
		dtlEntity.setSpecialIdentity("_");
		dtlEntity.setIdentityID(0L);
		dtlEntity.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey("_"));
		fillMaterialDocumentHead(dtlEntity, saleDelivery, outboundDeliveryDtl);
	}

	//创建退货时的物料凭证
	//isforReverse为是否冲销
	private void createPurchaseReturnDocument(SD_OutboundDelivery outboundDeliveryEntity, 
			ESD_OutboundDeliveryDtl outboundDeliveryDtl, MM_MSEG entityMSEG,boolean isforReverse) throws Throwable 
	{
		// The move type is derived from the delivery row's move type: for reversal, code 677 maps
		// to the WEUB move type and every other code to RETOURE_KONSI; otherwise 645 maps to CCWE
		// and 647 to WEUB, while any other code leaves the move type at 0.
		Long moveTypeID = 0L;
		Long moveTypeIDOutBound = outboundDeliveryDtl.getMoveTypeID();
		String moveTypeInnerCode = MoveType.load(this._context, moveTypeIDOutBound).getMoveTypeInnerCode();
		if (isforReverse)
		{
			//冲销
			if (moveTypeInnerCode.equals("677"))
			{
				moveTypeID = new MovementTypeFormula(this.getMidContext()).getWEUBMoveTypeID(outboundDeliveryDtl.getMoveTypeID());
			}
			else
			{
				moveTypeID = new MovementTypeFormula(this.getMidContext()).getRETOURE_KONSIMoveTypeID(outboundDeliveryDtl.getMoveTypeID());
			}
		}
		else 
		{
			//非冲销
			if (moveTypeInnerCode.equals("645"))
			{
				moveTypeID = new MovementTypeFormula(this.getMidContext()).getCCWEMoveTypeID(outboundDeliveryDtl.getMoveTypeID());
			}
			else if (moveTypeInnerCode.equals("647"))
			{
				moveTypeID = new MovementTypeFormula(this.getMidContext()).getWEUBMoveTypeID(outboundDeliveryDtl.getMoveTypeID());
			}
		}
		

		EMM_MaterialDocument dtlEntity = entityMSEG.newEMM_MaterialDocument();

		dtlEntity.setSequence(entityMSEG.emm_materialDocuments().size());
		dtlEntity.setMaterialID(outboundDeliveryDtl.getMaterialID());
		// As with the other companion rows, the direction is the opposite of the delivery row's.
		dtlEntity.setMoveTypeID(moveTypeID).setDirection(-1*outboundDeliveryDtl.getDirection());
		dtlEntity.setIsReversalMoveType(outboundDeliveryDtl.getIsReversalMoveType()).setGRBlockedStock(outboundDeliveryDtl.getGRBlockedStock());
		
	      dtlEntity.setBaseQuantity(outboundDeliveryDtl.getBaseQuantity()).setBaseUnitID(outboundDeliveryDtl.getBaseUnitID());// 基本单位
			
		  dtlEntity.setBusinessQuantity(outboundDeliveryDtl.getBusinessQuantity()).setBusinessUnitID(outboundDeliveryDtl.getBusinessUnitID());// 业务单位 

		  dtlEntity.setOrder2BaseDenominator(outboundDeliveryDtl.getBaseDenominator());
		  dtlEntity.setOrder2BaseNumerator(outboundDeliveryDtl.getBaseNumerator());
		  
		Long purchaseOrderItemID = outboundDeliveryDtl.getSrcPOBillDtlID();		

		EMM_PurchaseOrderDtl purchaseOrderItemEntity = EMM_PurchaseOrderDtl.load(this._context, purchaseOrderItemID);
		Long plantID = purchaseOrderItemEntity.getPlantID();
		
		BK_Plant plantEntity = BK_Plant.load(this._context, plantID);

		dtlEntity.setPlantID(plantID).setCompanyCodeID(plantEntity.getCompanyCodeID());
		
		// Storage location input is required unless the purchase order row's account assignment
		// category has code K or A; a required but missing location throws.
		boolean needInputStorage = true;
		Long accountAssignmentCategoryID = purchaseOrderItemEntity.getAccountAssignmentCategoryID();
		if(accountAssignmentCategoryID>0)
		{
			AccountAssignmentCategory aacEntity = AccountAssignmentCategory.load(_context, purchaseOrderItemEntity.getAccountAssignmentCategoryID());
			if(aacEntity.getCode().equalsIgnoreCase("K") || aacEntity.getCode().equalsIgnoreCase("A"))
			{
				needInputStorage = false;
			}
		}
		
		dtlEntity.setAccountAssignmentCategoryID(accountAssignmentCategoryID);
		
		Long storageLocationID = purchaseOrderItemEntity.getStorageLocationID();		
		if(needInputStorage && storageLocationID<=0)
		{
			throw new Exception("输入采购订单存储地点!");
		}
		
		if(needInputStorage)
		{
			dtlEntity.setStorageLocationID(storageLocationID);
			Long storagePointID = purchaseOrderItemEntity.getStoragePointID();
			// When the purchase order row has no storage point, WMS is not activated and the
			// storage location uses storage points, the user must supply a storage point;
			// otherwise the (possibly zero) point is copied.
			if(storagePointID<=0)
			{
				WMSIntegrationFormula wmsIF = new WMSIntegrationFormula(this.getMidContext());
				if(!wmsIF.activateWMS())
				{
				   //存储地点启用了储位
				   if(wmsIF.enabledWhenStoragePoint(plantID, storageLocationID))
			       {
						BK_StorageLocation wsl = BK_StorageLocation.load(_context, storageLocationID);
						throw new Exception("存储地点" + wsl.getCode()
								+ " 必须输入对应的储位信息");
			       }
				}
			}
	
			dtlEntity.setStoragePointID(storagePointID);
		}			
		
		// Stock type is copied from the purchase order row, not derived from the move type as in
		// the other companion rows.
		dtlEntity.setStockType(purchaseOrderItemEntity.getStockType());

		Long materialID = dtlEntity.getMaterialID();	
		SplitValuationFormula splitValuationFormula = new SplitValuationFormula(
				this.getMidContext());
		boolean isBatchManagement = splitValuationFormula.materialIsBatchManagement(plantID, materialID);
		if (isBatchManagement) 
		{
			// For batch-managed materials the purchase order's batch is used; an empty or "_"
			// batch is replaced by a newly generated one, and if that is still empty the method
			// throws.
			String batchCode = purchaseOrderItemEntity.getBatchCode();
			if(batchCode.isEmpty()||batchCode.equals("_"))
			{
				batchCode = new BatchCodeFormula(this.getMidContext()).automaticGenerationBatchCode(0L);
				dtlEntity.setBatchCodeType(0);//发货重新生成的批次，不和采购订单直接关联。
			}

			if(batchCode.isEmpty()||batchCode.equals("_"))
			{
				throw new Exception("无法获取物料收货的批次信息，请在采购订单中输入批次信息!");
			}
			else
			{
				dtlEntity.setBatchCode(batchCode);				
			}
		}
		else
		{
			dtlEntity.setBatchCode("_");
		}

		// For split-valuation materials the valuation type comes from the purchase order row;
		// failing that, from the batch; failing that, it is auto-created when allowed, otherwise
		// the method throws.
		boolean bSplitMaterial = splitValuationFormula.isSplitValuationMaterial(
				dtlEntity.getPlantID(), dtlEntity.getMaterialID());

		// 如果是拆分评估物料
		if (bSplitMaterial) {
			Long valuationTypeID = purchaseOrderItemEntity.getValuationTypeID();
			if (valuationTypeID>0) 
			{
				dtlEntity.setValuationTypeID(valuationTypeID);
			} else {
				String batchCode = dtlEntity.getBatchCode();
				// 根据批次确定评估类型
				if (batchCode.length() > 0 && (!batchCode.equals("_"))) {
					valuationTypeID = splitValuationFormula
							.getBatchCodeValuationTypeID(
									dtlEntity.getPlantID(),
									dtlEntity.getMaterialID(),
									batchCode);
					if (valuationTypeID>0) 
					{
						dtlEntity.setValuationTypeID(valuationTypeID);
					} 
					else 
					{
						if (!splitValuationFormula.isAutoSetValuationType(dtlEntity.getPlantID(), dtlEntity.getMaterialID())) {
							throw new Exception("请输入采购订单中交货评估类型!");
						} else {
	
							//自动创建评估类型并回写采购订单行
							Long defValutionID = splitValuationFormula.createValuationTypeByAutoBatchCode(
											dtlEntity.getBatchCode(),dtlEntity.getMaterialID(),
											dtlEntity.getPlantID(),outboundDeliveryDtl.getFiscalYear(),
											outboundDeliveryDtl.getFiscalPeriod(),
											purchaseOrderItemEntity.getPrice());
											dtlEntity.setValuationTypeID(defValutionID);
											
											// The purchase order is loaded again so that the
											// auto-created valuation type can be written back, but
											// only when the row has no GR-based invoice
											// verification and no valuation type of its own.
											MM_PurchaseOrder p = MM_PurchaseOrder.load(_context, outboundDeliveryDtl.getSrcPOBillID());
											EMM_PurchaseOrderDtl poDtl = p.emm_purchaseOrderDtl(outboundDeliveryDtl
													.getSrcPOBillDtlID());

											if (poDtl.getIsGRInvoiceVerification()==0
													&& poDtl.getValuationTypeID()<=0) {
												poDtl.setValuationTypeID(defValutionID);
												save(p);
											}
					}
				}
				}
				//非批次管理物料必须在采购订单中输入评估类型
				else 
				{
					// Reached only when the batch is empty or "_"; since batch-managed materials
					// always got a batch above, only non-batch-managed materials throw here.
					if (!isBatchManagement) 
					{
						throw new Exception("请输入采购订单中交货评估类型!");
					}
				}
			}
		}

		dtlEntity.setIsReturnItem(purchaseOrderItemEntity.getIsReturnItem());
		//采购订单收货的特殊库存,需要从采购订单行取值
		String specialIdentity = purchaseOrderItemEntity.getSpecialIdentity();
		dtlEntity.setSpecialIdentity(specialIdentity);
		dtlEntity.setIdentityID(0L);
		boolean isHaveSubcontractVendor = purchaseOrderItemEntity.getIsSubcontractVendor() == 1;
		// Special stock E takes its identity from the first account assignment row's
		// SrcSaleOrderItemNo, so at least one such row must exist; otherwise a subcontract vendor
		// row uses GRVendorID, and all other cases keep identity 0.
		if (specialIdentity.equalsIgnoreCase("E")) 
		{
			List<EMM_PO_AccountAssignDtl> accountAssignDtl = EMM_PO_AccountAssignDtl
					.loader(this._context).POID(purchaseOrderItemEntity.getOID())
					.loadList();
			
			dtlEntity.setIdentityID(accountAssignDtl.get(0).getSrcSaleOrderItemNo());
		} 
		else if(isHaveSubcontractVendor)
		{
			dtlEntity.setIdentityID(purchaseOrderItemEntity.getGRVendorID());
		}
		
		dtlEntity.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(specialIdentity));
		
		fillMaterialDocumentHead(dtlEntity, outboundDeliveryEntity, outboundDeliveryDtl);		
	}
	
	/**
	 * 创建特殊库存为V T W 的物料凭证
	 * @param saleDelivery
	 * @param outboundDeliveryDtl
	 * @param entityMSEG
	 * @throws Throwable
	 */
	private void createDocumentWithSpecialIdentity(SD_OutboundDelivery saleDelivery,
			ESD_OutboundDeliveryDtl outboundDeliveryDtl,
			MM_MSEG entityMSEG,String specialIdentity) throws Throwable {
		// Builds a companion row for special stock V, W or T: it copies the delivery row's
		// quantities, fiscal period, batch and valuation type, reverses the direction and leaves
		// storage location and point at 0.
		EMM_MaterialDocument dtlEntity = entityMSEG.newEMM_MaterialDocument();

		dtlEntity.setXAuto(1);
		dtlEntity.setSequence(entityMSEG.emm_materialDocuments().size());
		dtlEntity.setMaterialID(outboundDeliveryDtl.getMaterialID());
		dtlEntity.setShortText(outboundDeliveryDtl.getShortText());
		dtlEntity.setMoveTypeID(outboundDeliveryDtl.getMoveTypeID()).setDirection(-1*outboundDeliveryDtl.getDirection());
		dtlEntity.setIsReversalMoveType(outboundDeliveryDtl.getIsReversalMoveType()).setGRBlockedStock(outboundDeliveryDtl.getGRBlockedStock());
		dtlEntity.setBaseQuantity(outboundDeliveryDtl.getBaseQuantity()).setBaseUnitID(outboundDeliveryDtl.getBaseUnitID());// 基本单位
		dtlEntity.setBusinessQuantity(outboundDeliveryDtl.getBusinessQuantity()).setBusinessUnitID(outboundDeliveryDtl.getBusinessUnitID());// 业务单位
		dtlEntity.setOrder2BaseDenominator(outboundDeliveryDtl.getBaseDenominator());
		dtlEntity.setOrder2BaseNumerator(outboundDeliveryDtl.getBaseNumerator());
		dtlEntity.setPlantID(outboundDeliveryDtl.getPlantID()).setCompanyCodeID(outboundDeliveryDtl.getCompanyCodeID());  	
		dtlEntity.setFiscalPeriod(outboundDeliveryDtl.getFiscalPeriod()).setFiscalYear(outboundDeliveryDtl.getFiscalYear());
		dtlEntity.setFiscalYearPeriod(outboundDeliveryDtl.getFiscalYearPeriod());
		dtlEntity.setStorageLocationID(0L);
		dtlEntity.setStoragePointID(0L);
		
		dtlEntity.setStockType(outboundDeliveryDtl.getStockType());
		dtlEntity.setBatchCode(outboundDeliveryDtl.getBatchCode());
		dtlEntity.setValuationTypeID(outboundDeliveryDtl.getValuationTypeID());
		
		dtlEntity.setSpecialIdentity(specialIdentity);
		
		dtlEntity.setIdentityID(outboundDeliveryDtl.getIdentityID());
		
		//特殊库存为V T W时标识ID取收货方
		if(specialIdentity.equalsIgnoreCase("V") || 
				specialIdentity.equalsIgnoreCase("W") ||
				specialIdentity.equalsIgnoreCase("T"))
		{
			// For V, W and T the identity is the delivery's ship-to party, replacing the row's own
			// IdentityID set just above.
			dtlEntity.setIdentityID(saleDelivery.getShipToPartyID());
		}
		
		dtlEntity.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(specialIdentity));
		
		fillMaterialDocumentHead(dtlEntity, saleDelivery, outboundDeliveryDtl);
	}
	
	private void createDocumentForQuantity(ESD_OutboundDeliveryDtl subDeliveryDtl, MM_MSEG entityMSEG, BigDecimal quantity) throws Throwable {
		// Passing no material storage makes createMaterialDocumentItem take stock type, batch and
		// special stock from the delivery row itself.
		createMaterialDocumentItem(subDeliveryDtl, entityMSEG, null, quantity);
	}
	
		
	private void createMaterialDocumentItem(ESD_OutboundDeliveryDtl subDeliveryDtl, MM_MSEG entityMSEG,
			EMM_MaterialStorage ms, BigDecimal determinationQuantity) throws Throwable {
		// Builds the main material document row for one delivery row; unlike the companion rows,
		// it keeps the delivery row's direction.
		EMM_MaterialDocument dtlEntity = entityMSEG.newEMM_MaterialDocument();

		dtlEntity.setSequence(entityMSEG.emm_materialDocuments().size());
		dtlEntity.setMaterialID(subDeliveryDtl.getMaterialID());
		dtlEntity.setShortText(subDeliveryDtl.getShortText());
		dtlEntity.setMoveTypeID(subDeliveryDtl.getMoveTypeID()).setDirection(subDeliveryDtl.getDirection());
		dtlEntity.setIsReversalMoveType(subDeliveryDtl.getIsReversalMoveType()).setGRBlockedStock(subDeliveryDtl.getGRBlockedStock());
		
		Long srcSaleOrderBillDtlID= subDeliveryDtl.getSrcSaleOrderBillDtlID();
		ESD_ItemCategories itemCategoryEntity = ESD_ItemCategories.load(getMidContext(), subDeliveryDtl.getItemCategoryID());
		// For item category NCCU with POD status "C", the move type is replaced by the transport
		// move type of the schedule line category of the row's schedule line; the same condition
		// recurs below for quantities, storage and special stock.
		if (itemCategoryEntity.getCode().equalsIgnoreCase("NCCU") && subDeliveryDtl.getPODStatus().equalsIgnoreCase("C")) 
		{
			ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl = ESD_SaleOrder_ScheduleLineDtl.loader(getMidContext()).POID(srcSaleOrderBillDtlID).load();
			dtlEntity.setMoveTypeID(SD_ScheduleLineCategories.load(getMidContext(), scheduleLineDtl.getScheduleLineCategoryID())
					.getTransportMoveTypeID());
		}
		
		// The inner code is read after the possible NCCU replacement, so the companion dispatch at
		// the end follows the replaced move type.
		String moveTypeInnerCode = MoveType.load(this._context, dtlEntity.getMoveTypeID()).getMoveTypeInnerCode();
		if(moveTypeInnerCode.equals("161"))
		{
			dtlEntity.setIsReturnItem(1);
		}
		
		// The base quantity is the one passed in (the whole row quantity or one stock
		// determination share), while the business quantity is copied from the delivery row.
		dtlEntity.setBaseQuantity(determinationQuantity).setBaseUnitID(subDeliveryDtl.getBaseUnitID());// 基本单位
		dtlEntity.setBusinessQuantity(subDeliveryDtl.getBusinessQuantity());
	    if (itemCategoryEntity.getCode().equalsIgnoreCase("NCCU") && subDeliveryDtl.getPODStatus().equalsIgnoreCase("C"))
	    {
	    	// In the NCCU case a POD quantity above the delivered business quantity throws with
	    	// the shortfall, e.g. business 10 and POD 12 reports 2; otherwise the POD quantity and
	    	// DiffBaseQuantity replace the quantities.
	    	if(subDeliveryDtl.getPODBusinessQuantity().compareTo(subDeliveryDtl.getBusinessQuantity())>0)
	    	{
	    		BK_Material salesMaterial =  BK_Material.load(getMidContext(), subDeliveryDtl.getMaterialID());
	    	    String MaterialCode = salesMaterial.getCode();
	    		throw new Exception("销售订单在途库存短缺物料 " + MaterialCode +" "+ subDeliveryDtl.getPODBusinessQuantity().subtract(subDeliveryDtl.getBusinessQuantity()) +" 个，无法保存");
	    	}
	    	dtlEntity.setBusinessQuantity(subDeliveryDtl.getPODBusinessQuantity()); 
	    	dtlEntity.setBaseQuantity(subDeliveryDtl.getDiffBaseQuantity());
	    }
		dtlEntity.setBusinessUnitID(subDeliveryDtl.getBusinessUnitID());
		dtlEntity.setOrder2BaseDenominator(subDeliveryDtl.getBaseDenominator());
		dtlEntity.setOrder2BaseNumerator(subDeliveryDtl.getBaseNumerator());
		
		dtlEntity.setPlantID(subDeliveryDtl.getPlantID());
		dtlEntity.setCompanyCodeID(subDeliveryDtl.getCompanyCodeID());
		dtlEntity.setFiscalPeriod(subDeliveryDtl.getFiscalPeriod());
		dtlEntity.setFiscalYear(subDeliveryDtl.getFiscalYear());
		dtlEntity.setFiscalYearPeriod(subDeliveryDtl.getFiscalYearPeriod());
		dtlEntity.setStorageLocationID(subDeliveryDtl.getStorageLocationID());
		dtlEntity.setStoragePointID(subDeliveryDtl.getStoragePointID());
		
		dtlEntity.setSrcLRPBillID(subDeliveryDtl.getSrcLRPBillID());
		dtlEntity.setSrcLRPBillDtlID(subDeliveryDtl.getSrcLRPBillDtlID());
		
		if (itemCategoryEntity.getCode().equalsIgnoreCase("NCCU") && subDeliveryDtl.getPODStatus().equalsIgnoreCase("C"))
		{
			dtlEntity.setStorageLocationID(0L);
			dtlEntity.setStoragePointID(0L);
		}
		
		// The OID is assigned now because the serial number and characteristic rows below point at
		// this row through POID.
		Long newDtlOID = getMidContext().getAutoID();
		dtlEntity.setOID(newDtlOID);// 新增物料凭证行时OID里面没有值, 在此处获取
		SD_OutboundDelivery outboundDelivery = (SD_OutboundDelivery) subDeliveryDtl.getBillEntity();
		// Serial numbers entered for the delivery row (POID = delivery row OID) are copied into
		// the MSEG, each pointing at the new material document row and marked with
		// SNReferenceBillKey "MM_MSEG".
		List<EMM_SNNumberInput> outBoundDeliverySnList = outboundDelivery.emm_sNNumberInputs("POID", subDeliveryDtl.getOID());
		if(outBoundDeliverySnList!=null&&outBoundDeliverySnList.size()>0)
		{
			for(EMM_SNNumberInput outBoundDeliverySnEntity:outBoundDeliverySnList)
			{
				EMM_SNNumberInput mseg_snNumberInput = entityMSEG.newEMM_SNNumberInput();
				mseg_snNumberInput.setSOID(entityMSEG.getOID());
				mseg_snNumberInput.setSNReferenceBillKey("MM_MSEG");
				mseg_snNumberInput.setPOID(dtlEntity.getOID());
				mseg_snNumberInput.setSNNumber(outBoundDeliverySnEntity.getSNNumber());
				mseg_snNumberInput.setSNMaterialID(outBoundDeliverySnEntity.getSNMaterialID());
			}
		}
		
		MM_BatchCode bc = null;
		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(this._context);
		// Without a material storage record the stock attributes come from the delivery row; with
		// one, from the storage record chosen by stock determination, and the batch data is looked
		// up for that record's batch.
		if(ms==null)
		{
			dtlEntity.setStockType(subDeliveryDtl.getStockType());
			dtlEntity.setBatchCodeBillID(0L);
			dtlEntity.setBatchCode(subDeliveryDtl.getBatchCode());
			dtlEntity.setSpecialIdentity(subDeliveryDtl.getSpecialIdentity());
			dtlEntity.setIdentityID(subDeliveryDtl.getIdentityID());
			//根据特殊库存描述获取Key
			dtlEntity.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(subDeliveryDtl.getSpecialIdentity()));
			// In the NCCU case the row is posted against special stock T of the ship-to party with
			// stock type 0.
			if(itemCategoryEntity.getCode().equalsIgnoreCase("NCCU") && subDeliveryDtl.getPODStatus().equalsIgnoreCase("C"))
			{
				dtlEntity.setStockType(0);
				dtlEntity.setSpecialIdentity("T");
				dtlEntity.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey("T"));
				dtlEntity.setIdentityID(subDeliveryDtl.getShipToPartyID());
			}
			
			bc = batchCodeFormula.getBatchCodeData(subDeliveryDtl.getPlantID(), subDeliveryDtl.getMaterialID(), subDeliveryDtl.getBatchCode());			
		}
		else
		{
			dtlEntity.setStockType(ms.getStockType());
			dtlEntity.setBatchCodeBillID(0L);
			dtlEntity.setBatchCode(ms.getBatchCode());
			dtlEntity.setSpecialIdentity(ms.getSpecialIdentity());
			dtlEntity.setIdentityID(ms.getIdentityID());
			bc = batchCodeFormula.getBatchCodeData(subDeliveryDtl.getPlantID(), subDeliveryDtl.getMaterialID(), ms.getBatchCode());
		}
		
		// This assignment is the one that stays: it evaluates Macro_GetIdentityItemKey for the
		// final special stock and overwrites the key set in the branches above.
		dtlEntity.setIdentityIDItemKey(String.valueOf(this.getMidContext().evalFormula("Macro_GetIdentityItemKey('" + dtlEntity.getSpecialIdentity() + "')", "计算特殊库存字典Key")));
		dtlEntity.setValuationTypeID(subDeliveryDtl.getValuationTypeID());
		
		//通过MSEG创建的物料凭证行，OrderNoItemKey不能通过Formula赋值，在这里直接计算
		dtlEntity.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory(dtlEntity.getOrderCategory()));
		
		// Common head fields are filled after the stock fields so that the move type used for
		// consumption posting is the final one.
		fillMaterialDocumentHead(dtlEntity, outboundDelivery, subDeliveryDtl);	
		
		// When batch data exists, its manufacture and shelf-life dates are copied and each of its
		// characteristics becomes an MSEG characteristic row pointing at the new material document
		// row.
		if(bc!=null)
		{
			//生产日期、到期日期
			dtlEntity.setDateOfManufacture(bc.getDateOfManufacture());
			dtlEntity.setShelfLifeDate(bc.getShelfLifeDate());
			
			List<EMM_BillCharacteristic> bcList = bc.emm_billCharacteristics();
			if(bcList.size()>0)
			{
				for(EMM_BillCharacteristic savedBchEntity:bcList)
				{
					EMM_BillCharacteristic mseg_billCharacteristic = entityMSEG.newEMM_BillCharacteristic();
					mseg_billCharacteristic.setPOID(newDtlOID);
					mseg_billCharacteristic.setSequence(savedBchEntity.getSequence());
					mseg_billCharacteristic.setIsAdd(savedBchEntity.getIsAdd());
					mseg_billCharacteristic.setCharacteristicID(savedBchEntity.getCharacteristicID());
					mseg_billCharacteristic.setCharacteristicValue(savedBchEntity.getCharacteristicValue());
					mseg_billCharacteristic.setCategoryTypeID(savedBchEntity.getCategoryTypeID());
					mseg_billCharacteristic.setParentClassificationID(savedBchEntity.getParentClassificationID());		
				}
			}
		}
		
		// After the main row, the move type's inner code decides the companion rows: 621, 631 and
		// 687 add a special stock row (V, W, T); 641, 643, 671 and 673 add a move type row; 645
		// and 647 add a non-reversal purchase return row; 675 and 677 add a reversal one, with 647
		// and 677 also adding a move type row.
		if(moveTypeInnerCode.equalsIgnoreCase("621"))
		{
			createDocumentWithSpecialIdentity(outboundDelivery,subDeliveryDtl,entityMSEG,"V");			
		}
		else if(moveTypeInnerCode.equalsIgnoreCase("631"))
		{
			createDocumentWithSpecialIdentity(outboundDelivery,subDeliveryDtl,entityMSEG,"W");
		}
		//非商品交货类型或退货，创建物料凭证明细
		else if(moveTypeInnerCode.equalsIgnoreCase("641")
				
				||moveTypeInnerCode.equalsIgnoreCase("643")
				
				||moveTypeInnerCode.equalsIgnoreCase("671")
				
				||moveTypeInnerCode.equalsIgnoreCase("673")
				)
		{
			createDocumentForMoveType(outboundDelivery,subDeliveryDtl,entityMSEG);			
		}
		else if ((moveTypeInnerCode.equalsIgnoreCase("645") || moveTypeInnerCode.equalsIgnoreCase("647")))
		{
			if(moveTypeInnerCode.equalsIgnoreCase("647"))
			    createDocumentForMoveType(outboundDelivery,subDeliveryDtl,entityMSEG);							
			
			createPurchaseReturnDocument(outboundDelivery, subDeliveryDtl, entityMSEG, false);			
		}
		else if(moveTypeInnerCode.equalsIgnoreCase("675")||
				    moveTypeInnerCode.equalsIgnoreCase("677")
				      )
		{
			if(moveTypeInnerCode.equalsIgnoreCase("677"))
			    createDocumentForMoveType(outboundDelivery,subDeliveryDtl,entityMSEG);
			createPurchaseReturnDocument(outboundDelivery, subDeliveryDtl, entityMSEG, true);
		}
		else if(moveTypeInnerCode.equalsIgnoreCase("687"))
		{
			createDocumentWithSpecialIdentity(outboundDelivery,subDeliveryDtl,entityMSEG,"T");
		}
		
		// When the item category's Pricing is "X" the method returns here, so IsDeemedSales and
		// TaxCodeID are set only for other categories.
		if(ESD_ItemCategories.load(getMidContext(), subDeliveryDtl.getItemCategoryID()).getPricing().equalsIgnoreCase("X"))
		{
			return;
		}

		Formula formulaEntity = new Formula(this.getMidContext());
		// Deemed sales depends on the delivery's sales document type and delivery billing type,
		// and the tax code on the material.
		dtlEntity.setIsDeemedSales(formulaEntity.getIsDeemedSalesValue(outboundDelivery.getSalesDocumentTypesID(),
				outboundDelivery.getDeliveryBillingTypeID()));
		dtlEntity.setTaxCodeID(formulaEntity.getTaxCodeID(dtlEntity.getMaterialID()));
	}

	// 是否为超批次拆分明细行
	private boolean isOverBatchSplitDtl(SD_OutboundDelivery saleDelivery,
			ESD_OutboundDeliveryDtl subDeliveryDtl) throws Throwable {
		// 父行且是超批次拆分
		if ((subDeliveryDtl.getOverBatchSplitIndicator() == 1)) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 外向交货创建物料凭证
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void outboundDelivery2MSEG() throws Throwable {
		DebugUtil.debug("outboundDelivery2MSEG 开始");

		// Runs in two passes over the rows: the first maps row OID to a stock determination
		// strategy, the second builds material document rows, splitting by stock determination
		// only for rows that received a strategy.
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery.parseEntity(this._context);

		// 明细行与库存确定策略的映射
		HashMap<Long, MM_StockDetermineStrategy> itemStockDeterminationMap = new HashMap<Long, MM_StockDetermineStrategy>();
		List<ESD_OutboundDeliveryDtl> dtlList = deliveryEntity
				.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) 
		{			
			if (dtlEntity.getMoveTypeID() <= 0)
					continue;

			if(isOverBatchSplitDtl(deliveryEntity, dtlEntity))
			{
				continue;
			}

			// Rows with special stock, and rows with move type code 633 below, get no strategy and
			// are posted in the second pass with their full base quantity.
			if (!dtlEntity.getSpecialIdentity().equalsIgnoreCase("_"))
			{
				continue;
			}

			if (MoveType.load(this._context, dtlEntity.getMoveTypeID()).getMoveTypeInnerCode().equalsIgnoreCase("633"))
			{
				continue;
			}

			// 物料在评估范围下必须更新数量
            BK_Material material = BK_Material.load(this._context,dtlEntity.getMaterialID());
            BK_MaterialType_Valuation  materialType_Valuation = BK_MaterialType_Valuation.loader(this.getMidContext())
            		.SOID(material.getMaterialTypeID()).ValuationAreaID(dtlEntity.getPlantID()).loadNotNull();
            // The quantity-update check applies only to rows that reach this point in the first
            // pass; the valuation record is loaded with loadNotNull.
            if (materialType_Valuation.getIsQuantityUpdate() == 0) {
            	BK_Plant plant = BK_Plant.load(_context, dtlEntity.getPlantID());
            	throw new Exception("物料 " + material.getName() + " 在评估范围 "
            			+ plant.getName() + " 下无数量更新！");
            }

            //物料的库存确定组
            Long MM_StockDeterminationGroupIDHead = 0L;
            // The material must have a plant record here, loaded with loadNotNull, to supply the
            // stock determination group.
            EGS_Material_Plant egsmat = EGS_Material_Plant.loader(this._context).
            		SOID(dtlEntity.getMaterialID()).
            	    PlantID(dtlEntity.getPlantID()).loadNotNull();
            MM_StockDeterminationGroupIDHead = egsmat.getMM_StockDeterminationGroupID();
           
            Long itemCategoryID = dtlEntity.getItemCategoryID();
            Long MM_StockDeterminationRuleID = 0L;
            SD_ItemCategories4Deliveries deliveryCategory = SD_ItemCategories4Deliveries.load(this._context, itemCategoryID);               
           
            MM_StockDeterminationRuleID = deliveryCategory.getMM_StockDeterminationRuleID();

           	//库存确定组、库存确定规则同时存在才会进行处理
            if (MM_StockDeterminationGroupIDHead>0 && MM_StockDeterminationRuleID>0)
            {
            	MM_StockDetermineStrategy stockDeterminationStrategy = MM_StockDetermineStrategy.loader(this._context).StockDetermineGroupID(MM_StockDeterminationGroupIDHead).
            		StockDetermineRuleID(MM_StockDeterminationRuleID).load();
            	
            	if (stockDeterminationStrategy!=null) 
            	{
            		itemStockDeterminationMap.put(dtlEntity.getOID(), stockDeterminationStrategy);
            	}	
            }
		}

		MM_MSEG entityMSEG = this.newBillEntity(MM_MSEG.class);

		// 复制主单据信息
		entityMSEG.setHeadDocumentDate(ERPDateUtil.getNowDateLong());
		// The head posting date is the first row's, so the delivery must contain at least one row.
		Long headPostingDate = deliveryEntity.esd_outboundDeliveryDtls().get(0)
				.getPostingDate();
		entityMSEG.setHeadPostingDate(headPostingDate);
		entityMSEG.setHeadPostingDate_MSEG(headPostingDate);
		entityMSEG.setClientID(this.getClientID());
		entityMSEG.setCreator(this.getUserID());
		entityMSEG.setCreateTime(ERPDateUtil.getNowTime());
		entityMSEG.setModifyTime(ERPDateUtil.getNowTime());
		entityMSEG.setHeadTCodeID(deliveryEntity.getTCodeID());
		entityMSEG.setNotRunValueChanged();
	
		// 复制明细行物料凭证明细数据
		HashMap<String, StockDetermination> stockDeterminationMap = new HashMap<String, StockDetermination>();
		for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) {
			if (dtlEntity.getMoveTypeID() <= 0)
					continue;

			if(isOverBatchSplitDtl(deliveryEntity, dtlEntity))	
			{
				continue;
			}

			//虚拟件不产生物料凭证
			Long plantID = dtlEntity.getPlantID();
			Long materialID = dtlEntity.getMaterialID();
            EGS_Material_Plant material_Plant = EGS_Material_Plant.		
            		loader(_context).
            		PlantID(plantID).
            		SOID(materialID).
            		load();
            // Materials whose plant record has a special procurement type flagged PhantomItem 1
            // produce no material document row.
            if(material_Plant !=null)
            {
            	Long pPSpecialPurTypeID = material_Plant.getPPSpecialPurTypeID();
        		if(pPSpecialPurTypeID!=null && pPSpecialPurTypeID>0)
        		{
        			EPP_SpecialPurType pPSpecialPurType = EPP_SpecialPurType.load(_context, pPSpecialPurTypeID);
        			if(pPSpecialPurType.getPhantomItem() == 1)
        			{
        				continue;
        			}
        		}
            }

			MM_StockDetermineStrategy stockDeterminationStrategy = itemStockDeterminationMap
					.get(dtlEntity.getOID());
			// Rows without a strategy are posted with their whole base quantity against the row's
			// own stock attributes.
			if (stockDeterminationStrategy == null) {
				// 只根据(数量/基本单位)创建凭证
				createDocumentForQuantity(dtlEntity, entityMSEG, dtlEntity.getBaseQuantity());
				continue;
			}
			// A strategy with SplitCriterion 0 makes the row produce no material document row at
			// all.
			if(stockDeterminationStrategy.getSplitCriterion()==0)//不拆分
			{
				continue;
			}
			
			// 同一个物料同一个工厂库存
			String key = plantID + "." + materialID;
			if (!stockDeterminationMap.containsKey(key)) {
				StockDetermination stockDetermination = new StockDetermination(
						this.getMidContext(), plantID, materialID, dtlEntity
								.getStorageLocationID(),
						stockDeterminationStrategy, dtlEntity.getBaseQuantity());
				stockDetermination.determination();
				stockDeterminationMap.put(key, stockDetermination);
			}

			// 创建多个物料凭证行
			List<MaterialStorageWrapper> listMSW = stockDeterminationMap.get(key).getMaterialStorageWrapperList();
			for (int i = 0; i < listMSW.size(); i++) 
			{
				MaterialStorageWrapper msw = listMSW.get(i);
				// Each non-zero share of the determination becomes its own material document row
				// against that storage record.
				if(msw.getDeterminationQuantity().compareTo(BigDecimal.ZERO)!=0)
				{
					createMaterialDocumentItem(dtlEntity, entityMSEG, msw.getMaterialStorage(),
							msw.getDeterminationQuantity());					
				}
			}
		}
		DebugUtil.debug("outboundDelivery2MSEG 保存单据");
		// The MSEG is saved only when at least one material document row was created, after
		// MigoFormula.modifyMaterialDocument has adjusted it.
		if(entityMSEG.emm_materialDocuments().size()>0)
		{
			MigoFormula.modifyMaterialDocument(entityMSEG);
		    save(entityMSEG, "Macro_MidSave()");	
		}		
		
		DebugUtil.debug("outboundDelivery2MSEG 结束");
	}
	/**
	 * 根据交货单填充物料凭证行的公共数据
	 * 
	 * @param dtlEntity
	 * @param saleDelivery
	 * @param outboundDeliveryDtl
	 * @throws Throwable
	 */
	private void fillMaterialDocumentHead(EMM_MaterialDocument dtlEntity, SD_OutboundDelivery saleDelivery, ESD_OutboundDeliveryDtl outboundDeliveryDtl) throws Throwable {
		dtlEntity.setMaterialTypeID(BK_Material.load(this._context, dtlEntity.getMaterialID()).getMaterialTypeID());
		dtlEntity.setDocumentDate(saleDelivery.getDocumentDate());
		// The posting date and, below, the TCode come from the first value of the delivery's
		// PostingDate and TCodeID lists, so every material document row gets the same values.
		Long postingDate = saleDelivery.valueListLong("PostingDate").get(0);
		dtlEntity.setPostingDate(postingDate);
		dtlEntity.setMaterialSlip(saleDelivery.getDocumentNumber());
		dtlEntity.setNotes(saleDelivery.getNotes());
		dtlEntity.setNotesDtl(outboundDeliveryDtl.getNotesDtl());
		dtlEntity.setCustomerID(saleDelivery.getSoldToPartyID());
        dtlEntity.setShipToPartyID(saleDelivery.getShipToPartyID());
		dtlEntity.setCostCenterID(outboundDeliveryDtl.getCostCenterID());
		// The profit center is derived from the delivery row's plant and material, not copied from
		// the row.
		dtlEntity.setProfitCenterID(new ProfitCenterFormula(this.getMidContext())
				.getProfitCenterID(outboundDeliveryDtl.getPlantID(),outboundDeliveryDtl.getMaterialID()));
		
		dtlEntity.setGLAccountID(outboundDeliveryDtl.getGLAccountID()); // 总账科目
		dtlEntity.setWBSElementID(outboundDeliveryDtl.getWBSElementID());
		dtlEntity.setBusinessAreaID(outboundDeliveryDtl.getBusinessAreaID());

		dtlEntity.setSrcOutboundDeliveryBillID(saleDelivery.getBillID());	
		dtlEntity.setSrcOutboundDeliveryBillDtlID(outboundDeliveryDtl.getOID());
		dtlEntity.setDeliveryNo(saleDelivery.getDocumentNumber());		
		dtlEntity.setSrcSaleOrderBillDtlID(outboundDeliveryDtl.getSrcSaleOrderBillDtlID());
		dtlEntity.setSrcSaleOrderBillID(outboundDeliveryDtl.getSrcSaleOrderBillID());		

		Long purchaseOrderID = outboundDeliveryDtl.getSrcPOBillID();
		Long purchaseOrderItemID = outboundDeliveryDtl.getSrcPOBillDtlID();

		dtlEntity.setSrcPOBillID(purchaseOrderID);
		dtlEntity.setSrcPOBillDtlID(outboundDeliveryDtl.getSrcPOBillDtlID());	
		dtlEntity.setDataBillKey(outboundDeliveryDtl.getDataBillKey());
		dtlEntity.setTCodeID(saleDelivery.valueListLong("TCodeID").get(0));
		
		// Purchase order number and item sequence are filled only when both the header and row IDs
		// are positive.
		if (purchaseOrderID > 0 && purchaseOrderItemID > 0) 
		{
			MM_PurchaseOrder purchaseEntity = MM_PurchaseOrder.load(_context,
					purchaseOrderID);

			dtlEntity.setSrcPurchaseOrderNo(purchaseEntity.getDocumentNumber());
			dtlEntity.setSrcPOItemNo(purchaseEntity.emm_purchaseOrderDtl(
					outboundDeliveryDtl.getSrcPOBillDtlID()).getSequence());
		}
		
		//消耗更新处理
		Long moveTypeID = dtlEntity.getMoveTypeID();
		EMM_MoveType moveTypeEntity = EMM_MoveType.load(this._context, moveTypeID);

		String consumptionPosting = moveTypeEntity.getConsumptionPosting();		
		dtlEntity.setConsumptionPosting(consumptionPosting);		

		// Consumption posting "_" updates nothing, "G" and "R" update total consumption only, and
		// "U" updates total and unplanned consumption; any other value leaves both flags as they
		// were.
		if(consumptionPosting.equalsIgnoreCase("_")){
			dtlEntity.setIsUpdateTotalConsumption(0);
			dtlEntity.setIsUpdateUnplanConsumption(0);
		}else if(consumptionPosting.equalsIgnoreCase("G")){
			dtlEntity.setIsUpdateTotalConsumption(1);
			dtlEntity.setIsUpdateUnplanConsumption(0);
		}else if(consumptionPosting.equalsIgnoreCase("U")){
			dtlEntity.setIsUpdateTotalConsumption(1);
			dtlEntity.setIsUpdateUnplanConsumption(1);
		}else if(consumptionPosting.equalsIgnoreCase("R")){
			dtlEntity.setIsUpdateTotalConsumption(1);
			dtlEntity.setIsUpdateUnplanConsumption(0);
		}
	}

	/**
	 * 批过帐交货单
	 * 
	 * @param deliveryBillIDs
	 * @param postingDate
	 * @throws Throwable
	 */
	public void massPosting(String deliveryBillIDs, Long postingDate) throws Throwable {
		// IDs are a comma-separated list; an empty string does nothing, and each part is parsed
		// with new Long, which throws NumberFormatException on non-numeric text.
		if (deliveryBillIDs.length() == 0) {
			return;
		}

		String[] billIDs = deliveryBillIDs.split(",");
		for (String currentBillID : billIDs) {
			Long billID = new Long(currentBillID);
			SD_OutboundDelivery outboundDeliveryEntity = SD_OutboundDelivery
					.load(this._context, billID);

			//过帐日期早于实际发货日期的单据跳过
			if(postingDate < outboundDeliveryEntity.getActualGIDate())
			{
				DebugUtil.debug("过帐日期在外向交货单 "
						+ outboundDeliveryEntity.getDocumentNumber() + "实际发货时间 "
						+ outboundDeliveryEntity.getActualGIDate() + " 之前！");
			}
			else
			{
				//更新单据的过帐日期
				List<ESD_OutboundDeliveryDtl> dtlList = outboundDeliveryEntity.esd_outboundDeliveryDtls();
				// Every row gets the new posting date before the save formula runs with
				// _GoodsIssue set to true, the same parameter that getOutboundDeliveryPostFormula
				// sets.
				for(ESD_OutboundDeliveryDtl dtl:dtlList)
				{
					dtl.setPostingDate(postingDate);
				}
				
				outboundDeliveryEntity.document.evaluate("SetPara('_GoodsIssue', true);Macro_MidSave()", "外向交货单过帐");
			}
		}
	}
	
	/**
	 * 交货单保存时根据评估类型回填批次
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void outboundDeliverySaveDoValuationType() throws Throwable {
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery
				.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = deliveryEntity
				.esd_outboundDeliveryDtls();
		SplitValuationFormula splitValuationFormula = new SplitValuationFormula(
				this.getMidContext());
		for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) {
			boolean bSplitMaterial = splitValuationFormula
					.isSplitValuationMaterial(dtlEntity.getPlantID(),
							dtlEntity.getMaterialID());
			if (bSplitMaterial) {
				// For a split-valuation row that has no batch but has a valuation type, the batch
				// becomes the valuation type's UseCode.
				if (dtlEntity.getBatchCode().equals("_")
						|| dtlEntity.getBatchCode().length()==0) 
				{
					if (dtlEntity.getValuationTypeID()>0) 
					{
						EMM_GlobalValuationTypes globalValuationTypes = EMM_GlobalValuationTypes
								.load(_context, dtlEntity.getValuationTypeID());
						Long valuationTypeID = dtlEntity.getValuationTypeID();
						dtlEntity.setBatchCode(globalValuationTypes.getUseCode());
						if (valuationTypeID != null
								&& valuationTypeID.compareTo(0L) > 0)
						{
							dtlEntity.setValuationTypeID(valuationTypeID);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 明细行删除后更新SO相关数据
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void feedBackSaleOrderAfterRowDelete() throws Throwable	{
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.parseEntity(this._context);				
		// Reads the rows as saved in the database for this delivery, so rows deleted in the form
		// are still present in this result.
		DataTable dt = this.getResultSet(SqlString.format("select * from ESD_OutboundDeliveryDtl where %s = %? ","SOID",outboundDelivery.getBillID()));
		if(dt==null||dt.size()==0)
			return;
		
		List<ESD_OutboundDeliveryDtl> rst = ESD_OutboundDeliveryDtl.parseRowset(dt);

		// When the saved and in-memory row counts are equal, the method returns without any
		// feedback.
		if(rst.size() == outboundDelivery.esd_outboundDeliveryDtls().size())
		{
			return;
		}
		
		for(ESD_OutboundDeliveryDtl dtl : rst)
		{					
			Long salesOrderID = dtl.getSrcSaleOrderBillID();
			Long salesOrderItemID = dtl.getSrcSaleOrderBillDtlID();
			
			if (salesOrderID <= 0 || salesOrderItemID <= 0)
			{
				continue;
			}

			// A saved row missing from the in-memory delivery is treated as deleted and fed back
			// in reversal mode, which removes its whole quantity; the order row must be fed back
			// before its schedule lines, which redistribute the saved cumulative total.
			if(outboundDelivery.esd_outboundDeliveryDtl(dtl.getOID()) ==null ) //删除的数据
			{
				this.feedBackSaleOrderItem(dtl, true);
				this.feedBackScheduleLineQuantity(dtl, true);
			}
		}
		
	}
	
	/**
	 * 查询页面校验所选中的数据的类型是否一致，不一致抛异常，一致返回是否为外向交货
	 * @throws Throwable
	 */
	@FunctionSetValue
	public boolean isAllOutboundDelivery() throws Throwable
	{
		DataTable outboundDeliveryQueryRst = getDocument().getDataTable("Table0_SD_ReverseOutboundQuery");

		outboundDeliveryQueryRst.beforeFirst();

		boolean isOutbound = false;
		boolean isNotOutbound = false;

		// Only rows whose Select_NODB is not 0 count, and scanning stops once both kinds have been
		// seen.
		while (outboundDeliveryQueryRst.next()) 
		{
			Long bSelect = outboundDeliveryQueryRst.getLong("Select_NODB");

			if (bSelect == 0)
				continue;

			if (!isOutbound) 
			{
				// Each flag is set at most once; an IsOutboundDelivery value other than 0 or 1
				// sets neither.
				isOutbound = outboundDeliveryQueryRst
						.getLong("IsOutboundDelivery") == 1;
			}

			if (!isNotOutbound) 
			{
				isNotOutbound = outboundDeliveryQueryRst
						.getLong("IsOutboundDelivery") == 0;
			}

			if (isOutbound && isNotOutbound)
				break;
		}

		// No selected row throws, a mix of both kinds throws, and otherwise the result tells
		// whether all selected rows are outbound deliveries.
		if (!isOutbound && !isNotOutbound)
		{
			throw new Exception("选择至少一行");
		}

		if (isOutbound && isNotOutbound)
		{
			throw new Exception("不能同时选择进站交货和出站交货");
		}

		return isOutbound;
	}

	/**
	 * 过帐前交货单检查
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void checkOutboundDelivery4Posting() throws Throwable 
	{		

		// Checks run in this order and the first failure throws, so later checks do not run;
		// checkGoodsIssueDate may also set the actual goods issue date to today.
		checkBatchCodeInput();
			
		checkPickingAndBatchQuantity();
		
		checkSTOOverPushGR();
		
		// 检查库存地点
		checkStorageLocations();

		//检查发货日期
		checkGoodsIssueDate();
		
		checkValuationTypeData();
	}
	
	/**
	 * 判断是否为超批次拆分行
	 * 
	 * @param deliveryDtlBillID
	 * @param parentLineOID
	 * @return
	 * @throws Throwable
	 */
	public boolean isOverBatchSplitIndicator(Long deliveryDtlBillID, Long parentLineOID) throws Throwable {
		if(deliveryDtlBillID <= 0 || parentLineOID <= 0)
		{
			return false;
		}
		
		// Loads the delivery from the database, so unsaved child rows in the form are not seen.
		SD_OutboundDelivery saleDelivery = SD_OutboundDelivery.load(this._context, deliveryDtlBillID);				
		// 父行且是超批次拆分
		ESD_OutboundDeliveryDtl dtlEntity = saleDelivery.esd_outboundDeliveryDtl(parentLineOID);
		if ((dtlEntity.getOverBatchSplitIndicator() == 1)) 
		{
			List<ESD_OutboundDeliveryDtl> subDtlList = saleDelivery
					.esd_outboundDeliveryDtls(
							"ParentMaterialBillDtlID",
							parentLineOID);
			
			//批次拆分且创建出了子行
			if(subDtlList!=null && subDtlList.size()>0)
			{
				String relatedPicking = "AGHM";
				// The first child's RelevantForBilling must be one of the characters in "AGHM";
				// for example "G" returns true and "B" returns false.
				if(relatedPicking.lastIndexOf(subDtlList.get(0).getRelevantForBilling())>=0)
				{
				    return true;
				}
			}
			return false;
		}
		
		return false;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getParentBillDtlIDOverBatchSplitIndicator(Long oid, int state) throws Throwable
	{
		// Returns the row's OverBatchSplitIndicator from the current document, or 0 for a
		// non-positive OID.
		if(oid <= 0)
		{
			return 0;
		}
		
		SD_OutboundDelivery saleDelivery = SD_OutboundDelivery.parseEntity(this._context);				
		ESD_OutboundDeliveryDtl dtlEntity = saleDelivery.esd_outboundDeliveryDtl(oid);

		return dtlEntity.getOverBatchSplitIndicator();
	}

	/**
	 * Carries the parameters for creating deliveries; the reference constructor fills selection
	 * date, order, item range, delivery billing type and shippingPointID, while the no-reference
	 * constructor fills billing type, organization data and shippingPointIDFromForm, and fields
	 * not set by the chosen constructor stay null.
	 */
	private static class CreateOutboundDeliveryPara {
		// 1-单订单，2-多订单，3-无参考
		int mode;
		Long selectionDate;
		Long salesOrderID;
		int fromItem;
		int toItem;
		Long deliveryBillingTypeID;
		Long billingTypeID;
		Long saleOrganizationID;
		Long distributionChannelID;
		Long divisionID;
		Long shippingPointID;
		Long shippingPointIDFromForm;

		CreateOutboundDeliveryPara(EntityContextAction ac, int mode,
				Object selectionDate, Object salesOrderID, Object fromItem,
				Object toItem, Object deliveryBillingTypeID, Object shippingPointIDFromForm)
				throws Throwable {
			this.mode = mode;
			// The raw form values arrive as Object and are converted with TypeConvertor.
			this.selectionDate = TypeConvertor.toLong(selectionDate);
			this.salesOrderID = TypeConvertor.toLong(salesOrderID);
			this.fromItem = TypeConvertor.toInteger(fromItem);
			this.toItem = TypeConvertor.toInteger(toItem);
			this.deliveryBillingTypeID = TypeConvertor
					.toLong(deliveryBillingTypeID);

			this.shippingPointID = TypeConvertor.toLong(shippingPointIDFromForm);

		}

        private void checkRequiredFields() throws Throwable{
			// All five no-reference fields must be positive; a single missing one throws the same
			// generic required-field message.
			if(billingTypeID>0 && saleOrganizationID>0 && distributionChannelID>0 && divisionID>0 && shippingPointIDFromForm>0)
				return;
			
			throw new Exception("请输入必填字段");
		}
		
		// 无参考创建交货单
		CreateOutboundDeliveryPara(EntityContextAction ac,
				Object billingTypeID, Object saleOrganizationID,
				Object distributionChannelID, Object divisionID, Object shippingPointIDFromForm) throws Throwable {

			// The no-reference constructor always uses mode 3 and validates before returning.
			this.mode = 3;
			this.billingTypeID = TypeConvertor.toLong(billingTypeID);
			this.saleOrganizationID = TypeConvertor.toLong(saleOrganizationID);
			this.distributionChannelID = TypeConvertor
					.toLong(distributionChannelID);
			this.divisionID = TypeConvertor.toLong(divisionID);

			this.shippingPointIDFromForm = TypeConvertor.toLong(shippingPointIDFromForm);

			this.checkRequiredFields();
		}
		
		int getMode() {
			return mode;
		}

		Long getSelectionDate() {
			return selectionDate;
		}

		Long getSalesOrderID() {
			return salesOrderID;
		}
		
		int getFromItem() {
			return fromItem;
		}

		int getToItem() {
			return toItem;
		}

		Long getDeliveryBillingTypeID() {
			return deliveryBillingTypeID;
		}

		Long getBillingTypeID() {
			return billingTypeID;
		}

		Long getSaleOrganizationID() {
			return saleOrganizationID;
		}

		Long getDistributionChannelID() {
			return distributionChannelID;
		}

		Long getDivisionID() {
			return divisionID;
		}

		Long getShippingPointID() {
			return shippingPointID;
		}

	}
	
	@FunctionSetValue
	public void wfMapCreateOutboundDelivery(String to, boolean isMulti)
			throws Throwable {
		// This map key names the conversion from sales order to delivery and also forms the lock
		// group key set further down.
		String bill2bill = "SD_SaleOrder2SD_OutboundDelivery";
		RichDocument doc = getDocument();

		CreateOutboundDeliveryPara salesParm = null;
		// From the SD_CreateOutboundDelivery form the multi-order mode reads the _Multi head
		// fields; from any other form it uses the fixed selection value 99991230 and order ID -1.
		if (isMulti) {
			if (doc.getMetaForm().getKey().equalsIgnoreCase("SD_CreateOutboundDelivery")) 
			{	
				salesParm = new CreateOutboundDeliveryPara(this, 2,
						doc.getHeadFieldValue("SelectionDate_Multi"),
						doc.getHeadFieldValue("SalesOrderID"), 0, 0, getDocument()
								.getHeadFieldValue("DeliveryBillingTypeID_Multi"), doc
								.getHeadFieldValue("ShippingPointID_Multi"));

			} else {
				//多订单模式
				salesParm = new CreateOutboundDeliveryPara(this, 2,
						99991230, -1, 0, 0, doc
								.getHeadFieldValue("DeliveryBillingTypeID"), doc
								.getHeadFieldValue("ShippingPointID"));
			}
		} else {		
			salesParm = new CreateOutboundDeliveryPara(this, 1, doc
					.getHeadFieldValue("SelectionDate"), doc
					.getHeadFieldValue("SalesOrderID"), doc
					.getHeadFieldValue("FromItem"), doc
					.getHeadFieldValue("ToItem"), doc
					.getHeadFieldValue("DeliveryBillingTypeID"), doc
					.getHeadFieldValue("ShippingPointID"));
			
			// Single-order mode requires a shipping point and an order before any data is checked.
			if(salesParm.getShippingPointID()<=0)
			{
				throw new Exception("装运点不能为空！");
			}
			
			//单订单模式时，订单必填
	           if(salesParm.getSalesOrderID()<=0)
			   {
				   throw new Exception("订单不能为空！");
			   }
		}

		String salesOrderIDs = "";
		String itemsOfCompose = "";
		String itemsOfComposeIsSplited = "";
		LinkedHashMap<Long, String> itemsOfOthersBySO = new LinkedHashMap<Long, String>();
		List<ESD_SaleOrderDtl> itemsOfComposeList = new ArrayList<ESD_SaleOrderDtl>();
		List<ESD_SaleOrderDtl> itemsOfOthersList = new ArrayList<ESD_SaleOrderDtl>();
		if (salesParm.getMode() == 1) {
			// Single-order mode checks the order head, then its items; the returned OIDs are split
			// into order-compose items and the others, and both groups are checked again below.
			this.checkSaleOrderHeadDataBeforeDelivery(String.valueOf(salesParm.getSalesOrderID()),salesParm.getDeliveryBillingTypeID());
			String itemsOfOthers = this.checkSaleOrderItemsDataBeforeDelivery(
					salesParm.getSalesOrderID(), salesParm);
			
			salesOrderIDs = String.valueOf(salesParm.getSalesOrderID());
			
			for(String itemID : itemsOfOthers.split(",")) {
				ESD_SaleOrderDtl dtlEntity= ESD_SaleOrderDtl.load(this.getMidContext(), TypeConvertor.toLong(itemID));
				if(dtlEntity.getIsOrderCompose() == 1) {
					itemsOfComposeList.add(dtlEntity);
				}
				
				if(dtlEntity.getIsOrderCompose() == 0) {
					itemsOfOthersList.add(dtlEntity);
				}				
			}
		} else if (salesParm.getMode() == 2) {					
			if (doc.getMetaForm().getKey()
					.equalsIgnoreCase("SD_CreateOutboundDelivery")) 
			{	
				// The selection date is stored as a context parameter for the formulas that run
				// after this method.
				getMidContext().setParas("SelectionDate", salesParm.getSelectionDate());
			}
			else
			{
				getMidContext().setParas("SelectionDate", 99991230L);
			}
			
			String SelectBillDtlIDs = TypeConvertor.toString( getMidContext().getParas("SelectBillDtlIDs"));
			
			// No selected order rows means nothing to create, and the method returns silently.
			if(SelectBillDtlIDs.isEmpty()) {
				return;
			}			
			
			String orderIDs = TypeConvertor.toString(getMidContext().getParas("SelectBillIDs"));
			
			for (String orderID : orderIDs.split(",")) {
				String orderIDText = String.valueOf(TypeConvertor.toLong(orderID));
				// Order IDs are normalized through toLong and deduplicated against the comma list,
				// so each order head is checked only once.
				if (!StringUtil.instr(salesOrderIDs, orderIDText, ",")) {
					this.checkSaleOrderHeadDataBeforeDelivery(orderID, salesParm.getDeliveryBillingTypeID());
					
					salesOrderIDs += (salesOrderIDs.isEmpty() ? "" : ",")
							+ orderIDText;
				}
			}

			for (String salesOrderItemID : SelectBillDtlIDs.split(",")) {
				boolean isAddIn = true;
				//交货单界面过来的，跳过已存在的行
				if (doc.getMetaForm().getKey()
						.equalsIgnoreCase("SD_OutboundDelivery")) 
				{
					DataTable dtlRst = doc.getDataTable(IDLookup.getIDLookup(SD_OutboundDelivery.metaForm(getMidContext()))
							.getTableKeyByFieldKey("MaterialID"));
					for (int i = 0; i < dtlRst.size(); i++) {
						Long sourceDtlID = dtlRst.getLong(i, "SrcSaleOrderBillDtlID");
						if (TypeConvertor.toLong(salesOrderItemID)
								.equals(sourceDtlID)) {
							isAddIn = false;
						}
					}
				}

				if (isAddIn) {
					ESD_SaleOrderDtl dtlEntity= ESD_SaleOrderDtl.load(this.getMidContext(), TypeConvertor.toLong(salesOrderItemID));
					if(dtlEntity.getIsOrderCompose() == 1) {
						itemsOfComposeList.add(dtlEntity);
					}
					
					if(dtlEntity.getIsOrderCompose() == 0) {
						itemsOfOthersList.add(dtlEntity);
						Long oid = dtlEntity.getOID();
						Long soid = dtlEntity.getSOID();
						// Non-compose rows are grouped per sales order in first-seen order, for
						// example {7: "71,72", 9: "90"}, so each order can later be mapped
						// separately.
						if(itemsOfOthersBySO.containsKey(soid)) {
							itemsOfOthersBySO.put(soid, itemsOfOthersBySO.get(soid) + "," + oid);
						}
						else {
							itemsOfOthersBySO.put(soid, oid.toString());
						}
					}
				}

			}
		}
		
		if(!itemsOfComposeList.isEmpty()) {
			itemsOfCompose = checkSaleOrderItemsDataBeforeDelivery(itemsOfComposeList, salesParm);
		}
		
		if(!itemsOfOthersList.isEmpty()) {
			itemsOfComposeIsSplited = checkSaleOrderItemsDataBeforeDelivery(itemsOfOthersList, salesParm);
		}
		
		// Throws when neither group has any row that passed the item checks.
		if(itemsOfCompose.isEmpty() && itemsOfComposeIsSplited.isEmpty()) {
			throw new Exception("选择没有存在任何有效数据！");
		}
		
		// isMidCreateOutBoundDelivery reads this parameter to tell that the delivery is being
		// created from this screen.
		getMidContext().setParas("FromBillKey", "SD_CreateOutboundDelivery");
		RichDocumentContext dc = (RichDocumentContext) this._context
				.getDefaultContext();
		RichDocument tagetDoc = dc.getRichDocument();
		// The target document's lock group combines the map key with the user ID, so locks are
		// grouped per user.
		tagetDoc.setLockGroupKey(bill2bill + "_Lock" + this.getUserID());
		
		// 单订单
		if (salesParm.getMode() == 1) {

			// In single-order mode the compose rows and the other rows are mapped in two separate
			// WFMapBill calls against the same order.
			if(!itemsOfCompose.isEmpty()) {
				_context.evalFormula("WFMapBill('" + bill2bill + "','" + salesOrderIDs + "','OID In (" + itemsOfCompose + ")'"
						+ ",'',true,'','"
						+ to + "')", "参考销售凭证创建外向交货单");
			}
			
			if(!itemsOfComposeIsSplited.isEmpty()) {
				_context.evalFormula("WFMapBill('" + bill2bill + "','" + salesOrderIDs + "','OID In (" + itemsOfComposeIsSplited + ")',"
						+ "'',true,'','"
						+ to + "')", "参考销售凭证创建外向交货单");
			}
		} else {
			// In multi-order mode compose rows from all orders go into one WFMapMultBill call,
			// while the other rows are mapped one sales order at a time below.
			if(!itemsOfCompose.isEmpty()) {
				_context.evalFormula("WFMapMultBill('" + bill2bill + "','SOID In(" + salesOrderIDs + ")','OID In (" + itemsOfCompose + ")',"
						+ "'','" + to + "','false')",
						"参考销售凭证创建外向交货单");
			}
			
			List<String> validOtherItemIDs = Arrays.asList(itemsOfComposeIsSplited.split(","));
			if(!itemsOfComposeIsSplited.isEmpty()) {
				for(Long soID : itemsOfOthersBySO.keySet()) {
					List<String> currentOIDs =  new ArrayList<String>(Arrays.asList(itemsOfOthersBySO.get(soID).split(",")));
					// If every row of an order passed, its stored OID string is used as is;
					// otherwise only the passed rows are kept.
					if(validOtherItemIDs.containsAll(currentOIDs)) {
						_context.evalFormula("WFMapMultBill('" + bill2bill + "','SOID In(" + soID + ")','OID In (" + itemsOfOthersBySO.get(soID) + ")',"
								+ "'','" + to + "','false')",
								"参考销售凭证创建外向交货单");
						continue;
					}
					// 只保留校验通过的行
					currentOIDs.retainAll(validOtherItemIDs);
					// The list's toString gives text such as "[71, 72]", and the substring strips
					// the brackets to "71, 72" for the OID In clause; an order with no passed row
					// is skipped.
					String currentOIDsStr = currentOIDs.toString().substring(1, currentOIDs.toString().length() - 1);
					if(!currentOIDsStr.isEmpty()) {
						_context.evalFormula("WFMapMultBill('" + bill2bill + "','SOID In(" + soID + ")','OID In ("
								+ currentOIDsStr + ")',"
								+ "'','" + to + "','false')",
								"参考销售凭证创建外向交货单");
					}
				}
			}
		}
	}
	
	public String checkDataBeforeDelivery(EntityContextAction ac, Long salesOrderID, Long shipPoint, Long deliveryBilingTypeID) throws Throwable {
		
		this.checkSaleOrderHeadDataBeforeDelivery(TypeConvertor.toString(salesOrderID), deliveryBilingTypeID);
		
		// Runs the single-order checks with the fixed selection value 99991230 and no item range
		// (from and to 0).
		return this.checkSaleOrderItemsDataBeforeDelivery(
				salesOrderID, new CreateOutboundDeliveryPara(ac, 1, 99991230, salesOrderID, 0, 0, deliveryBilingTypeID, shipPoint));	
	}
	
	public void checkSaleOrderHeadDataBeforeDelivery(String saleOrderIDs, Long deliveryBillingTypeID) throws Throwable {	
		if (saleOrderIDs.isEmpty())  	
		{
			throw new Exception("请输入订单");
		}
		int formValidStatus = BPMUtil.getFormValidStatus(this._context.getMetaFactory(),"SD_SaleOrder");
		
		// Each order must not be rejected ("C"), must have reached the form's BPM valid status,
		// must not have a delivery block, must not be credit blocked ("B"), and must have a copy
		// control to the chosen delivery type; the first failure throws.
		for (String currentSalesOrderID : saleOrderIDs.split(",")) {
			ESD_SaleOrderHead headEntity = ESD_SaleOrderHead.load(this.getMidContext(),
					TypeConvertor.toLong(currentSalesOrderID));
			
			if(headEntity.getRejectionStatus().equalsIgnoreCase(
					"C")) {
				throw new Exception("已经拒绝的订单不能交货");
			}
			if(headEntity.getStatus()!=formValidStatus)
			{
				throw new Exception("销售凭证 " + headEntity.getDocumentNumber()
						+ "订单状态未到有效状态,还不能交货。");
			}
			
			if (headEntity.getDeliveryBlockID() > 0) {
				throw new Exception("销售凭证 " + headEntity.getDocumentNumber()
						+ "单据已被冻结，不能收货。");
			}
			if(headEntity.getCreditStatus().equalsIgnoreCase(
					"B")) {
				throw new Exception("销售凭证 " + headEntity.getDocumentNumber()
						+ "单据已被信贷冻结，不能交货。");
			}
			
			// A positive delivery billing type argument overrides the order head's own type.
			Long dbt = headEntity.getDeliveryBillingTypeID();
			if(deliveryBillingTypeID>0)
			{		
			    dbt = deliveryBillingTypeID ;
			}
			
			if(dbt<=0)
			{
				throw new Exception("销售凭证 " + headEntity.getDocumentNumber()
						+ " 不能确定交货类型！");
			}
			else
			{
				SD_CopyControl4Deliveries copyControl = SD_CopyControl4Deliveries.loader(this.getMidContext())
                        .Src_SalesDocumentTypesID(headEntity.getSalesDocumentTypesID())
                		.Tgt_DeliveryBillingTypeID(dbt).load();
				
				if(copyControl == null)
				{
					SD_SalesDocumentTypes salesDocType = SD_SalesDocumentTypes.load(this.getMidContext(), headEntity.getSalesDocumentTypesID());					
					SD_DeliveryBillingType shipDocType = SD_DeliveryBillingType.load(this.getMidContext(), dbt);
					throw new Exception("不支持 销售凭证类型 " + salesDocType.getCodeName()
							+ " 到 交货类型 " + shipDocType.getCodeName()
							+ " 的复制控制！");
				}
			}			
		}
	}
	
	public String checkSaleOrderItemsDataBeforeDelivery(Long salesOrderID, CreateOutboundDeliveryPara salesParm) throws Throwable {
		
		if (salesOrderID <= 0)  	
		{
			throw new Exception("请输入订单");
		}		
		
		SD_SaleOrder salesOrderEntity = SD_SaleOrder.load(this.getMidContext(), salesOrderID);
		
		// A rejected order head throws before any item is looked at.
		if(salesOrderEntity.getHeadRejectionStatus().equalsIgnoreCase("C"))
		{
			throw new Exception("已经拒绝的订单不能交货");
		}	
	
		return this.checkSaleOrderItemsDataBeforeDelivery(salesOrderEntity.esd_saleOrderDtls(), salesParm);
	}
	
	public String checkSaleOrderItemsDataBeforeDelivery(List<ESD_SaleOrderDtl> items, CreateOutboundDeliveryPara salesParm) throws Throwable {		
		
		boolean hasValidSchedulLine = false;
		boolean hasSchedulLineInShippingPoint = false;
		boolean hasValidSchedulLineByDate = false;
		String allSalesOrderItem = "";
		String firstStatu="";
		// The three flags below distinguish the errors at the end: no row at this shipping point,
		// no delivery-relevant schedule line, and nothing due up to the selection date.
		if(salesParm.getShippingPointID()<=0) 
		{
			throw new Exception("请输入装运点");
		}
		BigDecimal bgHundred = MMConstant.One_Hundred;
		for (ESD_SaleOrderDtl salesOrderItemEntity : items) 
		{			
			if (!salesOrderItemEntity.getShippingPointID().equals(salesParm.getShippingPointID()))
				continue;

			hasSchedulLineInShippingPoint = true;

			// Item range bounds apply to the row Sequence and a bound of 0 is open; with from 20
			// and to 40, sequence 10 is skipped.
			if ((salesParm.getFromItem() > 0 && salesOrderItemEntity.getSequence() < salesParm.getFromItem())
					|| (salesParm.getToItem() > 0 && salesOrderItemEntity.getSequence() > salesParm.getToItem()))
				continue;	
			
			//已经拒绝的订单行不能交货
			if(salesOrderItemEntity.getReasonForRejectionID()>0)
			{				
				continue;
			}
			
			//已经交货完毕不再处理
			BigDecimal totalQtyOfOutboundDeliveryRelatedToSD = 
					salesOrderItemEntity.getQuantity()            
					.add(salesOrderItemEntity.getOverPushOutbdQtyReverse()) 
					.subtract(salesOrderItemEntity.getOverPushOutbdQty());
			
			BigDecimal delta = totalQtyOfOutboundDeliveryRelatedToSD.subtract(
					salesOrderItemEntity.getQuantity()
					.multiply(salesOrderItemEntity.getUnderdeliveryLimit()==null ? BigDecimal.ZERO : 
					salesOrderItemEntity.getUnderdeliveryLimit())
					    .divide(bgHundred)); 
			if(totalQtyOfOutboundDeliveryRelatedToSD.compareTo(BigDecimal.ZERO) <= 0 || delta.compareTo(BigDecimal.ZERO) <= 0)
			{				
				continue;
			}
			
			BigDecimal baseQuantity = new SaleOrderFormula(this.getMidContext())
		              .sumBaseQuantity(salesOrderItemEntity.getOID(),salesParm.getSelectionDate());
			// A negative summed base quantity from SaleOrderFormula for the selection date
			// excludes the row.
			if(baseQuantity.compareTo(BigDecimal.ZERO)<0) 
			{				
				continue;
			}
			
			// A DeliveryBlockStatus of 2 excludes the row.
			if(salesOrderItemEntity.getDeliveryBlockStatus()==2) 
			{				
				continue;
			}

			List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineEntities = ESD_SaleOrder_ScheduleLineDtl
					.loader(this.getMidContext())
					.POID(salesOrderItemEntity.getOID()).loadList();

			if (scheduleLineEntities == null || scheduleLineEntities.size() ==0)
				continue;
			
			//计划行确认数量为0时不交货
			BigDecimal sCorder = BigDecimal.ZERO;
			// The row is skipped when its schedule lines confirm nothing in total.
			for (ESD_SaleOrder_ScheduleLineDtl scheduleLineEntity : scheduleLineEntities) {
				sCorder = sCorder.add(scheduleLineEntity.getConfirmedQuantity());				
			}
			if(sCorder.compareTo(BigDecimal.ZERO)==0)
			{
				continue;
			}
			// Only the first schedule line's category is consulted for delivery relevance and move
			// type; a missing category throws with the order number.
			ESD_SaleOrder_ScheduleLineDtl scheduleLineEntity = scheduleLineEntities.get(0);
			
			if(scheduleLineEntity.getScheduleLineCategoryID()<=0)
			{
				ESD_SaleOrderHead head = ESD_SaleOrderHead.load(this.getMidContext(), salesOrderItemEntity.getSOID());
               	throw new Exception("销售凭证 " + head.getDocumentNumber()
               			+ "销售订单计划行类别为空，请检查！");
			}
			
			Long scheduleLineCategoriesID = scheduleLineEntity.getScheduleLineCategoryID();
			
			ESD_ScheduleLineCategories scheduleLineCategoriesEntity = ESD_ScheduleLineCategories
					.load(this.getMidContext(), scheduleLineCategoriesID);
			
			if(scheduleLineCategoriesEntity.getItemIsRelevant4Delivery()==0) 
			{
				continue;
			}
			
			// Set before the date check, so a row that is relevant but only due later produces the
			// date error rather than the relevance error.
			hasValidSchedulLine = true;

			// 计划行日期晚于选择日期的不交货
			if (salesOrderItemEntity.getSchedulelineDate() > salesParm.getSelectionDate())
				continue;

			hasValidSchedulLineByDate = true;
			String moveTypeInnerCode ="_";
			if(scheduleLineCategoriesEntity.getMoveTypeID()>0) {
				moveTypeInnerCode = MoveType.load(_context, scheduleLineCategoriesEntity.getMoveTypeID()).getMoveTypeInnerCode();
			}
			String currentScheduleLineStatu ="_";
			// The transport goods issue value is used only for move type code 687; other rows
			// compare as "_".
			if(moveTypeInnerCode.equals("687"))
				currentScheduleLineStatu = scheduleLineCategoriesEntity.getTransportGIValue();
			
			if(allSalesOrderItem.isEmpty())
				firstStatu=currentScheduleLineStatu;

			// 只收集与第一行发货值相同的行
			if (!allSalesOrderItem.isEmpty() && !currentScheduleLineStatu.equals(firstStatu))
					continue;
			
			allSalesOrderItem += (allSalesOrderItem.isEmpty() ? ""
						: ",")
						+ salesOrderItemEntity.getOID();
		}

		if (!hasSchedulLineInShippingPoint) {
			throw new Exception("在当前的装运地点，没有需要交货的计划行!");
		}

		if (!hasValidSchedulLine) {
			throw new Exception("没有需要交货的计划行!");
		}

		if (!hasValidSchedulLineByDate) {
			throw new Exception("对于直到所选日期的交货没有到期的计划行");
		}
		
		return allSalesOrderItem;
	}
	
	/**
	 * 检查STO退货的交货数量不超过采购订单收货数量
	 * 
	 * @throws Throwable
	 */
	private void checkSTOOverPushGR() throws Throwable 
	{
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery.parseEntity(this.getMidContext());

		// Applies only to stock transport deliveries.
		if (deliveryEntity.getIsSTO() == 0)
			return;

		List<ESD_OutboundDeliveryDtl> dtlList = deliveryEntity
				.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl outboundDeliveryDtl : dtlList) 
		{
			// A row is skipped only when both its purchase order header and row IDs are missing;
			// move type code 677 is skipped as well.
			if (outboundDeliveryDtl.getSrcPOBillID() <= 0
					&& outboundDeliveryDtl.getSrcPOBillDtlID() <= 0)
				continue;
			if(EMM_MoveType.load(this.getMidContext(), outboundDeliveryDtl.getMoveTypeID()).getMoveTypeInnerCode().equalsIgnoreCase("677"))
			{
				continue;
			}

			EMM_PurchaseOrderHead purchaseOrderEntity = EMM_PurchaseOrderHead
					.load(this.getMidContext(), outboundDeliveryDtl.getSrcPOBillID());
			EMM_PurchaseOrderDtl purchaseOrderItemEntity = EMM_PurchaseOrderDtl
					.load(this.getMidContext(), outboundDeliveryDtl.getSrcPOBillDtlID());

			// 非退货情况不考虑
			if (purchaseOrderItemEntity.getIsReturnItem() == 0)
				continue;
			
			if(purchaseOrderEntity.getSTOType()!=4)
			{
				continue;
			}
			
			BigDecimal purchaseOverPushGRQuantity = purchaseOrderItemEntity
					.getOverPushGRQuantity();
			
			// For a batch-split parent, the business quantities of its child rows are summed and
			// compared; with 50 received and children of 30 and 25, the total 55 throws a
			// shortfall of 5.
			if(outboundDeliveryDtl.getOverBatchSplitIndicator() == 1)
			{
				Long allDtlID = outboundDeliveryDtl.getOID();
				
				//汇总批次子行数量
			    BigDecimal allD = BigDecimal.ZERO;			    
			    
			    for(ESD_OutboundDeliveryDtl dtl : dtlList) 
			    {			    	
			    	if(!dtl.getParentMaterialBillDtlID().equals(allDtlID)) 
			    	{
			    		continue;
			    	}
			    	allD = allD.add(dtl.getBusinessQuantity());
			    }
			    
				if(outboundDeliveryDtl.getSrcPOBillID() > 0 && outboundDeliveryDtl.getSrcPOBillDtlID() > 0)
				{
				    this.checkShortGRQuantity(outboundDeliveryDtl, purchaseOverPushGRQuantity, allD);			    	
				}

				continue;
			}
			
			// For a row that is neither parent nor child, every row of the delivery with the same
			// SrcPOBillDtlID, this row included, is summed.
			if(outboundDeliveryDtl.getOverBatchSplitIndicator() == 0 && outboundDeliveryDtl.getParentMaterialBillDtlID() <= 0)
			{
				BigDecimal allOutboundQuantity = BigDecimal.ZERO;
				for (ESD_OutboundDeliveryDtl outboundDeliveryDtl1 : dtlList) 
				{
					if(!outboundDeliveryDtl1.getSrcPOBillDtlID().equals(outboundDeliveryDtl.getSrcPOBillDtlID()))
					{
						continue;
					}

					allOutboundQuantity = allOutboundQuantity
							.add(outboundDeliveryDtl1.getBusinessQuantity());
				}
				
				this.checkShortGRQuantity(outboundDeliveryDtl, purchaseOverPushGRQuantity, allOutboundQuantity);								
			}
		}
	}
	
	private void checkShortGRQuantity(ESD_OutboundDeliveryDtl outboundDeliveryDtl, BigDecimal purchaseOverPushGRQuantity, BigDecimal allOutboundQuantity)
			throws Throwable 
	{
		// Throws when the delivered total exceeds the purchase order's OverPushGRQuantity; the
		// message reports the excess in the row's business unit, e.g. total 60 against 50 received
		// reports 10.
		if (allOutboundQuantity.compareTo(purchaseOverPushGRQuantity) > 0) {
			
			String skeyRowTemplate = "短缺采购凭证 收货数量 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)";
			allOutboundQuantity = allOutboundQuantity.subtract(purchaseOverPushGRQuantity);
			
			BK_Unit unit = BK_Unit.load(this.getMidContext(), outboundDeliveryDtl.getBusinessUnitID());
			BK_Material material = null;
			if(outboundDeliveryDtl.getMaterialID() > 0)
			{
				material = BK_Material.load(this.getMidContext(), outboundDeliveryDtl.getMaterialID());
			}
			BK_Plant plant = BK_Plant.load(this.getMidContext(), outboundDeliveryDtl.getPlantID());
			BK_StorageLocation storageLocation = null;
			if(outboundDeliveryDtl.getStorageLocationID() > 0)
			{
				storageLocation = BK_StorageLocation.load(this.getMidContext(), outboundDeliveryDtl.getStorageLocationID()); 
			}

			throw new Exception(String.format(skeyRowTemplate,
					allOutboundQuantity, unit.getCode(),
					material==null?"":material.getCode(), plant.getCode(),
					storageLocation==null?"":storageLocation.getCode()));
		}
	}
	
	/**
	 * 同步选中BOM上下层行
	 * @param refrenceSalesDocID
	 * @param isSelect
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void pushOutboundDeliverySelect(Long refrenceSalesDocID, int isSelect) throws Throwable
	{		
		RichDocument doc = getDocument();		
		IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
		String gridKey = "grid0";		
        String key = idl.getTableKeyByGridKey(gridKey); 
		DataTable dtlRst = doc.getDataTable(key);
		// HigherLevelItemBOMStructures holds the BillDtlID of a row's BOM parent, and this is the
		// current row's bookmark.
		int refrenceSalesDocPos = doc.getCurrentBookMark(key);

		// 当前行是否为BOM子行
		boolean isChildRow = TypeConvertor.toInteger(doc.getValue("HigherLevelItemBOMStructures", refrenceSalesDocPos)).intValue() > 0;
		// 当前行是否有BOM子行
		boolean hasChildRows = false;
		// Scans for any row whose BOM parent is the clicked row, which would make it a BOM parent.
		for(int i=dtlRst.size()-1;i >= 0 ;i--)
		{
			if(refrenceSalesDocID.equals(TypeConvertor.toLong(doc.getValue("HigherLevelItemBOMStructures", dtlRst.getBookmark(i)))))
			{
				hasChildRows = true;
				break;
			}
		}
		
		// For a child row the selection is copied to all its siblings and to the parent row
		// (matched through BillDtlID).
		if(isChildRow)
		{
			Long higherLevelItemBOM = TypeConvertor.toLong(doc.getValue("HigherLevelItemBOMStructures", refrenceSalesDocPos));
			for(int i=dtlRst.size()-1;i >= 0 ;i--)
			{				
				int bookMark = dtlRst.getBookmark(i);
				if(higherLevelItemBOM.equals(TypeConvertor.toLong(doc.getValue("HigherLevelItemBOMStructures", bookMark)))
						|| higherLevelItemBOM.equals(TypeConvertor.toLong(doc.getValue("BillDtlID", bookMark))))
				{					
				    doc.setValueNoChanged("Select", bookMark, Integer.valueOf(isSelect));	
				}
			}			
		}
		
		// For a parent row the selection is copied to all its direct children; a row can be both
		// child and parent, and then both blocks apply.
		if(hasChildRows)
		{			
		    for(int i=dtlRst.size()-1;i >= 0 ;i--)
		    {		
			    int bookMark = dtlRst.getBookmark(i);
			    if(refrenceSalesDocID.equals(TypeConvertor.toLong(doc.getValue("HigherLevelItemBOMStructures", bookMark))))
	            {		
				    doc.setValueNoChanged("Select", bookMark, Integer.valueOf(isSelect));	
				}
		    }
		}
	}
	
	/**
	 * 检查选中行的订单类型是否一致
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void pushOutboundDeliveryCheck() throws Throwable
	{		
		
		RichDocument doc = getDocument();		
		IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
		String gridKey = "grid0";		
       String key = idl.getTableKeyByGridKey(gridKey); 
		DataTable dtlRst = doc.getDataTable(key);
		Long salesOrderType = 0L;

		int rowCount = dtlRst.size(); 
		for(int i=0;i<rowCount;i++)
		{			
		    int bookMark = dtlRst.getBookmark(i);
		    int isSelect = TypeConvertor.toInteger(doc.getValue("Select", bookMark)) ;
		    
		    if(isSelect==0)
	        {
	        	continue;
	        }
		    
		    // The first selected row with a positive sales document type becomes the reference,
		    // and any later selected row with another type throws.
		    if(salesOrderType<=0)
		    	salesOrderType = TypeConvertor.toLong(doc.getValue("SalesDocumentTypesID", bookMark));
		    else if(!salesOrderType.equals(TypeConvertor.toLong(doc.getValue("SalesDocumentTypesID", bookMark))))
		    	throw new Exception("存在不同的订单类型。");
		}
	}

	/**
	 * 无参考创建外向交货单
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void createOutboundDelivery() throws Throwable
	{	
		SD_CreateOutboundDelivery deliveryEntity = SD_CreateOutboundDelivery.parseEntity(this._context);
		
		// The no-reference constructor validates the required fields and throws before any
		// document is created.
		CreateOutboundDeliveryPara salesParm = new CreateOutboundDeliveryPara(this, 
				deliveryEntity.getDeliveryBillingTypeID2(),
				deliveryEntity.getSaleOrganizationID_NoOrder(), 
				deliveryEntity.getDistributionChannelID_NoOrder(),
				deliveryEntity.getDivisionID_NoOrder(),
				deliveryEntity.getShippingPointID2());
		
		RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "SD_OutboundDelivery");
		
		doc.setHeadFieldValue("DeliveryBillingTypeID", salesParm.getBillingTypeID());
		doc.setHeadFieldValue("SaleOrganizationID", salesParm.getSaleOrganizationID());
		doc.setHeadFieldValue("DistributionChannelID", salesParm.getDistributionChannelID());		
		doc.setHeadFieldValue("DivisionID", salesParm.getDivisionID());
		// The shipping point field is read directly because the no-reference constructor fills
		// shippingPointIDFromForm, not shippingPointID.
		doc.setHeadFieldValue("ShippingPointID", salesParm.shippingPointIDFromForm);
		
		//不能修改表头字段
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		// The head fields taken from the creation form are disabled so they cannot be changed on
		// the new delivery.
		idLookup.getComponentByKey("DeliveryBillingTypeID").setEnable("false");
		idLookup.getComponentByKey("SaleOrganizationID").setEnable("false");
		idLookup.getComponentByKey("DistributionChannelID").setEnable("false");
		idLookup.getComponentByKey("DivisionID").setEnable("false");
		idLookup.getComponentByKey("ShippingPointID").setEnable("false");

		JSONObject json = new JSONObject();
		json.put("formKey", "SD_OutboundDelivery");
		json.put("doc", doc.toJSON());
		// The prepared document is sent to the client as a NewFormShow command with its form key
		// and JSON content.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}
	
	public boolean isMidCreateOutBoundDelivery() throws Throwable
	{
		String fromBillKey = getMidContext().getParas("FromBillKey").toString();
		// Returns false only when FromBillKey was set by wfMapCreateOutboundDelivery, which marks
		// the delivery as created from that screen.
		if(fromBillKey.equalsIgnoreCase("SD_CreateOutboundDelivery"))
		{
			return false;
		}
		
		return true;
	}
	
	public Long getDefaultBillingDocumentTypeID(Long deliveryBillingTypeID)
			throws Throwable {
		// Follows the delivery type's default sales document type to its delivery-related billing
		// type, returning 0 when either link is missing.
		if(deliveryBillingTypeID <= 0)
		{
			return 0L;
		}
		
		SD_DeliveryBillingType deliveryBillingTypeEntity = SD_DeliveryBillingType
				.load(this._context, deliveryBillingTypeID);
		
		Long saleDocumentTypeID = deliveryBillingTypeEntity.getDefaultSalesDocumentTypesID();
		if(saleDocumentTypeID<=0)
		{
			return 0L;
		}

		SD_SalesDocumentTypes saleDocumentTypeEntity = SD_SalesDocumentTypes
				.load(this._context, saleDocumentTypeID);

		Long deliveryRelatedBillingTypeID = 
			saleDocumentTypeEntity.getDeliveryRelatedBillingTypeID();

		return deliveryRelatedBillingTypeID;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getItemCategoryID(Long oid) throws Throwable {
		if(oid<=0) return 0L;
		SD_OutboundDelivery dn = SD_OutboundDelivery.parseEntity(this._context);
		ESD_OutboundDeliveryDtl dtlEntity = dn.esd_outboundDeliveryDtl(oid);
		return dtlEntity.getItemCategoryID();
	}
	
    //根据计划行类别确定移动类型和特殊库存
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void autoCreateMaterialMove(Long oid) throws Throwable {
		
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery
				.parseEntity(this._context);
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = deliveryEntity
				.esd_outboundDeliveryDtl(oid);
		
		// The TCode is looked up by the code "VL01N" and written to the row together with the data
		// bill key.
		Long vl01nTCodeID = EGS_TCode.loader(this._context).Code("VL01N").load().getOID();
		
		outboundDeliveryDtl.setTCodeID(vl01nTCodeID);
		outboundDeliveryDtl.setDataBillKey("SD_OutboundDelivery");		
		
		Long srcSalesOrderItemID = outboundDeliveryDtl.getSrcSaleOrderBillDtlID();
		if(srcSalesOrderItemID>0){
		    Long CurrentPlantID = outboundDeliveryDtl.getPlantID();
     		Long CurrentMaterialID = outboundDeliveryDtl.getMaterialID();
     		Long CurrentBusinessUnitID = outboundDeliveryDtl.getBusinessUnitID();     
     		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(getMidContext());     		
     		boolean IsBatchSpecificUnit = batchCodeFormula.isBatchSpecificUnit(CurrentPlantID, CurrentMaterialID, CurrentBusinessUnitID);
     		String CurrentBatchCode = outboundDeliveryDtl.getBatchCode();
     		// For a batch-specific unit with a real batch, the conversion is stored as integers
     		// scaled by 1000: rates 2.5 give denominator 2500 and numerator 1000, keeping the
     		// ratio 2.5.
     		if(IsBatchSpecificUnit  && !"_".equalsIgnoreCase(CurrentBatchCode))
     		{
     			BigDecimal rates = batchCodeFormula.getBatchSpecificUnitRates(CurrentPlantID, CurrentMaterialID, CurrentBusinessUnitID, CurrentBatchCode);
     			outboundDeliveryDtl.setBaseDenominator(rates.multiply(MMConstant.One_Hundred).multiply(BigDecimal.TEN).intValue());
     			outboundDeliveryDtl.setBaseNumerator(MMConstant.One_Hundred.multiply(BigDecimal.TEN).intValue());
     		}
		}

		Long scheduleLineCategoriesID = 0L;
		if(srcSalesOrderItemID>0)	{
			// Order-referenced rows take the category of their first schedule line; other rows use
			// the item category default for the material's MRP type at the plant.
			List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineDtlList = ESD_SaleOrder_ScheduleLineDtl.
	    		loader(this._context).POID(srcSalesOrderItemID).loadListNotNull();
			ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl = scheduleLineDtlList.get(0);
			scheduleLineCategoriesID = scheduleLineDtl.getScheduleLineCategoryID();
		}
		else
		{
			ItemCategoryFormula itemCategoryFormula = new ItemCategoryFormula(getMidContext());
            Long mrpTypeID = new MaterialFormula(getMidContext()).getMRPTypeID(outboundDeliveryDtl.getPlantID(),
			outboundDeliveryDtl.getMaterialID());  
            scheduleLineCategoriesID = itemCategoryFormula.getDefaultScheduleLineCategory(outboundDeliveryDtl.getItemCategoryID(),
			mrpTypeID); 
		}
		
        Long itemCategoriesID =  outboundDeliveryDtl.getItemCategoryID();
        // A row without an item category returns here, after the TCode and unit changes but before
        // any move type is set.
        if(itemCategoriesID <= 0)
		  return;
       	        
		if(scheduleLineCategoriesID<=0)
		{
			SD_ItemCategories salesDocItemCate = SD_ItemCategories.load(this._context, itemCategoriesID);
			throw new Exception("项目类别 " + salesDocItemCate.getCodeName()
					+ " 对应的计划行类别确定出错！");
		}
			
        SD_ScheduleLineCategories scheduleLineCategoriesEntity = SD_ScheduleLineCategories
        		.load(this._context, scheduleLineCategoriesID);		

		boolean isOneStep = false;

		Long purchaseOrderID = outboundDeliveryDtl.getSrcPOBillID();
		Long purchaseOrderItemID = outboundDeliveryDtl.getSrcPOBillDtlID();
		
		// 是否为一步转储
		if (purchaseOrderItemID > 0) 
		{
			EMM_PurchaseOrderHead purchaseOrderEntity = EMM_PurchaseOrderHead.load(this._context,purchaseOrderID);
			EMM_PurchaseOrderDtl purchaseOrderDtlEntity = EMM_PurchaseOrderDtl.load(this._context,purchaseOrderItemID);

			List<EMM_AssDocTypeOneStepUnderTol> assDocTypeOneStepUnderTolEntities = EMM_AssDocTypeOneStepUnderTol
					.loader(this._context)
					.IssuePlantID(outboundDeliveryDtl.getPlantID())
					.ReceivePlantID(purchaseOrderDtlEntity.getPlantID())
					.PurchasingDocumentTypeID(
							purchaseOrderEntity.getDocumentTypeID()).loadList();
			if (assDocTypeOneStepUnderTolEntities != null && assDocTypeOneStepUnderTolEntities.size() > 0) 
			{
				if (assDocTypeOneStepUnderTolEntities.get(0).getOneStepProcedure() >0)
					isOneStep = true;
			}
		}
		
		//一步转储时使用一步移动类型
		Long moveTypeID ;
		moveTypeID = scheduleLineCategoriesEntity.getMoveTypeID(); 
		if(isOneStep)
		{
			// A one-step move type replaces the regular one only when the category defines it.
			if(scheduleLineCategoriesEntity.getMoveType1StepID()>0)
			{
				moveTypeID = scheduleLineCategoriesEntity.getMoveType1StepID();
			}
		}
		
		// Without a move type the row keeps its previous move type and stock type.
		if(moveTypeID<=0)
		{
			return;
		}
	
	    outboundDeliveryDtl.setMoveTypeID(moveTypeID);	    
	    outboundDeliveryDtl.setStockType(new MovementTypeFormula(this.getMidContext()).getStockTypeByMoveTypeID(moveTypeID));    
	    String moveTypeInnerCode = MoveType.load(_context, moveTypeID).getMoveTypeInnerCode();
	    // The special stock is read and written back unchanged; the branches below only adjust
	    // stock type and identity for E, V and W.
	    String specialIdentity = outboundDeliveryDtl.getSpecialIdentity();
	    outboundDeliveryDtl.setSpecialIdentity(specialIdentity);
	   
		// Special stock E is refused for move type code 651; it identifies stock by the source
		// sales order row, or for purchase order rows by the sales order item of an E account
		// assignment.
		if ("E".equalsIgnoreCase(specialIdentity)) {
			if (moveTypeInnerCode.equals("651")) {
				throw new Exception("移动类型651不支持特殊库存标识E");
			}
			outboundDeliveryDtl.setSpecialIdentity("E");
			outboundDeliveryDtl.setStockType(1);				
			if(srcSalesOrderItemID>0){
				outboundDeliveryDtl.setIdentityID(srcSalesOrderItemID);//销售订单行
			}else {
				Long srcPurchaseOrderItemID = outboundDeliveryDtl.getSrcPOBillDtlID();//采购订单行
				if(srcPurchaseOrderItemID>0) {
					Long accountAssignmentCategoryID = EMM_PurchaseOrderDtl.load(this._context, srcPurchaseOrderItemID).getAccountAssignmentCategoryID();
					if(accountAssignmentCategoryID>0) {	
						String specialIdentityPo = AccountAssignmentCategory.load(_context, accountAssignmentCategoryID).getSpecialIdentity();
						if(specialIdentityPo.equalsIgnoreCase("E")) {
							Long srcSaleOrderItemNo = EMM_PO_AccountAssignDtl.loader(this._context).POID(srcPurchaseOrderItemID).loadNotNull().getSrcSaleOrderItemNo();
							outboundDeliveryDtl.setIdentityID(srcSaleOrderItemNo);
						} 
					}
				}
			}
		}		        
		else if ("V".equalsIgnoreCase(specialIdentity)) {	    	
			// V and W both post stock type 1 against the delivery's ship-to party.
			outboundDeliveryDtl.setStockType(1);			
			outboundDeliveryDtl.setIdentityID(deliveryEntity.getShipToPartyID());//客户收货方	
		}
		else if ("W".equalsIgnoreCase(specialIdentity)) {
			outboundDeliveryDtl.setStockType(1);
			outboundDeliveryDtl.setIdentityID(deliveryEntity.getShipToPartyID());//客户收货方
		}
	}
	
	// 设置跨公司销售信息及内部客户
	public void setInterCompanySaleInfo() throws Throwable {
		
		SD_OutboundDelivery entity = SD_OutboundDelivery.parseEntity(_context);
		
		if (entity.esd_outboundDeliveryDtls() == null
				|| entity.esd_outboundDeliveryDtls().size() <= 0) {
			return;
		}		
		
		
		// The first row's company code stands for the delivery plant's company code of the whole
		// delivery.
		ESD_OutboundDeliveryDtl dtlEntity = entity.esd_outboundDeliveryDtls().get(0);	
		
		Long legalEntityOfDeliveryPlant = dtlEntity.getCompanyCodeID();
		if(legalEntityOfDeliveryPlant <= 0)
		{
			throw new Exception("请为交货工厂分配公司代码！");
		}			
		

		ESD_SalesDocumentTypes entityStype = null;		
		EMM_PurchaseOrderHead po = null;
		// Sales document type and purchase order are looked up only when the row has a source; the
		// loaders return null when nothing is found, which the conditions below allow for.
		if(dtlEntity.getSrcOID()>0)
		{
			ESD_SaleOrderDtl  saDtl= ESD_SaleOrderDtl.loader(this._context).OID(dtlEntity.getSrcSaleOrderBillDtlID()).load();
			if(saDtl!=null)
			{
				entityStype = ESD_SalesDocumentTypes.loader(this._context).OID(saDtl.getSalesDocumentTypesID()).load();
			}
			
			po = EMM_PurchaseOrderHead.loader(this._context).OID(dtlEntity.getSrcPOBillID()).load();	
		}
	
		// A different company code combined with an intercompany invoice type on the sales
		// document type marks the delivery as STO and intercompany, and the sales organization's
		// internal customer becomes the internal billing customer when one is defined.
		if((!legalEntityOfDeliveryPlant.equals(entity.getHead_CompanyCodeID())) && 
				(entityStype!=null && entityStype.getInterCompanyInvoiceTypesID()>0))
		{
			entity.setIsSTO(1);
			entity.setIsInterCompanySale(1);
			ESD_SalesOrgInternalCustomer soicEntity = ESD_SalesOrgInternalCustomer.
		    loader(this._context).
		    SaleOrganizationID(entity.getSaleOrganizationID()).
		    load();
			
		    if(soicEntity!=null)
		    {
			    entity.setIVCustomerID(soicEntity.getInternalCustomerID());
		    }
		}		
		
		// The same marking applies to a purchase order with STOType above 3 or flagged
		// IsReturnToVendor.
		if((!legalEntityOfDeliveryPlant.equals(entity.getHead_CompanyCodeID())) && 
				(po!=null && (po.getSTOType()>3 || po.getIsReturnToVendor()>0)))
		{
			entity.setIsSTO(1);
			entity.setIsInterCompanySale(1);
			
			ESD_SalesOrgInternalCustomer soicEntity = ESD_SalesOrgInternalCustomer.
		    loader(this._context).
		    SaleOrganizationID(entity.getSaleOrganizationID()).
		    load();
			
		    if(soicEntity!=null)
		    {
			    entity.setIVCustomerID(soicEntity.getInternalCustomerID());
			    
		    }
		}
	}
	
	/**
	 * 外向交货单伙伴确定
	 * 
	 * @param partnerOID
	 * @throws Throwable
	 */
	public void partnerDetermination4Delivery(Long partnerOID) throws Throwable
	{
		if (partnerOID <= 0)
		{
			return;
		}
		
		SD_OutboundDelivery entity = SD_OutboundDelivery.parseEntity(this._context);	
		
		//删除已有伙伴数据
		List<ESD_SalePartnersHead> deleteExistenceOfPartner = entity.esd_salePartnersHeads();		
	    // Existing head partners are removed first, so partner determination always rebuilds the
	    // list from scratch.
	    if(deleteExistenceOfPartner!=null)
	    {
	    	for(ESD_SalePartnersHead savedESH : deleteExistenceOfPartner)
	    	{
	    		entity.deleteESD_SalePartnersHead(savedESH);
	    	}
	    }
	    
	    // Keyed by partner role so that each role gets one head row; the later sources below
	    // either skip or overwrite a role already present.
	    Hashtable<Long,ESD_SalePartnersHead>  currentStep = new Hashtable<Long,ESD_SalePartnersHead>();		
		
		//必输的伙伴功能
		List<EMM_PartnerSchemasDtl> partnerSchemaDetails = EMM_PartnerSchemasDtl.loader(this._context).SOID(partnerOID).PartnerIsMandatory(1).loadList();
		for(EMM_PartnerSchemasDtl partnerSchemaDtl : partnerSchemaDetails)
		{
			  ESD_SalePartnersHead itemEntity = entity.newESD_SalePartnersHead();
			  Long mmPartnerRolesID = partnerSchemaDtl.getPartnerFunctionID();
			  itemEntity.setPartnerRolesID(mmPartnerRolesID);		
			  // Every mandatory role starts with the ship-to party as its partner; sales order
			  // item partners may replace it below.
			  itemEntity.setPartnerNumberID(entity.getShipToPartyID());
				
			  currentStep.put(mmPartnerRolesID, itemEntity);		  
		}
		
		//客户主数据中的伙伴
		ESD_DeliveryBillingType deliveryBillingTypeEntity = ESD_DeliveryBillingType.load(_context, entity.getDeliveryBillingTypeID());
		// Customer master partners are added only for delivery types whose OrderRequired is "_" or
		// "B", and only for roles present in the partner schema.
		if(deliveryBillingTypeEntity.getOrderRequired().equals("_") 
			 || deliveryBillingTypeEntity.getOrderRequired().equals("B"))
		{			
			List<ESD_Customer_Partner> customerPartnerList =
				ESD_Customer_Partner.loader(this._context).
				SOID(entity.getShipToPartyID()). // 客户ID   		   
		        PartnerSaleOrganizationID(entity.getSaleOrganizationID()).
		        PartnerDistributionChannelID(entity.getDistributionChannelID()).
		        PartnerDivisionID(entity.getDivisionID()).  
		        loadList();
					
			for(ESD_Customer_Partner customerPartnerEntity : customerPartnerList)
			{
				Long mmPartnerRolesID = customerPartnerEntity.getMM_PartnerRolesID();
				if(currentStep.containsKey(mmPartnerRolesID))
				{
					continue;					
				}
				
			    EMM_PartnerSchemasDtl partnerSchemaDtl = EMM_PartnerSchemasDtl.loader(this._context).
						SOID(partnerOID).
				        PartnerFunctionID(mmPartnerRolesID).
				        load();
				if(partnerSchemaDtl==null)
				{
					continue;
				}
				
				ESD_SalePartnersHead itemEntity2 = entity.newESD_SalePartnersHead();
				itemEntity2.setPartnerRolesID(mmPartnerRolesID);
				itemEntity2.setPartnerNumberID(entity.getShipToPartyID());
				 
				// The address is taken from the ship-to customer, the same party set as partner
				// number.
				BK_Customer customerEntity = BK_Customer.load(this._context, entity.getShipToPartyID());
				itemEntity2.setStreet(customerEntity.getStreetAddress());
				itemEntity2.setCity(customerEntity.getCity());
				itemEntity2.setPostalCode(customerEntity.getPostalCode()); 
				
				currentStep.put(mmPartnerRolesID, itemEntity2);	
			}			
		}

		//销售订单行的伙伴
		List<ESD_OutboundDeliveryDtl> SubDeliveryItems = entity.esd_outboundDeliveryDtls();	
		if(SubDeliveryItems != null)
		{
			for(ESD_OutboundDeliveryDtl SubDeliveryItem : SubDeliveryItems)
			{				
				if(SubDeliveryItem.getSrcSaleOrderBillDtlID() <= 0)
				{
					continue;
				}				
				
				List<ESD_SalePartnersItem> salePartnersItems = ESD_SalePartnersItem.loader(this._context).
						POID(SubDeliveryItem.getSrcSaleOrderBillDtlID()).loadList();
				if(salePartnersItems == null)
				{
					continue;
				}
				
				for(ESD_SalePartnersItem itemEntity : salePartnersItems)
				{
					// Item partners are used only for roles defined as item partner roles in this
					// schema.
					if(!(new PartnersFormula(this._context).isDefineInItemPartnerRoles(itemEntity.getPartnerRolesID(), partnerOID)))
					{
						continue;
					}
					
					if(currentStep.containsKey(itemEntity.getPartnerRolesID()))
					{
						// An existing role gets the item's partner number, so when several rows
						// carry the same role the last one processed wins.
						currentStep.get(itemEntity.getPartnerRolesID()).setPartnerNumberID(itemEntity.getPartnerNumberID());
					}					
					else
					{
						ESD_SalePartnersHead headEntity = entity.newESD_SalePartnersHead();										
						Long mm_PartnerRolesID = itemEntity.getPartnerRolesID();
						headEntity.setPartnerRolesID(mm_PartnerRolesID);
						headEntity.setPartnerNumberID(itemEntity.getPartnerNumberID());
						
						currentStep.put(mm_PartnerRolesID, headEntity);	
					} 				 			 				 
				}
			}
		}		
	}
	
	/*
	 * 同一明细行下差异原因不能重复
	 * */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean checkPODDifferenceReason(long preSelectedReason) throws Throwable {
		// Scans the POD detail rows with the selected reason and collects each one's parent row
		// bookmark; a second hit under the same parent returns false, e.g. reason 5 twice under
		// the same row.
		DataTable verifyTable = getMidContext().getRichDocument().getDataTable("ESD_OutboundDeliveryPODDtl");
		ArrayList<Integer> controlDetailBooks = new ArrayList<Integer>();
		for (int j = 0; j < verifyTable.size(); j++) {
		 if (verifyTable.getLong(j, "DifferenceReasonID") == preSelectedReason) 
		 {
			 int detailBook = verifyTable.getParentBookmark(j);
			 if (controlDetailBooks.contains(detailBook)) {
			     return false;
			 }
			 controlDetailBooks.add(detailBook);
		  }
       }
		
		return true;
	}
	
	/*
	 * 所有明细行均无差异原因时返回false
	 * */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean checkPODDifferenceReasonIsNull() throws Throwable {
		SD_OutboundDelivery documentEntity = SD_OutboundDelivery.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = documentEntity.esd_outboundDeliveryDtls();
		Long totaDifferenceReason = 0l;
		// Sums all rows' DifferenceReasonID and returns false only when the sum is 0.
		for (int i = 0; i < dtlList.size(); i++) {
			Long diff = dtlList.get(i).getDifferenceReasonID();
			totaDifferenceReason+=diff;
		}
		if (totaDifferenceReason == 0l) {
			return false;
		}
		return true;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void NccuOutboundDelivery2MSEG(SD_OutboundDelivery entity) throws Throwable {
		DebugUtil.debug("outboundDelivery2MSEG 开始");

		MM_MSEG entityMSEG = this.newBillEntity(MM_MSEG.class);

		// 复制主单据信息
		entityMSEG.setHeadDocumentDate(ERPDateUtil.getNowDateLong());
		// As in outboundDelivery2MSEG, the first row's posting date is used, so the entity must
		// have at least one row.
		Long headPostingDate = entity.esd_outboundDeliveryDtls().get(0)
				.getPostingDate();
		entityMSEG.setHeadPostingDate(headPostingDate);
		entityMSEG.setHeadPostingDate_MSEG(headPostingDate);
		entityMSEG.setClientID(this.getClientID());
		entityMSEG.setCreator(this.getUserID());
		entityMSEG.setCreateTime(ERPDateUtil.getNowTime());
		entityMSEG.setModifyTime(ERPDateUtil.getNowTime());
		entityMSEG.setHeadTCodeID(entity.getTCodeID());
		entityMSEG.setNotRunValueChanged();
		    
		// 复制明细行物料凭证明细数据
		for (ESD_OutboundDeliveryDtl dtlEntity : entity.esd_outboundDeliveryDtls()) {

			if (dtlEntity.getMoveTypeID() <= 0)
					continue;

			if (isOverBatchSplitDtl(entity, dtlEntity)) {
				continue;
			}

			//虚拟件不产生物料凭证
			Long plantID = dtlEntity.getPlantID();
			Long materialID = dtlEntity.getMaterialID();
            EGS_Material_Plant material_Plant = EGS_Material_Plant.		
            		loader(_context).
            		PlantID(plantID).
            		SOID(materialID).
            		load();
            if(material_Plant !=null)
            {
            	Long pPSpecialPurTypeID = material_Plant.getPPSpecialPurTypeID();
        		if(pPSpecialPurTypeID!=null && pPSpecialPurTypeID>0)
        		{
        			EPP_SpecialPurType pPSpecialPurType = EPP_SpecialPurType.load(_context, pPSpecialPurTypeID);
        			if(pPSpecialPurType.getPhantomItem() == 1)
        			{
        				continue;
        			}
        		}
            }

			createDocumentForQuantity(dtlEntity, entityMSEG,
						dtlEntity.getBaseQuantity());
		}
		DebugUtil.debug("outboundDelivery2MSEG 保存单据");
		if(entityMSEG.emm_materialDocuments().size()>0)
		{
			MigoFormula.modifyMaterialDocument(entityMSEG);
		    save(entityMSEG, "Macro_MidSave()");	
		}		
		
		DebugUtil.debug("outboundDelivery2MSEG 结束");
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkNccuPODStatus() throws Throwable {
		SD_OutboundDelivery entity = SD_OutboundDelivery.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = entity.esd_outboundDeliveryDtls();
		int countITemNcuu = 0;
		int countGoodReceiving = 0;
		int countGoodReturn = 0;

		// The item category and the two move types are looked up by code; the counts compare
		// existing material document rows of NCCU rows that use each move type.
		ESD_ItemCategories nccu = ESD_ItemCategories.loader(_context).Code("NCCU").load();
		MoveType GoodReceiving = MoveType.loader(_context).Code("601").load();
		MoveType GoodReturn = MoveType.loader(_context).Code("602").load();
		for (int i = 0; i < dtlList.size(); i++) {
			ESD_OutboundDeliveryDtl dtlEntity = dtlList.get(i);
			if (nccu != null && dtlEntity.getItemCategoryID().equals(nccu.getOID())) 
			{
				// Works as a flag: it becomes 1 as soon as any row has the NCCU item category.
				countITemNcuu = 1;
				 List<EMM_MaterialDocument> materialDocument = EMM_MaterialDocument.loader(_context).SrcOutboundDeliveryBillDtlID(dtlEntity.getOID()).loadList();
				 if (materialDocument!=null) {
					 for (EMM_MaterialDocument emm_MaterialDocument : materialDocument) {
						if (emm_MaterialDocument.getMoveTypeID().equals(GoodReceiving.getOID())) 
						{
							countGoodReceiving = countGoodReceiving+1 ;
						}
						if (emm_MaterialDocument.getMoveTypeID().equals(GoodReturn.getOID())) 
						{
							countGoodReturn = countGoodReturn+1;
						}
					}
				}
			}
		}
		
		if (countITemNcuu!=0) {
			// With POD complete and equal counts of the two move types, the NCCU material document
			// is created and false is returned; with POD not complete and more of the first move
			// type, the transit stock is reversed through MigoFormula and false is returned.
			if (entity.getPODStatusHead().equals("C")&&(countGoodReceiving==countGoodReturn)) {
				this.NccuOutboundDelivery2MSEG(entity);
				return false;
			}else if(!entity.getPODStatusHead().equals("C")&&countGoodReceiving>countGoodReturn){
				//POD未完成时冲销在途库存
				MigoFormula migoFormula = new MigoFormula(this.getMidContext());
				migoFormula.reverseNCCUMSEG(entity);
				return false;
			}
		}
		// Deliveries without an NCCU row, and NCCU cases matching neither condition, return true.
		return true;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void immediateCreateInvoice() throws Throwable {
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery
				.parseEntity(this._context);
		ESD_DeliveryBillingType deliveryBillingTypeEntity = ESD_DeliveryBillingType.load(_context, deliveryEntity.getDeliveryBillingTypeID());
		
		//交货类型设置为立即开票时添加后台任务
		String createInvoice = deliveryBillingTypeEntity.getImmediateInvoice();
		// Only an ImmediateInvoice setting of "A" queues the background task.
		if(createInvoice.equalsIgnoreCase("A")){
			Class clazz = OutboundDeliveryFormula.class;
			JSONObject inputPara = new JSONObject();
			inputPara.put("OutboundDeliveryID", deliveryEntity.getOID());
			
			// The task key is the same as the name of createInvoice_Asynchronization below, and
			// the delivery OID travels in the JSON parameter.
			String taskKey = "createInvoice_Asynchronization";
			String taskName = taskKey + "_交货单保存生成发票任务";
			ERPTaskExecutorService.AddBackgroundTask(this._context, clazz.getName(), taskKey, taskName, inputPara, this.getEnv().getUserID());
		}
	}
	
	/**
	 * 异步生成发票
	 * @throws Throwable 
	 */
    public void createInvoice_Asynchronization(Object parameter,String BPMInstanceID) throws Throwable {
		
		// The parameter is the JSONObject queued by immediateCreateInvoice; the delivery's
		// business lock is released before billing is created from it.
		JSONObject inputPara = (JSONObject)parameter;
		Long deliveryID  = TypeConvertor.toLong(inputPara.get("OutboundDeliveryID"));
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery.load(this._context, deliveryID);

		BusinessLockFormula businessLockAction = new BusinessLockFormula(this.getMidContext());
		businessLockAction.unLockByDocument(deliveryEntity.document);
		
		createBillingFromDelivery(deliveryID);
	}
    
    /**
	 * 定时业务-自动生成发票
	 * @throws Throwable
	 */
	public void createInvoiceByBatch() throws Throwable
	{
		String[] billingStatus = { "A", "B" };
		
		// Selects delivery heads with IsAuto2MSEG 1 and billing status "A" or "B", oldest
		// CreateTime first.
		List<ESD_OutboundDeliveryHead> headEntityList = ESD_OutboundDeliveryHead
		.loader(_context).IsAuto2MSEG(1).BillingStatus(billingStatus).orderBy("CreateTime")
		.loadList();
		
		if(headEntityList == null || headEntityList.size() == 0)
			return;		
		
		for(ESD_OutboundDeliveryHead headEntity : headEntityList)
		{
			createBillingFromDelivery(headEntity.getSOID());
		}
	}
	
	private void createBillingFromDelivery(Long oidSD_OutboundDelivery) throws Throwable	{
		
		SD_OutboundDelivery outboundDeliveryEntity = SD_OutboundDelivery.load(this._context, oidSD_OutboundDelivery);

		// Prepares a billing creation request targeting SD_SalesInvoice, with one row of document
		// type 1 whose DocumentNumber field holds the delivery OID.
		SD_CreateBillingDocument billDoc = this.newBillEntity(SD_CreateBillingDocument.class);
        billDoc.setBillKey4Tgt("SD_SalesInvoice");
		billDoc.setneedSave(1);

		ESD_CreateBillingDocument billingDtl = billDoc.newESD_CreateBillingDocument();
		billingDtl.setDocumentType(1);
		billingDtl.setDocumentNumber(outboundDeliveryEntity.getOID());

	}
	
	//过帐前校验过帐日期所在期间
	private void checkGoodsIssueDate() throws Throwable {
		SD_OutboundDelivery entity = SD_OutboundDelivery.parseEntity(this._context);
		Long postingDate = entity.getActualGIDate();
		// A missing actual goods issue date is set to today on the delivery itself, so this check
		// changes the document as a side effect.
		if (postingDate <= 0) {
			entity.setActualGIDate(ERPDateUtil.getNowDateLong());
			postingDate = entity.getActualGIDate();
		}

		List<ESD_OutboundDeliveryDtl> dtlList = entity
		.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) {
			MaterialPeriod mp = new MaterialPeriod(this.getMidContext());
			// The date must lie in an open material period for every row's plant;
			// throwPeriodErrInfo raises the error for the first plant that fails.
			if (!mp.checkDateIsValidByPlant(dtlEntity.getPlantID(), postingDate)) {

				mp.throwPeriodErrInfo(dtlEntity.getPlantID(), postingDate);
			}
		}
	}
	
	//过帐前校验存储地点和储位
	private void checkStorageLocations() throws Throwable {
		SD_OutboundDelivery entity = SD_OutboundDelivery.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = entity
				.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) {
			// 超批次拆分父行不需要存储地点
			if (dtlEntity.getOverBatchSplitIndicator() == 1) {
				continue;
			}
			
			//特殊库存为W V 无存储地点
			String specialIdentity = dtlEntity.getSpecialIdentity();
			if (specialIdentity.equalsIgnoreCase("W")
					|| specialIdentity.equalsIgnoreCase("V")) {
				continue;
			}

			if (dtlEntity.getStorageLocationID() <= 0) {
				throw new Exception("请为过账发货设置存储地点");
			}

			// 存储地点启动了储位
			WMSIntegrationFormula wmsFormula = new WMSIntegrationFormula(
					this._context);
			// A storage point is required only when WMS is activated and the storage location uses
			// storage points.
			if (dtlEntity.getStoragePointID()<=0&&wmsFormula.activateWMS() && wmsFormula.enabledWhenStoragePoint(dtlEntity.getPlantID(), dtlEntity.getStorageLocationID())) 
			{
				throw new Exception("第" + dtlEntity.getSequence() + "行请输入储位");
			}
		}
	}
	
	//过帐前校验拣配数量和批次拆分数量
	private void checkPickingAndBatchQuantity() throws Throwable {
		SD_OutboundDelivery entity = SD_OutboundDelivery.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = entity
				.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) {
			// 父行且是超批次拆分
			if (dtlEntity.getOverBatchSplitIndicator() == 1) {
				Long parentOID = dtlEntity.getOID();

				BigDecimal sumBaseQty = BigDecimal.ZERO;
				for (ESD_OutboundDeliveryDtl subDtlEntity : dtlList) {
					if (!subDtlEntity.getParentMaterialBillDtlID()
							.equals(parentOID)) {
						continue;
					}
					BigDecimal subBaseQty = subDtlEntity.getBaseQuantity();
					sumBaseQty = sumBaseQty.add(subBaseQty);
				}

				boolean flag = dtlEntity.getBaseQuantity().compareTo(
						sumBaseQty) == 0;

				if (!flag) {
					BK_Material material = BK_Material.loader(_context)
							.OID(dtlEntity.getMaterialID()).load();
					throw new Exception("物料:" + material.getName()
							+ "交货数量应等于批次物料数量之和！");
				}
				continue;
			}

			int relevant4PickingOrPutaway = ESD_ItemCategories.loader(_context)
					.OID(dtlEntity.getItemCategoryID()).loadNotNull()
					.getRelevant4PickingOrPutaway();

			// Rows whose item category is not relevant for picking skip the quantity check.
			if (relevant4PickingOrPutaway == 0) {
				continue;
			}
			BigDecimal billingQuantity = dtlEntity.getBusinessQuantity();
			BigDecimal pickingQuantity = dtlEntity.getPickedQuantity();
			Long materialID = dtlEntity.getMaterialID();

			// Business and picked quantity must match exactly; picking less throws "not fully
			// picked", picking more throws "picked quantity greater".
			if (billingQuantity.compareTo(pickingQuantity) > 0) {
				BK_Material material = BK_Material.loader(_context)
						.OID(materialID).load();
				throw new Exception("物料:" + material.getName()
						+ " 交货仍未完全入库/提货(完全)");
			} else if (billingQuantity.compareTo(pickingQuantity) < 0) {
				BK_Material material = BK_Material.loader(_context)
						.OID(materialID).load();
				throw new Exception("物料:" + material.getName()
						+ " 拣配数量大于交货数量");
			}
		}
	}
	
	//过帐前校验批次输入
	private void checkBatchCodeInput() throws Throwable {
		SD_OutboundDelivery entity = SD_OutboundDelivery.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = entity
				.esd_outboundDeliveryDtls();
		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(this
				.getMidContext());

		for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) {

			// 父行且是超批次拆分
			if (dtlEntity.getOverBatchSplitIndicator() == 1) {
				continue;
			}

			// Whether a batch is needed depends on plant, material, move type and direction, as
			// decided by BatchCodeFormula.
			boolean isBatchMaterial = batchCodeFormula.needBatchCodeInfo(
					dtlEntity.getPlantID(), dtlEntity.getMaterialID(), dtlEntity
							.getMoveTypeID(), dtlEntity.getDirection());
			if (!isBatchMaterial) {
				continue;
			}
			if (dtlEntity.getBatchCode().isEmpty()
					|| dtlEntity.getBatchCode().equalsIgnoreCase("_")) {
				BK_Material material = BK_Material.loader(_context)
						.OID(dtlEntity.getMaterialID()).load();
				throw new Exception(material.getName() + "-请输入批次信息。");
			}
		}
	}

	public String getSrcBillDtlIDBatchCode(Long srcOutboundDeliveryDtlID)
			throws Throwable {
		// Returns "_" for a non-positive ID or a material that is not batch managed at the source
		// row's plant; otherwise the source row's batch.
		String returnBatchCode = "_";
		if (srcOutboundDeliveryDtlID <= 0)
			return returnBatchCode;

		ESD_OutboundDeliveryDtl srcOutboundDeliveryDtlEntity = ESD_OutboundDeliveryDtl.load(this._context, srcOutboundDeliveryDtlID);

		Long plantID = srcOutboundDeliveryDtlEntity.getPlantID();
		Long materialID = srcOutboundDeliveryDtlEntity.getMaterialID();
		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(
				this.getMidContext());
		boolean isBatchManagement = batchCodeFormula.materialIsBatchManagement(
				plantID, materialID);

		if (isBatchManagement) {
			returnBatchCode = srcOutboundDeliveryDtlEntity.getBatchCode();
		}
		return returnBatchCode;
	}

	// 当前明细行检查
	@FunctionGetValueScope( FunctionGetValueScopeType.Document )
	public String checkOverPush(Long oid, Long storageLocationID)
			throws Throwable {
		if (oid <= 0)
			return "";
		
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery
				.parseEntity(this._context);
		ESD_OutboundDeliveryDtl outboundDeliveryItemEntity = deliveryEntity
				.esd_outboundDeliveryDtl(oid);

		BigDecimal overPushIncQtyReverseData = BigDecimal.ZERO;
		ESD_SaleOrderDtl salesOrderItemEntity = null;
		if (outboundDeliveryItemEntity.getSrcSaleOrderBillDtlID() > 0) {
			salesOrderItemEntity = ESD_SaleOrderDtl.load(_context,
					outboundDeliveryItemEntity.getSrcSaleOrderBillDtlID());

			// The order row's cumulative OverPushOutbdQty is taken here and subtracted from the
			// row's business quantity below.
			overPushIncQtyReverseData = salesOrderItemEntity
					.getOverPushOutbdQty();
		}
		
		// The tolerance check runs only for rows without unlimited delivery, and a non-empty
		// message from it returns at once.
		if(outboundDeliveryItemEntity.getDeliveryUnlimited()==0)
		{
			String returnToleranceMessage = checkToleranceQuantity(salesOrderItemEntity, outboundDeliveryItemEntity.getBusinessQuantity(), outboundDeliveryItemEntity.getOID(), outboundDeliveryItemEntity.isAddnew());
			if(!StringUtil.isEmptyStr(returnToleranceMessage))
			{
				return returnToleranceMessage;
			}
		}
		
		// The total checked in the four-argument overload then equals the business quantity minus
		// reversals: business 12 with OverPushOutbdQty 30 and no reversal gives currentQty -18 and
		// a total of 30 - 0 - 18 = 12.
		return checkOverPush(deliveryEntity, outboundDeliveryItemEntity, storageLocationID, outboundDeliveryItemEntity.getBusinessQuantity().subtract(overPushIncQtyReverseData));
	}

	public String checkToleranceQuantity(ESD_SaleOrderDtl salesOrderItemEntity, 
			BigDecimal quantity, Long oid, boolean isNew)
			throws Throwable {
		
		// Rows without a source sales order row pass the tolerance check.
		if(salesOrderItemEntity == null)
		{
			return "";
		}
		
		BigDecimal bgHundred = MMConstant.One_Hundred;
		// Remaining allowance is open quantity plus the over-delivery tolerance; with 100 ordered,
		// 90 delivered, no reversal and 10 percent, it is 10 + 10 = 20.
		BigDecimal totalQtyOfOutboundDeliveryRelatedToSD = salesOrderItemEntity.getQuantity().add(salesOrderItemEntity.getOverPushOutbdQtyReverse()).subtract(salesOrderItemEntity.getOverPushOutbdQty());  
		BigDecimal overdeliveryLimitQty = salesOrderItemEntity.getQuantity();
		BigDecimal overdeliveryLimit = salesOrderItemEntity.getOverdeliveryLimit()==null?BigDecimal.ZERO:salesOrderItemEntity.getOverdeliveryLimit();				
		totalQtyOfOutboundDeliveryRelatedToSD = totalQtyOfOutboundDeliveryRelatedToSD.add(overdeliveryLimitQty.multiply(overdeliveryLimit).divide(bgHundred));
		
		//允许的最大交货量
		BigDecimal maxOverdeliveryLimitQty = salesOrderItemEntity.getQuantity();
		BigDecimal maxOverdeliveryLimit = salesOrderItemEntity.getOverdeliveryLimit()==null?BigDecimal.ZERO:salesOrderItemEntity.getOverdeliveryLimit();
		maxOverdeliveryLimit = maxOverdeliveryLimitQty.add(maxOverdeliveryLimitQty.multiply(maxOverdeliveryLimit).divide(bgHundred));
		
		//非新增行加回本行原有数量
		BigDecimal totalQtyOfOutboundDeliveryRelatedToSD2 = totalQtyOfOutboundDeliveryRelatedToSD;		
		// For an existing row its saved quantity is added back, because it is already part of
		// OverPushOutbdQty; a saved 15 raises the allowance of 20 to 35, so entering 40 returns a
		// message with maximum 110 and at most 35.
		if(isNew == false)
		{
			ESD_OutboundDeliveryDtl outboundDeliveryItemEntity2 = ESD_OutboundDeliveryDtl.load(this.getMidContext(), oid);
			if(outboundDeliveryItemEntity2!=null) 
			{
				totalQtyOfOutboundDeliveryRelatedToSD2 = totalQtyOfOutboundDeliveryRelatedToSD2.add(outboundDeliveryItemEntity2.getBusinessQuantity());
			}
		}
		
		
		if(quantity.compareTo(totalQtyOfOutboundDeliveryRelatedToSD2)>0) 
		{
			return "超过交货超过最大限度"+maxOverdeliveryLimit.toString()+",本次最多还可以交货"+totalQtyOfOutboundDeliveryRelatedToSD2;
		}
		return "";
	}
	
	public String checkOverPush(Long oid, Long outboundDeliveryItemID,
			Long storageLocationID, BigDecimal quantity, boolean isNew) throws Throwable {
		if (outboundDeliveryItemID <= 0)
			return "";

		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery
				.load(this._context, oid);
		ESD_OutboundDeliveryDtl outboundDeliveryItemEntity = deliveryEntity
				.esd_outboundDeliveryDtl(outboundDeliveryItemID);
		
		// The change is the new quantity minus the saved row quantity; saved 10 and new 14 check
		// +4.
		return checkOverPush(deliveryEntity, outboundDeliveryItemEntity, storageLocationID, quantity.subtract(outboundDeliveryItemEntity.getBusinessQuantity()));
	}
	
	public String checkOverPush(SD_OutboundDelivery deliveryBillEntity, ESD_OutboundDeliveryDtl outboundDeliveryItemEntity,
			Long storageLocationID, BigDecimal currentQty) throws Throwable {
		String errorTamplate = "";
		if(outboundDeliveryItemEntity.getSrcSaleOrderBillDtlID() <= 0)
		{
			return errorTamplate;
		}
		
		// Child rows of a batch split are not checked, since their parent carries the ordered
		// quantity.
		if (outboundDeliveryItemEntity.getParentMaterialBillDtlID() > 0) 
		{
			return errorTamplate;
		}

		ESD_SaleOrderDtl salesOrderItemEntity = ESD_SaleOrderDtl
				.load(_context, outboundDeliveryItemEntity.getSrcSaleOrderBillDtlID());
		
		if(salesOrderItemEntity.getIsUnLimitedTolerance()==1)
		{			
			//无限制交货时直接返回
			return errorTamplate;
		}

		BigDecimal overdeliveryMaxQuantity = BigDecimal.ZERO;
		// The maximum uses the order row's business quantity; with 100 and 5 percent it is 105.
		if(salesOrderItemEntity.getOverdeliveryLimit().compareTo(BigDecimal.ZERO) >= 0)
		{
			// 交货数量(销售订单)*(1+过量交货比例)
			overdeliveryMaxQuantity = salesOrderItemEntity.getBusinessQuantity().multiply(
					BigDecimal.ONE.add(salesOrderItemEntity.getOverdeliveryLimit()
							.divide(MMConstant.One_Hundred)));
		}

		BigDecimal underdeliveryMinQuantity = BigDecimal.ZERO;
		if(salesOrderItemEntity.getUnderdeliveryLimit().compareTo(BigDecimal.ZERO) >= 0)
		{
			// 交货数量(销售订单)*(1-交货不足比例)
			underdeliveryMinQuantity = salesOrderItemEntity.getBusinessQuantity().multiply(
					BigDecimal.ONE.subtract(salesOrderItemEntity.getUnderdeliveryLimit()
							.divide(MMConstant.One_Hundred)));
		}

		// The total is the order's delivered quantity minus reversals plus the change; 100
		// delivered with +8 gives 108, which exceeds 105 and is reported as 3.
		BigDecimal overPushIncQty = salesOrderItemEntity
				.getOverPushOutbdQty().subtract(
						salesOrderItemEntity.getOverPushOutbdQtyReverse()).add(currentQty);

		String skeyRowTemplate = "";
		BigDecimal value = BigDecimal.ZERO;
		if (salesOrderItemEntity.getOverdeliveryLimit().compareTo(BigDecimal.ZERO) >= 0 && 
				overPushIncQty.subtract(overdeliveryMaxQuantity).compareTo(
						BigDecimal.ZERO) > 0)
		{
			skeyRowTemplate = "交货数量超过了 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)";
			value = overPushIncQty.subtract(overdeliveryMaxQuantity);
		} 
		else if (salesOrderItemEntity.getUnderdeliveryLimit().compareTo(BigDecimal.ZERO) >= 0 && 
				underdeliveryMinQuantity.compareTo(overPushIncQty) > 0) 
		{
			// 交货不足时不提示
		}
		
		if (!skeyRowTemplate.isEmpty()) 
		{
			// The message shows the excess in the row's unit, with material, plant and, when a
			// storage location ID is given, its code.
			V_Unit vUnit = V_Unit.load(_context, outboundDeliveryItemEntity.getBusinessUnitID());
			BK_Material material = BK_Material.load(_context, outboundDeliveryItemEntity.getMaterialID());
			BK_Plant plant = BK_Plant.load(_context, outboundDeliveryItemEntity.getPlantID());
			
			BK_StorageLocation location = null;
			if(storageLocationID > 0)
			{
				location = BK_StorageLocation.load(_context, storageLocationID);	
			}
		
			errorTamplate = String.format(skeyRowTemplate, value, vUnit.getCode(), material==null?"":material.getCode(),plant.getCode(), location==null?"":location.getCode());		
		}
		
		return errorTamplate;
	}
	
	//外向交货过帐前，校验评估类型
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkValuationTypeData() throws Throwable {
		SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery
				.parseEntity(this._context);
		List<ESD_OutboundDeliveryDtl> dtlList = deliveryEntity
				.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) 
		{
			// 父行且是超批次拆分
			if (dtlEntity.getOverBatchSplitIndicator() != 0) 
			{
				continue;
			}

			SplitValuationFormula formula = new SplitValuationFormula(
					this.getMidContext());
			boolean bSplitMaterial = formula.isSplitValuationMaterial(
					dtlEntity.getPlantID(), dtlEntity.getMaterialID());

			if (bSplitMaterial && dtlEntity.getValuationTypeID() <= 0) 
			{
				//收货方向且可自动确定评估类型时不需要输入
				if((dtlEntity.getDirection() != 1 || !formula.isAutoSetValuationType(dtlEntity.getPlantID(), dtlEntity.getMaterialID())))
				{
					throw new Exception("请输入评估类型！");
				}
			}
		}
	}

	/**
	 * 删除指定父行下的批次子行
	 * @throws Throwable
	 */
	@FunctionSetValue
		public void deleteChildBatchCode(Long OID ) throws Throwable {
			if (OID <= 0) {
				return;
			}

			SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery.parseEntity(this._context);

			List<ESD_OutboundDeliveryDtl> dtlList = deliveryEntity
					.esd_outboundDeliveryDtls();

			for (ESD_OutboundDeliveryDtl dtlEntity : dtlList) {
				// Every row whose parent ID equals the given OID is deleted, removing all batch
				// children of that parent.
				if(dtlEntity.getParentMaterialBillDtlID().equals(OID))
				{
					deliveryEntity.deleteESD_OutboundDeliveryDtl(dtlEntity);
				}
			}
		}
		
		/**
		 * 根据条件语句查询库存数量
		 * 
		 * @param sqlStrWhereAndLockString
		 * @return
		 * @throws Throwable
		 */
		public BigDecimal getStockQuantity(SqlString sqlStrWhereAndLockString)		
				throws Throwable {
			BigDecimal returnQuantity = BigDecimal.ZERO;

			// An empty condition returns 0 without querying; otherwise the balances of all
			// matching EMM_MaterialStorage records are summed.
			if (sqlStrWhereAndLockString.isEmpty()) {
				return returnQuantity;
			}

			String sqlTemplate = "select Sum(QuantityBalance) as QuantityBalance from EMM_MaterialStorage where %s ";

			SqlString sqlString = SqlString.format(sqlTemplate, sqlStrWhereAndLockString);
			DataTable rst = this.getResultSet(sqlString);
			if (rst != null) {
				returnQuantity = rst.getNumeric("QuantityBalance");
			}
			return returnQuantity;
		}


		/**
		 * 过帐控制台公式
		 * @param pickedPostingParaMap
		 * @throws NumberFormatException
		 * @throws Throwable
		 */
		@FunctionGetValueScope(FunctionGetValueScopeType.Document)
		public void pickedPostingConsoleOpt(String pickedPostingParaMap) throws NumberFormatException, Throwable {

			// _BillDtlIDs holds comma-separated delivery row OIDs. Only console rows listed there
			// are applied. Each delivery is loaded from its first such row and saved when the next
			// delivery starts or after the loop.
			String itemKeys = TypeConvertor.toString(this.getMidContext().getParas("_BillDtlIDs"));

			if(itemKeys.isEmpty())
			{
				return;
			}
			
			List<Long> itemKeysList = VarUtil.String2ArrayListLong(itemKeys, ",");
			SD_OutboundDelivery deliveryEntity = null;
			// Deliveries are grouped only across consecutive console rows; rows of delivery A,
			// then B, then A again load and save A twice.
			for (Table0_SD_PickedPostingConsole pickedPostingConsoleItem : SD_PickedPostingConsole
					.parseEntity(this._context).table0_sD_PickedPostingConsoles()) 
			{
				Long itemKey = pickedPostingConsoleItem.getOID();
				if (!itemKeysList.contains(itemKey)) 
				{
					continue;
				}
				
				ESD_OutboundDeliveryDtl dtlEntity = ESD_OutboundDeliveryDtl.load(this._context, itemKey);
				
				// A row from another delivery saves the delivery collected so far before loading
				// the next one.
				if(deliveryEntity!=null && !deliveryEntity.getBillID().equals(dtlEntity.getSOID()))
				{
					this.saveDeliveryByAction(pickedPostingParaMap, deliveryEntity);
					deliveryEntity = null;
				}
				
				if(deliveryEntity==null)
				{
					deliveryEntity = SD_OutboundDelivery.load(this._context, dtlEntity.getSOID());
				}
				
				this.applyPickedConsoleRow(deliveryEntity, itemKey, pickedPostingConsoleItem);
			}

			if(deliveryEntity != null)
			{
				this.saveDeliveryByAction(pickedPostingParaMap, deliveryEntity);
			}
		}
		
		/**
		 * 表格中某一行被选中事件
		 * 
		 * @param MaterialBillItemKey
		 * @param isSelect
		 * @throws Throwable
		 */
		public void pickedPostingConsoleSelectRow(Long MaterialBillItemKey,
				int isSelect) throws Throwable {
		}
		
		private  void applyPickedConsoleRow(
				SD_OutboundDelivery deliveryEntity,  Long OID ,  Table0_SD_PickedPostingConsole consoleItem) throws Throwable 
		{

			ESD_OutboundDeliveryDtl dtlEntity = deliveryEntity.esd_outboundDeliveryDtl(OID);
			// The head's actual goods issue date and time are overwritten by every applied row, so
			// the last console row of a delivery wins.
			deliveryEntity.setActualGIDate(consoleItem.getActualGIDate());
			deliveryEntity.setActualGITime(consoleItem.getActualGITime());
		    // The row posting date follows the console's goods issue date, and quantities, batch,
		    // valuation type and storage are copied from the console row.
		    dtlEntity.setPostingDate(consoleItem.getActualGIDate()); 
			dtlEntity.setBusinessQuantity(consoleItem.getBusinessQuantity());
			dtlEntity.setBaseQuantity(consoleItem.getBaseQuantity());
			dtlEntity.setPickedQuantity(consoleItem.getPickedQuantity());				
			
			dtlEntity.setBatchCode(consoleItem.getBatchCode());
			dtlEntity.setValuationTypeID(consoleItem.getValuationTypeID());
			
			dtlEntity.setBatchCodeBillID(consoleItem.getBatchCodeBillID());   
			dtlEntity.setStorageLocationID(consoleItem.getStorageLocationID());
			dtlEntity.setStoragePointID(consoleItem.getStoragePointID());
			}
		
		
		private void saveDeliveryByAction(
				String pickedPostingParaMap,
				SD_OutboundDelivery postOutboundDelivery) throws Throwable {
			
			// "BillSave" saves with _GoodsIssue false; "IsAuto2MSEG" runs IsAuto2MSEG_RunAsExp and
			// saves with _GoodsIssue true plus the UI trigger macros; any other value saves
			// nothing.
			if(pickedPostingParaMap.equals("BillSave"))
			{
				save(postOutboundDelivery,"UICheck();SetPara('_GoodsIssue', false);Macro_UIOpt_BillSave_Exp()");
			}
			else if (pickedPostingParaMap.equals("IsAuto2MSEG"))
			{
				save(postOutboundDelivery,"UICheck();IsAuto2MSEG_RunAsExp();SetPara('_GoodsIssue', true);Macro_PreUITriggers();Macro_UIOpt_BillSave_Exp_Formula();Macro_PostUITriggers();ResetEditBill();ShowData()");
			}
		}
		
		@FunctionGetValueScope(FunctionGetValueScopeType.Document)
		public void deleteRowByBOM(Long oid) throws Throwable {
			
			if(oid <= 0)
			{
				return;
			}
			
			SD_OutboundDelivery deliveryBillEntity = SD_OutboundDelivery.parseEntity(this._context);
			ESD_OutboundDeliveryDtl dtlEntity = deliveryBillEntity.esd_outboundDeliveryDtl(oid);			
			
			// Rows not created from a sales order row have no BOM relation to delete.
			Long sourceRefrenceOID = dtlEntity.getSrcSaleOrderBillDtlID();
			if (sourceRefrenceOID<=0)
			{			
				return;
			}
			
			SD_SaleOrder fiSaleOrderBillEntity = SD_SaleOrder.load(this._context, dtlEntity.getSrcSaleOrderBillID());
			
	        SaleOrderFormula saleOrderFormula = new SaleOrderFormula(getMidContext());	
	        
	 		List<ESD_OutboundDeliveryDtl> dtlList = deliveryBillEntity.esd_outboundDeliveryDtls();
			// Only rows before the given row are examined; a row whose source order row is a BOM
			// child of the given row's source order row is deleted, and the loop stops at the
			// given row.
			for (ESD_OutboundDeliveryDtl dtlDtlEntity : dtlList) 
			{
				if (oid.equals(dtlDtlEntity.getOID())) 
			   {
						break;
				}
	
	            if (saleOrderFormula.isChildNodeOfRootNodeBOMStructures(fiSaleOrderBillEntity, sourceRefrenceOID, dtlDtlEntity.getSrcSaleOrderBillDtlID())) 
	            {
					deliveryBillEntity.deleteESD_OutboundDeliveryDtl(dtlDtlEntity);
		        }
		    }
		}
		
		public void checkBeforeDelivery(Long salesOrderID, Long shipPoint,
				Long selectionDate, Long deliveryBilingTypeID)
				throws Throwable {
			boolean hasValidSchedulLine = false;
			boolean hasSchedulLineInShippingPoint = false;

			if (salesOrderID <= 0) {
				throw new Exception("请输入订单");
			}
			
			if(shipPoint<=0) 
			{
				throw new Exception("请输入装运点");
			}

			// Validation order: order and shipping point present, BPM valid status, no head
			// delivery block, then item checks, then copy control.
			int formValidStatu = BPMUtil.getFormValidStatus(this._context.getMetaFactory(),
					"SD_SaleOrder");
			SD_SaleOrder salehModelEntity = SD_SaleOrder.load(_context,
					salesOrderID);
			
			if(salehModelEntity.getStatus()!=formValidStatu)
			{
				throw new Exception("订单状态未达到有效状态,还不能交货。");
			}
			
			if (salehModelEntity.getDeliveryBlockID() > 0) {
				throw new Exception("单据已被冻结，不能收货。");
			}

			BigDecimal bgHundred = MMConstant.One_Hundred;
			// Open-quantity and block checks come before the shipping point check, so the shipping
			// point flag is set only for open, unblocked rows.
			for (ESD_SaleOrderDtl salesOrderItemEntity : salehModelEntity
					.esd_saleOrderDtls()) {
				//已经拒绝的订单行不能交货
				if(salesOrderItemEntity.getReasonForRejectionID()>0)
				{				
					continue;
				}
				//已经交货完毕不再处理
				BigDecimal totalQtyOfOutboundDeliveryRelatedToSD = salesOrderItemEntity.getQuantity()
						.add(salesOrderItemEntity.getOverPushOutbdQtyReverse())
						.subtract(salesOrderItemEntity.getOverPushOutbdQty());
				
				BigDecimal delta = totalQtyOfOutboundDeliveryRelatedToSD.subtract(salesOrderItemEntity.getQuantity()
						.multiply(salesOrderItemEntity.getUnderdeliveryLimit()==null?BigDecimal.ZERO:salesOrderItemEntity.getUnderdeliveryLimit())
					        .divide(bgHundred)); 
				if(delta.compareTo(BigDecimal.ZERO) <= 0)
				{				
					continue;
				}
				if(salesOrderItemEntity.getDeliveryBlockStatus()==2) 
				{				
					continue;
				}

				if (!salesOrderItemEntity.getShippingPointID().equals(shipPoint))
					continue;
				hasSchedulLineInShippingPoint = true;

				List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineEntities = salehModelEntity
						.esd_saleOrder_ScheduleLineDtls("POID", salesOrderItemEntity
								.getOID());
				if (scheduleLineEntities.size()<=0)
					continue;

				ESD_SaleOrder_ScheduleLineDtl scheduleLineEntity = scheduleLineEntities
						.get(0);
				
				if(scheduleLineEntity.getScheduleLineCategoryID()<=0)
				{
	               	throw new Exception("销售订单计划行类别为空，请检查！");
				}
				
				Long scheduleLineCategoriesID = scheduleLineEntity
						.getScheduleLineCategoryID();
				
				ESD_ScheduleLineCategories scheduleLineCategoriesEntity = ESD_ScheduleLineCategories
						.load(_context, scheduleLineCategoriesID);
				// The first row whose first schedule line category is delivery relevant ends the
				// scan.
				if(scheduleLineCategoriesEntity.getItemIsRelevant4Delivery()!=0) {
					hasValidSchedulLine = true;
					break;
				}
			}

			if (!hasSchedulLineInShippingPoint) {
				throw new Exception("在当前的装运地点，没有需要交货的计划行!");
			}

			if (!hasValidSchedulLine) {
				throw new Exception("没有需要交货的计划行!");
			}

			// 计划行日期不晚于选择日期的未交完行
			boolean hasValidSchedulLineByDate = false;
			// The date check runs over all rows again, ignoring shipping point and schedule line
			// relevance.
			for (ESD_SaleOrderDtl salesOrderItemEntity : salehModelEntity
					.esd_saleOrderDtls()) {
				if (salesOrderItemEntity.getQuantity().add(salesOrderItemEntity.getOverPushOutbdQtyReverse())
						.subtract(salesOrderItemEntity.getOverPushOutbdQty()).compareTo(BigDecimal.ZERO) > 0
						&& salesOrderItemEntity.getDeliveryBlockStatus() != 2
						&& salesOrderItemEntity.getSchedulelineDate() <= selectionDate) {
					hasValidSchedulLineByDate = true;
					break;
				}
			}

			if (!hasValidSchedulLineByDate) {
				throw new Exception("对于直到所选日期的交货没有到期的计划行");
			}
			
			Long dbt = salehModelEntity.getDeliveryBillingTypeID();
			if(deliveryBilingTypeID>0)
			{		
			    dbt = deliveryBilingTypeID ;
			}
			
			if(dbt<=0)
			{
				throw new Exception("销售凭证 " + salehModelEntity.getDocumentNumber()
						+ " 不能确定交货类型！");
			}
			else
			{
				SD_CopyControl4Deliveries copyControl = SD_CopyControl4Deliveries.loader(_context)
	                    .Src_SalesDocumentTypesID(salehModelEntity.getSalesDocumentTypesID())
	            		.Tgt_DeliveryBillingTypeID(dbt).load();
				
				if(copyControl == null)
				{
					SD_SalesDocumentTypes salesDocType = SD_SalesDocumentTypes.load(_context, salehModelEntity.getSalesDocumentTypesID());					
					SD_DeliveryBillingType shipDocType = SD_DeliveryBillingType.load(_context, dbt);
					throw new Exception("不支持 销售凭证类型 " + salesDocType.getCodeName()
							+ " 到 交货类型 " + shipDocType.getCodeName() + " 的复制控制！");
				}
			}
		}	
		
		@FunctionGetValueScope( FunctionGetValueScopeType.Document )
		public void wfMapPushSalesInvoice() throws Throwable
		{
			SD_OutboundDelivery deliveryEntity = SD_OutboundDelivery.parseEntity(this._context);
			SalesInvoiceFormula siF = new SalesInvoiceFormula(getMidContext());
			// Checks the delivery first, then sets the context parameters that wfMapCreateInvocie
			// reads: not single, no check, this delivery's number and document type 1.
			siF.checkBeforeOutboundDeliveryPushSalesInvoice(deliveryEntity,0L);
			
			getMidContext().setParas("_Single",false);
			getMidContext().setParas("_Check", false);
			getMidContext().setParas("_DocumentNumber", deliveryEntity.getDocumentNumber()); 
			getMidContext().setParas("_DocumentType",1);
			
			siF.wfMapCreateInvocie(false, "SD_SalesInvoice", 0L,false);
		}
		
		/**
		 * 将源表格数据按非求和字段分组汇总后移动到目标表格
		 * 
		 * @param to	目标字段
		 * @param from	源字段
		 * @param sum	要求和的字段
		 * @throws Throwable
		 */
		@FunctionSetValue
		public void moveSumData(String to,String from,String sum) throws Throwable
		{		
			// The three arguments are colon-separated field lists; to and from are paired by
			// position, so to must have at least as many entries as from.
			List<String> toColumns = Arrays.asList(to.split(":"));
			List<String> fromColumns = Arrays.asList(from.split(":"));
			List<String> sumColumns = Arrays.asList(sum.split(":"));
			
			String fromTableKey = null;
			String toTableKey = null;
			
			RichDocument richDoc = getMidContext().getRichDocument();
			IDLookup crmLookup = IDLookup.getIDLookup(richDoc.getMetaForm());		
			
		    //找到取出数据的表的key
			for (String key : fromColumns) 
			{
				// The source and target tables are those of the first field in each list that
				// resolves to a table.
				String sourceTableKey = crmLookup.getTableKeyByFieldKey(key);
				if (sourceTableKey != null) 
				{
					fromTableKey = sourceTableKey;
					break;
				}
			}
			
			for (String key : toColumns) 
			{
				String targetTableKey = crmLookup.getTableKeyByFieldKey(key);
				if (targetTableKey != null) 
				{
					toTableKey = targetTableKey;
					break;
				}
			}
			
			//key为所有非求和字段值的组合，value为该组的行数据
			Map<String,LinkedHashMap<String, Object>> hm = new LinkedHashMap<String,LinkedHashMap<String, Object>>();
			DataTable rst = richDoc.getDataTable(fromTableKey);
			if(rst.size()==0)
			{
				return;
			}		
			
			rst.beforeFirst();
			for(int i = 0 ; i < rst.size(); i++)
			{
				String keyString = "";
				LinkedHashMap<String, Object> rowData = new LinkedHashMap<String, Object>();
				for(int j=0;j<fromColumns.size();j++)
				{
					Object value = null ;
					String col = fromColumns.get(j);
					String targetCol = toColumns.get(j);
					try
					{
						value = rst.getObject(i, col);
					}
					catch (Exception e) 
					{
						throw new Exception(fromTableKey+"表格中无对应属性"+col);
					}
		            
					if(!sumColumns.contains(targetCol))
					{
						// Non-sum values are joined with commas to form the group key, e.g. "A,X"
						// for two grouping columns.
						keyString =keyString.isEmpty()? value.toString():keyString+","+value;
					}

					rowData.put(targetCol, value);				
				}
								
				// The first row of a group is kept as the group's row; later rows only add their
				// sum columns to it.
				if(!hm.containsKey(keyString))
				{
					hm.put(keyString, rowData);
				}
				else
				{
					LinkedHashMap<String, Object> tempData = hm.get(keyString);
					for(int x=0;x<sumColumns.size();x++)
					{
						String sumCol = sumColumns.get(x);
						Object tempNum = rowData.get(sumCol);
		
						Object tempsumNum = tempData.get(sumCol);
						// Sums are built from the values' text form as BigDecimal, so sum columns
						// must hold numeric text.
						BigDecimal tempNum2 = new BigDecimal(tempNum.toString());
						
						tempData.put(sumCol, new BigDecimal(tempsumNum.toString()).add(tempNum2));
					}
				}
			}
			
			//清空原有表格
			DataTable temp = richDoc.getDataTable(toTableKey);
			// The target table is cleared first, and groups are appended in first-seen order
			// because the map is a LinkedHashMap.
			temp.clear();
			for(LinkedHashMap<String, Object> data:hm.values())
			{
				Set<Map.Entry<String, Object>> set = data.entrySet();
				int no = richDoc.appendDetail(toTableKey);//获得新行的索引号
				for(Map.Entry<String, Object> entry : set)
				{
					Object obj = entry.getValue();
					String col = entry.getKey().trim();

					try
					{
						// Target field keys are mapped to column keys through the form's IDLookup;
						// a field missing from the target table throws with the table key.
						temp.setObject(no, crmLookup.getColumnKeyByFieldKey(col), obj);
					}
					catch(Exception e)
					{
						throw new Exception(toTableKey+"表格中无对应属性"+col);
					}
				}
			}		
		}

}
