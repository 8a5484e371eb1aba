/*
 * Abstract base for the forecasting models: it holds the shared parameters, the history and weight
 * series, and precomputed results for each model to read. The XML constructor hands the file to
 * XMLPropertyBag.readProperties, then copies the quantities of historicalDataCollection and
 * weightFactorCollection into BigDecimal arrays and builds define_ResultMap from
 * defineResultCollection. Subclasses set parameters through a setParamFor... method or the XML
 * attributes. They then call the check... and compare... validators, and setHistoricalData trims
 * the history before run() produces a Result. writeExternal and readExternal move only the scalar
 * parameters, weightFactorData and the two strings, so the history arrays and collections must be
 * rebuilt after deserialization.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.DefineResult;
import com.vellelia.erp.pp.forecasting.valueModel.DefineResultCollection;
import com.vellelia.erp.pp.forecasting.valueModel.HistoricalData;
import com.vellelia.erp.pp.forecasting.valueModel.HistoricalDataCollection;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.erp.pp.forecasting.valueModel.WeightFactorCollection;
import com.vellelia.erp.pp.forecasting.valueModel.WeightFactorData;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.IFileResolver;
import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ForecastingModel extends KeyPairObject {

	public static final transient String METANAME = "ForecastingModel";
	private transient String key;
	
	protected transient HistoricalDataCollection historicalDataCollection;
	protected transient WeightFactorCollection weightFactorCollection;
	protected transient DefineResultCollection defineResultCollection;
	
	/**
	 * Six significant digits with half-up rounding, so 2/3 computed with mc gives 0.666667;
	 * subclasses are expected to pass mc to their divisions.
	 */
	protected transient MathContext mc = new MathContext(6,RoundingMode.HALF_UP);
	protected transient BigDecimal MAX = new BigDecimal("999999999");
	protected transient BigDecimal MIN = new BigDecimal("-999999999");
	protected transient BigDecimal MIN_NEGATIVE_SEASON = new BigDecimal("-1.0E-5");  //季节系数的极大值
	protected transient BigDecimal MIN_POSITIVE_SEASON = new BigDecimal("1.0E-5");  //季节系数的极小值
	
	protected static final transient int DefaultInitializationPeriod = 3;
	
	protected transient BigDecimal[] historicalData;  //历史数据（去除了后面连续的0）
	protected transient BigDecimal[] rawhistoricalData; //历史数据
	protected transient BigDecimal[] rawhistoricalData_correct; //修正后的历史数据
	protected transient BigDecimal[] weightFactorData; //每期请求的权重因子数据
	
	/**
	 * Filled only by the XML constructor, keyed by DefineResult.getKey(); a duplicate key keeps
	 * the last DefineResult read.
	 */
	public transient Map<String, Result> define_ResultMap = new HashMap<String, Result>();
	
	/**
	 * Number of usable history periods; it is valid only after setHistoricalData has run, and
	 * compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod reads it.
	 */
	protected int counter ;
	
	//useful parameters
	protected int historicalPeriod;  //历史时期
	protected int forecastingPeriod; //预测时期
	protected int initializationPeriod;  //初始化时期
	protected int seasonalPeriod;  //季节时期
	
	protected BigDecimal alpha;  //固定参数，预测水平的平滑系数
	protected BigDecimal beta;  //固定参数，预测趋势的平滑系数
	protected BigDecimal gama;  //固定参数，预测季节指数的平滑系数
	
	protected String modelName;
	
	protected String optiLevel;
	
	//优化水平，主要应用于预测水平alpha的优化
	
	//the power of alpha and delt
	protected BigDecimal delt;
	
	
	public String getModelName() {
		return modelName;
	}

	public String getOptiLevel() {
		return optiLevel;
	}

	public int getForecastingPeriod() {
		return forecastingPeriod;
	}

	/**
	 * Returns the array held by the field, not a copy, so changes made by the caller show up in
	 * the model.
	 */
	public BigDecimal[] getRawhistoricalData() {
		return rawhistoricalData;
	}
	
	public void setRawhistoricalData(BigDecimal[] rawhistoricalData) {
		this.rawhistoricalData = rawhistoricalData;
	}

	/**
	 * Until setRawhistoricalData_correct is called, this is the same array object as
	 * rawhistoricalData.
	 */
	public BigDecimal[] getRawhistoricalData_correct() {
		return rawhistoricalData_correct;
	}

	public void setRawhistoricalData_correct(BigDecimal[] rawhistoricalData_correct) {
		this.rawhistoricalData_correct = rawhistoricalData_correct;
	}

	public int getSeasonalPeriod() {
		return seasonalPeriod;
	}

	// ForecastingModel类的构造函数
	public ForecastingModel(String absoluteXMLFileName, IFileResolver fileResolver){
		try {
			// Among the code here, historicalDataCollection, defineResultCollection and
			// weightFactorCollection are assigned only in ReadProperties. The null check below is
			// how the constructor learns that no history was found, and in that case it leaves
			// every array unset.
			XMLPropertyBag.readProperties(fileResolver,absoluteXMLFileName,"PropertyBag",METANAME,this, 0,0);
			if ( this.historicalDataCollection == null)
				return;
			// One entry per history record, in collection order, so index i of rawhistoricalData
			// matches Item(i).
			this.rawhistoricalData = new BigDecimal[this.historicalDataCollection.Count()]; 
			for(int i=0; i<historicalDataCollection.Count(); i++)
			{
				HistoricalData histData = (HistoricalData) historicalDataCollection.Item(i);
				this.rawhistoricalData[i] = histData.getQuantity();
			}
			// Aliases rather than copies, so the corrected series starts out equal to the raw one
			// and any in-place edit of either array changes both.
			this.rawhistoricalData_correct = this.rawhistoricalData;
			
			// Weight factors are optional; without the collection, weightFactorData stays null.
			if (this.weightFactorCollection != null) {
				this.weightFactorData = new BigDecimal[this.weightFactorCollection.Count()]; 
				for(int i=0; i<weightFactorCollection.Count(); i++)
				{
					WeightFactorData wfData = (WeightFactorData) weightFactorCollection.Item(i);
					this.weightFactorData[i] = wfData.getWeightFactor();
				}
			}
			
			// Each DefineResult becomes a Result built from its error total, calculation variables
			// and forecasting data.
			for (DefineResult dr : defineResultCollection.values()) {
				Result result = new Result(dr.ErrorTotal, dr.defineCalcVariableDataCollection, dr.defineForecastingDataCollection);
				define_ResultMap.put(dr.getKey(), result);
			}
		}
		catch (Throwable e)
		{
			// Any failure while reading or converting, including number parse errors, comes out as
			// an unchecked RuntimeException that wraps the cause.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Used when parameters come from setParamFor... calls or readExternal instead of an XML file;
	 * all arrays and collections stay null until set.
	 */
	public ForecastingModel() {
	}
	
	//去除后面连续的0
	protected void setHistoricalData() throws Exception {
		// Rejects a non-positive historicalPeriod before it is used as an array bound.
		checkHistoricalPeriod();
		// Only the first historicalPeriod entries count, and never more than the data holds. With
		// 10 values and historicalPeriod 4, counter becomes 4.
		this.counter = Math.min(this.rawhistoricalData_correct.length, historicalPeriod);		
		int index = -1;
		// Scans backwards for the last period that is non-zero in either the corrected or the raw
		// series. rawhistoricalData must therefore have at least counter entries.
		for (int i = this.counter - 1; i >= 0; i--) {
			if(this.rawhistoricalData_correct[i].compareTo(BigDecimal.ZERO) != 0
					|| this.rawhistoricalData[i].compareTo(BigDecimal.ZERO) != 0)
			{
				index = i;
				break;
			}
		}
		if (index == -1)
			throw new Exception("所选期间内的历史数据全部为0，没有办法展开预测");
		// Example: corrected data [5,0,3,0,0] with historicalPeriod 4 gives counter 4. The scan
		// skips index 3 and stops at index 2, so counter becomes 3 and historicalData is [5,0,3];
		// inner zeros are kept.
		this.counter = index + 1;
		this.historicalData = new BigDecimal[this.counter];
		// historicalData is always copied from the corrected series, even when only the raw value
		// made that period count as non-zero.
		for (int i = 0; i < this.counter; i++) {
			this.historicalData[i] = this.rawhistoricalData_correct[i];
		}		
	}
	
	protected  abstract void checkAll() throws Exception;
	
	
	//接口函数，各子模型实现
	public  abstract Result run() throws Exception;

	/**
	 * Returns null when no DefineResult had that key, or when the model was not built from XML.
	 */
	public Result getDefine_Result(String define_id){
		return define_ResultMap.get(define_id);
	}

	protected void setBeta(BigDecimal beta2) {
		this.beta = beta2;
	}

	protected void setAlpha(BigDecimal alpha) {
		this.alpha = alpha;
	}
	
	protected void setGama(BigDecimal gama) {
		this.gama = gama;
	}

	/**
	 * 检查历史数据中是否有负值
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkHistoricalData() throws Exception{
		
		// Needs historicalData from setHistoricalData. Any value below zero aborts, and zeros
		// pass.
		for (int i = 0; i < historicalData.length; i++) {
			if (historicalData[i].compareTo(BigDecimal.ZERO) == -1)
				throw new Exception("历史数据中有三分之二的空值或0值，考虑croston方法 ");
			
		}
		
		return true;
		
	}
	
	/**
	 * 历史期间的合法性检验
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkHistoricalPeriod() throws Exception
	{
		if (this.historicalPeriod <= 0)
			throw new Exception("历史期间应该大于0，请检查您的输入");
		else
			return true;
	}
	
	/**
	 * 预测期间的合法性检验
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkForecastingPeriod() throws Exception
	{
		// Zero forecast periods is allowed, unlike the other period checks, which need values
		// above zero.
		if (this.forecastingPeriod < 0 )
			throw new Exception("预测期间应该大于等于0，请检查您的输入");
		else
			return true;
	}
	
	/**
	 * 初始化期间的合法性检验
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkInitializationPeriod() throws Exception
	{
		if (this.initializationPeriod <= 0)
			throw new Exception("初始化期间应该大于0，请检查您的输入");
		else
			return true;
	}
	
	/**
	 * 季节期间的合法性检验
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkSeasonalPeriod() throws Exception
	{
		if (this.seasonalPeriod <= 0)
			throw new Exception("每一个季度期间应该大于0，请检查您的输入");
		else
			return true;
	}
	
	/**
	 * 历史初始化期间与初始化期间的匹配验证
	 * @return boolean
	 * @throws Exception
	 */
	public boolean compareHistoricalPeriodWithInitlizationPeriod() throws Exception
	{
		// Both values are compared as configured; the shorter count after trimming is not
		// considered here.
		if (this.initializationPeriod > this.historicalPeriod)
			throw new Exception("初始化期间应小于或等于初始历史期间，请检查您的输入");
		else
			return true;
	}
	
	/**
	 * 历史初始化期间与季节期间的匹配验证
	 * @return boolean
	 * @throws Exception
	 */
	public boolean compareHistoricalPeriodWithSeasonalPeriod() throws Exception
	{
		if (this.seasonalPeriod > this.historicalPeriod)
			throw new Exception("历史期间小于季节期间，请检查您的输入");
		else
			return true;
	}
	
	/**
	 * the alpha's validity verification
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkAlpha() throws Exception
	{	if (alpha.compareTo(BigDecimal.ONE) < 0 && alpha.compareTo(BigDecimal.ZERO) > 0)
			return true;
		else
			throw new Exception("alpha应该在0-1之间，请检查您的输入");
	}
	
	/**
	 * the beta's validity verification
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkBeta() throws Exception
	{
		if (beta.compareTo(BigDecimal.ONE) < 0 && beta.compareTo(BigDecimal.ZERO) > 0)
			return true;
		else
			throw new Exception("beta应该在0-1之间，请检查您的输入");
	}
	
	/**
	 * the gama's validity verification
	 * @return boolean
	 * @throws Exception
	 */
	
	public boolean checkGama() throws Exception
	{
		if (gama.compareTo(BigDecimal.ONE) < 0 && gama.compareTo(BigDecimal.ZERO) > 0)
			return true;
		else
			throw new Exception("gama应该在0-1之间，请检查您的输入");
	}
	
	/**
	 * the delt's validity verification
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkDelt() throws Exception
	{
		if (delt.compareTo(BigDecimal.ONE) < 0 && delt.compareTo(BigDecimal.ZERO) > 0)
			return true;
		else
			throw new Exception("delt应该在0-1之间，请检查您的输入");
	}
	
	/**
	 * Call after setHistoricalData, because counter reflects the trimmed history. With counter 2
	 * and initPeriod DefaultInitializationPeriod (3), this throws.
	 */
	public boolean compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod(int initPeriod) throws Exception
	{
		if(this.counter < initPeriod){
			throw new Exception("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		}
		return true;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	/**
	 * Field order here must stay identical to readExternal, because the stream carries no field
	 * names. Key, counter, the history arrays and the collections are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		writeObject(out, alpha);
		writeObject(out, beta);
		writeObject(out, gama);
		writeObject(out, delt);
		out.writeInt(historicalPeriod);
		out.writeInt(initializationPeriod);
		out.writeInt(forecastingPeriod);
		out.writeInt(seasonalPeriod);
		// Writes a presence flag, then the length and each element as text, as readBigDecimals
		// expects.
		writeObject(out, weightFactorData);
		ERPStringUtil.writeUTF(out, modelName);
		ERPStringUtil.writeUTF(out, optiLevel);
		
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
	    // Restores only what writeExternal wrote; key and the transient arrays and collections
	    // stay at their defaults.
	    alpha 			= readBigDecimal(in);
	    beta 			= readBigDecimal(in);
	    gama 			= readBigDecimal(in);
	    delt 			= readBigDecimal(in);
	    historicalPeriod 		= in.readInt();
	    initializationPeriod 	= in.readInt();
	    forecastingPeriod 		= in.readInt();
	    seasonalPeriod 			= in.readInt();
	    weightFactorData		= readBigDecimals(in);
	    modelName 				= ERPStringUtil.readInternUTF(in);
	    optiLevel 				= ERPStringUtil.readInternUTF(in);
	}


	/**
	 * Reads the boolean presence flag written by writeObject(ObjectOutput, BigDecimal) and returns
	 * null when it is false. Otherwise it parses the text form back into a BigDecimal.
	 */
	public static BigDecimal readBigDecimal(ObjectInput in) throws IOException {
		boolean has = in.readBoolean();
		if(has) {
			// BigDecimal.toString may use exponent notation such as 1.0E-5, and the
			// BigDecimal(String) constructor accepts that form, so value and scale survive the
			// round trip.
			return new BigDecimal(in.readUTF());
		}
		return null;
	}
	
	/**
	 * Reads the flag, then an int length and that many text values; a length of zero yields an
	 * empty array rather than null.
	 */
	public static BigDecimal[] readBigDecimals(ObjectInput in) throws IOException {
		boolean has = in.readBoolean();
		if(has) {
			int len = in.readInt();
			BigDecimal[] values = new BigDecimal[len];
			for(int i=0; i<len; i++) {
				values[i] = new BigDecimal(in.readUTF());
			}
			return values;
		}
		return null;
	}
	
	/**
	 * Writes a boolean flag before the value so that a null parameter can be told apart from a
	 * real one on reading.
	 */
	public static void writeObject(ObjectOutput out, BigDecimal dec) throws IOException {
		boolean has = dec != null;
		out.writeBoolean(has);
		if(has) {
			out.writeUTF(dec.toString());
		}
	}
	
	/**
	 * Layout: flag, int length, then one UTF string per element in index order, matching
	 * readBigDecimals.
	 */
	public static void writeObject(ObjectOutput out, BigDecimal[] dec) throws IOException {
		boolean has = dec != null;
		out.writeBoolean(has);
		if(has) {
			int len = dec.length;
			out.writeInt(len);
			for(int i=0; i<len; i++) {
				out.writeUTF(dec[i].toString());
			}
		}
	}

	/**
	 * Replaces only the raw series. rawhistoricalData_correct keeps pointing at whatever array it
	 * held before.
	 */
	public void setRawHistoryData(BigDecimal[] rawHistoryData) {
		this.rawhistoricalData = rawHistoryData;
	}

	// ForecastingModel导入导出函数
	public void WriteProperties(Document doc, Element element, int tabCount){}
	/**
	 * Attribute names are matched case-sensitively and unknown ones are ignored. A non-numeric
	 * period value throws NumberFormatException, and a malformed Alpha, Beta, Gama or Delt value
	 * also throws NumberFormatException from the BigDecimal constructor.
	 */
	public void ReadProperties(Document doc, Element element, int tabCount) throws Throwable{
		
		NamedNodeMap map = element.getAttributes();
		int len = map.getLength();
		for (int i = 0; i < len; i++) {
			Node node = map.item(i);
			String name = node.getNodeName();
			String value = node.getNodeValue();

			if (name.equals("Key"))
				this.key = XMLPropertyBag.getCachedString(value);
			else if (name.equals("HistoricalPeriod"))
				this.historicalPeriod = Integer.parseInt(value);
			else if (name.equals("ForecastingPeriod"))
				this.forecastingPeriod = Integer.parseInt(value);
			else if (name.equals("InitializationPeriod"))
				this.initializationPeriod = Integer.parseInt(value);
			else if (name.equals("Alpha"))
				this.alpha = new BigDecimal(value);
			else if (name.equals("Beta"))
				this.beta = new BigDecimal(value);
			else if (name.equals("Gama"))
				this.gama = new BigDecimal(value);
			else if (name.equals("Delt"))
				this.delt = new BigDecimal(value);
			else if (name.equals("SeasonalPeriod"))
				this.seasonalPeriod = Integer.parseInt(value);
		}
		// Child element names are matched case-insensitively, and text or comment nodes are
		// skipped. If a collection element appears twice, the later one replaces the earlier.
		NodeList nodeList = element.getChildNodes();
		len = nodeList.getLength();
		for (int i = 0; i < len; i++){
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element subNode = (Element)node;
				String nodeName = node.getNodeName();
				if (nodeName.equalsIgnoreCase("HistoricalDataCollection")){
					// Each collection is created with this model as its owner before it parses its
					// own subtree.
					this.historicalDataCollection = new HistoricalDataCollection(this);
					this.historicalDataCollection.ReadProperties(doc, subNode, tabCount);
				} else if (nodeName.equalsIgnoreCase("DefineResultCollection")){
					this.defineResultCollection = new DefineResultCollection(this);
					this.defineResultCollection.ReadProperties(doc, subNode, tabCount);
				} else if (nodeName.equalsIgnoreCase("WeightFactorCollection")){
					this.weightFactorCollection = new WeightFactorCollection(this);
					this.weightFactorCollection.ReadProperties(doc, subNode, tabCount);
				}				
			}
		}
	}
	
	@Override
	public String getMetaName() {
		return METANAME;
	}
	
	/**
	 * Sets only the listed fields and leaves beta, gama and seasonalPeriod as they were. Like the
	 * other setParamFor... methods, it checks nothing; validation happens in the check methods.
	 */
	public void setParamForSecondOrder(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, BigDecimal alpha, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.initializationPeriod = initializationPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.alpha = alpha;
		this.delt = delt;
	}
	
	public void setParamForHoltSmoothing(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, BigDecimal alpha, BigDecimal beta, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.initializationPeriod = initializationPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.delt = delt;
	}
	
	public void setParamForFirstOrder(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, BigDecimal alpha, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.initializationPeriod = initializationPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.alpha = alpha;
		this.delt = delt;
	}
	
	/**
	 * Moving averages need only the two period counts; the smoothing constants are left untouched.
	 */
	public void setParamForMovingAverage(int historicalPeriod, int forecastingPeriod){
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
	}
	
	public void setParamForWeightedMovingAverage(int historicalPeriod, int forecastingPeriod){
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
	}
	
	public void setParamForSeasonalModel(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, int seasonalPeriod,
			BigDecimal alpha, BigDecimal gama, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.initializationPeriod = initializationPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.gama = gama;
		this.delt = delt;
	}
	
	public void setParamForTrendSeasonalModel(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, int seasonalPeriod,
			BigDecimal alpha, BigDecimal beta, BigDecimal gama, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.initializationPeriod = initializationPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.gama = gama;
		this.delt = delt;
	}
	
	/**
	 * Assigns the same fields as setParamForSeasonalModel, only in a different order.
	 */
	public void setParamForSeasonTest(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, int seasonalPeriod,
			BigDecimal alpha, BigDecimal gama, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.gama = gama;
		this.delt = delt;
	}
	
	public void setParamForTrendTest(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, 
			BigDecimal alpha, BigDecimal beta, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.delt = delt;
	}
	
	/**
	 * The parameter order is alpha, gama, beta, delt, with gama before beta, unlike
	 * setParamForTrendSeasonalModel; callers must pass arguments in this order. The two methods
	 * that follow use the same order.
	 */
	public void setParamForSeasonModelAndTrendTest(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, int seasonalPeriod,
			BigDecimal alpha, BigDecimal gama, BigDecimal beta, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.gama = gama;
		this.delt = delt;
	}
	
	public void setParamForTrendModelAndSeasonTest(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, int seasonalPeriod,
			BigDecimal alpha, BigDecimal gama, BigDecimal beta, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.gama = gama;
		this.delt = delt;
	}
	
	public void setParamForTrendAndSeasonTest(int historicalPeriod, int initializationPeriod,
			int forecastingPeriod, int seasonalPeriod,
			BigDecimal alpha, BigDecimal gama, BigDecimal beta, BigDecimal delt){
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.gama = gama;
		this.delt = delt;
	}
}
