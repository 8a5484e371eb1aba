/*
 * Holds quality-management code values as public static constants: inspection-lot posting targets
 * with display captions, inspection-lot origin codes, lot-creation control codes with a
 * description map, numeric statuses, catalog codes and defect-class codes. Codes are Strings, so
 * leading zeros such as the one in "01" survive. Only the creation-control map is built at class
 * initialization.
 */
package com.vellelia.erp.qm;

import java.util.HashMap;
import java.util.Map;

public class QMConstant {
	//库存转记账
	public static final String InspectionLot_Posting_TRANSFER01 = "TRANSFER01"; 	//冻结库存到非限制使用库存
	public static final String InspectionLot_Posting_TRANSFER02 = "TRANSFER02"; 	//非限制使用库存到冻结库存
	//采购订单转记账
	public static final String InspectionLot_Posting_VMENGE01 = "VMENGE01"; 	//非限制使用库存
	public static final String InspectionLot_Posting_VMENGE01_Caption = "非限制使用库存"; 	//非限制使用库存
	public static final String InspectionLot_Posting_VMENGE02 = "VMENGE02"; 	//废品
	public static final String InspectionLot_Posting_VMENGE02_Caption = "废品"; 	//废品
	public static final String InspectionLot_Posting_VMENGE03 = "VMENGE03"; 	//需采样使用
	public static final String InspectionLot_Posting_VMENGE03_Caption = "要采样使用"; 	//需采样使用
	public static final String InspectionLot_Posting_VMENGE04 = "VMENGE04"; 	//冻结库存
	public static final String InspectionLot_Posting_VMENGE04_Caption  = "冻结库存"; 	//冻结库存
	public static final String InspectionLot_Posting_VMENGE05 = "VMENGE05"; 	//留样
	public static final String InspectionLot_Posting_VMENGE05_Caption = "留样"; 	//留样
	public static final String InspectionLot_Posting_VMENGE06 = "VMENGE06"; 	//新物料
	public static final String InspectionLot_Posting_VMENGE06_Caption = "新物料"; 	//新物料
	public static final String InspectionLot_Posting_VMENGE07 = "VMENGE07"; 	//返回给供应商
	public static final String InspectionLot_Posting_VMENGE07_Caption = "返回给供应商"; 	//返回给供应商
	
	/**
	 * Origin codes are two-digit strings, so "05" must be compared as text with equals; parsed as
	 * an int it would become 5 and lose its padding. The series runs from 01 to 15 and then jumps
	 * to 89.
	 */
	public static final String InspectionLotCode_01 = "01";//IBD KanBan 无检验单生成
	public static final String InspectionLotCode_02 = "02";//Outbound Delivery
	public static final String InspectionLotCode_03 = "03";//MM-InventoryMobility
	public static final String InspectionLotCode_04 = "04";//Quotation and Contract
	public static final String InspectionLotCode_05 = "05";//Produce Order
	public static final String InspectionLotCode_06 = "06";//Purchase Order
	public static final String InspectionLotCode_07 = "07";//Procure From Project
	public static final String InspectionLotCode_08 = "08";//Purchase Request
	public static final String InspectionLotCode_09 = "09";//Shedule of Creation of Inspection Lot
	public static final String InspectionLotCode_10 = "10";//DMRB10
	public static final String InspectionLotCode_11 = "11";//DMRB11
	public static final String InspectionLotCode_12 = "12";//DMRB12
	public static final String InspectionLotCode_13 = "13";//DMRB13
	public static final String InspectionLotCode_14 = "14";//DMRB14
	public static final String InspectionLotCode_15 = "15";//DMRB15
	public static final String InspectionLotCode_89 = "89";//批次拆分
	
	/**
	 * Creation-control codes mix digits, letters and names with a leading underscore. "_" and
	 * "_OutboundDelivery" are distinct keys, and so are "X", "X_PO" and "X_MB1B".
	 */
	public static final String ControlInspectionLotCreation_1 = "1";//代表值1：对于每个物料凭证、物料、批次和存储地点
	public static final String ControlInspectionLotCreation_2 = "2";//代表值2：对于每个物料、批次和存储地点
	public static final String ControlInspectionLotCreation_3 = "3";//代表值3：每个批次拆分项目一个检验批
	public static final String ControlInspectionLotCreation_X = "X";//代表值X：对于每个订单项目、批次和存储地点
	public static final String ControlInspectionLotCreation_X_PO = "X_PO";//代表值X：对于每个采购地点项目、批次和存储地点
	public static final String ControlInspectionLotCreation_X_MB1B = "X_MB1B";//代表值X：对于每个库存调拨项目、批次和存储地点
	public static final String ControlInspectionLotCreation_Y = "Y";//代表值Y：定单项目的早期批次创建
	public static final String ControlInspectionLotCreation__ = "_";//代表值“_”：您需要为每个物料凭证项目创建一个检验批
	public static final String ControlInspectionLotCreation__OutboundDelivery = "_OutboundDelivery";//代表值“_OutboundDelivery”
	
	/**
	 * The final modifier fixes only the reference. The static block below fills the HashMap with
	 * one text for each of the nine creation-control constants, and get on any other code returns
	 * null.
	 */
	public static final Map<String,String> ControlInspectionLotCreation_Map = new HashMap<String,String>();
	static {
		ControlInspectionLotCreation_Map.put(ControlInspectionLotCreation_1, "对于每个物料凭证、物料、批次和存储地点");
		ControlInspectionLotCreation_Map.put(ControlInspectionLotCreation_2, "对于每个物料、批次和存储地点");
		ControlInspectionLotCreation_Map.put(ControlInspectionLotCreation_3, "每个批次拆分项目一个检验批");
		ControlInspectionLotCreation_Map.put(ControlInspectionLotCreation_X, "对于每个订单项目、批次和存储地点");
		ControlInspectionLotCreation_Map.put(ControlInspectionLotCreation_X_PO, "对于每个采购地点项目、批次和存储地点");
		ControlInspectionLotCreation_Map.put(ControlInspectionLotCreation_X_MB1B, "对于每个库存调拨项目、批次和存储地点");
		ControlInspectionLotCreation_Map.put(ControlInspectionLotCreation_Y, "订单项目的早期批次创建");
		ControlInspectionLotCreation_Map.put(ControlInspectionLotCreation__, "对于每个物料凭证项目");
		ControlInspectionLotCreation_Map.put(ControlInspectionLotCreation__OutboundDelivery, "每个主项目一个检验批");
	}
	
	/**
	 * Plain int statuses whose value equals their suffix, 1 to 5; nothing in this class gives them
	 * further meaning.
	 */
	public static final int status_1 = 1;
	public static final int status_2 = 2;
	public static final int status_3 = 3;
	public static final int status_4 = 4;
	public static final int status_5 = 5;
	
	/**
	 * Catalog codes are one-character strings, and 9 follows 3 with no values between them.
	 */
	public static final String CatalogCode_1 = "1";//代表值1：代码
	public static final String CatalogCode_2 = "2";//代表值2：使用决策代码
	public static final String CatalogCode_3 = "3";//代表值3：选定集中的定位
	public static final String CatalogCode_9 = "9";//代表值9：目录划分类型
	
	/**
	 * Defect-class codes are zero-padded strings from 01 to 05, kept as text like the origin
	 * codes.
	 */
	public static final String DefectClassCode_01 = "01";//缺陷类01 
	public static final String DefectClassCode_02 = "02";//缺陷类02
	public static final String DefectClassCode_03 = "03";//缺陷类03
	public static final String DefectClassCode_04 = "04";//缺陷类04
	public static final String DefectClassCode_05 = "05";//缺陷类05
	
}
