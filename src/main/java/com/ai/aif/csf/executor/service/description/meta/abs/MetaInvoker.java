/*
 * Base class for invokers that take their call parameters as a Map. doInvoke hands the map to the
 * abstract _inparam_, which a subclass implements by pulling each parameter out with the typed
 * getters defined here. A Map-and-key getter looks the key up and passes the value to an Object
 * overload or straight to MetaDataTypeTransUtil. An Object overload either returns an array that
 * already has the wanted type, or flattens the value with object2Objects and converts it element
 * by element. Boxing helpers, List/Map/array reshapers and locale parsing complete the set; the
 * retPojo and isNeedReturn flags are only stored here.
 */
package com.ai.aif.csf.executor.service.description.meta.abs;

import com.ai.aif.csf.executor.service.description.meta.util.MetaDataTypeTransUtil;

import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * controller 上总线调用的元数据
 */

public abstract class MetaInvoker {
    /**
     * Set through setRetPojo and never read in this class; it is protected so subclasses can
     * consult it.
     */
    protected boolean retPojo = false;
    /**
     * Public and true by default; nothing in this class reads it.
     */
    public boolean isNeedReturn = true;
    /**
     * MetaInvokerMethodHolder looks this method up by reflection, by the name "doInvoke" and a
     * single Map parameter, so renaming it or changing its signature breaks that lookup. It adds
     * nothing of its own and returns whatever _inparam_ returns.
     */
    public Object doInvoke(Map inMap) throws Exception{
        return _inparam_(inMap);
    }

    /**
     * The subclass reads its arguments out of inMap with the getters below; any exception it
     * throws passes unchanged through doInvoke.
     */
    public abstract Object _inparam_(Map inMap) throws Exception;

    public void setRetPojo(boolean retPojo) {
        this.retPojo = retPojo;
    }

    /**
     * A missing key or a null value gives null, not an empty array; the short[] shortcut and the
     * per-element conversion live in getShorts(Object).
     */
    protected short [] getShorts(Map mp,String key) {
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        return getShorts(obj);
    }
    protected int [] getInts(Map mp,String key) {
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        // An int[] is returned as the same instance, so the caller and the map share it. The check
        // is done here because getInts(Object) has no int[] shortcut and always converts element
        // by element.
        if(obj instanceof int[])
            return (int[]) obj;
        return getInts(obj);
    }
    protected long [] getLongs(Map mp,String key) {
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        if(obj instanceof long[])
            return  (long[])obj;
        return getLongs(obj);
    }
    protected float [] getFloats(Map mp,String key) {
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        if(obj instanceof float[])
            return  (float[])obj;
        return getFloats(obj);
    }
    protected double [] getDoubles(Map mp,String key) {
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        // No double[] check is needed here because getDoubles(Object) returns a double[]
        // unchanged.
        return getDoubles(obj);
    }
    protected boolean[] getBooleans(Map mp,String key) {
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        return getBooleans(obj);
    }
    protected char [] getChars(Map mp,String key) {
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        if(obj instanceof char[])
            return (char[])obj;
        // Any value that is not a char[] is flattened to Object[] by object2Objects, and each
        // element goes through object2Char. The result length equals the number of flattened
        // elements.
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        char[] ret = new char[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Char(inObjs[i]);
        return ret;
    }
    /**
     * There is no null check on the value here; a null value reaches getStrings(Object), which
     * returns null.
     */
    protected String[] getStrings(Map mp,String key) {return getStrings(mp.get(key)); }
    /**
     * The boxed-array getters return null for a null value; a matching primitive array is boxed
     * element by element in the Object overload.
     */
    protected Short[] getPShorts(Map mp,String key){
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        return getPShorts(obj);
    }
    protected Integer [] getPInts(Map mp,String key){
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        return getPInts(obj);
    }
    protected Long [] getPLongs(Map mp,String key){
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        return getPLongs(obj);
    }
    protected Float [] getPFloats(Map mp,String key){
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        return getPFloats(obj);
    }
    protected  Double [] getPDoubles(Map mp,String key){
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        return getPDoubles(obj);
    }
    protected Boolean [] getPBooleans(Map mp,String key){
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        return getPBooleans(obj);
    }
    protected Character [] getPChars(Map mp,String key){
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        return getPChars(obj) ;
    }

    /**
     * Only a null map is guarded. A missing key sends null to object2String, so that utility
     * decides the result.
     */
    protected String getString(Map mp,String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2String(mp.get(key));
    }

    /**
     * The primitive single-value getters give 0, 0.0 or false for a null map; for a missing key
     * they give whatever the utility makes of null.
     */
    protected char getChar(Map mp,String key){
        if(mp==null)
            return 0;
        return MetaDataTypeTransUtil.object2Char(mp.get(key));
    }
    protected short getShort(Map mp,String key){
        if(mp==null)
            return 0;
        return MetaDataTypeTransUtil.object2Short(mp.get(key));
    }
    protected long getLong(Map mp,String key){
        if(mp==null)
            return 0;
        return MetaDataTypeTransUtil.object2Long(mp.get(key));
    }

    protected int getInt(Map mp,String key){
        if(mp==null)
            return 0;
        return MetaDataTypeTransUtil.object2Int(mp.get(key));
    }

    protected float getFloat(Map mp,String key){
        if(mp==null)
            return 0.0f;
        return MetaDataTypeTransUtil.object2Float(mp.get(key));
    }

    protected double getDouble(Map mp,String key){
        if(mp==null)
            return 0.0;
        return MetaDataTypeTransUtil.object2Double(mp.get(key));
    }
    protected boolean getBoolean(Map mp,String key){
        if(mp==null)
            return false;
        return MetaDataTypeTransUtil.object2Boolean(mp.get(key));
    }

    /**
     * The boxed single-value getters give null for a null map, so a caller can tell "no map" apart
     * from zero.
     */
    protected Character getPChar(Map mp,String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2PChar(mp.get(key));
    }
    protected Short getPShort(Map mp,String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2PShort(mp.get(key));
    }
    protected Long getPLong(Map mp,String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2PLong(mp.get(key));
    }
    protected Integer getPInt(Map mp,String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2PInt(mp.get(key));
    }
    protected Float getPFloat(Map mp,String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2PFloat(mp.get(key));
    }
    protected Double getPDouble(Map mp,String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2PDouble(mp.get(key));
    }
    /**
     * Unlike the other boxed getters, a null map yields Boolean.FALSE through autoboxing rather
     * than null.
     */
    protected Boolean getPBoolean( Map mp,String key){
        if(mp==null)
            return false;
        return MetaDataTypeTransUtil.object2PBoolean(mp.get(key));
    }

    /**
     * Returns java.sql.Date; getUDate below returns java.util.Date for the same key.
     */
    protected java.sql.Date getDate(Map mp,String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2Date(mp.get(key));
    }

    protected java.util.Date getUDate(Map mp,String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2UDate(mp.get(key));
    }

    /**
     * Through array covariance a java.sql.Date[] or Timestamp[] also passes this instanceof check
     * and is returned as is. Any other value is flattened and each element is converted with
     * object2UDate.
     */
    protected java.util.Date[] getUDates(Map mp,String key){
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        if(obj instanceof java.util.Date[])
            return (java.util.Date[]) obj;

        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        java.util.Date[] ret = new java.util.Date[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] = MetaDataTypeTransUtil.object2UDate(inObjs[i]);
        return ret;
    }

    /**
     * A java.sql.Date[] is returned unchanged. Any other value is flattened with object2Objects
     * and each element is converted with object2Date.
     */
    protected java.sql.Date[] getDates(Map mp,String key) {
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        if(obj instanceof java.sql.Date[])
            return (java.sql.Date[]) obj;

        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        java.sql.Date[] ret = new java.sql.Date[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Date(inObjs[i]);
        return ret;
    }

    protected Timestamp getTimestamp(Map mp, String key){
        if(mp==null)
            return null;
        return MetaDataTypeTransUtil.object2Timestamp(mp.get(key));
    }


    /**
     * Unlike the other array getters that take a Map and key, this one also returns null for a
     * null map before it reads the key.
     */
    protected Timestamp[] getTimestamps(Map mp, String key){
        if(mp==null)
            return null;
        Object obj = mp.get(key);
        if(obj==null)
            return null;
        if(obj instanceof Timestamp[])
            return (Timestamp[]) obj;
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        Timestamp[] ret = new Timestamp[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Timestamp(inObjs[i]);
        return ret;
    }

    /**
     * These Object-based date getters short-circuit null before calling the utility, so a null
     * value always gives null.
     */
    protected java.sql.Date getDate(Object obj) {
        if (obj==null)
            return null;
        return MetaDataTypeTransUtil.object2Date(obj);
    }

    protected java.util.Date getUDate(Object obj) {
        if (obj==null)
            return null;
        return  MetaDataTypeTransUtil.object2UDate(obj);
    }

    protected Timestamp getTimestamp(Object obj) {
        if(obj==null)
            return null;
        return MetaDataTypeTransUtil.object2Timestamp(obj);
    }

    /**
     * 返回元素
     */
    protected Character getPackageValue(char b){return b;}
    /**
     * The getPackageValue overloads, with the char one above, box a primitive through autoboxing.
     * Java picks the overload from the argument's static type: getPackageValue(5) returns an
     * Integer, and getPackageValue(5L) returns a Long.
     */
    protected Short getPackageValue(short b){return b;}
    protected Long getPackageValue(long b){return b;}
    protected Integer getPackageValue(int b){return b;}
    protected Float getPackageValue(float b){return b;}
    protected Double getPackageValue(double b){return b;}
    protected Boolean getPackageValue(boolean b){return b;}
    /**
     * Reference type: the argument comes back unchanged, with no copy and no conversion.
     */
    protected java.sql.Date getPackageValue(java.sql.Date b){return b;}
    /**
     * This overload is more specific than getTimestamp(Object), so an argument typed as Timestamp
     * comes back as the same instance, with no null check and no utility call.
     */
    protected Timestamp getTimestamp(Timestamp b){return b;}


    /////////////// base obj to base []
    protected short [] getShorts(Object obj) {
        // A short[] is returned as the same instance. Anything else is flattened, and each element
        // is converted with object2Short. For example, a three-element List gives a short[3].
        if(obj==null)
            return null;
        if(obj instanceof short[])
            return (short[])obj;
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        short[] ret = new short[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Short(inObjs[i]);
        return ret;
    }
    protected int [] getInts(Object obj) {
        if(obj==null)
            return null;
        // There is no int[] shortcut here; the getInts(Map) overload does that check before
        // calling this method.
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        int[]  ret = new int [inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Int(inObjs[i]);
        return ret;
    }
    protected long [] getLongs(Object obj) {
        if(obj==null)
            return null;
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        long [] ret = new long[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Long(inObjs[i]);
        return ret;
    }
    protected float []  getFloats(Object obj) {
        if(obj==null)
            return null;
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        float [] ret = new float[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Float(inObjs[i]);
        return ret;
    }
    protected double [] getDoubles(Object obj) {
        if(obj==null)
            return null;
        if(obj instanceof double[])
            return (double[])obj;
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        double [] ret = new double[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Double(inObjs[i]);
        return ret;
    }
    protected boolean[] getBooleans(Object obj) {
        if(obj==null)
            return null;
        if(obj instanceof boolean[])
            return (boolean[])obj;
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        boolean[] ret = new boolean[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Boolean(inObjs[i]);
        return ret;
    }

    /////////////// base obj to base []

    protected char [] getChars(Object obj) {
        // Unlike getChars(Map), this overload has no char[] shortcut; every value goes through
        // object2Objects.
        if(obj==null)
            return null;
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        char [] ret = new char[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2Char(inObjs[i]);
        return ret;
    }
    protected String[] getStrings(Object obj) {
        if(obj==null)
            return null;
        // Each element, null included, is passed to object2String, so the output array always has
        // the same length as the flattened input.
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        String [] ret = new String[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2String(inObjs[i]);
        return ret;
    }
    /////////////// base obj to package []

    protected Short[] getPShorts(Object obj){
        // A short[] is copied into a new Short[]. For example, {1, 2} becomes Short[]{1, 2}, and
        // changes to the result do not touch the source. Boxed arrays such as Short[] take the
        // object2Objects path instead.
        if(obj==null)
            return null;
        if(obj instanceof short[]){
            short[] objs=(short[]) obj;
            Short[] rtn = new Short[objs.length];
            for(int i=0;i<objs.length;i++){
                // Autoboxing here uses Short.valueOf.
                rtn[i] = objs[i];
            }
            return rtn;
        }
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        Short[] ret = new Short[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2PShort(inObjs[i]);
        return ret;
    }

    protected Integer [] getPInts(Object obj){
        if(obj==null)
            return null;
        if(obj instanceof int[]){
            int[] objs=(int[]) obj;
            Integer[] rtn = new Integer[objs.length];
            for(int i=0;i<objs.length;i++){
                rtn[i] = objs[i];
            }
            return rtn;
        }
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        Integer[] ret = new Integer[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2PInt(inObjs[i]);
        return ret;
    }
    protected Long [] getPLongs(Object obj){
        if(obj==null)
            return null;
        if(obj instanceof long[]){
            long[] objs=(long[]) obj;
            Long[] rtn = new Long[objs.length];
            for(int i=0;i<objs.length;i++){
                rtn[i] = objs[i];
            }
            return rtn;
        }
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        Long[] ret = new Long[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2PLong(inObjs[i]);
        return ret;
    }
    protected Float [] getPFloats(Object obj){
        if(obj==null)
            return null;
        if(obj instanceof float[]){
            float[] objs=(float[]) obj;
            Float[] rtn = new Float[objs.length];
            for(int i=0;i<objs.length;i++){
                rtn[i] = objs[i];
            }
            return rtn;
        }
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        Float[] ret = new Float[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2PFloat(inObjs[i]);
        return ret;
    }
    protected Double [] getPDoubles(Object obj){
        if(obj==null)
            return null;
        if(obj instanceof double[]){
            double[] objs=(double[]) obj;
            Double[] rtn = new Double[objs.length];
            for(int i=0;i<objs.length;i++){
                rtn[i] = objs[i];
            }
            return rtn;
        }
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        Double [] ret = new Double[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2PDouble(inObjs[i]);
        return ret;
    }
    protected Boolean[] getPBooleans(Object obj) {
        if(obj==null)
            return null;
        if(obj instanceof boolean[]){
            boolean[] objs=(boolean[]) obj;
            Boolean[] rtn = new Boolean[objs.length];
            for(int i=0;i<objs.length;i++){
                rtn[i] = objs[i];
            }
            return rtn;
        }
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        Boolean[] ret = new Boolean[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2PBoolean(inObjs[i]);
        return ret;
    }
    /////////////// base obj to package []

    protected Character[] getPChars(Object obj) {
        if(obj==null)
            return null;
        if(obj instanceof char[]){
            char[] objs=(char[]) obj;
            Character[] chars = new Character[objs.length];
            for(int i=0;i<objs.length;i++){
                chars[i] = objs[i];
            }
            return chars;
        }
        Object [] inObjs= MetaDataTypeTransUtil.object2Objects(obj);
        Character[] ret = new Character[inObjs.length];
        for (int i=0;i<inObjs.length;i++)
            ret[i] =  MetaDataTypeTransUtil.object2PChar(inObjs[i]);
        return ret;
    }

    /**
     * There is no null guard: null goes straight to the utility, and its result becomes the
     * default.
     */
    protected String getString(Object mp){
        return MetaDataTypeTransUtil.object2String(mp);
    }
    protected char getChar(Object mp){
        return MetaDataTypeTransUtil.object2Char(mp);
    }
    protected short getShort(Object mp){
        return MetaDataTypeTransUtil.object2Short(mp);
    }
    protected long getLong(Object mp){
        return MetaDataTypeTransUtil.object2Long(mp);
    }

    protected int getInt(Object mp){
        return MetaDataTypeTransUtil.object2Int(mp);
    }

    protected float getFloat(Object mp){
        return MetaDataTypeTransUtil.object2Float(mp);
    }

    protected double getDouble(Object mp){
        return MetaDataTypeTransUtil.object2Double(mp);
    }
    protected boolean getBoolean(Object mp){
        return MetaDataTypeTransUtil.object2Boolean(mp);
    }

    protected Character getPChar(Object mp){
        return MetaDataTypeTransUtil.object2PChar(mp);
    }
    protected Short getPShort(Object mp){
        return MetaDataTypeTransUtil.object2PShort(mp);
    }
    protected Long getPLong(Object mp){
        return MetaDataTypeTransUtil.object2PLong(mp);
    }
    protected Integer getPInt(Object mp){
        return MetaDataTypeTransUtil.object2PInt(mp);
    }
    protected Float getPFloat(Object mp){
        return MetaDataTypeTransUtil.object2PFloat(mp);
    }
    protected Double getPDouble(Object mp){
        return MetaDataTypeTransUtil.object2PDouble(mp);
    }
    protected Boolean getPBoolean(Object mp){
        return MetaDataTypeTransUtil.object2PBoolean(mp);
    }


    /**
     * Any reference-type array, for example a String[], is an Object[] and is returned as the same
     * instance. A List is copied into a new array in list order. Anything else, including a
     * primitive array such as int[] and including null, is wrapped in a one-element array, so null
     * gives {null}.
     */
    public Object[] object2Objs(Object obj) {
        Object[] retObj = null;
        if (obj instanceof Object[]) {
            retObj = (Object[]) obj;
        } else if (obj instanceof java.util.List) {
            java.util.List listObj = (java.util.List) obj;
            retObj = listObj.toArray(new Object[listObj.size()]);
        } else {
            retObj = new Object[1];
            retObj[0] = obj;
        }
        return retObj;
    }

    /**
     * This is an unchecked cast. A non-List value throws ClassCastException, and null comes back
     * as null.
     */
    public List object2List(Object obj) {
        return (List) obj;
    }

    /**
     * A List[] is returned as is. The elements of a List or an Object[] must themselves be Lists:
     * toArray throws ArrayStoreException on a non-List element, and the per-element cast throws
     * ClassCastException. A single value is cast and wrapped, so null gives {null}.
     */
    @SuppressWarnings("rawtypes")
    public List[] object2Lists(Object obj) {
        List[] retList = null;
        if (obj instanceof List[]) {
            retList = (List[]) obj;
        } else if (obj instanceof List) {
            List listObj = (List) obj;
            retList = (List[]) listObj.toArray(new List[listObj.size()]);
        } else if (obj instanceof Object[]) {
            Object[] objs = (Object[]) obj;
            retList = new List[objs.length];
            for (int i = 0; i < objs.length; i++) {
                retList[i] = (List) objs[i];
            }
        } else {
            retList = new List[1];
            retList[0] = (List) obj;
        }
        return retList;
    }


    /**
     * This is a plain cast. A non-Map value throws ClassCastException, and null comes back as
     * null.
     */
    public Map object2Map(Object obj) {
        return (Map) obj;
    }

    /**
     * Follows the same shape as object2Lists. A Map[] is returned as is; the elements of a List or
     * an Object[] must be Maps, or toArray or the cast throws. Any other value is cast and wrapped
     * in a one-element array.
     */
    @SuppressWarnings("rawtypes")
    public Map[] object2Maps(Object obj) {
        Map[] retMap = null;
        if (obj instanceof Map[]) {
            retMap = (Map[]) obj;
        } else if (obj instanceof List) {
            List listObj = (List) obj;
            retMap = (Map[]) listObj.toArray(new Map[listObj.size()]);
        } else if (obj instanceof Object[]) {
            Object[] objs = (Object[]) obj;
            retMap = new Map[objs.length];
            for (int i = 0; i < objs.length; i++) {
                retMap[i] = (Map) objs[i];
            }
        } else {
            retMap = new Map[1];
            retMap[0] = (Map) obj;
        }
        return retMap;
    }

    /**
     * A null map or a null value gives null. Otherwise the work is done by getLocales(Object).
     */
    public Locale [] getLocales(Map mp ,String key) {
        if(mp==null)
            return null;
        Object obj = mp.get(key);
        return getLocales(obj);
    }

    public Locale [] getLocales(Object obj) {
        if(obj==null)
            return null;
        // object2Objs turns an array or a List into its elements and wraps a single value, so
        // "en_US" alone gives a one-element Locale[]. Each element, null included, goes through
        // getLocale, and a null element stays null.
        Object[] objs = object2Objs(obj);
        Locale[] rets = new Locale[objs.length];
        for (int i = 0; i < objs.length; i++) {
            rets[i] = getLocale(objs[i]);
        }
        return rets;
    }

    public Locale getLocale(Map mp,String key){
        if(mp==null)
            return null;
        Object obj = mp.get(key);
        return getLocale(obj);

    }
    /**
     * A Locale is returned as is. Any other value is cast to String, so a non-String throws
     * ClassCastException.
     */
    public Locale getLocale(Object obj){
        if(obj==null)
            return null;
        Locale ret =null;
        if (obj instanceof Locale) {
            ret = (Locale) obj;
        } else {
            String spec = (String) obj;
            // The string is split on "_": "zh" gives Locale("zh"), "zh_CN" gives language zh with
            // country CN, and "ja_JP_JP" adds the variant JP. Parts after the third are ignored.
            // split drops trailing empty parts, so "en_" becomes one part, while "_US" gives an
            // empty language with country US.
            String[] args = spec.split("_");
            if (args.length == 1) {
                ret = new Locale(args[0]);
            } else if (args.length == 2) {
                ret = new Locale(args[0], args[1]);
            } else {
                ret = new Locale(args[0], args[1], args[2]);
            }
        }
        return ret;
    }
}
