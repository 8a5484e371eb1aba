/*
 * Saves a consolidation hierarchy. It first clips the end of an edited existing first period row
 * against later stored rows, then evicts the hierarchy's node from the BC_ConsOrgTree dictionary
 * cache. getBCDatas lazily builds one static lookup array that matches the head year-period
 * against each detail row's start and end.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 合并核算组织基础设置数据字典
 */
public class BC_ConsHierarchyDictionaryTreeImpl extends BCDataDictionaryTreeImpl {

    /**
     * Before saving an existing hierarchy whose row 0 is in state 1, row 0's end is set one period
     * before the earliest stored row starting after the running period. Period 1 rolls back to 99
     * of the previous year, e.g. 2025/1 gives 2024/99 = 2024099.
     */
    @Override
    public void save() throws Throwable{
        //获取当前运行期间(年以及期间)
        int consYear = TypeConvertor.toInteger(_context.getPara("US_ConsYear"));
        int consPeriod = TypeConvertor.toInteger(_context.getPara("US_ConsPeriod"));
        // Year and period packed as year*1000+period, e.g. 2025/3 = 2025003, the same form the
        // stored StartFiscalYearPeriod is compared in.
        int consYearPeriod = consYear*1000 + consPeriod;
        //获取上下文信息,是否新增
        boolean isnew = getDocument().isNew();
        Long hierarchyID = getDocument().getOID();
        //明细表《核算组织期间数据表》
        DataTable dtConsYearPeriod = getDocument().getDataTable("EBC_ConsHierarchyYearPeriod");
        if(!isnew && dtConsYearPeriod.getState(0) == 1){
            //查找原有的数据中最近期间数据
            List<EBC_ConsHierarchyYearPeriod> consYearPeriodList = EBC_ConsHierarchyYearPeriod.loader(getMidContext()).SOID(hierarchyID).StartFiscalYearPeriod(">", consYearPeriod).orderBy("StartFiscalYearPeriod").loadList();
            if (!(CollectionUtils.isEmpty(consYearPeriodList))){
                int lastYear = consYearPeriodList.get(0).getStartFiscalYear();//取集合元素第一个的起始年度
                int lastPeriod = consYearPeriodList.get(0).getStartFiscalPeriod();//取集合元素第一个的起始期间
                //截止期间为最近的有效期减1
                if(lastPeriod == 1){
                    lastYear = lastYear - 1;
                    lastPeriod = 99;
                }else {
                    lastPeriod = lastPeriod - 1;
                }
                dtConsYearPeriod.setInt(0,"EndFiscalYear",lastYear);//原数据失效的有效期年度
                dtConsYearPeriod.setInt(0,"EndFiscalPeriod",lastPeriod);//原数据失效的有效期期间
                // All three end fields are set together so the separate year and period agree with
                // the packed value.
                dtConsYearPeriod.setInt(0,"EndFiscalYearPeriod",lastYear*1000+lastPeriod);//原数据失效的有效期年度期间
            }
        }
        // The clipping above must come before the base save to be stored; the cache eviction
        // follows it so the tree reloads the saved item.
        super.save();
        //刷新合并组织树形数据字典中的该项
        getMidContext().getVE().getDictCache().removeItem("BC_ConsOrgTree", getDocument().getOID());
    }

    public BC_ConsHierarchyDictionaryTreeImpl(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Shared across instances and filled on the first getBCDatas call; volatile makes the built
     * array visible to other threads.
     */
    private static volatile BCDataIdentity[] consHierarchyBCDatas = null;

    @Override
    public String getBCDictionaryKey() {
        return "BC_ConsHierarchy";
    }

    @Override
    public BaseItemFilter getDicFilter() {
        return null;
    }

    @Override
    public BCDataIdentity[] getBCDatas() throws Throwable {
        // Built only while null. The single entry names its head field twice so it can be compared
        // with both the start and the end column.
        if (consHierarchyBCDatas == null) {
            MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm("BC_ConsHierarchy");
            consHierarchyBCDatas = new BCDataIdentity[]{
                    //表头年期落在明细的起始、截止年期之间
                    new BCDataIdentity(metaForm, new String[]{"HeadConsYearPeriod", "HeadConsYearPeriod"}
                            , new String[]{"<=", ">="}, new String[]{"StartFiscalYearPeriod", "EndFiscalYearPeriod"})
            };
        }
        return consHierarchyBCDatas;
    }

    @Override
    public String getMetaFormKey() {
        return "BC_ConsHierarchy";
    }

    public String getMetaMainTableKey() {
        return "EBC_ConsHierarchy";
    }
}
