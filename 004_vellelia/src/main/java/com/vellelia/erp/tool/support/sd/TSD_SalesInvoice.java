/*
 * Checks that billing quantities written back onto sale order lines and outbound delivery lines
 * agree with the quantities on billing detail lines. check sets the captions, then check_1 and
 * check_2 each run one query. Each query sums Direction times Quantity from ESD_SaleBillingDtl for
 * each source line. Each passes the mismatching rows to the same To_TableResult.
 */
package com.vellelia.erp.tool.support.sd;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TSD_SalesInvoice extends AbstractCheck {

    static final String cNote = "销售发票检查";
    static final String cDescription = "对于销售开票后反填的订单数量检查,是否订单记录数量与开票数量不一致";

    public TSD_SalesInvoice(RichDocumentContext _context) {
        super(_context, "SD", cNote);
    }

    @Override
    public boolean hasCheck() throws Throwable {
        return true;
    }

    @Override
    @ToolDescription(description = cDescription)
    public void check() throws Throwable {
        // Captions keyed by the aliases the two queries return; invQty is the signed billing
        // total.
        columns = new LinkedHashMapIgnoreCase();
        columns.put("title", "检查项目");
        columns.put("OID", "单据标识");
        columns.put("DocumentNumber", "单据编号");
        columns.put("Quantity", "订单数量");
        columns.put("PushedBillingQuantity", "下推开票数量");
        columns.put("OverPushICBillingQuantity", "下推开票数量(公司间)");
        columns.put("invQty", "发票数量");

        To_TableResult result = new To_TableResult(_context);

        check_1(result);
        check_2(result);
    }

    /*
     * 订单发票数量和发票明细数量不一致
     */
    private void check_1(To_TableResult result) throws Throwable {
        // For each sale order line, invQty is the sum of Direction*Quantity over the billing lines
        // that point at it. For example, 8 billed with Direction 1 and 3 with Direction -1 give 5.
        // The line is then reported when OverPushIncQty plus OverPushInvoiceQtyInterSale is
        // anything else, such as 6 + 0. A line with no billing lines gets a null invQty, so the
        // comparison is not true and the line is not listed.
        SqlString sql = new SqlString()
                .append(" select '销售订单开票数量对比' title,head.")
                .append("OID").append(",head.").append("DocumentNumber")
                .append(",dtl.").append("Quantity")
                .append(",dtl.").append("OverPushIncQty").append(" PushedBillingQuantity")
                .append(",dtl.").append("OverPushInvoiceQtyInterSale").append(" OverPushIncQtyInter,inv.invQty ")

                .append(" from ").append("ESD_SaleOrderHead").append(" head ")
                .append("left join ").append("ESD_SaleOrderDtl").append(" dtl on dtl.SOID=head.SOID ")

                .append("left join (select ").append("SrcSaleOrderDtlOID").append(",sum(")
                .append("Direction").append("*").append("Quantity").append(") invQty ")
                .append("from ").append("ESD_SaleBillingDtl")
                .append(" group by ").append("SrcSaleOrderDtlOID").append(") inv ")
                .append("on inv.").append("SrcSaleOrderDtlOID").append("= dtl.OID ")

                .append("where dtl.").append("OverPushIncQty").append("+dtl.")
                .append("OverPushInvoiceQtyInterSale").append(" <> inv.invQty");

        DataTable rst = this.getResultSet(sql);
        result.setData(this, rst);
    }

    /*
     * 交货单发票数量和发票明细数量不一致
     */
    private void check_2(To_TableResult result) throws Throwable {
        // Same sum for each delivery line, joined with the delivery document type. The inner WHERE
        // compares the raw sum. The outer query flips the sign for type codes LR, NCR and RL1 and
        // compares again, so a row is listed only when both tests find a difference. For example,
        // with pushed 5 + 0 and a raw sum of -5 on an LR delivery, the inner test passes. The
        // adjusted 5 then matches, so the row is dropped.
        SqlString sql = new SqlString()
                .append(" select * from (")
                .append(" select '外向交货单开票数量对比' title,head.")
                .append("OID").append(",head.").append("DocumentNumber")
                .append(",dtl.").append("Quantity")
                .append(",dtl.").append("OverPushIncQty").append(" PushedBillingQuantity")
                .append(",dtl.").append("OverPushIncQtyInter").append(" OverPushICBillingQuantity,")

                .append(" case when bt.Code in ('LR','NCR','RL1') then  -1*inv.invQty else inv.invQty end as invQty")

                .append(" from ").append("ESD_OutboundDeliveryHead").append(" head ")
                .append("left join ").append("ESD_OutboundDeliveryDtl").append(" dtl on dtl.SOID=head.SOID ")

                .append("left join (select ").append("SrcOutboundDeliveryDtlOID").append(",sum(")
                .append("Direction").append("*").append("Quantity").append(") invQty ")
                .append("from ").append("ESD_SaleBillingDtl")
                .append(" group by ").append("SrcOutboundDeliveryDtlOID").append(") inv ")
                .append("on inv.").append("SrcOutboundDeliveryDtlOID").append("= dtl.OID ")
                .append("left join ").append("ESD_DeliveryDocumentType").append(" bt on bt.oid = head.").append("DeliveryDocumentTypeID").append(" ")


                .append("where dtl.").append("OverPushIncQty").append("+dtl.")
                .append("OverPushIncQtyInter").append(" <> inv.invQty")

                .append(" ) t where ").append("PushedBillingQuantity").append("+")
                .append("OverPushICBillingQuantity").append(" <> invQty");

        DataTable rst = this.getResultSet(sql);
        result.setData(this, rst);
    }

}
