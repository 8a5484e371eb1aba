/*
 * Checks and maintains purchase quota arrangements and the purchase info records behind them,
 * working on the context handed to the constructor. checkInfoRecord sweeps a vendor-material
 * validity window across the overlapping info record headers. For each uncovered stretch, and for
 * each header without detail rows, it collects a message through buildPeriodMessage, and both
 * append to one shared StringBuilder. CheckPeriod and CheckDtlPeriod reject overlapping validity
 * periods or a repeated vendor by throwing a coded message. The quota methods share one measure,
 * (allocated quantity + quota base quantity) / quota. indivCalculation and collectCalculation use
 * it to find the leading detail and rebase the others, getQuotaRatio stores it, and ComparatorUser
 * sorts by it.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.MM_QuotaArrangement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArrangementFormula extends EntityContextAction
{

  public ArrangementFormula(RichDocumentContext context)
  {
    super(context);
  }
  
  /**
   * 检查供应商-物料在指定时间范围内采购信息记录是否存在
   * @param materialID 物料id
   * @param vendorID 供应商id
   * @param validFrom 有效起始时间
   * @param validTo 有效到期时间
   * @return 缺失信息，没有缺失时为空串
   */
  public String checkInfoRecord(Long materialID,Long vendorID,Long validFrom,Long validTo)throws Throwable{
	  // A zero in any of the four arguments means there is nothing to check, so an empty string is
	  // returned and no message is pushed.
	  Long sign = 0L;
	  if(sign.equals(materialID)||sign.equals(vendorID)||sign.equals(validFrom)||sign.equals(validTo)){
		  return "";
	  }
	  // Loads every header whose usage range touches the window (start on or before validTo, end
	  // on or after validFrom), earliest start first, so the loop below can sweep the window from
	  // left to right.
	  List<EMM_PurchaseInfoRecordHead>  purheads = EMM_PurchaseInfoRecordHead.loader(getMidContext())
			  .VendorID(vendorID).MaterialID(materialID).UsedStartDate("<=", validTo).UsedEndDate(">=", validFrom)
			  .orderBy("UsedStartDate").loadList();
	  // With no overlapping header, falls back to one header obtained through
	  // PurchaseRequisitionFormula for validFrom; if that also yields nothing, the list stays
	  // empty and the whole window is reported as missing.
	  if (purheads == null || purheads.size()==0) {
		  purheads = new ArrayList<EMM_PurchaseInfoRecordHead>();
		  PurchaseRequisitionFormula formula = new PurchaseRequisitionFormula(getMidContext());
		  EMM_PurchaseInfoRecordHead  purhead = formula.getPurchaseInfoRecordHeadByDeliveryDate(vendorID, materialID, validFrom);
		  if(purhead != null) {
			  purheads.add(purhead);
		  }
	  }
	  // innerBegin is the first date of the window not yet accounted for and moves forward as
	  // headers are consumed, while innerEnd stays fixed; dates are yyyyMMdd numbers, as the dash
	  // insertion in buildPeriodMessage shows.
	  Long innerBegin = validFrom;
	  Long innerEnd = validTo;
	  BK_Vendor lfa1 = BK_Vendor.load(_context, vendorID);
	  // In every message, vendor and material are shown as code immediately followed by name.
	  String vendorstr = lfa1.getCode()+ lfa1.getName();
	  
	  BK_Material  matdata = BK_Material.load(_context, materialID);
	  String mstrdatastr = matdata.getCode() + matdata.getName();
	  StringBuilder sb = new StringBuilder();
	  if(purheads != null && purheads.size() != 0) {
		  // Set only when innerBegin moves past innerEnd; otherwise a tail after the last header
		  // is still uncovered and is reported after the loop.
		  boolean coveredToEnd = false;
		  for (EMM_PurchaseInfoRecordHead emmPurchaseInfoRecordHead : purheads) {
			  //采购信息记录结束时间为0，则默认到格式到99991231
			  if(emmPurchaseInfoRecordHead.getUsedEndDate().longValue() == 0) {
				  // An end date of 0 counts as open-ended; the loaded entity itself is changed, so
				  // the comparisons below see 99991231.
				  emmPurchaseInfoRecordHead.setUsedEndDate(99991231L);
			  }
			  if(innerBegin < emmPurchaseInfoRecordHead.getUsedStartDate()) {  //适用开始时间小于采购信息记录开始时间
				  // Example: for window 20240101 to 20241231 and a header starting 20240301, the
				  // gap 20240101 to 20240229 is reported; min keeps the reported end inside the
				  // window.
				  Long usedEnd = Math.min(innerEnd, ERPDateUtil.dateLongAdd("d", -1, emmPurchaseInfoRecordHead.getUsedStartDate()));
				  buildPeriodMessage(vendorstr, mstrdatastr, innerBegin, usedEnd, null, sb);
				  innerBegin = Math.min(innerEnd, ERPDateUtil.dateLongAdd("d", -1, emmPurchaseInfoRecordHead.getUsedStartDate()));
			  }
			  if(innerBegin <=emmPurchaseInfoRecordHead.getUsedEndDate() && innerEnd >= emmPurchaseInfoRecordHead.getUsedStartDate()) {    //交集部分
				  Long usedbeginTmp = Math.max(innerBegin, emmPurchaseInfoRecordHead.getUsedStartDate());
				  Long usedEnd = Math.min(innerEnd, emmPurchaseInfoRecordHead.getUsedEndDate());
				  // Passing the header makes buildPeriodMessage check its detail rows, and text is
				  // appended only if it has none; with that header ending 20240630, innerBegin
				  // then becomes 20240701.
				  buildPeriodMessage(vendorstr, mstrdatastr, usedbeginTmp, usedEnd, emmPurchaseInfoRecordHead, sb);
				  // Skips past the covered part. The check below then stops the scan once the
				  // window end is passed.
				  innerBegin = ERPDateUtil.dateLongAdd("d", 1, emmPurchaseInfoRecordHead.getUsedEndDate());
			  }
			  if(innerBegin > innerEnd) {
				  coveredToEnd = true;
				  break;
			  }
		  }
		  //所有采购信息记录之后剩余的时间段
		  if(!coveredToEnd) {
			  // Reports the stretch after the last header, e.g. 20240701 to 20241231 in the
			  // example above.
			  buildPeriodMessage(vendorstr, mstrdatastr, innerBegin, innerEnd, null, sb);
		  }
	  }else {//供应商-物料时间范围内没有数据
		  buildPeriodMessage(vendorstr, mstrdatastr, innerBegin, innerEnd, null, sb);
	  }
	  
	  // The full text, still with <br> separators, is pushed as message ARRANGEMENTFORMULA006
	  // before the plain-text copy is returned.
	  if(!StringUtil.isEmptyStr(sb.toString())) {
		  MessageFacade.push("ARRANGEMENTFORMULA006", sb.toString());
	  }
	  // Callers receive newline-separated text; an empty string means nothing was reported.
	  return sb.toString().replaceAll("<br>", "\n");
  }
  
  /**
   * 构造信息记录信息
   * @param vendorstr 供应商
   * @param mstrdatastr 物料
   * @param validfrom 有效起始时间
   * @param validto 有效到期时间
   * @param emmPurchaseInfoRecordHead 采购信息记录表头 
   * @param sb 信息拼接对象
   */
  private String buildPeriodMessage(String vendorstr,String mstrdatastr,Long validfrom,Long validto,EMM_PurchaseInfoRecordHead  emmPurchaseInfoRecordHead,StringBuilder sb)throws Throwable {
	  // 20240105 becomes 2024-01-05: the dash at index 4 shifts the rest, so the second dash goes
	  // in at index 7.
	  StringBuffer vaildfromStr = new StringBuffer(validfrom.toString());
      StringBuffer vaildtoStr = new StringBuffer(validto.toString());
      vaildfromStr.insert(4, "-").insert(7, "-");vaildtoStr.insert(4, "-").insert(7, "-");	
      
	  if(emmPurchaseInfoRecordHead == null) {  //没有采购信息记录
		  // Each message ends with <br>, which checkInfoRecord later turns into a newline.
		  sb.append(ERPStringUtil.formatMessage(getEnv(), "请维护{1}-{2}在时间段{3}到{4}的采购信息记录！ <br>", vendorstr,mstrdatastr,vaildfromStr,vaildtoStr));
	  }else{
		  // Detail rows are looked up with the header OID as their SOID; a single row is enough
		  // for nothing to be appended.
		  List<EMM_PurchaseInfoRecordDtl>  infodetails = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(emmPurchaseInfoRecordHead.getOID()).loadList();
		  if(infodetails == null || infodetails.size() == 0 ) {   //采购信息记录没有采购视图
			  sb.append(ERPStringUtil.formatMessage(getEnv(), "{1}-{2}在时间段{3}到{4}的采购信息记录缺少采购视图！ <br>", vendorstr,mstrdatastr,vaildfromStr,vaildtoStr));
		  }else{
			  // Returns an empty string when nothing is appended, otherwise the whole content of
			  // sb, not just this message; checkInfoRecord reads sb itself, not this return value.
			  return "";
		  }
	  }
	  return sb.toString();
  } 
  
  
  /**
   * 采购配额安排 按分配比例排序有效期内的配额明细，固定返回-1
   */
  public Long SearchQuotaArrangement(Long plant, Long material, int date, BigDecimal quantity)
      throws Throwable
  {
    // Scans every arrangement header for the plant and material; the last one whose inclusive
    // validity range contains date supplies poid, which stays -2 when none does.
    List<EMM_QuotaArrangement> list = EMM_QuotaArrangement.loader(getMidContext()).PlantID(plant)
        .MaterialID(material).loadList();
    Long poid = new Long(-2);

    if (list != null)
    {
      for (EMM_QuotaArrangement document : list)
      {
        if (document.getValidStartDate() <= date && document.getValidEndDate() >= date)
          poid = document.getOID();
      }
    }
    List<EMM_QuotaArrangementDtl> listdele = EMM_QuotaArrangementDtl.loader(getMidContext())
        .POID(poid).loadList();
    ComparatorUser user = new ComparatorUser();
    if (listdele != null)
    {
      // Details of that header are sorted ascending by ComparatorUser's allocation ratio.
      Collections.sort(listdele, user);

      for (int index = 0; index < listdele.size(); index++)
      {
      }
    }

    return new Long(-1);
  }

  /**
   * 采购配额安排 检查配额安排生效期间是否重叠
   */
  public void CheckPeriod() throws Throwable
  {
    boolean flag = false;
    int i = 0;
    int j = 0;
    MM_QuotaArrangement document = MM_QuotaArrangement.parseEntity(this.getMidContext());
    if (document.emm_quotaArrangements() != null)
    {
      // Compares every ordered pair of arrangement rows, so each overlap is examined from both
      // sides.
      for (EMM_QuotaArrangement document1 : document.emm_quotaArrangements())
      {
        for (EMM_QuotaArrangement document2 : document.emm_quotaArrangements())
        {
          // Two rows overlap when row 2's start or end lies inside row 1's inclusive range; a row
          // that wholly encloses another is caught once the roles swap. Example: 20240101-20240630
          // and 20240301-20241231 overlap because 20240301 falls in the first range.
          if (!document2.getOID().equals(document1.getOID())
              && ((document2.getValidStartDate() >= document1.getValidStartDate() && document2
                  .getValidStartDate() <= document1.getValidEndDate())
              || (document2.getValidEndDate() >= document1.getValidStartDate() && document2
                  .getValidEndDate() <= document1.getValidEndDate())))
          {
            // Only the last overlapping pair found is kept for the message.
            flag = true;
            i = document1.getSequence();
            j = document2.getSequence();
          }
        }
      }
    }
    if (flag == true)
    {
      // Sequences are put smaller first, so the message reads the same whichever side of the pair
      // was seen last.
      if (i > j)
      {
        int item = j;
        j = i;
        i = item;
      }
      String a = String.valueOf(i);
      String b = String.valueOf(j);
      MessageFacade.throwException("ARRANGEMENTFORMULA001", new Object[] { a, b });
    }
  }
  
  
  /**
   * 采购配额安排 检查同一配额安排中供应商是否重复
   */
  public void CheckDtlPeriod() throws Throwable
  {
    boolean flag = false;
    int i = 0;
    int j = 0;
    MM_QuotaArrangement document = MM_QuotaArrangement.parseEntity(this.getMidContext());
    // Both loops walk the details whose SOID is this document's OID; two rows clash when their
    // OIDs differ but vendor and POID, the owning arrangement row, are the same.
    for (EMM_QuotaArrangementDtl document1 : document.emm_quotaArrangementDtls("SOID",document.getOID()))
    {
      for (EMM_QuotaArrangementDtl document2 : document.emm_quotaArrangementDtls("SOID",document.getOID()))
      {
        if (!document2.getOID().equals(document1.getOID())
            && document2.getVendorID().equals(document1.getVendorID())
            && document2.getPOID().equals(document1.getPOID())
            )
        {
          flag = true;
          i = document1.getSequence();
          j = document2.getSequence();
        }
      }
    }
    if (flag == true)
    {
      if (i > j)
      {
        int item = j;
        j = i;
        i = item;
      }
      String a = String.valueOf(i);
      String b = String.valueOf(j);
      // Reports the last clash found, as its two sequence numbers with the smaller first.
      MessageFacade.throwException("ARRANGEMENTFORMULA002", new Object[] { a, b });
    }
  }
  

  /**
   * 采购配额安排 设置配额百分比
   */
  public void setQuotaPercent(Long groupguid) throws Throwable
  {
    // The first loop totals the group's quotas; the second sets each row's percentage to 100 *
    // quota / total, rounded half-even to 2 places. Example: quotas 1 and 2 give 33.33 and 66.67.
    int totalquota=0;
    int quota=0;
    MM_QuotaArrangement document = MM_QuotaArrangement.parseEntity(this.getMidContext());
    for (EMM_QuotaArrangementDtl document2 : document.emm_quotaArrangementDtls("POID",
        groupguid))
    {
      totalquota=totalquota+document2.getQuota();
    }
    for (EMM_QuotaArrangementDtl document3 : document.emm_quotaArrangementDtls("POID",
        groupguid))
    {
      quota=document3.getQuota();
      BigDecimal quotaper=new BigDecimal(100*quota);
      BigDecimal totalquotar=new BigDecimal(totalquota);
      // With a total of 0 no row is changed, so existing percentages remain and no division by
      // zero happens.
      if(totalquotar.compareTo(BigDecimal.ZERO)>0){
      document3.setQuotainPerinper(quotaper.divide(totalquotar, 2, BigDecimal.ROUND_HALF_EVEN));
      }
    }
      
  }
  
  /**
   * 采购配额安排，计算总配额
   */
  public int sumQuota(Long groupguid,int flag) throws Throwable
  {
    // Plain sum of the quotas of the rows whose POID is groupguid; 0 for an empty group.
    int totalquota=0;
    MM_QuotaArrangement document = MM_QuotaArrangement.parseEntity(this.getMidContext());
    for (EMM_QuotaArrangementDtl document2 : document.emm_quotaArrangementDtls("POID",
        groupguid))
    {
      totalquota=totalquota+document2.getQuota();
    }
    return totalquota;
  }

  /**
   * 采购配额安排 重新单独分配
   */
  public void indivCalculation(String Java) throws Throwable
  {
    // Exactly one detail OID is expected; a blank value or a comma-separated list throws
    // ARRANGEMENTFORMULA003.
    if (StringUtil.isBlankOrStrNull(Java) || Java.contains(",")){
    	MessageFacade.throwException("ARRANGEMENTFORMULA003");
    }
    Long dtloid = TypeConvertor.toLong(Java);
    MM_QuotaArrangement document = MM_QuotaArrangement.parseEntity(this.getMidContext());
    BigDecimal result = BigDecimal.ZERO;
    Long Zero = new Long(0);
    Long dtlzero = Zero;
    // Searches the chosen detail's group for the leader, the row with the highest (allocated +
    // base) / quota ratio at 3 places. Only a strictly higher ratio replaces the current one, so
    // the first of equal rows wins and a group of zero ratios leaves dtlzero at 0. A row with
    // quota 0 makes divide throw ArithmeticException.
    for (EMM_QuotaArrangementDtl document2 : document.emm_quotaArrangementDtls("POID",
        document.emm_quotaArrangementDtl(dtloid).getPOID()))
    {
      BigDecimal a = document2.getAllocatedQuantity().add(document2.getQuotaBaseQuantity())
          .divide(TypeConvertor.toBigDecimal(document2.getQuota()), 3, BigDecimal.ROUND_HALF_EVEN);

      if (a.compareTo(result) > 0)
      {

        result = a;
        dtlzero = document2.getOID();
      }
    }
    // If the chosen detail already leads, nothing changes; with no leader (dtlzero still 0)
    // neither branch runs.
    if (dtlzero.equals(dtloid))
    {
      return;
    }
    else if (dtlzero > 0)
    {
      EMM_QuotaArrangementDtl Newticket = document.emm_quotaArrangementDtl(dtlzero);
      EMM_QuotaArrangementDtl Oldticket = document.emm_quotaArrangementDtl(dtloid);
      // The leader's allocated plus base is scaled by the quota ratio. For example, leader 60 with
      // quota 3 and chosen quota 2 gives 40.000, and the chosen detail's allocated quantity is
      // subtracted from that.
      Oldticket.setQuotaBaseQuantity(Newticket
          .getAllocatedQuantity()
          .add(Newticket.getQuotaBaseQuantity())
          .multiply(TypeConvertor.toBigDecimal(Oldticket.getQuota()))
          .divide(TypeConvertor.toBigDecimal(Newticket.getQuota()), 3,
              BigDecimal.ROUND_HALF_EVEN).subtract(Oldticket.getAllocatedQuantity()));
    }
      }
     
      
  /**
   * 采购配额安排 汇总点击分摊
   */
  public void collectCalculation() throws Throwable
  {
    MM_QuotaArrangement document = MM_QuotaArrangement.parseEntity(this.getMidContext());
    // Works on the group of the currently selected arrangement header instead of on one chosen
    // detail.
    Long groupguid=this.getDocument().getCurrentOID("EMM_QuotaArrangement");
    BigDecimal result = BigDecimal.ZERO;
    Long Zero = new Long(0);
    Long dtlzero = Zero;
    // Same leader search as in indivCalculation: strictly highest (allocated + base) / quota at 3
    // places, with the first row winning ties.
    for (EMM_QuotaArrangementDtl document2 : document.emm_quotaArrangementDtls("POID",groupguid))
    {
      BigDecimal a = document2.getAllocatedQuantity().add(document2.getQuotaBaseQuantity())
          .divide(TypeConvertor.toBigDecimal(document2.getQuota()),3,BigDecimal.ROUND_HALF_EVEN);

      if (a.compareTo(result) > 0)
      {

        result = a;
        dtlzero = document2.getOID();
      }
    }
    // No row had a positive ratio, so there is nothing to align to.
    if (dtlzero.equals(Zero)){
      return;
    }
    else if (dtlzero > 0)
    {
      EMM_QuotaArrangementDtl Newticket = document.emm_quotaArrangementDtl(dtlzero);
      List<EMM_QuotaArrangementDtl> ticketList = document.emm_quotaArrangementDtls("POID",groupguid);
      // Every row except the leader gets a base quantity that lifts its ratio to the leader's.
      // Example: a leader with allocated 50, base 10 and quota 3 has ratio 20; a row with quota 1
      // and allocated 5 gets base 60 * 1 / 3 - 5 = 15.000, giving (5 + 15) / 1 = 20.
      for(EMM_QuotaArrangementDtl ticket:ticketList){
    	  if(ticket.getOID().equals(dtlzero))
    		  continue;
      ticket.setQuotaBaseQuantity(Newticket
          .getAllocatedQuantity()
          .add(Newticket.getQuotaBaseQuantity())
          .multiply(TypeConvertor.toBigDecimal(ticket.getQuota()))
          .divide(TypeConvertor.toBigDecimal(Newticket.getQuota()), 3,
              BigDecimal.ROUND_HALF_EVEN).subtract(ticket.getAllocatedQuantity()));
      }
    }
      }   
    
  /**
   * 计算配额比例
   */
  public void getQuotaRatio(Long groupguid) throws Throwable
  {
    MM_QuotaArrangement document = MM_QuotaArrangement.parseEntity(this.getMidContext());
    for (EMM_QuotaArrangementDtl document2 : document.emm_quotaArrangementDtls("POID", groupguid))
    {
      // Rows with a quota of 0 or below are skipped, so divide cannot fail and their stored ratio
      // stays as it was. Example: allocated 50 plus base 10 over quota 3 stores 20.000.
      if (document2.getQuota() > 0)
      {
        document2.setQuotaRatio(document2
            .getAllocatedQuantity()
            .add(document2.getQuotaBaseQuantity())
            .divide(TypeConvertor.toBigDecimal(document2.getQuota()), 3,
                BigDecimal.ROUND_HALF_EVEN));
      }
    }

  }
  
  /**
   * 通过供应商获得对应的工厂
   */
  public Long getVendorToPurPlant(Long vendor) throws Throwable
  {
 // A vendor ID of 0 yields plant 0 without loading anything.
 if (vendor.longValue()==0)
    {
      return new Long(0);
    } 
    else {     
      // Otherwise the vendor is loaded by SOID and its plant ID returned.
      BK_Vendor LFA1=  BK_Vendor.loader(_context).SOID(vendor).load();
      return LFA1.getPlantID();
    }
 
  }
  /**
   * Orders quota details ascending by (allocated + base) / quota rounded to 2 places, the same
   * measure the quota methods compute at 3 places.
   */
  class ComparatorUser implements Comparator
  {
    public int compareAllocation(EMM_QuotaArrangementDtl resutItem,
        EMM_QuotaArrangementDtl listItem)
    {
      EMM_QuotaArrangementDtl s1 = resutItem;
      EMM_QuotaArrangementDtl s2 = listItem;
      BigDecimal s1Num = BigDecimal.ONE;
      try
      {
        // If the ratio cannot be computed, for example because the quota is 0, the error is logged
        // and the row counts as ratio 1, so sorting carries on.
        s1Num = s1
            .getAllocatedQuantity()
            .add(s1.getQuotaBaseQuantity())
            .divide(new BigDecimal(s1.getQuota()), 2, BigDecimal.ROUND_HALF_EVEN);
      } catch (Throwable ex)
      {
        LogSvr.getInstance().error(ex.getMessage(), ex);
      }
      BigDecimal s2Num = BigDecimal.ONE;
      try
      {
        s2Num = s2
            .getAllocatedQuantity()
            .add(s2.getQuotaBaseQuantity())
            .divide(new BigDecimal(s2.getQuota()), 2, BigDecimal.ROUND_HALF_EVEN);
      } catch (Throwable ex)
      {
        LogSvr.getInstance().error(ex.getMessage(), ex);
      }
      int result = s1Num.compareTo(s2Num);
      if (result == 0)
        return 0;
      else
        return result;
    }

    /**
     * Raw Comparator: both arguments are cast to EMM_QuotaArrangementDtl, so any other element
     * type throws ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2)
    {
      EMM_QuotaArrangementDtl s1 = (EMM_QuotaArrangementDtl) o1;
      EMM_QuotaArrangementDtl s2 = (EMM_QuotaArrangementDtl) o2;
      return compareAllocation(s1, s2);
    }
  }
}
