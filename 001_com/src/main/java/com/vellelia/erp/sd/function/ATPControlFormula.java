/*
 * Runs availability (ATP) checks for sales order schedule lines, deliveries, reservations,
 * material documents and transfers. Each check puts the checked line into a one-entry
 * ATPScheduleDataCollection, gathers competing demand from the same document, and calls newATP,
 * reInit, run and outPutResult in that order before reading results. For sales orders,
 * setATPquantityInSaleOrder stores the three results as context parameters keyed by schedule line
 * ID, then either opens the SD_ATPcheck modal or rewrites the split lines itself. The modal reads
 * the results back in setInitialData2ATPCntrol and setthree, and feedbackScheduleline writes the
 * chosen option into the parent order.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_AssignDlTpCheckingRule;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveTypeControl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_TcodeToATPRule;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_RequirementType;
import com.vellelia.erp.billentity.ESD_ATPProposalDtl;
import com.vellelia.erp.billentity.ESD_ATPcheckDtl;
import com.vellelia.erp.billentity.ESD_CheckingGroups;
import com.vellelia.erp.billentity.ESD_CheckingScopeHead;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.ESD_ScheduleLineCategories;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_CheckingRule;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PP_RequirementClass;
import com.vellelia.erp.billentity.PP_RequirementType;
import com.vellelia.erp.billentity.SD_ATPcheck;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_ScheduleLineCategories;
import com.vellelia.erp.mm.atp.algorithm.ATP;
import com.vellelia.erp.mm.atp.algorithm.ATPData;
import com.vellelia.erp.mm.atp.algorithm.ATPDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPScheduleDataCollection;
import com.vellelia.erp.mm.atp.algorithm.Result;
import com.vellelia.erp.mm.atp.formula.ATPFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 与可用性检查有关的公式和供可用性检查调用的公式
 */
public class ATPControlFormula extends ATPFormula {

	/**
	 * The inherited members used throughout, such as _context, getDocument, getMidContext,
	 * evalFormula and newATP, come from ATPFormula or its ancestors.
	 */
	public ATPControlFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 在上下文参数paraKey的JSON对象中放入key的值（集合与对象按JSON保存）
	 */
	public static void setJsonPara(RichDocumentContext context, String paraKey, Object key, Object value) throws Throwable {
		// Creates the JSON object on first use and stores it in the context, so later calls for
		// the same paraKey add to one shared object. The key is stored as its string form, so a
		// Long 5 and a String "5" address the same entry.
		JSONObject json = (JSONObject) context.getPara(paraKey);
		if (json == null) {
			json = new JSONObject();
			context.setPara(paraKey, json);
		}
		// JSONObject.wrap turns collections, maps and arrays into JSON arrays and objects before
		// they are stored.
		json.put(String.valueOf(key), JSONObject.wrap(value));
	}

	/**
	 * 上下文参数paraKey的JSON对象中key的值，没有时为null
	 */
	public static Object getJsonPara(RichDocumentContext context, String paraKey, Object key) throws Throwable {
		JSONObject json = (JSONObject) context.getPara(paraKey);
		// Returns null both when no object exists for paraKey and when the key is absent, since
		// opt yields null for a missing key.
		return json == null ? null : json.opt(String.valueOf(key));
	}

	/**
	 * 订单数量大于0的计划行多于一行时，不可编辑
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public boolean saleOrderIsEditable() throws Throwable {
		boolean isEdit = true;
		SD_SaleOrder chardoc = SD_SaleOrder.parseEntity(this._context);
		// Counts schedule lines across every item of the order, not only the current one. Lines
		// with zero or negative order quantity are ignored, so quantities 5, 0 and 3 give a count
		// of 2 and the method returns false.
		int row = 0;
		for (ESD_SaleOrder_ScheduleLineDtl detail : chardoc.esd_saleOrder_ScheduleLineDtls()) {
			
			BigDecimal orderQuantity = detail.getOrderQuantity();
			if(orderQuantity.signum() > 0){
				row++;
			}
		}
		
		if(row > 1){
			isEdit = false;
		}
		return isEdit;
	}
	
	/**
	 * 删除某行及其对应的拆分行
	 * @param refDtlID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void deleteRefDtl(Long refDtlID) throws Throwable {

		SD_SaleOrder chardoc = SD_SaleOrder.parseEntity(this._context);
		// Removes the line whose own OID is refDtlID, together with every line that points to it
		// through RefATPBilldtlID, that is, the line and the splits made from it.
		for (ESD_SaleOrder_ScheduleLineDtl detail : chardoc.esd_saleOrder_ScheduleLineDtls()) {
			if (detail.getRefATPBilldtlID().equals(refDtlID) || detail.getOID().equals(refDtlID)) {
				chardoc.deleteESD_SaleOrder_ScheduleLineDtl(detail);
			}
		}
		// Flags the schedule line table as changed after the deletions, as reATP and the
		// split-writing methods also do.
		this.getDocument().addDirtyTableFlag("ESD_SaleOrder_ScheduleLineDtl");
	}

	/**
	 * 重新执行滚动分配
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void reATP() throws Throwable {
		SD_SaleOrder chardoc = SD_SaleOrder.parseEntity(this._context);
		
		// Only schedule lines of the sales order item that currently has focus are considered.
		Long currentOID = this._context.getRichDocument().getCurrentOID("ESD_SaleOrderDtl");
		
		for (ESD_SaleOrder_ScheduleLineDtl detail : chardoc.esd_saleOrder_ScheduleLineDtls("POID", currentOID)) {
			//只对“界面上点击”的数据行进行操作
			Long[] oids = this._context.getRichDocument().getOIDs("ESD_SaleOrder_ScheduleLineDtl");
			if(oids == null || oids.length == 0) continue;
			if (Arrays.asList(oids).contains(detail.oid)) {
				// 重新调用可用性检查前，要保证数量不为0，否则无法进入逻辑
				if (detail.getOrderQuantity().compareTo(BigDecimal.ZERO) > 0) {
					// The bookmark is moved first because the value-changed formula of
					// OrderQuantity_S works on the current row. Firing it reruns the check for
					// that one line.
					this.getDocument().setCurrentBookMark("ESD_SaleOrder_ScheduleLineDtl", detail.getBookMark());
					this._context.evalFormula("RunValueChanged({OrderQuantity_S})", "");
				}
			}
		}
		this.getDocument().addDirtyTableFlag("ESD_SaleOrder_ScheduleLineDtl");

	}


	/**
	 * 计算某计划行的拆分行已交货数量（means为1），或未交货数量（means为2）
	 * 
	 * @param OrderQuantity
	 * @param lineDtl
	 * @param means
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public BigDecimal setUnDoQuantity(BigDecimal OrderQuantity, Long lineDtl, int means) throws Throwable {

		RichDocument rdcmDoc = this.getMidContext().getParentDocument();
		SD_SaleOrder chardoc = SD_SaleOrder.parseDocument(rdcmDoc);

		BigDecimal quantity = BigDecimal.ZERO;// 返回的数量

		// Sums DeliveredQuantity of every schedule line whose RefATPBilldtlID equals lineDtl,
		// which includes lineDtl itself when it refers to itself. The lines come from the parent
		// document, that is, the sales order that opened the current form.
		for (ESD_SaleOrder_ScheduleLineDtl detail : chardoc.esd_saleOrder_ScheduleLineDtls()) {

			Long refATPBilldtlID = detail.getRefATPBilldtlID();
			if (refATPBilldtlID.equals(lineDtl)) {
				BigDecimal deliveredQuantity_S = detail.getDeliveredQuantity();

				quantity = quantity.add(deliveredQuantity_S);
			}
		}

		// means 2 turns the delivered total into an open quantity, and any other value returns the
		// delivered total. With OrderQuantity 10 and deliveries 3 and 4, means 1 gives 7 and means
		// 2 gives 3.
		if (means == 2) {
			quantity = OrderQuantity.subtract(quantity);
		}

		return quantity;
	}

	/**
	 * 判断计划行是否需要做可用性检查
	 * @param lineDtl
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public boolean ScheduleisATPCheck(Long lineDtl) throws Throwable{
		
		// Follows the schedule line to its item, the item's material and plant, the material-plant
		// record and its checking group. It returns false as soon as any link is zero or missing,
		// and true only when isATPCheck accepts the group.
		if (lineDtl <= 0) {
			return false;
		}
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(this._context);
		ESD_SaleOrder_ScheduleLineDtl detail = saleOrder.esd_saleOrder_ScheduleLineDtl(lineDtl);
		if (detail == null) {
			return false;
		}
		Long POID = detail.getPOID();
		
		ESD_SaleOrderDtl preDetail = saleOrder.esd_saleOrderDtl(POID);
		
		Long materialID = preDetail.getMaterialID();
		
		Long plantID = preDetail.getPlantID();
		if (materialID == 0 || plantID == 0) {
			return false;
		}
		EGS_Material_Plant mPlant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load();
		if (mPlant == null) {
			return false;
		} else {
			Long sd_CheckingGroupsID = mPlant.getSD_CheckingGroupsID();
			if (sd_CheckingGroupsID == 0) {
				return false;
			} else {
				boolean bs = isATPCheck(sd_CheckingGroupsID);
				if (!bs) {
					return false;
				}
				
			}
		}

		return true;
	}
	
	/**
	 * 判断需求类型是否需要做可用性检查
	 * @param requirementTypeID
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public boolean RequirementTypeATPCheck(Long requirementTypeID) throws Throwable{
		
		if (requirementTypeID <= 0) {
			return false;
		}
		
		// The decision rests on the requirement class the type points to, not on the type itself.
		PP_RequirementType typeSOID = PP_RequirementType.load(this._context, requirementTypeID);
		
		PP_RequirementClass rClass = PP_RequirementClass.load(this._context, typeSOID.getPPRequirementClassID());
		
		//需求类： 参与可用性检查为0的时候不需要检查
		if (rClass.getAvaliability() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断计划行类别是否需要做可用性检查
	 * @param scheduleLineCategoryID
	 * @return
	 * @throws Throwable
	 */
	public boolean ScheduleLineCategoryATPCheck(Long scheduleLineCategoryID) throws Throwable{
		if (scheduleLineCategoryID <= 0) {
			return false;
		}
		
		// Same pattern as RequirementTypeATPCheck, but the Availability flag is read from the
		// schedule line category directly.
		SD_ScheduleLineCategories lc = SD_ScheduleLineCategories
				.load(this._context, scheduleLineCategoryID);
		if (lc.getAvailability() <= 0) { 
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * @param _plantID
	 * @param _MaterialID
	 * @param _StorageLocationID
	 * @param quantity
	 * @param denominator
	 * @param numerator
	 * @param requiredDate
	 * @param tableKey 项目类别
	 * @param saleOrderDtlID 被检查的计划行ID
	 * @param ATPBillID
	 * @param rulePara
	 * @param specialIdentity
	 * @param identityID
	 * 
	 * @throws Throwable
	 */
	// 运行销售订单的分配 --给计划行写值
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void setATPquantityInSaleOrder(Long _plantID, Long _MaterialID, Long _StorageLocationID, BigDecimal quantity,
			int denominator, int numerator, Long requiredDate, Long tableKey, Long saleOrderDtlID,Long ATPBillID,Long rulePara,String specialIdentity,Long identityID)
			throws Throwable {
		
		RichDocument rdcmDoc = this.getDocument();
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(this._context);
		
		// The checking rule is looked up by code: A when specialIdentity is an underscore,
		// otherwise A followed by the identity. Its OID, kept as SOID, is passed to the ATP engine
		// and to openATPView.
		Long checkingRuleID;
		if (specialIdentity.equals("_")) {
			checkingRuleID = MM_CheckingRule.loader(this._context).loadByCode("A").getOID();
		} else {
			checkingRuleID = MM_CheckingRule.loader(this._context).loadByCode("A" + specialIdentity).getOID();
		}
		Long SOID = checkingRuleID;

		Long SaleOrganizationID;
		Long DistributionChannelID;
		Long DivisionID;

		SaleOrganizationID = doc.getSaleOrganizationID();
		DistributionChannelID = doc.getDistributionChannelID();
		DivisionID = doc.getDivisionID();

		// 被拆分的行的已交货数量
		BigDecimal deliveredQuantity_S = BigDecimal.ZERO;
		
		// 需要拆分集合
		List<ESD_SaleOrder_ScheduleLineDtl> detailLst = doc.esd_saleOrder_ScheduleLineDtls();

		// Totals what was already delivered on every split of the checked line, and on the line
		// itself when it refers to itself. This total is subtracted from the quantity to check and
		// later spread back over the delivery dates.
		for (ESD_SaleOrder_ScheduleLineDtl detail : detailLst) {
			Long refATPBilldtlID = detail.getRefATPBilldtlID();
			if (refATPBilldtlID.equals(saleOrderDtlID)) {
				deliveredQuantity_S = deliveredQuantity_S.add(detail.getDeliveredQuantity());
			}
		}

		// 剩余未分货的数量
		BigDecimal OrderQuantity = quantity.multiply(TypeConvertor.toBigDecimal(denominator))
				.divide(TypeConvertor.toBigDecimal(numerator), 3, BigDecimal.ROUND_HALF_EVEN).subtract(deliveredQuantity_S);

		int AvailCheckRule = 1;// 默认为 1及时分配 A:累计分配 B:按产品组 C:日期单据 D:加急 E:综合分配
			

		// The sales area's rule code is read only when organization, channel and division are all
		// set. Otherwise, or for an unknown code, rule 1 stays in force.
		if ((SaleOrganizationID > 0) && (DistributionChannelID > 0) && (DivisionID > 0)) {
			ESD_SaleArea arLoader = ESD_SaleArea.loader(this._context).SaleOrganizationID(SaleOrganizationID)
					.DistributionChannelID(DistributionChannelID).DivisionID(DivisionID).load();
			String avCC = arLoader.getAvailCheckRule();

			if (avCC.equals("_")) {
				AvailCheckRule = 1;
			} else if (avCC.equals("A")) {
				AvailCheckRule = 2;
			} else if (avCC.equals("B")) {
				AvailCheckRule = 3;
			} else if (avCC.equals("C")) {
				AvailCheckRule = 4;
			} else if (avCC.equals("D")) {
				AvailCheckRule = 5;
			} else if (avCC.equals("E")) {
				AvailCheckRule = 6;
			}
		}

		String MaterialID = String.valueOf(_MaterialID);// 订单行物料ID

		// 构造被执行拆分的行 ATP数据集合
		ATPScheduleDataCollection atpCollection = new ATPScheduleDataCollection();
		// The checked line is the only entry of the schedule collection. It is keyed by
		// saleOrderDtlID, dated requiredDate, and carries the remaining quantity as both of its
		// quantity values.
		atpCollection.Add(new ATPData(MaterialID, "mrpElement", "mrpElementData", _StorageLocationID, OrderQuantity, // 剩余未分货的数
				OrderQuantity, String.valueOf(saleOrderDtlID), "",requiredDate, -1));
		
		int rStatus = 0;
		
		// Competing demand comes from the current sales order itself (isInputDocument true),
		// leaving out lines split from the checked one. Whether the item table is new decides the
		// fifth argument.
		ATP aTP = newATP(_plantID, _MaterialID, SOID, true,
				getRstIsAddNew(rdcmDoc, "ESD_SaleOrderDtl"), atpCollection, "VC",
				findOtheratpDataCollection(_plantID, _MaterialID, saleOrderDtlID, false, true),
				ATPBillID,specialIdentity,identityID);
		
		// The engine must be reset, run and asked to output its results in this order before
		// getAtpResult1, 2 or 3 are read.
		aTP.reInit();
		aTP.run();
		aTP.outPutResult(true);
		
		// 将可用性检查结果存起来，供可用性检查界面使用
		String result1x = aTP.getAtpResult1().toString();	
		this.getMidContext().setParas("result1x_" + saleOrderDtlID, result1x);
		
		if (aTP.getAtpResult2() != null) {
			String result2x = aTP.getAtpResult2().toString();	
			this.getMidContext().setParas("result2x_" + saleOrderDtlID, result2x);
		}
		
		String result3x = aTP.getAtpResult3().toString();	
		this.getMidContext().setParas("result3x_" + saleOrderDtlID, result3x);

		// With IsShowATP set, the modal always opens and the schedule lines are left as they are.
		// Under rule 1 the modal also opens when there is no complete-delivery result, when its
		// date differs from the one-time result's date, or when it confirms nothing. Only a
		// positive complete result on the same date splits the line directly.
		if(doc.getIsShowATP() == 1){
			this.openATPView(ATPBillID, saleOrderDtlID, SOID);
			
			return;
		} else {
			if (AvailCheckRule == 1) {			
				if (aTP.getAtpResult2() == null || (aTP.getAtpResult2() != null && !aTP.getAtpResult1().getDate().equals(aTP.getAtpResult2().getDate()))) {	
					this.openATPView(ATPBillID, saleOrderDtlID, SOID);
					
					return;
				} else if(AvailCheckRule == 1 && aTP.getAtpResult2() != null && aTP.getAtpResult2().getConfirmedQuantity().compareTo(BigDecimal.ZERO) <= 0){
					this.openATPView(ATPBillID, saleOrderDtlID, SOID);
					
					return;
				}
			}
		}
			
			//用于填充拆分行的依据数据
			List<FeedData> feedDataLst = new ArrayList<FeedData>();
			// Temp starts as the checked line's ID, which is used to find its splits. It is later
			// set to the OID of the line that all rewritten rows point to.
			Long Temp = saleOrderDtlID;
			
			// 规则判断
			if (AvailCheckRule == 1 || AvailCheckRule == 2 || AvailCheckRule == 5 || AvailCheckRule == 6) {

				// Rules 1, 2, 5 and 6 confirm a single date from the one-time result. The
				// base-unit confirmed quantity goes back to order units by numerator over
				// denominator, so 20 with numerator 1 and denominator 2 becomes 10.000.
				Result atpResult1 = aTP.getAtpResult1();
				Long date = atpResult1.getDate();
				BigDecimal ConfirmQuantity2 = atpResult1.getConfirmedQuantity();
				BigDecimal confirmQuantity = ConfirmQuantity2.multiply(TypeConvertor.toBigDecimal(numerator)).divide(
						TypeConvertor.toBigDecimal(denominator), 3, BigDecimal.ROUND_HALF_EVEN);
				
				FeedData f = new FeedData(date);
				f.setQuantity(confirmQuantity);
				feedDataLst.add(f);

			} else if (AvailCheckRule == 3) {
				// Rule 3 needs a complete-delivery result with a positive confirmed quantity.
				// Otherwise the exception stops the method before any schedule line is deleted.
				Result result2 = aTP.getAtpResult2();
				
				if(result2 == null || result2.getConfirmedQuantity().compareTo(BigDecimal.ZERO) <= 0){
					throw new Exception("\u672a\u6765\u8d27\u7269\u65e0\u6cd5\u6ee1\u8db3\u5168\u90e8\u4ea4\u8d27");
				}
				
				Long date = result2.getDate();
				BigDecimal ConfirmQuantity2 = result2.getConfirmedQuantity();
				BigDecimal confirmQuantity = ConfirmQuantity2.multiply(TypeConvertor.toBigDecimal(numerator)).divide(
						TypeConvertor.toBigDecimal(denominator), 3, BigDecimal.ROUND_HALF_EVEN);
				
				FeedData f = new FeedData(date);
				f.setQuantity(confirmQuantity);
				feedDataLst.add(f);

			} else if (AvailCheckRule == 4) {
				// 此方法得到的是一维的result数组
				List<Result> atp3Arr = aTP.getAtpResult3();
				
				// Rule 4 makes one FeedData per proposal in result3, without merging entries that
				// share a date. With no proposals it falls back to the one-time result, as rule 1
				// does.
				int len = atp3Arr.size();
				if (len == 0) {
					
					Result r1 = aTP.getAtpResult1();
					Long date = r1.getDate();
					BigDecimal ConfirmQuantity2 = r1.getConfirmedQuantity();
					BigDecimal confirmQuantity = ConfirmQuantity2.multiply(TypeConvertor.toBigDecimal(numerator)).divide(
							TypeConvertor.toBigDecimal(denominator), 3, BigDecimal.ROUND_HALF_EVEN);
					FeedData f = new FeedData(date);
					f.setQuantity(confirmQuantity);
					feedDataLst.add(f);
					
				} else if (len > 0) {
					// 填充数据
					for (int i = 0; i < atp3Arr.size(); i++) {
						Long date = atp3Arr.get(i).getDate();
						BigDecimal ConfirmQuantity2 = atp3Arr.get(i).getConfirmedQuantity();
						
						BigDecimal confirmQuantity = ConfirmQuantity2.multiply(TypeConvertor.toBigDecimal(numerator)).divide(
								TypeConvertor.toBigDecimal(denominator), 3, BigDecimal.ROUND_HALF_EVEN);
						
						FeedData f = new FeedData(date);
						f.setQuantity(confirmQuantity);
						feedDataLst.add(f);
					}
				}
			}
			
			// 收集当前被检查行及其拆分行原有的确认数量
			Long itemCategoriesID = 0l;// 计划行类别
			ESD_SaleOrder_ScheduleLineDtl detail = null;

			// Adds the previously confirmed quantity of the checked line and each of its splits to
			// the FeedData with the same delivery date (equals compares dates only), or creates a
			// new date entry with zero new quantity. When two lines share a date the later one
			// overwrites the earlier, and itemCategoriesID ends as the category of the last
			// matching line.
			for (ESD_SaleOrder_ScheduleLineDtl tempDetail : doc.esd_saleOrder_ScheduleLineDtls()) {
				Long refATPBill = tempDetail.getRefATPBilldtlID();
				// 是当前被检查的订单行的拆分行
				if (refATPBill.equals(Temp) || Temp.equals(tempDetail.getOID())) {
					itemCategoriesID = tempDetail.getScheduleLineCategoryID();
					Long deliveryDate_S = tempDetail.getDeliveryDate();
					BigDecimal confirmedQuantity_S = tempDetail.getConfirmedQuantity();
					
					FeedData f = new FeedData(deliveryDate_S);
					int idx = feedDataLst.indexOf(f);
					// 并且feedDataLst里面没有可以填充的拆分行数据
					if (idx == -1) {
						feedDataLst.add(f);
						f.setConfirmedQuantity(confirmedQuantity_S);
						continue;
					}

					FeedData tempIndex = feedDataLst.get(idx);
					tempIndex.setConfirmedQuantity(confirmedQuantity_S);
				}
			}
			
			// Sorting by delivery date puts the earliest date first, and that entry is written
			// onto the checked line itself.
			Collections.sort(feedDataLst);

			// The MRP type of the material at this plant feeds the default schedule line category,
			// which is used only when no matching line carried a category.
			Long mrpTypeID = EGS_Material_Plant.loader(this._context).SOID(_MaterialID).PlantID(_plantID)
					.load().getPPMRPTypeID();
			if (itemCategoriesID == 0l) {
				ItemCategoryFormula f = new ItemCategoryFormula(this._context);
				itemCategoriesID = f.getDefaultScheduleLineCategory(tableKey, mrpTypeID);
			}

			//删除除了被拆分行以外所有的拆分行
			Iterator<ESD_SaleOrder_ScheduleLineDtl> iterator = doc.esd_saleOrder_ScheduleLineDtls().iterator();
			// Deletes every split of the checked line but keeps the checked line, which is reused
			// below for the earliest date.
			while (iterator.hasNext()) {
				detail = iterator.next();
				Long refATPBill = detail.getRefATPBilldtlID();
				// 是当前被检查的订单行的拆分行
				if (refATPBill.equals(saleOrderDtlID) && !detail.getOID().equals(saleOrderDtlID)) {
					doc.deleteESD_SaleOrder_ScheduleLineDtl(detail);
				}
			}
			
			// Rows created below are attached to the item that currently has focus.
			Long POIDTse = rdcmDoc.getCurrentOID("ESD_SaleOrderDtl");
			int sumSequence = 0;

			// 设置忽略字段更新标识
			doc.setNotRunValueChanged();	

			// Spreads the delivered total over the dates in order. A date whose earlier
			// confirmation is fully covered gets that amount added to its new quantity, and the
			// first date not covered takes the rest. With 8 delivered, earlier confirmations of 5
			// and 6, and new quantities of 0 and 4, the dates end at 5 and 7.
			for (int i = 0; i < feedDataLst.size(); i++) {

				if (deliveredQuantity_S.subtract(feedDataLst.get(i).getConfirmedQuantity2()).signum() >= 0) {
					// 已交货数量足以覆盖该日期原确认数量，累加到该日期
					feedDataLst.get(i).setQuantity(feedDataLst.get(i).getConfirmedQuantity2().add(feedDataLst.get(i).getQuantity()));
					deliveredQuantity_S = deliveredQuantity_S.subtract(feedDataLst.get(i).getConfirmedQuantity2());
				// 剩余的已交货数量全部加到该日期
				} else if (deliveredQuantity_S.signum() > 0) {
					feedDataLst.get(i).setQuantity(feedDataLst.get(i).getQuantity().add(deliveredQuantity_S));
					deliveredQuantity_S = BigDecimal.ZERO;
				}

				// The earliest date is always written, even with zero quantity, so the checked
				// line survives. Later dates with nothing confirmed produce no row.
				if (feedDataLst.get(i).getQuantity().signum() > 0 || i == 0) {				
					
					if(i == 0){
						// Only the checked line keeps the full order quantity and
						// SumScheduleLineRow 1. New rows get order quantity 0 and flag 0, and all
						// rows point to the checked line through RefATPBilldtlID.
						detail = doc.esd_saleOrder_ScheduleLineDtl(saleOrderDtlID);
						Temp = detail.getOID();
						detail.setOrderQuantity(quantity);
						detail.setSumScheduleLineRow(1);
						sumSequence = detail.getSequence();
					} else {
						detail = doc.newESD_SaleOrder_ScheduleLineDtl();	
						detail.setOrderQuantity(BigDecimal.ZERO);
						detail.setSumScheduleLineRow(0);
					}
					
					detail.setPOID(POIDTse);
					detail.setDeliveryDate(feedDataLst.get(i).getDeliveryDate());
					detail.setConfirmedQuantity(feedDataLst.get(i).getQuantity());
					detail.setIsOrNotATPCheck(1);
					detail.setRefATPBilldtlID(Temp);
					detail.setScheduleLineCategoryID(itemCategoriesID);
					detail.setRoundedQuantity(detail.getOrderQuantity());			
					// sumSequence holds the checked line's own sequence, so later lines follow it
					// in order.
					detail.setSequence(i + sumSequence);
				}
			}
			
			rdcmDoc.addDirtyTableFlag("ESD_SaleOrder_ScheduleLineDtl");
	}
	
	
	 /**
	  * 运行可用性检查的界面
	  * @param ATPBillID
	  * @param BillDtlID
	  * @param SOID 检查规则ID
	  * @throws Throwable
	  */
	 @FunctionGetValueScope(FunctionGetValueScopeType.Document)
	 public void openATPView(Long ATPBillID,Long BillDtlID,Long SOID) throws Throwable {		 
		 // Builds an ERPShowModal command for SD_ATPcheck whose OnLoad script first sets the rule,
		 // schedule line and bill IDs as parameters. It then loads and shows the form, runs
		 // SetInitialData2ATPCntrol_Formula and Setthree_Formula, and switches to edit mode.
		 // Setthree depends on the result parameters the caller stored under the same schedule
		 // line ID.
		 JSONObject obj = new JSONObject();
	     obj.put("FormKey","SD_ATPcheck");
	     obj.put("OnLoad",
	    		 "SetPara('isATPEdit',0);SetPara('CheckingRuleID',"+SOID+");SetPara('ATPBillDtlID',"+BillDtlID+
	    		 ");SetPara('ATPBillID',"+ATPBillID+");SetPara('_Refersh',False);Macro_LoadObject();ShowData();SetInitialData2ATPCntrol_Formula();Setthree_Formula();EditBill();ShowData()");
	     UICommand oFormListCmd = new UICommand("ERPShowModal",obj);
	     // The command is appended to the document's UI commands rather than run here.
	     this.getDocument().appendUICommand(oFormListCmd);
	     LogSvr.getInstance().debug("********ATP\u68c0\u67e5\uff01\uff01\uff01********");
	 }
	 
	 /**
	  * 根据可用性检查结果设置ATP检查界面的各字段值
	  * @throws Throwable
	  */
	 @FunctionSetValue
	 @FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	 public void setthree() throws Throwable {
		 // Fills the one-time and complete-delivery fields and the proposal rows from the strings
		 // that setATPquantityInSaleOrder stored in the parent context. Within each result string,
		 // the tab-separated fields at index 2 and 3 are read as date and confirmed quantity.
		 SD_ATPcheck doc = SD_ATPcheck.parseEntity(_context);
		 
		 BigDecimal numerator = TypeConvertor.toBigDecimal(doc.getOrder2BaseNumerator());
		 BigDecimal denominator = TypeConvertor.toBigDecimal(doc.getOrder2BaseDenominator());
		 
		 Long atpBillDtlID = doc.getATPBillDtlID();
		 
		 //设置默认行的拆分行信息
		 String[] arr = null;
		 String result1 = (String)this.getMidContext().getParentContextEnsure().getParas("result1x_" + atpBillDtlID);			
		 arr = result1.split("\t");
		
		 doc.setDeliveryDate1(TypeConvertor.toLong(arr[2]));	
		 // Quantities are multiplied by Order2BaseDenominator and divided by Order2BaseNumerator
		 // at three decimals, half-even: 20 with denominator 1 and numerator 2 becomes 10.000.
		 doc.setATPOneTimeQuantity(TypeConvertor.toBigDecimal(arr[3]).multiply(denominator).divide(numerator,3,BigDecimal.ROUND_HALF_EVEN));		
		 doc.setConfirmQuantity1(TypeConvertor.toBigDecimal(arr[3]).multiply(denominator).divide(numerator,3,BigDecimal.ROUND_HALF_EVEN));
		 
		 result1 = (String)this.getMidContext().getParentContextEnsure().getParas("result2x_" + atpBillDtlID);
		 arr = ERPStringUtil.isBlankOrNull(result1) ? null : result1.split("\t");
		 
		 // A missing result2x parameter, or a date field of -1, sets NoAfford2 and leaves the
		 // complete-delivery fields unset. The blank test comes first, so arr is never read when
		 // it is null.
		 if(ERPStringUtil.isBlankOrNull(result1) || TypeConvertor.toInteger(arr[2]) == -1){
			 doc.setNoAfford2(1);
		 } else {		
			 doc.setDeliveryDate2(TypeConvertor.toLong(arr[2]));				 
			 doc.setATPCompleteDate(TypeConvertor.toLong(arr[2]));			 
			 doc.setConfirmQuantity2(TypeConvertor.toBigDecimal(arr[3]).multiply(denominator).divide(numerator,3,BigDecimal.ROUND_HALF_EVEN));
		 }
		 
		 //设置建议拆分行
		 result1 = (String)this.getMidContext().getParentContextEnsure().getParas("result3x_" + atpBillDtlID);			
		 // result3x holds a list's text form, so entries are split on commas and an empty list
		 // arrives as []. Each entry loses a trailing bracket before its tab fields are read.
		 // Proposal quantities are copied without unit conversion into both the proposal row and
		 // the editable check row.
		 arr = result1.split(",");
		 if(arr.length > 0 && !"[]".equals(result1)){
			 for (String proposal : arr) {
				
				 if(proposal.startsWith("["))
					 proposal = proposal.substring(0);
				 if(proposal.endsWith("]"))
					 proposal = proposal.substring(0, proposal.length() - 1);
				 
				 String[] temp = proposal.split("\t");

				 ESD_ATPProposalDtl child = doc.newESD_ATPProposalDtl();
				 child.setATPProposalDate(TypeConvertor.toLong(temp[2]));
				 child.setATPProposalQuantity(TypeConvertor.toBigDecimal(temp[3]));
				 
				 ESD_ATPcheckDtl childc = doc.newESD_ATPcheckDtl();

				 childc.setDeliveryDate3(TypeConvertor.toLong(temp[2]));
				 childc.setConfirmQuantity3(TypeConvertor.toBigDecimal(temp[3]));	
				 childc.setBaseQuantity(TypeConvertor.toBigDecimal(temp[3]));
			}
		 }
	 }
	 
	 /**
	  * 填充销售订单界面数据到ATP控制点界面上
	  * @param BillDtlID
	  * @throws Throwable
	  */
	 @FunctionSetValue
	 @FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	 public void setInitialData2ATPCntrol(Long BillDtlID) throws Throwable {
		 // Copies item and schedule line data for BillDtlID from the parent sales order into the
		 // SD_ATPcheck header, before setthree adds the results.
		 SD_ATPcheck doc = SD_ATPcheck.parseEntity(_context);
		 
		 SD_SaleOrder so = SD_SaleOrder.parseDocument(this.getMidContext().getParentDocument());
		 
		 ESD_SaleOrder_ScheduleLineDtl sole = so.esd_saleOrder_ScheduleLineDtl(BillDtlID);
		 
		 ESD_SaleOrderDtl dtl = so.esd_saleOrderDtl(sole.getPOID());
		 
		 int numerator = dtl.getOrder2BaseNumerator();
		 int denominator = dtl.getOrder2BaseDenominator();
		 
		 doc.setPlantID(dtl.getPlantID());
		 doc.setMaterialID(dtl.getMaterialID());
		 doc.setStorageLocationID(dtl.getStorageLocationID());
		 doc.setProjectNo(dtl.getSequence());
		 doc.setBaseUnitID(dtl.getBaseUnitID());
		 doc.setUnitID(dtl.getUnitID());
		 
		 doc.setReceivedDate(sole.getDeliveryDate());
		 doc.setOrderQuantity(sole.getOrderQuantity());
		 
		 
		 doc.setItemCategoriesID(dtl.getItemCategoriesID());
		 Long groupID =  EGS_Material_Plant.loader(_context).SOID(dtl.getMaterialID()).
				PlantID(dtl.getPlantID()).load().getSD_CheckingGroupsID();
		 doc.setCheckingGroupID(groupID);
		 
		 // The base quantity rounds up at three decimals, unlike the half-even rounding used
		 // elsewhere: order quantity 10 with numerator 1 and denominator 3 gives 3.334.
		 doc.setATPBaseQuantity(sole.getOrderQuantity().multiply(TypeConvertor.toBigDecimal(numerator)).
				divide(TypeConvertor.toBigDecimal(denominator),3,RoundingMode.CEILING));
		 
		 // setUnDoQuantity also reads the parent sales order. It gives the delivered total of the
		 // line's splits (means 1) and the open remainder (means 2).
		 doc.setAlreadyDeliveryQuantity(this.setUnDoQuantity(sole.getOrderQuantity(), BillDtlID, 1));
		 
		 doc.setOrder2BaseNumerator(numerator);
		 doc.setOrder2BaseDenominator(denominator);
		 doc.setOpenedQuantity(this.setUnDoQuantity(sole.getOrderQuantity(), BillDtlID, 2));
		 
		 doc.setScheduleLineCategoryID(sole.getScheduleLineCategoryID());
	 }
	  
	
	/**
	 * Reruns the check from the SD_ATPcheck form with a rule chosen by the caller. It writes the
	 * one-time and complete-delivery results straight into the form header, as setthree does from
	 * the stored strings.
	 */
	public void setDeliveryFunction(Long _plantID, Long _MaterialID, Long SOID, Long rule, Long _StorageLocationID,
			BigDecimal quantity, Long requiredDate, Long tableKey, Long ATPBillID, String specialIdentity,
			Long identityID) throws Throwable {

		String MaterialID = String.valueOf(_MaterialID);

		ATPScheduleDataCollection atpCollection = new ATPScheduleDataCollection();
		atpCollection.Add(new ATPData(MaterialID, "mrpElement", "mrpElementData", _StorageLocationID, quantity, // 剩余未分货的数
				quantity, String.valueOf(tableKey), "", requiredDate, -1));

		// Competing demand comes from the parent sales order (isInputDocument false). Because the
		// current form is SD_ATPcheck, findOtheratpDataCollection also refills its
		// ESD_OtherATPData grid. The fifth argument is fixed to false here.
		ATP aTP = newATP(_plantID, _MaterialID, rule, true, false, atpCollection, "VC",
				findOtheratpDataCollection(_plantID, _MaterialID, tableKey, false, false), ATPBillID, specialIdentity,
				identityID);

		aTP.reInit();
		aTP.run();

		SD_ATPcheck doc = SD_ATPcheck.parseEntity(_context);
		int numerator = doc.getOrder2BaseNumerator();
		int denominator = doc.getOrder2BaseDenominator();
		Result result1, result2;
		aTP.outPutResult(true);

		// 设置拆分信息
		result1 = aTP.getAtpResult1();
		doc.setDeliveryDate1(result1.getDate());
		doc.setATPOneTimeQuantity(result1.getConfirmedQuantity().multiply(TypeConvertor.toBigDecimal(denominator))
				.divide(TypeConvertor.toBigDecimal(numerator), 3, BigDecimal.ROUND_HALF_EVEN));
		doc.setConfirmQuantity1(result1.getConfirmedQuantity().multiply(TypeConvertor.toBigDecimal(denominator)).divide(
				TypeConvertor.toBigDecimal(numerator), 3, BigDecimal.ROUND_HALF_EVEN));

		// 设置拆分信息
		result2 = aTP.getAtpResult2();
		// NoAfford2 is set when there is no complete-delivery result or its date is -1. Otherwise
		// its date fills both DeliveryDate2 and ATPCompleteDate.
		if (result2 == null || result2.getDate() == -1) {
			doc.setNoAfford2(1);
		} else {
			doc.setDeliveryDate2(result2.getDate());
			doc.setATPCompleteDate(result2.getDate());
			doc.setConfirmQuantity2(result2.getConfirmedQuantity().multiply(TypeConvertor.toBigDecimal(denominator))
					.divide(TypeConvertor.toBigDecimal(numerator), 3, BigDecimal.ROUND_HALF_EVEN));
		}

		if (aTP.getAtpResult3().size() > 0) {
		}
	}

  
	/**
	 * 收集销售订单中其他计划行的可用性检查数据
	 * @throws Throwable
	 */
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public ATPDataCollection findOtheratpDataCollection(Long plantID,Long materialID,Long currentDtlID ,boolean isSaleOrder,boolean isInputDocument) throws Throwable{
		 // Gathers the open demand of other schedule lines for the same material and plant in a
		 // sales order. The parent document is read by default and the current one when
		 // isInputDocument is set. An empty collection is returned when isSaleOrder is set but
		 // there is no parent.
		 ATPDataCollection atpCollection = new ATPDataCollection();
		 RichDocument doc = this.getDocument();
		 RichDocument saleOrderDoc = this.getMidContext().getParentDocument();
		 
		 if(isSaleOrder && this.getMidContext().getParentDocument() == null) return atpCollection;
		 
		 if(isInputDocument) saleOrderDoc = doc;
		 
		 SD_SaleOrder salerOrder = SD_SaleOrder.parseDocument(saleOrderDoc);
		 List<ESD_SaleOrderDtl> billDtlList = salerOrder.esd_saleOrderDtls();
		 for(ESD_SaleOrderDtl billDtl : billDtlList){
			 if(!billDtl.getMaterialID().equals(materialID)) continue;
			 if(!billDtl.getPlantID().equals(plantID)) continue;
			 
			 EPP_RequirementType requirementType = EPP_RequirementType.load(this._context, billDtl.getRequirementTypeID());
			 Long requirementClassID = requirementType.getPPRequirementClassID();
			 BigDecimal order2BaseNumerator =  new BigDecimal(billDtl.getOrder2BaseNumerator());
			 BigDecimal order2BaseDenominator = new BigDecimal(billDtl.getOrder2BaseDenominator());
			 EPP_RequirementClass requirementClass = EPP_RequirementClass.load(this._context, requirementClassID);
			 // Skips items whose requirement class has RequirementTransformer zero or less.
			 // Further down, lines split from currentDtlID and lines whose category has
			 // TransferRequirementsAssembly zero or less are skipped too.
			 if(requirementClass.getRequirementTransformer() <= 0) continue;
			 Long plantAppointID = billDtl.getOID();

			 Long storageLocationID = billDtl.getStorageLocationID();
			 for(ESD_SaleOrder_ScheduleLineDtl scheduleDtl : salerOrder.esd_saleOrder_ScheduleLineDtls("POID",plantAppointID)){
				 if(scheduleDtl.getRefATPBilldtlID().equals(currentDtlID)) continue;

				 Long saleItemCategoryID = scheduleDtl.getScheduleLineCategoryID();
				 
				 ESD_ScheduleLineCategories itemCategory = ESD_ScheduleLineCategories.load(this._context, saleItemCategoryID);
				 if(itemCategory.getTransferRequirementsAssembly() <= 0) continue;
				 
				 BigDecimal deliverQuantity2 = BigDecimal.ZERO;
				 // For a head line, one whose OID equals its RefATPBilldtlID, deliverQuantity2
				 // totals deliveries over the head and all its splits. For a split it is reset to
				 // zero, so only the head's open order quantity is reduced. Example: a head with
				 // order 10 and 4 delivered in its group leaves 6 to require.
				 if(scheduleDtl.getOID().equals(scheduleDtl.getRefATPBilldtlID())){
					 for(ESD_SaleOrder_ScheduleLineDtl _scheduleDtl : salerOrder.esd_saleOrder_ScheduleLineDtls("POID",plantAppointID)){
						 if(_scheduleDtl.getRefATPBilldtlID().equals(scheduleDtl.getOID())){
							 deliverQuantity2 = deliverQuantity2.add(_scheduleDtl.getDeliveredQuantity());
						 }
					 }
				 }
				 
				 // A line is skipped only when both its open order quantity and its open
				 // confirmation (confirmed minus its own delivered) are zero or less. Splits
				 // written by setATPquantityInSaleOrder carry order quantity 0, so they count only
				 // through their open confirmation.
				 if (scheduleDtl.getOrderQuantity().subtract(deliverQuantity2).signum() <= 0
						 && scheduleDtl.getConfirmedQuantity().subtract(scheduleDtl.getDeliveredQuantity()).signum() <= 0) {
					 continue;
				 }
				 
				 if(!scheduleDtl.getOID().equals(scheduleDtl.getRefATPBilldtlID()))
					 deliverQuantity2 = BigDecimal.ZERO;

				 // Both quantities go to the base unit by Order2BaseNumerator over
				 // Order2BaseDenominator, at three decimals, half-even. The entry is keyed by the
				 // schedule line OID, refers to its item through POID, and is dated by the line's
				 // delivery date under the VC element name.
				 atpCollection.Add(new ATPData(String.valueOf(materialID), EPP_MRPElementText.loader(this._context)
						 .Code("VC").loadNotNull().getName(), "\u5728\u5904\u7406\u4e2d", storageLocationID, scheduleDtl
						 .getOrderQuantity().subtract(deliverQuantity2).multiply(order2BaseNumerator).divide(order2BaseDenominator,3,BigDecimal.ROUND_HALF_EVEN),
						 scheduleDtl.getConfirmedQuantity().subtract(scheduleDtl.getDeliveredQuantity()).multiply(order2BaseNumerator).divide(order2BaseDenominator,3,BigDecimal.ROUND_HALF_EVEN),
						 String.valueOf(scheduleDtl.getOID()), String.valueOf(scheduleDtl.getPOID()), scheduleDtl
								 .getDeliveryDate(), -1));
			}
		}
	 
	 // On the SD_ATPcheck form the collection is also shown in the ESD_OtherATPData grid. Old rows
	 // are cleared and one row is appended per entry, but only when the collection has entries, so
	 // an empty result leaves the grid as it was.
	 if(doc.getMetaForm().getKey().equalsIgnoreCase("SD_ATPcheck")){
		 if(atpCollection != null && atpCollection.Count() > 0){
			 if(doc.getDataTable("ESD_OtherATPData") != null)
				 doc.getDataTable("ESD_OtherATPData").deleteAll();
			 int idx;
	    	 for(ATPData atpData : atpCollection.values()){		    		 
    			 // The current bookmark read right after appendDetail is used as the row for all
    			 // the values set below.
    			 doc.appendDetail("ESD_OtherATPData");
	    		 idx = doc.getCurrentBookMark("ESD_OtherATPData");		    	 

	    		 doc.setValue("OtheATPData_MaterialID", idx, atpData.getMaterialID());
	    		 doc.setValue("OtheATPData_DetailGroup", idx, atpData.getDetailGroup());
	    		 doc.setValue("OtheATPData_ReferenceDetailGroup", idx, atpData.getReferenceDetailGroup());

	    		 doc.setValue("OtheATPData_ATPDate", idx, atpData.getDate());
	    		 doc.setValue("OtheATPData_MRPElement", idx, atpData.getMrpElement());
	    		 doc.setValue("OtheATPData_MRPElementData", idx, atpData.getMrpElementData());
	    		 
	    		 doc.setValue("OtheATPData_ReceivedRequiredQuantity", idx, atpData.getReceivedRequiredQuantity());
	    		 doc.setValue("OtheATPData_Direction", idx, atpData.getDirection());
	    		 doc.setValue("OtheATPData_StorageLocationID", idx,atpData.getStorageLocationID());
	    		 
	    		 doc.setValue("OtheATPData_ConfirmedQuantity", idx, atpData.getConfirmedQuantity());

	    		 doc.setValue("OtheATPData_CalcQuantity", idx, atpData.getCalcQuantity());
	    	 }
	     }
	 }
	 
	 return atpCollection;
	   
}
	
	
	/**
	 * 生成需要的所有出库单数据
	 * @throws Throwable
	 */
public ATPDataCollection OtherOutBoundDataCollection(Long plantID,Long materialID,Long currentDtlID ,boolean isInputDocument) throws Throwable{
	// Unlike findOtheratpDataCollection, this reads the current document by default and the parent
	// only when isInputDocument is set. Each other outbound line with the same material and plant,
	// a requirement type, and a requirement class with RequirementTransformer above zero adds its
	// base quantity as both quantities. The entry is keyed by the line's OID, refers to its source
	// sales order line, and is dated by material availability.
	ATPDataCollection atpCollection = new ATPDataCollection();
	 RichDocument doc = this.getDocument();
	 RichDocument outBoundDoc = doc;
	 
	 if(isInputDocument)
		 outBoundDoc = this.getMidContext().getParentDocument();

		 SD_OutboundDelivery outBoundOrder = SD_OutboundDelivery.parseDocument(outBoundDoc);

		 List<ESD_OutboundDeliveryDtl> outBoundDtlList = outBoundOrder.esd_outboundDeliveryDtls();
		 for(ESD_OutboundDeliveryDtl outBoundDtl : outBoundDtlList){
			 if(!outBoundDtl.getMaterialID().equals(materialID)) continue;
			 if(!outBoundDtl.getPlantID().equals(plantID)) continue;
			 
			 if(outBoundDtl.getRequirementTypeID() <= 0) continue;
			 EPP_RequirementType requirementType = EPP_RequirementType.load(this._context, outBoundDtl.getRequirementTypeID());
			 Long requirementClassID = requirementType.getPPRequirementClassID();
			 EPP_RequirementClass requirementClass = EPP_RequirementClass.load(this._context, requirementClassID);
			 if(requirementClass.getRequirementTransformer() <= 0) continue;

			 Long storageLocationID = outBoundDtl.getStorageLocationID();
			 if(currentDtlID.equals(outBoundDtl.getOID())) continue;
			 atpCollection.Add(new ATPData(String.valueOf(materialID), EPP_MRPElementText.loader(this._context)
					 .Code("VJ").loadNotNull().getName(),"\u5728\u5904\u7406\u4e2d", storageLocationID,outBoundDtl.getBaseQuantity(),
					 outBoundDtl.getBaseQuantity(), String.valueOf(outBoundDtl.getOID()),  String.valueOf(outBoundDtl.getSrcSaleOrderBillDtlID()), outBoundDtl
								 .getMaterialAvailabilityDate(), -1));
			 
		 }

	 return atpCollection; 
	
}


/**
 * 生成需要的所有预留单数据
 * @throws Throwable
 */
public ATPDataCollection OtherReserveDataCollection(Long plantID,Long materialID,Long currentDtlID,boolean isInputDocument) throws Throwable{
	// Takes only reservation lines with Direction -1 for the same material and plant, other than
	// currentDtlID. Each adds its base quantity as both quantities, dated by its requirement date
	// under the MR element name.
	ATPDataCollection resSet = new ATPDataCollection();
	RichDocument doc = this.getDocument();
	RichDocument resDoc = doc;
	 
	if(isInputDocument)
		resDoc = this.getMidContext().getParentDocument();
	
	 MM_Reservation resOrder = MM_Reservation.parseDocument(resDoc);
	 
	 List<EMM_ReservationDtl> billDtlList = resOrder.emm_reservationDtls();
	 for(EMM_ReservationDtl resDtl : billDtlList){
		 if(resDtl.getDirection() != -1) continue;
		 
		 if(!resDtl.getMaterialID().equals(materialID)) continue;
		 if(!resDtl.getPlantID().equals(plantID)) continue;

		 Long storageLocationID = resDtl.getStorageLocationID();
		 if(currentDtlID.equals(resDtl.getOID())) continue;
		 resSet.Add(new ATPData(String.valueOf(materialID), EPP_MRPElementText.loader(this._context)
				 .Code("MR").loadNotNull().getName(), "\u5728\u5904\u7406\u4e2d", storageLocationID,resDtl.getBaseQuantity(),
				 resDtl.getBaseQuantity(), String.valueOf(resDtl.getOID()),  "", resDtl.getRequirementDate() , -1));
	 }
	 
	 return resSet;    
}

/**
 * 生成需要的所有出库行的数据
 * @throws Throwable
 */
public ATPDataCollection OtherDeliveryDataCollection(Long plantID,Long materialID,Long currentDtlID,boolean isInputDocument) throws Throwable{
	// Same as the reservation version but over material document lines, and each entry is dated
	// with today's date rather than a date from the line.
	ATPDataCollection delSet = new ATPDataCollection();
	RichDocument doc = this.getDocument();
	RichDocument delDoc = doc;
	 
	if(isInputDocument)
		delDoc = this.getMidContext().getParentDocument();
	
	 MM_MSEG delOrder = MM_MSEG.parseDocument(delDoc);
	 
	 List<EMM_MaterialDocument> billDtlList = delOrder.emm_materialDocuments();
	 for(EMM_MaterialDocument delDtl : billDtlList){
		 if(delDtl.getDirection() != -1) continue;
		 
		 if(!delDtl.getMaterialID().equals(materialID)) continue;
		 if(!delDtl.getPlantID().equals(plantID)) continue;

		 Long storageLocationID = delDtl.getStorageLocationID();
		 if(currentDtlID.equals(delDtl.getOID())) continue;
		 delSet.Add(new ATPData(String.valueOf(materialID), EPP_MRPElementText.loader(this._context)
				 .Code("MR").loadNotNull().getName(), "\u5728\u5904\u7406\u4e2d", storageLocationID,delDtl.getBaseQuantity(),
				 delDtl.getBaseQuantity(), String.valueOf(delDtl.getOID()),  "", ERPDateUtil.getNowDateLong() , -1));
	 }
	 
	 return delSet;    
}

/**
 * 生成需要的所有调拨单据数据
 * @throws Throwable
 */
@FunctionSetValue
@FunctionGetValueScope(FunctionGetValueScopeType.Document)
public ATPDataCollection OtherAllocateDataCollection(Long plantID,Long materialID,Long currentDtlID,boolean isInputDocument) throws Throwable{
	// Builds other-demand entries from a transfer document, dated today under the MR element name.
	// Which plant and storage location apply depends on the header's FromDirection.
	ATPDataCollection allocateSet = new ATPDataCollection();
	RichDocument doc = this.getDocument();
	 
	RichDocument allocateDoc = doc;
	 
	if(isInputDocument) allocateDoc = this.getMidContext().getParentDocument();
	
	MM_Allocate allocateOrder = MM_Allocate.parseDocument(allocateDoc);
	
	// 入库方向时，匹配此物料及收货工厂的明细行
	if(allocateOrder.getFromDirection() == 1){
		List<EMM_AllocateDtl> billDtlList = allocateOrder.emm_allocateDtls();
		
		for(EMM_AllocateDtl billDtl : billDtlList){
			
			if(!billDtl.getMaterialID().equals(materialID)) continue;
			if(!billDtl.getToPlantID().equals(plantID)) continue;

			 Long storageLocationID = billDtl.getToStorageLocationID();
			 if(currentDtlID.equals(billDtl.getOID())) continue;
			 
			 allocateSet.Add(new ATPData(String.valueOf(materialID), EPP_MRPElementText.loader(this._context)
					 .Code("MR").loadNotNull().getName(), "\u5728\u5904\u7406\u4e2d", storageLocationID,
					 billDtl.getBaseQuantity(),
					 billDtl.getBaseQuantity(), String.valueOf(billDtl.getOID()),  "", ERPDateUtil.getNowDateLong() , -1));
		}
	} else {
		// Otherwise the header's issuing plant and storage location apply. Because the plant test
		// uses the header, either every line of the material passes it or none does.
		List<EMM_AllocateDtl> billDtlList = allocateOrder.emm_allocateDtls();
		
		for(EMM_AllocateDtl billDtl : billDtlList){
			
			if(!billDtl.getMaterialID().equals(materialID)) continue;
			if(!allocateOrder.getFromPlantID().equals(plantID)) continue;

			Long storageLocationID = allocateOrder.getFromStorageLocationID();
			if(currentDtlID.equals(billDtl.getOID())) continue;
			
			allocateSet.Add(new ATPData(String.valueOf(materialID), EPP_MRPElementText.loader(this._context)
					 .Code("MR").loadNotNull().getName(), "\u5728\u5904\u7406\u4e2d", storageLocationID,
					 billDtl.getBaseQuantity(),
					 billDtl.getBaseQuantity(), String.valueOf(billDtl.getOID()),  "", ERPDateUtil.getNowDateLong() , -1));
		}
	}
	 
	 return allocateSet;    
}

/**
 * Compares, up to and including the date check, the total proposed by the engine with the total
 * the user has entered in the check rows. Enough proposal returns true and too little throws.
 * Example: proposals of 5 on day 1 and 5 on day 3, against 6 entered on day 1, fail at day 2
 * because 5 is below 6.
 */
@FunctionSetValue
@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
public boolean checkProposal(Long check) throws Throwable{
	BigDecimal proposalQuantity = BigDecimal.ZERO;
	BigDecimal confirmQuantity3 = BigDecimal.ZERO;
	SD_ATPcheck chardoc = SD_ATPcheck.parseEntity(_context);
	
	for(ESD_ATPProposalDtl pro : chardoc.esd_aTPProposalDtls()){
		Long proposalDate = pro.getATPProposalDate();
		BigDecimal quantity = pro.getATPProposalQuantity();
		if(proposalDate <= check){
			proposalQuantity = proposalQuantity.add(quantity);
			
		}
	}
	
	for(ESD_ATPcheckDtl check3 : chardoc.esd_aTPcheckDtls()){
		Long date = check3.getDeliveryDate3();
		BigDecimal quantity = check3.getConfirmQuantity3();
		if(date <= check){
			confirmQuantity3 = confirmQuantity3.add(quantity);	
		}
	}
	
	if(proposalQuantity.compareTo(confirmQuantity3) >= 0){
		return true;
	} else {	
		// When the user total is too high, a date before the ReceivedDate header field gets its
		// own fixed message. Otherwise the message reports the date and the proposed total.
		if(check < TypeConvertor.toLong(getDocument().getHeadFieldValue("ReceivedDate"))){
			throw new Exception("\u65e5\u671f\u4e0d\u80fd\u5728\u9996\u4e2a\u4ea4\u8d27\u65e5\u4e4b\u524d");
		}
		
		throw new Exception("\u5230" + check + "\u603b\u5171\u6709" + proposalQuantity + "\u53ef\u7528");
	}	
}

	/**
	 * 请求建议生成拆分行
	 * @param para
	 * @throws Throwable
	 */
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void feedbackScheduleline(int para) throws Throwable {
		RichDocument doc = this.getDocument();
		// Turns the option picked on the SD_ATPcheck form into FeedData entries. para 1 takes the
		// one-time date and quantity, para 2 the complete-delivery ones, and para 3 every check
		// row, adding together rows that share a date.
		List<FeedData> feedDataLst = new ArrayList<FeedData>();
		
		BigDecimal deliveredQuantity_S = BigDecimal.ZERO;
		
		//被检查的计划行ID
		Long SlineID = TypeConvertor.toLong(doc.getHeadFieldValue("ATPBillDtlID"));
		Long deliveryDate;
		BigDecimal confirmQuantity;
		
		if (para == 1) {
			deliveryDate = TypeConvertor.toLong(doc.getHeadFieldValue("DeliveryDate1"));
			confirmQuantity = TypeConvertor.toBigDecimal(doc.getHeadFieldValue("ConfirmQuantity1"));
			FeedData f = new FeedData(deliveryDate);
			f.setQuantity(confirmQuantity);
			feedDataLst.add(f);
		}

		if (para == 2) {
			deliveryDate = TypeConvertor.toLong(doc.getHeadFieldValue("DeliveryDate2"));
			confirmQuantity = TypeConvertor.toBigDecimal(doc.getHeadFieldValue("ConfirmQuantity2"));
			FeedData f = new FeedData(deliveryDate);
			f.setQuantity(confirmQuantity);

			feedDataLst.add(f);
		}

		if (para == 3) {
			SD_ATPcheck chardoc = SD_ATPcheck.parseEntity(_context);
			List<ESD_ATPcheckDtl> dtl3 = chardoc.esd_aTPcheckDtls();

			for (ESD_ATPcheckDtl detail : dtl3) {
				deliveryDate = detail.getDeliveryDate3();
				confirmQuantity = detail.getConfirmQuantity3();

				FeedData f = new FeedData(deliveryDate);
				int idx = feedDataLst.indexOf(f);
				// 并且feedDataLst里面没有可以填充的拆分行数据
				if (idx == -1) {
					feedDataLst.add(f);
					f.setQuantity(confirmQuantity);
				} else {
					FeedData tempIndex = feedDataLst.get(idx);
					tempIndex.setQuantity(tempIndex.getQuantity().add(confirmQuantity));
				}
			}
		}
	
		// AlreadyDeliveryQuantity from the header is spread over the dates below in the same way
		// setATPquantityInSaleOrder spreads its delivered total.
		BigDecimal AlreadyDeliveryQuantity = TypeConvertor.toBigDecimal(doc
				.getHeadFieldValue("AlreadyDeliveryQuantity"));

		Long itemCategoriesID = 0l;//计划行类别

		// The schedule lines rewritten are those of the item that has focus in the parent sales
		// order.
		RichDocument rdcmDoc = this._context.getParentDocument();
		SD_SaleOrder chardoc = SD_SaleOrder.parseDocument(rdcmDoc);

		Long writeDtlPOID = rdcmDoc.getCurrentOID("ESD_SaleOrderDtl");

		List<ESD_SaleOrder_ScheduleLineDtl> detailLst = chardoc.esd_saleOrder_ScheduleLineDtls("POID", writeDtlPOID);

		// For each line of the item, itemCategoriesID ends as the last line's category. The
		// checked line's confirmed quantity is replaced by its delivered quantity when that is not
		// zero. Each line pointing to the checked line records, on its date, its delivered
		// quantity if not zero, or else its confirmed quantity.
		for (ESD_SaleOrder_ScheduleLineDtl detail : detailLst) {

			itemCategoriesID = detail.getScheduleLineCategoryID();
			
			Long deliveryDate_S = detail.getDeliveryDate();
			BigDecimal confirmedQuantity_S = detail.getConfirmedQuantity();
			BigDecimal deliveredQuantity = detail.getDeliveredQuantity();
			
			if(detail.getOID().equals(SlineID)){
				detail.setConfirmedQuantity(deliveredQuantity.equals(BigDecimal.ZERO) ? confirmedQuantity_S : deliveredQuantity);
			}
			
			Long refATPBill = detail.getRefATPBilldtlID();

			// 是当前被检查的订单行的拆分行
			if (!refATPBill.equals(SlineID)) continue;
			FeedData f = new FeedData(deliveryDate_S);
			int idx = feedDataLst.indexOf(f);
			// 并且feedDataLst里面没有可以填充的拆分行数据
			if (idx == -1) {
				feedDataLst.add(f);
				f.setConfirmedQuantity(deliveredQuantity.equals(BigDecimal.ZERO) ? confirmedQuantity_S : deliveredQuantity);
				continue;
			}

			FeedData tempIndex = feedDataLst.get(idx);
			tempIndex.setConfirmedQuantity(deliveredQuantity.equals(BigDecimal.ZERO) ? confirmedQuantity_S : deliveredQuantity);
			
		}
		
		Collections.sort(feedDataLst);
		
		Long mrpTypeID;
		EGS_Material_Plant mPlant = EGS_Material_Plant.loader(this._context)
				.SOID(TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID")))
				.PlantID(TypeConvertor.toLong(doc.getHeadFieldValue("PlantID"))).load();
		
		mrpTypeID = mPlant.getPPMRPTypeID();
		
		if (itemCategoriesID == 0l) {
			ItemCategoryFormula f = new ItemCategoryFormula(this._context);
			itemCategoriesID = f.getDefaultScheduleLineCategory(TypeConvertor.toLong(doc.getHeadFieldValue("ItemCategoriesID")), mrpTypeID);
		}

		// Deletes every line pointing to the checked line except the checked line itself.
		Iterator<ESD_SaleOrder_ScheduleLineDtl> iterator = detailLst.iterator();

		while (iterator.hasNext()) {
			ESD_SaleOrder_ScheduleLineDtl detail = iterator.next();
			Long refATPBill = detail.getRefATPBilldtlID();
			// 是当前被检查的订单行的拆分行
			if (refATPBill.equals(SlineID) && !detail.getOID().equals(SlineID)) {
				chardoc.deleteESD_SaleOrder_ScheduleLineDtl(detail);
			}
		}

		// 设置忽略字段更新标识
		chardoc.setNotRunValueChanged();
		
		// 默认行的计划行ID
		Long saleOrderDt = SlineID;
		
		// 交货日期早于请求交货日期时，先在请求交货日期生成确认数量为0的默认行
		if(feedDataLst.get(0).getDeliveryDate() < TypeConvertor.toLong(getDocument().getHeadFieldValue("ReceivedDate"))){
			// The new row's OID becomes saleOrderDt, so every row written below points to it. In
			// that case the checked line is not reused as the head.
			ESD_SaleOrder_ScheduleLineDtl detail = chardoc.newESD_SaleOrder_ScheduleLineDtl();	
			detail.setOrderQuantity(TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("OrderQuantity")));
			detail.setSumScheduleLineRow(1);
			saleOrderDt = detail.getOID();
			detail.setPOID(writeDtlPOID);
			detail.setDeliveryDate(TypeConvertor.toLong(getDocument().getHeadFieldValue("ReceivedDate")));
			detail.setConfirmedQuantity(BigDecimal.ZERO);
			detail.setIsOrNotATPCheck(1);
			detail.setRefATPBilldtlID(saleOrderDt);
			detail.setScheduleLineCategoryID(itemCategoriesID);
			detail.setRoundedQuantity(detail.getOrderQuantity());				
			detail.setSequence(1);
		}
		
		// isNewRow is 1 only when the earliest date equals ReceivedDate. Then the checked line
		// takes that date and sequences run from 1. Otherwise every written row is new and
		// sequences start at 2.
		int isNewRow = 0;
		if (feedDataLst.get(0).getDeliveryDate().equals(TypeConvertor.toLong(getDocument().getHeadFieldValue("ReceivedDate")))){//刚好就是拆分数据里面第一条
			isNewRow = 1;
		}
		
		for (int i = 0; i < feedDataLst.size(); i++) {
	
			// Covered dates get their earlier quantity back, and the first uncovered date takes
			// whatever delivered quantity remains.
			if (AlreadyDeliveryQuantity.subtract(feedDataLst.get(i).getConfirmedQuantity2()).signum() >= 0) {
				// 已交货数量足以覆盖该日期原确认数量，累加到该日期
				feedDataLst.get(i).setQuantity(feedDataLst.get(i).getConfirmedQuantity2().add(feedDataLst.get(i).getQuantity()));
				
				AlreadyDeliveryQuantity = AlreadyDeliveryQuantity.subtract(feedDataLst.get(i).getConfirmedQuantity2());
			// 剩余的已交货数量全部加到该日期
			} else if (AlreadyDeliveryQuantity.signum() > 0) {
				feedDataLst.get(i).setQuantity(feedDataLst.get(i).getQuantity().add(AlreadyDeliveryQuantity));
				AlreadyDeliveryQuantity = BigDecimal.ZERO;
			}
	
			// The earliest date always yields a row, while later dates need a positive quantity.
			if (feedDataLst.get(i).getQuantity().signum() > 0 || i == 0) {
	
				ESD_SaleOrder_ScheduleLineDtl detail = null;
				if (i == 0 && isNewRow == 1) {
					detail = chardoc.esd_saleOrder_ScheduleLineDtl(SlineID);
					saleOrderDt = detail.getOID();
					detail.setOrderQuantity(TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("OrderQuantity")));
					detail.setSumScheduleLineRow(1);
				} else {
					detail = chardoc.newESD_SaleOrder_ScheduleLineDtl();
					detail.setOrderQuantity(BigDecimal.ZERO);
					detail.setSumScheduleLineRow(0);
				}
				detail.setPOID(writeDtlPOID);
				detail.setDeliveryDate(feedDataLst.get(i).getDeliveryDate());
				detail.setConfirmedQuantity(feedDataLst.get(i).getQuantity());
				detail.setIsOrNotATPCheck(1);
				detail.setRefATPBilldtlID(saleOrderDt);
				detail.setScheduleLineCategoryID(itemCategoriesID);
				detail.setRoundedQuantity(detail.getOrderQuantity());

				if (isNewRow == 1)
					detail.setSequence(i + 1);
				else 
					detail.setSequence(i + 2);
			}
		}
		
		rdcmDoc.addDirtyTableFlag("ESD_SaleOrder_ScheduleLineDtl");
	}
	
	
	/**
	 * Recomputes the delivered quantities of the focused item's schedule lines. All are cleared,
	 * then filled one by one, each up to its confirmed quantity, from the outbound total. Example:
	 * 7 delivered against confirmations of 5 and 4 gives 5 and 2.
	 */
	@FunctionSetValue
	public void resetAlreadyQuantity() throws Throwable {
		
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);	
		
		List<String> lineLst = new ArrayList<String>();
		List<ESD_SaleOrder_ScheduleLineDtl> detailLst = saleOrder.esd_saleOrder_ScheduleLineDtls("POID", this.getDocument().getCurrentOID("ESD_SaleOrderDtl"));
		
		for (ESD_SaleOrder_ScheduleLineDtl detail : detailLst) {
			detail.setDeliveredQuantity(BigDecimal.ZERO);
			
			// Keys join delivery date and OID as text and are sorted as text, so lines are visited
			// by date first when the dates have the same number of digits.
			String strKey = detail.getDeliveryDate().toString() + detail.getOID().toString();
			if(lineLst.indexOf(strKey) <= 0){
				lineLst.add(strKey);
			}
		}
		
		Collections.sort(lineLst);
		
		// The quantity returned by getOverPushOutbdQty for the focused item is what gets
		// distributed below.
		BigDecimal outBoundQuantity =  saleOrder.getOverPushOutbdQty(this.getDocument().getCurrentOID("ESD_SaleOrderDtl"));
		
		if(lineLst.size() > 0){
			for(int i=0;i < lineLst.size();i++){	
				
				// Each key matches one line. The first line not fully covered takes what is left,
				// and later lines stay at zero.
				for (ESD_SaleOrder_ScheduleLineDtl detail : detailLst) {
					String strKey = detail.getDeliveryDate().toString() + detail.getOID().toString();
					if(!strKey.equals(lineLst.get(i))) continue;
						
					BigDecimal confirmedQuantity = detail.getConfirmedQuantity();
					
					if(outBoundQuantity.subtract(confirmedQuantity).compareTo(BigDecimal.ZERO) >= 0){
						detail.setDeliveredQuantity(confirmedQuantity);
						outBoundQuantity = outBoundQuantity.subtract(confirmedQuantity);
					} else if(outBoundQuantity.compareTo(BigDecimal.ZERO) > 0){
						detail.setDeliveredQuantity(outBoundQuantity);
						outBoundQuantity = BigDecimal.ZERO;
					}
				}
			}
		}
		// Quantity left after every line is added to the focused schedule line's delivered
		// quantity.
		if(outBoundQuantity.compareTo(BigDecimal.ZERO)> 0 && saleOrder.esd_saleOrder_ScheduleLineDtls().size() != 0) {

			Long _detailID = this.getDocument().getCurrentOID("ESD_SaleOrder_ScheduleLineDtl");		
			
			ESD_SaleOrder_ScheduleLineDtl buffer = saleOrder.esd_saleOrder_ScheduleLineDtl(_detailID);		
			BigDecimal accQ = buffer.getDeliveredQuantity();		
			buffer.setDeliveredQuantity(accQ.add(outBoundQuantity));
		}
		
		this._context.getRichDocument().addDirtyTableFlag("ESD_SaleOrder_ScheduleLineDtl");
	}
	
	/**
	 * 检测检查组是否需要检查
	 * @param checkGorupID
	 * @return
	 * @throws Throwable
	 */
	public boolean isATPCheck(Long checkGorupID) throws Throwable {
		// A group applies the check only when its ID is above zero and its ATPNoCheck flag is zero
		// or less.
		if (checkGorupID <= 0) {
			return false;
		}
		
		ESD_CheckingGroups cg = ESD_CheckingGroups.load(this._context, checkGorupID);

		if (cg.getATPNoCheck() > 0) {
			return false;
		} else {
			return true;
		}
	}
	

	/**
	 * 清空表格
	 */
	
	public void clearScheduline() throws Throwable {
		// Removes every schedule line row of the current document, without flagging the table as
		// changed.
		getDocument().getDataTable("ESD_SaleOrder_ScheduleLineDtl").deleteAll();
	}
	

  /**
   * Holds one delivery date with the new quantity to write and the quantity previously confirmed
   * on that date, both starting at zero. Equality and ordering look only at the date, which lets
   * indexOf find an existing date and lets Collections.sort order the entries chronologically.
   */
  class FeedData implements Comparable {

	private Long deliveryDate;
	private BigDecimal quantity = BigDecimal.ZERO;
	private BigDecimal confirmedQuantity = BigDecimal.ZERO;

	
	public FeedData() {
		
	}
	
	public FeedData(Long deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	
	public Long getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Long deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	/**
	 * Returns the amount confirmed on this date before the rerun, held in confirmedQuantity.
	 */
	public BigDecimal getConfirmedQuantity2() {
		return confirmedQuantity;
	}

	public void setConfirmedQuantity(BigDecimal confirmedQuantity) {
		this.confirmedQuantity = confirmedQuantity;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FeedData) {
			FeedData feedData = (FeedData) obj;
			return this.getDeliveryDate().equals(feedData.getDeliveryDate());
		}

		return false;
	}

	public int compareDeliveryDate(FeedData f) {
		return Long.valueOf(this.getDeliveryDate()).compareTo(Long.valueOf(f.getDeliveryDate()));
	}

	@Override
	public String toString() {
		return ERPStringUtil.append(" ", deliveryDate, quantity, confirmedQuantity);
	}

	@Override
	public int compareTo(Object other) {
		return this.compareDeliveryDate((FeedData)other);
	}

}
	
	
	
	/**
	 * 拼接销售订单所有计划行的ID，以冒号分隔
	 * @param salerOrderDtlID
	 * @throws Throwable
	 */
	public String releaseSaleOrderDtl(Long salerOrderDtlID) throws Throwable{
		// Joins the OIDs of the schedule lines loaded by SOID with colons, prepending each one, so
		// the result runs in reverse load order. OIDs 11 then 12 give 12:11, and no lines give an
		// empty string.
		List<ESD_SaleOrder_ScheduleLineDtl> linedtls = ESD_SaleOrder_ScheduleLineDtl.loader(this._context).
				SOID(salerOrderDtlID).loadList();	
		
		String outBoundDtlIDs = "";
		
		for(ESD_SaleOrder_ScheduleLineDtl linedtl: linedtls){
				
			outBoundDtlIDs = ":" + TypeConvertor.toString(linedtl.getOID())+ outBoundDtlIDs;
		}
		if(outBoundDtlIDs.length() == 0)
			return outBoundDtlIDs;
		return outBoundDtlIDs.substring(1);
	}
	
	/**
	 * Reruns the check for one outbound delivery line and lowers its BusinessQuantity to what the
	 * engine confirms. It returns early when the line ID is not positive, the material has no
	 * checking group, the group has ATPNoCheck set, or the item category's ATPcheckoff is X or Y.
	 */
	public void  resetDeliveryQuantityByATP(Long outBoundDtlID,Long atpBillID) throws Throwable{
		if(outBoundDtlID <= 0)
			return;
		SD_OutboundDelivery outBoundDelivery= SD_OutboundDelivery.parseEntity(_context);
		ESD_OutboundDeliveryDtl outBoundDtl = null;
		outBoundDtl = outBoundDelivery.esd_outboundDeliveryDtl(outBoundDtlID);
		Long plantID = outBoundDtl.getPlantID();
		Long materialID = outBoundDtl.getMaterialID();
		Long storageLocationID = outBoundDtl.getStorageLocationID();
		Long itemCategoryID = outBoundDtl.getItemCategoryID();
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(outBoundDtl.getMaterialID()).
				PlantID(outBoundDtl.getPlantID()).load();
		Long groupID = materialPlant.getSD_CheckingGroupsID();
		if( groupID == 0) return ;
		ESD_CheckingGroups checkingGroup = ESD_CheckingGroups.load(_context, groupID);
		if(checkingGroup.getATPNoCheck() > 0) return;
		ESD_ItemCategories itemCategory = ESD_ItemCategories.loader(_context).SOID(itemCategoryID).load();
		String atpcheckoff = itemCategory.getATPcheckoff();
		if(atpcheckoff.equals("X") || atpcheckoff.equals("Y")) return;
		// The rule is found by code B, or by B followed by the line's special identity when that
		// identity is not an underscore.
		Long checkingRuleID = 0l;
		if (outBoundDtl.getSpecialIdentity().equalsIgnoreCase("_")){
			checkingRuleID = MM_CheckingRule.loader(_context).loadByCode("B").getOID();
		}
		else {
			checkingRuleID = MM_CheckingRule.loader(_context).loadByCode("B"+outBoundDtl.getSpecialIdentity()).getOID();
		}
		Long saleOrderDtlID = outBoundDtl.getSrcSaleOrderBillID();
		Long requiredDate = outBoundDtl.getMaterialAvailabilityDate();
		
		// The required quantity goes to base units as times BaseNumerator over BaseDenominator.
		// The confirmed result comes back the opposite way. Both use three decimals, half-even.
		BigDecimal denominator = new BigDecimal(outBoundDtl.getBaseNumerator());
		BigDecimal numerator = new BigDecimal(outBoundDtl.getBaseDenominator());
		BigDecimal requiredQuantity = TypeConvertor.toBigDecimal(getDocument().getValue("BusinessQuantity", outBoundDtlID));
	
		String MaterialID = String.valueOf(materialID);
		ATPScheduleDataCollection atpCollection = new ATPScheduleDataCollection();
		// The entry refers to the schedule lines of the source sales order through
		// releaseSaleOrderDtl. Competing demand comes from the other lines of this delivery.
		atpCollection.Add(new ATPData(MaterialID, "mrpElement", "mrpElementData", storageLocationID,
				requiredQuantity.multiply(denominator).divide(numerator,3,BigDecimal.ROUND_HALF_EVEN), 
				BigDecimal.ZERO, String.valueOf(outBoundDtlID), releaseSaleOrderDtl(saleOrderDtlID), requiredDate,
				-1));
		
		ATP aTP = newATP(plantID, materialID,checkingRuleID,true,true, 
				atpCollection, "VJ", 
				OtherOutBoundDataCollection(plantID, materialID, outBoundDtlID, false),
				atpBillID,outBoundDtl.getSpecialIdentity(),outBoundDtl.getIdentityID());
		aTP.reInit();
		aTP.run();
		aTP.outPutResult(true);
		Result result = aTP.getAtpResult1();

		BigDecimal confirmQuantity = result.getConfirmedQuantity().multiply(numerator)
		.divide(denominator,3,BigDecimal.ROUND_HALF_EVEN);
		// The quantity is only ever lowered: with 10 required and 6 confirmed it becomes 6, and
		// with 12 confirmed it stays 10.
		if(confirmQuantity.compareTo(requiredQuantity) <= 0)
			outBoundDtl.setBusinessQuantity(confirmQuantity);
		
	}
	
	/**
	 * Lists, colon-separated and in load order, the schedule lines of an item that a confirmed
	 * quantity reaches. The quantity is scaled by Order2BaseDenominator over Order2BaseNumerator.
	 * Each line with open confirmation is included while the remainder is still zero or more
	 * before subtracting, so the line that uses it up is included. Example: a remainder of 5
	 * against open quantities 3, 4 and 2 includes the first two.
	 */
	public String findRefBilldtlIDGroup(Long lastSaleOrderDtlID,BigDecimal lastConfirmQuantity) throws Throwable{
		String refBillDtlIDGroup = "";
		if(lastSaleOrderDtlID <= 0) return refBillDtlIDGroup;

		ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(_context, lastSaleOrderDtlID);
		
		BigDecimal denominator = TypeConvertor.toBigDecimal(saleOrderDtl.getOrder2BaseNumerator());
		BigDecimal numerator = TypeConvertor.toBigDecimal(saleOrderDtl.getOrder2BaseDenominator());
		BigDecimal remainConfirm = lastConfirmQuantity.multiply(numerator)
				.divide(denominator, 3, BigDecimal.ROUND_HALF_EVEN);		
		
		List<ESD_SaleOrder_ScheduleLineDtl> scheduleListDtls = ESD_SaleOrder_ScheduleLineDtl.loader(_context).
				POID(lastSaleOrderDtlID).loadList();
		for(ESD_SaleOrder_ScheduleLineDtl scheduleDtl : scheduleListDtls){
			
			BigDecimal oneConfirmQuantity = scheduleDtl.getConfirmedQuantity()
					.subtract(scheduleDtl.getDeliveredQuantity());
			if(oneConfirmQuantity.compareTo(BigDecimal.ZERO) > 0) {
				if(remainConfirm.compareTo(BigDecimal.ZERO) >= 0)
					refBillDtlIDGroup = refBillDtlIDGroup+":"+TypeConvertor.toString(scheduleDtl.getOID());
				remainConfirm = remainConfirm.subtract(oneConfirmQuantity);
			}
		}
		if(refBillDtlIDGroup.length() > 0)
			refBillDtlIDGroup = refBillDtlIDGroup.substring(1);
		
		return refBillDtlIDGroup;
	}
	
	
	/**
	 * 根据ATP的计算结果检查出库交货数量，可用数量不足时返回提示信息
	 * @param plantID
	 * @param materialID
	 * @param storageLocationID
	 * @param requiredDate
	 * @param outBoundDtlID
	 * @param checkingRuleID
	 * @param atpBillID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String resetATPDeliveryQuantity(Long plantID,Long materialID,Long storageLocationID,Long requiredDate,Long outBoundDtlID,
			Long checkingRuleID,Long atpBillID) throws Throwable{
		
		// Returns an empty string when plant, material, date or rule is zero, on any form other
		// than SD_OutboundDelivery, or when the checking group has ATPNoCheck set. Otherwise it
		// returns a message with the confirmed quantity when that is below the line's
		// BusinessQuantity.
		if(plantID == 0l) return "";
		if(materialID == 0l) return "";
		if(requiredDate == 0l) return "";
		if(checkingRuleID  == 0l) return "";

		if(this._context.getRichDocument().getMetaForm().getKey().equals("SD_OutboundDelivery")){
			ESD_OutboundDeliveryDtl into = SD_OutboundDelivery.parseEntity(_context).esd_outboundDeliveryDtl(outBoundDtlID);
			
			BigDecimal denominator = new BigDecimal(into.getBaseNumerator());
			BigDecimal numerator = new BigDecimal(into.getBaseDenominator());
			Long saleOrderDtlID = into.getSrcSaleOrderBillID();
			
			BigDecimal requiredQuantity = into.getBusinessQuantity();

			String MaterialID = String.valueOf(materialID);
			// The checking group is read through the GetOrgProp formula for the material at
			// PlantID rather than loaded directly.
			Long groupID = TypeConvertor.toLong(evalFormula("GetOrgProp('MaterialID','SD_CheckingGroupsID',PlantID)", ""));
			ESD_CheckingGroups checkingGroup = ESD_CheckingGroups.load(_context, groupID);
			if(checkingGroup.getATPNoCheck() > 0) return "";
			
			// The rule passed to the engine comes from code B, or B plus the special identity. The
			// checkingRuleID argument serves only the zero test and the identity case below.
			Long deliveryRuleID;
			if (into.getSpecialIdentity().equals("_")) {
				deliveryRuleID = MM_CheckingRule.loader(_context).loadByCode("B").getOID();
			} else {
				deliveryRuleID = MM_CheckingRule.loader(_context).loadByCode("B" + into.getSpecialIdentity())
						.getOID();
			}
			
			ATPScheduleDataCollection atpCollection = new ATPScheduleDataCollection();
			atpCollection.Add(new ATPData(MaterialID, "mrpElement", "mrpElementData", storageLocationID,
					requiredQuantity.multiply(denominator).divide(numerator, 3, BigDecimal.ROUND_HALF_EVEN),
					BigDecimal.ZERO, String.valueOf(outBoundDtlID),
					releaseSaleOrderDtl(saleOrderDtlID), requiredDate, -1));

			// identityID stays 0 for an underscore, takes the checkingRuleID argument for E, and
			// takes the line's IdentityID otherwise.
			Long identityID = 0L;
			if (into.getSpecialIdentity().equalsIgnoreCase("E"))
				identityID = checkingRuleID;
			else if (!into.getSpecialIdentity().equalsIgnoreCase("_"))
				identityID = into.getIdentityID();
			// Whether the delivery item table is new decides the fifth argument. Competing demand
			// is the other lines of this delivery.
			ATP aTP = newATP(plantID, materialID, deliveryRuleID, true,
					getRstIsAddNew(this.getDocument(), "ESD_OutboundDeliveryDtl"), atpCollection, "VJ",
					OtherOutBoundDataCollection(plantID, materialID, outBoundDtlID, false), atpBillID,
					into.getSpecialIdentity(), identityID);
			aTP.reInit();
			aTP.run();
			aTP.outPutResult(true);
			Result result = aTP.getAtpResult1();

			BigDecimal confirmQuantity = result.getConfirmedQuantity().multiply(numerator)
					.divide(denominator,3,BigDecimal.ROUND_HALF_EVEN);
			
			if(requiredQuantity.compareTo(confirmQuantity) > 0) {
				return "\u5f53\u524d\u53ef\u7528\u6027\u6570\u91cf\u4e3a" + confirmQuantity;				
			} else {
				return "";
			}			
		}
		return "";
	}
	
	
	@FunctionSetValue
	public String resetATPQuantity(Long plantID,Long materialID,Long storageLocationID,Long requiredDate,Long orderDtlID,
			Long referenceDtlID,Long checkingRuleID,BigDecimal requiredQuantity,int order2BaseNumerator,int order2BaseDenominator,
			String mrpElementCode,Long ATPBillID,String specialIdentity,Long identityID) throws Throwable{
		// A non-positive quantity returns a fixed prompt, and a zero plant or material returns an
		// empty string.
		if(requiredQuantity.compareTo(BigDecimal.ZERO)<= 0){
			return "\u8bf7\u8f93\u5165\u4e00\u4e2a\u5927\u4e8e0\u7684\u6570";
		}
		if(plantID == 0l) return "";
		if(materialID == 0l) return "";
		
		String MaterialID = String.valueOf(materialID);
		BigDecimal numerator = TypeConvertor.toBigDecimal(order2BaseNumerator);
		BigDecimal denominator = TypeConvertor.toBigDecimal(order2BaseDenominator);
		ATPScheduleDataCollection atpCollection = new ATPScheduleDataCollection();
		// The required quantity goes to base units by numerator over denominator, and the
		// confirmed result comes back by denominator over numerator, at three decimals, half-even.
		// Example: 10 with numerator 2 and denominator 1 asks for 20, and 14 confirmed reads as
		// 7.000, so the method returns a message with the date and 7.000.
		atpCollection.Add(new ATPData(MaterialID, "mrpElement", "mrpElementData", storageLocationID, requiredQuantity.multiply(numerator)
				.divide(denominator,3,BigDecimal.ROUND_HALF_EVEN), BigDecimal.ZERO, String.valueOf(orderDtlID), 
				String.valueOf(referenceDtlID), requiredDate, -1));
		ATPDataCollection otherATPCollection = new ATPDataCollection(); 

		Boolean isAdd = true;
		
		// Competing demand depends on the MRP element code: reservations for MR, material document
		// lines for MB1A, transfer lines for MB1B, and none otherwise. isAdd follows the
		// reservation table only for MR and is true for the rest.
		if(mrpElementCode.equals("MR")) {
			otherATPCollection = OtherReserveDataCollection(plantID, materialID, orderDtlID, false);
			isAdd = getRstIsAddNew(this.getDocument(), "EMM_ReservationDtl");
		}
		else if(mrpElementCode.equals("MB1A")) {
			otherATPCollection = OtherDeliveryDataCollection(plantID, materialID, orderDtlID, false);
		}
		else if(mrpElementCode.equals("MB1B")) {
			otherATPCollection = OtherAllocateDataCollection(plantID, materialID, orderDtlID, false);
		}
		ATP aTP = newATP(plantID, materialID,checkingRuleID,true,isAdd, 
				atpCollection, mrpElementCode, 
				otherATPCollection,ATPBillID,specialIdentity,identityID);
		// A null engine returns an empty string without running a check.
		if(aTP == null) return "";
		aTP.reInit();
		aTP.run();
		aTP.outPutResult(true);
		Result result = aTP.getAtpResult1();
		BigDecimal confirmQuantity = result.getConfirmedQuantity().multiply(denominator).divide(numerator,3,BigDecimal.ROUND_HALF_EVEN);
		if(requiredQuantity.compareTo(confirmQuantity) > 0) {						
			return requiredDate+"\u53ef\u7528\u6027\u6570\u91cf\u4e3a"+confirmQuantity;	
		} else {
			return "";
		}			

	}
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean warnATPQuantity(Long plantID,Long materialID,Long storageLocationID,Long requiredDate,Long orderDtlID,
			Long referenceDtlID,Long checkingRuleID,BigDecimal requiredQuantity,int order2BaseNumerator,int order2BaseDenominator,
			String mrpElementCode,Long ATPBillID,String specialIdentity,Long identityID) throws Throwable{
		// Runs the same check as resetATPQuantity, except that a non-positive quantity throws and
		// there are no zero guards or null-engine check. The outcome goes into the warnMsg context
		// parameter, which is empty when enough is available, and the method always returns true.
		if(requiredQuantity.compareTo(BigDecimal.ZERO)<= 0){
			throw new Exception("\u8bf7\u8f93\u5165\u4e00\u4e2a\u5927\u4e8e0\u7684\u6570");
		}
		
		String MaterialID = String.valueOf(materialID);
		BigDecimal numerator = TypeConvertor.toBigDecimal(order2BaseNumerator);
		BigDecimal denominator = TypeConvertor.toBigDecimal(order2BaseDenominator);
		ATPScheduleDataCollection atpCollection = new ATPScheduleDataCollection();
		atpCollection.Add(new ATPData(MaterialID, "mrpElement", "mrpElementData", storageLocationID, requiredQuantity.multiply(numerator)
				.divide(denominator,3,BigDecimal.ROUND_HALF_EVEN), BigDecimal.ZERO, String.valueOf(orderDtlID), 
				String.valueOf(referenceDtlID), requiredDate, -1));
		ATPDataCollection otherATPCollection = new ATPDataCollection(); 

		Boolean isAdd = true;
		
		if(mrpElementCode.equals("MR")) {
			otherATPCollection = OtherReserveDataCollection(plantID, materialID, orderDtlID, false);
			isAdd = getRstIsAddNew(this.getDocument(), "EMM_ReservationDtl");
		}
		else if(mrpElementCode.equals("MB1A")) {
			otherATPCollection = OtherDeliveryDataCollection(plantID, materialID, orderDtlID, false);
		}
		else if(mrpElementCode.equals("MB1B")) {
			otherATPCollection = OtherAllocateDataCollection(plantID, materialID, orderDtlID, false);
		}
		ATP aTP = newATP(plantID, materialID,checkingRuleID,true,isAdd, 
				atpCollection, mrpElementCode, 
				otherATPCollection,ATPBillID,specialIdentity,identityID);
		aTP.reInit();
		aTP.run();
		aTP.outPutResult(true);
		Long requiredDateOut;
		
		String materialName = BK_Material.load(_context, materialID).getName();

		Result result = aTP.getAtpResult1();
		requiredDateOut = result.getDate();
		
		BigDecimal confirmQuantity = result.getConfirmedQuantity().multiply(denominator).divide(numerator,3,BigDecimal.ROUND_HALF_EVEN);
		if(requiredQuantity.compareTo(confirmQuantity) > 0) {						
			
			// The warning names the material, the date of the one-time result and the confirmed
			// quantity in order units.
			this.getMidContext().setParas("warnMsg", "Warn:"+materialName+"\u5728"+requiredDateOut+"\u7684\u53ef\u7528\u6570\u91cf\u4e3a"+confirmQuantity);
		} else {
			this.getMidContext().setParas("warnMsg", "");
		}			
		
		return true;
	}
	
	
	
	//  通过事务代码查找 对应检查规则
	public Long findCheckingRule(Long tCode)throws Throwable{
		// Returns 0 for a non-positive code or a code with no assignment. The assignment is loaded
		// twice, once to test it and once to read it.
		if(tCode<=0){
			return 0l;	
		}
		if(EMM_TcodeToATPRule.loader(_context).TCode(tCode).load()==null){
			return 0l;
		}
		return EMM_TcodeToATPRule.loader(_context).TCode(tCode).load().getCheckingRuleID();
	}
	
	
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public boolean getRstIsAddNew(RichDocument doc,String key) throws Throwable{
		// A missing or empty table counts as new. Otherwise the table's state decides, and the
		// result is true only when the state equals 1.
		DataTable t = doc.getDataTable(key);
		if(t==null||t.size()==0){
			return true;
		}else{
			return t.getState()==1;
		}
	}

	/**
	 * 得到销售订单是否新增行
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public boolean getSaleOrderIsNewAddRow() throws Throwable{
		// Answers for the sales order items of the parent document. The two methods below do the
		// same for outbound delivery and reservation items.
		RichDocument doc = this.getMidContext().getParentDocument();
		return getRstIsAddNew(doc,"ESD_SaleOrderDtl");
	}
	
		/**
		 * 得到出库交货单是否新增行
		 * @return
		 * @throws Throwable
		 */
		@FunctionSetValue
	 	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
		public boolean getDeliveryOrderIsNewAddRow() throws Throwable{
			RichDocument doc = this.getMidContext().getParentDocument();
			return getRstIsAddNew(doc,"ESD_OutboundDeliveryDtl");
		}
	
		/**
		 * 得到预留单是否新增行
		 * @return
		 * @throws Throwable
		 */
		public boolean getReservationIsNewAddRow() throws Throwable{
			RichDocument doc = this.getMidContext().getParentDocument();
			return getRstIsAddNew(doc,"EMM_ReservationDtl");
				
		}


public Long stoCheckingRule(Long documentTypeID, Long plantID) throws Throwable{
	EMM_AssignDlTpCheckingRule stoRule = null;
	// Looks up the rule assigned to a plant and purchasing document type, and returns 0 when there
	// is none.
	stoRule= EMM_AssignDlTpCheckingRule.loader(_context).PlantID(plantID).
			PurchasingDocumentTypeID(documentTypeID).load();
	if(stoRule == null)
		return 0l;
	else 
		return stoRule.getMM_CheckingRuleID();
}


public boolean stoATPCheck(Long detailID) throws Throwable{
	if(detailID <= 0) return false;
	// Walks from a delivery schedule line of a purchase order to its item. It returns false when
	// there is no supplying plant, material, plant, checking group, group check or document type.
	// Otherwise it returns true unless loading scope heads for the group and the order's checking
	// rule yields null.
	MM_PurchaseOrder purchaseOrderDoc = MM_PurchaseOrder.parseEntity(_context);
	if(purchaseOrderDoc.getSupplyingPlantID() == 0) return false;
	EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrderDoc.emm_purchaseOrderDtl(purchaseOrderDoc.emm_pO_DeliveryScheduleDtl(detailID).getPOID());
	if (purchaseOrderDtl.getMaterialID() <= 0 || purchaseOrderDtl.getPlantID() <= 0) {
		return false;
	} 
	Long checkingGroupID = purchaseOrderDtl.getCheckingGroupID();
	if(checkingGroupID == 0l)
		return false;
	if(!isATPCheck(checkingGroupID))
		return false;
	if(purchaseOrderDoc.getDocumentTypeID() == 0l) return false;
	List<ESD_CheckingScopeHead> checkingScopeHead = null;
	checkingScopeHead = ESD_CheckingScopeHead.loader(_context).CheckingGroupID(checkingGroupID).
			CheckingRuleID(purchaseOrderDoc.getCheckingRuleID()).loadList();
	if(checkingScopeHead == null)
		return false;
	else 
		return true;
	
}
public int findAllocateControlRule(Long moveTypeControlSOID,int quantityUpdate,int valueUpdate,
		String specialStockIndicator,String movementIndicator,String receiptIndicator,String consumeIndicator) throws Throwable{
	if(moveTypeControlSOID == 0)
		return 0;
	EMM_MoveTypeControl moveTypeControl=null;
	moveTypeControl = EMM_MoveTypeControl.loader(_context).SOID(moveTypeControlSOID).QuantityUpdate(quantityUpdate)
			.ValueUpdate(valueUpdate).SpecialStockIndicator(specialStockIndicator).MovementIndicator(movementIndicator)
			.ReceiptIndicator(receiptIndicator).ConsumptionIndicator(consumeIndicator).load();
	// Matches the move type control row on all the given indicators and maps its DynamicATPcheck
	// code, ignoring case. A and S give 1, B gives 2, E gives 3 and F gives 4, while an
	// underscore, any other code or no row gives 0.
	if(moveTypeControl == null || moveTypeControl.getDynamicATPcheck().equalsIgnoreCase("_"))
		 return 0;
	else if(moveTypeControl.getDynamicATPcheck().equalsIgnoreCase("A")) 
			return 1;
	else if(moveTypeControl.getDynamicATPcheck().equalsIgnoreCase("B"))
		    return 2;
	else if(moveTypeControl.getDynamicATPcheck().equalsIgnoreCase("E"))
			return 3;
	else if(moveTypeControl.getDynamicATPcheck().equalsIgnoreCase("F"))
			return 4;
	else if(moveTypeControl.getDynamicATPcheck().equalsIgnoreCase("S"))
			return 1;
	else
			return 0;
   
}
public int findReserveControlRule(Long moveTypeControlSOID,int quantityUpdate,int valueUpdate,
		String specialStockIndicator,String movementIndicator,String receiptIndicator,String consumeIndicator) throws Throwable{
	if(moveTypeControlSOID == 0)
		return 0;
	EMM_MoveTypeControl moveTypeControl=null;
	moveTypeControl = EMM_MoveTypeControl.loader(_context).SOID(moveTypeControlSOID).QuantityUpdate(quantityUpdate)
			.ValueUpdate(valueUpdate).SpecialStockIndicator(specialStockIndicator).MovementIndicator(movementIndicator)
			.ReceiptIndicator(receiptIndicator).ConsumptionIndicator(consumeIndicator).load();
	// Applies the same mapping as findAllocateControlRule to DynamicReservecheck.
	if(moveTypeControl == null || moveTypeControl.getDynamicReservecheck().equalsIgnoreCase("_"))
		 return 0;
	else if(moveTypeControl.getDynamicReservecheck().equalsIgnoreCase("A")) 
			return 1;
	else if(moveTypeControl.getDynamicReservecheck().equalsIgnoreCase("B"))
		    return 2;
	else if(moveTypeControl.getDynamicReservecheck().equalsIgnoreCase("E"))
			return 3;
	else if(moveTypeControl.getDynamicReservecheck().equalsIgnoreCase("F"))
			return 4;
	else if(moveTypeControl.getDynamicReservecheck().equalsIgnoreCase("S"))
			return 1;
	else
			return 0;
   
}

/**
 * when sales unit is changed, change the unit of all schedule lines
 */
public void setSaleOrderUnit(Long SalesUnitID) throws Throwable{

	SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(this._context);
	
	// Every schedule line of the order gets the unit, whichever item it belongs to.
	for (ESD_SaleOrder_ScheduleLineDtl detail : saleOrder.esd_saleOrder_ScheduleLineDtls()) {	
		detail.setSalesUnitID(SalesUnitID);
	}
	
}

public void allocateAllCheck() throws Throwable {
	
	MM_Allocate allocate = MM_Allocate.parseEntity(this._context);
	
	for (EMM_AllocateDtl allocateDtl : allocate.emm_allocateDtls()) {
		
	}
}
}
