/*
 * Runs table maintenance statements through the database manager of the RichDocumentContext given
 * to EntityContextAction: it removes plan-flow items whose CODE has no matching cash item, and it
 * replaces a target table by renaming a source table onto it.
 */
package com.vellelia.erp.dataup.db;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;

public class DBUpdate extends EntityContextAction {
    HashMap<String, String> upSQLs = new HashMap();
    HashMap<String, String> notes_4 = new HashMap();
    HashMap<String, HashMap<String,String>> notes_5 = new HashMap();
    HashMap<String, String> hasUpTable_4 = new HashMap();

  public  DBUpdate( RichDocumentContext context ) {
    super(context );
  }
  
  public void updatePlanFlowItem()
			throws Throwable {
	  String sql = "Delete FROM  ETCM_PlanFlowItem WHERE CODE NOT IN (SELECT CODE FROM   EFI_CashItem )";
	  this._context.getDBManager().execUpdate(sql);
  }
   /**
    * The target is dropped first so the rename cannot collide with it; the pair is then recorded
    * in hasUpTable_4, keyed by source.
    */
   private void reNameTableKey(String srcTableKey, String tagTableKey)throws Throwable{
	    //目标表存在就先删除，再把源表改名为目标表
		String sql = new StringBuilder().append("DROP TABLE IF EXISTS ").append(tagTableKey).toString();
		this._context.getDBManager().execUpdate( sql);
		sql =  new StringBuilder().append("ALTER TABLE ").append(srcTableKey).append(" RENAME TO ").append(tagTableKey).toString();
		this._context.getDBManager().execUpdate( sql);
		this.hasUpTable_4.put(srcTableKey, tagTableKey);
	}
}
