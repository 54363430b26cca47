package ru.pribero.mobile.elements.meta;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import ru.pribero.mobile.elements.Externalizable;

/**
 * Simple account obeject
 */
public class AccEl implements Externalizable {
	
	/**
	 * no parent flag
	 */
	public static int NOPARENT = -1;
	/**
	 * preffix for array display
	 */
	public static final String PREFF = "  ";

	public static final int TYPE_NAL = 1;
	public static final int TYPE_BANK = 2;
	public static final int TYPE_CC = 3;
	public static final int TYPE_DEPOSIT = 5;
	public static final int TYPE_CREDIT = 4;
	
	
	/**
	 * Account ID
	 */
	public int id = -1;
	/**
	 * Account name
	 */
	public String name = "";
	/**
	 * account parent object (or NOPARENT)
	 */
	public int parID = NOPARENT;
	/**
	 * Account type (primary, real values)
	 */
	public int type = -1;
	/**
	 * Account type name for UI
	 */
	public String typeName = "";
	/**
	 * Default currency object for accoutn
	 */
	public Curr curr = new Curr(-1,"");
	/**
	 * available currencies for account
	 */
	public final Vector avaliableCurr = new Vector();
	/**
	 * childs array
	 */
	public final Vector childs = new Vector();
	
	/**
	 * accaunt parent
	 */
	public AccEl parent = null;
	
	/**
	 * currency for combo
	 */
	public String[] comboCurrNames;
	/**
	 * currency IDs for combo
	 */
	public int[] comboCurrIds;
	
	/**
	 * currency object
	 */
	public class Curr implements Externalizable {
		
		/**
		 * currency ID
		 */
		public int id = 1;
		/**
		 * currency name
		 */
		public String name = "";
		
		public Curr() {}
		
		/**
		 * currency constructor
		 * 
		 * @param id - id
		 * @param name - name
		 */
		public Curr(int id, String name) {
			this.id = id;
			this.name = name;
		}
		
		/**
		 * Deserialize self object in UI environment
		 * 
		 * @param dis - DataInputStream
		 * @throws IOException - in case of error or interrupt
		 */
		public void read(DataInputStream dis) throws IOException {
			id = dis.readInt();
			name = dis.readUTF();
		}
		/**
		 * Serialize self object in UI environment
		 * 
		 * @param dos - DataOutputStream
		 * @throws IOException - in case of error or interrupt
		 */
		public void write(DataOutputStream dos) throws IOException {
			dos.writeInt(id);
			dos.writeUTF(name);
		}
		
		/**
		 * debug function
		 */
		public String toString() {
			return "id=" + id + " name=" + name;
		}
	}
	
	/**
	 * Main constructor
	 */
	public AccEl() {}
	
	private AccEl(AccEl _parent) {
		parent = _parent;
	}
	
	/**
	 * returns true if account is nal type
	 * @return true/false
	 */
	public boolean isNal() {
		if (type == TYPE_NAL) return true;
		return false;
	}
	
	/**
	 * returns true if account is card type
	 * @return true/false
	 */
	public boolean isCard() {
		boolean ret = false;
		if (type == TYPE_BANK || type == TYPE_CC) ret = true;
		return ret;
	}
	
	/**
	 * returns true if account is nal type and same currency with selected in function
	 * 
	 * @param currID - curency id
	 * @return true/false
	 */
	public boolean isNalSameCurr(int currID) {
		boolean ret = false;
		if (isNal() && curr.id == currID) ret = true;
		return ret;
	}
	
	/**
	 * Deserialize self object in UI environment
	 * 
	 * @param dis - DataInputStream
	 * @throws IOException - in case of error or interrupt
	 */
	public void read(DataInputStream dis) throws IOException {
		id = dis.readInt();
		name = dis.readUTF();
		parID = dis.readInt();
		type = dis.readInt();
		typeName = dis.readUTF();
		curr = new Curr();
		curr.read(dis);
		int vLen = dis.readInt();
		avaliableCurr.removeAllElements();
		for (int i=0;i<vLen;i++) {
			Curr tmp = new Curr();
			tmp.read(dis);
			avaliableCurr.addElement(tmp);
		}
		vLen = dis.readInt();
		childs.removeAllElements();
		for (int i=0;i<vLen;i++) {
			AccEl tmpA = new AccEl(this);
			tmpA.read(dis);
			childs.addElement(tmpA);
		}
		prepareForGui();
	}
	
	/**
	 * Serialize self object in UI environment
	 * 
	 * @param dos - DataOutputStream
	 * @throws IOException - in case of error or interrupt
	 */
	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(id);
		dos.writeUTF(name);
		dos.writeInt(parID);
		dos.writeInt(type);
		dos.writeUTF(typeName);
		curr.write(dos);
		int vLen = avaliableCurr.size();
		dos.writeInt(vLen);
		for (int i=0;i<vLen;i++) {
			Curr tmp = (Curr)avaliableCurr.elementAt(i);
			tmp.write(dos);
		}
		vLen = childs.size();
		dos.writeInt(vLen);
		for (int i=0;i<vLen;i++) {
			AccEl tmpA = (AccEl)childs.elementAt(i);
			tmpA.write(dos);
		}
	}
	
	/**
	 * Create currency object for self
	 * 
	 * @param currID - currency ID
	 * @param name - currency name
	 * @return new currency object
	 */
	public Curr createCurr(int currID, String name) {
		Curr ret = new Curr(currID, name);
		return ret;
	}
	
	/**
	 * function for prepare data for UI
	 */
	private void prepareForGui() {
		int lenV = avaliableCurr.size();
		comboCurrNames = new String[lenV];
		comboCurrIds = new int[lenV];
		
		for (int i=0;i<lenV;i++) {
			comboCurrNames[i] = ((Curr)avaliableCurr.elementAt(i)).name;
			comboCurrIds[i] = ((Curr)avaliableCurr.elementAt(i)).id;
		}
		
	}
	
	/**
	 * Get names array for UI
	 * 
	 * @return ArrContainer - names and IDs array
	 */
	public ArrContainer getNamesForGUI() {
		ArrContainer ret = new ArrContainer();
		int lenV = childs.size();
		lenV++;
		ret.names = new String[lenV];
		ret.ids = new int[lenV];
		ret.names[0] = name;
		ret.ids[0] = id;
		for (int i=1;i<lenV;i++) {
			ret.names[i] = PREFF + ((AccEl)childs.elementAt(i-1)).name;
			ret.ids[i] = ((AccEl)childs.elementAt(i-1)).id;
		}
		return ret;
	}
	
	/**
	 * Return AccEl object by ID
	 * 
	 * @param id - account id
	 * @return AccEL if found or null if notf found
	 */
	public AccEl getAccChildByID(int id) {
		AccEl ret = null;
		int lenV = childs.size();
		for (int i=0;i<lenV;i++) {
			AccEl tmp = (AccEl)childs.elementAt(i);
			if (tmp.id == id) {
				ret = tmp;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * arrays of names and ids for UI
	 */
	public class ArrContainer {
		/**
		 * array us names
		 */
		public String[] names;
		/**
		 * array of IDs
		 */
		public int[] ids;
	}
	
}
