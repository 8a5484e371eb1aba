/*
 * Parses, validates and matches batch characteristic values written either as single values or as
 * ranges, and turns a decimal base quantity into a reduced fraction. A range is two bounds joined
 * by " - " with a space on each side, and each bound may carry a <, <=, > or >= prefix;
 * splitLeftRightCharacteristicValue is the parser behind characteristicValueSingle, the bound
 * strippers and the inclusivity test. Matching runs from characteristicValueInRange through
 * matchCharacteristicValue to matchCharacteristicRange or matchSingleCharacteristicValue, and the
 * public matchers treat a blank or "_" value on either side as a match. checkCharacteristicValue
 * and checkNumeric4Characteristic validate definitions by throwing on bad input, and
 * calculationScale chains getDecimalPlaces, offset and max_common_divisor.
 */
package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.env.Env;

import java.math.BigDecimal;
import java.util.List;

public class BatchCodeUtils {

    /**
     * Source of the zeros appended by offset; its 32 characters cap the supported power of ten at
     * 32.
     */
    private final static String ZERO_STRING            = "00000000000000000000000000000000";

    /**
     * 批次编号默认值为 _
     */
    public final static String  BatchCodeDefault       = "_";
    /**
     * 特性值默认值为 _
     */
    public final static String  DefaultCharacteristicValue     = "_";

    /**
     * The separator needs a space on each side, so "10-20" written without spaces is one single
     * value, not a range.
     */
    private final static String CharacteristicValueSplit = " - ";
    private final static String CompareExpression_LT = "<";
    private final static String CompareExpression_LE = "<=";
    private final static String CompareExpression_GT = ">";
    private final static String CompareExpression_GE = ">=";


    /**
     * 只要批次编号为 "" 或者 null 或者 "_" 或者 "*" 或者 "**" 即为空
     */
    public static boolean isEmptyBatchCode(String batchCode) {
        boolean isEmptyBatchCode = (BatchCodeDefault.equalsIgnoreCase(batchCode)
                || StringUtil.isBlankOrNull(batchCode)
                || "*".equalsIgnoreCase(batchCode)
                || "**".equalsIgnoreCase(batchCode));

        return isEmptyBatchCode;
    }

    /**
     * 校验特性是否是数值型, 是则继续校验是否满足长度与精度的限定，否则抛出错误
     * @throws Throwable
     */
    public static void checkNumeric4Characteristic(Object numericValue,
    											   MM_Characteristic  characteristic) throws Throwable {
    	
    	// special0 is true only when the characteristic's NegativeValsAllowed flag is 1, and it is
    	// what lets validateCharacteristicNumber accept negative values.
    	int   numberOfChars = characteristic.getNumberofChars();
    	int   decimalPlaces = characteristic.getDecimalPlaces();
    	boolean special0 = (characteristic.getNegativeValsAllowed() == 1);
    	validateCharacteristicNumber(numericValue, 
    					 	         numberOfChars,
    					 	         decimalPlaces,
    					 	         special0);
    }
    
    /**
     * 校验数字{numericValue}是否满足数字精度或者长度限定
     * @throws Throwable
     */
    private static void validateCharacteristicNumber(Object numericValue,
    			   									 int numberOfChars,
    			   									 int decimalPlaces,
    			   									 boolean special0)  throws Throwable{
    	if (!StringUtil.isNumeric(numericValue))
    		throw new Exception("值" + numericValue + "不是数字的");
    	
    	String numericValue4String = numericValue.toString();
    	int lenLimit = 0 ;
    	// The minus sign and the decimal point do not count toward numberOfChars. For example,
    	// "-12.345" has 7 characters; dropping the sign and the point leaves 5, so numberOfChars 4
    	// rejects it, and its 3 decimals also fail when decimalPlaces is 2.
    	boolean isNegativeNum = (numericValue4String.indexOf("-") >= 0);
    	// A point counts only when it is not the first character, because indexOf must return more
    	// than 0.
    	boolean containPoint  = (numericValue4String.indexOf(".") > 0);

    	lenLimit = numericValue4String.length();
    	if(isNegativeNum)
    		lenLimit-- ;
    	if(containPoint)
    		lenLimit-- ;
    	
    	if (lenLimit > numberOfChars) 
    		throw new Exception("特性值不能长度不能超过 " + numberOfChars);
    	
    	if(containPoint == true) {
    		String decimalPlaceVal = numericValue4String.substring(numericValue4String.indexOf(".") + 1, numericValue4String.length());
    		if(decimalPlaceVal.length() > decimalPlaces)
    			throw new Exception("特性值小数位不能长度不能超过 " + decimalPlaces);
    	}

    	// The sign check runs last, after the length and decimal checks, and reads the value as a
    	// BigDecimal.
    	if (special0 == false && TypeConvertor.toBigDecimal(numericValue).compareTo(BigDecimal.ZERO) < 0) {
    		throw new Exception("特性值不允许为负数 ");
    	}
    }
    
    /**
     *获取分类{MM_Classification}下的特性{MM_Characteristic}默认值, 优先们分类中定义的默认值，没有默认值则去特性上取，
     * 仍没有默认值返回默认值"_"
     *
     * @throws Throwable
     */
    public static String getDefaultCharacteristicValue(MM_Classification cla, MM_Characteristic cha) throws Throwable {
        // Only the first classification detail for this characteristic is used; if the
        // classification has none, get(0) throws.
        List<EMM_ClassificationDtl> dtls = cla.emm_classificationDtls("CharacteristicID", cha.getID());
        EMM_ClassificationDtl claDtl = dtls.get(0);
        // With OverWritten set, defaults come from the classification's allowed values that belong
        // to this detail row (POID equal to the detail's OID, DefaultValue 1); otherwise they come
        // from the characteristic's own values flagged DefaultValue 1. In both cases no default
        // yields "_" and more than one default throws.
        boolean overWritten = claDtl.getOverWritten() == 1;
        if (overWritten) {// OverWritten被勾选
            List<EMM_CharacteristicAllowValue> values = EntityUtil.filter(cla.emm_characteristicAllowValues(), EntityUtil.toMap("POID", claDtl.getOID(), "DefaultValue", 1));
            if (values.size() == 0) {
                return BatchCodeDefault;
            } else if (values.size() == 1) {
                return values.get(0).getAllowableValue();
            } else {
                throw new Exception("还未实现的功能!");
            }
        } else {
            List<EMM_CharacteristicValues> characteristicValuesList = cha.emm_characteristicValuess("DefaultValue", 1);
            if (characteristicValuesList.size() == 0) {
                return BatchCodeDefault;
            } else if (characteristicValuesList.size() == 1) {
                return characteristicValuesList.get(0).getCharacteristicValue();
            } else {
                throw new Exception("还未实现的功能!");
            }
        }
    }

    /**
     * 判断特征值是空,空包括null,空字符串,"_"
     */
    public static boolean characteristicValueIsEmpty(String characteristicValue) {
        return StringUtil.isBlankOrNull(characteristicValue) || DefaultCharacteristicValue.equalsIgnoreCase(characteristicValue);
    }
    
    /**
     * @return true表示 s_characteristicValues在 p_characteristicValues的范围之内, 否则false
     * @throws Throwable
     */
    private static boolean matchCharacteristicValue(String p_characteristicValue, String s_characteristicValue) throws Throwable {
        // p is either a single value checked against s, or a range whose two bounds must both lie
        // in s.
        if (characteristicValueSingle(p_characteristicValue)) {
            return matchSingleCharacteristicValue(p_characteristicValue, s_characteristicValue);
        } else {
            return matchCharacteristicRange(p_characteristicValue, s_characteristicValue);
        }
    }


    /**
     * 根据过账界面的可选特性与当前批量匹配，as - ****
     */
    public static boolean characteristicValueInRange4BatchSearch(int isAccurate, String input_characteristicValue, String correct_characteristicValue) throws Throwable {
        // 传进来的两个元素只要有一个为null或者空或者_，刚返回true
        if (characteristicValueIsEmpty(input_characteristicValue) || characteristicValueIsEmpty(correct_characteristicValue)) {
            return true;
        } else {
            // Accurate search is a case-insensitive substring test, so input "ab" matches "XABY";
            // the other mode uses the same range matching as characteristicValueInRange.
            if (isAccurate == 1) {
                return correct_characteristicValue.toLowerCase().indexOf(input_characteristicValue.toLowerCase()) >= 0;
            } else {
                return matchCharacteristicValue(input_characteristicValue, correct_characteristicValue);
            }
        }
    }

    /**
     * 判断一个特征是否包含在另外一个特征之内
     * input_characteristicValue如果单值就等于包含于,如果是范围包含于
     */
    public static boolean characteristicValueInRange(int isAccurate, String input_characteristicValue, String correct_characteristicValue) throws Throwable {
        // 传进来的两个元素只要有一个为null或者空，刚返回true
        if (characteristicValueIsEmpty(input_characteristicValue) || characteristicValueIsEmpty(correct_characteristicValue)) {
            return true;
        } else {
            // Accurate mode needs the whole strings to be equal ignoring case, so "15" does not
            // match "10 - 20", while the other mode lets a single 15 fall inside that range.
            if (isAccurate == 1) {//特征值精确取数
                return correct_characteristicValue.equalsIgnoreCase(input_characteristicValue);
            } else {
                return matchCharacteristicValue(input_characteristicValue, correct_characteristicValue);
            }
        }
    }

    /**
     * 匹配选用特征，即前面为批量所属的特征，后面为材料凭证的特征. <b><font color="red">范围和范围的匹配</font></b>
     *
     * @return boolean
     * @throws Throwable
     * @example "00" - "01"
     */
    public static boolean characteristicValueInRangeValueCheckStrategy_2(String $characteristicValue1, String $characteristicValue2) throws Throwable {
        // 传进来的两个元素只要有一个为null或者空，刚返回true
        if (characteristicValueIsEmpty($characteristicValue1) || characteristicValueIsEmpty($characteristicValue2)) {
            return true;
        } else {
            boolean isCharacteristicEqual = true;
            // Splits on runs of spaces, so "00 - 01" gives the tokens "00", "-", "01". All
            // tokens are compared, ignoring case.
            String[] t1 = $characteristicValue1.split(" +");
            String[] t2 = $characteristicValue2.split(" +");

            // Example: "00  -   01" and "00 - 01" join to the same text and match, while "00 - 02"
            // does not.
            if (!String.join(" ", t1).equalsIgnoreCase(String.join(" ", t2))) {
                isCharacteristicEqual = false;
            }
            return isCharacteristicEqual;
        }
    }
    

    /**
     * p_characteristicValue必须是范围, 与s_characteristicValue相同则匹配,
     * 否则p_characteristicValue范围的下限和上限都包含于s_characteristicValue才匹配
     * 
     * @throws Throwable
     */
    private static boolean matchCharacteristicRange(String p_characteristicValue, String s_characteristicValue) throws Throwable {
        // p must be a range. Identical strings match before any numeric parsing, so two
        // non-numeric ranges can still match each other.
        if (characteristicValueSingle(p_characteristicValue)) {
            throw new Exception(p_characteristicValue + "是单值");
        } else if((p_characteristicValue).equalsIgnoreCase(s_characteristicValue)){
        	return true ;
        } else {
            // Each bound of p, stripped of its operator, must itself fall in s. For example, "12 -
            // 15" lies in "10 - 20", but "5 - 15" does not because 5 fails the lower bound.
            String[] lr_p_characteristicValue = getLeftRightCharacteristicValue(p_characteristicValue);
            return matchSingleCharacteristicValue(lr_p_characteristicValue[0], s_characteristicValue)
                    && matchSingleCharacteristicValue(lr_p_characteristicValue[1], s_characteristicValue);
        }
    }

    private static boolean matchSingleCharacteristicValue(String p_characteristicValue, String s_characteristicValue)
            throws Throwable {
    	// 范围的匹配,  XX-YY 或者 >XX - < YY , 等 需要空格隔离开
    	String p_cv = p_characteristicValue.replaceAll(":","") ;
    	String s_cv = s_characteristicValue.replaceAll(":", "") ;
        // After the colons are removed, p must be a single value; a range here throws.
        if (!characteristicValueSingle(p_cv)) {
            throw new Exception(p_cv + "不是单值");
        }
        if (characteristicValueSingle(s_cv)) {
            // ">=" and "<=" are tested before ">" and "<", so a two-character operator is never
            // read as a one-character one. The operand is trimmed by containItGt, and both sides
            // go through convertToInteger, which truncates toward zero: a p that parses as 10.7
            // compares as 10 and fails ">10". Strings that isNumeric rejects compare as 0.
            if(s_cv.startsWith(">=")){
                return convertToInteger(p_cv) >= convertToInteger(containItGt(s_cv));
            }else if(s_cv.startsWith(">")){
                return convertToInteger(p_cv) >  convertToInteger(containItGt(s_cv));
            }else if(s_cv.startsWith("<=")){
                return convertToInteger(p_cv) <= convertToInteger(containItGt(s_cv));
            }else if(s_cv.startsWith("<")){
                return convertToInteger(p_cv) <  convertToInteger(containItGt(s_cv));
            }else{
                // A plain single s needs an exact, case-insensitive match.
                return p_cv.equalsIgnoreCase(s_cv);
            }
        } else {
            // Against a range, values are compared as BigDecimal. A bound written with a leading
            // "<" or ">" is exclusive; a bare bound or one with "<=" or ">=" is inclusive. Example: 10 is in "10 - 20" but
            // not in ">10 - <20".
            String[] lr = getLeftRightCharacteristicValue(s_cv);
            
            BigDecimal[] curLR = new BigDecimal[]{TypeConvertor.toBigDecimal(lr[0]), TypeConvertor.toBigDecimal(lr[1])};
            boolean[] bounds = getRangeBoundInclusivity(s_cv);
            BigDecimal v   = TypeConvertor.toBigDecimal(p_cv);

            boolean result = bounds[0]  ? v.compareTo(curLR[0]) >= 0 : v.compareTo(curLR[0]) > 0;
            if(result){
                result = bounds[1] ? v.compareTo(curLR[1]) <= 0 : v.compareTo(curLR[1]) < 0;
            }
            return result;
        }
    }

    /**
     * 判断是否是单值型的特性
     * 判断逻辑为该特征值不能以 " - " 分隔成两部分, 以 < , > 开头的也视为单值, 11 - 22 标识范围
     * 
     * @return true: 单值, false 范围
     */
    public static boolean characteristicValueSingle(String characteristicValue) {
        // A value is a range exactly when splitting on " - " yields two parts, with or without
        // operators: ">10 - <20" is a range, while ">10" and "-5" are single values.
        String[] ta                  = splitLeftRightCharacteristicValue(characteristicValue);
        boolean  startsWithCompareOP = characteristicValue.startsWith(CompareExpression_LT)
                                        || characteristicValue.startsWith(CompareExpression_LE)
                                        || characteristicValue.startsWith(CompareExpression_GT)
                                        || characteristicValue.startsWith(CompareExpression_GE);
        boolean  result              = (ta.length == 1) || startsWithCompareOP;
        
        //特征值不支持 气缸:10 - 气缸:15 类似的定义
        if(ta.length == 2) {
        	result = false ;
        }
        
        return result;
    }

    /**
     * 特征值列表中是否有范围值（非单值）
     */
    public static boolean isRangeCharacteristicValue(List<String> batchCharacteristicValues) {
        // A null or empty list contains no range.
        if (batchCharacteristicValues == null || batchCharacteristicValues.size() == 0) {
            return false;
        }
        for (String batchCharacteristicValue : batchCharacteristicValues) {
            if (!characteristicValueSingle(batchCharacteristicValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以 空格 - 空格为分割符，将左右边的范围特征值分隔开, ""可以返回{""}
     */
    public static String[] splitLeftRightCharacteristicValue(String rangeCharacteristicValue) {
        // Trimming first means the separator can never sit at index 0, so splitPos > 0 just means
        // it was found. Only the first " - " splits the value: "-5 - 5" gives {"-5", "5"}, because
        // the minus of -5 has no space before it.
        rangeCharacteristicValue = rangeCharacteristicValue.trim();
        int splitPos = rangeCharacteristicValue.indexOf(CharacteristicValueSplit);
        if(splitPos > 0){ // 范围值
            String left = rangeCharacteristicValue.substring(0, splitPos).trim();
            String right = rangeCharacteristicValue.substring(splitPos + CharacteristicValueSplit.length()).trim();
            return new String[]{left, right};
        }else{//非范围单值 >=11 或 >12 或11 或<12
            return new String[]{rangeCharacteristicValue};
        }
    }

    /**
     * 判断范围型的特性是否包含上，下限
     */
    private static boolean[] getRangeBoundInclusivity(String rangeCharacteristicValue){
        // Expects a range; a single value leaves ta with one element, and ta[1] then throws.
        String[] ta = splitLeftRightCharacteristicValue(rangeCharacteristicValue);
        return new boolean[]{isInclusiveBound(ta[0]), isInclusiveBound(ta[1])} ;
    }

    private static boolean isInclusiveBound(String single){
        // Reads as "no operator, or >=, or <=": "10" and ">=10" are inclusive bounds, while ">10"
        // and "<20" are exclusive.
        return !single.startsWith(">") && !single.startsWith("<") || single.startsWith(">=") || single.startsWith("<=") ;
    }

    /**
     * 将xx-yy特征范围值分隔成 xx 与 yy, 并去除上下限前的比较符
     */
    public static String[] getLeftRightCharacteristicValue(String characteristicValue) {
        // Expects a range, since ta[1] does not exist for a single value. For example, ">=10 -
        // <20" gives {"10", "20"}; inclusivity is dropped here and read separately by
        // getRangeBoundInclusivity.
        String[] ta = splitLeftRightCharacteristicValue(characteristicValue);
        String   lv;
        String   rv;
        lv = stripLowerBoundOperator(ta[0]);
        rv = stripUpperBoundOperator(ta[1]);
        return new String[]{lv, rv};
    }

    /**
     * 去除下限前的Op
     */
    private static String stripLowerBoundOperator(String single){
        String result = null;
        // Two-character operators are checked first, so ">=10" yields "10" and not "=10"; any
        // whitespace after the operator is kept.
        if(single.startsWith(CompareExpression_GE) || single.startsWith(CompareExpression_LE)){
            result = single.substring(2);
        }else if(single.startsWith(CompareExpression_GT) || single.startsWith(CompareExpression_LT)){
            result = single.substring(1);
        }else{
            result = single ;
        }
        return result ;
    }

    /**
     * 去除上限前的Op
     */
    private static String stripUpperBoundOperator(String single){
        String result = null;
        if(single.startsWith(CompareExpression_GE) || single.startsWith(CompareExpression_LE)){
            result = single.substring(2);
        }else if(single.startsWith(CompareExpression_GT) || single.startsWith(CompareExpression_LT)){
            result = single.substring(1);
        }else{
            result = single ;
        }
        return result ;
    }

    /**
     * 校验特性范围的下限与上限, 数字型使用默认的长度与精度限定
     * 
     * @throws Throwable
     */
    public static boolean checkCharacteristicValue(String lowerCharacteristicValue, 
    											   String upperCharacteristicValue,
    											   boolean isNumeric,
    											   boolean isDate,
    											   boolean isTime) throws Throwable {
        // Uses these defaults: at most 1000 digits, 10 decimal places, and negatives allowed.
        return checkCharacteristicValue(lowerCharacteristicValue, 
					        		    upperCharacteristicValue,
					        		    isNumeric,
					        		    isDate,
					        		    isTime,
					        		    1000,
					        		    10,
					        		    true);
    }
    
    /**
     * @param lowerCharacteristicValue 特性范围下限
     * @param upperCharacteristicValue 特性范围上限
     * @param isNumeric 是否是数值型
     * @param isDate    是否是日期型
     * @param isTime    是否是时间型
     * @param numberOfChars 数字型的最大长度
     * @param decimalPlaces 数字型的精度
     * @param special0	    负数是否被允许
     * @return          特性范围值有效返回true
     * @throws Throwable
     */
    public static boolean checkCharacteristicValue(String lowerCharacteristicValue, 
			 									   String upperCharacteristicValue,
			 									   boolean isNumeric,
			 									   boolean isDate,
			 									   boolean isTime,
			 									   int numberOfChars,
			 									   int decimalPlaces,
			 									   boolean special0) throws Throwable {
        // Operators are stripped before validation, so ">=5" and "<10" are checked as 5 and 10.
        String   lv = stripLowerBoundOperator(lowerCharacteristicValue);
        String   rv = stripUpperBoundOperator(upperCharacteristicValue);

        // Only the first true flag among isNumeric, isDate and isTime is used, and with none set
        // the method throws. In every branch the lower bound must be strictly below the upper, so
        // "10" to "10" is rejected.
        if(isNumeric){
        	validateCharacteristicNumber(lv, 
        							     numberOfChars,
        							     decimalPlaces,
        							     special0) ;
        	validateCharacteristicNumber(rv, 
        				     			 numberOfChars,
        				     			 decimalPlaces,
        				     			 special0) ;
            if (TypeConvertor.toBigDecimal(lv).compareTo(TypeConvertor.toBigDecimal(rv)) >= 0) {
                throw new Exception("上限 \"" + TypeConvertor.toBigDecimal(rv) + "\" 小于或等于下限 \"" + TypeConvertor.toBigDecimal(lv) + "\"");
            }
        }else if(isDate){
            // Dates and times are first validated by ERPDateUtil and then compared as integers.
            if(! ERPDateUtil.isValidDateLong(lv)){
                throw new Exception(lv + "不是日期");
            }
            if(! ERPDateUtil.isValidDateLong(rv)){
                throw new Exception(rv + "不是日期");
            }
            if (TypeConvertor.toInteger(lv).intValue() >= TypeConvertor.toInteger(rv).intValue()) {
                throw new Exception("上限 \"" + TypeConvertor.toInteger(rv) + "\" 小于或等于下限 \"" + TypeConvertor.toInteger(lv) + "\"");
            }
        }else if(isTime){
            if(! ERPDateUtil.isValidTime(lv)){
                throw new Exception(lv + "不是时间");
            }
            if(! ERPDateUtil.isValidTime(rv)){
                throw new Exception(rv + "不是时间");
            }
            if (TypeConvertor.toInteger(lv).intValue() >= TypeConvertor.toInteger(rv).intValue()) {
                throw new Exception("上限 \"" + TypeConvertor.toInteger(rv) + "\" 小于或等于下限 \"" + TypeConvertor.toInteger(lv) + "\"");
            }
        }else{
            throw new Exception("不支持的功能");
        }

        // Invalid input always throws, so whenever the method returns, the result is true.
        return true ;
    }

    /**
     * 取值 >=111,则返回111
     */
    public static String getCharacteristicValue(String characteristicValue) {
        // Unlike containItGt, the remainder is not trimmed, so ">= 111" returns " 111".
        if (characteristicValue.startsWith(">=")) {
            return characteristicValue.substring(2);
        } else if (characteristicValue.startsWith(">")) {
            return characteristicValue.substring(1);
        } else if (characteristicValue.startsWith("<=")) {
            return characteristicValue.substring(2);
        } else if (characteristicValue.startsWith("<")) {
            return characteristicValue.substring(1);
        } else {
            return characteristicValue;
        }
    }

    /**
     * 如果是<,<=,>,>=开头的返回其中的数字,否则返回原来的值,如>=110,返回110
     */
    public static String containItGt(String constValue) {
        // The "<" and ">" tests already cover "<=" and ">=". Two-character operators are stripped
        // first and the rest is trimmed, so ">= 110" gives "110".
        boolean isGT = constValue.startsWith("<") || constValue.startsWith("<=") || constValue.startsWith(">")
                || constValue.startsWith(">=");
        if (isGT) {
            if (constValue.startsWith(">=") || constValue.startsWith("<=")) {
                return constValue.substring(">=".length()).trim();
            }
            return constValue.substring(">".length()).trim();
        } else {
            return constValue;
        }
    }
    
    /**
     * 转换为整型, 不支持的类型返回null
     */
    private final static Integer convertToInteger(Object obj) {
        // Null maps to 0. Long and BigDecimal are narrowed with intValue, so values outside the
        // int range wrap around. Strings that StringUtil.isNumeric rejects give 0, and the rest
        // are parsed as double and truncated toward zero. A type not listed here leaves the result
        // null.
        Integer l = null;
        if (obj == null) {
            l = 0;
        } else if (obj instanceof Integer) {
            l = (Integer) obj;
        } else if (obj instanceof Long) {
            l = ((Long) (obj)).intValue();
        } else if (obj instanceof BigDecimal) {
            l = ((BigDecimal) obj).intValue();
        } else if(obj instanceof String){
            if(! StringUtil.isNumeric(obj)){
                return 0 ;
            }
        	l = Double.valueOf(Double.parseDouble((String) obj)).intValue();
        } else if(obj instanceof Boolean){
        	l = ((Boolean)obj).booleanValue() ? 1 : 0;
        } else if(obj instanceof Double){
        	l = ((Double)obj).intValue();
        }
        return l;
    }

    /**
     * 取小数位数,没有小数点则返回0
     */
    private static int getDecimalPlaces(BigDecimal bd) {
        if (bd == null) {
            return 0;
        }
        // toPlainString avoids exponent form, so trailing zeros count: 1.50 gives 2 places and
        // 1E-3 gives 3.
        String plainString = bd.toPlainString();
        int    idx         = plainString.indexOf('.');
        if (idx < 0) {
            return 0;
        }
        return plainString.length() - 1 - idx;
    }

    /**
     * 取最大公因数
     */
    private static BigDecimal max_common_divisor(BigDecimal x, BigDecimal y) {
        // Euclid's algorithm: the larger value goes into x, then it recurses on (y, x mod y) until
        // y is 0. The remainder is taken on integer parts via toBigInteger, so the inputs should
        // hold whole values, as calculationScale's do. Example (25.00, 100): swap to (100, 25.00),
        // then (25.00, 0), which returns 25.00.
        if (x.compareTo(y) < 0) {
            BigDecimal z = x;
            x = y;
            y = z;
        }
        if (BigDecimal.ZERO.compareTo(y) == 0) {
            return x;
        } else {
            return max_common_divisor(y, new BigDecimal(x.toBigInteger().mod(y.toBigInteger())));
        }
    }

    /**
     * 乘以10的n次方
     */
    private static BigDecimal offset(BigDecimal src, int offset) {
        // offset must lie between 0 and 32, the length of ZERO_STRING; an offset of 3 builds
        // "1000".
        if (offset == 0) {
            return src;
        }
        String offsetString = "1" + ZERO_STRING.substring(0, offset);
        return src.multiply(new BigDecimal(offsetString));
    }

    /**
     * 根据小数位数,转换成 分数 返回数组[xx,yy] xx表示分子, yy表示分母
     */
    public static BigDecimal[] calculationScale(BigDecimal basePrice) {
        // Worked example for 0.25: places 2, X = 100, up = 25.00, greatest common divisor 25.00,
        // so the result is [1, 4]. Zero gives [0, 1], and a whole number n gives [n, 1].
        int places     = getDecimalPlaces(basePrice);
        // 去除所有的小数
        BigDecimal X     = offset(BigDecimal.ONE, places);
        // 数基准数量
        BigDecimal up    = basePrice.multiply(X);
        // 求最大公约数
        BigDecimal Y     = max_common_divisor(up, X);
        // 约分之后的数字
        BigDecimal Y2    = X.divide(Y);
        BigDecimal up2   = up.divide(Y);

        return new BigDecimal[]{up2, Y2};
    }

    /**
     * The forms that hand in the environment (used for messages in other versions): same checks.
     */
    public static boolean characteristicValueInRange(Env env, int isAccurate, String input_characteristicValue, String correct_characteristicValue) throws Throwable {
        // The Env argument is not read; this overload and the two below only forward to the forms
        // without it.
        return characteristicValueInRange(isAccurate, input_characteristicValue, correct_characteristicValue);
    }

    public static void checkNumeric4Characteristic(Env env, Object numericValue, MM_Characteristic characteristic) throws Throwable {
        checkNumeric4Characteristic(numericValue, characteristic);
    }

    public static boolean checkCharacteristicValue(Env env, String lowerCharacteristicValue, String upperCharacteristicValue,
            boolean isNumeric, boolean isDate, boolean isTime) throws Throwable {
        return checkCharacteristicValue(lowerCharacteristicValue, upperCharacteristicValue, isNumeric, isDate, isTime);
    }

}
