/*
 * Supplies checks and lookups for customer hierarchy records (ESD_CustomerHierarchy). It finds a
 * customer's higher-level customer on a date, validates a hierarchy document's account group and
 * sales-area assignment, and refuses a duplicate new hierarchy. It also copies pricing and rebate
 * flags from a saved customer onto its hierarchy row, and builds an SQL parameter list of node
 * OIDs for a customer's subtree and its enclosing nodes. Nodes carry TLeft/TRight bounds, so
 * containment is tested by comparing these numbers rather than following parent links. Errors are
 * raised through MessageFacade message codes.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.ESD_AssCustomerAccountGroup;
import com.vellelia.erp.billentity.ESD_AssignSaleArea;
import com.vellelia.erp.billentity.ESD_CustomerHierarchy;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.SD_CustomerHierarchy;
import com.vellelia.erp.billentity.V_Customer;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class CustomerHierarchyFormula extends EntityContextAction {
	
	public CustomerHierarchyFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 制定销售组织、分销渠道、部门 有效期的上级层次内的客户的ID
	 * @param saleOrgID
	 * @param disChannelID
	 * @param divisionID
	 * @param customerID
	 * @param date
	 * @return
	 * @throws Throwable 
	 */
	public Long getHigherLevelCustomerID(Long saleOrgID,Long disChannelID,Long divisionID,Long customerID,Long date) throws Throwable{
		// Stays 0 when any argument is not positive or no record matches. All five arguments are
		// unboxed, so a null one throws.
		Long higherLevelCustomerID = 0L;
		
		if(saleOrgID>0
				&& disChannelID>0
				&& divisionID>0
				&& customerID>0
				&& date>0){
			// The higher organization, channel and division must equal the customer's own, so a
			// parent reached through a different sales area is not found. Both date bounds are
			// inclusive: a date equal to ValidEndDate still matches.
			ESD_CustomerHierarchy customerHierarchy = ESD_CustomerHierarchy
					.loader(this.getMidContext())
					//		SaleOrganizationID
					.SaleOrganizationID(saleOrgID)
					//		DistributionChannelID
					.DistributionChannelID(disChannelID)
					//		DivisionID
					.DivisionID(divisionID)
					//		CustomerID
					.CustomerID(customerID)
					//		HigherSaleOrganizationID
					.HigherSaleOrganizationID(saleOrgID)
					//		HigherDistributionChannelID
					.HigherDistributionChannelID(disChannelID)
					//		HigherDivisionID
					.HigherDivisionID(divisionID)
					//		ValidStartDate
					.ValidStartDate("<=", date)
					//		ValidEndDate
					.ValidEndDate(">=", date)
					.load();
			
			if(customerHierarchy == null){
				return higherLevelCustomerID;
			}
			
			higherLevelCustomerID = customerHierarchy.getHigherLevelCustomerID();
		}
		
		return higherLevelCustomerID;
	}
	
	/**
	 * Hierarchy header check
	 * @throws Throwable 
	 */
	public void customerHierarchyCheck() throws Throwable{
		SD_CustomerHierarchy sdCustomerHierarchy = SD_CustomerHierarchy.parseDocument(this.getDocument());
		ESD_CustomerHierarchy customerHierarchy = sdCustomerHierarchy.esd_customerHierarchy();
		BK_Customer highCustomer = BK_Customer.loader(_context)
				.OID(sdCustomerHierarchy.getHigherLevelCustomerID())
				.load();
		
		// When no customer loads for the higher-level ID, both checks below are skipped and the
		// document passes.
		if(highCustomer == null){
			return;
		}
		
		/*
		 * 客户分层性质内下级节点客户的帐户组元素部分被分销渠道下保留
		 */
		List<ESD_AssCustomerAccountGroup> assCustomerAccountGroups = ESD_AssCustomerAccountGroup
				.loader(_context)
				.CustomerHierarchyTypeID(customerHierarchy.getCustomerHierarchyTypeID())
				.CustomerAccountGroupID(customerHierarchy.getCustomerAccountGroupID())
				.HighCustomerAccountGroupID(highCustomer.getCustomerAccountGroupID())
				.loadList();
		if(CollectionUtils.isEmpty(assCustomerAccountGroups)){
			// 帐户组与上级帐户组不匹配，不允许保存
			MessageFacade.throwException("VSH_APPL_LOG004");
		}
		
		/*
		 * 指派分销下级与上级{客户层叙结构性质内}
		 */
		List<ESD_AssignSaleArea> assignSaleAreas = ESD_AssignSaleArea
				.loader(_context)
				.CustomerHierarchyTypeID(customerHierarchy.getCustomerHierarchyTypeID())
				.SaleOrganizationID(customerHierarchy.getSaleOrganizationID())
				.DistributionChannelID(customerHierarchy.getDistributionChannelID())
				.DivisionID(customerHierarchy.getDivisionID())
				.HigherSaleOrganizationID(customerHierarchy.getHigherSaleOrganizationID())
				.HigherDisChannelID(customerHierarchy.getHigherDistributionChannelID())
				.HigherLevelDivisionID(customerHierarchy.getHigherDivisionID())
				.loadList();
		// All six sales-area IDs of the node and its parent must match one assignment row for the
		// hierarchy type. A difference in any single ID leaves the list empty.
		if(CollectionUtils.isEmpty(assignSaleAreas)){
			//客户层次结构没有被指派销售范围
			MessageFacade.throwException("VSH_APPL_LOG003");
		}
	}
	
	/**
	 * 新建时若已存在数据，弹出提示框供用户调整，点击确定后返回当前表，否则不能保存。
	 * @throws Throwable 
	 */
	public void customerHierarchyExist() throws Throwable{
		// Only new documents are checked, so saving edits to an existing hierarchy skips this
		// test.
		if(!getMidContext().getRichDocument().isNew()){
			return;
		}
		
		SD_CustomerHierarchy sdCustomerHierarchy = SD_CustomerHierarchy.parseDocument(this.getDocument());
		ESD_CustomerHierarchy customerHierarchy = sdCustomerHierarchy.esd_customerHierarchy();
		// A duplicate is any stored row with the same type, customer and sales area. Validity
		// dates and the higher-level customer are not compared, so a new row for a different
		// period is refused too.
		List<ESD_CustomerHierarchy> hierarchies = ESD_CustomerHierarchy
				.loader(_context)
				.CustomerHierarchyTypeID(customerHierarchy.getCustomerHierarchyTypeID())
				.CustomerID(customerHierarchy.getCustomerID())
				.SaleOrganizationID(customerHierarchy.getSaleOrganizationID())
				.DistributionChannelID(customerHierarchy.getDistributionChannelID())
				.DivisionID(customerHierarchy.getDivisionID())
				.loadList();
		if(CollectionUtils.isEmpty(hierarchies)){
			return;
		}
		
		MessageFacade.throwException("VSH_APPL_LOG005");
	}
	
	/**
	 * 保存客户主数据时，同步更新客户层次的“参与”“收益处理”字段
	 * @throws Throwable 
	 */
	public void customerSave4Hierarchy() throws Throwable{
		// Runs only for existing customers whose IsSD_NODB4Other flag is 1 and that have at least
		// one sales-area detail.
		if(this.getRichDocument().isNew()){
			return;
		}
		
		V_Customer customer =  V_Customer.parseDocument(this.getDocument());
		if(customer.getIsSD_NODB4Other() != 1 || CollectionUtils.isEmpty(customer.esd_customer_SaleOrgDtls())){
			return;
		}
		// Only the first sales-area detail is used, and loadFirst takes one hierarchy row. Rows
		// for the customer's other sales areas are not updated.
		ESD_Customer_SaleOrgDtl customer_SaleOrgDtl = customer.esd_customer_SaleOrgDtls().get(0);
		ESD_CustomerHierarchy customerHierarchy = ESD_CustomerHierarchy
				.loader(_context)
				.CustomerID(customer.getOID())
				.SaleOrganizationID(customer_SaleOrgDtl.getSaleOrganizationID())
				.DistributionChannelID(customer_SaleOrgDtl.getDistributionChannelID())
				.DivisionID(customer_SaleOrgDtl.getDivisionID())
				.loadFirst();
		if(customerHierarchy == null){
			return;
		}
		// Any value other than 1 is stored as 0, and the matching display text 是 or 否 is set
		// alongside.
		if(customer_SaleOrgDtl.getIsRelevant4Pricing() == 1){
			customerHierarchy.setIsRelevant4Pricing(1);
			customerHierarchy.setRelevant4PricingEditor("是");
		}else{
			customerHierarchy.setIsRelevant4Pricing(0);
			customerHierarchy.setRelevant4PricingEditor("否");
		}
		if(customer_SaleOrgDtl.getIsRebate() == 1){
			customerHierarchy.setIsRebateProcessing(1);
			customerHierarchy.setRebateProcessingEditor("是");
		}else{
			customerHierarchy.setIsRebateProcessing(0);
			customerHierarchy.setRebateProcessingEditor("否");
		}
		save(customerHierarchy, "SD_CustomerHierarchy");
		// Refreshes the dictionary cache entry for this hierarchy OID after the save, so cached
		// lookups see the new flags.
		_context.getVE().getDictCache().updateCache("SD_CustomerHierarchy", customerHierarchy.oid);
	}
	
	/**
	 * 根据所选的客户ID反算出其所在的层次，以层次的终点为拓扑起点（包含起点），取该终点下的所有层级节点；再以这些层级的上级层级的节点ID为拓扑终点，取出上级层级的所有节点。
	 * @param custHierarchyTypeID
	 * @param customerID
	 * @param saleOrgID
	 * @param distributionChannelID
	 * @param divioonID
	 * @param validDate
	 * @return
	 * @throws Throwable 
	 */
	public SqlString getAllNode(Long custHierarchyTypeID,Long customerID,Long saleOrgID,Long distributionChannelID,Long divioonID,Long validDate) throws Throwable{
		// Collects the OIDs of nodes valid on validDate into a comma-separated parameter list. If
		// no such node exists, the result is built from "0".
		String customerHierarchyID = "";
		List<ESD_CustomerHierarchy> customerHierarchys;
		// A zero type or customer returns a one-item parameter holding 0 instead of an empty list.
		// A null argument throws on unboxing.
		if(custHierarchyTypeID==0||customerID==0){
			return new SqlString().appendPara(0);
		}
		// The filters below run on the DataTable of the first loaded entity. They return row
		// bookmarks, which getRowIndexByBookmark turns back into row indexes.
		customerHierarchys = ESD_CustomerHierarchy.loader(_context).CustomerHierarchyTypeID(custHierarchyTypeID).loadList();
		//存放层次下的有效节点rowID
		ArrayList<Integer> tmpFilter = new ArrayList<Integer>();
		DataTable table = null;
		if(!CollectionUtils.isEmpty(customerHierarchys)){
			//没有关联组织
			if(saleOrgID==0&&distributionChannelID==0&&divioonID==0){
				table = customerHierarchys.get(0).getDataTable();
				//过滤出客户节点中所有层次节点
				ArrayList<Integer> table1 = table.filter(" CustomerID == "+customerID+" && ValidStartDate <= "+validDate+" && ValidEndDate >=  "+validDate+" ");
				for(Integer row : table1){
					int rowIndex = table.getRowIndexByBookmark(row);
					// Example: a matched node with TLeft 4 and TRight 9. The subtree filter keeps
					// that node itself and inner nodes such as (5,6). The second filter keeps
					// enclosing nodes such as (1,12) only when their NodeType is 1.
					Long tLeft = table.getLong(rowIndex, "TLeft");
					Long TRight = table.getLong(rowIndex, "TRight");
					//保存节点为tLeft，TRight的所有有效节点
					tmpFilter.addAll(table.filter(" TLeft >= "+tLeft+" && TRight <= "+TRight+" && ValidStartDate <= "+validDate+" && ValidEndDate >=  "+validDate));
					//获得节点为tLeft，TRight之外的所有上级层级节点
					tmpFilter.addAll(table.filter(" TLeft < "+tLeft+" && TRight > "+TRight+" && "+"NodeType"+" == 1 && ValidStartDate <= "+validDate+" && ValidEndDate >=  "+validDate));
				}
			}else{//有关联组织
				table = customerHierarchys.get(0).getDataTable();
				//因为客户的层次可能是通过不同的销售组织、分销渠道、部门分配到这个层次结构位置上的。此时需要考虑到所有分配过去的销售组织、分销渠道、部门的信息。
				ArrayList<Integer> table1 = table.filter(" CustomerID == "+customerID+" && ValidStartDate <= "+validDate+" && ValidEndDate >=  "+validDate+" && SaleOrganizationID == "+saleOrgID+" && DistributionChannelID == "+distributionChannelID+" && DivisionID == "+divioonID+" ");
				for(Integer row : table1){
					int rowIndex = table.getRowIndexByBookmark(row);
					Long tLeft = table.getLong(rowIndex, "TLeft");
					Long TRight = table.getLong(rowIndex, "TRight");
					tmpFilter.addAll(table.filter(" TLeft >= "+tLeft+" && TRight <= "+TRight+" && ValidStartDate <= "+validDate+" && ValidEndDate >=  "+validDate));
					tmpFilter.addAll(table.filter(" TLeft < "+tLeft+" && TRight > "+TRight+" && "+"NodeType"+" == 1 && ValidStartDate <= "+validDate+" && ValidEndDate >=  "+validDate));
				}
			}				
		}else{
			return new SqlString().appendPara(0);
		}
		// tmpFilter is not de-duplicated. When several rows match the customer or their ranges
		// overlap, the same OID can be appended more than once.
		for(Integer row : tmpFilter){
			int rowIndex = table.getRowIndexByBookmark(row);
			Long customerHierarchyID_Long = table.getLong(rowIndex, "OID");
			//拓扑结构的所有节点OID set
			customerHierarchyID +=customerHierarchyID_Long+",";
		}
		// Drops the trailing comma. An empty result is replaced by "0", so the string passed on is
		// never empty.
		return SqlStringUtil.genMultiParameters(customerHierarchyID.equals("")?"0":customerHierarchyID.substring(0,customerHierarchyID.length()-1));
	}
}
