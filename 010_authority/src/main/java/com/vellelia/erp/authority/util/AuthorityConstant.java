/*
 * Shared constants for the authority module: punctuation strings, zero values, SQL fragments,
 * menu-entry attribute names and request head-info keys. The SQL fragments carry their own
 * surrounding spaces so they can be concatenated directly, as in " in (select OID from " followed
 * by a table name. The length constants are computed from their literals, so they stay correct if
 * a literal changes.
 */
package com.vellelia.erp.authority.util;

import java.math.BigDecimal;

/**
 * Holds only public static final members and no instance state. STRING_ASTERISK_REGEX is the
 * escaped form that String.replaceAll needs to match a literal asterisk, and
 * STRING_ASTERISK_REPLACEMENT is the regex ".*". ENTRY_FORM_KEY_EQUAL_LENGTH works out to 8 for
 * "FormKey=" and ENTRY_TCODE_EQUAL_LENGTH to 6 for "TCode=", so a substring from that length drops
 * the prefix. TRUE_FILTER_SQL and FALSE_FILTER_SQL are conditions that always match or never
 * match.
 */
public class AuthorityConstant {
	/**
	 * com.vellelia.erp.
	 */
	public static final String BOKE_PREFIX = "com.vellelia.erp.";

	/**
	 * 权限功能类的前缀 authority<br>
	 */
	public static final String SERVICE_PREFIX = "authority";

	/**
	 * 权限功能类的前缀 AUTHORITY<br>
	 */
	public static final String SERVICE_PREFIX_UPPER = SERVICE_PREFIX.toUpperCase();

	/**
	 * ""
	 */
	public static final String STRING_EMPTY = "";
	/**
	 * "="
	 */
	public static final String STRING_EQUAL = "=";
	/**
	 * ">"
	 */
	public static final String STRING_GREATER_THAN = ">";
	/**
	 * ">="
	 */
	public static final String STRING_GREATER_THAN_OR_EQUAL = ">=";
	/**
	 * "<"
	 */
	public static final String STRING_LESS_THAN = "<";
	/**
	 * "<="
	 */
	public static final String STRING_LESS_THAN_OR_EQUAL = "<=";
	/**
	 * "."
	 */
	public static final String STRING_PERIOD = ".";
	/**
	 * "?"
	 */
	public static final String STRING_QUESTION = "?";
	/**
	 * "%"
	 */
	public static final String STRING_PERCENT = "%";
	/**
	 * "&"
	 */
	public static final String STRING_SYMBOL_AND = "&";
	/**
	 * ","
	 */
	public static final String STRING_COMMA = ",";
	/**
	 * ";"
	 */
	public static final String STRING_SEMICOLON = ";";
	/**
	 * ";"长度为1
	 */
	public static final Integer STRING_SEMICOLON_LENGTH = STRING_SEMICOLON.length();
	/**
	 * "("
	 */
	public static final String STRING_LEFT_BRACKET = "(";
	/**
	 * ")"
	 */
	public static final String STRING_RIGHT_BRACKET = ")";
	/**
	 * " "
	 */
	public static final String STRING_BLANK = " ";
	/**
	 * "*null*"
	 */
	public static final String STRING_NULL = "*null*";
	/**
	 * "/"
	 */
	public static final String STRING_SLASH = "/";
	/**
	 * "_"
	 */
	public static final String STRING_UNDERLINE = "_";
	/**
	 * ":"
	 */
	public static final String STRING_COLON = ":";
	/**
	 * "'"
	 */
	public static final String STRING_SINGLE_QUOTES = "'";
	/**
	 * "\""
	 */
	public static final String STRING_DOUBLE_QUOTES = "\"";
	/**
	 * "*"
	 */
	public static final String STRING_ASTERISK = "*";
	/**
	 * ".*"
	 */
	public static final String STRING_ASTERISK_REPLACEMENT = ".*";
	/**
	 * "\\*"
	 */
	public static final String STRING_ASTERISK_REGEX = "\\*";
	/**
	 * "+"
	 */
	public static final String STRING_PLUS = "+";
	/**
	 * "O"
	 */
	public static final String STRING_O = "O";
	/**
	 * "Y"
	 */
	public static final String STRING_Y = "Y";
	/**
	 * "::"
	 */
	public static final String STRING_TWO_COLON = "::";
	/**
	 * "and"
	 */
	public static final String STRING_AND = "and";
	/**
	 * "or"
	 */
	public static final String STRING_OR = "or";
	/**
	 * "true"
	 */
	public static final String STRING_TRUE = "true";
	/**
	 * "false"
	 */
	public static final String STRING_FALSE = "false";

	/**
	 * 数字0 BigDecimal 值
	 */
	public static final BigDecimal ZERO_BIGDECIMAL = new BigDecimal(0);
	/**
	 * 数字0 Long 值
	 */
	public static final Long ZERO_LONG = 0L;
	/**
	 * 数字0 Integer 值
	 */
	public static final Integer ZERO_INTEGER = 0;
	/**
	 * 字符0 值
	 */
	public static final String ZERO_STRING = "0";

	/**
	 * " and "
	 */
	public static final String STRING_AND_SQL = " and ";
	/**
	 * " or "
	 */
	public static final String STRING_OR_SQL = " or ";

	/**
	 * " in "
	 */
	public static final String STRING_IN_SQL = " in ";

	/**
	 * " 1=1 "
	 */
	public static final String TRUE_FILTER_SQL = " 1=1 ";
	/**
	 * " 1=2 "
	 */
	public static final String FALSE_FILTER_SQL = " 1=2 ";

	/**
	 * " select "
	 */
	public static final String SELECT_SQL = " select ";
	/**
	 * " from "
	 */
	public static final String FROM_SQL = " from ";
	/**
	 * " where "
	 */
	public static final String WHERE_SQL = " where ";

	/**
	 * OID
	 */
	public static final String OID = "OID";

	/**
	 * " OID "
	 */
	public static final String OID_SQL = " OID ";
	/**
	 * select OID from
	 */
	public static final String SELECT_OID_SQL = "select OID from ";

	/**
	 * " in (select OID from "
	 */
	public static final String IN_SELECT_OID_SQL = " in (select OID from ";
	/**
	 * Code
	 */
	public static final String CODE = "Code";
	/**
	 * " Code "
	 */
	public static final String CODE_SQL = " Code ";
	/**
	 * " in ("
	 */
	public static final String IN_SQL = " in (";

	/**
	 * select * from
	 */
	public static final String SELECT_ASTERISK_SQL = "select * from ";

	/**
	 * The fragment has spaces on both sides, so it can sit directly between a column name and a "?
	 * and ?" pair.
	 */
	public static final String BETWEEN_SQL = " between ";

	/**
	 * The concatenation yields " where Code>=?": a leading space, no spaces around the operator,
	 * and one placeholder to bind.
	 */
	public static final String WHERE_CODE_GREATER_THAN_OR_EQUAL_SQL = WHERE_SQL + CODE
			+ STRING_GREATER_THAN_OR_EQUAL + STRING_QUESTION;
	/**
	 * This yields " where Code like ?"; no % is added here, so the bound value must carry any
	 * wildcards it needs.
	 */
	public static final String WHERE_CODE_LIKE_SQL = WHERE_SQL + CODE + " like " + STRING_QUESTION;
	/**
	 * This yields " where Code<=?", the upper-bound form of the statement above.
	 */
	public static final String WHERE_CODE_LESS_THAN_OR_EQUAL_SQL = WHERE_SQL + CODE + STRING_LESS_THAN_OR_EQUAL
			+ STRING_QUESTION;
	/**
	 * Written as a literal, not built from other constants; the two placeholders are bound in
	 * order, low value first, then high.
	 */
	public static final String WHERE_CODE_BETWEEN_SQL = " where Code between  ? and ?";

	/**
	 * 字典编辑
	 */
	public static final String DICT_EDIT = "DictEdit";

	/**
	 * 管理员角色Id
	 */
	public static final Long ADMIN_ROLE_ID = 11L;

	/**
	 * 管理员Id
	 */
	public static final Long ADMIN_OPERATOR_ID = 21L;
	/**
	 * 管理员配置文件代码
	 */
	public static final String ADMIN_PROFILE_CODE = "ALL";

	/**
	 * 快捷菜单参数
	 */
	public static final String ENTRY_PARAMETERS = "parameters";

	/**
	 * 快捷菜单TCode
	 */
	public static final String ENTRY_TCODE = "tcode";
	/**
	 * 快捷菜单中标识
	 */
	public static final String ENTRY_KEY = "key";
	/**
	 * 快捷菜单中标识
	 */
	public static final String ENTRY_FORM_KEY_EQUAL = "FormKey=";

	/**
	 * 快捷菜单中标识的长度
	 */
	public static final Integer ENTRY_FORM_KEY_EQUAL_LENGTH = ENTRY_FORM_KEY_EQUAL.length();
	/**
	 * 快捷菜单标识
	 */
	public static final String ENTRY = "entry";

	/**
	 * 快捷菜单标识
	 */
	public static final String ENTRY_CHILDREN = "children";

	/**
	 * 快捷菜单标识
	 */
	public static final String ENTRY_FORM_KEY = "formKey";

	/**
	 * 日期格式，精确到秒
	 */
	public static final String DATE_FORMAT_SS = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 日期格式，精确到毫秒
	 */
	public static final String DATE_FORMAT_SSS = "yyyy-MM-dd HH:mm:ss SSS";

	/**
	 * Attribute name read from a menu-entry JSON object in the same group as ENTRY_KEY and
	 * ENTRY_FORM_KEY; JSON keys are case-sensitive, so the exact spelling "objectType" must be
	 * kept.
	 */
	public static final String ENTRY_OBJECT_TYPE = "objectType";

	/**
	 * 快捷菜单中TCode标识
	 */
	public static final String ENTRY_TCODE_EQUAL = "TCode=";

	/**
	 * 快捷菜单中TCode标识的长度
	 */
	public static final Integer ENTRY_TCODE_EQUAL_LENGTH = ENTRY_TCODE_EQUAL.length();

	/**
	 * TCode
	 */
	public static final String PARA_TCODE = "TCode";

	/**
	 * Activity
	 */
	public static final String PARA_ACTIVITY = "Activity";

	/**
	 * OptKey
	 */
	public static final String PARA_OPT_KEY = "OptKey";

	/**
	 * 权限对象
	 */
	public static final String S_TCODE = "S_TCODE";
	/**
	 * TCode字段
	 */
	public static final String FIELD_FCD = "TCD";
	/**
	 * ACTVT字段
	 */
	public static final String FIELD_ACTIVITY = "ACTVT";
	/**
	 * 字段值_LowValue
	 */
	public static final String UNDERLINE_LOW_VALUE = "_LowValue";
	/**
	 * 字段值_HighValue
	 */
	public static final String UNDERLINE_HIGH_VALUE = "_HighValue";

	/**
	 * 后缀_T
	 */
	public static final String UNDERLINE_T = "_T";
}
