/*
 * Fills the ATP overview report table EMM_ATPOverViewDtl_Rpt for one material. filldata validates
 * the checking group, builds and runs an ATP calculation, and writes a stock row with the overall
 * summary and detail rows, followed by one block per storage-location child ATP ordered by use
 * code. calculateSum rewrites an ATP's data list in place: it zeroes referenced rows, adds grouped
 * summary rows and an optional simulated-requirement row, then sorts. appendDetailRow writes one
 * row and adds into the three quantity totals. filldata sets the simulation fields before calling
 * calculateSum, which reads them, so that order matters.
 */
package com.vellelia.erp.mm.atp.formula;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_CheckingGroup;
import com.vellelia.erp.billentity.ESD_CheckingScopeHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.mm.atp.algorithm.ATP;
import com.vellelia.erp.mm.atp.algorithm.ATPData;
import com.vellelia.erp.mm.atp.algorithm.ATPDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPScheduleDataCollection;
import com.vellelia.erp.sd.function.ATPControlFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ATPOverView extends ATPFormula{
	public ATPOverView(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Running totals added to by filldata and appendDetailRow; filldata resets them at its start
	 * so a reused instance does not carry earlier sums into the header fields.
	 */
	private BigDecimal deliveryGoodsQuantity = BigDecimal.ZERO;
	private BigDecimal sendGoodsQuantity = BigDecimal.ZERO;
	private BigDecimal confirmShipmentQuantity = BigDecimal.ZERO;
	/**
	 * Simulation settings, copied from filldata's arguments only when simulating; calculateSum
	 * reads them to decide whether to add the simulated-requirement row.
	 */
	private Boolean simulated = false;
	private Long simDate = 0L;
	private BigDecimal simQuantity = BigDecimal.ZERO;
	private Long simLocationID = 0L;
	
	/**
	 * Returns 0 for a non-positive material ID without a lookup. Otherwise it reads the checking
	 * group from the material-plant record, throws ATPOVERVIEW001 with the material's code and
	 * name when none is set, and returns the group's accumulation value.
	 */
	public int getAccumulation(Long plantID, Long sourceObjectID) throws Throwable
	{
		if(sourceObjectID <=0) return 0;
		Long CheckingGroupID = EGS_Material_Plant.loader(this.getMidContext())
							.PlantID(plantID)
							.SOID(sourceObjectID)
							.loadNotNull()
							.getCheckingGroupID();
		
		if(CheckingGroupID <= 0L)
		{
			BK_Material Material = BK_Material.load(this.getMidContext(), sourceObjectID);
			MessageFacade.throwException("ATPOVERVIEW001", new Object[] {Material.getCode(), Material.getName()});
		}
		ESD_CheckingGroup checkingGroup = ESD_CheckingGroup.load(this.getMidContext(), CheckingGroupID);
		return checkingGroup.getAccumulation();
	}
	
	/**
	 * Returns a new empty collection on every call.
	 */
	public ATPDataCollection resetnullOtherCollection()
	{
		ATPDataCollection OtherDataCollection = new ATPDataCollection();
		return OtherDataCollection;
	}
	
	/**
	 * The simulated, simDate, simQuantity and simLocationID parameters shadow the fields of the
	 * same names; they reach the fields only in the simulated branch below.
	 */
	public void filldata(Long StLcID, Long SOID, Long ChkGroupID, Long ChkRuleID, Boolean isRequireQuantity, Boolean requireQuantityFlag, 
						Boolean simulated, Long simDate, BigDecimal simQuantity, Long simLocationID, 
								Long StockDetailOID, String StockDetailType, String direction, Long docOID, String subDocKey, Long subDocOID) throws Throwable
	{
		deliveryGoodsQuantity = BigDecimal.ZERO;
		sendGoodsQuantity = BigDecimal.ZERO;
		confirmShipmentQuantity = BigDecimal.ZERO;
		
		ATPDataCollection OtherDataCollection = new ATPDataCollection(); 

		// The other-data source depends on the parent form: an outbound delivery takes it from
		// ATPControlFormula, an ATP check copies each ESD_OtherATPData row, and any other or
		// missing parent leaves it empty. It only reaches the ATP when StockDetailOID is positive.
		if (getMidContext().getParentDocument() != null && getMidContext().getParentDocument().getMetaForm().getKey().equalsIgnoreCase("SD_OutboundDelivery")) 
		{
			OtherDataCollection = new ATPControlFormula(getMidContext()).OtherOutBoundDataCollection(StLcID, SOID, StockDetailOID, true);
		} 
		else if (getMidContext().getParentDocument() != null && getMidContext().getParentDocument().getMetaForm().getKey().equalsIgnoreCase("SD_ATPcheck")) 
		{
			DataTable atpTable = getMidContext().getParentDocument().getDataTable("ESD_OtherATPData");
			if (atpTable != null && atpTable.size() > 0) 
			{
				for (int i = 0; i < atpTable.size(); i++) 
				{
					OtherDataCollection.Add(new ATPData(
							TypeConvertor.toString(atpTable.getLong(i, "MaterialID")),
							atpTable.getString(i, "MRPElement"), 
							atpTable.getString(i, "MRPElementData"), 
							atpTable.getLong(i, "StorageLocationID"),
							atpTable.getNumeric(i, "ReceivedRequiredQuantity"),
							atpTable.getNumeric(i, "ConfirmQuantity"), 
							atpTable.getString(i, "DetailGroup"),
							atpTable.getString(i, "ReferenceDetailGroup"), 
							atpTable.getLong(i, "ATPDate"),
							atpTable.getInt(i, "Direction")));
				}
			}
		}
		
		// A non-positive group ID throws ATPOVERVIEW002 and a group with IsATPNoCheck 1 throws
		// ATPOVERVIEW003, so nothing is calculated for either.
		if(ChkGroupID <= 0L)
		{
			MessageFacade.throwException("ATPOVERVIEW002");
		}
		ESD_CheckingGroup ChkGroup = ESD_CheckingGroup.load(this.getMidContext(), ChkGroupID);
		if(ChkGroup.getIsATPNoCheck() == 1)
		{
			MessageFacade.throwException("ATPOVERVIEW003");
		}
		//仅限不模拟时候
		if (simulated != true && (getAccumulation(StLcID, SOID) == 2 || getAccumulation(StLcID, SOID) == 3))
		{
			if (requireQuantityFlag) 
			{
				isRequireQuantity = true;
			} 
			else 
			{
				isRequireQuantity = false;
			}
		}
		
		ATPScheduleDataCollection scheduleDataCollection = new ATPScheduleDataCollection();
		// With a stock detail OID, one schedule entry is built from the simulated location,
		// quantity and date, keyed by the material ID text and that detail's OID, with direction
		// -1.
		if (StockDetailOID > 0L)
		{
			String materialID = String.valueOf(SOID);
			scheduleDataCollection.Add(new ATPData(materialID, "mrpElement", "mrpElementData", 
					simLocationID,
					simQuantity, simQuantity, String.valueOf(StockDetailOID), StockDetailType, simDate, -1));
		}
		
		// Both collections are passed only for a positive StockDetailOID and are null otherwise; a
		// null ATP throws ATPOVERVIEW003.
		ATP atp = ATPUtils.newATP(this, null, StLcID, SOID, ChkRuleID, true, isRequireQuantity, StockDetailOID > 0? scheduleDataCollection:null, direction, StockDetailOID > 0? OtherDataCollection:null, docOID, subDocKey, subDocOID);
		if (atp == null) 
		{
			MessageFacade.throwException("ATPOVERVIEW003");
		}
		atp.reInit();
		atp.run(getEnv());
		
		RichDocument document = getDocument();
		if(simulated)
		{
			this.simulated = true;
			this.simDate = simDate;
			// The quantity is copied through its plain string into a new BigDecimal. In simulated
			// mode with accumulation 2 or 3, the effective isRequireQuantity is written back to
			// the header.
			this.simQuantity = new BigDecimal(simQuantity.toPlainString());
			this.simLocationID = simLocationID;
			if(getAccumulation(StLcID, SOID) == 2 || getAccumulation(StLcID, SOID) == 3)
			{
				if(isRequireQuantity)
					document.setHeadFieldValue("IsRequireQuantity", true);
				else
					document.setHeadFieldValue("IsRequireQuantity", false);
			}
		}
		else
		{
			this.simulated = false;
		}
		
		// Existing report rows are removed so each call rebuilds the table from scratch.
		DataTable RptTable = this.getDocument().getDataTable("EMM_ATPOverViewDtl_Rpt");
		if(RptTable!=null){
			RptTable.deleteAll();
		}
		
		if(atp.isCheckReplenishmentLeadTime()){
			document.setHeadFieldValue("RLTDate", atp.getEndReplenishmentLeadTime());
		}
		// calculateSum must run before the detail loop below, because it adds the summary rows and
		// sorts the list that the loop walks.
		calculateSum(atp);
		
		int Tree = 1;
		getDocument().addDirtyTableFlag("EMM_ATPOverViewDtl_Rpt");
		RptTable.append();
		RptTable.setLong("ATPDate", atp.getCalculateDate());
		String MRPType = "";
		String MRPTypeData = "";
		// The stock row's element and data come from subDocKey, which must be non-null. E uses the
		// KB text with the sales-order number/sequence, Q the PB text with the WBS use code, V or
		// W the KK text with the customer code, and any other key a fixed literal; a missing
		// record leaves the data empty.
		if(subDocKey.equals("E")){
			MRPType = EPP_MRPElementText.loader(getMidContext()).Code("KB").load().getName();
			ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.loader(getMidContext()).OID(subDocOID).load();
			if(saleOrderDtl != null){
				MRPTypeData = saleOrderDtl.getDocumentNumber()+"/"+saleOrderDtl.getSequence();
			}
		}
		else if(subDocKey.equals("Q"))
		{
			MRPType = EPP_MRPElementText.loader(getMidContext()).Code("PB").load().getName();
			EPS_WBSElement wbsElement = EPS_WBSElement.loader(getMidContext()).OID(subDocOID).load();
			if(wbsElement != null)
			{
				MRPTypeData = wbsElement.getUseCode();
			}
		}
		else if(subDocKey.equals("V") || subDocKey.equals("W"))
		{
			MRPType = EPP_MRPElementText.loader(getMidContext()).Code("KK").load().getName();
			BK_Customer customer = BK_Customer.loader(getMidContext()).OID(subDocOID).load();
			if(customer != null)
			{
				MRPTypeData = customer.getCode();
			}
		}
		else
		{
			MRPType = "库存";
		}
		RptTable.setInt("Tree", Tree);
		RptTable.setString("MRPElement", MRPType);
		RptTable.setString("MRPElementData", MRPTypeData);
		RptTable.setString("RecReqQuantity", atp.getAtpStockData().getReceivedRequiredQuantity().toString());
		RptTable.setString("CumulationATPQuantity", atp.getAtpStockData().getCumulativeATPQuantity().toString());
		// The stock row's received quantity seeds the delivery total; its cumulative quantity is
		// kept for any direction -2 row appended below.
		deliveryGoodsQuantity = deliveryGoodsQuantity.add(atp.getAtpStockData().getReceivedRequiredQuantity());
		BigDecimal stockCumulativeATPQTY = atp.getAtpStockData().getCumulativeATPQuantity();
		for(ATPData ad : atp.getAtpDataList())
		{
			// Skips referenced-group rows whose quantities are both at most zero, which after
			// calculateSum's zeroing covers every referenced row. Also skips any row whose two
			// quantities are both exactly zero, including empty summaries.
			if((ad.isHasReferenceDetailGroup() && ad.getConfirmedQuantity().compareTo(BigDecimal.ZERO)<=0 && ad.getReceivedRequiredQuantity().compareTo(BigDecimal.ZERO)<=0)
					 || (ad.getTreeNode() == 2 && ad.getConfirmedQuantity().compareTo(BigDecimal.ZERO)==0 && ad.getReceivedRequiredQuantity().compareTo(BigDecimal.ZERO)==0)
					  || (ad.getConfirmedQuantity().compareTo(BigDecimal.ZERO)==0 && ad.getReceivedRequiredQuantity().compareTo(BigDecimal.ZERO)==0)){
				continue;
			}
			appendDetailRow(ad, document, RptTable, stockCumulativeATPQTY);
		}
		
		// Header totals are written here, before the storage-location blocks, so only rows from
		// the overall list reach them.
		document.setHeadFieldValue("DeliveryGoodsQuantity", deliveryGoodsQuantity);
		document.setHeadFieldValue("SendGoodsQuantity", sendGoodsQuantity);
		document.setHeadFieldValue("ConfirmShipmentQuantity", confirmShipmentQuantity);
		
		ArrayList<BK_StorageLocation> storFILList = new ArrayList<BK_StorageLocation>();
		
		// Collects the storage location of each child ATP with a positive location ID, then sorts
		// them by use code so the blocks appear in that order.
		if (atp.getStorageLocationATPMap().values().size() > 0) {
			for(ATP child : atp.getStorageLocationATPMap().values()){
				if (child.getCurLocationID() > 0L) {
					storFILList.add(BK_StorageLocation.load(getMidContext(), child.getCurLocationID()));
				}
			}
		}
		Collections.sort(storFILList, new ChilidATPCompare());
		
		if (storFILList.size() > 0) {
			for(BK_StorageLocation stLc : storFILList){
				// Each child is looked up by the location's OID; a null loadList result skips that
				// child.
				ATP child = atp.getStorageLocationATPMap().get(stLc.getOID());
				
				List<BK_StorageLocation> BKStorageLocationList = BK_StorageLocation.loader(_context).OID(child.getCurLocationID()).PlantID(child.getPlantID()).loadList();
				if(BKStorageLocationList == null){
					continue;
				}
				calculateSum(child);
				
				RptTable.append();
				RptTable.setLong("ATPDate", child.getCalculateDate());
				RptTable.setString("MRPElement", "StLcSt");
				
				BK_StorageLocation storageLocation = BK_StorageLocation.load(getMidContext(), child.getCurLocationID());
				RptTable.setInt("Tree", Tree);
				RptTable.setString("MRPElementData", storageLocation.getUseCode() + " " + storageLocation.getName());
				RptTable.setString("RecReqQuantity", child.getAtpStockData().getReceivedRequiredQuantity().toString());
				RptTable.setString("CumulationATPQuantity", child.getAtpStockData().getCumulativeATPQuantity().toString());
				BigDecimal stockLocationCumulativeATPQTY = child.getAtpStockData().getCumulativeATPQuantity();
				// Child rows are appended without the zero-quantity filter used for the overall
				// list.
				for(ATPData ad : child.getAtpDataList())
				{				
					appendDetailRow(ad, document, RptTable, stockLocationCumulativeATPQTY);
				}
			}
		}
	}
	
	/**
	 * Orders storage locations by use code with String.compareTo; if reading a code throws, the
	 * error is logged and any unread code compares as an empty string.
	 */
	class ChilidATPCompare implements Comparator{
		public int compareUseCode(BK_StorageLocation obj1, BK_StorageLocation obj2){
			String useCode1 = "";
			String useCode2 = "";
			try {
				useCode1 = obj1.getUseCode();
				useCode2 = obj2.getUseCode();
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
			}
			return useCode1.compareTo(useCode2);
		}
		
		@Override
		public int compare(Object o1, Object o2) {
			BK_StorageLocation obj1 = (BK_StorageLocation)o1;
			BK_StorageLocation obj2 = (BK_StorageLocation)o2;
			
			return compareUseCode(obj1, obj2);
		}

	}
	
	/**
	 * Only tree node 2 rows feed the totals: direction -1 adds to the send and confirmed-shipment
	 * totals, and any other direction except -2 adds to the delivery total.
	 */
	private void appendDetailRow(ATPData atpData, RichDocument document, DataTable RptTable, BigDecimal stockCumulativeATPQTY){
		RptTable.append();
		if(atpData.getTreeNode() == 2){
			if(atpData.getDirection() == -1){
				sendGoodsQuantity = sendGoodsQuantity.add(atpData.getReceivedRequiredQuantity());
				confirmShipmentQuantity = confirmShipmentQuantity.add(atpData.getConfirmedQuantity());
			}else if(atpData.getDirection() != -2){
				deliveryGoodsQuantity = deliveryGoodsQuantity.add(atpData.getReceivedRequiredQuantity());
			}
		}		
		RptTable.setInt("Tree", atpData.getTreeNode());
		RptTable.setLong("ATPDate", atpData.getDate());
		RptTable.setString("MRPElement", atpData.getMrpElement());
		RptTable.setString("MRPElementData", atpData.getMrpElementData());
		// Received/required is shown signed: 5 with direction 1 shows 5, and with direction -1 or
		// -2 shows -5.
		if(atpData.getDirection()>0){
			RptTable.setString("RecReqQuantity", atpData.getReceivedRequiredQuantity().toString());
		}else{
			RptTable.setString("RecReqQuantity", atpData.getReceivedRequiredQuantity().negate().toString());
		}
		RptTable.setString("ConfirmedQuantity", atpData.getConfirmedQuantity().toString());
		// The confirmed quantity column is filled only for direction -1 rows and left blank
		// otherwise.
		if(atpData.getDirection() == -1){
			RptTable.setString("ConfirmedQuantity", atpData.getConfirmedQuantity().toString());
		}else{
			RptTable.setString("ConfirmedQuantity", "");
		}				
		// A cumulative quantity equal to Integer.MAX_VALUE is shown blank. A direction -2 row, the
		// simulated requirement from calculateSum, shows the passed-in cumulative quantity
		// instead.
		if(atpData.getCumulativeATPQuantity().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE))==0){
			RptTable.setString("CumulationATPQuantity", "");
		}else{
			RptTable.setString("CumulationATPQuantity", atpData.getCumulativeATPQuantity().toString());
		}
		if(atpData.getDirection() == -2){
			RptTable.setString("CumulationATPQuantity", stockCumulativeATPQTY.toString());
		}
	}
	
	/**
	 * Zeroes both quantities on rows with a referenced detail group before grouping, so those rows
	 * add nothing to any summary.
	 */
	public void calculateSum(ATP atp){
		if (atp.getAtpDataList().size() > 0) {
			for (int i = 0; i < atp.getAtpDataList().size(); i++) {
				if (atp.getAtpDataList().get(i).isHasReferenceDetailGroup()) {
					atp.getAtpDataList().get(i).setReceivedRequiredQuantity(BigDecimal.ZERO);
					atp.getAtpDataList().get(i).setConfirmedQuantity(BigDecimal.ZERO);
				}				
			}
		}
	    // Groups consecutive rows with equal date, MRP element and direction into tree node 1
	    // summaries. j indexes the latest summary, so only adjacent rows merge: (d1, PO, 1, 10),
	    // (d1, PO, 1, 5), (d2, PO, 1, 3) give summaries of 15 on d1 and 3 on d2, each taking its
	    // first row's cumulative quantity.
	    ArrayList<ATPData> summaryATPData = new ArrayList<ATPData>();
	    int j = 0;
		if (atp.getAtpDataList().size() > 0) {
			ATPData sumATPData = new ATPData();
			sumATPData.setReceivedRequiredQuantity(atp.getAtpDataList().get(0).getReceivedRequiredQuantity());
			sumATPData.setConfirmedQuantity(atp.getAtpDataList().get(0).getConfirmedQuantity());
			sumATPData.setMrpElement(atp.getAtpDataList().get(0).getMrpElement());
			sumATPData.setMrpElementData("全部记录");
			sumATPData.setDate(atp.getAtpDataList().get(0).getDate());
			sumATPData.setDirection(atp.getAtpDataList().get(0).getDirection());
			sumATPData.setCumulativeATPQuantity(atp.getAtpDataList().get(0).getCumulativeATPQuantity());
			sumATPData.setTreeNode(1);
			summaryATPData.add(sumATPData);		
		}
		if (atp.getAtpDataList().size() > 1) {
			for (int i = 1; i < atp.getAtpDataList().size(); i++) {
				if (atp.getAtpDataList().get(i).getDate().equals(summaryATPData.get(j).getDate()) 
						&& atp.getAtpDataList().get(i).getMrpElement().equals(summaryATPData.get(j).getMrpElement()) 
						&& atp.getAtpDataList().get(i).getDirection() == summaryATPData.get(j).getDirection()) {
					BigDecimal sumReceivedRequiredQuantity = summaryATPData.get(j).getReceivedRequiredQuantity().add(atp.getAtpDataList().get(i).getReceivedRequiredQuantity());
					summaryATPData.get(j).setReceivedRequiredQuantity(sumReceivedRequiredQuantity);
					BigDecimal sumConfirmedQuantity = summaryATPData.get(j).getConfirmedQuantity().add(atp.getAtpDataList().get(i).getConfirmedQuantity());
					summaryATPData.get(j).setConfirmedQuantity(sumConfirmedQuantity);
				} else {
					ATPData sumATPData = new ATPData();
					sumATPData.setReceivedRequiredQuantity(atp.getAtpDataList().get(i).getReceivedRequiredQuantity());
					sumATPData.setConfirmedQuantity(atp.getAtpDataList().get(i).getConfirmedQuantity());
					sumATPData.setMrpElement(atp.getAtpDataList().get(i).getMrpElement());
					sumATPData.setMrpElementData("全部记录");
					sumATPData.setDate(atp.getAtpDataList().get(i).getDate());
					sumATPData.setDirection(atp.getAtpDataList().get(i).getDirection());
					sumATPData.setCumulativeATPQuantity(atp.getAtpDataList().get(i).getCumulativeATPQuantity());
					sumATPData.setTreeNode(1);
					summaryATPData.add(sumATPData);
					j++;
				}
			}
		}
		// The simulated requirement, with direction -2, is added when the ATP's current location
		// is 0 or equals simLocationID.
		if(simulated 
				&& (atp.getCurLocationID().equals(0L) || atp.getCurLocationID().equals(simLocationID))){
			ATPData ad = new ATPData();
			ad.setDate(simDate);
			ad.setTreeNode(1);
			ad.setMrpElement("SimReq");
			ad.setMrpElementData("模拟需求");
			ad.setReceivedRequiredQuantity(simQuantity);
			ad.setDirection(-2);
			summaryATPData.add(ad);
		}
		// Summaries are appended to the original list rather than replacing it, and the sort then
		// places each summary beside its details.
		atp.getAtpDataList().addAll(summaryATPData);
		Collections.sort(atp.getAtpDataList(), new SumATPDataCompare());
	}
	
	/**
	 * Sorts by date ascending, then by direction descending so 1 precedes -1 and -2, then by MRP
	 * element text, then by tree node ascending. A tree node 1 summary therefore comes before
	 * higher-numbered rows with the same date, direction and element.
	 */
	class SumATPDataCompare implements Comparator{
		public int compareData(ATPData obj1, ATPData obj2){
			Long date1 = obj1.getDate();
			Long date2 = obj2.getDate();
			if(date1.compareTo(date2) == 0){
				Integer direction1 = obj1.getDirection();
				Integer direction2 = obj2.getDirection();				
				if(direction1.compareTo(direction2) == 0){
					String MRPElement1 = obj1.getMrpElement();
					String MRPElement2 = obj2.getMrpElement();
					if(MRPElement1.equals(MRPElement2)){
						return Integer.valueOf(obj1.getTreeNode()).compareTo(obj2.getTreeNode());
					}else{
						return MRPElement1.compareTo(MRPElement2);
					}					
				}else{
					return direction2.compareTo(direction1);
				}				
			}else{
				return date1.compareTo(date2);
			}
		}
		@Override
		public int compare(Object o1, Object o2) {
			ATPData obj1 = (ATPData)o1;
			ATPData obj2 = (ATPData)o2;
			
			return compareData(obj1, obj2);
		}
	}
	
	/**
	 * 查找与检查组和检查规则匹配的检查范围表头ID，未找到时返回0
	 * @throws Throwable 
	 */
	public Long findCheckArea(Long ChkGroupID,Long ChkRuleID) throws Throwable{
		List<ESD_CheckingScopeHead> CSHead = ESD_CheckingScopeHead.loader(getMidContext()).CheckingGroupID(ChkGroupID).CheckingRuleID(ChkRuleID).loadList();
		if(CSHead !=null){
			Long CostAreaID =CSHead.get(0).getOID();
			return CostAreaID;
		}else{
			return 0L;
		}
	}
}
