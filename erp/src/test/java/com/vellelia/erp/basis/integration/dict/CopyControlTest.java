package com.vellelia.erp.basis.integration.dict;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The voucher head's fields that copy control offers (CopyControl.getVchField "1", "key,key_caption" pairs): neither
 * system columns nor the reversal links and copy marks.
 */
public class CopyControlTest {

	@Test
	public void theHeadFieldsLeaveOutSystemReversalAndCopyFields() throws Throwable {
		String fields = (String) TestHost.call("com.vellelia.erp.basis.integration.dict.CopyControl.getVchField", "1");
		List<String> keys = Arrays.asList(fields.replaceAll(",[^;]*", "").split(";"));
		assertTrue(fields, keys.contains("HeaderText"));
		for (String key : new String[] { "OID", "SOID", "ClientID", "DocumentNumber", "IsReversed", "ReversalDocumentSOID", "CopiedVoucherSOID" }) {
			assertFalse(key, keys.contains(key));
		}
	}
}
