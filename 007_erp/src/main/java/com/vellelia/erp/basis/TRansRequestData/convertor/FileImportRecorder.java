/*
 * Records, per project, which initialization data files have already been imported, in a database
 * table that is created on first use. isFileImported loads the whole table once into a cached
 * DataTable and looks up the row for the file's project key and file name. It then reports the
 * file as imported when either its size-and-timestamp signature or its content string matches that
 * row. recordImportedFile replaces that row with a fresh one, saved through a document, but only
 * when the file's import request has no not-found codes. The transaction request file is never
 * reported as imported.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.basis.TRansRequestData.TRansRequestFormula;
import com.vellelia.erp.basis.TRansRequestData.util.TrRequestUtil;
import com.vellelia.erp.billentity.EGS_ImportTRDetail;
import com.vellelia.erp.billentity.EGS_ImportTRFiles;
import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.schemamgr.SchemaProcess;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ByteUtil;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

class FileImportRecorder {

	private static final String tableName = "ERP_InitDataImportedFile";
	private static final String transRequestFileName = "TransRequest.xml";
	/**
	 * Used for the database in isFileImported, and as the source of the environment for the
	 * ERPException thrown by recordImportedFile.
	 */
	RichDocumentContext context;
	// oid soid poid verid dverid projectKey fileName fileIdentity fileContentMD5

	FileImportRecorder(RichDocumentContext context) throws Throwable {
		this.context = context;
	}

	/**
	 * Loaded by the first non-debug isFileImported call and never reloaded, so rows written later
	 * by recordImportedFile are not seen by this instance.
	 */
	DataTable importedFiles;

	public boolean isFileImported(InitializeFile file) throws Throwable {
		// In debug mode every file counts as not imported and the table is never read or created.
		if (TRansRequestFormula.ISDEBUG) {
			return false;
		}
		if (importedFiles == null) {
			IDBManager dbManager = context.getDBManager();
			try {
				importedFiles = dbManager
						.execQuery("select projectKey, FileName, FileIdentity, FileContentMD5 from " + tableName);
			} catch (SQLException e) {// table doesn't exist
				createImportedFileTable(dbManager);
				importedFiles = dbManager
						.execQuery("select projectKey, FileName, FileIdentity, FileContentMD5 from " + tableName);
			}

		}

		String fileName = file.getFileName();
		// TransRequest.xml, in any letter case, always reads as not imported, but this check runs
		// only after the table has been loaded.
		if (fileName.equalsIgnoreCase(transRequestFileName)) {
			return false;
		}
		String projectKey = file.projectKey;
		// Only the first row matching both project key and file name is examined.
		ArrayList bks = importedFiles.filter(
				"projectKey==" + '\'' + projectKey + '\'' + " && FileName==" + '\'' + fileName + '\'' + "");
		if (bks != null && bks.size() > 0) {
			importedFiles.setBookmark((Integer) bks.get(0));
			String fileIdentity = (String) importedFiles.getObject("FileIdentity");
			// A file of 2048 bytes last modified at 1234 ms has the signature "2048_1234", so any
			// copy that keeps the length and timestamp matches here without its content being
			// read.
			if (fileSignature(file.file).equals(fileIdentity)) {
				return true;
			}
			// Fallback when the signature differs, for example after the file is touched: the
			// content string is compared instead, so unchanged content still counts as imported.
			String fileContentMD5 =  (String) importedFiles.getObject("FileContentMD5");
			if(fileContentMD5.equals(ByteUtil.security2HexString(FileUtils.readFileToString(file.file, "utf-8")))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Describes the table's nine columns and asks SchemaProcess.tableRebuild to build it; OID is
	 * the primary key and the four text columns hold up to 100 characters.
	 */
	private void createImportedFileTable(IDBManager dbManager) throws Throwable {
		MetaSchemaTable Metatable = new MetaSchemaTable();
		Metatable.setKey(tableName);
		MetaSchemaColumnCollection columnCollection = new MetaSchemaColumnCollection();
		Metatable.setColumnCollection(columnCollection);
		// Long
		{
			MetaSchemaColumn cm = new MetaSchemaColumn();
			cm.setKey("OID");
			cm.setDataType(1010);
			cm.setPK(true);
			columnCollection.add(cm);
		}
		{
			MetaSchemaColumn cm = new MetaSchemaColumn();
			cm.setKey("SOID");
			cm.setDataType(1010);
			columnCollection.add(cm);
		}
		{
			MetaSchemaColumn cm = new MetaSchemaColumn();
			cm.setKey("POID");
			cm.setDataType(1010);
			columnCollection.add(cm);
		}
		{
			MetaSchemaColumn cm = new MetaSchemaColumn();
			cm.setKey("VERID");
			cm.setDataType(1001);
			columnCollection.add(cm);
		}
		{
			MetaSchemaColumn cm = new MetaSchemaColumn();
			cm.setKey("DVERID");
			cm.setDataType(1001);
			columnCollection.add(cm);
		}
		{
			MetaSchemaColumn cm = new MetaSchemaColumn();
			cm.setKey("ProjectKey");
			cm.setDataType(1002);
			cm.setLength(100);
			columnCollection.add(cm);
		}
		{
			MetaSchemaColumn cm = new MetaSchemaColumn();
			cm.setKey("FileName");
			cm.setDataType(1002);
			cm.setLength(100);
			columnCollection.add(cm);
		}
		{
			MetaSchemaColumn cm = new MetaSchemaColumn();
			cm.setKey("FileIdentity");
			cm.setDataType(1002);
			cm.setLength(100);
			columnCollection.add(cm);
		}
		{
			MetaSchemaColumn cm = new MetaSchemaColumn();
			cm.setKey("FileContentMD5");
			cm.setDataType(1002);
			cm.setLength(100);
			columnCollection.add(cm);
		}
		SchemaProcess schemaProcess = new SchemaProcess();
		schemaProcess.tableRebuild(dbManager, Metatable);
		
	}

	/**
	 * When overwrite is true nothing is written, so the file stays unrecorded and will be offered
	 * for import again.
	 */
	public void recordImportedFile(RichDocumentContext context, InitializeFile file, boolean overwrite) throws Throwable {
		if (overwrite) {
			return;
		}
		// Works on a new context built from the caller's, because the form key is set on it below.
		context = new RichDocumentContext(context);
		String fileIdentity = fileSignature(file.file);
		String projectKey = file.projectKey;
		String fileName = file.getFileName();
		String fileContentMD5 = ByteUtil.security2HexString(FileUtils.readFileToString(file.file, "utf-8"));

		IDBManager dbManager = context.getDBManager();
		try {
			// The where clause returns no rows; the query only tests whether the table exists.
			dbManager.execQuery("select * from " + tableName + " where 1=2");
		} catch (SQLException e) {// table doesn't exist
			createImportedFileTable(dbManager);
		}

		// The old row is deleted before the not-found check below, so a file whose codes are not
		// all found loses its earlier record and gets no new one.
		PrepareSQL delsql = new PrepareSQL();
		delsql.setSQL("delete from " + tableName + " where projectKey=? and FileName=?");
		delsql.addValue(projectKey);
		delsql.addValue(fileName);
		dbManager.execPrepareUpdate(delsql.getSQL(), delsql.getPrepareValues());
		String formKey = "InitDataImportedFile";
		context.setFormKey(formKey);
		RichDocument document = context.newDocument(formKey, null);
		document.setNew();
		DataTable dt = TrRequestUtil.getDataTable(document, tableName);

		// The same new OID becomes the document OID and both OID and SOID of the single row.
		Long OID = context.applyNewOID();
		document.setOID(OID);
		int row = 0;
		dt.setObject(row, "OID", OID);
		dt.setObject(row, "SOID", OID);
		dt.setObject(row, "projectKey", projectKey);
		dt.setObject(row, "FileName", fileName);
		dt.setObject(row, "FileIdentity", fileIdentity);
		dt.setObject(row, "FileContentMD5", fileContentMD5);
		try {
			ImportTRansRequest request = file.getImportRequest();
			List itemNotFounds = request.egs_importTRDataItemNotFounds("NotFindTRCode", file.projectKey);
			// record the file only when every referenced code was found
			if (itemNotFounds == null || itemNotFounds.size() == 0) {
				// Takes the first detail; if there is none, get(0) throws and the error is
				// rethrown below as an ERPException.
				EGS_ImportTRDetail detail = request.egs_importTRDetails("TRRequestCode", file.projectKey).get(0);
				// Adds a file entry under the detail to the in-memory request; only the document
				// is saved here.
				EGS_ImportTRFiles importTRFiles = request.newEGS_ImportTRFiles();
				importTRFiles.setPOID(detail.getOID());
				importTRFiles.setImportTRCode(file.projectKey);
				importTRFiles.setImportFileName(file.getFileName());
				SaveData saveData = new SaveData(tableName, null, document);
				saveData.save(context);
			}
		} catch (Exception e) {
			// Every Exception becomes an ERPException carrying only its message, built with the
			// field context rather than the local copy.
			throw new ERPException(this.context.getEnv(), e.getMessage());
		}
	}

	private String fileSignature(File file) {
		return file.length() + "_" + file.lastModified();
	}

}
