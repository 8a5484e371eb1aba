/*
 * Backs a dictionary popup and trace feature with lookups over form metadata, dictionary classes
 * and the database. It lists the dictionary data objects the metadata knows about and the
 * dictionaries allowed to pop up. It can resolve a dictionary item's SOID from its OID. It also
 * links a dictionary's organization fields to fields on the current form. The dictionary class for
 * an item key comes from PopupDictFunctionUtil. That class is built by reflection with the current
 * RichDocumentContext, and its getOrgDatas result drives both organization-field methods.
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PopupDictFunction extends EntityContextAction {

	public PopupDictFunction(RichDocumentContext context) {
		super(context);
	}

	public String getFormDicts() throws Throwable {
		String dictKeys = "";
		String formDictKey = "";
		// A profile whose data object is not yet loaded is resolved through the global MetaFactory
		// instead.
		for (Iterator<?> iterator = getMidContext().getMetaFactory().getDataObjectList().iterator(); iterator.hasNext();) {
			MetaDataObjectProfile objectProfile = (MetaDataObjectProfile) iterator.next();
			if(objectProfile.getDataObject() == null) {
				formDictKey = MetaFactory.getGlobalInstance().getDataObject(objectProfile.getKey()).getKey();
			}else {
				formDictKey = objectProfile.getDataObject().getKey();
			}
			// A key is kept only if "__Dic" occurs after its first character. Each kept key is
			// followed by ";", so "Material__Dic" adds "Material__Dic;" and no match yields "".
			if (formDictKey.lastIndexOf("__Dic") > 0) {
				dictKeys += formDictKey;
				dictKeys += ";";
			}
		}
		return dictKeys;
	}
    
	public String getCanPopupDicts() throws Throwable {
		//获取能追踪到菜单栏的字典,优先取配置表中的CanPopupDict字段
		//每次新加的字典需要增加到配置页
		DataTable settingTable = getMidContext().getDBManager().execPrepareQuery("select CanPopupDict from EV_DictTraceSetting order by CreateTime",new Object[] {});
		// When EV_DictTraceSetting has rows, only the first by CreateTime is used; otherwise the
		// built-in list applies.
		String dictDB = settingTable.isFirst() ? 
			settingTable.getString("CanPopupDict")
			: "Material;Vendor;Customer;MM_PurchaseInfoRecord"
				+ ";Account;CostCenter;CostCenterGroup;"
				+ "PP_MaterialBOM;PP_Routing;PS_WBSElement;PS_Network;PP_ProductionVersion;HR_AttendanceRule;"
				+ "CostElement;BusinessArea;ProfitCenter;AM_AssetCard;"
				+ "FI_Voucher;FI_CashFlowItem;CO_ProductionOrder;CostOrder;CostElementGroup;ProfitCenterGroup;"
				+ "CompanyCode;ControllingArea;SRM_Supplier;";
		return dictDB.trim().toString();
	}

	public String getPopupDictOIDByItemKey(String dicItemKey, String attValue) throws Throwable {
		// A key such as "Material__Dic" is checked as "Material" against the form metadata, and
		// "0" comes back when no such form exists. Keys without that suffix skip this check.
		if (dicItemKey.lastIndexOf("__Dic") > 0) {
			String dicItemKeyForValidate = dicItemKey.substring(0, dicItemKey.lastIndexOf("__Dic"));
			// 验证是否有对应的表单集合
			if(!this.getMidContext().getMetaFactory().hasMetaForm(dicItemKeyForValidate)) {
				return "0";
			}
		}
		RichDocumentContext context = this.getMidContext();
		String mainTable = MetaFactory.getGlobalInstance().getDataObject(dicItemKey).getMainTableKey();
		
		String strSQL = "select soid  from " + mainTable + " where oid=";
		SqlString SQL = new SqlString().append(strSQL).appendPara(attValue);
		DataTable detail = (DataTable) context.getResultSet(SQL);
		// The SOID of the current row of the result is returned as text.
		return String.valueOf((detail.getLong("soid")));
	}
    
	public JSONArray getOrgDictTabFieldKey(String itemKey, String headFieldKey,String fieldKeys) throws Throwable{
		//1.通过字典key拿到字典所在类、字段表key、字段key-
		//2.遍历所有DICAID得到字典所有组织字段
		//3.通过组织字段前缀拿到字典OID对应tabkey、fieldKey
		
		OrganizationDataIdentity[] odi = new OrganizationDataIdentity[0];
		
		//1
		RichDocumentContext midContext = this.getMidContext();
		// The dictionary class must offer a public constructor taking RichDocumentContext and a
		// no-argument getOrgDatas returning OrganizationDataIdentity[], or reflection fails here.
		Class<?> clazz = PopupDictFunctionUtil.getaDictionaryClass(itemKey, null);
	    Constructor<?> costructor = clazz.getConstructor(RichDocumentContext.class);  
	    Object dicobject =  costructor.newInstance(midContext); 
		
	    //1、取得字典所有组织字段
	    Method getOrgDatas = clazz.getMethod("getOrgDatas");  
		Object getOrgDatasReturn = getOrgDatas.invoke(dicobject);
		odi = (OrganizationDataIdentity[]) getOrgDatasReturn;
        
		//2、获取字典所在实体类、字段对应tabkey、fieldkey
		JSONArray retJson = new JSONArray();	
		IDLookup implTIdentity = IDLookup.getIDLookup(midContext.getMetaFactory().getMetaForm(
				this.getMidContext().getFormKey()));
		MetaComponent implT = implTIdentity.getComponentByKey(headFieldKey);
		MetaGridCell implCell = implTIdentity.getGridCellByKey(headFieldKey);
		// A component bound to a grid cell is redirected to that cell key, and both lookups are
		// redone for it.
		if(implT !=null && StringUtils.isNotEmpty(implT.getBindingCellKey())) {
			headFieldKey = implT.getBindingCellKey();
			implT = implTIdentity.getComponentByKey(headFieldKey);
			implCell = implTIdentity.getGridCellByKey(headFieldKey);
		}
		String fieldTabKey = implTIdentity.getTableKeyByFieldKey(headFieldKey);///获取表格Key
		if(fieldTabKey == null) {
			return retJson;
		}
		// The field counts as parental when it exists only as a grid cell and not as a component.
		boolean parental = implT == null && implCell !=null;
		
		//3、组织org字段中---前缀找到字典所在tabkey、fieldKey
		for(int i = 0; i < odi.length;i++) {			
			JSONObject fieldJson = new JSONObject();
			// One object is added per identity even when it stays empty, so the array's positions
			// match the getOrgDatas order.
			retJson.put(fieldJson);
			JSONArray fieldKeyOut =  new JSONArray();
			// fieldKeys is matched with String.contains, a substring test.
			if(fieldKeys.contains(odi[i].identityField)){
				for(int k = 0; k < odi[i].headFields.length; k++) {
					String itemKey2 = odi[i].idlookup.getItemKeyByFieldKey(odi[i].headFields[k]);
					String fieldKey2 = "";
					fieldKey2 = PopupDictFunctionUtil.getContainsKey(parental, itemKey2, implTIdentity, fieldTabKey);
					if("".equals(fieldKey2)) continue;
					
					// The pairs are stored flat as dictionary head field, then form field:
					// ["A","X","B","Y"].
					fieldKeyOut.put(odi[i].headFields[k]);
					fieldKeyOut.put(fieldKey2);
				}
				if(fieldKeyOut.length() > 0) fieldJson.put(odi[i].identityField, fieldKeyOut);
			}	
		}
		return retJson;
	}
	
	public String getOrgDictOrgFieldKeyByItemKey(String itemKey, String headFieldItemKey) throws Throwable{
		OrganizationDataIdentity[] odi = new OrganizationDataIdentity[0];
		
		RichDocumentContext midContext = this.getMidContext();
		Class<?> clazz = PopupDictFunctionUtil.getaDictionaryClass(itemKey, null);
	    Constructor<?> costructor = clazz.getConstructor(RichDocumentContext.class);  
	    Object dicobject =  costructor.newInstance(midContext);
	    Method getOrgDatas = clazz.getMethod("getOrgDatas");  
		Object getOrgDatasReturn = getOrgDatas.invoke(dicobject);
		odi = (OrganizationDataIdentity[]) getOrgDatasReturn;
		  
		String orgFieldKey = "";
		for(int i = 0; i < odi.length; i++) {
			OrganizationDataIdentity odentity = odi[i];
			IDLookup idlookup = odentity.idlookup;
			// The break leaves only this inner loop, so a match in a later identity overwrites one
			// from an earlier identity.
			for(String fieldKey : odentity.headFields) {
				if(idlookup.getItemKeyByFieldKey(fieldKey).equalsIgnoreCase(headFieldItemKey)) {
					orgFieldKey = fieldKey;
					break;
				}
			}
		}
		
		// The fallback searches only the first identity's field-to-item map and takes the first
		// "_NODB4Other" key whose item key matches, in the map's iteration order.
		if("".equalsIgnoreCase(orgFieldKey) && odi.length > 0) {
			IDLookup idlookup = odi[0].idlookup;
			Set<Map.Entry<String, String>> entrySet = idlookup.getAllDicFiledKey2ItemKey().entrySet();
			entry:
			for(Map.Entry<String, String> entry : entrySet) {
				if(entry.getValue().equalsIgnoreCase(headFieldItemKey)) {
					if(entry.getKey().endsWith("_NODB4Other")) {
						orgFieldKey = entry.getKey();
						break entry;
					}
				}
			}

		}
		return orgFieldKey;
	}
	
	public void SaveDictTraceSetting() throws Throwable{
		// Only the global entity version in CacheDB is updated; nothing is written to
		// EV_DictTraceSetting here.
		CacheDB.updateGlobalEntityVersion("");
		return;
	}
}
