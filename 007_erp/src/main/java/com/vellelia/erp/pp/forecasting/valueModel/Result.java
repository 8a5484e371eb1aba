/*
 * Holds the outcome of a forecasting run: per-period calculation results, a forecast value and
 * seasonal index for each forecast period, and a total error. It is built either from ready arrays
 * or by copying values out of DefineCalcVariableDataCollection and
 * DefineForecastingDataCollection. The getters hand back new arrays rounded HALF_UP to a scale,
 * three places by default. The toHelp methods render the values as XML-like element text.
 * writeExternal and readExternal stream the four fields in a fixed order, and the static helpers
 * encode each BigDecimal as a presence flag plus its string form.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class Result implements Externalizable{

	private CalcVariableResult[] calcVariableResults;
	private BigDecimal[] forecastings;
	private BigDecimal[] forecastingSeasonalIndexes;
	private BigDecimal errorTotal;
	/**
	 * Decimal places used by the no-argument getters and every toHelp method, e.g. 1.23456 becomes
	 * 1.235 under HALF_UP.
	 */
	public static final int Default_Scale = 3;

	/**
	 * Needed by Externalizable, which creates the object this way before calling readExternal;
	 * until then every field is null.
	 */
	public Result(){}
	/**
	 * The arrays are kept by reference, so later changes the caller makes to them show through
	 * this object.
	 */
	public Result(CalcVariableResult[] calcVariableResults,BigDecimal[] forecastings,BigDecimal[] forecastingSeasonalIndexes,BigDecimal errorTotal){
		this.calcVariableResults=calcVariableResults;
		this.forecastings=forecastings;
		this.setForecastingSeasonalIndex(forecastingSeasonalIndexes);
		this.errorTotal=errorTotal;
	}
	
	/**
	 * Array sizes follow the collections' Count(), and element i of each array comes from Item(i)
	 * of its collection.
	 */
	public Result(BigDecimal errorTotal,DefineCalcVariableDataCollection calcVariableResults,DefineForecastingDataCollection forecastings){
		this.errorTotal = errorTotal;
		this.calcVariableResults = new CalcVariableResult[calcVariableResults.Count()];
		this.forecastings = new BigDecimal[forecastings.Count()];
		this.forecastingSeasonalIndexes = new BigDecimal[forecastings.Count()];
		for(int i = 0 ; i < calcVariableResults.Count(); i++){
			this.calcVariableResults[i] = new CalcVariableResult(calcVariableResults.Item(i));
		}
		for(int i = 0 ; i < forecastings.Count(); i++){
			this.forecastings[i] = forecastings.Item(i).getForecasting();
		}
		for(int i = 0 ; i < forecastings.Count(); i++){
			this.forecastingSeasonalIndexes[i] = forecastings.Item(i).getForecastingSeasonalIndex();
			// A missing seasonal index is stored as zero so that the setScale calls in the
			// getters, toHelp1 and equals do not meet a null.
			if(this.forecastingSeasonalIndexes[i] == null){
				this.forecastingSeasonalIndexes[i] = BigDecimal.ZERO;
			}
		}
	}
	
	@Override
	public int hashCode(){
		// Hashes errorTotal rounded to three places, so totals that compareTo treats as equal (1.0
		// and 1.00 both become 1.000) give the same hash, which equals needs.
		return this.errorTotal == null ? 0 : getErrorTotal().hashCode();
	}
	
	@Override
	public boolean equals(Object o){
		if(o == this){
			return true;
		}
		if(o instanceof Result){
			Result r = (Result) o;
			// compareTo ignores scale, so 1.5 and 1.50 count as equal here; a null errorTotal on
			// this side would throw.
			if(this.errorTotal.compareTo(r.getErrorTotal()) != 0){
				return false;
			}
			if(this.forecastings.length != r.forecastings.length){
				return false;
			}
			for(int i = 0 ; i < this.forecastings.length ; i++){
				if(this.forecastings[i].compareTo(r.getForecasting()[i]) != 0){
					return false;
				}
			}
			
			if(this.forecastingSeasonalIndexes.length != r.forecastingSeasonalIndexes.length){
				return false;
			}
			for(int i = 0 ; i < this.forecastingSeasonalIndexes.length ; i++){
				if(this.forecastingSeasonalIndexes[i].compareTo(r.getForecastingSeasonalIndex()[i]) != 0){
					return false;
				}
			}
			if(this.calcVariableResults.length != r.calcVariableResults.length){
				return false;
			}
			for(int i = 0 ; i < this.calcVariableResults.length ; i++){
				if(!this.calcVariableResults[i].equals(r.getCalcVariableResult()[i])){
					return false;
				}
			}
			
			return true;
		}
		return false;
	}
	
	/**
	 * Writes one DefineForecastingData element per forecast, with PeriodIndex counting from 1, and
	 * ends each element with a carriage return. An empty forecast array gives an empty string, and
	 * the seasonal index array must be at least as long as the forecast array.
	 */
	public String toHelp1(){
		String str = "";
		String value = "<DefineForecastingData PeriodIndex=\"%s\" ForecastingSeasonalIndex=\"%s\" Forecasting=\"%s\"/>\r";
		int index = 1;
		for(int i = 0 ; i < this.forecastings.length ; i++){
			str += String.format(value, index++, this.forecastingSeasonalIndexes[i].setScale(Default_Scale,RoundingMode.HALF_UP), this.forecastings[i].setScale(Default_Scale,RoundingMode.HALF_UP));
		}
		return str;
	}
	
	/**
	 * Same as toHelp1, but without the seasonal index attribute.
	 */
	public String toHelp2(){
		String str = "";
		String value = "<DefineForecastingData PeriodIndex=\"%s\"  Forecasting=\"%s\"/>\r";
		int index = 1;
		for(int i = 0 ; i < this.forecastings.length ; i++){
			str += String.format(value, index++, this.forecastings[i].setScale(Default_Scale,RoundingMode.HALF_UP));
		}
		return str;
	}
	
	/**
	 * Returns null rather than an empty string when no calculation results are set. Otherwise it
	 * writes one element per result with Basic, Trend, ExpostSeasonalIndex, ExpostForecasting and
	 * MAD, and each of those values must be non-null.
	 */
	public String toHelp3(){
		String str = "";
		String value = "<DefineCalcVariableData PeriodIndex=\"%s\" Basic=\"%s\" Trend=\"%s\" ExpostSeasonalIndex=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int index = 1;
		if(this.calcVariableResults == null){
			return null;
		}
		for(CalcVariableResult c : this.calcVariableResults){
			str += String.format(value, index++, c.getBasic().setScale(Default_Scale,RoundingMode.HALF_UP), c.getTrend().setScale(Default_Scale,RoundingMode.HALF_UP), c.getExpostSeasonalIndex().setScale(Default_Scale,RoundingMode.HALF_UP), c.getExpostForecasting().setScale(Default_Scale,RoundingMode.HALF_UP),c.getMAD().setScale(Default_Scale,RoundingMode.HALF_UP));
		}
		return str;
	}
	
	/**
	 * Like toHelp3, minus Trend.
	 */
	public String toHelp4(){
		String str = "";
		String value = "<DefineCalcVariableData PeriodIndex=\"%s\" Basic=\"%s\"  ExpostSeasonalIndex=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int index = 1;
		if(this.calcVariableResults == null){
			return null;
		}
		for(CalcVariableResult c : this.calcVariableResults){
			str += String.format(value, index++, c.getBasic().setScale(Default_Scale,RoundingMode.HALF_UP), c.getExpostSeasonalIndex().setScale(Default_Scale,RoundingMode.HALF_UP), c.getExpostForecasting().setScale(Default_Scale,RoundingMode.HALF_UP),c.getMAD().setScale(Default_Scale,RoundingMode.HALF_UP));
		}
		return str;
	}
	
	/**
	 * Writes only ExpostForecasting and MAD for each period.
	 */
	public String toHelp5(){
		String str = "";
		String value = "<DefineCalcVariableData PeriodIndex=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int index = 1;
		if(this.calcVariableResults == null){
			return null;
		}
		for(CalcVariableResult c : this.calcVariableResults){
			str += String.format(value, index++, c.getExpostForecasting().setScale(Default_Scale,RoundingMode.HALF_UP),c.getMAD().setScale(Default_Scale,RoundingMode.HALF_UP));
		}
		return str;
	}
	
	/**
	 * Like toHelp3, minus ExpostSeasonalIndex.
	 */
	public String toHelp6(){
		String str = "";
		String value = "<DefineCalcVariableData PeriodIndex=\"%s\"  Basic=\"%s\" Trend=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int index = 1;
		if(this.calcVariableResults == null){
			return null;
		}
		for(CalcVariableResult c : this.calcVariableResults){
			str += String.format(value, index++, c.getBasic().setScale(Default_Scale,RoundingMode.HALF_UP), c.getTrend().setScale(Default_Scale,RoundingMode.HALF_UP),c.getExpostForecasting().setScale(Default_Scale,RoundingMode.HALF_UP),c.getMAD().setScale(Default_Scale,RoundingMode.HALF_UP));
		}
		return str;
	}
	
	/**
	 * Adds FirstOrder and SecondOrder in front of the toHelp6 attributes.
	 */
	public String toHelp8(){
		String str = "";
		String value = "<DefineCalcVariableData PeriodIndex=\"%s\" FirstOrder=\"%s\" SecondOrder=\"%s\" Basic=\"%s\" Trend=\"%s\" ExpostForecasting= \"%s\" MAD=\"%s\"/>\r";
		int index = 1;
		if(this.calcVariableResults == null){
			return null;
		}
		for(CalcVariableResult c : this.calcVariableResults){
			str += String.format(value, index++, c.getFirstOrder().setScale(Default_Scale,RoundingMode.HALF_UP), c.getSecondOrder().setScale(Default_Scale,RoundingMode.HALF_UP), c.getBasic().setScale(Default_Scale,RoundingMode.HALF_UP), c.getTrend().setScale(Default_Scale,RoundingMode.HALF_UP),c.getExpostForecasting().setScale(Default_Scale,RoundingMode.HALF_UP),c.getMAD().setScale(Default_Scale,RoundingMode.HALF_UP));
		}
		return str;
	}
	
	/**
	 * Produces only the attribute text, e.g. an errorTotal of 12.34567 gives ` ErrorTotal="12.346"
	 * ` with a space on each side; errorTotal must be set.
	 */
	public String toHelp7(){
		String str = "";
		String value = " ErrorTotal=\"%s\" ";
		return String.format(value, this.errorTotal.setScale(Default_Scale,RoundingMode.HALF_UP));
	}

	/**
	 * Builds a new array from each element's setScale result, so the stored array itself is never
	 * handed out.
	 */
	public CalcVariableResult[] getCalcVariableResult(int scale) {
		CalcVariableResult[] c = new CalcVariableResult[this.calcVariableResults.length];
		for(int i = 0 ; i < this.calcVariableResults.length ; i++){
			c[i] = this.calcVariableResults[i].setScale(scale);
		}
		return c;
	}
	public CalcVariableResult[] getCalcVariableResult() {
		return this.getCalcVariableResult(Default_Scale);
	}

	public void setCalcVariableResult(CalcVariableResult[] calcVariableResult) {
		this.calcVariableResults = calcVariableResult;
	}

	/**
	 * Rounds into a new array and leaves the stored values as they are, e.g. 2.0005 at scale 3
	 * gives 2.001.
	 */
	public BigDecimal[] getForecasting(int scale) {
		BigDecimal[] scaled = new BigDecimal[this.forecastings.length];
		for(int i = 0 ; i < this.forecastings.length ;i++){
			scaled[i] = this.forecastings[i].setScale(scale,RoundingMode.HALF_UP);
		}
		return scaled;
	}
	public BigDecimal[] getForecasting() {
		return this.getForecasting(Default_Scale);
	}

	public void setForecasting(BigDecimal[] forecasting) {
		this.forecastings = forecasting;
	}

	
	public BigDecimal[] getForecastingSeasonalIndex() {
		return this.getForecastingSeasonalIndex(Default_Scale);
	}
	/**
	 * The returned array has one slot per forecast and is filled from the stored seasonal indexes.
	 */
	public BigDecimal[] getForecastingSeasonalIndex(int scale) {
		BigDecimal[] scaled = new BigDecimal[this.forecastings.length];
		for(int i = 0 ; i < this.forecastingSeasonalIndexes.length ; i++){
			scaled[i] = this.forecastingSeasonalIndexes[i].setScale(scale,RoundingMode.HALF_UP);
		}
		return scaled;
	}
	public void setForecastingSeasonalIndex(BigDecimal[] forecastingSeasonalIndex) {
		this.forecastingSeasonalIndexes = forecastingSeasonalIndex;
	}

	/**
	 * Rounds HALF_UP on every call; errorTotal must be non-null.
	 */
	public BigDecimal getErrorTotal(int scale) {
		return this.errorTotal.setScale(scale,RoundingMode.HALF_UP);
	}
	public BigDecimal getErrorTotal() {
		return this.getErrorTotal(Default_Scale);
	}

	public void setErrorTotal(BigDecimal errorTotal) {
		this.errorTotal = errorTotal;
	}
	
	/**
	 * The write order must match readExternal.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The CalcVariableResult array goes through standard object serialization, while the
		// BigDecimal fields go through the flag-and-string helpers below.
		out.writeObject(this.calcVariableResults);
		writeObject(out, this.forecastings);
		writeObject(out, this.forecastingSeasonalIndexes);
		writeObject(out, this.errorTotal);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Reads in exactly the order writeExternal writes; any change on one side must be made on
		// the other.
		this.calcVariableResults = (CalcVariableResult[]) in.readObject();
		this.forecastings = readBigDecimals(in);
		this.forecastingSeasonalIndexes = readBigDecimals(in);
		this.errorTotal = readBigDecimal(in);
	}
	
	/**
	 * Reads a boolean flag and, only when it is true, a UTF string; a false flag yields null.
	 */
	public static BigDecimal readBigDecimal(ObjectInput in)
			throws IOException {
		boolean notnull = in.readBoolean();
		BigDecimal temp = null;
		if (notnull) {
			temp = new BigDecimal(in.readUTF());
		}
		return temp;
	}
	
	/**
	 * Expects a flag, then an int length, then that many UTF strings. BigDecimal(String) restores
	 * both value and scale from toString, so 1.50 comes back as 1.50.
	 */
	public static BigDecimal[] readBigDecimals(ObjectInput in)
			throws IOException {
		boolean notnull = in.readBoolean();
		BigDecimal[] temp = null;
		if (notnull) {
			int size = in.readInt();
			temp = new BigDecimal[size];
			for (int i = 0; i < size; i++) {
				temp[i] = (new BigDecimal(in.readUTF()));
			}
		}
		return temp;
	}
	
	public static void writeObject(ObjectOutput out, BigDecimal object)
			throws IOException {
		boolean notnull = object != null;
		out.writeBoolean(notnull);
		if (notnull) {
			// toString may use exponent form such as 1E+3, which the BigDecimal(String)
			// constructor in readBigDecimal accepts.
			out.writeUTF(object.toString());
		}
	}
	
	public static void writeObject(ObjectOutput out, BigDecimal[] object)
			throws IOException {
		boolean notnull = object != null;
		out.writeBoolean(notnull);
		if (notnull) {
			int size = object.length;
			out.writeInt(size);
			for (int i = 0; i < size; i++) {
				// Elements carry no flag of their own, so every element must be non-null when
				// written.
				out.writeUTF(object[i].toString());
			}
			return;
		}
	}
}
