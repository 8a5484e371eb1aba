/*
 * String constants shared by the ATP classes. They supply the tab and tab-newline separators used
 * by the text dumps, the attribute names that ATPData reads and writes in XML, and the element and
 * meta names the collections pass to their base class. ReadProperties matches attribute names
 * against these values, so changing one means XML that was already written no longer matches on
 * read.
 */
package com.vellelia.erp.mm.atp;

public class AtpConstant {
	/**
	 * Column separator, passed first to ERPStringUtil.append. It is also appended after each row's
	 * EnterString, so every dumped line after the first starts with a tab.
	 */
	public static final String SplitString = "\t";
	/**
	 * Row terminator for the dumps: a tab, then a newline.
	 */
	public static final String EnterString = "\t\n";
	public static final String ATP = "ATP";
	public static final String Key = "Key";
	public static final String Description = "Description";
	
	//ATP过程参数
	public static final String POProcessingTime = "POProcessingTime";
	public static final String CalculateDate = "CalculateDate";
	public static final String CheckReplenishmentLeadTime = "CheckReplenishmentLeadTime";
	public static final String FullConfirmationLogic = "FullConfirmationLogic";
	public static final String StorageLocationInspection = "StorageLocationInspection";
	public static final String ReceiptsInPast = "ReceiptsInPast";
	public static final String PlantID = "PlantID";
	public static final String MaterialID = "MaterialID";
	public static final String Create = "Create";
	public static final String IncludeSafeStock = "IncludeSafeStock";
	
	//ATP基础数据集合
	public static final String ATPStockDataCollection = "ATPStockDataCollection"; //实际库存
	public static final String ATPDataCollection = "ATPDataCollection";//各种需求和供给信息
	public static final String ATPScheduleDataCollection = "ATPScheduleDataCollection";//调度后的信息
	public static final String ATPCalendarCollection = "ATPCalendarCollection";//工厂休息日历
	public static final String CumulativeParameter = "CumulativeParameter";//累积ATP计算参数
	
	//ATP基础数据信息
	public static final String DetailGroup = "DetailGroup";
	public static final String ReferenceDetailGroup = "ReferenceDetailGroup";
	public static final String Date = "Date";
	public static final String MRPElement = "MRPElement";
	public static final String StorageLocationID = "StorageLocationID";
	public static final String Direction = "Direction";
	public static final String ReceivedRequiredQuantity = "ReceivedRequiredQuantity";
	public static final String ConfirmedQuantity = "ConfirmedQuantity";
	public static final String CalcQuantity = "CalcQuantity";
	
	//ATP其他较为特殊的数据集合
	public static final String Calendar = "Calendar";
	public static final String ATPCollection = "ATPCollection";
	public static final String ATPData = "ATPData";
	public static final String ATPResultCollection = "ATPResultCollection";
	public static final String Result = "Result";
	public static final String Type = "Type";
	public static final String PurType = "PurType";
	public static final String BOMBaseQuantity = "BOMBaseQuantity";
	public static final String BOMQuantity = "BOMQuantity";
	
	//其他信息
	public static final String TotalReplenishmentLeadTime = "TotalReplenishmentLeadTime";
	public static final String PlannedDeliveryTime = "PlannedDeliveryTime";
	public static final String GoodsReceiptProcessingTime = "GoodsReceiptProcessingTime";
	public static final String InHouseProductionTime = "InHouseProductionTime";
	public static final String SafeStockQuantity = "SafeStockQuantity";
	
	/**
	 * String equality is case-sensitive, so mrpElement here and MRPElement above are not
	 * interchangeable. StLcSt is the value of ATPData.MRPElement_StorageLocationStock.
	 */
	public static final String mrpElement = "mrpElement";
	public static final String mrpElementData = "mrpElementData";
	public static final String StLcSt = "StLcSt";
	
}
