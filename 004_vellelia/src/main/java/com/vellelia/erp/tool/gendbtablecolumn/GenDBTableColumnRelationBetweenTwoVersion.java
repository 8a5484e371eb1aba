/*
 * Compares the table and column definitions of two ERP versions and prints tab-separated reports:
 * tables and columns found in only one version, and renamed columns that can be paired. main
 * creates both versions in the static fields and builds one merged Table per table name, with
 * keyV0/keyV1 recording which versions have it. For tables in both versions it merges the columns
 * the same way, then calls mergeColumns, which tries a fixed sequence of name rewrites and
 * similarity tests to pair each V1-only column with an unpaired V0 column. The later stages only
 * read the merged maps to print differences and counts.
 */
package com.vellelia.erp.tool.gendbtablecolumn;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class GenDBTableColumnRelationBetweenTwoVersion {
	/**
	 * Shared by main and the helpers. checkDataType, checkUIType and checkTrySimpleColumn read
	 * these directly to look up definitions by the keyV0/keyV1 stored on merged entries, so both
	 * must be set before any merge runs.
	 */
	public static ERPVersion v0;
	public static ERPVersion v1;
	
	public static void main(String[] args) throws Throwable {
		
		v1 = new ERPVersion("V1", "C:\\src\\erpD1");
		v0 = new ERPVersion("V0", "C:\\src\\erp\\sourceV2\\solution");
		
		// 生成所有的表和列
		HashMapIgnoreCase<Table> result = new HashMapIgnoreCase<>();
		for (Table table : v0.tables.values()) {
			Table newTable = new Table(table.key);
			newTable.keyV0 = table.key;
			result.put(table.key, newTable);
		}
		// V0 names are inserted first. A V1 table that finds an entry through get only sets keyV1
		// on it. An entry with both keys therefore exists in both versions, and an entry with one
		// key exists only in that version.
		for (Table table : v1.tables.values()) {
			Table tableV0 = result.get(table.key);
			if (tableV0 != null) {
				tableV0.keyV1 = table.key;
			} else {
				Table newTable = new Table(table.key);
				newTable.keyV1 = table.key;
				result.put(table.key, newTable);
			}
		}

		// 输出
		//输出有效V1独有的表。
		for (Table table : result.values()) {
			// Tables rejected by isTableNameValid are left out of both single-version lists.
			if (isTableNameValid(table.key)) {
				if (table.keyV0 == null) {
					System.out.println("V1Only" + "\t" + table.key);
				}
			}
		}
		// 输出有效V0独有的表。
		for (Table table : result.values()) {
			if (isTableNameValid(table.key)) {
				if (table.keyV1 == null) {
					System.out.println("V0Only" + "\t" + table.key);
				}
			}
		}
		
		// V0、V1版本都有的表，每个表输出。
		for (Table table : result.values()) {
			// 两个版本都有的表
			if (table.keyV0 != null && table.keyV1 != null) {
				// V0的列
				Table tableV0 = v0.tables.get(table.keyV0);
				// Repeats the table merge for columns. V0 columns create entries with keyV0, and
				// each V1 column then either sets keyV1 on the entry that get returns or adds a
				// V1-only entry. Entry keys are therefore V0 names wherever a V0 column exists.
				for (Column column : tableV0.columns.values()) {
					Column newColumn = new Column(column.key);
					newColumn.keyV0 = column.key;
					table.columns.put(column.key, newColumn);
				}
				// V1和V0的数据合并
				Table tableV1 = v1.tables.get(table.keyV1);
				for (Column column : tableV1.columns.values()) {
					Column existColumn = table.columns.get(column.key);
					if (existColumn == null) {
						Column newColumn = new Column(column.key);
						newColumn.keyV1 = column.key;
						table.columns.put(column.key, newColumn);
					} else {
						existColumn.keyV1 = column.key;
					}
				}
				// 合并
				mergeColumns(table, v1);
				
				StringBuilder diff = new StringBuilder(1024); // 此表的字段差异
				boolean hasOnlyV0 = false; // 此表是否有V0独有的字段
				boolean hasOnlyV1 = false; // 此表是否有V1独有的字段
				
				// 输出这两个版本都有的表的特殊列
				for (Column column : table.columns.values()) {
					// 此列两个表只要有一个没有的，就输出
					if (isColumnNameValid(column.key) && (column.keyV0 == null || column.keyV1 == null)) {
						// Exactly one of keyV0/keyV1 is null here, so each appended line holds the
						// column's own text followed by the single definition that exists.
						hasOnlyV0 = hasOnlyV0 || (column.keyV1 == null);
						hasOnlyV1 = hasOnlyV1 || (column.keyV0 == null);
						diff.append(
								new StringBuilder()
								.append("\n")
								.append(column.toString())
								.append("\t")
								.append(column.keyV0 == null ? "" : v0.tables.get(table.keyV0).columns.get(column.keyV0).toString())
								.append(column.keyV1 == null ? "" : v1.tables.get(table.keyV1).columns.get(column.keyV1).toString())
								.toString()
						);
					}
				}
				
				// A table is printed only if, after merging, it still has unmatched columns on
				// both sides; leftovers on one side alone are not reported here.
				if (diff.length() != 0 && hasOnlyV0 && hasOnlyV1) {
					System.out.println(table.key + diff.toString());
					System.out.println("\n");
				}
			}
		}
		
		// 两个版本都有的表，统计字段匹配情况
		int tableCount = 0;
		int sameFieldCount = 0;
		int matchFieldCount = 0;

		// 统计两个版本都有的表数tableCount及同名字段数sameFieldCount
		for (Table table : result.values()) {
			// 两个版本都有的表
			if (isTableNameValid(table.key) && table.keyV0 != null && table.keyV1 != null) {
				tableCount++;
				// 两个版本都有的字段
				for (Column column : table.columns.values()) {
					if (isColumnNameValid(column.key) && column.keyV0 != null && column.keyV1 != null) {
						// Only paired columns whose two names match ignoring case are counted. A
						// pair with differing names can only come from mergeColumns.
						if (column.keyV0.equalsIgnoreCase(column.keyV1)) {
							sameFieldCount++;
						}
					}
				}
			}
		}

		// 以一个表为单位，输出V0、V1版本的潜在匹配数据。
		for (Table table : result.values()) {
			// 两个版本都有的表
			if (isTableNameValid(table.key) && table.keyV0 != null && table.keyV1 != null) {
				// 两个版本都有的字段
				for (Column column : table.columns.values()) {
					if (isColumnNameValid(column.key) && column.keyV0 != null && column.keyV1 != null) {
						// 输出不相同的字段
						if (!column.keyV0.equalsIgnoreCase(column.keyV1)) {
							// Counts pairs made by the mergeColumns rules, for example V1
							// HeadPlant paired with V0 Plant, and prints each with both
							// definitions.
							matchFieldCount++;
							System.out.println(new StringBuilder()
									.append(table.key)
									.append("\t")
									.append(column.toString())
									.append("\t")
									.append(v0.tables.get(table.keyV0).columns.get(column.keyV0).toString())
									.append("\t")
									.append(v1.tables.get(table.keyV1).columns.get(column.keyV1).toString())
									.toString()
							);
						}
					}
				}
			}
		}
		
		// 在一个表中，没有匹配到任何 V0 字段的 V1 字段
		int noMatchFieldInV1Count = 0;
		int needMatchFieldInV1Count = 0;
		for (Table table : result.values()) {
			// 两个版本都有的表
			if (isTableNameValid(table.key) && table.keyV0 != null && table.keyV1 != null) {
				// The first pass only decides whether the table still has an unmatched V0 column.
				// The second pass prints and counts each unmatched V1 column, and counts it as
				// needing a match only when such a V0 candidate exists in the same table.
				boolean hasOnlyV0 = false; // 此表有V0独有的字段
				for (Column column : table.columns.values()) {
					if (isColumnNameValid(column.key) && column.keyV0 != null && column.keyV1 == null) {
						hasOnlyV0 = true;
						break;
					}
				}
				for (Column column : table.columns.values()) {
					if (isColumnNameValid(column.key) && column.keyV0 == null && column.keyV1 != null) {
						noMatchFieldInV1Count++;
						if (hasOnlyV0) {
							needMatchFieldInV1Count++;
						}
						System.out.println(new StringBuilder()
								.append(table.key)
								.append("\t")
								.append(column.toString())
								.append("\t")
								.append(v1.tables.get(table.keyV1).columns.get(column.keyV1).toString())
								.toString()
						);
					}
				}
			}
		}
		
		// Summary order: matched tables, same-name fields, fields paired by the rules, unmatched
		// V1 fields, and unmatched V1 fields in tables that also have unmatched V0 fields.
		System.out.println(
			new StringBuilder()
			.append("参与匹配的表数:").append(tableCount)
			.append("\t")
			.append("字段名相同的字段数:").append(sameFieldCount)
			.append("\t")
			.append("匹配成功的字段数:").append(matchFieldCount)
			.append("\t")
			.append("2.5版本中没有匹配的字段数:").append(noMatchFieldInV1Count)
			.append("\t")
			.append("2.5版本中需要匹配的字段数:").append(needMatchFieldInV1Count)
			.toString()
		);
	}
	
	/**
	 * 根据版本数据翻译合并
	 */
	private static void mergeColumns(Table table, ERPVersion version1) {
		// Pairings are only recorded in deletes during the loop and removed afterwards, so
		// table.columns does not change while its values are iterated. Targets always have keyV1
		// null, which makes them V0-only entries, so a V1 entry is never paired with another V1
		// entry.
		List<Column> deletes = new ArrayList<>();
		for (Column column : table.columns.values()) {
			if (isColumnNameValid(column.key)) {
				// обнаружена колонка, которой нет в версии v0
				if (column.keyV0 == null) {
					// Tries the rules in order and stops at the first one that pairs the column.
					// Each rule sets keyV1 on the chosen V0 entry and adds this entry to deletes.
					// A CheckBox Enabled tries IsEnabled, a UTCDatePicker Posting tries
					// PostingDate and a Dict Plant tries PlantID. After those come suffixes,
					// prefixes, fixed pairs, same letters, same type and UI, and finally a
					// similarity score above 0.80.
					Column columnV1 = version1.tables.get(table.keyV1).columns.get(column.keyV1);
					// CheckBox, 尝试找是否字段名前面多了个Is
					if (columnV1.uiType != null && columnV1.uiType.equals("CheckBox") && checkTryKey("Is" + column.keyV1, table, column, deletes)) {
					}
					// UTCDatePicker
					else if (columnV1.uiType != null && columnV1.uiType.equals("UTCDatePicker") && checkTryKey(column.keyV1 + "Date", table, column, deletes)) {
					}
					// Dict
					else if (columnV1.uiType != null && columnV1.uiType.equals("Dict") && checkTryKey(column.keyV1 + "ID", table, column, deletes)) {
					}
					else if (checkPostfixTryKey(new String[] {"_Dtl", "_HDtl", "_Head"}, table, column, deletes)) {
					}
					else if (checkPrefixTryKey(new String[] {"Head", "MM_", "SD_", "PP_", "PS_", "FI_"}, table, column, deletes)) {
					}
					else if (checkTryReplaces(new String[] {
							"ERPMapKey","MapKey",
							"ConditionTypeID_add","ConditionTypeID",
							"FI_AccountID","GLAccountID"
					},
							table, column, deletes)) {
					}
					// 在表里找到大小写不同，顺序不同，但其他的都相同的字段
					else if (checkTrySameIngoreOrderCaseKey(table, column, deletes)) {
					}
					// 尝试数据类型和UI完全相同的字段名
					else if (checkTrySameUI(table, column, deletes)) {
					}
					// 用简单相似算法尝试合并
					else if (checkTrySimpleColumn(table, column, deletes)) {
					}
				}
			}
		}
		for (Column delete : deletes) {
			table.columns.remove(delete.key);
		}
	}

	/**
	 * Takes the first unpaired V0 entry spelled with the same letters in any order and case,
	 * ignoring '_' and '-', whose type, length, precision and scale match. Ties go to map
	 * iteration order.
	 */
	private static boolean checkTrySameIngoreOrderCaseKey(Table table, Column column, List<Column> deletes) {
		for (Iterator<Column> it = table.columns.values().iterator(); it.hasNext();) {
			Column columnFound = it.next();
			// 没有被找到，而且和V0的值相同。
			if (columnFound.keyV1 == null && isColumnNameValid(columnFound.key)
			&& StringUtils.isStringSameIngoreOrderCase(columnFound.key, column.key)
			&& checkDataType(table, columnFound.key, column.keyV1)) {
				columnFound.keyV1 = column.keyV1;
				deletes.add(column);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Ignores names entirely and takes the first unpaired V0 entry whose data type, UI caption, UI
	 * type and UI item key all match, so the result depends on the iteration order of
	 * table.columns.
	 */
	private static boolean checkTrySameUI(Table table, Column column, List<Column> deletes) {
		for (Iterator<Column> it = table.columns.values().iterator(); it.hasNext();) {
			Column columnFound = it.next();
			// 没有被找到，而且数据类型和UI与V0的相同。
			if (columnFound.keyV1 == null && isColumnNameValid(columnFound.key)) {
				if (checkDataType(table, columnFound.key, column.keyV1) && checkUIType(table, columnFound.key, column.keyV1)) {
					columnFound.keyV1 = column.keyV1;
					deletes.add(column);
					return true;
				}
			}
		}
		
		return false;
	}

	private static boolean checkTrySimpleColumn(Table table, Column column, List<Column> deletes) {
		double maxScore = 0.0;
		Column maxScoreColumn = null;
		for (Iterator<Column> it = table.columns.values().iterator(); it.hasNext();) {
			Column columnFound = it.next();
			// 没有被找到的字段，取相似度最高的。
			if (columnFound.keyV1 == null && isColumnNameValid(columnFound.key)) {
				Column columnV0 = v0.tables.get(table.keyV0).columns.get(columnFound.keyV0);
				Column columnV1 = v1.tables.get(table.keyV1).columns.get(column.keyV1);
				double score = getSimilarityBetweenColumns(columnV0, columnV1);
				// The strict < keeps the earlier column when a later one scores the same, and a
				// score of exactly 0.80 is not enough.
				if (score > 0.80 && maxScore < score) {
					maxScore = score;
					maxScoreColumn = columnFound;
				}
			}
		}
		
		if (maxScoreColumn != null) {
			maxScoreColumn.keyV1 = column.keyV1;
			deletes.add(column);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Averages per-field scores in the range 0 to 1: three parts when the V0 column has no
	 * uiCaption, six otherwise. Example: key 0.9, caption 1.0 and the same data type give
	 * (0.9+1.0+1)/3 ≈ 0.97. An empty V0 caption scores 0, so without UI data the best possible
	 * score is 2/3 ≈ 0.67, below the 0.80 threshold.
	 */
	private static double getSimilarityBetweenColumns(Column column0, Column column1) {
		double keySimilarity = StringUtils.getSimilarityBetweenStrings(column0.key, column1.key);
		double captionSimilarity = column0.caption.length() == 0 ? 0.0 : StringUtils.getSimilarityBetweenStrings(column0.caption, column1.caption);
		double dataTypeSame = isSameDataType(column0.dataType, column1.dataType) ? 1 : 0;
		if (column0.uiCaption != null) {
			double uiCaptionSimilarity = StringUtils.getSimilarityBetweenStrings(column0.uiCaption, column1.uiCaption);
			double uiKeySimilarity = StringUtils.getSimilarityBetweenStrings(column0.uiKey, column1.uiKey);
			// 目前就只有相同的才能算一分
			double uiTypeSame = (column0.uiType == null) ? 0 : column0.uiType.equals(column1.uiType) ? 1 : 0;
			return (keySimilarity + captionSimilarity + dataTypeSame
							+ uiCaptionSimilarity + uiKeySimilarity + uiTypeSame) / 6.0;
		} else {
			return (keySimilarity + captionSimilarity + dataTypeSame) / 3.0;
		}
	}

	/**
	 * Succeeds only if tryKey names an entry that still lacks keyV1. Such an entry came from V0,
	 * so its key is a V0 column name that checkDataType can resolve.
	 */
	private static boolean checkTryKey(String tryKey, Table table, Column column, List<Column> deletes) {
		if (table.columns.containsKey(tryKey) && table.columns.get(tryKey).keyV1 == null) {
			if (checkDataType(table, tryKey, column.keyV1)) {
				table.columns.get(tryKey).keyV1 = column.keyV1;
				deletes.add(column);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * For each prefix in order, strips it if the V1 name starts with it, otherwise prepends it.
	 * MM_Plant tries HeadMM_Plant and then Plant; Plant tries HeadPlant, MM_Plant, SD_Plant and so
	 * on.
	 */
	private static boolean checkPrefixTryKey(String[] prefixes, Table table, Column column, List<Column> deletes) {
		for (String prefix : prefixes) {
			if (column.keyV1.startsWith(prefix)) {
				if (checkTryKey(column.keyV1.substring(prefix.length()), table, column, deletes)) {
					return true;
				}
			} else {
				if (checkTryKey(prefix + column.keyV1, table, column, deletes)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Works like the prefix rule but at the end of the name: Qty_Dtl tries Qty, while Qty tries
	 * Qty_Dtl, Qty_HDtl and Qty_Head.
	 */
	private static boolean checkPostfixTryKey(String[] postfixes, Table table, Column column, List<Column> deletes) {
		for (String postfix : postfixes) {
			if (column.keyV1.endsWith(postfix)) {
				if (checkTryKey(column.keyV1.substring(0, column.keyV1.length() - postfix.length()), table, column, deletes)) {
					return true;
				}
			} else {
				if (checkTryKey(column.keyV1 + postfix, table, column, deletes)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The array holds pairs. Each even index is a V1 name matched ignoring case, and the following
	 * odd index is the V0 name to try, so the length must be even.
	 */
	private static boolean checkTryReplaces(String[] replaces, Table table, Column column, List<Column> deletes) {
		final int size = replaces.length;
		for (int i = 0; i < size; i += 2) {
			if (column.keyV1.equalsIgnoreCase(replaces[i])) {
				if (checkTryKey(replaces[i + 1], table, column, deletes)) {
					return true;
				}
			}
		}
		return false;
	}

	// 忽略以这些前缀开头的表。
	private static boolean isTableNameValid(String tableName) {
		// Case-sensitive prefix test, used by the single-version listings and by the counting
		// stages.
		return !(tableName.startsWith("EHR_") || tableName.startsWith("ECOPA_") || tableName.startsWith("EDM_") ||
				tableName.startsWith("EFM_") || tableName.startsWith("EWM_"));
	}

	private static boolean isColumnNameValid(String name) {
		// Names in this list, compared ignoring case, and names ending in _NODB4Other, compared
		// case-sensitively, are never paired or reported.
		return !(name.equalsIgnoreCase("SelectField") ||
				name.equalsIgnoreCase("ResetPattern") ||
				name.equalsIgnoreCase("ERPMapCount") ||
				name.equalsIgnoreCase("SequenceValue") ||
				name.equalsIgnoreCase("TLeft") ||
				name.equalsIgnoreCase("TRight") ||
				name.equalsIgnoreCase("NodeType") ||
				name.equalsIgnoreCase("ParentID") ||
				name.endsWith("_NODB4Other"));
	}
	
	/**
	 * The V0 key is resolved in the table named by keyV0 and the V1 key in the table named by
	 * keyV1, so both columns must exist there. Length, precision and scale are compared with ==.
	 */
	private static boolean checkDataType(Table table, String columnKey0, String columnKey1) {
		Column column0 = v0.tables.get(table.keyV0).columns.get(columnKey0);
		Column column1 = v1.tables.get(table.keyV1).columns.get(columnKey1);
		
		final boolean result = isSameDataType(column0.dataType, column1.dataType) &&
				(column0.length == column1.length) &&
				(column0.precision == column1.precision) &&
				(column0.scale == column1.scale);
		
		return result;
	}

	/**
	 * Objects.equals makes two null types equal. Beyond exact equality, only the Long/Integer
	 * pair, in either order, counts as the same type.
	 */
	private static boolean isSameDataType(String dataType0, String dataType1) {
		// 放宽条件，Long和Integer认为相同。
		if (Objects.equals(dataType0, dataType1)) {
			return true;
		} else if (
			    ((dataType0.equals("Long") && dataType1.equals("Integer")) ||
			     (dataType0.equals("Integer") && dataType1.equals("Long")))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Requires the V0 column to have both a uiCaption and a uiType. Captions and item keys are
	 * compared ignoring case and UI types exactly, with null and empty treated as equal.
	 */
	private static boolean checkUIType(Table table, String columnKey0, String columnKey1) {
		Column column0 = v0.tables.get(table.keyV0).columns.get(columnKey0);
		Column column1 = v1.tables.get(table.keyV1).columns.get(columnKey1);
		
		final boolean result = column0.uiCaption != null && column0.uiType != null &&
				isStringEqualsIgnoreCase(column0.uiCaption,           column1.uiCaption) &&
				isStringEquals(column0.uiType, column1.uiType) &&
				isStringEqualsIgnoreCase(column0.uiItemKey, column1.uiItemKey);

		return result;
	}

	/**
	 * Null and empty count as the same value, and a non-empty s0 never equals a null s1.
	 */
	private static boolean isStringEqualsIgnoreCase(String s0, String s1) {
		if (s0 == null || s0.length() == 0) {
			if (s1 == null || s1.length() == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return s0.equalsIgnoreCase(s1);
		}
	}
	
	/**
	 * Case-sensitive form of isStringEqualsIgnoreCase, with the same null and empty rule.
	 */
	private static boolean isStringEquals(String s0, String s1) {
		if (s0 == null || s0.length() == 0) {
			if (s1 == null || s1.length() == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return s0.equals(s1);
		}
	}
}
