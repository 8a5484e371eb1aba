package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import com.vellelia.erp.basis.celldimensionreport.util.ConvertUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * excel扩展函数
 */
public class ExcelExtendFormula extends EntityContextAction {

    private static final String FIELD_KEY_DELIMITER   = ":";
    /**
     * Code points one below 'a' (97) and 'A' (65), so adding a position from 1 to 26 gives a
     * letter from a/A to z/Z.
     */
    private static final int    LOWER_LETTER_IDENTITY = 96;
    private static final int    UPPER_LETTER_IDENTITY = 64;

    public ExcelExtendFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * 求和值,支持单个格子,支持一行,一列,多行多列
     *
     * @param cellScope 格子范围
     * @return 值
     */
    public BigDecimal sum(String cellScope) throws Throwable {
        if (StringUtils.isBlank(cellScope)) {
            return BigDecimal.ZERO;
        }
        // Empty tokens are dropped, so "A1:" splits into one part and is summed as a single cell.
        // More than one colon is rejected below.
        String[] split = StringUtils.split(cellScope, FIELD_KEY_DELIMITER);
        int length = split.length;
        if (length > 2) {
            MessageFacade.throwException("EXCELEXTENDFORMULA000", cellScope);
        }
        RichDocument document = getDocument();
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        // A single key sums that field over every row of its table. A key with no table yields
        // zero.
        if (length < 2) {
            //单个格子取值
            String key = split[0];
            DataTable dataTableByFieldKey = document.getDataTable(idLookup.getTableKeyByFieldKey(key));
            if (Objects.isNull(dataTableByFieldKey)) {
                return BigDecimal.ZERO;
            }
            List<BigDecimal> collect = new ArrayList<>();
            for (int i = 0; i < dataTableByFieldKey.size(); i++) {
                BigDecimal numeric = dataTableByFieldKey.getNumeric(i, key);
                collect.add(numeric);
            }
            return collect.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        String beginText = split[0];
        // Splits each corner into digits and letters, e.g. "B3" gives row "3" and column "B".
        String beginRow = beginText.replaceAll("\\D", "");
        String beginCol = beginText.replaceAll("\\d", "");
        String endText = split[1];
        String endRow = endText.replaceAll("\\D", "");
        String endCol = endText.replaceAll("\\d", "");
        if (Objects.equals(beginRow, endRow)) {
            //行相同,按列累加
            List<BigDecimal> collect = new ArrayList<>();
            // The column letters are taken as a column number and turned back into letters, so
            // "A3:C3" visits A3, B3, C3 and "Z3:AB3" visits Z3, AA3, AB3. A start after the end
            // visits nothing and yields zero.
            int beginCollIdentify = ConvertUtil.S2I(beginCol);
            int endCollIdentify = ConvertUtil.S2I(endCol);
            boolean upperLabel = !StringUtils.isAllLowerCase(beginCol);
            for (int i = Math.max(beginCollIdentify, 1); i <= endCollIdentify; i++) {
                String key = new StringBuilder(getExcelColumnLabel(i, upperLabel)).append(beginRow).toString();
                collectValues(document, idLookup, key, collect);
            }
            return collect.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        } else if (Objects.equals(beginCol, endCol)) {
            List<BigDecimal> collect = new ArrayList<>();
            //行不同列相同,按行累加
            int beginRowIdentify = Integer.parseInt(beginRow);
            int endRowIdentify = Integer.parseInt(endRow);
            for (int i = beginRowIdentify; i <= endRowIdentify; i++) {
                String key = new StringBuilder().append(beginCol).append(i).toString();
                collectValues(document, idLookup, key, collect);
            }
            return collect.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        } else {
            //行列均不同,按区域累加
            List<BigDecimal> collect = new ArrayList<>();
            int beginRowIdentify = Integer.parseInt(beginRow);
            int endRowIdentify = Integer.parseInt(endRow);
            int beginCollIdentify = ConvertUtil.S2I(beginCol);
            int endCollIdentify = ConvertUtil.S2I(endCol);
            boolean upperLabel = !StringUtils.isAllLowerCase(beginCol);
            // Walks the rectangle row by row: "A1:B2" visits A1, B1, A2, B2.
            for (int i = beginRowIdentify; i <= endRowIdentify; i++) {
                for (int j = Math.max(beginCollIdentify, 1); j <= endCollIdentify; j++) {
                    String key = new StringBuilder(getExcelColumnLabel(j, upperLabel)).append(i).toString();
                    collectValues(document, idLookup, key, collect);
                }
            }
            return collect.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        }
    }

    /**
     * Adds the key's values for a range sum. With no current row, every row of the table is added.
     * Otherwise only the current row counts. A key whose table is not in the document adds nothing.
     */
    private static void collectValues(RichDocument document, IDLookup idLookup, String key, List<BigDecimal> collect)
            throws Throwable {
        DataTable dataTableByFieldKey = document.getDataTable(idLookup.getTableKeyByFieldKey(key));
        if (Objects.isNull(dataTableByFieldKey)) {
            //当前key 所在的表格不存在
            return;
        }
        int pos = dataTableByFieldKey.getPos();
        if (pos < 0) {
            for (int j = 0; j < dataTableByFieldKey.size(); j++) {
                BigDecimal numeric = dataTableByFieldKey.getNumeric(j, key);
                collect.add(numeric);
            }
        } else {
            collect.add(dataTableByFieldKey.getNumeric(pos, key));
        }
    }

    /**
     * 返回基于列索引 {@code index} 的 excel 列名(列标).
     * 列索引从 1 开始,例如返回大写字母标题且传入 1 时返回 'A'.
     *
     * @param index      excel 列名所对应的列索引,从 1 开始
     * @param upperLabel excel 列名是否为大写字母
     * @return 基于列索引 {@code index} 的 excel 列名(列标)
     */
    public static String getExcelColumnLabel(int index, boolean upperLabel) {
        // Indexes start at 1. Zero or negative is rejected.
        if (index <= 0) MessageFacade.throwException("EXCELEXTENDFORMULA001");
        List<String> columnLabels = new ArrayList<>();
        // Position 0 on the first call adds no letter. Letters arrive last-first and are reversed
        // below.
        recursiveCalculateColumnLabel(columnLabels, upperLabel, index, 0);
        Collections.reverse(columnLabels);
        return String.join("", columnLabels);
    }

    /**
     * 递归计算列标
     *
     * @param columnLabels 保存列标字符的列表
     * @param upperLabel   excel 列标是否为大写字母
     * @param index        excel 列名所对应的列索引,从 1 开始
     * @param position     列标首字母距离起始位置 A 的位置
     */
    public static void recursiveCalculateColumnLabel(List<String> columnLabels, boolean upperLabel, int index, int position) {
        int identity = upperLabel ? UPPER_LETTER_IDENTITY : LOWER_LETTER_IDENTITY;
        if (position > 0) {
            char label = (char) (identity + position);
            columnLabels.add(String.valueOf(label));
        }
        if (index < 1) {
            return;
        }
        // There is no zero digit, so a remainder of 0 means Z (26) and (index - 1) / 26 carries.
        // 28 gives B then A, joined as "AB". 52 gives Z then A, joined as "AZ".
        recursiveCalculateColumnLabel(columnLabels, upperLabel, (index - 1) / 26, index % 26 > 0 ? index % 26 : 26);
    }
}
