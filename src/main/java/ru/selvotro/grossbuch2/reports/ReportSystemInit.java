/*
 * Calls getInstance once on each of seven output presenters (three expenses, three income, one
 * account) and discards the results, so the method exists only for the effects of those calls.
 */
package ru.selvotro.grossbuch2.reports;

import ru.selvotro.grossbuch2.reports.forms.output.presenter.account.AccountOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.expences.ExpencesCatOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.expences.ExpencesDynOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.expences.ExpencesOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.incom.IncomCatOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.incom.IncomDynOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.incom.IncomOutputPresenter;

public class ReportSystemInit {

	/**
	 * Static and stateless: calling it again just repeats the same seven getInstance calls.
	 */
	public static void initReportsPresentors(){
		//expences and incom report presentors
		ExpencesOutputPresenter.getInstance();
		ExpencesCatOutputPresenter.getInstance();
		ExpencesDynOutputPresenter.getInstance();
		IncomOutputPresenter.getInstance();
		IncomCatOutputPresenter.getInstance();
		IncomDynOutputPresenter.getInstance();
		//account report
		AccountOutputPresenter.getInstance();
	}
}
