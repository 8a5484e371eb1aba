package com.vellelia.erp.basis.condition;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Invoice verification's tax lines: one line a tax code, from the invoice's item, material and account lines taken
 * with their debit or credit, its tax at the code's rate; lines without a tax code are left out and a tax line whose
 * code no line has is dropped; the head keeps the total tax and the invoice's total (its lines with their debit or
 * credit, and the tax).
 */
public class MMInvoiceTaxLinesTest {
	private static final long INVOICE = 7_731_003_100L, VAT13 = 7_731_003_001L, VAT6 = 7_731_003_002L, VAT9 = 7_731_003_009L;
	private static final String[] TABLES = { "EMM_IncomingInvoiceHead", "EMM_IncomingInvoiceDtl", "EMM_MaterialInvoice", "EMM_GeneralAccountInvoice",
			"EMM_IncomingInvoiceTax" };

	@Before
	public void setUp() throws Throwable {
		cleanUp();
		TestHost.sql("insert into EMM_IncomingInvoiceHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-IV')", INVOICE, INVOICE);
		String item = "insert into EMM_IncomingInvoiceDtl (OID, SOID, POID, Sequence, TaxCodeID, NetMoney, TaxMoney, TaxRate, DebitCreditIdentify)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, 1)";
		TestHost.sql(item, INVOICE + 1, INVOICE, INVOICE, 10, VAT13, 100, 13, 13);
		TestHost.sql(item, INVOICE + 2, INVOICE, INVOICE, 20, VAT6, 200, 12, 6);
		String material = "insert into EMM_MaterialInvoice (OID, SOID, POID, TaxCodeID, Money, TaxMoney, TaxRate, DebitCredit) values (?, ?, ?, ?, ?, ?, ?, ?)";
		TestHost.sql(material, INVOICE + 11, INVOICE, INVOICE, VAT13, 50, 6.5, 13, -1);
		TestHost.sql(material, INVOICE + 12, INVOICE, INVOICE, 0, 80, 0, 0, 1);
		TestHost.sql("insert into EMM_GeneralAccountInvoice (OID, SOID, POID, TaxCodeID, TotalMoney, TaxMoney, TaxRate, AccountDebitCredit)"
				+ " values (?, ?, ?, ?, 100, 6, 6, 1)", INVOICE + 21, INVOICE, INVOICE, VAT6);
		TestHost.sql("insert into EMM_IncomingInvoiceTax (OID, SOID, POID, TaxCodeID, TaxRate, BaseMoney, TaxMoney, DebitCredit, IsOrderTaxRate)"
				+ " values (?, ?, ?, ?, 9, 10, 0.9, 1, 1)", INVOICE + 31, INVOICE, INVOICE, VAT9);
	}

	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7731003000 and 7731003999");
		}
	}

	@Test
	public void taxLinesSumTheLinesOfEachTaxCode() throws Throwable {
		RichDocumentContext context = SalesFormulaTest.open("MM_IncomingInvoice", INVOICE);
		context.getRichDocument().setHeadFieldValue("IsCalculateTax", 1);
		TestHost.call(context, "com.vellelia.erp.basis.condition.MMConditionFormula.genmmInvoiceTaxDtl");
		DataTable tax = context.getRichDocument().getDataTable("EMM_IncomingInvoiceTax");
		assertEquals(2, tax.size());
		int vat13 = tax.fastFilter("TaxCodeID", VAT13)[0], vat6 = tax.fastFilter("TaxCodeID", VAT6)[0];
		assertEquals(0, new BigDecimal("50").compareTo(tax.getNumeric(vat13, "BaseMoney"))); // 100 debit, 50 credit
		assertEquals(0, new BigDecimal("6.50").compareTo(tax.getNumeric(vat13, "TaxMoney")));
		assertEquals(0, new BigDecimal("300").compareTo(tax.getNumeric(vat6, "BaseMoney")));
		assertEquals(0, new BigDecimal("18.00").compareTo(tax.getNumeric(vat6, "TaxVoucherCurrency")));
		DataTable head = context.getRichDocument().getDataTable("EMM_IncomingInvoiceHead");
		assertEquals(0, new BigDecimal("24.50").compareTo(head.getNumeric(0, "TotalTaxAmount")));
		assertEquals(0, new BigDecimal("454.50").compareTo(head.getNumeric(0, "TotalMoney"))); // lines 100 + 200 - 50 + 80 + 100, tax 24.50
		assertEquals(0, new BigDecimal("100").compareTo(context.getRichDocument().getDataTable("EMM_GeneralAccountInvoice").getNumeric(0, "TotalMoney")));
	}
}
