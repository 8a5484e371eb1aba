package com.vellelia.erp.fi.voucher.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The service filter ApplyVoucherNumber, as the host runs it when a service ends: the vouchers that the service queued
 * under the thread's GenVoucherNumberMap get their type, print and total numbers from the number seeds of their key;
 * vouchers deleted meanwhile get none, and the queue is cleared.
 */
public class ApplyVoucherNumberTest {
	private static final long V1 = 8_606_000_001L, V2 = 8_606_000_002L, DELETED = 8_606_000_003L;
	private static final String KEY = "8606000100_2024_5_1_8606000200_20240515";
	private static final String[] SEEDS = { "TypeNumber_8606000100_2024_5_1_8606000200", "PrintNumber_8606000100_2024_5_1_20240515",
			"TotalNumber_8606000100_2024_5_1" };

	@Before
	public void setUp() throws Throwable {
		tearDown();
		for (long voucher : new long[] { V1, V2 }) {
			TestHost.sql("insert into EFI_VoucherHead (OID, SOID, CompanyCodeID, DocumentNumber, TypeNumber, PrintNumber, TotalNumber) values (?, ?, 8606000100, ?, 0, 0, 0)",
					voucher, voucher, "TI-" + voucher);
		}
		// the type number of this key was used up to 7 before
		TestHost.sql("insert into EFI_VoucherNumberSeed (OID, SOID, NumCode, NumSeed) values (?, ?, ?, 7)", V1 + 100, V1 + 100, SEEDS[0]);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EFI_VoucherHead where OID in (?, ?)", V1, V2);
		TestHost.sql("delete from EFI_VoucherNumberSeed where NumCode in (?, ?, ?)", (Object[]) SEEDS);
		RichDocumentDefaultCmd.setThreadLocalData("GenVoucherNumberMap", null);
	}

	@Test
	public void theQueuedVouchersAreNumberedFromTheSeedsOfTheirKey() throws Throwable {
		LinkedHashMap<String, ConcurrentLinkedDeque<Long>> queued = new LinkedHashMap<String, ConcurrentLinkedDeque<Long>>();
		queued.put(KEY, new ConcurrentLinkedDeque<Long>(Arrays.asList(V1, DELETED, V2)));
		RichDocumentDefaultCmd.setThreadLocalData("GenVoucherNumberMap", queued);
		// any call: the start runs the service filters of its settings around it
		TestHost.call("Mod", 17, 5);

		DataTable numbers = TestHost.query("select TypeNumber, PrintNumber, TotalNumber from EFI_VoucherHead where OID in (?, ?) order by OID", V1, V2);
		assertEquals(8, numbers.getInt(0, "TypeNumber").intValue());
		assertEquals(9, numbers.getInt(1, "TypeNumber").intValue());
		assertEquals(1, numbers.getInt(0, "PrintNumber").intValue());
		assertEquals(2, numbers.getInt(1, "TotalNumber").intValue());
		assertEquals(9, TestHost.query("select NumSeed from EFI_VoucherNumberSeed where NumCode = ?", SEEDS[0]).getInt(0, 0).intValue());
		assertEquals(2, TestHost.query("select NumSeed from EFI_VoucherNumberSeed where NumCode = ?", SEEDS[2]).getInt(0, 0).intValue());
		assertNull(RichDocumentDefaultCmd.getThreadLocalData("GenVoucherNumberMap"));
	}
}
