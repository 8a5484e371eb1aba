/*
 * Builds the JSON pieces for creating material views from one material request detail row, reading
 * field values through the V_Material2MM_MaterialRequest map at the row's bookmark. Each method
 * writes into the caller's JSON object. Where the view has a dimension it sets a
 * Head..._NODB4Other key, and it places a single "create" entry in an array under the view's key.
 * Because org.json put replaces an existing key, calling one method twice on the same object keeps
 * only the last view.
 */
package com.vellelia.erp.basis.materialData;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc:物料请求页面的JSON
 *
 */
public class MaterialRequestJson {
    
    /**
     * Every method here uses this map to read the detail row's fields for a given source table.
     */
    private static final String mapKey = "V_Material2MM_MaterialRequest";
    
    // 从列表中粘贴默认数据
    static void fillBaseMaterialData(JSONObject json, RichDocument doc, int bookMark, DataTable dataTableDetail) throws Throwable {
        // BK_Material
        JsonAndVerifyUtil.reverseReadMapToJson(mapKey, "BK_Material", doc, dataTableDetail, bookMark, json);
        // Status_K is set after the mapped base fields, so this value stands even if the map also
        // supplied Status_K.
        json.put("Status_K", 1);
    }

    public static void classifyData(JSONObject json, RichDocument doc, int bookMark, DataTable dataTableDetail) throws Throwable {
        // The bookmark is resolved to the row index, which also serves as the line number linking
        // the classification entry to its characteristic entry.
        int row = dataTableDetail.getRowIndexByBookmark(bookMark);
        Long CategoryTypeID = dataTableDetail.getLong(row, "CategoryTypeID");
        // The category type is sent three times: as the head dimension, inside the class type
        // entry, and inside the classification entry.
        json.put("HeadCategoryTypeID_NODB4Other", CategoryTypeID);
        JSONArray jsonArray1 = new JSONArray();
        JSONObject json111 = new JSONObject();
        json111.put("InvokeFlag", "create");
        json111.put("CategoryTypeID", CategoryTypeID);  // 表头的种类类别赋值
        json111.put("Status_Classification", 1);
        jsonArray1.put(json111);
        json.put("EMM_Mtl_ClassType", jsonArray1);
        // 获取表体
        JSONArray jsonArray2 = new JSONArray();
        Long ClassificationID = dataTableDetail.getLong(row, "ClassificationID");
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("InvokeFlag", "create");
        jsonObject2.put("MM_ClassificationID", ClassificationID);
        jsonObject2.put("MM_CategoryTypeID", CategoryTypeID);
        // For a row at index 2, the classification gets LineNumber 2 and its characteristic gets
        // ParentLineNumber 2, which ties the two entries together.
        jsonObject2.put("LineNumber", row);   
        // 分类特性
        JSONArray jsonArrayEMM_Mtl_Characteristic = new JSONArray();
        JSONObject jsonObjectEMM_Mtl_Characteristic = new JSONObject();
        jsonObjectEMM_Mtl_Characteristic.put("InvokeFlag", "create");
        JsonAndVerifyUtil.reverseReadMapToJson(mapKey, "EMM_Mtl_Characteristic", doc, dataTableDetail, bookMark, jsonObjectEMM_Mtl_Characteristic);
        jsonObjectEMM_Mtl_Characteristic.put("ParentLineNumber", row);   // 父级LineNumber
        jsonArrayEMM_Mtl_Characteristic.put(jsonObjectEMM_Mtl_Characteristic);
        // 给分类特性赋值
        json.put("EMM_Mtl_Characteristic", jsonArrayEMM_Mtl_Characteristic);
        // 给分类数据赋值
        jsonArray2.put(jsonObject2);
        json.put("EMM_Mtl_ClassificationIn", jsonArray2);
    }

    // 工厂视图
    public static void plantData(JSONObject json, Long plantOID, RichDocument doc, int bookMark, DataTable dataTableDetail) throws Throwable {
        // Sets the plant as the head dimension of the plant view.
        json.put("HeadPlantID_NODB4Other", plantOID);
        // 获取表体
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("InvokeFlag", "create");
        JsonAndVerifyUtil.reverseReadMapToJson(mapKey, "EGS_Material_Plant", doc, dataTableDetail, bookMark, jsonObject);
        // Purchase_PlantID is written after the mapped fields, so the given plant overrides any
        // mapped value under that key.
        jsonObject.put("Purchase_PlantID", plantOID);
        // 给工厂数据赋值
        jsonArray.put(jsonObject);
        json.put("EGS_Material_Plant", jsonArray);
    }

    // Sales Area
    public static void sdData(JSONObject json, Long saleOrgid, Long distirOID, RichDocument doc, int bookMark, DataTable dataTableDetail) throws Throwable {
        // The sales pair goes only into the head dimension keys. The sales entry itself is built
        // from the map plus Status_VSD 1.
        json.put("HeadSaleOrganizationID_NODB4Other", saleOrgid);
        json.put("HeadDistributionChannelID_NODB4Other", distirOID);
        // 获取表体
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("InvokeFlag", "create");
        jsonObject.put("Status_VSD", 1);
        JsonAndVerifyUtil.reverseReadMapToJson(mapKey, "EGS_Material_SD", doc, dataTableDetail, bookMark, jsonObject);
        // 给销售数据赋值
        jsonArray.put(jsonObject);
        json.put("EGS_Material_SD", jsonArray);
    }

    // Valuation Area
    public static void valuationAreaData(JSONObject json, Long plantOID, RichDocument doc, int bookMark, DataTable dataTableDetail) throws Throwable {
        json.put("HeadPlantID_NODB4Other", plantOID);
        // 获取表体
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("InvokeFlag", "create");
        JsonAndVerifyUtil.reverseReadMapToJson(mapKey, "EGS_MaterialValuationArea", doc, dataTableDetail, bookMark, jsonObject);
        // The plant OID serves as the valuation area. It is set after the mapped fields, so it
        // takes precedence over any mapped ValuationAreaID.
        jsonObject.put("ValuationAreaID", plantOID);
        // 给评估数据赋值
        jsonArray.put(jsonObject);
        json.put("EGS_MaterialValuationArea", jsonArray);
    }
    

    
}
