/*
 * Builds a sales document flow view: for one bill (contract, sales order, outbound delivery, sales
 * invoice or inbound delivery) it shows the chain of predecessor and follow-up documents as an
 * indented tree in the ESD_SalesVoucherFlowDtl grid. showSaleDocFlow first walks up the source
 * links and prepends one flow row per ancestor. It then calls collectChildNodes, which walks down
 * depth-first and fills a flat list of TreeNodeItem nodes. Each node is turned into a row by the
 * matching fill* helper and written to the document. The isDetailMode field, set at the start of
 * showSaleDocFlow, decides for every helper whether it follows single line items or whole
 * documents. showFlowDtl runs later, when a flow row is clicked, and rebuilds the
 * SD_SalesVoucherFlowgrid1_NODB grid from the clicked row.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_DeliveryBillingType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleContract;
import com.vellelia.erp.billentity.ESD_SaleContractDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SalesDocumentTypes;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl_Loader;
import com.vellelia.erp.billentity.ESD_SalesInvoiceHead;
import com.vellelia.erp.billentity.ESD_SalesVoucherFlowDtl;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.billentity.SD_SalesVoucherFlow;
import com.vellelia.erp.billentity.SD_SalesVoucherFlowgrid1_NODB;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Formula action bound to the document flow form. It reads and writes the current RichDocument
 * through the inherited context, and it loads related bills through the generated entity classes
 * and loaders.
 */
public class SaleDocumentFlowFormula extends EntityContextAction
{
    public SaleDocumentFlowFormula(RichDocumentContext richdocumentcontext)
    {
        super(richdocumentcontext);
    }

    /**
     * Instance state shared by every fill*, load* and collectChildNodes call. It is true when the
     * flow was opened for one line item (sourceDtlID > 0) and false for a whole document. It must
     * be set in showSaleDocFlow before any helper runs, because the helpers branch on it instead
     * of taking it as a parameter.
     */
    private boolean isDetailMode = false;

    /**
     * Builds the full flow grid for the bill sourceBillID of form formKey. It runs in three
     * phases: resolve the start line and header fields, trace ancestors upward by prepending rows,
     * then collect descendants through collectChildNodes. After that it shifts Tree levels so the
     * oldest ancestor sits at level 1 and writes every row into ESD_SalesVoucherFlowDtl.
     * sourceDtlID must not be null, because the first step unboxes it in a comparison.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
    public void showSaleDocFlow(String formKey, Long sourceBillID, Long sourceDtlID) throws Throwable
    {
        RichDocument doc = getDocument();
        // The source key of the form's metadata drives every branch below, and the whole method
        // compares it against bill keys such as "SD_SaleOrder". The same key is also given to the
        // root TreeNodeItem for the downward walk.
        String key = ERPMetaFormUtil.getSourceKey(_context.getMetaFactory().getMetaForm(formKey)); // 获取表单key
        SD_SalesVoucherFlow flowBill = SD_SalesVoucherFlow.parseEntity(_context);
        String sourceKey = key;
        int src_item = -1;
        // inShowFlowForm and thisOrderID are the cursor of the upward walk: the head ID and line
        // ID of the bill now being traced. landForBtn keeps the original head ID for the downward
        // walk. beginTree is the level of the current ancestor; it starts at 1 and drops by one
        // per hop upward.
        Long inShowFlowForm = sourceBillID;
        Long landForBtn = sourceBillID;
        Long thisOrderID = sourceDtlID;
        String thisBillKey = sourceKey;
        int beginTree = 1;
        int tree = 1;
        boolean isShow = true;
        List<ESD_SalesVoucherFlowDtl> allFlowDtls = new ArrayList<ESD_SalesVoucherFlowDtl>();

        // A line-level view is chosen only by a positive detail ID. Zero or a negative value gives
        // the header view, in which each document appears once rather than once per line.
        isDetailMode = sourceDtlID > 0;
        // For contracts and sales orders the business partner is set on the parsed flow entity.
        // The delivery and invoice branches below write the head field straight into the document
        // instead. Inbound delivery uses the separate MMBusinessPartnerID field, because its
        // partner is a vendor.
        if (sourceKey.equalsIgnoreCase("SD_SaleContract"))
        {
            SD_SaleContract saleContract = SD_SaleContract.load(_context, sourceBillID);
            flowBill.setBusinessPartnerID(saleContract.getSoldToPartyID());
            if (isDetailMode)
            {
                doc.setHeadFieldValue("MaterialID", saleContract.esd_saleContractDtl(sourceDtlID).getMaterialID());
            }
            else
            {
                // In header view the upward trace still needs a line to follow, so it takes the
                // first detail row of the document. That row's source links decide which ancestors
                // are shown. The document must therefore have at least one line, or get(0) throws.
                thisOrderID = saleContract.esd_saleContractDtls().get(0).getOID();
            }
        }

        if (sourceKey.equalsIgnoreCase("SD_SaleOrder"))
        {
            SD_SaleOrder saleOrder = SD_SaleOrder.load(_context, sourceBillID);
            flowBill.setBusinessPartnerID(saleOrder.getSoldToPartyID());
            if (isDetailMode)
            {
                doc.setHeadFieldValue("MaterialID", saleOrder.esd_saleOrderDtl(sourceDtlID).getMaterialID());
            }
            else
            {
                thisOrderID = saleOrder.esd_saleOrderDtls().get(0).getOID();
            }
        }
        if (sourceKey.equalsIgnoreCase("SD_OutboundDelivery"))
        {
            SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, sourceBillID);
            getDocument().setHeadFieldValue("BusinessPartnerID", outboundDelivery.getShipToPartyID());
            if (isDetailMode)
            {
                doc.setHeadFieldValue("MaterialID", outboundDelivery.esd_outboundDeliveryDtl(sourceDtlID).getMaterialID());
            }
            else
            {
                thisOrderID = outboundDelivery.esd_outboundDeliveryDtls().get(0).getOID();
            }
        }
        if (sourceKey.equalsIgnoreCase("SD_SalesInvoice"))
        {
            SD_SalesInvoice salesInvoice = SD_SalesInvoice.load(_context, sourceBillID);
            getDocument().setHeadFieldValue("BusinessPartnerID", salesInvoice.getPayerID());
            if (isDetailMode)
            {
                doc.setHeadFieldValue("MaterialID", (salesInvoice.esd_salesInvoiceDtl(sourceDtlID).getMaterialID()));
            }
            else
            {
                thisOrderID = salesInvoice.esd_salesInvoiceDtls().get(0).getOID();
            }
        }
        // No explicit branch exists for MM_PurchaseOrder as the source key. In that case
        // thisOrderID stays sourceDtlID, which is 0 or less in header view.
        if (sourceKey.equalsIgnoreCase("MM_InboundDelivery"))
        {
            MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(_context, sourceBillID);
            getDocument().setHeadFieldValue("MMBusinessPartnerID", inboundDelivery.getVendorID());
            if (isDetailMode)
            {
                doc.setHeadFieldValue("MaterialID", (inboundDelivery.emm_inboundDeliveryDtl(sourceDtlID).getMaterialID()));
            }
            else
            {
                thisOrderID = inboundDelivery.emm_inboundDeliveryDtls().get(0).getOID();
            }
        }

        // 向上追溯来源单据，前置到列表中
        while (isShow)
        {
            // 内向交货单
            if (thisBillKey.equalsIgnoreCase("MM_InboundDelivery"))
            {
                EMM_InboundDeliveryDtl inboundDeliveryDtl = EMM_InboundDeliveryDtl.load(_context, thisOrderID);
                ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                fillInboundDelivery(dtl, inShowFlowForm, thisOrderID, beginTree);
                // Both branches of this if give the same result on an empty list. New rows always
                // go to the front, so after the loop allFlowDtls lists the oldest ancestor first
                // and the starting bill last.
                if (allFlowDtls.size() == 0)
                {
                    allFlowDtls.add(dtl);
                }
                else
                {
                    allFlowDtls.add(0, dtl);
                }
                // An inbound delivery can only lead up to a purchase order. If it has one, the key
                // is switched here. Because the MM_PurchaseOrder block comes later in the same
                // pass of the while loop, the purchase order row is still added even though isShow
                // is cleared right below.
                if (inboundDeliveryDtl.getSrcPOBillDtlID() > 0)
                {
                    thisBillKey = "MM_PurchaseOrder";
                    inShowFlowForm = inboundDeliveryDtl.getSrcPOBillID();
                    thisOrderID = inboundDeliveryDtl.getSrcPOBillDtlID();
                    beginTree--;
                }
                isShow = false;
            }

            // 销售合同
            if (thisBillKey.equalsIgnoreCase("SD_SaleContract"))
            {
                ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                fillSaleContract(dtl, inShowFlowForm, thisOrderID, beginTree);
                if (allFlowDtls.size() == 0)
                {
                    allFlowDtls.add(dtl);
                }
                else
                {
                    allFlowDtls.add(0, dtl);
                }
                isShow = false;
            }

            // 销售订单
            if (thisBillKey.equalsIgnoreCase("SD_SaleOrder"))
            {
                ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(_context, thisOrderID);

                ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                fillSaleOrder(dtl, inShowFlowForm, thisOrderID, beginTree);

                if (allFlowDtls.size() == 0)
                {
                    allFlowDtls.add(dtl);
                }
                else
                {
                    allFlowDtls.add(0, dtl);
                }
                // A sales order line can come from a contract, another sales order or a sales
                // invoice, checked in that order; only the first positive link is followed. Each
                // hop lowers beginTree, so a trace of order to contract gives the order level 1
                // and the contract level 0.
                if (saleOrderDtl.getSrcSaleContractBillID() > 0)
                {
                    thisBillKey = "SD_SaleContract";
                    inShowFlowForm = saleOrderDtl.getSrcSaleContractBillID();
                    thisOrderID = saleOrderDtl.getSrcSaleContractBillDtlID();
                    beginTree--;
                }
                else if (saleOrderDtl.getSrcSalesOrderBillID() > 0)
                {
                    thisBillKey = "SD_SaleOrder";
                    inShowFlowForm = saleOrderDtl.getSrcSalesOrderBillID();
                    thisOrderID = saleOrderDtl.getSrcSalesOrderBillDtlID();
                    beginTree--;
                }
                else if (saleOrderDtl.getSrcSalesInvoiceBillID() > 0)
                {
                    thisBillKey = "SD_SalesInvoice";
                    inShowFlowForm = saleOrderDtl.getSrcSalesInvoiceBillID();
                    thisOrderID = saleOrderDtl.getSrcSalesInvoiceBillDtlID();
                    beginTree--;
                }
                else
                {
                    isShow = false;
                }
            }

            // 交货单
            if (thisBillKey.equalsIgnoreCase("SD_OutboundDelivery"))
            {
                ESD_OutboundDeliveryDtl outboundDeliveryDtl = ESD_OutboundDeliveryDtl.load(_context, thisOrderID);
                ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                fillOutboundDelivery(dtl, inShowFlowForm, thisOrderID, beginTree, "");
                if (allFlowDtls.size() == 0)
                {
                    allFlowDtls.add(dtl);
                }
                else
                {
                    allFlowDtls.add(0, dtl);
                }
                // A delivery line is traced to its sales order if one exists, otherwise to a
                // purchase order. With neither, the upward walk ends at the delivery.
                if (outboundDeliveryDtl.getSrcSaleOrderBillID() > 0)
                {
                    thisBillKey = "SD_SaleOrder";
                    inShowFlowForm = outboundDeliveryDtl.getSrcSaleOrderBillID();
                    thisOrderID = outboundDeliveryDtl.getSrcSaleOrderBillDtlID();
                    beginTree--;
                }
                else if (outboundDeliveryDtl.getSrcPOBillID() > 0)
                {
                    thisBillKey = "MM_PurchaseOrder";
                    inShowFlowForm = outboundDeliveryDtl.getSrcPOBillID();
                    thisOrderID = outboundDeliveryDtl.getSrcPOBillDtlID();
                    beginTree--;
                }

                else
                {
                    isShow = false;
                }
            }

            // 行项目发票可以知道来源发票、交货单、销售订单
            if (thisBillKey.equalsIgnoreCase("SD_SalesInvoice"))
            {
                ESD_SalesInvoiceDtl inboundDeliveryDtl = ESD_SalesInvoiceDtl.load(_context, thisOrderID);
                ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                fillSalesInvoice(dtl, inShowFlowForm, thisOrderID, beginTree);
                if (allFlowDtls.size() == 0)
                {
                    allFlowDtls.add(dtl);
                }
                else
                {
                    allFlowDtls.add(0, dtl);
                }

                // An invoice that references another invoice keeps the same beginTree. This
                // matches collectChildNodes, which also puts follow-up invoices on the level of
                // their source invoice. Links to deliveries and sales orders move one level up.
                if (inboundDeliveryDtl.getSrcSaleInvoiceBillID() > 0)
                {
                    thisBillKey = "SD_SalesInvoice";
                    inShowFlowForm = inboundDeliveryDtl.getSrcSaleInvoiceBillID();
                    thisOrderID = inboundDeliveryDtl.getSrcSaleInvoiceBillDtlID();
                }
                else if (inboundDeliveryDtl.getSrcOutboundDeliveryBillID() > 0)
                {
                    thisBillKey = "SD_OutboundDelivery";
                    inShowFlowForm = inboundDeliveryDtl.getSrcOutboundDeliveryBillID();
                    thisOrderID = inboundDeliveryDtl.getSrcOutboundDeliveryBillDtlID();
                    beginTree--;
                }
                else if (inboundDeliveryDtl.getSrcSaleOrderBillID() > 0)
                {
                    thisBillKey = "SD_SaleOrder";
                    inShowFlowForm = inboundDeliveryDtl.getSrcSaleOrderBillID();
                    thisOrderID = inboundDeliveryDtl.getSrcSaleOrderBillDtlID();
                    beginTree--;
                }
                else
                {
                    isShow = false;
                }
            }
            // 采购订单
            if (thisBillKey.equalsIgnoreCase("MM_PurchaseOrder"))
            {

                ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                // A purchase order is always the top of the chain. It is reached either from its
                // own branch in a later pass, or in the same pass after the inbound delivery or
                // outbound delivery block switches the key.
                fillPurchaseOrder(dtl, inShowFlowForm, thisOrderID, beginTree);
                if (allFlowDtls.size() == 0)
                {
                    allFlowDtls.add(dtl);
                }
                else
                {
                    allFlowDtls.add(0, dtl);
                }

                isShow = false;

            }

        }

        // After the upward walk, beginTree holds the level of the oldest ancestor, which is 1 or
        // less. It is kept so that all rows can be shifted later to start at level 1.
        int tmpTree = beginTree;

        // IsItem records the view mode in the document head. showFlowDtl reads it back, because
        // isDetailMode is not kept between calls.
        getDocument().setHeadFieldValue("IsItem", isDetailMode ? 1 : 0);

        // 向下收集后续单据
        List<TreeNodeItem> listTreeNodeItem = new ArrayList<TreeNodeItem>();
        // The root node stands for the starting bill at level 1. It is only a start point and is
        // not added to the list, so every collected node has level 1 or more. The starting bill's
        // own row came from the upward trace.
        TreeNodeItem treeNodeItem = new TreeNodeItem();
        treeNodeItem.setBillKey(key);
        treeNodeItem.setBillID(landForBtn);
        treeNodeItem.setBillDtlID(sourceDtlID);
        treeNodeItem.setLevel(1);
        // collectChildNodes appends depth-first, each node followed by its own descendants. The
        // list order is therefore the display order, and the rows below are appended after the
        // ancestors in that order.
        collectChildNodes(treeNodeItem, listTreeNodeItem);
        if (listTreeNodeItem != null && listTreeNodeItem.size() > 0)
        {
            for (TreeNodeItem item : listTreeNodeItem)
            {
                Long billId = item.getBillID();
                Long billDtlId = item.getBillDtlID();
                int nodeLevel = item.getLevel();
                // Each node key is handled by its matching fill* helper, which reads the head by
                // billId and the line by billDtlId. These keys are compared with equals, not
                // equalsIgnoreCase, so they must match the exact constants set in
                // collectChildNodes.
                if (item.getBillKey().equals("SD_SaleContract"))
                {
                    ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                    fillSaleContract(dtl, billId, billDtlId, nodeLevel);
                    allFlowDtls.add(dtl);
                }
                if (item.getBillKey().equals("SD_SaleOrder"))
                {
                    ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                    fillSaleOrder(dtl, billId, billDtlId, nodeLevel);
                    allFlowDtls.add(dtl);
                }
                if (item.getBillKey().equals("SD_OutboundDelivery"))
                {
                    ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                    // The status on a delivery node marks an extra event row for the same
                    // delivery: "picked" for a picking event and "posted" for a posting.
                    // fillOutboundDelivery uses it to take the picking date or the actual goods
                    // issue date instead of the document date.
                    boolean isPickAction = item.getStatus().equalsIgnoreCase(server_Pick);
                    boolean isPostAction = item.getStatus().equalsIgnoreCase(server_Post);
                    fillOutboundDelivery(dtl, billId, billDtlId, nodeLevel, item.getStatus());
                    // For a picking row the billing type is cleared, a service-type label is
                    // shown, and the document number column shows the picking date as text. The
                    // status is forced to C.
                    if (isPickAction)
                    {
                        // 拣配
                        dtl.setServiceType("拣配");
                        dtl.setBillingTypeID("");
                        dtl.setDocumentNo(TypeConvertor.toString(dtl.getDocumentDate()));
                        dtl.setStatus("C");
                    }
                    else if (isPostAction && item.getRefBillID() <= 0)
                    {
                        // 服务确认
                        dtl.setServiceType("服务确认");
                        // A posted node without a material document reference is added by
                        // collectChildNodes only when the line is postable. Such a row shows a
                        // service-type label and the date, and has its bill key and IDs cleared so
                        // it links to no bill when clicked.
                        dtl.setBillingTypeID("");
                        dtl.setDocumentNo(TypeConvertor.toString(dtl.getDocumentDate()));
                        dtl.setStatus("C");
                        dtl.setCurBillDtlID(0L);
                        dtl.setCurBillID(0L);
                        dtl.setBillKey("");
                    }
                    allFlowDtls.add(dtl);
                }
                if (item.getBillKey().equals("MM_PurchaseOrder"))
                {
                    ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                    fillPurchaseOrder(dtl, billId, billDtlId, nodeLevel);
                    allFlowDtls.add(dtl);
                }
                if (item.getBillKey().equals("MM_InboundDelivery"))
                {
                    ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                    fillInboundDelivery(dtl, billId, billDtlId, nodeLevel);
                    // An inbound picking row gets the same label and date-as-number treatment as
                    // an outbound one. Its status is left as fillInboundDelivery set it, which is
                    // not at all.
                    if (item.getStatus().equalsIgnoreCase(server_Pick))
                    {
                        dtl.setServiceType("拣配");
                        dtl.setBillingTypeID("");
                        dtl.setDocumentNo(TypeConvertor.toString(dtl.getDocumentDate()));
                    }
                    allFlowDtls.add(dtl);
                }
                if (item.getBillKey().equals("MM_MSEG"))
                {
                    // For material document nodes billID and billDtlID belong to the delivery. The
                    // material document itself is in refBillID (head SOID) and refDtlID (row OID),
                    // so those are passed to the fill helper instead.
                    billId = item.getRefBillID();
                    billDtlId = item.getRefDtlID();

                    ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                    fillMaterialDocument(dtl, billId, billDtlId, nodeLevel);
                    allFlowDtls.add(dtl);
                }
                if (item.getBillKey().equals("SD_SalesInvoice"))
                {
                    ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                    fillSalesInvoice(dtl, billId, billDtlId, nodeLevel);
                    allFlowDtls.add(dtl);
                }
                if (item.getBillKey().equals("FI_Voucher"))
                {
                    ESD_SalesVoucherFlowDtl dtl = flowBill.newESD_SalesVoucherFlowDtl();
                    fillAccountingVoucher(dtl, billId, billDtlId, nodeLevel);
                    allFlowDtls.add(dtl);
                }
            }
        }
        // 设置Tree的值
        if (tmpTree < 1)
        {
            // Shifts every level by 1 - tmpTree so that the topmost ancestor lands on 1. Example:
            // delivery (1) from order (0) from contract (-1) gives tmpTree -1; each Tree then gets
            // +2, so contract 1, order 2, delivery 3, and a child collected at level 2 becomes 4.
            for (ESD_SalesVoucherFlowDtl dtl : allFlowDtls)
            {
                // Tree is kept as a string on the flow row, so it is converted to an integer,
                // shifted, and converted back.
                dtl.setTree(TypeConvertor.toString(TypeConvertor.toInteger(dtl.getTree()) + 1 - tmpTree));
            }
        }

        if (allFlowDtls != null && allFlowDtls.size() > 0)
        {
            // 数据填充
            for (ESD_SalesVoucherFlowDtl allFlowDtl : allFlowDtls)
            {
                // Each flow row is copied into a newly appended document row, addressed by its
                // bookmark rather than its position.
                int index = doc.appendDetail("ESD_SalesVoucherFlowDtl");
                int oid = doc.getDataTable("ESD_SalesVoucherFlowDtl").getBookmark(index);
                doc.setValue("Tree", oid, allFlowDtl.getTree());
                doc.setValue("BillingType", oid, allFlowDtl.getBillingTypeID());
                doc.setValue("DocumentNo", oid, allFlowDtl.getDocumentNo());
                doc.setValue("ServiceType", oid, allFlowDtl.getServiceType());
                doc.setValue("Item", oid, allFlowDtl.getItem());
                doc.setValue("Quantity", oid, allFlowDtl.getQuantity());
                doc.setValue("UnitID", oid, allFlowDtl.getUnitID());
                doc.setValue("ReferenceValue", oid, allFlowDtl.getReferenceValue());
                doc.setValue("ReferenceValuetxt", oid, allFlowDtl.getReferenceValuetxt());
                doc.setValue("CurrencyID", oid, allFlowDtl.getCurrencyID());
                doc.setValue("DocumentDate", oid, allFlowDtl.getDocumentDate());

                doc.setValue("BillKey", oid, allFlowDtl.getBillKey());
                doc.setValue("CurBillID", oid, allFlowDtl.getCurBillID());
                doc.setValue("CurBillDtlID", oid, allFlowDtl.getCurBillDtlID());

                doc.setValue("Status", oid, allFlowDtl.getStatus());

                // DocumentItem is the tree label: a leading space, the billing type if any, then
                // the service type and document number. It is indented by three spaces per level
                // above 1 through indentText.
                String typeDocumentInfo = " ";
                if (!allFlowDtl.getBillingTypeID().equalsIgnoreCase(""))
                {
                    typeDocumentInfo += allFlowDtl.getBillingTypeID() + " ";
                }

                typeDocumentInfo += allFlowDtl.getServiceType() + " " + allFlowDtl.getDocumentNo();
                if (allFlowDtl.getItem() > 0 && src_item > 1)
                {
                    typeDocumentInfo += " / " + allFlowDtl.getItem();
                }
                // 缩进
                typeDocumentInfo = indentText(typeDocumentInfo, Integer.parseInt(allFlowDtl.getTree()));
                // Example: a row with Tree "3" gets six leading spaces before the label built
                // above.
                doc.setValue("DocumentItem", oid, typeDocumentInfo);
            }
        }
        // The flow rows made with newESD_SalesVoucherFlowDtl were only scratch holders for the
        // fill* helpers. This loop removes the entity's flow detail rows once their values have
        // been copied into document rows.
        for (ESD_SalesVoucherFlowDtl item : flowBill.esd_salesVoucherFlowDtls())
        {
            flowBill.deleteESD_SalesVoucherFlowDtl(item);
        }
    }

    /**
     * 根据参考单、行项目添加采购订单信息
     * 
     * @param dtl
     * @param inShowFlowForm
     * @param thisOrderID
     * @param beginTree
     * @throws Throwable
     */
    private ESD_SalesVoucherFlowDtl fillPurchaseOrder(ESD_SalesVoucherFlowDtl dtl, Long inShowFlowForm, Long thisOrderID, int beginTree) throws Throwable
    {
        // Fills a purchase order row: document type name, number and date from the head, plus line
        // data only when a line ID is given. In header view thisOrderID is 0, so quantity, value
        // and CurBillDtlID stay unset. No status is set.
        EMM_PurchaseOrderHead inboundDelivery = EMM_PurchaseOrderHead.load(_context, inShowFlowForm);
        Long billingType = inboundDelivery.getDocumentTypeID();
        String billingDocumentType = EMM_DocumentTypes.load(_context, billingType).getName();
        dtl.setTree(TypeConvertor.toString(beginTree));
        dtl.setBillingTypeID(billingDocumentType);
        dtl.setDocumentNo(inboundDelivery.getDocumentNumber());
        dtl.setDocumentDate(inboundDelivery.getDocumentDate());

        dtl.setBillKey("MM_PurchaseOrder");
        dtl.setCurBillID(inShowFlowForm);

        // Line figures use the base quantity and unit, and the net amount both as a value and as
        // its display text.
        if (thisOrderID > 0)
        {

            EMM_PurchaseOrderDtl inboundDeliveryDtl = EMM_PurchaseOrderDtl.load(_context, thisOrderID);
            dtl.setItem(inboundDeliveryDtl.getSequence());
            dtl.setQuantity(inboundDeliveryDtl.getBaseQuantity());
            dtl.setUnitID(inboundDeliveryDtl.getBaseUnitID());
            dtl.setReferenceValue(inboundDeliveryDtl.getNetAmount());
            dtl.setReferenceValuetxt(TypeConvertor.toString(inboundDeliveryDtl.getNetAmount()));
            dtl.setCurrencyID(inboundDeliveryDtl.getCurrencyID());
            dtl.setCurBillDtlID(thisOrderID);
        }

        return dtl;

    }

    /**
     * 根据参考单、行项目添加销售合同信息
     * 
     * @param dtl
     * @param inShowFlowForm
     * @param thisOrderID
     * @param beginTree
     * @throws Throwable
     */
    private ESD_SalesVoucherFlowDtl fillSaleContract(ESD_SalesVoucherFlowDtl dtl, Long inShowFlowForm, Long thisOrderID, int beginTree) throws Throwable
    {

        // The contract head gives the document type name. The line is loaded in both views,
        // because in header view the caller passes the first contract line and its currency and
        // net amount are still shown.
        ESD_SaleContract saleContract = ESD_SaleContract.load(_context, inShowFlowForm);
        ESD_SaleContractDtl saleContractDtl = ESD_SaleContractDtl.load(_context, thisOrderID);
        Long outboundDeliveryType = saleContract.getSalesDocumentTypesID();
        String billingDocumentType = ESD_SalesDocumentTypes.load(_context, outboundDeliveryType).getName();

        // All lines of the contract are loaded up front. Only the header-view branch uses them, to
        // total target quantities and count rejected lines.
        List<ESD_SaleContractDtl> saleContractDtlList = ESD_SaleContractDtl.loader(_context).SOID(inShowFlowForm).loadList();
        // 如果是详细视图
        if (isDetailMode)
        {
            dtl.setTree(TypeConvertor.toString(beginTree));
            dtl.setBillingTypeID(billingDocumentType);
            dtl.setDocumentNo(saleContract.getDocumentNumber());
            dtl.setItem(saleContractDtl.getSequence());
            dtl.setQuantity(saleContractDtl.getBaseQuantity());
            dtl.setUnitID(saleContractDtl.getBaseUnitID());
            dtl.setReferenceValue(saleContractDtl.getNetAmount());
            dtl.setReferenceValuetxt(TypeConvertor.toString(saleContractDtl.getNetAmount()));
            dtl.setCurrencyID(saleContractDtl.getCurrencyID());
            dtl.setDocumentDate(saleContract.getDocumentDate());

            dtl.setBillKey("SD_SaleContract");
            dtl.setCurBillID(inShowFlowForm);
            dtl.setCurBillDtlID(thisOrderID);

            // Line status is computed from follow-up sales orders: the sum of BusinessQuantity
            // over sales order lines whose SrcOID is this contract line's OID.
            SqlString sql = SqlString.format("select SUM(BusinessQuantity) AS BusinessQuantitySum from ESD_SaleOrderDtl where SrcOID= %? ", saleContractDtl.getOID());
            DataTable rs = this.getMidContext().getResultSet(sql);
            BigDecimal businessQuantitySum = rs.getNumeric(0);
            // B means partly processed. It becomes C when the ordered sum equals the line's base
            // quantity or the line has a rejection reason, and A when no sales order line refers
            // to it. Example: base 100 with orders summing to 100 gives C, 40 gives B, and none
            // gives A.
            dtl.setStatus("B");
            if (rs != null && businessQuantitySum != null)
            {
                if (businessQuantitySum.compareTo(saleContractDtl.getBaseQuantity()) == 0 || saleContractDtl.getReasons4RejectionID() > 0)
                    dtl.setStatus("C");
            }
            else
            {
                dtl.setStatus("A");
            }

        }
        else
        {

            dtl.setTree(TypeConvertor.toString(beginTree));
            dtl.setBillingTypeID(billingDocumentType);
            dtl.setDocumentNo(saleContract.getDocumentNumber());
            dtl.setReferenceValuetxt(TypeConvertor.toString(saleContractDtl.getNetAmount()));
            dtl.setCurrencyID(saleContractDtl.getCurrencyID());
            dtl.setDocumentDate(saleContract.getDocumentDate());

            dtl.setBillKey("SD_SaleContract");
            dtl.setCurBillID(inShowFlowForm);
            dtl.setCurBillDtlID(thisOrderID);

            // In header view the sum covers every sales order line whose SrcSOID is the contract
            // head. A null sum, when no lines match, is treated as zero.
            SqlString sql = SqlString.format("select SUM(BusinessQuantity) AS BusinessQuantitySum from ESD_SaleOrderDtl where SrcSOID= %? ", saleContractDtl.getSOID());
            DataTable rs = this.getMidContext().getResultSet(sql);
            BigDecimal businessQuantitySum = rs.getNumeric(0);
            if (businessQuantitySum == null)
                businessQuantitySum = new BigDecimal(0);
            // Target quantities of all contract lines are totalled. Lines with a rejection reason
            // are counted so that a fully rejected contract can be shown as complete.
            BigDecimal allTargetQuantitySum = new BigDecimal(0);
            List<ESD_SaleContractDtl> allErrorSaleContractDtlList = new ArrayList<ESD_SaleContractDtl>();
            for (ESD_SaleContractDtl dtlsaleContractDtl : saleContractDtlList)
            {
                allTargetQuantitySum = allTargetQuantitySum.add(dtlsaleContractDtl.getTargetQuantity());
                if (dtlsaleContractDtl.getReasons4RejectionID() > 0)
                    allErrorSaleContractDtlList.add(dtlsaleContractDtl);
            }
            // Header status: A when nothing has been ordered, C when the ordered total equals the
            // total target quantity or every line is rejected, otherwise B. Example: targets 60 +
            // 40 and orders summing to 100 give C, and 70 gives B.
            dtl.setStatus("B");
            if (businessQuantitySum.compareTo(new BigDecimal(0)) == 0)
            {
                dtl.setStatus("A");
            }
            else if (allTargetQuantitySum.compareTo(businessQuantitySum) == 0 || allErrorSaleContractDtlList.size() == saleContractDtlList.size())
            {
                dtl.setStatus("C");
            }
        }

        return dtl;

    }

    /**
     * 根据参考单、行项目添加销售订单信息
     * 
     * @param dtl
     * @param inShowFlowForm
     * @param thisOrderID
     * @param beginTree
     * @throws Throwable
     */
    private ESD_SalesVoucherFlowDtl fillSaleOrder(ESD_SalesVoucherFlowDtl dtl, Long inShowFlowForm, Long thisOrderID, int beginTree) throws Throwable
    {

        // The sales document type of the order head gives the displayed type name, and the head
        // supplies number and date for both views.
        ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(_context, inShowFlowForm);
        Long deliveryBillingType = saleOrderHead.getSalesDocumentTypesID();
        String billingDocumentType = ESD_SalesDocumentTypes.load(_context, deliveryBillingType).getName();
        if (isDetailMode)
        {
            dtl.setTree(TypeConvertor.toString(beginTree));
            dtl.setBillingTypeID(billingDocumentType);
            dtl.setDocumentNo(saleOrderHead.getDocumentNumber());
            dtl.setDocumentDate(saleOrderHead.getDocumentDate());

            dtl.setBillKey("SD_SaleOrder");
            dtl.setCurBillID(inShowFlowForm);

            // Line data is filled only for a positive line ID. The line's delivery status becomes
            // the row status, replaced by C when the line has a rejection reason.
            if (thisOrderID > 0)
            {
                ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(_context, thisOrderID);
                dtl.setItem(saleOrderDtl.getSequence());
                dtl.setQuantity(saleOrderDtl.getBaseQuantity());
                dtl.setUnitID(saleOrderDtl.getBaseUnitID());
                dtl.setReferenceValue(saleOrderDtl.getNetAmount());
                dtl.setReferenceValuetxt(TypeConvertor.toString(saleOrderDtl.getNetAmount()));
                dtl.setCurrencyID(saleOrderDtl.getOrderCurrencyID());
                dtl.setCurBillDtlID(thisOrderID);
                dtl.setStatus(saleOrderDtl.getDeliveryStauts());
                if (saleOrderDtl.getReasonForRejectionID() > 0)
                    dtl.setStatus("C");
            }
        }
        else
        {
            dtl.setTree(TypeConvertor.toString(beginTree));
            dtl.setBillingTypeID(billingDocumentType);
            dtl.setDocumentNo(saleOrderHead.getDocumentNumber());
            dtl.setDocumentDate(saleOrderHead.getDocumentDate());

            dtl.setBillKey("SD_SaleOrder");
            dtl.setCurBillID(inShowFlowForm);

            // In header view the row shows the head's overall delivery status and carries no line
            // ID, item, quantity or value.
            dtl.setStatus(saleOrderHead.getDeliveryStatus());
        }
        return dtl;

    }

    /**
     * Tags placed on TreeNodeItem.status by collectChildNodes and compared case-insensitively.
     * They mark picking, posting and reversal event rows. An empty status means the row is the
     * document itself.
     */
    private final static String server_Pick = "picked";
    private final static String server_Post = "posted";
    private final static String server_PostedReverse = "postedreverse";

    /**
     * Fills an outbound delivery row. pStatus chooses the date that is shown: the picking date for
     * "picked", the actual goods issue date for "posted", otherwise the document date. The upward
     * trace passes "" and so always shows the document date. The value fields are blanked, because
     * deliveries carry no amount.
     */
    private ESD_SalesVoucherFlowDtl fillOutboundDelivery(ESD_SalesVoucherFlowDtl dtl, Long inShowFlowForm, Long thisOrderID, int beginTree, String pStatus) throws Throwable
    {
        ESD_OutboundDeliveryHead OutboundDelivery = ESD_OutboundDeliveryHead.load(_context, inShowFlowForm);

        Long deliveryBillingType = OutboundDelivery.getDeliveryBillingTypeID();
        String billingDocumentType = ESD_DeliveryBillingType.load(_context, deliveryBillingType).getName();
        boolean isPickAction = pStatus.equalsIgnoreCase(server_Pick);
        boolean isPostAction = pStatus.equalsIgnoreCase(server_Post);
        Long actionDate = OutboundDelivery.getDocumentDate();
        if (isPickAction)
        {
            actionDate = OutboundDelivery.getPickingDate();
        }
        else if (isPostAction)
        {
            actionDate = OutboundDelivery.getActualGIDate();
        }

        if (isDetailMode)
        {
            dtl.setTree(TypeConvertor.toString(beginTree));
            dtl.setBillingTypeID(billingDocumentType);
            dtl.setDocumentNo(OutboundDelivery.getDocumentNumber());

            dtl.setReferenceValuetxt("");
            dtl.setCurrencyID(0L);

            dtl.setDocumentDate(actionDate);

            dtl.setBillKey("SD_OutboundDelivery");
            dtl.setCurBillID(inShowFlowForm);
            if (thisOrderID > 0)
            {

                ESD_OutboundDeliveryDtl outboundDeliveryDetail = ESD_OutboundDeliveryDtl.load(_context, thisOrderID);
                dtl.setItem(outboundDeliveryDetail.getSequence());
                dtl.setQuantity(outboundDeliveryDetail.getBaseQuantity());
                dtl.setUnitID(outboundDeliveryDetail.getBaseUnitID());

                dtl.setCurBillDtlID(thisOrderID);
                // In line view the row status is the line's billing status, with "_" shown as C.
                if (outboundDeliveryDetail.getBillingStatus().equals("_"))
                {
                    dtl.setStatus("C");
                }
                else
                {
                    dtl.setStatus(outboundDeliveryDetail.getBillingStatus());
                }
            }

        }
        else
        {
            dtl.setTree(TypeConvertor.toString(beginTree));
            dtl.setBillingTypeID(billingDocumentType);
            dtl.setDocumentNo(OutboundDelivery.getDocumentNumber());

            dtl.setReferenceValuetxt("");
            dtl.setCurrencyID(0L);

            dtl.setDocumentDate(actionDate);

            dtl.setBillKey("SD_OutboundDelivery");
            dtl.setCurBillID(inShowFlowForm);
            // In header view the status ends as B unless every line or no line has billing status
            // C. The first assignment here is replaced straight after.
            dtl.setStatus(OutboundDelivery.getOverallPickingPutawayStatus());

            dtl.setStatus("B");
            List<ESD_OutboundDeliveryDtl> allOutboundDeliveryDtlList = ESD_OutboundDeliveryDtl.loader(_context).SOID(inShowFlowForm).loadList();
            List<ESD_OutboundDeliveryDtl> allOutboundDeliveryDtlListCompletedPick = new ArrayList<ESD_OutboundDeliveryDtl>();
            for (ESD_OutboundDeliveryDtl Dtl : allOutboundDeliveryDtlList)
            {
                if (Dtl.getBillingStatus().equalsIgnoreCase("C"))
                    allOutboundDeliveryDtlListCompletedPick.add(Dtl);
            }
            // 如果全部行项目的开票状态为C
            if (allOutboundDeliveryDtlListCompletedPick.size() == allOutboundDeliveryDtlList.size())
            {
                // With all lines at C the delivery shows C. This includes a delivery with no
                // lines, since 0 equals 0. With no line at C it shows A. Example: three lines with
                // one at C stay at B.
                dtl.setStatus("C");
            }
            else if (allOutboundDeliveryDtlListCompletedPick.size() == 0 || allOutboundDeliveryDtlListCompletedPick == null)
            {
                dtl.setStatus("A");
            }

        }

        return dtl;
    }

    /**
     * Fills a material document row from the single material document row thisOrderID. The caller
     * passes the material document's head ID and row ID. The status is always C.
     */
    private ESD_SalesVoucherFlowDtl fillMaterialDocument(ESD_SalesVoucherFlowDtl dtl, Long inShowFlowForm, Long thisOrderID, int beginTree) throws Throwable
    {

        EMM_MaterialDocument materialDocument = EMM_MaterialDocument.load(_context, thisOrderID);
        dtl.setTree(TypeConvertor.toString(beginTree));
        // Non-reversal documents get one of two service-type labels, chosen by whether the move
        // type's inner code is "687". Reversal documents get the reversal label.
        if (materialDocument.getIsFromReverse() == 0)
        {
            if (MoveType.load(_context, materialDocument.getMoveTypeID()).getMoveTypeInnerCode().equals("687"))
            {
                dtl.setServiceType("GMDel 到发货评估 SiT");
            }
            else
            {
                dtl.setServiceType("GD发货：交货");
            }
        }
        else
        {
            dtl.setServiceType("RE交货：冲销");
        }

        dtl.setDocumentNo(materialDocument.getDocumentNumber());
        dtl.setItem(materialDocument.getSequence());// 物料凭证明细号行项目

        dtl.setQuantity(materialDocument.getBaseQuantity());
        dtl.setUnitID(materialDocument.getBaseUnitID());

        dtl.setReferenceValuetxt("");
        dtl.setCurrencyID(0L);
        dtl.setDocumentDate(materialDocument.getDocumentDate());

        dtl.setBillKey("MM_MSEG");
        // CurBillID is the material document head, so clicking this row in showFlowDtl lists that
        // document's rows under the MM_MSEG key.
        dtl.setCurBillID(inShowFlowForm);

        dtl.setCurBillDtlID(thisOrderID);
        dtl.setStatus("C");

        return dtl;
    }

    /**
     * 根据参考单、行项目添加销售发票信息
     * 
     * @param dtl
     * @param inShowFlowForm
     * @param thisOrderID
     * @param beginTree
     * @throws Throwable
     */
    private ESD_SalesVoucherFlowDtl fillSalesInvoice(ESD_SalesVoucherFlowDtl dtl, Long inShowFlowForm, Long thisOrderID, int beginTree) throws Throwable
    {

        // Fills a sales invoice row. The type name comes from the billing document type of the
        // invoice head, and the status is always C.
        ESD_SalesInvoiceHead saleInvoiceHead = ESD_SalesInvoiceHead.load(_context, inShowFlowForm);
        Long billingType = saleInvoiceHead.getBillingDocumentTypeID();
        String billingDocumentType = ESD_BillingDocumentType.load(_context, billingType).getName();
        dtl.setTree(TypeConvertor.toString(beginTree));
        dtl.setBillingTypeID(billingDocumentType);
        dtl.setDocumentNo(saleInvoiceHead.getDocumentNumber());
        dtl.setDocumentDate(saleInvoiceHead.getDocumentDate());

        dtl.setBillKey("SD_SalesInvoice");
        dtl.setCurBillID(inShowFlowForm);
        dtl.setStatus("C");

        // Line data is added only for a positive line ID. In header view the item, quantity and
        // value stay empty.
        if (thisOrderID > 0)
        {
            ESD_SalesInvoiceDtl saleInvoiceDtl = ESD_SalesInvoiceDtl.load(_context, thisOrderID);
            dtl.setItem(saleInvoiceDtl.getSequence());
            dtl.setQuantity(saleInvoiceDtl.getBaseQuantity());
            dtl.setUnitID(saleInvoiceDtl.getBaseUnitID());
            dtl.setReferenceValue(saleInvoiceDtl.getNetAmount());
            dtl.setReferenceValuetxt(TypeConvertor.toString(saleInvoiceDtl.getNetAmount()));
            dtl.setCurrencyID(saleInvoiceDtl.getCurrencyID());
            dtl.setCurBillDtlID(thisOrderID);
        }

        return dtl;

    }

    /**
     * 根据参考单、行项目添加内向交货单信息
     * 
     * @param dtl
     * @param inShowFlowForm
     * @param thisOrderID
     * @param beginTree
     * @return
     * @throws Throwable
     */
    private ESD_SalesVoucherFlowDtl fillInboundDelivery(ESD_SalesVoucherFlowDtl dtl, Long inShowFlowForm, Long thisOrderID, int beginTree) throws Throwable
    {

        // 直接赋值dtl、Head
        EMM_InboundDeliveryHead inboundDelivery = EMM_InboundDeliveryHead.load(_context, inShowFlowForm);
        // The inbound delivery's type name is looked up through the same delivery billing type
        // entity that outbound deliveries use. No status is set for inbound rows.
        Long billingType = inboundDelivery.getDeliveryBillingTypeID();
        String billingDocumentType = ESD_DeliveryBillingType.load(_context, billingType).getName();
        dtl.setTree(TypeConvertor.toString(beginTree));
        dtl.setBillingTypeID(billingDocumentType);
        dtl.setDocumentNo(inboundDelivery.getDocumentNumber());

        dtl.setReferenceValuetxt("");
        dtl.setCurrencyID(0L);

        dtl.setDocumentDate(inboundDelivery.getDocumentDate());

        dtl.setBillKey("MM_InboundDelivery");
        dtl.setCurBillID(inShowFlowForm);

        // With a line ID the row gets the item number and base quantity. Value and currency stay
        // blank, as set above.
        if (thisOrderID > 0)
        {

            EMM_InboundDeliveryDtl inboundDeliveryDtl = EMM_InboundDeliveryDtl.load(_context, thisOrderID);
            dtl.setItem(inboundDeliveryDtl.getSequence());
            dtl.setQuantity(inboundDeliveryDtl.getBaseQuantity());
            dtl.setUnitID(inboundDeliveryDtl.getBaseUnitID());
            dtl.setCurBillDtlID(thisOrderID);
        }

        return dtl;
    }

    /**
     * Fills an accounting voucher row: a fixed type label with number and date from the voucher
     * head. Status is always C.
     */
    private ESD_SalesVoucherFlowDtl fillAccountingVoucher(ESD_SalesVoucherFlowDtl dtl, Long inShowFlowForm, Long thisOrderID, int beginTree) throws Throwable
    {

        EFI_VoucherHead saleInvoiceHead = EFI_VoucherHead.load(_context, inShowFlowForm);
        String billingDocumentType = "会计凭证";
        dtl.setTree(TypeConvertor.toString(beginTree));
        dtl.setBillingTypeID(billingDocumentType);
        dtl.setDocumentNo(saleInvoiceHead.getDocumentNumber());
        dtl.setDocumentDate(saleInvoiceHead.getDocumentDate());

        dtl.setBillKey("FI_Voucher");
        dtl.setCurBillID(inShowFlowForm);
        dtl.setStatus("C");

        // 明细ID为来源销售发票的行项目
        if (thisOrderID > 0)
        {
            // The detail ID passed for a voucher node is the sales invoice line that led to it
            // (see collectChildNodes), so quantity and value come from that invoice line. In
            // header view it is 0 and these fields stay empty.
            ESD_SalesInvoiceDtl saleInvoiceDtl = ESD_SalesInvoiceDtl.load(_context, thisOrderID);
            dtl.setQuantity(saleInvoiceDtl.getBaseQuantity());
            dtl.setUnitID(saleInvoiceDtl.getBaseUnitID());
            dtl.setReferenceValue(saleInvoiceDtl.getNetAmount());
            dtl.setReferenceValuetxt(TypeConvertor.toString(saleInvoiceDtl.getNetAmount()));
            dtl.setCurrencyID(saleInvoiceDtl.getCurrencyID());
            dtl.setCurBillDtlID(thisOrderID);
        }

        return dtl;

    }

    /**
     * 递归收集节点的后续单据，节点层级取自 nodeItem 的 level
     * 
     * @param nodeItem
     * @param listTreeNodeItem
     * @throws Throwable
     */
    private void collectChildNodes(TreeNodeItem nodeItem, List<TreeNodeItem> listTreeNodeItem) throws Throwable
    {

        // 当节点是销售合同时
        if (nodeItem.getBillKey().equalsIgnoreCase("SD_SaleContract"))
        {
            // collectChildNodes branches on the node's bill key and appends children at nodeLvl +
            // 1, recursing into each one before the next sibling. Children of a contract are the
            // sales orders that reference it; in header view only one line per order is kept.
            int nodeLvl = nodeItem.getLevel();
            // 获取参考该合同的销售订单
            List<ESD_SaleOrderDtl> saleOrderDtlList = loadContractSaleOrderDtls(nodeItem);
            if (saleOrderDtlList != null && saleOrderDtlList.size() > 0)
            {
                for (ESD_SaleOrderDtl dtl : saleOrderDtlList)
                {
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("SD_SaleOrder");
                    tree.setBillID(dtl.getSOID());
                    // 如果是详细视图
                    if (isDetailMode)
                    {
                        tree.setBillDtlID(dtl.getOID());
                    }
                    else
                    {
                        tree.setBillDtlID(0L);
                    }
                    // Sales order children are added in a fixed order: deliveries, follow-up sales
                    // orders, sales invoices, then purchase orders. Each child is fully expanded
                    // before the next one is visited, so this order is the on-screen order.
                    tree.setLevel(nodeLvl + 1);
                    listTreeNodeItem.add(tree);
                    // 递归获取底层节点
                    collectChildNodes(tree, listTreeNodeItem);
                }

            }
        }

        // 当节点是销售订单时 第一步：获取交货单
        if (nodeItem.getBillKey().equalsIgnoreCase("SD_SaleOrder"))
        {
            int nodeLvl = nodeItem.getLevel();
            // 获取交货单
            List<ESD_OutboundDeliveryDtl> dtlList = loadOutboundDeliveryDtls(nodeItem);
            if (dtlList != null && dtlList.size() > 0)
            {
                for (ESD_OutboundDeliveryDtl dtl : dtlList)
                {
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("SD_OutboundDelivery");
                    tree.setBillID(dtl.getSOID());
                    // 如果是详细视图
                    if (isDetailMode)
                    {

                        tree.setBillDtlID(dtl.getOID());
                    }
                    else
                    {
                        tree.setBillDtlID(0L);
                    }
                    tree.setLevel(nodeLvl + 1);
                    listTreeNodeItem.add(tree);
                    // 递归获取底层节点
                    collectChildNodes(tree, listTreeNodeItem);
                }
            }

            // Follow-up orders are sales orders created with reference to this order. They sit one
            // level deeper and are expanded like any other order.
            List<ESD_SaleOrderDtl> dtlListOrtherSalesOrder = loadFollowUpSaleOrderDtls(nodeItem);
            if (dtlListOrtherSalesOrder != null && dtlListOrtherSalesOrder.size() > 0)
            {
                for (ESD_SaleOrderDtl dtl : dtlListOrtherSalesOrder)
                {
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("SD_SaleOrder");
                    tree.setBillID(dtl.getSOID());
                    // 如果是详细视图
                    if (isDetailMode)
                    {
                        tree.setBillDtlID(dtl.getOID());
                    }
                    else
                    {
                        tree.setBillDtlID(0L);
                    }
                    tree.setLevel(nodeLvl + 1);
                    listTreeNodeItem.add(tree);
                    // 递归获取底层节点
                    collectChildNodes(tree, listTreeNodeItem);
                }
            }

            // Only invoices with source type 3 made directly from the order are kept here; the
            // filtering is in loadSaleOrderInvoiceDtls.
            List<ESD_SalesInvoiceDtl> dtlListSalesInvoice = loadSaleOrderInvoiceDtls(nodeItem);
            if (dtlListSalesInvoice != null && dtlListSalesInvoice.size() > 0)
            {
                for (ESD_SalesInvoiceDtl salesInvoiceDtl : dtlListSalesInvoice)
                {
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("SD_SalesInvoice");
                    tree.setBillID(salesInvoiceDtl.getSOID());
                    // 如果是详细视图
                    if (isDetailMode)
                    {
                        tree.setBillDtlID(salesInvoiceDtl.getOID());
                    }
                    else
                    {
                        tree.setBillDtlID(0L);
                    }
                    tree.setLevel(nodeLvl + 1);
                    listTreeNodeItem.add(tree);
                    // 递归获取底层节点
                    collectChildNodes(tree, listTreeNodeItem);
                }
            }

            // Purchase orders referencing the order are leaves, since collectChildNodes has no
            // MM_PurchaseOrder branch.
            List<EMM_PurchaseOrderDtl> dtlListPurchaseOrder = loadPurchaseOrderDtls(nodeItem);
            if (dtlListPurchaseOrder != null && dtlListPurchaseOrder.size() > 0)
            {
                for (EMM_PurchaseOrderDtl dtl : dtlListPurchaseOrder)
                {
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("MM_PurchaseOrder");
                    tree.setBillID(dtl.getSOID());
                    // 如果是详细视图
                    if (isDetailMode)
                    {

                        tree.setBillDtlID(dtl.getOID());
                    }
                    else
                    {
                        tree.setBillDtlID(0L);
                    }
                    tree.setLevel(nodeLvl + 1);
                    listTreeNodeItem.add(tree);
                    // 递归获取底层节点
                    collectChildNodes(tree, listTreeNodeItem);
                }
            }

        }

        if (nodeItem.getBillKey().equalsIgnoreCase("SD_OutboundDelivery"))
        {
            // A delivery node does not recurse into itself. It adds event children (picking,
            // posting, material documents) and, through them, invoices.
            int nodeLvl = nodeItem.getLevel();
            Long rootID = nodeItem.getBillID();

            // 是否已拣配
            boolean isPicked = false;
            // 是否可过账
            boolean isPosted = false;
            // 第一笔有移动类型的行项目
            ESD_OutboundDeliveryDtl firstBreakOfBulkMaterialDtl = null;
            if (isDetailMode)
            {
                // In line view the flags come from the node's own line: picked when the picked
                // base quantity is positive, postable per isPostable.
                firstBreakOfBulkMaterialDtl = ESD_OutboundDeliveryDtl.load(_context, nodeItem.getBillDtlID());
                isPicked = firstBreakOfBulkMaterialDtl.getPickedBaseQuantity().compareTo(BigDecimal.ZERO) > 0;
                isPosted = isPostable(firstBreakOfBulkMaterialDtl);

            }
            else
            {
                // In header view isPicked and isPosted are true if any line qualifies. The
                // representative line is the first line with a move type, or else the first line,
                // so the delivery must have at least one line.
                List<ESD_OutboundDeliveryDtl> outbonuddeliveryDtlList = ESD_OutboundDeliveryDtl.loader(_context).SOID(nodeItem.getBillID()).loadList();
                for (ESD_OutboundDeliveryDtl Dtl : outbonuddeliveryDtlList)
                {
                    // 是否已拣配
                    if (Dtl.getPickedBaseQuantity().compareTo(BigDecimal.ZERO) > 0)
                    {
                        isPicked = true;
                    }
                    // 是否可过账
                    if (!isPosted && isPostable(Dtl))
                    {
                        isPosted = true;
                    }
                    // 记录第一笔有移动类型的行项目
                    if (Dtl.getMoveTypeID() > 0 && firstBreakOfBulkMaterialDtl == null)
                        firstBreakOfBulkMaterialDtl = Dtl;
                }
                // 未找到时取第一行
                if (firstBreakOfBulkMaterialDtl == null)
                    firstBreakOfBulkMaterialDtl = outbonuddeliveryDtlList.get(0);
            }
            // 已拣配时添加拣配节点
            if (isPicked)
            {
                // A picking event child shares the delivery's head ID; in line view it also keeps
                // the line ID. Its "picked" status makes showSaleDocFlow render it as a picking
                // row.
                TreeNodeItem tree = new TreeNodeItem();
                tree.setBillKey("SD_OutboundDelivery");
                tree.setBillID(nodeItem.getBillID());
                tree.setBillDtlID(isDetailMode ? firstBreakOfBulkMaterialDtl.getOID() : 0L);
                tree.setLevel(nodeLvl + 1);
                tree.setStatus(server_Pick);
                listTreeNodeItem.add(tree);
            }
            // 如果是详细视图
            if (isDetailMode)
            {
                // 获取当前行项目的物料凭证
                Long outboundDeliveryDtlID = nodeItem.getBillDtlID();
                String materialCodeTemp = "_";

                String materialCodeBreakBulk = firstBreakOfBulkMaterialDtl.getBatchCode();
                List<EMM_MaterialDocument> listMaterialDocumentBreakOfBulk = null;
                // Lines with a parent material link narrow the material documents by the line's
                // batch code as well. Rows hidden by IsMBSTHide are excluded in both cases.
                if (firstBreakOfBulkMaterialDtl.getParentMaterialBillDtlID() > 0)
                {
                    listMaterialDocumentBreakOfBulk = EMM_MaterialDocument.loader(_context).SrcOutboundDeliveryBillDtlID(outboundDeliveryDtlID).BatchCode(materialCodeBreakBulk)
                            .IsMBSTHide(0).orderBy("SOID").asc().loadList();
                }
                else
                {
                    listMaterialDocumentBreakOfBulk = EMM_MaterialDocument.loader(_context).SrcOutboundDeliveryBillDtlID(outboundDeliveryDtlID).orderBy("SOID").IsMBSTHide(0).asc()
                            .loadList();
                }

                // 存在物料凭证时，每张凭证添加一个子节点
                if (listMaterialDocumentBreakOfBulk != null && listMaterialDocumentBreakOfBulk.size() > 0)
                {

                    // Rows are ordered by SOID, so rows of the same material document are
                    // adjacent. Skipping a SOID equal to the previous one gives one node per
                    // material document head. Example: SOIDs 5, 5, 8 give nodes for 5 and 8.
                    Long secondNodeLvlSOID = 0L;
                    for (EMM_MaterialDocument dtl : listMaterialDocumentBreakOfBulk)
                    {
                        // Each material document node stores the delivery in billID/billDtlID and
                        // the material document in refBillID/refDtlID. Reversal documents get the
                        // "postedreverse" status instead of "posted".
                        if (dtl.getSOID().equals(secondNodeLvlSOID))
                            continue;
                        secondNodeLvlSOID = dtl.getSOID();
                        TreeNodeItem tree = new TreeNodeItem();
                        tree.setBillKey("MM_MSEG");
                        tree.setBillID(firstBreakOfBulkMaterialDtl.getSOID());
                        tree.setBillDtlID(outboundDeliveryDtlID);
                        tree.setRefBillID(dtl.getSOID());
                        tree.setRefDtlID(dtl.getOID());

                        tree.setLevel(nodeLvl + 1);
                        if (dtl.getIsFromReverse() == 0)
                        {
                            tree.setStatus(server_Post);
                        }
                        else
                        {
                            tree.setStatus(server_PostedReverse);
                        }
                        listTreeNodeItem.add(tree);

                        // 递归获取底层节点
                        collectChildNodes(tree, listTreeNodeItem);
                    }
                }
                else
                {
                    // 可过账时添加过账节点
                    if (isPosted)
                    {
                        // Without material documents a postable line gets a posting event child.
                        // Its refBillID stays 0, which showSaleDocFlow renders as a service
                        // confirmation row.
                        TreeNodeItem tree = new TreeNodeItem();
                        tree.setBillKey("SD_OutboundDelivery");
                        tree.setBillID(firstBreakOfBulkMaterialDtl.getSOID());
                        tree.setBillDtlID(firstBreakOfBulkMaterialDtl.getOID());
                        tree.setLevel(nodeLvl + 1);
                        tree.setStatus(server_Post);
                        listTreeNodeItem.add(tree);
                    }

                    // Invoices made straight from this delivery line are placed on the delivery's
                    // own level, not one level deeper. They are then expanded for follow-up
                    // invoices, vouchers and orders.
                    List<ESD_SalesInvoiceDtl> InvoiceDtlList = ESD_SalesInvoiceDtl.loader(_context).SrcOutboundDeliveryBillDtlID(nodeItem.getBillDtlID()).orderBy("OID").asc().loadList();
                    if (InvoiceDtlList != null && InvoiceDtlList.size() > 0)
                    {
                        for (ESD_SalesInvoiceDtl dtl : InvoiceDtlList)
                        {
                            TreeNodeItem tree = new TreeNodeItem();
                            tree.setBillKey("SD_SalesInvoice");
                            tree.setBillID(dtl.getSOID());
                            tree.setBillDtlID(dtl.getOID());
                            tree.setLevel(nodeLvl);
                            listTreeNodeItem.add(tree);
                            // 递归获取底层节点
                            collectChildNodes(tree, listTreeNodeItem);
                        }
                    }
                }

            }
            else
            {
                // In header view the posting child is added before looking for material documents,
                // so it can appear alongside them.
                if (isPosted)
                {
                    // 可过账时添加过账节点
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("SD_OutboundDelivery");
                    tree.setBillID(firstBreakOfBulkMaterialDtl.getSOID());
                    tree.setBillDtlID(firstBreakOfBulkMaterialDtl.getOID());
                    tree.setLevel(nodeLvl + 1);
                    tree.setStatus(server_Post);
                    listTreeNodeItem.add(tree);
                }

                // 获取该行项目所有物料凭证，作为子节点处理
                List<EMM_MaterialDocument> listMaterialDocument = EMM_MaterialDocument.loader(_context).SrcOutboundDeliveryBillDtlID(firstBreakOfBulkMaterialDtl.getOID()).IsMBSTHide(0)
                        .orderBy("SOID").asc().loadList();
                // Material documents are read only for the representative line. Duplicates by SOID
                // are skipped as in line view.
                if (listMaterialDocument != null && listMaterialDocument.size() > 0)
                {
                    Long secondNodeLvlSOID = 0L;
                    for (EMM_MaterialDocument dtl : listMaterialDocument)
                    {
                        if (dtl.getSOID().equals(secondNodeLvlSOID))
                            continue;
                        secondNodeLvlSOID = dtl.getSOID();
                        TreeNodeItem tree = new TreeNodeItem();
                        tree.setBillKey("MM_MSEG");
                        // billID here is the delivery head (rootID), while line view uses the
                        // representative line's SOID, which is the same head.
                        tree.setBillID(rootID);
                        tree.setBillDtlID(firstBreakOfBulkMaterialDtl.getOID());
                        tree.setRefBillID(dtl.getSOID());
                        tree.setRefDtlID(dtl.getOID());
                        tree.setLevel(nodeLvl + 1);
                        if (dtl.getIsFromReverse() == 0)
                        {
                            tree.setStatus(server_Post);
                        }
                        else
                        {
                            tree.setStatus(server_PostedReverse);
                        }
                        listTreeNodeItem.add(tree);

                        // 递归获取底层节点
                        collectChildNodes(tree, listTreeNodeItem);
                    }
                }
                else
                {
                    // Without material documents, invoices referencing any line of the delivery
                    // head are added at the delivery's level and expanded.
                    List<ESD_SalesInvoiceDtl> InvoiceList = ESD_SalesInvoiceDtl.loader(_context).SrcOutboundDeliveryBillID(nodeItem.getBillID()).orderBy("OID").asc().loadList();
                    if (InvoiceList != null && InvoiceList.size() > 0)
                    {
                        for (ESD_SalesInvoiceDtl dtl : InvoiceList)
                        {
                            TreeNodeItem tree = new TreeNodeItem();
                            tree.setBillKey("SD_SalesInvoice");
                            tree.setBillID(dtl.getSOID());
                            tree.setBillDtlID(dtl.getOID());
                            tree.setLevel(nodeLvl);
                            listTreeNodeItem.add(tree);
                            // 递归获取底层节点
                            collectChildNodes(tree, listTreeNodeItem);
                        }
                    }
                }
            }

        }

        // An inbound delivery node counts as picked when the picked quantity or the over-pushed
        // goods receipt quantity is positive. In header view any line is enough.
        if (nodeItem.getBillKey().equalsIgnoreCase("MM_InboundDelivery"))
        {
            Long rootID = nodeItem.getBillID();
            int nodeLvl = nodeItem.getLevel();

            // 是否已拣配
            boolean isPicked = false;
            EMM_InboundDeliveryDtl inboundDeliveryDtl = null;
            // 如果是详细视图
            if (isDetailMode)
            {

                inboundDeliveryDtl = EMM_InboundDeliveryDtl.load(_context, nodeItem.getBillDtlID());
                isPicked = inboundDeliveryDtl.getPickedBaseQuantity().compareTo(BigDecimal.ZERO) > 0 || inboundDeliveryDtl.getOverPushGRQuantity().compareTo(BigDecimal.ZERO) > 0;
            }
            else
            {
                List<EMM_InboundDeliveryDtl> inboundDeliveryDtlList = EMM_InboundDeliveryDtl.loader(_context).SOID(nodeItem.getBillID()).loadList();
                for (EMM_InboundDeliveryDtl Dtl : inboundDeliveryDtlList)
                {
                    // 是否已拣配
                    if (Dtl.getPickedBaseQuantity().compareTo(BigDecimal.ZERO) > 0)
                    {
                        isPicked = true;
                    }
                    // 是否有超量收货数量
                    if (Dtl.getOverPushGRQuantity().compareTo(BigDecimal.ZERO) > 0)
                    {
                        isPicked = true;
                    }
                }
                // The first line stands for the whole delivery in header view; its material
                // documents become the children. The delivery must have at least one line.
                inboundDeliveryDtl = inboundDeliveryDtlList.get(0);
            }

            // 已拣配或有超量收货时添加拣配节点
            if (isPicked)
            {
                // The picking child keeps the line ID only in line view, as for outbound
                // deliveries.
                TreeNodeItem tree = new TreeNodeItem();
                tree.setBillKey("MM_InboundDelivery");
                tree.setBillID(nodeItem.getBillID());
                tree.setBillDtlID(isDetailMode ? inboundDeliveryDtl.getOID() : 0L);
                tree.setLevel(nodeLvl + 1);
                tree.setStatus(server_Pick);
                listTreeNodeItem.add(tree);
            }

            List<EMM_MaterialDocument> listMaterialDocument = null;
            // 如果是详细视图
            if (isDetailMode)
            {
                // 获取当前行项目所有物料凭证，作为子节点处理
                listMaterialDocument = EMM_MaterialDocument.loader(_context).SrcInboundDeliveryBillDtlID(nodeItem.getBillDtlID()).orderBy("SOID").asc().loadList();
            }
            else
            {
                listMaterialDocument = EMM_MaterialDocument.loader(_context).SrcInboundDeliveryBillDtlID(inboundDeliveryDtl.getOID()).orderBy("SOID").asc().loadList();
            }

            if (listMaterialDocument != null && listMaterialDocument.size() > 0)
            {

                // Unlike the outbound branch, rows are not filtered by SOID here, so every
                // material document row becomes its own node.
                for (EMM_MaterialDocument dtl : listMaterialDocument)
                {
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("MM_MSEG");
                    tree.setBillID(rootID);
                    tree.setBillDtlID(isDetailMode ? inboundDeliveryDtl.getOID() : 0L);
                    tree.setRefBillID(dtl.getSOID());
                    tree.setRefDtlID(dtl.getOID());
                    tree.setLevel(nodeLvl + 1);
                    if (dtl.getIsFromReverse() == 0)
                    {
                        tree.setStatus(server_Post);
                    }
                    else
                    {
                        tree.setStatus(server_PostedReverse);
                    }
                    listTreeNodeItem.add(tree);

                    // 递归获取底层节点
                    collectChildNodes(tree, listTreeNodeItem);
                }
            }

        }

        // 当节点是物料凭证时
        if (nodeItem.getBillKey().equalsIgnoreCase("MM_MSEG"))
        {
            // Invoices for a material document are matched by its head (refBillID) together with
            // the delivery line or head. They are added on the material document's own level, not
            // below it.
            int nodeLvl = nodeItem.getLevel();
            // 获取物料凭证下的销售发票
            List<ESD_SalesInvoiceDtl> saleInvoiceList = loadMaterialDocInvoiceDtls(nodeItem);
            if (saleInvoiceList != null && saleInvoiceList.size() > 0)
            {
                for (ESD_SalesInvoiceDtl dtl : saleInvoiceList)
                {
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("SD_SalesInvoice");
                    tree.setBillID(dtl.getSOID());
                    // 如果是详细视图
                    if (isDetailMode)
                    {

                        tree.setBillDtlID(dtl.getOID());
                    }
                    else
                    {
                        tree.setBillDtlID(0L);
                    }
                    tree.setLevel(nodeLvl);
                    listTreeNodeItem.add(tree);
                    // 递归获取底层节点
                    collectChildNodes(tree, listTreeNodeItem);

                }
            }
        }

        if (nodeItem.getBillKey().equalsIgnoreCase("SD_SalesInvoice"))
        {
            // Follow-up invoices stay on the same level as this invoice; they are kept only for
            // source types 1 or 12.
            int nodeLvl = nodeItem.getLevel();
            // 获取参考该发票的后续发票
            List<ESD_SalesInvoiceDtl> originalInvoiceList = loadFollowUpInvoiceDtls(nodeItem);
            if (originalInvoiceList != null && originalInvoiceList.size() != 0)

            {
                for (ESD_SalesInvoiceDtl dtl : originalInvoiceList)
                {
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("SD_SalesInvoice");
                    tree.setBillID(dtl.getSOID());

                    // 如果是详细视图
                    if (isDetailMode)
                    {
                        tree.setBillDtlID(dtl.getOID());
                    }
                    else
                    {
                        tree.setBillDtlID(0L);
                    }
                    // The recursion here has no depth guard; it ends when no further invoice
                    // references the current one.
                    tree.setLevel(nodeLvl);
                    listTreeNodeItem.add(tree);
                    collectChildNodes(tree, listTreeNodeItem);
                }

            }
            else
            {
                // 没有后续发票时添加会计凭证节点
                List<EFI_IntegrationRelation> crossRelationList = EFI_IntegrationRelation.loader(_context).SrcSOID(nodeItem.getBillID()).loadList();
                // Only when no follow-up invoice exists are the posted accounting vouchers added.
                // They are found through the integration relation with this invoice head as source
                // and the voucher as target. They go one level deeper, carry the invoice line ID,
                // and are not expanded further.
                if (crossRelationList != null && crossRelationList.size() > 0)
                {
                    for (EFI_IntegrationRelation crossRelation : crossRelationList)
                    {
                        TreeNodeItem tree = new TreeNodeItem();
                        tree.setBillKey("FI_Voucher");
                        tree.setBillID(crossRelation.getTgtBillID());
                        tree.setBillDtlID(nodeItem.getBillDtlID());
                        tree.setLevel(nodeLvl + 1);
                        listTreeNodeItem.add(tree);

                    }
                }
            }

            // 获取参考该发票的销售订单
            List<ESD_SaleOrderDtl> saleOrderDtlList = loadInvoiceSaleOrderDtls(nodeItem);
            // Sales orders created with reference to this invoice are added one level deeper and
            // expanded like other orders.
            if (saleOrderDtlList != null && saleOrderDtlList.size() > 0)
            {
                for (ESD_SaleOrderDtl dtl : saleOrderDtlList)
                {
                    TreeNodeItem tree = new TreeNodeItem();
                    tree.setBillKey("SD_SaleOrder");
                    tree.setBillID(dtl.getSOID());

                    // 如果是详细视图
                    if (isDetailMode)
                    {
                        tree.setBillDtlID(dtl.getOID());
                    }
                    else
                    {
                        tree.setBillDtlID(0L);
                    }
                    tree.setLevel(nodeLvl + 1);
                    listTreeNodeItem.add(tree);

                    // 递归获取底层节点
                    collectChildNodes(tree, listTreeNodeItem);
                }

            }
        }
    }

    /**
     * Node of the downward walk. Each node names a bill by key, head ID and line ID (line ID 0 in
     * header view) and holds its display level. An optional status marks an event row.
     */
    class TreeNodeItem
    {
        String billKey;
        /**
         * Empty for the document itself; otherwise one of the server_* tags. The empty default is
         * needed because callers call equalsIgnoreCase on it without a null check.
         */
        String status = "";
        Long billID = 0L;
        /**
         * Line ID of the bill, 0 when the node stands for a whole document.
         */
        Long billDtlID = 0L;
        /**
         * Display level before the final shift in showSaleDocFlow; children are usually the
         * parent's level + 1.
         */
        int level;
        /**
         * Set only on material document nodes: refBillID is the material document head and
         * refDtlID is one of its rows.
         */
        Long refBillID = 0L;
        Long refDtlID = 0L;

        public Long getRefDtlID()
        {
            return refDtlID;
        }

        public void setRefDtlID(Long refDtlID)
        {
            this.refDtlID = refDtlID;
        }

        boolean visited = false;

        public String getBillKey()
        {
            return billKey;
        }

        public Long getRefBillID()
        {
            return refBillID;
        }

        public void setRefBillID(Long refBillID)
        {
            this.refBillID = refBillID;
        }

        public boolean isVisited()
        {
            return visited;
        }

        public void setVisited(boolean visited)
        {
            this.visited = visited;
        }

        public int getLevel()
        {
            return level;
        }

        public void setLevel(int level)
        {
            this.level = level;
        }

        public void setBillKey(String billKey)
        {
            this.billKey = billKey;
        }

        public Long getBillID()
        {
            return billID;
        }

        public String getStatus()
        {
            return status;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public void setBillID(Long billID)
        {
            this.billID = billID;
        }

        public Long getBillDtlID()
        {
            return billDtlID;
        }

        public void setBillDtlID(Long billDtlID)
        {
            this.billDtlID = billDtlID;
        }
    }

    /**
     * 点击process flow的行时，显示flow grid所有行内容
     * 
     * @throws Throwable
     */
    @FunctionSetValue
    public void showFlowDtl() throws Throwable
    {
        // showFlowDtl is triggered when a flow row is clicked. It fills the head display fields
        // and rebuilds SD_SalesVoucherFlowgrid1_NODB. In line view it shows one row for the
        // clicked entry; in header view it lists every line of the clicked bill. The clicked row
        // is the current row of flowDtl, which the getters without a row index read.
        RichDocument doc = getDocument();
        DataTable flowDtl = doc.getDataTable("ESD_SalesVoucherFlowDtl");

        // Head表中的IsItem返回为1时,即为明细视图
        int isitem = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsItem"));
        // The view mode is read from the IsItem head field written by showSaleDocFlow, since
        // isDetailMode from that call is not available here.
        if (isitem == 1)
        {
            // 点击Process Flow行时，填充Type显示
            String type = flowDtl.getString("BillingTypeID");
            // The type display falls back to the service type when no billing type is set, as on
            // picking and service confirmation rows.
            if (type.equals(""))
            {
                type = type + flowDtl.getString("ServiceType");
            }
            doc.setHeadFieldValue("Typedisplay", type);

            // 点击Process Flow行时，填充DocumentNoDisplay
            String docNo = flowDtl.getString("DocumentNo");
            doc.setHeadFieldValue("DocumentNoDisplay", docNo);

            // 清空Flow Grid1
            DataTable rootDataTable = doc.getDataTable("SD_SalesVoucherFlowgrid1_NODB");

            // Rows are deleted from the last index down, so earlier indexes stay valid while the
            // table shrinks.
            for (int index = rootDataTable.size() - 1; index >= 0; index--)
            {
                rootDataTable.delete(index);
            }

            int index = doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");
            int bookMark = doc.getDataTable("SD_SalesVoucherFlowgrid1_NODB").getBookmark(index);

            doc.setValue("D_DocumentNo", bookMark, docNo);
            doc.setValue("D_Item4Document", bookMark, flowDtl.getInt("Item"));
            doc.setValue("D_Quantity", bookMark, flowDtl.getNumeric("Quantity"));
            doc.setValue("D_UnitID", bookMark, flowDtl.getObject("UnitID"));
            doc.setValue("D_ReferenceValue", bookMark, flowDtl.getObject("ReferenceValue"));
            doc.setValue("D_ReferenceValuetxt", bookMark, flowDtl.getObject("ReferenceValuetxt"));
            doc.setValue("D_CurrencyID", bookMark, flowDtl.getObject("CurrencyID"));
            doc.setValue("D_DocumentDate", bookMark, flowDtl.getObject("DocumentDate"));
            doc.setValue("D_Status", bookMark, flowDtl.getObject("Status"));

            // 物料轻量号&名称
            Long itemmaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
            // The material comes from the head MaterialID that showSaleDocFlow set in line view.
            // The same material is shown for every clicked row.
            BK_Material bk_Material = BK_Material.load(_context, itemmaterialID);

            doc.setValue("D_MaterialID", bookMark, itemmaterialID);
            doc.setValue("ShortText", bookMark, bk_Material.getName());

            // 点击Process Flow行时，填充PreDocumentNo的值
            int tree = flowDtl.getInt("Tree");
            // Predecessor search: rows are scanned from the bottom. Once a row with the clicked
            // row's Tree and CurBillID is met, the next row above it at Tree - 1 is taken as the
            // predecessor. Example: contract (1), order (2), delivery (3); clicking the delivery
            // matches at the delivery and then stops at the order.
            boolean hasTheSameBillID = false;
            Long billID = flowDtl.getLong("CurBillID");
            for (int i = flowDtl.size() - 1; i >= 0; i--)
            {
                if (flowDtl.getInt(i, "Tree") == tree && flowDtl.getLong(i, "CurBillID").equals(billID))
                {
                    hasTheSameBillID = true;
                }

                if (hasTheSameBillID && flowDtl.getInt(i, "Tree") == tree - 1)
                {
                    doc.setValue("D_PreDocumentNo", bookMark, flowDtl.getString(i, "DocumentNo"));
                    doc.setValue("D_Item4PreDocument", bookMark, flowDtl.getInt(i, "Item"));
                    break;
                }

            }
        }
        else
        {
            // Header view runs the same predecessor search first. It keeps the predecessor's
            // document number, item and bill key, which the per-bill branches below use.
            int tree = flowDtl.getInt("Tree");
            boolean hasTheSameBillID = false;
            Long billID = flowDtl.getLong("CurBillID");
            String preDocumentNo = "";
            Long preItem = 0L;
            String preBillKey = "";
            for (int i = flowDtl.size() - 1; i >= 0; i--)
            {
                if (flowDtl.getInt(i, "Tree") == tree && flowDtl.getLong(i, "CurBillID").equals(billID))
                {
                    hasTheSameBillID = true;
                }

                if (hasTheSameBillID && flowDtl.getInt(i, "Tree") == tree - 1)
                {
                    preDocumentNo = flowDtl.getString(i, "DocumentNo");
                    preItem = flowDtl.getLong(i, "Item");
                    preBillKey = flowDtl.getString(i, "BillKey");
                    break;
                }
            }

            // 点击Process Flow行时，填充Type显示
            String type = flowDtl.getString("BillingTypeID");
            if (type.equals(""))
            {
                type = type + flowDtl.getString("ServiceType");
            }
            doc.setHeadFieldValue("Typedisplay", type);

            // 点击Process Flow行时，填充DocumentNoDisplay
            String docNo = flowDtl.getString("DocumentNo");
            doc.setHeadFieldValue("DocumentNoDisplay", docNo);

            // 清空Flow Grid1
            DataTable rootDataTable = doc.getDataTable("SD_SalesVoucherFlowgrid1_NODB");

            for (int index = rootDataTable.size() - 1; index >= 0; index--)
            {
                rootDataTable.delete(index);
            }
            // Besides the data table, the parsed entity's grid rows are deleted as well, so both
            // views of the grid start empty.
            SD_SalesVoucherFlow dtlBillThis = SD_SalesVoucherFlow.parseEntity(_context);
            for (SD_SalesVoucherFlowgrid1_NODB item : dtlBillThis.sd_salesVoucherFlowgrid1_NODBs())

            {
                dtlBillThis.deleteSD_SalesVoucherFlowgrid1_NODB(item);
            }

            // BillKey of the clicked row chooses how the bill's lines are listed. For material
            // document rows, CurBillID is the material document head.
            String billKey = flowDtl.getString("BillKey");
            if (billKey.equalsIgnoreCase("SD_SaleContract"))
            {
                List<ESD_SaleContractDtl> saleContractDtl = ESD_SaleContractDtl.loader(_context).SOID(billID).orderBy("Sequence").loadList();

                for (ESD_SaleContractDtl dtl : saleContractDtl)
                {
                    String typevalue = "";
                    int predocinum4predoc = 0;

                    // appendDetail must come before the setObject calls, which take no row index
                    // and so write the table's current row.
                    doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");
                    rootDataTable.setObject("D_DocumentNo", docNo, false);// 单据编号
                    rootDataTable.setObject("D_PreDocumentNo", preDocumentNo, false);// 源单据编号
                    if (preItem > 0)
                    {
                        rootDataTable.setObject("D_Item4PreDocument", preItem, false);
                    }
                    // 行项目号
                    rootDataTable.setObject("D_Item4Document", dtl.getSequence(), false);

                    rootDataTable.setObject("D_Quantity", dtl.getBaseQuantity(), false);// 数量
                    rootDataTable.setObject("D_UnitID", dtl.getBaseUnitID(), false);// 单位
                    rootDataTable.setObject("D_ReferenceValue", dtl.getNetAmount(), false);// 参考价值

                    rootDataTable.setObject("D_ReferenceValuetxt", TypeConvertor.toString(dtl.getNetAmount()), false);// 参考价值text

                    rootDataTable.setObject("D_CurrencyID", TypeConvertor.toString(dtl.getCurrencyID()), false);// 货币类型
                    rootDataTable.setObject("D_DocumentDate", TypeConvertor.toString(doc.getHeadFieldValue("DocumentDate")));// 创建日期
                    // Each contract line's status follows the same rule as fillSaleContract in
                    // line view: C when ordered quantity equals base quantity or the line is
                    // rejected, A when nothing is ordered, otherwise B.
                    SqlString sql = SqlString.format(" select SUM(BusinessQuantity) from ESD_SaleOrderDtl where SrcOID= %? ", dtl.getOID());
                    DataTable rs = this.getMidContext().getResultSet(sql);
                    BigDecimal tmpResult = rs.getNumeric(0);
                    rootDataTable.setObject("D_Status", "B", false);
                    if (rs != null && tmpResult != null)
                    {
                        if (tmpResult.compareTo(dtl.getBaseQuantity()) == 0 || dtl.getReasons4RejectionID() > 0)
                            rootDataTable.setObject("D_Status", "C", false);
                    }
                    else
                    {
                        rootDataTable.setObject("D_Status", "A", false);
                    }
                    // 物料轻量号&名称
                    Long itemmaterialID = dtl.getMaterialID();
                    BK_Material bk_Material = BK_Material.load(_context, itemmaterialID);

                    rootDataTable.setObject("D_MaterialID", itemmaterialID, false);
                    rootDataTable.setObject("ShortText", bk_Material.getName(), false);

                }
            }
            else if (billKey.equalsIgnoreCase("SD_SaleOrder"))
            {
                // A sales order gets a header row with net value, currency, date and the head
                // Status field before its line rows.
                ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(_context, billID);
                int predocinum4predoc = 0;

                // 首行显示单据抬头信息
                doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");
                rootDataTable.setObject("D_DocumentNo", docNo);// 单据编号
                rootDataTable.setObject("D_PreDocumentNo", preDocumentNo);// 源单据编号
                rootDataTable.setObject("D_ReferenceValuetxt", TypeConvertor.toString(saleOrderHead.getNetValue()));// 参考价值text

                rootDataTable.setObject("D_CurrencyID", TypeConvertor.toString(saleOrderHead.getCurrencyID()));// 货币类型
                rootDataTable.setObject("D_DocumentDate", TypeConvertor.toString(saleOrderHead.getDocumentDate()));// 创建日期
                rootDataTable.setObject("D_Status", TypeConvertor.toString(doc.getHeadFieldValue("Status")));// 状态

                List<ESD_SaleOrderDtl> saleOrderDetailList = ESD_SaleOrderDtl.loader(_context).SOID(billID).orderBy("Sequence").loadList();
                for (ESD_SaleOrderDtl flowDtlGrid1_NODB : saleOrderDetailList)
                {

                    String docNo1 = "";
                    int predocinum4predoc1 = 0;
                    doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");
                    rootDataTable.setObject("D_DocumentNo", docNo);// 单据编号
                    // The predecessor item number is looked up only when the predecessor is a
                    // sales order or sales invoice, through the line's own source line ID. With a
                    // contract predecessor no item is shown.
                    if (!preBillKey.equalsIgnoreCase("SD_SaleContract"))
                    {
                        if (preBillKey.equalsIgnoreCase("SD_SaleOrder"))
                        {
                            if (flowDtlGrid1_NODB.getSrcSalesOrderBillDtlID() > 0)
                                predocinum4predoc1 = ESD_SaleOrderDtl.load(_context, flowDtlGrid1_NODB.getSrcSalesOrderBillDtlID()).getSequence();
                        }
                        else if (preBillKey.equalsIgnoreCase("SD_SalesInvoice"))
                        {
                            if (flowDtlGrid1_NODB.getSrcSalesInvoiceBillDtlID() > 0)
                                predocinum4predoc1 = ESD_SalesInvoiceDtl.load(_context, flowDtlGrid1_NODB.getSrcSalesInvoiceBillDtlID()).getSequence();
                        }
                    }
                    rootDataTable.setObject("D_PreDocumentNo", preDocumentNo);// 源单据编号
                    if (predocinum4predoc1 > 0)
                    {
                        rootDataTable.setObject("D_Item4PreDocument", predocinum4predoc1);
                    }

                    // 行项目号
                    rootDataTable.setObject("D_Item4Document", flowDtlGrid1_NODB.getSequence());

                    rootDataTable.setObject("D_Quantity", flowDtlGrid1_NODB.getBaseQuantity());// 数量
                    rootDataTable.setObject("D_UnitID", flowDtlGrid1_NODB.getBaseUnitID());// 单位
                    rootDataTable.setObject("D_ReferenceValue", flowDtlGrid1_NODB.getNetAmount());// 参考价值

                    rootDataTable.setObject("D_ReferenceValuetxt", TypeConvertor.toString(flowDtlGrid1_NODB.getNetAmount()));// 参考价值text

                    rootDataTable.setObject("D_CurrencyID", TypeConvertor.toString(flowDtlGrid1_NODB.getOrderCurrencyID()));// 货币类型
                    rootDataTable.setObject("D_DocumentDate", TypeConvertor.toString(doc.getHeadFieldValue("DocumentDate")));// 创建日期

                    rootDataTable.setObject("D_Status", flowDtlGrid1_NODB.getDeliveryStauts(), false);// 状态

                    // 物料轻量号&名称
                    Long itemmaterialID = flowDtlGrid1_NODB.getMaterialID();
                    BK_Material bk_Material = BK_Material.load(_context, itemmaterialID);

                    rootDataTable.setObject("D_MaterialID", itemmaterialID);
                    rootDataTable.setObject("ShortText", bk_Material.getName());

                }
            }
            else if (billKey.equalsIgnoreCase("SD_OutboundDelivery"))
            {
                int predocinum4predoc = 1;
                List<ESD_OutboundDeliveryDtl> deliveryDTLList = null;
                deliveryDTLList = ESD_OutboundDeliveryDtl.loader(_context).SOID(billID).orderBy("Sequence").loadList();

                for (ESD_OutboundDeliveryDtl flowDtlGrid1_NODB : deliveryDTLList)
                {
                    doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");

                    rootDataTable.setObject("D_DocumentNo", docNo);// 单据编号
                    rootDataTable.setObject("D_PreDocumentNo", preDocumentNo);// 源单据编号
                    // 行项目号
                    rootDataTable.setObject("D_Item4Document", flowDtlGrid1_NODB.getSequence());

                    // 单位
                    rootDataTable.setObject("D_UnitID", flowDtlGrid1_NODB.getBaseUnitID());

                    // 创建日期
                    rootDataTable.setObject("D_DocumentDate", TypeConvertor.toString(doc.getHeadFieldValue("DocumentDate")));

                    // 状态
                    rootDataTable.setObject("D_Status", flowDtlGrid1_NODB.getBillingStatus(), false);

                    // 物料轻量号&名称
                    Long itemmaterialID = flowDtlGrid1_NODB.getMaterialID();
                    BK_Material bk_Material = BK_Material.load(_context, itemmaterialID);

                    rootDataTable.setObject("D_MaterialID", itemmaterialID);
                    rootDataTable.setObject("ShortText", bk_Material.getName());

                    // An empty ServiceType marks the delivery itself and shows the ordered base
                    // quantity. A picking or service row shows the picked base quantity and status
                    // C instead.
                    if (flowDtl.getString("ServiceType").equalsIgnoreCase(""))
                    {
                        // 数量
                        rootDataTable.setObject("D_Quantity", flowDtlGrid1_NODB.getBaseQuantity());
                    }
                    else
                    {
                        // 拣配数量
                        rootDataTable.setObject("D_Quantity", flowDtlGrid1_NODB.getPickedBaseQuantity());

                        // 拣配后，行项目的单据状态 变为C
                        rootDataTable.setObject("D_Status", "C", false);// 状态
                    }
                }

            }
            else if (billKey.equalsIgnoreCase("MM_InboundDelivery"))
            {

                int predocinum4predoc = 1;
                List<EMM_InboundDeliveryDtl> inboundDilveryDtlList = EMM_InboundDeliveryDtl.loader(_context).SOID(billID).orderBy("Sequence").loadList();
                for (EMM_InboundDeliveryDtl flowDtlGrid1_NODB : inboundDilveryDtlList)
                {

                    int index = doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");

                    rootDataTable.setObject("D_DocumentNo", docNo, false);// 单据编号

                    // 源单据行号
                    if (flowDtlGrid1_NODB.getSrcPOBillDtlID() > 0)
                    {
                        EMM_PurchaseOrderDtl effectedPurchaseOrderDtl = EMM_PurchaseOrderDtl.load(_context, flowDtlGrid1_NODB.getSrcPOBillDtlID());
                        rootDataTable.setObject("D_Item4PreDocument", effectedPurchaseOrderDtl.getSequence(), false);
                    }

                    // 行项目号
                    rootDataTable.setObject("D_Item4Document", flowDtlGrid1_NODB.getSequence(), false);
                    // The inbound branch tests the head field ServiceType, not the clicked row, to
                    // choose between base and picked quantity.
                    if (TypeConvertor.toString(doc.getHeadFieldValue("ServiceType")).equalsIgnoreCase(""))
                    {
                        doc.setValue("D_Quantity", index, flowDtlGrid1_NODB.getBaseQuantity());// 数量

                    }
                    else
                    {
                        doc.setValue("D_Quantity", index, flowDtlGrid1_NODB.getPickedBaseQuantity());// 拣配数量
                    }
                    rootDataTable.setObject("D_UnitID", flowDtlGrid1_NODB.getBaseUnitID(), false);// 单位

                    rootDataTable.setObject("D_DocumentDate", TypeConvertor.toString(doc.getHeadFieldValue("DocumentDate")), false);// 创建日期

                    rootDataTable.setObject("D_Status", TypeConvertor.toString(doc.getHeadFieldValue("Status")), false);// 状态

                    // 物料轻量号&名称
                    Long itemmaterialID = flowDtlGrid1_NODB.getMaterialID();
                    BK_Material bk_Material = BK_Material.load(_context, itemmaterialID);

                    rootDataTable.setObject("D_MaterialID", itemmaterialID, false);
                    rootDataTable.setObject("ShortText", bk_Material.getName(), false);
                }

            }
            else if (billKey.equalsIgnoreCase("MM_MSEG"))
            {
                // Material document rows are listed by the head ID in CurBillID. The predecessor
                // item is resolved through the row's source outbound or inbound delivery line,
                // depending on the predecessor bill key.
                List<EMM_MaterialDocument> materialDocumentList = EMM_MaterialDocument.loader(_context).SOID(billID).orderBy("Sequence").loadList();
                for (EMM_MaterialDocument flowDtlGrid1_NODB : materialDocumentList)
                {

                    doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");

                    rootDataTable.setObject("D_DocumentNo", docNo, false);// 单据编号

                    // 源单据行号
                    if (preBillKey.equalsIgnoreCase("SD_OutboundDelivery"))
                    {
                        if (flowDtlGrid1_NODB.getSrcOutboundDeliveryBillDtlID() > 0)
                        {
                            ESD_OutboundDeliveryDtl effectedOutboundDeliveryDtl = ESD_OutboundDeliveryDtl.load(_context, flowDtlGrid1_NODB.getSrcOutboundDeliveryBillDtlID());
                            rootDataTable.setObject("D_Item4PreDocument", effectedOutboundDeliveryDtl.getSequence(), false);
                        }
                    }
                    else if (preBillKey.equalsIgnoreCase("MM_InboundDelivery"))
                    {
                        if (flowDtlGrid1_NODB.getSrcInboundDeliveryBillDtlID() > 0)
                        {
                            EMM_InboundDeliveryDtl effectedFormDtl = EMM_InboundDeliveryDtl.load(_context, flowDtlGrid1_NODB.getSrcInboundDeliveryBillDtlID());
                            rootDataTable.setObject("D_Item4PreDocument", effectedFormDtl.getSequence(), false);
                        }
                    }

                    // 行项目号
                    rootDataTable.setObject("D_Item4Document", flowDtlGrid1_NODB.getSequence(), false);

                    rootDataTable.setObject("D_Quantity", flowDtlGrid1_NODB.getBaseQuantity(), false);// 数量

                    rootDataTable.setObject("D_UnitID", flowDtlGrid1_NODB.getBaseUnitID(), false);// 单位

                    rootDataTable.setObject("D_DocumentDate", TypeConvertor.toString(doc.getHeadFieldValue("DocumentDate")), false);// 创建日期

                    rootDataTable.setObject("D_Status", TypeConvertor.toString(doc.getHeadFieldValue("Status")), false);// 状态

                    // 物料轻量号&名称
                    Long itemmaterialID = flowDtlGrid1_NODB.getMaterialID();
                    BK_Material bk_Material = BK_Material.load(_context, itemmaterialID);

                    rootDataTable.setObject("D_MaterialID", itemmaterialID, false);
                    rootDataTable.setObject("ShortText", bk_Material.getName(), false);

                    // 状态：已过账(C)
                    rootDataTable.setObject("D_Status", "C", false);// 状态
                }

            }
            else if (billKey.equalsIgnoreCase("SD_SalesInvoice"))
            {
                List<ESD_SalesInvoiceDtl> saleInvoiceDtlList = ESD_SalesInvoiceDtl.loader(_context).SOID(billID).orderBy("Sequence").loadList();
                for (ESD_SalesInvoiceDtl flowDtlGrid1_NODB : saleInvoiceDtlList)
                {
                    doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");

                    rootDataTable.setObject("D_DocumentNo", docNo, false);// 单据编号
                    // 源单据编号、源单据行号
                    if (flowDtlGrid1_NODB.getSrcSaleOrderBillID() == 1)
                    {
                        rootDataTable.setObject("D_PreDocumentNo", preDocumentNo, false);// 源单据编号
                        if (preItem > 0)
                        {
                            rootDataTable.setObject("D_Item4PreDocument", preItem, false);
                        }
                    }
                    else if (preBillKey.equalsIgnoreCase("SD_SaleOrder"))
                    {
                        if (flowDtlGrid1_NODB.getSrcSaleOrderBillDtlID() > 0)
                        {
                            ESD_SaleOrderDtl effectedSaleOrderDtl = ESD_SaleOrderDtl.load(_context, flowDtlGrid1_NODB.getSrcSaleOrderBillDtlID());
                            rootDataTable.setObject("D_Item4PreDocument", effectedSaleOrderDtl.getSequence(), false);
                        }
                    }
                    else if (preBillKey.equalsIgnoreCase("SD_OutboundDelivery"))
                    {
                        if (flowDtlGrid1_NODB.getSrcOutboundDeliveryBillDtlID() > 0)
                        {
                            ESD_OutboundDeliveryDtl effectedOutboundDeliveryDtl = ESD_OutboundDeliveryDtl.load(_context, flowDtlGrid1_NODB.getSrcOutboundDeliveryBillDtlID());
                            rootDataTable.setObject("D_Item4PreDocument", effectedOutboundDeliveryDtl.getSequence(), false);
                        }
                    }
                    else if (preBillKey.equalsIgnoreCase("SD_SalesInvoice"))
                    {
                        if (flowDtlGrid1_NODB.getSrcSaleInvoiceBillDtlID() > 0)
                        {
                            ESD_SalesInvoiceDtl effectedSaleInvoiceDtl = ESD_SalesInvoiceDtl.load(_context, flowDtlGrid1_NODB.getSrcSaleInvoiceBillDtlID());
                            rootDataTable.setObject("D_Item4PreDocument", effectedSaleInvoiceDtl.getSequence(), false);
                        }
                    }

                    // 行项目号
                    rootDataTable.setObject("D_Item4Document", flowDtlGrid1_NODB.getSequence(), false);

                    rootDataTable.setObject("D_Quantity", flowDtlGrid1_NODB.getBaseQuantity(), false);// 数量

                    rootDataTable.setObject("D_UnitID", flowDtlGrid1_NODB.getBaseUnitID(), false);// 单位

                    rootDataTable.setObject("D_DocumentDate", TypeConvertor.toString(doc.getHeadFieldValue("DocumentDate")), false);// 创建日期

                    // Invoice lines always show status C, matching fillSalesInvoice.
                    rootDataTable.setObject("D_Status", "C", false);// 状态

                    rootDataTable.setObject("D_ReferenceValue", TypeConvertor.toBigDecimal(flowDtlGrid1_NODB.getNetAmount()), false);// 参考价值

                    rootDataTable.setObject("D_ReferenceValuetxt", TypeConvertor.toBigDecimal(flowDtlGrid1_NODB.getNetAmount()), false);// 参考价值text

                    rootDataTable.setObject("D_CurrencyID", TypeConvertor.toInteger(flowDtlGrid1_NODB.getCurrencyID()), false);// 货币代码

                    // 物料轻量号&名称
                    Long itemmaterialID = flowDtlGrid1_NODB.getMaterialID();
                    BK_Material bk_Material = BK_Material.load(_context, itemmaterialID);

                    rootDataTable.setObject("D_MaterialID", itemmaterialID, false);
                    rootDataTable.setObject("ShortText", bk_Material.getName(), false);

                }

            }
            else if (billKey.equalsIgnoreCase("FI_Voucher"))
            {
                int predocinum4predoc = 1;
                // A voucher gets a single summary row with the predecessor's number and item; no
                // voucher lines are listed.
                doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");

                rootDataTable.setObject("D_DocumentNo", docNo, false);
                rootDataTable.setObject("D_PreDocumentNo", preDocumentNo, false);
                if (preItem > 0)
                {
                    rootDataTable.setObject("D_Item4PreDocument", preItem, false);
                }

                rootDataTable.setObject("D_DocumentDate", TypeConvertor.toString(doc.getHeadFieldValue("DocumentDate")), false);
                rootDataTable.setObject("D_Status", TypeConvertor.toString(doc.getHeadFieldValue("Status")), false);

            }
            else
            {
                // Purchase order lines are listed only when the head BillKey field is
                // MM_PurchaseOrder. Any other unmatched key leaves the grid empty.
                if (TypeConvertor.toString(doc.getHeadFieldValue("BillKey")).equalsIgnoreCase("MM_PurchaseOrder"))
                {
                    List<EMM_PurchaseOrderDtl> purchaseOrderDtlList = EMM_PurchaseOrderDtl.loader(_context).SOID(billID).orderBy("Sequence").loadList();
                    for (EMM_PurchaseOrderDtl flowDtlGrid1_NODB : purchaseOrderDtlList)
                    {
                        doc.appendDetail("SD_SalesVoucherFlowgrid1_NODB");
                        rootDataTable.setObject("D_DocumentNo", docNo, false);// 单据编号
                        rootDataTable.setObject("D_PreDocumentNo", preDocumentNo, false);// 源单据编号
                        if (preItem > 0)
                        {
                            rootDataTable.setObject("D_Item4PreDocument", preItem, false);
                        }
                        // 行项目号
                        rootDataTable.setObject("D_Item4Document", flowDtlGrid1_NODB.getSequence(), false);

                        rootDataTable.setObject("D_Quantity", flowDtlGrid1_NODB.getBaseQuantity(), false);// 数量
                        rootDataTable.setObject("D_UnitID", flowDtlGrid1_NODB.getBaseUnitID(), false);// 单位

                        rootDataTable.setObject("D_DocumentDate", TypeConvertor.toString(doc.getHeadFieldValue("DocumentDate")), false);// 创建日期
                        rootDataTable.setObject("D_Status", TypeConvertor.toString(doc.getHeadFieldValue("Status")), false);// 状态
                        rootDataTable.setObject("D_ReferenceValue", TypeConvertor.toString(flowDtlGrid1_NODB.getNetAmount()), false);// 参考价值
                        rootDataTable.setObject("D_ReferenceValuetxt", TypeConvertor.toString(flowDtlGrid1_NODB.getNetAmount()), false);// 参考价值text
                        rootDataTable.setObject("D_CurrencyID", TypeConvertor.toString(flowDtlGrid1_NODB.getCurrencyID()), false);// 货币类型
                        // 物料轻量号&名称
                        Long itemmaterialID = flowDtlGrid1_NODB.getMaterialID();
                        BK_Material bk_Material = BK_Material.load(_context, itemmaterialID);

                        rootDataTable.setObject("D_MaterialID", itemmaterialID, false);
                        rootDataTable.setObject("ShortText", bk_Material.getName(), false);
                    }
                }
            }
        }

    }

    /**
     * Each load* helper follows one link type downward. In line view it matches the source line
     * ID; in header view it matches the source head ID and keeps one line per follow-up document,
     * so each document appears once.
     */
    private List<ESD_SaleOrderDtl> loadFollowUpSaleOrderDtls(TreeNodeItem treeNodeItem) throws Throwable
    {
        List<ESD_SaleOrderDtl> tmpList = null;
        // 获取参考该销售订单的销售订单
        if (isDetailMode)
        {
            // Line view keeps every matching line, since each follow-up line is its own node.
            tmpList = ESD_SaleOrderDtl.loader(_context).SrcSalesOrderBillDtlID(treeNodeItem.getBillDtlID()).orderBy("OID").loadList();
        }
        else
        {
            tmpList = ESD_SaleOrderDtl.loader(_context).SrcSalesOrderBillID(treeNodeItem.getBillID()).orderBy("OID").loadList();

            if (tmpList == null || tmpList.size() == 0)
                return tmpList;
            List<Long> includedSOIDList = new ArrayList<Long>();
            List<ESD_SaleOrderDtl> deletedSOIDList = new ArrayList<ESD_SaleOrderDtl>();

            // 删除重复信息（同一单据的多行）
            for (ESD_SaleOrderDtl dtl : tmpList)
            {
                // Duplicates are found by SOID and the first line in OID order is kept. Example:
                // SOIDs 10, 10, 11 leave the lines of 10 (first) and 11. Removal happens after the
                // loop, so the list is not changed while it is iterated.
                if (includedSOIDList.contains(dtl.getSOID()))
                {
                    deletedSOIDList.add(dtl);
                }
                includedSOIDList.add(dtl.getSOID());
            }
            for (ESD_SaleOrderDtl dtl : deletedSOIDList)
            {
                tmpList.remove(dtl);
            }
        }
        return tmpList;
    }

    /**
     * Same pattern for sales orders referencing a contract, but ordered by Sequence, so in header
     * view the kept line for each order is its lowest-sequence referencing line.
     */
    private List<ESD_SaleOrderDtl> loadContractSaleOrderDtls(TreeNodeItem treeNodeItem) throws Throwable
    {
        List<ESD_SaleOrderDtl> tmpList = null;
        // 获取参考该合同的销售订单
        if (isDetailMode)
        {
            tmpList = ESD_SaleOrderDtl.loader(_context).SrcSaleContractBillDtlID(treeNodeItem.getBillDtlID()).orderBy("Sequence").loadList();
        }
        else
        {
            tmpList = ESD_SaleOrderDtl.loader(_context).SrcSaleContractBillID(treeNodeItem.getBillID()).orderBy("Sequence").loadList();

            if (tmpList == null || tmpList.size() == 0)
                return tmpList;
            List<Long> includedSOIDList = new ArrayList<Long>();
            List<ESD_SaleOrderDtl> deletedSOIDList = new ArrayList<ESD_SaleOrderDtl>();

            // 删除重复信息（同一单据的多行）
            for (ESD_SaleOrderDtl dtl : tmpList)
            {
                if (includedSOIDList.contains(dtl.getSOID()))
                {
                    deletedSOIDList.add(dtl);
                }
                includedSOIDList.add(dtl.getSOID());
            }
            for (ESD_SaleOrderDtl dtl : deletedSOIDList)
            {
                tmpList.remove(dtl);
            }
        }
        return tmpList;
    }

    /**
     * Deliveries referencing a sales order, with one line per delivery in header view.
     */
    private List<ESD_OutboundDeliveryDtl> loadOutboundDeliveryDtls(TreeNodeItem treeNodeItem) throws Throwable
    {
        List<ESD_OutboundDeliveryDtl> tmpList = null;
        // 获取交货单的
        if (isDetailMode)
        {
            tmpList = ESD_OutboundDeliveryDtl.loader(_context).SrcSaleOrderBillDtlID(treeNodeItem.getBillDtlID()).orderBy("OID").loadList();
        }
        else
        {
            tmpList = ESD_OutboundDeliveryDtl.loader(_context).SrcSaleOrderBillID(treeNodeItem.getBillID()).orderBy("OID").loadList();
            if (tmpList == null || tmpList.size() == 0)
                return tmpList;
            List<Long> includedSOIDList = new ArrayList<Long>();
            List<ESD_OutboundDeliveryDtl> deletedSOIDList = new ArrayList<ESD_OutboundDeliveryDtl>();
            // 删除重复信息（同一交货单的多行）
            for (ESD_OutboundDeliveryDtl dtl : tmpList)
            {
                if (includedSOIDList.contains(dtl.getSOID()))
                {
                    deletedSOIDList.add(dtl);
                }
                includedSOIDList.add(dtl.getSOID());
            }
            for (ESD_OutboundDeliveryDtl dtl : deletedSOIDList)
            {
                tmpList.remove(dtl);
            }
        }
        return tmpList;
    }

    /**
     * Invoices tied to a material document. The loader is narrowed by delivery line or head
     * depending on the view, then by SrcMSEGBillID equal to the node's refBillID.
     */
    private List<ESD_SalesInvoiceDtl> loadMaterialDocInvoiceDtls(TreeNodeItem treeNodeItem) throws Throwable
    {
        List<ESD_SalesInvoiceDtl> tmpList = null;
        // 获取销售发票

        ESD_SalesInvoiceDtl_Loader materialDocDtl = ESD_SalesInvoiceDtl.loader(_context);

        if (isDetailMode)
            materialDocDtl.SrcOutboundDeliveryBillDtlID(treeNodeItem.getBillDtlID());
        else
            materialDocDtl.SrcOutboundDeliveryBillID(treeNodeItem.getBillID());

        // Here de-duplication by SOID runs in both views, and invoices are kept only when the
        // head's source type is 2 or 11. Each line loads its invoice head to check that.
        tmpList = materialDocDtl.SrcMSEGBillID(treeNodeItem.getRefBillID()).orderBy("OID").asc().loadList();

        if (tmpList == null || tmpList.size() == 0)
            return tmpList;
        List<Long> includedSOIDList = new ArrayList<Long>();
        List<ESD_SalesInvoiceDtl> deletedSOIDList = new ArrayList<ESD_SalesInvoiceDtl>();

        // 删除重复信息（同一单据的多行）
        for (ESD_SalesInvoiceDtl dtl : tmpList)
        {
            if (includedSOIDList.contains(dtl.getSOID()))
            {
                deletedSOIDList.add(dtl);
            }
            // 获取销售发票的类型
            ESD_SalesInvoiceHead saleInvoiceHead = ESD_SalesInvoiceHead.load(_context, dtl.getSOID());
            // 只保留来源类型为2或11的发票
            if (saleInvoiceHead.getSrcType() != 2 && saleInvoiceHead.getSrcType() != 11)
            {
                deletedSOIDList.add(dtl);
            }
            includedSOIDList.add(dtl.getSOID());

        }
        for (ESD_SalesInvoiceDtl dtl : deletedSOIDList)
        {
            tmpList.remove(dtl);
        }
        return tmpList;
    }

    /**
     * Follow-up invoices referencing this invoice's line or head. These are de-duplicated by SOID
     * in both views and kept only for head source type 1 or 12.
     */
    private List<ESD_SalesInvoiceDtl> loadFollowUpInvoiceDtls(TreeNodeItem treeNodeItem) throws Throwable
    {
        List<ESD_SalesInvoiceDtl> tmpList = null;
        // 获取参考该发票的发票
        ESD_SalesInvoiceDtl_Loader materialDocDtl = ESD_SalesInvoiceDtl.loader(_context);
        if (isDetailMode)
            materialDocDtl.SrcSaleInvoiceBillDtlID(treeNodeItem.getBillDtlID());
        else
            materialDocDtl.SrcSaleInvoiceBillID(treeNodeItem.getBillID());

        tmpList = materialDocDtl.orderBy("OID").asc().loadList();

        if (tmpList == null || tmpList.size() == 0)
            return tmpList;
        List<Long> includedSOIDList = new ArrayList<Long>();
        List<ESD_SalesInvoiceDtl> deletedSOIDList = new ArrayList<ESD_SalesInvoiceDtl>();

        // 删除重复信息（同一单据的多行）
        for (ESD_SalesInvoiceDtl dtl : tmpList)
        {
            if (includedSOIDList.contains(dtl.getSOID()))
            {
                deletedSOIDList.add(dtl);
            }
            // 获取销售发票的类型
            ESD_SalesInvoiceHead saleInvoiceHead = ESD_SalesInvoiceHead.load(_context, dtl.getSOID());
            // 只保留来源类型为1或12的发票
            if (saleInvoiceHead.getSrcType() != 1 && saleInvoiceHead.getSrcType() != 12)
            {
                deletedSOIDList.add(dtl);
            }
            includedSOIDList.add(dtl.getSOID());
        }
        for (ESD_SalesInvoiceDtl dtl : deletedSOIDList)
        {
            tmpList.remove(dtl);
        }
        return tmpList;
    }

    /**
     * Purchase orders whose lines reference the sales order, with one line per purchase order in
     * header view.
     */
    private List<EMM_PurchaseOrderDtl> loadPurchaseOrderDtls(TreeNodeItem treeNodeItem) throws Throwable
    {
        List<EMM_PurchaseOrderDtl> tmpList = null;
        // 获取参考该销售订单的采购订单
        if (isDetailMode)
        {
            tmpList = EMM_PurchaseOrderDtl.loader(_context).SrcSaleOrderBillDtlID(treeNodeItem.getBillDtlID()).orderBy("OID").loadList();
        }
        else
        {
            tmpList = EMM_PurchaseOrderDtl.loader(_context).SrcSaleOrderBillID(treeNodeItem.getBillID()).orderBy("OID").loadList();

            if (tmpList == null || tmpList.size() == 0)
                return tmpList;
            List<Long> includedSOIDList = new ArrayList<Long>();
            List<EMM_PurchaseOrderDtl> deletedSOIDList = new ArrayList<EMM_PurchaseOrderDtl>();

            // 删除重复信息（同一单据的多行）
            for (EMM_PurchaseOrderDtl dtl : tmpList)
            {
                if (includedSOIDList.contains(dtl.getSOID()))
                {
                    deletedSOIDList.add(dtl);
                }
                includedSOIDList.add(dtl.getSOID());
            }
            for (EMM_PurchaseOrderDtl dtl : deletedSOIDList)
            {
                tmpList.remove(dtl);
            }
        }
        return tmpList;
    }

    /**
     * Sales orders created from a sales invoice, following the same line or head and
     * de-duplication rule.
     */
    private List<ESD_SaleOrderDtl> loadInvoiceSaleOrderDtls(TreeNodeItem treeNodeItem) throws Throwable
    {
        List<ESD_SaleOrderDtl> tmpList = null;
        // 获取参考该发票的销售订单
        if (isDetailMode)
        {
            tmpList = ESD_SaleOrderDtl.loader(_context).SrcSalesInvoiceBillDtlID(treeNodeItem.getBillDtlID()).orderBy("OID").loadList();
        }
        else
        {
            tmpList = ESD_SaleOrderDtl.loader(_context).SrcSalesInvoiceBillID(treeNodeItem.getBillID()).orderBy("OID").loadList();
            if (tmpList == null || tmpList.size() == 0)
                return tmpList;
            List<Long> includedSOIDList = new ArrayList<Long>();
            List<ESD_SaleOrderDtl> deletedSOIDList = new ArrayList<ESD_SaleOrderDtl>();

            // 删除重复信息（同一单据的多行）
            for (ESD_SaleOrderDtl dtl : tmpList)
            {
                if (includedSOIDList.contains(dtl.getSOID()))
                {
                    deletedSOIDList.add(dtl);
                }
                includedSOIDList.add(dtl.getSOID());
            }
            for (ESD_SaleOrderDtl dtl : deletedSOIDList)
            {
                tmpList.remove(dtl);
            }
        }
        return tmpList;
    }

    /**
     * Prefixes three spaces per level above 1. Level 1 or lower returns the text unchanged, and
     * level 4 adds nine spaces.
     */
    private String indentText(String text, int level)
    {
        String s = "   ";
        for (int i = 1; i < level; i++)
            text = s + text;
        return text;
    }

    /**
     * Invoices created from a sales order, matched by line or head and de-duplicated by SOID in
     * both views. Only invoices whose head source type is 3 are kept.
     */
    private List<ESD_SalesInvoiceDtl> loadSaleOrderInvoiceDtls(TreeNodeItem treeNodeItem) throws Throwable
    {
        List<ESD_SalesInvoiceDtl> tmpList = null;
        ESD_SalesInvoiceDtl_Loader saleInvoiceDtl = ESD_SalesInvoiceDtl.loader(_context);
        if (isDetailMode)
            saleInvoiceDtl.SrcSaleOrderBillDtlID(treeNodeItem.getBillDtlID());
        else
            saleInvoiceDtl.SrcSaleOrderBillID(treeNodeItem.getBillID());
        tmpList = saleInvoiceDtl.orderBy("OID").loadList();

        if (tmpList == null || tmpList.size() == 0)
            return tmpList;
        List<Long> includedSOIDList = new ArrayList<Long>();
        List<ESD_SalesInvoiceDtl> deletedSOIDList = new ArrayList<ESD_SalesInvoiceDtl>();

        // 删除重复信息（同一单据的多行）
        for (ESD_SalesInvoiceDtl dtl : tmpList)
        {
            if (includedSOIDList.contains(dtl.getSOID()))
            {
                deletedSOIDList.add(dtl);
            }
            // 获取销售发票的类型
            ESD_SalesInvoiceHead saleInvoiceHead = ESD_SalesInvoiceHead.load(_context, dtl.getSOID());
            // 只保留来源类型为3的发票
            if (saleInvoiceHead.getSrcType() != 3)
            {
                deletedSOIDList.add(dtl);
            }
            includedSOIDList.add(dtl.getSOID());
        }
        for (ESD_SalesInvoiceDtl dtl : deletedSOIDList)
        {
            tmpList.remove(dtl);
        }
        return tmpList;
    }

    /**
     * Decides whether a delivery line gets a posting event node. It returns false for null, for a
     * line that already has a move type, or when the delivery head's delivery status is not C. It
     * returns true only if the material type's valuation settings for the line's plant exist and
     * update neither price nor quantity.
     */
    private boolean isPostable(ESD_OutboundDeliveryDtl dtl) throws Throwable
    {
        boolean result = false;

        if (dtl == null)
            return result;
        // 已有移动类型的行项目不可过账
        if (dtl.getMoveTypeID() > 0)
            return result;
        // 交货单抬头的交货状态须为C
        ESD_OutboundDeliveryHead outboundDeliveryHead = ESD_OutboundDeliveryHead.load(_context, dtl.getSOID());
        // The head is loaded for every line checked, so callers that loop over lines load it
        // repeatedly.
        if (!(outboundDeliveryHead.getDeliveryStatus().equalsIgnoreCase("C")))
            return result;

        Long materialID = dtl.getMaterialID();
        // 读取物料信息
        BK_Material bk_Material = BK_Material.load(_context, materialID);

        // 读取物料类型在该工厂评估范围的设置
        BK_MaterialType_Valuation mvt = BK_MaterialType_Valuation.loader(_context).SOID(bk_Material.getMaterialTypeID()).ValuationAreaID(dtl.getPlantID()).load();

        // 既不更新价值也不更新数量时可过账
        if (mvt != null && mvt.getIsPriceUpdate() == 0 && mvt.getIsQuantityUpdate() == 0)
            result = true;
        // When no valuation setting exists for the material type and plant, mvt is null and the
        // result stays false.
        return result;
    }

}
