/*
 * Builds, exports and reconciles golden tax VAT invoice vouchers created from sales billing. The
 * export methods first check the tax difference and the device's capability, turn each voucher
 * into an Fp invoice through one of two builders, wrap the invoices in Kp/Fpxx, write XML or TXT
 * through GoldTaxImportExportUtils and move vouchers to business status 1. Receipt import parses
 * the returned file and matches invoices to vouchers by document number. It sets status 3 on
 * success or 4 on failure, and on success writes the VAT invoice number back to the sale billing
 * headers. Other methods move status 1 to 2, spread tax-difference adjustments over lines and
 * their first sub-lines, delete editable vouchers and return comma-joined IDs or numbers to the
 * forms.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.EFI_BankCode;
import com.vellelia.erp.billentity.EGS_PaymentTransactions;
import com.vellelia.erp.billentity.ESD_GoldTaxBillingVoucherDtl;
import com.vellelia.erp.billentity.ESD_GoldTaxBillingVoucherHead;
import com.vellelia.erp.billentity.ESD_GoldTaxBillingVoucherSubDtl;
import com.vellelia.erp.billentity.ESD_GoldTaxConfigDeviceDtl;
import com.vellelia.erp.billentity.ESD_GoldTaxDevice;
import com.vellelia.erp.billentity.ESD_MaterialProductCode;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingHead;
import com.vellelia.erp.billentity.SD_GoldTaxBillingVoucher;
import com.vellelia.erp.billentity.SD_GoldTaxConfig;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.i18n.LangFormula;
import com.vellelia.erp.sd.goldtax.GoldTaxImportExportUtils;
import com.vellelia.erp.sd.goldtax.invoice.Fp;
import com.vellelia.erp.sd.goldtax.invoice.Fpxx;
import com.vellelia.erp.sd.goldtax.invoice.Kp;
import com.vellelia.erp.sd.goldtax.invoice.Sph;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * 金税发票凭证--公式类
 */
public class GoldTaxInvoiceVoucherFormula extends EntityContextAction {
	/**
	 * Business statuses "0" and "4" count as editable. Export, adjustment and deletion all test
	 * membership in this list, and getDownloadedDocumentNumber uses it in SQL to find vouchers
	 * outside it.
	 */
	public final List<String> editBusinessStatusList = Arrays.asList("0", "4");
	
	public GoldTaxInvoiceVoucherFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 金税发票凭证--导出
	 */
	public String goldTaxVoucherExport2Xml(Long deviceID) throws Throwable {
		// 当前表头对象
		SD_GoldTaxBillingVoucher currentBillObject = SD_GoldTaxBillingVoucher.parseEntity(this._context);
		// 税差额检查
		checkTaxDiffMoney(currentBillObject);
		
		// 发票对象
		Kp invoiceIssue = new Kp();
		// 金税设备
		ESD_GoldTaxDevice goldTaxDevice = ESD_GoldTaxDevice.load(this._context, deviceID);
		// 1 means a special VAT invoice and 2 an ordinary one. Any other value skips the device
		// capability check below.
		int vatBillingType = currentBillObject.getVATBillingType();
		// `&&` binds tighter than `||`, so the check reads as (special and device not enabled for
		// special) or (ordinary and device not enabled for ordinary). Either case aborts the
		// export before any file is written.
		if (vatBillingType == 1 && goldTaxDevice.getIsVATSpecialBilling() == 0 
				|| vatBillingType == 2 && goldTaxDevice.getIsVATOrdinaryBilling() == 0) {
			String billingName = vatBillingType == 1 ? "专用发票" : "普通发票";
			String errorMsg = goldTaxDevice.getCode() + " " + goldTaxDevice.getName();
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA000", new Object[] {errorMsg, billingName});
		}
		// 金税设备版本
		String version = goldTaxDevice.getVersion();
		// 商品编码版本
		String productCodeVersion = goldTaxDevice.getProductCodeVersion();
		// The Kp root carries the device's version, while the product-code version goes into every
		// Fp through the builder.
		invoiceIssue.setVersion(version);
		
		// 发票集合
		Fpxx invoiceData = new Fpxx();
		// Zsl is the invoice count in the batch; a single export always holds exactly one Fp.
		invoiceData.setZsl("1");
		invoiceData.addFp(this.buildInvoiceWithCodeVersion(currentBillObject, productCodeVersion));
		invoiceIssue.setFpxx(invoiceData);
		
		// 导出xml文件
		String fileName = currentBillObject.esd_goldTaxBillingVoucherHead().getCompanyCodeCode() + new LangFormula(this._context).getColumnName("CompanyCode", currentBillObject.esd_goldTaxBillingVoucherHead().getCompanyCodeID());
		// The file name is company code plus localized company name, "_", then a generated XML
		// name, for example "1000Name_<generated>.xml".
		fileName = fileName + "_" + GoldTaxImportExportUtils.generateFileName("xml");
		String path = GoldTaxImportExportUtils.getPath(this._context, fileName);
		GoldTaxImportExportUtils.export2Xml(this.getEnv(), invoiceIssue, path);
		// The path handed back to the client is the one returned by getExcelPath, not the raw
		// write path.
		path = GoldTaxImportExportUtils.getExcelPath(path);
		// 导出成功后，修改业务状态为等待回执
		if (!StringUtil.isBlankOrNull(path) && editBusinessStatusList.contains(currentBillObject.getBusinessStatus())) {
			// The voucher moves to "1" (awaiting receipt) only when a path came back and the
			// status was 0 or 4. Re-exporting a voucher already at 1, 2 or 3 writes the file but
			// leaves its status as it is.
			currentBillObject.setBusinessStatus("1");
			this.save(currentBillObject);
		}
		
		return path;
	}
	
	/**
	 * 金税发票凭证--批量导出
	 */
	public String massGoldTaxVoucherExport2Xml(String oids, Long deviceID) throws Throwable {
		// All selected vouchers share one device, so one version and product-code version apply to
		// the whole batch.
		Kp invoiceIssue = new Kp();
		// 金税设备
		ESD_GoldTaxDevice goldTaxDevice = ESD_GoldTaxDevice.load(this._context, deviceID);
		// 金税设备版本
		String version = goldTaxDevice.getVersion();
		// 商品编码版本
		String productCodeVersion = goldTaxDevice.getProductCodeVersion();
		invoiceIssue.setVersion(version);
		
		// The file name uses the company of the last voucher in the list. Vouchers from several
		// companies end up in one file named after whichever company comes last.
		Long companyCodeID = 0L;
		// 发票集合
		Fpxx invoiceData = new Fpxx();
		int invoiceCount = 0;
		// oids is a comma-separated list of voucher OIDs. Each is loaded, checked and built in
		// input order, and an exception on any voucher stops the batch at that point.
		for (String oid : oids.split(",")) {
			SD_GoldTaxBillingVoucher voucher = SD_GoldTaxBillingVoucher.load(this._context, TypeConvertor.toLong(oid));
			companyCodeID = voucher.getCompanyCodeID();
			// Same capability check as the single export, repeated per voucher because each
			// voucher may have its own VAT billing type.
			int vatBillingType = voucher.getVATBillingType();
			if (vatBillingType == 1 && goldTaxDevice.getIsVATSpecialBilling() == 0 
					|| vatBillingType == 2 && goldTaxDevice.getIsVATOrdinaryBilling() == 0) {
				String billingName = vatBillingType == 1 ? "专用发票" : "普通发票";
				String errorMsg = goldTaxDevice.getCode() + " " + goldTaxDevice.getName();
				MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA000", new Object[] {errorMsg, billingName});
			}
			
			// 税差额检查
			checkTaxDiffMoney(voucher);
			
			// The device's product-code version is passed so that product codes are looked up for
			// that version.
			invoiceData.addFp(this.buildInvoiceWithCodeVersion(voucher, productCodeVersion));
			invoiceCount++;
			// Unlike the single export, only status "0" moves to "1" here; a failed voucher (4) is
			// exported with its status unchanged. Each voucher is saved inside the loop, before
			// the XML file is written.
			if ("0".equals(voucher.getBusinessStatus())) {
				voucher.setBusinessStatus("1");
				this.save(voucher);
			}
		}
		// Zsl is set to the number of Fp entries added, for example "3" for three OIDs.
		invoiceData.setZsl(String.valueOf(invoiceCount));
		invoiceIssue.setFpxx(invoiceData);
		
		// 导出xml文件
		BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
		String fileName = companyCode.getCode() + companyCode.getName();
		fileName = fileName + "_" + GoldTaxImportExportUtils.generateFileName("xml");
		String path = GoldTaxImportExportUtils.getPath(this._context, fileName);
		GoldTaxImportExportUtils.export2Xml(this.getEnv(), invoiceIssue, path);
		path = GoldTaxImportExportUtils.getExcelPath(path);
		
		return path;
	}
	
	/**
	 * 金税发票凭证--构造发票信息
	 */
	private Fp buildInvoiceWithCodeVersion(SD_GoldTaxBillingVoucher currentBillObject, String productCodeVersion) throws Throwable {
		// 构造发票开票信息
		Fp invoice = new Fp();
		// 规格型号
		String address = null;
		// 发票单据编号
		invoice.setDjh(currentBillObject.getDocumentNumber());
		// 购方客户信息
		Long receiveBillingID = currentBillObject.getReceiveBillingID();
		// The buyer is the voucher's receive-billing customer. Its name and VAT registration
		// number fill Gfmc and Gfsh.
		BK_Customer customerObject = BK_Customer.load(this._context, receiveBillingID);
		invoice.setGfmc(customerObject.getName());
		invoice.setGfsh(customerObject.getVATRegNo());
		// 加载客户的银行信息
		List<EGS_PaymentTransactions> paymentList = EGS_PaymentTransactions.loader(this._context).SOID(receiveBillingID).loadList();
		// The customer must have its bank data in EGS_PaymentTransactions rows keyed by the
		// customer ID. More than one row aborts with message 002, and the first row is then used
		// for the bank code.
		if (paymentList == null) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA001");
		} else if (paymentList.size() > 1) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA002");
		}
		// 客户银行账号信息
		EFI_BankCode bankCodeObject = EFI_BankCode.loader(this._context).OID(paymentList.get(0).getBankCodeID()).load();
		// The bank account text is "<bank code name> <account>", taken from the EFI_BankCode
		// record referenced by the payment row.
		if (bankCodeObject == null) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA003");
		}
		String buyerBankAccount = bankCodeObject.getName() + " " + paymentList.get(0).getBankAccount();
		invoice.setGfyhzh(buyerBankAccount);
		// 客户地址、电话
		String customerAddr = customerObject.getStreetAddress() + " " + customerObject.getTelephone();
		invoice.setGfdzdh(customerAddr);
		// 备注
		invoice.setBz(currentBillObject.getNotes());
		// 复核人, 收款人
		SYS_Operator operatorObject = SYS_Operator.load(this._context, currentBillObject.getCreator());
		// Both the reviewer (Fhr) and payee (Skr) fields take the name of the operator who created
		// the voucher.
		invoice.setFhr(operatorObject.getName());
		invoice.setSkr(operatorObject.getName());
		// 商品编码版本号
		invoice.setSpbmbbh(productCodeVersion);
		// 含税标志，固定为0不含税
		invoice.setHsbz("0");
		// 固定为0
		invoice.setSgbz("0");
		
		// 金税配置表
		SD_GoldTaxConfig goldTaxConfig = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(currentBillObject.getCompanyCodeID()).Enable(1).load();
		// 发票单据详细信息
		List<ESD_GoldTaxBillingVoucherDtl> detailList = currentBillObject.esd_goldTaxBillingVoucherDtls();
		// One Sph goods line is built per voucher detail, in list order, with Xh taken from the
		// detail's Sequence.
		for (ESD_GoldTaxBillingVoucherDtl dtlObject : detailList) {
			String materialCode = dtlObject.getMaterialCode();
			
			// 是否启用产品编码
			if (goldTaxConfig != null && goldTaxConfig.getIsEnableProductCode() == 1) {
				ESD_MaterialProductCode productCode = ESD_MaterialProductCode.loader(this._context).MaterialID(dtlObject.getMaterialID()).ProductCodeVersion(productCodeVersion).load();
				if (productCode == null) {
					MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA004", dtlObject.getMaterialCode() + " " + new LangFormula(this._context).getColumnName("Material", dtlObject.getMaterialID()));
				}
				// Only Spbm takes the product code; Qyspbm below always keeps the material code.
				materialCode = productCode.getProductCode();
			}
			
			Sph goodsItem = new Sph();
			// 序号
			goodsItem.setXh(String.valueOf(dtlObject.getSequence()));
			// 商品名称
			goodsItem.setSpmc(new LangFormula(this._context).getColumnName("Material", dtlObject.getMaterialID()));
			// 企业商品编码
			goodsItem.setQyspbm(dtlObject.getMaterialCode());
			// 规格型号
			address = new LangFormula(this._context).getColumnName("DM_Specification", dtlObject.getSpecificationID()) + " " + dtlObject.getModel();
			// Ggxh is "<localized specification name> <model>", joined by a space even when one
			// part is empty.
			goodsItem.setGgxh(address);
			// 计量单位
			goodsItem.setJldw(new LangFormula(this._context).getColumnName("Unit", dtlObject.getUnitID()));
			// 商品编码（产品税收分类编码）
			goodsItem.setSpbm(materialCode);
			// 使用优惠政策标志
			goodsItem.setSyyhzcbz(String.valueOf(0));
			// 零税率标志
			goodsItem.setLslbz("");
			// 优惠政策说明
			goodsItem.setYhzcsm("");
			// 单价
			goodsItem.setDj(TypeConvertor.toString(dtlObject.getPrice()));
			// 数量
			goodsItem.setSl(TypeConvertor.toString(dtlObject.getQuantity()));
			// 金额
			goodsItem.setJe(TypeConvertor.toString(dtlObject.getNetMoney()));
			// 税率
			goodsItem.setSlv(TypeConvertor.toString(dtlObject.getTaxRate().divide(BigDecimal.valueOf(100L), 2, BigDecimal.ROUND_HALF_UP)));
			// 税额
			goodsItem.setSe(TypeConvertor.toString(dtlObject.getTaxMoney()));
			// 扣除额
			goodsItem.setKce("");
			// Net money and tax money are exported separately, which matches the fixed Hsbz "0"
			// (amounts exclude tax).
			invoice.addSph(goodsItem);
		}
		
		return invoice;
	}
	
	
	/**
	 * 金税发票凭证--导出txt
	 */
	public String goldTaxVoucherExport2Txt() throws Throwable {
		// 当前表头对象
		SD_GoldTaxBillingVoucher currentBillObject = SD_GoldTaxBillingVoucher.parseEntity(this._context);
		// 税差额检查
		checkTaxDiffMoney(currentBillObject);
		
		// 发票对象
		Kp invoiceIssue = new Kp();
		
		// 发票集合
		Fpxx invoiceData = new Fpxx();
		// The TXT format carries a fixed form ID and name on Fpxx instead of an invoice count and
		// version. Invoices are built by buildInvoice rather than the version-aware builder.
		invoiceData.setBdbs("SJJK0101");
		invoiceData.setBdmc("销售单传入");
		invoiceData.addFp(this.buildInvoice(currentBillObject));
		invoiceIssue.setFpxx(invoiceData);
		
		// 导出txt文件
		String fileName = currentBillObject.esd_goldTaxBillingVoucherHead().getCompanyCodeCode() + new LangFormula(this._context).getColumnName("CompanyCode", currentBillObject.esd_goldTaxBillingVoucherHead().getCompanyCodeID());
		// Same file naming as the XML export but with a "txt" extension.
		fileName = fileName + "_" + GoldTaxImportExportUtils.generateFileName("txt");
		String path = GoldTaxImportExportUtils.getPath(this._context, fileName);
		GoldTaxImportExportUtils.export2Txt(this.getEnv(), invoiceIssue, path);
		
		// The same status rule as the XML export applies: 0 or 4 become 1 only when a non-blank
		// path is returned.
		path = GoldTaxImportExportUtils.getExcelPath(path);
		// 导出成功后，修改业务状态为等待回执
		if (!StringUtil.isBlankOrNull(path) && editBusinessStatusList.contains(currentBillObject.getBusinessStatus())) {
			currentBillObject.setBusinessStatus("1");
			this.save(currentBillObject);
		}
		
		return path;
	}
	
	/**
	 * 金税发票凭证--批量导出txt
	 */
	public String massGoldTaxVoucherExport2Txt(String oids) throws Throwable {
		// Each OID is loaded, checked and built in order; failing any check stops the batch with
		// an exception.
		String[] voucherIDs = oids.split(",");
		// 发票对象
		Kp invoiceIssue = new Kp();
		
		// 发票集合
		Fpxx invoiceData = new Fpxx();
		invoiceData.setBdbs("SJJK0101");
		invoiceData.setBdmc("销售单传入");
		// As in the XML batch, the file name comes from the last voucher's company.
		Long companyCodeID = 0L;
		for (String oid : voucherIDs) {
			SD_GoldTaxBillingVoucher voucher = SD_GoldTaxBillingVoucher.load(this._context, TypeConvertor.toLong(oid));
			companyCodeID = voucher.getCompanyCodeID();
			// 税差额检查
			checkTaxDiffMoney(voucher);
			invoiceData.addFp(this.buildInvoice(voucher));
			// The TXT batch moves both 0 and 4 to "1", each voucher saved before the file is
			// written.
			if (editBusinessStatusList.contains(voucher.getBusinessStatus())) {
				voucher.setBusinessStatus("1");
				this.save(voucher);
			}
		}
		invoiceIssue.setFpxx(invoiceData);
		
		// 导出txt文件
		BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
		String fileName = companyCode.getCode() + companyCode.getName();
		fileName = fileName + "_" + GoldTaxImportExportUtils.generateFileName("txt");
		String path = GoldTaxImportExportUtils.getPath(this._context, fileName);
		GoldTaxImportExportUtils.export2Txt(this.getEnv(), invoiceIssue, path);
		path = GoldTaxImportExportUtils.getExcelPath(path);
		
		return path;
	}

	/**
	 * 金税发票凭证--构造发票信息
	 */
	private Fp buildInvoice(SD_GoldTaxBillingVoucher currentBillObject) throws Throwable {
		// 构造发票开票信息
		Fp invoice = new Fp();
		// 规格型号
		String address = null;
		// 发票单据编号
		invoice.setDjh(currentBillObject.getDocumentNumber());
		// 购方客户信息
		Long receiveBillingID = currentBillObject.getReceiveBillingID();
		// The buyer fields are filled as in buildInvoiceWithCodeVersion; the bank account text is
		// built differently below.
		BK_Customer customerObject = BK_Customer.load(this._context, receiveBillingID);
		invoice.setGfmc(customerObject.getName());
		invoice.setGfsh(customerObject.getVATRegNo());
		// 加载客户的银行信息
		List<EGS_PaymentTransactions> paymentList = EGS_PaymentTransactions.loader(this._context).SOID(receiveBillingID).loadList();
		// The rule is the same as in the other builder: one payment row is expected and several
		// abort. The bank code record is loaded only to confirm it exists.
		if (paymentList == null) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA001");
		} else if (paymentList.size() > 1) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA002");
		}
		// 客户银行账号信息
		EFI_BankCode bankCodeObject = EFI_BankCode.loader(this._context).OID(paymentList.get(0).getBankCodeID()).load();
		if (bankCodeObject == null) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA003");
		}
		// 客户地址、电话
		String customerAddr = customerObject.getStreetAddress() + " " + customerObject.getTelephone();
		invoice.setGfdzdh(customerAddr);
		String buyerBankAccount = "";
		// The bank text here uses the payment row's own bank name rather than the EFI_BankCode
		// record's name.
		if (paymentList.size() > 0) {
			buyerBankAccount = paymentList.get(0).getBankName() + " " + paymentList.get(0).getBankAccount();
		}
		invoice.setGfyhzh(buyerBankAccount);
		// 备注
		invoice.setBz(currentBillObject.getNotes());
		// 复核人, 收款人
		SYS_Operator operatorObject = SYS_Operator.load(this._context, currentBillObject.getCreator());
		// Creator's name fills both reviewer and payee, as in the other builder.
		invoice.setFhr(operatorObject.getName());
		invoice.setSkr(operatorObject.getName());
		// 商品编码版本号
		invoice.setSpbmbbh("30.0");
		// 含税标志，固定为0不含税
		invoice.setHsbz("0");
		
		// 金税配置表
		SD_GoldTaxConfig goldTaxConfig = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(currentBillObject.getCompanyCodeID()).Enable(1).load();
		// 发票单据详细信息
		List<ESD_GoldTaxBillingVoucherDtl> detailList = currentBillObject.esd_goldTaxBillingVoucherDtls();
		// One Sph line is built per detail. This format has no sequence or enterprise code fields
		// but carries zero discount fields and a product tax item.
		for (ESD_GoldTaxBillingVoucherDtl dtlObject : detailList) {
			String productTaxItem = "";
			// 是否启用产品税收分类编码
			if (goldTaxConfig != null && goldTaxConfig.getIsEnableProductTaxItem() == 1) {
				ESD_MaterialProductCode productCode = ESD_MaterialProductCode.loader(this._context).MaterialID(dtlObject.getMaterialID()).load();
				if (productCode == null) {
					MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA005", dtlObject.getMaterialCode() + " " + new LangFormula(this._context).getColumnName("Material", dtlObject.getMaterialID()));
				}
				productTaxItem = productCode.getProductTaxItem();
			}
			
			Sph goodsItem = new Sph();
			// 商品名称
			goodsItem.setSpmc(new LangFormula(this._context).getColumnName("Material", dtlObject.getMaterialID()));
			// 规格型号
			address = new LangFormula(this._context).getColumnName("DM_Specification", dtlObject.getSpecificationID()) + " " + dtlObject.getModel();
			// Specification and model are joined by a space, as in the XML builder.
			goodsItem.setGgxh(address);
			// 计量单位
			goodsItem.setJldw(new LangFormula(this._context).getColumnName("Unit", dtlObject.getUnitID()));
			// 数量
			goodsItem.setSl(TypeConvertor.toString(dtlObject.getQuantity()));
			// 金额
			goodsItem.setJe(TypeConvertor.toString(dtlObject.getNetMoney()));
			// 税率
			goodsItem.setSlv(TypeConvertor.toString(dtlObject.getTaxRate().divide(BigDecimal.valueOf(100L), 2, BigDecimal.ROUND_HALF_UP)));
			// 税额
			goodsItem.setSe(TypeConvertor.toString(dtlObject.getTaxMoney()));
			// 单价
			goodsItem.setDj(TypeConvertor.toString(dtlObject.getPrice()));
			// 折扣金额
			goodsItem.setZkje("0.00");
			// 折扣税额
			goodsItem.setZkse("0.00");
			// 折扣率
			goodsItem.setZkl("0");
			// 商品税目
			goodsItem.setSpsm(productTaxItem);
			// The same rate conversion as the XML builder is used, for example 9 becomes 0.09.
			invoice.addSph(goodsItem);
		}
		
		return invoice;
	}
	
	/**
	 * 金税发票凭证--发票回执导入
	 */
	public void goldTaxImportReturnFile(String fullName) throws Throwable {
		// 加载当前业务数据
		SD_GoldTaxBillingVoucher currentBillObject = SD_GoldTaxBillingVoucher.parseEntity(this._context.getParentContextEnsure());
		// 发票单据编号
		String documentNumber = currentBillObject.getDocumentNumber();
		// The voucher comes from the parent context, the form that opened the import dialog.
		// Vouchers already billed (3) or failed (4) cannot take another receipt.
		String businessStatus = currentBillObject.getBusinessStatus();
		if ("3".equals(businessStatus) || "4".equals(businessStatus)) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA006");
		}
		
		boolean ret = false;
		// 解析回执文件，写字段
		Kp invoiceIssue = GoldTaxImportExportUtils.importFile2Kp(this._context, fullName);
		// Only the first Fp whose Djh equals this voucher's document number is applied; other
		// invoices in the file are ignored.
		for (Fp invoice : invoiceIssue.getFpxx().getFpsj()) {
			if (!documentNumber.equals(invoice.getDjh())) {
				continue;
			}
			
			// 更新主表字段
			ret = true;
			// Billing date, category code and invoice number are written before the Zfbz test, so
			// a failed receipt also stores them.
			currentBillObject.setVATBillingDate(TypeConvertor.toLong(invoice.getKprq()));
			currentBillObject.setVATBillingCode(invoice.getLbdm());
			currentBillObject.setVATBillingDocNo(invoice.getFphm());
			// Zfbz 1 marks the invoice as failed. Status becomes "4" and the receipt's remark Bz
			// becomes the failure reason.
			if (invoice.getZfbz() == 1) {
				currentBillObject.setBusinessStatus("4");
				currentBillObject.setFailedReason(invoice.getBz());
			} else {
				// 回写销售单
				this.writeBackInvoiceNumber(invoice, currentBillObject);
				currentBillObject.setBusinessStatus("3");
				currentBillObject.setFailedReason(" ");
			}
			this.save(currentBillObject);
			
			break;
		}
		
		// No invoice in the file matched this document number, so message 007 is raised and
		// nothing was saved.
		if (ret == false) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA007");
		}
		
		// 添加脏对象，刷新界面参数
		this._context.getParentDocument().addDirtyTableFlag("ESD_GoldTaxBillingVoucherHead");
		MessageFacade.push("GOLDTAXBILLINGVOUCHERFORMULA008");
	}
	
	/**
	 * 金税发票凭证--批量回执导入
	 */
	public void massImportReturnFile(String fullName) throws Throwable {
		// Each Fp in the file is matched to a voucher by document number. Invoices with no
		// voucher, or whose voucher is already at 3 or 4, are skipped.
		List<Fp> successInvoiceList = new ArrayList<>();
		// 解析回执文件，写字段
		Kp invoiceIssue = GoldTaxImportExportUtils.importFile2Kp(this._context, fullName);
		List<Fp> invoices = invoiceIssue.getFpxx().getFpsj();
		boolean hasResult = false;
		for (Fp invoice : invoices) {
			// 加载
			String documentNumber = invoice.getDjh();
			SD_GoldTaxBillingVoucher voucher = SD_GoldTaxBillingVoucher.loader(this._context).DocumentNumber(documentNumber).load();
			if (voucher == null) {
				continue;
			}
			// 已开票，开票失败，不再处理
			if ("3".equals(voucher.getBusinessStatus()) || "4".equals(voucher.getBusinessStatus())) {
				continue;
			}
			
			// At least one voucher was updated; if none was, message 009 is thrown after the loop.
			hasResult = true;
			// Unlike the single import, a failed receipt here sets only the status and reason, not
			// the date, code or number.
			if (invoice.getZfbz() == 1) {
				voucher.setBusinessStatus("4");
				voucher.setFailedReason(invoice.getBz());
			} else {
				voucher.setBusinessStatus("3");
				voucher.setVATBillingDate(TypeConvertor.toLong(invoice.getKprq()));
				voucher.setVATBillingCode(invoice.getLbdm());
				// VATBillingDocNo is set before writeBackInvoiceNumber, which reads it for the
				// sale billing status text.
				voucher.setVATBillingDocNo(invoice.getFphm());
				voucher.setFailedReason(" ");
				// 回写销售单
				this.writeBackInvoiceNumber(invoice, voucher);
			}
			
			// 保存发票凭证
			this.save(voucher);
		}
		
		// Any saved voucher counts as success, even if other invoices in the file matched nothing.
		if (hasResult == true) {
			MessageFacade.push("GOLDTAXBILLINGVOUCHERFORMULA008");
		} else {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA009");
		}
	}
	
	/**
	 * 金税发票凭证--回执导入--回写销售单
	 */
	private void writeBackInvoiceNumber(Fp invoice, SD_GoldTaxBillingVoucher currentBillObject) throws Throwable {
		// 拆行明细
		List<ESD_GoldTaxBillingVoucherSubDtl> subDtlList = currentBillObject.esd_goldTaxBillingVoucherSubDtls("SOID", currentBillObject.getOID());
		// A set keeps each sale billing header once, even when several sub-lines come from the
		// same billing.
		Set<Long> saleBillingSet = new HashSet<>();
		for (ESD_GoldTaxBillingVoucherSubDtl subDtlObject : subDtlList) {
			// 销售发票抬头ID
			saleBillingSet.add(subDtlObject.getSaleBillingSOID());
		}
		
		for (Long saleBillingID : saleBillingSet) {
			// 销售发票表头
			ESD_SaleBillingHead saleBillingHead = ESD_SaleBillingHead.load(this._context, saleBillingID);
			String GTBillingDocNo = saleBillingHead.getGoldenTaxBillingDocNo();
			String docNo = "";
			// GoldenTaxBillingDocNo holds a comma list of invoice numbers. An empty value becomes
			// the new number, "A1" with new number "B2" becomes "A1,B2", and a header already
			// containing the number is skipped. The test is a substring match on the whole text.
			if (StringUtil.isBlankOrNull(GTBillingDocNo)) {
				docNo = invoice.getFphm();
			} else if (!GTBillingDocNo.contains(invoice.getFphm())) {
				docNo = GTBillingDocNo + "," + invoice.getFphm();
			} else {
				continue;
			}
			
			// 将发票号回写到销售发票表头的“金税开票单号”
			saleBillingHead.setGoldenTaxBillingDocNo(docNo);
			// Saved under the SD_SaleBilling form key so the header is stored as part of that
			// bill.
			this.save(saleBillingHead, "SD_SaleBilling");
			
			// 销售发票详细
			List<ESD_SaleBillingDtl> saleBillingDtlList = ESD_SaleBillingDtl.loader(this._context).SOID(saleBillingID).loadList();
			// Only the first detail's OID is passed, so the status text update is driven through
			// one detail per sale billing.
			Long saleBillingDtlOID = saleBillingDtlList.get(0).getOID();
			
			// 更新销售单状态文本（已经开增值税发票）
			new VoucherFormula(this._context).updateStatusTextToTaxInvoiceNumber(saleBillingDtlOID, currentBillObject.getVATBillingDocNo(), 0);
		}
	}
	
	/**
	 * 金税发票凭证--获取客户银行信息
	 */
	public String getCustomerBankAccount(Long customerID) throws Throwable {
		// Returns the account of the customer's default payment row, or an empty string when there
		// is none.
		EGS_PaymentTransactions paymentTransactions = EGS_PaymentTransactions.loader(this._context)
				.SOID(customerID).IsDefaultAccount(1).load();
		if (paymentTransactions != null) {
			return paymentTransactions.getBankAccount(); 
		}
		return "";
	}
	
	/**
	 * 金税发票凭证--发送到金税系统
	 */
	public void sentToGTS() throws Throwable {
		// 加载当前业务数据
		SD_GoldTaxBillingVoucher currentBillObject = SD_GoldTaxBillingVoucher.parseEntity(this._context);
		// Only status "1" moves to "2"; any other status is left as it is without a message.
		String businessStatus = currentBillObject.getBusinessStatus();
		if ("1".equals(businessStatus)) {
			currentBillObject.setBusinessStatus("2");
			this.save(currentBillObject);
		}
	}
	
	/**
	 * 金税发票凭证--批量发送到金税系统
	 */
	public void massSentToGTS(String oids) throws Throwable {
		// Each OID's head is loaded and moved from "1" to "2". Missing heads and other statuses
		// are skipped and counted as not done.
		String[] billIDs = oids.split(",");
		int successCount = 0;
		for (String billOID : billIDs) {
			ESD_GoldTaxBillingVoucherHead voucherHead = ESD_GoldTaxBillingVoucherHead.load(this._context, TypeConvertor.toLong(billOID));
			if (voucherHead == null || !"1".equals(voucherHead.getBusinessStatus())) {
				continue;
			}
			
			voucherHead.setBusinessStatus("2");
			this.save(voucherHead, "SD_GoldTaxBillingVoucher");
			successCount++;
		}
		
		// All done pushes 011 and none done throws 010. A mix pushes 012, for example two of three
		// OIDs at status 1.
		if (successCount == billIDs.length) {
			MessageFacade.push("GOLDTAXBILLINGVOUCHERFORMULA011");
		} else if (successCount == 0) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA010");
		} else {
			MessageFacade.push("GOLDTAXBILLINGVOUCHERFORMULA012");
		}
	}
	
	/*
	 * 税差额调整
	 */
	public void autoAdjustTaxAmount() throws Throwable {
		// Adjustment is allowed only in editable status 0 or 4.
		SD_GoldTaxBillingVoucher currentBillObject = SD_GoldTaxBillingVoucher.parseEntity(this._context);
		if (!editBusinessStatusList.contains(currentBillObject.getBusinessStatus())) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA013");
		}
		// False means no header or line difference exceeded the allowed limit, so there was
		// nothing to adjust.
		boolean ret = adjustTaxDiffMoney(currentBillObject);
		if (!ret) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA014");
		}
		List<ESD_GoldTaxBillingVoucherDtl> dtlObjectList = currentBillObject.esd_goldTaxBillingVoucherDtls();
		// Copies each line's new adjusted amount to the first sub-line under it. No save happens
		// here, so the changes stay on the entity held by the context.
		for (ESD_GoldTaxBillingVoucherDtl goldTaxBillingVoucherDtl : dtlObjectList) {
			this.adjustSubTaxMoney(goldTaxBillingVoucherDtl.getOID(), goldTaxBillingVoucherDtl.getAdjustedTaxDiffMoney());
		}
	}
	
	/*
	 * 批量税差额调整
	 */
	public void massAdjustTaxAmount(String oids) throws Throwable {
		// Vouchers not in status 0 or 4, or needing no adjustment, are skipped. Message 015 is
		// thrown only when no voucher was adjusted.
		String[] billIDs = oids.split(",");
		boolean ret = false;
		for (String billOID : billIDs) {
			SD_GoldTaxBillingVoucher currentBillObject = SD_GoldTaxBillingVoucher.load(this._context, TypeConvertor.toLong(billOID));
			if (!editBusinessStatusList.contains(currentBillObject.getBusinessStatus())) {
				continue;
			}
			boolean success = adjustTaxDiffMoney(currentBillObject);
			if (!success) {
				continue;
			}
			ret = true;
			List<ESD_GoldTaxBillingVoucherDtl> dtlObjectList = currentBillObject.esd_goldTaxBillingVoucherDtls();
			for (ESD_GoldTaxBillingVoucherDtl goldTaxBillingVoucherDtl : dtlObjectList) {
				// Sub-lines are found by POID equal to the line OID, and only the first one
				// receives the line's adjusted amount.
				List<ESD_GoldTaxBillingVoucherSubDtl> subDtlList = currentBillObject.esd_goldTaxBillingVoucherSubDtls("POID", goldTaxBillingVoucherDtl.getOID());
				ESD_GoldTaxBillingVoucherSubDtl subDtlObject = subDtlList.get(0);
				subDtlObject.setAdjustedTaxDiffMoney(goldTaxBillingVoucherDtl.getAdjustedTaxDiffMoney());
			}
			// Each adjusted voucher is saved on its own as the loop goes.
			this.save(currentBillObject);
		}
		
		if (ret == true) {
			MessageFacade.push("GOLDTAXBILLINGVOUCHERFORMULA016");
		} else {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA015");
		}
	}
	
	/**
	 * Two passes. The first offsets every non-zero line difference by its net equivalent. The
	 * second spreads the header's excess over the lines until the header fits the limit. Returns
	 * true only when some header or line difference exceeded the limit taken from the active
	 * config of the voucher's company.
	 */
	private boolean adjustTaxDiffMoney(SD_GoldTaxBillingVoucher currentBillObject) throws Throwable {
		// 详细信息
		List<ESD_GoldTaxBillingVoucherDtl> dtlObjectList = currentBillObject.esd_goldTaxBillingVoucherDtls();
		// 判断是否需要调整
		Long companyCodeID = currentBillObject.getCompanyCodeID();
		// 允许的最大税差额
		BigDecimal diffTaxMoney = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(companyCodeID).Enable(1).load().getDiffTaxMoney();
		boolean isAdjust = false;
		// The limit is compared with absolute values, so -0.08 exceeds a limit of 0.06 just as
		// 0.08 does.
		if (currentBillObject.getTaxDiffMoney().abs().compareTo(diffTaxMoney) > 0) {
			isAdjust = true;
		}
		for (ESD_GoldTaxBillingVoucherDtl goldTaxBillingVoucherDtl : dtlObjectList) {
			if (goldTaxBillingVoucherDtl.getTaxDiffMoney().abs().compareTo(diffTaxMoney) > 0) {
				isAdjust = true;
			}
		}
		if (isAdjust == false) {
			return false;
		}
		
		for (ESD_GoldTaxBillingVoucherDtl goldTaxBillingVoucherDtl : dtlObjectList) {
			// Each line's difference is divided by (1 + rate) and negated. For example 0.10 at 13%
			// gives 0.10 / 1.13 = 0.0885, rounded to 0.09, so -0.09 is added to
			// AdjustedTaxDiffMoney.
			if (goldTaxBillingVoucherDtl.getTaxDiffMoney().abs().compareTo(BigDecimal.ZERO) > 0) {
				// 税率
				BigDecimal rate = goldTaxBillingVoucherDtl.getTaxRate().divide(BigDecimal.valueOf(100L), 2, BigDecimal.ROUND_HALF_UP).add(BigDecimal.ONE);
				BigDecimal e = goldTaxBillingVoucherDtl.getTaxDiffMoney().divide(rate, 2, BigDecimal.ROUND_HALF_UP);
				e = e.negate();
				// 拆行增加调整金额
				goldTaxBillingVoucherDtl.setAdjustedTaxDiffMoney(goldTaxBillingVoucherDtl.getAdjustedTaxDiffMoney().add(e));
			}
		}
		
		// 需要补差的金额
		BigDecimal adjustMoney = currentBillObject.getTaxDiffMoney().abs().subtract(diffTaxMoney);
		for (ESD_GoldTaxBillingVoucherDtl dtlObject : dtlObjectList) {
			// The header TaxDiffMoney is not changed in this loop, so this test either ends the
			// loop at once or never fires.
			if (currentBillObject.getTaxDiffMoney().abs().compareTo(diffTaxMoney) <= 0) {
				break;
			}
			// 某行扣除补差金额后在允许范围内时，只调整该行并跳出循环
			BigDecimal amount = dtlObject.getTaxDiffMoney().subtract(adjustMoney.multiply(new BigDecimal(currentBillObject.getTaxDiffMoney().signum())));
			if (amount.abs().compareTo(diffTaxMoney) <= 0) {
				dtlObject.setAdjustedTaxDiffMoney(dtlObject.getAdjustedTaxDiffMoney().subtract(adjustMoney.multiply(new BigDecimal(currentBillObject.getTaxDiffMoney().signum()))));
				break;
			}
			// 否则按该行剩余的允许税差额调整，并从补差金额中扣减
			BigDecimal allowableMaxAmount = diffTaxMoney.subtract(dtlObject.getTaxDiffMoney().abs());
			allowableMaxAmount = allowableMaxAmount.multiply(new BigDecimal(currentBillObject.getTaxDiffMoney().signum()));
			dtlObject.setAdjustedTaxDiffMoney(dtlObject.getAdjustedTaxDiffMoney().subtract(allowableMaxAmount));
			
			adjustMoney = adjustMoney.subtract(allowableMaxAmount.abs());
		}
		
		return true;
	}
	
	/**
	 * Throws message 017 with the document number when the header or any line difference exceeds
	 * the active config's limit. Export methods call it first so that an out-of-range voucher
	 * produces no file.
	 */
	private void checkTaxDiffMoney(SD_GoldTaxBillingVoucher currentBillObject) throws Throwable {
		// 允许的最大税差额
		BigDecimal diffTaxMoney = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(currentBillObject.getCompanyCodeID()).Enable(1).load().getDiffTaxMoney();
		// 判断是否需要调整
		boolean isAdjust = false;
		if (currentBillObject.getTaxDiffMoney().abs().compareTo(diffTaxMoney) > 0) {
			isAdjust = true;
		} else {
			List<ESD_GoldTaxBillingVoucherDtl> dtlObjectList = currentBillObject.esd_goldTaxBillingVoucherDtls();
			for (ESD_GoldTaxBillingVoucherDtl goldTaxBillingVoucherDtl : dtlObjectList) {
				if (goldTaxBillingVoucherDtl.getTaxDiffMoney().abs().compareTo(diffTaxMoney) > 0) {
					isAdjust = true;
					break;
				}
			}
		}
		if (isAdjust) {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA017", new Object[] {currentBillObject.getDocumentNumber()});
		}
	}
	
	/**
	 * 金税发票凭证--获取已下载的单据编号
	 */
	public String getDownloadedDocumentNumber(String oids) throws Throwable {
		String numbers = "";
		// oids is a comma list turned into bound parameters, as are the editable statuses.
		SqlString ids = SqlStringUtil.genMultiParameters(oids);
		// 待导出，导进失败可导出
		SqlString status = SqlStringUtil.genMultiParameters(ERPStringUtil.join(editBusinessStatusList, ","));
		// Selects the document numbers of chosen vouchers whose status is not 0 or 4, that is
		// vouchers already exported or further along, so the caller can warn about them.
		SqlString sql = new SqlString().append("SELECT ")
				.append("DocumentNumber")
				.append(" FROM ").append("ESD_GoldTaxBillingVoucherHead")
				.append(" WHERE ").append("OID", " IN(").append(ids).append(")")
				.append(" AND ").append("BusinessStatus", " NOT IN(").append(status).append(")");
		DataTable resultSet = this.getMidContext().getResultSet(sql);
		// No such voucher returns an empty string; otherwise the numbers are joined with commas in
		// result order.
		if (resultSet.isEmpty()) {
			return numbers;
		}
		List<String> strList = new ArrayList<String>();
		for (int i = 0; i < resultSet.size(); i++) {
			strList.add(resultSet.getString(i, 0));
		}
		numbers = ERPStringUtil.join(strList, ",");
		return numbers;
	}
	
	/**
	 * 金税发票凭证--拆行更新调整额
	 */
	public void adjustSubTaxMoney(Long dtlOID, BigDecimal adjustedTaxDiffMoney) throws Throwable {
		// The voucher is parsed from the current context, so dtlOID must belong to the voucher
		// open in that context. Only the first sub-line with that POID is updated, and nothing is
		// saved here.
		SD_GoldTaxBillingVoucher taxBillingVoucher = SD_GoldTaxBillingVoucher.parseEntity(this._context);
		List<ESD_GoldTaxBillingVoucherSubDtl> subDtlList = taxBillingVoucher.esd_goldTaxBillingVoucherSubDtls("POID", dtlOID);
		ESD_GoldTaxBillingVoucherSubDtl subDtlObject = subDtlList.get(0);
		subDtlObject.setAdjustedTaxDiffMoney(adjustedTaxDiffMoney);
	}
	
	/**
	 * 金税发票凭证--批量删除
	 */
	public void massDeleteGTVoucher(String oids) throws Throwable {
		// Only existing vouchers in status 0 or 4 are deleted, each through its own document's
		// Macro_MidDelete.
		String[] billIDs = oids.split(",");
		int successCount = 0;
		for (String billOID : billIDs) {
			SD_GoldTaxBillingVoucher voucherObject = SD_GoldTaxBillingVoucher.load(this._context, TypeConvertor.toLong(billOID));
			if (voucherObject == null || !editBusinessStatusList.contains(voucherObject.getBusinessStatus())) {
				continue;
			}
			voucherObject.document.evaluate("Macro_MidDelete()", "");
			successCount++;
		}
		
		// The message follows the count: all deleted pushes 018, some pushes 019, none throws 020.
		if (successCount == billIDs.length) {
			MessageFacade.push("GOLDTAXBILLINGVOUCHERFORMULA018");
		} else if (successCount > 0) {
			MessageFacade.push("GOLDTAXBILLINGVOUCHERFORMULA019");
		} else {
			MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA020");
		}
	}
	
	/**
	 * 金税发票凭证--获取默认的金税设备
	 */
	public Long getDefaultDevice(Long companyCodeID) throws Throwable {
		// A null or zero company returns 0, meaning no device.
		Long deviceID = 0L;
		if (companyCodeID == null || companyCodeID.equals(0L)) {
			return deviceID;
		}
		// The first device line flagged IsDefault in the company's active config is used; with
		// none, 0 is returned.
		List<ESD_GoldTaxConfigDeviceDtl> configDeviceDtlList = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(companyCodeID)
				.Enable(1).load().esd_goldTaxConfigDeviceDtls("IsDefault", 1);
		if (configDeviceDtlList != null && configDeviceDtlList.size() > 0) {
			deviceID = configDeviceDtlList.get(0).getGoldTaxDeviceID();
		}
		return deviceID;
	}
	
	/**
	 * 金税发票凭证--检查行项目限制
	 */
	public void checkLineItemLimit() throws Throwable {
		SD_GoldTaxBillingVoucher currentBillObject = SD_GoldTaxBillingVoucher.parseEntity(this._context);

		SD_GoldTaxConfig goldTaxConfig = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(currentBillObject.getCompanyCodeID()).Enable(1).load();
		List<ESD_GoldTaxBillingVoucherDtl> detailList = currentBillObject.esd_goldTaxBillingVoucherDtls();

		// A limit of 0 or less disables the check. For example a limit of 8 with 9 lines throws
		// 021 with the MergeCode parameter.
		if (goldTaxConfig.getLineItemLimit() > 0) {
			if (detailList.size() > goldTaxConfig.getLineItemLimit()) {
				MessageFacade.throwException("GOLDTAXBILLINGVOUCHERFORMULA021", this.getMidContext().getPara("MergeCode"));
			}
		}
	}
	
	/**
	 * 金税发票凭证--获取销售发票明细对应的金税发票凭证ID
	 */
	public String getGTVoucherIDs(Long saleBillingDtlOID) throws Throwable {
		SqlString sqlString = new SqlString();
		// Collects the distinct voucher OIDs (sub-line SOIDs) that used this sale billing detail.
		// No sub-lines returns an empty string.
		List<ESD_GoldTaxBillingVoucherSubDtl> goldTaxBillingVoucherSubDtl = ESD_GoldTaxBillingVoucherSubDtl.loader(this._context).SaleBillingDtlOID(saleBillingDtlOID).loadList();
		if (goldTaxBillingVoucherSubDtl == null || goldTaxBillingVoucherSubDtl.size() == 0) {
			return "";
		}
		for (ESD_GoldTaxBillingVoucherSubDtl ESD_GoldTaxBillingVoucherSubDtl : goldTaxBillingVoucherSubDtl) {
			// An SOID is skipped when its text already appears in the string built so far.
			if (!sqlString.contains(ESD_GoldTaxBillingVoucherSubDtl.getSOID().toString())) {
				sqlString = sqlString.append(ESD_GoldTaxBillingVoucherSubDtl.getSOID(), ",");
			}
		}
		// Each append leaves a trailing comma, which deleteRight(1) removes, for example
		// "101,102," becomes "101,102".
		return sqlString.deleteRight(1).toString();
	}
	
	/**
	 * 销售发票--获取金税发票凭证单据编号
	 */
	public String getGTVoucherNumber(String ids) throws Throwable {
		// ids is a comma list of voucher OIDs converted to a Long array for an IN-style load.
		Long[] voucherIDs = (Long[]) ConvertUtils.convert(ids.split(","), Long.class);
		List<ESD_GoldTaxBillingVoucherHead> voucherHeadList = ESD_GoldTaxBillingVoucherHead.loader(this._context).OID(voucherIDs).orderBy("DocumentNumber").loadList();
		SqlString sqlString = new SqlString();
		for (ESD_GoldTaxBillingVoucherHead head : voucherHeadList) {
			sqlString = sqlString.append(head.getDocumentNumber(), ",");
		}
		
		// Returns the document numbers sorted by DocumentNumber and comma-joined, with the
		// trailing comma removed.
		return sqlString.deleteRight(1).toString();
	}
	
	/**
	 * 销售发票--获取金税增值发票号
	 */
	public String getVATInvoiceNumber(String ids, Long saleBillingID) throws Throwable {
		// With no voucher IDs, the invoice number text comes straight from the sale billing
		// header.
		if (StringUtil.isBlankOrNull(ids)) {
			return ESD_SaleBillingHead.load(this._context, saleBillingID)
					.getGoldenTaxBillingDocNo();
		} else {
			// 已开票
			SqlString sqlString = new SqlString();
			// 发票凭证ID
			Long[] voucherIDs = (Long[]) ConvertUtils.convert(ids.split(","), Long.class);
			// Heads are sorted by VATBillingDocNo, and those without a number are skipped. The
			// trailing comma is removed only when something was appended, so no numbers yields an
			// empty string.
			List<ESD_GoldTaxBillingVoucherHead> headList = ESD_GoldTaxBillingVoucherHead.loader(this._context).OID(voucherIDs).orderBy("VATBillingDocNo").loadList();
			for (ESD_GoldTaxBillingVoucherHead head : headList) {
				if (StringUtil.isBlankOrNull(head.getVATBillingDocNo())) {
					continue;
				}
				sqlString.append(head.getVATBillingDocNo(), ",");
			}
			if (!sqlString.isEmpty()) {
				sqlString = sqlString.deleteRight(1);
			}
			return sqlString.toString();
		}
	}
}
