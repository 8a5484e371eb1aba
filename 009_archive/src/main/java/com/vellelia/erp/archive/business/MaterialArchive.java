/*
 * Picks the material master records that match the archive filter, ordered by code, and adds each
 * one whose valuation areas hold no stock to the shared ArchiveContext result. A material with any
 * valuation area holding a nonzero stock quantity or stock value gets one log message per such
 * area and is left out. The loop then goes on with the next material. A material with no valuation
 * area records passes. preProcess does nothing.
 */
package com.vellelia.erp.archive.business;

import com.vellelia.erp.archive.ArchiveContext;
import com.vellelia.erp.archive.bean.ArchivingProcessResult;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class MaterialArchive  extends AbstractBusinessArchive {

	public MaterialArchive(RichDocumentContext context) {
		super(context);
	}
	
	@Override
	public void preProcess(SqlString archiveFilter, String formKey, boolean isTest, String docJsonString) {
	}
	
	@Override
	public ArchivingProcessResult process(SqlString archiveFilter, String formKey, boolean isTest, String sessionCaption, String docJsonString) throws Throwable {	
		SqlString sqlString = new SqlString();
		sqlString.append("select ").append("SOID").append(",").append("Code").append(" From ").append("BK_Material").append(" where ")
		.append(archiveFilter).append(" Order By ").append("Code");
		DataTable result = this.getMidContext().getResultSet(sqlString);
		// An empty selection logs a notice and returns the shared result without adding anything.
		if(result == null || result.size() == 0){ 
			ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("ARCHIVENORMAL000"), 2);
			return ArchiveContext.getArchivingProcessResult(); 
		}
		for(int rowIndex = 0;rowIndex < result.size(); rowIndex++) {
			//获取物料信息
			Long soid = result.getLong(rowIndex, "SOID");
			String code = result.getString(rowIndex, "Code");
			//预校验是否允许归档
			boolean isAllowProcess = true;
			List<EGS_MaterialValuationArea> areaList = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(soid).loadList();
			if(!CollectionUtils.isEmpty(areaList)) {
				for(EGS_MaterialValuationArea area : areaList) {
					// An area blocks the material unless both its quantity and its value equal
					// zero, so zero quantity with a value of 5 still blocks. compareTo ignores
					// scale, so 0.00 counts as zero.
					if(area.getStockQuantity().compareTo(BigDecimal.ZERO) == 0 && area.getStockValue().compareTo(BigDecimal.ZERO) == 0) { continue; }
					ArchiveContext.pushArchivingLogMessage(soid, code, MessageFacade.getMsgContent("MATERIALARCHIVE000",area.getValuationArea().getCode()), 2);
					isAllowProcess = false;
				}
			}
			if(isAllowProcess) {
				ArchiveContext.pushArchivingResultData(soid,code);
			}
		}
		return ArchiveContext.getArchivingProcessResult();
	}

}
