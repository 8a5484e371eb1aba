/*
 * Holds one period's calculated forecasting variables as seven BigDecimals, built from a
 * DefineCalcVariableData record, from explicit values, or empty before deserialization. equals
 * always compares MAD, then a subset of the other fields chosen from which of this object's fields
 * are null, using compareTo so scale differences are ignored. setScale returns a rounded copy.
 * writeExternal and readExternal persist every field in one fixed order as a presence flag
 * followed by its text.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalcVariableResult implements Externalizable {
	/**
	 * Fields start at ZERO, but either constructor that takes values and readExternal can store
	 * null here, and equals depends on those nulls to decide what to compare.
	 */
	BigDecimal firstOrder = BigDecimal.ZERO;
	BigDecimal secondOrder = BigDecimal.ZERO;
    BigDecimal basic = BigDecimal.ZERO;
	BigDecimal trend  = BigDecimal.ZERO;
	BigDecimal expostSeasonalIndex = BigDecimal.ZERO;
	BigDecimal expostForecasting = BigDecimal.ZERO;
	BigDecimal mad = BigDecimal.ZERO;

	/**
	 * References are copied as they are, so any attribute missing from the XML record arrives here
	 * as null, not ZERO.
	 */
	public CalcVariableResult(DefineCalcVariableData data){
		this.firstOrder = data.getFirstOrder();
		this.secondOrder = data.getSecondOrder();
		this.basic = data.getBasic();
		this.trend =data.getTrend();
		this.expostSeasonalIndex = data.getExpostSeasonalIndex();
		this.expostForecasting = data.getExpostForecasting();
		this.mad = data.getMAD();
	}
	
	public CalcVariableResult(BigDecimal firstOrder,BigDecimal secondOrder,BigDecimal basic,
			BigDecimal trend,BigDecimal expostSeasonalIndex,BigDecimal expostForecasting,BigDecimal mad){
		this.firstOrder = firstOrder;
		this.secondOrder = secondOrder;
		this.basic = basic;
		this.trend = trend;
		this.expostSeasonalIndex = expostSeasonalIndex;
		this.expostForecasting = expostForecasting;
		this.mad = mad;
	}
	
	/**
	 * Externalizable creates instances through this public no-arg constructor and then calls
	 * readExternal, which overwrites the ZERO defaults.
	 */
	public CalcVariableResult(){
		
	}

	public BigDecimal getFirstOrder() {
		return firstOrder;
	}

	public void setFirstOrder(BigDecimal firstOrder) {
		this.firstOrder = firstOrder;
	}

	public BigDecimal getSecondOrder() {
		return secondOrder;
	}

	public void setSecondOrder(BigDecimal secondOrder) {
		this.secondOrder = secondOrder;
	}

	public BigDecimal getBasic() {
		return basic;
	}

	public void setBasic(BigDecimal basic) {
		this.basic = basic;
	}

	public BigDecimal getTrend() {
		return trend;
	}

	public void setTrend(BigDecimal trend) {
		this.trend = trend;
	}

	public BigDecimal getExpostForecasting() {
		return expostForecasting;
	}

	public void setExpostForecasting(BigDecimal expostForecasting) {
		this.expostForecasting = expostForecasting;
	}
	
	public BigDecimal getExpostSeasonalIndex() {
		return expostSeasonalIndex;
	}

	public void setExpostSeasonalIndex(BigDecimal expostSeasonalIndex) {
		this.expostSeasonalIndex = expostSeasonalIndex;
	}

	public BigDecimal getMAD() {
		return mad;
	}

	public void setMAD(BigDecimal mad) {
		this.mad = mad;
	}
	
	@Override
	public int hashCode() {
		// equals always requires equal MAD values, so hash only the numeric value of MAD.
		return mad == null ? 0 : Double.valueOf(mad.doubleValue()).hashCode();
	}

	/**
	 * Two nulls match and a single null never matches. Otherwise compareTo decides, so 1.0 and
	 * 1.00 match even though BigDecimal.equals would say they differ.
	 */
	private static boolean sameValue(BigDecimal a, BigDecimal b) {
		if (a == null || b == null)
			return a == b;
		return a.compareTo(b) == 0;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof CalcVariableResult) {
			CalcVariableResult cvr = (CalcVariableResult) object;
			if (!sameValue(this.mad, cvr.mad))
				return false;
			if((this.trend==null) ){//一次指数平滑
				if((this.expostSeasonalIndex==null)) {
					// With trend, seasonal index and basic all null, only MAD has been compared,
					// so any two objects with equal MAD are equal.
					if(this.basic==null)
						return true;
					// Example: this has basic 5, MAD 2 and expostForecasting 10, and the other has
					// MAD 2.0 and expostForecasting 10.00 with basic 7. They are equal, because
					// basic is not compared in this branch.
					return sameValue(this.expostForecasting, cvr.expostForecasting);
				}
				// Trend is null but the seasonal index is set, so basic, seasonal index and
				// ex-post forecast must all match.
				return !(
						!sameValue(this.basic, cvr.basic)||
						!sameValue(this.expostSeasonalIndex, cvr.expostSeasonalIndex)||
						!sameValue(this.expostForecasting, cvr.expostForecasting)
						);
			}else{
				if(this.firstOrder==null){
					// Trend is set and firstOrder is null. Without a seasonal index, basic, trend
					// and ex-post forecast are compared.
					if(this.expostSeasonalIndex==null)
					return !(
							!sameValue(this.basic, cvr.basic)||
							!sameValue(this.trend, cvr.trend)||
							!sameValue(this.expostForecasting, cvr.expostForecasting)
							);
					// With a seasonal index, that index joins basic, trend and ex-post forecast in
					// the comparison.
					return !(
							!sameValue(this.basic, cvr.basic)||
							!sameValue(this.trend, cvr.trend)||
							!sameValue(this.expostSeasonalIndex, cvr.expostSeasonalIndex)||
							!sameValue(this.expostForecasting, cvr.expostForecasting)
							);
				}
				
				else{
					// When firstOrder is set, both orders, basic, trend and ex-post forecast are
					// compared, but the seasonal index is not.
					return !(!sameValue(this.firstOrder, cvr.firstOrder)||
					!sameValue(this.secondOrder, cvr.secondOrder)||
					!sameValue(this.basic, cvr.basic)||
					!sameValue(this.trend, cvr.trend)||
					!sameValue(this.expostForecasting, cvr.expostForecasting)
					);}
			}
		}
		return false;
	}
	
	/**
	 * Rounds each field HALF_UP into a new object and leaves this one unchanged. For example,
	 * scale 2 turns 1.005 into 1.01 and 2.344 into 2.34. Every field must be non-null, because
	 * setScale is called on all seven.
	 */
	public CalcVariableResult setScale(int scale){
		return new CalcVariableResult(
		this.firstOrder.setScale(scale,RoundingMode.HALF_UP),
		this.secondOrder.setScale(scale,RoundingMode.HALF_UP),
		this.basic.setScale(scale,RoundingMode.HALF_UP),
		this.trend.setScale(scale,RoundingMode.HALF_UP),
		this.expostSeasonalIndex.setScale(scale,RoundingMode.HALF_UP),
		this.expostForecasting.setScale(scale,RoundingMode.HALF_UP),
		this.mad.setScale(scale,RoundingMode.HALF_UP)
		);
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The write order must match the read order in readExternal field for field, or values
		// land in the wrong fields.
		writeObject(out,firstOrder);
		writeObject(out,secondOrder);
		writeObject(out,basic);
		writeObject(out,trend);
		writeObject(out,expostSeasonalIndex);
		writeObject(out,expostForecasting);
		writeObject(out,mad);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		firstOrder = readBigDecimal(in);
		secondOrder = readBigDecimal(in);
		basic = readBigDecimal(in);
		trend = readBigDecimal(in);
		expostSeasonalIndex = readBigDecimal(in);
		expostForecasting = readBigDecimal(in);
		mad = readBigDecimal(in);
	}
	
	public static BigDecimal readBigDecimal(ObjectInput in) throws IOException{
		// A false flag means null was written and no text follows. A true flag is followed by the
		// UTF string that the BigDecimal is rebuilt from.
		boolean bo = in.readBoolean();
		if(bo){
			return new BigDecimal(in.readUTF());
		}
		return null;
	}
	
	/**
	 * A non-null value writes true and its toString text, for example 1E+3 for one thousand. new
	 * BigDecimal parses that text back to the same value and scale. A null value writes false
	 * alone.
	 */
	public static void writeObject(ObjectOutput out,BigDecimal bigDecimal) throws IOException {	
		boolean isNull = bigDecimal != null;
		out.writeBoolean(isNull); //先判断是否为空
		if(isNull){
			out.writeUTF(bigDecimal.toString());
		}
	}

}
