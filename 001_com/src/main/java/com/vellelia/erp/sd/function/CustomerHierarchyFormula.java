/*
 * Formula functions for customer hierarchies that read ESD_CustomerHierarchy rows, or the
 * assignment tables that configure them, through the entity loaders of the inherited context. Each
 * method either returns an ID or a list of IDs, throws an Exception with a user message that stops
 * the save, or writes a hierarchy row back. Lookups by customer pair the lower customer's sales
 * area (sales organization, distribution channel, division) with an upper sales area, and check
 * validity as ValidDateFromDate <= date <= ValidDateEndDate. Tree queries treat the TLeft/TRight
 * values on each row as nested intervals, with a descendant's interval inside its ancestor's.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.ESD_AssignAccountGroup;
import com.vellelia.erp.billentity.ESD_AssignSalesArea;
import com.vellelia.erp.billentity.ESD_CustomerHierarchy;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.SD_CustomerHierarchy;
import com.vellelia.erp.billentity.V_Customer;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

import org.springframework.util.CollectionUtils;

public class CustomerHierarchyFormula extends EntityContextAction {

    public CustomerHierarchyFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * 获取客户上级客户.<br>
     * <p>
     * 入参：销售组织、分销渠道、 产品组 、客户、日期。返回日期内有效客户层次表中的下级客户(CustomerID)为当前客户，上级销售组织、上级分销渠道、上级产品组 与入参相等的的数据 返回上级客户。
     *
     * @param SaleOrganizationID
     * @param DistributionChannelID
     * @param DivisionID
     * @param CustomerID
     * @param Date
     * @return
     * @throws Throwable
     */
    public Long getHigherLevelCustomerID(Long SaleOrganizationID, Long DistributionChannelID, Long DivisionID,
                                         Long CustomerID, Long Date) throws Throwable {
        // 0 is returned both for invalid input and for no match, so a caller cannot tell the two
        // apart.
        Long HigherLevelCustomerID = 0L;

        // Each argument is unboxed for this comparison, so all must be non-null. Any zero or
        // negative ID or date returns 0 without running a query.
        if (SaleOrganizationID <= 0L || DistributionChannelID <= 0L || DivisionID <= 0L || CustomerID <= 0L
                || Date <= 0L) {
            return HigherLevelCustomerID;
        }

        // 日期须在有效起始日期与有效截止日期之间
        ESD_CustomerHierarchy esd_CustomerHierarchy = ESD_CustomerHierarchy.loader(this.getMidContext())
                .SaleOrganizationID(SaleOrganizationID).DistributionChannelID(DistributionChannelID)
                .DivisionID(DivisionID).CustomerID(CustomerID).HighSaleOrganizationID(SaleOrganizationID)
                .HighDistributionChannelID(DistributionChannelID).HighDivisionID(DivisionID)
                .ValidDateFromDate("<=", Date).ValidDateEndDate(">=", Date).load();

        // 若loader没数据直接返回0
        if (esd_CustomerHierarchy == null) {
            return HigherLevelCustomerID;
        }

        // The upper sales area must equal the lower one, so only a parent in the same
        // organization, channel and division is found. For example, customer 100 in area (10, 20,
        // 30) on date D matches a row whose High fields are also 10, 20 and 30 and whose validity
        // covers D, and that row's HighCustomerID is returned.
        HigherLevelCustomerID = esd_CustomerHierarchy.getHighCustomerID();

        return HigherLevelCustomerID;
    }

    /**
     * 客户的客户层次检查<br>
     *
     * @throws Throwable
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void customerHierarchyCheck() throws Throwable {
        // Both rules are checked against the hierarchy header being saved. The upper customer ID
        // comes from the document and is loaded from BK_Customer to get its account group.
        SD_CustomerHierarchy sd_CustomerHierarchy = SD_CustomerHierarchy
                .parseDocument(this.getDocument());
        ESD_CustomerHierarchy esd_CustomerHierarchy = sd_CustomerHierarchy.esd_customerHierarchy();

        BK_Customer eBK_Customer = BK_Customer.loader(_context)
                .OID(sd_CustomerHierarchy.getHighCustomerID()).load();
        // If no upper customer is found, for example because none is entered, neither rule is
        // checked and the method returns without error.
        if (eBK_Customer != null) {
            // An allowed account-group pairing must exist for this hierarchy type, from the lower
            // customer's account group to the upper customer's. If none is found, the save aborts
            // with the message below.
            List<ESD_AssignAccountGroup> esd_assignAccountGroups = ESD_AssignAccountGroup.loader(_context)
                    .CustomerHierarchyTypeID(esd_CustomerHierarchy.getCustomerHierarchyTypeID())
                    .CustomerAccountGroupID(esd_CustomerHierarchy.getCustomerAccountGroupID())
                    .HighCustomerAccountGroupID(eBK_Customer.getCustomerAccountGroupID()).loadList();
            if (CollectionUtils.isEmpty(esd_assignAccountGroups)) {
                throw new Exception("科目组不允许，请配置客户层次中分配科目组！");
            }

            // The lower and upper sales areas must also appear together as an allowed pair for the
            // hierarchy type; all seven keys must match one configured row.
            List<ESD_AssignSalesArea> assignSalesAreas = ESD_AssignSalesArea.loader(_context)
                    .CustomerHierarchyTypeID(esd_CustomerHierarchy.getCustomerHierarchyTypeID())
                    .SaleOrganizationID(esd_CustomerHierarchy.getSaleOrganizationID())
                    .DistributionChannelID(esd_CustomerHierarchy.getDistributionChannelID())
                    .DivisionID(esd_CustomerHierarchy.getDivisionID())
                    .HighSaleOrganizationID(esd_CustomerHierarchy.getHighSaleOrganizationID())
                    .HighDistributionChannelID(esd_CustomerHierarchy.getHighDistributionChannelID())
                    .HighDivisionID(esd_CustomerHierarchy.getHighDivisionID()).loadList();
            if (CollectionUtils.isEmpty(assignSalesAreas)) {
                throw new Exception("销售范围不允许，请配置客户层次中分配销售范围！");
            }
        }
    }

    /**
     * This duplicate guard runs only for a document that is not yet saved, so edits of an existing
     * hierarchy skip it. Any stored row with the same type, customer, organization, channel and
     * division aborts the save, whatever its validity dates or upper customer.
     */
    public void customerHierarchyExist() throws Throwable {
        if (this.getMidContext().getRichDocument().isNew()) {
            SD_CustomerHierarchy sd_customerHierarchy = SD_CustomerHierarchy
                    .parseDocument(this.getDocument());
            ESD_CustomerHierarchy esd_CustomerHierarchy = sd_customerHierarchy.esd_customerHierarchy();

            List<ESD_CustomerHierarchy> list = ESD_CustomerHierarchy.loader(_context)
                    .CustomerHierarchyTypeID(esd_CustomerHierarchy.getCustomerHierarchyTypeID())
                    .CustomerID(esd_CustomerHierarchy.getCustomerID()).SaleOrganizationID(esd_CustomerHierarchy.getSaleOrganizationID())
                    .DistributionChannelID(esd_CustomerHierarchy.getDistributionChannelID()).DivisionID(esd_CustomerHierarchy.getDivisionID())
                    .loadList();

            if (!CollectionUtils.isEmpty(list)) {
                throw new Exception("此客户所在销售范围已在该层次类型中存在，请检查！");
            }
        }
    }

    /**
     * Runs on the customer master document and copies its code and its pricing and rebate flags
     * into the customer's hierarchy row for its sales area. It acts only when the customer has
     * exactly one sales-organization detail row; with none or several, nothing is changed.
     */
    public void customerSave4Hierarchy() throws Throwable {
        V_Customer v_Customer = V_Customer.parseDocument(this.getDocument());
        List<ESD_Customer_SaleOrgDtl> esd_Customer_SaleOrgDtls = v_Customer.esd_customer_SaleOrgDtls();
        if (esd_Customer_SaleOrgDtls != null && esd_Customer_SaleOrgDtls.size() == 1) {
            ESD_Customer_SaleOrgDtl esd_Customer_SaleOrgDtl = v_Customer.esd_customer_SaleOrgDtls().get(0);
            List<ESD_CustomerHierarchy> esd_CustomerHierarchys = ESD_CustomerHierarchy.loader(_context)
                    .CustomerID(v_Customer.getOID()).SaleOrganizationID(esd_Customer_SaleOrgDtl.getSaleOrganizationID())
                    .DistributionChannelID(esd_Customer_SaleOrgDtl.getDistributionChannelID()).DivisionID(esd_Customer_SaleOrgDtl.getDivisionID()).loadList();

            // The list only shows whether a row exists. The row that is updated is fetched again
            // with loadFirst on the same keys, so when several rows match, only that one is
            // updated.
            if (!CollectionUtils.isEmpty(esd_CustomerHierarchys)) {
                ESD_CustomerHierarchy hierarchy = ESD_CustomerHierarchy.loader(_context)
                        .CustomerID(v_Customer.getOID()).SaleOrganizationID(esd_Customer_SaleOrgDtl.getSaleOrganizationID())
                        .DistributionChannelID(esd_Customer_SaleOrgDtl.getDistributionChannelID()).DivisionID(esd_Customer_SaleOrgDtl.getDivisionID()).loadFirst();

                hierarchy.setCustomerCodeEditor(v_Customer.getCode());
                // Any flag value other than 1 is stored as 0, and the editor text is kept in step
                // with the flag as the Chinese yes or no word.
                if (esd_Customer_SaleOrgDtl.getRelevant4Pricing() == 1) {
                    hierarchy.setRelevant4Pricing(1);
                    hierarchy.setRelevant4PricingEditor("是");

                } else {
                    hierarchy.setRelevant4Pricing(0);
                    hierarchy.setRelevant4PricingEditor("否");
                }

                if (esd_Customer_SaleOrgDtl.getRebate() == 1) {
                    hierarchy.setRebateProcessing(1);
                    hierarchy.setRebateProcessingEditor("是");

                } else {
                    hierarchy.setRebateProcessing(0);
                    hierarchy.setRebateProcessingEditor("否");
                }

                // The row is saved under the SD_CustomerHierarchy form key, and its dictionary
                // cache entry is then refreshed by OID.
                this.save(hierarchy, "SD_CustomerHierarchy");

                _context.getVE().getDictCache().updateCache("SD_CustomerHierarchy",hierarchy.oid);
            }
        }
    }

    /**
     * 获取客户层次中客户下级所有客户
     *
     * @param CustomerHierarchyTypeID
     * @param CustomerID
     * @param SaleAreaID
     * @param ValidDate
     * @return
     * @throws Throwable
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public String getAllNode(Long CustomerHierarchyTypeID, Long CustomerID, Long SaleAreaID, Long ValidDate)
            throws Throwable {
        // Collects OIDs of hierarchy rows, not customer IDs, each followed by a comma that is
        // trimmed at the end.
        String CustomerIDS = "";
        // Type and customer are unboxed here, and SaleAreaID just below, so all three must be
        // non-null.
        if (CustomerHierarchyTypeID != 0 && CustomerID != 0) {// 参数为0则直接返回0
            // 没有输入销售范围，仅通过客户找下级
            if (SaleAreaID == 0) {
                // With no sales area, every row of the customer in this type that is valid on
                // ValidDate is a starting node, so a customer in several areas contributes several
                // subtrees.
                List<ESD_CustomerHierarchy> esd_custHierarchys = ESD_CustomerHierarchy.loader(_context)
                        .CustomerID(CustomerID).CustomerHierarchyTypeID(CustomerHierarchyTypeID)
                        .ValidDateFromDate("<=", ValidDate).ValidDateEndDate(">=", ValidDate).loadList();
                if (CollectionUtils.isEmpty(esd_custHierarchys)) {// 先判断有没有这个客户
                    return "0";
                }
                for (ESD_CustomerHierarchy esd_custHierarchy : esd_custHierarchys) {
                    int TLeft = esd_custHierarchy.getTLeft();
                    int TRight = esd_custHierarchy.getTRight();
                    // The subtree query takes rows whose interval lies within [TLeft, TRight],
                    // including the start row itself. For example, start (2, 7) picks up (2, 7),
                    // (3, 4) and (5, 6). This query does not filter on hierarchy type.
                    List<ESD_CustomerHierarchy> esd_custHierarchysNode = ESD_CustomerHierarchy.loader(_context)
                            .TLeft(">=", TLeft).TRight("<=", TRight).ValidDateFromDate("<=", ValidDate)
                            .ValidDateEndDate(">=", ValidDate).loadList();
                    for (ESD_CustomerHierarchy node : esd_custHierarchysNode) {
                        CustomerIDS += node.getOID() + ",";
                    }

                    //添加上级节点
                    List<ESD_CustomerHierarchy> esd_custHierarchysNode2 = ESD_CustomerHierarchy.loader(_context)
                            .TLeft("<", TLeft).TRight(">", TRight).NodeType(1)
                            .CustomerHierarchyTypeID(CustomerHierarchyTypeID).ValidDateFromDate("<=", ValidDate)
                            .ValidDateEndDate(">=", ValidDate).loadList();
                    if (!CollectionUtils.isEmpty(esd_custHierarchysNode2)) {
                        for (ESD_CustomerHierarchy node : esd_custHierarchysNode2) {
                            CustomerIDS += node.getOID() + ",";
                        }
                    }
                }
            } else {// 按客户及销售范围查找
                // Same walk as above, except the starting rows are also limited to the given
                // SaleAreaID.
                List<ESD_CustomerHierarchy> esd_custHierarchys = ESD_CustomerHierarchy.loader(_context)
                        .CustomerID(CustomerID).CustomerHierarchyTypeID(CustomerHierarchyTypeID)
                        .SaleAreaID(SaleAreaID).ValidDateFromDate("<=", ValidDate)
                        .ValidDateEndDate(">=", ValidDate).loadList();
                if (CollectionUtils.isEmpty(esd_custHierarchys)) {// 先判断有没有这个客户
                    return "0";
                }
                for (ESD_CustomerHierarchy esd_custHierarchy : esd_custHierarchys) {
                    int TLeft = esd_custHierarchy.getTLeft();
                    int TRight = esd_custHierarchy.getTRight();
                    List<ESD_CustomerHierarchy> esd_custHierarchysNode = ESD_CustomerHierarchy.loader(_context)
                            .TLeft(">=", TLeft).TRight("<=", TRight).ValidDateFromDate("<=", ValidDate)
                            .ValidDateEndDate(">=", ValidDate).loadList();
                    for (ESD_CustomerHierarchy node : esd_custHierarchysNode) {
                        CustomerIDS += node.getOID() + ",";
                    }

                    //添加上级节点
                    List<ESD_CustomerHierarchy> esd_custHierarchysNode2 = ESD_CustomerHierarchy.loader(_context)
                            .TLeft("<", TLeft).TRight(">", TRight).NodeType(1)
                            .CustomerHierarchyTypeID(CustomerHierarchyTypeID).ValidDateFromDate("<=", ValidDate)
                            .ValidDateEndDate(">=", ValidDate).loadList();
                    if (!CollectionUtils.isEmpty(esd_custHierarchysNode2)) {
                        for (ESD_CustomerHierarchy node : esd_custHierarchysNode2) {
                            CustomerIDS += node.getOID() + ",";
                        }
                    }
                }
            }
            // IDs are not de-duplicated, so overlapping subtrees from several start rows repeat
            // OIDs. An empty result becomes "0"; otherwise the trailing comma is dropped, so
            // "11,12,13," becomes "11,12,13".
            CustomerIDS = CustomerIDS.equals("") ? "0" : CustomerIDS.substring(0, CustomerIDS.length() - 1);
            System.out.println("查出的层次客户：" + CustomerIDS);
            return CustomerIDS;
        }
        return "0";
    }

}
