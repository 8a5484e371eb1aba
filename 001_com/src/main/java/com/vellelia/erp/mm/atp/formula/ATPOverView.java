/*
 * Builds the ATP overview for one material in a plant. filldata checks the material's checking
 * group and collects extra supply and demand data based on the parent form. It then runs an ATP
 * calculation and rewrites the EMM_ATPOverViewdtl table: a stock header row and its element rows
 * come first, followed by one block for each storage location, sorted by location code.
 * calculateSum inserts level-1 summary rows, plus an optional simulated demand row, into an ATP's
 * data list before any rows are written. fillRow writes each row and adds into the receipt and
 * issue totals. The totals and the simulated-demand values are instance fields shared by these
 * three methods, so filldata must set them before it calls calculateSum.
 */
package com.vellelia.erp.mm.atp.formula;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_StorageLocationDtl;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_CheckingGroups;
import com.vellelia.erp.billentity.ESD_CheckingScopeHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.mm.atp.algorithm.ATP;
import com.vellelia.erp.mm.atp.algorithm.ATPData;
import com.vellelia.erp.mm.atp.algorithm.ATPDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPScheduleDataCollection;
import com.vellelia.erp.sd.function.ATPControlFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ATPOverView extends ATPFormula {
    public ATPOverView(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Running totals. filldata resets them, fillRow and the stock header add into them, and at the
     * end they are written to the head fields Receipts, Issues and ConfirmIssues.
     */
    private BigDecimal totalReceipts = BigDecimal.ZERO;
    private BigDecimal totalIssues = BigDecimal.ZERO;
    private BigDecimal totalConfirmedIssues = BigDecimal.ZERO;
    /**
     * Simulated-demand settings copied from filldata's arguments, so that calculateSum can add the
     * SimReq row without having them passed in.
     */
    private Boolean hasSimulatedDemand = false;
    private Long simulatedDate = 0l;
    private BigDecimal simulatedQuantity = BigDecimal.ZERO;
    private Long simulatedLocationID = 0l;

    /**
     * Reads the accumulation value from the checking group assigned to the material in the plant.
     * Returns 0 for a non-positive material ID and throws when the material has no checking group.
     * filldata treats the values 2 and 3 specially when it decides the required-quantity flag.
     */
    public int getAccumulation(Long plantID, Long materialID) throws Throwable {
        if (materialID <= 0) {
            return 0;
        }

        EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(getMidContext()).PlantID(plantID).SOID(materialID).loadNotNull();
        Long checkingGroupID = material_Plant.getSD_CheckingGroupsID();

        if (checkingGroupID <= 0) {
            BK_Material material = BK_Material.load(getMidContext(), materialID);

            throw new Exception("ATP检查出错，物料 " + material.getCode() + " " + material.getName() + " 未设置检查组!");
        }

        ESD_CheckingGroups esdCheckingGroups = ESD_CheckingGroups.load(getMidContext(), checkingGroupID);
        return esdCheckingGroups.getAccumulation();
    }
    
    /**
     * Returns a new, empty collection on every call.
     */
    public ATPDataCollection resetnullOtherCollection() throws Throwable{
    	ATPDataCollection other = new ATPDataCollection();
    	
    	return other;
    }

    /**
     * Rebuilds the overview rows and head totals for the given material. The extra data and the
     * simulated entry reach the ATP only when timeSeriesOID is greater than 0; otherwise null is
     * passed for both. It throws a UserException when the checking group is missing, is set to no
     * check, or yields no ATP.
     */
    @FunctionSetValue
    @FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
    public void filldata(Long plantID, Long materialID, Long checkingGroupID, Long storageLocationID, Boolean reqQtyValue,
                         Boolean yesOrNo, Boolean hasSimulatedDemand, Long simulatedDate,
                         BigDecimal simulatedDemandQty, Long simulatedStorageLocationID, Long timeSeriesOID, String type,
                         String desc, Long date, String mrpType, Long oid) throws Throwable {
    	RichDocument document = getDocument();

		
        // Reset on each call because fillRow only adds to these fields, so values from an earlier
        // fill on the same instance would otherwise carry over.
        totalReceipts = BigDecimal.ZERO;
        totalIssues = BigDecimal.ZERO;
        totalConfirmedIssues = BigDecimal.ZERO;
        // 非常其他检查 其他检查相关参数给值
        ATPDataCollection other= new ATPDataCollection();

        
        // An outbound delivery parent gets its extra data from ATPControlFormula. An SD_ATPcheck
        // parent has it rebuilt row by row from its ESD_OtherATPData table. With any other parent,
        // or none, the collection stays empty.
        if(this.getMidContext().getParentDocument()!=null && (this.getMidContext().getParentDocument().getMetaForm().getKey().equalsIgnoreCase("SD_OutboundDelivery"))){
        	ATPControlFormula atpControlFormula = new ATPControlFormula(getMidContext());
        	other=atpControlFormula.OtherOutBoundDataCollection(plantID ,materialID ,timeSeriesOID,true);
        }else if(this.getMidContext().getParentDocument()!=null && (this.getMidContext().getParentDocument().getMetaForm().getKey().equalsIgnoreCase("SD_ATPcheck"))){
        	DataTable table = this.getMidContext().getParentDocument().getDataTable("ESD_OtherATPData");
        	 if(table!=null && table.size()>0){
            	 for(int i=0;i<table.size();i++){
		           	   other.Add(new ATPData(TypeConvertor.toString(table.getLong(i, "MaterialID")), table.getString(i, "MRPElement"), table.getString(i, "MRPElementData"), table.getLong(i, "StorageLocationID"), table.getNumeric(i, "ReceivedRequiredQuantity"), table.getNumeric(i, "ConfirmedQuantity"), table.getString(i, "DetailGroup"),table.getString(i, "ReferenceDetailGroup"), table.getLong(i, "ATPDate"), table.getInt(i, "Direction")));
		    	   }	
	       }
        }               
        if (checkingGroupID <= 0) {

            throw new UserException(-1, "物料上未设置检查组！");
        }

        ESD_CheckingGroups esdCheckingGroups = ESD_CheckingGroups.load(getMidContext(), checkingGroupID);
        if (esdCheckingGroups.getATPNoCheck() == 1) {

            throw new UserException(-1, "物料对应检查组设置为无检查！");
        }

        if (!hasSimulatedDemand) {
            // Only outside a simulation: with accumulation 2 or 3 the caller's reqQtyValue is
            // replaced by yesOrNo. With any other value it is kept as passed.
            if (getAccumulation(plantID, materialID) == 2 || getAccumulation(plantID, materialID) == 3) {
                if (yesOrNo) {
                    reqQtyValue = true;
                } else {
                    reqQtyValue = false;
                }
            }
        }

        ATPScheduleDataCollection otherRequired = new ATPScheduleDataCollection();
        // The simulated demand becomes a single entry with direction -1. It uses the simulated
        // location, date and quantity, with that quantity as both required and confirmed, and the
        // time series OID as its detail group.
        if (timeSeriesOID > 0) {
            String material = String.valueOf(materialID);
            ATPData data = new ATPData(material, "mrpElement", "mrpElementData", simulatedStorageLocationID,
                    simulatedDemandQty, simulatedDemandQty, String.valueOf(timeSeriesOID), type, simulatedDate, -1);
            otherRequired.Add(data);
        }
        ATP atp = newATP(plantID, materialID, storageLocationID, true, reqQtyValue,
                timeSeriesOID > 0 ? otherRequired : null, desc,
                timeSeriesOID > 0 ? other : null,
                date, mrpType, oid);
        if (atp == null) {

            throw new UserException(-1, "物料对应检查组设置为无检查！");
        }

        // The ATP must have run before calculateSum and the row writing below read its data list
        // and stock data.
        atp.reInit();
        atp.run();
        

        // The simulated fields must be stored before calculateSum runs, because it reads them to
        // add the SimReq row. Clearing the flag otherwise stops a row from an earlier simulated
        // call on this instance from appearing again.
        if (hasSimulatedDemand) {
            this.hasSimulatedDemand = true;
            this.simulatedDate = simulatedDate;
            // Copies the quantity through its plain string form; a null simulatedDemandQty throws
            // a NullPointerException here.
            this.simulatedQuantity = new BigDecimal(simulatedDemandQty.toPlainString());
            this.simulatedLocationID = simulatedStorageLocationID;
            if (getAccumulation(plantID, materialID) == 2 || getAccumulation(plantID, materialID) == 3) {
                if (reqQtyValue) {
                    document.setHeadFieldValue("WithReqQty", true);
                } else {
                    document.setHeadFieldValue("WithReqQty", false);
                }
            }
        } else {
            this.hasSimulatedDemand = false;
        }

        DataTable dataTable = getDocument().getDataTable("EMM_ATPOverViewdtl");
        // 先清屏
        if (dataTable != null) {
            // Deleting from the last index down keeps the remaining indexes valid while rows are
            // removed.
            for (int i = dataTable.size() - 1; i >= 0; i--) {
                dataTable.delete(i);
            }
        }
        
        
			// RLT is written only when the ATP checks replenishment lead time; otherwise the head
			// field keeps its previous value.
			if(atp.isCheckReplenishmentLeadTime()){
				  document.setHeadFieldValue("RLT", atp.getEndReplenishmentLeadTime());
			}

        // Adds summary rows to the main ATP's data list and sorts it, so the loop below writes
        // each summary ahead of its detail rows.
        calculateSum(atp);

        int index = 1;
        getDocument().addDirtyTableFlag("EMM_ATPOverViewdtl");
        
        // The first row is the level-1 stock header. Its label comes from the mrpType: E uses
        // element text KB with the sales order item as document number and sequence (document
        // 1000, sequence 10 gives "1000/10"). Q uses PB with the WBS element's use code. V or W
        // uses KK with the customer code. Any other type gets a fixed stock label.
        dataTable.append();
        dataTable.setLong("ATPDate", atp.getCalculateDate());
        String MRPElement = "" ;
        String MRPElementData = "";
        if(mrpType.equals("E")){
        	EPP_MRPElementText mRPElementText  = EPP_MRPElementText.loader(getMidContext()).Code("KB").load();
        	MRPElement = mRPElementText.getName();
        	ESD_SaleOrderDtl orderDtl = ESD_SaleOrderDtl.loader(getMidContext()).OID(oid).load();
        	if(orderDtl!=null){
        	MRPElementData = orderDtl.getDocumentNumber() + "/" + orderDtl.getSequence();
        	}
        }else if(mrpType.equals("Q")){
        	EPP_MRPElementText mRPElementText  = EPP_MRPElementText.loader(getMidContext()).Code("PB").load();
        	MRPElement = mRPElementText.getName();
        	EPS_WBSElement wBSElement = EPS_WBSElement.loader(getMidContext()).OID(oid).load();
        	if(wBSElement!=null){
        		MRPElementData = wBSElement.getUseCode();
        	}
        }else if(mrpType.equals("V")||mrpType.equals("W")){
        	EPP_MRPElementText mRPElementText  = EPP_MRPElementText.loader(getMidContext()).Code("KK").load();
        	MRPElement = mRPElementText.getName();
        	BK_Customer customer = BK_Customer.loader(getMidContext()).OID(oid).load();
        	if(customer!=null){
        		MRPElementData = customer.getCode();
        	}
        }else{
        	MRPElement = "库存";
        }
        dataTable.setInt("Tree", 1);
        dataTable.setString("MRPElement",MRPElement );
        dataTable.setString("MRPElementData", MRPElementData);
        dataTable.setString("RecReqQuantity", atp.getAtpStockData().getReceivedRequiredQuantity().toString());
        dataTable.setString("CumATPquantity", atp.getAtpStockData().getCumulativeATPQuantity().toString());

        // The stock's received quantity counts as a receipt. Its cumulative ATP quantity is kept
        // for rows with direction -2, the simulated demand.
        totalReceipts = totalReceipts.add(atp.getAtpStockData().getReceivedRequiredQuantity());
        BigDecimal cumATPquantity = atp.getAtpStockData().getCumulativeATPQuantity();

        for (ATPData atpData : atp.getAtpDataList()) {
        	
        	 // Three kinds of row are skipped. Reference-detail-group rows are skipped when both
        	 // quantities are zero or below, which includes the ones calculateSum zeroed. Level-2
        	 // rows and all other rows are skipped when both quantities are exactly zero.
        	 if ((atpData.isHasReferenceDetailGroup())&&(atpData.getConfirmedQuantity().compareTo(BigDecimal.ZERO) <= 0 && atpData.getReceivedRequiredQuantity().compareTo(BigDecimal.ZERO) <= 0)) {

                 continue;}
        	  else if ((atpData.getTreeNode() == 2)&&(atpData.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0 && atpData.getReceivedRequiredQuantity().compareTo(BigDecimal.ZERO) == 0)) {

                  continue;}
        	
        	else if(atpData.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0 && atpData.getReceivedRequiredQuantity().compareTo(BigDecimal.ZERO) == 0){
        		continue;
        	}
            
            fillRow(index++, atpData, document, dataTable, cumATPquantity);
        }

        document.setHeadFieldValue("Receipts", totalReceipts);
        document.setHeadFieldValue("Issues", totalIssues);
        document.setHeadFieldValue("ConfirmIssues", totalConfirmedIssues);   
        
        // Collects the storage location of each per-location ATP in the map; entries whose current
        // location ID is not positive are left out.
        ArrayList<BK_StorageLocation> storageLocationList = new ArrayList<BK_StorageLocation>();
        
        //按库存地点的子集库位排序
        if (atp.getStorageLocationATPMap().values().size() > 0) {
            for (ATP atp1 : atp.getStorageLocationATPMap().values()) {
                if (atp1.getCurLocationID() > 0) {
                    storageLocationList.add(BK_StorageLocation.load(getMidContext(), atp1.getCurLocationID()));
                }


            }
        }

        // Sorting by location code decides the order in which the per-location blocks are appended
        // below the main rows.
        Collections.sort(storageLocationList ,new ChilidATPCompare());

        

        if (storageLocationList.size() > 0) {
            for (BK_StorageLocation bk_StorageLocation : storageLocationList) {
            	 
            	 ATP atp1 = atp.getStorageLocationATPMap().get(bk_StorageLocation.getOID());
            	 
	           	 // A location is skipped when the lookup of its detail rows for the ATP's plant
	           	 // returns null.
	           	 if (EPP_StorageLocationDtl.loader(getMidContext()).SOID(atp1.getCurLocationID()).PlantID(atp1.getPlantID()).loadList() == null ) {

	           			continue;
	           	 }
		            // Each location's ATP gets its own summaries, and its own SimReq row when it
		            // is the simulated location.
		            calculateSum(atp1);
		
		            // Header row for the location block, labelled StLcSt with the location code
		            // and name joined without a separator.
		            dataTable.append();
		            dataTable.setLong("ATPDate", atp1.getCalculateDate());
		            dataTable.setString("MRPElement", "StLcSt");
		            BK_StorageLocation sl = BK_StorageLocation.load(getMidContext(), atp1.getCurLocationID());
		            dataTable.setInt("Tree", 1);
		            dataTable.setString("MRPElementData", sl.getCode() + sl.getName());
		            dataTable.setString("RecReqQuantity", atp1.getAtpStockData().getReceivedRequiredQuantity().toString());
		            dataTable.setString("CumATPquantity", atp1.getAtpStockData().getCumulativeATPQuantity().toString());
		
		            BigDecimal cumATPquantity2 = atp1.getAtpStockData().getCumulativeATPQuantity();
		
		            // Unlike the main list, location rows pass no skip filter, so rows with zero
		            // quantities are written here too.
		            for (ATPData atpData : atp1.getAtpDataList()) {
                    fillRow(index++, atpData, document, dataTable, cumATPquantity2);
		
		            }
            }

        }

    }

    /**
     * Orders storage locations by code using String.compareTo. If reading either code throws, the
     * exception is printed and the comparison goes on with an empty string in place of any code
     * not yet read.
     */
    class ChilidATPCompare  implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareByCode( (BK_StorageLocation)o1,(BK_StorageLocation) o2);
		}
		
	      public  int compareByCode(BK_StorageLocation t1, BK_StorageLocation t2){
		          String code1 = "", code2 = "";
				try {
					code1 = t1.getCode();
					code2 = t2.getCode();
				} catch (Throwable e) {

                e.printStackTrace();
				}
		          return code1.compareTo(code2);
	      }
	}
    

    /**
     * Appends one row. Only level-2 rows change the totals: direction -1 adds the required
     * quantity to issues and the confirmed quantity to confirmed issues, and any other direction
     * except -2 adds to receipts. A positive direction shows the quantity as is; otherwise it is
     * negated, so 5 with direction -1 shows as -5. The confirmed quantity is shown only for
     * direction -1. A cumulative quantity equal to Integer.MAX_VALUE is shown blank, and direction
     * -2 shows the passed-in cumulative quantity instead.
     */
    private void fillRow(int index, ATPData atpData, RichDocument document, DataTable dataTable, BigDecimal cumulativeATPquantity) throws Throwable {
        dataTable.append();

        if (atpData.getTreeNode() == 2) {

            if (atpData.getDirection() == -1) {

                totalIssues = totalIssues.add(atpData.getReceivedRequiredQuantity());
                totalConfirmedIssues = totalConfirmedIssues.add(atpData.getConfirmedQuantity());
            } else if (atpData.getDirection() != -2) {

                totalReceipts = totalReceipts.add(atpData.getReceivedRequiredQuantity());
            }
        }

        dataTable.setInt("Tree", atpData.getTreeNode());
        dataTable.setLong("ATPDate", atpData.getDate());
        dataTable.setString("MRPElement", atpData.getMrpElement());
        dataTable.setString("MRPElementData", atpData.getMrpElementData());        
        if (atpData.getDirection() > 0) {

            dataTable.setString("RecReqQuantity", atpData.getReceivedRequiredQuantity().toString());
        } else {

            dataTable.setString("RecReqQuantity", atpData.getReceivedRequiredQuantity().negate().toString());
        }
        dataTable.setString("ConfirmedQuantity", atpData.getConfirmedQuantity().toString());
        if(atpData.getDirection() == -1){
        	dataTable.setString("ConfirmedQuantity", atpData.getConfirmedQuantity().toString());
        }else{
        	dataTable.setString("ConfirmedQuantity","");
        }
       
        if (atpData.getCumulativeATPQuantity().compareTo(BigDecimal.valueOf(2147483647L)) == 0) {

            dataTable.setString("CumATPquantity", "");
        } else {

            dataTable.setString("CumATPquantity", atpData.getCumulativeATPQuantity().toString());
        }

        if (atpData.getDirection() == -2) {

            dataTable.setString("CumATPquantity", cumulativeATPquantity.toString());
        }
    }

    /**
     * 合计行
     */
    public void calculateSum(ATP atp2) throws Throwable {
        // Reference-detail-group entries are zeroed first, so they add nothing to the summaries
        // built below.
        if (atp2.getAtpDataList().size() > 0) {

            for (int i = 0; i < atp2.getAtpDataList().size(); i++) {
                if (atp2.getAtpDataList().get(i).isHasReferenceDetailGroup()) {

                    atp2.getAtpDataList().get(i).setReceivedRequiredQuantity(BigDecimal.ZERO);
                    atp2.getAtpDataList().get(i).setConfirmedQuantity(BigDecimal.ZERO);
                }
            }
        }

        ArrayList<ATPData> atpDataList = new ArrayList<ATPData>();

        // j points at the newest summary. Each entry after the first is merged into it when the
        // date, element and direction all match; otherwise a new summary is started. Only
        // neighbouring entries merge. For example, (d1,A,-1,3), (d1,A,-1,2), (d2,A,-1,4) give
        // summaries of 5 and 4. Every summary includes the quantities of the entry it was started
        // from.
        int j = 0;
        if (atp2.getAtpDataList().size() > 0) {

            ATPData atpData = new ATPData();
            atpData.setReceivedRequiredQuantity(atp2.getAtpDataList().get(0).getReceivedRequiredQuantity());
            atpData.setConfirmedQuantity(atp2.getAtpDataList().get(0).getConfirmedQuantity());


            atpData.setMrpElement(atp2.getAtpDataList().get(0).getMrpElement());
            atpData.setMrpElementData("全部记录");
            atpData.setDate(atp2.getAtpDataList().get(0).getDate());
            atpData.setDirection(atp2.getAtpDataList().get(0).getDirection());
            atpData.setCumulativeATPQuantity(atp2.getAtpDataList().get(0).getCumulativeATPQuantity());
            atpData.setTreeNode(1);
            atpDataList.add(atpData);
        }

        if (atp2.getAtpDataList().size() > 1) {

            for (int m = 1; m < atp2.getAtpDataList().size(); m++) {
                if (atp2.getAtpDataList().get(m).getDate().equals(atpDataList.get(j).getDate()) && atp2.getAtpDataList().get(m).getMrpElement().equals(atpDataList.get(j).getMrpElement()) && atp2.getAtpDataList().get(m).getDirection() == atpDataList.get(j).getDirection()) {
                    BigDecimal decimal = atpDataList.get(j).getReceivedRequiredQuantity().add(atp2.getAtpDataList().get(m).getReceivedRequiredQuantity());
                    atpDataList.get(j).setReceivedRequiredQuantity(decimal);
                    BigDecimal decimal2 = atpDataList.get(j).getConfirmedQuantity().add(atp2.getAtpDataList().get(m).getConfirmedQuantity());
                    atpDataList.get(j).setConfirmedQuantity(decimal2);
                } else {

                    ATPData atpData1 = new ATPData();
                    atpData1.setReceivedRequiredQuantity(atp2.getAtpDataList().get(m).getReceivedRequiredQuantity());
                    atpData1.setConfirmedQuantity(atp2.getAtpDataList().get(m).getConfirmedQuantity());
                    atpData1.setMrpElement(atp2.getAtpDataList().get(m).getMrpElement());
                    atpData1.setMrpElementData("全部记录");
                    atpData1.setDate(atp2.getAtpDataList().get(m).getDate());
                    atpData1.setDirection(atp2.getAtpDataList().get(m).getDirection());
                    atpData1.setCumulativeATPQuantity(atp2.getAtpDataList().get(m).getCumulativeATPQuantity());
                    atpData1.setTreeNode(1);
                    atpDataList.add(atpData1);
                    j++;
                }
            }
        }

        // The SimReq row goes into the plant-level ATP (location 0) and into the ATP of the
        // simulated location. Its direction of -2 keeps it out of the totals in fillRow.
        if (hasSimulatedDemand) {
            if (atp2.getCurLocationID().equals(0l)
                    || atp2.getCurLocationID().equals(simulatedLocationID)) {
                ATPData simData = new ATPData();
                simData.setDate(simulatedDate);
                simData.setTreeNode(1);
                simData.setMrpElement("SimReq");
                simData.setMrpElementData("模拟需求");
                simData.setReceivedRequiredQuantity(simulatedQuantity);
                simData.setDirection(-2);
                atpDataList.add(simData);
            }
        }

        // The list is changed in place: each call appends another set of summaries and then
        // re-sorts.
        atp2.getAtpDataList().addAll(atpDataList);
        Collections.sort(atp2.getAtpDataList(), new SumATPDataCompare());
    }

    /**
     * Sorts by date ascending, then by direction descending, so a -2 row comes after -1 rows on
     * the same date. Then it sorts by element name, then by tree node ascending, so a level-1
     * summary comes before its level-2 details.
     */
    class SumATPDataCompare implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareData((ATPData) o1, (ATPData) o2);
        }

        public int compareData(ATPData atpData1, ATPData atpData2) {
            Long date1 = atpData1.getDate();
            Long date2 = atpData2.getDate();
            if (date1.compareTo(date2) == 0) {
                Integer direction1 = atpData1.getDirection();
                Integer direction2 = atpData2.getDirection();
                if (direction1.compareTo(direction2) == 0) {
                    String MRPElement1 = atpData1.getMrpElement();
                    String MRPElement2 = atpData2.getMrpElement();
                    if (MRPElement1.equals(MRPElement2)) {
                        Integer treeNode1 = atpData1.getTreeNode();
                        Integer treeNode2 = atpData2.getTreeNode();
                        return treeNode1.compareTo(treeNode2);
                    } else {
                        return MRPElement1.compareTo(MRPElement2);
                    }
                } else {
                    return direction2.compareTo(direction1);
                }
            } else {
                return date1.compareTo(date2);
            }
        }
    }

    /**
     * Returns the OID of the first checking scope head that matches the checking group, with
     * materialID used as the CheckingRuleID. Returns 0 when the lookup gives null; the query runs
     * a second time to read the result.
     */
    public Long findCheckArea(Long checkingGroupID, Long materialID) throws Throwable {
        Long checkingScopeHead = 0L;
        if (ESD_CheckingScopeHead.loader(getMidContext()).CheckingGroupID(checkingGroupID).CheckingRuleID(materialID).loadList() != null) {
            checkingScopeHead = ESD_CheckingScopeHead.loader(getMidContext()).CheckingGroupID(checkingGroupID).CheckingRuleID(materialID).loadList().get(0).getOID();
        }
        return checkingScopeHead;
    }
}
