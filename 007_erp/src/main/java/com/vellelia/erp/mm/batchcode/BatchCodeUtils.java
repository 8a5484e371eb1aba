/*
 * Static helpers for batch codes and classification characteristic values. A value is written as
 * plain text, as text with a leading <, <=, > or >= operator, or as a range whose two sides are
 * joined by " - " with spaces. Matching enters through characteristicValueInRange or
 * characteristicValueInRange4BatchSearch, which treat blank or "_" as matching anything. From
 * there it passes through isValueInRange to isValueMatchingCondition for single values or to
 * isValueInBounds for ranges. Validation helpers check digit counts, decimals, sign and bound
 * order, and report problems through MessageFacade.throwException with BATCHCODEUTILS codes.
 */
package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.Classification;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValue;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.env.Env;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class BatchCodeUtils {
	public static final String BatchCodeDefault = "_";
	
	public static final String DefaultCharacteristicValue = "_";
	
	private static final String CharacteristicValueSplit = " - ";
	
	private static final String CompareExpression_LT = "<";
	private static final String CompareExpression_LE = "<=";
	private static final String CompareExpression_GT = ">";
	private static final String CompareExpression_GE = ">=";
	
	public static boolean isEmptyBatchCode(String batchCode) {
		String[] batchCodeTokens = { BatchCodeDefault, "*", "**" };
		// Null, blank, "_", "*" and "**" all count as no batch code; the match is exact, so "***"
		// is a real code.
		return batchCode == null || StringUtil.isBlankOrNull(batchCode) || Arrays.asList(batchCodeTokens).contains(batchCode);
	}

	public static void checkNumeric4Characteristic(Env _context, Object value, MM_Characteristic mmCharacteristic) throws Throwable {
		boolean negativeValsAllowed = mmCharacteristic.getIsNegativeValsAllowed() == 1;
		checkNumericRange(_context, value, mmCharacteristic.getNumberofChar(), mmCharacteristic.getDecimalPlace(), negativeValsAllowed);
	}

	private static void checkNumericRange(Env _context, Object value, int numberofChar, int decimalPlace, boolean negativeValue) {
		if (!StringUtil.isNumeric(value)) {
			MessageFacade.throwException("BATCHCODEUTILS001", new Object[] { value });
		}
		String strDate = value.toString();
		// The sign and the dot are each subtracted once from the length, so "-12.345" counts 7 - 1
		// - 1 = 5 digits and its fraction "345" has 3 places; a dot at index 0, as in ".5", is
		// neither subtracted nor checked for decimals.
		boolean isUnsigned = strDate.indexOf("-") >= 0;
		boolean hasDot = strDate.indexOf(".") > 0;

		int leftChars = strDate.length();
		if (isUnsigned) {
			leftChars = leftChars - 1;
		}
		if (hasDot) {
			leftChars = leftChars - 1;
		}
		if (leftChars > numberofChar) {
			MessageFacade.throwException("BATCHCODEUTILS002", new Object[] { numberofChar });
		}
		if (hasDot) {
			String rightPartDecimalValue = strDate.substring(strDate.indexOf(".") + 1, strDate.length());
			if (rightPartDecimalValue.length() > decimalPlace) {
				MessageFacade.throwException("BATCHCODEUTILS003", new Object[] { decimalPlace });
			}
		}
		// A negative value is rejected only when negatives are disallowed, and only after the
		// digit and decimal checks.
		if ((!negativeValue) && (TypeConvertor.toBigDecimal(value).compareTo(BigDecimal.ZERO) < 0)) {
			MessageFacade.throwException("BATCHCODEUTILS004");
		}
	}

	public static String getDefaultCharacteristicValue(Env _context, Classification classification, MM_Characteristic mmCharacteristic) throws Throwable {
		// The first classification detail row for this characteristic is taken, so an empty result
		// fails at get(0).
		EMM_ClassificationDtl emm_ClassificationDtl = (EMM_ClassificationDtl) classification
				.emm_classificationDtls("CharacteristicID", mmCharacteristic.getSOID()).get(0);
		boolean isOverWrited = emm_ClassificationDtl.getIsOverWritten() == 1;
		// When the classification overrides the characteristic, defaults come from its allowed
		// values under that detail row, and the first default wins even if there are several;
		// otherwise the characteristic's own values are used, and more than one default is an
		// error.
		if (isOverWrited) {
			List<EMM_CharacteristicAllowValue> characteristicAllowValues = EntityUtil.filter(
					classification.emm_characteristicAllowValues("POID", emm_ClassificationDtl.getOID()),
					EntityUtil.toMap("IsDefaultValue", 1));
			if (characteristicAllowValues.size() == 0) {
				// "_" is the same token that characteristicValueIsEmpty treats as empty.
				return DefaultCharacteristicValue;
			}
			return ((EMM_CharacteristicAllowValue) characteristicAllowValues.get(0)).getAllowableValue();
		}
		List<EMM_CharacteristicValue> characteristicValues = mmCharacteristic.emm_characteristicValues("IsDefaultValue", 1);
		if (characteristicValues.size() == 0) {
			return DefaultCharacteristicValue;
		}
		if (characteristicValues.size() == 1) {
			return ((EMM_CharacteristicValue) characteristicValues.get(0)).getCharacteristicValue();
		}
		MessageFacade.throwException("BATCHCODEUTILS005");
		return "";
	}

	private static boolean isValueInRange(Env _context, String expectedOrigin, String actual) throws Throwable {
		boolean valuesInRange = false;
		if (characteristicValueSingle(expectedOrigin)) {
			valuesInRange = isValueMatchingCondition(_context, expectedOrigin, actual);
		} else {
			valuesInRange = isValueInBounds(_context, expectedOrigin, actual);
		}
		return valuesInRange;
	}

	public static boolean characteristicValueIsEmpty(String origin) {
		boolean valuesEmpty = (StringUtil.isBlankOrNull(origin) || DefaultCharacteristicValue.equalsIgnoreCase(origin));
		return valuesEmpty;
	}

	public static boolean characteristicValueInRange4BatchSearch(Env _context, int candidateStrategy, String target, String origin) throws Throwable {
		if (characteristicValueIsEmpty(target) || characteristicValueIsEmpty(origin)) {
			return true;
		}
		// Strategy 1 matches by case-insensitive substring, so target "red" against origin "Dark
		// Red" is true; other strategies use range matching, with target as the value and origin
		// as the condition.
		if (candidateStrategy == 1) {
			String caseSwitchTarget = target.toLowerCase();
			String caseSwitchOrigin = origin.toLowerCase();
			if (caseSwitchOrigin.indexOf(caseSwitchTarget) >= 0) {
				return true;
			}
			return false;
		}
		return isValueInRange(_context, target, origin);
	}

	public static boolean characteristicValueInRange(Env _context, int candidateStrategy, String target, String origin) throws Throwable {
		if (characteristicValueIsEmpty(target) || characteristicValueIsEmpty(origin)) {
			return true;
		}
		if (candidateStrategy == 1) {
			// Here strategy 1 needs the whole string to be equal ignoring case, which is stricter
			// than the batch search substring test.
			return origin.equalsIgnoreCase(target);
		}
		return isValueInRange(_context, target, origin);
	}

	public static boolean characteristicValueInRangeValueCheckStrategy_2(String target, String origin) {
		if (characteristicValueIsEmpty(target) || characteristicValueIsEmpty(origin)) {
			return true;
		}
		boolean valuesInRange = false;
		// Both sides are split on runs of spaces and all their tokens are compared ignoring
		// case, so "10 KG" matches "10 kg".
		String[] target_arr = target.split(" +");
		// A leading space yields an empty first token, so " 10 KG" joins back to " 10 KG" and does
		// not equal "10 KG"; tabs are not separators.
		String[] value_arr = origin.split(" +");
		if (String.join(" ", target_arr).equalsIgnoreCase(String.join(" ", value_arr))) {
			valuesInRange = true;
		}
		return valuesInRange;
	}

	private static boolean isValueInBounds(Env _context, String expectedOrigin, String actual) throws Throwable {
		if (characteristicValueSingle(expectedOrigin)) {
			MessageFacade.throwException("BATCHCODEUTILS006", new Object[] { expectedOrigin });
		}
		// Identical range texts match before any parsing.
		if (expectedOrigin.equalsIgnoreCase(actual)) {
			return true;
		}
		String[] _expectedOrigin = getLeftRightCharacteristicValue(expectedOrigin);
		String expectedOriginLeftValue = _expectedOrigin[0];
		String expectedOriginRightValue = _expectedOrigin[1];
		// The expected range fits when both of its ends satisfy the actual condition: expected "2
		// - 4" against actual "1 - 5" checks 2 and 4 against 1 to 5 inclusive and returns true.
		return (isValueMatchingCondition(_context, expectedOriginLeftValue, actual))
				&& (isValueMatchingCondition(_context, expectedOriginRightValue, actual));
	}

	private static boolean isValueMatchingCondition(Env _context, String expectedOriginValue, String actual) {
		// Colons are removed from both sides, so a time such as "10:30" compares as the number
		// 1030.
		expectedOriginValue = expectedOriginValue.replace(":", "");
		actual = actual.replace(":", "");
		boolean singleCharaceristicValue = true;
		singleCharaceristicValue = characteristicValueSingle(expectedOriginValue);
		if (!singleCharaceristicValue) {
			MessageFacade.throwException("BATCHCODEUTILS007", new Object[] { expectedOriginValue });
		}
		boolean valuesInRange = false;
		if (characteristicValueSingle(actual)) {
			// ">=" is tested before ">", and "<=" before "<", because a two-character operator
			// also starts with the one-character one; for example, actual ">=10" with expected
			// "12" compares 12 to 10 and gives true.
			if (actual.startsWith(">=")) {
				valuesInRange = ((TypeConvertor.toBigDecimal(expectedOriginValue)
						.compareTo(TypeConvertor.toBigDecimal(containItGt(actual)))) >= 0);
			} else if (actual.startsWith(">")) {
				valuesInRange = ((TypeConvertor.toBigDecimal(expectedOriginValue)
						.compareTo(TypeConvertor.toBigDecimal(containItGt(actual)))) > 0);
			} else if (actual.startsWith("<=")) {
				valuesInRange = ((TypeConvertor.toBigDecimal(expectedOriginValue)
						.compareTo(TypeConvertor.toBigDecimal(containItGt(actual)))) <= 0);
			} else if (actual.startsWith("<")) {
				valuesInRange = ((TypeConvertor.toBigDecimal(expectedOriginValue)
						.compareTo(TypeConvertor.toBigDecimal(containItGt(actual)))) < 0);
			} else {
				// With no operator the values must be equal as text ignoring case, so "5" does not
				// match "5.0".
				valuesInRange = expectedOriginValue.equalsIgnoreCase(actual);
			}
		} else {
			// Range condition: a bound that starts with a bare > or < is exclusive, and any other
			// bound is inclusive; expected 5 fails ">1 - <5" but passes "1 - 5".
			String[] leftRightValue = getLeftRightCharacteristicValue(actual);
			BigDecimal[] bounds = { TypeConvertor.toBigDecimal(leftRightValue[0]), TypeConvertor.toBigDecimal(leftRightValue[1]) };
			boolean[] inclusiveFlags = getInclusiveFlags(actual);
			BigDecimal expectedOriginValueBigDecimal = TypeConvertor.toBigDecimal(expectedOriginValue);
			boolean lowerBoundValid = inclusiveFlags[0] ? expectedOriginValueBigDecimal.compareTo(bounds[0]) >= 0
					: expectedOriginValueBigDecimal.compareTo(bounds[0]) > 0;
			// The upper bound is checked only after the lower bound passes; valuesInRange is still
			// false here, so the result is just the upper test.
			if (lowerBoundValid) {
				boolean upperBoundValid = inclusiveFlags[1] ? expectedOriginValueBigDecimal.compareTo(bounds[1]) <= 0
						: expectedOriginValueBigDecimal.compareTo(bounds[1]) < 0;
				valuesInRange = valuesInRange || upperBoundValid;
			}
		}
		return valuesInRange;
	}

	public static boolean characteristicValueSingle(String characteristicValue) {
		String[] characteristicValues = splitLeftRightCharacteristicValue(characteristicValue);
		int hasEqualsSign = 0;
		if (characteristicValue.startsWith("<") || characteristicValue.startsWith("<=") || characteristicValue.startsWith(">") || characteristicValue.startsWith(">=")) {
			hasEqualsSign = 1;
		}
		// A split result has one or two parts, so the outcome reduces to whether the trimmed text
		// contains " - " after its start: "-5" and "<3" are single, while "1 - 5" and "<1 - 5" are
		// not.
		boolean isSingle = (characteristicValues.length == 1) || (hasEqualsSign == 1);
		if (characteristicValues.length == 2) {
			isSingle = false;
		}
		return isSingle;
	}

	public static boolean isRangeCharacteristicValue(List<String> batchCharacteristicValues) {
		boolean rangeCharacteristicValue = false;
		// A null or empty list is not a range; otherwise the first range value found ends the scan
		// with true.
		if (batchCharacteristicValues == null || batchCharacteristicValues.size() == 0) {
			return false;
		}
		for (String batchCharacteristicValue : batchCharacteristicValues) {
			if (!characteristicValueSingle(batchCharacteristicValue)) {
				return true;
			}
		}
		return rangeCharacteristicValue;
	}
	
	public static String[] splitLeftRightCharacteristicValue(String characteristicValue) {
		String left = null;
		String right = null;
		// Trimming first means a null input throws NullPointerException; the separator needs its
		// spaces, so "10-20" stays one part while "10 - 20" gives "10" and "20".
		String _characteristicValue = characteristicValue.trim();
		int betweenSymbolIndex = _characteristicValue.indexOf(CharacteristicValueSplit);
		if (betweenSymbolIndex > 0) {
			left = _characteristicValue.substring(0, betweenSymbolIndex).trim();
			right = _characteristicValue.substring(betweenSymbolIndex + CharacteristicValueSplit.length()).trim();
			return new String[] { left, right };
		}
		return new String[] { _characteristicValue };
	}

	private static boolean[] getInclusiveFlags(String _characteristicValue) {
		String[] characteristicValues = splitLeftRightCharacteristicValue(_characteristicValue);
		// This needs a two-part range; a single value makes index 1 throw
		// ArrayIndexOutOfBoundsException.
		return new boolean[] { isInclusiveBound(characteristicValues[0]), isInclusiveBound(characteristicValues[1]) };
	}

	private static boolean isInclusiveBound(String bound) {
		// Only a bare > or < makes a bound exclusive: ">3" is exclusive, while ">=3", "<=3" and
		// plain "3" are inclusive.
		return !(bound.startsWith(CompareExpression_GT) || bound.startsWith(CompareExpression_LT)) || bound.startsWith(CompareExpression_GE) || bound.startsWith(CompareExpression_LE);
	}

	public static String[] getLeftRightCharacteristicValue(String _characteristicValue) {
		String[] characteristicValues = splitLeftRightCharacteristicValue(_characteristicValue);
		String left = getLowerBound(characteristicValues[0]);
		// Like getInclusiveFlags, this needs two parts; each side loses its leading operator, so
		// ">=1 - <5" gives "1" and "5".
		String right = getUpperBound(characteristicValues[1]);
		return new String[] { left, right };
	}

	private static String getLowerBound(String value) {
		String tempValue = null;
		// Two-character operators are tested first, because testing > first would leave "=5" from
		// ">=5".
		if (value.startsWith(CompareExpression_GE) || value.startsWith(CompareExpression_LE)) {
			tempValue = value.substring(2);
		} else if (value.startsWith(CompareExpression_GT) || value.startsWith(CompareExpression_LT)) {
			tempValue = value.substring(1);
		} else {
			tempValue = value;
		}
		return tempValue.trim();
	}

	private static String getUpperBound(String value) {
		String tempValue = null;
		if (value.startsWith(CompareExpression_GE) || value.startsWith(CompareExpression_LE)) {
			tempValue = value.substring(2);
		} else if (value.startsWith(CompareExpression_GT) || value.startsWith(CompareExpression_LT)) {
			tempValue = value.substring(1);
		} else {
			tempValue = value;
		}
		return tempValue.trim();
	}

	public static boolean checkCharacteristicValue(Env _context, String left, String right, boolean isNumeric, boolean isDate, boolean isTime) throws Throwable {
		// These defaults are wide: up to 1000 digits, 10 decimal places, and negatives allowed.
		return checkCharacteristicValue(_context, left, right, isNumeric, isDate, isTime, 1000, 10, true);
	}

	public static boolean checkCharacteristicValue(Env env, String left, String right, boolean isNumeric, boolean isDate, boolean isTime, int numberofChar,
			int decimalPlace, boolean isNegativeValsAllowed) throws Throwable {
		String lowerBound = getLowerBound(left);
		String upperBound = getUpperBound(right);
		// Only the first true flag applies, in the order numeric, date, time; with none set,
		// BATCHCODEUTILS011 is raised.
		if (isNumeric) {
			checkNumericRange(env, lowerBound, numberofChar, decimalPlace, isNegativeValsAllowed);
			checkNumericRange(env, upperBound, numberofChar, decimalPlace, isNegativeValsAllowed);
			// The lower bound must be strictly below the upper, so "5 - 5" is rejected as well as
			// "6 - 5"; the message receives the upper value first.
			if (TypeConvertor.toBigDecimal(lowerBound).compareTo(TypeConvertor.toBigDecimal(upperBound)) >= 0) {
				MessageFacade.throwException("BATCHCODEUTILS008", new Object[] { TypeConvertor.toBigDecimal(upperBound), TypeConvertor.toBigDecimal(lowerBound) });
			}
		} else if (isDate) {
			if (!ERPDateUtil.isValidDateLong(lowerBound)) {
				MessageFacade.throwException("BATCHCODEUTILS009", new Object[] { lowerBound });
			}
			if (!ERPDateUtil.isValidDateLong(upperBound)) {
				MessageFacade.throwException("BATCHCODEUTILS009", new Object[] { upperBound });
			}
			if (TypeConvertor.toInteger(lowerBound).intValue() >= TypeConvertor.toInteger(upperBound).intValue()) {
				MessageFacade.throwException("BATCHCODEUTILS008",
						new Object[] { TypeConvertor.toInteger(upperBound), TypeConvertor.toInteger(lowerBound) });
			}
		} else if (isTime) {
			if (!ERPDateUtil.isValidTime(lowerBound)) {
				MessageFacade.throwException("BATCHCODEUTILS010", new Object[] { lowerBound });
			}
			if (!ERPDateUtil.isValidTime(upperBound)) {
				MessageFacade.throwException("BATCHCODEUTILS010", new Object[] { upperBound });
			}
			if (TypeConvertor.toInteger(lowerBound).intValue() >= TypeConvertor.toInteger(upperBound).intValue()) {
				MessageFacade.throwException("BATCHCODEUTILS008",
						new Object[] { TypeConvertor.toInteger(upperBound), TypeConvertor.toInteger(lowerBound) });
			}
		} else {
			MessageFacade.throwException("BATCHCODEUTILS011");
		}

		return true;
	}

	public static String getCharacteristicValue(String characteristicValue) {
		String result;
		// A leading operator is stripped and the rest trimmed; a value without an operator is
		// returned untrimmed.
		if (characteristicValue.startsWith(">=")) {
			result = characteristicValue.substring(2).trim();
		} else if (characteristicValue.startsWith(">")) {
			result = characteristicValue.substring(1).trim();
		} else if (characteristicValue.startsWith("<=")) {
			result = characteristicValue.substring(2).trim();
		} else if (characteristicValue.startsWith("<")) {
			result = characteristicValue.substring(1).trim();
		} else {
			result = characteristicValue;
		}
		return result;
	}

	public static String containItGt(String target) {
		boolean hasGt = target.startsWith(CompareExpression_LT) || target.startsWith(CompareExpression_LE) || target.startsWith(CompareExpression_GT)
				|| target.startsWith(CompareExpression_GE);

		String result = null;
		if (hasGt) {
			// Two-character operators are matched first, so "<=7" yields "7" rather than "=7";
			// text without an operator comes back unchanged.
			if (target.startsWith(CompareExpression_GE) || target.startsWith(CompareExpression_LE)) {
				result = target.substring(CompareExpression_GE.length()).trim();
			} else {
				result = target.substring(CompareExpression_GT.length()).trim();
			}
		} else {
			result = target;
		}
		return result;
	}
}
