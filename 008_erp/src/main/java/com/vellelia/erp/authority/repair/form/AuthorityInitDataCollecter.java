/*
 * Holds the TCodes, authority objects and relations queued during collection, in the order they
 * were added, and replays them into any IAuthorityInitDataSaver.
 */
package com.vellelia.erp.authority.repair.form;

import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.relation.EntryTCodeRelation;
import com.vellelia.erp.authority.repair.form.relation.TCodeAuthorityObjectRelation;
import com.vellelia.erp.authority.repair.form.saver.IAuthorityInitDataSaver;

import java.util.ArrayList;

public class AuthorityInitDataCollecter {
    private ArrayList<AuthorityTCode> tCodes = new ArrayList<AuthorityTCode>();
    private ArrayList<AuthorityClassObject> authorityObjects = new ArrayList<AuthorityClassObject>();
    private ArrayList<EntryTCodeRelation> entryTCodeRelations = new ArrayList<EntryTCodeRelation>();
    private ArrayList<TCodeAuthorityObjectRelation> tCodeAuthorityObjectRelations = new ArrayList<TCodeAuthorityObjectRelation>();
    
	public AuthorityInitDataCollecter() {

    }

    public void addTCode(AuthorityTCode tCode) {
        this.tCodes.add(tCode);
    }

    public void addAuthorityObject(AuthorityClassObject authorityObject) {
        this.authorityObjects.add(authorityObject);
    }
    
    public void addEntryTCodeRelation(EntryTCodeRelation entryTCodeRelation) {
    	this.entryTCodeRelations.add(entryTCodeRelation);
    }

    public void addTCodeAuthorityObjectRelation(TCodeAuthorityObjectRelation tcodeAuthorityObjectRelation) {
    	this.tCodeAuthorityObjectRelations.add(tcodeAuthorityObjectRelation);
    }
    
    /**
     * Calls preSave, then saves all TCodes, all authority objects, all entry–TCode relations and
     * all TCode–object relations in that order, and returns whatever postSave returns. The lists
     * are not cleared, so the same collected data can be passed to several savers in turn, as the
     * XML and DB savers are.
     */
    public Object save(IAuthorityInitDataSaver saver) throws Throwable {
    	saver.preSave();
    	for(AuthorityTCode tCode:this.tCodes) {
    		saver.save(tCode);
    	}
    	for(AuthorityClassObject authorityObject:this.authorityObjects) {
    		saver.save(authorityObject);
    	}
    	for(EntryTCodeRelation entryTCodeRelation:this.entryTCodeRelations) {
    		saver.save(entryTCodeRelation);
    	}
    	for(TCodeAuthorityObjectRelation tcodeAuthorityObjectRelation:this.tCodeAuthorityObjectRelations) {
    		saver.save(tcodeAuthorityObjectRelation);
    	}
    	return saver.postSave();
    }
}
