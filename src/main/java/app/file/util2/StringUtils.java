/*
 * Small string checks for suffixes, Chinese text, nickname input, single replacement and keyword
 * matching.
 */
package app.file.util2;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static boolean endsWith(String filePath, String suffix) {
		return !TextUtils.isEmpty(filePath) && filePath.endsWith(suffix);
	}

	public static boolean hasChinese(CharSequence content) {
		// One byte per char in the default-charset encoding rules out multibyte characters, so the
		// regex is skipped.
		if (content.toString().getBytes().length == content.length()) {
			return false;
		}
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(content);
		return m.find();
	}

	//筛选掉非法输入
	public static boolean isNickNameAllowed(CharSequence nickName) {
		// Allows only ASCII letters and digits, whitespace and U+4E00–U+9FA5, with no leading or
		// trailing whitespace; the empty string passes.
		return nickName.toString().matches("^(?!\\s)(?!.*\\s$)[\\p{Alnum}\\s\\u4e00-\\u9fa5]*$");
	}


	// 将字符串从左边第一次出现的位置的旧字符串替换为新字符串
	public static String replaceFirst(String oriString, String oldString,
									  String newString) {
		// 判断oldString是不是在oriString中
		int ind = oriString.indexOf(oldString);
		if (ind >= 0) {
			// Plain-text match, e.g. ("a.b.c", ".", "-") gives "a-b.c".
			return oriString.substring(0, ind) + newString + oriString.substring(ind + oldString.length());
		}
		return oriString;
	}

	//判断是否所有关键字 都已经包含
	public static boolean containsWords(String msg, String[] keys) {
		// An empty keys array returns true.
		boolean contains = true;
		for (String key : keys) {
			if (!msg.contains(key)) {
				contains = false;//任意一个关键字不包含，则不包含
				break;
			}
		}
		return contains;
	}
}
