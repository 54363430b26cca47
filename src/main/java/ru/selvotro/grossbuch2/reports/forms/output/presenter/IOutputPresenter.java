/*
 * Defines the contract for turning a report model into a Swing panel.
 */
package ru.selvotro.grossbuch2.reports.forms.output.presenter;

import javax.swing.JPanel;

import ru.selvotro.grossbuch2.reports.model.ReportModel;

public interface IOutputPresenter {

	public JPanel getOutputPresenter(ReportModel inReportModel);
	
}
