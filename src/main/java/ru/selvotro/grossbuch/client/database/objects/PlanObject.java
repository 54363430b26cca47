/*
 * Holds a plan's fields as a JavaBean and stores it in TB_PLAN as a gzipped XML snapshot of
 * itself. create, update and delete use a connection the caller supplies and close their own
 * statement. create and update serialize the bean with getExecutableStatement and pass the bytes,
 * together with the password of the matching GB from UserManager, to a database function whose
 * result goes into TMPL_DATA. update and delete only set flags and PROCESSED back to false; delete
 * never removes the row.
 */
package ru.selvotro.grossbuch.client.database.objects;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class PlanObject {
	private int idPaln;
	private int idGB;
	/**
	 * These flags have getters and setters, so like every other bean property they are written
	 * into the XML snapshot.
	 */
	private boolean delete=false;
	private boolean changed=false;
	private boolean created=false;
	private int reminderDays;
	private int currentOperation;
	private long operDate;
	private long operOldDate;
	private String[] account;
	private String[] account2;
	private String[] category;
	private String[] category2;
	private int currID;
	private String currName;
	private int currID2;
	private String currName2;
	private float sum;
	private float sum2;
	private float balance;
	/**
	 * Starts at 1; XMLEncoder writes only properties that differ from a freshly constructed
	 * instance, so a rate left at 1 is omitted from the XML.
	 */
	private float exRate = 1;
	private boolean exRateSet;
	private String comment;
	private String gbUID;
	private long planCreationDate;

	

	public String[] getAccount() {
		return account;
	}
	public void setAccount(String[] account) {
		this.account = account;
	}
	public String[] getAccount2() {
		return account2;
	}
	public void setAccount2(String[] account2) {
		this.account2 = account2;
	}
	public float getBalance() {
		return balance;
	}
	public void setBalance(float balance) {
		this.balance = balance;
	}
	public String[] getCategory() {
		return category;
	}
	public void setCategory(String[] category) {
		this.category = category;
	}
	public String[] getCategory2() {
		return category2;
	}
	public void setCategory2(String[] category2) {
		this.category2 = category2;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getCurrentOperation() {
		return currentOperation;
	}
	public void setCurrentOperation(int currentOperation) {
		this.currentOperation = currentOperation;
	}
	public int getCurrID() {
		return currID;
	}
	public void setCurrID(int currID) {
		this.currID = currID;
	}
	public int getCurrID2() {
		return currID2;
	}
	public void setCurrID2(int currID2) {
		this.currID2 = currID2;
	}
	public String getCurrName() {
		return currName;
	}
	public void setCurrName(String currName) {
		this.currName = currName;
	}
	public String getCurrName2() {
		return currName2;
	}
	public void setCurrName2(String currName2) {
		this.currName2 = currName2;
	}
	public boolean isDelete() {
		return delete;
	}
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	public float getExRate() {
		return exRate;
	}
	public void setExRate(float exRate) {
		this.exRate = exRate;
	}
	public boolean isExRateSet() {
		return exRateSet;
	}
	public void setExRateSet(boolean exRateSet) {
		this.exRateSet = exRateSet;
	}
	public String getGbUID() {
		return gbUID;
	}
	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}
	public long getOperDate() {
		return operDate;
	}
	public void setOperDate(long operDate) {
		this.operDate = operDate;
	}
	public long getOperOldDate() {
		return operOldDate;
	}
	public void setOperOldDate(long operOldDate) {
		this.operOldDate = operOldDate;
	}
	public int getReminderDays() {
		return reminderDays;
	}
	public void setReminderDays(int reminderDays) {
		this.reminderDays = reminderDays;
	}
	public float getSum() {
		return sum;
	}
	public void setSum(float sum) {
		this.sum = sum;
	}
	public float getSum2() {
		return sum2;
	}
	public void setSum2(float sum2) {
		this.sum2 = sum2;
	}

	public int getIdGB() {
		return idGB;
	}
	public void setIdGB(int idGB) {
		this.idGB = idGB;
	}
	public int getIdPaln() {
		return idPaln;
	}
	public void setIdPaln(int idPaln) {
		this.idPaln = idPaln;
	}

	public long getPlanCreationDate() {
		return planCreationDate;
	}
	public void setPlanCreationDate(long planCreationDate) {
		this.planCreationDate = planCreationDate;
	}
//	serializes this plan as gzipped XML for storage as template data
	private byte[] getExecutableStatement() throws IOException{
		// Chain: XMLEncoder writes into GZIP, then a buffer, then an in-memory byte array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		GZIPOutputStream gzout = new GZIPOutputStream(bos); 				
		XMLEncoder xe = new XMLEncoder(gzout);
		xe.writeObject(this);
		// Closing the encoder finishes the XML and closes the streams beneath it, which writes the
		// gzip trailer; toByteArray must come after that or the bytes would be truncated.
		xe.close();
		gzout.flush();
		gzout.close();
		bos.flush();
		bos.close();
		baos.flush();
		byte[] b = baos.toByteArray();
		baos.close();		
		return b;
	}
	/**
	 * Inserts a new row for idGB with CREATED set; the plan id is taken from the database, and
	 * idPaln on this object is neither read nor updated.
	 */
	public void create(Connection conn) throws SQLException, IOException{
		String SQL = "INSERT INTO TB_PLAN (ID_GBMAIN,CREATED, TMPL_DATA,CREATION_DATE) VALUES(?,?,\"ru.selvotro.grossbuch.utils.CipherHelper.encipherByteArray\"(?,?),?)";
		PreparedStatement ps = conn.prepareStatement(SQL);
		try {
			ps.setInt(1, this.getIdGB());
			ps.setBoolean(2, true);
			ps.setBytes(3, this.getExecutableStatement());
			ps.setString(4, getGBPW(getIdGB()));
			// getCurrTime runs its own query on the same connection before the insert executes.
			ps.setTimestamp(5, getCurrTime(conn));
			ps.execute();
		} finally {
			ps.close();
		}
		
	}
	/**
	 * Returns the server time from EnvEngine, unless the row with the highest ID_PLAN has a
	 * CREATION_DATE at or after it; in that case it returns that date plus 1 ms. Example: server
	 * time 1000 and last row at 1000 gives 1001; last row at 900 gives 1000.
	 */
	private Timestamp getCurrTime(Connection conn) throws SQLException{
		String SQL = "SELECT CREATION_DATE FROM TB_PLAN WHERE ID_PLAN = (SELECT MAX(ID_PLAN) FROM TB_PLAN)";
		Timestamp ret = new Timestamp(EnvEngine.getInstance().getCurrentServerTime());
		PreparedStatement ps = conn.prepareStatement(SQL);
		ResultSet rs = ps.executeQuery();
		if(rs.next()){
			// Read only to test for NULL; a NULL date keeps the server time.
			rs.getTimestamp(1);
			if(!rs.wasNull()){
				if(rs.getTimestamp(1).getTime()>=ret.getTime()){
					ret = new Timestamp(rs.getTimestamp(1).getTime()+1);
				}
			}
		}
		rs.close();
		ps.close();
		return ret;
			
	}
	/**
	 * Replaces TMPL_DATA with a fresh snapshot for idPaln and marks the row changed and
	 * unprocessed; CREATION_DATE is left as it is.
	 */
	public void update(Connection conn) throws SQLException, IOException{
		String SQL = "UPDATE TB_PLAN SET CHANGED = TRUE, PROCESSED = FALSE, TMPL_DATA = \"ru.selvotro.grossbuch.utils.CipherHelper.encipherByteArray\"(?,?) WHERE ID_PLAN = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		try {
			ps.setBytes(1, this.getExecutableStatement());
			ps.setString(2, getGBPW(getIdGB()));
			ps.setInt(3, this.getIdPaln());
			ps.execute();
		} finally {
			ps.close();
		}
		
	}
	/**
	 * Soft delete: the row stays in TB_PLAN with DELETED set and PROCESSED cleared.
	 */
	public void delete(Connection conn) throws SQLException, IOException{
		String SQL = "UPDATE TB_PLAN SET DELETED = TRUE, PROCESSED = FALSE  WHERE ID_PLAN = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		try {
			ps.setInt(1, this.getIdPaln());
			ps.execute();
		} finally {
			ps.close();
		}
		
	}
	/**
	 * Linear scan of the user's GB table for the entry whose id equals gbID. It stops at the first
	 * match and returns the initial empty string when there is none.
	 */
	private String getGBPW(int gbID){
		String ret = "";
		UserManager um =  GBInternalEngine.getInstance().getUm();
		Hashtable<String, GBStructure> gb = um.getUserGBs();
		Enumeration<GBStructure> en = gb.elements();
		while(en.hasMoreElements()){
			GBStructure tmpGB = en.nextElement();
			if(tmpGB.getId()==gbID){
				ret = tmpGB.getPassword();
				break;
			}
		}		
		return ret;
	}
	public boolean isChanged() {
		return changed;
	}
	public void setChanged(boolean cahnged) {
		this.changed = cahnged;
	}
	public boolean isCreated() {
		return created;
	}
	public void setCreated(boolean created) {
		this.created = created;
	}
}
