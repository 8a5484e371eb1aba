/*
 * Sends material request rows to the master data interface, creating a material when no material
 * with its code is found and updating it otherwise. syncNewMaterial first checks the codes. Then,
 * for each detail row, it expands a plant of 0 into every plant, and a zero sales organization and
 * distribution channel into every pair from listSalesAreaPairs, when the matching views are
 * checked. It sends one request per pass, with as many passes as the longer of the plant and
 * sales-pair lists, and uses MaterialRequestJson to fill each view. validation rejects a repeated
 * category type and classification pair under one material code, then reruns the code check.
 */
package com.vellelia.erp.basis.materialData;

import com.vellelia.erp.basis.dataInterface.MasterDataInterfaceSet;
import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.ESA_MaterialRequestDetail;
import com.vellelia.erp.billentity.MM_MaterialRequest;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Desc:物料列表 -----新码同步物料
 * 
 */
public class MaterialRequestFormula extends EntityContextAction {

	public MaterialRequestFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 列表同步-----新码同步物料
	 */
	@SuppressWarnings("unchecked")
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void syncNewMaterial() throws Throwable {
		// 获取表头以及明细
		RichDocument doc = this.getDocument();
		// ESA_MATERIALREQUESTDETAIL
		DataTable dataTableDetail = doc.getDataTable("ESA_MaterialRequestDetail");
		if (dataTableDetail == null || dataTableDetail.isEmpty())
		    return;
		// verifyCode returns a message when the codes fail its check. Any non-empty message stops
		// the whole sync before any request is sent.
		String resultMaterial = JsonAndVerifyUtil.verifyCode(_context, dataTableDetail, "MaterialCode");
		if (resultMaterial != null && !"".equals(resultMaterial))
		    throw new Exception(resultMaterial);
		// 1. 此部分首先根据 列表 去勾选工厂, 销售组织和分销渠道, 最终合并结果,获取最后的[_工厂-销售组织-分销渠道]
		// 2. 根据[_工厂-销售组织-分销渠道]的最终结果, 把列表中对应的字段, 赋值到结果表中, 循环结果并生成数据接口设计的json
		// 3. 然后循环求解 __结果 得出JSON
		List<Long[]> listSD = listSalesAreaPairs();
		// Plants and sales pairs are loaded once and reused for every row that needs expanding.
		List<BK_Plant> listPlant = BK_Plant.loader(_context).loadList();
		
	    // 循环遍历, 获取对应的值
		int size = dataTableDetail.size();
		for (int i = 0; i < size; i++) {
		    // 获取具体的列表
		    int bookMark = dataTableDetail.getBookmark(i);
		    // 物料代码
		    String MaterialCode = dataTableDetail.getString(i, "MaterialCode");
		    // 工厂PlantID
		    Long PlantID = dataTableDetail.getLong(i, "PlantID");
		    // 销售组织
            Long SaleOrganizationID = dataTableDetail.getLong(i, "SaleOrganizationID");
            // 分销渠道
            Long DistributionChannelID = dataTableDetail.getLong(i, "DistributionChannelID");
            
            // 各视图是否勾选
            boolean MM_INTERFACET_EGS_Material_Plant = JsonAndVerifyUtil.verifyViewOfTable(dataTableDetail, i, "EGS_Material_Plant");
            boolean MM_INTERFACET_EGS_Material_SD = JsonAndVerifyUtil.verifyViewOfTable(dataTableDetail, i, "EGS_Material_SD");
            boolean MM_INTERFACET_EMM_Mtl_Characteristic = JsonAndVerifyUtil.verifyViewOfTable(dataTableDetail, i, "EMM_Mtl_Characteristic");
            boolean MM_INTERFACET_EGS_MaterialValuationArea = JsonAndVerifyUtil.verifyViewOfTable(dataTableDetail, i, "EGS_MaterialValuationArea");
            
            // 工厂视图被勾选且工厂为0时, 则看做所有工厂, 初始化值--PlantID
            Long[] allPlantOID = new Long[]{PlantID};
            // Only a checked plant view with plant 0 expands to every plant. Otherwise the single
            // PlantID, even when it is 0, is kept as the only entry.
            if (MM_INTERFACET_EGS_Material_Plant && PlantID.equals(0L)) {
                int lengthPlant = listPlant.size();
                allPlantOID = new Long[lengthPlant];
                for (int pl = 0; pl < lengthPlant; pl++) {
                    allPlantOID[pl] = listPlant.get(pl).getOID();
                }
            }
            
        	// 销售视图被勾选且销售组织和分销渠道都为0时, 则看做所有销售组织和分销渠道, 初始化值--SaleOrganizationID, DistributionChannelID
            List<Long[]> allSD = new ArrayList<Long[]>();
            // Both IDs must be 0 to expand to all pairs. If only one is 0, or the sales view is
            // unchecked, the row's own pair is kept as the single entry.
            if (MM_INTERFACET_EGS_Material_SD 
                    && SaleOrganizationID.equals(0L) 
                    && DistributionChannelID.equals(0L)) {
                // If no sales organizations or channels exist, this list is empty and the passes
                // follow the plant list alone.
                allSD = listSD;
            } else {
                allSD.add(new Long[]{SaleOrganizationID, DistributionChannelID});
            }
            // 只需要先对比[工厂]和[销售组织-分销渠道], 取最大的,循环生成最终的JSON
            int lenPlant = allPlantOID.length;
            int lenSD = allSD.size();
            // Passes run to the length of the longer list. For example, 3 plants and 6 sales pairs
            // give 6 passes: passes 0 to 2 carry plant and valuation data, and all 6 carry sales
            // data. With neither list expanded there is exactly one pass.
            int length = lenPlant > lenSD ? lenPlant : lenSD;
            for (int s = 0; s < length; s++) {
                // The material is looked up by code on every pass, so each pass decides between
                // create and update from the state at that moment rather than from an earlier
                // lookup.
                BK_Material material = BK_Material.loader(_context).Code(MaterialCode).load();
                JSONObject json = new JSONObject();
                json.put("TransactionType", 1);
                Boolean isNew = true;
                // 判断是新增还是修改
                if (material != null) {
                    isNew = false;
                    json.put("InvokeFlag", "update");
                    json.put("ERPPrimaryOID", material.getOID());
                }
                // 这里只需要循环判断一次, 判断基础信息和分类图:主体是否有勾选
                if (s == 0) {
                    // 物料代码, 一系列, 默认基础数据
                    MaterialRequestJson.fillBaseMaterialData(json, doc, bookMark, dataTableDetail);
                    // 分类视图
                    if (MM_INTERFACET_EMM_Mtl_Characteristic) {
                        // Classification, like the base fields filled just above, is added only on
                        // the first pass. Later passes for the same row carry only plant,
                        // valuation and sales data.
                        MaterialRequestJson.classifyData(json, doc, bookMark, dataTableDetail);
                    }
                }
                // 代表有工厂可以循环
                if (s < lenPlant) {
                    // Passes beyond the end of the plant list get no plant or valuation entries.
                    Long plantOID = allPlantOID[s];
                    // 物料工厂视图
                    if (MM_INTERFACET_EGS_Material_Plant) {
                        MaterialRequestJson.plantData(json, plantOID, doc, bookMark, dataTableDetail);
                    }
                    // 评估及凭证视图
                    if (MM_INTERFACET_EGS_MaterialValuationArea) {
                        MaterialRequestJson.valuationAreaData(json, plantOID, doc, bookMark, dataTableDetail);
                    }
                }
                // 代表有销售组织和分销渠道可以循环
                if (s < allSD.size() && MM_INTERFACET_EGS_Material_SD) {
                    // Each pair holds the sales organization at index 0 and the distribution
                    // channel at index 1, whether it came from listSalesAreaPairs or from the row
                    // itself.
                    Long[] arr = allSD.get(s);
                    // 销售组织和分销渠道
                    MaterialRequestJson.sdData(json, arr[0], arr[1], doc, bookMark, dataTableDetail);
                }
                
                // 进行判断是修改物料还是新增物料
                MasterDataInterfaceSet mds = new MasterDataInterfaceSet(this.getMidContext());
                // newMaterial is used only when no material with this code was found on this pass.
                // Both paths hand the result to dealResult.
                if (isNew) {
                    JSONObject result = mds.newMaterial(json);
                    DataInterfaceSetUtil.dealResult(result);
                } else {
                    JSONObject result = mds.modifyMaterial(json);
                    DataInterfaceSetUtil.dealResult(result);
                }
            }
		}
	}

    /**
     * 获取所有的销售组织和分销渠道对
     * 
     * @throws Throwable 
     */
    private List<Long[]> listSalesAreaPairs() throws Throwable {
        List<Long[]> list = new ArrayList<Long[]>();
        List<BK_SaleOrganization> listSalesArea = BK_SaleOrganization.loader(_context).loadList();
        List<BK_DistributionChannel> listPlant = BK_DistributionChannel.loader(_context).loadList();
        // Builds every combination, ordered by sales organization first; listPlant here holds the
        // distribution channels. For example, 2 organizations and 3 channels give 6 pairs, and an
        // empty list on either side gives no pairs.
        for (BK_SaleOrganization bkSale : listSalesArea) {
            for (BK_DistributionChannel bkPlant : listPlant) {
               list.add(new Long[]{bkSale.getOID(), bkPlant.getOID()});
            }
        }
        return list;
    }

    /**
     * Rows whose classification status is 0 are ignored. Among the rest, each material code may
     * use a given category type and classification pair only once.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void validation() throws Throwable {
		// 获取表头以及明细
		RichDocument doc = this.getDocument();
		// 表头
		MM_MaterialRequest head = MM_MaterialRequest.parseDocument(doc);
		// ESA_MATERIALREQUESTDETAIL
		List<ESA_MaterialRequestDetail> lstMaterialRequestDetail = head.esa_materialRequestDetails();
        // Maps each material code to the "categoryType,classification" strings seen so far. For
        // code M1, rows with 5/7 and 5/7 throw on the second row, while 5/7 and 5/8 pass.
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        for (ESA_MaterialRequestDetail detail : lstMaterialRequestDetail) {
            if (detail.getStatus_Classification() == 0)
                continue;
            String MaterialCode = detail.getMaterialCode();
            Long CategoryTypeID = detail.getCategoryTypeID();
            Long ClassificationID = detail.getClassificationID();
            List<String> value = map.get(MaterialCode);
            if (value == null) {
                List<String> list = new ArrayList<String>();
                list.add(CategoryTypeID +"," + ClassificationID);
                map.put(MaterialCode, list);
            } else {
                String param = CategoryTypeID +"," + ClassificationID;
                boolean flag = false;
                for (String s : value) {
                    if (s.equals(param))
                        flag = true;
                }
                if (flag)
                    throw new Exception("物料 代码:"+ MaterialCode + " 下的分类视图中的[种类类别]和[类别]不能重复");
                
                value.add(param);
                map.put(MaterialCode, value);
            }
        }
        // 表数据
        DataTable dataTableDetail = doc.getDataTable("ESA_MaterialRequestDetail");
        // The code check runs after the duplicate check, so a duplicate classification is reported
        // first.
        String result = JsonAndVerifyUtil.verifyCode(_context, dataTableDetail, "MaterialCode");
        if (result != null && !"".equals(result))
            throw new Exception(result);
	}
	
	
}
