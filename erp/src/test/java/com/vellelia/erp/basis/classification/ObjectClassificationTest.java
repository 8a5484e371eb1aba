/*
 * Exercises ObjectClassificationFormula on CL20N and CL24N document contexts built by
 * MidContextTool. The tests cover listing an object's classifications for one category type,
 * writing comma-joined classification ids into grid rows, saving screen rows onto objects of
 * several forms, and adding a characteristic value row after the focused one. Test data uses OIDs
 * in the 92201xx range, and the cleanup before and after each test removes it all, so no test
 * depends on another's leftovers. Formulas are called by qualified name with the context that
 * holds the screen document.
 */
package com.vellelia.erp.basis.classification;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The object classification screen (CL20N): an object's classifications of the category type chosen on the screen are
 * brought into its grid.
 */
public class ObjectClassificationTest {
	@Before
	@After
	public void cleanUp() throws Throwable {
		// OIDs 9220100 to 9220199 cover the hand-inserted classification rows. SOID 9220150 covers
		// the rows save4CL20N writes under the document object, whose OIDs the save assigns
		// itself.
		TestHost.sql("delete from EGS_Object_Classification where OID between 9220100 and 9220199 or SOID = 9220150");
		TestHost.sql("delete from EGS_Object_Characteristic where SOID = 9220150");
		TestHost.sql("delete from EDMS_DocumentVoucherHead where OID = 9220150");
		TestHost.sql("delete from EMM_Characteristic where OID = 9220160");
		// Rows saved on the material, vendor and equipment are found by their object's SOID, since
		// the save assigns their OIDs.
		TestHost.sql("delete from EGS_Object_Classification where SOID in (9220170, 9220171, 9220172)");
		TestHost.sql("delete from BK_Material where OID = 9220170");
		TestHost.sql("delete from BK_Vendor where OID = 9220171");
		TestHost.sql("delete from EMM_SNNumberHead where OID = 9220172");
	}

	@Test
	public void theClassificationsOfTheChosenCategoryTypeAreShown() throws Throwable {
		// All three rows belong to object 9220100: two to category type 9220110 and one to
		// 9220119.
		String classification = "insert into EGS_Object_Classification (OID, SOID, POID, CategoryTypeID, ClassificationID, Sequence) values (?, 9220100, 9220100, ?, ?, ?)";
		TestHost.sql(classification, 9220101L, 9220110L, 9220111L, 1);
		TestHost.sql(classification, 9220102L, 9220110L, 9220112L, 2);
		TestHost.sql(classification, 9220103L, 9220119L, 9220113L, 1); // another category type
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CL20N");
		RichDocument screen = context.getRichDocument();
		// The head fields pick the category type and object that the formula lists.
		screen.setHeadFieldValue("CategoryTypeID", 9220110L);
		screen.setHeadFieldValue("ObjectID", 9220100L);
		TestHost.call(context, "com.vellelia.erp.basis.classification.ObjectClassificationFormula.showClassificationData4CL20N");
		DataTable grid = screen.getDataTable("EGS_Object_Classification");
		// Two rows come back with first id 9220111 and last id 9220112, so the 9220119 row is left
		// out.
		assertEquals("2: 9220111 9220112", grid.size() + ": " + grid.getLong(0, "ClassificationID") + " " + grid.getLong(grid.size() - 1, "ClassificationID"));
	}

	/** genClassificationIDS writes the ids of the classifications not selected (true) or of all (false) into each row */
	@Test
	public void theClassificationIDsOfTheRowsNotSelectedOrOfAllAreWritten() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CL20N");
		DataTable grid = context.getRichDocument().getDataTable("EGS_Object_Classification");
		// Three rows, with the middle one selected.
		for (int selected : new int[] { 0, 1, 0 }) {
			int row = grid.append();
			// Row indexes 0, 1 and 2 give ids 411, 412 and 413.
			grid.setLong(row, "ClassificationID", 411L + row);
			grid.setInt(row, "SelectField", selected);
		}
		TestHost.call(context, "com.vellelia.erp.basis.classification.ObjectClassificationFormula.genClassificationIDS", true);
		// With true, rows 0 and 2 both get 411,413, the ids of the unselected rows; the selected
		// 412 is left out.
		assertEquals("411,413 411,413", grid.getString(0, "ClassificationIDs") + " " + grid.getString(2, "ClassificationIDs"));
		TestHost.call(context, "com.vellelia.erp.basis.classification.ObjectClassificationFormula.genClassificationIDS", false);
		// With false, all three ids are written, checked here on the selected row.
		assertEquals("411,412,413", grid.getString(1, "ClassificationIDs"));
	}

	/** on the list of a classification's objects (CL24N) too */
	@Test
	public void theClassificationIDsAreWrittenOnTheObjectList() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CL24N");
		DataTable grid = context.getRichDocument().getDataTable("EGS_Object_Classification");
		// A single row without SelectField gets just its own id, 411.
		grid.setLong(grid.append(), "ClassificationID", 411L);
		TestHost.call(context, "com.vellelia.erp.basis.classification.ObjectClassificationFormula.genClassificationIDS", false);
		assertEquals("411", grid.getString(0, "ClassificationIDs"));
	}

	/** save4CL20N writes the screen's classification and characteristic rows on the object through its form (a document, DMS_DocumentVoucher) */
	@Test
	public void theScreensRowsAreSavedOnTheObject() throws Throwable {
		// The object the screen saves onto must exist as a document head with OID 9220150.
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID, DocumentNumber) values (9220150, 9220150, 'TG-DOC')");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CL20N");
		RichDocument screen = context.getRichDocument();
		screen.setHeadFieldValue("CategoryTypeID", 9220110L);
		screen.setHeadFieldValue("ObjectID", 9220150L);
		// ObjectFormKey names the form the rows are saved through, here the document form.
		screen.setHeadFieldValue("ObjectFormKey", "DMS_DocumentVoucher");
		screen.setHeadFieldValue("IsEdit", 1);
		DataTable classification = screen.getDataTable("EGS_Object_Classification");
		// appendDetail adds the row through the document, and the returned index is then used to
		// fill the table.
		int row = screen.appendDetail("EGS_Object_Classification");
		classification.setLong(row, "CategoryTypeID", 9220110L);
		classification.setLong(row, "ClassificationID", 9220111L);
		classification.setString(row, "Notes", "TG colour");
		classification.setInt(row, "CategoryStatus", 1);
		classification.setInt(row, "IsStandardClass", 1);
		DataTable characteristic = screen.getDataTable("EGS_Object_Characteristic");
		row = screen.appendDetail("EGS_Object_Characteristic");
		characteristic.setLong(row, "CategoryTypeID", 9220110L);
		characteristic.setLong(row, "ClassificationID", 9220111L);
		characteristic.setLong(row, "CharacteristicID", 9220112L);
		characteristic.setString(row, "CharacteristicValue", "RED");
		characteristic.setString(row, "ReferenceBill", "DMS_DocumentVoucher");
		// IsAdd 1 is written to the row and read back unchanged from the saved characteristic row.
		characteristic.setInt(row, "IsAdd", 1);
		TestHost.call(context, "com.vellelia.erp.basis.classification.ObjectClassificationFormula.save4CL20N");
		DataTable saved = TestHost.query("select CategoryTypeID, ClassificationID, Notes, CategoryStatus, IsStandardClass from EGS_Object_Classification where SOID = 9220150");
		// Exactly one classification row lands under the document's OID, with the category type,
		// id, notes, status and standard flag from the screen.
		assertEquals("1: 9220110 9220111 TG colour 1 1", saved.size() + ": " + saved.getLong(0, "CategoryTypeID") + " " + saved.getLong(0, "ClassificationID") + " "
				+ saved.getString(0, "Notes") + " " + saved.getInt(0, "CategoryStatus") + " " + saved.getInt(0, "IsStandardClass"));
		saved = TestHost.query("select CategoryTypeID, ClassificationID, CharacteristicID, CharacteristicValue, ReferenceBill, IsAdd from EGS_Object_Characteristic where SOID = 9220150");
		// Exactly one characteristic row lands there as well, with its characteristic, value,
		// reference form and IsAdd.
		assertEquals("1: 9220110 9220111 9220112 RED DMS_DocumentVoucher 1", saved.size() + ": " + saved.getLong(0, "CategoryTypeID") + " " + saved.getLong(0, "ClassificationID")
				+ " " + saved.getLong(0, "CharacteristicID") + " " + saved.getString(0, "CharacteristicValue") + " " + saved.getString(0, "ReferenceBill") + " "
				+ saved.getInt(0, "IsAdd"));
	}

	/** save4CL20N on a material (V_Material), a vendor (V_Vendor) and a piece of equipment (PM_Equipment): the screen's class row is saved on the object */
	@Test
	public void theScreensClassRowIsSavedOnAMaterialAVendorAndAnEquipment() throws Throwable {
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (9220170, 9220170, 'TG-MAT', 'TG material')");
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name) values (9220171, 9220171, 'TG-VEN', 'TG vendor')");
		TestHost.sql("insert into EMM_SNNumberHead (OID, SOID, EquipmentCode) values (9220172, 9220172, 'TG-EQ')");
		// Each pair is a form key and an object OID, and each object gets a fresh CL20N context.
		for (Object[] object : new Object[][] { { "V_Material", 9220170L }, { "V_Vendor", 9220171L }, { "PM_Equipment", 9220172L } }) {
			RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CL20N");
			RichDocument screen = context.getRichDocument();
			screen.setHeadFieldValue("CategoryTypeID", 9220110L);
			screen.setHeadFieldValue("ObjectID", object[1]);
			screen.setHeadFieldValue("ObjectFormKey", object[0]);
			screen.setHeadFieldValue("IsEdit", 1);
			DataTable classification = screen.getDataTable("EGS_Object_Classification");
			int row = screen.appendDetail("EGS_Object_Classification");
			classification.setLong(row, "CategoryTypeID", 9220110L);
			classification.setLong(row, "ClassificationID", 9220111L);
			// Only a class row is given here, with no characteristic row.
			TestHost.call(context, "com.vellelia.erp.basis.classification.ObjectClassificationFormula.save4CL20N");
		}
		// The expected text joins each row's SOID, category type and classification with spaces,
		// and rows with commas, ordered by SOID.
		assertEquals("9220170 9220110 9220111,9220171 9220110 9220111,9220172 9220110 9220111",
				TestHost.rows(TestHost.query("select SOID, CategoryTypeID, ClassificationID from EGS_Object_Classification where SOID in (9220170, 9220171, 9220172) order by SOID"),
						"SOID", "CategoryTypeID", "ClassificationID"));
	}

	/** addCharacteristicValue on the list of a classification's objects (CL24N) puts an empty value row of the characteristic after the focused row, of the same object */
	@Test
	public void aValueRowIsAddedAfterTheFocusedRowOfTheObjectList() throws Throwable {
		// Characteristic 9220160 allows several values, and the formula is asked to add a value
		// row for it.
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name, MultipleValues) values (9220160, 9220160, 'TG-COLOR', '颜色', 1)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CL24N");
		RichDocument screen = context.getRichDocument();
		DataTable characteristic = screen.getDataTable("EGS_Object_Characteristic");
		for (String value : new String[] { "RED", "12" }) {
			int row = screen.appendDetail("EGS_Object_Characteristic");
			// Columns with the "Characteristic_" prefix and _NODB suffix hold the object and its
			// form key on the list row.
			characteristic.setLong(row, "Characteristic_ObjectID_NODB", 9220150L);
			characteristic.setString(row, "Characteristic_ObjectID_NODBItemKey", "DMS_DocumentVoucher");
			characteristic.setLong(row, "CategoryTypeID", 9220110L);
			characteristic.setLong(row, "ClassificationID", 9220111L);
			// Row 0 gets characteristic 9220160 and row 1 gets 9220159, from 9220160 minus the row
			// index.
			characteristic.setLong(row, "CharacteristicID", 9220160L - row);
			characteristic.setString(row, "CharacteristicValue", value);
			characteristic.setInt(row, "Sequence", row + 1);
		}
		// Focus moves to the first row, so the new row is expected at index 1, ahead of the old
		// second row.
		characteristic.setBookmark(characteristic.getBookmark(0));
		// Arguments are the category type, the classification, characteristic 9220160 and the
		// column prefix "Characteristic_".
		TestHost.call(context, "com.vellelia.erp.basis.classification.ObjectClassificationFormula.addCharacteristicValue", 9220110L, 9220111L, 9220160L, "Characteristic_");
		assertEquals(3, characteristic.size());
		// The new row copies the object and form key of the focused row, shows the characteristic
		// (1), carries the passed ids, and reads "_" as its value with IsAdd 1.
		assertEquals("9220150 DMS_DocumentVoucher 1 9220110 9220111 9220160 _ 1", characteristic.getLong(1, "Characteristic_ObjectID_NODB") + " "
				+ characteristic.getString(1, "Characteristic_ObjectID_NODBItemKey") + " " + characteristic.getInt(1, "Characteristic_IsShowCharacteristic_NODB") + " "
				+ characteristic.getLong(1, "CategoryTypeID") + " " + characteristic.getLong(1, "ClassificationID") + " " + characteristic.getLong(1, "CharacteristicID") + " "
				+ characteristic.getString(1, "CharacteristicValue") + " " + characteristic.getInt(1, "IsAdd"));
	}
}
