/*
 * Reads every sheet of a TCode workbook with EasyExcel and writes one TCode.xml file per sheet,
 * using each sheet name as the project key. The listener's invoke groups rows into a map of sheet
 * name to code to row list. Its doAfterAllAnalysed turns each group into an EGS_TCode element, and
 * the display name may be replaced from a built-in code-to-name table. Both maps are locals of
 * extracted that the listener captures, so the rows gathered in invoke are exactly what
 * doAfterAllAnalysed serializes. Attribute text goes through escapeAttr, and updateTcodeFile
 * separately removes matching codes from an existing basisconfig TCode.xml through DOM.
 */
package com.vellelia.erp.authority.tcode;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.vellelia.erp.authority.Utils;
import com.vellelia.yigo.common.dom.DomHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static members and keeps no state between runs, because every map it fills is created
 * anew inside extracted on each call.
 */
public class GenTCodeInitinalData {

    /**
     * Entry point that runs a single generation pass. The command-line arguments are ignored, and
     * a write failure surfaces out of main as a RuntimeException.
     */
    public static void main(String[] args) {

        // Takes no arguments, so the workbook location and the output root come only from the
        // Utils fields read inside extracted.
        extracted();

    }

    /**
     * Builds both maps, registers the listener and reads the whole workbook. Nothing is written
     * while rows are being read; all file output happens inside doAfterAllAnalysed. Because
     * doReadAll runs synchronously, extracted returns only after the XML files have been written
     * or an exception has ended the read.
     */
    public static void extracted() {
        // Utils.fileName is concatenated as is and followed by the folder name and a literal
        // backslash. It therefore has to end with a separator for the workbook to be found inside
        // that folder.
        String fileName = Utils.fileName + "事务码\\TCode_new.xlsx";
        // Copied into a local so the anonymous listener can capture it. It prefixes every output
        // path, with one subfolder per sheet name.
        String initFilePath = Utils.initFilePath;

        // Grouping filled by invoke: sheet name, then code, then the rows carrying that code in
        // reading order. A code on several rows of one sheet ends up as one list with several
        // rows, and the same code on two sheets stays in two separate groups. HashMap keeps no
        // order, so neither the files nor the elements within a file follow the order of the
        // sheets or rows.
        Map<String, Map<String, List<TCodeData>>> TCodeMap = new HashMap<>();

        // Code-to-display-name table filled by dealName. doAfterAllAnalysed consults it to replace
        // the sheet's Name column. As a plain HashMap it matches codes exactly, including case.
        Map<String, String> TCODENameMap = new HashMap<>();

        // EasyExcel maps each row onto a TCodeData instance using that class as the head type.
        // doReadAll visits every sheet with this one listener, which is why the sheet name has to
        // be read from the context inside invoke rather than fixed up front.
        EasyExcel.read(fileName, TCodeData.class, new ReadListener() {
            // Called once per data row. It adds the row to the list for its sheet and code,
            // creating the inner map and the list on first sight. Example: rows (MM, ME21N), (MM,
            // ME21N), (MM, ME23N) produce MM → {ME21N: [row1, row2], ME23N: [row3]}. No validation
            // happens here, and a row with a null code is stored under a null key, which HashMap
            // accepts.
            @Override
            public void invoke(Object data, AnalysisContext context) {
                // The listener is declared with a raw type, so data arrives as Object. The cast
                // relies on the head class passed to EasyExcel.read being TCodeData.
                TCodeData tCodeData = (TCodeData) data;

                // The current sheet name becomes the project key. Later it also serves as the
                // output folder name and as the argument to Utils.getProjectCode.
                String projectName = context.readSheetHolder().getSheetName();
                String dataUID = tCodeData.getCode();

                // Refills the name table on every row. Repeating the same puts leaves the contents
                // unchanged after the first call, so the table is complete by the time
                // doAfterAllAnalysed reads it, provided at least one row was read. With no rows,
                // both maps stay empty and no file is written.
                dealName();

                // The sheet already has an inner map, so only the list for this code has to be
                // found or created.
                if (TCodeMap.get(projectName) != null) {
                    Map<String, List<TCodeData>> stringTCodeDataMap = TCodeMap.get(projectName);

                    // A non-null list means this code was already seen on this sheet. The row is
                    // appended, which keeps reading order so that get(0) later returns the first
                    // row.
                    if (stringTCodeDataMap.get(dataUID) != null) {
                        stringTCodeDataMap.get(dataUID).add(tCodeData);
                    } else {
                        // First row for this code on a known sheet. A one-element list is stored,
                        // so no stored list is ever empty.
                        List<TCodeData> tmp = new ArrayList<>();
                        tmp.add(tCodeData);
                        stringTCodeDataMap.put(dataUID, tmp);
                    }
                } else {
                    // First row of a new sheet. The inner map and its first list are created
                    // together, keyed by the same code that dataUID holds.
                    List<TCodeData> tmpList = new ArrayList<>();
                    tmpList.add(tCodeData);
                    Map<String, List<TCodeData>> tmpMap = new HashMap<>();
                    tmpMap.put(tCodeData.getCode(), tmpList);
                    TCodeMap.put(projectName, tmpMap);
                }
            }

            // Fills TCODENameMap with fixed code-to-name pairs. Each put replaces any earlier
            // value for the same key, so when a key appears more than once the last put wins. Keys
            // are only used for lookup, and a code in this table that never occurs on a sheet
            // produces no output.
            public void dealName() {
                // The table is not keyed by sheet, so any non-empty value here replaces the Name
                // column for that code on every sheet, not just on one.
                TCODENameMap.put("AC03", "服务主数据创建");
                TCODENameMap.put("AM_AUTOOFFSETENTRYACQIS", "带自动抵消分录的购置");
                TCODENameMap.put("AM_CHANGEDETAIL", "资产凭证");
                TCODENameMap.put("AM_DEPRECIATIONPOSTINGRUN", "折旧运行");
                TCODENameMap.put("BS02", "定义状态参数文件");
                TCODENameMap.put("C223", "生产版本主数据");
                TCODENameMap.put("CA01", "工艺路线");
                TCODENameMap.put("CA11", "参考工序集");
                TCODENameMap.put("CC01", "工程变更管理创建");
                TCODENameMap.put("CHANGEMATERIALPRICE", "价格更改");
                TCODENameMap.put("CL02", "批次分类");
                TCODENameMap.put("CM50", "评估-工作中心");
                TCODENameMap.put("CN25", "CN25 网络确认");
                TCODENameMap.put("CN29", "CN29 取消网络确认");
                TCODENameMap.put("CO_ORDERSETTLEMENTRESULT", "订单实际结算");
                // Some values repeat the code in front of the text, as here. They are written
                // exactly as stored, apart from escaping.
                TCODENameMap.put("CO01", "CO01 生产订单");
                TCODENameMap.put("CO05", "订单确认");
                TCODENameMap.put("CO07", "CO07 无物料生产订单");
                TCODENameMap.put("CO08", "CO08 用于销售订单");
                TCODENameMap.put("CO09", "可用性总览");
                TCODENameMap.put("CO10", "CO10 对于项目");
                TCODENameMap.put("CO11N", "工序确认");
                TCODENameMap.put("CO12", "生产订单集中确认");
                TCODENameMap.put("CO14", "工单确认查询");
                TCODENameMap.put("CO1F", "进度确认");
                TCODENameMap.put("CO24", "短缺部件信息系统");
                TCODENameMap.put("CO27", "物料分段运输-拣配");
                TCODENameMap.put("CO40", "转生产订单-单独转换");
                TCODENameMap.put("CO41", "转生产订单-集中转换");
                TCODENameMap.put("CO48", "转生产订单-部分转换");
                TCODENameMap.put("CO99", "订单结算-按工厂");
                TCODENameMap.put("COISL", "定义清单类型");
                TCODENameMap.put("COOIS", "订单信息系统");
                TCODENameMap.put("CR01", "定义生产资源/工具");
                TCODENameMap.put("CR02", "物料BOM更改");
                TCODENameMap.put("CR03", "物料BOM显示");
                TCODENameMap.put("CR05", "工作中心清单");
                TCODENameMap.put("CR12", "能力");
                TCODENameMap.put("CR13", "物料BOM汇总");
                TCODENameMap.put("CS01", "物料BOM录入");
                TCODENameMap.put("CS03", "物料BOM查询");
                TCODENameMap.put("CS05", "更改BOM组");
                TCODENameMap.put("CS07", "BOM工厂分配创建");
                TCODENameMap.put("CS14", "物料BOM比较");
                TCODENameMap.put("CS15", "物料BOM调用");
                TCODENameMap.put("CS40", "分配可配置物料");
                TCODENameMap.put("CS61", "订单BOM录入");
                TCODENameMap.put("CS63", "订单BOM显示");
                TCODENameMap.put("CT04", "批次特性");
                TCODENameMap.put("CU01", "单个相关性-相关性");
                TCODENameMap.put("CU41", "配置参数文件");
                TCODENameMap.put("CU60", "表内容");
                TCODENameMap.put("CU61", "表结构");
                TCODENameMap.put("F.28", "重置信贷限额");
                TCODENameMap.put("F.31", "客户信贷情况查询");
                TCODENameMap.put("FD32", "客户信贷主数据更改");
                TCODENameMap.put("FD33", "客户信贷主数据显示");
                TCODENameMap.put("FI_MANUALINVOICE", "手工发票");
                TCODENameMap.put("FI_PAYMENTORDER", "付款单");
                TCODENameMap.put("IA01", "任务清单-对于设备");
                TCODENameMap.put("IA05", "任务清单-一般维护任务清单");
                TCODENameMap.put("IA11", "任务清单-对于功能位置");
                TCODENameMap.put("IB01", "设备物料清单创建");
                TCODENameMap.put("IB03", "设备物料清单显示");
                TCODENameMap.put("IB11", "功能位置物料清单创建");
                TCODENameMap.put("IB12", "功能位置物料清单显示");
                TCODENameMap.put("IE01", "创建设备");
                TCODENameMap.put("IE02", "设备修改");
                TCODENameMap.put("IE4N", "安装设备");
                TCODENameMap.put("IH01", "功能位置结构显示");
                TCODENameMap.put("IH03", "设备结构显示");
                TCODENameMap.put("IH06", "显示功能位置");
                TCODENameMap.put("IH08", "显示设备");
                TCODENameMap.put("IK01", "创建测量点");
                TCODENameMap.put("IK02", "测量点修改");
                TCODENameMap.put("IK11", "计量凭证创建");
                TCODENameMap.put("IK12", "计量凭证查询");
                TCODENameMap.put("IL01", "创建功能位置");
                TCODENameMap.put("IL02", "功能位置修改");
                TCODENameMap.put("IL11", "创建参考位置");
                TCODENameMap.put("IP02", "维护计划修改");
                TCODENameMap.put("IP04", "维护项目创建");
                TCODENameMap.put("IP05", "维护项目修改");
                TCODENameMap.put("IP10", "计划维护计划-计划表");
                TCODENameMap.put("IP11", "维护策略");
                TCODENameMap.put("IP11Z", "维护周期集");
                TCODENameMap.put("IP14", "所用处清单");
                TCODENameMap.put("IP24", "清单显示");
                TCODENameMap.put("IP30", "最后期限监控");
                TCODENameMap.put("IP40", "用于服务购买");
                TCODENameMap.put("IP41", "单个循环计划");
                TCODENameMap.put("IP42", "策略计划");
                TCODENameMap.put("IP43", "多计数器计划");
                TCODENameMap.put("IQ01", "序列号创建");
                TCODENameMap.put("IQ02", "序列号更改");
                TCODENameMap.put("IQ04", "序列号批量创建");
                TCODENameMap.put("IW21", "通知创建");
                TCODENameMap.put("IW22", "通知修改");
                TCODENameMap.put("IW29", "显示通知单");
                TCODENameMap.put("IW31", "IW31 维护订单");
                TCODENameMap.put("IW32", "订单修改");
                TCODENameMap.put("IW34", "创建特殊通知订单");
                TCODENameMap.put("IW39", "显示订单");
                TCODENameMap.put("IW3K", "组件清单查看");
                TCODENameMap.put("IW41", "工序确认");
                TCODENameMap.put("IW42", "订单确认");
                TCODENameMap.put("IW44", "订单集中确认");
                TCODENameMap.put("IW47", "确认清单");
                TCODENameMap.put("IW49", "订单工序清单");
                TCODENameMap.put("IW81", "创建特殊翻新订单");
                TCODENameMap.put("KB21N", "作业分配-记录");
                TCODENameMap.put("KB23N", "作业分配-查看");
                TCODENameMap.put("KKF6N", "处理产品成本收集器");
                TCODENameMap.put("KO88", "订单结算");
                TCODENameMap.put("KO8G", "集中处理-订单结算按变式");
                TCODENameMap.put("KOH1", "集中处理-订单组");
                TCODENameMap.put("MB02", "MB02 显示");
                TCODENameMap.put("MB03", "MB03 修改");
                TCODENameMap.put("MB1A", "MB1A 发货");
                TCODENameMap.put("MB1B", "MB1B 转储");
                TCODENameMap.put("MB1C", "MB1C 收货");
                TCODENameMap.put("MB21", "MB21 预留");
                TCODENameMap.put("MB22", "MB22 更改预留");
                TCODENameMap.put("MB23", "预留查询");
                TCODENameMap.put("MB25", "预留清单");
                TCODENameMap.put("MB26", "预留拣配");
                TCODENameMap.put("MB31", "MB31-按生产订单收货");
                TCODENameMap.put("MB51", "物料凭证查询");
                TCODENameMap.put("MB5B", "过帐日期的库存");
                TCODENameMap.put("MB5K", "一致性检查");
                TCODENameMap.put("MB5L", "库存值清单");
                TCODENameMap.put("MB5M", "到期日清单");
                TCODENameMap.put("MB5T", "在途库存查询");
                TCODENameMap.put("MBLB", "外协加工商的库存");
                TCODENameMap.put("MBST", "MBST 冲销");
                TCODENameMap.put("MBVR", "预留管理");
                TCODENameMap.put("MC46", "慢移动库存");
                TCODENameMap.put("MC78", "计划版本管理");
                TCODENameMap.put("MC87", "物料计划创建");
                TCODENameMap.put("MC88", "物料计划查询");
                TCODENameMap.put("MC90", "计划数据转需求管理");
                TCODENameMap.put("MCB)", "库存控制");
                TCODENameMap.put("MCEC", "采购信息系统");
                TCODENameMap.put("MD01", "总计划-MRP运算");
                TCODENameMap.put("MD02", "计划-单项多层MRP运算");
                TCODENameMap.put("MD03", "计划-单项单层MRP运算");
                TCODENameMap.put("MD04", "库存需求清单");
                TCODENameMap.put("MD05", "MRP清单");
                TCODENameMap.put("MD11", "计划订单创建");
                TCODENameMap.put("MD12", "计划订单查询");
                TCODENameMap.put("MD14", "转采购申请-单独转换");
                TCODENameMap.put("MD15", "转采购申请-集中转换");
                TCODENameMap.put("MD20", "计划相关文件条目-创建计划参数文件");
                TCODENameMap.put("MD21", "计划相关文件条目-查看计划参数文件");
                TCODENameMap.put("MD40", "总计划-MPS运算");
                TCODENameMap.put("MD41", "总计划-单项多层运算");
                TCODENameMap.put("MD61", "计划独立需求");
                TCODENameMap.put("MDP6", "创建计划参数文件");
                TCODENameMap.put("MDPH", "查看和修改计划参数文件");
                TCODENameMap.put("MDRE", "计划相关文件条目-一致性检查");
                TCODENameMap.put("MDVP", "汇总可用性检查");
                TCODENameMap.put("ME01", "手工维护货源");
                TCODENameMap.put("ME05", "生成货源");
                TCODENameMap.put("ME0M", "货源清单报表");
                TCODENameMap.put("ME11", "采购信息记录");
                TCODENameMap.put("ME21N", "采购订单创建");
                TCODENameMap.put("ME23N", "采购订单查询");
                TCODENameMap.put("ME31", "采购协议创建");
                TCODENameMap.put("ME33", "采购协议查询");
                TCODENameMap.put("ME41", "询价单创建");
                TCODENameMap.put("ME47", "报价维护");
                TCODENameMap.put("ME51N", "采购申请创建");
                TCODENameMap.put("ME53N", "采购申请查询");
                TCODENameMap.put("ME57", "分配供应商");
                TCODENameMap.put("ME58", "通过需求分配清单");
                TCODENameMap.put("ME59N", "自动通过采购申请");
                TCODENameMap.put("ME5A", "采购申请单清单");
                TCODENameMap.put("ME5J", "按项目分配供应商");
                TCODENameMap.put("MEQ1", "维护配额计划");
                TCODENameMap.put("MEQM", "配额协议报表");
                TCODENameMap.put("MF41", "确认-冲销");
                TCODENameMap.put("MF47", "后处理清单");
                TCODENameMap.put("MF50", "计划表");
                TCODENameMap.put("MF60", "拉式清单-触发补货");
                TCODENameMap.put("MF63", "拉式清单-当前状况");
                TCODENameMap.put("MFBF", "MFBF 重复制造");
                TCODENameMap.put("MI01", "MI01 盘点创建");
                TCODENameMap.put("MI02", "库存盘点凭证查询");
                TCODENameMap.put("MI04", "MI04 盘点输入");
                TCODENameMap.put("MI05", "库存盘点更改");
                TCODENameMap.put("MI07", "MI07 盘点过账");
                TCODENameMap.put("MI11", "重新库存盘点");
                TCODENameMap.put("MI20", "差异清单");
                TCODENameMap.put("MI22", "物料的库存盘点凭证");
                TCODENameMap.put("MI31", "创建无特殊库存盘点凭证");
                TCODENameMap.put("MI32", "冻结物料");
                TCODENameMap.put("MI33", "冻结账面库存余额");
                TCODENameMap.put("MICN", "创建库存盘点凭证");
                TCODENameMap.put("MIE1", "外部拥有的特殊库存-销售订单");
                // A value equal to the code is still non-empty, so it replaces the sheet name like
                // any other entry.
                TCODENameMap.put("MIGO", "MIGO");
                TCODENameMap.put("MIK1", "外部拥有的特殊库存-供应商寄售");
                TCODENameMap.put("MIM1", "外部拥有的特殊库存-可退回运输包装");
                TCODENameMap.put("MIO1", "自有的特殊库存-提供给供应商的物料");
                TCODENameMap.put("MIQ1", "外部拥有的特殊库存-项目");
                TCODENameMap.put("MIR4", "采购发票查询");
                TCODENameMap.put("MIR5", "采购发票清单");
                TCODENameMap.put("MIR7", "预制发票");
                TCODENameMap.put("MIRO", "输入收款发票");
                TCODENameMap.put("MIV1", "自有的特殊库存-客户处可收回包装");
                TCODENameMap.put("MIW1", "自有的特殊库存-客户方寄售");
                TCODENameMap.put("MKVZ", "供应商清单");
                TCODENameMap.put("ML81N", "服务确定");
                TCODENameMap.put("ML84", "服务清单");
                TCODENameMap.put("ML98", "为采购组织");
                TCODENameMap.put("MM_SETTLE_K", "寄售结算");
                TCODENameMap.put("MM01", "物料主数据");
                TCODENameMap.put("MM17", "批量更新物料");
                TCODENameMap.put("MM50", "扩充物料视图");
                TCODENameMap.put("MM60", "物料清单");
                TCODENameMap.put("MMBE", "库存总览");
                TCODENameMap.put("MMPV", "期间关闭");
                TCODENameMap.put("MMRV", "设置记账参数");
                TCODENameMap.put("MP30", "批量预测");
                TCODENameMap.put("MR00", "发票校验");
                TCODENameMap.put("MR11", "GR/IR 科目维护");
                TCODENameMap.put("MR21", "价格更改");
                TCODENameMap.put("MR22", "借/贷物料");
                TCODENameMap.put("MR51", "物料会计凭证行项目查询");
                TCODENameMap.put("MR8M", "采购发票取消");
                TCODENameMap.put("MRBR", "下达冻结采购发票");
                // Values need not be Chinese, yet the output still labels every name with Lang
                // zh-CN.
                TCODENameMap.put("MRKO", "Settle Consignment/Pipeline Liabs.");
                TCODENameMap.put("MRNB", "重新评估");
                TCODENameMap.put("MRRL", "评估收据的结算");
                TCODENameMap.put("MRRS", "评估收据的结算");
                TCODENameMap.put("MS01", "计划运行-MRP运算");
                TCODENameMap.put("MS02", "计划运行-单项多层MRP运算");
                TCODENameMap.put("MS05", "MRP清单");
                TCODENameMap.put("MS07", "库存需求清单");
                TCODENameMap.put("MS11", "模拟计划的订单创建");
                TCODENameMap.put("MS13", "模拟计划的订单创建查询");
                TCODENameMap.put("MS20", "计划相关文件条目创建");
                TCODENameMap.put("MS21", "计划相关文件条目查看");
                TCODENameMap.put("MS31", "计划方案");
                TCODENameMap.put("MSC1N", "批次创建");
                TCODENameMap.put("MSC3N", "批次查询");
                TCODENameMap.put("OFP2", "定义包装指令的存取顺序");
                TCODENameMap.put("OFP3", "定义包装指令的确定类型");
                TCODENameMap.put("OFP4", "定义包装指令确定的过程");
                TCODENameMap.put("OIAT", "定义对象类型的基于事务缺省值");
                TCODENameMap.put("OICD", "定义 BOM 用途");
                TCODENameMap.put("OICG", "定义 BOM 表头有效物料类型");
                TCODENameMap.put("OICH", "BOM状态");
                TCODENameMap.put("OICJ", "定义 BOM 使用优先级");
                TCODENameMap.put("OICK", "定义项目类别");
                TCODENameMap.put("OICM", "维护可变大小项目公式");
                TCODENameMap.put("OICN", "定义备件标识符");
                TCODENameMap.put("OICP", "定义 BOM 项目允许的物料类型");
                TCODENameMap.put("OICQ", "定义可选决定的选择标准");
                TCODENameMap.put("OICT", "检查备选决定的选择项");
                TCODENameMap.put("OIL1", "维护任务清单状态");
                TCODENameMap.put("OIO4", "对于每个订单类型的维护作业类型的缺省值");
                TCODENameMap.put("OIO5", "分配有效维护作业类型给维护订单类型");
                TCODENameMap.put("OIO6", "维护订单类型的控制码的缺省值");
                TCODENameMap.put("OIO9", "定义工序单位的缺省值");
                TCODENameMap.put("OIOA", "配置订单类型");
                TCODENameMap.put("OIOB", "定义修正");
                TCODENameMap.put("OIOD", "分配订单类型给维护工厂");
                TCODENameMap.put("OIOF", "定义维护订单类型的相关参数");
                TCODENameMap.put("OIOI", "定义检查控制");
                TCODENameMap.put("OIOS", "定义每个订单类型的计划标识的缺省值");
                TCODENameMap.put("OIPK", "创建功能位置的结构标识");
                TCODENameMap.put("OIS2", "确定序列号参数文件");
                TCODENameMap.put("OIZ2", "定义标准值码");
                TCODENameMap.put("OIZA", "定义工作中心类型和到任务清单应用的链接");
                TCODENameMap.put("OKK9", "成本相关性");
                TCODENameMap.put("OKOV", "集中处理-结算变式");
                TCODENameMap.put("OM01", "定义总计划执行的计划范围");
                TCODENameMap.put("OM0I", "定义选择规则");
                TCODENameMap.put("OMBN", "定义缺省值");
                TCODENameMap.put("OMBP", "允许存储位置的登记库存余额冻结");
                TCODENameMap.put("OMC0", "设置容差范围");
                // The curly quotation marks in this value are not ASCII double quotes. escapeAttr
                // leaves them unchanged, and they are valid inside the double-quoted Name
                // attribute.
                TCODENameMap.put("OMCD", "设置“交货完成”标识");
                TCODENameMap.put("OMCO", "周期盘点");
                TCODENameMap.put("OMD0", "MRP控制者");
                TCODENameMap.put("OMD2", "加权移动平均的加权组");
                TCODENameMap.put("OMD5", "检查MRP元素的文本");
                TCODENameMap.put("OMD9", "特殊采购类型");
                TCODENameMap.put("OMDC", "定义计划边际码");
                TCODENameMap.put("OMDD", "计划订单参数文件");
                TCODENameMap.put("OMDQ", "MRP类型");
                TCODENameMap.put("OMDU", "激活物料需求计划");
                TCODENameMap.put("OMDV", "定义计划的订单到采购申请的转换");
                TCODENameMap.put("OMDX", "定义计划区间-工厂");
                TCODENameMap.put("OME1", "定义采购值关键字");
                TCODENameMap.put("OME2", "维护支付条件");
                TCODENameMap.put("OME4", "创建采购组");
                TCODENameMap.put("OME5", "定义工厂层的货源清单需求");
                TCODENameMap.put("OME9", "维护账户分配类别");
                TCODENameMap.put("OMEQ", "定义配额安排使用");
                TCODENameMap.put("OMEV", "使用信息记录激活寄售");
                TCODENameMap.put("OMEW", "处理时间");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMEX", "采购申请的归档限制");
                TCODENameMap.put("OMG0", "帐户分配类别的组合");
                TCODENameMap.put("OMGA", "定义基础文本类");
                TCODENameMap.put("OMGB", "定义采购组织文本类");
                TCODENameMap.put("OMI1", "可用库存决定");
                TCODENameMap.put("OMI4", "定义批量类型");
                TCODENameMap.put("OMI5", "定义行项目编号");
                TCODENameMap.put("OMIR", "定义每一个工厂的存储地点MRP");
                TCODENameMap.put("OMIT", "允许订单建议从过去开始");
                TCODENameMap.put("OMIW", "定义BOM展开控制");
                TCODENameMap.put("OMJ1", "允许负库存");
                TCODENameMap.put("OMJJ", "复制、更改移动类型");
                TCODENameMap.put("OMKI", "给工厂分配标准采购组织");
                TCODENameMap.put("OMP1", "维护需求类型");
                TCODENameMap.put("OMP2", "定义计划独立需求版本");
                TCODENameMap.put("OMPD", "计划独立需求缺省值");
                TCODENameMap.put("OMPO", "独立需求分类");
                TCODENameMap.put("OMR2", "维护税代码默认值");
                TCODENameMap.put("OMR6", "配置容差组");
                TCODENameMap.put("OMR9", "确定付款冻结");
                TCODENameMap.put("OMRW", "配置如何处理兑换率差异");
                TCODENameMap.put("OMRX", "指定供应商的容差");
                TCODENameMap.put("OMV1", "定义服务类别");
                TCODENameMap.put("OMW0", "激活分割评估");
                TCODENameMap.put("OMW1", "为物料类型定义价格控制");
                TCODENameMap.put("OMWB", "配置自动记账");
                TCODENameMap.put("OMWD", "将评估范围群集分组");
                TCODENameMap.put("OMWM", "定义评估控制");
                TCODENameMap.put("OMWN", "为移动类型定义科目分组");
                TCODENameMap.put("OP19", "定义作业要素");
                TCODENameMap.put("OP37", "确定可用能力版本");
                TCODENameMap.put("OP40", "工作中心类别");
                TCODENameMap.put("OP44", "工艺路线用途");
                TCODENameMap.put("OP45", "任务清单用途");
                TCODENameMap.put("OP46", "工艺路线状态");
                TCODENameMap.put("OP47", "定义任务清单使用码");
                TCODENameMap.put("OP48", "配置计划员组");
                TCODENameMap.put("OP4A", "定义班次分组及休息计划");
                TCODENameMap.put("OP50", "定义物料类型分配");
                TCODENameMap.put("OP58", "工艺路线缺省值");
                TCODENameMap.put("OP67", "控制参数");
                TCODENameMap.put("OP7B", "设置参数");
                TCODENameMap.put("OPCD", "定义能力类别");
                TCODENameMap.put("OPCE", "设置能力计划员");
                TCODENameMap.put("OPCH", "设置生产计划员");
                TCODENameMap.put("OPCR", "定义公式参数");
                TCODENameMap.put("OPCS", "设置定义公式");
                TCODENameMap.put("OPEA", "工艺路线优先级设置");
                TCODENameMap.put("OPJ2", "在应用中分配库存确定规则-生产订单");
                TCODENameMap.put("OPJG", "定义工序缺省值");
                TCODENameMap.put("OPJH", "定义生产订单类型");
                TCODENameMap.put("OPJJ", "定义检查范围");
                TCODENameMap.put("OPJK", "定义检查控制");
                TCODENameMap.put("OPJL", "定义检查规则");
                TCODENameMap.put("OPJN", "计划类型");
                TCODENameMap.put("OPK4N", "定义确认参数");
                TCODENameMap.put("OPKP", "生产计划参数文件");
                TCODENameMap.put("OPL8", "定义生产订单的相关参数");
                TCODENameMap.put("OPPA", "定义BOM和选择");
                TCODENameMap.put("OPPD", "定义计划时界和滚动前一期间");
                TCODENameMap.put("OPPE", "定义用于转换到生产订单的订单类型");
                TCODENameMap.put("OPPJ", "定义检查规则");
                TCODENameMap.put("OPPQ", "执行工厂参数整体维护");
                TCODENameMap.put("OPPR", "执行MRP组整体维护");
                TCODENameMap.put("OPPS", "定义策略");
                TCODENameMap.put("OPPT", "规则组");
                TCODENameMap.put("OPPU", "定义MRP组");
                TCODENameMap.put("OPU3", "为生产订单定义计划参数");
                TCODENameMap.put("OPU4", "为SOP定义计划参数");
                TCODENameMap.put("OPU5", "为计划订单定义计划参数");
                TCODENameMap.put("OPU7", "设置计划参数");
                TCODENameMap.put("OQB1", "定义控制关键字");
                TCODENameMap.put("OQB3", "定义交货冻结");
                TCODENameMap.put("OS11", "备件标识");
                TCODENameMap.put("OS13", "项目类别");
                TCODENameMap.put("OS14", "BOM项目允许的物料类型");
                TCODENameMap.put("OS15", "可变项目计算公式");
                TCODENameMap.put("OS20", "BOM用途");
                TCODENameMap.put("OS23", "BOM状态");
                TCODENameMap.put("OS24", "BOM表头允许的物料类型");
                TCODENameMap.put("OS28", "定义物料BOM缺省值");
                TCODENameMap.put("OS30", "BOM选择程序");
                TCODENameMap.put("OS31", "BOM用途选择优先级");
                TCODENameMap.put("OS32", "多个BOM的可选决定");
                TCODENameMap.put("OS33", "定义库存管理的可选确定");
                TCODENameMap.put("OS35", "生产的决定规则");
                TCODENameMap.put("OS36", "销售和分销的决定规则");
                TCODENameMap.put("OS37", "定义工厂维护的可选确定");
                TCODENameMap.put("OS38", "MRP的决定规则");
                TCODENameMap.put("OS51", "定义主数据修改状态");
                TCODENameMap.put("OSP2", "定义重复制造参数文件");
                TCODENameMap.put("OSPK", "库存确定规则");
                TCODENameMap.put("OV11", "维护策略存取顺序");
                TCODENameMap.put("OV12", "定义策略条件类型");
                TCODENameMap.put("OV13", "维护过程");
                TCODENameMap.put("OV14", "分配过程到销售凭证类型");
                TCODENameMap.put("OV30", "条件排斥组分配定价过程");
                TCODENameMap.put("OV31", "条件排斥组");
                TCODENameMap.put("OV32", "条件排斥组分配条件类型");
                TCODENameMap.put("OV33", "分配科目确定过程");
                TCODENameMap.put("OV34", "定义科目确定关键字");
                TCODENameMap.put("OV62", "条件表定义");
                TCODENameMap.put("OV64", "分配总帐科目");
                TCODENameMap.put("OV65", "维护科目确定过程");
                TCODENameMap.put("OV66", "维护策略定价类型");
                TCODENameMap.put("OV67", "维护策略存取顺序");
                TCODENameMap.put("OV68", "分配科目确定过程");
                TCODENameMap.put("OV74", "维护策略存取顺序");
                TCODENameMap.put("OV75", "维护策略定价类型");
                TCODENameMap.put("OV76", "维护科目确定过程");
                TCODENameMap.put("OV77", "分配总帐科目");
                TCODENameMap.put("OV78", "分配科目确定过程");
                TCODENameMap.put("OVA0", "定义状态组");
                TCODENameMap.put("OVA2", "定义不完全的处理");
                TCODENameMap.put("OVA6", "定义信贷组");
                TCODENameMap.put("OVA7", "确定每一项目类别的有效的应收款");
                TCODENameMap.put("OVA8", "定义自动信贷控制");
                TCODENameMap.put("OVAD", "交货类型信贷限制检查");
                TCODENameMap.put("OVAG", "定义拒绝原因");
                TCODENameMap.put("OVAK", "关于订单类型的信贷限制检查");
                TCODENameMap.put("OVAL", "将冻结原因分配到销售凭证类型");
                TCODENameMap.put("OVAS", "定义冻结原因");
                TCODENameMap.put("OVAU", "定义订单原因");
                TCODENameMap.put("OVAW", "定义项目类别组");
                TCODENameMap.put("OVAZ", "为销售范围分配允许的销售凭证类型");
                TCODENameMap.put("OVBK", "为项目类别分配开票计划");
                TCODENameMap.put("OVF0", "为工厂和部门分配业务区");
                TCODENameMap.put("OVF1", "按销售范围分配业务范围");
                TCODENameMap.put("OVF2", "定义各销售区的规则");
                TCODENameMap.put("OVF3", "分配成本中心");
                TCODENameMap.put("OVFL", "给销售范围分配信用范围");
                TCODENameMap.put("OVH1", "定义客户层次类型");
                TCODENameMap.put("OVH2", "分配科目组");
                TCODENameMap.put("OVH3", "分配销售区域");
                TCODENameMap.put("OVH4", "通过销售凭证类型为定价分配层次类型");
                TCODENameMap.put("OVK1", "定义税收确定规则");
                TCODENameMap.put("OVK3", "定义客户税分类");
                TCODENameMap.put("OVK4", "定义物料税分类");
                TCODENameMap.put("OVK5", "物料科目分配组");
                TCODENameMap.put("OVK8", "客户科目分配组");
                TCODENameMap.put("OVKH", "通过单据类型定义装运条件");
                TCODENameMap.put("OVKI", "定义单据定价关键字");
                TCODENameMap.put("OVKK", "定价程序确定");
                TCODENameMap.put("OVKP", "定义客户定价关键字");
                TCODENameMap.put("OVL2", "分配运送地点");
                TCODENameMap.put("OVLK", "定义交货类型");
                TCODENameMap.put("OVLP", "定义相关项目类别");
                TCODENameMap.put("OVLS", "定义装运中的冻结原因");
                TCODENameMap.put("OVLX", "交货冻结分配到交货类型");
                TCODENameMap.put("OVR0", "定义销售地区");
                TCODENameMap.put("OVRQ", "定义替代原因");
                TCODENameMap.put("OVS9", "定义客户组");
                TCODENameMap.put("OVSD", "定义交货优先权");
                TCODENameMap.put("OVSF", "定义装运条件");
                TCODENameMap.put("OVSG", "定义贸易术语");
                TCODENameMap.put("OVSI", "定义客户价目表类别");
                TCODENameMap.put("OVSJ", "定义物料组");
                TCODENameMap.put("OVSL", "定义客户定价组");
                TCODENameMap.put("OVSX", "定义装载组");
                TCODENameMap.put("OVT6", "销售相关性");
                TCODENameMap.put("OVTA", "装运类型");
                TCODENameMap.put("OVV3", "定义冻结原因");
                TCODENameMap.put("OVV4", "分配冻结原因到出具发票类型");
                TCODENameMap.put("OVV8", "定义公司间开票的订单类型");
                TCODENameMap.put("OVV9", "分配组织单位给工厂");
                TCODENameMap.put("OVVA", "定义销售组织内部客户");
                TCODENameMap.put("OVX1", "定义销售办公室");
                TCODENameMap.put("OVX3", "给公司代码分配销售组织");
                TCODENameMap.put("OVX4", "定义销售组");
                TCODENameMap.put("OVX5", "定义销售组织");
                TCODENameMap.put("OVX6", "分配销售组织/销售渠道/工厂关系");
                TCODENameMap.put("OVXA", "给销售组织分配产品类别");
                TCODENameMap.put("OVXB", "定义产品部门");
                TCODENameMap.put("OVXC", "给工厂分配装运地点");
                TCODENameMap.put("OVXD", "定义装运地点");
                TCODENameMap.put("OVXG", "设置销售范围");
                TCODENameMap.put("OVXI", "定义销售渠道");
                TCODENameMap.put("OVXJ", "给销售办公室分配销售组");
                TCODENameMap.put("OVXK", "给销售组织分配销售渠道");
                TCODENameMap.put("OVXM", "给销售范围分配销售办公室");
                TCODENameMap.put("OVZ0", "按需求分类定义过程");
                TCODENameMap.put("OVZ2", "检查组");
                TCODENameMap.put("OVZ7", "交货冻结中的冻结数量确认");
                TCODENameMap.put("OVZ8", "定义每一个计划行类别的过程");
                TCODENameMap.put("OVZ9", "检查范围");
                TCODENameMap.put("OVZG", "定义客户需求分类");
                TCODENameMap.put("OVZH", "维护需求类型");
                TCODENameMap.put("OVZI", "分配需求类型到事务");
                TCODENameMap.put("OVZJ", "定义缺省值");
                TCODENameMap.put("OVZK", "确定每一个交货项目的过程");
                TCODENameMap.put("OX01", "给公司代码分配采购组织");
                TCODENameMap.put("OX08", "定义采购组织");
                TCODENameMap.put("OX09", "定义存储地点");
                TCODENameMap.put("OX10", "定义工厂");
                TCODENameMap.put("OX14", "定义估计级别");
                TCODENameMap.put("OX17", "给工厂分配采购组织");
                TCODENameMap.put("POF1", "包装指令记录维护");
                TCODENameMap.put("POP1", "包装指令");
                TCODENameMap.put("QA01", "创建检验批");
                TCODENameMap.put("QA07", "QA07 常规检验");
                TCODENameMap.put("QA08", "检验设置");
                TCODENameMap.put("QA11", "检验批决策");
                TCODENameMap.put("QA16", "汇总使用决策");
                TCODENameMap.put("QA32", "检验-更改数据");
                TCODENameMap.put("QAC3", "使用决策取消过账");
                TCODENameMap.put("QDB1", "分配动态修改规则");
                TCODENameMap.put("QDL1", "质量级别创建");
                TCODENameMap.put("QDL2", "质量级别查询");
                TCODENameMap.put("QDP1", "采样方案");
                TCODENameMap.put("QDR1", "动态修改规则");
                TCODENameMap.put("QDV1", "采样过程");
                TCODENameMap.put("QE51N", "用于操作-记录");
                TCODENameMap.put("QF11", "一般的-记录");
                TCODENameMap.put("QI01", "质量信息记录：采购");
                TCODENameMap.put("QI05", "QM 控制码");
                TCODENameMap.put("QI07", "源检验");
                TCODENameMap.put("QK04", "质量管理订单");
                TCODENameMap.put("QM01", "质量检测新增");
                TCODENameMap.put("QM02", "质量通知查询");
                TCODENameMap.put("QM03", "质量检测修改");
                TCODENameMap.put("QP01", "检验计划");
                TCODENameMap.put("QPR1", "物理采样创建");
                TCODENameMap.put("QPR2", "物理采样查询");
                TCODENameMap.put("QPR4", "物理采样图形编辑");
                TCODENameMap.put("QPR5", "创建检验批");
                TCODENameMap.put("QPV2", "采样程序");
                TCODENameMap.put("QS21", "检验特性");
                TCODENameMap.put("QS41", "编辑目录");
                TCODENameMap.put("QS49", "显示目录的所有子项目");
                TCODENameMap.put("QS51", "选择集编辑");
                TCODENameMap.put("QS61", "物料说明编辑");
                TCODENameMap.put("QV51", "质量信息记录: SD");
                TCODENameMap.put("S_ALN_01002252", "激活仓储地点间的库存转储");
                TCODENameMap.put("S_ALR_87000026", "在应用中分配库存确定规则-库存管理");
                TCODENameMap.put("S_ALR_87000042", "分配检验类型给维护/服务订单类型");
                TCODENameMap.put("S_ALR_87000070", "指示补货处理的订单类型");
                TCODENameMap.put("S_ALR_87000079", "定义任务清单用途");
                TCODENameMap.put("S_ALR_87000083", "配置计划员组");
                TCODENameMap.put("S_ALR_87000084", "定义权限组");
                TCODENameMap.put("S_ALR_87000088", "定义ABC标识");
                TCODENameMap.put("S_ALR_87000090", "维护缺省清单数据和参数文件的值");
                TCODENameMap.put("S_ALR_87000092", "在应用中分配库存确定规则-拉料单");
                TCODENameMap.put("S_ALR_87000093", "定义计划者组");
                TCODENameMap.put("S_ALR_87000097", "定义工厂区域");
                TCODENameMap.put("S_ALR_87000100", "定义通知和订单集合");
                TCODENameMap.put("S_ALR_87000101", "定义技术对象类型");
                TCODENameMap.put("S_ALR_87000107", "自由物料分配的缺省值物料清单使用");
                TCODENameMap.put("S_ALR_87000110", "定义外部采购的缺省值参数文件");
                TCODENameMap.put("S_ALR_87000122", "结算规则：规定时间和分销规则的创立");
                TCODENameMap.put("S_ALR_87000127", "定义技术完成的建议参考时间");
                TCODENameMap.put("S_ALR_87000128", "定义PRT分组码");
                TCODENameMap.put("S_ALR_87000133", "定义PRT控制码");
                TCODENameMap.put("S_ALR_87000254", "设置维护计划类别");
                TCODENameMap.put("S_ALR_87000265", "创建系统条件或操作条件");
                TCODENameMap.put("S_ALR_87000281", "定义任务清单使用码");
                TCODENameMap.put("S_ALR_87000285", "定义组件行类别");
                TCODENameMap.put("S_ALR_87000290", "定义物料预留的移动类型");
                TCODENameMap.put("S_ALR_87000292", "维护控制码");
                TCODENameMap.put("S_ALR_87000297", "定义采购申请的记账分配种类和凭证类型");
                TCODENameMap.put("S_ALR_87000302", "将当前日期作为订单的基本日期");
                TCODENameMap.put("S_ALR_87000379", "收货子合同的价格差异");
                TCODENameMap.put("S_ALR_87000381", "定义计量点种类");
                TCODENameMap.put("S_ALR_87000400", "定义功能位置种类");
                TCODENameMap.put("S_ALR_87000544", "维护设备种类");
                TCODENameMap.put("S_ALR_87000728", "定义维护作业类型");
                TCODENameMap.put("S_ALR_87000736", "定义更改凭证、批量采购申请、物料需求计划相关性");
                TCODENameMap.put("S_ALR_87000739", "定义检查规则");
                TCODENameMap.put("S_ALR_87000774", "维护数值种类");
                TCODENameMap.put("S_ALR_87000792", "维护结算参数文件");
                TCODENameMap.put("S_ALR_87000795", "维护分配结构");
                TCODENameMap.put("S_ALR_87000935", "定义类别参数文件");
                TCODENameMap.put("S_ALR_87000937", "更改通知类型的目录和目录参数文件");
                TCODENameMap.put("S_ALR_87000949", "系统条件");
                TCODENameMap.put("S_ALR_87000951", "运行结果");
                TCODENameMap.put("S_ALR_87001131", "定义通知类型");
                TCODENameMap.put("S_ALR_87001148", "定义优先级类型");
                TCODENameMap.put("S_ALR_87001577", "定义项目类别的外部表示");
                TCODENameMap.put("S_ALR_87001640", "分配合作者方案到凭证类型");
                TCODENameMap.put("S_ALR_87001641", "定义伙伴方案");
                TCODENameMap.put("S_ALR_87001648", "分配伙伴方案到科目组");
                TCODENameMap.put("S_ALR_87002036", "定义伙伴方案");
                TCODENameMap.put("S_ALR_87002037", "定义每个科目组允许的合作者角色");
                TCODENameMap.put("S_ALR_87002039", "定义合作伙伴角色");
                TCODENameMap.put("S_ALR_87002122", "返回供应商");
                TCODENameMap.put("S_ALR_87002138", "退货工厂到工厂");
                TCODENameMap.put("S_ALR_87002145", "定义凭证类型");
                TCODENameMap.put("S_ALR_87002168", "定义凭证类型");
                TCODENameMap.put("S_ALR_87002178", "定义凭证类型");
                TCODENameMap.put("S_ALR_87002189", "定义工厂的装运数据");
                TCODENameMap.put("S_ALR_87002192", "创建检查规则");
                TCODENameMap.put("S_ALR_87002197", "定义凭证类型");
                TCODENameMap.put("S_ALR_87002215", "定义工厂层的条件控制");
                TCODENameMap.put("S_ALR_87002284", "配置如何过账未计划交货成本");
                TCODENameMap.put("S_ALR_87002384", "定义凭证类型");
                TCODENameMap.put("S_ALR_87003757", "维护工厂等级设置");
                TCODENameMap.put("S_ALR_87004378", "定义确认参数文件");
                TCODENameMap.put("S_ALR_87004463", "定义通知类型");
                TCODENameMap.put("S_ALR_87004680", "定义检验工序的控制码");
                TCODENameMap.put("S_ALR_87004694", "分配任务清单类型给物料类型");
                TCODENameMap.put("S_ALR_87004700", "定义任务清单用途");
                TCODENameMap.put("S_ALR_87004706", "定义任务清单状态");
                TCODENameMap.put("S_ALR_87004754", "标准文本码");
                TCODENameMap.put("S_ALR_87004767", "定义目录类型");
                TCODENameMap.put("S_ALR_87004774", "定义缺陷分类");
                TCODENameMap.put("S_ALR_87004785", "定义控制标识的缺省值");
                TCODENameMap.put("S_ALR_87004796", "定义特性权重");
                TCODENameMap.put("S_ALR_87004815", "定义检验严格性");
                TCODENameMap.put("S_ALR_87005288", "定义物理采样位置");
                TCODENameMap.put("S_ALR_87005314", "定义物理采样类型");
                TCODENameMap.put("S_ALR_87005319", "定义物理采样容器");
                TCODENameMap.put("S_ALR_87005338", "定义检验点标识符");
                TCODENameMap.put("S_ALR_87005356", "定义状态参数文件");
                TCODENameMap.put("S_ALR_87005359", "定义工厂维护中的检验");
                TCODENameMap.put("S_ALR_87005369", "定义检验类型缺省值");
                TCODENameMap.put("S_ALR_87005373", "维护检验批来源并分配检验类型");
                TCODENameMap.put("S_ALR_87005374", "维护检验类型");
                TCODENameMap.put("S_ALR_87005378", "定义存货过账");
                TCODENameMap.put("S_ALR_87100085", "定义维护计划的分类字段");
                TCODENameMap.put("S_ALR_87100662", "通知类型总览");
                TCODENameMap.put("S_ALR_87100670", "通知类型的目录和目录参数文件");
                TCODENameMap.put("S_KA5_12000641", "确定安装或拆除部分的通知属性");
                TCODENameMap.put("S_KA5_12000967", "分配库存确定规则到PM/CS订单");
                TCODENameMap.put("S_KA5_12000968", "定义库存确定组");
                TCODENameMap.put("S_KA5_12001272", "安装/拆除的一般设置");
                TCODENameMap.put("S_P00_07000202", "定义抬头文本类");
                TCODENameMap.put("S_P00_07000203", "定义明细文本类");
                TCODENameMap.put("S_P00_07000209", "定义抬头文本类");
                TCODENameMap.put("S_P00_07000210", "定义明细文本类");
                TCODENameMap.put("S_P00_07000211", "定义抬头文本类");
                TCODENameMap.put("S_P00_07000212", "定义明细文本类");
                TCODENameMap.put("SD_SALESINVOICE", "销售发票");
                TCODENameMap.put("SD_SALESINVOICE_IV", "公司间销售发票(采购公司)");
                // Keys may contain characters such as slash, dot and parentheses. They are only
                // compared with the Code column, and escapeAttr changes none of these characters
                // when a matching code is written.
                TCODENameMap.put("V/LD", "定价报表");
                TCODENameMap.put("VA01", "VA01 销售订单创建");
                TCODENameMap.put("VA02", "VA02 销售订单修改");
                TCODENameMap.put("VA03", "销售订单查询");
                TCODENameMap.put("VA05", "销售订单清单");
                TCODENameMap.put("VA41", "销售合同创建");
                TCODENameMap.put("VA43", "销售合同查询");
                TCODENameMap.put("VA45", "合同清单");
                TCODENameMap.put("VB(2", "定义协议类型");
                TCODENameMap.put("VB(3", "定义返利条件类型组");
                TCODENameMap.put("VB(4", "表到条件类型组");
                TCODENameMap.put("VB(5", "分配返利条件类型组到协议类型");
                TCODENameMap.put("VB(6", "定义物料返利组");
                TCODENameMap.put("VB11", "物料确定");
                TCODENameMap.put("VBO1", "返利协议创建");
                TCODENameMap.put("VBO3", "返利协议查询");
                TCODENameMap.put("VBOF", "更新发票凭证");
                TCODENameMap.put("VCH1", "批次检索策略");
                TCODENameMap.put("VD01", "客户主数据");
                TCODENameMap.put("VD05", "客户冻结/解冻");
                TCODENameMap.put("VD51", "客户物料信息维护");
                TCODENameMap.put("VDH2N", "客户层次结构");
                TCODENameMap.put("VEGR", "定义包装物料的物料组");
                TCODENameMap.put("VF01", "创建开票凭证");
                TCODENameMap.put("VF03", "销售发票查询");
                TCODENameMap.put("VF05", "列出出具发票凭证");
                TCODENameMap.put("VF11", "取消开票凭证");
                TCODENameMap.put("VFX3", "冻结发票处理");
                TCODENameMap.put("VHAR", "定义包装物料类型");
                TCODENameMap.put("VHZU", "定义认可的包装物料");
                TCODENameMap.put("VK11", "价格维护");
                TCODENameMap.put("VKM3", "信用管理-批准销售凭证");
                TCODENameMap.put("VKM4", "信用管理-查询销售凭证");
                TCODENameMap.put("VKM5", "信用管理-批准交货凭证");
                TCODENameMap.put("VL01N", "VL01N 创建外向交货单");
                TCODENameMap.put("VL01NO", "外向交货单创建-无订单参考");
                TCODENameMap.put("VL02N", "VL02N 修改外向交货单");
                TCODENameMap.put("VL03N", "外向交货单查询");
                TCODENameMap.put("VL06G", "批量发货");
                TCODENameMap.put("VL06P", "经外向交货单清单拣配");
                TCODENameMap.put("VL09", "VL09 内向交货单、外向交货单冲销");
                TCODENameMap.put("VL09N", "VL09N 外向交货单冲销");
                TCODENameMap.put("VL10A", "集中处理-销售订单");
                TCODENameMap.put("VL10B", "VL10B 根据采购订单创建");
                TCODENameMap.put("VL10C", "集中处理-销售订单行项目");
                TCODENameMap.put("VL10D", "VL10D 根据采购订单行项目创建");
                TCODENameMap.put("VL31N", "VL31N 内向交货单");
                TCODENameMap.put("VL32N", "库存过账");
                TCODENameMap.put("VL33N", "内向交货单查询");
                TCODENameMap.put("VLPOD", "VLPOD 交货证明");
                TCODENameMap.put("VLPP", "按项目类别进行的包装控制");
                TCODENameMap.put("VOFA", "定义出具发票类型");
                TCODENameMap.put("VOR1", "定义通用分销渠道");
                TCODENameMap.put("VOR2", "定义通用产品部门");
                TCODENameMap.put("VOV4", "分配项目类别");
                TCODENameMap.put("VOV5", "分配计划行类别");
                TCODENameMap.put("VOV6", "定义计划行类别");
                TCODENameMap.put("VOV7", "定义项目类别");
                TCODENameMap.put("VOV8", "定义销售凭证类型");
                TCODENameMap.put("VOVA", "定义物料类型的缺省值");
                TCODENameMap.put("VTAA", "复制值合同的控制");
                TCODENameMap.put("VTAF", "出具发票单据到销售单据");
                TCODENameMap.put("VTFA", "销售凭证到出具发票凭证");
                TCODENameMap.put("VTFF", "出具发票凭证到出具发票凭证");
                TCODENameMap.put("VTFL", "交货凭证到出具发票凭证");
                TCODENameMap.put("VTLA", "为交货指定复制控制");
                TCODENameMap.put("VUA2", "分配过程到销售单据类型");
                TCODENameMap.put("VUA4", "分配过程到交货项目类型");
                TCODENameMap.put("VUA5", "分配过程到交货单据类型");
                // Matched case-sensitively: a sheet row with the code written in mixed case would
                // not pick up this name and would keep its own Name cell.
                TCODENameMap.put("WMSINTEGRATION", "WMSIntegration");
                TCODENameMap.put("XD07", "更改客户账户组");
                TCODENameMap.put("XK01", "供应商主数据");
                TCODENameMap.put("XK07", "供应商账户组更改");

            }

            // Serializes TCodeMap. For each sheet it builds the whole document in a StringBuilder,
            // then writes it in one call, overwriting any existing file. It reads TCODENameMap as
            // filled by dealName and escapes every sheet value with escapeAttr. A write failure is
            // rethrown unchecked and stops the loop, so sheets after the failing one get no file.
            @Override
            public void doAfterAllAnalysed(AnalysisContext analysisContext) {
                // One iteration and one output file per distinct sheet name that delivered at
                // least one row. A sheet without data rows never reaches TCodeMap and gets no
                // file.
                Set<String> projectKeys = TCodeMap.keySet();
                // Each sheet is processed on its own, so a file never contains codes that came
                // from another sheet.
                for (String project : projectKeys) {
                    // For a sheet named MM and an initFilePath ending in a separator, the path is
                    // initFilePath, then MM, a separator, initializeData, a separator and
                    // TCode.xml. initFilePath is concatenated directly, so without a trailing
                    // separator the sheet name would be glued onto its last folder name.
                    String filePath = "";
                    // The sheet name is compared ignoring case, so basisConfig or BASISCONFIG also
                    // takes this branch.
                    if (project.equalsIgnoreCase("basisconfig")) {
                        filePath = initFilePath + project + File.separator + "initializeData" + File.separator
                                + "TCode.xml";
                    } else {
                        filePath = initFilePath + project + File.separator + "initializeData" + File.separator
                                + "TCode.xml";
                    }

                    // A new builder per sheet, so no content carries over from one file to the
                    // next.
                    StringBuilder sb = new StringBuilder();

                    // The prolog declares UTF-8, which matches the charset later passed to
                    // writeStringToFile. Changing one without the other would make the declared
                    // and the actual encoding differ.
                    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                    // Root element. Every generated EGS_TCode and, for basisconfig, the fixed
                    // block are appended before the closing tag that follows the loop.
                    sb.append("<TCodes>\n");

                    // Inner map for this sheet. It is never empty, because invoke only creates an
                    // entry together with its first row.
                    Map<String, List<TCodeData>> stringListMap = TCodeMap.get(project);
                    Set<String> tCodes = stringListMap.keySet();
                    // One EGS_TCode element per distinct code. Duplicate rows for a code collapse
                    // into a single element, and its field-value rows come from all of them.
                    for (String tCode : tCodes) {
                        List<TCodeData> tCodeDataList = stringListMap.get(tCode);
                        // The first row supplies Code, FormKey, OpenFormDefaultTCode,
                        // AuthorityObjectID and Name. get(0) cannot fail because invoke never
                        // stores an empty list. Values for these columns on later rows of the same
                        // code are ignored.
                        TCodeData tCodeData = tCodeDataList.get(0);
                        // Enable="1" and NodeType="0" are written for every generated code. The
                        // sheet's FormKey and OpenFormDefaultTCode are escaped, and a blank cell
                        // is written as an empty value.
                        // TransactionCodePackageID comes from Utils.getProjectCode for the sheet
                        // name.
                        sb.append("    <EGS_TCode Code=\"").append(escapeAttr(tCodeData.getCode())).append("\" Enable=\"1\" ")
                                .append("NodeType=\"0\" ").append("Notes=\"\" FormKey=\"")
                                .append(escapeAttr(tCodeData.getFormKey())).append("\" OpenFormDefaultTCode=\"")
                                .append(escapeAttr(tCodeData.getOpenFormDefaultTCode())).append("\" TransactionCodePackageID=\"")
                                .append(Utils.getProjectCode(project)).append("\">\n");
                        // Wrapper for the name list. Exactly one zh-CN entry is written per code.
                        sb.append("        <EGS_TCode_Ts>\n");

                        // The sheet name has &, < and ASCII double quotes escaped, so it cannot
                        // break the Name attribute. A table name that replaces it is escaped the
                        // same way.
                        String name = tCodeData.getName();
                        // A null Name stays null. If no table entry overrides it,
                        // StringBuilder.append(String) writes the four letters null into the
                        // attribute instead of an empty value.
                        if (name != null) {
                            name = escapeAttr(name);
                        }

                        // The override applies only when the table value is non-null and
                        // non-empty. Example: a row with Code ME21N gets the table's name whatever
                        // its Name cell holds, while a code absent from the table keeps its
                        // escaped sheet value. The lookup uses the raw code, before any escaping.
                        if (TCODENameMap.get(tCodeData.getCode()) != null
                                && TCODENameMap.get(tCodeData.getCode()).length() > 0) {
                            name = escapeAttr(TCODENameMap.get(tCodeData.getCode()));
                        }

                        // name was escaped when it was chosen, so it is appended directly here. A
                        // second escapeAttr call would turn an existing &amp; into &amp;amp;.
                        sb.append("            <EGS_TCode_T Lang=\"zh-CN\" Name=\"").append(name).append("\"/>\n");
                        sb.append("        </EGS_TCode_Ts>\n");

                        // Only the first row's AuthorityObjectID decides whether the check-object
                        // and field-value blocks are written. An empty value writes neither block
                        // for the code, even if later rows carry field IDs. A null value is
                        // treated like an empty one.
                        if (tCodeData.getAuthorityObjectID() != null && tCodeData.getAuthorityObjectID().length() > 0) {
                            // A new Random per code draws a value from 0 to 9999 inclusive.
                            Random rand = new Random();
                            // The same number goes into __OldPrimaryValue of the check object and
                            // into POID of every field-value row of this code, so they all share
                            // one value. A new value is drawn on each run, so regenerated files
                            // differ even when the workbook has not changed.
                            int randomNumber = rand.nextInt(10000);

                            // Only one check object is written per code, taken from the first row,
                            // even if other rows name a different AuthorityObjectID.
                            sb.append("        <EGS_TCode_DefaultCheckObjectss>\n");
                            // AuthorityObjectID is escaped like the other sheet values. The random
                            // number is an int and needs no escaping.
                            sb.append("            <EGS_TCode_DefaultCheckObjects AuthorityObjectID=\"")
                                    .append(escapeAttr(tCodeData.getAuthorityObjectID())).append("\"")
                                    .append(" __OldPrimaryValue=\"").append(randomNumber).append("\"/>\n");
                            sb.append("        </EGS_TCode_DefaultCheckObjectss>\n");

                            // Unlike the single check object, this wrapper gets one child per row
                            // of the code.
                            sb.append("        <EGS_TCode_ObjectFieldValuess>\n");
                            // Walks every row of the code in reading order, first row included.
                            // Example: three rows for one code give three
                            // EGS_TCode_ObjectFieldValues elements, all with the same POID.
                            for (TCodeData sigle : tCodeDataList) {
                                // A row with a null AuthorityFieldID or AuthorityFieldValue still
                                // produces an element; escapeAttr writes the missing attribute as
                                // empty.
                                sb.append("            <EGS_TCode_ObjectFieldValues AuthorityFieldID=\"")
                                        .append(escapeAttr(sigle.getAuthorityFieldID())).append("\" ")
                                        .append("AuthorityFieldValue=\"").append(escapeAttr(sigle.getAuthorityFieldValue()))
                                        .append("\" POID=\"").append(randomNumber).append("\"/>\n");
                            }

                            sb.append("        </EGS_TCode_ObjectFieldValuess>\n");
                        }

                        // Closes the element for this code whether or not the authority blocks
                        // were written.
                        sb.append("    </EGS_TCode>\n");
                    }

                    // Runs after all codes of the sheet, so for basisconfig the fixed entries
                    // follow the generated ones inside the same root element.
                    if (project.equalsIgnoreCase("basisconfig")) {
                        // These entries are literal text. Their names are neither passed through
                        // escapeAttr nor looked up in TCODENameMap, TransactionCodePackageID is
                        // fixed to Basis instead of coming from Utils.getProjectCode, and they
                        // carry no FormKey or authority blocks. Editing a name in dealName does
                        // not change it here, and any new literal name containing &, < or an ASCII
                        // double quote must be escaped by hand.
                        sb.append(
                                "<EGS_TCode Code=\"AM_AUTOOFFSETENTRYACQIS\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"带自动抵消分录的购置\"/>\n"
                                        + "        </EGS_TCode_Ts>\n"
                                        + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"AM_CHANGEDETAIL\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"资产凭证\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"AM_DEPRECIATIONPOSTINGRUN\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"折旧运行\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"BS02\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义状态参数文件\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"CHANGEMATERIALPRICE\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"价格更改\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"CO_ORDERSETTLEMENTRESULT\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"订单实际结算\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"F.28\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"重置信贷限额\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"FI_MANUALINVOICE\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"手工发票\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"FI_PAYMENTORDER\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"付款单\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"MB22\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"MB22 更改预留\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"MI22\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"物料的库存盘点凭证\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"MM_SETTLE_K\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"寄售结算\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"MR00\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"发票校验\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"MR51\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"物料会计凭证行项目查询\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"MRNB\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"重新评估\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"MRRL\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"评估收据的结算\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"MRRS\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"评估收据的结算\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OFP2\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义包装指令的存取顺序\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OFP3\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义包装指令的确定类型\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OFP4\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义包装指令确定的过程\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OMKI\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"给工厂分配标准采购组织\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OPJL\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义检查规则\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OS33\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义库存管理的可选确定\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV11\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"维护策略存取顺序\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV12\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义策略条件类型\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV13\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"维护过程\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV30\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"条件排斥组分配定价过程\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV31\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"条件排斥组\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV32\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"条件排斥组分配条件类型\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV33\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"分配科目确定过程\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV34\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义科目确定关键字\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV62\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"条件表定义\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV64\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"分配总帐科目\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV65\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"维护科目确定过程\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV66\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"维护策略定价类型\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV67\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"维护策略存取顺序\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV74\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"维护策略存取顺序\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV75\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"维护策略定价类型\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV76\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"维护科目确定过程\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OV77\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"分配总帐科目\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OVF0\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"为工厂和部门分配业务区\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OVTA\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"装运类型\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OVX5\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义销售组织\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OVXB\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义产品部门\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OVXI\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义销售渠道\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OX08\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义采购组织\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OX09\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义存储地点\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OX10\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义工厂\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OX14\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义估计级别\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"OX17\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"给工厂分配采购组织\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"S_ALR_87000544\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"维护设备种类\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"S_ALR_87000739\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义检查规则\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"S_ALR_87004767\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义目录类型\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"S_ALR_87005356\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义状态参数文件\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"S_ALR_87100662\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"通知类型总览\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"S_ALR_87100670\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"通知类型的目录和目录参数文件\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"S_KA5_12000968\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义库存确定组\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"SD_SALESINVOICE\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"销售发票\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"SD_SALESINVOICE_IV\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"公司间销售发票(采购公司)\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"VF05\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"列出出具发票凭证\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"VL09N\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"VL09N 外向交货单冲销\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"VOR1\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义通用分销渠道\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"VOR2\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"定义通用产品部门\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"VUA5\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"分配过程到交货单据类型\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>\n"
                                        + "    <EGS_TCode Code=\"WMSINTEGRATION\" Enable=\"1\" TransactionCodePackageID=\"Basis\" NodeType=\"0\" Notes=\"\">\n"
                                        + "        <EGS_TCode_Ts>\n"
                                        + "            <EGS_TCode_T Lang=\"zh-CN\" Name=\"WMSIntegration\"/>\n"
                                        + "        </EGS_TCode_Ts>\n" + "    </EGS_TCode>");

                    }

                    // Written for every sheet after the generated codes. For basisconfig it
                    // follows the fixed block, whose last element ends without a newline, so the
                    // closing tags share a line; the document stays well-formed.
                    sb.append("</TCodes>\n");

                    // FileUtils.writeStringToFile creates missing parent directories and replaces
                    // an existing file, so the initializeData folder need not exist beforehand.
                    try {
                        FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                    } catch (IOException e) {
                        // The checked IOException is wrapped unchecked because the overridden
                        // listener method cannot declare it. The exception leaves doReadAll and
                        // extracted, and sheets not yet processed get no file.
                        throw new RuntimeException(e);
                    }
                }

                // Printed at the end of each doAfterAllAnalysed call, after all its files are
                // written. It is not reached when a write throws.
                System.out.println("文件TCode.xml生成。");

            }

        }).doReadAll();
    }

    /**
     * Prepares a value for a double-quoted XML attribute and maps null to the empty string.
     * Example: A&B<"C becomes A&amp;B&lt;&quot;C. Greater-than signs and single quotes pass
     * through unchanged, which XML allows inside a double-quoted attribute.
     */
    private static String escapeAttr(String s) {
        if (s == null) {
            // Callers append the result directly, so returning an empty string makes a missing
            // value an empty attribute rather than the text null.
            return "";
        }
        // Order matters: & is replaced first. Replacing it last would turn the &lt; and &quot;
        // just produced into &amp;lt; and &amp;quot;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /**
     * Removes from the basisconfig TCode.xml each top-level element whose Code attribute matches,
     * ignoring case, a code present in TCodeMap under any sheet, then writes the document back to
     * the same file. Per code only the first matching element is removed, together with the
     * non-element nodes that directly follow it. Read, parse and write failures are rethrown
     * unchecked. A failure before the loop leaves the file untouched.
     */
    private static void updateTcodeFile(String initFilePath, Map<String, Map<String, List<TCodeData>>> TCodeMap) {
        // Every sheet name is visited, but the sheet names play no part in choosing the file; only
        // the codes under them matter.
        Set<String> projectKeys = TCodeMap.keySet();
        // Always targets the basisconfig file, whatever sheets TCodeMap holds. The path has the
        // same shape as the one doAfterAllAnalysed writes, so initFilePath must end with a
        // separator here too.
        String filePath = initFilePath + "basisconfig" + File.separator + "initializeData" + File.separator
                + "TCode.xml";
        File file = new File(filePath);
        String xml;
        Document doc;
        Element root;
        // Reading, parsing and taking the root share one try block, so the loop below only ever
        // runs on a fully parsed document.
        try {
            // Read as UTF-8, matching the encoding doAfterAllAnalysed writes and declares.
            xml = FileUtils.readFileToString(file, "utf-8");
            doc = DomHelper.createDocument(xml);
            // Only direct children of this root are scanned below; matching elements nested deeper
            // are left in place.
            root = doc.getDocumentElement();
        } catch (IOException e) {
            // The IOException handler has to come before the general Exception handler, because
            // Java rejects catching a subclass after its superclass. Both wrap the cause in the
            // same way.
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Codes from every sheet are removed, not just the codes that came from a basisconfig
        // sheet.
        for (String project : projectKeys) {

            // Only the keys of this inner map are used; the row lists themselves are never read
            // here.
            Map<String, List<TCodeData>> stringListMap = TCodeMap.get(project);
            Set<String> tCodes = stringListMap.keySet();
            for (String tCode : tCodes) {
                // Fetched again for each code. A DOM NodeList is live, so earlier removals are
                // already reflected in it.
                NodeList childNodes = root.getChildNodes();

                // Length is taken before any removal. After a removal the loop breaks at once, and
                // item() returns null for an index past the end, which the instanceof check skips.
                int count = childNodes.getLength();

                // Scans the root's children once per code, so the work grows with the number of
                // codes times the number of child nodes.
                for (int i = 0; i < count; i++) {
                    Node node = childNodes.item(i);

                    // Only elements are compared; text and comment nodes between them are passed
                    // over.
                    if (node instanceof Element) {
                        // getAttribute returns an empty string when Code is absent, so such
                        // elements never match a non-empty code. A null code never matches,
                        // because equalsIgnoreCase(null) returns false.
                        String attribute = ((Element) node).getAttribute("Code");
                        // The comparison ignores case, so an element with Code me21n is removed
                        // for the code ME21N.
                        if (attribute.equalsIgnoreCase(tCode)) {
                            // After the removal the live list shifts left, so item(i) now refers
                            // to the node that followed the removed element.
                            root.removeChild(node);

                            // Removes the run of non-element nodes after the removed element, such
                            // as the newline and indentation text. It stops at the next element or
                            // at the end of the root's children, so no blank gap is left where the
                            // element was.
                            while (childNodes.item(i) != null) {
                                // Checks whatever node now sits at position i. The loop advances
                                // by removing nodes, not by changing i.
                                if (!(childNodes.item(i) instanceof Element)) {
                                    root.removeChild(childNodes.item(i));
                                } else {
                                    // Stops at the next element so that element itself is kept.
                                    break;
                                }
                            }
                            // Stops at the first match, so a second element with the same code
                            // stays in the document.
                            break;
                        }
                    }
                }
            }
        }
        // DomHelper.toString turns the modified document into a string, which then overwrites the
        // file it was read from.
        try {
            String result = DomHelper.toString(doc);
            FileUtils.writeStringToFile(file, result, "UTF-8");
        } catch (Exception e) {
            // Serialization and write errors are wrapped the same way as the read errors above, so
            // the caller sees only unchecked exceptions.
            throw new RuntimeException(e);
        }
    }

}
