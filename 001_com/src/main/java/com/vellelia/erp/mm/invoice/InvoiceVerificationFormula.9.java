package com.vellelia.erp.mm.invoice;

import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_GoldenTaxInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceTax;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_PaymentConfigDtl;
import com.vellelia.erp.billentity.EMM_PaymentConfigSubDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EPA_assignmentCostObject;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InvoiceVerificationFormula extends EntityContextAction {
	private Map<Long, BigDecimal> amountsByOid;
	
	private int appendIncomingDetail(DataTable dtab, int invoiceRow) throws Throwable {
		//获得单据
		RichDocument rdoc = getDocument();
		//添加行
		int row = rdoc.appendDetail("EMM_IncomingInvoiceDtl");
		
		// dtab must be the EMM_IncomingInvoiceDtl table, so that the index returned by
		// appendDetail addresses the new row in it.
		Long oid_ori = dtab.getLong(invoiceRow, "OID");
		Long oid_new = dtab.getLong(row, "OID");
		
		//顺序号递增
		dtab.setInt(row, "Sequence", row + 1);
		
		IDLookup idLookup = IDLookup.getIDLookup(rdoc.getMetaForm());
		MetaTable srcTable = rdoc.getMetaForm().getMetaTable("EMM_IncomingInvoiceDtl");
		for (Iterator<MetaColumn> iterator = srcTable.iterator(); iterator.hasNext();) {
			MetaColumn metaColumn = iterator.next();

			String tableColumnKey = metaColumn.getKey();
			String columnKey_DV = idLookup.getFieldKeyByTableColumnKey(srcTable.getKey(), tableColumnKey);
			
			if (StringUtil.isBlankOrNull(columnKey_DV)) {
				continue;
			}
			// Keys, sequence and quantity/amount fields are left to the new row's own values.
			// Every other mapped field is copied from the source row.
			if(
					tableColumnKey.equalsIgnoreCase("OID")
					|| tableColumnKey.equalsIgnoreCase("POID")
					|| tableColumnKey.equalsIgnoreCase("SOID")
					|| tableColumnKey.equalsIgnoreCase("VERID")
					|| tableColumnKey.equalsIgnoreCase("DVERID")
					|| tableColumnKey.equalsIgnoreCase("Sequence")
					
					|| tableColumnKey.equalsIgnoreCase("MapCount")
					|| tableColumnKey.equalsIgnoreCase("NetAmount")
					|| tableColumnKey.equalsIgnoreCase("Quantity")
					|| tableColumnKey.equalsIgnoreCase("InvoicePrice")
					) {
				// 系统字段及数量金额类字段不复制
			} else {
				rdoc.setValueNoChanged(columnKey_DV, oid_new, rdoc.getValue(columnKey_DV, oid_ori));
			}
		}
		return row;
	}
	
	private BigDecimal calcUnitPrice(EMM_PurchaseOrderDtl poDtl) throws Throwable {
		BigDecimal unitPrice = BigDecimal.ZERO;
		
		if (poDtl == null) {
			return unitPrice;
		}
		
		// When the order unit differs from the price unit, the price is scaled by the unit
		// exchange rate. Otherwise the price is net amount over quantity at 10 decimals, and a
		// zero quantity throws ArithmeticException.
		if ((!poDtl.getUnitID().equals(poDtl.getPriceUnitID())) && (poDtl.getMaterialID() > 0)) {
			///计价数量,换算 ：单位换算后
			UnitFormula unitFormuala = new UnitFormula(this.getMidContext());
			BigDecimal denominator = unitFormuala.getMaExRate(poDtl.getUnitID(), poDtl.getPriceUnitID(), poDtl.getMaterialID());
			unitPrice = poDtl.getPrice().multiply(denominator);
		} else {
			unitPrice = poDtl.getNetAmount().divide(poDtl.getQuantity(), 10, RoundingMode.HALF_UP);
		}
		
		return unitPrice;
	}
	
	@FunctionSetValue()
	public void refreshAccountAssignData(boolean isJicheng) throws Throwable {
		RichDocument rdoc = getDocument();// 单据结构
		Long rowOID = rdoc.getCurrentOID("EMM_IncomingInvoiceDtl");
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseDocument(rdoc);
		List<EMM_InvoiceAccountAssignDtl> dtlList = entity.emm_invoiceAccountAssignDtls("POID", rowOID);
		
		BigDecimal quantity = entity.getQuantity(rowOID);
		BigDecimal amount = entity.getNetAmount(rowOID);
		
		entity.setNotRunValueChanged();
		// Only a single assignment row is filled automatically. With several rows, the split stays
		// as entered.
		if (dtlList != null && dtlList.size() == 1) {
			EMM_InvoiceAccountAssignDtl dtl = dtlList.get(0);
			Long pOID = dtl.getOID();
			if (isJicheng) { ///入库为数量
				entity.setT_Quantity(pOID, quantity);
			} else {
				entity.setT_Amount(pOID, amount);
			}
		}
		rdoc.addDirtyTableFlag("EMM_InvoiceAccountAssignDtl");
	}
	
	@FunctionSetValue()
	public void sumAccountAssignData(boolean isJicheng, Long rowOID) throws Throwable {
		RichDocument rdoc = getDocument();// 单据结构
		
		BigDecimal sum = BigDecimal.ZERO;
		Long poDtlOID = 0L;
		Long[] OIDs = rdoc.getOIDs("EMM_InvoiceAccountAssignDtl");
		for (int i = 0; i < OIDs.length; i++) {
			// 使用OID来判断当前操作的明细行，而不是行号
			poDtlOID = TypeConvertor.toLong(rdoc.getValue("T_ParentBillDtlID", OIDs[i]));
			// Rows are matched by the parent detail OID, not by row index. The sum is 0 when no
			// row matches.
			if (!poDtlOID.equals(rowOID)) {
				continue;
			}
			sum = sum.add(TypeConvertor.toBigDecimal(rdoc.getValue(isJicheng ? "T_Quantity" : "T_Amount", OIDs[i])));
		}
		rdoc.setValueNoChanged(isJicheng ? "Quantity" : "NetAmount", rowOID, sum);
	}
	
	@FunctionSetValue()
	public void deleteGridRowsWhenTransactionHandleChange() throws Throwable {
		RichDocument rich = this.getDocument();
		String billDtlIDs = "";
		String migoBillDtlIDs = "";
		DataTable dt_PO = rich.getDataTable("EMM_IncomingInvoiceDtl");
		DataTable dt_ACCOUNT_ASSIGN = rich.getDataTable("EMM_InvoiceAccountAssignDtl");
		// Rows are deleted from the end so that the remaining indexes stay valid.
		for (int i = dt_ACCOUNT_ASSIGN.size() - 1; i >= 0; i--) {
			dt_ACCOUNT_ASSIGN.delete(i);
		}
		for (int i = dt_PO.size() - 1; i >= 0; i--) {
			// IDs are collected before each row is deleted. Rows 11 and 12 visited backwards give
			// ",12,11", stored as "12,11".
			billDtlIDs = billDtlIDs + "," + dt_PO.getLong(i, "SrcPOBillDtlID");
			migoBillDtlIDs = migoBillDtlIDs + "," + dt_PO.getLong(i, "SrcMSEGBillDtlID");
			dt_PO.delete(i);
		}
		// The search fields are set only if the detail table had rows.
		if (billDtlIDs.length() > 0) {
			rich.setHeadFieldValue("BillDtlIDs_NODB4Other", billDtlIDs.substring(1));
			rich.setHeadFieldValue("SearchMSEGBillDtlIDs_NODB4Other", migoBillDtlIDs.substring(1));
			rich.setHeadFieldValue("IsShowMigoDetail", 1);
		}
	}
	
	/**
	 * 计算发票的发票方是否和采购订单的供应商一致
	 * 
	 * @param mipo_id 采购订单ordID
	 * @return true 一致
	 * @throws Throwable
	 */
	public boolean isSameInvoicingParty(Long mipo_id) throws Throwable {
		boolean isSame = true;
		// A missing order, a missing invoicing party or an order head that cannot be loaded all
		// count as the same party.
		if (mipo_id <= 0) {
			return isSame;
		}
		
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
		Long invoicingPartyID = invoice.getInvoicingPartyID();
		
		if (invoicingPartyID <= 0) {
			return isSame;
		}
		
		EMM_PurchaseOrderHead headInfo = EMM_PurchaseOrderHead.load(getMidContext(), mipo_id);
		
		if (headInfo != null) {
			Long vendorID = headInfo.getVendorID();
			isSame = invoicingPartyID.equals(vendorID);
		}
		
		return isSame;
	}
	
	/**
	 * 根据发票税额表的行数控制税码是否显示/可用
	 * 
	 * @param rowIndex
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isTaxCodeVisible(int rowIndex, Long poKeyFlag, Long changeNoFlag, Long lineType) throws Throwable {
		RichDocument rd = _context.getRichDocument();
		DataTable taxDataTable = rd.getDataTable("EMM_IncomingInvoiceTax");
		// The tax code stays available while there is at most one tax row.
		if (taxDataTable == null || taxDataTable.size() <= 1) {
			return true;
		}
		return false;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void calcPaymentConfigSubDtlData() throws Throwable {
		RichDocument document = this.getDocument();
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseDocument(document);
		DataTable invoiceDtlTable = entity.getDataTable("EMM_IncomingInvoiceDtl");
		DataTable subDtlTable = entity.getDataTable("EMM_PaymentConfigSubDtl");
		if (invoiceDtlTable == null || invoiceDtlTable.size() <= 0) {
			return;
		}
		if (subDtlTable == null || subDtlTable.size() <= 0) {
			return;
		}
		
		// Maps each existing sub-row OID to "invoiceRowOID_srcPOBillID", e.g. 501 -> "1001_88", so
		// copies can be limited to the same purchase order.
		Map<Long, String> hrefDtlMap = new HashMap<Long, String>();
		for (int i = 0; i < invoiceDtlTable.size(); i++) {
			Long pOID = invoiceDtlTable.getLong(i, "OID");
			Long srcPOBillID = invoiceDtlTable.getLong(i, "SrcPOBillID");
			int[] refDtlFileterIndex = subDtlTable.fastFilter("POID", pOID);
			for (int j : refDtlFileterIndex) {
				hrefDtlMap.put(subDtlTable.getLong(j, "OID"), pOID + "_" + srcPOBillID);
			}
		}
		
		// The snapshot is taken before any rows are appended, so copies made for one detail row
		// are never copied again for later detail rows.
		DataTable cloneSubDtl = subDtlTable.deepClone();
		for (int i = 0; i < invoiceDtlTable.size(); i++) {
			Long pOID = invoiceDtlTable.getLong(i, "OID");
			int[] refDtlFileterIndex = subDtlTable.fastFilter("POID", pOID);
			if (refDtlFileterIndex.length > 0) {
				continue;
			}
			
			// A fresh clone is made per detail row because the filter below deletes rows from it.
			DataTable cloneSubDtlFilter = cloneSubDtl.deepClone();
			
			for (int j = cloneSubDtlFilter.size() - 1; j >= 0; j--) {
				Long srcID = cloneSubDtlFilter.getLong(j, "OID");
				String refKey = hrefDtlMap.get(srcID);
				Long srcPOBillID = invoiceDtlTable.getLong(i, "SrcPOBillID");
				// A sub-row is kept when it has no recorded source or its
				// "invoiceRowOID_srcPOBillID" key contains "_" plus this row's SrcPOBillID. The
				// match is on text, so a source ID of 12 also keeps keys ending in "_112".
				if(refKey != null && !refKey.contains("_" + TypeConvertor.toString(srcPOBillID))) {
					cloneSubDtlFilter.delete(j);
				}
			}
			
			for (int j = 0; j < cloneSubDtlFilter.size(); j++) {
				cloneSubDtlFilter.setLong(j, "OID", _context.getAutoID());
				cloneSubDtlFilter.setLong(j, "POID", pOID);
			}
			
			ERPDataTableUtil.appendAll(cloneSubDtlFilter, subDtlTable);

			// Every sub-row with this POID, including the rows just appended, is re-linked to the
			// detail row's bookmark.
			for (int j = 0; j < subDtlTable.size(); j++) {
				if (subDtlTable.getLong(j, "POID").equals(pOID)) {
					subDtlTable.setParentBookmark(j, invoiceDtlTable.getBookmark(i));
				}
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void calcPaymentAmount(boolean allItem) throws Throwable {
		RichDocument document = this.getDocument();
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseDocument(document);
		List<EMM_IncomingInvoiceDtl> invoiceDtlList = entity.emm_incomingInvoiceDtls();
		List<EMM_PaymentConfigSubDtl> subDtlList = entity.emm_paymentConfigSubDtls();
		// With no detail or sub-rows, the totals are cleared so stale config rows do not remain.
		if (invoiceDtlList.size() <= 0 || subDtlList.size() <= 0) {
			clearPaymentConfigDtls(entity);
			return;
		}
		
		for (EMM_IncomingInvoiceDtl invoiceDtl : invoiceDtlList) {
			Long pOID = invoiceDtl.getOID();
			BigDecimal netAmount = invoiceDtl.getNetAmount();
			BigDecimal taxAmount = invoiceDtl.getTaxAmount();
			BigDecimal subId_PayMentAmount = BigDecimal.ZERO;
			for (EMM_PaymentConfigSubDtl subDtl : subDtlList) {
				Long poOID = subDtl.getPOID();
				BigDecimal paymentProportion = subDtl.getPaymentProportion();
				if (poOID.equals(pOID)) {
					BigDecimal paymentAmount = subDtl.getPaymentAmount();
					// Without allItem, the stored sub-row amounts are summed as they are.
					if(allItem) {
						// Gross amount times proportion percent, 2 decimals, half up: (100 + 13) *
						// 30 / 100 = 33.90.
						paymentAmount = ((netAmount.add(taxAmount)).multiply(paymentProportion)).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP); 
						subDtl.setPaymentAmount(paymentAmount);
					}
					subId_PayMentAmount = subId_PayMentAmount.add(paymentAmount);
				}
			}
			invoiceDtl.setAssistSubTotalPaymentAmount_NODB(subId_PayMentAmount);
		}
		
		Map<String, BigDecimal> paymentAmountMap = new HashMap<String, BigDecimal>();
		for (EMM_PaymentConfigSubDtl subDtl : subDtlList) {
			Long payMentItemID = subDtl.getPaymentItemID();
			Long paymentMethodID = subDtl.getPaymentMethodID();
			Long termOfPaymentID = subDtl.getTermOfPaymentID();
			BigDecimal paymentAmount = subDtl.getPaymentAmount();
			// Sub-rows sharing item, method and term are merged into one config row. The IDs are
			// numbers, so splitting on "_" gives exactly three parts.
			String mapKey = payMentItemID + "_" + paymentMethodID + "_" + termOfPaymentID;
			if (paymentAmountMap.containsKey(mapKey)) {
				BigDecimal oldAmount = paymentAmountMap.get(mapKey);
				paymentAmountMap.put(mapKey, paymentAmount.add(oldAmount));
			} else {
				paymentAmountMap.put(mapKey, paymentAmount);
			}
		}
		
		if (paymentAmountMap.size() <= 0) {
			return;
		}

		List<Map.Entry<String, BigDecimal>> mapList = new ArrayList<Map.Entry<String, BigDecimal>>(paymentAmountMap.entrySet());
		// Entries are ordered by the term-of-payment ID compared as text, so "10" sorts before
		// "9".
		mapList.sort((entry1, entry2) -> {
			 String date1 = entry1.getKey();
			 String date2 = entry2.getKey();
			 String tmpNum1 = date1.substring(date1.lastIndexOf("_") + 1);
			 String tmpNum2 = date2.substring(date2.lastIndexOf("_") + 1);
			 return tmpNum1.compareTo(tmpNum2);
		});

		// Old config rows are removed before rebuilding, so repeated calls do not add duplicate
		// totals.
		clearPaymentConfigDtls(entity);
		
		for (Map.Entry<String, BigDecimal> mapEntry : mapList) {
			String mapKey = mapEntry.getKey();
			String[] split = mapKey.split("_");
			EMM_PaymentConfigDtl paymentConfigDtl = entity.newEMM_PaymentConfigDtl();
			paymentConfigDtl.setPaymentItemID(TypeConvertor.toLong(split[0]));
			paymentConfigDtl.setPaymentMethodID(TypeConvertor.toLong(split[1]));
			paymentConfigDtl.setTermOfPaymentID(TypeConvertor.toLong(split[2]));
			paymentConfigDtl.setPaymentAmount(mapEntry.getValue());
		}
		
	}

	private void clearPaymentConfigDtls(MM_IncomingInvoice entity) throws Throwable {
		List<EMM_PaymentConfigDtl> paymentConfigDtls = entity.emm_paymentConfigDtls();
		for(EMM_PaymentConfigDtl paymentConfigDtl : paymentConfigDtls) {
			entity.deleteEMM_PaymentConfigDtl(paymentConfigDtl);
		}
	}
	
	@FunctionSetValue()
	public String joinGoldenTaxInvoiceNo(String invoiceNo) throws Throwable {
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseDocument(this.getRichDocument());
		List<EMM_GoldenTaxInvoice> taxInvoiceNoList = entity.emm_goldenTaxInvoices();
		String joinResult = "";
		for (EMM_GoldenTaxInvoice goldenTaxInvoice : taxInvoiceNoList) {
			joinResult += new StringBuilder(String.valueOf(goldenTaxInvoice.getInvoiceNo())).append(",").toString();
		}
		// The trailing comma is dropped. An empty list gives "".
		if (joinResult.length() > 0) {
			joinResult = joinResult.substring(0, joinResult.length() - 1);
		}
		return joinResult;
	}
	
	public void checkHeadTaxCode(Long headTaxCode) throws Throwable {
		List<Long> bodyTaxList = new ArrayList<Long>();
		// 录入发票
		collectTaxCodes(headTaxCode, "EMM_IncomingInvoiceDtl", "TaxCodeID", bodyTaxList);
		// 一般科目录入发票
		collectTaxCodes(headTaxCode, "EMM_GeneralAccountInvoice", "TaxCodeID", bodyTaxList);
		// 物料录入发票
		collectTaxCodes(headTaxCode, "EMM_MaterialInvoice", "TaxCodeID", bodyTaxList);
		
		if (!bodyTaxList.contains(headTaxCode)) {
			// The list holds distinct codes and may include 0. When 0 is the only code, this
			// throws. When the list is empty, nothing is thrown and the head code becomes 0.
			if (bodyTaxList.size() == 1 && bodyTaxList.get(0) == 0) {
				throw new Exception("表头的税码不在明细行中，并且明细行没有税码");
			}
			Long replaceTaxCode = 0L;
			// The head takes the first positive body code found, e.g. body [0, 5, 7] with head 9
			// gives 5.
			for (Long taxCode : bodyTaxList) {
				if (taxCode > 0) {
					replaceTaxCode = taxCode;
					break;
				}
			}
			getDocument().getDataTable("EMM_IncomingInvoiceHead").setLong(0, "TaxCodeID", replaceTaxCode);
			getRichDocument().setMessage("表头的税码不在明细行中，已更改");
		}
	}
	
	private void collectTaxCodes(Long taxCodeID, String tableName, String fieldName, List<Long> taxCodes) throws Throwable {
		DataTable table = getDocument().getDataTable(tableName);
		int rowCount = table.size();
		if (rowCount <= 0) {
			return;
		}
		for (int i = 0; i < rowCount; i++) {
			Long taxCode = table.getLong(i, fieldName);
			// Codes are kept distinct, and tables are visited in call order, which decides the
			// replacement code.
			if (taxCodes.contains(taxCode)) {
				continue;
			}
			taxCodes.add(taxCode);
		}
	}
	
	public void checkTaxAmountAndTaxRate() throws Throwable {
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseEntity(this.getMidContext());
		// No check is done when tax is calculated automatically.
		if (entity.getIsCalculateTax() == 1) {
			return;
		}
		BigDecimal headTaxAmount = entity.getTotalTaxAmount();
		BigDecimal sumItemTaxRate = BigDecimal.ZERO;
		List<EMM_IncomingInvoiceDtl> invoiceDtlList = entity.emm_incomingInvoiceDtls();
		// The search stops at the first positive rate. Detail rows are checked first, then
		// material rows, then general-account rows.
		for (EMM_IncomingInvoiceDtl invoiceDtl : invoiceDtlList) {
			sumItemTaxRate = sumItemTaxRate.add(invoiceDtl.getTaxRate());
			if (sumItemTaxRate.compareTo(BigDecimal.ZERO) > 0) {
				break;
			}
		}
		if (sumItemTaxRate.compareTo(BigDecimal.ZERO) == 0) {
			List<EMM_MaterialInvoice> materialInvoiceList = entity.emm_materialInvoices();
			for (EMM_MaterialInvoice part : materialInvoiceList) {
				sumItemTaxRate = sumItemTaxRate.add(part.getTaxRate());
				if (sumItemTaxRate.compareTo(BigDecimal.ZERO) > 0) {
					break;
				}
			}
		}
		if (sumItemTaxRate.compareTo(BigDecimal.ZERO) == 0) {
			List<EMM_GeneralAccountInvoice> generalAccountList = entity.emm_generalAccountInvoices();
			for (EMM_GeneralAccountInvoice part : generalAccountList) {
				sumItemTaxRate = sumItemTaxRate.add(part.getTaxRate());
				if (sumItemTaxRate.compareTo(BigDecimal.ZERO) > 0) {
					break;
				}
			}
		}
		// Head tax and item rates must both be zero or both be non-zero.
		if (headTaxAmount.compareTo(BigDecimal.ZERO) != 0 && sumItemTaxRate.compareTo(BigDecimal.ZERO) == 0) {
			throw new Exception("税额输入不正确（表头有税额，明细无税率），请修正");
		}
		if (headTaxAmount.compareTo(BigDecimal.ZERO) == 0 && sumItemTaxRate.compareTo(BigDecimal.ZERO) > 0) {
			throw new Exception("税额输入不正确（明细有税率，表头无税额），请修正");
        }
	}
	
	@FunctionSetValue()
	public void updateInvoiceTaxDocCurrency() throws Throwable {
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseEntity(this.getMidContext());

		Long curTaxCodeID = findTaxCodeID(entity);
		if (curTaxCodeID == 0) {
			return;
		}

		BigDecimal taxAmount = entity.getTotalTaxAmount();
		// Only the first tax row with that code receives the total tax amount.
		for (EMM_IncomingInvoiceTax tax : entity.emm_incomingInvoiceTaxs()) {
			if (curTaxCodeID.equals(tax.getTaxCodeID())) {
				tax.setTaxAmount(taxAmount);
				break;
			}
		}
	}

	/**
	 * Returns the first positive tax code, searching detail, material and general-account rows in
	 * that order. Returns 0 if none is found.
	 */
	private Long findTaxCodeID(MM_IncomingInvoice entity) throws Throwable {
		Long curTaxCodeID = 0L;
		for (EMM_IncomingInvoiceDtl dtl : entity.emm_incomingInvoiceDtls()) {
			if (dtl.getTaxCodeID() > 0) {
				curTaxCodeID = dtl.getTaxCodeID();
				return curTaxCodeID;
			}
		}
		for (EMM_MaterialInvoice dtl2 : entity.emm_materialInvoices()) {
			if (dtl2.getTaxCodeID() > 0) {
				curTaxCodeID = dtl2.getTaxCodeID();
				return curTaxCodeID;
			}
		}
		for (EMM_GeneralAccountInvoice dtl3 : entity.emm_generalAccountInvoices()) {
			if (dtl3.getTaxCodeID() > 0) {
				curTaxCodeID = dtl3.getTaxCodeID();
				return curTaxCodeID;
			}
		}

		return curTaxCodeID;
	}
	
	public String getReconAccountType(Long accountID, Long compCode_MAT_VEN) throws Throwable {
		String reconAccountType = "";
		EFI_Account_CpyCodeDtl accountCpyCodeDtl = EFI_Account_CpyCodeDtl.loader(getMidContext())
		    .CompanyCodeID(compCode_MAT_VEN)
		    .SOID(accountID)
		    .load();
		// Returns "" when the account has no row for this company code.
		if (accountCpyCodeDtl != null) {
		    reconAccountType = accountCpyCodeDtl.getReconAccountType();
		}
		return reconAccountType;
	}
	
	public Long getCostCenterByAccount(Long companyCode, Long cobdID) throws Throwable {
		if (companyCode == 0 || cobdID == 0) {
			return 0L;
		}
		
		// Returns 0 when either ID is 0, the account has no cost element, or no cost object is
		// assigned. The first assignment found is used.
		Long costElement = IntegrationFormula.getCostElmentID(this, cobdID, companyCode);
		if (costElement > 0) {
			EPA_assignmentCostObject csObject = EPA_assignmentCostObject.loader(getMidContext())
					.CompanyCodeID(companyCode).CostElementID(costElement).loadFirst();
			if (csObject != null) {
				 return csObject.getCostCenterID();
			}
		}
		
		return 0L;
	}

	public String checkCostCenter(Long companyCode, Long accountCode, Long costCenterID) throws Throwable {
		// "" means no problem. The check runs only when both codes are set and no cost center has
		// been entered.
		if (companyCode == 0 || accountCode == 0 || costCenterID > 0) {
			return "";
		}
		Long costElement = IntegrationFormula.getCostElmentID(this, accountCode, companyCode);
		if (costElement > 0) {
			EPA_assignmentCostObject csObject = EPA_assignmentCostObject.loader(getMidContext())
					.CompanyCodeID(companyCode).CostElementID(costElement).loadFirst();
			if (csObject == null || csObject.getCostCenterID().longValue() == 0) {
				return "此科目被定义为一个成本要素，但没有分配成本中心";
			} else if (costCenterID.longValue() == 0) {
				return "此科目被定义为一个成本要素，成本中心必填";
			}
		}
		return "";
	}
	
}
