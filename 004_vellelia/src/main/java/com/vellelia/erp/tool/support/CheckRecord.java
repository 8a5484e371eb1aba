/*
 * Stores a row in EGS_ToolsRecord each time a support tool is run, and deletes such rows.
 * genRecordBill first asks genCheck whether a one-time tool may be recorded again, then inserts
 * the row through the static DBUpdate. delRecord deletes through the context's own prepared update
 * instead. midSubString and getDBName are separate helpers that cut the database name out of the
 * connection settings.
 */
package com.vellelia.erp.tool.support;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Timestamp;
import java.util.Calendar;

public class CheckRecord extends EntityContextAction {

	public CheckRecord(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * The eight placeholders take, in order: OID, SOID, creator, create time, tool key, caption,
	 * one-time flag (1 or 0) and tool type. This order matches the array built in genRecordBill.
	 */
	static final String sql_Add = "insert into EGS_ToolsRecord (OID,SOID,Creator,CreateTime,ToolKey,ToolCaption,isOneTool,ToolType) VALUES (?,?,?,?,?,?,?,?) ";

	/**
	 * 功能解释：生成记录单
	 *
	 * @param key         工具代码
	 * @param caption     工具标题
	 * @param toolType 工具类型
	 * @param isOneTool 是否是 一次性工具
	 * @throws Throwable
	 */
	public void genRecordBill(String key, String caption, String toolType, boolean isOneTool) throws Throwable {
		if (StringUtil.isBlankOrNull(key)) {
			MessageFacade.throwException("SU_TOOLSRECORD002");
		}
		// One new OID fills both the OID and the SOID column, so the two are equal in every record
		// row.
		Long oid = getMidContext().getDefaultContext().applyNewOID();
		Long creator = _context.getUserID();
		Timestamp createTime = new Timestamp(Calendar.getInstance().getTimeInMillis());
		int oneTool = isOneTool ? 1 : 0;
		// The check runs before the insert, so a repeated one-time tool is reported as
		// SU_TOOLSRECORD003 with its caption before any insert is attempted.
		boolean check = genCheck(oneTool,key,toolType);
		if(!check){
			MessageFacade.throwException("SU_TOOLSRECORD003",caption);
		}
		Object[] obj = new Object[]{oid, oid, creator, createTime, key, caption,oneTool,toolType};

		DBUpdate(this.getMidContext().getDefaultContext(), sql_Add, obj);
	}

	/**
	 * 功能解释：删除工具记录单
	 *
	 * @param dtlOID   记录单oid
	 * @param isOneTool 是否是 一次性工具
	 * @throws Throwable
	 */
	public void delRecord(Long dtlOID,int isOneTool) throws Throwable {
		// dtlOID is unboxed for this comparison, so it must not be null. A value of 0 gets the
		// same message as a blank key in genRecordBill.
		if(dtlOID == 0){
			MessageFacade.throwException("SU_TOOLSRECORD002");
		}
		if(isOneTool > 0){
			MessageFacade.throwException("SU_TOOLSRECORD004");
		}
		SqlString sql = new SqlString().append(" delete from EGS_ToolsRecord where OID = ").appendPara(dtlOID);
		_context.executePrepareUpdate(sql.getSql(), sql.getParameters());
	}

	/**
	 * 功能解释：检查一次性工具是否已有记录单，没有记录时返回true
	 * @param isOneTool 是否是 一次性工具
	 * @param key 工具代码
	 * @param toolType 工具类型
	 * @throws Throwable
	 */
	public boolean genCheck(int isOneTool ,String key, String toolType) throws Throwable{
		// A lookup happens only for a one-time tool whose type is not Check (compared ignoring
		// case). toolType must therefore be non-null whenever isOneTool is nonzero.
		if(isOneTool == 0 || toolType.equalsIgnoreCase("Check")){
			return true;
		}
		SqlString sql = new SqlString().append(" select OID from EGS_ToolsRecord where ToolKey = ").appendPara(key).append(" and toolType = ").appendPara(toolType);
		DataTable rst = _context.getResultSet(sql);
		if(rst.size() == 0){
			return true;
		}
		return false;
	}

	/**
	 * 功能工具 截取辅助方法
	 *
	 * @param str      要截取的字符串
	 * @param strStart 开始截取的位置字符串
	 * @param strEnd   结束截取的位置字符串
	 * @return 任何情况下保证返回不是null
	 */
	public String midSubString(String str, String strStart, String strEnd) throws Throwable {

		/* 找出指定的2个字符在 该字符串里面的 位置 */
		int starIndex = str.indexOf(strStart);
		if (starIndex < 0) {
			MessageFacade.throwException("SU_TOOLSRECORD005", str, strStart);
		}

		// The end marker is searched from where the start marker begins, not after it. Example:
		// str "a=1;b=2;" with strStart "b=" and strEnd ";" gives start 4 and end 7, so the cut is
		// "b=2". Dropping the two marker characters returns "2".
		int endIndex = str.indexOf(strEnd, starIndex);
		if (endIndex < 0) {
			MessageFacade.throwException("SU_TOOLSRECORD005", str, strEnd);
		}

		/* 开始截取 */
		String result = str.substring(starIndex, endIndex).substring(strStart.length());

		return result;
	}


	public String getDBName() throws Throwable {

		DBDSNItem dbDSNItem = ((DBDSNItem) _context.getVE().getDSN());
		String dbName = null;
		if (DBManagerUtil.isOracleLikeDatabase(dbDSNItem.getDBType())) {
			dbName = dbDSNItem.getUser();
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbDSNItem.getDBType())) {
			// The databaseName value must be followed by ";". Without it, midSubString reports
			// SU_TOOLSRECORD005.
			dbName = midSubString(dbDSNItem.getURL(), "databaseName=", ";");
		} else {
			dbName = midSubString(dbDSNItem.getURL(), "/", "?").split("/")[2];
		}

		return dbName;
	}

	/**
	 * Runs one statement on a DB manager created just for it. Null arguments mean a plain update,
	 * otherwise a prepared one. On success it commits; on any failure it rolls back and rethrows
	 * the original error. The manager is closed in every case.
	 */
	public static void DBUpdate(DefaultContext context,String sql, Object[] arguments) throws Throwable {
		IDBManager dbManager = null;
		try {
			dbManager = context.newDBManager();
			if (arguments == null) {
				dbManager.execUpdate(sql);
			} else {
				dbManager.execPrepareUpdate(sql, arguments);
			}
			dbManager.commit();
		} catch (Throwable e) {
			if (dbManager != null) {
				dbManager.rollback();
			}
			throw e;
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}

}
