/*
 * Acts on the MM_CheckOrder document held in the rich-document context. Its actions refill detail
 * rows from purchase orders, switch the released flag, reject unsafe cancels or duplicate check
 * orders, and derive tax-inclusive and tax-exclusive prices. Each action parses the document
 * afresh through MM_CheckOrder.parseDocument. Tax figures come from the EGS_A_A_TX_003_Dtl row for
 * a tax code, whose ConditionValue is applied as a percentage and rounded half up to six decimals.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EGS_A_A_TX_003_Dtl;
import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.MM_CheckOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class CheckOrderFormula extends EntityContextAction {

	public CheckOrderFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Removes each detail row whose isAddnew is true, then runs the MM_PurchaseOrder2MM_CheckOrder
	 * mapping, so rows flagged as new do not stay next to the freshly mapped ones.
	 */
	public void queryData() throws Throwable {
		MM_CheckOrder checkOrder = MM_CheckOrder.parseDocument(this.getRichDocument());
		List<EMM_CheckOrderDtl> checkOrderDtls = checkOrder.emm_checkOrderDtls();
		for(EMM_CheckOrderDtl checkOrderDtl : checkOrderDtls) {
			if(checkOrderDtl.isAddnew()) {
				checkOrder.deleteEMM_CheckOrderDtl(checkOrderDtl);
			}
		}
		ERPMap map = new ERPMap();
		map.serviceMap(this.getDocument(), "MM_PurchaseOrder2MM_CheckOrder");
	}

	public void release() throws Throwable {
		MM_CheckOrder checkOrder = MM_CheckOrder.parseDocument(this.getRichDocument());
		// Sets IsReleased to 1 and saves at once, without the row checks that cancelRelease makes.
		checkOrder.setIsReleased(1);
		this.save(checkOrder);
	}

	public void cancelRelease() throws Throwable {
		MM_CheckOrder checkOrder = MM_CheckOrder.parseDocument(this.getRichDocument());
		boolean flag = false;
		// The first row that blocks the cancel stops the scan. A row blocks it when it is invoiced
		// (IsInvoiced 1) and has either a positive quantity, or zero quantity with positive
		// TaxExclusiveMoney. Example: quantity 0, TaxExclusiveMoney 50 and IsInvoiced 1 blocks,
		// while the same row with IsInvoiced 0 does not.
		for(EMM_CheckOrderDtl dtl:checkOrder.emm_checkOrderDtls()) {
			//判断逻辑  客户对行数量大于0且已开票(IsInvoiced = 1)时 不允许取消
			if(dtl.getInvoiceQuantity().compareTo(BigDecimal.ZERO)>0&&dtl.getIsInvoiced() == 1 ) {
				flag = true;
				break;
			}
			//判断逻辑  客户对行数量为0，未税金额大于0且已开票(IsInvoiced = 1)时 不允许取消
			if(dtl.getInvoiceQuantity().compareTo(BigDecimal.ZERO)==0&&dtl.getTaxExclusiveMoney().compareTo(BigDecimal.ZERO)>0 &&dtl.getIsInvoiced() == 1) {
				flag = true;
				break;
			}
		}
		// When a row blocks the cancel, the exception is thrown and IsReleased stays unchanged.
		// Otherwise IsReleased is reset to 0 and saved.
		if(flag) {
			MessageFacade.throwException("CHECKORDERFORMULA001");
		}else {
			checkOrder.setIsReleased(0);
			this.save(checkOrder);
		}
		
	}

	public void isExistCheckOrder() throws Throwable {
		MM_CheckOrder checkOrder = MM_CheckOrder.parseDocument(this.getRichDocument());
		SqlString sql = new SqlString();
		// Looks for detail rows of other check orders (SOID differs from this OID) with the same
		// company code and vendor. A row matches when it is not invoiced and has either a positive
		// quantity, or zero quantity with positive TaxExclusiveMoney.
		sql.append("select t1.OID ", " from ", "EMM_CheckOrderDtl", " t1 join ", "EMM_CheckOrderHead", " t2 on t1.SOID = t2.OID")
		.append(" where t2.", "CompanyCodeID", "=").appendPara(checkOrder.getCompanyCodeID())
		.append(" and t2.", "VendorID", "=").appendPara(checkOrder.getVendorID())
		
		.append(" and t1.SOID != ").appendPara(checkOrder.getOID())
		//判断逻辑  客户对行数量不为0，则当IsInvoiced = 0时 不允许新增客户对
		.append(" and ((t1.", "InvoiceQuantity", ">").appendPara(0).append(" and t1.", "IsInvoiced", "=").appendPara(0)
		//判断逻辑  客户对行数量为0，则当未税金额大于0且IsInvoiced = 0时 不允许新增客户对
		.append(" ) or (t1.", "InvoiceQuantity", "=").appendPara(0).append(" and t1.", "TaxExclusiveMoney", ">").appendPara(0).append(" and t1.", "IsInvoiced", "=").appendPara(0)
		.append(" ))");
		DataTable dt = getResultSet(sql);
		// Any matching row rejects this check order with CHECKORDERFORMULA002. A null or empty
		// result lets it through.
		if(dt != null && dt.size()>0) {
			MessageFacade.throwException("CHECKORDERFORMULA002");
		}
	}
	
	
	/**
	 * Returns price unchanged when the OID is zero, when the purchase order line has tax code 0,
	 * or when there is no tax-code row. Otherwise price is scaled by (100 + ConditionValue) / 100,
	 * so price 100 with ConditionValue 13 gives 113.000000.
	 */
	public BigDecimal calculateInvoicePriceIncludeTax(Long purchaseOrderDtlOID, BigDecimal price) throws Throwable {
		if(purchaseOrderDtlOID.equals(0L)) return price;
		
		EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), purchaseOrderDtlOID);
		if(purchaseOrderDtl.getTaxCodeID().equals(0L)) return price;	
		
		EGS_A_A_TX_003_Dtl taxCode003 = EGS_A_A_TX_003_Dtl.loader(this.getMidContext()).TaxCodeID(purchaseOrderDtl.getTaxCodeID()).load();
				
		if(taxCode003 != null) {
			BigDecimal priceInludeTax = price.multiply(new BigDecimal(100).add(taxCode003.getConditionValue())).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP);
			return priceInludeTax;
		}
		
		return price;
	}
	
	/**
	 * Follows the same steps as calculateInvoicePriceIncludeTax but applies them to amount, and
	 * the price argument does not enter the result. Example: amount 250 with ConditionValue 13
	 * gives 282.500000.
	 */
	public BigDecimal calculateAmountIncludeTax(Long purchaseOrderDtlOID, BigDecimal price, BigDecimal amount) throws Throwable {
		if(purchaseOrderDtlOID.equals(0L)) return amount;
		
		EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), purchaseOrderDtlOID);
		if(purchaseOrderDtl.getTaxCodeID().equals(0L)) return amount;	
		
		EGS_A_A_TX_003_Dtl taxCode003 = EGS_A_A_TX_003_Dtl.loader(this.getMidContext()).TaxCodeID(purchaseOrderDtl.getTaxCodeID()).load();
				
		if(taxCode003 != null) {
			BigDecimal amountIncludeTax = amount.multiply(new BigDecimal(100).add(taxCode003.getConditionValue())).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP);
			return amountIncludeTax;
		}
		
		return amount;
		
	}
	
	
	public void reCalculateInvoicePrice(Long checkOrderDtlOID) throws Throwable {
		if(checkOrderDtlOID.equals(0L)) return;
		RichDocument document = this.getRichDocument();
		// Flags the detail table as dirty before the derived amounts are written into the row.
		document.addDirtyTableFlag("EMM_CheckOrderDtl");
		MM_CheckOrder checkOrder = MM_CheckOrder.parseDocument(document);
		EMM_CheckOrderDtl checkOrderDtl = checkOrder.emm_checkOrderDtl(checkOrderDtlOID);
		
		// Tax-inclusive money is quantity times tax-inclusive price, with no rounding applied.
		BigDecimal taxInclusiveMoney = checkOrderDtl.getInvoiceQuantity().multiply(checkOrderDtl.getInvoiceTaxInclusivePrice());
		document.setValueNoChanged("TaxInclusiveMoney", checkOrderDtl.getOID(), taxInclusiveMoney);
		
		EGS_A_A_TX_003_Dtl taxCode003 = EGS_A_A_TX_003_Dtl.loader(this.getMidContext()).TaxCodeID(checkOrderDtl.getTaxCodeID()).load();
		if(taxCode003 != null) {
			// Removes tax by division: price 113 with ConditionValue 13 gives 113 × 100 / 113 =
			// 100.000000, and quantity 2 then gives TaxExclusiveMoney 200.000000.
			BigDecimal taxExclusivePrice = checkOrderDtl.getInvoiceTaxInclusivePrice().multiply(new BigDecimal(100)).divide(new BigDecimal(100).add(taxCode003.getConditionValue()), 6, BigDecimal.ROUND_HALF_UP);
			document.setValueNoChanged("InvoiceTaxExclusivePrice", checkOrderDtl.getOID(), taxExclusivePrice);
			document.setValueNoChanged("TaxExclusiveMoney", checkOrderDtl.getOID(), checkOrderDtl.getInvoiceQuantity().multiply(taxExclusivePrice));
		}else {
			// Without a tax-code row, the exclusive price and money are taken straight from the
			// inclusive ones.
			document.setValueNoChanged("InvoiceTaxExclusivePrice", checkOrderDtl.getOID(), checkOrderDtl.getInvoiceTaxInclusivePrice());
			document.setValueNoChanged("TaxExclusiveMoney", checkOrderDtl.getOID(), checkOrderDtl.getTaxInclusiveMoney());
		}
	}
}
