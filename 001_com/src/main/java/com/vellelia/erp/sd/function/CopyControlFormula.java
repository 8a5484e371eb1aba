/*
 * Checks that copy control lets a source document type be copied into a target type across sales,
 * delivery and billing documents, and picks the item category a copied item gets. Each check loads
 * the copy-control record for one source and target pair through an entity loader on the inherited
 * _context and throws an Exception naming both types when it is missing; item-level methods then
 * filter its detail rows by item category. Most methods skip all work, or return 0L, when an ID is
 * not positive. The full-reference checks also search sale order details for an earlier reference,
 * and isBomNeedPush builds on the sales-to-sales default lookup.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_CopyControlBill2SalesDtl;
import com.vellelia.erp.billentity.ESD_CopyControlSales2BillDtl;
import com.vellelia.erp.billentity.ESD_CopyControlSales2SalesDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_BillingDocumentType;
import com.vellelia.erp.billentity.SD_CopyControl4Deliveries;
import com.vellelia.erp.billentity.SD_CopyControlBilling2Billing;
import com.vellelia.erp.billentity.SD_CopyControlBilling2Sales;
import com.vellelia.erp.billentity.SD_CopyControlDelivery2Billing;
import com.vellelia.erp.billentity.SD_CopyControlSales2Billing;
import com.vellelia.erp.billentity.SD_CopyControlSales2Sales;
import com.vellelia.erp.billentity.SD_DeliveryBillingType;
import com.vellelia.erp.billentity.SD_ItemCategories;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesDocumentTypes;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/**
 * 复制控制业务
 * 
 */
public class CopyControlFormula extends EntityContextAction {

	/**
	 * The _context that every loader and load call in this class uses is inherited from
	 * EntityContextAction and set through this constructor.
	 */
	public CopyControlFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 检查到采购订单的复制控制
	 * @param deliveryBillingTypeID
	 * @return
	 * @throws Throwable
	 */
	public boolean checkCopyControl4PurchaseOrder(Long deliveryBillingTypeID) throws Throwable {
		// The source sales document type is not a parameter: it is the default sales document type
		// stored on the delivery type, and that pair must have a SD_CopyControl4Deliveries record.
		SD_DeliveryBillingType deliveryBillingType = SD_DeliveryBillingType.load(_context, deliveryBillingTypeID);
		Long salesDocumentTypesID = deliveryBillingType.getDefaultSalesDocumentTypesID();
		SD_CopyControl4Deliveries copyControl = SD_CopyControl4Deliveries.loader(_context).Src_SalesDocumentTypesID(salesDocumentTypesID).Tgt_DeliveryBillingTypeID(deliveryBillingTypeID).load();
		// The sales document type is loaded only to show its code name in the message.
		if(copyControl == null){
			SD_SalesDocumentTypes salesDocumentTypes = SD_SalesDocumentTypes.load(_context, salesDocumentTypesID);
			throw new Exception("不支持 销售凭证类型 " + salesDocumentTypes.getCodeName() + " 到交货单类型 " + deliveryBillingType.getCodeName() + " 的复制控制!");
		}
		// A missing record throws above, so callers never see false.
		return true;
	}
	
	/**
	 * 根据开票类型复制控制检查 项目类别有效性
	 * @param billingTypeID
	 * @param srcBillingTypeID
	 * @param itemCatID
	 * @throws Throwable
	 */
	public void checkItemCategoryByCopyControlBilling2Billing(Long billingTypeID,Long srcBillingTypeID,Long itemCatID) throws Throwable{
		// Unless all three IDs are positive nothing is checked; a null ID throws
		// NullPointerException when unboxed for the comparison.
		if(billingTypeID > 0 && srcBillingTypeID > 0 && itemCatID > 0){
			SD_CopyControlBilling2Billing copyControl = SD_CopyControlBilling2Billing.loader(_context).Src_SD_BillingDocumentTypeID(srcBillingTypeID).Tgt_SD_BillingDocumentTypeID(billingTypeID).load();
			// A missing pair record is reported before the item category is looked at.
			if(copyControl == null){
				SD_BillingDocumentType billingDocumentType = SD_BillingDocumentType.load(_context, srcBillingTypeID);
				SD_BillingDocumentType billingType = SD_BillingDocumentType.load(_context, billingTypeID);
				throw new Exception("不支持 开票凭证类型 " + billingDocumentType.getCodeName() + " 到开票凭证类型 " + billingType.getCodeName() + " 的复制控制!");
			}	
			// Detail rows are filtered by a column name given as a string, keeping rows whose item
			// category equals itemCatID; an empty result means the category may not be copied
			// between these billing types.
			List<?> itemCatDtlList = copyControl.esd_copyControlBill2BillDtls("SD_ItemCategoriesID" ,itemCatID);
			if(itemCatDtlList == null || itemCatDtlList.size() == 0){
				SD_ItemCategories itemCategory = SD_ItemCategories.load(_context, itemCatID);
				SD_BillingDocumentType billingType = SD_BillingDocumentType.load(_context, billingTypeID);
				throw new Exception("项目类别 " + itemCategory.getCode() + " " + itemCategory.getName() + " 不能被 开票类型 " + billingType.getCodeName() + " 允许");
			}						
		}
	}
	
	/**
	 * 根据复制控制获取默认项目类别:销售凭证类型到销售凭证类型
	 * @param salesDocumentTypesID
	 * @param srcSalesDocumentTypesID
	 * @param srcItemCatID
	 * @return
	 * @throws Throwable
	 */
	public Long getDefaultItemCategoryByCopyControlSales2Sales(Long salesDocumentTypesID,Long srcSalesDocumentTypesID,Long srcItemCatID) throws Throwable{
		// With any ID not positive the method returns 0L, which callers such as isBomNeedPush read
		// as no default.
		if(salesDocumentTypesID > 0 && srcSalesDocumentTypesID > 0 && srcItemCatID > 0){
			SD_CopyControlSales2Sales copyControl = SD_CopyControlSales2Sales.loader(_context).Src_SalesDocumentTypesID(srcSalesDocumentTypesID).Tgt_SalesDocumentTypesID(salesDocumentTypesID).load();
			if(copyControl == null){
				SD_SalesDocumentTypes srcSalesDocumentTypes = SD_SalesDocumentTypes.load(_context, srcSalesDocumentTypesID);
				SD_SalesDocumentTypes salesDocumentTypes = SD_SalesDocumentTypes.load(_context, salesDocumentTypesID);
				throw new Exception("销售凭证类型"+srcSalesDocumentTypes.getCodeName()+" 到销售凭证类型"+salesDocumentTypes.getCodeName()+" 不能被允许");
			}
			// Only detail rows for the source item category count, and the first one found
			// supplies the default.
			List<ESD_CopyControlSales2SalesDtl> itemCatDtlList = copyControl.esd_copyControlSales2SalesDtls(ESD_CopyControlSales2SalesDtl.SD_ItemCategoriesID ,srcItemCatID);
			if(itemCatDtlList == null || itemCatDtlList.size() == 0){
				SD_SalesDocumentTypes srcSalesDocumentTypes = SD_SalesDocumentTypes.load(_context, srcSalesDocumentTypesID);
				SD_SalesDocumentTypes salesDocumentTypes = SD_SalesDocumentTypes.load(_context, salesDocumentTypesID);
				SD_ItemCategories itemCatory = SD_ItemCategories.load(_context, srcItemCatID);
				throw new Exception("销售凭证类型"+srcSalesDocumentTypes.getCodeName() +" "+itemCatory.getCodeName()+" "+"到销售凭证类型"+salesDocumentTypes.getCodeName()+" 不能被允许");
			}
			// The default is returned as stored, with no fallback to srcItemCatID, so a result of
			// 0 or less leaves the choice to the caller; isBomNeedPush then falls back to the root
			// item's own category.
			return itemCatDtlList.get(0).getDefaultItemCategory();
		}
		return 0L;
	}
	
	
	/**
	 * 根据复制控制获取默认项目类别:开票类型到销售凭证类型
	 * @param salesDocumentTypesID
	 * @param srcBillingTypeID
	 * @param srcItemCatID
	 * @return
	 * @throws Throwable
	 */
	public Long getDefaultItemCategoryByCopyControlBilling2Sales(Long salesDocumentTypesID,Long srcBillingTypeID,Long srcItemCatID) throws Throwable{
		// Same steps as the sales-to-sales lookup, but the record is keyed by a billing type as
		// source and a sales document type as target.
		if(salesDocumentTypesID > 0 && srcBillingTypeID > 0 && srcItemCatID > 0){
			SD_CopyControlBilling2Sales copyControl = SD_CopyControlBilling2Sales.loader(_context).Src_SD_BillingDocumentTypeID(srcBillingTypeID).Tgt_SalesDocumentTypesID(salesDocumentTypesID).load();
			if(copyControl == null){
				SD_BillingDocumentType srcBillingDocumentType = SD_BillingDocumentType.load(_context, srcBillingTypeID);
				SD_SalesDocumentTypes targetSalesDocumentTypes = SD_SalesDocumentTypes.load(_context, salesDocumentTypesID);
				throw new Exception("开票凭证类型"+srcBillingDocumentType.getCodeName()+" 到销售凭证类型"+targetSalesDocumentTypes.getCodeName()+" 不能被允许");
			}
			List<ESD_CopyControlBill2SalesDtl> itemCatDtlList = copyControl.esd_copyControlBill2SalesDtls(ESD_CopyControlBill2SalesDtl.SD_ItemCategoriesID ,srcItemCatID);
			if(itemCatDtlList == null || itemCatDtlList.size() == 0){
				SD_BillingDocumentType srcBillingDocumentType = SD_BillingDocumentType.load(_context, srcBillingTypeID);
				SD_SalesDocumentTypes targetSalesDocumentTypes = SD_SalesDocumentTypes.load(_context, salesDocumentTypesID);
				SD_ItemCategories itemCatory = SD_ItemCategories.load(_context, srcItemCatID);
				throw new Exception("开票凭证类型"+srcBillingDocumentType.getCodeName() +" "+itemCatory.getCodeName()+" "+"到销售凭证类型"+targetSalesDocumentTypes.getCodeName()+" 不能被允许");
			}
			// As with sales to sales, the first row's default is returned without a fallback.
			return itemCatDtlList.get(0).getDefaultItemCategory();
		}
		return 0L;
		
	}
	
	

	
	
	/**
	 * 根据交货开票复制控制检查 项目类别有效性
	 * @param billingTypeID
	 * @param deliveryBillingTypeID
	 * @param itemCatID
	 * @throws Throwable
	 */
	public void checkItemCategoryByCopyControlDelivery2Billing(Long billingTypeID,Long deliveryBillingTypeID,Long itemCatID) throws Throwable{
		if(billingTypeID > 0 && deliveryBillingTypeID > 0 && itemCatID > 0){
			// 检查复制控制
			this.checkCopyControlDelivery2Billing(billingTypeID, deliveryBillingTypeID);
			
			// The pair check just before has already thrown when this record is missing, so
			// copyControl is not null here; the record is loaded again only to read its detail
			// rows.
			SD_CopyControlDelivery2Billing copyControl = SD_CopyControlDelivery2Billing.loader(_context).Tgt_SD_BillingDocumentTypeID(billingTypeID).Src_DeliveryBillingTypeID(deliveryBillingTypeID).load();
			
			List<?> itemCatDtlList = copyControl.esd_copyControlDelivery2Bill2s("SD_ItemCategoriesID" ,itemCatID);
			// An empty detail list rejects the category even though the type pair itself is
			// allowed.
			if(itemCatDtlList == null || itemCatDtlList.size() == 0){
				SD_ItemCategories itemCategory = SD_ItemCategories.load(_context, itemCatID);
				SD_BillingDocumentType billingType = SD_BillingDocumentType.load(_context, billingTypeID);
				throw new Exception("项目类别 " + itemCategory.getCode() + " " + itemCategory.getName() + " 不能被 开票类型 " + billingType.getCodeName() + " 允许");
			}						
		}
	}
	
	/**
	 * 根据交货开票复制控制检查复制控制有效性
	 * @param billingTypeID
	 * @param deliveryBillingTypeID
	 * @throws Throwable
	 */
	public void checkCopyControlDelivery2Billing(Long billingTypeID,Long deliveryBillingTypeID) throws Throwable{
		// A non-positive billing type throws, while a non-positive delivery type returns without
		// checking; checkItemCategoryByCopyControlDelivery2Billing calls this only with both
		// positive, so these branches matter for direct callers.
		if(billingTypeID <= 0){
			throw new Exception("无法确定交货单的开票类型");
		}
		if(deliveryBillingTypeID <= 0){
			return;
		}
		SD_CopyControlDelivery2Billing copyControl = SD_CopyControlDelivery2Billing.loader(_context).Tgt_SD_BillingDocumentTypeID(billingTypeID).Src_DeliveryBillingTypeID(deliveryBillingTypeID).load();
		if(copyControl == null){
			SD_DeliveryBillingType deliveryBillingType = SD_DeliveryBillingType.load(_context, deliveryBillingTypeID);
			SD_BillingDocumentType billingDocumentType = SD_BillingDocumentType.load(_context, billingTypeID);
			throw new Exception("交货类型 " + deliveryBillingType.getCodeName() + " 到开票凭证类型 " + billingDocumentType.getCode()+" "+billingDocumentType.getName() + " 不能被允许");
		}
	}
	
	
	/**
	 * 根据复制控制获取默认项目类别:销售凭证类型到开票类型
	 * @param billingTypeID
	 * @param salesTypeID
	 * @param itemCatID
	 * @return
	 * @throws Throwable
	 */
	public Long getDefaultItemCategoryByCopyControlSales2Billing(Long billingTypeID,Long salesTypeID,Long itemCatID) throws Throwable{
		if(billingTypeID > 0 && salesTypeID > 0 && itemCatID > 0){
			// 检查复制控制
			this.checkCopyControlSales2Billing(billingTypeID, salesTypeID);			
			// Reached only after checkCopyControlSales2Billing has passed, so the record exists.
			SD_CopyControlSales2Billing copyControl = SD_CopyControlSales2Billing.loader(_context).Tgt_SD_BillingDocumentTypeID(billingTypeID).Src_SalesDocumentTypesID(salesTypeID).load();
			
			List<ESD_CopyControlSales2BillDtl> itemCatDtlList = copyControl.esd_copyControlSales2BillDtls(ESD_CopyControlSales2BillDtl.SD_ItemCategoriesID ,itemCatID);
			if(itemCatDtlList == null || itemCatDtlList.size() == 0){
				SD_ItemCategories itemCategory = SD_ItemCategories.load(_context, itemCatID);
				SD_BillingDocumentType billingType = SD_BillingDocumentType.load(_context, billingTypeID);
				throw new Exception("项目类别 " + itemCategory.getCode() + " " + itemCategory.getName() + " 不能被 开票类型 " + billingType.getCodeName() + " 允许");
			}	
			ESD_CopyControlSales2BillDtl billDtl = itemCatDtlList.get(0);
			Long defaultItemCat = billDtl.getDefaultItemCategory();
			// A detail row with a default of 0 or less returns its own item category: a row for
			// category 7 with default 0 yields 7, while default 9 yields 9.
			if(defaultItemCat <= 0){
				defaultItemCat = billDtl.getSD_ItemCategoriesID();
			}
			return defaultItemCat;
		}
		return 0L;
	}
	
	/**
	 * 根据销售发票复制控制检查复制控制有效性
	 * @param billingTypeID
	 * @param salesTypeID
	 * @throws Throwable
	 */
	public void checkCopyControlSales2Billing(Long billingTypeID,Long salesTypeID) throws Throwable{
		// Here a non-positive ID on either side skips the check, unlike
		// checkCopyControlDelivery2Billing, which throws for a missing billing type.
		if(billingTypeID > 0 && salesTypeID > 0){
			SD_CopyControlSales2Billing copyControl = SD_CopyControlSales2Billing.loader(_context).Tgt_SD_BillingDocumentTypeID(billingTypeID).Src_SalesDocumentTypesID(salesTypeID).load();
			if(copyControl == null){
				SD_SalesDocumentTypes salesDocumentTypes = SD_SalesDocumentTypes.load(_context, salesTypeID);
				SD_BillingDocumentType billingDocumentType = SD_BillingDocumentType.load(_context, billingTypeID);
				throw new Exception("销售凭证类型" + salesDocumentTypes.getCodeName() + " 到销售发票类型" + billingDocumentType.getCodeName() + " 不能被允许");
			}	
		}
	}
	
	
	
	/**
	 * 根据开票类型复制控制检查复制控制有效性
	 * @param billingTypeID
	 * @param srcBillingTypeID
	 * @throws Throwable
	 */
	public void checkCopyControlBilling2Billing(Long billingTypeID,Long srcBillingTypeID) throws Throwable{
		// The loader is keyed source first and target second, while the arguments come in the
		// opposite order, target then source.
		if(billingTypeID > 0 && srcBillingTypeID > 0){
			SD_CopyControlBilling2Billing copyControl = SD_CopyControlBilling2Billing.loader(_context).Src_SD_BillingDocumentTypeID(srcBillingTypeID).Tgt_SD_BillingDocumentTypeID(billingTypeID).load();
			if(copyControl == null){
				SD_BillingDocumentType srcBillingDocumentType = SD_BillingDocumentType.load(_context, srcBillingTypeID);
				SD_BillingDocumentType billingDocumentType = SD_BillingDocumentType.load(_context, billingTypeID);
				throw new Exception("开票凭证类型" + srcBillingDocumentType.getCodeName() + " 到开票凭证类型" + billingDocumentType.getCodeName() + " 不能被允许");
			}
		}
	}

	/**
	 * 根据开票到销售凭证复制控制检查复制控制有效性
	 * @param salesDocumentTypesID
	 * @param srcBillingTypeID
	 * @throws Throwable
	 */
	public void checkCopyControlBilling2Sales(Long salesDocumentTypesID,Long srcBillingTypeID) throws Throwable{
		// Same argument order as above: target sales document type first, then the source billing
		// type.
		if(salesDocumentTypesID > 0 && srcBillingTypeID > 0){
			SD_CopyControlBilling2Sales copyControl = SD_CopyControlBilling2Sales.loader(_context).Src_SD_BillingDocumentTypeID(srcBillingTypeID).Tgt_SalesDocumentTypesID(salesDocumentTypesID).load();
			if(copyControl == null){
				SD_BillingDocumentType srcBillingDocumentType = SD_BillingDocumentType.load(_context, srcBillingTypeID);
				SD_SalesDocumentTypes targetSalesDocumentTypes = SD_SalesDocumentTypes.load(_context, salesDocumentTypesID);
				throw new Exception("开票凭证类型"+srcBillingDocumentType.getCodeName()+" 到销售凭证类型"+targetSalesDocumentTypes.getCodeName()+" 不能被允许");
			}
		}
	}

	/**
	 * 根据销售凭证到销售凭证复制控制检查复制控制有效性
	 * @param salesDocumentTypesID
	 * @param srcSalesDocumentTypesID
	 * @throws Throwable
	 */
	public void checkCopyControlSales2Sales(Long salesDocumentTypesID,Long srcSalesDocumentTypesID) throws Throwable{
		// Target comes first in the argument list here too, so swapping the two IDs checks the
		// reverse copy direction.
		if(salesDocumentTypesID > 0 && srcSalesDocumentTypesID > 0){
			SD_CopyControlSales2Sales copyControl = SD_CopyControlSales2Sales.loader(_context).Src_SalesDocumentTypesID(srcSalesDocumentTypesID).Tgt_SalesDocumentTypesID(salesDocumentTypesID).load();
			if(copyControl == null){
				SD_SalesDocumentTypes srcSalesDocumentTypes = SD_SalesDocumentTypes.load(_context, srcSalesDocumentTypesID);
				SD_SalesDocumentTypes salesDocumentTypes = SD_SalesDocumentTypes.load(_context, salesDocumentTypesID);
				throw new Exception("销售凭证类型"+srcSalesDocumentTypes.getCodeName()+" 到销售凭证类型"+salesDocumentTypes.getCodeName()+" 不能被允许");
			}
		}
	}

	/**
	 * 完全参考检查：开票凭证到销售凭证的复制控制设置了完全参考时，开票凭证只能被销售订单参考一次
	 * @param saleBillingSOID
	 * @param salesDocumentTypesID
	 * @throws Throwable
	 */
	public void checkSaleInvoiceIsFullReference(Long saleBillingSOID,Long salesDocumentTypesID) throws Throwable{
		if(saleBillingSOID > 0 && salesDocumentTypesID > 0){
			SD_SaleBilling saleBilling = SD_SaleBilling.load(_context, saleBillingSOID);
			// The source billing type is read from the stored billing document rather than passed
			// in, so only the billing's SOID and the target type are needed.
			SD_CopyControlBilling2Sales copyControl = SD_CopyControlBilling2Sales.loader(_context).Src_SD_BillingDocumentTypeID(saleBilling.getBillingDocumentTypeID()).Tgt_SalesDocumentTypesID(salesDocumentTypesID).load();
			// Only a copy control flagged as full reference restricts the source to one reference.
			if(copyControl == null || copyControl.getIsFullReference() == 0){
				return;
			}
			// Any sale order detail already holding this billing as its source counts as a
			// reference, and loadFirst needs only one such row to refuse.
			if(ESD_SaleOrderDtl.loader(_context).SrcSaleBillingSOID(saleBillingSOID).loadFirst() != null){
				throw new Exception("开票凭证 " + saleBilling.getDocumentNumber() + " 为完全参考，已被销售订单参考，不能再次参考");
			}
		}
	}

	/**
	 * 完全参考检查：销售凭证到销售凭证的复制控制设置了完全参考时，销售订单只能被销售订单参考一次
	 * @param saleOrderSOID
	 * @param salesDocumentTypesID
	 * @throws Throwable
	 */
	public void checkSaleOrderIsFullReference(Long saleOrderSOID,Long salesDocumentTypesID) throws Throwable{
		if(saleOrderSOID > 0 && salesDocumentTypesID > 0){
			SD_SaleOrder saleOrder = SD_SaleOrder.load(_context, saleOrderSOID);
			// The copy-control flag is checked first and the detail query runs only when it holds,
			// because && stops at a false left side.
			if(isFullReferenceSales2Sales(salesDocumentTypesID, saleOrder.getSaleDocumentTypeID())
					&& ESD_SaleOrderDtl.loader(_context).SrcSaleOrderSOID(saleOrderSOID).loadFirst() != null){
				throw new Exception("销售凭证 " + saleOrder.getDocumentNumber() + " 为完全参考，已被销售订单参考，不能再次参考");
			}
		}
	}

	/**
	 * 完全参考检查：销售凭证到销售凭证的复制控制设置了完全参考时，销售合同只能被销售订单参考一次
	 * @param saleContractSOID
	 * @param salesDocumentTypesID
	 * @throws Throwable
	 */
	public void checkSaleContractIsFullReference(Long saleContractSOID,Long salesDocumentTypesID) throws Throwable{
		if(saleContractSOID > 0 && salesDocumentTypesID > 0){
			SD_SaleContract saleContract = SD_SaleContract.load(_context, saleContractSOID);
			// Same rule for contracts, matching sale order details on the contract's SOID.
			if(isFullReferenceSales2Sales(salesDocumentTypesID, saleContract.getSaleDocumentTypeID())
					&& ESD_SaleOrderDtl.loader(_context).SrcSaleContractSOID(saleContractSOID).loadFirst() != null){
				throw new Exception("销售合同 " + saleContract.getDocumentNumber() + " 为完全参考，已被销售订单参考，不能再次参考");
			}
		}
	}

	/**
	 * True only when the record exists and its full-reference flag equals 1, whereas
	 * checkSaleInvoiceIsFullReference restricts on any flag value other than 0.
	 */
	private boolean isFullReferenceSales2Sales(Long salesDocumentTypesID,Long srcSalesDocumentTypesID) throws Throwable{
		SD_CopyControlSales2Sales copyControl = SD_CopyControlSales2Sales.loader(_context).Src_SalesDocumentTypesID(srcSalesDocumentTypesID).Tgt_SalesDocumentTypesID(salesDocumentTypesID).load();
		return copyControl != null && copyControl.getIsFullReference() == 1;
	}

	/**
	 * 参考销售订单时BOM子项是否需要带入：BOM展开产生的子项，若其上层项目在目标销售凭证类型中的项目类别会重新展开BOM
	 * （结构范围A、B），则不带入，由目标单据重新展开
	 * @param saleOrder
	 * @param saleOrderDtlOID
	 * @param salesDocumentTypesID 目标销售凭证类型
	 * @return
	 * @throws Throwable
	 */
	public boolean isBomNeedPush(SD_SaleOrder saleOrder,Long saleOrderDtlOID,Long salesDocumentTypesID) throws Throwable{
		// The row is found by OID in the already loaded order; a BOM child carries the detail ID
		// of its root item.
		ESD_SaleOrderDtl dtl = saleOrder.esd_saleOrderDtl(saleOrderDtlOID);
		Long rootDtlOID = dtl.getRootMaterialSaleOrderBillDtlID();
		// A row with no root ID, null or 0 or less, is not a BOM child and is always copied.
		if(rootDtlOID == null || rootDtlOID <= 0){
			return true;
		}
		ESD_SaleOrderDtl rootDtl = saleOrder.esd_saleOrderDtl(rootDtlOID);
		// A root ID that matches no row of this order also lets the child be copied.
		if(rootDtl == null){
			return true;
		}
		// This call throws when the copy control or the root's category row is missing, so a bad
		// setup stops the copy instead of returning a decision.
		Long itemCatID = this.getDefaultItemCategoryByCopyControlSales2Sales(salesDocumentTypesID, saleOrder.getSaleDocumentTypeID(), rootDtl.getItemCategoryID());
		// No default in the copy control keeps the root item's own category.
		if(itemCatID <= 0){
			itemCatID = rootDtl.getItemCategoryID();
		}
		// With no category from either source there is no structural scope to test, so the child
		// is copied.
		if(itemCatID <= 0){
			return true;
		}
		// Scope A or B in any letter case means the target explodes the BOM again, so the child is
		// left out: scope "b" returns false and scope "C" returns true.
		String structuralScope = SD_ItemCategories.load(_context, itemCatID).getStructuralScope();
		return !(structuralScope.equalsIgnoreCase("A") || structuralScope.equalsIgnoreCase("B"));
	}

}
