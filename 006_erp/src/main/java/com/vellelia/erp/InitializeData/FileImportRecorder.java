/*
 * Decides whether an initialization file needs importing by checking the ERP_InitDataImportedFile
 * table, and records an import there. isImported loads the whole table once per instance, creating
 * the table if the first query throws SQLException. It then looks up the row for the file's
 * project key and file name. The file counts as imported when its size-and-timestamp identity
 * matches or, failing that, when its text digest matches. recordImport replaces that row in a
 * separate context and commits.
 */
package com.vellelia.erp.InitializeData;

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
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

//记录哪些文件已经被导入过了。在数据库记录
class FileImportRecorder {
	private static final String IMPORTED_FILE_TABLE = "ERP_InitDataImportedFile";

	DefaultContext context;

	/**
	 * Snapshot taken by the first isImported call and not reloaded afterwards, including after
	 * recordImport.
	 */
	DataTable importedFiles;

	FileImportRecorder(DefaultContext context) {
		this.context = context;
	}

	public boolean isImported(InitializeFile file) throws Throwable {
		// 先看一下是否已经导入过
		if (importedFiles == null) {
			final IDBManager manager = context.getDBManager();
			try {
				importedFiles = manager.execQuery("select projectKey, FileName, FileIdentity, FileContentMD5 from " + IMPORTED_FILE_TABLE);// 查询数据表是否存在
			} catch (SQLException e) {
				// Any SQLException here is read as a missing table: the table is built and queried
				// again, and a second failure propagates.
				createImportedFileTable(manager);
				importedFiles = manager.execQuery("select projectKey, FileName, FileIdentity, FileContentMD5 from " + IMPORTED_FILE_TABLE);
			}
		}

		// 先通过 ProjectKey，FileName查，如果有代表这个文件存在过
		final String fileName = file.getFileName();
		final String projectKey = file.projectKey;
		// 以项目和文件名筛选导入记录
		ArrayList<Integer> importedBookmarks = importedFiles.filter("projectKey=='" + projectKey + "' && FileName=='" + fileName + "'");

		if (importedBookmarks == null || importedBookmarks.isEmpty()) {
			// 未导入过
			return false;
		}
		// Only the first matching row is compared when several share the project key and file
		// name.
		importedFiles.setBookmark(importedBookmarks.get(0));
		// FileIdentity与表中存的值相同，那么直接返回已经有这个文件已经导入过
		// 如果FileIdentity不同，可能是文件拷贝到别的地方，但是仍然判断FileContentMD5是否一致
		// 如果FileContentMD5还是一样，说明导入的数据没变，也不用导入了
		String fileIdentity = (String) importedFiles.getObject("FileIdentity");
		if (buildFileIdentity(file.file).equals(fileIdentity)) {
			return true;
		}

		// FileIdentity没有对上，很可能是文件拷贝到别的地方，
		// 但是文件没有改过。继续检查MD5
		String fileContentMD5 = (String) importedFiles.getObject("FileContentMD5");
		// The digest is computed the same way recordImport computes it: the file is read as UTF-8
		// text and passed to ByteUtil.security2HexString. The result is compared by exact string
		// equality.
		String fileString = FileUtils.readFileToString(file.file, "utf-8");
		String fileMD5 = ByteUtil.security2HexString(fileString);
		return fileContentMD5.equals(fileMD5);
	}

	/**
	 * Declares the OID, SOID, POID, VERID and DVERID columns plus four string columns of length
	 * 100, then passes the definition to SchemaProcess.tableRebuild.
	 */
	private void createImportedFileTable(final IDBManager manager) throws Throwable {
		MetaSchemaTable table = new MetaSchemaTable();
		table.setKey(IMPORTED_FILE_TABLE);
		MetaSchemaColumnCollection columns = new MetaSchemaColumnCollection();
		table.setColumnCollection(columns);

		// 数据类型: 1010 长整型, 1001 整型, 1002 字符串
		MetaSchemaColumn column = new MetaSchemaColumn();
		column.setKey("OID");
		column.setDataType(1010);
		column.setPK(true);
		columns.add(column);

		column = new MetaSchemaColumn();
		column.setKey("SOID");
		column.setDataType(1010);
		columns.add(column);

		column = new MetaSchemaColumn();
		column.setKey("POID");
		column.setDataType(1010);
		columns.add(column);

		column = new MetaSchemaColumn();
		column.setKey("VERID");
		column.setDataType(1001);
		columns.add(column);

		column = new MetaSchemaColumn();
		column.setKey("DVERID");
		column.setDataType(1001);
		columns.add(column);

		column = new MetaSchemaColumn();
		column.setKey("ProjectKey");
		column.setDataType(1002);
		column.setLength(100);
		columns.add(column);

		column = new MetaSchemaColumn();
		column.setKey("FileName");
		column.setDataType(1002);
		column.setLength(100);
		columns.add(column);

		column = new MetaSchemaColumn();
		column.setKey("FileIdentity");
		column.setDataType(1002);
		column.setLength(100);
		columns.add(column);

		column = new MetaSchemaColumn();
		column.setKey("FileContentMD5");
		column.setDataType(1002);
		column.setLength(100);
		columns.add(column);
		// 创建
		SchemaProcess schemaProcess = new SchemaProcess();
		schemaProcess.tableRebuild(manager, table);
	}

	public void recordImport(InitializeFile file) throws Throwable {
		// A new context on the same VE, so the commit, rollback and close below act on it rather
		// than on the caller's context. The OID is still applied for from the caller's context.
		final DefaultContext context = new DefaultContext(this.context.getVE());

		final String fileIdentity = buildFileIdentity(file.file);
		final String projectKey = file.projectKey;
		final String fileName = file.getFileName();
		final String fileString = FileUtils.readFileToString(file.file, "utf-8");
		final String fileMD5 = ByteUtil.security2HexString(fileString);

		// 先删除同一项目和文件名的旧记录
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL("delete from " + IMPORTED_FILE_TABLE + " where projectKey=? and FileName=?");
		ps.addValue(projectKey);
		ps.addValue(fileName);
		// Deleting first means a re-import replaces the earlier row for this project key and file
		// name instead of adding a second.
		context.getDBManager().execPrepareUpdate(ps.getSQL(), ps.getPrepareValues());

		// 插入新的导入记录
		final Document doc = DocumentUtil.newDocument("InitDataImportedFile", InitializeData.metaFactory);
		doc.setNew();
		String tn = IMPORTED_FILE_TABLE;
		DataTable dt = doc.get(tn);
		Long oid = this.context.applyNewOID();
		// The same new OID serves as the document OID and as the row's OID and SOID.
		doc.setOID(oid);
		dt.setObject(0, "OID", oid);
		dt.setObject(0, "SOID", oid);
		dt.setObject(0, "projectKey", projectKey);
		dt.setObject(0, "FileName", fileName);
		dt.setObject(0, "FileIdentity", fileIdentity);
		dt.setObject(0, "FileContentMD5", fileMD5);

		try {
			SaveData sd = new SaveData(tn, null, doc);
			sd.save(context);
			context.commit();
		} catch (Exception e) {
			// On failure, this context's work, including the delete above, is rolled back before
			// rethrowing, and the context is closed either way.
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	/**
	 * Size in bytes and last-modified milliseconds joined by an underscore. For example, a
	 * 2048-byte file modified at 12345 ms gives 2048_12345.
	 */
	private String buildFileIdentity(File file) {
		return file.length() + "_" + file.lastModified();
	}
}
