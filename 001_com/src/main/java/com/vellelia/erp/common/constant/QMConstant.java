/*
 * Central store of string codes for the quality-management code: posting quantity keys,
 * inspection-lot status and origin codes, lot-creation control codes, catalog and defect class
 * codes, quality notification user statuses and physical sample statuses. All members are static,
 * so callers compare against them without creating an instance. The only behaviour is the static
 * block that fills the caption map when the class loads. Several values repeat across groups, so a
 * code has meaning only together with the group it is checked against.
 */
package com.vellelia.erp.common.constant;

import java.util.HashMap;
import java.util.Map;

public class QMConstant {
	// QM - 库存过账传送数量(GoodsMovementPostingToInspLot)
	public static final String InspectionLot_Posting_TRANSFER01 = "TRANSFER01";
	public static final String InspectionLot_Posting_TRANSFER02 = "TRANSFER02";
	public static final String InspectionLot_Posting_VMENGE01 = "VMENGE01";
	public static final String InspectionLot_Posting_VMENGE02 = "VMENGE02";
	public static final String InspectionLot_Posting_VMENGE03 = "VMENGE03";
	public static final String InspectionLot_Posting_VMENGE04 = "VMENGE04";
	public static final String InspectionLot_Posting_VMENGE05 = "VMENGE05";
	public static final String InspectionLot_Posting_VMENGE06 = "VMENGE06";
	public static final String InspectionLot_Posting_VMENGE07 = "VMENGE07";
	// QM - 检验批-状态
	public static final String InspectionLotCode_Status_BASG = "BASG";
	public static final String InspectionLotCode_Status_BREQ = "BREQ";
	public static final String InspectionLotCode_Status_CALC = "CALC";
	public static final String InspectionLotCode_Status_CCTD = "CCTD";
	public static final String InspectionLotCode_Status_CHCR = "CHCR";
	public static final String InspectionLotCode_Status_CRTD = "CRTD";
	public static final String InspectionLotCode_Status_DEF = "DEF";
	public static final String InspectionLotCode_Status_ICCO = "ICCO";
	public static final String InspectionLotCode_Status_INSP = "INSP";
	public static final String InspectionLotCode_Status_PAOR = "PAOR";
	public static final String InspectionLotCode_Status_PASG = "PASG";
	public static final String InspectionLotCode_Status_PREC = "PREC";
	public static final String InspectionLotCode_Status_PREQ = "PREQ";
	public static final String InspectionLotCode_Status_PRII = "PRII";
	public static final String InspectionLotCode_Status_QLCH = "QLCH";
	public static final String InspectionLotCode_Status_REL = "REL";
	public static final String InspectionLotCode_Status_RREC = "RREC";
	public static final String InspectionLotCode_Status_SPCO = "SPCO";
	public static final String InspectionLotCode_Status_SPRQ = "SPRQ";
	public static final String InspectionLotCode_Status_SPST = "SPST";
	public static final String InspectionLotCode_Status_STIC = "STIC";
	public static final String InspectionLotCode_Status_STUP = "STUP";
	public static final String InspectionLotCode_Status_UD = "UD";
	public static final String InspectionLotCode_Status_LTCA = "LTCA";
	public static final String InspectionLotCode_Status_SKIP = "SKIP";
	public static final String InspectionLotCode_Status_QLUP = "QLUP";

	// QM - 检验批-产生类别
	public static final String InspectionLotCode_01 = "01";
	public static final String InspectionLotCode_02 = "02";
	public static final String InspectionLotCode_03 = "03";
	public static final String InspectionLotCode_04 = "04";
	public static final String InspectionLotCode_05 = "05";
	public static final String InspectionLotCode_06 = "06";
	public static final String InspectionLotCode_07 = "07";
	public static final String InspectionLotCode_08 = "08";
	public static final String InspectionLotCode_09 = "09";
	public static final String InspectionLotCode_10 = "10";
	public static final String InspectionLotCode_11 = "11";
	public static final String InspectionLotCode_12 = "12";
	public static final String InspectionLotCode_13 = "13";
	public static final String InspectionLotCode_14 = "14";
	public static final String InspectionLotCode_15 = "15";
	// QM-创建检验批-检验批期初处理(InspectionLotIdInitial)
	public static final String ControlInspectionLotCreation_1 = "1";
	public static final String ControlInspectionLotCreation_2 = "2";
	public static final String ControlInspectionLotCreation_3 = "3";
	public static final String ControlInspectionLotCreation_X = "X";
	public static final String ControlInspectionLotCreation_X_PO = "X_PO";
	public static final String ControlInspectionLotCreation_X_MB1B = "X_MB1B";
	public static final String ControlInspectionLotCreation_Y = "Y";
	public static final String ControlInspectionLotCreation__ = "_";
	public static final String ControlInspectionLotCreation__OutboundDelivery = "_OutboundDelivery";
	/**
	 * Maps each lot-creation control code to its display caption; looking up a code with no entry
	 * returns null. The map is public and mutable, so every reader sees any entry that other code
	 * puts or removes.
	 */
	public static final Map<String, String> ControlInspectionLotCreation_Caption = new HashMap<String, String>();
	static {
		ControlInspectionLotCreation_Caption.put(ControlInspectionLotCreation_1, "1-对于每个物料凭证、物料、批次和存储地点");
		ControlInspectionLotCreation_Caption.put(ControlInspectionLotCreation_2, "2-对于每个物料、批次和存储地点");
		ControlInspectionLotCreation_Caption.put(ControlInspectionLotCreation_3, "3-每个批次拆分项目一个检验批");
		ControlInspectionLotCreation_Caption.put(ControlInspectionLotCreation_X, "X-对于每个订单项目、批次和存储地点");
		ControlInspectionLotCreation_Caption.put(ControlInspectionLotCreation_X_PO, "X-对于每个采购地点项目、批次和存储地点");
		ControlInspectionLotCreation_Caption.put(ControlInspectionLotCreation_X_MB1B, "X-对于每个库存调拨项目、批次和存储地点");
		ControlInspectionLotCreation_Caption.put(ControlInspectionLotCreation_Y, "Y-订单项目的早期批次创建");
		ControlInspectionLotCreation_Caption.put(ControlInspectionLotCreation__, "对于每个物料凭证项目");
		ControlInspectionLotCreation_Caption.put(ControlInspectionLotCreation__OutboundDelivery, "每个主项目一个检验批");
	}
	// QM-创建检验批-目录代码(QualityInspectionCodeControl)
	public static final String CatalogCode_1 = "1";
	public static final String CatalogCode_2 = "2";
	public static final String CatalogCode_3 = "3";
	public static final String CatalogCode_9 = "9";
	// QM-缺陷记录-缺陷类(DefectAdd)
	public static final String DefectClassCode_01 = "01";
	public static final String DefectClassCode_02 = "02";
	public static final String DefectClassCode_03 = "03";
	public static final String DefectClassCode_04 = "04";
	public static final String DefectClassCode_05 = "05";
	/**
	 * Quality notification user statuses; NOTI, NOCO and TSOS carry no caption, unlike their
	 * neighbours.
	 */
	public static final String QualityNotification_OSNO = "OSNO"; // 用户状态-质量通知-通知已创建
	public static final String QualityNotification_NOPO = "NOPO"; // 用户状态-质量通知-详情行的采购订单都已创建
	public static final String QualityNotification_NOPR = "NOPR"; // 用户状态-质量通知-详情行的用SCM来采购的请求都已创建
	public static final String QualityNotification_OSTS = "OSTS"; // 用户状态-质量通知-质量通知已过账到服务处理系统
	public static final String QualityNotification_ATCO = "ATCO"; // 用户状态-质量通知-服务单已创建
	public static final String QualityNotification_NOTE = "NOTE"; // 用户状态-质量通知-详情缺陷项目中已输入文本
	public static final String QualityNotification_NOTI = "NOTI";
	public static final String QualityNotification_NOCO = "NOCO";
	public static final String QualityNotification_TSOS = "TSOS";
	public static final String QualityNotification_TSRL = "TSRL"; // 用户状态-服务单过账<生效>
	public static final String QualityNotification_TSCO = "TSCO"; // 用户状态-服务单<已执行>
	public static final String QualityNotification_TSSC = "TSSC"; // 用户状态-服务单<已取消>

	// 物理样本单-状态
	public static final String PhysicalSample_CRTD = "CRTD"; // 已创建
	public static final String PhysicalSample_REL = "REL"; // 已过账
	public static final String PhysicalSample_LOCK = "LOCK"; // 已锁定
	public static final String PhysicalSample_STRD = "STRD"; // 物理样本发送到存储定位点
	public static final String PhysicalSample_USED = "USED"; // 已用掉
	public static final String PhysicalSample_DLFL = "DLFL"; // 删除标志
}
