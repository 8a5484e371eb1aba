/*
 * Applies a role's authority object to the current document in nested loops: each authority
 * instance, then each table of the document's data object, then each row of that table, where the
 * instance's fields are checked. At each level the context is updated (instance, table key,
 * item-key maps, data table, row index, sequence) before going down a level, because the field
 * checks read these values. Results are merged upward level by level, and each loop ends when the
 * merged result's stop flag is set.
 */
package com.vellelia.erp.authority.function.base;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstanceMap;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.ItemKeyFieldMap;
import com.vellelia.erp.authority.meta.RoleAuthorityObject;
import com.vellelia.erp.authority.meta.TableFieldMap;
import com.vellelia.erp.authority.meta.TableItemKeyMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

public class BaseDocumentCheck<R extends BaseResult<?>> extends BaseAuthorityCheck<R> {
	/**
	 * Starts false, so a role object with no instances denies. Each instance's table check is
	 * merged in by setAuthorityInstanceMapResult.
	 */
	@Override
	public R checkAuthorityInstanceMap(AuthorityContext authorityContext,RoleAuthorityObject roleAuthorityObject) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);
		
		DefaultContext context = authorityContext.getContext();
		AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap = roleAuthorityObject.getAuthorityObjectAuthorityInstanceMap(context);
		for(AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance : authorityObjectAuthorityInstanceMap.values()) {
			authorityContext.setAuthorityObjectAuthorityInstance(authorityObjectAuthorityInstance);
			String authorityInstance = authorityObjectAuthorityInstance.getAuthorityInstance();
			authorityContext.setAuthorityInstance(authorityInstance);
			R result = this.checkTable(authorityContext, authorityObjectAuthorityInstance);
			authorityResult = this.setAuthorityInstanceMapResult(authorityContext, authorityResult,result );
			if(authorityResult.getStop()) {
				break;
			}
			
		}
		
		return authorityResult;
	}
	
	/**
	 * Starts true, and missing or empty tables are skipped, so a document with no rows passes.
	 */
	public R checkTable(AuthorityContext authorityContext,AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(true);
		
		DefaultContext context = authorityContext.getContext();
		Document doc = context.getDocument();
		
		Form form = authorityContext.getForm();
		TableItemKeyMap tableItemKeyMap = form.getTableItemKeyMap(context);
		
		TableFieldMap tableFieldMap = form.getTableFieldMap(context);
		TableItemKeyMap dataTableItemKeyMap = tableFieldMap.getTableItemKeyMap();
		
		MetaDataObject dataObject = doc.getMetaDataObject();
		MetaTableCollection metaTableCollection = dataObject.getTableCollection();
		for(MetaTable metaTable : metaTableCollection) {
			authorityContext.setMetaTable(metaTable);
			String tableKey = metaTable.getKey();
			authorityContext.setTableKey(tableKey);
			
			// Both maps are set before the empty-table skip, so after a skipped table the context
			// still holds that table's maps. A null from either lookup is handled by
			// checkDictAuthorityField, which passes the field when both maps are null.
			ItemKeyFieldMap itemKeyFieldMap = tableItemKeyMap.get(tableKey);
			authorityContext.setItemKeyFieldMap(itemKeyFieldMap);
			
			ItemKeyFieldMap dataTableItemKeyFieldMap = dataTableItemKeyMap.get(tableKey);
			authorityContext.setDataTableItemKeyFieldMap(dataTableItemKeyFieldMap);
			
			
			DataTable datatable = doc.get(tableKey);
			if(datatable == null || datatable.size() <= 0) {
				continue;
			}
			
			authorityContext.setDataTable(datatable);
			
	    	// The running result is passed in, and checkDataTable merges each row into it. Its
	    	// return value is then merged with the running result again.
	    	R result = this.checkDataTable(authorityContext, authorityObjectAuthorityInstance, datatable, authorityResult);
	    	
	    	authorityResult = this.setAuthorityFieldMapResult(authorityContext, authorityResult, result);
	    	
	    	if(authorityResult.getStop()) {
	    		break;
	    	}
		}
		
		return authorityResult;
	}
	
	
	/**
	 * Checks each row in order. Sequence is read only when the table has that column; otherwise
	 * the context keeps the earlier sequence. The row index must be set before the field check,
	 * because getDictAuthorityFieldValue reads the row it points to.
	 */
	public R checkDataTable(AuthorityContext authorityContext,AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance,DataTable dataTable,R authorityResult) throws Throwable {
		
	 	DataTableMetaData dataTableMetaData = dataTable.getMetaData();
        for (int i = 0; i < dataTable.size(); i++) {
        	if(dataTableMetaData.constains("Sequence")) {
        		Integer sequence = dataTable.getInt(i, "Sequence");
        		authorityContext.setSequence(sequence);
        	}
        	
        	authorityContext.setRowIndex(i);
        	
        	R result = this.checkAuthorityFieldMap(authorityContext, authorityObjectAuthorityInstance);
        	authorityResult = this.setAuthorityFieldMapResult(authorityContext, authorityResult, result);
        	
        	if(authorityResult.getStop()) {
        		break;
        	}
        	
        }
        
        return authorityResult;
	}

}
