/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Numbers of a named sequence, one run a key, from 1. The last number of each run is kept in the table SYS_Sequence
 * (made when the database lacks it) and taken on a connection of its own, as the OID seed is, so a number once given
 * is not given again, after a rollback or in a later process.
 */
public class SequenceSeed {
	public static synchronized int applyNewID(DefaultContext context, String sequenceName, String sequenceKey)
			throws Throwable {
		IDBManager db = context.newDBManager();
		try {
			db.execUpdate("create table if not exists SYS_Sequence (SequenceName varchar(255) not null,"
					+ " SequenceKey varchar(255) not null, Seed int not null, primary key (SequenceName, SequenceKey))");
			DataTable t = db.execPrepareQuery("select Seed from SYS_Sequence where SequenceName=? and SequenceKey=? for update",
					sequenceName, sequenceKey);
			int next = t.size() == 0 ? 1 : t.getInt(0, 0) + 1;
			db.execPrepareUpdate(t.size() == 0 ? "insert into SYS_Sequence (Seed, SequenceName, SequenceKey) values (?,?,?)"
					: "update SYS_Sequence set Seed=? where SequenceName=? and SequenceKey=?", next, sequenceName, sequenceKey);
			db.commit();
			return next;
		} finally {
			db.close();
		}
	}
}
