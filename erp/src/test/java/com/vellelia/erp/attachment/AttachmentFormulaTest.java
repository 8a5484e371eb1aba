/*
 * Checks the attachment formula on a DMS_DocumentVoucher document: an upload callback writes the
 * row whose OID it is given, the name can then be changed, and the row can be deleted. Each step
 * is called by name through the host on document 901971, and the rows are read back from
 * EDMS_Attachment. The @After step removes the head and every attachment of that document, so each
 * run starts without leftovers.
 */
package com.vellelia.erp.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The attachment records of a DMS_DocumentVoucher document (table EDMS_Attachment). */
public class AttachmentFormulaTest {
	/**
	 * The fully qualified class name with a trailing dot; call() adds the method name to it.
	 */
	private static final String F = "com.vellelia.erp.attachment.AttachmentFormula.";

	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from EDMS_DocumentVoucherHead where OID = 901971");
		TestHost.sql("delete from EDMS_Attachment where SOID = 901971");
	}

	private Object call(String function, Object... args) throws Throwable {
		return TestHost.host().call("DMS_DocumentVoucher", 901971L, F + function, args);
	}

	private String attachment() throws Throwable {
		// group_concat over no rows gives SQL NULL, so this returns null once the record is
		// deleted.
		return (String) TestHost.call("DBQueryValue", "select group_concat(concat_ws('|', OID, SOID, POID, AttachName, Path, UploadOperatorID))"
				+ " from EDMS_Attachment where SOID = 901971");
	}

	@Test
	public void anUploadReplacesTheRecordOfItsOIDAndCanBeRenamedAndDeleted() throws Throwable {
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID) values (901971, 901971)");
		TestHost.sql("insert into EDMS_Attachment (OID, SOID, POID, AttachName) values (901972, 901971, 901971, 'old.pdf')");
		long uploadTime = 1709281800000L;
		// Passes the OID 901972 of the existing 'old.pdf' row, so the callback replaces that row
		// rather than adding a second one; the JSON UploadTime is epoch milliseconds as a string.
		call("uploadAttachMentCallBack", 901972L, 901971L, "DMS_DocumentVoucher",
				"{\"Name\":\"合同.pdf\",\"Path\":\"DMS/合同.pdf\",\"UploadTime\":\"" + uploadTime + "\",\"UploadOperator\":\"21\"}", 901971L, "EDMS_Attachment");
		assertEquals("901972|901971|901971|合同.pdf|DMS/合同.pdf|21", attachment());
		// Reading the stored UploadTime back as a date and comparing its milliseconds shows that
		// the value survives the write unchanged.
		assertEquals(uploadTime, TestHost.query("select UploadTime from EDMS_Attachment where OID = 901972").getDateTime(0, "UploadTime").getTime());
		call("updateAttachMentName", 901972L, "合同2.pdf", "EDMS_Attachment");
		// Only AttachName changes; Path and the uploader stay as the upload left them.
		assertEquals("901972|901971|901971|合同2.pdf|DMS/合同.pdf|21", attachment());
		call("deleteAttachMent", 901972L, "EDMS_Attachment");
		assertEquals(null, attachment());
		try {
			// The table argument carries SQL after the table name and is rejected with
			// IllegalArgumentException.
			call("deleteAttachMent", 901972L, "EDMS_Attachment where 1=1 or OID");
			fail("a table that the document has not");
		} catch (IllegalArgumentException e) {
			// only a table of the document is written
		}
	}
}
