/*
 * Supplies POD status letters and checks for sale order and outbound delivery forms, and confirms
 * POD for a batch of outbound deliveries. Item-level status comes from the item category's
 * PODRelevant flag; for "V" it falls back to the IsRelevantPOD flag on the source sale order head.
 * Header status depends on whether any detail row carries a difference reason. Confirmation
 * rejects a delivery holding an NCCU item until its IsAuto2MSEG flag is 1, then sets status "C" on
 * head and details, runs the NCCU posting from OutboundDeliveryFormula and saves. The other
 * methods check default difference reasons and billing state, and derive a reason from signed
 * quantity differences.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_PODDifferenceReason;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PODDifferenceReason;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PODFormula extends EntityContextAction {
	public PODFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public String getPODStatusHead() throws Throwable {
		
		// Reads the parent document, not the current one. With no parent, or a form other than
		// SD_SaleOrder, the result stays "_".
		RichDocument orderDoc = this.getMidContext().getParentDocument();
		String PODStatus = "_";
		
		if (orderDoc != null) {
			if (orderDoc.getMetaForm().getKey().equalsIgnoreCase("SD_SaleOrder")) {
				DataTable dtt = orderDoc.getDataTable("ESD_SaleOrderDtl");
				// Once any row yields "A" it is never reset, so the head is "A" if at least one
				// detail row qualifies.
				for (int i = 0; i < dtt.size(); i++) {
					Long itemCategoryID = dtt.getLong(i, "ItemCategoriesID");
					ESD_ItemCategories itemCategory = ESD_ItemCategories.load(this.getMidContext(), itemCategoryID);
					if (itemCategory.getPODRelevant().equals("X")) {
						PODStatus = "A";
					} else if (itemCategory.getPODRelevant().equals("V")) {
						// For "V" the decision moves to the IsRelevantPOD flag of the sale order
						// named in SrcSaleOrderBillID.
						long srcSaleOrderBillID = dtt.getLong(i, "SrcSaleOrderBillID");
						ESD_SaleOrderHead saleOrder = ESD_SaleOrderHead.load(this.getMidContext(), srcSaleOrderBillID);
						if (saleOrder.getIsRelevantPOD() == 1) {
							PODStatus = "A";
						}
					}
				}
			}
		}
		return PODStatus;
	}

	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public String SetPODStatusHead() throws Throwable {

		RichDocument orderDoc = this.getDocument();
		DataTable outDeliveryDtt = orderDoc.getDataTable("ESD_OutboundDeliveryDtl");
		// Returns "B" at the first row with a positive DifferenceReasonID. If no row has one,
		// including when the table is empty, the head status is "A".
		for (int i = 0; i < outDeliveryDtt.size(); i++) {
			Long reasonID = outDeliveryDtt.getLong(i, "DifferenceReasonID");
			if (reasonID > 0) {
				return "B";
			}
		}
		return "A";
	}

	@FunctionSetValue
	public String getPODStatus(Long itemCategoryID, Long srcSaleOrderBillID) throws Throwable {
		
		String PODStatus = "_";
		// A non-positive category ID, a category that is not found, or a flag other than "X" or
		// "V" all leave "_".
		if (itemCategoryID > 0) {
			ESD_ItemCategories itemCategory = ESD_ItemCategories.loader(this._context).OID(itemCategoryID).load();
			if (itemCategory != null) {
				if (itemCategory.getPODRelevant().equals("X")) {
					PODStatus = "A";
				} else if (itemCategory.getPODRelevant().equals("V")) {
					ESD_SaleOrderHead saleOrder = ESD_SaleOrderHead.load(this.getMidContext(), srcSaleOrderBillID);
					if (saleOrder.getIsRelevantPOD() == 1)
						PODStatus = "A";
				}
			}
		}

		return PODStatus;
	}

	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public void checkDefaultReason() throws Throwable {
		
		// Checks the reason being edited in the current document, and only when that reason is
		// flagged as default.
		SD_PODDifferenceReason GD_PODDifferenceReason = SD_PODDifferenceReason.parseDocument(this.getDocument());
		
		// 是否默认原因，如果不是则退出函数
		if (GD_PODDifferenceReason.getDefaultReason() == 0)
			return;

		int quantityCalculation = GD_PODDifferenceReason.getQuantityCalculation();
		Long reasonID = GD_PODDifferenceReason.getOID();
		// Looks for another record (OID not equal to this one) that is also default and has the
		// same QuantityCalculation. Finding one throws, so each quantity calculation value has at
		// most one default reason.
		ESD_PODDifferenceReason podDifferenceReason = ESD_PODDifferenceReason.loader(this._context).DefaultReason(1)
				.QuantityCalculation(quantityCalculation).OID("<>", reasonID).load();
		// 判断同样数量计算的行中是否有原因的默认原因为1
		if (podDifferenceReason != null) {
			throw new Exception("对同样数量计算一个不能同时存在多个默认原因!");
		}
	}

	@FunctionSetValue
	public void PODConfirm(String variant_Current_Rows) throws Throwable {
		// Expects a bracketed list of quoted document numbers. The first and last characters are
		// dropped and quotes removed, so ["D1","D2"] becomes D1,D2 and then two numbers.
		String documentNumbers = variant_Current_Rows.substring(1, variant_Current_Rows.length() - 1).replaceAll("\"", "");
		if (StringUtils.isEmpty(documentNumbers)) {
			return;
		}
		String[] variant_Current_RowsStrArray = documentNumbers.split(",");
		for (int i = 0; i < variant_Current_RowsStrArray.length; i++) {
			boolean isNCCU = false;
			// Finds the delivery header by document number, then loads the full delivery with its
			// detail rows by that OID.
			Long outDeliveryID = ESD_OutboundDeliveryHead.loader(_context).DocumentNumber(variant_Current_RowsStrArray[i]).load().getOID();
			SD_OutboundDelivery GD_OutboundDelivery = SD_OutboundDelivery.load(_context, outDeliveryID);

			// 判断修改状态时，是否对用寄售交货物，如果有的话先更新库存
			List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = GD_OutboundDelivery.esd_outboundDeliveryDtls();
			// The category comes from the source sale order detail, and its code is matched
			// ignoring case. This check runs before any change, so a throw leaves this delivery
			// untouched, while deliveries earlier in the list are already saved.
			for (ESD_OutboundDeliveryDtl chidlDtl : outboundDeliveryDtls) {
				Long SrcSaleOrderBillDtlID = chidlDtl.getSrcSaleOrderBillDtlID();
				ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(this.getMidContext(), SrcSaleOrderBillDtlID);
				Long itemCategoryID = saleOrderDtl.getItemCategoriesID();
				ESD_ItemCategories itemCategory = ESD_ItemCategories.load(this.getMidContext(), itemCategoryID);
				if (itemCategory.getCode().equalsIgnoreCase("NCCU")) {
					isNCCU = true;
					if (GD_OutboundDelivery.getIsAuto2MSEG() != 1)
						throw new Exception("外向交货单 " + GD_OutboundDelivery.getDocumentNumber()
								+ " 需要先过账发货才可进行POD确认！");
				}
			}

			// The head and every detail row get "C" before the NCCU posting runs, and the delivery
			// is saved only after both steps.
			GD_OutboundDelivery.setPODStatusHead("C");
			for (ESD_OutboundDeliveryDtl chidlDtl : outboundDeliveryDtls) {
				chidlDtl.setPODStatus("C");				
			}
			
			if (isNCCU) {
				OutboundDeliveryFormula outboundDeliveryFunction = new OutboundDeliveryFormula(this.getMidContext());
				outboundDeliveryFunction.NccuOutboundDelivery2MSEG(GD_OutboundDelivery);
			}
			this.save(GD_OutboundDelivery);
		}
	}

	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public Boolean checkInvoice() throws Throwable {
		
		RichDocument doc = this.getDocument();
		DataTable dt = doc.getDataTable("ESD_OutboundDeliveryDtl");
		for (int i = 0; i < dt.size(); i++) {
			String billingState = dt.getString(i, "BillingStatus");
			// Any row in billing status B or C, ignoring case, makes the result false; an empty
			// table gives true.
			if (billingState.equalsIgnoreCase("B") || billingState.equalsIgnoreCase("C")) {
				return false;
			}
		}
		return true;
	}
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public Long getPODDifferenceReasonID() throws Throwable {		
		RichDocument doc = this.getDocument();
		// Only POD rows whose parent bookmark equals the currently selected delivery detail row
		// are considered.
		int outboundBookMark = doc.getCurrentBookMark("ESD_OutboundDeliveryDtl");
		// 遍历POD，根据数量标识计算的结果填充原因
		DataTable dt = doc.getDataTable("ESD_OutboundDeliveryPODDtl");
		Long reasonID = 0L;
		BigDecimal diffBusinessQuantityNoMark = BigDecimal.ZERO;
		for (int i = 0; i < dt.size(); i++) {
			int parentBookMark = dt.getParentBookmark(i);
			// 只遍历当前行的
			if (parentBookMark == outboundBookMark) {
				Long reasonIDTemp = dt.getLong(i, "DifferenceReasonID");
				BigDecimal diffBusinessQuantityMarkTemp = dt.getNumeric(i, "DiffBusinessQuantityMark");
				// 累计无符号的值
				BigDecimal diffBusinessQuantityNoMarkTemp = diffBusinessQuantityNoMark.add(diffBusinessQuantityMarkTemp);
				// 如果上次和本次有差异则行间差异原因以当前行为准
				BigDecimal chk = diffBusinessQuantityMarkTemp.multiply(diffBusinessQuantityNoMarkTemp);
				// The product is positive only when this row's difference and the new running
				// total share a sign. Example: +3 with reason 11, then -1 with reason 12, gives
				// totals 3 and 2 and products 9 and -2, so 11 stays. Rows +1 then -3 give products
				// 1 and 6, so 12 wins.
				if (chk.compareTo(BigDecimal.ZERO) > 0) {
					reasonID = reasonIDTemp;
				}
				// 累计无符号值为本次累计结果
				diffBusinessQuantityNoMark = diffBusinessQuantityNoMarkTemp;
			}
		}
		// A net difference of zero returns no reason, whatever rows were seen.
		if (diffBusinessQuantityNoMark.compareTo(BigDecimal.ZERO) == 0) {
			return 0L;
		}

		return reasonID;
	}

	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public void SurePODStatus() throws Throwable {
					
		SD_OutboundDelivery GD_OutboundDelivery = SD_OutboundDelivery.parseDocument(this.getDocument());
		
		// 判断修改状态时，是否对用寄售交货物，如果有的话先更新库存
		List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = GD_OutboundDelivery.esd_outboundDeliveryDtls();
		// The NCCU category is looked up once by exact code; if none exists, the posting check is
		// skipped.
		ESD_ItemCategories itemCategory = ESD_ItemCategories.loader(this._context).Code("NCCU").load();
		for (ESD_OutboundDeliveryDtl chidlDtl : outboundDeliveryDtls) {
			// 判断寄售交货订单是否已经过账发货
			if (itemCategory != null && chidlDtl.getItemCategoryID().equals(itemCategory.getOID())
					&& GD_OutboundDelivery.getIsAuto2MSEG() != 1) {
				throw new Exception("外向交货单 " + GD_OutboundDelivery.getDocumentNumber()
						+ " 需要先过账发货才可进行POD确认！");
			}
		}
		
		// 更新POD状态
		for (int i = 0; i < outboundDeliveryDtls.size(); i++) {
			// Only detail rows are set to "C" here; unlike PODConfirm, this neither changes the
			// head status nor saves.
			ESD_OutboundDeliveryDtl bodyDtl = outboundDeliveryDtls.get(i);
			bodyDtl.setPODStatus("C");			
		}
	}

	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public void CancelPODStatus() throws Throwable {
		
		List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = SD_OutboundDelivery.parseDocument(this.getDocument()).esd_outboundDeliveryDtls();
		Long DifferenceReasonIDSum = 0L;
		String PODStatus = "";
		for (int i = 0; i < outboundDeliveryDtls.size(); i++) {
			ESD_OutboundDeliveryDtl bodyDtl = outboundDeliveryDtls.get(i);
			Long DifferenceReasonID = bodyDtl.getDifferenceReasonID();
			// The sum tests for any nonzero reason: rows with IDs 0 and 0 give "A", rows with 0
			// and 15 give "B", and that one letter is written to every row.
			DifferenceReasonIDSum = DifferenceReasonIDSum + DifferenceReasonID;
		}
		if (DifferenceReasonIDSum == 0)
			PODStatus = "A";
		else
			PODStatus = "B";

		for (int i = 0; i < outboundDeliveryDtls.size(); i++) {
			ESD_OutboundDeliveryDtl bodyDtl = outboundDeliveryDtls.get(i);
			bodyDtl.setPODStatus(PODStatus);			
		}

	}

}
