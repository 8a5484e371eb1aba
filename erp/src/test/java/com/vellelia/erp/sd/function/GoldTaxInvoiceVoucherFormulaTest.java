/*
 * Drives GoldTaxInvoiceVoucherFormula and GoldTaxInvoiceVoucherCreateManager against data that
 * setUp inserts directly: one voucher head and line, plus the customer, bank, operator, device,
 * material and configuration rows they point to. setUp first runs cleanUp, then redirects the
 * solution path to a fresh temporary folder; cleanUp restores the path and deletes the folder
 * after each test. export opens the voucher as its form does and calls the export with the device,
 * returning the written file. The first test reads that file back through
 * GoldTaxImportExportUtils. The receipt test edits the same file and imports it twice, and the
 * query test adds its own company and billing rows and reads the rows that getData returns.
 */
package com.vellelia.erp.sd.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.goldtax.GoldTaxImportExportUtils;
import com.vellelia.erp.sd.goldtax.invoice.Fp;
import com.vellelia.erp.sd.goldtax.invoice.Kp;
import com.vellelia.erp.sd.goldtax.invoice.Sph;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Gold tax: a billing voucher exported to the gold tax system's XML (read back as the system reads it), and the
 * system's receipt (the exported file with the invoice's code, number and date filled in) read into the voucher; the
 * billing lines of a company that the query (SD_CreateGoldTaxVoucher_Query) lists with their merge codes.
 */
public class GoldTaxInvoiceVoucherFormulaTest {
	/**
	 * All fixed ids, and those derived by offsets such as CUSTOMER + 1, MATERIAL + 11 or CONFIG +
	 * 32, lie between 7700008000 and 7700008999, the OID range cleanUp deletes. A new id outside
	 * it would survive the test.
	 */
	private static final long VOUCHER = 7_700_008_100L, CUSTOMER = 7_700_008_001L, BANK = 7_700_008_002L, OPERATOR = 7_700_008_003L;
	private static final long DEVICE = 7_700_008_004L, MATERIAL = 7_700_008_005L, CONFIG = 7_700_008_006L;
	private static final String FORMULA = "com.vellelia.erp.sd.function.GoldTaxInvoiceVoucherFormula.";
	/**
	 * Every table any test inserts into. Rows inserted into a table not listed here are never
	 * deleted.
	 */
	private static final String[] TABLES = { "ESD_GoldTaxBillingVoucherHead", "ESD_GoldTaxBillingVoucherDtl", "BK_Customer", "EGS_PaymentTransactions",
			"EFI_BankCode", "SYS_Operator", "ESD_GoldTaxConfig", "ESD_GoldTaxDevice", "BK_Material", "EDM_Specification", "BK_Unit", "ESD_MaterialProductCode",
			"BK_CompanyCode", "ESD_SaleBillingHead", "ESD_SaleBillingDtl" };

	/**
	 * The solution path before setUp changed it, put back by cleanUp.
	 */
	private String solutionPath;
	private File folder;

	@Before
	public void setUp() throws Throwable {
		// Clears rows a failed earlier run may have left. JUnit makes a new instance per test, so
		// folder is still null here and cleanUp does not touch the solution path on this call.
		cleanUp();
		solutionPath = CoreSetting.getInstance().getSolutionPath();
		folder = Files.createTempDirectory("tg-goldtax").toFile();
		// The setting is changed on the shared CoreSetting instance, so anything reading it sees
		// the temporary folder until cleanUp restores it.
		CoreSetting.getInstance().setSolutionPath(folder.getPath()); // exports go to the solution's Data/Temp/Export
		Long client = TestHost.context().getClientID();
		// The customer's VAT number, address and telephone, together with the bank name and
		// account inserted below, are what the first test finds in the exported invoice as buyer
		// data.
		TestHost.sql("insert into BK_Customer (OID, SOID, Code, Name, VATRegNo, StreetAddress, Telephone) values (?, ?, 'TG-C', '甲公司',"
				+ " '91110000000000000X', '北京市一路1号', '010-1234')", CUSTOMER, CUSTOMER);
		TestHost.sql("insert into EGS_PaymentTransactions (OID, SOID, POID, BankCodeID, BankAccount) values (?, ?, ?, ?, '6222')",
				CUSTOMER + 1, CUSTOMER, CUSTOMER, BANK);
		TestHost.sql("insert into EFI_BankCode (OID, SOID, Code, Name) values (?, ?, 'ICBC', '工商银行')", BANK, BANK);
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code, Name) values (?, ?, 'TG-OP', '张三')", OPERATOR, OPERATOR);
		// The configuration of company 0, the company of the voucher head below, for the test
		// client. IsEnableProductCode 1 is set here.
		TestHost.sql("insert into ESD_GoldTaxConfig (OID, SOID, ClientID, CompanyCodeID, Enable, DiffTaxMoney, IsEnableProductCode)"
				+ " values (?, ?, ?, 0, 1, 0.06, 1)", CONFIG, CONFIG, client);
		// Version 33.0 is the same as the device's ProductCodeVersion. The exported item's product
		// code 1030201 comes from this row.
		TestHost.sql("insert into ESD_MaterialProductCode (OID, SOID, MaterialID, ProductCodeVersion, ProductCode) values (?, ?, ?, '33.0', '1030201')",
				CONFIG + 10, CONFIG + 10, MATERIAL);
		TestHost.sql("insert into EDM_Specification (OID, SOID, Code, Name) values (?, ?, 'TG-S', '全脂')", MATERIAL + 10, MATERIAL + 10);
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Name) values (?, ?, 'TG-U', '箱')", MATERIAL + 11, MATERIAL + 11);
		TestHost.sql("insert into ESD_GoldTaxDevice (OID, SOID, Code, Name, Version, ProductCodeVersion, IsVATSpecialBilling, IsVATOrdinaryBilling)"
				+ " values (?, ?, 'D1', '一号机', '2.0', '33.0', 1, 0)", DEVICE, DEVICE);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'TG-M', '牛奶')", MATERIAL, MATERIAL);
		// The last argument, VATBillingType 1, is the invoice kind that the second half of the
		// first test refuses once the device's IsVATSpecialBilling is 0. BusinessStatus starts at
		// '0'; the tests see it become 1 after export and 3 after the receipt import.
		TestHost.sql("insert into ESD_GoldTaxBillingVoucherHead (OID, SOID, ClientID, DocumentNumber, CompanyCodeID, CompanyCodeCode, ReceiveBillingID,"
				+ " Creator, Notes, VATBillingType, TaxDiffMoney, BusinessStatus) values (?, ?, ?, 'TG-GT-1', 0, 'TG01', ?, ?, '月结', ?, 0, '0')",
				VOUCHER, VOUCHER, client, CUSTOMER, OPERATOR, 1);
		// One line of quantity 10 at price 10: NetMoney 100, with tax 13 at rate 13. It exports as
		// 10.000, amount 100.00, rate 0.13 and tax 13.00.
		TestHost.sql("insert into ESD_GoldTaxBillingVoucherDtl (OID, SOID, POID, Sequence, MaterialID, MaterialCode, Quantity, Price, NetMoney, TaxRate,"
				+ " TaxMoney, TaxDiffMoney, SpecificationID, Model, UnitID) values (?, ?, ?, 1, ?, 'TG-M', 10, 10, 100, 13, 13, 0, ?, '1L', ?)", VOUCHER + 1,
				VOUCHER, VOUCHER, MATERIAL, MATERIAL + 10, MATERIAL + 11);
	}

	@After
	public void cleanUp() throws Throwable {
		// Deletes by OID range only, in the order of TABLES. This runs both before setUp's inserts
		// and after each test.
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7700008000 and 7700008999");
		}
		// folder is null when cleanUp runs from setUp, so the path is restored and the folder
		// removed only after a test.
		if (folder != null) {
			CoreSetting.getInstance().setSolutionPath(solutionPath);
			// Reverse path order puts each file before its directory, so every directory is
			// already empty when it is deleted.
			Files.walk(folder.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		}
	}

	/** exports the voucher as its form's button does; the file */
	private File export() throws Throwable {
		// The export runs in the context of the saved voucher. It returns a path relative to the
		// Data folder under the redirected solution path, hence the join with "Data" below.
		RichDocumentContext context = SalesFormulaTest.open("SD_GoldTaxBillingVoucher", VOUCHER);
		String path = (String) TestHost.call(context, FORMULA + "goldTaxVoucherExport2Xml", DEVICE);
		return new File(folder, "Data" + File.separator + path);
	}

	@Test
	public void voucherIsExportedForTheGoldTaxSystemAndWaitsForItsReceipt() throws Throwable {
		// The export reports version 2.0, the Version of the device passed to it.
		Kp kp = GoldTaxImportExportUtils.importFile2Kp(TestHost.context(), export().getPath());
		assertEquals("2.0", kp.getVersion());
		Fp invoice = kp.getFpxx().getFpsj().get(0);
		// One joined string checks the fields of the first invoice read back. The bank name and
		// account are joined by a space, as are the address and telephone; the creator appears by
		// name and the code version as 33.0.
		assertEquals("TG-GT-1|甲公司|91110000000000000X|工商银行 6222|北京市一路1号 010-1234|月结|张三|33.0", String.join("|", invoice.getDjh(), invoice.getGfmc(),
				invoice.getGfsh(), invoice.getGfyhzh(), invoice.getGfdzdh(), invoice.getBz(), invoice.getFhr(), invoice.getSpbmbbh()));
		Sph item = invoice.getSpxx().get(0);
		// the product code of the device's code version (the company's configuration asks for it), specification and unit by name
		assertEquals("牛奶|TG-M|1030201|全脂 1L|箱|10.000|100.00|0.13|13.00", String.join("|", item.getSpmc(), item.getQyspbm(), item.getSpbm(),
				item.getGgxh(), item.getJldw(), item.getSl(), item.getJe(), item.getSlv(), item.getSe()));
		// Exporting moves the head's BusinessStatus from 0 to 1.
		assertEquals("1", TestHost.query("select BusinessStatus from ESD_GoldTaxBillingVoucherHead where OID = ?", VOUCHER).getString(0, 0));

		// a special invoice needs a device allowed to bill it
		TestHost.sql("update ESD_GoldTaxDevice set IsVATSpecialBilling = 0 where OID = ?", DEVICE);
		// The same export, once the device no longer allows special billing, throws a message
		// carrying the device code and name and the invoice kind.
		try {
			export();
			fail("exported for a device that bills no special invoices");
		} catch (Exception expected) {
			assertEquals("GOLDTAXBILLINGVOUCHERFORMULA000: D1 一号机, 专用发票", expected.getMessage());
		}
	}

	@Test
	public void receiptGivesTheVoucherItsInvoiceOnce() throws Throwable {
		File file = export();
		// The file is read and rewritten in GBK so its Chinese text survives the edit.
		Charset gbk = Charset.forName("GBK");
		// Code, number and date elements are inserted before each closing </Fp> tag, giving the
		// file the invoice data the import reads.
		String receipt = new String(Files.readAllBytes(file.toPath()), gbk).replace("</Fp>", "<o>3200</o><p>00012345</p><q>20240615</q></Fp>");
		Files.write(file.toPath(), receipt.getBytes(gbk));
		// The import fills the head's VATBillingCode, VATBillingDocNo and VATBillingDate from the
		// file and sets its status to 3.
		TestHost.call(FORMULA + "massImportReturnFile", file.getPath());
		DataTable voucher = TestHost.query("select BusinessStatus, VATBillingCode, VATBillingDocNo, VATBillingDate from ESD_GoldTaxBillingVoucherHead"
				+ " where OID = ?", VOUCHER);
		// The date column is read as a long, so it compares as the same eight digits the file
		// held.
		assertEquals("3|3200|00012345|20240615", String.join("|", voucher.getString(0, 0), voucher.getString(0, 1), voucher.getString(0, 2),
				String.valueOf(voucher.getLong(0, 3))));
		try {
			// Importing the same file again, for a voucher that already has its invoice, throws
			// GOLDTAXBILLINGVOUCHERFORMULA009.
			TestHost.call(FORMULA + "massImportReturnFile", file.getPath());
			fail("a voucher invoiced twice");
		} catch (Exception expected) {
			assertEquals("GOLDTAXBILLINGVOUCHERFORMULA009", expected.getMessage());
		}
	}

	@Test
	public void queryListsTheCompanysBillingLinesSplitAtTheLimit() throws Throwable {
		// Ids offset from CONFIG stay within the cleanup range.
		long company = CONFIG + 20, billing = CONFIG + 30;
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (?, ?, 'TG-CC', '甲'), (?, ?, 'TG-CD', '乙')", company, company,
				company + 1, company + 1);
		// MaxMoney 1500 is the limit per merge code for company. company + 1 gets no
		// configuration.
		TestHost.sql("insert into ESD_GoldTaxConfig (OID, SOID, ClientID, CompanyCodeID, Enable, MaxMoney) values (?, ?, ?, ?, 1, 1500)", company + 2,
				company + 2, TestHost.context().getClientID(), company);
		TestHost.sql("insert into ESD_SaleBillingHead (OID, SOID, DocumentNumber, CompanyCodeID, PayerID) values (?, ?, 'TG-SB', ?, ?)", billing,
				billing, company, CUSTOMER);
		String line = "insert into ESD_SaleBillingDtl (OID, SOID, POID, Sequence, MaterialID, UnitID, Quantity, NetMoney, TaxMoney)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		TestHost.sql(line, billing + 1, billing, billing, 10, MATERIAL, MATERIAL + 11, 2, 1000, 130);
		TestHost.sql(line, billing + 2, billing, billing, 20, MATERIAL, MATERIAL + 11, 3, 500, 65);

		// 1130 + 565 over the limit of 1500: two of the three units of 565 go to the next merge code
		assertEquals("M0001 10 2 1130.00 13.00;M0001 20 1 188.33 13.00;M0002 20 2 376.67 13.00;", query(company));
		// A company without a gold tax configuration is refused, with its code and name in the
		// message.
		try {
			query(company + 1);
			fail("listed for a company without a gold tax configuration");
		} catch (Exception expected) {
			assertEquals("GOLDTAXBILLINGVOUCHERCREATEMANAGER000: TG-CD, 乙", expected.getMessage());
		}
	}

	/** the query's rows of the company (getData, as the form's query does): merge code, line, units, amount, tax rate */
	private static String query(long company) throws Throwable {
		// A new query document whose head CompanyCodeID is set before getData reads it, as the
		// form's field would be.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_CreateGoldTaxVoucher_Query");
		context.getRichDocument().setHeadFieldValue("CompanyCodeID", company);
		// getData takes the company and 0 and returns the rows as a DataTable. Only that table is
		// read here.
		DataTable rows = (DataTable) TestHost.call(context, "com.vellelia.erp.sd.create.GoldTaxInvoiceVoucherCreateManager.getData", company, 0);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			// Money is rounded half up to two places, so 188.333… prints as 188.33 and 376.666… as
			// 376.67. Quantity prints as an int and TaxRate as stored.
			text.append(rows.getString(i, "MergeCode")).append(' ').append(rows.getInt(i, "Sequence")).append(' ').append(rows.getNumeric(i, "Quantity").intValue())
					.append(' ').append(rows.getNumeric(i, "Money").setScale(2, RoundingMode.HALF_UP)).append(' ').append(rows.getNumeric(i, "TaxRate")).append(';');
		}
		return text.toString();
	}
}
