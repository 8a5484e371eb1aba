/*
 * Builds gold tax invoice vouchers from a query table of sale billing lines held in the current
 * rich document. getData loads the ESD_CreateGoldTaxVoucher_Query table through a macro SQL and
 * calls refreshMergeCode. refreshMergeCode groups the rows by a key taken from the company's
 * enabled gold tax config, gives each group an "M"-prefixed merge code, and splits rows so that a
 * code's total stays within the config's MaxMoney. Users can then regroup with setIsSelect, merge
 * and split; checkCreateBefore validates the selected rows, and createGoldTaxInvoiceVoucher turns
 * each selected merge code into one saved SD_GoldTaxBillingVoucher. The last methods maintain the
 * voucher numbers stored on sale billing heads and resolve related sale documents.
 */
package com.vellelia.erp.sd.create;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_CreateGoldTaxVoucher_Query;
import com.vellelia.erp.billentity.ESD_GoldTaxBillingVoucherDtl;
import com.vellelia.erp.billentity.ESD_GoldTaxBillingVoucherSubDtl;
import com.vellelia.erp.billentity.ESD_GoldTaxConfig;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_CreateGoldTaxVoucher_Query;
import com.vellelia.erp.billentity.SD_GoldTaxBillingVoucher;
import com.vellelia.erp.billentity.SD_GoldTaxConfig;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.MapFunction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Declares no fields of its own, so all state lives in the document and context handed to the
 * superclass. Each call therefore works on the currently open document and its
 * ESD_CreateGoldTaxVoucher_Query rows.
 */
public class GoldTaxInvoiceVoucherCreateManager extends EntityContextAction {

    public GoldTaxInvoiceVoucherCreateManager(RichDocumentContext _context) {
        super(_context);
    }

    // 加载数据
    public DataTable getData(Long companyCodeID, int mergeType) throws Throwable {

        // The table is rebuilt on every call. An empty table is generated from the form's metadata
        // and filled from the result set of the SQL that Macro_GetDataSQL() evaluates to. It is
        // then put on the document before the entity view is parsed, so the parsed rows are the
        // freshly loaded ones.
        RichDocument rd = this.getDocument();
        DataTable dt = ERPDataTableUtil.generateDataTable(rd.getMetaForm().getDataSource().getDataObject().getMetaTable("ESD_CreateGoldTaxVoucher_Query"));
        // 从宏中拿到最终的sql
        SqlString sql = (SqlString) rd.evaluate("Macro_GetDataSQL()", "");
        ERPDataTableUtil.appendAll(this.getMidContext().getResultSet(new SqlString().append(sql)), dt);
        rd.setDataTable("ESD_CreateGoldTaxVoucher_Query", dt);

        // Parsing after setDataTable makes the query entity wrap the new table. Rows that
        // refreshMergeCode edits or adds are therefore rows of the same document table that is
        // sorted and returned below.
        SD_CreateGoldTaxVoucher_Query createGoldTaxVoucher_Query = SD_CreateGoldTaxVoucher_Query.parseDocument(rd);
        List<ESD_CreateGoldTaxVoucher_Query> queryDtls = createGoldTaxVoucher_Query.esd_createGoldTaxVoucher_Querys();
        // 加载公司代码
        BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
        // 加载当前账户下的设置
        SD_GoldTaxConfig conf = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(companyCodeID).Enable(1).load();
        // An enabled config for the company is required; without one the load stops with a message
        // that carries the company code and name.
        if (conf == null) {
            MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER000", new Object[] { companyCode.getCode(), companyCode.getName() });
        }
        // Merge codes must be assigned, and oversized rows split, before sorting, because
        // MergeCode is one of the sort keys.
        this.refreshMergeCode(conf, queryDtls, mergeType);

        // Sorting ascends by SortFactor, then MergeCode, SaleBillingDocNo and Sequence. Split rows
        // copy SortFactor from their source, and their suffixed codes sort right after the source
        // code, e.g. "M0001" < "M0001_20_01" < "M0002".
        SortCriteria[] sortCriterias = new SortCriteria[4];

        sortCriterias[0] = new SortCriteria("SortFactor", true);
        sortCriterias[1] = new SortCriteria("MergeCode", true);
        sortCriterias[2] = new SortCriteria("SaleBillingDocNo", true);
        sortCriterias[3] = new SortCriteria("Sequence", true);
        rd.getDataTable("ESD_CreateGoldTaxVoucher_Query").setSort(sortCriterias);
        rd.getDataTable("ESD_CreateGoldTaxVoucher_Query").sort();
        return rd.getDataTable("ESD_CreateGoldTaxVoucher_Query");
    }

    //默认合并逻辑
    public void refreshMergeCode(SD_GoldTaxConfig conf, List<ESD_CreateGoldTaxVoucher_Query> queryDtls, int mergeType)
            throws Throwable {
        // merNo is shared by all groups, so merge codes run M0001, M0002, ... across the whole
        // table. mergeMoneyMap keeps each code's running money total.
        int merNo = 0;
        Map<String, BigDecimal> mergeMoneyMap = new TreeMap();
        // Without a config the limit is zero. Every limit check below requires a positive limit,
        // so in that case rows are only grouped and never split.
        BigDecimal maxMoney = conf == null ? BigDecimal.ZERO : conf.getMaxMoney();

        Function<ESD_CreateGoldTaxVoucher_Query, String> mergeKeyFunc = this
                .createMergeKeyFunction(conf);
        // groupingBy into a LinkedHashMap keeps groups in the order in which their first row
        // appears in queryDtls. Each group opens a fresh merge code.
        Map<String, List<ESD_CreateGoldTaxVoucher_Query>> createGoldTaxVoucherMap = queryDtls.stream()
                .collect(Collectors.groupingBy(mergeKeyFunc, LinkedHashMap::new, Collectors.toList()));
        for (Map.Entry<String, List<ESD_CreateGoldTaxVoucher_Query>> entry : createGoldTaxVoucherMap.entrySet()) {
            //为正负数分别处理合并
            List<ESD_CreateGoldTaxVoucher_Query> queryList = entry.getValue();
            // Orders rows by the sign of Money, so negative rows come first, then zero, then
            // positive. Collections.sort is stable, so rows of the same sign keep their grouping
            // order. A getter that throws makes the pair count as equal.
            Collections.sort(queryList, new Comparator<ESD_CreateGoldTaxVoucher_Query>() {
                public int compareMoneySign(ESD_CreateGoldTaxVoucher_Query e1, ESD_CreateGoldTaxVoucher_Query e2) {
                    try {
                        return Integer.compare(e1.getMoney().compareTo(BigDecimal.ZERO),
                                e2.getMoney().compareTo(BigDecimal.ZERO));
                    } catch (Throwable e) {
                        return 0;
                    }
                }

                @Override
                public int compare(ESD_CreateGoldTaxVoucher_Query e1, ESD_CreateGoldTaxVoucher_Query e2) {
                    return compareMoneySign(e1, e2);
                }
            });
            // Example: if no earlier row overflowed, the third group gets merNo 3 and the code
            // M0003, padded to four digits by getSplitCode.
            merNo++;
            String mergeCode = "M" + this.getSplitCode(4, merNo);
            for (ESD_CreateGoldTaxVoucher_Query query : queryList) {
                // A new code starts before this row when the current code's total has already
                // reached the limit. Example: with limit 1000 and M0001 at 1000, the row goes to
                // M0002. Reversal and reversed rows never trigger this and stay in the current
                // code.
                if (query.getIsReversalDocument() == 0 && query.getIsReversed() == 0
                        && mergeMoneyMap.containsKey(mergeCode) && maxMoney.compareTo(BigDecimal.ZERO) == 1
                        && mergeMoneyMap.get(mergeCode).compareTo(maxMoney) >= 0) {
                    merNo++;
                    mergeCode = "M" + this.getSplitCode(4, merNo);
                }

                // The code is set before any split because setSplitValue derives the split rows'
                // codes from it and sums SplitCount over rows sharing it.
                query.setMergeCode(mergeCode);

                // 单行金额超过开票限额时，按限额拆分
                if (query.getIsReversalDocument() == 0 && query.getIsReversed() == 0
                        && maxMoney.compareTo(BigDecimal.ZERO) == 1 && query.getMoney().compareTo(maxMoney) == 1) {
                    this.splitByLimit(query, maxMoney, BigDecimal.ZERO, true);
                }
                if (!mergeMoneyMap.containsKey(mergeCode)) {
                    mergeMoneyMap.put(mergeCode, BigDecimal.ZERO);
                }
                // Negative rows are processed first in each group and lower the running total, so
                // positive rows after them can add up to more before the limit is crossed.
                mergeMoneyMap.put(mergeCode, mergeMoneyMap.get(mergeCode).add(query.getMoney()));
                // 合并号累计金额超过限额时，将超出部分拆分到新的合并号
                if (query.getIsReversalDocument() != 1 && query.getIsReversed() != 1
                        && maxMoney.compareTo(BigDecimal.ZERO) >= 1
                        && mergeMoneyMap.get(mergeCode).compareTo(maxMoney) >= 1) {
                    BigDecimal overMoney = mergeMoneyMap.get(mergeCode).subtract(maxMoney);
                    if (query.getUnit().getDecimalPlaces() == 0) {
                        overMoney = overMoney.divide(query.getPrice().abs(), query.getUnit().getDecimalPlaces(),
                                RoundingMode.UP).multiply(query.getPrice());
                    }
                    ESD_CreateGoldTaxVoucher_Query newQuery = query.sD_CreateGoldTaxVoucher_Query
                            .newESD_CreateGoldTaxVoucher_Query();
                    this.setSplitValue(query, newQuery, overMoney, true);
                    // The old code's total is reduced by the new row's actual money, not by
                    // overMoney, because setSplitValue may recompute the amount from whole units.
                    mergeMoneyMap.put(mergeCode, mergeMoneyMap.get(mergeCode).subtract(newQuery.getMoney()));
                    merNo++;
                    mergeCode = "M" + this.getSplitCode(4, merNo);
                    // The new row gets the next M code, replacing the suffixed code setSplitValue
                    // set on it. It also opens that code's running total, so the group's following
                    // rows add to it.
                    newQuery.setMergeCode(mergeCode);
                    mergeMoneyMap.put(mergeCode, newQuery.getMoney());
                }
            }
        }
    }

    // 金额超过票限金额时，按票限金额循环拆分出新的明细，直到剩余金额不超过限额
    private BigDecimal splitByLimit(ESD_CreateGoldTaxVoucher_Query query, BigDecimal billLimitMoney,
                                    BigDecimal remainItemCount, boolean irrAimEBRESale) throws Throwable {
        // Recursive: each call moves one limit-sized slice from query into a new row and adds that
        // slice's money to the running total, which the last call returns. Example with a
        // whole-number unit at price 300 and limit 1000: 2500 loses 900 twice, stops at 700, and
        // 1800 is returned. With a fractional unit, 2500 loses 1000 twice and stops at 500.
        BigDecimal bd = remainItemCount;
        // compareTo(...) < 1 means the row's money is at or below the limit, which ends the
        // recursion.
        if (query.getMoney().compareTo(billLimitMoney) < 1) {
            return remainItemCount;
        }
        ESD_CreateGoldTaxVoucher_Query newQuery = query.sD_CreateGoldTaxVoucher_Query
                .newESD_CreateGoldTaxVoucher_Query();
        this.setSplitValue(query, newQuery, billLimitMoney, irrAimEBRESale);
        // 拆分出来的新的金额
        remainItemCount = newQuery.getMoney();
        remainItemCount = remainItemCount.add(bd);
        return this.splitByLimit(query, billLimitMoney, remainItemCount, irrAimEBRESale);
    }


    //拆分新增明细赋值
    public void setSplitValue(ESD_CreateGoldTaxVoucher_Query fromQuery, ESD_CreateGoldTaxVoucher_Query toQuery,
                              BigDecimal toQueryMoney, boolean irrAimEBRESale) throws Throwable {
        // Identity, price, date and source-reference fields are copied, so the new row refers to
        // the same sale billing line as its source.
        toQuery.setSaleBillingSOID(fromQuery.getSaleBillingSOID());
        toQuery.setSaleBillingDtlOID(fromQuery.getSaleBillingDtlOID());

        toQuery.setCompanyCodeID(fromQuery.getCompanyCodeID());
        toQuery.setReceiveBillingID(fromQuery.getReceiveBillingID());
        toQuery.setBillingDocumentTypeID(fromQuery.getBillingDocumentTypeID());
        toQuery.setReferenceDocNo(fromQuery.getReferenceDocNo());
        toQuery.setSequence(fromQuery.getSequence());
        toQuery.setMaterialID(fromQuery.getMaterialID());
        toQuery.setUnitID(fromQuery.getUnitID());
        toQuery.setNetPrice(fromQuery.getNetPrice());
        toQuery.setPrice(fromQuery.getPrice());

        toQuery.setTaxRate(fromQuery.getTaxRate());

        toQuery.setBillingDate(fromQuery.getBillingDate());
        toQuery.setSrcSaleBillingSOID(fromQuery.getSrcSaleBillingSOID());
        toQuery.setSrcSaleBillingDtlOID(fromQuery.getSrcSaleBillingDtlOID());
        toQuery.setSrcSaleOrderSOID(fromQuery.getSrcSaleOrderSOID());
        toQuery.setSrcSaleOrderDtlOID(fromQuery.getSrcSaleOrderDtlOID());

        BigDecimal quantity = BigDecimal.ZERO;

        // splitCount starts at 1 and adds the SplitCount of every row with the same merge code and
        // sequence, the source row included. Example: the first split of a row with SplitCount 0
        // yields 1 and suffix 01. Its next split yields 2, because the earlier new row carries
        // another code.
        int splitCount = 1;
        List<ESD_CreateGoldTaxVoucher_Query> eFGdlList = fromQuery.sD_CreateGoldTaxVoucher_Query
                .esd_createGoldTaxVoucher_Querys("MergeCode", fromQuery.getMergeCode());
        for (ESD_CreateGoldTaxVoucher_Query eFGdl : eFGdlList) {
            if (eFGdl.getSequence() == fromQuery.getSequence()) {
                splitCount += eFGdl.getSplitCount();
            }
        }
        // With a whole-number unit, the moved quantity is the money divided by |Price| and rounded
        // down, and the money is recomputed as Price times that quantity. Example: 1000 at price
        // 300 moves 3 units and 900. If the quantity rounds to 0, or NetPrice is 0, the requested
        // money moves with quantity 0.
        int quantityScale = fromQuery.getUnit().getDecimalPlaces();
        if (quantityScale == 0) {
            quantity = fromQuery.getNetPrice().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO
                    : toQueryMoney.divide(fromQuery.getPrice().abs(), quantityScale, RoundingMode.DOWN);
            if (quantity.compareTo(BigDecimal.ZERO) != 0) {
                toQueryMoney = fromQuery.getPrice().multiply(quantity);
            }
            toQuery.setQuantity(quantity);
            toQuery.setMoney(toQueryMoney);
            toQuery.setNetMoney(this.calcNetMoney(toQuery.getMoney(), toQuery.getTaxRate()));
            toQuery.setTaxMoney(this.calcTaxMoney(toQuery.getMoney(), toQuery.getTaxRate()));
        } else {
            // With a fractional unit the requested money moves exactly. Net money follows the
            // source in proportion (ratio at 10 decimals), tax is the remainder, and quantity is
            // net over |NetPrice| at the unit's scale. Example: moving 1000 of 2500 with a source
            // net of 2212.39 gives ratio 0.4 and net 884.956.
            BigDecimal toQueryMoneyRate = toQueryMoney.divide(fromQuery.getMoney(), 10, RoundingMode.HALF_UP);
            BigDecimal quantityNet = fromQuery.getNetMoney().multiply(toQueryMoneyRate);
            BigDecimal taxMoney = toQueryMoney.subtract(quantityNet);

            quantity = fromQuery.getNetPrice().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO
                    : quantityNet.divide(fromQuery.getNetPrice().abs(), quantityScale, RoundingMode.HALF_UP);
            toQuery.setQuantity(quantity);
            toQuery.setMoney(toQueryMoney);
            toQuery.setNetMoney(quantityNet);
            toQuery.setTaxMoney(taxMoney);
        }

        // The new row starts with no splits of its own and shares the source's SortFactor, which
        // keeps it in the same sort block in getData.
        toQuery.setSplitCount(0);
        toQuery.setSortFactor(fromQuery.getSortFactor());


        // Loaded on every call to read IsMaterialMerge. A missing enabled config stops the split
        // with the same company message used by getData.
        ESD_GoldTaxConfig goldTaxConfig = ESD_GoldTaxConfig.loader(this._context)
                .CompanyCodeID(fromQuery.getCompanyCodeID()).Enable(1).load();
        if (goldTaxConfig == null) {
            BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, fromQuery.getCompanyCodeID());
            MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER000",
                    new Object[] { companyCode.getCode(), companyCode.getName() });
        }
        boolean isMaterialMerge = goldTaxConfig == null ? false
                : goldTaxConfig.getIsMaterialMerge() == 1;
        // Example with splitCount 1: under material merge "M0003" becomes "M0003_01". Otherwise, a
        // code without "_" first gains the sequence, so "M0003" with sequence 20 becomes
        // "M0003_20_01". A code that already holds "_", such as "M0003_20_01", only gains a
        // suffix, becoming "M0003_20_01_01".
        if (isMaterialMerge) {
            String mc = fromQuery.getMergeCode();
            toQuery.setMergeCode(mc + "_" + this.getSplitCode(2, splitCount));
        } else {
            String mc = "";
            if (!fromQuery.getMergeCode().contains("_")) {
                mc = "_" + fromQuery.getSequence();
            }
            toQuery.setMergeCode(
                    fromQuery.getMergeCode() + mc + "_" + this.getSplitCode(2, splitCount));

        }

        // The source keeps the remainder. Its net and tax are recomputed from the remaining money
        // with calcNetMoney and calcTaxMoney, not reduced by the moved amounts.
        fromQuery.setSplitCount(fromQuery.getSplitCount() + 1);
        fromQuery.setQuantity(fromQuery.getQuantity().subtract(toQuery.getQuantity()));
        fromQuery.setMoney(fromQuery.getMoney().subtract(toQuery.getMoney()));
        fromQuery.setNetMoney(this.calcNetMoney(fromQuery.getMoney(), fromQuery.getTaxRate()));
        fromQuery.setTaxMoney(this.calcTaxMoney(fromQuery.getMoney(), fromQuery.getTaxRate()));
    }

    /**
     * 通过查询表的属性，生成确定合并key的函数
     *
     * @param conf
     * @return
     */
    private Function<ESD_CreateGoldTaxVoucher_Query, String> createMergeKeyFunction(SD_GoldTaxConfig conf) {
        // keyCache lives as long as the returned function, i.e. one grouping pass. It maps each
        // row's SaleBillingDtlOID to the key that row received.
        HashMap<Long, String> keyCache = new HashMap();
        return (x) -> {
            String key = "";
            try {
                // Without a config, or with both merge flags off, rows group only by
                // DefaultMergeID plus tax rate, and the cache is not filled.
                if (conf == null || (conf.getIsMaterialMerge() == 0 && conf.getIsPriceMerge() == 0)) {
                    key += x.getDefaultMergeID();
                    return key + "_" + x.getTaxRate();
                }
                // 默认按发票抬头合并
                key = x.getCompanyCodeID() + "_" + x.getReceiveBillingID() + "_" + x.getTaxRate();
                if (conf.getIsMaterialMerge() == 1) {
                    // 按物料合并
                    key += "_" + x.getMaterialID() + "_" + x.getUnitID();
                }
                if (conf.getIsPriceMerge() == 1) {
                    // 按价格合并
                    if (x.getNetPrice().compareTo(BigDecimal.ZERO) != 0) {
                        key += "_" + x.getNetPrice().abs();
                    } else {
                        // 单价为0时沿用来源开票明细的合并key
                        if (keyCache.containsKey(x.getSrcSaleBillingDtlOID())) {
                            key = keyCache.get(x.getSrcSaleBillingDtlOID());
                        } else {
                            key += "_" + x.getNetPrice().abs();
                        }
                    }
                }
                // Stores the key under the row's own billing detail OID, so later zero-price rows
                // whose source is this row can reuse it.
                keyCache.put(x.getSaleBillingDtlOID(), key);
            } catch (Throwable ex) {
                // A failing getter is logged and the key built up to that point is returned, so
                // the row is still placed in some group.
                LogSvr.getInstance().error(ex.getMessage(), ex);
            }
            return key;
        };
    }

    /**
     * 是否选择
     *
     * @throws Throwable
     */
    public void setIsSelect(String mergeCode, Long saleabillingSOID, int isSelect) throws Throwable {
        // Selection works per merge code: all rows sharing mergeCode get the same SelectField,
        // which is what checkCreateBefore demands. A blank code changes nothing.
        SD_CreateGoldTaxVoucher_Query query;
        if (ERPStringUtil.isBlankOrStrNull(mergeCode)) {
            return;
        }

        query = SD_CreateGoldTaxVoucher_Query.parseDocument(this.getDocument());
        List<ESD_CreateGoldTaxVoucher_Query> queryDtls = query.esd_createGoldTaxVoucher_Querys("MergeCode", mergeCode);
        query.setNotRunValueChanged();
        for (ESD_CreateGoldTaxVoucher_Query queryDtl : queryDtls) {
            queryDtl.setSelectField(isSelect);
        }
    }

    /**
     * Zero-pads i to width s: getSplitCode(4, 7) gives "0007" and getSplitCode(2, 3) gives "03".
     * Wider numbers are not cut, so getSplitCode(2, 123) gives "123".
     */
    public String getSplitCode(int s, int i) {
        return String.format("%0" + String.valueOf(s) + "d", i);
    }

    /***
     * 合并的时候,需要将SelectField=1的数据 合并为一票 合并需要注意不同发票抬头是不能合并的,以及不同税率是不能合并的
     */
    public void merge(Long companysOID, String mergeCode) throws Throwable {
        // Works on the selected rows only, across the whole table, and moves each of them to
        // mergeCode after its header and rate pass the checks.
        List<ESD_CreateGoldTaxVoucher_Query> queryDtls = SD_CreateGoldTaxVoucher_Query.parseDocument(this.getDocument())
                .esd_createGoldTaxVoucher_Querys("SelectField", 1);
        // Zero stands for "not set yet" for both references. The first nonzero header and the
        // first nonzero rate become the values that later rows are compared with.
        Long receiveBillingID = 0L;
        BigDecimal taxRate = BigDecimal.ZERO;
        for (ESD_CreateGoldTaxVoucher_Query queryDtl : queryDtls) {
            if (receiveBillingID == 0L) {
                // 取第一条数据的receiveBillingID写入，之后做比较校验
                receiveBillingID = queryDtl.getReceiveBillingID();
            } else if (!receiveBillingID.equals(queryDtl.getReceiveBillingID())) {
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER001");
            }
            if (taxRate.compareTo(BigDecimal.ZERO) == 0) {
                // 取第一条数据的taxRate写入，之后做比较校验
                taxRate = queryDtl.getTaxRate();
            } else if (taxRate.compareTo(queryDtl.getTaxRate()) != 0) {
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER002");
            }
            // 如果上述校验都通过，赋给新的合并号码
            queryDtl.setMergeCode(mergeCode);
        }
    }

    /***
     * 拆分：按给定金额从指定序号的行中拆分出一行新数据，拆分出的数量不可为0
     *
     * @param sequenceOfHead
     * @param maxMoney
     * @param noTaxRate
     * @throws Throwable
     */
    public void split(int sequenceOfHead, BigDecimal maxMoney, BigDecimal noTaxRate) throws Throwable {
        // 获取拆分前那条数据的mergeCode，Sequence，以及拆分的次数，SelectField的字段
        SD_CreateGoldTaxVoucher_Query query = SD_CreateGoldTaxVoucher_Query.parseDocument(this.getDocument());
        // Only the first row with the given Sequence is split, and nothing happens when no row
        // matches.
        List<ESD_CreateGoldTaxVoucher_Query> queryDtls = query.esd_createGoldTaxVoucher_Querys("Sequence",
                sequenceOfHead);
        if (CollectionUtils.isEmpty(queryDtls)) {// 确保没有空指针
            return;
        }
        ESD_CreateGoldTaxVoucher_Query queryDtl = queryDtls.get(0);
        // A whole-number unit with a quantity of 1 or -1 cannot be divided, so it is refused
        // before any amount is computed.
        int quantityScale = queryDtl.getUnit().getDecimalPlaces();
        if (quantityScale == 0 && queryDtl.getQuantity().abs().compareTo(BigDecimal.ONE) == 0) {
            // 如果数量精度为0，且数量的绝对值=1，则不可拆分
            MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER003", new Object[] {
                    queryDtl.getQuantity().abs(), queryDtl.getUnit().getCode() + " " + queryDtl.getUnit().getName() });
        }

        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal money = BigDecimal.ZERO;
        BigDecimal netMoney = BigDecimal.ZERO;
        BigDecimal taxMoney = BigDecimal.ZERO;

        // With a whole-number unit, quantity is maxMoney over |Price| rounded down, and money is
        // |Price| times that quantity. Example: maxMoney 500 at price 120 moves 4 units and 480.
        // Unlike setSplitValue, this multiplies by |Price|.
        if (quantityScale == 0) {
            money = maxMoney;
            quantity = queryDtl.getNetPrice().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO
                    : money.divide(queryDtl.getPrice().abs(), quantityScale, BigDecimal.ROUND_DOWN);
            money = quantity.compareTo(BigDecimal.ZERO) == 0 ? money
                    : queryDtl.getPrice().abs().multiply(quantity);
            netMoney = this.calcNetMoney(money, queryDtl.getTaxRate());
            taxMoney = this.calcTaxMoney(money, queryDtl.getTaxRate());
        } else {
            // With a fractional unit, maxMoney moves exactly. Net is the row's net scaled by
            // maxMoney over the row's money, tax is the remainder, and quantity is net over
            // |NetPrice| at the unit's scale.
            BigDecimal moneyRate = maxMoney.divide(queryDtl.getMoney(), 10, BigDecimal.ROUND_HALF_UP);
            netMoney = queryDtl.getNetMoney().multiply(moneyRate);
            taxMoney = maxMoney.subtract(netMoney);
            money = maxMoney;
            quantity = queryDtl.getNetPrice().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO
                    : netMoney.divide(queryDtl.getNetPrice().abs(), quantityScale, BigDecimal.ROUND_HALF_UP);
        }
        // 单价不为0，且拆分的数量为0，则数量拆分不可为空
        if (queryDtl.getNetPrice().compareTo(BigDecimal.ZERO) != 0) {
            if (quantity.abs().compareTo(BigDecimal.ZERO) == 0) {
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER004",
                        new Object[] { quantity.abs(), queryDtl.getUnit().getCode() + " "
                                + queryDtl.getUnit().getName() });
            }
            // 原数量和拆分数量不可相同
            if (queryDtl.getQuantity().subtract(quantity).compareTo(BigDecimal.ZERO) == 0) {
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER004",
                        new Object[] { queryDtl.getQuantity().subtract(quantity).abs(),
                                queryDtl.getUnit().getCode() + " " + queryDtl.getUnit().getName() });
            }
        }
        // insert returns the index of the added row, and every field below is written through that
        // index.
        DataTable dataTable = query.getDataTable("ESD_CreateGoldTaxVoucher_Query");
        int insert = dataTable.insert(sequenceOfHead);

        dataTable.setLong(insert, "SaleBillingSOID", queryDtl.getSaleBillingSOID());
        dataTable.setLong(insert, "SaleBillingDtlOID", queryDtl.getSaleBillingDtlOID());
        dataTable.setLong(insert, "CompanyCodeID", queryDtl.getCompanyCodeID());
        dataTable.setLong(insert, "ReceiveBillingID", queryDtl.getReceiveBillingID());
        dataTable.setLong(insert, "BillingDocumentTypeID", queryDtl.getBillingDocumentTypeID());
        dataTable.setString(insert, "ReferenceDocNo", queryDtl.getReferenceDocNo());
        dataTable.setInt(insert, "Sequence", queryDtl.getSequence());
        dataTable.setLong(insert, "MaterialID", queryDtl.getMaterialID());
        dataTable.setLong(insert, "UnitID", queryDtl.getUnitID());
        dataTable.setNumeric(insert, "NetPrice", queryDtl.getNetPrice());
        dataTable.setNumeric(insert, "Price", queryDtl.getPrice());

        dataTable.setNumeric(insert, "TaxRate", queryDtl.getTaxRate());

        dataTable.setLong(insert, "BillingDate", queryDtl.getBillingDate());
        dataTable.setLong(insert, "SrcSaleBillingSOID", queryDtl.getSrcSaleBillingSOID());
        dataTable.setLong(insert, "SrcSaleBillingDtlOID", queryDtl.getSrcSaleBillingDtlOID());
        dataTable.setLong(insert, "SrcSaleOrderSOID", queryDtl.getSrcSaleOrderSOID());
        dataTable.setLong(insert, "SrcSaleOrderDtlOID", queryDtl.getSrcSaleOrderDtlOID());
        dataTable.setNumeric(insert, "Quantity", quantity);
        dataTable.setNumeric(insert, "Money", money);
        dataTable.setNumeric(insert, "NetMoney", netMoney);
        dataTable.setNumeric(insert, "TaxMoney", taxMoney);
        dataTable.setInt(insert, "SplitCount", 0);

        // Built like setSplitValue's codes, but the suffix comes from noTaxRate plus 1. Example:
        // noTaxRate 2, code M0004, sequence 10, material merge off gives "M0004_10_03".
        String newMergeCode = null;
        ESD_GoldTaxConfig goldTaxConfig = ESD_GoldTaxConfig.loader(this._context).CompanyCodeID(queryDtl.getCompanyCodeID())
                .Enable(1).load();
        if (goldTaxConfig == null) {
            BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, queryDtl.getCompanyCodeID());
            MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER000",
                    new Object[] { companyCode.getCode(), companyCode.getName() });
        }
        boolean isMaterialMerge = goldTaxConfig == null ? false
                : goldTaxConfig.getIsMaterialMerge() == 1;
        if (isMaterialMerge) {
            String mc = queryDtl.getMergeCode();
            newMergeCode = mc + "_" + this.getSplitCode(2, noTaxRate.intValue() + 1);
        } else {
            String mc = "";
            if (!queryDtl.getMergeCode().contains("_")) {
                mc = "_" + queryDtl.getSequence();
            }
            newMergeCode = queryDtl.getMergeCode() + mc + "_" + this.getSplitCode(2, noTaxRate.intValue() + 1);
        }
        // 将MergeCode值赋给拆分出这行
        dataTable.setString(insert, "MergeCode", newMergeCode);
        // The source row keeps the remainder, with net and tax recomputed from its remaining
        // money.
        queryDtl.setSplitCount(queryDtl.getSplitCount() + 1);
        queryDtl.setQuantity(queryDtl.getQuantity().subtract(dataTable.getNumeric(insert, "Quantity")));
        queryDtl.setMoney(queryDtl.getMoney().subtract(dataTable.getNumeric(insert, "Money")));
        queryDtl.setNetMoney(this.calcNetMoney(queryDtl.getMoney(), queryDtl.getTaxRate()));
        queryDtl.setTaxMoney(this.calcTaxMoney(queryDtl.getMoney(), queryDtl.getTaxRate()));

        // The new row's bookmark becomes the current one in the document's row manager for this
        // table.
        int bookmark = dataTable.getBookmark(insert);
        this.getDocument().ensureRowManager()
                .setCurrentBookMark("ESD_CreateGoldTaxVoucher_Query", bookmark);
        query.setDataTable("ESD_CreateGoldTaxVoucher_Query", dataTable);

    }

    /**
     * 校验合并生成金税发票
     *
     * @param voucherType
     * @throws Throwable
     */
    public void checkCreateBefore(int voucherType) throws Throwable {
        // Validates the selected rows before createGoldTaxInvoiceVoucher; the first failing check
        // raises its message and ends the run.
        BigDecimal money;
        SD_CreateGoldTaxVoucher_Query query = SD_CreateGoldTaxVoucher_Query.parseDocument(this.getDocument());
        List<ESD_CreateGoldTaxVoucher_Query> queryDtls = query.esd_createGoldTaxVoucher_Querys("SelectField", 1);
        if (CollectionUtils.isEmpty(queryDtls)) {
            MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER005");
        }
        // Adds up |Money| per sale billing document across all selected merge codes, so the pieces
        // of a split line count toward one total.
        Map<Long, BigDecimal> billAbsAmountMap = new HashMap<Long, BigDecimal>();// 校验数据不丢失
        // A TreeMap visits merge codes in ascending text order.
        Map<String, List<ESD_CreateGoldTaxVoucher_Query>> mergeCodeMap = new TreeMap<String, List<ESD_CreateGoldTaxVoucher_Query>>();
        for (ESD_CreateGoldTaxVoucher_Query queryDtl : queryDtls) {
            if (!mergeCodeMap.containsKey(queryDtl.getMergeCode())) {
                mergeCodeMap.put(queryDtl.getMergeCode(), new ArrayList<ESD_CreateGoldTaxVoucher_Query>());
            }
            mergeCodeMap.get(queryDtl.getMergeCode()).add(queryDtl);
        }
        for (Map.Entry<String, List<ESD_CreateGoldTaxVoucher_Query>> queryDtlMap : mergeCodeMap.entrySet()) {
            if (ERPStringUtil.isBlankOrStrNull(queryDtlMap.getKey().toString())) {
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER006");
            }
            // 同一合并号下的数据必须全部选中
            List<ESD_CreateGoldTaxVoucher_Query> newQueryDtls = query.esd_createGoldTaxVoucher_Querys("MergeCode",
                    queryDtlMap.getKey());
            // A merge code passes only if all its rows are selected: the number of selected rows
            // must equal the number of rows in the document that carry that code.
            if (queryDtlMap.getValue().size() != newQueryDtls.size()) {
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER007", new Object[] { queryDtlMap.getKey() });
            }
            // The company of the group's first row decides which config supplies MaxMoney,
            // IsRedBilling and the allowed billing document types.
            BK_CompanyCode companyCode = queryDtlMap.getValue().get(0).getCompanyCode();
            SD_GoldTaxConfig goldTaxConfig = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(companyCode.oid)
                    .Enable(1).load();
            if (goldTaxConfig == null) {
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER000",
                        new Object[] { companyCode.getCode(), companyCode.getName() });
            }

            // Same zero-means-unset rule as merge: the first nonzero header and rate are the
            // references for the rest of the group.
            Long receiveBillingID = 0L;// 发票抬头校验
            BigDecimal taxRate = BigDecimal.ZERO;// 税率校验
            money = BigDecimal.ZERO;
            Set<ESD_BillingDocumentType> docTypes = new HashSet<ESD_BillingDocumentType>();// 记录负数行的开票凭证类型
            for (ESD_CreateGoldTaxVoucher_Query newQueryDtl : queryDtlMap.getValue()) {

                if (receiveBillingID == 0L) {
                    // 取第一条数据的receiveBillingID写入，之后做比较校验
                    receiveBillingID = newQueryDtl.getReceiveBillingID();
                } else if (!receiveBillingID.equals(newQueryDtl.getReceiveBillingID())) {
                    // 如果第二行loop开始，receiveBillingID不相等，则报错
                    MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER008", new Object[] { queryDtlMap.getKey() });
                }
                if (taxRate.compareTo(BigDecimal.ZERO) == 0) {
                    // 取第一条数据的taxRate写入，之后做比较校验
                    taxRate = newQueryDtl.getTaxRate();
                } else if (taxRate.compareTo(newQueryDtl.getTaxRate()) != 0) {
                    // 如果第二行loop开始，taxRate不相等，则报错
                    MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER009", new Object[] { queryDtlMap.getKey() });
                }
                // 校验数据一致性
                if (!billAbsAmountMap.containsKey(newQueryDtl.getSaleBillingSOID())) {
                    billAbsAmountMap.put(newQueryDtl.getSaleBillingSOID(), newQueryDtl.getMoney().abs());
                } else {
                    billAbsAmountMap.put(newQueryDtl.getSaleBillingSOID(),
                            billAbsAmountMap.get(newQueryDtl.getSaleBillingSOID()).add(newQueryDtl.getMoney().abs()));
                }
                money = money.add(newQueryDtl.getMoney());
                // Only rows with negative money contribute their billing document type, for the
                // red-billing check below.
                if(newQueryDtl.getMoney().compareTo(BigDecimal.ZERO)==-1) {
                    docTypes.add(newQueryDtl.getBillingDocumentType());//仅记录负数行
                }

            }
            // Checks run per merge code and the first match wins. A total of 0 is refused. With a
            // positive MaxMoney, a total above it is refused. A negative total with voucherType 1
            // needs IsRedBilling set and every negative row's document type allowed.
            if (money.compareTo(BigDecimal.ZERO) == 0) {
                // 如果合计为0，则报错
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER010", new Object[] { queryDtlMap.getKey() });
            } else if (goldTaxConfig.getMaxMoney().compareTo(BigDecimal.ZERO) == 1
                    && money.compareTo(goldTaxConfig.getMaxMoney()) == 1) {
                // 如果单个开票限额不空，合并数据大于上限值，则报错
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER011", new Object[] { queryDtlMap.getKey() });
            }
            else if(money.compareTo(BigDecimal.ZERO)==-1 && voucherType==1) {
                if(goldTaxConfig.getIsRedBilling()==0) {//红冲时必须勾选
                    MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER012", new Object[] {companyCode.getCode(), companyCode.getName(),queryDtlMap.getKey(),  money });
                }
                else {
                for(ESD_BillingDocumentType docType:docTypes) {
                    // The allowed types are kept as text; a type passes when its OID's text occurs
                    // in the configured BillingDocumentTypeID string.
                    if(!goldTaxConfig.getBillingDocumentTypeID().contains(docType.getOID().toString())) {
                        MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER013", new Object[] {docType.getCode(),docType.getName()});
                    }
                }
                }
            }
        }
        // Each sale billing document touched must be covered exactly: the selected absolute money
        // must equal the sum of NetMoney + TaxMoney over all its detail lines. Example: lines of
        // 1000+130 and 500+65 sum to 1695, so selecting only the first line fails with 015.
        for (Map.Entry<Long, BigDecimal> billAbsAmount : billAbsAmountMap.entrySet()) {
            // 校验对应的开票凭证是否都需要开票完毕
            List<ESD_SaleBillingDtl> saleBillDtls = ESD_SaleBillingDtl.loader(_context)
                    .SOID(billAbsAmount.getKey()).loadList();
            if (CollectionUtils.isEmpty(saleBillDtls)) {
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER014", new Object[] { billAbsAmount.getKey() });
            }
            // A line whose amounts cannot be read is logged and counted as 0.
            BigDecimal sum = saleBillDtls.stream().map(e -> {
                BigDecimal amount = BigDecimal.ZERO;
                try {
                    amount = e.getNetMoney().add(e.getTaxMoney());
                } catch (Throwable e1) {
                    LogSvr.getInstance().error(e1.getMessage(), e1);
                }
                return amount;
            }).reduce(BigDecimal.ZERO, BigDecimal::add);
            if (billAbsAmount.getValue().compareTo(sum) != 0) {
                // 开票凭证下，如果申请数据跟对应的开票凭证不一致，则报错
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER015",
                        new Object[] { saleBillDtls.get(0).getDocumentNumber() });
            }
        }
    }

    /**
     * Runs in two passes. The first builds a voucher per selected merge code and groups its lines;
     * the second creates voucher lines and saves. Nothing is saved until every merge code has
     * passed the line-limit check.
     */
    public void createGoldTaxInvoiceVoucher(int vatBillingType, int voucherType) throws Throwable {
        // 0、数据采集
        List<ESD_CreateGoldTaxVoucher_Query> queryDtls = SD_CreateGoldTaxVoucher_Query.parseDocument(this.getDocument())
                .esd_createGoldTaxVoucher_Querys("SelectField", 1);
        // A TreeMap gives ascending merge code order, which is also the order of creation and
        // saving.
        Map<String, List<ESD_CreateGoldTaxVoucher_Query>> mergeCodeMap = new TreeMap<String, List<ESD_CreateGoldTaxVoucher_Query>>();
        for (ESD_CreateGoldTaxVoucher_Query queryDtl : queryDtls) {

            if (!mergeCodeMap.containsKey(queryDtl.getMergeCode())) {
                mergeCodeMap.put(queryDtl.getMergeCode(), new ArrayList<ESD_CreateGoldTaxVoucher_Query>());
            }
            mergeCodeMap.get(queryDtl.getMergeCode()).add(queryDtl);
        }
        List<String> docNoList = new ArrayList<String>();
        Map<String, Map<String, List<ESD_GoldTaxBillingVoucherSubDtl>>> voucherAndDtlMap = new LinkedHashMap<String, Map<String, List<ESD_GoldTaxBillingVoucherSubDtl>>>();
        Map<String, SD_GoldTaxBillingVoucher> voucherMap = new HashMap<String, SD_GoldTaxBillingVoucher>();
        for (Map.Entry<String, List<ESD_CreateGoldTaxVoucher_Query>> queryDtlMap : mergeCodeMap.entrySet()) {
            List<Long> soids = new ArrayList<Long>();
            List<Long> dtlsids = new ArrayList<Long>();
            BigDecimal totalMoney = BigDecimal.ZERO;
            BigDecimal taxRate = BigDecimal.ZERO;
            Map<Long, List<ESD_CreateGoldTaxVoucher_Query>> dtls = new HashMap<Long, List<ESD_CreateGoldTaxVoucher_Query>>();
            // 先新建出头
            SD_GoldTaxBillingVoucher newBill = this.newBillEntity(SD_GoldTaxBillingVoucher.class);
            newBill.setVATBillingType(vatBillingType);

            // 累加金额，并按销售发票明细分组
            for (ESD_CreateGoldTaxVoucher_Query newQueryDtl : queryDtlMap.getValue()) {
                // The header takes the last row's rate; within a merge code the rates are equal
                // once checkCreateBefore has passed.
                taxRate = newQueryDtl.getTaxRate();
                totalMoney = totalMoney.add(newQueryDtl.getMoney());

                if(!dtls.containsKey(newQueryDtl.getSaleBillingDtlOID())) {
                    dtls.put(newQueryDtl.getSaleBillingDtlOID(),
                            new ArrayList<ESD_CreateGoldTaxVoucher_Query>());
                }
                dtls.get(newQueryDtl.getSaleBillingDtlOID()).add(newQueryDtl);

                // The lists keep distinct IDs in first-seen order; they are joined into the
                // IN-lists for the mapping below.
                if (!soids.contains(newQueryDtl.getSaleBillingSOID())) {
                    soids.add(newQueryDtl.getSaleBillingSOID());
                }
                if (!dtlsids.contains(newQueryDtl.getSaleBillingDtlOID())) {
                    dtlsids.add(newQueryDtl.getSaleBillingDtlOID());
                }
            }

            //1.处理表头信息
            newBill.setTaxRate(taxRate);
            // voucherType 2 always gives type 3. Otherwise a negative total gives type 2 and any
            // other total gives type 1.
            if (voucherType == 2) {
                newBill.setBillingVoucherType(3);
            } else if (totalMoney.compareTo(BigDecimal.ZERO) == -1) {// 明细总金额为负
                newBill.setBillingVoucherType(2);
            } else {
                newBill.setBillingVoucherType(1);
            }
            String soidsStr = ERPStringUtil.join(soids, ",");
            String dtlsidStr = ERPStringUtil.join(dtlsids, ",");
            MapFunction mapFunc = new MapFunction(newBill.document.getContext());

            //2.先添加表头引用，外键勾稽
            mapFunc.focusMultiBill("SD_SaleBilling2SD_GoldTaxBillingVoucher", new SqlString()
                    .append(new Object[] { "SOID IN(", SqlStringUtil.genMultiParameters(soidsStr), ")" }),
                    new SqlString()
                            .append(new Object[] { "OID IN(", SqlStringUtil.genMultiParameters(dtlsidStr), ")" }));

            //3.然后添加各明细引用信息，同样在明细中累加
            for (Map.Entry<Long, List<ESD_CreateGoldTaxVoucher_Query>> dtl : dtls.entrySet()) {
                List<ESD_CreateGoldTaxVoucher_Query> dtlQuerys = dtl.getValue();
                // Each sale billing detail must have produced at least one sub-detail row. The
                // first one receives the sums of all query rows of that detail, so split pieces in
                // the same merge code become one line again. Example: pieces of 600 and 400 give
                // 1000.
                List<ESD_GoldTaxBillingVoucherSubDtl> refDtls = newBill.esd_goldTaxBillingVoucherSubDtls(
                        "SaleBillingDtlOID", dtl.getKey());
                //累加销售发票明细的各类字段
                BigDecimal quantity = BigDecimal.ZERO;
                BigDecimal netMoney = BigDecimal.ZERO;
                BigDecimal taxMoney = BigDecimal.ZERO;
                BigDecimal money = BigDecimal.ZERO;
                for (ESD_CreateGoldTaxVoucher_Query dtlQuery : dtlQuerys) {
                    quantity = quantity.add(dtlQuery.getQuantity());
                    netMoney = netMoney.add(dtlQuery.getNetMoney());
                    taxMoney = taxMoney.add(dtlQuery.getTaxMoney());
                    money = money.add(dtlQuery.getMoney());
                }
                refDtls.get(0).setQuantity(quantity);
                refDtls.get(0).setNetMoney(netMoney);
                refDtls.get(0).setTaxMoney(taxMoney);
                refDtls.get(0).setUnAdjustedTaxMoney(taxMoney);
                refDtls.get(0).setUnAdjustedNetMoney(netMoney);
                refDtls.get(0).setMoney(money);
            }

            // An enabled config for the company is dereferenced below for LineItemLimit;
            // checkCreateBefore rejects merge codes without one.
            BK_CompanyCode companyCode = queryDtlMap.getValue().get(0).getCompanyCode();
            SD_GoldTaxConfig goldTaxConfig = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(companyCode.oid)
                    .Enable(1).load();
            // Reads back all sub-detail rows of this voucher, i.e. those whose SOID is the
            // voucher's OID.
            List<ESD_GoldTaxBillingVoucherSubDtl> vSubDtls = newBill
                    .esd_goldTaxBillingVoucherSubDtls("SOID", newBill.getOID());

            // 合并行项目，获得每组的集合，用于生产单据行的新值
            Function<ESD_GoldTaxBillingVoucherSubDtl, String> mergeKeyFunc = this
                    .createDtlMergeKeyFunction(goldTaxConfig);
            Map<String, List<ESD_GoldTaxBillingVoucherSubDtl>> vDtlMap = vSubDtls.stream().collect(Collectors
                    .groupingBy(mergeKeyFunc, LinkedHashMap::new, Collectors.toList()));

            // Each group of sub-details becomes one voucher line, so the number of groups is
            // checked against a positive LineItemLimit; 0 or less means no limit.
            int lineLimit = goldTaxConfig.getLineItemLimit();// 明细行限制
            if (lineLimit > 0 && vDtlMap.size() > lineLimit) {
                MessageFacade.throwException("GOLDTAXBILLINGVOUCHERCREATEMANAGER016",
                        new Object[] { queryDtlMap.getKey() });
            }

            // Storing by merge code ends the first pass; a failure in any later merge code still
            // stops before any voucher is saved.
            voucherAndDtlMap.put(queryDtlMap.getKey(), vDtlMap);
            voucherMap.put(queryDtlMap.getKey(), newBill);

        } //完成明细累加、新建头表初始化、头表登记开票凭证

        //以下逻辑为明细数据重建，修正数量，并重建明细行的价格：
        for (Map.Entry<String, Map<String, List<ESD_GoldTaxBillingVoucherSubDtl>>> gtDtl : voucherAndDtlMap
                .entrySet()) {
            SD_GoldTaxBillingVoucher voucherE = voucherMap.get(gtDtl.getKey());
            // 根据配置重新创建出明细行，再修改数量，并重建明细行的价格
            BK_CompanyCode companyCode = voucherE.getCompanyCode();
            SD_GoldTaxConfig gtc = SD_GoldTaxConfig.loader(this._context).CompanyCodeID(companyCode.oid)
                    .Enable(1).load();

            // 同时构建出用户明细行
            for (Map.Entry<String, List<ESD_GoldTaxBillingVoucherSubDtl>> refDtl : gtDtl.getValue()
                    .entrySet()) {
                // One voucher line per sub-detail group; material and unit are taken from the
                // group's last row.
                ESD_GoldTaxBillingVoucherDtl voucherEBRESaledtl = voucherE.newESD_GoldTaxBillingVoucherDtl();

                // 按照合并依据来刷新行项目的数据内容，主要是数量和价格，要与合并字段一致
                BigDecimal quantity = BigDecimal.ZERO;
                BigDecimal money = BigDecimal.ZERO;
                BigDecimal netMoney = BigDecimal.ZERO;
                BigDecimal taxMoney = BigDecimal.ZERO;

                for (ESD_GoldTaxBillingVoucherSubDtl refDt : refDtl.getValue()) {
                    voucherEBRESaledtl.setMaterialID(refDt.getMaterialID());
                    voucherEBRESaledtl.setUnitID(refDt.getUnitID());

                    quantity = quantity.add(refDt.getQuantity());
                    money = money.add(refDt.getMoney());
                    netMoney = netMoney.add(refDt.getNetMoney());
                    taxMoney = taxMoney.add(refDt.getTaxMoney());

                    // 关联金税发票行项目数据和实体
                    refDt.setPOID(voucherEBRESaledtl.getOID());
                }
                // 获取价格精度
                int priceScale = gtc == null || gtc.getPriceScale() == 0 ? 6 : gtc.getPriceScale();
                // A line with money but no quantity is given quantity 1 with the sign of the
                // money, so a unit price can still be derived.
                if (quantity.compareTo(BigDecimal.ZERO) == 0 && money.compareTo(BigDecimal.ZERO) != 0) {
                    quantity = (money.compareTo(BigDecimal.ZERO) > 0 ? BigDecimal.ONE : BigDecimal.ONE.negate());
                }
                // Unit price is net money over |quantity|, rounded half-up at the price scale and
                // stored as an absolute value. Example: net 1000 over 3 units at scale 6 gives
                // 333.333333.
                BigDecimal unitPrice = quantity.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO
                        : netMoney.divide(quantity.abs(), priceScale, BigDecimal.ROUND_HALF_UP);
                voucherEBRESaledtl.setQuantity(quantity);
                voucherEBRESaledtl.setPrice(unitPrice.abs());
                voucherEBRESaledtl.setNetMoney(netMoney);
                voucherEBRESaledtl.setTaxMoney(taxMoney);
                voucherEBRESaledtl.setMoney(money);
                voucherEBRESaledtl.setTaxRate(voucherE.getTaxRate());
            }
            // 将合并号传入保存上下文
            voucherE.document.getContext().setPara("MergeCode", gtDtl.getKey());

            this.save(voucherE);
            // Document numbers are collected in save order, which is ascending merge code order.
            docNoList.add(voucherE.getDocumentNumber());
            // 释放业务锁
            new BusinessLockManagement(voucherE.document.getContext()).unLock();
        }
        // All saved numbers are handed back comma-joined in the DocumentNumber_Para parameter of
        // the mid context.
        this.getMidContext().setPara("DocumentNumber_Para", ERPStringUtil.join(docNoList, ","));
    }

    // 将金税凭证号追加到销售发票已有的金税凭证号中
    public String getFeedBackNoForSI(Long siOID, String goldTaxVoucherDocNo) throws Throwable {
        // Builds the comma list to store on a sale billing head. Example: "A" plus "B" gives
        // "A,B", and an empty stored value gives "B". The presence test is a substring match on
        // the whole stored text.
        String goldenTaxVoucherDocNo = ESD_SaleBillingHead.load(this._context, siOID)
                .getGoldenTaxVoucherDocNo();
        if (ERPStringUtil.isBlankOrStrNull(goldenTaxVoucherDocNo)) {
            return goldTaxVoucherDocNo;
        } else if (goldenTaxVoucherDocNo.contains(goldTaxVoucherDocNo)) {
            return goldenTaxVoucherDocNo;
        } else {
            return goldenTaxVoucherDocNo + "," + goldTaxVoucherDocNo;
        }
    }

    public void feedbackNoForSI() throws Throwable {
        // Reverse of getFeedBackNoForSI: removes this voucher's document number from the
        // voucher-number list of every sale billing head its sub-details refer to.
        SD_GoldTaxBillingVoucher billToTransType_E = SD_GoldTaxBillingVoucher.parseDocument(this.getRichDocument());
        List<ESD_GoldTaxBillingVoucherSubDtl> gtBillingSubDtlList = billToTransType_E
                .esd_goldTaxBillingVoucherSubDtls("SOID", billToTransType_E.getOID());
        Set<Long> sets = new HashSet<Long>();
        // The set makes each head load and save once, however many sub-details point to it.
        for (ESD_GoldTaxBillingVoucherSubDtl dt : gtBillingSubDtlList) {
            if (sets.contains(dt.getSaleBillingSOID())) {
                continue;
            }
            ESD_SaleBillingHead head = ESD_SaleBillingHead.load(this._context, dt.getSaleBillingSOID());
            String saveValue = head.getGoldenTaxVoucherDocNo();
            // Entries are compared one by one with the voucher's number. Example: "A,B,C" minus
            // "B" is saved back as "A,C".
            String[] temp = saveValue.split(",");
            List<String> docNos = new ArrayList<>();
            for (int i = 0; i < temp.length; i++) {
                if (!billToTransType_E.getDocumentNumber().equals(temp[i])) {
                    docNos.add(temp[i]);
                }
            }
            head.setGoldenTaxVoucherDocNo(ERPStringUtil.join(docNos, ","));
            // Saved through the SD_SaleBilling form key, so the head is persisted with that form's
            // rules.
            save(head, "SD_SaleBilling");
            sets.add(dt.getSaleBillingSOID());
        }
    }

    public BigDecimal getOriginalMoneyForSI(Long oid) throws Throwable {
        // Returns the absolute value of the original Money that DataTable.getOriginalObject
        // reports for the sub-detail table, so a negative amount comes back positive.
        DataTable dt = this.getDocument().getDataTable("ESD_GoldTaxBillingVoucherSubDtl");
        BigDecimal money = (BigDecimal) dt.getOriginalObject("Money");
        money = money.abs();
        return money;
    }

    /**
     * 通过订单行，判断订单行是什么性质
     *
     * @return
     * @throws Throwable
     */
    public boolean isRE(Long saleOrderDtlOID) throws Throwable {
        // Reads the document category of the order line's sale document type; only category "H"
        // returns true.
        ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(this.getMidContext(), saleOrderDtlOID);
        String documentCategory = saleOrderDtl.getSaleDocumentType().getDocumentCategory();
        if ("H".equals(documentCategory)) {
            return true;
        }
        return false;
    }

    /**
     * 通过从SD_SaleBilling上的SOID、DtlOID来查找关联单据
     *
     * @return
     * @throws Throwable
     */
    public Long getRelationShipVoucher(Long saleOrderDtlOID) throws Throwable {
        // The argument is used as a sale billing detail OID. The result is the detail's source
        // billing detail if it has one. Otherwise it is resolved through the source order detail,
        // by that order detail's source billing detail and then its source order detail. The input
        // is returned when nothing is found. Only one hop is taken at each level.
        ESD_SaleBillingDtl sbdtl = ESD_SaleBillingDtl.load(this.getMidContext(), saleOrderDtlOID);
        // 销售凭证行上如果有来源开票单据，则返回来源开票单据，否则返回对应的订单
        if (sbdtl.getSrcSaleBillingDtlOID() > 0L) {
            return sbdtl.getSrcSaleBillingDtlOID();
        } else if (sbdtl.getSrcSaleOrderDtlOID() > 0L) {
            ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(this.getMidContext(),
                    sbdtl.getSrcSaleOrderDtlOID());
            if (saleOrderDtl.getSrcSaleBillingDtlOID() > 0L) {
                return saleOrderDtl.getSrcSaleBillingDtlOID();
            } else if (saleOrderDtl.getSrcSaleOrderDtlOID() > 0L) {
                return saleOrderDtl.getSrcSaleOrderDtlOID();
            } else {
                return saleOrderDtlOID;
            }
        } else {
            return saleOrderDtlOID;
        }
    }

    /**
     * Groups voucher sub-details into voucher lines in createGoldTaxInvoiceVoucher. The key holds
     * no company, header or tax rate, because all rows passed in belong to one voucher.
     */
    private Function<ESD_GoldTaxBillingVoucherSubDtl, String> createDtlMergeKeyFunction(SD_GoldTaxConfig conf) {
        HashMap<Long, String> keyCache = new HashMap();
        return (x) -> {
            String key = "";
            try {
                // Without a config, or with both flags off, each DefaultMergeID forms its own line
                // group, and the cache stays empty.
                if (conf == null || (conf.getIsMaterialMerge() == 0 && conf.getIsPriceMerge() == 0)) {
                    key += x.getDefaultMergeID();
                    return key;
                }

                if (conf.getIsMaterialMerge() == 1) {
                    // 按物料合并
                    key += "_" + x.getMaterialID() + "_" + x.getUnitID();
                }
                if (conf.getIsPriceMerge() == 1) {
                    // 按价格合并
                    if (x.getNetPrice().compareTo(BigDecimal.ZERO) != 0) {
                        key += "_" + x.getNetPrice().abs();
                    } else {
                        if (keyCache.containsKey(x.getDefaultMergeID())) {
                            key = keyCache.get(x.getDefaultMergeID());
                        } else {
                            key += "_" + x.getNetPrice().abs();
                        }
                    }
                }
                keyCache.put(x.getSaleBillingDtlOID(), key);
            } catch (Throwable ex) {
                LogSvr.getInstance().error(ex.getMessage(), ex);
            }
            return key;
        };
    }

    /**
     * Net money is money over (1 + rate/100), rounded half-up to 2 decimals. Example: 113 at 13
     * gives 100.00. Dividing by 100 always terminates, so the exact divide on the rate cannot
     * throw.
     */
    private BigDecimal calcNetMoney(BigDecimal money, BigDecimal taxRate) {
        BigDecimal taxDec = taxRate.divide(BigDecimal.valueOf(100));
        return money.divide(BigDecimal.ONE.add(taxDec), 2, BigDecimal.ROUND_HALF_UP);

    }

    private BigDecimal calcTaxMoney(BigDecimal money, BigDecimal taxRate) {
        BigDecimal taxDec = taxRate.divide(BigDecimal.valueOf(100));
        // Tax is money over (1 + rate/100) at 10 decimals, times rate/100, rounded to 2 decimals.
        // Example: 113 at 13 gives 13.00. Net and tax are rounded separately, so their sum is not
        // forced to equal money.
        return money.divide(BigDecimal.ONE.add(taxDec), 10, BigDecimal.ROUND_HALF_UP).multiply(taxDec)
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

}
