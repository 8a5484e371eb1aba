/*
 * Handles process confirmation of production orders, working on the process-confirmation or
 * focus-confirmation document held in the inherited _context. It builds goods-movement tables
 * through ProcessconfirmGoodsMovement, decides whether a routing step may be confirmed, and
 * reports the sequence rule that applies. It also fills default and cumulative quantities, splits
 * confirmed plus scrap quantity across component and goods-movement rows in proportion to BOM
 * demand, and sums activity-type quantities into new rows. The validation runs as a chain:
 * checkConfirmProcessandReturn calls checkConfirmProcess, which calls checkProcessSequence, which
 * calls hasUnconfirmedPreviousProcess. The per-plant, per-order-type parameter set drives both the
 * sequence rule and the over-delivery rule.
 */
package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_FocusConfirm;
import com.vellelia.erp.billentity.EPP_FocusConfirm_GoodsMovement;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProcessConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductConfirm_ParasSet;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrderFocusConfirm;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no fields of its own, and each public method parses the current entity from _context when
 * it runs. Results therefore follow the field values in the document at call time, and the setter
 * methods write their results straight back into that document's rows and head fields.
 */
public class ProductOrderConfirm extends EntityContextAction {
	
public ProductOrderConfirm(RichDocumentContext paramRichDocumentContext) {
	
	super(paramRichDocumentContext);
}
public DataTable processConfirm_GoodsMovementData(final int fromFormCode) throws Throwable {
	
	// A new helper is built on each call over the same mid context, and the form code is passed
	// through unchanged to select how receipts are built.
	ProcessconfirmGoodsMovement processconfirmgoodsmovement =new ProcessconfirmGoodsMovement(getMidContext());
	DataTable table = processconfirmgoodsmovement.buildProcessReceipts(fromFormCode);
	return table;
}
public DataTable ProductionOrderConfirm_GoodsMovementData() throws Throwable {
	
	// Same delegation as above, but asks for receipts built from the order's routing instead of
	// from a form code.
	ProcessconfirmGoodsMovement processconfirmgoodsmovement = new ProcessconfirmGoodsMovement(getMidContext());
	DataTable dt =processconfirmgoodsmovement.buildRoutingReceipts();
	return dt;
}
/**
 * 检查当前工序是否可以进行确认，返回提示信息
 * 仅在已冲销或确认类型为1、3时检查
 * @return 提示信息，可以确认时为空
 * @throws Throwable
 */
@FunctionGetValueScope(FunctionGetValueScopeType.Document)
public String checkConfirmProcessandReturn() throws Throwable {
    PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);
    // Checks run only for reversed confirmations or confirm types 1 and 3. For example, IsReversed
    // 0 with ConfirmType 2 returns the empty string at once, with no lookups.
    if(processConfirm.getIsReversed()==0
            && processConfirm.getConfirmType()!=1
            && processConfirm.getConfirmType()!=3) {
        return "";
    }
    String validate = this.checkConfirmProcess();
    // An empty result and "_" both mean the step passed or the sequence rule did not apply, so
    // nothing is shown.
    if(null == validate || validate.length() == 0 || validate.equalsIgnoreCase("_")) {
        return "";
    }
    if(validate.equalsIgnoreCase("null")) {
        return "生产订单工序" + processConfirm.getProcessIndex() + "不存在";    
    }
    else if(validate.equalsIgnoreCase("DLFL")) {
        return "生产订单工序" + processConfirm.getProcessIndex() + "已经被删除"; 
    }
    else if(validate.equalsIgnoreCase("A")) {
        return "工序确认未按工序顺序执行";    
    }
    else if(validate.equalsIgnoreCase("CRTD")) {
        return "生产订单工序" + processConfirm.getProcessIndex() + "未下达"; 
    }
    return "";
}
/**
 * 检查当前工序是否可以进行确认
 * 1、不存在生产订单工序
 * 2、工序状态为DLFL、CNF或CRTD
 * 3、工序顺序检查
 * @return null:工序不存在
 *         DLFL:已经删除
 *         CNF:已工序确认
 *         CRTD:未下达
 *         其他:工序顺序检查的结果
 * @throws Throwable
 */
@FunctionSetValue
public String checkConfirmProcess() throws Throwable {
    PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);
    Long productionOrderID = processConfirm.getProductionOrderID();
    //1、不存在生产订单工序
    EPP_ProductionOrder_Routing routing = EPP_ProductionOrder_Routing.loader(_context).
            SOID(productionOrderID).
            ParentSequenceNo("1").
            ProcessNo(processConfirm.getProcessIndex()).
            load();
    if(null == routing) {
        return "null";    
    }
    //2、检查工序状态
    EPP_ProductionOrder_RoutStatus routStatus = EPP_ProductionOrder_RoutStatus.loader(_context).
            POID(routing.getOID()).
            ProcessSystemStatusCode("DLFL").
            load();
    // Each status code has its own status row, and the first code whose select flag is 1 wins, in
    // the order DLFL, CNF, CRTD. For example, a step flagged both CNF and CRTD reports "CNF".
    if(routStatus.getIsProcessStatusSelect()==1) {
        return "DLFL";
    }
    routStatus = EPP_ProductionOrder_RoutStatus.loader(_context).
            POID(routing.getOID()).
            ProcessSystemStatusCode("CNF").
            load();
    if(routStatus.getIsProcessStatusSelect()==1) {
        return "CNF";
    }
    routStatus = EPP_ProductionOrder_RoutStatus.loader(_context).
            POID(routing.getOID()).
            ProcessSystemStatusCode("CRTD").
            load();
    if(routStatus.getIsProcessStatusSelect()==1) {
        return "CRTD";
    }
    //3、检查工序顺序
    return checkProcessSequence(processConfirm);
}
/**
 * 检查工序确认是否一定要按照工序顺序执行
 * @param processConfirm
 * @return
 * @throws Throwable 
 */
private String checkProcessSequence(PP_ProcessConfirm processConfirm) throws Throwable {
    //1、当前工序为空，跳过
    if(processConfirm.getProcessIndex().length() == 0) {
        // With no process index there is no step to order against, so the rule is skipped.
        return "_";
    }
    Long productionOrderID = processConfirm.getProductionOrderID();
    EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(_context, productionOrderID);
    //2、获取当前工厂及生产订单类型
    Long productPlantID = productionOrder.getProductPlantID();
    Long productOrderTypeID = productionOrder.getProductOrderTypeID();
    // 获取参数设置
    EPP_ProductConfirm_ParasSet productConfirmParaSet = EPP_ProductConfirm_ParasSet.loader(_context)
            .PlantID(productPlantID)
            .ProductOrderTypeID(productOrderTypeID)
            .loadNotNull();
    //3、当前设置不需要进行工序顺序判断
    if(productConfirmParaSet.getProcessSequence().equalsIgnoreCase("_")) {
        // The setting "_" turns the sequence rule off, so earlier steps are not queried at all.
        return "_";
    }
    //4、当前工序号之前是否存在未有确认的工序
    Boolean hasUnConfirm = hasUnconfirmedPreviousProcess(productionOrderID,processConfirm.getProcessIndex());
    //5、设置提示答案
    if(productConfirmParaSet.getProcessSequence().equalsIgnoreCase("I") && hasUnConfirm) {
        return "I";
    }
    else if(productConfirmParaSet.getProcessSequence().equalsIgnoreCase("W") && hasUnConfirm) {
        return "W";
    }
    else if(productConfirmParaSet.getProcessSequence().equalsIgnoreCase("A") && hasUnConfirm) {
        return "A";
    }
    return "_";
}
/**
 * 检查当前工序之前是否有需确认但未确认的工序
 * @param productionOrderID
 * @param processIndex
 * @return
 * @throws Throwable
 */
private Boolean hasUnconfirmedPreviousProcess(Long productionOrderID,
        String processIndex) throws Throwable {
    // Looks at standard-sequence steps (SequenceType 0) of the same order whose process number
    // compares below the current one.
    Boolean hasUnConfirm = false;
    //当前工序号之前是否存在未有确认的工序
    List<EPP_ProductionOrder_Routing> orderRoutings = EPP_ProductionOrder_Routing
            .loader(_context)
            .SOID(productionOrderID)
            .ProcessNo("<", processIndex)
            .SequenceType(0)
            .loadList();
    if (orderRoutings == null || orderRoutings.size() == 0) {
        return false;
    }
    // A step counts as open only if its status text lacks "CNF" and its control code's confirm
    // type is 1 or 2. For example, an earlier step with confirm type 2 and no CNF status makes the
    // result true. The loop stops at the first open step.
    for (EPP_ProductionOrder_Routing orderRouting : orderRoutings) {
        //如果工序已被确认或控制码的确认类型不在1到2之间,则继续执行
        String systemStatusText=orderRouting.getSystemStatusText();
        Long controlCodeID = orderRouting.getControlCodeID();
        EPP_ControlCode controlCode=EPP_ControlCode.load(_context,controlCodeID);

        if(systemStatusText.contains("CNF")
                || controlCode.getConfirmType()<1
                || controlCode.getConfirmType()>2){
            continue;
        }
            hasUnConfirm = true;
            break;
    }
    return hasUnConfirm;
}
/**
 * 校验确认类型是否可以保存
 * @param productionOrderID
 * @param confirmType
 * @return
 * @throws Throwable
 */
public int checkConfirmType(Long productionOrderID,int confirmType)
        throws Throwable {
    // Selects live confirmations of the order, meaning neither reversed nor created by a reversal,
    // whose type differs from the requested one and is not 2, 4 or 6.
    List<EPP_ProcessConfirm> processConfirms = EPP_ProcessConfirm.loader(_context).ProductionOrderID(productionOrderID)
            .ConfirmType("<>", confirmType)
            .ConfirmType("<>", 2)
            .ConfirmType("<>", 4)
            .ConfirmType("<>", 6)
            .IsReversed(0)
            .FromReverse(0)
            .loadList();
    // Only the first row of the list is examined. A type of 1, 3 or 5 there blocks saving with -1.
    // For example, an existing type-3 confirmation blocks a new type 1, while an existing type 1
    // with a new type 1 is filtered out by the query and returns 1.
    if(processConfirms!=null && processConfirms.size()>0) {
        EPP_ProcessConfirm processConfirm = processConfirms.get(0);
        if (processConfirm.getConfirmType() == 1) {
            return -1;
        } else if (processConfirm.getConfirmType() == 3) {
            return -1;
        }
        else if(processConfirm.getConfirmType()==5){
            return -1;
        }
    }
    return 1;
}
/**
 * 根据ProductionOrderID取得工时增加数量的默认值
 * @throws Throwable 
 */
@FunctionGetValueScope(FunctionGetValueScopeType.Document)
public BigDecimal setQuantityDefaultValue() throws Throwable{
	PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);
	Long productionOrderID = processConfirm.getProductionOrderID();
	// A missing order or a blank process index leaves the head fields untouched and returns zero.
	if(productionOrderID<=0L) {
	    //未指定生产订单
		return BigDecimal.ZERO;
	}
	String processIndex = processConfirm.getProcessIndex();
	if(processIndex.length()==0) {
		return BigDecimal.ZERO; 
	}
	// Sums confirm and scrap quantities of live confirmations of type 3 or 4 for the same order
	// and step. COALESCE makes the aggregate row hold 0 rather than null when nothing matches.
	SqlString getSql = new SqlString().append("select COALESCE(sum(ConfirmQuantity),0) as ConfirmQuantity,COALESCE(sum(ScrapQuantity),0) as ScrapQuantity from EPP_ProcessConfirm where ProductionOrderID=").appendPara(processConfirm.getProductionOrderID())
			.append(" and ProcessIndex=").appendPara(processConfirm.getProcessIndex()).append(" and IsReversed=0 and FromReverse=0 and (confirmType=3 or confirmType=4)");
	DataTable dt = this.getResultSet(getSql);
	if(dt.size()>0) {
	    //得到当前累计确认数量等和默认值
		dt.first();
		BigDecimal confirmQuantity = dt.getNumeric("ConfirmQuantity");
		BigDecimal scrapQuantity = dt.getNumeric("ScrapQuantity");
		// The running totals are written to the head in base units before the business-unit
		// conversion below.
		this.getDocument().setHeadFieldValue("HasConfirmQuantity",confirmQuantity);
		this.getDocument().setHeadFieldValue("HasScrapQuantity",scrapQuantity);
		int order2BaseDenominator_Head=processConfirm.getOrder2BaseDenominator_Head();
	    int order2BaseNumerator_Head=processConfirm.getOrder2BaseNumerator_Head(); 
	    BigDecimal businesshasConfirmQuantity=confirmQuantity;
	    BigDecimal businesshasScrapQuantity=scrapQuantity;
		// Business quantity is base times denominator divided by numerator, at 3 places. For
		// example, 120 base with numerator 12 and denominator 1 gives 10.000. With a numerator of
		// 0 or less, the business fields receive the base values.
		if(order2BaseNumerator_Head>0)
		 {
		    businesshasConfirmQuantity=confirmQuantity
		        .multiply(TypeConvertor.toBigDecimal(order2BaseDenominator_Head))
		        .divide(TypeConvertor.toBigDecimal(order2BaseNumerator_Head),
		                3, RoundingMode.HALF_UP);
		    
		    businesshasScrapQuantity=scrapQuantity
                .multiply(TypeConvertor.toBigDecimal(order2BaseDenominator_Head))
                .divide(TypeConvertor.toBigDecimal(order2BaseNumerator_Head),
                        3, RoundingMode.HALF_UP);
		          
		 }
		this.getDocument().setHeadFieldValue("BusinesshasConfirmQuantity", businesshasConfirmQuantity);
        this.getDocument().setHeadFieldValue("BusinesshasScrapQuantity", businesshasScrapQuantity);
		 // The returned default is the cumulative base confirm quantity, not the business-unit
		 // figure.
		 return confirmQuantity;
	}
	return BigDecimal.ZERO;
}
/**
 * 根据工序确认数量获取相应组件的移动数量
 * @throws Throwable 
 */
@FunctionSetValue
public void setMovementQuantityByConfirmQuantity() throws Throwable {
	PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);
	UnitFormula unitFormula = new UnitFormula(getMidContext());
	if(processConfirm.getProductionOrderID()<=0L) {
		return;
	}
	// Scrap counts as produced, so every proportional split below uses confirmed plus scrap.
	BigDecimal totalQuantity = processConfirm.getConfirmQuantity().add(processConfirm.getScrapQuantity());
	//循环处理替代用的明细表，设置它的组件帐户分配与移动数量的相关信息
	PP_ProductionOrder productionOrder = PP_ProductionOrder.load(_context,processConfirm.getProductionOrderID());
	for(EPP_BacklashAutomaticReceipt backlashAutomaticReceipt :processConfirm.epp_backlashAutomaticReceipts()) {
		Long unitID = backlashAutomaticReceipt.getUnitID();
		Long moveTypeID = backlashAutomaticReceipt.getMoveTypeID();
		int order2BaseDenominator = backlashAutomaticReceipt.getOrder2BaseDenominator();
		int order2BaseNumerator = backlashAutomaticReceipt.getOrder2BaseNumerator();
		BigDecimal remainQuantity=backlashAutomaticReceipt.getRemainQuantity();
		remainQuantity=remainQuantity.multiply(new BigDecimal(order2BaseNumerator))
                .divide(new BigDecimal(order2BaseDenominator),
                        3, RoundingMode.HALF_UP);
		// Effectively true when SrcOID is positive and differs from SrcSOID. Such a row is tied to
		// a component line of the order, and a row whose component line is not found is skipped.
		if(backlashAutomaticReceipt.getSrcOID() > 0 
				&& (backlashAutomaticReceipt.getSrcOID()<=0 || !backlashAutomaticReceipt.getSrcOID().equals(backlashAutomaticReceipt.getSrcSOID()))) {
			//非Event Confirmation
			EPP_ProductionOrder_BOM productionOrder_BOMT = productionOrder.epp_productionOrder_BOM(backlashAutomaticReceipt.getSrcOID());
			if(productionOrder_BOMT==null) {
				continue;
			}
			//backlashAutomaticReceipt.getSrcOID()表中OID
			
			// 更新和判断Delivery completed
			BigDecimal requisiteQuantity = productionOrder_BOMT.getRequisiteQuantity();
			BigDecimal curconfirmQuantity = requisiteQuantity.add(totalQuantity);
			BigDecimal businessDemandQuantity = productionOrder_BOMT.getBusinessDemandQuantity();
			// Delivery is complete once the already withdrawn quantity plus this confirmation
			// reaches business demand. For example, 80 withdrawn plus 20 against demand 100 sets
			// the flag to 1.
			if(curconfirmQuantity.compareTo(businessDemandQuantity) < 0) {
			    backlashAutomaticReceipt.setDeliveryCompleted(0);
			}
			else {
			    backlashAutomaticReceipt.setDeliveryCompleted(1);
			}
			// 按组件需求数量占订单总数量的比例计算基本数量
			BigDecimal baseQuantityT =totalQuantity.multiply(productionOrder_BOMT.getDemandQuantity()
					.divide(productionOrder.getTotalQuantity(), 6, RoundingMode.HALF_UP));
			// 按计量单位设置精度
   			baseQuantityT = unitFormula.setScaleByUnit(baseQuantityT, unitID, 0);
			// 按业务需求数量计算业务数量
			BigDecimal businessQuantity=totalQuantity.multiply(productionOrder_BOMT.getBusinessDemandQuantity())
		        .divide(productionOrder.getTotalQuantity(),
		                3, RoundingMode.HALF_UP);
			backlashAutomaticReceipt.setBusinessQuantity(businessQuantity);
			backlashAutomaticReceipt.setBaseQuantity(baseQuantityT);
		}
		else {
			BigDecimal receipyQuantity=productionOrder.getReceiptQuantity().add(totalQuantity);
			//判断移动类型是否符合系统预定义的移动类型101,其它的均认为是非标准移动类型
			EMM_MoveType moveType= EMM_MoveType.load(_context, moveTypeID);
			// For move type 101 only the confirmed quantity moves and scrap is left out. For
			// example, confirm 30, scrap 5, denominator 1 and numerator 10 give base 30 and
			// business 3.000.
			if(moveType.getCode().equalsIgnoreCase("101")) {
				BigDecimal tmpConfirmQuantity=processConfirm.getConfirmQuantity();
				BigDecimal tmpBussinessQuantity=tmpConfirmQuantity.multiply(new BigDecimal(order2BaseDenominator))
				        .divide(new BigDecimal(order2BaseNumerator),
				                3, RoundingMode.HALF_UP);
				backlashAutomaticReceipt.setBaseQuantity(tmpConfirmQuantity);
				backlashAutomaticReceipt.setBusinessQuantity(tmpBussinessQuantity);
				continue;
			}
			//非101预定义移动类型
			BigDecimal tmpBuisnessQuantity=totalQuantity.multiply(new BigDecimal(order2BaseDenominator))
			        .divide(new BigDecimal(order2BaseNumerator),
			                3, RoundingMode.HALF_UP);
			backlashAutomaticReceipt.setBaseQuantity(totalQuantity);
			backlashAutomaticReceipt.setBusinessQuantity(tmpBuisnessQuantity);
		}
	}
}
//取得生产订单的所有工序，格式为"工序号 描述,工序号"，以分号分隔
public String getAllProcessByProductionOrderID() throws Throwable {
    PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);
    Long productionOrderID = processConfirm.getProductionOrderID();
   
    // Returns an empty string when no order is chosen or the order has no routing rows.
    if(productionOrderID<=0L) {
    //未指定生产订单
        return "";
    }
    PP_ProductionOrder po=PP_ProductionOrder.load(_context,productionOrderID);
    List<EPP_ProductionOrder_Routing> eppProductionOrderRoutings = po.epp_productionOrder_Routings();
    if(eppProductionOrderRoutings==null
            ||eppProductionOrderRoutings.size()==0) {            
        return "";
    }
    String strtmp =  "";
    // Every routing row is included whatever its sequence. Each row adds a leading ";" that
    // substring(1) strips from the first entry. For example, steps 0010 Cutting and 0020 Welding
    // give "0010 Cutting,0010;0020 Welding,0020".
    for(EPP_ProductionOrder_Routing eppProductionOrderRouting:eppProductionOrderRoutings) {
        strtmp =  strtmp + ";" + eppProductionOrderRouting.getProcessNo() +" "+ 
                eppProductionOrderRouting.getText() +","+eppProductionOrderRouting.getProcessNo();
    }
    if (strtmp.length() > 0) {
        return strtmp.substring(1);
    }
    return "";
} 
/**
 * 获取生产确认活动类型数据
 * @param productionOrderID
 * @param productionQuantity
 * @throws Throwable 
 */
@FunctionSetValue
public void setActiveTypeData4ProdutionOrderConfirm(Long productionOrderID,BigDecimal productionQuantity) throws Throwable {
	IDLookup idLookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());
	PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(_context);
	List<EPP_ProcessConfirm_ActiveType> processConfirmActiveTypes =  processConfirm.epp_processConfirm_ActiveTypes();
	// Existing activity-type rows are removed first, so each call rebuilds the set from the order
	// instead of adding to it.
	for(EPP_ProcessConfirm_ActiveType processConfirmActiveType :processConfirmActiveTypes) {
		processConfirm.deleteEPP_ProcessConfirm_ActiveType(processConfirmActiveType);
	}
	PP_ProductionOrder  productionOrder = PP_ProductionOrder.load(_context,productionOrderID);
	Map<String,BigDecimal> activeType = new HashMap<String,BigDecimal>();
	Map<String,EPP_ProductionOrder_ActiveType> activeTypeMap = new HashMap<String,EPP_ProductionOrder_ActiveType>();
	List<EPP_ProductionOrder_Routing> processConfirmDetails =  productionOrder.epp_productionOrder_Routings();
	UnitFormula unitFormula = new UnitFormula(getMidContext());
	for(EPP_ProductionOrder_Routing processConfirmDetail:processConfirmDetails) {
		Long controlCodeID = processConfirmDetail.getControlCodeID();
		EPP_ControlCode controlCode = EPP_ControlCode.load(_context, controlCodeID);
		// Steps whose control code has confirm type 1 are skipped, as are steps in non-standard
		// sequences and steps with no activity types.
		if(controlCode.getConfirmType()==1) {
			continue;
		}
		if(productionOrder.epp_productionOrder_Sequence(processConfirmDetail.getPOID()).getSequenceType()!=0) {
			//非标准顺序的工序
			continue;
		}
		Long oid = processConfirmDetail.getOID();
		BigDecimal baseQuantity =  processConfirmDetail.getBaseQuantity();//基本数量
		List<EPP_ProductionOrder_ActiveType> productionOrderActiveTypes = productionOrder.epp_productionOrder_ActiveTypes("POID",oid);
		if(productionOrderActiveTypes==null
				||productionOrderActiveTypes.size()==0) {
			continue;
		}
		// A base quantity of zero is treated as 1 so that the ratio below never divides by zero.
		if(baseQuantity.compareTo(BigDecimal.ZERO)==0) {
			baseQuantity = BigDecimal.ONE;
		}
		for(EPP_ProductionOrder_ActiveType  productionOrderActiveType:productionOrderActiveTypes) {
			Long activeTypeParametersID = productionOrderActiveType.getActiveTypeParametersID();
			String activeTypeAndActivityTypeID = activeTypeParametersID+"_"+
					productionOrderActiveType.getActivityTypeID();
			//按比例分配活动类型的数量 如工序基本数量1000，工序中活动类型AT01的数量为100，本次确认数量为1000，则AT01的提交数量为100/1000*1000。
			
			BigDecimal targetTypequantity = productionOrderActiveType.getActiveTypeQuantity().multiply(productionQuantity).divide(baseQuantity, 6, RoundingMode.HALF_UP);
			// Rounding to the unit's precision happens only for a positive result with a unit set.
			// Zero or negative results keep their 6-place value.
			if(targetTypequantity.compareTo(BigDecimal.ZERO)>0
					&& productionOrderActiveType.getUnitID()>0L) {
				targetTypequantity = unitFormula.setScaleByUnit(targetTypequantity, productionOrderActiveType.getUnitID(), 0);			
			}
			// Rows sharing the same parameters ID and activity type ID are summed across steps
			// into one entry. For example, AT01 at 100 per 1000 in one step and 50 per 500 in
			// another, with production 200, gives 20 + 20 = 40.
			if(activeType.containsKey(activeTypeAndActivityTypeID)) {
				BigDecimal typeQuantity = activeType.get(activeTypeAndActivityTypeID);
				BigDecimal ty = typeQuantity.add(targetTypequantity);
				activeType.remove(activeTypeAndActivityTypeID);
				activeType.put(activeTypeAndActivityTypeID, ty);
				continue;
			}
			activeType.put(activeTypeAndActivityTypeID, targetTypequantity);
			// The first order row seen for a key supplies the unit and IDs for the new
			// confirmation row. Later duplicates add only to the quantity.
			activeTypeMap.put(activeTypeAndActivityTypeID, productionOrderActiveType);
		}
	}
	// When no step qualifies, the confirmation is left with no activity-type rows because of the
	// earlier deletion.
	if(activeTypeMap.size()==0) {
		return;
	}
	for (Map.Entry<String, EPP_ProductionOrder_ActiveType> entry : activeTypeMap.entrySet()) {
		String key = entry.getKey();
		EPP_ProductionOrder_ActiveType val = entry.getValue();
		// One confirmation row is created per key, and its quantity comes from the summed map
		// entry for that key.
		EPP_ProcessConfirm_ActiveType processConfirmActiveType = processConfirm.newEPP_ProcessConfirm_ActiveType();
		processConfirmActiveType.setActiveTypeParameters(val.getActiveTypeParametersID());
		processConfirmActiveType.setActivityTypeID(val.getActivityTypeID());
		processConfirmActiveType.setActivityTypeUnitID(val.getUnitID());
		processConfirmActiveType.setConfirmActiveTypeQuantity(activeType.get(key));
	}
}
/**
 * 判断工序确认时是否存在"生产订单确认参数"
 * @param productionOrderID
 * @throws Throwable 
 */
public void checkProcessComfirm_ParametersDefine(Long productionOrderID) throws Throwable {
	if(productionOrderID<=0L) {
		//未指定生产订单
		return ;
	}
	//获取订单类型和工厂ID
	PP_ProductionOrder productionOrder = PP_ProductionOrder.load(_context,productionOrderID);
	Long productOrderTypeID = productionOrder.getProductOrderTypeID();
	Long productPlantID = productionOrder.getProductPlantID();
	// Plain load is used here, so a missing parameter set produces a message rather than stopping
	// the call.
	EPP_ProductConfirm_ParasSet productConfirmParasSet = EPP_ProductConfirm_ParasSet.loader(_context)
			.PlantID(productPlantID)
			.ProductOrderTypeID(productOrderTypeID)
			.load();
	if(productConfirmParasSet == null) {
		BK_Plant plant = BK_Plant.load(_context,productPlantID);
		EPP_ProductOrderType productOrderType = EPP_ProductOrderType.load(_context, productOrderTypeID);
		// The message names both the code and the name of the plant and the order type, keyed to
		// the ProductionOrderID field.
		String message = "没有为工厂"+plant.getCode()+" "+plant.getName()+"订单类型"+productOrderType.getCode()
				+" "+productOrderType.getName()+"定义参数";
		this.addMessage(new String[]{"ProductionOrderID"}, message);
	}
}
/**
 * 检查工序的过量交货参数
 * @param templetKey
 * @param productionOrderID
 * @param confirmQuantity
 * @param hasConfirmQuantity
 * @return
 * @throws Throwable 
 */
public int checkProcessConfirmQuantity(String templetKey,
        Long productionOrderID, 
        BigDecimal confirmQuantity,
        BigDecimal hasConfirmQuantity)
        throws Throwable {
    if(productionOrderID<=0L) {
        //未指定生产订单
            return 0;
    }
    // templetKey is a comma-separated list of field keys, and messages are reported against each
    // of them.
    String[] formKeyArray = templetKey.split(",");
    // Runs with an empty message for the same keys before any check, ahead of the
    // over-confirmation message below.
    this.addMessage(formKeyArray, "");
    
    PP_ProductionOrder productionOrder = PP_ProductionOrder.load(_context,productionOrderID);
    Long productOrderTypeID = productionOrder.getProductOrderTypeID();
    Long productPlantID = productionOrder.getProductPlantID();
    EPP_ProductConfirm_ParasSet productConfirmParasSet = EPP_ProductConfirm_ParasSet.loader(_context)
            .PlantID(productPlantID)
            .ProductOrderTypeID(productOrderTypeID)
            .load();
    // Unlike checkProcessComfirm_ParametersDefine, a missing parameter set stops the call with an
    // Exception. The message names the plant code and the order type's UseCode.
    if (null == productConfirmParasSet) {
        String plantCode = BK_Plant.loader(_context).OID(productPlantID).load().getCode();
        String productOrderTypeCode = EPP_ProductOrderType.loader(_context).OID(productOrderTypeID).load().getUseCode();
        String message = "工厂："+plantCode +",生产订单类型:"+productOrderTypeCode+"的订单确认参数没有设定，请设置";
        throw new Exception(message);
    }
    String exceProcess = productConfirmParasSet.getExcessiveDelivery();
    // "_" allows excess delivery, so quantities are not compared.
    if (exceProcess.equalsIgnoreCase("_")) {
        // 允许超量交货
        return 1;
    }
    if (exceProcess.equalsIgnoreCase("W")) {
        // Under "W", a confirm quantity above the quantity already confirmed returns 0 as a
        // warning. For example, 100 confirmed before and 120 now gives 0, while 120 before and 100
        // now gives 1.
        if (hasConfirmQuantity.compareTo(confirmQuantity)<0) {
            // 超量交货警告
            return 0;
        }
        return 1;
    }
    if (exceProcess.equalsIgnoreCase("X")) {
        // Under "X" the excess is reported through addMessage but the method still returns 1. Any
        // other setting also returns 1, so 0 comes only from the "W" case.
        if (hasConfirmQuantity.compareTo(confirmQuantity)<0) {
            // 不允许超量交货
            this.addMessage(formKeyArray,"工单已经超量确认，生产订单不允许超量确认");
            return 1;
        }
    }
    return 1;
}

private void addMessage(String[] paras, String message) throws Throwable {
    for(int i=0;i<=paras.length-1;i++) {
        String tmpPara = paras[i];
    }
}
/**
 * 根据集中确认的确认数量设置货物移动行的数量
 * @throws Throwable 
 */
@FunctionSetValue
public void setMovementQuantityByConfirmQuantityInFocusConfirm() throws Throwable {
	RichDocument rd = getDocument();
	IDLookup idLookup = IDLookup.getIDLookup(rd.getMetaForm());
	// The focus-confirm row is the current row of whichever table holds the ConfirmQuantity field.
	String tableKey = idLookup.getTableKeyByFieldKey("ConfirmQuantity");
	Long focusConfirmID = rd.getCurrentOID(tableKey);
	PP_ProductionOrderFocusConfirm productionOrderFocusConfirm = PP_ProductionOrderFocusConfirm.parseEntity(_context);
	EPP_FocusConfirm focusConfirm = productionOrderFocusConfirm.epp_focusConfirm(focusConfirmID);
	BigDecimal totalQuantity = focusConfirm.getConfirmQuantity().add(focusConfirm.getScrapQuantity());
	// A non-positive confirm plus scrap total leaves every goods-movement row unchanged.
	if(totalQuantity.compareTo(BigDecimal.ZERO)<=0) {
		return;
	}
	BigDecimal baseQuantity = BigDecimal.ZERO;
	//循环处理替代用的明细表，设置它的组件帐户分配与移动数量的相关信息
	PP_ProductionOrder productionOrder = PP_ProductionOrder.load(_context,focusConfirm.getProductionOrderID());
    UnitFormula unitFormula = new UnitFormula(getMidContext());
	for(EPP_FocusConfirm_GoodsMovement confirmGoodsMovement :productionOrderFocusConfirm.epp_focusConfirm_GoodsMovements()) {
		Long unitID = confirmGoodsMovement.getUnitID();
		Long moveTypeID = confirmGoodsMovement.getMoveTypeID();
		int order2BaseDenominator = confirmGoodsMovement.getOrder2BaseDenominator();
		int order2BaseNumerator = confirmGoodsMovement.getOrder2BaseNumerator();
		BigDecimal remainQuantity=confirmGoodsMovement.getRemainQuantity(); // 剩余数量
		remainQuantity=remainQuantity.multiply(new BigDecimal(order2BaseNumerator))
                .divide(new BigDecimal(order2BaseDenominator),
                        3, RoundingMode.HALF_UP);
		// The test matches the one in setMovementQuantityByConfirmQuantity, and the component
		// split follows the same arithmetic. The delivery-completed flag is not set on this path.
		if(confirmGoodsMovement.getSrcOID() > 0 
				&& (confirmGoodsMovement.getSrcOID()<=0 || !confirmGoodsMovement.getSrcOID().equals(confirmGoodsMovement.getSrcSOID()))) {
			//非Event Confirmation
			// 组件表 根据 移动行中的关联组建OID获取组建的相关字段。
			EPP_ProductionOrder_BOM productionOrder_BOM = productionOrder.epp_productionOrder_BOM(confirmGoodsMovement.getSrcOID());
			if(productionOrder_BOM==null) {
				// A row whose component line is missing skips the money calculation below as well,
				// so it keeps its earlier values.
				continue;
			}
			BigDecimal baseQuantityT = totalQuantity.multiply(productionOrder_BOM.getDemandQuantity()
					.divide(productionOrder.getTotalQuantity(), 6, RoundingMode.HALF_UP));
			baseQuantityT  = unitFormula.setScaleByUnit(baseQuantityT, unitID, 0);
			BigDecimal businessQuantity=totalQuantity.multiply(productionOrder_BOM.getBusinessDemandQuantity())
			        .divide(productionOrder.getTotalQuantity(),
			                3, RoundingMode.HALF_UP);
			confirmGoodsMovement.setBusinessQuantity(businessQuantity);
			confirmGoodsMovement.setBaseQuantity(baseQuantityT);
		}
		else {
			EMM_MoveType moveTyp = EMM_MoveType.load(_context, moveTypeID);
			// As on the process form, move type 101 books only the confirmed quantity, while other
			// move types book confirmed plus scrap.
			if(moveTyp.getCode().equalsIgnoreCase("101")) {
				BigDecimal tmpConfirmQuantity=focusConfirm.getConfirmQuantity();
				BigDecimal tmpBussinessQuantity=tmpConfirmQuantity.multiply(new BigDecimal(order2BaseDenominator))
				        .divide(new BigDecimal(order2BaseNumerator),
				                3, RoundingMode.HALF_UP);
				confirmGoodsMovement.setBaseQuantity(tmpConfirmQuantity);
				confirmGoodsMovement.setBusinessQuantity(tmpBussinessQuantity);
			}
			else {
				BigDecimal tmpBuisnessQuantity=totalQuantity.multiply(new BigDecimal(order2BaseDenominator))
				        .divide(new BigDecimal(order2BaseNumerator),
				                3, RoundingMode.HALF_UP);				
				confirmGoodsMovement.setBaseQuantity(totalQuantity);
				confirmGoodsMovement.setBusinessQuantity(tmpBuisnessQuantity);
			}
		}
		// Money is computed from whichever base quantity was just set. For example, price 2.5
		// times base 10 gives 25.0.
		BigDecimal basePrice = confirmGoodsMovement.getBasePrice();
		BigDecimal baseMoney = basePrice.multiply(confirmGoodsMovement.getBaseQuantity());
		confirmGoodsMovement.setBaseMoney(baseMoney);
	}
}

}
