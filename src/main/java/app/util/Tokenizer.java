/*
 * Rewrites text as space-separated search tokens. If no character falls in U+4E00–U+9FA5,
 * punctuation and symbols simply become spaces and order is kept. Otherwise, startTokenize cuts
 * the text at punctuation, symbols and whitespace. tokenizer then adds each piece's single
 * characters and adjacent pairs to one shared set, which is joined with spaces.
 */
package app.util;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class Tokenizer {
    public static Pattern splitPattern = Pattern.compile("[\\p{P}\\p{S}\\s+]");
    public static Pattern punctuationPattern = Pattern.compile("[\\p{P}\\p{S}]");
    public static Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]+");

    public static String startTokenize(String text) {
        try {
            if (!chinesePattern.matcher(text).find()) {
                // 如果没有中文  把标点符号全部替换为空格
                return punctuationPattern.matcher(text).replaceAll(" ");
            }

            // 接下来是中文的分词算法：一元分词，二元分词
            Set<String> splitWords = new HashSet<>();
            // 先对符号，换行空格进行分隔符分隔
            String[] words = splitPattern.split(text);
            // 然后对每一段话进行对 一元分词，二元分词
            for (String word : words) {
                word = word.trim();
                if (word.isEmpty()) {
                    continue;
                }
                // Example: "中文分" yields 中, 文, 分, 中文 and 文分. A Latin piece in mixed text is split
                // the same way, so "ab" gives a, b and ab.
                for (int i = 1; i <= 2; i++) {
                    tokenizer(word, i, splitWords);
                }
            }
            StringBuilder sb = new StringBuilder();
            // The HashSet drops repeats and has no defined order, so token order is unrelated to
            // the input.
            for (String word : splitWords) {
                sb.append(word).append(" ");
            }
            return sb.toString().trim();
        } catch (Exception e) {
            Logger.errorWithTrace("tokenize", "startTokenize has exception", e);
            // On any exception the input is returned unchanged.
            return text;
        }
    }

    private static void tokenizer(String word, int tokenNum, Set<String> splitWords) {
        // Pieces shorter than the n-gram size add nothing; for example, a one-character piece has
        // no pair.
        if (tokenNum > word.length()) {
            return;
        }
        for (int i = 0; i <= word.length() - tokenNum; i++) {
            splitWords.add(word.substring(i, i + tokenNum));
        }
    }
}
