/*
 * Reads a bank statement from an Excel attachment into an upload document: one summary detail row,
 * plus one sub-detail row for each spreadsheet row that yields mapped values. The list of field
 * relations decides which spreadsheet column feeds which ERP column. importFile loads the workbook
 * and checks that every relation points at the same sheet. It then records that sheet's merged
 * regions in mergedCells and walks each row, converting cells to the target column's data type.
 * Afterwards it derives direction and money for each row and writes totals, date range and opening
 * balance onto the summary row; isInMergedRegion relies on mergedCells having been filled first.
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

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class BankStatementImportByExcel extends EntityContextAction implements IBankStatementImport {
    public BankStatementImportByExcel(RichDocumentContext context) {
        super(context);

    }

    /**
     * Filled with every sheet, keyed by sheet name, but only when the workbook has more than one
     * sheet.
     */
    private Map<String, Sheet> sheetsByName = new HashMap<String, Sheet>();
    /**
     * Merged regions of the selected sheet, added in importFile before the row loop and scanned by
     * isInMergedRegion for every mapped cell.
     */
    private List<MergeCell> mergedCells = new LinkedList();

    @Override
    public void importFile(FI_BankStatementUpload upload, String filePath, List<EFI_BankFieldRelation> relations)
            throws Throwable {
        // Declared outside the try so the catch can report the sheet's row count, which stays 0 if
        // the failure happens before the sheet is read.
        int rowSize = 0;
        upload.setNotRunValueChanged();
        try {
            Workbook workbook = ExcelUtil.getWorkbookFromAttachPath(this.getMidContext(), filePath);
            int sheetCount = workbook.getNumberOfSheets();
            //获得数据
            if (sheetCount > 1) {
                for (int i = 0; i < sheetCount; i++) {
                    Sheet sheet = workbook.getSheetAt(i);
                    sheetsByName.put(sheet.getSheetName(), sheet);
                }
            }
            BigDecimal debitMoneyValue = new BigDecimal(0);
            BigDecimal creditMoneyValue = new BigDecimal(0);
            BigDecimal balanceMoneyValue = new BigDecimal(0);
            // 行数
            int lineNumber = 0;
            // 需要更新银行对账单的从事务日期，到事务日期
            Long fromTransactionDate = 0L, toTransactionDate = 0L;
            // Relations carry 1-based sheet numbers; the first relation fixes theSheet, and any
            // other sheet number sets multiSheet. For example, sheet numbers 1, 1, 2 give theSheet
            // 0, and then 1 differs from 0, so multiSheet is set and the loop stops.
            int theSheet = -1;
            boolean multiSheet = false;
            for (EFI_BankFieldRelation relation : relations) {
                int sheetIndex = relation.getSheetIndex() - 1;
                if (theSheet < 0) {
                    theSheet = sheetIndex;
                } else if (theSheet != sheetIndex) {
                    multiSheet = true;
                    break;
                }
            }
            // Created once before the rows are read, so every sub-detail can take this row's OID
            // as its POID.
            EFI_BankStatementUploadDtl heaDtl = upload.newEFI_BankStatementUploadDtl();
            if (!multiSheet) {
                Sheet sheet = workbook.getSheetAt(theSheet);
                // 获取合并单元格
                int mergedCellCount = sheet.getNumMergedRegions();
                for (int i = 0; i < mergedCellCount; i++) {
                    CellRangeAddress address = sheet.getMergedRegion(i);
                    MergeCell mergeCell = new MergeCell(address.getFirstRow(), address.getLastRow(),
                            address.getFirstColumn(), address.getLastColumn());
                    mergedCells.add(mergeCell);
                }
                // One past the last row index, so empty rows in between are counted too.
                rowSize = sheet.getLastRowNum() + 1;
                // These flags record which ERP fields are mapped; they decide the direction and
                // money branch applied after all rows are built.
                boolean havDir = false;
                boolean havMoney = false;
                String postingDateFormat = "";
                boolean havYear = false;
                boolean mergedCellFlag = false;
                //key是字段名，Value是表格里取到的值
                Map<String, Object> singleValueMap = new HashMap<String, Object>();
                // Column metadata for the sub-detail table supplies each mapped field's data type;
                // a field with no column raises message 002.
                MetaTable erpTable = MetaTableCache.getFullMetaTable("EFI_BankStatementUploadSubDtl");
                for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
                    Map<String, Object> valueMap = new HashMap<String, Object>();
                    for (EFI_BankFieldRelation bankFieldRelation : relations) {
                        // 对应到ERP的字段名
                        String erpField = bankFieldRelation.getERPField();
                        MetaColumn metaColumn = (MetaColumn) erpTable.get(erpField);
                        if (metaColumn == null) {
                            MessageFacade.throwException("BANKSTATEMENTIMPORTBYEXCEL002", new Object[] {erpField});
                        }
                        // The posting date format comes from the first relation in list order that
                        // has a non-blank one.
                        if (ERPStringUtil.isBlankOrNull(postingDateFormat)) {
                            postingDateFormat = bankFieldRelation.getItemPostingDateFormat();
                        }
                        if (erpField.equalsIgnoreCase("Direction")) {
                            havDir = true;
                        }
                        if (erpField.equalsIgnoreCase("Money")) {
                            havMoney = true;
                        }
                        if (erpField.equalsIgnoreCase("Year")) {
                            havYear = true;
                        }
                        int dataType = metaColumn.getDataType();
                        // Start rows are 1-based, so a start row of 3 skips rowIndex 0 and 1.
                        // Because this is a break, the relations later in the list are not read
                        // for that row either, which makes relation order significant.
                        if (bankFieldRelation.getStartRowIndex() - 1 > rowIndex) {
                            break;
                        }
                        int cellIndex = bankFieldRelation.getColumnIndex() - 1;
                        // Drops the tail lines: with rowSize 20 and 2 excluded tail lines,
                        // rowIndex 18 and 19 are skipped.
                        if (rowSize - bankFieldRelation.getExcludeTailLineNumber() <= rowIndex) {
                            break;
                        }
                        // Once any mapped cell lies in a merged region, mergedCellFlag stays set
                        // for the rest of the import. An empty cell inside a merged region then
                        // raises message 003 with the caption and the 0-based row and column.
                        boolean isInMergedCell = isInMergedRegion(rowIndex, cellIndex);
                        if (isInMergedCell) {
                            mergedCellFlag = true;
                        }
                        String cellValue = ExcelUtil.getCellValue(sheet, rowIndex, cellIndex, false);
                        if (mergedCellFlag) {
                            if (isInMergedCell && cellValue == null) {
                                MessageFacade.throwException("BANKSTATEMENTIMPORTBYEXCEL003", new Object[] {
                                        metaColumn.getCaption(), rowIndex, cellIndex
                                });
                            }
                        }
                        // Single-value fields keep the converted value from the first row that
                        // reaches them. They are not put into valueMap, so a row that holds only
                        // single-value fields produces no sub-detail.
                        if (bankFieldRelation.getIsSingleValue() == 1) {
                            if (!singleValueMap.containsKey(erpField)) {
                                singleValueMap.put(erpField, TypeConvertor.toDataType(dataType, cellValue));
                            }
                            continue;
                        }
                        // TransactionDate stays a raw string so it can be prefixed with the Year
                        // value and parsed with the posting format further down.
                        if (erpField.equals("TransactionDate")) {
                            valueMap.put(erpField, cellValue);
                        } else {
                            valueMap.put(erpField, TypeConvertor.toDataType(dataType, cellValue));
                        }

                    }
                    // Only rows where at least one per-row field was read become a sub-detail and
                    // count toward lineNumber.
                    if (valueMap.size() > 0) {
                        lineNumber++;
                        EFI_BankStatementUploadSubDtl dtl = upload.newEFI_BankStatementUploadSubDtl();
                        dtl.setPOID(heaDtl.getOID());
                        for (Map.Entry<String, Object> item : valueMap.entrySet()) {
                            String key = item.getKey();
                            Object value = item.getValue();
                            // Debit and credit amounts are scaled to 2 decimals, added to the
                            // running totals and also stored as the row's Money.
                            if (key.equals("DebitMoney")) {
                                BigDecimal bigDecimalVal = TypeConvertor.toBigDecimal(value, 2);
                                debitMoneyValue = debitMoneyValue.add(bigDecimalVal);
                                dtl.setMoney(bigDecimalVal);
                            } else if (key.equals("CreditMoney")) {
                                BigDecimal bigDecimalVal = TypeConvertor.toBigDecimal(value, 2);
                                creditMoneyValue = creditMoneyValue.add(bigDecimalVal);
                                dtl.setMoney(bigDecimalVal);
                            } else if (key.equals("BalanceMoney")) {
                                // Overwritten on every row, so the summary balance is the value
                                // from the last processed row.
                                balanceMoneyValue = TypeConvertor.toBigDecimal(value, 2);
                            } else if (key.equals("TransactionDate")) {
                                // With a mapped Year, the year is prepended and the format widened
                                // once: "MM-dd" becomes "yyyy-MM-dd" and "MMdd" becomes
                                // "yyyyMMdd". The contains("yyyy") check stops the prefix from
                                // being added again on later rows.
                                if (havYear) {
                                    if (postingDateFormat.contains("-")) {
                                        value = singleValueMap.get("Year") + "-" + value;
                                        if (!postingDateFormat.contains("yyyy")) {
                                            postingDateFormat = "yyyy-" + postingDateFormat;
                                        }
                                    } else {
                                        value = singleValueMap.get("Year").toString() + value;
                                        if (!postingDateFormat.contains("yyyy")) {
                                            postingDateFormat = "yyyy" + postingDateFormat;
                                        }
                                    }
                                }
                                SimpleDateFormat sdf = new SimpleDateFormat(postingDateFormat);
                                // The from date is taken from the first parsed row while it is
                                // still 0. The to date is overwritten on every row, so together
                                // they follow file order, not the earliest and latest dates.
                                if (fromTransactionDate.compareTo(0L) == 0) {
                                    fromTransactionDate = ERPDateUtil.dateToLong(sdf.parse(TypeConvertor.toString(value)));
                                }
                                toTransactionDate = ERPDateUtil.dateToLong(sdf.parse(TypeConvertor.toString(value)));
                                value = toTransactionDate;
                            }
                            if (key.equals("DebitMoney") || key.equals("CreditMoney") || key.equals("BalanceMoney")) {
                                BigDecimal bigDecimalVal = TypeConvertor.toBigDecimal(value, 2);
                                value = bigDecimalVal;
                            }
                            dtl.valueByColumnName(key, value);
                        }
                        for (Map.Entry<String, Object> item : singleValueMap.entrySet()) {
                            dtl.valueByColumnName(item.getKey(), item.getValue());
                        }
                    }

                }
                // Reads back the sub-details of this upload so that direction and money can be
                // filled in from whichever amount fields were mapped.
                List<EFI_BankStatementUploadSubDtl> dtls = upload
                        .efi_bankStatementUploadSubDtls("SOID", upload.getOID());
                for (EFI_BankStatementUploadSubDtl dtl : dtls) {
                    if (havMoney && havDir) {
                        dtl.getDirection();
                    } else if (havMoney && !havDir) {
                        BigDecimal money = dtl.getMoney();
                        if (money.compareTo(BigDecimal.ZERO) < 0) {
                            dtl.setCreditMoney(money.abs());
                            dtl.setDirection(-1);
                            creditMoneyValue = creditMoneyValue.add(money.abs());
                        } else {
                            dtl.setDebitMoney(money);
                            dtl.setDirection(1);
                            debitMoneyValue = debitMoneyValue.add(money);
                        }
                    } else {
                        BigDecimal debitMoney = dtl.getDebitMoney();
                        BigDecimal creditMoney = dtl.getCreditMoney();
                        if (debitMoney.compareTo(BigDecimal.ZERO) == 0 && creditMoney.compareTo(BigDecimal.ZERO) >= 0) {
                            dtl.setDirection(-1);
                            dtl.setMoney(creditMoney.multiply(new BigDecimal(-1)));
                        } else {
                            dtl.setDirection(1);
                            dtl.setMoney(debitMoney);
                        }
                    }
                }
                // Orders the sub-details by transaction date. A getter failure inside the
                // comparator is logged and raised as message FIBASIS000.
                dtls.sort((v1, v2) -> {
                    try {
                        return v1.getTransactionDate().compareTo(v2.getTransactionDate());
                    } catch (Throwable e) {
                        LogSvr.getInstance().error(e.getMessage(), e);
                        String message = e.getMessage();
                        MessageFacade.throwException("FIBASIS000", new Object[] {message});
                    }
                    return 0;
                });


            } else {
                // 字段对应关系涉及多个Sheet时报错
                MessageFacade.throwException("BANKSTATEMENTIMPORT001");
            }
            // Writes the accumulated totals, the line count, the uploader and the from/to dates
            // onto the summary row created before the row loop.
            heaDtl.setUpdateDate(ERPDateUtil.getNowDateLong());
            heaDtl.setLineCount(lineNumber);
            heaDtl.setDebitMoney(debitMoneyValue);
            heaDtl.setCreditMoney(creditMoneyValue);
            heaDtl.setBalanceMoney(balanceMoneyValue);
            heaDtl.setUploaderID(this.getMidContext().getUserID());
            heaDtl.setBizStartDate(fromTransactionDate);
            heaDtl.setBizEndDate(toTransactionDate);
            heaDtl.setBankStatementStatus("1");
            List<EFI_BankStatementUploadSubDtl> dtls = upload.efi_bankStatementUploadSubDtls("SOID", upload.getOID());
            // The opening balance backs the movements out of the last sub-detail's balance: a last
            // balance of 1000, debits of 300 and credits of 100 give 1000 - 300 + 100 = 800.
            heaDtl.setInitBalance(
                    dtls.get(dtls.size() - 1).getBalanceMoney().subtract(debitMoneyValue).add(creditMoneyValue));


        } catch (Throwable e) {
            // Any Throwable from the block is logged with its stack trace and reported again as
            // message 004, together with rowSize and the original message.
            LogSvr.getInstance().error(e.getMessage(), e);
            MessageFacade.throwException("BANKSTATEMENTIMPORTBYEXCEL004", new Object[] {rowSize, e.getMessage()});
        }
    }

    /**
     * Linear scan over the recorded regions using inclusive 0-based bounds. With a region covering
     * rows 2–4 and columns 0–1, the cell (3, 1) returns true and (5, 0) returns false.
     */
    private boolean isInMergedRegion(int rowIndex, int cellIndex) {
        // 获取合并单元格
        for (MergeCell mergeCell : this.mergedCells) {
            // 判断给定的单元格在那个合并单元格范围中
            if (rowIndex >= mergeCell.getFirstRow() && rowIndex <= mergeCell.getLastRow()) {
                if (cellIndex >= mergeCell.getFirstColumn() && cellIndex <= mergeCell.getLastColumn()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds the inclusive 0-based row and column bounds copied from a CellRangeAddress; only the
     * getters are read, by isInMergedRegion.
     */
    private class MergeCell {
        public int firstRow;

        public int lastRow;

        public int firstColumn;

        public int lastColumn;

        public MergeCell(int firstRow, int lastRow, int firstColumn, int lastColumn) {
            this.firstRow = firstRow;
            this.lastRow = lastRow;
            this.firstColumn = firstColumn;
            this.lastColumn = lastColumn;
        }

        public int getFirstRow() {
            return firstRow;
        }

        public void setFirstRow(int firstRow) {
            this.firstRow = firstRow;
        }

        public int getLastRow() {
            return lastRow;
        }

        public void setLastRow(int lastRow) {
            this.lastRow = lastRow;
        }

        public int getFirstColumn() {
            return firstColumn;
        }

        public void setFirstColumn(int firstColumn) {
            this.firstColumn = firstColumn;
        }

        public int getLastColumn() {
            return lastColumn;
        }

        public void setLastColumn(int lastColumn) {
            this.lastColumn = lastColumn;
        }

    }
}
