/*
 * Builds an analysis string for a voucher entry and makes sure the repository has a matching row.
 * Each configured analysis point's value is read, any '/' in it is escaped, and each value ends
 * with '/'; the string is then written back to the entry. The batch path skips strings already
 * held in a 256-entry LRU cache kept in thread-local data. It queries the repository for up to 20
 * new strings at a time, saves only those the query did not return, and caches each string it
 * finds or saves. split parses the '/'-separated form back into segments, reading '\/' as a
 * literal slash.
 */
package com.vellelia.erp.fi.voucher.function;

import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.FI_AnalysisRepository;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.fi.voucher.pojo.AccountAnalysis;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalysisStringUtil {

	/*
	 * 格式化分析点的字符串
	 */
	public static String escape(Object o) {
		// Each '/' becomes backslash-slash so split can tell it apart from the separator; for
		// example a value A/B is written as A\/B, while a lone backslash is left unchanged.
		String pattern = "\\/";
		String temp = TypeConvertor.toString(o);
		temp = temp.replace(String.valueOf('/'), pattern);
		return temp;
	}
	
	/*
	 * 分解分析点字符串
	 */
	public static String[] split(String aly) {
		if(aly == null || aly.length() == 0)
			return new String[]{};
		
		char[] chs = aly.toCharArray();
		List<String> list = new ArrayList<String>();
		StringBuilder temp = new StringBuilder();
		for(int i=0; i<chs.length; i++) {			
			char c = chs[i];
			boolean isSprit = (c == '/');
			// True when the next character is '/' or when this is the final character.
			boolean nextIsSprit = (i < chs.length-1 && chs[i+1] != '/') ? false : true;
			boolean isEscapeChar = c == '\\';
			boolean preIsEscapeChar = i > 0 && chs[i-1] == '\\';
			boolean isLast = i == chs.length-1;
			// The final character also flushes the segment, so text after the last '/' is kept;
			// tracing x/y gives [x, y].
			boolean needAdd = isLast;
			if(isSprit || isEscapeChar) {
				if(isEscapeChar) {
					// A backslash followed by '/' is dropped as the escape marker, while a
					// backslash before any other character is kept as text.
					if(nextIsSprit) {
						continue;
					}
					else {
						temp.append(c);
					}
				}	
				else if(preIsEscapeChar){
					temp.append(c);
				}
				else {
					// An unescaped '/' closes the current segment, but at index 0 it closes
					// nothing, so a leading separator adds no empty first segment. Two separators
					// in a row do add an empty one. Tracing a\/b/c/ gives [a/b, c].
					needAdd = i > 0;
				}
			}
			else {
				temp.append(c);
			}
			
			if(needAdd) {
				list.add(temp.toString());
				temp.delete(0, temp.length());
			}
		}
		
		return list.toArray(new String[]{});
	}
	
	public static void batchProcessAccountAnalysis(RichDocumentContext _context, List<? extends AbstractTableEntity> entityList) throws Throwable {
		//获取分析点定义表达式
		List<AccountAnalysis> pointList = AccountAnalysis.getAccountAnalysisList(_context);
		// New strings are sent to the repository in groups of at most 20, which bounds the size of
		// each IN query.
		int MAX_NUM = 20;
		int counter = 0;
		LRUCacheNew<String, Integer> pointsCache = getAnalysisCache();
		// temp holds the pending strings, each prefixed by a comma, and analysisMap holds each
		// pending string's raw point values keyed by fieldKeyInVoucher, used later to fill new
		// repository rows.
		StringBuffer temp = new StringBuffer();
		Map<String, Map<String, Object>> analysisMap = new HashMap<String, Map<String,Object>>();
		for(AbstractTableEntity entityTab : entityList) {
			StringBuffer buffer = new StringBuffer();
			Map<String, Object> tmpMap = new HashMap<String, Object>(); 
			for(AccountAnalysis point : pointList) {			
				Object value = getAnalysisValue(point, entityTab);			
				 
				// Every value, including the last, is followed by '/', so two points whose values
				// render as 5 and 0 give 5/0/.
				buffer.append(escape(value)).append('/');
				
				tmpMap.put(point.fieldKeyInVoucher, value);
			}
			
			String analysisStr = buffer.toString();
			// The string is written before the cache check, so entities whose string is already
			// cached still get their AnalysisString column set.
			entityTab.valueByColumnName("AnalysisString", analysisStr);//设置分析点字符串
			
			//从本地缓存中获取分析点数据，如果存在，则不需要重复处理
			if(pointsCache.get(analysisStr) != null) {
				continue;
			}
			
			temp.append(",").append(analysisStr);
			analysisMap.put(analysisStr, tmpMap);
			// counter counts strings added to the pending list, not distinct strings; a string
			// repeated within one group appears twice in temp but only once in analysisMap.
			if(++counter >= MAX_NUM) {
				if(temp.length() > 0) {
					// substring(1) drops the leading comma, and the list and map are reset after
					// each flush so the next group starts empty.
					saveAnalysisPoints(_context, temp.substring(1), analysisMap, pointList, false);
					counter = 0;
					temp.delete(0, temp.length());
					analysisMap.clear();
				}
			}
		}
		
		// Flushes the last group, which holds fewer than 20 strings.
		if(counter > 0 && temp.length() > 0) {
			saveAnalysisPoints(_context, temp.substring(1), analysisMap, pointList, false);
		}
		
	}
	
	/**
	 * With isAsync set, the work runs in a separate mid context under a row lock keyed by table
	 * name, client ID and user ID, and is committed there. The context is closed in every case, so
	 * an exception leaves it uncommitted. Otherwise the caller's context is used and nothing is
	 * committed here. Both calls in batchProcessAccountAnalysis pass false.
	 */
	private static void saveAnalysisPoints(RichDocumentContext _context, String analysisStr, Map<String, Map<String, Object>>ptsMap, List<AccountAnalysis> pointList, boolean isAsync) throws Throwable {
		if(isAsync) {
			RichDocumentContext newContext = _context.newMidContext();
			try {
				/*保存前生成锁*/
				StringBuffer lockKey = new StringBuffer();
				lockKey.append("EFI_AnalysisRepository").append("_").append(_context.getClientID()).append("_").append(_context.getUserID());
				newContext.getDBManager().setRowLockEnsureInSYSLock(TypeConvertor.toString(lockKey));
				
				loadAndSaveAnalysisPoints(newContext, analysisStr, ptsMap, pointList);
				
				newContext.commit();
			}
			finally {
				newContext.close();
			}
		}
		else {
			loadAndSaveAnalysisPoints(_context, analysisStr, ptsMap, pointList);
		}
	}
	
	/**
	 * Removes from ptsMap every string the repository already holds, so the entries left are
	 * exactly the strings to insert; the caller's map is changed in place.
	 */
	private static void loadAndSaveAnalysisPoints(RichDocumentContext _context, String analysisStr, Map<String, Map<String, Object>>ptsMap, List<AccountAnalysis> pointList) throws Throwable {
		//判断所有在数据库里有对应的数据
		SqlString sql = new SqlString();
		sql.append("SELECT ", "AnalysisString", " FROM ", "EFI_AnalysisRepository", " WHERE ", "AnalysisString", " IN (");
		sql.append(SqlStringUtil.genMultiParameters(analysisStr));
		sql.append(")");
		
		DataTable resultTable = _context.getResultSet(sql);
		if(resultTable != null && resultTable.size() > 0) {
			for(int i=0; i<resultTable.size(); i++) {
				String temp = resultTable.getString(i,"AnalysisString");
				// Cache writes are skipped while SimulateFormula reports simulation mode, so
				// simulated runs leave the cache unchanged.
				if(!SimulateFormula.isSimulate()){
					getAnalysisCache().put(temp, 1);	
					LogSvr.getInstance().info("加入缓存LRU的分析点：" + temp);
				}									
				ptsMap.remove(temp);
			}
		}
		
		//对于分析点表里没有的，将其保存
		if(ptsMap.size() > 0) {
			for(Map.Entry<String, Map<String, Object>> pt : ptsMap.entrySet()) {
				String tmpAnalysisStr = pt.getKey();
				Map<String, Object>	tmpMap = pt.getValue();
				LogSvr.getInstance().info("数据库中没有分析点：" + tmpAnalysisStr);
					
				// Each new row gets the analysis string plus one column per point, mapped from
				// fieldKeyInVoucher to fieldKeyInRepository; values are stored as collected,
				// without conversion.
				FI_AnalysisRepository analysisTab = EntityContext.newBillEntity(_context, FI_AnalysisRepository.class);
				analysisTab.setAnalysisString(tmpAnalysisStr);
				
				//遍历
				for(AccountAnalysis point : pointList) {
					Object value = tmpMap.get(point.fieldKeyInVoucher);
						
					analysisTab.setValue(point.fieldKeyInRepository, analysisTab.getOID(), value);
				}
				
				LogSvr.getInstance().info("将要保存的分析点：" + analysisTab.getAnalysisString());
				EntityContext.save(_context, analysisTab);
				LogSvr.getInstance().info("保存的分析点：" + analysisTab.getAnalysisString());
				
				if(!SimulateFormula.isSimulate()) {
					getAnalysisCache().put(tmpAnalysisStr, 1);
					LogSvr.getInstance().info("加入缓存LRU的分析点：" + tmpAnalysisStr);
				}
			}
		}
		
	}
	
	/**
	 * Returns the LRU cache stored under VoucherAnalysisString through RichDocumentDefaultCmd's
	 * thread-local data accessors, creating it with capacity 256 on first use so later calls share
	 * the same instance.
	 */
	private static LRUCacheNew<String, Integer> getAnalysisCache() {
		String key = "VoucherAnalysisString";
		LRUCacheNew<String, Integer> pointsCache = (LRUCacheNew<String, Integer>)RichDocumentDefaultCmd.getThreadLocalData(key);
		if(pointsCache == null) {
			pointsCache = new LRUCacheNew<String, Integer>(256);//最大缓存256个
			RichDocumentDefaultCmd.setThreadLocalData(key, pointsCache);
		}
		
		return pointsCache;
	}
	/*
	 * 分析点加工及保存
	 */
	public static void processAccountAnalysis(RichDocumentContext _context, AbstractTableEntity entityTab) throws Throwable {	
		// Single-entity variant that builds the string the same way. It writes the string with
		// valueByFieldKey, checks the repository directly without the LRU cache, and converts each
		// value to Long before saving.
		StringBuffer sqlCondition = new StringBuffer();
		
		//获取分析点定义表达式
		List<AccountAnalysis> pointList = AccountAnalysis.getAccountAnalysisList(_context);
		
		//遍历
		for(AccountAnalysis point : pointList) {			
			Object value = getAnalysisValue(point, entityTab);			
			 
			sqlCondition.append(escape(value)).append('/');
		}
		
		String analysisStr = sqlCondition.toString();
		entityTab.valueByFieldKey("AnalysisString", analysisStr);
		EFI_AnalysisRepository analysisTab = EFI_AnalysisRepository.loader(_context).AnalysisString(analysisStr).loadFirst();	
		if(analysisTab == null) {
			LogSvr.getInstance().info("数据库中没有分析点：" + analysisStr);
			
			FI_AnalysisRepository newAnalysisTab = EntityContext.newBillEntity(_context, FI_AnalysisRepository.class);
			newAnalysisTab.setAnalysisString(analysisStr);
			
			//遍历
			for(AccountAnalysis point : pointList) {
				Object value = getAnalysisValue(point, entityTab);
				Long val = TypeConvertor.toLong(value);
				
				newAnalysisTab.setValue(point.fieldKeyInRepository, newAnalysisTab.getOID(),val);
			}
			
			LogSvr.getInstance().info("将要保存的分析点：" + newAnalysisTab.getAnalysisString());
			EntityContext.save(_context, newAnalysisTab);	
			LogSvr.getInstance().info("保存的分析点：" + newAnalysisTab.getAnalysisString());
		}
		else {
			LogSvr.getInstance().info("数据库中的分析点：" + analysisTab.getAnalysisString());
		}
		
	}
	
	/**
	 * A column missing from the entity's metadata reads as null.
	 */
	private static Object getAnalysisValue(AccountAnalysis point, AbstractTableEntity entityTab) throws Throwable {
		Object value = null;
		String key = point.fieldKeyInVoucher;
		DataTableMetaData dtmd = entityTab.getMetaData();
		if(dtmd.constains(key))
			value = entityTab.valueByColumnName(key);
		
		// The 0L is written both into the entity and into the returned value, so every value that
		// converts to 0 yields the same segment in the analysis string and the same stored
		// repository value.
		if(point.controlType == 206) {//该控件类型下，空值统一处理为0
			Long temp = TypeConvertor.toLong(value);
			if(temp == 0) {
				if(dtmd.constains(key))
					entityTab.valueByColumnName(key, 0L);
				value = 0L;
			}
		}
		
		return value;
	}
}
