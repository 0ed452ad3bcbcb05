/*
 * Converts loosely typed values, such as strings or boxed numbers, into specific Java types. Each
 * numeric and char type has a boxed converter (object2P...) that returns null for null input, plus
 * a primitive converter that falls back to the zero defaults declared here. The boolean pair falls
 * back to false in both forms. Strings are parsed, and values already of the target type pass
 * through. Other values are converted through Number, through toString for doubles, or through
 * epoch milliseconds for dates.
 */
package com.ai.aif.csf.executor.service.description.meta.util;

import com.ai.aif.csf.common.utils.DateFormatterHolder;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

public class MetaDataTypeTransUtil {
    public static final short DEFAULT_SHORT = 0;

    public static final int DEFAULT_INT = 0;

    public static final long DEFAULT_LONG = 0;

    public static final float DEFAULT_FLOAT = 0;

    public static final double DEFAULT_DOUBLE = 0;

    public static final boolean DEFAULT_BOOLEAN = false;

    public static final char DEFAULT_CHAR = 0;

    private static final String DEFAULT_STRING = null;

    public MetaDataTypeTransUtil() {

    }

    /**
     * A List becomes a new array of its elements, and an Object[] is returned as the same array.
     * Anything else, null included, is wrapped in a one-element array.
     */
    public static Object[] object2Objects(Object obj) {
        Object[] inObjs = null;
        if (obj instanceof List) {
            List innerList = (List) obj;
            inObjs = innerList.toArray();
        } else if (obj instanceof Object[]) {
            inObjs = (Object[]) obj;
        } else {
            inObjs = new Object[1];
            inObjs[0] = obj;
        }
        return inObjs;
    }

    public static String object2String(Object obj) {
        if (obj == null) {
            return null;
        }
        String value = DEFAULT_STRING;
        if (obj instanceof String) {
            value = (String) obj;
        } else {
            // Non-strings are rendered with String.valueOf, so Integer 5 gives "5".
            value = String.valueOf(obj);
        }
        return value;
    }

    public static char object2Char(Object obj) {
        Character car = object2PChar(obj);
        char r = DEFAULT_CHAR;
        if (car != null) {
            r = car;
        }
        return r;
    }

    public static Character object2PChar(Object obj) {
        Character ret = null;
        if (obj == null) {
            return null;
        }
        // A String yields its first character, so "abc" gives 'a' and "" gives null. Types other
        // than String and Character also give null, which object2Char turns into DEFAULT_CHAR.
        if (obj instanceof String) {
            char[] arr = ((String) obj).toCharArray();
            if (arr != null && arr.length > 0) {
                ret = arr[0];
            }
        } else if (obj instanceof Character) {
            ret = (Character) obj;
        }
        return ret;
    }

    public static short object2Short(Object obj) {
        short r = DEFAULT_SHORT;
        if (obj == null) {
            return r;
        }
        Short value = object2PShort(obj);
        if (value != null) {
            r = value;
        }
        return r;
    }

    public static Short object2PShort(Object obj) {
        Short value = null;
        if (obj == null) {
            return null;
        }
        // Strings are parsed and throw NumberFormatException on bad text. Any other non-Short
        // value must be a Number or the cast fails, and it is narrowed, so Integer 70000 becomes
        // 4464.
        if (obj instanceof String) {
            value = Short.valueOf((String) obj);
        } else if (obj instanceof Short) {
            value = (Short) obj;
        } else {
            Number num = (Number) obj;
            value = num.shortValue();
        }
        return value;
    }

    public static long object2Long(Object obj) {
        long r = DEFAULT_LONG;
        if (obj == null) {
            return r;
        }
        Long value = object2PLong(obj);
        if (value != null) {
            return value;
        }
        return r;
    }

    public static Long object2PLong(Object obj) {
        Long value = null;
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            // Same rules as object2PShort: strings are parsed, a Long passes through, and any
            // other value must be a Number, whose longValue is taken.
            value = Long.valueOf((String) obj);
        } else if (obj instanceof Long) {
            value = (Long) obj;
        } else {
            Number num = (Number) obj;
            value = num.longValue();
        }
        return value;
    }

    public static int object2Int(Object obj) {
        int r = DEFAULT_INT;
        if (obj == null) {
            return r;
        }
        Integer value = object2PInt(obj);
        if (value != null) {
            r = value;
        }
        return r;
    }

    public static Integer object2PInt(Object obj) {
        Integer value = null;
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            // Other Numbers are truncated by intValue, so Double 3.9 becomes 3.
            value = Integer.valueOf((String) obj);
        } else if (obj instanceof Integer) {
            value = (Integer) obj;
        } else {
            Number num = (Number) obj;
            value = num.intValue();
        }
        return value;
    }

    public static float object2Float(Object obj) {
        float r = DEFAULT_FLOAT;
        if (obj == null) {
            return r;
        }
        Float value = object2PFloat(obj);
        if (value != null) {
            r = value;
        }
        return r;
    }

    public static Float object2PFloat(Object obj) {
        Float value = null;
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            value = Float.valueOf((String) obj);
        } else if (obj instanceof Float) {
            value = (Float) obj;
        } else {
            Number num = (Number) obj;
            value = num.floatValue();
        }
        return value;
    }

    public static double object2Double(Object obj) {
        double r = DEFAULT_DOUBLE;
        if (obj == null) {
            return r;
        }
        Double value = object2PDouble(obj);
        if (value != null) {
            r = value;
        }
        return r;
    }

    public static Double object2PDouble(Object obj) {
        Double value = null;
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            value = Double.valueOf((String) obj);
        } else if (obj instanceof Double) {
            value = (Double) obj;
        } else {
            // Unlike the other numeric converters, any other type goes through toString and is
            // parsed, so a non-Number whose text is numeric still converts.
            value = Double.valueOf(obj.toString());
        }
        return value;
    }

    public static boolean object2Boolean(Object obj) {
        boolean r = DEFAULT_BOOLEAN;
        if (obj == null) {
            return r;
        }
        Boolean value = object2PBoolean(obj);
        if (value != null) {
            r = value;
        }
        return r;
    }

    public static Boolean object2PBoolean(Object obj) {
        // Starts at false, so null and types other than String and Boolean give false rather than
        // null. A String is true only when it equals "true", ignoring case.
        Boolean value = false;
        if (obj instanceof String) {
            value = Boolean.valueOf((String) obj);
        } else if (obj instanceof Boolean) {
            value = (Boolean) obj;
        }
        return value;
    }

    public static Date object2Date(Object obj) {
        Date value = null;
        // Strings are parsed with the formatter in DateFormatterHolder.yyyyMMdd; a parse failure
        // is printed and rethrown unchecked.
        if (obj instanceof String) {
            try {
                java.util.Date uDate = DateFormatterHolder.yyyyMMdd.get()
                        .parse((String) obj);
                value = new Date(uDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else if (obj instanceof Date) {
            value = (Date) obj;
        } else if (obj instanceof java.util.Date) {
            java.util.Date uDate = (java.util.Date) obj;
            value = new Date(uDate.getTime());
        }
        return value;
    }

    public static java.util.Date object2UDate(Object obj) {
        java.util.Date value = null;
        if (obj instanceof String) {
            try {
                // A parse failure here is rethrown unchecked without being printed.
                value = DateFormatterHolder.yyyyMMdd_HHmmss.get().parse(
                        (String) obj);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else if (obj instanceof java.util.Date) {
            value = (java.util.Date) obj;
        }
        return value;
    }

    public static Timestamp object2Timestamp(Object obj) {
        Timestamp value = null;
        if (obj instanceof String) {
            // Timestamp.valueOf needs the JDBC escape format yyyy-[m]m-[d]d hh:mm:ss[.f...] and
            // throws IllegalArgumentException on any other text.
            value = Timestamp.valueOf((String) obj);
        } else if (obj instanceof Timestamp) {
            value = (Timestamp) obj;
        } else if (obj instanceof Long) {
            value = new Timestamp((Long) obj);
        }
        return value;
    }
}
