/*
 * Checks, and in update mode repairs, the trading partner on FI voucher detail lines within a
 * company-code and fiscal year/period range. updateTradePartnerID reads the selection from the
 * BC_UpdateTradePartner entity, takes rows of partner, voucher and document number from queryData,
 * and sorts vouchers into those showing one partner and those showing several. Single-partner
 * vouchers get that partner written to both detail tables. Multi-partner vouchers get it line by
 * line from the vendor and customer masters, and their document numbers are reported in the rich
 * document message.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.BC_UpdateTradePartner;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class JGConsUtils extends EntityContextAction {

	public JGConsUtils(RichDocumentContext _context) {
		super(_context);
	}

	public void updateTradePartnerID() throws Throwable {
		BC_UpdateTradePartner updateTradePartner = BC_UpdateTradePartner.parseEntity(this._context);

		// Only an IsUpdate value of 1 writes to the database; any other value runs the same
		// analysis and just reports.
		boolean isUpdate = TypeConvertor.toInteger(updateTradePartner.getIsUpdate()) == 1;

		DataTable result = this.queryData(updateTradePartner);

		// tradePartnerIDMap lists, per partner, the vouchers seen so far with only that partner;
		// vouhcerIDMap keeps the first partner met for each voucher.
		Map<Long, ArrayList<Long>> tradePartnerIDMap = new HashMap<Long, ArrayList<Long>>();
		Map<Long, Long> vouhcerIDMap = new HashMap<Long, Long>();
		ArrayList<Long> mutilPartnerVoucherIDs = new ArrayList<Long>();
		StringBuilder docNumbers = new StringBuilder();

		for (int i = 0; i < result.size(); i++) {
			Long tradePartnerID = result.getLong(i, "TradePartnerID");
			Long voucherID = result.getLong(i, "SOID");

			// Example: rows (P1,V10), (P2,V10), (P1,V11) first put V10 under P1. The second row
			// then moves V10 out into mutilPartnerVoucherIDs and records its document number, and
			// the third puts V11 under P1, ending with P1:[V11] and multi-partner [V10].
			if (vouhcerIDMap.containsKey(voucherID)) {
				if (!vouhcerIDMap.get(voucherID).equals(tradePartnerID)) {
					if (!mutilPartnerVoucherIDs.contains(voucherID)) {
						mutilPartnerVoucherIDs.add(voucherID);
					}
					// Removal by Long value, not by index, takes the voucher off its first
					// partner's list, so the per-partner update below leaves it alone.
					tradePartnerIDMap.get(vouhcerIDMap.get(voucherID)).remove(voucherID);
					String documentNumber = result.getString(i, "DocumentNumber");
					docNumbers.append(",").append(documentNumber);
					continue;
				}
				// Same partner again: the voucher is already listed, or was removed as multi-partner.
				continue;
			} else {
				vouhcerIDMap.put(voucherID, tradePartnerID);
			}

			if (tradePartnerIDMap.containsKey(tradePartnerID)) {
				tradePartnerIDMap.get(tradePartnerID).add(voucherID);
			} else {
				ArrayList<Long> list = new ArrayList<Long>();
				list.add(voucherID);
				tradePartnerIDMap.put(tradePartnerID, list);
			}

		}

		if (isUpdate) {
			for (Map.Entry<Long, ArrayList<Long>> entry : tradePartnerIDMap.entrySet()) {
				SqlString sql = new SqlString();
				sql.append("update EFI_VoucherDtl_Entry set TradePartnerID = ").appendPara(entry.getKey())
						.append(" where  SOID in (").append(SqlStringUtil.genMultiParameters(StringUtils.join(entry.getValue(), ","))).append(")");// 财务凭单
				this.executeSQL(sql);

				sql = new SqlString();
				sql.append("update EFI_VoucherDtl set TradePartnerID = ").appendPara(entry.getKey()).append(" where  SOID in (")
						.append(SqlStringUtil.genMultiParameters(StringUtils.join(entry.getValue(), ","))).append(")");// 管理凭单
				this.executeSQL(sql);
			}

			// 根据相应主数据填入
			SqlString sql = new SqlString();
			// 财务
			sql.append(
					"update EFI_VoucherDtl_Entry set TradePartnerID = (select TradePartnerID from BK_Vendor a where TradePartnerID >0 and a.OID = VendorID)")
					.append(" where VendorID>0 and  SOID in (")
					.append(SqlStringUtil.genMultiParameters(StringUtils.join(mutilPartnerVoucherIDs, ","))).append(")");
			// Multi-partner vouchers are not forced to one partner: each line takes the
			// TradePartnerID of its own vendor master, then of its own customer master, only where
			// that reference is above zero.
			this.executeSQL(sql);
			sql = new SqlString();
			sql.append(
					"update EFI_VoucherDtl_Entry set TradePartnerID = (select TradePartnerID from BK_Customer a where TradePartnerID >0 and a.OID = CustomerID)")
					.append(" where CustomerID>0 and  SOID in (")
					.append(SqlStringUtil.genMultiParameters(StringUtils.join(mutilPartnerVoucherIDs, ","))).append(")");
			// The customer update runs after the vendor update, so a line with both references
			// ends with the customer's partner; the same pair is repeated for EFI_VoucherDtl.
			this.executeSQL(sql);
			// 管理
			sql = new SqlString();
			sql.append(
					"update EFI_VoucherDtl set TradePartnerID = (select TradePartnerID from BK_Vendor a where TradePartnerID >0 and a.OID = VendorID)")
					.append(" where VendorID>0 and  SOID in (")
					.append(SqlStringUtil.genMultiParameters(StringUtils.join(mutilPartnerVoucherIDs, ","))).append(")");
			this.executeSQL(sql);
			sql = new SqlString();
			sql.append(
					"update EFI_VoucherDtl set TradePartnerID = (select TradePartnerID from BK_Customer a where TradePartnerID >0 and a.OID = CustomerID)")
					.append(" where CustomerID>0 and  SOID in (")
					.append(SqlStringUtil.genMultiParameters(StringUtils.join(mutilPartnerVoucherIDs, ","))).append(")");
			this.executeSQL(sql);

		}

		String message = "";
		// An empty builder means no voucher had two partners. Otherwise the message adds a heading
		// about FI vouchers with several trading partners and the comma-separated numbers, with
		// substring(1) dropping the leading comma.
		if(ERPStringUtil.isBlankOrNull(docNumbers)) {
			if (isUpdate) {
				message = ("已更新完成");
			} else {
				message = ("已检查完成，无异常");
			}
		}else {
			if (isUpdate) {
				message = new StringBuilder("已更新完成\n").append(
						"以下FI凭证有多个贸易伙伴\n").append(docNumbers.substring(1)).toString();
			} else {
				message = new StringBuilder("已检查完成\n").append(
						"以下FI凭证有多个贸易伙伴\n").append(docNumbers.substring(1)).toString();
			}
		}
		getRichDocument().setMessage(message);
	}

	/**
	 * Blank company codes borrow each other, so one bound selects a single code and two blanks add
	 * no company filter; a to-year or to-period of zero or less falls back to the from value.
	 */
	private DataTable queryData(BC_UpdateTradePartner updateTradePartner) throws Throwable {
		String fromCompanyCode = updateTradePartner.getFromCompanyCode();
		String endCompanyCode = updateTradePartner.getEndCompanyCode();

		if (ERPStringUtil.isBlankOrNull(endCompanyCode)) {
			endCompanyCode = fromCompanyCode;
		}
		if (ERPStringUtil.isBlankOrNull(fromCompanyCode)) {
			fromCompanyCode = endCompanyCode;

		}

		int fromFiscalYear = updateTradePartner.getFromFiscalYear();
		int toFiscalYear = updateTradePartner.getToFiscalYear();

		if (toFiscalYear <= 0) {
			toFiscalYear = fromFiscalYear;
		}

		int fromFiscalPeriod = updateTradePartner.getFromFiscalPeriod();
		int toFiscalPeriod = updateTradePartner.getToFiscalPeriod();

		if (toFiscalPeriod <= 0) {
			toFiscalPeriod = fromFiscalPeriod;
		}

		// 财务凭证
		SqlString sql = new SqlString();
		// Year and period are bounded separately, so a two-year range with periods 3 to 5 selects
		// periods 3 to 5 of both years, not one continuous span. Only lines whose customer has a
		// partner above zero pass, and the document number is company code, underscore, voucher
		// number.
		sql.append("select distinct c.TradePartnerID,a.SOID,concat(d.Code,'_',b.DocumentNumber) as DocumentNumber \r\n")
				.append(" from EFI_VoucherDtl_Entry a \r\n")
				.append("left join EFI_VoucherHead b on a.SOID  = b.SOID \r\n")
				.append("left join BK_CompanyCode d on b.CompanyCodeID = d.OID \r\n")
				.append("left join BK_Customer c on c.OID = a.CustomerID \r\n")
				.append("where c.TradePartnerID > 0 and b.FiscalYear >=").appendPara(fromFiscalYear)
				.append(" and b.FiscalYear <= ").appendPara(toFiscalYear).append(" and b.FiscalPeriod >= ")
				.appendPara(fromFiscalPeriod).append(" and b.FiscalPeriod <= ").appendPara(toFiscalPeriod);
		if (!ERPStringUtil.isBlankOrNull(fromCompanyCode)) {
			sql.append(" and d.Code >= ").appendPara(fromCompanyCode).append(" and d.Code <= ")
					.appendPara(endCompanyCode);
		}

		// The vendor branch is joined with union all, so a voucher whose customer and vendor
		// partners differ returns two rows and the caller marks it multi-partner.
		sql.append(
				" union all select distinct c.TradePartnerID,a.SOID,concat(d.Code,'_',b.DocumentNumber) as DocumentNumber \r\n")
				.append("from EFI_VoucherDtl_Entry a \r\n").append("left join EFI_VoucherHead b on a.SOID  = b.SOID \r\n")
				.append("left join BK_CompanyCode d on b.CompanyCodeID = d.OID \r\n")
				.append("left join BK_Vendor c on c.OID = a.VendorID \r\n")
				.append("where c.TradePartnerID > 0 and b.FiscalYear >=").appendPara(fromFiscalYear)
				.append(" and b.FiscalYear <= ").appendPara(toFiscalYear).append(" and b.FiscalPeriod >= ")
				.appendPara(fromFiscalPeriod).append(" and b.FiscalPeriod <= ").appendPara(toFiscalPeriod);
		if (!ERPStringUtil.isBlankOrNull(fromCompanyCode)) {
			sql.append(" and d.Code >= ").appendPara(fromCompanyCode).append(" and d.Code <= ")
					.appendPara(endCompanyCode);
		}

		return this.getResultSet(sql);
	}

}
