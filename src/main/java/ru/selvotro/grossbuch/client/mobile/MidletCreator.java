/*
 * Packs one book's categories, accounts and currencies into an in-memory JAR for the mobile
 * client. Each list is written by DataOutputStream as an int count followed by UTF strings, then
 * enciphered with the password UserManager holds for the book's ID. createJarData drives this and
 * also writes the book ID as a plain entry. saveJar writes such bytes to a file through JarJoiner.
 */
package ru.selvotro.grossbuch.client.mobile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import ru.selvotro.common.util.jar.JarJoiner;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.mobile.records2.Account;
import ru.selvotro.grossbuch.client.mobile.records2.Category;
import ru.selvotro.grossbuch.client.mobile.records2.Currency;
import ru.selvotro.grossbuch.client.mobile.records.DatabaseReader;
import ru.selvotro.grossbuch.utils.CipherHelper;
import ru.selvotro.mobile.JarData;

public class MidletCreator {

	public static int BUFFER_SIZE=8*1024;
	
	public static void saveJar(byte[] b, File jarFile) {
		ByteArrayInputStream bais = new ByteArrayInputStream(b); 
		JarJoiner jj = new JarJoiner();
		try {
			// An IOException is printed here and not passed to the caller.
			jj.joinToFile(jarFile, bais);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	// writes the enciphered category and account lists; the transliterated variant has no language suffix
	private static void writeOption(DatabaseReader dr, boolean translit, JarOutputStream jos, String key) throws SQLException, IOException {
		String lang = translit ? "" : "_ru";
		// Switches the reader's mode before reading, so both lists come from the same variant; the
		// reader is left in this mode afterwards.
		dr.setTranslit(translit);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);		
		
		Vector cats = dr.getCategories();
		out.writeInt(cats.size());
		for (int i=0; i<cats.size(); i++) {
			Category cat = (Category) cats.elementAt(i);
			// Each category becomes its id, parent and name joined by spaces. writeUTF throws
			// UTFDataFormatException if a line encodes to more than 65535 bytes.
			String outString = cat.getId() + " " + cat.getParent() + " " + cat.getName();
			out.writeUTF(outString);
		}			
		out.flush();
		out.close();
		baos.close();
		JarEntry entry = new JarEntry("ru/selvotro/mobile/res/data/cats"+lang+".properties");
		jos.putNextEntry(entry);
		jos.write(CipherHelper.encipherByteArray(baos.toByteArray(), key));
		jos.closeEntry();
		jos.flush();		
		
		Vector accounts = dr.getAccounts();
		baos = new ByteArrayOutputStream();
		out = new DataOutputStream(baos);
		out.writeInt(accounts.size());
		for (int i=0; i<accounts.size(); i++) {
			Account acc = (Account) accounts.elementAt(i);
			String outString = acc.getID() + " ";
			Vector curs = acc.getCurrencies();
			// Currencies are joined with commas, so an account with id 5, currencies 1 and 3 and
			// name Cash is written as 5 1,3 Cash. An account with no currencies gives 5, two
			// spaces, then Cash.
			for (int j=0; j<curs.size(); j++) {
				if (j>0)
					outString += ",";
				outString += curs.elementAt(j);
			}
			outString += " " + acc.getName(); 
			out.writeUTF(outString);
		}			
		out.flush();
		out.close();
		baos.close();
		entry = new JarEntry("ru/selvotro/mobile/res/data/accounts"+lang+".properties");
		jos.putNextEntry(entry);
		jos.write(CipherHelper.encipherByteArray(baos.toByteArray(), key));
		jos.closeEntry();	
		jos.flush();		
	}	
	
	public static JarData createJarData(int idGBMain) throws IOException, SQLException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		UserManager um = GBInternalEngine.getInstance().getUm();
		DatabaseReader dr = new DatabaseReader(idGBMain);
		String bookID = dr.getBookID();
		String key = um.getPasswordBygbUID(bookID);		
        JarOutputStream jos = new JarOutputStream(os);
		// The transliterated entries are written first, then the _ru ones; both use the same key.
		writeOption(dr, true, jos, key);	
		writeOption(dr, false, jos, key);			
        Vector curs = dr.getCurrencies();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        out.writeInt(curs.size());
        for (int i=0; i<curs.size(); i++) {
        	Currency cur = (Currency) curs.elementAt(i);
        	// Currencies are stored as id=name lines.
        	String outString = cur.getId() + "=" + cur.getName(); 
        	out.writeUTF(outString);
        }
        out.flush();
        out.close();
        baos.close();
		JarEntry entry3 = new JarEntry("ru/selvotro/mobile/res/data/curs.properties");
		jos.putNextEntry(entry3);
		jos.write(CipherHelper.encipherByteArray(baos.toByteArray(), key));
		jos.closeEntry();
		// The book ID is written unenciphered, encoded with the platform default charset.
		byte[] buf = bookID.getBytes();
		
		JarEntry entry = new JarEntry("ru/selvotro/mobile/res/data/book.dat");
        jos.putNextEntry(entry);
        jos.write(buf);
        jos.closeEntry();
        // finish writes the JAR's closing records, so it must come before toByteArray, or the
        // bytes would be incomplete.
        jos.finish();
        os.flush();
        os.close();
        JarData ret = new JarData();
        buf = os.toByteArray();
        ret.putJarDataBytes(buf);
        ret.setGbUID(bookID);
        return ret;
	}

	
}
