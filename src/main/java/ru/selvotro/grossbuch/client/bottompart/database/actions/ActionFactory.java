/*
 * Static factories that build ready-to-run database actions for accounts, category-tree nodes and
 * operations. Each method creates one concrete action, copies its arguments into it through
 * setters and returns it, so the caller only has to run it later. The top-level account factories
 * set the account type constant and stamp the creation time with the current clock. Every
 * operation-creating factory passes its date through udjustTimestamp. The exchange rate is copied
 * only when it is positive.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions;

import java.util.Date;

import ru.selvotro.common.DBConstants;

import ru.selvotro.grossbuch.client.bottompart.database.actions.account.Action_CreateAccount;
import ru.selvotro.grossbuch.client.bottompart.database.actions.account.Action_CreateSubAccount;
import ru.selvotro.grossbuch.client.bottompart.database.actions.account.Action_DeleteAccount;
import ru.selvotro.grossbuch.client.bottompart.database.actions.account.Action_UpdateAccount;
import ru.selvotro.grossbuch.client.bottompart.database.actions.categorytree.Action_CreateCatTree;
import ru.selvotro.grossbuch.client.bottompart.database.actions.categorytree.Action_DeleteCatTree;
import ru.selvotro.grossbuch.client.bottompart.database.actions.categorytree.Action_UpdateComplexCatTree;
import ru.selvotro.grossbuch.client.bottompart.database.actions.categorytree.Action_UpdateNameCatTree;
import ru.selvotro.grossbuch.client.bottompart.database.actions.operation.Action_CreateOperationBalanceWoEr;
import ru.selvotro.grossbuch.client.bottompart.database.actions.operation.Action_CreateOperationTransferFromWEr;
import ru.selvotro.grossbuch.client.bottompart.database.actions.operation.Action_CreateOperationTransferFromWoEr;
import ru.selvotro.grossbuch.client.bottompart.database.actions.operation.Action_CreateOperationTransferToWEr;
import ru.selvotro.grossbuch.client.bottompart.database.actions.operation.Action_CreateOperationTransferToWoEr;
import ru.selvotro.grossbuch.client.bottompart.database.actions.operation.Action_CreateOperationWEr;
import ru.selvotro.grossbuch.client.bottompart.database.actions.operation.Action_CreateOperationWoEr;
import ru.selvotro.grossbuch.client.bottompart.database.actions.operation.Action_DeleteOperation;

/**
 * Перечень Фабрик по созданию экшенов, открыто несколько типов фабрик,
 * отвечающих за различные констректоры
 */
public class ActionFactory
{
	/**
	 * Cash account: no limit is set, so the action's limit stays at its default 0, and that value
	 * is written to SUMM_LIMIT.
	 */
	public static SingleAction getActionCreateTopAccountCash(String gbUID, String[] path,
	        String name, int curr, float balance,
	        String comment)
	{
		Action_CreateAccount aca = new Action_CreateAccount();
		aca.setNewName(name);
		aca.setComment(comment);
		aca.setCurrency(curr);
		aca.setType(DBConstants.ACCOUNT_TYPE_CASH);
		aca.setGbUID(gbUID);
		aca.setPath(path);
		aca.setBalance(balance);
		// Current time in epoch milliseconds; the created action later uses it as the date of the
		// opening-balance operation.
		aca.setCreationDate(new Date().getTime());
		return aca;
	}
	
	/**
	 * Bank account; unlike the cash variant, it also carries a credit limit.
	 */
	public static SingleAction getActionCreateTopAccountBank(String gbUID, String[] path,
	        String name, int curr, float balance, float limit, String comment)
	{
		Action_CreateAccount aca = new Action_CreateAccount();
		aca.setNewName(name);
		aca.setComment(comment);
		aca.setCurrency(curr);
		aca.setType(DBConstants.ACCOUNT_TYPE_BANK);
		aca.setGbUID(gbUID);
		aca.setPath(path);
		aca.setBalance(balance);
		aca.setLimit(limit);
		aca.setCreationDate(new Date().getTime());
		return aca;
	}
	
	/**
	 * Credit-card account, built the same way as the bank account with a limit.
	 */
	public static SingleAction getActionCreateTopAccountCC(String gbUID, String[] path,
	        String name, int curr, float balance, float limit, String comment)
	{
		Action_CreateAccount aca = new Action_CreateAccount();
		aca.setNewName(name);
		aca.setComment(comment);
		aca.setCurrency(curr);
		aca.setType(DBConstants.ACCOUNT_TYPE_CREDITCARD);
		aca.setGbUID(gbUID);
		aca.setPath(path);
		aca.setBalance(balance);
		aca.setLimit(limit);
		aca.setCreationDate(new Date().getTime());
		return aca;
	}
	
	/**
	 * Credit account has no limit parameter, so the limit is left at 0.
	 */
	public static SingleAction getActionCreateTopAccountCredit(String gbUID, String[] path,
	        String name, int curr, float balance,
	        String comment)
	{
		Action_CreateAccount aca = new Action_CreateAccount();
		aca.setNewName(name);
		aca.setComment(comment);
		aca.setCurrency(curr);
		aca.setType(DBConstants.ACCOUNT_TYPE_CREDIT);
		aca.setGbUID(gbUID);
		aca.setPath(path);
		aca.setBalance(balance);
		aca.setCreationDate(new Date().getTime());
		return aca;
	}
	
	/**
	 * Deposit account has no limit parameter either.
	 */
	public static SingleAction getActionCreateTopAccountDeposit(String gbUID, String[] path,
	        String name, int curr,
	        float balance, String comment)
	{
		Action_CreateAccount aca = new Action_CreateAccount();
		aca.setNewName(name);
		aca.setComment(comment);
		aca.setCurrency(curr);
		aca.setType(DBConstants.ACCOUNT_TYPE_DEPOSIT);
		aca.setGbUID(gbUID);
		aca.setPath(path);
		aca.setBalance(balance);
		aca.setCreationDate(new Date().getTime());
		return aca;
	}
	
	/**
	 * Only the name, comment and path are set; the sub-account action reads currency and type from
	 * the parent account when it runs. The creation date is not set.
	 */
	public static SingleAction getActionCreateSubAccount(String gbUID, String[] path, String name,
	        String comment)
	{
		Action_CreateSubAccount aca = new Action_CreateSubAccount();
		aca.setNewName(name);
		aca.setComment(comment);
		aca.setGbUID(gbUID);
		aca.setPath(path);
		return aca;
	}
	
	/**
	 * Name-only update; the limit is left untouched on the action object.
	 */
	public static AbstractSingleAction getSimpleAccountUpdate(String gbUID, String[] path,
	        String name)
	{
		Action_UpdateAccount aua = new Action_UpdateAccount();
		aua.setNewName(name);
		aua.setGbUID(gbUID);
		aua.setPath(path);
		return aua;
	}
	
	/**
	 * Same as the name-only overload, but it also sets the account limit.
	 */
	public static AbstractSingleAction getSimpleAccountUpdate(String gbUID, String[] path,
	        String name, float limit)
	{
		Action_UpdateAccount aua = new Action_UpdateAccount();
		aua.setNewName(name);
		aua.setGbUID(gbUID);
		aua.setPath(path);
		aua.setAccLimit(limit);
		return aua;
	}
	
	/**
	 * Parameter order is path then gbUID, the reverse of the update factories; swapping them still
	 * compiles because both are plain values of different types only for path.
	 */
	public static AbstractSingleAction getSimpleAccountDelete(String[] path, String gbUID)
	{
		Action_DeleteAccount aua = new Action_DeleteAccount();
		aua.setGbUID(gbUID);
		aua.setPath(path);
		return aua;
	}
	
	/**
	 * Category creation takes path before gbUID, like the delete factories.
	 */
	public static AbstractSingleAction getSimpleCategoryCreate(String[] path, String gbUID,
	        String name, String comment)
	{
		Action_CreateCatTree acct = new Action_CreateCatTree();
		acct.setPath(path);
		acct.setGbUID(gbUID);
		acct.setName(name);
		acct.setComment(comment);
		return acct;
	}
	
	public static AbstractSingleAction getSimpleDeleteCategory(String[] path, String gbUID)
	{
		Action_DeleteCatTree adl = new Action_DeleteCatTree();
		adl.setPath(path);
		adl.setGbUID(gbUID);
		return adl;
	}
	
	/**
	 * Renames a category node without moving it.
	 */
	public static AbstractSingleAction getSimpleCategoryUpdate(String gbUID, String[] path,
	        String name)
	{
		Action_UpdateNameCatTree aua = new Action_UpdateNameCatTree();
		aua.setNewName(name);
		aua.setGbUID(gbUID);
		aua.setPath(path);
		return aua;
	}
	
	/**
	 * newParPath is the target parent path and path is the node's current path; pathChanged is
	 * passed through as given and not derived from comparing the two.
	 */
	public static AbstractSingleAction getComplexCategoryUpdate(String gbUID, String[] newParPath,
	        String[] path, String newName, String newCommnet,
	        boolean pathChanged)
	{
		Action_UpdateComplexCatTree aua = new Action_UpdateComplexCatTree();
		aua.setGbUID(gbUID);
		aua.setNewCommnet(newCommnet);
		aua.setNewName(newName);
		aua.setNewParPath(newParPath);
		aua.setPath(path);
		aua.setPathChanged(pathChanged);
		return aua;
	}
	
	/**
	 * Operation against an account and a category, with no exchange rate.
	 */
	public static AbstractSingleAction getOperationWoErCreator(String[] account, String[] category,
	        String gbUID, long date, int currId,
	        String comment, float sum)
	{
		Action_CreateOperationWoEr ret = new Action_CreateOperationWoEr();
		ret.setAccPath(account);
		ret.setCatPath(category);
		ret.setComment(comment);
		ret.setCurrId(currId);
		ret.setDate(udjustTimestamp(date));
		ret.setGbUID(gbUID);
		ret.setSum(sum);
		return ret;
	}
	
	/**
	 * A rate of 0 or below is not copied, so the action keeps its own default rate.
	 */
	public static AbstractSingleAction getOperationWErCreator(String[] account, String[] category,
	        String gbUID, long date, int currId,
	        String comment, float sum, float er)
	{
		Action_CreateOperationWEr ret = new Action_CreateOperationWEr();
		ret.setAccPath(account);
		ret.setCatPath(category);
		ret.setComment(comment);
		ret.setCurrId(currId);
		ret.setDate(udjustTimestamp(date));
		ret.setGbUID(gbUID);
		ret.setSum(sum);
		if (er > 0)
			ret.setEr(er);
		return ret;
	}
	
	/**
	 * Transfer legs have no category; only the account path is set.
	 */
	public static AbstractSingleAction getTransferToWoErCreator(String[] account, String gbUID,
	        long date, int currId, String comment,
	        float sum)
	{
		Action_CreateOperationTransferToWoEr ret = new Action_CreateOperationTransferToWoEr();
		ret.setAccPath(account);
		ret.setComment(comment);
		ret.setCurrId(currId);
		ret.setDate(udjustTimestamp(date));
		ret.setGbUID(gbUID);
		ret.setSum(sum);
		return ret;
	}
	
	public static AbstractSingleAction getTransferFromWoErCreator(String[] account, String gbUID,
	        long date, int currId, String comment,
	        float sum)
	{
		Action_CreateOperationTransferFromWoEr ret = new Action_CreateOperationTransferFromWoEr();
		ret.setAccPath(account);
		ret.setComment(comment);
		ret.setCurrId(currId);
		ret.setDate(udjustTimestamp(date));
		ret.setGbUID(gbUID);
		ret.setSum(sum);
		return ret;
	}
	
	/**
	 * Balance operation: itBalance is set to true, and there is no category path.
	 */
	public static AbstractSingleAction getBalanceWoErCreator(String[] account, String gbUID,
	        long date, int currId, String comment,
	        float sum)
	{
		Action_CreateOperationBalanceWoEr ret = new Action_CreateOperationBalanceWoEr();
		ret.setItBalance(true);
		ret.setAccPath(account);
		ret.setComment(comment);
		ret.setCurrId(currId);
		ret.setDate(udjustTimestamp(date));
		ret.setGbUID(gbUID);
		ret.setSum(sum);
		return ret;
	}
	
	/**
	 * Reuses the balance action class and marks the rate as set even when er is not positive; in
	 * that case the rate itself stays at the action's default.
	 */
	public static AbstractSingleAction getBalanceWErCreator(String[] account, String gbUID,
	        long date, int currId, String comment,
	        float sum, float er)
	{
		Action_CreateOperationBalanceWoEr ret = new Action_CreateOperationBalanceWoEr();
		ret.setItBalance(true);
		ret.setAccPath(account);
		ret.setComment(comment);
		ret.setCurrId(currId);
		ret.setDate(udjustTimestamp(date));
		ret.setGbUID(gbUID);
		ret.setSum(sum);
		ret.setERateSet(true);
		if (er > 0)
			ret.setERate(er);
		return ret;
	}
	
	public static AbstractSingleAction getTransferToWErCreator(String[] account, String gbUID,
	        long date, int currId, String comment,
	        float sum, float er)
	{
		Action_CreateOperationTransferToWEr ret = new Action_CreateOperationTransferToWEr();
		ret.setAccPath(account);
		ret.setComment(comment);
		ret.setCurrId(currId);
		ret.setDate(udjustTimestamp(date));
		ret.setGbUID(gbUID);
		ret.setSum(sum);
		if (er > 0)
			ret.setEr(er);
		return ret;
	}
	
	public static AbstractSingleAction getTransferFromWErCreator(String[] account, String gbUID,
	        long date, int currId, String comment,
	        float sum, float er)
	{
		Action_CreateOperationTransferFromWEr ret = new Action_CreateOperationTransferFromWEr();
		ret.setAccPath(account);
		ret.setComment(comment);
		ret.setCurrId(currId);
		ret.setDate(udjustTimestamp(date));
		ret.setGbUID(gbUID);
		ret.setSum(sum);
		if (er > 0)
			ret.setEr(er);
		return ret;
	}
	
	/**
	 * Operation deletion is keyed only by book UID and date; the date is used as given and is not
	 * passed through udjustTimestamp.
	 */
	public static AbstractSingleAction getActionDeleter(String gbUID, long date)
	{
		Action_DeleteOperation ret = new Action_DeleteOperation();
		ret.setDate(date);
		ret.setGbUID(gbUID);
		return ret;
	}
	
	/**
	 * Returns its input unchanged. It is used by every operation-creating factory, so any change
	 * here shifts all created operation dates but not deletions.
	 */
	private static long udjustTimestamp(long initDate)
	{
		long ret = initDate;
		return ret;
	}
}
