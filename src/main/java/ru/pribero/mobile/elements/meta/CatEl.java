package ru.pribero.mobile.elements.meta;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import ru.pribero.mobile.elements.Externalizable;

/**
 * Simple category object for internal use
 */
public class CatEl implements Externalizable {

	public static final int ACTION_TRANSER_FROM = 1;
	public static final int ACTION_TRANSER_TO = 2;
	public static final int ACTION_GENERAL = 0;
	public static final int TYPE_BALANCE = 1;
	public static final int TYPE_INCOME = 2;
	public static final int TYPE_EXPENCES = 3;

	/**
	 * category id
	 */
	public int id = -1;
	/**
	 * category name
	 */
	public String name = "";
	/**
	 * category action - normal or transfer
	 */
	public int action = ACTION_GENERAL;
	/**
	 * category type - balance, income or expenses
	 */
	public int type = TYPE_EXPENCES;
	/**
	 * category parent
	 */
	public CatEl parent = null;
	/**
	 * category childs
	 */
	public final Vector childs = new Vector();
	
	public CatEl() {}
	private CatEl(CatEl _parent) {
		parent = _parent;
	}
	
	/**
	 * Try to find catogory
	 * 
	 * @param catID - category id
	 * @return CatEl if found, null if not found
	 */
	public CatEl findCatByID(int catID) {
		CatEl ret = null;
		if (id != catID) {
			int lenV = childs.size();
			for (int i=0;i<lenV;i++) {
				ret = ((CatEl)childs.elementAt(i)).findCatByID(catID);
				if (ret != null) break;
			}
		} else {
			ret = this;
		}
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
		action = dis.readInt();
		type = dis.readInt();
		int lenV = dis.readInt();
		childs.removeAllElements();
		for (int i=0;i<lenV;i++) {
			CatEl tmp = new CatEl(this);
			tmp.read(dis);
			childs.addElement(tmp);
		}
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
		dos.writeInt(action);
		dos.writeInt(type);
		int lenV = childs.size();
		dos.writeInt(lenV);
		for (int i=0;i<lenV;i++) {
			CatEl tmp = (CatEl)childs.elementAt(i);
			tmp.write(dos);
		}
	}
	
	public static final String ADD_PREFFIX = " ";
	
	/**
	 * get 2 arrays (int for ids, String for names)
	 * 
	 * @param preffix - preffix for UI
	 * @return - array of integers and String
	 */
	public CatCont getArrays(String preffix) {
		CatCont ret = new CatCont();
		ret.ids = new int[] {id};
		ret.names = new String[] {preffix + name};
		
		final Vector v = new Vector();
		v.addElement(ret);
		int totSize = 1;
		
		int lenV = childs.size();
		for (int i=0;i<lenV;i++) {
			CatEl tmp = (CatEl)childs.elementAt(i);
			CatCont tmp1 = tmp.getArrays(preffix + ADD_PREFFIX);
			v.addElement(tmp1);
			totSize += tmp1.ids.length;
		}
		
		int index = 0;
		lenV = v.size();
		ret = new CatCont();
		ret.ids = new int[totSize];
		ret.names = new String[totSize];
		for (int i=0;i<lenV;i++) {
			CatCont tmp1 = (CatCont)v.elementAt(i);
			totSize = tmp1.ids.length;
			for (int j=0;j<totSize;j++) {
				ret.ids[index] = tmp1.ids[j];
				ret.names[index] = tmp1.names[j];
				index++; 
			}
		}
		return ret;
	}
	
	/**
	 * class contains 2 arrays of IDs and names
	 */
	public class CatCont {
		public int[] ids;
		public String[] names;
	}
}
