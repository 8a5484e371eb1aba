/*
 * Supports dictionary popups on forms. It lists data-object keys that contain "__Dic" and reads
 * which dictionaries may pop up, either from the earliest EV_DictTraceSetting row or from a
 * built-in list. It also maps a dictionary row to its soid. Two methods choose a dictionary
 * implementation class through PopupDictFunctionUtil, create it with the current context and call
 * its getOrgDatas. The organization identities they get back are matched against form fields by
 * dictionary item key. SaveDictTraceSetting only updates the global entity version.
 */
package com.vellelia.erp.function;

import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dbcache.structure.CacheDB;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PopupDictFunction extends EntityContextAction {

	public PopupDictFunction(RichDocumentContext _context) {
		super(_context);
	}

	public String getFormDicts() throws Throwable {
		StringBuilder sb = new StringBuilder();
		// Profiles whose data object is not loaded are resolved by key through the global meta
		// factory.
		for(MetaDataObjectProfile profile : getMidContext().getMetaFactory().getDataObjectList()) {
			String key;
			if (profile.getDataObject() == null) {
				key = MetaFactory.getGlobalInstance().getDataObject(profile.getKey()).getKey();
			} else {
				key = profile.getDataObject().getKey();
			}
			// Only keys containing "__Dic" after the first character are kept, each followed by
			// ";", for example "A__Dic;B__Dic;".
			int index = key.lastIndexOf("__Dic");
			if (index > 0) {
				sb.append(key).append(";");
			}
		}
		return sb.toString();
	}

	public String getCanPopupDicts() throws Throwable {
		// The earliest-created setting row supplies the list when the table has a first row.
		// Otherwise the built-in list below is used.
		DataTable dt = this.getMidContext().getDBManager().execPrepareQuery("select CanPopupDict from EV_DictTraceSetting order by CreateTime", new Object[0]);
		String symbol;
		if (dt.isFirst()) {
			symbol = dt.getString("CanPopupDict");
		} else {
			symbol = "Material;Vendor;Customer;MM_PurchaseInfoRecord;Account;CostCenter;CostCenterGroup;PP_MaterialBOM;PP_Routing;PS_WBSElement;PS_Network;PP_ProductionVersion;HR_AttendanceRule;CostElement;BusinessArea;ProfitCenter;AM_AssetCard;FI_Voucher;FI_CashFlowItem;CO_ProductionOrder;CostOrder;CostElementGroup;ProfitCenterGroup;CompanyCode;ControllingArea;SRM_Supplier;";
		}
		// trim only strips surrounding whitespace, so the trailing ";" stays in both cases.
		symbol = symbol.trim();
		return symbol;
	}

	public String getPopupDictOIDByItemKey(String dictKey, String itemKey) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		// The dictionary's main table name is joined into the SQL text, and itemKey is bound as
		// the oid parameter.
		String dictKeyMainTableKey = MetaFactory.getGlobalInstance().getDataObject(dictKey).getMainTableKey();

		SqlString sql = new SqlString();
		sql.append("select soid  from " + dictKeyMainTableKey + " where oid=")
				.appendPara(itemKey);
		// The soid of the matched row is returned as a decimal string.
		String oid = String.valueOf(context.getResultSet(sql).getLong(
				"soid"));
		return oid;
	}

	public JSONArray getOrgDictTabFieldKey(String dictKey, String fieldKey, String orgFieldKey) throws Throwable {
		OrganizationDataIdentity[] orgDatas = new OrganizationDataIdentity[0];
                RichDocumentContext context = this.getMidContext();
                // dictKey must be one that PopupDictFunctionUtil maps to a class; null is passed
                // as the default for other keys.
                Class<?> classType = PopupDictFunctionUtil
                                .getaDictionaryClass(dictKey, null);
                Constructor<?> construct = classType
                                .getConstructor(RichDocumentContext.class);
                // The dictionary class needs a public constructor taking a RichDocumentContext and
                // a no-argument getOrgDatas returning OrganizationDataIdentity[].
                Object obj = construct.newInstance(context);
                Method getOrgData = classType.getMethod("getOrgDatas");
                orgDatas = (OrganizationDataIdentity[]) getOrgData.invoke(obj);
               
                JSONArray rr = new JSONArray();
            
        IDLookup idlookup = IDLookup.getIDLookup(context.getMetaFactory()
                        .getMetaForm(context.getFormKey()));
        MetaComponent componet = idlookup.getComponentByKey(fieldKey);
        MetaGridCell gridCell = idlookup.getGridCellByKey(fieldKey);
        // When the field is a component bound to another cell, the lookup moves to that bound cell
        // key, and the table and grid checks use it.
        if (componet != null && StringUtils.isNotEmpty(componet.getBindingCellKey())) {
                fieldKey = componet.getBindingCellKey();
                componet = idlookup.getComponentByKey(fieldKey);
                gridCell = idlookup.getGridCellByKey(fieldKey);
        }
        String tabKey = idlookup.getTableKeyByFieldKey(fieldKey);
        // A field with no table gives an empty array.
        if (tabKey == null) {
                return rr;
        }
        // umCell is true only for a field that is not a form component but is a grid cell.
        boolean umCell = componet == null && gridCell != null;// 是否在明细表格中
        // One JSON object is added for every organization identity, even if it stays empty, so
        // array positions follow the order of orgDatas.
        for (int i = 0; i < orgDatas.length; i++) {
                JSONObject content = new JSONObject();
                rr.put(content);
                JSONObject field = new JSONObject();
                // orgFieldKey is tested by substring, so a caller can pass several identity fields
                // in one string.
                if (orgFieldKey.contains(orgDatas[i].identityField)) {
                        for (int j = 0; j < orgDatas[i].headFields.length; j++) {
                                // Each head field's item key is matched to a field of this form
                                // through getContainsKey. The result looks like {"IdentityField":
                                // {"HeadField": "FormField"}}.
                                String itemKey = orgDatas[i].idlookup
                                                .getItemKeyByFieldKey(orgDatas[i].headFields[j]);
                                String rightFieldKey = "";
                                String containKey = PopupDictFunctionUtil.getContainsKey(umCell, itemKey,
                                                idlookup, tabKey);
                                if (!"".equals(containKey)) {
                                        field.put(orgDatas[i].headFields[j], containKey);
                                }
                        }
                        if (field.length() > 0)// 如果字段为空，则不添加到JSON字段中
                        {
                                content.put(orgDatas[i].identityField, field);
                        }
                }
        }
		return rr;
	}
	
	public String getOrgDictOrgFieldKeyByItemKey(String dictKey, String itemKey) throws Throwable {
		OrganizationDataIdentity[] orgDatas = new OrganizationDataIdentity[0];
                RichDocumentContext context = this.getMidContext();
                Class<?> classType = PopupDictFunctionUtil.getaDictionaryClass(
                                dictKey, null);
                Constructor<?> construct = classType
                                .getConstructor(RichDocumentContext.class);
                Object obj = construct.newInstance(context);
                Method getOrgData = classType.getMethod("getOrgDatas");
                orgDatas = (OrganizationDataIdentity[]) getOrgData.invoke(obj);
                
                String orgFieldKey = "";
                
				// break only leaves the inner loop, so a head field matched in a later identity
				// overrides one from an earlier identity.
				for (int i = 0; i < orgDatas.length; i++) {
					OrganizationDataIdentity dicIdentity = orgDatas[i];
					IDLookup idlookup = dicIdentity.idlookup;
					for (String headField : dicIdentity.headFields) {
						String tempItemKey = idlookup.getItemKeyByFieldKey(headField);
						if (tempItemKey.equalsIgnoreCase(itemKey)) {
							orgFieldKey = headField;
							break;
						}
					}
				}	
				
				// Fallback: in the first identity's lookup, the first field key met whose item key
				// matches and whose name ends with "_NODB4Other" is used; otherwise "" is
				// returned.
				if("".equalsIgnoreCase(orgFieldKey)&&orgDatas.length>0){
					IDLookup idLookup = orgDatas[0].idlookup;
					Set<Map.Entry<String, String>> entrys = idLookup.getAllDicFiledKey2ItemKey().entrySet();
					for (Map.Entry<String, String> entry : entrys){
						if(entry.getValue().equalsIgnoreCase(itemKey)){
				        	if(entry.getKey().endsWith("_NODB4Other")){
				        		orgFieldKey =entry.getKey();	
				        		break;
				        	}
				        }
				    }
				}
				return orgFieldKey;
	}

	public void SaveDictTraceSetting() throws Throwable {
		// No setting is written here; the call only updates the global entity version with an
		// empty key.
		CacheDB.updateGlobalEntityVersion("");
	}

}
