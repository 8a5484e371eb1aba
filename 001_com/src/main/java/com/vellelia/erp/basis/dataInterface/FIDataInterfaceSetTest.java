/*
 * Exercises FIDataInterfaceSet with fixed sample data for company code 0001, vendor V0001 and
 * plant 1001. It creates a single voucher, creates production orders one at a time and as a batch,
 * and runs automatic clearing. The clearing test first creates and posts two vendor vouchers with
 * equal amounts, then queries the database for the vendor lines that can still be cleared and
 * passes their OIDs in the clearing request. Each public method returns the interface result
 * passed through DataInterfaceSetUtil.dealResult.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIDataInterfaceSetTest extends EntityContextAction {
	public FIDataInterfaceSetTest(RichDocumentContext _context) {
		super(_context);
	}

	public String createFiVoucher() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong()); // 凭证日期
		jsonObject.put("PostingDate", ERPDateUtil.getNowDateLong()); // 过账日期
		jsonObject.put("VoucherTypeID", "SA"); // 凭证类型
		jsonObject.put("CompanyCodeID", "0001"); // 公司代码
		jsonObject.put("CurrencyID", "CNY"); // 凭证币种
		// The lines balance: the vendor line of 117 equals the two G/L lines, 100 + 17.
		JSONArray json_entry = new JSONArray();
		JSONObject entry1 = new JSONObject();
		entry1.put("PostingKeyID", "31"); // 过账码
		entry1.put("VendorID", "V0001"); // 供应商
		entry1.put("Money", "117"); // 金额
		JSONObject entry2 = new JSONObject();
		entry2.put("PostingKeyID", "40"); // 过账码
		entry2.put("GLAccountID", "CACN_100201"); // G/L账户
		entry2.put("Money", "100");
		JSONObject entry3 = new JSONObject();
		entry3.put("PostingKeyID", "40"); // 过账码
		entry3.put("GLAccountID", "CACN_22210101"); // G/L账户
		entry3.put("Money", "17");
		json_entry.put(entry1);
		json_entry.put(entry2);
		json_entry.put(entry3);
		jsonObject.put("EFI_VoucherDtl_Entry", json_entry);
		return DataInterfaceSetUtil.dealResult(new FIDataInterfaceSet(_context).newFiVoucher(jsonObject));
	}

	public String testAutoClearing() throws Throwable {
		// The two vouchers carry vendor lines of 123321 each under posting keys 21 and 31. This
		// gives the clearing run a pair with the same amount to match when IsClearingBySameMoney
		// is set.
		this.createAndPostVendorVoucher();
		this.createAndPostVoucherWithAccount();

		// The query selects the detail lines of company 0001 in the leading ledger whose head
		// status is 3 and whose clearing status is 1. It keeps only lines that have a vendor. Both
		// values are used exactly as the query states them.
		SqlString sql = new SqlString();
		sql.append("select d.OID from  EFI_VoucherDtl d");
		sql.append(" left join EFI_VoucherHead h on h.oid=d.soid ");
		sql.append(" left join bk_companycode c on c.oid=h.CompanyCodeID ");
		sql.append(" where c.Code=").appendPara("0001");
		sql.append(" and h.LedgerID=").appendPara(new LedgerFormula(_context).getLeadingLedger());
		sql.append(" and h.Status=").appendPara(3)
				.append(" and d.ClearingStatus=1 and d.VendorID>0");
		DataTable findDataTable = this.getMidContext().getResultSet(sql);
		String vendorVoucherDtls = "";

		// Each OID gets a leading comma, so OIDs 11 and 12 give ",11,12". Then substring(1) strips
		// the first comma to give "11,12". The query must return at least one row, because
		// substring(1) on an empty string throws.
		for (int i = 0; i < findDataTable.size(); i++) {
			vendorVoucherDtls += "," + findDataTable.getLong(i, "OID");
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("CompanyCodeID", "0001"); // 公司代码
		jsonObject.put("ClearingDate", ERPDateUtil.getNowDateLong()); // 清账日期
		jsonObject.put("IsVendor", "1"); // 清供应商标识
		jsonObject.put("VendorVoucherDtls", vendorVoucherDtls.substring(1)); // 供应商凭证行OID；
		// Only vendor lines are cleared here, so the account flag and the account detail list are
		// both "0". The three ordering flags are also off.
		jsonObject.put("IsAccount", "0"); // 清总账科目标识
		jsonObject.put("AccountVoucherDtls", "0"); // 总分科目、账户、年份；
		jsonObject.put("IsClearingBySameMoney", "1"); // 贷记行与借记行金额相同时清账
		jsonObject.put("IsOrderByDocumentDate", "0"); // 是否按凭证日期排序
		jsonObject.put("IsOrderByPostingDate", "0"); // 是否按过账日期排序
		jsonObject.put("IsOrderByBaseLineDate", "0"); // 是否按基准日排序
		return DataInterfaceSetUtil.dealResult(new FIDataInterfaceSet(_context).automaticClearing(jsonObject));
	}

	/**
	 * 创建会计凭证，并过账
	 * 
	 * @throws Throwable
	 */
	private Long createAndPostVendorVoucher() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong()); // 凭证日期
		jsonObject.put("PostingDate", ERPDateUtil.getNowDateLong()); // 过账日期
		jsonObject.put("VoucherTypeID", "SA"); // 凭证类型
		jsonObject.put("CompanyCodeID", "0001"); // 公司代码
		jsonObject.put("CurrencyID", "CNY"); // 凭证币种
		JSONArray json_entry = new JSONArray();
		JSONObject entry1 = new JSONObject();
		entry1.put("PostingKeyID", "21"); // 过账码
		entry1.put("VendorID", "V0001"); // 供应商
		entry1.put("Money", "123321"); // 金额
		JSONObject entry2 = new JSONObject();
		entry2.put("PostingKeyID", "50"); // 过账码
		entry2.put("GLAccountID", "CACN_100201"); // G/L账户
		entry2.put("Money", "123321");
		json_entry.put(entry1);
		json_entry.put(entry2);
		jsonObject.put("EFI_VoucherDtl_Entry", json_entry);
		// SOID is read from the result. getLong in org.json throws if the key is missing or not
		// numeric, so a failed creation stops the test at this point.
		Long soid = new FIDataInterfaceSet(_context).newFiVoucher(jsonObject).getLong("SOID");

		// 检验过账
		VoucherFormula voucherFormula = new VoucherFormula(_context);
		// The voucher is checked before it is posted, and both calls take its SOID as a string.
		voucherFormula.check(soid + "");

		// 过账
		voucherFormula.posting(soid + "");
		return soid;
	}

	/**
	 * 创建会计凭证，并过账
	 * 
	 * @throws Throwable
	 */
	private Long createAndPostVoucherWithAccount() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("DocumentDate", ERPDateUtil.getNowDateLong()); // 凭证日期
		jsonObject.put("PostingDate", ERPDateUtil.getNowDateLong()); // 过账日期
		jsonObject.put("VoucherTypeID", "SA"); // 凭证类型
		jsonObject.put("CompanyCodeID", "0001"); // 公司代码
		jsonObject.put("CurrencyID", "CNY"); // 凭证币种
		JSONArray json_entry = new JSONArray();
		JSONObject entry1 = new JSONObject();
		entry1.put("PostingKeyID", "31"); // 过账码
		entry1.put("VendorID", "V0001"); // 供应商
		entry1.put("Money", "123321"); // 金额
		JSONObject entry2 = new JSONObject();
		entry2.put("PostingKeyID", "40"); // 过账码
		entry2.put("GLAccountID", "CACN_1001"); // G/L账户
		entry2.put("Money", "123321");
		json_entry.put(entry1);
		json_entry.put(entry2);
		jsonObject.put("EFI_VoucherDtl_Entry", json_entry);
		Long soid = new FIDataInterfaceSet(_context).newFiVoucher(jsonObject).getLong("SOID");

		// 检验过账
		VoucherFormula voucherFormula = new VoucherFormula(_context);
		voucherFormula.check(soid + "");

		// 过账
		voucherFormula.posting(soid + "");
		return soid;
	}

	public String createCOProductionOrder() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ChangeERPItemCode", true); // 组织结构取普通属性
		jsonObject.put("ExternalPrimaryValue", ""); // 外部主键
		jsonObject.put("ProductOrderTypeID", "CP01"); // 生产订单类型
		jsonObject.put("PlantID", "1001"); // 工厂
		jsonObject.put("MaterialID", "W0001"); // 物料号
		jsonObject.put("OrderStatus", 20); // 订单状态
		// This class does not override CO_ProductionOrder, so newForm sends it on to the base
		// class. The head keys given match those in setProductOrderFieldKeys.
		return DataInterfaceSetUtil
				.dealResult(new FIDataInterfaceSet(_context).newForm(jsonObject, "CO_ProductionOrder"));

	}

	/**
	 * The two entries are identical, so the batch creates two production orders from the same
	 * data. Each has an empty ExternalPrimaryValue.
	 */
	public String createCOProductionOrders() throws Throwable {
		JSONArray jsonDatas = new JSONArray();
		JSONObject jsonData1 = new JSONObject();
		jsonData1.put("ChangeERPItemCode", true); // 组织结构取普通属性
		jsonData1.put("ExternalPrimaryValue", ""); // 外部主键
		jsonData1.put("ProductOrderTypeID", "CP01"); // 生产订单类型
		jsonData1.put("PlantID", "1001"); // 工厂
		jsonData1.put("MaterialID", "W0001"); // 物料号
		jsonData1.put("OrderStatus", 20); // 订单状态
		jsonDatas.put(jsonData1);
		JSONObject jsonData2 = new JSONObject();
		jsonData2.put("ChangeERPItemCode", true); // 组织结构取普通属性
		jsonData2.put("ExternalPrimaryValue", ""); // 外部主键
		jsonData2.put("ProductOrderTypeID", "CP01"); // 生产订单类型
		jsonData2.put("PlantID", "1001"); // 工厂
		jsonData2.put("MaterialID", "W0001"); // 物料号
		jsonData2.put("OrderStatus", 20); // 订单状态
		jsonDatas.put(jsonData2);
		return DataInterfaceSetUtil.dealResult(new FIDataInterfaceSet(_context).newForm(jsonDatas, "CO_ProductionOrder"));
	}
}
