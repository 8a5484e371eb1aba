/*
 * Builds each entity's analysis string by escaping the value of every AccountAnalysis dimension in
 * list order and appending '/' after each. It writes the string into the entity's AnalysisString
 * column and makes sure a matching FI_AnalysisRepository record exists. processAccountAnalysis
 * handles one entity with a direct lookup. batchProcessAccountAnalysis handles many, skipping
 * strings already held in a per-thread LRU cache and checking the rest in groups of up to 20
 * through saveMissingPoints. New repository records store each dimension value as a Long under its
 * repository field key, and split reverses the joining.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.FI_AnalysisRepository;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalysisStringUtil {
	/**
	 * Written after every value, the last one included, so ten values all 0 give
	 * "0/0/0/0/0/0/0/0/0/0/".
	 */
	public final static char SEPARATOR = '/';
	private final static char ESCAPE_OPERATOR = '\\';
	private final static String ESCAPE_SEPARATOR = "\\/";
	// 进行批量操作时，达到多少条分析维度时保存到数据库。
	private static final int MIN_DATA_ACCOUNT = 20;
	private static final int MAX_CACHE_SIZE = 256;
	private static final String AnalysisStringCACHE_KEY = "__VoucherAnalysisString";

	// 将指定对象转换为字符串形式，并进行转义操作。
	public static String escape(Object value) {
		return TypeConvertor.toString(value).replace(String.valueOf(SEPARATOR), ESCAPE_SEPARATOR);
	}

	private AnalysisStringUtil() {
	}

	/**
	 * 解析分析点字符串，提取分析点部分。
	 */
	public static String[] split(String expr) {
		if (null == expr || expr.length() == 0) {
			return new String[] {};
		}
		char[] characters = expr.toCharArray();
		List<String> results = new ArrayList<String>();
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < characters.length; i++) {
			char curr = characters[i];
			boolean isSeparator = curr == SEPARATOR;
			// 下一个字符是分隔符，或当前已是最后一个字符
			boolean isNextSeparator = i >= characters.length - 1 || characters[i + 1] == SEPARATOR;
			boolean isEscape = curr == ESCAPE_OPERATOR;
			boolean isPreEscape = i > 0 && characters[i - 1] == ESCAPE_OPERATOR;
			boolean isEnd = i == characters.length - 1;
			// Reaching the last character flushes the buffer, so input without a trailing
			// separator, such as "1/2", still yields its final element "2".
			boolean append = isEnd;
			if (!isSeparator && !isEscape) {// 普通字符
				buffer.append(curr);
			} else if (isEscape) {// 转义符号
				if (isNextSeparator) {
					continue;
				}
				buffer.append(curr);
			} else if (isPreEscape) {// 分析维度中分析点
				buffer.append(curr);
			} else {// 分析点之间的分隔符
				// A separator at index 0 produces nothing, but two adjacent separators produce an
				// empty element, as in "A//B" giving ["A", "", "B"].
				append = i > 0;
			}
			if (append) {
				String val = buffer.toString();
				results.add(val);
				buffer.delete(0, buffer.length());
			}
		}
		return results.toArray(new String[] {});
	}

	public static void batchProcessAccountAnalysis(RichDocumentContext _context,
			List<? extends AbstractTableEntity> entities, List<AccountAnalysis> accountAnalyses) throws Throwable {
		// The same cache object lives across calls on this thread, so strings found in the table
		// earlier are not queried again.
		LRUCacheNew<String, Integer> analysisStringCache = getThreadLocalCache();
		// 待插入分析点
		int count = 0;
		int analysisStringNum = 0;
		StringBuilder insertAnalysisStrings = new StringBuilder();
		Map<String/* 分析点字符串 */, Integer> map = new HashMap<String, Integer>();
		for (AbstractTableEntity abstractTableEntity : entities) {
			StringBuilder analysisString = new StringBuilder();
			for (AccountAnalysis accountAnalysis : accountAnalyses) {
				Object obj = getAnalysisValue(accountAnalysis, abstractTableEntity);
				analysisString.append(escape(obj));
				analysisString.append(AnalysisStringUtil.SEPARATOR);
			}
			String analysisStr = analysisString.toString();
			abstractTableEntity.valueByColumnName("AnalysisString", analysisStr);
			// Duplicates within one group each add to the list and the count, but the map keeps
			// only the latest entity index for that string.
			if (analysisStringCache.get(analysisStr) == null) {
				insertAnalysisStrings.append(",").append(analysisStr);
				map.put(analysisStr, analysisStringNum);
				count++;
			}
			// The group is flushed once count reaches 20, and all group state is reset so the next
			// group starts empty.
			if (count >= MIN_DATA_ACCOUNT && insertAnalysisStrings.length() > 0) {
				saveMissingPoints(_context, insertAnalysisStrings.substring(1), map, entities, accountAnalyses);
				count = 0;
				insertAnalysisStrings.delete(0, insertAnalysisStrings.length());
				map.clear();
			}
			// Counts every entity, cached or not, so the map values are positions in entities that
			// saveMissingPoints can look up directly.
			analysisStringNum++;
		}
		// Sends the final group that never reached the threshold.
		if (count > 0 && insertAnalysisStrings.length() > 0) {
			saveMissingPoints(_context, insertAnalysisStrings.substring(1), map, entities, accountAnalyses);
		}
	}

	/**
	 * Queries which gathered strings already exist, caches and drops those, then saves one new
	 * repository record per remaining string using the entity recorded for it.
	 */
	private static void saveMissingPoints(RichDocumentContext _context, String insertAnalysisStrings,
			Map<String/* 分析点字符串 */, Integer> map, List<? extends AbstractTableEntity> entities,
			List<AccountAnalysis> accountAnalyses) throws Throwable {
		// 已存分析点
		DataTable dataTable = _context.getResultSet(
				new SqlString().append("SELECT AnalysisString FROM EFI_AnalysisRepository WHERE AnalysisString IN (",
						SqlStringUtil.genMultiParameters(insertAnalysisStrings), ")"));
		if (dataTable != null && dataTable.size() > 0) {
			dataTable.beforeFirst();
			while (dataTable.next()) {
				String alreadyInTableAnalysisStr = dataTable.getString("AnalysisString");
				// Only strings found in the table enter the cache; strings saved below do not, so
				// they are queried again if they reappear in a later group.
				getThreadLocalCache().put(alreadyInTableAnalysisStr, 1);
				map.remove(alreadyInTableAnalysisStr);
			}
		}
		// 待保存分析点
		if (map.size() > 0) {
			for (Map.Entry<String/* 分析点字符串 */, Integer> entry : map.entrySet()) {
				String toSaveAnalysisStr = entry.getKey();
				AbstractTableEntity abstractTableEntity = entities.get(entry.getValue());
				String analysisStringInTable = TypeConvertor.toString(
						abstractTableEntity.valueByColumnName("AnalysisString"));
				// The entity's current AnalysisString must still match, ignoring case, before its
				// values are saved.
				if (!toSaveAnalysisStr.equalsIgnoreCase(analysisStringInTable)) {
					continue;
				}
				LogSvr.getInstance().info("数据库中没有分析点：" + toSaveAnalysisStr);

				FI_AnalysisRepository b = EntityContext.newBillEntity(_context, FI_AnalysisRepository.class);
				b.setAnalysisString(toSaveAnalysisStr);
				for (AccountAnalysis accountAnalysis : accountAnalyses) {
					// Each dimension value is converted with TypeConvertor.toLong before being set
					// on the new record.
					Long obj = TypeConvertor
							.toLong(getAnalysisValue(accountAnalysis, abstractTableEntity));
					b.setValue(accountAnalysis.fieldKeyInRepository, b.getOID(), obj);
				}
				LogSvr.getInstance().info("将要保存的分析点：" + b.getAnalysisString());
				EntityContext.save(_context, b);
			}
		}
	}

	/**
	 * Per-thread LRU cache of up to 256 strings, created on first use and kept in
	 * RichDocumentDefaultCmd's thread-local data under AnalysisStringCACHE_KEY.
	 */
	private static LRUCacheNew<String, Integer> getThreadLocalCache() {
		LRUCacheNew<String, Integer> analysisStringCache = (LRUCacheNew<String, Integer>) RichDocumentDefaultCmd
				.getThreadLocalData(AnalysisStringCACHE_KEY);
		if (analysisStringCache == null) {
			analysisStringCache = new LRUCacheNew<String, Integer>(MAX_CACHE_SIZE);
			RichDocumentDefaultCmd.setThreadLocalData(AnalysisStringCACHE_KEY, analysisStringCache);
		}
		return analysisStringCache;
	}

	/**
	 * 对象分析点进行处理，主要是对应分析点字符串。
	 * 
	 * @param _context
	 * @param abstractTableEntity
	 * @throws Throwable
	 */
	public static void processAccountAnalysis(RichDocumentContext _context, AbstractTableEntity abstractTableEntity)
			throws Throwable {
		// 添加分析点信息
		StringBuilder analysisString = new StringBuilder();
		// Uses the globally cached dimension list, whereas the batch method takes the list from
		// its caller.
		List<AccountAnalysis> accountAnalyses = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis accountAnalysis : accountAnalyses) {
			Object obj = getAnalysisValue(accountAnalysis, abstractTableEntity);
			analysisString.append(escape(obj));
			analysisString.append(SEPARATOR);
		}
		// 添加分析点信息
		String analysisStr = analysisString.toString();
		// Written by field key here, while the batch path writes by column name.
		abstractTableEntity.valueByFieldKey("AnalysisString", analysisStr);
		// No cache is consulted, so each call queries the repository for the exact string.
		EFI_AnalysisRepository b = EFI_AnalysisRepository.loader(_context).AnalysisString(analysisStr).loadFirst();
		if (b == null) {
			LogSvr.getInstance().info("数据库中没有分析点：" + analysisStr);
		} else {
			LogSvr.getInstance().info("数据库中的分析点：" + b.getAnalysisString());
		}
		if (b == null) {
			FI_AnalysisRepository bill = EntityContext.newBillEntity(_context, FI_AnalysisRepository.class);
			bill.setAnalysisString(analysisStr);
			for (AccountAnalysis accountAnalysis : accountAnalyses) {
				Long obj = TypeConvertor.toLong(getAnalysisValue(accountAnalysis, abstractTableEntity));
				bill.setValue(accountAnalysis.fieldKeyInRepository, bill.getOID(), obj);
			}
			LogSvr.getInstance().info("将要保存的分析点：" + bill.getAnalysisString());
			EntityContext.save(_context, bill);
		}
	}

	/**
	 * 获取对象分析点取值
	 */
	private static Object getAnalysisValue(AccountAnalysis accountAnalysis, AbstractTableEntity abstractTableEntity)
			throws Throwable {
		String fileKey = accountAnalysis.fieldKeyInVoucher;
		Object field = null;
		// A dimension whose column is absent from the entity's result set yields null instead of
		// failing.
		if (abstractTableEntity.rst.getMetaData()
				.constains(fileKey)) {
			field = abstractTableEntity.valueByColumnName(fileKey);
		}
		// 字典控件（206）的空值统一为 0
		if (accountAnalysis.controlType == 206
				&& TypeConvertor.toLong(field) == 0) {
			// For dictionary dimensions a value converting to 0 is returned as 0L and written back
			// as 0L when the column exists, so that slot of the string holds "0".
			if (abstractTableEntity.rst.getMetaData().constains(fileKey)) {
				abstractTableEntity.valueByColumnName(fileKey, 0L);
			}
			field = 0L;
		}
		return field;
	}
}
