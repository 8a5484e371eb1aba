/*
 * Builds the asset-card sample as JSON text and hands it to ExternalCallTest, which calls the
 * AM_AssetCard newForm interface on a running ERP servlet from outside the server. main reads the
 * servlet URL from the erp.servlet.url system property and falls back to a local default.
 * testAMCard produces the four-card array. Unlike the in-process test, every header and some
 * detail rows carry an ExternalPrimaryValue.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.basis.dataInterface.ExternalCallTest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外部访问ERP测试
 */
public class AMExternalCallTest {

	public static void main(String[] args) throws Throwable {
		
		// Pass -Derp.servlet.url=... to point at another server; otherwise the local default is
		// used.
		String url = System.getProperty("erp.servlet.url", "http://localhost:8088/erp/servlet") ;
		
		// The form key and operation are passed as plain strings and match the AM_AssetCard and
		// newForm used by AMDataInterfaceSetTest.createAssetCard.
		ExternalCallTest.testCallInterface(url,"AM_AssetCard","newForm",testAMCard());
		
	}
	
	/**
	 * Builds the same four cards as AMDataInterfaceSetTest.createAssetCard but returns them as
	 * JSON text instead of passing a JSONArray on.
	 */
	public static String testAMCard() {

		JSONArray array = new JSONArray();
		
		// 简单非历史卡片
		JSONObject simpleCard = new JSONObject();
		
		// The header ExternalPrimaryValues run from CARD001 to CARD004, one per card.
		simpleCard.put("ExternalPrimaryValue", "CARD001");
		simpleCard.put("IsAS91",0);
		simpleCard.put("CompanyCodeID","0001");        
		simpleCard.put("AssetClassID","1000000");       
		simpleCard.put("Description","简单非历史资产卡片");    
		
		// 子表-成本中心分配
		JSONArray array11 = new JSONArray();
		JSONObject simple_relate_time = new JSONObject();
		// Detail values extend the header value with slash-separated numbers, for example
		// CARD001/01 for this card's first cost-centre row.
		simple_relate_time.put("ExternalPrimaryValue", "CARD001/01");
		simple_relate_time.put("RT_CostCenterID","01_1101");            //成本中心	
		array11.put(simple_relate_time);
		simpleCard.put("EAM_AssetCard_RelateTime", array11);
		
		// 添加简单卡片
		array.put(simpleCard);
		
		// 复杂简单非历史卡片：两个子折旧范围，第二个子折旧范围有切换
		JSONObject complexCard = new JSONObject();
		
		complexCard.put("ExternalPrimaryValue", "CARD002");
		// IsAS91 0 and 1 follow the same non-historic and historic split as the in-process test.
		complexCard.put("IsAS91",0);
		complexCard.put("CompanyCodeID","0001");        
		complexCard.put("AssetClassID","1000000");       
		complexCard.put("Description","复杂简单非历史资产卡片");    
		
		// 子表-成本中心分配
		JSONArray array21 = new JSONArray();
		JSONObject complex_relate_time = new JSONObject();
		complex_relate_time.put("ExternalPrimaryValue", "CARD002/01");
		complex_relate_time.put("RT_StartDate", "19000101");            //开始日期	
		complex_relate_time.put("RT_CostCenterID","01_1101");            //成本中心	
		array21.put(complex_relate_time);
		JSONObject complex_relate_time2 = new JSONObject();
		// CARD002/02 numbers the second cost-centre row, which switches to centre 01_1102 from
		// 20140601.
		complex_relate_time2.put("ExternalPrimaryValue", "CARD002/02");
		complex_relate_time2.put("RT_StartDate", "20140601");            //开始日期	
		complex_relate_time2.put("RT_CostCenterID","01_1102");            //成本中心	
		array21.put(complex_relate_time2);
		complexCard.put("EAM_AssetCard_RelateTime", array21);
		
		// 子子表-子折旧范围
		JSONArray array23 = new JSONArray();
		JSONObject complex_subdep = new JSONObject();
		complex_subdep.put("ExternalPrimaryValue", "CARD002/02/01");
		complex_subdep.put("SD_StarteDate", "19000101");            //开始日期	
		complex_subdep.put("SD_DepreciationAreaID","01");            //折旧范围	
		complex_subdep.put("SD_DepreciationKeyID","Y001");            //折旧码	
		complex_subdep.put("SD_PlanUseYears","10");            //计划使用年限
		array23.put(complex_subdep);
		JSONObject complex_subdep2 = new JSONObject();
		complex_subdep2.put("ExternalPrimaryValue", "CARD002/02/02");
		complex_subdep2.put("SD_StarteDate", "20140601");
		complex_subdep2.put("SD_DepreciationAreaID","01");            //折旧范围	
		complex_subdep2.put("SD_DepreciationKeyID","Y001");            //折旧码	
		complex_subdep2.put("SD_PlanUseYears","10");            //计划使用年限
		// Only the second row adds SD_CutOffRate 5, which is the difference between the two
		// periods.
		complex_subdep2.put("SD_CutOffRate","5");            //残值率
		array23.put(complex_subdep2);
		complexCard.put("EAM_AssetCard_SubDep", array23);
		
		// 添加复杂卡片
		array.put(complexCard);
		
		// 简单历史卡片
		JSONObject historicCard = new JSONObject();
		
		historicCard.put("ExternalPrimaryValue", "CARD003");
		historicCard.put("IsAS91",1);
		historicCard.put("CompanyCodeID","0001");        
		historicCard.put("AssetClassID","1000000");       
		historicCard.put("Description","简单历史资产卡片");    
		// The historic cards again add CapitalizationDate 20130101, and FirstAcquisitionDate
		// appears only on this simple one.
		historicCard.put("CapitalizationDate","20130101");                        
		historicCard.put("FirstAcquisitionDate","20130101");                        
		
		// 子表-成本中心分配
		JSONArray array12 = new JSONArray();
		// This cost-centre row carries no ExternalPrimaryValue, and neither do the complex
		// historic card's cost-centre and sub-depreciation rows.
		JSONObject historic_relate_time = new JSONObject();
		historic_relate_time.put("RT_CostCenterID","01_1101");            //成本中心	
		array12.put(historic_relate_time);
		historicCard.put("EAM_AssetCard_RelateTime", array12);
		
		// 添加简单历史卡片
		array.put(historicCard);
		
		// 复杂卡片：两个子折旧范围，第二个子折旧范围有切换
		JSONObject complexHistoricCard = new JSONObject();
		
		// The complex historic card also omits the depreciation table and ParentLineNumber,
		// matching the complex card above.
		complexHistoricCard.put("ExternalPrimaryValue", "CARD004");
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
		
		// 子子表-子折旧范围
		JSONArray array26 = new JSONArray();
		JSONObject complexhistoric_subdep = new JSONObject();
		complexhistoric_subdep.put("SD_StarteDate", "19000101");            //开始日期	
		complexhistoric_subdep.put("SD_DepreciationAreaID","01");            //折旧范围	
		complexhistoric_subdep.put("SD_DepreciationKeyID","Y001");            //折旧码	
		complexhistoric_subdep.put("SD_PlanUseYears","10");            //计划使用年限
		array26.put(complexhistoric_subdep);
		JSONObject complexhistoric_subdep2 = new JSONObject();
		complexhistoric_subdep2.put("SD_StarteDate", "20140601");
		complexhistoric_subdep2.put("SD_DepreciationAreaID","01");            //折旧范围	
		complexhistoric_subdep2.put("SD_DepreciationKeyID","Y001");            //折旧码	
		complexhistoric_subdep2.put("SD_PlanUseYears","10");            //计划使用年限
		complexhistoric_subdep2.put("SD_CutOffRate","5");            //残值率
		array26.put(complexhistoric_subdep2);
		complexHistoricCard.put("EAM_AssetCard_SubDep", array26);
		
		// 添加复杂历史卡片
		array.put(complexHistoricCard);
		
		// JSONArray.toString gives the compact single-line form with no added whitespace.
		return array.toString();
	}
}
