/*
 * Builds a subcontracting stock monitoring report and turns the rows a user selects in it into
 * follow-up documents. displaySubContractStock reads vendor-held stock and the open component
 * demand of purchase orders into a three-level tree whose rows point to their parents through
 * TreeHost and TreePar. showPostTheShipment copies the selected report rows into the
 * EMM_CreateDelivery grid of a delivery-creation document, filling either a movement type or a
 * shipping point. createAllocate2MSEG and createOutDelivery then read that grid and save one
 * transfer document, or one outbound delivery per plant and vendor pair. The two isSelect methods
 * return the material or plant of the first selected report row.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_AssignDlTpCheckingRule;
import com.vellelia.erp.billentity.EMM_CreateDelivery;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_ShippingPointConfirm;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_CreateDelivery;
import com.vellelia.erp.billentity.MM_SCStockMonitor_Rpt;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.TCode;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;

/**
 * All methods work on the rich document context given to the constructor: report filters, the
 * parent report document and the delivery-creation document are each read from it.
 */
public class SCStockMonitoringFormula extends EntityContextAction {

	public SCStockMonitoringFormula(RichDocumentContext context) {
		super(context);
	}

	// 展开方式
	public DataTable displaySubContractStock() throws Throwable {

		// 结果记录
		DataTable dataTableRst = DataTableUtil
				.newEmptyDataTable(MM_SCStockMonitor_Rpt.metaForm(getMidContext()).getMetaTable("EMM_SCStockMonitor_Rpt"));
		// Each base row from the query below becomes a level-1 row, followed by a level-2 summary
		// row and then its level-3 purchase order component rows. The vendor and header material
		// filter applies to the outer union, plant to the component-bill branch, inventory plant
		// to the stock branch, and PO material plus requirement date only to the per-row detail
		// query.
		SqlString sqlWhere = MidContextTool.getConditionFilter(_context,
				"Head_VendorID:Head_UnitMaterialID");
		SqlString sqlWherePlant = MidContextTool.getConditionFilter(_context, "Head_PlantID");

		SqlString sqlWWhereInventoytPlant = MidContextTool.getConditionFilter(_context, "Head_InventoryPlantID");
		SqlString sqlWherePO = MidContextTool.getConditionFilter(_context,
				"Head_POMaterialID:Head_RequirementDate");
		
		// 取得部分结果
		DataTable baseDataTable = getResultSet(
			new SqlString()
			.append("select distinct ").append("VendorID")
			.append(", ").append("MaterialID") 
			.append(", ").append("PlantID")
			.append(", ").append("BatchCode")
			.append(", ").append("SourceText")
			.append(", ").append("OrderMaterialID")
			.append(", ").append("RequirementDate") 
			.append(", ").append("DocumentNumber")
			.append(", ").append("ItemNo")
			.append(", ").append("DeliveryDate")
			.append(", ").append("ReceiveQuantity")
			.append(", ").append("UnitID") 
			.append(", ").append("BaseUnitID")
			.append(", ").append("TreePar")
			.append(", ").append("TreeHost")
			.append(", ").append("TreeCell")
			.append(", ").append("PurchaseOrderSOID")
			.append(", ").append(" sum(").append("AvailableInventoryQuantity").append(") ")
			.append(	"AvailableInventoryQuantity")

			.append(" from (select ").append("DynIdentityID").append(" ").append("VendorID")
			.append(",").append("MaterialID").append(",").append("PlantID").append(",")
			.append("BatchCode").append(",'' ").append("SourceText").append(",0 ")
			.append("OrderMaterialID").append(",0 ")
			.append("RequirementDate").append(",'' ")
			.append("DocumentNumber").append(",'' ").append("ItemNo").append(",0 ")
			.append("DeliveryDate").append(",0 ").append("ReceiveQuantity").append(",0 ").append("UnitID")
			.append(",StockBalanceQuantity ").append("AvailableInventoryQuantity")
			.append(",").append("BaseUnitID").append(",0 ")
			.append("TreePar").append(",0 ")
			.append("TreeHost").append(",1 ").append("TreeCell").append(",0 ")
			.append("PurchaseOrderSOID")
			.append(" from emm_materialstorage em where SpecialIdentity = 'O' and ")
			.append(sqlWWhereInventoytPlant)
			.append(" union all ")
			.append(" select ")
			.append("ec.FixVendorID ").append("VendorID")
			.append(", ec.").append("MaterialID").append(", ec.").append("PlantID")
			.append(", ec.").append("BatchCode").append(",'' ").append("SourceText")
			.append(",0 ").append("OrderMaterialID")
			.append(",0 ").append("RequirementDate")
			.append(",'' ").append("DocumentNumber")
			.append(",'' ").append("ItemNo").append(",0 ")
			.append("DeliveryDate").append(",0 ").append("ReceiveQuantity")
			.append(",0 ").append("UnitID").append(",0 ").append("AvailableInventoryQuantity")
			.append(", ec.").append("BaseUnitID").append(",0 ")
			.append("TreePar").append(",0 ")
			.append("TreeHost").append(",1 ").append("TreeCell").append(",0 ")
			.append("PurchaseOrderSOID")
			.append(" from EMM_ComponentBill ec join emm_purchaseorderdtl ep on ec.POID=ep.OID where ")
			.append(sqlWherePlant)
			.append(" ) temp")
			.append(" where ")
			.append(sqlWhere)
			.append(" group by ")
			.append("VendorID").append(", ").append("MaterialID").append(", ")
			.append("PlantID").append(", ").append("BatchCode").append(", ").append("SourceText")
			.append(", ").append("OrderMaterialID").append(", ").append("RequirementDate")
			.append(", ").append("DocumentNumber").append(", ").append("ItemNo").append(", ").append("DeliveryDate")
			.append(", ").append("ReceiveQuantity").append(", ").append("UnitID")
			.append(", ").append("BaseUnitID").append(", ").append("TreePar")
			.append(", ").append("TreeHost").append(", ").append("TreeCell")
			.append(", ").append("PurchaseOrderSOID"));
		// The base query unions vendor-held stock rows (special identity 'O', stock balance as
		// available quantity) with component-bill rows carrying zero quantity, then groups and
		// sums. A vendor, material, plant and batch with component demand but no stock therefore
		// still yields one level-1 row with 0 available. Sorting by vendor, material, plant and
		// batch fixes the order in which level-1 rows are appended.
		SortCriteria sc1 = new SortCriteria("VendorID", true);
		SortCriteria sc2 = new SortCriteria("MaterialID", true);
		SortCriteria sc3 = new SortCriteria("PlantID", true);
		SortCriteria sc4 = new SortCriteria("BatchCode", true);
		SortCriteria[] sortCriterias = { sc1, sc2, sc3, sc4 };
		baseDataTable.setSort(sortCriterias);
		baseDataTable.sort();
		
		// For each base row the loop appends the level-1 row at newRow and the summary row at
		// newRow2 = newRow + 1 before running the detail query, so both indexes point at the last
		// two rows of the result.
		for (int i = 0; i < baseDataTable.size(); i++) {
			// 记录添加
			ERPDataTableUtil.appendOneDtl(baseDataTable, dataTableRst, i);
			int newRow = dataTableRst.size() - 1;
			// TreeHost holds the row's 1-based position and TreePar the parent's TreeHost, 0
			// marking a root; e.g. a level-1 row at index 4 gets TreeHost 5, and its summary row
			// at index 5 gets TreeHost 6 and TreePar 5.
			dataTableRst.setInt(newRow, "TreeHost", newRow + 1);
			dataTableRst.setInt(newRow, "TreePar", 0);
			int newRow2 = dataTableRst.append();
			dataTableRst.setString(newRow2, "SourceText", "通过SC订单的需求");

			dataTableRst.setInt(newRow2, "TreeHost", newRow2 + 1);
			dataTableRst.setInt(newRow2, "TreePar", newRow + 1);
			dataTableRst.setInt(newRow2, "TreeCell", 2);

			// Lists open lines of purchase orders with item category L whose component bill
			// matches this row's material, plant and fixed vendor. ReceiveQuantity is base
			// quantity minus pushed goods-receipt quantity, times the BOM base unit conversion, so
			// 10 open with conversion 2.5 gives 25. Rows come back at tree level 3, ordered by
			// document number and filtered by the PO material and requirement date conditions.
			DataTable dtlRst = getResultSet(
					new SqlString().append("select * from ( select 0 ").append("VendorID").append(",0 ")
							.append("MaterialID").append(",0 ").append("PlantID").append(",ec.BatchCode ")
							.append("BatchCode").append(",'' ").append("SourceText").append(",ep.MaterialID ")
							.append("OrderMaterialID")
							.append(",ec.RequirementDate,ep.DocumentNumber,ep.`Sequence` ItemNo,ep.DeliveryDate,(ec.BOMBaseUnitConversion*(ep.BaseQuantity-ep.PushedGRQuantity)) ").append("ReceiveQuantity").append(",ec.UnitID,0 ").append("AvailableInventoryQuantity")
							.append(",0 ").append("BaseUnitID").append(",0 ").append("TreePar").append(",0 ")
							.append("TreeHost").append(",3 ").append("TreeCell").append(",ep.SOID ")
							.append("PurchaseOrderSOID").append(" from EMM_ComponentBill ec left join emm_purchaseorderdtl ep on ec.POID = ep.OID where ep.ItemCategoryCode = ")
							.appendPara("L")
									.append("and ec.MaterialID=").appendPara(baseDataTable.getLong(i, "MaterialID"))
									.append(" and ec.PlantID=").appendPara(baseDataTable.getLong(i, "PlantID"))
									.append(" and ec.FixVendorID=").appendPara(baseDataTable.getLong(i, "VendorID"))
									.append(" and (ep.BaseQuantity-ep.PushedGRQuantity)>0) b where ")
									.append(sqlWherePO).append(" order by DocumentNumber"));
			
			// 如果没有采购订单则，删除该笔数据
			if (sqlWherePO != null && !" 1=1 ".equalsIgnoreCase(sqlWherePO.toString()) && dtlRst.isEmpty()) {
				// With a PO-level filter in force (its text is not the default " 1=1 "), a stock
				// row with no matching order lines is dropped. Deleting index newRow twice removes
				// both rows just appended, because after the first delete the summary row shifts
				// down into that index.
				dataTableRst.delete(newRow);
				dataTableRst.delete(newRow);
				continue;
			}

			// The summary total is the sum of the detail rows' ReceiveQuantity; each detail row
			// hangs under the summary row through TreePar = newRow2 + 1 and gets TreeHost -1 as a
			// leaf.
			BigDecimal total = BigDecimal.ZERO;
			for (int j = 0; j < dtlRst.size(); j++) {
				dtlRst.setInt(j, "TreePar", newRow2 + 1);
				dtlRst.setInt(j, "TreeHost", -1);
				total = total.add(dtlRst.getNumeric(j, "ReceiveQuantity"));
			}
			// Detail rows are appended only after their parent links are set, so they follow their
			// summary row directly.
			ERPDataTableUtil.appendAll(dtlRst, dataTableRst);
							
			dataTableRst.setNumeric(newRow2, "ReceiveQuantity", total);
			// The summary row shows the demand total in the level-1 row's base unit.
			dataTableRst.setInt(newRow2, "UnitID", dataTableRst.getInt(newRow, "BaseUnitID"));
			
			// The summary row's available quantity is stock minus open demand, so a negative value
			// is a shortfall: 100 in stock against 30 open gives 70, against 120 open gives -20,
			// which showPostTheShipment turns into a delivery quantity of 20. A summary row whose
			// total is not positive is removed.
			if (total.compareTo(BigDecimal.ZERO) > 0) {
				dataTableRst.setNumeric(newRow2, "AvailableInventoryQuantity",
						dataTableRst.getNumeric(newRow, "AvailableInventoryQuantity").subtract(total));
				dataTableRst.setInt(newRow2, "BaseUnitID", dataTableRst.getInt(newRow, "BaseUnitID"));
			}else {
				dataTableRst.delete(newRow2);
			}
			
		}
		
		return dataTableRst;
	}

	/**
	 * Fills the delivery-creation grid from the parent report rows with IsSelect = 1, appending to
	 * whatever the grid already holds. Type 1 sets movement type 541 on each row; any other type
	 * derives a shipping point instead. A grid that is still empty afterwards raises
	 * SCSTOCKMONITORINGFORMULA005.
	 */
	public void showPostTheShipment(int type) throws Throwable{
		DataTable dtThis = _context.getParentDocument().getDataTable("EMM_SCStockMonitor_Rpt");
		MM_CreateDelivery createDeliveryBE = MM_CreateDelivery.parseEntity(_context);
		DataTable dtCreateDelivery = createDeliveryBE.getDataTable("EMM_CreateDelivery");
		// The 541 movement type and the header posting date are looked up once and applied to
		// every appended row.
		Long oidType = MoveType.loader(_context).MoveTypeCode("541").load().getOID();
		long nowDate = createDeliveryBE.getHeadPostingDate();

		for(int i = 0; i < dtThis.size(); i++) {
			if(dtThis.getInt(i, "IsSelect")==1) {
				int newRow = dtCreateDelivery.append();
				dtCreateDelivery.setLong(newRow, "MaterialID", dtThis.getLong(i, "MaterialID"));
				dtCreateDelivery.setLong(newRow, "VendorID", dtThis.getLong(i, "VendorID"));
				dtCreateDelivery.setLong(newRow, "PlantID", dtThis.getLong(i, "PlantID"));
				dtCreateDelivery.setLong(newRow, "BaseUnitID", dtThis.getLong(i, "BaseUnitID"));
				dtCreateDelivery.setString(newRow, "BatchCode", dtThis.getString(i, "BatchCode"));
				// Quantity is filled only when the next report row is a summary row (TreeCell 2)
				// with negative available quantity; the shortfall is negated into a positive
				// quantity, e.g. -20 becomes 20. This relies on displaySubContractStock placing
				// each summary row right after its level-1 row.
				if(i + 1 < dtThis.size() && dtThis.getInt(i+1, "TreeCell") == 2
						&& dtThis.getNumeric(i+1, "AvailableInventoryQuantity").compareTo(BigDecimal.ZERO) < 0) {
					dtCreateDelivery.setNumeric(newRow, "Quantity", dtThis.getNumeric(i+1, "AvailableInventoryQuantity").negate());
				}
				dtCreateDelivery.setLong(newRow, "PostingDate", nowDate);
				
				if(type==1) {
					dtCreateDelivery.setLong(newRow, "MoveTypeID", oidType);
				}else {
					// The shipping point comes from the plant's sales organization, distribution
					// channel and division. The material needs sales data for that organization
					// and channel (001) and a non-zero loading group at the plant (002). The
					// vendor needs a linked customer (003), and that customer a shipping condition
					// in the plant's sales area (004). The default shipping point confirmation for
					// plant, loading group and shipping condition then supplies the ID.
					BK_Plant bk_Plant = BK_Plant.loader(_context).SOID(dtThis.getLong(i, "PlantID")).load();
					Long saleOrganizationID = bk_Plant.getSaleOrganizationID();
					Long distributionChannelID = bk_Plant.getDistributionChannelID();
					Long divisionID = bk_Plant.getDivisionID();
					EGS_Material_SD map_EGS_Material_SD = EGS_Material_SD.loader(_context).SOID(dtThis.getLong(i, "MaterialID"))
							.SaleOrganizationID(saleOrganizationID).DistributionChannelID(distributionChannelID).load();
					if (null == map_EGS_Material_SD)
						MessageFacade.throwException("SCSTOCKMONITORINGFORMULA001");
					
					Long loadingGroupID = EGS_Material_Plant.loader(_context).SOID(dtThis.getLong(i, "MaterialID")).PlantID(dtThis.getLong(i, "PlantID")).load().getLoadingGroupID();
					if (loadingGroupID.compareTo(0l) == 0) {
						MessageFacade.throwException("SCSTOCKMONITORINGFORMULA002");
					}
					Long customerID = BK_Vendor.loader(_context).SOID(dtThis.getLong(i, "VendorID")).load().getCustomerID();
					if (customerID.compareTo(0l) == 0) {
						MessageFacade.throwException("SCSTOCKMONITORINGFORMULA003");
					}
					ESD_Customer_SaleOrgDtl customerSaleOrgDtl = ESD_Customer_SaleOrgDtl.loader(_context).SOID(customerID).SaleOrganizationID(saleOrganizationID).DistributionChannelID(distributionChannelID).DivisionID(divisionID).load();
					// A missing customer sales-area record counts as shipping condition 0, so it
					// ends in the same 004 error.
					Long shippingConditionID = customerSaleOrgDtl == null ? 0L : customerSaleOrgDtl.getShippingConditionID();
					if (shippingConditionID.compareTo(0l) == 0) {
						MessageFacade.throwException("SCSTOCKMONITORINGFORMULA004");
					}
					Long shippingPointID = ESD_ShippingPointConfirm.loader(_context).PlantID(dtThis.getLong(i, "PlantID"))
							.LoadingGroupID(loadingGroupID).ShippingConditionID(shippingConditionID).IsDefault(1).load().getShippingPointID();
					dtCreateDelivery.setLong(newRow, "ShippingPointID", shippingPointID);
				}
			}
		}
		if(dtCreateDelivery.size()<=0) {
			MessageFacade.throwException("SCSTOCKMONITORINGFORMULA005");
		}
		// The filled table is written back into the delivery-creation entity so the grid shows the
		// new rows.
		createDeliveryBE.setDataTable("EMM_CreateDelivery", dtCreateDelivery);
	}
	/**
	 * Turns every grid row into one line of a single transfer document with transaction code MB31
	 * and movement type 541. Posting date, receiving plant and from-vendor for the header come
	 * from the first row, so the grid must hold at least one row. Returns the saved document
	 * number.
	 */
	@SuppressWarnings("unchecked")
	public String createAllocate2MSEG() throws Throwable {
		MM_CreateDelivery bk_createDelivery = MM_CreateDelivery.parseEntity(getMidContext());
		List<EMM_CreateDelivery> allCreateDelivery = bk_createDelivery.emm_createDeliverys();
		Long nowDate = ERPDateUtil.getNowDateLong();
		Long oidType = MoveType.loader(_context).MoveTypeCode("541").load().getOID();

		MM_Allocate bk_Allocate = newBillEntity(MM_Allocate.class);
		bk_Allocate.setTCodeID(TCode.loader(_context).Code("MB31").load().getOID());
		bk_Allocate.setDocumentDate(nowDate);
		bk_Allocate.setPostingDate(allCreateDelivery.get(0).getPostingDate());
		bk_Allocate.setMoveTypeID(oidType);
		bk_Allocate.setHeadToPlantID(allCreateDelivery.get(0).getPlantID());
		bk_Allocate.setHead_FromVendorID(allCreateDelivery.get(0).getVendorID());

		for (EMM_CreateDelivery createDelivery : allCreateDelivery) {

			long materialID = createDelivery.getMaterialID();
			long vendorID = createDelivery.getVendorID();
			long plantID = createDelivery.getPlantID();
			BigDecimal quantity = createDelivery.getQuantity();
			long baseUnitID = createDelivery.getBaseUnitID();
			long storageLocationID = createDelivery.getStorageLocationID();
			String batchCode = createDelivery.getBatchCode();

			EMM_AllocateDtl allocateDtl = bk_Allocate.newEMM_AllocateDtl(); // 生成调拨明细
			allocateDtl.setToPlantID(plantID);
			allocateDtl.setMaterialID(materialID);
			allocateDtl.setQuantity(quantity);
			allocateDtl.setUnitID(baseUnitID);
			allocateDtl.setToStorageLocationID(storageLocationID);
			allocateDtl.setDynFromIdentityID(vendorID); // 特殊库存的供应商
			allocateDtl.setToBatchCode(batchCode);
		}

		// Any validation message stops the save; the thrown text is the part of the first message
		// after its first line break.
		List<String> arrayList = bk_Allocate.document.checkValid(); // 检查不通过则抛出信息
		if (CollectionUtils.isNotEmpty(arrayList)) {
			throw new Exception(arrayList.get(0).split("\n")[1]);
		}
		save(bk_Allocate, "Macro_MidSave()");
		return bk_Allocate.getDocumentNumber();
	}

	/**
	 * Builds one outbound delivery per plant and vendor pair, with each grid row becoming one
	 * delivery line. The first row of a pair sets the header, including its shipping point and its
	 * posting date as actual goods issue date; later rows of the pair only add lines. Returns the
	 * saved document numbers, each followed by a space, or an empty string for an empty grid.
	 */
	public String createOutDelivery() throws Throwable {
		MM_CreateDelivery bk_createDelivery = MM_CreateDelivery.parseEntity(getMidContext());
		List<EMM_CreateDelivery> allCreateDelivery = bk_createDelivery.emm_createDeliverys();
		Long nowDate = ERPDateUtil.getNowDateLong();

		Map<Long, Map<Long, SD_OutboundDelivery>> tempMap = new TreeMap<Long, Map<Long, SD_OutboundDelivery>>();

		for (EMM_CreateDelivery createDelivery : allCreateDelivery) {

			long materialID = createDelivery.getMaterialID();
			long vendorID = createDelivery.getVendorID();
			long plantID = createDelivery.getPlantID();
			BigDecimal quantity = createDelivery.getQuantity();
			long storageLocationID = createDelivery.getStorageLocationID();
			long shippingPointID = createDelivery.getShippingPointID();
			long postingDate = createDelivery.getPostingDate();

			BK_Plant bk_Plant = BK_Plant.loader(_context).SOID(plantID).load();
			Long saleOrganizationID = bk_Plant.getSaleOrganizationID();
			Long distributionChannelID = bk_Plant.getDistributionChannelID();
			Long divisionID = bk_Plant.getDivisionID();

			// Every row, not only the first of its group, must find a delivery type checking rule
			// for its plant (006) and a vendor with a linked customer (007), so one bad row aborts
			// before any delivery is saved.
			EMM_AssignDlTpCheckingRule emm_assignDlTpCheckingRule = EMM_AssignDlTpCheckingRule.loader(_context)
					.PlantID(plantID).VoucherType("").load();

			String batchCode = createDelivery.getBatchCode();

			if (null == emm_assignDlTpCheckingRule) {
				MessageFacade.throwException("SCSTOCKMONITORINGFORMULA006");
			}

			// The rule supplies the delivery document type, and the vendor's customer becomes the
			// ship-to party.
			Long deliveryDocumentTypeID = emm_assignDlTpCheckingRule.getDeliveryDocumentTypeID();

			Long customerID = BK_Vendor.loader(_context).SOID(vendorID).load().getCustomerID();
			if (customerID.compareTo(0l) == 0) {
				MessageFacade.throwException("SCSTOCKMONITORINGFORMULA007");
			}

			SD_OutboundDelivery sd_OutboundDelivery = null;
			// tempMap maps plant to vendor to the delivery being built; the put below registers
			// new pairs and re-stores the same object for existing ones.
			if (tempMap.containsKey(plantID)) {
				Map<Long, SD_OutboundDelivery> sd_OutboundDeliveryMap = tempMap.get(plantID);
				if (sd_OutboundDeliveryMap.containsKey(vendorID)) {
					sd_OutboundDelivery = sd_OutboundDeliveryMap.get(vendorID);
				}
			}
			if (sd_OutboundDelivery == null) {
				sd_OutboundDelivery = newBillEntity(SD_OutboundDelivery.class);
				sd_OutboundDelivery.setSaleOrganizationID(saleOrganizationID);
				sd_OutboundDelivery.setDistributionChannelID(distributionChannelID);
				sd_OutboundDelivery.setDivisionID(divisionID);
				sd_OutboundDelivery.setShippingPointID(shippingPointID);
				sd_OutboundDelivery.setDeliveryDocumentTypeID(deliveryDocumentTypeID);
				sd_OutboundDelivery.setShipToPartyID(customerID);
				sd_OutboundDelivery.setDocumentDate(nowDate);
				sd_OutboundDelivery.setPlannedGIDate(nowDate);
				sd_OutboundDelivery.setActualGIDate(postingDate);
				sd_OutboundDelivery.setVendorID(vendorID);

				ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl = sd_OutboundDelivery.newESD_OutboundDeliveryDtl();
				esd_OutboundDeliveryDtl.setPlantID(plantID);
				esd_OutboundDeliveryDtl.setMaterialID(materialID);
				esd_OutboundDeliveryDtl.setQuantity(quantity);
				esd_OutboundDeliveryDtl.setStorageLocationID(storageLocationID);
				esd_OutboundDeliveryDtl.setBatchCode(batchCode);
			} else {
				ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl = sd_OutboundDelivery.newESD_OutboundDeliveryDtl();
				esd_OutboundDeliveryDtl.setPlantID(plantID);
				esd_OutboundDeliveryDtl.setMaterialID(materialID);
				esd_OutboundDeliveryDtl.setQuantity(quantity);
				esd_OutboundDeliveryDtl.setStorageLocationID(storageLocationID);
				esd_OutboundDeliveryDtl.setBatchCode(batchCode);
			}

			tempMap.computeIfAbsent(plantID, k -> new TreeMap<>()).put(vendorID, sd_OutboundDelivery);
			
		}
		// Saving walks the rows again, so deliveries are saved in the order their plant and vendor
		// pair first appears in the grid, each pair once through the "plant,vendor" key; e.g. rows
		// for pairs A, B, A save two deliveries, A then B.
		Set<String> usedPlantVendor = new HashSet<>();
		String documentNumberString = "";
		for (EMM_CreateDelivery createDelivery : allCreateDelivery) {
			Long plantID = createDelivery.getPlantID();
			Long vendorID = createDelivery.getVendorID();
			if (!usedPlantVendor.contains(plantID + "," + vendorID)) {
				usedPlantVendor.add(plantID + "," + vendorID);
				SD_OutboundDelivery temp = tempMap.getOrDefault(plantID, new HashMap<>()).getOrDefault(vendorID, null);
				if (temp != null) {
					save(temp, "Macro_MidSave()");
					documentNumberString += temp.getDocumentNumber() + " ";
				}
			}
		}
		return documentNumberString;
	}

	/**
	 * Returns the material of the first row with IsSelect = 1. Only that row is looked at, so if
	 * nothing is selected or its material is 0 the call raises SCSTOCKMONITORINGFORMULA005.
	 */
	public Long isSelectMaterialFirst() throws Throwable {
		MM_SCStockMonitor_Rpt bk_sCStockMonitor_Rpt = MM_SCStockMonitor_Rpt.parseEntity(getMidContext());
		DataTable dt = bk_sCStockMonitor_Rpt.getDataTable("EMM_SCStockMonitor_Rpt");
		long materialID = 0;
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getInt(i, "IsSelect") == 1) {
				materialID = dt.getLong(i, "MaterialID");
				break;
			}
		}
		if (materialID == 0) {
			MessageFacade.throwException("SCSTOCKMONITORINGFORMULA005");
		}
		return materialID;
	}

	/**
	 * Same rule as the material lookup above, applied to the plant of the first selected row.
	 */
	public Long isSelectPlantFirst() throws Throwable {
		MM_SCStockMonitor_Rpt bk_sCStockMonitor_Rpt = MM_SCStockMonitor_Rpt.parseEntity(getMidContext());
		DataTable dt = bk_sCStockMonitor_Rpt.getDataTable("EMM_SCStockMonitor_Rpt");
		long plantID = 0;
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getInt(i, "IsSelect") == 1) {
				plantID = dt.getLong(i, "PlantID");
				break;
			}
		}
		if (plantID == 0) {
			MessageFacade.throwException("SCSTOCKMONITORINGFORMULA005");
		}
		return plantID;
	}
}
