/*
 * Connects to a database at localhost:5236 through InitContextUtil and drops every constraint
 * owned by the given user, except constraints whose names start with CONS in any case. Names come
 * from dba_constraints filtered by owner. Each drop is built by string concatenation, using the
 * user name as the schema qualifier.
 */
package com.vellelia.yes.test;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.apache.commons.lang3.StringUtils;

public class DropDMConstaint {

	public static void main(String[] args) throws Throwable {
		dropDMConstaint("ERPBASE", "<password>");
	}

	private static void dropDMConstaint(String userName, String password) throws Throwable {
		DefaultContext context = InitContextUtil.initDefaultContext("DM", 8, "localhost:5236", "DM", userName,
				password);
		IDBManager dbm = context.getDBManager();

		DataTable dt = dbm.execPrepareQuery(
				"select Constraint_Name, Table_Name from dba_constraints where owner=?",
				userName);
		int size = dt.size();	
		for(int i=0; i<size; i++) {
			String contraintName = dt.getString(i, 0);
			// 系统自动生成的约束名以CONS开头，不删除
			if (!StringUtils.startsWithIgnoreCase(contraintName, "CONS")) {
				String tableName = dt.getString(i,1);

				dbm.execPrepareUpdate(new StringBuilder("alter table ").append(userName).append(".").append(tableName)
						.append(" drop constraint ").append(contraintName).toString());
			}
		}
		
		// Commit and close run only after the whole loop; an exception in any drop skips both.
		context.commit();
		context.close();
	}

}
