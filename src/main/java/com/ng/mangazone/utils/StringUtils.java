/*
 * Static helpers for checking and converting values: blank and empty checks, conversion to text,
 * int, long and boolean with a fallback instead of an exception, regex checks for e-mail and
 * special characters, short counts with localized ten-thousand and hundred-million units, and
 * decoding of backslash-u escapes. No state is kept apart from the precompiled e-mail pattern.
 */
package com.ng.mangazone.utils;

import android.text.TextUtils;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	public static boolean isBlank(String str) {
		// Besides null and empty, the literal text "null" counts as blank; other text is blank
		// only if every character is a space, tab, CR or LF.
		if (str == null || "".equals(str) || "null".equals(str)) {
			return true;
		}

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case ' ':
			case '\t':
			case '\r':
			case '\n':
				break;
			default:
				return false;
			}
		}

		return true;
	}

	public static boolean isBlank(Object obj) {
		// Unlike the String overload, the text "null" is not blank here; toString is scanned for
		// the same four whitespace characters.
		if (obj == null || "".equals(obj)) {
			return true;
		}

		for (int i = 0; i < obj.toString().length(); i++) {
			char c = obj.toString().charAt(i);
			switch (c) {
			case ' ':
			case '\t':
			case '\r':
			case '\n':
				break;
			default:
				return false;
			}
		}

		return true;
	}

	public static boolean isEmpty(List<?> list) {
		if (list == null || list.size() == 0) {
			return true;
		}
		return false;
	}

	public static boolean isEqual(Object obj1, Object obj2) {
		// Two nulls are equal; a null first argument with a non-null second is not; otherwise
		// obj1.equals decides.
		if (obj1 == null && obj2 == null) {
			return true;
		}

		if (obj1 == null) {
			return false;
		}

		return obj1.equals(obj2);
	}

	public static String toStringOrEmpty(Object obj) {
		// A null default makes null input come back as an empty string.
		return toStringOrDefault(obj, null);
	}

	public static String toStringOrDefault(Object obj, Object defaultValue) {
		if (obj == null) {
			return defaultValue == null ? "" : defaultValue.toString();
		}

		return obj.toString();
	}

	public static String defaultIfBlank(String str, String defaultStr) {
		return isBlank(str) ? defaultStr : str;
	}

	public static String padLeftZeros(int numberOfDigits, int num) {
		// Example: (3, 7) builds "%03d" and gives "007"; wider numbers are not cut, so (2, 123)
		// gives "123".
		String formatString = "%0" + numberOfDigits + "d";
		return String.format(formatString, num);
	}

	public static int toIntOrDefault(Object value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}

		try {
			// Any parse failure, such as "12a" or a value beyond int range, falls through to the
			// default.
			int b = Integer.parseInt(value.toString());
			return b;
		} catch (Exception ex) {
		}

		return defaultValue;
	}

	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}

		// Null and unparsable values both give 0.
		return toIntOrDefault(obj.toString(), 0);
	}

	public static long toLong(String obj) {
		if (obj == null) {
			return 0;
		}

		try {
			long num = Long.parseLong(obj);
			return num;
		} catch (Exception e) {
		}

		return 0;
	}

	public static boolean toBoolean(Object obj) {
		return toBooleanOrDefault(obj, false);
	}

	public static boolean toBooleanOrDefault(Object value, boolean defaultValue) {
		if (value == null) {
			return defaultValue;
		}

		try {
			// Boolean.parseBoolean does not throw: a non-null value gives true only for "true" in
			// any letter case and false otherwise, so the default applies only to null.
			boolean b = Boolean.parseBoolean(value.toString());
			return b;
		} catch (Exception ex) {
		}

		return defaultValue;
	}


	private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	public static boolean isEmail(String email) {
		if (email == null || email.trim().length() == 0) {
			return false;
		}
		// matches() requires the whole string to fit the pattern; the trim only guards the empty
		// check.
		return EMAIL_PATTERN.matcher(email).matches();
	}

	public static String longToString(long num) {
		String str = "0";
		try {
			str = String.valueOf(num);
		} catch (Exception e) {
		}
		return str;
	}

	public static boolean containsSpecialChar(String str) {
		// Finds any space, tab, CR, LF, underscore or listed ASCII or full-width punctuation mark;
		// the pattern is compiled again on each call.
		String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

    /**
     * 数字转换(X万)
     */
    public static String formatCount(int num) {
        // Below 10000 the number is shown as is; up to 100000000 it is shown in ten-thousands with
        // at most one decimal, and above that in hundred-millions.
        if(num < 10000) {
            return num+"";
        }

        if(num >= 10000 && num < 100000000) {
            // w counts ten-thousands, num is the next digit, and the hundreds digit rounds it:
            // 12950 gives w 1, num 2, hundreds 9, so "1.3". For 19500 the 9 rounds up into w,
            // giving "2" with no decimal.
            int w = num / 10000;
            int p = num % 10000;
            int p1;
            num = p / 1000;
            int p2 = p % 1000;
            if(p2 / 100 >= 5) {
                if(num < 9) {
                    p1 = num + 1;
                } else {
                    p1 = 0;
                    w += 1;
                }
            } else {
                p1 = num;
            }
            StringBuffer sb = new StringBuffer();
            sb.append(w);
            if(p1 > 0) {
                sb.append(".").append(p1);
            }
            sb.append(MyApplication.getInstance().getString(R.string.str_ten_thousand));
            return sb.toString();
        }

        // Same rounding one scale up: 150000000 gives y 1 and decimal 5, so "1.5" followed by the
        // hundred-million unit.
        int y = num / 100000000;
        int p = num % 100000000;
        int p1;
        num = p / 10000000;
        int p2 = p % 10000000;
        if(p2 / 1000000 >= 5) {
            if(num < 9) {
                p1 = num + 1;
            } else {
                p1 = 0;
                y += 1;
            }
        } else {
            p1 = num;
        }

        StringBuffer  sb = new StringBuffer();
        sb.append(y);
        if(p1 > 0) {
            sb.append(".").append(p1);
        }
        sb.append(MyApplication.getInstance().getString(R.string.str_hundred_million));
        return sb.toString();
    }

    public static String decodeUnicodeEscapes(String str){
        if(str==null||TextUtils.isEmpty(str)){
            return "";
        }
        int len = str.length();
        String regex = "\\\\u[a-f0-9A-F]{1,4}";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);//匹配编码规则串
        StringBuffer buf= new StringBuffer();
        int offset  = 0;
        while(m.find()){
            String matchStr = m.group();//得到这一次匹配的结果
            String decodeStr = decodeUnicodeEscape(matchStr);//解码得到的结果
            int targetIdx = m.start();//得到这次匹配的位置
            buf.append(str.substring(offset,targetIdx));//放入上一个索引到这次匹配的位置
            buf.append(decodeStr);//放入这次的匹配结果
            offset = targetIdx+matchStr.length();
        }

        buf.append(str.substring(offset,len));//放入未匹配的字符串

        return buf.toString();
    }

    public static String decodeUnicodeEscape(String str){
        StringBuffer buf= new StringBuffer();
        String[] strs = str.split("\\\\u");
        //strs[0]-->""
        for(int i=1;i<strs.length;i++){
            int hex =Integer.parseInt(strs[i],16);
            buf.append((char)hex);
        }
        return buf.toString();
    }

    /**
     * 判断列表是否越界
     */
    public static boolean isIndexInRange(int index, int sz) {
        // True only when 0 <= index < sz; for example, index 0 with sz 0 is out of range.
        if(index >= 0 && sz > 0 && index < sz) {
            return true;
        }

        return false;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null, an empty collection or an empty text; unlike isBlank, spaces count as content.
     */
    public static boolean isEmpty(Object obj) {
        // Collections are judged by isEmpty; any other value is empty only if it is null or its
        // toString has length 0.
        if (obj instanceof java.util.Collection) {
            return ((java.util.Collection<?>) obj).isEmpty();
        }
        return obj == null || obj.toString().length() == 0;
    }

}
