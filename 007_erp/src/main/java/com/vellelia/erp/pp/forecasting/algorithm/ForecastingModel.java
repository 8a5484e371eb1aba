/*
 * Holds the shared inputs, state and checks for a family of forecasting algorithms whose
 * subclasses supply checkAll and run. Inputs arrive in one of two ways: from an XML property bag,
 * where ReadProperties fills three collections that the constructor flattens into the raw history
 * array, the weight factor array and a keyed map of Result objects; or through one of the
 * setParamFor methods together with the raw history setters. setHistoricalData then trims trailing
 * zero periods into historicalData and counter, and checkHistoricalData and
 * compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod read those, so it must run
 * first. Each range check hands a message code to MessageFacade.throwException when a value is out
 * of range. writeExternal and readExternal carry the parameters and weight factors in one fixed
 * order, but not the history arrays, the key, counter or the result map.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.DefineResult;
import com.vellelia.erp.pp.forecasting.valueModel.DefineResultCollection;
import com.vellelia.erp.pp.forecasting.valueModel.HistoricalData;
import com.vellelia.erp.pp.forecasting.valueModel.HistoricalDataCollection;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.erp.pp.forecasting.valueModel.WeightFactorCollection;
import com.vellelia.erp.pp.forecasting.valueModel.WeightFactorData;
import com.vellelia.yes.erp.message.MessageFacade;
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
     * Rounds to six significant digits with half-up rounding, so 2.3456785 becomes 2.34568; it is
     * protected so that subclass arithmetic can share it.
     */
    protected transient MathContext mc = new MathContext(6, RoundingMode.HALF_UP);
    protected transient BigDecimal MAX = new BigDecimal("999999999");
    protected transient BigDecimal MIN = new BigDecimal("-999999999");
    protected transient BigDecimal MIN_NEGATIVE_SEASON = new BigDecimal("-1.0E-5");
    protected transient BigDecimal MIN_POSITIVE_SEASON = new BigDecimal("1.0E-5");
    protected static final transient int DefaultInitializationPeriod = 3;

    /**
     * Only setHistoricalData assigns it, copying from rawhistoricalData_correct and not from
     * rawhistoricalData, so corrected values are what the models see.
     */
    protected transient BigDecimal[] historicalData;// 去除末尾零值期间后的历史数据
    /**
     * Holds quantities in the order of historicalDataCollection. The constructor points
     * rawhistoricalData_correct at this same array, so the two names share one array until a
     * setter replaces either.
     */
    protected transient BigDecimal[] rawhistoricalData;
    protected transient BigDecimal[] rawhistoricalData_correct;
    protected transient BigDecimal[] weightFactorData;
    /**
     * Keyed by each DefineResult key. A repeated key keeps only the last Result put, and a key
     * that was never loaded gives null from getDefine_Result.
     */
    public transient Map<String, Result> define_ResultMap = new HashMap<String, Result>();

    /**
     * Stays 0 until setHistoricalData runs, so the window check would fail before that call.
     */
    protected int counter;// 截至最后一个非0数据的历史数据条数
    protected int historicalPeriod;
    protected int forecastingPeriod;
    protected int initializationPeriod;
    protected int seasonalPeriod;
    protected  BigDecimal alpha;
    protected  BigDecimal beta;
    protected  BigDecimal gama;
    protected  String modelName;
    protected  String optiLevel;
    protected  BigDecimal delt;

	public String getModelName() {
		return modelName;
	}

	public String getOptiLevel() {
		return optiLevel;
	}

	public int getForecastingPeriod() {
		return forecastingPeriod;
	}

	public BigDecimal[] getRawhistoricalData() {
		return rawhistoricalData;
	}

	public void setRawhistoricalData(BigDecimal[] rawhistoricalData) {
		this.rawhistoricalData = rawhistoricalData;
	}

	public BigDecimal[] getRawhistoricalData_correct() {
		return rawhistoricalData_correct;
	}

	public void setRawhistoricalData_correct(BigDecimal[] rawhistoricalData_correct) {
		this.rawhistoricalData_correct = rawhistoricalData_correct;
	}

	public int getSeasonalPeriod() {
		return seasonalPeriod;
	}

	/**
	 * XMLPropertyBag.readProperties is given this object. The lines that follow expect the
	 * collections to be filled by then, and they copy the collections into the plain arrays and
	 * the result map that the algorithms use.
	 */
	public ForecastingModel(String fileName, IFileResolver fileResolver) {
        try {
            XMLPropertyBag.readProperties(fileResolver, fileName, "PropertyBag", ForecastingModel.class.getSimpleName(),
                    this, 0, 0);
            // With no history collection the constructor stops here, so rawhistoricalData,
            // rawhistoricalData_correct and weightFactorData stay null and define_ResultMap stays
            // empty.
            if(null==historicalDataCollection)return;
            rawhistoricalData = new BigDecimal[historicalDataCollection.Count()];
            for (int i = 0; i < historicalDataCollection.Count(); i++) {
                HistoricalData m = historicalDataCollection.Item(i);
                rawhistoricalData[i] = m.getQuantity();
            }
            // This shares the array and does not copy it, so a change made through either field is
            // seen through the other.
            rawhistoricalData_correct = rawhistoricalData;
            
            // Weight factors are optional; without them weightFactorData stays null, and
            // writeExternal records that as an absent flag.
            if(null!=weightFactorCollection){
                weightFactorData = new BigDecimal[weightFactorCollection.Count()];
                for (int i = 0; i < weightFactorCollection.Count(); i++) {
                    WeightFactorData m = weightFactorCollection.Item(i);
                    weightFactorData[i] = m.getWeightFactor();
                }
            }
            // Unlike the weight factors, defineResultCollection is used without a null test, so it
            // must be present whenever history was loaded.
            for (DefineResult m : defineResultCollection.values()) {
                Result r = new Result(m.ErrorTotal, m.defineCalcVariableDataCollection, m.defineForecastingDataCollection);
                define_ResultMap.put(m.getKey(), r);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Leaves every field at its default. Callers must set parameters through a setParamFor method
     * and the raw arrays through the setters before calling setHistoricalData.
     */
    public ForecastingModel() {
    }

    // trims trailing periods whose values are zero; fails when no non-zero data remains
    protected void setHistoricalData() throws Exception {
        this.checkHistoricalPeriod();
        // Uses no more periods than historicalPeriod allows, even when more data was supplied. For
        // example, 12 values with historicalPeriod 8 give counter 8 before trimming.
        this.counter = Math.min(rawhistoricalData_correct.length, this.historicalPeriod);
        int pos = -1;
        // Scans backward for the last period where either the corrected or the raw value is
        // non-zero. Both arrays must therefore hold at least counter entries. For example,
        // corrected values [5, 3, 0, 0] with raw values [5, 3, 0, 0] stop at i = 1, which gives
        // counter 2 and historicalData [5, 3].
        for (int i = this.counter - 1; i >= 0; i--) {
            if (this.rawhistoricalData_correct[i].compareTo(BigDecimal.ZERO) != 0
                    || this.rawhistoricalData[i].compareTo(BigDecimal.ZERO) != 0) {
                pos = i;
                break;
            }
        }
        // pos stays -1 only when every examined period is zero in both arrays, which includes the
        // case of empty arrays.
        if (pos != -1) {
            this.counter = pos + 1;
            this.historicalData = new BigDecimal[this.counter];
            for (int i = 0; i < this.counter; i++) {
                historicalData[i] = this.rawhistoricalData_correct[i];
            }
        } else {
            MessageFacade.throwException("FORECASTINGMODEL001");
        }
    }

    protected abstract void checkAll() throws Exception;

    public abstract Result run() throws Exception;

    public Result getDefine_Result(String key) {
        return this.define_ResultMap.get(key);
    }
    
    protected void setBeta(BigDecimal beta){
        this.beta = beta;
    }
    
    protected void setAlpha(BigDecimal alpha){
        this.alpha = alpha;
    }
    
    protected void setGama(BigDecimal gama){
        this.gama = gama;
    }

    // check model's historical data
    public boolean checkHistoricalData() throws Exception {
        // historicalData must already be built by setHistoricalData. Zero values pass this check,
        // and only negative values are reported.
        for (int i = 0; i < this.historicalData.length; i++) {
            if (historicalData[i].compareTo(BigDecimal.ZERO) < 0) {
                MessageFacade.throwException("FORECASTINGMODEL002");// 历史数据不得为负~
            }
        }
        return true;
    }

    /**
     * This check and the similar ones below hand a message code to MessageFacade.throwException
     * when a value fails. If that call returns, the method returns false.
     */
    public boolean checkHistoricalPeriod() throws Exception {
        if (this.historicalPeriod <= 0) {
            MessageFacade.throwException("FORECASTINGMODEL003");// 历史数据期间数必须大于0
            return false;
        }
        return true;
    }

    public boolean checkForecastingPeriod() throws Exception {
        // Zero is allowed here, unlike the historical, initialization and seasonal periods, which
        // must be at least 1.
        if (this.forecastingPeriod < 0) {
            MessageFacade.throwException("FORECASTINGMODEL004");// 预测期数必须大于等于0
            return false;
        }
        return true;
    }

    public boolean checkInitializationPeriod() throws Exception {
        if (initializationPeriod <= 0) {
            MessageFacade.throwException("FORECASTINGMODEL005");// 初始化期间必须大于0
            return false;
        }
        return true;
    }

    public boolean checkSeasonalPeriod() throws Exception {
        if (this.seasonalPeriod <= 0) {
            MessageFacade.throwException("FORECASTINGMODEL006");// 季节性参数必须大于0
            return false;
        }
        return true;
    }

    public boolean compareHistoricalPeriodWithInitlizationPeriod() throws Exception {
        // Equality passes, so initializationPeriod may equal historicalPeriod.
        if (initializationPeriod > this.historicalPeriod) {
            MessageFacade.throwException("FORECASTINGMODEL007");// 初始化期间不得大于历史记录的期数
            return false;
        }
        return true;
    }

    public boolean compareHistoricalPeriodWithSeasonalPeriod() throws Exception {
        if (this.seasonalPeriod > this.historicalPeriod) {
            MessageFacade.throwException("FORECASTINGMODEL008");// 季节性时长不得大于历史记录的期数
            return false;
        }
        return true;
    }

    /**
     * Accepts only the open interval from 0 to 1. compareTo ignores scale, so 0.3 passes while 0,
     * 1 and 1.00 all fail. alpha must be non-null. checkBeta, checkGama and checkDelt apply the
     * same rule to their own fields.
     */
    public boolean checkAlpha() throws Exception {
        if (this.alpha.compareTo(BigDecimal.ONE) < 0 && this.alpha.compareTo(BigDecimal.ZERO) > 0) {
            return true;
        } else {
            MessageFacade.throwException("FORECASTINGMODEL009");// 平滑系数0<alpha<1
            return false;
        }
    }

    public boolean checkBeta() throws Exception {
        if (this.beta.compareTo(BigDecimal.ONE) < 0 && this.beta.compareTo(BigDecimal.ZERO) > 0) {
            return true;
        } else {
            MessageFacade.throwException("FORECASTINGMODEL010");// 趋势平滑系数0<beta<1
            return false;
        }
    }

    public boolean checkGama() throws Exception {
        if (this.gama.compareTo(BigDecimal.ONE) < 0 && this.gama.compareTo(BigDecimal.ZERO) > 0) {
            return true;
        } else {
            MessageFacade.throwException("FORECASTINGMODEL011");// 周期平滑系数0<gama<1
            return false;
        }
    }

    public boolean checkDelt() throws Exception {
        if (this.delt.compareTo(BigDecimal.ONE) < 0 && this.delt.compareTo(BigDecimal.ZERO) > 0) {
            return true;
        } else {
            MessageFacade.throwException("FORECASTINGMODEL012");// 误差系数0<delt<1
            return false;
        }
    }

    /**
     * Compares against counter, so this must follow setHistoricalData. For example, counter 2 with
     * windowSize 3 is reported, while counter 3 passes.
     */
    public boolean compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod(int windowSize) throws Exception {
        if (this.counter < windowSize) {
            MessageFacade.throwException("FORECASTINGMODEL013");// 提供的有效历史数据条数小于WindowSize，无法进行算法定型
            return false;
        }
        return true;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Writes the four coefficients, the four periods, the weight factors, then modelName and
     * optiLevel. readExternal must read them in exactly this order. writeUTF does not accept null,
     * so both names must be set before writing.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException {
        writeObject(out,this.alpha);
        writeObject(out,this.beta);
        writeObject(out,this.gama);
        writeObject(out,this.delt);
        out.writeInt(this.historicalPeriod);
        out.writeInt(this.initializationPeriod);
        out.writeInt(this.forecastingPeriod);
        out.writeInt(this.seasonalPeriod);
        writeObject(out,this.weightFactorData);
        out.writeUTF(this.modelName);
        out.writeUTF(this.optiLevel);
    }
        
    /**
     * Mirrors writeExternal field by field. History arrays, counter, key and define_ResultMap are
     * not restored and keep whatever values they already had.
     */
    public void readExternal(ObjectInput in)
        throws IOException{
        this.alpha = readBigDecimal(in);
        this.beta = readBigDecimal(in);
        this.gama = readBigDecimal(in);
        this.delt = readBigDecimal(in);
        this.historicalPeriod = in.readInt();
        this.initializationPeriod = in.readInt();
        this.forecastingPeriod = in.readInt();
        this.seasonalPeriod = in.readInt();
        this.weightFactorData = readBigDecimals(in);
        // Interning makes equal model names read from many streams share one String instance.
        this.modelName=in.readUTF().intern();
        this.optiLevel=in.readUTF().intern();
    }
    
    /**
     * Reads the format from the single-value writeObject: a presence flag, then the decimal text
     * when present, or null when the flag is false.
     */
    public static BigDecimal readBigDecimal(ObjectInput in) throws IOException{
        BigDecimal d = null;
        if(in.readBoolean()){
            d = new BigDecimal(in.readUTF());
        }
        return d;
    }
    
    /**
     * Reads a presence flag, a length and then that many decimal strings, so a written empty array
     * comes back as a zero-length array and not as null.
     */
    public static BigDecimal[] readBigDecimals(ObjectInput in) throws IOException{
        BigDecimal[] ds = null;
        if(in.readBoolean()){
            int len = in.readInt();
            ds = new BigDecimal[len];
            for(int i = 0; i < len; i++)
            {
                ds[i]=new BigDecimal(in.readUTF());
            }
        }
        return ds;
    }

    /**
     * Uses BigDecimal.toString, whose text, such as 1.0E-5, parses back through new
     * BigDecimal(String) to the same value and scale.
     */
    public static void writeObject(ObjectOutput out,BigDecimal d) throws IOException{
        boolean b = (d!=null);
        out.writeBoolean(b);
        if(b){
          out.writeUTF(d.toString());
        }
        return;
    }

    public static void writeObject(ObjectOutput out, BigDecimal[] ds) throws IOException
    {
        boolean b = (ds!=null);
        out.writeBoolean(b);
        if(b){
            int len = ds.length;
            out.writeInt(len);
            for(int i = 0; i < len; i++)
            {
                // Elements are written without their own presence flag, so every element of a
                // non-null array must be non-null.
                out.writeUTF(ds[i].toString());
            }
        }
        return;
    }
    
    /**
     * Does the same as setRawhistoricalData and leaves rawhistoricalData_correct pointing at its
     * old array.
     */
    public void setRawHistoryData(BigDecimal[] rawhistoricalData) {
        this.rawhistoricalData = rawhistoricalData;
    }

    public void WriteProperties(Document doc, Element element, int flag) {

    }

    /**
     * Attribute names must match exactly, and unknown attributes are ignored. A non-numeric period
     * value fails in Integer.parseInt with NumberFormatException.
     */
    public void ReadProperties(Document doc, Element element, int flag) throws Throwable {
        NamedNodeMap attributes = element.getAttributes();
        int length = attributes.getLength();

        int index;
        for (index = 0; index < length; ++index) {
            Node attribute = attributes.item(index);
            String attrName = attribute.getNodeName();
            String attrValue = attribute.getNodeValue();
            if (attrName.equals("Key"))
                this.key = XMLPropertyBag.getCachedString(attrValue);
            else if (attrName.equals("HistoricalPeriod"))
                this.historicalPeriod = Integer.parseInt(attrValue);
            else if (attrName.equals("ForecastingPeriod"))
                this.forecastingPeriod = Integer.parseInt(attrValue);
            else if (attrName.equals("InitializationPeriod"))
                this.initializationPeriod = Integer.parseInt(attrValue);
            else if (attrName.equals("Alpha"))
                this.alpha = new BigDecimal(attrValue);
            else if (attrName.equals("Beta"))
                this.beta = new BigDecimal(attrValue);
            else if (attrName.equals("Gama"))
                this.gama = new BigDecimal(attrValue);
            else if (attrName.equals("Delt"))
                this.delt = new BigDecimal(attrValue);
            else if (attrName.equals("SeasonalPeriod"))
                this.seasonalPeriod = Integer.parseInt(attrValue);
        }

        NodeList childNodes = element.getChildNodes();
        length = childNodes.getLength();

        // Child names are matched without regard to case. Each match builds a fresh collection, so
        // a repeated child element replaces the one read before it.
        for (index = 0; index < length; ++index) {
            Node child = childNodes.item(index);
            if (child instanceof Element) {
                Element childElement = (Element) child;
                String childName = child.getNodeName();
                if (childName.equalsIgnoreCase("HistoricalDataCollection")) {
                    this.historicalDataCollection = new HistoricalDataCollection(this);
                    this.historicalDataCollection.ReadProperties(doc, childElement, flag);
                } else if (childName.equalsIgnoreCase("DefineResultCollection")) {
                    this.defineResultCollection = new DefineResultCollection(this);
                    this.defineResultCollection.ReadProperties(doc, childElement, flag);
                } else if (childName.equalsIgnoreCase("WeightFactorCollection")) {
                    this.weightFactorCollection = new WeightFactorCollection(this);
                    this.weightFactorCollection.ReadProperties(doc, childElement, flag);
                }
            }
        }
    }

    public String getMetaName() {
        return ForecastingModel.METANAME;
    }

    // for specific forecasting method
    public void setParamForSecondOrder(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                  BigDecimal alpha, BigDecimal delt){
      this.historicalPeriod = historicalPeriod;
      this.initializationPeriod = initializationPeriod;
      this.forecastingPeriod = forecastingPeriod;
      this.alpha = alpha;
      this.delt = delt;
    }
      
    /**
     * Like each setParamFor method, this assigns only the fields it names, and any other field,
     * such as gama here, keeps its earlier value.
     */
    public void setParamForHoltSmoothing(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                    BigDecimal alpha, BigDecimal beta, BigDecimal delt){
        this.historicalPeriod = historicalPeriod;
        this.initializationPeriod = initializationPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.alpha = alpha;
        this.beta = beta;
        this.delt = delt;
      }
    
    
    public void setParamForFirstOrder(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                    BigDecimal alpha, BigDecimal delt){
        this.historicalPeriod = historicalPeriod;
        this.initializationPeriod = initializationPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.alpha = alpha;
        this.delt = delt;
      }
    
    /**
     * Leaves initializationPeriod, seasonalPeriod and all coefficients untouched.
     */
    public void setParamForMovingAverage(int historicalPeriod, int forecastingPeriod){
        this.historicalPeriod = historicalPeriod;
        this.forecastingPeriod = forecastingPeriod;
    }
    
    public void setParamForWeightedMovingAverage(int historicalPeriod, int forecastingPeriod){
        this.historicalPeriod = historicalPeriod;
        this.forecastingPeriod = forecastingPeriod;
    }
    
    public void setParamForSeasonalModel(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                         int seasonalPeriod,BigDecimal alpha, BigDecimal gama, BigDecimal delt){
        this.historicalPeriod = historicalPeriod;
        this.initializationPeriod = initializationPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.seasonalPeriod = seasonalPeriod;
        this.alpha = alpha;
        this.gama = gama;
        this.delt = delt;
    }

    public void setParamForTrendSeasonalModel(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                       int seasonalPeriod,BigDecimal alpha, BigDecimal beta, BigDecimal gama, BigDecimal delt){
        this.historicalPeriod = historicalPeriod;
        this.initializationPeriod = initializationPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.seasonalPeriod = seasonalPeriod;
        this.alpha = alpha;
        this.beta = beta;
        this.gama = gama;
        this.delt = delt;
    }
    
    public void setParamForSeasonTest(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                               int seasonalPeriod,BigDecimal alpha, BigDecimal gama, BigDecimal delt){
        this.historicalPeriod = historicalPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.initializationPeriod = initializationPeriod;
        this.seasonalPeriod = seasonalPeriod;
        this.alpha = alpha;
        this.gama = gama;
        this.delt = delt;
    }
    
    public void setParamForTrendTest(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                                     BigDecimal alpha, BigDecimal beta, BigDecimal delt){
        this.historicalPeriod = historicalPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.initializationPeriod = initializationPeriod;
        this.alpha = alpha;
        this.beta = beta;
        this.delt = delt;
    }
    
    /**
     * The coefficient arguments come in the order alpha, gama, beta, delt, which differs from
     * setParamForTrendSeasonalModel, so callers must pass gama before beta.
     */
    public void setParamForSeasonModelAndTrendTest(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                                                       int seasonalPeriod,BigDecimal alpha, BigDecimal gama, BigDecimal beta, BigDecimal delt){
        this.historicalPeriod = historicalPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.initializationPeriod = initializationPeriod;
        this.seasonalPeriod = seasonalPeriod;
        this.alpha = alpha;
        this.beta = beta;
        this.gama = gama;
        this.delt = delt;
    }
    
    /**
     * Takes the same argument order as setParamForSeasonModelAndTrendTest and assigns the same
     * fields.
     */
    public void setParamForTrendModelAndSeasonTest(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                                         int seasonalPeriod,BigDecimal alpha, BigDecimal gama, BigDecimal beta, BigDecimal delt){
         this.historicalPeriod = historicalPeriod;
         this.forecastingPeriod = forecastingPeriod;
         this.initializationPeriod = initializationPeriod;
         this.seasonalPeriod = seasonalPeriod;
         this.alpha = alpha;
         this.beta = beta;
         this.gama = gama;
         this.delt = delt;
     }
    
    public void setParamForTrendAndSeasonTest(int historicalPeriod, int initializationPeriod, int forecastingPeriod, 
                                                       int seasonalPeriod,BigDecimal alpha, BigDecimal gama, BigDecimal beta, BigDecimal delt){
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
