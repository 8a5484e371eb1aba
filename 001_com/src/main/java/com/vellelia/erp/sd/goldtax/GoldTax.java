/*
 * Builds tax-export files from sales invoices and writes them through GoldTaxImportExportUtils, as
 * XML or text. The single-invoice methods read the current SD_SalesInvoice from the context. The
 * mass methods walk the selected rows of SD_MassExportGold and build one Fp per distinct invoice,
 * adding each selected detail row to it. The string-based overloads build the same Kp, Fpxx, Fp
 * and Sph objects from comma- and semicolon-separated parameters. getRate and getDiscountAmount
 * read the condition records whose POID is a detail OID, and supply the rate and discount used on
 * every entity-based line.
 */
package com.vellelia.erp.sd.goldtax;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EFI_BankCode;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_PaymentTransactions;
import com.vellelia.erp.billentity.ESD_GoldTaxSystemField;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.SD_MassExportGold;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.billentity.Table0_SD_MassExportGold;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.sd.goldtax.invoice.Fp;
import com.vellelia.erp.sd.goldtax.invoice.Fpxx;
import com.vellelia.erp.sd.goldtax.invoice.Kp;
import com.vellelia.erp.sd.goldtax.invoice.Sph;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every method loads entities through the inherited _context, so an instance is only usable inside
 * the RichDocumentContext it was built with.
 */
public class GoldTax extends EntityContextAction {
	public GoldTax(RichDocumentContext argContext) {
		super(argContext);
	}
	/**
	 * Exports the invoice open in the context as one Fp, which is why Zsl is fixed at "1". Version
	 * and Spbmbbh are fixed here, while massGoldTaxExport2Xml reads them from
	 * ESD_GoldTaxSystemField.
	 */
	@FunctionSetValue
	public void GoldTaxExport2Xml(String exportFileName) throws Throwable {
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(_context);
		Kp ir = new Kp();
		String version = "2.0";
		String defaultSpbmbbh = "30.0";
		
		ir.setVersion(version);
		Fpxx fpxx = new Fpxx();
		fpxx.setZsl("1");
		Fp fp = new Fp();
		fp.setDjh(salesInvoice.getDocumentNumber());
		Long payerID = salesInvoice.getPayerID();
		BK_Customer customer = BK_Customer.load(_context, payerID);
		fp.setGfmc(customer.getName());
		fp.setGfsh(customer.getVATRegNo());
		
		// Payment transactions are looked up by SOID equal to the payer ID. Exactly one is
		// required: none, or more than one, throws before any file is written, so get(0) below is
		// unambiguous.
		List<EGS_PaymentTransactions> collection = EGS_PaymentTransactions.loader(_context).SOID(payerID).loadList();
		if (null == collection || collection.isEmpty()) {
			throw new Exception("请维护客户的银行信息！");
		} else {
			if (collection.size() > 1) {
				throw new Exception("客户维护了多个银行信息！");
			}
		}
		// The bank-code lookup must succeed because its name is the first part of the bank field.
		// A missing code aborts the export.
		EFI_BankCode eFI_BankCode = EFI_BankCode.loader(_context).OID(collection.get(0).getBankCodeID()).load();
		if(eFI_BankCode == null){
			throw new Exception("客户银行代码没有设置！");
		}
		fp.setGfyhzh(eFI_BankCode.getName()+" "+collection.get(0).getBankAccount());
		fp.setGfdzdh(customer.getStreetAddress()+" "+customer.getTelephone());
		fp.setBz(salesInvoice.getNotes());
		SYS_Operator operator = SYS_Operator.load(_context, salesInvoice.getCreator());
		fp.setFhr(operator.getName());
		fp.setSkr(operator.getName());
		fp.setSpbmbbh(defaultSpbmbbh);
		fp.setHsbz("0");
		fp.setSgbz("0");

		List<ESD_SalesInvoiceDtl> esd_salesInvoiceDtls = salesInvoice.esd_salesInvoiceDtls();
		
		int num = 0;
		// Each detail's net amount is reduced by its discount sum before tax is taken. With net
		// 1000, a discount sum of 100 and rate 0.13, the line amount is 900 and the tax is 117.
		for (ESD_SalesInvoiceDtl esd_salesInvoiceDtl : esd_salesInvoiceDtls) {
			BigDecimal netAmount = esd_salesInvoiceDtl.getNetAmount();
			BigDecimal rate = getRate(esd_salesInvoiceDtl.getOID());
			BigDecimal batchQty = BigDecimal.ZERO;
			BigDecimal disAmount = getDiscountAmount(esd_salesInvoiceDtl.getOID());
			if (disAmount.compareTo(BigDecimal.ZERO) != 0) {
				netAmount = netAmount.subtract(disAmount);
			}
			// The tax is the unrounded product, so its scale is the sum of the operands' scales.
			BigDecimal taxAmount = netAmount.multiply(rate);
			
			// num is shared by item lines and discount lines, so numbering runs 1, 2, 3 with each
			// discount line taking the number right after its item.
			num++;
			Sph fpsp = new Sph();
			fpsp.setXh(String.valueOf(num));
			Long materialID = esd_salesInvoiceDtl.getMaterialID();
			BK_Material material = BK_Material.load(_context, materialID);
			fpsp.setSpmc(material.getName());
			fpsp.setGgxh("");
			fpsp.setJldw(V_Unit.load(_context, esd_salesInvoiceDtl.getUnitID()).getName());
			fpsp.setSpbm("1080414010000000000");
			fpsp.setQyspbm(material.getCode());
			fpsp.setSyyhzcbz(String.valueOf(0));
			fpsp.setLslbz("");
			fpsp.setYhzcsm("");
			// The unit price is the reduced amount over quantity at 9 decimals, rounded up. 900
			// over 7 gives 128.571428572. A zero quantity makes divide throw ArithmeticException.
			fpsp.setDj(TypeConvertor.toString(netAmount.divide(esd_salesInvoiceDtl.getQuantity(), 9, RoundingMode.CEILING)));
			fpsp.setSl(TypeConvertor.toString(esd_salesInvoiceDtl.getQuantity()));
			fpsp.setJe(TypeConvertor.toString(netAmount));
			fpsp.setSlv(TypeConvertor.toString(rate));
			fpsp.setSe(TypeConvertor.toString(taxAmount));
			fpsp.setKce("");
			
			fp.addSph(fpsp);
			
			// 折扣抛1笔折扣行
			if (disAmount.compareTo(BigDecimal.ZERO) != 0) {
				num++;
				Sph disfpsp = new Sph();
				disfpsp.setXh(String.valueOf(num));
				disfpsp.setSpmc(material.getName());
				disfpsp.setGgxh("");
				disfpsp.setJldw("");
				disfpsp.setSpbm("1080414010000000000");
				disfpsp.setQyspbm("");
				disfpsp.setSyyhzcbz(String.valueOf(0));
				disfpsp.setLslbz("");
				disfpsp.setYhzcsm("");
				disfpsp.setDj("");
				disfpsp.setSl("");
				disfpsp.setJe(TypeConvertor.toString(disAmount));
				disfpsp.setSlv(TypeConvertor.toString(rate));
				disfpsp.setSe(TypeConvertor.toString(disAmount.multiply(rate)));
				disfpsp.setKce("");
				fp.addSph(disfpsp);
			}
		}

		
		fpxx.addFp(fp);
		ir.setFpxx(fpxx);
		
		GoldTaxImportExportUtils.export2Xml(ir, exportFileName);

	}
	
	/**
	 * Exports every selected row of the mass-export document into one file, one Fp per invoice. If
	 * no ESD_GoldTaxSystemField is found, the version and Spbmbbh defaults are kept.
	 */
	@FunctionSetValue
	public void  massGoldTaxExport2Xml(String path) throws Throwable{
		SD_MassExportGold massExport = SD_MassExportGold.parseEntity(_context);
		Kp ir = new Kp();
		ESD_GoldTaxSystemField esd_GoldTaxSystemField = ESD_GoldTaxSystemField.loader(_context).load();
		String version = "2.0";
		String defaultSpbmbbh = "30.0";
		if(esd_GoldTaxSystemField != null){
			version = esd_GoldTaxSystemField.getVersion();
			defaultSpbmbbh = esd_GoldTaxSystemField.getSpbmbbh();
		}
		
		ir.setVersion(version);
		Fpxx invoiceList = new Fpxx();
		List<Long> salesList = new ArrayList<Long>();
		SD_SalesInvoice salesInvoice = null;
		Fp fp = null;
		Long soid = null;
		Long oid = null;
		int row = 0;
		int index = 0;
		// Each row names one detail line (OID) of one invoice (SOID). Rows whose select flag is 0
		// are skipped entirely.
		for(Table0_SD_MassExportGold table0 : massExport.table0_sD_MassExportGolds()){
			if(table0.getSelect_NODB() != 0){
				soid = table0.getSOID();
				oid = table0.getOID();
				salesInvoice = SD_SalesInvoice.load(_context, soid);
				// salesList and the Fp list are appended together, so an SOID's position in
				// salesList is the position of its Fp. That position is how later rows of the same
				// invoice find it.
				if(!salesList.contains(soid)){
					salesList.add(soid);
					// row counts distinct invoices and becomes Zsl at the end.
					row++;
					index = 1;
					fp = new Fp();
					fp.setDjh(salesInvoice.getDocumentNumber());
					Long payerID = salesInvoice.getPayerID();
					BK_Customer customer = BK_Customer.load(_context, payerID);
					fp.setGfmc(customer.getName());
					fp.setGfsh(customer.getVATRegNo());
					
					// Unlike the single export, load() takes one transaction without checking how
					// many exist. Only a missing one throws.
					EGS_PaymentTransactions eGS_PaymentTransactions = EGS_PaymentTransactions.loader(_context).SOID(payerID).load();
					if (null == eGS_PaymentTransactions) {
						throw new Exception("请维护客户的银行信息");
					} 
					EFI_BankCode eFI_BankCode = EFI_BankCode.loader(_context).OID(eGS_PaymentTransactions.getBankCodeID()).load();
					if(eFI_BankCode == null){
						throw new Exception("客户银行代码没有设置！");
					}
					fp.setGfyhzh(eFI_BankCode.getName()+" "+eGS_PaymentTransactions.getBankAccount());
					fp.setGfdzdh(customer.getStreetAddress()+" "+customer.getTelephone());
					fp.setBz(salesInvoice.getNotes());
					SYS_Operator operator = SYS_Operator.load(_context, salesInvoice.getCreator());
					fp.setFhr(operator.getName());
					fp.setSkr(operator.getName());
					fp.setSpbmbbh(defaultSpbmbbh);
					fp.setHsbz("0");
					fp.setSgbz("0");
					invoiceList.addFp(fp);
				}else{
					fp = invoiceList.getFpsj().get(salesList.indexOf(soid));
					// The invoice's lines are numbered on from the lines it already holds.
					index = fp.getSpxx().size() + 1;
				}
				
				// The detail is picked by the row's OID from the invoice just loaded, so the row
				// and the invoice must belong together.
				ESD_SalesInvoiceDtl salesInvoiceDtl = salesInvoice.esd_salesInvoiceDtl(oid);
				BigDecimal netAmount = salesInvoiceDtl.getNetAmount();
				BigDecimal rate = getRate(salesInvoiceDtl.getOID());
				BigDecimal batchQty = BigDecimal.ZERO;
				BigDecimal disAmount = getDiscountAmount(salesInvoiceDtl.getOID());
				if (disAmount.compareTo(BigDecimal.ZERO) != 0) {
					netAmount = netAmount.subtract(disAmount);
				}
				BigDecimal taxAmount = netAmount.multiply(rate);
				
				Sph fpsp = new Sph();
				fpsp.setXh(String.valueOf(index));
				Long materialID = salesInvoiceDtl.getMaterialID();
				BK_Material material = BK_Material.load(_context, materialID);
				fpsp.setSpmc(material.getName());
				fpsp.setGgxh("");
				fpsp.setJldw(V_Unit.load(_context, salesInvoiceDtl.getUnitID()).getName());
				fpsp.setSpbm("1080414010000000000");
				fpsp.setQyspbm(material.getCode());
				fpsp.setSyyhzcbz(String.valueOf(0));
				fpsp.setLslbz("");
				fpsp.setYhzcsm("");
				fpsp.setDj(TypeConvertor.toString(netAmount.divide(salesInvoiceDtl.getQuantity(), 9, RoundingMode.CEILING)));
				fpsp.setSl(TypeConvertor.toString(salesInvoiceDtl.getQuantity()));
				fpsp.setJe(TypeConvertor.toString(netAmount));
				fpsp.setSlv(TypeConvertor.toString(rate));
				fpsp.setSe(TypeConvertor.toString(taxAmount));
				fpsp.setKce("");
				fp.addSph(fpsp);
				
				if (disAmount.compareTo(BigDecimal.ZERO) != 0) {
					index++;
					Sph disfpsp = new Sph();
					disfpsp.setXh(String.valueOf(index));
					disfpsp.setSpmc(material.getName());
					disfpsp.setGgxh("");
					disfpsp.setJldw("");
					disfpsp.setSpbm("1080414010000000000");
					disfpsp.setQyspbm(material.getCode());
					disfpsp.setSyyhzcbz(String.valueOf(0));
					disfpsp.setLslbz("");
					disfpsp.setYhzcsm("");
					disfpsp.setDj("");
					disfpsp.setSl("");
					disfpsp.setJe(TypeConvertor.toString(disAmount));
					disfpsp.setSlv(TypeConvertor.toString(rate));
					disfpsp.setSe(TypeConvertor.toString(disAmount.multiply(rate)));
					disfpsp.setKce("");
					fp.addSph(disfpsp);
				}
				
			}
		}
		
		// Zsl holds the count of distinct invoices, not the count of lines.
		invoiceList.setZsl(String.valueOf(row));
		ir.setFpxx(invoiceList);
		GoldTaxImportExportUtils.export2Xml(ir, path);
	}
	
	
	/**
	 * Scans the condition records of a detail and returns the first one whose type has condition
	 * class "D" (any case), as value/100 at 2 decimals, half up. 13 gives 0.13, and 6.5 gives
	 * 0.065, which rounds to 0.07. Records with a type ID ≤ 0 or a missing type are skipped. If
	 * none match, zero is returned, so tax comes out zero.
	 */
	public BigDecimal getRate(Long sdID) throws Throwable {
		List<EGS_ConditionRecord> itemList = EGS_ConditionRecord.loader(_context).POID(sdID).loadList();
		
		for (EGS_ConditionRecord itemInfo : itemList) {
			if(itemInfo.getConditionTypeID()<= 0) {
				continue;
			};
			EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).OID(itemInfo.getConditionTypeID()).load();
			if(conditionType == null){
				continue;
			}
			if(conditionType.getConditionClass().equalsIgnoreCase("D")){//取税率
				DebugUtil.debug("取税率ConditionClass="+conditionType.getConditionClass());
				return itemInfo.getConditionValue().divide(MMConstant.One_Hundred, 2,
						BigDecimal.ROUND_HALF_UP);
			}
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Sums the reduction value of every record whose type has class "A", calculation type other
	 * than "G" and category other than "O", comparing each case-insensitively. Several matches add
	 * up. No match returns zero, which the callers treat as "no discount". The variable named rate
	 * holds this running sum.
	 */
	public BigDecimal getDiscountAmount(Long sdID) throws Throwable {
		BigDecimal rate = BigDecimal.ZERO;
		List<EGS_ConditionRecord> itemList = EGS_ConditionRecord.loader(_context).POID(sdID).loadList();
		for (EGS_ConditionRecord itemInfo : itemList) {
			if(itemInfo.getConditionTypeID()<= 0) {
				continue;
			};
			EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).OID(itemInfo.getConditionTypeID()).load();
			if(conditionType == null){
				continue;
			}
			if(conditionType.getConditionClass().equalsIgnoreCase("A")&&//取折扣
					!conditionType.getCalculationType().equalsIgnoreCase("G")&&//下浮0
					!conditionType.getConditionCategory().equalsIgnoreCase("O")){//合计折扣0
				DebugUtil.debug("取折扣额ConditionClass="+conditionType.getConditionClass());
				rate = rate.add(itemInfo.getConditionBsnCryRedValue());
			}
		}
		return rate;
	}

	/**
	 * Builds one XML invoice entirely from strings: jpflag becomes the version and sph becomes
	 * Zsl. split with limit -1 keeps trailing empty fields, so "a,b,," counts four fields. The
	 * header therefore needs exactly 11 comma-separated fields, even when the last ones are blank.
	 */
	public void GoldTaxExport2Xml(String jpflag, String sph, String header, String huozhu, String path)
			throws Throwable {
		Kp ir = new Kp();
		ir.setVersion(jpflag);
		Fpxx fpxx = new Fpxx();
		fpxx.setZsl(sph);
		Fp fp = new Fp();
		String[] headers = header.split(",", -1);
		if (headers.length != 11) {
			throw new Exception("发票头信息参数个数和要求不一致");
		}
		fp.setDjh(headers[0]);
		fp.setGfmc(headers[1]);
		fp.setGfsh(headers[2]);
		fp.setGfyhzh(headers[3]);
		fp.setGfdzdh(headers[4]);
		fp.setBz(headers[5]);
		fp.setFhr(headers[6]);
		fp.setSkr(headers[7]);
		fp.setSpbmbbh(headers[8]);
		fp.setHsbz(headers[9]);
		fp.setSgbz(headers[10]);
		// huozhu holds item lines separated by ";", each with exactly 14 comma-separated fields in
		// Sph setter order. Tax is not taken from the input.
		String[] params = StringUtil.split(huozhu, ";");
		for (String line : params) {
			String[] param = line.split(",", -1);
			if (param.length != 14) {
				throw new Exception("商品行信息参数个数和要求不一致");
			}
			Sph fpsp = new Sph();
			fpsp.setXh(String.valueOf(param[0]));
			fpsp.setSpmc(param[1]);
			fpsp.setGgxh(param[2]);
			fpsp.setJldw(param[3]);
			fpsp.setSpbm(param[4]);
			fpsp.setQyspbm(param[5]);
			fpsp.setSyyhzcbz(param[6]);
			fpsp.setLslbz(param[7]);
			fpsp.setYhzcsm(param[8]);
			fpsp.setDj(param[9]);
			fpsp.setSl(param[10]);
			fpsp.setJe(param[11]);
			fpsp.setSlv(param[12]);
			// Tax is field 11 times field 12: "100" and "0.13" give 13.00. A non-numeric value in
			// either field throws NumberFormatException.
			fpsp.setSe(TypeConvertor.toString(new BigDecimal(param[11]).multiply(new BigDecimal(param[12]))));
			fpsp.setKce(param[13]);
			fp.addSph(fpsp);
		}
		fpxx.addFp(fp);
		ir.setFpxx(fpxx);
		GoldTaxImportExportUtils.export2Xml(ir, path);
	}
	
	/**
	 * Writes the invoice in the context as a text file and returns its path from "Temp" onward for
	 * the client. Bdbs and Bdmc are fixed values for this form.
	 */
	@FunctionSetValue
	public String Export2Txt() throws Throwable {
		//查询销售开票单
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(_context);
		
		//实例化导入导出请求实体
		Kp ir = new Kp();
		
		//实例化开票信息，包含单据类型、单据名称、单据明细
		Fpxx fpxx = new Fpxx();
		fpxx.setBdbs("SJJK0101");
		fpxx.setBdmc("销售单传入");
		
		//实例化单据对象
		Fp fp = new Fp();
		//单据号码
		fp.setDjh(salesInvoice.getDocumentNumber());
		//客户名称
		Long payerID = salesInvoice.getPayerID();
		BK_Customer customer = BK_Customer.load(_context, payerID);
		fp.setGfmc(customer.getName());
		//纳税人识别号
		fp.setGfsh(customer.getVATRegNo());
		//银行账号
		List<EGS_PaymentTransactions> collection = EGS_PaymentTransactions.loader(_context).SOID(payerID).loadList();
		// Bank information is optional here. With no transaction it stays empty; otherwise the
		// first transaction's bank name and account are joined with a space.
		String bank = "";
		if (collection != null && collection.size() > 0) {
			bank = collection.get(0).getBankName() + " " + collection.get(0).getBankAccount();
		}
		fp.setGfyhzh(bank);
		//地址电话
		fp.setGfdzdh(customer.getStreetAddress()+" "+customer.getTelephone());
		//备注
		fp.setBz(salesInvoice.getNotes());
		//发货人
		SYS_Operator operator = SYS_Operator.load(_context, salesInvoice.getCreator());
		fp.setFhr(operator.getName());
		//收款人
		fp.setSkr(operator.getName());
		//商品编码版本号,暂时设为默认值
		fp.setSpbmbbh("30.0");
		
		List<ESD_SalesInvoiceDtl> esd_salesInvoiceDtls = salesInvoice.esd_salesInvoiceDtls();
		
		// Unlike the XML export, the net amount is not reduced by the discount, and tax is the
		// detail's stored TaxAmount rather than a computed value.
		for (ESD_SalesInvoiceDtl esd_salesInvoiceDtl : esd_salesInvoiceDtls) {
			//货物含税额
			BigDecimal netAmount = esd_salesInvoiceDtl.getNetAmount();
			//获取税率
			BigDecimal rate = getRate(esd_salesInvoiceDtl.getOID());
			// disrate is never read; only disAmount feeds the discount fields.
			BigDecimal disrate = BigDecimal.ZERO;
			//获取折扣额
			BigDecimal disAmount = getDiscountAmount(esd_salesInvoiceDtl.getOID());
			BigDecimal taxAmount = esd_salesInvoiceDtl.getTaxAmount();
			
			
			Sph fpsp = new Sph();
			Long materialID = esd_salesInvoiceDtl.getMaterialID();
			BK_Material material = BK_Material.load(_context, materialID);
			//商品名称 项目名称
			fpsp.setSpmc(material.getName());
			//规格型号
			fpsp.setGgxh("");
			//计量单位 单位
			fpsp.setJldw(V_Unit.load(_context, esd_salesInvoiceDtl.getUnitID()).getName());
			//单价 含税单价
			fpsp.setDj(TypeConvertor.toString((netAmount).divide(esd_salesInvoiceDtl.getQuantity(), 6, RoundingMode.HALF_UP).stripTrailingZeros()));
			//数量
			fpsp.setSl(TypeConvertor.toString(esd_salesInvoiceDtl.getQuantity()));
			//金额 含税金额
			fpsp.setJe(TypeConvertor.toString(netAmount));
			//税率
			fpsp.setSlv(TypeConvertor.toString(rate));
			//税额
			fpsp.setSe(TypeConvertor.toString(taxAmount));
			//折扣金额 正数
			fpsp.setZkje(TypeConvertor.toString(disAmount.negate()));
			//折扣税款 正数
			fpsp.setZkse(TypeConvertor.toString(disAmount.negate().multiply(rate).setScale( 2, RoundingMode.HALF_UP).stripTrailingZeros()));
			//折扣率为0 or 折扣金额*100/含税金额
			if (netAmount.compareTo(BigDecimal.ZERO) == 1) {
				fpsp.setZkl(TypeConvertor.toString(disAmount.negate().multiply(MMConstant.One_Hundred).
						divide(netAmount, 3, RoundingMode.HALF_UP).stripTrailingZeros()));
			}else {
				fpsp.setZkl("0.00");
			}
			
			//商品税目
			fpsp.setSpsm("1510");
			
			fp.addSph(fpsp);
		}
		
		fpxx.addFp(fp);
		ir.setFpxx(fpxx);
		
		//生成导出结果目录
		String exportFileName = buildExportFilePath("销售货物清单.txt");
		
		GoldTaxImportExportUtils.export2Txt(ir, exportFileName);
		
		return toTempRelativePath(exportFileName);
	}
	
	/**
	 * Same per-invoice grouping as massGoldTaxExport2Xml, but with the text form's fields. No line
	 * numbers or Zsl are set, and the file goes to the caller's path, with nothing returned.
	 */
	@FunctionSetValue
	public void  massGoldTaxExport2Txt(String path) throws Throwable{
		SD_MassExportGold massExport = SD_MassExportGold.parseEntity(_context);
		Kp ir = new Kp();
		
		Fpxx fpxx = new Fpxx();
		fpxx.setBdbs("SJJK0101");
		fpxx.setBdmc("销售单传入");
		
		List<Long> salesList = new ArrayList<Long>();
		SD_SalesInvoice salesInvoice = null;
		Fp fp = null;
		Long soid = null;
		Long oid = null;
		for(Table0_SD_MassExportGold table0 : massExport.table0_sD_MassExportGolds()){
			if(table0.getSelect_NODB() != 0){
				
				soid = table0.getSOID();
				oid = table0.getOID();
				salesInvoice = SD_SalesInvoice.load(_context, soid);
				
				if(!salesList.contains(soid)){
					salesList.add(soid);
					
					fp = new Fp();
					
					fp.setDjh(salesInvoice.getDocumentNumber());
					Long payerID = salesInvoice.getPayerID();
					BK_Customer customer = BK_Customer.load(_context, payerID);
					fp.setGfmc(customer.getName());
					fp.setGfsh(customer.getVATRegNo());
					
					List<EGS_PaymentTransactions> collection = EGS_PaymentTransactions.loader(_context).SOID(payerID).loadList();
					String bank = "";
					if (collection != null && collection.size() > 0) {
						bank = collection.get(0).getBankName() + " " + collection.get(0).getBankAccount();
					}
					fp.setGfyhzh(bank);
					
					fp.setGfdzdh(customer.getStreetAddress()+" "+customer.getTelephone());
					
					fp.setBz(salesInvoice.getNotes());
					SYS_Operator operator = SYS_Operator.load(_context, salesInvoice.getCreator());
					
					fp.setFhr(operator.getName());
					fp.setSkr(operator.getName());
					
					fp.setSpbmbbh("30.0");
					fpxx.addFp(fp);
				}else{
					// Later rows of an already-seen invoice append their line to the Fp created
					// for its first row.
					fp = fpxx.getFpsj().get(salesList.indexOf(soid));
				}
				
				ESD_SalesInvoiceDtl salesInvoiceDtl = salesInvoice.esd_salesInvoiceDtl(oid);
				
				BigDecimal netAmount = salesInvoiceDtl.getNetAmount();
				//获取税率
				BigDecimal rate = getRate(salesInvoiceDtl.getOID());
				BigDecimal disrate = BigDecimal.ZERO;
				//获取折扣额
				BigDecimal disAmount = getDiscountAmount(salesInvoiceDtl.getOID());
				BigDecimal taxAmount = salesInvoiceDtl.getTaxAmount();
				
				
				Sph fpsp = new Sph();
				Long materialID = salesInvoiceDtl.getMaterialID();
				BK_Material material = BK_Material.load(_context, materialID);
				//商品名称 项目名称
				fpsp.setSpmc(material.getName());
				//规格型号
				fpsp.setGgxh("");
				//计量单位 单位
				fpsp.setJldw(V_Unit.load(_context, salesInvoiceDtl.getUnitID()).getName());
				//单价 含税单价
				fpsp.setDj(TypeConvertor.toString((netAmount).divide(salesInvoiceDtl.getQuantity(), 6, RoundingMode.HALF_UP).stripTrailingZeros()));
				//数量
				fpsp.setSl(TypeConvertor.toString(salesInvoiceDtl.getQuantity()));
				//金额 含税金额
				fpsp.setJe(TypeConvertor.toString(netAmount));
				//税率
				fpsp.setSlv(TypeConvertor.toString(rate));
				//税额
				fpsp.setSe(TypeConvertor.toString(taxAmount));
				//折扣金额 正数
				fpsp.setZkje(TypeConvertor.toString(disAmount.negate()));
				//折扣税款 正数
				fpsp.setZkse(TypeConvertor.toString(disAmount.negate().multiply(rate).setScale( 2, RoundingMode.HALF_UP).stripTrailingZeros()));
				//折扣率
				if (netAmount.compareTo(BigDecimal.ZERO) == 1) {
					fpsp.setZkl(TypeConvertor.toString(disAmount.negate().multiply(MMConstant.One_Hundred).
							divide(netAmount, 3, RoundingMode.HALF_UP).stripTrailingZeros()));
				}else {
					fpsp.setZkl("0.00");
				}
				
				//商品税目
				fpsp.setSpsm("1510");
				
				fp.addSph(fpsp);
				
			}
		}
		
		ir.setFpxx(fpxx);
		
		GoldTaxImportExportUtils.export2Txt(ir,path);
	}
	
	
	/**
	 * Builds one text invoice from strings. bd must hold exactly two fields, Bdbs and Bdmc. The
	 * header needs eight fields, and its fourth field goes to the address and the fifth to the
	 * bank, the reverse of the XML overload's order.
	 */
	public void GoldTaxExport2Txt( String bd,  String header, String huozhu , String file) throws Throwable{
		Kp ir = new Kp();
		
		Fpxx fpxx = new Fpxx();
		String[] bds = bd.split(",",-1);
		if(bds.length != 2){
			throw new Exception("表头信息参数个数和要求不一致");
		}
		fpxx.setBdbs(bds[0]);
		fpxx.setBdmc(bds[1]);
		
		Fp fp = new Fp();
		String[] headers = header.split(",",-1);
		if(headers.length != 8){
			throw new Exception("单据头信息参数个数和要求不一致");
		}
		fp.setDjh(headers[0]);
		fp.setGfmc(headers[1]);
		fp.setGfsh(headers[2]);
		fp.setGfdzdh(headers[3]);
		fp.setGfyhzh(headers[4]);
		fp.setBz(headers[5]);
		fp.setFhr(headers[6]);
		fp.setSkr(headers[7]);
		//商品编码版本号,暂时设为默认值
		fp.setSpbmbbh("30.0");
		
		
		// Each ";"-separated line needs eight fields. Tax, discount tax, discount rate and price
		// are all derived from quantity, amount, rate and discount.
		String[] params = StringUtil.split(huozhu, ";");
		for (String line : params) {
			String[] param = line.split(",",-1);
			if(param.length != 8){
				throw new Exception("单据明细行信息参数个数和要求不一致");
			}
			Sph fpsp = new Sph();
            fpsp.setSpmc(param[0]);
            fpsp.setJldw(param[1]);
            fpsp.setGgxh(param[2]);
            fpsp.setSl(param[3]);
            fpsp.setJe(param[4]);
            fpsp.setSlv(param[5]);
            fpsp.setSpsm(param[6]);
            // With amount 200, quantity 8, rate 0.13 and discount 20, this gives tax 26.00,
            // discount tax 2.60, rate 10.000 and price 25.000000. Values are not negated or
            // stripped as in Export2Txt. An amount or quantity of 0 makes the division throw
            // ArithmeticException.
            fpsp.setSe(TypeConvertor.toString(new BigDecimal(param[4]).multiply(new BigDecimal(param[5]))));
            fpsp.setZkje(param[7]);
            fpsp.setZkse(TypeConvertor.toString(new BigDecimal(param[7]).multiply(new BigDecimal(param[5])).setScale(2, RoundingMode.HALF_UP)));
            fpsp.setZkl(TypeConvertor.toString(new BigDecimal(param[7]).multiply(MMConstant.One_Hundred).divide(new BigDecimal(param[4]),3,RoundingMode.HALF_UP)));
            fpsp.setDj(TypeConvertor.toString(new BigDecimal(param[4]).divide(new BigDecimal(param[3]),6,RoundingMode.HALF_UP)));
			fp.addSph(fpsp);
		}
		
		fpxx.addFp(fp);
		
		ir.setFpxx(fpxx);
		
		GoldTaxImportExportUtils.export2Txt(ir,file);
	}
	
	
	/**
	 * Returns solutionPath/Data/Temp/Export/yyyyMMdd/fileName. mkdir creates only the dated
	 * folder, so the Export folder must already exist, and the result of mkdir is not checked.
	 */
	private String buildExportFilePath(String fileName) throws Throwable {
		String solutionPath = CoreSetting.getInstance().getSolutionPath();
		String exportPath = solutionPath + File.separator + "Data";
		exportPath = exportPath + File.separator + "Temp" + File.separator + "Export" + File.separator;
		String filePath = exportPath + new SimpleDateFormat("yyyyMMdd").format(new Date());
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdir();
		}
		filePath = filePath + File.separator + fileName;
		
		return filePath;
	}

	/**
	 * Cuts the path at the first "Temp". If the solution path itself contains "Temp", the result
	 * starts at that earlier match. buildExportFilePath always inserts "Temp", so indexOf never
	 * returns -1 for its paths.
	 */
	private String toTempRelativePath(String filePath) {
		return filePath.substring(filePath.indexOf("Temp"));
	}

}
