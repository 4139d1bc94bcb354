/*
 * Turns a search string into space-separated query terms. When the text has a character in
 * U+4E00–U+9FA5, it splits on punctuation, symbols and whitespace and emits each distinct one- and
 * two-character substring of every piece; otherwise it only replaces punctuation and symbols with
 * spaces.
 */
package app.file.util2;

import app.util.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTokenizer {

	public static Pattern splitPattern = Pattern.compile("[\\p{P}\\p{S}\\s+]");    //拆分字符串的
	public static Pattern punctuationPattern = Pattern.compile("[\\p{P}\\p{S}]");  //过滤标点符号的
	public static Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]+");

	public static String startTokenize(String source) {
		try {
			Matcher m = chinesePattern.matcher(source);
			if (m.find()) {//是否有中文
				Set<String> subStrings = new HashSet<>();
				String[] segmetedTexts = splitPattern.split(source);
				for (String segmetedText : segmetedTexts) {
					segmetedText = segmetedText.trim();
					if (segmetedText.isEmpty()) {
						continue;
					}
					// For the piece "文件" this adds "文", "件" and "文件".
					for (int i = 1; i <= 2; i++) {
						tokenizer(segmetedText, i, subStrings);
					}
				}
				StringBuilder csubStrings = new StringBuilder();
				for (String subString : subStrings) {
					csubStrings.append(subString);
					csubStrings.append(" ");
				}
				// HashSet iteration gives the terms no fixed order.
				return csubStrings.toString().trim();
			} else {
				m = punctuationPattern.matcher(source);
				return m.replaceAll(" ");
			}
		} catch (Exception e) {
			if (Logger.debugEnabled) {
				Logger.error("tokenize", "startTokenize has exception", e);
			}
			// On any failure the input is returned unchanged.
			return source;
		}
	}

	private static void tokenizer(String source, int tokenSize, Set<String> result) {
		// A piece shorter than the token size adds nothing, so a one-character piece yields no
		// bigram.
		if (tokenSize > source.length()) {
			return;
		}
		for (int i = 0; i <= source.length() - tokenSize; i++) {
			String subString = source.substring(i, i + tokenSize);
			result.add(subString);
		}
	}
}
