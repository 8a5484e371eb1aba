/*
 * Reads one sheet of an Excel attachment into an FI_BankStatementUpload bill. Field relations map
 * one-based sheet and column indexes to EFI_BankStatementUploadSubDtl fields, and each data row
 * becomes one sub-detail. One EFI_BankStatementUploadDtl summary collects the totals, the date
 * range and the opening balance. importFile first copies the sheet's merged regions into
 * mergeCells, which isInMergedRegion then checks for each cell read. mergeCells is instance state
 * that is never cleared, so each instance serves one import. Any failure is logged and raised
 * again as a message that carries rowNum.
 */
package com.vellelia.erp.fi.bankaccounting.importbank;

import com.vellelia.erp.billentity.EFI_BankFieldRelation;
import com.vellelia.erp.billentity.EFI_BankStatementUploadDtl;
import com.vellelia.erp.billentity.EFI_BankStatementUploadSubDtl;
import com.vellelia.erp.billentity.FI_BankStatementUpload;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.io.util.ExcelUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class BankStatementImportByExcel extends EntityContextAction implements IBankStatementImport{
	
	public BankStatementImportByExcel(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Filled with every sheet, keyed by name, only when the workbook has more than one sheet.
	 */
	private Map<String, Sheet> sheetsByName = new HashMap<String, Sheet>();
	/**
	 * Merged regions of the sheet being read, with zero-based inclusive bounds as POI reports
	 * them.
	 */
	private List<MergeCell> mergeCells = new LinkedList<MergeCell>();
	/**
	 * Inclusive rectangle copied from a POI CellRangeAddress; for example, region A2:A4 becomes
	 * rows 1..3 and columns 0..0.
	 */
	private class MergeCell{
		public int startRow; //待处理的合并单元格，合并单元格内的原始数据只有第一个单元格有数据
		public int endRow; 
		public int startColumn;
		public int endColumn; 
		public MergeCell(int startRow, int endRow, int startColumn, int endColumn) {
			super();
			this.startRow = startRow;
			this.endRow = endRow;
			this.startColumn = startColumn;
			this.endColumn = endColumn;
		}
		public int getStartRow() {
			return startRow;
		}
		public void setStartRow(int startRow) {
			this.startRow = startRow;
		}
		public int getEndRow() {
			return endRow;
		}
		public void setEndRow(int endRow) {
			this.endRow = endRow;
		}
		public int getStartColumn() {
			return startColumn;
		}
		public void setStartColumn(int startColumn) {
			this.startColumn = startColumn;
		}
		public int getEndColumn() {
			return endColumn;
		}
		public void setEndColumn(int endColumn) {
			this.endColumn = endColumn;
		}
	}
	
	@Override
	public void importFile(FI_BankStatementUpload uploadBill, String attachPath,
			List<EFI_BankFieldRelation> relations) throws Throwable {
		// Declared outside the try so the catch can report it. Once the sheet is opened it holds
		// the sheet's row count, which is the last row index plus one.
		int rowNum = 0;
		try {
			Workbook workbook = ExcelUtil.getWorkbookFromAttachPath(getMidContext(), attachPath);
			int sheetCount = workbook.getNumberOfSheets();
			if (sheetCount > 1) {
				for (int i = 0; i < sheetCount; i++) {
					Sheet sheet = workbook.getSheetAt(i);
					sheetsByName.put(sheet.getSheetName(), sheet);
				}
			}
			
			BigDecimal totalDebit = new BigDecimal(0);
			BigDecimal totalCredit = new BigDecimal(0);
			BigDecimal totalBalance = new BigDecimal(0);
			int lineCount = 0;
			// A value of 0 means no transaction date has been parsed yet. The first parsed date
			// sets bizStartDate and every parsed date overwrites bizEndDate, so both follow row
			// order.
			Long bizStartDate = 0L, bizEndDate = 0L;
			
			//取第一条字段对应关系的Sheet，目前只支持一个Sheet
			int singSheetIndex = -1;
			boolean mulSheet = false;
			// SheetIndex is one-based, so 1 becomes 0. Any relation that names a different sheet
			// sets mulSheet, and the import is then rejected below.
			for (EFI_BankFieldRelation relation : relations) {
				int sheetIndex = relation.getSheetIndex() - 1;
				if (singSheetIndex < 0) {
					singSheetIndex = sheetIndex;
				} else if (singSheetIndex != sheetIndex) {
					mulSheet = true;
					break;
				}
			}
			
			// A single summary row; every sub-detail created below points to it through POID.
			EFI_BankStatementUploadDtl dtl = uploadBill.newEFI_BankStatementUploadDtl();
			if(!mulSheet) {
				Sheet sheet = workbook.getSheetAt(singSheetIndex);
				int mergeRegions = sheet.getNumMergedRegions();
				for (int i=0; i <mergeRegions; i++) {
					CellRangeAddress region = sheet.getMergedRegion(i);
					MergeCell mergeCell = new MergeCell(region.getFirstRow(), region.getLastRow(), region.getFirstColumn(), region.getLastColumn());
					mergeCells.add(mergeCell);
				}
				// getLastRowNum is zero-based, so a last index of 9 gives 10 rows to scan.
				rowNum = sheet.getLastRowNum() + 1;
				boolean hasDirection = false, hasMoney = false;
				// Taken from the first relation with a non-blank posting date format and kept
				// after that, apart from the year prefix added later.
				String dateFormat = "";
				boolean hasYear = false;
				boolean hasMerged = false;
				// Single-value fields keep the first value read across all rows, and that value is
				// copied onto every sub-detail.
				Map<String, Object> singleValues = new HashMap<String, Object>();
				MetaTable subDtlMetaTable = MetaTableCache.getFullMetaTable("EFI_BankStatementUploadSubDtl");
				for (int i=0; i<rowNum; i++) {
					Map<String, Object> datas = new HashMap<String, Object>();
					for (EFI_BankFieldRelation relation : relations) {
						String field = relation.getERPField();
						MetaColumn metaColumn = subDtlMetaTable.get(field);
						// A relation naming a field that is not in the sub-detail table aborts the
						// import.
						if (metaColumn==null) {
							MessageFacade.throwException("BANKSTATEMENTIMPORTBYEXCEL002", new Object[] {field});
						}
						if (ERPStringUtil.isBlankOrNull(dateFormat)) {
							dateFormat = relation.getItemPostingDateFormat();
						}
						
						if(field.equalsIgnoreCase("Direction")) {
							hasDirection = true;
						}
						if(field.equalsIgnoreCase("Money")) {
							hasMoney = true;
						}
						
						if(field.equalsIgnoreCase("Year")) {
							hasYear =  true;
						}
						
						int dataType = metaColumn.getDataType();
						//行号在起始行之前
						if (relation.getStartRowIndex()-1>i) {
							// break leaves the relation loop for this row, so any later relations
							// are also skipped for it.
							break;
						} else {
							int columnNum = relation.getColumnIndex()-1;
							//忽略尾行
							if (rowNum-relation.getExcludeTailLineNumber()<=i) {
								// With 20 rows and ExcludeTailLineNumber 2, rows 18 and 19 are
								// skipped.
								break;
							}
							boolean isInMergedRegionFlag = isInMergedRegion(i, columnNum);
							if(isInMergedRegionFlag) {
								hasMerged = true;
							}
							
							String value = ExcelUtil.getCellValue(sheet, i, columnNum, false);
							if(hasMerged && isInMergedRegionFlag && value == null) {
								//单元格位于合并单元格，并等于空，提示excel文件异常
								MessageFacade.throwException("BANKSTATEMENTIMPORTBYEXCEL003", new Object[] {metaColumn.getCaption(), i, columnNum});
							}

							if (relation.getIsSingleValue()==1) {
								if (!singleValues.containsKey(field)) {
									singleValues.put(field, TypeConvertor.toDataType(dataType, value));
								}
							} else {
								// TransactionDate stays as raw text here so the year can be
								// prefixed and the text parsed with dateFormat further down.
								if (field.equals("TransactionDate")) {
									datas.put(field, value);
								} else {
									datas.put(field, TypeConvertor.toDataType(dataType, value));
								}
							}
						}
					}
					
					// A sub-detail is created only if the row produced at least one
					// non-single-value field.
					if (datas.size() > 0) {
						lineCount++;
						EFI_BankStatementUploadSubDtl subDtl = uploadBill.newEFI_BankStatementUploadSubDtl();
						subDtl.setPOID(dtl.getOID());
						DataTable subDtlTable = subDtl.getDataTable();
						for (Map.Entry<String, Object> entry : datas.entrySet()) {
							String field = entry.getKey();
							Object value = entry.getValue();
							
							// The debit and credit columns are summed here and also copied as text
							// into Money.
							if (field.equals("DebitMoney")) {
								totalDebit = totalDebit.add(TypeConvertor.toBigDecimal(value));
								//冗余字段money即交易金额,借贷标识+交易金额
								subDtlTable.setObject("Money",TypeConvertor.toString(value));
							} else if (field.equals("CreditMoney")) {
								totalCredit = totalCredit.add(TypeConvertor.toBigDecimal(value));
								//冗余字段money即交易金额,借贷标识+交易金额
								subDtlTable.setObject("Money",TypeConvertor.toString(value));
							} else if (field.equals("BalanceMoney")) {
								  // Overwritten on each row, so totalBalance ends as the balance
								  // of the last row that has one.
								  totalBalance = TypeConvertor.toBigDecimal(value);
							} else if (field.equals("TransactionDate")) {
								// Needs Year to be mapped as a single-value field. The date text
								// gets Year prefixed, with a dash if the format uses dashes, and
								// the format gets yyyy prefixed only once, because later rows
								// already contain yyyy.
								if (hasYear) {
									if (dateFormat.contains("-")) {
										value = singleValues.get("Year") + "-" + value;
										if (!dateFormat.contains("yyyy")) {
											dateFormat = "yyyy-" + dateFormat;
										}
									} else {
										value = singleValues.get("Year").toString() + value;
										if (!dateFormat.contains("yyyy")) {
											dateFormat = "yyyy" + dateFormat;
										}
									}
								}

								SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
								if (bizStartDate.compareTo(0L) == 0) {
									bizStartDate = ERPDateUtil.dateToLong(sdf.parse(value.toString()));
								}
								bizEndDate = ERPDateUtil.dateToLong(sdf.parse(value.toString()));
								// The parsed long replaces the text as the stored transaction
								// date.
								value = bizEndDate;
							}
							subDtlTable.setObject(field, value);
						}

						for (Map.Entry<String, Object> entry : singleValues.entrySet()) {
							subDtlTable.setObject(entry.getKey(), entry.getValue());
						}
					}
				}
				
				List<EFI_BankStatementUploadSubDtl> subDetails = uploadBill.efi_bankStatementUploadSubDtls("SOID", uploadBill.getOID());
				for (EFI_BankStatementUploadSubDtl subDetail : subDetails) {
					if (hasMoney && hasDirection) {
						subDetail.getDirection();
					}else if(hasMoney && !hasDirection){
						BigDecimal money = subDetail.getMoney();
						if(money.compareTo(BigDecimal.ZERO) < 0) { //支出
							subDetail.setCreditMoney(money.abs());
							subDetail.setDirection(-1);
							totalCredit = totalCredit.add(money.abs());
						}else {//收入							
							subDetail.setDebitMoney(money);
							subDetail.setDirection(1);
							totalDebit = totalDebit.add(money);
						}
					}else{
						// Here the direction comes from the debit and credit columns. A zero debit
						// with non-negative credit is an outflow, so credit 80 gives Money -80 and
						// direction -1. Any other case is an inflow, with Money set to the debit.
						BigDecimal debitMoney = subDetail.getDebitMoney();
						BigDecimal creditMoney = subDetail.getCreditMoney();
						if(debitMoney.compareTo(BigDecimal.ZERO) == 0 && creditMoney.compareTo(BigDecimal.ZERO) >= 0) { //支出
							subDetail.setDirection(-1);
							subDetail.setMoney(creditMoney.multiply(new BigDecimal(-1)));
						}else {//收入							
							subDetail.setDirection(1);
							subDetail.setMoney(debitMoney);
						}
					}
				}
				
				//按时间排序
				subDetails.sort((o1,o2)->{
					// Orders the fetched list by transaction date; a failing getter is logged and
					// raised again as a message.
					try {
						return o1.getTransactionDate().compareTo(o2.getTransactionDate());
					} catch (Throwable e) {
						LogSvr.getInstance().error(e.getMessage(), e);
						String ex = e.getMessage();
						MessageFacade.throwException("FIBASIS000", new Object[] {ex});
					}
					return 0;
				});
			
			}else {
				// Relations that span several sheets are rejected.
				MessageFacade.throwException("BANKSTATEMENTIMPORT001");
			}
			dtl.setUpdateDate(ERPDateUtil.getNowDateLong());
			dtl.setLineCount(lineCount);
			dtl.setDebitMoney(totalDebit);
			dtl.setCreditMoney(totalCredit);
			dtl.setBalanceMoney(totalBalance);
			dtl.setUploaderID(getMidContext().getUserID());
			dtl.setBizStartDate(bizStartDate);
			dtl.setBizEndDate(bizEndDate);
			dtl.setBankStatementStatus("1");
			
			//期初金额
			List<EFI_BankStatementUploadSubDtl> subDetails = uploadBill.efi_bankStatementUploadSubDtls("SOID", uploadBill.getOID());
			// The opening balance is the last sub-detail's balance minus total debit plus total
			// credit; for example, 1000 - 300 + 100 = 800. An empty list throws here, and the
			// catch reports it.
			BigDecimal initBalanceMoney = subDetails.get(subDetails.size()-1).getBalanceMoney().subtract(totalDebit).add(totalCredit);
			dtl.setInitBalance(initBalanceMoney);
			
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			MessageFacade.throwException("BANKSTATEMENTIMPORTBYEXCEL004", new Object[] {rowNum, e.getMessage()});
		}
	}
	
	/**
	 * 判断单元格是否位于某个合并单元格内
	 */
	private boolean isInMergedRegion(int rowNum, int columnNum) {
		
		// A linear scan with inclusive bounds; a region covering rows 1..3 and column 0 contains
		// cell (2,0) but not (4,0).
		for (MergeCell mergeCell : mergeCells) {
			if(rowNum >= mergeCell.getStartRow() && rowNum <= mergeCell.getEndRow() 
					&& columnNum >= mergeCell.getStartColumn() && columnNum <= mergeCell.getEndColumn() ) {
				return true;
			}
		}
		return false;
	}

}
