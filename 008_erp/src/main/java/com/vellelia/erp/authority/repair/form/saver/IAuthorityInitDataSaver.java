/*
 * Contract for persisting authority initialization data: preSave prepares the target, the four
 * save overloads each record one item, and postSave finishes the run and returns its result.
 */
package com.vellelia.erp.authority.repair.form.saver;

import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.relation.EntryTCodeRelation;
import com.vellelia.erp.authority.repair.form.relation.TCodeAuthorityObjectRelation;

public interface IAuthorityInitDataSaver {

	public void preSave() throws Throwable;
	
	public void save(AuthorityTCode authTCode) throws Throwable;
	
	public void save(AuthorityClassObject authClassObject) throws Throwable;
	
	public void save(EntryTCodeRelation entryTCodeRelation) throws Throwable;
	
	public void save(TCodeAuthorityObjectRelation tCodeAuthObjectRelation) throws Throwable;
	
	/**
	 * The database saver returns null after committing; the XML saver returns the zip file name.
	 */
	public Object postSave() throws Throwable;
}
