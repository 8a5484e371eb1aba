/*
 * Looks up classification object data by a numeric object-table code or by a form key. A static
 * table pairs codes 1 to 7 with form keys, and getCategoryTypeFilter repeats the same pairing by
 * hand, so the two must be kept in step. getObjectValue loads one object and returns its Code or
 * DocumentNumber head field, and getDicItemKeyByFormKey picks the dictionary key to use for a
 * form. The static map is the only shared state; it is filled once when the class loads.
 */
package com.vellelia.erp.basis.classification;

import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.HashMap;
import java.util.Map;

public class ObjectClassificationUtils {
	
	/**
	 * Filled once in the static block; the getter returns this same instance, so every caller
	 * shares it.
	 */
	private final static Map<Integer, String> ObjectTableReleation2FormKey = new HashMap<Integer, String>();
	private static final String BillDictPostfix = "__Dic";

	static {
		// Codes 1 and 2 both map to V_Material, so a reverse lookup by form key is not unique;
		// getCategoryTypeFilter matches both codes with an IN list.
		ObjectTableReleation2FormKey.put(Integer.valueOf(1), "V_Material");
		ObjectTableReleation2FormKey.put(Integer.valueOf(2), "V_Material");
		ObjectTableReleation2FormKey.put(Integer.valueOf(3), "PM_FunctionalLocation");
		ObjectTableReleation2FormKey.put(Integer.valueOf(4), "PM_Equipment");
		ObjectTableReleation2FormKey.put(Integer.valueOf(5), "PM_ReferenceLocation");
		ObjectTableReleation2FormKey.put(Integer.valueOf(6), "V_Vendor");
		
		ObjectTableReleation2FormKey.put(Integer.valueOf(7), "DMS_DocumentVoucher");
	}
	
	public static Map<Integer, String> getObjectTableReleation2FormKey() throws Throwable{
		return ObjectTableReleation2FormKey;
	}
	
    public static String getObjectValue(RichDocumentContext context, String _formKey, Long _objectOID) throws Throwable {
    	// A non-positive OID means no object, so an empty string is returned without loading
    	// anything.
    	if (_objectOID <= 0) {
    		return "";
    	}
    	RichDocument _Document = MidContextTool.loadObjectByID(context, _formKey, _objectOID);
    	// The form's IDLookup tells which head fields exist; Code wins over DocumentNumber, and a
    	// form with neither gives an empty string.
    	IDLookup _IDLookup = IDLookup.getIDLookup(context.getMetaFactory(false).getMetaForm(_formKey));
    	if (_IDLookup.containFieldKey("Code")) {
    		return TypeConvertor.toString(_Document.getHeadFieldValue("Code"));
    	} else if (_IDLookup.containFieldKey("DocumentNumber")) {
    		return TypeConvertor.toString(_Document.getHeadFieldValue("DocumentNumber"));
    	}
    	return "";
    }

    public static String getDicItemKeyByFormKey(RichDocumentContext context, String _FormKey) throws Throwable {
		// These two keys, compared ignoring case, drop their first two characters, e.g.
		// "V_Material" becomes "Material".
		if (_FormKey.equalsIgnoreCase("V_Material") || _FormKey.equalsIgnoreCase("V_Vendor")) {
			return _FormKey.substring(2);
		}
		IMetaFactory _metaFactory = context.getMetaFactory(false);
		// Forms whose meta form type is 2 use the form key itself and skip the dictionary data
		// object check.
		if (_metaFactory.getMetaForm(_FormKey).getFormType().intValue() == 2) {
			return _FormKey;
		}
		//取dic dataobjectKey;  取不到，不做。取到，做
		if (_metaFactory.getDataObject(_FormKey+ BillDictPostfix) != null) {
			return _FormKey+ BillDictPostfix;
		}
		return _FormKey;
	}
    
    public static SqlString getCategoryTypeFilter(String _formKey) throws Throwable {
		SqlString _SqlString = new SqlString();
		// When isBlankOrStrNull accepts the key, the filter is " 1=2 ", which matches no rows.
		if (ERPStringUtil.isBlankOrStrNull(_formKey)) {
			_SqlString.append(" 1=2 ");
			return _SqlString;
		}
		// Every non-blank key gets the IsAllow parameter clause, followed by an ObjectTable clause
		// that uses the code the static map pairs with that form key; V_Material matches both 1
		// and 2. An unknown key appends "and 1=2", so nothing matches.
		_SqlString.append("IsAllow = ").appendPara(1);
		if (_formKey.equalsIgnoreCase("V_Material")) {
			_SqlString.append(" and ObjectTable in (").append(SqlStringUtil.genMultiParameters("1,2")).append(")");
		} else if (_formKey.equalsIgnoreCase("PM_FunctionalLocation")) {
			_SqlString.append(" and ObjectTable = ").appendPara(3);
		} else if (_formKey.equalsIgnoreCase("PM_Equipment")) {
			_SqlString.append(" and ObjectTable = ").appendPara(4);
		} else if (_formKey.equalsIgnoreCase("PM_ReferenceLocation")) {
			_SqlString.append(" and ObjectTable = ").appendPara(5);
		} else if (_formKey.equalsIgnoreCase("V_Vendor")) {
			_SqlString.append(" and ObjectTable = ").appendPara(6);
		} else if (_formKey.equalsIgnoreCase("DMS_DocumentVoucher")) {
			_SqlString.append(" and ObjectTable = ").appendPara(7);
		} else {
			_SqlString.append(" and 1=2 ");
		}
		return _SqlString;
	}

}
