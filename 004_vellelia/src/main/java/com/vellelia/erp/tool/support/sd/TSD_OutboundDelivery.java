/*
 * Reports outbound delivery detail lines whose source document reference is empty. check sets the
 * captions and links the SOID column to the SD_OutboundDelivery form. check_1 then runs one
 * parameterized query and hands the rows to a To_TableResult.
 */
package com.vellelia.erp.tool.support.sd;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TSD_OutboundDelivery extends AbstractCheck{

	static final String cNote = "外向交货单检查";
	static final String cDescription = "1.来源于单据的交货单来源字段未记录";
	
	public TSD_OutboundDelivery(RichDocumentContext _context) {
		super(_context,"SD",cNote);
	}


	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable{
		columns = new HashMapIgnoreCase();
		columns.put("title", "项目");
		columns.put("SOID", "外向交货单ID");
		columns.put("DocumentNumber", "单据编号");
		columns.put("OID", "单据明细行ID");
		
		// Names the form that SOID values in the result belong to.
		relationForms = new HashMapIgnoreCase();
		relationForms.put("SOID", "SD_OutboundDelivery");
		
		To_TableResult result = new To_TableResult(_context);
		
		check_1(result);
	}
	
	//来源于订单未同步
	private void check_1(To_TableResult result) throws Throwable {
		// Only lines with ParentOutboundDeliveryDtlOID 0 are checked. A line is reported when
		// ItemDataType is 1 and SrcSaleOrderDtlOID is 0, or when ItemDataType is 3 and
		// SrcPurchaseOrderDtlOID is 0. So a type-1 line that has a purchase order reference but no
		// sale order reference still shows up.
		SqlString sql = new SqlString()
		.append("select ' 外向交货单来源订单未同步' as title,SOID,DocumentNumber,OID from ESD_OutboundDeliveryDtl where ")
		.append("ParentOutboundDeliveryDtlOID=").appendPara(0)
		.append(" and ((SrcSaleOrderDtlOID=").appendPara(0).append(" and ItemDataType=").appendPara(1)
                .append(") or (SrcPurchaseOrderDtlOID=").appendPara(0).append(" and ItemDataType=").appendPara(3).append("))");
		
		DataTable rst = _context.getResultSet(sql);
		result.setData(this,rst);
	}

}
