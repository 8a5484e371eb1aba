/*
 * Holds one set of computed forecasting variables as BigDecimal fields: first and second order,
 * basic, trend, ex-post forecast, ex-post seasonal index and MAD. A result can be copied from
 * parsed DefineCalcVariableData, compared by value, rounded and externalized. Equality always
 * checks MAD, then checks a subset of the other fields chosen from which of the receiver's fields
 * are null. Serialization writes each field as a presence flag plus its decimal string, in a fixed
 * order that readExternal mirrors.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalcVariableResult implements Externalizable{
	/**
	 * Fields start at zero, but either value constructor can overwrite them with null.
	 */
	BigDecimal firstOrder = BigDecimal.ZERO; 
	BigDecimal secondOrder = BigDecimal.ZERO;
	BigDecimal basic = BigDecimal.ZERO; 
	BigDecimal trend = BigDecimal.ZERO; 
	BigDecimal expostForecasting = BigDecimal.ZERO; 
	BigDecimal expostSeasonalIndex = BigDecimal.ZERO; 
	BigDecimal mad = BigDecimal.ZERO; 
	
	/**
	 * Copies each value from parsed data. Attributes absent from the XML arrive here as null.
	 */
	public CalcVariableResult(DefineCalcVariableData calcVariableResult){
		this.firstOrder = calcVariableResult.getFirstOrder();
		this.secondOrder = calcVariableResult.getSecondOrder();
		this.basic = calcVariableResult.getBasic();
		this.trend = calcVariableResult.getTrend();
		this.expostSeasonalIndex = calcVariableResult.getExpostSeasonalIndex();
		this.expostForecasting = calcVariableResult.getExpostForecasting();
		this.mad = calcVariableResult.getMAD();
	}
	
	/**
	 * expostSeasonalIndex comes before expostForecasting in this parameter list, and setScale
	 * passes them in that order. Swapping either side would silently exchange the two values.
	 */
	public CalcVariableResult(BigDecimal firstOrder, BigDecimal secondOrder, BigDecimal basic, BigDecimal trend,
			BigDecimal expostSeasonalIndex, BigDecimal expostForecasting, BigDecimal MAD) {
		this.firstOrder = firstOrder;
		this.secondOrder = secondOrder;
		this.basic = basic;
		this.trend = trend;
		this.expostSeasonalIndex = expostSeasonalIndex;
		this.expostForecasting = expostForecasting;
		this.mad = MAD;
	}

	/**
	 * Externalizable needs a public no-argument constructor, which it calls before readExternal.
	 * All fields stay zero until readExternal replaces them.
	 */
	public CalcVariableResult() {
		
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

	public void setMAD(BigDecimal mAD) {
		mad = mAD;
	}

	@Override
	public int hashCode() {
		// equals always requires equal MAD values, so hash only the numeric value of MAD.
		return mad == null ? 0 : Double.valueOf(mad.doubleValue()).hashCode();
	}

	/**
	 * Two nulls count as equal, and a null never equals a value. Otherwise values are compared
	 * numerically.
	 */
	private static boolean sameValue(BigDecimal a, BigDecimal b) {
		if (a == null || b == null)
			return a == b;
		return a.compareTo(b) == 0;
	}

	@Override
	public boolean equals(Object obj) {
		// The fields compared depend on which fields of this object are null. MAD is always
		// compared. compareTo ignores scale, so 1.0 equals 1.00.
		if(obj instanceof CalcVariableResult){
			CalcVariableResult r = (CalcVariableResult)obj;
			if(!sameValue(this.mad, r.mad))
				return false;
			// The branch is picked from the receiver's fields only. For example, with trend,
			// seasonal index and basic all null, MAD alone decides: {mad=2, others null} equals
			// any result whose MAD is 2.0.
			if(this.trend == null){
				if(this.expostSeasonalIndex == null){
					if(this.basic == null){
						return true;
					}else{
						// Basic is present while trend and seasonal index are null. Here only the
						// ex-post forecast is compared besides MAD; basic itself is not.
						if(sameValue(this.expostForecasting, r.expostForecasting))
							return true;
						else
							return false;
					}
				}else{
					// Seasonal index is present without trend, so basic, seasonal index and
					// forecast are compared.
					if(sameValue(this.basic, r.basic) && sameValue(this.expostSeasonalIndex, r.expostSeasonalIndex) && sameValue(this.expostForecasting, r.expostForecasting)){
						return true;
					}else{
						return false;
					}
				}
			}else{
				// Trend is present and firstOrder is null. The seasonal index joins the comparison
				// only when the receiver has one.
				if(this.firstOrder == null){
					if(this.expostSeasonalIndex == null){
						if(sameValue(this.basic, r.basic) && sameValue(this.trend, r.trend) && sameValue(this.expostForecasting, r.expostForecasting)){
							return true;
						}else{
							return false;
						}
					}else{
						if(sameValue(this.basic, r.basic) && sameValue(this.trend, r.trend) && sameValue(this.expostSeasonalIndex, r.expostSeasonalIndex) && sameValue(this.expostForecasting, r.expostForecasting)){
							return true;
						}else{
							return false;
						}
					}
				}else{
					// With firstOrder present, first order, second order, basic, trend and
					// forecast are compared, but the seasonal index is not.
					if(sameValue(this.firstOrder, r.firstOrder) && sameValue(this.secondOrder, r.secondOrder) && sameValue(this.basic, r.basic)
							&& sameValue(this.trend, r.trend)  && sameValue(this.expostForecasting, r.expostForecasting)){
						return true;
					}else{
						return false;
					}
				}
			}
			
		}else{
			return false;
		}
	}
	
	/**
	 * Rounds each field half-up to i decimal places into a new object and leaves this one
	 * unchanged. For example, i=2 turns 1.005 into 1.01 and 1.004 into 1.00. All seven fields must
	 * be non-null, since setScale is called on each.
	 */
	public CalcVariableResult setScale(int i){
		return new CalcVariableResult(this.firstOrder.setScale(i, RoundingMode.HALF_UP),this.secondOrder.setScale(i, RoundingMode.HALF_UP),
				this.basic.setScale(i, RoundingMode.HALF_UP),this.trend.setScale(i, RoundingMode.HALF_UP),
				this.expostSeasonalIndex.setScale(i, RoundingMode.HALF_UP),this.expostForecasting.setScale(i, RoundingMode.HALF_UP),this.mad.setScale(i, RoundingMode.HALF_UP));
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// The field order must match readExternal exactly. Nothing tags the fields, so reordering
		// one side misreads every later field.
		writeObject(output, this.firstOrder);
		writeObject(output, this.secondOrder);
		writeObject(output, this.basic);
		writeObject(output, this.trend);
		writeObject(output, this.expostSeasonalIndex);
		writeObject(output, this.expostForecasting);
		writeObject(output, this.mad);
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException {
		this.firstOrder = readBigDecimal(input);
		this.secondOrder = readBigDecimal(input);
		this.basic = readBigDecimal(input);
		this.trend = readBigDecimal(input);
		this.expostSeasonalIndex = readBigDecimal(input);
		this.expostForecasting = readBigDecimal(input);
		this.mad = readBigDecimal(input);
	}

	/**
	 * A false flag yields null and no string is read. Otherwise the value is rebuilt from its
	 * toString form, so scale survives: "1.50" reads back as 1.50.
	 */
	public static BigDecimal readBigDecimal(ObjectInput input) throws IOException {
		BigDecimal var = null;
		boolean has = input.readBoolean();
		if (has) {
			var = new BigDecimal(input.readUTF());
		}
		return var;
	}
	
	/**
	 * A null value writes only a false flag, so readBigDecimal restores null rather than zero.
	 */
	public static void writeObject(ObjectOutput output,BigDecimal value) throws IOException{
		boolean has = value!=null;
		output.writeBoolean(has);
		if(has)
			output.writeUTF(value.toString());
	}
}
