/*
 * Writes attachment rows straight into the database table named by formTableKey, using
 * parameterized SqlString statements. uploadAttachMentCallBack deletes any stored row with the
 * given OID and inserts a new one, while updateAttachMentName and deleteAttachMent change or
 * remove a row by OID. A non-positive OID means no stored row, so rename and delete do nothing for
 * it. documentTableKey checks each statement's key first, accepting only one that names a data
 * table of the current document, because the key is joined into the SQL text.
 */
package com.vellelia.erp.attachment;

import com.alibaba.fastjson.JSON;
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

	public AttachmentFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	public void uploadAttachMentCallBack(Long oid, Long soid,String formKey,Object attachInfo,Long documentOid,String formTableKey) throws Throwable{
		this.deleteAttachMent(oid, formTableKey);//先判断oid是否等于0，如果等于0(新增)删除就是无效语句，如果不等于0就先删除之前的在新增
		// attachInfo's text must be JSON with Name, Path, UploadTime and UploadOperator;
		// UploadOperator has to be a numeric string, since Long.valueOf throws
		// NumberFormatException otherwise, including when the key is missing.
		JSONObject attachInfoObject=JSON.parseObject(attachInfo.toString());
		String name=attachInfoObject.getString("Name");
		String path=attachInfoObject.getString("Path");
		String uploadTimeString=attachInfoObject.getString("UploadTime");
		Long uploadOperatorID=Long.valueOf(attachInfoObject.getString("UploadOperator"));
		// Without a positive OID, the row at the table's current bookmark supplies one; if that is
		// not positive either, a new auto ID is used.
		if(oid.compareTo(0L)<=0) {
			DataTable dt = this.getDocument().getDataTable(formTableKey);
			int row = dt.getRowIndexByBookmark(this.getDocument().getCurrentBookMark(formTableKey));
			dt.setState(0);
			oid= dt.getLong(row, "OID");
		}
		if(oid.compareTo(0L)<=0) {
			oid = this._context.getAutoID();
		}
		String uploadTimeStringFormat="";//格式化后的日期字符串
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (StringUtils.isNotBlank(uploadTimeString)) {
			// UploadTime is read as epoch milliseconds; formatting to whole seconds and parsing
			// back at the insert drops the milliseconds, so a time 750 ms into a second is stored
			// at the start of that second.
			uploadTimeStringFormat=simpleDateFormat.format(new Date(TypeConvertor.toLong(uploadTimeString)));//String字符串 转日期。  得到格式化时间
		}else {
			uploadTimeStringFormat=simpleDateFormat.format(new Date()); //没有上传时间时使用当前时间
		}
		this.getDocument().getDataTable(formTableKey).setState(0);
		//新增附件记录
		SqlString attachMentInsertSql=new SqlString();
		attachMentInsertSql.append("INSERT INTO "+documentTableKey(formTableKey)+" (\r\n","\tOID,\r\n","\tSOID,\r\n","\tPOID,\r\n","\tParentSOID,\r\n",
				"\tFormKey,\r\n","\tAttachName,\r\n","\tPath,\r\n","\tDocumentOID,\r\n",
				"\tUploadOperatorID,\r\n","\tUploadTime\r\n");
		attachMentInsertSql.append(")\r\n","VALUES\r\n","\t(\r\n");
		attachMentInsertSql.appendPara(oid).append(",\r\n");
		// SOID is the row's own OID when the table holding field AttachName has no parent key,
		// otherwise the passed soid; the lookup uses the form metadata for AttachName, not
		// formTableKey.
		if (ERPStringUtil.isBlankOrNull(IDLookup.getIDLookup(this.getDocument().getMetaForm()).getTableByFieldKey("AttachName").getParentKey())) {
			attachMentInsertSql.appendPara(oid).append(",\r\n");
		}else {
			attachMentInsertSql.appendPara(soid).append(",\r\n");
		}
		// Values must follow the column list order: POID and DocumentOID both receive documentOid,
		// and ParentSOID receives soid.
		attachMentInsertSql.appendPara(documentOid).append(",\r\n");
		attachMentInsertSql.appendPara(soid).append(",\r\n").appendPara(formKey).append(",\r\n").
		appendPara(name).append(",\r\n").appendPara(path).append(",\r\n").appendPara(documentOid).append(",\r\n").appendPara(uploadOperatorID).append(",\r\n").appendPara(simpleDateFormat.parse(uploadTimeStringFormat));
		attachMentInsertSql.append("\r\n").append("\r\n ");
		attachMentInsertSql.append("\t)");
		this.getMidContext().executeUpdate(attachMentInsertSql);
		this.getDocument().addDirtyTableFlag(formTableKey);
	}

	public void updateAttachMentName(Long oid,String name,String formTableKey) throws Throwable{
		if (oid.compareTo(0L)<=0) {
			return;
		}
		SqlString attachMentUpdateSql=new SqlString();
		attachMentUpdateSql.append("update "+documentTableKey(formTableKey)+" set AttachName= ").appendPara(name);
		attachMentUpdateSql.append("  where OID= ").appendPara(oid);
		this.getMidContext().executeUpdate(attachMentUpdateSql);
	}

	public void deleteAttachMent(Long OID, String formTableKey) throws Throwable {
		if (OID.compareTo(0L)<=0) {
			return;
		}
		SqlString attachMentDeleteSql=new SqlString();
		attachMentDeleteSql.append("delete from "+documentTableKey(formTableKey)+" where ");
		attachMentDeleteSql.append(" OID = ").appendPara(OID);
		this.getMidContext().executeUpdate(attachMentDeleteSql);
	}

	/**
	 * Returns the key unchanged; a blank key, or one without a data table in this document, throws
	 * IllegalArgumentException before any SQL runs.
	 */
	private String documentTableKey(String formTableKey) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formTableKey) || this.getDocument().getDataTable(formTableKey) == null) {
			throw new IllegalArgumentException("Unknown table key: " + formTableKey);
		}
		return formTableKey;
	}	

}
