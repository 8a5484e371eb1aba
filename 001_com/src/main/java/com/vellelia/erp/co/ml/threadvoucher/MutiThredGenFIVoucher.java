/*
 * Copies a template financial voucher, found by MLBatchMaterialGlobalVar._CopyMLDocumentNumber,
 * into a new voucher with fresh OIDs. The head row is copied once, entry rows are copied while an
 * old-to-new entry ID map is recorded, and each detail row is multiplied into genVoucherListCount
 * rows, each pointing at a batch material picked from an index window reserved through a static
 * counter. Material IDs come from MLBatchMakeMLVoucher's shared map, so that map must be loaded
 * before run. Head, entries and details are saved in that order.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 物料分类帐创建财务凭证
 */
public class MutiThredGenFIVoucher implements IBatchMLVoucherConst, Runnable{
	//线程安全的自动加一方法
	private static AtomicInteger fiVoucherLineSeq = new AtomicInteger(0);//财务凭证行号（主数据）
	/**
	 * How many rows each template detail row is expanded into; it is also the step the static
	 * counter advances by.
	 */
	private int genVoucherListCount = 10000;
	/**
	 * Modulus that wraps indexes onto material numbers 1 to 100000.
	 */
	private int genVoucherMaterialCount = 100000;
	RichDocumentContext _context;
	
	public MutiThredGenFIVoucher(RichDocumentContext context) {
		this._context = context;
	}
	@Override
	public void run() {
		try {
			//批量生成财务凭证
			this.genFIVoucher();
		} catch (Throwable e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	public void setGenVoucherListCount(int create) {
			this.genVoucherListCount = create;;
	}
	
	public int getGenVoucherListCount() {
			return this.genVoucherListCount;
	}
	
	public int getGenVoucherMaterialCount() {
		return this.genVoucherMaterialCount;
	}
	
	public int getFIVoucherLine() {
		// Returns the exclusive end of a reserved block whose start is that value minus the list
		// count: with the default, the first call gives 10000, covering 0 to 9999, and the next
		// gives 20000.
		return fiVoucherLineSeq.addAndGet(this.genVoucherListCount);
	}
	
	//复制模板财务凭证，批量创建财务凭证
	private void genFIVoucher() throws Throwable {
		String copyFIVoucher = MLBatchMaterialGlobalVar._CopyMLDocumentNumber;
		EFI_VoucherHead voucher = EFI_VoucherHead.loader(_context).DocumentNumber(copyFIVoucher).loadFirstNotNull();
		Long voucherOID = voucher.getOID();
		voucher = EFI_VoucherHead.loader(_context).DocumentNumber(copyFIVoucher).loadFirstNotNull();
		// Only the first loaded detail's rst serves as the source table; the loop below walks
		// every row of that table.
		List<EFI_VoucherDtl> lstEFIVDtl = EFI_VoucherDtl.loader(_context).SOID(voucherOID).loadListNotNull();
		EFI_VoucherDtl vDtl = lstEFIVDtl.get(0);
		
		//复制财务凭证抬头
		DataTable dtFIHead = voucher.rst;
		DataTable copyFIHead = dtFIHead.cloneEmpty();
		MLBatchMakeMLVoucher.copyDataToTag(0, dtFIHead, copyFIHead);
		Long newOID = _context.applyNewOID();
		// The same new OID becomes the head's OID and SOID and also the SOID of every copied entry
		// and detail row, which ties them to the new head.
		copyFIHead.setLong(0, "SOID", newOID);
		copyFIHead.setLong(0, "OID", newOID);
		String oldDocNum = copyFIHead.getString(0, "DocumentNumber");
		// Appends "_" and the new OID, so template "000001" with OID 5001 becomes "000001_5001".
		copyFIHead.setString(0, "DocumentNumber", oldDocNum + "_" + newOID);
		copyFIHead.setInt(0, "Status", 2);
		
		//复制财务凭证明细
		DataTable dtFIDtl = vDtl.rst;
		DataTable copyFIDtl = dtFIDtl.cloneEmpty();
		//复制财务凭证明细的条目
		DataTable dtFIDtl_Entry = EFI_VoucherDtl_Entry.loader(_context).SOID(voucherOID).loadListNotNull().get(0).rst;
		DataTable copyFIDtl_Entry = dtFIDtl_Entry.cloneEmpty();
		// Lets copied detail rows point EntryBillDtlID at the new entry IDs instead of the
		// template's.
		HashMap<Long,Long> entryidmapping = new HashMap<Long,Long>();//保存附表条目ID的键值对，在财务明细业务凭证时候需要
		for(int row = 0; row < dtFIDtl_Entry.size(); row++) {
			Long oldEntryID = dtFIDtl_Entry.getLong(row, "OID");
			int newRow = MLBatchMakeMLVoucher.copyDataToTagIndex(row, dtFIDtl_Entry, copyFIDtl_Entry);
			copyFIDtl_Entry.setLong(newRow, "SOID", newOID);
			Long newEntryID = _context.applyNewOID();
			copyFIDtl_Entry.setLong(newRow, "OID", newEntryID);
			entryidmapping.put(oldEntryID, newEntryID);//entryidmapping放入附表条目明细ID的键值对
		}
		List<String> lstSql = new ArrayList<String>();//保存不重复的AnalysisString
		String SQL = "";
		//所有级别的物料
		int beginRow = getFIVoucherLine();
		Long soid = 0L;
		for(int row = 0; row < dtFIDtl.size(); row++) {
			//每条明细按物料复制出多条FI凭证分录
			soid = entryidmapping.get(dtFIDtl.getLong(row, "EntryBillDtlID"));
			int cntLevel = this.getGenVoucherListCount();
			int mtlCount = this.getGenVoucherMaterialCount();
			for (int rowmlv = beginRow - cntLevel; rowmlv < beginRow; rowmlv++){
				//i=1--》Z000001
				int ml_row  = rowmlv % mtlCount + 1;
				String mtCode4 = _MTBefore + String.format("%06d", ml_row);
				//按行号取物料编码对应的物料ID
				Long MaterialID = MLBatchMakeMLVoucher.getMTCode4ID().get(mtCode4);
				//财务凭证分录
				int newRow = MLBatchMakeMLVoucher.copyDataToTagIndex(row, dtFIDtl, copyFIDtl);
				copyFIDtl.setLong(newRow, "OID", _context.applyNewOID());
				copyFIDtl.setLong(newRow, "SOID", newOID);
				Long oldMTID = copyFIDtl.getLong(newRow, "MaterialID");
				copyFIDtl.setLong(newRow, "MaterialID", MaterialID);
				//1.替换AnalysisString里面的物料ID
				String tempAnal = copyFIDtl.getString(newRow, "AnalysisString");
				// If the code is missing from the map, MaterialID is null and this call throws.
				tempAnal = tempAnal.replace(oldMTID.toString(), MaterialID.toString());
				copyFIDtl.setString(newRow, "AnalysisString", tempAnal);
				if (!lstSql.contains(tempAnal)) {
					lstSql.add(tempAnal);
				}
				//2.特殊字段处理
				copyFIDtl.setLong(newRow, "EntryBillDtlID", soid);
			}
		}
		//保存
		if (copyFIHead.size() > 0) {
			// Each table is saved only when it has rows; details go under form key
			// FI_ActualVoucher, the other two under FI_Voucher.
			MidContextTool.saveDataTableData(_context, copyFIHead, "EFI_VoucherHead", "OID", "FI_Voucher");
		}
		if (copyFIDtl_Entry.size() > 0) {
			MidContextTool.saveDataTableData(_context, copyFIDtl_Entry, "EFI_VoucherDtl_Entry", "OID", "FI_Voucher");
		}		
		if (copyFIDtl.size() > 0) {
			MidContextTool.saveDataTableData(_context, copyFIDtl, "EFI_VoucherDtl", "OID", "FI_ActualVoucher");
		}
	}

}
