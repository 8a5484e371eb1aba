/*
 * Helpers for dictionary selection. setDBSource builds a derived-table SQL fragment over a
 * dictionary's main table, while getDictValue and setDictValue compose
 * ERPShowModal('NewDicChainDataBlur', ...) formula strings and evaluate them through the mid
 * context. setDictValue embeds the setDBSource fragment in its formula. The one-argument and
 * two-argument overloads fill in "Code" as the field.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class SelDictCode extends EntityContextAction {

	public SelDictCode(RichDocumentContext _context) {
		super(_context);
	}
	
	public String setDBSource(String itemKeyC) throws Throwable{
		// isVendor becomes true only for Customer. Any key other than Material or Customer is used
		// unchanged as the form key.
		boolean isVendor = false;
		if(itemKeyC.equals("Material")){
			itemKeyC = "V_Material";
		}else if(itemKeyC.equals("Customer")){
			isVendor = true;
			itemKeyC = "V_Customer";
		}
		RichDocument doc = MidContextTool.newDocument(this._context,itemKeyC);
		String mainTableKey = doc.getMetaForm().getDataSource().getDataObject().getMainTableKey();
		String mainFormTable = "";
		// Every key except Customer, including Material, is filtered to rows with Status_K 0 or 1,
		// and Customer gets no Status_K filter. Both fragments alias oid as ID, Code as S0 and
		// Name as S1 under the alias h.
		if(isVendor==false){
			mainFormTable = "(select OID,SOID,POID,VERID,DVERID,oid as ID,Enable,Code as S0,Name as S1 from "+mainTableKey+" where oid>0 and ((  Status_K = 0 or   Status_K = 1 )) )h";
		}else if(isVendor==true){
			mainFormTable = "(select OID,SOID,POID,VERID,DVERID,oid as ID,Enable,Code as S0,Name as S1 from "+mainTableKey+" where oid>0 )h";	
		}
		return mainFormTable;
	}
	
	public void setDicDBSource(String key) throws Throwable{		
		// An empty key does nothing; a non-empty one is stored in the context parameter Table.
		if(!key.isEmpty()){
			RichDocument doc = getDocument();
			IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
			String gridTabKey  = idLookup.getTableKeyByGridKey("grid0");
            doc.getDataTable(gridTabKey);
            _context.setParas("Table",key);
		}
	}	
	
    String returnIdField = "DicTreeReturnID";
    /**
     * Used as the field argument by the one-argument getDictValue and the two-argument
     * setDictValue.
     */
    String defaultCodeField = "Code";
    
	public void getDictValue(String itemKey) throws Throwable{    
    	getDictValue(itemKey,defaultCodeField);
    }
    
    public void getDictValue(String itemKey,String reValue) throws Throwable{    	
    	// Both values are wrapped in single quotes so they appear as string literals inside the
    	// formula.
    	String itemkey = "'"+itemKey+"'";
    	String fieldkey = "'"+reValue+"'";
    	// For getDictValue("Material"), this yields
    	// SetPara('DicTreeItemKey','Material')+SetPara('ReField','Code')+SetPara('DictKey','Material')+Macro_FormInitialize()
    	// inside the modal call.
    	String formula = "ERPShowModal('NewDicChainDataBlur', {SetPara('DicTreeItemKey',"+itemkey+")"
    					 +"+SetPara('ReField',"+fieldkey+")"
    					 +"+SetPara('DictKey',"+itemkey+")"
    					 +"+Macro_FormInitialize()"
    					+"})";
    	this.getMidContext().evalFormula(formula,"查询");
    }
    
    public void setDictValue(String itemKey,String returnValue) throws Throwable{
    	// The value passed as returnValue goes into the tableName slot, and "Code" fills reValue.
    	setDictValue(itemKey,defaultCodeField,returnValue);
    }
    
    public void setDictValue(String itemKey,String reValue,String tableName) throws Throwable{	    	    	
    	// The SQL fragment from setDBSource is wrapped in double quotes so it is passed as one
    	// argument inside the Macro_ShowEvent call.
    	String mainFormTable = "\""+setDBSource(itemKey)+"\"";    
    	String formula = "ERPShowModal('NewDicChainDataBlur', 'Macro_ShowEvent('"
           					+"&'\""+itemKey+"\",\""+reValue+"\",\""+tableName+"\","+mainFormTable+"'&')');";    	
    	this.getMidContext().evalFormula(formula,"查询");
    }
}
