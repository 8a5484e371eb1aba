/*
 * Keeps a document's attachment table in step with file uploads by running SQL directly against
 * the table named by tableKey. The upload callback first deletes any row with the given OID, then
 * picks an OID (the caller's, then the current row's, then a new auto ID) and inserts a row built
 * from the upload JSON. Rename and delete act only on positive OIDs.
 */
package com.vellelia.erp.attachment;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class AttachmentFormula extends EntityContextAction {
	
	public AttachmentFormula(RichDocumentContext _context){
		super(_context);
	}
	
	/**
	 * obj must render as JSON with Name, Path, optional UploadTime in epoch milliseconds, and
	 * UploadOperator as a numeric string, since Long.valueOf throws if it is missing or not a
	 * number.
	 */
	public void uploadAttachMentCallBack(Long oid, Long parentSoid, String formKey,Object obj,Long documentLongId,String tableKey) throws Throwable {
		//删除已经存在的附件内容，通过OID判断
		deleteAttachMent(oid,tableKey);
		//重新插入附件，通过返回的object获取附件内容
		JSONObject objectValue = JSONObject.parseObject(obj.toString());
		String name = objectValue.getString("Name");
		String path = objectValue.getString("Path");
		String uploadTimeStr = objectValue.getString("UploadTime");
		Long uploadOperator = Long.valueOf(objectValue.getString("UploadOperator"));
		// A non-positive oid means no saved row was passed, so the OID of the table's current
		// bookmarked row is used instead.
		if(oid.compareTo(0L) <= 0) {
			DataTable dataTable = getDocument().getDataTable(tableKey);
			int currenrRowIndex = dataTable.getRowIndexByBookmark(getDocument().getCurrentBookMark(tableKey));
			dataTable.setState(0);
			oid = dataTable.getLong(currenrRowIndex, "OID");
		}
		//新增行的OID，OID自增
		if(oid.compareTo(0L) <= 0){
			oid = _context.getAutoID();
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String uploadTimeFormatStr = "";
		// Example: "1700000000000" is formatted in local time, and a blank value falls back to
		// now. Reparsing the text at the bind below drops any milliseconds.
		if(StringUtils.isNotBlank(uploadTimeStr)) {
			Long uploadTimeLong = TypeConvertor.toLong(uploadTimeStr);
			uploadTimeFormatStr = simpleDateFormat.format(new Date(uploadTimeLong));
		}else {
			uploadTimeFormatStr = simpleDateFormat.format(new Date());
		}
		//上传文件附件表处于标准状态，无需添加其他行状态
		getDocument().getDataTable(tableKey).setState(0);
		checkTableKey(tableKey);
		SqlString sql = new SqlString();
		sql.append(
				"INSERT INTO "+tableKey+ " (\r\n"
						+ "	OID,\r\n"
						+ "	SOID,\r\n"
						+ "	POID,\r\n"
						+ "	ParentSOID,\r\n"
						+ "	FormKey,\r\n"
						+ "	AttachName,\r\n"
						+ "	Path,\r\n"
						+ "	DocumentOID,\r\n"
						+ "	UploadOperatorID,\r\n"
						+ "	UploadTime\r\n"
		);
		sql.append(")\r\n"
				+ "VALUES\r\n"
				+ "	(\r\n");
		sql.appendPara(oid);
		sql.append(",\r\n");
		//含有表头字段
		if (ERPStringUtil.isBlankOrNull(IDLookup.getIDLookup(getDocument().getMetaForm()).getTableByFieldKey("AttachName").getParentKey())) {
			sql.appendPara(oid);
			sql.append(",\r\n");
		} else {
			sql.appendPara(parentSoid);
			sql.append(",\r\n");
		}
		// Binds follow the column list in order, so POID and DocumentOID both get documentLongId.
		sql.appendPara(documentLongId);
		sql.append(",\r\n");
		sql.appendPara(parentSoid);
		sql.append(",\r\n");
		sql.appendPara(formKey);
		sql.append(",\r\n");
		sql.appendPara(name);
		sql.append(",\r\n");
		sql.appendPara(path);
		sql.append(",\r\n");
		sql.appendPara(documentLongId);
		sql.append(",\r\n");
		sql.appendPara(uploadOperator);
		sql.append(",\r\n");
		sql.appendPara(simpleDateFormat.parse(uploadTimeFormatStr));
		sql.append("\r\n");
		sql.append("\r\n ");
		sql.append("	)");
		getMidContext().executeUpdate(sql);
		//标记附件表为已修改
		getDocument().addDirtyTableFlag(tableKey);
	}
	
	public void updateAttachMentName(Long oid, String name, String tableKey) throws Throwable {
		if(oid.compareTo(0L) <= 0){
			return;
		}
		SqlString sql = new SqlString();
		checkTableKey(tableKey);
		sql.append("update ").append(tableKey).append(" set ").append("AttachName").append("= ").appendPara(name);
		sql.append("  where OID= ").appendPara(oid);
		getMidContext().executeUpdate(sql);
	}

	public void deleteAttachMent(Long oid, String tableKey) throws Throwable{
		if(oid.compareTo(0L) <= 0){
			return;
		}
		SqlString sql = new SqlString();
		checkTableKey(tableKey);
		sql.append("delete from ").append(tableKey).append(" where ");
		sql.append(" OID = ").appendPara(oid);
		getMidContext().executeUpdate(sql);
	}

	/**
	 * The table name is joined into the SQL text rather than bound, so only keys of the document's
	 * own data tables get through. Blank or unknown keys throw IllegalArgumentException.
	 */
	private void checkTableKey(String tableKey) throws Throwable {
		if (StringUtils.isBlank(tableKey) || getDocument().getDataTable(tableKey) == null) {
			throw new IllegalArgumentException("Unknown table key: " + tableKey);
		}
	}
	
	
}
