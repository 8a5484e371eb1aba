/*
 * Backs a service confirmation form, where purchase order service lines become entry sheet rows
 * with services, assignment and account-assignment child rows, and accepted lines are posted as
 * material documents. Selection copies purchase order details that no entry sheet yet references
 * into the service description grid. createPlanServices turns one grid row into a planned line by
 * scaling the order's service rows by a percentage, after checking that no service would be
 * over-received. Net values are spread over assignment rows and then grouped into
 * account-assignment rows. acceptService sets SheetStatus 1 and the head Accept flag, which
 * servicesReceipt2MSEG needs before it posts; cancelServiceConfirmation reverses only lines whose
 * SheetStatus is 3.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_EntrySheetsDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PO_LimitAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ServiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtls;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_ServiceConfirmation;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.ps.budget.PS_CommitmentFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPWFMapByDoc;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless beyond the inherited context: each method reads the form through getDocument(), the
 * parent document or an entity parsed from the mid context, and writes its results back into those
 * same rows.
 */
public class ServiceConfirmationFormula extends EntityContextAction {

	/**
	 * All entity loads, saves and document access in this class go through the context passed
	 * here.
	 */
	public ServiceConfirmationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Runs against the parent document, so a selection dialog can fill the confirmation form that
	 * opened it.
	 */
	@FunctionGetValueScope( { FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument } )
	public void serviceConfirmationSelectPoOrder(Long purchaseOrderID) throws Throwable {
		serviceConfirmationSelectPoOrder(_context.getParentDocument(), purchaseOrderID);
	}

	/**
	 * The same selection, written to the given service confirmation document.
	 */
	public void serviceConfirmationSelectPoOrder(RichDocument document, Long purchaseOrderID) throws Throwable {

		// Loads every stored entry sheet row that came from this purchase order, so that order
		// lines already on any entry sheet are skipped below.
		List<EMM_EntrySheetsDtl> entrySheetsDtls = EMM_EntrySheetsDtl.loader(this.getMidContext())
			.SrcPOBillID(purchaseOrderID).loadList();

		MM_PurchaseOrder entity = MM_PurchaseOrder.load(this.getMidContext(), purchaseOrderID);
		// bAppent stays true only when no stored entry sheet row points at this detail's OID; an
		// empty or null list lets every detail through.
		for (EMM_PurchaseOrderDtl poDtl : entity.emm_purchaseOrderDtls()) {
			boolean bAppent = true;
			if (entrySheetsDtls != null && entrySheetsDtls.size() > 0) {
				for (EMM_EntrySheetsDtl entrySheetsDtl : entrySheetsDtls) {
					//通过采购订单的明细ID进行区分
					if (entrySheetsDtl.getSrcPOBillDtlID().equals(poDtl.getOID())) {
						bAppent = false;
					}
				}
			}
			// Goods-receipt, item category and duplicate-row checks are applied inside the called
			// method, so passing here does not yet guarantee that a row is added.
			if (bAppent) {
				appendPoDetailToServiceTable(document, entity, poDtl);
			}
		}
	}

	/**
	 * Adds one row to the given form only for goods-receipt lines whose item category code is "D"
	 * (case ignored), and never twice for the same purchase order detail.
	 */
	private void appendPoDetailToServiceTable(RichDocument document, MM_PurchaseOrder poEntity, EMM_PurchaseOrderDtl poDtl) throws Throwable {
		// 1.非收货项目
		if (poDtl.getIsGoodsReceipt() == 0) {
			// A detail with IsGoodsReceipt 0 never produces a service row.
			return;
		}
		//2.判断项目类别
		MM_ItemCategories itemCategories = MM_ItemCategories.load(this.getMidContext(), poDtl.getItemCategoryID());
		// Only category code "D" continues; any other code, such as "d" compared
		// case-insensitively counts as "D", ends the method.
		if (!itemCategories.getCode().equalsIgnoreCase("D")) {
			return;
		}
		// The table key is found through the field key S_ServiceDescribe, so the method follows
		// whichever grid holds that field in the form's metadata.
		String serviceDescDetailTableKey = IDLookup.getIDLookup(document.getMetaForm()).getTableKeyByFieldKey("S_ServiceDescribe");
		DataTable dataTable = document.getDataTable(serviceDescDetailTableKey);
		// 3.判断明细是否存在相同数据
		for(int i=0;i<dataTable.size();i++) {
			// A grid row that already carries this detail's OID as SrcPOBillDtlID stops the
			// method, so repeated selections do not add the same line twice.
			Long srcPOBillDtlID = dataTable.getLong(i, "SrcPOBillDtlID");
			if(poDtl.getOID().compareTo(srcPOBillDtlID) == 0) {
				return;
			}
		}
		// A stored entry sheet row for this detail with IsAllConfirmation 1 lends its OID to the
		// new grid row, tying the row to that existing record instead of a fresh OID.
		List<EMM_EntrySheetsDtl> entrySheetsDtls = EMM_EntrySheetsDtl.loader(this.getMidContext())
				.SrcPOBillDtlID(poDtl.getOID()).IsAllConfirmation(1).loadList();
		// 4.填充值
		int row = document.appendDetail(serviceDescDetailTableKey);
		if(entrySheetsDtls != null && entrySheetsDtls.size() > 0) {
			dataTable.setLong(row, "OID", entrySheetsDtls.get(0).getOID());
		}
		dataTable.setString(row, "ServiceDescribe", poDtl.getShortText());
		dataTable.setLong(row, "VendorID", poEntity.getVendorID());
		dataTable.setLong(row, "PurchaseOrderID", poEntity.getBillID());
		dataTable.setInt(row, "Item", poDtl.getSequence());
		dataTable.setLong(row, "SrcPOBillID", poDtl.getSOID());
		dataTable.setLong(row, "SrcPOBillDtlID", poDtl.getOID());
		// Flags the grid as changed after all field writes on the appended row.
		document.addDirtyTableFlag(serviceDescDetailTableKey);
	}

	/**
	 * Acts on the row currently selected in the service description grid of the parent document
	 * and throws when no row is selected, which shows up as an OID of zero or less.
	 */
	@FunctionGetValueScope( { FunctionGetValueScopeType.ParentDocument } )
	public void createPlanServices(int percentage) throws Throwable{
		RichDocument document = _context.getParentDocument();
		MM_ServiceConfirmation entity = MM_ServiceConfirmation.parseDocument(document);
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String serviceDescDetailTableKey = idLookup.getTableKeyByFieldKey("S_ServiceDescribe");
		//1.获取服务描述表格的当前明细对象
		Long oid =  document.getCurrentOID(serviceDescDetailTableKey);
		if(oid <= 0L) {
			throw new Exception("未选择明细服务数据");
		}
		createPlanServices(entity, oid, percentage);
	}

	/**
	 * The same, for the given entry sheet row of the given service confirmation.
	 */
	public void createPlanServices(MM_ServiceConfirmation entity, Long oid, int percentage) throws Throwable{
		// Steps: load the source order detail, turn the percentage into a factor, check every
		// order service row against over-receipt, then create one planned line with a new sheet
		// number, its service rows and their assignment rows, and finally rebuild account
		// assignment.
		RichDocument document = entity.document;
		EMM_EntrySheetsDtl entrySheetsDtl = entity.emm_entrySheetsDtl(oid);
		Long srcPOBillDtlID = entrySheetsDtl.getSrcPOBillDtlID();
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID);

		// Percentage 40 gives the factor 0.4; an integer divided by 100 always ends in a finite
		// decimal, so this division without a scale does not throw.
		BigDecimal quantity_percen = new BigDecimal(percentage).divide(new BigDecimal(100));
		List<EMM_PO_ServicesDtl> poServicesDtls = EMM_PO_ServicesDtl.loader(this.getMidContext()).POID(poDtl.getOID()).loadList();
		// With no service rows list the method leaves without creating any line.
		if(poServicesDtls == null) {
			initDocument(document);
			return;
		}

		// Every service row is checked before anything is written, so an over-receipt throws while
		// the entity is still unchanged; for example a row of quantity 10 at 40 percent is checked
		// as 4 units.
		for(EMM_PO_ServicesDtl poServicesDtl : poServicesDtls) {
			BigDecimal qty_percent = poServicesDtl.getQuantity().multiply(quantity_percen);
			checkServiceConfirmationIsOverPush(poServicesDtl.getOID(),qty_percent,0L);
		}

		// Sheet numbers are global: the next one follows the highest number stored in any
		// confirmation line.
		int sheetNo = nextEntrySheetsNo();

		// The new line copies vendor and order from the entry sheet row and plant, company code,
		// unit, currency and account assignment category from the order detail.
		EMM_ServiceConfirmationDtl destEntrySheetsDtl = entity.newEMM_ServiceConfirmationDtl();

		destEntrySheetsDtl.setVendorID(entrySheetsDtl.getVendorID());
		destEntrySheetsDtl.setPurchaseOrderID(entrySheetsDtl.getPurchaseOrderID());
		destEntrySheetsDtl.setPOItem(poDtl.getSequence());
		destEntrySheetsDtl.setEntrySheets(sheetNo + "");
		destEntrySheetsDtl.setSrcPOBillID(poDtl.getSOID());
		destEntrySheetsDtl.setSrcPOBillDtlID(poDtl.getOID());
		destEntrySheetsDtl.setAccountAssignmentCategoryID(poDtl.getAccountAssignmentCategoryID());
		destEntrySheetsDtl.setPlantID(poDtl.getPlantID());
		destEntrySheetsDtl.setCompanyCodeID(poDtl.getCompanyCodeID());
		destEntrySheetsDtl.setPercentageQuantity(percentage);
		destEntrySheetsDtl.setUnitID(poDtl.getUnitID());
		destEntrySheetsDtl.setCurrencyID(poDtl.getCurrencyID());
		// IsPlanService 1 is what acceptService later checks before it lets the line be accepted.
		destEntrySheetsDtl.setIsPlanService(1);

		// Kept so the account-assignment pass at the end can find this line after its child rows
		// exist.
		Long destEntrySheetsDtlOID = destEntrySheetsDtl.getOID();
		// Queues the EditBill UI command on the document that receives the new rows.
		document.appendUICommand(new UICommand("EditBill", null));
		int i = 1;
		BigDecimal netWorth = BigDecimal.ZERO;
		// One service row per order service row, numbered from 1 in list order.
		for(EMM_PO_ServicesDtl poServicesDtl: poServicesDtls) {
			EMM_ServiceConfirmationDtls destServicesDtl = entity.newEMM_ServiceConfirmationDtls();
			destServicesDtl.setSequence(i);
			destServicesDtl.setPlanService(1);
			destServicesDtl.setUnPlanService(0);
			destServicesDtl.setServiceNumberID(poServicesDtl.getServiceID());
			destServicesDtl.setShortText(poServicesDtl.getShortText());
			// Quantity is the ordered quantity times the factor, for example 10 × 0.4 = 4, while
			// TotalPrice takes the order's gross price unchanged.
			BigDecimal qty = poServicesDtl.getQuantity().multiply(quantity_percen);
			destServicesDtl.setQuantity(qty);
			destServicesDtl.setUnitID(poServicesDtl.getUnitID());
			destServicesDtl.setTotalPrice(poServicesDtl.getGrossPrice());
			destServicesDtl.setCurrencyID(poServicesDtl.getCurrencyID());
			destServicesDtl.setDistributionType(poServicesDtl.getDistributionType());
			destServicesDtl.setIsUpdateConditions(poServicesDtl.getIsUpdateConditions());
			destServicesDtl.setPriceUnit(poServicesDtl.getPriceUnit());
			destServicesDtl.setCostCenterID(poServicesDtl.getCostCenterID());
			destServicesDtl.setMaterialGroupID(poServicesDtl.getMaterialGroupID());
			destServicesDtl.setSrcAccountAssignBillDtlID(poServicesDtl.getOID());
			netWorth = netWorth.add(qty.multiply(poServicesDtl.getGrossPrice()));
			// The assignment rows of each order service row are copied beneath the matching new
			// service row.
			List<EMM_PO_ServicesDtl_AssignDtl> poAssignDtls = EMM_PO_ServicesDtl_AssignDtl.loader(this.getMidContext()).POID(poServicesDtl.getOID()).loadList();
			
			int j = 1;
			// Assignment rows are numbered from 1 within each service row.
			for(EMM_PO_ServicesDtl_AssignDtl poAssignDtl: poAssignDtls) {
				EMM_ServiceAssignDtl circulationAssignDtl = entity.newEMM_ServiceAssignDtl();
				circulationAssignDtl.setSequence(j);
				// Type 0 puts the whole scaled quantity on the row; type 1 scales the order row's
				// own quantity by the factor; any other type keeps the order row's share and sets
				// quantity to share × qty, for example 0.25 × 4 = 1.
				if(poServicesDtl.getDistributionType() == 0) {//单科目分配
					circulationAssignDtl.setQuantityPercentage(qty);
					circulationAssignDtl.setQuantity(qty);
				} else if (poServicesDtl.getDistributionType() == 1) {//数量分配
					circulationAssignDtl.setQuantityPercentage(poAssignDtl.getQuantityPercentage().multiply(quantity_percen));
					circulationAssignDtl.setQuantity(poAssignDtl.getQuantityPercentage().multiply(quantity_percen));
				}  else {//百分比分配
					circulationAssignDtl.setQuantityPercentage(poAssignDtl.getQuantityPercentage());
					circulationAssignDtl.setQuantity(poAssignDtl.getQuantityPercentage().multiply(qty));
				}
				// Every type scales the net value by the same factor, for example 200 × 0.4 = 80.
				circulationAssignDtl.setNetValue(poAssignDtl.getNetValue().multiply(quantity_percen));
				circulationAssignDtl.setGLAccountID(poAssignDtl.getGLAccountID());
				circulationAssignDtl.setCostCenterID(poAssignDtl.getCostCenterID());
				circulationAssignDtl.setBusinessAreaID(poAssignDtl.getBusinessAreaID());
				circulationAssignDtl.setProfitCenterID(poAssignDtl.getProfitCenterID());
				circulationAssignDtl.setAssetID(poAssignDtl.getAssetID());
				circulationAssignDtl.setControllingAreaID(poAssignDtl.getControllingAreaID());
				circulationAssignDtl.setWBSElementID(poAssignDtl.getWBSElementID());
				circulationAssignDtl.setNetworkID(poAssignDtl.getNetworkID());
				circulationAssignDtl.setActivityID(poAssignDtl.getActivityID());
				circulationAssignDtl.setOrderCategory(poAssignDtl.getOrderCategory());
				circulationAssignDtl.setOrderNo(poAssignDtl.getOrderNo());
				j++;
			}
			i++;
		}

		//计算账户分配
		generateAccountAssignForDocument(destEntrySheetsDtlOID,document);
	}

	/**
	 * Hands the current document to initDocument, whose body is empty.
	 */
	public void createBlankPage() throws Throwable {
		RichDocument doc = getDocument();
		initDocument(doc);
	}

	private void initDocument(RichDocument doc) throws Throwable {
	}
	
	/**
	 * Same as generateAccountAssignForDocument, applied to the current document.
	 */
	private void generateAccountAssign(Long detailOID) throws Throwable {
		RichDocument doc = getDocument();
		generateAccountAssignForDocument(detailOID,doc);
	}

	/**
	 * A non-positive OID means no line, so nothing is computed.
	 */
	private void generateAccountAssignForDocument(Long detailOID, RichDocument doc) throws Throwable {
		if(detailOID <= 0L) {
			return;
		}

		// A LinkedHashMap keeps groups in first-seen order, which fixes which group is last and so
		// which one absorbs the rounding remainder below.
		Map<String, PurchaseServicesAssign> accountMap = new LinkedHashMap<String, PurchaseServicesAssign>();
		MM_ServiceConfirmation entity = MM_ServiceConfirmation.parseDocument(doc);
		EMM_ServiceConfirmationDtl srcDtl = entity.emm_serviceConfirmationDtl(detailOID);
		EGS_AccountAssignCategory accountAssignCategory = EGS_AccountAssignCategory.load(this.getMidContext(), srcDtl.getAccountAssignmentCategoryID());

		// 服务分配数据 根据服务主数据来
		List<EMM_ServiceConfirmationDtls> poSrcSerRows = entity.emm_serviceConfirmationDtlss("POID", detailOID);
		// Walks every service row under the line and every assignment row under each, grouping
		// them by the key that the category chooses.
		for(EMM_ServiceConfirmationDtls serRow : poSrcSerRows) {
			//获取服务分配，进行收集
			List<EMM_ServiceAssignDtl> assignDtls = entity.emm_serviceAssignDtls("POID",serRow.getOID());
			for(EMM_ServiceAssignDtl assignDtl : assignDtls) {
				collectServiceAssignByCategory(assignDtl,accountAssignCategory,accountMap);
			}
		}

		// With no assignment rows, or with a net total of zero, the existing account-assignment
		// rows are left as they are.
		if (accountMap.size() == 0) {
			return;
		}

		// 计算净值的总和
		BigDecimal netValue = BigDecimal.ZERO;
		for (PurchaseServicesAssign purchaseServicesAssign : accountMap.values()) {
			netValue = netValue.add(purchaseServicesAssign.getNetValue());
		}
		if (netValue.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		// Old account-assignment rows of this line are removed only after a non-zero total is
		// known, so a failed calculation never leaves the line empty.
		List<EMM_ServiceAccountAssignDtl> saadlist = entity.emm_serviceAccountAssignDtls("ParentBillDtlID", detailOID);
		if (null != saadlist) {
			for (EMM_ServiceAccountAssignDtl dtlAll : saadlist) {
				entity.deleteEMM_ServiceAccountAssignDtl(dtlAll);
			}
		}

		// 回填数量、百分比、成本中心、利润中心、业务范围、总帐科目、资产号
		int i = 1;
		BigDecimal totalNum = BigDecimal.ZERO;
		// Each group's share is its net value over the total at 10 places, and the last group
		// takes 1 minus the running sum so the shares add up to exactly 1; net values 30, 30, 40
		// give 0.3, 0.3 and 0.4.
		for (PurchaseServicesAssign purchaseServicesAssign : accountMap.values()) {
			EMM_ServiceAccountAssignDtl serAssignDtl = entity.newEMM_ServiceAccountAssignDtl();

			BigDecimal num = BigDecimal.ZERO;
			// With three equal groups the first two get 0.3333333333 and the last gets
			// 0.3333333334.
			if (i == accountMap.size()) {
				num = (BigDecimal.ONE).subtract(totalNum);
			} else {
				num = purchaseServicesAssign.getNetValue().divide(netValue, 10, BigDecimal.ROUND_HALF_UP);
			}

			serAssignDtl.setPOID(detailOID);
			serAssignDtl.setQuantity(num);
			serAssignDtl.setPercentage(num);
			serAssignDtl.setNetValue(purchaseServicesAssign.getNetValue());
			serAssignDtl.setCostCenterID(purchaseServicesAssign.getCostCenterID());
			serAssignDtl.setProfitCenterID(purchaseServicesAssign.getProfitCenterID());
			serAssignDtl.setGLAccountID(purchaseServicesAssign.getGlAccountID());
			serAssignDtl.setBusinessAreaID(purchaseServicesAssign.getBusinessAreaID());
			serAssignDtl.setAssetID(purchaseServicesAssign.getAssetID());
			serAssignDtl.setWBSElementID(purchaseServicesAssign.getwBSElementID());
			serAssignDtl.setNetworkID(purchaseServicesAssign.getNetworkID());
			serAssignDtl.setActivityID(purchaseServicesAssign.getActivityID());
			serAssignDtl.setOrderCategory(purchaseServicesAssign.getOrderCategory());
			serAssignDtl.setOrderNo(purchaseServicesAssign.getPPOrderNo());
			i++;
			totalNum = totalNum.add(num);
		}
		// A single group sets account and invoice assignment to 0; two or more set both to 1.
		int accountAssignment = (accountMap.size() == 1 ? 0 : 1);
		srcDtl.setAccountAssignment(accountAssignment);
		srcDtl.setInvoiceAssignment(accountAssignment);
	}

	/**
	 * Groups assignment rows under a text key: category K uses cost center and GL account, A uses
	 * asset and GL account, and any other code uses the row OID, so every row stays its own group.
	 */
	private void collectServiceAssignByCategory(EMM_ServiceAssignDtl assignDtl,EGS_AccountAssignCategory accountAssignCategory,Map<String, PurchaseServicesAssign> accountMap) throws Throwable {
		String statisticsKey = "%s-%s";
		// The key looks like "12-345", built from the two IDs joined by a hyphen.
		if (accountAssignCategory.getCode().equalsIgnoreCase("K")) {
			statisticsKey = String.format(statisticsKey, assignDtl.getCostCenterID(), assignDtl.getGLAccountID());
		} else if (accountAssignCategory.getCode().equalsIgnoreCase("A")) {
			statisticsKey = String.format("%s-%s", assignDtl.getAssetID(), assignDtl.getGLAccountID());
		} else {
			statisticsKey = TypeConvertor.toString(assignDtl.getOID());
		}
		// A repeated key overwrites the group's net value with the later row's value instead of
		// summing: two K rows with 50 and 70 leave 70, and the other fields stay as the first row
		// set them.
		if (accountMap.containsKey(statisticsKey)) {
			accountMap.get(statisticsKey).setNetValue(assignDtl.getNetValue()); // 取最后一条
		} else { // 新增
			PurchaseServicesAssign purchaseServicesAssign = new PurchaseServicesAssign();
			purchaseServicesAssign.setAssetID(assignDtl.getAssetID());
			purchaseServicesAssign.setNetValue(assignDtl.getNetValue());
			purchaseServicesAssign.setCostCenterID(assignDtl.getCostCenterID());
			purchaseServicesAssign.setGlAccountID(assignDtl.getGLAccountID());
			purchaseServicesAssign.setProfitCenterID(assignDtl.getProfitCenterID());
			purchaseServicesAssign.setBusinessAreaID(assignDtl.getBusinessAreaID());
			purchaseServicesAssign.setwBSElementID(assignDtl.getWBSElementID());
			purchaseServicesAssign.setNetworkID(assignDtl.getNetworkID());
			purchaseServicesAssign.setActivityID(assignDtl.getActivityID());
			purchaseServicesAssign.setOrderCategory(assignDtl.getOrderCategory());
			purchaseServicesAssign.setPPOrderNo(assignDtl.getOrderNo());
			purchaseServicesAssign.setQuantityPercentage(assignDtl.getQuantityPercentage());
			accountMap.put(statisticsKey, purchaseServicesAssign);
		}
	}
	
	/**
	 * Starts at 10000001 when no confirmation line has a sheet number; a stored highest "10000057"
	 * gives 10000058.
	 */
	private int nextEntrySheetsNo() throws Throwable {
		int maxSheetsNo = 10000001;
		// Loads every stored confirmation line ordered by EntrySheets descending; the sort is on
		// the stored text, so it matches numeric order only while all numbers have the same digit
		// count, as those counted up from 10000001 do.
		List<EMM_ServiceConfirmationDtl> serviceConfirmationDtls = EMM_ServiceConfirmationDtl.loader(this.getMidContext()).orderBy("EntrySheets").desc().loadList();
		if (serviceConfirmationDtls != null && serviceConfirmationDtls.size() > 0) {
			for (EMM_ServiceConfirmationDtl serviceConfirmationDtl : serviceConfirmationDtls) {
				// Empty numbers are skipped, and a non-numeric value makes parseInt throw
				// NumberFormatException.
				if (!(serviceConfirmationDtl.getEntrySheets().isEmpty())) {
					maxSheetsNo = Integer.parseInt(serviceConfirmationDtl.getEntrySheets()) + 1;
					// 降序排列，第一条非空的即为最大号
					break;
				}
			}
		}
		return maxSheetsNo;
	}
	
	/**
	 * Never returns false: it returns true or throws when received quantity would exceed the order
	 * service row's quantity, and a non-positive service OID passes at once.
	 */
	@FunctionGetValueScope( { FunctionGetValueScopeType.Document } )
	public boolean checkServiceConfirmationIsOverPush(Long servicesDtlOID, BigDecimal quantity, Long serviceConfirmationDtlOID) throws Throwable {

		if(servicesDtlOID <= 0L) {
			return true;
		}
		BigDecimal qty = quantity;
		// When a confirmation row OID is given, the rows of the open document are summed, leaving
		// out that row so its old quantity is not counted next to the new one.
		if(serviceConfirmationDtlOID > 0L) {
			List<EMM_ServiceConfirmationDtls> serviceConfirmationDtlsList = MM_ServiceConfirmation.parseEntity(this.getMidContext())
					.emm_serviceConfirmationDtlss("SrcAccountAssignBillDtlID", servicesDtlOID);
			if(serviceConfirmationDtlsList != null) {
				for (EMM_ServiceConfirmationDtls serviceConfirmationDtls : serviceConfirmationDtlsList) {
					if (serviceConfirmationDtlOID <= 0L) {
						qty = qty.add(serviceConfirmationDtls.getQuantity());
					} else if(!serviceConfirmationDtlOID.equals(serviceConfirmationDtls.getOID())) {
						qty = qty.add(serviceConfirmationDtls.getQuantity());
					}
				}
			}
		} else {
			// Without a row OID the stored rows from the database are summed instead; for example
			// ordered 10, stored 6, requested 5 gives 11 and throws.
			List<EMM_ServiceConfirmationDtls> serviceConfirmationDtlsList = EMM_ServiceConfirmationDtls.loader(this.getMidContext())
					.SrcAccountAssignBillDtlID(servicesDtlOID).loadList();
			if(serviceConfirmationDtlsList != null) {
				for (EMM_ServiceConfirmationDtls serviceConfirmationDtls : serviceConfirmationDtlsList) {
					qty = qty.add(serviceConfirmationDtls.getQuantity());
				}
			}
		}

		EMM_PO_ServicesDtl servicesDtl =  EMM_PO_ServicesDtl.load(this.getMidContext(), servicesDtlOID);
		if(qty.compareTo(servicesDtl.getQuantity()) > 0) {
			throw new Exception(servicesDtl.getShortText() + "不能超量接受服务。");
		}
		return true;
	}

	/**
	 * Accepts only planned lines (IsPlanService not 0) whose SheetStatus is 0 and whose TotalVaue
	 * is above zero; any other line is left unchanged without an error.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public  void acceptService(Long serviceConfirmationDtlOID) throws Throwable{
		if(serviceConfirmationDtlOID <= 0L) {
			return;

		}
		int isPlanService = TypeConvertor.toInteger(getDocument().getValue("IsPlanService",serviceConfirmationDtlOID));
		if(isPlanService == 0) {
			return;
		}
		int sheetStatus = TypeConvertor.toInteger(getDocument().getValue("SheetStatus",serviceConfirmationDtlOID));
		BigDecimal  totalValue  = TypeConvertor.toBigDecimal(getDocument().getValue("TotalVaue",serviceConfirmationDtlOID));
		//不是已冲销数据，并且净值大于0
		if(sheetStatus == 0 && totalValue.compareTo(BigDecimal.ZERO)>0) {
			// Sets the row to status 1 and raises the head Accept flag, which servicesReceipt2MSEG
			// checks before it creates a material document.
			getDocument().setValue("SheetStatus",serviceConfirmationDtlOID,1);
			getDocument().setHeadFieldValue("Accept",1);
			getDocument().setHeadFieldValue("HeadPreSheetStatus",TypeConvertor.toInteger(0));
		}
	}

	/**
	 * Takes the plant from the parent document's line and the posting date from this dialog's
	 * head, then writes the dates back into the parent line.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void cancelServiceConfirmationSetPostingDate(Long serviceConfirmationDtlOID) throws Throwable {
		RichDocument doc = getDocument();
		RichDocument pDocument = getMidContext().getParentDocument();
		Long plantID = TypeConvertor.toLong(pDocument.getValue("PlantID",serviceConfirmationDtlOID));
		Long headPostingDate = TypeConvertor.toLong(doc.getHeadFieldValue("PostingDate"));
		MigoFormula migoFormula = new MigoFormula(_context);
		// The period check runs first, so a posting date that fails it is never written into the
		// parent line.
		migoFormula.checkPeriod(plantID,headPostingDate);
		pDocument.setValue("PostingDate",serviceConfirmationDtlOID,headPostingDate);
        pDocument.setValue("DocumentDate",serviceConfirmationDtlOID,doc.getHeadFieldValue("DocumentDate"));
	}


	/**
	 * 假冲销服务接受
	 * @param serviceConfirmationDtlOID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void cancelServiceConfirmation(Long serviceConfirmationDtlOID) throws Throwable {
		// Reverses an accepted line by copying its material document; only lines with SheetStatus
		// 3 and a matching material document that is neither reversed nor itself a reversal are
		// handled.
		RichDocument doc = getDocument();
		MM_ServiceConfirmation serEntity = MM_ServiceConfirmation.parseDocument(doc);
		//1.获取接收表格当前行对象
		EMM_ServiceConfirmationDtl accepServicesDtl  = serEntity.emm_serviceConfirmationDtl(serviceConfirmationDtlOID);
		// A missing line or any status other than 3 returns quietly, while a line with no material
		// document throws.
		if(accepServicesDtl == null) {

			return;
		}
		//2.如果对象不等于已接收，那么直接返回
		if(accepServicesDtl.getSheetStatus() != 3) {
			return;

		}
		//3.查找物料凭证
		List<EMM_MaterialDocument> materialDocumentList = EMM_MaterialDocument.loader(this.getMidContext())
				.SrcServiceConfirmDtlID(serviceConfirmationDtlOID)
				.IsFromReverse(0)
				.IsReversed(0)
				.loadList();
		if(materialDocumentList == null || materialDocumentList.size() == 0) {
			throw new Exception("未取到条目表对应的物料凭证。");
		}

		MigoFormula migo = new MigoFormula(_context);
		migo.checkPeriod(accepServicesDtl.getPlantID(), accepServicesDtl.getPostingDate());
		//4.生成新的凭证进行冲销
		Long msegSOID = materialDocumentList.get(0).getSOID();
		//4.1.查询原物料凭证对象
		MM_MSEG mseg = MM_MSEG.load(_context, msegSOID);
		// The first matching material document's header is mapped through MM_MSEG2MM_MSEG into a
		// new document, which then gets the confirmation line's posting and document dates on its
		// header and every row.
		DefaultContext mctx = this.getMidContext().getDefaultContext();
		mseg = MM_MSEG.parseDocument(
				(RichDocument)new ERPWFMapByDoc("MM_MSEG2MM_MSEG", mseg.document, true).doCmd(mctx));
		mseg.setHeadPostingDate(accepServicesDtl.getPostingDate());
		mseg.setHeadDocumentDate(accepServicesDtl.getDocumentDate());
		List<EMM_MaterialDocument> materialDocuments = mseg.emm_materialDocuments();
		for(EMM_MaterialDocument materialDocument :materialDocuments) {
			materialDocument.setPostingDate(accepServicesDtl.getPostingDate());
			materialDocument.setDocumentDate(accepServicesDtl.getDocumentDate());
		}
		// The save formula runs Macro_MidSave and then BusinessLockFormula.unLock, in that order.
		String formulaStr = "Macro_MidSave()+com.vellelia.erp.lock.BusinessLockFormula.unLock()";
		save(mseg, formulaStr);
		//5.更改已接收表格凭证状态
		accepServicesDtl.setSheetStatus(0);
		// The line is reset to status 0 and loses its target document ID only after the save
		// returns, so a failed save leaves the line accepted.
		accepServicesDtl.setTrgtMSEGBillID_NODB(0L);
	}

	//刷新明细净值的值
	@FunctionSetValue
	public void refreshServiceConfirmationNetValue(Long serviceAssignDtlOID) throws Throwable {
		// Respreads the parent service row's net value over its assignment rows by their shares; a
		// zero net value or a zero share sum leaves the rows unchanged.
		if(serviceAssignDtlOID <= 0L) {
			return;

		}
		BigDecimal totalPrice = MM_ServiceConfirmation.parseEntity(this.getMidContext()).emm_serviceConfirmationDtls(serviceAssignDtlOID).getNetValue();
		if(totalPrice.compareTo(BigDecimal.ZERO) == 0) {
			return;

		}
		RichDocument doc = getDocument();
		// Only rows whose A_ParentBillDtlID equals the given OID are summed and updated.
		Long[] oids = doc.getOIDs("EMM_ServiceAssignDtl");
		BigDecimal sQuantity = BigDecimal.ZERO;
		for (int row = 0; row < oids.length; row++) {
			if(TypeConvertor.toLong(doc.getValue("A_ParentBillDtlID",oids[row])).equals(serviceAssignDtlOID)) {
				sQuantity = sQuantity.add(TypeConvertor.toBigDecimal(doc.getValue("A_QuantityPercentage",oids[row])));
			}
		}
		if(sQuantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		// The divide rounding mode 4 is BigDecimal.ROUND_HALF_UP; shares 1 and 3 over a net value
		// of 200 give 0.25 × 200 = 50 and 0.75 × 200 = 150.
		for (int j = 0; j < oids.length; j++) {
			if(TypeConvertor.toLong(doc.getValue("A_ParentBillDtlID",oids[j])).equals(serviceAssignDtlOID)) {
				//净值=总值*(行百分比/总百分比)
				doc.setValueNoChanged("A_NetValue",oids[j],TypeConvertor.toBigDecimal(doc.getValue("A_QuantityPercentage",oids[j])).divide(sQuantity,10,4).multiply(totalPrice));
			}
		}
	}

	//服务分配数据（服务数量要求全面分配）
	public void servicesAssignData(Long headDidID, Long serviceConfirmationDtlOID, boolean onlyCalcAccountAssign) throws Throwable {
		// Both OIDs must be positive; headDidID names the confirmation line used for the
		// account-assignment pass at the end.
		if(headDidID <= 0L || serviceConfirmationDtlOID <= 0L) {
			return;
		}

		MM_ServiceConfirmation serviceConfirmation = MM_ServiceConfirmation.parseEntity(this.getMidContext());
		EMM_ServiceConfirmationDtls serviceConfirmationDtl = serviceConfirmation.emm_serviceConfirmationDtls(serviceConfirmationDtlOID);
		// Total is quantity × TotalPrice / PriceUnit at 2 places, for example 3 × 50 / 1 = 150.00;
		// a total of zero or less stops here.
		BigDecimal totalPrice = (serviceConfirmationDtl.getQuantity().multiply(serviceConfirmationDtl.getTotalPrice())).divide(new BigDecimal(serviceConfirmationDtl.getPriceUnit()),2,
				BigDecimal.ROUND_HALF_UP);// 明细总值 金额/每价格单位的数量
		if(totalPrice.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}

		List<EMM_ServiceAssignDtl> serviceAssignDtlList = serviceConfirmation.emm_serviceAssignDtls("POID",serviceConfirmationDtl.getOID());
		if(serviceAssignDtlList != null && serviceAssignDtlList.size() > 0) {
			//根据现有的数据更变计算净值
			BigDecimal sQuantity = BigDecimal.ZERO;
			// Existing assignment rows get total × share / share sum at 10 places; a single row
			// takes the whole total.
			for(EMM_ServiceAssignDtl serviceAssignDtl : serviceAssignDtlList) {
				sQuantity = sQuantity.add(serviceAssignDtl.getQuantityPercentage());
			}
			int i = 1;
			for(EMM_ServiceAssignDtl serviceAssignDtl : serviceAssignDtlList) {
				BigDecimal sNetValue  = BigDecimal.ZERO;
				BigDecimal QuantityPercentage = serviceAssignDtl.getQuantityPercentage();
				//净值=总值*(行百分比/总百分比)
				if(i == serviceAssignDtlList.size()) {
					sNetValue = totalPrice;
				}else {
					sNetValue = totalPrice.multiply(QuantityPercentage).divide(sQuantity,10,BigDecimal.ROUND_HALF_UP);
				}
				serviceAssignDtl.setNetValue(sNetValue);
			}
		}else {  //没有的数据按照采购订单明细项-->限值行进行更新
			// Without assignment rows, planned services stop here, and unplanned ones copy
			// assignment rows from the order detail's limit rows.
			if(serviceConfirmationDtl.getPlanService() == 1) { // 计划服务不做该操作
				return;
			}
			//采购订单总分配的服务。计算出服务的百分比，然后根据页面本身输入接收的数量，即可计算出当前服务净值
			Long poDtlOID = serviceConfirmationDtl.getSrcPOBillDtlID();
			//判断是否收货采购订单
			if(poDtlOID <= 0L) {
				// A service row with no source order detail has no limit rows to copy.
				return;
			}

			EMM_PurchaseOrderDtl emmPurchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), poDtlOID);

			//判断是否是多科目分配
			if(emmPurchaseOrderDtl.getOverallLimit().compareTo(BigDecimal.ZERO) <= 0 && emmPurchaseOrderDtl.getIsNoLimit() == 0) {//其他(多科目分配一般是(限值分配→或不限分配))不做后续处理
				// Only order details with a positive overall limit or the no-limit flag continue;
				// others are not limit-based.
				return;
			}
			List<EMM_PO_LimitAssignDtl> poLimitAssignDtls = EMM_PO_LimitAssignDtl.loader(this.getMidContext()).POID(emmPurchaseOrderDtl.getOID()).loadList();
			//是否存在限值分配
			if(poLimitAssignDtls == null || poLimitAssignDtls.size() == 0) {
				return;
			}
			//设置服务头数据
			serviceConfirmationDtl.setCurrencyID(emmPurchaseOrderDtl.getPriceCurrency());
			// The distribution type comes from the order detail, and a single limit row forces
			// type 0, single account.
			serviceConfirmationDtl.setDistributionType(emmPurchaseOrderDtl.getDistributionIdentity());
			if(serviceConfirmationDtl.getMaterialGroupID() <= 0L) {
				serviceConfirmationDtl.setMaterialGroupID(emmPurchaseOrderDtl.getMaterialGroupID());
			}
			if(poLimitAssignDtls.size() == 1) {//单科目时为单科目分配
				serviceConfirmationDtl.setDistributionType(0);
			}
			// The share sum and the total both shrink as rows are written, so each row gets
			// remaining total × share / remaining shares and the last row takes what remains
			// exactly.
			BigDecimal sQuantity = BigDecimal.ZERO;
			for(EMM_PO_LimitAssignDtl poLimitAssignDtl : poLimitAssignDtls) {
				sQuantity = sQuantity.add(poLimitAssignDtl.getQuantityPercentage());
			}
			int i = 1;
			// Example: total 200 with shares 20, 30 and 50 gives 200 × 20 / 100 = 40, then 160 ×
			// 30 / 80 = 60, and the last row gets the remaining 100.
			for(EMM_PO_LimitAssignDtl poLimitAssignDtl : poLimitAssignDtls) {
				BigDecimal sNetValue = BigDecimal.ZERO;
				BigDecimal QuantityPercentage = poLimitAssignDtl.getQuantityPercentage();
				if(i == poLimitAssignDtls.size()) {
					sNetValue = totalPrice;
				}else {
					sNetValue = totalPrice.multiply(QuantityPercentage).divide(sQuantity,10,BigDecimal.ROUND_HALF_UP);
				}
				EMM_ServiceAssignDtl serviceAssignDtlT = serviceConfirmation.newEMM_ServiceAssignDtl();
				serviceAssignDtlT.setSequence(i);
				serviceAssignDtlT.setPOID(serviceConfirmationDtl.getOID());
				serviceAssignDtlT.setQuantityPercentage(poLimitAssignDtl.getQuantityPercentage());
				serviceAssignDtlT.setNetValue(sNetValue);
				serviceAssignDtlT.setGLAccountID(poLimitAssignDtl.getGLAccountID());
				serviceAssignDtlT.setCostCenterID(poLimitAssignDtl.getCostCenterID());
				serviceAssignDtlT.setBusinessAreaID(poLimitAssignDtl.getBusinessAreaID());
				serviceAssignDtlT.setProfitCenterID(poLimitAssignDtl.getProfitCenterID());
				serviceAssignDtlT.setAssetID(poLimitAssignDtl.getAssetID());
				serviceAssignDtlT.setControllingAreaID(poLimitAssignDtl.getControllingAreaID());
				serviceAssignDtlT.setWBSElementID(poLimitAssignDtl.getWBSElementID());
				serviceAssignDtlT.setNetworkID(poLimitAssignDtl.getNetworkID());
				serviceAssignDtlT.setActivityID(poLimitAssignDtl.getActivityID());
				serviceAssignDtlT.setOrderCategory(poLimitAssignDtl.getOrderCategory());
				serviceAssignDtlT.setOrderNo(poLimitAssignDtl.getOrderNo());
				//循環因子更新
				totalPrice = totalPrice.subtract(sNetValue);
				// Both remainders must shrink together, otherwise later rows would be divided
				// against the full share sum.
				sQuantity = sQuantity.subtract(QuantityPercentage);
				i++;
			}
		}
		// The account-assignment pass runs only when the flag is true.
		if(onlyCalcAccountAssign) {
			//计算账户分配
			generateAccountAssign(headDidID);
		}
	}


	/**
	 * Rebuilds account-assignment rows of a line from the entity in the mid context, grouping the
	 * same way as generateAccountAssignForDocument.
	 */
	@FunctionSetValue
	public void serviceAssignDataToAccountAssignByConfirmation(Long dtlOID) throws Throwable {
		if(dtlOID <= 0L) {
			return;
		}

		// Unlike the document-based variant, new rows here are linked through ParentBillDtlID, the
		// same key that selects old rows for deletion, and no net value is copied onto them.
		Map<String, PurchaseServicesAssign> accountMap = new LinkedHashMap<String, PurchaseServicesAssign>();
		MM_ServiceConfirmation entity = MM_ServiceConfirmation.parseEntity(this.getMidContext());
		EMM_ServiceConfirmationDtl srcDtl = entity.emm_serviceConfirmationDtl(dtlOID);
		EGS_AccountAssignCategory accountAssignCategory = EGS_AccountAssignCategory.load(this.getMidContext(), srcDtl.getAccountAssignmentCategoryID());

		// 服务分配数据 根据服务主数据来
		List<EMM_ServiceConfirmationDtls> poSrcSerRows = entity.emm_serviceConfirmationDtlss("POID", dtlOID);
		for(EMM_ServiceConfirmationDtls serRow : poSrcSerRows) {
			//获取服务分配，进行收集
			List<EMM_ServiceAssignDtl> assignDtls = entity.emm_serviceAssignDtls("POID",serRow.getOID());
			for(EMM_ServiceAssignDtl assignDtl : assignDtls) {
				collectServiceAssignByCategory(assignDtl,accountAssignCategory,accountMap);
			}
		}

		if (accountMap.size() == 0) {
			return;
		}

		// 计算净值的总和
		BigDecimal netValue = BigDecimal.ZERO;
		for (PurchaseServicesAssign purchaseServicesAssign : accountMap.values()) {
			netValue = netValue.add(purchaseServicesAssign.getNetValue());
		}
		if (netValue.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		// Old rows are deleted only after a non-zero total is known, and the last group again
		// absorbs the rounding remainder.
		List<EMM_ServiceAccountAssignDtl> saadlist = entity.emm_serviceAccountAssignDtls("ParentBillDtlID", dtlOID);
		if (null != saadlist) {
			for (EMM_ServiceAccountAssignDtl dtlAll : saadlist) {
				entity.deleteEMM_ServiceAccountAssignDtl(dtlAll);
			}
		}

		// 回填数量、百分比、成本中心、利润中心、业务范围、总帐科目、资产号
		int i = 1;
		BigDecimal totalNum = BigDecimal.ZERO;
		for (PurchaseServicesAssign purchaseServicesAssign : accountMap.values()) {
			EMM_ServiceAccountAssignDtl serAssignDtl = entity.newEMM_ServiceAccountAssignDtl();
			BigDecimal num = BigDecimal.ZERO;
			if (i == accountMap.size()) {
				num = (BigDecimal.ONE).subtract(totalNum);
			} else {
				num = purchaseServicesAssign.getNetValue().divide(netValue, 10, BigDecimal.ROUND_HALF_UP);
			}

			serAssignDtl.setParentBillDtlID(dtlOID);
			serAssignDtl.setQuantity(num);
			serAssignDtl.setPercentage(num);
			serAssignDtl.setCostCenterID(purchaseServicesAssign.getCostCenterID());
			serAssignDtl.setProfitCenterID(purchaseServicesAssign.getProfitCenterID());
			serAssignDtl.setGLAccountID(purchaseServicesAssign.getGlAccountID());
			serAssignDtl.setBusinessAreaID(purchaseServicesAssign.getBusinessAreaID());
			serAssignDtl.setAssetID(purchaseServicesAssign.getAssetID());
			serAssignDtl.setWBSElementID(purchaseServicesAssign.getwBSElementID());
			serAssignDtl.setNetworkID(purchaseServicesAssign.getNetworkID());
			serAssignDtl.setActivityID(purchaseServicesAssign.getActivityID());
			serAssignDtl.setOrderCategory(purchaseServicesAssign.getOrderCategory());
			serAssignDtl.setOrderNo(purchaseServicesAssign.getPPOrderNo());
			i++;
			totalNum = totalNum.add(num);
		}
		int accountAssignment = (accountMap.size() == 1 ? 0 : 1);
		srcDtl.setAccountAssignment(accountAssignment);
		srcDtl.setInvoiceAssignment(accountAssignment);
	}



	/**
	 * Posts an accepted line as a new material document with one row per assignment row, then
	 * stores the document's ID on the line and its number in the _DocumentNumber parameter.
	 */
	@FunctionSetValue
	public void servicesReceipt2MSEG(Long dtlOID) throws Throwable {
		if (dtlOID <= 0L) {
			return;
		}


		MM_ServiceConfirmation serEntity = MM_ServiceConfirmation.parseEntity(this.getMidContext());

		PS_CommitmentFormula psCF = new PS_CommitmentFormula(this.getMidContext());
		//1.获取接收表格当前行对象
		EMM_ServiceConfirmationDtl serviceConfirmation = serEntity.emm_serviceConfirmationDtl(dtlOID);
		// 明细表格被删除的问题
		if (serviceConfirmation == null) {
			return;
		}
		//2.不是已接收对象直接返回接
		int isComsumerConfirmation =  TypeConvertor.toInteger(getDocument().getHeadFieldValue("Accept"));
		// A head Accept of 0 means acceptService did not accept anything, so nothing is posted.
		if(isComsumerConfirmation == 0) {
			return;
		}
		// A posting date outside the company code's open period throws before any document is
		// built.
		MaterialPeriod mp = new MaterialPeriod(this.getMidContext());  //账期判断
		if(!mp.checkDateIsValidByCompanyCode(serviceConfirmation.getCompanyCodeID(), serviceConfirmation.getPostingDate())) {
			throw new Exception("过帐日期不在工厂有效期间内");
		}

		//新建物料凭证
		MM_MSEG mseg = newBillEntity(MM_MSEG.class);
		// Header dates come from the line, while client, creator and times come from the current
		// session.
		mseg.setHeadDocumentDate(serviceConfirmation.getDocumentDate());
		mseg.setHeadPostingDate(serviceConfirmation.getPostingDate());
		mseg.setClientID(this.getClientID());
		mseg.setCreator(this.getUserID());
		mseg.setCreateTime(ERPDateUtil.getNowTime());
		mseg.setModifyTime(ERPDateUtil.getNowTime());
		mseg.setHeadTCodeID(serEntity.getHeadTCodeID());
		// 服务分配数据 根据服务主数据来
		List<EMM_ServiceConfirmationDtls> poSrcSerRows = serEntity.emm_serviceConfirmationDtlss("POID", serviceConfirmation.getOID());

		for(EMM_ServiceConfirmationDtls serRow : poSrcSerRows) {
			//获取服务分配，进行收集
			List<EMM_ServiceAssignDtl> assignDtls = serEntity.emm_serviceAssignDtls("POID",serRow.getOID());
			for(EMM_ServiceAssignDtl assignDtl: assignDtls) {
				//收货凭证数据填充
				EMM_MaterialDocument materialDocument = mseg.newEMM_MaterialDocument();
				// Shared fields are filled first, and then the assignment row's cost objects
				// override the account fields on that material document row.
				fillMaterialDocument(mseg,materialDocument,serviceConfirmation);
				materialDocument.setCostCenterID(assignDtl.getCostCenterID());
				materialDocument.setProfitCenterID(assignDtl.getProfitCenterID());
				materialDocument.setGLAccountID(assignDtl.getGLAccountID());
				materialDocument.setAssetID(assignDtl.getAssetID());
				materialDocument.setOrderCategory(assignDtl.getOrderCategory());
				materialDocument.setOrderNo(assignDtl.getOrderNo());
				materialDocument.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory(assignDtl.getOrderCategory()));
				materialDocument.setWBSElementID(assignDtl.getWBSElementID());
				materialDocument.setNetworkID(assignDtl.getNetworkID());
				materialDocument.setActivityID(assignDtl.getActivityID());
				materialDocument.setSrcServiceAssignDtlID(assignDtl.getOID());
				materialDocument.setIsDeliveryCompleted(1);

				// Commitment is reduced once for every assignment row turned into a material
				// document row.
				psCF.ReduceCommitment4ServConfirm(serviceConfirmation, assignDtl);
			}
		}
		// With no assignment rows nothing is saved and the line keeps no target document.
		if (mseg.emm_materialDocuments().size() <= 0) {
			return;
		}

		// MigoFormula.modifyMaterialDocument gets the finished document before it is saved with
		// Macro_MidSave.
		MigoFormula migoFormula = new MigoFormula(getMidContext());
		migoFormula.modifyMaterialDocument(mseg);
		String formulaStr = "Macro_MidSave()";
		save(mseg, formulaStr);
		serviceConfirmation.setTrgtMSEGBillID_NODB(mseg.getOID());
		// 设置凭证号参数
		_context.setParas("_DocumentNumber", mseg.getDocumentNumber());
	}

	/**
	 * Sets the fields shared by all rows of one line, taking movement settings from the move type
	 * with code "101", which is loaded again for each row.
	 */
	private void fillMaterialDocument(MM_MSEG mseg, EMM_MaterialDocument materialDocument, EMM_ServiceConfirmationDtl serviceConfirmation) throws Throwable {
		MoveType moveType = MoveType.loader(this.getMidContext()).Code("101").load();

		materialDocument.setMoveTypeID(moveType.getID());
		materialDocument.setDirection(moveType.getDirection());
		materialDocument.setIsReversalMoveType(moveType.getIsReversalMoveType());
		materialDocument.setGRBlockedStock(moveType.getGRBlockedStock());

		// Sequence is the size of the material document list at the time of the call.
		materialDocument.setSequence(mseg.emm_materialDocuments().size());

		materialDocument.setShortText(serviceConfirmation.getShortText());
		materialDocument.setBusinessUnitID(serviceConfirmation.getUnitID());
		materialDocument.setBaseUnitID(serviceConfirmation.getUnitID());
		materialDocument.setSrcPOBillID(serviceConfirmation.getSrcPOBillID());
		materialDocument.setSrcPOBillDtlID(serviceConfirmation.getSrcPOBillDtlID());
		// Quantities are always 1 with a 1:1 unit conversion, so each row stands for one service
		// posting and not a counted quantity.
		materialDocument.setBaseQuantity(new BigDecimal(1));
		materialDocument.setBusinessQuantity(new BigDecimal(1));
		materialDocument.setOrder2BaseDenominator(1);
		materialDocument.setOrder2BaseNumerator(1);

		materialDocument.setPlantID(serviceConfirmation.getPlantID());
		materialDocument.setCompanyCodeID(serviceConfirmation.getCompanyCodeID());
		materialDocument.setFiscalPeriod(serviceConfirmation.getFiscalPeriod());
		materialDocument.setFiscalYear(serviceConfirmation.getFiscalYear());
		materialDocument.setFiscalYearPeriod(serviceConfirmation.getFiscalYearPeriod());

		materialDocument.setCurrencyID(serviceConfirmation.getCurrencyID());

		// Special identity, batch code and consumption posting are all filled with the literal
		// "_".
		materialDocument.setSpecialIdentity("_");
		materialDocument.setDocumentDate(serviceConfirmation.getDocumentDate());
		materialDocument.setPostingDate(serviceConfirmation.getPostingDate());
		materialDocument.setSrcServiceConfirmDtlID(serviceConfirmation.getOID());
		materialDocument.setVendorID(serviceConfirmation.getVendorID());
		materialDocument.setBatchCode("_");
		materialDocument.setAccountAssignmentCategoryID(serviceConfirmation.getAccountAssignmentCategoryID());
		materialDocument.setDataBillKey("MM_ServiceConfirmation");

		materialDocument.setTCodeID(serviceConfirmation.getTCodeID());
		materialDocument.setConsumptionPosting("_");

		//初始化部分字段
		materialDocument.setIsUpdateTotalConsumption(0);
		// Total and unplanned consumption updates and reversal permission all start at 0 on every
		// row.
		materialDocument.setIsUpdateUnplanConsumption(0);
		materialDocument.setIsAllowReverse(0);
	}

	/**
	 * The argument serves as a purchase order detail OID: unplanned rows of the open document with
	 * that SrcPOBillDtlID are summed by net value and the total is saved as that detail's
	 * ActualValue.
	 */
	public void updateLimitActualValue(Long serviceConfirmationDtlOID) throws Throwable {
		if(serviceConfirmationDtlOID <= 0L) {
			return;
		}

		// Only rows in the open document count, not confirmations stored elsewhere.
		List<EMM_ServiceConfirmationDtls> serviceConfirmationDtls = EntityUtil.filter(MM_ServiceConfirmation.parseEntity(this.getMidContext()).emm_serviceConfirmationDtlss(),
				EntityUtil.toMap( new Object[] { "SrcPOBillDtlID", serviceConfirmationDtlOID,"UnPlanService",1}));

		BigDecimal totalNetValue = BigDecimal.ZERO;
		if(serviceConfirmationDtls != null) {
			for(EMM_ServiceConfirmationDtls serviceConfirmationDtl : serviceConfirmationDtls) {
				totalNetValue = totalNetValue.add(serviceConfirmationDtl.getNetValue());
			}
		}

		EMM_PurchaseOrderDtl serviceConfirmation = EMM_PurchaseOrderDtl.load(this.getMidContext(), serviceConfirmationDtlOID);
		serviceConfirmation.setActualValue(totalNetValue);
		save(serviceConfirmation,"MM_PurchaseOrder");
	}

	//接收状态处理，用于冲销
	public void updateSheetStatus(Long serviceConfirmtionDtlOID) throws Throwable {
		// Moves a line from status 1 to 2; a missing line or any other status is left unchanged.
		if(serviceConfirmtionDtlOID <= 0L) {
			return;
		}

		MM_ServiceConfirmation serEntity = MM_ServiceConfirmation.parseEntity(this.getMidContext());

		//1.获取接收表格当前行对象
		EMM_ServiceConfirmationDtl serviceConfirmation = serEntity.emm_serviceConfirmationDtl(serviceConfirmtionDtlOID);
		// 明细表格被删除的问题
		if (serviceConfirmation == null) {
			return;
		}
		//2.状态不为1直接返回
		if(serviceConfirmation.getSheetStatus() != 1) {
			return;
		}
		serviceConfirmation.setSheetStatus(2);
	}

	/**
	 * 检查服务接受的服务分配数据
	 *
	 * @param serviceConfirmationDtlsOID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void checkServiceConfirmationAccountAssignData(Long serviceConfirmationDtlsOID) throws Throwable {
		//新建处理
		MM_ServiceConfirmation doHeadEntity = MM_ServiceConfirmation.parseEntity(this.getMidContext());
		// Returns quietly for OID 0 on a form without lines, and throws when lines are missing or
		// the chosen line has an empty short text.
		DataTable doTable = doHeadEntity.getDataTable("EMM_ServiceConfirmationDtl");
		if(serviceConfirmationDtlsOID == 0 && (doHeadEntity.emm_serviceConfirmationDtls().size() == 0)) {
			return;
		}
		if(doHeadEntity.emm_serviceConfirmationDtls().size() == 0) {
			throw new Exception("缺少明细条目数据！");
		}
		if(doHeadEntity.emm_serviceConfirmationDtl(serviceConfirmationDtlsOID).getShortText().length() == 0) {
			throw new Exception("短文本不能为空");
		}
		// Each service row under the line is checked by its distribution type, and the first
		// failing row throws with that row's short text.
		List<EMM_ServiceConfirmationDtls> serviceConfirmationDtls = doHeadEntity.emm_serviceConfirmationDtlss("POID",serviceConfirmationDtlsOID);

		if(serviceConfirmationDtls == null) {
			return;
		}
		for(EMM_ServiceConfirmationDtls serviceConfirmationDtl :serviceConfirmationDtls ) {
			int divisionType = serviceConfirmationDtl.getDistributionType();
			String message = "";
			List<EMM_ServiceAssignDtl> servicesAssignDtls = doHeadEntity.emm_serviceAssignDtls("POID",serviceConfirmationDtl.getOID());
			switch (divisionType) {
				case 0:
					//判断如果时单科目，如果无数据将不予以保存
					if(servicesAssignDtls.size() > 1) {
						// Type 0, single account, allows at most one assignment row.
						message = serviceConfirmationDtl.getShortText() + "-为单科目分配，但是定义的服务分配数据却有多行";
					}
					break;
				// Type 1 needs assignment quantities that add up to the service quantity;
				// compareTo treats 5 and 5.00 as equal.
				case 1:
					//判断如果时数量分配，如果无数据列不予以保存
					BigDecimal quantity = serviceConfirmationDtl.getQuantity();
					BigDecimal subTotalValue = BigDecimal.ZERO;
					for(EMM_ServiceAssignDtl servicesAssignDtl : servicesAssignDtls) {
						subTotalValue = subTotalValue.add(servicesAssignDtl.getQuantityPercentage());
					}
					if(quantity.compareTo(subTotalValue) != 0) {
						message = serviceConfirmationDtl.getShortText() + "-定义的服务分配中的数量不等于服务中的数量";
					}
					break;
				// Type 2 needs shares that add up to exactly 1, for example 0.6 + 0.4.
				case 2:
					//判断如果是百分比，百分比总和是否等于1
					//行表总百分比之和!=1
					BigDecimal totalAssign = BigDecimal.ZERO;
					for(EMM_ServiceAssignDtl servicesAssignDtl : servicesAssignDtls) {
						totalAssign = totalAssign.add(servicesAssignDtl.getQuantityPercentage());
					}
					if(totalAssign.compareTo(BigDecimal.ONE) != 0) {
						message = serviceConfirmationDtl.getShortText() + "-定义的服务分配中的百分比总和不等于1";
					}
					break;
				// Any other distribution type throws an exception with no message.
				default:
					throw new Exception();
			}
			if(!message.isEmpty()) {
				throw new Exception(message);
			}
		}
	}

	//取消接受服务之前（冲销数基于接受信息）
	@FunctionSetValue
	public void cancelServiceConfirmationBefore(Long serviceConfirmationDtlOID) throws Throwable {

		// Blocks cancelling a line when its order detail shows OverGIQuantity1 minus
		// OverGIQuantity2 above zero, for example 5 − 3 = 2.
		MM_ServiceConfirmation serEntity = MM_ServiceConfirmation.parseEntity(this.getMidContext());

		//1.获取接收表格当前行对象
		EMM_ServiceConfirmationDtl serviceConfirmation = serEntity.emm_serviceConfirmationDtl(serviceConfirmationDtlOID);
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), serviceConfirmation.getSrcPOBillDtlID());
		BigDecimal balanceQty = poDtl.getOverGIQuantity1().subtract(poDtl.getOverGIQuantity2()); //已开票数量
		if (balanceQty.compareTo(BigDecimal.ZERO) > 0) {
			throw new Exception("已开发票，不能撤销服务。");
		}
	}


	//删除当前行
	@FunctionSetValue
	public void deleteSheetsRow(Long serviceConfirmationDtlOID) throws Throwable {
		// When this is the last confirmation line in the table, its parent entry sheet row is
		// removed too, and its ID is read before the line is deleted because it cannot be read
		// afterwards.
		boolean isHead = false;
		Long headDtlOID = 0L;
		// The count covers the whole table, not just lines under one entry sheet row.
		if(getDocument().getDataTable("EMM_ServiceConfirmationDtl").size() == 1) {
			isHead = true;
			headDtlOID = TypeConvertor.toLong(getDocument().getValue("H_ParentBillDtlID",serviceConfirmationDtlOID));
		}
		getDocument().deleteDetail("EMM_ServiceConfirmationDtl",serviceConfirmationDtlOID);
		if(isHead == true) {
			getDocument().deleteDetail("EMM_EntrySheetsDtl",headDtlOID);
		}
	}

	/**
	 * Deletes the current entry sheet row only if no confirmation line points to it through POID;
	 * otherwise it shows a message box and deletes nothing.
	 */
	public void deleteServiceRow() throws Throwable {
		RichDocument doc = getDocument();
		Long headDtlOID = getDocument().getCurrentOID("EMM_EntrySheetsDtl");
		List<EMM_ServiceConfirmationDtl> serviceConfirmationDtls = MM_ServiceConfirmation.parseEntity(getMidContext()).emm_serviceConfirmationDtls("POID",headDtlOID);
		if(serviceConfirmationDtls == null || serviceConfirmationDtls.size() == 0) {
			getDocument().deleteDetail("EMM_EntrySheetsDtl",headDtlOID);
		} else {
			doc.evaluate("Msgbox({当前服务行存在子条目，不能删除。})","");
		}
	}

	/**
	 * Returns 0 for a non-positive OID or when no active material document, meaning neither
	 * reversed nor a reversal, exists for the line.
	 */
	public Long getServicesMSEGID(Long serviceConfirmationDtlsOID) throws Throwable {
		Long msegID = 0L;
		if(serviceConfirmationDtlsOID <= 0L) {
			return msegID;

		}
		//1.查找物料凭证
		List<EMM_MaterialDocument> materialDocumentList = EMM_MaterialDocument.loader(this.getMidContext())
				.SrcServiceConfirmDtlID(serviceConfirmationDtlsOID)
				.IsFromReverse(0)
				.IsReversed(0)
				.loadList();
		if(materialDocumentList == null || materialDocumentList.size() == 0) {
			return msegID;
		}
		// The first matching row's SOID identifies the material document header whose OID is
		// returned.
		Long msegSOID = materialDocumentList.get(0).getSOID();

		MM_MSEG mm_mseg = MM_MSEG.load(this.getMidContext(), msegSOID);
		msegID = mm_mseg.getOID();
		return msegID;
	}


	/**
	 * Returns the SOID of the first stored entry sheet row from the given purchase order, or 0
	 * when there is none.
	 */
	public Long getServiceConfirmationedOrderSOID(Long oid) throws  Throwable {
		Long resultSOID = 0L;
		List<EMM_EntrySheetsDtl> entrySheetsDtls = EMM_EntrySheetsDtl.loader(this.getMidContext())
				.SrcPOBillID(oid).loadList();

		if(entrySheetsDtls != null && entrySheetsDtls.size() > 0 ) {
			resultSOID = entrySheetsDtls.get(0).getSOID();
		}
		return resultSOID;
	}

	/**
	 * Saves the current bill, or copies its tables into a new bill when no stored confirmation
	 * exists for the order and no mid save is in progress.
	 */
	@FunctionSetValue
	public void saveServiceConfirmationBill(Long bargainContractID) throws Throwable{

		MM_ServiceConfirmation entity = MM_ServiceConfirmation.parseEntity(this._context);
		Long oldSOID = 0L;
		// The existing bill is looked up only for a positive argument, through the order of the
		// first entry sheet row; otherwise oldSOID stays 0 and the copy path is taken unless
		// _MidSave is set.
		if(bargainContractID > 0) {
			oldSOID = getServiceConfirmationedOrderSOID(entity.emm_entrySheetsDtls().get(0).getSrcPOBillID());
		}
		if (!(oldSOID > 0L) && !(TypeConvertor.toBoolean(_context.getParas("_MidSave")))) {
			MM_ServiceConfirmation newEntity = newBillEntity(MM_ServiceConfirmation.class);

			RichDocument destDoc = newEntity.document;
			RichDocument doc = getDocument();
			MetaForm form = doc.getMetaForm();
			Iterator iterator = form.getDataSource().getDataObject().getTableCollection().iterator();

			while (iterator.hasNext()) {
				MetaTable tabMeta = (MetaTable) iterator.next();
				// Head tables are never copied, and the main table is copied only when it has
				// rows.
				if ((!tabMeta.getKey().equalsIgnoreCase(form.getDataSource().getDataObject().getMainTableKey())
						|| doc.getDataTable(tabMeta.getKey()).size() != 0) && !tabMeta.isHead()) {
					destDoc.setDataTable(tabMeta.getKey(), doc.getDataTable(tabMeta.getKey()));
				}
			}

			directSave(newEntity);
			// The new bill's ID goes into _newSOID and the form reloads that bill.
			_context.setParas("_newSOID", newEntity.getBillID());
			MidContextTool.loadObjectByID(this.getMidContext(), getDocument().getMetaForm().getKey(), newEntity.getBillID(), false);
		} else {
			directSave(entity);
		}
	}

	//未计划服务过帐
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkUnPlanServiceIsOverPush(Long orderDtlOID, BigDecimal price, BigDecimal qty_cr, int unit ,Long serviceConfirmationDtlOID) throws Throwable {
		// A non-positive order detail OID passes; a detail without a positive overall limit or the
		// no-limit flag throws, and no-limit details always pass.
		if(orderDtlOID <= 0L) {
			return true;
		}
		// Value is price × quantity / price unit at 2 places, for example 100 × 3 / 1 = 300; a
		// price unit of 0 makes divide throw ArithmeticException.
		BigDecimal totalValue = price.multiply(qty_cr).divide(new BigDecimal(unit),2,BigDecimal.ROUND_HALF_UP);
		MM_ServiceConfirmation entity = MM_ServiceConfirmation.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl destOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), orderDtlOID);
		//判断是否是未计划服务
		if(destOrderDtl.getOverallLimit().compareTo(BigDecimal.ZERO) <= 0 && destOrderDtl.getIsNoLimit() == 0) {
			throw new Exception("不能输入未计划服务");
		}
		//判断是否是不限
		if(destOrderDtl.getIsNoLimit() == 1) {
			return true;
		}
		// Other unplanned rows for the same order detail in this document are added, leaving out
		// the edited row: 300 plus 500 against a limit of 750 gives 800 and throws.
		List<EMM_ServiceConfirmationDtls> serviceConfirmationDtls = EntityUtil.filter(entity.emm_serviceConfirmationDtlss(),EntityUtil.toMap(new Object[]{"SrcPOBillDtlID",orderDtlOID,"UnPlanService",1}));
		//累加本单据中其他未计划服务行的值
		if(serviceConfirmationDtls != null && serviceConfirmationDtls.size() >0) {
			for(EMM_ServiceConfirmationDtls serviceConfirmationDtl: serviceConfirmationDtls) {
				if (serviceConfirmationDtlOID <= 0L) {
					totalValue = totalValue.add(serviceConfirmationDtl.getNetValue());
				}else if(!serviceConfirmationDtlOID.equals(serviceConfirmationDtl.getOID())){
					totalValue = totalValue.add(serviceConfirmationDtl.getNetValue());
				}
			}
		}
		//判断是否大于不可超值的值
		if (totalValue.compareTo(destOrderDtl.getOverallLimit()) > 0) {
			throw new Exception(totalValue + "超过未计划服务的总体限制"+destOrderDtl.getOverallLimit());
		}
		return true;
	}
}
