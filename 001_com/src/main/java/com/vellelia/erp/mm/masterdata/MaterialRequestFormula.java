/*
 * Turns the detail rows of a material request document into JSON payloads for a material
 * master-data interface, with at most one interface call per row. syncNewMaterial validates the
 * document and reads a source-to-target field mapping from metadata into mapField. It then records
 * each row's scope IDs (plant, sales organisation plus channel, valuation area) per material code
 * in mapOrgOid and calls applyOrModifyMaterials. That method builds a header object plus one array
 * per scope table through judgeNotNull, isNewOrgCombo, jsonCommon and fillJsonFields. It then
 * sends the header to newMaterial or modifyMaterial, depending on InvokeFlag. The three map fields
 * are instance state filled in that order, so each step needs the earlier ones done on the same
 * object.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.datainterface.MasterDataInterfaceSet;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialRequestFormula extends EntityContextAction{

	public MaterialRequestFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Key of the ERPMetaMap metadata object that syncNewMaterial loads and that initMap also
	 * passes to ERPMapUtil to read field relations.
	 */
	private static final String mapKey = "MM_MaterialRequest_V_Material";
	//映射表<表标识,主数据字段数组>,主数据字段数组为作用域字段集合(不包含CLientID，SOID)
	HashMap<String,String[]> mapMainKey = new HashMap<String, String[]>();
	//映射表<表标识,字段映射集合>
	HashMap<String,IdentityHashMap<String,String>> mapField = new HashMap<String, IdentityHashMap<String,String>>();
	//相应物料<物料编码,<主数据字段对应表格+相应主ID[数值],申请单申请单物料行号>>
	Map<String, Map<String,Map<Integer,Long[]>>> mapOrgOid = new HashMap<String, Map<String,Map<Integer,Long[]>>>();
	
	/**
	 * 执行映射
	 * @param strKey
	 * @param metaFactory
	 * @param metaMap
	 */
	@SuppressWarnings("unchecked")
	private void initMap(String strKey,IMetaFactory metaFactory,ERPMetaMap metaMap) throws Throwable{
		// Scope key columns per target table: plant and valuation area have one key, and the sales
		// table has the pair organisation then channel. pManageOrgData reads them in this order,
		// and fillJsonFields chooses how to write keys from the array length of 1 or 2.
		mapMainKey.put("EGS_Material_Plant",new String[]{"PlantID"});
		mapMainKey.put("EGS_Material_SD",new String[]{"SaleOrganizationID","DistributionChannelID"});
		mapMainKey.put("EGS_MaterialValuationArea",new String[]{"ValuationAreaID"});
		ERPMetaTargetTable erpMetaTargetTable = null;
		// Every target table gets an empty field map first, so the loop below can call
		// mapField.get for any table the source fields point at; a target table key outside this
		// collection would give null there.
		for(Iterator<?> iterTarget = metaMap.getTargetTableCollection().iterator();iterTarget.hasNext();){
			erpMetaTargetTable = (ERPMetaTargetTable) iterTarget.next();
			String targetFormKey = erpMetaTargetTable.getKey();
			// put replaces any map left by an earlier call, so mapField is rebuilt each time,
			// while mapMainKey entries are overwritten with equal arrays.
			mapField.put(targetFormKey, new IdentityHashMap<String, String>());
		}
		for (Iterator<?> iterSource = metaMap.getSourceTableCollection().iterator(); iterSource.hasNext();) {
			ERPMetaSourceTable erpMetaSourceTable = (ERPMetaSourceTable) iterSource.next();  
			Map<String, MetaSourceField> mapFieldRelation = ERPMapUtil.getMapFieldKeyRelation(metaFactory, strKey, erpMetaSourceTable.getKey());
			for(Entry<String, MetaSourceField> entry : mapFieldRelation.entrySet()){
				MetaSourceField metaSourceField = entry.getValue();
				String sourceFieldKey = metaSourceField.getDefinition();
				String targetFieldKey = metaSourceField.getTargetFieldKey();
				String targetFormKey = metaSourceField.getTargetTableKey();
				// Keyed by source field definition, valued by target field key. Because this is an
				// IdentityHashMap, two equal source keys held in distinct String objects stay as
				// separate entries, and get or containsKey only finds the very same instance.
				mapField.get(targetFormKey).put(sourceFieldKey,targetFieldKey);
			}
		}
	}

	/**
	 * 数据行对应操作类型的主表操作字段赋值
	 * @param Header
	 * @param mapOrgOid
	 * @param mapField
	 * @param strCodeKey
	 * @param mapMainKey
	 */
	public void pManageOrgData(DataTable Header,Map<String,Map<String,Map<Integer,Long[]>>> mapOrgOid,Map<String, IdentityHashMap<String,String>> mapField,String strCodeKey,Map<String,String[]> mapMainKey) {
		// For each detail row and each mapped target table, stores
		// mapOrgOid[materialCode][table][row index] as the row's scope IDs in mapMainKey order, or
		// null for a table without scope keys. Indexes are positions in Header, so rows sharing a
		// code sit side by side in one inner map. For example, rows 0 and 2 with code M1 and
		// plants 7 and 9 give M1 → EGS_Material_Plant → {0:[7], 2:[9]}.
		int rowCount = Header.size();
		String strOldFormKey;
		for(int i=0;i<rowCount;i++){
			strOldFormKey = Header.getString(i, strCodeKey);
			//循环每个表格
			for (Entry<String,IdentityHashMap<String,String>> entry : mapField.entrySet()) {
				Map<String,Map<Integer,Long[]>> mapData = null;
				Map<Integer, Long[]> mapRow = null;
				String strTargetFormKey = entry.getKey();
				String[] strMainKey = mapMainKey.get(strTargetFormKey);
				Long[] longArray = null;
				if(strMainKey != null){
					longArray = new Long[strMainKey.length];
					for(int j=0;j<strMainKey.length;j++){
						longArray[j] = Header.getLong(i, strMainKey[j]);
					}
				}
				// The per-material map is created on the first sight of a code and reused for
				// later rows with that code; entries from an earlier call on this object are kept.
				if(mapOrgOid.containsKey(strOldFormKey)){
					mapData = mapOrgOid.get(strOldFormKey);
				}else{
					mapData = new HashMap<String, Map<Integer, Long[]>>();
					mapOrgOid.put(strOldFormKey, mapData);
				}
				if(mapData.containsKey(strTargetFormKey)){
					mapRow = mapData.get(strTargetFormKey);
				}else{
					mapRow = new HashMap<Integer, Long[]>();
					mapData.put(strTargetFormKey, mapRow);
				}
				if(longArray == null){
					mapRow.put(i, null);
				}else{
					mapRow.put(i, longArray);
				}
			}
		}
	}
	
	/**
	 * 判断申请行是否包含秘钥外有效值
	 * @param iRichDocument
	 * @param iRichDocument_V
	 * @param table
	 * @param rowIdx
	 * @param strCurrTag
	 * @param mapField
	 * @param formViewState
	 * @return
	 */
	private boolean judgeNotNull(IDLookup iRichDocument,IDLookup iRichDocument_V, DataTable table, int rowIdx, String strCurrTag, Map<String, IdentityHashMap<String,String>> mapField,String formViewState) {
		// In create mode the plant table counts as filled whenever the working-plan or inventory
		// view flag is 1, before any field is checked.
		if(formViewState.equalsIgnoreCase("create") && strCurrTag.equals("EGS_Material_Plant") && (table.getLong(rowIdx,"IsStatusWorkingPlan") == 1 || (table.getLong(rowIdx,"IsStatus_Inventory") == 1))){
			return true;
		}
		boolean boolShow = false;
		IdentityHashMap<String,String> map_Field = mapField.get(strCurrTag);
		String[] strFields = map_Field.keySet().toArray(new String[map_Field.size()]);
		int datatype = 0;
		// Stops at the first mapped source field holding a value: a non-zero long, int or decimal,
		// or a non-empty string. Types outside the four listed codes never count. If formViewState
		// is neither create nor update, datatype stays 0 and the result is false. Create mode asks
		// the target form's lookup for the type, and update mode asks the source form's.
		for(String str : strFields){
			if(formViewState.equalsIgnoreCase("create")){
				datatype = iRichDocument_V.getDataTypeByFieldKey(str);
			} else if(formViewState.equalsIgnoreCase("update")){
				datatype = iRichDocument.getDataTypeByFieldKey(str);
			}
			//数据类型：1010长整型，1001整型，1002字符串，1005数值
			if(1010 == datatype){
				if(!table.getLong(rowIdx,str).equals(0L)){
					boolShow = true;
					break;
				}
			}else if(1001 == datatype){
				if(table.getInt(rowIdx,str) != 0){
					boolShow = true;
					break;
				}
			} else if(1002 == datatype){
				if(!"".equals(table.getString(rowIdx,str))){
					boolShow = true;
					break;
				}
			} else if(1005 == datatype){
				if(table.getNumeric(rowIdx,str).compareTo(BigDecimal.ZERO) != 0){
					boolShow = true;
					break;
				}
			}
		}
		return boolShow;
	}
	
	/**
	 * 同步物料信息
	 */
	public void syncNewMaterial() throws Throwable{
		RichDocument doc = this.getDocument();
		// docValidation throws on failure, so nothing is mapped or sent for a rejected document.
		docValidation();
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		ERPMetaMap metaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		//获取IDLookup
		IDLookup idLookup_V = IDLookup.getIDLookup(metaFactory.getMetaForm(metaMap.getTgtFormKey()));
		IDLookup idLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(metaMap.getSrcFormKey()));
		initMap(mapKey,metaFactory,metaMap);
		// Added after initMap because initMap replaces the per-table maps; this needs
		// EGS_Material_Plant among the map's target tables, otherwise get returns null.
		mapField.get("EGS_Material_Plant").put("Dtl_CheckingGroupID", "CheckingGroupID");
		Map<String,Map<String,List<String>>> mapSubMapStatusList = this.buildStatusFieldGroups();
		DataTable dtl = doc.getDataTable("EMM_MaterialRequestDetail");
		// Needs mapField filled; it builds mapOrgOid, which applyOrModifyMaterials then reads by
		// each row's MaterialCode.
		pManageOrgData(dtl, mapOrgOid, mapField, "MaterialCode", mapMainKey);
		// Every sales organisation/channel pair and every plant OID are loaded once here; they are
		// the candidates used when a create row leaves a scope key at 0.
		List<Long[]> longs = this.loadOrgChannelPairs();
		List<BK_Plant> listPlant = BK_Plant.loader(this._context).loadList();
		Long[] lonPlants = new Long[listPlant.size()];
		for(int i=0;i < lonPlants.length;i++){
			lonPlants[i] = listPlant.get(i).getOID();
		}
		// mapMain is null here; only the update branch of jsonCommon reads it.
		this.applyOrModifyMaterials(dtl,idLookup,idLookup_V,longs,lonPlants,"create",mapOrgOid,mapField,mapMainKey,null,mapSubMapStatusList);
	}
	
	private Map<String,Map<String,List<String>>> buildStatusFieldGroups() {
		// Groups, per scope table, each view-flag column with the source field keys that are sent
		// only when that flag is set on the row. The flag names use the create-form spelling, and
		// fillJsonFields reads each flag from the detail row under that same name. A table with no
		// entry here, such as BK_Material, gets all of its mapped fields.
		Map<String,Map<String,List<String>>> subMap = new HashMap<String, Map<String,List<String>>>();
		 //EGS_Material_Plant表
		HashMap<String,List<String>> tagMap = new HashMap<String,List<String>>();
		// The variable is pointed at a fresh list before each put, so no two flags share a list.
		List<String> list = new ArrayList<String>();
		list.add("PurchasingGroupID");
		tagMap.put("IsStatusPurchase", list);//采购视图
		list = new ArrayList<String>();
		list.add("PPMRPTypeID");
		list.add("MRPControllerID");
		list.add("BatchTypeID");
		list.add("PlannedDeliveryDays");
		list.add("SchedulingMarginKeyID");
		list.add("PPFixedBatch");
		list.add("CheckingGroupID");
		tagMap.put("IsStatusMrp", list);//MRP视图
		list = new ArrayList<String>();
		list.add("CheckingGroupID");
		list.add("LoadingGroupID");
		tagMap.put("IsStatusSDPlant", list);//销售工厂层
		list = new ArrayList<String>();
		list.add("ProductStorageLocationID");
		tagMap.put("IsStatusWorkingPlan", list);//工厂仓储地点
		list = new ArrayList<String>();
		list.add("SLEDPeriodIndicatorID");
		list.add("CCIdentityID");
		list.add("IsBatchManagement");
		list.add("IsBatchManagement_Plant");
		tagMap.put("IsStatus_Inventory", list);//库存工厂层
		list = new ArrayList<String>();
		list.add("InspectionInterval");
		tagMap.put("IsStatusQM", list);//质量工厂层
		subMap.put("EGS_Material_Plant", tagMap);//存入主映射字典
		 //EGS_MaterialValuationArea表
		tagMap = new HashMap<String,List<String>>();
		list = new ArrayList<String>();
		list.add("ValuationClassID");
		list.add("PriceType");
		list.add("PriceDetermination");
		list.add("StandardPrice");
		list.add("MovingPrice");
		tagMap.put("IsStatusFI", list);//FI核算评估范围
		list = new ArrayList<String>();
		list.add("OriginGroupID");
		list.add("PlannedPrice1");
		list.add("PlannedPrice2");
		list.add("PlannedPrice3");
		tagMap.put("IsStatusCO", list);//CO核算评估范围
		subMap.put("EGS_MaterialValuationArea", tagMap);
		 //EGS_Material_SD表
		tagMap = new HashMap<String,List<String>>();
		list = new ArrayList<String>();
		list.add("MaterialAccAssGroupID");
		list.add("ItemCategoryGroupID");
		tagMap.put("IsStatusVSD", list);//销售区域层
		subMap.put("EGS_Material_SD", tagMap);
		return subMap;
	}

	/**
	 * 同步物料
	 * @param table
	 * @param iRichDocument
	 * @param iRichDocument_V
	 * @param longs
	 * @param lonPlants
	 * @param formViewState
	 * @param mapOrgOid
	 * @param mapField
	 * @param mapMainKey
	 * @param mapMain
	 * @param mapSubMapStatusList
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	public void applyOrModifyMaterials(DataTable table,IDLookup iRichDocument,IDLookup iRichDocument_V,
			List<Long[]> longs,Long[] lonPlants,String formViewState,Map<String, Map<String,Map<Integer,Long[]>>> mapOrgOid,
			Map<String, IdentityHashMap<String,String>> mapField,Map<String,String[]> mapMainKey,
			Map<String,String> mapMain,Map<String,Map<String,List<String>>> mapSubMapStatusList) throws Throwable {
		// mapMat records the codes already sent as creates in this call. In create mode, the first
		// row of a code builds a full create header. A later row with that code becomes an update
		// of the material created earlier, loaded by code. In update mode every row is an update
		// loaded by MaterialID.
		Map<String,Boolean> mapMat = new HashMap<String,Boolean>();
		for(int i = 0;i < table.size();i++){
			JSONObject metarialObj = new JSONObject();
			metarialObj.put("TransactionType",1);//事务类型
			metarialObj.put("ChangeERPItemCode",false);//自动更改ERP物料代码
			String matCode = table.getString(i,"MaterialCode");
			//遍历每个物料的表格
			for(Entry<String, Map<Integer, Long[]>> map : mapOrgOid.get(matCode).entrySet()){
				String strTableKey = map.getKey();
				Map<Integer, Long[]> mapMainOid = map.getValue();
				JSONArray sub = new JSONArray();
				if("BK_Material".equalsIgnoreCase(strTableKey)){
					int intCreate = 0;
					// An empty mapMat and a missing entry for this code both mean the code has not
					// been created in this call, so either gives 1.
					if ("update".equalsIgnoreCase(formViewState)) {//创建物料关闭
						intCreate = 0;
					} else if (mapMat.size() == 0) {
						intCreate = 1;
					} else {
						if(mapMat.get(matCode) == null){
							intCreate = 1;
						}
					}
					//新建
					if(intCreate != 0){
						//填充主数据信息
						fillJsonFields(metarialObj,strTableKey,table,i,null,mapField,mapMainKey,"create",mapSubMapStatusList,iRichDocument);
						// fillJsonFields above sets the header's InvokeFlag to create and copies
						// every mapped BK_Material field; the code is marked so later rows switch
						// to update, and continue skips putting an empty array.
						mapMat.put(matCode, true);
						continue;
					}
					BK_Material bk_Material = null;
					// In create mode, lookup by code needs the earlier row's create call to have
					// stored the material already.
					if("create".equals(formViewState)){
						bk_Material = BK_Material.loader(this._context).Code(matCode).load();
					}else{
						//主物料ID
						Long matOid = table.getLong(i,"MaterialID");
						bk_Material = BK_Material.loader(this._context).SOID(matOid).load();
					}
					// Only fields whose row value differs from the stored material are added; for
					// example, a changed name is sent while an unchanged unit is left out.
					metarialObj.put("InvokeFlag","update");
					metarialObj.put("ERPPrimaryOID", bk_Material.getOID());
					
					Long indSectID = table.getLong(i,"IndustrySectorID");
					Long matTypeID = table.getLong(i,"MaterialTypeID");
					String matName = table.getString(i,"MaterialName");
					Long matUnitID = table.getLong(i,"UnitID");
					Long matGroupID = table.getLong(i,"MaterialGroupID");
					Long TMI_SLEDPeriodIndicatorID = table.getLong(i,"SLEDPeriodIndicatorID");
					if(!bk_Material.getIndustrySectorID().equals(indSectID)){
						metarialObj.put("IndustrySectorID",indSectID);//行业板块
					}
					if(!bk_Material.getMaterialTypeID().equals(matTypeID)){
						metarialObj.put("MaterialTypeID", matTypeID);//物料类型
					}
					if(!bk_Material.getCode().equals(matCode)){
						metarialObj.put("Code", matCode);//物料编码
					}
					if(!bk_Material.getName().equals(matName)){
						metarialObj.put("Name", matName);//物料描述
					}
					if(!bk_Material.getBaseUnitID().equals(matUnitID)){
						metarialObj.put("BaseUnitID", matUnitID);//基本计量单位
					}
					if(!bk_Material.getMaterialGroupID().equals(matGroupID)){
						metarialObj.put("MaterialGroupID", matGroupID);//物料组ID_U
					}
					//剩余部分有效期
					if(!bk_Material.getSLEDPeriodIndicatorID().equals(TMI_SLEDPeriodIndicatorID)){
						// The shelf-life indicator is sent only when the inventory view is ticked
						// on the row, even if the value differs.
						if(table.getInt(i,"IsStatus_Inventory") == 1){
							metarialObj.put("TMI_SLEDPeriodIndicatorID", TMI_SLEDPeriodIndicatorID);//剩余部分有效期
						}
					}
					// Skips putting an empty BK_Material array on the header.
					continue;
				} else if("BK_Material".equalsIgnoreCase(strTableKey)){
					continue;
				}
				else{
					// Classification data is never sent from here, and a table with no value on
					// the row (per judgeNotNull) adds no key to the header at all, not even an
					// empty array.
					if(strTableKey.equalsIgnoreCase("EMM_Material_Classification")) continue;
					boolean boolShow = judgeNotNull(iRichDocument,iRichDocument_V,table,i,strTableKey,mapField,formViewState);
					if(boolShow == false){
						continue;
					}
					// The row's own scope IDs. In create mode a 0 among them means the row named
					// no such scope, and the row is expanded over all known plants or sales pairs
					// instead.
					Long[] longOids = mapMainOid.get(i);
					boolean boolNew = false;
					if ("create".equals(formViewState)) {
						for(Long k: longOids){
							if(k.equals(0L)){
								boolNew = true;
							}
						}
					}
					//判断是否为新视图
					if(boolNew){
						// Plant OIDs serve as candidate keys for both the plant and the valuation
						// area tables. A candidate equal to the keys of any row of this material
						// is skipped, so a scope named on another row comes only from that row.
						// For example, rows with plants 0 and 7 and known plants {7, 8} give the
						// first row an entry for 8 only.
						if ("EGS_Material_Plant".equals(strTableKey) || "EGS_MaterialValuationArea".equals(strTableKey)) {
							for(Long j : lonPlants){
								if(isNewOrgCombo(mapMainOid,new Long[]{j})){
									jsonCommon(sub, strTableKey, table, i, new Long[]{j}, formViewState,mapField,mapMainKey,null,mapSubMapStatusList,iRichDocument);
								}
							}
						} else if ("EGS_Material_SD".equals(strTableKey)) {
							// The same filter for sales data, where both organisation and channel
							// must match for a candidate to be skipped.
							for(Long[] j : longs){
								if(isNewOrgCombo(mapMainOid,j)){
									jsonCommon(sub, strTableKey, table, i, j, formViewState,mapField,mapMainKey,null,mapSubMapStatusList,iRichDocument);
								}
							}
						}
					 }else{
						 // Not expanded: one object for the row's own keys, with mapMain passed on
						 // for the update branch.
						 jsonCommon(sub, strTableKey,table,i,longOids,formViewState,mapField,mapMainKey,mapMain,mapSubMapStatusList,iRichDocument);
					}
				}
				// The array may be empty when no candidate survived or jsonCommon appended
				// nothing.
				metarialObj.put(strTableKey, sub);
			}
			//同步标识
			String strFllag = metarialObj.get("InvokeFlag").toString();
			if("create".equalsIgnoreCase(strFllag)){
				//API创建物料
				JSONObject json = new MasterDataInterfaceSet(this.getMidContext(),
						metarialObj,"V_Material", "newMaterial").newMaterial(metarialObj);
				// Each row's call completes before the next row is built, so a thrown failure
				// stops the loop after earlier rows were already sent.
				if(!json.getBoolean("IsSuccess")){
					String msg = json.getString("ErrorInfo").toString();
					// Error texts containing this marker have their first 8 characters cut off.
					// Every failure reply is rethrown.
					if(msg.contains("接口调用失败。")){
						msg = msg.substring(8);
					}
					MessageFacade.throwException("MATERIALREQUESTFORMULA001",new Object[] { msg});
				}
			}else if("update".equalsIgnoreCase(strFllag)){
				//API创建物料--修改
				JSONObject json = new MasterDataInterfaceSet(this.getMidContext(),
						metarialObj,"V_Material", "modifyMaterial").modifyMaterial(metarialObj);
				// Same failure handling as the create call.
				if(!json.getBoolean("IsSuccess")){
					String msg = json.getString("ErrorInfo").toString();
					if(msg.contains("接口调用失败。")){
						msg = msg.substring(8);
					}
					MessageFacade.throwException("MATERIALREQUESTFORMULA001",new Object[] { msg});
				}
			}
		}
	}

	/**
	 * Returns false as soon as every position of the candidate equals the same position in any
	 * recorded key array for the material. For pairs, both parts must match, so with a recorded
	 * {10, 20} the candidate {10, 30} is accepted. The candidate must be at least as long as
	 * every recorded array.
	 */
	private boolean isNewOrgCombo(Map<Integer, Long[]> mapMainOid,Long[] newOids) {
		Long[] orgOids;
		for(Entry<Integer, Long[]> entry : mapMainOid.entrySet()){
			orgOids = entry.getValue();
			boolean same = true;
			// Only positions up to the recorded array's length are compared; extra candidate
			// positions are ignored.
			for(int k=0;k < orgOids.length;k++){
				if(!newOids[k].equals(orgOids[k])){
					same = false;
					break;
				}
			}
			if(same){
				return false;
			}
		}
		return true;
	}

	/**
	 * 生成子表JSON对象
	 * @param sub
	 * @param tableKey
	 * @param table
	 * @param row
	 * @param keyOids
	 * @param formViewState
	 * @param mapField
	 * @param mapMainKey
	 * @param mapMain
	 * @param mapSubMapStatusList
	 * @throws Throwable
	 */
	public void jsonCommon(JSONArray sub,String tableKey,DataTable table,Integer row,Long[] keyOids,String formViewState,Map<String, IdentityHashMap<String,String>> mapField,Map<String,String[]> mapMainKey,Map<String,String> mapMain,Map<String,Map<String,List<String>>> mapSubMapStatusList ,IDLookup idLookup) throws Throwable {
		// Builds one scope object through fillJsonFields. In create mode, only a non-empty object
		// is appended. In update mode, only the three scope tables are handled, each only when one
		// of its update-form view flags is non-zero. There the object is appended even if empty,
		// after trying to attach the existing record's OID as ERPPrimaryOID.
		JSONObject obj = new JSONObject();
		fillJsonFields(obj,tableKey,table,row,keyOids,mapField,mapMainKey,formViewState,mapSubMapStatusList,idLookup);
		if("update".equals(formViewState)){
			if(tableKey.equals("EGS_MaterialValuationArea")&&(table.getInt(row,"IsStatus_FI")!=0||table.getInt(row,"IsStatus_CO")!=0)){
				//估价区域级
				String strMain = mapMain.get(tableKey);
				Long matOid = table.getLong(row,strMain);
				// ERPPrimaryOID is only added to a non-empty object, so an object with no ticked
				// view stays empty.
				if(!matOid.equals(0L) && !obj.isEmpty()){
					obj.put("ERPPrimaryOID",matOid);
				}else{
					//如果没有赋值
					EGS_MaterialValuationArea egs_MaterialValuationArea = EGS_MaterialValuationArea.loader(this._context).SOID(table.getLong(row,"MaterialOID")).ValuationAreaID(table.getLong(row,"PlantID")).GlobalValuationTypeID(Long.valueOf(0L)).load();
					if(egs_MaterialValuationArea != null){
						Long OID = egs_MaterialValuationArea.getOID();
						if(OID > 0L && !obj.isEmpty()){
							obj.put("ERPPrimaryOID",OID);
						}
					}
				}
				sub.put(obj);
			}else if(tableKey.equals("EGS_Material_Plant")&&(table.getInt(row,"IsStatus_Purchase")!=0||
					table.getInt(row,"IsStatus_Forcast")!=0||table.getInt(row,"IsStatus_QM")!=0||
					table.getInt(row,"IsStatus_MRP")!=0||table.getInt(row,"IsStatus_Inventory")!=0||
					table.getInt(row,"IsStatus_SDPlant")!=0)){
				String strMain = mapMain.get(tableKey);
				Long matOid = table.getLong(row,strMain);
				if(!matOid.equals(0L) && !obj.isEmpty()){
					obj.put("ERPPrimaryOID",matOid);
				}else{
					//如果没有赋值
					EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this._context).SOID(table.getLong(row,"MaterialOID")).PlantID(table.getLong(row,"PlantID")).load();
					if(egs_Material_Plant != null){
						Long OID = egs_Material_Plant.getOID();
						if(OID > 0L && !obj.isEmpty()){
							obj.put("ERPPrimaryOID",OID);
						}
					}
				}
				sub.put(obj);
			}else if(tableKey.equals("EGS_Material_SD")&&(table.getInt(row,"IsStatus_VSD")!=0)){
				String strMain = mapMain.get(tableKey);
				Long matOid = table.getLong(row,strMain);
				if(!matOid.equals(0L) && !obj.isEmpty()){
					obj.put("ERPPrimaryOID",matOid);
				}else{
					//如果没有赋值
					EGS_Material_SD egs_Material_SD = new SDDefineCommonFunction(this._context).load_EGS_Material_SD(table.getLong(row,"MaterialOID"),table.getLong(row,"SaleOrganizationID"),table.getLong(row,"DistributionChannelID"));
					if(egs_Material_SD != null){
						Long OID = egs_Material_SD.getOID();
						if(OID > 0L && !obj.isEmpty()){
							obj.put("ERPPrimaryOID",OID);
						}
					}
				}
				sub.put(obj);
			}
		}else{
			if(!obj.isEmpty()){
				sub.put(obj);
			}
		}
	}
	
	/**
	 * 构造状态字段键数组
	 * @param formKey
	 * @param formViewState
	 * @return
	 */
	private Map<String, String[]> buildStatusFieldColumns(String formKey, String formViewState) {
		// Maps each view flag to the payload columns that receive the plant key when that view is
		// set. Create and update use different spellings, for example IsStatusMrp and
		// IsStatus_MRP. fillJsonFields looks these up with the create-style names from
		// buildStatusFieldGroups, and IsStatus_Inventory is the one name present under both. The
		// sales table and any other state get an empty map.
		Map<String, String[]> statusFieldColumns = new HashMap<String, String[]>();
		 //新建
		if ("create".equalsIgnoreCase(formViewState)) {
			if ("EGS_Material_Plant".equalsIgnoreCase(formKey)) {
				statusFieldColumns.put("IsStatusPurchase", new String[] { "TMPurchase_Purchase_PlantID" });//采购视图
				statusFieldColumns.put("IsStatusSDPlant", new String[] { "Status_SDPlant" });//销售工厂层
				// The MRP view fans the plant key into four columns; for example, key 5 sets
				// MRP_PlantID through MRP4_PlantID to 5.
				statusFieldColumns.put("IsStatusMrp", new String[] { "MRP_PlantID", "MRP2_PlantID", "MRP3_PlantID", "MRP4_PlantID" });//MRP视图
				statusFieldColumns.put("IsStatusWorkingPlan", new String[] { "WorkingPlan_PlantID" });//工厂仓库视图
				statusFieldColumns.put("IsStatus_Inventory", new String[] { "TMI_Inventory_PlantID" });//库存工厂层
				statusFieldColumns.put("IsStatusQM", new String[] { "QM_PlantID" });//质量工厂层
			} else if ("EGS_MaterialValuationArea".equalsIgnoreCase(formKey)) {
				statusFieldColumns.put("IsStatusFI", new String[] { "FIPlantID" });//FI核算评估范围
				statusFieldColumns.put("IsStatusCO", new String[] { "CO_PlantID" });//CO核算评估范围
			}
		 //更新
		} else if ("update".equalsIgnoreCase(formViewState)) {
			if("EGS_Material_Plant".equalsIgnoreCase(formKey)){
				statusFieldColumns.put("IsStatus_Purchase", new String[]{"TMPurchase_Purchase_PlantID"});//采购视图
				statusFieldColumns.put("IsStatus_SDPlant",new String[]{"Status_SDPlant"});//销售工厂层
				statusFieldColumns.put("IsStatus_MRP",new String[]{"MRP_PlantID","MRP2_PlantID","MRP3_PlantID","MRP4_PlantID"});//MRP视图
				statusFieldColumns.put("IsStatus_WorkingPlan",new String[]{"WorkingPlan_PlantID"});//工厂仓库视图
				statusFieldColumns.put("IsStatus_Inventory",new String[]{"TMI_Inventory_PlantID"});//库存工厂层
				statusFieldColumns.put("IsStatus_QM",new String[]{"QM_PlantID"});//质量工厂层
				statusFieldColumns.put("IsStatus_Forcast",new String[]{"PredictPlantID"});//预测工厂层
			}else if("EGS_MaterialValuationArea".equalsIgnoreCase(formKey)){
				statusFieldColumns.put("IsStatus_FI", new String[]{"FIPlantID"});//FI核算评估范围
				statusFieldColumns.put("IsStatus_CO",new String[]{"CO_PlantID"});//CO核算评估范围
			}
		}
		return statusFieldColumns;
	}

	/**
	 * 填充主数据JSON对象字段
	 * @param obj
	 * @param strCurrTag
	 * @param table
	 * @param row
	 * @param keyOids
	 * @param mapField
	 * @param mapMainKey
	 * @param formViewState
	 * @param mapSubMapStatusList
	 * @param iRichDocument
	 */
	private void fillJsonFields(JSONObject obj, String strCurrTag,
			DataTable table, Integer row, Long[] keyOids,
			Map<String, IdentityHashMap<String, String>> mapField,
			Map<String, String[]> mapMainKey, String formViewState,
			Map<String, Map<String, List<String>>> mapSubMapStatusList,
			IDLookup iRichDocument) {
		// With no mappings at all nothing is written, not even InvokeFlag.
		if(mapField.size() == 0){
			return;
		}
		// The map for strCurrTag must exist once mapField is non-empty, since both branches below
		// iterate it.
		IdentityHashMap<String, String> identityHashMap = mapField.get(strCurrTag);
		Map<String, List<String>> mapStatusField = mapSubMapStatusList.get(strCurrTag);
		Map<String, String[]> mapStatusFieldColumns = buildStatusFieldColumns(strCurrTag,formViewState);
		//无视图状态分组时填充全部映射字段
		if (mapStatusField == null) {
			// Used for tables without view groups, such as BK_Material: every mapped field is
			// copied under its target name, with its column found through the lookup.
			obj.put("InvokeFlag", formViewState);
			for (Entry<String, String> entry : identityHashMap.entrySet()){
				String strFields = entry.getKey();
				String strFields_V = entry.getValue();
				String key = iRichDocument.getColumnKeyByFieldKey(strFields);
				Object obValue = table.getObject(row, key);
				obj.put(strFields_V, obValue);
			}
			return;
		}
		// Each ticked flag sets InvokeFlag, writes the scope keys and copies only the fields
		// listed for that view. Several ticked views add up in one object, and a field listed
		// under two views, such as CheckingGroupID, is written twice with the same value.
		for (Entry<String, List<String>> subEntry : mapStatusField.entrySet()) {
			String strStatusTag = subEntry.getKey();
			int intTag = table.getInt(row, strStatusTag);
			if (intTag == 0) {
				//视图未勾选
				continue;
			}
			obj.put("InvokeFlag", formViewState);
			//有视图类型
			String[] strFields = mapMainKey.get(strCurrTag);
			// One-key tables write keyOids[0] into every column listed for this flag; a flag with
			// no column entry writes no key.
			if (strFields.length == 1) {
				String[] strValueKeys = mapStatusFieldColumns.get(strStatusTag);
				if (strValueKeys != null) {
					for (String strValueKey : strValueKeys) {
						obj.put(strValueKey, keyOids[0]);
					}
				}
			} else if (strFields.length == 2) {
				// The two-key sales table writes organisation then channel, under the mapped
				// target name when the key string is an identical instance in the identity map,
				// else under its own name. For example, keyOids {3, 4} with no mapping found gives
				// SaleOrganizationID 3 and DistributionChannelID 4.
				for (int k = 0; k < strFields.length; k++) {
					String strField = strFields[k];
					if (identityHashMap.containsKey(strField)) {
						obj.put(identityHashMap.get(strField), keyOids[k]);
					} else {
						obj.put(strField, keyOids[k]);
					}
				}
			}
			List<String> listTfieldList = subEntry.getValue();
			for (Entry<String, String> entry : identityHashMap.entrySet()) {
				String strFieldKey = entry.getKey();
				String strFields_V = entry.getValue();
				// List.contains uses equals, unlike the identity map, so view lists match source
				// field keys by content.
				if (!listTfieldList.contains(strFieldKey)) {
					continue;
				}
				String key = iRichDocument.getColumnKeyByFieldKey(strFieldKey);
				Object obValue = table.getObject(row, key);
				obj.put(strFields_V, obValue);
			}
		}
	}
	
	/**
	 * 获取所有销售组织与分销渠道的组合
	 * @return
	 * @throws Throwable
	 */
	private List<Long[]> loadOrgChannelPairs() throws Throwable {
		// Cartesian product of all sales organisations and all channels, organisation first in
		// each pair. For example, 2 organisations and 3 channels give 6 pairs, all those of the
		// first organisation before the second. Either list empty gives an empty result.
		List<Long[]> longs = new ArrayList<Long[]>();
		List<BK_SaleOrganization> list =  BK_SaleOrganization.loader(this._context).loadList();
		List<BK_DistributionChannel> listCh = BK_DistributionChannel.loader(this._context).loadList();
		for(BK_SaleOrganization org : list){
			for(BK_DistributionChannel dis : listCh){
				Long orgOid = org.getOID();
				Long channelOid = dis.getOID();
				longs.add(new Long[]{orgOid,channelOid});
			}
		}
		return longs;
	}
	
	public void validation() throws Throwable {
		// Checks that rows sharing a material code agree on basic data. Any text from verifyCode
		// is thrown first. Then the first row of each code is kept, and each later row of that
		// code is compared against it.
		RichDocument doc = this.getDocument();
		DataTable head = doc.getDataTable("EMM_MaterialRequestDetail");
        String strNameError = MaterialRequestAndAlterUtil.verifyCode(_context, head, "MaterialCode");
        if (strNameError != null && !"".equals(strNameError)) {
        	MessageFacade.throwException("MATERIALREQUESTFORMULA001",new Object[] { strNameError });
        }
        Map<String,List<Object>> map = new HashMap<String,List<Object>>();
        String codeValues = "";
		for(int i=0; i< head.size();i++){
			String code = head.getString(i,"MaterialCode");
			List<Object> strArray = new ArrayList<Object>();
			// The 1-based row number sits at index 0; it feeds only the message and is skipped by
			// the comparison at k = 1 onward.
			strArray.add(i + 1);
			strArray.add(head.getLong(i,"IndustrySectorID"));//行业板块
			strArray.add(head.getLong(i,"MaterialTypeID"));//物料字段类型
			strArray.add(TypeConvertor.toString(head.getString(i,"MaterialName")));//物料描述
			strArray.add(head.getLong(i,"UnitID"));//基本计量单位
			strArray.add(head.getLong(i,"MaterialGroupID"));//物料字段组
			if(map.containsKey(code)){
				List<Object> strValues = map.get(code);
				for(int k = 1;k <strValues.size();k++){
					// Values are compared with equals, the IDs as Longs and the names after
					// TypeConvertor.toString. For example, rows 1 and 3 with code M1 but different
					// units add one phrase for rows 1 and 3, and a later differing row with M1 is
					// also compared against row 1.
					if(!strValues.get(k).equals(strArray.get(k))){
						Integer intValue = TypeConvertor.toInteger(strValues.get(0));
						codeValues = codeValues + ERPStringUtil.formatMessage(this.getEnv(), "第{1}行与第{2}行、"
		                        , new Object[] {intValue,i+1});
						break;
					}
				}
			}else{
				map.put(code, strArray);
			}
		}
		// All mismatches are collected first, then thrown in one exception with the closing text
		// appended.
		if(!StringUtil.isBlankOrStrNull(codeValues)){
			codeValues = codeValues + ERPStringUtil.formatMessage(this.getEnv(), "物料重复且基本信息不一致！"
					, new Object[] {});
			MessageFacade.throwException("MATERIALREQUESTFORMULA001",new Object[] {codeValues});
		}
	}
	
	/**
	 * 需求申请单保存校验
	 * @throws Throwable
	 */
	public void docValidation() throws Throwable {
        // If verifyCode on the detail table returns any text, it is thrown together with the
        // head's DocumentNumber, which stops syncNewMaterial before any mapping.
        RichDocument doc = this.getDocument();
        DataTable dtl = doc.getDataTable("EMM_MaterialRequestDetail");
        DataTable head = doc.getDataTable("EMM_MaterialRequestHead");
        String strNameError = MaterialRequestAndAlterUtil.verifyCode(_context, dtl, "MaterialCode");
        if (strNameError != null && !"".equals(strNameError)) {
        	MessageFacade.throwException("MATERIALREQUESTFORMULA002",new Object[] { "单据："+head.getString("DocumentNumber") +"," + strNameError + "不允许重复申请重复物料！"});
        }
	}

}
