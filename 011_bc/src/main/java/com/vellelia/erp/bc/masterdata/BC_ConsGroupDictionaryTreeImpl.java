/*
 * Saves a consolidation-group document after checking its code and its assignment rows, and keeps
 * the validity ranges of its dated detail tables contiguous around the running year and period
 * that the UI passes in. save reads US_VersionID, US_ConsYear and US_ConsPeriod and packs year and
 * period as year*1000+period. It then validates the document and trims or splits the first row of
 * the year, version-year and version-period tables. It also adjusts the assignment rows before
 * calling super.save. After saving it clears BC_ConsOrgTree dictionary cache entries, and when
 * called from BC_ConsOrgTree it links the saved group into its parent node through
 * AlterOrgTreeRelation. getBCDatas lazily builds one static lookup array that every instance
 * shares.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.BC_ConsGroup;
import com.vellelia.erp.billentity.BC_ConsHierarchy;
import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_ConsGroup_VersionYear;
import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_Cons_VersionYearPeriod;
import com.vellelia.erp.billentity.EBC_Cons_Year;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class BC_ConsGroupDictionaryTreeImpl extends BCDataDictionaryTreeImpl{

    public BC_ConsGroupDictionaryTreeImpl(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Lookup identities for BC_ConsGroup, held statically so every instance shares the array built
     * by the first getBCDatas call; volatile makes the assigned array visible to other threads.
     */
    private static volatile BCDataIdentity[] consGroupBCDatas = null;

    @Override
    public String getBCDictionaryKey() {
        return "BC_ConsGroup";
    }

    @Override
    public BaseItemFilter getDicFilter() {
        return null;
    }

    @Override
    public BCDataIdentity[] getBCDatas() throws Throwable {
        // Built only while the field is still null. Each entry lines up head fields, comparison
        // operators and detail columns by position. For example, the second entry pairs
        // HeadVersionID with VY_VersionID by =, and HeadConsYear with VY_StartFiscalYear and
        // VY_EndFiscalYear by <= and >=. The last entry matches on year alone, with no version
        // field.
        if (consGroupBCDatas == null) {
            MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm("BC_ConsGroup");
            consGroupBCDatas = new BCDataIdentity[]{
                    new BCDataIdentity(metaForm, new String[]{"HeadVersionID"}, new String[]{"="}, new String[]{"VE_VersionID"}),
                    new BCDataIdentity(metaForm, new String[]{"HeadVersionID", "HeadConsYear", "HeadConsYear"}, new String[]{"=", "<=", ">="}, new String[]{"VY_VersionID", "VY_StartFiscalYear", "VY_EndFiscalYear"}),
                    new BCDataIdentity(metaForm, new String[]{"HeadVersionID", "HeadConsYearPeriod", "HeadConsYearPeriod"}, new String[]{"=", "<=", ">="}, new String[]{"VYP_VersionID", "VYP_StartFiscalYearPeriod", "VYP_EndFiscalYearPeriod"}),
                    new BCDataIdentity(metaForm, new String[]{"HeadVersionID", "HeadVersionID"}, new String[]{">=", "<="}, new String[]{"PC_VersionID", "PC_VersionID"}),
                    new BCDataIdentity(metaForm, new String[]{"HeadVersionID", "HeadConsYearPeriod", "HeadConsYearPeriod"}, new String[]{"=", "<=", ">="}, new String[]{"TA_VersionID", "TA_StartFiscalYearPeriod", "TA_EndFiscalYearPeriod"}),
                    new BCDataIdentity(metaForm, new String[]{"HeadVersionID", "HeadConsYearPeriod", "HeadConsYearPeriod"}, new String[]{"=", "<=", ">="}, new String[]{"AS_VersionID", "AS_StartFiscalYearPeriod", "AS_EndFiscalYearPeriod"}),
                    new BCDataIdentity(metaForm, new String[]{"HeadConsYear", "HeadConsYear"}, new String[]{"<=", ">="}, new String[]{"YE_StartFiscalYear", "YE_EndFiscalYear"})
            };
        }
        return consGroupBCDatas;
    }

    @Override
    public String getMetaFormKey() {
        return "BC_ConsGroup";
    }

    public String getMetaMainTableKey() {
        return "EBC_ConsGroup";
    }

    @Override
    public boolean BCDataIsOneRow(String tableKey) {
        // Only the assignment, task and period-category tables, matched case-insensitively, answer
        // false; any other key, including an unknown one, answers true.
        if ((!tableKey.equalsIgnoreCase("EBC_ConsGroup_Assign"))
                && (!tableKey.equalsIgnoreCase("EBC_ConsGroup_Task"))
                && (!tableKey.equalsIgnoreCase("EBC_ConsGroup_PeriodCat"))) {
            return true;
        }
        return false;
    }

    @Override
    public void save() throws Throwable{
        //此处获取的是UI那里传过来的值
        Long versionID = TypeConvertor.toLong(_context.getPara("US_VersionID"));
        int consYear = TypeConvertor.toInteger(_context.getPara("US_ConsYear"));
        int consPeriod = TypeConvertor.toInteger(_context.getPara("US_ConsPeriod"));
        // Year and period share one int as year*1000+period, so 2025 period 3 becomes 2025003 and
        // packed values compare in calendar order; this holds only while the period stays below
        // 1000.
        int consYearPeriod = consYear*1000 + consPeriod;


        // Read before any table is changed; isnew gates every branch that looks up rows stored
        // under this document's OID.
        boolean isnew = getDocument().isNew();
        Long consGroupID = getDocument().getOID();

        // A group may not reuse the code of an existing consolidation unit; GK154 is thrown when a
        // unit with this code loads, before any table is touched.
        String code = getDocument().getHeadFieldValue("Code").toString();
        EBC_ConsUnit consUnit = EBC_ConsUnit.loader(_context).Code(code).load();
        //若已存在相同代码的合并单位,则报错
        if(consUnit != null){
            MessageFacade.throwException("GK154");
        }

        //合并组织分派数据为空时,无须予以拦截
        //1) #合并组织分派数据中一个合并组织不允许多次分派,否则系统报错,提示"#名称" 存在重复分派
        //2) 合并组织不允许分派给自身,若存在则弹窗报错,提示"合并组织分派数据中不允许存在自身"!
        DataTable dtAss = getDocument().getDataTable("EBC_ConsGroup_Assign");
        // hmass only serves as a set of the DynConsOrgID values already seen. The first repeat
        // stops the save, and its ConsUnitType picks the message: 1 takes the name from
        // EBC_ConsGroup, any other value from EBC_ConsUnit. A row naming this group's own OID
        // fails before the duplicate check runs.
        if(dtAss.size() > 0){
            HashMap<Long, Long> hmass = new HashMap<>();
            for(int i = 0; i<dtAss.size(); i++){
                Long curUnitID = dtAss.getLong(i, "DynConsOrgID");
                if(curUnitID.equals(consGroupID)) MessageFacade.throwException("BC_CONSORG001");// 合并组织分派数据中不允许存在自身
                if(hmass.containsKey(curUnitID)){
                    if(dtAss.getInt(i,"ConsUnitType") == 1){
                        EBC_ConsGroup consGroup = EBC_ConsGroup.load(getMidContext(), curUnitID);
                        MessageFacade.throwException("BC_CONSORG002", consGroup.getName());// {0} 存在重复分派，请检查！
                    } else {
                        EBC_ConsUnit consUnit1 = EBC_ConsUnit.load(getMidContext(),curUnitID);
                        MessageFacade.throwException("BC_CONSORG003", consUnit1.getName());// {0} 存在重复分派，请检查！
                    }
                }else {
                    hmass.put(curUnitID,curUnitID);
                }
            }
        }

        //运行期间新增《生意集团核算期间》的明细数据时,设置原明细行的有效期终止
        DataTable dtConsYear = getDocument().getDataTable("EBC_Cons_Year");
         // An edited existing row 0 (state 1) is clipped so it ends the year before the earliest
         // stored row that starts after the running year. With stored starts 2026 and 2028 and
         // running year 2025, row 0 ends at 2025. With no later row, the end stays as entered.
         if(!isnew && dtConsYear.getState(0) == 1){
            //修改原有数据的有效期
            List<EBC_Cons_Year> consYearList = EBC_Cons_Year.loader(getMidContext()).SOID(consGroupID).StartFiscalYear(">", consYear).orderBy("StartFiscalYear").loadList();
                 if (!(CollectionUtils.isEmpty(consYearList))){
                     int lastYear = consYearList.get(0).getStartFiscalYear();//取集合元素第一个的起始年度
                     dtConsYear.setInt(0,"EndFiscalYear",lastYear-1);//新增最新的有效期的起始年减一
                 }
        }
        // Row 0 in state 2 that started before the running year is split. A new row starting at
        // the running year takes row 0's edited end, currency and data type, then row 0 gets its
        // original values back and ends the year before. Row 0 covering 2020–9999 with a changed
        // currency and running year 2025 gives 2020–2024 with the old currency and 2025–9999 with
        // the new one.
        if(dtConsYear.getState(0) == 2 &&
                dtConsYear.getInt(0,"StartFiscalYear") < consYear){
            //取明细表第一行的值添加给当前的有效期
            int newindex = dtConsYear.append();
            dtConsYear.setInt(newindex,"StartFiscalYear",consYear);
            // Copied before row 0's end is overwritten below; in the other order the new row would
            // end at consYear-1.
            dtConsYear.setInt(newindex,"EndFiscalYear",dtConsYear.getInt(0,"EndFiscalYear"));
            dtConsYear.setLong(newindex,"CurrencyID",dtConsYear.getLong(0,"CurrencyID"));
            dtConsYear.setLong(newindex,"FinDataTypeID",dtConsYear.getLong(0,"FinDataTypeID"));
            // getOriginalObject gives the value as loaded, before this edit, which is what row 0
            // must keep for its earlier years.
            Long origCurrencyID = TypeConvertor.toLong(dtConsYear.getOriginalObject(0,"CurrencyID")) ;
            Long origFinDataTypeID = TypeConvertor.toLong(dtConsYear.getOriginalObject(0,"FinDataTypeID")) ;
            //第一行恢复原值,截止年度改成当前年度的上一年度
            dtConsYear.setLong(0,"CurrencyID",origCurrencyID);
            dtConsYear.setLong(0,"FinDataTypeID",origFinDataTypeID);
            dtConsYear.setInt(0,"EndFiscalYear",consYear-1);
        }

        //《生意版本有效期（年度）》的明细数据
        DataTable dtVerConsYear = getDocument().getDataTable("EBC_ConsGroup_VersionYear");
        // Same clipping as for the year table, this time against stored version-year rows that
        // start after the running year.
        if(!isnew && dtVerConsYear.getState(0) == 1){
            //修改原有数据的有效期
            List<EBC_ConsGroup_VersionYear> verconsYearList = EBC_ConsGroup_VersionYear.loader(getMidContext()).SOID(consGroupID).StartFiscalYear(">", consYear).orderBy("StartFiscalYear").loadList();
            if (!(CollectionUtils.isEmpty(verconsYearList))){
                int lastYear = verconsYearList.get(0).getStartFiscalYear();//取集合元素第一个的起始年度
                dtVerConsYear.setInt(0,"EndFiscalYear",lastYear-1);//新增最新的有效期的起始年减一
            }
        }
        // Same split as above, with LedgerID as the carried value and the version from the UI. Row 0
        // gets its original ledger back and ends the year before the running year.
        if(dtVerConsYear.getState(0) == 2 &&
                dtVerConsYear.getInt(0,"StartFiscalYear") < consYear){
            //取明细表第一行的值添加给当前的有效期
            int newindex = dtVerConsYear.append();
            dtVerConsYear.setInt(newindex,"StartFiscalYear",consYear);
            dtVerConsYear.setInt(newindex,"EndFiscalYear",dtVerConsYear.getInt(0,"EndFiscalYear"));
            dtVerConsYear.setLong(newindex,"LedgerID",dtVerConsYear.getLong(0,"LedgerID"));
            dtVerConsYear.setLong(newindex,"VersionID",versionID);
            Long origLedgerID = TypeConvertor.toLong(dtVerConsYear.getOriginalObject(0,"LedgerID")) ;
            dtVerConsYear.setLong(0,"LedgerID",origLedgerID);
            dtVerConsYear.setInt(0,"EndFiscalYear",consYear-1);
        }

        //获取明细表“生意版本有效期（期间）VersionYearPeriodList”
        DataTable dtVerConsYearPeriod = getDocument().getDataTable("EBC_Cons_VersionYearPeriod");
        // Row 0's end becomes one period before the start year and period of the earliest stored row
        // starting after the running period. Period 1 rolls back to period 99 of the previous
        // year, e.g. 2025/1 gives 2024/99 = 2024099.
        if(!isnew  && dtVerConsYearPeriod.getState(0) == 1){
            //修改原有数据的有效期
            List<EBC_Cons_VersionYearPeriod> verconsYearPeriodList = EBC_Cons_VersionYearPeriod.loader(getMidContext()).SOID(consGroupID).StartFiscalYearPeriod(">", consYearPeriod).orderBy("StartFiscalYearPeriod").loadList();
            if (!(CollectionUtils.isEmpty(verconsYearPeriodList))){
                int lastYear = verconsYearPeriodList.get(0).getStartFiscalYear();//取集合元素第一个的起始年度
                int lastPeriod = verconsYearPeriodList.get(0).getStartFiscalPeriod();//取集合元素第一个的起始期间
                int taxEndYear = lastYear;
                int taxEndPeriod = lastPeriod;
                if (lastPeriod == 1) {
                    taxEndPeriod = 99;
                    taxEndYear = lastYear - 1;
                } else {
                    taxEndPeriod = lastPeriod - 1;
                    taxEndYear = lastYear;
                }
                int taxEndYearPeriod = taxEndYear*1000 + taxEndPeriod;
                dtVerConsYearPeriod.setInt(0,"EndFiscalYear",taxEndYear);
                dtVerConsYearPeriod.setInt(0,"EndFiscalPeriod",taxEndPeriod);
                dtVerConsYearPeriod.setInt(0,"EndFiscalYearPeriod",taxEndYearPeriod);
            }
        }
        // Split by period. The new row starts at the running year and period, copies row 0's end
        // and tax rate, and takes the UI version. Row 0 gets its original tax rate back and ends
        // one period before. Running 2025/1 gives a new row from 2025001 with row 0 ending at
        // 2024/99 = 2024099; running 2025/5 ends row 0 at 2025004.
        if(dtVerConsYearPeriod.getState(0) == 2 &&
                dtVerConsYearPeriod.getInt(0,"StartFiscalYearPeriod") < consYearPeriod){
            //取明细表第一行的值添加给当前的有效期
            int newindex = dtVerConsYearPeriod.append();
            dtVerConsYearPeriod.setInt(newindex,"StartFiscalYear",consYear);
            dtVerConsYearPeriod.setInt(newindex,"StartFiscalPeriod",consPeriod);
            dtVerConsYearPeriod.setInt(newindex,"StartFiscalYearPeriod",consYearPeriod);
            dtVerConsYearPeriod.setInt(newindex,"EndFiscalYear",dtVerConsYearPeriod.getInt(0,"EndFiscalYear"));
            dtVerConsYearPeriod.setInt(newindex,"EndFiscalPeriod",dtVerConsYearPeriod.getInt(0,"EndFiscalPeriod"));
            // Read before row 0's end is replaced below, so the new row inherits the old end.
            dtVerConsYearPeriod.setInt(newindex,"EndFiscalYearPeriod",dtVerConsYearPeriod.getInt(0,"EndFiscalYearPeriod"));
            dtVerConsYearPeriod.setLong(newindex,"VersionID",versionID);
            dtVerConsYearPeriod.setNumeric(newindex,"TaxRate",dtVerConsYearPeriod.getNumeric(0,"TaxRate"));
            BigDecimal origTaxRate = TypeConvertor.toBigDecimal(dtVerConsYearPeriod.getOriginalObject(0,"TaxRate"));
            //第一行恢复原税率,截止年度、截止期间根据当前的设置年度、期间来设置
            dtVerConsYearPeriod.setNumeric(0,"TaxRate",origTaxRate);
            int taxEndYear = consYear;
            int taxEndPeriod = consPeriod;
            if (consPeriod == 1) {
                taxEndPeriod = 99;
                taxEndYear = consYear - 1;
            } else {
                taxEndPeriod = consPeriod - 1;
                taxEndYear = consYear ;
            }
            int taxEndYearPeriod = taxEndYear*1000 + taxEndPeriod;
            //原数据有效期的截止年度=新插入数据的起始年度-1;
            //原数据有效期的截止期间=新插入数据的起始期间-1;
            dtVerConsYearPeriod.setInt(0,"EndFiscalYear",taxEndYear);
            dtVerConsYearPeriod.setInt(0,"EndFiscalPeriod",taxEndPeriod);
            dtVerConsYearPeriod.setInt(0,"EndFiscalYearPeriod",taxEndYearPeriod);
        }

        //显示已删除的数据行
        dtAss.setShowDeleted(true);
        for(int i = 0; i < dtAss.size(); i ++){
            // setState(2) below acts on the current position rather than on an index, so the
            // position must follow i.
            dtAss.setPos(i);
           // An edited assignment (state 1) is clipped against stored assignments for the same
           // DynConsOrgID that start after the running period, and ends one period before the
           // earliest of them; a start of 2026/1 gives an end of 2025/99.
           if(!isnew && dtAss.getState(i) == 1){
               List<EBC_ConsGroup_Assign> assignconsYearList = EBC_ConsGroup_Assign.loader(getMidContext()).SOID(consGroupID).DynConsOrgID(dtAss.getLong(i,"DynConsOrgID")).StartFiscalYearPeriod(">", consYearPeriod).orderBy("StartFiscalYearPeriod").loadList();
               if (!(CollectionUtils.isEmpty(assignconsYearList))){
                   //获取最近一次的有效期间
                   int lastYear = assignconsYearList.get(0).getStartFiscalYear();//取集合元素第一个的起始年度
                   int lastPeriod = assignconsYearList.get(0).getStartFiscalPeriod();//取集合元素第一个的起始期间
                   //截止期间为最近的有效期减1
                   if(lastPeriod == 1){
                       lastYear = lastYear -1;
                       lastPeriod = 99;
                   }else {
                       lastPeriod = lastPeriod - 1;
                   }
                   dtAss.setInt(i,"EndFiscalYear",lastYear);
                   dtAss.setInt(i,"EndFiscalPeriod",lastPeriod);
                   dtAss.setInt(i,"EndFiscalYearPeriod",lastYear*1000 + lastPeriod);
               }
           }else if(dtAss.getState(i) == 3 && dtAss.getInt(i,"StartFiscalYearPeriod") < consYearPeriod){
               //起始期间早于当前期间的已删除行不真正删除,改为设置有效期截止
               dtAss.setState(2);
               // Here the end is the running period itself, rolling back to 99 of the previous
               // year only when the period is 1: 2025/4 gives 2025004, and 2025/1 gives 2024099.
               int validEndYear = consYear;
               int validEndPeriod = consPeriod;
               if(consPeriod == 1){
                   validEndYear = consYear-1;
                   validEndPeriod = 99;

               }
               int validEndYearPeriod = validEndYear * 1000 + validEndPeriod;
               dtAss.setInt(i,"EndFiscalYear",validEndYear);
               dtAss.setInt(i,"EndFiscalPeriod",validEndPeriod);
               dtAss.setInt(i,"EndFiscalYearPeriod",validEndYearPeriod);
           }
        }
        //恢复不显示已删除的数据行
        dtAss.setShowDeleted(false);

        // Runs after all table adjustments so the clipped, split and kept rows are the ones
        // persisted; the tree cache is cleared only once this call returns.
        super.save();
        //同步合并组织树形数据字典
        String FormKey = TypeConvertor.toString(_context.getPara("FormKey"));
        // From the BC_ConsOrgTree form, only the node with the passed OID is evicted and the group
        // is linked into its parent; from any other form, the whole BC_ConsOrgTree cache is
        // dropped.
        if (FormKey.equalsIgnoreCase("BC_ConsOrgTree")) {
            if (_context.getPara("OID") != null) {
                getMidContext().getVE().getDictCache().removeItem("BC_ConsOrgTree",
                        TypeConvertor.toLong(_context.getPara("OID")));
            }
            AlterOrgTreeRelation();
        } else {
            getMidContext().getVE().getDictCache().removeDictCache("BC_ConsOrgTree");
        }
    }

    /**
     * Links the saved group under the tree node given by ConsOrgID and ConsOrgType. Type 2 loads a
     * hierarchy, type 1 adds an assignment to a group, and type 0 goes through the assignment row
     * whose ID is OID to its owning group and adds the assignment there. Other types change
     * nothing. New ranges run from the running period to 9999/99 = 9999099.
     */
    private void AlterOrgTreeRelation() throws Throwable {
        Long ConsOrgID = TypeConvertor.toLong(_context.getPara("ConsOrgID"));
        Long newConsGroupID = getDocument().getOID();
        //若合并组织的ID与修改后的一致,代表未修改,无需重新插入
        if(ConsOrgID.equals(newConsGroupID)) return ;

        Long versionID = TypeConvertor.toLong(_context.getPara("US_VersionID"));
        int consYear = TypeConvertor.toInteger(_context.getPara("US_ConsYear"));
        int consPeriod = TypeConvertor.toInteger(_context.getPara("US_ConsPeriod"));
        int consYearPeriod = consYear*1000 + consPeriod;
        // Set when some hierarchy row took the group; a new row is appended only if none did.
        boolean bProcess = false;

        Long ConsOrgType = TypeConvertor.toLong(_context.getPara("ConsOrgType"));
        if (ConsOrgType == 2) {
            //若为核算组,则在核算组下的有效期间下插入同步数据,
            // 1、若当前期间落在某条无顶层集团的有效期间内,则将其起始期间改为当前期间并设置顶层集团,
            // 2、否则新增一条记录
            BC_ConsHierarchy consH = BC_ConsHierarchy.load(_context, ConsOrgID);
            if (!CollectionUtils.isEmpty(consH.ebc_consHierarchyYearPeriods())) {
                for (EBC_ConsHierarchyYearPeriod yearPerioddtl : consH.ebc_consHierarchyYearPeriods()){
                    // Every row that covers the running period and has no top group (ID at most 0)
                    // is moved to start at the running period and takes the new group, so more
                    // than one row can change.
                    if(yearPerioddtl.getStartFiscalYearPeriod() <= consYearPeriod
                    && yearPerioddtl.getEndFiscalYearPeriod() >= consYearPeriod
                    && yearPerioddtl.getTopConsGroupID() <= 0){
                        yearPerioddtl.setStartFiscalYear(consYear);
                        yearPerioddtl.setStartFiscalPeriod(consPeriod);
                        yearPerioddtl.setStartFiscalYearPeriod(consYearPeriod);
                        yearPerioddtl.setTopConsGroupID(newConsGroupID);
                        bProcess = true;
                    }
                }
            }
            if(!bProcess){
                EBC_ConsHierarchyYearPeriod consH_YearPeriod =  consH.newEBC_ConsHierarchyYearPeriod();
                consH_YearPeriod.setTopConsGroupID(newConsGroupID);
                consH_YearPeriod.setStartFiscalYear(consYear);
                consH_YearPeriod.setStartFiscalPeriod(consPeriod);
                consH_YearPeriod.setStartFiscalYearPeriod(consYearPeriod);
                consH_YearPeriod.setEndFiscalYear(9999);
                consH_YearPeriod.setEndFiscalPeriod(99);
                consH_YearPeriod.setEndFiscalYearPeriod(9999099);
            }
            // The hierarchy goes to directSave whether rows were changed or one was appended.
            directSave(consH);
        }
        if (ConsOrgType == 1) {
            //若为合并集团,则在该集团的分派明细表新增一条数据
            BC_ConsGroup consGroup = BC_ConsGroup.load(_context, ConsOrgID);
            // ConsUnitType 1 with item key BC_ConsGroup is the same type value that save's
            // duplicate check reads to look the name up in EBC_ConsGroup.
            EBC_ConsGroup_Assign ass = consGroup.newEBC_ConsGroup_Assign();
            ass.setConsUnitType(1);
            ass.setDynConsOrgIDItemKey("BC_ConsGroup");
            ass.setDynConsOrgID(newConsGroupID);
            ass.setVersionID(versionID);
            ass.setStartFiscalYear(consYear);
            ass.setStartFiscalPeriod(consPeriod);
            ass.setStartFiscalYearPeriod(consYearPeriod);
            ass.setEndFiscalYear(9999);
            ass.setEndFiscalPeriod(99);
            ass.setEndFiscalYearPeriod(9999099);
            // First consolidation starts at the running period, and divestment is left open at
            // 9999/99.
            ass.setFirstConsFiscalYear(consYear);
            ass.setFirstConsFiscalPeriod(consPeriod);
            ass.setDivestFiscalYear(9999);
            ass.setDivestFiscalPeriod(99);
            directSave(consGroup);
        }  else if (ConsOrgType == 0){
            // OID here identifies an assignment row, not a group; its SOID leads to the group
            // document that owns it.
            Long orgTreeID = TypeConvertor.toLong(_context.getPara("OID"));
            //首先找到原分派数据
            EBC_ConsGroup_Assign groupassign = EBC_ConsGroup_Assign.load(_context, orgTreeID);
            Long conggroupID = groupassign.getSOID();
            //然后能根据该分派的SOID找到对应的单据
            BC_ConsGroup consGroup = BC_ConsGroup.load(_context, conggroupID);
            //相当于在单据中新增一行分派
            EBC_ConsGroup_Assign ass = consGroup.newEBC_ConsGroup_Assign();
            ass.setConsUnitType(1);
            ass.setDynConsOrgIDItemKey("BC_ConsGroup");
            ass.setDynConsOrgID(newConsGroupID);
            ass.setVersionID(versionID);
            ass.setStartFiscalYear(consYear);
            ass.setStartFiscalPeriod(consPeriod);
            ass.setStartFiscalYearPeriod(consYearPeriod);
            ass.setEndFiscalYear(9999);
            ass.setEndFiscalPeriod(99);
            ass.setEndFiscalYearPeriod(9999099);
            ass.setFirstConsFiscalYear(consYear);
            ass.setFirstConsFiscalPeriod(consPeriod);
            ass.setDivestFiscalYear(9999);
            ass.setDivestFiscalPeriod(99);
            directSave(consGroup);
        }

    }
}
