/*
 * Runs read-only SQL consistency checks on material stock data and offers a repair that rebuilds
 * the balance tables. check sets the column labels, then runs four kinds of query: document totals
 * against storage totals, document totals against per-period balances, prior-period end against
 * current-period begin per company, and blank valuation type on two tables. Each query feeds its
 * rows into one To_TableResult. update hands the rebuild to a class loaded by reflection. The
 * class also holds a per-period rebuild path that aggregates documents into a staging table, then
 * deletes and reinserts balance rows with freshly reserved IDs; that path needs balPeriodMap
 * filled, in ascending period order, before rebuildMaterialBalance runs.
 */
package com.vellelia.erp.tool.support.mm;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.erp.tool.support.CheckRecord;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CheckMESG2Bal extends AbstractCheck {
    /**
     * Passed to the superclass constructor as the check's note, together with the module code
     * "MM".
     */
    static final String cNote = "物料凭证重迁库存月余额期间迁移表";
    /**
     * Shared select prefix for check_1 and check_2; it ends in a comma, so the next append must
     * start directly with a column name.
     */
    static final String selField = "a.MaterialID,a.CompanyCodeID,";
    /**
     * Shown through the annotation on check; its four numbered items match the four kinds of query
     * that check runs.
     */
    static final String cDescription = "1.物料凭证与库存余额表数量不一致<br>"
			+ "2.物料凭证与库存月余额表数量不一致<br>"
			+ "3.物料余额表上期期未不等于本期期初<br>"
			+ "4.如果物料启用分割评估的,库存余额表/库存月余额表评估类型不能为空";
    /**
     * Maps a zero-based position to a distinct fiscal period from EMM_MaterialBalance, in
     * ascending order; rebuildMaterialBalance finds a period's position here to reach the period
     * before it, so the map must be filled first.
     */
    Map<Integer, Integer> balPeriodMap;//物料余额表会计期间集合
    
    

    public CheckMESG2Bal(RichDocumentContext _context) {
        super(_context, "MM", cNote);
    }

    @Override
    public boolean hasCheck() {
        return true;
    }

    @Override
    @ToolDescription(description = cDescription)
    public void check() throws Throwable {
        // Display labels for the result columns, keyed by the upper-cased aliases that the queries
        // below return.
        columns = new HashMapIgnoreCase();
        columns.put("title".toUpperCase(), "项目");
        columns.put("MaterialID".toUpperCase(), "物料ID");
        columns.put("BaseQuantity".toUpperCase(), "物料凭证数量");
        columns.put("QuantityBalance".toUpperCase(), "物料余额数量");
        columns.put("FiscalYearPeriod".toUpperCase(), "会计期间");
        columns.put("CompanyCodeID".toUpperCase(), "公司代码ID");
        // Every check below writes into this one result object, in the order called.
        To_TableResult result = new To_TableResult(_context);
        check_1(result);
        check_2(result);
        BalEnd2BalBegin(result);
        // check4 runs once per table, with the same filter on each.
        check4(result, "EMM_MaterialStorage");
        check4(result, "EMM_MaterialBalance");

    }

    /**
     * Compares the signed sum of document quantities (Direction times BaseQuantity) per material,
     * company, storage location and batch with the summed StockBalanceQuantity for the same key.
     * Example: a receipt of 10 with Direction 1 and an issue of 4 with Direction -1 give 6; a
     * storage sum of 5 is reported. A key with no storage row has a null QuantityBalance, and
     * because <> against null is not true in SQL, such keys are not listed.
     */
    private void check_1(To_TableResult result) throws Throwable {
        SqlString sql = new SqlString().append("select '物料凭证与库存余额表' as title,")
                .append(selField).append("a.BaseQuantity,b.QuantityBalance from( select ")
                .append("MaterialID,CompanyCodeID,StorageLocationID,BatchCode,sum(mseg.Direction*mseg.BaseQuantity) BaseQuantity from EMM_MaterialDocument mseg")
                .append(" group by MaterialID,CompanyCodeID,StorageLocationID,BatchCode) a")
                .append(" left join (select ")
                .append("MaterialID,CompanyCodeID,StorageLocationID,BatchCode,sum(bal.StockBalanceQuantity) QuantityBalance from EMM_MaterialStorage bal")
                .append(" group by MaterialID,CompanyCodeID,StorageLocationID,BatchCode) b")
                .append(" on a.MaterialID=b.MaterialID")
                .append(" and a.StorageLocationID=b.StorageLocationID")
                .append(" and a.BatchCode=b.BatchCode")
                .append(" and a.CompanyCodeID=b.CompanyCodeID")
                .append(" where BaseQuantity<>QuantityBalance");

        DataTable rst = _context.getResultSet(sql);
        result.setData(this, rst);
    }

    /**
     * Same comparison as check_1, but split by FiscalYearPeriod and made against
     * EMM_MaterialBalance, whose quantity is InitialQuantity minus CurrentExpendQuantity; the
     * period column lets the report show which period differs.
     */
    private void check_2(To_TableResult result) throws Throwable {
        SqlString sql = new SqlString().append("select '物料凭证与库存月余额表' as title,")
                .append(selField).append("a.BaseQuantity,b.QuantityBalance,a.FiscalYearPeriod from( select ")
                .append("MaterialID,CompanyCodeID,FiscalYearPeriod,StorageLocationID,BatchCode,sum(mseg.Direction*mseg.BaseQuantity) BaseQuantity from EMM_MaterialDocument mseg")
                .append(" group by FiscalYearPeriod,MaterialID,CompanyCodeID,StorageLocationID,BatchCode) a")
                .append(" left join (select ")
                .append("MaterialID,CompanyCodeID,FiscalYearPeriod,StorageLocationID,BatchCode,sum(bal.InitialQuantity-bal.CurrentExpendQuantity) QuantityBalance from EMM_MaterialBalance bal")
                .append(" group by FiscalYearPeriod,MaterialID,CompanyCodeID,StorageLocationID,BatchCode) b")
                .append(" on a.MaterialID=b.MaterialID")
                .append(" and a.FiscalYearPeriod=b.FiscalYearPeriod")
                .append(" and a.StorageLocationID=b.StorageLocationID")
                .append(" and a.BatchCode=b.BatchCode")
                .append(" and a.CompanyCodeID=b.CompanyCodeID")
                .append(" where BaseQuantity<>QuantityBalance");
        
        DataTable rst = _context.getResultSet(sql);
        result.setData(this, rst);
    }
    /**
     * For each company in BK_CompanyCode, self-joins EMM_MaterialBalance to pair each row with the
     * row for the same stock slot in the preceding period, and lists the pairs whose earlier
     * Quantity_end differs from the later Quantity_begin. Each company's rows are passed to the
     * result in turn.
     */
    private void BalEnd2BalBegin(To_TableResult result) throws Throwable {
    	SqlString comSql = new SqlString().append(" select OID from BK_CompanyCode ");
    	DataTable comRst = _context.getResultSet(comSql);
    	PeriodFormula periodFormula = new PeriodFormula(_context);
    	// The loop runs per company because the year-boundary offset in the query depends on that
    	// company's maximum period from UpdateBalance.getMaxPeriod.
    	for(int i=0;i<comRst.size();i++) {  
    		Long companyID = comRst.getLong(i,"OID");
    		 // The join keys also include StockType, StoragePointID, IdentityID, valuation type
    		 // and plant, so only identical stock slots are compared. A row counts as the
    		 // successor either one period number later or 1000 minus the max period plus 1 later.
    		 // Example: with a max period of 12 the offset is 989, so a prior row at 2024012 pairs
    		 // with a current row at 2025001.
    		 SqlString sql = new SqlString().append("select '上期期未不等于本期期初 ' as title,")
         			.append("a.MaterialID,a.CompanyCodeID,")
             		.append("a.StorageLocationID,a.BatchCode,b.Quantity_end,a.Quantity_begin,a.FiscalYearPeriod,b.FiscalYearPeriod FiscalYearPeriod_Pro from EMM_MaterialBalance a ")
             		.append(" left join EMM_MaterialBalance b on  a.MaterialID=b.MaterialID and a.StorageLocationID=b.StorageLocationID and a.BatchCode=b.BatchCode and a.StockType=b.StockType and a.StoragePointID=b.StoragePointID and a.IdentityID=b.IdentityID")
             		.append(" and a.CompanyCodeID= b.CompanyCodeID")
             		.append(" and a.GlobalValuationTypeID= b.GlobalValuationTypeID")
             		.append(" and a.PlantID= b.PlantID")
             		.append(" where b.Quantity_end<>a.Quantity_begin")
             		.append(" and a.CompanyCodeID=").appendPara(companyID)
             		.append(" and (a.FiscalYearPeriod=b.FiscalYearPeriod+1  or a.FiscalYearPeriod=b.FiscalYearPeriod+").append(1000-UpdateBalance.getMaxPeriod(_context, companyID)+1).append(")")
             		.append(" order by a.MaterialID,a.StorageLocationID,BatchCode");
         		DataTable rst = _context.getResultSet(sql);
                result.setData(this, rst);
    	}   	
    }
   
    /**
     * Lists rows of the given table whose material has a GlobalCategoryID above zero in
     * EGS_MaterialValuationArea for the row's plant but whose ValuationTypeID is 0; stock types 22
     * and 8 are left out. Because the va condition sits in the where clause, rows with no
     * valuation-area match drop out, so the left join acts like an inner join.
     */
    private void check4(To_TableResult result,String table) throws Throwable {
        SqlString sql = new SqlString().append("select '分割评估物料评估类型为空' as title,")
        		.append("a.MaterialID,a.CompanyCodeID,")
        		.append("a.OID from ").append(table).append(" a ")
        		.append(" left join EGS_MaterialValuationArea va on va.SOID = a.MaterialID and va.ValuationAreaID=a.PlantID")
        		.append(" where va.GlobalCategoryID>").appendPara(0)
        		.append(" and a.ValuationTypeID=").appendPara(0)
        		.append(" and a.StockType<>").appendPara(22)
                .append(" and a.StockType<>").appendPara(8);
        
        DataTable rst = _context.getResultSet(sql);
        result.setData(this, rst);
    }
    
    
    @Override
    public boolean hasUpdate() {
        return false;
    }

    @Override
    public void update() throws Throwable {
        if(6 > 3) {
        	// Rebuilds both balance tables through the reflective re-migration, which also calls
        	// finishUpdate.
        	updateV5();
        	return;
        }
        //1、查询物料余额表中所有不为空的会计期间,正序排序
        SqlString periodSql = new SqlString()
        		.append(" select distinct FiscalYearPeriod from EMM_MaterialBalance ")
        		.append(" where FiscalYearPeriod <>  ").appendPara(-1)
        		.append(" group by ClientID,PlantID,FiscalYearPeriod,MaterialID,BaseUnitID,StorageLocationID,StockType,SpecialIdentity,IdentityID,IdentityIDItemKey,BatchCode,ValuationTypeID,DataCnt,StoragePointID order by FiscalYearPeriod ");
       
        // Each row gives one distinct fiscal period other than -1, in ascending order; the loops
        // below depend on that order.
        DataTable periodRst = _context.getResultSet(periodSql);
        if(periodRst.size() > 0){
        	// Positions are recorded before any rebuild so that rebuildMaterialBalance can find
        	// each period's predecessor.
        	balPeriodMap = new HashMap<Integer,Integer>();
        	for(int i=0;i<periodRst.size();i++) {  
        		 //记录会计期间的顺序位置
        		 balPeriodMap.put(i, periodRst.getInt(i,"FiscalYearPeriod"));
           	}  
        	// Periods are rebuilt oldest first, because each rebuild reads the Quantity_end rows
        	// just written for the previous period.
        	for(int i=0;i<periodRst.size();i++) {  
	           	 //按照会计期间重建物料余额表
	           	 rebuildMaterialBalance(periodRst.getInt(i,"FiscalYearPeriod"));
	           	
	        }    
	       
            // Storage rows carry no period, so the storage table is rebuilt once from all
            // documents after the balances.
            rebuildMaterialStorage(_context, "EMM_MaterialStorage");
        }
        finishUpdate();
    }
    
	/**
	 * Loads KeysTableFocusChangeReMigrate by name and calls its reMigrate(DefaultContext, String,
	 * boolean) on a new instance, first for the material balance key and then for the storage key,
	 * passing true both times. A failed lookup or invocation throws to the caller before
	 * finishUpdate runs.
	 */
	public void updateV5() throws Throwable {
		Class<?> aClass = Class.forName("com.vellelia.yes.mid.migration.period.KeysTableFocusChangeReMigrate");
		Method reMigrate = aClass.getMethod("reMigrate",DefaultContext.class,String.class,boolean.class);
		reMigrate.invoke(aClass.newInstance(),getMidContext(),"MM_MaterialBalance",true);
		reMigrate.invoke(aClass.newInstance(),getMidContext(),"MM_MaterialStorage",true);
		finishUpdate();
    }
    

     
    /**
    *
    * 回滚余额表数据
    *
    **/
    public static void updateMaterialBalance(RichDocumentContext context, String balanceMetaKey, Long companyCodeID, Object fiscalPeriod) throws Throwable {
    	// The comparison unboxes companyCodeID, so callers must pass a non-null value; zero or
    	// negative IDs return without rolling anything.
    	if (companyCodeID <= 0L) {
    		return;
    	}
	    	// PeriodMigration is built for the given balance key, and rollData gets the period
	    	// plus a group map that holds only CompanyCodeID.
	    	PeriodMigration pm = new PeriodMigration(context.getDefaultContext(), balanceMetaKey);
	    	Map<String,Object> group = new HashMap<String, Object>();
	    	group.put("CompanyCodeID", companyCodeID);
	    	pm.rollData(context.getDefaultContext(), fiscalPeriod, group);
    }
    

    /***
     * 根据会计期间将余额表中的数据重新计算(rebuild)
     * @param period 会计期间
     * @throws Throwable
     */
    private void rebuildMaterialBalance(int period) throws Throwable {
    	// Stays 0 when the period is not in the map, and then no prior-period rows are added.
    	int  balPeriodPos = 0;
    	for(Integer entryKey:balPeriodMap.keySet()){
    		if(balPeriodMap.get(entryKey).equals(period)){
    			balPeriodPos=entryKey;
    			break;
    		}
    	}
    	// The inner query sums the period's document movements into Quantity_I, Quantity and
    	// Quantity_O, with begin and end set to 0. Rows flagged IsNoStock, or with a
    	// ConsumptionPosting other than '_' and a MovementIndicator other than 'L', add 0. A
    	// reversal with Direction -1 lowers receipts, and one with Direction 1 lowers issues. The
    	// outer query writes OID 1 and the period as literals on every row.
    	SqlString sql = new SqlString()
                .append(" select 1 as OID, ClientID,PlantID,").append(period).append(" FiscalYearPeriod,MaterialID,BaseUnitID,StorageLocationID,StockType,SpecialIdentity,IdentityID,IdentityIDItemKey,BatchCode,")
                .append("sum(Quantity_I) as Quantity_I,sum(Quantity) as Quantity,sum(Quantity_O) as Quantity_O,ValuationTypeID,DataCnt,")
                .append("StoragePointID,CompanyCodeID,sum(Quantity_begin) as Quantity_begin,sum(Quantity_end+Quantity) as Quantity_end from ( ")
                .append(" select h.ClientID,PlantID,FiscalYearPeriod,MaterialID,BaseUnitID,StorageLocationID,StockType,SpecialIdentity,IdentityID,IdentityIDItemKey,BatchCode,")
                .append("sum(case when IsNoStock = 1 or (ConsumptionPosting <> '_' and  MovementIndicator <> 'L' ) then 0 when IsReversalMoveType=0 and Direction =1 then BaseQuantity when IsReversalMoveType=1 and Direction =-1 then 0-BaseQuantity else 0 end  ) as Quantity_I,")//GR-入库数量
                .append("sum(case when IsNoStock = 1 or (ConsumptionPosting <> '_' and  MovementIndicator <> 'L' ) then 0 when Direction =1 then BaseQuantity else 0-BaseQuantity  end  ) as Quantity,")
                .append("sum(case when IsNoStock = 1 or (ConsumptionPosting <> '_' and  MovementIndicator <> 'L' ) then 0 when IsReversalMoveType=0 and Direction =-1 then BaseQuantity when IsReversalMoveType=1 and Direction =1 then 0-BaseQuantity else 0 end  ) as Quantity_O,")//GI-出库数量
                .append("ValuationTypeID,1 as DataCnt,StoragePointID,CompanyCodeID,0 as Quantity_begin,0 as Quantity_end from EMM_MaterialDocument mesg ")
                .append(" left join EMM_MaterialDocumentHead h on h.OID = mesg.SOID where FiscalYearPeriod = ")
                .appendPara(period).append(" group by h.ClientID,PlantID,FiscalYearPeriod,MaterialID,BaseUnitID,StorageLocationID,StockType,SpecialIdentity,IdentityID,IdentityIDItemKey,BatchCode,ValuationTypeID,StoragePointID,CompanyCodeID");
               
        // From the second period on, the previous period's rows with positive Quantity_end are
        // unioned in, using that end as Quantity_begin and zero movement, so after grouping
        // Quantity_end is the prior end plus net movement. Example: prior end 10, receipt 5, issue
        // 3 give Quantity 2, begin 10 and end 12. A prior end of zero or less carries nothing
        // forward.
        if(balPeriodPos > 0){
        	int priorPeriod=balPeriodMap.get(balPeriodPos-1);
        	sql.append(" union all ")
        	.append(" select ClientID,PlantID,FiscalYearPeriod,MaterialID,BaseUnitID,StorageLocationID,StockType,SpecialIdentity,IdentityID,IdentityIDItemKey,BatchCode,")
        	.append("0 as Quantity_I,0 as Quantity,0 as Quantity_O,ValuationTypeID,DataCnt,StoragePointID,")
        	.append("CompanyCodeID,Quantity_end as Quantity_begin,Quantity_end from EMM_MaterialBalance where FiscalYearPeriod =")
        	.appendPara(priorPeriod).append(" and Quantity_end>").appendPara(0);
        }
       
        // Grouping by the stock key plus DataCnt merges document rows and carried-forward rows
        // that share both; the period is left out of the grouping because the outer select
        // supplies it as a literal.
        sql.append(" ) t group by ")
        .append(genGroupBy()).append(",DataCnt");
        
        // The insert below uses the balance column list from genbalFlied with an empty key, and
        // writes OID 1 on every row into MM_tmp.
        genTmpTable(_context,"MM_tmp","EMM_MaterialBalance");
        StringBuffer sql2 = new StringBuffer(1024);
        sql2.append(" insert into MM_tmp (OID,").append(genbalFlied("")).append(" ) ").append(sql.toString());
        SqlString updateSql = new SqlString().append(sql2);
        _context.executeUpdate(updateSql);
        
        // Replaces the period's rows in EMM_MaterialBalance with the contents of MM_tmp.
        UpdateBal4Tmp(_context,"EMM_MaterialBalance",period);
        
        // MM_tmp is emptied here because the MySQL and Oracle setup helpers leave an existing
        // table as it is, and the next period reuses it.
        SqlString deleteSql = new SqlString().append("delete from MM_tmp");
        _context.executeUpdate(deleteSql);
    }

    /**
     * Stock key shared by the balance and storage rebuilds; it contains no FiscalYearPeriod, so
     * the balance rebuild supplies the period separately.
     */
    private static String genGroupBy(){
    	return "ClientID,PlantID,MaterialID,BaseUnitID,StorageLocationID,StockType,SpecialIdentity,IdentityID,IdentityIDItemKey,BatchCode,ValuationTypeID,StoragePointID,CompanyCodeID";
    }
    /*
     * 从临时表更新余额表
     * */
    private static void UpdateBal4Tmp(RichDocumentContext context, String balanceMetaKey,int fiscalPeriod) throws Throwable{
    	// Reserves one ID per MM_tmp row before the delete, then inserts the staged rows with OID
    	// and SOID numbered from that start. On each branch SOID equals OID. Example with firstOid
    	// 500 and three rows: the @rownum branch (type 4) and the rownum branch (type 2) both give
    	// 501, 502 and 503.
    	Long firstOid = makeAutoID(context,"MM_tmp");
    	deleteBalData(context,balanceMetaKey,fiscalPeriod);
    	
    	StringBuffer sql2 = new StringBuffer(1024);
        sql2.append(" insert into ").append(balanceMetaKey).append(" (OID,SOID,").append(genbalFlied("")).append(" ) ");
        sql2.append("select ");
        if (context.getDBType() == 4){
            sql2.append("@rownum := @rownum +1 AS OID,@rownum := @rownum  AS SOID,");
        } else if (context.getDBType() == 1){
            sql2.append("ROW_NUMBER()OVER(ORDER BY ClientID)+").append(firstOid).append("+1 OID,ROW_NUMBER()OVER(ORDER BY ClientID)+").append(firstOid).append("+1 SOID,");
        } else if(context.getDBType() == 2) {
            sql2.append("rownum+").append(firstOid).append(" OID,rownum+").append(firstOid).append(" SOID,");
        }
        sql2.append(genbalFlied(""));
        sql2.append(" from MM_tmp");
        // For type 4 the user variable is set to firstOid by cross-joining a one-row derived
        // table, which is the value the increment above starts from.
        if (context.getDBType() == 4){
            sql2.append(",(").append("SELECT @rownum :=").append(firstOid).append(") r");
        } else if (context.getDBType() != 1){
        }
        context.executeUpdate(new SqlString().append(sql2));
    }
    
    /**
     * Returns the storage column list only for EMM_MaterialStorage, compared case-insensitively,
     * and the balance list for any other key, including the empty string passed by the balance
     * rebuild. The order of columns must match the select lists of the rebuild queries.
     */
    private static String genbalFlied(String balanceMetaKey){
		if(balanceMetaKey.equalsIgnoreCase("EMM_MaterialStorage")){
			return "ClientID,MaterialID,PlantID,BaseUnitID,StorageLocationID,StockType,SpecialIdentity,IdentityID,IdentityIDItemKey,BatchCode,QuantityBalance,CompanyCodeID,ValuationTypeID,StoragePointID";
		}else{
			return "ClientID,PlantID,FiscalYearPeriod,MaterialID,BaseUnitID,StorageLocationID,StockType,SpecialIdentity,IdentityID,IdentityIDItemKey,BatchCode,Quantity_I,Quantity,Quantity_O,ValuationTypeID,DataCnt,StoragePointID,CompanyCodeID,Quantity_begin,Quantity_end";
		}
    }
    
    /**
     * Deletes only rows with a positive OID in the given period; the period is concatenated into
     * the SQL rather than bound as a parameter.
     */
    private static void deleteBalData(RichDocumentContext context,String balanceMetaKey,int periodID) throws Throwable{
    	String sql = new StringBuilder("delete from ").append(balanceMetaKey).append(" where oid>0 and FiscalYearPeriod=").append(periodID).toString();
		context.executeUpdate(new SqlString().append(sql));
    }

    
    /**
     * Counts the table's rows and draws that many IDs from getAutoID, returning the first one for
     * callers to number from. With zero rows one ID is still drawn and returned; an empty or null
     * result set gives 0.
     */
    private static Long makeAutoID(RichDocumentContext context,String tableKey) throws Throwable{
    	String sql = new StringBuilder("select count(*) num from ").append(tableKey).toString();
    	DataTable rst = context.getResultSet(new SqlString().append(sql));
    	if(rst == null || rst.size() == 0){
    		return 0L;
    	}else{
    		rst.first();
    		int rows = rst.getInt("num");
    		//获取rows个OID
    		Long firstOid = context.getAutoID();
    		for(int i=0;i<rows-1;i++){
    			context.getAutoID();
    		}
    		return firstOid;
    	}
    }
    
	/**
	 * 
	 * @param context
	 *            上下文
	 * @param tableKey
	 *            要生成的临时表名
	 * @param balanceMetaKey
	 *            原表名
	 * @throws Throwable
	 */
    private static void genTmpTable(RichDocumentContext context,String tableKey,String balanceMetaKey) throws Throwable{
		// Returns without action if either name is blank. Type 1 checks sysobjects for a user
		// table named tableKey, emptying it if it exists and otherwise creating it with SELECT
		// INTO and a false predicate, which copies the columns but no rows. Type 2 and every other
		// type go to helpers that work on the fixed name MM_tmp.
		if (StringUtil.isBlankOrNull(tableKey) || StringUtil.isBlankOrNull(balanceMetaKey))
			return;
		if (context.getDBType() == 2){
			genTmpTable_Oracle(context);
		} else if (context.getDBType() == 1){
			String isExistSql = new StringBuilder("SELECT name FROM ")
			.append(" sysobjects").append(" WHERE name = N'").append(tableKey)
			.append("' AND type = 'U'").toString();
			DataTable resultSet = context.getResultSet(new SqlString().append(isExistSql));
			if (resultSet != null && resultSet.size() > 0){
				String creatsql = new StringBuilder()
				.append("delete from ").append(tableKey).toString();
				context.executeUpdate((new SqlString().append(creatsql)));
			} else {
				String creatsql = new StringBuilder()
				.append("SELECT * INTO ").append(tableKey).append(" FROM ").append(balanceMetaKey).append(" where 1=2").toString();
				context.executeUpdate((new SqlString().append(creatsql)));
			}
		} else {
			genTmpTable_MySql(context);
		}
	}
    
	/**
	 * Creates MM_tmp like EMM_MaterialBalance only when INFORMATION_SCHEMA shows no such table in
	 * the current schema, then drops its primary key and one index so the rows staged with OID 1
	 * do not collide. An existing table is left as it is, rows included.
	 */
	private static void genTmpTable_MySql(RichDocumentContext context) throws Throwable{
		String dbName = new CheckRecord(context).getDBName();
		SqlString isExistSql = new SqlString().append(" select Count(*) num from INFORMATION_SCHEMA.TABLES where table_name = ").appendPara("MM_tmp")
		.append(" and table_schema =").appendPara(dbName);
		DataTable resultSet = context.getResultSet(isExistSql);
		if(resultSet != null && resultSet.size() > 0 && resultSet.getInt(0, "num") == 0){
            String creatsql = " Create Table MM_tmp like EMM_MaterialBalance ";
			context.executeUpdate((new SqlString().append(creatsql)));
			String altsql = "ALTER TABLE  `MM_tmp`  DROP PRIMARY KEY, DROP INDEX `I__VoucherBalance_MIGR` ";
			context.executeUpdate((new SqlString().append(altsql)));
		}
	}
	/**
	 * Checks all_tables for MM_TMP owned by the upper-cased schema name and, if it is absent,
	 * creates it from EMM_MaterialBalance with a false predicate, which gives the columns and no
	 * rows.
	 */
	private static void genTmpTable_Oracle(RichDocumentContext context) throws Throwable{
		String dbName = new CheckRecord(context).getDBName();
		SqlString isExistSql = new SqlString().append(" select count(*) num from all_tables t where table_name= ").appendPara("MM_tmp".toUpperCase())
		.append(" and owner =").appendPara(dbName.toUpperCase());
		DataTable resultSet = context.getResultSet(isExistSql);
		if (resultSet != null && resultSet.size() > 0
				&& resultSet.getInt(0, "num") == 0) {
            String creatsql = " Create Table MM_tmp as select * from EMM_MaterialBalance where 1=2 "; 
			context.executeUpdate((new SqlString().append(creatsql)));
		}
	}
    
    /**
     * Rebuilds storage from every document except those with ConsumptionPosting 'V', summing
     * Direction times BaseQuantity per stock key into QuantityBalance, then stages the rows in
     * MM_StorageTmp and swaps them into the target table. With no period involved, the whole table
     * is replaced.
     */
    private static void rebuildMaterialStorage(RichDocumentContext context,String balanceMetaKey) throws Throwable{
        SqlString sql = new SqlString()
                .append(" select 1 as OID,ClientID,MaterialID,PlantID,BaseUnitID,StorageLocationID,StockType,SpecialIdentity,IdentityID,IdentityIDItemKey,BatchCode,sum(mseg.Direction*mseg.BaseQuantity) as QuantityBalance,CompanyCodeID,ValuationTypeID,StoragePointID ")
                .append(" from EMM_MaterialDocument mseg ") 
        		.append(" where ConsumptionPosting<>").appendPara("V")
        		.append(" group by ").append(genGroupBy());
        genTmpTable(context,"MM_StorageTmp",balanceMetaKey);
        StringBuffer sql2 = new StringBuffer(1024);
        sql2.append(" insert into MM_StorageTmp (OID,").append(genbalFlied(balanceMetaKey)).append(" ) ").append(sql.toString());
        context.executeUpdate(new SqlString().append(sql2));
        
        UpdateStorage4Tmp(context,balanceMetaKey);
        
        context.executeUpdate(new SqlString().append("delete from MM_StorageTmp"));
    }
    
    /**
     * Uses the same ID reservation and numbering as UpdateBal4Tmp, but its delete removes every
     * row with a positive OID in the table, because storage rows have no period to filter on.
     */
    private static void UpdateStorage4Tmp(RichDocumentContext context, String balanceMetaKey) throws Throwable{
    	Long firstOid = makeAutoID(context,"MM_StorageTmp");
    	String sql = new StringBuilder("delete from ").append(balanceMetaKey).append(" where oid>0 ").toString();
		context.executeUpdate(new SqlString().append(sql));
    	StringBuffer sql2 = new StringBuffer(1024);
        sql2.append(" insert into ").append(balanceMetaKey).append(" (OID,SOID,").append(genbalFlied(balanceMetaKey)).append(" ) ");
        sql2.append("select ");
        if (context.getDBType() == 4){
            sql2.append("@rownum := @rownum +1 AS OID,@rownum := @rownum  AS SOID,");
        } else if (context.getDBType() == 1){
            sql2.append("ROW_NUMBER()OVER(ORDER BY ClientID)+").append(firstOid).append("+1 OID,ROW_NUMBER()OVER(ORDER BY ClientID)+").append(firstOid).append("+1 SOID,");
        } else if(context.getDBType() == 2) {
            sql2.append("rownum+").append(firstOid).append(" OID,rownum+").append(firstOid).append(" SOID,");
        }
        sql2.append(genbalFlied(balanceMetaKey));
        sql2.append(" from MM_StorageTmp ");
        if (context.getDBType() == 4){
            sql2.append(",(").append("SELECT @rownum :=").append(firstOid).append(") r");
        } else if (context.getDBType() != 1){
        }
        context.executeUpdate(new SqlString().append(sql2));
    }
    
}
