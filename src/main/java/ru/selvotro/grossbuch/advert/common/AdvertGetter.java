package ru.selvotro.grossbuch.advert.common;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;

import ru.selvotro.grossbuch.advert.account.bank.BankAdvert;
import ru.selvotro.grossbuch.advert.account.bank.BankSimpleObject;
import ru.selvotro.grossbuch.advert.account.credit.CreditAdvert;
import ru.selvotro.grossbuch.advert.account.credit.CreditSimpleObject;
import ru.selvotro.grossbuch.advert.account.creditcard.CreditCardAdvert;
import ru.selvotro.grossbuch.advert.account.creditcard.CreditCardSimpleObject;
import ru.selvotro.grossbuch.advert.account.deposit.DepositAdvert;
import ru.selvotro.grossbuch.advert.account.deposit.DepositSimpleObject;
import ru.selvotro.grossbuch.advert.afterstart.AfterStartAdvert;
import ru.selvotro.grossbuch.advert.banner.BannerAdvert;
import ru.selvotro.grossbuch.advert.beforestart.BeforeStartAdvert;
import ru.selvotro.grossbuch.advert.journal.JournalAdvert;
import ru.selvotro.grossbuch.advert.sponser.SponsorAdvert;

/**
 * Класс, предназначенный для работы с рекламной системой системы GrossBuch's с
 * точки зрения конечных потребителей - если требуется узнать данные о каком
 * либо модуле и иметь возможность дальнейшей с ним работы.
 */
public class AdvertGetter {

	/**
	 * Ссылка на единственный существующий экземпляр данного класса
	 */
	private static AdvertGetter instance = new AdvertGetter();

	/**
	 * Приватный конструктор
	 */
	private AdvertGetter() {

	}

	/**
	 * Получить единственный существующий экземпляр данного класса
	 * @return единственный существующий экземпляр данного класса
	 */
	public static AdvertGetter getInstance() {
		return instance;
	}// :~

	/**
	 * Получить рекламный элемент для отображении на нижней части основного
	 * окна приложения
	 * @return рекламный элемент для отображении на нижней части основного окна
	 * 	приложения
	 */
	public JButton getBannerAdvert() {
		// Banner and journal modules are turned into Swing components here, while the before-start
		// and after-start getters return the module itself.
		return BannerAdvert.getInstance().toButton();
	}// :~

	/**
	 * Получить рекламный элемент для отображении в предстартовом окне
	 * @return рекламный элемент для отображении в предстартовом окне
	 */
	public BeforeStartAdvert getBeforeStartAdvert() {
		// The module itself is returned, so callers check isBeforeStartAdvertExists and must
		// expect toImageIcon to return null.
		return BeforeStartAdvert.getInstance();
	}// :~

	/**
	 * Получить рекламный элемент для отображении в журнальной вкладке
	 * @return рекламный элемент для отображении в журнальной вкладке
	 */
	public JMenu getJournalAdvert() {
		return JournalAdvert.getInstance().toMenuItem();
	}// :~

	/**
	 * Получить рекламный элемент для отображении после старта
	 * приложения
	 * @return рекламный элемент для отображении после старта приложения
	 */
	public AfterStartAdvert getAfterStartAdvert() {
		return AfterStartAdvert.getInstance();
	}// :~

	/**
	 * Получить рекламный элемент для отображении в спонсорской иконке
	 * @return рекламный элемент для отображении в спонсорской иконке
	 */
	public SponsorAdvert getSponsorAdvert() {
		return SponsorAdvert.getInstance();
	}// :~

	/**
	 * Получить рекламный элемент для отображении в дереве кредитных счетов
	 * @return рекламный элемент для отображении в дереве кредитных счетов
	 */
	public Vector<CreditSimpleObject> getCreditAdvert() {
		return CreditAdvert.getInstance().getSimpleList();
	}// :~

	/**
	 * Получить рекламный элемент для отображении в дереве счетов кредитных карт
	 * @return рекламный элемент для отображении в дереве счетов кредитных карт
	 */
	public Vector<CreditCardSimpleObject> getCreditCardAdvert() {
		return CreditCardAdvert.getInstance().getSimpleList();
	}// :~

	/**
	 * Получить рекламный элемент для отображении в дереве депозитных счетов
	 * @return рекламный элемент для отображении в дереве депозитных счетов
	 */
	public Vector<DepositSimpleObject> getDepositAdvert() {
		return DepositAdvert.getInstance().getSimpleList();
	}// :~

	/**
	 * Получить рекламный элемент для отображении в дереве банковских счетов
	 * @return рекламный элемент для отображении в дереве банковских счетов
	 */
	public Vector<BankSimpleObject> getBankAdvert() {
		return BankAdvert.getInstance().getSimpleList();
	}// :~

	/**
	 * Получить Icon - элемент для отображения в дереве
	 * @param uniqueID уникальный идентификатор рекламного элемента
	 * @return Icon - элемент для отображения в дереве
	 */
	public Icon getTreeAdvert(String uniqueID) {
		// Lists are searched in the order credit, credit card, deposit, bank. The first element
		// whose trimmed ID equals the trimmed uniqueID, ignoring case, wins, so an ID in two lists
		// gives the image from the earlier list. uniqueID must not be null. All four lists are
		// fetched on every call, and null is returned when nothing matches.
		Icon resultData = null;

		Vector<CreditSimpleObject> creditList = CreditAdvert.getInstance().getSimpleList();
		Vector<CreditCardSimpleObject> creditCardList = CreditCardAdvert.getInstance().getSimpleList();
		Vector<DepositSimpleObject> depositList = DepositAdvert.getInstance().getSimpleList();
		Vector<BankSimpleObject> bankList = BankAdvert.getInstance().getSimpleList();

		cycle: {
			for (int i = 0; i < creditList.size(); i++) {
				if (creditList.get(i).getUniqueID().trim().equalsIgnoreCase(uniqueID.trim())) {
					resultData = creditList.get(i).getImage();
					// break cycle leaves the labelled block and skips the remaining lists.
					break cycle;
				}// :~
			}// :~

			for (int i = 0; i < creditCardList.size(); i++) {
				if (creditCardList.get(i).getUniqueID().trim().equalsIgnoreCase(uniqueID.trim())) {
					resultData = creditCardList.get(i).getImage();
					break cycle;
				}// :~
			}// :~

			for (int i = 0; i < depositList.size(); i++) {
				if (depositList.get(i).getUniqueID().trim().equalsIgnoreCase(uniqueID.trim())) {
					resultData = depositList.get(i).getImage();
					break cycle;
				}// :~
			}// :~

			for (int i = 0; i < bankList.size(); i++) {
				if (bankList.get(i).getUniqueID().trim().equalsIgnoreCase(uniqueID.trim())) {
					resultData = bankList.get(i).getImage();
					break cycle;
				}// :~
			}// :~
		}// :~
		return resultData;
	}// :~

}// :~
