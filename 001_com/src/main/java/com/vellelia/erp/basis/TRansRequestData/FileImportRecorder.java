/*
 * Records which initialisation files have been imported, in the ERP_InitDataImportedFile table.
 * isImported loads that table once per instance, creating it when the query fails. A file then
 * counts as imported when a row with the same project key and file name holds either its
 * size-and-timestamp identity or its content hash. TransRequest.xml never counts as imported.
 * recordImported deletes the old row for the project and file, then saves a new one through a
 * document of form InitDataImportedFile under a cloned context.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.billentity.EGS_ImportTRFiles;
import com.vellelia.yes.mid.schemamgr.SchemaProcess;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ByteUtil;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

class FileImportRecorder {
	private static final String importedFileTableKey = "ERP_InitDataImportedFile";
	private static final String transRequestFileName = "TransRequest.xml";

	DefaultContext context;

	/**
	 * Loaded on the first isImported call and never reloaded, so rows written by recordImported
	 * are not seen through this cache.
	 */
	DataTable importedFiles;

	FileImportRecorder(DefaultContext context) throws Throwable {
		this.context = context;
	}

	public boolean isImported(InitializeFile initializeFile) throws Throwable {
		if (this.importedFiles == null) {
			IDBManager dbManager = this.context.getDBManager();
			try {
				// An SQLException is taken to mean the table is missing: the table is built and
				// the query is run again.
				this.importedFiles = dbManager.execQuery("select projectKey, FileName, FileIdentity, FileContentMD5 from " + importedFileTableKey);
			} catch (SQLException sqle) {
				this.createImportedFileTable(dbManager);
				this.importedFiles = dbManager.execQuery("select projectKey, FileName, FileIdentity, FileContentMD5 from " + importedFileTableKey);
			}
		}

		String fileName = initializeFile.getFileName();
		// The case-insensitive name check comes after the table load, so even this early false
		// still triggers the load.
		if (fileName.equalsIgnoreCase(FileImportRecorder.transRequestFileName)) {
			return false;
		}

		String projectKey = initializeFile.projectKey;
		// Only the first matching row is compared.
		ArrayList<Integer> rowList = this.importedFiles.filter("projectKey=='" + projectKey + "' && FileName=='" + fileName + "'");
		if (rowList != null && rowList.size() > 0) {
			this.importedFiles.setBookmark(rowList.get(0));
			String identity = (String) this.importedFiles.getObject("FileIdentity");

			// The identity check needs no file read. Example: a 2048-byte file last modified at
			// 123456 has the identity "2048_123456".
			String fileIdentity = fileIdentity(initializeFile.file);
			if (fileIdentity.equals(identity)) {
				return true;
			}

			String md5 = (String) this.importedFiles.getObject("FileContentMD5");
			// The content is read as UTF-8 and hashed, so a file with a new timestamp but
			// unchanged content still matches.
			String fileContentMD5 = ByteUtil.security2HexString(FileUtils.readFileToString(initializeFile.file, "utf-8"));
			if (md5.equals(fileContentMD5)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Builds a schema with OID as primary key, the SOID/POID/VERID/DVERID columns and four
	 * 100-length text columns, then hands it to SchemaProcess.tableRebuild.
	 */
	private void createImportedFileTable(IDBManager dbManager) throws Throwable {
		MetaSchemaTable metaSchemaTable = new MetaSchemaTable();
		metaSchemaTable.setKey(importedFileTableKey);

		MetaSchemaColumnCollection columns = new MetaSchemaColumnCollection();
		metaSchemaTable.setColumnCollection(columns);

		// 数据类型: 1010 长整型, 1001 整型, 1002 字符串
		MetaSchemaColumn metaSchemaColumnOID = new MetaSchemaColumn();
		metaSchemaColumnOID.setKey("OID");
		metaSchemaColumnOID.setDataType(1010);
		metaSchemaColumnOID.setPK(true);
		columns.add(metaSchemaColumnOID);

		MetaSchemaColumn metaSchemaColumnSOID = new MetaSchemaColumn();
		metaSchemaColumnSOID.setKey("SOID");
		metaSchemaColumnSOID.setDataType(1010);
		columns.add(metaSchemaColumnSOID);

		MetaSchemaColumn metaSchemaColumnPOID = new MetaSchemaColumn();
		metaSchemaColumnPOID.setKey("POID");
		metaSchemaColumnPOID.setDataType(1010);
		columns.add(metaSchemaColumnPOID);

		MetaSchemaColumn metaSchemaColumnVERID = new MetaSchemaColumn();
		metaSchemaColumnVERID.setKey("VERID");
		metaSchemaColumnVERID.setDataType(1001);
		columns.add(metaSchemaColumnVERID);

		MetaSchemaColumn metaSchemaColumnDVERID = new MetaSchemaColumn();
		metaSchemaColumnDVERID.setKey("DVERID");
		metaSchemaColumnDVERID.setDataType(1001);
		columns.add(metaSchemaColumnDVERID);

		MetaSchemaColumn metaSchemaColumnProjectKey = new MetaSchemaColumn();
		metaSchemaColumnProjectKey.setKey("ProjectKey");
		metaSchemaColumnProjectKey.setDataType(1002);
		metaSchemaColumnProjectKey.setLength(100);
		columns.add(metaSchemaColumnProjectKey);

		MetaSchemaColumn metaSchemaColumnFileName = new MetaSchemaColumn();
		metaSchemaColumnFileName.setKey("FileName");
		metaSchemaColumnFileName.setDataType(1002);
		metaSchemaColumnFileName.setLength(100);
		columns.add(metaSchemaColumnFileName);

		MetaSchemaColumn metaSchemaColumnFileIdentity = new MetaSchemaColumn();
		metaSchemaColumnFileIdentity.setKey("FileIdentity");
		metaSchemaColumnFileIdentity.setDataType(1002);
		metaSchemaColumnFileIdentity.setLength(100);
		columns.add(metaSchemaColumnFileIdentity);

		MetaSchemaColumn metaSchemaColumnFileContentMD5 = new MetaSchemaColumn();
		metaSchemaColumnFileContentMD5.setKey("FileContentMD5");
		metaSchemaColumnFileContentMD5.setDataType(1002);
		metaSchemaColumnFileContentMD5.setLength(100);
		columns.add(metaSchemaColumnFileContentMD5);

		SchemaProcess schemaProcess = new SchemaProcess();
		schemaProcess.tableRebuild(dbManager, metaSchemaTable);
	}

	public void recordImported(InitializeFile initializeFile, boolean success) throws Throwable {
		// The clone takes the form key change below, leaving this.context as it was.
		DefaultContext cloneContext = new DefaultContext(this.context);
		String fileIdentity = fileIdentity(initializeFile.file);
		String projectKey = initializeFile.projectKey;
		String fileName = initializeFile.getFileName();
		String fileContent = FileUtils.readFileToString(initializeFile.file, "utf-8");
		String fileContentMD5 = ByteUtil.security2HexString(fileContent);
		//先删除原来的记录
		PrepareSQL ps = new PrepareSQL();
        // Deleting first keeps one row per project key and file name.
        ps.setSQL("delete from ERP_InitDataImportedFile where projectKey=? and FileName=?" );
        ps.addValue(projectKey);
        ps.addValue(fileName);
		cloneContext.getDBManager().execPrepareUpdate(ps.getSQL(), ps.getPrepareValues());

		IDBManager dbManager = context.getDBManager();
		try {
			// "where 1=2" returns no rows, so this query only tests whether the table exists.
			dbManager.execQuery("select * from " + FileImportRecorder.importedFileTableKey + " where 1=2");
		} catch (SQLException sqle) {
			this.createImportedFileTable(dbManager);
		}
		String formKey = "InitDataImportedFile";
		cloneContext.setFormKey(formKey);
		com.vellelia.yigo.struct.document.Document doc = DocumentUtil.newDocument(formKey);

		doc.setNew();

		String tableKey = "ERP_InitDataImportedFile";
		DataTable dt = doc.get(tableKey);
		// The new OID serves as both OID and SOID of the single row.
		Long oid = context.applyNewOID();
		doc.setOID(oid);
		dt.setObject(0, "OID", oid);
		dt.setObject(0, "SOID", oid);
		dt.setObject(0, "projectKey", projectKey);
		dt.setObject(0, "FileName", fileName);
		dt.setObject(0, "FileIdentity", fileIdentity);
		dt.setObject(0, "FileContentMD5", fileContentMD5);

		try {
			// Fills a new EGS_ImportTRFiles row of the file's import entity with the project key
			// and file name.
			EGS_ImportTRFiles egs_ImportTRFiles = initializeFile.getImportTREntity().newEGS_ImportTRFiles();
			egs_ImportTRFiles.setImportTRCode(initializeFile.projectKey);
			egs_ImportTRFiles.setImportFileName(initializeFile.getFileName());
			new SaveData(tableKey, null, doc).save(cloneContext);
		} catch (Exception ex) {
			// Any save failure is printed and rethrown as a RuntimeException carrying only the
			// message text.
			ex.printStackTrace();
			throw new RuntimeException(ex.toString());
		}

	}

	/**
	 * Length in bytes joined by "_" to the last-modified time, as compared against FileIdentity.
	 */
	private String fileIdentity(File file) {
		return file.length() + "_" + file.lastModified();
	}
}
