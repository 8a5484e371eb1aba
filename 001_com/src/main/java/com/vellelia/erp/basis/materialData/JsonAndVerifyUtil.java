/*
 * Static helpers that move material master data between entity documents and JSON through ERP
 * field maps, plus input checks. The reverse readers take DataTable rows into JSON objects. Each
 * value is stored under its mapped source field's definition, and the target form's IDLookup turns
 * field keys into column keys. detailData, plantData, saleData and valuationAreaData work the
 * other way: they load source rows, map them into a RichDocument with ERPMapUtil, and mark the
 * target table dirty. The remaining methods check for zero or blank keys, test whether an issue
 * unit belongs to the material, read view status flags from a static table-to-columns map, and
 * report duplicate material codes.
 */
package com.vellelia.erp.basis.materialData;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonAndVerifyUtil {

    // 任一长整形数字为零时返回false
    public static boolean verifyLong(Long[] keys) {
	// An empty array passes; the loop stops at the first element whose value is zero.
	for (Long key : keys) {
	    if (key.equals(0L)) {
		return false;
	    }
	}
	return true;
    }

    public static boolean verifyInteger(Integer[] keys) {
	// Integer.equals compares by value, so any element equal to 0 fails the check.
	for (Integer key : keys) {
	    if (key.equals(0)) {
		return false;
	    }
	}
	return true;
    }

    public static boolean verifyString(String[] keys) {
	for (String key : keys) {
	    // Values are trimmed first, so a whitespace-only string counts as blank.
	    if ("".equals(key.trim())) {
		return false;
	    }
	}
	return true;
    }

     /**
     * 标准mapKey字段key反向读值到json对象
     * 
     * @param map
     *            字段映射关系有 源主数据对象(基本数据之类) -》 目标主数据对象(物料之类)
     * @param mapKey
     *            map中定义的源主数据是主体映射(我们这边定义源主数据为主体，物料主体之类) 或者 物料视图(物料视图之类)
     * @param document
     *            目标物料document
     * @param dataTable
     *            读取数据的主表或明细表
     * @param bookMark
     *            选择其中一条的bookmark
     * @param json
     *            中转json对象
     * @throws Throwable
     * */
    public static void reverseReadMapToJson(String map, String mapKey, RichDocument document, DataTable dataTable,
	    int bookMark, JSONObject json) throws Throwable {
	IMetaFactory metaFactory = document.getContext().getMetaFactory();
	ERPMetaMap erpMetaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, map);
	// dv resolves the target form's field keys to the column keys used in dataTable.
	IDLookup dv = IDLookup.getIDLookup(metaFactory.getMetaForm(erpMetaMap.getTgtFormKey()));
	IDLookup.getIDLookup(metaFactory.getMetaForm(erpMetaMap.getSrcFormKey()));
	// 返回目标主体行号
	int rowIndex = dataTable.getRowIndexByBookmark(bookMark);

	// 目标主体物料字段与源主体字段映射 key value
	Map<String, MetaSourceField> fieldKeyRelation = ERPMapUtil.getMapFieldKeyRelation(metaFactory, map, mapKey);
	// The loop reads exactly the target field keys that the map entry lists.
	List<String> tgtFieldKeysRelation = ERPMapUtil.getMapFieldKeysRelation(map, mapKey);

	for (String fieldKey : tgtFieldKeysRelation) {
	    String sourceFiledKey = dv.getColumnKeyByFieldKey(fieldKey);
	    Object getFiled = dataTable.getObject(rowIndex, sourceFiledKey);
	    MetaSourceField metaSourceField = fieldKeyRelation.get(fieldKey);
	    // The definition becomes the JSON property name; fields without one have no source
	    // counterpart and are skipped.
	    String definition = metaSourceField.getDefinition();
	    // 目标主数据中定义一个假字段...
	    if (definition == null) {
		continue;
	    }
	    // With org.json, putting a null value removes that key rather than storing null.
	    json.put(definition, getFiled);
	}
    }

      /**
     * 标准map字段操作明细表的情况，将明细数据源DataTable反向读值到JSONArray对象中
     * 
     * @param map
     *            字段映射关系有 源主数据对象(基本数据之类) -》 目标主数据对象(物料之类)
     * @param mapKey
     *            map中定义的源主数据是主体映射(我们这边定义源主数据为主体，物料主体之类) 或者 物料视图(物料视图之类)
     * @param document
     *            目标物料document
     * @param dataTable
     *            源明细数据
     * @param pkFieldKey
     *            明细主键OID
     * @throws Throwable
     * */
    public static JSONArray reverseReadDetailToJson(String map, String mapKey, RichDocument document, DataTable dataTable,
	    String pkFieldKey) throws Throwable {
	// When there is nothing to read, the method returns null instead of an empty array, so callers
	// must check for null.
	if (dataTable == null || dataTable.isEmpty() || pkFieldKey == null) {
	    return null;
	}
	IMetaFactory metaFactory = document.getContext().getMetaFactory();
	ERPMetaMap erpMetaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, map);
	IDLookup dv = IDLookup.getIDLookup(metaFactory.getMetaForm(erpMetaMap.getTgtFormKey()));
	// 目标主体物料字段与源主体字段映射 key value
	Map<String, MetaSourceField> fieldKeyRelation = ERPMapUtil.getMapFieldKeyRelation(metaFactory, map, mapKey);
	List<String> tgtFieldKeysRelation = ERPMapUtil.getMapFieldKeysRelation(map, mapKey);
	JSONArray jsonArray = new JSONArray();
	for (int i = 0; i < dataTable.size(); i++) {
	    JSONObject json = new JSONObject();
	    // Every row built here is marked "update", while readDetailToJson marks rows "create".
	    json.put("InvokeFlag", "update");
	    for (String fieldKey : tgtFieldKeysRelation) {
		boolean pkSign = false;
		// The primary-key field is written only as "ERPPrimaryOID" and never also under its
		// definition.
		if (fieldKey.equals(pkFieldKey)) {
		    pkSign = true;
		}
		String sourceFiledKey = dv.getColumnKeyByFieldKey(fieldKey);
		Object getFiled = dataTable.getObject(i, sourceFiledKey);
		if (pkSign) {
		    json.put("ERPPrimaryOID", getFiled);
		    continue;
		}
		String definition = fieldKeyRelation.get(fieldKey).getDefinition();
		// 目标主数据中定义一个假字段...
		if (definition == null) {
		    continue;
		}
		json.put(definition, getFiled);
	    }
	    jsonArray.put(json);
	}
	return jsonArray;
    }

      /**
     * 标准保存明细数据，把源数据明细映射到目标RichDocument的明细表中
     * 
     * @param document
     *            物料desktabDocument
     * @param map
     *            map得时候，通过document目标主数据Id获取。 document目标主数据Id可以遍历一下put里面得数据获取
     * @param entitys
     *            获取的源主数据中的明细列表
     * @param mapKey
     *            key
     * @param tableKey
     *            目标物料数据档明细表key
     * @throws Throwable
     * */
    public static void detailData(RichDocument document, String map, List<? extends AbstractTableEntity> entitys,
	    String mapKey, String tableKey) throws Throwable {

	DataTable dt = document.getDataTable(tableKey);

	if (dt == null)
	    return;
	// Existing rows are cleared first, so the table ends up with exactly one row per entity.
	if (!dt.isEmpty()) {
	    dt.clear();
	}
	for (int i = 0; i < entitys.size(); i++) {
	    // 目标DataTable明细中追加
	    int rowIndex = document.appendDetail(tableKey);
	    // The OID is read from dt at the index appendDetail returned, so the appended row is
	    // expected to be in that same DataTable.
	    Long basic_Data_ListOid = dt.getLong(rowIndex, "OID");
	    AbstractTableEntity AbstractDetail = entitys.get(i);
	    // Each entity's row, found by its bookmark in its own result set, is mapped into the
	    // detail row that has the new OID.
	    ERPMapUtil.mapFieldsNoChangedByDataTable(map, mapKey, document, basic_Data_ListOid,
	    AbstractDetail.rst, AbstractDetail.getBookMark());
	}
	// The dirty flag marks the table so that the rows appended above are included when the
	// document is saved.
	document.addDirtyTableFlag(tableKey);
    }

      /**
     * 标准保存 EGS_Material_Plant
     * 
     * @param context
     *            定义 RichDocument mata 的时候，通过document.getContext()获取
     * @param mapKey
     *            map的key
     * @param eSoid
     *            源物料的SOID
     * @param plantID
     *            工厂ID
     * @param tableKey
     *            物料档-》明细表tableKey
     * @return 工厂视图的OID，未找到时返回null
     * @throws Throwable
     * */
    public static Long plantData(RichDocumentContext context, String mapKey, Long eSoid, Long plantID,
	    String tableKey) throws Throwable {

	RichDocument dest = context.getRichDocument();
	long destESOID = dest.getOID();
	// The plant view is found by source material SOID plus plant. The mapKey parameter names the
	// map, and the entity's table name selects the entry within it.
	EGS_Material_Plant plant = EGS_Material_Plant.loader(context).SOID(eSoid).PlantID(plantID).load();
	
	if (plant != null) {
	    ERPMapUtil.mapFieldsNoChangedByDataTable(mapKey, "EGS_Material_Plant", dest, destESOID, plant.rst,
		    plant.getBookMark());
	    dest.addDirtyTableFlag(tableKey);
	    // The OID returned is that of the source plant row. When no row matches, nothing is mapped
	    // or flagged, and the method returns null.
	    return plant.getOID();
	}
	return null;
    }

      /**
     * 标准保存 EGS_Material_SD
     * 
     * @param context
     *            定义 RichDocument mata 的时候，通过document.getContext()获取
     * @param mapKey
     *            map的key
     * @param eSoid
     *            源物料的SOID
     * @param saleOrgID
     *            销售组织ID
     * @param DistributionChannel
     *            分销渠道ID
     * @param tableKey
     *            物料档-》明细表tableKey
     * @return 销售视图的OID，未找到时返回null
     * @throws Throwable
     * */
    public static Long saleData(RichDocumentContext context, String mapKey, Long eSoid, Long saleOrgID,
	    Long DistributionChannel, String tableKey) throws Throwable {
	RichDocument dest = context.getRichDocument();
	long destESOID = dest.getOID();
	// The sales view is matched on SOID, sales organization and distribution channel together.
	EGS_Material_SD SD = EGS_Material_SD.loader(context).SOID(eSoid).SaleOrganizationID(saleOrgID)
		.DistributionChannelID(DistributionChannel).load();
	if (SD != null) {
	    ERPMapUtil.mapFieldsNoChangedByDataTable(mapKey, "EGS_Material_SD", dest, destESOID, SD.rst,
		    SD.getBookMark());
	    dest.addDirtyTableFlag(tableKey);
	    return SD.getOID();
	}
	return null;
    }

      /**
     * 标准保存 EGS_MaterialValuationArea
     * 
     * @param context
     *            定义 RichDocument mata 的时候，通过document.getContext()获取
     * @param mapKey
     *            map的key
     * @param eSoid
     *            源物料的SOID
     * @param valuationArea
     *            评估范围ID
     * @param tableKey
     *            物料档-》明细表tableKey
     * @return 评估范围视图的OID，未找到时返回null
     * @throws Throwable
     * */
    public static Long valuationAreaData(RichDocumentContext context, String mapKey, Long eSoid, Long valuationArea,
	    String tableKey) throws Throwable {

	RichDocument dest = context.getRichDocument();
	long destESOID = dest.getOID();
	// The valuation view is matched on SOID and valuation area, with the same mapping and
	// dirty-flag steps as plantData.
	EGS_MaterialValuationArea ValuationArea = EGS_MaterialValuationArea.loader(context).SOID(eSoid)
		.ValuationAreaID(valuationArea).load();
	if (ValuationArea != null) {
	    ERPMapUtil.mapFieldsNoChangedByDataTable(mapKey, "EGS_MaterialValuationArea", dest, destESOID,
		    ValuationArea.rst, ValuationArea.getBookMark());
	    dest.addDirtyTableFlag(tableKey);
	    return ValuationArea.getOID();
	}
	return null;
    }

      /**
     * 标准map字段反向操作明细操作，将DataTable数据反向读值到JSONArray数据中
     * 
     * @param json
     *            中转json对象
     * @param document
     *            目标物料document
     * @param map
     *            字段映射关系有 源主数据对象(基本数据之类) -》 目标主数据对象(物料之类)
     * @param tableKey
     *            物料数据源DataTableKey
     * @param tobjKey
     *            map中定义的源主数据是主体映射(我们这边定义源主数据为主体，物料主体之类) 或者 物料视图(物料视图之类)
     * @throws Throwable
     * */
    public static void readDetailToJson(JSONObject json, RichDocument document, String map, String tableKey,
	    String tobjKey) throws Throwable {

	DataTable dt = document.getDataTable(tableKey);

	// If the table is missing or empty, json is left without a tobjKey entry at all.
	if (dt == null || dt.isEmpty()) {
	    return;
	}
	JSONArray jsonArray = new JSONArray();
	for (int i = 0; i < dt.size(); i++) {
	    // The bookmark is passed instead of the index because reverseReadMapToJson converts it
	    // back through getRowIndexByBookmark.
	    int bookmark = ((dt.getBookmark(i)));
	    // JSONObject json对象中添加数据，每条数据记录dt
	    JSONObject jsontemp = new JSONObject();
	    jsontemp.put("InvokeFlag", "create");
	    // 源主物料数据档基本数据关系字段反向读明细表到Json中，每个明细的单据头字段名称定义与数据源对应得字段名称一样
	    reverseReadMapToJson(map, tobjKey, document, dt, bookmark, jsontemp);
	    jsonArray.put(jsontemp);
	}
	// tobjKey serves both as the map entry read for each row and as the JSON property holding the
	// array.
	json.put(tobjKey, jsonArray);
    }

    /**
     * 判断发货单位是否存在于物料的计量单位中
     * 
     * @param context
     * @param issueUnitID
     * @param materialOID
     * @return
     * @throws Throwable
     */
    public static boolean issueUnitIDExistBasicView(RichDocumentContext context, Long issueUnitID, Long materialOID)
	    throws Throwable {
	// A zero or negative unit ID is treated as not set, so the check passes.
	if (issueUnitID <= 0) {
	    return true;
	}
	List<EGS_Material_Unit> materialUnits = EGS_Material_Unit.loader(context).SOID(materialOID).loadList();

	// A material with no unit rows fails the check for any positive unit ID.
	if (materialUnits == null || materialUnits.size() == 0) {
	    return false;
	}

	for (EGS_Material_Unit materialUnit : materialUnits) {
	    // equals compares the boxed Long values, so equal IDs match even when they are separate
	    // objects.
	    if (materialUnit.getUnitID().equals(issueUnitID)) {
		return true;
	    }
	}
	return false;
    }

    // 判断状态所有对应的列视图
    private static Map<String, String[]> statusFieldsByTable = new HashMap<String, String[]>();
    static {
	statusFieldsByTable.put("EGS_Material_Plant", new String[] { "Status_Purchase", "Status_SDPlant",
		"Status_MRP", "Status_WorkingPlan", "Status_Forcast", "Status_Inventory", "Status_QM" });
	statusFieldsByTable.put("EGS_Material_SD", new String[] { "Status_VSD" });
	statusFieldsByTable.put("EMM_Mtl_Characteristic", new String[] { "Status_Classification" });
	statusFieldsByTable.put("EGS_MaterialValuationArea", new String[] { "Status_FI", "Status_CO" });
    }

     /**
     * 判断表对应的任一视图状态是否为1
     * 
     * @param dt 物料基本数据表
     * */
    public static boolean verifyViewOfTable(DataTable dt, int bookmark, String tableKey) {

	// A null or unknown table key yields false, the same result as all statuses being off.
	if (tableKey == null) {
	    return false;
	}
	String[] statusFields = statusFieldsByTable.get(tableKey);
	if (statusFields == null) {
	    return false;
	}
	for (String statusField : statusFields) {
	    int rowIndex = dt.getRowIndexByBookmark(bookmark);
	    int intValue = dt.getInt(rowIndex, statusField);
	    // One status equal to 1 is enough; for example, a plant row with Status_MRP = 1 returns
	    // true.
	    if (intValue == 1) {
		return true;
	    }
	}
	return false;
    }
      /**
     * 标准判断json导入物料编码  是否源码和物料档中的物料编码有重复
     * key    -> 物料编码
     * value  -> 行号
     * 
     * @param context
     * @param dt
     * @param columnKey json中物料编码
     * @return
     * @throws Throwable
     * */
    public static String verifyCode(RichDocumentContext context, DataTable dt, String columnKey) throws Throwable {
	// key value
	Map<String, StringBuffer> mapCode = new HashMap<String, StringBuffer>();
	// This pass groups row indexes by code; for example, code "A" in rows 0 and 3 collects "0,3,".
	for (int i = 0; i < dt.size(); i++) {
	    String code = dt.getString(i, columnKey);
	    StringBuffer stringBuffer = mapCode.get(code);
	    if (stringBuffer == null) {
		mapCode.put(code, new StringBuffer().append(i + ","));
	    } else {
		stringBuffer.append(i + ",");
		mapCode.put(code, stringBuffer);
	    }
	}
	// 获取map key 即物料编码
	String[] toArray = mapCode.keySet().toArray(new String[mapCode.size()]);
	// A single query loads every stored material whose code matches any distinct code in the
	// table.
	List<BK_Material> finds = BK_Material.loader(context).Code(toArray).loadList();
	if (finds == null || finds.isEmpty()) {
	    // A null return means no code in the table matches an existing material.
	    return null;
	}
	StringBuffer stringBuffer = new StringBuffer();
	for (BK_Material bk_material : finds) {
	    String code = bk_material.getCode();
	    StringBuffer all = mapCode.get(code);
	    // Each match adds one message, for example "行号0,3,代码：A与已存在物料重复。".
	    stringBuffer.append("行号" + all.toString() + "代码：" + code + "与已存在物料重复。");
	}
	return stringBuffer.toString();
    }
}
