/*
 * Builds in-process sample payloads for the three asset form keys and runs each one through
 * AMDataInterfaceSet.newForm, returning the processed result as text. Each method fills a
 * JSONArray with header objects and attaches detail tables as nested arrays keyed by table name.
 * It then constructs AMDataInterfaceSet with the mid context, the array, the form key and the
 * "newForm" operation, and calls newForm with the same array and key.
 * DataInterfaceSetUtil.dealResult turns the returned JSON into the string each method returns.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMDataInterfaceSetTest extends EntityContextAction {

	public AMDataInterfaceSetTest(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 接口新增资产卡片测试
	 * 示例：4个卡
	 * 简单非历史卡片
	 * 复杂简单非历史卡片：两个子折旧范围，第二个子折旧范围有切换
	 * 简单历史卡片
	 * 复杂历史卡片：两个子折旧范围，第二个子折旧范围有切换
	 */
	public String createAssetCard() throws Throwable{

		// Holds all four card headers, which reach newForm in a single call.
		JSONArray array = new JSONArray();
		
		// 简单非历史卡片
		JSONObject simpleCard = new JSONObject();
		
		// IsAS91 is 0 on the two cards commented as non-historic and 1 on the two historic ones,
		// and only the historic cards carry a CapitalizationDate.
		simpleCard.put("IsAS91",0);
		simpleCard.put("CompanyCodeID","0001");        
		simpleCard.put("AssetClassID","1000000");       
		simpleCard.put("Description","简单非历史资产卡片");    
		
		// 子表-成本中心分配
		JSONArray array11 = new JSONArray();
		// A single cost-centre row with no RT_StartDate, unlike the dated rows of the complex
		// cards.
		JSONObject simple_relate_time = new JSONObject();
		simple_relate_time.put("RT_CostCenterID","01_1101");            //成本中心	
		array11.put(simple_relate_time);
		// Detail tables are attached as JSONArray values under their table name, here
		// EAM_AssetCard_RelateTime.
		simpleCard.put("EAM_AssetCard_RelateTime", array11);
		
		// 添加简单卡片
		array.put(simpleCard);
		
		// 复杂简单非历史卡片：两个子折旧范围，第二个子折旧范围有切换
		JSONObject complexCard = new JSONObject();
		
		complexCard.put("IsAS91",0);
		complexCard.put("CompanyCodeID","0001");        
		complexCard.put("AssetClassID","1000000");       
		complexCard.put("Description","复杂简单非历史资产卡片");    
		
		// 子表-成本中心分配
		JSONArray array21 = new JSONArray();
		JSONObject complex_relate_time = new JSONObject();
		// Two dated rows switch the cost centre from 01_1101 to 01_1102 on 20140601; dates are
		// yyyyMMdd strings.
		complex_relate_time.put("RT_StartDate", "19000101");            //开始日期	
		complex_relate_time.put("RT_CostCenterID","01_1101");            //成本中心	
		array21.put(complex_relate_time);
		JSONObject complex_relate_time2 = new JSONObject();
		complex_relate_time2.put("RT_StartDate", "20140601");            //开始日期	
		complex_relate_time2.put("RT_CostCenterID","01_1102");            //成本中心	
		array21.put(complex_relate_time2);
		complexCard.put("EAM_AssetCard_RelateTime", array21);
		
		// 子表-折旧范围
		JSONArray array22 = new JSONArray();
		JSONObject complex_dep = new JSONObject();
		// LineNumber 1 is the value the sub-depreciation rows below point to through
		// ParentLineNumber.
		complex_dep.put("LineNumber",1);
		complex_dep.put("DA_DepreciationAreaID","01");            //折旧范围	
		complex_dep.put("DA_DepreciationKeyID","Y001");            //折旧码	
		complex_dep.put("DA_PlanUseYears","10");            //计划使用年限
		array22.put(complex_dep);
		complexCard.put("EAM_AssetCard_Depreciation", array22);
		
		// 子子表-子折旧范围
		JSONArray array23 = new JSONArray();
		JSONObject complex_subdep = new JSONObject();
		complex_subdep.put("ParentLineNumber", 1);
		complex_subdep.put("SD_StarteDate", "19000101");            //开始日期	
		complex_subdep.put("SD_DepreciationAreaID","01");            //折旧范围	
		complex_subdep.put("SD_DepreciationKeyID","Y001");            //折旧码	
		complex_subdep.put("SD_PlanUseYears","10");            //计划使用年限
		array23.put(complex_subdep);
		JSONObject complex_subdep2 = new JSONObject();
		complex_subdep2.put("ParentLineNumber", 1);
		complex_subdep2.put("SD_StarteDate", "20140601");
		complex_subdep2.put("SD_DepreciationAreaID","01");            //折旧范围	
		complex_subdep2.put("SD_DepreciationKeyID","Y001");            //折旧码	
		complex_subdep2.put("SD_PlanUseYears","10");            //计划使用年限
		complex_subdep2.put("SD_CutOffRate","5");            //残值率
		array23.put(complex_subdep2);
		// Sub-depreciation rows sit at card level, beside the depreciation table rather than
		// inside it, and are tied to it only through ParentLineNumber.
		complexCard.put("EAM_AssetCard_SubDep", array23);
		
		// 添加复杂卡片
		array.put(complexCard);
		
		// 简单历史卡片
		JSONObject historicCard = new JSONObject();
		
		historicCard.put("IsAS91",1);
		historicCard.put("CompanyCodeID","0001");        
		historicCard.put("AssetClassID","1000000");       
		historicCard.put("Description","简单历史资产卡片");    
		// The simple historic card gives both a capitalization date and a first acquisition date
		// of 20130101.
		historicCard.put("CapitalizationDate","20130101");                        
		historicCard.put("FirstAcquisitionDate","20130101");                        
		
		// 子表-成本中心分配
		JSONArray array12 = new JSONArray();
		JSONObject historic_relate_time = new JSONObject();
		historic_relate_time.put("RT_CostCenterID","01_1101");            //成本中心	
		array12.put(historic_relate_time);
		historicCard.put("EAM_AssetCard_RelateTime", array12);
		
		// 添加简单历史卡片
		array.put(historicCard);
		
		// 复杂卡片：两个子折旧范围，第二个子折旧范围有切换
		JSONObject complexHistoricCard = new JSONObject();
		
		// Repeats the complex card's cost-centre, depreciation and sub-depreciation layout, and
		// differs only in IsAS91, the description and the CapitalizationDate.
		complexHistoricCard.put("IsAS91",1);
		complexHistoricCard.put("CompanyCodeID","0001");        
		complexHistoricCard.put("AssetClassID","1000000");       
		complexHistoricCard.put("Description","复杂简单历史资产卡片");    
		complexHistoricCard.put("CapitalizationDate","20130101");                        
		
		// 子表-成本中心分配
		JSONArray array24 = new JSONArray();
		JSONObject complexhistoric_relate_time = new JSONObject();
		complexhistoric_relate_time.put("RT_StartDate", "19000101");            //开始日期	
		complexhistoric_relate_time.put("RT_CostCenterID","01_1101");            //成本中心	
		array24.put(complexhistoric_relate_time);
		JSONObject complexhistoric_relate_time2 = new JSONObject();
		complexhistoric_relate_time2.put("RT_StartDate", "20140601");            //开始日期	
		complexhistoric_relate_time2.put("RT_CostCenterID","01_1102");            //成本中心	
		array24.put(complexhistoric_relate_time2);
		complexHistoricCard.put("EAM_AssetCard_RelateTime", array24);
		
		// 子表-折旧范围
		JSONArray array25 = new JSONArray();
		JSONObject complexhistoric_dep = new JSONObject();
		complexhistoric_dep.put("LineNumber",1);
		complexhistoric_dep.put("DA_DepreciationAreaID","01");            //折旧范围	
		complexhistoric_dep.put("DA_DepreciationKeyID","Y001");            //折旧码	
		complexhistoric_dep.put("DA_PlanUseYears","10");            //计划使用年限
		array25.put(complexhistoric_dep);
		complexHistoricCard.put("EAM_AssetCard_Depreciation", array25);
		
		// 子子表-子折旧范围
		JSONArray array26 = new JSONArray();
		JSONObject complexhistoric_subdep = new JSONObject();
		complexhistoric_subdep.put("ParentLineNumber", 1);
		complexhistoric_subdep.put("SD_StarteDate", "19000101");            //开始日期	
		complexhistoric_subdep.put("SD_DepreciationAreaID","01");            //折旧范围	
		complexhistoric_subdep.put("SD_DepreciationKeyID","Y001");            //折旧码	
		complexhistoric_subdep.put("SD_PlanUseYears","10");            //计划使用年限
		array26.put(complexhistoric_subdep);
		JSONObject complexhistoric_subdep2 = new JSONObject();
		complexhistoric_subdep2.put("ParentLineNumber", 1);
		complexhistoric_subdep2.put("SD_StarteDate", "20140601");
		complexhistoric_subdep2.put("SD_DepreciationAreaID","01");            //折旧范围	
		complexhistoric_subdep2.put("SD_DepreciationKeyID","Y001");            //折旧码	
		complexhistoric_subdep2.put("SD_PlanUseYears","10");            //计划使用年限
		complexhistoric_subdep2.put("SD_CutOffRate","5");            //残值率
		array26.put(complexhistoric_subdep2);
		complexHistoricCard.put("EAM_AssetCard_SubDep", array26);
		
		// 添加复杂卡片
		array.put(complexHistoricCard);
		
		// 新增接口
		JSONObject result =  
				new AMDataInterfaceSet(this.getMidContext(),array,"AM_AssetCard","newForm")
					.newForm(array,"AM_AssetCard");
		// Newlines are stripped from this processed result, while the other two methods return
		// theirs unchanged.
		return DataInterfaceSetUtil.dealResult(result).replaceAll("\n", "") ;
	}
	
	/**
	 * 接口新增相关入账测试
	 * 资产入账-多维
	 */
	public String AssetsPurchase() throws Throwable{

		JSONArray array = new JSONArray();
		
		// 入账
		JSONObject object = new JSONObject();
		object.put("CompanyCodeID","0001");
		// AssetCardSOID names the card as company-main-sub number, the same shape
		// checkDeleteObject builds: company 0001, main 3000000000001, sub 0.
		object.put("AssetCardSOID","0001-3000000000001-0");
		object.put("PostingDate","20140101");        
		object.put("AssetValueDate","20140101");       
		// In this single-asset posting, the amount ChargeMoney 10000 and the quantity 10 sit on
		// the header itself.
		object.put("ChargeMoney","10000");    
		object.put("AssetQuantity", "10");    
		
		array.put(object);
		
		// 多资产入账
		JSONObject object2 = new JSONObject();
		object2.put("CompanyCodeID","0001");
		// With IsMultipleAsset set to 1 the header carries no card reference. Instead, each
		// EAM_AutoOffsetEntryAcqisDtl row names its own card, amount and quantity, here 7878 for
		// card 1 and 1212 for card 2.
		object2.put("IsMultipleAsset",1);        
		object2.put("PostingDate","20140101");        
		object2.put("AssetValueDate","20140101");       
		
		// 子表-数量明细
		JSONArray array23 = new JSONArray();
		JSONObject object2_dtl = new JSONObject();
		object2_dtl.put("MultipleAssetCardSOID","0001-3000000000001-0");            	
		object2_dtl.put("ChangeMoney","7878");
		object2_dtl.put("Quantity","10");
		array23.put(object2_dtl);
		JSONObject object2_dtl2 = new JSONObject();
		object2_dtl2.put("MultipleAssetCardSOID","0001-3000000000002-0");            	
		object2_dtl2.put("ChangeMoney","1212");            
		object2_dtl2.put("Quantity","10");
		array23.put(object2_dtl2);
		object2.put("EAM_AutoOffsetEntryAcqisDtl",array23);
		
		// 添加
		array.put(object2);
		
		// 新增接口
		JSONObject result =  
				new AMDataInterfaceSet(this.getMidContext(),array,"AM_AutoOffsetEntryAcqis","newForm")
					.newForm(array,"AM_AutoOffsetEntryAcqis");
		// Both postings go through one newForm call under AM_AutoOffsetEntryAcqis.
		return DataInterfaceSetUtil.dealResult(result) ;
	}
	
	/**
	 * 接口新增报废出账测试
	 * 资产报废
	 */
	public String AssetsScrapped() throws Throwable{

		// Holds four retirement rows: one for a whole asset and three partial variants against
		// another card.
		JSONArray array = new JSONArray();
		
		// 报废整资产
		JSONObject object = new JSONObject();
		object.put("CompanyCodeID","0001");
		object.put("AssetCardSOID","0001-3000000000001-0");
		object.put("DocumentDate","20140101");         
		object.put("PostingDate","20140101");        
		object.put("AssetValueDate","20140101");       
		// The whole-asset row gives only dates and transaction type 200, while the three partial
		// rows below use type 250 with IsScrapFromCurrentYearAcq set to 1.
		object.put("TransactionTypeID","200");    
		
		array.put(object);
		
		// 报废子资产
		JSONObject object2 = new JSONObject();
		object2.put("CompanyCodeID","0001");
		object2.put("AssetCardSOID","0001-3000000000002-0");
		object2.put("DocumentDate","20140101");         
		object2.put("PostingDate","20140101");        
		object2.put("AssetValueDate","20140101"); 
		// Partial retirement by amount, with ChangeMoney 1 on card 0001-3000000000002-0.
		object2.put("ChangeMoney", "1");
		object2.put("TransactionTypeID","250");    
		object2.put("IsScrapFromCurrentYearAcq", 1);    
		
		// 添加
		array.put(object2);
		
		// 拆分折旧范围，按比例
		JSONObject object3 = new JSONObject();
		object3.put("CompanyCodeID","0001");
		object3.put("AssetCardSOID","0001-3000000000002-0");
		object3.put("DocumentDate","20140101");         
		object3.put("PostingDate","20140101");        
		object3.put("AssetValueDate","20140101"); 
		// Partial retirement by percentage, where PercentageRate 5 takes the place of an amount.
		object3.put("PercentageRate","5");
		object3.put("TransactionTypeID","250");    
		object3.put("IsScrapFromCurrentYearAcq", 1);    
		
		// 添加
		array.put(object3);
		
		// 拆分折旧范围，按数量
		JSONObject object4 = new JSONObject();
		object4.put("CompanyCodeID","0001");
		object4.put("AssetCardSOID","0001-3000000000002-0");
		object4.put("DocumentDate","20140101");         
		object4.put("PostingDate","20140101");        
		object4.put("AssetValueDate","20140101"); 
		// Partial retirement by quantity: 2 units with ChangeMoney 2.
		object4.put("ChangeMoney","2");
		object4.put("Quantity","2");
		object4.put("TransactionTypeID","250");    
		object4.put("IsScrapFromCurrentYearAcq", 1);    
		
		
		// 添加
		array.put(object4);
		
		// 新增接口
		JSONObject result =  
				new AMDataInterfaceSet(this.getMidContext(),array,"AM_AssetRetirementByScrapping","newForm")
					.newForm(array,"AM_AssetRetirementByScrapping");
		// All three partial rows target card 0001-3000000000002-0 and are submitted in one call
		// together with the whole-asset row.
		return DataInterfaceSetUtil.dealResult(result) ;
	}
}
