/*
 * Holds the string keys used by the ATP code. Apart from the two separators, every constant's
 * value is exactly its own name. Changing a value therefore breaks every reader that looks the key
 * up by that text, even if the constant's name stays the same.
 */
package com.vellelia.erp.mm;

public class AtpConstant {
	/**
	 * The value is a single tab character.
	 */
	public static final String SplitString = "\t";
	/**
	 * Begins with the same tab as SplitString and adds a line feed. A search for SplitString
	 * therefore also matches the first character of this value.
	 */
	public static final String EnterString = "\t\n";
	
	public static final String ATP = "ATP";
	
	public static final String Key = "Key";
	public static final String Description = "Description";
	public static final String POProcessingTime = "POProcessingTime";
	public static final String CalculateDate = "CalculateDate";
	public static final String CheckReplenishmentLeadTime = "CheckReplenishmentLeadTime";
	public static final String FullConfirmationLogic =   "FullConfirmationLogic";
	public static final String StorageLocationInspection = "StorageLocationInspection";
	public static final String ReceiptsInPast = "ReceiptsInPast";
	public static final String PlantID ="PlantID";
	public static final String MaterialID = "MaterialID";
	public static final String Create = "Create";
	
	public static final String  IncludeSafeStock = "IncludeSafeStock";
	
	public static final String   ATPStockDataCollection = "ATPStockDataCollection";
	public static final String   ATPDataCollection = "ATPDataCollection";
	public static final String   ATPScheduleDataCollection = "ATPScheduleDataCollection";
	public static final String   ATPCalendarCollection = "ATPCalendarCollection";
	
	public static final String CumulativeParameter = "CumulativeParameter";
	
	public static final String DetailGroup = "DetailGroup";
	public static final String ReferenceDetailGroup = "ReferenceDetailGroup";
	
	public static final String Date = "Date";
	public static final String MRPElement = "MRPElement";
	public static final String StorageLocationID = "StorageLocationID";
	public static final String Direction = "Direction";
	public static final String ReceivedRequiredQuantity = "ReceivedRequiredQuantity";
	public static final String ConfirmedQuantity = "ConfirmedQuantity";
	public static final String CalcQuantity = "CalcQuantity";
	
	public static final String Calendar  = "Calendar";
	
	/**
	 * These three keys, like the four collection keys above, differ only in suffix. A typo in the
	 * suffix silently selects a different key rather than failing.
	 */
	public static final String  ATPCollection = "ATPCollection";
	public static final String  ATPData = "ATPData";
	public static final String  ATPResultCollection = "ATPResultCollection";
	public static final String  Result = "Result";
	
	public static final String  Type =  "Type";
	
	public static final String PurType = "PurType";
	public static final String BOMBaseQuantity = "BOMBaseQuantity";
	public static final String BOMQuantity = "BOMQuantity";
	public static final String TotalReplenishmentLeadTime = "TotalReplenishmentLeadTime";
	public static final String  PlannedDeliveryTime = "PlannedDeliveryTime";
	public static final String  GoodsReceiptProcessingTime = "GoodsReceiptProcessingTime";
	public static final String  InHouseProductionTime  = "InHouseProductionTime";
	public static final String  SafeStockQuantity = "SafeStockQuantity";
	
	/**
	 * Differs from MRPElement only in letter case. Java keeps them as two separate constants with
	 * two distinct values, but any lookup that ignores case cannot tell them apart.
	 */
	public static final String mrpElement = "mrpElement";
	public static final String mrpElementData = "mrpElementData";
	public static final String  StLcSt = "StLcSt";
}
