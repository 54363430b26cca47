package ru.pribero.mobile.elements.meta;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import ru.pribero.mobile.elements.Externalizable;

/**
 * object for get shortly meta information for individual account
 */
public class GBMeta implements Externalizable {

	/**
	 * Oper type expences
	 */
	public static final int OPER_TYPE_EXPENSCES = 0;
	/**
	 * Oper tpye income
	 */
	public static final int OPER_TYPE_INCOME = 1;
	/**
	 * Oper type balance
	 */
	public static final int OPER_TYPE_BALANCE = 2;
	
	/**
	 * individual account ID
	 */
	public String gbID = "";
	/**
	 * accounts vector
	 */
	public final Vector accounts = new Vector();
	/**
	 * all possible expences categories
	 */
	public CatEl expences = null;
	/**
	 * all possible income categories
	 */
	public CatEl income = null;
	/**
	 * all possible balances categories
	 */
	public CatEl balance = null;
	
	
	/**
	 * Deserialize self object in UI environment
	 * 
	 * @param dis - DataInputStream
	 * @throws IOException - in case of error or interrupt
	 */
	public void read(DataInputStream dis) throws IOException{
		gbID = dis.readUTF();
		
		
		int lenV = dis.readInt();
		accounts.removeAllElements();
		for (int i=0;i<lenV;i++) {
			AccEl tmp = new AccEl();
			tmp.read(dis);
			accounts.addElement(tmp);
		}
		
		expences = new CatEl();
		expences.read(dis);
		income = new CatEl();
		income.read(dis);
		balance = new CatEl();
		balance.read(dis);
	}
	
	/**
	 * Serialize self object in UI environment
	 * 
	 * @param dos - DataOutputStream
	 * @throws IOException - in case of error or interrupt
	 */
	public void write(DataOutputStream dos) throws IOException{
		dos.writeUTF(gbID);
		
		int lenV = accounts.size();
		dos.writeInt(lenV);
		for (int i=0;i<lenV;i++) {
			AccEl tmp = (AccEl)accounts.elementAt(i);
			tmp.write(dos);
		}
		
		if (expences == null) throw new IOException("expences cat cannot be null");
		expences.write(dos);
		if (income == null) throw new IOException("income cat cannot be null");
		income.write(dos);
		if (balance == null) throw new IOException("balance cat cannot be null");
		balance.write(dos);
	}
	
}
