package com.vellelia.erp.basis;

import java.util.Locale;

/**
 * Codes are plain String constants, and Java string equality is case-sensitive, so the exact
 * spelling and case of each value matter. The trailing comments describe each code.
 */
public class Constant4SystemStatus {
	/**
	 * 设计时, 集团自定义的对象类型: 如果在集团环境中, 与定义的系统状态集同时使用, 需要将此对象类型定义在系统状态管理的对象类型中
	 */
	public static final String Object_Type_MM_SNNUMBER = "MM_SNNumber".toUpperCase();
	public static final String Object_Type_PM_Notification = "PM_Notification".toUpperCase(Locale.ROOT);
	public static final String Object_Type_PM_MaintenanceOrder = "PM_MaintenanceOrder".toUpperCase(Locale.ROOT);
	public static final String Object_Type_PRN = "PRN";// 物料需求计划
	public static final String Object_Type_QL1 = "QL1";// 质量通知：物料
	public static final String Object_Type_QM1 = "QM1";// 质量通知：质量管理
	public static final String Object_Type_QM2 = "QM2";// 质量通知：检验（内检）mm_si
														// 入库检验单:质量通知：检验
	public static final String Object_Type_QRP = "QRP";// 生产版本

	/**
	 * Several codes share a description, such as BREQ and DLFL, PREC and PREQ, and INSP and UD.
	 * They stay separate values and must not be merged because of the shared label.
	 */
	public static final String Status_BASG = "BASG";// 已经删除
	public static final String Status_BREQ = "BREQ";// 删除标志
	public static final String Status_CALC = "CALC";// 已确认
	public static final String Status_CCTD = "CCTD";// 已打开
	public static final String Status_CHCR = "CHCR";// 初始化：  signCheckChangeChange
	public static final String Status_CRTD = "CRTD";// 待修改
	public static final String Status_CRTE = "CRTE";// 待创建（已维护）
	public static final String Status_DEF = "DEF";// 初始化：  signCheckDef
	public static final String Status_ICCO = "ICCO";// 不同公司
	public static final String Status_INSP = "INSP";// 未检验
	public static final String Status_PAOR = "PAOR";// 成功执行  signCheckPAOR
	public static final String Status_PASG = "PASG";// 成功执行
	public static final String Status_PREC = "PREC";// 预制
	public static final String Status_PREQ = "PREQ";// 预制
	public static final String Status_PRII = "PRII";// 结转预制
	public static final String Status_QLCH = "QLCH";// 质量修改
	public static final String Status_REL = "REL";// 初始化：  signCheckRel
	public static final String Status_RREC = "RREC";// 发布
	public static final String Status_SPCO = "SPCO";// 单价初始化：自动签收单价签收
	public static final String Status_SPRQ = "SPRQ";// 价格差比率
	public static final String Status_SPST = "SPST";// 完全交货
	public static final String Status_STIC = "STIC";// 已达
	public static final String Status_STUP = "STUP";// 初始化：  signCheckStup
	public static final String Status_UD = "UD";// 未检验
	public static final String Status_LTCA = "LTCA";// LTCA
	public static final String Status_SKIP = "SKIP";// SKIP
	public static final String Status_QLUP = "QLUP";// QLUP
	public static final String Status_AVLB = "AVLB";// 完全可用
	public static final String Status_DLFL = "DLFL";// 删除标志
	public static final String Status_ECUS = "ECUS";// BEXE; 执行跟踪
	public static final String Status_EDEL = "EDEL";// BDEV系统自动添加
	public static final String Status_ESTO = "ESTO";// BDEV系统自动删除
	/**
	 * Partial and full states are separate codes: PDLV versus DLV here, and PCNF versus CNF below.
	 */
	public static final String Status_PDLV = "PDLV";// 系统状态：部分交货
    public static final String Status_DLV = "DLV";// 系统状态：全部交货
    public static final String Status_CNF = "CNF";// 系统状态：全部确认
    public static final String Status_PCNF = "PCNF";// 系统状态：部分确认
	public static final String Status_INAC = "INAC";// INAC
	public static final String Status_PIAC = "PIAC";// PIAC
	public static final String Status_UIIA = "UIIA";// UIIA
	public static final String Status_GMPS = "GMPS";// 无有效Master配方
	
	public static final String Status_VCAL = "VCAL";// VCAL
	public static final String Status_TECO = "TECO";// 技术完成
	public static final String Status_CLSD = "CLSD";// 已关闭
	public static final String Status_PREL = "PREL";// 初始化
	public static final String Status_SETC = "SETC";// 设置是否已完全结算
	public static final String Status_OPGN = "OPGN";// 创建任务
	public static final String Status_MACM = "MACM";// MACM
	public static final String Status_MSPT = "MSPT";// MSPT
	public static final String Status_MANC = "MANC";// MANC
	public static final String Status_BUDG = "BUDG";// BUDG
	public static final String Status_NTUP = "NTUP";// NTUP
	public static final String Status_ATCO = "ATCO";// ATCO
	public static final String Status_NOTE = "NOTE";// 是否有备注
	public static final String Status_NOTI = "NOTI";// 是否有维护通知
	
	public static final String Status_TSCO = "TSCO";// 初始化： TSCO
	public static final String Status_TSOS = "TSOS";// 初始化： TSOS
	public static final String Status_TSRL = "TSRL";// 初始化： TSRL
	public static final String Status_TSSC = "TSSC";// 初始化： TSSC
	
	public static final String Status_ASEQ = "ASEQ";// ASEQ
	
	public static final String Status_INST = "INST";// 初始化： INST
	public static final String Status_AUC = "AUC";// 初始化： AUC
	public static final String Status_ESTC = "ESTC";// 初始化： ESTC
	public static final String Status_GMCO = "GMCO";// 初始化： GMCO
	public static final String Status_ILSA = "ILSA";// ILSA
	public static final String Status_NMAT = "NMAT";// NMAT
	public static final String Status_PRC = "PRC";// PRC
	public static final String Status_RELR = "RELR";// RELR
	public static final String Status_VAL = "VAL";// VAL
	public static final String Status_WCM = "WCM";// WCM
	public static final String Status_WOCO = "WOCO";// 包含清单
	public static final String Status_OSNO = "OSNO";// 是否有下达需求属性
	public static final String Status_NOPR = "NOPR";// 是否有生产订单
	public static final String Status_ORAS = "ORAS";// 是否有成本对象属性
	public static final String Status_NOPO = "NOPO";// 是否有采购申请
	public static final String Status_NOCO = "NOCO";// 是否有有效科目指派
	public static final String Status_OSTS = "OSTS";// 是否是写维护通知
	public static final String Status_LOCK = "LOCK";// 是否锁定输入
	public static final String Status_STRD = "STRD";//初始化： 自定义的已打印STRD
	public static final String Status_USED = "USED";//初始化： 自定义的已打印USED
	/**
	 * 模拟跑单：系统参数 SimulateDocumentMap 及返回信息所用的 JSON 键
	 */
	public static final String SimulateDocumentMap = "SimulateDocumentMap";
	public static final String JSONOBJECTKEY_FORMKEY = "formKey";
	public static final String JSONOBJECTKEY_DOCUMENT = "doc";
	public static final String JSONOBJECTKEY_Para = "para";
	public static final String JSONOBJECTKEY_ParaKey = "IsSimulate";

}
