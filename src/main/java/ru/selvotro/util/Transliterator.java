/*
 * Replaces Cyrillic characters with Latin strings from translit.properties, keyed by lowercase
 * letter, and copies every other character unchanged. transliterate reloads the table on each
 * call. main runs it on a Cp1251 test resource and prints the result.
 */
package ru.selvotro.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Transliterator {

    /**
     * Created eagerly when the class initializes, so the constructor loads the table into its own
     * prop field, which transliterate does not read.
     */
    private static Transliterator transliterator = new Transliterator();

    Properties prop;

    private Transliterator() {
        try {
            InputStream inStream = this.getClass().getResourceAsStream("/ru/selvotro/util/translit.properties");

            prop = new Properties();

            prop.load(inStream);

        } catch (IOException iox) {
            iox.printStackTrace();
        }
    }


    static public String transliterate(String str) {
        final Character.UnicodeBlock ruBlock = Character.UnicodeBlock.CYRILLIC;

        StringBuffer rc = new StringBuffer();

        try {

            InputStream inStream = Transliterator.class.getResourceAsStream("/ru/selvotro/util/translit.properties");

            Properties prop = new Properties();

            try {
                prop.load(inStream);
            } finally {
                inStream.close();
            }

            for (int j = 0; j < str.length(); j++) {

                char ch = str.charAt(j);

                if (Character.UnicodeBlock.of(ch).equals(ruBlock)) {

                    // Uppercase letters are looked up by their lowercase form, so the table needs
                    // only one key per letter.
                    String repl = prop.getProperty(new String("" + Character.toLowerCase(ch)));

                    // Only the first character of the replacement is capitalized, so a replacement
                    // such as "zh" becomes "Zh" even when the input is all caps.
                    if (Character.isUpperCase(ch)) {
                        char txt[] = repl.toCharArray();

                        txt[0] = Character.toUpperCase(txt[0]);

                        repl = new String("" + txt[0] + repl.substring(1));
                    }

                    rc.append(repl);
                } else {
                    rc.append(ch);
                }
            }
        } catch (IOException iox) {
            iox.printStackTrace();
        }

        // Loading finishes before the loop, so an IOException here returns an empty string rather
        // than partial output.
        return rc.toString();
    }

    public static void main(String[] args) {
        String str = "";

        try {
            InputStream fis = Transliterator.class.getResourceAsStream("/ru/selvotro/util/test.win");

            byte[] b = new byte[fis.available()];

            fis.read(b);
            fis.close();

            // The test bytes are decoded as Windows Cyrillic so the Cyrillic characters reach
            // transliterate intact.
            str = new String(b, "Cp1251");

            str = "Cp1251:" + transliterate(str);

            System.out.println("printed " + str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
