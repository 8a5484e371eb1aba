/*
 * Holds one forecasting run's result: per-period calculated variables, forecast values, forecast
 * seasonal indexes and a total error. It is filled from raw arrays or from the two Define
 * collections, read back through getters that round with HALF_UP (three places by default), and
 * rendered as element-shaped text by the toHelp methods. writeExternal and readExternal move it
 * across streams, using static helpers that write each decimal as a presence flag plus its text.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class Result implements Externalizable {
	/**
	 * Scale used by every no-argument getter and by all toHelp methods; under HALF_UP, 2.34567
	 * becomes 2.346 and 1.5 becomes 1.500.
	 */
	public static final int Default_Scale = 3;

	/**
	 * One entry per calculated-variable row, in collection order; equals compares it by index.
	 */
	private CalcVariableResult[] calcVariableResults;

	private BigDecimal[] forecasting;

	private BigDecimal[] forecastingSeasonalIndex;

	private BigDecimal errorTotal;

	public Result() {

	}

	/**
	 * Stores the given arrays by reference, with no rounding or null replacement.
	 */
	public Result(CalcVariableResult[] paramArrayOfDefineCalcVariableData, BigDecimal[] paramArrayOfBigDecimal,
			BigDecimal[] paramArrayOfBigDecimal1, BigDecimal paramBigDecimal) {
		this.calcVariableResults = paramArrayOfDefineCalcVariableData;
		this.forecasting = paramArrayOfBigDecimal;
		this.setForecastingSeasonalIndex(paramArrayOfBigDecimal1);
		this.errorTotal = paramBigDecimal;
	}

	public Result(BigDecimal paramBigDecimal, DefineCalcVariableDataCollection paramDefineCalcVariableDataCollection,
			DefineForecastingDataCollection paramDefineForecastingDataCollection) {
		this.errorTotal = paramBigDecimal;
		this.calcVariableResults = new CalcVariableResult[(int) paramDefineCalcVariableDataCollection.Count()];
		this.forecasting = new BigDecimal[(int) paramDefineForecastingDataCollection.Count()];
		this.forecastingSeasonalIndex = new BigDecimal[(int) paramDefineForecastingDataCollection.Count()];
		int m;
		// 估算变量
		for (m = 0; m < paramDefineCalcVariableDataCollection.Count(); m++) {
			this.calcVariableResults[m] = new CalcVariableResult(
					(DefineCalcVariableData) paramDefineCalcVariableDataCollection.Item(m));
		}

		// 预测值
		for (m = 0; m < paramDefineForecastingDataCollection.Count(); m++) {
			this.forecasting[m] = ((DefineForecastingData) paramDefineForecastingDataCollection.Item(m))
					.getForecasting();
		}

		// 预测季节指数
		for (m = 0; m < paramDefineForecastingDataCollection.Count(); m++) {
			this.forecastingSeasonalIndex[m] = ((DefineForecastingData) paramDefineForecastingDataCollection.Item(m))
					.getForecastingSeasonalIndex();
			// A missing seasonal index becomes zero, so the rounding getters, equals and toHelp1
			// can call setScale and compareTo on every entry built here.
			if (this.forecastingSeasonalIndex[m] == null) {
				this.forecastingSeasonalIndex[m] = BigDecimal.ZERO;
			}
		}
	}

	/**
	 * Hashes only the total error rounded by the getter, so totals that equals accepts as equal,
	 * such as 1.5 and 1.50, hash alike.
	 */
	@Override
	public int hashCode() {
		return this.errorTotal == null ? 0 : getErrorTotal().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Uses compareTo, so 2.5 and 2.500 match; the other object's values come through its
		// getters, rounded to Default_Scale, while this object's are used as stored.
		if (obj instanceof Result) {
			Result temp = (Result) obj;
			if (this.errorTotal.compareTo(temp.getErrorTotal()) != 0) {
				return false;
			}

			if (this.forecasting.length != temp.forecasting.length) {
				return false;
			}
			for (int i = 0; i < this.forecasting.length; i++) {
				if (this.forecasting[i].compareTo(temp.getForecasting()[i]) != 0) {
					return false;
				}
			}

			if (this.forecastingSeasonalIndex.length != temp.forecastingSeasonalIndex.length) {
				return false;
			}
			for (int i = 0; i < this.forecastingSeasonalIndex.length; i++) {
				if (this.forecastingSeasonalIndex[i].compareTo(temp.getForecastingSeasonalIndex()[i]) != 0) {
					return false;
				}
			}

			if (this.calcVariableResults.length != temp.calcVariableResults.length) {
				return false;
			}
			for (int i = 0; i < this.calcVariableResults.length; i++) {
				if (!this.calcVariableResults[i].equals(temp.getCalcVariableResult()[i])) {
					return false;
				}
			}

			return true;
		}
		return false;
	}

	/**
	 * One line per forecast period with a 1-based PeriodIndex counter; forecasts 10.2 and 11.45678
	 * give PeriodIndex 1 with 10.200 and PeriodIndex 2 with 11.457, each line ended by a carriage
	 * return.
	 */
	public String toHelp1() {
		String rs = "";
		String s = "<DefineForecastingData PeriodIndex=\"%s\" ForecastingSeasonalIndex=\"%s\" Forecasting=\"%s\"/>\r";
		int n = 1;
		for (int i = 0; i < this.forecasting.length; i++) {
			rs += String.format(s, n++,
					this.forecastingSeasonalIndex[i].setScale(Default_Scale, RoundingMode.HALF_UP),
					this.forecasting[i].setScale(Default_Scale, RoundingMode.HALF_UP));
		}
		return rs;
	}

	/**
	 * Same per-period layout as toHelp1 but without ForecastingSeasonalIndex, so only the
	 * forecasting array is read.
	 */
	public String toHelp2() {
		String rs = "";
		String s = "<DefineForecastingData PeriodIndex=\"%s\"  Forecasting=\"%s\"/>\r";
		int n = 1;
		for (int i = 0; i < this.forecasting.length; i++) {
			rs += String.format(s, n++, this.forecasting[i].setScale(Default_Scale, RoundingMode.HALF_UP));
		}
		return rs;
	}

	/**
	 * One DefineCalcVariableData line per variable result, numbered from 1; returns null when no
	 * result array is set, while an empty array yields an empty string.
	 */
	public String toHelp3() {
		String rs = "";
		String s = "<DefineCalcVariableData PeriodIndex=\"%s\" Basic=\"%s\" Trend=\"%s\" ExpostSeasonalIndex=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int n = 1;
		if (this.calcVariableResults == null) {
			return null;
		}
		for (CalcVariableResult temp : this.calcVariableResults) {
			rs += String.format(s, n++, temp.getBasic().setScale(Default_Scale, RoundingMode.HALF_UP),
					temp.getTrend().setScale(Default_Scale, RoundingMode.HALF_UP), temp.getExpostSeasonalIndex()
							.setScale(Default_Scale, RoundingMode.HALF_UP), temp.getExpostForecasting()
							.setScale(Default_Scale, RoundingMode.HALF_UP), temp.getMAD().setScale(Default_Scale,
							RoundingMode.HALF_UP));
		}
		return rs;
	}

	/**
	 * Variant of toHelp3 without Trend; toHelp5, toHelp6 and toHelp8 differ from toHelp3 only in
	 * which attributes each line carries.
	 */
	public String toHelp4() {
		String rs = "";
		String s = "<DefineCalcVariableData PeriodIndex=\"%s\" Basic=\"%s\"  ExpostSeasonalIndex=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int n = 1;
		if (this.calcVariableResults == null) {
			return null;
		}
		for (CalcVariableResult temp : this.calcVariableResults) {
			rs += String.format(s, n++, temp.getBasic().setScale(Default_Scale, RoundingMode.HALF_UP), temp
					.getExpostSeasonalIndex().setScale(Default_Scale, RoundingMode.HALF_UP), temp
					.getExpostForecasting().setScale(Default_Scale, RoundingMode.HALF_UP), temp.getMAD().setScale(
					Default_Scale, RoundingMode.HALF_UP));
		}
		return rs;
	}

	public String toHelp5() {
		String rs = "";
		String s = "<DefineCalcVariableData PeriodIndex=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int n = 1;
		if (this.calcVariableResults == null) {
			return null;
		}
		for (CalcVariableResult temp : this.calcVariableResults) {
			rs += String.format(s, n++, temp.getExpostForecasting().setScale(Default_Scale, RoundingMode.HALF_UP),
					temp.getMAD().setScale(Default_Scale, RoundingMode.HALF_UP));
		}
		return rs;
	}

	public String toHelp6() {
		String rs = "";
		String s = "<DefineCalcVariableData PeriodIndex=\"%s\"  Basic=\"%s\" Trend=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int n = 1;
		if (this.calcVariableResults == null) {
			return null;
		}
		for (CalcVariableResult temp : this.calcVariableResults) {
			rs += String.format(s, n++, temp.getBasic().setScale(Default_Scale, RoundingMode.HALF_UP),
					temp.getTrend().setScale(Default_Scale, RoundingMode.HALF_UP),
					temp.getExpostForecasting().setScale(Default_Scale, RoundingMode.HALF_UP),
					temp.getMAD().setScale(Default_Scale, RoundingMode.HALF_UP));
		}
		return rs;
	}

	public String toHelp8() {
		String rs = "";
		String s = "<DefineCalcVariableData PeriodIndex=\"%s\" FirstOrder=\"%s\" SecondOrder=\"%s\" Basic=\"%s\" Trend=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int n = 1;
		if (this.calcVariableResults == null) {
			return null;
		}
		for (CalcVariableResult temp : this.calcVariableResults) {
			rs += String.format(s, n++, temp.getFirstOrder().setScale(Default_Scale, RoundingMode.HALF_UP), temp
					.getSecondOrder().setScale(Default_Scale, RoundingMode.HALF_UP), temp.getBasic().setScale(
					Default_Scale, RoundingMode.HALF_UP), temp.getTrend().setScale(Default_Scale,
					RoundingMode.HALF_UP), temp.getExpostForecasting().setScale(Default_Scale,
					RoundingMode.HALF_UP), temp.getMAD().setScale(Default_Scale, RoundingMode.HALF_UP));
		}
		return rs;
	}

	/**
	 * Returns an attribute fragment, not an element, padded with a space on each side; a total of
	 * 4.56789 gives ErrorTotal="4.568".
	 */
	public String toHelp7() {
		String rs = "";
		String s = " ErrorTotal=\"%s\" ";
		rs = String.format(s, this.errorTotal.setScale(Default_Scale, RoundingMode.HALF_UP));
		return rs;
	}

	/**
	 * 保留指定的小数位数
	 */
	public CalcVariableResult[] getCalcVariableResult(int paramInt) {
		// Builds a fresh array, so replacing entries in the returned array leaves the stored one
		// unchanged; each entry comes from CalcVariableResult.setScale.
		CalcVariableResult[] rs = new CalcVariableResult[this.calcVariableResults.length];
		for (int i = 0; i < this.calcVariableResults.length; i++) {
			rs[i] = this.calcVariableResults[i].setScale(paramInt);
		}
		return rs;
	}

	/**
	 * 保留小数位数 Default_Scale = 3
	 */
	public CalcVariableResult[] getCalcVariableResult() {
		return this.getCalcVariableResult(Default_Scale);
	}

	public void setCalcVariableResult(CalcVariableResult[] calcVariableResult) {
		this.calcVariableResults = calcVariableResult;
	}

	/**
	 * 保留指定的小数位数
	 */
	public BigDecimal[] getForecasting(int paramInt) {
		// BigDecimal.setScale returns new values, so stored forecasts keep full precision; for
		// scale 1, 7.25 becomes 7.3 and 7.24 becomes 7.2.
		BigDecimal[] rs = new BigDecimal[this.forecasting.length];
		for (int i = 0; i < this.forecasting.length; i++) {
			rs[i] = this.forecasting[i].setScale(paramInt, RoundingMode.HALF_UP);
		}
		return rs;
	}

	public BigDecimal[] getForecasting() {
		return getForecasting(Default_Scale);
	}

	public void setForecasting(BigDecimal[] forecasting) {
		this.forecasting = forecasting;
	}

	/**
	 * 保留小数位数 Default_Scale = 3
	 */
	public BigDecimal[] getForecastingSeasonalIndex() {
		return getForecastingSeasonalIndex(Default_Scale);
	}

	/**
	 * 保留指定的小数位数
	 */
	public BigDecimal[] getForecastingSeasonalIndex(int paramInt) {
		// Rounds each seasonal index as getForecasting does; the collection constructor builds
		// both stored arrays with equal length.
		BigDecimal[] rs = new BigDecimal[this.forecasting.length];
		for (int i = 0; i < this.forecastingSeasonalIndex.length; i++) {
			rs[i] = this.forecastingSeasonalIndex[i].setScale(paramInt, RoundingMode.HALF_UP);
		}
		return rs;
	}

	public void setForecastingSeasonalIndex(BigDecimal[] forecastingSeasonalIndex) {
		this.forecastingSeasonalIndex = forecastingSeasonalIndex;
	}

	/**
	 * 保留指定的小数位数
	 */
	public BigDecimal getErrorTotal(int paramInt) {
		// Rounds on every call and leaves the stored total unchanged; with scale 2, 0.125 becomes
		// 0.13.
		return this.errorTotal.setScale(paramInt, RoundingMode.HALF_UP);
	}

	public BigDecimal getErrorTotal() {
		return getErrorTotal(Default_Scale);
	}

	public void setErrorTotal(BigDecimal errorTotal) {
		this.errorTotal = errorTotal;
	}

	/**
	 * Field order here must match readExternal: variables array, forecast array, seasonal index
	 * array, then error total.
	 */
	@Override
	public void writeExternal(ObjectOutput jo) throws IOException {
		// 估算变量
		jo.writeObject(this.calcVariableResults);
		// 预测值
		writeObject(jo, this.forecasting);
		// 预测季节指数
		writeObject(jo, this.forecastingSeasonalIndex);
		// 错误总数
		writeObject(jo, this.errorTotal);
	}

	/**
	 * The variables array comes back through readObject as writeExternal sent it; the three
	 * decimal fields use the helpers' flag-and-text layout, so a field written as null reads back
	 * as null.
	 */
	@Override
	public void readExternal(ObjectInput ji) throws IOException, ClassNotFoundException {
		// 估算变量
		this.calcVariableResults = (CalcVariableResult[]) ji.readObject();
		// 预测值
		this.forecasting = readBigDecimals(ji);
		// 预测季节指数
		this.forecastingSeasonalIndex = readBigDecimals(ji);
		// 错误总数
		this.errorTotal = readBigDecimal(ji);
	}

	/**
	 * Reads a presence flag, then the decimal text when it is true; toString text round-trips with
	 * its scale, so 12.500 comes back as 12.500, not 12.5.
	 */
	public static BigDecimal readBigDecimal(ObjectInput ji) throws IOException {
		boolean isSet = ji.readBoolean();
		if (isSet) {
			return new BigDecimal(ji.readUTF());
		}
		return null;
	}

	/**
	 * Layout is flag, element count, then one UTF string per element; a count of zero gives an
	 * empty array, distinct from the null returned when the flag is false.
	 */
	public static BigDecimal[] readBigDecimals(ObjectInput ji) throws IOException {
		boolean isSet = ji.readBoolean();
		if (isSet) {
			int n = ji.readInt();
			BigDecimal[] rs = new BigDecimal[n];
			for (int i = 0; i < n; i++) {
				rs[i] = new BigDecimal(ji.readUTF());
			}
			return rs;
		}
		return null;
	}

	public static void writeObject(ObjectOutput jo, BigDecimal paramBigDecimal) throws IOException {
		boolean isSet = (paramBigDecimal != null);
		jo.writeBoolean(isSet);
		if (isSet) {
			jo.writeUTF(paramBigDecimal.toString());
		}
	}

	/**
	 * Writes false for a null array, otherwise true, the length and each element's text; every
	 * element must be non-null, since toString is called on each.
	 */
	public static void writeObject(ObjectOutput jo, BigDecimal[] paramArrayOfBigDecimal) throws IOException {
		boolean isSet = (paramArrayOfBigDecimal != null);
		jo.writeBoolean(isSet);
		if (isSet) {
			int n = (int) paramArrayOfBigDecimal.length;
			jo.writeInt(n);
			for (int i = 0; i < n; i++) {
				jo.writeUTF(paramArrayOfBigDecimal[i].toString());
			}
		}
	}
}
