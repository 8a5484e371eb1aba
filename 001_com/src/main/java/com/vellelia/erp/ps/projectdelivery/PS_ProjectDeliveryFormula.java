/*
 * Builds project outbound deliveries from the material components of released project activities,
 * in four stages. First, initialScreenInfoCheck checks the initial-screen selection. Next,
 * generalDataDoOK fills a new PS_EditDeliveryItem with one line per component that still has open
 * quantity, and writes it as JSON into the parent context para "ProjDeliveryItemsInfo";
 * showProjDeliveryItems then opens it. Finally, preSaveCheck checks the edited lines and
 * createOutDelivery groups them into SD_OutboundDelivery documents and saves a
 * PS_ProjectDeliveryOverview that lists them. The stages share data only through the documents and
 * the context paras "ProjDeliveryItemsInfo" and "checkMaterialInfo", so the editing screen must
 * exist before the save-time methods run.
 */
package com.vellelia.erp.ps.projectdelivery;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM_Loader;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Loader;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Activity_Loader;
import com.vellelia.erp.billentity.EPS_EditDeliveryItemDtl;
import com.vellelia.erp.billentity.EPS_EditDeliveryItemHead;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_MaterialComponent_Loader;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_ProjectDeliveryOverviewDtl;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_AssignItemCategory;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_CheckingRule;
import com.vellelia.erp.billentity.PS_EditDeliveryItem;
import com.vellelia.erp.billentity.PS_ProjectDeliveryGeneralData;
import com.vellelia.erp.billentity.PS_ProjectDeliveryInitialScreen;
import com.vellelia.erp.billentity.PS_ProjectDeliveryOverview;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.atp.algorithm.ATP;
import com.vellelia.erp.mm.atp.algorithm.ATPData;
import com.vellelia.erp.mm.atp.algorithm.ATPDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPScheduleDataCollection;
import com.vellelia.erp.mm.atp.formula.ATPUtils;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has no fields of its own; every method reads and writes through the mid context given to the
 * constructor, so one instance serves one request's documents.
 */
public class PS_ProjectDeliveryFormula  extends EntityContextAction
{
    public PS_ProjectDeliveryFormula(RichDocumentContext context)
    {
        super(context);
    }

    /**
     * What happens depends on which form opened the general-data dialog: the initial screen builds
     * a new editing document, the editing screen has its header refreshed, and any other parent
     * key does nothing.
     */
    public void generalDataDoOK() throws Throwable
    {   
    	
    	RichDocument doc = this.getMidContext().getRichDocument();
    	RichDocument parentDoc = this.getMidContext().getParentDocument();
    	// 表头的数据
    	PS_ProjectDeliveryGeneralData head = PS_ProjectDeliveryGeneralData.parseDocument(doc);
    	Long shippingPointID = head.getShippingPointID();
    	Long planGoodsMovementDate = head.getPlanGoodsMovementDate();
    	Long shipToPartyID = head.getShipToPartyID();
    	Long saleOrganizationID = head.getSaleOrganizationID(); 
    	Long distributionChannelID = head.getDistributionChannelID(); 
    	Long divisionID = head.getDivisionID();
    	
    	// The parent's metadata key decides the path, so renaming either form key silently
    	// disables that path.
    	if (parentDoc.getMetaDataObject().getKey().equals("PS_ProjectDeliveryInitialScreen"))
    	{
    		PS_ProjectDeliveryInitialScreen initialScreen = PS_ProjectDeliveryInitialScreen.parseDocument(parentDoc);
    		queryMaterialComponent(head, initialScreen, parentDoc);
    	}
    	else if (parentDoc.getMetaDataObject().getKey().equals("PS_EditDeliveryItem"))
    	{
    		PS_EditDeliveryItem editDeliveryItem = PS_EditDeliveryItem.parseDocument(parentDoc);
			// Only shipping point, planned goods movement date, ship-to party, sales organization,
			// channel and division are copied here; delivery document type and project stay as
			// they were on the editing header.
			EPS_EditDeliveryItemHead editDeliveryHead = editDeliveryItem.eps_editDeliveryItemHead();
			editDeliveryHead.setShippingPointID(shippingPointID);
			editDeliveryHead.setPlanGoodsMovementDate(planGoodsMovementDate);
			editDeliveryHead.setShipToPartyID(shipToPartyID);
			editDeliveryHead.setSaleOrganizationID(saleOrganizationID);
			editDeliveryHead.setDistributionChannelID(distributionChannelID);
			editDeliveryHead.setDivisionID(divisionID);
    		// 校验物料行信息
			String filterMsg = this.checkMaterialInfo(editDeliveryItem);
    		this.getMidContext().getParentContext().setPara("checkMaterialInfo", filterMsg);
    	}
    }
    
    /**
     * 最终取生成交货项目的物料
     * @param head 表头的基本信息
     * @param screen 初始屏幕选择的项目信息
     * @throws Throwable
     */
    public void queryMaterialComponent(PS_ProjectDeliveryGeneralData head, PS_ProjectDeliveryInitialScreen screen, RichDocument doc) throws Throwable
    {
    	Long shippingPointID = head.getShippingPointID();
    	Long planGoodsMovementDate = head.getPlanGoodsMovementDate();
    	Long shipToPartyID = head.getShipToPartyID();
    	Long deliveryDocumentTypeID = head.getDeliveryDocumentTypeID();
    	Long saleOrganizationID = head.getSaleOrganizationID(); 
    	Long distributionChannelID = head.getDistributionChannelID(); 
    	Long divisionID = head.getDivisionID();
    	
    	Long projectID = screen.getProjectID();
    	Long wbsElementID = screen.getWBSElementID();
    	Long networkID = screen.getNetworkID();
    	// When no project is chosen, it is taken from the WBS element first and only otherwise
    	// from the network. For example, project 0, WBS element 12 and network 30 give the project
    	// of WBS element 12.
    	if(projectID <= 0 && wbsElementID > 0)
    	{
    		EPS_WBSElement WBSElementHead = EPS_WBSElement.loader(getMidContext()).OID(wbsElementID).load();
    		projectID = WBSElementHead.getProjectID();
    	}
    	else if(projectID <= 0 && networkID > 0 )
    	{
    		EPS_Network network = EPS_Network.loader(getMidContext()).OID(networkID).load();
    		projectID = network.getProjectID();
    	}
    	
    	// A value of 0 makes the loop below drop components whose open quantity is zero; any other
    	// value keeps them as lines with zero quantities.
    	int withOpenQuantityZero  = screen.getIsWithOpenQuantityZero();
    	int withProductionOrder = screen.getIsWithProductionOrder();
    	
    	//获取项目/WBS元素/网络下已下达(REL)的活动
    	Long[] activityIDs = loadActivityIDs(screen);
    	//活动下的物料组件数据
    	List<EPS_MaterialComponent> dmList = loadMaterialComponents(screen, activityIDs);
    	//创建一张项目交货单编辑屏幕单据
    	PS_EditDeliveryItem editDeliveryItem = newBillEntity(PS_EditDeliveryItem.class);
    	//设置项目交货单编辑物料屏幕的表头数据
    	EPS_EditDeliveryItemHead editDeliveryHead = editDeliveryItem.eps_editDeliveryItemHead();
    	editDeliveryHead.setShippingPointID(shippingPointID);
    	editDeliveryHead.setPlanGoodsMovementDate(planGoodsMovementDate);
    	editDeliveryHead.setShipToPartyID(shipToPartyID);
    	editDeliveryHead.setDeliveryDocumentTypeID(deliveryDocumentTypeID);
    	editDeliveryHead.setSaleOrganizationID(saleOrganizationID);
    	editDeliveryHead.setDistributionChannelID(distributionChannelID);
    	editDeliveryHead.setDivisionID(divisionID);
    	editDeliveryHead.setProjectID(projectID);
    	//获取编码为281的物料移动类型ID
    	Long moveTypeID = EMM_MoveType.loader(getMidContext()).Code("281").loadNotNull().getOID();
    	
    	if (dmList != null && dmList.size() > 0)
    	{
    		for(EPS_MaterialComponent dmc : dmList)
    		{
    			//物料组件所对应的已存在的交货抬头里面的物料行,即已交货项的数量、在途项的数量
    			List<ESD_OutboundDeliveryDtl> OutboundDeliveryDtls = ESD_OutboundDeliveryDtl.loader(getMidContext()).MaterialID(dmc.getMaterialID()).DeliveryDocumentTypeID(deliveryDocumentTypeID).SrcSOID(dmc.getSOID()).loadList();
    			BigDecimal dHasShipmentQuantity = BigDecimal.ZERO;
    			BigDecimal dInDeliveryQuantity = BigDecimal.ZERO;
    			if (OutboundDeliveryDtls != null && OutboundDeliveryDtls.size() > 0)
    			{
    				for(ESD_OutboundDeliveryDtl OutboundDeliveryDtl : OutboundDeliveryDtls)
    				{
    					// A row with status "C" adds its pick quantity to the shipped total. Every
    					// row, whatever its status, adds its quantity to the in-delivery total,
    					// and the shipped total is taken off afterwards. For example, row A
    					// (status C, quantity 10, pick 8) and row B (quantity 5) give shipped 8
    					// and in-delivery 15 − 8 = 7.
    					if (OutboundDeliveryDtl.getDeliveryStatus().equals("C"))
    					{
    						dHasShipmentQuantity = dHasShipmentQuantity.add(OutboundDeliveryDtl.getPickQuantity());
    					}
    					dInDeliveryQuantity = dInDeliveryQuantity.add(OutboundDeliveryDtl.getQuantity());
    				}
    				//在途数量要减去已交货数量
    				dInDeliveryQuantity = dInDeliveryQuantity.subtract(dHasShipmentQuantity);
    			}
    			//开放数量 = 需求数量-已交货数量-在途数量
    			BigDecimal dDemandQuantity = dmc.getRequirementQuantity().subtract(dHasShipmentQuantity).subtract(dInDeliveryQuantity);
    			// Negative open quantities are clamped to zero. For example, requirement 10 −
    			// shipped 8 − in-delivery 7 = −5 becomes 0. Continuing the example above,
    			// requirement 20 − 8 − 7 gives 5.
    			if (dDemandQuantity.compareTo(BigDecimal.ZERO) <= 0)
    				dDemandQuantity = BigDecimal.ZERO;
    			if (withOpenQuantityZero == 0 && dDemandQuantity.compareTo(BigDecimal.ZERO) <= 0)
					continue;
    			
    			EPS_EditDeliveryItemDtl editDeliveryItemDtl = editDeliveryItem.newEPS_EditDeliveryItemDtl();
    			editDeliveryItemDtl.setMaterialID(dmc.getMaterialID());
    			editDeliveryItemDtl.setActivityID(dmc.getActivityID());
    			editDeliveryItemDtl.setNetworkID(dmc.getNetworkID());
    			// The activity is loaded to copy its WBS element onto the line; for special
    			// identity "Q" the same WBS element also becomes the line's identity ID.
    			EPS_Activity aActivity = EPS_Activity.load(_context, dmc.getActivityID());
    			editDeliveryItemDtl.setWBSElementID(aActivity.getWBSElementID());
    			if ("Q".equalsIgnoreCase(dmc.getSpecialIdentity())) {
    				Long wbsElementID1 = EPS_Activity.load(_context, dmc.getActivityID()).getWBSElementID();
    				editDeliveryItemDtl.setSpecialIdentity("Q");
    				editDeliveryItemDtl.setIdentityID(wbsElementID1);
    			}
    			editDeliveryItemDtl.setItemCategoryID(dmc.getItemCategoryID());
    			editDeliveryItemDtl.setMCItemNo(dmc.getItemNo());
    			editDeliveryItemDtl.setStorageLocationID(dmc.getStorageLocationID());
    			editDeliveryItemDtl.setMoveTypeID(moveTypeID);
    			editDeliveryItemDtl.setPlantID(dmc.getPlantID());
    			editDeliveryItemDtl.setRequirementDate(dmc.getRequirementDate());
    			editDeliveryItemDtl.setUnitID(dmc.getPickUnitID());
    			editDeliveryItemDtl.setDeliveriedQuantity(dHasShipmentQuantity);
    			editDeliveryItemDtl.setInDeliveryQuantity(dInDeliveryQuantity);
    			editDeliveryItemDtl.setRequirementQuantity(dmc.getRequirementQuantity());
    			// The special identity, identity ID and WBS element must already be set on the
    			// line here, because calculateAvailableOpenQuantity reads them from the line to
    			// pick the checking rule and the WBS filter for the availability check.
    			editDeliveryItemDtl.setAvailableOpenQuantity(calculateAvailableOpenQuantity(dmc.getMaterialID(), dmc.getPlantID(), dmc.getStorageLocationID(), ERPDateUtil.getNowDateLong(), editDeliveryItemDtl, dDemandQuantity));
    			// Open quantity and proposed delivery quantity both start at the clamped demand;
    			// the user edits the delivery quantity later, and createOutDelivery reads only
    			// that field.
    			editDeliveryItemDtl.setOpenQuantity(dDemandQuantity);
    			editDeliveryItemDtl.setDeliveryQuantity(dDemandQuantity);
    			editDeliveryItemDtl.setSrcOID(dmc.getOID());
    			editDeliveryItemDtl.setSrcSOID(dmc.getSOID());
    			editDeliveryItemDtl.setSrcFormKey("PS_MaterialComponent");
    		}
    	}
    	//检查物料主数据数据的完整性
    	String filterMsg = this.checkMaterialInfo(editDeliveryItem);
    	DataTable editDeliveryItemDataTable = editDeliveryItem.getDataTable("EPS_EditDeliveryItemDtl");
    	//根据物料编码、需求日期 来排序
    	SortCriteria[] sortCriteria = new SortCriteria[2];
		sortCriteria[0] = new SortCriteria("MaterialCode",true);
		sortCriteria[1] = new SortCriteria("RequirementDate",true);
		editDeliveryItemDataTable.setSort(sortCriteria);
		editDeliveryItemDataTable.sort();
		
		RichDocument newProjDeliveryItemDoc = editDeliveryItem.document;
		// The new document, its form key and its paras (now holding the check message) are packed
		// into one JSON object, which showProjDeliveryItems turns into a NewFormShow command.
		JSONObject jsonObject = new JSONObject();
		Paras para = newProjDeliveryItemDoc.getContext().getParas();
		para.put("checkMaterialInfo", filterMsg);
		jsonObject.put("formKey", "PS_EditDeliveryItem");
		jsonObject.put("doc", newProjDeliveryItemDoc.toJSON());
        jsonObject.put("para", para.toJSON());
		this.getMidContext().getParentContext().setPara("ProjDeliveryItemsInfo", jsonObject.toString() );
    }
    
    public void showProjDeliveryItems() throws Throwable
    {
    	// Reads back the JSON written by queryMaterialComponent, so this must run after that
    	// method in a context where the para is visible.
    	JSONObject jsonObject = new JSONObject(TypeConvertor.toString(this.getMidContext().getPara("ProjDeliveryItemsInfo"))); 
    	getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject, new Object[0]));
    }
    
    /**
     * 按交货日期或发货日期分组生成交货单，并保存交货项目概览
     * @return 生成的交货单号
     * @throws Throwable
     */
    public String createOutDelivery() throws Throwable
    {
    	PS_EditDeliveryItem editDeliveryItem = PS_EditDeliveryItem.parseEntity(getMidContext());
    	List<EPS_EditDeliveryItemDtl> editDeliveryItemDtls = editDeliveryItem.eps_editDeliveryItemDtls();
    	PS_ProjectDeliveryOverview newProjDeliveryOverview = newBillEntity(PS_ProjectDeliveryOverview.class);
    	newProjDeliveryOverview.setProjectID(editDeliveryItem.getProjectID());
    	
    	Long buDate = ERPDateUtil.getNowDateLong();
    	Long maxDeliveryDate =  editDeliveryItem.getPlanGoodsMovementDate();
    	// Two maps keep the groupings apart, so a delivery date and a goods issue date with the
    	// same value still produce separate deliveries. Lines with neither date all share the
    	// goods-issue entry under key 0.
    	Map<Long, SD_OutboundDelivery> dateOutDeliveryEntry = new HashMap<Long, SD_OutboundDelivery>();
    	Map<Long, SD_OutboundDelivery> goodsIssueOutDeliveryEntry = new HashMap<Long, SD_OutboundDelivery>();
    	for (EPS_EditDeliveryItemDtl dmc : editDeliveryItemDtls)
    	{
    		BigDecimal dDemandQuantity = dmc.getDeliveryQuantity();
    		Long deliveryDate = dmc.getDeliveryDate();
			Long goodsIssueDate = dmc.getGoodsIssueDate();
    		Long exeMacroMidSaveFlag = 0L;
    		//交货数量为0则不需要生成交货项
    		if (dDemandQuantity.compareTo(BigDecimal.ZERO) == 0) { 
            	continue;
            }

        	long materialID1 = dmc.getMaterialID();
        	long plantID = dmc.getPlantID(); 
			Long goodsIssueDeliveryDate = null;
			// The planned goods issue date is the delivery date if set, otherwise the goods issue
			// date, otherwise the header's planned goods movement date. A chosen date that is not
			// later than today is replaced by today, so no delivery is planned in the past.
			if(deliveryDate > 0)
			{
				if(deliveryDate.compareTo(buDate) > 0)
				{
					goodsIssueDeliveryDate = deliveryDate;
				}
				else
				{
					goodsIssueDeliveryDate = buDate;
				}
			}
			else
			{
				if (goodsIssueDate > 0)
				{
					if(goodsIssueDate.compareTo(buDate) > 0)
					{
						goodsIssueDeliveryDate = goodsIssueDate;
					}
					else
					{
						goodsIssueDeliveryDate = buDate;
					}
				}
				else
				{
					if(maxDeliveryDate.compareTo(buDate) > 0)
					{
						goodsIssueDeliveryDate = maxDeliveryDate;
					}
					else
					{
						goodsIssueDeliveryDate = buDate;
					}
				}
				
			}
        	long storageLocationID = dmc.getStorageLocationID();
        	long shippingPointID = editDeliveryItem.getShippingPointID();
        	Long saleOrganizationID = editDeliveryItem.getSaleOrganizationID();
        	Long distributionChannelID = editDeliveryItem.getDistributionChannelID();
        	Long divisionID = editDeliveryItem.getDivisionID();
        	Long deliveryDocumentTypeID = editDeliveryItem.getDeliveryDocumentTypeID();
        	Long shipToPartyID = editDeliveryItem.getShipToPartyID();
        	
        	SD_OutboundDelivery newOutDelivery = null;
        	ESD_OutboundDeliveryDtl newOutDeliveryDtls = null;
        	// The same test as the map choice below. Because the planned date depends only on the
        	// group key, the header date and every item's availability date agree within one
        	// delivery.
        	if(deliveryDate.longValue() == 0)
        	{
        		newOutDelivery = goodsIssueOutDeliveryEntry.get(goodsIssueDate); 
        	}
        	else
        	{
        		newOutDelivery = dateOutDeliveryEntry.get(deliveryDate);
        	}
        	// A header is created only for the first line of a group. Later lines of the same
        	// group skip the header fields and only add an item, with the same field mapping as
        	// the first one.
        	if(newOutDelivery == null)
        	{
        		newOutDelivery = newBillEntity(SD_OutboundDelivery.class);
        		newOutDelivery.setSaleOrganizationID(saleOrganizationID);
        		newOutDelivery.setDistributionChannelID(distributionChannelID);
        		newOutDelivery.setDivisionID(divisionID);
        		newOutDelivery.setShippingPointID(shippingPointID);
        		newOutDelivery.setDeliveryDocumentTypeID(deliveryDocumentTypeID);
        		newOutDelivery.setShipToPartyID(shipToPartyID);
        		newOutDelivery.setDocumentDate(buDate);
        		newOutDelivery.setPlannedGIDate(goodsIssueDeliveryDate);
        		newOutDelivery.setSrcCreateType(3);
        		newOutDeliveryDtls = newOutDelivery.newESD_OutboundDeliveryDtl();
        		newOutDeliveryDtls.setPlantID(plantID);
        		newOutDeliveryDtls.setMaterialID(materialID1);
        		newOutDeliveryDtls.setQuantity(dDemandQuantity);
        		newOutDeliveryDtls.setStorageLocationID(storageLocationID);
        		newOutDeliveryDtls.setSpecialIdentity(dmc.getSpecialIdentity());
        		newOutDeliveryDtls.setDynIdentityID(dmc.getIdentityID());
        		newOutDeliveryDtls.setMaterialAvailabilityDate(goodsIssueDeliveryDate);
        		newOutDeliveryDtls.setSrcOID(dmc.getSrcOID());
        		newOutDeliveryDtls.setSrcSOID(dmc.getSrcSOID());
        		newOutDeliveryDtls.setSrcFormKey(dmc.getSrcFormKey());
        		newOutDeliveryDtls.setItemDataType(5);
        		newOutDeliveryDtls.setNetworkID(dmc.getNetworkID());
        		newOutDeliveryDtls.setActivityID(dmc.getActivityID());
        		newOutDeliveryDtls.setWBSElementID(dmc.getWBSElementID());
				newOutDeliveryDtls.setMoveTypeID(dmc.getMoveTypeID());
        	}
        	else
        	{
        		// The item built here is identical to the one built for a new header; a change to
        		// the item mapping must be made in both branches.
        		newOutDeliveryDtls = newOutDelivery.newESD_OutboundDeliveryDtl();
        		newOutDeliveryDtls.setPlantID(plantID);
        		newOutDeliveryDtls.setMaterialID(materialID1);
        		newOutDeliveryDtls.setQuantity(dDemandQuantity);
        		newOutDeliveryDtls.setStorageLocationID(storageLocationID);
        		newOutDeliveryDtls.setSpecialIdentity(dmc.getSpecialIdentity());
        		newOutDeliveryDtls.setDynIdentityID(dmc.getIdentityID());
        		newOutDeliveryDtls.setMaterialAvailabilityDate(goodsIssueDeliveryDate);
        		newOutDeliveryDtls.setSrcOID(dmc.getSrcOID());
        		newOutDeliveryDtls.setSrcSOID(dmc.getSrcSOID());
        		newOutDeliveryDtls.setSrcFormKey(dmc.getSrcFormKey());
        		newOutDeliveryDtls.setItemDataType(5);
        		newOutDeliveryDtls.setNetworkID(dmc.getNetworkID());
        		newOutDeliveryDtls.setActivityID(dmc.getActivityID());
        		newOutDeliveryDtls.setWBSElementID(dmc.getWBSElementID());
				newOutDeliveryDtls.setMoveTypeID(dmc.getMoveTypeID());
        	}
        	// Putting the delivery back under the same key registers a newly created header; for
        	// an existing one it just stores the same object again.
        	if(deliveryDate.longValue() == 0)
        	{
        		goodsIssueOutDeliveryEntry.put(goodsIssueDate, newOutDelivery);
        	}
        	else 
        	{
        		dateOutDeliveryEntry.put(deliveryDate, newOutDelivery);
        	}
    	}
    	StringBuilder sb = new StringBuilder();
    	// Each delivery is saved through the Macro_MidSave() macro before its document number,
    	// status and OID are read into the overview row, so the overview refers to stored
    	// deliveries.
    	for(SD_OutboundDelivery outDel : dateOutDeliveryEntry.values())
    	{
    		save(outDel, "Macro_MidSave()");
    		sb.append(outDel.getDocumentNumber()).append(" ");
        	EPS_ProjectDeliveryOverviewDtl newOverviewDtl = newProjDeliveryOverview.newEPS_ProjectDeliveryOverviewDtl();
        	newOverviewDtl.setDocumentNumber(outDel.getDocumentNumber()); 
        	newOverviewDtl.setDeliveryDate(outDel.getPlannedGIDate());
        	newOverviewDtl.setShipToPartyID(editDeliveryItem.getShipToPartyID());
        	newOverviewDtl.setGoodsMovement(outDel.getDeliveryStatus());
        	newOverviewDtl.setOutboundDeliveryOID(outDel.getOID());
        	newOverviewDtl.setProjectID(editDeliveryItem.getProjectID());
    	}
    	// Goods-issue-dated deliveries are saved after all delivery-dated ones, so their numbers
    	// come second in the returned string; within each map the order follows HashMap iteration.
    	for(SD_OutboundDelivery outDel : goodsIssueOutDeliveryEntry.values())
    	{
    		save(outDel, "Macro_MidSave()");
    		sb.append(outDel.getDocumentNumber()).append(" ");
        	EPS_ProjectDeliveryOverviewDtl newOverviewDtl = newProjDeliveryOverview.newEPS_ProjectDeliveryOverviewDtl();
        	newOverviewDtl.setDocumentNumber(outDel.getDocumentNumber());
        	newOverviewDtl.setDeliveryDate(outDel.getPlannedGIDate());
        	newOverviewDtl.setShipToPartyID(editDeliveryItem.getShipToPartyID());
        	newOverviewDtl.setGoodsMovement(outDel.getDeliveryStatus());
        	newOverviewDtl.setOutboundDeliveryOID(outDel.getOID());
        	newOverviewDtl.setProjectID(editDeliveryItem.getProjectID());
    	}
    	// The overview is saved last, once every delivery row it lists has an OID.
    	save(newProjDeliveryOverview);
    	return sb.toString();
    }
    
    // 按项目、WBS元素、网络及活动范围查找活动，只保留状态含REL的活动ID
    private Long[] loadActivityIDs(PS_ProjectDeliveryInitialScreen screen) throws Throwable{
    	Long projectID = screen.getProjectID();
    	Long wbsElementID = screen.getWBSElementID();
    	Long networkID = screen.getNetworkID();
    	Long fromActivityID = screen.getFromActivityID();
    	Long toActivityID = screen.getToActivityID();
    	//当活动信息有数据时，网络信息即为必填项
    	if ((fromActivityID > 0 || toActivityID > 0) && networkID == 0)
		{
            MessageFacade.throwException("PS_PROJECTDELIVERYFORMULA002");
		}
    	
    	EPS_Activity_Loader loader = EPS_Activity.loader(getMidContext());
    	// Each selection field that is set adds a filter, so project, WBS element and network
    	// narrow the result together.
    	if(projectID > 0)
    	{
    		loader.ProjectID(projectID);
    	}
    	if(wbsElementID > 0)
    	{
    		loader.WBSElementID(wbsElementID);
    	}
    	if(networkID > 0)
    	{
    		loader.NetworkID(networkID);
    	}
    	// Activity bounds compare codes, not IDs. With both bounds set it is an inclusive code
    	// range; with only the lower bound set it is an exact code match; with only the upper
    	// bound set it is every code up to that one. For example, a lower bound alone with code
    	// A010 returns only activity A010.
    	if(fromActivityID > 0 || toActivityID > 0)
    	{
    		if(fromActivityID > 0 && toActivityID > 0)
    		{
    			String fromActivityCode = EPS_Activity.load(getMidContext(), fromActivityID).getCode();
    			String toActivityCode = EPS_Activity.load(getMidContext(), toActivityID).getCode();
    			loader.Code(">=", fromActivityCode).Code("<=" , toActivityCode);
    		}
    		else
    		{
    			if(fromActivityID > 0)
    			{
    				String fromActivityCode = EPS_Activity.load(getMidContext(), fromActivityID).getCode();
    				loader.Code(fromActivityCode);
    			}
    			else
    			{
    				String toActivityCode = EPS_Activity.load(getMidContext(), toActivityID).getCode();
    				loader.Code("<=" , toActivityCode);
    			}
    		}
    	}
    	
    	List<EPS_Activity> epsActivityList = loader.loadList();
    	// 选取符合条件的活动,过滤掉不是REL的
    	List<Long> activityIDList = new ArrayList<Long>();
    	if (epsActivityList != null && epsActivityList.size() > 0)
    	{
    		for(EPS_Activity epsActivity : epsActivityList)
    		{
    			// The status test is a substring match on the full status text, so REL anywhere in
    			// the text keeps the activity.
    			int dIndexREL = epsActivity.getFullStatusText().indexOf("REL");
    			if(dIndexREL >= 0)
    			{
    				activityIDList.add(epsActivity.getOID());
    			}
    		}
    	}
    	Long[] activityIDs = activityIDList.toArray(new Long[0]);
    	// An empty result throws message PS_PROJECTDELIVERYFORMULA000, so callers never receive an
    	// empty array.
    	if(activityIDs.length == 0) {
    		
    		MessageFacade.throwException("PS_PROJECTDELIVERYFORMULA000");
	
    	}
    	return activityIDs;
    }
    
    // 查询项目/WBS元素下第一张生产订单中符合条件的BOM行
    private List<EPP_ProductionOrder_BOM> loadProductionOrderBOMs(PS_ProjectDeliveryInitialScreen screen) throws Throwable{
    	List<EPP_ProductionOrder_BOM> loadList = null;
    	Long projectID = screen.getProjectID();
    	Long wbsElementID = screen.getWBSElementID();
    	Long itemCategoryID = screen.getItemCategoryID();
    	Long fromRequirementDate = screen.getFromRequirementDate();
    	Long toRequirementDate = screen.getToRequirementDate();
    	Long fromMaterialID = screen.getFromMaterialID();
    	Long toMaterialID = screen.getToMaterialID();
    	Long fromPlantID = screen.getFromPlantID();
    	Long toPlantID = screen.getToPlantID();
    	
    	EPP_ProductionOrder_Loader eppProductionOrderLoader = EPP_ProductionOrder.loader(getMidContext());
    		
    	List<Long> WBSElementIDList = new ArrayList<Long>();
    	// A project is expanded into the IDs of all its WBS elements, and production orders are
    	// filtered by those IDs.
    	if(projectID > 0)
    	{
    		List<EPS_WBSElement> projectWBSEleList = EPS_WBSElement.loader(getMidContext()).ProjectID(projectID).loadList() ;
    		Iterator<EPS_WBSElement> projectWBSEleIterator = projectWBSEleList.iterator();
    		while(projectWBSEleIterator.hasNext())
    		{
	    		EPS_WBSElement projectWBSEle1 = projectWBSEleIterator.next();
	    		Long WBSElementIDtemp1 = projectWBSEle1.getOID();
	    		WBSElementIDList.add(WBSElementIDtemp1);
    		}
    		eppProductionOrderLoader.WBSElementID(WBSElementIDList.toArray(new Long[0]));
    	}
    	if(wbsElementID > 0)
    	{
    		eppProductionOrderLoader.WBSElementID(wbsElementID);
    	}
    	List<EPP_ProductionOrder> productionOrderList = eppProductionOrderLoader.loadList();
    	if (productionOrderList != null && productionOrderList.size() > 0)
    	{
    		Iterator<EPP_ProductionOrder> ppIterator = productionOrderList.iterator();
    		// An if, not a loop: only the first production order returned supplies BOM lines. If
    		// no order is found the method returns null, not an empty list.
    		if(ppIterator.hasNext()){
    			EPP_ProductionOrder ppHead = ppIterator.next();
    			// 进一步从生产订单BOM表里查询需求物料 
    			EPP_ProductionOrder_BOM_Loader poBOMLoader = EPP_ProductionOrder_BOM.loader(getMidContext()).SOID(ppHead.getSOID());
    			// Material, plant and requirement date bounds follow the same rule as activity
    			// codes: both set gives an inclusive range, lower only gives equality, upper only
    			// gives an upper limit. Material and plant compare IDs numerically.
    			if(fromMaterialID > 0 || toMaterialID > 0)
            	{
            		if(fromMaterialID > 0 && toMaterialID > 0)
            		{
            			poBOMLoader.MaterialID(">=", fromMaterialID).MaterialID("<=", toMaterialID);
            		}
            		else
            		{
            			if(fromMaterialID > 0)
            			{
            				poBOMLoader.MaterialID(fromMaterialID);
            			}
            			else
            			{
            				poBOMLoader.MaterialID("<=", toMaterialID);
            			}
            		}
            	}
            	if(fromPlantID > 0 || toPlantID > 0)
            	{
            		if(fromPlantID > 0 && toPlantID > 0)
            		{
            			poBOMLoader.PlantID(">=", fromPlantID).PlantID("<=", toPlantID);
            		}
            		else
            		{
            			if(fromPlantID > 0)
            			{
            				poBOMLoader.PlantID(fromPlantID);
            			}
            			else
            			{
            				poBOMLoader.PlantID("<=", toPlantID);
            			}
            		}
            	}
            	if(fromRequirementDate > 0 || toRequirementDate > 0)
            	{
            		if(fromRequirementDate > 0 && toRequirementDate > 0)
            		{
            			poBOMLoader.RequirementDate(">=", fromRequirementDate).RequirementDate("<=", toRequirementDate);
            		}
            		else
            		{
            			if(fromRequirementDate > 0)
            			{
            				poBOMLoader.RequirementDate(fromRequirementDate);
            			}
            			else
            			{
            				poBOMLoader.RequirementDate("<=", toRequirementDate);
            			}
            		}
            	}
            	// 物料组件项目类别判断
            	if(itemCategoryID > 0)
            	{
            		poBOMLoader.ItemCategoryID(itemCategoryID);
            	}
            	loadList = poBOMLoader.loadList();
    		}
    	}
    	
    	return loadList;
    }
    
    /**
     * Loads the material components of the given activities, narrowed by the screen's material,
     * plant, requirement date, item number and item category filters. An unset bound (0 or empty)
     * adds no filter.
     */
    private List<EPS_MaterialComponent> loadMaterialComponents(PS_ProjectDeliveryInitialScreen screen, Long[] activityIDs)throws Throwable {
    	Long itemCategoryID = screen.getItemCategoryID();
    	Long fromRequirementDate = screen.getFromRequirementDate();
    	Long toRequirementDate = screen.getToRequirementDate();
    	String fromItemNo = screen.getFromItemNo();
    	String toItemNo = screen.getToItemNo();
    	Long fromMaterialID = screen.getFromMaterialID();
    	Long toMaterialID = screen.getToMaterialID();
    	Long fromPlantID = screen.getFromPlantID();
    	Long toPlantID = screen.getToPlantID();
    	// 先根据活动查询
    	
    	EPS_MaterialComponent_Loader poBOMLoader = EPS_MaterialComponent.loader(_context).ActivityID(activityIDs);
    	// With only a lower bound set, the filter is equality, not "from here on". For example, a
    	// lower material bound of 5 alone matches material 5 only.
    	if(fromMaterialID > 0 || toMaterialID > 0)
    	{
    		if(fromMaterialID > 0 && toMaterialID > 0)
    		{
    			poBOMLoader.MaterialID(">=", fromMaterialID).MaterialID("<=", toMaterialID);
    		}
    		else
    		{
    			if(fromMaterialID > 0)
    			{
    				poBOMLoader.MaterialID(fromMaterialID);
    			}
    			else
    			{
    				poBOMLoader.MaterialID("<=", toMaterialID);
    			}
    		}
    	}
    	if(fromPlantID > 0 || toPlantID > 0)
    	{
    		if(fromPlantID > 0 && toPlantID > 0)
    		{
    			poBOMLoader.PlantID(">=", fromPlantID).PlantID("<=", toPlantID);
    		}
    		else
    		{
    			if(fromPlantID > 0)
    			{
    				poBOMLoader.PlantID(fromPlantID);
    			}
    			else
    			{
    				poBOMLoader.PlantID("<=", toPlantID);
    			}
    		}
    	}
    	if(fromRequirementDate > 0 || toRequirementDate > 0)
    	{
    		if(fromRequirementDate > 0 && toRequirementDate > 0)
    		{
    			poBOMLoader.RequirementDate(">=", fromRequirementDate).RequirementDate("<=", toRequirementDate);
    		}
    		else
    		{
    			if(fromRequirementDate > 0)
    			{
    				poBOMLoader.RequirementDate(fromRequirementDate);
    			}
    			else
    			{
    				poBOMLoader.RequirementDate("<=", toRequirementDate);
    			}
    		}
    	}
    	// Item numbers are compared as strings, so the range follows string ordering. For example,
    	// "0020" lies between "0010" and "0100", but "20" sorts after "100".
    	if(!fromItemNo.isEmpty() || !toItemNo.isEmpty())
    	{
    		if(!fromItemNo.isEmpty() && !toItemNo.isEmpty())
    		{
    			poBOMLoader.ItemNo(">=", fromItemNo).ItemNo("<=", toItemNo);
    		}
    		else
    		{
    			if(!fromItemNo.isEmpty())
    			{
    				poBOMLoader.ItemNo(fromItemNo);
    			}
    			else
    			{
    				poBOMLoader.ItemNo("<=", toItemNo);
    			}
    		}
    	}
    	// 物料组件项目类别判断
    	if(itemCategoryID > 0)
    	{
    		poBOMLoader.ItemCategoryID(itemCategoryID);
    	}
    	return poBOMLoader.loadList();
    }

    /**
     * 物料主数据检查
     * @param editDeliveryItem 项目交货单屏幕正式参数对应的业务实体
     * @throws Throwable 
     */
    public String checkMaterialInfo(PS_EditDeliveryItem editDeliveryItem) throws Throwable
    {
    	Long saleOrganizationID = editDeliveryItem.getSaleOrganizationID();
    	Long distributionChannelID = editDeliveryItem.getDistributionChannelID();
    	SDDefineCommonFunction sdDefineCommonFunction = new SDDefineCommonFunction(_context);
    	Map<Long,EPS_EditDeliveryItemDtl> needDeleteItem = new HashMap<Long, EPS_EditDeliveryItemDtl>();
    	List<EPS_EditDeliveryItemDtl> editDeliveryItemDtls = editDeliveryItem.eps_editDeliveryItemDtls();
    	StringBuilder filterInfo = new StringBuilder();
    	for(EPS_EditDeliveryItemDtl dtl :editDeliveryItemDtls )
    	{
    		Long materialID = dtl.getMaterialID();
    		EGS_Material_SD materialSD = sdDefineCommonFunction.load_EGS_Material_SD(materialID, saleOrganizationID, distributionChannelID);
    		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(dtl.getPlantID()).Status_SDPlant(1).load();
    		// 物料主数据中的销售视图、工厂视图数据是否存在检查
    		if (materialSD == null)
    		{
    			// 请维护物料%1在销售组织%2分销渠道%3下的销售视图数据
    			filterInfo.append("请维护物料" + dtl.getMaterial().getCode() + "在销售组织" + editDeliveryItem.getSaleOrganization().getCode() + "分销渠道"
    					+ editDeliveryItem.getDistributionChannel().getCode() + "下的销售视图数据");
    			// Keying by line OID means a line missing both views is queued for deletion once,
    			// while both of its messages are still appended.
    			if(!needDeleteItem.containsKey(dtl.getOID()))
    			{
    				needDeleteItem.put(dtl.getOID(), dtl);
    			}
    		}
    		if (materialPlant == null)
    		{
    			filterInfo.append("请维护物料" + dtl.getMaterial().getCode() + "在工厂" + dtl.getPlant().getCode() + "下的销售工厂视图数据");
    			if(!needDeleteItem.containsKey(dtl.getOID()))
    			{
    				needDeleteItem.put(dtl.getOID(), dtl);
    			}
            }
    	}
    	
    	// Deletion waits until the scan is finished, so the list being iterated is not changed
    	// during the loop.
    	for(Map.Entry<Long, EPS_EditDeliveryItemDtl> item : needDeleteItem.entrySet())
    	{
    		//去除那些不符合条件的行EPS_EditDeliveryItemDtl
    		editDeliveryItem.deleteEPS_EditDeliveryItemDtl(item.getValue());
    	}
    	// The messages are joined without separators, and the wrapped text is returned even when
    	// nothing was removed.
    	return MessageFacade.getMsgContent("PS_BASIS000", filterInfo.toString());
    }
    /**
     * 在项目交货单编辑的正式屏幕上点击SAVE按钮前事件
     * @throws Throwable 
     */
    public void preSaveCheck() throws Throwable
    {
    	PS_EditDeliveryItem editDeliveryItem = PS_EditDeliveryItem.parseEntity(getMidContext());
    	Long saleOrganizationID = editDeliveryItem.getSaleOrganizationID();
    	Long distributionChannelID = editDeliveryItem.getDistributionChannelID();
    	List<EPS_EditDeliveryItemDtl> editDeliveryItemDtls = editDeliveryItem.eps_editDeliveryItemDtls();
    	BigDecimal dSumDeliveryQuantity = BigDecimal.ZERO;
    	SDDefineCommonFunction sdDefineCommon = new SDDefineCommonFunction(_context);
    	StringBuilder sb = new StringBuilder();
    	
    	for(EPS_EditDeliveryItemDtl dtl :editDeliveryItemDtls )
    	{    		
    		Long materialID = dtl.getMaterialID();
    		EGS_Material_SD materialSD = sdDefineCommon.load_EGS_Material_SD(materialID, saleOrganizationID, distributionChannelID);
    		if (materialSD == null)
    		{
    			MessageFacade.throwException("PS_BASIS000", "请维护物料" + dtl.getMaterialCode() + "在销售组织" + editDeliveryItem.getSaleOrganization().getCode() + "分销渠道"
    					+ editDeliveryItem.getDistributionChannel().getCode() + "下的销售视图数据");
    		}
    		// 校验物料的项目类别组是否分配到该交货单类型下
    		List<ESD_AssignItemCategory> esdAssignItemCategoryList = ESD_AssignItemCategory.loader(getMidContext()).DeliveryDocumentTypeID(editDeliveryItem.getDeliveryDocumentTypeID()).ItemCategoryGroupID(materialSD.getItemCategoryGroupID()).loadList();
    		if(esdAssignItemCategoryList == null || esdAssignItemCategoryList.size() == 0)
    		{
    			MessageFacade.throwException("PS_PROJECTDELIVERYFORMULA003");
    		}
    		
    		dSumDeliveryQuantity = dSumDeliveryQuantity.add(dtl.getDeliveryQuantity());
    		
    		// A line is listed only if it has a positive quantity and a set delivery date earlier
    		// than today. For example, quantity 3 PC gives the entry "过去的交货日期(物料M1,数量3PC);".
    		if (dtl.getDeliveryQuantity().compareTo(BigDecimal.ZERO)> 0 && dtl.getDeliveryDate() > 0 && dtl.getDeliveryDate() < ERPDateUtil.getNowDateLong()) {
    			sb.append("过去的交货日期(物料" + dtl.getMaterialCode() + ",数量" + dtl.getDeliveryQuantity() + dtl.getUnitCode() + ")").append(";");
    		}
    	}
    	// The total includes every line, so negative quantities can offset positive ones in this
    	// check.
    	if(dSumDeliveryQuantity.compareTo(BigDecimal.ZERO) <= 0)
    	{
    		//交货数量合计为0不能创建交货单
    		MessageFacade.throwException("PS_PROJECTDELIVERYFORMULA004");
    	}
    	if (!StringUtil.isBlankOrNull(sb.toString()))
    	{
    		getDocument().appendUICommand(new UICommand("Alert", MessageFacade.getMsgContent("PS_BASIS000", sb.toString()), new Object[0]));
    	
    	}
    }
    
    /**
     * Runs the same activity and component lookups as queryMaterialComponent, so an empty
     * selection fails with PS_PROJECTDELIVERYFORMULA000 on the initial screen, before the
     * general-data step.
     */
    public void initialScreenInfoCheck() throws Throwable
    {
    	PS_ProjectDeliveryInitialScreen screen = PS_ProjectDeliveryInitialScreen.parseDocument(this.getMidContext().getRichDocument());
    	 
        Long projectID = screen.getProjectID();
        Long wbsElementID = screen.getWBSElementID();
        Long networkID = screen.getNetworkID();
        if(projectID <= 0 && wbsElementID > 0)
        {
            EPS_WBSElement WBSElementHead = EPS_WBSElement.loader(getMidContext()).OID(wbsElementID).load();
            projectID = WBSElementHead.getProjectID();
        }
        else if(projectID <= 0 && networkID > 0 )
        {
            EPS_Network network = EPS_Network.loader(getMidContext()).OID(networkID).load();
            projectID = network.getProjectID();
        }
        int withOpenQuantityZero  = screen.getIsWithOpenQuantityZero();
        int withProductionOrder = screen.getIsWithProductionOrder();

        Long[] activityIDs = loadActivityIDs(screen);
        List<EPP_ProductionOrder_BOM> productionOrderBOMs = null;
        if(withProductionOrder == 1)
        {
            productionOrderBOMs = loadProductionOrderBOMs(screen);
        }
        //活动下的物料组件数据
        List<EPS_MaterialComponent> dmList = loadMaterialComponents(screen, activityIDs);
        if (dmList == null || dmList.size() == 0)
        {
        	MessageFacade.throwException("PS_PROJECTDELIVERYFORMULA000");
        }
    }
    /**
     * 可用开放数量
     * @param MaterialID 物料
     * @param PlantID 工厂
     * @param StorageLocationID 仓库
     * @param dDate  日期
     * @param dtl 项目交货单编辑明细行
     * @param dSOOpenQuantity 开放数量
     * @return
     * @throws Throwable
     */
    private BigDecimal calculateAvailableOpenQuantity(Long MaterialID, Long PlantID, Long StorageLocationID,
            Long dDate, EPS_EditDeliveryItemDtl dtl, BigDecimal dSOOpenQuantity) throws Throwable
    {
        String SOSchedule = "mrpElementData";
        String SOID = String.valueOf(MaterialID);
        Long CheckRuleID = 0L;
        // Special identity "_" uses checking rule "B"; any other identity is appended to "B", so
        // "Q" uses rule "BQ". A missing rule code fails inside the loader, not here.
        if(dtl.getSpecialIdentity().equals("_")) {
        	CheckRuleID = MM_CheckingRule.loader(_context).loadByCode("B").getOID();
        }else{
        	// 检查规则编码为 B 加特殊库存标识
        	CheckRuleID = MM_CheckingRule.loader(_context).loadByCode("B" + dtl.getSpecialIdentity()).getOID();
        }
        
        String mrpElement = "mrpElement";
        ATPScheduleDataCollection atpScheduleDatas = new ATPScheduleDataCollection();
        // Multiplying and dividing by one only rounds to 3 decimals, half-even. For example,
        // 2.34567 becomes 2.346 and 0.0005 becomes 0.000. The material ID stands as the schedule's
        // document key and the line OID as its item key.
        ATPData data = new ATPData(SOID, mrpElement, SOSchedule, StorageLocationID, dSOOpenQuantity.multiply(BigDecimal.ONE).divide(BigDecimal.ONE, 3, BigDecimal.ROUND_HALF_EVEN),
                BigDecimal.ZERO, String.valueOf(dtl.getOID()), "", dDate, -1);
        atpScheduleDatas.Add(data);
        Long wBSElementID = 0L;
        // A WBS element is passed only for identity "Q"; every other line is checked with WBS
        // element 0.
        if (dtl.getSpecialIdentity().equalsIgnoreCase("Q")) {
        	wBSElementID = dtl.getWBSElementID();
        }

        ATP tATP = ATPUtils.newATP(this, null, PlantID, MaterialID, CheckRuleID, true, true, atpScheduleDatas, "VJ", new ATPDataCollection(), dtl.getSOID(),
        		dtl.getSpecialIdentity(), wBSElementID);

        BigDecimal dAmount = BigDecimal.ZERO;
        if (tATP != null)
        {
            // The ATP object is re-initialised, run and asked to output its result, in that order,
            // before the first result's confirmed quantity is read.
            tATP.reInit();
            tATP.run(getEnv());
            tATP.outPutResult(true);
            dAmount = tATP.getAtpResult1().getConfirmedQuantity().multiply(BigDecimal.ONE).divide(BigDecimal.ONE, 3, BigDecimal.ROUND_HALF_EVEN);
        }
        return dAmount;
    }
}
